/*
 * Shows the operation picker and unlocks its buttons by the point total stored under
 * MainPts/MainPoint. onCreate binds the views, applies the font, attaches listeners and then runs
 * applyUnlocks, which sets a flag per locked operation and greys its button. Each listener checks
 * its flag, so a locked tap does nothing and plays no sound. An allowed tap finishes this activity
 * and starts the matching game activity with a left slide. Back finishes this activity and starts
 * Main afresh. The click sound follows the same SoundStatus preference that Main writes.
 */
package com.prideZo.braincogsgame;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class MainOperations extends Activity{
	
	Button plusButton;
	Button subtractButton;
	Button multiplyButton;
	Button divideButton;
	Button mix1Button;
	Button mix2Button;
	Button mix3Button;
	
	/**
	 * Read once per creation by loadPoints; it is not refreshed while this screen stays open.
	 */
	int points;
	/**
	 * All unlock flags start false and are set only by applyUnlocks, which onCreate runs after the
	 * listeners are attached.
	 */
	boolean subtractUnlocked;
	boolean multiplyUnlocked;
	boolean divideUnlocked;
	boolean mix1Unlocked;
	boolean mix2Unlocked;
	boolean mix3Unlocked;
	
	
	int rank = 1;
	int level = 1;
	boolean soundOn = true;
	private SoundPool soundPool;
	private int soundId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mainoperations);
		super.onCreate(savedInstanceState);
		
		
		
		// bindViews has to come first, because applyFont, the listeners and applyUnlocks'
		// background changes all dereference the button fields.
		bindViews(); //Set up button references
		applyFont();
		setClickListeners();
		applyUnlocks();
	
	}
	
	private void bindViews() {
		plusButton = (Button) findViewById(R.id.Plus);
		subtractButton = (Button) findViewById(R.id.Substract);
		multiplyButton = (Button) findViewById(R.id.Multiply);
		divideButton = (Button) findViewById(R.id.Divide);
		mix1Button = (Button) findViewById(R.id.Mix1);
		mix2Button = (Button) findViewById(R.id.Mix2);
		mix3Button = (Button) findViewById(R.id.Mix3);
		// Reads only the flag and touches no view, so its place before the SoundPool setup does
		// not matter.
		loadSoundStatus();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.softclick, 1);
	}
	
	private void playClickSound() {
		// Silent when the stored flag is off; otherwise plays at the music stream's current volume
		// on both channels.
		if(soundOn) {
			AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(soundId, streamVolume, streamVolume, 1, 0, 1f);

		}
	}
	
	private void loadSoundStatus() {
		SharedPreferences soundA = getSharedPreferences("SoundStatus", 0);
		soundOn = soundA.getBoolean("Sound", true);
	}
	
	private void applyFont() {
		
		Typeface blockFont = Typeface.createFromAsset(getAssets(), "sketchblock.ttf");
		
		plusButton.setTypeface(blockFont);
		subtractButton.setTypeface(blockFont);
		multiplyButton.setTypeface(blockFont);
		divideButton.setTypeface(blockFont);
		mix1Button.setTypeface(blockFont);
		mix2Button.setTypeface(blockFont);
		mix3Button.setTypeface(blockFont);

	}
	private void setClickListeners() {

		// Plus has no unlock flag and opens at any point total.
		plusButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playClickSound();
				openPlus();				
			}
		});
		
		subtractButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only applyUnlocks sets this flag, so with fewer than 20000 points the tap is
				// silently ignored.
				if(subtractUnlocked) {
					playClickSound();
					openSubtract();
				}
				
			}
		});
		
		multiplyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(multiplyUnlocked) {
					playClickSound();
					openMultiply();
				}
		
			}
		});
		
		divideButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(divideUnlocked) {
					playClickSound();
					openDivide();
				}
			}
		});
		
		mix1Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mix1Unlocked) {
					playClickSound();
					openMixOne();
				}
					

			}
		});
		
		mix2Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(mix2Unlocked) {
					playClickSound();
					openMixTwo();
				}
					
			}
		});
		
		mix3Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mix3Unlocked) {
					playClickSound();
					openMixThree();
				}	
			}
		});
		
	}
	
	
	
	/**
	 * Thresholds, checked in ascending order: under 20000 nothing extra opens; from 20000
	 * subtract; from 70000 also multiply; from 120000 also divide; from 170000 also the first mix;
	 * from 250000 the second; from 300000 the third.
	 */
	private void applyUnlocks() {
		loadPoints();
		
		// Example: with 130000 points the first three tests fail and the "< 170000" branch wins,
		// unlocking subtract, multiply and divide and greying the three mix buttons. A missing key
		// reads as 0 and locks everything but plus.
		if(points < 20000) {
			subtractUnlocked = false;
			multiplyUnlocked = false;
			divideUnlocked = false;
			mix1Unlocked = false;
			mix2Unlocked = false;
			mix3Unlocked = false;
			
			subtractButton.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			multiplyButton.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			divideButton.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			mix1Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			mix2Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			mix3Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			
		}
		else if (points < 70000) {
			// Only locked buttons get the grey background; unlocked ones keep whatever the layout
			// gives them.
			subtractUnlocked = true;
			multiplyUnlocked = false;
			divideUnlocked = false;
			mix1Unlocked = false;
			mix2Unlocked = false;
			mix3Unlocked = false;
			
			
			multiplyButton.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			divideButton.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			mix1Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			mix2Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			mix3Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			
		}
		else if (points < 120000) {
			subtractUnlocked = true;
			multiplyUnlocked = true;
			divideUnlocked = false;
			mix1Unlocked = false;
			mix2Unlocked = false;
			mix3Unlocked = false;
			
			
			divideButton.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			mix1Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			mix2Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			mix3Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			
		}
		
		else if (points < 170000) {
			subtractUnlocked = true;
			multiplyUnlocked = true;
			divideUnlocked = true;
			mix1Unlocked = false;
			mix2Unlocked = false;
			mix3Unlocked = false;
			
			
			mix1Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			mix2Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			mix3Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			
		}
		
		else if (points < 250000) {
			subtractUnlocked = true;
			multiplyUnlocked = true;
			divideUnlocked = true;
			mix1Unlocked = true;
			mix2Unlocked = false;
			mix3Unlocked = false;
			
			mix2Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			mix3Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			
		}
		
		else if (points < 300000) {
			subtractUnlocked = true;
			multiplyUnlocked = true;
			divideUnlocked = true;
			mix1Unlocked = true;
			mix2Unlocked = true;
			mix3Unlocked = false;
			mix3Button.setBackgroundResource(R.drawable.imagebuttonlargegrey);
			
		}
		else if (points >= 300000){
			// Reached only at 300000 or more, so nothing is greyed.
			subtractUnlocked = true;
			multiplyUnlocked = true;
			divideUnlocked = true;
			mix1Unlocked = true;
			mix2Unlocked = true;
			mix3Unlocked = true;
		}
		
	}
	
	private void loadPoints() {
		// Defaults to 0 when the key has never been written.
		SharedPreferences loadPoints = getSharedPreferences("MainPts", 0);
		points = loadPoints.getInt("MainPoint", 0);
	}
	
	/**
	 * Does not finish by itself; onKeyDown calls finish before this.
	 */
	@TargetApi(16) private void openMain() {
		Intent intentMain = new Intent(this, Main.class);
		startActivity(intentMain,ActivityOptions.makeCustomAnimation(MainOperations.this, R.anim.slide_in_right, R.anim.slide_out_right).toBundle());
	}
	
	@TargetApi(16) private void openPlus() {
		// Each open method finishes this activity before starting the next, so back from a game
		// cannot return here through the stack.
		finish();
		Intent intentPlus = new Intent(this, MainOperationsPlus.class);
		startActivity(intentPlus,ActivityOptions.makeCustomAnimation(MainOperations.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
	}
	
	@TargetApi(16) private void openSubtract() {
		finish();
		Intent intentSubtract = new Intent(this, MainOperationsSub.class);
		startActivity(intentSubtract,ActivityOptions.makeCustomAnimation(MainOperations.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
	}
	
	@TargetApi(16) private void openMultiply() {
		finish();
		Intent intentMultiply = new Intent(this, MainOperationsMultiply.class);
		startActivity(intentMultiply,ActivityOptions.makeCustomAnimation(MainOperations.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
	}
	
	@TargetApi(16) private void openDivide() {
		finish();
		Intent intentDivide = new Intent(this, MainOperationsDivide.class);
		startActivity(intentDivide,ActivityOptions.makeCustomAnimation(MainOperations.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());	
		
	}
	

	/**
	 * The three mix buttons map to MainOperationsMix, MainOperationsMixii and MainOperationsMixiii
	 * in that order.
	 */
	@TargetApi(16) private void openMixOne() {
		finish();
		Intent intentMixOne = new Intent(this, MainOperationsMix.class);
		startActivity(intentMixOne,ActivityOptions.makeCustomAnimation(MainOperations.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());	

	}
	
	@TargetApi(16) private void openMixTwo() {
		finish();
		Intent intentMixTwo = new Intent(this, MainOperationsMixii.class);
		startActivity(intentMixTwo,ActivityOptions.makeCustomAnimation(MainOperations.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());	

	}
	
	@TargetApi(16)  private void openMixThree() {
		finish();
		Intent intentMixThree = new Intent(this, MainOperationsMixiii.class);
		startActivity(intentMixThree,ActivityOptions.makeCustomAnimation(MainOperations.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event ){

		// Main finishes itself in openOperations before opening this screen, so back starts it
		// anew. That reruns Main.onCreate, which reloads its flags and re-arms the reminder alarm.
		if((keyCode==KeyEvent.KEYCODE_BACK)&& event.getAction()== KeyEvent.ACTION_DOWN ){
			finish();
			openMain();
		return true;
		}//if keycode
		else return super.onKeyDown(keyCode, event);
		}
	
	
	
	

}
