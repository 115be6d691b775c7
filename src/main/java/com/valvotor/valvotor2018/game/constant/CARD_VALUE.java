/*
 * Thirteen card ranks in declared order, ONE first and KING last.
 */
package com.valvotor.valvotor2018.game.constant;

public enum CARD_VALUE {
	ONE,
	TWO,
	THREE,
	FOUR,
	FIVE,
	SIX,
	SEVEN,
	EIGHT,
	NINE,
	TEN,
	JACK,
	QUEEN,
	KING
}
