/*
 * Shows a list of twenty mixed-operation stages and launches a game activity when an unlocked
 * stage is tapped. Each stage's saved points, time bonus and star count are read from that stage's
 * own SharedPreferences file. onCreate binds the views, sets the font and attaches click
 * listeners, then loads progress in stage order. The order matters because each stage from 2 on is
 * unlocked only when the stage before it has nonzero saved points. A tap plays a click and picks a
 * target activity from the purchase flag and a rotating index kept in preferences. It then passes
 * difficulty, operation and stage name as extras and finishes this screen, while Back returns to
 * MainOperations with a slide animation.
 */
package com.prideZo.braincogsgame;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Per-stage state lives in separate numbered fields, filled by initViews and the loadStage
 * methods. Stage 1 has no unlocked flag because its button always starts the stage.
 */
public class MainOperationsMix extends Activity {

	// Labels
	TextView titleLabel;
	/**
	 * Stage title labels, each bound in initViews to the matching MixStageN id and given the
	 * custom font in applyTypeface.
	 */
	TextView stageLabel1;
	/**
	 * Points labels show points plus time bonus with grouping separators, or stay blank when the
	 * stage is locked or has no points.
	 */
	TextView pointsLabel1;
	TextView stageLabel2;
	TextView pointsLabel2;
	TextView stageLabel3;
	TextView pointsLabel3;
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

	// buttons
	LinearLayout stage1Button;

	// Stars next to buttons
	ImageView stage1Star1;
	/**
	 * Three star images per stage: the first N stay in colour for N earned stars and the rest are
	 * greyed by desaturate. A locked stage instead shows the lock image in the middle slot and
	 * hides the other two.
	 */
	ImageView stage1Star2;
	ImageView stage1Star3;
	ImageView stage2Star1;
	ImageView stage2Star2;
	ImageView stage2Star3;
	ImageView stage3Star1;
	ImageView stage3Star2;
	ImageView stage3Star3;

	/**
	 * Stars for stages 4 to 20 carry the Alias suffix but are used exactly like the stage 1 to 3
	 * star fields above.
	 */
	ImageView stage4Star1Alias;
	ImageView stage4Star2Alias;
	ImageView stage4Star3Alias;
	ImageView stage5Star1Alias;
	ImageView stage5Star2Alias;
	ImageView stage5Star3Alias;
	ImageView stage6Star1Alias;
	ImageView stage6Star2Alias;
	ImageView stage6Star3Alias;
	ImageView stage7Star1Alias;
	ImageView stage7Star2Alias;
	ImageView stage7Star3Alias;
	ImageView stage8Star1Alias;
	ImageView stage8Star2Alias;
	ImageView stage8Star3Alias;
	ImageView stage9Star1Alias;
	ImageView stage9Star2Alias;
	ImageView stage9Star3Alias;
	ImageView stage10Star1Alias;
	ImageView stage10Star2Alias;
	ImageView stage10Star3Alias;
	ImageView stage11Star1Alias;
	ImageView stage11Star2Alias;
	ImageView stage11Star3Alias;
	ImageView stage12Star1Alias;
	ImageView stage12Star2Alias;
	ImageView stage12Star3Alias;
	ImageView stage13Star1Alias;
	ImageView stage13Star2Alias;
	ImageView stage13Star3Alias;
	ImageView stage14Star1Alias;
	ImageView stage14Star2Alias;
	ImageView stage14Star3Alias;
	ImageView stage15Star1Alias;
	ImageView stage15Star2Alias;
	ImageView stage15Star3Alias;
	ImageView stage16Star1Alias;
	ImageView stage16Star2Alias;
	ImageView stage16Star3Alias;
	ImageView stage17Star1Alias;
	ImageView stage17Star2Alias;
	ImageView stage17Star3Alias;
	ImageView stage18Star1Alias;
	ImageView stage18Star2Alias;
	ImageView stage18Star3Alias;
	ImageView stage19Star1Alias;
	ImageView stage19Star2Alias;
	ImageView stage19Star3Alias;
	ImageView stage20Star1Alias;
	ImageView stage20Star2Alias;
	ImageView stage20Star3Alias;

	/**
	 * Points labels for stages 4 to 20, bound to MixPoint4 through MixPoint20.
	 */
	TextView pointsLabel4;
	TextView pointsLabel5;
	TextView pointsLabel6;
	TextView pointsLabel7;
	TextView pointsLabel8;
	TextView pointsLabel9;
	TextView pointsLabel10;
	TextView pointsLabel11;
	TextView pointsLabel12;
	TextView pointsLabel13;
	TextView pointsLabel14;
	TextView pointsLabel15;
	TextView pointsLabel16;
	TextView pointsLabel17;
	TextView pointsLabel18;
	TextView pointsLabel19;
	TextView pointsLabel20;

	// Buttons
	LinearLayout stage2Button;
	/**
	 * Row views used as tap targets for stages 2 to 20; their listeners act only when the matching
	 * stageNUnlocked flag is true.
	 */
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
	 * Saved progress per stage, read from preferences file MixStageN and defaulting to 0 when
	 * nothing was saved. Points also serves as the played marker that unlocks the following stage.
	 */
	int stage1Stars;
	int stage1Points;
	int stage1TimeBonus;
	int stage2Stars;
	int stage2Points;
	int stage2TimeBonus;
	int stage3Stars;
	int stage3Points;
	int stage3TimeBonus;
	int stage4Stars;
	int stage4Points;
	int stage4TimeBonus;
	int stage5Stars;
	int stage5Points;
	int stage5TimeBonus;
	int stage6Stars;
	int stage6Points;
	int stage6TimeBonus;
	int stage7Stars;
	int stage7Points;
	int stage7TimeBonus;
	int stage8Stars;
	int stage8Points;
	int stage8TimeBonus;
	int stage9Stars;
	int stage9Points;
	int stage9TimeBonus;
	int stage10Stars;
	int stage10Points;
	int stage10TimeBonus;
	int stage11Stars;
	int stage11Points;
	int stage11TimeBonus;
	int stage12Stars;
	int stage12Points;
	int stage12TimeBonus;
	int stage13Stars;
	int stage13Points;
	int stage13TimeBonus;
	int stage14Stars;
	int stage14Points;
	int stage14TimeBonus;
	int stage15Stars;
	int stage15Points;
	int stage15TimeBonus;
	int stage16Stars;
	int stage16Points;
	int stage16TimeBonus;
	int stage17Stars;
	int stage17Points;
	int stage17TimeBonus;
	int stage18Stars;
	int stage18Points;
	int stage18TimeBonus;
	int stage19Stars;
	int stage19Points;
	int stage19TimeBonus;
	int stage20Stars;
	int stage20Points;
	int stage20TimeBonus;

	/**
	 * Unlock flags start false and are only ever set to true, by the loadStage methods; nothing in
	 * this activity clears them.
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
	 * Built anew by startStage on each tap; its target class depends on purchased and adIndex.
	 */
	Intent nextIntent;

	int defaultDifficulty = 1;
	int defaultOperation = 1;

	// The sounds on this screen

	private SoundPool soundPool;
	/**
	 * Sound ID returned by SoundPool.load in initViews and passed to play in playClickSound.
	 */
	private int clickSoundId;

	// Sound status boolean
	boolean soundOn = true;

	/**
	 * Mirrors the "Which" value in the WhichAd preferences. startStage reloads it before use and
	 * advanceAdIndex stores the next value, cycling 0, 1, 2.
	 */
	int adIndex = 0;

	/**
	 * Loaded from the Purchase preferences at creation; when true, startStage always opens
	 * MathMix.
	 */
	boolean purchased = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.mix);
		super.onCreate(savedInstanceState);

		// initViews must come first because every later step dereferences the view fields it
		// assigns. Listeners read the unlock flags at tap time, so attaching them before
		// loadStageProgress sets those flags still works.
		initViews();
		applyTypeface();
		setupButtonListeners();
		// Progress is read after the views exist because the load methods also set star images and
		// points labels.
		loadStageProgress();
		// purchased is only read when a stage is tapped, so loading it last still sets it before
		// any click is handled.
		loadPurchaseState();
	}

	/**
	 * Looks up every label, star and button by id in the mix layout and prepares the click sound.
	 * Star ids from stage 2 on join the stage number and star number, so stage 12 star 3 is
	 * MixStar123, while stage 1 uses MixStar1 to MixStar3.
	 */
	private void initViews() {
		titleLabel = findViewById(R.id.MixTitle);

		stageLabel1 = findViewById(R.id.MixStage1);
		stageLabel2 = findViewById(R.id.MixStage2);
		stageLabel3 = findViewById(R.id.MixStage3);
		stageLabel4 = findViewById(R.id.MixStage4);
		stageLabel5 = findViewById(R.id.MixStage5);
		stageLabel6 = findViewById(R.id.MixStage6);
		stageLabel7 = findViewById(R.id.MixStage7);
		stageLabel8 = findViewById(R.id.MixStage8);
		stageLabel9 = findViewById(R.id.MixStage9);
		stageLabel10 = findViewById(R.id.MixStage10);
		stageLabel11 = findViewById(R.id.MixStage11);
		stageLabel12 = findViewById(R.id.MixStage12);
		stageLabel13 = findViewById(R.id.MixStage13);
		stageLabel14 = findViewById(R.id.MixStage14);
		stageLabel15 = findViewById(R.id.MixStage15);
		stageLabel16 = findViewById(R.id.MixStage16);
		stageLabel17 = findViewById(R.id.MixStage17);
		stageLabel18 = findViewById(R.id.MixStage18);
		stageLabel19 = findViewById(R.id.MixStage19);
		stageLabel20 = findViewById(R.id.MixStage20);

		pointsLabel1 = findViewById(R.id.MixPoint1);
		pointsLabel2 = findViewById(R.id.MixPoint2);
		pointsLabel3 = findViewById(R.id.MixPoint3);

		pointsLabel4 = findViewById(R.id.MixPoint4);
		pointsLabel5 = findViewById(R.id.MixPoint5);
		pointsLabel6 = findViewById(R.id.MixPoint6);
		pointsLabel7 = findViewById(R.id.MixPoint7);
		pointsLabel8 = findViewById(R.id.MixPoint8);
		pointsLabel9 = findViewById(R.id.MixPoint9);
		pointsLabel10 = findViewById(R.id.MixPoint10);
		pointsLabel11 = findViewById(R.id.MixPoint11);
		pointsLabel12 = findViewById(R.id.MixPoint12);
		pointsLabel13 = findViewById(R.id.MixPoint13);

		pointsLabel14 = findViewById(R.id.MixPoint14);
		pointsLabel15 = findViewById(R.id.MixPoint15);
		pointsLabel16 = findViewById(R.id.MixPoint16);
		pointsLabel17 = findViewById(R.id.MixPoint17);
		pointsLabel18 = findViewById(R.id.MixPoint18);
		pointsLabel19 = findViewById(R.id.MixPoint19);
		pointsLabel20 = findViewById(R.id.MixPoint20);

		stage1Star1 = findViewById(R.id.MixStar1);
		stage1Star2 = findViewById(R.id.MixStar2);
		stage1Star3 = findViewById(R.id.MixStar3);

		stage2Star1 = findViewById(R.id.MixStar21);
		stage2Star2 = findViewById(R.id.MixStar22);
		stage2Star3 = findViewById(R.id.MixStar23);

		stage3Star1 = findViewById(R.id.MixStar31);
		stage3Star2 = findViewById(R.id.MixStar32);
		stage3Star3 = findViewById(R.id.MixStar33);

		stage4Star1Alias = findViewById(R.id.MixStar41);
		stage4Star2Alias = findViewById(R.id.MixStar42);
		stage4Star3Alias = findViewById(R.id.MixStar43);

		stage5Star1Alias = findViewById(R.id.MixStar51);
		stage5Star2Alias = findViewById(R.id.MixStar52);
		stage5Star3Alias = findViewById(R.id.MixStar53);

		stage6Star1Alias = findViewById(R.id.MixStar61);
		stage6Star2Alias = findViewById(R.id.MixStar62);
		stage6Star3Alias = findViewById(R.id.MixStar63);

		stage7Star1Alias = findViewById(R.id.MixStar71);
		stage7Star2Alias = findViewById(R.id.MixStar72);
		stage7Star3Alias = findViewById(R.id.MixStar73);

		stage8Star1Alias = findViewById(R.id.MixStar81);
		stage8Star2Alias = findViewById(R.id.MixStar82);
		stage8Star3Alias = findViewById(R.id.MixStar83);

		stage9Star1Alias = findViewById(R.id.MixStar91);
		stage9Star2Alias = findViewById(R.id.MixStar92);
		stage9Star3Alias = findViewById(R.id.MixStar93);

		stage10Star1Alias = findViewById(R.id.MixStar101);
		stage10Star2Alias = findViewById(R.id.MixStar102);
		stage10Star3Alias = findViewById(R.id.MixStar103);

		stage11Star1Alias = findViewById(R.id.MixStar111);
		stage11Star2Alias = findViewById(R.id.MixStar112);
		stage11Star3Alias = findViewById(R.id.MixStar113);

		stage12Star1Alias = findViewById(R.id.MixStar121);
		stage12Star2Alias = findViewById(R.id.MixStar122);
		stage12Star3Alias = findViewById(R.id.MixStar123);

		stage13Star1Alias = findViewById(R.id.MixStar131);
		stage13Star2Alias = findViewById(R.id.MixStar132);
		stage13Star3Alias = findViewById(R.id.MixStar133);

		stage14Star1Alias = findViewById(R.id.MixStar141);
		stage14Star2Alias = findViewById(R.id.MixStar142);
		stage14Star3Alias = findViewById(R.id.MixStar143);

		stage15Star1Alias = findViewById(R.id.MixStar151);
		stage15Star2Alias = findViewById(R.id.MixStar152);
		stage15Star3Alias = findViewById(R.id.MixStar153);

		stage16Star1Alias = findViewById(R.id.MixStar161);
		stage16Star2Alias = findViewById(R.id.MixStar162);
		stage16Star3Alias = findViewById(R.id.MixStar163);

		stage17Star1Alias = findViewById(R.id.MixStar171);
		stage17Star2Alias = findViewById(R.id.MixStar172);
		stage17Star3Alias = findViewById(R.id.MixStar173);

		stage18Star1Alias = findViewById(R.id.MixStar181);
		stage18Star2Alias = findViewById(R.id.MixStar182);
		stage18Star3Alias = findViewById(R.id.MixStar183);

		stage19Star1Alias = findViewById(R.id.MixStar191);
		stage19Star2Alias = findViewById(R.id.MixStar192);
		stage19Star3Alias = findViewById(R.id.MixStar193);

		stage20Star1Alias = findViewById(R.id.MixStar201);
		stage20Star2Alias = findViewById(R.id.MixStar202);
		stage20Star3Alias = findViewById(R.id.MixStar203);

		stage1Button = findViewById(R.id.MixButton1);
		stage2Button = findViewById(R.id.MixButton2);
		stage3Button = findViewById(R.id.MixButton3);
		stage4Button = findViewById(R.id.MixButton4);
		stage5Button = findViewById(R.id.MixButton5);
		stage6Button = findViewById(R.id.MixButton6);
		stage7Button = findViewById(R.id.MixButton7);
		stage8Button = findViewById(R.id.MixButton8);
		stage9Button = findViewById(R.id.MixButton9);
		stage10Button = findViewById(R.id.MixButton10);
		stage11Button = findViewById(R.id.MixButton11);
		stage12Button = findViewById(R.id.MixButton12);
		stage13Button = findViewById(R.id.MixButton13);
		stage14Button = findViewById(R.id.MixButton14);
		stage15Button = findViewById(R.id.MixButton15);
		stage16Button = findViewById(R.id.MixButton16);
		stage17Button = findViewById(R.id.MixButton17);
		stage18Button = findViewById(R.id.MixButton18);
		stage19Button = findViewById(R.id.MixButton19);
		stage20Button = findViewById(R.id.MixButton20);

		// Load the sound status boolean

		loadSoundSetting();

		// Makes the hardware volume keys adjust the music stream while this screen is in front,
		// the same stream the click sound plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// A pool allowing up to 10 simultaneous streams on the music stream; the last argument is
		// the sample-rate converter quality.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// SoundPool.load works asynchronously, so a tap arriving before loading finishes may play
		// nothing; the returned id is kept for later playback.
		clickSoundId = soundPool.load(this, R.raw.softclick, 1);

	}

	/**
	 * Reads the on/off flag from the SoundStatus preferences in private mode (0); with no saved
	 * value the sound stays on.
	 */
	private void loadSoundSetting() {

		SharedPreferences soundPref = getSharedPreferences("SoundStatus", 0);
		soundOn = soundPref.getBoolean("Sound", true);

	}

	/**
	 * Loads stages strictly from 1 to 20. Each loadStageN for N of 2 or more tests
	 * stage(N-1)Points, which stays 0 until the previous load has run. Reordering these calls
	 * would leave stages locked that should be open.
	 */
	private void loadStageProgress() {

		loadStage1();
		// Stage 1 has no lock check, so its display is refreshed here directly; other stages
		// refresh from inside their load method, and only when unlocked.
		updateStage1Display();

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
	 * Reads points, time bonus and star count for stage 1 from preferences file MixStage1, each 0
	 * on first run.
	 */
	private void loadStage1() {
		SharedPreferences stage1Pref = getSharedPreferences("MixStage1", 0);
		stage1Points = stage1Pref.getInt("CurrentStagePoint", 0);
		stage1TimeBonus = stage1Pref.getInt("TimeBonus", 0);
		stage1Stars = stage1Pref.getInt("CurrentStar", 0);

	}

	/**
	 * Reads stage 2's own saved values, then decides its lock from stage 1's points, so loadStage1
	 * must already have run. Example: stage1Points of 0 keeps stage 2 locked even if MixStage2
	 * holds points.
	 */
	private void loadStage2() {
		SharedPreferences stage2Pref = getSharedPreferences("MixStage2", 0);
		stage2Points = stage2Pref.getInt("CurrentStagePoint", 0);
		stage2TimeBonus = stage2Pref.getInt("TimeBonus", 0);
		stage2Stars = stage2Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage1Points != 0)
			stage2Unlocked = true;

		// A locked stage hides stars 1 and 3, puts the lock drawable in the star 2 slot and blanks
		// its points label; its button listener also ignores taps.
		if (!stage2Unlocked) {

			stage2Star1.setVisibility(View.INVISIBLE);
			stage2Star2.setImageResource(R.drawable.lock);
			stage2Star3.setVisibility(View.INVISIBLE);

			pointsLabel2.setText("");

		} else {
			updateStage2Display();

		}
	}

	/**
	 * Stage 3 unlocks from stage2Points. That value is read whether or not stage 2 itself was
	 * unlocked, so any nonzero points stored in MixStage2 open stage 3.
	 */
	private void loadStage3() {
		SharedPreferences stage3Pref = getSharedPreferences("MixStage3", 0);
		stage3Points = stage3Pref.getInt("CurrentStagePoint", 0);
		stage3TimeBonus = stage3Pref.getInt("TimeBonus", 0);
		stage3Stars = stage3Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage2Points != 0)
			stage3Unlocked = true;

		// Locked display mirrors stage 2: only the middle star slot stays visible, showing the
		// lock.
		if (!stage3Unlocked) {
			stage3Star1.setVisibility(View.INVISIBLE);
			stage3Star2.setImageResource(R.drawable.lock);
			stage3Star3.setVisibility(View.INVISIBLE);
			pointsLabel3.setText("");

		} else {
			updateStage3Display();
		}
	}

	/**
	 * Stage 4 unlocks from stage3Points, assigned by loadStage3 just before; its star views are
	 * the Alias fields.
	 */
	private void loadStage4() {
		SharedPreferences stage4Pref = getSharedPreferences("MixStage4", 0);
		stage4Points = stage4Pref.getInt("CurrentStagePoint", 0);
		stage4TimeBonus = stage4Pref.getInt("TimeBonus", 0);
		stage4Stars = stage4Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage3Points != 0)
			stage4Unlocked = true;

		// When locked, updateStage4Display is skipped, so none of the star greying applies to
		// these views.
		if (!stage4Unlocked) {
			stage4Star1Alias.setVisibility(View.INVISIBLE);
			stage4Star2Alias.setImageResource(R.drawable.lock);
			stage4Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel4.setText("");

		} else {
			updateStage4Display();
		}

	}

	/**
	 * Stage 5 follows the same rule: nonzero points stored in MixStage4 unlock it.
	 */
	private void loadStage5() {
		SharedPreferences stage5Pref = getSharedPreferences("MixStage5", 0);
		stage5Points = stage5Pref.getInt("CurrentStagePoint", 0);
		stage5TimeBonus = stage5Pref.getInt("TimeBonus", 0);
		stage5Stars = stage5Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage4Points != 0)
			stage5Unlocked = true;

		if (!stage5Unlocked) {
			stage5Star1Alias.setVisibility(View.INVISIBLE);
			stage5Star2Alias.setImageResource(R.drawable.lock);
			stage5Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel5.setText("");

		} else {
			updateStage5Display();
		}

	}

	/**
	 * Stage 6 reads MixStage6 and unlocks when stage5Points is nonzero; a stored negative value
	 * also counts as played, because the test is != 0.
	 */
	private void loadStage6() {

		SharedPreferences stage6Pref = getSharedPreferences("MixStage6", 0);
		stage6Points = stage6Pref.getInt("CurrentStagePoint", 0);
		stage6TimeBonus = stage6Pref.getInt("TimeBonus", 0);
		stage6Stars = stage6Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage5Points != 0)
			stage6Unlocked = true;

		if (!stage6Unlocked) {
			stage6Star1Alias.setVisibility(View.INVISIBLE);
			stage6Star2Alias.setImageResource(R.drawable.lock);
			stage6Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel6.setText("");

		} else {
			updateStage6Display();
		}

	}

	/**
	 * Stage 7 depends on stage6Points. Its own values are read before the lock check, so its
	 * fields are filled even while it stays locked.
	 */
	private void loadStage7() {

		SharedPreferences stage7Pref = getSharedPreferences("MixStage7", 0);
		stage7Points = stage7Pref.getInt("CurrentStagePoint", 0);
		stage7TimeBonus = stage7Pref.getInt("TimeBonus", 0);
		stage7Stars = stage7Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage6Points != 0)
			stage7Unlocked = true;

		if (!stage7Unlocked) {
			stage7Star1Alias.setVisibility(View.INVISIBLE);
			stage7Star2Alias.setImageResource(R.drawable.lock);
			stage7Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel7.setText("");

		} else {
			updateStage7Display();
		}

	}

	/**
	 * Stage 8 unlocks from stage7Points; while locked, its saved stars are held in the field but
	 * not shown.
	 */
	private void loadStage8() {

		SharedPreferences stage8Pref = getSharedPreferences("MixStage8", 0);
		stage8Points = stage8Pref.getInt("CurrentStagePoint", 0);
		stage8TimeBonus = stage8Pref.getInt("TimeBonus", 0);
		stage8Stars = stage8Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage7Points != 0)
			stage8Unlocked = true;

		if (!stage8Unlocked) {
			stage8Star1Alias.setVisibility(View.INVISIBLE);
			stage8Star2Alias.setImageResource(R.drawable.lock);
			stage8Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel8.setText("");

		} else {
			updateStage8Display();
		}

	}

	/**
	 * Stage 9 unlocks from stage8Points, which loadStage8 has just assigned.
	 */
	private void loadStage9() {

		SharedPreferences stage9Pref = getSharedPreferences("MixStage9", 0);
		stage9Points = stage9Pref.getInt("CurrentStagePoint", 0);
		stage9TimeBonus = stage9Pref.getInt("TimeBonus", 0);
		stage9Stars = stage9Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage8Points != 0)
			stage9Unlocked = true;

		if (!stage9Unlocked) {
			stage9Star1Alias.setVisibility(View.INVISIBLE);
			stage9Star2Alias.setImageResource(R.drawable.lock);
			stage9Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel9.setText("");

		} else {
			updateStage9Display();
		}

	}

	/**
	 * Stage 10 reads MixStage10 and depends on stage9Points.
	 */
	private void loadStage10() {
		SharedPreferences stage10Pref = getSharedPreferences("MixStage10", 0);
		stage10Points = stage10Pref.getInt("CurrentStagePoint", 0);
		stage10TimeBonus = stage10Pref.getInt("TimeBonus", 0);
		stage10Stars = stage10Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage9Points != 0)
			stage10Unlocked = true;

		if (!stage10Unlocked) {
			stage10Star1Alias.setVisibility(View.INVISIBLE);
			stage10Star2Alias.setImageResource(R.drawable.lock);
			stage10Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel10.setText("");

		} else {
			updateStage10Display();
		}

	}

	/**
	 * Stage 11 starts the difficulty-3 band in setupButtonListeners, but unlocking still depends
	 * only on stage10Points.
	 */
	private void loadStage11() {
		SharedPreferences stage11Pref = getSharedPreferences("MixStage11", 0);
		stage11Points = stage11Pref.getInt("CurrentStagePoint", 0);
		stage11TimeBonus = stage11Pref.getInt("TimeBonus", 0);
		stage11Stars = stage11Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage10Points != 0)
			stage11Unlocked = true;

		if (!stage11Unlocked) {
			stage11Star1Alias.setVisibility(View.INVISIBLE);
			stage11Star2Alias.setImageResource(R.drawable.lock);
			stage11Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel11.setText("");

		} else {
			updateStage11Display();
		}

	}

	/**
	 * Stage 12 opens only when stage11Points is nonzero.
	 */
	private void loadStage12() {
		SharedPreferences stage12Pref = getSharedPreferences("MixStage12", 0);
		stage12Points = stage12Pref.getInt("CurrentStagePoint", 0);
		stage12TimeBonus = stage12Pref.getInt("TimeBonus", 0);
		stage12Stars = stage12Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage11Points != 0)
			stage12Unlocked = true;

		if (!stage12Unlocked) {
			stage12Star1Alias.setVisibility(View.INVISIBLE);
			stage12Star2Alias.setImageResource(R.drawable.lock);
			stage12Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel12.setText("");

		} else {
			updateStage12Display();
		}

	}

	/**
	 * Stage 13 reads MixStage13 and stays locked unless stage12Points is nonzero.
	 */
	private void loadStage13() {
		SharedPreferences stage13Pref = getSharedPreferences("MixStage13", 0);
		stage13Points = stage13Pref.getInt("CurrentStagePoint", 0);
		stage13TimeBonus = stage13Pref.getInt("TimeBonus", 0);
		stage13Stars = stage13Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage12Points != 0)
			stage13Unlocked = true;

		if (!stage13Unlocked) {
			stage13Star1Alias.setVisibility(View.INVISIBLE);
			stage13Star2Alias.setImageResource(R.drawable.lock);
			stage13Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel13.setText("");

		} else {
			updateStage13Display();
		}

	}

	/**
	 * Stage 14 depends on stage13Points loaded one call earlier.
	 */
	private void loadStage14() {
		SharedPreferences stage14Pref = getSharedPreferences("MixStage14", 0);
		stage14Points = stage14Pref.getInt("CurrentStagePoint", 0);
		stage14TimeBonus = stage14Pref.getInt("TimeBonus", 0);
		stage14Stars = stage14Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage13Points != 0)
			stage14Unlocked = true;

		if (!stage14Unlocked) {
			stage14Star1Alias.setVisibility(View.INVISIBLE);
			stage14Star2Alias.setImageResource(R.drawable.lock);
			stage14Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel14.setText("");

		} else {
			updateStage14Display();
		}

	}

	/**
	 * Stage 15 unlocks from stage14Points.
	 */
	private void loadStage15() {
		SharedPreferences stage15Pref = getSharedPreferences("MixStage15", 0);
		stage15Points = stage15Pref.getInt("CurrentStagePoint", 0);
		stage15TimeBonus = stage15Pref.getInt("TimeBonus", 0);
		stage15Stars = stage15Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage14Points != 0)
			stage15Unlocked = true;

		if (!stage15Unlocked) {
			stage15Star1Alias.setVisibility(View.INVISIBLE);
			stage15Star2Alias.setImageResource(R.drawable.lock);
			stage15Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel15.setText("");

		} else {
			updateStage15Display();
		}

	}

	/**
	 * Stage 16 begins the difficulty-4 band; its lock depends on stage15Points.
	 */
	private void loadStage16() {
		SharedPreferences stage16Pref = getSharedPreferences("MixStage16", 0);
		stage16Points = stage16Pref.getInt("CurrentStagePoint", 0);
		stage16TimeBonus = stage16Pref.getInt("TimeBonus", 0);
		stage16Stars = stage16Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage15Points != 0)
			stage16Unlocked = true;

		if (!stage16Unlocked) {
			stage16Star1Alias.setVisibility(View.INVISIBLE);
			stage16Star2Alias.setImageResource(R.drawable.lock);
			stage16Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel16.setText("");

		} else {
			updateStage16Display();
		}

	}

	/**
	 * Stage 17 reads MixStage17 and unlocks from stage16Points.
	 */
	private void loadStage17() {
		SharedPreferences stage17Pref = getSharedPreferences("MixStage17", 0);
		stage17Points = stage17Pref.getInt("CurrentStagePoint", 0);
		stage17TimeBonus = stage17Pref.getInt("TimeBonus", 0);
		stage17Stars = stage17Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage16Points != 0)
			stage17Unlocked = true;

		if (!stage17Unlocked) {
			stage17Star1Alias.setVisibility(View.INVISIBLE);
			stage17Star2Alias.setImageResource(R.drawable.lock);
			stage17Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel17.setText("");

		} else {
			updateStage17Display();
		}

	}

	/**
	 * Stage 18 opens when stage17Points is nonzero.
	 */
	private void loadStage18() {
		SharedPreferences stage18Pref = getSharedPreferences("MixStage18", 0);
		stage18Points = stage18Pref.getInt("CurrentStagePoint", 0);
		stage18TimeBonus = stage18Pref.getInt("TimeBonus", 0);
		stage18Stars = stage18Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage17Points != 0)
			stage18Unlocked = true;

		if (!stage18Unlocked) {
			stage18Star1Alias.setVisibility(View.INVISIBLE);
			stage18Star2Alias.setImageResource(R.drawable.lock);
			stage18Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel18.setText("");

		} else {
			updateStage18Display();
		}

	}

	/**
	 * Stage 19 depends on stage18Points.
	 */
	private void loadStage19() {
		SharedPreferences stage19Pref = getSharedPreferences("MixStage19", 0);
		stage19Points = stage19Pref.getInt("CurrentStagePoint", 0);
		stage19TimeBonus = stage19Pref.getInt("TimeBonus", 0);
		stage19Stars = stage19Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage18Points != 0)
			stage19Unlocked = true;

		if (!stage19Unlocked) {
			stage19Star1Alias.setVisibility(View.INVISIBLE);
			stage19Star2Alias.setImageResource(R.drawable.lock);
			stage19Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel19.setText("");

		} else {
			updateStage19Display();
		}

	}

	/**
	 * Stage 20, the last, reads MixStage20 and unlocks from stage19Points; no stage here reads
	 * stage20Points for unlocking.
	 */
	private void loadStage20() {
		SharedPreferences stage20Pref = getSharedPreferences("MixStage20", 0);
		stage20Points = stage20Pref.getInt("CurrentStagePoint", 0);
		stage20TimeBonus = stage20Pref.getInt("TimeBonus", 0);
		stage20Stars = stage20Pref.getInt("CurrentStar", 0);

		// Get the points from the previous stage to unlock the stage. If the
		// points are 0, meaning the stage is not played before, don't unlock it

		if (stage19Points != 0)
			stage20Unlocked = true;

		if (!stage20Unlocked) {
			stage20Star1Alias.setVisibility(View.INVISIBLE);
			stage20Star2Alias.setImageResource(R.drawable.lock);
			stage20Star3Alias.setVisibility(View.INVISIBLE);
			pointsLabel20.setText("");

		} else {
			updateStage20Display();
		}

	}

	/**
	 * Shows points plus time bonus when points are positive, then greys the stars beyond the
	 * earned count. Example: 1200 points, 350 bonus and 2 stars give "1,550" with only star 3
	 * greyed. A count of 3, or any value outside 0 to 2, greys none.
	 */
	private void updateStage1Display() {

		if (stage1Points > 0) {

			// Zero or negative points skip this branch and blank the label even when a time bonus
			// is saved.
			String score = String.valueOf(stage1Points + stage1TimeBonus);
			score = formatNumber(Integer.parseInt(score));
			pointsLabel1.setText(score);

		} else {
			pointsLabel1.setText("");

		}

		// Lower stars stay in colour because each branch greys only those above the count; nothing
		// here removes a filter once it is set.
		if (stage1Stars == 0) {
			desaturate(stage1Star1);
			desaturate(stage1Star2);
			desaturate(stage1Star3);
		} else if (stage1Stars == 1) {
			desaturate(stage1Star2);
			desaturate(stage1Star3);
		} else if (stage1Stars == 2) {
			desaturate(stage1Star3);
		}

	}

	/**
	 * Same display rule as stage 1, reached only when stage 2 is unlocked. Example: 0 points with
	 * 2 saved stars blanks the label but still greys only star 3.
	 */
	private void updateStage2Display() {

		if (stage2Points > 0) {

			String score = String.valueOf(stage2Points + stage2TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel2.setText(score);

		} else {
			pointsLabel2.setText("");

		}

		if (stage2Stars == 0) {
			desaturate(stage2Star1);
			desaturate(stage2Star2);
			desaturate(stage2Star3);
		} else if (stage2Stars == 1) {
			desaturate(stage2Star2);
			desaturate(stage2Star3);
		} else if (stage2Stars == 2) {
			desaturate(stage2Star3);
		}

	}

	/**
	 * Stage 3 display; a star count of 3 leaves all three stars in colour.
	 */
	private void updateStage3Display() {

		if (stage3Points > 0) {

			String score = String.valueOf(stage3Points + stage3TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel3.setText(score);

		} else {
			pointsLabel3.setText("");

		}

		if (stage3Stars == 0) {
			desaturate(stage3Star1);
			desaturate(stage3Star2);
			desaturate(stage3Star3);
		} else if (stage3Stars == 1) {
			desaturate(stage3Star2);
			desaturate(stage3Star3);
		} else if (stage3Stars == 2) {
			desaturate(stage3Star3);
		}

	}

	/**
	 * Stage 4 display on the Alias star views. Example: 800 points plus 0 bonus shows "800", with
	 * no separator below a thousand.
	 */
	private void updateStage4Display() {

		if (stage4Points > 0) {

			String score = String.valueOf(stage4Points + stage4TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel4.setText(score);

		} else {
			pointsLabel4.setText("");

		}

		if (stage4Stars == 0) {
			desaturate(stage4Star1Alias);
			desaturate(stage4Star2Alias);
			desaturate(stage4Star3Alias);
		} else if (stage4Stars == 1) {
			desaturate(stage4Star2Alias);
			desaturate(stage4Star3Alias);
		} else if (stage4Stars == 2) {
			desaturate(stage4Star3Alias);
		}
	}

	/**
	 * Stage 5 display; with 1 star, stars 2 and 3 are greyed.
	 */
	private void updateStage5Display() {

		if (stage5Points > 0) {

			String score = String.valueOf(stage5Points + stage5TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel5.setText(score);

		} else {
			pointsLabel5.setText("");

		}

		if (stage5Stars == 0) {
			desaturate(stage5Star1Alias);
			desaturate(stage5Star2Alias);
			desaturate(stage5Star3Alias);
		} else if (stage5Stars == 1) {
			desaturate(stage5Star2Alias);
			desaturate(stage5Star3Alias);
		} else if (stage5Stars == 2) {
			desaturate(stage5Star3Alias);
		}
	}

	/**
	 * Stage 6 display. Example: 9000 points and a 1500 bonus show "10,500".
	 */
	private void updateStage6Display() {

		if (stage6Points > 0) {

			String score = String.valueOf(stage6Points + stage6TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel6.setText(score);

		} else {
			pointsLabel6.setText("");

		}

		if (stage6Stars == 0) {
			desaturate(stage6Star1Alias);
			desaturate(stage6Star2Alias);
			desaturate(stage6Star3Alias);
		} else if (stage6Stars == 1) {
			desaturate(stage6Star2Alias);
			desaturate(stage6Star3Alias);
		} else if (stage6Stars == 2) {
			desaturate(stage6Star3Alias);
		}
	}

	/**
	 * Stage 7 display; a star count above 3 matches no branch and leaves every star in colour.
	 */
	private void updateStage7Display() {

		if (stage7Points > 0) {

			String score = String.valueOf(stage7Points + stage7TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel7.setText(score);

		} else {
			pointsLabel7.setText("");

		}

		if (stage7Stars == 0) {
			desaturate(stage7Star1Alias);
			desaturate(stage7Star2Alias);
			desaturate(stage7Star3Alias);
		} else if (stage7Stars == 1) {
			desaturate(stage7Star2Alias);
			desaturate(stage7Star3Alias);
		} else if (stage7Stars == 2) {
			desaturate(stage7Star3Alias);
		}
	}

	/**
	 * Stage 8 display; the label shows only the sum, so points and bonus are not shown apart.
	 */
	private void updateStage8Display() {

		if (stage8Points > 0) {

			String score = String.valueOf(stage8Points + stage8TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel8.setText(score);

		} else {
			pointsLabel8.setText("");

		}

		if (stage8Stars == 0) {
			desaturate(stage8Star1Alias);
			desaturate(stage8Star2Alias);
			desaturate(stage8Star3Alias);
		} else if (stage8Stars == 1) {
			desaturate(stage8Star2Alias);
			desaturate(stage8Star3Alias);
		} else if (stage8Stars == 2) {
			desaturate(stage8Star3Alias);
		}
	}

	/**
	 * Stage 9 display, reached only through loadStage9 when that stage is unlocked.
	 */
	private void updateStage9Display() {

		if (stage9Points > 0) {

			String score = String.valueOf(stage9Points + stage9TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel9.setText(score);

		} else {
			pointsLabel9.setText("");

		}

		if (stage9Stars == 0) {
			desaturate(stage9Star1Alias);
			desaturate(stage9Star2Alias);
			desaturate(stage9Star3Alias);
		} else if (stage9Stars == 1) {
			desaturate(stage9Star2Alias);
			desaturate(stage9Star3Alias);
		} else if (stage9Stars == 2) {
			desaturate(stage9Star3Alias);
		}
	}

	/**
	 * Stage 10 display; 0 stars greys all three.
	 */
	private void updateStage10Display() {

		if (stage10Points > 0) {

			String score = String.valueOf(stage10Points + stage10TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel10.setText(score);

		} else {
			pointsLabel10.setText("");

		}

		if (stage10Stars == 0) {
			desaturate(stage10Star1Alias);
			desaturate(stage10Star2Alias);
			desaturate(stage10Star3Alias);
		} else if (stage10Stars == 1) {
			desaturate(stage10Star2Alias);
			desaturate(stage10Star3Alias);
		} else if (stage10Stars == 2) {
			desaturate(stage10Star3Alias);
		}
	}

	/**
	 * Stage 11 display, using pointsLabel11 and the stage 11 Alias stars.
	 */
	private void updateStage11Display() {

		if (stage11Points > 0) {

			String score = String.valueOf(stage11Points + stage11TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel11.setText(score);

		} else {
			pointsLabel11.setText("");

		}

		if (stage11Stars == 0) {
			desaturate(stage11Star1Alias);
			desaturate(stage11Star2Alias);
			desaturate(stage11Star3Alias);
		} else if (stage11Stars == 1) {
			desaturate(stage11Star2Alias);
			desaturate(stage11Star3Alias);
		} else if (stage11Stars == 2) {
			desaturate(stage11Star3Alias);
		}
	}

	/**
	 * Stage 12 display: the label stays blank unless stage12Points is above 0.
	 */
	private void updateStage12Display() {

		if (stage12Points > 0) {

			String score = String.valueOf(stage12Points + stage12TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel12.setText(score);

		} else {
			pointsLabel12.setText("");

		}

		if (stage12Stars == 0) {
			desaturate(stage12Star1Alias);
			desaturate(stage12Star2Alias);
			desaturate(stage12Star3Alias);
		} else if (stage12Stars == 1) {
			desaturate(stage12Star2Alias);
			desaturate(stage12Star3Alias);
		} else if (stage12Stars == 2) {
			desaturate(stage12Star3Alias);
		}
	}

	/**
	 * Stage 13 display; 2 stars greys only the third.
	 */
	private void updateStage13Display() {

		if (stage13Points > 0) {

			String score = String.valueOf(stage13Points + stage13TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel13.setText(score);

		} else {
			pointsLabel13.setText("");

		}

		if (stage13Stars == 0) {
			desaturate(stage13Star1Alias);
			desaturate(stage13Star2Alias);
			desaturate(stage13Star3Alias);
		} else if (stage13Stars == 1) {
			desaturate(stage13Star2Alias);
			desaturate(stage13Star3Alias);
		} else if (stage13Stars == 2) {
			desaturate(stage13Star3Alias);
		}
	}

	/**
	 * Stage 14 display, following the same points and star rules as the other stages.
	 */
	private void updateStage14Display() {

		if (stage14Points > 0) {

			String score = String.valueOf(stage14Points + stage14TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel14.setText(score);

		} else {
			pointsLabel14.setText("");

		}

		if (stage14Stars == 0) {
			desaturate(stage14Star1Alias);
			desaturate(stage14Star2Alias);
			desaturate(stage14Star3Alias);
		} else if (stage14Stars == 1) {
			desaturate(stage14Star2Alias);
			desaturate(stage14Star3Alias);
		} else if (stage14Stars == 2) {
			desaturate(stage14Star3Alias);
		}
	}

	/**
	 * Stage 15 display, the last of the difficulty-3 band.
	 */
	private void updateStage15Display() {

		if (stage15Points > 0) {

			String score = String.valueOf(stage15Points + stage15TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel15.setText(score);

		} else {
			pointsLabel15.setText("");

		}

		if (stage15Stars == 0) {
			desaturate(stage15Star1Alias);
			desaturate(stage15Star2Alias);
			desaturate(stage15Star3Alias);
		} else if (stage15Stars == 1) {
			desaturate(stage15Star2Alias);
			desaturate(stage15Star3Alias);
		} else if (stage15Stars == 2) {
			desaturate(stage15Star3Alias);
		}
	}

	/**
	 * Stage 16 display; a negative star count matches no branch and greys none.
	 */
	private void updateStage16Display() {

		if (stage16Points > 0) {

			String score = String.valueOf(stage16Points + stage16TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel16.setText(score);

		} else {
			pointsLabel16.setText("");

		}

		if (stage16Stars == 0) {
			desaturate(stage16Star1Alias);
			desaturate(stage16Star2Alias);
			desaturate(stage16Star3Alias);
		} else if (stage16Stars == 1) {
			desaturate(stage16Star2Alias);
			desaturate(stage16Star3Alias);
		} else if (stage16Stars == 2) {
			desaturate(stage16Star3Alias);
		}
	}

	/**
	 * Stage 17 display; the time bonus is added only when points are positive.
	 */
	private void updateStage17Display() {

		if (stage17Points > 0) {

			String score = String.valueOf(stage17Points + stage17TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel17.setText(score);

		} else {
			pointsLabel17.setText("");

		}

		if (stage17Stars == 0) {
			desaturate(stage17Star1Alias);
			desaturate(stage17Star2Alias);
			desaturate(stage17Star3Alias);
		} else if (stage17Stars == 1) {
			desaturate(stage17Star2Alias);
			desaturate(stage17Star3Alias);
		} else if (stage17Stars == 2) {
			desaturate(stage17Star3Alias);
		}
	}

	/**
	 * Stage 18 display; formatting uses the default locale, so the group separator may differ from
	 * a comma.
	 */
	private void updateStage18Display() {

		if (stage18Points > 0) {

			String score = String.valueOf(stage18Points + stage18TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel18.setText(score);

		} else {
			pointsLabel18.setText("");

		}

		if (stage18Stars == 0) {
			desaturate(stage18Star1Alias);
			desaturate(stage18Star2Alias);
			desaturate(stage18Star3Alias);
		} else if (stage18Stars == 1) {
			desaturate(stage18Star2Alias);
			desaturate(stage18Star3Alias);
		} else if (stage18Stars == 2) {
			desaturate(stage18Star3Alias);
		}
	}

	/**
	 * Stage 19 display; 1 star leaves only the first in colour.
	 */
	private void updateStage19Display() {

		if (stage19Points > 0) {

			String score = String.valueOf(stage19Points + stage19TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel19.setText(score);

		} else {
			pointsLabel19.setText("");

		}

		if (stage19Stars == 0) {
			desaturate(stage19Star1Alias);
			desaturate(stage19Star2Alias);
			desaturate(stage19Star3Alias);
		} else if (stage19Stars == 1) {
			desaturate(stage19Star2Alias);
			desaturate(stage19Star3Alias);
		} else if (stage19Stars == 2) {
			desaturate(stage19Star3Alias);
		}
	}

	/**
	 * Stage 20 display, the last in the list.
	 */
	private void updateStage20Display() {

		if (stage20Points > 0) {

			String score = String.valueOf(stage20Points + stage20TimeBonus);
			score = formatNumber(Integer.parseInt(score));

			pointsLabel20.setText(score);

		} else {
			pointsLabel20.setText("");

		}

		if (stage20Stars == 0) {
			desaturate(stage20Star1Alias);
			desaturate(stage20Star2Alias);
			desaturate(stage20Star3Alias);
		} else if (stage20Stars == 1) {
			desaturate(stage20Star2Alias);
			desaturate(stage20Star3Alias);
		} else if (stage20Stars == 2) {
			desaturate(stage20Star3Alias);
		}
	}

	/**
	 * Plays the preloaded click only when soundOn is set. The music stream's current volume index,
	 * read as a float, is passed as both left and right volume, with priority 1, no loop and
	 * normal rate 1.0.
	 */
	private void playClickSound() {

		if (soundOn) {
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			float curVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(clickSoundId, curVolume, curVolume, 1, 0, 1.0f);
		}

	}

	// Apply the font from the assets folder to all labels

	private void applyTypeface() {

		// Font path
		String fontPath = "sketchblock.ttf";

		// Loading Font Face
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

		// Applying font
		titleLabel.setTypeface(tf);

		// Each stage title and points label gets the same typeface, loaded once above from
		// sketchblock.ttf in the assets folder.
		stageLabel1.setTypeface(tf);
		pointsLabel1.setTypeface(tf);

		stageLabel2.setTypeface(tf);
		pointsLabel2.setTypeface(tf);

		stageLabel3.setTypeface(tf);
		pointsLabel3.setTypeface(tf);

		stageLabel4.setTypeface(tf);
		pointsLabel4.setTypeface(tf);

		stageLabel5.setTypeface(tf);
		pointsLabel5.setTypeface(tf);

		stageLabel6.setTypeface(tf);
		pointsLabel6.setTypeface(tf);

		stageLabel7.setTypeface(tf);
		pointsLabel7.setTypeface(tf);

		stageLabel8.setTypeface(tf);
		pointsLabel8.setTypeface(tf);

		stageLabel9.setTypeface(tf);
		pointsLabel9.setTypeface(tf);

		stageLabel10.setTypeface(tf);
		pointsLabel10.setTypeface(tf);

		stageLabel11.setTypeface(tf);
		pointsLabel11.setTypeface(tf);

		stageLabel12.setTypeface(tf);
		pointsLabel12.setTypeface(tf);

		stageLabel13.setTypeface(tf);
		pointsLabel13.setTypeface(tf);

		stageLabel14.setTypeface(tf);
		pointsLabel14.setTypeface(tf);

		stageLabel15.setTypeface(tf);
		pointsLabel15.setTypeface(tf);

		stageLabel16.setTypeface(tf);
		pointsLabel16.setTypeface(tf);

		stageLabel17.setTypeface(tf);
		pointsLabel17.setTypeface(tf);

		stageLabel18.setTypeface(tf);
		pointsLabel18.setTypeface(tf);

		stageLabel19.setTypeface(tf);
		pointsLabel19.setTypeface(tf);

		stageLabel20.setTypeface(tf);
		pointsLabel20.setTypeface(tf);

	}

	/**
	 * Attaches one listener per stage, each passing a difficulty, operation 5 and the stage's
	 * preferences name to startStage. Difficulty rises with stage number: stages 1 and 2 use 0, 3
	 * to 5 use 1, 6 to 10 use 2, 11 to 15 use 3 and 16 to 20 use 4.
	 */
	private void setupButtonListeners() {

		stage1Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				playClickSound();

				// Stage 1 has no unlock check, so every tap on it starts the stage.
				startStage(0, 5, "MixStage1");

			}
		});

		stage2Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read at tap time, and a tap on a locked stage does nothing, not even
				// the click sound.
				if (stage2Unlocked) {
					playClickSound();

					startStage(0, 5, "MixStage2");
				}

			}
		});

		stage3Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage3Unlocked) {
					playClickSound();

					// Difficulty steps up to 1 from stage 3.
					startStage(1, 5, "MixStage3");
				}

			}
		});

		stage4Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage4Unlocked) {
					playClickSound();

					startStage(1, 5, "MixStage4");
				}

			}
		});

		stage5Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage5Unlocked) {
					playClickSound();

					startStage(1, 5, "MixStage5");

				}

			}
		});

		stage6Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage6Unlocked) {
					playClickSound();

					// Stages 6 to 10 share difficulty 2.
					startStage(2, 5, "MixStage6");

				}

			}
		});

		stage7Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage7Unlocked) {
					playClickSound();

					startStage(2, 5, "MixStage7");

				}

			}
		});

		stage8Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage8Unlocked) {
					playClickSound();

					startStage(2, 5, "MixStage8");

				}

			}
		});

		stage9Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage9Unlocked) {
					playClickSound();

					startStage(2, 5, "MixStage9");

				}

			}
		});

		stage10Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage10Unlocked) {
					playClickSound();

					startStage(2, 5, "MixStage10");

				}

			}
		});

		stage11Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage11Unlocked) {
					playClickSound();

					// Stages 11 to 15 share difficulty 3.
					startStage(3, 5, "MixStage11");

				}

			}
		});

		stage12Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage12Unlocked) {
					playClickSound();

					startStage(3, 5, "MixStage12");

				}

			}
		});

		stage13Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage13Unlocked) {
					playClickSound();

					startStage(3, 5, "MixStage13");

				}

			}
		});

		stage14Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage14Unlocked) {
					playClickSound();

					startStage(3, 5, "MixStage14");

				}

			}
		});

		stage15Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage15Unlocked) {
					playClickSound();

					startStage(3, 5, "MixStage15");

				}

			}
		});

		stage16Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage16Unlocked) {
					playClickSound();

					// Stages 16 to 20 share the highest difficulty used here, 4.
					startStage(4, 5, "MixStage16");

				}

			}
		});

		stage17Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage17Unlocked) {
					playClickSound();

					startStage(4, 5, "MixStage17");

				}

			}
		});

		stage18Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage18Unlocked) {
					playClickSound();

					startStage(4, 5, "MixStage18");

				}

			}
		});

		stage19Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage19Unlocked) {
					playClickSound();

					startStage(4, 5, "MixStage19");

				}

			}
		});

		stage20Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (stage20Unlocked) {
					playClickSound();

					// The last stage; no further stage depends on it here.
					startStage(4, 5, "MixStage20");

				}

			}
		});

	}

	// Open the MainOperations activity with a slide animation

	@TargetApi(16)
	private void openMainOperations() {

		// Builds an explicit intent and applies slide_in_right and slide_out_right as the enter
		// and exit animations. makeCustomAnimation and the startActivity overload taking an
		// options Bundle need API 16, which the TargetApi annotation declares.
		Intent newIntent = new Intent(this, MainOperations.class);
		ActivityOptions options = ActivityOptions.makeCustomAnimation(this,
				R.anim.slide_in_right, R.anim.slide_out_right);
		startActivity(newIntent, options.toBundle());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Handles only the back key on key-down: this screen finishes and MainOperations opens.
		// Returning true keeps the default back handling from also running, and every other key
		// goes to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			finish();
			openMainOperations();
			return true;

		}

		return super.onKeyDown(keyCode, event);

	}

	// A method to grey out the star images

	public void desaturate(ImageView imageView) {

		// A saturation of 0 turns every pixel grey, so the star keeps its shape but loses its
		// colour; the new filter replaces any earlier one on the view.
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		imageView.setColorFilter(filter);

	}

	/**
	 * Formats with the default locale's grouping separator, so 1550 becomes "1,550" in an English
	 * locale. The int goes to a String, is parsed as a long and boxed before formatting. The
	 * decimal text of an int always parses as a long, so output is set on return.
	 */
	private String formatNumber(int number) {
		String output = null;
		try {
			output = String.format("%,d", Long.valueOf(Long.parseLong(String.valueOf(number)
					.toString())));
		} catch (NumberFormatException ex) {

		}
		return output;
	}

	/**
	 * Chooses the next activity, attaches extras, advances the rotation, then finishes and starts
	 * the new activity. Without a purchase, the stored index 0, 1 or 2 picks one of three MathMix
	 * activity classes.
	 */
	private void startStage(int diff, int operation, String stage) {

		// Reloads the index from preferences so the choice follows the value saved after the
		// previous tap.
		loadAdIndex();

		if (!purchased) {

			if (adIndex == 0)
				nextIntent = new Intent(MainOperationsMix.this,
						MathMixStartApp.class);
			else if (adIndex == 1)
				nextIntent = new Intent(MainOperationsMix.this,
						MathMixMobilecore.class);
			else if (adIndex == 2)
				nextIntent = new Intent(MainOperationsMix.this,
						MathMixAdmob.class);

		}

		else {

			// With a purchase, the index is ignored and MathMix is always opened.
			nextIntent = new Intent(MainOperationsMix.this, MathMix.class);

		}

		// Extras passed to the target: Diff runs from 0 to 4 by stage band, Operation is always 5
		// from this screen, and Stage is that stage's preferences name, such as MixStage7.
		nextIntent.putExtra("Diff", diff);
		nextIntent.putExtra("Operation", operation);

		nextIntent.putExtra("Stage", stage);

		// The index advances even when purchased, so the rotation keeps moving. finish comes
		// before startActivity so this list is not left on the back stack beneath the stage.
		advanceAdIndex();
		finish();
		startActivity(nextIntent);

	}

	/**
	 * Reads "Which" from the WhichAd preferences, defaulting to 0 on first run.
	 */
	private void loadAdIndex() {

		SharedPreferences adPref = getSharedPreferences("WhichAd", 0);
		adIndex = adPref.getInt("Which", 0);

	}

	/**
	 * Moves the index one step and wraps 3 back to 0, so stored values cycle 0, 1, 2. Example: a
	 * stored 2 is used for this tap, becomes 3, wraps to 0 and is saved. commit writes
	 * synchronously, before the next activity starts.
	 */
	private void advanceAdIndex() {

		adIndex++;
		if (adIndex == 3)
			adIndex = 0;

		SharedPreferences adPref = getSharedPreferences("WhichAd", 0);
		SharedPreferences.Editor adPrefEditor = adPref.edit();
		adPrefEditor.putInt("Which", adIndex);
		adPrefEditor.commit();

	}

	/**
	 * Reads the Purchase flag from the Purchase preferences; when no value is stored it is false.
	 */
	private void loadPurchaseState() {

		SharedPreferences purchasePref = getSharedPreferences("Purchase", 0);
		purchased = purchasePref.getBoolean("Purchase", false);

	}

}
