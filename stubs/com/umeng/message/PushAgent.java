/*
 * Stand-in for the Umeng push agent. There is no push service here: the agent keeps its on/off
 * state, the tags set on it and the handlers registered with it, and handMessage passes a
 * message to the registered message handler, as the service does when a message arrives.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class PushAgent {

	private static PushAgent instance;

	private final Context context;
	private boolean enabled;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
	private final TagManager tagManager = new TagManager();

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public void onAppStart() {
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	/** Delivers a custom message as the push service would, while the agent is enabled. */
	public void handMessage(UMessage message) {
		if (enabled) {
			messageHandler.dealWithCustomMessage(context, message);
		}
	}

	/** The tags of this device; reset() clears them, add(tag) adds one. */
	public static class TagManager {

		public final List<String> tags = new ArrayList<String>();

		public void reset() throws Exception {
			tags.clear();
		}

		public void add(String tag) throws Exception {
			tags.add(tag);
		}
	}
}
