/*
 * Callbacks a level uses to report score changes, the next player and the end of the level.
 */
package com.valvotor.valvotor2018.game.levels.interfaces;

import com.valvotor.valvotor2018.game.modal.Player;

public interface LevelInterface {

     void onFinish(Player toPlayer);

    void onVisibleTwoCards();

    void nextPlayer(Player player);

    void onChangeScore(Player toPlayer, int score);
}
