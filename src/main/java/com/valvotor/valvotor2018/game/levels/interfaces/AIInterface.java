/*
 * Contract for the computer-player helper: it is told of each played card, each knock and each
 * player found out of a type, and uses that record to choose a card from the current roll, trump
 * type and scoring rules.
 */
package com.valvotor.valvotor2018.game.levels.interfaces;

import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;
import com.valvotor.valvotor2018.game.modal.Roll;

public interface AIInterface {
    Card getAICard(Player aiPlayer, Roll currentRoll, CARD_TYPE types, ScoreInterface score) throws Exception ;

    void knockCard(Player knockPlayer, Card knockCard);


    void playerFinishedCardType(Player playerCard, CARD_TYPE finishedCardType);

    void playCard(Player playerWithCard, Card playerCard);

    boolean doesPlayerFinishType(Player player, CARD_TYPE type);
}
