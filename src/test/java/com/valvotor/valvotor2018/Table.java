package com.valvotor.valvotor2018;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotor.valvotor2018.ads.MyInterstitial;
import com.valvotor.valvotor2018.game.Controller;
import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.constant.CARD_VALUE;
import com.valvotor.valvotor2018.game.helper.CardsHelper;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as its user does: the launcher's Start, taps on views, the main looper's time.
 */
class Table {

    /**
     * Each deal reshuffles the deck from where the last left it, with a few hundred moves at most;
     * a deck shuffled well first keeps the tests' deals apart from the deck's starting order.
     */
    static GameActivity start() {
        try {
            CardsHelper cards = new CardsHelper();
            cards.loadCards(RuntimeEnvironment.getApplication());
            for (int i = 0; i < 30; i++) {
                cards.shuffle();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.buttonStart).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    /** Lets the main looper run, with short real pauses for the bidding and AI threads. */
    static boolean until(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
        return condition.getAsBoolean();
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Waits for the human's bids dialog. A hand that a computer player's Freash ends first has its
     * scores closed, and the next hand is waited on.
     */
    static Dialog bids(GameActivity game) {
        for (int hand = 0; hand < 5; hand++) {
            until(() -> scores(game) != null || titled("Choose your bid"), 60);
            if (scores(game) == null) {
                return dialog();
            }
            scores(game).findViewById(R.id.buttonBack).performClick();
        }
        return null;
    }

    static boolean titled(String title) {
        return dialog() != null && find(dialog().getWindow().getDecorView(), title, TextView.class) != null;
    }

    static Dialog waitDialog(String title) {
        until(() -> titled(title), 60);
        return dialog();
    }

    static MyInterstitial scores(GameActivity game) {
        return (MyInterstitial) game.findViewById(21111984);
    }

    static Controller controller(GameActivity game) {
        return (Controller) game.mController;
    }

    /** The first view of that type under root whose text is text (any text when null). */
    static <T extends View> T find(View root, String text, Class<T> type) {
        List<T> views = all(root, type);
        for (T view : views) {
            if (text == null || !(view instanceof TextView) || text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> views = new Vector<T>();
        if (type.isInstance(root)) {
            views.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return views;
    }

    static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text, Button.class).performClick();
    }

    /** The card view of the human's row that shows this card. */
    static ImageView cardView(GameActivity game, Card card) {
        for (ImageView view : game.mCardsViews) {
            if (card.equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }

    /** Waits for the human's turn, then taps the card twice: raise, then play. */
    static void play(GameActivity game, Card card) {
        until(() -> game.mCanPlay, 60);
        ImageView view = cardView(game, card);
        view.performClick();
        view.performClick();
    }

    static Card card(CARD_TYPE type, CARD_VALUE value) {
        for (Card card : new CardsHelper().getCards()) {
            if (card.getType() == type && card.getValue() == value) {
                return card;
            }
        }
        return null;
    }

    /** Cards from groups of a suit letter (h, s, d, c), then ranks (A, 2-9, T, J, Q, K). */
    static Vector<Card> cards(String groups) {
        Vector<Card> cards = new Vector<Card>();
        for (String suit : groups.split(" ")) {
            CARD_TYPE type = CARD_TYPE.values()["hsdc".indexOf(suit.charAt(0))];
            for (char rank : suit.substring(1).toCharArray()) {
                cards.add(card(type, CARD_VALUE.values()["A23456789TJQK".indexOf(rank)]));
            }
        }
        return cards;
    }

    /** Hands the four seats these cards, and shows the human's new row, as a fresh deal would. */
    static void deal(GameActivity game, String... hands) {
        Player[] players = controller(game).mPlayers;
        for (int i = 0; i < 4; i++) {
            Vector<Card> cards = cards(hands[i]);
            new CardsHelper().sort(cards);
            players[i].setCards(cards);
        }
        game.displayBelowCards(players[0].getCards(), false);
    }

    static Object field(Object object, String name) {
        try {
            Class<?> type = object.getClass();
            while (true) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(object);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                    if (type == null) {
                        throw e;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
