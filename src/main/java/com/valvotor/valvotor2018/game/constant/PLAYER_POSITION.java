package com.valvotor.valvotor2018.game.constant;

/**
 * The four seats at the table, the human at the bottom.
 */
public enum PLAYER_POSITION {
	BOTTOM,
	LEFT,
	TOP,
	RIGHT,
}
