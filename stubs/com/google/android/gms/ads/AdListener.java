// Stand-in for the Google Mobile Ads SDK, which no registry here serves and whose ad server is not
// reachable: only what this app calls. See README.md.
package com.google.android.gms.ads;

/**
 * Hears how an ad's load ends, and when a shown ad is closed.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
