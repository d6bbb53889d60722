package kr.lorlevia.smartstretch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class GameCallsTest extends AppTestBase {

	@Test
	public void sendEmailOpensTheMailComposerAddressedToIt() {
		ActivityController<smartstretch> game = launch();

		smartstretch.Jni_sendEmail("someone@example.com");
		idle();

		Intent mail = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:someone@example.com", mail.getDataString());
	}
}
