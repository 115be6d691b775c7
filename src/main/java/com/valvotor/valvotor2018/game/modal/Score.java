/*
 * Carries one hand's result for the score table: who held the contract, the bid and its card type,
 * the tricks gained, and each team's final score for the hand. All of it is filled in through
 * setters.
 */
package com.valvotor.valvotor2018.game.modal;

import com.valvotor.valvotor2018.game.constant.CARD_TYPE;

/**
 * The result of one hand: the contract and what each team scored.
 */
public class Score {
	private int order;
	private Player orderPlayer;
	private CARD_TYPE orderCardType;
	private int orderGained;
	private int orderFinalScore;
	private int otherFinalScore;

	public void setOrder(int order) {
		this.order = order;
	}

	public Player getOrderPlayer() {
		return orderPlayer;
	}

	public void setOrderPlayer(Player orderPlayer) {
		this.orderPlayer = orderPlayer;
	}

	public void setOrderCardType(CARD_TYPE orderCardType) {
		this.orderCardType = orderCardType;
	}

	public void setOrderGained(int orderGained) {
		this.orderGained = orderGained;
	}

	public int getOrderFinalScore() {
		return orderFinalScore;
	}

	public void setOrderFinalScore(int orderFinalScore) {
		this.orderFinalScore = orderFinalScore;
	}

	public int getOtherFinalScore() {
		return otherFinalScore;
	}

	public void setOtherFinalScore(int otherFinalScore) {
		this.otherFinalScore = otherFinalScore;
	}

	/**
	 * The score table's first column, for example "name: 9 HEART (10)".
	 */
	@Override
	public String toString() {
		// A bid of 13 prints as Cabot, so order 13, HEART and 12 gained give "name: Cabot HEART
		// (12)". orderPlayer must be set before this is called.
		return orderPlayer.getName() + ": " + (order == 13 ? "Cabot" : "" + order) + " " + orderCardType + " (" + orderGained + ")";
	}
}
