/*
 * Stores a small counter in private shared preferences and mirrors it in mPlayWithInternet. The
 * constructor reads the stored value and rewrites anything outside 0..3 as 1. setValue clamps to
 * 0..3 before committing, so incrementValue and decrementValue stop at the bounds. Exceptions are
 * swallowed, leaving the field at its last value.
 */
package com.valvotor.valvotor2018.game.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class LockHelper {
	static final String VAR_NAME = "playWithInternet";
	static final int MAX_VALUE = 3;
	SharedPreferences mSharedPref;
	static final String SHARED_NAME = "trixlock";
	int mPlayWithInternet = 0;

	public LockHelper(Context context) {
		try {

			mSharedPref = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
			mPlayWithInternet = mSharedPref.getInt(VAR_NAME, 0);
			if (mPlayWithInternet > MAX_VALUE || mPlayWithInternet < 0) {
				setValue(1);
				mPlayWithInternet = 1;
			}
		} catch (Exception e) {
		}
	}
	private void setValue(int val) {
		if(val>MAX_VALUE){
			val = MAX_VALUE;
		}
		if(val<0){
			val = 0;
		}
		try {
			SharedPreferences.Editor edit = mSharedPref.edit();
			edit.putInt(VAR_NAME, val);
			// commit writes synchronously before the field is updated.
			edit.commit();
			mPlayWithInternet = val;
		} catch (Exception e) {
		}
	}
	public void incrementValue(){
		setValue(mPlayWithInternet+1);
	}
	public void decrementValue(){
		setValue(mPlayWithInternet-1);
	}
	public int getValue(){
		return mPlayWithInternet;
	}

}
