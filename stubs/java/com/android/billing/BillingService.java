// Stand-in for the Android Market in-app billing service, which cannot be reached here. It answers
// at once through ResponseHandler: billing is supported, a purchase is not paid (RESULT_ERROR),
// a restore succeeds with nothing bought. Only a test's own call to setBought makes it report a
// product as bought.
package com.android.billing;

import android.content.Context;

import com.android.billing.Consts.PurchaseState;
import com.android.billing.Consts.ResponseCode;

import java.util.HashSet;
import java.util.Set;

public class BillingService {

	private static final Set<String> bought = new HashSet<String>();
	private static int lastStartId = 0;

	public static class RequestPurchase {
		public final String mProductId;

		RequestPurchase(String productId) {
			mProductId = productId;
		}
	}

	public static class RestoreTransactions {
		private final int startId;

		public RestoreTransactions(int startId) {
			this.startId = startId;
		}

		public int getStartId() {
			return startId;
		}
	}

	/** For tests only: the store reports this product as bought from now on. */
	public static void setBought(String productId) {
		bought.add(productId);
	}

	/**
	 * Ignores the context here, unlike the billing sample's service.
	 */
	public void setContext(Context context) {
	}

	public boolean checkBillingSupported() {
		ResponseHandler.checkBillingSupportedResponse(true, "inapp");
		return true;
	}

	/**
	 * Answers before returning, on the caller's thread; the real service sends the request to the
	 * market app, whose replies arrive later.
	 */
	public boolean requestPurchase(String productId, String itemType, String developerPayload) {
		RequestPurchase request = new RequestPurchase(productId);
		if (!bought.contains(productId)) {
			ResponseHandler.responseCodeReceived(request, ResponseCode.RESULT_ERROR);
			return true;
		}
		ResponseHandler.responseCodeReceived(request, ResponseCode.RESULT_OK);
		ResponseHandler.purchaseResponse(PurchaseState.PURCHASED, productId, 1, System.currentTimeMillis(), developerPayload);
		return true;
	}

	public boolean restoreTransactions() {
		ResponseHandler.responseCodeReceived(new RestoreTransactions(++lastStartId), ResponseCode.RESULT_OK);
		return true;
	}

	public void unbind() {
	}
}
