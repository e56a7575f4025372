package com.selsaren.lockscreen.setting;

import com.selsaren.R;

/**
 * The bundled lock-screen backgrounds: WelcomeActivity copies ids[i] to files/backgroundimage/bg<i>,
 * ConfigureBackground shows those files; index 10 is the custom tile.
 */
public class BackgroundResources {
	public static final int[] ids = { R.drawable.bg, R.drawable.bg2, R.drawable.bg3,
			R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8,
			R.drawable.bg9, R.drawable.bg10, R.drawable.bg11 };
}
