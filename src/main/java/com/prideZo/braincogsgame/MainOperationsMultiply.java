/*
 * Shows the twenty-stage selection screen for multiplication. Each stage's saved score, time bonus
 * and star count are read from that stage's own preferences file and shown as a point total and
 * three star icons. onCreate binds views, sets the font and attaches click handlers, then loads
 * progress in ascending stage order. That order matters because each stage from 2 onward is
 * unlocked only when the previous stage has a nonzero saved score. Tapping an unlocked stage
 * starts a game activity chosen by a purchase flag and a persisted three-way rotation index,
 * passing difficulty, operation and the stage's preferences name as extras. The back key finishes
 * this screen and opens MainOperations with a slide animation.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Activity whose state is spread across numbered per-stage fields from 1 to 20. Every numbered
 * group must stay in step with the matching layout ids and preferences file names when a stage is
 * added or removed.
 */
public class MainOperationsMultiply extends Activity
{
	/**
	 * Tappable rows for the stages. Stage 1's row always launches; rows 2 to 20 launch only while
	 * the matching unlocked flag is set.
	 */
	LinearLayout stage1Button;
	LinearLayout stage2Button;
	LinearLayout stage3Button;
	LinearLayout stage4Button;
	LinearLayout stage5Button;
	LinearLayout stage6Button;
	LinearLayout stage7Button;
	LinearLayout stage8Button;
	LinearLayout stage9Button;
	LinearLayout stage10Button;
	LinearLayout stage11Button;
	LinearLayout stage12Button;
	LinearLayout stage13Button;
	LinearLayout stage14Button;
	LinearLayout stage15Button;
	LinearLayout stage16Button;
	LinearLayout stage17Button;
	LinearLayout stage18Button;
	LinearLayout stage19Button;
	LinearLayout stage20Button;
	
	/**
	 * Saved score and star count per stage, read with default 0 from keys CurrentStagePoint and
	 * CurrentStar. A score of 0 both blanks that stage's label and keeps the next stage locked.
	 */
	int stage1Points;
	int stage1Star;
	
	int stage2Points;
	int stage2Star;
	
	int stage3Points;
	int stage3Star;
	
	int stage4Points;
	int stage4Star;
	
	int stage5Points;
	int stage5Star;
	
	int stage6Points;
	int stage6Star;
	
	int stage7Points;
	int stage7Star;
	
	int stage8Points;
	int stage8Star;
	
	int stage9Points;
	int stage9Star;
	
	int stage10Points;
	int stage10Star;
	
	int stage11Points;
	int stage11Star;
	
	int stage12Points;
	int stage12Star;
	
	int stage13Points;
	int stage13Star;
	
	int stage14Points;
	int stage14Star;
	
	int stage15Points;
	int stage15Star;
	
	int stage16Points;
	int stage16Star;
	
	int stage17Points;
	int stage17Star;
	
	int stage18Points;
	int stage18Star;
	
	int stage19Points;
	int stage19Star;
	
	int stage20Points;
	int stage20Star;

	/**
	 * Saved time bonus per stage from key TimeBonus. It is only added to the score when a label is
	 * drawn, so it never affects unlocking.
	 */
	int stage20TimeBonus;
	int stage1TimeBonus;
	int stage2TimeBonus;
	int stage3TimeBonus;
	int stage4TimeBonus;
	int stage5TimeBonus;
	int stage6TimeBonus;
	int stage7TimeBonus;
	int stage8TimeBonus;
	int stage9TimeBonus;
	int stage10TimeBonus;
	int stage11TimeBonus;
	int stage12TimeBonus;
	int stage13TimeBonus;
	int stage14TimeBonus;
	int stage15TimeBonus;
	int stage16TimeBonus;
	int stage17TimeBonus;
	int stage18TimeBonus;
	int stage19TimeBonus;
	
	
	/**
	 * Unlock flags start false for each new instance and are only ever set to true by the load
	 * methods. Stage 1 has no flag because its click handler has no check.
	 */
	boolean stage2Unlocked;
	boolean stage3Unlocked;
	boolean stage4Unlocked;
	boolean stage5Unlocked;
	boolean stage6Unlocked;
	boolean stage7Unlocked;
	boolean stage8Unlocked;
	boolean stage9Unlocked;
	boolean stage10Unlocked;
	boolean stage11Unlocked;
	boolean stage12Unlocked;
	boolean stage13Unlocked;
	boolean stage14Unlocked;
	boolean stage15Unlocked;
	boolean stage16Unlocked;
	boolean stage17Unlocked;
	boolean stage18Unlocked;
	boolean stage19Unlocked;
	boolean stage20Unlocked;
	
	
	/**
	 * Score labels, filled by the update methods with the grouped total, or emptied for locked or
	 * unscored stages.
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
	 * Stage name labels; the code only restyles them with the asset font and never changes their
	 * text.
	 */
	TextView stageLabel1;
	TextView stageLabel2;
	TextView stageLabel3;
	TextView stageLabel4;
	TextView stageLabel5;
	TextView stageLabel6;
	TextView stageLabel7;
	TextView stageLabel8;
	TextView stageLabel9;
	TextView stageLabel10;
	TextView stageLabel11;
	TextView stageLabel12;
	TextView stageLabel13;
	TextView stageLabel14;
	TextView stageLabel15;
	TextView stageLabel16;
	TextView stageLabel17;
	TextView stageLabel18;
	TextView stageLabel19;
	TextView stageLabel20;
	
	
	TextView titleLabel;

	
	/**
	 * Intent built and started by startStage; its target class depends on purchased and adIndex.
	 */
	Intent nextIntent;
	
	/**
	 * Three star icons per stage, left to right. A locked stage hides the first and third and
	 * turns the second into a lock. An unlocked stage grays out the stars beyond its saved count.
	 */
	ImageView stage1Star1Image;
	ImageView stage1Star2Image;
	ImageView stage1Star3Image;
	
	ImageView stage2Star1Image;
	ImageView stage2Star2Image;
	ImageView stage2Star3Image;
	
	ImageView stage3Star1Image;
	ImageView stage3Star2Image;
	ImageView stage3Star3Image;
	
	ImageView stage4Star1Image;
	ImageView stage4Star2Image;
	ImageView stage4Star3Image;
	
	ImageView stage5Star1Image;
	ImageView stage5Star2Image;
	ImageView stage5Star3Image;
	
	ImageView stage6Star1Image;
	ImageView stage6Star2Image;
	ImageView stage6Star3Image;
	
	ImageView stage7Star1Image;
	ImageView stage7Star2Image;
	ImageView stage7Star3Image;
	
	ImageView stage8Star1Image;
	ImageView stage8Star2Image;
	ImageView stage8Star3Image;
	
	ImageView stage9Star1Image;
	ImageView stage9Star2Image;
	ImageView stage9Star3Image;
	
	ImageView stage10Star1Image;
	ImageView stage10Star2Image;
	ImageView stage10Star3Image;
	
	ImageView stage11Star1Image;
	ImageView stage11Star2Image;
	ImageView stage11Star3Image;
	
	ImageView stage12Star1Image;
	ImageView stage12Star2Image;
	ImageView stage12Star3Image;
	
	ImageView stage13Star1Image;
	ImageView stage13Star2Image;
	ImageView stage13Star3Image;
	
	ImageView stage14Star1Image;
	ImageView stage14Star2Image;
	ImageView stage14Star3Image;
	
	ImageView stage15Star1Image;
	ImageView stage15Star2Image;
	ImageView stage15Star3Image;
	
	ImageView stage16Star1Image;
	ImageView stage16Star2Image;
	ImageView stage16Star3Image;
	
	ImageView stage17Star1Image;
	ImageView stage17Star2Image;
	ImageView stage17Star3Image;
	
	ImageView stage18Star1Image;
	ImageView stage18Star2Image;
	ImageView stage18Star3Image;
	
	ImageView stage19Star1Image;
	ImageView stage19Star2Image;
	ImageView stage19Star3Image;
	
	ImageView stage20Star1Image;
	ImageView stage20Star2Image;
	ImageView stage20Star3Image;
	
	
	int diffLevel = 1;
	int operationLevel = 1;
	
    /**
     * Defaults to true and is replaced by the saved SoundStatus setting in bindViews, before any
     * click can play a sound.
     */
    boolean soundEnabled = true;
    /**
     * Pool for the click sound, created in bindViews with room for ten simultaneous streams on the
     * music stream.
     */
    private SoundPool soundPool;
    /**
     * Id returned by SoundPool.load for the click sound; playClickSound passes it to play.
     */
    private int softClickSoundId;
    /**
     * Rotation index 0, 1 or 2 that picks the game activity for unpurchased users. It is mirrored
     * in the WhichAd preferences file so the rotation continues across visits.
     */
    int adIndex = 0;
	
	/**
	 * Read from the Purchase preferences file in onCreate. When true, startStage always opens
	 * MathMultiply and skips the rotation choice.
	 */
	boolean purchased = false;
	
	
	/**
	 * Runs setup in a fixed order. Views must be bound first because every later step dereferences
	 * the view fields. Listeners can be attached before progress is loaded because they read the
	 * unlock flags only when a tap arrives, which is after onCreate returns.
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{

		// Inflates the multiply layout whose ids bindViews looks up; all twenty rows, labels and
		// star icons must exist in it, or later calls on the looked-up views fail.
		setContentView(R.layout.multiply);
		super.onCreate(savedInstanceState);
		
		bindViews();
		applyTypeface();
		setButtonListeners();
		// Loads and draws progress; purchased is read only after this, and nothing in the loading
		// path reads it.
		loadStageProgress();
		loadPurchaseStatus();

	}
	
	
	/**
	 * Looks up every widget by id and stores it in the fields. It then prepares sound: reads the
	 * sound setting, routes the hardware volume keys to the music stream, creates the pool and
	 * starts loading the click sound.
	 */
	private void bindViews(){
		
		titleLabel = (TextView) findViewById(R.id.MultiplyTitle);
		
		stageLabel1 = (TextView) findViewById(R.id.MultiplyStage1);
		stageLabel2 = (TextView) findViewById(R.id.MultiplyStage2);
		stageLabel3 = (TextView) findViewById(R.id.MultiplyStage3);
		stageLabel4 = (TextView) findViewById(R.id.MultiplyStage4);
		stageLabel5 = (TextView) findViewById(R.id.MultiplyStage5);
		stageLabel6 = (TextView) findViewById(R.id.MultiplyStage6);
		stageLabel7 = (TextView) findViewById(R.id.MultiplyStage7);
		stageLabel8 = (TextView) findViewById(R.id.MultiplyStage8);
		stageLabel9 = (TextView) findViewById(R.id.MultiplyStage9);
		stageLabel10 = (TextView) findViewById(R.id.MultiplyStage10);
		stageLabel11 = (TextView) findViewById(R.id.MultiplyStage11);
		stageLabel12 = (TextView) findViewById(R.id.MultiplyStage12);
		stageLabel13 = (TextView) findViewById(R.id.MultiplyStage13);
		stageLabel14 = (TextView) findViewById(R.id.MultiplyStage14);
		stageLabel15 = (TextView) findViewById(R.id.MultiplyStage15);
		stageLabel16 = (TextView) findViewById(R.id.MultiplyStage16);
		stageLabel17 = (TextView) findViewById(R.id.MultiplyStage17);
		stageLabel18 = (TextView) findViewById(R.id.MultiplyStage18);
		stageLabel19 = (TextView) findViewById(R.id.MultiplyStage19);
		stageLabel20 = (TextView) findViewById(R.id.MultiplyStage20);
		
		pointLabel1 = (TextView) findViewById(R.id.MultiplyPoint1);
		pointLabel2 = (TextView) findViewById(R.id.MultiplyPoint2);
		pointLabel3 = (TextView) findViewById(R.id.MultiplyPoint3);
		pointLabel4 = (TextView) findViewById(R.id.MultiplyPoint4);
		pointLabel5 = (TextView) findViewById(R.id.MultiplyPoint5);
		pointLabel6 = (TextView) findViewById(R.id.MultiplyPoint6);
		pointLabel7 = (TextView) findViewById(R.id.MultiplyPoint7);
		pointLabel8 = (TextView) findViewById(R.id.MultiplyPoint8);
		pointLabel9 = (TextView) findViewById(R.id.MultiplyPoint9);
		pointLabel10 = (TextView) findViewById(R.id.MultiplyPoint10);
		pointLabel11 = (TextView) findViewById(R.id.MultiplyPoint11);
		pointLabel12 = (TextView) findViewById(R.id.MultiplyPoint12);
		pointLabel13 = (TextView) findViewById(R.id.MultiplyPoint13);
		pointLabel14 = (TextView) findViewById(R.id.MultiplyPoint14);
		pointLabel15 = (TextView) findViewById(R.id.MultiplyPoint15);
		pointLabel16 = (TextView) findViewById(R.id.MultiplyPoint16);
		pointLabel17 = (TextView) findViewById(R.id.MultiplyPoint17);
		pointLabel18 = (TextView) findViewById(R.id.MultiplyPoint18);
		pointLabel19 = (TextView) findViewById(R.id.MultiplyPoint19);
		pointLabel20 = (TextView) findViewById(R.id.MultiplyPoint20);
		
		// Stage 1's star ids are MultiplyStar1 to MultiplyStar3. Later stages use the stage number
		// followed by the star index, such as MultiplyStar203 for stage 20's third star.
		stage1Star1Image = (ImageView) findViewById(R.id.MultiplyStar1);
		stage1Star2Image = (ImageView) findViewById(R.id.MultiplyStar2);
		stage1Star3Image = (ImageView) findViewById(R.id.MultiplyStar3);
	
		stage2Star1Image = (ImageView) findViewById(R.id.MultiplyStar21);
		stage2Star2Image = (ImageView) findViewById(R.id.MultiplyStar22);
		stage2Star3Image = (ImageView) findViewById(R.id.MultiplyStar23);
	
		stage3Star1Image = (ImageView) findViewById(R.id.MultiplyStar31);
		stage3Star2Image = (ImageView) findViewById(R.id.MultiplyStar32);
		stage3Star3Image = (ImageView) findViewById(R.id.MultiplyStar33);
	
		stage4Star1Image = (ImageView) findViewById(R.id.MultiplyStar41);
		stage4Star2Image = (ImageView) findViewById(R.id.MultiplyStar42);
		stage4Star3Image = (ImageView) findViewById(R.id.MultiplyStar43);
	
		stage5Star1Image = (ImageView) findViewById(R.id.MultiplyStar51);
		stage5Star2Image = (ImageView) findViewById(R.id.MultiplyStar52);
		stage5Star3Image = (ImageView) findViewById(R.id.MultiplyStar53);
		
		stage6Star1Image = (ImageView) findViewById(R.id.MultiplyStar61);
		stage6Star2Image = (ImageView) findViewById(R.id.MultiplyStar62);
		stage6Star3Image = (ImageView) findViewById(R.id.MultiplyStar63);
	
		stage7Star1Image = (ImageView) findViewById(R.id.MultiplyStar71);
		stage7Star2Image = (ImageView) findViewById(R.id.MultiplyStar72);
		stage7Star3Image = (ImageView) findViewById(R.id.MultiplyStar73);
	
		stage8Star1Image = (ImageView) findViewById(R.id.MultiplyStar81);
		stage8Star2Image = (ImageView) findViewById(R.id.MultiplyStar82);
		stage8Star3Image = (ImageView) findViewById(R.id.MultiplyStar83);
	
		stage9Star1Image = (ImageView) findViewById(R.id.MultiplyStar91);
		stage9Star2Image = (ImageView) findViewById(R.id.MultiplyStar92);
		stage9Star3Image = (ImageView) findViewById(R.id.MultiplyStar93);
		
		stage10Star1Image = (ImageView) findViewById(R.id.MultiplyStar101);
		stage10Star2Image = (ImageView) findViewById(R.id.MultiplyStar102);
		stage10Star3Image = (ImageView) findViewById(R.id.MultiplyStar103);
	
		stage11Star1Image = (ImageView) findViewById(R.id.MultiplyStar111);
		stage11Star2Image = (ImageView) findViewById(R.id.MultiplyStar112);
		stage11Star3Image = (ImageView) findViewById(R.id.MultiplyStar113);
	
		stage12Star1Image = (ImageView) findViewById(R.id.MultiplyStar121);
		stage12Star2Image = (ImageView) findViewById(R.id.MultiplyStar122);
		stage12Star3Image = (ImageView) findViewById(R.id.MultiplyStar123);
	
		stage13Star1Image = (ImageView) findViewById(R.id.MultiplyStar131);
		stage13Star2Image = (ImageView) findViewById(R.id.MultiplyStar132);
		stage13Star3Image = (ImageView) findViewById(R.id.MultiplyStar133);
	
		stage14Star1Image = (ImageView) findViewById(R.id.MultiplyStar141);
		stage14Star2Image = (ImageView) findViewById(R.id.MultiplyStar142);
		stage14Star3Image = (ImageView) findViewById(R.id.MultiplyStar143);
		
		stage15Star1Image = (ImageView) findViewById(R.id.MultiplyStar151);
		stage15Star2Image = (ImageView) findViewById(R.id.MultiplyStar152);
		stage15Star3Image = (ImageView) findViewById(R.id.MultiplyStar153);
	
		stage16Star1Image = (ImageView) findViewById(R.id.MultiplyStar161);
		stage16Star2Image = (ImageView) findViewById(R.id.MultiplyStar162);
		stage16Star3Image = (ImageView) findViewById(R.id.MultiplyStar163);
	
		stage17Star1Image = (ImageView) findViewById(R.id.MultiplyStar171);
		stage17Star2Image = (ImageView) findViewById(R.id.MultiplyStar172);
		stage17Star3Image = (ImageView) findViewById(R.id.MultiplyStar173);
	
		stage18Star1Image = (ImageView) findViewById(R.id.MultiplyStar181);
		stage18Star2Image = (ImageView) findViewById(R.id.MultiplyStar182);
		stage18Star3Image = (ImageView) findViewById(R.id.MultiplyStar183);
	
		stage19Star1Image = (ImageView) findViewById(R.id.MultiplyStar191);
		stage19Star2Image = (ImageView) findViewById(R.id.MultiplyStar192);
		stage19Star3Image = (ImageView) findViewById(R.id.MultiplyStar193);
		
		stage20Star1Image = (ImageView) findViewById(R.id.MultiplyStar201);
		stage20Star2Image = (ImageView) findViewById(R.id.MultiplyStar202);
		stage20Star3Image = (ImageView) findViewById(R.id.MultiplyStar203);
		
		
		stage1Button = (LinearLayout) findViewById(R.id.MultiplyButton1);
		stage2Button = (LinearLayout) findViewById(R.id.MultiplyButton2);
		stage3Button = (LinearLayout) findViewById(R.id.MultiplyButton3);
		stage4Button = (LinearLayout) findViewById(R.id.MultiplyButton4);
		stage5Button = (LinearLayout) findViewById(R.id.MultiplyButton5);
		stage6Button = (LinearLayout) findViewById(R.id.MultiplyButton6);
		stage7Button = (LinearLayout) findViewById(R.id.MultiplyButton7);
		stage8Button = (LinearLayout) findViewById(R.id.MultiplyButton8);
		stage9Button = (LinearLayout) findViewById(R.id.MultiplyButton9);
		stage10Button = (LinearLayout) findViewById(R.id.MultiplyButton10);
		stage11Button = (LinearLayout) findViewById(R.id.MultiplyButton11);
		stage12Button = (LinearLayout) findViewById(R.id.MultiplyButton12);
		stage13Button = (LinearLayout) findViewById(R.id.MultiplyButton13);
		stage14Button = (LinearLayout) findViewById(R.id.MultiplyButton14);
		stage15Button = (LinearLayout) findViewById(R.id.MultiplyButton15);
		stage16Button = (LinearLayout) findViewById(R.id.MultiplyButton16);
		stage17Button = (LinearLayout) findViewById(R.id.MultiplyButton17);
		stage18Button = (LinearLayout) findViewById(R.id.MultiplyButton18);
		stage19Button = (LinearLayout) findViewById(R.id.MultiplyButton19);
		stage20Button = (LinearLayout) findViewById(R.id.MultiplyButton20);
		
		// Sound setup sits at the end of view binding, so it has run before any click handler can
		// call playClickSound.
		loadSoundSetting();
		// Makes the device volume keys adjust the music stream while this screen is in front, the
		// same stream the pool plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundPool = new SoundPool(10,AudioManager.STREAM_MUSIC, 0 );
        // SoundPool loads asynchronously, so a tap that lands before loading finishes may play
        // nothing.
        softClickSoundId = soundPool.load(this, R.raw.softclick, 1);
		
		
	}

	/**
	 * Reads the Sound flag from the SoundStatus preferences; a missing file or key leaves sound
	 * on.
	 */
	private void loadSoundSetting(){
		
		SharedPreferences soundSetting = getSharedPreferences("SoundStatus", 0);
		soundEnabled = soundSetting.getBoolean("Sound", true);
		
	}
	


	/**
	 * Loads stages strictly in ascending order, because each stage's load method reads the
	 * previous stage's points field to decide unlocking. Moving a call earlier would make it read
	 * 0 and show that stage locked. Stage 1 has no lock, so its display is drawn directly after
	 * loading.
	 */
	private void loadStageProgress(){
		
		loadStage1Progress();
		updateStage1Display();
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
	 * Reads stage 1 from MultiplyStage1. With no saved data all three values are 0, so its label
	 * stays blank and all three stars are grayed.
	 */
	private void loadStage1Progress(){
		
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage1", 0);
		stage1Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage1TimeBonus = proceededStage.getInt("TimeBonus", 0);

		stage1Star = proceededStage.getInt("CurrentStar", 0);
		
		
	}
	
	/**
	 * Reads stage 2's values, then unlocks it if stage 1 has any saved score. Example:
	 * stage1Points 0 leaves the flag false, so the lock shows, stars 1 and 3 are hidden and the
	 * label is blanked. stage1Points 850 unlocks it, and updateStage2Display draws the saved score
	 * and stars.
	 */
	private void loadStage2Progress(){
		
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage2", 0);
		stage2Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage2TimeBonus = proceededStage.getInt("TimeBonus", 0);

		stage2Star = proceededStage.getInt("CurrentStar", 0);
		
		
		// Only a nonzero score unlocks; stars and the time bonus play no part.
		if(stage1Points!=0)
			stage2Unlocked = true;
		
		if(!stage2Unlocked){
			stage2Star1Image.setVisibility(View.INVISIBLE);
			// The middle star view is reused to show the lock image instead of a star.
			stage2Star2Image.setImageResource(R.drawable.lock);
			stage2Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel2.setText("");
		}
		
		else
		updateStage2Display();
		
		
	}
	
	/**
	 * Same pattern for stage 3, gated on stage 2's score, so loadStage2Progress must already have
	 * run.
	 */
	private void loadStage3Progress(){
		
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage3", 0);
		stage3Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage3TimeBonus = proceededStage.getInt("TimeBonus", 0);

		stage3Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage2Points!=0)
			stage3Unlocked = true;
		
		if(!stage3Unlocked){
			stage3Star1Image.setVisibility(View.INVISIBLE);
			stage3Star2Image.setImageResource(R.drawable.lock);
			stage3Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel3.setText("");
		}
		
		else
		updateStage3Display();
		
	}
	
	/**
	 * Stage 4 unlocks when stage3Points is nonzero. Its own score is loaded even while it is
	 * locked, so stage 5's check sees that score even if stage 4 shows a lock.
	 */
	private void loadStage4Progress(){
		
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage4", 0);
		stage4Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage4TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage4Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage3Points!=0)
			stage4Unlocked = true;
		
		if(!stage4Unlocked){
			stage4Star1Image.setVisibility(View.INVISIBLE);
			stage4Star2Image.setImageResource(R.drawable.lock);
			stage4Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel4.setText("");
		}
		
		else
		updateStage4Display();
		
		
	}
	
	/**
	 * Stage 5 is gated on stage 4's score. A locked stage never calls its update method, so no
	 * star is grayed and only the lock and the two hidden stars are shown.
	 */
	private void loadStage5Progress(){
		
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage5", 0);
		stage5Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage5TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage5Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage4Points!=0)
			stage5Unlocked = true;
		
		if(!stage5Unlocked){
			stage5Star1Image.setVisibility(View.INVISIBLE);
			stage5Star2Image.setImageResource(R.drawable.lock);
			stage5Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel5.setText("");
		}
		
		else
		updateStage5Display();
		
		
	}
	
	/**
	 * Stage 6 reads MultiplyStage6 and is gated on stage 5's score.
	 */
	private void loadStage6Progress(){
		
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage6", 0);
		stage6Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage6TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage6Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage5Points!=0)
			stage6Unlocked = true;
		
		if(!stage6Unlocked){
			stage6Star1Image.setVisibility(View.INVISIBLE);
			stage6Star2Image.setImageResource(R.drawable.lock);
			stage6Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel6.setText("");
		}
		
		else
		updateStage6Display();
		
		
	}
	
	
	/**
	 * Stage 7 is gated on stage 6's score and uses the same lock treatment of the middle star
	 * view.
	 */
	private void loadStage7Progress(){
		
			SharedPreferences proceededStage = getSharedPreferences("MultiplyStage7", 0);
			stage7Points = proceededStage.getInt("CurrentStagePoint", 0);
			stage7TimeBonus = proceededStage.getInt("TimeBonus", 0);
			stage7Star = proceededStage.getInt("CurrentStar", 0);
			
			
			if(stage6Points!=0)
				stage7Unlocked = true;
			
			if(!stage7Unlocked){
				stage7Star1Image.setVisibility(View.INVISIBLE);
				stage7Star2Image.setImageResource(R.drawable.lock);
				stage7Star3Image.setVisibility(View.INVISIBLE);
				
				pointLabel7.setText("");
			}
			
			else
			updateStage7Display();
			
	}
	
	
	/**
	 * Stage 8 reads MultiplyStage8 and unlocks when stage7Points is nonzero.
	 */
	private void loadStage8Progress(){
	
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage8", 0);
		stage8Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage8TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage8Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage7Points!=0)
			stage8Unlocked = true;
		
		if(!stage8Unlocked){
			stage8Star1Image.setVisibility(View.INVISIBLE);
			stage8Star2Image.setImageResource(R.drawable.lock);
			stage8Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel8.setText("");
		}
		
		else
		updateStage8Display();
		
	}
	
	
	/**
	 * Stage 9 is gated on stage 8's score; its label is cleared while locked, so no stale text
	 * remains from the layout.
	 */
	private void loadStage9Progress(){
	
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage9", 0);
		stage9Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage9TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage9Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage8Points!=0)
			stage9Unlocked = true;
		
		if(!stage9Unlocked){
			stage9Star1Image.setVisibility(View.INVISIBLE);
			stage9Star2Image.setImageResource(R.drawable.lock);
			stage9Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel9.setText("");
		}
		
		else
		updateStage9Display();
		
	}
	
	
	/**
	 * Stage 10 reads MultiplyStage10 and is gated on stage 9's score.
	 */
	private void loadStage10Progress(){
		
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage10", 0);
		stage10Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage10TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage10Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage9Points!=0)
			stage10Unlocked = true;
		
		if(!stage10Unlocked){
			stage10Star1Image.setVisibility(View.INVISIBLE);
			stage10Star2Image.setImageResource(R.drawable.lock);
			stage10Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel10.setText("");
		}
		
		else
		updateStage10Display();
		
	}
	
	
	/**
	 * Stage 11 unlocks from stage 10's score. Its click handler is the first to pass difficulty 3.
	 */
	private void loadStage11Progress(){
	
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage11", 0);
		stage11Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage11TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage11Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage10Points!=0)
			stage11Unlocked = true;
		
		if(!stage11Unlocked){
			stage11Star1Image.setVisibility(View.INVISIBLE);
			stage11Star2Image.setImageResource(R.drawable.lock);
			stage11Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel11.setText("");
		}
		
		else
		updateStage11Display();
		
	}
	
	
	/**
	 * Stage 12 reads MultiplyStage12 and is gated on stage 11's score.
	 */
	private void loadStage12Progress(){
		
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage12", 0);
		stage12Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage12TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage12Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage11Points!=0)
			stage12Unlocked = true;
		
		if(!stage12Unlocked){
			stage12Star1Image.setVisibility(View.INVISIBLE);
			stage12Star2Image.setImageResource(R.drawable.lock);
			stage12Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel12.setText("");
		}
		
		else
		updateStage12Display();
		
	}
	
	/**
	 * Stage 13 follows the same rule, checking stage12Points.
	 */
	private void loadStage13Progress(){
	
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage13", 0);
		stage13Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage13TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage13Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage12Points!=0)
			stage13Unlocked = true;
		
		if(!stage13Unlocked){
			stage13Star1Image.setVisibility(View.INVISIBLE);
			stage13Star2Image.setImageResource(R.drawable.lock);
			stage13Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel13.setText("");
		}
		
		else
		updateStage13Display();
		
	}
	
	
	/**
	 * Stage 14 is gated on stage 13's score and draws its stars only when unlocked.
	 */
	private void loadStage14Progress(){
	
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage14", 0);
		stage14Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage14TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage14Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage13Points!=0)
			stage14Unlocked = true;
		
		if(!stage14Unlocked){
			stage14Star1Image.setVisibility(View.INVISIBLE);
			stage14Star2Image.setImageResource(R.drawable.lock);
			stage14Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel14.setText("");
		}
		
		else
		updateStage14Display();
		
	}
	
	
	/**
	 * Stage 15 reads MultiplyStage15 and unlocks when stage14Points is nonzero.
	 */
	private void loadStage15Progress(){
	
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage15", 0);
		stage15Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage15TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage15Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage14Points!=0)
			stage15Unlocked = true;
		
		if(!stage15Unlocked){
			stage15Star1Image.setVisibility(View.INVISIBLE);
			stage15Star2Image.setImageResource(R.drawable.lock);
			stage15Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel15.setText("");
		}
		
		else
		updateStage15Display();
		
	}

	/**
	 * Stage 16 is gated on stage 15's score; it is the first stage whose handler passes difficulty
	 * 4.
	 */
	private void loadStage16Progress(){
	
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage16", 0);
		stage16Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage16TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage16Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage15Points!=0)
			stage16Unlocked = true;
		
		if(!stage16Unlocked){
			stage16Star1Image.setVisibility(View.INVISIBLE);
			stage16Star2Image.setImageResource(R.drawable.lock);
			stage16Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel16.setText("");
		}
		
		else
		updateStage16Display();
		
	}
	
	/**
	 * Stage 17 reads MultiplyStage17 and checks stage16Points.
	 */
	private void loadStage17Progress(){
	
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage17", 0);
		stage17Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage17TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage17Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage16Points!=0)
			stage17Unlocked = true;
		
		if(!stage17Unlocked){
			stage17Star1Image.setVisibility(View.INVISIBLE);
			stage17Star2Image.setImageResource(R.drawable.lock);
			stage17Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel17.setText("");
		}
		
		else
		updateStage17Display();
		
	}
	
	
	/**
	 * Stage 18 is gated on stage 17's score.
	 */
	private void loadStage18Progress(){
	
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage18", 0);
		stage18Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage18TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage18Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage17Points!=0)
			stage18Unlocked = true;
		
		if(!stage18Unlocked){
			stage18Star1Image.setVisibility(View.INVISIBLE);
			stage18Star2Image.setImageResource(R.drawable.lock);
			stage18Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel18.setText("");
		}
		
		else
		updateStage18Display();
		
	}
	
	/**
	 * Stage 19 reads MultiplyStage19 and unlocks from stage 18's score.
	 */
	private void loadStage19Progress(){
	
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage19", 0);
		stage19Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage19TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage19Star = proceededStage.getInt("CurrentStar", 0);
		
		
		if(stage18Points!=0)
			stage19Unlocked = true;
		
		if(!stage19Unlocked){
			stage19Star1Image.setVisibility(View.INVISIBLE);
			stage19Star2Image.setImageResource(R.drawable.lock);
			stage19Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel19.setText("");
		}
		
		else
		updateStage19Display();
		
	}
	
	
	/**
	 * Stage 20 is the last in the chain; it is gated on stage 19's score.
	 */
	private void loadStage20Progress(){
	
		SharedPreferences proceededStage = getSharedPreferences("MultiplyStage20", 0);
		stage20Points = proceededStage.getInt("CurrentStagePoint", 0);
		stage20TimeBonus = proceededStage.getInt("TimeBonus", 0);
		stage20Star = proceededStage.getInt("CurrentStar", 0);
		
		
		// No later stage reads stage20Points, so this is the last unlock check.
		if(stage19Points!=0)
			stage20Unlocked = true;
		
		if(!stage20Unlocked){
			stage20Star1Image.setVisibility(View.INVISIBLE);
			stage20Star2Image.setImageResource(R.drawable.lock);
			stage20Star3Image.setVisibility(View.INVISIBLE);
			
			pointLabel20.setText("");
		}
		
		else{
		updateStage20Display();
		}
		
	}
	

	/**
	 * Shows points plus time bonus when points are positive, then grays the stars above the saved
	 * count. Example: 1200 points and a 350 bonus give 1550, shown as 1,550 in a locale that
	 * groups with commas. A star count of 1 leaves star 1 in color and grays stars 2 and 3. A
	 * count of 3, or any value outside 0 to 2, grays nothing.
	 */
	private void updateStage1Display(){
		
		// A positive score is required; a zero score blanks the total even if a time bonus was
		// saved.
		if(stage1Points > 0){
			String points = formatNumber(stage1Points + stage1TimeBonus);
			pointLabel1.setText(points);
		}else{
			pointLabel1.setText("");
		}
		
		// Each branch grays the stars from the saved count upward. No branch removes a filter, so
		// graying applied earlier to the same view is not undone.
		if(stage1Star == 0){
			makeGrayscale(stage1Star1Image);
			makeGrayscale(stage1Star2Image);
			makeGrayscale(stage1Star3Image);
			
		}
		
		else if(stage1Star == 1){
			makeGrayscale(stage1Star2Image);
			makeGrayscale(stage1Star3Image);
		}
		
		else if(stage1Star == 2){
			makeGrayscale(stage1Star3Image);
		
		}
		
	}
	
	/**
	 * Stage 2's display follows the stage 1 rules. It runs only from loadStage2Progress after the
	 * unlock check passes.
	 */
	private void updateStage2Display(){
		
		if(stage2Points > 0){
			String points = formatNumber(stage2Points + stage2TimeBonus);
			pointLabel2.setText(points);
		}else{
			pointLabel2.setText("");
		}
		
		if(stage2Star == 0){
			makeGrayscale(stage2Star1Image);
			makeGrayscale(stage2Star2Image);
			makeGrayscale(stage2Star3Image);
			
		}
		
		else if(stage2Star == 1){
			makeGrayscale(stage2Star2Image);
			makeGrayscale(stage2Star3Image);
		}
		
		else if(stage2Star == 2){
			makeGrayscale(stage2Star3Image);
		
		}
		
	}
	
	/**
	 * Draws stage 3's total and stars; called only when stage 3 is unlocked.
	 */
	private void updateStage3Display(){
		
		if(stage3Points > 0){
			String points = formatNumber(stage3Points + stage3TimeBonus);
			pointLabel3.setText(points);
		}else{
			pointLabel3.setText("");
		}
		
		if(stage3Star == 0){
			makeGrayscale(stage3Star1Image);
			makeGrayscale(stage3Star2Image);
			makeGrayscale(stage3Star3Image);
			
		}
		
		else if(stage3Star == 1){
			makeGrayscale(stage3Star2Image);
			makeGrayscale(stage3Star3Image);
		}
		
		else if(stage3Star == 2){
			makeGrayscale(stage3Star3Image);
		
		}
		
	}
	
	
	/**
	 * Stage 4's total is its points plus its own time bonus, never another stage's.
	 */
	private void updateStage4Display(){
		
		if(stage4Points > 0){
			String points = formatNumber(stage4Points + stage4TimeBonus);
			pointLabel4.setText(points);
		}else{
			pointLabel4.setText("");
		}
		
		if(stage4Star == 0){
			makeGrayscale(stage4Star1Image);
			makeGrayscale(stage4Star2Image);
			makeGrayscale(stage4Star3Image);
			
		}
		
		else if(stage4Star == 1){
			makeGrayscale(stage4Star2Image);
			makeGrayscale(stage4Star3Image);
		}
		
		else if(stage4Star == 2){
			makeGrayscale(stage4Star3Image);
		
		}
		
	}
	
	
	/**
	 * Stage 5's stars: a count of 2 grays only the third icon.
	 */
	private void updateStage5Display(){
		
		if(stage5Points > 0){
			String points = formatNumber(stage5Points + stage5TimeBonus);
			pointLabel5.setText(points);
		}else{
			pointLabel5.setText("");
		}
		
		if(stage5Star == 0){
			makeGrayscale(stage5Star1Image);
			makeGrayscale(stage5Star2Image);
			makeGrayscale(stage5Star3Image);
			
		}
		
		else if(stage5Star == 1){
			makeGrayscale(stage5Star2Image);
			makeGrayscale(stage5Star3Image);
		}
		
		else if(stage5Star == 2){
			makeGrayscale(stage5Star3Image);
		
		}
		
	}
	
	
	/**
	 * Draws stage 6's grouped total and grays stars beyond its count.
	 */
	private void updateStage6Display(){
		
		if(stage6Points > 0){
			String points = formatNumber(stage6Points + stage6TimeBonus);
			pointLabel6.setText(points);
		}else{
			pointLabel6.setText("");
		}
		
		if(stage6Star == 0){
			makeGrayscale(stage6Star1Image);
			makeGrayscale(stage6Star2Image);
			makeGrayscale(stage6Star3Image);
			
		}
		
		else if(stage6Star == 1){
			makeGrayscale(stage6Star2Image);
			makeGrayscale(stage6Star3Image);
		}
		
		else if(stage6Star == 2){
			makeGrayscale(stage6Star3Image);
		
		}
		
	}
	
	
	/**
	 * Stage 7 uses the same score and star rules.
	 */
	private void updateStage7Display(){
		
		if(stage7Points > 0){
			String points = formatNumber(stage7Points + stage7TimeBonus);
			pointLabel7.setText(points);
		}else{
			pointLabel7.setText("");
		}
		
		if(stage7Star == 0){
			makeGrayscale(stage7Star1Image);
			makeGrayscale(stage7Star2Image);
			makeGrayscale(stage7Star3Image);
			
		}
		
		else if(stage7Star == 1){
			makeGrayscale(stage7Star2Image);
			makeGrayscale(stage7Star3Image);
		}
		
		else if(stage7Star == 2){
			makeGrayscale(stage7Star3Image);
		
		}
		
	}
	

	/**
	 * Stage 8: a count of 0 grays all three icons, even though the stage is unlocked.
	 */
	private void updateStage8Display(){
		
		if(stage8Points > 0){
			String points = formatNumber(stage8Points + stage8TimeBonus);
			pointLabel8.setText(points);
		}else{
			pointLabel8.setText("");
		}
		
		if(stage8Star == 0){
			makeGrayscale(stage8Star1Image);
			makeGrayscale(stage8Star2Image);
			makeGrayscale(stage8Star3Image);
			
		}
		
		else if(stage8Star == 1){
			makeGrayscale(stage8Star2Image);
			makeGrayscale(stage8Star3Image);
		}
		
		else if(stage8Star == 2){
			makeGrayscale(stage8Star3Image);
		
		}
		
	}
	

	/**
	 * Draws stage 9's total and stars after its unlock check passes.
	 */
	private void updateStage9Display(){
		
		if(stage9Points > 0){
			String points = formatNumber(stage9Points + stage9TimeBonus);
			pointLabel9.setText(points);
		}else{
			pointLabel9.setText("");
		}
		
		if(stage9Star == 0){
			makeGrayscale(stage9Star1Image);
			makeGrayscale(stage9Star2Image);
			makeGrayscale(stage9Star3Image);
			
		}
		
		else if(stage9Star == 1){
			makeGrayscale(stage9Star2Image);
			makeGrayscale(stage9Star3Image);
		}
		
		else if(stage9Star == 2){
			makeGrayscale(stage9Star3Image);
		
		}
		
	}
	
	
	/**
	 * Stage 10's label shows, for example, 2,040 for 2000 points plus a 40 bonus.
	 */
	private void updateStage10Display(){
		
		if(stage10Points > 0){
			String points = formatNumber(stage10Points + stage10TimeBonus);
			pointLabel10.setText(points);
		}else{
			pointLabel10.setText("");
		}
		
		if(stage10Star == 0){
			makeGrayscale(stage10Star1Image);
			makeGrayscale(stage10Star2Image);
			makeGrayscale(stage10Star3Image);
			
		}
		
		else if(stage10Star == 1){
			makeGrayscale(stage10Star2Image);
			makeGrayscale(stage10Star3Image);
		}
		
		else if(stage10Star == 2){
			makeGrayscale(stage10Star3Image);
		
		}
		
	}
	

	/**
	 * Draws stage 11's total and stars.
	 */
	private void updateStage11Display(){
		
		if(stage11Points > 0){
			String points = formatNumber(stage11Points + stage11TimeBonus);
			pointLabel11.setText(points);
		}else{
			pointLabel11.setText("");
		}
		
		if(stage11Star == 0){
			makeGrayscale(stage11Star1Image);
			makeGrayscale(stage11Star2Image);
			makeGrayscale(stage11Star3Image);
			
		}
		
		else if(stage11Star == 1){
			makeGrayscale(stage11Star2Image);
			makeGrayscale(stage11Star3Image);
		}
		
		else if(stage11Star == 2){
			makeGrayscale(stage11Star3Image);
		
		}
		
	}
	
	
	/**
	 * Stage 12 uses the same rules; a count of 1 keeps only the first star in color.
	 */
	private void updateStage12Display(){
		
		if(stage12Points > 0){
			String points = formatNumber(stage12Points + stage12TimeBonus);
			pointLabel12.setText(points);
		}else{
			pointLabel12.setText("");
		}
		
		if(stage12Star == 0){
			makeGrayscale(stage12Star1Image);
			makeGrayscale(stage12Star2Image);
			makeGrayscale(stage12Star3Image);
			
		}
		
		else if(stage12Star == 1){
			makeGrayscale(stage12Star2Image);
			makeGrayscale(stage12Star3Image);
		}
		
		else if(stage12Star == 2){
			makeGrayscale(stage12Star3Image);
		
		}
		
	}
	
	
	/**
	 * Draws stage 13's grouped total and star coloring.
	 */
	private void updateStage13Display(){
		
		if(stage13Points > 0){
			String points = formatNumber(stage13Points + stage13TimeBonus);
			pointLabel13.setText(points);
		}else{
			pointLabel13.setText("");
		}
		
		if(stage13Star == 0){
			makeGrayscale(stage13Star1Image);
			makeGrayscale(stage13Star2Image);
			makeGrayscale(stage13Star3Image);
			
		}
		
		else if(stage13Star == 1){
			makeGrayscale(stage13Star2Image);
			makeGrayscale(stage13Star3Image);
		}
		
		else if(stage13Star == 2){
			makeGrayscale(stage13Star3Image);
		
		}
		
	}
	
	
	/**
	 * Stage 14's display; an unscored but unlocked stage shows a blank label and three gray stars.
	 */
	private void updateStage14Display(){
		
		if(stage14Points > 0){
			String points = formatNumber(stage14Points + stage14TimeBonus);
			pointLabel14.setText(points);
		}else{
			pointLabel14.setText("");
		}
		
		if(stage14Star == 0){
			makeGrayscale(stage14Star1Image);
			makeGrayscale(stage14Star2Image);
			makeGrayscale(stage14Star3Image);
			
		}
		
		else if(stage14Star == 1){
			makeGrayscale(stage14Star2Image);
			makeGrayscale(stage14Star3Image);
		}
		
		else if(stage14Star == 2){
			makeGrayscale(stage14Star3Image);
		
		}
		
	}
	
	
	/**
	 * Draws stage 15's total and stars.
	 */
	private void updateStage15Display(){
		
		if(stage15Points > 0){
			String points = formatNumber(stage15Points + stage15TimeBonus);
			pointLabel15.setText(points);
		}else{
			pointLabel15.setText("");
		}
		
		if(stage15Star == 0){
			makeGrayscale(stage15Star1Image);
			makeGrayscale(stage15Star2Image);
			makeGrayscale(stage15Star3Image);
			
		}
		
		else if(stage15Star == 1){
			makeGrayscale(stage15Star2Image);
			makeGrayscale(stage15Star3Image);
		}
		
		else if(stage15Star == 2){
			makeGrayscale(stage15Star3Image);
		
		}
		
	}
	
	
	/**
	 * Stage 16's display, drawn once its unlock check passes.
	 */
	private void updateStage16Display(){
		
		if(stage16Points > 0){
			String points = formatNumber(stage16Points + stage16TimeBonus);
			pointLabel16.setText(points);
		}else{
			pointLabel16.setText("");
		}
		
		if(stage16Star == 0){
			makeGrayscale(stage16Star1Image);
			makeGrayscale(stage16Star2Image);
			makeGrayscale(stage16Star3Image);
			
		}
		
		else if(stage16Star == 1){
			makeGrayscale(stage16Star2Image);
			makeGrayscale(stage16Star3Image);
		}
		
		else if(stage16Star == 2){
			makeGrayscale(stage16Star3Image);
		
		}
		
	}

	
	/**
	 * Draws stage 17's total and stars.
	 */
	private void updateStage17Display(){
		
		if(stage17Points > 0){
			String points = formatNumber(stage17Points + stage17TimeBonus);
			pointLabel17.setText(points);
		}else{
			pointLabel17.setText("");
		}
		
		if(stage17Star == 0){
			makeGrayscale(stage17Star1Image);
			makeGrayscale(stage17Star2Image);
			makeGrayscale(stage17Star3Image);
			
		}
		
		else if(stage17Star == 1){
			makeGrayscale(stage17Star2Image);
			makeGrayscale(stage17Star3Image);
		}
		
		else if(stage17Star == 2){
			makeGrayscale(stage17Star3Image);
		
		}
		
	}
	
	
	/**
	 * Stage 18 uses the same score and star rules.
	 */
	private void updateStage18Display(){
		
		if(stage18Points > 0){
			String points = formatNumber(stage18Points + stage18TimeBonus);
			pointLabel18.setText(points);
		}else{
			pointLabel18.setText("");
		}
		
		if(stage18Star == 0){
			makeGrayscale(stage18Star1Image);
			makeGrayscale(stage18Star2Image);
			makeGrayscale(stage18Star3Image);
			
		}
		
		else if(stage18Star == 1){
			makeGrayscale(stage18Star2Image);
			makeGrayscale(stage18Star3Image);
		}
		
		else if(stage18Star == 2){
			makeGrayscale(stage18Star3Image);
		
		}
		
	}
	
	
	/**
	 * Draws stage 19's grouped total and star coloring.
	 */
	private void updateStage19Display(){
		
		if(stage19Points > 0){
			String points = formatNumber(stage19Points + stage19TimeBonus);
			pointLabel19.setText(points);
		}else{
			pointLabel19.setText("");
		}
		
		if(stage19Star == 0){
			makeGrayscale(stage19Star1Image);
			makeGrayscale(stage19Star2Image);
			makeGrayscale(stage19Star3Image);
			
		}
		
		else if(stage19Star == 1){
			makeGrayscale(stage19Star2Image);
			makeGrayscale(stage19Star3Image);
		}
		
		else if(stage19Star == 2){
			makeGrayscale(stage19Star3Image);
		
		}
		
	}
	
	
	/**
	 * Stage 20's display, reached only when stage 19 has a nonzero score.
	 */
	private void updateStage20Display(){
		
		if(stage20Points > 0){
			String points = formatNumber(stage20Points + stage20TimeBonus);
			pointLabel20.setText(points);
		}else{
			pointLabel20.setText("");
		}
		
		if(stage20Star == 0){
			makeGrayscale(stage20Star1Image);
			makeGrayscale(stage20Star2Image);
			makeGrayscale(stage20Star3Image);
			
		}
		
		else if(stage20Star == 1){
			makeGrayscale(stage20Star2Image);
			makeGrayscale(stage20Star3Image);
		}
		
		else if(stage20Star == 2){
			makeGrayscale(stage20Star3Image);
		
		}
		
	}
	
	
	 /**
	  * Plays the click only when sound is enabled. It uses the music stream's current volume
	  * index, converted to float, for both left and right volume, with priority 1, no loop and
	  * normal rate.
	  */
	 private void playClickSound() {
		 
	        if( soundEnabled ) {
	            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	            float volume = (float) audio.getStreamVolume( AudioManager.STREAM_MUSIC);
	            soundPool.play(softClickSoundId, volume, volume, 1, 0, 1.0f);
	        }
	    }
	
	
	/**
	 * Loads the font asset sketchblock.ttf once and applies the same Typeface to the title and to
	 * every stage and score label. A missing asset makes createFromAsset throw, which would stop
	 * onCreate.
	 */
	private void applyTypeface(){
		
		Typeface typeface = Typeface.createFromAsset(getAssets(), "sketchblock.ttf");
		
		titleLabel.setTypeface(typeface);
		
		stageLabel1.setTypeface(typeface);
		pointLabel1.setTypeface(typeface);
		stageLabel2.setTypeface(typeface);
		pointLabel2.setTypeface(typeface);
		stageLabel3.setTypeface(typeface);
		pointLabel3.setTypeface(typeface);
		stageLabel4.setTypeface(typeface);
		pointLabel4.setTypeface(typeface);
		stageLabel5.setTypeface(typeface);
		pointLabel5.setTypeface(typeface);
		stageLabel6.setTypeface(typeface);
		pointLabel6.setTypeface(typeface);
		stageLabel7.setTypeface(typeface);
		pointLabel7.setTypeface(typeface);
		stageLabel8.setTypeface(typeface);
		pointLabel8.setTypeface(typeface);
		stageLabel9.setTypeface(typeface);
		pointLabel9.setTypeface(typeface);
		stageLabel10.setTypeface(typeface);
		pointLabel10.setTypeface(typeface);
		stageLabel11.setTypeface(typeface);
		pointLabel11.setTypeface(typeface);
		stageLabel12.setTypeface(typeface);
		pointLabel12.setTypeface(typeface);
		stageLabel13.setTypeface(typeface);
		pointLabel13.setTypeface(typeface);
		stageLabel14.setTypeface(typeface);
		pointLabel14.setTypeface(typeface);
		stageLabel15.setTypeface(typeface);
		pointLabel15.setTypeface(typeface);
		stageLabel16.setTypeface(typeface);
		pointLabel16.setTypeface(typeface);
		stageLabel17.setTypeface(typeface);
		pointLabel17.setTypeface(typeface);
		stageLabel18.setTypeface(typeface);
		pointLabel18.setTypeface(typeface);
		stageLabel19.setTypeface(typeface);
		pointLabel19.setTypeface(typeface);
		stageLabel20.setTypeface(typeface);
		pointLabel20.setTypeface(typeface);

	}
	
	/**
	 * Attaches a click handler to every stage row. Each handler checks its unlock flag at tap
	 * time, plays the click and calls startStage with a difficulty value, the fixed operation
	 * value 3 and the stage's preferences file name. Difficulty rises in groups: 0 for stages 1
	 * and 2, 1 for 3 to 5, 2 for 6 to 10, 3 for 11 to 15 and 4 for 16 to 20.
	 */
	private void setButtonListeners(){
		
		
		// Stage 1 has no unlock check, so its row always launches.
		stage1Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				playClickSound();		
					startStage(0, 3, "MultiplyStage1");
				
			}
		});
		
		
		stage2Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A tap on a locked stage is ignored silently: no sound and no navigation.
				if(stage2Unlocked){
					playClickSound();
					startStage(0, 3, "MultiplyStage2");
				}
				
			}
		});
		
		stage3Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(stage3Unlocked){
					playClickSound();
					// Stage 3 is the first stage to pass difficulty 1.
					startStage(1, 3, "MultiplyStage3");
				}
				
			}
		});
		
		stage4Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(stage4Unlocked){
					playClickSound();
					startStage(1, 3, "MultiplyStage4");
				}
	
			}
		});
		
		
		stage5Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(stage5Unlocked){
					playClickSound();
					startStage(1, 3, "MultiplyStage5");
				}
			
			}
		});
		
		
		stage6Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(stage6Unlocked){
					playClickSound();
					// Difficulty 2 starts at stage 6 and runs through stage 10.
					startStage(2, 3, "MultiplyStage6");
				}
				
			}
		});
		
		
		stage7Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if(stage7Unlocked){
					playClickSound();
					startStage(2, 3, "MultiplyStage7");
				}
				
			}
		});

		
		stage8Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(stage8Unlocked){
					playClickSound();
					startStage(2, 3, "MultiplyStage8");
				}
				
			}
		});
		
		
		stage9Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(stage9Unlocked){
					playClickSound();
					startStage(2, 3, "MultiplyStage9");
				}
				
			}
		});
		
		
		stage10Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(stage10Unlocked){
					playClickSound();
					startStage(2, 3, "MultiplyStage10");
				}
				
			}
		});
		
		
		stage11Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					
					if(stage11Unlocked){
						playClickSound();
						// Difficulty 3 covers stages 11 to 15.
						startStage(3, 3, "MultiplyStage11");
					}
				
			}
		});
		
		
		stage12Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					
					if(stage12Unlocked){
						playClickSound();
						startStage(3, 3, "MultiplyStage12");
					}
				
			}
		});
		
		
		stage13Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					
					if(stage13Unlocked){
						playClickSound();
						startStage(3, 3, "MultiplyStage13");
					}
				
			}
		});
		
		
		stage14Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					
					if(stage14Unlocked){
						playClickSound();
						startStage(3, 3, "MultiplyStage14");
					}
				
			}
		});
		
		stage15Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					
					if(stage15Unlocked){
						playClickSound();
						startStage(3, 3, "MultiplyStage15");
					}
				
			}
		});
		
		
		stage16Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					
					if(stage16Unlocked){
						playClickSound();
						// Difficulty 4 covers the last five stages.
						startStage(4, 3, "MultiplyStage16");
					}
				
			}
		});
		
		
		stage17Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					
					if(stage17Unlocked){
						playClickSound();
						startStage(4, 3, "MultiplyStage17");
					}
				
			}
		});
		
		
		stage18Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					
					if(stage18Unlocked){
						playClickSound();
						startStage(4, 3, "MultiplyStage18");
					}
				
			}
		});
		
		
		stage19Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					
					if(stage19Unlocked){
						playClickSound();
						startStage(4, 3, "MultiplyStage19");
					}
				
			}
		});
		
		
		stage20Button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					
					if(stage20Unlocked){
						playClickSound();
						// The stage name passed on matches the preferences file that
						// loadStage20Progress reads.
						startStage(4, 3, "MultiplyStage20");
					}
				
			}
		});
		
	}
	
	
    /**
     * Opens MainOperations with a custom slide animation. ActivityOptions.makeCustomAnimation and
     * startActivity with an options bundle need API level 16, which the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void openMainOperations(){

		Intent i = new Intent(MainOperationsMultiply.this, MainOperations.class);

		 ActivityOptions options =
	     ActivityOptions.makeCustomAnimation(MainOperationsMultiply.this, R.anim.slide_in_right, R.anim.slide_out_right);
		 startActivity(i, options.toBundle());
		
	}
	
	
	/**
	 * Handles only the back key's down event: it finishes this screen, opens MainOperations and
	 * returns true so the default back handling does not also run. Other keys fall through to the
	 * Activity default.
	 */
	@Override
	public boolean onKeyDown( int keyCode , KeyEvent event )
	{
		boolean eventProcessed = false;
		if ( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN )
		{
			
			// finish only marks the activity to close, so the startActivity inside
			// openMainOperations still runs from this context.
			finish();
            openMainOperations();
			eventProcessed = true;
			
		}
		else
		{
			eventProcessed = super.onKeyDown( keyCode , event );
		}
		return eventProcessed;
	}
	
	
	/**
	 * Applies a color filter whose matrix has saturation 0, turning the image into shades of gray.
	 * It replaces any earlier color filter on that view.
	 */
	public void makeGrayscale(ImageView star){
		 ColorMatrix matrix = new ColorMatrix();
		    matrix.setSaturation(0);

		    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		    star.setColorFilter(filter);
		
	}
	
	
	/**
	 * Turns the int into a string, parses it back as a long and formats it with %,d, which inserts
	 * the default locale's grouping separator. For example, 1234567 becomes 1,234,567 where the
	 * separator is a comma. A NumberFormatException is caught and leaves the result null.
	 */
	private String formatNumber(int number){
		
		String formattedString = null;
		try{
		    long myNumber = Long.parseLong(String.valueOf(number).toString());
		    formattedString = String.format("%,d", myNumber);
		} catch (NumberFormatException e){}
		

		return formattedString;
		
	}
	
	/**
	 * Reloads adIndex from preferences and picks the game activity class. It stores Diff,
	 * Operation and Stage as extras, advances and persists the rotation, finishes this screen and
	 * starts the game. Example: with purchased false and a stored index of 1, the second rotation
	 * class is chosen and 2 is saved for the next launch.
	 */
	private void startStage(int diff, int Operation, String stage){
		
		loadAdIndex();
		
		// Unpurchased users get one of three activity classes in turn; purchased users always get
		// MathMultiply.
		if(!purchased){
		if(adIndex == 0){
		nextIntent = new Intent(MainOperationsMultiply.this, MathMultiplyStartApp.class);
		}else if(adIndex == 1){
		nextIntent = new Intent(MainOperationsMultiply.this, MathMultiplyMobilecore.class);
		}else if(adIndex == 2){
		nextIntent = new Intent(MainOperationsMultiply.this, MathMultiplyAdmob.class);
		}
		
		}else{
			nextIntent = new Intent(MainOperationsMultiply.this, MathMultiply.class);
		}
		
		nextIntent.putExtra("Diff", diff);
		nextIntent.putExtra("Operation", Operation);
		// Stage carries the preferences file name, for example MultiplyStage7, the same name the
		// load methods read.
		nextIntent.putExtra("Stage", stage);
		
		
		// The index advances even when purchased is true, so the rotation moves on regardless of
		// which class was started.
		advanceAdIndex();
		finish();
		startActivity(nextIntent);
		
	}
	
	/**
	 * Reads the Which key from WhichAd, defaulting to 0, so the first launch picks the first
	 * rotation class.
	 */
	private void loadAdIndex(){
		
		SharedPreferences which = getSharedPreferences("WhichAd", 0);
		adIndex = which.getInt("Which", 0);
		
	}
	
	
	/**
	 * Steps the index through 0, 1, 2 and back to 0, then writes it with commit, which saves
	 * synchronously before startStage finishes the activity. Example: 2 becomes 3, wraps to 0, and
	 * 0 is stored.
	 */
	private void advanceAdIndex(){
		
		adIndex++;
		// Wraps only at exactly 3, so the stored index is expected to be 0 to 2 on entry.
		if(adIndex == 3)
			adIndex = 0;
		
		SharedPreferences which = getSharedPreferences("WhichAd", 0);
		SharedPreferences.Editor whichEditor = which.edit();
		whichEditor.putInt("Which", adIndex);
		whichEditor.commit();
		
	}
	
	
	/**
	 * Reads the Purchase flag from the Purchase file, defaulting to false, so with no saved state
	 * startStage uses the rotation branch.
	 */
	private void loadPurchaseStatus(){
		
		SharedPreferences purchase = getSharedPreferences("Purchase", 0);
		purchased =  purchase.getBoolean("Purchase", false);
		
	}
	
}
