/*
 * Loads six sound resources into one SoundPool when built and plays one per game event by the id
 * the pool returned; each play first checks the static silent flag.
 */
package com.valvotor.valvotor2018.game.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.valvotor.valvotor2018.R;
import com.valvotor.valvotor2018.game.levels.Level;
import com.valvotor.valvotor2018.game.modal.Card;

/**
 * Plays the game's short sounds from res/raw. Silence is shared by every instance.
 */
public class SoundHelper {
	private static boolean mSilent;
	private SoundPool mSoundPool;
	private int mPassSound, mDuplicatedSound, mShufflingSound, mMoveCardSound, mMoveCardsSound, mCannotPlaySound;

	@SuppressWarnings("deprecation")
	public SoundHelper(Context context) {
		// At most four sounds play at once, on the music stream, so that stream's volume applies
		// to them.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// load returns an id at once but decodes in the background, so a play before decoding ends
		// may be silent.
		mPassSound = mSoundPool.load(context, R.raw.pass, 1);
		mDuplicatedSound = mSoundPool.load(context, R.raw.duplicated, 1);
		mShufflingSound = mSoundPool.load(context, R.raw.shuffling, 1);
		mMoveCardSound = mSoundPool.load(context, R.raw.move_card, 1);
		mMoveCardsSound = mSoundPool.load(context, R.raw.move_cards, 1);
		mCannotPlaySound = mSoundPool.load(context, R.raw.cannot_play, 1);
	}

	public static boolean isSilent() {
		return mSilent;
	}

	public static void setSilent(boolean silent) {
		mSilent = silent;
	}

	private void play(int soundId) {
		if (!mSilent) {
			// Full volume on both channels, priority 1, no loop, normal rate.
			mSoundPool.play(soundId, 1, 1, 1, 0, 1);
		}
	}

	public void playPassSound() {
		play(mPassSound);
	}

	public void playMoveDuplicatedCardSound() {
		play(mDuplicatedSound);
	}

	public void playShufflingSound() {
		play(mShufflingSound);
	}

	public void playMoveCardSound(Card card, Level level) {
		play(mMoveCardSound);
	}

	public void playMoveCardsSound() {
		play(mMoveCardsSound);
	}

	public void playCannotPlaySound() {
		play(mCannotPlaySound);
	}
}
