package com.selsaren.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The edition choice on the first settings screen: taken online, refused offline. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeSettingTest {

	@Test
	public void editionIsTakenOnlineAndRefusedOffline() throws Exception {
		// Taking an edition needs the backend, so it is started first.
		backend.BackendServer.start();
		welcome_setting screen = Robolectric.buildActivity(welcome_setting.class).setup().get();
		ListPreference edition = (ListPreference) screen.findPreference("version_id");

		// The listener is called directly; true means the value is accepted.
		assertTrue(edition.getOnPreferenceChangeListener().onPreferenceChange(edition, "3"));
		assertEquals("版本设置为：校园版", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both Wi-Fi and mobile are marked disconnected, so no network is available for the second
		// choice.
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE })
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(edition.getOnPreferenceChangeListener().onPreferenceChange(edition, "2"));
		assertEquals("请检查网络是否可用。。。", ShadowToast.getTextOfLatestToast());
	}
}
