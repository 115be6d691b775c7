/*
 * Chooses a card for a computer player by tracking which cards are still unplayed, both as a flat
 * list and grouped by suit, and which suits each player is known to lack. getAICard first asks
 * getHardCard for a fixed-rule choice. Failing that, it takes every legal card out of the unplayed
 * pools and tries each one in a copy of the trick. Each try is scored by getAIScore, a recursive
 * look-ahead that fills the other seats with getBestRollCard guesses and asks the ScoreInterface
 * to score each finished trick. Every simulated play is undone before the next one, so the hand,
 * notPlayedCards and typeCards come back to their earlier contents. getBestTrixCard is a separate
 * chooser that reads only the player's hand.
 */
package com.valvotor.valvotor2018.game.helper;

import android.util.Log;

import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.constant.CARD_VALUE;
import com.valvotor.valvotor2018.game.levels.interfaces.AIInterface;
import com.valvotor.valvotor2018.game.levels.interfaces.ScoreInterface;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;
import com.valvotor.valvotor2018.game.modal.PlayerCard;
import com.valvotor.valvotor2018.game.modal.Roll;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AIHelper implements AIInterface {
    /**
     * Unplayed cards grouped by suit; playCard and the re-adding steps keep it in step with
     * notPlayedCards.
     */
    private Hashtable<CARD_TYPE, Vector<Card>>                  typeCards           = new Hashtable<CARD_TYPE, Vector<Card>>()    ;

    protected ScoreInterface                                    mScoreInterface     ;
    protected Player[]                                          mPlayers            ;
    /**
     * Every card not yet played, starting as the full deck from CardsHelper; the look-ahead
     * guesses other players' plays from it.
     */
    private Vector<Card>                                        notPlayedCards      ;
    /**
     * Suits each player has been seen to lack, filled by playerFinishedCardType.
     */
    private Hashtable<Player, Vector<CARD_TYPE>>                finishedCardsTypes  = new Hashtable<Player, Vector<CARD_TYPE>>()           ;

    /**
     * players must hold at least four entries, because seat lookups and nextPlayer work modulo 4.
     */
    public AIHelper(ScoreInterface scoreInterface, Player []  players) {
        mPlayers                = players          ;
        mScoreInterface         = scoreInterface   ;
        notPlayedCards          = new CardsHelper().getCards();
        Card card               ;
        Iterator<Card> cardIterator = notPlayedCards.iterator();
        while (cardIterator.hasNext()) {
            card                = cardIterator.next();
            addCardToTable(card);
        }
    }

    public void setDuplicatedCard(Card card) {
    }

    /**
     * Returns null for a suit that never had a card added.
     */
    private Vector<Card> getCards(CARD_TYPE cardType) {
        return typeCards.get(cardType);
    }

    /**
     * The suit's list is created the first time a card of that suit arrives; Vector.add does not
     * check for duplicates, so re-adding a card stores it twice.
     */
    private void addCardToTable(Card card) {
        Vector<Card>                cards ;
        if (!typeCards.containsKey(card.getType())) {
            cards           = new Vector<Card>();
            typeCards.put(card.getType(), cards);
        } else {
            cards           = typeCards.get(card.getType());
        }
        cards.add(card);
    }

    /**
     * Vector.remove drops only the first equal element; for a suit with no list, an empty one is
     * stored, so getCards then returns an empty list rather than null.
     */
    private void removeCardFromTable(Card card) {
        Vector<Card>                cards ;

        cards               = typeCards.get(card.getType());

        if (cards == null) {
            cards           = new Vector<Card>();
        }
        cards.remove(card);
        typeCards.put(card.getType(), cards);
    }
    /**
     * The player argument is not read; the simulation calls this with null to take a card out of
     * both unplayed pools.
     */
    public void playCard(Player player, Card card) {
        notPlayedCards.remove(card);
        removeCardFromTable(card);
    }

    public void knockCard(Player player, Card card) {
    }

    /**
     * Adding the same suit twice stores it twice, which does not change what doesPlayerFinishType
     * reports.
     */
    public void playerFinishedCardType(Player player, CARD_TYPE cardType) {

        Vector<CARD_TYPE>           cardTypes;
        cardTypes           = finishedCardsTypes.get(player);
        if (cardTypes == null) {
            cardTypes       = new Vector<CARD_TYPE>();
        }
        cardTypes.add(cardType);
        finishedCardsTypes.put(player, cardTypes);
    }

    public boolean doesPlayerFinishType(Player player, CARD_TYPE type) {
        Vector<CARD_TYPE>           cardTypes;
        cardTypes           = finishedCardsTypes.get(player);
        if (cardTypes == null) {
            return false;
        }
        return cardTypes.contains(type);
    }

    /**
     * Seats are matched by reference, and -1 means the player is not at the table; nextPlayer then
     * turns that into (-1+1)%4 = 0.
     */
    private int getPlayerIndex(Player player) {
        for (int i = 0; i < 4; i++) {
            if (mPlayers[i] == player) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Wraps around the table, e.g. seat 3 gives (3+1)%4 = 0.
     */
    protected Player nextPlayer(Player aiPlayer) {
        int playerIndex     = getPlayerIndex(aiPlayer);
        playerIndex         = (playerIndex + 1) % 4;
        return mPlayers[playerIndex];
    }

    /**
     * The highest getCardValue among trick cards of the roll's card type; 0 for a null or empty
     * roll, so 0 means there is nothing of that suit to beat.
     */
    protected int getMaxCardValue(Roll roll) throws Exception {
        int maxValue        = 0           ;
        if (roll != null) {
            for (PlayerCard playerCard : roll.getPlayerCards()) {
                if (playerCard.getCard().getType() == roll.getCardType() && maxValue < playerCard.getCard().getCardValue()) {
                    maxValue    = playerCard.getCard().getCardValue();
                }
            }
        }
        return maxValue;
    }

    protected Card getBestRollCard(Player player, Roll roll, Vector<Card> cards) throws Exception {
        return getBestRollCard(player, roll, cards, false);
    }

    /**
     * With cards null and a trick already started, the player's options are guessed as all
     * unplayed cards of the roll's suit; with cards null and an empty trick, cards stays null and
     * the second branch below applies.
     */
    protected Card getBestRollCard(Player player, Roll roll, Vector<Card> cards, boolean isLog) throws Exception {

        Card bestCard   ;
        int bestCardValue;
        if (cards == null) {

            if (isLog) {
                Log.d("trix", "gb: called getCards");
            }
            if (roll.getPlayerCards().size() == 0) {

            }else {
                cards       = getCards(roll.getCardType());

            }
        }

        // && binds tighter than ||, so this reads (trick started and player lacks its suit) or
        // (candidate list empty); either way the highest-scoring unplayed card is taken, e.g.
        // scores 2, 7, 7 pick the first 7 because only a strictly higher score replaces the
        // current best.
        if (roll != null && roll.getPlayerCards().size() > 0 && doesPlayerFinishType(player, roll.getCardType()) || (cards!= null && cards.size() == 0) ) {
            if (isLog) {
                Log.d("trix", "gb: 1");
            }
            bestCard                = notPlayedCards.get(0);
            bestCardValue           = mScoreInterface.getCardValue(notPlayedCards.get(0));
            for (int i = 1; i < notPlayedCards.size(); i++) {
                Card notPlayedCard  = notPlayedCards.get(i);
                int cardValue       = mScoreInterface.getCardValue(notPlayedCard);
                if (bestCardValue < cardValue) {
                    bestCard        = notPlayedCard;
                    bestCardValue   = cardValue;
                }
            }
        } else if(cards == null && (roll == null || roll.getPlayerCards().size() == 0)) {
            if (isLog) {
                Log.d("trix", "gb: 1");
            }
            bestCard                = notPlayedCards.get(0);
            bestCardValue           = mScoreInterface.getCardValue(notPlayedCards.get(0));
            for (int i = 1; i < notPlayedCards.size(); i++) {
                Card notPlayedCard  = notPlayedCards.get(i);
                int cardValue       = mScoreInterface.getCardValue(notPlayedCard);
                if (bestCardValue < cardValue) {
                    bestCard        = notPlayedCard;
                    bestCardValue   = cardValue;
                }
            }
        }else {
            if (isLog) {
                Log.d("trix", "gb: 2");
            }
            // bmax feeds only the log line below.
            int                         bmax  = getMaxCardValue(roll);
            if (isLog) {
                Log.d("trix", "gb: bmax=" + bmax);
            }

            bestCard    = cards.get(0) ;
            bestCardValue           = mScoreInterface.getCardValue(bestCard);
            if (isLog) {
                Log.d("trix", "gb: " + bestCard.toString() + " val: " + bestCardValue);
            }
            // amax is the card to beat, set only when the trick is started and the first candidate
            // follows its suit; otherwise it is 0 and the rank-based rules further down apply.
            int                         amax  = (roll != null) && (roll.getPlayerCards().size() != 0) && (bestCard.getType() == roll.getCardType())?  getMaxCardValue(roll) : 0;
            if (isLog) {
                Log.d("trix", "gb: amax=" + amax);
            }

            for (int i = 1; i < cards.size(); i++) {
                Card card = cards.get(i)         ;// compute the score for this card
                int val = mScoreInterface.getCardValue(card);

                // With amax 5, a candidate of rank 8 and no lower score replaces the best; a
                // lower-ranked candidate that still tops 5 and scores no more also replaces it; if
                // neither the best nor the candidate tops 5, the higher-ranked of the two is kept.
                if (amax != 0) { // the roll already has cards of the first card's type
                    if (bestCardValue <= val && card.getCardValue() > amax) {
                        bestCard  = card;
                        bestCardValue = val;
                        if (isLog) {
                            Log.d("trix", "gb: 1" + card.toString() + " val: " + val);
                        }
                    } else if (bestCardValue >= val && bestCard.getCardValue() > card.getCardValue() &&  card.getCardValue() > amax) {
                        bestCard  = card;
                        bestCardValue = val;
                        if (isLog) {
                            Log.d("trix", "gb: 2" + card.toString() + " val: " + val);
                        }
                    } else if (amax > card.getCardValue() && amax > bestCard.getCardValue() &&  card.getCardValue() > bestCard.getCardValue()) {
                        bestCard  = card;
                        bestCardValue = val;
                        if (isLog) {
                            Log.d("trix", "gb: 3" + card.toString() + " val: " + val);
                        }
                    }
                } else  if (((roll == null || roll.getPlayerCards().size() == 0) && bestCard.getCardValue() < card.getCardValue() )) {
                    bestCard = card;
                    bestCardValue = val;
                    if (isLog) {
                        Log.d("trix", "gb: 3" + bestCard.toString());
                    }
                } else if (roll !=null && (val < bestCardValue || (val == bestCardValue && bestCard.getCardValue() > card.getCardValue())) ) {
                    bestCard = card;
                    bestCardValue = val;
                    if (isLog) {
                        Log.d("trix", "gb: 3" + bestCard.toString());
                    }
                }
            }
        }
        if (isLog) {
            Log.i("trix", "gb: best card: " + bestCard.toString());
        }
        return bestCard;
    }

    /**
     * Returns the matching instance held in cards rather than orgCard itself, so flags such as
     * isDuplicated come from the stored card; null if absent.
     */
    private static Card getCard(Card orgCard, Vector<Card> cards) {
        for (Card card: cards) {
            if(orgCard.equals(card)) {
                return card;

            }

        }
        return null;
    }

    private Card getCard(Player player, Roll roll) {
        for (PlayerCard card: roll.getPlayerCards()) {
            if (card.getPlayer() ==  player) {
                return card.getCard();
            }
        }
        return null;
    }
    /**
     * Matching is by equals, so a freshly built Card with the same suit and rank counts.
     */
    private boolean rollContains(Card checkCard, Roll roll) {
        for (PlayerCard playerCard: roll.getPlayerCards()) {
            if(playerCard.getCard().equals(checkCard)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fixed-rule choice tried before the search; null means no rule applied and getAICard falls
     * back to scoring.
     */
    protected Card getHardCard(Player player, Roll roll, Vector<Card> cards) {
        // Leading: pick a card of the suit the player holds fewest of, below 3; the strict
        // minCount > count keeps the first card met among suits with equal counts.
        if (roll.getPlayerCards().size() == 0) {
            Hashtable<CARD_TYPE, Integer> typeCount  = player.getTypeCount();
            int                           count;
            int                           minCount   = 10;
            Card                          minCard    = null;
            for (Card card: cards) {
                count = typeCount.get(card.getType());
                if (count < 3 && minCount > count) {
                    // Hearts are not led while the player holds the KING or ONE of hearts.
                    if (card.getType() == CARD_TYPE.HEART) {
                        if( player.getCards().contains(new Card(CARD_TYPE.HEART, CARD_VALUE.KING, null)) ||
                                player.getCards().contains(new Card(CARD_TYPE.HEART, CARD_VALUE.ONE, null) )) {
                            continue;
                        }
                    } else {
                        // A KING or ONE is not led while the suit's QUEEN is still unplayed and
                        // marked duplicated, unless the player has a partner and holds that QUEEN.
                        if (card.getValue() == CARD_VALUE.KING || card.getValue() == CARD_VALUE.ONE) {
                            Card checkCard = getCard(new Card(card.getType(), CARD_VALUE.QUEEN, null) , notPlayedCards);
                            if((player.getPartner() == null || (!player.getCards().contains(checkCard)))
                                    && checkCard != null && checkCard.isDuplicated() ) {
                                continue;
                            }

                        }
                    }
                    minCount      = count;
                    minCard       = card;
                }
            }

            if (minCard != null) {
                return minCard;
            }
        }

        // Last to play in the trick, following the led suit, and holding at most four of it.
        if (roll.getPlayerCards().size() == 3) {
            Card firstCard = roll.getPlayerCards().get(0).getCard();
            if (firstCard.getType() == cards.get(0).getType() ) {
                Hashtable<CARD_TYPE, Integer> typeCount  = player.getTypeCount();

                if (typeCount.get(firstCard.getType()) <=4 ) {
                    Card queenCard              = new Card(firstCard.getType(), CARD_VALUE.QUEEN, null);
                    Card kingCard               = new Card(firstCard.getType(), CARD_VALUE.KING, null);
                    Card one                    = new Card(firstCard.getType(), CARD_VALUE.ONE, null);



                    // If the QUEEN, or for hearts the KING, is already in the trick, return null
                    // and let the search decide.
                    if (rollContains(queenCard, roll)) {
                        return null;
                    }
                    if (firstCard.getType() == CARD_TYPE.HEART) {
                        if (rollContains(kingCard, roll)) {
                            return null;
                        }
                    }


                    // In a non-heart suit whose QUEEN is still out, play ONE if held, else KING.
                    if (notPlayedCards.contains(queenCard) && firstCard.getType() != CARD_TYPE.HEART) {
                        if (cards.contains(one)) {
                            return getCard(one, cards);
                        }
                        if (cards.contains(kingCard)) {
                            return getCard(kingCard, cards);
                        }
                    }

                    // In hearts, ONE is played when the KING is still out, or when the KING is
                    // gone but the QUEEN is still out.
                    if (firstCard.getType() == CARD_TYPE.HEART) {
                        if (notPlayedCards.contains(kingCard)) {
                            if (cards.contains(one)) {
                                return getCard(one, cards);
                            }
                        } else {
                            if (notPlayedCards.contains(queenCard)) {
                                if (cards.contains(one)) {
                                    return getCard(one, cards);
                                }
                            }
                        }
                    }


                }
            }
        }

        return null;
    }
    public Card getAICard(Player player, Roll roll, CARD_TYPE tarneebCardType, ScoreInterface scoreInterface) throws Exception {

        // All trial plays go into rollCopy, a clone of roll or a new empty Roll when roll is null,
        // and are taken back out after scoring.
        Roll                rollCopy                = (roll == null) ? new Roll() :(Roll)roll.clone();
        Vector<Card>        bestCards               ;

        int                 bestScore               = -1000   ;
        // Vector.clone gives a separate list, so candidates can be removed from the hand while
        // this list is iterated.
        Vector<Card>        possibleCards           = (Vector<Card>)LevelHelper.getPossibleCards(player, rollCopy).clone();
        Card                bestCard                = getHardCard(player, rollCopy, possibleCards);

        if (bestCard != null) {
            return bestCard;
        } else {
            bestCards           = new Vector<Card>();
        }

        // Taking every candidate out of the unplayed pools stops the look-ahead from handing them
        // to other players; the loop after the search puts them back.
        for (Card card: possibleCards) {
            playCard(null, card);
        }
            if (bestScore < 0) {
                for (Card card: possibleCards) {
                    // Each candidate is removed from the hand, added to the trick, scored, then
                    // removed from the trick and returned to the hand.
                    player.getCards().remove(card);

                    bestCard        = card;
                    PlayerCard playerCard
                                    = new PlayerCard(bestCard, player);
                    rollCopy.addPlayerCard(playerCard);
                    int             score   = 0;
                    // A duplicated card is scored with deep 100, which limits further tricks to
                    // strong levels above 100; any positive score takes it at once and ends the
                    // loop.
                    if (card.isDuplicated()) {
                        score = getAIScore(player, nextPlayer(player), rollCopy, 100);
                        if (score > 0) {
                            bestCards.clear();
                            bestCards.add(bestCard);
                            rollCopy.removePlayerCard(playerCard);
                            player.getCards().add(bestCard);
                            break;
                        }
                    } else {
                        score               = getAIScore(player, nextPlayer(player), rollCopy, 0);
                    }
                    Log.i("trix", player.getName() + "->" + bestCard.toString() + ":" + score);

                    // All candidates tied on the best score are kept for filterCards to choose
                    // from.
                    if (score > bestScore) {
                        Log.i("trix", "+" +bestCard.toString());
                        bestScore       = score;
                        bestCards.clear();
                        bestCards.add(bestCard);
                    } else if (score == bestScore) {
                        Log.i("trix", "=+" + bestCard.toString());
                        bestCards.add(bestCard);
                    }
                    rollCopy.removePlayerCard(playerCard);
                    player.getCards().add(bestCard);
                }
            }
        // Restores what the loop before the search removed.
        for (Card card: possibleCards) {
            addCardToTable(card);
            notPlayedCards.add(card);
        }
        String outCards = "";
        for (Card oCard: bestCards) {
            outCards += oCard.toString();
        }
Log.i("trix", "Cards: " + outCards);

// filterCards picks among the tied cards; if it throws, a random tied card is used instead.
try {

        bestCard                    = filterCards(tarneebCardType, bestCards);
    return bestCard;
} catch (Exception ex) {
    ex.printStackTrace();
}
int             ai              = (int)(Math.random() * bestCards.size());
bestCard                        = bestCards.get(ai);
        return bestCard;
    }

    /**
     * Prefers cards outside the tarneeb suit, lowest getCardValue first, and returns a tarneeb
     * card only when every candidate is one; e.g. tarneeb 5, club 9, heart 4 give tarneeb 5, then
     * club 9, which clears it, then heart 4. An empty list returns null.
     */
    public Card filterCards(CARD_TYPE tarneebCardType, Vector<Card> possibleCards) {
        Card                        bestCard            = null          ;
        Card                        bestTarneebCard     = null          ;
        for (Card filterCard: possibleCards) {
            if (bestCard != null) {
                if (filterCard.getType() != tarneebCardType) {
                    if (bestCard.getCardValue() > filterCard.getCardValue()) {
                        bestCard        = filterCard                    ;
                    }
                }
            } else if (filterCard.getType() == tarneebCardType){
                if (bestTarneebCard == null) {
                    bestTarneebCard = filterCard                        ;
                } else if (bestTarneebCard.getCardValue() > filterCard.getCardValue() ) {
                    bestTarneebCard = filterCard                        ;
                }
            } else {
                bestCard            = filterCard                        ;
                bestTarneebCard     = null                              ;
            }
        }
        if (bestTarneebCard == null) {
            bestTarneebCard         = bestCard                      ;
        }
        return bestTarneebCard                                      ;
    }

    /**
     * Recursive look-ahead returning the AI side's expected gain. Returns 0 once no cards are
     * unplayed or the seat's hand is empty. Fills the AI player's seat from its legal cards and
     * takes the card from its hand; other seats get a guess from the unplayed pool, which is then
     * removed from it.
     */
    public int getAIScore(Player aiPlayer, Player player, Roll roll, int deep) throws Exception {

        Card                bestCard    ;
        int                 score       ;
        Vector<Card>        cards       ;

        if (notPlayedCards.size() == 0 || player.getCards().size() == 0) {
            return 0;
        }

        if (roll == null) {
            roll = new Roll();
        }

        if (aiPlayer == player) {
            cards           = LevelHelper.getPossibleCards(player, roll);
            bestCard        = getBestRollCard(player, roll, cards);

            player.getCards().remove(bestCard);
        } else {

            bestCard        = getBestRollCard(player, roll, null);
            playCard(null, bestCard);
        }

        if (bestCard == null) {
            throw new Exception("getBestCard is returned null cards");
        }

        PlayerCard playerCard       = new PlayerCard(bestCard, player)  ;

        roll.addPlayerCard(playerCard)                                  ;

        // Until four cards are down, the next seat plays into the same roll.
        if (roll.getPlayerCards().size() < 4) {
            score                   = getAIScore(aiPlayer, nextPlayer(player), roll, deep);
        } else {
            roll.setScore           (mScoreInterface.getRollScore(roll)) ;
            roll.setToPlayer        (mScoreInterface.getToPlayer(roll)) ;
            score                   = roll.getScore()                   ;
            // The trick score counts against the AI unless the AI or its partner takes the trick.
            if (roll.getToPlayer() != aiPlayer && roll.getToPlayer() != aiPlayer.getPartner()) {
                score               *= -1                               ;
            }
            score = score + mScoreInterface.checkDuplicatedCards(aiPlayer, roll, null);
            // Deeper tricks are simulated only while deep is below the player's strong level; each
            // new trick starts from an empty roll, led by the trick's winner.
            if (deep < aiPlayer.getStrongLevel() && notPlayedCards.size() > 0) {
                score               += getAIScore(aiPlayer, roll.getToPlayer(), null, deep +1);
            }
        }

        // Undoing the play here leaves the caller's roll, hand and pools as they were, which the
        // candidate loop in getAICard depends on.
        roll.removePlayerCard           (playerCard)                                ;

        if (bestCard != null) {
            if (player == aiPlayer) {
                player.getCards()       .add                (bestCard                ) ;
            } else {
                addCardToTable          (bestCard);
                    notPlayedCards      .add                (bestCard                ) ;
            }
        }
        return score                                                                ;
    }

    /**
     * For each suit, the player's lowest card of that suit, included only when that lowest card
     * has getCardValue below 6.
     */
    private Vector<Card> getSmallestCards(Player player) {
        Vector<Card>    smallestCards   = new Vector<Card>()    ;

        for(CARD_TYPE cardType: CARD_TYPE.values()) {
            Card            smallCard   = null                  ;

            for (Card card: player.getCards()) {

                if (card.getType() == cardType) {
                    if (smallCard == null) {
                        if (card.getCardValue() < 6) {
                            smallCard   = card                  ;
                        }
                    } else if (card.getCardValue() < smallCard.getCardValue()) {
                        smallCard       = card                  ;

                    }
                }
            }
            if (smallCard != null) {
                smallestCards.add(smallCard);
            }
        }
        return smallestCards;
    }
    /**
     * Every TWO in the hand, but only when the player has a partner.
     */
    private Vector<Card> getPartnerTwoCards(Player player) {
        Vector<Card>    smallestCards   = new Vector<Card>()    ;

        if (player.getPartner() != null) {
            for (Card card: player.getCards()) {
                if (card.getValue() == CARD_VALUE.TWO) {
                    smallestCards.add(card)                     ;
                }
            }
        }
        return smallestCards                                    ;
    }

    /**
     * For each suit, at most one card: the first hand card of that suit with getCardValue above
     * 11, replaced by any later card of that suit with a lower value; e.g. values 13 then 4 give
     * 4, while 4 then 13 give 13.
     */
    private Vector<Card> getLargestCards(Player player) {
        Vector<Card>    largestCards    = new Vector<Card>()                           ;

        for(CARD_TYPE cardType: CARD_TYPE.values()) {
            Card            largestCard = null                                      ;

            for (Card card: player.getCards()) {

                if (card.getType() == cardType) {
                    if (largestCard == null) {
                        if (card.getCardValue() >11) {
                            largestCard = card                                      ;
                        }
                    } else if (card.getCardValue() < largestCard.getCardValue()) {
                        largestCard     = card                                      ;

                    }
                }
            }
            if (largestCard != null) {
                largestCards.add(largestCard);
            }
        }
        return largestCards;
    }
    /**
     * A TWO never counts; any other card counts when no card of its suit in the hand is lower.
     */
    private boolean isSmallestCard(Card smallCard, Player player) {
        if (smallCard.getValue() == CARD_VALUE.TWO) {
            return false;
        }
        for (Card card: player.getCards()) {
            if (card.getType() == smallCard.getType() && card.getCardValue() < smallCard.getCardValue() ) {
                return false;
            }
        }
        return true;
    }

    /**
     * A ONE never counts; any other card counts when no card of its suit in the hand is higher.
     */
    private boolean isLargestCard(Card largeCard, Player player) {
        if (largeCard.getValue() == CARD_VALUE.ONE) {
            return false;
        }
        for (Card card: player.getCards()) {
            if (card.getType() == largeCard.getType() && card.getCardValue() > largeCard.getCardValue() ) {
                return false;
            }
        }
        return true;
    }

    private boolean containCardType(Vector<Card> cards, Card checkCard) {
        for (Card card: cards) {
            if (card.getType() == checkCard.getType()) {
                return true;
            }
        }
        return false;
    }
    /**
     * First looks for the lowest candidate whose suit has a small card (or a partner-held TWO) and
     * that is not itself the hand's lowest of its suit, or is in a suit with such a TWO. Failing
     * that, takes the highest candidate whose suit appears among the large-card picks and that is
     * not the hand's highest of its suit. Throws if neither search finds a card.
     */
    public Card getBestTrixCard(Player player,
                                Vector<Card> possibleCards) throws Exception {
        Card            bestCard                                        = null            ;
        Vector<Card>    smallestCards                                   = getSmallestCards(player)          ;
        Vector<Card>    partnerSmallestCards                            = getPartnerTwoCards(player)  ;
        // A suit may appear twice after this merge, which only repeats the same comparison below.
        smallestCards.addAll(partnerSmallestCards);
        if (smallestCards.size() > 0) {

            for (Card checkCard : possibleCards) {
                if (containCardType(partnerSmallestCards, checkCard) || !isSmallestCard(checkCard, player) ) {
                    for (Card smallCard : smallestCards) {
                        if (checkCard.getType() == smallCard.getType()) {
                            if (bestCard == null) {
                                bestCard = checkCard;
                            } else if (bestCard.getCardValue() > checkCard.getCardValue()) {
                                bestCard = checkCard;
                            }
                        }
                    }
                }
            }
        }

        if (bestCard == null) {
            Vector<Card>    largestCards                                    = getLargestCards(player)            ;
            if (largestCards.size() > 0) {
                for (Card  checkCard: possibleCards) {
                    if (!isLargestCard(checkCard, player)) {
                        for (Card largeCard:largestCards) {
                            if (checkCard.getType() == largeCard.getType()) {
                                if (bestCard == null) {
                                    bestCard = checkCard  ;
                                } else if (bestCard.getCardValue() < checkCard.getCardValue()) {
                                    bestCard = checkCard                  ;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (bestCard == null) {
            throw new Exception("getBestTrixCard: no supported yet");
        } else {
            return bestCard                                     ;
        }
    }
}
