/*
 * Robolectric tests of the More tab. Each test builds the app's tab activity on a phone host,
 * switches to the fourth tab and clicks its rows. The tests check the pages those rows open, the
 * toasts of the feedback and version rows, and the options-menu version check with and without a
 * network. A last test checks that every web screen with a load timer leaves no Timer thread
 * behind. The open helper clicks a row, reads the intent the tab recorded, checks its target and
 * builds that activity from it.
 */
package cn.edu.pelravio.ibtbu.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ExampleActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemAboutActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemArrangeActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemBookSearchActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemBookSearchActivity2;
import cn.edu.pelravio.ibtbu.activity.item.ItemClassroomEmptyActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemGongJiaoActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemHuoCheActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemLuXianActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemSubwayMapActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemTeachingWeeklyActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemXinShengActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemyoujianActivity;
import cn.edu.pelravio.ibtbu.activity.tab.TabGYWMActivity;
import cn.edu.pelravio.ibtbu.host.AppHost;
import cn.edu.pelravio.ibtbu.other.UserHelper;

import com.polites.android.GestureImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

/** The More tab's pages, feedback and check version there, and check version from the menu. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
	/**
	 * Tab host activity built before each test; tests reach the More tab through its TabHost and
	 * LocalActivityManager.
	 */
	private ExampleActivity tabs;

	@Before
	public void startTabs() {
		// The phone host must be set up before any activity is built.
		AppHost.phone();
		// Clearing the flag makes building the activity run its start-up check, which
		// startCheckIsSilent... then observes as a set flag and no toast.
		UserHelper.setChecked(false);
		// setup() drives create, start, resume and visible, so the tabs and the first tab's
		// activity exist when a test body runs.
		tabs = Robolectric.buildActivity(ExampleActivity.class).setup().get();
	}

	@Test
	public void rowsOpenSubwayMapBusTrainAndAbout() {
		Activity subway = open(R.id.item_subway_map, ItemSubwayMapActivity.class);
		assertEquals("北京地铁线路图", title(subway, R.id.item_top_center));
		// The cast fails at once if the first child of the image layout is not a GestureImageView.
		GestureImageView map = (GestureImageView) ((ViewGroup) subway.findViewById(R.id.item_img_layout)).getChildAt(0);
		// Robolectric records the resource id a drawable was created from, which tells which image
		// the map shows.
		assertEquals(R.drawable.map_subway, shadowOf(map.getDrawable()).getCreatedFromResId());

		// The bus and train pages keep the bottom bar visible; the about page has it GONE.
		assertWebPage(open(R.id.item_gongjiao_map, ItemGongJiaoActivity.class), "公交查询",
				"http://gj.aibang.com/bus/index.d?type=transfer&city=北京&frm=bjjw_bus", View.VISIBLE);
		assertWebPage(open(R.id.item_huoche_map, ItemHuoCheActivity.class), "火车票查询",
				"http://huochepiao.baidu.com/?utm_source=baidu", View.VISIBLE);
		assertWebPage(open(R.id.item_about, ItemAboutActivity.class), "关于我们",
				"http://www.app.example/about/About.html", View.GONE);
	}

	@Test
	public void feedbackRowHandsOverToTheFeedbackServiceAndCheckRowToastsTheAnswer() {
		TabGYWMActivity more = moreTab();
		more.findViewById(R.id.item_feedback).performClick();
		assertEquals("意见反馈服务暂不可用，已记录您的请求", ShadowToast.getTextOfLatestToast());

		more.findViewById(R.id.item_checkVer).performClick();
		assertEquals("版本号：1.0。恭喜您！已经是最新版本。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startCheckIsSilentAndRecordedWhileTheMenuCheckToastsTheAnswer() {
		// The start-up check already ran in startTabs, yet no toast was shown: it only records the
		// checked flag.
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(UserHelper.isChecked());

		// Menu item 1 is the version check; unlike the start-up check it toasts the answer.
		shadowOf((Activity) tabs).clickMenuItem(1);
		assertEquals("版本号：1.0。恭喜您！已经是最新版本。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutANetworkTheMenuCheckShowsTheAlert() {
		// A null active network means the app sees no connection, so the menu check shows the
		// failure alert and no toast.
		shadowOf(tabs.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		shadowOf((Activity) tabs).clickMenuItem(1);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tabs.getString(R.string.jianchabanben_shibai_str), shadowOf(alert).getMessage().toString());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** Every web screen with a load timer (these and those of other tabs) ends it after a redirect, a timeout and leaving. */
	@Test
	public void loadTimersEndAfterARedirectATimeoutAndLeavingTheScreen() throws Exception {
		// One intent is given to every screen; the luXianUrl extra is there for the screens that
		// read it.
		Intent open = new Intent("9787111213826").putExtra("luXianUrl", "http://ditu.google.cn/maps");
		// Timer threads alive before any screen opens; after each step only these may still be
		// alive.
		Set<Thread> before = timerThreads();
		for (Class<? extends Activity> cls : Arrays.asList(ItemAboutActivity.class, ItemArrangeActivity.class,
				ItemBookSearchActivity.class, ItemBookSearchActivity2.class, ItemClassroomEmptyActivity.class,
				ItemGongJiaoActivity.class, ItemHuoCheActivity.class, ItemLuXianActivity.class,
				ItemTeachingWeeklyActivity.class, ItemXinShengActivity.class, ItemyoujianActivity.class)) {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, open).setup();
			WebView web = screen.get().findViewById(R.id.item_normal2_webView);
			// Later steps need the URL the screen loaded, so the loop waits up to ten seconds for
			// one.
			AppHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 10000); // the ISBN search asks first
			String url = shadowOf(web).getLastLoadedUrl();
			WebViewClient client = shadowOf(web).getWebViewClient();
			// Two starts before one finish imitate a redirect: the timer started twice must still
			// end once the page finishes.
			client.onPageStarted(web, url, null);
			client.onPageStarted(web, url, null); // a redirect
			client.onPageFinished(web, url);
			assertTimerThreads(cls.getSimpleName() + " redirected", before);
			// The private timeout field set to 1 ms lets the next start run into its timeout
			// before any finish, so the timeout path must end the timer.
			ReflectionHelpers.setField(screen.get(), "timeout", 1L); // a page slower than the timeout
			client.onPageStarted(web, url, null);
			assertTimerThreads(cls.getSimpleName() + " timed out", before);
			// A long timeout again, so the page started next is still loading when the screen is
			// paused, stopped and destroyed.
			ReflectionHelpers.setField(screen.get(), "timeout", 10000L);
			client.onPageStarted(web, url, null);
			screen.pause().stop().destroy();
			assertTimerThreads(cls.getSimpleName() + " left", before);
		}
	}

	/** No Timer thread is left but those alive before (an older one may end meanwhile, when its Timer is collected). */
	private static void assertTimerThreads(String where, Set<Thread> before) throws InterruptedException {
		// Polls up to 100 times at 20 ms, about two seconds, since a timer thread may still be
		// ending when a step returns.
		for (int i = 0; i < 100 && !before.containsAll(timerThreads()); i++) {
			Thread.sleep(20);
		}
		// The message names the screen and step whose Timer thread outlived it.
		assertTrue(where, before.containsAll(timerThreads()));
	}

	/** Live threads of java.util.Timer, which names them Timer-n. */
	private static Set<Thread> timerThreads() {
		// getAllStackTraces gives a snapshot of live threads; the name prefix picks Timer threads
		// and isAlive drops any that ended since the snapshot.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-"))
				.collect(Collectors.toSet());
	}

	private TabGYWMActivity moreTab() {
		// Index 3 selects the More tab, which makes the LocalActivityManager start its activity so
		// it is the current one.
		tabs.getTabHost().setCurrentTab(3);
		return (TabGYWMActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	private Activity open(int row, Class<? extends Activity> cls) {
		TabGYWMActivity more = moreTab();
		more.findViewById(row).performClick();
		// A row click only records the intent under Robolectric; the target activity is then built
		// by hand from that intent.
		Intent next = shadowOf(more).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static void assertWebPage(Activity page, String title, String url, int bottomBar) {
		assertEquals(title, title(page, R.id.item_top_center));
		// The WebView shadow keeps the last URL passed to loadUrl, so this checks what the page
		// asked to load.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.item_normal2_webView)).getLastLoadedUrl());
		assertEquals(bottomBar, page.findViewById(R.id.item_normal2_bottom_layout).getVisibility());
	}

	private static String title(Activity page, int id) {
		// Fails with a ClassCastException if the id is not a TextView.
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
