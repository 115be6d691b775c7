/*
 * Lists the supported game variants, of which TARNEEB is the only one.
 */
package com.valvotor.valvotor2018.game.constant;

public enum GAME_TYPE  {
	TARNEEB
}
