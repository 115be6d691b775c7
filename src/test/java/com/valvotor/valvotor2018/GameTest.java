/*
 * Drives GameActivity under Robolectric through whole Tarneeb hands: bidding, choosing the trump
 * symbol, playing tricks, the score overlay, Freash and the end of the game, plus the back key,
 * volume keys and sound. Each test starts a game through Table and often deals fixed hands with
 * Table.deal while the human's first bid dialog is open. It then clicks buttons and card views as
 * a user would. Computer turns run on their own, so the tests poll with until and a time limit
 * instead of assuming when a step ends. Results are checked against the activity's fields and the
 * player models, and most tests destroy the controller at the end.
 */
package com.valvotor.valvotor2018;

import static com.valvotor.valvotor2018.Table.card;
import static com.valvotor.valvotor2018.Table.field;
import static com.valvotor.valvotor2018.Table.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valvotor.valvotor2018.ads.MyInterstitial;
import com.valvotor.valvotor2018.dialogs.DialogFactory;
import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.constant.CARD_VALUE;
import com.valvotor.valvotor2018.game.constant.GAME_TYPE;
import com.valvotor.valvotor2018.game.helper.OrderHelper;
import com.valvotor.valvotor2018.game.helper.SoundHelper;
import com.valvotor.valvotor2018.game.levels.TarneebLevel;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;
import com.valvotor.valvotor2018.game.modal.PlayerCard;
import com.valvotor.valvotor2018.game.modal.Roll;
import com.valvotor.valvotor2018.game.modal.Score;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Hashtable;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** Nobody can go Freash; the right seat holds only the two and the king of hearts. */
    static final String[] DEAL = { "hAQJT9 sAKQ dKQ cKQJ", "h2K sJT98 dJT9 cT987", "h876 s7654 dA87 c654",
            "h543 s32 d65432 cA32" };

    /** The human's, two weak computer players' and a strong one's: ten diamonds and three aces. */
    static final String[] STRONG = { "hKQJT987 sKQ cKQ d43", "h65432 sJT98 cT987", "s765432 cJ65432 d2",
            "dAKQJT98765 hA sA cA" };

    /** Every computer player goes Freash when asked. */
    static final String[] FREASH = { "hAKQ sAKQ dAKQ cAKQJ", "h23456789T s234 dJ", "s56789T d2345678",
            "d9T c23456789T sJ hJ" };

    /**
     * Seat order used throughout: 0 bottom (the human), 1 right, 2 top, 3 left, the same indices
     * the tests use for mPlayers.
     */
    private static final int[] KINGS = { R.id.imageViewBottomKing, R.id.imageViewRightKing, R.id.imageViewTopKing,
            R.id.imageViewLeftKing };

    /**
     * Returns the first seat whose king marker is visible, or -1 when none is.
     */
    private static int kingSeat(GameActivity game) {
        for (int i = 0; i < 4; i++) {
            if (game.findViewById(KINGS[i]).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    private static String levelName(GameActivity game) {
        return ((TextView) game.findViewById(R.id.textViewLevelName)).getText().toString();
    }

    /**
     * Only views of mRemoveOnClearViews that are still attached to a parent count as shown, so
     * badges already taken off the table are left out.
     */
    private static Vector<String> badges(GameActivity game) {
        Vector<String> badges = new Vector<String>();
        for (View view : game.mRemoveOnClearViews) {
            if (view.getParent() != null) {
                badges.add(((TextView) view).getText().toString());
            }
        }
        return badges;
    }

    /** The winner by the rules: the highest trump, else the highest card of the led suit. */
    private static Player winner(Roll roll, CARD_TYPE trump) {
        PlayerCard best = roll.getPlayerCards().get(0);
        for (PlayerCard pc : roll.getPlayerCards()) {
            Card c = pc.getCard(), b = best.getCard();
            // A card of the best card's type beats it only with a higher value, and a card of
            // another type beats it only when it is trump. Example with hearts as trump: the nine
            // of spades leads, the king of hearts then takes the lead, and the ace of spades after
            // it does not beat the king, since it is neither a heart nor trump.
            boolean beats = c.getType() == b.getType() ? c.getCardValue() > b.getCardValue() : c.getType() == trump;
            if (beats) {
                best = pc;
            }
        }
        return best.getPlayer();
    }

    private static String[] row(TableRow row) {
        String[] cells = new String[row.getChildCount()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = ((TextView) row.getChildAt(i)).getText().toString();
        }
        return cells;
    }

    @Test
    public void biddingShowsBadgesOffersOnlyHigherBidsAndPassingEndsInAComputerContract() {
        GameActivity game = Table.start();
        Player[] players = Table.controller(game).mPlayers;
        Dialog bids = Table.bids(game);

        // max is the highest bid made before the human's turn, and 13 shows as Cabot on both the
        // badges and the buttons.
        int max = 0;
        Vector<String> bidsSoFar = new Vector<String>();
        for (Player p : players) {
            if (p.getOrder() > 0) {
                max = Math.max(max, p.getOrder());
                bidsSoFar.add(p.getOrder() == 13 ? "Cabot" : "" + p.getOrder());
            }
        }
        assertEquals(bidsSoFar.size(), badges(game).size());
        assertTrue(badges(game).containsAll(bidsSoFar));
        View root = bids.getWindow().getDecorView();
        for (String bid : new String[] { "7", "8", "9", "10", "11", "Cabot" }) {
            int value = bid.equals("Cabot") ? 13 : Integer.parseInt(bid);
            // Only bids above max can be clicked: after an 8, the 7 and 8 buttons are off and 9 up
            // to Cabot are on.
            assertEquals(bid, value > max, Table.find(root, bid, Button.class).isEnabled());
        }
        assertTrue(Table.find(root, "Pass", Button.class).isEnabled());
        // The Freash button exists exactly when OrderHelper says the human's hand qualifies.
        assertEquals(OrderHelper.shouldFreash(players[0]),
                Table.find(root, "Freash", Button.class) != null);

        // the human outbids; a computer player still bidding gets the strong hand, outbids the
        // human, who then passes
        int strong = 3;
        // Walks down from the left seat to the first player who has not passed, who then gets the
        // strong hand.
        while (players[strong].getOrder() == OrderHelper.ORDER_PASS) {
            strong--;
        }
        String[] hands = { STRONG[0], null, null, null };
        hands[strong] = STRONG[3];
        // The two weak hands fill the other computer seats in seat order; with strong at 2, the
        // seats get STRONG 0, 1, 3 and 2.
        for (int seat = 1, weak = 1; seat < 4; seat++) {
            if (seat != strong) {
                hands[seat] = STRONG[weak++];
            }
        }
        // Dealt while the human's bid dialog is open, so the rest of the bidding runs on these
        // hands.
        Table.deal(game, hands);
        bidLowest(bids);
        Table.click(Table.waitDialog("Choose your bid"), "Pass");
        // The level name appears once the contract is settled; until waits up to the given limit
        // for it.
        assertTrue(until(() -> levelName(game).length() > 0, 60));

        TarneebLevel level = (TarneebLevel) game.mLevel;
        Player bidder = level.getOrderPlayer();
        assertSame(players[strong], bidder);
        assertEquals(CARD_TYPE.DIAMOND, level.getTarneebCardType());
        assertEquals(bidder.getName() + ": " + bidder.getOrder(), levelName(game));
        int longest = 0;
        for (int count : bidder.getTypeCount().values()) {
            longest = Math.max(longest, count);
        }
        // The computer bidder names its longest type as trump, which with ten diamonds is DIAMOND.
        assertEquals(longest, (int) bidder.getTypeCount().get(level.getTarneebCardType()));
        assertNotNull(((ImageView) game.findViewById(R.id.imageViewLevel)).getDrawable());
        Table.controller(game).destroy();
    }

    @Test
    public void aHumanContractIsPlayedTrickByTrickToTheScoresAndTheNextHand() {
        GameActivity game = Table.start();
        Player[] players = Table.controller(game).mPlayers;
        Dialog bids = Table.bids(game);
        // Read before the deal, so it can be compared with the marker's seat in the next hand.
        int firstBidder = kingSeat(game);
        Table.deal(game, DEAL);
        Table.click(bids, "Cabot");

        Dialog symbols = Table.waitDialog("Choose symbol");
        // The first symbol button picks hearts.
        Table.all(symbols.getWindow().getDecorView(), ImageButton.class).get(0).performClick();
        assertTrue(until(() -> levelName(game).length() > 0, 30));
        assertEquals(players[0].getName() + ": Cabot", levelName(game));
        TarneebLevel level = (TarneebLevel) game.mLevel;
        assertEquals(CARD_TYPE.HEART, level.getTarneebCardType());
        // While the human's contract is played, the king marker is at the human's seat.
        assertEquals(0, kingSeat(game));

        // the human leads the ace of hearts; a tap on the table right after it knocks
        Table.play(game, card(CARD_TYPE.HEART, CARD_VALUE.ONE));
        assertEquals(12, players[0].getCards().size());
        // mPlayerKnockedTypes maps each player to the card types it has knocked on.
        game.mMainRelativeLayout.performClick();
        Object ai = field(level, "mAiHelper");
        Hashtable<?, ?> knocked = (Hashtable<?, ?>) field(ai, "mPlayerKnockedTypes");
        assertTrue(((Vector<?>) knocked.get(players[0])).contains(CARD_TYPE.HEART));

        // the right seat follows with the two while it holds the top heart left, the king: a knock
        assertTrue(until(() -> players[1].getCards().size() == 12, 30));
        assertTrue(players[1].getCards().contains(card(CARD_TYPE.HEART, CARD_VALUE.KING)));
        assertTrue(((Vector<?>) knocked.get(players[1])).contains(CARD_TYPE.HEART));

        boolean refused = false;
        // Each pass waits for the human's turn or the score overlay and then plays one card; the
        // loop also ends if until times out.
        while (Table.scores(game) == null && until(() -> game.mCanPlay || Table.scores(game) != null, 60)) {
            if (Table.scores(game) != null) {
                break;
            }
            int held = players[0].getCards().size();
            // Once, while not every held card is playable, the test taps an unplayable card and
            // checks that it stays in the hand and the turn is not lost.
            if (!refused && game.mPossibleCards.size() < held) {
                for (Card off : players[0].getCards()) {
                    if (!game.mPossibleCards.contains(off)) {
                        Table.play(game, off);
                        assertEquals(held, players[0].getCards().size());
                        assertTrue(game.mCanPlay);
                        refused = true;
                        break;
                    }
                }
            }
            // The first tap lifts the card to a bottom margin of half the table height, and the
            // second tap plays it.
            ImageView view = Table.cardView(game, game.mPossibleCards.get(0));
            view.performClick();
            assertEquals(game.HEIGHT / 2, ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin);
            view.performClick();
            assertEquals(held - 1, players[0].getCards().size());
        }
        assertTrue(refused);
        MyInterstitial scores = Table.scores(game);
        assertNotNull(scores);

        Vector<?> rolls = (Vector<?>) field(level, "rollsVector");
        assertEquals(13, rolls.size());
        int gained = 0;
        // Each trick's recorded winner must match the rule in winner, and that winner must lead
        // the next trick; gained counts the tricks taken by the human's team, seats 0 and 2.
        for (int i = 0; i < 13; i++) {
            Roll roll = (Roll) rolls.get(i);
            assertSame(winner(roll, CARD_TYPE.HEART), roll.getToPlayer());
            if (i < 12) {
                assertSame(roll.getToPlayer(), ((Roll) rolls.get(i + 1)).getPlayerCards().get(0).getPlayer());
            }
            gained += roll.getToPlayer() == players[0] || roll.getToPlayer() == players[2] ? 1 : 0;
        }
        // Cabot scoring as checked here: a made Cabot scores its 13 tricks and the other team
        // nothing, while a failed one scores -13 and the other team gets its tricks. Example: 12
        // tricks give -13 and 1.
        int ours = gained >= 13 ? gained : -13;
        int theirs = gained >= 13 ? 0 : 13 - gained;
        assertEquals(ours, players[0].getScore());
        assertEquals(ours, players[2].getScore());
        assertEquals(theirs, players[1].getScore());
        assertEquals(theirs, players[3].getScore());
        assertTrue(((TextView) game.findViewById(R.id.textViewBottomScore)).getText().toString()
                .startsWith("Total: " + ours));

        TableLayout table = (TableLayout) scores.findViewById(R.id.tableLayoutScore);
        Vector<TableRow> rows = new Vector<TableRow>(Table.all(table, TableRow.class));
        // One row for this hand and one Total row, whose cells hold the two team totals.
        assertEquals(2, rows.size());
        assertEquals(players[0].getName() + ": Cabot HEART (" + gained + ")", row(rows.get(0))[0]);
        String[] total = row(rows.get(1));
        assertEquals("Total", total[0]);
        assertEquals("" + ours, total[1]);
        assertEquals("" + theirs, total[2]);
        // The overlay's ad container stays empty here.
        assertEquals(0, ((android.view.ViewGroup) scores.findViewById(R.id.adLinearLayout)).getChildCount());

        // Back on the score overlay deals the next hand and moves the king marker on one seat from
        // the first bidder.
        scores.findViewById(R.id.buttonBack).performClick();
        assertNull(Table.scores(game));
        assertEquals(13, players[0].getCards().size());
        assertEquals((firstBidder + 1) % 4, kingSeat(game));
        Table.controller(game).destroy();
    }

    private static void bidLowest(Dialog bids) {
        for (String bid : new String[] { "7", "8", "9", "10", "11", "Cabot" }) {
            Button button = Table.find(bids.getWindow().getDecorView(), bid, Button.class);
            if (button.isEnabled()) {
                button.performClick();
                return;
            }
        }
    }

    /** Deals the Freash hands at the human's first bid; the next computer player asked goes Freash. */
    private static Player freash(GameActivity game) {
        Player[] players = Table.controller(game).mPlayers;
        Dialog bids = Table.bids(game);
        Table.deal(game, FREASH);
        bidLowest(bids);
        // Waits for the Freash badge, then returns the first player whose bid is ORDER_FREASH, or
        // null if there is none.
        assertTrue(until(() -> badges(game).contains("Freash"), 30));
        for (Player p : players) {
            if (p.getOrder() == OrderHelper.ORDER_FREASH) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void aComputerFreashLaysItsHandOpenEndsTheHandAndTheNextIsDealt() {
        GameActivity game = Table.start();
        Player[] players = Table.controller(game).mPlayers;
        Player fresh = freash(game);
        assertTrue(fresh.isAI());
        int open = 0;
        // Counts the image views tagged with one of the Freash player's cards that carry a
        // drawable; all 13 must be shown.
        for (ImageView view : Table.all(game.mMainRelativeLayout, ImageView.class)) {
            open += fresh.getCards().contains(view.getTag()) && view.getDrawable() != null ? 1 : 0;
        }
        assertEquals(13, open);

        assertTrue(until(() -> Table.scores(game) != null, 10));
        Vector<TableRow> rows = new Vector<TableRow>(Table.all(Table.scores(game), TableRow.class));
        // A Freash hand leaves a single row in the score table.
        assertEquals(1, rows.size());
        Vector<Card> before = players[0].getCards();
        Table.scores(game).findViewById(R.id.buttonBack).performClick();
        assertEquals(13, players[0].getCards().size());
        // The next deal gives the human a new card vector rather than refilling the old one.
        assertFalse(before == players[0].getCards());
        assertFalse(game.isFinishing());
        Table.controller(game).destroy();
    }

    @Test
    public void aTeamAt63EndsTheGameAtTheNextDeal() {
        GameActivity game = Table.start();
        Player[] players = Table.controller(game).mPlayers;
        freash(game);
        assertTrue(until(() -> Table.scores(game) != null, 10));
        // Putting the right and left players at 63 brings their team to the end score, so the next
        // Back finishes the activity instead of dealing.
        players[1].setScore(63);
        players[3].setScore(63);
        Table.scores(game).findViewById(R.id.buttonBack).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void theLevelIconShowsTheScoresAndTheBackKeyClosesThemWithoutANewHand() {
        GameActivity game = Table.start();
        Vector<Card> hand = Table.controller(game).mPlayers[0].getCards();
        game.findViewById(R.id.imageViewLevel).performClick();
        MyInterstitial scores = Table.scores(game);
        assertNotNull(scores);
        assertEquals(0, ((android.view.ViewGroup) scores.findViewById(R.id.adLinearLayout)).getChildCount());

        // Back while the overlay is shown closes only the overlay, and no quit dialog appears.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(Table.scores(game));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The condition is always false, so this only waits out the limit, giving any stray deal
        // time to happen before the hand is compared.
        Table.until(() -> false, 2);
        assertSame(hand, Table.controller(game).mPlayers[0].getCards());

        // with no players there is no score dialog to show
        assertNull(DialogFactory.getDialog(0, null, Table.controller(game), Table.controller(game), game, null,
                GAME_TYPE.TARNEEB, true, new Vector<Score>(), null));
        assertNull(Table.scores(game));
        Table.controller(game).destroy();
    }

    @Test
    public void theBackKeyAsksBeforeQuittingAndYesClosesTheGame() {
        GameActivity game = Table.start();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to quit?", shadowOf(quit).getMessage().toString());
        assertFalse(game.isFinishing());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks so the effect of Yes is visible before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void soundsPlayUnlessMutedAndTheVolumeKeysChangeTheMusicVolume() {
        GameActivity game = Table.start();
        // The pool is read from the helper through Table.field, so its shadow can report which
        // resources were played.
        ShadowSoundPool sounds = shadowOf((SoundPool) field(game.mSoundHelper, "mSoundPool"));
        ImageButton mute = (ImageButton) game.findViewById(R.id.imageButtonMute);
        View card = game.mCardsViews.get(0);

        // a tap on a card while the human may not play
        card.performClick();
        assertTrue(sounds.wasResourcePlayed(R.raw.cannot_play));

        mute.performClick();
        assertTrue(SoundHelper.isSilent());
        assertEquals(R.drawable.soundoff, shadowOf(mute.getDrawable()).getCreatedFromResId());
        sounds.clearPlayed();
        card.performClick();
        // With silence on, the same tap plays nothing.
        assertFalse(sounds.wasResourcePlayed(R.raw.cannot_play));
        // Silence is static and shared, so unmuting here keeps it from carrying over into later
        // tests.
        mute.performClick();
        assertFalse(SoundHelper.isSilent());
        assertEquals(R.drawable.soundon, shadowOf(mute.getDrawable()).getCreatedFromResId());

        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // Volume up raises the music stream by one step, from 5 to 6.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Table.controller(game).destroy();
    }
}
