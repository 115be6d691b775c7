/*
 * Holds one shared game-wide integer setting, PLAYING_SPEED.
 */
package com.valvotor.valvotor2018.game.constant;

public class Constant {
	public static final int PLAYING_SPEED = 500;
}
