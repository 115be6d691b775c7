package com.valvotor.valvotor2018.ads;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-screen overlay over the activity's content, used like a dialog. It carries the id
 * 21111984, by which GameActivity finds it while it is shown.
 */
public class MyInterstitial extends FrameLayout {
	private DialogInterface.OnDismissListener mOnDismissListener;

	public MyInterstitial(Context context) {
		super(context);
		setId(21111984);
		// Taps on the overlay stay off the table below it.
		setClickable(true);
	}

	/**
	 * An overlay has no title bar, so there is no feature to request.
	 */
	public void requestWindowFeature(int featureId) {
	}

	public void setContentView(int layoutResId) {
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		mOnDismissListener = listener;
	}

	public void show() {
		if (getParent() == null) {
			((Activity) getContext()).addContentView(this,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void dismiss() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
			if (mOnDismissListener != null) {
				mOnDismissListener.onDismiss(null);
			}
		}
	}
}
