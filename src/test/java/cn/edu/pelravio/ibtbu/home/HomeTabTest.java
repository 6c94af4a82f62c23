/*
 * Tests the home tab hosted inside ExampleActivity: the teaching-week label, the scenery gallery,
 * the shortcut pages and the screens each shortcut opens. home() builds the tab host and returns
 * the current local activity. shortcuts() flattens the text views of the tab's private viewList
 * pages, and opened()/start() build whatever activity the last click started. These helpers,
 * together with text(), url() and shown(), are shared with BookSearchTest. Dots are checked
 * through fullDot(), which finds the one dot drawn with full_dot. Every test calls AppHost.phone()
 * before building the first activity.
 */
package cn.edu.pelravio.ibtbu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ExampleActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemNormal2Activity;
import cn.edu.pelravio.ibtbu.activity.item.ItemNormalActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemScanActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemXinShengActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemYBSZActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemZSXXActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemyoujianActivity;
import cn.edu.pelravio.ibtbu.activity.tab.TabDTDHActivity;
import cn.edu.pelravio.ibtbu.activity.tab.TabXXGKActivity;
import cn.edu.pelravio.ibtbu.host.AppHost;
import cn.edu.pelravio.ibtbu.model.XXGKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The teaching week, the scenery gallery, the shortcut pages and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
	/** Instrumenting the home tab lets the test's clock reach its System.currentTimeMillis(). */
	private static final String HOME_ON_TEST_CLOCK = "cn.edu.pelravio.ibtbu.activity.tab.TabXXGKActivity";
	/**
	 * Base of the campus pages that the ItemNormalActivity shortcuts and the admissions pictures
	 * load.
	 */
	private static final String CAMPUS = "http://www.campus-app.example/xxgk/";

	/** The 16 shortcuts in page order: bean id, bean title, screen, text it shows, page it loads, zoomed. */
	private static final Object[][] SHORTCUTS = {
			{ "ditudaohang", "地图导航", TabDTDHActivity.class, "地图导航", null, null },
			{ "tushuguan", "图书馆", ItemNormal2Activity.class, "书生", "http://m.superlib.com/211", null },
			{ "saomiaozhaoshu", "扫描找书", ItemScanActivity.class, "扫描找书", null, null },
			{ "gongshangbaike", "工商百科", ItemXinShengActivity.class, null,
					"http://203.0.113.10:8888/handbook/?from=singlemessage&isappinstalled=0", null },
			{ "1", "历史沿革", ItemNormalActivity.class, "历史沿革", CAMPUS + "1.html", false },
			{ "xxld", "学校领导", ItemNormalActivity.class, "学校领导", CAMPUS + "xxld.html", false },
			{ "bgdh", "办公电话", ItemNormalActivity.class, "办公电话", CAMPUS + "bgdh.html", true },
			{ "11", "校车时刻", ItemNormalActivity.class, "校车时刻", CAMPUS + "11.html", true },
			{ "2", "师资队伍", ItemNormalActivity.class, "师资队伍", CAMPUS + "2.html", false },
			{ "4", "科学研究", ItemNormalActivity.class, "科学研究", CAMPUS + "4.html", false },
			{ "youjianxitong", "人才培养", ItemyoujianActivity.class, "邮件系统", "https://mail.school.example/user/?q=login", null },
			{ "-1", "招生信息", ItemZSXXActivity.class, "招生信息", null, null },
			{ "5", "国际交流", ItemNormalActivity.class, "国际交流", CAMPUS + "5.html", false },
			{ "-1", "院部设置", ItemYBSZActivity.class, "院部设置", null, null },
			{ "3", "人才培养", ItemNormalActivity.class, "人才培养", CAMPUS + "3.html", false },
			{ "6", "党建思政", ItemNormalActivity.class, "党建思政", CAMPUS + "6.html", false }, };

	@Test
	@Config(instrumentedPackages = HOME_ON_TEST_CLOCK)
	public void weekLabelShowsTheTeachingWeekOfNowAndHolidaysWithoutThePrefix() throws Exception {
		AppHost.phone();
		// Dates in the summer and winter breaks expect the bare holiday name; a term date expects
		// the teaching week with its prefix.
		String[][] days = { { "2026-08-20", "暑假" }, { "2026-12-15", "教学周第15周" }, { "2027-02-01", "寒假" },
				{ "2027-08-01", "暑假" }, { "2027-09-10", "" } };
		for (String[] day : days) {
			// Adds 43200000 ms, which is twelve hours, so the clock sits at midday of the parsed
			// date rather than at its first instant. setCurrentTimeMillis returns true only when
			// the new time is accepted.
			assertTrue(SystemClock.setCurrentTimeMillis(new SimpleDateFormat("yyyy-MM-dd").parse(day[0]).getTime() + 43200000));
			// A fresh home tab is built for each date, so its label is computed under the clock
			// just set.
			assertEquals(day[0], day[1], text(home(), R.id.xxgk_week));
		}
	}

	@Test
	public void sceneryGalleryShowsFourPicturesAndItsDotsFollowTheSelection() {
		AppHost.phone();
		TabXXGKActivity home = home();
		Gallery gallery = (Gallery) home.findViewById(R.id.index_gallery);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.index_indication);
		int[] pictures = { R.drawable.gallery_0, R.drawable.gallery_1, R.drawable.gallery_2, R.drawable.gallery_3 };
		assertEquals(4, gallery.getCount());
		for (int i = 0; i < 4; i++) {
			// Each adapter view is checked by the resource id its drawable was created from.
			assertEquals(pictures[i], resOf((ImageView) gallery.getAdapter().getView(i, null, gallery)));
		}
		assertEquals(0, fullDot(dots, 4));
		gallery.setSelection(2);
		// The dot update after setSelection runs through the main looper, so the looper is idled
		// before the dots are read.
		idle();
		assertEquals(2, fullDot(dots, 4));
	}

	@Test
	public void lowScreensGetFourShortcutPagesOthersTheTwo2rPagesAndTheDotsFollowThePage() {
		AppHost.phone();
		// A display 959dp tall uses parentLayout1 with four pages, while one 960dp tall uses
		// parentLayout2 with two pages.
		assertPagesOnDisplay("w360dp-h959dp-mdpi", R.id.parentLayout1, R.id.parentLayout2, 4);
		assertPagesOnDisplay("w360dp-h960dp-mdpi", R.id.parentLayout2, R.id.parentLayout1, 2);
	}

	/** On that display the shown pager has that many pages, the other is gone, and the dots follow the last page. */
	private static void assertPagesOnDisplay(String qualifiers, int shownPager, int hiddenPager, int count) {
		// The qualifiers must be set before home() so the tab is created under that screen
		// configuration.
		RuntimeEnvironment.setQualifiers(qualifiers);
		TabXXGKActivity home = home();
		ViewPager pager = (ViewPager) home.findViewById(shownPager);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.list_indication);
		assertEquals(View.GONE, home.findViewById(hiddenPager).getVisibility());
		assertEquals(count, pager.getAdapter().getCount());
		assertEquals(0, fullDot(dots, count));
		pager.setCurrentItem(count - 1);
		idle();
		assertEquals(count - 1, fullDot(dots, count));
	}

	@Test
	public void everyShortcutOpensItsScreenWithItsBeanInBothPageSets() throws Exception {
		AppHost.phone();
		// A 640dp-tall and a 960dp-tall display cover both page sets; each set must expose all 16
		// shortcuts in the same order.
		for (String display : new String[] { "w360dp-h640dp-mdpi", "w360dp-h960dp-mdpi" }) {
			RuntimeEnvironment.setQualifiers(display);
			TabXXGKActivity home = home();
			List<TextView> buttons = shortcuts(home);
			assertEquals(SHORTCUTS.length, buttons.size());
			for (int i = 0; i < SHORTCUTS.length; i++) {
				Object[] row = SHORTCUTS[i];
				String where = display + " shortcut " + i;
				buttons.get(i).performClick();
				Intent next = shadowOf(home).getNextStartedActivity();
				assertEquals(where, ((Class<?>) row[2]).getName(), next.getComponent().getClassName());
				// The started intent carries the shortcut's bean as a serializable extra named
				// xxgkBean.
				XXGKBean bean = (XXGKBean) next.getSerializableExtra("xxgkBean");
				assertEquals(where, row[0], bean.getActivityId());
				assertEquals(where, row[1], bean.getTitle());

				Activity screen = start(next);
				if (row[3] != null) {
					assertNotNull(where, shown(screen, row[3]));
				}
				if (row[4] != null) {
					// ItemNormalActivity loads into item_normal_webView; every other screen with a
					// page loads into item_normal2_webView.
					WebView web = (WebView) screen.findViewById(row[2] == ItemNormalActivity.class ? R.id.item_normal_webView
							: R.id.item_normal2_webView);
					assertEquals(where, row[4], shadowOf(web).getLastLoadedUrl());
					// A null in the zoom column skips the wide-viewport check.
					if (row[5] != null) {
						assertEquals(where, row[5], web.getSettings().getUseWideViewPort());
					}
				}
			}
		}
	}

	@Test
	public void collegesListOpensTheChosenCollegeWithItsSceneryAndDotsFollowingFlings() throws Exception {
		AppHost.phone();
		TabXXGKActivity home = home();
		// Shortcut 13 is 院部设置, which opens ItemYBSZActivity, the list of colleges.
		shortcuts(home).get(13).performClick();
		Activity colleges = opened(home);
		ListView list = (ListView) colleges.findViewById(android.R.id.list);
		assertEquals(12, list.getCount());
		// The list rows are created by the looper's pending layout, so it is idled before a row is
		// clicked.
		idle();
		shadowOf(list).performItemClick(3);
		Activity college = opened(colleges);
		assertEquals("计算机与信息工程学院", text(college, R.id.item_top_center));

		ViewFlipper flipper = (ViewFlipper) college.findViewById(R.id.view_flipper);
		ViewGroup dots = (ViewGroup) college.findViewById(R.id.gallery_point_linear);
		assertEquals(4, flipper.getChildCount());
		assertEquals(0, fullDot(dots, 4));
		// Dots after the first carry a left padding of 4, which spaces them apart.
		assertEquals(4, dots.getChildAt(1).getPaddingLeft());
		// A negative dx drags leftward and shows the next picture; the later positive dx returns
		// to the first.
		fling(college.findViewById(R.id.layout), -200);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals(1, fullDot(dots, 4));
		fling(college.findViewById(R.id.layout), 200);
		assertEquals(0, fullDot(dots, 4));
	}

	@Test
	public void admissionsAndCollegesOpenedAgainShowRowsOfTheirOwnScreen() throws Exception {
		AppHost.phone();
		int[] lists = { R.id.item_zsxx_bkzsxx_listview, R.id.item_zsxx_yjszsxx_listview, android.R.id.list };
		// Opens admissions and colleges alternately, twice each, so the second opening of each
		// follows another screen's.
		for (int shortcut : new int[] { 11, 13, 11, 13 }) {
			TabXXGKActivity home = home();
			shortcuts(home).get(shortcut).performClick();
			Activity screen = opened(home);
			idle();
			for (int id : lists) {
				ListView list = (ListView) screen.findViewById(id);
				// Lists absent from this screen come back null and are skipped; each row shown
				// must have been inflated with this screen as its context.
				for (int i = 0; list != null && i < list.getChildCount(); i++) {
					assertSame(shortcut + " row " + i, screen, list.getChildAt(i).getContext());
				}
			}
		}
	}

	@Test
	public void admissionsRowsOpenTheirDetailPageOrThePagedPictures() throws Exception {
		AppHost.phone();
		TabXXGKActivity home = home();
		shortcuts(home).get(11).performClick();
		Activity admissions = opened(home);
		idle();
		ListView undergraduate = (ListView) admissions.findViewById(R.id.item_zsxx_bkzsxx_listview);
		ListView graduate = (ListView) admissions.findViewById(R.id.item_zsxx_yjszsxx_listview);

		// Row 1 of the graduate list opens a detail page; row 1 of the undergraduate list opens a
		// paged picture viewer.
		shadowOf(graduate).performItemClick(1);
		Activity detail = opened(admissions);
		assertEquals("研究生复试", text(detail, R.id.item_top_center));
		assertEquals("http://www.portal.example/xxgk/10.htm", url(detail, R.id.item_normal_webView));

		shadowOf(undergraduate).performItemClick(1);
		Activity pictures = opened(admissions);
		assertEquals("本科招生计划", text(pictures, R.id.item_top_center));
		View previous = pictures.findViewById(R.id.item_bottom_fanye_houtui);
		View next = pictures.findViewById(R.id.item_bottom_fanye_qianjin);
		assertEquals("第1页，共4页", text(pictures, R.id.item_bottom_fanye_textViewYeMa));
		// Going back from page 1 only shows the toast; the viewer stays on the first picture.
		previous.performClick();
		assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
		assertEquals(CAMPUS + "2012bkzsjh_1.jpg", url(pictures, R.id.item_normal2_webView));
		// Starting from page 1, three clicks reach page 4 and the fourth only shows the last-page
		// toast.
		for (int i = 0; i < 4; i++) {
			next.performClick();
		}
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals("第4页，共4页", text(pictures, R.id.item_bottom_fanye_textViewYeMa));
		assertEquals(CAMPUS + "2012bkzsjh_4.jpg", url(pictures, R.id.item_normal2_webView));
		previous.performClick();
		assertEquals("第3页，共4页", text(pictures, R.id.item_bottom_fanye_textViewYeMa));
		assertEquals(CAMPUS + "2012bkzsjh_3.jpg", url(pictures, R.id.item_normal2_webView));
	}

	@Test
	public void libraryRightButtonSwitchesBetweenTheTwoSitesAndRelabelsItself() throws Exception {
		AppHost.phone();
		TabXXGKActivity home = home();
		shortcuts(home).get(1).performClick();
		Activity library = opened(home);
		View right = library.findViewById(R.id.item_top_right_btt);
		assertEquals("书生", text(library, R.id.item_top_right_btt));
		// Each click switches the library page to the other site and relabels the button with the
		// name of the other site.
		right.performClick();
		assertEquals("超星", text(library, R.id.item_top_right_btt));
		assertEquals("http://m.5read.com/btbu", url(library, R.id.item_normal2_webView));
		right.performClick();
		assertEquals("书生", text(library, R.id.item_top_right_btt));
		assertEquals("http://m.superlib.com/211", url(library, R.id.item_normal2_webView));
	}

	/** The home tab as the tabs show it at start. */
	static TabXXGKActivity home() {
		// setup() takes the tab host through create, start and resume; the home tab is the tab
		// host's current local activity at that point.
		ExampleActivity tabs = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		return (TabXXGKActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** The 16 shortcut views in page order (two groups per page in the 2r set). */
	static List<TextView> shortcuts(TabXXGKActivity home) {
		List<TextView> out = new ArrayList<TextView>();
		// Pages are read in viewList order and their text views in layout order, which gives the
		// shortcut order of the SHORTCUTS table. In the two-page set each page holds two groups of
		// shortcuts.
		for (View page : pages(home)) {
			out.addAll(textViews(page));
		}
		return out;
	}

	/** The screen the last click in from started. */
	static Activity opened(Activity from) throws ClassNotFoundException {
		// Takes the intent most recently started from that activity and builds the screen it
		// names.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Builds the screen a started intent names, as the system would. */
	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws ClassNotFoundException {
		// The activity class is loaded by the component's name, and the intent is passed along so
		// the screen sees its extras.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String url(Activity a, int id) {
		// The last URL loaded into that WebView, or null if it has loaded none yet.
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	static void idle() {
		// Advances the main looper by 500 ms, running every task posted or delayed within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static List<View> pages(TabXXGKActivity home) {
		// Reads the home tab's private viewList field, which holds the shortcut pages.
		return ReflectionHelpers.getField(home, "viewList");
	}

	/** Index of the full dot; checks the number of dots. */
	private static int fullDot(ViewGroup dots, int count) {
		assertEquals(count, dots.getChildCount());
		int full = -1;
		for (int i = 0; i < count; i++) {
			if (resOf((ImageView) dots.getChildAt(i)) == R.drawable.full_dot) {
				// More than one full dot fails the test; when no dot is full, the method returns
				// -1.
				assertEquals(-1, full);
				full = i;
			}
		}
		return full;
	}

	private static int resOf(ImageView v) {
		// The resource id the drawable was created from, used to tell full_dot from other dots and
		// the gallery pictures apart.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static void fling(View v, float dx) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at x 300, moves half of dx after 10 ms, and lifts at 300+dx after
		// 20 ms, all at y 200.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300 + dx / 2, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300 + dx, 200, 0));
	}

	/** The text views under v, in layout order. */
	static List<TextView> textViews(View v) {
		List<TextView> out = new ArrayList<TextView>();
		// Depth-first pre-order: a view comes before its children, and the children come in
		// child-index order.
		if (v instanceof TextView) {
			out.add((TextView) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.addAll(textViews(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	/** The shown view labelled text, or null. */
	static TextView shown(Activity a, Object text) {
		for (TextView v : textViews(a.getWindow().getDecorView())) {
			// Only views currently shown count, and text must equal the view's text; the first
			// match in layout order is returned.
			if (v.isShown() && text.equals(v.getText().toString())) {
				return v;
			}
		}
		return null;
	}
}
