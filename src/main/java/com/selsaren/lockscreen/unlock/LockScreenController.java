package com.selsaren.lockscreen.unlock;

/**
 * 锁屏控制器：FloatWindowView 只保留了这个字段，没有调用它的任何成员。
 */
public class LockScreenController {
}
