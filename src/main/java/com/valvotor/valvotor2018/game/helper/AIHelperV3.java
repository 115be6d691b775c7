/*
 * Chooses a card for a computer player by playing out the rest of the current roll for every legal
 * card, while keeping track of which cards are still unseen. playCard, knockCard and
 * playerFinishedCardType feed shared state: the pool of unseen cards, the types each player has
 * knocked on, and the types each player has run out of. getAICard removes the AI's own hand from
 * the pool, then calls getScoreAICard for each possible card. getScoreAICard picks a likely card
 * for each following seat from that pool and recurses until the roll holds four cards, scoring +1
 * if the AI or its partner wins and -1 otherwise. Each simulated card goes back into the pool and
 * out of the roll afterwards.
 */
package com.valvotor.valvotor2018.game.helper;

import android.util.Log;

import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.constant.PLAYER_DEGREE;
import com.valvotor.valvotor2018.game.levels.interfaces.AIInterface;
import com.valvotor.valvotor2018.game.levels.interfaces.ScoreInterface;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;
import com.valvotor.valvotor2018.game.modal.PlayerCard;
import com.valvotor.valvotor2018.game.modal.Roll;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

public class AIHelperV3 implements AIInterface {

    /**
     * Cards reported through playCard, in the order they were played.
     */
    private Vector<Card> mPlayedCards = new Vector<Card>();
    /**
     * Cards not yet reported as played. During getAICard the AI's own hand is also taken out, so
     * the pool then holds only cards that other seats may have.
     */
    private Vector<Card> mNotPlayedCards;
    protected Player[] mPlayers;
    /**
     * Types that each player is known to have run out of.
     */
    private Hashtable<Player, Vector<CARD_TYPE>> mPlayerOutTypes = new Hashtable<Player, Vector<CARD_TYPE>>();
    /**
     * Types that each player has knocked on; playCard clears a type once that player plays a card
     * of it.
     */
    private Hashtable<Player, Vector<CARD_TYPE>> mPlayerKnockedTypes = new Hashtable<Player, Vector<CARD_TYPE>>();

    public AIHelperV3(Player[] players) {
        mPlayers = players;
        //detect not played cards
        mNotPlayedCards = new CardsHelper().getCards();
    }

    @Override
    public void playCard(Player player, Card card) {
        mPlayedCards.add(card);
        mNotPlayedCards.remove(card);

        //check whether it is knocked card
        if(isKnockedType(player, card)){
            // Playing a card of a knocked type ends that knock for the player.
            removeKnockCard(player, card);
        }
    }

    @Override
    public void knockCard(Player player, Card card) {
        // Creates the player's type list on first use and adds each type once, so repeated knocks
        // keep a single entry.
        Vector<CARD_TYPE> cardTypes = mPlayerKnockedTypes.get(player);
        if(cardTypes == null){
            cardTypes = new Vector<CARD_TYPE>();
            mPlayerKnockedTypes.put(player, cardTypes);
        }
        if(!cardTypes.contains(card.getType())){
            cardTypes.add(card.getType());
        }
    }

    public void removeKnockCard(Player player, Card card) {
        Vector<CARD_TYPE> cardTypes = mPlayerKnockedTypes.get(player);
        if(cardTypes != null){
            cardTypes.remove(card.getType());
        }
    }

    private boolean isKnockedType(Player player, Card card){
        Vector<CARD_TYPE> cardTypes = mPlayerKnockedTypes.get(player);
        if(cardTypes == null){
            return false;
        }
        return cardTypes.contains(card.getType());
    }

    @Override
    public void playerFinishedCardType(Player player, CARD_TYPE type) {
        Vector<CARD_TYPE> cardTypes = mPlayerOutTypes.get(player);
        if(cardTypes == null){
            cardTypes = new Vector<CARD_TYPE>();
            mPlayerOutTypes.put(player, cardTypes);
        }

        if(!cardTypes.contains(type)){
            cardTypes.add(type);
        }
    }

    @Override
    public boolean doesPlayerFinishType(Player player, CARD_TYPE type) {
        Vector<CARD_TYPE> cardTypes = mPlayerOutTypes.get(player);
        if(cardTypes == null){
            return false;
        }

        return cardTypes.contains(type);
    }

    @Override
    public Card getAICard(Player player, Roll roll, CARD_TYPE tarneebCardType, ScoreInterface scoreInterface) throws Exception{

        Log.i("tarneeb", "--------------------"+player.getName()+"--------------------");

        if(roll == null){
            roll = new Roll();
        }

        // A full roll has nothing left to play.
        if(roll.getPlayerCards().size()==4){
            return null;
        }

        Card bestCard = null;
        // Starting at -1, the lowest score getScoreAICard returns, lets a first card that scores
        // -1 come in through the tie branch, where a null bestCard is replaced.
        int bestScore = -1;

        Roll rollClone =  (Roll) roll.clone();

        //remove ai cards
        for(Card card : player.getCards()){
            // The AI's cards leave the pool so that simulated seats never get one of them; they
            // are added back after the loop.
            mNotPlayedCards.remove(card);
        }


        Vector<Card> possibleCards = (Vector<Card>)LevelHelper.getPossibleCards(player, rollClone).clone();
        for(Card card : possibleCards){
            int score;
            PlayerCard playerCard = new PlayerCard(card, player);
            rollClone.addPlayerCard(playerCard);

            try{
                score = getScoreAICard(player, nextPlayer(player), rollClone, tarneebCardType, scoreInterface);

                Log.i("tarneeb", player.getName()+", "+card.toString()+", "+score);


                // On equal scores the lower own value wins. An equal or higher card replaces the
                // current one only when the current one is trump and the new one is not. With
                // trump type T, a T 5 followed by a non-T 9 at the same score gives the 9, while a
                // non-T 5 followed by a T 9 keeps the 5.
                if(bestScore == score){
                    if(bestCard==null){
                        bestCard = card;
                    }else if(bestCard.getCardValue()<=card.getCardValue()){
                        //if equal then check type (tarneeb, other)
                        if(bestCard.getType()==tarneebCardType && card.getType()!=tarneebCardType){
                            bestCard = card;
                        }
                    }else{
                        bestCard = card;
                    }
                }else if(bestScore < score){
                    bestScore = score;
                    bestCard = card;
                }
            }catch(Exception ex){
                ex.printStackTrace();
                rollClone.removePlayerCard(playerCard);
                throw ex;
            }
            rollClone.removePlayerCard(playerCard);
        }
        //back ai cards
        for(Card card : player.getCards()){
            mNotPlayedCards.add(card);
        }
        return bestCard;
    }

    /**
     * Plays the next seat's assumed card into roll, recurses to the seat after it and undoes the
     * move, until four cards are down. Returns 0 when the pool or aiPlayer's hand is empty, and 1
     * early when a partner who knocked on the led type is to act.
     */
    private int getScoreAICard(Player aiPlayer, Player player, Roll roll, CARD_TYPE tarneebCardType, ScoreInterface scoreInterface) throws Exception {
        int score = 0;
        if(mNotPlayedCards.size() == 0 || (aiPlayer.getCards().size()) == 0){
            return score;
        }

        Card bestCard = null;
        if(roll.getPlayerCards().size()==4){
            Player toPlayer = scoreInterface.getToPlayer(roll);
            for(PlayerCard pc : roll.getPlayerCards()){
                Log.d("tarneeb", pc.getPlayer().getName()+","+pc.getCard().toString());
            }
            Log.d("tarneeb", "to Player "+toPlayer.getName());

            // The winner comes from scoreInterface.getToPlayer, and a win for the AI or its
            // partner counts as 1.
            if(toPlayer == aiPlayer || toPlayer == aiPlayer.getPartner()){
                score = 1;
            }else{
                score = -1;
            }

            return score;
        }

        Card firstCard = roll.getPlayerCards().get(0).getCard();

        // A seat that knocked on the led type is assumed to play the highest unseen card of that
        // type.
        if(isKnockedType(player, firstCard)){
            bestCard = getMaxCardOfType(firstCard.getType());
            //send his largest card

            Log.i("tarneeb", "Knock card "+bestCard);

            //to increase score
            if(player == aiPlayer.getPartner()){
                return 1;
            }

        }
        if(bestCard == null){
            // A seat out of the led type is assumed to trump with the lowest unseen trump. If it
            // is also out of trump, it is assumed to discard the lowest card of its actual hand.
            if(doesPlayerFinishType(player, firstCard.getType())){
                if(!doesPlayerFinishType(player, tarneebCardType)){
                    bestCard = getMinCardOfType(tarneebCardType);
                    //if null, then card of player which have less value

                }else{
                    //find min card of player
                    bestCard = getMinCardOfPlayer(player, null);
                }
            }else{

                // Otherwise the seat follows suit: the partner plays low under MIN_SCORE and high
                // under MAX_SCORE, an opponent does the reverse, and any other degree picks low or
                // high by whether the current time in milliseconds is even.
                if(aiPlayer.getPartner() == player){
                    if(aiPlayer.getDegree() == PLAYER_DEGREE.MIN_SCORE){
                        bestCard = getMinCardOfType(firstCard.getType());
                    }else if(aiPlayer.getDegree() == PLAYER_DEGREE.MAX_SCORE){
                        bestCard = getMaxCardOfType(firstCard.getType());
                    }else if(Calendar.getInstance().getTimeInMillis()%2 == 0){
                        bestCard = getMinCardOfType(firstCard.getType());
                    }else{
                        bestCard = getMaxCardOfType(firstCard.getType());
                    }
                }else{
                    if(aiPlayer.getDegree() == PLAYER_DEGREE.MIN_SCORE){
                        bestCard = getMaxCardOfType(firstCard.getType());
                    }else if(aiPlayer.getDegree() == PLAYER_DEGREE.MAX_SCORE){
                        bestCard = getMinCardOfType(firstCard.getType());
                    }else if(Calendar.getInstance().getTimeInMillis()%2 == 0){
                        bestCard = getMinCardOfType(firstCard.getType());
                    }else{
                        bestCard = getMaxCardOfType(firstCard.getType());
                    }
                }

                Log.i("tarneeb", player.getName()+":"+bestCard);
            }
        }

        //the worst choice
        if(bestCard == null){

            // If the pool had no fitting card, the seat's own lowest trump, or else its lowest
            // card, is used.
            bestCard = getMinCardOfPlayer(player, tarneebCardType);

            Log.i("tarneeb", "fixed: "+player.getName()+":"+bestCard);
        }


        if(bestCard == null)
            throw new Exception("getScoreAICard -> bestCard == null");

        // Each assumed card leaves the pool for the deeper call and is added back afterwards, also
        // when that call fails, so sibling branches see the same pool.
        PlayerCard playerCard = new PlayerCard(bestCard, player);
        try{
            roll.addPlayerCard(playerCard);


            //remove from not played cards
            mNotPlayedCards.remove(bestCard);

            score = getScoreAICard(aiPlayer, nextPlayer(player), roll, tarneebCardType, scoreInterface);

        }catch(Exception ex){
            ex.printStackTrace();
            //return to not played cards
            mNotPlayedCards.add(bestCard);

            roll.removePlayerCard(playerCard);

            throw ex;
        }

        //add again so we do not affect others
        mNotPlayedCards.add(bestCard);

        roll.removePlayerCard(playerCard);

        return score;
    }

    /**
     * Returns the lowest-valued trump in the player's hand; with no trump, or a null type, it
     * returns the lowest card of any type, and null for an empty hand. On equal values the earlier
     * card is kept.
     */
    private Card getMinCardOfPlayer(Player player, CARD_TYPE tarneebType) {
        Card min = null;
        //tarneeb trump
        if(tarneebType != null){
            for(Card card : player.getCards()){
                if(card.getType() == tarneebType){
                    if(min == null){
                        min = card;
                        continue;
                    }
                    if(card.getCardValue()<min.getCardValue()){
                        min = card;
                    }
                }
            }
        }

        if(min == null){
            for(Card card : player.getCards()){
                if(min == null){
                    min = card;
                    continue;
                }
                if(card.getCardValue()<min.getCardValue()){
                    min = card;
                }
            }
        }
        return min;
    }

    /**
     * Returns the lowest unseen card of the type by its own value, or null when none remain.
     */
    private Card getMinCardOfType(CARD_TYPE type){
        Card min = null;
        for(Card card : mNotPlayedCards){
            if(card.getType() == type){
                if(min == null){
                    min = card;
                    continue;
                }
                if(card.getCardValue()<min.getCardValue()){
                    min = card;
                }
            }
        }
        return min;
    }

    /**
     * Returns the highest unseen card of the type by its own value, or null when none remain.
     */
    private Card getMaxCardOfType(CARD_TYPE type){
        Card max = null;
        for(Card card : mNotPlayedCards){
            if(card.getType() == type){
                if(max == null){
                    max = card;
                    continue;
                }
                if(card.getCardValue()>max.getCardValue()){
                    max = card;
                }
            }
        }
        return max;
    }

    /**
     * Finds the seat index by identity among the first four players, or -1 if the player is not
     * there.
     */
    private int getPlayerIndex(Player player) {
        for(int i = 0;i<4;i++){
            if(mPlayers[i] == player){
                return i;
            }
        }
        return -1;
    }

    /**
     * Seats rotate by index, so seat 3 wraps to 0; a player not found gives -1, which also maps to
     * seat 0.
     */
    protected Player nextPlayer(Player player) {
        int index = getPlayerIndex(player);
        index++;
        index = index%4;
        return mPlayers[index];
    }
}
