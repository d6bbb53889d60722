package kr.lorlevia.smartstretch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;

public class ReminderTest extends AppTestBase {

	@Test
	public void afterARebootOnlyTheRemindersSwitchedOnComeBack() {
		app.getSharedPreferences("PrefName", 0).edit().putString("alram1", "10:30").putString("alram2", "12:30").putString("alram3", "14:30").commit();
		app.getSharedPreferences("localData", 0).edit().putBoolean("IsAlramOff2", true).commit();

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();

		assertEquals(Arrays.asList("Alarm_one 10:30 86400000", "Alarm_three 14:30 86400000"), reminders());
	}
}
