/*
 * Calls the static Jni_ and jni_ entry points that the native game uses and checks the Android
 * side of each: dialogs, started activities, banner views, window flags, vibration and the values
 * handed back as strings. Results of posted work are read only after idle().
 */
package kr.lorlevia.smartstretch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.inmobi.monetization.IMBanner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

public class GameCallsTest extends AppTestBase {

	@Test
	public void quitAsksFirstAndOnlyYesEndsTheGame() {
		launch();

		smartstretch.Jni_gameEnd();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The message is padded with a newline on each side.
		assertEquals("\nDo You Want to Quit?\n", message(ask));
		// No only dismisses the dialog; gameEnd must not be logged.
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ask.isShowing());
		assertFalse(game().contains("gameEnd"));

		// A second call asks again, and only yes logs gameEnd.
		smartstretch.Jni_gameEnd();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(game().contains("gameEnd"));
	}

	@Test
	public void openURLOpensThePage() {
		ActivityController<smartstretch> game = launch();

		smartstretch.Jni_openURL("http://example.com/stretch");

		Intent page = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://example.com/stretch", page.getDataString());
	}

	@Test
	public void sendEmailOpensTheMailComposerAddressedToIt() {
		ActivityController<smartstretch> game = launch();

		smartstretch.Jni_sendEmail("someone@example.com");
		// idle() runs before the started activity is read, so queued work has its chance to start
		// it.
		idle();

		Intent mail = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:someone@example.com", mail.getDataString());
	}

	@Test
	public void bothBannersShowAtTheirAdSizeAndLeaveTheScreenOnHide() {
		ActivityController<smartstretch> game = launch();

		smartstretch.jni_showAD(false);
		smartstretch.jni_showAdBig(true);
		idle();
		ViewGroup content = game.get().findViewById(android.R.id.content);
		// The test expects the children in call order: index 0 is the banner and index 1 is the
		// big one.
		IMBanner banner = (IMBanner) content.getChildAt(0);
		IMBanner big = (IMBanner) content.getChildAt(1);
		assertTrue(banner.isShown() && big.isShown());
		// The one child is the view that IMBanner.loadBanner adds.
		assertEquals(1, banner.getChildCount());
		assertEquals(1, big.getChildCount());
		float scale = game.get().getResources().getDisplayMetrics().density;
		// Sizes are dp converted to pixels with rounding: at density 1.5, 320 dp gives (int) 480.5
		// = 480, and 250 dp gives 375.
		assertEquals((int) (320 * scale + 0.5f), banner.getLayoutParams().width);
		assertEquals((int) (250 * scale + 0.5f), big.getLayoutParams().height);

		smartstretch.jni_hideAD();
		smartstretch.jni_hideAdBig();
		idle();
		assertEquals(0, banner.getChildCount());
		assertEquals(0, big.getChildCount());
		// Hiding empties each banner and also removes both banners from the content view.
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void idleKeepsTheScreenOnAndOffIdleLetsItGo() {
		ActivityController<smartstretch> game = launch();

		smartstretch.Jni_onIdle();
		idle();
		// FLAG_KEEP_SCREEN_ON is tested as one bit of the window flags, so other flags may be set
		// too.
		assertTrue((game.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		smartstretch.Jni_offIdle();
		idle();
		assertEquals(0, game.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void vibrateVibratesHalfASecond() {
		launch();

		smartstretch.Jni_vibrate();

		// getMilliseconds gives the duration of the last vibrate call.
		assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void deviceFactsComeFromTheManifestTheCountryAndTheOrientation() {
		ActivityController<smartstretch> game = launch();

		// With values 1, 2, 3, pitch is expected from the third value and roll from the second,
		// each as Float.toString text.
		game.get().onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[] {1f, 2f, 3f}).build());

		assertEquals("1.0", smartstretch.Jni_getAppVer());
		// The test expects the country of the default locale in lower case, which is us under
		// Robolectric's default en_US.
		assertEquals("us", smartstretch.Jni_getLanguage());
		assertEquals("3.0", smartstretch.Jni_getPitch());
		assertEquals("2.0", smartstretch.Jni_getRoll());
	}
}
