/*
 * Robolectric tests of notices served by a stub push part of AppHost's server. The notification
 * center fetches and stores them, the home tab shows the two newest, and the notice page routes a
 * stored notice by its local uid. A background service posts the unread count as a notification
 * and cancels it when none are unread. served() sorts the server's list newest first, the order
 * every screen is checked against. Each test starts on a phone host with the stored notices
 * emptied.
 */
package cn.edu.pelravio.ibtbu.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.R;
import cn.edu.pelravio.ibtbu.activity.ExampleActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemTongZhiZhongXin;
import cn.edu.pelravio.ibtbu.activity.item.TongZhiActivity;
import cn.edu.pelravio.ibtbu.activity.tab.TabXXGKActivity;
import cn.edu.pelravio.ibtbu.db.PushNotificationManager;
import cn.edu.pelravio.ibtbu.host.AppHost;
import cn.edu.pelravio.ibtbu.servermodel.PushNotification;
import cn.edu.pelravio.ibtbu.service.BgService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.PushPart;

/**
 * Home-tab notices, the notification center and the background check. The app keeps its notices in a
 * static FinalDb that outlives Robolectric's per-test Application, so each test empties it first
 * through the app's own PushNotificationManager.clearData.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class NoticesTest {
	/**
	 * Application from AppHost.phone(); gives the started activities, the preferences and the
	 * system services the tests read.
	 */
	private Application app;

	@Before
	public void freshPhone() {
		app = AppHost.phone();
		PushNotificationManager.clearData();
	}

	@Test
	public void homeTabShowsTheTwoNewestNoticesRefreshedAndOpensOne() {
		// Adds a notice, so more than two are served and the home tab must pick the two with the
		// highest ids.
		push().addNotice("图书馆讲座通知", "http://www.app-site.example/notice/talk.html");
		List<Map<String, Object>> served = served();
		TabXXGKActivity home = home();
		// Runs before the center stores anything, so the refresh awaited below reaches the home
		// tab only through a listener that survived the collection.
		System.gc(); // the home tab's listener must outlive a collection

		// gotoMsg only records the intent to the center; building the center from it makes the
		// center fetch and store the notices.
		home.gotoMsg(null);
		Robolectric.buildActivity(ItemTongZhiZhongXin.class, shadowOf(app).getNextStartedActivity()).setup();
		// The second row is awaited because it changes only once the stored notices reach the home
		// tab; after that the first row and both dates are compared.
		AppHost.waitFor(() -> text(home, R.id.xxgk_smg1_title).equals(served.get(1).get("title")), 10000);
		assertEquals(served.get(0).get("title"), text(home, R.id.xxgk_smg0_title));
		// The home tab shows only the first ten characters of the served date string.
		assertEquals(((String) served.get(0).get("date")).substring(0, 10), text(home, R.id.xxgk_smg0_time));
		assertEquals(((String) served.get(1).get("date")).substring(0, 10), text(home, R.id.xxgk_smg1_time));

		// Opening a notice marks it read, so one fewer is unread, and records the intent to the
		// notice page built next.
		home.findViewById(R.id.xxgk_smg0_item).performClick();
		assertEquals(served.size() - 1, PushNotificationManager.getUnreadNotifications().size());
		TongZhiActivity page = Robolectric.buildActivity(TongZhiActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		assertEquals(served.get(0).get("url"), loaded(page));
	}

	@Test
	public void centerListsAllMarksAllReadAndOpensARow() {
		push().addNotice("体育馆开放时间", "http://www.app-site.example/notice/gym.html");
		List<Map<String, Object>> served = served();
		ItemTongZhiZhongXin center = center();
		ListView list = center.getListView();
		// The center lists every served notice in the same newest-first order.
		for (int i = 0; i < served.size(); i++) {
			assertEquals(served.get(i).get("title"), title(list, i));
		}

		// The top right button marks all read, and menu item 0, the unread view, is then empty.
		center.findViewById(R.id.tab_top_right_btt).performClick();
		shadowOf(center).clickMenuItem(0);
		assertEquals(0, list.getAdapter().getCount());

		// Menu item 2 lists all notices again, so position 0 is the newest one.
		shadowOf(center).clickMenuItem(2);
		list.performItemClick(null, 0, 0);
		TongZhiActivity page = Robolectric.buildActivity(TongZhiActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		assertEquals(served.get(0).get("url"), loaded(page));
	}

	@Test
	public void centerStoresOnlyNoticesNewerThanTheNewestStored() {
		// The first center stores all served notices; the one added after is newer than all of
		// them, so the second center must add just it and list each id once, newest first.
		center();
		push().addNotice("新学期校历发布", "http://www.app-site.example/notice/calendar.html");
		ItemTongZhiZhongXin again = center();
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < again.getListView().getAdapter().getCount(); i++) {
			ids.add(((PushNotification) again.getListView().getAdapter().getItem(i)).getId());
		}
		List<Integer> expected = new ArrayList<>();
		for (Map<String, Object> n : served()) {
			// Ids come from the server as Long, while PushNotification ids are int.
			expected.add(((Long) n.get("id")).intValue());
		}
		assertEquals(expected, ids);
	}

	@Test
	public void menuShowsUnreadReadOrAllAndFollowsReading() {
		List<Map<String, Object>> served = served();
		ItemTongZhiZhongXin center = center();
		ListView list = center.getListView();
		// Menu item 0 shows unread notices: all of them at first, one fewer after the row at
		// position 1 is read.
		shadowOf(center).clickMenuItem(0);
		assertEquals(served.size(), list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals(served.size() - 1, list.getAdapter().getCount());

		shadowOf(center).clickMenuItem(1);
		// Menu item 1 shows read notices: only the one just opened, the second newest.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(served.get(1).get("title"), title(list, 0));

		// Menu item 2 shows all, read or not.
		shadowOf(center).clickMenuItem(2);
		assertEquals(served.size(), list.getAdapter().getCount());
	}

	@Test
	public void noticePageRoutesSchoolPagesOfficeFilesAndUnknownIds() {
		push().addNotice("教务处通知", "http://jwc.school.example/info/1.html");
		push().addNotice("课表附件", "http://www.app-site.example/notice/kebiao.xlsx");
		center();
		// Index 1 holds the school notice and index 0 the office file, as the checks below
		// require.
		List<PushNotification> stored = PushNotificationManager.getAllNotifications();

		TongZhiActivity school = open(stored.get(1).getLocalUid());
		// A school page is loaded through a forwarding URL that carries the notice URL in its src
		// parameter.
		assertEquals("http://gate.baidu.com/tc?from=opentc&src=http://jwc.school.example/info/1.html", loaded(school));

		// a phone whose browser is not the stock one, and which starts only what some activity takes
		ComponentName other = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, web);
		// With checkActivities on, startActivity fails for an intent no activity takes, so the
		// view intent must resolve to the browser registered above.
		shadowOf(app).checkActivities(true);
		// An office file is handed on as an ACTION_VIEW intent and the notice page finishes
		// itself.
		TongZhiActivity office = open(stored.get(0).getLocalUid());
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.app-site.example/notice/kebiao.xlsx", browser.getDataString());
		assertTrue(office.isFinishing());

		// A uid matching no stored notice gives the no-notice title and loads no URL.
		TongZhiActivity unknown = open(-7);
		assertEquals(app.getString(R.string.wuxiaotongzhi), text(unknown, R.id.item_top_center));
		assertNull(loaded(unknown));
	}

	@Test
	public void backgroundCheckPostsTheUnreadCountWhichOpensTheCenterAndCancelsWithNoneUnread() {
		TabXXGKActivity home = home();
		// Written before the service is created so it reads them; the test writes -2 to
		// CheckedPushListTime again before each later check it waits for.
		app.getSharedPreferences("iBTBU", 0).edit().putInt("NoopInterval", 1).putInt("CheckedPushListTime", -2).commit();
		// One start command with no flags and start id 1.
		Robolectric.buildService(BgService.class).create().startCommand(0, 1);
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// The notification is posted from the service's own work, so the test waits for it under
		// the id R.layout.tab_xxgk_activity.
		AppHost.waitFor(() -> shadowOf(nm).getNotification(R.layout.tab_xxgk_activity) != null, 10000);
		Notification n = shadowOf(nm).getNotification(R.layout.tab_xxgk_activity);
		assertEquals("你有" + served().size() + "条未读通知!", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(served().get(0).get("title"), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The same check refreshes the home tab, whose first row must show the newest notice.
		AppHost.waitFor(() -> text(home, R.id.xxgk_smg0_title).equals(served().get(0).get("title")), 5000);

		// The PendingIntent's saved intent shows what tapping the notification opens.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ItemTongZhiZhongXin.class.getName(), tap.getComponent().getClassName());
		ItemTongZhiZhongXin center = Robolectric.buildActivity(ItemTongZhiZhongXin.class, tap).setup().get();
		// Opening the center cancels the notification.
		assertNull(shadowOf(nm).getNotification(R.layout.tab_xxgk_activity));

		push().addNotice("停电通知", "http://www.app-site.example/notice/power.html");
		app.getSharedPreferences("iBTBU", 0).edit().putInt("CheckedPushListTime", -2).commit();
		AppHost.waitFor(() -> shadowOf(nm).getNotification(R.layout.tab_xxgk_activity) != null, 10000);
		n = shadowOf(nm).getNotification(R.layout.tab_xxgk_activity);
		assertEquals("你有" + served().size() + "条未读通知!", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// After another notice is added, the count grows and the text names the new notice, the
		// newest.
		assertEquals("停电通知", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Marking all read leaves none unread, so the next check must cancel the notification.
		center.findViewById(R.id.tab_top_right_btt).performClick();
		app.getSharedPreferences("iBTBU", 0).edit().putInt("CheckedPushListTime", -2).commit();
		AppHost.waitFor(() -> shadowOf(nm).getNotification(R.layout.tab_xxgk_activity) == null, 10000);
	}

	private static PushPart push() {
		return AppHost.server().part(PushPart.class);
	}

	/** The served notices, newest first. */
	private static List<Map<String, Object>> served() {
		List<Map<String, Object>> list = push().notices();
		// Descending id order puts the newest notice at index 0, matching the top row of each
		// screen.
		list.sort(Comparator.comparing((Map<String, Object> n) -> (Long) n.get("id")).reversed());
		return list;
	}

	private static TabXXGKActivity home() {
		ExampleActivity tabs = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// The home tab is the current activity right after the tab activity's setup.
		return (TabXXGKActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** Opens the center and waits until it lists every served notice. */
	private ItemTongZhiZhongXin center() {
		ItemTongZhiZhongXin center = Robolectric.buildActivity(ItemTongZhiZhongXin.class).setup().get();
		// The count is read from the server once; the wait ends when the adapter has that many
		// rows, after the center has fetched and stored them.
		int count = push().notices().size();
		AppHost.waitFor(() -> center.getListView().getAdapter().getCount() == count, 10000);
		return center;
	}

	private TongZhiActivity open(int localUid) {
		// The localUid extra alone picks the notice the page shows.
		return Robolectric.buildActivity(TongZhiActivity.class, new Intent(app, TongZhiActivity.class).putExtra("localUid", localUid))
				.setup().get();
	}

	private static String loaded(TongZhiActivity page) {
		// The last URL passed to loadUrl, null when the page loaded none.
		return shadowOf((WebView) page.findViewById(R.id.item_tongyongweb_webView)).getLastLoadedUrl();
	}

	private static String title(ListView list, int i) {
		// Builds a row view from the adapter without a recycled view, so the title can be read
		// without a layout pass.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tab_xxgk_listview_item_title)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
