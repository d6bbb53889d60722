/*
 * A JUnit test with no assertions: it passes unless the launch throws, and its output is the
 * sorted list from AppTestBase.reminders().
 */
package kr.lorlevia.smartstretch;

import android.content.Intent;

import org.junit.Test;

/**
 * The start: launches the app in Robolectric as Android's launcher does, on a phone that has an
 * accelerometer, then prints each reminder that it scheduled. Run it as the README says.
 */
public class Start extends AppTestBase {

	@Test
	public void launchAndPrintReminders() {
		// The MAIN intent with the LAUNCHER category carries no SERVICE extra, as in an ordinary
		// start.
		launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, smartstretch.class));

		System.out.println("Reminders scheduled (receiver, first time, interval in ms):");
		for (String reminder : reminders()) System.out.println("  " + reminder);
	}
}
