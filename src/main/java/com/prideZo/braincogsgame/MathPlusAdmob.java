/*
 * Runs one ten-question addition round on a 720 by 1280 portrait board. Each question shows a sum,
 * and the right answer plus three offset distractors sit on four tappable boards, while a
 * countdown in tenths of a second lowers the time bonus and drops stars. b() reads the difficulty,
 * operation and stage name from the intent and saved preferences, then loads art, fonts and
 * sounds; c() builds the scene with taps off, and a one-second intro callback starts play. Each
 * tap runs checkAnswer, the particles, the correct or wrong path and then awardPoints, all sharing
 * state through fields such as became, correctChoice, starsLost and stagePoints. A finished round
 * plays a results timeline that saves the stage result and the total, checks cog and operation
 * unlocks, and leaves on a touch; a fourth wrong tap or the time limit takes the failure path
 * instead. Leaving goes through the interstitial ad when one has loaded, and otherwise straight to
 * the operation menu or the cogs screen.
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

public class MathPlusAdmob extends SimpleBaseGameActivity {
	/**
	 * Every layout coordinate in this class assumes this 720 by 1280 space; the camera,
	 * skipOverlay and fadeOverlay all take their size from these two fields.
	 */
	int cameraWidth = 720;
	int cameraHeight = 1280;
	/**
	 * Set from the "Diff" intent extra. Values 0 to 4 choose the question generator, the question
	 * font size and text position, and the points per answer; for any other value no question text
	 * is created and generateQuestion picks no generator.
	 */
	int diff;
	/**
	 * The default 1 is replaced by the "Operation" extra in readIntentExtras. A value of 4 selects
	 * the smaller choice font and a lower choice text row, and values 1 to 4 pick the menu
	 * activity that goToMainOperations starts.
	 */
	int operation = 1;
	/**
	 * Used as the SharedPreferences file name for this stage's saved points, stars, time bonus and
	 * time, so each stage name keeps a separate record.
	 */
	String stageName = "";
	/**
	 * Counts wrong taps over the whole round, not per question, since nothing here resets it;
	 * onAnswerWrong sends the fourth one to onTimeUp instead of greying a board.
	 */
	int wrongCount = 0;
	/**
	 * Becomes true when incrementQuestionCounter moves questionNumber to 10; scheduleNextRound
	 * reads it to choose between preparing another question and calling finishRound.
	 */
	boolean lastQuestion = false;

	e scene;

	// Images
	org.andengine.opengl.c.a.a.a_2 backgroundAtlas, questionBoardAtlas, choiceTopLeftAtlas, choiceTopRightAtlas,
			choiceBottomLeftAtlas, choiceBottomRightAtlas, choiceTopLeftGreyAtlas, choiceTopRightGreyAtlas,
			choiceBottomLeftGreyAtlas, choiceBottomRightGreyAtlas, exclamationAtlas, plusAtlas, star1Atlas,
			star2Atlas, star3Atlas, cogAtlas, notifyAtlas;
	org.andengine.opengl.c.c.c backgroundRegion, questionBoardRegion, choiceTopLeftGreyRegion,
			choiceTopRightGreyRegion, choiceBottomLeftGreyRegion, choiceBottomRightGreyRegion, choiceTopLeftRegion,
			choiceTopRightRegion, choiceBottomLeftRegion, choiceBottomRightRegion, exclamationRegion, plusRegion,
			star1Region, star2Region, star3Region, cogRegion, notifyRegion;

	org.andengine.c.f.a_2 background, questionBoard, choiceTopLeft, choiceTopRight, choiceBottomLeft,
			choiceBottomRight, choiceTopLeftGrey, choiceTopRightGrey, choiceBottomLeftGrey, choiceBottomRightGrey,
			star1, star2, star3, cogSprite, notifySprite;
	org.andengine.c.c.a_2 fadeOverlay, skipOverlay, totalPanel, timePanel, stagePanel;

	// Colors
	org.andengine.d.d.a colorGreen, colorLime, colorYellow, colorOrange, colorRed, colorDark, colorGray, colorWhite;

	// Font
	org.andengine.opengl.a.a_2 questionFontEasy, questionFontMedium, questionFontHard, questionFontExpert,
			choiceFont, timerFont, progressFont, stagePointsFont, labelFont, resultFont, unlockFont, failFont;
	b_2 questionText, questionTextEasy, questionTextMedium, questionTextHard, questionTextExpert,
			choiceTopLeftText, choiceTopRightText, choiceBottomLeftText, choiceBottomRightText, timerText,
			progressText, stagePointsText, totalLabel, timeLabel, stageLabel, totalValueText, timeValueText,
			stageValueText, flawlessLabel, unlockText, failText;
	org.andengine.opengl.c.a_2 questionFontEasyTexture, questionFontMediumTexture, questionFontHardTexture,
			questionFontExpertTexture, choiceFontTexture, timerFontTexture, progressFontTexture,
			stagePointsFontTexture, labelFontTexture, resultFontTexture, unlockFontTexture, failFontTexture;

	// Choice touch areas
	org.andengine.c.c.a_2 choiceTopLeftArea, choiceTopRightArea, choiceBottomLeftArea, choiceBottomRightArea;

	// Operations
	int became;
	/**
	 * Written only by checkAnswer, which compares became (the corner index 1 to 4 that the touch
	 * handler has just stored) with correctChoice. handleTap, the handler's own branch and
	 * awardPoints all read it later in the same tap, so checkAnswer has to run first.
	 */
	boolean answerCorrect = false;

	/**
	 * thirdOperand and fourthOperand are used only by the diff 3 and diff 4 generators; answer is
	 * the sum of the operands in use, and setupOperands derives the three wrongAnswer values from
	 * it.
	 */
	int firstOperand, secondOperand, thirdOperand, fourthOperand, answer, wrongAnswer1, wrongAnswer2,
			wrongAnswer3;
	/**
	 * Drawn from 1 to 8 in setupOperands; it picks which row of offsets the chosen size bucket
	 * applies to answer.
	 */
	int distractorPattern = 0;
	/**
	 * answerSlot is drawn from 1 to 4 for each question, and assignChoiceTexts copies it into
	 * correctChoice for checkAnswer. The numbering is 1 top-left, 2 top-right, 3 bottom-left and 4
	 * bottom-right, matching the became values that the four touch areas store.
	 */
	int answerSlot, correctChoice;

	// Particles
	float particleRateMin = 25.0F;
	float particleRateMax = 50.0F;
	int particleMax = 175;
	float particleLifetimeLong = 1.0F;
	float particleLifetime = 0.75F;
	float particleLifetimeShort = 0.5F;
	org.andengine.b.b.c.b particleTimer;
	private float emitterX;
	private float emitterY;
	/**
	 * Steps 1, 2, 3 and then back to 0 in handleTap, so consecutive wrong taps use three separate
	 * particle systems.
	 */
	private int wrongTapCount = 0;
	private org.andengine.c.b.a.c correctEmitter, wrongEmitter1, wrongEmitter2, wrongEmitter3;
	private org.andengine.c.b.b_2 correctParticles, wrongParticles1, wrongParticles2, wrongParticles3;

	// Stars
	f star1Wobble, star2Wobble, star3Wobble;
	/**
	 * Stars lost this round. advanceStar raises it on each wrong tap and at the countdown's late
	 * thresholds, and saveStageProgress turns it into the star count of 3 to 0 stored for the
	 * stage.
	 */
	int starsLost = 0;

	/**
	 * These two instances are shared, and animateTotalPoints reuses them on every score change:
	 * first from 1.0 to 1.15 over 0.4, then back down again.
	 */
	k pointsScaleUp = new k(0.4F, 1.0F, 1.15F, org.andengine.d.h.a.b.a());
	k pointsScaleDown = new k(0.4F, 1.15F, 1.0F, org.andengine.d.h.a.b.a());
	org.andengine.b.b.c.b tempDelayedCall;

	String answerLabel, wrongLabel1, wrongLabel2, wrongLabel3;

	// Pointing system
	int pointsPerAnswer;
	/**
	 * Running points for this round. awardPoints adds to it and copies it into currentStagePoint
	 * and savedStagePoint, which the results timeline reads later.
	 */
	int stagePoints;
	/**
	 * streakActive and comboReady are both set after a correct answer and both cleared by
	 * resetStreak after a wrong one. The growing comboBonus is paid only while both are set.
	 */
	boolean streakActive = false;
	boolean comboReady = true;
	/**
	 * Grows by 10 for each consecutive correct answer after the first, and returns to 0 at the
	 * first correct answer after a break.
	 */
	int comboBonus;
	/**
	 * Bonus added to the saved total at the end of the round. It starts at 1000, or 2000 when
	 * purchased, and the countdown lowers it in steps down to 0.
	 */
	int timeBonus = 1000;
	/**
	 * Both extensions are counted in tenths of a second and are added to every countdown
	 * threshold: diff 3 adds 100 (10 s) and diff 4 adds 200 (20 s).
	 */
	int timeExtensionHard = 0;
	int timeExtensionExpert = 0;
	/**
	 * One-based index of the question on screen. The tap handler treats 10 as the last question
	 * and finishes the round when it is answered correctly.
	 */
	int questionNumber = 1;

	// Countdown, counted in tenths of a second
	float elapsedTenths;
	/**
	 * Built by createCountdown. Its callback adds 1 to elapsedTenths on each run and compares the
	 * new count against the thresholds.
	 */
	org.andengine.b.b.c.b countdownTimer;

	// Results
	int currentStagePoint;
	/**
	 * Seconds shown on timerText when the stage result is computed; the value is parsed back from
	 * that text and saved as "CurrentTime".
	 */
	float finishTime;
	int starCount;
	float totalElapsed, timeElapsed, stageElapsed;
	float totalProgress, timeProgress, stageProgress;
	float animatedTotal;
	d totalCounter, timeCounter, stageCounter;
	/**
	 * displayedTotal is the number the total counter animates from. newTotal is displayedTotal
	 * plus the amount being animated, and both the cog check and the operation check compare
	 * against it.
	 */
	int displayedTotal, totalIncrement, timeBonusTarget, stagePointsTarget, newTotal;
	String timeBonusString, stagePointsString;

	// SFX and Music
	boolean soundEnabled = false;
	int wrongSoundVariant = 0;
	private org.andengine.a.b.a_2 winMusic, failMusic;
	private org.andengine.a.c.a_2 correctSound, wrongSoundA, wrongSoundB, finalCountShortSound,
			finalCountLongSound, gongSound;

	/**
	 * mainPoints holds the saved total minus this stage's previous result (see loadMainPoints).
	 * savedStagePoint starts as the previous stage points and is overwritten by each scoring
	 * answer, while resultTotal and savedTimeBonus come from the same preference reads.
	 */
	int mainPoints, savedStagePoint, resultTotal, savedTimeBonus;
	/**
	 * Set by onTimeUp. The 1.4 s callback in scheduleNextRound checks it, so a callback still
	 * pending after a failure does not turn the taps back on.
	 */
	boolean failed = false;
	/**
	 * Guards the back key, where the first press only sets this flag and shows a toast. The
	 * results timeline also sets it at 2.2 s, after saving, so from then on a single back press
	 * leaves.
	 */
	boolean backPressedOnce = false;

	// Cog management
	boolean cog1Earned, cog2Earned, cog3Earned, cog4Earned, cog5Earned, cog6Earned, cog7Earned, cog8Earned,
			cog9Earned, cog10Earned, cog11Earned, cog12Earned, cog13Earned, cog14Earned, cog15Earned, cog16Earned,
			cog17Earned, cog18Earned, cog19Earned, cog20Earned, cog21Earned, cog22Earned, cog23Earned,
			cog24Earned, cog25Earned;
	/**
	 * Set by unlockCogs. It decides whether leaving goes to the cogs screen or to the operation
	 * menu, and whether checkOperationUnlock runs at all.
	 */
	boolean newCogEarned = false;
	/**
	 * The saved total as read, before this stage's previous result is subtracted;
	 * showUnlockMessage picks its text from this value.
	 */
	int startingMainPoints;

	// Operation management
	boolean subtractUnlocked, multiplyUnlocked, divideUnlocked, mix1Unlocked, mix2Unlocked, mix3Unlocked;

	/**
	 * Read from the "Purchase" preferences. It doubles the starting time bonus in setupPointValues
	 * and switches the countdown to the longer, higher-paying schedule.
	 */
	boolean purchased = false;
	/**
	 * Set only by the ad listener's b() callback. Once it is true, exitActivity calls
	 * interstitialAd.a() and leaves navigation to the listener's a() callback.
	 */
	boolean adLoaded = false;
	private com.google.android.gms.ads.d interstitialAd;

	/**
	 * Builds the returned object from a camera region spanning 0,0 to cameraWidth by cameraHeight
	 * and the PORTRAIT_FIXED constant; the chained calls on dO.d() are applied before it is
	 * returned.
	 */
	@Override
	public org.andengine.b.c.b a() {
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0F, 0.0F, cameraWidth, cameraHeight);

		final org.andengine.b.c.b dO = new org.andengine.b.c.b(true,
				org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.b(),
				camera);

		dO.d().b(true).a(true);
		return dO;
	}

	/**
	 * Sets the "gfx/" asset prefix, then reads the intent and saved preferences before loading
	 * anything, because loadFonts sizes the question and choice fonts from diff and operation.
	 */
	@Override
	protected void b() {
		org.andengine.opengl.c.a.a.b.a("gfx/");
		readIntentExtras();
		loadTextures();
		loadFonts();
		loadSounds();
	}

	/**
	 * Builds the scene in dependency order, so the sprites and texts exist before
	 * initColorsAndTexts edits them. unregisterChoiceTouches runs right after scheduleIntro, which
	 * keeps taps off until the intro callback calls registerChoiceTouches a second later. The ad
	 * setup is posted to the UI thread.
	 */
	@Override
	protected e c() {
		dx.a(new org.andengine.c.h.c());
		scene = new e();
		createSprites();
		createTexts();
		initColorsAndTexts();
		createChoiceAreas();
		scheduleIntro();
		unregisterChoiceTouches();
		// showTotalPoints uses mainPoints, which readIntentExtras has already reduced by the
		// stage's previous result, so the results screen counts up from that figure.
		showTotalPoints();
		loadCogsPrefs();
		loadOperationsPrefs();
		showUnlockMessage();

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initAds();
			}

		});

		return scene;
	}

	/**
	 * Expects the launching intent to carry extras named "Diff", "Operation" and "Stage", and
	 * getInt returns 0 for a missing int key. The preference loads come after these reads because
	 * loadStagePrefs opens the file named by stageName.
	 */
	private void readIntentExtras() {
		diff = getIntent().getExtras().getInt("Diff");
		operation = getIntent().getExtras().getInt("Operation");
		stageName = getIntent().getExtras().getString("Stage");
		loadSoundSetting();
		loadSavedPoints();
		loadPurchaseStatus();
	}

	/**
	 * The colors are RGBA floats in the range 0 to 1. setupPointValues runs here, after
	 * loadPurchaseStatus in b() has set purchased, so the doubled bonus takes effect. The choice,
	 * timer, question and progress texts are blanked so nothing shows before the first question,
	 * and the stars get a(false) here and a(true) in showStars.
	 */
	private void initColorsAndTexts() {
		colorGreen = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1.0f);
		colorLime = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1.0f);
		colorYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1.0f);
		colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1.0f);
		colorRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1.0f);
		colorWhite = new org.andengine.d.d.a(0.878f, 0.859f, 0.820f, 1.0f);
		colorDark = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1.0f);
		colorGray = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1.0f);

		setupPointValues();

		choiceTopLeftText.a("");
		choiceTopRightText.a("");
		choiceBottomLeftText.a("");
		choiceBottomRightText.a("");
		stagePointsText.a("");
		progressText.a("");
		timerText.a("");
		questionText.a("");
		unlockText.a(colorOrange);
		star1.a(false);
		star2.a(false);
		star3.a(false);

		timerText.a(colorGreen);
		questionText.a(colorWhite);
		progressText.a(colorWhite);

		// The three result counters are built once here and reused later by startScoreAnimation,
		// startTimeAnimation and startBonusAnimation.
		createScoreUpdater();
		createTimeUpdater();
		createBonusUpdater();
	}

	/**
	 * Called from the intro callback. Each wobble path is built from the star's current position,
	 * so the stars have to be at their layout spots when this runs; the progress text is set to
	 * "1/10" for the first question.
	 */
	private void showStars() {
		star1.a(true);
		star2.a(true);
		star3.a(true);
		attachPathA(star1);
		attachPathB(star2);
		attachPathC(star3);
		progressText.a("1/10");
	}

	/**
	 * Each image gets its own atlas sized to that image, which is created, filled and then passed
	 * to f(). The three star atlases all load chalkstar.png, so each star sprite has its own
	 * region.
	 */
	private void loadTextures() {
		backgroundAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
		backgroundRegion = org.andengine.opengl.c.a.a.b.a(backgroundAtlas, this, "back.png", 0, 0);
		backgroundAtlas.f();

		questionBoardAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
		questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardAtlas, this, "questionboard.png", 0, 0);
		questionBoardAtlas.f();

		choiceTopLeftAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceTopLeftRegion = org.andengine.opengl.c.a.a.b.a(choiceTopLeftAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceTopLeftAtlas.f();

		choiceTopLeftGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceTopLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceTopLeftGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceTopLeftGreyAtlas.f();

		choiceTopRightAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceTopRightRegion = org.andengine.opengl.c.a.a.b.a(choiceTopRightAtlas, this, "choiceboardRight.png", 0, 0);
		choiceTopRightAtlas.f();

		choiceTopRightGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceTopRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceTopRightGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
		choiceTopRightGreyAtlas.f();

		choiceBottomLeftAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceBottomLeftRegion = org.andengine.opengl.c.a.a.b.a(choiceBottomLeftAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceBottomLeftAtlas.f();

		choiceBottomLeftGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceBottomLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceBottomLeftGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceBottomLeftGreyAtlas.f();

		choiceBottomRightAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceBottomRightRegion = org.andengine.opengl.c.a.a.b.a(choiceBottomRightAtlas, this, "choiceboardRight.png", 0, 0);
		choiceBottomRightAtlas.f();

		choiceBottomRightGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceBottomRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceBottomRightGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
		choiceBottomRightGreyAtlas.f();

		star1Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		star1Region = org.andengine.opengl.c.a.a.b.a(star1Atlas, this, "chalkstar.png", 0, 0);
		star1Atlas.f();

		star2Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		star2Region = org.andengine.opengl.c.a.a.b.a(star2Atlas, this, "chalkstar.png", 0, 0);
		star2Atlas.f();

		star3Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		star3Region = org.andengine.opengl.c.a.a.b.a(star3Atlas, this, "chalkstar.png", 0, 0);
		star3Atlas.f();

		cogAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		cogRegion = org.andengine.opengl.c.a.a.b.a(cogAtlas, this, "newcog.png", 0, 0);
		cogAtlas.f();

		notifyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		notifyRegion = org.andengine.opengl.c.a.a.b.a(notifyAtlas, this, "notify.png", 0, 0);
		notifyAtlas.f();

		exclamationAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationAtlas, this, "exclamation.png", 0, 0);
		exclamationAtlas.f();

		plusAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		plusRegion = org.andengine.opengl.c.a.a.b.a(plusAtlas, this, "plus.png", 0, 0);
		plusAtlas.f();
	}

	/**
	 * Each colored board is paired with a grey copy at the same position that starts off.
	 * markChoice1Wrong to markChoice4Wrong swap them and resetChoiceColors swaps them back. Left
	 * boards sit at x 0 and right boards at 360, with the top row at y 640 and the bottom row at
	 * 960, so the four 360 by 320 boards tile the lower half of the screen.
	 */
	private void createSprites() {
		background = new org.andengine.c.f.a_2(0.0F, 0.0F, backgroundRegion, l());
		scene.b((org.andengine.c.b_2) background);

		questionBoard = new org.andengine.c.f.a_2(0.0F, 0.0F, questionBoardRegion, l());
		scene.b((org.andengine.c.b_2) questionBoard);

		choiceTopLeft = new org.andengine.c.f.a_2(0.0F, 640.0F, choiceTopLeftRegion, l());
		scene.b((org.andengine.c.b_2) choiceTopLeft);

		choiceTopLeftGrey = new org.andengine.c.f.a_2(0.0F, 640.0F, choiceTopLeftGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceTopLeftGrey);
		choiceTopLeftGrey.a(false);

		choiceTopRight = new org.andengine.c.f.a_2(360.0F, 640.0F, choiceTopRightRegion, l());
		scene.b((org.andengine.c.b_2) choiceTopRight);

		choiceTopRightGrey = new org.andengine.c.f.a_2(360.0F, 640.0F, choiceTopRightGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceTopRightGrey);
		choiceTopRightGrey.a(false);

		choiceBottomLeft = new org.andengine.c.f.a_2(0.0F, 960.0F, choiceBottomLeftRegion, l());
		scene.b((org.andengine.c.b_2) choiceBottomLeft);

		choiceBottomLeftGrey = new org.andengine.c.f.a_2(0.0F, 960.0F, choiceBottomLeftGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceBottomLeftGrey);
		choiceBottomLeftGrey.a(false);

		choiceBottomRight = new org.andengine.c.f.a_2(360.0F, 960.0F, choiceBottomRightRegion, l());
		scene.b((org.andengine.c.b_2) choiceBottomRight);

		choiceBottomRightGrey = new org.andengine.c.f.a_2(360.0F, 960.0F, choiceBottomRightGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceBottomRightGrey);
		choiceBottomRightGrey.a(false);

		star1 = new org.andengine.c.f.a_2(40.0F, 50.0F, star1Region, l());
		scene.b((org.andengine.c.b_2) star1);

		star2 = new org.andengine.c.f.a_2(125.0F, 50.0F, star2Region, l());
		scene.b((org.andengine.c.b_2) star2);

		star3 = new org.andengine.c.f.a_2(210.0F, 50.0F, star3Region, l());
		scene.b((org.andengine.c.b_2) star3);

		// The cog and notification sprites start at y -500 and are not attached here.
		// showResultsScreen attaches them, and unlockCogs and unlockOperationAnim move them in.
		cogSprite = new org.andengine.c.f.a_2(20.0F, -500.0F, cogRegion, l()); // Cog

		notifySprite = new org.andengine.c.f.a_2(20.0F, -500.0F, notifyRegion, l()); // Notification

		// fadeOverlay gets 0.7 through f() here, and scheduleIntro sets it to 0.0 when play
		// starts.
		fadeOverlay = new org.andengine.c.c.a_2(0.0F, 0.0F, cameraWidth, cameraHeight, l());
		fadeOverlay.a(0.0F, 0.0F, 0.0F);
		fadeOverlay.f(0.7f);

		// Full-screen target for leaving: a touch reporting code 0 calls exitActivity, and the
		// handler returns true for every event. It gets touches only after enableSkipTouch or
		// onTimeUp passes it to scene.a.
		skipOverlay = new org.andengine.c.c.a_2(0.0F, 0.0F, cameraWidth, cameraHeight, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pTouchEvent.e()) {

				case 0:
					exitActivity();
					break;

				default:
					break;

				}

				return true;

			}
		};

		skipOverlay.a(0.0F, 0.0F, 0.0F);
		skipOverlay.f(0.0f);

		// The three result panels start at y 100, 1500 and 1900. animateResultsIn and its two
		// parts move them to 100, 500 and 900.
		totalPanel = new org.andengine.c.c.a_2(25.0F, 100.0F, 670.0F, 350.0F, l());
		totalPanel.a(0.0F, 0.0F, 0.0F);
		totalPanel.f(0.0f);

		timePanel = new org.andengine.c.c.a_2(25.0F, 1500.0F, 670.0F, 350.0F, l());
		timePanel.a(0.0F, 0.0F, 0.0F);
		timePanel.f(0.0f);

		stagePanel = new org.andengine.c.c.a_2(25.0F, 1900.0F, 670.0F, 350.0F, l());
		stagePanel.a(0.0F, 0.0F, 0.0F);
		stagePanel.f(0.0f);
	}

	/**
	 * Only the question text for the current diff is created, with a height and font chosen for
	 * its longest sum, so questionText refers to exactly one of the four variants. Operation 4
	 * places the choice texts 15 units lower to suit its smaller choice font. The result labels
	 * and values are created here but attached later, by showTotalPoints or showResultsScreen.
	 */
	private void createTexts() {

		if (diff == 0 || diff == 1) {
			questionTextEasy = new b_2(360.0F, 190.0F, questionFontEasy, "4 + 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextEasy;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (diff == 2) {
			questionTextMedium = new b_2(360.0F, 230.0F, questionFontMedium, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextMedium;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (diff == 3) {
			questionTextHard = new b_2(360.0F, 260.0F, questionFontHard, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextHard;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (diff == 4) {
			questionTextExpert = new b_2(360.0F, 270.0F, questionFontExpert, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextExpert;
			scene.b((org.andengine.c.b_2) questionText);
		}

		if (operation == 4) {

			choiceTopLeftText = new b_2(90.0F, 735.0F, choiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceTopLeftText);

			choiceTopRightText = new b_2(400.0F, 735.0F, choiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceTopRightText);

			choiceBottomLeftText = new b_2(90.0F, 1055.0F, choiceFont, " C ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceBottomLeftText);

			choiceBottomRightText = new b_2(400.0F, 1055.0F, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceBottomRightText);

		} else {
			choiceTopLeftText = new b_2(90.0F, 720.0F, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceTopLeftText);

			choiceTopRightText = new b_2(400.0F, 720.0F, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceTopRightText);

			choiceBottomLeftText = new b_2(90.0F, 1040.0F, choiceFont, "  9", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceBottomLeftText);

			choiceBottomRightText = new b_2(400.0F, 1040.0F, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceBottomRightText);
		}

		timerText = new b_2(680.0F, 520.0F, timerFont, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) timerText);

		stagePointsText = new b_2(680.0F, 70.0F, stagePointsFont, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) stagePointsText);

		progressText = new b_2(170.0F, 530.0F, progressFont, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) progressText);

		// Failure message
		failText = new b_2(120.0F, -400.0F, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		// Notification
		unlockText = new b_2(75.0F, -375.0F, unlockFont, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		// Results
		// Total Score
		totalLabel = new b_2(680.0F, -680.0F, labelFont, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		totalValueText = new b_2(360.0F, 200.0F, resultFont, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

		// Time
		timeLabel = new b_2(680.0F, 1780.0F, labelFont, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		timeValueText = new b_2(360.0F, 600.0F, resultFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

		// Stage
		flawlessLabel = new b_2(680.0F, 1780.0F, labelFont, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stageLabel = new b_2(680.0F, 2180.0F, labelFont, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stageValueText = new b_2(360.0F, 1000.0F, resultFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	}

	/**
	 * The question font shrinks as sums grow longer: 170 for diff 0 and 1, then 140, 105 and 75
	 * for the three- and four-operand lines. This relies on readIntentExtras having set diff and
	 * operation first.
	 */
	private void loadFonts() {
		org.andengine.opengl.a.b.a("gfx/");

		if (diff == 0 || diff == 1) {
			questionFontEasyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			questionFontEasy = org.andengine.opengl.a.b.a(n(), questionFontEasyTexture, getAssets(), "chalk.ttf", 170.0F, true, -1);
			questionFontEasy.d();
		} else if (diff == 2) {
			questionFontMediumTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			questionFontMedium = org.andengine.opengl.a.b.a(n(), questionFontMediumTexture, getAssets(), "chalk.ttf", 140.0F, true, -1);
			questionFontMedium.d();
		} else if (diff == 3) {
			questionFontHardTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			questionFontHard = org.andengine.opengl.a.b.a(n(), questionFontHardTexture, getAssets(), "chalk.ttf", 105.0F, true, -1);
			questionFontHard.d();
		} else if (diff == 4) {
			questionFontExpertTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			questionFontExpert = org.andengine.opengl.a.b.a(n(), questionFontExpertTexture, getAssets(), "chalk.ttf", 75.0F, true, -1);
			questionFontExpert.d();
		}

		if (operation == 4) {
			choiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			choiceFont = org.andengine.opengl.a.b.a(n(), choiceFontTexture, getAssets(), "chalk.ttf", 90.0F, true, -1);
			choiceFont.d();
		} else {
			choiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
			choiceFont = org.andengine.opengl.a.b.a(n(), choiceFontTexture, getAssets(), "chalk.ttf", 120.0F, true, -1);
			choiceFont.d();
		}

		timerFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		timerFont = org.andengine.opengl.a.b.a(n(), timerFontTexture, getAssets(), "chalk.ttf", 55.0F, true, -1);
		timerFont.d();

		progressFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		progressFont = org.andengine.opengl.a.b.a(n(), progressFontTexture, getAssets(), "chalk.ttf", 45.0F, true, -1);
		progressFont.d();

		stagePointsFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		stagePointsFont = org.andengine.opengl.a.b.a(n(), stagePointsFontTexture, getAssets(), "chalk.ttf", 49.0F, true, -1);
		stagePointsFont.d();

		labelFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		labelFont = org.andengine.opengl.a.b.a(n(), labelFontTexture, getAssets(), "chalk.ttf", 49.0F, true, -1);
		labelFont.d();

		resultFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		resultFont = org.andengine.opengl.a.b.a(n(), resultFontTexture, getAssets(), "chalk.ttf", 102.0F, true, -1);
		resultFont.d();

		unlockFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		unlockFont = org.andengine.opengl.a.b.a(n(), unlockFontTexture, getAssets(), "chalk.ttf", 60.0F, true, -1);
		unlockFont.d();

		failFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		failFont = org.andengine.opengl.a.b.a(n(), failFontTexture, getAssets(), "chalk.ttf", 200.0F, true, -1);
		failFont.d();
	}

	/**
	 * Each of the four areas covers exactly one board and differs from the others only in the
	 * became value it stores, 1 to 4. On code 0 the handler runs checkAnswer, then handleTap so
	 * the particles match the verdict, then finishes the round, moves to the next question or
	 * handles the wrong tap, and awardPoints runs last. On question 10 awardPoints runs after
	 * finishRound, and the results timeline reads savedStagePoint only in its 2.2 s callback, so
	 * the last answer's points are still counted.
	 */
	private void createChoiceAreas() {
		choiceTopLeftArea = new org.andengine.c.c.a_2(0.0F, 640.0F, 360.0F, 320.0F, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pTouchEvent.e()) {

				case 0:

					became = 1;

					checkAnswer();

					float xA = pTouchEvent.b();
					float yA = pTouchEvent.c();
					handleTap(xA, yA);

					if (answerCorrect) {
						if (questionNumber == 10) {
							finishRound();
						} else {
							// Taps go off before the boards change, so nothing can be tapped
							// during the 1.4 s changeover; scheduleNextRound turns them back on.
							unregisterChoiceTouches();
							onAnswerCorrect();
						}
					} else {
						onAnswerWrong();
					}
					awardPoints();

					break;

				default:
					break;

				}

				return true;

			}
		};

		scene.b((org.andengine.c.b_2) choiceTopLeftArea);
		scene.a((org.andengine.c.d.d) choiceTopLeftArea);

		choiceTopLeftArea.f(0.0f);

		choiceTopRightArea = new org.andengine.c.c.a_2(360.0F, 640.0F, 360.0F, 320.0F, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pTouchEvent.e()) {

				case 0:

					became = 2;

					checkAnswer();

					float xA = pTouchEvent.b();
					float yA = pTouchEvent.c();
					handleTap(xA, yA);

					if (answerCorrect) {
						if (questionNumber == 10) {
							finishRound();
						} else {
							unregisterChoiceTouches();
							onAnswerCorrect();
						}
					} else {
						onAnswerWrong();
					}
					awardPoints();

					break;

				default:
					break;

				}

				return true;

			}
		};

		scene.b((org.andengine.c.b_2) choiceTopRightArea);
		scene.a((org.andengine.c.d.d) choiceTopRightArea);

		choiceTopRightArea.f(0.0f);

		choiceBottomLeftArea = new org.andengine.c.c.a_2(0.0F, 960.0F, 360.0F, 320.0F, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pTouchEvent.e()) {

				case 0:

					became = 3;

					checkAnswer();

					float xA = pTouchEvent.b();
					float yA = pTouchEvent.c();
					handleTap(xA, yA);

					if (answerCorrect) {
						if (questionNumber == 10) {
							finishRound();
						} else {
							unregisterChoiceTouches();
							onAnswerCorrect();
						}
					} else {
						onAnswerWrong();
					}
					awardPoints();

					break;

				default:
					break;

				}

				return true;

			}
		};

		scene.b((org.andengine.c.b_2) choiceBottomLeftArea);
		scene.a((org.andengine.c.d.d) choiceBottomLeftArea);

		choiceBottomLeftArea.f(0.0f);

		choiceBottomRightArea = new org.andengine.c.c.a_2(360.0F, 960.0F, 360.0F, 320.0F, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pTouchEvent.e()) {

				case 0:

					became = 4;

					checkAnswer();

					float xA = pTouchEvent.b();
					float yA = pTouchEvent.c();
					handleTap(xA, yA);

					if (answerCorrect) {
						if (questionNumber == 10) {
							finishRound();
						} else {
							unregisterChoiceTouches();
							onAnswerCorrect();
						}
					} else {
						onAnswerWrong();
					}
					awardPoints();

					break;

				default:
					break;

				}

				return true;

			}
		};

		scene.b((org.andengine.c.b_2) choiceBottomRightArea);
		scene.a((org.andengine.c.d.d) choiceBottomRightArea);

		choiceBottomRightArea.f(0.0f);
	}

	/**
	 * The flag is set false explicitly on a mismatch, so the result of the previous tap cannot
	 * carry over.
	 */
	private void checkAnswer() {
		if (became == correctChoice) {
			answerCorrect = true;
		} else {
			answerCorrect = false;
		}
	}

	// Wrong taps cycle through three particle systems, a right tap bursts plus signs
	private void handleTap(float x, float y) {
		// x and y are the b() and c() values the touch handler read from the event. The third
		// wrong tap resets the counter, so wrong taps 1 to 4 use systems 1, 2, 3 and then 1 again.
		if (!answerCorrect) {
			wrongTapCount++;
			if (wrongTapCount == 1) {
				spawnWrongParticles1(x, y, exclamationRegion);
			} else if (wrongTapCount == 2) {
				spawnWrongParticles2(x, y, exclamationRegion);
			} else if (wrongTapCount == 3) {
				wrongTapCount = 0;
				spawnWrongParticles3(x, y, exclamationRegion);
			}
		} else {
			spawnCorrectParticles(x, y, plusRegion);
		}
	}

	/**
	 * Builds a new 10 by 10 emitter and particle system on every call and moves the emitter to the
	 * tap point. Only this plus variant adds the 0 to 360 initializer; all variants use the -200
	 * to 200 ranges and a lifetime of particleLifetime. A callback particleLifetime seconds later
	 * calls b(false) on the system.
	 */
	private void spawnCorrectParticles(float x, float y, org.andengine.opengl.c.c.c region) {
		correctEmitter = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0F, 10.0F);
		correctParticles = new c_2(correctEmitter, particleRateMin, particleRateMax, particleMax, region, l());
		correctEmitter.a(x, y);
		correctParticles.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		correctParticles.a(new org.andengine.c.b.b.d(0.0F, 360.0F));
		correctParticles.a(new org.andengine.c.b.c.a(particleLifetime));
		scene.b(correctParticles);
		dx.a(particleTimer = new org.andengine.b.b.c.b(particleLifetime, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				correctParticles.b(false);
			}
		}));
	}

	/**
	 * Same as spawnCorrectParticles but without the 0 to 360 initializer. Wrong taps have three of
	 * these so that back-to-back wrong taps each get their own system.
	 */
	private void spawnWrongParticles1(float x, float y, org.andengine.opengl.c.c.c region) {
		wrongEmitter1 = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0F, 10.0F);
		wrongParticles1 = new c_2(wrongEmitter1, particleRateMin, particleRateMax, particleMax, region, l());
		wrongEmitter1.a(x, y);
		wrongParticles1.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		wrongParticles1.a(new org.andengine.c.b.c.a(particleLifetime));
		scene.b(wrongParticles1);
		dx.a(particleTimer = new org.andengine.b.b.c.b(particleLifetime, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				wrongParticles1.b(false);
			}
		}));
	}

	private void spawnWrongParticles2(float x, float y, org.andengine.opengl.c.c.c region) {
		wrongEmitter2 = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0F, 10.0F);
		wrongParticles2 = new c_2(wrongEmitter2, particleRateMin, particleRateMax, particleMax, region, l());
		wrongEmitter2.a(x, y);
		wrongParticles2.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		wrongParticles2.a(new org.andengine.c.b.c.a(particleLifetime));
		scene.b(wrongParticles2);
		dx.a(particleTimer = new org.andengine.b.b.c.b(particleLifetime, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				wrongParticles2.b(false);
			}
		}));
	}

	private void spawnWrongParticles3(float x, float y, org.andengine.opengl.c.c.c region) {
		wrongEmitter3 = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0F, 10.0F);
		wrongParticles3 = new c_2(wrongEmitter3, particleRateMin, particleRateMax, particleMax, region, l());
		wrongEmitter3.a(x, y);
		wrongParticles3.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		wrongParticles3.a(new org.andengine.c.b.c.a(particleLifetime));
		scene.b(wrongParticles3);
		dx.a(particleTimer = new org.andengine.b.b.c.b(particleLifetime, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				wrongParticles3.b(false);
			}
		}));
	}

	/**
	 * Six waypoints around the star's current point, moving only vertically by -5, +4, -3 and +1
	 * before returning; all listener methods are empty. attachPathB and attachPathC use other
	 * offsets and durations of 11 and 9 against this one's 7, so the three stars move out of step.
	 * The result is kept in star1Wobble so dropStar1 and resetStarPaths can pass it to b().
	 */
	private void attachPathA(org.andengine.c.f.a_2 pSprite) {

		int star1X = (int) pSprite.g();
		int star1Y = (int) pSprite.h();

		j.b pPathConfiguration = new j.b(6);

		pPathConfiguration.a(star1X, star1Y);
		pPathConfiguration.a(star1X, star1Y - 5);
		pPathConfiguration.a(star1X, star1Y + 4);
		pPathConfiguration.a(star1X, star1Y - 3);
		pPathConfiguration.a(star1X, star1Y + 1);
		pPathConfiguration.a(star1X, star1Y);

		star1Wobble = new f(new j(7.0F, pPathConfiguration, new j.a() {
			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity) {
			}

			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity) {
			}

			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {
			}

			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {
			}
		}, org.andengine.d.h.a.f.a()));

		pSprite.a(star1Wobble);
	}

	private void attachPathB(org.andengine.c.f.a_2 pSprite) {

		int star1X = (int) pSprite.g();
		int star1Y = (int) pSprite.h();

		j.b pPathConfiguration = new j.b(6);

		pPathConfiguration.a(star1X, star1Y);
		pPathConfiguration.a(star1X, star1Y + 3);
		pPathConfiguration.a(star1X, star1Y - 4);
		pPathConfiguration.a(star1X, star1Y + 2);
		pPathConfiguration.a(star1X, star1Y - 2);
		pPathConfiguration.a(star1X, star1Y);

		star2Wobble = new f(new j(11.0F,
				pPathConfiguration, new j.a() {
					@Override
					public void a(j pPathModifier, org.andengine.c.b_2 pEntity) {
					}

					@Override
					public void b(j pPathModifier, org.andengine.c.b_2 pEntity) {
					}

					@Override
					public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {
					}

					@Override
					public void b(j pPathModifier,
							org.andengine.c.b_2 pEntity, int pWaypointIndex) {
					}
				}, org.andengine.d.h.a.f.a()));

		pSprite.a(star2Wobble);
	}

	private void attachPathC(org.andengine.c.f.a_2 pSprite) {

		int star1X = (int) pSprite.g();
		int star1Y = (int) pSprite.h();

		j.b pPathConfiguration = new j.b(6);

		pPathConfiguration.a(star1X, star1Y);
		pPathConfiguration.a(star1X, star1Y - 5);
		pPathConfiguration.a(star1X, star1Y + 5);
		pPathConfiguration.a(star1X, star1Y - 4);
		pPathConfiguration.a(star1X, star1Y + 3);

		pPathConfiguration.a(star1X, star1Y);

		star3Wobble = new f(new j(9.0F,
				pPathConfiguration, new j.a() {
					@Override
					public void a(j pPathModifier, org.andengine.c.b_2 pEntity) {
					}

					@Override
					public void b(j pPathModifier, org.andengine.c.b_2 pEntity) {
					}

					@Override
					public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {
					}

					@Override
					public void b(j pPathModifier,
							org.andengine.c.b_2 pEntity, int pWaypointIndex) {
					}
				}, org.andengine.d.h.a.f.a()));

		pSprite.a(star3Wobble);
	}

	/**
	 * Runs from the star's current h() value to 1480, past the 1280-unit screen height, over 2.2.
	 */
	private void dropStar(org.andengine.c.f.a_2 star) {
		star.a(new i(2.2F, (int) star.h(), 1480.0F, org.andengine.d.h.a.d.a()));
	}

	/**
	 * The wobble is passed to b() before the fall is added; dropStar2 and dropStar3 repeat this
	 * for their own stars.
	 */
	private void dropStar1() {
		star1.b(star1Wobble);
		dropStar(star1);
	}

	private void dropStar2() {
		star2.b(star2Wobble);
		dropStar(star2);
	}

	private void dropStar3() {
		star3.b(star3Wobble);
		dropStar(star3);
	}

	// Stars are lost from the right
	private void advanceStar() {
		// Past three, only the counter rises: a fourth loss leaves starsLost at 4 with nothing
		// dropped, which saveStageProgress still maps to 0 stars.
		starsLost++;
		if (starsLost == 1) {
			dropStar3();
		} else if (starsLost == 2) {
			dropStar2();
		} else if (starsLost == 3) {
			dropStar1();
		}
	}

	/**
	 * Called by hideResultViews to send the stars that are still up off the top. A starsLost of 0
	 * lifts all three, 1 lifts stars 1 and 2, 2 lifts star 1, and 3 or more lifts none because
	 * every star has already fallen.
	 */
	private void resetStarPaths() {
		if (starsLost < 1) {
			star1.b(star1Wobble);
			star2.b(star2Wobble);
			star3.b(star3Wobble);
			liftStar(star1);
			liftStar(star2);
			liftStar(star3);
		} else if (starsLost == 1) {
			star2.b(star2Wobble);
			star1.b(star1Wobble);
			liftStar(star2);
			liftStar(star1);
		} else if (starsLost == 2) {
			star1.b(star1Wobble);
			liftStar(star1);
		}
	}

	/**
	 * Runs from the star's current h() value to -980, above the screen, over 1.5.
	 */
	private void liftStar(org.andengine.c.f.a_2 star) {
		star.a(new i(1.5F, (int) star.h(), -980.0F, org.andengine.d.h.a.d.a()));
	}

	/**
	 * Both shared modifiers go through c() before reuse. The scale-down is added 0.41 after the
	 * scale-up, just past the scale-up's 0.4 length.
	 */
	private void animateTotalPoints() {
		pointsScaleUp.c();
		pointsScaleDown.c();
		stagePointsText.a(pointsScaleUp);
		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(0.41F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				stagePointsText.a(pointsScaleDown);
			}
		}));
	}

	/**
	 * Left boards go from x 0 to -600 and their text from 90 to -510, which keeps the text's
	 * 90-unit offset; right boards go from 360 to 960 and their text from 400 to 1000. The Quick
	 * variants take 0.2 instead of 0.7, and the slideIn methods reverse the same values.
	 */
	private void slideOutTopLeft() {
		choiceTopLeft.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceTopLeftGrey.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceTopLeftText.a(new h(0.7F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
	}

	private void slideOutTopLeftQuick() {
		choiceTopLeft.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceTopLeftGrey.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceTopLeftText.a(new h(0.2F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
	}

	private void slideOutBottomLeft() {
		choiceBottomLeft.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceBottomLeftGrey.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceBottomLeftText.a(new h(0.7F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
	}

	private void slideOutBottomLeftQuick() {
		choiceBottomLeft.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceBottomLeftGrey.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceBottomLeftText.a(new h(0.2F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
	}

	private void slideOutTopRight() {
		choiceTopRight.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceTopRightGrey.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceTopRightText.a(new h(0.7F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}

	private void slideOutTopRightQuick() {
		choiceTopRight.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceTopRightGrey.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceTopRightText.a(new h(0.2F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}

	private void slideOutBottomRight() {
		choiceBottomRight.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceBottomRightGrey.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceBottomRightText.a(new h(0.7F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}

	private void slideOutBottomRightQuick() {
		choiceBottomRight.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceBottomRightGrey.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceBottomRightText.a(new h(0.2F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}

	private void slideInTopLeft() {
		choiceTopLeft.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		choiceTopLeftGrey.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		choiceTopLeftText.a(new h(0.7F, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));
	}

	private void slideInBottomLeft() {
		choiceBottomLeft.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		choiceBottomLeftGrey.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		choiceBottomLeftText.a(new h(0.7F, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));
	}

	private void slideInTopRight() {
		choiceTopRight.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		choiceTopRightGrey.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		choiceTopRightText.a(new h(0.7F, 1000.0F, 400.0F, org.andengine.d.h.a.b.a()));
	}

	private void slideInBottomRight() {
		choiceBottomRight.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		choiceBottomRightGrey.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		choiceBottomRightText.a(new h(0.7F, 1000.0F, 400.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Timeline for the next question, measured from the correct tap. At 0.5 a new question is
	 * generated and then the counter advances; at 0.8 all four boards slide in; at 1.4 taps come
	 * back unless the round has failed. Because generation runs before incrementQuestionCounter,
	 * the question shown as n/10 was generated while questionNumber was still n-1.
	 */
	private void scheduleNextRound() {
		if (!lastQuestion) {
			dx.a(tempDelayedCall = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b timer) {
					generateQuestion();
					incrementQuestionCounter();
				}
			}));

			dx.a(tempDelayedCall = new org.andengine.b.b.c.b(0.8F, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b timer) {
					slideInTopLeft();
					slideInTopRight();
					slideInBottomLeft();
					slideInBottomRight();
				}
			}));

			dx.a(tempDelayedCall = new org.andengine.b.b.c.b(1.4F, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b timer) {
					if (!failed) {
						registerChoiceTouches();
					}
				}
			}));

		} else {
			finishRound();
		}
	}

	/**
	 * Used when the top-left board held the right answer. The other three boards slide out at once
	 * over 0.7, while the tapped board stays for 0.5 as the plus particles play and then leaves
	 * over 0.2. resetChoiceColors runs at 0.7, as the last board finishes leaving; setupBoard2 to
	 * setupBoard4 do the same for the other corners.
	 */
	private void setupBoard1() {

		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				slideOutTopLeftQuick();
			}
		}));

		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				resetChoiceColors();
			}
		}));

		slideOutTopRight();
		slideOutBottomLeft();
		slideOutBottomRight();

		scheduleNextRound();
	}

	private void setupBoard2() {

		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				slideOutTopRightQuick();
			}
		}));

		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				resetChoiceColors();
			}
		}));

		slideOutTopLeft();
		slideOutBottomLeft();
		slideOutBottomRight();

		scheduleNextRound();
	}

	private void setupBoard3() {

		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				slideOutBottomLeftQuick();
			}
		}));

		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				resetChoiceColors();
			}
		}));

		slideOutTopLeft();
		slideOutTopRight();
		slideOutBottomRight();

		scheduleNextRound();
	}

	private void setupBoard4() {

		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				slideOutBottomRightQuick();
			}
		}));

		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				resetChoiceColors();
			}
		}));

		slideOutTopLeft();
		slideOutTopRight();
		slideOutBottomLeft();

		scheduleNextRound();
	}

	/**
	 * Swaps the top-left board for its grey copy, greys its text, and passes its area to scene.b
	 * as unregisterChoiceTouches does, so the same wrong answer cannot be tapped again.
	 * registerChoiceTouches for the next question brings the area back.
	 */
	private void markChoice1Wrong() {
		choiceTopLeftText.a(colorGray);
		choiceTopLeftGrey.a(true);
		choiceTopLeft.a(false);
		scene.b((org.andengine.c.d.d) choiceTopLeftArea);
	}

	private void markChoice2Wrong() {
		choiceTopRightText.a(colorGray);
		choiceTopRightGrey.a(true);
		choiceTopRight.a(false);
		scene.b((org.andengine.c.d.d) choiceTopRightArea);
	}

	private void markChoice3Wrong() {
		choiceBottomLeftText.a(colorGray);
		choiceBottomLeftGrey.a(true);
		choiceBottomLeft.a(false);
		scene.b((org.andengine.c.d.d) choiceBottomLeftArea);
	}

	private void markChoice4Wrong() {
		choiceBottomRightText.a(colorGray);
		choiceBottomRightGrey.a(true);
		choiceBottomRight.a(false);
		scene.b((org.andengine.c.d.d) choiceBottomRightArea);
	}

	/**
	 * Returns all four boards to color with dark text; boards greyed by wrong taps need this
	 * before the next question slides in.
	 */
	private void resetChoiceColors() {

		choiceTopLeftText.a(colorDark);
		choiceTopLeftGrey.a(false);
		choiceTopLeft.a(true);

		choiceTopRightText.a(colorDark);
		choiceTopRightGrey.a(false);
		choiceTopRight.a(true);

		choiceBottomLeftText.a(colorDark);
		choiceBottomLeftGrey.a(false);
		choiceBottomLeft.a(true);

		choiceBottomRightText.a(colorDark);
		choiceBottomRightGrey.a(false);
		choiceBottomRight.a(true);
	}

	/**
	 * Plays the correct sound and starts the board change for the tapped corner. This runs only
	 * for questions 1 to 9, because the tap handler finishes the round on question 10.
	 */
	private void onAnswerCorrect() {

		playCorrectSound();

		if (became == 1) {
			setupBoard1();
		} else if (became == 2) {
			setupBoard2();
		} else if (became == 3) {
			setupBoard3();
		} else if (became == 4) {
			setupBoard4();
		}
	}

	/**
	 * Wrong taps 1 to 3 each grey the tapped board and drop a star. Because the count spans the
	 * whole round, two wrong taps on question 2 and one on question 5 leave room for just one more
	 * wrong tap before the round fails.
	 */
	private void onAnswerWrong() {
		wrongCount++;
		if (wrongCount == 4) {
			onTimeUp();
		} else {
			playWrongSound();
			if (became == 1) {
				markChoice1Wrong();
			} else if (became == 2) {
				markChoice2Wrong();
			} else if (became == 3) {
				markChoice3Wrong();
			} else if (became == 4) {
				markChoice4Wrong();
			}
			advanceStar();
		}
	}

	/**
	 * Called once during scene setup before play, and again in finishRound, in onTimeUp and before
	 * each board change.
	 */
	private void unregisterChoiceTouches() {
		scene.b((org.andengine.c.d.d) choiceTopLeftArea);
		scene.b((org.andengine.c.d.d) choiceTopRightArea);
		scene.b((org.andengine.c.d.d) choiceBottomLeftArea);
		scene.b((org.andengine.c.d.d) choiceBottomRightArea);
	}

	private void registerChoiceTouches() {
		scene.a((org.andengine.c.d.d) choiceTopLeftArea);
		scene.a((org.andengine.c.d.d) choiceTopRightArea);
		scene.a((org.andengine.c.d.d) choiceBottomLeftArea);
		scene.a((org.andengine.c.d.d) choiceBottomRightArea);
	}

	// MATH OPERATIONS

	private void generateQuestion() {

		// Does nothing while questionNumber is 10, and only diff values 0 to 4 have a generator.
		if (questionNumber != 10) {
			if (diff == 0) {
				generateQuestionDiff0();
			} else if (diff == 1) {
				generateQuestionDiff1();
			} else if (diff == 2) {
				generateQuestionDiff2();
			} else if (diff == 3) {
				generateQuestionDiff3();
			} else if (diff == 4) {
				generateQuestionDiff4();
			}
		}
	}

	/**
	 * Each generator draws a slot from 1 to 4, draws the operands, sums them, fills the
	 * distractors, sets the question line and then the four labels, in that order because
	 * buildDisplayStrings needs the distractors and assignChoiceTexts needs the labels. Here both
	 * operands are 1 to 9, so the answer is 2 to 18.
	 */
	private void generateQuestionDiff0() {

		answerSlot = new Random().nextInt(4) + 1;
		firstOperand = (int) new Random().nextInt(9) + 1;
		secondOperand = (int) new Random().nextInt(9) + 1;

		answer = firstOperand + secondOperand;

		setupOperands();

		questionText.a(String.valueOf(firstOperand) + " + " + String.valueOf(secondOperand));

		buildDisplayStrings();
		assignChoiceTexts();
	}

	/**
	 * The first operand is 1 to 9 and the second 1 to 99, so the answer ranges from 2 to 108 and
	 * can land in every size bucket.
	 */
	private void generateQuestionDiff1() {

		answerSlot = new Random().nextInt(4) + 1;
		firstOperand = (int) new Random().nextInt(9) + 1;
		secondOperand = (int) new Random().nextInt(99) + 1;

		answer = firstOperand + secondOperand;

		setupOperands();

		questionText.a(String.valueOf(firstOperand) + " + " + String.valueOf(secondOperand));

		buildDisplayStrings();
		assignChoiceTexts();
	}

	/**
	 * Both operands are 1 to 99, so the answer ranges from 2 to 198.
	 */
	private void generateQuestionDiff2() {
		answerSlot = new Random().nextInt(4) + 1;
		firstOperand = (int) new Random().nextInt(99) + 1;
		secondOperand = (int) new Random().nextInt(99) + 1;

		answer = firstOperand + secondOperand;

		setupOperands();

		questionText.a(String.valueOf(firstOperand) + " + " + String.valueOf(secondOperand));

		buildDisplayStrings();
		assignChoiceTexts();
	}

	/**
	 * The first operand is 1 to 49 and the other two 1 to 99, so the answer ranges from 3 to 247
	 * and shows as three terms.
	 */
	private void generateQuestionDiff3() {

		answerSlot = new Random().nextInt(4) + 1;
		firstOperand = (int) new Random().nextInt(49) + 1;
		secondOperand = (int) new Random().nextInt(99) + 1;
		thirdOperand = (int) new Random().nextInt(99) + 1;

		answer = firstOperand + secondOperand + thirdOperand;

		setupOperands();

		questionText.a(String.valueOf(firstOperand) + " + " + String.valueOf(secondOperand) + " + " + String.valueOf(thirdOperand));

		buildDisplayStrings();
		assignChoiceTexts();
	}

	/**
	 * Four operands of 1 to 99 each give answers from 4 to 396; this is the longest question line,
	 * which diff 4's size-75 font accommodates.
	 */
	private void generateQuestionDiff4() {

		answerSlot = new Random().nextInt(4) + 1;
		firstOperand = (int) new Random().nextInt(99) + 1;
		secondOperand = (int) new Random().nextInt(99) + 1;
		thirdOperand = (int) new Random().nextInt(99) + 1;
		fourthOperand = (int) new Random().nextInt(99) + 1;

		answer = firstOperand + secondOperand + thirdOperand + fourthOperand;

		setupOperands();

		questionText.a(String.valueOf(firstOperand) + " + " + String.valueOf(secondOperand) + " + " + String.valueOf(thirdOperand) + " + " + String.valueOf(fourthOperand));

		buildDisplayStrings();
		assignChoiceTexts();
	}

	// choices

	private void setupOperands() {

		// The bucket depends on the size of the answer, so small answers get close offsets and
		// large ones get wide offsets. Every offset in every bucket is non-zero, so no distractor
		// equals the answer, and the negative offsets stay small enough that no distractor falls
		// below 1. For example, answer 6 with pattern 4 in setupSmallPattern gives 11, 2 and 13.
		distractorPattern = new Random().nextInt(8) + 1;

		if (answer <= 5) {
			setupTinyPattern();
		} else if (answer <= 10) {
			setupSmallPattern();
		} else if (answer <= 25) {
			setupMediumPattern();
		} else if (answer <= 50) {
			setupLargePattern();
		} else if (answer <= 100) {
			setupHugePattern();
		} else {

			// Above 100 the offsets reach from -50 to +125; answer 150 with pattern 4 gives 179,
			// 100 and 139.
			if (distractorPattern == 1) {
				wrongAnswer1 = answer - 22;
				wrongAnswer2 = answer - 15;
				wrongAnswer3 = answer - 25;
			} else if (distractorPattern == 2) {
				wrongAnswer1 = answer + 23;
				wrongAnswer2 = answer - 17;
				wrongAnswer3 = answer + 24;
			} else if (distractorPattern == 3) {
				wrongAnswer1 = answer + 11;
				wrongAnswer2 = answer - 35;
				wrongAnswer3 = answer - 20;
			} else if (distractorPattern == 4) {
				wrongAnswer1 = answer + 29;
				wrongAnswer2 = answer - 50;
				wrongAnswer3 = answer - 11;
			} else if (distractorPattern == 5) {
				wrongAnswer1 = answer + 72;
				wrongAnswer2 = answer - 12;
				wrongAnswer3 = answer - 30;
			} else if (distractorPattern == 6) {
				wrongAnswer1 = answer + 110;
				wrongAnswer2 = answer - 20;
				wrongAnswer3 = answer - 30;
			} else if (distractorPattern == 7) {
				wrongAnswer1 = answer + 30;
				wrongAnswer2 = answer - 30;
				wrongAnswer3 = answer - 10;
			} else if (distractorPattern == 8) {
				wrongAnswer1 = answer + 125;
				wrongAnswer2 = answer - 22;
				wrongAnswer3 = answer - 37;
			}

		}
	}

	/**
	 * For answers up to 5 every offset is positive, so every distractor is larger than the answer:
	 * answer 3 with pattern 1 gives 4, 5 and 8.
	 */
	private void setupTinyPattern() {

		if (distractorPattern == 1) {
			wrongAnswer1 = answer + 1;
			wrongAnswer2 = answer + 2;
			wrongAnswer3 = answer + 5;
		} else if (distractorPattern == 2) {
			wrongAnswer1 = answer + 1;
			wrongAnswer2 = answer + 2;
			wrongAnswer3 = answer + 7;
		} else if (distractorPattern == 3) {
			wrongAnswer1 = answer + 1;
			wrongAnswer2 = answer + 3;
			wrongAnswer3 = answer + 2;
		} else if (distractorPattern == 4) {
			wrongAnswer1 = answer + 5;
			wrongAnswer2 = answer + 4;
			wrongAnswer3 = answer + 7;
		} else if (distractorPattern == 5) {
			wrongAnswer1 = answer + 5;
			wrongAnswer2 = answer + 6;
			wrongAnswer3 = answer + 7;
		} else if (distractorPattern == 6) {
			wrongAnswer1 = answer + 4;
			wrongAnswer2 = answer + 2;
			wrongAnswer3 = answer + 1;
		} else if (distractorPattern == 7) {
			wrongAnswer1 = answer + 5;
			wrongAnswer2 = answer + 1;
			wrongAnswer3 = answer + 2;
		} else if (distractorPattern == 8) {
			wrongAnswer1 = answer + 5;
			wrongAnswer2 = answer + 7;
			wrongAnswer3 = answer + 2;
		}
	}

	private void setupSmallPattern() {

		if (distractorPattern == 1) {
			wrongAnswer1 = answer - 1;
			wrongAnswer2 = answer + 1;
			wrongAnswer3 = answer + 5;
		} else if (distractorPattern == 2) {
			wrongAnswer1 = answer + 1;
			wrongAnswer2 = answer - 2;
			wrongAnswer3 = answer + 7;
		} else if (distractorPattern == 3) {
			wrongAnswer1 = answer + 1;
			wrongAnswer2 = answer - 1;
			wrongAnswer3 = answer - 2;
		} else if (distractorPattern == 4) {
			wrongAnswer1 = answer + 5;
			wrongAnswer2 = answer - 4;
			wrongAnswer3 = answer + 7;
		} else if (distractorPattern == 5) {
			wrongAnswer1 = answer + 5;
			wrongAnswer2 = answer + 6;
			wrongAnswer3 = answer + 7;
		} else if (distractorPattern == 6) {
			wrongAnswer1 = answer + 8;
			wrongAnswer2 = answer + 2;
			wrongAnswer3 = answer + 9;
		} else if (distractorPattern == 7) {
			wrongAnswer1 = answer + 3;
			wrongAnswer2 = answer - 3;
			wrongAnswer3 = answer - 2;
		} else if (distractorPattern == 8) {
			wrongAnswer1 = answer + 25;
			wrongAnswer2 = answer - 2;
			wrongAnswer3 = answer + 15;
		}
	}

	/**
	 * Answers 11 to 25 use offsets within -7 and +25; answer 12 with pattern 3 gives 13, 11 and
	 * 10.
	 */
	private void setupMediumPattern() {

		if (distractorPattern == 1) {
			wrongAnswer1 = answer - 1;
			wrongAnswer2 = answer - 5;
			wrongAnswer3 = answer + 5;
		} else if (distractorPattern == 2) {
			wrongAnswer1 = answer + 1;
			wrongAnswer2 = answer - 2;
			wrongAnswer3 = answer + 7;
		} else if (distractorPattern == 3) {
			wrongAnswer1 = answer + 1;
			wrongAnswer2 = answer - 1;
			wrongAnswer3 = answer - 2;
		} else if (distractorPattern == 4) {
			wrongAnswer1 = answer + 5;
			wrongAnswer2 = answer - 5;
			wrongAnswer3 = answer - 7;
		} else if (distractorPattern == 5) {
			wrongAnswer1 = answer + 5;
			wrongAnswer2 = answer - 6;
			wrongAnswer3 = answer + 7;
		} else if (distractorPattern == 6) {
			wrongAnswer1 = answer + 8;
			wrongAnswer2 = answer - 2;
			wrongAnswer3 = answer + 9;
		} else if (distractorPattern == 7) {
			wrongAnswer1 = answer + 3;
			wrongAnswer2 = answer - 3;
			wrongAnswer3 = answer - 2;
		} else if (distractorPattern == 8) {
			wrongAnswer1 = answer + 25;
			wrongAnswer2 = answer - 2;
			wrongAnswer3 = answer - 5;
		}
	}

	/**
	 * Answers 26 to 50 use offsets within -25 and +25; answer 40 with pattern 2 gives 50, 25 and
	 * 65.
	 */
	private void setupLargePattern() {

		if (distractorPattern == 1) {
			wrongAnswer1 = answer - 10;
			wrongAnswer2 = answer - 15;
			wrongAnswer3 = answer - 25;
		} else if (distractorPattern == 2) {
			wrongAnswer1 = answer + 10;
			wrongAnswer2 = answer - 15;
			wrongAnswer3 = answer + 25;
		} else if (distractorPattern == 3) {
			wrongAnswer1 = answer + 1;
			wrongAnswer2 = answer - 15;
			wrongAnswer3 = answer - 2;
		} else if (distractorPattern == 4) {
			wrongAnswer1 = answer + 10;
			wrongAnswer2 = answer - 5;
			wrongAnswer3 = answer - 10;
		} else if (distractorPattern == 5) {
			wrongAnswer1 = answer + 12;
			wrongAnswer2 = answer - 5;
			wrongAnswer3 = answer - 10;
		} else if (distractorPattern == 6) {
			wrongAnswer1 = answer + 7;
			wrongAnswer2 = answer - 15;
			wrongAnswer3 = answer - 9;
		} else if (distractorPattern == 7) {
			wrongAnswer1 = answer + 12;
			wrongAnswer2 = answer - 15;
			wrongAnswer3 = answer - 12;
		} else if (distractorPattern == 8) {
			wrongAnswer1 = answer + 15;
			wrongAnswer2 = answer - 10;
			wrongAnswer3 = answer - 15;
		}
	}

	/**
	 * Answers 51 to 100 use offsets within -25 and +25; answer 80 with pattern 8 gives 105, 60 and
	 * 55.
	 */
	private void setupHugePattern() {

		if (distractorPattern == 1) {
			wrongAnswer1 = answer - 10;
			wrongAnswer2 = answer - 15;
			wrongAnswer3 = answer - 25;
		} else if (distractorPattern == 2) {
			wrongAnswer1 = answer + 10;
			wrongAnswer2 = answer - 15;
			wrongAnswer3 = answer + 25;
		} else if (distractorPattern == 3) {
			wrongAnswer1 = answer + 10;
			wrongAnswer2 = answer - 15;
			wrongAnswer3 = answer - 20;
		} else if (distractorPattern == 4) {
			wrongAnswer1 = answer + 20;
			wrongAnswer2 = answer - 10;
			wrongAnswer3 = answer - 20;
		} else if (distractorPattern == 5) {
			wrongAnswer1 = answer + 22;
			wrongAnswer2 = answer - 10;
			wrongAnswer3 = answer - 20;
		} else if (distractorPattern == 6) {
			wrongAnswer1 = answer + 17;
			wrongAnswer2 = answer - 25;
			wrongAnswer3 = answer - 19;
		} else if (distractorPattern == 7) {
			wrongAnswer1 = answer + 12;
			wrongAnswer2 = answer - 15;
			wrongAnswer3 = answer - 12;
		} else if (distractorPattern == 8) {
			wrongAnswer1 = answer + 25;
			wrongAnswer2 = answer - 20;
			wrongAnswer3 = answer - 25;
		}
	}

	/**
	 * Every value below 1000 becomes three characters wide: 7 becomes "  7", 42 becomes " 42" and
	 * 137 stays "137". The largest value reachable here is 396 + 125 = 521, so three digits are
	 * enough.
	 */
	private void buildDisplayStrings() {
		// Pad with spaces so the numbers line up on the boards

		if (answer < 10) {
			answerLabel = "  " + String.valueOf(answer);
		} else if (answer < 100) {
			answerLabel = " " + String.valueOf(answer);
		} else {
			answerLabel = String.valueOf(answer);
		}

		if (wrongAnswer1 < 10) {
			wrongLabel1 = "  " + String.valueOf(wrongAnswer1);
		} else if (wrongAnswer1 < 100) {
			wrongLabel1 = " " + String.valueOf(wrongAnswer1);
		} else {
			wrongLabel1 = String.valueOf(wrongAnswer1);
		}

		if (wrongAnswer2 < 10) {
			wrongLabel2 = "  " + String.valueOf(wrongAnswer2);
		} else if (wrongAnswer2 < 100) {
			wrongLabel2 = " " + String.valueOf(wrongAnswer2);
		} else {
			wrongLabel2 = String.valueOf(wrongAnswer2);
		}

		if (wrongAnswer3 < 10) {
			wrongLabel3 = "  " + String.valueOf(wrongAnswer3);
		} else if (wrongAnswer3 < 100) {
			wrongLabel3 = " " + String.valueOf(wrongAnswer3);
		} else {
			wrongLabel3 = String.valueOf(wrongAnswer3);
		}
	}

	/**
	 * The answer label goes to the corner named by answerSlot, and the wrong labels fill the other
	 * corners in fixed places; wrongLabel1 sits top-right unless that is the answer's corner, in
	 * which case it moves to top-left. correctChoice is set here, so a question cannot be scored
	 * correctly before this runs.
	 */
	private void assignChoiceTexts() {

		if (answerSlot == 1) {
			correctChoice = 1;

			choiceTopLeftText.a(answerLabel);
			choiceTopRightText.a(wrongLabel1);
			choiceBottomLeftText.a(wrongLabel2);
			choiceBottomRightText.a(wrongLabel3);
		} else if (answerSlot == 2) {
			correctChoice = 2;

			choiceTopLeftText.a(wrongLabel1);
			choiceTopRightText.a(answerLabel);
			choiceBottomLeftText.a(wrongLabel2);
			choiceBottomRightText.a(wrongLabel3);
		} else if (answerSlot == 3) {
			correctChoice = 3;

			choiceTopLeftText.a(wrongLabel2);
			choiceTopRightText.a(wrongLabel1);
			choiceBottomLeftText.a(answerLabel);
			choiceBottomRightText.a(wrongLabel3);
		} else if (answerSlot == 4) {
			correctChoice = 4;

			choiceTopLeftText.a(wrongLabel2);
			choiceTopRightText.a(wrongLabel1);
			choiceBottomLeftText.a(wrongLabel3);
			choiceBottomRightText.a(answerLabel);
		}
	}

	// POINTING SYSTEM

	private void setupPointValues() {

		// Points per correct answer by difficulty are 100 for diff 0 and 1, then 200, 300 and 500;
		// diff 3 and 4 also lengthen the countdown. A purchase raises the starting time bonus from
		// 1000 to 2000.
		if (diff == 0 || diff == 1) {
			pointsPerAnswer = 100;
		} else if (diff == 2) {
			pointsPerAnswer = 200;
		} else if (diff == 3) {
			pointsPerAnswer = 300;
			timeExtensionHard = 100;
		} else if (diff == 4) {
			pointsPerAnswer = 500;
			timeExtensionHard = 100;
			timeExtensionExpert = 100;
		}

		if (purchased) {
			timeBonus = 2000;
		}
	}

	/**
	 * The first correct answer of a streak adds plain points and arms the streak, and each later
	 * one adds 10 more bonus than the one before. With diff 2 (200 per answer), three correct
	 * answers in a row add 200, 210 and 220 for 630; a wrong tap then resets, and the next correct
	 * answer adds 200 again.
	 */
	private void awardPoints() {

		if (answerCorrect) {

			if (streakActive && comboReady) {
				if (streakActive && comboReady) {
					comboBonus += 10;
					stagePoints = stagePoints + pointsPerAnswer + comboBonus;
					showStagePoints(stagePoints);

					currentStagePoint = stagePoints;
					savedStagePoint = stagePoints;
				}
			} else {
				comboBonus = 0;
				stagePoints += pointsPerAnswer;
				showStagePoints(stagePoints);
				comboReady = true;
				streakActive = true;

				currentStagePoint = stagePoints;
				savedStagePoint = stagePoints;
			}

		} else {

			resetStreak();

		}
	}

	private void resetStreak() {
		comboReady = false;
		streakActive = false;
	}

	/**
	 * Formats the value with grouping, starts the scale pulse, and sets currentStagePoint to the
	 * same value that awardPoints has just stored.
	 */
	private void showStagePoints(int valueInteger) {

		String valueString = formatPoints(valueInteger);
		stagePointsText.a(valueString);

		currentStagePoint = valueInteger;

		animateTotalPoints();
	}

	/**
	 * Called after generateQuestion in scheduleNextRound, and reaching 10 marks the last question.
	 * The progress text stops changing once the count passes 10.
	 */
	private void incrementQuestionCounter() {
		questionNumber++;
		if (questionNumber <= 10) {
			progressText.a(String.valueOf(questionNumber) + "/10");
		}
		if (questionNumber == 10) {
			lastQuestion = true;
		}
	}

	/**
	 * Android shows toasts from the UI thread, so the message is posted with runOnUiThread; the
	 * callers include delayed callbacks and key handling.
	 */
	private void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * "%,d" groups digits by the default locale, so 12345 shows as "12,345" in English. Parsing
	 * the String.valueOf of an int cannot throw NumberFormatException, so the null result does not
	 * occur in practice; formatScore works the same way.
	 */
	private String formatPoints(int j) {
		String result = null;
		try {
			result = String.format("%,d", Long.parseLong(String.valueOf(j).toString()));
		} catch (NumberFormatException ignored) {
		}
		return result;
	}

	/**
	 * Builds a fresh countdown on every call and passes it to scene.a; finishRound and onTimeUp
	 * pass the same field to scene.b.
	 */
	public void startScoreCountdown() {
		createCountdown();

		scene.a(countdownTimer);
	}

	// Ticks every tenth of a second; the time bonus drops and stars fall as time runs out
	public void createCountdown() {

		// Thresholds are tested for exact equality, which works because elapsedTenths moves only
		// in whole steps. Without a purchase on diff 0 to 2, the bonus drops from 1000 to 800 at
		// 40.0 s, 500 at 60 s, 200 at 80 s and 0 at 100 s, when the first star falls; a second
		// star falls at 110 s and time runs out at 120 s. Each threshold moves later by the
		// difficulty extension, so diff 4 ends at 140 s.
		countdownTimer = new org.andengine.b.b.c.b(0.1f, true, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {

				elapsedTenths += 1.0F;
				// The shown value is String.valueOf of the float, so 15 tenths shows as "1.5".
				float seconds = elapsedTenths / 10.0F;

				timerText.a(String.valueOf(seconds));

				if (!purchased) {

					if (elapsedTenths == timeExtensionHard + 400 + timeExtensionExpert) {
						timerText.a(colorLime);
						timeBonus = 800;
					}

					if (elapsedTenths == timeExtensionHard + 600 + timeExtensionExpert) {
						timerText.a(colorYellow);
						timeBonus = 500;
					}

					if (elapsedTenths == timeExtensionHard + 800 + timeExtensionExpert) {
						timerText.a(colorOrange);
						timeBonus = 200;
					}

					if (elapsedTenths == timeExtensionHard + 1000 + timeExtensionExpert) {
						timerText.a(colorRed);
						timeBonus = 0;
						// Time takes a star only while fewer than three are lost, and wrongSoundA
						// marks each such loss when sound is on.
						if (starsLost < 3) {
							advanceStar();
							if (soundEnabled) {
								wrongSoundA.d();
							}
						}
					}

					if (elapsedTenths == timeExtensionHard + 1100 + timeExtensionExpert && starsLost < 3) {
						advanceStar();
						if (soundEnabled) {
							wrongSoundA.d();
						}
					}

					if (elapsedTenths == timeExtensionHard + 1200 + timeExtensionExpert) {

						showToast("Time is up!");

						onTimeUp();

					}
				} else if (purchased) {
					// With a purchase the schedule runs 20 s longer and pays more: 1600 at 60 s,
					// 1200 at 80 s, 800 at 100 s, 0 with a star at 120 s, another star at 130 s
					// and time up at 140 s, before the difficulty extensions.
					if (elapsedTenths == timeExtensionHard + 600 + timeExtensionExpert) {
						timerText.a(colorLime);
						timeBonus = 1600;
					}

					if (elapsedTenths == timeExtensionHard + 800 + timeExtensionExpert) {
						timerText.a(colorYellow);
						timeBonus = 1200;
					}

					if (elapsedTenths == timeExtensionHard + 1000 + timeExtensionExpert) {
						timerText.a(colorOrange);
						timeBonus = 800;
					}

					if (elapsedTenths == timeExtensionHard + 1200 + timeExtensionExpert) {
						timerText.a(colorRed);
						timeBonus = 0;
						if (starsLost < 3) {
							advanceStar();
							if (soundEnabled) {
								wrongSoundA.d();
							}
						}
					}

					if (elapsedTenths == timeExtensionHard + 1300 + timeExtensionExpert && starsLost < 3) {
						advanceStar();
						if (soundEnabled) {
							wrongSoundA.d();
						}
					}

					if (elapsedTenths == timeExtensionHard + 1400 + timeExtensionExpert) {

						showToast("Time is up!");

						onTimeUp();
					}
				}
				timer.a();
			}
		});
	}

	/**
	 * The one-second intro starts the first question, the countdown, the board colors, the stars,
	 * the overlay and the taps together in a single callback.
	 */
	public void scheduleIntro() {
		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				generateQuestion();
				startScoreCountdown();
				resetChoiceColors();
				showStars();
				fadeOverlay.f(0.0F);
				registerChoiceTouches();
			}
		}));
	}

	/**
	 * The countdown stops first so that the time computeStageResult reads later is the finish
	 * time, and taps go off so the last board cannot score again.
	 */
	private void finishRound() {

		scene.b(countdownTimer);

		unregisterChoiceTouches();

		showResultsScreen();
	}

	/**
	 * Puts this run's points back into the total after loadMainPoints subtracted the stage's old
	 * ones. finishTime is parsed from timerText's current text, such as "57.3".
	 */
	private void computeStageResult() {
		currentStagePoint = savedStagePoint;
		finishTime = Float.parseFloat(timerText.z().toString());
		mainPoints += currentStagePoint;
	}

	/**
	 * Stars come from starsLost: 0 gives 3, 1 gives 2, 2 gives 1, and 3 or more gives 0. The four
	 * values are committed to the stage's own preference file before saveMainPoints runs.
	 */
	private void saveStageProgress() {
		if (starsLost == 0) {
			starCount = 3;
		} else if (starsLost == 1) {
			starCount = 2;
		} else if (starsLost == 2) {
			starCount = 1;
		} else if (starsLost >= 3) {
			starCount = 0;
		}

		SharedPreferences prefs = getSharedPreferences(stageName, 0);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("CurrentStagePoint", currentStagePoint);
		editor.putInt("CurrentStar", starCount);
		editor.putInt("TimeBonus", timeBonus);
		editor.putFloat("CurrentTime", finishTime);

		editor.commit();

		savedStagePoint = currentStagePoint;
	}

	/**
	 * Stores the new total including the time bonus. loadMainPoints removed the old stage points
	 * and old bonus, so a saved 50,000 that held 1,200 points and an 800 bonus becomes 48,000;
	 * adding this run's 1,500 and 500 saves 50,000.
	 */
	private void saveMainPoints() {
		SharedPreferences prefs = getSharedPreferences("MainPts", 0);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("MainPoint", mainPoints + timeBonus);

		editor.commit();
	}

	/**
	 * Clears the game board with hideResultViews, then attaches the overlay, panels and result
	 * texts, placing totalValueText at y -600 ready to slide in. The cog and notification sprites
	 * and unlockText are attached last.
	 */
	private void showResultsScreen() {

		hideResultViews();

		scene.b((org.andengine.c.b_2) skipOverlay);
		scene.b((org.andengine.c.b_2) totalPanel);
		scene.b((org.andengine.c.b_2) timePanel);
		scene.b((org.andengine.c.b_2) stagePanel);
		scene.b((org.andengine.c.b_2) totalLabel);
		scene.b((org.andengine.c.b_2) totalValueText);
		totalValueText.f(0.0F);
		totalValueText.a_(360.0F, -600.0F);
		totalValueText.f(1.0F);
		scene.b((org.andengine.c.b_2) timeLabel);
		scene.b((org.andengine.c.b_2) timeValueText);
		timeValueText.f(0.0F);
		scene.b((org.andengine.c.b_2) stageLabel);
		scene.b((org.andengine.c.b_2) stageValueText);
		stageValueText.f(0.0F);

		skipOverlay.a(new org.andengine.c.a.a(1.0f, 0f, 0.7f));
		totalPanel.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		timePanel.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		stagePanel.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));

		animateResultsIn();

		playWinMusic();

		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);

		scene.b((org.andengine.c.b_2) unlockText);
	}

	/**
	 * totalValueText shows mainPoints, the total without this stage, before any counting starts;
	 * the count at 3.3 s then adds timeBonus plus savedStagePoint. The time and stage values are
	 * placed at 1600 and 2000 so that animateResultsPart2 and animateResultsPart3 slide them up by
	 * 1000.
	 */
	private void animateResultsIn() {

		totalPanel.a(new i(1.0f, -700.0F, 100.0F, org.andengine.d.h.a.b.a()));
		totalLabel.a(new i(1.0f, -680.0F, 380.0F, org.andengine.d.h.a.b.a()));

		totalValueText.a(new i(1.0f, -600.0F, 200.0F, org.andengine.d.h.a.b.a()));
		timeValueText.a_(360.0F, 1600.0F);
		timeValueText.f(1.0F);
		totalValueText.a(colorWhite);
		stageValueText.a_(360.0F, 2000.0F);
		stageValueText.f(1.0F);

		String ScoreFormatted = formatScore(mainPoints);
		totalValueText.a(ScoreFormatted);

		// Results timeline: at 1.0 s the time bonus, at 2.2 s the stage points and all saving, at
		// 3.3 s the total count, which enables the skip touch once the cog and operation checks
		// are done. The skip touch is enabled only after everything is saved.
		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				// timeBonus still holds the value the countdown left when finishRound stopped it.
				startTimeAnimation(timeBonus);
				animateResultsPart2();
			}
		}));

		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				// savedStagePoint holds this run's points from awardPoints when this callback
				// fires.
				startBonusAnimation(savedStagePoint);
				animateResultsPart3();
				computeStageResult();
				saveStageProgress();

				saveMainPoints();

				backPressedOnce = true;
			}
		}));

		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				// resultTotal is rebuilt from the same timeBonus and savedStagePoint that
				// saveMainPoints added at 2.2 s, so the counted total ends on the saved total:
				// 48,000 counted up by 2,000 ends at 50,000.
				resultTotal = timeBonus + savedStagePoint;
				startScoreAnimation(resultTotal);
			}
		}));
	}

	private void animateResultsPart2() {
		timePanel.a(new i(1.0F, 1500.0F, 500.0F, org.andengine.d.h.a.b.a()));
		timeLabel.a(new i(1.0F, 1780.0F, 780.0F, org.andengine.d.h.a.b.a()));
		timeValueText.a(new i(1.0F, 1600.0F, 600.0F, org.andengine.d.h.a.b.a()));
	}

	private void animateResultsPart3() {
		stagePanel.a(new i(1.0F, 1900.0F, 900.0F, org.andengine.d.h.a.b.a()));
		stageLabel.a(new i(1.0F, 2180.0F, 1180.0F, org.andengine.d.h.a.b.a()));
		stageValueText.a(new i(1.0F, 2000.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}

	// Moves the game board, stars and choices off screen
	private void hideResultViews() {

		// The board pieces move to negative heights above the screen, then the remaining stars
		// rise and all four boards slide out sideways.
		stagePointsText.a(new i(1.0f, 70.0F, -920.0F, org.andengine.d.h.a.b.a()));
		timerText.a(new i(1.0f, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
		progressText.a(new i(1.0f, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
		questionBoard.a(new i(1.0f, 0.0F, -920.0F, org.andengine.d.h.a.b.a()));
		questionText.a(new i(1.0f, 0.0F, -400.0F, org.andengine.d.h.a.b.a()));

		resetStarPaths();

		slideOutTopLeft();
		slideOutTopRight();
		slideOutBottomLeft();
		slideOutBottomRight();
	}

	/**
	 * Called only from startScoreAnimation after the unlock checks have finished, so a skip cannot
	 * cut off saving or an unlock.
	 */
	private void enableSkipTouch() {
		scene.a((org.andengine.c.d.d) skipOverlay);
	}

	/**
	 * Runs once during scene setup and sets displayedTotal as the base for the count, along with
	 * the label and value colors. failText is attached here but stays at y -400 until
	 * scheduleFailSequence moves it.
	 */
	private void showTotalPoints() {
		displayedTotal = mainPoints;

		totalLabel.a("Total Point");
		String ScoreFormatted = formatScore(mainPoints);
		totalValueText.a(ScoreFormatted);

		totalLabel.a(colorWhite);
		timeValueText.a(colorWhite);
		stageValueText.a(colorWhite);
		timeLabel.a(colorWhite);
		stageLabel.a(colorWhite);

		scene.b((org.andengine.c.b_2) failText);
		failText.a(colorRed);
	}

	/**
	 * Starts the total count from displayedTotal by the given amount, and the cogs are checked at
	 * 1.5 s. When a cog is earned, the skip waits another 2.7 s so the cog animation can finish,
	 * and the operation unlock is checked only in that branch.
	 */
	private void startScoreAnimation(int v6) {

		totalIncrement = v6;
		newTotal = displayedTotal + v6;

		totalElapsed = 0.0F;
		scene.a(totalCounter);

		playFinalCountLong();

		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				checkCogsUnlock();
				if (newCogEarned) {

					dx.a(tempDelayedCall = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
						@Override
						public void a(org.andengine.b.b.c.b innerTimer) {
							checkOperationUnlock();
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
	 * Each update adds the elapsed seconds and, while progress is at most 1, shows displayedTotal
	 * plus progress times totalIncrement, with progress computed from the elapsed time and the 2.0
	 * duration. Once progress passes 1, the last shown value becomes the new displayedTotal,
	 * progress resets for reuse, and the handler passes itself to scene.b.
	 */
	private void createScoreUpdater() {

		totalCounter = new d() {

			@Override
			public void a(float pSecondsElapsed) {

				totalElapsed += pSecondsElapsed;

				if (totalProgress <= 1.0F) {
					totalProgress = org.andengine.d.h.a.e.a().a(totalElapsed, 2.0F);
					float gained = totalProgress * totalIncrement;
					animatedTotal = gained + displayedTotal;
					String ScoreFormatted = formatScore((int) animatedTotal);

					totalValueText.a(ScoreFormatted);
				} else {
					displayedTotal = (int) animatedTotal;
					totalProgress = 0.0F;
					totalCounter.a();

					scene.b(totalCounter);
				}
			}

			@Override
			public void a() {
			}
		};
	}

	/**
	 * The count sound plays only when there is a bonus to count, so a bonus of 0 is counted
	 * silently.
	 */
	private void startTimeAnimation(int v6) {

		timeBonusTarget = v6;

		timeElapsed = 0.0F;

		scene.a(timeCounter);

		if (timeBonusTarget > 0) {
			playFinalCountShort();
		}
	}

	/**
	 * Works like createScoreUpdater but over 1.0 and always from 0, so the shown value climbs from
	 * 0 to timeBonusTarget; createBonusUpdater does the same for the stage points.
	 */
	private void createTimeUpdater() {

		timeCounter = new d() {

			@Override
			public void a(float pSecondsElapsed) {

				timeElapsed += pSecondsElapsed;

				if (timeProgress <= 1.0F) {
					timeProgress = org.andengine.d.h.a.e.a().a(timeElapsed, 1.0F);
					float shown = timeProgress * timeBonusTarget;
					timeBonusString = formatScore((int) shown);
					timeValueText.a(timeBonusString);
				} else {
					timeProgress = 0.0F;

					scene.b(timeCounter);
				}
			}

			@Override
			public void a() {
			}
		};
	}

	/**
	 * Unlike startTimeAnimation, this plays the count sound even when the stage points are 0.
	 */
	private void startBonusAnimation(int v6) {

		stagePointsTarget = v6;

		stageElapsed = 0.0F;

		scene.a(stageCounter);
		playFinalCountShort();
	}

	private void createBonusUpdater() {

		stageCounter = new d() {

			@Override
			public void a(float pSecondsElapsed) {

				stageElapsed += pSecondsElapsed;

				if (stageProgress <= 1.0F) {
					stageProgress = org.andengine.d.h.a.e.a().a(stageElapsed, 1.0F);
					float shown = stageProgress * stagePointsTarget;
					stagePointsString = formatScore((int) shown);
					stageValueText.a(stagePointsString);
				} else {
					stageProgress = 0.0F;

					scene.b(stageCounter);
				}
			}

			@Override
			public void a() {
			}
		};
	}

	private String formatScore(int j) {
		String result = null;
		try {
			result = String.format("%,d", Long.parseLong(String.valueOf(j).toString()));
		} catch (NumberFormatException ignored) {
		}

		return result;
	}

	/**
	 * Music is loaded from "mfx/" and effects from "sfx/". The volume factors run from 0.15 for
	 * the two count sounds to 0.75 for the gong, and a failed load is passed to the logger in the
	 * catch.
	 */
	private void loadSounds() {

		org.andengine.a.b.b.a("mfx/");

		try {
			winMusic = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}

		winMusic.a(0.4f);

		try {
			failMusic = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}

		failMusic.a(0.6f);

		org.andengine.a.c.b.a("sfx/");

		try {
			correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}

		try {
			wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}

		try {
			wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}

		try {
			finalCountShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}

		finalCountShortSound.a(0.15f);

		try {
			finalCountLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}

		finalCountLongSound.a(0.15f);

		try {
			gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}

		gongSound.a(0.75f);
	}

	private void playWinMusic() {
		playMusic(winMusic);
	}

	/**
	 * Does nothing when sound is off or the music is null, and an IllegalStateException from d()
	 * is caught and ignored.
	 */
	private void playMusic(org.andengine.a.b.a_2 object) {
		if (soundEnabled && object != null) {

			try {
				object.d();
			} catch (IllegalStateException e) {
			}
		}
	}

	private void playCorrectSound() {
		if (soundEnabled) {
			correctSound.d();
		}
	}

	private void playWrongSound() {
		if (soundEnabled) {
			wrongSoundVariant = 2;
			if (wrongSoundVariant == 1) {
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

	private void playGong() {
		if (soundEnabled) {
			gongSound.d();
		}
	}

	/*
	 * Apply sound settings
	 */
	private void loadSoundSetting() {
		// Sound defaults to on when "Sound" has never been saved.
		SharedPreferences stagePrefs = getSharedPreferences("SoundStatus", 0);

		soundEnabled = stagePrefs.getBoolean("Sound", true);
	}

	private void loadSavedPoints() {
		loadStagePrefs();
		loadMainPoints();
	}

	/**
	 * Missing keys read as 0, so the first play of a stage subtracts nothing in loadMainPoints.
	 */
	private void loadStagePrefs() {
		SharedPreferences stagePrefs = getSharedPreferences(stageName, 0);
		savedStagePoint = stagePrefs.getInt("CurrentStagePoint", 0);
		savedTimeBonus = stagePrefs.getInt("TimeBonus", 0);
	}

	// The previous result of this stage is taken out of the total, so replaying replaces it
	private void loadMainPoints() {
		// A saved total of 10,000 with 700 stage points and a 1,000 bonus stored for this stage
		// leaves mainPoints at 8,300, while startingMainPoints and resultTotal keep 10,000.
		mainPoints = getSharedPreferences("MainPts", 0).getInt("MainPoint", 0);
		resultTotal = mainPoints;
		startingMainPoints = mainPoints;
		mainPoints = mainPoints - savedStagePoint - savedTimeBonus;
	}

	/**
	 * This is the failure path. Nothing here saves stage or total points, so after a failed run
	 * the stored result of this stage and the stored total stay as they were. The skip overlay
	 * takes touches at once; the results screen waits for the unlock checks.
	 */
	private void onTimeUp() {
		// Reached from the countdown at time up and from the fourth wrong tap. failed is set first
		// so that a pending 1.4 s callback from scheduleNextRound keeps the taps off, and the
		// timer and progress texts are blanked.
		failed = true;
		hideResultViews();
		scene.b(countdownTimer);
		timerText.a("");
		progressText.a("");
		unregisterChoiceTouches();
		playMusic(failMusic);
		scene.b((org.andengine.c.b_2) skipOverlay);
		skipOverlay.a(new org.andengine.c.a.a(1.0F, 0.0F, 0.4F));
		scheduleFailSequence();
		scene.a((org.andengine.c.d.d) skipOverlay);
	}

	/**
	 * The question board and the FAIL text slide in at 1 s, and the activity leaves by itself at
	 * 4.5 s if the overlay has not been touched by then.
	 */
	private void scheduleFailSequence() {
		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(1.0F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				questionBoard.a(new i(0.5F, -920.0F, 320.0F, org.andengine.d.h.a.b.a()));
				failText.a(new i(0.5F, -400.0F, 520.0F, org.andengine.d.h.a.b.a()));
			}
		}));
		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(4.5F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				exitActivity();
			}
		}));
	}

	/**
	 * With an ad loaded, the show call goes through the UI thread and navigation is left to the ad
	 * listener's a(). Otherwise an earned cog leads to the cogs screen, and anything else leads to
	 * the operation menu.
	 */
	public void exitActivity() {
		if (adLoaded) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					interstitialAd.a();
				}

			});
		} else if (!newCogEarned) {
			goToMainOperations();
		} else {
			goToCogs();
		}
	}

	/**
	 * finish() is called before startActivity in each branch, and operation values other than 1 to
	 * 4 start nothing.
	 */
	private void goToMainOperations() {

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
	 * Leaves for the cogs screen with the "fromMath" extra set to 1.
	 */
	private void goToCogs() {

		Intent intent = new Intent(this, Cogs.class);
		intent.putExtra("fromMath", 1);
		finish();
		startActivity(intent);
	}

	/**
	 * Only a back key-down is handled here, and every other key goes to the superclass. While
	 * backPressedOnce is unset the first press only warns, so during play two presses leave, while
	 * after the 2.2 s save point one press is enough.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean pressed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			if (!backPressedOnce) {
				backPressedOnce = true;
				showToast("Press back once more to exit");
			} else {
				exitActivity();
			}

		} else {
			pressed = super.onKeyDown(keyCode, event);
		}

		return pressed;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/*
	 * COGS
	 */

	private void loadCogsPrefs() {
		// Keys "Cogs1" to "Cogs25" default to false. The flags are read once here, and
		// checkCogsUnlock compares against these copies while the markCogs methods write the file.
		SharedPreferences settings = getSharedPreferences("Cogs", 0);

		cog1Earned = settings.getBoolean("Cogs1", false);
		cog2Earned = settings.getBoolean("Cogs2", false);
		cog3Earned = settings.getBoolean("Cogs3", false);
		cog4Earned = settings.getBoolean("Cogs4", false);
		cog5Earned = settings.getBoolean("Cogs5", false);
		cog6Earned = settings.getBoolean("Cogs6", false);
		cog7Earned = settings.getBoolean("Cogs7", false);
		cog8Earned = settings.getBoolean("Cogs8", false);
		cog9Earned = settings.getBoolean("Cogs9", false);
		cog10Earned = settings.getBoolean("Cogs10", false);
		cog11Earned = settings.getBoolean("Cogs11", false);
		cog12Earned = settings.getBoolean("Cogs12", false);
		cog13Earned = settings.getBoolean("Cogs13", false);
		cog14Earned = settings.getBoolean("Cogs14", false);
		cog15Earned = settings.getBoolean("Cogs15", false);
		cog16Earned = settings.getBoolean("Cogs16", false);
		cog17Earned = settings.getBoolean("Cogs17", false);
		cog18Earned = settings.getBoolean("Cogs18", false);
		cog19Earned = settings.getBoolean("Cogs19", false);
		cog20Earned = settings.getBoolean("Cogs20", false);
		cog21Earned = settings.getBoolean("Cogs21", false);
		cog22Earned = settings.getBoolean("Cogs22", false);
		cog23Earned = settings.getBoolean("Cogs23", false);
		cog24Earned = settings.getBoolean("Cogs24", false);
		cog25Earned = settings.getBoolean("Cogs25", false);
	}

	/**
	 * Thresholds rise from 3,000 to 540,000. Each cog earned calls unlockCogs and then commits its
	 * own flag.
	 */
	private void checkCogsUnlock() {

		// Each cog is earned once newTotal reaches its threshold while it is still unearned, so a
		// run that passes several thresholds earns all of them. Example: going from 5,000 to
		// 9,500 with cog 2 still unearned earns cogs 2 and 3.
		if (newTotal >= 3000 && !cog1Earned) {
			unlockCogs();
			markCogs1Earned();
		}
		if (newTotal >= 6000 && !cog2Earned) {
			unlockCogs();
			markCogs2Earned();
		}
		if (newTotal >= 9000 && !cog3Earned) {
			unlockCogs();
			markCogs3Earned();
		}
		if (newTotal >= 15000 && !cog4Earned) {
			unlockCogs();
			markCogs4Earned();
		}
		if (newTotal >= 20000 && !cog5Earned) {
			unlockCogs();
			markCogs5Earned();
		}
		if (newTotal >= 25000 && !cog6Earned) {
			unlockCogs();
			markCogs6Earned();
		}
		if (newTotal >= 30000 && !cog7Earned) {
			unlockCogs();
			markCogs7Earned();
		}
		if (newTotal >= 40000 && !cog8Earned) {
			unlockCogs();
			markCogs8Earned();
		}
		if (newTotal >= 60000 && !cog9Earned) {
			unlockCogs();
			markCogs9Earned();
		}
		if (newTotal >= 80000 && !cog10Earned) {
			unlockCogs();
			markCogs10Earned();
		}
		if (newTotal >= 100000 && !cog11Earned) {
			unlockCogs();
			markCogs11Earned();
		}
		if (newTotal >= 120000 && !cog12Earned) {
			unlockCogs();
			markCogs12Earned();
		}
		if (newTotal >= 150000 && !cog13Earned) {
			unlockCogs();
			markCogs13Earned();
		}
		if (newTotal >= 180000 && !cog14Earned) {
			unlockCogs();
			markCogs14Earned();
		}
		if (newTotal >= 210000 && !cog15Earned) {
			unlockCogs();
			markCogs15Earned();
		}
		if (newTotal >= 240000 && !cog16Earned) {
			unlockCogs();
			markCogs16Earned();
		}
		if (newTotal >= 270000 && !cog17Earned) {
			unlockCogs();
			markCogs17Earned();
		}
		if (newTotal >= 310000 && !cog18Earned) {
			unlockCogs();
			markCogs18Earned();
		}
		if (newTotal >= 340000 && !cog19Earned) {
			unlockCogs();
			markCogs19Earned();
		}
		if (newTotal >= 370000 && !cog20Earned) {
			unlockCogs();
			markCogs20Earned();
		}
		if (newTotal >= 410000 && !cog21Earned) {
			unlockCogs();
			markCogs21Earned();
		}
		if (newTotal >= 440000 && !cog22Earned) {
			unlockCogs();
			markCogs22Earned();
		}
		if (newTotal >= 470000 && !cog23Earned) {
			unlockCogs();
			markCogs23Earned();
		}
		if (newTotal >= 510000 && !cog24Earned) {
			unlockCogs();
			markCogs24Earned();
		}
		if (newTotal >= 540000 && !cog25Earned) {
			unlockCogs();
			markCogs25Earned();
		}
	}

	/**
	 * Slides the cog sprite from -500 to 500 and, after 2.7, on to 1500. Several cogs earned in
	 * one check run this several times on the same sprite at the same moment, and each call sets
	 * newCogEarned again.
	 */
	private void unlockCogs() {
		playGong();
		newCogEarned = true;
		cogSprite.a(new i(0.7f, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));
		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				cogSprite.a(new i(0.7f, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
			}
		}));
	}

	/**
	 * Commits only its own key to the "Cogs" file; markCogs2Earned to markCogs25Earned differ only
	 * in that key.
	 */
	private void markCogs1Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs1", true);
		editor.commit();
	}

	private void markCogs2Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs2", true);
		editor.commit();
	}

	private void markCogs3Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs3", true);
		editor.commit();
	}

	private void markCogs4Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs4", true);
		editor.commit();
	}

	private void markCogs5Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs5", true);
		editor.commit();
	}

	private void markCogs6Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs6", true);
		editor.commit();
	}

	private void markCogs7Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs7", true);
		editor.commit();
	}

	private void markCogs8Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs8", true);
		editor.commit();
	}

	private void markCogs9Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs9", true);
		editor.commit();
	}

	private void markCogs10Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs10", true);
		editor.commit();
	}

	private void markCogs11Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs11", true);
		editor.commit();
	}

	private void markCogs12Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs12", true);
		editor.commit();
	}

	private void markCogs13Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs13", true);
		editor.commit();
	}

	private void markCogs14Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs14", true);
		editor.commit();
	}

	private void markCogs15Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs15", true);
		editor.commit();
	}

	private void markCogs16Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs16", true);
		editor.commit();
	}

	private void markCogs17Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs17", true);
		editor.commit();
	}

	private void markCogs18Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs18", true);
		editor.commit();
	}

	private void markCogs19Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs19", true);
		editor.commit();
	}

	private void markCogs20Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs20", true);
		editor.commit();
	}

	private void markCogs21Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs21", true);
		editor.commit();
	}

	private void markCogs22Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs22", true);
		editor.commit();
	}

	private void markCogs23Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs23", true);
		editor.commit();
	}

	private void markCogs24Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs24", true);
		editor.commit();
	}

	private void markCogs25Earned() {
		SharedPreferences settings = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Cogs25", true);
		editor.commit();
	}

	/*
	 * Operation management
	 */

	private void showUnlockMessage() {
		// Picks the message for the next operation unlock from the total before this run, using
		// the same thresholds as checkOperationUnlock: below 20,000 it names Subtract, below
		// 70,000 Multiply, and so on. Totals from 250,000 upward all show Mix III.
		if (startingMainPoints < 20000) {
			unlockText.a("Subtract Unlocked!");
		} else if (startingMainPoints < 70000) {
			unlockText.a("Multiply Unlocked!");
		} else if (startingMainPoints < 120000) {
			unlockText.a("Divide Unlocked!");
		} else if (startingMainPoints < 170000) {
			unlockText.a("Mix I Unlocked!");
		} else if (startingMainPoints < 250000) {
			unlockText.a("Mix II Unlocked!");
		} else if (startingMainPoints < 300000) {
			unlockText.a("Mix III Unlocked!");
		} else if (startingMainPoints >= 300000) {
			unlockText.a("Mix III Unlocked!");
		}
	}

	/**
	 * As an else-if chain, this saves at most one operation per run: the first one still locked
	 * whose threshold newTotal meets. A newTotal of 75,000 with Subtract still locked saves only
	 * Subtract, even though Multiply's 70,000 is also met.
	 */
	private void checkOperationUnlock() {
		if (newTotal >= 20000 && !subtractUnlocked) {
			unlockOperationAnim();
			saveSubtractUnlock();
		} else if (newTotal >= 70000 && !multiplyUnlocked) {
			unlockOperationAnim();
			saveMultiplyUnlock();
		} else if (newTotal >= 120000 && !divideUnlocked) {
			unlockOperationAnim();
			saveDivideUnlock();
		} else if (newTotal >= 170000 && !mix1Unlocked) {
			unlockOperationAnim();
			saveMix1Unlock();
		} else if (newTotal >= 250000 && !mix2Unlocked) {
			unlockOperationAnim();
			saveMix2Unlock();
		} else if (newTotal >= 300000 && !mix3Unlocked) {
			unlockOperationAnim();
			saveMix3Unlock();
		}
	}

	/**
	 * Uses the same in-and-out timing as unlockCogs, moving notifySprite and unlockText together
	 * with the text 125 below the sprite.
	 */
	private void unlockOperationAnim() {
		playGong();
		notifySprite.a(new i(0.7f, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));
		unlockText.a(new i(0.7f, -375.0F, 625.0F, org.andengine.d.h.a.b.a()));
		dx.a(tempDelayedCall = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timer) {
				notifySprite.a(new i(0.7f, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
				unlockText.a(new i(0.7f, 625.0F, 1625.0F, org.andengine.d.h.a.b.a()));
			}
		}));
	}

	/**
	 * Commits one key to the "Operations" file; the other save methods differ only in that key.
	 */
	private void saveSubtractUnlock() {
		SharedPreferences settings = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Subtract", true);

		editor.commit();
	}

	private void saveMultiplyUnlock() {
		SharedPreferences settings = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Multiply", true);

		editor.commit();
	}

	private void saveDivideUnlock() {
		SharedPreferences settings = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Divide", true);

		editor.commit();
	}

	private void saveMix1Unlock() {
		SharedPreferences settings = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Mix1", true);

		editor.commit();
	}

	private void saveMix2Unlock() {
		SharedPreferences settings = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Mix2", true);

		editor.commit();
	}

	private void saveMix3Unlock() {
		SharedPreferences settings = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("Mix3", true);

		editor.commit();
	}

	/**
	 * The flags default to false and are read once, during scene setup.
	 */
	private void loadOperationsPrefs() {
		SharedPreferences settings = getSharedPreferences("Operations", 0);

		subtractUnlocked = settings.getBoolean("Subtract", false);
		multiplyUnlocked = settings.getBoolean("Multiply", false);
		divideUnlocked = settings.getBoolean("Divide", false);
		mix1Unlocked = settings.getBoolean("Mix1", false);
		mix2Unlocked = settings.getBoolean("Mix2", false);
		mix3Unlocked = settings.getBoolean("Mix3", false);
	}

	/**
	 * A missing key counts as not purchased.
	 */
	private void loadPurchaseStatus() {
		purchased = getSharedPreferences("Purchase", 0).getBoolean("Purchase", false);
	}

	/**
	 * Runs on the UI thread, posted from c(). The object is built from the string resource and
	 * given a request. The listener's a() routes to the same navigation as exitActivity, while its
	 * b() sets adLoaded, which exitActivity checks before showing.
	 */
	private void initAds() {

		interstitialAd = new com.google.android.gms.ads.d(this);
		interstitialAd.a(getString(R.string.Admob_id));

		com.google.android.gms.ads.b_2 adRequest = new com.google.android.gms.ads.b_2.a().a();

		// Begin loading your interstitial.
		interstitialAd.a(adRequest);

		// Set the ad listener.
		interstitialAd.a(new com.google.android.gms.ads.a_2() {
			@Override
			public void a() {
				if (!newCogEarned) {
					goToMainOperations();
				} else {
					goToCogs();
				}
			}

			@Override
			public void b() {
				adLoaded = true;
			}

		});
	}

}
