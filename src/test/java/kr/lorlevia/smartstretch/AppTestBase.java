/*
 * Base class that every test extends, run by Robolectric on the shared application context. launch
 * turns on the accelerometer feature and then drives smartstretch through its lifecycle until its
 * window is visible. The other helpers read results back: a dialog's text, the messages logged
 * under the tag "game" in order, and each scheduled alarm as one line that can be sorted. Launch
 * itself logs calls, so tests that only want what comes after it clear the log first.
 */
package kr.lorlevia.smartstretch;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: the launch of the app, what the game was told, the reminders scheduled. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	final Context app = RuntimeEnvironment.getApplication();

	/** Launches smartstretch as Android does (its window shown after resume), on a phone with an accelerometer. */
	ActivityController<smartstretch> launch(Intent intent) {
		// This must be set before create(): without the feature the app shows its refusal dialog
		// instead, as LaunchTest checks.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
		// visible() attaches the window, which the isShown checks on the banners need.
		return Robolectric.buildActivity(smartstretch.class, intent).create().start().postCreate(null).resume().visible();
	}

	ActivityController<smartstretch> launch() {
		return launch(new Intent(app, smartstretch.class));
	}

	static void idle() {
		// Runs the tasks queued on the main looper, so that posted work is finished before a test
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of a dialog of the app's, which each sets as its view. */
	static String message(AlertDialog dialog) {
		// This throws ClassCastException if the dialog's view is not a TextView.
		return ((TextView) shadowOf(dialog).getView()).getText().toString();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** What the native game was told, in order (the game stand-in logs each call under "game"). */
	static List<String> game() {
		List<String> told = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) told.add(item.msg);
		return told;
	}

	/** "receiver first-time interval" of each scheduled reminder, e.g. "Alarm_one 10:30 86400000", sorted. */
	List<String> reminders() {
		List<String> found = new ArrayList<String>();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			Calendar at = Calendar.getInstance();
			at.setTimeInMillis(alarm.getTriggerAtMs());
			// The class name loses its package prefix, so kr.lorlevia.smartstretch.Alarm_two
			// becomes Alarm_two. The hour is not padded, so 7:05 stays 7:05.
			found.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().replace("kr.lorlevia.smartstretch.", "")
					+ String.format(" %d:%02d %d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), alarm.getIntervalMs()));
		}
		// Sorting makes the order of scheduling irrelevant, and Alarm_three sorts before
		// Alarm_two.
		Collections.sort(found);
		return found;
	}
}
