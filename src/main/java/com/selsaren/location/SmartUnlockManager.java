package com.selsaren.location;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selsaren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Smart unlock screen: lists the Wi-Fi networks saved on the phone (layout smartunlockmanger, one
 * wifi_list_item row per network).
 */
public class SmartUnlockManager extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartunlockmanger);
		// The WifiManager is taken from the application context, so it holds no reference to this
		// activity.
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<String> names = new ArrayList<String>();
		List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
		// getConfiguredNetworks can return null; the list is then shown empty.
		if (networks != null) {
			for (WifiConfiguration network : networks) {
				// SSIDs can come wrapped in double quotes. The quotes are removed for display, so
				// "\"Home\"" shows as Home.
				names.add(network.SSID.replace("\"", ""));
			}
		}
		ListView list = (ListView) findViewById(R.id.wifi_list);
		// Each row uses wifi_list_item, with the name in its wifi_list_content view.
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.wifi_list_item, R.id.wifi_list_content, names));
	}
}
