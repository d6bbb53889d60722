/*
 * Checks what launching does: the default reminder times are written to preferences and scheduled
 * daily, a saved time or a switched-off reminder is honoured, the reminder's extra reaches the
 * game, and a phone with no accelerometer is refused.
 */
package kr.lorlevia.smartstretch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTestBase {

	@Test
	public void launchSeedsTheThreeTimesAndSchedulesDailyReminders() {
		launch();

		assertEquals(Arrays.asList("Alarm_one 10:30 86400000", "Alarm_three 14:30 86400000", "Alarm_two 12:30 86400000"), reminders());
		// The defaults are written back to preferences as well, so alram3 holds 14:30 after
		// launch.
		assertEquals("14:30", app.getSharedPreferences("PrefName", 0).getString("alram3", ""));
		assertTrue(game().contains("gyroScopeUse false"));
		assertTrue(game().contains("inAppRestoreSuccess"));
	}

	@Test
	public void launchKeepsASavedTimeAndSkipsAReminderSwitchedOff() {
		// Seeded before launch so that launch reads them. The saved alram2 replaces 12:30, and
		// IsAlramOff3, kept in the other file localData, drops Alarm_three.
		app.getSharedPreferences("PrefName", 0).edit().putString("alram2", "7:05").commit();
		app.getSharedPreferences("localData", 0).edit().putBoolean("IsAlramOff3", true).commit();

		launch();

		assertEquals(Arrays.asList("Alarm_one 10:30 86400000", "Alarm_two 7:05 86400000"), reminders());
	}

	@Test
	public void openedFromTheReminderTellsTheGameToSaveTheExerciseTime() {
		launch(new Intent(app, smartstretch.class).putExtra("SERVICE", "EXERCISE"));

		assertTrue(game().contains("exerciseTimeSave"));
	}

	@Test
	public void withoutAccelerometerTheRefusalDialogClosesTheApp() {
		// Built by hand rather than with launch(), so the accelerometer feature stays off;
		// create() alone already shows the dialog.
		ActivityController<smartstretch> noAccelerometer = Robolectric.buildActivity(smartstretch.class).create();

		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(refusal).contains("Sorry"));
		click(refusal, DialogInterface.BUTTON_POSITIVE);

		// Yes both finishes the activity and tells the game gameEnd.
		assertTrue(noAccelerometer.get().isFinishing());
		assertTrue(game().contains("gameEnd"));
	}
}
