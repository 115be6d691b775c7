/*
 * Adapts the PlayerHelper roster to a list and draws each player as a horizontal row holding its
 * icon and then its name.
 */
package com.valvotor.valvotor2018.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotor.valvotor2018.game.helper.PlayerHelper;
import com.valvotor.valvotor2018.game.modal.Player;

/**
 * Rows of the roster: each player's icon and name. The rows are built in code, so the resource
 * id is not used.
 */
public class PlayersArrayAdapter extends ArrayAdapter<Player> {

	public PlayersArrayAdapter(Context context, int resource, PlayerHelper playerHelper) {
		super(context, resource, playerHelper.getPlayers());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Player player = getItem(position);
		// The icon is sized in density-independent units, 40 times the density, so 80 pixels at
		// density 2.0; the padding of 10 is in raw pixels.
		float density = getContext().getResources().getDisplayMetrics().density;
		// A new row is built on every call, whatever convertView holds.
		LinearLayout row = new LinearLayout(getContext());
		row.setPadding(10, 10, 10, 10);
		ImageView icon = new ImageView(getContext());
		icon.setImageBitmap(player.getIcon());
		row.addView(icon, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
		TextView name = new TextView(getContext());
		name.setText(player.getName());
		name.setPadding(10, 0, 10, 0);
		// The float overload of setTextSize takes scaled pixels.
		name.setTextSize(20f);
		row.addView(name);
		return row;
	}
}
