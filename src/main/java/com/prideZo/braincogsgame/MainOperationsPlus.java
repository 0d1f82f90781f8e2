/*
 * Shows a 20-stage selection screen. It reads each stage's saved points, time bonus and star count
 * from per-stage SharedPreferences and launches a game activity for the stage the user taps.
 * onCreate binds every view, applies the asset font and attaches the click listeners, then runs
 * loadProgress. loadProgress loads stages in order 1 to 20 because a stage unlocks only when the
 * previous stage's stored points are nonzero. Locked stages show a lock image in the middle star
 * slot and ignore taps; unlocked stages show points plus time bonus with grouping separators and
 * grey out the stars not earned. A tap on an unlocked stage plays a click sound and calls
 * startStage, which picks MathPlus or one of three other activity classes from two stored counters
 * and the purchase flag, then closes this screen; the back key instead opens MainOperations.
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

public class MainOperationsPlus extends Activity {

TextView titleText;
/**
 * Label of each stage button, stages 1 to 20; this screen only changes its typeface, never its
 * text.
 */
TextView stageLabel1, stageLabel2, stageLabel3, stageLabel4, stageLabel5, stageLabel6, stageLabel7, stageLabel8, stageLabel9, stageLabel10,
stageLabel11, stageLabel12, stageLabel13, stageLabel14, stageLabel15, stageLabel16, stageLabel17, stageLabel18, stageLabel19, stageLabel20;
/**
 * Score text per stage: points plus time bonus with grouping separators, or the empty string when
 * the stage is locked or has no points.
 */
TextView pointText1, pointText2, pointText3, pointText4, pointText5, pointText6, pointText7, pointText8, pointText9, pointText10,
pointText11, pointText12, pointText13, pointText14, pointText15, pointText16, pointText17, pointText18, pointText19, pointText20;
/**
 * Three star images per stage. For a locked stage the first and third are hidden and the second
 * shows the lock drawable; for an unlocked stage the stars beyond the earned count are
 * desaturated.
 */
ImageView stage1Star1, stage1Star2, stage1Star3, stage2Star1, stage2Star2, stage2Star3, stage3Star1, stage3Star2, stage3Star3, stage4Star1, stage4Star2, stage4Star3, stage5Star1, stage5Star2, stage5Star3,
stage6Star1, stage6Star2, stage6Star3, stage7Star1, stage7Star2, stage7Star3, stage8Star1, stage8Star2, stage8Star3, stage9Star1, stage9Star2, stage9Star3, stage10Star1, stage10Star2,
stage10Star3, stage11Star1, stage11Star2, stage11Star3, stage12Star1, stage12Star2, stage12Star3, stage13Star1, stage13Star2, stage13Star3, stage14Star1, stage14Star2, stage14Star3,
stage15Star1, stage15Star2, stage15Star3, stage16Star1, stage16Star2, stage16Star3, stage17Star1, stage17Star2, stage17Star3, stage18Star1, stage18Star2, stage18Star3, stage19Star1, stage19Star2,
stage19Star3, stage20Star1, stage20Star2, stage20Star3;
/**
 * Tappable container for each stage; its listener is attached in setClickListeners and checks the
 * matching unlocked flag, except for stage 1.
 */
LinearLayout stageButton1, stageButton2, stageButton3, stageButton4, stageButton5, stageButton6, stageButton7, stageButton8, stageButton9, stageButton10, stageButton11, stageButton12,
stageButton13, stageButton14, stageButton15, stageButton16, stageButton17, stageButton18, stageButton19, stageButton20;

/**
 * Stored CurrentStagePoint per stage, 0 when nothing was ever saved for it; a nonzero value here
 * is what unlocks the following stage.
 */
int stagePoints1, stagePoints2, stagePoints3, stagePoints4, stagePoints5, stagePoints6, stagePoints7, stagePoints8, stagePoints9, stagePoints10;
int stagePoints11, stagePoints12, stagePoints13, stagePoints14, stagePoints15, stagePoints16, stagePoints17, stagePoints18, stagePoints19, stagePoints20;
/**
 * Stored TimeBonus per stage; it is added to the points only for display and plays no part in the
 * unlock test.
 */
int timeBonus1, timeBonus2, timeBonus3, timeBonus4, timeBonus5, timeBonus6, timeBonus7, timeBonus8, timeBonus9, timeBonus10, timeBonus11, timeBonus12, timeBonus13,
timeBonus14, timeBonus15, timeBonus16, timeBonus17, timeBonus18, timeBonus19, timeBonus20;
/**
 * Stored CurrentStar per stage; 0, 1 and 2 grey out three, two and one stars, and any other value
 * leaves all three in colour.
 */
int stars1, stars2, stars3, stars4, stars5, stars6, stars7, stars8, stars9, stars10, stars11, stars12, stars13, stars14, stars15, stars16,
stars17, stars18, stars19, stars20;
int unusedA = 1, unusedB = 1;

/**
 * Filled from the SoundStatus preferences in loadSoundSetting; when false, playClickSound does
 * nothing.
 */
boolean soundEnabled = true;
/**
 * Created in bindViews, so playClickSound relies on bindViews having run first.
 */
private SoundPool soundPool;
/**
 * Sample id returned by SoundPool.load and passed to play on every sounded tap.
 */
private int soundId;
/**
 * Copy of the stored AdTime counter; startStage reloads it on each call and saves it incremented,
 * so its parity alternates between consecutive launches.
 */
int adTime = 0;
/**
 * Copy of the stored Which counter, cycling 0, 1, 2; it picks among the three non-MathPlus
 * activities when a launch falls on an odd adTime.
 */
int adProvider = 0;
/**
 * Read once in onCreate from the Purchase preferences; when true, every launch goes to MathPlus
 * whatever the counters hold.
 */
boolean purchased = false;
/**
 * Intent built by startStage; each branch assigns it, and the shared extras are then added to
 * whichever class was chosen.
 */
Intent launchIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.plus);
		super.onCreate(savedInstanceState);
		
		// bindViews must run first, because setStageFonts, setClickListeners and loadProgress all
		// dereference the view fields it fills.
		bindViews();
        setStageFonts();
		// Listeners are attached before loadProgress sets the unlocked flags. This works because
		// each listener reads its flag only at tap time, after onCreate has finished.
		setClickListeners();
	
		
		
		loadProgress();
		
		// The purchase flag is read only here, whereas the ad counters are read again on every tap
		// inside startStage.
		loadPurchaseFlag();

	}

	
	/**
	 * Looks up every view of the plus layout into its field, then prepares click audio: it reads
	 * the sound setting, routes the hardware volume keys to the music stream while this screen is
	 * shown, and creates a pool of up to 10 simultaneous streams with the click sample loaded.
	 */
	private void bindViews()
	{
		titleText = (TextView) findViewById(R.id.PlusTitle);
		stageLabel1 = (TextView) findViewById(R.id.PlusStage1);
		stageLabel2 = (TextView) findViewById(R.id.PlusStage2);
		stageLabel3 = (TextView) findViewById(R.id.PlusStage3);
		stageLabel4 = (TextView) findViewById(R.id.PlusStage4);
		stageLabel5 = (TextView) findViewById(R.id.PlusStage5);
		stageLabel6 = (TextView) findViewById(R.id.PlusStage6);
		stageLabel7 = (TextView) findViewById(R.id.PlusStage7);
		stageLabel8 = (TextView) findViewById(R.id.PlusStage8);
		stageLabel9 = (TextView) findViewById(R.id.PlusStage9);
		stageLabel10 = (TextView) findViewById(R.id.PlusStage10);
		stageLabel11 = (TextView) findViewById(R.id.PlusStage11);
		stageLabel12 = (TextView) findViewById(R.id.PlusStage12);
		stageLabel13 = (TextView) findViewById(R.id.PlusStage13);
		stageLabel14 = (TextView) findViewById(R.id.PlusStage14);
		stageLabel15 = (TextView) findViewById(R.id.PlusStage15);
		stageLabel16 = (TextView) findViewById(R.id.PlusStage16);
		stageLabel17 = (TextView) findViewById(R.id.PlusStage17);
		stageLabel18 = (TextView) findViewById(R.id.PlusStage18);
		stageLabel19 = (TextView) findViewById(R.id.PlusStage19);
		stageLabel20 = (TextView)findViewById(R.id.PlusStage20);
		pointText1 = (TextView) findViewById(R.id.plusPoint1);
	    pointText2 = (TextView) findViewById(R.id.plusPoint2);
	    pointText3 = (TextView) findViewById(R.id.plusPoint3);
	    pointText4 = (TextView) findViewById(R.id.plusPoint4);
	    pointText5 = (TextView) findViewById(R.id.plusPoint5);
	    pointText6 = (TextView) findViewById(R.id.plusPoint6);
	    pointText7 = (TextView) findViewById(R.id.plusPoint7);
	    pointText8 = (TextView) findViewById(R.id.plusPoint8);
	    pointText9 = (TextView) findViewById(R.id.plusPoint9);
	    pointText10 = (TextView) findViewById(R.id.plusPoint10);
	    pointText11 = (TextView) findViewById(R.id.plusPoint11);
	    pointText12 = (TextView) findViewById(R.id.plusPoint12);
	    pointText13 = (TextView) findViewById(R.id.plusPoint13);
	    pointText14 = (TextView) findViewById(R.id.plusPoint14);
	    pointText15 = (TextView) findViewById(R.id.plusPoint15);
	    pointText16 = (TextView) findViewById(R.id.plusPoint16);
	    pointText17 = (TextView) findViewById(R.id.plusPoint17);
	    pointText18 = (TextView) findViewById(R.id.plusPoint18);
	    pointText19 = (TextView) findViewById(R.id.plusPoint19);
	    pointText20 = (TextView) findViewById(R.id.plusPoint20);
	    // After stage 1, star ids append the star position to the stage number, so PlusStar23 is
	    // stage 2's third star and PlusStar203 is stage 20's third; stage 1 alone uses PlusStar1
	    // to PlusStar3.
	    stage1Star1 = (ImageView) findViewById(R.id.PlusStar1);
		stage1Star2 = (ImageView) findViewById(R.id.PlusStar2);
		stage1Star3 = (ImageView) findViewById(R.id.PlusStar3);
		stage2Star1 = (ImageView) findViewById(R.id.PlusStar21);
		stage2Star2 = (ImageView) findViewById(R.id.PlusStar22);
		stage2Star3 = (ImageView) findViewById(R.id.PlusStar23);
		stage3Star1 = (ImageView) findViewById(R.id.PlusStar31);
		stage3Star2 = (ImageView) findViewById(R.id.PlusStar32);
		stage3Star3 = (ImageView) findViewById(R.id.PlusStar33);
		stage4Star1 = (ImageView) findViewById(R.id.PlusStar41);
		stage4Star2 = (ImageView) findViewById(R.id.PlusStar42);
		stage4Star3 = (ImageView) findViewById(R.id.PlusStar43);
		stage5Star1 = (ImageView) findViewById(R.id.PlusStar51);
		stage5Star2 = (ImageView) findViewById(R.id.PlusStar52);
		stage5Star3 = (ImageView) findViewById(R.id.PlusStar53);
		stage6Star1 = (ImageView) findViewById(R.id.PlusStar61);
		stage6Star2 = (ImageView) findViewById(R.id.PlusStar62);
		stage6Star3 = (ImageView) findViewById(R.id.PlusStar63);
		stage7Star1 = (ImageView) findViewById(R.id.PlusStar71);
		stage7Star2 = (ImageView) findViewById(R.id.PlusStar72);
		stage7Star3 = (ImageView) findViewById(R.id.PlusStar73);
		stage8Star1 = (ImageView) findViewById(R.id.PlusStar81);
		stage8Star2 = (ImageView) findViewById(R.id.PlusStar82);
		stage8Star3 = (ImageView) findViewById(R.id.PlusStar83);
		stage9Star1 = (ImageView) findViewById(R.id.PlusStar91);
		stage9Star2 = (ImageView) findViewById(R.id.PlusStar92);
		stage9Star3 = (ImageView) findViewById(R.id.PlusStar93);
		stage10Star1 = (ImageView) findViewById(R.id.PlusStar101);
		stage10Star2 = (ImageView) findViewById(R.id.PlusStar102);
		stage10Star3 = (ImageView) findViewById(R.id.PlusStar103);
		stage11Star1 = (ImageView) findViewById(R.id.PlusStar111);
		stage11Star2 = (ImageView)findViewById(R.id.PlusStar112);
		stage11Star3 = (ImageView)findViewById(R.id.PlusStar113);
		stage12Star1 = (ImageView)findViewById(R.id.PlusStar121);
		stage12Star2 = (ImageView)findViewById(R.id.PlusStar122);
		stage12Star3 = (ImageView)findViewById(R.id.PlusStar123);
		stage13Star1 = (ImageView)findViewById(R.id.PlusStar131);
		stage13Star2 = (ImageView)findViewById(R.id.PlusStar132);
		stage13Star3 = (ImageView)findViewById(R.id.PlusStar133);
		stage14Star1 = (ImageView)findViewById(R.id.PlusStar141);
		stage14Star2 = (ImageView)findViewById(R.id.PlusStar142);
		stage14Star3 = (ImageView)findViewById(R.id.PlusStar143);
		stage15Star1 = (ImageView)findViewById(R.id.PlusStar151);
		stage15Star2 = (ImageView)findViewById(R.id.PlusStar152);
		stage15Star3 = (ImageView)findViewById(R.id.PlusStar153);
		stage16Star1 = (ImageView)findViewById(R.id.PlusStar161);
		stage16Star2 = (ImageView)findViewById(R.id.PlusStar162);
		stage16Star3 = (ImageView)findViewById(R.id.PlusStar163);
		stage17Star1 = (ImageView)findViewById(R.id.PlusStar171);
		stage17Star2 = (ImageView)findViewById(R.id.PlusStar172);
		stage17Star3 = (ImageView)findViewById(R.id.PlusStar173);
		stage18Star1 = (ImageView)findViewById(R.id.PlusStar181);
		stage18Star2 = (ImageView)findViewById(R.id.PlusStar182);
		stage18Star3 = (ImageView)findViewById(R.id.PlusStar183);
		stage19Star1 = (ImageView)findViewById(R.id.PlusStar191);
		stage19Star2 = (ImageView)findViewById(R.id.PlusStar192);
		stage19Star3 = (ImageView)findViewById(R.id.PlusStar193);
		stage20Star1 = (ImageView)findViewById(R.id.PlusStar201);
		stage20Star2 = (ImageView)findViewById(R.id.PlusStar202);
		stage20Star3 = (ImageView)findViewById(R.id.PlusStar203);
		stageButton1 = (LinearLayout) findViewById(R.id.PlusButton1);
		stageButton2 = (LinearLayout) findViewById(R.id.PlusButton2);
		stageButton3 = (LinearLayout) findViewById(R.id.PlusButton3);
		stageButton4 = (LinearLayout) findViewById(R.id.PlusButton4);
		stageButton5 = (LinearLayout) findViewById(R.id.PlusButton5);
		stageButton6 = (LinearLayout) findViewById(R.id.PlusButton6);
		stageButton7 = (LinearLayout) findViewById(R.id.PlusButton7);
		stageButton8 = (LinearLayout) findViewById(R.id.PlusButton8);
		stageButton9 = (LinearLayout) findViewById(R.id.PlusButton9);
		stageButton10 = (LinearLayout) findViewById(R.id.PlusButton10);
		stageButton11 = (LinearLayout) findViewById(R.id.PlusButton11);
		stageButton12 = (LinearLayout) findViewById(R.id.PlusButton12);
		stageButton13 = (LinearLayout) findViewById(R.id.PlusButton13);
		stageButton14 = (LinearLayout) findViewById(R.id.PlusButton14);
		stageButton15 = (LinearLayout) findViewById(R.id.PlusButton15);
		stageButton16 = (LinearLayout) findViewById(R.id.PlusButton16);
		stageButton17 = (LinearLayout) findViewById(R.id.PlusButton17);
		stageButton18 = (LinearLayout) findViewById(R.id.PlusButton18);
		stageButton19 = (LinearLayout) findViewById(R.id.PlusButton19);
		stageButton20 = (LinearLayout) findViewById(R.id.PlusButton20);

		loadSoundSetting();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Up to 10 streams can play at once on the music stream, so rapid taps overlap instead of
		// cutting each other off; the quality argument is passed as 0.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// Loading is asynchronous, so a tap made before the sample has finished loading can
		// produce no sound.
		soundId = soundPool.load(this, R.raw.softclick, 1);
	}
	
	private void loadSoundSetting()
	{
		// Defaults to sound on when the Sound key has never been written.
		SharedPreferences info = getSharedPreferences("SoundStatus", MODE_PRIVATE);
		soundEnabled = info.getBoolean("Sound", true);
	}



	/**
	 * Loads stages in ascending order because loadStageN tests the points of stage N-1, which
	 * loadStage(N-1) has just filled. Running them in another order would read 0 for a stage not
	 * yet loaded and wrongly lock stage N.
	 */
	private void loadProgress()
	{
		 loadStage1();
		 showStage1();//Stage buttons 2-20 require data from the previous stage for enabling button progressivity
		 loadStage2();
		 loadStage3();
		 loadStage4();
		 loadStage5();
		 loadStage6();
		 loadStage7();
		 loadStage8();
		 loadStage9();
		 loadStage10();
		 loadStage11();
		 loadStage12();
		 loadStage13();
		 loadStage14();
		 loadStage15();
		 loadStage16();
		 loadStage17();
		 loadStage18();
		 loadStage19();
		 loadStage20();
		 
		 
	}
	
	/**
	 * Reads stage 1's three stored values; each key falls back to 0 when absent, which leaves
	 * stage 2 locked on a fresh install.
	 */
	private void loadStage1()
	{
		SharedPreferences info = getSharedPreferences("SumStage1", MODE_PRIVATE);
		stagePoints1 = info.getInt("CurrentStagePoint", 0);
		timeBonus1 = info.getInt("TimeBonus", 0);
		stars1 = info.getInt("CurrentStar", 0);
	}
	
	/**
	 * Set true in loadStage2 when stage 1 has nonzero points, never reset in this class, and
	 * checked by the stage 2 tap listener.
	 */
	boolean unlocked2;
	
	/**
	 * Loads one stage's values, unlocks it if the previous stage has nonzero points, then draws
	 * either the lock state or the full state through showStage2. For example, stage 1 points 0
	 * keeps stage 2 locked, while stage 1 points 450 unlocks it.
	 */
	private void loadStage2()
	{
		SharedPreferences info2 = getSharedPreferences("SumStage2", MODE_PRIVATE);
		stagePoints2 = info2.getInt("CurrentStagePoint", 0);
		timeBonus2 = info2.getInt("TimeBonus", 0);
		stars2 = info2.getInt("CurrentStar", 0);
		// Only points are tested, so a previous stage with stars but 0 points still keeps this
		// stage locked, and the previous stage's own lock state is not consulted.
		if(stagePoints1 != 0){unlocked2 = true;}
		
		// Lock state: hides the outer stars, swaps the middle star's image for the lock and blanks
		// the score. The stored values of a locked stage are read but not shown.
		if(!unlocked2)
		{
			stage2Star1.setVisibility(View.INVISIBLE);
			stage2Star2.setImageResource(R.drawable.lock);
			stage2Star3.setVisibility(View.INVISIBLE);
			pointText2.setText("");
			
		}
		else{showStage2();}
	}
	boolean unlocked3;
	/**
	 * Same steps as loadStage2 with stage 3's preference file, using stagePoints2, just set by
	 * loadStage2, as the unlock test.
	 */
	private void loadStage3()
	{
		SharedPreferences info3 = getSharedPreferences("SumStage3", MODE_PRIVATE);
		stagePoints3 = info3.getInt("CurrentStagePoint", 0);
		timeBonus3 = info3.getInt("TimeBonus", 0);
		stars3 = info3.getInt("CurrentStar", 0);
		if(stagePoints2 != 0){unlocked3 = true;};
		if(!unlocked3){
			stage3Star1.setVisibility(View.INVISIBLE);
			stage3Star2.setImageResource(R.drawable.lock);
			stage3Star3.setVisibility(View.INVISIBLE);
			pointText3.setText("");
			}
		else{showStage3();}
		
	}
	
	boolean unlocked4;
	private void loadStage4()
	{
		SharedPreferences info4 = getSharedPreferences("SumStage4", MODE_PRIVATE);
		stagePoints4 = info4.getInt("CurrentStagePoint", 0);
		timeBonus4 = info4.getInt("TimeBonus", 0);
		stars4 = info4.getInt("CurrentStar", 0);
		if(stagePoints3 != 0){unlocked4 = true;};
		if(!unlocked4){
			stage4Star1.setVisibility(View.INVISIBLE);
			stage4Star2.setImageResource(R.drawable.lock);
			stage4Star3.setVisibility(View.INVISIBLE);
			pointText4.setText("");
			}
		else{showStage4();}
		
	}
	
	boolean unlocked5;
	private void loadStage5()
	{
		SharedPreferences info5 = getSharedPreferences("SumStage5", MODE_PRIVATE);
		stagePoints5 = info5.getInt("CurrentStagePoint", 0);
		timeBonus5 = info5.getInt("TimeBonus", 0);
		stars5 = info5.getInt("CurrentStar", 0);
		if(stagePoints4 != 0){unlocked5 = true;};
		if(!unlocked5){
			stage5Star1.setVisibility(View.INVISIBLE);
			stage5Star2.setImageResource(R.drawable.lock);
			stage5Star3.setVisibility(View.INVISIBLE);
			pointText5.setText("");
			}
		else{showStage5();}
		
	}
	
	boolean unlocked6;
    private void loadStage6()
	{
		SharedPreferences info6 = getSharedPreferences("SumStage6", MODE_PRIVATE);
		stagePoints6 = info6.getInt("CurrentStagePoint", 0);
		timeBonus6 = info6.getInt("TimeBonus", 0);
		stars6 = info6.getInt("CurrentStar", 0);
		if(stagePoints5 != 0){unlocked6 = true;};
		if(!unlocked6){
			stage6Star1.setVisibility(View.INVISIBLE);
			stage6Star2.setImageResource(R.drawable.lock);
			stage6Star3.setVisibility(View.INVISIBLE);
			pointText6.setText("");
			}
		else{showStage6();}
		
	}	
	
	boolean unlocked7;
	private void loadStage7()
	{
		SharedPreferences info7 = getSharedPreferences("SumStage7", MODE_PRIVATE);
		stagePoints7 = info7.getInt("CurrentStagePoint", 0);
		timeBonus7 = info7.getInt("TimeBonus", 0);
		stars7 = info7.getInt("CurrentStar", 0);
		if(stagePoints6 != 0){unlocked7 = true;};
		if(!unlocked7){
			stage7Star1.setVisibility(View.INVISIBLE);
			stage7Star2.setImageResource(R.drawable.lock);
			stage7Star3.setVisibility(View.INVISIBLE);
			pointText7.setText("");
			}
		else{showStage7();}
		
	}	
	
	boolean unlocked8;
	private void loadStage8()
	{
		SharedPreferences info8 = getSharedPreferences("SumStage8", MODE_PRIVATE);
		stagePoints8 = info8.getInt("CurrentStagePoint", 0);
		timeBonus8 = info8.getInt("TimeBonus", 0);
		stars8 = info8.getInt("CurrentStar", 0);
		if(stagePoints7 != 0){unlocked8 = true;};
		if(!unlocked8){
			stage8Star1.setVisibility(View.INVISIBLE);
			stage8Star2.setImageResource(R.drawable.lock);
			stage8Star3.setVisibility(View.INVISIBLE);
			pointText8.setText("");
			}
		else{showStage8();}
		
	}
	
	
	boolean unlocked9;
	private void loadStage9()
	{
		SharedPreferences info9 = getSharedPreferences("SumStage9", MODE_PRIVATE);
		stagePoints9 = info9.getInt("CurrentStagePoint", 0);
		timeBonus9 = info9.getInt("TimeBonus", 0);
		stars9 = info9.getInt("CurrentStar", 0);
		if(stagePoints8 != 0){unlocked9 = true;};
		if(!unlocked9){
			stage9Star1.setVisibility(View.INVISIBLE);
			stage9Star2.setImageResource(R.drawable.lock);
			stage9Star3.setVisibility(View.INVISIBLE);
			pointText9.setText("");
			}
		else{showStage9();}
		
	}
	boolean unlocked10;
private void loadStage10()
	{
		SharedPreferences info10 = getSharedPreferences("SumStage10", MODE_PRIVATE);
		stagePoints10 = info10.getInt("CurrentStagePoint", 0);
		timeBonus10 = info10.getInt("TimeBonus", 0);
		stars10 = info10.getInt("CurrentStar", 0);
		if(stagePoints9 != 0){unlocked10 = true;};
		if(!unlocked10){
			stage10Star1.setVisibility(View.INVISIBLE);
			stage10Star2.setImageResource(R.drawable.lock);
			stage10Star3.setVisibility(View.INVISIBLE);
			pointText10.setText("");
			}
		else{showStage10();}
		
	}

boolean unlocked11;
private void loadStage11()
{
	SharedPreferences info11 = getSharedPreferences("SumStage11", MODE_PRIVATE);
	stagePoints11 = info11.getInt("CurrentStagePoint", 0);
	timeBonus11 = info11.getInt("TimeBonus", 0);
	stars11 = info11.getInt("CurrentStar", 0);
	// Stage 11 unlocks from stage 10's points like every other link; the change of difficulty
	// between stages 10 and 11 has no effect on unlocking.
	if(stagePoints10 != 0){unlocked11 = true;};
	if(!unlocked11){
		stage11Star1.setVisibility(View.INVISIBLE);
		stage11Star2.setImageResource(R.drawable.lock);
		stage11Star3.setVisibility(View.INVISIBLE);
		pointText11.setText("");
		}
	else{showStage11();}
	
}

boolean unlocked12;
private void loadStage12()
{
SharedPreferences info12 = getSharedPreferences("SumStage12", MODE_PRIVATE);
stagePoints12 = info12.getInt("CurrentStagePoint", 0);
timeBonus12 = info12.getInt("TimeBonus", 0);
stars12 = info12.getInt("CurrentStar", 0);
if(stagePoints11 != 0){unlocked12 = true;};
if(!unlocked12){
	stage12Star1.setVisibility(View.INVISIBLE);
	stage12Star2.setImageResource(R.drawable.lock);
	stage12Star3.setVisibility(View.INVISIBLE);
	pointText12.setText("");
	}
else{showStage12();}

}

boolean unlocked13;
private void loadStage13()
{
SharedPreferences info13 = getSharedPreferences("SumStage13", MODE_PRIVATE);
stagePoints13 = info13.getInt("CurrentStagePoint", 0);
timeBonus13 = info13.getInt("TimeBonus", 0);
stars13 = info13.getInt("CurrentStar", 0);
if(stagePoints12 != 0){unlocked13 = true;};
if(!unlocked13){
	stage13Star1.setVisibility(View.INVISIBLE);
	stage13Star2.setImageResource(R.drawable.lock);
	stage13Star3.setVisibility(View.INVISIBLE);
	pointText13.setText("");
	}
else{showStage13();}

}

boolean unlocked14;
private void loadStage14()
{
SharedPreferences info14 = getSharedPreferences("SumStage14", MODE_PRIVATE);
stagePoints14 = info14.getInt("CurrentStagePoint", 0);
timeBonus14 = info14.getInt("TimeBonus", 0);
stars14 = info14.getInt("CurrentStar", 0);
if(stagePoints13 != 0){unlocked14 = true;};
if(!unlocked14){
	stage14Star1.setVisibility(View.INVISIBLE);
	stage14Star2.setImageResource(R.drawable.lock);
	stage14Star3.setVisibility(View.INVISIBLE);
	pointText14.setText("");
	}
else{showStage14();}

}
boolean unlocked15;
private void loadStage15()
{
SharedPreferences info15 = getSharedPreferences("SumStage15", MODE_PRIVATE);
stagePoints15 = info15.getInt("CurrentStagePoint", 0);
timeBonus15 = info15.getInt("TimeBonus", 0);
stars15 = info15.getInt("CurrentStar", 0);
if(stagePoints14 != 0){unlocked15 = true;};
if(!unlocked15){
	stage15Star1.setVisibility(View.INVISIBLE);
	stage15Star2.setImageResource(R.drawable.lock);
	stage15Star3.setVisibility(View.INVISIBLE);
	pointText15.setText("");
	}
else{showStage15();}

}

boolean unlocked16;

private void loadStage16()
{
	SharedPreferences info16 = getSharedPreferences("SumStage16", MODE_PRIVATE);
	stagePoints16 = info16.getInt("CurrentStagePoint", 0);
	timeBonus16 = info16.getInt("TimeBonus", 0);
	stars16 = info16.getInt("CurrentStar", 0);
	if(stagePoints15 != 0){unlocked16 = true;};
	if(!unlocked16){
		stage16Star1.setVisibility(View.INVISIBLE);
		stage16Star2.setImageResource(R.drawable.lock);
		stage16Star3.setVisibility(View.INVISIBLE);
		pointText16.setText("");
		}
	else{showStage16();}
	
}

boolean unlocked17;
private void loadStage17()
{
	SharedPreferences info17 = getSharedPreferences("SumStage17", MODE_PRIVATE);
	stagePoints17 = info17.getInt("CurrentStagePoint", 0);
	timeBonus17 = info17.getInt("TimeBonus", 0);
	stars17 = info17.getInt("CurrentStar", 0);
	if(stagePoints16 != 0){unlocked17 = true;};
	if(!unlocked17){
		stage17Star1.setVisibility(View.INVISIBLE);
		stage17Star2.setImageResource(R.drawable.lock);
		stage17Star3.setVisibility(View.INVISIBLE);
		pointText17.setText("");
		}
	else{showStage17();}
	
}

boolean unlocked18;
private void loadStage18()
{
	SharedPreferences info18 = getSharedPreferences("SumStage18", MODE_PRIVATE);
	stagePoints18 = info18.getInt("CurrentStagePoint", 0);
	timeBonus18 = info18.getInt("TimeBonus", 0);
	stars18 = info18.getInt("CurrentStar", 0);
	if(stagePoints17 != 0){unlocked18 = true;};
	if(!unlocked18){
		stage18Star1.setVisibility(View.INVISIBLE);
		stage18Star2.setImageResource(R.drawable.lock);
		stage18Star3.setVisibility(View.INVISIBLE);
		pointText18.setText("");
		}
	else{showStage18();}
	
}

boolean unlocked19;
private void loadStage19()
{
	SharedPreferences info19 = getSharedPreferences("SumStage19", MODE_PRIVATE);
	stagePoints19 = info19.getInt("CurrentStagePoint", 0);
	timeBonus19 = info19.getInt("TimeBonus", 0);
	stars19 = info19.getInt("CurrentStar", 0);
	if(stagePoints18 != 0){unlocked19 = true;};
	if(!unlocked19){
		stage19Star1.setVisibility(View.INVISIBLE);
		stage19Star2.setImageResource(R.drawable.lock);
		stage19Star3.setVisibility(View.INVISIBLE);
		pointText19.setText("");
		}
	else{showStage19();}
	
}

boolean unlocked20;
private void loadStage20()
{
	SharedPreferences info20 = getSharedPreferences("SumStage20", MODE_PRIVATE);
	stagePoints20 = info20.getInt("CurrentStagePoint", 0);
	timeBonus20 = info20.getInt("TimeBonus", 0);
	stars20 = info20.getInt("CurrentStar", 0);
	// Last link in the chain; stage 20's own points unlock nothing further on this screen.
	if(stagePoints19 != 0){unlocked20 = true;};
	if(!unlocked20){
		stage20Star1.setVisibility(View.INVISIBLE);
		stage20Star2.setImageResource(R.drawable.lock);
		stage20Star3.setVisibility(View.INVISIBLE);
		pointText20.setText("");
		}
	else{showStage20();}
	
}

		

	/**
	 * Draws one stage's score and stars. The score is points plus time bonus and appears only when
	 * points are above 0: points 1200 with bonus 350 display as 1,550 under a locale that groups
	 * with commas, while points 0 with bonus 80 show nothing.
	 */
	private void showStage1()
	{
		if(stagePoints1 > 0)
		{
			String formattedPoints = formatCount(stagePoints1 + timeBonus1);
			pointText1.setText(formattedPoints);
		}
		else{pointText1.setText("");}
		
		// Stars start in colour and are only ever greyed, never restored. A count of 3, or any
		// value outside 0 to 2, leaves all three coloured.
		if(stars1 == 0)
		{
			greyOut(stage1Star1);
			greyOut(stage1Star2);
			greyOut(stage1Star3);
		}
		else if(stars1 == 1)
		{
			greyOut(stage1Star2);
			greyOut(stage1Star3);
		}
		else if(stars1 == 2)
		{
			greyOut(stage1Star3);
		}
		
	
	}
	
	
	/**
	 * Same drawing as showStage1 for stage 2; it is reached only from loadStage2, and only when
	 * the stage is unlocked.
	 */
	private void showStage2()
	{
		if(stagePoints2 > 0)
		{
			String formattedPoints = formatCount(stagePoints2 + timeBonus2);
			pointText2.setText(formattedPoints);
		}
		else{pointText2.setText("");}
		
		if(stars2 == 0)
		{
			greyOut(stage2Star1);
			greyOut(stage2Star2);
			greyOut(stage2Star3);
		}
		else if(stars2 == 1)
		{
			greyOut(stage2Star2);
			greyOut(stage2Star3);
		}
		else if(stars2 == 2)
		{
			greyOut(stage2Star3);
		}
		
	
	}
	
	private void showStage3()
	{
		if(stagePoints3 > 0)
		{
			String formattedPoints = formatCount(stagePoints3 + timeBonus3);
			pointText3.setText(formattedPoints);
		}
		else{pointText3.setText("");}
		
		if(stars3 == 0)
		{
			greyOut(stage3Star1);
			greyOut(stage3Star2);
			greyOut(stage3Star3);
		}
		else if(stars3 == 1)
		{
			greyOut(stage3Star2);
			greyOut(stage3Star3);
		}
		else if(stars3 == 2)
		{
			greyOut(stage3Star3);
		}
		
	
	}
	
	private void showStage4()
	{
		if(stagePoints4 > 0)
		{
			String formattedPoints = formatCount(stagePoints4 + timeBonus4);
			pointText4.setText(formattedPoints);
		}
		else{pointText4.setText("");}
		
		if(stars4 == 0)
		{
			greyOut(stage4Star1);
			greyOut(stage4Star2);
			greyOut(stage4Star3);
		}
		else if(stars4 == 1)
		{
			greyOut(stage4Star2);
			greyOut(stage4Star3);
		}
		else if(stars4 == 2)
		{
			greyOut(stage4Star3);
		}
		
	
	}

	private void showStage5()
	{
		if(stagePoints5 > 0)
		{
			String formattedPoints = formatCount(stagePoints5 + timeBonus5);
			pointText5.setText(formattedPoints);
		}
		else{pointText5.setText("");}
		
		if(stars5 == 0)
		{
			greyOut(stage5Star1);
			greyOut(stage5Star2);
			greyOut(stage5Star3);
		}
		else if(stars5 == 1)
		{
			greyOut(stage5Star2);
			greyOut(stage5Star3);
		}
		else if(stars5 == 2)
		{
			greyOut(stage5Star3);
		}
		
	
	}		
	
		
private void showStage6()
{
	if(stagePoints6 > 0)
	{
		String formattedPoints = formatCount(stagePoints6 + timeBonus6);
		pointText6.setText(formattedPoints);
	}
	else{pointText6.setText("");}
	
	if(stars6 == 0)
	{
		greyOut(stage6Star1);
		greyOut(stage6Star2);
		greyOut(stage6Star3);
	}
	else if(stars6 == 1)
	{
		greyOut(stage6Star2);
		greyOut(stage6Star3);
	}
	else if(stars6 == 2)
	{
		greyOut(stage6Star3);
	}
	

}


private void showStage7()
{
	if(stagePoints7 > 0)
	{
		String formattedPoints = formatCount(stagePoints7 + timeBonus7);
		pointText7.setText(formattedPoints);
	}
	else{pointText7.setText("");}
	
	if(stars7 == 0)
	{
		greyOut(stage7Star1);
		greyOut(stage7Star2);
		greyOut(stage7Star3);
	}
	else if(stars7 == 1)
	{
		greyOut(stage7Star2);
		greyOut(stage7Star3);
	}
	else if(stars7 == 2)
	{
		greyOut(stage7Star3);
	}
	

}
	
private void showStage8()
{
	if(stagePoints8 > 0)
	{
		String formattedPoints = formatCount(stagePoints8 + timeBonus8);
		pointText8.setText(formattedPoints);
	}
	else{pointText8.setText("");}
	
	if(stars8 == 0)
	{
		greyOut(stage8Star1);
		greyOut(stage8Star2);
		greyOut(stage8Star3);
	}
	else if(stars8 == 1)
	{
		greyOut(stage8Star2);
		greyOut(stage8Star3);
	}
	else if(stars8 == 2)
	{
		greyOut(stage8Star3);
	}
	

}

private void showStage9()
{
	if(stagePoints9 > 0)
	{
		String formattedPoints = formatCount(stagePoints9 + timeBonus9);
		pointText9.setText(formattedPoints);
	}
	else{pointText9.setText("");}
	
	if(stars9 == 0)
	{
		greyOut(stage9Star1);
		greyOut(stage9Star2);
		greyOut(stage9Star3);
	}
	else if(stars9 == 1)
	{
		greyOut(stage9Star2);
		greyOut(stage9Star3);
	}
	else if(stars9 == 2)
	{
		greyOut(stage9Star3);
	}
	

}

private void showStage10()
{
	if(stagePoints10 > 0)
	{
		String formattedPoints = formatCount(stagePoints10 + timeBonus10);
		pointText10.setText(formattedPoints);
	}
	else{pointText10.setText("");}
	
	if(stars10 == 0)
	{
		greyOut(stage10Star1);
		greyOut(stage10Star2);
		greyOut(stage10Star3);
	}
	else if(stars10 == 1)
	{
		greyOut(stage10Star2);
		greyOut(stage10Star3);
	}
	else if(stars10 == 2)
	{
		greyOut(stage10Star3);
	}
	

}

private void showStage11()
{
	if(stagePoints11 > 0)
	{
		String formattedPoints = formatCount(stagePoints11 + timeBonus11);
		pointText11.setText(formattedPoints);
	}
	else{pointText11.setText("");}
	
	if(stars11 == 0)
	{
		greyOut(stage11Star1);
		greyOut(stage11Star2);
		greyOut(stage11Star3);
	}
	else if(stars11 == 1)
	{
		greyOut(stage11Star2);
		greyOut(stage11Star3);
	}
	else if(stars11 == 2)
	{
		greyOut(stage11Star3);
	}
	

}

private void showStage12()
{
	if(stagePoints12 > 0)
	{
		String formattedPoints = formatCount(stagePoints12 + timeBonus12);
		pointText12.setText(formattedPoints);
	}
	else{pointText12.setText("");}
	
	if(stars12 == 0)
	{
		greyOut(stage12Star1);
		greyOut(stage12Star2);
		greyOut(stage12Star3);
	}
	else if(stars12 == 1)
	{
		greyOut(stage12Star2);
		greyOut(stage12Star3);
	}
	else if(stars12 == 2)
	{
		greyOut(stage12Star3);
	}
	

}

private void showStage13()
{
	if(stagePoints13 > 0)
	{
		String formattedPoints = formatCount(stagePoints13 + timeBonus13);
		pointText13.setText(formattedPoints);
	}
	else{pointText13.setText("");}
	
	if(stars13 == 0)
	{
		greyOut(stage13Star1);
		greyOut(stage13Star2);
		greyOut(stage13Star3);
	}
	else if(stars13 == 1)
	{
		greyOut(stage13Star2);
		greyOut(stage13Star3);
	}
	else if(stars13 == 2)
	{
		greyOut(stage13Star3);
	}
	

}

private void showStage14()
{
	if(stagePoints14 > 0)
	{
		String formattedPoints = formatCount(stagePoints14 + timeBonus14);
		pointText14.setText(formattedPoints);
	}
	else{pointText14.setText("");}
	
	if(stars14 == 0)
	{
		greyOut(stage14Star1);
		greyOut(stage14Star2);
		greyOut(stage14Star3);
	}
	else if(stars14 == 1)
	{
		greyOut(stage14Star2);
		greyOut(stage14Star3);
	}
	else if(stars14 == 2)
	{
		greyOut(stage14Star3);
	}
	

}

private void showStage15()
{
	if(stagePoints15 > 0)
	{
		String formattedPoints = formatCount(stagePoints15 + timeBonus15);
		pointText15.setText(formattedPoints);
	}
	else{pointText15.setText("");}
	
	if(stars15 == 0)
	{
		greyOut(stage15Star1);
		greyOut(stage15Star2);
		greyOut(stage15Star3);
	}
	else if(stars15 == 1)
	{
		greyOut(stage15Star2);
		greyOut(stage15Star3);
	}
	else if(stars15 == 2)
	{
		greyOut(stage15Star3);
	}
	

}

private void showStage16()
{
	if(stagePoints16 > 0)
	{
		String formattedPoints = formatCount(stagePoints16 + timeBonus16);
		pointText16.setText(formattedPoints);
	}
	else{pointText16.setText("");}
	
	if(stars16 == 0)
	{
		greyOut(stage16Star1);
		greyOut(stage16Star2);
		greyOut(stage16Star3);
	}
	else if(stars16 == 1)
	{
		greyOut(stage16Star2);
		greyOut(stage16Star3);
	}
	else if(stars16 == 2)
	{
		greyOut(stage16Star3);
	}
	

}

private void showStage17()
{
	if(stagePoints17 > 0)
	{
		String formattedPoints = formatCount(stagePoints17 + timeBonus17);
		pointText17.setText(formattedPoints);
	}
	else{pointText17.setText("");}
	
	if(stars17 == 0)
	{
		greyOut(stage17Star1);
		greyOut(stage17Star2);
		greyOut(stage17Star3);
	}
	else if(stars17 == 1)
	{
		greyOut(stage17Star2);
		greyOut(stage17Star3);
	}
	else if(stars17 == 2)
	{
		greyOut(stage17Star3);
	}
	

}

private void showStage18()
{
	if(stagePoints18 > 0)
	{
		String formattedPoints = formatCount(stagePoints18 + timeBonus18);
		pointText18.setText(formattedPoints);
	}
	else{pointText18.setText("");}
	
	if(stars18 == 0)
	{
		greyOut(stage18Star1);
		greyOut(stage18Star2);
		greyOut(stage18Star3);
	}
	else if(stars18 == 1)
	{
		greyOut(stage18Star2);
		greyOut(stage18Star3);
	}
	else if(stars18 == 2)
	{
		greyOut(stage18Star3);
	}
	

}

private void showStage19()
{
	if(stagePoints19 > 0)
	{
		String formattedPoints = formatCount(stagePoints19 + timeBonus19);
		pointText19.setText(formattedPoints);
	}
	else{pointText19.setText("");}
	
	if(stars19 == 0)
	{
		greyOut(stage19Star1);
		greyOut(stage19Star2);
		greyOut(stage19Star3);
	}
	else if(stars19 == 1)
	{
		greyOut(stage19Star2);
		greyOut(stage19Star3);
	}
	else if(stars19 == 2)
	{
		greyOut(stage19Star3);
	}
	

}

private void showStage20()
{
	if(stagePoints20 > 0)
	{
		String formattedPoints = formatCount(stagePoints20 + timeBonus20);
		pointText20.setText(formattedPoints);
	}
	else{pointText20.setText("");}
	
	// Stage 20's branch works the same way: with stars20 equal to 1, only its second and third
	// stars are greyed.
	if(stars20 == 0)
	{
		greyOut(stage20Star1);
		greyOut(stage20Star2);
		greyOut(stage20Star3);
	}
	else if(stars20 == 1)
	{
		greyOut(stage20Star2);
		greyOut(stage20Star3);
	}
	else if(stars20 == 2)
	{
		greyOut(stage20Star3);
	}
	

}

	
	/**
	 * Plays the click sample once when sound is enabled. It passes the music stream's current
	 * volume index as both the left and right volume, with priority 1, no loop and normal rate 1f.
	 */
	private void playClickSound(){
		if(soundEnabled)
		{
	        // Volume is read again on each tap, so a change made with the volume keys applies to
	        // the next click.
	        AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	        float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	        soundPool.play(soundId, streamVolume, streamVolume, 1, 0, 1f);
		}
	}
	
	/**
	 * Creates the asset typeface once and shares that one object across the title, every stage
	 * label and every score text; star images and button containers are left unchanged.
	 */
	private void setStageFonts()
	{
		Typeface pf = Typeface.createFromAsset(getAssets(), "sketchblock.ttf");
		
		titleText.setTypeface(pf);
	     stageLabel1.setTypeface(pf);
	     pointText1.setTypeface(pf);
		 stageLabel2.setTypeface(pf);
		 pointText2.setTypeface(pf);
		 stageLabel3.setTypeface(pf);
		 pointText3.setTypeface(pf);
		 stageLabel4.setTypeface(pf);
		 pointText4.setTypeface(pf);
		 stageLabel5.setTypeface(pf);
		 pointText5.setTypeface(pf);
		 stageLabel6.setTypeface(pf);
		 pointText6.setTypeface(pf);
		 stageLabel7.setTypeface(pf);
		 pointText7.setTypeface(pf);
		 stageLabel8.setTypeface(pf);
		 pointText8.setTypeface(pf);
		 stageLabel9.setTypeface(pf);
		 pointText9.setTypeface(pf);
		 stageLabel10.setTypeface(pf);
		 pointText10.setTypeface(pf);
		 stageLabel11.setTypeface(pf);
		 pointText11.setTypeface(pf);
		 stageLabel12.setTypeface(pf);
		 pointText12.setTypeface(pf);
		 stageLabel13.setTypeface(pf);
		 pointText13.setTypeface(pf);
		 stageLabel14.setTypeface(pf);
		 pointText14.setTypeface(pf);
		 stageLabel15.setTypeface(pf);
		 pointText15.setTypeface(pf);
		 stageLabel16.setTypeface(pf);
		 pointText16.setTypeface(pf);
		 stageLabel17.setTypeface(pf);
		 pointText17.setTypeface(pf);
		 stageLabel18.setTypeface(pf);
		 pointText18.setTypeface(pf);
		 stageLabel19.setTypeface(pf);
		 pointText19.setTypeface(pf);
		 stageLabel20.setTypeface(pf);
		 pointText20.setTypeface(pf);
		
	}
	
	/**
	 * Attaches one listener per stage button. Stage 1 always starts; stages 2 to 20 check their
	 * unlocked flag when tapped. Each listener passes a difficulty from the mapping in
	 * startStage's comment, operation 1, and the name of the preference file this screen reads for
	 * that stage.
	 */
	private void setClickListeners() 
	{
		stageButton1.setOnClickListener(new OnClickListener(){
			@Override
    	    public void onClick(View v) {
				playClickSound();
				
				// Stage 1 has no unlock check, because loadProgress never locks it.
				startStage(0, 1, "SumStage1"); 
				
				
    	    }}); 
		
stageButton2.setOnClickListener(new OnClickListener(){
	@Override
    public void onClick(View v) {
		// A tap on a locked stage does nothing at all, not even the click sound.
		if(unlocked2){
		playClickSound();
		
		// Stages 1 and 2 share difficulty 0 and operation 1; only the stage name passed on tells
		// them apart.
		startStage(0, 1, "SumStage2"); 
		
	}}}); 

stageButton3.setOnClickListener(new OnClickListener(){
	@Override
	public void onClick(View v) {
if(unlocked3){
playClickSound();

startStage(1, 1, "SumStage3"); 

}}}); 

stageButton4.setOnClickListener(new OnClickListener(){
	@Override
	public void onClick(View v) {
		if(unlocked4){
		playClickSound();
		
		startStage(1, 1, "SumStage4"); 
		
	}}}); 

stageButton5.setOnClickListener(new OnClickListener(){
	@Override
 public void onClick(View v) {
	if(unlocked5){
	playClickSound();
	
	startStage(1, 1, "SumStage5"); 
	
	}}}); 

stageButton6.setOnClickListener(new OnClickListener(){
	@Override
	public void onClick(View v) {
		if(unlocked6){
		playClickSound();
		
		startStage(2, 1, "SumStage6"); 
		
	}}}); 

stageButton7.setOnClickListener(new OnClickListener(){
	@Override
	public void onClick(View v) {
		if(unlocked7){
		playClickSound();
		
		startStage( 2, 1, "SumStage7" ); 
		
	}}}); 

stageButton8.setOnClickListener(new OnClickListener(){
	@Override
	public void onClick(View v) {
		if(unlocked8){
		playClickSound();
		
		startStage( 2, 1, "SumStage8" ); 
		
	}}}); 

stageButton9.setOnClickListener(new OnClickListener(){
	@Override
	public void onClick(View v) {
		if(unlocked9){
		playClickSound();
		
		startStage( 2, 1,"SumStage9" ); 
		
		
	}}}); 
		 
   stageButton10.setOnClickListener(new OnClickListener(){
    	@Override
        public void onClick(View v) {
    		if(unlocked10){
    		playClickSound();
    		
    		startStage( 2, 1, "SumStage10"); 
    		
    	}}}); 
   stageButton11.setOnClickListener(new OnClickListener(){
	   @Override
       public void onClick(View v) {
		   if(unlocked11){
		   playClickSound();
		   
		   startStage( 3, 1,"SumStage11" ); 
		   
	   }}}); 
   stageButton12.setOnClickListener(new OnClickListener(){
	   @Override
       public void onClick(View v) {
		   if(unlocked12){
		   playClickSound();
		   
		   startStage( 3, 1,"SumStage12" ); 
		   
	   }}}); 
   stageButton13.setOnClickListener(new OnClickListener(){
	   @Override
       public void onClick(View v) {
		   if(unlocked13){
		   playClickSound();
		   
		   startStage( 3, 1,"SumStage13" ); 
		   
	   }}}); 
   stageButton14.setOnClickListener(new OnClickListener(){
	   @Override
       public void onClick(View v) {
		   if(unlocked14){
		   playClickSound();
		   
		   startStage( 3, 1,"SumStage14" ); 
		   
	   }}}); 
   stageButton15.setOnClickListener(new OnClickListener(){
	   @Override
       public void onClick(View v) {
		   if(unlocked15){
		   playClickSound();
		   
		   startStage( 3, 1,"SumStage15" ); 
		   
	   }}}); 
   stageButton16.setOnClickListener(new OnClickListener(){
	   @Override
       public void onClick(View v) {
		   if(unlocked16){
		   playClickSound();
		   
		   startStage( 4, 1,"SumStage16" ); 
		   
	   }}}); 
   stageButton17.setOnClickListener(new OnClickListener(){
	   @Override
       public void onClick(View v) {
		   if(unlocked17){
		   playClickSound();
		   
		   startStage( 4, 1,"SumStage17" ); 
		   
	   }}}); 
   stageButton18.setOnClickListener(new OnClickListener(){
	   @Override
       public void onClick(View v) {
		   if(unlocked18){
		   playClickSound();
		   
		   startStage( 4, 1,"SumStage18" ); 
		   
	   }}}); 
   stageButton19.setOnClickListener(new OnClickListener(){
	   @Override
       public void onClick(View v) {
		   if(unlocked19){
		   playClickSound();
		   
		   startStage( 4, 1,"SumStage19" ); 
		   
	   }}}); 
   stageButton20.setOnClickListener(new OnClickListener(){
	   @Override
       public void onClick(View v) {
		   if(unlocked20){
		   playClickSound();
		   
		   startStage( 4, 1, "SumStage20"); 
		   
	   }}}); 
}
	



/**
 * Opens MainOperations with slide-in-right and slide-out-right animations. The annotation covers
 * ActivityOptions.makeCustomAnimation and the Bundle overload of startActivity, both of which
 * exist from API 16.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
private void openMainOperations()
{
	Intent mainIntent = new Intent(this, MainOperations.class);
	 startActivity(mainIntent,
			 ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_right).toBundle());
}

/**
 * Intercepts only the down event of the back key: this screen is finished, MainOperations is
 * started, and returning true stops the default back handling. Any other key, or a back event that
 * is not a down action, goes to the superclass.
 */
@Override
public boolean onKeyDown(int keycode, KeyEvent e) {
switch(keycode) {

case KeyEvent.KEYCODE_BACK:
	if (e.getAction() == KeyEvent.ACTION_DOWN) {
		// finish only schedules this activity to close, so the startActivity call inside
		// openMainOperations still runs from it.
		finish();
		openMainOperations();
	    return true;
	}
	break;
}

return super.onKeyDown(keycode, e);
}

/**
 * Changes the ImageView to grey/gray scale.
 * @param inputImageView the ImageView to gray out.
 */
public void greyOut(ImageView inputImageView) {
      // Create a colour matrix with zero saturation
     ColorMatrix colorMatrix = new ColorMatrix();
     // With saturation 0 each pixel maps to its luminance, so a star keeps its shape and
     // brightness but loses its colour; the filter stays on the view until another one replaces
     // it.
     colorMatrix.setSaturation(0);

    // Create a color filter from the matrix
    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);

      // Apply the filter to the source image
    inputImageView.setColorFilter(filter);
}

/**
 * Formats a score with the default locale's grouping separator through %,d; under an English
 * locale 1550 becomes 1,550 and 999 stays 999. String.valueOf of an int is always a parsable
 * decimal, so any int input returns the grouped string rather than null.
 */
private String formatCount(int count) {
    String s = null;
    try {
        s = String.format("%,d", Long.parseLong
                (String.valueOf(count).toString()));
    } catch (NumberFormatException e) {
        s = null;
    }
    return s;
}

/**
 * Picks which game activity to open, passes the stage parameters, advances the two ad counters and
 * closes this screen. Difficulty by stage: 1-2 → 0, 3-5 → 1, 6-10 → 2, 11-15 → 3, 16-20 → 4. Operation is
 * always 1 from this screen.
 */
private void startStage( int difficulty, int operation, String stage ) 
{
	// Both counters are read again from storage on every call, so each launch sees the values the
	// previous launch committed, even from an earlier instance of this screen.
	loadAdTime();
	loadAdProvider();
	
	// Without a purchase, even adTime values go to MathPlus and odd values go to the class chosen
	// by adProvider. For example, stored AdTime 4 leads to MathPlus, while AdTime 5 with Which 2
	// leads to MathPlusAdmob.
	if(!purchased)
	{
		if(adTime %2==0)
		{
			launchIntent = new Intent(this, MathPlus.class);
		}
		else {
				if (adProvider == 0) 
				{
					launchIntent = new Intent(this, MathPlusStartApp.class);
				  }
				else if (adProvider == 1)
				{
					launchIntent = new Intent(this, MathPlusMobilecore.class);
		        }
				else if (adProvider == 2)
				{
					launchIntent = new Intent(this, MathPlusAdmob.class);
		          }
		}
	}
else{launchIntent = new Intent(this, MathPlus.class);}
	// The game activity receives Diff, Operation and Stage as extras; Stage is the SumStageN name
	// of the tapped stage.
	launchIntent.putExtra("Diff", difficulty);
	launchIntent.putExtra("Operation", operation);
	launchIntent.putExtra("Stage", stage);
	// Both counters advance on every launch, purchased or not. The provider index moves even when
	// the launch went to MathPlus, so it rotates per launch rather than per ad shown.
	saveAdTime();
	saveAdProvider();
	// This screen is finished before the game starts, so the next visit builds a new instance that
	// reloads all progress from storage.
	finish();
	startActivity(launchIntent);}

private void loadAdTime()
{
	// A missing key reads as 0, so without a purchase the first launch after install is even and
	// goes to MathPlus.
	SharedPreferences ad = getSharedPreferences("Adtime", MODE_PRIVATE);
	adTime = ad.getInt("AdTime", 0);
}

private void loadAdProvider()
{
	// A missing key reads as 0, which points to the first of the three alternative activity
	// classes.
	SharedPreferences which = getSharedPreferences("WhichAd", MODE_PRIVATE);
	adProvider = which.getInt("Which", 0);
}

private void saveAdTime()
{
	// Increments without any wrap, then writes with commit, which is synchronous, so the new value
	// is stored before startStage finishes this screen; for example, loaded 7 becomes saved 8.
	adTime++;
	SharedPreferences adTimed = getSharedPreferences("Adtime", MODE_PRIVATE);
	SharedPreferences.Editor editor = adTimed.edit();
	editor.putInt("AdTime", adTime);
	editor.commit();
}

private void saveAdProvider()
{
	// Advances the provider index modulo 3, so 0 goes to 1, 1 to 2 and 2 back to 0, and commits it
	// synchronously.
	adProvider++;
	if(adProvider == 3){adProvider = 0;}
	SharedPreferences adPro = getSharedPreferences("WhichAd", MODE_PRIVATE);
	SharedPreferences.Editor editor = adPro.edit();
	editor.putInt("Which", adProvider);
	editor.commit();
}

private void loadPurchaseFlag()
{
	SharedPreferences purchase = getSharedPreferences("Purchase", MODE_PRIVATE);
	// Defaults to false, so without a stored Purchase flag startStage takes the branch driven by
	// the two counters.
	purchased = purchase.getBoolean("Purchase", false);
}
	
}
