/*
 * Chooses a computer player's card by playing out the rest of the current roll, and sometimes
 * later rolls, for each legal card. getAICard takes a copy of every hand, tries each possible card
 * and asks getAIScore for a score. getAIScore plays out the other seats recursively: a following
 * seat uses getBestRollCard as its single reply, and a leading seat tries the lowest card of each
 * type. When a roll is complete, getAIScore scores it through the inherited score interface. Hands
 * and the roll are changed in place during the search and undone after each branch, and getAICard
 * restores all hands from its copies at the end. The aiPlayer's degree decides whether a leading
 * seat's options are combined as a maximum, a minimum or an average.
 */
package com.valvotor.valvotor2018.game.helper;

import android.util.Log;

import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.constant.PLAYER_DEGREE;
import com.valvotor.valvotor2018.game.levels.interfaces.ScoreInterface;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;
import com.valvotor.valvotor2018.game.modal.PlayerCard;
import com.valvotor.valvotor2018.game.modal.Roll;

import java.util.Hashtable;
import java.util.Vector;

public class AIHelperV2 extends AIHelper{

    /**
     * Per-player copies of the hands taken by getPlayersCards, so that setPlayersCards can put
     * every hand back after a search has removed and re-added cards.
     */
    private Hashtable<Player, Vector<Card>> playerCards = new Hashtable<Player, Vector<Card>>();
    public AIHelperV2(ScoreInterface scoreInterface, Player[] players) {
        super(scoreInterface, players);
    }

    /**
     * Stores a clone of each player's card vector, so later removals from a live hand do not
     * change the stored copy.
     */
    private void getPlayersCards(){
        playerCards.clear();
        for (Player p : mPlayers) {
            Vector<Card> cards = (Vector<Card>) p.getCards().clone();
            playerCards.put(p, cards);
        }
    }

    /**
     * Installs each stored vector as the player's live hand, so getPlayersCards must have run
     * first for the same players.
     */
    private void setPlayersCards(){
        for (Player p : mPlayers) {
            Vector<Card> cards = playerCards.get(p);
            p.setCards(cards);
        }
    }

    @Override
    protected Card getBestRollCard(Player playerTurn, Roll roll,
                                   Vector<Card> cards) throws Exception {
        return getBestRollCard(playerTurn, roll, cards, null);
    }

    /**
     * Two values are compared: the score weight from mScoreInterface.getCardValue and the card's
     * own getCardValue, which is measured against the roll maximum from getMaxCardValue. When
     * leading, it returns the card with the lowest score weight, limited to the given type when
     * type is non-null, or null if no card matches. When following, it expects cards to be
     * non-empty and starts from cards.get(0).
     */
    protected Card getBestRollCard(Player playerTurn, Roll roll,
                                   Vector<Card> cards, CARD_TYPE type) throws Exception {
        Card selectedCard = null;
        int selectedCardValue = 0;
        if(roll.getPlayerCards().size() == 0){
            //first card, lowest card
            boolean selectedCardFound = false;
            selectedCard = cards.get(0);
            selectedCardValue = mScoreInterface.getCardValue(selectedCard);
            for(int i=0;i<cards.size();i++){
                Card currentCard = cards.get(i);
                // selectedCardFound makes the first card that passes the type filter replace
                // cards.get(0), even when cards.get(0) has the lower weight.
                if(type != null && currentCard.getType() != type){
                    continue;
                }
                int currentCardValue = mScoreInterface.getCardValue(currentCard);
                if(!selectedCardFound || selectedCardValue > currentCardValue){
                    selectedCard = currentCard;
                    selectedCardValue = currentCardValue;
                }
                selectedCardFound = true;
            }
            if(!selectedCardFound){
                return null;
            }
            return selectedCard;
        }else{
            int rollMaxCardValue = getMaxCardValue(roll);
            selectedCard = cards.get(0);
            selectedCardValue = mScoreInterface.getCardValue(selectedCard);

            // If the first candidate is not of the roll's type, rollMaxCardValue becomes 0, which
            // switches the loop to the branch that keeps the highest score weight.
            if(selectedCard.getType() != roll.getCardType()){
                rollMaxCardValue = 0;
            }

            for(int i=1;i<cards.size();i++){
                Card currentCard = cards.get(i);
                int currentCardValue = mScoreInterface.getCardValue(currentCard);
                // The first two branches pick a card of no higher weight whose own value stays
                // under the roll maximum, and the third keeps the lowest card that still beats it.
                // Example with equal weights and a roll maximum of 10: from 12, 5, 14 the choice
                // moves from 12 to 5 and keeps 5 over 14; from 14, 12 it moves to 12, because both
                // exceed 10 and 12 is lower.
                if(rollMaxCardValue != 0){
                    if(selectedCardValue>=currentCardValue && currentCard.getCardValue()<rollMaxCardValue){
                        selectedCard = currentCard;
                        selectedCardValue = currentCardValue;
                    }else if(selectedCardValue>=currentCardValue && selectedCard.getCardValue()<currentCard.getCardValue() && currentCard.getCardValue()<rollMaxCardValue){
                        selectedCard = currentCard;
                        selectedCardValue = currentCardValue;
                    }else if(rollMaxCardValue<currentCard.getCardValue() && rollMaxCardValue<selectedCard.getCardValue() && currentCard.getCardValue()<selectedCard.getCardValue()){
                        selectedCard = currentCard;
                        selectedCardValue = currentCardValue;
                    }
                }else{
                    // With no value to beat, the highest score weight wins, and among equal
                    // weights the higher own value wins.
                    if(currentCardValue>selectedCardValue || (currentCardValue==selectedCardValue && selectedCard.getCardValue()<currentCard.getCardValue())){
                        selectedCard = currentCard;
                        selectedCardValue = currentCardValue;
                    }
                }
            }
        }
        return selectedCard;
    }

    /**
     * Counts the cards of the given type in the player's current hand.
     */
    private int getCardCount(CARD_TYPE type, Player player){
        int count = 0;
        for(Card c : player.getCards()){
            if(c.getType()==type){
                count++;
            }
        }
        return count;
    }

    /**
     * Hands are restored from the copies before any caught error is rethrown. The result is
     * filterCards applied to every card that tied for the best score; _bestCard only shows that
     * some card was scored.
     */
    public Card getAICard(Player player, Roll roll, Vector<Roll> orgRolls,
                          CARD_TYPE tarneebCardType) throws Exception {
        getPlayersCards();
        Card _bestCard = null;
        Exception exception = null;
        Vector<Card> _bestCards = new Vector<Card>();
        try{
            // Starts below any expected score, so the first scored card becomes the best.
            int _bestScore = -10000;
            Roll _roll;
            if(roll == null){
                _roll = new Roll();
            }else{
                _roll = (Roll) roll.clone();
            }
            // Cloned so the loop walks its own copy while cards are removed from the hand and
            // added back.
            Vector<Card> possibleCards = (Vector<Card>)LevelHelper.getPossibleCards(player, roll).clone();

            for(Card card : possibleCards){
                PlayerCard playerCard = new PlayerCard(card, player);
                _roll.addPlayerCard(playerCard);
                // The card leaves the hand while it is being simulated, then goes back into the
                // hand and out of the roll, so the next candidate starts from the same state.
                player.getCards().remove(card);
                try{
                    int _score = getAIScore(player, nextPlayer(player), _roll, 0, orgRolls);
                    Log.i("trix", player.getName()+"->"+card.toString()+":"+_score);
                    if(_score>_bestScore){
                        Log.i("trix", "+"+card.toString());
                        _bestScore = _score;
                        _bestCard = card;
                        _bestCards.clear();
                        _bestCards.add(card);
                    }else if(_score == _bestScore){
                        Log.i("trix", "=+"+card.toString());
                        _bestCards.add(card);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                player.getCards().add(card);
                _roll.removePlayerCard(playerCard);
            }

            // When no card gives a positive score, every card is scored again with deep 100. In
            // getAIScore this is not below the look-ahead limit for strong levels below 103, so
            // only the current roll counts.
            if(_bestScore <= 0){
                _bestScore = -10000;
                for(Card card : possibleCards){
                    PlayerCard playerCard = new PlayerCard(card, player);
                    _roll.addPlayerCard(playerCard);
                    player.getCards().remove(card);
                    try{
                        int _score = getAIScore(player, nextPlayer(player), _roll, 100, orgRolls);
                        Log.i("trix", player.getName()+"->"+card.toString()+":"+_score);
                        if(_score>_bestScore){
                            Log.i("trix", "+"+card.toString());
                            _bestScore = _score;
                            _bestCard = card;
                            _bestCards.clear();
                            _bestCards.add(card);
                        }else if(_score == _bestScore){
                            Log.i("trix", "=+"+card.toString());
                            _bestCards.add(card);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    player.getCards().add(card);
                    _roll.removePlayerCard(playerCard);
                }
            }

        }catch(Exception ex){
            exception = ex;
        }
        //restore
        setPlayersCards();
        //throw exception
        if(exception != null){
            throw exception;
        }

        if(_bestCard == null){
            throw new Exception("AI can not get card");
        }

        return filterCards(tarneebCardType, _bestCards);
    }

    /**
     * Returns the value of the roll for aiPlayer, where player is the next seat to act. While the
     * roll has fewer than four cards, it plays one card for player, recurses to the next seat and
     * undoes the move. With four cards, it scores the roll and may continue into the next roll.
     */
    public int getAIScore(Player aiPlayer, Player player, Roll roll, int deep, Vector<Roll> orgRolls) throws Exception {
        int _bestScore = 0;
        if(roll == null){
            roll = new Roll();
        }
        if(roll.getPlayerCards().size()<4){
            Vector<Card> cards = (Vector<Card>) LevelHelper.getPossibleCards(player, roll).clone();
            int _count = 0;
            // These start values suit a max or a min search; with AVERAGE the start stays 0 and
            // the scores are summed.
            if(aiPlayer.getDegree() == PLAYER_DEGREE.MAX_SCORE){
                _bestScore = -10000;
            }else if(aiPlayer.getDegree() == PLAYER_DEGREE.MIN_SCORE){
                _bestScore = 10000;
            }
            if(roll.getPlayerCards().size() == 0){
                // A leading seat tries the lowest-weight card of each type it can play, so at most
                // one branch is explored per CARD_TYPE value.
                for(CARD_TYPE type : CARD_TYPE.values()){
                    Card card = getBestRollCard(player, roll, cards, type);
                    if(card != null){
                        _count++;
                        player.getCards().remove(card);
                        PlayerCard playerCard = new PlayerCard(card, player);
                        roll.addPlayerCard(playerCard);
                        try{
                            int _score = getAIScore(aiPlayer, nextPlayer(player), roll, deep, orgRolls);
                            if(aiPlayer.getDegree() == PLAYER_DEGREE.MAX_SCORE){
                                if(_score>_bestScore){
                                    _bestScore = _score;
                                }
                            }else if(aiPlayer.getDegree() == PLAYER_DEGREE.MIN_SCORE){
                                if(_score<_bestScore){
                                    _bestScore = _score;
                                }
                            }else if(aiPlayer.getDegree() == PLAYER_DEGREE.AVERAGE){
                                _bestScore+=_score;
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        roll.removePlayerCard(playerCard);
                        player.getCards().add(card);
                    }
                }
                if(aiPlayer.getDegree() == PLAYER_DEGREE.AVERAGE){
                    // Averages over the types actually played; for example, scores 6 and -2 over
                    // two types give 2.
                    _bestScore = _bestScore/_count;
                }
                return _bestScore;
            }else{
                // Players following play one deterministic reply. If the deeper call throws, the
                // score is 0.
                Card card = getBestRollCard(player, roll, cards);
                player.getCards().remove(card);
                PlayerCard playerCard = new PlayerCard(card, player);
                roll.addPlayerCard(playerCard);
                try{
                    _bestScore = getAIScore(aiPlayer, nextPlayer(player), roll, deep, orgRolls);
                }catch(Exception e){
                    e.printStackTrace();
                    _bestScore = 0;
                }
                roll.removePlayerCard(playerCard);
                player.getCards().add(card);
            }
        }else{
            // The score and the winner are stored on the roll itself and read back below.
            roll.setScore(mScoreInterface.getRollScore(roll));
            roll.setToPlayer(mScoreInterface.getToPlayer(roll));

            _bestScore = roll.getScore();

            //check whether any partner select, or the current player is the toPlayer
            if(aiPlayer.getPartner() == null){
                if(roll.getToPlayer() != aiPlayer){
                    _bestScore = -1*_bestScore;
                    if(aiPlayer.getPartner() != null){
                        _bestScore += mScoreInterface.checkDuplicatedCards(aiPlayer.getPartner(), roll, orgRolls);
                    }
                    _bestScore += mScoreInterface.checkDuplicatedCards(aiPlayer, roll, orgRolls);
                }
            }else{
                if(roll.getToPlayer() != aiPlayer && roll.getToPlayer() != aiPlayer.getPartner()){
                    _bestScore = -1*_bestScore;
                    if(aiPlayer.getPartner() != null){
                        _bestScore += mScoreInterface.checkDuplicatedCards(aiPlayer.getPartner(), roll, orgRolls);
                    }
                    _bestScore += mScoreInterface.checkDuplicatedCards(aiPlayer, roll, orgRolls);
                }
            }

            // The finished roll is in orgRolls only during the deeper search and is removed
            // afterwards, so callers see the list unchanged.
            orgRolls.add(roll);
            try{
                // The look-ahead depth is the strong level minus 2, and level 1 gets none. Level 4
                // gives 2, so deep 0 and deep 1 each continue into a new roll led by the winner,
                // which plays out up to two more rolls.
                int strongLevel = aiPlayer.getStrongLevel() - 2;
                if(aiPlayer.getStrongLevel() == 1){
                    strongLevel = 0;//no levels for easy
                }
                if(deep<strongLevel && player.getCards().size()>1){// strong from medium
                    _bestScore += getAIScore(aiPlayer, roll.getToPlayer(), null, deep+1, orgRolls);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            orgRolls.remove(roll);
        }
        return _bestScore;
    }

}
