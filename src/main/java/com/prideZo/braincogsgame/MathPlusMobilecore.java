/*
 * Runs one ten-question addition stage on a fixed 720x1280 portrait scene. It reads difficulty,
 * operation type and a stage key from the launching intent, loads art, fonts, sounds and saved
 * points, and builds sprite layers, labels and four quadrant touch areas. After an intro step it
 * generates sums whose correct answer lands in a random one of four buttons. Each tap runs
 * updateAnswerFlag, handleTouch, then either the slide to the next question or handleWrongAnswer,
 * and finally awardPoints, which keeps a streak bonus in shared fields. A timer callback counts
 * tenths of a second, lowers timeBonus and takes stars as thresholds pass, and fails the stage at
 * the last threshold; a fourth wrong tap also fails it. Finishing shows a result screen whose
 * counters tick up, saves stage and total points to SharedPreferences, grants cogs and operation
 * unlocks by point thresholds, and leaves through a MobileCore interstitial when one is ready.
 */
package com.prideZo.braincogsgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

import java.io.IOException;
import java.util.Random;

import org.andengine.b.b.d;
import org.andengine.c.a.f;
import org.andengine.c.a.h;
import org.andengine.c.a.i;
import org.andengine.c.a.j;
import org.andengine.c.a.k;
import org.andengine.c.b.c_2;
import org.andengine.c.d.e;
import org.andengine.c.g.b_2;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Every method shares the instance fields below; none is static, so each launch starts from the
 * initial values written here.
 */
public class MathPlusMobilecore extends SimpleBaseGameActivity {

	// ---- CAMERA DIMENSIONS ----
	int cameraWidth = 720;
	/**
	 * Scene size in camera units. a() builds the camera from both fields and the overlays span
	 * them, while the 360x320 button quadrants, the 640 and 960 row starts and other layout
	 * literals assume exactly these values.
	 */
	int cameraHeight = 1280;

	// ---- INTENT DATA ----
	int difficulty; // Passed in from previous activity - determines term count
	int operationType = 1; // Selects the operation menu to return to and the answer layout
	String stageName = ""; // Key reference for saving/loading solved stage progress

	// ---- GAME STATE ----
	int failCount = 0;              // Wrong answer counter - stage fails at 4
	boolean stageComplete = false;  // Set true when 10th question is answered
	boolean answerCorrectFlag = false; // Set true when player touches the right choice

	/** The game scene */
	e scene;

	// ---- BACKGROUND SPRITES ----
	org.andengine.opengl.c.a.a.a_2 backgroundAtlas;
	org.andengine.opengl.c.c.c backRegion;
	org.andengine.c.f.a_2 backSprite;

	// QUESTION BOARD tex
	org.andengine.opengl.c.a.a.a_2 questionBoardAtlas;
	/**
	 * The board texture is 720x640 and covers the top half, which is why every answer button
	 * starts at y 640 or lower.
	 */
	org.andengine.opengl.c.c.c questionBoardRegion;
	org.andengine.c.f.a_2 questionBoardSprite;

	// ---- LEFT CHOICE BUTTON SPRITES ----
	org.andengine.opengl.c.a.a.a_2 choiceLeftAtlas;
	/**
	 * Each quadrant has a normal and a grey sprite at the same spot; highlightRowN shows the grey
	 * one and hides the normal one, and resetRowHighlights swaps them back.
	 */
	org.andengine.opengl.c.c.c choiceLeftRegion;
	org.andengine.c.f.a_2 leftChoiceSprite;

	org.andengine.opengl.c.a.a.a_2 choiceLeftGreyAtlas;
	org.andengine.opengl.c.c.c choiceLeftGreyRegion;
	org.andengine.c.f.a_2 leftGreySprite;

	// ---- RIGHT CHOICE BUTTON SPRITES ----
	org.andengine.opengl.c.a.a.a_2 choiceRightAtlas;
	org.andengine.opengl.c.c.c choiceRightRegion;
	org.andengine.c.f.a_2 rightChoiceSprite;

	org.andengine.opengl.c.a.a.a_2 choiceRightGreyAtlas;
	org.andengine.opengl.c.c.c choiceRightGreyRegion;
	org.andengine.c.f.a_2 rightGreySprite;

	// ---- ALTERNATE (BOTTOM) CHOICE BUTTON SPRITES ----
	org.andengine.opengl.c.a.a.a_2 choiceLeftAltAtlas;
	/**
	 * The bottom row loads the same png files as the top row, but into its own atlas, region and
	 * sprite, so each quadrant can be moved and greyed independently.
	 */
	org.andengine.opengl.c.c.c choiceLeftAltRegion;
	org.andengine.c.f.a_2 leftChoiceAltSprite;

	org.andengine.opengl.c.a.a.a_2 choiceLeftGreyAltAtlas;
	org.andengine.opengl.c.c.c choiceLeftGreyAltRegion;
	org.andengine.c.f.a_2 leftGreyAltSprite;

	org.andengine.opengl.c.a.a.a_2 choiceRightAltAtlas;
	org.andengine.opengl.c.c.c choiceRightAltRegion;
	org.andengine.c.f.a_2 rightChoiceAltSprite;

	org.andengine.opengl.c.a.a.a_2 choiceRightGreyAltAtlas;
	org.andengine.opengl.c.c.c choiceRightGreyAltRegion;
	org.andengine.c.f.a_2 rightGreyAltSprite;

	// ---- TAP MARKER TEXTURES (shown at touch location) ----
	org.andengine.opengl.c.a.a.a_2 exclamationAtlas;
	/**
	 * Markers have no sprite field of their own here; handleTouch passes one of these two regions
	 * to spawnMarkerOne to spawnMarkerFour, which build a new marker on every tap.
	 */
	org.andengine.opengl.c.c.c exclamationRegion;

	org.andengine.opengl.c.a.a.a_2 plusAtlas;
	org.andengine.opengl.c.c.c plusRegion;

	// ---- STAR RATING SPRITES ----
	org.andengine.opengl.c.a.a.a_2 chalkStarAtlas1, chalkStarAtlas2, chalkStarAtlas3;
	org.andengine.opengl.c.c.c chalkStarRegion1, chalkStarRegion2, chalkStarRegion3;
	/**
	 * Stars 1 to 3 sit left to right at x 40, 125 and 210. Stars are taken in the order 3, 2, 1 by
	 * revealNextStar, and saveStageProgress stores three minus the number taken.
	 */
	org.andengine.c.f.a_2 starSprite1, starSprite2, starSprite3;

	// ---- COG UNLOCK SPRITES (shown on result screen when cog earned) ----
	org.andengine.opengl.c.a.a.a_2 cogAtlas;
	org.andengine.opengl.c.c.c cogRegion;
	/**
	 * Created at y -500 and only added to the scene in showResultScreen; showCogUnlockBanner gives
	 * it movement from -500 to 500 and later from 500 to 1500.
	 */
	org.andengine.c.f.a_2 cogSprite;

	// New operation unlock banner sprite
	org.andengine.opengl.c.a.a.a_2 notifyAtlas;
	org.andengine.opengl.c.c.c notifyRegion;
	org.andengine.c.f.a_2 notifySprite;

	// ---- OVERLAYS ----
	org.andengine.c.c.a_2 dimOverlay;
	// Full-screen touch area; tap to leave the result or fail screen
	org.andengine.c.c.a_2 tapOverlay;
	/**
	 * Three dark panels behind the result rows, created at y 100, 1500 and 1900 with f(0) and
	 * added in showResultScreen; the animate methods bring them to 100, 500 and 900.
	 */
	org.andengine.c.c.a_2 resultPanel1;
	org.andengine.c.c.a_2 resultPanel2;
	org.andengine.c.c.a_2 resultPanel3;

	// ---- COLORS ----
	org.andengine.d.d.a greenColor;
	/**
	 * Timer colors in order of use: green at start, then yellow, lightYellow and orange at
	 * successive thresholds, and red at the threshold where timeBonus drops to 0.
	 */
	org.andengine.d.d.a yellowColor;
	org.andengine.d.d.a lightYellowColor;
	org.andengine.d.d.a orangeColor;
	org.andengine.d.d.a redColor;
	org.andengine.d.d.a brownColor;
	org.andengine.d.d.a greyColor;
	org.andengine.d.d.a creamColor;

	// ---- TEXT ENTITY LABELS ----
	b_2 questionText;
	b_2 questionTextSingle;  // Diff 0/1 font
	b_2 questionTextDiff2;   // Diff 2 font
	b_2 questionTextDiff3;   // Diff 3 font (three operands)
	b_2 questionTextDiff4;   // Diff 4 font (four operands)
	b_2 answerChoice1Text;   // Top-left button label
	b_2 answerChoice2Text;   // Top-right button label
	b_2 answerChoice3Text;   // Bottom-left button label
	b_2 leftTopText;         // Bottom-right button label (4th choice)

	// HUD labels
	b_2 timeText;
	/**
	 * Shows the current question as n/10; endStageFail blanks it.
	 */
	b_2 stageCountText;
	/**
	 * Shows the running stageScore with thousands separators; showScoreCounter scales it up and
	 * back each time the score changes.
	 */
	b_2 scoreText;

	// Result screen labels
	b_2 totalPointsLabel;
	/**
	 * These result labels are created at off-screen positions in createEquationLabels and only
	 * added in showResultScreen.
	 */
	b_2 timePointLabel;
	b_2 stagePointLabel;
	b_2 bigScoreText;
	b_2 bigTimeText;
	b_2 bigFlawlessText;
	b_2 flawlessLabel;
	b_2 unlockLabel;
	b_2 failLabel;

	// Font objects
	org.andengine.opengl.a.a_2 oneTermFont;
	/**
	 * loadFonts creates only the question font that matches difficulty; the other three fonts and
	 * their atlases stay null.
	 */
	org.andengine.opengl.a.a_2 twoTermFont;
	org.andengine.opengl.a.a_2 threeTermFont;
	org.andengine.opengl.a.a_2 fourTermFont;
	org.andengine.opengl.a.a_2 answerFont;
	org.andengine.opengl.a.a_2 labelFont55;
	org.andengine.opengl.a.a_2 labelFont45;
	org.andengine.opengl.a.a_2 scoreFont;
	org.andengine.opengl.a.a_2 labelFont;
	org.andengine.opengl.a.a_2 bigScoreFont;
	org.andengine.opengl.a.a_2 unlockFont;
	org.andengine.opengl.a.a_2 failFont;

	// Font textures
	org.andengine.opengl.c.a_2 oneTermAtlas;
	org.andengine.opengl.c.a_2 twoTermAtlas;
	org.andengine.opengl.c.a_2 threeTermAtlas;
	org.andengine.opengl.c.a_2 fourTermAtlas;
	org.andengine.opengl.c.a_2 answerAtlas;
	org.andengine.opengl.c.a_2 labelFont55Atlas;
	org.andengine.opengl.c.a_2 labelFont45Atlas;
	org.andengine.opengl.c.a_2 scoreFontAtlas;
	org.andengine.opengl.c.a_2 labelFontAtlas;
	org.andengine.opengl.c.a_2 bigScoreFontAtlas;
	org.andengine.opengl.c.a_2 unlockFontAtlas;
	org.andengine.opengl.c.a_2 failFontAtlas;

	// Touch areas for answer selection - one quadrant (360x320) each
	org.andengine.c.c.a_2 leftTopTouchArea;
	org.andengine.c.c.a_2 rightTopTouchArea;
	org.andengine.c.c.a_2 leftBottomTouchArea;
	org.andengine.c.c.a_2 rightBottomTouchArea;
	int chosenChoice;       // Tracks which button was last tapped (1-4)

	// ---- TAP MARKER PARTICLES ----
	float markerWidth = 25F;
	/**
	 * Width, height and the third value passed with them are the same for every marker built by
	 * spawnMarkerOne to spawnMarkerFour.
	 */
	float markerHeight = 50F;
	int markerDuration = 175;
	float fullScale = 1.0f;
	/**
	 * dimScale is passed both to each marker's org.andengine.c.b.c.a initializer and as the first
	 * argument of the flashHandler callback that calls b(false) on that marker.
	 */
	float dimScale = 0.75f;
	float halfAlpha = 0.5f;
	/**
	 * Reassigned on every marker spawn, so it refers only to the callback of the most recent
	 * marker.
	 */
	org.andengine.b.b.c.b flashHandler;
	private org.andengine.c.b.a.c effectBody1;
	private org.andengine.c.b.a.c effectBody2;
	private org.andengine.c.b.a.c effectBody3;
	private org.andengine.c.b.a.c effectBody4;
	private org.andengine.c.b.b_2 effectSprite1;
	private org.andengine.c.b.b_2 effectSprite2;
	private org.andengine.c.b.b_2 effectSprite3;
	private org.andengine.c.b.b_2 effectSprite4;
	/**
	 * Left at their default 0; each marker body is created at this origin and then given the tap
	 * coordinates.
	 */
	private float effectOriginX;
	private float effectOriginY;
	private int missCount = 0; // Cycles through the wrong-tap marker slots

	// ---- STAR STATE ----
	f starShakeModifier1;
	/**
	 * Kept in fields because raiseStarOne to raiseStarThree and dropStars pass the same modifier
	 * object back to its star with b() before moving it; shakeSpriteOne to shakeSpriteThree
	 * replace them.
	 */
	f starShakeModifier2;
	f starShakeModifier3;
	/**
	 * Number of stars taken: 0 means all three remain. Wrong taps and the late timer thresholds
	 * raise it; wrong taps can push it past 3, which still means zero stars.
	 */
	int starRevealStep = 0;

	/**
	 * Shared instances reused for every score bump; showScoreCounter calls c() on both before
	 * applying them again.
	 */
	k scaleUpModifier = new k(0.4F, 1.0F, 1.15F, org.andengine.d.h.a.b.a());
	k scaleDownModifier = new k(0.4F, 1.15F, 1.0F, org.andengine.d.h.a.b.a());

	// ---- QUESTION / ANSWER MANAGEMENT ----
	int operandA;
	/**
	 * Operands of the current question; operandC is set only at difficulty 3 and 4, operandD only
	 * at 4.
	 */
	int operandB;
	int operandC;
	int operandD;
	/**
	 * Sum of all operands for the current difficulty; it also decides which offset table
	 * chooseAnswerOffsets uses.
	 */
	int correctAnswer;
	/**
	 * The three wrong answers, each derived from correctAnswer by a row of fixed offsets.
	 */
	int choiceValue1;
	int choiceValue2;
	int choiceValue3;
	/**
	 * Random 1 to 8, selecting one row inside whichever offset table chooseAnswerOffsets picks.
	 */
	int offsetCount = 0;
	/**
	 * Random 1 to 4 per question; placeChoiceLabels copies it into correctChoiceIndex.
	 */
	int correctPosition;
	int correctChoiceIndex; // Tracks which button (1-4) holds the correct answer
	/**
	 * Each delayed step in the stage assigns its handler here, so it holds only the most recently
	 * created one.
	 */
	org.andengine.b.b.c.b delayHandler;
	/**
	 * choiceLabelOne always holds the padded correct answer; the other three hold the padded wrong
	 * answers in the order of choiceValue1 to choiceValue3.
	 */
	String choiceLabelOne;
	String choiceLabelTwo;
	String choiceLabelThree;
	String choiceLabelFour;

	// ---- SCORING ----
	int stagePointsPerQuestion;
	/**
	 * Running total of this stage's answer points including streak bonuses; wrong taps never lower
	 * it.
	 */
	int stageScore;
	/**
	 * streakActive and currentCorrect must both be true for awardPoints to add a streak bonus;
	 * resetStreak clears both.
	 */
	boolean streakActive = false;
	/**
	 * Starts true, but streakActive starts false, so the first right answer still takes the
	 * no-streak branch.
	 */
	boolean currentCorrect = true;
	/**
	 * Grows by 10 per consecutive right answer and is reset to 0 when a new streak starts.
	 */
	int streakBonus;
	/**
	 * Starts at 1000, or 2000 after initStageScoring when purchased; the timer lowers it step by
	 * step to 0, and saveMainPoints adds whatever is left to the stored total.
	 */
	int timeBonus = 1000;
	/**
	 * Extra tenths added to every timer threshold: extraTimeA is 100 at difficulty 3 and 4,
	 * extraTimeB is 100 at difficulty 4 only.
	 */
	int extraTimeA = 0;
	int extraTimeB = 0;
	/**
	 * One-based number of the question on screen; advanceQuestionCounter raises it and the tap
	 * handlers compare it with 10.
	 */
	int questionCount = 1;
	float elapsedTenths; // Elapsed time in tenths of a second
	org.andengine.b.b.c.b countdownHandler;
	/**
	 * Copy of the stage score that accumulateStageScore adds to mainPoints and saveStageProgress
	 * stores.
	 */
	int stagePoints;
	/**
	 * The last time shown in timeText, parsed back to a float when the result is saved.
	 */
	float currentTimeValue;
	/**
	 * Stars kept, 0 to 3, derived from starRevealStep in saveStageProgress.
	 */
	int starCount;

	// ---- RESULT COUNTERS ----
	float scoreAnimTime;
	float timeAnimTime;
	float flawlessAnimTime;
	float scoreAnimProgress;
	float timeAnimProgress;
	float flawlessAnimProgress;
	/**
	 * Last value shown by the score counter; the counter copies it into totalPointBase when it
	 * finishes.
	 */
	float displayedScore;
	d scoreCounterUpdater;
	d timeCounterUpdater;
	d flawlessCounterUpdater;
	/**
	 * Start value of the total-points counter, set from mainPoints in showTotalScore.
	 */
	int totalPointBase;
	/**
	 * Amount the total counter adds on top of totalPointBase: this run's time bonus plus stage
	 * points.
	 */
	int stageBonus;
	int timeBonusCount;
	int flawless;
	/**
	 * totalPointBase plus stageBonus; checkCogUnlocks and checkOperationUnlocks compare this value
	 * with their thresholds.
	 */
	int totalPoints;
	String formattedTimeBonus;
	String formattedFlawless;

	// ---- SOUND ----
	boolean soundEnabled = false;
	int wrongSoundIndex = 0;
	private org.andengine.a.b.a_2 winSound;
	private org.andengine.a.b.a_2 failSound;
	private org.andengine.a.c.a_2 correctSound;
	private org.andengine.a.c.a_2 wrongSoundA;
	private org.andengine.a.c.a_2 wrongSoundB;
	private org.andengine.a.c.a_2 finalCountShortSound;
	private org.andengine.a.c.a_2 finalCountLongSound;
	private org.andengine.a.c.a_2 gongSound;

	// ---- SAVED PROGRESS ----
	int mainPoints;
	/**
	 * Read from this stage's preferences as the previous result, then overwritten by awardPoints
	 * with this run's score as answers come in.
	 */
	int savedStagePoints;
	/**
	 * Set to the loaded total in loadMainPoints and later to timeBonus plus stage points in the
	 * 3.3 result callback.
	 */
	int stageTotal;
	/**
	 * Time bonus saved by the previous run of this stage; loadMainPoints subtracts it from the
	 * total.
	 */
	int savedTimeBonus;
	/**
	 * Set only by endStageFail; the 1.4 step in scheduleEndSequence reads it before enabling
	 * input.
	 */
	boolean stageFailed = false;
	/**
	 * Also set to true in the 2.2 result callback, so after saving a single back press leaves the
	 * screen.
	 */
	boolean backPressedOnce = false;

	boolean cog1Unlocked;
	boolean cog2Unlocked;
	boolean cog3Unlocked;
	boolean cog4Unlocked;
	boolean cog5Unlocked;
	boolean cog6Unlocked;
	boolean cog7Unlocked;
	boolean cog8Unlocked;
	boolean cog9Unlocked;
	boolean cog10Unlocked;
	boolean cog11Unlocked;
	boolean cog12Unlocked;
	boolean cog13Unlocked;
	boolean cog14Unlocked;
	boolean cog15Unlocked;
	boolean cog16Unlocked;
	boolean cog17Unlocked;
	boolean cog18Unlocked;
	boolean cog19Unlocked;
	boolean cog20Unlocked;
	boolean cog21Unlocked;
	boolean cog22Unlocked;
	boolean cog23Unlocked;
	boolean cog24Unlocked;
	boolean cog25Unlocked;
	/**
	 * Set by showCogUnlockBanner; it gates checkOperationUnlocks and decides whether leaving goes
	 * to the Cogs screen or the operation menu.
	 */
	boolean cogUnlockedThisStage = false;
	/**
	 * The saved total before this stage's old result is subtracted; showUnlockHint picks the
	 * banner text from it.
	 */
	int originalMainPoints;
	boolean subtractUnlocked;
	boolean multiplyUnlocked;
	boolean divideUnlocked;
	boolean mix1Unlocked;
	boolean mix2Unlocked;
	boolean mix3Unlocked;

	/**
	 * Loaded from the Purchase preferences file in b(); it doubles the starting time bonus and
	 * moves every timer threshold 200 tenths later.
	 */
	boolean purchased = false;
	/**
	 * Becomes true on an AD_UNIT_READY event and is not cleared afterwards.
	 */
	boolean adReady = false;
	/**
	 * Built in setupAdListeners and passed to MobileCore.showInterstitial.
	 */
	CallbackResponse adCallback;

	/**
	 * Returns engine options for a camera at 0,0 sized cameraWidth by cameraHeight with
	 * PORTRAIT_FIXED orientation, so every coordinate in this activity is in that 720x1280 space.
	 */
	@Override
	public org.andengine.b.c.b a() {

		org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0F, 0.0F, cameraWidth, cameraHeight);

		org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true,
				org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);

		engineOptions.d().b(true).a(true);

		return engineOptions;
	}

	/**
	 * Resource step. loadIntentExtras must come first, because loadFonts picks the question and
	 * answer fonts from difficulty and operationType, and initStageScoring later reads the
	 * purchased flag loaded there. MobileCore.init is posted to the UI thread rather than called
	 * directly.
	 */
	@Override
	protected void b() {

		// Resolve resource path to the gfx/ subfolder under assets
		org.andengine.opengl.c.a.a.b.a("gfx/");

		loadIntentExtras();

		loadTextures();

		loadFonts();
		loadSounds();

		// Initialize MobileCore on the UI thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initMobileCore();
			}
		});
	}

	/**
	 * Scene step; the call order matters. createEquationLabels uses the fonts from loadFonts,
	 * initColorsAndLabels writes to those labels and to the stars from createSpriteLayers, and
	 * showTotalScore and showUnlockHint read mainPoints and originalMainPoints loaded in b().
	 * Every later method adds to the scene object returned here.
	 */
	@Override
	protected e c() {

		dx.a(new org.andengine.c.h.c());

		scene = new e();

		// Build all sprite layers in z-order (background first, overlays last)
		createSpriteLayers();

		// Create all text entity labels (equations, HUD, result labels)
		createEquationLabels();

		// Assign all text colors, reset labels, create counter handlers
		initColorsAndLabels();

		// Create four invisible touch areas for answer selection
		createAnswerButtons();

		// Start the stage intro: delay then generate first question and start timer
		startStageIntro();

		// Disable touch input during intro
		disableAnswerTouch();

		// Fills the result header with the total the counter will start from and adds failLabel
		// while it is still off-screen.
		showTotalScore();

		// Unlock flags are read now, so both unlock checks compare against the values saved before
		// this stage.
		loadCogsUnlocks();

		loadOperationUnlocks();

		// The banner text is chosen now from the total before this stage; it is shown only if
		// checkOperationUnlocks grants an operation.
		showUnlockHint();

		// adCallback and the ready listener are created on the UI thread; showInterstitialOrExit
		// uses adCallback only once adReady is true.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setupAdListeners();
			}
		});

		return scene;
	}

	/**
	 * Reads the Diff, Operation and Stage extras, so the activity must be started with an extras
	 * Bundle. A missing Diff or Operation reads as 0; for Operation this replaces the field's
	 * default of 1, and 0 matches none of goToOperationMenu's branches. stageName must be set
	 * before loadTimeAndPoints, which runs right after.
	 */
	private void loadIntentExtras() {

		// Read launch parameters from the calling intent
		difficulty = this.getIntent().getExtras().getInt("Diff");
		operationType = this.getIntent().getExtras().getInt("Operation");
		stageName = this.getIntent().getExtras().getString("Stage");

		// Restore sound on/off from preferences and load saved stage + time progress
		loadSound();
		loadTimeAndPoints();
		loadPurchase();
	}

	/**
	 * Sets colors, scoring constants and the starting label state, then creates the three result
	 * counter updaters that showStageBonus, showTimeBonusCounter and showFlawlessCounter start
	 * later. It must run after createEquationLabels and createSpriteLayers, whose objects it
	 * writes to.
	 */
	private void initColorsAndLabels() {
		// Timer colors, from plenty of time left to time up
		greenColor = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1.0f);
		yellowColor = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1.0f);
		lightYellowColor = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1.0f);
		orangeColor = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1.0f);
		redColor = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1.0f);

		creamColor = new org.andengine.d.d.a(0.878f, 0.859f, 0.82f, 1.0f);

		// Brown default color for answer text
		brownColor = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1.0f);

		// Grey used to gray-out a wrong answer button after player taps it
		greyColor = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1.0f);

		// Reads difficulty and purchased, both loaded earlier in b().
		initStageScoring();

		// Start with empty text - populated once the stage begins
		answerChoice1Text.a("");
		answerChoice2Text.a("");
		answerChoice3Text.a("");
		leftTopText.a("");
		scoreText.a("");
		stageCountText.a("");
		timeText.a("");
		questionText.a("");

		unlockLabel.a(orangeColor);

		// Stars stay hidden until the stage intro
		starSprite1.a(false);
		starSprite2.a(false);
		starSprite3.a(false);

		// The timer label starts green; createTimerHandler recolors it at each threshold.
		timeText.a(greenColor);
		questionText.a(creamColor);
		stageCountText.a(creamColor);

		// Create the result screen counter handlers
		createScoreCounter();
		createTimeCounter();
		createFlawlessCounter();
	}

	/**
	 * Called once by the intro callback. The stars become visible and start shake paths built from
	 * their current positions, and the counter reads 1/10 to match questionCount's starting value.
	 */
	private void showStageStars() {
		starSprite1.a(true);
		starSprite2.a(true);
		starSprite3.a(true);

		// Apply shake modifiers to each star for visual "chalk star" effect
		shakeSpriteOne(starSprite1);
		shakeSpriteTwo(starSprite2);
		shakeSpriteThree(starSprite3);

		stageCountText.a("1/10");
	}

	// ---- TEXTURE LOADING ----
	// Fresh atlas per texture region: one atlas here holds exactly one png

	private void loadTextures() {

		// --- Background and board ---
		backgroundAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 1280, org.andengine.opengl.c.f.b);
		backRegion = org.andengine.opengl.c.a.a.b.a(backgroundAtlas, this, "back.png", 0, 0);
		backgroundAtlas.f();

		// Each texture block has the same three steps: an atlas the size of one png, its region
		// placed at 0,0, then f() on the atlas.
		questionBoardAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 640, org.andengine.opengl.c.f.b);
		questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardAtlas, this, "questionboard.png", 0, 0);
		questionBoardAtlas.f();

		// --- Left choice buttons (top-left position) ---
		choiceLeftAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceLeftAtlas.f();

		// Grey version shown after wrong tap to tell player this answer is eliminated
		choiceLeftGreyAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyAtlas.f();

		// --- Right choice buttons (top-right position) ---
		choiceRightAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightRegion = org.andengine.opengl.c.a.a.b.a(choiceRightAtlas, this, "choiceboardRight.png", 0, 0);
		choiceRightAtlas.f();

		choiceRightGreyAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyAtlas.f();

		// --- Alternate (bottom) choice buttons ---
		choiceLeftAltAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		// Same png as choiceLeftRegion, loaded again into a separate atlas for the bottom-left
		// button.
		choiceLeftAltRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftAltAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceLeftAltAtlas.f();

		choiceLeftGreyAltAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftGreyAltRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAltAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyAltAtlas.f();

		choiceRightAltAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightAltRegion = org.andengine.opengl.c.a.a.b.a(choiceRightAltAtlas, this, "choiceboardRight.png", 0, 0);
		choiceRightAltAtlas.f();

		choiceRightGreyAltAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightGreyAltRegion = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAltAtlas, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyAltAtlas.f();

		// --- Star rating sprites (one atlas per star) ---
		chalkStarAtlas1 = new org.andengine.opengl.c.a.a.a_2(this.m(), 90, 90, org.andengine.opengl.c.f.b);
		// Three atlases hold the same chalkstar.png, one for each star.
		chalkStarRegion1 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas1, this, "chalkstar.png", 0, 0);
		chalkStarAtlas1.f();

		chalkStarAtlas2 = new org.andengine.opengl.c.a.a.a_2(this.m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarRegion2 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas2, this, "chalkstar.png", 0, 0);
		chalkStarAtlas2.f();

		chalkStarAtlas3 = new org.andengine.opengl.c.a.a.a_2(this.m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarRegion3 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas3, this, "chalkstar.png", 0, 0);
		chalkStarAtlas3.f();

		// Cog and notify banners are both 680x347 and are placed at x 20, leaving 20 units on each
		// side of the 720-wide camera.
		cogAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 680, 347, org.andengine.opengl.c.f.b);
		cogRegion = org.andengine.opengl.c.a.a.b.a(cogAtlas, this, "newcog.png", 0, 0);
		cogAtlas.f();

		notifyAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 680, 347, org.andengine.opengl.c.f.b);
		notifyRegion = org.andengine.opengl.c.a.a.b.a(notifyAtlas, this, "notify.png", 0, 0);
		notifyAtlas.f();

		// --- Tap marker sprites ---
		// Exclamation mark: shown at touch point when answer is wrong
		exclamationAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 36, 36, org.andengine.opengl.c.f.b);
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationAtlas, this, "exclamation.png", 0, 0);
		exclamationAtlas.f();

		// Plus mark: shown at touch point when answer is correct
		plusAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 36, 36, org.andengine.opengl.c.f.b);
		plusRegion = org.andengine.opengl.c.a.a.b.a(plusAtlas, this, "plus.png", 0, 0);
		plusAtlas.f();
	}

	// ---- SPRITE LAYER CREATION ----
	// Sprites are added in strict z-order: later additions render on top of earlier

	private void createSpriteLayers() {

		// Layers are added in this order: background, board, the four button pairs (normal, then
		// grey at the same spot) and the stars. Buttons sit at x 0 or 360 and y 640 or 960, the
		// same rectangles the touch areas use.
		backSprite = new org.andengine.c.f.a_2(0, 0, backRegion, this.l());
		scene.b((org.andengine.c.b_2) backSprite);

		questionBoardSprite = new org.andengine.c.f.a_2(0, 0, questionBoardRegion, this.l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);

		leftChoiceSprite = new org.andengine.c.f.a_2(0, 640, choiceLeftRegion, this.l());
		scene.b((org.andengine.c.b_2) leftChoiceSprite);

		// Grey sprite is shown only after a wrong tap
		leftGreySprite = new org.andengine.c.f.a_2(0, 640, choiceLeftGreyRegion, this.l());
		scene.b((org.andengine.c.b_2) leftGreySprite);

		// Every grey sprite starts hidden; only a wrong tap on that quadrant shows it.
		leftGreySprite.a(false);

		rightChoiceSprite = new org.andengine.c.f.a_2(360, 640, choiceRightRegion, this.l());
		scene.b((org.andengine.c.b_2) rightChoiceSprite);

		rightGreySprite = new org.andengine.c.f.a_2(360, 640, choiceRightGreyRegion, this.l());
		scene.b((org.andengine.c.b_2) rightGreySprite);

		rightGreySprite.a(false);

		leftChoiceAltSprite = new org.andengine.c.f.a_2(0, 960, choiceLeftAltRegion, this.l());
		scene.b((org.andengine.c.b_2) leftChoiceAltSprite);

		leftGreyAltSprite = new org.andengine.c.f.a_2(0, 960, choiceLeftGreyAltRegion, this.l());
		scene.b((org.andengine.c.b_2) leftGreyAltSprite);

		leftGreyAltSprite.a(false);

		rightChoiceAltSprite = new org.andengine.c.f.a_2(360, 960, choiceRightAltRegion, this.l());
		scene.b((org.andengine.c.b_2) rightChoiceAltSprite);

		rightGreyAltSprite = new org.andengine.c.f.a_2(360, 960, choiceRightGreyAltRegion, this.l());
		scene.b((org.andengine.c.b_2) rightGreyAltSprite);

		rightGreyAltSprite.a(false);

		// Stars placed along the top of the question board
		starSprite1 = new org.andengine.c.f.a_2(40, 50, chalkStarRegion1, this.l());
		scene.b((org.andengine.c.b_2) starSprite1);

		starSprite2 = new org.andengine.c.f.a_2(125, 50, chalkStarRegion2, this.l());
		scene.b((org.andengine.c.b_2) starSprite2);

		starSprite3 = new org.andengine.c.f.a_2(210, 50, chalkStarRegion3, this.l());
		scene.b((org.andengine.c.b_2) starSprite3);

		// The cog and notify sprites are created but not added here; showResultScreen adds them
		// after the result rows, so they are drawn above them.
		cogSprite = new org.andengine.c.f.a_2(20, -500, cogRegion, this.l());

		notifySprite = new org.andengine.c.f.a_2(20, -500, notifyRegion, this.l());

		dimOverlay = new org.andengine.c.c.a_2(0F, 0F, cameraWidth, cameraHeight, this.l());
		dimOverlay.a(0F, 0F, 0F);
		dimOverlay.f(0.7F);

		// Full-screen overlay whose touch method calls showInterstitialOrExit on action down and
		// returns true for every event. It only gets touches after enableSkipTouch or endStageFail
		// registers it.
		tapOverlay = new org.andengine.c.c.a_2(0F, 0F, cameraWidth, cameraHeight, this.l()) {

			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {
				switch (touchEvent.e()) {
					case 0: // action down
						showInterstitialOrExit();
						break;
					default:
						break;
				}

				return true;
			}

		};

		tapOverlay.a(0F, 0F, 0F);
		tapOverlay.f(0.0F);

		resultPanel1 = new org.andengine.c.c.a_2(25F, 100F, 670F, 350F, this.l());
		resultPanel1.a(0F, 0F, 0F);
		resultPanel1.f(0.0F);

		// Panels 2 and 3 start below the camera's 1280 height, so they are out of view until
		// animateBonusItems and animateFlawlessItems move them up.
		resultPanel2 = new org.andengine.c.c.a_2(25F, 1500F, 670F, 350F, this.l());
		resultPanel2.a(0F, 0F, 0F);
		resultPanel2.f(0.0F);

		resultPanel3 = new org.andengine.c.c.a_2(25F, 1900F, 670F, 350F, this.l());
		resultPanel3.a(0F, 0F, 0F);
		resultPanel3.f(0.0F);
	}

	// ---- TEXT ENTITY CREATION ----

	private void createEquationLabels() {

		// Only one question label is built, for the current difficulty, with the font loadFonts
		// created under the same condition, so these branches must stay in step with loadFonts.
		// The label sits lower, from y 190 to 270, as the font gets smaller. For a difficulty
		// outside 0 to 4, questionText stays null.
		if (difficulty == 0 || difficulty == 1) {

			questionTextSingle = new b_2(360F, 190F, oneTermFont, "4 + 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
					this.l());
			// questionText points at the difficulty-specific label; every later write of the
			// question goes through questionText.
			questionText = questionTextSingle;
			scene.b((org.andengine.c.b_2) questionText);

		} else if (difficulty == 2) {

			questionTextDiff2 = new b_2(360F, 230F, twoTermFont, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
					this.l());
			questionText = questionTextDiff2;
			scene.b((org.andengine.c.b_2) questionText);

		} else if (difficulty == 3) {

			questionTextDiff3 = new b_2(360F, 260F, threeTermFont, "33 + 97 + 23",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());
			questionText = questionTextDiff3;
			scene.b((org.andengine.c.b_2) questionText);

		} else if (difficulty == 4) {

			questionTextDiff4 = new b_2(360F, 270F, fourTermFont, "99 + 37 + 23 + 99",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());
			questionText = questionTextDiff4;
			scene.b((org.andengine.c.b_2) questionText);

		}

		// Operation type 4 places the four answer labels at y 735 and 1055 with the 90-size answer
		// font; other types use y 720 and 1040 with the 120-size font. In both layouts x is 90 for
		// left buttons and 400 for right ones, the same start values the slide methods use.
		if (operationType == 4) {
			// Answer entities anchor LEFT so text starts at the given x offset from button left
			answerChoice1Text = new b_2(90F, 735F, answerFont, "9239",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());

			scene.b((org.andengine.c.b_2) answerChoice1Text);

			answerChoice2Text = new b_2(400F, 735F, answerFont, "9239",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());

			scene.b((org.andengine.c.b_2) answerChoice2Text);

			answerChoice3Text = new b_2(90F, 1055F, answerFont, " C ",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());

			scene.b((org.andengine.c.b_2) answerChoice3Text);

			leftTopText = new b_2(400F, 1055F, answerFont, "999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());

			scene.b((org.andengine.c.b_2) leftTopText);

		} else {
			answerChoice1Text = new b_2(90F, 720F, answerFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					this.l());

			scene.b((org.andengine.c.b_2) answerChoice1Text);

			answerChoice2Text = new b_2(400F, 720F, answerFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					this.l());

			scene.b((org.andengine.c.b_2) answerChoice2Text);

			answerChoice3Text = new b_2(90F, 1040F, answerFont, "  9", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					this.l());

			scene.b((org.andengine.c.b_2) answerChoice3Text);

			leftTopText = new b_2(400F, 1040F, answerFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					this.l());

			scene.b((org.andengine.c.b_2) leftTopText);

		}

		// HUD timer
		timeText = new b_2(680F, 520F, labelFont55, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),
				this.l());
		scene.b((org.andengine.c.b_2) timeText);

		// Score HUD: shows running sum during stage
		scoreText = new b_2(680F, 70F, scoreFont, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),
				this.l());
		scene.b((org.andengine.c.b_2) scoreText);

		stageCountText = new b_2(170F, 530F, labelFont45, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),
				this.l());
		scene.b((org.andengine.c.b_2) stageCountText);

		// Result and banner labels - attached later
		failLabel = new b_2(120F, -400F, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
				this.l());

		// Starts at y -375, the start value showOperationUnlockBanner moves it from.
		unlockLabel = new b_2(75F, -375F, unlockFont, "unlocked unlocked unlocked",
				new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());

		// totalPointsLabel, timePointLabel and stagePointLabel start at y -680, 1780 and 2180,
		// matching the start values in animateResultScores, animateBonusItems and
		// animateFlawlessItems.
		totalPointsLabel = new b_2(680F, -680F, labelFont, "Total point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), this.l());

		bigScoreText = new b_2(360F, 200F, bigScoreFont, "1.000.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());

		timePointLabel = new b_2(680F, 1780F, labelFont, "Time point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), this.l());

		bigTimeText = new b_2(360F, 600F, bigScoreFont, "10.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());

		flawlessLabel = new b_2(680F, 1780F, labelFont, "Flawless",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), this.l());

		stagePointLabel = new b_2(680F, 2180F, labelFont, "Stage point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), this.l());

		bigFlawlessText = new b_2(360F, 1000F, bigScoreFont, "10.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());
	}

	// ---- FONT LOADING ----
	// Each font gets its own texture atlas

	private void loadFonts() {

		// Every font uses chalk.ttf with its own atlas. The question font shrinks from 170 for
		// single-digit sums to 140, 105 and 75 as sums get more digits or more terms, and only the
		// one for the current difficulty is created.
		org.andengine.opengl.a.b.a("gfx/");

		if (difficulty == 0 || difficulty == 1) {
			oneTermAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);
			oneTermFont = org.andengine.opengl.a.b.a(this.n(), oneTermAtlas, getAssets(), "chalk.ttf", 170F, true, -1);
			oneTermFont.d();
		}

		else if (difficulty == 2) {
			twoTermAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);
			twoTermFont = org.andengine.opengl.a.b.a(this.n(), twoTermAtlas, getAssets(), "chalk.ttf", 140F, true, -1);
			twoTermFont.d();
		}

		else if (difficulty == 3) {
			threeTermAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);
			threeTermFont = org.andengine.opengl.a.b.a(this.n(), threeTermAtlas, getAssets(), "chalk.ttf", 105F, true, -1);
			threeTermFont.d();
		}

		else if (difficulty == 4) {
			fourTermAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);
			fourTermFont = org.andengine.opengl.a.b.a(this.n(), fourTermAtlas, getAssets(), "chalk.ttf", 75F, true, -1);
			fourTermFont.d();
		}

		// Answer button font - operation type 4 uses a wider atlas and smaller size
		if (operationType == 4) {
			answerAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFont = org.andengine.opengl.a.b.a(this.n(), answerAtlas, getAssets(), "chalk.ttf", 90F, true, -1);
			answerFont.d();
		} else {
			answerAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 512, 512, org.andengine.opengl.c.f.b);
			answerFont = org.andengine.opengl.a.b.a(this.n(), answerAtlas, getAssets(), "chalk.ttf", 120F, true, -1);
			answerFont.d();
		}

		// Timer label (55px)
		labelFont55Atlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 512, 512, org.andengine.opengl.c.f.b);
		labelFont55 = org.andengine.opengl.a.b.a(this.n(), labelFont55Atlas, getAssets(), "chalk.ttf", 55F, true, -1);
		labelFont55.d();

		// Stage counter (45px)
		labelFont45Atlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 512, 512, org.andengine.opengl.c.f.b);
		labelFont45 = org.andengine.opengl.a.b.a(this.n(), labelFont45Atlas, getAssets(), "chalk.ttf", 45F, true, -1);
		labelFont45.d();

		// Score display (49px)
		scoreFontAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 512, 512, org.andengine.opengl.c.f.b);
		scoreFont = org.andengine.opengl.a.b.a(this.n(), scoreFontAtlas, getAssets(), "chalk.ttf", 49F, true, -1);
		scoreFont.d();

		// Header labels (49px) - "Total Point", "Time point", etc
		labelFontAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 512, 512, org.andengine.opengl.c.f.b);
		labelFont = org.andengine.opengl.a.b.a(this.n(), labelFontAtlas, getAssets(), "chalk.ttf", 49F, true, -1);
		labelFont.d();

		// Big numbers on result screen (102px)
		bigScoreFontAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);
		bigScoreFont = org.andengine.opengl.a.b.a(this.n(), bigScoreFontAtlas, getAssets(), "chalk.ttf", 102F, true, -1);
		bigScoreFont.d();

		// Operation unlock notification text (60px)
		unlockFontAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);
		unlockFont = org.andengine.opengl.a.b.a(this.n(), unlockFontAtlas, getAssets(), "chalk.ttf", 60F, true, -1);
		unlockFont.d();

		// "FAIL" overlay (200px)
		failFontAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);
		failFont = org.andengine.opengl.a.b.a(this.n(), failFontAtlas, getAssets(), "chalk.ttf", 200F, true, -1);
		failFont.d();
	}

	// ---- ANSWER BUTTON TOUCH AREAS ----
	// Four invisible touch areas; each handles action down to check its answer choice.

	private void createAnswerButtons() {

		// Top-left button: 0-360 x, 640-960 y
		leftTopTouchArea = new org.andengine.c.c.a_2(0, 640, 360, 320, this.l()) {

			// All four quadrant handlers run the same sequence with their own chosenChoice.
			// updateAnswerFlag goes first because handleTouch, the branch below and awardPoints
			// all read answerCorrectFlag. A right answer on question 10 goes straight to
			// finishStage; other right answers lock input and start the slide to the next
			// question; wrong answers go to handleWrongAnswer.
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {
				switch (touchEvent.e()) {
					case 0: // action down
						chosenChoice = 1;
						updateAnswerFlag();

						final float xPos = touchEvent.b();
						final float yPos = touchEvent.c();
						handleTouch(xPos, yPos);
						// on success, disable touch; on failure, let player try again
						if (answerCorrectFlag) {
							// questionCount is 10 only while the tenth question is on screen, so
							// this right answer ends the stage instead of scheduling another
							// question.
							if (questionCount == 10) {
								finishStage();
							} else {
								// Input stays locked for the whole transition; scheduleEndSequence
								// turns it back on once the next question is in place.
								disableAnswerTouch();
								prepareNextQuestion();
							}
						} else {
							handleWrongAnswer();
						}

						// awardPoints still runs after finishStage in the same handler, so the
						// tenth answer's points reach savedStagePoints before the delayed result
						// callbacks read them.
						awardPoints();

						break;
					default:
						break;
				}

				return true;
			}

		};

		// The area is added to the scene and then passed to the same scene call that
		// enableAnswerTouch makes; c() calls disableAnswerTouch right after, so no tap counts
		// before the intro ends.
		scene.b((org.andengine.c.b_2) leftTopTouchArea);
		scene.a((org.andengine.c.d.d) leftTopTouchArea);
		leftTopTouchArea.f(0.0f);

		// Top-right button: 360-720 x, 640-960 y
		rightTopTouchArea = new org.andengine.c.c.a_2(360, 640, 360, 320, this.l()) {

			// Same flow as the top-left handler, with chosenChoice 2 for the top-right quadrant.
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {
				switch (touchEvent.e()) {
					case 0: // action down
						chosenChoice = 2;
						updateAnswerFlag();

						final float xPos = touchEvent.b();
						final float yPos = touchEvent.c();
						handleTouch(xPos, yPos);
						if (answerCorrectFlag) {
							if (questionCount == 10) {
								finishStage();
							} else {
								disableAnswerTouch();
								prepareNextQuestion();
							}
						} else {
							handleWrongAnswer();
						}

						awardPoints();

						break;
					default:
						break;
				}

				return true;
			}

		};

		scene.b((org.andengine.c.b_2) rightTopTouchArea);
		scene.a((org.andengine.c.d.d) rightTopTouchArea);
		rightTopTouchArea.f(0.0f);

		// Bottom-left button: 0-360 x, 960-1280 y
		leftBottomTouchArea = new org.andengine.c.c.a_2(0, 960, 360, 320, this.l()) {

			// Same flow as the top-left handler, with chosenChoice 3 for the bottom-left quadrant.
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {
				switch (touchEvent.e()) {
					case 0: // action down
						chosenChoice = 3;
						updateAnswerFlag();

						final float xPos = touchEvent.b();
						final float yPos = touchEvent.c();
						handleTouch(xPos, yPos);
						if (answerCorrectFlag) {
							if (questionCount == 10) {
								finishStage();
							} else {
								disableAnswerTouch();
								prepareNextQuestion();
							}
						} else {
							handleWrongAnswer();
						}

						awardPoints();

						break;
					default:
						break;
				}

				return true;
			}

		};

		scene.b((org.andengine.c.b_2) leftBottomTouchArea);
		scene.a((org.andengine.c.d.d) leftBottomTouchArea);
		leftBottomTouchArea.f(0.0f);

		// Bottom-right button: 360-720 x, 960-1280 y
		rightBottomTouchArea = new org.andengine.c.c.a_2(360, 960, 360, 320, this.l()) {

			// Same flow as the top-left handler, with chosenChoice 4 for the bottom-right
			// quadrant.
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {
				switch (touchEvent.e()) {
					case 0: // action down
						chosenChoice = 4;
						updateAnswerFlag();

						final float xPos = touchEvent.b();
						final float yPos = touchEvent.c();

						handleTouch(xPos, yPos);

						if (answerCorrectFlag) {
							if (questionCount == 10) {
								finishStage();
							} else {
								disableAnswerTouch();
								prepareNextQuestion();
							}
						} else {
							handleWrongAnswer();
						}

						awardPoints();

						break;
					default:
						break;
				}

				return true;
			}

		};

		scene.b((org.andengine.c.b_2) rightBottomTouchArea);
		scene.a((org.andengine.c.d.d) rightBottomTouchArea);
		rightBottomTouchArea.f(0.0f);
	}

	/**
	 * Example: placeChoiceLabels with correctPosition 3 puts the correct label on the bottom-left
	 * button, so only a tap that sets chosenChoice to 3 makes answerCorrectFlag true.
	 */
	private void updateAnswerFlag() {

		// correctChoiceIndex is set during placeChoiceLabels() to the button index (1-4) with correct answer
		if (chosenChoice == correctChoiceIndex) {
			answerCorrectFlag = true;
		} else {
			answerCorrectFlag = false;
		}
	}

	// Shows a plus marker on a correct tap, else an exclamation marker in the next of three slots
	private void handleTouch(float xPos, float yPos) {
		// missCount runs 1, 2, 3 and then resets to 0, so successive wrong taps use marker slots
		// two, three, four, two and so on. Slot one is kept for the plus marker of a right answer,
		// so wrong taps never reuse its fields.
		if (!answerCorrectFlag) {
			missCount++;
			if (missCount == 1) {
				spawnMarkerTwo(xPos, yPos, exclamationRegion);
			} else if (missCount == 2) {
				spawnMarkerThree(xPos, yPos, exclamationRegion);
			} else if (missCount == 3) {
				missCount = 0;
				spawnMarkerFour(xPos, yPos, exclamationRegion);
			}
		} else {
			spawnMarkerOne(xPos, yPos, plusRegion);
		}
	}

	/**
	 * Builds the plus marker at the tap point with effectBody1 and effectSprite1, gives the sprite
	 * its initializers, adds it, and registers a callback that calls b(false) on effectSprite1.
	 * Only this slot also gets the org.andengine.c.b.b.d initializer with 0 and 360.
	 */
	private void spawnMarkerOne(final float xPos, final float yPos, org.andengine.opengl.c.c.c texture) {
		effectBody1 = new org.andengine.c.b.a.c(effectOriginX, effectOriginY, 10F, 10F);
		effectSprite1 = new c_2(effectBody1, markerWidth,
				markerHeight, markerDuration, texture, this.l());
		effectBody1.a(xPos, yPos);
		effectSprite1.a(new org.andengine.c.b.b.e(-200F, 200F,
				-200F, 200F));
		effectSprite1.a(new org.andengine.c.b.b.d(0F, 360F));
		effectSprite1.a(new org.andengine.c.b.c.a(dimScale));
		scene.b(effectSprite1);

		dx.a(flashHandler = new org.andengine.b.b.c.b(dimScale, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {
				effectSprite1.b(false);
			}

		}));
	}

	/**
	 * Same steps as spawnMarkerOne on slot two, without the 0 to 360 initializer.
	 */
	private void spawnMarkerTwo(final float xPos, final float yPos, org.andengine.opengl.c.c.c texture) {
		effectBody2 = new org.andengine.c.b.a.c(effectOriginX, effectOriginY, 10F, 10F);
		effectSprite2 = new c_2(effectBody2, markerWidth,
				markerHeight, markerDuration, texture, this.l());
		effectBody2.a(xPos, yPos);
		effectSprite2.a(new org.andengine.c.b.b.e(-200F, 200F,
				-200F, 200F));
		effectSprite2.a(new org.andengine.c.b.c.a(dimScale));
		scene.b(effectSprite2);

		dx.a(flashHandler = new org.andengine.b.b.c.b(dimScale, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {
				effectSprite2.b(false);
			}

		}));
	}

	/**
	 * Same steps as spawnMarkerTwo, on slot three.
	 */
	private void spawnMarkerThree(final float xPos, final float yPos, org.andengine.opengl.c.c.c texture) {
		effectBody3 = new org.andengine.c.b.a.c(effectOriginX, effectOriginY, 10F, 10F);
		effectSprite3 = new c_2(effectBody3, markerWidth,
				markerHeight, markerDuration, texture, this.l());
		effectBody3.a(xPos, yPos);
		effectSprite3.a(new org.andengine.c.b.b.e(-200F, 200F,
				-200F, 200F));
		effectSprite3.a(new org.andengine.c.b.c.a(dimScale));
		scene.b(effectSprite3);

		dx.a(flashHandler = new org.andengine.b.b.c.b(dimScale, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {
				effectSprite3.b(false);
			}

		}));
	}

	/**
	 * Same steps as spawnMarkerTwo, on slot four.
	 */
	private void spawnMarkerFour(final float xPos, final float yPos, org.andengine.opengl.c.c.c texture) {
		effectBody4 = new org.andengine.c.b.a.c(effectOriginX, effectOriginY, 10F, 10F);
		effectSprite4 = new c_2(effectBody4, markerWidth,
				markerHeight, markerDuration, texture, this.l());
		effectBody4.a(xPos, yPos);
		effectSprite4.a(new org.andengine.c.b.b.e(-200F, 200F,
				-200F, 200F));
		effectSprite4.a(new org.andengine.c.b.c.a(dimScale));
		scene.b(effectSprite4);

		dx.a(flashHandler = new org.andengine.b.b.c.b(dimScale, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {
				effectSprite4.b(false);
			}

		}));
	}

	/**
	 * Builds a six-point path from the star's current position with x fixed and y offsets 0, -5,
	 * +4, -3, +1, 0, truncated to int. The path uses 7 as its first argument, against 11 and 9 for
	 * the other stars, so the three stars do not move in step. The four listener methods are
	 * empty.
	 */
	private void shakeSpriteOne(org.andengine.c.f.a_2 objectReference) {
		int starLeft = (int) objectReference.g();
		int starTop = (int) objectReference.h();
		j.b starOnePath = new j.b(6).a(starLeft, starTop).a(starLeft, (starTop) - 5).a(starLeft, (starTop) + 4).a(starLeft, (starTop) - 3).a(starLeft, (starTop) + 1)
				.a(starLeft, (starTop));
		starShakeModifier1 = new f(new j(7F, starOnePath, new j.a() {

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity) {
			}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity) {
			}

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex) {
			}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex) {
			}
		}, org.andengine.d.h.a.f.a()));
		objectReference.a(starShakeModifier1);
	}

	/**
	 * Same as shakeSpriteOne with y offsets +3, -4, +2, -2, 0 and 11 as the path's first argument.
	 */
	private void shakeSpriteTwo(org.andengine.c.f.a_2 objectReference) {
		int starLeft = (int) objectReference.g();
		int starTop = (int) objectReference.h();

		j.b starTwoPath = new j.b(6).a(starLeft, starTop).a(starLeft, (starTop) + 3).a(starLeft, (starTop) - 4).a(starLeft, (starTop) + 2).a(starLeft, (starTop) - 2)
				.a(starLeft, (starTop));
		starShakeModifier2 = new f(new j(11F, starTwoPath, new j.a() {

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity) {
			}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity) {
			}

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex) {
			}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex) {
			}
		}, org.andengine.d.h.a.f.a()));
		objectReference.a(starShakeModifier2);
	}

	/**
	 * Same as shakeSpriteOne with y offsets -5, +5, -4, +3, 0 and 9 as the path's first argument.
	 */
	private void shakeSpriteThree(org.andengine.c.f.a_2 objectReference) {
		int starLeft = (int) objectReference.g();
		int starTop = (int) objectReference.h();
		j.b starThreePath = new j.b(6).a(starLeft, starTop).a(starLeft, (starTop) - 5).a(starLeft, (starTop) + 5).a(starLeft, (starTop) - 4).a(starLeft, (starTop) + 3)
				.a(starLeft, (starTop));
		starShakeModifier3 = new f(new j(9F, starThreePath, new j.a() {

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity) {
			}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity) {
			}

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex) {
			}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex) {
			}
		}, org.andengine.d.h.a.f.a()));
		objectReference.a(starShakeModifier3);
	}

	/**
	 * Gives the sprite an i modifier built from 2.2, its current y truncated to int, and 1480, a y
	 * beyond the 1280-high camera.
	 */
	private void raiseSprite(org.andengine.c.f.a_2 objectReference) {
		objectReference.a(new i(2.2F, (int) objectReference.h(), 1480F, org.andengine.d.h.a.d.a()));
	}

	/**
	 * The shake modifier goes back to the star through b() before raiseSprite, the same pairing
	 * dropStars uses.
	 */
	private void raiseStarOne() {
		starSprite1.b(starShakeModifier1);
		raiseSprite(starSprite1);
	}

	private void raiseStarTwo() {
		starSprite2.b(starShakeModifier2);
		raiseSprite(starSprite2);
	}

	private void raiseStarThree() {
		starSprite3.b(starShakeModifier3);
		raiseSprite(starSprite3);
	}

	/**
	 * Removes one star per call.
	 * Stars are removed in reverse order (star 3 first, then 2, then 1).
	 */
	private void revealNextStar() {
		// A fourth or later call still raises starRevealStep but moves no star, and
		// saveStageProgress turns any value of 3 or more into zero stars. Example: if the timer
		// has already taken one star, three wrong taps bring starRevealStep to 4.
		starRevealStep = starRevealStep + 1;
		if (starRevealStep == 1) {
			raiseStarThree();
		} else if (starRevealStep == 2) {
			raiseStarTwo();
		} else if (starRevealStep == 3) {
			raiseStarOne();
		}
	}

	// Drops the stars that are still on the board
	private void dropStars() {
		// Called by hideStageItems on both win and fail. It reads starRevealStep as the number of
		// stars already gone: 0 drops all three, 1 drops stars 2 and 1, 2 drops star 1, and 3 or
		// more drops none.
		if (starRevealStep < 1) {
			starSprite1.b(starShakeModifier1);
			starSprite2.b(starShakeModifier2);
			starSprite3.b(starShakeModifier3);

			dropSprite(starSprite1);
			dropSprite(starSprite2);
			dropSprite(starSprite3);
		} else if (starRevealStep == 1) {
			starSprite2.b(starShakeModifier2);
			starSprite1.b(starShakeModifier1);
			dropSprite(starSprite2);
			dropSprite(starSprite1);
		} else if (starRevealStep == 2) {
			starSprite1.b(starShakeModifier1);
			dropSprite(starSprite1);
		}
	}

	/**
	 * Counterpart of raiseSprite with 1.5 and -980, a y above the top of the camera.
	 */
	private void dropSprite(org.andengine.c.f.a_2 objectReference) {
		objectReference.a(new i(1.5F, (int) objectReference.h(), -980F, org.andengine.d.h.a.d.a()));
	}

	/**
	 * Both shared scale modifiers get c() before reuse so they apply on every score change; the
	 * second is given to scoreText by a callback created with 0.41, just above the 0.4 the first
	 * modifier was built with.
	 */
	private void showScoreCounter() {
		scaleUpModifier.c();
		scaleDownModifier.c();
		scoreText.a(scaleUpModifier);
		dx.a(delayHandler = new org.andengine.b.b.c.b(0.41f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {
				scoreText.a(scaleDownModifier);
			}

		}));
	}

	/**
	 * Top-left quadrant. Button and grey sprite go from x 0 to -600 and the label from 90 to -510,
	 * the same 600 shift, so the label stays 90 right of its button. The 0.7 first argument is the
	 * slow variant.
	 */
	private void slideRowOneOff() {
		leftChoiceSprite.a(new h(0.7F, 0F, -600F, org.andengine.d.h.a.b.a()));

		leftGreySprite.a(new h(0.7F, 0F, -600F, org.andengine.d.h.a.b.a()));

		answerChoice1Text.a(new h(0.7F, 90F, -510F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Same moves as slideRowOneOff with 0.2 instead of 0.7; used for the tapped button, which
	 * leaves after the others.
	 */
	private void quickRowOneOff() {
		leftChoiceSprite.a(new h(0.2F, 0F, -600F, org.andengine.d.h.a.b.a()));

		leftGreySprite.a(new h(0.2F, 0F, -600F, org.andengine.d.h.a.b.a()));

		answerChoice1Text.a(new h(0.2F, 90F, -510F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Bottom-left quadrant, with the same numbers as slideRowOneOff.
	 */
	private void slideRowTwoOff() {
		leftChoiceAltSprite.a(new h(0.7F, 0F, -600F, org.andengine.d.h.a.b.a()));

		leftGreyAltSprite.a(new h(0.7F, 0F, -600F, org.andengine.d.h.a.b.a()));

		answerChoice3Text.a(new h(0.7F, 90F, -510F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Same moves as slideRowTwoOff with 0.2 instead of 0.7.
	 */
	private void quickRowTwoOff() {
		leftChoiceAltSprite.a(new h(0.2F, 0F, -600F, org.andengine.d.h.a.b.a()));

		leftGreyAltSprite.a(new h(0.2F, 0F, -600F, org.andengine.d.h.a.b.a()));

		answerChoice3Text.a(new h(0.2F, 90F, -510F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Top-right quadrant. Button and grey sprite go from x 360 to 960 and the label from 400 to
	 * 1000, past the 720-wide camera, again a 600 shift for both.
	 */
	private void slideColumnOneDown() {
		rightChoiceSprite.a(new h(0.7F, 360F, 960F, org.andengine.d.h.a.b.a()));

		rightGreySprite.a(new h(0.7F, 360F, 960F, org.andengine.d.h.a.b.a()));

		answerChoice2Text.a(new h(0.7F, 400F, 1000F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Same moves as slideColumnOneDown with 0.2 instead of 0.7.
	 */
	private void quickColumnOneDown() {
		rightChoiceSprite.a(new h(0.2F, 360F, 960F, org.andengine.d.h.a.b.a()));

		rightGreySprite.a(new h(0.2F, 360F, 960F, org.andengine.d.h.a.b.a()));

		answerChoice2Text.a(new h(0.2F, 400F, 1000F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Bottom-right quadrant, with the same numbers as slideColumnOneDown.
	 */
	private void slideColumnTwoDown() {
		rightChoiceAltSprite.a(new h(0.7F, 360F, 960F, org.andengine.d.h.a.b.a()));

		rightGreyAltSprite.a(new h(0.7F, 360F, 960F, org.andengine.d.h.a.b.a()));

		leftTopText.a(new h(0.7F, 400F, 1000F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Same moves as slideColumnTwoDown with 0.2 instead of 0.7.
	 */
	private void quickColumnTwoDown() {
		rightChoiceAltSprite.a(new h(0.2F, 360F, 960F, org.andengine.d.h.a.b.a()));

		rightGreyAltSprite.a(new h(0.2F, 360F, 960F, org.andengine.d.h.a.b.a()));

		leftTopText.a(new h(0.2F, 400F, 1000F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverses slideRowOneOff: -600 back to 0 and -510 back to 90. scheduleEndSequence calls all
	 * four of these return methods together, so every button comes back at once.
	 */
	private void slideRowOneBack() {
		leftChoiceSprite.a(new h(0.7F, -600F, 0F, org.andengine.d.h.a.b.a()));

		leftGreySprite.a(new h(0.7F, -600F, 0F, org.andengine.d.h.a.b.a()));

		answerChoice1Text.a(new h(0.7F, -510F, 90F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverses slideRowTwoOff with the same numbers.
	 */
	private void slideRowTwoBack() {
		leftChoiceAltSprite.a(new h(0.7F, -600F, 0F, org.andengine.d.h.a.b.a()));

		leftGreyAltSprite.a(new h(0.7F, -600F, 0F, org.andengine.d.h.a.b.a()));

		answerChoice3Text.a(new h(0.7F, -510F, 90F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverses slideColumnOneDown: 960 back to 360 and 1000 back to 400.
	 */
	private void slideColumnOneUp() {
		rightChoiceSprite.a(new h(0.7F, 960F, 360F, org.andengine.d.h.a.b.a()));

		rightGreySprite.a(new h(0.7F, 960F, 360F, org.andengine.d.h.a.b.a()));

		answerChoice2Text.a(new h(0.7F, 1000F, 400F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverses slideColumnTwoDown with the same numbers.
	 */
	private void slideColumnTwoUp() {

		rightChoiceAltSprite.a(new h(0.7F, 960F, 360F, org.andengine.d.h.a.b.a()));

		rightGreyAltSprite.a(new h(0.7F, 960F, 360F, org.andengine.d.h.a.b.a()));

		leftTopText.a(new h(0.7F, 1000F, 400F, org.andengine.d.h.a.b.a()));
	}

	// Brings in the next question, or finishes the stage after the last one
	private void scheduleEndSequence() {
		// Three callbacks, created with 0.5, 0.8 and 1.4. The new numbers are written while the
		// buttons are away, then all four buttons come back, then input returns. The buttons are
		// already at their away positions when the return moves start, because the exit moves were
		// started earlier with 0.7 and 0.2 against callbacks at 0.5.
		if (!stageComplete) {

			dx.a(delayHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b timer) {

					// generateQuestion runs before advanceQuestionCounter, so the sum made here
					// belongs to the number shown after the increment; going from 9 to 10 also
					// sets stageComplete.
					generateQuestion();
					advanceQuestionCounter();

				}

			}));

			dx.a(delayHandler = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b timer) {

					slideRowOneBack();
					slideColumnOneUp();
					slideRowTwoBack();
					slideColumnTwoUp();

				}

			}));

			dx.a(delayHandler = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b timer) {

					// The timer can fail the stage while this transition is pending; the check
					// keeps input from being enabled under the fail screen.
					if (!stageFailed) {
						enableAnswerTouch();
					}

				}

			}));
		} else {
			finishStage();
		}
	}

	/**
	 * Transition after a right tap on the top-left button. The other three buttons leave at once,
	 * the tapped one stays until the 0.5 callback and leaves with the quick variant, and at 0.7
	 * every grey highlight is cleared, so the buttons are back to normal before they return at
	 * 0.8.
	 */
	private void showDifficultyOneLayout() {
		dx.a(delayHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				quickRowOneOff();
			}

		}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				resetRowHighlights();
			}

		}));
		slideColumnOneDown();

		slideRowTwoOff();

		slideColumnTwoDown();
		scheduleEndSequence();
	}

	/**
	 * Same pattern with the top-right button held until the 0.5 callback.
	 */
	private void showDifficultyTwoLayout() {
		dx.a(delayHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				quickColumnOneDown();
			}

		}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				resetRowHighlights();
			}

		}));

		slideRowOneOff();

		slideRowTwoOff();

		slideColumnTwoDown();

		scheduleEndSequence();
	}

	/**
	 * Same pattern with the bottom-left button held until the 0.5 callback.
	 */
	private void showDifficultyThreeLayout() {
		dx.a(delayHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				quickRowTwoOff();
			}

		}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				resetRowHighlights();
			}

		}));

		slideRowOneOff();

		slideColumnOneDown();

		slideColumnTwoDown();

		scheduleEndSequence();
	}

	/**
	 * Same pattern with the bottom-right button held until the 0.5 callback.
	 */
	private void showDifficultyFourLayout() {
		dx.a(delayHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				quickColumnTwoDown();
			}

		}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				resetRowHighlights();
			}

		}));

		slideRowOneOff();

		slideColumnOneDown();

		slideRowTwoOff();

		scheduleEndSequence();
	}

	/**
	 * Marks the top-left answer as eliminated: grey label, grey sprite shown, normal sprite
	 * hidden, and its touch area passed to the same scene call disableAnswerTouch uses, so it
	 * cannot be picked again for this question. enableAnswerTouch in scheduleEndSequence restores
	 * it.
	 */
	private void highlightRowOne() {
		answerChoice1Text.a(greyColor);

		leftGreySprite.a(true);

		leftChoiceSprite.a(false);
		scene.b((org.andengine.c.d.d) leftTopTouchArea);
	}

	/**
	 * Same as highlightRowOne for the top-right quadrant.
	 */
	private void highlightRowTwo() {
		answerChoice2Text.a(greyColor);

		rightGreySprite.a(true);

		rightChoiceSprite.a(false);
		scene.b((org.andengine.c.d.d) rightTopTouchArea);
	}

	/**
	 * Same as highlightRowOne for the bottom-left quadrant.
	 */
	private void highlightRowThree() {
		answerChoice3Text.a(greyColor);

		leftGreyAltSprite.a(true);

		leftChoiceAltSprite.a(false);
		scene.b((org.andengine.c.d.d) leftBottomTouchArea);
	}

	/**
	 * Same as highlightRowOne for the bottom-right quadrant.
	 */
	private void highlightRowFour() {
		leftTopText.a(greyColor);
		rightGreyAltSprite.a(true);
		rightChoiceAltSprite.a(false);
		scene.b((org.andengine.c.d.d) rightBottomTouchArea);
	}

	/**
	 * Restores brown labels and normal sprites on all four buttons. It leaves the touch areas
	 * alone; enableAnswerTouch handles those separately. The intro callback also calls it, so the
	 * first question starts in this state.
	 */
	private void resetRowHighlights() {
		answerChoice1Text.a(brownColor);
		leftGreySprite.a(false);

		leftChoiceSprite.a(true);
		answerChoice2Text.a(brownColor);
		rightGreySprite.a(false);
		rightChoiceSprite.a(true);

		answerChoice3Text.a(brownColor);
		leftGreyAltSprite.a(false);
		leftChoiceAltSprite.a(true);
		leftTopText.a(brownColor);

		rightGreyAltSprite.a(false);
		rightChoiceAltSprite.a(true);
	}

	/**
	 * Only reached for a right answer before the tenth question; chosenChoice picks which button
	 * stays behind. The four handlers set only values 1 to 4, so one branch always runs.
	 */
	private void prepareNextQuestion() {
		playCorrectSound();

		if (chosenChoice == 1) {
			showDifficultyOneLayout();
		} else if (chosenChoice == 2) {
			showDifficultyTwoLayout();
		} else if (chosenChoice == 3) {
			showDifficultyThreeLayout();
		} else if (chosenChoice == 4) {
			showDifficultyFourLayout();
		}
	}

	/**
	 * failCount counts wrong taps over the whole stage, not per question, and nothing resets it;
	 * the fourth wrong tap ends the stage. Each of the first three plays a wrong sound, greys the
	 * tapped button and takes a star, so three wrong taps leave starRevealStep at 3 or more.
	 */
	private void handleWrongAnswer() {

		failCount = failCount + 1;
		if (failCount == 4) {

			// On the fourth miss no star is taken and no wrong sound plays; endStageFail plays the
			// fail music instead.
			endStageFail();

		} else { // grey out the tapped option
			playWrongSound();
			if (chosenChoice == 1) {
				highlightRowOne();
			} else if (chosenChoice == 2) {
				highlightRowTwo();
			} else if (chosenChoice == 3) {
				highlightRowThree();
			} else if (chosenChoice == 4) {
				highlightRowFour();
			}
			revealNextStar();
		}
	}

	/**
	 * Pairs with enableAnswerTouch over the same four areas, using scene.b() where that one uses
	 * scene.a(). Called before the intro, before each transition, on finishStage and on
	 * endStageFail.
	 */
	private void disableAnswerTouch() {

		scene.b((org.andengine.c.d.d) leftTopTouchArea);
		scene.b((org.andengine.c.d.d) rightTopTouchArea);
		scene.b((org.andengine.c.d.d) leftBottomTouchArea);
		scene.b((org.andengine.c.d.d) rightBottomTouchArea);

	}

	/**
	 * Called by the intro callback and the 1.4 step of scheduleEndSequence; it also undoes the
	 * highlightRowN calls, since it covers all four areas.
	 */
	private void enableAnswerTouch() {

		scene.a((org.andengine.c.d.d) leftTopTouchArea);
		scene.a((org.andengine.c.d.d) rightTopTouchArea);
		scene.a((org.andengine.c.d.d) leftBottomTouchArea);
		scene.a((org.andengine.c.d.d) rightBottomTouchArea);

	}

	/**
	 * Dispatches on difficulty: 0 adds two numbers from 1 to 9, 1 adds 1–9 to 1–99, 2 adds two
	 * numbers from 1 to 99, 3 adds three terms and 4 adds four. Every generator keeps the same
	 * order, because chooseAnswerOffsets and formatChoiceLabels need correctAnswer and
	 * placeChoiceLabels needs the formatted labels.
	 */
	private void generateQuestion() {
		// No new question after the 10th
		if (questionCount != 10) {
			if (difficulty == 0) {

				generateSmallSum();

			} else if (difficulty == 1) {

				generateMediumSum();
			} else if (difficulty == 2) {

				generateLargeSum();
			} else if (difficulty == 3) {

				generateThreeTermSum();
			}

			else if (difficulty == 4) {

				generateFourTermSum();
			}
		}
	}

	/**
	 * nextInt(9) returns 0 to 8, so each operand is 1 to 9 and the sum is 2 to 18. Example: 4 + 3
	 * gives 7, which goes to offsetsUpTo10.
	 */
	private void generateSmallSum() {
		// Re-randomize correct answer position each question (1-4)
		correctPosition = new Random().nextInt(4) + 1;
		operandA = new Random().nextInt(9) + 1;
		operandB = new Random().nextInt(9) + 1;
		correctAnswer = operandA + operandB;
		// Assign wrong answer choices
		chooseAnswerOffsets();

		questionText.a(operandA + " + " + operandB);

		// Pad short labels with spaces for button alignment
		formatChoiceLabels();

		placeChoiceLabels();
	}

	/**
	 * operandA is 1 to 9 and operandB 1 to 99, so sums run from 2 to 108 and can reach every
	 * offset table.
	 */
	private void generateMediumSum() {
		correctPosition = new Random().nextInt(4) + 1;
		operandA = new Random().nextInt(9) + 1;
		operandB = new Random().nextInt(99) + 1;
		correctAnswer = operandA + operandB;
		chooseAnswerOffsets();

		questionText.a(operandA + " + " + operandB);

		formatChoiceLabels();

		placeChoiceLabels();
	}

	/**
	 * Both operands are 1 to 99, so sums run from 2 to 198.
	 */
	private void generateLargeSum() {
		correctPosition = new Random().nextInt(4) + 1;
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		correctAnswer = operandA + operandB;
		chooseAnswerOffsets();

		questionText.a(operandA + " + " + operandB);

		formatChoiceLabels();

		placeChoiceLabels();
	}

	/**
	 * operandA is 1 to 49 and the other two are 1 to 99, so sums run from 3 to 247.
	 */
	private void generateThreeTermSum() {
		correctPosition = new Random().nextInt(4) + 1;
		operandA = new Random().nextInt(49) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		correctAnswer = operandA + operandB + operandC;
		chooseAnswerOffsets();

		questionText.a(operandA + " + " + operandB + " + " + operandC);

		formatChoiceLabels();

		placeChoiceLabels();
	}

	/**
	 * Four operands from 1 to 99 give sums from 4 to 396, so most answers land in the over-100
	 * rows.
	 */
	private void generateFourTermSum() {
		correctPosition = new Random().nextInt(4) + 1;

		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;
		correctAnswer = operandA + operandB + operandC + operandD;
		chooseAnswerOffsets();

		questionText.a(operandA + " + " + operandB + " + " + operandC + " + " + operandD);

		formatChoiceLabels();

		placeChoiceLabels();
	}

	/**
	 * offsetCount picks one of eight rows and correctAnswer picks the table: sums up to 5, 10, 25,
	 * 50 and 100 use the helper methods, and larger sums use the rows below. Each table keeps
	 * every wrong value above zero for the sums that reach it; the smallest sum in each band minus
	 * that band's largest subtraction is 2, 4, 1, 26 and 51 for the bands from 6 upward. Example:
	 * 150 with offsetCount 4 gives 179, 100 and 139.
	 */
	private void chooseAnswerOffsets() {

		offsetCount = new Random().nextInt(8) + 1;

		// Offsets get larger as the answer grows
		if (correctAnswer <= 5) {
			offsetsUpTo5();
		} else if (correctAnswer <= 10) {
			offsetsUpTo10();

		} else if (correctAnswer <= 25) {
			offsetsUpTo25();

		} else if (correctAnswer <= 50) {
			offsetsUpTo50();
		} else if (correctAnswer <= 100) {
			offsetsUpTo100();

		} else if (offsetCount == 1) {

			// Rows for sums over 100; the largest subtraction is 50 (offsetCount 4) and the
			// largest addition 125 (offsetCount 8).
			choiceValue1 = correctAnswer - 22;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 25;

		} else if (offsetCount == 2) {

			choiceValue1 = correctAnswer + 23;
			choiceValue2 = correctAnswer - 17;
			choiceValue3 = correctAnswer + 24;

		} else if (offsetCount == 3) {

			choiceValue1 = correctAnswer + 11;
			choiceValue2 = correctAnswer - 35;
			choiceValue3 = correctAnswer - 20;

		} else if (offsetCount == 4) {

			choiceValue1 = correctAnswer + 29;
			choiceValue2 = correctAnswer - 50;
			choiceValue3 = correctAnswer - 11;

		} else if (offsetCount == 5) {

			choiceValue1 = correctAnswer + 72;
			choiceValue2 = correctAnswer - 12;
			choiceValue3 = correctAnswer - 30;

		} else if (offsetCount == 6) {

			choiceValue1 = correctAnswer + 110;
			choiceValue2 = correctAnswer - 20;
			choiceValue3 = correctAnswer - 30;

		} else if (offsetCount == 7) {
			choiceValue1 = correctAnswer + 30;
			choiceValue2 = correctAnswer - 30;
			choiceValue3 = correctAnswer - 10;
		} else if (offsetCount == 8) {
			choiceValue1 = correctAnswer + 125;
			choiceValue2 = correctAnswer - 22;
			choiceValue3 = correctAnswer - 37;

		}

	}

	/**
	 * Only additions, so every wrong value is above the answer; e.g. 3 with offsetCount 3 gives 4,
	 * 6 and 5.
	 */
	private void offsetsUpTo5() {
		if (offsetCount == 1) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer + 2;
			choiceValue3 = correctAnswer + 5;

		} else if (offsetCount == 2) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer + 2;
			choiceValue3 = correctAnswer + 7;
		} else if (offsetCount == 3) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer + 3;
			choiceValue3 = correctAnswer + 2;
		} else if (offsetCount == 4) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer + 4;
			choiceValue3 = correctAnswer + 7;
		} else if (offsetCount == 5) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer + 6;
			choiceValue3 = correctAnswer + 7;
		} else if (offsetCount == 6) {

			choiceValue1 = correctAnswer + 4;
			choiceValue2 = correctAnswer + 2;
			choiceValue3 = correctAnswer + 1;
		} else if (offsetCount == 7) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer + 1;
			choiceValue3 = correctAnswer + 2;
		} else if (offsetCount == 8) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer + 7;
			choiceValue3 = correctAnswer + 2;
		}

	}

	/**
	 * Sums 6 to 10, with subtractions up to 4; e.g. 6 with offsetCount 4 gives 11, 2 and 13.
	 */
	private void offsetsUpTo10() {
		if (offsetCount == 1) {

			choiceValue1 = correctAnswer - 1;
			choiceValue2 = correctAnswer + 1;
			choiceValue3 = correctAnswer + 5;

		} else if (offsetCount == 2) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer - 2;
			choiceValue3 = correctAnswer + 7;
		} else if (offsetCount == 3) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer - 1;
			choiceValue3 = correctAnswer - 2;
		} else if (offsetCount == 4) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer - 4;
			choiceValue3 = correctAnswer + 7;
		} else if (offsetCount == 5) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer + 6;
			choiceValue3 = correctAnswer + 7;
		} else if (offsetCount == 6) {

			choiceValue1 = correctAnswer + 8;
			choiceValue2 = correctAnswer + 2;
			choiceValue3 = correctAnswer + 9;
		} else if (offsetCount == 7) {

			choiceValue1 = correctAnswer + 3;
			choiceValue2 = correctAnswer - 3;
			choiceValue3 = correctAnswer - 2;
		} else if (offsetCount == 8) {

			choiceValue1 = correctAnswer + 25;
			choiceValue2 = correctAnswer - 2;
			choiceValue3 = correctAnswer + 15;
		}

	}

	/**
	 * Sums 11 to 25; e.g. 20 with offsetCount 5 gives 25, 14 and 27.
	 */
	private void offsetsUpTo25() {
		if (offsetCount == 1) {

			choiceValue1 = correctAnswer - 1;
			choiceValue2 = correctAnswer - 5;
			choiceValue3 = correctAnswer + 5;

		} else if (offsetCount == 2) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer - 2;
			choiceValue3 = correctAnswer + 7;
		} else if (offsetCount == 3) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer - 1;
			choiceValue3 = correctAnswer - 2;
		} else if (offsetCount == 4) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer - 5;
			choiceValue3 = correctAnswer - 7;
		} else if (offsetCount == 5) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer - 6;
			choiceValue3 = correctAnswer + 7;
		} else if (offsetCount == 6) {

			choiceValue1 = correctAnswer + 8;
			choiceValue2 = correctAnswer - 2;
			choiceValue3 = correctAnswer + 9;
		} else if (offsetCount == 7) {

			choiceValue1 = correctAnswer + 3;
			choiceValue2 = correctAnswer - 3;
			choiceValue3 = correctAnswer - 2;
		} else if (offsetCount == 8) {

			choiceValue1 = correctAnswer + 25;
			choiceValue2 = correctAnswer - 2;
			choiceValue3 = correctAnswer - 5;
		}
	}

	/**
	 * Sums 26 to 50; e.g. 40 with offsetCount 2 gives 50, 25 and 65.
	 */
	private void offsetsUpTo50() {
		if (offsetCount == 1) {

			choiceValue1 = correctAnswer - 10;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 25;

		} else if (offsetCount == 2) {

			choiceValue1 = correctAnswer + 10;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer + 25;
		} else if (offsetCount == 3) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 2;
		} else if (offsetCount == 4) {

			choiceValue1 = correctAnswer + 10;
			choiceValue2 = correctAnswer - 5;
			choiceValue3 = correctAnswer - 10;
		} else if (offsetCount == 5) {

			choiceValue1 = correctAnswer + 12;
			choiceValue2 = correctAnswer - 5;
			choiceValue3 = correctAnswer - 10;
		} else if (offsetCount == 6) {

			choiceValue1 = correctAnswer + 7;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 9;
		} else if (offsetCount == 7) {

			choiceValue1 = correctAnswer + 12;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 12;
		} else if (offsetCount == 8) {

			choiceValue1 = correctAnswer + 15;
			choiceValue2 = correctAnswer - 10;
			choiceValue3 = correctAnswer - 15;
		}

	}

	/**
	 * Sums 51 to 100; e.g. 80 with offsetCount 6 gives 97, 55 and 61.
	 */
	private void offsetsUpTo100() {
		if (offsetCount == 1) {

			choiceValue1 = correctAnswer - 10;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 25;

		} else if (offsetCount == 2) {

			choiceValue1 = correctAnswer + 10;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer + 25;
		} else if (offsetCount == 3) {

			choiceValue1 = correctAnswer + 10;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 20;
		} else if (offsetCount == 4) {

			choiceValue1 = correctAnswer + 20;
			choiceValue2 = correctAnswer - 10;
			choiceValue3 = correctAnswer - 20;
		} else if (offsetCount == 5) {

			choiceValue1 = correctAnswer + 22;
			choiceValue2 = correctAnswer - 10;
			choiceValue3 = correctAnswer - 20;
		} else if (offsetCount == 6) {

			choiceValue1 = correctAnswer + 17;
			choiceValue2 = correctAnswer - 25;
			choiceValue3 = correctAnswer - 19;
		} else if (offsetCount == 7) {

			choiceValue1 = correctAnswer + 12;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 12;
		} else if (offsetCount == 8) {

			choiceValue1 = correctAnswer + 25;
			choiceValue2 = correctAnswer - 20;
			choiceValue3 = correctAnswer - 25;
		}

	}

	/**
	 * The padding matters because the answer labels are anchored LEFT at a fixed x. The largest
	 * value that can reach here is 521 (396 + 125), still three digits, so no label goes unpadded
	 * past that width.
	 */
	private void formatChoiceLabels() {

		// choiceLabelOne holds the correct answer, the others the wrong ones
		// Below 10: two leading spaces; below 100: one leading space; above: no padding

		if (correctAnswer < 10)

		{
			choiceLabelOne = "  " + String.valueOf(correctAnswer);

		} else if (correctAnswer < 100) {
			choiceLabelOne = " " + String.valueOf(correctAnswer);

		} else {
			choiceLabelOne = String.valueOf(correctAnswer);

		}

		//choice 2
		if (choiceValue1 < 10)

		{
			choiceLabelTwo = "  " + String.valueOf(choiceValue1);

		} else if (choiceValue1 < 100) {
			choiceLabelTwo = " " + String.valueOf(choiceValue1);

		} else {
			choiceLabelTwo = String.valueOf(choiceValue1);

		}
		//choice 3
		if (choiceValue2 < 10)

		{
			choiceLabelThree = "  " + String.valueOf(choiceValue2);

		} else if (choiceValue2 < 100) {
			choiceLabelThree = " " + String.valueOf(choiceValue2);

		} else {
			choiceLabelThree = String.valueOf(choiceValue2);

		}
		//choice 4
		if (choiceValue3 < 10)

		{
			choiceLabelFour = "  " + String.valueOf(choiceValue3);

		} else if (choiceValue3 < 100) {
			choiceLabelFour = " " + String.valueOf(choiceValue3);

		} else {
			choiceLabelFour = String.valueOf(choiceValue3);

		}
	}

	/**
	 * The correct label goes to button correctPosition and the wrong labels fill the rest in a
	 * fixed pattern; for correctPosition 4, buttons 1 to 4 get labelThree, labelTwo, labelFour and
	 * labelOne. correctChoiceIndex always equals correctPosition afterwards, and updateAnswerFlag
	 * reads it.
	 */
	private void placeChoiceLabels() {

		// correctPosition (1-4) determines in which button the correct answer appears

		if (correctPosition == 1) {
			correctChoiceIndex = 1;

			answerChoice1Text.a(choiceLabelOne);

			answerChoice2Text.a(choiceLabelTwo);

			answerChoice3Text.a(choiceLabelThree);
			leftTopText.a(choiceLabelFour);

		} else if (correctPosition == 2) {
			correctChoiceIndex = 2;

			answerChoice1Text.a(choiceLabelTwo);

			answerChoice2Text.a(choiceLabelOne);
			answerChoice3Text.a(choiceLabelThree);

			leftTopText.a(choiceLabelFour);

		} else if (correctPosition == 3) {
			correctChoiceIndex = 3;

			answerChoice1Text.a(choiceLabelThree);

			answerChoice2Text.a(choiceLabelTwo);
			answerChoice3Text.a(choiceLabelOne);

			leftTopText.a(choiceLabelFour);

		} else if (correctPosition == 4) {
			correctChoiceIndex = 4;

			answerChoice1Text.a(choiceLabelThree);

			answerChoice2Text.a(choiceLabelTwo);

			answerChoice3Text.a(choiceLabelFour);
			leftTopText.a(choiceLabelOne);

		}

	}

	// ---- SCORING ----

	private void initStageScoring() {

		// Points per right answer grow with difficulty. Difficulties 3 and 4 add 100 and 200
		// tenths to every timer threshold through extraTimeA and extraTimeB. A purchase doubles
		// the starting time bonus to 2000; purchased is loaded in b(), before this runs from c().
		if (difficulty == 0 || difficulty == 1) {

			stagePointsPerQuestion = 100;
		} else if (difficulty == 2) {

			stagePointsPerQuestion = 200;

		} else if (difficulty == 3) {
			stagePointsPerQuestion = 300;

			extraTimeA = 100;

		} else if (difficulty == 4) {
			stagePointsPerQuestion = 500;

			extraTimeA = 100;

			extraTimeB = 100;

		}

		if (purchased) {
			timeBonus = 2000;
		}

	}

	/**
	 * The first right answer of the stage, or the first after a miss, scores the base and starts a
	 * streak; each further right answer in a row adds 10 more than the one before. Example at
	 * difficulty 2: right, right, right, wrong, right gives 200, 410, 630, 630, 830. A wrong tap
	 * only ends the streak.
	 */
	private void awardPoints() {

		if (answerCorrectFlag) {
			// With no misses a stage scores ten times the base plus 0 + 10 + … + 90 = 450 in
			// streak bonus, e.g. 5,450 at difficulty 4.
			if (streakActive && currentCorrect) {
				if (streakActive && currentCorrect) {
					// Consecutive correct answers earn a growing bonus
					streakBonus = streakBonus + 10;

					stageScore = stageScore + stagePointsPerQuestion + streakBonus;

					showStagePoints(stageScore);

					// Both copies follow stageScore after every right answer; the result callbacks
					// read savedStagePoints.
					stagePoints = stageScore;
					savedStagePoints = stageScore;
				}
			} else {
				// Streak start: the bonus returns to 0 before the base is added, and both flags
				// are set so the next right answer takes the streak branch.
				streakBonus = 0;

				stageScore = stageScore + stagePointsPerQuestion;

				showStagePoints(stageScore);

				currentCorrect = true;
				streakActive = true;

				stagePoints = stageScore;
				savedStagePoints = stageScore;

			}
		} else {
			resetStreak();
		}

	}

	/**
	 * Clearing both flags sends the next right answer to awardPoints' streak-start branch.
	 */
	private void resetStreak() {
		currentCorrect = false;
		streakActive = false;

	}

	/**
	 * Formats with thousands separators, e.g. 1250 as 1,250, shows it in scoreText and bumps the
	 * label; stagePoints is set here and again by the caller.
	 */
	private void showStagePoints(int stagePoint) {

		String formattedStagePoint = formatPoints(stagePoint);
		scoreText.a(formattedStagePoint);

		stagePoints = stagePoint;
		showScoreCounter();

	}

	/**
	 * Runs in scheduleEndSequence's 0.5 callback. The label stops at 10/10, and stageComplete
	 * turns true on the step from 9 to 10.
	 */
	private void advanceQuestionCounter() {

		questionCount = questionCount + 1;
		if (questionCount <= 10) {
			stageCountText.a(String.valueOf(questionCount) + "/10");

		}

		if (questionCount == 10) {

			stageComplete = true;

		}

	}

	/**
	 * Posted with runOnUiThread because the callers are mostly timer callbacks, and Toast must be
	 * shown from the UI thread.
	 */
	private void showToast(final String aMessage) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), aMessage, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * %,d groups digits with the default locale's separator, e.g. 12950 becomes 12,950 in an
	 * English locale.
	 */
	private String formatPoints(int pointType) {

		String result = null;

		try {
			result = String.format("%,d", Long.valueOf(Long.parseLong(String.valueOf(pointType).toString())));

		} catch (NumberFormatException ex) {

		}

		return result;
	}

	/**
	 * A new handler is created on each call and registered with the scene; finishStage and
	 * endStageFail later pass this same countdownHandler to scene.b().
	 */
	private void startTimer() {

		// Updates timer every 100 ms
		createTimerHandler();
		scene.a(this.countdownHandler);
	}

	/**
	 * Each callback adds 1 to elapsedTenths and shows elapsedTenths / 10, so after 453 callbacks
	 * timeText reads 45.3. Thresholds are exact comparisons on whole-number floats, which stay
	 * exact at these sizes, so each fires once. Without a purchase at difficulty 0 to 2: 400
	 * yellow and bonus 800, 600 bonus 500, 800 bonus 200, 1000 red with bonus 0 and a star, 1100
	 * another star, 1200 time up.
	 */
	private void createTimerHandler() {
		// Timer color and time bonus drop as time passes; time up fails the stage
		this.countdownHandler = new org.andengine.b.b.c.b(0.1f, true, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				elapsedTenths = elapsedTenths + 1.0f;

				float time = elapsedTenths / 10.0f;

				timeText.a(String.valueOf(time));

				if (!purchased) {

					// Example at difficulty 4, with 200 extra tenths: this first step fires at
					// 600, when timeText reads 60.0, and time runs out at 1400.
					if (elapsedTenths == extraTimeA + 400 + extraTimeB) {
						timeText.a(yellowColor);

						timeBonus = 800;

					}

					if (elapsedTenths == extraTimeA + 600 + extraTimeB) {
						timeText.a(lightYellowColor);

						timeBonus = 500;

					}
					if (elapsedTenths == extraTimeA + 800 + extraTimeB) {
						timeText.a(orangeColor);

						timeBonus = 200;

					}
					if (elapsedTenths == extraTimeA + 1000 + extraTimeB) {
						timeText.a(redColor);

						timeBonus = 0;

						// A star is taken only while fewer than three are gone, so a player who
						// already lost all three to wrong taps loses nothing more here.
						if (starRevealStep < 3) {

							revealNextStar();

							if (soundEnabled) {
								wrongSoundA.d();
							}
						}

					}

					// The second timed star comes 100 tenths after the red step, under the same
					// fewer-than-three guard.
					if (elapsedTenths == extraTimeA + 1100 + extraTimeB && starRevealStep < 3) {

						revealNextStar();
						if (soundEnabled) {
							wrongSoundA.d();
						}

					}
					if (elapsedTenths == extraTimeA + 1200 + extraTimeB) {
						showToast("Time is up!");
						endStageFail();

					}

				}

				else if (purchased) {

					// Purchased stages use thresholds 200 tenths later and twice the bonus: 600
					// gives 1600, 800 gives 1200, 1000 gives 800, 1200 gives 0 and a star, 1300
					// another star, 1400 time up.
					if (elapsedTenths == extraTimeA + 600 + extraTimeB) {
						timeText.a(yellowColor);

						timeBonus = 1600;

					}

					if (elapsedTenths == extraTimeA + 800 + extraTimeB) {
						timeText.a(lightYellowColor);

						timeBonus = 1200;

					}
					if (elapsedTenths == extraTimeA + 1000 + extraTimeB) {
						timeText.a(orangeColor);

						timeBonus = 800;

					}

					if (elapsedTenths == extraTimeA + 1200 + extraTimeB) {
						timeText.a(redColor);

						timeBonus = 0;

						if (starRevealStep < 3) {
							revealNextStar();
							if (soundEnabled) {
								wrongSoundA.d();
							}
						}

					}

					if (elapsedTenths == extraTimeA + 1300 + extraTimeB && starRevealStep < 3) {

						revealNextStar();
						if (soundEnabled) {
							wrongSoundA.d();
						}

					}
					if (elapsedTenths == extraTimeA + 1400 + extraTimeB) {
						showToast("Time is up!");

						endStageFail();

					}

				}

				timer.a();

			}
		});

	}

	/**
	 * The single callback created with 1 starts play in this order: first question, clock, normal
	 * button state, stars, dimOverlay's f() set to 0, and input. generateQuestion comes before
	 * enableAnswerTouch so the first tap is checked against a real correctChoiceIndex.
	 */
	private void startStageIntro() {

		dx.a(delayHandler = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				generateQuestion();
				startTimer();
				resetRowHighlights();
				showStageStars();
				dimOverlay.f(0.0f);
				enableAnswerTouch();

			}

		}));

	}

	/**
	 * The callback at 1 gives the board and the FAIL label i modifiers toward y 320 and 520; the
	 * callback at 4.5 leaves through showInterstitialOrExit. Because endStageFail makes tapOverlay
	 * touchable right away, a tap can reach the same exit sooner.
	 */
	private void scheduleFailExit() {
		dx.a(delayHandler = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				questionBoardSprite.a(new i(0.5f, -920F, 320F, org.andengine.d.h.a.b.a()));
				failLabel.a(new i(0.5f, -400F, 520F, org.andengine.d.h.a.b.a()));

			}

		}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(4.5f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {
				showInterstitialOrExit();

			}

		}));

	}

	/**
	 * Win path: countdownHandler goes to the same scene call endStageFail uses, input is locked,
	 * and the result sequence starts.
	 */
	private void finishStage() {
		scene.b(countdownHandler);
		disableAnswerTouch();

		showResultScreen();
	}

	/**
	 * Adds this run's stage points to mainPoints, which loadMainPoints already reduced by the
	 * stage's previous result. currentTimeValue is parsed back from timeText, so it is the last
	 * time shown, e.g. 53.7.
	 */
	private void accumulateStageScore() {
		stagePoints = savedStagePoints;
		currentTimeValue = Float.parseFloat(timeText.z().toString());

		mainPoints = mainPoints + stagePoints;

	}

	/**
	 * Stars kept are three minus stars taken, and 3 or more taken gives 0. The stage's own
	 * preferences file, named by stageName, holds points, stars, time bonus and time;
	 * loadStagePoints reads the points and bonus back on the next run.
	 */
	private void saveStageProgress() {
		if (starRevealStep == 0) {

			starCount = 3;

		} else if (starRevealStep == 1) {

			starCount = 2;

		} else if (starRevealStep == 2) {

			starCount = 1;

		} else if (starRevealStep >= 3) {

			starCount = 0;

		}
		// commit() writes synchronously, so the values are on disk before saveMainPoints runs.
		SharedPreferences.Editor editor = getSharedPreferences(stageName, MODE_PRIVATE).edit();

		editor.putInt("CurrentStagePoint", stagePoints);

		editor.putInt("CurrentStar", starCount);

		editor.putInt("TimeBonus", timeBonus);

		editor.putFloat("CurrentTime", currentTimeValue);

		editor.commit();

		savedStagePoints = stagePoints;

	}

	/**
	 * Stores mainPoints plus timeBonus as the new total. Example: a saved total of 10,000 with an
	 * old result of 2,000 points and a 500 bonus, replayed for 2,450 points and an 800 bonus,
	 * saves 10,000 − 2,500 + 2,450 + 800 = 10,750.
	 */
	private void saveMainPoints() {
		SharedPreferences.Editor mainPointEditor = getSharedPreferences("MainPts", MODE_PRIVATE).edit();

		mainPointEditor.putInt("MainPoint", mainPoints + timeBonus);

		mainPointEditor.commit();

	}

	/**
	 * Everything here is added in draw order, so later items sit above earlier ones: overlay,
	 * panels, labels and numbers, then the cog and notify banners, and unlockLabel last.
	 * bigScoreText is given 360, -600 through a_(), the start value animateResultScores uses.
	 */
	private void showResultScreen() {
		hideStageItems();

		scene.b((org.andengine.c.b_2) tapOverlay);

		scene.b((org.andengine.c.b_2) resultPanel1);
		scene.b((org.andengine.c.b_2) resultPanel2);
		scene.b((org.andengine.c.b_2) resultPanel3);

		scene.b((org.andengine.c.b_2) totalPointsLabel);
		scene.b((org.andengine.c.b_2) bigScoreText);
		bigScoreText.f(0.0f);
		bigScoreText.a_(360F, -600F);
		bigScoreText.f(1.0f);

		scene.b((org.andengine.c.b_2) timePointLabel);
		scene.b((org.andengine.c.b_2) bigTimeText);
		bigTimeText.f(0.0f);

		scene.b((org.andengine.c.b_2) stagePointLabel);
		scene.b((org.andengine.c.b_2) bigFlawlessText);
		bigFlawlessText.f(0.0f);

		tapOverlay.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.7f));
		resultPanel1.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));

		resultPanel2.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));

		resultPanel3.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));

		animateResultScores();
		playWinSound();

		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockLabel);

	}

	/**
	 * Result timeline: at once the total-points row moves in showing mainPoints; at 1 the
	 * time-bonus row and its counter; at 2.2 the stage-points row and all saving; at 3.3
	 * showStageBonus counts the total up and then runs the unlock checks. Saving at 2.2 comes
	 * after the last awardPoints, so savedStagePoints is final by then.
	 */
	private void animateResultScores() {
		resultPanel1.a(new i(1.0f, -700F, 100F, org.andengine.d.h.a.b.a()));
		totalPointsLabel.a(new i(1.0f, -680F, 380F, org.andengine.d.h.a.b.a()));
		bigScoreText.a(new i(1.0f, -600F, 200F, org.andengine.d.h.a.b.a()));

		bigTimeText.a_(360F, 1600F);
		bigTimeText.f(1.0f);
		bigScoreText.a(creamColor);

		bigFlawlessText.a_(360F, 2000F);
		bigFlawlessText.f(1.0f);

		String formattedMainPoints = formatCounter(mainPoints);
		bigScoreText.a(formattedMainPoints);

		dx.a(delayHandler = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {
				showTimeBonusCounter(timeBonus);
				animateBonusItems();

			}

		}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {
				showFlawlessCounter(savedStagePoints);
				animateFlawlessItems();
				// accumulateStageScore must run before saveMainPoints, which reads the updated
				// mainPoints.
				accumulateStageScore();

				saveStageProgress();

				saveMainPoints();
				// From here on a single back press leaves, because onKeyDown sees the flag already
				// set.
				backPressedOnce = true;

			}

		}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {
				// stageTotal is this run's time bonus plus stage points; added to totalPointBase
				// it matches the total saveMainPoints stored, e.g. 7,500 + 3,250 = 10,750.
				stageTotal = timeBonus + savedStagePoints;
				showStageBonus(stageTotal);

			}

		}));

	}

	/**
	 * Second row: panel to y 500, label to 780 and number to 600.
	 */
	private void animateBonusItems() {
		resultPanel2.a(new i(1.0f, 1500F, 500F, org.andengine.d.h.a.b.a()));
		timePointLabel.a(new i(1.0f, 1780F, 780F, org.andengine.d.h.a.b.a()));
		bigTimeText.a(new i(1.0f, 1600F, 600F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Third row: panel to y 900, label to 1180 and number to 1000.
	 */
	private void animateFlawlessItems() {
		resultPanel3.a(new i(1.0f, 1900F, 900F, org.andengine.d.h.a.b.a()));

		stagePointLabel.a(new i(1.0f, 2180F, 1180F, org.andengine.d.h.a.b.a()));
		bigFlawlessText.a(new i(1.0f, 2000F, 1000F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Shared by win and fail: HUD, board and question get i modifiers toward negative y, the
	 * remaining stars are dropped and all four buttons take their slow exit.
	 */
	private void hideStageItems() {
		scoreText.a(new i(1.0f, 70F, -920F, org.andengine.d.h.a.b.a()));

		timeText.a(new i(1.0f, 520F, -1520F, org.andengine.d.h.a.b.a()));
		stageCountText.a(new i(1.0f, 520F, -1520F, org.andengine.d.h.a.b.a()));

		questionBoardSprite.a(new i(1.0f, 0F, -920F, org.andengine.d.h.a.b.a()));
		questionText.a(new i(1.0f, 0F, -400F, org.andengine.d.h.a.b.a()));
		dropStars();
		slideRowOneOff();

		slideColumnOneDown();

		slideRowTwoOff();

		slideColumnTwoDown();

	}

	/**
	 * Registers tapOverlay the same way enableAnswerTouch registers the buttons, so a tap anywhere
	 * runs showInterstitialOrExit; reached only after the counters and any unlock banners have
	 * started.
	 */
	private void enableSkipTouch() {
		scene.a((org.andengine.c.d.d) tapOverlay);

	}

	/**
	 * totalPointBase is the start of the total counter and holds mainPoints after loadMainPoints
	 * removed this stage's old result. failLabel is added now so endStageFail and scheduleFailExit
	 * only need to move it.
	 */
	private void showTotalScore() {
		totalPointBase = mainPoints;

		totalPointsLabel.a("Total Point");

		String formattedMainPoints = formatCounter(mainPoints);

		bigScoreText.a(formattedMainPoints);

		totalPointsLabel.a(creamColor);

		bigTimeText.a(creamColor);
		bigFlawlessText.a(creamColor);
		timePointLabel.a(creamColor);
		stagePointLabel.a(creamColor);

		scene.b((org.andengine.c.b_2) failLabel);
		failLabel.a(redColor);
	}

	/**
	 * Starts the total counter from totalPointBase toward totalPoints and checks cogs at 1.5.
	 * totalPoints is the value both unlock checks compare with.
	 */
	private void showStageBonus(int stageBonus) {
		this.stageBonus = stageBonus;

		totalPoints = totalPointBase + stageBonus;

		scoreAnimTime = 0;
		scene.a(scoreCounterUpdater);

		playFinalCountLong();

		dx.a(delayHandler = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				checkCogUnlocks();

				// Operation unlocks are checked only when this same stage also unlocked a cog. A
				// total that crosses an operation threshold without unlocking a new cog unlocks no
				// operation.
				if (cogUnlockedThisStage) {

					dx.a(delayHandler = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {

						@Override
						public void a(org.andengine.b.b.c.b innerTimer) {
							checkOperationUnlocks();
							showToast("Touch to skip");
							enableSkipTouch();
						}

					}));
				} else {
					showToast("Touch to skip");
					enableSkipTouch();
				}

			}

		}));

	}

	/**
	 * The shown value is totalPointBase plus progress times stageBonus, with progress from the
	 * org.andengine.d.h.a.e easing over 2 seconds of accumulated secondsElapsed; e.g. base 7,500,
	 * stageBonus 3,250 and progress 0.5 show 9,125. When it finishes, totalPointBase takes the
	 * last shown value and progress returns to 0.
	 */
	private void createScoreCounter() {

		// Counts the total score up over two seconds, then removes itself
		scoreCounterUpdater = new d() {

			@Override
			public void a(float secondsElapsed) {

				scoreAnimTime += secondsElapsed;
				if (scoreAnimProgress <= 1) {
					scoreAnimProgress = org.andengine.d.h.a.e.a().a(scoreAnimTime, 2f);
					float scorePosition = scoreAnimProgress * stageBonus;
					displayedScore = scorePosition + totalPointBase;

					String formattedScore = formatCounter((int) displayedScore);
					bigScoreText.a(formattedScore);
				} else {

					totalPointBase = (int) displayedScore;

					scoreAnimProgress = 0;
					scoreCounterUpdater.a();
					scene.b(scoreCounterUpdater);
				}

			}

			@Override
			public void a() {

			}

		};

	}

	/**
	 * Resets the counter's time before starting it; the short counting sound plays only when there
	 * is a bonus, so a zero bonus counts up silently.
	 */
	private void showTimeBonusCounter(int timeBonusCount) {

		this.timeBonusCount = timeBonusCount;

		timeAnimTime = 0;

		scene.a(timeCounterUpdater);
		if (this.timeBonusCount > 0) {

			playFinalCountShort();

		}

	}

	/**
	 * Shows progress times timeBonusCount, cast to int before formatting, e.g. 0.25 of 800 shows
	 * 200; progress is reset to 0 when done.
	 */
	private void createTimeCounter() {

		// Counts the time bonus up over one second, then removes itself
		timeCounterUpdater = new d() {

			@Override
			public void a(float secondsElapsed) {

				timeAnimTime += secondsElapsed;

				if (timeAnimProgress <= 1) {

					timeAnimProgress = org.andengine.d.h.a.e.a().a(timeAnimTime, 1f);

					float timePosition = timeAnimProgress * timeBonusCount;

					formattedTimeBonus = formatCounter((int) timePosition);

					bigTimeText.a(formattedTimeBonus);

				}

				else {

					timeAnimProgress = 0;

					scene.b(timeCounterUpdater);
				}

			}

			@Override
			public void a() {

			}

		};

	}

	/**
	 * Counts this run's stage points from 0; unlike the time counter, it always plays the short
	 * counting sound.
	 */
	private void showFlawlessCounter(int flawless) {

		this.flawless = flawless;

		flawlessAnimTime = 0;

		scene.a(flawlessCounterUpdater);
		playFinalCountShort();

	}

	/**
	 * flawless holds savedStagePoints as passed by showFlawlessCounter, so 2,450 passes through
	 * 1,225 at progress 0.5.
	 */
	private void createFlawlessCounter() {

		// Counts the stage points up over one second, then removes itself
		flawlessCounterUpdater = new d() {

			@Override
			public void a(float secondsElapsed) {

				flawlessAnimTime += secondsElapsed;

				if (flawlessAnimProgress <= 1) {

					flawlessAnimProgress = org.andengine.d.h.a.e.a().a(flawlessAnimTime, 1f);

					float flawlessPosition = flawlessAnimProgress * flawless;
					formattedFlawless = formatCounter((int) flawlessPosition);

					bigFlawlessText.a(formattedFlawless);

				}

				else {

					flawlessAnimProgress = 0;

					scene.b(flawlessCounterUpdater);
				}

			}

			@Override
			public void a() {

			}

		};

	}

	/**
	 * Same grouping as formatPoints; the counters cast to int before calling it, so 1234.9 shows
	 * as 1,234.
	 */
	private String formatCounter(int pointType) {

		String result = null;

		try {
			result = String.format("%,d", Long.valueOf(Long.parseLong(String.valueOf(pointType).toString())));

		} catch (NumberFormatException ex) {

		}

		return result;
	}

	// ---- SOUND LOADING ----
	// Music is loaded from mfx/, sounds from sfx/

	private void loadSounds() {
		// Each file loads in its own try, so an IOException on one file is logged and the
		// remaining files still load.
		org.andengine.a.b.b.a("mfx/");

		try {
			winSound = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		winSound.a(0.4f);

		try {
			failSound = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		failSound.a(0.6f);

		org.andengine.a.c.b.a("sfx/");

		// Correct answer cue - played once on each right answer
		try {
			correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}

		try {
			wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		try {
			wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		try {
			finalCountShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}

		finalCountShortSound.a(0.15f);
		try {
			finalCountLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}

		finalCountLongSound.a(0.15f);

		try {
			gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}

		gongSound.a(0.75f);
	}

	private void playWinSound() {
		playSoundOnce(winSound);
	}

	/**
	 * Used for the two music tracks; it checks soundEnabled and null and ignores
	 * IllegalStateException, while the short-sound helpers only check soundEnabled.
	 */
	private void playSoundOnce(final org.andengine.a.b.a_2 aSound) {
		if (soundEnabled && aSound != null) {
			try {
				aSound.d();
			} catch (final IllegalStateException ex) {
				// Ignore - music could not be played in its current state
			}

		}

	}

	/**
	 * Plays only when soundEnabled, which loadSound reads from the SoundStatus preferences.
	 */
	private void playCorrectSound() {
		if (soundEnabled) {
			correctSound.d();
		}
	}

	private void playWrongSound() {
		if (soundEnabled) {

			wrongSoundIndex = 2;
			if (wrongSoundIndex == 1) {

				wrongSoundA.d();
			} else {

				wrongSoundB.d();
			}

		}

	}

	private void playFinalCountShort() {
		if (soundEnabled) {
			finalCountShortSound.d();
		}
	}

	private void playFinalCountLong() {
		if (soundEnabled) {
			finalCountLongSound.d();
		}
	}

	/**
	 * Played by both the cog banner and the operation banner.
	 */
	private void playGongSound() {
		if (soundEnabled) {
			gongSound.d();
		}
	}

	// ---- PREFERENCE LOADING ----

	private void loadSound() {

		// Sound defaults to on when the SoundStatus file has no Sound key.
		soundEnabled = this.getSharedPreferences("SoundStatus", MODE_PRIVATE).getBoolean("Sound", true);

	}

	/**
	 * loadStagePoints must run first, because loadMainPoints subtracts the points and bonus it
	 * reads.
	 */
	private void loadTimeAndPoints() {

		loadStagePoints();
		loadMainPoints();
	}

	private void loadStagePoints() {

		// Both default to 0, so the first play of a stage subtracts nothing from the total.
		SharedPreferences sharedPreferences = getSharedPreferences(stageName, MODE_PRIVATE);
		savedStagePoints = sharedPreferences.getInt("CurrentStagePoint", 0);
		savedTimeBonus = sharedPreferences.getInt("TimeBonus", 0);

	}

	/**
	 * stageTotal and originalMainPoints keep the total as saved; originalMainPoints later picks
	 * the unlock banner text. Example: a saved total of 10,000 with an old result of 2,000 points
	 * and a 500 bonus leaves mainPoints at 7,500.
	 */
	private void loadMainPoints() {
		mainPoints = this.getSharedPreferences("MainPts", MODE_PRIVATE).getInt("MainPoint", 0);
		stageTotal = mainPoints;
		originalMainPoints = mainPoints;
		// Remove this stage's previous result so replaying does not count it twice
		mainPoints = mainPoints - savedStagePoints - savedTimeBonus;

	}

	/**
	 * Fail path, reached from the fourth wrong tap or from time up. stageFailed keeps
	 * scheduleEndSequence from enabling input, the HUD labels are blanked, input is locked, fail
	 * music plays, and tapOverlay is added and registered at once, so a tap can leave before
	 * scheduleFailExit's 4.5 step. This method saves nothing.
	 */
	private void endStageFail() {
		stageFailed = true;

		hideStageItems();

		scene.b(countdownHandler);
		timeText.a("");
		stageCountText.a("");

		disableAnswerTouch();

		playSoundOnce(failSound);

		scene.b((org.andengine.c.b_2) tapOverlay);
		tapOverlay.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.4f));

		scheduleFailExit();

		scene.a((org.andengine.c.d.d) tapOverlay);

	}

	/**
	 * operationType 1 to 4 picks the menu to return to, and finish() runs before startActivity in
	 * each branch; any other value starts no activity.
	 */
	private void goToOperationMenu() {
		if (operationType == 1) {
			Intent mathClass = new Intent(this, MainOperationsPlus.class);
			finish();
			startActivity(mathClass);

		} else if (operationType == 2) {
			Intent mathClass = new Intent(this, MainOperationsSub.class);
			finish();
			startActivity(mathClass);

		} else if (operationType == 3) {
			Intent mathClass = new Intent(this, MainOperationsMultiply.class);
			finish();
			startActivity(mathClass);
		} else if (operationType == 4) {
			Intent mathClass = new Intent(this, MainOperationsDivide.class);
			finish();
			startActivity(mathClass);
		}

	}

	/**
	 * Passes fromMath = 1 to the Cogs screen.
	 */
	private void goToCogs() {

		Intent mathClass = new Intent(this, Cogs.class);

		mathClass.putExtra("fromMath", 1);
		finish();
		startActivity(mathClass);

	}

	/**
	 * The first back press only shows a hint; the next goes to showInterstitialOrExit. Returning
	 * true for the back key skips the default handling of this down event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

			if (!backPressedOnce) {
				backPressedOnce = true;
				showToast("Press back once more to exit");

			} else {
				showInterstitialOrExit();

			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	/**
	 * Reads Cogs1 to Cogs25 from the Cogs file, each defaulting to false; the fields are not
	 * updated when saveCogN runs, so checkCogUnlocks works from the values loaded when the stage
	 * opened.
	 */
	private void loadCogsUnlocks() {

		SharedPreferences sharedPreferences = getSharedPreferences("Cogs", MODE_PRIVATE);

		cog1Unlocked = sharedPreferences.getBoolean("Cogs1", false);

		cog2Unlocked = sharedPreferences.getBoolean("Cogs2", false);

		cog3Unlocked = sharedPreferences.getBoolean("Cogs3", false);

		cog4Unlocked = sharedPreferences.getBoolean("Cogs4", false);

		cog5Unlocked = sharedPreferences.getBoolean("Cogs5", false);

		cog6Unlocked = sharedPreferences.getBoolean("Cogs6", false);

		cog7Unlocked = sharedPreferences.getBoolean("Cogs7", false);

		cog8Unlocked = sharedPreferences.getBoolean("Cogs8", false);

		cog9Unlocked = sharedPreferences.getBoolean("Cogs9", false);

		cog10Unlocked = sharedPreferences.getBoolean("Cogs10", false);

		cog11Unlocked = sharedPreferences.getBoolean("Cogs11", false);

		cog12Unlocked = sharedPreferences.getBoolean("Cogs12", false);

		cog13Unlocked = sharedPreferences.getBoolean("Cogs13", false);

		cog14Unlocked = sharedPreferences.getBoolean("Cogs14", false);

		cog15Unlocked = sharedPreferences.getBoolean("Cogs15", false);

		cog16Unlocked = sharedPreferences.getBoolean("Cogs16", false);

		cog17Unlocked = sharedPreferences.getBoolean("Cogs17", false);

		cog18Unlocked = sharedPreferences.getBoolean("Cogs18", false);

		cog19Unlocked = sharedPreferences.getBoolean("Cogs19", false);

		cog20Unlocked = sharedPreferences.getBoolean("Cogs20", false);

		cog21Unlocked = sharedPreferences.getBoolean("Cogs21", false);

		cog22Unlocked = sharedPreferences.getBoolean("Cogs22", false);

		cog23Unlocked = sharedPreferences.getBoolean("Cogs23", false);

		cog24Unlocked = sharedPreferences.getBoolean("Cogs24", false);

		cog25Unlocked = sharedPreferences.getBoolean("Cogs25", false);

	}

	/**
	 * Each cog unlocks once totalPoints reaches its threshold while it is still locked. For
	 * example, 12,950 unlocks whichever of cogs 1 to 3 are still locked, so a threshold that a
	 * single stage jumps over is still granted.
	 */
	private void checkCogUnlocks() {

		// Thresholds rise from 3,000 to 540,000, and every cog that passes its check shows the
		// banner again, so several unlocks in one stage start several banner animations together.
		if (totalPoints >= 3000 && !cog1Unlocked) {
			showCogUnlockBanner();
			saveCogOne();
		}

		if (totalPoints >= 6000 && !cog2Unlocked) {
			showCogUnlockBanner();
			saveCogTwo();
		}

		if (totalPoints >= 9000 && !cog3Unlocked) {
			showCogUnlockBanner();
			saveCogThree();
		}

		if (totalPoints >= 15000 && !cog4Unlocked) {
			showCogUnlockBanner();
			saveCogFour();
		}

		if (totalPoints >= 20000 && !cog5Unlocked) {
			showCogUnlockBanner();
			saveCogFive();
		}

		if (totalPoints >= 25000 && !cog6Unlocked) {
			showCogUnlockBanner();
			saveCogSix();
		}

		if (totalPoints >= 30000 && !cog7Unlocked) {
			showCogUnlockBanner();
			saveCogSeven();
		}

		if (totalPoints >= 40000 && !cog8Unlocked) {
			showCogUnlockBanner();
			saveCogEight();
		}

		if (totalPoints >= 60000 && !cog9Unlocked) {
			showCogUnlockBanner();
			saveCogNine();
		}

		if (totalPoints >= 80000 && !cog10Unlocked) {
			showCogUnlockBanner();
			saveCogTen();
		}

		if (totalPoints >= 100000 && !cog11Unlocked) {
			showCogUnlockBanner();
			saveCogEleven();
		}

		if (totalPoints >= 120000 && !cog12Unlocked) {
			showCogUnlockBanner();
			saveCogTwelve();
		}

		if (totalPoints >= 150000 && !cog13Unlocked) {
			showCogUnlockBanner();
			saveCogThirteen();
		}

		if (totalPoints >= 180000 && !cog14Unlocked) {
			showCogUnlockBanner();
			saveCogFourteen();
		}

		if (totalPoints >= 210000 && !cog15Unlocked) {
			showCogUnlockBanner();
			saveCogFifteen();
		}

		if (totalPoints >= 240000 && !cog16Unlocked) {
			showCogUnlockBanner();
			saveCogSixteen();
		}

		if (totalPoints >= 270000 && !cog17Unlocked) {
			showCogUnlockBanner();
			saveCogSeventeen();
		}

		if (totalPoints >= 310000 && !cog18Unlocked) {
			showCogUnlockBanner();
			saveCogEighteen();
		}

		if (totalPoints >= 340000 && !cog19Unlocked) {
			showCogUnlockBanner();
			saveCogNineteen();
		}

		if (totalPoints >= 370000 && !cog20Unlocked) {
			showCogUnlockBanner();
			saveCogTwenty();
		}

		if (totalPoints >= 410000 && !cog21Unlocked) {
			showCogUnlockBanner();
			saveCogTwentyOne();
		}

		if (totalPoints >= 440000 && !cog22Unlocked) {
			showCogUnlockBanner();
			saveCogTwentyTwo();
		}

		if (totalPoints >= 470000 && !cog23Unlocked) {
			showCogUnlockBanner();
			saveCogTwentyThree();
		}

		if (totalPoints >= 510000 && !cog24Unlocked) {
			showCogUnlockBanner();
			saveCogTwentyFour();
		}

		if (totalPoints >= 540000 && !cog25Unlocked) {
			showCogUnlockBanner();
			saveCogTwentyFive();
		}

	}

	/**
	 * Setting cogUnlockedThisStage here sends the player to the Cogs screen on exit and lets
	 * checkOperationUnlocks run. The banner gets an i modifier from -500 to 500, and a callback
	 * created with 2.7 gives it one from 500 to 1500.
	 */
	private void showCogUnlockBanner() {
		playGongSound();

		cogUnlockedThisStage = true;

		cogSprite.a(new i(0.7f, -500F, 500F, org.andengine.d.h.a.b.a()));

		dx.a(delayHandler = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {
				cogSprite.a(new i(0.7f, 500F, 1500F, org.andengine.d.h.a.b.a()));

			}

		}));
	}

	/**
	 * Each saveCogN writes only its own key to the Cogs file and commits at once; the matching
	 * cogNUnlocked field is left as loaded.
	 */
	private void saveCogOne() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs1", true);

		editor.commit();

	}

	private void saveCogTwo() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs2", true);

		editor.commit();

	}

	private void saveCogThree() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs3", true);

		editor.commit();

	}

	private void saveCogFour() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs4", true);

		editor.commit();

	}

	private void saveCogFive() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs5", true);

		editor.commit();

	}

	private void saveCogSix() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs6", true);

		editor.commit();

	}

	private void saveCogSeven() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs7", true);

		editor.commit();

	}

	private void saveCogEight() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs8", true);

		editor.commit();

	}

	private void saveCogNine() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs9", true);

		editor.commit();

	}

	private void saveCogTen() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs10", true);

		editor.commit();

	}

	private void saveCogEleven() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs11", true);

		editor.commit();

	}

	private void saveCogTwelve() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs12", true);

		editor.commit();

	}

	private void saveCogThirteen() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs13", true);

		editor.commit();

	}

	private void saveCogFourteen() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs14", true);

		editor.commit();

	}

	private void saveCogFifteen() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs15", true);

		editor.commit();

	}

	private void saveCogSixteen() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs16", true);

		editor.commit();

	}

	private void saveCogSeventeen() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs17", true);

		editor.commit();

	}

	private void saveCogEighteen() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs18", true);

		editor.commit();

	}

	private void saveCogNineteen() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs19", true);

		editor.commit();
	}

	private void saveCogTwenty() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs20", true);

		editor.commit();
	}

	private void saveCogTwentyOne() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs21", true);

		editor.commit();
	}

	private void saveCogTwentyTwo() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs22", true);

		editor.commit();
	}

	private void saveCogTwentyThree() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs23", true);

		editor.commit();
	}

	private void saveCogTwentyFour() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs24", true);

		editor.commit();
	}

	private void saveCogTwentyFive() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();

		editor.putBoolean("Cogs25", true);

		editor.commit();
	}

	/**
	 * Picks the banner text from the total before this stage, naming the first operation whose
	 * threshold is above it: under 20,000 Subtract, then 70,000, 120,000, 170,000, 250,000 and
	 * 300,000, the same thresholds checkOperationUnlocks uses. From 250,000 up both remaining
	 * branches say Mix III.
	 */
	private void showUnlockHint() {

		if (originalMainPoints < 20000) {
			unlockLabel.a("Subtract Unlocked!");

		} else if (originalMainPoints < 70000) {
			unlockLabel.a("Multiply Unlocked!");

		} else if (originalMainPoints < 120000) {
			unlockLabel.a("Divide Unlocked!");

		} else if (originalMainPoints < 170000) {
			unlockLabel.a("Mix I Unlocked!");

		} else if (originalMainPoints < 250000) {
			unlockLabel.a("Mix II Unlocked!");

		} else if (originalMainPoints < 300000) {
			unlockLabel.a("Mix III Unlocked!");

		} else if (originalMainPoints >= 300000) {

			unlockLabel.a("Mix III Unlocked!");

		}

	}

	/**
	 * An else-if chain, so at most one operation unlocks per call even when the total passes
	 * several thresholds. Example: 75,000 with nothing unlocked grants only Subtract.
	 */
	private void checkOperationUnlocks() {
		if (totalPoints >= 20000 && !subtractUnlocked) {
			showOperationUnlockBanner();

			saveSubtractUnlock();

		} else if (totalPoints >= 70000 && !multiplyUnlocked) {
			showOperationUnlockBanner();

			saveMultiplyUnlock();

		} else if (totalPoints >= 120000 && !divideUnlocked) {
			showOperationUnlockBanner();

			saveDivideUnlock();

		} else if (totalPoints >= 170000 && !mix1Unlocked) {
			showOperationUnlockBanner();

			saveMix1Unlock();

		} else if (totalPoints >= 250000 && !mix2Unlocked) {
			showOperationUnlockBanner();

			saveMix2Unlock();

		} else if (totalPoints >= 300000 && !mix3Unlocked) {
			showOperationUnlockBanner();

			saveMix3Unlock();

		}
	}

	/**
	 * notifySprite and unlockLabel move together with the label 125 below the banner (500 and
	 * 625), and both get exit moves 1000 further in the 2.7 callback.
	 */
	private void showOperationUnlockBanner() {
		playGongSound();

		notifySprite.a(new i(0.7f, -500F, 500F, org.andengine.d.h.a.b.a()));

		unlockLabel.a(new i(0.7f, -375F, 625F, org.andengine.d.h.a.b.a()));

		dx.a(delayHandler = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {
				notifySprite.a(new i(0.7f, 500F, 1500F, org.andengine.d.h.a.b.a()));

				unlockLabel.a(new i(0.7f, 625F, 1625F, org.andengine.d.h.a.b.a()));

			}

		}));
	}

	/**
	 * Each saveX writes one key to the Operations file; loadOperationUnlocks reads the same six
	 * keys.
	 */
	private void saveSubtractUnlock() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();

		editor.putBoolean("Subtract", true);

		editor.commit();

	}

	private void saveMultiplyUnlock() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();

		editor.putBoolean("Multiply", true);

		editor.commit();

	}

	private void saveDivideUnlock() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();

		editor.putBoolean("Divide", true);

		editor.commit();

	}

	private void saveMix1Unlock() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();

		editor.putBoolean("Mix1", true);

		editor.commit();

	}

	private void saveMix2Unlock() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();

		editor.putBoolean("Mix2", true);

		editor.commit();

	}

	private void saveMix3Unlock() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();

		editor.putBoolean("Mix3", true);

		editor.commit();

	}

	/**
	 * Read once during c(); the fields keep these values even after a save method writes a new
	 * key.
	 */
	private void loadOperationUnlocks() {
		SharedPreferences sharedPreferences = getSharedPreferences("Operations", MODE_PRIVATE);

		subtractUnlocked = sharedPreferences.getBoolean("Subtract", false);
		multiplyUnlocked = sharedPreferences.getBoolean("Multiply", false);
		divideUnlocked = sharedPreferences.getBoolean("Divide", false);
		mix1Unlocked = sharedPreferences.getBoolean("Mix1", false);
		mix2Unlocked = sharedPreferences.getBoolean("Mix2", false);
		mix3Unlocked = sharedPreferences.getBoolean("Mix3", false);

	}

	/**
	 * Read in b() before initStageScoring; true doubles the starting time bonus and switches the
	 * timer to its later thresholds.
	 */
	private void loadPurchase() {
		purchased = this.getSharedPreferences("Purchase", MODE_PRIVATE).getBoolean("Purchase", false);

	}

	/**
	 * Initialises MobileCore with the developer hash string resource, debug logging and only the
	 * interstitial ad unit; b() calls it on the UI thread.
	 */
	private void initMobileCore() {
		MobileCore.init(this, getString(R.string.DEV_HASH_MOBILECORE), MobileCore.LOG_TYPE.DEBUG,
				MobileCore.AD_UNITS.INTERSTITIAL);
	}

	/**
	 * adReady turns true on any AD_UNIT_READY event. After the interstitial reports back, the
	 * player goes to the Cogs screen if a cog was unlocked this stage, otherwise to the operation
	 * menu.
	 */
	private void setupAdListeners() {
		// Listen for ad availability so we know when an ad is ready to show
		MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
			@Override
			public void onAdUnitEvent(MobileCore.AD_UNITS unit, AdUnitEventListener.EVENT_TYPE event) {
				if (AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY == event) {
					adReady = true;
				}
			}
		});

		// Callback fired when the interstitial is done
		adCallback = new CallbackResponse() {
			@Override
			public void onConfirmation(CallbackResponse.TYPE type) {
				if (!cogUnlockedThisStage) {
					goToOperationMenu(); // No cog earned - return to operation selection menu
				} else {
					goToCogs(); // Cog earned - go to cogs screen so player can see new unlock
				}
			}
		};
	}

	/**
	 * Single exit for tapOverlay, scheduleFailExit and a second back press; without a ready ad it
	 * takes the same route adCallback would.
	 */
	private void showInterstitialOrExit() {
		if (adReady) {
			MobileCore.showInterstitial(this, adCallback);
		} else {
			// Ad not loaded - skip straight to next screen
			if (!cogUnlockedThisStage) {
				goToOperationMenu();

			} else {
				goToCogs();

			}

		}
	}

}
