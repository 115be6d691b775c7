package com.valvotor.valvotor2018.game.modal;

import android.graphics.Bitmap;

import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.constant.CARD_VALUE;

/**
 * One playing card. Two cards are equal when their type and value match, whatever their bitmaps.
 */
public class Card {
	private CARD_TYPE type;
	private CARD_VALUE value;
	private Bitmap bitmap;
	private boolean canDuplicate;
	private int duplicationValue;

	public Card(CARD_TYPE type, CARD_VALUE value, Bitmap bitmap) {
		this.type = type;
		this.value = value;
		this.bitmap = bitmap;
	}

	public CARD_TYPE getType() {
		return type;
	}

	public CARD_VALUE getValue() {
		return value;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * TWO is 2 up to KING 13; the ace (ONE) is the highest card, 14.
	 */
	public int getCardValue() {
		return value == CARD_VALUE.ONE ? 14 : value.ordinal() + 1;
	}

	/**
	 * 0..51: suit by suit in CARD_TYPE order, each from TWO up to the ace.
	 */
	public int getSortedIndex() {
		return type.ordinal() * 13 + getCardValue() - 2;
	}

	public void setCanDuplicate(boolean canDuplicate) {
		this.canDuplicate = canDuplicate;
	}

	public boolean isDuplicated() {
		return canDuplicate;
	}

	public void setDuplicationValue(int duplicationValue) {
		this.duplicationValue = duplicationValue;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Card)) {
			return false;
		}
		Card card = (Card) obj;
		return card.type == type && card.value == value;
	}

	@Override
	public int hashCode() {
		return type.ordinal() * 13 + value.ordinal();
	}

	@Override
	public String toString() {
		return type + " " + value;
	}
}
