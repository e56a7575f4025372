package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Tencent open SDK's entry point. No network and no QQ client: shareToQQ
 * records the parameters it would hand to QQ in SHARED.
 */
public class Tencent {
	public static final List<Bundle> SHARED = new ArrayList<Bundle>();
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * The listener is ignored here; the SDK reports the share's outcome to it.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		synchronized (SHARED) {
			SHARED.add(new Bundle(params));
		}
	}
}
