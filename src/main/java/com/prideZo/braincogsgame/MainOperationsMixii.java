/*
 * Shows a menu of twenty stages, each with its best score and up to three coloured stars, read
 * from per-stage SharedPreferences files, and launches the stage the user taps. onCreate binds the
 * views, sets the font and attaches the click listeners, then loads progress in stage order,
 * because stage N unlocks only when stage N-1 has nonzero stored points. Locked stages show a lock
 * icon in the middle star slot and ignore taps. A tap on an unlocked stage plays a click if sound
 * is on, picks the target activity from the purchase flag and a rotating index kept in the
 * "WhichAd" preferences, passes difficulty, operation and stage name as extras, finishes this
 * screen and starts the game. Back finishes this screen and returns to MainOperations with a slide
 * animation.
 */
package com.prideZo.braincogsgame;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The Class MainOperationsMixii.
 */
public class MainOperationsMixii extends Activity{


	/** The title view. */
	TextView titleView;

	/** The stage label1. */
	TextView stageLabel1;

	/** The stage label2. */
	TextView stageLabel2;

	/** The stage label3. */
	TextView stageLabel3;

	/** The stage label4. */
	TextView stageLabel4;

	/** The stage label5. */
	TextView stageLabel5;

	/** The stage label6. */
	TextView stageLabel6;

	/** The stage label7. */
	TextView stageLabel7;

	/** The stage label8. */
	TextView stageLabel8;

	/** The stage label9. */
	TextView stageLabel9;

	/** The stage label10. */
	TextView stageLabel10;

	/** The stage label11. */
	TextView stageLabel11;

	/** The stage label12. */
	TextView stageLabel12;

	/** The stage label13. */
	TextView stageLabel13;

	/** The stage label14. */
	TextView stageLabel14;

	/** The stage label15. */
	TextView stageLabel15;
	/** The stage label16. */
	TextView stageLabel16;

	/** The stage label17. */
	TextView stageLabel17;

	/** The stage label18. */
	TextView stageLabel18;

	/** The stage label19. */
	TextView stageLabel19;

	/** The stage label20. */
	TextView stageLabel20;


	/**
	 * Twenty score labels, one per stage. refreshStageNDisplay fills each with points plus time
	 * bonus, and loadStageNProgress blanks it when the stage is locked.
	 */
	TextView pointLabel1;
	TextView pointLabel2;
	TextView pointLabel3;
	TextView pointLabel4;
	TextView pointLabel5;
	TextView pointLabel6;
	TextView pointLabel7;
	TextView pointLabel8;
	TextView pointLabel9;
	TextView pointLabel10;
	TextView pointLabel11;
	TextView pointLabel12;
	TextView pointLabel13;
	TextView pointLabel14;
	TextView pointLabel15;
	TextView pointLabel16;
	TextView pointLabel17;
	TextView pointLabel18;
	TextView pointLabel19;
	TextView pointLabel20;

	/**
	 * Three star images per stage. The refresh methods grey out the slots beyond the stored star
	 * count. For a locked stage, slots 1 and 3 are hidden and slot 2 shows the lock drawable.
	 */
	ImageView starStage1Slot1;
	ImageView starStage1Slot2;
	ImageView starStage1Slot3;

	ImageView starStage2Slot1;
	ImageView starStage2Slot2;
	ImageView starStage2Slot3;


	ImageView starStage3Slot1;
	ImageView starStage3Slot2;
	ImageView starStage3Slot3;

	ImageView starStage4Slot1;
	ImageView starStage4Slot2;
	ImageView starStage4Slot3;


	ImageView starStage5Slot1;
	ImageView starStage5Slot2;
	ImageView starStage5Slot3;


	ImageView starStage6Slot1;
	ImageView starStage6Slot2;
	ImageView starStage6Slot3;


	ImageView starStage7Slot1;
	ImageView starStage7Slot2;
	ImageView starStage7Slot3;


	ImageView starStage8Slot1;
	ImageView starStage8Slot2;
	ImageView starStage8Slot3;


	ImageView starStage9Slot1;
	ImageView starStage9Slot2;
	ImageView starStage9Slot3;


	ImageView starStage10Slot1;
	ImageView starStage10Slot2;
	ImageView starStage10Slot3;


	ImageView starStage11Slot1;
	ImageView starStage11Slot2;
	ImageView starStage11Slot3;


	ImageView starStage12Slot1;
	ImageView starStage12Slot2;
	ImageView starStage12Slot3;


	ImageView starStage13Slot1;
	ImageView starStage13Slot2;
	ImageView starStage13Slot3;


	ImageView starStage14Slot1;
	ImageView starStage14Slot2;
	ImageView starStage14Slot3;


	ImageView starStage15Slot1;
	ImageView starStage15Slot2;
	ImageView starStage15Slot3;

	ImageView starStage16Slot1;
	ImageView starStage16Slot2;
	ImageView starStage16Slot3;


	ImageView starStage17Slot1;
	ImageView starStage17Slot2;
	ImageView starStage17Slot3;


	ImageView starStage18Slot1;
	ImageView starStage18Slot2;
	ImageView starStage18Slot3;


	ImageView starStage19Slot1;
	ImageView starStage19Slot2;
	ImageView starStage19Slot3;


	ImageView starStage20Slot1;
	ImageView starStage20Slot2;
	ImageView starStage20Slot3;


	/**
	 * Tappable rows for the twenty stages. setStageClickListeners wires each one to launchStage
	 * with that stage's difficulty and preference file name.
	 */
	LinearLayout stageButton1;
	LinearLayout stageButton2;
	LinearLayout stageButton3;
	LinearLayout stageButton4;
	LinearLayout stageButton5;
	LinearLayout stageButton6;
	LinearLayout stageButton7;
	LinearLayout stageButton8;
	LinearLayout stageButton9;
	LinearLayout stageButton10;
	LinearLayout stageButton11;
	LinearLayout stageButton12;
	LinearLayout stageButton13;
	LinearLayout stageButton14;
	LinearLayout stageButton15;
	LinearLayout stageButton16;
	LinearLayout stageButton17;
	LinearLayout stageButton18;
	LinearLayout stageButton19;
	LinearLayout stageButton20;

	/** The points stage1. */
	int pointsStage1;
	/** The time bonus stage1. */
	int timeBonusStage1;
	/** The stars stage1. */
	int starsStage1;

	/**
	 * Each stage keeps the same triple as stage 1: points, time bonus and stars. They are loaded
	 * from the preferences file "MixiiStageN", with 0 as the default for any missing key.
	 */
	int pointsStage2;
	int timeBonusStage2;
	int starsStage2;

	int pointsStage3;
	int timeBonusStage3;
	int starsStage3;

	int pointsStage4;
	int timeBonusStage4;
	int starsStage4;

	int pointsStage5;
	int timeBonusStage5;
	int starsStage5;

	int pointsStage6;
	int timeBonusStage6;
	int starsStage6;


	int pointsStage7;
	int timeBonusStage7;
	int starsStage7;


	int pointsStage8;
	int timeBonusStage8;
	int starsStage8;

	int pointsStage9;
	int timeBonusStage9;
	int starsStage9;


	int pointsStage10;
	int timeBonusStage10;
	int starsStage10;

	int pointsStage11;
	int timeBonusStage11;
	int starsStage11;

	int pointsStage12;
	int timeBonusStage12;
	int starsStage12;


	int pointsStage13;
	int timeBonusStage13;
	int starsStage13;


	int pointsStage14;
	int timeBonusStage14;
	int starsStage14;


	int pointsStage15;
	int timeBonusStage15;
	int starsStage15;

	int pointsStage16;
	int timeBonusStage16;
	int starsStage16;

	int pointsStage17;
	int timeBonusStage17;
	int starsStage17;

	int pointsStage18;
	int timeBonusStage18;
	int starsStage18;


	int pointsStage19;
	int timeBonusStage19;
	int starsStage19;

	int pointsStage20;
	int timeBonusStage20;
	int starsStage20;



	/** The next intent. */
	Intent nextIntent;

	/** The stage unlocked2. */
	boolean stageUnlocked2;
	/**
	 * Unlock flags for stages 2 to 20; stage 1 has none because its button never checks one. They
	 * start false, loadStageNProgress only ever sets them to true, and the click listeners read
	 * them to decide whether a tap launches the stage.
	 */
	boolean stageUnlocked3;
	boolean stageUnlocked4;
	boolean stageUnlocked5;
	boolean stageUnlocked6;
	boolean stageUnlocked7;
	boolean stageUnlocked8;
	boolean stageUnlocked9;
	boolean stageUnlocked10;
	boolean stageUnlocked11;
	boolean stageUnlocked12;
	boolean stageUnlocked13;
	boolean stageUnlocked14;
	boolean stageUnlocked15;
	boolean stageUnlocked16;
	boolean stageUnlocked17;
	boolean stageUnlocked18;
	boolean stageUnlocked19;
	boolean stageUnlocked20;

	/** The sound enabled. */
	boolean soundEnabled;

	/** The sound pool. */
	private SoundPool soundPool; 

	/** The click sound id. */
	private int clickSoundId;

	/**
	 * Selects one of three game activity variants. It is read from the "WhichAd" preferences
	 * before each launch and written back after it. Values 0, 1 and 2 each map to one class in
	 * launchStage.
	 */
	int adNetworkIndex;

	/**
	 * Loaded once in onCreate from the "Purchase" preferences. When true, launchStage starts
	 * MathMixii directly instead of one of the three variants chosen by adNetworkIndex.
	 */
	boolean purchased;


	/**
	 * Instantiates a new main operations mixii.
	 */
	public MainOperationsMixii()
	{
		// These defaults hold only until onCreate. initViews overwrites soundEnabled from
		// preferences, loadPurchaseFlag overwrites purchased, and adNetworkIndex is reloaded
		// before each launch.
		soundEnabled=true;
		adNetworkIndex=0;
		purchased=false;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	//initializing
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be inflated before initViews, since findViewById can only find views
		// that are already in the content view.
		setContentView(R.layout.mixii);
		super.onCreate(savedInstanceState);
		// Order matters here. Views must be bound before the font, listeners and progress display
		// touch them, and the progress loaders set the unlock flags that the listeners test on
		// each tap.
		initViews();
		applyTypeface();
		setStageClickListeners();
		loadAllStageProgress();
		// purchased is read only here, so a purchase recorded while this screen is open takes
		// effect the next time the screen is created.
		loadPurchaseFlag();
	}

	/**
	 * Inits the views.
	 */
	private void initViews() {
		// Each resource id maps to exactly one field. A missing id in R.layout.mixii would leave
		// the field null, and the failure would surface later in applyTypeface or the loaders.
		titleView=(TextView)findViewById(R.id.MixiiTitle);
		stageLabel1=(TextView)findViewById(R.id.MixiiStage1);
		stageLabel2=(TextView)findViewById(R.id.MixiiStage2);
		stageLabel3=(TextView)findViewById(R.id.MixiiStage3);
		stageLabel4=(TextView)findViewById(R.id.MixiiStage4);
		stageLabel5=(TextView)findViewById(R.id.MixiiStage5);
		stageLabel6=(TextView)findViewById(R.id.MixiiStage6);
		stageLabel7=(TextView)findViewById(R.id.MixiiStage7);
		stageLabel8=(TextView)findViewById(R.id.MixiiStage8);
		stageLabel9=(TextView)findViewById(R.id.MixiiStage9);
		stageLabel10=(TextView)findViewById(R.id.MixiiStage10);
		stageLabel11=(TextView)findViewById(R.id.MixiiStage11);
		stageLabel12=(TextView)findViewById(R.id.MixiiStage12);
		stageLabel13=(TextView)findViewById(R.id.MixiiStage13);
		stageLabel14=(TextView)findViewById(R.id.MixiiStage14);
		stageLabel15=(TextView)findViewById(R.id.MixiiStage15);
		stageLabel16=(TextView)findViewById(R.id.MixiiStage16);
		stageLabel17=(TextView)findViewById(R.id.MixiiStage17);
		stageLabel18=(TextView)findViewById(R.id.MixiiStage18);
		stageLabel19=(TextView)findViewById(R.id.MixiiStage19);
		stageLabel20=(TextView)findViewById(R.id.MixiiStage20);




		// Point labels are bound separately from the stage name labels. The stage labels only
		// receive the font, while the point labels are rewritten by the loaders and refresh
		// methods.
		pointLabel1=(TextView)findViewById(R.id.MixiiPoint1);
		pointLabel2=(TextView)findViewById(R.id.MixiiPoint2);
		pointLabel3=(TextView)findViewById(R.id.MixiiPoint3);
		pointLabel4=(TextView)findViewById(R.id.MixiiPoint4);
		pointLabel5=(TextView)findViewById(R.id.MixiiPoint5);
		pointLabel6=(TextView)findViewById(R.id.MixiiPoint6);
		pointLabel7=(TextView)findViewById(R.id.MixiiPoint7);
		pointLabel8=(TextView)findViewById(R.id.MixiiPoint8);
		pointLabel9=(TextView)findViewById(R.id.MixiiPoint9);
		pointLabel10=(TextView)findViewById(R.id.MixiiPoint10);
		pointLabel11=(TextView)findViewById(R.id.MixiiPoint11);
		pointLabel12=(TextView)findViewById(R.id.MixiiPoint12);
		pointLabel13=(TextView)findViewById(R.id.MixiiPoint13);
		pointLabel14=(TextView)findViewById(R.id.MixiiPoint14);
		pointLabel15=(TextView)findViewById(R.id.MixiiPoint15);
		pointLabel16=(TextView)findViewById(R.id.MixiiPoint16);
		pointLabel17=(TextView)findViewById(R.id.MixiiPoint17);
		pointLabel18=(TextView)findViewById(R.id.MixiiPoint18);
		pointLabel19=(TextView)findViewById(R.id.MixiiPoint19);
		pointLabel20=(TextView)findViewById(R.id.MixiiPoint20);




		// Stage 1 uses star ids ending in 1, 2 and 3. Stages 2 to 20 append the slot digit to the
		// stage number, so stage 12 slot 3 is MixiiStar123.
		starStage1Slot1=(ImageView)findViewById(R.id.MixiiStar1);
		starStage1Slot2=(ImageView)findViewById(R.id.MixiiStar2);
		starStage1Slot3=(ImageView)findViewById(R.id.MixiiStar3);

		starStage2Slot1=(ImageView)findViewById(R.id.MixiiStar21);
		starStage2Slot2=(ImageView)findViewById(R.id.MixiiStar22);
		starStage2Slot3=(ImageView)findViewById(R.id.MixiiStar23);

		starStage3Slot1=(ImageView)findViewById(R.id.MixiiStar31);
		starStage3Slot2=(ImageView)findViewById(R.id.MixiiStar32);
		starStage3Slot3=(ImageView)findViewById(R.id.MixiiStar33);

		starStage4Slot1=(ImageView)findViewById(R.id.MixiiStar41);
		starStage4Slot2=(ImageView)findViewById(R.id.MixiiStar42);
		starStage4Slot3=(ImageView)findViewById(R.id.MixiiStar43);

		starStage5Slot1=(ImageView)findViewById(R.id.MixiiStar51);
		starStage5Slot2=(ImageView)findViewById(R.id.MixiiStar52);
		starStage5Slot3=(ImageView)findViewById(R.id.MixiiStar53);

		starStage6Slot1=(ImageView)findViewById(R.id.MixiiStar61);
		starStage6Slot2=(ImageView)findViewById(R.id.MixiiStar62);
		starStage6Slot3=(ImageView)findViewById(R.id.MixiiStar63);

		starStage7Slot1=(ImageView)findViewById(R.id.MixiiStar71);
		starStage7Slot2=(ImageView)findViewById(R.id.MixiiStar72);
		starStage7Slot3=(ImageView)findViewById(R.id.MixiiStar73);

		starStage8Slot1=(ImageView)findViewById(R.id.MixiiStar81);
		starStage8Slot2=(ImageView)findViewById(R.id.MixiiStar82);
		starStage8Slot3=(ImageView)findViewById(R.id.MixiiStar83);

		starStage9Slot1=(ImageView)findViewById(R.id.MixiiStar91);
		starStage9Slot2=(ImageView)findViewById(R.id.MixiiStar92);
		starStage9Slot3=(ImageView)findViewById(R.id.MixiiStar93);

		starStage10Slot1=(ImageView)findViewById(R.id.MixiiStar101);
		starStage10Slot2=(ImageView)findViewById(R.id.MixiiStar102);
		starStage10Slot3=(ImageView)findViewById(R.id.MixiiStar103);

		starStage11Slot1=(ImageView)findViewById(R.id.MixiiStar111);
		starStage11Slot2=(ImageView)findViewById(R.id.MixiiStar112);
		starStage11Slot3=(ImageView)findViewById(R.id.MixiiStar113);

		starStage12Slot1=(ImageView)findViewById(R.id.MixiiStar121);
		starStage12Slot2=(ImageView)findViewById(R.id.MixiiStar122);
		starStage12Slot3=(ImageView)findViewById(R.id.MixiiStar123);

		starStage13Slot1=(ImageView)findViewById(R.id.MixiiStar131);
		starStage13Slot2=(ImageView)findViewById(R.id.MixiiStar132);
		starStage13Slot3=(ImageView)findViewById(R.id.MixiiStar133);

		starStage14Slot1=(ImageView)findViewById(R.id.MixiiStar141);
		starStage14Slot2=(ImageView)findViewById(R.id.MixiiStar142);
		starStage14Slot3=(ImageView)findViewById(R.id.MixiiStar143);

		starStage15Slot1=(ImageView)findViewById(R.id.MixiiStar151);
		starStage15Slot2=(ImageView)findViewById(R.id.MixiiStar152);
		starStage15Slot3=(ImageView)findViewById(R.id.MixiiStar153);

		starStage16Slot1=(ImageView)findViewById(R.id.MixiiStar161);
		starStage16Slot2=(ImageView)findViewById(R.id.MixiiStar162);
		starStage16Slot3=(ImageView)findViewById(R.id.MixiiStar163);

		starStage17Slot1=(ImageView)findViewById(R.id.MixiiStar171);
		starStage17Slot2=(ImageView)findViewById(R.id.MixiiStar172);
		starStage17Slot3=(ImageView)findViewById(R.id.MixiiStar173);

		starStage18Slot1=(ImageView)findViewById(R.id.MixiiStar181);
		starStage18Slot2=(ImageView)findViewById(R.id.MixiiStar182);
		starStage18Slot3=(ImageView)findViewById(R.id.MixiiStar183);

		starStage19Slot1=(ImageView)findViewById(R.id.MixiiStar191);
		starStage19Slot2=(ImageView)findViewById(R.id.MixiiStar192);
		starStage19Slot3=(ImageView)findViewById(R.id.MixiiStar193);

		starStage20Slot1=(ImageView)findViewById(R.id.MixiiStar201);
		starStage20Slot2=(ImageView)findViewById(R.id.MixiiStar202);
		starStage20Slot3=(ImageView)findViewById(R.id.MixiiStar203);

		// These rows, not the text labels, receive the click listeners, so a tap anywhere in a
		// stage's row counts.
		stageButton1=(LinearLayout)findViewById(R.id.MixiiButton1);
		stageButton2=(LinearLayout)findViewById(R.id.MixiiButton2);
		stageButton3=(LinearLayout)findViewById(R.id.MixiiButton3);
		stageButton4=(LinearLayout)findViewById(R.id.MixiiButton4);
		stageButton5=(LinearLayout)findViewById(R.id.MixiiButton5);
		stageButton6=(LinearLayout)findViewById(R.id.MixiiButton6);
		stageButton7=(LinearLayout)findViewById(R.id.MixiiButton7);
		stageButton8=(LinearLayout)findViewById(R.id.MixiiButton8);
		stageButton9=(LinearLayout)findViewById(R.id.MixiiButton9);
		stageButton10=(LinearLayout)findViewById(R.id.MixiiButton10);
		stageButton11=(LinearLayout)findViewById(R.id.MixiiButton11);
		stageButton12=(LinearLayout)findViewById(R.id.MixiiButton12);
		stageButton13=(LinearLayout)findViewById(R.id.MixiiButton13);
		stageButton14=(LinearLayout)findViewById(R.id.MixiiButton14);
		stageButton15=(LinearLayout)findViewById(R.id.MixiiButton15);
		stageButton16=(LinearLayout)findViewById(R.id.MixiiButton16);
		stageButton17=(LinearLayout)findViewById(R.id.MixiiButton17);
		stageButton18=(LinearLayout)findViewById(R.id.MixiiButton18);
		stageButton19=(LinearLayout)findViewById(R.id.MixiiButton19);
		stageButton20=(LinearLayout)findViewById(R.id.MixiiButton20);

		// The sound preference is read before the pool is built, so playClickSound already knows
		// whether to play on the first tap.
		loadSoundSetting();
		// Routes the hardware volume keys to the music stream, which is the same stream the click
		// sound plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Creates a pool of up to 10 simultaneous streams on the music stream; the final 0 is the
		// source quality argument.
		soundPool=new SoundPool(10,AudioManager.STREAM_MUSIC,0);
		// Loading is asynchronous. The returned id is kept in clickSoundId and passed to play on
		// every click.
		clickSoundId=soundPool.load(this, R.raw.softclick, 1);

	}


	/**
	 * Load sound setting.
	 */
	private void loadSoundSetting() {
		// Mode 0 is MODE_PRIVATE. The key "Sound" defaults to true, so sound stays on until some
		// setting stores false.
		SharedPreferences soundPref = getSharedPreferences("SoundStatus",0);
		soundEnabled = soundPref.getBoolean("Sound", true);
	}

	/**
	 * Load all stage progress.
	 */
	private void loadAllStageProgress()
	{
		// Stage 1 has no unlock check, so its display is refreshed directly here rather than from
		// inside its loader.
		loadStage1Progress();
		refreshStage1Display();
		// These calls must run in ascending order. Each loadStageNProgress tests pointsStage(N-1),
		// which is filled only after the previous loader has run. Reordering would test a field
		// still at 0, and the stage would show as locked.
		loadStage2Progress();
		loadStage3Progress();
		loadStage4Progress();
		loadStage5Progress();
		loadStage6Progress();
		loadStage7Progress();
		loadStage8Progress();
		loadStage9Progress();
		loadStage10Progress();
		loadStage11Progress();
		loadStage12Progress();
		loadStage13Progress();
		loadStage14Progress();
		loadStage15Progress();
		loadStage16Progress();
		loadStage17Progress();
		loadStage18Progress();
		loadStage19Progress();
		loadStage20Progress();
	}


	/**
	 * Load stage1 progress.
	 */
	private void loadStage1Progress() {
		// Loads stage 1's three values without touching any view; refreshStage1Display shows them
		// afterwards.
		SharedPreferences stage1Pref = getSharedPreferences("MixiiStage1",0);
		// A missing key yields 0, so a stage never played reads as zero points, zero bonus and
		// zero stars.
		pointsStage1=stage1Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage1=stage1Pref.getInt("TimeBonus", 0);
		starsStage1=stage1Pref.getInt("CurrentStar", 0);
	}


	/**
	 * Load stage2 progress.
	 */
	private void loadStage2Progress() {
		// The preference file name matches the stageName that the stage 2 button passes to
		// launchStage.
		SharedPreferences stage2Pref = getSharedPreferences("MixiiStage2",0);
		pointsStage2=stage2Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage2=stage2Pref.getInt("TimeBonus", 0);
		starsStage2=stage2Pref.getInt("CurrentStar", 0);

		// Unlocking depends only on the previous stage's stored points, not on whether that stage
		// was itself unlocked. For example, if MixiiStage1 holds 500 points, stage 2 unlocks even
		// if stage 2 has never been played.
		if(pointsStage1!=0)
		{stageUnlocked2=true;}

		// The flag is tested after the assignment above, so one nonzero score is enough both for
		// the display here and for the tap check in the stage 2 listener.
		if(!stageUnlocked2)
		{
			// The locked look hides the outer slots, replaces the middle slot with the lock
			// drawable and clears the score text. The star count just loaded stays in its field
			// but is not shown.
			starStage2Slot1.setVisibility(View.INVISIBLE);
			starStage2Slot2.setImageResource(R.drawable.lock);
			starStage2Slot3.setVisibility(View.INVISIBLE);
			pointLabel2.setText("");
		}
		else
		{
			// Unlocked stages show their score and stars through the refresh method.
			refreshStage2Display();
		}
	}


	/**
	 * Load stage3 progress.
	 */
	private void loadStage3Progress() {
		SharedPreferences stage3Pref = getSharedPreferences("MixiiStage3",0);
		pointsStage3=stage3Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage3=stage3Pref.getInt("TimeBonus", 0);
		starsStage3=stage3Pref.getInt("CurrentStar", 0);

		// Same rule, one step along: a nonzero score stored for stage 2 unlocks stage 3. Traced:
		// with stage 1 at 800 and stage 2 at 0, stage 2 shows unlocked with an empty score and
		// three grey stars, while stage 3 shows the lock.
		if(pointsStage2!=0)
		{stageUnlocked3=true;}

		if(!stageUnlocked3)
		{

			starStage3Slot1.setVisibility(View.INVISIBLE);
			starStage3Slot2.setImageResource(R.drawable.lock);
			starStage3Slot3.setVisibility(View.INVISIBLE);
			pointLabel3.setText("");
		}

		else
		{
			refreshStage3Display();
		}
	}
	


	/**
	 * Load stage4 progress.
	 */
	private void loadStage4Progress() {
		SharedPreferences stage4Pref = getSharedPreferences("MixiiStage4",0);
		pointsStage4=stage4Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage4=stage4Pref.getInt("TimeBonus", 0);
		starsStage4=stage4Pref.getInt("CurrentStar", 0);

		// Stage 4 opens as soon as stage 3 has any nonzero stored score.
		if(pointsStage3!=0)
		{stageUnlocked4=true;}

		if(!stageUnlocked4)
		{

			starStage4Slot1.setVisibility(View.INVISIBLE);
			starStage4Slot2.setImageResource(R.drawable.lock);
			starStage4Slot3.setVisibility(View.INVISIBLE);
			pointLabel4.setText("");
		}

		else
		{
			refreshStage4Display();
		}
	}


	/**
	 * Load stage5 progress.
	 */
	private void loadStage5Progress() {
		SharedPreferences stage5Pref = getSharedPreferences("MixiiStage5",0);
		pointsStage5=stage5Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage5=stage5Pref.getInt("TimeBonus", 0);
		starsStage5=stage5Pref.getInt("CurrentStar", 0);

		// pointsStage4 has already been filled by loadStage4Progress, which loadAllStageProgress
		// calls just before this method.
		if(pointsStage4!=0)
		{stageUnlocked5=true;}

		if(!stageUnlocked5)
		{

			starStage5Slot1.setVisibility(View.INVISIBLE);
			starStage5Slot2.setImageResource(R.drawable.lock);
			starStage5Slot3.setVisibility(View.INVISIBLE);
			pointLabel5.setText("");
		}

		else
		{
			refreshStage5Display();
		}
	}


	/**
	 * Load stage6 progress.
	 */
	private void loadStage6Progress() {
		SharedPreferences stage6Pref = getSharedPreferences("MixiiStage6",0);
		pointsStage6=stage6Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage6=stage6Pref.getInt("TimeBonus", 0);
		starsStage6=stage6Pref.getInt("CurrentStar", 0);

		// Negative stored points also count as nonzero here and unlock stage 6.
		// refreshStage5Display, by contrast, shows an empty score for them because it tests points
		// > 0.
		if(pointsStage5!=0)
		{stageUnlocked6=true;}

		if(!stageUnlocked6)
		{

			starStage6Slot1.setVisibility(View.INVISIBLE);
			starStage6Slot2.setImageResource(R.drawable.lock);
			starStage6Slot3.setVisibility(View.INVISIBLE);
			pointLabel6.setText("");
		}

		else
		{
			refreshStage6Display();
		}
	}

	/**
	 * Load stage7 progress.
	 */
	private void loadStage7Progress() {
		SharedPreferences stage7Pref = getSharedPreferences("MixiiStage7",0);
		pointsStage7=stage7Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage7=stage7Pref.getInt("TimeBonus", 0);
		starsStage7=stage7Pref.getInt("CurrentStar", 0);

		// Stage 7 depends only on stage 6's stored score.
		if(pointsStage6!=0)
		{stageUnlocked7=true;}

		if(!stageUnlocked7)
		{

			starStage7Slot1.setVisibility(View.INVISIBLE);
			starStage7Slot2.setImageResource(R.drawable.lock);
			starStage7Slot3.setVisibility(View.INVISIBLE);
			pointLabel7.setText("");
		}

		else
		{
			refreshStage7Display();
		}
	}


	/**
	 * Load stage8 progress.
	 */
	private void loadStage8Progress() {
		SharedPreferences stage8Pref = getSharedPreferences("MixiiStage8",0);
		pointsStage8=stage8Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage8=stage8Pref.getInt("TimeBonus", 0);
		starsStage8=stage8Pref.getInt("CurrentStar", 0);

		// Same chain rule for stage 8.
		if(pointsStage7!=0)
		{stageUnlocked8=true;}

		if(!stageUnlocked8)
		{

			starStage8Slot1.setVisibility(View.INVISIBLE);
			starStage8Slot2.setImageResource(R.drawable.lock);
			starStage8Slot3.setVisibility(View.INVISIBLE);
			pointLabel8.setText("");
		}

		else
		{
			refreshStage8Display();
		}

	}


	/**
	 * Load stage9 progress.
	 */
	private void loadStage9Progress() {
		SharedPreferences stage9Pref = getSharedPreferences("MixiiStage9",0);
		pointsStage9=stage9Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage9=stage9Pref.getInt("TimeBonus", 0);
		starsStage9=stage9Pref.getInt("CurrentStar", 0);

		// Stage 9 checks stage 8's points, loaded one call earlier.
		if(pointsStage8!=0)
		{stageUnlocked9=true;}

		if(!stageUnlocked9)
		{

			starStage9Slot1.setVisibility(View.INVISIBLE);
			starStage9Slot2.setImageResource(R.drawable.lock);
			starStage9Slot3.setVisibility(View.INVISIBLE);
			pointLabel9.setText("");
		}

		else
		{
			refreshStage9Display();
		}
	}


	/**
	 * Load stage10 progress.
	 */
	private void loadStage10Progress() {
		SharedPreferences stage10Pref = getSharedPreferences("MixiiStage10",0);
		pointsStage10=stage10Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage10=stage10Pref.getInt("TimeBonus", 0);
		starsStage10=stage10Pref.getInt("CurrentStar", 0);

		// Stage 10 depends on stage 9's stored score.
		if(pointsStage9!=0)
		{stageUnlocked10=true;}

		if(!stageUnlocked10)
		{

			starStage10Slot1.setVisibility(View.INVISIBLE);
			starStage10Slot2.setImageResource(R.drawable.lock);
			starStage10Slot3.setVisibility(View.INVISIBLE);
			pointLabel10.setText("");
		}

		else
		{
			refreshStage10Display();
		}
	}

	/**
	 * Load stage11 progress.
	 */
	private void loadStage11Progress() {
		SharedPreferences stage11Pref = getSharedPreferences("MixiiStage11",0);
		pointsStage11=stage11Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage11=stage11Pref.getInt("TimeBonus", 0);
		starsStage11=stage11Pref.getInt("CurrentStar", 0);

		if(pointsStage10!=0)
		{stageUnlocked11=true;}

		if(!stageUnlocked11)
		{

			starStage11Slot1.setVisibility(View.INVISIBLE);
			starStage11Slot2.setImageResource(R.drawable.lock);
			starStage11Slot3.setVisibility(View.INVISIBLE);
			pointLabel11.setText("");
		}

		else
		{
			refreshStage11Display();
		}
	}


	/**
	 * Load stage12 progress.
	 */
	private void loadStage12Progress() {
		SharedPreferences stage12Pref = getSharedPreferences("MixiiStage12",0);
		pointsStage12=stage12Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage12=stage12Pref.getInt("TimeBonus", 0);
		starsStage12=stage12Pref.getInt("CurrentStar", 0);

		if(pointsStage11!=0)
		{stageUnlocked12=true;}

		if(!stageUnlocked12)
		{

			starStage12Slot1.setVisibility(View.INVISIBLE);
			starStage12Slot2.setImageResource(R.drawable.lock);
			starStage12Slot3.setVisibility(View.INVISIBLE);
			pointLabel12.setText("");
		}

		else
		{
			refreshStage12Display();
		}
	}


	/**
	 * Load stage13 progress.
	 */
	private void loadStage13Progress() {
		SharedPreferences stage13Pref = getSharedPreferences("MixiiStage13",0);
		pointsStage13=stage13Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage13=stage13Pref.getInt("TimeBonus", 0);
		starsStage13=stage13Pref.getInt("CurrentStar", 0);

		if(pointsStage12!=0)
		{stageUnlocked13=true;}

		if(!stageUnlocked13)
		{

			starStage13Slot1.setVisibility(View.INVISIBLE);
			starStage13Slot2.setImageResource(R.drawable.lock);
			starStage13Slot3.setVisibility(View.INVISIBLE);
			pointLabel13.setText("");
		}

		else
		{
			refreshStage13Display();
		}
	}


	/**
	 * Load stage14 progress.
	 */
	private void loadStage14Progress() {
		SharedPreferences stage14Pref = getSharedPreferences("MixiiStage14",0);
		pointsStage14=stage14Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage14=stage14Pref.getInt("TimeBonus", 0);
		starsStage14=stage14Pref.getInt("CurrentStar", 0);

		if(pointsStage13!=0)
		{stageUnlocked14=true;}

		if(!stageUnlocked14)
		{

			starStage14Slot1.setVisibility(View.INVISIBLE);
			starStage14Slot2.setImageResource(R.drawable.lock);
			starStage14Slot3.setVisibility(View.INVISIBLE);
			pointLabel14.setText("");
		}

		else
		{
			refreshStage14Display();
		}
	}


	/**
	 * Load stage15 progress.
	 */
	private void loadStage15Progress() {
		SharedPreferences stage15Pref = getSharedPreferences("MixiiStage15",0);
		pointsStage15=stage15Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage15=stage15Pref.getInt("TimeBonus", 0);
		starsStage15=stage15Pref.getInt("CurrentStar", 0);

		if(pointsStage14!=0)
		{stageUnlocked15=true;}

		if(!stageUnlocked15)
		{

			starStage15Slot1.setVisibility(View.INVISIBLE);
			starStage15Slot2.setImageResource(R.drawable.lock);
			starStage15Slot3.setVisibility(View.INVISIBLE);
			pointLabel15.setText("");
		}

		else
		{
			refreshStage15Display();
		}
	}



	/**
	 * Load stage16 progress.
	 */
	private void loadStage16Progress() {
		SharedPreferences stage16Pref = getSharedPreferences("MixiiStage16",0);
		pointsStage16=stage16Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage16=stage16Pref.getInt("TimeBonus", 0);
		starsStage16=stage16Pref.getInt("CurrentStar", 0);

		if(pointsStage15!=0)
		{stageUnlocked16=true;}

		if(!stageUnlocked16)
		{

			starStage16Slot1.setVisibility(View.INVISIBLE);
			starStage16Slot2.setImageResource(R.drawable.lock);
			starStage16Slot3.setVisibility(View.INVISIBLE);
			pointLabel16.setText("");
		}

		else
		{
			// Stage 16 unlocks from stage 15's score, the same as the other stages.
			refreshStage16Display();
		}
	}


	/**
	 * Load stage17 progress.
	 */
	private void loadStage17Progress() {
		SharedPreferences stage17Pref = getSharedPreferences("MixiiStage17",0);
		pointsStage17=stage17Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage17=stage17Pref.getInt("TimeBonus", 0);
		starsStage17=stage17Pref.getInt("CurrentStar", 0);

		if(pointsStage16!=0)
		{stageUnlocked17=true;}

		if(!stageUnlocked17)
		{

			starStage17Slot1.setVisibility(View.INVISIBLE);
			starStage17Slot2.setImageResource(R.drawable.lock);
			starStage17Slot3.setVisibility(View.INVISIBLE);
			pointLabel17.setText("");
		}

		else
		{
			refreshStage17Display();
		}
	}


	/**
	 * Load stage18 progress.
	 */
	private void loadStage18Progress() {
		SharedPreferences stage18Pref = getSharedPreferences("MixiiStage18",0);
		pointsStage18=stage18Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage18=stage18Pref.getInt("TimeBonus", 0);
		starsStage18=stage18Pref.getInt("CurrentStar", 0);

		if(pointsStage17!=0)
		{stageUnlocked18=true;}

		if(!stageUnlocked18)
		{

			starStage18Slot1.setVisibility(View.INVISIBLE);
			starStage18Slot2.setImageResource(R.drawable.lock);
			starStage18Slot3.setVisibility(View.INVISIBLE);
			pointLabel18.setText("");
		}

		else
		{
			refreshStage18Display();
		}
	}


	/**
	 * Load stage19 progress.
	 */
	private void loadStage19Progress() {
		SharedPreferences stage19Pref = getSharedPreferences("MixiiStage19",0);
		pointsStage19=stage19Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage19=stage19Pref.getInt("TimeBonus", 0);
		starsStage19=stage19Pref.getInt("CurrentStar", 0);

		if(pointsStage18!=0)
		{stageUnlocked19=true;}

		if(!stageUnlocked19)
		{

			starStage19Slot1.setVisibility(View.INVISIBLE);
			starStage19Slot2.setImageResource(R.drawable.lock);
			starStage19Slot3.setVisibility(View.INVISIBLE);
			pointLabel19.setText("");
		}

		else
		{
			refreshStage19Display();
		}
	}


	/**
	 * Load stage20 progress.
	 */
	private void loadStage20Progress() {
		SharedPreferences stage20Pref = getSharedPreferences("MixiiStage20",0);
		pointsStage20=stage20Pref.getInt("CurrentStagePoint", 0);
		timeBonusStage20=stage20Pref.getInt("TimeBonus", 0);
		starsStage20=stage20Pref.getInt("CurrentStar", 0);

		// Stage 20 is the last link in the chain; its own points are shown but not tested for
		// unlocking any later stage.
		if(pointsStage19!=0)
		{stageUnlocked20=true;}

		if(!stageUnlocked20)
		{

			starStage20Slot1.setVisibility(View.INVISIBLE);
			starStage20Slot2.setImageResource(R.drawable.lock);
			starStage20Slot3.setVisibility(View.INVISIBLE);
			pointLabel20.setText("");
		}

		else
		{
			refreshStage20Display();
		}
	}




	/**
	 * Refresh stage1 display.
	 */
	private void refreshStage1Display()
	{
		// Only a positive score is shown. The label stays blank when points are 0, even if a time
		// bonus is stored.
		if(pointsStage1>0)
		{
			// The total shown is points plus time bonus, with grouping separators. For example,
			// 1200 points and a 350 bonus display as "1,550" in a locale that groups with commas.
			String pointFormat=formatNumber(pointsStage1+timeBonusStage1);
			pointLabel1.setText(pointFormat);
		}
		else
		{
			// Clears any text that the layout may have given the label.
			pointLabel1.setText("");
		}

		// Slots left untouched keep their full colour. A star count of 0 greys all three slots, 1
		// greys slots 2 and 3, 2 greys slot 3, and 3 or any other value greys none.
		if(starsStage1==0)
		{
			desaturateImage(starStage1Slot1);
			desaturateImage(starStage1Slot2);
			desaturateImage(starStage1Slot3);
		}
		else if(starsStage1==1)
		{
			// With one star, only slot 1 stays coloured.
			desaturateImage(starStage1Slot2);
			desaturateImage(starStage1Slot3);
		}

		else if(starsStage1==2)
		{
			// With two stars, slots 1 and 2 stay coloured.
			desaturateImage(starStage1Slot3);
		}
	}


	/**
	 * Refresh stage2 display.
	 */
	private void refreshStage2Display()
	{
		// Called only when stage 2 is unlocked, so the locked layout from the loader never mixes
		// with this one.
		if(pointsStage2>0)
		{
			String pointFormat=formatNumber(pointsStage2+timeBonusStage2);
			pointLabel2.setText(pointFormat);
		}
		else
		{
			pointLabel2.setText("");
		}
		// Desaturation is only added, never removed here; a slot greyed by this call stays grey
		// until the activity is created again.
		if(starsStage2==0)
		{
			desaturateImage(starStage2Slot1);
			desaturateImage(starStage2Slot2);
			desaturateImage(starStage2Slot3);
		}

		else if(starsStage2==1)
		{
			desaturateImage(starStage2Slot2);
			desaturateImage(starStage2Slot3);
		}

		else if(starsStage2==2)
		{
			desaturateImage(starStage2Slot3);
		}
	}


	/**
	 * Refresh stage3 display.
	 */
	private void refreshStage3Display()
	{
		if(pointsStage3>0)
		{
			String pointFormat=formatNumber(pointsStage3+timeBonusStage3);
			pointLabel3.setText(pointFormat);
		}
		else
		{
			pointLabel3.setText("");
		}
		if(starsStage3==0)
		{
			desaturateImage(starStage3Slot1);
			desaturateImage(starStage3Slot2);
			desaturateImage(starStage3Slot3);
		}

		else if(starsStage3==1)
		{
			desaturateImage(starStage3Slot2);
			desaturateImage(starStage3Slot3);
		}

		else if(starsStage3==2)
		{
			desaturateImage(starStage3Slot3);
		}
	}


	/**
	 * Refresh stage4 display.
	 */
	private void refreshStage4Display()
	{
		if(pointsStage4>0)
		{
			String pointFormat=formatNumber(pointsStage4+timeBonusStage4);
			pointLabel4.setText(pointFormat);
		}
		else
		{
			pointLabel4.setText("");
		}
		if(starsStage4==0)
		{
			desaturateImage(starStage4Slot1);
			desaturateImage(starStage4Slot2);
			desaturateImage(starStage4Slot3);
		}

		else if(starsStage4==1)
		{
			desaturateImage(starStage4Slot2);
			desaturateImage(starStage4Slot3);
		}

		else if(starsStage4==2)
		{
			desaturateImage(starStage4Slot3);
		}
	}


	/**
	 * Refresh stage5 display.
	 */
	private void refreshStage5Display()
	{
		if(pointsStage5>0)
		{
			String pointFormat=formatNumber(pointsStage5+timeBonusStage5);
			pointLabel5.setText(pointFormat);
		}
		else
		{
			pointLabel5.setText("");
		}
		if(starsStage5==0)
		{
			desaturateImage(starStage5Slot1);
			desaturateImage(starStage5Slot2);
			desaturateImage(starStage5Slot3);
		}

		else if(starsStage5==1)
		{
			desaturateImage(starStage5Slot2);
			desaturateImage(starStage5Slot3);
		}

		else if(starsStage5==2)
		{
			desaturateImage(starStage5Slot3);
		}
	}


	/**
	 * Refresh stage6 display.
	 */
	private void refreshStage6Display()
	{
		if(pointsStage6>0)
		{
			String pointFormat=formatNumber(pointsStage6+timeBonusStage6);
			pointLabel6.setText(pointFormat);
		}
		else
		{
			pointLabel6.setText("");
		}
		if(starsStage6==0)
		{
			desaturateImage(starStage6Slot1);
			desaturateImage(starStage6Slot2);
			desaturateImage(starStage6Slot3);
		}

		else if(starsStage6==1)
		{
			desaturateImage(starStage6Slot2);
			desaturateImage(starStage6Slot3);
		}

		else if(starsStage6==2)
		{
			desaturateImage(starStage6Slot3);
		}
	}


	/**
	 * Refresh stage7 display.
	 */
	private void refreshStage7Display()
	{
		if(pointsStage7>0)
		{
			// Same display rule as stage 1; only the fields differ.
			String pointFormat=formatNumber(pointsStage7+timeBonusStage7);
			pointLabel7.setText(pointFormat);
		}
		else
		{
			pointLabel7.setText("");
		}
		if(starsStage7==0)
		{
			desaturateImage(starStage7Slot1);
			desaturateImage(starStage7Slot2);
			desaturateImage(starStage7Slot3);
		}

		else if(starsStage7==1)
		{
			desaturateImage(starStage7Slot2);
			desaturateImage(starStage7Slot3);
		}

		else if(starsStage7==2)
		{
			desaturateImage(starStage7Slot3);
		}
	}


	/**
	 * Refresh stage8 display.
	 */
	private void refreshStage8Display()
	{
		if(pointsStage8>0)
		{
			String pointFormat=formatNumber(pointsStage8+timeBonusStage8);
			pointLabel8.setText(pointFormat);
		}
		else
		{
			pointLabel8.setText("");
		}
		if(starsStage8==0)
		{
			desaturateImage(starStage8Slot1);
			desaturateImage(starStage8Slot2);
			desaturateImage(starStage8Slot3);
		}

		else if(starsStage8==1)
		{
			desaturateImage(starStage8Slot2);
			desaturateImage(starStage8Slot3);
		}

		else if(starsStage8==2)
		{
			desaturateImage(starStage8Slot3);
		}
	}


	/**
	 * Refresh stage9 display.
	 */
	private void refreshStage9Display()
	{
		if(pointsStage9>0)
		{
			String pointFormat=formatNumber(pointsStage9+timeBonusStage9);
			pointLabel9.setText(pointFormat);
		}
		else
		{
			pointLabel9.setText("");
		}
		if(starsStage9==0)
		{
			desaturateImage(starStage9Slot1);
			desaturateImage(starStage9Slot2);
			desaturateImage(starStage9Slot3);
		}

		else if(starsStage9==1)
		{
			desaturateImage(starStage9Slot2);
			desaturateImage(starStage9Slot3);
		}

		else if(starsStage9==2)
		{
			desaturateImage(starStage9Slot3);
		}
	}


	/**
	 * Refresh stage10 display.
	 */
	private void refreshStage10Display()
	{
		if(pointsStage10>0)
		{
			String pointFormat=formatNumber(pointsStage10+timeBonusStage10);
			pointLabel10.setText(pointFormat);
		}
		else
		{
			pointLabel10.setText("");
		}
		if(starsStage10==0)
		{
			desaturateImage(starStage10Slot1);
			desaturateImage(starStage10Slot2);
			desaturateImage(starStage10Slot3);
		}

		else if(starsStage10==1)
		{
			desaturateImage(starStage10Slot2);
			desaturateImage(starStage10Slot3);
		}

		else if(starsStage10==2)
		{
			desaturateImage(starStage10Slot3);
		}
	}



	/**
	 * Refresh stage11 display.
	 */
	private void refreshStage11Display()
	{
		if(pointsStage11>0)
		{
			String pointFormat=formatNumber(pointsStage11+timeBonusStage11);
			pointLabel11.setText(pointFormat);
		}
		else
		{
			pointLabel11.setText("");
		}
		if(starsStage11==0)
		{
			desaturateImage(starStage11Slot1);
			desaturateImage(starStage11Slot2);
			desaturateImage(starStage11Slot3);
		}

		else if(starsStage11==1)
		{
			desaturateImage(starStage11Slot2);
			desaturateImage(starStage11Slot3);
		}

		else if(starsStage11==2)
		{
			desaturateImage(starStage11Slot3);
		}
	}


	/**
	 * Refresh stage12 display.
	 */
	private void refreshStage12Display()
	{
		if(pointsStage12>0)
		{
			String pointFormat=formatNumber(pointsStage12+timeBonusStage12);
			pointLabel12.setText(pointFormat);
		}
		else
		{
			pointLabel12.setText("");
		}
		if(starsStage12==0)
		{
			desaturateImage(starStage12Slot1);
			desaturateImage(starStage12Slot2);
			desaturateImage(starStage12Slot3);
		}

		else if(starsStage12==1)
		{
			desaturateImage(starStage12Slot2);
			desaturateImage(starStage12Slot3);
		}

		else if(starsStage12==2)
		{
			desaturateImage(starStage12Slot3);
		}
	}


	/**
	 * Refresh stage13 display.
	 */
	private void refreshStage13Display()
	{
		if(pointsStage13>0)
		{
			String pointFormat=formatNumber(pointsStage13+timeBonusStage13);
			pointLabel13.setText(pointFormat);
		}
		else
		{
			pointLabel13.setText("");
		}
		if(starsStage13==0)
		{
			desaturateImage(starStage13Slot1);
			desaturateImage(starStage13Slot2);
			desaturateImage(starStage13Slot3);
		}

		else if(starsStage13==1)
		{
			desaturateImage(starStage13Slot2);
			desaturateImage(starStage13Slot3);
		}

		else if(starsStage13==2)
		{
			desaturateImage(starStage13Slot3);
		}
	}


	/**
	 * Refresh stage14 display.
	 */
	private void refreshStage14Display()
	{
		if(pointsStage14>0)
		{
			String pointFormat=formatNumber(pointsStage14+timeBonusStage14);
			pointLabel14.setText(pointFormat);
		}
		else
		{
			pointLabel14.setText("");
		}
		if(starsStage14==0)
		{
			desaturateImage(starStage14Slot1);
			desaturateImage(starStage14Slot2);
			desaturateImage(starStage14Slot3);
		}

		else if(starsStage14==1)
		{
			desaturateImage(starStage14Slot2);
			desaturateImage(starStage14Slot3);
		}

		else if(starsStage14==2)
		{
			desaturateImage(starStage14Slot3);
		}
	}


	/**
	 * Refresh stage15 display.
	 */
	private void refreshStage15Display()
	{
		if(pointsStage15>0)
		{
			// For stage 15, as for every stage, the time bonus is added only when the base points
			// are positive.
			String pointFormat=formatNumber(pointsStage15+timeBonusStage15);
			pointLabel15.setText(pointFormat);
		}
		else
		{
			pointLabel15.setText("");
		}
		if(starsStage15==0)
		{
			desaturateImage(starStage15Slot1);
			desaturateImage(starStage15Slot2);
			desaturateImage(starStage15Slot3);
		}

		else if(starsStage15==1)
		{
			desaturateImage(starStage15Slot2);
			desaturateImage(starStage15Slot3);
		}

		else if(starsStage15==2)
		{
			desaturateImage(starStage15Slot3);
		}
	}


	/**
	 * Refresh stage16 display.
	 */
	private void refreshStage16Display()
	{
		if(pointsStage16>0)
		{
			String pointFormat=formatNumber(pointsStage16+timeBonusStage16);
			pointLabel16.setText(pointFormat);
		}
		else
		{
			pointLabel16.setText("");
		}
		if(starsStage16==0)
		{
			desaturateImage(starStage16Slot1);
			desaturateImage(starStage16Slot2);
			desaturateImage(starStage16Slot3);
		}

		else if(starsStage16==1)
		{
			desaturateImage(starStage16Slot2);
			desaturateImage(starStage16Slot3);
		}

		else if(starsStage16==2)
		{
			desaturateImage(starStage16Slot3);
		}
	}


	/**
	 * Refresh stage17 display.
	 */
	private void refreshStage17Display()
	{
		if(pointsStage17>0)
		{
			String pointFormat=formatNumber(pointsStage17+timeBonusStage17);
			pointLabel17.setText(pointFormat);
		}
		else
		{
			pointLabel17.setText("");
		}
		if(starsStage17==0)
		{
			desaturateImage(starStage17Slot1);
			desaturateImage(starStage17Slot2);
			desaturateImage(starStage17Slot3);
		}

		else if(starsStage17==1)
		{
			desaturateImage(starStage17Slot2);
			desaturateImage(starStage17Slot3);
		}

		else if(starsStage17==2)
		{
			desaturateImage(starStage17Slot3);
		}
	}


	/**
	 * Refresh stage18 display.
	 */
	private void refreshStage18Display()
	{
		if(pointsStage18>0)
		{
			String pointFormat=formatNumber(pointsStage18+timeBonusStage18);
			pointLabel18.setText(pointFormat);
		}
		else
		{
			pointLabel18.setText("");
		}
		if(starsStage18==0)
		{
			desaturateImage(starStage18Slot1);
			desaturateImage(starStage18Slot2);
			desaturateImage(starStage18Slot3);
		}

		else if(starsStage18==1)
		{
			desaturateImage(starStage18Slot2);
			desaturateImage(starStage18Slot3);
		}

		else if(starsStage18==2)
		{
			desaturateImage(starStage18Slot3);
		}
	}


	/**
	 * Refresh stage19 display.
	 */
	private void refreshStage19Display()
	{
		if(pointsStage19>0)
		{
			String pointFormat=formatNumber(pointsStage19+timeBonusStage19);
			pointLabel19.setText(pointFormat);
		}
		else
		{
			pointLabel19.setText("");
		}
		if(starsStage19==0)
		{
			desaturateImage(starStage19Slot1);
			desaturateImage(starStage19Slot2);
			desaturateImage(starStage19Slot3);
		}

		else if(starsStage19==1)
		{
			desaturateImage(starStage19Slot2);
			desaturateImage(starStage19Slot3);
		}

		else if(starsStage19==2)
		{
			desaturateImage(starStage19Slot3);
		}
	}


	/**
	 * Refresh stage20 display.
	 */
	private void refreshStage20Display()
	{
		if(pointsStage20>0)
		{
			// The final stage uses the same point-plus-bonus total and star greying as the others.
			String pointFormat=formatNumber(pointsStage20+timeBonusStage20);
			pointLabel20.setText(pointFormat);
		}
		else
		{
			pointLabel20.setText("");
		}
		if(starsStage20==0)
		{
			desaturateImage(starStage20Slot1);
			desaturateImage(starStage20Slot2);
			desaturateImage(starStage20Slot3);
		}

		else if(starsStage20==1)
		{
			desaturateImage(starStage20Slot2);
			desaturateImage(starStage20Slot3);
		}

		else if(starsStage20==2)
		{
			desaturateImage(starStage20Slot3);
		}
	}



	/**
	 * Play click sound.
	 */
	private void playClickSound() {
		// Checks the flag loaded at startup. A change to the sound setting made elsewhere takes
		// effect only the next time this screen is created.
		if(soundEnabled==true)
		{
			AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// Reads the music stream's current volume index at each tap and uses it as both the
			// left and right volume.
			float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Plays with priority 1, no loop (0) and normal playback rate (1f).
			soundPool.play(clickSoundId, streamVolume, streamVolume,1 , 0, 1f);
		}
	}

	/**
	 * Apply typeface.
	 */
	private void applyTypeface() {
		// Loads the font from the app's assets once per creation and shares the same Typeface
		// across the title and all forty stage and point labels.
		Typeface mFont = Typeface.createFromAsset(getAssets(), "sketchblock.ttf");

		titleView.setTypeface(mFont);
		stageLabel1.setTypeface(mFont);
		pointLabel1.setTypeface(mFont);
		stageLabel2.setTypeface(mFont);
		pointLabel2.setTypeface(mFont);
		stageLabel3.setTypeface(mFont);
		pointLabel3.setTypeface(mFont);
		stageLabel4.setTypeface(mFont);
		pointLabel4.setTypeface(mFont);
		stageLabel5.setTypeface(mFont);
		pointLabel5.setTypeface(mFont);
		stageLabel6.setTypeface(mFont);
		pointLabel6.setTypeface(mFont);
		stageLabel7.setTypeface(mFont);
		pointLabel7.setTypeface(mFont);
		stageLabel8.setTypeface(mFont);
		pointLabel8.setTypeface(mFont);
		stageLabel9.setTypeface(mFont);
		pointLabel9.setTypeface(mFont);
		stageLabel10.setTypeface(mFont);
		pointLabel10.setTypeface(mFont);
		stageLabel11.setTypeface(mFont);
		pointLabel11.setTypeface(mFont);
		stageLabel12.setTypeface(mFont);
		pointLabel12.setTypeface(mFont);
		stageLabel13.setTypeface(mFont);
		pointLabel13.setTypeface(mFont);
		stageLabel14.setTypeface(mFont);
		pointLabel14.setTypeface(mFont);
		stageLabel15.setTypeface(mFont);
		pointLabel15.setTypeface(mFont);
		stageLabel16.setTypeface(mFont);
		pointLabel16.setTypeface(mFont);
		stageLabel17.setTypeface(mFont);
		pointLabel17.setTypeface(mFont);
		stageLabel18.setTypeface(mFont);
		pointLabel18.setTypeface(mFont);
		stageLabel19.setTypeface(mFont);
		pointLabel19.setTypeface(mFont);
		stageLabel20.setTypeface(mFont);
		pointLabel20.setTypeface(mFont);
	}


	/**
	 * Sets the stage click listeners.
	 */
	private void setStageClickListeners() {
		// Stage 1 has no unlock flag, so its button always plays the click and launches.
		stageButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playClickSound();
				// Difficulty rises in bands across the twenty buttons: stages 1-2 pass 0, 3-5 pass
				// 1, 6-10 pass 2, 11-15 pass 3 and 16-20 pass 4. The operation value is 6 for
				// every stage.
				launchStage(0,6,"MixiiStage1");

			}
		});





		stageButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on a locked stage does nothing at all, not even the click sound.
				if(stageUnlocked2)
				{
					playClickSound();
					launchStage( 0,6,"MixiiStage2");
				}

			}
		});




		stageButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked3)
				{
					playClickSound();
					// First stage of difficulty band 1.
					launchStage( 1,6,"MixiiStage3");
				}

			}
		});




		stageButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked4)
				{
					playClickSound();
					launchStage( 1,6,"MixiiStage4");
				}

			}
		});



		stageButton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked5)
				{
					playClickSound();
					launchStage( 1,6,"MixiiStage5");
				}

			}
		});




		stageButton6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked6)
				{
					playClickSound();
					// First stage of difficulty band 2.
					launchStage( 2,6,"MixiiStage6");
				}

			}
		});




		stageButton7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked7)
				{
					playClickSound();
					launchStage( 2,6,"MixiiStage7");
				}

			}
		});





		stageButton8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked8)
				{
					playClickSound();
					launchStage( 2,6,"MixiiStage8");
				}

			}
		});




		stageButton9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked9)
				{
					playClickSound();
					launchStage( 2,6,"MixiiStage9");
				}

			}
		});





		stageButton10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked10)
				{
					playClickSound();
					launchStage( 2,6,"MixiiStage10");
				}

			}
		});





		stageButton11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked11)
				{
					playClickSound();
					// First stage of difficulty band 3.
					launchStage( 3,6,"MixiiStage11");
				}

			}
		});




		stageButton12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked12)
				{
					playClickSound();
					launchStage( 3,6,"MixiiStage12");
				}

			}
		});




		stageButton13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked13)
				{
					playClickSound();
					launchStage( 3,6,"MixiiStage13");
				}

			}
		});





		stageButton14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked14)
				{
					playClickSound();
					launchStage( 3,6,"MixiiStage14");
				}

			}
		});





		stageButton15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked15)
				{
					playClickSound();
					launchStage(3,6,"MixiiStage15");
				}

			}
		});



		stageButton16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked16)
				{
					playClickSound();
					// First stage of difficulty band 4.
					launchStage( 4,6,"MixiiStage16");
				}

			}
		});





		stageButton17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked17)
				{
					playClickSound();
					launchStage( 4,6,"MixiiStage17");
				}

			}
		});




		stageButton18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked18)
				{
					playClickSound();
					launchStage( 4,6,"MixiiStage18");
				}

			}
		});





		stageButton19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked19)
				{
					playClickSound();
					launchStage( 4,6,"MixiiStage19");
				}

			}
		});





		stageButton20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(stageUnlocked20)
				{
					playClickSound();
					// Last stage; its name matches the preference file that loadStage20Progress
					// reads.
					launchStage(4,6,"MixiiStage20");
				}

			}
		});


	}

	/**
	 * Open main operations.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void openMainOperations() {
		// Returns to MainOperations. onKeyDown finishes this activity just before calling here.
		Intent nextScreen=new Intent(this,MainOperations.class);
		// The custom-animation ActivityOptions and the two-argument startActivity need API level
		// 16, which the annotation declares.
		startActivity(nextScreen, ActivityOptions.makeCustomAnimation(this,R.anim.slide_in_right,R.anim.slide_out_right).toBundle());
	}



	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean eventConsumed = false;

		// Only the down event of Back is handled here. The matching up event, and every other key,
		// goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			// Reports the event as handled, so the default Back action does not also run.
			eventConsumed = true;
			// finish() runs before MainOperations starts, so this menu does not stay in the back
			// stack under the new screen.
			finish();
			openMainOperations();
		}
		else{

			// Other keys, such as volume, keep their default behaviour.
			eventConsumed = super.onKeyDown(keyCode, event);
		}   
		return eventConsumed; 
	}

	/**
	 * Desaturate.
	 *
	 * @param img the img
	 */
	public void desaturateImage(ImageView img)
	{
		// A saturation of 0 maps each colour to its grey luminance and leaves alpha unchanged, so
		// transparent parts of a star stay transparent.
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);

		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		// Replaces any colour filter already set on the view; no method in this class clears it
		// again.
		img.setColorFilter(filter);
	}


	/**
	 * Format number.
	 *
	 * @param stageNumber the stage number
	 * @return the string
	 */
	private String formatNumber( int stageNumber) {
		// Starts as null and is replaced by the formatted text once the format call succeeds.
		String anotherVal = null;
		try {      
			// Turns the int into its decimal text, parses that back to a long, and lets "%,d"
			// insert the default locale's grouping separators. For example, 1234567 becomes
			// "1,234,567" with comma grouping, and a negative value keeps its minus sign.
			anotherVal = String.format("%,d", Long.parseLong(String.valueOf(stageNumber).toString()));      
		} catch (NumberFormatException e) {

		}
		// Returns the text that the calling refresh method puts into its point label.
		return anotherVal;
	}


	/**
	 * Launch stage.
	 *
	 * @param difficulty the difficulty
	 * @param operation the operation
	 * @param stageName the stage name
	 */
	private void launchStage( int difficulty,int operation,String stageName) {

		// Re-reads the index from preferences at each launch instead of relying on the field, so
		// the rotation carries over across screens and app restarts.
		loadAdNetworkIndex();




		// Without a purchase, adNetworkIndex picks one of three game activity classes; 0, 1 and 2
		// each select one.
		if(purchased==false)
		{
			if(adNetworkIndex==0)
			{
				nextIntent = new Intent(MainOperationsMixii.this, MathMixiiStartApp.class);
			}

			else if(adNetworkIndex==1)
			{
				nextIntent = new Intent(MainOperationsMixii.this, MathMixiiMobilecore.class);
			}

			else if(adNetworkIndex==2)
			{
				nextIntent = new Intent(MainOperationsMixii.this, MathMixiiAdmob.class);
			}

		}

		else
		{
			// With the purchase flag set, the choice is always MathMixii, although the index still
			// advances below.
			nextIntent = new Intent(MainOperationsMixii.this, MathMixii.class);
		}



		// The receiving activity gets the difficulty band, the fixed operation value and the
		// stage's preference file name.
		nextIntent.putExtra("Diff", difficulty);
		nextIntent.putExtra("Operation",operation);
		nextIntent.putExtra("Stage",stageName);

		// Advances before leaving, so the next launch reads the next variant. For example, an
		// index of 2 used now is stored as 0 for the next tap.
		advanceAdNetworkIndex();


		// Finishing first removes this menu from the back stack; the game screen starts right
		// after.
		finish();
		startActivity(nextIntent);
	}

	/**
	 * Load which ad network to display.
	 */
	private void loadAdNetworkIndex() {
		// A missing key yields 0, so the very first launch uses the first variant.
		SharedPreferences adPref = getSharedPreferences("WhichAd",0);
		adNetworkIndex = adPref.getInt("Which", 0);
	}

	/**
	 * Advance which ad network to display.
	 */
	private void advanceAdNetworkIndex() {
		// Cycles 0 → 1 → 2 → 0. The wrap test checks for exactly 3, which one step from 2 always
		// produces.
		adNetworkIndex=adNetworkIndex+1;
		if(adNetworkIndex==3)
		{
			adNetworkIndex=0;
		}

		// Writes to the same "WhichAd" file and "Which" key that loadAdNetworkIndex reads.
		SharedPreferences adPref = getSharedPreferences("WhichAd",0);
		SharedPreferences.Editor adEditor = adPref.edit();

		adEditor.putInt("Which", adNetworkIndex);
		// commit writes synchronously on the calling thread, so the new index is stored before
		// finish and startActivity run.
		adEditor.commit();


	}

	/**
	 * Load purchase flag.
	 */
	private void loadPurchaseFlag() {

		// Uses "Purchase" as both the file name and the key. A missing key means not purchased,
		// which routes launches through the rotating variants.
		SharedPreferences adPref = getSharedPreferences("Purchase",0);
		purchased = adPref.getBoolean("Purchase", false);

	}
}
