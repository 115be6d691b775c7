/*
 * Draws and animates a four-seat card table on Android and turns the human's taps into moves for a
 * Controller, which calls back through the DisplayInterface methods below. The human is the BOTTOM
 * seat; the three other seats get fans of card backs in side layouts. A played card is animated
 * from its seat toward the middle and kept in mPlayedCards. Once four are in, their views are
 * rebuilt inside the center layout, and moveCenterCardsToPosition later sweeps them toward one
 * seat and empties it. setPlayersName must run before setLevel and removeCard, because both walk
 * the mPlayers array it stores.
 */
package com.valvotor.valvotor2018;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotor.valvotor2018.ads.AdmobInterstitialHelper;
import com.valvotor.valvotor2018.ads.MyInterstitial;
import com.valvotor.valvotor2018.game.Controller;
import com.valvotor.valvotor2018.game.ControllerInterface;
import com.valvotor.valvotor2018.game.DisplayInterface;
import com.valvotor.valvotor2018.game.constant.GAME_TYPE;
import com.valvotor.valvotor2018.game.constant.PLAYER_POSITION;
import com.valvotor.valvotor2018.game.helper.OrderHelper;
import com.valvotor.valvotor2018.game.helper.SoundHelper;
import com.valvotor.valvotor2018.game.levels.Level;
import com.valvotor.valvotor2018.game.modal.Card;
import com.valvotor.valvotor2018.game.modal.Player;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class GameActivity extends Activity implements DisplayInterface, OnClickListener {

	/**
	 * Static, so every instance shares them; onCreate sets them from the intent extras, defaulting
	 * to true. isFast picks the shorter of each pair of animation durations (for example 250 ms
	 * instead of 500 ms), and isKnock enables the tap-to-knock listener on the main layout.
	 */
	public static boolean isKnock, isFast;
	RelativeLayout mMainRelativeLayout;
	ControllerInterface mController;
	RelativeLayout mCenterRelativeLayout;
	RelativeLayout mTopCardLayout, mRightCardLayout, mLeftCardLayout;
	TextView mTopName, mRightName, mLeftName;
	TextView mTopScore, mBottomScore, mRightScore, mLeftScore;
	ImageButton mMuteImageButton;
	TextView mLevelTextView;
	ImageView mLevelImageView, mTurn;
	ImageView mTopKing, mBottomKing, mLeftKing, mRightKing;
	LinearLayout mAdLayout;

	float density;

	int PLAYING_SPEED = 500;
	/**
	 * Full face-up card size, given in dp here and turned into pixels by the density scaling in
	 * onCreate, so later code treats them as pixels.
	 */
	int WIDTH = 56;
	int HEIGHT = 76;

	/**
	 * Size of the small card backs in the side fans; also density-scaled in onCreate, so density
	 * 1.5 gives 30 by 45 px.
	 */
	int PLAYER_CARD_WIDTH = 20;
	int PLAYER_CARD_HEIGHT = 30;
	int BOARD_MARGIN = 20;
	/**
	 * Read once in onCreate from the default display; every later offset for animations and row
	 * layout uses these pixel values.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	/**
	 * Gates human taps in onClick; setCanPlay sets it from the controller, and onClick clears it
	 * as soon as a card is played.
	 */
	Boolean mCanPlay = false;
	private AudioManager mAudio;
	AdmobInterstitialHelper mAdmobHelper;

	/**
	 * Maps a card to its small thumbnail from onVisibleCard; removeDuplicatedCard hides the
	 * thumbnail and drops the entry when that card is played. Lookups rely on Card's equals and
	 * hashCode, as Hashtable does.
	 */
	Hashtable<Card, ImageView> mDuplicatedCardsMap = new Hashtable<Card, ImageView>();
	/**
	 * One thumbnail strip per player, created on the first onVisibleCard call and reused after
	 * that.
	 */
	Hashtable<Player, LinearLayout> mPlayerLayout = new Hashtable<Player, LinearLayout>();
	/**
	 * Order badges added by onOrder; clearOrders and moveCenterCardsToPosition remove these views
	 * from the main layout.
	 */
	Vector<View> mRemoveOnClearViews = new Vector<View>();

	/**
	 * Cards the human may play now; null means onClick accepts any card.
	 */
	Vector<Card> mPossibleCards;
	/**
	 * Face-up card views in the main layout: the human's bottom row plus any opponent hand laid
	 * open by drawPlayerCardsSet. displayBelowCards removes all of them before building a new row.
	 */
	Vector<ImageView> mCardsViews = new Vector<ImageView>();
	/**
	 * Views of the current trick, in play order. When four are present, animationToCenter rebuilds
	 * them inside the center layout and then empties this list.
	 */
	Vector<ImageView> mPlayedCards = new Vector<ImageView>();
	Player mHumanPlayer;
	SoundHelper mSoundHelper;
	Level mLevel;

	/**
	 * imageViews holds every fan view of all three side seats, so clearPlayersCards can remove
	 * them in one loop. The per-seat vectors keep each fan's order, and redrawPlayerCardsSet uses
	 * that order as the rotation index.
	 */
	Vector<ImageView> imageViews = new Vector<ImageView>();
	Vector<ImageView> imageViewsTop = new Vector<ImageView>();
	Vector<ImageView> imageViewsLeft = new Vector<ImageView>();
	Vector<ImageView> imageViewsRight = new Vector<ImageView>();
	private ImageView mLeftIcon, mRightIcon, mTopIcon;

	/**
	 * Order matters here: the sizes are scaled before any view is built, setContentView runs
	 * before findViewById, and hideKingImageView needs the crown views already found. The intent
	 * must carry a gameType string naming a GAME_TYPE constant; Enum.valueOf throws on null or on
	 * an unknown name, which ends onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loads the interstitial early; forceFinish later shows it through displayAd before
		// finishing.
		mAdmobHelper = new AdmobInterstitialHelper(this);
		mAdmobHelper.loadAd();

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		this.density = this.getResources().getDisplayMetrics().density;
		// Compound assignment casts the float product back to int, truncating. At density 1.5,
		// WIDTH 56 becomes 84, HEIGHT 114, the fan card 30 by 45 and BOARD_MARGIN 30; at 1.33,
		// WIDTH becomes 74 from 74.48.
		this.WIDTH *= this.density;
		this.HEIGHT *= this.density;
		this.BOARD_MARGIN *= this.density;
		this.PLAYER_CARD_WIDTH *= this.density;
		this.PLAYER_CARD_HEIGHT *= this.density;

		setContentView(R.layout.activity_game);

		mMainRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutMain);
		mCenterRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCenter);
		mTopCardLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCardsTop);
		mRightCardLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCardsRight);
		mLeftCardLayout = (RelativeLayout) findViewById(R.id.relativeLayoutCardsLeft);
		mAdLayout = (LinearLayout) findViewById(R.id.linearLayoutAd);
		mMuteImageButton = (ImageButton) findViewById(R.id.imageButtonMute);
		mTurn = (ImageView) findViewById(R.id.imageViewTurn);
		mTopName = (TextView) findViewById(R.id.textViewTopName);
		mTopScore = (TextView) findViewById(R.id.textViewTopScore);
		mBottomScore = (TextView) findViewById(R.id.textViewBottomScore);
		mLeftName = (TextView) findViewById(R.id.textViewLeftName);
		mLeftScore = (TextView) findViewById(R.id.textViewLeftScore);
		mRightName = (TextView) findViewById(R.id.textViewRightName);
		mRightScore = (TextView) findViewById(R.id.textViewRightScore);
		mLevelTextView = (TextView) findViewById(R.id.textViewLevelName);
		mLevelImageView = (ImageView) findViewById(R.id.imageViewLevel);
		mTopKing = (ImageView) findViewById(R.id.imageViewTopKing);
		mBottomKing = (ImageView) findViewById(R.id.imageViewBottomKing);
		mLeftKing = (ImageView) findViewById(R.id.imageViewLeftKing);
		mRightKing = (ImageView) findViewById(R.id.imageViewRightKing);

		mTopIcon = (ImageView) findViewById(R.id.imageViewTopIcon);
		mLeftIcon = (ImageView) findViewById(R.id.ImageViewLeftIcon);
		mRightIcon = (ImageView) findViewById(R.id.imageViewRightIcon);

		hideKingImageView();

		GAME_TYPE gameType = GAME_TYPE.valueOf(this.getIntent().getStringExtra("gameType"));

		// Seat-to-player indices for the three opponents, defaulting to 0, 1 and 2 when the extras
		// are absent.
		int topPlayerIndex = this.getIntent().getIntExtra("topPlayerIndex", 0);
		int rightPlayerIndex = this.getIntent().getIntExtra("rightPlayerIndex", 1);
		int leftPlayerIndex = this.getIntent().getIntExtra("leftPlayerIndex", 2);

		// The activity is passed in both the first and the second argument slot; the controller
		// then drives the display through the DisplayInterface callbacks.
		mController = new Controller(this, this, gameType, topPlayerIndex, leftPlayerIndex, rightPlayerIndex);

		// Tapping the level icon asks the controller to show the score dialog.
		mLevelImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mController.displayScoreDialog();
			}
		});

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A failure while building the sound helper or fetching the audio service is swallowed,
		// which is why nearly every sound call below sits in its own try block.
		try {
			this.mSoundHelper = new SoundHelper(this);
			this.mAudio = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		} catch (Exception e) {
		}

		// The silent state lives in SoundHelper's static accessors; the button only mirrors it
		// with one of two icons.
		if (SoundHelper.isSilent()) {
			this.mMuteImageButton.setImageResource(R.drawable.soundoff);
		} else {
			this.mMuteImageButton.setImageResource(R.drawable.soundon);
		}

		this.mMuteImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Toggles first and then re-reads the flag, so the icon always shows the state
					// that actually took effect.
					SoundHelper.setSilent(!SoundHelper.isSilent());

					if (SoundHelper.isSilent()) {
						GameActivity.this.mMuteImageButton.setImageResource(R.drawable.soundoff);
					} else {
						GameActivity.this.mMuteImageButton.setImageResource(R.drawable.soundon);
					}
				} catch (Exception e) {
				}
			}
		});

		// tapping the table shortly after the last played card counts as a knock
		mMainRelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					// mLastPlayingCard is set when the human plays and reset to null by setKing
					// and setLevel, so a knock is possible only after a human play in the current
					// trick. Example: a play at 10,000 ms and a tap at 11,500 ms gives 1,500 <
					// 2,000, so it knocks; a tap at 12,100 ms does nothing.
					if (mLastPlayingCard != null && isKnock) {
						Calendar calendar = Calendar.getInstance();
						long timeDif = calendar.getTimeInMillis() - mLastPlayingTime;
						if (timeDif < 2 * 1000) {
							GameActivity.this.mController.onHumanKnock(mLastPlayingCard);
							mSoundHelper.playPassSound();
						}
					}
				} catch (Exception e1) {
				}

			}
		});
		// The instance qualifier only reaches the static fields. Both flags are set last because
		// they are read only by later events and animations.
		GameActivity.this.isFast = this.getIntent().getBooleanExtra("isFast", true);
		GameActivity.this.isKnock = this.getIntent().getBooleanExtra("isKnock", true);
	}

	/**
	 * Volume keys change the music stream and show the system volume UI; back goes through
	 * backPressed. The method returns true for every key code, so none reach the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			mAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_BACK:
			backPressed();
			break;
		}
		return true;

	}

	public void backPressed() {
		try {
			// A view with this fixed id is treated as an open MyInterstitial: back dismisses it
			// and stops there, with no quit dialog.
			if (findViewById(21111984) != null) {
				MyInterstitial interstitial = (MyInterstitial) findViewById(21111984);
				interstitial.dismiss();
				return;
			}
		} catch (Exception e1) {
		}

		// Otherwise asks for confirmation; Yes goes through forceFinish, so the ad shows before
		// the activity closes, and No only closes the dialog.
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("Confirm")
					.setMessage("Are you sure you want to quit?").setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							GameActivity.this.forceFinish();
						}
					}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * forceFinish destroys the controller and sets mController to null before finish, so the null
	 * check keeps destroy from running twice on that path.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (mController != null)
				((Controller) this.mController).destroy();
			mAdmobHelper.destroy();
		} catch (Exception e) {
		}
		super.onDestroy();

	}

	/**
	 * Builds a small card back for a side fan (center false).
	 */
	private ImageView createPlayerImageView(Bitmap bitmap, Card card, int... id) {
		return createPlayerImageView(false, bitmap, card, id);
	}

	/**
	 * With center true the view is full card size and shows the card's own face, replacing the
	 * given bitmap; otherwise it is fan-card size and shows the given back image. The card goes
	 * into the tag, which removeCard and onClick use later to find the card behind a view. Each id
	 * is added as a RelativeLayout rule.
	 */
	private ImageView createPlayerImageView(boolean center, Bitmap bitmap, Card card, int... id) {
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(bitmap);
		imageView.setTag(card);

		LayoutParams layoutParams = null;

		if (center) {
			layoutParams = new LayoutParams(WIDTH, HEIGHT);
			imageView.setImageBitmap(card.getBitmap());
		} else {
			layoutParams = new LayoutParams(PLAYER_CARD_WIDTH, PLAYER_CARD_HEIGHT);
		}

		for (int i : id) {
			layoutParams.addRule(i);
		}
		imageView.setLayoutParams(layoutParams);
		return imageView;
	}

	/**
	 * Linear search of mPlayers by seat, returning the first match or null when no player sits
	 * there; setPlayersName must already have filled mPlayers.
	 */
	private Player getPlayer(PLAYER_POSITION position) {
		for (Player player : this.mPlayers) {
			if (player.getPosition() == position) {
				return player;
			}
		}
		return null;
	}

	/**
	 * A fan view sits in just one of these layouts; removeView on a layout that does not hold the
	 * view leaves that layout unchanged, so trying all four is harmless. The main layout is
	 * included because open hands from drawPlayerCardsSet are also listed in imageViews.
	 */
	private void clearPlayersCards() {
		for (ImageView imageView : this.imageViews) {
			this.mLeftCardLayout.removeView(imageView);
			this.mRightCardLayout.removeView(imageView);
			this.mTopCardLayout.removeView(imageView);
			this.mMainRelativeLayout.removeView(imageView);
		}

		this.imageViewsTop.clear();
		this.imageViewsLeft.clear();
		this.imageViewsRight.clear();
		this.imageViews.clear();
		this.mMainRelativeLayout.requestLayout();
		this.mLeftCardLayout.requestLayout();
		this.mRightCardLayout.requestLayout();
		this.mTopCardLayout.requestLayout();

	}

	/**
	 * Finds the first view whose tag equals the card (Card.equals), removes it from the side
	 * layouts and lists, and redraws that seat's fan.
	 */
	private void removeCard(Card card, PLAYER_POSITION position) {
		for (ImageView imageView : this.imageViews) {
			if (imageView.getTag().equals(card)) {
				this.mLeftCardLayout.removeView(imageView);
				this.mRightCardLayout.removeView(imageView);
				this.mTopCardLayout.removeView(imageView);
				this.imageViewsTop.remove(imageView);
				this.imageViewsLeft.remove(imageView);
				this.imageViewsRight.remove(imageView);
				this.imageViews.remove(imageView);
				// Leaving the loop right after removing keeps the for-each from touching the
				// changed Vector, which would throw ConcurrentModificationException.
				break;
			}
		}
		this.redrawPlayerCardsSet(this.getPlayer(position));
	}

	/**
	 * Re-rotates a seat's remaining fan views after one is removed; player.getCards() is expected
	 * to hold the new count. Zero cards returns early, which also avoids dividing by zero.
	 */
	private void redrawPlayerCardsSet(Player player) {
		if (player.getCards().size() < 1) {
			return;
		}

		// The step angle is 180 divided by the hand size, capped at 45. Example: 13 cards give 13
		// degrees, so the views rotate 90, 77, down to -66; 3 cards give 60, capped to 45, and
		// since the cap is hit the fan starts at 45: 45, 0, -45.
		int angle = 180 / player.getCards().size();
		if (angle > 45) {
			angle = 45;
		}

		int index = 0;
		Vector<ImageView> _imageViews = null;
		if (player.getPosition() == PLAYER_POSITION.LEFT) {
			_imageViews = this.imageViewsLeft;
		} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
			_imageViews = this.imageViewsRight;
		} else if (player.getPosition() == PLAYER_POSITION.TOP) {
			_imageViews = this.imageViewsTop;
		}

		for (ImageView imageView : _imageViews) {
			imageView.clearAnimation();

			// The pivot sits at three quarters of the small card's width and height. setFillAfter
			// keeps the rotated pose, since the view's layout itself is never rotated.
			RotateAnimation animation = new RotateAnimation(0, ((angle == 45) ? 45 : 90) - index * angle,
					this.PLAYER_CARD_WIDTH * 3 / 4, this.PLAYER_CARD_HEIGHT * 3 / 4);
			animation.setFillAfter(true);
			imageView.startAnimation(animation);
			index++;
			this.imageViews.add(imageView);
		}
	}

	private void drawPlayerCardsSet(Player player) {
		drawPlayerCardsSet(player, false);
	}

	/**
	 * With open false the method draws card backs in the player's side fan. With open true it lays
	 * the faces open in the main layout. It expects at least one card, since the angle divides by the
	 * count. A BOTTOM player returns without drawing; displayBelowCards handles those cards.
	 */
	private void drawPlayerCardsSet(Player player, boolean open) {
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.cardbg);
		// Unlike the redraw, this angle is not capped. Closed backs rotate 90 - i*angle, and open
		// faces rotate i*angle - 45 around five sixths of the full card size; with 13 cards the
		// open ones go from -45 to 111 degrees.
		int angle = 180 / player.getCards().size();
		int index = 0;

		for (Card card : player.getCards()) {
			ImageView imageView;
			if (player.getPosition() == PLAYER_POSITION.LEFT) {
				imageView = this.createPlayerImageView(open, bitmap, card, RelativeLayout.CENTER_IN_PARENT);
				if (open) {
					this.mMainRelativeLayout.addView(imageView);
				} else {
					this.mLeftCardLayout.addView(imageView);
					this.imageViewsLeft.add(imageView);
				}
			} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
				imageView = this.createPlayerImageView(open, bitmap, card, RelativeLayout.CENTER_IN_PARENT);
				if (open) {
					this.mMainRelativeLayout.addView(imageView);
				} else {
					this.mRightCardLayout.addView(imageView);
					this.imageViewsRight.add(imageView);
				}
			} else if (player.getPosition() == PLAYER_POSITION.TOP) {
				imageView = this.createPlayerImageView(open, bitmap, card, RelativeLayout.CENTER_IN_PARENT);
				if (open) {
					this.mMainRelativeLayout.addView(imageView);
				} else {
					this.mTopCardLayout.addView(imageView);
					this.imageViewsTop.add(imageView);
				}
			} else {
				return;
			}

			LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
			RotateAnimation animation = null;
			if (open) {
				animation = new RotateAnimation(0, index * angle - 45, this.WIDTH * 5 / 6, this.HEIGHT * 5 / 6);
				animation.setDuration(isFast?500:1000);
			} else {
				// Closed backs get a margin of one fan-card width on all four sides, inside their
				// seat's layout.
				lp.setMargins(this.PLAYER_CARD_WIDTH, this.PLAYER_CARD_WIDTH, this.PLAYER_CARD_WIDTH,
						this.PLAYER_CARD_WIDTH);
				animation = new RotateAnimation(0, 90 - index * angle, this.PLAYER_CARD_WIDTH * 3 / 4,
						this.PLAYER_CARD_HEIGHT * 3 / 4);
			}

			animation.setFillAfter(true);
			imageView.startAnimation(animation);
			index++;
			this.imageViews.add(imageView);
			this.mCardsViews.add(imageView);

		}
	}

	/**
	 * Fills the name label and icon for the three opponent seats. Any other seat is taken to be
	 * the human player and has no label here.
	 */
	private void setPlayer(Player player) {
		TextView playerTextView = null;
		ImageView playerImageView = null;
		if (player.getPosition() == PLAYER_POSITION.TOP) {
			playerTextView = this.mTopName;
			playerImageView = this.mTopIcon;
		} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
			playerTextView = this.mLeftName;
			playerImageView = this.mLeftIcon;
		} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
			playerTextView = this.mRightName;
			playerImageView = this.mRightIcon;
		} else {
			this.mHumanPlayer = player;
		}

		if (playerTextView != null) {
			playerTextView.setText(player.getName());
		}

		if (playerImageView != null) {
			playerImageView.setImageBitmap(player.getIcon());
		}

	}

	private void hideKingImageView() {
		this.mTopKing.setVisibility(View.INVISIBLE);
		this.mBottomKing.setVisibility(View.INVISIBLE);
		this.mLeftKing.setVisibility(View.INVISIBLE);
		this.mRightKing.setVisibility(View.INVISIBLE);
	}

	/**
	 * TranslateAnimation takes fromX, toX, fromY, toY relative to the view's laid-out position,
	 * and setFillAfter holds the card at the end point. Each card's end callback checks for a full
	 * trick; whichever one ends while the list holds four does the move, and clearing the list
	 * stops later callbacks from repeating it.
	 */
	private void animationToCenter(final ImageView imageView, final PLAYER_POSITION fromPosition) {

		TranslateAnimation animation = null;
		imageView.invalidate();

		int[] location = new int[2];
		imageView.getLocationOnScreen(location);
		final Card card = ((Card) imageView.getTag());
		Log.d("trix", "getLocationOnScreen: left=" + location[0] + ", top=" + location[1]);

		int x = 0;
		int y = 0;

		// For the human card, play() has just moved its layout to bottom center but layout has not
		// run yet, so the screen location is still the old row spot. Example: screenWidth 1080,
		// WIDTH 112, card at x=200: start x = -(540-200)+56 = -284, which, from the new left of
		// 484, shows it at 200. Start y -HEIGHT/2 matches a raised card.
		if (fromPosition == PLAYER_POSITION.BOTTOM) {
			x = (this.screenWidth / 2 - location[0]) * -1 + this.WIDTH / 2;
			y = this.HEIGHT * -1 / 2;

			// The bottom card rises from the bottom edge to one card height below the screen's
			// middle; for example a screenHeight of 1920 and a HEIGHT of 152 give -808 px.
			animation = new TranslateAnimation(x, 0, y, this.screenHeight / 2 * -1 + this.HEIGHT);
		} else if (fromPosition == PLAYER_POSITION.TOP) {
			x = 0;
			y = 0;

			// Opponent cards start at their own edge anchor (offset 0) and move inward by half the
			// screen minus one card size.
			animation = new TranslateAnimation(x, 0, y, this.screenHeight / 2 - this.HEIGHT);
		} else if (fromPosition == PLAYER_POSITION.LEFT) {
			x = 0;
			y = 0;
			animation = new TranslateAnimation(x, this.screenWidth / 2 - this.WIDTH, y, 0);
		} else if (fromPosition == PLAYER_POSITION.RIGHT) {
			x = 0;
			y = 0;
			animation = new TranslateAnimation(x, this.screenWidth * -1 / 2 + this.WIDTH, y, 0);
		}

		animation.setDuration(isFast?250:500);
		animation.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// once all four cards of the trick are played, move them into the center layout
				if (GameActivity.this.mPlayedCards.size() == 4) {
					// The 10 ms post runs the rebuild after the current animation callback has
					// finished.
					imageView.postDelayed(new Runnable() {

						@Override
						public void run() {
							for (ImageView imageView : mPlayedCards) {
								mMainRelativeLayout.removeView(imageView);

								LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
								ImageView imageView2 = new ImageView(GameActivity.this);
								imageView2.setImageBitmap(((Card) imageView.getTag()).getBitmap());
								// The new view reuses the old layout params, whose edge rules now
								// apply inside the center layout, which is two cards wide and two
								// cards high, so each card lands at the edge facing the seat that
								// played it. The old view is removed first so it no longer holds
								// those params.
								mCenterRelativeLayout.addView(imageView2, layoutParams);
							}
							mPlayedCards.clear();
						}
					}, 10);
				}
			}

		});

		animation.setFillAfter(true);

		imageView.startAnimation(animation);
		// Brought to front so the moving card draws above the fans and the other views.
		imageView.bringToFront();
		imageView.invalidate();
	}

	/**
	 * Takes exactly one source. An existing human view is re-anchored at its seat's edge, or a new
	 * face-up view is built for an opponent's card. It is then recorded in mPlayedCards before it
	 * is animated, so the trick count in animationToCenter already includes it.
	 */
	private void play(PLAYER_POSITION fromPosition, Card card, ImageView imageView)
			throws Exception {

		if (card != null && imageView != null) {
			throw new Exception("play method just receives either card or imageView not both");
		}

		if (imageView != null) {
			LayoutParams layoutParams = new LayoutParams(imageView.getWidth(), imageView.getHeight());

			if (fromPosition == PLAYER_POSITION.BOTTOM) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			} else if (fromPosition == PLAYER_POSITION.TOP) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			} else if (fromPosition == PLAYER_POSITION.LEFT) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

			} else if (fromPosition == PLAYER_POSITION.RIGHT) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			// Clearing the margins drops both the raise and the left offset the row gave this
			// card; the start offsets in animationToCenter bring it back visually where it was.
			layoutParams.setMargins(0, 0, 0, 0);
			imageView.setLayoutParams(layoutParams);
		} else {

			if (card == null) {
				throw new Exception("missing arguments so can not create image view");
			}

			if (fromPosition == PLAYER_POSITION.TOP) {
				imageView = this.createImageView(card, 0, new int[] { RelativeLayout.ALIGN_PARENT_TOP,
						RelativeLayout.CENTER_HORIZONTAL });

			} else if (fromPosition == PLAYER_POSITION.LEFT) {
				imageView = this.createImageView(card, 0, new int[] { RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.CENTER_VERTICAL });

			} else if (fromPosition == PLAYER_POSITION.RIGHT) {
				imageView = this.createImageView(card, 0, new int[] { RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.CENTER_VERTICAL });
			}
			mMainRelativeLayout.addView(imageView);
		}
		mPlayedCards.add(imageView);
		this.animationToCenter(imageView, fromPosition);
	}

	/**
	 * Builds an empty full-size view with the given margins and layout rules.
	 */
	private ImageView createImageView(int left, int top, int right, int bottom, int... id) {
		ImageView imageView = new ImageView(this);
		LayoutParams layoutParams = new LayoutParams(this.WIDTH, this.HEIGHT);

		for (int k1 : id) {
			layoutParams.addRule(k1);
		}
		layoutParams.setMargins(left, top, right, bottom);
		imageView.setLayoutParams(layoutParams);
		return imageView;
	}

	/**
	 * Builds a face-up full-size view tagged with its card; only the left margin is set, which
	 * places it within the bottom row.
	 */
	private ImageView createImageView(Card card, int left, int... id) {
		ImageView imageView = new ImageView(this);
		imageView.setTag(card);
		imageView.setImageBitmap(card.getBitmap());
		LayoutParams layoutParams = new LayoutParams(this.WIDTH, this.HEIGHT);

		for (int i : id) {
			layoutParams.addRule(i);
		}

		layoutParams.setMargins(left, 0, 0, 0);

		imageView.setLayoutParams(layoutParams);

		return imageView;
	}

	/**
	 * The center box is two cards wide and two high, enough for a trick laid out at its four
	 * edges.
	 */
	private void setCenterSize() {
		this.mCenterRelativeLayout.getLayoutParams().width = this.WIDTH * 2;
		this.mCenterRelativeLayout.getLayoutParams().height = this.HEIGHT * 2;
	}

	/**
	 * Rebuilds the human's bottom row. With animate, each card starts at bottom center and slides
	 * to its slot; otherwise it is placed at its slot at once.
	 */
	public void displayBelowCards(List<Card> cards, boolean animate) {
		for (ImageView imageView : this.mCardsViews) {
			this.mMainRelativeLayout.removeView(imageView);
		}

		this.mCardsViews.clear();

		for (int i = 0; i < cards.size(); i++) {
			final Card card = cards.get(i);

			int left = 0;
			// If the row fits, it is centered with no overlap: screenWidth 1080, WIDTH 112 and 8
			// cards give (1080-896)/2 = 92, so card i sits at 92+112i. If it does not fit, the
			// cards spread evenly from 0 to screenWidth-WIDTH: 13 cards step by 968/12, which is
			// about 80 px. A single card that does not fit stays at 0.
			int width = this.screenWidth - (this.WIDTH * cards.size());

			if (width / 2 > 0) {
				left = width / 2 + this.WIDTH * i;
			} else if (cards.size() > 1) {
				left = (this.screenWidth - this.WIDTH) * i / (cards.size() - 1);
			}

			final ImageView imageView = this.createImageView(card, animate ? 0 : left, new int[] { (animate) ? RelativeLayout.CENTER_HORIZONTAL : RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.ALIGN_PARENT_BOTTOM });
			imageView.setOnClickListener(this);
			this.mMainRelativeLayout.addView(imageView);
			if (animate) {
				final int fLeft = left;
				// Moves from the centered start, (screenWidth-WIDTH)/2, to the slot: 484 to 92 is
				// -392 px for the first of 8 cards.
				TranslateAnimation animation = new TranslateAnimation(0, left - (this.screenWidth - this.WIDTH) / 2,
						0, 0);
				animation.setInterpolator(new AccelerateInterpolator(1.0f));
				animation.setDuration(isFast?250:500);
				animation.setFillAfter(true);
				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {

						// After the slide, the view takes left-aligned params with the real
						// margin, borrowed from a throwaway view, and its animation is cleared so
						// the fill-after offset is not added on top of the new position.
						ImageView imageView2 = createImageView(card, fLeft,
								new int[] { RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM });
						imageView.clearAnimation();
						imageView.setLayoutParams(imageView2.getLayoutParams());

					}
				});

				imageView.startAnimation(animation);
			}
			this.mCardsViews.add(imageView);
		}
	}

	/**
	 * Two lines such as "Total: 120" and "Level: 15", from the player's overall and current-level
	 * scores.
	 */
	private String getScoreString(Player player) {
		if (player.getPartner() != null) {
			return "Total: " + player.getScore() + "\nLevel: " + player.getLevelScore();
		} else
			return "Total: " + player.getScore() + "\nLevel: " + player.getLevelScore();

	}

	/**
	 * Last card the human played and when, in epoch milliseconds; they define the two-second knock
	 * window.
	 */
	private Card mLastPlayingCard;
	private long mLastPlayingTime;
	/**
	 * The bottom card currently raised by a first tap; a second tap on the same view plays it.
	 */
	ImageView mSelectedImageView;

	/**
	 * Handles taps on the human's cards. A tap while play is not allowed gives the cannot-play
	 * sound, and a card outside mPossibleCards is only logged. Otherwise the first tap raises the
	 * card and a second tap on it plays it.
	 */
	public void onClick(View v) {
		try {
			if (v instanceof ImageView && this.mCanPlay) {
				Log.i("trix", "touch at " + v.getTag());
				if (this.mPossibleCards != null && !this.mPossibleCards.contains(v.getTag())) {
					Log.i("trix", "can not play " + v.getTag());
				} else {

					if (this.mSelectedImageView == v) {
						Log.i("trix", "play " + v.getTag());

						try {
							Card card = (Card) v.getTag();
							mSoundHelper.playMoveCardSound(card, mLevel);
						} catch (Exception e) {
						}

						// Plays the card: its thumbnail is hidden, the view is animated to the
						// center, the controller is told, and the knock time starts.
						this.removeDuplicatedCard(v.getTag());

						this.play(PLAYER_POSITION.BOTTOM, null, this.mSelectedImageView);

						this.mController.humanPlay((Card) this.mSelectedImageView.getTag());
						mLastPlayingCard = (Card) (this.mSelectedImageView.getTag());
						mLastPlayingTime = Calendar.getInstance().getTimeInMillis();

						// Taken out of mCardsViews before the row is rebuilt, because
						// displayBelowCards removes every listed view from the main layout and
						// this one is still in flight to the center.
						this.mCardsViews.remove(v);
						// Cleared before the row is redrawn, so further taps are refused until the
						// controller calls setCanPlay again.
						this.mCanPlay = false;
						this.mSelectedImageView = null;
						this.displayBelowCards(this.mHumanPlayer.getCards(), false);

					} else {

						// Lowers the previously raised card but keeps its left slot.
						if (mSelectedImageView != null) {
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSelectedImageView.getLayoutParams();
							layoutParams.setMargins(layoutParams.leftMargin, 0, 0, 0);
							mSelectedImageView.invalidate();
						}
						
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
						
						// raise the selected card, or lower it again if it was already raised
						if (layoutParams.bottomMargin == 0) {
							// Raising by half a card height: HEIGHT 152 lifts the card 76 px.
							layoutParams.setMargins(layoutParams.leftMargin, 0, 0, HEIGHT/2);
						} else {
							layoutParams.setMargins(layoutParams.leftMargin, 0, 0, 0);
						}

						v.requestLayout();
						
						v.invalidate();
						mMainRelativeLayout.invalidate();
						mSelectedImageView = (ImageView) v;
					}

				}

			} else {
				try {
					this.mSoundHelper.playCannotPlaySound();
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * INVISIBLE keeps the thumbnail's space, so the strip does not shift; a card with no thumbnail
	 * is a no-op.
	 */
	private void removeDuplicatedCard(Object object) {
		ImageView imageView = this.mDuplicatedCardsMap.get(object);
		if (imageView != null) {
			imageView.setVisibility(View.INVISIBLE);
			this.mDuplicatedCardsMap.remove(object);
		}
	}

	/**
	 * Set by setPlayersName and read by getPlayer and setLevel.
	 */
	Player[] mPlayers;

	/**
	 * The interface entry point always animates the row in from the center.
	 */
	public void displayBelowCards(List<Card> cards) {
		this.displayBelowCards(cards, true);
	}

	public void knock() {
		try {
			this.mSoundHelper.playCannotPlaySound();
		} catch (Exception e) {
		}
	}

	/**
	 * An opponent's play. The pass sound plays first if it was a knock. The card is then removed
	 * from that seat's fan, its thumbnail hidden, and a face-up copy animated in from the seat's
	 * edge. Errors from the view work are printed, not thrown.
	 */
	@Override
	public void setCardToPosition(boolean knock, PLAYER_POSITION fromPosition, final Card card) {

		try {
			if (knock) {
				mSoundHelper.playPassSound();
			}
			mSoundHelper.playMoveCardSound(card, mLevel);
		} catch (Exception e) {
		}

		try {
			removeCard(card, fromPosition);
			removeDuplicatedCard(card);
			GameActivity.this.play(fromPosition, card, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sweeps the finished trick toward the seat passed in, then empties the center box. The turn
	 * marker is hidden and the order badges removed at the same time.
	 */
	@Override
	public void moveCenterCardsToPosition(PLAYER_POSITION fromPosition) {
		try {
			mSoundHelper.playMoveCardsSound();
		} catch (Exception e) {
		}

		this.mTurn.setVisibility(View.INVISIBLE);
		// Moving half of the screen size plus one card pushes the box past the edge: a
		// screenHeight of 1920 and a HEIGHT of 152 give a 1036 px move down for BOTTOM. Any seat
		// other than BOTTOM, TOP or RIGHT is swept left.
		int width = this.screenWidth + this.WIDTH, height = this.screenHeight + this.HEIGHT;

		this.mCenterRelativeLayout.invalidate();

		AnimationSet animationSet = new AnimationSet(false);

		// Shrinks to 30% around (WIDTH, HEIGHT), the middle of the two-by-two-card center box.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f, this.WIDTH, this.HEIGHT);
		scaleAnimation.setDuration(isFast?250:500);

		TranslateAnimation animation;
		if (fromPosition == PLAYER_POSITION.BOTTOM) {
			animation = new TranslateAnimation(0, 0, 0, height / 2);
		} else if (fromPosition == PLAYER_POSITION.TOP) {
			animation = new TranslateAnimation(0, 0, 0, height * -1 / 2);
		} else if (fromPosition == PLAYER_POSITION.RIGHT) {
			animation = new TranslateAnimation(0, width / 2, 0, 0);
		} else {
			animation = new TranslateAnimation(0, width * -1 / 2, 0, 0);
		}

		animation.setDuration(isFast?250:500);
		// When the translate ends, the center views are dropped and the box's animation is
		// cleared, so it snaps back in place, empty and resized for the next trick.
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				GameActivity.this.mCenterRelativeLayout.removeAllViews();
				GameActivity.this.mCenterRelativeLayout.requestLayout();
				GameActivity.this.mCenterRelativeLayout.clearAnimation();
				GameActivity.this.setCenterSize();
			}
		});

		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(animation);
		this.mCenterRelativeLayout.startAnimation(animationSet);

		for (View view : this.mRemoveOnClearViews) {
			this.mMainRelativeLayout.removeView(view);
		}
	}

	/**
	 * Shows a floating score change at the player's edge. It is green with a plus sign when
	 * positive, and red otherwise, so 0 shows as a red "0". It shrinks from 2.5 times its size to
	 * normal and is removed 2000 ms after it is added.
	 */
	@Override
	public void onChangeScore(final Player player, int score) {
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		try {

			if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else if (player.getPosition() == PLAYER_POSITION.TOP) {
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}

			// These margins are raw pixels, not density-scaled like the card sizes.
			layoutParams.setMargins(30, 30, 30, 30);

			final TextView textView = new TextView(this);
			textView.setTextSize(25f);

			if (score > 0) {
				textView.setText("+" + score);
				textView.setTextColor(Color.GREEN);
			} else {
				textView.setText("" + score);
				textView.setTextColor(Color.RED);
			}
			this.mMainRelativeLayout.addView(textView, layoutParams);

			ScaleAnimation scaleAnimation = new ScaleAnimation(2.5f, 1f, 2.5f, 1f);
			scaleAnimation.setDuration(isFast ? 750 : 1500);
			scaleAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					try {
						if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
							GameActivity.this.mBottomScore.setText(GameActivity.this.getScoreString(player));
						} else if (player.getPosition() == PLAYER_POSITION.TOP) {
							GameActivity.this.mTopScore.setText(GameActivity.this.getScoreString(player));
						} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
							GameActivity.this.mLeftScore.setText(GameActivity.this.getScoreString(player));
						} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
							GameActivity.this.mRightScore.setText(GameActivity.this.getScoreString(player));
						}

						// The partner's label is the one across the table (bottom with top, left
						// with right), so the partner is taken to sit opposite.
						if (player.getPartner() != null) {
							if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
								GameActivity.this.mTopScore
										.setText(GameActivity.this.getScoreString(player.getPartner()));
							} else if (player.getPosition() == PLAYER_POSITION.TOP) {
								GameActivity.this.mBottomScore.setText(GameActivity.this.getScoreString(player
										.getPartner()));
							} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
								GameActivity.this.mRightScore.setText(GameActivity.this.getScoreString(player
										.getPartner()));
							} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
								GameActivity.this.mLeftScore
										.setText(GameActivity.this.getScoreString(player.getPartner()));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			textView.startAnimation(scaleAnimation);

			// Removal is timed from when the label is added, independent of the scale, so even the
			// 1500 ms slow animation ends before it.
			textView.postDelayed(new Runnable() {

				@Override
				public void run() {
					GameActivity.this.mMainRelativeLayout.removeView(textView);
				}
			}, 2000);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes every order badge off the main layout.
	 */
	@Override
	public void clearOrders() {
		for (View view : this.mRemoveOnClearViews) {
			this.mMainRelativeLayout.removeView(view);
		}
	}

	@Override
	public void onOrder(Player player, int order) {
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		try {

			if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else if (player.getPosition() == PLAYER_POSITION.TOP) {
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}

			layoutParams.setMargins(30, 30, 30, 30);

			final TextView textView = new TextView(this);
			// Tracked so clearOrders and moveCenterCardsToPosition can take the badge off later.
			this.mRemoveOnClearViews.add(textView);

			// For a Freash bid, an AI player's hand is laid open with drawPlayerCardsSet(player, true). An
			// order of 13 is shown as a word; any other value is shown as its number.
			if (order == OrderHelper.ORDER_FREASH) {
				textView.setTextSize(12f);
				textView.setText("Freash");
				textView.setBackgroundResource(R.drawable.stop);

				if (player.isAI()) {
					drawPlayerCardsSet(player, true);
				}
			} else {
				textView.setTextSize(22f);
				textView.setPadding(2, 2, 2, 2);
				textView.setText(((order == 13) ? "Cabot" : "" + order));
				textView.setBackgroundResource(R.drawable.circlered);

				// Only numeric orders play this sound; the other branch stays silent.
				mSoundHelper.playMoveDuplicatedCardSound();
			}

			textView.setTextColor(Color.WHITE);
			textView.setGravity(Gravity.CENTER);
			this.mMainRelativeLayout.addView(textView, layoutParams);

			ScaleAnimation scaleAnimation = new ScaleAnimation(2.5f, 1f, 2.5f, 1f);
			scaleAnimation.setDuration(isFast?250:500);
			scaleAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			textView.startAnimation(scaleAnimation);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * possibleCardsSet may be null, which onClick treats as no restriction.
	 */
	@Override
	public void setCanPlay(boolean canPlay, Vector<Card> possibleCardsSet) {
		this.mCanPlay = canPlay;
		this.mPossibleCards = possibleCardsSet;

	}

	/**
	 * Setting mLastPlayingCard to null closes the knock window; all crowns are hidden, then only
	 * the given seat's is shown.
	 */
	@Override
	public void setKing(Player player) {
		mLastPlayingCard = null;
		hideKingImageView();
		if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
			this.mBottomKing.setVisibility(View.VISIBLE);
		} else if (player.getPosition() == PLAYER_POSITION.TOP) {
			this.mTopKing.setVisibility(View.VISIBLE);
		} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
			this.mLeftKing.setVisibility(View.VISIBLE);
		} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
			this.mRightKing.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void viewAd() {
	}

	/**
	 * Starts a new level. It resets the knock state, the trick list and all fans, resizes the
	 * center box, and shows the level name, icon and every score. Then each seat's fan is drawn;
	 * the BOTTOM seat returns early in drawPlayerCardsSet.
	 */
	@Override
	public void setLevel(Level level) {

		try {
			mLastPlayingCard = null;
			try {
				mSoundHelper.playShufflingSound();
			} catch (Exception e) {
			}
			this.mLevel = level;
			this.mPlayedCards.clear();
			this.clearPlayersCards();
			this.mCenterRelativeLayout.getLayoutParams().width = this.WIDTH * 2;
			this.mCenterRelativeLayout.getLayoutParams().height = this.HEIGHT * 2;

			this.mLevelTextView.setText(level.getName());
			this.mLevelImageView.setImageBitmap(level.getIcon(this));

			for (Player player : this.mPlayers) {
				if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
					this.mBottomScore.setText(this.getScoreString(player));
				} else if (player.getPosition() == PLAYER_POSITION.TOP) {
					this.mTopScore.setText(this.getScoreString(player));
				} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
					this.mLeftScore.setText(this.getScoreString(player));
				} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
					this.mRightScore.setText(this.getScoreString(player));
				}

				// A player with no cards makes drawPlayerCardsSet divide by zero. The
				// ArithmeticException lands in the catch below, which still shows the level name
				// in a toast and clears the level icon.
				this.drawPlayerCardsSet(player);
			}
		} catch (Exception e) {
			Toast.makeText(this, level.getName(), Toast.LENGTH_SHORT).show();
			mLevelImageView.setImageBitmap(null);
			e.printStackTrace();
		}

	}

	/**
	 * Labels each seat and then keeps the array for getPlayer and setLevel, so it must run before
	 * either.
	 */
	@Override
	public void setPlayersName(Player[] players) {
		for (Player player : players) {
			this.setPlayer(player);
		}
		this.mPlayers = players;
	}

	@Override
	public void setTurn(Player player, boolean playerCanPlay) {

		if (!playerCanPlay) {
			try {
				this.mSoundHelper.playPassSound();
			} catch (Exception e) {
			}
		}

		this.mTurn.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.lightyellow));

		// The turn marker is 32 dp square, which is 64 px at density 2. Each branch offsets it one
		// card length inward from its edge so it sits clear of that seat's cards.
		LayoutParams layoutParams = new LayoutParams((int) (32f * this.density), (int) (32f * this.density));

		if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.setMargins(0, 0, 0, this.HEIGHT);
		} else if (player.getPosition() == PLAYER_POSITION.TOP) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.setMargins(0, this.HEIGHT, 0, 0);
		} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.setMargins(this.WIDTH, 0, 0, 0);
		} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.setMargins(0, 0, this.WIDTH, 0);
		}

		this.mTurn.setVisibility(View.VISIBLE);
		this.mTurn.bringToFront();
		this.mTurn.setLayoutParams(layoutParams);

		// A seat that cannot play gets the stop image in place of the light set above, after the
		// pass sound played at the top.
		if (!playerCanPlay) {
			this.mTurn.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.stop1));
		}
	}

	/**
	 * Shows the interstitial first; only in its callback is the controller destroyed and nulled,
	 * which lets onDestroy skip it, and then the activity finishes.
	 */
	@Override
	public void forceFinish() {
		this.mAdmobHelper.displayAd(new Runnable() {
			@Override
			public void run() {
				((Controller) GameActivity.this.mController).destroy();
				GameActivity.this.mController = null;
				finish();
			}
		});
	}

	/**
	 * Crops the top-left 14 by 30 pixels of the card face as a thumbnail; Bitmap.createBitmap
	 * throws if the source is smaller than that.
	 */
	private Bitmap getCardThumbnail(Bitmap srcBmp) {
		return Bitmap.createBitmap(srcBmp, 0, 0, 14, 30);
	}

	/**
	 * Shows a row of small card thumbnails for a player, placed inward of that seat's cards. Top
	 * and bottom strips are horizontal; left and right are vertical.
	 */
	public void onVisibleCard(final Player player, Vector<Card> cards) {

		LinearLayout linearLayout = this.mPlayerLayout.get(player);
		if (linearLayout == null) {
			linearLayout = new LinearLayout(this);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.setMargins(0, 0, 0, this.HEIGHT);
			} else if (player.getPosition() == PLAYER_POSITION.TOP) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// The top strip sits below both the seat's info area and the fan, so its margin
				// adds one card height and one fan-card height.
				layoutParams.setMargins(0, this.HEIGHT + this.PLAYER_CARD_HEIGHT, 0, 0);
			} else if (player.getPosition() == PLAYER_POSITION.LEFT) {
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.setMargins(this.HEIGHT, 0, 0, 0);
			} else if (player.getPosition() == PLAYER_POSITION.RIGHT) {
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.setMargins(0, 0, this.HEIGHT, 0);
			}
			linearLayout.setLayoutParams(layoutParams);

			mMainRelativeLayout.addView(linearLayout);

			this.mPlayerLayout.put(player, linearLayout);
		} else {
			// On later calls the same strip is emptied and refilled from the given cards.
			linearLayout.removeAllViews();
		}

		for (int i = 0; i < cards.size(); i++) {
			Card card = cards.get(i);
			ImageView imageView = new ImageView(GameActivity.this);
			imageView.setImageBitmap(getCardThumbnail(card.getBitmap()));

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (14f * density),
					(int) (30f * density));
			imageView.setLayoutParams(layoutParams);
			if (player.getPosition() == PLAYER_POSITION.BOTTOM) {
				// The bottom strip gets 40 dp of left padding, set while adding its first
				// thumbnail.
				if (i == 0) {
					linearLayout.setPadding((int) (40f * density), 0, 0, 0);
				}
			}

			// put replaces any earlier entry for an equal card, so the map points to the newest
			// thumbnail that removeDuplicatedCard will hide.
			this.mDuplicatedCardsMap.put(card, imageView);
			linearLayout.addView(imageView);
		}
	}
}
