/*
 * Picks the cards a player may play against the current roll: the cards matching the roll's suit
 * if any are held, otherwise the whole hand. With no roll, or on any exception, the whole hand is
 * returned; when the suit is missing, the optional AIHelper is told the player has run out of it.
 */
package com.valvotor.valvotor2018.game.helper;

import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;
import com.valvotor.valvotor2018.game.modal.Roll;

import java.util.Vector;

public class LevelHelper {
	public static Vector<Card> getPossibleCards(Player player,Roll currentRoll){
		return getPossibleCards(null, player, currentRoll);
	}
	public static Vector<Card> getPossibleCards(AIHelper helper,Player player,Roll currentRoll){
		Vector<Card> possibleCards = null;
		if(currentRoll != null){
			possibleCards = new Vector<Card>();
			try {
				for (Card card : player.getCards()) {
					if(card.getType() == currentRoll.getCardType()){
						possibleCards.add(card);
					}
				}
				if(possibleCards.size() ==0){
					if(helper != null){
						helper.playerFinishedCardType(player,currentRoll.getCardType());
					}
					possibleCards = player.getCards();
				}
			} catch (Exception e) {
				possibleCards = player.getCards();
			}
		}else{
			possibleCards = player.getCards();
		}
		return possibleCards;
	}
}
