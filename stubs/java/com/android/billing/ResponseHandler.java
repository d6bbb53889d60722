// Stand-in for the Android Market billing library's dispatcher: hands each answer of the billing
// service to the one registered PurchaseObserver, and drops it while none is registered.
package com.android.billing;

import com.android.billing.BillingService.RequestPurchase;
import com.android.billing.BillingService.RestoreTransactions;
import com.android.billing.Consts.PurchaseState;
import com.android.billing.Consts.ResponseCode;

public class ResponseHandler {

	private static PurchaseObserver observer;

	public static void register(PurchaseObserver purchaseObserver) {
		observer = purchaseObserver;
	}

	public static void unregister(PurchaseObserver purchaseObserver) {
		if (observer == purchaseObserver) observer = null;
	}

	static void checkBillingSupportedResponse(boolean supported, String type) {
		if (observer != null) observer.onBillingSupported(supported, type);
	}

	static void purchaseResponse(PurchaseState purchaseState, String productId, int quantity,
			long purchaseTime, String developerPayload) {
		// Calls the observer directly on the caller's thread and writes no purchase record; the
		// real handler updates its purchase database on a background thread first.
		if (observer != null) observer.onPurchaseStateChange(purchaseState, productId, quantity, purchaseTime, developerPayload);
	}

	public static void responseCodeReceived(RequestPurchase request, ResponseCode responseCode) {
		if (observer != null) observer.onRequestPurchaseResponse(request, responseCode);
	}

	public static void responseCodeReceived(RestoreTransactions request, ResponseCode responseCode) {
		if (observer != null) observer.onRestoreTransactionsResponse(request, responseCode);
	}
}
