/*
 * Runs the start menu. onCreate binds seven buttons, loads the sound and purchase flags from
 * SharedPreferences and re-arms a one-shot reminder alarm for AlertReceiver. Play and settings
 * slide the four main buttons out and slide in either the operations/survival pair or the sound
 * toggle, using Handler delays of 100 ms and then 300 ms; back reverses whichever panel is
 * showing. Boolean flags set when a transition starts and cleared when its delays end gate clicks
 * and back presses while views are moving. Survival launches pick their target activity from two
 * persisted counters and the purchase flag, and each screen change except sharing finishes this
 * activity before starting the next.
 */
package com.prideZo.braincogsgame;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import java.util.GregorianCalendar;

@TargetApi(16) public class Main extends Activity{
	
	Button playButton;
	Button cogsButton;
	Button shareButton;
	Button settingsButton;
	Button operationsButton;
	Button survivalButton;
	Button soundButton;
	
	int rank = 1;
	int level = 1;
	/**
	 * Gates playClickSound; loaded from the SoundStatus preference and flipped by the sound
	 * button.
	 */
	boolean soundOn = true;
	/**
	 * Becomes true only after the operations/survival pair has finished sliding in; onKeyDown then
	 * treats back as "restore the main buttons".
	 */
	boolean buttonsHidden = false;
	boolean soundPanelShown = false ;
	/**
	 * Set by the play tap and cleared 400 ms later by hideMainButtons, so repeat play taps are
	 * dropped and back cannot finish the activity mid-transition.
	 */
	boolean isAnimating = false;
	/**
	 * Held over the same window as isAnimating so operations and survival taps are ignored while
	 * those buttons are still arriving.
	 */
	boolean isSwitching = false;
	/**
	 * True from the settings tap until showSoundButton's second delay ends; sound button taps are
	 * ignored meanwhile.
	 */
	boolean soundAnimating = false;
	/**
	 * Its parity mirrors soundOn: even means on, odd means off.
	 */
	int soundToggleCount = 0;
	boolean soundStored = true;
	/**
	 * Persisted under Adtime/AdTime; launchSurvival uses its parity to choose between the plain
	 * survival class and an alternative one.
	 */
	int adTimeCount = 0;
	/**
	 * Persisted under WhichAd/Which and advanced through 0, 1, 2 on every survival launch.
	 */
	int adIndex = 0;
	Intent nextIntent;
	boolean purchased = false;
	private SoundPool soundPool;
	private int soundId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.main);
		super.onCreate(savedInstanceState);
		
		// bindViews has to run first, because the font, listener and sound-status steps all
		// dereference the button fields it fills.
		bindViews(); //Set up button references
		applyFont();
		setClickListeners();
		loadPurchase();
		// Runs on every creation, so each visit to this screen pushes the reminder three days
		// further out.
		scheduleAlarm();
	
	}
	
	private void bindViews() {
		playButton = (Button) findViewById(R.id.Button1);
		cogsButton = (Button) findViewById(R.id.Button2);
		shareButton = (Button) findViewById(R.id.Button3);
		settingsButton = (Button) findViewById(R.id.Button4);
		operationsButton = (Button) findViewById(R.id.Button5);
		survivalButton = (Button) findViewById(R.id.Button6);
		soundButton = (Button) findViewById(R.id.Button7);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		soundId = soundPool.load(this, R.raw.softclick, 1);
		// Called last here because it writes soundButton's label, which must already be bound.
		loadSoundStatus();
	}
	
	private void playClickSound() {
		if(soundOn) {
			AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// The music stream's current volume is read on each click and used for both channels.
			float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(soundId, streamVolume, streamVolume, 1, 0, 1f);

		}
	}
	
	private void applyFont() {
		
		Typeface blockFont = Typeface.createFromAsset(getAssets(), "sketchblock.ttf");
		
		playButton.setTypeface(blockFont);
		cogsButton.setTypeface(blockFont);
		shareButton.setTypeface(blockFont);
		settingsButton.setTypeface(blockFont);
		operationsButton.setTypeface(blockFont);
		survivalButton.setTypeface(blockFont);	
		soundButton.setTypeface(blockFont);

	}
	
	private void setClickListeners() {

		playButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Repeat taps are ignored until hideMainButtons clears isAnimating about 400 ms
				// later.
				if (!isAnimating) {
					isAnimating = true;
					isSwitching = true;
					playClickSound();
					hideMainButtons();
				}	
			}
		});
		
		cogsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playClickSound();
				openCogs();
			}
		});
		
		shareButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playClickSound();
				shareApp();
			}
		});
		
		settingsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before the transition starts, so the sound button cannot toggle while it is
				// still sliding in.
				soundAnimating = true;
				playClickSound();
				showSoundButton();
			}
		});
		
		operationsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignored while isSwitching is set, i.e. during the 400 ms play transition.
				if (!isSwitching) {
					playClickSound();
					openOperations();

				}
					
			}
		});
		
		survivalButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isSwitching) {
					playClickSound();
					launchSurvival();
				}
				
			}
		});
		
		soundButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!soundAnimating) {
					// Example: the count starts at 0 (on). One tap makes it 1, odd, so sound goes
					// off; a second tap makes it 2, even, so sound comes back on.
					soundToggleCount ++ ;
					if (soundToggleCount % 2 == 0) {
						soundOn = true;
						// soundOn is already true at this point, so the tap that re-enables sound
						// is itself audible.
						playClickSound();
						saveSoundOn();
						soundButton.setText("Sound On");

					}
					else { 
						soundOn = false;
						saveSoundOff();
						soundButton.setText("Sound Off");

					}
				}
			}
		});
		
	}
	
	
	private void saveSoundOn() {
		// MainOperations reads this same SoundStatus/Sound key, and commit writes it synchronously
		// before the method returns.
		SharedPreferences soundOn = getSharedPreferences("SoundStatus", 0);
		final SharedPreferences.Editor soundOnEdit = soundOn.edit();
		soundOnEdit.putBoolean("Sound", true);
		soundOnEdit.commit();
	}
	
	private void saveSoundOff() {
		SharedPreferences soundOn = getSharedPreferences("SoundStatus", 0);
		final SharedPreferences.Editor soundOnEdit = soundOn.edit();
		soundOnEdit.putBoolean("Sound", false);
		soundOnEdit.commit();
	}
	
	private void loadSoundStatus() {
		SharedPreferences soundA = getSharedPreferences("SoundStatus", 0);
		// A missing key defaults to on. Both fields read the same key, so they start out equal.
		soundStored = soundA.getBoolean("Sound", true);
		soundOn = soundA.getBoolean("Sound", true);
		// Keep the toggle counter in step with the stored state (even = on, odd = off)
		soundToggleCount = soundOn ? 0 : 1;
		if (soundStored == true) soundButton.setText("Sound On");
		else soundButton.setText("Sound Off");
	}

	
	
	/**
	 * Flags the caller set stay up until the inner runnable runs, 100 + 300 ms after this call.
	 */
	private void hideMainButtons() {
		
		Animation buttonLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		Animation buttonRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		
		Animation menuTopAnim = AnimationUtils.loadAnimation(this, R.anim.from_up);
		Animation menuBottomAnim = AnimationUtils.loadAnimation(this, R.anim.from_down);
		
		// One Animation instance drives two buttons on each side, so each pair moves in step.
		playButton.startAnimation(buttonLeftAnim);
		cogsButton.startAnimation(buttonRightAnim);
		shareButton.startAnimation(buttonLeftAnim);
		settingsButton.startAnimation(buttonRightAnim);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Visibility is swapped only after the 100 ms delay, so the outgoing slide has
				// begun before the menu pair appears.
				operationsButton.setVisibility(View.VISIBLE);
				survivalButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				cogsButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.GONE);
				settingsButton.setVisibility(View.GONE);
				operationsButton.startAnimation(menuTopAnim);
				survivalButton.startAnimation(menuBottomAnim);
				Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Clearing all three flags together re-enables taps and lets back restore
						// the main buttons.
						isAnimating = false;
						isSwitching = false;
						buttonsHidden = true;
					}
				}, 300);
				
			}
		}, 100);
	
	}
	
	private void showMainButtons() {
		
		// Cleared at once so a second back press does not run this again. A back press during the
		// 400 ms delay finds buttonsHidden false and isAnimating false, and so finishes the
		// activity.
		buttonsHidden = false;
		
		Animation buttonLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		Animation buttonRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		
		Animation menuTopAnim = AnimationUtils.loadAnimation(this, R.anim.to_up);
		Animation menuBottomAnim = AnimationUtils.loadAnimation(this, R.anim.to_down);
		
		operationsButton.startAnimation(menuTopAnim);
		survivalButton.startAnimation(menuBottomAnim);

		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				playButton.setVisibility(View.VISIBLE);
				cogsButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.VISIBLE);
				settingsButton.setVisibility(View.VISIBLE);
				
				playButton.startAnimation(buttonLeftAnim);
				cogsButton.startAnimation(buttonRightAnim);
				shareButton.startAnimation(buttonLeftAnim);
				settingsButton.startAnimation(buttonRightAnim);
				
				
				operationsButton.setVisibility(View.GONE);
				survivalButton.setVisibility(View.GONE);
			}
		}, 400);
					
	}
	
	/**
	 * Same timing as hideMainButtons, but only the sound button slides in, and soundAnimating is
	 * what gets cleared.
	 */
	private void showSoundButton() {
		
		Animation buttonLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		Animation buttonRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
		
		Animation menuTopAnim = AnimationUtils.loadAnimation(this, R.anim.from_up);
		Animation menuBottomAnim = AnimationUtils.loadAnimation(this, R.anim.from_down);
		
		playButton.startAnimation(buttonLeftAnim);
		cogsButton.startAnimation(buttonRightAnim);
		shareButton.startAnimation(buttonLeftAnim);
		settingsButton.startAnimation(buttonRightAnim);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				soundButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				cogsButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.GONE);
				settingsButton.setVisibility(View.GONE);
				soundButton.startAnimation(menuTopAnim);
				Handler handler2 = new Handler();
				handler2.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						soundAnimating = false;
						soundPanelShown = true;
					}
				}, 300);
				
			}
		}, 100);
	
	}
	
	private void hideSoundButton() {
		// Cleared before the animation, so the next back press, even within the 400 ms delay,
		// reaches the finish branch.
		soundPanelShown = false;
		Animation buttonLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		Animation buttonRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		
		Animation menuTopAnim = AnimationUtils.loadAnimation(this, R.anim.to_up);
		Animation menuBottomAnim = AnimationUtils.loadAnimation(this, R.anim.to_down);
		
		soundButton.startAnimation(menuTopAnim);

		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				playButton.setVisibility(View.VISIBLE);
				cogsButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.VISIBLE);
				settingsButton.setVisibility(View.VISIBLE);
				
				playButton.startAnimation(buttonLeftAnim);
				cogsButton.startAnimation(buttonRightAnim);
				shareButton.startAnimation(buttonLeftAnim);
				settingsButton.startAnimation(buttonRightAnim);
				
				
				soundButton.setVisibility(View.GONE);
			}
		}, 400);
					
	}
	
	
	private void openOperations() {
		finish();
		Intent intentOperations = new Intent(this, MainOperations.class);
		startActivity(intentOperations,ActivityOptions.makeCustomAnimation(Main.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());

	}
	
	private void shareApp() {
		
		// Plain-text ACTION_SEND through a chooser. This activity is not finished, so the menu is
		// still there on return.
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.needbrainspeed");
		startActivity(Intent.createChooser(sharingIntent, "Share"));
	}

	private void openCogs() {
		
		// Cogs receives fromMath = 0 as an int extra.
		Intent intentCogs = new Intent(this, Cogs.class);
		intentCogs.putExtra("fromMath", 0);
		finish();
		startActivity(intentCogs);
	}
	
	//Back Button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event ){

		// Checks run in order: the operations panel first, then the sound panel, and finish only
		// when neither is up. While hideMainButtons is running, isAnimating is true and
		// buttonsHidden is still false, so back is swallowed.
		if((keyCode==KeyEvent.KEYCODE_BACK)&& event.getAction()== KeyEvent.ACTION_DOWN ){
			if (buttonsHidden) {
				showMainButtons();
			}
			else if (soundPanelShown) {
				hideSoundButton();
			}
			else if (!buttonsHidden && !isAnimating) finish();
		
		// Returning true consumes every back press, so the system default never runs.
		return true;
		}//if keycode
		else return super.onKeyDown(keyCode, event);
		}
	
	
	
	/**
	 * Example with both counters stored as 0 and not purchased: launch 1 is even and opens
	 * MathSurvival, then stores 1 and 1. Launch 2 is odd and takes adIndex 1, then stores 2 and 2.
	 * Launch 3 is even again, then stores 3 and 0. Launch 4 is odd and takes adIndex 0.
	 */
	private void launchSurvival() {
			
		loadAdTime();
		loadAdIndex();
		
		if (purchased == false) {
			
			if (adTimeCount % 2 == 0 ){
				nextIntent = new Intent(Main.this, MathSurvival.class);
				}
			else { 
				// Values written by rotateAdIndex stay in 0..2, so one of these three branches
				// matches.
				if (adIndex == 0) nextIntent = new Intent(Main.this, MathSurvivalStartApp.class);
				else if (adIndex == 1 ) nextIntent = new Intent(Main.this, MathSurvivalMobilecore.class); 
				else if (adIndex == 2) nextIntent = new Intent(Main.this, MathSurvivalAdmob.class);
			}
		}
		else {
			nextIntent = new Intent(Main.this, MathSurvival.class);
		}
		
		// Both counters advance on every launch, whether purchased or not.
		saveAdTime();
		rotateAdIndex();
		finish();
		startActivity(nextIntent);
	}

	
	private void loadAdTime() {
		SharedPreferences loadAdTime = getSharedPreferences("Adtime", 0);
		adTimeCount = loadAdTime.getInt("AdTime", 0);
	}
	
	private void loadAdIndex() {
		SharedPreferences loadAdIndex = getSharedPreferences("WhichAd", 0);
		adIndex = loadAdIndex.getInt("Which", 0);
	}
	
	
	private void saveAdTime() {
	
		adTimeCount++;
		SharedPreferences saveAdTime = getSharedPreferences("Adtime", 0);
		SharedPreferences.Editor adTimeEdit = saveAdTime.edit(); 
		adTimeEdit.putInt("AdTime", adTimeCount);
		adTimeEdit.commit();
	}
	
	private void rotateAdIndex() {
		adIndex++;
		// Wraps so the stored index cycles 0, 1, 2, 0.
		if (adIndex == 3) { 
			adIndex = 0;
		}
		
		SharedPreferences saveAdIndex = getSharedPreferences("WhichAd", 0);
		SharedPreferences.Editor adIndexEdit = saveAdIndex.edit(); 
		adIndexEdit.putInt("Which", adIndex);
		adIndexEdit.commit();
	
	}
	
	
	private void loadPurchase() {
		SharedPreferences loadPurchases = getSharedPreferences("Purchase", 0);
		// Defaults to false when the Purchase key was never written.
		purchased = loadPurchases.getBoolean("Purchase",false);
	}
	
	public void scheduleAlarm() { 
		  GregorianCalendar d = new GregorianCalendar();
		  
		  Long currentTimeNum =  d.getTimeInMillis();// Collecting the current time
		    // adding 3 days in Current time in milliseconds
		    Long alarmTime = (currentTimeNum + 259200000L);

		  // Get the AlarmManager Service 
		  AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE); 
		  // Create an Intent to broadcast to the AlertReceiver 
		  Intent mNotificationReceiverIntent = new Intent(Main.this, 
		      AlertReceiver.class); 
		  // Create an PendingIntent that holds the NotificationReceiverIntent 
		  PendingIntent mNotificationReceiverPendingIntent = PendingIntent 
		      .getBroadcast(Main.this, 1, mNotificationReceiverIntent, 
		          PendingIntent.FLAG_UPDATE_CURRENT);  
		  // Set single alarm
		  mAlarmManager.set(AlarmManager.RTC_WAKEUP,alarmTime, mNotificationReceiverPendingIntent);
		      } 
	

}
