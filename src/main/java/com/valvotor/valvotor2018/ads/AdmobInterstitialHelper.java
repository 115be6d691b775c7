package com.valvotor.valvotor2018.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A full-screen ad shown on the way out of the game.
 */
public class AdmobInterstitialHelper {
	private InterstitialAd mInterstitialAd;
	private Runnable mOnClose;

	public AdmobInterstitialHelper(Activity activity) {
		mInterstitialAd = new InterstitialAd(activity);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				if (mOnClose != null) {
					mOnClose.run();
				}
			}
		});
	}

	public void loadAd() {
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Shows the ad when one has loaded and runs onClose when it is closed; else runs onClose at
	 * once.
	 */
	public void displayAd(Runnable onClose) {
		if (mInterstitialAd.isLoaded()) {
			mOnClose = onClose;
			mInterstitialAd.show();
		} else {
			onClose.run();
		}
	}

	public void destroy() {
		mInterstitialAd.setAdListener(null);
	}
}
