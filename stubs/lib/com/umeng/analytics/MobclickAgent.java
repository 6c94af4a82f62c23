// Stand-in for the analytics service's agent: the app reports page views and errors; here they go to the log only.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	/**
	 * Empty here, while the real agent records page views.
	 */
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void reportError(Context context, Throwable error) {
		Log.e("MobclickAgent", "reported", error);
	}
}
