// Stand-in for the update service: there is no update server here, so every check answers "no update" (status 1).
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		forceUpdate(context);
	}

	public static void forceUpdate(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(1, null);
		}
	}

	/**
	 * Empty here, while the real agent shows an update dialog.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
