package com.valvotor.valvotor2018.game.modal;

import com.valvotor.valvotor2018.game.constant.CARD_TYPE;

import java.util.Vector;

/**
 * One trick: the cards in the order they were played, then its winner and score.
 */
public class Roll implements Cloneable {
	private Vector<PlayerCard> playerCards = new Vector<PlayerCard>();
	private Player toPlayer;
	private int score;

	public Vector<PlayerCard> getPlayerCards() {
		return playerCards;
	}

	public void addPlayerCard(PlayerCard playerCard) {
		playerCards.add(playerCard);
	}

	public void removePlayerCard(PlayerCard playerCard) {
		playerCards.remove(playerCard);
	}

	/**
	 * The led type; null while no card is played.
	 */
	public CARD_TYPE getCardType() {
		return playerCards.isEmpty() ? null : playerCards.get(0).getCard().getType();
	}

	public Player getToPlayer() {
		return toPlayer;
	}

	public void setToPlayer(Player toPlayer) {
		this.toPlayer = toPlayer;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * The clone has its own card list, so cards added to it leave this roll alone.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object clone() {
		try {
			Roll roll = (Roll) super.clone();
			roll.playerCards = (Vector<PlayerCard>) playerCards.clone();
			return roll;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
