/*
 * Checks what smartstretch tells the game about billing, using a BillingService that answers
 * inside each call: an unpaid purchase, a purchase the test marks as bought, and a restore
 * followed by an error code.
 */
package kr.lorlevia.smartstretch;

import static org.junit.Assert.assertEquals;

import com.android.billing.BillingService;
import com.android.billing.BillingService.RestoreTransactions;
import com.android.billing.Consts.ResponseCode;
import com.android.billing.ResponseHandler;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class BillingTest extends AppTestBase {

	@Test
	public void aPurchaseThatIsNotPaidFails() {
		launch();
		ShadowLog.clear();

		smartstretch.Jni_inApp("w001");

		assertEquals(Arrays.asList("inAppFailed"), game());
	}

	@Test
	public void aBoughtProductEndsThePurchaseAndIsReportedByItsId() {
		launch();
		ShadowLog.clear();
		// This must come before the purchase; without it the service answers RESULT_ERROR.
		BillingService.setBought("s002");

		smartstretch.Jni_inApp("s002");

		assertEquals(Arrays.asList("inAppProcessEnd", "inAppSuccess s002"), game());
	}

	@Test
	public void aRestoreSucceedsAndAnErrorCodeFailsIt() {
		launch();
		ShadowLog.clear();

		smartstretch.Jni_inAppRestore();
		// Hands an error for a made-up restore with start id 2 straight to the registered
		// observer, which the test expects to log inAppRestoreFailed after the success.
		ResponseHandler.responseCodeReceived(new RestoreTransactions(2), ResponseCode.RESULT_ERROR);

		assertEquals(Arrays.asList("inAppRestoreSuccess", "inAppRestoreFailed"), game());
	}
}
