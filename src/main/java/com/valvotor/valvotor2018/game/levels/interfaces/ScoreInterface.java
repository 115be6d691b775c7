/*
 * Scoring rules a level supplies: the winner of a roll, what a roll and a card are worth, and
 * extra points from duplicated cards across the rolls so far.
 */
package com.valvotor.valvotor2018.game.levels.interfaces;

import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;
import com.valvotor.valvotor2018.game.modal.Roll;

import java.util.Vector;

public interface ScoreInterface {
    Player getToPlayer(Roll currentRoll);

    int getRollScore(Roll currentRoll);

    int checkDuplicatedCards(Player player, Roll currentRoll, Vector<Roll> rollsVector);

    int getCardValue(Card card);


}
