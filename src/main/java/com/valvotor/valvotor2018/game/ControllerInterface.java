/*
 * Calls from the game screen into the controller: a human's card, a knock, a score request, and
 * the largest-card check.
 */
package com.valvotor.valvotor2018.game;

import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;

public interface ControllerInterface {
	void humanPlay(Card card);
	void displayScoreDialog();
	boolean hasLargestCard(Player player,Card card);
	void onHumanKnock(Card playerCard);
}
