/*
 * Empty class with no fields or methods.
 */
package com.valvotor.valvotor2018.game;

public class model {
}
