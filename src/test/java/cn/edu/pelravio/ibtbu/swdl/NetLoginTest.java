/*
 * Robolectric tests of the net-login tab against a stub gateway part of AppHost's server. A test
 * types an account, presses a button and waits for the tab's alert dialog to show the answer. It
 * then checks the gateway's state, which buttons are visible, notifications, broadcasts and the
 * home-screen widget. The helpers open the third tab, fill the fields, match dialog messages, and
 * call the fee page's JavaScript bridge on its own thread. Each test starts on a fresh phone host,
 * and afterwards the account is forced offline and its password restored.
 */
package cn.edu.pelravio.ibtbu.swdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ExampleActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemNetFeeServiceActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemSWDLConfiguratorActivity;
import cn.edu.pelravio.ibtbu.activity.tab.TabSWDLActivity;
import cn.edu.pelravio.ibtbu.appwidget.IBTBUAppWidget;
import cn.edu.pelravio.ibtbu.host.AppHost;
import cn.edu.pelravio.ibtbu.other.NetFeeService;
import cn.edu.pelravio.ibtbu.service.BgService;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.GatewayPart;

/** The net-login tab: login and its buttons, keep online, settings, fee services and the widget. */
@RunWith(RobolectricTestRunner.class)
public class NetLoginTest {
	/**
	 * An account the stub gateway knows, with its password; resetAccount restores this password
	 * after each test.
	 */
	private static final String ACCOUNT = "2012010101", PASSWORD = "net123";
	private Application app;

	@Before
	public void phone() {
		app = AppHost.phone();
	}

	/** The gateway forgets what the test did to the account. */
	@After
	public void resetAccount() {
		gateway().forceOffline(ACCOUNT);
		gateway().changePassword(ACCOUNT, PASSWORD);
	}

	@Test
	public void loginLogoutAndQueryWithTheTypedAccountAndTheButtonsFollow() {
		TabSWDLActivity tab = tab();
		type(tab, ACCOUNT, PASSWORD);
		// click waits for the exact answer; only then are the gateway state and the button
		// visibility checked.
		click(tab, R.id.btn_Login, "成功上网登录[成功登录]");
		assertTrue(gateway().isOnline(ACCOUNT));
		assertEquals(app.getString(R.string.tv_swdl_online), text(tab, R.id.tv_OPInfo));
		assertVisible(tab, true, R.id.btn_Logout);
		assertVisible(tab, false, R.id.btn_Login, R.id.btn_Query, R.id.btn_force_offline, R.id.btn_modifypsw);

		click(tab, R.id.btn_Logout, "成功断开外网");
		assertFalse(gateway().isOnline(ACCOUNT));
		assertEquals(app.getString(R.string.tv_swdl_offline), text(tab, R.id.tv_OPInfo));
		assertVisible(tab, true, R.id.btn_Login, R.id.btn_Query, R.id.btn_force_offline, R.id.btn_modifypsw);
		assertVisible(tab, false, R.id.btn_Logout);

		tab.findViewById(R.id.btn_Query).performClick();
		// Waits for text only the query answer holds, then checks its start and two of its lines.
		AppHost.waitFor(() -> dialog().contains("最后登录"), 10000);
		assertTrue(dialog(), dialog().startsWith("\n证件号：" + ACCOUNT) && dialog().contains("\n当前状态：离线\n本月流量：1200MB"));
	}

	@Test
	public void forceOfflineTakesTheTypedAccountOffTheGateway() {
		// The account starts online elsewhere, so force offline has a session to end.
		gateway().loginElsewhere(ACCOUNT);
		TabSWDLActivity tab = tab();
		type(tab, ACCOUNT, PASSWORD);
		// The old port is kept so the finally block can restore it even when the click's wait
		// fails.
		String httpProxy = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // no plain HTTP: account and password go over HTTPS only
		try {
			click(tab, R.id.btn_force_offline, "已强制下线\n");
		} finally {
			System.setProperty("http.proxyPort", httpProxy);
		}
		assertFalse(gateway().isOnline(ACCOUNT));
	}

	@Test
	public void changePasswordOfTheTypedAccountAfterRefusingEmptyAndUnequalOnes() {
		TabSWDLActivity tab = tab();
		// With empty fields, login only toasts and opens no dialog.
		tab.findViewById(R.id.btn_Login).performClick();
		assertEquals(app.getString(R.string.alert_please_fill_userinfo), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		type(tab, ACCOUNT, PASSWORD);
		// The first press opens the new-password panel and hides the operation buttons; later
		// presses submit the change.
		tab.findViewById(R.id.btn_modifypsw).performClick();
		assertVisible(tab, true, R.id.pl_modifypsw, R.id.btn_cancelmodifypsw);
		assertVisible(tab, false, R.id.pl_opbtns);
		((EditText) tab.findViewById(R.id.et_newpsw)).setText("new321");
		// Only the new password is filled, so the press is refused with a toast.
		tab.findViewById(R.id.btn_modifypsw).performClick();
		assertEquals(app.getString(R.string.alert_pleasefillnewpsw), ShadowToast.getTextOfLatestToast());
		((EditText) tab.findViewById(R.id.et_retypepsw)).setText("new322");
		// The retyped password differs, so this press is refused too and no dialog appears.
		tab.findViewById(R.id.btn_modifypsw).performClick();
		assertEquals(app.getString(R.string.alert_pswnotagreed), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		((EditText) tab.findViewById(R.id.et_retypepsw)).setText("new321");
		click(tab, R.id.btn_modifypsw, app.getString(R.string.alert_pswmodifysuccess));
		assertEquals("new321", gateway().password(ACCOUNT));
		// After the change the password field holds the new password.
		assertEquals("new321", text(tab, R.id.et_psw));
		assertVisible(tab, false, R.id.pl_modifypsw, R.id.btn_cancelmodifypsw);
	}

	@Test
	public void withWifiOffTheTabOffersToSwitchItOn() {
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(false);
		tab();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.title_checkwifidisabled), shadowOf(offer).getTitle().toString());
		// The positive button switches wifi on; idling the main looper lets queued main-thread
		// work run before the check.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void keepOnlineLogsInAgainWhenTheGatewayDropsTheAccountAndNotifiesWhenNotInFront() {
		// A small NoopInterval makes keep-alives frequent enough for the waits below.
		app.getSharedPreferences("iBTBU", 0).edit().putInt("NoopInterval", 1).commit();
		TabSWDLActivity tab = tab();
		type(tab, ACCOUNT, PASSWORD);
		click(tab, R.id.btn_Login, "成功上网登录[成功登录]");
		// Delivers the service start the login asked for, so the keep-online service runs.
		AppHost.deliverServiceStarts();
		// A launcher on top means the app is not in front, the case in which the service shows a
		// notification.
		frontPackage("com.android.launcher");
		// The gateway drops the account, so the service must log in again.
		gateway().forceOffline(ACCOUNT);

		NotificationManager nm = app.getSystemService(NotificationManager.class);
		AppHost.waitFor(() -> gateway().isOnline(ACCOUNT) && "当前状态：在线".equals(notification(nm)), 10000);
		// After the new login, time passes; no error broadcast may appear and the notification
		// must still read online.
		long until = System.currentTimeMillis() + 2500; // two more keep-alives
		AppHost.waitFor(() -> System.currentTimeMillis() > until, 5000);
		assertNull(broadcast(IBTBUAppWidget.ACTION_BTBU_ERROR));
		assertEquals("当前状态：在线", notification(nm));
	}

	@Test
	public void theKeepOnlineThreadEndsWithTheService() throws Exception {
		app.getSharedPreferences("iBTBU", 0).edit().putInt("NoopInterval", 1).commit();
		ServiceController<BgService> service = Robolectric.buildService(BgService.class).create().startCommand(0, 1);
		// The keep-online thread is taken from the private monitorThread field before the service
		// is destroyed.
		Thread monitor = ReflectionHelpers.getField(service.get(), "monitorThread");
		service.destroy();
		// Waits up to five seconds for the thread to end.
		monitor.join(5000);
		assertFalse(monitor.isAlive());
	}

	@Test
	public void afterFailedRetriesTheServiceBroadcastsTheErrorAndTheWidgetWarns() {
		app.getSharedPreferences("iBTBU", 0).edit().putInt("NoopInterval", 1).commit();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// A widget must exist so the error broadcast has a visible effect to check.
		int widget = widgets.createWidget(IBTBUAppWidget.class, R.layout.ibtbuappwidget);
		TabSWDLActivity tab = tab();
		type(tab, ACCOUNT, PASSWORD);
		click(tab, R.id.btn_Login, "成功上网登录[成功登录]");
		AppHost.deliverServiceStarts();
		// With the password changed and the account dropped, each new login fails on the password,
		// so the service gives up after its retries and broadcasts the error.
		gateway().changePassword(ACCOUNT, "other1");
		gateway().forceOffline(ACCOUNT);

		// Twenty seconds leave room for the retries before the error.
		AppHost.waitFor(() -> broadcast(IBTBUAppWidget.ACTION_BTBU_ERROR) != null, 20000);
		assertEquals("E002.密码错误", broadcast(IBTBUAppWidget.ACTION_BTBU_ERROR).getStringExtra("ErrorMessage"));
		assertEquals(View.VISIBLE, widgets.getViewFor(widget).findViewById(R.id.widgetwarnimage).getVisibility());
	}

	@Test
	public void settingsFromTheTabMenuSaveRefuseUnderFiveAndCancelRestores() {
		TabSWDLActivity tab = tab();
		// Menu item 0 opens the settings, recorded as the next started activity.
		shadowOf(tab).clickMenuItem(0);
		Intent open = shadowOf(app).getNextStartedActivity();
		ItemSWDLConfiguratorActivity cfg = Robolectric.buildActivity(ItemSWDLConfiguratorActivity.class, open).setup().get();
		assertEquals("15", text(cfg, R.id.et_NoopSendInterval));
		assertEquals("30", text(cfg, R.id.et_TimeOut));

		((EditText) cfg.findViewById(R.id.et_NoopSendInterval)).setText("20");
		cfg.findViewById(R.id.btn_ApplyChanges).performClick();
		assertEquals(app.getString(R.string.local_Msg_ShouldRestartApp), ShadowToast.getTextOfLatestToast());
		assertEquals(20, app.getSharedPreferences("iBTBU", 0).getInt("NoopInterval", 0));

		// 4 is below five and x9 is not a number; both get the same refusal toast and leave the
		// stored 20.
		for (String refused : new String[] { "4", "x9" }) {
			((EditText) cfg.findViewById(R.id.et_NoopSendInterval)).setText(refused);
			cfg.findViewById(R.id.btn_ApplyChanges).performClick();
			assertEquals(app.getString(R.string.alert_value_notlessthan5), ShadowToast.getTextOfLatestToast());
			assertEquals(20, app.getSharedPreferences("iBTBU", 0).getInt("NoopInterval", 0));
		}
		// Cancel puts the stored value back into the field.
		cfg.findViewById(R.id.btn_CancelEdit).performClick();
		assertEquals("20", text(cfg, R.id.et_NoopSendInterval));
	}

	@Test
	public void feeServicePageButtonsApplyAtTheGatewayAndShowItsMessage() throws Exception {
		WebView page = feePage();
		assertEquals("file:///android_asset/netfeeservice/netfeelist.htm", shadowOf(page).getLastLoadedUrl());
		String html;
		try (InputStream in = app.getAssets().open("netfeeservice/netfeelist.htm")) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Each fee service type must have a call in the page's HTML that passes its name to the
		// bridge, which keeps the enum and the page in step.
		for (NetFeeService.NetFeeServiceType type : NetFeeService.NetFeeServiceType.values()) {
			assertTrue(type.name(), html.contains("local_obj.handle('" + type.name() + "')"));
		}
		press(page, "BaoYueShenQing2");
		AppHost.waitFor(() -> dialog().equals("已申请包月2，每月限额10240MB"), 10000);
		// The gateway records the plan for the stored account the page used.
		assertEquals("包月2", gateway().plan(ACCOUNT));
	}

	@Test
	public void feeServiceConnectTimeoutShowsItsOwnMessage() throws Exception {
		WebView page = feePage();
		List<Socket> queued = new ArrayList<>();
		String proxyPort = System.getProperty("https.proxyPort");
		// A socket with backlog 1 that never accepts: once its queue is full a further connect
		// waits in vain.
		try (ServerSocket full = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// a gateway path that takes no more connections: once its queue is full, a connect waits in vain
			InetSocketAddress at = new InetSocketAddress(InetAddress.getLoopbackAddress(), full.getLocalPort());
			// At most three connects fill the queue; the first that times out shows it is full and
			// ends the loop.
			for (int i = 0; i < 3; i++) {
				Socket s = new Socket();
				queued.add(s);
				try {
					s.connect(at, 500);
				} catch (java.net.SocketTimeoutException full2) {
					break;
				}
			}
			// Pointing the HTTPS proxy at the full socket makes the fee request's connect time
			// out.
			System.setProperty("https.proxyPort", String.valueOf(full.getLocalPort()));
			press(page, "JiShiShenQing");
			AppHost.waitFor(() -> dialog().equals("网络连接超时，请确定您已经连接上了校园网。"), 30000);
		} finally {
			// Restores the proxy port and closes the queued sockets whatever the outcome.
			System.setProperty("https.proxyPort", proxyPort);
			for (Socket s : queued) {
				s.close();
			}
		}
	}

	@Test
	public void widgetClickLogsInThenLogsOutAndClosesTheServiceAndTheImageFollows() {
		// Stored credentials let the widget log in without the tab.
		app.getSharedPreferences("iBTBU", 0).edit().putString("uid", ACCOUNT).putString("pwd", PASSWORD).commit();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int widget = widgets.createWidget(IBTBUAppWidget.class, R.layout.ibtbuappwidget);
		// Idling runs the widget's first update, so its views are in place before the click.
		ShadowLooper.idleMainLooper();
		widgets.getViewFor(widget).findViewById(R.id.widgetimagebutton).performClick();
		shadowOf(Looper.getMainLooper()).runOneTask(); // the click's broadcast: startService, then bindService
		assertEquals(app.getString(R.string.widget_notification_starting), ShadowToast.getTextOfLatestToast());
		// peekNextStartedService reads the start without consuming it, so deliverServiceStarts can
		// still deliver it.
		assertEquals(BgService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
		AppHost.deliverServiceStarts(); // the phone starts the service before it connects
		AppHost.waitFor(() -> "当前状态：在线".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(gateway().isOnline(ACCOUNT));
		// While online the button shows the stop drawable.
		assertEquals(R.drawable.widget_button_stop, image(widgets.getViewFor(widget)));

		widgets.getViewFor(widget).findViewById(R.id.widgetimagebutton).performClick();
		AppHost.waitFor(() -> !gateway().isOnline(ACCOUNT), 10000);
		// Logging out stops the service as well.
		assertEquals(BgService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.widget_button_start, image(widgets.getViewFor(widget)));
		// The warn image stays hidden since no error occurred.
		assertEquals(View.INVISIBLE, widgets.getViewFor(widget).findViewById(R.id.widgetwarnimage).getVisibility());
	}

	private TabSWDLActivity tab() {
		ExampleActivity tabs = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// Child 2 of the tab widget is the third tab; the switch may finish after the click, hence
		// the wait.
		tabs.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		AppHost.waitFor(() -> tabs.getLocalActivityManager().getCurrentActivity() instanceof TabSWDLActivity, 5000);
		return (TabSWDLActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	private WebView feePage() {
		// Stored credentials are what the fee page sends to the gateway.
		app.getSharedPreferences("iBTBU", 0).edit().putString("uid", ACCOUNT).putString("pwd", PASSWORD).commit();
		tab().findViewById(R.id.tab_top_left_btt).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		return (WebView) Robolectric.buildActivity(ItemNetFeeServiceActivity.class, open).setup().get()
				.findViewById(R.id.item_normal2_webView);
	}

	/** What the page's button does: local_obj.handle('type'), called on the WebView's bridge thread. */
	private static void press(WebView page, String type) throws Exception {
		// The bridge is looked up by the name the page's HTML calls.
		Object bridge = shadowOf(page).getJavascriptInterface("local_obj");
		Method handle = bridge.getClass().getMethod("handle", String.class);
		// setAccessible lets reflection call handle even when the bridge class is not public.
		handle.setAccessible(true);
		// A HandlerThread named JavaBridge runs the call off the main thread, as a WebView calls
		// its bridge.
		HandlerThread javaBridge = new HandlerThread("JavaBridge");
		javaBridge.start();
		FutureTask<Object> call = new FutureTask<>(() -> handle.invoke(bridge, type));
		new Handler(javaBridge.getLooper()).post(call);
		// Waits at most five seconds; an exception thrown by handle surfaces as an
		// ExecutionException and fails the test.
		call.get(5, TimeUnit.SECONDS);
		javaBridge.quitSafely();
	}

	private static void type(TabSWDLActivity tab, String account, String password) {
		((EditText) tab.findViewById(R.id.et_UserName)).setText(account);
		((EditText) tab.findViewById(R.id.et_psw)).setText(password);
	}

	/** Clicks a button and waits until the tab's dialog shows the answer. */
	private static void click(TabSWDLActivity tab, int button, String answer) {
		tab.findViewById(button).performClick();
		// On a timeout, assertEquals fails again with both the expected and the shown message,
		// which says more than the timeout alone.
		try {
			AppHost.waitFor(() -> dialog().equals(answer), 10000);
		} catch (AssertionError timedOut) {
			assertEquals(answer, dialog());
		}
	}

	private static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// An empty string when no dialog has been shown, so the waits compare without a null
		// check.
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void assertVisible(android.app.Activity a, boolean visible, int... ids) {
		for (int id : ids) {
			// The resource entry name labels the view whose visibility is wrong.
			assertEquals(a.getResources().getResourceEntryName(id), visible, a.findViewById(id).getVisibility() == View.VISIBLE);
		}
	}

	private void frontPackage(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A running task whose top activity belongs to another package tells the app it is not in
		// front.
		task.topActivity = new ComponentName(pkg, pkg + ".Launcher");
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	private static String notification(NotificationManager nm) {
		// The service's status notification uses the id R.layout.main; null when none is posted.
		Notification n = shadowOf(nm).getNotification(R.layout.main);
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	private Intent broadcast(String action) {
		// Copied before iterating because the service adds broadcasts from its own threads;
		// returns the first match or null.
		for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) { // the service broadcasts from its threads
			if (action.equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}

	private static int image(View widget) {
		// The resource id the button's drawable was created from, compared with the start and stop
		// drawables.
		return shadowOf(((ImageView) widget.findViewById(R.id.widgetimagebutton)).getDrawable()).getCreatedFromResId();
	}

	private static GatewayPart gateway() {
		return AppHost.server().part(GatewayPart.class);
	}
}
