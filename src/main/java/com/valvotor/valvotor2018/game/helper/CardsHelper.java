/*
 * Loads card images from the app's assets and keeps one shared deck in a static vector that every
 * instance sees. loadCards builds that deck once by pairing every suit with every value, decoding
 * each image through getBitmap, whose asset name getFileName assembles from a suit letter, a value
 * token and ".gif". shuffle reorders the shared deck in place, getCards hands out a new vector
 * holding the same Card objects, and sort orders any hand by each card's sorted index. loadCards
 * must run before shuffle or getCards, and dispose clears the deck so the next loadCards rebuilds
 * it.
 */
package com.valvotor.valvotor2018.game.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.constant.CARD_VALUE;
import com.valvotor.valvotor2018.game.modal.Card;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

public class CardsHelper {
	/**
	 * Null until loadCards completes and again after dispose.
	 */
	private static Vector<Card> mCards;
	/**
	 * Any suit other than the four tested leaves the result null.
	 */
	private String getFileCardType(CARD_TYPE cardType){
		String fileCardType = null;
		if(cardType == CARD_TYPE.HEART){
			fileCardType = "h";
		}else if(cardType == CARD_TYPE.SPADE){
			fileCardType = "s";
		}else if(cardType == CARD_TYPE.DIAMOND){
			fileCardType = "d";
		}else if(cardType == CARD_TYPE.CLUB){
			fileCardType = "c";
		}
		return fileCardType;
	}
	private String getFileCardValue(CARD_VALUE cardValue){
		String fileCardValue = null;
		if(cardValue == CARD_VALUE.ONE){
			fileCardValue = "1";
		}else if(cardValue == CARD_VALUE.TWO){
			fileCardValue = "2";
		}else if(cardValue == CARD_VALUE.THREE){
			fileCardValue = "3";
		}else if(cardValue == CARD_VALUE.FOUR){
			fileCardValue = "4";
		}else if(cardValue == CARD_VALUE.FIVE){
			fileCardValue = "5";
		}else if(cardValue == CARD_VALUE.SIX){
			fileCardValue = "6";
		}else if(cardValue == CARD_VALUE.SEVEN){
			fileCardValue = "7";
		}else if(cardValue == CARD_VALUE.EIGHT){
			fileCardValue = "8";
		}else if(cardValue == CARD_VALUE.NINE){
			fileCardValue = "9";
		}else if(cardValue == CARD_VALUE.TEN){
			fileCardValue = "10";
		}else if(cardValue == CARD_VALUE.JACK){
			fileCardValue = "j";
		}else if(cardValue == CARD_VALUE.QUEEN){
			fileCardValue = "q";
		}else if(cardValue == CARD_VALUE.KING){
			fileCardValue = "k";
		}
		return fileCardValue;
	}
	/**
	 * Example: HEART and TEN give "h10.gif", SPADE and QUEEN give "sq.gif".
	 */
	private String getFileName(CARD_TYPE cardType,CARD_VALUE cardValue) {
		return getFileCardType(cardType)+getFileCardValue(cardValue)+".gif";
	}	
	/**
	 * Example: CLUB opens "cardsclub.png". A failing open propagates to the caller; once opened,
	 * the stream is closed in the finally block even if decoding throws, and a failing close is
	 * only printed.
	 */
	public Bitmap getCardsSymbol(Context oContext,CARD_TYPE cardType) throws Exception {
		String fileName = null;
		if(cardType == CARD_TYPE.CLUB){
			fileName = "cardsclub";
		}else if(cardType == CARD_TYPE.DIAMOND){
			fileName = "cardsdiamond";
		}else if(cardType == CARD_TYPE.HEART){
			fileName = "cardsheart";
		}else if(cardType == CARD_TYPE.SPADE){
			fileName = "cardsspade";
		}
		fileName = fileName +".png";
		InputStream is = null;
		Bitmap bitmap;
		try{
			is = oContext.getAssets().open(fileName);
		    bitmap = BitmapFactory.decodeStream(is);		
		}finally{
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	public Bitmap getBitmap(Context oContext,CARD_TYPE cardType,CARD_VALUE cardValue) throws Exception {
		String fileName = getFileName(cardType,cardValue);
		InputStream is = null;
		Bitmap bitmap;
		try{
			is = oContext.getAssets().open(fileName);
		    bitmap = BitmapFactory.decodeStream(is);		
		}finally{
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	/**
	 * The vector is new but the Card objects are shared with the deck. The for-each over mCards
	 * throws NullPointerException if loadCards has not run.
	 */
	public Vector<Card> getCards() {
		Vector<Card> cards = new Vector<Card>();
		for (Card card : mCards) {
			cards.add(card);
		}
		return cards;
	}
	/**
	 * Later calls do nothing until dispose resets mCards. If any image fails, the exception leaves
	 * mCards null because the deck is only assigned after the full build.
	 */
	public void loadCards(Context ctx) throws Exception {
		if(mCards == null){
			Vector<Card> cards = new Vector<Card>();
			for (CARD_TYPE cardType  : CARD_TYPE.values()) {
				for (CARD_VALUE cardValue  : CARD_VALUE.values()) {
					Bitmap bitmap = getBitmap(ctx,cardType, cardValue);
					Card card = new Card(cardType, cardValue,bitmap);
					cards.add(card);
					// Every queen is marked, but among kings only the heart one.
					if(cardValue == CARD_VALUE.QUEEN ){
						card.setCanDuplicate(true);
						card.setDuplicationValue(-50);
					}else if(cardValue == CARD_VALUE.KING && cardType == CARD_TYPE.HEART){
						card.setCanDuplicate(true);
						card.setDuplicationValue(-150);
					}
				}
			}
			mCards = cards;
		}
	}
	public Vector<Card> shuffle() throws Exception {
		if(mCards == null){
			throw new Exception("You must load cards before shuffling");
		}
		// Math.random() is in [0,1), so j is 1..8 passes and i is 5..51 moves per pass.
		int  j = (int) (Math.random()*8)+1;
		int  i = (int) (Math.random()*47)+5;
		for (int k = 0; k < j; k++) {
			for (int m = 0; m < i; m++) {
	    		// Each move inserts the front card at a random index in [0,size) and then removes
	    		// index 0, keeping the size unchanged. Example with 52 cards: rand 10 inserts at
	    		// 10, removing the front shifts it to 9; rand 0 inserts before the original and
	    		// removes the copy, so nothing moves.
	    		Card card = mCards.get(0);
		    	double rand = Math.random()*mCards.size();
	    		mCards.insertElementAt(card, (int) rand);
	    		mCards.remove(0);
			}
		}
		// Returns the shared deck itself, not a copy.
		return mCards;
	}
	/**
	 * Reorders the given list in place and returns it. Sorted indices must be in 0..51 or the
	 * array store throws; two cards with the same index leave only the later one.
	 */
	public List<Card> sort(List<Card> cards) {
		Card[] c = new Card[52];
		for (Card card : cards) {
			c[card.getSortedIndex()] = card;
		}
		// Clearing must wait until the array is filled, because the first loop iterates this same
		// list.
		cards.clear();
		for (Card card : c) {
			if(card!=null){
				cards.add(card);
			}
		}
		return cards;
	}
	/**
	 * Static, so it affects every instance; the next loadCards decodes all images again.
	 */
	public static void dispose() {
		mCards =null;
	}
}
