// Stand-in for the InMobi ad SDK's entry point: there is no ad service here, so it keeps nothing.
package com.inmobi.commons;

import android.content.Context;

public final class InMobi {

	/**
	 * Empty here; the real SDK initializes with the app id.
	 */
	public static void initialize(Context context, String appId) {
	}
}
