package com.valvotor.valvotor2018.game.modal;

/**
 * A card together with the player who played it.
 */
public class PlayerCard {
	private Card card;
	private Player player;

	public PlayerCard(Card card, Player player) {
		this.card = card;
		this.player = player;
	}

	public Card getCard() {
		return card;
	}

	public Player getPlayer() {
		return player;
	}
}
