/*
 * Drives the campus map tab, the campus intro screen and the tabs' location tracking. AppHost
 * supplies the simulated phone and a stub server whose AppServerPart records each location upload.
 * Every test starts from phone(), which clears UserHelper's static location, upload flag and
 * stored location bean, because those statics outlive any activity and would carry over between
 * tests. Map tests click buttons on TabDTDHActivity and read the MapView center, and bubbleIntent
 * turns the bubble button into the ItemXQJSActivity intent that the intro tests build. Location
 * tests feed fixes through the shadow that gps() returns and poll with AppHost.waitFor, because
 * uploads and listener registration are not in place when setup() returns.
 */
package cn.edu.pelravio.ibtbu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.activity.ExampleActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemLuXianActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemXNXYActivity;
import cn.edu.pelravio.ibtbu.activity.item.ItemXQJSActivity;
import cn.edu.pelravio.ibtbu.activity.tab.TabDTDHActivity;
import cn.edu.pelravio.ibtbu.host.AppHost;
import cn.edu.pelravio.ibtbu.other.AppConstant.PointZuoBiao;
import cn.edu.pelravio.ibtbu.other.UserHelper;
import cn.edu.pelravio.utils.MapUtils;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServerPart;

/** Map navigation, the campus intro with its route and virtual campus, and the phone's location. */
@RunWith(RobolectricTestRunner.class)
public class CampusMapTest {
	/**
	 * The shadow of this Application records every activity started and service stopped from any
	 * screen in the test, so each assertion on it consumes one entry.
	 */
	private Application app;

	/**
	 * A location left by an earlier test would make the no-location test center the map instead of
	 * toasting. A leftover upload flag or bean would suppress the one-time upload that the
	 * location tests wait for.
	 */
	@Before
	public void phone() {
		app = AppHost.phone();
		UserHelper.setUserLocation(null);
		UserHelper.setWeiZhiShangChuan(false);
		UserHelper.setmWeiZhiBean(null);
	}

	@Test
	public void mapFromTheHomeShortcutSwitchesCampusModeAndPlaceAndOpensTheIntro() {
		// The first pager image on the home tab is the map shortcut. Its started intent is checked
		// and then reused to build the map, so the map opens exactly as the shortcut launches it.
		ExampleActivity tabs = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.view_pager_item_img0).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(TabDTDHActivity.class.getName(), next.getComponent().getClassName());
		TabDTDHActivity map = Robolectric.buildActivity(TabDTDHActivity.class, next).setup().get();
		MapView view = map.findViewById(R.id.bmapsView);
		// assertSame rather than assertEquals: the center must be the PointZuoBiao constant
		// itself, not merely a point with equal coordinates.
		assertSame(PointZuoBiao.fuchengluPoint, view.getCenter());
		assertEquals("阜成路校区介绍", text(map, R.id.map_bubbleTitle));
		// The popup text must wrap its content; a fixed or match-parent width fails here.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, map.findViewById(R.id.popuptext).getLayoutParams().width);

		// Switching campus moves the center, retitles the bubble and changes the XiaoQu extra the
		// bubble sends: LX for this campus, FCL for the other. bubbleIntent clicks again each
		// time, so each check reads a fresh intent.
		map.findViewById(R.id.tab_dtdh_btt_hlx).performClick();
		assertSame(PointZuoBiao.liangxiangPoint, view.getCenter());
		assertEquals("良乡校区介绍", text(map, R.id.map_bubbleTitle));
		assertEquals("LX", bubbleIntent(map).getStringExtra("XiaoQu"));
		map.findViewById(R.id.tab_dtdh_btt_hfcl).performClick();
		assertSame(PointZuoBiao.fuchengluPoint, view.getCenter());
		assertEquals("FCL", bubbleIntent(map).getStringExtra("XiaoQu"));

		// The top-left label always names the mode a click would switch to. It shows the satellite
		// label while street view is on and the street label once satellite is on.
		TextView mode = map.findViewById(R.id.tab_top_left_btt);
		assertEquals("卫星", mode.getText().toString());
		mode.performClick();
		assertTrue(view.isSatellite());
		assertEquals("街区", mode.getText().toString());
		mode.performClick();
		assertFalse(view.isSatellite());
		assertEquals("卫星", mode.getText().toString());

		// With a fix stored in UserHelper, the my-position button recenters the map. E6 values are
		// degrees times one million, so 39.9 + 0.006 = 39.906 becomes 39906000, and the delta of 1
		// absorbs floating rounding.
		UserHelper.setUserLocation(at(39.9, 116.3));
		map.findViewById(R.id.tab_dtdh_btt_wdwz).performClick();
		// the map's coordinates are the phone's plus 0.006 degrees on both axes
		assertEquals(39906000, view.getCenter().getLatitudeE6(), 1);
		assertEquals(116306000, view.getCenter().getLongitudeE6(), 1);
		// The top-right button closes the map screen.
		map.findViewById(R.id.tab_top_right_btt).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void withoutALocationMyPlaceToastsAndNoRouteStarts() {
		// Built without the shortcut intent. phone() has cleared UserHelper's location, so the
		// my-position button only toasts and the center stays on the default campus.
		TabDTDHActivity map = Robolectric.buildActivity(TabDTDHActivity.class).setup().get();
		map.findViewById(R.id.tab_dtdh_btt_wdwz).performClick();
		assertEquals("暂时无法获取您的位置", ShadowToast.getTextOfLatestToast());
		assertSame(PointZuoBiao.fuchengluPoint, ((MapView) map.findViewById(R.id.bmapsView)).getCenter());

		// A null start makes getLuXian toast and return without starting a route screen.
		MapUtils.getLuXian(map, null, PointZuoBiao.fuchengluDaoHangPoint, true, true);
		assertEquals("无法获取您的位置，暂时不能导航", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void aRouteFromAMapPointTakesTheOffsetOffItsStartOnly() {
		// The 0.006 offset is removed from the start point only. 39931532 E6 is 39.931532, and
		// minus 0.006 that is about 39.92553, which appears as 39.925533. Likewise 116.320736
		// becomes 116.31474. The campus destination keeps its own coordinates, and the URL travels
		// in the luXianUrl extra.
		TabDTDHActivity map = Robolectric.buildActivity(TabDTDHActivity.class).setup().get();
		MapUtils.getLuXian(map, new GeoPoint(39931532, 116320736), PointZuoBiao.liangxiangDaoHangPoint, true, true);
		assertEquals("http://ditu.google.cn/maps?f=d&source=s_d&saddr=39.925533,116.31474&daddr=39.719807,116.16666&hl=zh",
				shadowOf(map).getNextStartedActivity().getStringExtra("luXianUrl"));
	}

	@Test
	public void campusIntroShowsTheCampusAndOpensItsRouteAndVirtualCampus() {
		// Selecting the second campus first makes the bubble intent carry XiaoQu LX. The intro's
		// picture, title, texts and route button all follow that extra.
		TabDTDHActivity map = Robolectric.buildActivity(TabDTDHActivity.class).setup().get();
		map.findViewById(R.id.tab_dtdh_btt_hlx).performClick();
		ItemXQJSActivity intro = Robolectric.buildActivity(ItemXQJSActivity.class, bubbleIntent(map)).setup().get();
		ImageView picture = intro.findViewById(R.id.item_xqjs_img);
		// getCreatedFromResId proves the picture was inflated from the LX drawable resource.
		assertEquals(R.drawable.item_xqjs_lx, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals("良乡校区介绍", text(intro, R.id.item_top_center));
		assertEquals(intro.getString(R.string.item_xqjs_jieshao_text_lx), text(intro, R.id.item_xqjs_jieshao_text));
		assertEquals(intro.getString(R.string.item_xqjs_chengche_text_lx), text(intro, R.id.item_xqjs_chengche_text));
		assertEquals("到阜成路校区的线路", text(intro, R.id.item_xqjs_daohang_btt));

		// The route button plans from this campus to the other one. The route screen loads the
		// built URL into its WebView, and here no offset is taken off either point.
		intro.findViewById(R.id.item_xqjs_daohang_btt).performClick();
		Intent route = shadowOf(intro).getNextStartedActivity();
		assertEquals(ItemLuXianActivity.class.getName(), route.getComponent().getClassName());
		ItemLuXianActivity luXian = Robolectric.buildActivity(ItemLuXianActivity.class, route).setup().get();
		assertEquals("http://ditu.google.cn/maps?f=d&source=s_d&saddr=39.719807,116.16666&daddr=39.923943,116.31456&hl=zh",
				shadowOf((WebView) luXian.findViewById(R.id.item_normal2_webView)).getLastLoadedUrl());

		// The top-right button opens the virtual campus for the same campus.
		assertEquals("虚拟校园", text(intro, R.id.item_top_right_btt));
		intro.findViewById(R.id.item_top_right_btt).performClick();
		Intent virtual = shadowOf(intro).getNextStartedActivity();
		assertEquals(ItemXNXYActivity.class.getName(), virtual.getComponent().getClassName());
		ItemXNXYActivity campus = Robolectric.buildActivity(ItemXNXYActivity.class, virtual).setup().get();
		assertEquals("虚拟良乡", text(campus, R.id.item_top_center));
		WebView web = campus.findViewById(R.id.item_xnxy_webView);
		assertEquals("http://3dmap.pelravio.edu.cn", shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView loads nothing, so the client's callbacks are invoked by hand. When
		// the page finishes, the screen loads a javascript: URL that moves the 3D view to this
		// campus.
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, "http://3dmap.pelravio.edu.cn", null);
		client.onPageFinished(web, "http://3dmap.pelravio.edu.cn");
		assertEquals("javascript:LN('5772','9404','良乡校区');", shadowOf(web).getLastLoadedUrl());
		assertFalse(campus.isFinishing());
		// A page start on any other host finishes both the virtual campus screen and the intro
		// that opened it.
		client.onPageStarted(web, "http://m.pelravio.edu.cn/", null);
		assertTrue(campus.isFinishing());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void withoutANetworkTheRouteButtonExplainsAndOpensNothing() {
		// With no active network the route button shows an alert instead of starting the route
		// screen. The intro intent is therefore built directly with XiaoQu FCL rather than through
		// the map.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Intent fcl = new Intent(app, ItemXQJSActivity.class).putExtra("XiaoQu", "FCL");
		ItemXQJSActivity intro = Robolectric.buildActivity(ItemXQJSActivity.class, fcl).setup().get();
		intro.findViewById(R.id.item_xqjs_daohang_btt).performClick();
		assertEquals(intro.getString(R.string.wlts_daohang_str),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(intro).getNextStartedActivity());
	}

	@Test
	public void theNewestLocationIsKeptWhileTheTabsAreShownAndTheFirstIsUploadedOnce() {
		((SharedApplication) app).SaveJWCXUserInfo("1001010101", "pw", "");
		// gps() enables the GPS provider and seeds a last known fix, which the tabs take as their
		// first location before any simulated update.
		ShadowLocationManager locations = gps(at(39.93, 116.32));
		AppServerPart server = AppHost.server().part(AppServerPart.class);
		// Counting from the current size keeps the assertions independent of uploads that other
		// tests left on the shared stub server.
		int before = server.locations.size();
		ActivityController<ExampleActivity> tabs = Robolectric.buildActivity(ExampleActivity.class).setup();
		// The test waits for the listener as well as the upload, because simulateLocation reaches
		// only registered listeners.
		AppHost.waitFor(() -> server.locations.size() > before && !locations.getLocationUpdateListeners().isEmpty(), 10000);
		Map<String, String> upload = server.locations.get(before);
		// The upload carries the device id, the student number saved above, and longitude and
		// latitude as decimal strings.
		assertEquals("9774d56d682e549c", upload.get("biaoshiid"));
		assertEquals("1001010101", upload.get("xuehao"));
		assertEquals("116.32", upload.get("jingdu"));
		assertEquals("39.93", upload.get("weidu"));

		// While the tabs are resumed, each fix replaces UserHelper's location. The fix at 40.0
		// sent after pause() is not stored, and after resume() updates arrive again.
		locations.simulateLocation(at(39.72, 116.17));
		AppHost.waitFor(() -> UserHelper.getUserLocation().getLatitude() == 39.72, 5000);
		tabs.pause();
		locations.simulateLocation(at(40.0, 116.4));
		AppHost.waitFor(() -> true, 0);
		assertEquals(39.72, UserHelper.getUserLocation().getLatitude(), 0);
		tabs.resume();
		locations.simulateLocation(at(39.8, 116.2));
		AppHost.waitFor(() -> UserHelper.getUserLocation().getLatitude() == 39.8, 5000);
		// The bean still holds the first fix and the server gained exactly one record: only the
		// first location is uploaded, and later fixes only refresh UserHelper.
		assertEquals(39.93, UserHelper.getmWeiZhiBean().getWeidu(), 0);
		assertEquals(before + 1, server.locations.size());
	}

	@Test
	public void aLocationFoundWithoutWifiIsUploadedWhenWifiIsBack() {
		// With Wi-Fi off, the first fix is kept as the bean but not uploaded, and the upload flag
		// stays false.
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(false);
		ShadowLocationManager locations = gps(at(39.93, 116.32));
		AppServerPart server = AppHost.server().part(AppServerPart.class);
		int before = server.locations.size();
		Robolectric.buildActivity(ExampleActivity.class).setup();
		AppHost.waitFor(() -> UserHelper.getmWeiZhiBean() != null && !UserHelper.isWeiZhiShangChuan()
				&& !locations.getLocationUpdateListeners().isEmpty(), 10000);
		assertEquals(before, server.locations.size());

		// Once Wi-Fi is back, the next fix triggers the pending upload, and it sends that new
		// fix's latitude, not the one found offline.
		wifi.setWifiEnabled(true);
		locations.simulateLocation(at(39.72, 116.17));
		AppHost.waitFor(() -> server.locations.size() > before, 10000);
		assertEquals("39.72", server.locations.get(before).get("weidu"));
	}

	/**
	 * Returns the shadow so tests can inspect listeners and simulate later fixes.
	 */
	private ShadowLocationManager gps(Location last) {
		ShadowLocationManager shadow = shadowOf(app.getSystemService(LocationManager.class));
		shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
		return shadow;
	}

	private static Location at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	/**
	 * getNextStartedActivity consumes the intent, so every call clicks the bubble again to produce
	 * a new one.
	 */
	private static Intent bubbleIntent(TabDTDHActivity map) {
		map.findViewById(R.id.map_bubblebtn).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(ItemXQJSActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
