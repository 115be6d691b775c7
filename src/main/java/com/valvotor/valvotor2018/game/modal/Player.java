/*
 * Holds one player's fixed identity (name, icon, whether the computer plays it) together with the
 * state a game changes: seat position, hand, bid and bid type, partner, scores and levels. Apart
 * from getTypeCount, which counts the hand by type, every member is a plain getter or setter.
 */
package com.valvotor.valvotor2018.game.modal;

import android.graphics.Bitmap;

import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.constant.PLAYER_DEGREE;
import com.valvotor.valvotor2018.game.constant.PLAYER_POSITION;
import com.valvotor.valvotor2018.game.levels.Level;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A seat at the table: the human or a computer player, with its hand, bid and scores.
 */
public class Player {
	private int strongLevel;
	private String name;
	private boolean isAI;
	private PLAYER_POSITION position;
	private Bitmap icon;
	private PLAYER_DEGREE degree;
	/**
	 * The live hand: getCards returns this same vector, so removing a card from it changes the
	 * hand; setCards swaps in another vector, and anyone still holding the old one keeps the old
	 * cards.
	 */
	private Vector<Card> cards = new Vector<Card>();
	/**
	 * The bid; the tests treat any positive value as a bid made and 13 as Cabot.
	 */
	private int order;
	private CARD_TYPE orderType;
	private Player partner;
	private int score;
	private int levelScore;
	private Vector<Level> levels = new Vector<Level>();

	public Player(int strongLevel, String name, boolean isAI, PLAYER_POSITION position, Bitmap icon, PLAYER_DEGREE degree) {
		this.strongLevel = strongLevel;
		this.name = name;
		this.isAI = isAI;
		this.position = position;
		this.icon = icon;
		this.degree = degree;
	}

	/**
	 * How many cards of each type the hand holds now; a type it lacks has no entry.
	 */
	public Hashtable<CARD_TYPE, Integer> getTypeCount() {
		// Example: a hand of the king and two of hearts and the three of spades gives HEART=2 and
		// SPADE=1, with no DIAMOND or CLUB key, so a get on a missing type returns null.
		Hashtable<CARD_TYPE, Integer> typeCount = new Hashtable<CARD_TYPE, Integer>();
		for (Card card : cards) {
			Integer count = typeCount.get(card.getType());
			typeCount.put(card.getType(), count == null ? 1 : count + 1);
		}
		return typeCount;
	}

	public int getStrongLevel() {
		return strongLevel;
	}

	public String getName() {
		return name;
	}

	public boolean isAI() {
		return isAI;
	}

	public PLAYER_POSITION getPosition() {
		return position;
	}

	public void setPosition(PLAYER_POSITION position) {
		this.position = position;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public PLAYER_DEGREE getDegree() {
		return degree;
	}

	public Vector<Card> getCards() {
		return cards;
	}

	public void setCards(Vector<Card> cards) {
		this.cards = cards;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public CARD_TYPE getOrderType() {
		return orderType;
	}

	public void setOrderType(CARD_TYPE orderType) {
		this.orderType = orderType;
	}

	public Player getPartner() {
		return partner;
	}

	public void setPartner(Player partner) {
		this.partner = partner;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLevelScore() {
		return levelScore;
	}

	public void setLevelScore(int levelScore) {
		this.levelScore = levelScore;
	}

	public Vector<Level> getLevels() {
		return levels;
	}
}
