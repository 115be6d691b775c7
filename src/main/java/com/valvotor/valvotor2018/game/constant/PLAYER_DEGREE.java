package com.valvotor.valvotor2018.game.constant;

/**
 * A computer player's style, which the AI helpers' searches read.
 */
public enum PLAYER_DEGREE {
	MAX_SCORE,
	MIN_SCORE,
	AVERAGE
}
