/*
 * Covers the splash hand-over and the main tab screen. Each test calls AppHost.phone() for a fresh
 * phone, builds the activity under test and reads its state through Robolectric shadows.
 * assertTitles compares each tab's label with the expected string resources. The qualifiers on two
 * tests fix the screen width that decides between full and short tab titles.
 */
package cn.edu.pelravio.ibtbu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import cn.edu.pelravio.ibtbu.activity.ExampleActivity;
import cn.edu.pelravio.ibtbu.activity.tab.TabXXGKActivity;
import cn.edu.pelravio.ibtbu.host.AppHost;
import cn.edu.pelravio.ibtbu.service.BgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The launch and the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashStartsTheServiceAndHandsOverToTheTabsAfterTwoSeconds() {
		Application app = AppHost.phone();
		long start = System.currentTimeMillis();
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The service is started during setup, before the splash hands over.
		assertEquals(BgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		// The test polls instead of advancing a clock, so the elapsed time is real wall time and
		// must reach two seconds before the tabs start.
		AppHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 5000);
		assertFalse(System.currentTimeMillis() - start < 2000);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ExampleActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void fourTabsInOrderWithTheHomeTabShown() {
		AppHost.phone();
		ExampleActivity tabs = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// The tabs must appear in this order, with the home tab's TabXXGKActivity as the current
		// screen.
		assertTitles(tabs, R.string.tab_title_home, R.string.tab_jwcx_title, R.string.tab_swdl_title, R.string.tab_title_more);
		assertEquals(TabXXGKActivity.class, tabs.getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	@Config(qualifiers = "w300dp-h480dp-mdpi")
	public void screensNarrowerThan320PixelsGetTheShortTitles() {
		AppHost.phone();
		ExampleActivity tabs = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		assertTitles(tabs, R.string.tab_title_home, R.string.tab_jwcx_title_xiaoping, R.string.tab_swdl_title_xiaoping,
				R.string.tab_title_more);
	}

	@Test
	public void theChosenTabIsShownAtTheNextStart() {
		AppHost.phone();
		ActivityController<ExampleActivity> first = Robolectric.buildActivity(ExampleActivity.class).setup();
		first.get().getTabHost().setCurrentTab(3);
		// The first instance is taken through its full teardown so it can store the chosen tab,
		// which the next instance reads back.
		first.pause().stop().destroy();

		TabHost next = Robolectric.buildActivity(ExampleActivity.class).setup().get().getTabHost();
		assertEquals(3, next.getCurrentTab());
	}

	@Test
	public void theTabsLocationThreadEndsOnceItHasRun() {
		AppHost.phone();
		Robolectric.buildActivity(ExampleActivity.class).setup();
		// Frames from classes named ExampleActivity$… belong to the tabs' inner or anonymous
		// classes, including the location thread's code. The wait ends only when no live thread's
		// stack contains one.
		String thread = ExampleActivity.class.getName() + "$";
		AppHost.waitFor(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(s -> Arrays.stream(s).anyMatch(f -> f.getClassName().startsWith(thread))), 5000);
	}

	/**
	 * The tab count must match the expected titles exactly, so an extra or missing tab also fails.
	 */
	private static void assertTitles(ExampleActivity tabs, int... titles) {
		TabHost host = tabs.getTabHost();
		assertEquals(titles.length, host.getTabWidget().getTabCount());
		for (int i = 0; i < titles.length; i++) {
			TextView tv = (TextView) host.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tab_item_tv);
			assertEquals(tabs.getString(titles[i]), tv.getText().toString());
		}
	}
}
