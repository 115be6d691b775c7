/*
 * Abstract base for one game level: it keeps the completed rolls in order, the roll in progress, a
 * finished flag and a Score, while subclasses supply the play rules, AI card choice, name and
 * icon. The constructor casts the given LevelInterface to Controller to build the AI helper from
 * its players, so callers must pass a Controller. Of the ScoreInterface methods it implements only
 * checkDuplicatedCards, which returns zero.
 */
package com.valvotor.valvotor2018.game.levels;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvotor.valvotor2018.game.Controller;
import com.valvotor.valvotor2018.game.helper.AIHelperV3;
import com.valvotor.valvotor2018.game.levels.interfaces.AIInterface;
import com.valvotor.valvotor2018.game.levels.interfaces.LevelInterface;
import com.valvotor.valvotor2018.game.levels.interfaces.ScoreInterface;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;
import com.valvotor.valvotor2018.game.modal.PlayerCard;
import com.valvotor.valvotor2018.game.modal.Roll;
import com.valvotor.valvotor2018.game.modal.Score;

import java.util.Vector;

public abstract class  Level  implements  ScoreInterface {



    /**
     * Completed rolls in the order they were closed; subclasses count its size to tell when the
     * level ends.
     */
    private Vector<Roll> rollsVector = new Vector<>();
    private boolean finished;
    private LevelInterface levelInterface;
    private Score score;


    protected Roll currentRoll;

    protected AIInterface mAiHelper;

    protected Level(LevelInterface controlInterface) {
        setLevelInterface(controlInterface);
        // The cast throws ClassCastException for any LevelInterface that is not a Controller.
        mAiHelper = new AIHelperV3(((Controller)controlInterface).mPlayers);


    }

    protected void addRoll(Roll roll){
        rollsVector.add(roll);
    }
    /**
     * Returns the live vector, so a caller that changes it changes the level's own roll history.
     */
    protected Vector<Roll> getRollsVector(){
        return rollsVector;
    }

    public abstract void play(PlayerCard card);

    public abstract Card getAICard(Player player);

    public abstract String getName();

    public abstract Bitmap getIcon(Context context) throws Exception ;

    public abstract Vector<Card> getPossibleCards(Player p);

    public abstract boolean canPlay(Player p);

    public boolean isFinished() {
        return finished;
    }

    public abstract int getSelectionRate(Vector<Card> possibleCards);


    protected void setFinished(boolean finished) {
        this.finished = finished;
    }

    protected LevelInterface getLevelInterface() {
        return levelInterface;
    }

    protected void setLevelInterface(LevelInterface levelInterface) {
        this.levelInterface = levelInterface;
    }

    protected Roll getCurrentRoll() {
        return currentRoll;
    }

    protected void setCurrentRoll(Roll currentRoll) {
        this.currentRoll = currentRoll;
    }
    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the name, compared ignoring case, so two levels with the same
        // name are equal whatever their state; obj must be a Level for the cast to succeed.
        Level l = (Level)obj;
        return l.getName().equalsIgnoreCase( this.getName());

    }

    /**
     * Default of no extra points for duplicated cards; a subclass overrides it to add them.
     */
    @Override
    public int checkDuplicatedCards(Player p, Roll r, Vector<Roll> rolls) {
        return 0;
    }

    /**
     * Null until setScore is called; TarneebLevel writes into it when its last roll closes, so it
     * must be set before then.
     */
    public Score getScore() {
        return score;
    }

    public void setScore(Score score) {
        this.score = score;
    }
}
