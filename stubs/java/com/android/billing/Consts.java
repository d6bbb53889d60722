// Stand-in for the Android Market billing library's constants: the answers this project reads.
package com.android.billing;

public class Consts {

	/**
	 * Only two of the library's codes; others are missing.
	 */
	public enum ResponseCode {
		RESULT_OK,
		RESULT_ERROR
	}

	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED
	}
}
