/*
 * Chooses an automatic player's bid on a background thread and reports it through OrderInterface.
 * Negative constants mark fresh and pending, 0 marks a pass, and positive values are bids.
 * setOrder waits half a second, then uses shouldFreash and shouldOrderCapoot on the player's cards
 * and per-suit counts to set ORDER_FREASH, a bid of 7, a bid of 13 or one above maxOrder. It calls
 * onSelectOrder on that worker thread, not the Android main thread.
 */
package com.valvotor.valvotor2018.game.helper;

import com.valvotor.valvotor2018.dialogs.interfaces.OrderInterface;
import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.constant.CARD_VALUE;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;

public class OrderHelper {
	public static final int ORDER_FREASH = -2;
	public static final int ORDER_PENDING = -1 ;
	public static final int ORDER_PASS = 0 ;
	public static void resetPlayers(Player[] players) {
		for (Player player : players) {
			player.setOrder(ORDER_PENDING);
			player.setOrderType(null);
		}
	}
	/**
	 * True only when the player's longest suit holds more than 10 cards; suits missing from the
	 * count map are skipped.
	 */
	public static boolean shouldOrderCapoot(Player player) {
		int cardtypeCount = 0 ; 
		for (CARD_TYPE type : CARD_TYPE.values()) {
			if(player.getTypeCount().get(type)!=null){
				int count = player.getTypeCount().get(type);
				if(count > cardtypeCount){
					cardtypeCount  = count;
				}
			}
		}
		return cardtypeCount > 10;
	}
	/**
	 * Fresh is blocked by a ONE, or by a jack, queen or king whose suit holds more than 3, 2 or 1
	 * cards. Example: a king plus one other card of its suit gives a count of 2, which blocks. The
	 * map lookup assumes every held suit has a count.
	 */
	public static boolean shouldFreash(Player player) {
		boolean shouldFreash = true ;
		for (Card card : player.getCards()) {
			if(card.getValue() == CARD_VALUE.JACK && player.getTypeCount().get(card.getType()) > 3){
				shouldFreash  = false ;
				break;
			}
			if(card.getValue() == CARD_VALUE.QUEEN && player.getTypeCount().get(card.getType()) > 2){
				shouldFreash  = false ;
				break;
			}
			if(card.getValue() == CARD_VALUE.KING && player.getTypeCount().get(card.getType()) > 1){
				shouldFreash  = false ;
				break;
			}
			if(card.getValue() == CARD_VALUE.ONE){
				shouldFreash  = false ;
				break;
			}
		}
		return shouldFreash;
	}
	public static void setOrder(final OrderInterface orderInterface,final Player player, final int maxOrder) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				boolean shouldFresh = OrderHelper.shouldFreash(player);
				boolean shouldOrderCapoot = OrderHelper.shouldOrderCapoot(player);
				if(!shouldFresh){
					// Below 7 and without capoot, the player bids 7 in the longest suit and skips
					// scoring.
					if(maxOrder < 7 && !shouldOrderCapoot){
						player.setOrder(7);
						int cardtypeCount = 0 ; 
						CARD_TYPE topCardType = null;
						// Only a strictly greater count replaces the leader, so ties keep the suit
						// that comes first in enum order.
						for (CARD_TYPE type : CARD_TYPE.values()) {
							if(player.getTypeCount().get(type)!=null){
								int count = player.getTypeCount().get(type);
								if(count > cardtypeCount){
									cardtypeCount  = count;
									topCardType = type;
								}
							}
						}
						player.setOrderType(topCardType);
					}else{
						float order = 0;
						int cardtypeCount = 0 ; 
						CARD_TYPE topCardType = null;
						for (CARD_TYPE type : CARD_TYPE.values()) {
							if(player.getTypeCount().get(type)!=null){
								int count = player.getTypeCount().get(type);
								if(count > cardtypeCount){
									cardtypeCount  = count;
									topCardType = type;
								}
							}
						}
						// Top-suit cards at or above strongLevel+3 score 1. Weaker ones score 0.5
						// when the suit is shorter than strongLevel+3, otherwise 1. Example:
						// strongLevel 5 and a 6-card suit, so 6 < 8 and a card valued 7 scores
						// 0.5.
						for (Card card : player.getCards()) {
							if(card.getType() == topCardType){
								if(card.getCardValue() >= player.getStrongLevel() + 3){
									order++;
								}else{
									if(cardtypeCount < player.getStrongLevel() + 3){
										order+=.5;
									}else{
										order++;
									}
								}
							}
						}
						// Cards outside the top suit score 1 only above strongLevel+5.
						for (Card card : player.getCards()) {
							if(card.getType() != topCardType){
								if(card.getCardValue()>player.getStrongLevel()+5){
									order++;
								}
							}
						}
						// Capoot needs a score above 11 to bid 13; otherwise the player goes
						// fresh.
						if(shouldOrderCapoot){
							if(order > 11){
								player.setOrder(13);
								player.setOrderType(topCardType);
							}else{
								player.setOrder(ORDER_FREASH);
							}
						}else{
							// Outbids by exactly one when the score beats maxOrder. Example:
							// maxOrder 8 and score 8.5 give a bid of 9; a score of 8 passes.
							if(order > maxOrder){
								player.setOrder(maxOrder+1);
								player.setOrderType(topCardType);
							}else{
								player.setOrder(ORDER_PASS);
								player.setOrderType(null);
							}
						}
					}
				}else{
					player.setOrder(ORDER_FREASH);
				}
				orderInterface.onSelectOrder(player);
			}
		}).start();
	}
}
