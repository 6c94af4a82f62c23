/*
 * Prepares the test phone for the app: it starts a campus-server stub, routes JVM HTTP and HTTPS
 * traffic to it through proxy properties, and builds and binds BgService. phone() must run before
 * the first activity of each test, because it also sets the device id and the running task and
 * records a previous upload. A lifecycle callback copies each activity's mParent into
 * Robolectric's shadow. Afterwards, waitFor() spins the main looper against real time, and
 * deliverServiceStarts() feeds queued startService intents to the service that phone() built.
 */
package cn.edu.pelravio.ibtbu.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.provider.Settings;

import cn.edu.pelravio.ibtbu.MainActivity;
import cn.edu.pelravio.ibtbu.db.UploadInfoOperate;
import cn.edu.pelravio.ibtbu.service.BgService;
import cn.edu.pelravio.ibtbu.service.MonitorThread;
import cn.edu.pelravio.utils.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.CampusServer;

/**
 * The host for tests and the start: the campus-server stand-in behind the proxy setting, and a phone
 * whose front task is the app's, whose BgService binds, and whose tab activities know their parent.
 */
public final class AppHost {
	private static CampusServer server;
	private static BgService service;

	private AppHost() {
	}

	/**
	 * The server stand-in, started once per Robolectric sandbox; the proxy setting points every client at
	 * the calling sandbox's one (another sandbox, e.g. native graphics, may have pointed it at its own).
	 */
	public static synchronized CampusServer server() {
		// The server is created once and kept in a static field; a failure to start becomes an
		// IllegalStateException.
		if (server == null) {
			try {
				server = CampusServer.start();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		// The proxy properties are rewritten on every call, even when the server already exists,
		// so they name this server's port.
		String port = String.valueOf(server.port());
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", port);
			// An empty non-proxy list leaves no host exempt, so requests to any host go through
			// the server.
			System.setProperty(scheme + ".nonProxyHosts", "");
		}
		return server;
	}

	/** Sets the phone up as it is when the app runs: call before the first activity. */
	public static Application phone() {
		server();
		// A fresh phone has no monitor thread of an earlier test's service still running.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof MonitorThread) {
				t.interrupt();
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The running-task list holds only one task, whose top activity is MainActivity, so code
		// that checks the front task finds the app there.
		task.topActivity = new ComponentName(app, MainActivity.class);
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

		// The app has run on this phone before: its info upload for this version is recorded (the info-upload test clears it).
		UploadInfoOperate.UpdateRecord(app, CommonUtils.getAppVersionName(app), "2");

		// This instance both answers bindService, through its onBind binder, and is the one
		// deliverServiceStarts() hands start intents to.
		service = Robolectric.buildService(BgService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BgService.class),
				service.onBind(null));

		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPreCreated(Activity activity, Bundle state) {
				// Child activities hosted by the tab activity get their parent from the private
				// mParent field. Without copying it into the shadow, getParent() would not return
				// the hosting activity under Robolectric.
				Activity parent = ReflectionHelpers.getField(activity, "mParent");
				if (parent != null) {
					shadowOf(activity).setParent(parent);
				}
			}

			public void onActivityCreated(Activity a, Bundle b) {
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}

			public void onActivityDestroyed(Activity a) {
			}
		});
		return app;
	}

	/** Runs the main looper until done holds, for at most timeoutMs of real time. */
	public static void waitFor(BooleanSupplier done, long timeoutMs) {
		// The deadline is measured in wall-clock time, not looper time, because the awaited work
		// can run on other threads.
		long end = System.currentTimeMillis() + timeoutMs;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + timeoutMs + " ms");
			}
			// Between checks, posted main-looper tasks run and the thread sleeps 20 ms; an
			// interrupted sleep fails the test.
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle runs any tasks the final step posted after the condition became true.
		ShadowLooper.idleMainLooper();
	}

	/** Hands the app's startService calls to its BgService as the phone does: onStartCommand (MonitorThread). */
	public static void deliverServiceStarts() {
		Application app = RuntimeEnvironment.getApplication();
		// Drains every queued startService intent, passing each one to onStartCommand with flags 0
		// and start id 1. phone() must have run first so that the service exists.
		for (android.content.Intent start; (start = shadowOf(app).getNextStartedService()) != null;) {
			service.onStartCommand(start, 0, 1);
		}
	}
}
