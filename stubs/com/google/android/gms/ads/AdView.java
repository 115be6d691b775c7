// Stand-in for the Google Mobile Ads SDK, which no registry here serves and whose ad server is not
// reachable: only what this app calls. See README.md.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner. With no ad server, every load fails and its listener hears so.
 */
public class AdView extends FrameLayout {
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		float density = getResources().getDisplayMetrics().density;
		setLayoutParams(new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
		}
	}

	public void destroy() {
		adListener = null;
		removeAllViews();
	}
}
