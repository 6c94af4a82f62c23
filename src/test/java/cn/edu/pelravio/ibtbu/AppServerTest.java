package cn.edu.pelravio.ibtbu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.activity.ExampleActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemDonateActivity;
import cn.edu.pelravio.ibtbu.activity.tab.TabXXGKActivity;
import cn.edu.pelravio.ibtbu.db.UploadInfoDBHelper;
import cn.edu.pelravio.ibtbu.db.UploadInfoOperate;
import cn.edu.pelravio.ibtbu.host.AppHost;
import cn.edu.pelravio.utils.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.AppServerPart;
import stubserver.WeatherPart;

/** The info upload, the weather and the sponsors. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {
	private static final String BEIJING = "北京|北京";

	@Test
	public void infoGoesOncePerVersionAndAgainWhenTheRecordSaysOtherwise() {
		Application app = AppHost.phone();
		List<Map<String, String>> infos = AppHost.server().part(AppServerPart.class).infos;
		int before = infos.size();
		new UploadInfoDBHelper(app, "ibtbu_db").getWritableDatabase().delete("UploadInfo", null, null);

		Robolectric.buildActivity(ExampleActivity.class).setup();
		AppHost.waitFor(() -> "2".equals(UploadInfoOperate.QueryData(app, "1.0")), 5000);
		assertEquals(before + 1, infos.size());
		assertEquals("1.0", infos.get(before).get("banbenhao"));

		Robolectric.buildActivity(ExampleActivity.class).setup();
		sleep(1000);
		assertEquals(before + 1, infos.size());

		UploadInfoOperate.UpdateRecord(app, "1.0", "0");
		Robolectric.buildActivity(ExampleActivity.class).setup();
		AppHost.waitFor(() -> infos.size() == before + 2 && "2".equals(UploadInfoOperate.QueryData(app, "1.0")), 5000);
	}

	@Test
	public void homeTabShowsTodaysWeatherAndPm25() {
		AppHost.phone();
		Map<String, Object> forecast = AppHost.server().part(WeatherPart.class).forecast(BEIJING, LocalDate.now());
		TabXXGKActivity home = homeTab();
		TextView riqi = home.findViewById(R.id.textView_riqi);
		AppHost.waitFor(() -> riqi.getVisibility() == View.VISIBLE, 5000);

		@SuppressWarnings("unchecked")
		Map<String, Object> today = (Map<String, Object>) ((List<Object>) forecast.get(BEIJING)).get(1);
		assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()), riqi.getText().toString());
		assertEquals(today.get("week"), text(home, R.id.textView_xingqi));
		assertEquals(today.get("nongli"), text(home, R.id.textView_nongli));
		assertEquals(today.get("temperature"), text(home, R.id.textView_wendu));
		assertEquals(today.get("climate"), text(home, R.id.textView_qinglang));
		assertEquals(today.get("wind"), text(home, R.id.textView_weifeng));
		@SuppressWarnings("unchecked")
		String pm = (String) ((Map<String, Object>) forecast.get("pm2d5")).get("pm2_5");
		TextView pmzhi = home.findViewById(R.id.textView_pmzhi);
		assertEquals(pm, pmzhi.getText().toString());
		int padding = pm.length() >= 3 ? 0 : DensityUtil.dip2px(home, pm.length() == 2 ? 7 : 14);
		assertEquals(padding, pmzhi.getPaddingRight());
	}

	@Test
	public void weatherStaysHiddenWhenTheAnswerLacksTheCity() {
		AppHost.phone();
		Map<String, Object> cities = AppHost.server().part(WeatherPart.class).cities;
		Object beijing = cities.remove(BEIJING);
		try {
			TabXXGKActivity home = homeTab();
			AppHost.waitFor(() -> ReflectionHelpers.getField(home, "weatherStr") != null, 5000);
			assertEquals(View.INVISIBLE, home.findViewById(R.id.textView_riqi).getVisibility());
		} finally {
			cities.put(BEIJING, beijing);
		}
	}

	@Test
	public void sponsorsListShowsTheServersSponsors() {
		AppHost.phone();
		List<Map<String, Object>> donors = AppHost.server().part(AppServerPart.class).donors;
		ListView list = sponsorsList();
		AppHost.waitFor(() -> list.getAdapter() != null, 5000);

		assertEquals(donors.size(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(donors.get(0).get("name"), text(row, R.id.item_donate_listview_item_name));
		assertEquals(donors.get(0).get("text"), text(row, R.id.item_donate_listview_item_text));
		assertEquals(donors.get(0).get("timestr"), text(row, R.id.item_donate_listview_item_time));
	}

	@Test
	public void sponsorsListIsEmptyWhenTheAnswerIsNoList() {
		AppHost.phone();
		AppServerPart appServer = AppHost.server().part(AppServerPart.class);
		appServer.down = true;
		try {
			ListView list = sponsorsList();
			AppHost.waitFor(() -> list.getAdapter() != null, 5000);
			assertEquals(0, list.getAdapter().getCount());
		} finally {
			appServer.down = false;
		}
	}

	/** The home tab as the app shows it first. */
	private static TabXXGKActivity homeTab() {
		ExampleActivity tabs = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		return (TabXXGKActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** The sponsors screen as reached from the More tab's row. */
	private static ListView sponsorsList() {
		ExampleActivity tabs = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		tabs.getTabHost().setCurrentTab(3);
		Activity more = tabs.getLocalActivityManager().getCurrentActivity();
		more.findViewById(R.id.item_donate).performClick();
		ItemDonateActivity donate = Robolectric.buildActivity(ItemDonateActivity.class,
				shadowOf(more).getNextStartedActivity()).setup().get();
		ListView list = donate.findViewById(android.R.id.list);
		assertNotNull(list);
		return list;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
