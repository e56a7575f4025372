/*
 * Stand-in for the Umeng push message as handed to a message handler: custom is the custom
 * message body (JSON text), extra the extras sent with it.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

	public String custom;

	public Map<String, String> extra = new HashMap<String, String>();
}
