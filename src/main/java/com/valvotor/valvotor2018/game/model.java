package com.valvotor.valvotor2018.game;

/**
 * This class has no members.
 */
public class model {
}
