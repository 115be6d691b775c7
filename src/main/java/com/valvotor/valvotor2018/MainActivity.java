/*
 * Lets the user seat three roster players at the top, right and left of the table and then start a
 * Tarneeb game with them. Tapping a seat remembers that seat and opens the player dialog. The
 * choice comes back through onSelectPlayer, which updates mSeatIndices and redraws the seat
 * buttons. The start button passes the three indices and both check box states to GameActivity as
 * intent extras.
 */
package com.valvotor.valvotor2018;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;

import com.valvotor.valvotor2018.dialogs.DialogFactory;
import com.valvotor.valvotor2018.dialogs.interfaces.SelectPlayerInterface;
import com.valvotor.valvotor2018.game.constant.GAME_TYPE;
import com.valvotor.valvotor2018.game.helper.PlayerHelper;
import com.valvotor.valvotor2018.game.modal.Player;

/**
 * Launcher: seats three roster players as opponents, then starts GameActivity with them.
 */
public class MainActivity extends Activity implements SelectPlayerInterface, OnClickListener {

	PlayerHelper mPlayerHelper;
	/**
	 * Roster indices of the top, right and left seats, with GameActivity's own defaults.
	 */
	int[] mSeatIndices = { 0, 1, 2 };
	Button[] mSeatButtons;
	/**
	 * Index of the seat whose dialog is open, used for both mSeatButtons and mSeatIndices;
	 * onSelectPlayer writes to this seat, so it must be set before the dialog is shown.
	 */
	int mSelectedSeat;
	CheckBox mFastCheckBox, mKnockCheckBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mPlayerHelper = new PlayerHelper(this);
		mSeatButtons = new Button[] { (Button) findViewById(R.id.buttonTop), (Button) findViewById(R.id.buttonRight),
				(Button) findViewById(R.id.buttonLeft) };
		for (Button button : mSeatButtons) {
			button.setOnClickListener(this);
		}
		mFastCheckBox = (CheckBox) findViewById(R.id.checkBoxFast);
		mKnockCheckBox = (CheckBox) findViewById(R.id.checkBoxKnock);
		findViewById(R.id.buttonStart).setOnClickListener(this);
		showSeats();
	}

	private void showSeats() {
		for (int i = 0; i < mSeatButtons.length; i++) {
			// Seat i shows the roster player at mSeatIndices[i], so this runs again after every
			// change to the indices.
			Player player = mPlayerHelper.getPlayers().get(mSeatIndices[i]);
			mSeatButtons[i].setText(player.getName());
			mSeatButtons[i].setCompoundDrawablesWithIntrinsicBounds(null,
					new BitmapDrawable(getResources(), player.getIcon()), null, null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonStart) {
			Intent intent = new Intent(this, GameActivity.class);
			intent.putExtra("gameType", GAME_TYPE.TARNEEB.name());
			intent.putExtra("topPlayerIndex", mSeatIndices[0]);
			intent.putExtra("rightPlayerIndex", mSeatIndices[1]);
			intent.putExtra("leftPlayerIndex", mSeatIndices[2]);
			intent.putExtra("isFast", mFastCheckBox.isChecked());
			intent.putExtra("isKnock", mKnockCheckBox.isChecked());
			startActivity(intent);
			return;
		}
		for (int i = 0; i < mSeatButtons.length; i++) {
			if (mSeatButtons[i] == v) {
				mSelectedSeat = i;
				// The seat's current roster index goes to the dialog, and the choice comes back to
				// onSelectPlayer.
				DialogFactory.getPlayerDialog(this, mPlayerHelper, this, mSeatIndices[i]);
			}
		}
	}

	/**
	 * A player already seated elsewhere swaps seats with the one replaced, so no player sits
	 * twice.
	 */
	@Override
	public void onSelectPlayer(Player player, int position) {
		// Example: seats {0, 1, 2} with the top seat selected and player 2 chosen; the left seat's
		// 2 takes the top seat's old 0, giving {0, 1, 0}, and then the top seat takes 2, giving
		// {2, 1, 0}. A player not yet seated, such as 5, leaves the other seats alone and gives
		// {5, 1, 2}.
		for (int i = 0; i < mSeatIndices.length; i++) {
			if (mSeatIndices[i] == position) {
				mSeatIndices[i] = mSeatIndices[mSelectedSeat];
			}
		}
		mSeatIndices[mSelectedSeat] = position;
		showSeats();
	}
}
