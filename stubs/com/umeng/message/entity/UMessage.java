/*
 * Stand-in for the Umeng push message as handed to a message handler.
 */
package com.umeng.message.entity;

import com.umeng.message.c.a_2;

public class UMessage extends a_2 {
}
