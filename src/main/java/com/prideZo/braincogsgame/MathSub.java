/*
 * Runs one ten-round subtraction stage. Each round shows a problem above four answer boards, and
 * one board holds the correct difference. b() reads the stage settings from the launching intent
 * and the saved totals from SharedPreferences, and loads graphics, fonts and audio. c() builds the
 * scene and schedules the first question. A tap is checked against correctChoice, then either
 * scored with a streak bonus or greyed out at the cost of a star; a repeating tick lowers the time
 * bonus and can fail the stage. After round ten the results count up, points are saved, and cogs
 * and operations unlock at point thresholds.
 */
package com.prideZo.braincogsgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.Toast;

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
 * Most state lives in instance fields that the touch handlers and the delayed callbacks read and
 * change, so the order in which those callbacks fire decides what each of them sees.
 */
public class MathSub extends SimpleBaseGameActivity {

	/**
	 * The camera and the full-screen overlays use this size, and every coordinate below assumes
	 * it. For example, the four 360×320 answer boards tile the lower half of the screen from y 640
	 * to 1280.
	 */
	int screenWidth = 720, screenHeight = 1280;

	/**
	 * Comes from the "Diff" extra and is expected to be 0 to 4. It selects the problem generator,
	 * the problem font and position, the points per answer and the time-bonus offsets. Any other
	 * value leaves problemText unassigned in createTexts.
	 */
	int difficulty;

	/**
	 * Only the font and layout choices and returnToMenu read this field. Every generator in this
	 * class builds a subtraction whatever its value.
	 */
	int operation = 1;                                                                                // 1 = add, 2 = subtract
	String stageName = "";
	/**
	 * Counts misses across the whole stage, not per round, and is never reset. The fourth miss
	 * anywhere in the ten rounds therefore fails the stage.
	 */
	int wrongCount = 0;
	/**
	 * Set by advanceRound once roundNumber reaches 10, inside the 0.5 s step of
	 * scheduleNextQuestion.
	 */
	boolean allRoundsComplete = false;

	/**
	 * Board numbering shared with choiceChooser and correctChoice: 1 top-left, 2 top-right, 3
	 * bottom-left, 4 bottom-right.
	 */
	int selectedChoice;
	/**
	 * Written by checkAnswer and read afterwards in the same touch by showTapEffect, the
	 * correct/wrong branch and updateScore, so checkAnswer has to run first.
	 */
	boolean answeredCorrectly = false;

	/**
	 * Advanced only by wrong taps. It runs 1, 2, 3 and then back to 0, so consecutive wrong
	 * effects use different particle fields.
	 */
	private int wrongTapCount = 0;
	private float tapX, tapY;
	float tapMarkerPlotX = 25.0f, tapMarkerPlotY = 50.0f;
	/**
	 * Every particle system is built with this lifetime and with tapEffectDuration. The same 0.75
	 * is also the delay before each system is told to stop.
	 */
	int tapMarkerLifetime = 175;
	float tapEffectScaleFrom = 1.0f, tapEffectDuration = 0.75f, tapEffectScaleTo = 0.5f;
	/**
	 * Shared by wrong answers and the timer. Counts 1, 2 and 3 take away stars three, two and one,
	 * in that order. saveStageResults maps 0, 1, 2 and 3-or-more lost stars to ratings 3, 2, 1 and
	 * 0.
	 */
	int starsLost = 0;

	/**
	 * Both objects are reused for every pulse. pulseStagePoints restarts them and applies the
	 * second one 0.41 s after the first; the down pair starts at 1.15, which is where the up pair
	 * ends.
	 */
	k scorePulseUp = new k(0.4f, 1.0f, 1.15f, org.andengine.d.h.a.b.a());                             // define the first quick up pulse
	k scorePulseDown = new k(0.4f, 1.15f, 1.0f, org.andengine.d.h.a.b.a());                           // define the quick down pulse

	int operandOne, operandTwo, operandThree, operandFour;
	int correctAnswer, wrongChoiceOne, wrongChoiceTwo, wrongChoiceThree;
	int choiceVariantDefault = 0;
	/**
	 * choiceChooser is drawn from 1 to 4 for each question. placeChoices copies it into
	 * correctChoice, which checkAnswer then compares with the tapped board.
	 */
	int choiceChooser, correctChoice;
	String correctAnswerText, wrongChoiceOneText, wrongChoiceTwoText, wrongChoiceThreeText;

	/**
	 * pointsPerAnswer is set from difficulty and score is the running stage total. streakBonus
	 * grows by 10 with each consecutive correct answer and goes back to 0 when a new run of
	 * correct answers starts.
	 */
	int pointsPerAnswer, score, streakBonus;
	/**
	 * The first correct answer of a run sets both flags and any miss clears both, so updateScore
	 * only acts on them together.
	 */
	boolean streakActive = false, streakAllowed = true;
	/**
	 * Starts at 1000, or at 2000 when purchased is set, and the timer lowers it step by step. The
	 * value it holds when the stage ends is the one saved and added to the totals.
	 */
	int timeBonus = 1000;
	/**
	 * Both offsets are added as extra ticks to every timer threshold. They total 0 for difficulty
	 * 0 to 2, 100 for difficulty 3 and 200 for difficulty 4, which is 10 s or 20 s more at each
	 * step.
	 */
	int timeBonusOffset = 0;
	int timeBonusOffsetExtra = 0;
	/**
	 * Starts at 1 and is shown as "n/10". A correct tap while it is 10 ends the stage directly
	 * instead of scheduling another question.
	 */
	int roundNumber = 1;

	/**
	 * Counts 0.1 s ticks as whole numbers held in a float. Integers this small are exact in a
	 * float, so each == comparison with an integer threshold matches exactly once.
	 */
	float timerElapsed;
	/**
	 * stageTimer is the repeating tick. sequenceTimer and tapDelayedCall each hold only the most
	 * recently scheduled one-shot call, and earlier ones still run.
	 */
	org.andengine.b.b.c.b stageTimer;
	org.andengine.b.b.c.b sequenceTimer;
	org.andengine.b.b.c.b tapDelayedCall;

	/**
	 * stagePoints and savedTime are copied at the end of the results, and starRating is derived
	 * from starsLost when saving.
	 */
	int stagePoints;
	float savedTime;
	int starRating;
	/**
	 * mainPoints is the saved total with this stage's previous result taken out. savedStagePoints
	 * first holds that previous result and later this run's score. finalPoints becomes this run's
	 * score plus the time bonus.
	 */
	int mainPoints, savedStagePoints, finalPoints, savedTimeBonus;
	/**
	 * Holds the stored total before anything is subtracted. Only setupUnlockMessage reads it.
	 */
	int mainPointsAtStageStart;

	/**
	 * State for the three count-up displays. Each handler keeps its own elapsed time and progress,
	 * and resets its progress to 0 when it finishes so that it can run again.
	 */
	float totalCountElapsed, timeCountElapsed, stageCountElapsed;
	float totalCountProgress, timeCountProgress, stageCountProgress;
	float totalCountValue;
	d totalCountHandler, timeCountHandler, stageCountHandler;
	int totalCountStart, totalCountDelta, timeCountTarget, stageCountTarget, finalTotal;
	String timeCountText, stageCountText;

	/**
	 * Read from the "SoundStatus" file. Every play helper checks it, and the timer's star-loss
	 * sounds check it inline.
	 */
	boolean soundOn = false;
	int wrongSoundChoice = 0;
	boolean stageFailFlag = false;
	/**
	 * Set by the first back press, or 2.2 s into the results. Once it is set, the next back press
	 * leaves the stage.
	 */
	boolean exitArmed = false;
	/**
	 * Set by showCogUnlocked whenever any cog is granted, not only the first one. It sends the
	 * exit tap and the back press to Cogs instead of the menu.
	 */
	boolean cog1Unlocked = false;
	/**
	 * Read from the "Purchase" file. It doubles the starting time bonus and moves every timer step
	 * to a later tick.
	 */
	boolean purchased = false;

	/**
	 * Read once in loadCogs. checkCogUnlocks writes newly granted cogs to storage but leaves these
	 * flags unchanged.
	 */
	boolean cog1Owned, cog2Owned, cog3Owned, cog4Owned, cog5Owned, cog6Owned, cog7Owned, cog8Owned, cog9Owned, cog10Owned;
	boolean cog11Owned, cog12Owned, cog13Owned, cog14Owned, cog15Owned, cog16Owned, cog17Owned, cog18Owned, cog19Owned, cog20Owned;
	boolean cog21Owned, cog22Owned, cog23Owned, cog24Owned, cog25Owned;
	/**
	 * Read once by loadOperationUnlocks. checkOperationUnlocks uses them to skip operations that
	 * were already stored as unlocked.
	 */
	boolean subtractUnlocked, multiplyUnlocked, divideUnlocked, mix1Unlocked, mix2Unlocked, mix3Unlocked;

	e scene;

	/**
	 * Each answer board has a normal sprite and a grey twin at the same place. resetChoiceBoards
	 * and the grey* methods show one sprite of each pair and hide the other.
	 */
	org.andengine.c.f.a_2 backSprite, questionBoardSprite, topLeftBoard, topRightBoard, bottomLeftBoard, bottomRightBoard;
	org.andengine.c.f.a_2 topLeftBoardGrey, topRightBoardGrey, bottomLeftBoardGrey, bottomRightBoardGrey;
	org.andengine.c.f.a_2 starSpriteOne, starSpriteTwo, starSpriteThree, cogUnlockSprite, operationUnlockSprite;

	/**
	 * touchOverlay is attached by showResults or failStage, and its handler picks the exit screen.
	 * The three panels sit behind the three result rows.
	 */
	org.andengine.c.c.a_2 fadeOverlay, touchOverlay, scorePanel, bonusPanel, timePanel;
	org.andengine.c.c.a_2 topLeftTouchArea, topRightTouchArea, bottomLeftTouchArea, bottomRightTouchArea;

	b_2 topLeftChoiceText, topRightChoiceText, bottomLeftChoiceText, bottomRightChoiceText;
	/**
	 * problemText refers to whichever of the four size-specific texts createTexts built for the
	 * current difficulty.
	 */
	b_2 problemText, easyProblemText, mediumProblemText, largeProblemText, hugeProblemText;
	b_2 stagePointsText, timerText, progressText;
	b_2 totalPointLabel, timePointLabel, stagePointLabel, totalPointsText, timePointsText, stagePointText, flawlessLabel;
	b_2 unlockMessageText, failText;

	/**
	 * Each font has its own texture field. The problem font and the choice font are loaded in only
	 * one variant, chosen by difficulty and operation.
	 */
	org.andengine.opengl.a.a_2 easyProblemFont, mediumProblemFont, largeProblemFont, hugeProblemFont, choiceFont;
	org.andengine.opengl.a.a_2 timerFont, progressFont, scoreFont, labelFont, resultFont, unlockFont, failFont;

	/**
	 * The timer text cycles green, lime, yellow, orange and red as the time bonus drops. Brown
	 * marks active choice text and grey marks choices that were tapped wrong.
	 */
	org.andengine.d.d.a colorGreen, colorLime, colorYellow, colorOrange, colorRed, colorBrown, colorGrey, colorCream;

	/**
	 * Kept so that loseStar and removeRemainingStars can hand each star its own shake object back
	 * through b() before starting the next move.
	 */
	f starShakeModifierOne, starShakeModifierTwo, starShakeModifierThree;

	/**
	 * One emitter and particle pair per effect kind. Each spawn replaces both fields of its kind.
	 */
	private org.andengine.c.b.a.c correctEmitter, wrongEmitterOne, wrongEmitterTwo, wrongEmitterThree;
	private org.andengine.c.b.b_2 correctParticles, wrongParticlesOne, wrongParticlesTwo, wrongParticlesThree;

	private org.andengine.a.b.a_2 winMusic, failMusic;
	private org.andengine.a.c.a_2 correctSound, wrongSoundA, wrongSoundB, countShortSound, countLongSound, gongSound;

	// define the texture
	org.andengine.opengl.c.a_2 easyProblemFontTexture, mediumProblemFontTexture, largeProblemFontTexture, hugeProblemFontTexture;
	org.andengine.opengl.c.a_2 choiceFontTexture, timerFontTexture, progressFontTexture, scoreFontTexture;
	org.andengine.opengl.c.a_2 labelFontTexture, resultFontTexture, unlockFontTexture, failFontTexture;

	/**
	 * Every image gets a texture of exactly its own size, so each region is taken from 0,0.
	 */
	org.andengine.opengl.c.a.a.a_2 backTexture, questionBoardTexture, choiceLeftTexture, choiceRightTexture;
	org.andengine.opengl.c.a.a.a_2 bottomChoiceLeftTexture, bottomChoiceRightTexture, bottomChoiceLeftGreyTexture, bottomChoiceRightGreyTexture;
	org.andengine.opengl.c.a.a.a_2 choiceLeftGreyTexture, choiceRightGreyTexture;
	org.andengine.opengl.c.a.a.a_2 exclamationTexture, plusTexture;
	org.andengine.opengl.c.a.a.a_2 starTextureOne, starTextureTwo, starTextureThree, cogTexture, notifyTexture;

	org.andengine.opengl.c.c.c backRegion, questionBoardRegion, choiceLeftRegion, choiceRightRegion;
	org.andengine.opengl.c.c.c bottomChoiceLeftRegion, bottomChoiceRightRegion, bottomChoiceLeftGreyRegion, bottomChoiceRightGreyRegion;
	org.andengine.opengl.c.c.c choiceLeftGreyRegion, choiceRightGreyRegion;
	org.andengine.opengl.c.c.c exclamationRegion, plusRegion, starRegionOne, starRegionTwo, starRegionThree, cogRegion, notifyRegion;


	/**
	 * Builds a camera over the whole 720×1280 layout at the origin, and returns options locked to
	 * PORTRAIT_FIXED that use that camera.
	 */
	@Override
	public org.andengine.b.c.b a() {
		org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0f, 0.0f, screenWidth, screenHeight);
		org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.b(), camera);

		engineOptions.d().b(true).a(true);
		return engineOptions;
	}


	/**
	 * loadStageParameters runs first because loadFonts branches on difficulty and operation and
	 * loadPoints needs stageName.
	 */
	@Override
	protected void b() {
		org.andengine.opengl.c.a.a.b.a("gfx/");                                             //set resource folder

		loadStageParameters();                                                              // get stage parameters

		loadTextures();                                                                     // load graphics
		loadFonts();                                                                        // load fonts
		loadAudio();                                                                        // load audio
	}


	/**
	 * The scene is built in a fixed order. Sprites come before texts, and texts before setupTexts
	 * clears and colours them. The touch areas are registered and then switched off again by
	 * disableChoices until the 1.0 s start callback enables them. setupResultTexts reads
	 * mainPoints, which b() has already loaded.
	 */
	@Override
	protected e c() {
		dx.a(new org.andengine.c.h.c());

		scene = new e();

		createSprites();
		createTexts();
		setupTexts();
		createChoiceTouchAreas();
		scheduleStageStart();
		disableChoices();
		setupResultTexts();
		loadCogs();
		loadOperationUnlocks();
		setupUnlockMessage();

		return scene;
	}


	/**
	 * stageName is also used as the SharedPreferences file name for this stage's result, so it
	 * must be read before loadPoints.
	 */
	private void loadStageParameters() {
		// getExtras() returns null when the intent has no extras, so the launching screen is
		// expected to supply "Diff", "Operation" and "Stage". A missing int key reads as 0.
		difficulty = getIntent().getExtras().getInt("Diff");
		operation = getIntent().getExtras().getInt("Operation");
		stageName = getIntent().getExtras().getString("Stage");

		loadSoundSetting();
		loadPoints();
		loadPurchase();
	}

	// set the text values, text properties, topbar parts
	private void setupTexts() {

		// define colours
		colorGreen = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1.0f);
		colorLime = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1.0f);
		colorYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1.0f);
		colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1.0f);
		colorRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1.0f);
		colorCream = new org.andengine.d.d.a(0.878f, 0.859f, 0.82f, 1.0f);
		colorBrown = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1.0f);
		colorGrey = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1.0f);

		// Runs after b() has read difficulty and purchased. It sets the points per answer, the
		// timer offsets and the starting time bonus that the timer later lowers.
		setupPointValues();

		// remove previous text labels
		topLeftChoiceText.a("");
		// Clears the placeholder strings that createTexts used. The first real values come from
		// generateQuestion and showStars in the start callback.
		topRightChoiceText.a("");
		bottomLeftChoiceText.a("");
		bottomRightChoiceText.a("");
		stagePointsText.a("");
		progressText.a("");
		timerText.a("");
		problemText.a("");
		// The unlock message keeps this colour. Its text is chosen later by setupUnlockMessage.
		unlockMessageText.a(colorOrange);
		// The stars stay hidden until showStars in the start callback.
		starSpriteOne.a(false);
		starSpriteTwo.a(false);
		starSpriteThree.a(false);

		timerText.a(colorGreen);                                                           //set timerText color
		problemText.a(colorCream);
		progressText.a(colorCream);

		// The three count-up handlers are only built here. countUpTotal, countUpTimePoints and
		// countUpStagePoints register them later.
		createTotalCountHandler();
		createTimeCountHandler();
		createStageCountHandler();
	}

	/**
	 * Called once by the start callback. It shows the stars, gives each star its own shake path
	 * and sets the label for round one.
	 */
	private void showStars() {
		starSpriteOne.a(true);
		starSpriteTwo.a(true);
		starSpriteThree.a(true);
		shakeStarOne(starSpriteOne);
		shakeStarTwo(starSpriteTwo);
		shakeStarThree(starSpriteThree);
		progressText.a("1/10");
	}

	// put in the texture files and build
	private void loadTextures() {
		// The background is 720×1280 and the question board is 720×640, the top half. The answer
		// boards are 360×320 and tile the lower half two by two.
		backTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
		backRegion = org.andengine.opengl.c.a.a.b.a(backTexture, this, "back.png", 0, 0); //(x, y)
		backTexture.f();

		questionBoardTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
		questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardTexture, this, "questionboard.png", 0, 0); //(x, y)
		questionBoardTexture.f();

		choiceLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftTexture, this, "choiceboardLeft.png", 0, 0); //(x, y)
		choiceLeftTexture.f();

		choiceLeftGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyTexture, this, "choiceboardLeftGrey.png", 0, 0); //(x, y)
		choiceLeftGreyTexture.f();

		choiceRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightRegion = org.andengine.opengl.c.a.a.b.a(choiceRightTexture, this, "choiceboardRight.png", 0, 0); //(x, y)
		choiceRightTexture.f();

		choiceRightGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceRightGreyTexture, this, "choiceboardRightGrey.png", 0, 0); //(x, y)
		choiceRightGreyTexture.f();

		// bottom row pieces
		bottomChoiceLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		// The bottom row loads the same two images as the top row, each into its own texture.
		bottomChoiceLeftRegion = org.andengine.opengl.c.a.a.b.a(bottomChoiceLeftTexture, this, "choiceboardLeft.png", 0, 0); //(x, y)
		bottomChoiceLeftTexture.f();

		bottomChoiceLeftGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		bottomChoiceLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(bottomChoiceLeftGreyTexture, this, "choiceboardLeftGrey.png", 0, 0); //(x, y)
		bottomChoiceLeftGreyTexture.f();

		bottomChoiceRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		bottomChoiceRightRegion = org.andengine.opengl.c.a.a.b.a(bottomChoiceRightTexture, this, "choiceboardRight.png", 0, 0); //(x, y)
		bottomChoiceRightTexture.f();

		bottomChoiceRightGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		bottomChoiceRightGreyRegion = org.andengine.opengl.c.a.a.b.a(bottomChoiceRightGreyTexture, this, "choiceboardRightGrey.png", 0, 0); //(x, y)
		bottomChoiceRightGreyTexture.f();


		// All three stars load chalkstar.png into separate 90×90 textures.
		starTextureOne = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);     // set down star texture size
		starRegionOne = org.andengine.opengl.c.a.a.b.a(starTextureOne, this, "chalkstar.png", 0, 0);
		starTextureOne.f();

		starTextureTwo = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);     // set down star texture size
		starRegionTwo = org.andengine.opengl.c.a.a.b.a(starTextureTwo, this, "chalkstar.png", 0, 0);
		starTextureTwo.f();

		starTextureThree = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);     // set down star texture size
		starRegionThree = org.andengine.opengl.c.a.a.b.a(starTextureThree, this, "chalkstar.png", 0, 0);
		starTextureThree.f();

		// The cog banner and the operation banner share the 680×347 size, and both sprites are
		// created at the same position.
		cogTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		cogRegion = org.andengine.opengl.c.a.a.b.a(cogTexture, this, "newcog.png", 0, 0); //(x, y)
		cogTexture.f();

		notifyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		notifyRegion = org.andengine.opengl.c.a.a.b.a(notifyTexture, this, "notify.png", 0, 0);
		notifyTexture.f();

		// The 36×36 exclamation and plus images are the particles for wrong and correct taps.
		exclamationTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationTexture, this, "exclamation.png", 0, 0);
		exclamationTexture.f();

		plusTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		plusRegion = org.andengine.opengl.c.a.a.b.a(plusTexture, this, "plus.png", 0, 0);
		plusTexture.f();
	}

	private void createSprites() {

		// define the sprites
		backSprite = new org.andengine.c.f.a_2(0.0f, 0.0f, backRegion, l());
		scene.b((org.andengine.c.b_2) backSprite);   // attach to scene

		questionBoardSprite = new org.andengine.c.f.a_2(0.0f, 0.0f, questionBoardRegion, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);   // attach to scene

		// Boards sit at x 0 and 360 and at y 640 and 960. Each grey twin is stacked on its board
		// and hidden until a wrong tap on that board.
		topLeftBoard = new org.andengine.c.f.a_2(0.0f, 640.0f, choiceLeftRegion, l());
		scene.b((org.andengine.c.b_2) topLeftBoard);   // attach to scene
		topLeftBoardGrey = new org.andengine.c.f.a_2(0.0f, 640.0f, choiceLeftGreyRegion, l());
		scene.b((org.andengine.c.b_2) topLeftBoardGrey);
		topLeftBoardGrey.a(false);
		topRightBoard = new org.andengine.c.f.a_2(360.0f, 640.0f, choiceRightRegion, l());
		scene.b((org.andengine.c.b_2) topRightBoard);   // attach to scene
		topRightBoardGrey = new org.andengine.c.f.a_2(360.0f, 640.0f, choiceRightGreyRegion, l());
		scene.b((org.andengine.c.b_2) topRightBoardGrey);   // attach to scene
		topRightBoardGrey.a(false);
		bottomLeftBoard = new org.andengine.c.f.a_2(0.0f, 960.0f, bottomChoiceLeftRegion, l());
		scene.b((org.andengine.c.b_2) bottomLeftBoard);   // attach to scene
		bottomLeftBoardGrey = new org.andengine.c.f.a_2(0.0f, 960.0f, bottomChoiceLeftGreyRegion, l());
		scene.b((org.andengine.c.b_2) bottomLeftBoardGrey);   // attach to scene
		bottomLeftBoardGrey.a(false);
		bottomRightBoard = new org.andengine.c.f.a_2(360.0f, 960.0f, bottomChoiceRightRegion, l());
		scene.b((org.andengine.c.b_2) bottomRightBoard);   // attach to scene
		bottomRightBoardGrey = new org.andengine.c.f.a_2(360.0f, 960.0f, bottomChoiceRightGreyRegion, l());
		scene.b((org.andengine.c.b_2) bottomRightBoardGrey);   // attach to scene
		bottomRightBoardGrey.a(false);


		// The stars sit at x 40, 125 and 210, 85 apart, all at y 50.
		starSpriteOne = new org.andengine.c.f.a_2(40.0f, 50.0f, starRegionOne, l());
		scene.b((org.andengine.c.b_2) starSpriteOne);   // attach to scene

		starSpriteTwo = new org.andengine.c.f.a_2(125.0f, 50.0f, starRegionTwo, l());
		scene.b((org.andengine.c.b_2) starSpriteTwo);   // attach to scene

		starSpriteThree = new org.andengine.c.f.a_2(210.0f, 50.0f, starRegionThree, l());
		scene.b((org.andengine.c.b_2) starSpriteThree);   // attach to scene


		// Both banners start at y −500 and are attached only by showResults. The unlock methods
		// give them −500 to 500 on the way in and 500 to 1500 on the way out.
		cogUnlockSprite = new org.andengine.c.f.a_2(20.0f, -500.0f, cogRegion, l()); // unlocked preview cog
		operationUnlockSprite = new org.andengine.c.f.a_2(20.0f, -500.0f, notifyRegion, l());

		fadeOverlay = new org.andengine.c.c.a_2(0.0f, 0.0f, screenWidth, screenHeight, l());
		fadeOverlay.a(0.0f, 0.0f, 0.0f);
		fadeOverlay.f(0.7f);

		touchOverlay = new org.andengine.c.c.a_2(0.0f, 0.0f, screenWidth, screenHeight, l())
		{
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {

				// Only event code 0 does anything. Other codes fall through to default, and true
				// is returned in every case.
				switch (touchEvent.e()) {
					case 0:
						// A failed stage goes to the menu. After a finish, Cogs opens when a cog
						// was granted in this result, otherwise the menu. This overlay takes
						// touches only after enableSkip (once the unlock checks have run) or the
						// fail timer (1 s).
						if (!MathSub.this.stageFailFlag) {
							if (!MathSub.this.cog1Unlocked) {
								MathSub.this.returnToMenu();
								break;
							}
							MathSub.this.openCogs();
							break;
						}
						MathSub.this.returnToMenu();
						break;
					default:
						break;
				}
				return true;
			}
		};
		touchOverlay.a(0.0f, 0.0f, 0.0f);
		touchOverlay.f(0.0f);

		// The panels start at y 100, 1500 and 1900. The result steps later bring them to 100, 500
		// and 900, so the rows end 400 apart.
		scorePanel = new org.andengine.c.c.a_2(25.0f, 100.0f, 670.0f, 350.0f, l());
		scorePanel.a(0.0f, 0.0f, 0.0f);
		scorePanel.f(0.0f);

		bonusPanel = new org.andengine.c.c.a_2(25.0f, 1500.0f, 670.0f, 350.0f, l());
		bonusPanel.a(0.0f, 0.0f, 0.0f);
		bonusPanel.f(0.0f);

		timePanel = new org.andengine.c.c.a_2(25.0f, 1900.0f, 670.0f, 350.0f, l());
		timePanel.a(0.0f, 0.0f, 0.0f);
		timePanel.f(0.0f);
	}

	/**
	 * Must run after loadFonts, because each branch uses the font loaded for the same difficulty
	 * or operation. The placeholder strings are replaced by setupTexts and generateQuestion.
	 */
	private void createTexts() {
		// the problem font depends on the difficulty
		if (difficulty == 0 || difficulty == 1) {
			// Centre y grows with difficulty (190, 230, 260, 270) while the font from loadFonts
			// shrinks (170, 140, 105, 60).
			easyProblemText = new b_2(360.0f, 190.0f, easyProblemFont, "4 + 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			problemText = easyProblemText;
			scene.b((org.andengine.c.b_2) problemText);                                   // add the text to the stage
		} else if (difficulty == 2) {
			mediumProblemText = new b_2(360.0f, 230.0f, mediumProblemFont, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			problemText = mediumProblemText;
			scene.b((org.andengine.c.b_2) problemText);                                   // add the text to the stage
		} else if (difficulty == 3) {
			largeProblemText = new b_2(360.0f, 260.0f, largeProblemFont, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			problemText = largeProblemText;
			scene.b((org.andengine.c.b_2) problemText);                                   // add the text to the stage
		} else if (difficulty == 4) {
			hugeProblemText = new b_2(360.0f, 270.0f, hugeProblemFont, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			problemText = hugeProblemText;
			scene.b((org.andengine.c.b_2) problemText);                                   // add the text to the stage
		}

		// choice labels
		if (operation == 4) {
			// Operation 4 uses the 90-size choice font, with boards' text at x 90 and 400 and y
			// 735 and 1055.
			topLeftChoiceText = new b_2(90.0f, 735.0f, choiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);                                            // add the text to the stage
			topRightChoiceText = new b_2(400.0f, 735.0f, choiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);                                            // add the text to the stage
			bottomLeftChoiceText = new b_2(90.0f, 1055.0f, choiceFont, " C ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);                                            // add the text to the stage
			bottomRightChoiceText = new b_2(400.0f, 1055.0f, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);                                            // add the text to the stage
		} else if (operation == 2 && difficulty == 4) {
			// Subtraction at difficulty 4 places its text at x 125 and 435 and at y 745 and 1065.
			// Answers there can exceed 999: 998 − 49 − 19 − 9 = 921, and variant 8 adds 125 for
			// 1046.
			topLeftChoiceText = new b_2(125.0f, 745.0f, choiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);                                            // add the text to the stage
			topRightChoiceText = new b_2(435.0f, 745.0f, choiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);                                            // add the text to the stage
			bottomLeftChoiceText = new b_2(125.0f, 1065.0f, choiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);                                            // add the text to the stage
			bottomRightChoiceText = new b_2(435.0f, 1065.0f, choiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);                                            // add the text to the stage
		} else {
			// In this default layout the text rests at x 90 and 400. Those are the values the
			// slide-in methods return the text to.
			topLeftChoiceText = new b_2(90.0f, 720.0f, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);                                            // add the text to the stage
			topRightChoiceText = new b_2(400.0f, 720.0f, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);                                            // add the text to the stage
			bottomLeftChoiceText = new b_2(90.0f, 1040.0f, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);                                            // add the text to the stage
			bottomRightChoiceText = new b_2(400.0f, 1040.0f, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);                                    // add the text to the stage
		}

		// Right-aligned at x 680, so a longer time string grows toward the left.
		timerText = new b_2(680.0f, 520.0f, timerFont, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) timerText);                                            // text stays in place

		stagePointsText = new b_2(680.0f, 70.0f, scoreFont, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) stagePointsText);                                            // text stays in place

		progressText = new b_2(170.0f, 530.0f, progressFont, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) progressText);                                            // text stays in place

		// failText and unlockMessageText start above the screen at y −400 and −375.
		// setupResultTexts attaches failText, and showResults attaches the message.
		failText = new b_2(120.0f, -400.0f, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		unlockMessageText = new b_2(75.0f, -375.0f, unlockFont, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		// result screen texts
		totalPointLabel = new b_2(680.0f, -680.0f, labelFont, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		// These result texts get their real start positions and values in showResults and
		// animateResults.
		totalPointsText = new b_2(360.0f, 200.0f, resultFont, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		timePointLabel = new b_2(680.0f, 1780.0f, labelFont, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		timePointsText = new b_2(360.0f, 600.0f, resultFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		flawlessLabel = new b_2(680.0f, 1780.0f, labelFont, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointLabel = new b_2(680.0f, 2180.0f, labelFont, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointText = new b_2(360.0f, 1000.0f, resultFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	}

	// fetch the fonts
	private void loadFonts() {
		// Every font uses chalk.ttf from the assets and has its own texture. The problem font size
		// falls as difficulty rises: 170, 140, 105, then 60.
		org.andengine.opengl.a.b.a("gfx/");

		// problem fonts
		if (difficulty == 0 || difficulty == 1) {
			easyProblemFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			easyProblemFont = org.andengine.opengl.a.b.a(n(), easyProblemFontTexture, getAssets(), "chalk.ttf", 170.0f, true, -1);
			easyProblemFont.d();
		} else if (difficulty == 2) {
			mediumProblemFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			mediumProblemFont = org.andengine.opengl.a.b.a(n(), mediumProblemFontTexture, getAssets(), "chalk.ttf", 140.0f, true, -1);
			mediumProblemFont.d();
		} else if (difficulty == 3) {
			largeProblemFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			largeProblemFont = org.andengine.opengl.a.b.a(n(), largeProblemFontTexture, getAssets(), "chalk.ttf", 105.0f, true, -1);
			largeProblemFont.d();
		} else if (difficulty == 4 && operation == 2) {
			hugeProblemFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			hugeProblemFont = org.andengine.opengl.a.b.a(n(), hugeProblemFontTexture, getAssets(), "chalk.ttf", 60.0f, true, -1);
			hugeProblemFont.d();
		} else if (difficulty == 4) {
			hugeProblemFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			hugeProblemFont = org.andengine.opengl.a.b.a(n(), hugeProblemFontTexture, getAssets(), "chalk.ttf", 60.0f, true, -1);
			hugeProblemFont.d();
		}

		// choice label fonts
		if (operation == 4) {
			// The choice font is 90 for operation 4, 80 for subtraction at difficulty 4 and 120
			// otherwise. These match the three text layouts in createTexts.
			choiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 1024, 720, org.andengine.opengl.c.f.b);
			choiceFont = org.andengine.opengl.a.b.a(n(), choiceFontTexture, getAssets(), "chalk.ttf", 90.0f, true, -1);
			choiceFont.d();
		} else if (operation == 2 && difficulty == 4) {
			choiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 1024, 720, org.andengine.opengl.c.f.b);
			choiceFont = org.andengine.opengl.a.b.a(n(), choiceFontTexture, getAssets(), "chalk.ttf", 80.0f, true, -1);
			choiceFont.d();
		} else {
			choiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 1024, 720, org.andengine.opengl.c.f.b);
			choiceFont = org.andengine.opengl.a.b.a(n(), choiceFontTexture, getAssets(), "chalk.ttf", 120.0f, true, -1);
			choiceFont.d();
		}
		// The timer, progress, score and label fonts are the same for every stage setting.
		timerFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);  // timer font size
		timerFont = org.andengine.opengl.a.b.a(n(), timerFontTexture, getAssets(), "chalk.ttf", 55.0f, true, -1);
		timerFont.d();
		progressFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);  // progress font size
		progressFont = org.andengine.opengl.a.b.a(n(), progressFontTexture, getAssets(), "chalk.ttf", 45.0f, true, -1);
		progressFont.d();
		scoreFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);  // stage points font size
		scoreFont = org.andengine.opengl.a.b.a(n(), scoreFontTexture, getAssets(), "chalk.ttf", 49.0f, true, -1);
		scoreFont.d();

		labelFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		labelFont = org.andengine.opengl.a.b.a(n(), labelFontTexture, getAssets(), "chalk.ttf", 49.0f, true, -1);
		labelFont.d();

		resultFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		resultFont = org.andengine.opengl.a.b.a(n(), resultFontTexture, getAssets(), "chalk.ttf", 102.0f, true, -1);
		resultFont.d();

		unlockFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		unlockFont = org.andengine.opengl.a.b.a(n(), unlockFontTexture, getAssets(), "chalk.ttf", 60.0f, true, -1);
		unlockFont.d();

		failFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		failFont = org.andengine.opengl.a.b.a(n(), failFontTexture, getAssets(), "chalk.ttf", 200.0f, true, -1);
		failFont.d();
	}

	// one touch area per answer board
	private void createChoiceTouchAreas() {
		// Each area covers exactly one 360×320 board. The four handlers differ only in the number
		// they store in selectedChoice.
		topLeftTouchArea = new org.andengine.c.c.a_2(0.0f, 640.0f, 360.0f, 320.0f, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {
				switch (touchEvent.e()) {
					case 0:
						{
							// checkAnswer must come first, because showTapEffect, the branch below
							// and updateScore all read answeredCorrectly. For example, tapping
							// board 3 with correctChoice 3 in round 4 shows plus particles, calls
							// handleCorrectAnswer and adds points.
							MathSub.this.selectedChoice = 1;
							MathSub.this.checkAnswer();
							float sceneX = touchEvent.b();
							float sceneY = touchEvent.c();
							MathSub.this.showTapEffect(sceneX, sceneY);
							if (MathSub.this.answeredCorrectly) {
								// In round 10 a correct tap ends the stage at once. updateScore
								// still runs after finishStage, and the results read
								// savedStagePoints 2.2 s later, so the last answer is counted.
								if (MathSub.this.roundNumber == 10) {
									MathSub.this.finishStage();
								} else {
									// Stops further taps during the 1.4 s change of question. The
									// last step of scheduleNextQuestion turns them back on.
									MathSub.this.disableChoices();
									MathSub.this.handleCorrectAnswer();
								}
							} else {
								MathSub.this.handleWrongAnswer();
							}
							// Runs on every tap, so a miss also clears the streak flags.
							MathSub.this.updateScore();
							break;
						}
					default:
						break;
				}
				return true;
			}
		};
		// Attached and registered once here. c() then calls disableChoices, so no board responds
		// before the start callback.
		scene.b((org.andengine.c.b_2) topLeftTouchArea);
		scene.a((org.andengine.c.d.d) topLeftTouchArea);
		topLeftTouchArea.f(0.0f);
		topRightTouchArea = new org.andengine.c.c.a_2(360.0f, 640.0f, 360.0f, 320.0f, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {
				switch (touchEvent.e()) {
					case 0:
						{
							MathSub.this.selectedChoice = 2;
							MathSub.this.checkAnswer();
							float sceneX = touchEvent.b();
							float sceneY = touchEvent.c();
							MathSub.this.showTapEffect(sceneX, sceneY);
							if (MathSub.this.answeredCorrectly) {
								if (MathSub.this.roundNumber == 10) {
									MathSub.this.finishStage();
								} else {
									MathSub.this.disableChoices();
									MathSub.this.handleCorrectAnswer();
								}
							} else {
								MathSub.this.handleWrongAnswer();
							}
							MathSub.this.updateScore();
							break;
						}
					default:
						break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) topRightTouchArea);
		scene.a((org.andengine.c.d.d) topRightTouchArea);
		topRightTouchArea.f(0.0f);
		bottomLeftTouchArea = new org.andengine.c.c.a_2(0.0f, 960.0f, 360.0f, 320.0f, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {
				switch (touchEvent.e()) {
					case 0:
						{
							MathSub.this.selectedChoice = 3;
							MathSub.this.checkAnswer();
							float sceneX = touchEvent.b();
							float sceneY = touchEvent.c();
							MathSub.this.showTapEffect(sceneX, sceneY);
							if (MathSub.this.answeredCorrectly) {
								if (MathSub.this.roundNumber == 10) {
									MathSub.this.finishStage();
								} else {
									MathSub.this.disableChoices();
									MathSub.this.handleCorrectAnswer();
								}
							} else {
								MathSub.this.handleWrongAnswer();
							}
							MathSub.this.updateScore();
							break;
						}
					default:
						break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) bottomLeftTouchArea);
		scene.a((org.andengine.c.d.d) bottomLeftTouchArea);
		bottomLeftTouchArea.f(0.0f);
		bottomRightTouchArea = new org.andengine.c.c.a_2(360.0f, 960.0f, 360.0f, 320.0f, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {
				switch (touchEvent.e()) {
					case 0:
						{
							MathSub.this.selectedChoice = 4;
							MathSub.this.checkAnswer();
							float sceneX = touchEvent.b();
							float sceneY = touchEvent.c();
							MathSub.this.showTapEffect(sceneX, sceneY);
							if (MathSub.this.answeredCorrectly) {
								if (MathSub.this.roundNumber == 10) {
									MathSub.this.finishStage();
								} else {
									MathSub.this.disableChoices();
									MathSub.this.handleCorrectAnswer();
								}
							} else {
								MathSub.this.handleWrongAnswer();
							}
							MathSub.this.updateScore();
							break;
						}
					default:
						break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) bottomRightTouchArea);
		scene.a((org.andengine.c.d.d) bottomRightTouchArea);
		bottomRightTouchArea.f(0.0f);
	}

	/**
	 * Both fields use the same board numbering from 1 to 4.
	 */
	private void checkAnswer() {
		if (selectedChoice == correctChoice) {
			answeredCorrectly = true;
		} else {
			answeredCorrectly = false;
		}
	}

	// wrong taps cycle through three particle effects
	private void showTapEffect(float x, float y) {
		// Starting from 0, wrong taps one, two and three use effects one, two and three, and the
		// third resets the count to 0.
		if (!answeredCorrectly) {
			wrongTapCount++;
			if (wrongTapCount == 1) {
				spawnWrongParticlesOne(x, y, exclamationRegion);
			} else if (wrongTapCount == 2) {
				spawnWrongParticlesTwo(x, y, exclamationRegion);
			} else if (wrongTapCount == 3) {
				wrongTapCount = 0;
				spawnWrongParticlesThree(x, y, exclamationRegion);
			}
		} else {
			// Correct taps always use the single plus effect, whatever wrongTapCount holds.
			spawnCorrectParticles(x, y, plusRegion);
		}
	}

	/**
	 * Builds a new emitter and particle system on each call. The emitter is created at tapX, tapY
	 * and then given the tap point x, y. Two initializers are added, with ranges −200 to 200 and 0
	 * to 360.
	 */
	private void spawnCorrectParticles(float x, float y, org.andengine.opengl.c.c.c region) {
		correctEmitter = new org.andengine.c.b.a.c(tapX, tapY, 10.0f, 10.0f);
		correctParticles = new c_2(correctEmitter, tapMarkerPlotX, tapMarkerPlotY, tapMarkerLifetime, region, l());
		correctEmitter.a(x, y);
		correctParticles.a(new org.andengine.c.b.b.e(-200.0f, 200.0f, -200.0f, 200.0f));
		correctParticles.a(new org.andengine.c.b.b.d(0.0f, 360.0f));
		correctParticles.a(new org.andengine.c.b.c.a(tapEffectDuration));
		scene.b(correctParticles);
		// The callback reads correctParticles when it fires, not when it was scheduled.
		// tapDelayedCall keeps only the newest call.
		dx.a(tapDelayedCall = new org.andengine.b.b.c.b(tapEffectDuration, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.correctParticles.b(false);
			}
		}));
	}

	/**
	 * Uses the same steps as spawnCorrectParticles, but with the exclamation image and without the
	 * 0 to 360 initializer.
	 */
	private void spawnWrongParticlesOne(float x, float y, org.andengine.opengl.c.c.c region) {
		wrongEmitterOne = new org.andengine.c.b.a.c(tapX, tapY, 10.0f, 10.0f);
		wrongParticlesOne = new c_2(wrongEmitterOne, tapMarkerPlotX, tapMarkerPlotY, tapMarkerLifetime, region, l());
		wrongEmitterOne.a(x, y);
		wrongParticlesOne.a(new org.andengine.c.b.b.e(-200.0f, 200.0f, -200.0f, 200.0f));
		wrongParticlesOne.a(new org.andengine.c.b.c.a(tapEffectDuration));
		scene.b(wrongParticlesOne);
		dx.a(tapDelayedCall = new org.andengine.b.b.c.b(tapEffectDuration, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.wrongParticlesOne.b(false);
			}
		}));
	}

	/**
	 * Identical to the first wrong effect except that it fills the second pair of fields.
	 */
	private void spawnWrongParticlesTwo(float x, float y, org.andengine.opengl.c.c.c region) {
		wrongEmitterTwo = new org.andengine.c.b.a.c(tapX, tapY, 10.0f, 10.0f);
		wrongParticlesTwo = new c_2(wrongEmitterTwo, tapMarkerPlotX, tapMarkerPlotY, tapMarkerLifetime, region, l());
		wrongEmitterTwo.a(x, y);
		wrongParticlesTwo.a(new org.andengine.c.b.b.e(-200.0f, 200.0f, -200.0f, 200.0f));
		wrongParticlesTwo.a(new org.andengine.c.b.c.a(tapEffectDuration));
		scene.b(wrongParticlesTwo);
		dx.a(tapDelayedCall = new org.andengine.b.b.c.b(tapEffectDuration, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.wrongParticlesTwo.b(false);
			}
		}));
	}

	/**
	 * Identical to the first wrong effect except that it fills the third pair of fields.
	 */
	private void spawnWrongParticlesThree(float x, float y, org.andengine.opengl.c.c.c region) {
		wrongEmitterThree = new org.andengine.c.b.a.c(tapX, tapY, 10.0f, 10.0f);
		wrongParticlesThree = new c_2(wrongEmitterThree, tapMarkerPlotX, tapMarkerPlotY, tapMarkerLifetime, region, l());
		wrongEmitterThree.a(x, y);
		wrongParticlesThree.a(new org.andengine.c.b.b.e(-200.0f, 200.0f, -200.0f, 200.0f));
		wrongParticlesThree.a(new org.andengine.c.b.c.a(tapEffectDuration));
		scene.b(wrongParticlesThree);
		dx.a(tapDelayedCall = new org.andengine.b.b.c.b(tapEffectDuration, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.wrongParticlesThree.b(false);
			}
		}));
	}

	/**
	 * Builds a six-point path around the star's own g() and h() values. The path shifts the second
	 * value by −5, +4, −3 and +1 and ends at the start point. The object is kept so the star can
	 * be handed it back before it falls or lifts.
	 */
	private void shakeStarOne(org.andengine.c.f.a_2 star) {
		int x = (int) star.g();
		int y = (int) star.h();
		j.b path = new j.b(6).a(x, y).a(x, y - 5).a(x, y + 4).a(x, y - 3).a(x, y + 1).a(x, y);
		starShakeModifierOne = new f(new j(7.0f, path, new j.a() {
			@Override
			public void a(j modifier, org.andengine.c.b_2 entity) {}

			@Override
			public void b(j modifier, org.andengine.c.b_2 entity) {}

			@Override
			public void a(j modifier, org.andengine.c.b_2 entity, int waypoint) {}

			@Override
			public void b(j modifier, org.andengine.c.b_2 entity, int waypoint) {}
		}, org.andengine.d.h.a.f.a()));
		star.a(starShakeModifierOne);
	}

	/**
	 * Same as shakeStarOne, but with offsets +3, −4, +2 and −2 and 11 in place of 7.
	 */
	private void shakeStarTwo(org.andengine.c.f.a_2 star) {
		int x = (int) star.g();
		int y = (int) star.h();
		j.b path = new j.b(6).a(x, y).a(x, y + 3).a(x, y - 4).a(x, y + 2).a(x, y - 2).a(x, y);
		starShakeModifierTwo = new f(new j(11.0f, path, new j.a() {
			@Override
			public void a(j modifier, org.andengine.c.b_2 entity) {}

			@Override
			public void b(j modifier, org.andengine.c.b_2 entity) {}

			@Override
			public void a(j modifier, org.andengine.c.b_2 entity, int waypoint) {}

			@Override
			public void b(j modifier, org.andengine.c.b_2 entity, int waypoint) {}
		}, org.andengine.d.h.a.f.a()));
		star.a(starShakeModifierTwo);
	}

	/**
	 * Same as shakeStarOne, but with offsets −5, +5, −4 and +3 and 9 in place of 7.
	 */
	private void shakeStarThree(org.andengine.c.f.a_2 star) {
		int x = (int) star.g();
		int y = (int) star.h();
		j.b path = new j.b(6).a(x, y).a(x, y - 5).a(x, y + 5).a(x, y - 4).a(x, y + 3).a(x, y);
		starShakeModifierThree = new f(new j(9.0f, path, new j.a() {
			@Override
			public void a(j modifier, org.andengine.c.b_2 entity) {}

			@Override
			public void b(j modifier, org.andengine.c.b_2 entity) {}

			@Override
			public void a(j modifier, org.andengine.c.b_2 entity, int waypoint) {}

			@Override
			public void b(j modifier, org.andengine.c.b_2 entity, int waypoint) {}
		}, org.andengine.d.h.a.f.a()));
		star.a(starShakeModifierThree);
	}

	/**
	 * Starts from the star's current h() value and ends at 1480, beyond the 1280 screen. liftStar
	 * is the counterpart and ends at −980.
	 */
	private void dropStar(org.andengine.c.f.a_2 star) {
		star.a(new i(2.2f, (int) star.h(), 1480.0f, org.andengine.d.h.a.d.a()));
	}

	private void loseStarOne() {
		starSpriteOne.b(starShakeModifierOne);
		dropStar(starSpriteOne);
	}

	private void loseStarTwo() {
		starSpriteTwo.b(starShakeModifierTwo);
		dropStar(starSpriteTwo);
	}

	private void loseStarThree() {
		starSpriteThree.b(starShakeModifierThree);
		dropStar(starSpriteThree);
	}

	// stars are lost from the right
	private void loseStar() {
		// starsLost has no cap. Counts 1 to 3 drop stars three, two and one, and higher counts
		// move nothing. Example: two wrong taps followed by the 100 s timer step at difficulty 0
		// make 3, and the last star drops.
		starsLost++;
		if (starsLost == 1) {
			loseStarThree();
		} else if (starsLost == 2) {
			loseStarTwo();
		} else if (starsLost == 3) {
			loseStarOne();
		}
	}

	/**
	 * Called from hideGameBoard on both finish and fail. The stars still in place are the
	 * lowest-numbered ones: 0 lost lifts all three, 1 lifts stars one and two, 2 lifts star one,
	 * and 3 or more lifts none.
	 */
	private void removeRemainingStars() {
		if (starsLost < 1) {
			starSpriteOne.b(starShakeModifierOne);
			starSpriteTwo.b(starShakeModifierTwo);
			starSpriteThree.b(starShakeModifierThree);
			liftStar(starSpriteOne);
			liftStar(starSpriteTwo);
			liftStar(starSpriteThree);
		} else if (starsLost == 1) {
			starSpriteTwo.b(starShakeModifierTwo);
			starSpriteOne.b(starShakeModifierOne);
			liftStar(starSpriteTwo);
			liftStar(starSpriteOne);
		} else if (starsLost == 2) {
			starSpriteOne.b(starShakeModifierOne);
			liftStar(starSpriteOne);
		}
	}

	/**
	 * Uses the same 0.7-free form as dropStar, but over 1.5 with −980 as the end value.
	 */
	private void liftStar(org.andengine.c.f.a_2 star) {
		star.a(new i(1.5f, (int) star.h(), -980.0f, org.andengine.d.h.a.d.a()));
	}

	/**
	 * Both objects are reused, so each is restarted with c() before the first is applied. The down
	 * pulse follows 0.41 s later, just after the 0.4 given to each pulse.
	 */
	private void pulseStagePoints() {
		scorePulseUp.c();
		scorePulseDown.c();
		stagePointsText.a(scorePulseUp);
		// Only the newest one-shot is kept in sequenceTimer. Earlier one-shots still fire.
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.41f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.stagePointsText.a(MathSub.this.scorePulseDown);
			}
		}));
	}

	/**
	 * Left boards and their text get 0 → −600 and 90 → −510, which keeps the text 90 from its
	 * board. The fast versions use 0.2 instead of 0.7.
	 */
	private void slideOutTopLeft() {
		topLeftBoard.a(new h(0.7f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		topLeftBoardGrey.a(new h(0.7f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		topLeftChoiceText.a(new h(0.7f, 90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Used only on the tapped correct board, which starts to leave 0.5 s after the other three.
	 */
	private void fastSlideOutTopLeft() {
		topLeftBoard.a(new h(0.2f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		topLeftBoardGrey.a(new h(0.2f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		topLeftChoiceText.a(new h(0.2f, 90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}

	private void slideOutBottomLeft() {
		bottomLeftBoard.a(new h(0.7f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		bottomLeftBoardGrey.a(new h(0.7f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		bottomLeftChoiceText.a(new h(0.7f, 90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}

	private void fastSlideOutBottomLeft() {
		bottomLeftBoard.a(new h(0.2f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		bottomLeftBoardGrey.a(new h(0.2f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		bottomLeftChoiceText.a(new h(0.2f, 90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Right boards and their text get 360 → 960 and 400 → 1000, the same 600 shift away from the
	 * left side.
	 */
	private void slideOutTopRight() {
		topRightBoard.a(new h(0.7f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		topRightBoardGrey.a(new h(0.7f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		topRightChoiceText.a(new h(0.7f, 400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	private void fastSlideOutTopRight() {
		topRightBoard.a(new h(0.2f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		topRightBoardGrey.a(new h(0.2f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		topRightChoiceText.a(new h(0.2f, 400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	private void slideOutBottomRight() {
		bottomRightBoard.a(new h(0.7f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		bottomRightBoardGrey.a(new h(0.7f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		bottomRightChoiceText.a(new h(0.7f, 400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	private void fastSlideOutBottomRight() {
		bottomRightBoard.a(new h(0.2f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		bottomRightBoardGrey.a(new h(0.2f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		bottomRightChoiceText.a(new h(0.2f, 400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverses the slide-out pairs back to the resting values, 0 and 90 on the left and 360 and
	 * 400 on the right.
	 */
	private void slideInTopLeft() {
		topLeftBoard.a(new h(0.7f, -600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		topLeftBoardGrey.a(new h(0.7f, -600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		topLeftChoiceText.a(new h(0.7f, -510.0f, 90.0f, org.andengine.d.h.a.b.a()));
	}

	private void slideInBottomLeft() {
		bottomLeftBoard.a(new h(0.7f, -600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		bottomLeftBoardGrey.a(new h(0.7f, -600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		bottomLeftChoiceText.a(new h(0.7f, -510.0f, 90.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Uses the same 0.7 duration as the other slide-ins, so all four boards arrive together.
	 */
	private void slideInTopRight() {
		topRightBoard.a(new h(0.7f, 960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		topRightBoardGrey.a(new h(0.7f, 960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		topRightChoiceText.a(new h(0.7f, 1000.0f, 400.0f, org.andengine.d.h.a.b.a()));
	}

	private void slideInBottomRight() {
		bottomRightBoard.a(new h(0.7f, 960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		bottomRightBoardGrey.a(new h(0.7f, 960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		bottomRightChoiceText.a(new h(0.7f, 1000.0f, 400.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Three one-shot steps run from the same moment. At 0.5 s the new question replaces the texts
	 * while the boards are leaving, and the round advances. At 0.8 s all four boards return. At
	 * 1.4 s the choices are enabled unless a fail happened in between.
	 */
	private void scheduleNextQuestion() {
		if (!allRoundsComplete) {
			dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b timerHandler) {
					// generateQuestion runs before advanceRound, so it still sees the old
					// roundNumber. After a correct round 9 it builds question ten, then
					// advanceRound shows 10/10 and sets allRoundsComplete.
					MathSub.this.generateQuestion();
					MathSub.this.advanceRound();
				}
			}));
			dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b timerHandler) {
					MathSub.this.slideInTopLeft();
					MathSub.this.slideInTopRight();
					MathSub.this.slideInBottomLeft();
					MathSub.this.slideInBottomRight();
				}
			}));
			dx.a(sequenceTimer = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b timerHandler) {
					// A timer fail during this 1.4 s gap sets stageFailFlag, and the check keeps
					// the boards from becoming tappable again after failStage has disabled them.
					if (!MathSub.this.stageFailFlag) {
						MathSub.this.enableChoices();
					}
				}
			}));
		} else {
			finishStage();
		}
	}

	/**
	 * The tapped board stays while the other three leave over 0.7 s. It leaves over 0.2 s starting
	 * at 0.5 s. At 0.7 s all boards are recoloured and shown in their normal form, and the next
	 * question is scheduled from the same start.
	 */
	private void animateTopLeftCorrect() {
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.fastSlideOutTopLeft();
			}
		}));
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.resetChoiceBoards();
			}
		}));
		slideOutTopRight();
		slideOutBottomLeft();
		slideOutBottomRight();
		scheduleNextQuestion();
	}

	/**
	 * Same timing as animateTopLeftCorrect, with the top-right board held back.
	 */
	private void animateTopRightCorrect() {
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.fastSlideOutTopRight();
			}
		}));
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.resetChoiceBoards();
			}
		}));
		slideOutTopLeft();
		slideOutBottomLeft();
		slideOutBottomRight();
		scheduleNextQuestion();
	}

	/**
	 * Same timing as animateTopLeftCorrect, with the bottom-left board held back.
	 */
	private void animateBottomLeftCorrect() {
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.fastSlideOutBottomLeft();
			}
		}));
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.resetChoiceBoards();
			}
		}));
		slideOutTopLeft();
		slideOutTopRight();
		slideOutBottomRight();
		scheduleNextQuestion();
	}

	/**
	 * Same timing as animateTopLeftCorrect, with the bottom-right board held back.
	 */
	private void animateBottomRightCorrect() {
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.fastSlideOutBottomRight();
			}
		}));
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.resetChoiceBoards();
			}
		}));
		slideOutTopLeft();
		slideOutTopRight();
		slideOutBottomLeft();
		scheduleNextQuestion();
	}

	/**
	 * Greys the text, shows the grey twin, hides the board and makes the same scene.b call for
	 * this area that disableChoices makes for all four. The other boards are left as they are.
	 */
	private void greyTopLeft() {
		topLeftChoiceText.a(colorGrey);
		topLeftBoardGrey.a(true);
		topLeftBoard.a(false);
		scene.b((org.andengine.c.d.d) topLeftTouchArea);
	}

	private void greyTopRight() {
		topRightChoiceText.a(colorGrey);
		topRightBoardGrey.a(true);
		topRightBoard.a(false);
		scene.b((org.andengine.c.d.d) topRightTouchArea);
	}

	private void greyBottomLeft() {
		bottomLeftChoiceText.a(colorGrey);
		bottomLeftBoardGrey.a(true);
		bottomLeftBoard.a(false);
		scene.b((org.andengine.c.d.d) bottomLeftTouchArea);
	}

	private void greyBottomRight() {
		bottomRightChoiceText.a(colorGrey);
		bottomRightBoardGrey.a(true);
		bottomRightBoard.a(false);
		scene.b((org.andengine.c.d.d) bottomRightTouchArea);
	}

	/**
	 * Undoes every grey* change except the touch area, which comes back only through
	 * enableChoices.
	 */
	private void resetChoiceBoards() {
		topLeftChoiceText.a(colorBrown);
		topLeftBoardGrey.a(false);
		topLeftBoard.a(true);
		topRightChoiceText.a(colorBrown);
		topRightBoardGrey.a(false);
		topRightBoard.a(true);
		bottomLeftChoiceText.a(colorBrown);
		bottomLeftBoardGrey.a(false);
		bottomLeftBoard.a(true);
		bottomRightChoiceText.a(colorBrown);
		bottomRightBoardGrey.a(false);
		bottomRightBoard.a(true);
	}

	/**
	 * The sound plays first, then one animation chosen by the tapped board. Each animation also
	 * schedules the next question.
	 */
	private void handleCorrectAnswer() {
		playCorrectSound();
		if (selectedChoice == 1) {
			animateTopLeftCorrect();
		} else if (selectedChoice == 2) {
			animateTopRightCorrect();
		} else if (selectedChoice == 3) {
			animateBottomLeftCorrect();
		} else if (selectedChoice == 4) {
			animateBottomRightCorrect();
		}
	}

	// the fourth wrong answer fails the stage
	private void handleWrongAnswer() {
		wrongCount++;
		// The fourth miss goes straight to failStage, with no sound, grey-out or star loss. Misses
		// one to three each grey their board and cost a star; for example, one miss in round 2 and
		// one in round 7 leave star one only.
		if (wrongCount == 4) {
			failStage();
		} else {
			playWrongSound();
			if (selectedChoice == 1) {
				greyTopLeft();
			} else if (selectedChoice == 2) {
				greyTopRight();
			} else if (selectedChoice == 3) {
				greyBottomLeft();
			} else if (selectedChoice == 4) {
				greyBottomRight();
			}
			loseStar();
		}
	}

	/**
	 * Applies to all four areas, including one that a grey* call has already taken out in this
	 * round.
	 */
	private void disableChoices() {
		scene.b((org.andengine.c.d.d) topLeftTouchArea);
		scene.b((org.andengine.c.d.d) topRightTouchArea);
		scene.b((org.andengine.c.d.d) bottomLeftTouchArea);
		scene.b((org.andengine.c.d.d) bottomRightTouchArea);
	}

	/**
	 * Restores all four areas, including boards greyed in the last round. resetChoiceBoards has
	 * already recoloured those boards by this point.
	 */
	private void enableChoices() {
		scene.a((org.andengine.c.d.d) topLeftTouchArea);
		scene.a((org.andengine.c.d.d) topRightTouchArea);
		scene.a((org.andengine.c.d.d) bottomLeftTouchArea);
		scene.a((org.andengine.c.d.d) bottomRightTouchArea);
	}

	/**
	 * Picks the generator by difficulty. Each generator draws the correct board, then the operands
	 * and the answer, then fills the wrong choices, the problem text and the four boards, in that
	 * order.
	 */
	private void generateQuestion() {
		if (roundNumber != 10) {
			if (difficulty == 0) {
				generateVeryEasyQuestion();
			} else if (difficulty == 1) {
				generateEasyQuestion();
			} else if (difficulty == 2) {
				generateMediumQuestion();
			} else if (difficulty == 3) {
				generateHardQuestion();
			} else if (difficulty == 4) {
				generateVeryHardQuestion();
			}
		}
	}

	private void generateVeryEasyQuestion() {
		choiceChooser = new Random().nextInt(4) + 1;
		// operandOne is 1 to 19 and operandTwo is 1 to operandOne, so the answer runs from 0 to
		// 18. For example, 7 − 7 gives 0.
		operandOne = new Random().nextInt(19) + 1;
		operandTwo = new Random().nextInt(operandOne + 1 - 1) + 1;
		correctAnswer = operandOne - operandTwo;
		generateWrongChoices();
		problemText.a(String.valueOf(operandOne) + " - " + String.valueOf(operandTwo));
		formatChoiceTexts();
		placeChoices();
	}

	private void generateEasyQuestion() {
		choiceChooser = new Random().nextInt(4) + 1;
		// operandOne is 1 to 49 and operandTwo is 1 to operandOne, so the answer runs from 0 to
		// 48.
		operandOne = new Random().nextInt(49) + 1;
		operandTwo = new Random().nextInt(operandOne + 1 - 1) + 1;
		correctAnswer = operandOne - operandTwo;
		generateWrongChoices();
		problemText.a(String.valueOf(operandOne) + " - " + String.valueOf(operandTwo));
		formatChoiceTexts();
		placeChoices();
	}

	private void generateMediumQuestion() {
		choiceChooser = new Random().nextInt(4) + 1;
		// operandOne is 10 to 199 and operandTwo is 1 to operandOne, so the answer runs from 0 to
		// 198. For example, 150 − 37 = 113 uses the above-100 offsets.
		operandOne = new Random().nextInt(190) + 10;
		operandTwo = new Random().nextInt(operandOne + 1 - 1) + 1;
		correctAnswer = operandOne - operandTwo;
		generateWrongChoices();
		problemText.a(String.valueOf(operandOne) + " - " + String.valueOf(operandTwo));
		formatChoiceTexts();
		placeChoices();
	}

	private void generateHardQuestion() {
		choiceChooser = new Random().nextInt(4) + 1;
		// operandOne 20–499, operandTwo 5 to operandOne − 1, operandThree 1 to operandTwo − 1.
		// Every nextInt bound stays positive; the smallest is 4. They are drawn again while the
		// answer is below zero, as 20 − 19 − 18 = −17 would be.
		do {
		operandOne = new Random().nextInt(480) + 20;
		operandTwo = new Random().nextInt(operandOne - 5) + 5;
		operandThree = new Random().nextInt(operandTwo - 1) + 1;
		correctAnswer = operandOne - operandTwo - operandThree;
		} while (correctAnswer < 0);
		generateWrongChoices();
		problemText.a(String.valueOf(operandOne) + " - " + String.valueOf(operandTwo)
				+ " - " + String.valueOf(operandThree));
		formatChoiceTexts();
		placeChoices();
	}

	private void generateVeryHardQuestion() {
		choiceChooser = new Random().nextInt(4) + 1;
		// operandOne 99–998, operandTwo 49 to operandOne − 1, operandThree 19 to operandTwo − 1,
		// operandFour 9 to operandThree − 1. The smallest bounds, 50, 30 and 10, keep nextInt
		// valid. They are drawn again while the answer is below zero, as 99 − 98 − 97 − 96 = −192
		// would be.
		do {
		operandOne = new Random().nextInt(900) + 99;
		operandTwo = new Random().nextInt(operandOne - 49) + 49;
		operandThree = new Random().nextInt(operandTwo - 19) + 19;
		operandFour = new Random().nextInt(operandThree - 9) + 9;
		correctAnswer = operandOne - operandTwo - operandThree - operandFour;
		} while (correctAnswer < 0);
		generateWrongChoices();
		problemText.a(String.valueOf(operandOne) + " - " + String.valueOf(operandTwo)
				+ " - " + String.valueOf(operandThree) + " - " + String.valueOf(operandFour));
		formatChoiceTexts();
		placeChoices();
	}

	// wrong choices are offset from the answer; the offsets grow with the answer
	private void generateWrongChoices() {
		// choiceVariantDefault is drawn from 1 to 8 and picks one fixed triple of offsets within
		// the band that the answer falls into.
		choiceVariantDefault = new Random().nextInt(8) + 1;
		// Each band subtracts no more than keeps a non-negative answer non-negative: 6 − 4 = 2, 11
		// − 7 = 4, 26 − 25 = 1, 51 − 25 = 26, 101 − 50 = 51. Answers up to 5 only get offsets
		// added: 0 gives 1, 2 and 5.
		if (correctAnswer <= 5) {
			wrongChoicesUpTo5();
		} else if (correctAnswer <= 10) {
			wrongChoicesUpTo10();
		} else if (correctAnswer <= 25) {
			wrongChoicesUpTo25();
		} else if (correctAnswer <= 50) {
			wrongChoicesUpTo50();
		} else if (correctAnswer <= 100) {
			wrongChoicesUpTo100();
		} else if (choiceVariantDefault == 1) {
			wrongChoiceOne = correctAnswer - 22;
			wrongChoiceTwo = correctAnswer - 15;
			wrongChoiceThree = correctAnswer - 25;
		} else if (choiceVariantDefault == 2) {
			wrongChoiceOne = correctAnswer + 23;
			wrongChoiceTwo = correctAnswer - 17;
			wrongChoiceThree = correctAnswer + 24;
		} else if (choiceVariantDefault == 3) {
			wrongChoiceOne = correctAnswer + 11;
			wrongChoiceTwo = correctAnswer - 35;
			wrongChoiceThree = correctAnswer - 20;
		} else if (choiceVariantDefault == 4) {
			wrongChoiceOne = correctAnswer + 29;
			wrongChoiceTwo = correctAnswer - 50;
			wrongChoiceThree = correctAnswer - 11;
		} else if (choiceVariantDefault == 5) {
			wrongChoiceOne = correctAnswer + 72;
			wrongChoiceTwo = correctAnswer - 12;
			wrongChoiceThree = correctAnswer - 30;
		} else if (choiceVariantDefault == 6) {
			wrongChoiceOne = correctAnswer + 110;
			wrongChoiceTwo = correctAnswer - 20;
			wrongChoiceThree = correctAnswer - 30;
		} else if (choiceVariantDefault == 7) {
			wrongChoiceOne = correctAnswer + 30;
			wrongChoiceTwo = correctAnswer - 30;
			wrongChoiceThree = correctAnswer - 10;
		} else if (choiceVariantDefault == 8) {
			wrongChoiceOne = correctAnswer + 125;
			wrongChoiceTwo = correctAnswer - 22;
			wrongChoiceThree = correctAnswer - 37;
		}
	}

	/**
	 * Every offset here is positive, from 1 to 7. For example, answer 3 with variant 5 shows 8, 9
	 * and 10.
	 */
	private void wrongChoicesUpTo5() {
		if (choiceVariantDefault == 1) {
			wrongChoiceOne = correctAnswer + 1;
			wrongChoiceTwo = correctAnswer + 2;
			wrongChoiceThree = correctAnswer + 5;
		} else if (choiceVariantDefault == 2) {
			wrongChoiceOne = correctAnswer + 1;
			wrongChoiceTwo = correctAnswer + 2;
			wrongChoiceThree = correctAnswer + 7;
		} else if (choiceVariantDefault == 3) {
			wrongChoiceOne = correctAnswer + 1;
			wrongChoiceTwo = correctAnswer + 3;
			wrongChoiceThree = correctAnswer + 2;
		} else if (choiceVariantDefault == 4) {
			wrongChoiceOne = correctAnswer + 5;
			wrongChoiceTwo = correctAnswer + 4;
			wrongChoiceThree = correctAnswer + 7;
		} else if (choiceVariantDefault == 5) {
			wrongChoiceOne = correctAnswer + 5;
			wrongChoiceTwo = correctAnswer + 6;
			wrongChoiceThree = correctAnswer + 7;
		} else if (choiceVariantDefault == 6) {
			wrongChoiceOne = correctAnswer + 4;
			wrongChoiceTwo = correctAnswer + 2;
			wrongChoiceThree = correctAnswer + 1;
		} else if (choiceVariantDefault == 7) {
			wrongChoiceOne = correctAnswer + 5;
			wrongChoiceTwo = correctAnswer + 1;
			wrongChoiceThree = correctAnswer + 2;
		} else if (choiceVariantDefault == 8) {
			wrongChoiceOne = correctAnswer + 5;
			wrongChoiceTwo = correctAnswer + 7;
			wrongChoiceThree = correctAnswer + 2;
		}
	}

	/**
	 * Offsets range from −4 to +25. For example, answer 7 with variant 8 gives 32, 5 and 22.
	 */
	private void wrongChoicesUpTo10() {
		if (choiceVariantDefault == 1) {
			wrongChoiceOne = correctAnswer - 1;
			wrongChoiceTwo = correctAnswer + 1;
			wrongChoiceThree = correctAnswer + 5;
		} else if (choiceVariantDefault == 2) {
			wrongChoiceOne = correctAnswer + 1;
			wrongChoiceTwo = correctAnswer - 2;
			wrongChoiceThree = correctAnswer + 7;
		} else if (choiceVariantDefault == 3) {
			wrongChoiceOne = correctAnswer + 1;
			wrongChoiceTwo = correctAnswer - 1;
			wrongChoiceThree = correctAnswer - 2;
		} else if (choiceVariantDefault == 4) {
			wrongChoiceOne = correctAnswer + 5;
			wrongChoiceTwo = correctAnswer - 4;
			wrongChoiceThree = correctAnswer + 7;
		} else if (choiceVariantDefault == 5) {
			wrongChoiceOne = correctAnswer + 5;
			wrongChoiceTwo = correctAnswer + 6;
			wrongChoiceThree = correctAnswer + 7;
		} else if (choiceVariantDefault == 6) {
			wrongChoiceOne = correctAnswer + 8;
			wrongChoiceTwo = correctAnswer + 2;
			wrongChoiceThree = correctAnswer + 9;
		} else if (choiceVariantDefault == 7) {
			wrongChoiceOne = correctAnswer + 3;
			wrongChoiceTwo = correctAnswer - 3;
			wrongChoiceThree = correctAnswer - 2;
		} else if (choiceVariantDefault == 8) {
			wrongChoiceOne = correctAnswer + 25;
			wrongChoiceTwo = correctAnswer - 2;
			wrongChoiceThree = correctAnswer + 15;
		}
	}

	/**
	 * Offsets range from −7 to +25. For example, answer 20 with variant 4 gives 25, 15 and 13.
	 */
	private void wrongChoicesUpTo25() {
		if (choiceVariantDefault == 1) {
			wrongChoiceOne = correctAnswer - 1;
			wrongChoiceTwo = correctAnswer - 5;
			wrongChoiceThree = correctAnswer + 5;
		} else if (choiceVariantDefault == 2) {
			wrongChoiceOne = correctAnswer + 1;
			wrongChoiceTwo = correctAnswer - 2;
			wrongChoiceThree = correctAnswer + 7;
		} else if (choiceVariantDefault == 3) {
			wrongChoiceOne = correctAnswer + 1;
			wrongChoiceTwo = correctAnswer - 1;
			wrongChoiceThree = correctAnswer - 2;
		} else if (choiceVariantDefault == 4) {
			wrongChoiceOne = correctAnswer + 5;
			wrongChoiceTwo = correctAnswer - 5;
			wrongChoiceThree = correctAnswer - 7;
		} else if (choiceVariantDefault == 5) {
			wrongChoiceOne = correctAnswer + 5;
			wrongChoiceTwo = correctAnswer - 6;
			wrongChoiceThree = correctAnswer + 7;
		} else if (choiceVariantDefault == 6) {
			wrongChoiceOne = correctAnswer + 8;
			wrongChoiceTwo = correctAnswer - 2;
			wrongChoiceThree = correctAnswer + 9;
		} else if (choiceVariantDefault == 7) {
			wrongChoiceOne = correctAnswer + 3;
			wrongChoiceTwo = correctAnswer - 3;
			wrongChoiceThree = correctAnswer - 2;
		} else if (choiceVariantDefault == 8) {
			wrongChoiceOne = correctAnswer + 25;
			wrongChoiceTwo = correctAnswer - 2;
			wrongChoiceThree = correctAnswer - 5;
		}
	}

	/**
	 * Offsets widen to ±25. For example, answer 30 with variant 1 gives 20, 15 and 5.
	 */
	private void wrongChoicesUpTo50() {
		if (choiceVariantDefault == 1) {
			wrongChoiceOne = correctAnswer - 10;
			wrongChoiceTwo = correctAnswer - 15;
			wrongChoiceThree = correctAnswer - 25;
		} else if (choiceVariantDefault == 2) {
			wrongChoiceOne = correctAnswer + 10;
			wrongChoiceTwo = correctAnswer - 15;
			wrongChoiceThree = correctAnswer + 25;
		} else if (choiceVariantDefault == 3) {
			wrongChoiceOne = correctAnswer + 1;
			wrongChoiceTwo = correctAnswer - 15;
			wrongChoiceThree = correctAnswer - 2;
		} else if (choiceVariantDefault == 4) {
			wrongChoiceOne = correctAnswer + 10;
			wrongChoiceTwo = correctAnswer - 5;
			wrongChoiceThree = correctAnswer - 10;
		} else if (choiceVariantDefault == 5) {
			wrongChoiceOne = correctAnswer + 12;
			wrongChoiceTwo = correctAnswer - 5;
			wrongChoiceThree = correctAnswer - 10;
		} else if (choiceVariantDefault == 6) {
			wrongChoiceOne = correctAnswer + 7;
			wrongChoiceTwo = correctAnswer - 15;
			wrongChoiceThree = correctAnswer - 9;
		} else if (choiceVariantDefault == 7) {
			wrongChoiceOne = correctAnswer + 12;
			wrongChoiceTwo = correctAnswer - 15;
			wrongChoiceThree = correctAnswer - 12;
		} else if (choiceVariantDefault == 8) {
			wrongChoiceOne = correctAnswer + 15;
			wrongChoiceTwo = correctAnswer - 10;
			wrongChoiceThree = correctAnswer - 15;
		}
	}

	/**
	 * For example, answer 80 with variant 6 gives 97, 55 and 61.
	 */
	private void wrongChoicesUpTo100() {
		if (choiceVariantDefault == 1) {
			wrongChoiceOne = correctAnswer - 10;
			wrongChoiceTwo = correctAnswer - 15;
			wrongChoiceThree = correctAnswer - 25;
		} else if (choiceVariantDefault == 2) {
			wrongChoiceOne = correctAnswer + 10;
			wrongChoiceTwo = correctAnswer - 15;
			wrongChoiceThree = correctAnswer + 25;
		} else if (choiceVariantDefault == 3) {
			wrongChoiceOne = correctAnswer + 10;
			wrongChoiceTwo = correctAnswer - 15;
			wrongChoiceThree = correctAnswer - 20;
		} else if (choiceVariantDefault == 4) {
			wrongChoiceOne = correctAnswer + 20;
			wrongChoiceTwo = correctAnswer - 10;
			wrongChoiceThree = correctAnswer - 20;
		} else if (choiceVariantDefault == 5) {
			wrongChoiceOne = correctAnswer + 22;
			wrongChoiceTwo = correctAnswer - 10;
			wrongChoiceThree = correctAnswer - 20;
		} else if (choiceVariantDefault == 6) {
			wrongChoiceOne = correctAnswer + 17;
			wrongChoiceTwo = correctAnswer - 25;
			wrongChoiceThree = correctAnswer - 19;
		} else if (choiceVariantDefault == 7) {
			wrongChoiceOne = correctAnswer + 12;
			wrongChoiceTwo = correctAnswer - 15;
			wrongChoiceThree = correctAnswer - 12;
		} else if (choiceVariantDefault == 8) {
			wrongChoiceOne = correctAnswer + 25;
			wrongChoiceTwo = correctAnswer - 20;
			wrongChoiceThree = correctAnswer - 25;
		}
	}

	// pad the choices to three characters
	private void formatChoiceTexts() {
		// Values under 10 get two leading spaces and values under 100 get one, so 7 becomes "  7"
		// and 42 becomes " 42". Values of 100 and more, including four-digit ones, are used as
		// they are.
		if (correctAnswer < 10) {
			correctAnswerText = "  " + String.valueOf(correctAnswer);
		} else if (correctAnswer < 100) {
			correctAnswerText = " " + String.valueOf(correctAnswer);
		} else {
			correctAnswerText = String.valueOf(correctAnswer);
		}
		if (wrongChoiceOne < 10) {
			wrongChoiceOneText = "  " + String.valueOf(wrongChoiceOne);
		} else if (wrongChoiceOne < 100) {
			wrongChoiceOneText = " " + String.valueOf(wrongChoiceOne);
		} else {
			wrongChoiceOneText = String.valueOf(wrongChoiceOne);
		}
		if (wrongChoiceTwo < 10) {
			wrongChoiceTwoText = "  " + String.valueOf(wrongChoiceTwo);
		} else if (wrongChoiceTwo < 100) {
			wrongChoiceTwoText = " " + String.valueOf(wrongChoiceTwo);
		} else {
			wrongChoiceTwoText = String.valueOf(wrongChoiceTwo);
		}
		if (wrongChoiceThree < 10) {
			wrongChoiceThreeText = "  " + String.valueOf(wrongChoiceThree);
		} else if (wrongChoiceThree < 100) {
			wrongChoiceThreeText = " " + String.valueOf(wrongChoiceThree);
		} else {
			wrongChoiceThreeText = String.valueOf(wrongChoiceThree);
		}
	}

	// put the correct answer on the board chosen by choiceChooser
	private void placeChoices() {
		// correctChoice takes the value of choiceChooser, and the wrong texts fill the other three
		// boards. wrongChoiceThree is on the bottom row in each of the four cases.
		if (choiceChooser == 1) {
			correctChoice = 1;
			topLeftChoiceText.a(correctAnswerText);
			topRightChoiceText.a(wrongChoiceOneText);
			bottomLeftChoiceText.a(wrongChoiceTwoText);
			bottomRightChoiceText.a(wrongChoiceThreeText);
		} else if (choiceChooser == 2) {
			correctChoice = 2;
			topLeftChoiceText.a(wrongChoiceOneText);
			topRightChoiceText.a(correctAnswerText);
			bottomLeftChoiceText.a(wrongChoiceTwoText);
			bottomRightChoiceText.a(wrongChoiceThreeText);
		} else if (choiceChooser == 3) {
			correctChoice = 3;
			topLeftChoiceText.a(wrongChoiceTwoText);
			topRightChoiceText.a(wrongChoiceOneText);
			bottomLeftChoiceText.a(correctAnswerText);
			bottomRightChoiceText.a(wrongChoiceThreeText);
		} else if (choiceChooser == 4) {
			correctChoice = 4;
			topLeftChoiceText.a(wrongChoiceTwoText);
			topRightChoiceText.a(wrongChoiceOneText);
			bottomLeftChoiceText.a(wrongChoiceThreeText);
			bottomRightChoiceText.a(correctAnswerText);
		}
	}

	/**
	 * Example: difficulty 3 without purchase gives 300 points per answer, timeBonusOffset 100 and
	 * a starting bonus of 1000. Difficulty 4 with purchase gives 500 points, offsets of 100 and
	 * 100, and 2000.
	 */
	private void setupPointValues() {
		if (difficulty == 0 || difficulty == 1) {
			pointsPerAnswer = 100;
		} else if (difficulty == 2) {
			pointsPerAnswer = 200;
		} else if (difficulty == 3) {
			pointsPerAnswer = 300;
			timeBonusOffset = 100;
		} else if (difficulty == 4) {
			pointsPerAnswer = 500;
			timeBonusOffset = 100;
			timeBonusOffsetExtra = 100;
		}
		if (purchased) {
			timeBonus = 2000;
		}
	}

	// consecutive correct answers add a growing streak bonus
	private void updateScore() {
		if (answeredCorrectly) {
			// With both streak flags set, streakBonus grows by 10 before it is added. Otherwise
			// the answer opens a new run and scores flat. At 200 points, three correct answers
			// make 200, 410 and 630; a miss and then a correct answer adds 200 again.
			if (streakActive && streakAllowed) {
				if (streakActive && streakAllowed) {
					streakBonus += 10;
					score = score + pointsPerAnswer + streakBonus;
					showStagePoints(score);
					stagePoints = score;
					savedStagePoints = score;
				}
			} else {
				streakBonus = 0;
				score += pointsPerAnswer;
				showStagePoints(score);
				streakAllowed = true;
				streakActive = true;
				stagePoints = score;
				savedStagePoints = score;
			}
		} else {
			// Score is never reduced. A miss only clears both flags, so the next correct answer
			// restarts the bonus at 0.
			resetStreak();
		}
	}

	private void resetStreak() {
		streakAllowed = false;
		streakActive = false;
	}

	/**
	 * The text is grouped by the default locale, so 1630 shows as "1,630" where commas are used.
	 * The label then pulses.
	 */
	private void showStagePoints(int points) {
		String text = formatPoints(points);
		stagePointsText.a(text);
		this.stagePoints = points;
		pulseStagePoints();
	}

	/**
	 * Increments before showing, so the label reads the round now being asked. Values past 10 are
	 * not shown.
	 */
	private void advanceRound() {
		roundNumber++;
		if (roundNumber <= 10) {
			progressText.a(String.valueOf(roundNumber) + "/10");
		}
		if (roundNumber == 10) {
			allRoundsComplete = true;
		}
	}

	/**
	 * Posts the toast to the UI thread with runOnUiThread, so any caller in this class can use it.
	 */
	private void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MathSub.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * "%,d" groups digits by the default locale. formatCount does the same.
	 */
	private String formatPoints(int value) {
		String text = null;
		try {
			text = String.format("%,d", Long.valueOf(Long.parseLong(String.valueOf(value).toString())));
		} catch (NumberFormatException ignored) {}
		return text;
	}

	/**
	 * Builds a new repeating handler each time and registers it on the scene. finishStage and
	 * failStage take stageTimer off again.
	 */
	private void startTimer() {
		createTimer();
		scene.a(stageTimer);
	}

	// ticks every tenth of a second; the time bonus drops at fixed tick counts
	private void createTimer() {
		stageTimer = new org.andengine.b.b.c.b(0.1f, true, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				// Each tick adds 1, so the shown seconds are timerElapsed / 10. For example, 437
				// ticks shows 43.7.
				MathSub.this.timerElapsed += 1.0f;
				float seconds = MathSub.this.timerElapsed / 10.0f;
				MathSub.this.timerText.a(String.valueOf(seconds));
				// Without purchase and at offset 0 (difficulty 0 to 2), the steps are: 40 s bonus
				// 800, 60 s 500, 80 s 200, 100 s 0 plus a star, 110 s another star, and 120 s a
				// fail. Difficulty 3 moves each step 10 s later and difficulty 4 moves it 20 s
				// later.
				if (!MathSub.this.purchased) {
					if (MathSub.this.timerElapsed == MathSub.this.timeBonusOffset + 400 + MathSub.this.timeBonusOffsetExtra) {
						MathSub.this.timerText.a(MathSub.this.colorLime);
						MathSub.this.timeBonus = 800;
					}
					if (MathSub.this.timerElapsed == MathSub.this.timeBonusOffset + 600 + MathSub.this.timeBonusOffsetExtra) {
						MathSub.this.timerText.a(MathSub.this.colorYellow);
						MathSub.this.timeBonus = 500;
					}
					if (MathSub.this.timerElapsed == MathSub.this.timeBonusOffset + 800 + MathSub.this.timeBonusOffsetExtra) {
						MathSub.this.timerText.a(MathSub.this.colorOrange);
						MathSub.this.timeBonus = 200;
					}
					if (MathSub.this.timerElapsed == MathSub.this.timeBonusOffset + 1000 + MathSub.this.timeBonusOffsetExtra) {
						MathSub.this.timerText.a(MathSub.this.colorRed);
						MathSub.this.timeBonus = 0;
						// Star losses from the timer happen only while fewer than three stars are
						// lost.
						if (MathSub.this.starsLost < 3) {
							MathSub.this.loseStar();
							if (MathSub.this.soundOn) {
								MathSub.this.wrongSoundA.d();
							}
						}
					}
					if (MathSub.this.timerElapsed == MathSub.this.timeBonusOffset + 1100 + MathSub.this.timeBonusOffsetExtra && MathSub.this.starsLost < 3) {
						MathSub.this.loseStar();
						if (MathSub.this.soundOn) {
							MathSub.this.wrongSoundA.d();
						}
					}
					if (MathSub.this.timerElapsed == MathSub.this.timeBonusOffset + 1200 + MathSub.this.timeBonusOffsetExtra) {
						// failStage removes stageTimer, so no later threshold fires after this.
						MathSub.this.showToast("Time is up!");
						MathSub.this.failStage();
					}
				} else if (MathSub.this.purchased) {
					if (MathSub.this.timerElapsed == MathSub.this.timeBonusOffset + 600 + MathSub.this.timeBonusOffsetExtra) {
						MathSub.this.timerText.a(MathSub.this.colorLime);
						MathSub.this.timeBonus = 1600;
					}
					if (MathSub.this.timerElapsed == MathSub.this.timeBonusOffset + 800 + MathSub.this.timeBonusOffsetExtra) {
						MathSub.this.timerText.a(MathSub.this.colorYellow);
						MathSub.this.timeBonus = 1200;
					}
					if (MathSub.this.timerElapsed == MathSub.this.timeBonusOffset + 1000 + MathSub.this.timeBonusOffsetExtra) {
						MathSub.this.timerText.a(MathSub.this.colorOrange);
						MathSub.this.timeBonus = 800;
					}
					if (MathSub.this.timerElapsed == MathSub.this.timeBonusOffset + 1200 + MathSub.this.timeBonusOffsetExtra) {
						MathSub.this.timerText.a(MathSub.this.colorRed);
						MathSub.this.timeBonus = 0;
						if (MathSub.this.starsLost < 3) {
							MathSub.this.loseStar();
							if (MathSub.this.soundOn) {
								MathSub.this.wrongSoundA.d();
							}
						}
					}
					if (MathSub.this.timerElapsed == MathSub.this.timeBonusOffset + 1300 + MathSub.this.timeBonusOffsetExtra && MathSub.this.starsLost < 3) {
						MathSub.this.loseStar();
						if (MathSub.this.soundOn) {
							MathSub.this.wrongSoundA.d();
						}
					}
					if (MathSub.this.timerElapsed == MathSub.this.timeBonusOffset + 1400 + MathSub.this.timeBonusOffsetExtra) {
						MathSub.this.showToast("Time is up!");
						MathSub.this.failStage();
					}
				}
				timerHandler.a();
			}
		});
	}

	/**
	 * The first round starts 1.0 s after the scene is built, in this order: question, timer,
	 * normal boards, stars, cleared overlay, then choices on. generateQuestion sees roundNumber 1
	 * here.
	 */
	private void scheduleStageStart() {
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.generateQuestion();
				MathSub.this.startTimer();
				MathSub.this.resetChoiceBoards();
				MathSub.this.showStars();
				MathSub.this.fadeOverlay.f(0.0f);
				MathSub.this.enableChoices();
			}
		}));
	}

	/**
	 * Stopping the tick keeps timeBonus and timerText at their final values, which the results
	 * read later.
	 */
	private void finishStage() {
		scene.b(stageTimer);
		disableChoices();
		showResults();
	}

	/**
	 * Runs 2.2 s into the results, after the last updateScore.
	 */
	private void collectStageResults() {
		stagePoints = savedStagePoints;
		// Reads the time back from the timer label; for example, "43.7" gives 43.7f.
		savedTime = Float.parseFloat(timerText.z().toString());
		mainPoints += stagePoints;
	}

	/**
	 * Stores this run's result in the stage's own file. loadStagePoints reads CurrentStagePoint
	 * and TimeBonus back on the next play of the stage so that they can be taken out of the total.
	 */
	private void saveStageResults() {
		if (starsLost == 0) {
			starRating = 3;
		} else if (starsLost == 1) {
			starRating = 2;
		} else if (starsLost == 2) {
			starRating = 1;
		} else if (starsLost >= 3) {
			starRating = 0;
		}
		// Mode 0 is MODE_PRIVATE, and the file name is the stage name from the intent.
		SharedPreferences.Editor editor = getSharedPreferences(stageName, 0).edit();
		editor.putInt("CurrentStagePoint", stagePoints);
		editor.putInt("CurrentStar", starRating);
		editor.putInt("TimeBonus", timeBonus);
		editor.putFloat("CurrentTime", savedTime);
		editor.commit();
		savedStagePoints = stagePoints;
	}

	/**
	 * mainPoints already has the old result removed and this stage's points added, and timeBonus
	 * is added on top. Example: stored 12000 with an old 3000 + 800 loads as 8200; a new 4100 and
	 * a bonus of 500 then store 12800.
	 */
	private void saveMainPoints() {
		SharedPreferences.Editor editor = getSharedPreferences("MainPts", 0).edit();
		editor.putInt("MainPoint", mainPoints + timeBonus);
		editor.commit();
	}

	/**
	 * Attaches the result panels and texts and starts them moving in, then plays the win music and
	 * attaches the banners and the unlock message. touchOverlay is attached here but takes touches
	 * only after enableSkip.
	 */
	private void showResults() {
		hideGameBoard();
		scene.b((org.andengine.c.b_2) touchOverlay);
		scene.b((org.andengine.c.b_2) scorePanel);
		scene.b((org.andengine.c.b_2) bonusPanel);
		scene.b((org.andengine.c.b_2) timePanel);
		scene.b((org.andengine.c.b_2) totalPointLabel);
		scene.b((org.andengine.c.b_2) totalPointsText);
		totalPointsText.f(0.0f);
		totalPointsText.a_(360.0f, -600.0f);
		totalPointsText.f(1.0f);
		scene.b((org.andengine.c.b_2) timePointLabel);
		scene.b((org.andengine.c.b_2) timePointsText);
		timePointsText.f(0.0f);
		scene.b((org.andengine.c.b_2) stagePointLabel);
		scene.b((org.andengine.c.b_2) stagePointText);
		stagePointText.f(0.0f);
		touchOverlay.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.7f));
		scorePanel.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		bonusPanel.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		timePanel.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		animateResults();
		playWinMusic();
		scene.b((org.andengine.c.b_2) cogUnlockSprite);
		scene.b((org.andengine.c.b_2) operationUnlockSprite);
		scene.b((org.andengine.c.b_2) unlockMessageText);
	}

	private void animateResults() {
		// Each row places its text 100 below the panel and its label 280 below it: 100/200/380,
		// 500/600/780 and 900/1000/1180.
		scorePanel.a(new i(1.0f, -700.0f, 100.0f, org.andengine.d.h.a.b.a()));
		totalPointLabel.a(new i(1.0f, -680.0f, 380.0f, org.andengine.d.h.a.b.a()));
		totalPointsText.a(new i(1.0f, -600.0f, 200.0f, org.andengine.d.h.a.b.a()));
		timePointsText.a_(360.0f, 1600.0f);
		timePointsText.f(1.0f);
		totalPointsText.a(colorCream);
		stagePointText.a_(360.0f, 2000.0f);
		stagePointText.f(1.0f);
		// The total first shows mainPoints, the value the later count-up starts from.
		String text = formatCount(mainPoints);
		totalPointsText.a(text);
		// All steps count from the same moment: time bonus at 1.0 s, stage points and saving at
		// 2.2 s, total at 3.3 s. Skip is allowed once the unlock checks in countUpTotal have run.
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.countUpTimePoints(MathSub.this.timeBonus);
				MathSub.this.showTimePoints();
			}
		}));
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				// collectStageResults must run before saveStageResults and saveMainPoints, because
				// those read the stagePoints and mainPoints it sets.
				MathSub.this.countUpStagePoints(MathSub.this.savedStagePoints);
				MathSub.this.showStagePoint();
				MathSub.this.collectStageResults();
				MathSub.this.saveStageResults();
				MathSub.this.saveMainPoints();
				MathSub.this.exitArmed = true;
			}
		}));
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				// With totalCountStart taken before this run's points were added, the count ends
				// at the same total that saveMainPoints stored; in the example above, 8200 + 4600
				// = 12800.
				MathSub.this.finalPoints = MathSub.this.timeBonus + MathSub.this.savedStagePoints;
				MathSub.this.countUpTotal(MathSub.this.finalPoints);
			}
		}));
	}

	private void showTimePoints() {
		bonusPanel.a(new i(1.0f, 1500.0f, 500.0f, org.andengine.d.h.a.b.a()));
		timePointLabel.a(new i(1.0f, 1780.0f, 780.0f, org.andengine.d.h.a.b.a()));
		timePointsText.a(new i(1.0f, 1600.0f, 600.0f, org.andengine.d.h.a.b.a()));
	}

	private void showStagePoint() {
		timePanel.a(new i(1.0f, 1900.0f, 900.0f, org.andengine.d.h.a.b.a()));
		stagePointLabel.a(new i(1.0f, 2180.0f, 1180.0f, org.andengine.d.h.a.b.a()));
		stagePointText.a(new i(1.0f, 2000.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Used on both finish and fail. The top texts and the question board get end values of −920,
	 * −1520 and −400, the remaining stars lift, and all four boards leave at the 0.7 speed.
	 */
	private void hideGameBoard() {
		stagePointsText.a(new i(1.0f, 70.0f, -920.0f, org.andengine.d.h.a.b.a()));
		timerText.a(new i(1.0f, 520.0f, -1520.0f, org.andengine.d.h.a.b.a()));
		progressText.a(new i(1.0f, 520.0f, -1520.0f, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1.0f, 0.0f, -920.0f, org.andengine.d.h.a.b.a()));
		problemText.a(new i(1.0f, 0.0f, -400.0f, org.andengine.d.h.a.b.a()));
		removeRemainingStars();
		slideOutTopLeft();
		slideOutTopRight();
		slideOutBottomLeft();
		slideOutBottomRight();
	}

	private void enableSkip() {
		scene.a((org.andengine.c.d.d) touchOverlay);
	}

	/**
	 * totalCountStart is taken here, before any points from this run are added, so it is the total
	 * without this stage.
	 */
	private void setupResultTexts() {
		totalCountStart = mainPoints;
		totalPointLabel.a("Total Point");
		String text = formatCount(mainPoints);
		totalPointsText.a(text);
		totalPointLabel.a(colorCream);
		timePointsText.a(colorCream);
		stagePointText.a(colorCream);
		timePointLabel.a(colorCream);
		stagePointLabel.a(colorCream);
		scene.b((org.andengine.c.b_2) failText);
		failText.a(colorRed);
	}

	/**
	 * finalTotal is computed before the handler starts. checkCogUnlocks uses it 1.5 s later, not
	 * the displayed value.
	 */
	private void countUpTotal(int delta) {
		this.totalCountDelta = delta;
		finalTotal = totalCountStart + delta;
		totalCountElapsed = 0.0f;
		scene.a(totalCountHandler);
		playCountLongSound();
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.checkCogUnlocks();
				// Operation unlocks are checked only when a cog was granted in this result, 2.7 s
				// later, as the cog banner leaves. The overlay only takes touches after these
				// checks have stored their unlocks.
				if (MathSub.this.cog1Unlocked) {
					MathSub.this.dx.a(MathSub.this.sequenceTimer = new org.andengine.b.b.c.b(2.7f, false,
							new org.andengine.b.b.c.a() {
						@Override
						public void a(org.andengine.b.b.c.b innerTimerHandler) {
							MathSub.this.checkOperationUnlocks();
							MathSub.this.showToast("Touch to skip");
							MathSub.this.enableSkip();
						}
					}));
				} else {
					MathSub.this.showToast("Touch to skip");
					MathSub.this.enableSkip();
				}
			}
		}));
	}

	private void createTotalCountHandler() {
		// Each frame adds the elapsed seconds and takes the value returned for that time and 2.0
		// as the share of the delta counted so far. For example, with a delta of 4600 and a share
		// of 0.5, it shows 8200 + 2300 = 10500.
		totalCountHandler = new d() {
			@Override
			public void a(float secondsElapsed) {
				MathSub.this.totalCountElapsed += secondsElapsed;
				if (MathSub.this.totalCountProgress <= 1.0f) {
					MathSub.this.totalCountProgress = org.andengine.d.h.a.e.a().a(MathSub.this.totalCountElapsed, 2.0f);
					float counted = MathSub.this.totalCountProgress * MathSub.this.totalCountDelta;
					MathSub.this.totalCountValue = counted + MathSub.this.totalCountStart;
					String text = MathSub.this.formatCount((int) MathSub.this.totalCountValue);
					MathSub.this.totalPointsText.a(text);
				} else {
					// Once the share passes 1, the reached value becomes the new start, progress
					// resets and the handler takes itself off the scene.
					MathSub.this.totalCountStart = (int) MathSub.this.totalCountValue;
					MathSub.this.totalCountProgress = 0.0f;
					MathSub.this.totalCountHandler.a();
					MathSub.this.scene.b(MathSub.this.totalCountHandler);
				}
			}

			@Override
			public void a() {}
		};
	}

	/**
	 * No count sound plays when the time bonus is 0.
	 */
	private void countUpTimePoints(int target) {
		this.timeCountTarget = target;
		timeCountElapsed = 0.0f;
		scene.a(timeCountHandler);
		if (this.timeCountTarget > 0) {
			playCountShortSound();
		}
	}

	/**
	 * Same form as the total counter, but over 1.0 and from 0. For example, a target of 800 at a
	 * share of 0.25 shows 200.
	 */
	private void createTimeCountHandler() {
		timeCountHandler = new d() {
			@Override
			public void a(float secondsElapsed) {
				MathSub.this.timeCountElapsed += secondsElapsed;
				if (MathSub.this.timeCountProgress <= 1.0f) {
					MathSub.this.timeCountProgress = org.andengine.d.h.a.e.a().a(MathSub.this.timeCountElapsed, 1.0f);
					float counted = MathSub.this.timeCountProgress * MathSub.this.timeCountTarget;
					MathSub.this.timeCountText = MathSub.this.formatCount((int) counted);
					MathSub.this.timePointsText.a(MathSub.this.timeCountText);
				} else {
					MathSub.this.timeCountProgress = 0.0f;
					MathSub.this.scene.b(MathSub.this.timeCountHandler);
				}
			}

			@Override
			public void a() {}
		};
	}

	/**
	 * Same as the time count, but it plays the short sound whatever the target is.
	 */
	private void countUpStagePoints(int target) {
		this.stageCountTarget = target;
		stageCountElapsed = 0.0f;
		scene.a(stageCountHandler);
		playCountShortSound();
	}

	private void createStageCountHandler() {
		stageCountHandler = new d() {
			@Override
			public void a(float secondsElapsed) {
				MathSub.this.stageCountElapsed += secondsElapsed;
				if (MathSub.this.stageCountProgress <= 1.0f) {
					MathSub.this.stageCountProgress = org.andengine.d.h.a.e.a().a(MathSub.this.stageCountElapsed, 1.0f);
					float counted = MathSub.this.stageCountProgress * MathSub.this.stageCountTarget;
					MathSub.this.stageCountText = MathSub.this.formatCount((int) counted);
					MathSub.this.stagePointText.a(MathSub.this.stageCountText);
				} else {
					MathSub.this.stageCountProgress = 0.0f;
					MathSub.this.scene.b(MathSub.this.stageCountHandler);
				}
			}

			@Override
			public void a() {}
		};
	}

	/**
	 * Same grouping as formatPoints. It is used for all result counts.
	 */
	private String formatCount(int value) {
		String text = null;
		try {
			text = String.format("%,d", Long.valueOf(Long.parseLong(String.valueOf(value).toString())));
		} catch (NumberFormatException ignored) {}
		return text;
	}

	/**
	 * Music comes from mfx/ and effects from sfx/. Each load's IOException is caught and logged.
	 */
	private void loadAudio() {
		org.andengine.a.b.b.a("mfx/");
		try {
			winMusic = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		winMusic.a(0.4f);
		try {
			failMusic = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		failMusic.a(0.6f);
		org.andengine.a.c.b.a("sfx/");
		try {
			correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		try {
			wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		try {
			wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		try {
			countShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		countShortSound.a(0.15f);
		try {
			countLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		countLongSound.a(0.15f);
		try {
			gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		gongSound.a(0.75f);
	}

	private void playWinMusic() {
		playMusic(winMusic);
	}

	/**
	 * Skips a missing music object and ignores an IllegalStateException from playing it.
	 */
	private void playMusic(org.andengine.a.b.a_2 music) {
		if (soundOn && music != null) {
			try {
				music.d();
			} catch (IllegalStateException ignored) {}
		}
	}

	/**
	 * Each effect helper plays only while soundOn is set.
	 */
	private void playCorrectSound() {
		if (soundOn) {
			correctSound.d();
		}
	}

	private void playWrongSound() {
		if (soundOn) {
			wrongSoundChoice = 2;
			if (wrongSoundChoice == 1) {
				wrongSoundA.d();
			} else {
				wrongSoundB.d();
			}
		}
	}

	private void playCountShortSound() {
		if (soundOn) {
			countShortSound.d();
		}
	}

	private void playCountLongSound() {
		if (soundOn) {
			countLongSound.d();
		}
	}

	private void playGongSound() {
		if (soundOn) {
			gongSound.d();
		}
	}

	/**
	 * Sound defaults to on when the setting was never saved.
	 */
	private void loadSoundSetting() {
		soundOn = getSharedPreferences("SoundStatus", 0).getBoolean("Sound", true);
	}

	private void loadPoints() {
		loadStagePoints();
		loadMainPoints();
	}

	/**
	 * Missing keys read as 0, so the first play of a stage subtracts nothing from the total.
	 */
	private void loadStagePoints() {
		SharedPreferences sharedPreferences = getSharedPreferences(stageName, 0);
		savedStagePoints = sharedPreferences.getInt("CurrentStagePoint", 0);
		savedTimeBonus = sharedPreferences.getInt("TimeBonus", 0);
	}

	// the previous result of this stage is taken out of the main points
	private void loadMainPoints() {
		mainPoints = getSharedPreferences("MainPts", 0).getInt("MainPoint", 0);
		finalPoints = mainPoints;
		mainPointsAtStageStart = mainPoints;
		// Example: MainPoint 12000 with a previous 3000 stage points and 800 bonus leaves 8200.
		// This run's result is added back at the end.
		mainPoints = mainPoints - savedStagePoints - savedTimeBonus;
	}

	/**
	 * Sets stageFailFlag first, which both the pending enable step and the overlay handler read.
	 * Nothing is saved on this path. touchOverlay takes no touches until the 1.0 s step of
	 * scheduleFailExit.
	 */
	private void failStage() {
		stageFailFlag = true;
		hideGameBoard();
		scene.b(stageTimer);
		timerText.a("");
		progressText.a("");
		disableChoices();
		playMusic(failMusic);
		scene.b((org.andengine.c.b_2) touchOverlay);
		touchOverlay.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.4f));
		scheduleFailExit();
	}

	/**
	 * At 1.0 s the question board returns with FAIL and the overlay starts taking touches. At 4.5
	 * s the menu opens even without a touch.
	 */
	private void scheduleFailExit() {
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.questionBoardSprite.a(new i(0.5f, -920.0f, 320.0f, org.andengine.d.h.a.b.a()));
				MathSub.this.failText.a(new i(0.5f, -400.0f, 520.0f, org.andengine.d.h.a.b.a()));
				MathSub.this.scene.a((org.andengine.c.d.d) MathSub.this.touchOverlay);
			}
		}));
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(4.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.returnToMenu();
			}
		}));
	}

	/**
	 * Operations 1 to 4 each open their own menu activity after finishing this one. Any other
	 * value does nothing.
	 */
	protected void returnToMenu() {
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
	 * Opens Cogs with the extra fromMath set to 2, after finishing this activity.
	 */
	protected void openCogs() {
		Intent intent = new Intent(this, Cogs.class);
		intent.putExtra("fromMath", 2);
		finish();
		startActivity(intent);
	}

	/**
	 * Back is consumed here: the first press arms the exit and shows a hint, and the next press
	 * leaves. exitArmed is also set 2.2 s into the results, so one press leaves there. Other keys
	 * go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!exitArmed) {
				exitArmed = true;
				showToast("Press back once more to exit");
			} else {
				exitStage();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Goes to the same places as the result overlay: Cogs when any cog was granted in this run,
	 * otherwise the menu.
	 */
	private void exitStage() {
		exitArmed = true;
		if (!cog1Unlocked) {
			returnToMenu();
		} else {
			openCogs();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Keys Cogs1 to Cogs25 in the "Cogs" file read as false when they were never written.
	 */
	private void loadCogs() {
		SharedPreferences sharedPreferences = getSharedPreferences("Cogs", 0);
		cog1Owned = sharedPreferences.getBoolean("Cogs1", false);
		cog2Owned = sharedPreferences.getBoolean("Cogs2", false);
		cog3Owned = sharedPreferences.getBoolean("Cogs3", false);
		cog4Owned = sharedPreferences.getBoolean("Cogs4", false);
		cog5Owned = sharedPreferences.getBoolean("Cogs5", false);
		cog6Owned = sharedPreferences.getBoolean("Cogs6", false);
		cog7Owned = sharedPreferences.getBoolean("Cogs7", false);
		cog8Owned = sharedPreferences.getBoolean("Cogs8", false);
		cog9Owned = sharedPreferences.getBoolean("Cogs9", false);
		cog10Owned = sharedPreferences.getBoolean("Cogs10", false);
		cog11Owned = sharedPreferences.getBoolean("Cogs11", false);
		cog12Owned = sharedPreferences.getBoolean("Cogs12", false);
		cog13Owned = sharedPreferences.getBoolean("Cogs13", false);
		cog14Owned = sharedPreferences.getBoolean("Cogs14", false);
		cog15Owned = sharedPreferences.getBoolean("Cogs15", false);
		cog16Owned = sharedPreferences.getBoolean("Cogs16", false);
		cog17Owned = sharedPreferences.getBoolean("Cogs17", false);
		cog18Owned = sharedPreferences.getBoolean("Cogs18", false);
		cog19Owned = sharedPreferences.getBoolean("Cogs19", false);
		cog20Owned = sharedPreferences.getBoolean("Cogs20", false);
		cog21Owned = sharedPreferences.getBoolean("Cogs21", false);
		cog22Owned = sharedPreferences.getBoolean("Cogs22", false);
		cog23Owned = sharedPreferences.getBoolean("Cogs23", false);
		cog24Owned = sharedPreferences.getBoolean("Cogs24", false);
		cog25Owned = sharedPreferences.getBoolean("Cogs25", false);
	}

	// each cog unlocks once the total reaches its threshold
	private void checkCogUnlocks() {
		// Every cog still locked whose threshold finalTotal has reached is granted, so a total
		// that jumps past several thresholds grants all of their cogs. The owned flags come from
		// loadCogs at scene start.
		if (finalTotal >= 3000 && !cog1Owned) {
			showCogUnlocked();
			unlockCog1();
		}
		if (finalTotal >= 6000 && !cog2Owned) {
			showCogUnlocked();
			unlockCog2();
		}
		if (finalTotal >= 9000 && !cog3Owned) {
			showCogUnlocked();
			unlockCog3();
		}
		if (finalTotal >= 15000 && !cog4Owned) {
			showCogUnlocked();
			unlockCog4();
		}
		if (finalTotal >= 20000 && !cog5Owned) {
			showCogUnlocked();
			unlockCog5();
		}
		if (finalTotal >= 25000 && !cog6Owned) {
			showCogUnlocked();
			unlockCog6();
		}
		if (finalTotal >= 30000 && !cog7Owned) {
			showCogUnlocked();
			unlockCog7();
		}
		if (finalTotal >= 40000 && !cog8Owned) {
			showCogUnlocked();
			unlockCog8();
		}
		if (finalTotal >= 60000 && !cog9Owned) {
			showCogUnlocked();
			unlockCog9();
		}
		if (finalTotal >= 80000 && !cog10Owned) {
			showCogUnlocked();
			unlockCog10();
		}
		if (finalTotal >= 100000 && !cog11Owned) {
			showCogUnlocked();
			unlockCog11();
		}
		if (finalTotal >= 120000 && !cog12Owned) {
			showCogUnlocked();
			unlockCog12();
		}
		if (finalTotal >= 150000 && !cog13Owned) {
			showCogUnlocked();
			unlockCog13();
		}
		if (finalTotal >= 180000 && !cog14Owned) {
			showCogUnlocked();
			unlockCog14();
		}
		if (finalTotal >= 210000 && !cog15Owned) {
			showCogUnlocked();
			unlockCog15();
		}
		if (finalTotal >= 240000 && !cog16Owned) {
			showCogUnlocked();
			unlockCog16();
		}
		if (finalTotal >= 270000 && !cog17Owned) {
			showCogUnlocked();
			unlockCog17();
		}
		if (finalTotal >= 310000 && !cog18Owned) {
			showCogUnlocked();
			unlockCog18();
		}
		if (finalTotal >= 340000 && !cog19Owned) {
			showCogUnlocked();
			unlockCog19();
		}
		if (finalTotal >= 370000 && !cog20Owned) {
			showCogUnlocked();
			unlockCog20();
		}
		if (finalTotal >= 410000 && !cog21Owned) {
			showCogUnlocked();
			unlockCog21();
		}
		if (finalTotal >= 440000 && !cog22Owned) {
			showCogUnlocked();
			unlockCog22();
		}
		if (finalTotal >= 470000 && !cog23Owned) {
			showCogUnlocked();
			unlockCog23();
		}
		if (finalTotal >= 510000 && !cog24Owned) {
			showCogUnlocked();
			unlockCog24();
		}
		if (finalTotal >= 540000 && !cog25Owned) {
			showCogUnlocked();
			unlockCog25();
		}
	}

	/**
	 * Each grant plays the gong and runs the banner with −500 → 500, then 2.7 s later with 500 →
	 * 1500. Four grants at once start four such pairs together.
	 */
	private void showCogUnlocked() {
		playGongSound();
		cog1Unlocked = true;
		cogUnlockSprite.a(new i(0.7f, -500.0f, 500.0f, org.andengine.d.h.a.b.a()));
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.cogUnlockSprite.a(new i(0.7f, 500.0f, 1500.0f, org.andengine.d.h.a.b.a()));
			}
		}));
	}

	/**
	 * Each unlockCog method commits one key to the "Cogs" file. The in-memory owned flag is left
	 * unchanged.
	 */
	private void unlockCog1() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs1", true);
		editor.commit();
	}

	private void unlockCog2() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs2", true);
		editor.commit();
	}

	private void unlockCog3() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs3", true);
		editor.commit();
	}

	private void unlockCog4() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs4", true);
		editor.commit();
	}

	private void unlockCog5() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs5", true);
		editor.commit();
	}

	private void unlockCog6() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs6", true);
		editor.commit();
	}

	private void unlockCog7() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs7", true);
		editor.commit();
	}

	private void unlockCog8() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs8", true);
		editor.commit();
	}

	private void unlockCog9() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs9", true);
		editor.commit();
	}

	private void unlockCog10() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs10", true);
		editor.commit();
	}

	private void unlockCog11() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs11", true);
		editor.commit();
	}

	private void unlockCog12() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs12", true);
		editor.commit();
	}

	private void unlockCog13() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs13", true);
		editor.commit();
	}

	private void unlockCog14() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs14", true);
		editor.commit();
	}

	private void unlockCog15() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs15", true);
		editor.commit();
	}

	private void unlockCog16() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs16", true);
		editor.commit();
	}

	private void unlockCog17() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs17", true);
		editor.commit();
	}

	private void unlockCog18() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs18", true);
		editor.commit();
	}

	private void unlockCog19() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs19", true);
		editor.commit();
	}

	private void unlockCog20() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs20", true);
		editor.commit();
	}

	private void unlockCog21() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs21", true);
		editor.commit();
	}

	private void unlockCog22() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs22", true);
		editor.commit();
	}

	private void unlockCog23() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs23", true);
		editor.commit();
	}

	private void unlockCog24() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs24", true);
		editor.commit();
	}

	private void unlockCog25() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs25", true);
		editor.commit();
	}

	// the message names the next operation to unlock
	private void setupUnlockMessage() {
		// The text is picked from the total stored before this run: under 20000 Subtract, under
		// 70000 Multiply, under 120000 Divide, under 170000 Mix I, under 250000 Mix II, otherwise
		// Mix III. Example: 65000 shows "Multiply Unlocked!".
		if (mainPointsAtStageStart < 20000) {
			unlockMessageText.a("Subtract Unlocked!");
		} else if (mainPointsAtStageStart < 70000) {
			unlockMessageText.a("Multiply Unlocked!");
		} else if (mainPointsAtStageStart < 120000) {
			unlockMessageText.a("Divide Unlocked!");
		} else if (mainPointsAtStageStart < 170000) {
			unlockMessageText.a("Mix I Unlocked!");
		} else if (mainPointsAtStageStart < 250000) {
			unlockMessageText.a("Mix II Unlocked!");
		} else if (mainPointsAtStageStart < 300000) {
			unlockMessageText.a("Mix III Unlocked!");
		} else if (mainPointsAtStageStart >= 300000) {
			unlockMessageText.a("Mix III Unlocked!");
		}
	}

	/**
	 * This is an else-if chain, so at most one operation unlocks per result: the first one whose
	 * threshold is reached and which is still locked. Example: a finalTotal of 75000 with neither
	 * Subtract nor Multiply unlocked stores Subtract only.
	 */
	private void checkOperationUnlocks() {
		if (finalTotal >= 20000 && !subtractUnlocked) {
			showOperationUnlocked();
			unlockSubtract();
		} else if (finalTotal >= 70000 && !multiplyUnlocked) {
			showOperationUnlocked();
			unlockMultiply();
		} else if (finalTotal >= 120000 && !divideUnlocked) {
			showOperationUnlocked();
			unlockDivide();
		} else if (finalTotal >= 170000 && !mix1Unlocked) {
			showOperationUnlocked();
			unlockMix1();
		} else if (finalTotal >= 250000 && !mix2Unlocked) {
			showOperationUnlocked();
			unlockMix2();
		} else if (finalTotal >= 300000 && !mix3Unlocked) {
			showOperationUnlocked();
			unlockMix3();
		}
	}

	/**
	 * The message gets −375 → 625, which stays 125 below the banner's −500 → 500 on the way in and
	 * on the way out 2.7 s later.
	 */
	private void showOperationUnlocked() {
		playGongSound();
		operationUnlockSprite.a(new i(0.7f, -500.0f, 500.0f, org.andengine.d.h.a.b.a()));
		unlockMessageText.a(new i(0.7f, -375.0f, 625.0f, org.andengine.d.h.a.b.a()));
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathSub.this.operationUnlockSprite.a(new i(0.7f, 500.0f, 1500.0f, org.andengine.d.h.a.b.a()));
				MathSub.this.unlockMessageText.a(new i(0.7f, 625.0f, 1625.0f, org.andengine.d.h.a.b.a()));
			}
		}));
	}

	/**
	 * Each unlock commits one key to the "Operations" file, and loadOperationUnlocks reads those
	 * same keys.
	 */
	private void unlockSubtract() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Subtract", true);
		editor.commit();
	}

	private void unlockMultiply() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Multiply", true);
		editor.commit();
	}

	private void unlockDivide() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Divide", true);
		editor.commit();
	}

	private void unlockMix1() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Mix1", true);
		editor.commit();
	}

	private void unlockMix2() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Mix2", true);
		editor.commit();
	}

	private void unlockMix3() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Mix3", true);
		editor.commit();
	}

	/**
	 * Keys that were never written read as false, so every operation starts locked.
	 */
	private void loadOperationUnlocks() {
		SharedPreferences sharedPreferences = getSharedPreferences("Operations", 0);
		subtractUnlocked = sharedPreferences.getBoolean("Subtract", false);
		multiplyUnlocked = sharedPreferences.getBoolean("Multiply", false);
		divideUnlocked = sharedPreferences.getBoolean("Divide", false);
		mix1Unlocked = sharedPreferences.getBoolean("Mix1", false);
		mix2Unlocked = sharedPreferences.getBoolean("Mix2", false);
		mix3Unlocked = sharedPreferences.getBoolean("Mix3", false);
	}

	/**
	 * Defaults to false when nothing has been stored.
	 */
	private void loadPurchase() {
		purchased = getSharedPreferences("Purchase", 0).getBoolean("Purchase", false);
	}
}
