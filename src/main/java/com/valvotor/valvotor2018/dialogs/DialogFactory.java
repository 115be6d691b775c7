/*
 * Builds and shows the game's dialogs: a player picker, the partnership score table, the bid
 * chooser and the card-symbol chooser. getDialog routes to getScoreDialog, which sets the window
 * feature and hands off to buildScorePartner. buildScorePartner fills the table, wires the back
 * button, attaches the ad view and shows the dialog; its dismiss listener detaches the ad and,
 * outside single mode, reports back through DialogFactoryInterface. The bid and symbol dialogs are
 * built from per-choice buttons whose click handlers dismiss the dialog, write the choice onto the
 * Player and then call OrderInterface. Pixel sizes come from a display density cached in a static
 * field on first use.
 */
package com.valvotor.valvotor2018.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valvotor.valvotor2018.R;
import com.valvotor.valvotor2018.ads.MyInterstitial;
import com.valvotor.valvotor2018.custom.PlayersArrayAdapter;
import com.valvotor.valvotor2018.dialogs.interfaces.DialogFactoryInterface;
import com.valvotor.valvotor2018.dialogs.interfaces.OrderInterface;
import com.valvotor.valvotor2018.dialogs.interfaces.SelectPlayerInterface;
import com.valvotor.valvotor2018.game.constant.CARD_TYPE;
import com.valvotor.valvotor2018.game.constant.GAME_TYPE;
import com.valvotor.valvotor2018.game.helper.CardsHelper;
import com.valvotor.valvotor2018.game.helper.OrderHelper;
import com.valvotor.valvotor2018.game.helper.PlayerHelper;
import com.valvotor.valvotor2018.game.levels.interfaces.LevelInterface;
import com.valvotor.valvotor2018.game.modal.Player;
import com.valvotor.valvotor2018.game.modal.Score;

import java.util.Vector;

public class DialogFactory {


	/**
	 * Shows playerHelper's players in a list. A tap passes the tapped player and its position to
	 * selectPlayerInterface and then dismisses the dialog. The initial scroll position, index, is
	 * applied only after the dialog has been shown.
	 */
	@SuppressWarnings("unused")
    public static Dialog getPlayerDialog(Context context,final PlayerHelper playerHelper, final SelectPlayerInterface selectPlayerInterface, int index) {
		final Dialog dialog = new Dialog(context);
		ListView listView = new ListView(context);
		PlayersArrayAdapter adapter = new PlayersArrayAdapter(context, -1, playerHelper);
		listView.setAdapter(adapter);
		listView.setBackgroundColor(Color.TRANSPARENT);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				
				// pos is used directly as an index into playerHelper.getPlayers(), so the
				// adapter's rows must follow the order of that list.
				selectPlayerInterface.onSelectPlayer(playerHelper.getPlayers().get(pos), pos);
				dialog.dismiss();
			}});
		dialog.setTitle("Select Player");
		dialog.setContentView(listView);
		dialog.show();
		listView.setSelection(index);
		return dialog;
	}
	/**
	 * Shows the score dialog when players is given. The returned value is null on both paths,
	 * because dialog is never assigned a built Dialog.
	 */
	@SuppressWarnings("unused")
    public static Dialog getDialog(int id, Player[] players, LevelInterface levelInterface, DialogFactoryInterface dfInterface , Context context, Player orderPlayer, GAME_TYPE gameType, boolean isSingle, Vector<Score> scoreVector, View adView)
	{
		
        Dialog dialog = null;

		if (players!=null)
        {
			// id is passed on as the max parameter of the score builders.
			MyInterstitial scoreDialog = getScoreDialog(dfInterface, context, players, id, isSingle, scoreVector, adView);
			scoreDialog.show();
			dialog = null;
		}	

        else if (dialog != null)
		{
			dialog.show();
		}
		return dialog;
	}
	/**
	 * Zero means the density has not been read yet; getDensity fills it from the first Context it
	 * receives and reuses it afterwards.
	 */
	static float density = 0;

	/**
	 * Returns the display scale factor used to turn dp into pixels. For example, 90 dp times a
	 * density of 2.0 gives a 180 px wide bid button.
	 */
	@SuppressWarnings("deprecation")
    private static float getDensity(Context context){
		if (density==0){
			density = context.getResources().getDisplayMetrics().density;
		}
		return density;
	}





	/**
	 * The layout must contain buttonBack. Dismissing here also fires the dismiss listener set in
	 * buildScorePartner.
	 */
	private static void setBackButton(final MyInterstitial dialog) {
		Button button = (Button)dialog.findViewById(R.id.buttonBack);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

	}

	
	/**
	 * Builds the score dialog. buildScorePartner has already shown it by the time it is returned
	 * here.
	 */
	private static MyInterstitial getScoreDialog(final DialogFactoryInterface dfInterface, final Context context, final Player[] players, final int max, final boolean isSingle, Vector<Score> scoreVector, final View adView) {

		final MyInterstitial dialog = new  MyInterstitial(context);
		// Must come before setContentView, which buildScorePartner calls; Android throws if a
		// window feature is requested after content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		buildScorePartner(dialog,  dfInterface, context, players, max, isSingle, scoreVector, adView);
		return dialog;
	}
	
	
	/**
	 * Fills dialog_score_partner with one row per Score, plus a bold Total row. players must hold
	 * at least two entries, and each of the first two must have a partner, since both are shown as
	 * "name+partner". With an empty scoreVector, the table holds only the top divider and a Total
	 * row of 0 and 0.
	 */
	private static void buildScorePartner(final MyInterstitial dialog, final DialogFactoryInterface scoreDialogHelperInterface, Context context, Player[] players, int max, final boolean isSingle, Vector<Score> scoreVector, final View adView) {

		dialog.setContentView(R.layout.dialog_score_partner);
        setBackButton(dialog);


		TableLayout table = (TableLayout)dialog.findViewById(R.id.tableLayoutScore);
		table.setStretchAllColumns(true);
		table.setWeightSum(5);
		TextView textViewPlayer1 = (TextView)dialog.findViewById(R.id.textViewPlayer1);
		TextView textViewPlayer2 = (TextView)dialog.findViewById(R.id.textViewPlayer2);
		// One-pixel-high grey divider (alpha 50). The same kind of divider is appended after every
		// score row.
		View view = new View (context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		view.setBackgroundColor(Color.argb(50, 51, 51, 51));
		view.setPadding(5, 1, 5, 1);
		table.addView(view);
		// Running team totals. Each score is added to the same column it is displayed in.
		int player1Score=0;
		int player2Score=0;
		Player player1 = players[0];
		Player player2 = players[1];
		textViewPlayer1.setText(player1.getName()+"+"+player1.getPartner().getName());
		textViewPlayer2.setText(player2.getName()+"+"+player2.getPartner().getName());
		for (Score score:scoreVector){
			TableRow tableRow = new TableRow(context);
			TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
			        ViewGroup.LayoutParams.MATCH_PARENT,
			        ViewGroup.LayoutParams.WRAP_CONTENT);
			tableRow.setLayoutParams(lp);
			TextView textViewContract = new TextView (context);
			textViewContract.setText(score.toString());
			textViewContract.setGravity(Gravity.RIGHT);
			textViewContract.setTextColor(Color.BLACK);
			tableRow.addView(textViewContract);
			// A score belongs to team 1 when its ordering player is player1, or when that player's
			// partner is player1; any other orderer counts for team 2. For example, if player1's
			// partner ordered with order score 9 and other score 4, column 1 shows 9 and column 2
			// shows 4, and the totals grow by 9 and 4.
			if (score.getOrderPlayer() == player1 || score.getOrderPlayer().getPartner() == player1){
				TextView textViewPlayer1Score = new TextView(context);
				textViewPlayer1Score.setTextColor(Color.BLACK);
				textViewPlayer1Score.setGravity(Gravity.CENTER); 
				textViewPlayer1Score.setText(score.getOrderFinalScore()+"");
				tableRow.addView(textViewPlayer1Score);
				TextView textViewPlayer2Score = new TextView(context);
				textViewPlayer2Score.setTextColor(Color.BLACK);
				textViewPlayer2Score.setGravity(Gravity.CENTER); 
				textViewPlayer2Score.setText(score.getOtherFinalScore()+"");
				tableRow.addView(textViewPlayer2Score);
				player1Score+=score.getOrderFinalScore();				
				player2Score+=score.getOtherFinalScore();
			}
			else{
				// Team 2 ordered, so the two scores are swapped: the other side's score goes into
				// team 1's column and the order score into team 2's.
				TextView textViewPlayer1Score = new TextView(context);
				textViewPlayer1Score.setTextColor(Color.BLACK);
				textViewPlayer1Score.setGravity(Gravity.CENTER); 
				textViewPlayer1Score.setText(score.getOtherFinalScore()+"");
				tableRow.addView(textViewPlayer1Score);
				TextView textViewPlayer2Score = new TextView(context);
				textViewPlayer2Score.setTextColor(Color.BLACK);
				textViewPlayer2Score.setGravity(Gravity.CENTER); 
				textViewPlayer2Score.setText(score.getOrderFinalScore()+"");
				tableRow.addView(textViewPlayer2Score);
				player1Score+=score.getOtherFinalScore();				
				player2Score+=score.getOrderFinalScore();
				
			}
			table.addView(tableRow);
			view = new View (context);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			view.setBackgroundColor(Color.argb(50, 51, 51, 51));
			view.setPadding(5, 1, 5, 1);
			table.addView(view);
		}
		// The closing row shows, in bold, the sums accumulated in the loop above.
		TableRow tableRow = new TableRow(context);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT);
		tableRow.setLayoutParams(lp);
		TextView textViewContract = new TextView (context);
		textViewContract.setTextColor(Color.BLACK);
		textViewContract.setGravity(Gravity.RIGHT);
		textViewContract.setText("Total");
		textViewContract.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		tableRow.addView(textViewContract); 
		TextView textViewPlayer1Total = new TextView(context);
		textViewPlayer1Total.setTextColor(Color.BLACK);
		textViewPlayer1Total.setGravity(Gravity.CENTER); 
		textViewPlayer1Total.setText(player1Score+""); 
		textViewPlayer1Total.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		tableRow.addView(textViewPlayer1Total);
		TextView textViewPlayer2Total = new TextView(context);
		textViewPlayer2Total.setTextColor(Color.BLACK);
		textViewPlayer2Total.setGravity(Gravity.CENTER); 
		textViewPlayer2Total.setText(player2Score+"");
		textViewPlayer2Total.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		tableRow.addView(textViewPlayer2Total);		
		table.addView(tableRow);
		// Removing the ad on dismiss frees adView from this dialog's layout, so it can be added to
		// another one later. In single mode, the interface is not told about the dismissal.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dlg) {
				removeAd(dialog);
				if (!isSingle)
					scoreDialogHelperInterface.onScoreDismissed();
			}
		});
    	// The ad is attached before show(). A missing adView or ad container just leaves that area
    	// empty.
    	setAd(dialog, adView);
		dialog.show();
	}
	


	/**
	 * ORDER_PASS is labelled Pass and ORDER_FREASH is labelled Freash; both are always enabled. 13 shows as
	 * Cabot, and other values show as the number. Numeric bids are enabled only above maxOrder:
	 * with maxOrder 9, buttons 7, 8 and 9 are disabled and 10, 11 and 13 stay enabled. Width is 90
	 * dp.
	 */
	private static Button getBidButton(Context context, final int bid, final int maxOrder, final OrderInterface orderInterface, final Dialog dialog, final Player player) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(90 * getDensity(context)) ,ViewGroup.LayoutParams.WRAP_CONTENT);
		Button bidButton =new Button(context);
		if (bid==OrderHelper.ORDER_PASS){
			bidButton.setText("Pass");
		}
		else{
			if (bid==OrderHelper.ORDER_FREASH){
				bidButton.setText("Freash");
			}
			else{
				bidButton.setEnabled(bid>maxOrder);
				bidButton.setText((bid==13?"Cabot":bid)+"");
			}
		}
		bidButton.setLayoutParams(layoutParams);
		bidButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses first, then records the bid on the player and clears any earlier order
				// type before handing the player to onSelectOrder.
				dialog.dismiss();
				player.setOrder(bid);
				player.setOrderType(null);
				orderInterface.onSelectOrder(player);
			}
		});
		return bidButton;
	} 

	/**
	 * Not cancelable, so the player must press a bid button. When a Cabot bid is forced, only 13
	 * and Freash are offered, and Freash appears whether or not shouldFreash holds. Otherwise 7 to
	 * 11, 13 and Pass are offered, plus Freash when shouldFreash holds.
	 */
	public static Dialog getBidsDialog(Context context, Player player, OrderInterface orderInterface, int maxOrder) {
		// A translucent full-screen dialog holds a padded root layout with a half-transparent dark
		// panel centered inside it.
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		final LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setPadding(10, 10, 10, 10);
		final LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setBackgroundColor(Color.argb(150, 51, 51, 51));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		rootLayout.addView(mainLayout);

		TextView textView = new TextView(context);
		textView.setText("Choose your bid");
		textView.setPadding(5, 5, 5, 5);
        textView.setGravity(Gravity.CENTER);
		mainLayout.addView(textView);
		// Three centered rows: 7, 8 and 9 in the first; 10, 11 and 13 in the second; Pass and
		// Freash in the third. When Cabot is forced, the first row stays empty.
		final LinearLayout bidsRow1Layout = new LinearLayout(context);
        bidsRow1Layout.setGravity(Gravity.CENTER);
		mainLayout.addView(bidsRow1Layout);
		final LinearLayout bidsRow2Layout = new LinearLayout(context);
        bidsRow2Layout.setGravity(Gravity.CENTER);
		mainLayout.addView(bidsRow2Layout);
		final LinearLayout bidsRow3Layout = new LinearLayout(context);
        bidsRow3Layout.setGravity(Gravity.CENTER);
		mainLayout.addView(bidsRow3Layout);


		boolean forceCapoot = OrderHelper.shouldOrderCapoot(player);
		boolean canFreash = OrderHelper.shouldFreash(player);
		if (forceCapoot){
			Button bid_13_Button = getBidButton(context, 13, maxOrder, orderInterface, dialog, player);
			Button bid_Freash_Button = getBidButton(context, OrderHelper.ORDER_FREASH, maxOrder, orderInterface, dialog, player);
			bidsRow2Layout.addView(bid_13_Button);
			bidsRow3Layout.addView(bid_Freash_Button);
		}
		else{
			Button bid_7_Button = getBidButton(context, 7, maxOrder, orderInterface, dialog, player);
			Button bid_8_Button = getBidButton(context, 8, maxOrder, orderInterface, dialog, player);
			Button bid_9_Button = getBidButton(context, 9, maxOrder, orderInterface, dialog, player);
			Button bid_10_Button = getBidButton(context, 10, maxOrder, orderInterface, dialog, player);
			Button bid_11_Button = getBidButton(context, 11, maxOrder, orderInterface, dialog, player);
			Button bid_13_Button = getBidButton(context, 13, maxOrder, orderInterface, dialog, player);
			Button bid_Pass_Button = getBidButton(context, OrderHelper.ORDER_PASS, maxOrder, orderInterface, dialog, player);
			bidsRow1Layout.addView(bid_7_Button);
			bidsRow1Layout.addView(bid_8_Button);
			bidsRow1Layout.addView(bid_9_Button);
			bidsRow2Layout.addView(bid_10_Button);
			bidsRow2Layout.addView(bid_11_Button);
			bidsRow2Layout.addView(bid_13_Button);
			bidsRow3Layout.addView(bid_Pass_Button);
			if (canFreash){
				Button bid_Freash_Button = getBidButton(context, OrderHelper.ORDER_FREASH, maxOrder, orderInterface, dialog, player);
				bidsRow3Layout.addView(bid_Freash_Button);
			}
		}
		dialog.setTitle("Choose your bid");
		dialog.setCancelable(false);
		dialog.setContentView(rootLayout);
		dialog.show();
		return dialog;
	}
	/**
	 * Builds a 64 by 64 dp image button for cardType. If the symbol bitmap cannot be loaded, the
	 * error is printed and the button has no image but is still clickable.
	 */
	private static ImageButton getSymbolButton(Context context, final OrderInterface orderInterface, final Dialog dialog, final Player player, final CARD_TYPE cardType) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(64 * getDensity(context)),(int)(64 * getDensity(context)));
		ImageButton symbolButton =new ImageButton(context);
		symbolButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		try {
			symbolButton.setImageBitmap(new CardsHelper().getCardsSymbol(context, cardType));
		} catch (Exception e) {
			e.printStackTrace();
		}
		symbolButton.setLayoutParams(layoutParams);
		symbolButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same order as the bid buttons: dismiss, store cardType as the player's order
				// type, then call onSelectSymbol.
				dialog.dismiss();
				player.setOrderType(cardType);
				orderInterface.onSelectSymbol(player);
			}
		});
		return symbolButton;
	} 
	/**
	 * Shows one symbol button per CARD_TYPE value, in declaration order, in a single centered row
	 * on a translucent full-screen dialog. The dialog cannot be cancelled, so the player must pick
	 * a symbol.
	 */
	public static Dialog getSymbolDialog(Context context, Player player, OrderInterface orderInterface) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		final LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER);
		rootLayout.setPadding(10, 10, 10, 10);
		final LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setBackgroundColor(Color.argb(150, 51, 51, 51));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER);
		rootLayout.addView(mainLayout);
		TextView textView = new TextView(context);
		textView.setText("Choose symbol");
        textView.setPadding(5, 5, 5, 5);
        textView.setGravity(Gravity.CENTER);
		mainLayout.addView(textView);
		final LinearLayout bidsRow1Layout = new LinearLayout(context);
        bidsRow1Layout.setGravity(Gravity.CENTER);
		mainLayout.addView(bidsRow1Layout);
		for (CARD_TYPE cardType:CARD_TYPE.values()){
			ImageButton symbolButton = getSymbolButton(context, orderInterface, dialog, player, cardType);
			bidsRow1Layout.addView(symbolButton);
		}
		dialog.setTitle("Choose symbol");
		dialog.setCancelable(false);
		dialog.setContentView(rootLayout);
		dialog.show();
		return dialog;
	}

	/**
	 * Puts adView into the layout's adLinearLayout when both exist. Any exception is printed and
	 * the dialog is shown without the ad; one such exception is the one Android throws when adView
	 * still belongs to another parent.
	 */
	private static void setAd(final MyInterstitial dialog, View adView) {
        try{
			LinearLayout adLL;
			if (dialog.findViewById(R.id.adLinearLayout)!=null && adView!=null){
				adLL = (LinearLayout)dialog.findViewById(R.id.adLinearLayout);
				adLL.addView(adView);
			}
        }
        catch(Exception e){
            e.printStackTrace();
        }
	}
    /**
     * Empties adLinearLayout, detaching adView so that a later setAd can reuse it. Dialogs without
     * that container are left unchanged.
     */
    private static void removeAd(final MyInterstitial dialog) {
        try{
            LinearLayout adLL;
            if (dialog.findViewById(R.id.adLinearLayout)!=null){
                adLL = (LinearLayout)dialog.findViewById(R.id.adLinearLayout);
                adLL.removeAllViews();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
