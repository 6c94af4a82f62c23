package cn.edu.pelravio.ibtbu.net;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi switch of the phone.
 */
public class WifiAdmin {
	private final WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isWifiEnabled() {
		return mWifiManager.isWifiEnabled();
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}
}
