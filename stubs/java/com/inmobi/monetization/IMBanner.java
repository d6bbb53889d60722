// Stand-in for the InMobi ad SDK's banner: loading puts one plain placeholder in place of an ad.
package com.inmobi.monetization;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class IMBanner extends FrameLayout {

	public IMBanner(Context context, String appId, int adSize) {
		super(context);
	}

	public void setRefreshInterval(int seconds) {
	}

	/**
	 * Adds a gray view at once instead of fetching an ad.
	 */
	public void loadBanner() {
		View placeholder = new View(getContext());
		placeholder.setBackgroundColor(Color.GRAY);
		addView(placeholder);
	}
}
