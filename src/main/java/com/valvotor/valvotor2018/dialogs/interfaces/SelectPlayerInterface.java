/*
 * Callback that reports the chosen player together with an int position.
 */
package com.valvotor.valvotor2018.dialogs.interfaces;

import com.valvotor.valvotor2018.game.modal.Player;

public interface SelectPlayerInterface {
	void onSelectPlayer(Player player,int position);
}
