/*
 * Static helpers for views and sound: a layout constant, a translucent oval drawable, background
 * setting that picks the call matching the device's Android version, hardware volume keys applied
 * to the music stream, and a preset progress bar. The only shared state is the muted flag, which
 * persists between dispatchKeyEvent calls.
 */
package com.valvotor.valvotor2018.dialogs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

@SuppressLint("InlinedApi")
public class Wrapper {
	 /**
	  * FILL_PARENT and MATCH_PARENT are both -1, so every device gets the same value.
	  */
	 @SuppressWarnings("deprecation")
	 public static int getFillParent(){
		 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO){
			 return RelativeLayout.LayoutParams.FILL_PARENT;
		 }
		 return RelativeLayout.LayoutParams.MATCH_PARENT;
	 }
	 
	/**
	 * Returns a new white oval at half opacity (alpha 127) with 5 px padding.
	 */
	public static Drawable getOval(){
		 ShapeDrawable oval;
		 oval = new ShapeDrawable(new OvalShape());
		 oval.getPaint().setColor(Color.argb(127, 255, 255, 255));
		 oval.setPadding(5, 5, 5, 5);
		 return oval;
	 }
	
	 /**
	  * Accepts a Drawable, a Bitmap (wrapped in a BitmapDrawable) or an Integer taken as a color.
	  * Any other value, including null, leaves the background unchanged. Below Jelly Bean, the
	  * older setBackgroundDrawable is used.
	  */
	 @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setBackground(Context context, View view, Object val){
		 if (val instanceof Drawable){
			 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
				 view.setBackgroundDrawable(((Drawable)val));
			 }
			 else{
				 view.setBackground(((Drawable)val));
			 }
		 }
		 else if (val instanceof Bitmap){
			 @SuppressWarnings("deprecation")
			BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), (Bitmap)val);
			 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
				 view.setBackgroundDrawable(bitmapDrawable);
			 }
			 else{
				 view.setBackground(bitmapDrawable);
			 }
		 }
		 else if (val instanceof Integer){
			 Integer color = (Integer)val;
			 view.setBackgroundColor(color);
		 }
	 }
	 		 
	/**
	 * Whether the mute key last muted the music stream; the next press unmutes it.
	 */
	private static boolean muted;

	/**
	 * Handles volume down, volume up and mute on key release only, acting on the music stream with
	 * flags 0 so no system volume panel appears. Returns true for those three keys so the caller
	 * can consume the event, and false for other keys and for key presses.
	 */
	public static boolean dispatchKeyEvent(Context context, KeyEvent event){
		boolean retVal = false;
	    if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)&&(event.getAction() == KeyEvent.ACTION_UP)) {
	  	      AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	  	      int current = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	  	      // Steps down by one and stops at 0; for example, 0 stays 0.
	  	      if (--current < 0) current = 0;
	  	      audio.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
	  	      retVal = true;
	  	    }
	  	    else if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)&&(event.getAction() == KeyEvent.ACTION_UP)) {
	  	      AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	  	      int current = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	  	      int maxvolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	  	      // Steps up by one but never beyond the stream maximum; for example, 15 of 15 stays
	  	      // 15.
	  	      if (++current > maxvolume) current = maxvolume;

	  	      audio.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
	  	      retVal = true;
	  	    }
	  	    else if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE)&&(event.getAction() == KeyEvent.ACTION_UP)) {
	  	      AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	  	      // Flips the flag and passes the new value, so the first press mutes and the next one
	  	      // unmutes.
	  	      mgr.setStreamMute(AudioManager.STREAM_MUSIC, muted = !muted);
	  	      retVal = true;
	  	    }
	  	    return retVal;
	}

	/**
	 * Creates a ProgressBar for the given style attribute: the horizontal style spans the parent's
	 * width, while any other style is centered at its natural size. It starts invisible, with
	 * range 0 to 100 and progress 0, so the caller must make it visible.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static ProgressBar getProgressBar(Context context, int defStyle) throws Exception{
	 ProgressBar progressBar = new ProgressBar(context, null, defStyle);
     RelativeLayout.LayoutParams pbLP;
     if (defStyle == android.R.attr.progressBarStyleHorizontal){
		    pbLP = new RelativeLayout.LayoutParams(Wrapper.getFillParent(), RelativeLayout.LayoutParams.WRAP_CONTENT);
     }
     else{
		    pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
     }
	 pbLP.setMargins(0, 0, 0, 0);
	 progressBar.setPadding(0, 0, 0, 0);
     progressBar.setLayoutParams(pbLP);
     progressBar.setVisibility(View.INVISIBLE);
     progressBar.setMax(100);
     progressBar.setProgress(0);

	 return progressBar;
	}
}
