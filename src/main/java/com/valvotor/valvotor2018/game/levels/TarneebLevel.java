/*
 * Runs one Tarneeb hand. Each played card leaves its player's hand, joins the current roll and is
 * reported to the AI helper; the fourth card closes the roll, which is stored, awarded to its
 * winner and worth one point. After thirteen closed rolls the ordering team's combined rolls are
 * checked against its order to set both teams' final scores, clear their level scores and call
 * onFinish; before that, the listener gets the score change and the roll winner as next player.
 * Order player, non-order player, trump type, desc and Score must all be set before the hand ends.
 */
package com.valvotor.valvotor2018.game.levels;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.helper.CardsHelper;
import com.valvotor.valvotor2018.game.helper.LevelHelper;
import com.valvotor.valvotor2018.game.levels.interfaces.LevelInterface;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;
import com.valvotor.valvotor2018.game.modal.PlayerCard;
import com.valvotor.valvotor2018.game.modal.Roll;

import java.util.Vector;

public class TarneebLevel extends Level {

    /**
     * Thirteen rolls of four cards make 52 plays, after which the hand is scored.
     */
    private static final int MAX_ROLLS_SIZE = 13;
    private static final int MAX_ROLL_CARDS = 4;
    /**
     * Every closed roll is worth one point, so a player's level score counts the rolls they won.
     */
    private static final int CARD_VALUE = 1;
    private String desc;
    private CARD_TYPE tarneebCardType;
    private Player orderPlayer;
    private Player notOrderPlayer;


    public TarneebLevel(LevelInterface controlInterface) {
        super(controlInterface);

    }

    @Override
    public boolean canPlay(Player p) {
        return true;
    }

    @Override
    public Vector<Card> getPossibleCards(Player p) {
        return LevelHelper.getPossibleCards(p, getCurrentRoll());

    }

    public void onKnock(Player knockPlayer, Card knockCard) {
        mAiHelper.knockCard(knockPlayer, knockCard);
    }


    @Override
    public void play(PlayerCard playerCard) {

        // The first card of a roll creates it; the roll is reset to null once its fourth card
        // closes it.
        if (getCurrentRoll() == null) {
            setCurrentRoll(new Roll());
        }

        playerCard.getPlayer().getCards().remove(playerCard.getCard());
        getCurrentRoll().addPlayerCard(playerCard);
        if (getCurrentRoll().getPlayerCards().size() > 1) {
            PlayerCard pc = getCurrentRoll().getPlayerCards().get(0);
            // A later card whose type differs from the led card marks that player as out of the
            // led type, for the AI's tracking.
            if (pc.getCard().getType() != playerCard.getCard().getType()) {
                mAiHelper.playerFinishedCardType(playerCard.getPlayer(), pc.getCard().getType());
            }
        }
        mAiHelper.playCard(playerCard.getPlayer(), playerCard.getCard());


        if (getCurrentRoll().getPlayerCards().size() == MAX_ROLL_CARDS) {

            // The roll is stored before being scored, then cleared so the next card starts a fresh
            // roll.
            addRoll(getCurrentRoll());
            Player toPlayer = getToPlayer(getCurrentRoll());
            int score = getRollScore(getCurrentRoll());
            getCurrentRoll().setToPlayer(toPlayer);
            getCurrentRoll().setScore(score);
            setCurrentRoll(null);
            // Only the winner's level score grows, so team totals below add both partners.
            toPlayer.setLevelScore(toPlayer.getLevelScore() + score);
            if (getRollsVector().size() == MAX_ROLLS_SIZE) {
                // Example: order 7, team rolls 4+4=8 reaches it and scores +8 while the other team
                // gets 0; with 3+2=5 the order team scores -7 and the other team gets its own 8
                // rolls.
                int oPlayerGained = getOrderPlayer().getLevelScore() + getOrderPlayer().getPartner().getLevelScore();
                int notOPlayerScore = 0;
                int oPlayerScore;
                // The ordering team keeps its gained rolls only when it reached its order
                if (oPlayerGained >= getOrderPlayer().getOrder()) {
                    oPlayerScore = oPlayerGained;
                } else {
                    oPlayerScore = getOrderPlayer().getOrder() * -1;
                    notOPlayerScore = (getNotOrderPlayer().getLevelScore() + getNotOrderPlayer().getPartner().getLevelScore());
                }

                getScore().setOrderCardType(getTarneebCardType());
                getScore().setOrderGained(oPlayerGained);
                getScore().setOrderFinalScore(oPlayerScore);
                getScore().setOtherFinalScore(notOPlayerScore);

                getOrderPlayer().setScore(getOrderPlayer().getScore() + getScore().getOrderFinalScore());
                // The partner's score is copied from the order player's, so both always hold the
                // same team total.
                getOrderPlayer().getPartner().setScore(getOrderPlayer().getScore());
                getOrderPlayer().setLevelScore(0);
                getOrderPlayer().getPartner().setLevelScore(0);

                getNotOrderPlayer().setScore(getNotOrderPlayer().getScore() + getScore().getOtherFinalScore());
                getNotOrderPlayer().getPartner().setScore(getNotOrderPlayer().getScore());
                getNotOrderPlayer().setLevelScore(0);
                getNotOrderPlayer().getPartner().setLevelScore(0);

                getLevelInterface().onChangeScore(getOrderPlayer(), getScore().getOrderFinalScore());
                // The other team is reported only for a positive score, which happens only when
                // the order was missed.
                if (notOPlayerScore > 0) {
                    getLevelInterface().onChangeScore(getNotOrderPlayer(), getScore().getOtherFinalScore());
                }


                // onFinish receives the winner of the last roll.
                getLevelInterface().onFinish(toPlayer);

            } else {
                // Mid-hand, the winner is reported with the single roll point and then leads the
                // next roll.
                getLevelInterface().onChangeScore(toPlayer, score);

                getLevelInterface().nextPlayer(toPlayer);
            }

        } else {
            // The roll is still open, so no winner is passed.
            getLevelInterface().nextPlayer(null);

        }
    }


    @Override
    public Card getAICard(Player p) {
        Card card = null;
        try {
            card = mAiHelper.getAICard(p, currentRoll, getTarneebCardType(), this);
        } catch (Exception e) {
            e.printStackTrace();
            Vector<Card> cards = getPossibleCards(p);
            int index = (int) (Math.random() * cards.size());
            card = cards.get(index);
        }
        return card;
    }

    @Override
    public String getName() {
        return getDesc();
    }

    @Override
    public Bitmap getIcon(Context context) throws Exception {
        // The icon is the symbol of the current trump type.
        return new CardsHelper().getCardsSymbol(context, getTarneebCardType());
    }

    @Override
    public Player getToPlayer(Roll roll) {
        // The led card starts as winner; a higher card of the winning type takes over, and a first
        // trump card on a non-trump winner switches the winning type to trump. Example: led type A
        // value 10, then A 12 wins, then trump 2 wins, then A 14 is ignored.
        Player toPlayer = roll.getPlayerCards().get(0).getPlayer();

        CARD_TYPE type = roll.getPlayerCards().get(0).getCard().getType();
        int maxVal = roll.getPlayerCards().get(0).getCard().getCardValue();

        for (int i = 1; i < roll.getPlayerCards().size(); i++) {
            PlayerCard pc = roll.getPlayerCards().get(i);

            if (type == pc.getCard().getType() && pc.getCard().getCardValue() > maxVal) {
                maxVal = pc.getCard().getCardValue();
                toPlayer = pc.getPlayer();
            }
            // Fires only while the winning type is not trump; once trump leads, a higher trump is
            // caught by the first check.
            if (type != pc.getCard().getType() && pc.getCard().getType() == getTarneebCardType()) {
                type = getTarneebCardType();
                maxVal = pc.getCard().getCardValue();
                toPlayer = pc.getPlayer();
            }

        }

        return toPlayer;
    }

    @Override
    public int getRollScore(Roll roll) {
        return CARD_VALUE;
    }

    @Override
    public int getCardValue(Card card) {
        return card.getCardValue();
    }


    @Override
    public int getSelectionRate(Vector<Card> possibleCards) {

        int max = 0;
        for (Card c : possibleCards) {
            // Counts the possible cards valued below 8 and scales by 13, truncating: 4 such cards
            // give 4/13*100 = 30.77, returned as 30.
            if (c.getCardValue() < 8) {
                max++;
            }
        }

        return (int) (max / 13.0 * 100.0);
    }


    public Player getBenefitPlayer(Roll roll, Vector<Roll> rolls) {

        return null;
    }

    public int getBenefitScore(Roll roll, Vector<Roll> rolls) {
        return 0;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public CARD_TYPE getTarneebCardType() {
        return tarneebCardType;
    }

    public void setTarneebCardType(CARD_TYPE tarneebCardType) {
        this.tarneebCardType = tarneebCardType;
    }

    public Player getOrderPlayer() {
        return orderPlayer;
    }

    public void setOrderPlayer(Player orderPlayer) {
        this.orderPlayer = orderPlayer;
    }

    public Player getNotOrderPlayer() {
        return notOrderPlayer;
    }

    public void setNotOrderPlayer(Player notOrderPlayer) {
        this.notOrderPlayer = notOrderPlayer;
    }


}
