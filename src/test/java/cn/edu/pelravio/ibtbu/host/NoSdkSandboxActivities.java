/*
 * Robolectric shadow whose check always answers false, so no intent counts as an SDK sandbox
 * activity and tab activities are started by the host itself.
 */
package cn.edu.pelravio.ibtbu.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host setting: a phone without the SDK sandbox, so LocalActivityManager starts tab activities itself. */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandboxActivities {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
