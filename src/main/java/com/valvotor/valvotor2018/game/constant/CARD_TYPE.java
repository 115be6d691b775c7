/*
 * The four card suits used throughout the game code.
 */
package com.valvotor.valvotor2018.game.constant;

public enum CARD_TYPE {
	HEART,
	SPADE,
	DIAMOND,
	CLUB
}
