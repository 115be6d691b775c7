/*
 * Runs one four-seat card game as an Android Handler. It deals 13 cards to each seat, runs a
 * bidding round, and then plays turns one at a time through delayed messages until onFinish is
 * called. Callbacks from the level and from dialogs mostly post messages, and handleMessage does
 * the display work on the handler's thread, so screen updates happen one after another and at a
 * set pace. mPlayers seat indices 0-3 are shared by every step: mCurrentIndex moves the first
 * bidder on by one seat each hand, mCurrentPlayingIndex holds the next seat to play, and a null
 * mCurrentLevel stops turns from being scheduled. Closing the score dialog at the end of a hand
 * calls selectLevel, which deals again or closes the activity.
 */
package com.valvotor.valvotor2018.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdSize;
import com.valvotor.valvotor2018.GameActivity;
import com.valvotor.valvotor2018.ads.AdmobHelper;
import com.valvotor.valvotor2018.dialogs.DialogFactory;
import com.valvotor.valvotor2018.dialogs.interfaces.DialogFactoryInterface;
import com.valvotor.valvotor2018.dialogs.interfaces.OrderInterface;
import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.constant.CARD_VALUE;
import com.valvotor.valvotor2018.game.constant.GAME_TYPE;
import com.valvotor.valvotor2018.game.constant.PLAYER_DEGREE;
import com.valvotor.valvotor2018.game.constant.PLAYER_POSITION;
import com.valvotor.valvotor2018.game.helper.CardsHelper;
import com.valvotor.valvotor2018.game.helper.OrderHelper;
import com.valvotor.valvotor2018.game.helper.PlayerHelper;
import com.valvotor.valvotor2018.game.levels.Level;
import com.valvotor.valvotor2018.game.levels.TarneebLevel;
import com.valvotor.valvotor2018.game.levels.interfaces.LevelInterface;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;
import com.valvotor.valvotor2018.game.modal.PlayerCard;
import com.valvotor.valvotor2018.game.modal.Score;

import java.util.List;
import java.util.Vector;

public class Controller extends Handler implements LevelInterface,
		ControllerInterface, DialogFactoryInterface, OrderInterface {

	/**
	 * Message codes read by handleMessage. Each one names the display step that the message
	 * carries out.
	 */
	final int ON_CHANGE_SCORE = 1;

	final int PLAY = 2;

	final int CLEAR_CENTER_CARDS = 3;

	final int ON_FINISH = 4;

	final int PLAY_AI = 5;

	final int START_GAME = 6;

	final int PLAYER_REQUEST_ORDER = 7;

	final int PLAYER_ORDER = 8;

	private DisplayInterface mDisplayInterface;

	private Context mContext;

	private GAME_TYPE mGameType;

	/**
	 * Seat order is bottom, right, top, left (indices 0-3), and getNextPlayer moves through the
	 * seats in that order.
	 */
	public Player[] mPlayers = new Player[4];

	/**
	 * Random at first, then replaced by the seat that holds the seven of hearts when the first
	 * hand is dealt.
	 */
	private int mStartIndex;

	/**
	 * Moves on one seat per hand. The seat after it becomes the king, who bids first.
	 */
	private int mCurrentIndex;

	private int mCurrentPlayingIndex;

	private TarneebLevel mCurrentLevel;

	private CardsHelper mCardsHelper;

	/**
	 * True only until the first hand has been dealt, which decides whether selectLevel deals
	 * before or after it picks the king.
	 */
	private boolean mFirstTime = true;

	private boolean mNeedPartner = true;

	/**
	 * Counts the doPlay calls since the hand began. The fourth call triggers onVisibleTwoCards.
	 */
	private int mPlayingCount = 0;

	private AdmobHelper mAdmobHelper;

	private boolean mDestroy;

	/**
	 * Highest bid so far. selectLevel sets it to 0 at the start of each hand.
	 */
	private int mMaxOrder = -10;

	/**
	 * One Score per hand that has started, passed to the score dialog.
	 */
	private Vector<Score> mScores = new Vector<Score>();

	private Player mPlayerOrder;

	private CARD_TYPE mCardType;

	/**
	 * Card chosen by the AI worker thread, handed to the PLAY_AI step through this field rather
	 * than through the message.
	 */
	private PlayerCard mPlayerCard;

	/**
	 * Seat that is currently being asked to bid. handleMessage reads it for PLAYER_REQUEST_ORDER.
	 */
	private Player mPlayerRequestOrder;

	public Controller(DisplayInterface displayInterface, Activity context,
			GAME_TYPE gameType, int topIndex, int leftIndex, int rightIndex) {
		mDisplayInterface = displayInterface;
		mContext = context;
		mGameType = gameType;

		mStartIndex = (int) (Math.random() * 4);
		mCurrentIndex = mStartIndex;

		mCurrentPlayingIndex = mStartIndex;

		mCardsHelper = new CardsHelper();

		mNeedPartner = true;

		// Players must exist before selectLevel, because it reads their scores and deals their
		// cards.
		setPlayers(topIndex, leftIndex, rightIndex);

		selectLevel();

		// If the ad helper fails to build or load, the game still starts. The helper stays null
		// and the score dialog gets no ad view.
		try {
			mAdmobHelper = new AdmobHelper(context, AdSize.MEDIUM_RECTANGLE);
			mAdmobHelper.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroy() {
		if (mAdmobHelper != null)
			mAdmobHelper.destroy();
		// Delayed messages that are still queued are dropped by handleMessage once this flag is
		// set.
		mDestroy = true;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mDestroy)
			return;
		Bundle data = msg.getData();

		// Any failing step is logged and swallowed, so the message loop goes on.
		try {

			 if (msg.what == ON_CHANGE_SCORE) {

				Player player = mPlayers[data.getInt("playerIndex")];
				int addedScore = data.getInt("addedScore");
				mDisplayInterface.onChangeScore(player, addedScore);

			}  else if (msg.what == ON_FINISH) {

				displayScore(false);

			} else if (msg.what == PLAY) {

				doPlay();

			} else if (msg.what == CLEAR_CENTER_CARDS) {

				Player player = mPlayers[data.getInt("playerIndex")];
				doClearCenterCards(player);

			} else if (msg.what == PLAY_AI) {

				// The level records the card first, and then the knock check looks at what is left
				// in the hand. A knock happens only when GameActivity.isKnock is also set.
				mCurrentLevel.play(mPlayerCard);
				boolean knock = hasLargestCard(mPlayerCard.getPlayer(),
						mPlayerCard.getCard())
						&& GameActivity.isKnock;
				mDisplayInterface.setCardToPosition(knock, mPlayerCard
						.getPlayer().getPosition(), mPlayerCard.getCard());
				if (knock) {
					mCurrentLevel.onKnock(mPlayerCard.getPlayer(),
							mPlayerCard.getCard());
				}

			} else if (msg.what == PLAYER_ORDER) {

				Player player = mPlayers[data.getInt("playerIndex")];
				int order = data.getInt("order");
				mDisplayInterface.onOrder(player, order);

			} else if (msg.what == PLAYER_REQUEST_ORDER) {
				mDisplayInterface.setTurn(mPlayerRequestOrder, true);
				// AI seats get no dialog. Their bid is set in requestOrder, and mMaxOrder becomes
				// the lowest bid the human's dialog offers.
				if (!mPlayerRequestOrder.isAI())
					DialogFactory.getBidsDialog(mContext, mPlayerRequestOrder,
							this, mMaxOrder);
			} else if (msg.what == START_GAME) {

				mDisplayInterface.viewAd();
				mDisplayInterface.clearOrders();
				mDisplayInterface.setLevel(mCurrentLevel);
				mDisplayInterface.setKing(mPlayerOrder);

			}

			super.handleMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps from seat 3 to 0. A player who is not found gives index -1, and (-1 + 1) % 4 = 0
	 * returns seat 0.
	 */
	private Player getNextPlayer(Player player) {
		int index = getPlayerIndex(player);
		int nextIndex = (index + 1) % 4;
		return mPlayers[nextIndex];
	}

	private int getPlayerIndex(Player player) {

		for (int i = 0; i < 4; i++) {
			if (mPlayers[i] == player) {
				return i;
			}
		}
		return -1;
	}

	private void clearCenterCards(Player player) {
		Message msg = obtainMessage(CLEAR_CENTER_CARDS);
		Bundle data = new Bundle();
		data.putInt("playerIndex", getPlayerIndex(player));
		msg.setData(data);

		// Leaves the trick on screen for 1 s (fast) or 2 s before it is cleared.
		sendMessageDelayed(msg, GameActivity.isFast ? 1000 : 2000);
	}

	private void doClearCenterCards(Player player) {
		mDisplayInterface.moveCenterCardsToPosition(player.getPosition());
		// Starts the next turn 1 s after the cards have moved toward the trick winner.
		play(1000);
	}

	private void play(int delay) {
		// Once onFinish has set the level to null, no more turns are queued, and doPlay checks the
		// level again when the message arrives.
		if (mCurrentLevel != null) {
			Message msg = obtainMessage(PLAY);
			Bundle data = new Bundle();
			msg.setData(data);
			sendMessageDelayed(msg, delay);
		}
	}

	private void doPlay() {
		if (mCurrentLevel != null) {

			mPlayingCount++;
			if (mPlayingCount == 4)
				onVisibleTwoCards();

			// Takes the current seat and moves the index on by one, wrapping 3 to 0.
			final Player player = mPlayers[mCurrentPlayingIndex++];
			mCurrentPlayingIndex = mCurrentPlayingIndex % 4;

			mDisplayInterface.setTurn(player, mCurrentLevel.canPlay(player));

			if (player.isAI()) {
				mDisplayInterface.setCanPlay(false, null);
				if (mCurrentLevel.canPlay(player)) {
					// The AI picks its card off the handler thread and posts PLAY_AI, so the
					// display update still runs on the handler.
					Thread thread = new Thread(new Runnable() {

						@Override
						public void run() {
							Card card = mCurrentLevel.getAICard(player);
							mPlayerCard = new PlayerCard(card, player);
							Message msg = obtainMessage(PLAY_AI);
							Bundle data = new Bundle();
							msg.setData(data);
							sendMessage(msg);
						}
					});
					thread.start();
				} else {
					// A seat that cannot play is skipped. The skip waits 100 ms when the hand is
					// empty, otherwise 500 ms or 1 s.
					int delay = 100;
					if (player.getCards().size() != 0)
						delay = GameActivity.isFast ? 500 : 1000;
					play(delay);
				}
			} else {
				// A human turn waits here. The chosen card comes back through humanPlay.
				if (mCurrentLevel.canPlay(player))
					mDisplayInterface.setCanPlay(true, mCurrentLevel
							.getPossibleCards(player));
				else {
					int delay = 100;
					if (player.getCards().size() != 0)
						delay = GameActivity.isFast ? 500 : 1000;
					play(delay);
				}
			}
		}

	}

	private void resetPlayers() {
		for (Player player : mPlayers) {
			player.setLevelScore(0);
		}
	}

	private void displayScore(boolean cancelable) {
		try {
			// cancelable is true when the dialog is opened on request and false at the end of a
			// hand. The ad view is passed only once the ad has loaded.
			DialogFactory.getDialog(mStartIndex, mPlayers, this, this,
					mContext, null, mGameType, cancelable, mScores,
					mAdmobHelper != null && mAdmobHelper.isLoaded() ? mAdmobHelper.getAdView() : null);
		} catch (Exception e) {
			e.printStackTrace();
			// With no dialog to dismiss, a hand's end still goes on to the next hand.
			if (!cancelable)
				onScoreDismissed();
		}
	}

	private void selectLevel() {

		// The game goes on while seats 0 and 1 are both below 63 and differ by less than 63. For
		// example, 40 and -25 differ by 65, so the activity finishes.
		if (mPlayers[0].getScore() < 63 && mPlayers[1].getScore() < 63
				&& Math.abs(mPlayers[0].getScore() - mPlayers[1].getScore()) < 63) {

			mPlayingCount = 0;
			mMaxOrder = 0;

			// On the first hand the deal comes before the king is chosen, because the king is the
			// seat after whoever holds the seven of hearts. If seat 2 holds it, seat 3 is king,
			// and the next hand's king is seat 0.
			if (mFirstTime) {
				mStartIndex = distributeCards();

				mCurrentIndex = mStartIndex;

				mCurrentPlayingIndex = mStartIndex;
			}

			resetPlayers();

			Player player = mPlayers[mCurrentIndex];
			// The king also leads the first trick unless the bidding hands the lead to its winner.
			mCurrentIndex++;
			mCurrentIndex = mCurrentIndex % 4;
			Player king = mPlayers[mCurrentIndex];

			mCurrentPlayingIndex = mCurrentIndex;

			if (!mFirstTime) {
				distributeCards();
			}

			mFirstTime = false;

			mDisplayInterface.setKing(king);

			mCurrentLevel = new TarneebLevel(this);

			king.getLevels().add(mCurrentLevel);

			OrderHelper.resetPlayers(mPlayers);

			// Bidding starts with the king.
			requestOrder(king);

		} else {
			((Activity) mContext).finish();
		}
	}

	private void setPlayers(int topIndex, int leftIndex, int rightIndex) {

		PlayerHelper helper = new PlayerHelper(mContext);

		// Seat 0 is built here at the bottom. Seats 1-3 come from the PlayerHelper list at the
		// given indices.
		mPlayers[0] = new Player(5, "\u0623\u0646\u0627", false,
				PLAYER_POSITION.BOTTOM, null, PLAYER_DEGREE.MAX_SCORE);
		mPlayers[1] = helper.getPlayers().get(rightIndex);
		mPlayers[2] = helper.getPlayers().get(topIndex);
		mPlayers[3] = helper.getPlayers().get(leftIndex);

		mPlayers[1].setPosition(PLAYER_POSITION.RIGHT);
		mPlayers[2].setPosition(PLAYER_POSITION.TOP);
		mPlayers[3].setPosition(PLAYER_POSITION.LEFT);

		// Opposite seats are partners: 0 with 2, and 1 with 3.
		if (mNeedPartner) {
			mPlayers[0].setPartner(mPlayers[2]);
			mPlayers[2].setPartner(mPlayers[0]);

			mPlayers[1].setPartner(mPlayers[3]);
			mPlayers[3].setPartner(mPlayers[1]);
		}

		mDisplayInterface.setPlayersName(mPlayers);

	}

	private int distributeCards() {
		int index = 0;
		try {
			mCardsHelper.loadCards(mContext);
			Vector<Card> cards = mCardsHelper.shuffle();

			// Seat i gets shuffled cards i*13 to i*13+12, so seat 2 gets cards 26-38. The sorted
			// slice is copied into a new Vector because subList is only a view of the shuffled
			// list.
			for (int i = 0; i < 4; i++) {
				int from = i * 13;
				int to = from + 13;
				List<Card> list = cards.subList(from, to);
				mCardsHelper.sort(list);
				mPlayers[i].setCards(new Vector<Card>(list));

				// Finds the seat holding the seven of hearts through Card equality. If no seat has
				// it, or the deal throws, seat 0 is returned.
				Card card = new Card(CARD_TYPE.HEART, CARD_VALUE.SEVEN, null);
				if (list.contains(card))
					index = i;
			}

			mDisplayInterface.setCanPlay(false, null);
			mDisplayInterface.displayBelowCards(mPlayers[0].getCards());

			return index;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	@Override
	public boolean hasLargestCard(Player player, Card playingCard) {

		Card largestCard = null;

		// largestCard ends up as the last card, in hand order, that is of the played suit and
		// higher than the played card. For example, if 5 is played and the hand still holds
		// same-suit 8 then 11, largestCard is 11. Any other seat with a same-suit card above 11
		// makes the result false.
		for (Card card : player.getCards()) {

			if (playingCard.getType() == card.getType()
					&& card.getCardValue() > playingCard.getCardValue()) {
				largestCard = card;
			}

		}

		if (largestCard != null) {

			for (Player p : mPlayers) {
				if (p != player) {
					for (Card card : p.getCards()) {
						if (playingCard.getType() == card.getType()
								&& card.getCardValue() > largestCard
										.getCardValue()) {
							return false;
						}
					}
				}

			}

			return true;
		}

		return false;
	}

	@Override
	public void humanPlay(Card card) {
		// The card is played for the first non-AI seat.
		for (int i = 0; i < mPlayers.length; i++) {
			if (!mPlayers[i].isAI()) {
				mCurrentLevel.play(new PlayerCard(card, mPlayers[i]));
				break;
			}
		}
	}

	@Override
	public void displayScoreDialog() {
		displayScore(true);
	}

	@Override
	public void onVisibleTwoCards() {

	}

	@Override
	public void onFinish(Player player) {

		clearCenterCards(player);

		// Setting the level to null stops the play(1000) that the trick clear queues.
		mCurrentLevel = null;

		Message msg = obtainMessage(ON_FINISH);
		Bundle data = new Bundle();
		msg.setData(data);

		// A Freash bid ends the hand at once, and its score dialog waits 5 s instead of 3 s.
		if (player.getOrder() == OrderHelper.ORDER_FREASH)
			sendMessageDelayed(msg, 5000);
		else
			sendMessageDelayed(msg, 3000);

	}

	@Override
	public void nextPlayer(Player winner) {
		// A non-null winner means the trick is over. The winner leads next, and clearCenterCards
		// schedules the next turn.
		if (winner != null) {
			for (int i = 0; i < mPlayers.length; i++) {
				if (mPlayers[i] == winner) {
					mCurrentPlayingIndex = i;
					break;
				}
			}
			clearCenterCards(winner);
			return;
		}

		Player player = mPlayers[mCurrentPlayingIndex];

		// skip players that have no cards left
		externalLoop: if (player.getCards().size() == 0) {
			// Skips seats with empty hands and gives up after 11 skips, so a table with no cards
			// left cannot loop forever.
			int safe = 0;
			do {
				Player player1 = mPlayers[mCurrentPlayingIndex];
				if (player1.getCards().size() == 0) {
					mCurrentPlayingIndex++;
					mCurrentPlayingIndex = mCurrentPlayingIndex % 4;
					safe++;
					if (safe > 10) {
						break externalLoop;
					}
				} else {
					break externalLoop;
				}

			} while (true);
		}

		play(1000);

	}

	@Override
	public void onChangeScore(Player player, int addedScore) {

		Message msg = obtainMessage(ON_CHANGE_SCORE);
		Bundle data = new Bundle();
		data.putInt("playerIndex", getPlayerIndex(player));
		data.putInt("addedScore", addedScore);
		msg.setData(data);

		// Shows the score change 1 s (fast) or 2 s later, after the trick has been seen.
		sendMessageDelayed(msg, GameActivity.isFast ? 1000 : 2000);

	}

	@Override
	public void onSelectLevel(Level level, Player player) {
		mCurrentLevel = (TarneebLevel) level;
		player.getLevels().add(mCurrentLevel);
		mDisplayInterface.setLevel(mCurrentLevel);
		mDisplayInterface.setCanPlay(true, mCurrentLevel
				.getPossibleCards(player));
	}

	@Override
	public void onScoreDismissed() {
		try {
			// A failure to reload the ad, including when there is no helper, is only logged, so
			// the next hand still starts.
			mAdmobHelper.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Deals the next hand, or closes the activity once the score limit has been reached.
		selectLevel();
	}

	@Override
	public void onSelectDuplicatedCards(Player player) {
		Vector<Card> vector = new Vector<Card>();
		for (Card card : player.getCards()) {
			if (card.isDuplicated())
				vector.add(card);
		}
		mDisplayInterface.onVisibleCard(player, vector);

		// Play resumes after the chosen duplicated cards are shown.
		play(GameActivity.isFast ? 500 : 1000);

		mDisplayInterface.viewAd();
	}

	@Override
	public void onSelectOrder(final Player player) {
		// A Freash bid ends the hand straight away and skips the rest of the bidding.
		if (player.getOrder() == OrderHelper.ORDER_FREASH) {
			onOrder(player, player.getOrder());
			onFinish(player);
			return;
		}

		// A bid that is not above the current maximum counts as a pass.
		if (player.getOrder() > mMaxOrder)
			Log.i("tarneeb", player.getName()
					+ "->"
					+ (player.getOrderType() == null ? "UNKOWN YET" : player
							.getOrderType().toString()) + ": "
					+ player.getOrder());
		else
			Log.i("tarneeb", player.getName() + "->Pass");

		if (player.getOrder() > mMaxOrder) {
			mMaxOrder = player.getOrder();
			onOrder(player, player.getOrder());
		} else {
			Activity activity = (Activity) mContext;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mDisplayInterface.setTurn(player, false);
				}
			});
		}

		Player nextPlayer = getNextPlayer(player);
		int i = 0;
		// Seats that passed are skipped. After five steps bidding stops and nobody is asked.
		while (nextPlayer.getOrder() == OrderHelper.ORDER_PASS) {
			if (i > 4)
				return;
			nextPlayer = getNextPlayer(nextPlayer);
			i++;
		}

		mPlayerRequestOrder = nextPlayer;

		// Reaching a player whose bid equals the maximum means bidding has come back to the top
		// bidder, who wins the contract. A pending bid is always asked again.
		if (nextPlayer.getOrder() == OrderHelper.ORDER_PENDING || nextPlayer.getOrder() != mMaxOrder) {
			requestOrder(nextPlayer);
		} else {
			// The winner's order type becomes the trump suit, and the winner leads the first
			// trick.
			mCardType = nextPlayer.getOrderType();

			mPlayerOrder = nextPlayer;

			mCurrentPlayingIndex = getPlayerIndex(nextPlayer);

			// The text shows "Cabot" for a bid of 13, otherwise the number, for example "name: 8".
			String orderText = nextPlayer.getName()
					+ ": "
					+ (mMaxOrder == 13 ? "Cabot"
							: mMaxOrder);

			mCurrentLevel.setDesc(orderText);
			mCurrentLevel.setTarneebCardType(mCardType);
			mCurrentLevel.setOrderPlayer(mPlayerOrder);

			// The seat after the winner is recorded as the opposing player.
			mCurrentLevel.setNotOrderPlayer(getNextPlayer(nextPlayer));

			// An AI winner starts the hand at once. A human winner picks the suit in a dialog,
			// which then calls onSelectSymbol.
			if (nextPlayer.isAI()) {
				startGame();
			} else {
				Activity activity = (Activity) mContext;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DialogFactory.getSymbolDialog(mContext, mPlayerOrder,
								Controller.this);
					}
				});
			}
		}
	}

	private void onOrder(Player player, int order) {
		Message msg = obtainMessage(PLAYER_ORDER);
		Bundle data = new Bundle();
		data.putInt("order", order);
		data.putInt("playerIndex", getPlayerIndex(player));
		msg.setData(data);
		sendMessage(msg);
	}

	private void requestOrder(Player nextPlayer) {

		try {
			// Blocks the calling thread for 500 ms before each bid request, which paces the
			// bidding.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		mPlayerRequestOrder = nextPlayer;

		Message msg = obtainMessage(PLAYER_REQUEST_ORDER);
		Bundle data = new Bundle();
		msg.setData(data);
		sendMessage(msg);

		// AI seats have their bid set right away, against the current maximum.
		if (nextPlayer.isAI())
			OrderHelper.setOrder(this, nextPlayer, mMaxOrder);
	}

	private void startGame() {

		Message msg = obtainMessage(START_GAME);
		Bundle data = new Bundle();
		msg.setData(data);
		sendMessage(msg);

		// The first turn comes 1 s (fast) or 2 s after START_GAME.
		play(GameActivity.isFast ? 1000 : 2000);

		// The hand's Score records the winning bid, the bidder and the suit, and is kept for the
		// score dialog.
		Score score = new Score();
		score.setOrder(mMaxOrder);
		score.setOrderPlayer(mPlayerOrder);
		score.setOrderCardType(mCardType);
		mCurrentLevel.setScore(score);

		mScores.add(score);
	}

	@Override
	public void onSelectSymbol(Player player) {
		mCardType = player.getOrderType();
		mCurrentLevel.setTarneebCardType(mCardType);
		startGame();
	}

	@Override
	public void onHumanKnock(Card card) {
		Player player = null;
		// No break, so the last non-AI seat is the one that knocks.
		for (Player p : mPlayers)
			if (!p.isAI())
				player = p;
		mCurrentLevel.onKnock(player, card);
	}

}
