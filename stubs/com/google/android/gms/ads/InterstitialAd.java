// Stand-in for the Google Mobile Ads SDK, which no registry here serves and whose ad server is not
// reachable: only what this app calls. See README.md.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. With no ad server, every load fails and its listener hears so; show() then has
 * nothing to show.
 */
public class InterstitialAd {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
		}
	}

	/**
	 * No load ever succeeds here.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
