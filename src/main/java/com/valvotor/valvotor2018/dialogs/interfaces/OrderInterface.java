/*
 * Callbacks that report a player's bid and then the suit they chose.
 */
package com.valvotor.valvotor2018.dialogs.interfaces;

import com.valvotor.valvotor2018.game.modal.Player;

public interface OrderInterface {
	void onSelectOrder(Player player);
	void onSelectSymbol(Player player);
}
