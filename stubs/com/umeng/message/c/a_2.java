/*
 * Stand-in for the Umeng push message base type under its obfuscated name: r is the custom
 * message body (JSON text), x the extras sent with it.
 */
package com.umeng.message.c;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

	public String r;

	public Map<String, String> x = new HashMap<String, String>();
}
