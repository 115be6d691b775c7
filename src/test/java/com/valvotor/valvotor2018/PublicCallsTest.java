/*
 * Calls AI, level, lock and view-wrapper methods directly, on small made-up hands and on games
 * dealt by Table.start(). Hands are written in Table.cards' notation through RulesTest.hand, and
 * single cards come from Table.card. The AI tests either destroy the game's controller through
 * level() and reuse its dealt players, or build an AIHelper with no level over an array of four
 * null seats.
 */
package com.valvotor.valvotor2018;

import static com.valvotor.valvotor2018.RulesTest.hand;
import static com.valvotor.valvotor2018.Table.card;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valvotor.valvotor2018.dialogs.Wrapper;
import com.valvotor.valvotor2018.game.Controller;
import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.constant.CARD_VALUE;
import com.valvotor.valvotor2018.game.helper.AIHelper;
import com.valvotor.valvotor2018.game.helper.AIHelperV2;
import com.valvotor.valvotor2018.game.helper.LevelHelper;
import com.valvotor.valvotor2018.game.helper.LockHelper;
import com.valvotor.valvotor2018.game.levels.TarneebLevel;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;
import com.valvotor.valvotor2018.game.modal.PlayerCard;
import com.valvotor.valvotor2018.game.modal.Roll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

/**
 * Public calls of the first commit that nothing in the app calls yet, called on real hands.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    /**
     * The Robolectric application. LockHelper keeps its count in this context's shared
     * preferences, so a value outlives the LockHelper that wrote it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** A game's dealt players and a level over them, its controller stopped. */
    private static TarneebLevel level(GameActivity game) {
        Controller controller = Table.controller(game);
        // The controller is destroyed before the level is made over it; the tests then change its
        // players' hands and call the AI directly.
        controller.destroy();
        TarneebLevel level = new TarneebLevel(controller);
        // Spades are trump, and every AI call in this class passes CARD_TYPE.SPADE to match.
        level.setTarneebCardType(CARD_TYPE.SPADE);
        return level;
    }

    /** The right seat leads its first card; the top seat is to follow. */
    private static Roll leadByRight(Player[] players) {
        Roll roll = new Roll();
        // remove(0) takes the card out of the right seat's live hand, so that hand is one card
        // short while the roll holds the card.
        Card led = players[1].getCards().remove(0);
        roll.addPlayerCard(new PlayerCard(led, players[1]));
        return roll;
    }

    @Test
    public void theSearchAIPlaysALegalCardAndPrefersLowNonTrumps() throws Exception {
        GameActivity game = Table.start();
        Player[] players = Table.controller(game).mPlayers;
        TarneebLevel level = level(game);
        AIHelper ai = new AIHelper(level, players);
        Roll roll = leadByRight(players);

        // The returned card depends on the deal, so only its legality is checked, against what
        // getPossibleCards allows after the led card.
        Card card = ai.getAICard(players[2], roll, CARD_TYPE.SPADE, level);
        assertTrue(LevelHelper.getPossibleCards(players[2], roll).contains(card));

        // With h9, c5 and h3 beside the trump, the lowest non-trump, h3, is expected. With only sA
        // and s2, s2 is expected, so the ace ranks above the two here.
        Vector<Card> cards = hand("sA2 h9 c5 h3").getCards();
        assertEquals(card(CARD_TYPE.HEART, CARD_VALUE.THREE), ai.filterCards(CARD_TYPE.SPADE, cards));
        assertEquals(card(CARD_TYPE.SPADE, CARD_VALUE.TWO), ai.filterCards(CARD_TYPE.SPADE, hand("sA2").getCards()));

        // leading a short suit's king once its queen is out of play
        AIHelper lead = new AIHelper(level, players);
        // Marks the club queen as played, with no player attached.
        lead.playCard(null, card(CARD_TYPE.CLUB, CARD_VALUE.QUEEN));
        // An empty roll means this hand leads, and cK is the only card it holds.
        assertEquals(card(CARD_TYPE.CLUB, CARD_VALUE.KING), lead.getAICard(hand("cK"), new Roll(), CARD_TYPE.SPADE, level));
    }

    @Test
    public void getBestTrixCardPicksBySmallThenLargeCardsOrFails() throws Exception {
        AIHelper ai = new AIHelper(null, new Player[4]);
        Player small = hand("s359");
        // Holding s3, s5 and s9 with s5 and s9 offered, s5 is expected. Holding c7, cQ and cK with
        // c7 and cQ offered, cQ is expected.
        assertEquals(card(CARD_TYPE.SPADE, CARD_VALUE.FIVE), ai.getBestTrixCard(small, hand("s59").getCards()));
        Player large = hand("c7QK");
        assertEquals(card(CARD_TYPE.CLUB, CARD_VALUE.QUEEN), ai.getBestTrixCard(large, hand("c7Q").getCards()));
        // Holding c7 and c8 with only c8 offered must throw. fail() raises an AssertionError,
        // which is an Error, not an Exception, so the catch below takes only what getBestTrixCard
        // throws.
        try {
            ai.getBestTrixCard(hand("c78"), hand("c8").getCards());
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void theDeeperSearchAIPlaysALegalCardAndLeavesEveryHandAsItWas() throws Exception {
        GameActivity game = Table.start();
        Player[] players = Table.controller(game).mPlayers;
        TarneebLevel level = level(game);
        Roll roll = leadByRight(players);
        // These are copies, not the live Vectors, because the hands are compared after the search;
        // Vector.equals compares element by element, in order.
        Vector<Vector<Card>> before = new Vector<Vector<Card>>();
        for (Player p : players) {
            before.add(new Vector<Card>(p.getCards()));
        }

        // No earlier rolls are passed, and spades are trump.
        Card card = new AIHelperV2(level, players).getAICard(players[2], roll, new Vector<Roll>(), CARD_TYPE.SPADE);
        assertTrue(LevelHelper.getPossibleCards(players[2], roll).contains(card));
        // Each hand must equal its copy card for card and in the same order, so the search has to
        // put back every card it tries.
        for (int i = 0; i < 4; i++) {
            assertEquals(before.get(i), players[i].getCards());
        }

        // the last trick, led by the right seat with its only card, goes to its partner
        String[] last = { "h4", "h2", "h3", "h9" };
        // One heart each: players[1] leads h2, and players[3]'s h9 beats h4 and h3, so the single
        // trick goes to players[3] and the expected score is 1.
        for (int i = 0; i < 4; i++) {
            players[i].setCards(Table.cards(last[i]));
        }
        assertEquals(1, new AIHelperV2(level, players).getAIScore(players[1], players[1], new Roll(), 0, new Vector<Roll>()));
    }

    @Test
    public void aPlayerOutOfTheLedSuitIsToldToTheAIHelper() {
        AIHelper ai = new AIHelper(null, new Player[4]);
        Player player = hand("h2 s3");
        Roll clubs = new Roll();
        // A club king is led from a separate one-card hand, and the player, holding only a heart
        // and a spade, cannot follow it.
        clubs.addPlayerCard(new PlayerCard(card(CARD_TYPE.CLUB, CARD_VALUE.KING), hand("c2")));
        // The overload that takes the AIHelper returns the whole hand here. Afterwards
        // doesPlayerFinishType is true for clubs, which the player lacks, and false for hearts,
        // which it still holds.
        assertEquals(player.getCards(), LevelHelper.getPossibleCards(ai, player, clubs));
        assertTrue(ai.doesPlayerFinishType(player, CARD_TYPE.CLUB));
        assertFalse(ai.doesPlayerFinishType(player, CARD_TYPE.HEART));
    }

    @Test
    public void theControllerSetsALevelForAPlayerAndShowsItsDuplicatedCards() {
        GameActivity game = Table.start();
        Controller controller = Table.controller(game);
        // mPlayers[0] is the human seat; its dealt hand is replaced with six set cards.
        Player human = controller.mPlayers[0];
        human.setCards(hand("hK2 sQ3 dQ c4").getCards());
        TarneebLevel level = new TarneebLevel(controller);
        level.setTarneebCardType(CARD_TYPE.HEART);

        // Selecting the level for the human makes it the game's current level and appends it to
        // the player's levels. It also opens the human's turn with every card in hand playable.
        controller.onSelectLevel(level, human);
        assertSame(level, game.mLevel);
        assertSame(level, human.getLevels().lastElement());
        assertTrue(game.mCanPlay);
        assertEquals(human.getCards(), game.mPossibleCards);

        controller.onSelectDuplicatedCards(human);
        LinearLayout shown = game.mPlayerLayout.get(human);
        assertEquals(3, shown.getChildCount());
        assertTrue(game.mDuplicatedCardsMap.containsKey(card(CARD_TYPE.HEART, CARD_VALUE.KING)));
        assertTrue(game.mDuplicatedCardsMap.containsKey(card(CARD_TYPE.DIAMOND, CARD_VALUE.QUEEN)));
        controller.destroy();
    }

    @Test
    public void theLockCounterIsKeptClampedAcrossInstances() {
        // Five increments stop at 3, and a fresh LockHelper reads the same 3, so the count is
        // stored rather than held in the object. Five decrements from 3 stop at 0, again read from
        // a fresh instance.
        LockHelper lock = new LockHelper(context);
        for (int i = 0; i < 5; i++) {
            lock.incrementValue();
        }
        assertEquals(3, lock.getValue());
        assertEquals(3, new LockHelper(context).getValue());
        for (int i = 0; i < 5; i++) {
            lock.decrementValue();
        }
        assertEquals(0, new LockHelper(context).getValue());

        // commit() writes synchronously, so the next LockHelper sees 7. A stored value above 3 is
        // read back as 1, not clamped to 3.
        context.getSharedPreferences("trixlock", Context.MODE_PRIVATE).edit().putInt("playWithInternet", 7).commit();
        assertEquals(1, new LockHelper(context).getValue());
    }

    @Test
    public void wrapperSizesBackgroundsVolumeAndProgress() throws Exception {
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, Wrapper.getFillParent());
        ShapeDrawable oval = (ShapeDrawable) Wrapper.getOval();
        assertTrue(oval.getShape() instanceof OvalShape);
        // Alpha 127 of 255 gives a roughly half-transparent white.
        assertEquals(Color.argb(127, 255, 255, 255), oval.getPaint().getColor());

        View view = new View(context);
        // setBackground has three overloads: a Drawable is set as given, a Bitmap is wrapped in a
        // BitmapDrawable, and an int colour becomes a ColorDrawable.
        Wrapper.setBackground(context, view, oval);
        assertSame(oval, view.getBackground());
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Wrapper.setBackground(context, view, bitmap);
        assertSame(bitmap, ((BitmapDrawable) view.getBackground()).getBitmap());
        Wrapper.setBackground(context, view, Color.RED);
        assertEquals(Color.RED, ((ColorDrawable) view.getBackground()).getColor());

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume starts at the maximum, with flags 0. The key-up of volume up is still consumed
        // (true) but leaves the level at max. The key-up of volume down lowers it one step, to max
        // - 1.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        assertTrue(Wrapper.dispatchKeyEvent(context, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(Wrapper.dispatchKeyEvent(context, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A key-down is not consumed and changes nothing, so only key-up events move the volume.
        assertFalse(Wrapper.dispatchKeyEvent(context, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The horizontal style gives an invisible, full-width bar with a max of 100. The plain
        // style's bar is centred in a RelativeLayout parent, read from the CENTER_IN_PARENT slot
        // of getRules().
        ProgressBar bar = Wrapper.getProgressBar(context, android.R.attr.progressBarStyleHorizontal);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bar.getLayoutParams().width);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(100, bar.getMax());
        RelativeLayout.LayoutParams round = (RelativeLayout.LayoutParams) Wrapper
                .getProgressBar(context, android.R.attr.progressBarStyle).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, round.getRules()[RelativeLayout.CENTER_IN_PARENT]);
    }
}
