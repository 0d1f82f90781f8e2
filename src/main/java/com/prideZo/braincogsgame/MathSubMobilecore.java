/*
 * Runs one ten-question subtraction stage as an AndEngine game activity. It first reads
 * difficulty, operation and stage name from the launching intent, then loads textures, fonts and
 * sounds chosen by those values. It builds a scene with a question board on top and four answer
 * boards filling the lower half. After an intro delay each round shows a generated expression with
 * the answer hidden among three distractors. Correct taps score with a growing streak bonus; wrong
 * taps grey a board and drop a star, and a tick counter lowers the time bonus and can end the
 * game. After round ten an animated results screen saves points to SharedPreferences, unlocks cogs
 * and operations by total-point thresholds, and leaves through a MobileCore interstitial when one
 * is ready.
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

public class MathSubMobilecore extends SimpleBaseGameActivity {

	// ///////////////////////////////////////////
	// Variables
	// ///////////////////////////////////////////

	int cameraWidth = 720;
	/**
	 * Together with cameraWidth this fixes the 720 by 1280 coordinate space used by the camera in
	 * a() and by every position below; the lower half from y 640 holds four 360x320 boards, two
	 * per row.
	 */
	int cameraHeight = 1280;
	/**
	 * Intent extra "Diff", handled for 0 to 4. It selects the question generator, the question
	 * font and label position, the points per answer and the timer threshold offsets.
	 */
	int difficulty;
	e scene;
	/**
	 * Built in initColors. The timer label steps from green through yellow, light yellow and
	 * orange to red as the time bonus falls; brown and grey mark normal and greyed answer labels.
	 */
	org.andengine.d.d.a greenColor,
			yellowColor, lightYellowColor, orangeColor, redColor, brownColor,
			greyColor, creamColor;

	org.andengine.opengl.c.c.c starRegion1,
			starRegion2, starRegion3, newCogRegion, notifyRegion;
	org.andengine.opengl.c.a.a.a_2 starTexture1, starTexture2,
			starTexture3, newCogTexture, notifyTexture;

	/**
	 * Four splash slots. The first serves correct taps, and the other three rotate through wrong
	 * taps by tapCounter, so a wrong-tap slot is reused only every third wrong tap.
	 */
	private org.andengine.c.b.b_2 firstTapSplashAnimated;
	private org.andengine.c.b.b_2 secondTapSplashAnimated;
	private org.andengine.c.b.b_2 thirdTapSplashAnimated;
	private org.andengine.c.b.b_2 fourthTapSplashAnimated;
	private float tapX;
	private float tapY;
	/**
	 * Only wrong taps advance it. It runs 1, 2, 3 and is then reset to 0 inside handleAnswerTap.
	 */
	private int tapCounter = 0;

	private org.andengine.c.b.a.c firstTapSplashSprite;
	private org.andengine.c.b.a.c secondTapSplashSprite;
	private org.andengine.c.b.a.c thirdTapSplashSprite;
	private org.andengine.c.b.a.c fourthTapSplashSprite;

	org.andengine.opengl.c.c.c backRegion,
			questionboardRegion, leftGreyRegion, rightGreyRegion,
			bottomLeftGreyRegion, bottomRightGreyRegion,
			boardLeftRegion, boardRightRegion, exclamationRegion, plusRegion,
			boardLeftBottomRegion, boardRightBottomRegion;
	org.andengine.opengl.c.a.a.a_2 backTexture,
			questionboardTexture, leftBoardTexture,
			rightBoardTexture, exclamationTexture, plusTexture,
			leftBoardTexture2, rightBoardTexture2, leftGreyBoardTexture,
			rightGreyBoardTexture, leftGreyBoardTexture2,
			rightGreyBoardTexture2;

	org.andengine.c.f.a_2 backSprite,
			questionboardSprite, leftBoardSprite, rightBoardSprite,
			bottomLeftBoardSprite, bottomRightBoardSprite,
			leftGreyBoardSprite, rightGreyBoardSprite, bottomLeftGreyBoardSprite,
			bottomRightGreyBoardSprite, star1ButtonSprite,
			star2ButtonSprite, star3ButtonSprite, newCogSprite, notifySprite;

	// Levels
	int operation = 1; // 1 for Addition, 2 for Subtraction
	/**
	 * Intent extra "Stage". It is also the SharedPreferences file name under which this stage's
	 * points, stars, time bonus and time are saved and read back.
	 */
	String stageName = "";

	/**
	 * Counts wrong taps over the whole stage and is never reset per question; the fourth one calls
	 * gameOverSequence instead of greying a board.
	 */
	int wrongAnswerCount = 0;
	/**
	 * Set by incrementRound once roundNumber reaches 10 and read by scheduleStageEnd.
	 */
	boolean stageFinished = false;
	/**
	 * Written by updateChoiceState on every touch-down, before handleAnswerTap and onCorrectAnswer
	 * read it in the same handler.
	 */
	boolean answerCorrect = false;

	// Tap splash particle parameters
	float tapSplashSize = 25.0F;
	/**
	 * These values are passed to each splash system's constructor; tapScaleMid also serves as the
	 * delay before a splash's callback calls b(false) on it.
	 */
	float tapSplashHalfSize = 50.0F;
	int tapSplashDuration = 175;
	float tapScaleStart = 1.0F, tapScaleMid = 0.75F, tapScaleEnd = 0.5F;

	/**
	 * Counts lost stars, from wrong taps and from the timer's late penalties alike.
	 * onWrongAnswerTapped drops a star at counts 1 to 3, and saveStageProgress turns it into 3
	 * minus the count, floored at 0.
	 */
	int wrongTapCount = 0;

	// Scale effects
	k scaleUpModifier = new k(0.4F, 1.0F, 1.15F,
			org.andengine.d.h.a.b.a());

	/**
	 * Shared instances reused for every score pulse; animateScoreCounter calls c() on both before
	 * attaching them again.
	 */
	k scaleDownModifier = new k(0.4F, 1.15F, 1.0F,
			org.andengine.d.h.a.b.a());

	// game play
	int pointsPerAnswer;
	/**
	 * Stage score built by onCorrectAnswer and copied into stagePoint and savedStagePoints after
	 * every correct answer.
	 */
	int totalScore;
	/**
	 * Grows by 10 for each correct answer that follows a correct one and is added on top of
	 * pointsPerAnswer; the first correct answer after a wrong one sets it back to 0.
	 */
	int streakBonus;
	/**
	 * wasCorrectLastTurn and streakReady are both set by a correct answer that starts a streak and
	 * both cleared by clearAnswerFlags; onCorrectAnswer adds the streak bonus only when both are
	 * true.
	 */
	boolean wasCorrectLastTurn = false;
	boolean streakReady = true;
	/**
	 * Starts at 1000, or 2000 when setStageLimits sees purchased, and is lowered step by step by
	 * the timer. It is saved with the stage and added to the main points.
	 */
	int timeBonus = 1000;
	/**
	 * Each adds 100 ticks, which is 10.0 on the timer label, to every timer threshold; difficulty
	 * 3 sets the first and difficulty 4 sets both.
	 */
	int bonusOffset1 = 0;
	int bonusOffset2 = 0;
	/**
	 * Starts at 1 for the question shown by the intro callback and is raised by incrementRound
	 * before each later question.
	 */
	int roundNumber = 1;
	/**
	 * Counts timer ticks, not seconds: each tick adds 1 and the label shows elapsedTime / 10.
	 * Whole numbers stay exact in a float at these sizes, so the == threshold tests in the timer
	 * can match.
	 */
	float elapsedTime;

	/**
	 * Read from the "SoundStatus" preferences; every play method checks it before playing.
	 */
	boolean soundEnabled;

	int sfxIndex = 0;

	/**
	 * Set by gameOverSequence. The last callback of scheduleStageEnd checks it so touches are not
	 * brought back after a loss.
	 */
	boolean gameOver = false;

	/**
	 * Set by the first back press and by the results callback at 2.2; once true, the next back
	 * press leaves the stage.
	 */
	boolean exitWarningShown = false;

	/**
	 * Read from the "Purchase" preferences. It doubles the starting time bonus and moves the timer
	 * to its later, higher bonus schedule.
	 */
	boolean purchased = false;

	/**
	 * Set only by the ad event listener on AD_UNIT_READY; showInterstitialOrExit shows an ad only
	 * when it is true.
	 */
	boolean adReady = false;

	/**
	 * Built in setupAdListeners and given to MobileCore.showInterstitial; its confirmation leaves
	 * the stage the same way as the no-ad path.
	 */
	CallbackResponse adCallback;

	// ///////////////////////////////////////////
	// Questions
	// ///////////////////////////////////////////

	int choiceVariant = 0;

	// ///////////////////////////////////////////
	// Labels
	// ///////////////////////////////////////////

	org.andengine.opengl.a.a_2 largeFont, font140, font105, font60,
			font90, font55, font45, font49, labelFont, font102, font60Alt,
			failFont;

	org.andengine.opengl.c.a_2 largeFontTexture, font140Texture, font105Texture,
			font60Texture, font90Texture, font55Texture,
			font45Texture, font49Texture, labelFontTexture, font102Texture,
			font60AltTexture, failFontTexture;

	org.andengine.c.c.a_2 overlayRect, fadeRect, scorePanelRect, timePanelRect,
			flawlessPanelRect;

	/**
	 * Only the field matching difficulty is created, and currentQuestionText points at it for
	 * every later update.
	 */
	b_2 currentQuestionText, questionText2, questionText3, questionText4,
			questionText5;

	/**
	 * Answer labels for top-left, top-right, bottom-left and bottom-right, matching selectedChoice
	 * values 1 to 4.
	 */
	b_2 choiceText1, choiceText2, choiceText3, bottomRightText;

	b_2 timerText, totalPointsText, roundCounterText;

	/**
	 * Results and game-over labels. They are created away from the visible area and moved in by
	 * the results and fail animations.
	 */
	b_2 failText, totalPointLabel, totalPointValue, timePointLabel,
			timePointValue, flawlessLabel, stagePointLabel, stagePointValue,
			unlockedText;

	// question components
	int correctSlot;
	/**
	 * Operands of the current question. subtrahendValue2 is used from difficulty 3 on and
	 * subtrahendValue3 only at difficulty 4.
	 */
	int minuendValue;
	int subtrahendValue;
	int subtrahendValue2;
	int subtrahendValue3;
	/**
	 * Always 0 or more for the generated questions: stages 1 to 3 keep the subtrahend at or below
	 * the minuend, and stages 4 and 5 retry until the result is not negative.
	 */
	int answerValue;
	/**
	 * The three distractors, derived from answerValue by generateChoices.
	 */
	int choiceValue1;
	int choiceValue2;
	int choiceValue3;
	/**
	 * Equals correctSlot after assignChoiceLabels and is compared with selectedChoice to judge a
	 * tap.
	 */
	int correctChoiceIndex;

	// Choice labels
	String choiceLabel1;
	/**
	 * choiceLabel1 always holds the correct answer and choiceLabel2 to 4 hold the distractors;
	 * assignChoiceLabels decides which on-screen label gets each.
	 */
	String choiceLabel2;
	String choiceLabel3;
	String choiceLabel4;

	/**
	 * Set in saveStageProgress from wrongTapCount and saved as "CurrentStar".
	 */
	int starCount;

	// /////////////////////////////////////
	// Touch properties
	// /////////////////////////////////////

	org.andengine.c.c.a_2 topLeftChoiceRect,
			topRightChoiceRect, bottomLeftChoiceRect, bottomRightChoiceRect;

	// identify touched area
	int selectedChoice;

	// /////////////////////////////////////////
	// Timer properties
	// /////////////////////////////////////////

	org.andengine.b.b.c.b timerHandler;

	/**
	 * Overwritten by each delayed callback that is scheduled, so it refers only to the most recent
	 * one.
	 */
	org.andengine.b.b.c.b currentHandler;

	/**
	 * Built fresh by createTimerHandler on every startTimer call and passed to scene.b by
	 * finishStage and gameOverSequence.
	 */
	org.andengine.b.b.c.b timeHandler;

	/**
	 * Kept so that the remove and restore methods can pass the very instance each star was given.
	 */
	f firstWobbleModifier, secondWobbleModifier, thirdWobbleModifier;

	// Stage and main points
	int stagePoint;
	/**
	 * Elapsed seconds read back from the timer label in updateStagePoints and saved as
	 * "CurrentTime".
	 */
	float currentTime;
	/**
	 * After loadMainPoints it is the stored total minus this stage's earlier points and time
	 * bonus. updateStagePoints adds the new stage points, and saveMainPoints stores that sum plus
	 * timeBonus.
	 */
	int savedTotalPoints;
	int savedStagePoints;
	/**
	 * Set from the stored total at load, then replaced at 3.3 on the results screen by timeBonus
	 * plus stage points, which animateStageCount counts up.
	 */
	int previousTotalPoints;
	int savedTimeBonus;
	int savedMainPoints;

	// Result count-up state
	float totalCountTimer;
	/**
	 * Timers and progress for the three count-up modifiers; each timer is reset when its count
	 * starts, and each progress value is reset by its modifier's final step.
	 */
	float timePointTimer;
	float stagePointTimer;
	float totalCountProgress;
	float timeProgress;
	float stageProgress;
	float displayedTotal;
	/**
	 * Created once in initColors and registered with the scene only while a count-up runs.
	 */
	d totalCountModifier;
	d timeCountModifier;
	d stageCountModifier;
	/**
	 * Start value for the total count-up. showTotalPoints sets it to the total before this stage,
	 * and the total modifier moves it to the displayed figure when it finishes.
	 */
	int totalPointsBase;
	int stagePointsGained;
	int timePointsGained;
	int stagePointsTotal;
	/**
	 * totalPointsBase plus the points gained this stage; every cog and operation threshold is
	 * compared with this value.
	 */
	int grandTotal;
	String timePointText;
	String stagePointText;

	// Cog unlock states
	boolean cogs1Unlocked;
	/**
	 * Loaded from the "Cogs" preferences in loadCogUnlocks; checkCogUnlocks unlocks only cogs
	 * whose flag is still false.
	 */
	boolean cogs2Unlocked;
	boolean cogs3Unlocked;
	boolean cogs4Unlocked;
	boolean cogs5Unlocked;
	boolean cogs6Unlocked;
	boolean cogs7Unlocked;
	boolean cogs8Unlocked;
	boolean cogs9Unlocked;
	boolean cogs10Unlocked;
	boolean cogs11Unlocked;
	boolean cogs12Unlocked;
	boolean cogs13Unlocked;
	boolean cogs14Unlocked;
	boolean cogs15Unlocked;
	boolean cogs16Unlocked;
	boolean cogs17Unlocked;
	boolean cogs18Unlocked;
	boolean cogs19Unlocked;
	boolean cogs20Unlocked;
	boolean cogs21Unlocked;
	boolean cogs22Unlocked;
	boolean cogs23Unlocked;
	boolean cogs24Unlocked;
	boolean cogs25Unlocked;

	/**
	 * Set by showCogUnlockAnimation. It sends the exit to the cogs screen and is the only way
	 * checkOperationUnlocks gets run.
	 */
	boolean cogUnlockedThisStage = false;

	/**
	 * Loaded from the "Operations" preferences; checkOperationUnlocks skips any tier whose flag is
	 * already true.
	 */
	boolean subtractUnlocked;
	boolean multiplyUnlocked;
	boolean divideUnlocked;
	boolean mix1Unlocked;
	boolean mix2Unlocked;
	boolean mix3Unlocked;

	// //////////////////////////////////////////////
	// SFX
	// //////////////////////////////////////////////

	private org.andengine.a.b.a_2 winSound;
	/**
	 * The org.andengine.a.b fields are loaded from mfx/ and played through playMusic, while the
	 * org.andengine.a.c fields come from sfx/ and are called directly.
	 */
	private org.andengine.a.b.a_2 failSound;
	private org.andengine.a.c.a_2 correctSfx;
	private org.andengine.a.c.a_2 wrongSfxA;
	private org.andengine.a.c.a_2 wrongSfxB;
	private org.andengine.a.c.a_2 finalCountShortSfx;
	private org.andengine.a.c.a_2 finalCountLongSfx;
	private org.andengine.a.c.a_2 gongSfx;

	// ///////////////////////////////////////////
	// Engine and resource loading
	// ///////////////////////////////////////////
	@Override
	public org.andengine.b.c.b a() {
		// The camera spans 0,0 to 720x1280 and the options use PORTRAIT_FIXED, so all layout
		// coordinates in this class refer to that portrait space.
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0,
				cameraWidth, cameraHeight);
		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true,
				org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.b(), camera);
		engineOptions.d().b(true).a(true);
		return engineOptions;
	}

	@Override
	protected void b() {
		// gfx/ is passed before any texture is created in loadTextures.
		org.andengine.opengl.c.a.a.b.a("gfx/");

		// This must run before loadTextures and loadFonts, because the question font and the
		// answer font size are chosen from the difficulty and operation read here.
		readIntentExtras();

		loadTextures();

		loadFonts();

		loadSounds();
		
		// MobileCore.init is posted to the UI thread rather than run in line here.
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				initMobileCore();
			}});
	}
	
	

	@Override
	protected e c() {
		dx.a(new org.andengine.c.h.c());

		// The order below matters: initColors writes text and colours into labels and sprites, so
		// createSprites and createTextLabels must have run first.
		scene = new e();

		// ///////////////////////////////////////////
		// Creating Sprites
		// ///////////////////////////////////////////
		createSprites();

		// ///////////////////////////////////////////
		// Creating Text Labels
		// ///////////////////////////////////////////

		createTextLabels();

		// ///////////////////////////////////////////
		// Initializations
		// ///////////////////////////////////////////
		initColors();

		// createChoiceButtons registers all four touch areas, and disableChoiceTouches removes
		// them again, so no tap counts until the intro callback calls enableChoiceTouches.
		createChoiceButtons();

		scheduleIntroSequence();

		disableChoiceTouches();
		
		// Uses savedTotalPoints as computed by loadMainPoints during b(), so that stage of loading
		// must already have run.
		showTotalPoints();
		loadCogUnlocks();
		loadOperationUnlocks();
		// The unlock message is picked from savedMainPoints, the total stored before this stage
		// was played.
		showUnlockedOperationLabel();
		
		// The ad listener and the exit callback are set on the UI thread, like the MobileCore.init
		// call in b().
		runOnUiThread(new Runnable(){

			@Override
			public void run() {
				setupAdListeners();
			}});

		return scene;
	}

	// ///////////////////////////////////////////
	// Initializations
	// ///////////////////////////////////////////

	private void readIntentExtras() {
		// Operation decides the answer layout and fonts and which operations screen the stage
		// returns to; the questions themselves always use subtraction.
		difficulty = getIntent().getExtras().getInt("Diff");
		operation = getIntent().getExtras().getInt("Operation");

		stageName = getIntent().getExtras().getString("Stage");

		readSoundSetting();
		
		// Reads both the stage's stored result and the main total, so savedTotalPoints is ready
		// before c() calls showTotalPoints.
		loadSavedProgress();
		// purchased must be known before setStageLimits, run from initColors in c(), reads it to
		// double timeBonus.
		loadPurchaseStatus();
	}

	private void initColors() {
		greenColor = new org.andengine.d.d.a((float) 0.584,
				(float) 0.933, (float) 0.082, 1f);
		yellowColor = new org.andengine.d.d.a((float) 0.839,
				(float) 0.965, (float) 0.165, 1f);
		lightYellowColor = new org.andengine.d.d.a((float) 0.945,
				(float) 0.949, (float) 0.243, 1f);
		orangeColor = new org.andengine.d.d.a((float) 0.949,
				(float) 0.741, (float) 0.243, 1f);
		redColor = new org.andengine.d.d.a((float) 0.541,
				(float) 0.027, (float) 0.027, 1f);
		creamColor = new org.andengine.d.d.a((float) 0.878,
				(float) 0.859, (float) 0.82, 1f);
		brownColor = new org.andengine.d.d.a((float) 0.208,
				(float) 0.145, (float) 0.055, 1f);
		greyColor = new org.andengine.d.d.a((float) 0.451,
				(float) 0.451, (float) 0.451, 1f);

		// //////////////////////////////////////////////
		// Game labels entry
		// /////////////////////////////////////////

		setStageLimits();

		// Labels stay empty until the intro callback's generateQuestion fills them; the sample
		// strings given when the labels were built are replaced here.
		choiceText1.a("");
		choiceText2.a("");
		choiceText3.a("");
		bottomRightText.a("");
		totalPointsText.a("");
		roundCounterText.a("");
		timerText.a("");
		currentQuestionText.a("");
		
		unlockedText.a(orangeColor);

		// ////////////////////////////////////////////////////
		// Green timer tint when entering stage 1st question
		// ///////////////////////////////////////////////////

		star1ButtonSprite.a(false);
		// The stars stay switched off until showStarButtonsAndRound turns them on in the intro
		// callback.
		star2ButtonSprite.a(false);
		star3ButtonSprite.a(false);

		// The timer label starts green; createTimerHandler changes its colour as the bonus
		// thresholds pass.
		timerText.a(greenColor);
		currentQuestionText.a(creamColor);
		roundCounterText.a(creamColor);

		// ///////////////////////////////////////
		// Count-up handlers for the results screen
		// ///////////////////////////////////////
		
		createTotalCountModifier();
		// The three count-up modifiers are built once here; the results screen only registers and
		// later removes them.
		createTimeCountModifier();
		createStageCountModifier();
	}

	/**
	 * Called only from the intro callback. It turns on the three stars, gives each its own wobble,
	 * and shows 1/10 to match roundNumber's start value of 1.
	 */
	private void showStarButtonsAndRound() {
		star1ButtonSprite.a(true);
		star2ButtonSprite.a(true);
		star3ButtonSprite.a(true);

		// Each wobble path is built around the star's position when it is called, so the stars
		// must still be where createSprites put them.
		addFirstWobble(star1ButtonSprite);
		addSecondWobble(star2ButtonSprite);
		addThirdWobble(star3ButtonSprite);

		roundCounterText.a("1/10");
	}

	/**
	 * Each image gets its own texture sized to its place in the layout: 720x1280 background,
	 * 720x640 question board for the top half, 360x320 per answer quadrant, 90x90 stars, 680x347
	 * banners and 36x36 splash images. Every region is cut from 0,0 of its texture.
	 */
	private void loadTextures() {
		// /////////////////////////////////////////////////
		// Choice sprites texture
		// /////////////////////////////////////////////////

		backTexture = new org.andengine.opengl.c.a.a.a_2(m(),
				720, 1280, org.andengine.opengl.c.f.b);

		// The region is taken from position 0,0 of the texture it is loaded into.
		backRegion = org.andengine.opengl.c.a.a.b.a(backTexture, this, "back.png", 0, 0);

		backTexture.f();

		questionboardTexture = new org.andengine.opengl.c.a.a.a_2(
				m(), 720, 640, org.andengine.opengl.c.f.b);

		questionboardRegion = org.andengine.opengl.c.a.a.b.a(questionboardTexture, this,
				"questionboard.png", 0, 0);

		questionboardTexture.f();

		leftBoardTexture = new org.andengine.opengl.c.a.a.a_2(
				m(), 360, 320, org.andengine.opengl.c.f.b);

		boardLeftRegion = org.andengine.opengl.c.a.a.b.a(leftBoardTexture, this,
				"choiceboardLeft.png", 0, 0);

		leftBoardTexture.f();
		
		leftGreyBoardTexture = new org.andengine.opengl.c.a.a.a_2(
				m(), 360, 320, org.andengine.opengl.c.f.b);

		leftGreyRegion = org.andengine.opengl.c.a.a.b.a(leftGreyBoardTexture, this,
				"choiceboardLeftGrey.png", 0, 0);

		leftGreyBoardTexture.f();

		rightBoardTexture = new org.andengine.opengl.c.a.a.a_2(
				m(), 360, 320, org.andengine.opengl.c.f.b);

		boardRightRegion = org.andengine.opengl.c.a.a.b.a(rightBoardTexture, this,
				"choiceboardRight.png", 0, 0);

		rightBoardTexture.f();
		
		rightGreyBoardTexture = new org.andengine.opengl.c.a.a.a_2(
				m(), 360, 320, org.andengine.opengl.c.f.b);

		rightGreyRegion = org.andengine.opengl.c.a.a.b.a(rightGreyBoardTexture, this,
				"choiceboardRightGrey.png", 0, 0);

		rightGreyBoardTexture.f();
		
		// The bottom-row boards load the same png files as the top row but get separate textures
		// and regions.
		leftBoardTexture2 = new org.andengine.opengl.c.a.a.a_2(
				m(), 360, 320, org.andengine.opengl.c.f.b);

		boardLeftBottomRegion = org.andengine.opengl.c.a.a.b.a(leftBoardTexture2, this,
				"choiceboardLeft.png", 0, 0);
			
		leftBoardTexture2.f();
		
		leftGreyBoardTexture2 = new org.andengine.opengl.c.a.a.a_2(
				m(), 360, 320, org.andengine.opengl.c.f.b);

		bottomLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(leftGreyBoardTexture2, this,
				"choiceboardLeftGrey.png", 0, 0);
			
		leftGreyBoardTexture2.f();

		rightBoardTexture2 = new org.andengine.opengl.c.a.a.a_2(
				m(), 360, 320, org.andengine.opengl.c.f.b);

		boardRightBottomRegion = org.andengine.opengl.c.a.a.b.a(rightBoardTexture2, this,
				"choiceboardRight.png", 0, 0);
		
		rightBoardTexture2.f();
		
		rightGreyBoardTexture2 = new org.andengine.opengl.c.a.a.a_2(
				m(), 360, 320, org.andengine.opengl.c.f.b);

		bottomRightGreyRegion = org.andengine.opengl.c.a.a.b.a(rightGreyBoardTexture2, this,
				"choiceboardRightGrey.png", 0, 0);
		
		rightGreyBoardTexture2.f();
				
		
		// All three stars load chalkstar.png into separate 90x90 textures.
		starTexture1 = new org.andengine.opengl.c.a.a.a_2(
				m(), 90, 90, org.andengine.opengl.c.f.b);

		starRegion1 = org.andengine.opengl.c.a.a.b.a(starTexture1, this,
				"chalkstar.png", 0, 0);

		starTexture1.f();

		starTexture2 = new org.andengine.opengl.c.a.a.a_2(
				m(), 90, 90, org.andengine.opengl.c.f.b);

		starRegion2 = org.andengine.opengl.c.a.a.b.a(starTexture2, this,
				"chalkstar.png", 0, 0);

		starTexture2.f();

		starTexture3 = new org.andengine.opengl.c.a.a.a_2(
				m(), 90, 90, org.andengine.opengl.c.f.b);

		starRegion3 = org.andengine.opengl.c.a.a.b.a(starTexture3, this,
				"chalkstar.png", 0, 0);

		starTexture3.f();
		
		// The cog and notify banners share one size; both are moved in and out by the unlock
		// animations.
		newCogTexture = new org.andengine.opengl.c.a.a.a_2(
				m(), 680, 347, org.andengine.opengl.c.f.b);

		newCogRegion = org.andengine.opengl.c.a.a.b.a(newCogTexture, this,
				"newcog.png", 0, 0);

		newCogTexture.f();
		
		notifyTexture = new org.andengine.opengl.c.a.a.a_2(
				m(), 680, 347, org.andengine.opengl.c.f.b);

		notifyRegion = org.andengine.opengl.c.a.a.b.a(notifyTexture, this,
				"notify.png", 0, 0);

		notifyTexture.f();
		
		exclamationTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationTexture, this,
				"exclamation.png", 0, 0);

		exclamationTexture.f();
		
		plusTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		
		plusRegion = org.andengine.opengl.c.a.a.b.a(plusTexture, this,
				"plus.png", 0, 0);

		plusTexture.f();
	}

	/**
	 * Adds the background, the question board and eight board sprites, a normal and a grey one per
	 * quadrant at the same position, then three stars at y 50. The grey twins are given a(false)
	 * until a wrong pick. Banners, the fade rectangle and the result panels are built here but
	 * added to the scene later.
	 */
	private void createSprites() {
		// //////////////////////////////////////////
		// Creating sprites
		// //////////////////////////////////////////
	
		backSprite = new org.andengine.c.f.a_2(0, 0,
				backRegion, l());

		scene.b((org.andengine.c.b_2) backSprite);
		
		questionboardSprite = new org.andengine.c.f.a_2(0, 0,
				questionboardRegion, l());

		scene.b((org.andengine.c.b_2) questionboardSprite);
		
		// The quadrants are left at x 0 and right at x 360, with the top row at y 640 and the
		// bottom row at y 960, matching the touch rectangles in createChoiceButtons.
		leftBoardSprite = new org.andengine.c.f.a_2(0,
				640, boardLeftRegion, l());

		scene.b((org.andengine.c.b_2) leftBoardSprite);
		
		leftGreyBoardSprite = new org.andengine.c.f.a_2(0,
				640, leftGreyRegion, l());

		scene.b((org.andengine.c.b_2) leftGreyBoardSprite);
		leftGreyBoardSprite.a(false);

		rightBoardSprite = new org.andengine.c.f.a_2(360,
				640, boardRightRegion, l());
		
		scene.b((org.andengine.c.b_2) rightBoardSprite);
		
		
		rightGreyBoardSprite = new org.andengine.c.f.a_2(360,
				640, rightGreyRegion, l());
		
		scene.b((org.andengine.c.b_2) rightGreyBoardSprite);
		rightGreyBoardSprite.a(false);
		
		
		bottomLeftBoardSprite = new org.andengine.c.f.a_2(0,
				960, boardLeftBottomRegion, l());

		scene.b((org.andengine.c.b_2) bottomLeftBoardSprite);
		
		bottomLeftGreyBoardSprite = new org.andengine.c.f.a_2(0,
				960, bottomLeftGreyRegion, l());
		
		scene.b((org.andengine.c.b_2) bottomLeftGreyBoardSprite);
		bottomLeftGreyBoardSprite.a(false);
		
		bottomRightBoardSprite = new org.andengine.c.f.a_2(360,
				960, boardRightBottomRegion, l());

		scene.b((org.andengine.c.b_2) bottomRightBoardSprite);

		bottomRightGreyBoardSprite = new org.andengine.c.f.a_2(360,
				960, bottomRightGreyRegion, l());

		scene.b((org.andengine.c.b_2) bottomRightGreyBoardSprite);
		bottomRightGreyBoardSprite.a(false);
		
		star1ButtonSprite = new org.andengine.c.f.a_2(40,
				50, starRegion1, l());

		scene.b((org.andengine.c.b_2) star1ButtonSprite);

		star2ButtonSprite = new org.andengine.c.f.a_2(125,
				50, starRegion2, l());

		scene.b((org.andengine.c.b_2) star2ButtonSprite);

		star3ButtonSprite = new org.andengine.c.f.a_2(210,
				50, starRegion3, l());

		scene.b((org.andengine.c.b_2) star3ButtonSprite);
		
		// Both banners start at y -500, above the camera; showStageResults adds them to the scene
		// and the unlock animations move them to 500 and then 1500.
		newCogSprite = new org.andengine.c.f.a_2(20,
				-500, newCogRegion, l());
		
		notifySprite = new org.andengine.c.f.a_2(20,
				-500, notifyRegion, l());
		
		/////////////////////////////////////////////////////////////////

		overlayRect = new org.andengine.c.c.a_2(0, 0, cameraWidth,
				cameraHeight, l());

		overlayRect.a(0, 0, 0);

		overlayRect.f(0.7f);

		// This becomes a touch area only through enableSkipTouch on the results screen and in
		// scheduleGameOverAnimation after a loss; in either state a touch-down leaves the stage
		// through showInterstitialOrExit.
		fadeRect = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight,
				l()) {

			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: // touch down

					if (!gameOver) {
						
						showInterstitialOrExit();
						
					} else {
						
						showInterstitialOrExit();
						
					}

					break;
				default:
					break;
				}

				// Returns true for every action, not only for touch-down.
				return true;
			}
		};

		fadeRect.a(0, 0, 0);

		fadeRect.f(0f);

		// The score panel starts at y 100. The time and flawless panels start at 1500 and 1900,
		// below the 1280 camera, and showTimePointLabel and showStagePointLabel bring them to 500
		// and 900.
		scorePanelRect = new org.andengine.c.c.a_2(25, 100, 670,
				350, l());

		scorePanelRect.a(0, 0, 0);

		scorePanelRect.f(0f);

		timePanelRect = new org.andengine.c.c.a_2(25, 1500, 670,
				350, l());

		timePanelRect.a(0, 0, 0);

		timePanelRect.f(0f);

		flawlessPanelRect = new org.andengine.c.c.a_2(25, 1900,
				670, 350, l());

		flawlessPanelRect.a(0, 0, 0);

		flawlessPanelRect.f(0f);
	}

	/**
	 * Creates exactly one question label, chosen by difficulty, and moves it lower as the font
	 * shrinks: y 190 with the 170 font at difficulty 0 or 1, down to y 270 with the 60 font at
	 * difficulty 4. A difficulty outside 0 to 4 leaves currentQuestionText null.
	 */
	private void createTextLabels() {
		// /////////////////////////////////////////
		// Creating text labels
		// /////////////////////////////////////////


		if (difficulty == 0 || difficulty == 1) {

			questionText2 = new b_2(360, 190,
					largeFont, "4 + 3",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

			currentQuestionText = questionText2;
			
			scene.b((org.andengine.c.b_2) currentQuestionText);

		}

		else if (difficulty == 2) {

			questionText3 = new b_2(360, 230, font140,
					"11 + 17",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

			currentQuestionText = questionText3;
			
			scene.b((org.andengine.c.b_2) currentQuestionText);

		} else if (difficulty == 3) {

			questionText4 = new b_2(360, 260, font105,
					"33 + 97 + 23",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

			currentQuestionText = questionText4;
			
			scene.b((org.andengine.c.b_2) currentQuestionText);

		} else if (difficulty == 4) {

			
				questionText5 = new b_2(360, 270, font60,
						"99 + 37 + 23 + 99",
						new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

			currentQuestionText = questionText5;
			
			scene.b((org.andengine.c.b_2) currentQuestionText);

		}

		// Answer labels are left-aligned at x 90 and 400 inside boards that start at x 0 and 360.
		// Operation 2 at difficulty 4 shifts them to 125 and 435, and operation 4 sits 15 lower
		// than the default rows.
		if (operation == 4) {

			choiceText1 = new b_2(90, 735, font90,
					"9239",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceText1);

			choiceText2 = new b_2(400, 735, font90,
					"9239",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceText2);

			choiceText3 = new b_2(90, 1055, font90,
					" C ",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceText3);

			bottomRightText = new b_2(400, 1055, font90,
					"999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightText);

		} else if (operation == 2 && difficulty == 4) {

			choiceText1 = new b_2(125, 745, font90,
					"9239",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceText1);

			choiceText2 = new b_2(435, 745, font90,
					"9239",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceText2);

			choiceText3 = new b_2(125, 1065, font90,
					"9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceText3);

			bottomRightText = new b_2(435, 1065, font90,
					"9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightText);

		} else {

			choiceText1 = new b_2(90, 720, font90,
					"999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceText1);

			choiceText2 = new b_2(400, 720, font90,
					"999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceText2);

			choiceText3 = new b_2(90, 1040, font90,
					"999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceText3);

			bottomRightText = new b_2(400, 1040, font90,
					"999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) bottomRightText);

		}

		// The timer, total points and round labels are right-aligned so their right edge stays
		// fixed as the digits change.
		timerText = new b_2(680, 520, font55,
				"9999.0",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		scene.b((org.andengine.c.b_2) timerText);

		totalPointsText = new b_2(680, 70, font49,
				"999999",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		scene.b((org.andengine.c.b_2) totalPointsText);

		roundCounterText = new b_2(170, 530, font45,
				"10/10",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		scene.b((org.andengine.c.b_2) roundCounterText);

		// These labels are built but not added here; their y values, such as -400 or 1780, keep
		// them outside the camera until the results or fail animations move them in.
		failText = new b_2(120, -400, failFont,
				"FAIL",
				new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		unlockedText = new b_2(75, -375, font60Alt,
				"unlocked unlocked unlocked",
				new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		
		totalPointLabel = new b_2(680, -680, labelFont,
				"Total point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		totalPointValue = new b_2(360, 200, font102,
				"1.000.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

		timePointLabel = new b_2(680, 1780, labelFont,
				"Time point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		timePointValue = new b_2(360, 600, font102,
				"10.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

		flawlessLabel = new b_2(680, 1780, labelFont,
				"Flawless",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		stagePointLabel = new b_2(680, 2180, labelFont,
				"Stage point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		stagePointValue = new b_2(360, 1000, font102,
				"10.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	}

	/**
	 * Every font comes from chalk.ttf. The question font shrinks as the expression grows: 170 at
	 * difficulty 0 or 1, 140 at 2, 105 for the three-operand questions at 3, and 60 for four
	 * operands at 4. The answer and fixed-label fonts follow.
	 */
	private void loadFonts() {
		// OPEN FONT
		// ////////////////////////////////////////////////////////////

		org.andengine.opengl.a.b.a("gfx/");

		// //////////////////////

		// Question text

		// //////////////////////

		if (difficulty == 0 || difficulty == 1) {

			largeFontTexture = new org.andengine.opengl.c.a.a.a_2(
					m(), 720, 512, org.andengine.opengl.c.f.b);

			largeFont = org.andengine.opengl.a.b.a(n(), largeFontTexture,
					getAssets(), "chalk.ttf", 170f, true, -1);

			largeFont.d();

		}
		else if (difficulty == 2) {

			font140Texture = new org.andengine.opengl.c.a.a.a_2(
					m(), 720, 512, org.andengine.opengl.c.f.b);

			font140 = org.andengine.opengl.a.b.a(n(), font140Texture,
					getAssets(), "chalk.ttf", 140f, true, -1);

			font140.d();

		} 
		else if (difficulty == 3) {

			font105Texture = new org.andengine.opengl.c.a.a.a_2(
					m(), 720, 512, org.andengine.opengl.c.f.b);

			font105 = org.andengine.opengl.a.b.a(n(), font105Texture,
					getAssets(), "chalk.ttf", 105f, true, -1);

			font105.d();

		} 
		else if (difficulty == 4 && operation == 2) {

			font60Texture = new org.andengine.opengl.c.a.a.a_2(
					m(), 720, 512, org.andengine.opengl.c.f.b);

			font60 = org.andengine.opengl.a.b.a(n(), font60Texture,
					getAssets(), "chalk.ttf", 60f, true, -1);

			font60.d();

		} 
		else if (difficulty == 4) {

			font60Texture = new org.andengine.opengl.c.a.a.a_2(
					m(), 720, 512, org.andengine.opengl.c.f.b);

			font60 = org.andengine.opengl.a.b.a(n(), font60Texture,
					getAssets(), "chalk.ttf", 60f, true, -1);

			font60.d();

		}


		// //////////////////////

		// Choice text

		// //////////////////////

		if (operation == 4) {

			font90Texture = new org.andengine.opengl.c.a.a.a_2(
					m(), 1024, 720, org.andengine.opengl.c.f.b);

			font90 = org.andengine.opengl.a.b.a(n(), font90Texture,
					getAssets(), "chalk.ttf", 90f, true, -1);

			font90.d();

		} else if (operation == 2 && difficulty == 4) {

			font90Texture = new org.andengine.opengl.c.a.a.a_2(
					m(), 1024, 720, org.andengine.opengl.c.f.b);

			font90 = org.andengine.opengl.a.b.a(n(), font90Texture,
					getAssets(), "chalk.ttf", 80f, true, -1);

			font90.d();

		} else {

			font90Texture = new org.andengine.opengl.c.a.a.a_2(
					m(), 1024, 720, org.andengine.opengl.c.f.b);

			font90 = org.andengine.opengl.a.b.a(n(), font90Texture,
					getAssets(), "chalk.ttf", 120f, true, -1);

			font90.d();

		}

		// //////////////////////

		// Counter timer

		// //////////////////////

		font55Texture = new org.andengine.opengl.c.a.a.a_2(
				m(), 512, 512, org.andengine.opengl.c.f.b);

		// The timer, round counter and total score fonts are loaded whatever the difficulty and
		// operation.
		font55 = org.andengine.opengl.a.b.a(n(), font55Texture,
				getAssets(), "chalk.ttf", 55f, true, -1);

		font55.d();

		// //////////////////////

		// Round counter

		// //////////////////////

		font45Texture = new org.andengine.opengl.c.a.a.a_2(
				m(), 512, 512, org.andengine.opengl.c.f.b);

		font45 = org.andengine.opengl.a.b.a(n(), font45Texture,
				getAssets(), "chalk.ttf", 45f, true, -1);

		font45.d();

		// //////////////////////

		// Score points counter

		// //////////////////////

		font49Texture = new org.andengine.opengl.c.a.a.a_2(
				m(), 512, 512, org.andengine.opengl.c.f.b);

		font49 = org.andengine.opengl.a.b.a(n(), font49Texture,
				getAssets(), "chalk.ttf", 49f, true, -1);

		font49.d();

		// //////////////////////

		// Results labels

		// //////////////////////

		labelFontTexture = new org.andengine.opengl.c.a.a.a_2(
				m(), 512, 512, org.andengine.opengl.c.f.b);

		// labelFont has the same size as font49 but its own texture; it is used only by the
		// results labels.
		labelFont = org.andengine.opengl.a.b.a(n(), labelFontTexture,
				getAssets(), "chalk.ttf", 49f, true, -1);

		labelFont.d();

		// //////////////////////

		// Results Points

		// //////////////////////
		
		font102Texture = new org.andengine.opengl.c.a.a.a_2(
				m(), 720, 512, org.andengine.opengl.c.f.b);

		font102 = org.andengine.opengl.a.b.a(n(), font102Texture,
				getAssets(), "chalk.ttf", 102f, true, -1);

		font102.d();
		
		
		// //////////////////////

		// Unlocked Text

		// //////////////////////
		
		font60AltTexture = new org.andengine.opengl.c.a.a.a_2(
				m(), 720, 512, org.andengine.opengl.c.f.b);

		font60Alt = org.andengine.opengl.a.b.a(n(), font60AltTexture,
				getAssets(), "chalk.ttf", 60f, true, -1);

		font60Alt.d();

		
		// //////////////////////

		// Fail text

		// //////////////////////
		
		failFontTexture = new org.andengine.opengl.c.a.a.a_2(
				m(), 720, 512, org.andengine.opengl.c.f.b);

		failFont = org.andengine.opengl.a.b.a(n(), failFontTexture,
				getAssets(), "chalk.ttf", 200f, true, -1);

		failFont.d();
		
	}

	/**
	 * Four rectangles cover the four board quadrants exactly. Their handlers differ only in the
	 * selectedChoice value they write, 1 to 4, and every touch-down runs the same judge, splash,
	 * advance and score sequence.
	 */
	private void createChoiceButtons() {
		// //////////////////////////////////////////////////
		// Touch rectangles for choice buttons
		// //////////////////////////////////////////////////

		topLeftChoiceRect = new org.andengine.c.c.a_2(0, 640, 360,
				320, l()) {

			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: // touch down

					// selectedChoice must be set before updateChoiceState compares it with
					// correctChoiceIndex.
					selectedChoice = 1;

					// answerCorrect has to be set before handleAnswerTap, which picks the plus or
					// exclamation splash from it.
					updateChoiceState();
					
					float pX = pSceneTouchEvent.b();
					float pY = pSceneTouchEvent.c();
					
					handleAnswerTap(pX, pY);
					
					// A correct answer on round 10 goes straight to finishStage. Otherwise the
					// touch areas are removed so no further tap counts while the boards move, and
					// scheduleStageEnd brings them back.
					if (answerCorrect) {
						if (roundNumber == 10) {
							finishStage();
						} else {
							disableChoiceTouches();
							nextRoundOrStage();
						}
					} else {
						// A wrong pick greys this board and drops a star, or ends the game on the
						// fourth wrong tap of the stage.
						onWrongChoice();
					}

					// Scoring runs after the branch above, after finishStage too on round 10. That
					// last answer still reaches the results, because the 2.2 callback in
					// animateResultCounters reads savedStagePoints when it fires. For a wrong pick
					// this only clears the streak flags.
					onCorrectAnswer();

					break;
				default:
					break;
				}

				return true;
			}
		};

		scene.b((org.andengine.c.b_2) topLeftChoiceRect);

		// The area is registered here and then removed again in c() by disableChoiceTouches until
		// the intro callback runs.
		scene.a((org.andengine.c.d.d) topLeftChoiceRect);

		topLeftChoiceRect.f(0);

		topRightChoiceRect = new org.andengine.c.c.a_2(360, 640,
				360, 320, l()) {

			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: // touch down

					// Same sequence as the top-left handler, with selectedChoice 2.
					selectedChoice = 2;

					updateChoiceState();
					

					float pX = pSceneTouchEvent.b();
					float pY = pSceneTouchEvent.c();
					
					handleAnswerTap(pX, pY);
					
					if (answerCorrect) {
						if (roundNumber == 10) {
							finishStage();
						} else {
							disableChoiceTouches();
							nextRoundOrStage();
						}
					} else {
						onWrongChoice();
					}

					onCorrectAnswer();

					break;
				default:
					break;
				}

				return true;
			}
		};

		scene.b((org.andengine.c.b_2) topRightChoiceRect);

		scene.a((org.andengine.c.d.d) topRightChoiceRect);

		topRightChoiceRect.f(0);

		bottomLeftChoiceRect = new org.andengine.c.c.a_2(0, 960,
				360, 320, l()) {

			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: // touch down

					// Same sequence as the top-left handler, with selectedChoice 3.
					selectedChoice = 3;

					updateChoiceState();
				

					float pX = pSceneTouchEvent.b();
					float pY = pSceneTouchEvent.c();
					
					handleAnswerTap(pX, pY);
					
					if (answerCorrect) {
						if (roundNumber == 10) {
							finishStage();
						} else {
							disableChoiceTouches();
							nextRoundOrStage();
						}
					} else {
						onWrongChoice();
					}

					onCorrectAnswer();

					break;
				default:
					break;
				}

				return true;
			}
		};

		scene.b((org.andengine.c.b_2) bottomLeftChoiceRect);

		scene.a((org.andengine.c.d.d) bottomLeftChoiceRect);

		bottomLeftChoiceRect.f(0);

		bottomRightChoiceRect = new org.andengine.c.c.a_2(360,
				960, 360, 320, l()) {

			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: // touch down

					// Same sequence as the top-left handler, with selectedChoice 4.
					selectedChoice = 4;

					updateChoiceState();
			

					float pX = pSceneTouchEvent.b();
					float pY = pSceneTouchEvent.c();
					
					handleAnswerTap(pX, pY);
					
					if (answerCorrect) {
						if (roundNumber == 10) {
							finishStage();
						} else {
							disableChoiceTouches();
							nextRoundOrStage();
						}
					} else {
						onWrongChoice();
					}

					onCorrectAnswer();

					break;
				default:
					break;
				}

				return true;
			}
		};

		scene.b((org.andengine.c.b_2) bottomRightChoiceRect);

		scene.a((org.andengine.c.d.d) bottomRightChoiceRect);

		bottomRightChoiceRect.f(0);

	}

	// ////////////////////////////////////////////////////////////////////////
	// Game play
	// ////////////////////////////////////////////////////////////////////////

	private void updateChoiceState() {
		// ///////////////////////////////////////
		// Check the selected choice
		// ///////////////////////////////////////

		if (selectedChoice == correctChoiceIndex) {
			// selectedChoice uses the same 1 to 4 numbering that assignChoiceLabels gives
			// correctChoiceIndex, so equality means the tapped quadrant holds choiceLabel1.
			answerCorrect = true;
		} else {
			answerCorrect = false;
		}
	}
	
	/**
	 * A correct tap always uses the first slot with the plus image. Wrong taps rotate through
	 * slots two to four with the exclamation image: four wrong taps in a row use slots 2, 3, 4 and
	 * then 2 again, because the third one resets tapCounter to 0.
	 */
	private void handleAnswerTap(float x, float y) {
		if (!answerCorrect) {
		
			tapCounter++;
			if (tapCounter == 1) {
				spawnSecondTapSplash(x, y, exclamationRegion);
			} else if (tapCounter == 2) {
				spawnThirdTapSplash(x, y, exclamationRegion);
			} else if (tapCounter == 3) {
				tapCounter = 0;
				spawnFourthTapSplash(x, y, exclamationRegion);
			}
		} else {
			spawnFirstTapSplash(x, y, plusRegion);
		}
	}
	
	/**
	 * Builds a new emitter and splash system on every call, moves the emitter to the touch point
	 * and adds the system to the scene. The callback given tapScaleMid (0.75) calls b(false) on
	 * firstTapSplashAnimated, reading the field only when it fires.
	 */
	private void spawnFirstTapSplash(float pX, float pY, org.andengine.opengl.c.c.c textureRegion) {
		
		firstTapSplashSprite = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
		
		firstTapSplashAnimated = new c_2(firstTapSplashSprite, tapSplashSize, tapSplashHalfSize, tapSplashDuration, textureRegion, l());
		
		firstTapSplashSprite.a(pX, pY);
		firstTapSplashAnimated.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		firstTapSplashAnimated.a(new org.andengine.c.b.b.d(0, 360));
		firstTapSplashAnimated.a(new org.andengine.c.b.c.a(tapScaleMid));
		
		scene.b(firstTapSplashAnimated);
		
		dx.a(timerHandler = new org.andengine.b.b.c.b(tapScaleMid, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
			
				firstTapSplashAnimated.b(false);
				
			}
		}));
	}
	
	/**
	 * Same steps as spawnFirstTapSplash for slot two, without the 0 to 360 initializer.
	 */
	private void spawnSecondTapSplash(float pX, float pY, org.andengine.opengl.c.c.c textureRegion) {
		
			secondTapSplashSprite = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
			
			secondTapSplashAnimated = new c_2(secondTapSplashSprite, tapSplashSize, tapSplashHalfSize, tapSplashDuration, textureRegion, l());
			
			secondTapSplashSprite.a(pX, pY);
			secondTapSplashAnimated.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
			secondTapSplashAnimated.a(new org.andengine.c.b.c.a(tapScaleMid));
			
			scene.b(secondTapSplashAnimated);
			
		
			dx.a(timerHandler = new org.andengine.b.b.c.b(tapScaleMid, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler) {
				
					secondTapSplashAnimated.b(false);
					
				}
			}));
		}
	
	/**
	 * Same steps as spawnSecondTapSplash, using slot three.
	 */
	private void spawnThirdTapSplash(float pX, float pY, org.andengine.opengl.c.c.c textureRegion) {
		
		thirdTapSplashSprite = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
		
		thirdTapSplashAnimated = new c_2(thirdTapSplashSprite, tapSplashSize, tapSplashHalfSize, tapSplashDuration, textureRegion, l());
		
		thirdTapSplashSprite.a(pX, pY);
		thirdTapSplashAnimated.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		thirdTapSplashAnimated.a(new org.andengine.c.b.c.a(tapScaleMid));
		
		scene.b(thirdTapSplashAnimated);
		
	
		dx.a(timerHandler = new org.andengine.b.b.c.b(tapScaleMid, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
			
				thirdTapSplashAnimated.b(false);
				
			}
		}));
	}
	
	/**
	 * Same steps as spawnSecondTapSplash, using slot four, reached on every third wrong tap.
	 */
	private void spawnFourthTapSplash(float pX, float pY, org.andengine.opengl.c.c.c textureRegion) {
		
		fourthTapSplashSprite = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
		
		fourthTapSplashAnimated = new c_2(fourthTapSplashSprite, tapSplashSize, tapSplashHalfSize, tapSplashDuration, textureRegion, l());
		
		fourthTapSplashSprite.a(pX, pY);
		fourthTapSplashAnimated.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		fourthTapSplashAnimated.a(new org.andengine.c.b.c.a(tapScaleMid));
		
		scene.b(fourthTapSplashAnimated);
		
	
		dx.a(timerHandler = new org.andengine.b.b.c.b(tapScaleMid, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
			
				fourthTapSplashAnimated.b(false);
				
			}
		}));
	}


	/**
	 * Builds a six-point path that keeps the star's x and moves y by -5, +4, -3 and +1 before
	 * returning to the start, so the path ends where it began. The j modifier covers it with 7 and
	 * is wrapped in f; all four listener callbacks are empty.
	 */
	private void addFirstWobble(org.andengine.c.f.a_2 s) {

		int xCoord = (int) s.g();
		int yCoord = (int) s.h();

		// The path is made of whole-number points because the position is cast to int first.
		j.b path = new j.b(6).a(xCoord, yCoord)
				.a(xCoord, yCoord - 5).a(xCoord, yCoord + 4)
				.a(xCoord, yCoord - 3).a(xCoord, yCoord + 1)
				.a(xCoord, yCoord);

		j.a pathModifierListener = new j.a() {

			@Override
			public void a(j pPathModifier,
					org.andengine.c.b_2 pEntity) {
			}

			@Override
			public void b(j pPathModifier,
					org.andengine.c.b_2 pEntity) {

			}

			@Override
			public void a(j pPathModifier,
					org.andengine.c.b_2 pEntity, int pWaypointIndex) {

			}

			@Override
			public void b(j pPathModifier,
					org.andengine.c.b_2 pEntity, int pWaypointIndex) {
			}
		};

		// The instance is stored in firstWobbleModifier so removeFirstWobble and
		// restoreStarButtons can pass the same object to b().
		firstWobbleModifier = new f(new j(
				(float) 7, path, pathModifierListener,
				org.andengine.d.h.a.f.a()));

		s.a(firstWobbleModifier);

	}

	/**
	 * Same structure as addFirstWobble, with 11 and offsets +3, -4, +2 and -2, so the second star
	 * does not move in step with the first.
	 */
	private void addSecondWobble(org.andengine.c.f.a_2 s) {

		int xCoord = (int) s.g();
		int yCoord = (int) s.h();

		j.b path = new j.b(6).a(xCoord, yCoord)
				.a(xCoord, yCoord + 3).a(xCoord, yCoord - 4)
				.a(xCoord, yCoord + 2).a(xCoord, yCoord - 2)
				.a(xCoord, yCoord);

		j.a pathModifierListener = new j.a() {

			@Override
			public void a(j pPathModifier,
					org.andengine.c.b_2 pEntity) {
			}

			@Override
			public void b(j pPathModifier,
					org.andengine.c.b_2 pEntity) {
			}

			@Override
			public void a(j pPathModifier,
					org.andengine.c.b_2 pEntity, int pWaypointIndex) {
			}

			@Override
			public void b(j pPathModifier,
					org.andengine.c.b_2 pEntity, int pWaypointIndex) {
			}
		};

		secondWobbleModifier = new f(new j(
				(float) 11, path,
				pathModifierListener, org.andengine.d.h.a.f.a()));

		s.a(secondWobbleModifier);

	}

	/**
	 * Same structure again, with 9 and the widest offsets, -5, +5, -4 and +3.
	 */
	private void addThirdWobble(org.andengine.c.f.a_2 s) {

		int xCoord = (int) s.g();
		int yCoord = (int) s.h();

		j.b path = new j.b(6).a(xCoord, yCoord)
				.a(xCoord, yCoord - 5).a(xCoord, yCoord + 5)
				.a(xCoord, yCoord - 4).a(xCoord, yCoord + 3)
				.a(xCoord, yCoord);

		j.a pathModifierListener = new j.a() {

			@Override
			public void a(j pPathModifier,
					org.andengine.c.b_2 pEntity) {
			}

			@Override
			public void b(j pPathModifier,
					org.andengine.c.b_2 pEntity) {
			}

			@Override
			public void a(j pPathModifier,
					org.andengine.c.b_2 pEntity, int pWaypointIndex) {
			}

			@Override
			public void b(j pPathModifier,
					org.andengine.c.b_2 pEntity, int pWaypointIndex) {
			}
		};

		thirdWobbleModifier = new f(new j(
				(float) 9, path, pathModifierListener,
				org.andengine.d.h.a.f.a()));

		s.a(thirdWobbleModifier);

	}
	
	// Drops a star down out of view
	private void addScaleFadeIn(org.andengine.c.f.a_2 s) {

		// Runs from the star's current h() value to 1480, below the 1280 camera, over 2.2; the
		// remove methods take the wobble off before calling it.
		i dropModifier = new i((float) 2.2,
				(int) s.h(), 1480,
				org.andengine.d.h.a.d.a());

		s.a(dropModifier);

	}

	/**
	 * Used on the third lost star; together with the two methods below it, one star leaves per
	 * lost star.
	 */
	private void removeFirstWobble() {

		star1ButtonSprite.b(firstWobbleModifier);
		
		addScaleFadeIn(star1ButtonSprite);

	}

	private void removeSecondWobble() {

		star2ButtonSprite.b(secondWobbleModifier);
		
		addScaleFadeIn(star2ButtonSprite);

	}

	private void removeThirdWobble() {

		star3ButtonSprite.b(thirdWobbleModifier);
		
		addScaleFadeIn(star3ButtonSprite);

	}

	/**
	 * Stars fall right to left: count 1 drops star 3, count 2 drops star 2 and count 3 drops star
	 * 1, while counts above 3 drop nothing. The timer also calls this, but only while
	 * wrongTapCount is below 3.
	 */
	private void onWrongAnswerTapped() {

		wrongTapCount++;

			if (wrongTapCount == 1) {

				removeThirdWobble();

			} else if (wrongTapCount == 2) {

				removeSecondWobble();

			} else if (wrongTapCount == 3) {

				removeFirstWobble();

			}

	}

	/**
	 * Runs when the play screen is cleared by hideResultLabels, and sends up only stars still in
	 * place. With wrongTapCount 1, star 3 has already fallen, so only stars 1 and 2 move; at 3 or
	 * more nothing is left to move.
	 */
	private void restoreStarButtons() {
		if (wrongTapCount < 1) {
			star1ButtonSprite.b(firstWobbleModifier);
			star2ButtonSprite.b(secondWobbleModifier);
			star3ButtonSprite.b(thirdWobbleModifier);

			addDropIn(star1ButtonSprite);
			addDropIn(star2ButtonSprite);
			addDropIn(star3ButtonSprite);

		} else if (wrongTapCount == 1) {
			star2ButtonSprite.b(secondWobbleModifier);
			star1ButtonSprite.b(firstWobbleModifier);

			addDropIn(star2ButtonSprite);
			addDropIn(star1ButtonSprite);

		} else if (wrongTapCount == 2) {
			star1ButtonSprite.b(firstWobbleModifier);

			addDropIn(star1ButtonSprite);
		}

	}

	// Moves a star up out of view
	private void addDropIn(org.andengine.c.f.a_2 s) {

		// Runs from the star's current h() value to -980, above the camera, over 1.5.
		i moveModifier = new i((float) 1.5,
				(int) s.h(), -980,
				org.andengine.d.h.a.d.a());

		s.a(moveModifier);

	}

	/**
	 * The up pulse is attached at once and the down pulse after 0.41, just above the 0.4 first
	 * argument of scaleUpModifier.
	 */
	private void animateScoreCounter() {
		// ///////////////////////////////////
		// Pulse the score label
		// ///////////////////////////////////

		scaleUpModifier.c();
		scaleDownModifier.c();

		totalPointsText.a(scaleUpModifier);

		// The label only changes size here; showStagePoints has already set its text.
		dx.a(currentHandler = new org.andengine.b.b.c.b(
				(float) 0.41, false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						totalPointsText.a(scaleDownModifier);
					}
				}));
	}

	/**
	 * Greys the top-left label and board and removes topLeftChoiceRect as a touch area, the same
	 * call disableChoiceTouches makes, so this board cannot be picked again for the current
	 * question.
	 */
	private void showLeftChoiceNext() {
		
		choiceText1.a(greyColor);
		leftGreyBoardSprite.a(true);
		leftBoardSprite.a(false);
		scene.b((org.andengine.c.d.d) topLeftChoiceRect);
		
	}

	/**
	 * Top-right counterpart of showLeftChoiceNext, using choiceText2 and topRightChoiceRect.
	 */
	private void showRightChoiceNext() {
		
		choiceText2.a(greyColor);
		rightGreyBoardSprite.a(true);
		rightBoardSprite.a(false);
		scene.b((org.andengine.c.d.d) topRightChoiceRect);
		
	}

	/**
	 * Bottom-left counterpart of showLeftChoiceNext, using choiceText3 and bottomLeftChoiceRect.
	 */
	private void showBottomLeftChoiceNext() {
		
		choiceText3.a(greyColor);
		bottomLeftGreyBoardSprite.a(true);
		bottomLeftBoardSprite.a(false);
		scene.b((org.andengine.c.d.d) bottomLeftChoiceRect);
		
	}

	/**
	 * Bottom-right counterpart of showLeftChoiceNext, using bottomRightText and
	 * bottomRightChoiceRect.
	 */
	private void showBottomRightChoiceNext() {
		
		bottomRightText.a(greyColor);
		bottomRightGreyBoardSprite.a(true);
		bottomRightBoardSprite.a(false);
		scene.b((org.andengine.c.d.d) bottomRightChoiceRect);
	
	}
	
	/**
	 * Runs both top-left boards from 0 to -600 and the label from 90 to -510 over 0.7. The start
	 * values are where createSprites and the default layout of createTextLabels place them, and
	 * slideLeftBoardsBack uses the same pairs reversed.
	 */
	private void slideLeftBoardsOut() {
		
		leftBoardSprite.a(new h(
				0.7f, 0, -600, org.andengine.d.h.a.b
				.a()));
		
		leftGreyBoardSprite.a(new h(
				0.7f, 0, -600, org.andengine.d.h.a.b
				.a()));
		
		choiceText1.a(new h(
				0.7f, 90, -510, org.andengine.d.h.a.b
				.a()));
	}
	
	/**
	 * Same pairs over 0.2; showLevelOneBoards starts it 0.5 late so it also ends at 0.7.
	 */
	private void slideLeftBoardsOutFast() {
		
		leftBoardSprite.a(new h(
				0.2f, 0, -600, org.andengine.d.h.a.b
				.a()));
		
		leftGreyBoardSprite.a(new h(
				0.2f, 0, -600, org.andengine.d.h.a.b
				.a()));
		
		choiceText1.a(new h(
				0.2f, 90, -510, org.andengine.d.h.a.b
				.a()));
	}
	
	/**
	 * Bottom-row version of slideLeftBoardsOut, using the bottom-left boards and choiceText3.
	 */
	private void slideBottomLeftBoardsOut() {
		
		bottomLeftBoardSprite.a(new h(
				0.7f, 0, -600, org.andengine.d.h.a.b
				.a()));
		
		bottomLeftGreyBoardSprite.a(new h(
				0.7f, 0, -600, org.andengine.d.h.a.b
				.a()));
		
		choiceText3.a(new h(
				0.7f, 90, -510, org.andengine.d.h.a.b
				.a()));
	}
	
	/**
	 * Bottom-row version of slideLeftBoardsOutFast, used by showLevelThreeBoards for a correct
	 * bottom-left pick.
	 */
	private void slideBottomLeftBoardsOutFast() {
		
		bottomLeftBoardSprite.a(new h(
				0.2f, 0, -600, org.andengine.d.h.a.b
				.a()));
		
		bottomLeftGreyBoardSprite.a(new h(
				0.2f, 0, -600, org.andengine.d.h.a.b
				.a()));
		
		choiceText3.a(new h(
				0.2f, 90, -510, org.andengine.d.h.a.b
				.a()));
	}
	
	/**
	 * Moves the top-right boards from 360 to 960 and the label from 400 to 1000 over 0.7, past the
	 * 720-wide camera; slideRightBoardsBack reverses these pairs.
	 */
	private void slideRightBoardsIn() {
		
		rightBoardSprite.a(new h(
				0.7f, 360, 960, org.andengine.d.h.a.b
				.a()));
		
		rightGreyBoardSprite.a(new h(
				0.7f, 360, 960, org.andengine.d.h.a.b
				.a()));
		
		choiceText2.a(new h(
				0.7f, 400, 1000, org.andengine.d.h.a.b
				.a()));
	}
	
	/**
	 * Same pairs over 0.2, used when the top-right board was the one picked.
	 */
	private void slideRightBoardsInFast() {
		
		rightBoardSprite.a(new h(
				0.2f, 360, 960, org.andengine.d.h.a.b
				.a()));
		
		rightGreyBoardSprite.a(new h(
				0.2f, 360, 960, org.andengine.d.h.a.b
				.a()));
		
		choiceText2.a(new h(
				0.2f, 400, 1000, org.andengine.d.h.a.b
				.a()));
	}
	
	
	/**
	 * Bottom-row version of slideRightBoardsIn, also ending past the right edge.
	 */
	private void slideBottomRightBoardsIn() {
		
		bottomRightBoardSprite.a(new h(
				0.7f, 360, 960, org.andengine.d.h.a.b
				.a()));
		
		bottomRightGreyBoardSprite.a(new h(
				0.7f, 360, 960, org.andengine.d.h.a.b
				.a()));
		
		bottomRightText.a(new h(
				0.7f, 400, 1000, org.andengine.d.h.a.b
				.a()));
	}
	
	/**
	 * Fast bottom-right version, used by showLevelFourBoards for a correct bottom-right pick.
	 */
	private void slideBottomRightBoardsInFast() {
		
		bottomRightBoardSprite.a(new h(
				0.2f, 360, 960, org.andengine.d.h.a.b
				.a()));
		
		bottomRightGreyBoardSprite.a(new h(
				0.2f, 360, 960, org.andengine.d.h.a.b
				.a()));
		
		bottomRightText.a(new h(
				0.2f, 400, 1000, org.andengine.d.h.a.b
				.a()));
	}
	
	/**
	 * Reverses both left-side exits and ends at the creation positions; scheduleStageEnd starts
	 * all four back slides together.
	 */
	private void slideLeftBoardsBack() {
		
		leftBoardSprite.a(new h(
				0.7f, -600, 0, org.andengine.d.h.a.b
				.a()));
		
		leftGreyBoardSprite.a(new h(
				0.7f, -600, 0, org.andengine.d.h.a.b
				.a()));
		
		choiceText1.a(new h(
				0.7f, -510, 90, org.andengine.d.h.a.b
				.a()));
	}
	
	/**
	 * Returns the bottom-left boards and choiceText3 to x 0 and 90.
	 */
	private void slideBottomLeftBoardsBack() {
		
		bottomLeftBoardSprite.a(new h(
				0.7f, -600, 0, org.andengine.d.h.a.b
				.a()));
		
		bottomLeftGreyBoardSprite.a(new h(
				0.7f, -600, 0, org.andengine.d.h.a.b
				.a()));
		
		choiceText3.a(new h(
				0.7f, -510, 90, org.andengine.d.h.a.b
				.a()));
	}
	
	/**
	 * Returns the top-right boards to 360 and choiceText2 to 400.
	 */
	private void slideRightBoardsBack() {
		
		rightBoardSprite.a(new h(
				0.7f, 960, 360, org.andengine.d.h.a.b
				.a()));
		
		rightGreyBoardSprite.a(new h(
				0.7f, 960, 360, org.andengine.d.h.a.b
				.a()));
		
		choiceText2.a(new h(
				0.7f, 1000, 400, org.andengine.d.h.a.b
				.a()));
	}
	
	/**
	 * Returns the bottom-right boards to 360 and bottomRightText to 400.
	 */
	private void slideBottomRightBoardsBack() {
		
		bottomRightBoardSprite.a(new h(
				0.7f, 960, 360, org.andengine.d.h.a.b
				.a()));
		
		bottomRightGreyBoardSprite.a(new h(
				0.7f, 960, 360, org.andengine.d.h.a.b
				.a()));
		
		bottomRightText.a(new h(
				0.7f, 1000, 400, org.andengine.d.h.a.b
				.a()));
	}
	
	/**
	 * Timeline after a correct pick: at 0.5 the next question is generated and the round advanced
	 * while the boards are away; at 0.8 all boards start back over 0.7; at 1.4 touches return
	 * unless gameOver was set in the meantime, for example by the timer running out.
	 */
	private void scheduleStageEnd() {
		if (!stageFinished) {
			dx.a(currentHandler = new org.andengine.b.b.c.b(0.5f,
					false, new org.andengine.b.b.c.a() {

						@Override
						public void a(org.andengine.b.b.c.b pTimerHandler) {

							// generateQuestion runs before incrementRound, so the round-10
							// question is built while roundNumber still reads 9; once it reads 10,
							// generateQuestion does nothing.
							generateQuestion();
							incrementRound();

						}
					}));

			dx.a(currentHandler = new org.andengine.b.b.c.b(0.8f,
					false, new org.andengine.b.b.c.a() {

						@Override
						public void a(org.andengine.b.b.c.b pTimerHandler) {

							slideLeftBoardsBack();
							slideRightBoardsBack();
							slideBottomLeftBoardsBack();
							slideBottomRightBoardsBack(); 
						}
					}));

			dx.a(currentHandler = new org.andengine.b.b.c.b(1.4f, false,
					new org.andengine.b.b.c.a() {

						@Override
						public void a(org.andengine.b.b.c.b pTimerHandler) {

							// Without this check, a loss during the board animation would make the
							// answer boards tappable again behind the fail screen.
							if (!gameOver) {
								enableChoiceTouches();
							}
						}
					}));
		} else {
			finishStage();
		}
	}
	
	/**
	 * For a correct top-left pick the other three boards leave at once over 0.7, and the picked
	 * one leaves at 0.5 with the 0.2 variant, so all four are out by 0.7. The grey state is then
	 * reset while they are away.
	 */
	private void showLevelOneBoards() {
		dx.a(currentHandler = new org.andengine.b.b.c.b(0.5f,
				false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						slideLeftBoardsOutFast();

					}
				}));

		dx.a(currentHandler = new org.andengine.b.b.c.b(0.7f,
				false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						highlightChoiceBoards();

					}
				}));

		// These run right away, while the two callbacks above are still waiting.
		slideRightBoardsIn();
		slideBottomLeftBoardsOut();
		slideBottomRightBoardsIn();
		scheduleStageEnd();
	}
	
	/**
	 * For a correct top-right pick: the same pattern as showLevelOneBoards, with the fast exit on
	 * the top-right boards.
	 */
	private void showLevelTwoBoards(){
		dx.a(currentHandler = new org.andengine.b.b.c.b(0.5f,
				false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						slideRightBoardsInFast();

					}
				}));

		dx.a(currentHandler = new org.andengine.b.b.c.b(0.7f,
				false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						highlightChoiceBoards();

					}
				}));

		slideLeftBoardsOut();
		slideBottomLeftBoardsOut();
		slideBottomRightBoardsIn();
		scheduleStageEnd();
	}
	
	/**
	 * For a correct bottom-left pick: the same pattern, with the fast exit on the bottom-left
	 * boards.
	 */
	private void showLevelThreeBoards(){
		dx.a(currentHandler = new org.andengine.b.b.c.b(0.5f,
				false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						slideBottomLeftBoardsOutFast();

					}
				}));

		dx.a(currentHandler = new org.andengine.b.b.c.b(0.7f,
				false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						highlightChoiceBoards();

					}
				}));

		slideLeftBoardsOut();
		slideRightBoardsIn();
		slideBottomRightBoardsIn();
		scheduleStageEnd();
	}
	
	/**
	 * For a correct bottom-right pick: the same pattern, with the fast exit on the bottom-right
	 * boards.
	 */
	private void showLevelFourBoards(){
		
		dx.a(currentHandler = new org.andengine.b.b.c.b(0.5f,
				false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						slideBottomRightBoardsInFast();

					}
				}));

		dx.a(currentHandler = new org.andengine.b.b.c.b(0.7f,
				false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						highlightChoiceBoards();

					}
				}));

		slideLeftBoardsOut();
		slideRightBoardsIn();
		slideBottomLeftBoardsOut();
		scheduleStageEnd();
	}

	/**
	 * Puts every quadrant back to its normal board and brown label, undoing any greying from wrong
	 * picks. It does not restore touch areas; that is left to enableChoiceTouches.
	 */
	private void highlightChoiceBoards() {

		choiceText1.a(brownColor);
		leftGreyBoardSprite.a(false);
		leftBoardSprite.a(true);
		choiceText2.a(brownColor);
		rightGreyBoardSprite.a(false);
		rightBoardSprite.a(true);
		choiceText3.a(brownColor);
		bottomLeftGreyBoardSprite.a(false);
		bottomLeftBoardSprite.a(true);
		bottomRightText.a(brownColor);
		bottomRightGreyBoardSprite.a(false);
		bottomRightBoardSprite.a(true);

	}

	/**
	 * The picked board decides which show method runs, so that board gets the delayed fast exit. A
	 * selectedChoice outside 1 to 4 only plays the sound.
	 */
	private void nextRoundOrStage() {
		playCorrectSound();
		
		if (selectedChoice == 1) {
			showLevelOneBoards();
		
		}else if (selectedChoice == 2) {
			showLevelTwoBoards();
			
		}
		else if(selectedChoice == 3){
			showLevelThreeBoards();
		}
		else if(selectedChoice == 4){
			showLevelFourBoards();
		}
	}

	/**
	 * The fourth wrong tap of the stage ends it with no wrong sound and no greying; wrong taps one
	 * to three play the sound, grey the board and drop a star. For example, one wrong tap in round
	 * 2 and two in round 5 mean the next wrong tap anywhere calls gameOverSequence.
	 */
	private void onWrongChoice() {

		wrongAnswerCount++;

		if (wrongAnswerCount == 4) {
			
			gameOverSequence();

		} else {
			
			playWrongSound();

			// The greyed board loses its touch area until enableChoiceTouches adds all four back
			// for the next question. highlightChoiceBoards clears the grey when it appears.
			if(selectedChoice == 1){
				showLeftChoiceNext();
			}
			else if(selectedChoice == 2){
				showRightChoiceNext();
			}
			else if(selectedChoice == 3){
				showBottomLeftChoiceNext();
			}
			else if(selectedChoice == 4){
				showBottomRightChoiceNext();
			}

			onWrongAnswerTapped();

		}

	}

	/**
	 * Removes all four rectangles as touch areas; called before the intro, while boards move after
	 * a correct pick, and at stage end or game over.
	 */
	private void disableChoiceTouches() {
		scene.b((org.andengine.c.d.d) topLeftChoiceRect);

		scene.b((org.andengine.c.d.d) topRightChoiceRect);

		scene.b((org.andengine.c.d.d) bottomLeftChoiceRect);

		scene.b((org.andengine.c.d.d) bottomRightChoiceRect);

	}

	/**
	 * Registers all four rectangles again, including any removed by a wrong pick earlier in the
	 * question.
	 */
	private void enableChoiceTouches() {

		scene.a((org.andengine.c.d.d) topLeftChoiceRect);

		scene.a((org.andengine.c.d.d) topRightChoiceRect);

		scene.a((org.andengine.c.d.d) bottomLeftChoiceRect);

		scene.a((org.andengine.c.d.d) bottomRightChoiceRect);

	}

	/**
	 * A difficulty outside 0 to 4 generates nothing, so the labels keep their previous question.
	 */
	private void generateQuestion() {
		
		if (roundNumber!=10) {
		
		if (difficulty == 0) {

			generateStage1Question();

		} else if (difficulty == 1) {

			generateStage2Question();

		} else if (difficulty == 2) {

			generateStage3Question();

		} else if (difficulty == 3) {

			generateStage4Question();

		} else if (difficulty == 4) {

			generateStage5Question();

		}
		}
		

	}

	// ///////////////////////////////////////
	// Create Stage Questions
	// ///////////////////////////////////////

	private void generateStage1Question() {
		
		// ///////////////////////////////////////
		// Generate operands
		// ///////////////////////////////////////

		correctSlot = new Random().nextInt(4) + 1;

		// Minuend is 1 to 19, and the subtrahend is nextInt(minuend) + 1, so it runs from 1 to the
		// minuend and the answer from 0 to 18. For example, a minuend of 7 allows subtrahends 1 to
		// 7 and answers 6 down to 0. correctSlot has already been drawn above.
		minuendValue = new Random().nextInt(19) + 1;

		// The bound minuendValue + 1 - 1 reduces to minuendValue, which is at least 1, so nextInt
		// always gets a positive bound.
		subtrahendValue = new Random().nextInt(minuendValue + 1
				- 1)
				+ 1;

		// ///////////////////////////////////////
		// Answer value
		// ///////////////////////////////////////

		answerValue = minuendValue - subtrahendValue;

		// //////////////////////////////////////////////
		// Generate choices
		// //////////////////////////////////////////////

		generateChoices();

		// //////////////////////////////////////////////
		// Display question with operator
		// //////////////////////////////////////////////

		currentQuestionText.a(String.valueOf(minuendValue)
				+ " - " + String.valueOf(subtrahendValue));

		// Labels are padded from the values first and then placed into quadrants by correctSlot.
		formatChoiceLabels();

		assignChoiceLabels();
	}

	private void generateStage2Question() {
		
		// ///////////////////////////////////////
		// Generate operands
		// ///////////////////////////////////////

		correctSlot = new Random().nextInt(4) + 1;

		// Same scheme as stage 1 with a minuend of 1 to 49, so answers run from 0 to 48.
		minuendValue = new Random().nextInt(49) + 1;

		subtrahendValue = new Random().nextInt(minuendValue + 1
				- 1)
				+ 1;

		// ///////////////////////////////////////
		// Answer value
		// ///////////////////////////////////////

		answerValue = minuendValue - subtrahendValue;

		// //////////////////////////////////////////////
		// Generate choices
		// //////////////////////////////////////////////

		generateChoices();

		// //////////////////////////////////////////////
		// Display question with operator
		// //////////////////////////////////////////////

		currentQuestionText.a(String.valueOf(minuendValue)
				+ " - " + String.valueOf(subtrahendValue));

		formatChoiceLabels();

		assignChoiceLabels();
		
	}

	private void generateStage3Question() {
		
		// ///////////////////////////////////////
		// Generate operands
		// ///////////////////////////////////////

		correctSlot = new Random().nextInt(4) + 1;

		// Minuend is 10 to 199; the subtrahend again runs from 1 to the minuend, so the answer is
		// 0 to 198.
		minuendValue = new Random().nextInt(190) + 10;

		subtrahendValue = new Random().nextInt(minuendValue + 1
				- 1)
				+ 1;

		// ///////////////////////////////////////
		// Answer value
		// ///////////////////////////////////////

		answerValue = minuendValue - subtrahendValue;

		// //////////////////////////////////////////////
		// Generate choices
		// //////////////////////////////////////////////

		generateChoices();

		// //////////////////////////////////////////////
		// Display question with operator
		// //////////////////////////////////////////////

		currentQuestionText.a(String.valueOf(minuendValue)
				+ " - " + String.valueOf(subtrahendValue));

		formatChoiceLabels();

		assignChoiceLabels();
	}
	
	private void generateStage4Question() {
		
		// ///////////////////////////////////////
		// Generate operands
		// ///////////////////////////////////////

		correctSlot = new Random().nextInt(4) + 1;

		// Minuend is 20 to 499, the first subtrahend 5 to minuend - 1, and the second 1 to first -
		// 1; the lower bounds keep every nextInt argument positive. A draw such as 30 - 20 - 15
		// gives -5 and is drawn again.
		do {
		minuendValue = new Random().nextInt(480) + 20;

		// The minuend is at least 20, so minuendValue - 5 is at least 15.
		subtrahendValue = new Random().nextInt(minuendValue
				- 5)
				+ 5;

		subtrahendValue2 = new Random()
				.nextInt(subtrahendValue - 1) + 1;

		// ///////////////////////////////////////
		// Answer value
		// ///////////////////////////////////////

		answerValue = minuendValue - subtrahendValue
				- subtrahendValue2;
		} while (answerValue < 0);

		// //////////////////////////////////////////////
		// Generate choices
		// //////////////////////////////////////////////

		generateChoices();

		// //////////////////////////////////////////////
		// Display question with operator
		// //////////////////////////////////////////////

		currentQuestionText.a(String.valueOf(minuendValue)
				+ " - " + String.valueOf(subtrahendValue)
				+ " - "
				+ String.valueOf(subtrahendValue2));

		formatChoiceLabels();

		assignChoiceLabels();
	}

	private void generateStage5Question() {
		
		// ///////////////////////////////////////
		// Generate operands
		// ///////////////////////////////////////

		correctSlot = new Random().nextInt(4) + 1;

		// Minuend is 99 to 998, then each further subtrahend is drawn below the one before with
		// floors of 49, 19 and 9; the draw repeats while the answer is negative. For example, 120
		// - 70 - 40 - 20 gives -10 and is drawn again.
		do {
		minuendValue = new Random().nextInt(900) + 99;

		// These floors keep each nextInt bound positive: the minuend is at least 99, so the first
		// bound is at least 50; the first subtrahend is at least 49, so the second bound is at
		// least 30; the third bound is at least 10.
		subtrahendValue = new Random().nextInt(minuendValue
				- 49)
				+ 49;

		subtrahendValue2 = new Random()
				.nextInt(subtrahendValue - 19) + 19;

		subtrahendValue3 = new Random()
				.nextInt(subtrahendValue2 - 9) + 9;

		// ///////////////////////////////////////
		// Answer value
		// ///////////////////////////////////////

		answerValue = minuendValue - subtrahendValue
				- subtrahendValue2 - subtrahendValue3;
		} while (answerValue < 0);

		// //////////////////////////////////////////////
		// Generate choices
		// //////////////////////////////////////////////

		generateChoices();

		// //////////////////////////////////////////////
		// Display question with operator
		// //////////////////////////////////////////////

		currentQuestionText.a(String.valueOf(minuendValue)
				+ " - " + String.valueOf(subtrahendValue)
				+ " - "
				+ String.valueOf(subtrahendValue2)
				+ " - "
				+ String.valueOf(subtrahendValue3));

		formatChoiceLabels();

		assignChoiceLabels();
	}

	/**
	 * choiceVariant from 1 to 8 picks one of eight offset triples. The band is chosen by
	 * answerValue (up to 5, 10, 25, 50 or 100), and answers above 100 use the triples inline
	 * below. In every triple the three offsets are nonzero and differ, so the three distractors
	 * differ from each other and from the answer.
	 */
	private void generateChoices() {

		choiceVariant = new Random().nextInt(8) + 1;

		// The bands are tested from smallest up, so an answer of 5 uses makeChoicesNear5 and one
		// of 6 uses makeChoicesNear10.
		if (answerValue <= 5) {
			// /////////////////////////////////////////////////
			// Offsets for answers up to 5
			// ////////////////////////////////////////////////

			makeChoicesNear5();

		} else if (answerValue <= 10) {

			// /////////////////////////////////////////////////
			// Offsets for answers 6 to 10
			// ////////////////////////////////////////////////

			makeChoicesNear10();

		} else if (answerValue <= 25) {

			// /////////////////////////////////////////////////
			// Offsets for answers 11 to 25
			// ////////////////////////////////////////////////

			makeChoicesNear25();

		} else if (answerValue <= 50) {

			// /////////////////////////////////////////////////
			// Offsets for answers 26 to 50
			// ////////////////////////////////////////////////

			makeChoicesNear50();

		} else if (answerValue <= 100) {

			// /////////////////////////////////////////////////
			// Offsets for answers 51 to 100
			// ////////////////////////////////////////////////

			makeChoicesNear100();

		} else if (choiceVariant == 1) {
			// For answers above 100. For example, an answer of 120 with variant 6 gives 230, 100
			// and 90.
			choiceValue1 = answerValue - 22;

			choiceValue2 = answerValue - 15;

			choiceValue3 = answerValue - 25;

		} else if (choiceVariant == 2) {
			choiceValue1 = answerValue + 23;

			choiceValue2 = answerValue - 17;

			choiceValue3 = answerValue + 24;

		} else if (choiceVariant == 3) {
			choiceValue1 = answerValue + 11;

			choiceValue2 = answerValue - 35;

			choiceValue3 = answerValue - 20;

		} else if (choiceVariant == 4) {
			choiceValue1 = answerValue + 29;

			choiceValue2 = answerValue - 50;

			choiceValue3 = answerValue - 11;

		} else if (choiceVariant == 5) {
			choiceValue1 = answerValue + 72;

			choiceValue2 = answerValue - 12;

			choiceValue3 = answerValue - 30;

		} else if (choiceVariant == 6) {
			choiceValue1 = answerValue + 110;

			choiceValue2 = answerValue - 20;

			choiceValue3 = answerValue - 30;

		} else if (choiceVariant == 7) {
			choiceValue1 = answerValue + 30;

			choiceValue2 = answerValue - 30;

			choiceValue3 = answerValue - 10;

		} else if (choiceVariant == 8) {
			choiceValue1 = answerValue + 125;

			choiceValue2 = answerValue - 22;

			choiceValue3 = answerValue - 37;

		}

	}

	/**
	 * Every offset here is positive, so distractors are always above the answer and never
	 * negative. For example, an answer of 0 with variant 4 gives 5, 4 and 7.
	 */
	private void makeChoicesNear5() {
		if (choiceVariant == 1) {
			choiceValue1 = answerValue + 1;

			choiceValue2 = answerValue + 2;

			choiceValue3 = answerValue + 5;

		} else if (choiceVariant == 2) {
			choiceValue1 = answerValue + 1;

			choiceValue2 = answerValue + 2;

			choiceValue3 = answerValue + 7;

		} else if (choiceVariant == 3) {
			choiceValue1 = answerValue + 1;

			choiceValue2 = answerValue + 3;

			choiceValue3 = answerValue + 2;

		} else if (choiceVariant == 4) {
			choiceValue1 = answerValue + 5;

			choiceValue2 = answerValue + 4;

			choiceValue3 = answerValue + 7;

		} else if (choiceVariant == 5) {
			choiceValue1 = answerValue + 5;

			choiceValue2 = answerValue + 6;

			choiceValue3 = answerValue + 7;

		} else if (choiceVariant == 6) {
			choiceValue1 = answerValue + 4;

			choiceValue2 = answerValue + 2;

			choiceValue3 = answerValue + 1;

		} else if (choiceVariant == 7) {
			choiceValue1 = answerValue + 5;

			choiceValue2 = answerValue + 1;

			choiceValue3 = answerValue + 2;

		} else if (choiceVariant == 8) {
			choiceValue1 = answerValue + 5;

			choiceValue2 = answerValue + 7;

			choiceValue3 = answerValue + 2;

		}

	}

	/**
	 * Offsets range from -4 to +25. For example, an answer of 8 with variant 7 gives 11, 5 and 6.
	 */
	private void makeChoicesNear10() {
		if (choiceVariant == 1) {
			choiceValue1 = answerValue - 1;

			choiceValue2 = answerValue + 1;

			choiceValue3 = answerValue + 5;

		} else if (choiceVariant == 2) {
			choiceValue1 = answerValue + 1;

			choiceValue2 = answerValue - 2;

			choiceValue3 = answerValue + 7;

		} else if (choiceVariant == 3) {
			choiceValue1 = answerValue + 1;

			choiceValue2 = answerValue - 1;

			choiceValue3 = answerValue - 2;

		} else if (choiceVariant == 4) {
			choiceValue1 = answerValue + 5;

			choiceValue2 = answerValue - 4;

			choiceValue3 = answerValue + 7;

		} else if (choiceVariant == 5) {
			choiceValue1 = answerValue + 5;

			choiceValue2 = answerValue + 6;

			choiceValue3 = answerValue + 7;

		} else if (choiceVariant == 6) {
			choiceValue1 = answerValue + 8;

			choiceValue2 = answerValue + 2;

			choiceValue3 = answerValue + 9;

		} else if (choiceVariant == 7) {
			choiceValue1 = answerValue + 3;

			choiceValue2 = answerValue - 3;

			choiceValue3 = answerValue - 2;

		} else if (choiceVariant == 8) {
			choiceValue1 = answerValue + 25;

			choiceValue2 = answerValue - 2;

			choiceValue3 = answerValue + 15;

		}

	}

	/**
	 * For example, an answer of 20 with variant 5 gives 25, 14 and 27.
	 */
	private void makeChoicesNear25() {
		if (choiceVariant == 1) {
			choiceValue1 = answerValue - 1;

			choiceValue2 = answerValue - 5;

			choiceValue3 = answerValue + 5;

		} else if (choiceVariant == 2) {
			choiceValue1 = answerValue + 1;

			choiceValue2 = answerValue - 2;

			choiceValue3 = answerValue + 7;

		} else if (choiceVariant == 3) {
			choiceValue1 = answerValue + 1;

			choiceValue2 = answerValue - 1;

			choiceValue3 = answerValue - 2;

		} else if (choiceVariant == 4) {
			choiceValue1 = answerValue + 5;

			choiceValue2 = answerValue - 5;

			choiceValue3 = answerValue - 7;

		} else if (choiceVariant == 5) {
			choiceValue1 = answerValue + 5;

			choiceValue2 = answerValue - 6;

			choiceValue3 = answerValue + 7;

		} else if (choiceVariant == 6) {
			choiceValue1 = answerValue + 8;

			choiceValue2 = answerValue - 2;

			choiceValue3 = answerValue + 9;

		} else if (choiceVariant == 7) {
			choiceValue1 = answerValue + 3;

			choiceValue2 = answerValue - 3;

			choiceValue3 = answerValue - 2;

		} else if (choiceVariant == 8) {
			choiceValue1 = answerValue + 25;

			choiceValue2 = answerValue - 2;

			choiceValue3 = answerValue - 5;

		}

	}

	/**
	 * For example, an answer of 40 with variant 1 gives 30, 25 and 15, all below the answer.
	 */
	private void makeChoicesNear50() {
		if (choiceVariant == 1) {
			choiceValue1 = answerValue - 10;

			choiceValue2 = answerValue - 15;

			choiceValue3 = answerValue - 25;

		} else if (choiceVariant == 2) {
			choiceValue1 = answerValue + 10;

			choiceValue2 = answerValue - 15;

			choiceValue3 = answerValue + 25;

		} else if (choiceVariant == 3) {
			choiceValue1 = answerValue + 1;

			choiceValue2 = answerValue - 15;

			choiceValue3 = answerValue - 2;

		} else if (choiceVariant == 4) {
			choiceValue1 = answerValue + 10;

			choiceValue2 = answerValue - 5;

			choiceValue3 = answerValue - 10;

		} else if (choiceVariant == 5) {
			choiceValue1 = answerValue + 12;

			choiceValue2 = answerValue - 5;

			choiceValue3 = answerValue - 10;

		} else if (choiceVariant == 6) {
			choiceValue1 = answerValue + 7;

			choiceValue2 = answerValue - 15;

			choiceValue3 = answerValue - 9;

		} else if (choiceVariant == 7) {
			choiceValue1 = answerValue + 12;

			choiceValue2 = answerValue - 15;

			choiceValue3 = answerValue - 12;

		} else if (choiceVariant == 8) {
			choiceValue1 = answerValue + 15;

			choiceValue2 = answerValue - 10;

			choiceValue3 = answerValue - 15;

		}

	}

	/**
	 * For example, an answer of 60 with variant 4 gives 80, 50 and 40.
	 */
	private void makeChoicesNear100() {
		if (choiceVariant == 1) {
			choiceValue1 = answerValue - 10;

			choiceValue2 = answerValue - 15;

			choiceValue3 = answerValue - 25;

		} else if (choiceVariant == 2) {
			choiceValue1 = answerValue + 10;

			choiceValue2 = answerValue - 15;

			choiceValue3 = answerValue + 25;

		} else if (choiceVariant == 3) {
			choiceValue1 = answerValue + 10;

			choiceValue2 = answerValue - 15;

			choiceValue3 = answerValue - 20;

		} else if (choiceVariant == 4) {
			choiceValue1 = answerValue + 20;

			choiceValue2 = answerValue - 10;

			choiceValue3 = answerValue - 20;

		} else if (choiceVariant == 5) {
			choiceValue1 = answerValue + 22;

			choiceValue2 = answerValue - 10;

			choiceValue3 = answerValue - 20;

		} else if (choiceVariant == 6) {
			choiceValue1 = answerValue + 17;

			choiceValue2 = answerValue - 25;

			choiceValue3 = answerValue - 19;

		} else if (choiceVariant == 7) {
			choiceValue1 = answerValue + 12;

			choiceValue2 = answerValue - 15;

			choiceValue3 = answerValue - 12;

		} else if (choiceVariant == 8) {
			choiceValue1 = answerValue + 25;

			choiceValue2 = answerValue - 20;

			choiceValue3 = answerValue - 25;

		}

	}

	/**
	 * Pads each value to three characters for the left-aligned labels: 7 becomes two spaces and 7,
	 * 42 becomes one space and 42, and 123 is unchanged. Any value below 10, negatives included,
	 * gets two spaces, and values of 1000 or more get none.
	 */
	private void formatChoiceLabels() {

		if (answerValue < 10) {
			choiceLabel1 = "  " + String.valueOf(answerValue);

		} else if (answerValue < 100) {
			choiceLabel1 = " " + String.valueOf(answerValue);

		} else {
			choiceLabel1 = String.valueOf(answerValue);

		}

		if (choiceValue1 < 10) {
			choiceLabel2 = "  " + String.valueOf(choiceValue1);

		} else if (choiceValue1 < 100) {
			choiceLabel2 = " " + String.valueOf(choiceValue1);

		} else {
			choiceLabel2 = String.valueOf(choiceValue1);

		}

		if (choiceValue2 < 10) {
			choiceLabel3 = "  " + String.valueOf(choiceValue2);

		} else if (choiceValue2 < 100) {
			choiceLabel3 = " " + String.valueOf(choiceValue2);

		} else {
			choiceLabel3 = String.valueOf(choiceValue2);

		}

		if (choiceValue3 < 10) {
			choiceLabel4 = "  " + String.valueOf(choiceValue3);

		} else if (choiceValue3 < 100) {
			choiceLabel4 = " " + String.valueOf(choiceValue3);

		} else {
			choiceLabel4 = String.valueOf(choiceValue3);

		}

	}

	/**
	 * correctSlot places choiceLabel1 in that quadrant and stores the slot as correctChoiceIndex.
	 * The distractors fill the other three: for slot 4, top-left gets label 3 and bottom-left gets
	 * label 4.
	 */
	private void assignChoiceLabels() {

		if (correctSlot == 1) {
			correctChoiceIndex = 1;

			choiceText1.a(choiceLabel1);

			choiceText2.a(choiceLabel2);

			choiceText3.a(choiceLabel3);

			bottomRightText.a(choiceLabel4);

		} else if (correctSlot == 2) {
			correctChoiceIndex = 2;

			choiceText1.a(choiceLabel2);

			choiceText2.a(choiceLabel1);

			choiceText3.a(choiceLabel3);

			bottomRightText.a(choiceLabel4);

		} else if (correctSlot == 3) {
			correctChoiceIndex = 3;

			choiceText1.a(choiceLabel3);

			choiceText2.a(choiceLabel2);

			choiceText3.a(choiceLabel1);
			bottomRightText.a(choiceLabel4);

		} else if (correctSlot == 4) {
			correctChoiceIndex = 4;

			choiceText1.a(choiceLabel3);

			choiceText2.a(choiceLabel2);

			// In slot 4 choiceLabel4 moves to the bottom-left so that bottom-right can hold the
			// answer.
			choiceText3.a(choiceLabel4);
			bottomRightText.a(choiceLabel1);

		}

	}

	/**
	 * Points per correct answer are 100 at difficulty 0 and 1, 200 at 2, 300 at 3 and 500 at 4. At
	 * difficulty 4 both offsets add 200 ticks, so the first non-paying bonus step moves from 40.0
	 * to 60.0 on the label.
	 */
	private void setStageLimits() {

		if (difficulty == 0 || difficulty == 1) {

			pointsPerAnswer = 100;

		} else if (difficulty == 2) {

			pointsPerAnswer = 200;

		} else if (difficulty == 3) {

			pointsPerAnswer = 300;
			bonusOffset1 = 100;

		} else if (difficulty == 4) {

			pointsPerAnswer = 500;
			bonusOffset1 = 100;
			bonusOffset2 = 100;

		}

		// purchased is loaded in b() before this runs from initColors in c().
		if (purchased) {
			timeBonus = 2000;
		}

	}

	/**
	 * For example, at difficulty 2 three correct answers in a row score 200, then 210, then 220,
	 * totalling 630. A wrong pick clears both flags, and the next correct answer takes the else
	 * branch, resets streakBonus to 0 and adds a plain 200.
	 */
	private void onCorrectAnswer() {
		
		if (answerCorrect) {

			if (wasCorrectLastTurn && streakReady) {

				if (wasCorrectLastTurn && streakReady) {

					streakBonus += 10;

					totalScore = totalScore + pointsPerAnswer + streakBonus;

					showStagePoints(totalScore);
					
					stagePoint = totalScore;
					savedStagePoints = totalScore;
					
				}

			}

			else {

				// This branch also starts a new streak: both flags are set, so the next correct
				// answer adds 10.
				streakBonus = 0;

				totalScore += pointsPerAnswer;

				showStagePoints(totalScore);

				streakReady = true;

				wasCorrectLastTurn = true;
				
				stagePoint = totalScore;
				savedStagePoints = totalScore;

			}

		} else {
			// Reached for wrong picks, because every touch handler calls this method after
			// judging.
			clearAnswerFlags();
		}
	}

	/**
	 * Clearing both flags makes the next correct answer take the streak-reset branch of
	 * onCorrectAnswer.
	 */
	private void clearAnswerFlags() {

		streakReady = false;

		wasCorrectLastTurn = false;

	}

	/**
	 * Writes the formatted score to the on-screen total and to stagePoint, then pulses the label.
	 */
	private void showStagePoints(int s) {
		String formattedString = formatNumber(s);
		totalPointsText.a(formattedString);
		
		this.stagePoint = s;
		
		animateScoreCounter();
	}

	/**
	 * The label is written only while roundNumber is 10 or less, and stageFinished is set as soon
	 * as it reaches 10.
	 */
	private void incrementRound() {

		roundNumber += 1;

		if (roundNumber <= 10) {

			roundCounterText.a(String.valueOf(roundNumber)
					+ "/10");
		}

		if (roundNumber == 10) {
			stageFinished = true;
		}
	}

	/**
	 * Posts to the UI thread, since it is called from the timer and other scene callbacks.
	 */
	private void showToast(final String toast) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), toast,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * "%,d" adds grouping separators for the default locale, so 1234567 becomes "1,234,567" under
	 * an English locale. It returns null only if parsing throws.
	 */
	private String formatNumber(int num) {
		String s = null;
		try {
			s = String.format("%,d", Long.parseLong(String.valueOf(num)
					.toString()));
		} catch (NumberFormatException nfe) {

		}

		return s;
	}

	// ////////////////////////////////////////////////
	// Timer methods
	// ////////////////////////////////////////////////

	private void startTimer() {
		// A new handler is built on each call and stored in timeHandler, which is the instance
		// finishStage and gameOverSequence later pass to scene.b.
		createTimerHandler();

		scene.a(timeHandler);
	}

	/**
	 * Each tick adds 1 and shows elapsedTime / 10. Non-paying thresholds: tick 400 lowers the
	 * bonus to 800, 600 to 500, 800 to 200, 1000 to 0 with a star drop, 1100 drops another star
	 * and 1200 ends the game. The paying schedule is 200 ticks later with doubled bonuses. Each
	 * threshold adds the difficulty offsets, so at difficulty 3 time runs out at tick 1300, shown
	 * as 130.0.
	 */
	private void createTimerHandler() {
		timeHandler = new org.andengine.b.b.c.b(
				0.1f, true, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						// Whole-number steps keep the == tests below exact.
						elapsedTime += 1;

						float seconds = elapsedTime / 10;

						timerText.a(String.valueOf(seconds));

						if (purchased == false) {

							// ///////////////////////////////////
							// Awarding time bonus for non paying
							// users
							// ///////////////////////////////////

							if (elapsedTime == 400 + bonusOffset1
									+ bonusOffset2) {
								timerText.a(yellowColor);
								timeBonus = 800;
							}
							if (elapsedTime == 600 + bonusOffset1
									+ bonusOffset2) {
								timerText.a(lightYellowColor);
								timeBonus = 500;
							}
							if (elapsedTime == 800 + bonusOffset1
									+ bonusOffset2) {
								timerText.a(orangeColor);
								timeBonus = 200;
							}

							// The bonus drops to 0 here, and a star falls with the wronga sound
							// only while fewer than three stars are gone.
							if (elapsedTime == 1000 + bonusOffset1
									+ bonusOffset2) {
								timerText.a(redColor);
								timeBonus = 0;
								if (wrongTapCount < 3) {
									onWrongAnswerTapped();
									if (soundEnabled) {
										wrongSfxA.d();
									}

								}
							}

							if (elapsedTime == 1100 + bonusOffset1
									+ bonusOffset2) {
								if (wrongTapCount < 3) {
									onWrongAnswerTapped();
									if (soundEnabled) {
										wrongSfxA.d();
									}

								}
							}

							// gameOverSequence passes timeHandler to scene.b, so no later tick
							// reaches these tests.
							if (elapsedTime == 1200 + bonusOffset1
									+ bonusOffset2) {

								showToast("Time is up!");

								gameOverSequence();
							}

						} else if (purchased == true) {

							// //////////////////////////////////////////////
							// Awarding time bonuses for paying users
							// //////////////////////////////////////////////

							if (elapsedTime == 600 + bonusOffset1
									+ bonusOffset2) {
								timerText.a(yellowColor);
								timeBonus = 1600;
							}

							if (elapsedTime == 800 + bonusOffset1
									+ bonusOffset2) {
								timerText.a(lightYellowColor);
								timeBonus = 1200;
							}

							if (elapsedTime == 1000 + bonusOffset1
									+ bonusOffset2) {
								timerText.a(orangeColor);
								timeBonus = 800;
							}

							if (elapsedTime == 1200 + bonusOffset1
									+ bonusOffset2) {
								timerText.a(redColor);
								timeBonus = 0;
								if (wrongTapCount < 3) {
									onWrongAnswerTapped();
									if (soundEnabled) {
										wrongSfxA.d();
									}

								}
							}

							if (elapsedTime == 1300 + bonusOffset1
									+ bonusOffset2) {
								if (wrongTapCount < 3) {
									onWrongAnswerTapped();
									if (soundEnabled) {
										wrongSfxA.d();
									}

								}
							}

							if (elapsedTime == 1400 + bonusOffset1
									+ bonusOffset2) {

								showToast("Time is up!");

								gameOverSequence();

							}

						}

						pTimerHandler.a();
					}
				});
	}

	// ////////////////////////////////////////////////
	// Stage/game play methods
	// ////////////////////////////////////////////////

	private void scheduleIntroSequence() {
		// Everything of round 1 waits for this callback: the question and answers, the timer, the
		// normal boards, the stars and the round label. enableChoiceTouches comes last, so taps
		// count only once a question is showing.
		dx.a(currentHandler = new org.andengine.b.b.c.b(1, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						generateQuestion();
						startTimer();
						highlightChoiceBoards();
						showStarButtonsAndRound();
						overlayRect.f(0f);
						enableChoiceTouches();

					}
				}));
	}

	/**
	 * timeHandler is passed to scene.b before the results, so timeBonus and the timer label keep
	 * the values they had when round 10 was answered.
	 */
	private void finishStage() {
		scene.b(timeHandler);
		disableChoiceTouches();
		
		showStageResults();
	}

	/**
	 * Adds the stage points to savedTotalPoints, which loadMainPoints has already cleared of this
	 * stage's earlier result.
	 */
	private void updateStagePoints() {

		stagePoint = savedStagePoints;

		// The timer writes String.valueOf(seconds) into timerText on each tick, so a label reading
		// 42.5 gives 42.5 here.
		currentTime = Float.parseFloat(timerText.z()
				.toString());

		savedTotalPoints += stagePoint;

	}

	/**
	 * Stars are 3 minus wrongTapCount, floored at 0: 0 losses give 3 stars, 1 gives 2, 2 gives 1,
	 * and 3 or more give 0.
	 */
	private void saveStageProgress() {

		if (wrongTapCount == 0) {
			starCount = 3;
		} else if (wrongTapCount == 1) {
			starCount = 2;
		} else if (wrongTapCount == 2) {
			starCount = 1;
		} else if (wrongTapCount >= 3) {
			starCount = 0;
		}

		final String r = stageName;

		// One preferences file per stage, named by stageName, so each stage keeps only its latest
		// result.
		SharedPreferences highScoreSharedPrefs = getSharedPreferences(r, 0);

		SharedPreferences.Editor addScore = highScoreSharedPrefs.edit();

		addScore.putInt("CurrentStagePoint", stagePoint);

		addScore.putInt("CurrentStar", starCount);

		addScore.putInt("TimeBonus", timeBonus);

		addScore.putFloat("CurrentTime", currentTime);

		// commit writes at once, before saveMainPoints runs in the same callback.
		addScore.commit();

		savedStagePoints = stagePoint;

	}

	/**
	 * For example, a stored MainPoint of 10000 with an earlier 2500 stage points and 800 time
	 * bonus leaves 6700. A new run of 3000 stage points and a 1000 time bonus then stores 6700 +
	 * 3000 + 1000 = 10700.
	 */
	private void saveMainPoints() {
		final String mp = "MainPts";

		SharedPreferences highScores = getSharedPreferences(mp, 0);

		SharedPreferences.Editor addScore = highScores.edit();

		// timeBonus is the value left when the timer handler was removed in finishStage.
		addScore.putInt("MainPoint", savedTotalPoints
				+ timeBonus);

		addScore.commit();
	}

	/**
	 * Reached only from finishStage. It clears the play screen, then adds the fade rectangle,
	 * three panels and result labels, and starts the staged count-ups. The fade rectangle gets its
	 * touch area later from enableSkipTouch, and the banners are added last.
	 */
	private void showStageResults() {
		hideResultLabels();

		// //////////////////////////////////////////
		// Adding cached sprites
		// /////////////////////////////////////////

		scene.b((org.andengine.c.b_2) fadeRect);

		// The panels are added after fadeRect so they come later in the scene's child list.
		scene.b((org.andengine.c.b_2) scorePanelRect);

		scene.b((org.andengine.c.b_2) timePanelRect);

		scene.b((org.andengine.c.b_2) flawlessPanelRect);

		// ///////////////////////////////////////////////////////////

		scene.b((org.andengine.c.b_2) totalPointLabel);
		
		scene.b((org.andengine.c.b_2) totalPointValue);
		totalPointValue.f(0f);
		totalPointValue.a_(360, -600);
		totalPointValue.f(1f);
		
		scene.b((org.andengine.c.b_2) timePointLabel);
		
		scene.b((org.andengine.c.b_2) timePointValue);
		timePointValue.f(0f);
		

		scene.b((org.andengine.c.b_2) stagePointLabel);

		scene.b((org.andengine.c.b_2) stagePointValue);
		stagePointValue.f(0f);
		

		// /////////////////////////

		fadeRect
				.a(new org.andengine.c.a.a(1f,
						0, 0.7f));

		scorePanelRect.a(new org.andengine.c.a.a(
				0.1f, 0, 0.8f));
		timePanelRect.a(new org.andengine.c.a.a(
				0.1f, 0, 0.8f));
		flawlessPanelRect.a(new org.andengine.c.a.a(
				0.1f, 0, 0.8f));

		// ///////////////////////

		animateResultCounters();

		playWinSound();
		
		scene.b((org.andengine.c.b_2) newCogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockedText);
		
	}

	/**
	 * Results are staged by time: time points at 1 s, stage points and saving at 2.2 s, and the
	 * grand total count at 3.3 s. Skip is enabled once the unlock checks in animateStageCount
	 * have run.
	 */
	private void animateResultCounters() {

		scorePanelRect
				.a(new i(1,
						-700, 100, org.andengine.d.h.a.b.a()));
		
		totalPointLabel
		.a(new i(1,
				-680, 380, org.andengine.d.h.a.b.a()));
		
		totalPointValue
		.a(new i(1,
				-600, 200, org.andengine.d.h.a.b.a()));

		timePointValue
		.a_(360, 1600);
		timePointValue.f(1f);
		
		totalPointValue.a(creamColor);
		
		stagePointValue
		.a_(360, 2000);
		stagePointValue.f(1f);
	
		// The total first shows the figure from before this stage; animateStageCount counts it up
		// at 3.3.
		String formatted = formatPoints(savedTotalPoints);
		
		totalPointValue.a(formatted);
				
		dx.a(currentHandler = new org.andengine.b.b.c.b(1, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						// timeBonus is read when the callback fires, after the timer handler has
						// already been removed.
						animateTimePoints(timeBonus);
						
						showTimePointLabel();

					}

				}));

		dx.a(currentHandler = new org.andengine.b.b.c.b(2.2f, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						// savedStagePoints is read here, after the round-10 answer was scored
						// following the finishStage call.
						animateStagePoints(savedStagePoints);
						
						showStagePointLabel();
							
						// updateStagePoints must run before the two saves, because it sets the
						// stagePoint, currentTime and savedTotalPoints values they write.
						updateStagePoints();

						saveStageProgress();

						saveMainPoints();

						// From here on a single back press leaves the stage
						exitWarningShown = true;

					}

				}));

		

		dx.a(currentHandler = new org.andengine.b.b.c.b(3.3f, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						// previousTotalPoints now holds the points gained this stage, not the
						// earlier total it was given at load.
						previousTotalPoints = timeBonus + savedStagePoints;
						
						animateStageCount(previousTotalPoints);

					}

				}));

	}
	
	/**
	 * The time panel, label and value move up together by 1000, from below the camera into place.
	 */
	private void showTimePointLabel(){
		
		timePanelRect.a(new i(
				1, 1500, 500, org.andengine.d.h.a.b.a()));
		
		timePointLabel
		.a(new i(1,
				1780, 780, org.andengine.d.h.a.b.a()));
		
		timePointValue
		.a(new i(1,
				1600, 600, org.andengine.d.h.a.b.a()));
	}
	
	/**
	 * The flawless panel, stage label and stage value also move up by 1000, ending 400 below the
	 * time group.
	 */
	private void showStagePointLabel(){
		
		flawlessPanelRect
		.a(new i(1,
				1900, 900, org.andengine.d.h.a.b.a()));

		stagePointLabel
		.a(new i(1,
				2180, 1180, org.andengine.d.h.a.b.a()));

		stagePointValue
		.a(new i(1,
				2000, 1000, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Clears the play screen, not the results: the score, timer and round labels, the question
	 * board and the question move up out of view, the remaining stars leave, and all boards slide
	 * out. showStageResults and gameOverSequence both use it.
	 */
	private void hideResultLabels() {

		totalPointsText
				.a(new i(1, 70, -920,
						org.andengine.d.h.a.b.a()));

		timerText.a(new i(1,
				520, -1520, org.andengine.d.h.a.b.a()));

		roundCounterText
				.a(new i(1, 520,
						-1520, org.andengine.d.h.a.b.a()));

		questionboardSprite.a(new i(
				1, 0, -920, org.andengine.d.h.a.b.a()));
		
		currentQuestionText.a(new i(
				1, 0, -400, org.andengine.d.h.a.b.a()));
		
		// Stars are sent up according to wrongTapCount, so those that already fell are not moved
		// again.
		restoreStarButtons();
		slideLeftBoardsOut();
		slideRightBoardsIn();
		slideBottomLeftBoardsOut();
		slideBottomRightBoardsIn();
		
	}

	/**
	 * Called only after the cog and operation checks, so a touch cannot skip the unlock notices.
	 */
	private void enableSkipTouch() {
	
		scene.a((org.andengine.c.d.d) fadeRect);
		
	}

	/**
	 * Run once in c(). It fixes totalPointsBase at the pre-stage total that animateStageCount
	 * counts up from, sets the result label texts and colours, and adds the FAIL label above the
	 * camera.
	 */
	private void showTotalPoints() {
		totalPointsBase = savedTotalPoints;

		totalPointLabel.a("Total Point");

		String formatted = formatPoints(savedTotalPoints);

		totalPointValue.a(formatted);

		totalPointLabel.a(creamColor);
		timePointValue.a(creamColor);
		stagePointValue.a(creamColor);
		timePointLabel.a(creamColor);
		stagePointLabel.a(creamColor);

		// ////////////////////////////////////

		scene.b((org.andengine.c.b_2) failText);

		// FAIL stays at y -400 until scheduleGameOverAnimation moves it to 520.
		failText.a(redColor);

	}
	
	/**
	 * grandTotal is set before the count-up starts, so checkCogUnlocks at 1.5 sees the final
	 * figure whatever the label shows. For example, a base of 6700 and a gain of 4000 give 10700,
	 * which passes the 3000, 6000 and 9000 cog thresholds.
	 */
	private void animateStageCount(int gained) {

		stagePointsGained = gained;

		// totalPointsBase is still the pre-stage total here; the modifier replaces it only when
		// its count finishes.
		grandTotal = totalPointsBase + gained;

		totalCountTimer = 0;

		scene.a(totalCountModifier);

		playCountSound();
		
		dx.a(currentHandler = new org.andengine.b.b.c.b(1.5f, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						// Cogs are checked after the 1.5 s callback, when the total count-up has
						// run for most of its 2 s. Operation unlocks are checked 2.7 s after that,
						// and only if a cog was unlocked, so the two notices do not overlap on
						// screen. Touches that skip the results start only after these checks.
						checkCogUnlocks();
						
						if (cogUnlockedThisStage){
							dx.a(currentHandler = new org.andengine.b.b.c.b(2.7f, false,
									new org.andengine.b.b.c.a() {

										@Override
										public void a(org.andengine.b.b.c.b pTimerHandler) {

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
	 * Each update adds pSecondsElapsed and maps the running time through e.a().a(time, 2f). While
	 * the result stays at or below 1, the label shows base plus progress times gained. The first
	 * update past 1 makes the displayed figure the new base, resets progress and removes the
	 * modifier from the scene.
	 */
	private void createTotalCountModifier() {

		totalCountModifier = new d() {

			@Override
			public void a(float pSecondsElapsed) {

				totalCountTimer += pSecondsElapsed;

				if (totalCountProgress <= 1) {

					totalCountProgress = org.andengine.d.h.a.e
							.a().a(totalCountTimer, 2f);

					float tempF = totalCountProgress
							* stagePointsGained;

					displayedTotal = tempF + totalPointsBase;

					final String formatted = formatPoints((int) displayedTotal);

					totalPointValue.a(formatted);

				} else {
					// The final figure is whatever the last update showed, truncated to int.
					totalPointsBase = (int) displayedTotal;

					totalCountProgress = 0;

					totalCountModifier.a();

					scene.b(totalCountModifier);
				}
			}

			@Override
			public void a() {

			}
		};

	}
	
	/**
	 * timePointTimer is reset here, and timeProgress is set back to 0 by the modifier's final
	 * step. The count sound plays only for a positive bonus, so a bonus of 0 counts silently.
	 */
	private void animateTimePoints(int points) {

		timePointsGained = points;

		timePointTimer = 0;

		scene.a(timeCountModifier);

		// A bonus that fell to 0 at the red threshold skips the sound.
		if (timePointsGained > 0) {
			playTimePointSound();
		}
		
	}

	/**
	 * Same scheme as the total modifier with span 1f, counting the time points up from 0 rather
	 * than from a base.
	 */
	private void createTimeCountModifier() {

		timeCountModifier = new d() {

			@Override
			public void a(float pSecondsElapsed) {

				timePointTimer += pSecondsElapsed;

				if (timeProgress <= 1) {

					timeProgress = org.andengine.d.h.a.e
							.a().a(timePointTimer, 1f);

					float tempF = timeProgress
							* timePointsGained;

					timePointText = formatPoints((int) tempF);

					timePointValue.a(timePointText);

				} else {

					timeProgress = 0;

					scene.b(timeCountModifier);
				}
			}

			@Override
			public void a() {

			}
		};

	}

	/**
	 * Starts the stage-points count-up from 0 to s and always plays the short count sound.
	 */
	private void animateStagePoints(int s) {

		stagePointsTotal = s;

		stagePointTimer = 0;

		scene.a(stageCountModifier);

		playTimePointSound();

	}

	private void createStageCountModifier() {

		stageCountModifier = new d() {

			@Override
			public void a(float pSecondsElapsed) {

				stagePointTimer += pSecondsElapsed;

				if (stageProgress <= 1) {

					stageProgress = org.andengine.d.h.a.e
							.a().a(stagePointTimer, 1f);

					float tempF = stageProgress
							* stagePointsTotal;

					stagePointText = formatPoints((int) tempF);

					stagePointValue.a(stagePointText);

				} else {

					stageProgress = 0;

					scene.b(stageCountModifier);
				}
			}

			@Override
			public void a() {

			}
		};

	}
	
	/**
	 * Same formatting as formatNumber: "%,d" with the default locale, null only if parsing throws.
	 */
	private String formatPoints(int num) {
		String s = null;
		try {
			s = String.format("%,d", Long.parseLong(String.valueOf(num)
					.toString()));
		} catch (NumberFormatException nfe) {

		}

		return s;
	}

	// //////////////////////////////////////////////
	// Sound loading
	// //////////////////////////////////////////////

	private void loadSounds() {
		// The mfx/ group is loaded through the org.andengine.a.b factory and the sfx/ group
		// through org.andengine.a.c. Each file has its own try, so one IOException does not stop
		// the rest from loading.
		org.andengine.a.b.b.a("mfx/");

		try {

			winSound = org.andengine.a.b.b.a(dx.k(),
					this, "win.ogg");
		} catch (final IOException exception) {

			org.andengine.d.e.a.a(exception);
		}

		winSound.a(0.40f);

		try {

			failSound = org.andengine.a.b.b.a(dx.k(),
					this, "fail.ogg");
		} catch (final IOException exception) {

			org.andengine.d.e.a.a(exception);
		}

		failSound.a(0.60f);

		org.andengine.a.c.b.a("sfx/");

		try {

			correctSfx = org.andengine.a.c.b.a(dx.j(),
					this, "correct.ogg");
		} catch (final IOException exception) {

			org.andengine.d.e.a.a(exception);

		}

		try {

			wrongSfxA = org.andengine.a.c.b.a(dx.j(),
					this, "wronga.ogg");
		} catch (final IOException exception) {

			org.andengine.d.e.a.a(exception);

		}

		try {

			wrongSfxB = org.andengine.a.c.b.a(dx.j(),
					this, "wrongb.ogg");
		} catch (final IOException exception) {

			org.andengine.d.e.a.a(exception);

		}

		try {

			finalCountShortSfx = org.andengine.a.c.b
					.a(dx.j(), this, "finalcountshort.ogg");
		} catch (final IOException exception) {

			org.andengine.d.e.a.a(exception);

		}

		finalCountShortSfx.a(0.15f);

		try {

			finalCountLongSfx = org.andengine.a.c.b.a(
					dx.j(), this, "finalcountlong.ogg");
		} catch (final IOException exception) {

			org.andengine.d.e.a.a(exception);

		}

		finalCountLongSfx.a(0.15f);

		try {

			gongSfx = org.andengine.a.c.b.a(
					dx.j(), this, "gong.ogg");
		} catch (final IOException exception) {

			org.andengine.d.e.a.a(exception);

		}

		gongSfx.a(0.75f);

	}

	// MFX

	private void playWinSound() {
		playMusic(winSound);

	}

	/**
	 * Plays only when sound is on and the track is not null; an IllegalStateException from d() is
	 * ignored.
	 */
	private void playMusic(org.andengine.a.b.a_2 theSound) {
		if (soundEnabled) {
			if (theSound != null) {
				try {
					theSound.d();
				} catch (IllegalStateException exception) {
				}

			}
		}

	}

	// SFX

	private void playCorrectSound() {
		if (soundEnabled) {
			correctSfx.d();
		}

	}

	/**
	 * sfxIndex is set to 2 just before the test, so wrong picks play wrongSfxB. wrongSfxA is
	 * played by the timer's star drops.
	 */
	private void playWrongSound() {

		if (soundEnabled) {

			sfxIndex = 2;

			if (sfxIndex == 1) {
				wrongSfxA.d();
			} else {
				wrongSfxB.d();
			}

		}

	}

	private void playTimePointSound() {
		if (soundEnabled) {
			finalCountShortSfx.d();
		}

	}

	private void playCountSound() {
		if (soundEnabled) {
			finalCountLongSfx.d();
		}

	}

	private void playGongSound() {
		if (soundEnabled) {
			gongSfx.d();
		}

	}

	/**
	 * With no stored value, sound defaults to on.
	 */
	private void readSoundSetting() {
		SharedPreferences soundPrefs = getSharedPreferences("SoundStatus", 0);
		soundEnabled = soundPrefs.getBoolean("Sound", true);
	}

	// /////////////////////////////////////
	// Load Previous Game Data
	// ////////////////////////////////////

	private void loadSavedProgress() {

		// loadStageProgress must come first, because loadMainPoints subtracts the stage values it
		// reads.
		loadStageProgress();
		loadMainPoints();

	}

	/**
	 * A stage with no saved file yields 0 for both values, so nothing is subtracted from the
	 * total.
	 */
	private void loadStageProgress() {

		final String stageKey = stageName;

		final SharedPreferences highScores = getSharedPreferences(stageKey,
				0);

		savedStagePoints = highScores.getInt("CurrentStagePoint",
				0);

		savedTimeBonus = highScores.getInt("TimeBonus", 0);
	}

	/**
	 * For example, a stored MainPoint of 10000 with this stage's earlier 2500 points and 800 bonus
	 * leaves 6700 as the base this run builds on.
	 */
	private void loadMainPoints() {
		final String s = "MainPts";

		final SharedPreferences highScoreSharedPrefs = getSharedPreferences(
				s, 0);

		savedTotalPoints = highScoreSharedPrefs.getInt("MainPoint",
				0);
		
		// This copy is replaced at 3.3 on the results screen.
		previousTotalPoints = savedTotalPoints;

		// The unsubtracted stored total, used by showUnlockedOperationLabel.
		savedMainPoints = savedTotalPoints;
		
		// Exclude this stage's previous result from the running total
		savedTotalPoints = savedTotalPoints - savedStagePoints
				- savedTimeBonus;
	
	}

	/**
	 * Reached from the fourth wrong tap or from the timer running out. It sets gameOver first, so
	 * a pending scheduleStageEnd callback does not bring touches back, then clears the play
	 * screen, removes the timer handler and plays the fail music.
	 */
	private void gameOverSequence() {

		gameOver = true;

		// Remove texts

		hideResultLabels();

		scene.b(timeHandler);

		timerText.a("");

		roundCounterText.a("");

		disableChoiceTouches();

		playMusic(failSound);

		scene.b((org.andengine.c.b_2) fadeRect);

		fadeRect.a(new org.andengine.c.a.a(1, 0,
				0.4f));
		
		scheduleGameOverAnimation();
	
	}

	/**
	 * At 1 the question board returns at y 320 with FAIL at 520, and the fade rectangle becomes
	 * touchable so the player can leave early. At 4.5 the stage leaves anyway.
	 */
	private void scheduleGameOverAnimation() {
		
		dx.a(currentHandler = new org.andengine.b.b.c.b(1f, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						questionboardSprite.a(new i(0.5f,
								-920, 320, org.andengine.d.h.a.b.a()));
						
						failText.a(new i(0.5f,
								-400, 520, org.andengine.d.h.a.b.a()));
						
						// From here a touch-down on the fade rectangle leaves before the 4.5
						// callback fires.
						scene.a((org.andengine.c.d.d) fadeRect);
					
					}

				}));
		
		// Leaves automatically whether or not the player touched.
		dx.a(currentHandler = new org.andengine.b.b.c.b(4.5f, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						showInterstitialOrExit();
					
					}

				}));
		
	}

	/**
	 * finish is called before startActivity in every branch.
	 */
	private void goToOperationsScreen() {
		// Operations 1 to 4 map to their screens; any other value starts nothing and leaves this
		// activity open.
		if (operation == 1) {
			Intent intent = new Intent(this, MainOperationsPlus.class);
			finish();
			startActivity(intent);
		} else if (operation == 2) {
			Intent intent = new Intent(this, MainOperationsSub.class);
			finish();
			startActivity(intent);
		} else if (operation == 3) {
			Intent intent = new Intent(this, MainOperationsMultiply.class);
			finish();
			startActivity(intent);
		} else if (operation == 4) {
			Intent intent = new Intent(this, MainOperationsDivide.class);
			finish();
			startActivity(intent);
		}

	}
	
	/**
	 * The "fromMath" extra is set to 2 on this intent.
	 */
	private void goToCogsScreen() {
		// Reached only when cogUnlockedThisStage is true, from showInterstitialOrExit or the ad
		// callback.
		Intent cogScreenIntent = new Intent(this, Cogs.class);
		cogScreenIntent.putExtra("fromMath", 2);
		finish();
		startActivity(cogScreenIntent);
	}
	
	/**
	 * The first back press warns and sets the flag, and the second leaves. The results callback at
	 * 2.2 sets the same flag, so after it a single press leaves. The key is always consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			if (!exitWarningShown) {
				exitWarningShown = true;

				showToast("Press back once more to exit");
			} else {

				showInterstitialOrExit();
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	// //////////////////////////////////////////////////////////
	// Cog Unlocking codes
	// //////////////////////////////////////////////////////////
		private void loadCogUnlocks() {
	
			// Reads all 25 cog flags from the "Cogs" file, each false by default.
			final String highestScoreIntent = "Cogs";
			final SharedPreferences highestScoreSharedPrefs = getSharedPreferences(
					highestScoreIntent, 0);
			
			cogs1Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs1", false);
			cogs2Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs2", false);
			cogs3Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs3", false);
			cogs4Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs4", false);
			cogs5Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs5", false);
			cogs6Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs6", false);
			cogs7Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs7", false);
			cogs8Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs8", false);
			cogs9Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs9", false);
			cogs10Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs10", false);
			cogs11Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs11", false);
			cogs12Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs12", false);
			cogs13Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs13", false);
			cogs14Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs14", false);
			cogs15Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs15", false);
			cogs16Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs16", false);
			cogs17Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs17", false);
			cogs18Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs18", false);
			cogs19Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs19", false);
			cogs20Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs20", false);
			cogs21Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs21", false);
			cogs22Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs22", false);
			cogs23Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs23", false);
			cogs24Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs24", false);
			cogs25Unlocked = highestScoreSharedPrefs.getBoolean(
					"Cogs25", false);
	
		}
	
		/**
		 * Every cog not yet stored whose threshold grandTotal has reached unlocks, so a stage
		 * that passes several thresholds unlocks all of their cogs. A total of 7000 unlocks cog 2,
		 * and cog 1 too when it was never stored.
		 */
		private void checkCogUnlocks() {
			// save cog in sharedprefs
			
			if (grandTotal >= 3000 && cogs1Unlocked == false) {
				// Every unlock in one check calls showCogUnlockAnimation, and all of them move the
				// same newCogSprite.
				showCogUnlockAnimation();
				saveCogs1();
				
			}
			if (grandTotal >= 6000 && cogs2Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs2();
				
			}
			if (grandTotal >= 9000 && cogs3Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs3();
				
			}
			if (grandTotal >= 15000 && cogs4Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs4();
				
			}
			if (grandTotal >= 20000 && cogs5Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs5();
				
			}
			if (grandTotal >= 25000 && cogs6Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs6();
				
			}
			if (grandTotal >= 30000 && cogs7Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs7();
				
			}
			if (grandTotal >= 40000 && cogs8Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs8();
				
			}
			if (grandTotal >= 60000 && cogs9Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs9();
				
			}
			if (grandTotal >= 80000 && cogs10Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs10();
				
			}
			if (grandTotal >= 100000 && cogs11Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs11();
				
			}
			if (grandTotal >= 120000 && cogs12Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs12();
				
			}
			if (grandTotal >= 150000 && cogs13Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs13();
				
			}
			if (grandTotal >= 180000 && cogs14Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs14();
				
			}
			if (grandTotal >= 210000 && cogs15Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs15();
				
			}
			if (grandTotal >= 240000 && cogs16Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs16();
				
			}
			if (grandTotal >= 270000 && cogs17Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs17();
				
			}
			if (grandTotal >= 310000 && cogs18Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs18();
				
			}
			if (grandTotal >= 340000 && cogs19Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs19();
				
			}
	
			if (grandTotal >= 370000 && cogs20Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs20();
				
			}
			if (grandTotal >= 410000 && cogs21Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs21();
				
			}
			if (grandTotal >= 440000 && cogs22Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs22();
				
			}
			if (grandTotal >= 470000 && cogs23Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs23();
				
			}
			if (grandTotal >= 510000 && cogs24Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs24();
				
			}
			if (grandTotal >= 540000 && cogs25Unlocked == false) {
				showCogUnlockAnimation();
				saveCogs25();
				
			}
			
		}
		
		/**
		 * Sets cogUnlockedThisStage, which routes the exit to the cogs screen and lets
		 * checkOperationUnlocks run. The banner runs from -500 to 500 over 0.7 and, after 2.7,
		 * from 500 to 1500.
		 */
		private void showCogUnlockAnimation(){
			playGongSound();
			
			cogUnlockedThisStage = true;
			
			newCogSprite.a(new i(0.7f,
					-500, 500, org.andengine.d.h.a.b.a()));
					
			dx.a(currentHandler = new org.andengine.b.b.c.b(2.7f, false,
							new org.andengine.b.b.c.a() {
			
								@Override
								public void a(org.andengine.b.b.c.b pTimerHandler) {
			
									newCogSprite.a(new i(0.7f,
											500, 1500, org.andengine.d.h.a.b.a()));
			
								}
			
							}));
		}
		
		/**
		 * Each saveCogsN method writes only its own key as true in the "Cogs" file and commits at
		 * once; none of them ever writes false.
		 */
		private void saveCogs1() {
			SharedPreferences first;
	
			String key = "Cogs";
	
			first = getSharedPreferences(key, 0);
	
			SharedPreferences.Editor addScore = first.edit();
	
			addScore.putBoolean("Cogs1", true);
	
			addScore.commit();
		}
		
		private void saveCogs2() {
			SharedPreferences first;
	
			String key = "Cogs";
	
			first = getSharedPreferences(key, 0);
	
			SharedPreferences.Editor addScore = first.edit();
	
			addScore.putBoolean("Cogs2", true);
	
			addScore.commit();
		}

		private void saveCogs3() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs3", true);

			addScore.commit();
		}

		private void saveCogs4() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs4", true);

			addScore.commit();
		}

		private void saveCogs5() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs5", true);

			addScore.commit();
		}
		
		private void saveCogs6() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs6", true);

			addScore.commit();
		}
		
		private void saveCogs7() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs7", true);

			addScore.commit();
		}
		
		private void saveCogs8() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs8", true);

			addScore.commit();
		}
		
		private void saveCogs9() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs9", true);

			addScore.commit();
		}
		
		private void saveCogs10() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs10", true);

			addScore.commit();
		}
		
		private void saveCogs11() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs11", true);

			addScore.commit();
		}
		
		private void saveCogs12() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs12", true);

			addScore.commit();
		}
		
		private void saveCogs13() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs13", true);

			addScore.commit();
		}
		
		private void saveCogs14() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs14", true);

			addScore.commit();
		}
		
		private void saveCogs15() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs15", true);

			addScore.commit();
		}
		
		private void saveCogs16() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs16", true);

			addScore.commit();
		}
		
		private void saveCogs17() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs17", true);

			addScore.commit();
		}
		
		private void saveCogs18() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs18", true);

			addScore.commit();
		}
		
		private void saveCogs19() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs19", true);

			addScore.commit();
		}
		
		private void saveCogs20() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs20", true);

			addScore.commit();
		}
		
		private void saveCogs21() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs21", true);

			addScore.commit();
		}
		
		private void saveCogs22() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs22", true);

			addScore.commit();
		}
		
		private void saveCogs23() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs23", true);

			addScore.commit();
		}
		
		private void saveCogs24() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs24", true);

			addScore.commit();
		}
		
		private void saveCogs25() {
			SharedPreferences first;

			String key = "Cogs";

			first = getSharedPreferences(key, 0);

			SharedPreferences.Editor addScore = first.edit();

			addScore.putBoolean("Cogs25", true);

			addScore.commit();
		}


// //////////////////////////////////////////////////////////
// Operation Unlocks
// //////////////////////////////////////////////////////////

	private void showUnlockedOperationLabel(){
		
		// The label names the tier just above the stored total: under 20000 it reads Subtract, the
		// 20000 tier. A total of 50000 gives Multiply, the 70000 tier, and 300000 or more gives
		// Mix III.
		if (savedMainPoints < 20000) {
			unlockedText.a("Subtract Unlocked!");
		} else if (savedMainPoints < 70000) {
			unlockedText.a("Multiply Unlocked!");
		} else if (savedMainPoints < 120000) {
			unlockedText.a("Divide Unlocked!");
		} else if (savedMainPoints < 170000) {
			unlockedText.a("Mix I Unlocked!");
		} else if (savedMainPoints < 250000) {
			unlockedText.a("Mix II Unlocked!");
		} else if (savedMainPoints < 300000) {
			unlockedText.a("Mix III Unlocked!");
		} else if (savedMainPoints >= 300000) {
			unlockedText.a("Mix III Unlocked!");
		}
	}

/**
 * The else-if chain unlocks at most one operation per stage and tries the lowest locked tier
 * first. With a grandTotal of 80000 and Subtract still locked, only Subtract unlocks this time.
 */
private void checkOperationUnlocks(){
	if (grandTotal >= 20000 && subtractUnlocked == false) {
		showOperationUnlockAnimation();
		saveSubtractUnlock();

	} else if (grandTotal >= 70000 && multiplyUnlocked == false) {
		showOperationUnlockAnimation();
		saveMultiplyUnlock();

	} else if (grandTotal >= 120000 && divideUnlocked == false) {
		showOperationUnlockAnimation();
		saveDivideUnlock();

	} else if (grandTotal >= 170000 && mix1Unlocked == false) {
		showOperationUnlockAnimation();
		saveMix1Unlock();

	} else if (grandTotal >= 250000 && mix2Unlocked == false) {
		showOperationUnlockAnimation();
		saveMix2Unlock();

	} else if (grandTotal >= 300000 && mix3Unlocked == false) {
		showOperationUnlockAnimation();
		saveMix3Unlock();

	} 
	
}

/**
 * The notify banner and unlockedText move together, with the text 125 below the banner: -500 to
 * 500 and -375 to 625, then after 2.7 to 1500 and 1625.
 */
private void showOperationUnlockAnimation() {
	playGongSound();

	notifySprite.a(new i(0.7f,
			-500, 500, org.andengine.d.h.a.b.a()));

	unlockedText.a(new i(0.7f,
			-375, 625, org.andengine.d.h.a.b.a()));

	dx.a(currentHandler = new org.andengine.b.b.c.b(2.7f, false,
			new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler) {

					notifySprite.a(new i(0.7f,
							500, 1500, org.andengine.d.h.a.b.a()));

					unlockedText.a(new i(0.7f,
							625, 1625, org.andengine.d.h.a.b.a()));

				}

			}));

}

/**
 * The keys written by these save methods match those read in loadOperationUnlocks, all in the
 * "Operations" file.
 */
private void saveSubtractUnlock() {
	SharedPreferences first;

	String key = "Operations";

	first = getSharedPreferences(key, 0);

	SharedPreferences.Editor addScore = first.edit();

	addScore.putBoolean("Subtract", true);

	addScore.commit();
}

private void saveMultiplyUnlock() {
	SharedPreferences first;

	String key = "Operations";

	first = getSharedPreferences(key, 0);

	SharedPreferences.Editor addScore = first.edit();

	addScore.putBoolean("Multiply", true);

	addScore.commit();
}

private void saveDivideUnlock() {
	SharedPreferences first;

	String key = "Operations";

	first = getSharedPreferences(key, 0);

	SharedPreferences.Editor addScore = first.edit();

	addScore.putBoolean("Divide", true);

	addScore.commit();
}

private void saveMix1Unlock() {
	SharedPreferences first;

	String key = "Operations";

	first = getSharedPreferences(key, 0);

	SharedPreferences.Editor addScore = first.edit();

	addScore.putBoolean("Mix1", true);

	addScore.commit();
}

private void saveMix2Unlock() {
	SharedPreferences first;

	String key = "Operations";

	first = getSharedPreferences(key, 0);

	SharedPreferences.Editor addScore = first.edit();

	addScore.putBoolean("Mix2", true);

	addScore.commit();
}

private void saveMix3Unlock() {
	SharedPreferences first;

	String key = "Operations";

	first = getSharedPreferences(key, 0);

	SharedPreferences.Editor addScore = first.edit();

	addScore.putBoolean("Mix3", true);

	addScore.commit();
}

/**
 * Reads six operation flags, each false by default; checkOperationUnlocks uses them to skip tiers
 * already stored.
 */
private void loadOperationUnlocks() {

	final String highestScoreIntent = "Operations";
	final SharedPreferences highestScoreSharedPrefs = getSharedPreferences(
			highestScoreIntent, 0);
	subtractUnlocked = highestScoreSharedPrefs.getBoolean("Subtract", false);
	multiplyUnlocked = highestScoreSharedPrefs.getBoolean("Multiply", false);
	divideUnlocked = highestScoreSharedPrefs.getBoolean("Divide", false);
	mix1Unlocked = highestScoreSharedPrefs.getBoolean("Mix1", false);
	mix2Unlocked = highestScoreSharedPrefs.getBoolean("Mix2", false);
	mix3Unlocked = highestScoreSharedPrefs.getBoolean("Mix3", false);

}

///////////////////////////////////////////////
// MobileCore
///////////////////////////////////////////////

private void loadPurchaseStatus() {

	// The file name and the key are both "Purchase"; the default is false.
	final String purchasedIntent = "Purchase";
	final SharedPreferences highestScoreSharedPrefs = getSharedPreferences(
			purchasedIntent, 0);
	purchased = highestScoreSharedPrefs.getBoolean("Purchase", false);

}

private void initMobileCore() {
	// Only the interstitial ad unit is initialised, with debug logging.
	MobileCore.init(this, getString(R.string.DEV_HASH_MOBILECORE), MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
}

private void setupAdListeners() {
// Only AD_UNIT_READY events change adReady, and only to true.
MobileCore.setAdUnitEventListener(new AdUnitEventListener()
{
	@Override
	public void onAdUnitEvent(MobileCore.AD_UNITS unitType, AdUnitEventListener.EVENT_TYPE eventType )
	{
	    if( AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY == eventType )
		{
	        adReady = true;
	    }
	} 
});

// For every confirmation type the exit goes to the cogs screen when a cog unlocked this stage, and
// otherwise to the operations screen.
adCallback = new CallbackResponse()
{

	@Override
	public void onConfirmation(CallbackResponse.TYPE type) {

		if(!cogUnlockedThisStage){
			goToOperationsScreen();
		}
		else {
			goToCogsScreen();
		}
		
	}
};

}

/**
 * Every exit from the stage goes through here: the second back press, a fade-rectangle touch, and
 * the 4.5 game-over callback. With an ad ready, the route is chosen in adCallback's confirmation
 * instead of here.
 */
private void showInterstitialOrExit() {
	
	if(adReady){
		MobileCore.showInterstitial(this, adCallback);
	}
	else{
		// Show cog screen after unlocked it
		if(!cogUnlockedThisStage){
			goToOperationsScreen();
		}
		else {
			goToCogsScreen();
		}
	}
}
}
