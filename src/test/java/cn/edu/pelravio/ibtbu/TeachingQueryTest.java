/*
 * Exercises the teaching-query tab against the stub teaching server: login with and without
 * captcha, logout, the grade, timetable and plan tiles, six teaching web pages, and the viewer's
 * back, forward and reload bar. The helpers chain as a user would. openLogin taps the top-right
 * button and waits for the captcha. fill types the fields and taps login, and submit adds the
 * captcha the server last drew. logIn accepts the success dialog and delivers RESULT_OK to the
 * tab, which enables the tiles. openTile waits for the viewer's WebView to receive the fetched
 * HTML and returns it.
 */
package cn.edu.pelravio.ibtbu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import javax.imageio.ImageIO;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.activity.item.ItemArrangeActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemClassroomEmptyActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemCourseSelectActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemJWCXViewerActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemLoginActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemSchoolScheduleActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemSchoolTimeActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemTeachingWeeklyActivity;
import cn.edu.pelravio.ibtbu.activity.tab.TabCXCJActivity;
import cn.edu.pelravio.ibtbu.host.AppHost;
import cn.edu.pelravio.ibtbu.net.HttpClientHelper;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.TeachingPart;

/** Login and logout, grades / timetable / plan and the teaching pages, on the teaching-query tab. */
@RunWith(RobolectricTestRunner.class)
public class TeachingQueryTest {

	@Test
	public void loginScreenShowsTheSavedAccountAndACaptchaThatATapRenews() throws IOException {
		((SharedApplication) AppHost.phone()).SaveJWCXUserInfo("2012010101", "abc123", "");
		// The saved account must be prefilled into the id and password fields.
		ItemLoginActivity login = openLogin(Robolectric.buildActivity(TabCXCJActivity.class).setup().get());
		assertEquals("2012010101", text(login, R.id.et_UserName));
		assertEquals("abc123", text(login, R.id.et_psw));
		ImageView image = login.findViewById(R.id.iv_yanzhengma);
		Bitmap first = captcha(image);
		// Decoded under Robolectric's default (legacy) graphics, which keep the bytes: the PNG the server drew.
		byte[] png = shadowOf(first).getCreatedFromBytes();
		// The decoded PNG is 60 wide and the bitmap is 60 by 20, so the screen shows the fetched
		// image at its own size.
		assertEquals(60, ImageIO.read(new ByteArrayInputStream(png)).getWidth());
		assertEquals(60, first.getWidth());
		assertEquals(20, first.getHeight());

		// Each tap requests a new captcha. The wait repeats the tap until a different bitmap
		// object is shown, and its bytes must differ from the first.
		AppHost.waitFor(() -> image.performClick() && captcha(image) != first, 10000);
		assertFalse(Arrays.equals(png, shadowOf(captcha(image)).getCreatedFromBytes()));
	}

	@Test
	public void failedCaptchaFetchToastsAndLeavesNoThreadOfTheScreenRunning() throws IOException {
		AppHost.phone();
		// HTTP goes through the proxy port in this property. Pointing it at a port that was bound
		// and then closed makes every connection fail, and the finally block restores the old
		// value so later tests reach the server again.
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket gone = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort())); // the network is down
		}
		try {
			Robolectric.buildActivity(ItemLoginActivity.class).setup();
			AppHost.waitFor(() -> "验证码获取失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// After the failure toast, no thread may still be running code of the login screen or its
		// inner classes.
		AppHost.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(f -> f.getClassName().startsWith(ItemLoginActivity.class.getName())), 8000);
	}

	@Test
	public void undergraduateLogsInWithTheCaptchaOpensTheTilesAndLogsOut() {
		AppHost.phone();
		TabCXCJActivity tab = Robolectric.buildActivity(TabCXCJActivity.class).setup().get();
		// Before login the tiles carry no click listener, so tapping them does nothing.
		assertFalse(tab.findViewById(R.id.school_record).hasOnClickListeners());
		logIn(tab, "2012010101", "abc123");
		assertEquals("本科生用户：2012010101", text(tab, R.id.cxcj_name));
		for (int tile : TILES) {
			assertTrue(tab.findViewById(tile).hasOnClickListeners());
		}

		TextView logout = tab.findViewById(R.id.tab_top_right_btt);
		assertEquals("注销", logout.getText().toString());
		// Logout shows a dialog, switches the button back to its login label, restores the prompt
		// text and removes the tile listeners.
		logout.performClick();
		assertEquals("已注销！", awaitDialog());
		assertEquals("登陆", logout.getText().toString());
		assertEquals("请先进行登陆，登陆后才可查询成绩、课表和培养方案。", text(tab, R.id.cxcj_name));
		for (int tile : TILES) {
			assertFalse(tab.findViewById(tile).hasOnClickListeners());
		}
	}

	@Test
	public void loginRefusesACaptchalessTenDigitIdABadIdAndAnEmptyPassword() {
		AppHost.phone();
		TabCXCJActivity tab = Robolectric.buildActivity(TabCXCJActivity.class).setup().get();
		// Three refusals in order: a 10-digit id without a captcha, a 9-digit id, and an 11-digit
		// id with an empty password. Each one stops at a toast before any dialog, and 11-digit ids
		// are not asked for a captcha.
		ItemLoginActivity login = submit(tab, "2012010101", "abc123", false);
		assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
		fill(login, "201201010", "abc123", "1234");
		assertEquals("请填写学号", ShadowToast.getTextOfLatestToast());
		fill(login, "20140101001", "", "");
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void wrongPasswordsShowTheFailureAndStayOnTheLoginScreen() {
		AppHost.phone();
		TabCXCJActivity tab = Robolectric.buildActivity(TabCXCJActivity.class).setup().get();
		// A wrong password with the right captcha, then an 11-digit id with a wrong password and
		// no captcha, both end in the same failure dialog.
		ItemLoginActivity login = submit(tab, "2013020202", "abc123", true);
		assertEquals("登录失败，密码或验证码错误！", awaitDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		fill(login, "20150202002", "pg2014", "");
		assertEquals("登录失败，密码或验证码错误！", awaitDialog());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(login.isFinishing());
	}

	@Test
	public void postgraduateLogsInWithoutCaptchaAndGetsHisPagesAlsoAfterTheSessionIsDropped() {
		AppHost.phone();
		TabCXCJActivity tab = Robolectric.buildActivity(TabCXCJActivity.class).setup().get();
		// An 11-digit id logs in without a captcha, and its pages come from the postgraduate base
		// URL.
		logIn(tab, "20140101001", "pg2014");
		assertEquals("研究生用户：20140101001", text(tab, R.id.cxcj_name));
		String base = "http://203.0.113.10/yjspy/yanyuan/py/";
		String page = openTile(tab, R.id.school_record, "我的成绩", base);
		assertTrue(page, page.contains("数值分析") && page.contains("赵研一"));
		// After the server drops its sessions, the next tile still receives its page, so the app
		// must log in again by itself.
		teaching().dropSessions();
		page = openTile(tab, R.id.school_timetable, "我的课表", base);
		assertTrue(page, page.contains("研究生楼201"));

		TabCXCJActivity next = Robolectric.buildActivity(TabCXCJActivity.class).setup().get();
		// This password contains &, + and # as well as non-ASCII characters. Login succeeds only
		// if they reach the server intact.
		logIn(next, "20160303003", "pg&2016+#研");
		assertEquals("研究生用户：20160303003", text(next, R.id.cxcj_name));
	}

	@Test
	public void pagesTheServerRefusesLeaveTheSharedClientFreeForTheNextLogin() throws Exception {
		AppHost.phone();
		String missing = "http://203.0.113.10/yjs/missing.do";
		// A refused page yields an empty string for GET and POST and null for an image. The login
		// that follows proves the shared HttpClientHelper client is still usable after those
		// failures.
		assertEquals("", HttpClientHelper.RequestHttpGet(missing, "GBK"));
		assertEquals("", HttpClientHelper.RequestHttpPost(missing, "GBK", new ArrayList<NameValuePair>()));
		assertNull(HttpClientHelper.getImage(missing));
		logIn(Robolectric.buildActivity(TabCXCJActivity.class).setup().get(), "20140101001", "pg2014");
	}

	@Test
	public void eachTileShowsThatStudentsPageUnderItsTitle() {
		AppHost.phone();
		TabCXCJActivity tab = Robolectric.buildActivity(TabCXCJActivity.class).setup().get();
		logIn(tab, "2012010101", "abc123");
		String base = "http://jwgl.example/";
		assertTrue(openTile(tab, R.id.school_record, "我的成绩", base).contains("高等数学A1"));
		assertTrue(openTile(tab, R.id.school_timetable, "我的课表", base).contains("概率论"));
		assertTrue(openTile(tab, R.id.train, "我的培养", base).contains("食品化学导论"));
	}

	@Test
	public void aDroppedSessionIsLoggedInAgainAndThePageStillArrives() {
		AppHost.phone();
		TabCXCJActivity tab = Robolectric.buildActivity(TabCXCJActivity.class).setup().get();
		logIn(tab, "2013020202", "xyz789");
		teaching().dropSessions();
		String page = openTile(tab, R.id.school_record, "我的成绩", "http://jwgl.example/");
		assertTrue(page, page.contains("会计学原理"));
	}

	@Test
	public void withoutANetworkATileShowsTheAlert() {
		AppHost.phone();
		TabCXCJActivity tab = Robolectric.buildActivity(TabCXCJActivity.class).setup().get();
		logIn(tab, "2012010101", "abc123");
		// The network is cut after login. The tile then shows the alert and starts no viewer.
		shadowOf(tab.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		tab.findViewById(R.id.train).performClick();
		assertEquals(tab.getString(R.string.wlts_jwcx_str),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(tab).getNextStartedActivity());
	}

	@Test
	public void theSixTeachingPagesOpenWithTheirTitlesAndUrls() {
		AppHost.phone();
		TabCXCJActivity tab = Robolectric.buildActivity(TabCXCJActivity.class).setup().get();
		// Each page is found by its label and must open its own activity, with that title and a
		// fixed URL.
		page(tab, "空教室", ItemClassroomEmptyActivity.class, "空教室",
				"http://jwgl.campus.example/jiaowu/kxjsgl/kxjsgl.do?method=wzgoQueryKxByJs&tktime=1377941433000");
		page(tab, "培养安排", ItemArrangeActivity.class, "培养安排",
				"http://jwgl.pelravio.edu.cn/common/www/pyfazhgl_query.jsp?tktime=1378025461000");
		page(tab, "校历", ItemSchoolScheduleActivity.class, "校历",
				"http://www.school-info.example/xxgk/schoolschedule2014-2015-1.jpg");
		page(tab, "上课时间", ItemSchoolTimeActivity.class, "上课时间",
				"http://www.school-info.example/xxgk/shangkeshijian.html");
		page(tab, "教学周历", ItemTeachingWeeklyActivity.class, "教学周历",
				"http://jwgl.pelravio.edu.cn/common/www/jxzl.jsp?xnxqh=2014-2015-1");
		page(tab, "选课系统", ItemCourseSelectActivity.class, "选课系统", "http://xkxt.campus.example");
	}

	@Test
	public void theBottomBarGoesBackForwardAndReloadsTheWebView() {
		AppHost.phone();
		TabCXCJActivity tab = Robolectric.buildActivity(TabCXCJActivity.class).setup().get();
		logIn(tab, "2012010101", "abc123");
		tab.findViewById(R.id.school_timetable).performClick();
		Activity viewer = Robolectric.buildActivity(ItemJWCXViewerActivity.class, shadowOf(tab).getNextStartedActivity())
				.setup().get();
		WebView web = viewer.findViewById(R.id.item_normal2_webView);
		// The test waits until the fetched timetable is loaded. Before that the WebView has no
		// history, so back only toasts.
		AppHost.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 20000);
		viewer.findViewById(R.id.item_bottom_houtui).performClick();
		assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());

		// The page's history entry and a link the user follows, as the browser engine records them.
		String first = web.getUrl(), link = "http://jwgl.example/framework/main.jsp";
		shadowOf(web).pushEntryToHistory(first);
		// Calling shouldOverrideUrlLoading is what loads the link. The shadow WebView keeps no
		// history of its own, so the entries are pushed by hand around it.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		shadowOf(web).pushEntryToHistory(link);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		// Back and forward move between the two pushed entries, and forward past the last one
		// toasts instead.
		viewer.findViewById(R.id.item_bottom_houtui).performClick();
		assertEquals(first, web.getUrl());
		viewer.findViewById(R.id.item_bottom_qianjin).performClick();
		assertEquals(link, web.getUrl());
		viewer.findViewById(R.id.item_bottom_qianjin).performClick();
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		// Reload must reach the WebView exactly once.
		viewer.findViewById(R.id.item_bottom_shuaxin).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	/**
	 * The three tiles that need a login; their listeners are set on login and removed on logout.
	 */
	private static final int[] TILES = { R.id.school_record, R.id.school_timetable, R.id.train };

	// ---- helpers: each step as the user takes it

	private static TeachingPart teaching() {
		return AppHost.server().part(TeachingPart.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The login screen fetches its captcha when it opens. Waiting for the drawable keeps a later
	 * submit from running before that fetch has finished.
	 */
	private static ItemLoginActivity openLogin(TabCXCJActivity tab) {
		tab.findViewById(R.id.tab_top_right_btt).performClick();
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(ItemLoginActivity.class.getName(), intent.getComponent().getClassName());
		ItemLoginActivity login = Robolectric.buildActivity(ItemLoginActivity.class, intent).setup().get();
		ImageView image = login.findViewById(R.id.iv_yanzhengma);
		AppHost.waitFor(() -> image.getDrawable() != null, 10000);
		return login;
	}

	private static void fill(ItemLoginActivity login, String id, String password, String captcha) {
		((TextView) login.findViewById(R.id.et_UserName)).setText(id);
		((TextView) login.findViewById(R.id.et_psw)).setText(password);
		((TextView) login.findViewById(R.id.et_yanzhengma)).setText(captcha);
		login.findViewById(R.id.btn_querygoals).performClick();
	}

	/** Taps a tile and returns the page that reaches the viewer's WebView, checking title and base URL. */
	private static String openTile(TabCXCJActivity tab, int tile, String title, String base) {
		tab.findViewById(tile).performClick();
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(ItemJWCXViewerActivity.class.getName(), intent.getComponent().getClassName());
		Activity viewer = Robolectric.buildActivity(ItemJWCXViewerActivity.class, intent).setup().get();
		assertEquals(title, text(viewer, R.id.item_top_center));
		ShadowWebView web = shadowOf((WebView) viewer.findViewById(R.id.item_normal2_webView));
		AppHost.waitFor(() -> web.getLastLoadDataWithBaseURL() != null, 20000);
		// The viewer loads the fetched HTML with a base URL instead of loading the page address,
		// so relative links resolve against the teaching server.
		assertEquals(base, web.getLastLoadDataWithBaseURL().baseUrl);
		return web.getLastLoadDataWithBaseURL().data;
	}

	/** Taps the teaching page labelled label and checks the screen it opens. */
	private static void page(TabCXCJActivity tab, String label, Class<? extends Activity> cls, String title, String url) {
		ArrayList<View> found = new ArrayList<>();
		tab.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// Only the first view carrying the label is clicked.
		found.get(0).performClick();
		Intent intent = shadowOf(tab).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
		assertEquals(title, text(screen, R.id.item_top_center));
		assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.item_normal2_webView)).getLastLoadedUrl());
	}

	/**
	 * Returns null while no captcha has arrived, which the waits in openLogin and the renewal test
	 * rely on.
	 */
	private static Bitmap captcha(ImageView image) {
		Drawable d = image.getDrawable();
		return d == null ? null : ((BitmapDrawable) d).getBitmap();
	}

	/** Types the account (and, for 10-digit ids, the captcha shown) and taps login; returns the login screen. */
	private static ItemLoginActivity submit(TabCXCJActivity tab, String id, String password, boolean captcha) {
		ItemLoginActivity login = openLogin(tab);
		// lastCaptcha answers the captcha the stub server drew most recently, which is the one on
		// screen because openLogin waited for it.
		fill(login, id, password, captcha ? teaching().lastCaptcha() : "");
		return login;
	}

	private static void logIn(TabCXCJActivity tab, String id, String password) {
		// Only 10-digit ids are given the captcha.
		ItemLoginActivity login = submit(tab, id, password, id.length() == 10);
		assertEquals("登陆成功！", awaitDialog());
		// The login screen stays open until the success dialog is accepted.
		assertFalse(login.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Robolectric does not hand the result back to the tab, so it is delivered by hand. This
		// delivery is what makes the tab show the user and enable the tiles.
		shadowOf(tab).receiveResult(new Intent(tab, ItemLoginActivity.class), Activity.RESULT_OK, null);
	}

	/** Waits for the answer dialog that follows the progress dialog; returns its message. */
	private static String awaitDialog() {
		// The progress dialog stays the latest dialog while the request runs. Once another dialog
		// replaces it, that dialog carries the answer.
		AppHost.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 20000);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
