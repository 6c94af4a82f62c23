/*
 * Checks how the user leaves the app from the More tab. The back dialog offers background run,
 * exit and cancel, and exit may first ask whether to go offline. startTabs builds the tabs, waits
 * until SharedApplication holds the background service, then selects tab 3, so every test starts
 * with the service running. backDialogChoose opens the dialog and picks a row. assertExited states
 * what any exit must do: cancel every alarm, stop BgService and start the home screen.
 */
package cn.edu.pelravio.ibtbu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.edu.pelravio.ibtbu.activity.ExampleActivity;
import cn.edu.pelravio.ibtbu.host.AppHost;
import cn.edu.pelravio.ibtbu.service.BgService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Leaving the app: Back on a tab, background run, exit with and without the offline question. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
	private Application app;
	private SharedApplication appCtx;
	private ExampleActivity tabs;

	@Before
	public void startTabs() {
		app = AppHost.phone();
		appCtx = (SharedApplication) app;
		tabs = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// The service reference is set only after setup() returns. The exit assertions need the
		// service in place, or stopping it could not be observed.
		AppHost.waitFor(() -> appCtx.GetBGService() != null, 5000);
		tabs.getTabHost().setCurrentTab(3);
	}

	@Test
	public void backgroundRunPutsTheNotificationUpAndFinishesTheTabs() {
		backDialogChoose(0);
		// The notification is posted under the id R.layout.main.
		assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(R.layout.main));
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void exitWhileLoggedInAsksFirstAndYesClosesTheServiceAndGoesHome() {
		setLoggedIn(); // the confirm flag is set until the user clears it
		// An alarm is already scheduled here, so the empty-alarm check in assertExited proves that
		// the exit cancelled it.
		assertFalse(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
		backDialogChoose(1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// While the confirm dialog is open, nothing has been started or stopped yet.
		assertNull(shadowOf(app).getNextStartedActivity());

		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertExited();
	}

	@Test
	public void noStaysAndTheNeverAskAgainBoxMakesTheNextExitImmediate() {
		setLoggedIn();
		backDialogChoose(1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) ((ViewGroup) shadowOf(confirm).getView()).getChildAt(1)).performClick();
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(confirm.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStoppedService());
		assertFalse(appCtx.GetIsConfirmOfflineWhenExit());

		// The flag is now false, so the second exit skips the question and leaves at once.
		backDialogChoose(1);
		assertExited();
	}

	@Test
	public void cancelStaysAndExitWhenNotLoggedInIsImmediate() {
		// Row 2 cancels. Row 1 without the isLogin preference exits with no confirmation.
		backDialogChoose(2);
		assertFalse(tabs.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNotNull(appCtx.GetBGService());

		backDialogChoose(1);
		assertExited();
	}

	/** Back on the More tab, then a row of the back dialog. */
	private void backDialogChoose(int item) {
		// Back is sent to the activity the tab currently shows, because that activity is the one
		// that opens the back dialog.
		tabs.getLocalActivityManager().getCurrentActivity().onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tabs.getString(R.string.back_dialog_title), shadowOf(dialog).getTitle().toString());
		shadowOf(dialog).clickOnItem(item);
	}

	private void setLoggedIn() {
		// Writes the isLogin flag directly into the iBTBU preferences, which decides whether exit
		// asks first.
		app.getSharedPreferences("iBTBU", 0).edit().putBoolean("isLogin", true).commit();
	}

	private void assertExited() {
		assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
		// Each exit is expected to stop exactly BgService, and it must be the next service stop
		// recorded.
		assertEquals(BgService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}
}
