/*
 * Drives the launcher and the first game screen in Robolectric and checks what they show and pass
 * on. Seat buttons and name labels are compared with PlayerHelper's player list by index. The
 * launcher's Start is checked through the Intent that Robolectric records in place of a started
 * activity. The table test goes through Table.start(), which presses that same Start and builds
 * GameActivity from the recorded Intent.
 */
package com.valvotor.valvotor2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotor.valvotor2018.game.helper.PlayerHelper;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Indices 0, 1 and 2 of this list are the players the launcher seats top, right and left by
     * default; the seat-picker tests refer to its other entries by the same indices.
     */
    private final List<Player> roster = new PlayerHelper(RuntimeEnvironment.getApplication()).getPlayers();

    /**
     * A seat button's label is the seated player's name, so reading it is how a test tells who
     * sits where.
     */
    private static String text(MainActivity main, int id) {
        return ((Button) main.findViewById(id)).getText().toString();
    }

    @Test
    public void startSendsTheDefaultSeatsAndSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(roster.get(0).getName(), text(main, R.id.buttonTop));
        assertEquals(roster.get(1).getName(), text(main, R.id.buttonRight));
        assertEquals(roster.get(2).getName(), text(main, R.id.buttonLeft));
        // Fast play starts checked, and nothing here touches it, so isFast must arrive true.
        assertTrue(((CheckBox) main.findViewById(R.id.checkBoxFast)).isChecked());

        ((CheckBox) main.findViewById(R.id.checkBoxKnock)).performClick();
        main.findViewById(R.id.buttonStart).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("TARNEEB", intent.getStringExtra("gameType"));
        // Each getter's default is a value the real extra cannot match: -1 for an index, false for
        // isFast and true for isKnock. A missing extra therefore fails instead of passing on its
        // default.
        assertEquals(0, intent.getIntExtra("topPlayerIndex", -1));
        assertEquals(1, intent.getIntExtra("rightPlayerIndex", -1));
        assertEquals(2, intent.getIntExtra("leftPlayerIndex", -1));
        assertTrue(intent.getBooleanExtra("isFast", false));
        // One click on the knock box must leave isKnock false in the Intent.
        assertEquals(false, intent.getBooleanExtra("isKnock", true));
    }

    /**
     * Opens one seat's picker and picks a row. seated is the roster index of the player now in
     * that seat, and the list must open with that row first visible. The row is built through the
     * adapter with no recycled view and checked for an icon and the player's name. It is then
     * clicked, with its position also serving as the id.
     */
    private static void choose(MainActivity main, int seat, int seated, int row) {
        main.findViewById(seat).performClick();
        // Work the click posted to the main looper has to run before there is a dialog to find.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = Table.find(dialog.getWindow().getDecorView(), null, ListView.class);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals(seated, list.getFirstVisiblePosition());
        View rowView = list.getAdapter().getView(row, null, list);
        assertNotNull(Table.find(rowView, null, ImageView.class));
        assertNotNull(Table.find(rowView, ((Player) list.getAdapter().getItem(row)).getName(), TextView.class));
        list.performItemClick(rowView, row, row);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void choosingAPlayerSeatsItAndSwapsOneSeatedElsewhere() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Top holds roster 0, so its list opens at row 0; picking row 7 seats roster 7 on top.
        choose(main, R.id.buttonTop, 0, 7);
        assertEquals(roster.get(7).getName(), text(main, R.id.buttonTop));

        // the right seat's player, chosen for the left seat, swaps with the left seat's
        choose(main, R.id.buttonLeft, 2, 1);
        assertEquals(roster.get(1).getName(), text(main, R.id.buttonLeft));
        assertEquals(roster.get(2).getName(), text(main, R.id.buttonRight));

        main.findViewById(R.id.buttonStart).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The extras carry roster indices, so they follow the swap: top 7, right 2, left 1.
        assertEquals(7, intent.getIntExtra("topPlayerIndex", -1));
        assertEquals(2, intent.getIntExtra("rightPlayerIndex", -1));
        assertEquals(1, intent.getIntExtra("leftPlayerIndex", -1));
    }

    @Test
    public void theTableShowsTheOpponentsTheSortedHandAndTheDealer() {
        // Table.start() presses Start with the default seats, so the labels show roster 0, 1 and
        // 2.
        GameActivity game = Table.start();
        assertEquals(roster.get(0).getName(), ((TextView) game.findViewById(R.id.textViewTopName)).getText().toString());
        assertEquals(roster.get(1).getName(), ((TextView) game.findViewById(R.id.textViewRightName)).getText().toString());
        assertEquals(roster.get(2).getName(), ((TextView) game.findViewById(R.id.textViewLeftName)).getText().toString());
        assertNotNull(((ImageView) game.findViewById(R.id.imageViewTopIcon)).getDrawable());

        assertEquals(13, game.mCardsViews.size());
        // Each card is compared with the one before it, from index 1 on; the strict < also rules
        // out two views with the same sorted index.
        for (int i = 1; i < 13; i++) {
            Card before = (Card) game.mCardsViews.get(i - 1).getTag();
            Card after = (Card) game.mCardsViews.get(i).getTag();
            assertTrue(before.getSortedIndex() < after.getSortedIndex());
        }
        int kings = 0;
        for (int id : new int[] { R.id.imageViewTopKing, R.id.imageViewBottomKing, R.id.imageViewLeftKing, R.id.imageViewRightKing }) {
            kings += game.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // Of the four seats' king images, exactly one may be visible.
        assertEquals(1, kings);
        Table.controller(game).destroy();
    }
}
