/*
 * Sensor listener that shows a toast when any accelerometer axis exceeds 17, at most once every
 * two seconds. The cooldown timestamp is static, so every instance shares it.
 */
package com.selsaren.pushmsg;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.widget.Toast;

/**
 * 手机重力传感器
 */
public class ShakeDetector implements SensorEventListener {


    // 上次触发时间
    private static long lastShakeTime;
    private  Context context;
    public ShakeDetector(Context context) {
        this.context = context;
    }

    // 当传感器的值改变时回调该方法
    public void onSensorChanged(SensorEvent event) {
        // 获取传感器类型
        int sensorType = event.sensor.getType();
        // Values are in m/s²; 17 is well above gravity's roughly 9.8, so holding the phone still
        // does not trigger it.
        float[] value = event.values;
        // 加速度传感器
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // 当X轴、Y轴、Z轴三个方向的加速度超过17就触发事件
            if (Math.abs(value[0]) > 17 || Math.abs(value[1]) > 17
                    || Math.abs(value[2]) > 17) {
                // 触发事件
                if (isShakeCooldownElapsed()) {
                    Toast.makeText(context, "@_@晃得头晕...", Toast.LENGTH_SHORT)
                            .show();
                    Log.e("shake", "摇一摇，摇一摇");
                    // Only an accepted shake resets the timer, so rejected shakes do not extend
                    // the wait.
                    lastShakeTime = System.currentTimeMillis();
                } else {
                    Log.e("shake", "2s 后再次允许摇动");
                }
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * lastShakeTime starts at 0, so the first shake passes; a second shake 1,500 ms later gives
     * 1500 > 2000, which is false, so it is rejected.
     */
    private boolean isShakeCooldownElapsed()

    {
        // 如果 当前的时间减去触发一次的时间 小于两秒中，就在2秒之后在触发。
        return (System.currentTimeMillis() - lastShakeTime > 2000);

    }
}
