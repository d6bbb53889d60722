// Stand-in for the Android Market billing library's observer: the app's answers to the billing service.
package com.android.billing;

import android.app.Activity;
import android.os.Handler;

import com.android.billing.BillingService.RequestPurchase;
import com.android.billing.BillingService.RestoreTransactions;
import com.android.billing.Consts.PurchaseState;
import com.android.billing.Consts.ResponseCode;

public abstract class PurchaseObserver {

	/**
	 * Both arguments are ignored; the real observer keeps them to post callbacks on the handler.
	 */
	public PurchaseObserver(Activity activity, Handler handler) {
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode);
}
