/*
 * Builds a fixed roster of thirteen Player profiles for each instance, decoding every avatar from
 * drawable resources in the constructor. Each profile gets a leading number, a display name, a
 * true flag, a seat position, an icon and a PLAYER_DEGREE. The leading number falls from 5 to 1
 * down the roster while the degree rises from MIN_SCORE through AVERAGE to MAX_SCORE. getPlayers
 * exposes the roster in construction order.
 */
package com.valvotor.valvotor2018.game.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valvotor.valvotor2018.R;
import com.valvotor.valvotor2018.game.constant.PLAYER_DEGREE;
import com.valvotor.valvotor2018.game.constant.PLAYER_POSITION;
import com.valvotor.valvotor2018.game.modal.Player;

import java.util.Vector;

public class PlayerHelper {
	Vector<Player> mPlayers = new Vector<Player>();
	public PlayerHelper(Context context) {
		// The first three profiles take the RIGHT, TOP and LEFT seats; every later profile reuses
		// LEFT.
		Player player1 = new Player(5,"مدحت",true,PLAYER_POSITION.RIGHT,getIcon(context, R.drawable.boy1),PLAYER_DEGREE.MIN_SCORE);
		Player player2 = new Player(5,"فاتن",true,PLAYER_POSITION.TOP,getIcon(context, R.drawable.girl),PLAYER_DEGREE.MIN_SCORE);
		Player player3 = new Player(5,"عثمان",true,PLAYER_POSITION.LEFT,getIcon(context, R.drawable.boy7),PLAYER_DEGREE.MIN_SCORE);
		
		// The leading number groups profiles as three at 5, three at 4, three at 3, two at 2 and
		// two at 1.
		Player player4 = new Player(4,"لبنى",true,PLAYER_POSITION.LEFT,getIcon(context, R.drawable.girl6),PLAYER_DEGREE.MIN_SCORE);
		
		// Degrees run MIN_SCORE for the first four profiles, AVERAGE for the next five and
		// MAX_SCORE for the last four.
		Player player5 = new Player(4,"سمير",true,PLAYER_POSITION.LEFT,getIcon(context, R.drawable.boy2),PLAYER_DEGREE.AVERAGE);
		Player player6 = new Player(4,"هاني",true,PLAYER_POSITION.LEFT,getIcon(context, R.drawable.boy3),PLAYER_DEGREE.AVERAGE);
		
		Player player7 = new Player(3,"أمجد",true,PLAYER_POSITION.LEFT,getIcon(context, R.drawable.boy4),PLAYER_DEGREE.AVERAGE);
		Player player8 = new Player(3,"تيسير",true,PLAYER_POSITION.LEFT,getIcon(context, R.drawable.boy6),PLAYER_DEGREE.AVERAGE);
		
		Player player9 = new Player(3,"بلقيس",true,PLAYER_POSITION.LEFT,getIcon(context, R.drawable.girl2),PLAYER_DEGREE.AVERAGE);
		
		Player player10 = new Player(2,"كريمة",true,PLAYER_POSITION.LEFT,getIcon(context, R.drawable.girl3),PLAYER_DEGREE.MAX_SCORE);
		Player player11 = new Player(2,"فوزية",true,PLAYER_POSITION.LEFT,getIcon(context, R.drawable.girl4),PLAYER_DEGREE.MAX_SCORE);
		Player player12 = new Player(1,"صباح",true,PLAYER_POSITION.LEFT,getIcon(context, R.drawable.girl5),PLAYER_DEGREE.MAX_SCORE);
		Player player13 = new Player(1,"زعبوط",true,PLAYER_POSITION.LEFT,getIcon(context, R.drawable.boy5),PLAYER_DEGREE.MAX_SCORE);
		// Insertion order matches construction order, so index 0 is the RIGHT-seat profile.
		mPlayers.add(player1);
		mPlayers.add(player2);
		mPlayers.add(player3);
		mPlayers.add(player4);
		
		mPlayers.add(player5);
		mPlayers.add(player6);
		
		mPlayers.add(player7);

		mPlayers.add(player8);

		mPlayers.add(player9);

		mPlayers.add(player10);
		mPlayers.add(player11);
		
		mPlayers.add(player12);
		mPlayers.add(player13);
	}
	/**
	 * Decodes the resource on every call, so each profile holds its own Bitmap.
	 */
	private Bitmap getIcon(Context context,int id){
		return BitmapFactory.decodeResource(context.getResources() , id);
	}
	/**
	 * Returns the held vector itself, so changes made by callers show up in this instance.
	 */
	public Vector<Player> getPlayers() {
		return mPlayers;
	}
}
