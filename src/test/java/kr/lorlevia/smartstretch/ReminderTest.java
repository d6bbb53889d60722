/*
 * Fires the scheduled reminders by hand and checks what they post: notification 1234 with its
 * title, text, sound and vibration, plus a toast when the app is paused or a popup when it is in
 * front. It also checks the sound and vibration switches, the saved times, when each reminder
 * first goes off, switching reminders off and on, and rescheduling after a reboot. One test
 * changes the process-wide default locale, so it is restored after every test.
 */
package kr.lorlevia.smartstretch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ReminderTest extends AppTestBase {

	/**
	 * One day in ms, 86400000, which is the interval expected for every reminder.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;
	/**
	 * Captured when the test instance is made, before any test body changes it.
	 */
	final Locale before = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	/** The first scheduled reminder goes off, as AlarmManager would fire it; returns what it posted. */
	Notification fire() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Sends the PendingIntent of the first alarm in the list, as AlarmManager would at its
		// time. idle() lets the broadcast reach its receiver before the notification is read.
		shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
		idle();
		// getNotification gives null if nothing was posted under 1234.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1234);
	}

	@Test
	public void aReminderWhileTheAppIsAwayPostsTheNotificationAndAToast() throws Exception {
		// pause() puts the app in the background, which is expected to choose the toast over the
		// popup.
		launch().pause();

		Notification reminder = fire();

		assertEquals("스마트 스트레칭을 시작하겠습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("스마트스트래칭", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("스마트 스트레칭을 시작하겠습니다.", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// alram_us is the sound under the default locale; a Korean locale gets alram_kr.
		assertEquals("android.resource://kr.lorlevia.smartstretch/" + R.raw.alram_us, reminder.sound.toString());
		// Android reads the pattern as wait 0 ms, buzz 100, wait 200, buzz 300.
		assertArrayEquals(new long[] {0, 100, 200, 300}, reminder.vibrate);
		assertTrue((reminder.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(smartstretch.class.getName(), tap.getComponent().getClassName());
		// A tap relaunches smartstretch with SERVICE set to EXERCISE, the extra that LaunchTest
		// sees become exerciseTimeSave.
		assertEquals("EXERCISE", tap.getStringExtra("SERVICE"));
	}

	@Test
	public void aReminderWhileTheAppIsInFrontShowsThePopupWhoseYesStartsTheExercise() throws Exception {
		launch();

		fire();

		assertNull(ShadowToast.getLatestToast());
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("\nWe will now start smart stretching.\n", message(popup));
		click(popup, DialogInterface.BUTTON_POSITIVE);
		assertTrue(game().contains("exerciseStart"));
	}

	@Test
	public void aKoreanPhoneGetsTheKoreanPopupAndSoundAndItsNoStartsNothing() throws Exception {
		// Set before launch so that the app and the receiver both see it; restoreLocale undoes it.
		Locale.setDefault(Locale.KOREA);
		launch();

		Notification reminder = fire();

		assertEquals("android.resource://kr.lorlevia.smartstretch/" + R.raw.alram_kr, reminder.sound.toString());
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("\n스마트 스트레칭을 시작하겠습니다.\n", message(popup));
		click(popup, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(popup.isShowing());
		assertFalse(game().contains("exerciseStart"));
	}

	@Test
	public void soundAndVibrationSwitchesApplyToTheNextReminder() throws Exception {
		launch();

		// The switches take effect on the next reminder without a relaunch.
		smartstretch.Jni_setNotiSoundOff();
		smartstretch.Jni_setNotiVibrateOff();
		Notification quiet = fire();
		// Off means no sound URI and no pattern at all, not empty ones.
		assertNull(quiet.sound);
		assertNull(quiet.vibrate);

		smartstretch.Jni_setNotiSoundOn();
		smartstretch.Jni_setNotiVibrateOn();
		Notification loud = fire();
		assertEquals("android.resource://kr.lorlevia.smartstretch/" + R.raw.alram_us, loud.sound.toString());
		assertArrayEquals(new long[] {0, 100, 200, 300}, loud.vibrate);
	}

	/**
	 * Works on a clone, so now is left unchanged. add rolls past midnight, so at 23:40 one hour
	 * later gives 0:40, with the hour unpadded as in reminders().
	 */
	static String hourMinute(Calendar now, int hoursLater) {
		Calendar at = (Calendar) now.clone();
		at.add(Calendar.HOUR_OF_DAY, hoursLater);
		return String.format("%d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
	}

	@Test
	public void savedTimesComeBackAndEachReminderFirstFiresAtItsNextOccurrence() {
		launch();
		Calendar now = Calendar.getInstance();
		// passed is an hour ago, so its next occurrence is tomorrow, and ahead falls later today.
		// Near midnight the roles can swap, but both times still fall within the next day.
		String passed = hourMinute(now, -1);
		String ahead = hourMinute(now, 1);

		smartstretch.Jni_saveAlram(1, passed);
		smartstretch.Jni_saveAlram(2, ahead);
		smartstretch.Jni_saveAlram(3, "9:05");
		assertEquals(Arrays.asList(passed, ahead, "9:05"),
				Arrays.asList(smartstretch.Jni_loadAlram(1), smartstretch.Jni_loadAlram(2), smartstretch.Jni_loadAlram(3)));

		// One call is expected to reschedule all three reminders with their new times, which the
		// loop and the list below check.
		smartstretch.Jni_setAlarm(1);

		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			// wait is measured from now, taken before scheduling: about 3600000 for the time an
			// hour ahead and about 82800000 for the time an hour past, both within (0, DAY].
			long wait = alarm.getTriggerAtMs() - now.getTimeInMillis();
			assertTrue("first fire within the next day: " + wait, wait > 0 && wait <= DAY);
		}
		assertEquals(Arrays.asList("Alarm_one " + passed + " " + DAY, "Alarm_three 9:05 " + DAY, "Alarm_two " + ahead + " " + DAY), reminders());
	}

	@Test
	public void switchingARemindersOffAndOnIsSavedAndReschedules() {
		launch();

		// Saves IsAlramOff2 as true and removes only Alarm_two.
		smartstretch.Jni_cancelAlarm(2);
		assertTrue(app.getSharedPreferences("localData", 0).getBoolean("IsAlramOff2", false));
		assertEquals(Arrays.asList("Alarm_one 10:30 86400000", "Alarm_three 14:30 86400000"), reminders());

		// cancelAlarm clears every reminder, and setAlarm brings back only those that are not
		// switched off.
		smartstretch.cancelAlarm(app);
		assertEquals(Arrays.asList(), reminders());
		smartstretch.setAlarm(app);
		assertEquals(Arrays.asList("Alarm_one 10:30 86400000", "Alarm_three 14:30 86400000"), reminders());

		// Clears the switch and restores Alarm_two at its default 12:30.
		smartstretch.Jni_setAlarm(2);
		assertFalse(app.getSharedPreferences("localData", 0).getBoolean("IsAlramOff2", true));
		assertEquals(Arrays.asList("Alarm_one 10:30 86400000", "Alarm_three 14:30 86400000", "Alarm_two 12:30 86400000"), reminders());
	}

	@Test
	public void afterARebootOnlyTheRemindersSwitchedOnComeBack() {
		// No launch here: the times are seeded directly, so the boot receiver has something to
		// read, and Alarm_two is switched off.
		app.getSharedPreferences("PrefName", 0).edit().putString("alram1", "10:30").putString("alram2", "12:30").putString("alram3", "14:30").commit();
		app.getSharedPreferences("localData", 0).edit().putBoolean("IsAlramOff2", true).commit();

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();

		assertEquals(Arrays.asList("Alarm_one 10:30 86400000", "Alarm_three 14:30 86400000"), reminders());
	}
}
