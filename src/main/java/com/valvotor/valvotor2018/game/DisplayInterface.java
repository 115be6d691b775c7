/*
 * Screen actions the controller drives: seat names, the dealt hand, turn and bid markers, moving
 * played and trick cards to seats, score changes, ads, and forced finish.
 */
package com.valvotor.valvotor2018.game;

import com.valvotor.valvotor2018.game.constant.PLAYER_POSITION;
import com.valvotor.valvotor2018.game.levels.Level;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;

import java.util.List;
import java.util.Vector;

public interface DisplayInterface {

	void setPlayersName(Player[] players);

	/**
	 * The controller passes false with null to lock the hand, and true with the level's playable
	 * cards to allow a move.
	 */
	void setCanPlay(boolean b, Vector<Card> list);
	
	void setTurn(Player player, boolean isTurn);

	void displayBelowCards(List<Card> list);

	void setKing(Player player);

	void moveCenterCardsToPosition(PLAYER_POSITION position);

	void onChangeScore(Player player, int addedScore);
	
	void setLevel(Level currentLevel);
	
	void setCardToPosition(boolean knock,PLAYER_POSITION position,Card card);

	void onOrder(Player player, int order);

	void onVisibleCard(Player player, Vector<Card> vector);
	
	void clearOrders();

	void viewAd();

	void forceFinish();
	
}
