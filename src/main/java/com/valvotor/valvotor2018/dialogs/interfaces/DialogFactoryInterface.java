/*
 * Callbacks that a dialog sends back when a level is picked, the score dialog is closed, or
 * duplicated cards are chosen.
 */
package com.valvotor.valvotor2018.dialogs.interfaces;

import com.valvotor.valvotor2018.game.levels.Level;
import com.valvotor.valvotor2018.game.modal.Player;

public interface DialogFactoryInterface {
	public void onSelectLevel(Level level,Player player);
	public void onScoreDismissed();
	public void onSelectDuplicatedCards(Player player);
}
