package com.valvotor.valvotor2018.game.constant;

/**
 * Four seats in declared order; the trailing comma after RIGHT is legal Java.
 */
public enum PLAYER_POSITION {
	BOTTOM,
	LEFT,
	TOP,
	RIGHT,
}
