/*
 * Checks the game's rules through its own classes: who takes a roll, how a Tarneeb hand is scored,
 * and when OrderHelper calls Freash, Capoot or a bid. It also checks which cards may be played and
 * how CardsHelper shuffles and sorts. Each test gets the four players of a fresh game from
 * Table.start(), whose controller is destroyed at once. Hands are written as a suit letter (h, s,
 * d or c) followed by ranks.
 */
package com.valvotor.valvotor2018;

import static com.valvotor.valvotor2018.Table.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valvotor.valvotor2018.dialogs.interfaces.OrderInterface;
import com.valvotor.valvotor2018.game.Controller;
import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.constant.CARD_VALUE;
import com.valvotor.valvotor2018.game.constant.PLAYER_DEGREE;
import com.valvotor.valvotor2018.game.constant.PLAYER_POSITION;
import com.valvotor.valvotor2018.game.helper.CardsHelper;
import com.valvotor.valvotor2018.game.helper.LevelHelper;
import com.valvotor.valvotor2018.game.helper.OrderHelper;
import com.valvotor.valvotor2018.game.levels.TarneebLevel;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;
import com.valvotor.valvotor2018.game.modal.PlayerCard;
import com.valvotor.valvotor2018.game.modal.Roll;
import com.valvotor.valvotor2018.game.modal.Score;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The rules the jobs rest on, through the game's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private Controller controller;
    private Player[] players;

    @Before
    public void setUp() {
        // A new game per test; its controller is destroyed before the test touches its players.
        controller = Table.controller(Table.start());
        controller.destroy();
        players = controller.mPlayers;
    }

    @After
    public void tearDown() {
        // playHand adds each hand's result to these players' scores, so the scores are set back to
        // 0 after each test.
        for (Player p : players) {
            p.setScore(0);
        }
    }

    static Player hand(String cards) {
        // A standalone player, not seated in the game, holding the given cards; PublicCallsTest
        // builds its hands through this too.
        Player player = new Player(5, "p", true, PLAYER_POSITION.LEFT, null, PLAYER_DEGREE.MIN_SCORE);
        player.setCards(Table.cards(cards));
        return player;
    }

    private static Roll roll(Object... playerCards) {
        Roll roll = new Roll();
        // Arguments alternate player and card in play order, and the first pair leads. An odd
        // count reads past the end of the array and throws.
        for (int i = 0; i < playerCards.length; i += 2) {
            roll.addPlayerCard(new PlayerCard((Card) playerCards[i + 1], (Player) playerCards[i]));
        }
        return roll;
    }

    @Test
    public void aRollGoesToTheHighestTrumpElseToTheHighestCardOfTheLedSuit() {
        TarneebLevel level = new TarneebLevel(controller);
        level.setTarneebCardType(CARD_TYPE.SPADE);
        Player a = players[0], b = players[1], c = players[2], d = players[3];
        Card h5 = card(CARD_TYPE.HEART, CARD_VALUE.FIVE), hA = card(CARD_TYPE.HEART, CARD_VALUE.ONE);
        Card h9 = card(CARD_TYPE.HEART, CARD_VALUE.NINE), d13 = card(CARD_TYPE.DIAMOND, CARD_VALUE.KING);
        Card s2 = card(CARD_TYPE.SPADE, CARD_VALUE.TWO), s3 = card(CARD_TYPE.SPADE, CARD_VALUE.THREE);

        // Hearts are led and no spade is played, so c's hA beats h9 and h5 and the off-suit dK
        // counts for nothing; the ace ranks high.
        assertSame(c, level.getToPlayer(roll(a, h5, b, h9, c, hA, d, d13)));
        // b's s2, the lowest trump, beats the led hA.
        assertSame(b, level.getToPlayer(roll(a, hA, b, s2, c, h9, d, d13)));
        // Both s3 and s2 are played, and the higher trump, s3, takes the roll for b.
        assertSame(b, level.getToPlayer(roll(a, hA, b, s3, c, h9, d, s2)));
        // s3 beats s2 and takes the roll for c; d's hA, a card of the led suit, loses to both
        // trumps.
        assertSame(c, level.getToPlayer(roll(a, h5, b, s2, c, s3, d, hA)));
    }

    /** Each seat holds one suit and plays it in order; the trump's holder wins every roll. */
    private TarneebLevel playHand(CARD_TYPE trump, int bid) {
        // Seat 0 holds all the hearts, seat 1 spades, seat 2 diamonds and seat 3 clubs. Seat 0
        // plays first in every roll, so hearts are always led.
        String[] suits = { "h", "s", "d", "c" };
        for (int i = 0; i < 4; i++) {
            players[i].setCards(hand(suits[i] + "A23456789TJQK").getCards());
            players[i].setLevelScore(0);
        }
        TarneebLevel level = new TarneebLevel(controller);
        level.setTarneebCardType(trump);
        // players[0] bids bid, and players[1] stands for the other team.
        players[0].setOrder(bid);
        level.setOrderPlayer(players[0]);
        level.setNotOrderPlayer(players[1]);
        level.setScore(new Score());
        // 13 rolls of four plays, each seat playing the card at the front of its hand.
        for (int r = 0; r < 13; r++) {
            for (Player p : players) {
                level.play(new PlayerCard(p.getCards().get(0), p));
            }
        }
        return level;
    }

    @Test
    public void aHandScoresTheTricksOfAMadeBidOrMinusAMissedBidAndTheOtherTeamsTricks() {
        // With hearts as trump, seat 0 takes all 13 rolls. Its team (seats 0 and 2) makes its bid
        // of 8 and scores all 13 tricks; seat 1's team scores 0.
        TarneebLevel made = playHand(CARD_TYPE.HEART, 8);
        assertEquals(13, made.getScore().getOrderFinalScore());
        assertEquals(13, players[0].getScore());
        assertEquals(13, players[2].getScore());
        assertEquals(0, players[1].getScore());
        // Seat 0's level score reads 0 once the hand is over, though its team took every trick.
        assertEquals(0, players[0].getLevelScore());

        // With clubs as trump, seat 3 takes every roll. The bidders miss 8 and score -8, the other
        // team scores its 13 tricks, and both add to the first hand's totals: seats 0 and 2 go
        // from 13 to 5, seats 1 and 3 from 0 to 13.
        TarneebLevel missed = playHand(CARD_TYPE.CLUB, 8);
        assertEquals(-8, missed.getScore().getOrderFinalScore());
        assertEquals(13, missed.getScore().getOtherFinalScore());
        assertEquals(13 - 8, players[0].getScore());
        assertEquals(players[0].getScore(), players[2].getScore());
        assertEquals(13, players[1].getScore());
        assertEquals(13, players[3].getScore());
    }

    @Test
    public void freashNeedsAHandWithoutAnAceOrALongHonour() {
        // No ace, and the only honour, sJ, sits in a three-card spade suit: Freash is called.
        assertTrue(OrderHelper.shouldFreash(hand("h23456789T sJ23 d45")));
        // An ace stops Freash, as does the same jack in a four-card suit, or a king even in a
        // two-card suit.
        assertFalse(OrderHelper.shouldFreash(hand("hA3456789T s2 d45")));
        assertFalse(OrderHelper.shouldFreash(hand("h23456789T sJ234")));
        assertFalse(OrderHelper.shouldFreash(hand("h23456789T sK2 d4")));

        // Capoot: eleven hearts from the ace plus sK2 qualify, but ten hearts plus sK23 do not.
        assertTrue(OrderHelper.shouldOrderCapoot(hand("hA23456789TJ sK2")));
        assertFalse(OrderHelper.shouldOrderCapoot(hand("hA23456789T sK23")));
    }

    private static Player order(String cards, int maxOrder) throws InterruptedException {
        Player player = hand(cards);
        CountDownLatch done = new CountDownLatch(1);
        // setOrder reports through onSelectOrder, so the latch waits for that call and fails the
        // test after 10 seconds instead of hanging; onSelectSymbol is ignored.
        OrderHelper.setOrder(new OrderInterface() {
            public void onSelectOrder(Player p) {
                done.countDown();
            }

            public void onSelectSymbol(Player p) {
            }
        }, player, maxOrder);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return player;
    }

    @Test
    public void aComputerBidsSevenInItsLongestSuitOutbidsByOneOrPasses() throws InterruptedException {
        // Hearts have three cards, spades and diamonds four each. With no bid to beat, the bid is
        // 7, and the tie goes to spades.
        Player seven = order("hA23 s2345 d2345", 0);
        assertEquals(7, seven.getOrder());
        assertEquals(CARD_TYPE.SPADE, seven.getOrderType());

        // Against 8, this long spade hand with side aces and kings bids 9, one more.
        Player strong = order("sAKQJT98 hAK dAK cA", 8);
        assertEquals(9, strong.getOrder());
        assertEquals(CARD_TYPE.SPADE, strong.getOrderType());

        // The first hand cannot beat 8, so it passes and names no suit.
        Player weak = order("hA23 s2345 d2345", 8);
        assertEquals(OrderHelper.ORDER_PASS, weak.getOrder());
        assertNull(weak.getOrderType());

        // All thirteen hearts bid 13 over 8, and a hand with no ace and no honour, with nothing to
        // beat, returns ORDER_FREASH.
        assertEquals(13, order("hA23456789TJQK", 8).getOrder());
        assertEquals(OrderHelper.ORDER_FREASH, order("h23456789T s234", 0).getOrder());
    }

    @Test
    public void aPlayerFollowsTheLedSuitElsePlaysAnyCard() {
        Player player = hand("h29 s3 d4");
        Roll hearts = roll(players[1], card(CARD_TYPE.HEART, CARD_VALUE.KING));
        // When hearts are led, only h2 and h9 may be played. When clubs are led (the player has
        // none), or when there is no roll at all, the whole hand may be played.
        assertEquals(hand("h29").getCards(), LevelHelper.getPossibleCards(player, hearts));
        Roll clubs = roll(players[1], card(CARD_TYPE.CLUB, CARD_VALUE.KING));
        assertEquals(player.getCards(), LevelHelper.getPossibleCards(player, clubs));
        assertEquals(player.getCards(), LevelHelper.getPossibleCards(player, null));
    }

    @Test
    public void theDeckHolds52CardsThatShuffleKeepsAndSortOrdersBySuitThenRank() throws Exception {
        CardsHelper helper = new CardsHelper();
        // dispose() is static, yet it leaves the helper built above unable to shuffle until
        // loadCards runs.
        CardsHelper.dispose();
        try {
            helper.shuffle();
            fail();
        } catch (Exception expected) {
        }
        helper.loadCards(RuntimeEnvironment.getApplication());
        List<Card> deck = helper.shuffle();
        // The HashSet still holds 52 cards, so shuffling neither loses nor repeats a card.
        assertEquals(52, new HashSet<Card>(deck).size());

        // cK, c2, hA, s3 and h2 sort to h2, hA, s3, c2, cK. Hearts come before spades and spades
        // before clubs, and within a suit the ace and the king both come after the two.
        List<Card> sorted = helper.sort(new Vector<Card>(hand("cK2 hA s3 h2").getCards()));
        assertEquals(hand("h2A s3 c2K").getCards(), sorted);
    }
}
