package com.valvotor.valvotor2018.game.constant;

/**
 * Three levels declared by name only; no weights are attached here.
 */
public enum PLAYER_DEGREE {
	MAX_SCORE,
	MIN_SCORE,
	AVERAGE
}
