/*
 * Wraps one AdView of a fixed size and tracks, through its listener, whether an ad is loaded;
 * callers call loadAd, add getAdView to a layout and check isLoaded.
 */
package com.valvotor.valvotor2018.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner ad of the given size. isLoaded() is true only after an ad has arrived.
 */
public class AdmobHelper {
	private AdView mAdView;
	private boolean mLoaded;

	public AdmobHelper(Context context, AdSize adSize) {
		mAdView = new AdView(context);
		mAdView.setAdSize(adSize);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mLoaded = true;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A later failed load clears the flag even after an earlier ad has arrived.
				mLoaded = false;
			}
		});
	}

	public void loadAd() {
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public View getAdView() {
		return mAdView;
	}

	public void destroy() {
		mAdView.destroy();
	}
}
