// Stand-in for the push service's agent: there is no push service here; notices come from the push list (PushNotificationManager).
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();
	private boolean enabled;

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppStart() {
	}

	/**
	 * Only sets a flag, and no device is registered.
	 */
	public void enable() {
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
