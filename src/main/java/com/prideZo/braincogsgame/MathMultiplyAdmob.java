/*
 * Runs one ten-question multiplication stage as a game activity. Resource loading reads the Diff,
 * Operation and Stage extras and saved preferences; scene building then lays out a question board,
 * four answer quadrants, three stars, a score, a round counter and a tenths-of-a-second timer.
 * Each tap on a quadrant is compared with choicePosition and scored with a streak bonus. A right
 * answer moves to a freshly generated question through a chain of delayed animations, a wrong one
 * greys the choice and drops a star, and a fourth wrong tap or running out of time ends the stage
 * without saving. After a correct tenth answer the result screen counts up the time bonus, stage
 * points and bank total, writes them to SharedPreferences, checks point thresholds for cog and
 * operation unlocks, and leaves through requestExit. Nearly all state lives in fields shared by
 * the touch handlers, delayed callbacks and count-up updaters, so the timing between them matters.
 */
package com.prideZo.braincogsgame;

import android.content.Context;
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
import org.andengine.c.d.e;
import org.andengine.c.g.b_2;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MathMultiplyAdmob extends SimpleBaseGameActivity {
	// variables
	// ================================================================
	// Camera
	int cameraWidth = 720;
	/**
	 * The layout space is 720 by 1280: the question board fills the top 640 pixels and the four
	 * 360 by 320 answer quadrants sit at y 640 and 960, x 0 and 360. Those coordinates recur in
	 * createSprites, createTexts and createChoiceTouchAreas.
	 */
	int cameraHeight = 1280;
	
	// Creating texture & sprites region
	org.andengine.opengl.c.c.c backgroundRegion;
	org.andengine.opengl.c.c.c questionBoardRegion;
	org.andengine.opengl.c.c.c choiceBoardLeftRegion;
	org.andengine.opengl.c.c.c choiceBoardRightRegion;
	org.andengine.opengl.c.c.c choiceBoardLeftSmallRegion;
	org.andengine.opengl.c.c.c choiceBoardRightSmallRegion;
	org.andengine.opengl.c.c.c choiceBoardLeftGreyRegion;
	org.andengine.opengl.c.c.c choiceBoardRightGreyRegion;
	org.andengine.opengl.c.c.c choiceBoardLeftGreySmallRegion;
	org.andengine.opengl.c.c.c choiceBoardRightGreySmallRegion;
	org.andengine.opengl.c.c.c exclamationRegion;
	org.andengine.opengl.c.c.c plusRegion;
	org.andengine.opengl.c.c.c chalkStarRegion1;
	org.andengine.opengl.c.c.c chalkStarRegion2;
	org.andengine.opengl.c.c.c chalkStarRegion3;
	org.andengine.opengl.c.c.c cogRegion;
	org.andengine.opengl.c.c.c notifyRegion;
	
	org.andengine.opengl.c.a.a.a_2 backgroundTexture;
	org.andengine.opengl.c.a.a.a_2 questionBoardTexture;
	org.andengine.opengl.c.a.a.a_2 choiceBoardLeftTexture;
	org.andengine.opengl.c.a.a.a_2 choiceBoardRightTexture;
	org.andengine.opengl.c.a.a.a_2 choiceBoardLeftSmallTexture;
	org.andengine.opengl.c.a.a.a_2 choiceBoardRightSmallTexture;
	org.andengine.opengl.c.a.a.a_2 choiceBoardLeftGreyTexture;
	org.andengine.opengl.c.a.a.a_2 choiceBoardRightGreyTexture;
	org.andengine.opengl.c.a.a.a_2 choiceBoardLeftGreySmallTexture;
	org.andengine.opengl.c.a.a.a_2 choiceBoardRightGreySmallTexture;
	org.andengine.opengl.c.a.a.a_2 exclamationTexture;
	org.andengine.opengl.c.a.a.a_2 plusTexture;
	org.andengine.opengl.c.a.a.a_2 chalkStarTexture1;
	org.andengine.opengl.c.a.a.a_2 chalkStarTexture2;
	org.andengine.opengl.c.a.a.a_2 chalkStarTexture3;
	org.andengine.opengl.c.a.a.a_2 cogTexture;
	org.andengine.opengl.c.a.a.a_2 notifyTexture;
	
	org.andengine.c.f.a_2 backgroundSprite;
	org.andengine.c.f.a_2 questionBoardSprite;
	org.andengine.c.f.a_2 choiceLeftSprite;
	org.andengine.c.f.a_2 choiceRightSprite;
	org.andengine.c.f.a_2 choiceLeftLowSprite;
	org.andengine.c.f.a_2 choiceRightLowSprite;
	org.andengine.c.f.a_2 choiceLeftGreySprite;
	org.andengine.c.f.a_2 choiceRightGreySprite;
	org.andengine.c.f.a_2 choiceLeftLowGreySprite;
	org.andengine.c.f.a_2 choiceRightLowGreySprite;
	org.andengine.c.f.a_2 starSprite1;
	org.andengine.c.f.a_2 starSprite2;
	org.andengine.c.f.a_2 starSprite3;
	org.andengine.c.f.a_2 cogSprite;
	org.andengine.c.f.a_2 notifySprite;
	
	// OverlaySprite covers the screen, skipRectangle takes the touch that
	// leaves the stage, the panels are the backgrounds of the result screen
	org.andengine.c.c.a_2 overlaySprite;
	org.andengine.c.c.a_2 skipRectangle;
	org.andengine.c.c.a_2 panelSprite1;
	org.andengine.c.c.a_2 panelSprite2;
	org.andengine.c.c.a_2 panelSprite3;
	
	/**
	 * Read from the Diff extra; values 0 to 4 pick the problem generator, point weight, timer
	 * extensions, question font and question layout, and any other value leaves questionText
	 * unset.
	 */
	int difficulty;
	/**
	 * 3 selects the "x" layouts in createTexts and loadFonts; 1 to 4 also select the screen
	 * goToOperationsScreen returns to.
	 */
	int operation = 1;
	/**
	 * Value of the Stage extra, used as the SharedPreferences file name that loadStageProgress
	 * reads and saveStageProgress writes, so each stage keeps only its latest result.
	 */
	String stageName = "";
	/**
	 * Counts wrong taps across the whole stage, not per question; it is never reset, so the fourth
	 * wrong tap anywhere in the ten questions calls onGameOver.
	 */
	int wrongAnswer = 0;
	/**
	 * Set by advanceRoundCounter once round reaches 10; scheduleAnswerReveal reads it to choose
	 * between showing the next question and finishLastRound.
	 */
	boolean lastQuestion = false;
	
	// Define colors
	org.andengine.d.d.a colorGreen;
	org.andengine.d.d.a colorLime;
	org.andengine.d.d.a colorYellow;
	org.andengine.d.d.a colorOrange;
	org.andengine.d.d.a colorRed;
	org.andengine.d.d.a colorBrown;
	org.andengine.d.d.a colorGrey;
	org.andengine.d.d.a colorCream;
	
	// Declare question and answers
	b_2 questionText;
	/**
	 * questionText ends up pointing at whichever of questionText1 to questionText4 createTexts
	 * built for the difficulty; only that one is attached and later updated, and the others stay
	 * null.
	 */
	b_2 questionText1;
	b_2 questionText2;
	b_2 questionText3;
	b_2 questionText4;
	/**
	 * answerText1 to answerText4 label the top-left, top-right, bottom-left and bottom-right
	 * quadrants, the same order as choiceTouchRectA to D and selectedChoice values 1 to 4.
	 */
	b_2 answerText1;
	b_2 answerText2;
	b_2 answerText3;
	b_2 answerText4;
	/**
	 * timerText holds String.valueOf of the elapsed seconds while a stage runs, and
	 * accumulateStageResult parses it back with Float.parseFloat, so it must hold a plain number
	 * when the last round finishes.
	 */
	b_2 timerText;
	b_2 roundText;
	b_2 pointsText;
	b_2 totalPointText;
	b_2 timePointText;
	b_2 stagePointText;
	b_2 totalText;
	b_2 timeBonusText;
	b_2 flawlessValueText;
	b_2 flawlessLabelText;
	b_2 unlockedText;
	b_2 failText;
	
	// Defining font type, the same type size and color for every different
	// choice
	org.andengine.opengl.a.a_2 mainOperationFont;
	org.andengine.opengl.a.a_2 fontLarge1;
	org.andengine.opengl.a.a_2 fontLarge2;
	org.andengine.opengl.a.a_2 fontLarge3;
	org.andengine.opengl.a.a_2 timerFont;
	org.andengine.opengl.a.a_2 roundFont;
	org.andengine.opengl.a.a_2 pointsFont;
	org.andengine.opengl.a.a_2 labelFont;
	org.andengine.opengl.a.a_2 bigNumberFont;
	org.andengine.opengl.a.a_2 unlockedFont;
	org.andengine.opengl.a.a_2 failFont;
	org.andengine.opengl.a.a_2 answerFontA;
	org.andengine.opengl.a.a_2 answerFontB;
	org.andengine.opengl.a.a_2 answerFontC;
	org.andengine.opengl.a.a_2 answerFontD;
	
	// Font textures
	org.andengine.opengl.c.a_2 fontTexture1;
	org.andengine.opengl.c.a_2 fontTexture2;
	org.andengine.opengl.c.a_2 fontTexture3;
	org.andengine.opengl.c.a_2 fontTexture4;
	org.andengine.opengl.c.a_2 fontTexture5;
	org.andengine.opengl.c.a_2 fontTexture6;
	org.andengine.opengl.c.a_2 fontTexture7;
	org.andengine.opengl.c.a_2 fontTexture8;
	org.andengine.opengl.c.a_2 fontTexture9;
	org.andengine.opengl.c.a_2 fontTexture10;
	org.andengine.opengl.c.a_2 fontTexture11;
	org.andengine.opengl.c.a_2 fontTexture12;
	org.andengine.opengl.c.a_2 fontTexture13;
	org.andengine.opengl.c.a_2 fontTexture14;
	org.andengine.opengl.c.a_2 fontTexture15;
	
	// Touch areas of the four choices
	org.andengine.c.c.a_2 choiceTouchRectA;
	org.andengine.c.c.a_2 choiceTouchRectB;
	org.andengine.c.c.a_2 choiceTouchRectC;
	org.andengine.c.c.a_2 choiceTouchRectD;
	/**
	 * 1 to 4 for the quadrant last tapped, set by the touch handler before anything else reads it;
	 * startNextRound and handleWrongAnswer branch on it to animate or grey that quadrant.
	 */
	int selectedChoice;
	/**
	 * Result of comparing selectedChoice with choicePosition in updateSelectedChoice; handleTapAt,
	 * the touch handler's branch and processAnswer all read it for the same tap.
	 */
	boolean correctChoice = false;
	/**
	 * Cycles 1, 2, 3 on wrong taps to pick spawnFeedbackMarkB, C or D, then wraps to 0; it is not
	 * reset between questions.
	 */
	private int tapCount = 0;
	
	// Particle settings for the feedback marks
	float spawnOffsetX = 25.0f;
	float spawnOffsetY = 50.0f;
	int spriteSize = 175;
	float effectScaleFull = 1.0f;
	/**
	 * effectScaleSmall is also the duration in seconds of the handler that stops each feedback
	 * mark, so changing it changes both the particle value and how long spawning lasts.
	 */
	float effectScaleSmall = 0.75f;
	float effectScaleMid = 0.5f;
	/**
	 * spawnX and spawnY are never assigned and keep 0; each spawn method creates its shape there
	 * and then moves it to the touch point.
	 */
	private float spawnX;
	private float spawnY;
	private org.andengine.c.b.a.c trailShapeA;
	private org.andengine.c.b.a.c trailShapeB;
	private org.andengine.c.b.a.c trailShapeC;
	private org.andengine.c.b.a.c trailShapeD;
	private org.andengine.c.b.b_2 trailSpriteA;
	private org.andengine.c.b.b_2 trailSpriteB;
	private org.andengine.c.b.b_2 trailSpriteC;
	private org.andengine.c.b.b_2 trailSpriteD;
	/**
	 * Overwritten by every spawn call, so it only refers to the latest stop handler; earlier ones
	 * still run from their own registration.
	 */
	org.andengine.b.b.c.b feedbackHandler;
	
	// Path wobbling
	f starBounceModifierA;
	f starBounceModifierB;
	f starBounceModifierC;
	/**
	 * Number of star drops so far; wrong answers and the timer both raise it, saveStageProgress
	 * turns 0, 1, 2 and 3 or more into 3, 2, 1 and 0 stars, and restoreStarPositions uses it to
	 * know which stars are still up.
	 */
	int hint = 0;
	
	// Scale modifiers
	k scaleUpModifier = new k(0.4f, 1.0f, 1.15f,
			org.andengine.d.h.a.b.a());
	/**
	 * scaleUpModifier goes 1.0 to 1.15 and this one 1.15 to 1.0, each over 0.4 s; the same two
	 * instances serve every score pulse, so pulsePointsText passes both through c() before each
	 * reuse.
	 */
	k scaleDownModifier = new k(0.4f, 1.15f, 1.0f,
			org.andengine.d.h.a.b.a());
	
	// Question factors, result and wrong choices
	int factorA;
	int factorB;
	int factorC;
	int factorD;
	/**
	 * Correct answer of the current question; factorC joins for difficulty 3 and factorD only for
	 * difficulty 4.
	 */
	int product;
	/**
	 * Three distractor values derived from product by computeChoiceValues; every offset row keeps
	 * them apart from product and from each other, and none can fall below 1.
	 */
	int wrongChoiceA, wrongChoiceB, wrongChoiceC;
	/**
	 * 1 to 8, drawn once per question and shared by whichever offset table product falls into.
	 */
	int randomGuide = 0;
	/**
	 * correctPosition is the quadrant drawn for the answer; placeCorrectChoice copies it into
	 * choicePosition, which every tap is compared against.
	 */
	int correctPosition;
	int choicePosition;
	
	// Delay modifier
	org.andengine.b.b.c.b delayHandler;
	
	// Texts for choice
	String choiceText, choiceText2, choiceText3, choiceText4;
	
	// Point variables
	int pointWeight;
	/**
	 * Running stage score shown in pointsText; copied to stageScoreRegistered and pointCarrier on
	 * every correct answer.
	 */
	int currentPoints;
	/**
	 * streakActive and streakGoodAnswer are only ever assigned together, true on the no-streak
	 * path of processAnswer and false in resetStreak, so the streak bonus is paid only from the
	 * second correct answer in a row.
	 */
	boolean streakActive = false;
	boolean streakGoodAnswer = true;
	/**
	 * Grows by 10 for each consecutive correct answer after the first and is zeroed whenever a
	 * streak starts again.
	 */
	int streakBonus;
	/**
	 * Speed bonus paid on the result screen; the countdown lowers it at fixed tick counts, and
	 * configurePointsPerQuestion raises the start value from 1000 to 2000 when purchased is set.
	 */
	int timeBonus = 1000;
	/**
	 * timeCorrection1 and timeCorrection2 are added to every countdown threshold in ticks of 0.1
	 * s; 100 each gives difficulty 3 ten more seconds and difficulty 4 twenty more.
	 */
	int timeCorrection1 = 0;
	int timeCorrection2 = 0;
	/**
	 * Question number 1 to 10 shown in roundText; a correct answer while round is 10 goes straight
	 * to finishLastRound.
	 */
	int round = 1;
	
	// Timer variables
	float countTimer;
	/**
	 * countDown is the repeating 0.1 s handler built by createCountdownHandler, and countTimer
	 * above counts its ticks, so 123 ticks display as 12.3 seconds.
	 */
	org.andengine.b.b.c.b countDown;
	
	/**
	 * Stage score handed from scoring to saving: showStageScore and processAnswer set it,
	 * accumulateStageResult and saveStageProgress read it.
	 */
	int stageScoreRegistered;
	/**
	 * Seconds the timer showed when the stage finished, parsed from timerText and saved as
	 * CurrentTime.
	 */
	float timeLeft;
	/**
	 * 0 to 3, derived from hint in saveStageProgress and saved as CurrentStar.
	 */
	int stars;
	
	// Count-up of the result screen
	float changeTotal;
	/**
	 * changeTotal, changeTime and changeFlawless accumulate elapsed seconds for the three count-up
	 * updaters and are reset to 0 by the method that registers each updater.
	 */
	float changeTime;
	float changeFlawless;
	/**
	 * The three lerp fields hold the eased progress of each count-up; each updater sets its own
	 * back to 0 when done so a later run starts from the beginning.
	 */
	float totalLerp;
	float timeLerp;
	float flawlessLerp;
	/**
	 * Last value the total count-up displayed; becomes totalBeginVal when that count-up ends.
	 */
	float totalPointIntermediate;
	d totalCountUpdater;
	d timeCountUpdater;
	d flawlessCountUpdater;
	/**
	 * totalBeginVal starts as the bank without this stage's earlier result, set from mainPoint in
	 * showTotalPoints, and the total count-up runs from it to totalEndVal.
	 */
	int totalBeginVal;
	int totalPointDelta;
	int delta;
	int flawlessDelta;
	/**
	 * totalEndVal = totalBeginVal + timeBonus + stage points; both unlock checks compare it with
	 * their thresholds.
	 */
	int totalEndVal;
	String bonusTimeString, bonusFlawless;
	
	/**
	 * From the SoundStatus preferences, default true; every play helper checks it.
	 */
	boolean soundEnabled = false;
	/**
	 * Set to 2 right before it is tested in playWrongSound, so that method always plays
	 * wrongSoundB.
	 */
	int randomSound = 0;
	/**
	 * Bank total excluding this stage's previous result, as loadMainProgress computes it;
	 * accumulateStageResult adds the new stage points and saveMainPoints writes it back plus
	 * timeBonus.
	 */
	int mainPoint;
	/**
	 * Stage points passed along the result flow: loaded as the stage's old saved points, replaced
	 * by currentPoints on each correct answer, then counted up and added on the result screen.
	 */
	int pointCarrier;
	/**
	 * Starts as the stored bank total; on the result screen it becomes timeBonus plus
	 * pointCarrier, the amount the total count-up adds.
	 */
	int totalPoints;
	/**
	 * Time bonus this stage saved last time, subtracted from the bank in loadMainProgress.
	 */
	int storedTimeBonus;
	/**
	 * Set by onGameOver; the 1.4 s callback in scheduleAnswerReveal checks it so choices are not
	 * re-enabled after the stage has ended.
	 */
	boolean gameOver = false;
	/**
	 * Set when the results are saved, and onKeyDown also uses it as its first-press flag; once
	 * true, a back press exits at once.
	 */
	boolean resultScreen = false;
	
	// Cogs reward
	boolean cogsUnlocked1, cogsUnlocked2, cogsUnlocked3, cogsUnlocked4,
			cogsUnlocked5, cogsUnlocked6, cogsUnlocked7, cogsUnlocked8,
			cogsUnlocked9, cogsUnlocked10, cogsUnlocked11, cogsUnlocked12,
			cogsUnlocked13, cogsUnlocked14, cogsUnlocked15, cogsUnlocked16,
			cogsUnlocked17, cogsUnlocked18, cogsUnlocked19, cogsUnlocked20,
			cogsUnlocked21, cogsUnlocked22, cogsUnlocked23, cogsUnlocked24,
			cogsUnlocked25;
	/**
	 * Set by showCogUnlockAnim; routes the exit to the cogs screen instead of the operations
	 * screen and adds the 2.7 s wait before the operation check.
	 */
	boolean cogRewarded = false;
	/**
	 * Stored bank total before subtracting this stage, used by showUnlockBanner to choose the
	 * banner text.
	 */
	int initAmount;
	// Operation reward
	boolean subtractUnlocked, multiplyUnlocked, divideUnlocked, mix1Unlocked,
			mix2Unlocked, mix3Unlocked;
	
	/* For removing adslot */
	boolean purchased = false;
	/**
	 * Set by the ad listener when the interstitial has loaded; requestExit shows the ad only when
	 * it is true and otherwise navigates directly.
	 */
	boolean adLoaded = false;
	
	/**
	 * The one scene returned by c(); every sprite, text, touch area and repeating handler of the
	 * stage is added to it.
	 */
	e scene;
	
	private org.andengine.a.b.a_2 winSound;
	private org.andengine.a.b.a_2 failSound;
	private org.andengine.a.c.a_2 correctSound, wrongSoundA, wrongSoundB,
			finalCountShortSound, finalCountLongSound, gongSound;
	
	/* Interstitial Ads */
	private com.google.android.gms.ads.d interstitial;
	
	// ===========================================================
	// Methods
	// ===========================================================
	@Override
	public org.andengine.b.c.b a() {
		
		// Builds the engine options around a camera covering the full 720 by 1280 layout, locked
		// with PORTRAIT_FIXED.
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, cameraWidth, cameraHeight);
		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true,
				org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.b(), camera);
		engineOptions.d().b(true).a(true);
		return engineOptions;
	}
	
	/**
	 * Loads in a fixed order: the extras and preferences come first because loadFonts branches on
	 * difficulty and operation and loadStageProgress needs stageName as its file name; c() then
	 * relies on the fonts, regions, sounds and values prepared here.
	 */
	@Override
	protected void b() {
		org.andengine.opengl.c.a.a.b.a("gfx/");
		readIntentExtras();
		loadGraphics();
		loadFonts();
		loadSounds();
	}
	
	// ====================================================
	// Method for onLoadScene
	// ====================================================
	@Override
	protected e c() {
		this.dx.a(new org.andengine.c.h.c());
		// Builds the stage in dependency order: sprites, then texts that need the fonts, then
		// setupInitialState which writes to those texts, then the touch areas, and only then the
		// timers and preference reads.
		scene = new e();
		
		// Create sprites
		createSprites();
		
		// Create texts
		createTexts();
		
		// some initial state setup
		setupInitialState();
		
		// Creates initial touch areas
		createChoiceTouchAreas();
		
		// Schedules the first question 1 s later; that callback calls attachChoiceTouchAreas
		// itself.
		startRoundIntro();
		
		// Takes back the touch registration createChoiceTouchAreas just made, so no tap counts
		// before the first question exists; without it an early tap would be compared with
		// choicePosition 0 and count as wrong.
		detachChoiceTouchAreas();
		
		// Fixes totalBeginVal from mainPoint and attaches failText off screen; mainPoint was
		// loaded in b(), so this has to follow it.
		showTotalPoints();
		
		// The unlock flags are read once here and stay as read for the rest of the stage.
		loadCogsPrefs();
		loadOperationPrefs();
		// The banner text depends on initAmount from loadMainProgress.
		showUnlockBanner();
		
		// Implementing Admob ad
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ad setup is posted to the UI thread, as is showing the ad in requestExit.
				setupInterstitialAd();
			}
		});
		
		return scene;
	}
	
	/**
	 * Assumes the launching intent carries extras; getExtras() returns null when none were put,
	 * and the first getInt would then throw.
	 */
	private void readIntentExtras() {
		// Receiving intent
		difficulty = getIntent().getExtras().getInt("Diff");
		operation = getIntent().getExtras().getInt("Operation");
		stageName = getIntent().getExtras().getString("Stage");
		// Loading sound setting status
		readSoundSetting();
		// Needs stageName from above, since the stage's preference file is named after it.
		loadSavedProgress();
		// purchased has to be known before c(): configurePointsPerQuestion and the countdown
		// thresholds read it.
		loadPurchaseFlag();
	}
	
	/**
	 * Runs after createTexts because it writes to the texts created there; the colors built here
	 * are reused for the timer steps, grey wrong choices and brown reset text.
	 */
	private void setupInitialState() {
		colorGreen = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1f); // green
		colorLime = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1f);
		colorYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1f); // yellow
		colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1f); // orange
		colorRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1f); // red
		colorCream = new org.andengine.d.d.a(0.878f, 0.859f, 0.820f, 1f);
		colorBrown = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1f);
		colorGrey = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1f); // grey
		
		// Point weight, timer extensions and the purchased time bonus are fixed here, once per
		// stage.
		configurePointsPerQuestion();
		
		// initialize some texts
		answerText1.a("");
		answerText2.a("");
		answerText3.a("");
		answerText4.a("");
		pointsText.a("");
		roundText.a("");
		timerText.a("");
		questionText.a("");
		
		// unlockedText is colored here but only attached on the result screen.
		unlockedText.a(colorOrange);
		
		// hide the stars until the first round starts
		starSprite1.a(false);
		starSprite2.a(false);
		starSprite3.a(false);
		
		timerText.a(colorGreen);
		questionText.a(colorCream);
		
		roundText.a(colorCream);
		// The three count-up updaters are created once and registered again for each count-up, so
		// their fields are reset by the animate methods rather than here.
		createTotalUpdater();
		createTimeUpdater();
		createFlawlessUpdater();
	}
	
	/**
	 * Called once from the intro callback: the bounce paths are built from the stars' positions at
	 * this moment, and the stored modifiers are later passed to each star's b() before it drops or
	 * falls.
	 */
	private void resetRoundUi() {
		// show the stars and let them wobble
		starSprite1.a(true);
		starSprite2.a(true);
		starSprite3.a(true);
		applyBounceA(starSprite1);
		applyBounceB(starSprite2);
		applyBounceC(starSprite3);
		// Round text
		roundText.a("1/10");
		
	}
	
	// ================================================
	// Loading Graphics
	// ================================================
	private void loadGraphics() {
		// Background
		backgroundTexture = new org.andengine.opengl.c.a.a.a_2(m(), cameraWidth, cameraHeight,
				org.andengine.opengl.c.f.b);
		// Each image gets its own texture sized to the picture noted above it, with the region cut
		// at 0,0; the choice boards are 360 by 320 because they are built from cameraWidth / 2 and
		// cameraHeight / 4.
		backgroundRegion = org.andengine.opengl.c.a.a.b.a(backgroundTexture, this,
				"back.png", 0, 0);
		backgroundTexture.f();
		
		// Question board
		// 720 x 640
		questionBoardTexture = new org.andengine.opengl.c.a.a.a_2(m(), cameraWidth, 640,
				org.andengine.opengl.c.f.b);
		questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardTexture, this,
				"questionboard.png", 0, 0);
		questionBoardTexture.f();
		
		// Choice left
		// 360 x 320
		choiceBoardLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(),
				cameraWidth / 2, cameraHeight / 4, org.andengine.opengl.c.f.b);
		choiceBoardLeftRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardLeftTexture,
				this, "choiceboardLeft.png", 0, 0);
		choiceBoardLeftTexture.f();
		
		// Choice left grey
		// 360 x 320
		choiceBoardLeftGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(),
				cameraWidth / 2, cameraHeight / 4, org.andengine.opengl.c.f.b);
		choiceBoardLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardLeftGreyTexture,
				this, "choiceboardLeftGrey.png", 0, 0);
		choiceBoardLeftGreyTexture.f();
		
		// Choice right
		// 360 x 320
		choiceBoardRightTexture = new org.andengine.opengl.c.a.a.a_2(m(),
				cameraWidth / 2, cameraHeight / 4, org.andengine.opengl.c.f.b);
		choiceBoardRightRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardRightTexture,
				this, "choiceboardRight.png", 0, 0);
		choiceBoardRightTexture.f();
		
		// Choice right grey
		// 360 x 320
		choiceBoardRightGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(),
				cameraWidth / 2, cameraHeight / 4, org.andengine.opengl.c.f.b);
		choiceBoardRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardRightGreyTexture,
				this, "choiceboardRightGrey.png", 0, 0);
		choiceBoardRightGreyTexture.f();
		
		// Choice left bottom
		// 360 x 320
		choiceBoardLeftSmallTexture = new org.andengine.opengl.c.a.a.a_2(m(),
				cameraWidth / 2, cameraHeight / 4, org.andengine.opengl.c.f.b);
		// The bottom-row boards load the same choiceboardLeft.png and choiceboardRight.png as the
		// top row, each into a texture of its own.
		choiceBoardLeftSmallRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardLeftSmallTexture,
				this, "choiceboardLeft.png", 0, 0);
		choiceBoardLeftSmallTexture.f();
		
		// Choice left grey bottom
		// 360 x 320
		choiceBoardLeftGreySmallTexture = new org.andengine.opengl.c.a.a.a_2(m(),
				cameraWidth / 2, cameraHeight / 4, org.andengine.opengl.c.f.b);
		choiceBoardLeftGreySmallRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardLeftGreySmallTexture,
				this, "choiceboardLeftGrey.png", 0, 0);
		choiceBoardLeftGreySmallTexture.f();
		
		// Choice right bottom
		// 360 x 320
		choiceBoardRightSmallTexture = new org.andengine.opengl.c.a.a.a_2(m(),
				cameraWidth / 2, cameraHeight / 4, org.andengine.opengl.c.f.b);
		choiceBoardRightSmallRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardRightSmallTexture,
				this, "choiceboardRight.png", 0, 0);
		choiceBoardRightSmallTexture.f();
		
		// Choice right grey bottom
		// 360 x 320
		choiceBoardRightGreySmallTexture = new org.andengine.opengl.c.a.a.a_2(m(),
				cameraWidth / 2, cameraHeight / 4, org.andengine.opengl.c.f.b);
		choiceBoardRightGreySmallRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardRightGreySmallTexture,
				this, "choiceboardRightGrey.png", 0, 0);
		choiceBoardRightGreySmallTexture.f();
		
		// Chalk star
		// 90 x 90
		chalkStarTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 90,
				90, org.andengine.opengl.c.f.b);
		chalkStarRegion1 = org.andengine.opengl.c.a.a.b.a(chalkStarTexture1, this,
				"chalkstar.png", 0, 0);
		chalkStarTexture1.f();
		
		// Chalk star
		// 90 x 90
		chalkStarTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 90,
				90, org.andengine.opengl.c.f.b);
		chalkStarRegion2 = org.andengine.opengl.c.a.a.b.a(chalkStarTexture2, this,
				"chalkstar.png", 0, 0);
		chalkStarTexture2.f();
		
		// Chalk star
		// 90 x 90
		chalkStarTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 90,
				90, org.andengine.opengl.c.f.b);
		chalkStarRegion3 = org.andengine.opengl.c.a.a.b.a(chalkStarTexture3, this,
				"chalkstar.png", 0, 0);
		chalkStarTexture3.f();
		
		// Cog
		cogTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347,
				org.andengine.opengl.c.f.b);
		cogRegion = org.andengine.opengl.c.a.a.b.a(cogTexture, this, "newcog.png",
				0, 0);
		cogTexture.f();
		
		// Notify
		notifyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347,
				org.andengine.opengl.c.f.b);
		notifyRegion = org.andengine.opengl.c.a.a.b.a(notifyTexture, this, "notify.png",
				0, 0);
		notifyTexture.f();
		
		// Exclamation mark
		// 36 x 36
		exclamationTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36,
				36, org.andengine.opengl.c.f.b);
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationTexture, this,
				"exclamation.png", 0, 0);
		exclamationTexture.f();
		
		// Plus mark
		// 36 x 36
		plusTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36,
				org.andengine.opengl.c.f.b);
		plusRegion = org.andengine.opengl.c.a.a.b.a(plusTexture, this, "plus.png",
				0, 0);
		plusTexture.f();
	}
	
	// ================================
	// Create sprites
	// ================================
	private void createSprites() {
		
		// Background
		backgroundSprite = new org.andengine.c.f.a_2(0, 0, backgroundRegion, l());
		// Each normal board and its grey copy share one position; the highlight methods and
		// resetChoiceColors swap which of the pair is switched on with a(true) and a(false).
		scene.b((org.andengine.c.b_2) backgroundSprite);
		// Question board
		questionBoardSprite = new org.andengine.c.f.a_2(0, 0,
				questionBoardRegion, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);
		
		// Choice left
		choiceLeftSprite = new org.andengine.c.f.a_2(0, 640,
				choiceBoardLeftRegion, l());
		scene.b((org.andengine.c.b_2) choiceLeftSprite);
		// Grey choice left
		choiceLeftGreySprite = new org.andengine.c.f.a_2(0, 640,
				choiceBoardLeftGreyRegion, l());
		// The grey copy starts with a(false), the same state resetChoiceColors restores.
		scene.b((org.andengine.c.b_2) choiceLeftGreySprite);
		choiceLeftGreySprite.a(false);
		// Choice right
		choiceRightSprite = new org.andengine.c.f.a_2(360, 640,
				choiceBoardRightRegion, l());
		scene.b((org.andengine.c.b_2) choiceRightSprite);
		// Grey choice right
		choiceRightGreySprite = new org.andengine.c.f.a_2(360, 640,
				choiceBoardRightGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceRightGreySprite);
		choiceRightGreySprite.a(false);
		
		choiceLeftLowSprite = new org.andengine.c.f.a_2(0, 960,
				choiceBoardLeftSmallRegion, l());
		scene.b((org.andengine.c.b_2) choiceLeftLowSprite);
		
		// Grey
		choiceLeftLowGreySprite = new org.andengine.c.f.a_2(0, 960,
				choiceBoardLeftGreySmallRegion, l());
		scene.b((org.andengine.c.b_2) choiceLeftLowGreySprite);
		choiceLeftLowGreySprite.a(false);
		
		choiceRightLowSprite = new org.andengine.c.f.a_2(360, 960,
				choiceBoardRightSmallRegion, l());
		scene.b((org.andengine.c.b_2) choiceRightLowSprite);
		
		choiceRightLowGreySprite = new org.andengine.c.f.a_2(360, 960,
				choiceBoardRightGreySmallRegion, l());
		scene.b((org.andengine.c.b_2) choiceRightLowGreySprite);
		choiceRightLowGreySprite.a(false);
		
		// Chalk star sprite 1
		starSprite1 = new org.andengine.c.f.a_2(40, 50, chalkStarRegion1, l());
		// Stars sit 85 pixels apart at y 50; applyBounce uses these positions as the start and end
		// of each wobble path.
		scene.b((org.andengine.c.b_2) starSprite1);
		// Sprite 2
		starSprite2 = new org.andengine.c.f.a_2(125, 50, chalkStarRegion2, l());
		scene.b((org.andengine.c.b_2) starSprite2);
		// Sprite 3
		starSprite3 = new org.andengine.c.f.a_2(210, 50, chalkStarRegion3, l());
		scene.b((org.andengine.c.b_2) starSprite3);
		
		// Cog and notify sprites are attached on the result screen
		cogSprite = new org.andengine.c.f.a_2(20, -500, cogRegion, l());
		
		// cogSprite and notifySprite start at y -500, the start value of the slides in
		// showCogUnlockAnim and showOperationUnlockAnim, and are attached only by
		// showResultScreen.
		notifySprite = new org.andengine.c.f.a_2(20, -500, notifyRegion, l());
		
		// Overlay rectangle covering the screen
		overlaySprite = new org.andengine.c.c.a_2(0, 0, cameraWidth,
				cameraHeight, l());
		// Colored black with 0.7 passed to f here; the intro callback later passes 0 to the same
		// call.
		overlaySprite.a(0f, 0f, 0f);
		overlaySprite.f(0.7f);
		
		// Skip rectangle
		skipRectangle = new org.andengine.c.c.a_2(0, 0, cameraWidth,
				cameraHeight, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 arg0,
					float arg1, float arg2) {
				// Once the full-screen rectangle is a touch area, any touch here leaves the stage.
				// That happens on the result screen after the unlock checks, or 1 s into game over.
				// Only case 0 exits, and every event returns true.
				switch (arg0.e()) {
				case 0:
					requestExit();
					break;
				default:
					break;
				}
				return true;
			}
		};
		
		// skipRectangle starts with f(0f) and gets its fade on the result or game-over screen; its
		// handler only runs once enableSkipTouch or scheduleExit registers it as a touch area.
		skipRectangle.a(0f, 0f, 0f);
		skipRectangle.f(0f);
		
		// Panel rectangles
		// Top
		panelSprite1 = new org.andengine.c.c.a_2(25, 100, 670, 350,
				l());
		// The three panels are created at y 100, 1500 and 1900, the start values of their slides
		// in animateStageResults, slideTimeBonus and slideFlawlessBonus.
		panelSprite1.a(0f, 0f, 0f);
		panelSprite1.f(0f);
		// Middle
		panelSprite2 = new org.andengine.c.c.a_2(25, 1500, 670,
				350, l());
		panelSprite2.a(0f, 0f, 0f);
		panelSprite2.f(0f);
		// Bottom
		panelSprite3 = new org.andengine.c.c.a_2(25, 1900, 670,
				350, l());
		panelSprite3.a(0f, 0f, 0f);
		panelSprite3.f(0f);
	}
	
	// ================================================
	// Loading Texts and timer
	// ================================================
	// Add the texts and also assign their position
	private void createTexts() {
		// && binds tighter than ||, so this reads difficulty == 0 || (difficulty == 1 && operation
		// == 3): difficulty 0 takes this branch for every operation, and the later difficulty 0 or
		// 1 test is reached only by difficulty 1 with another operation.
		if (difficulty == 0 || difficulty == 1 && operation == 3) {
			questionText1 = new b_2(360, 190, mainOperationFont,
					"4 x 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionText1;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (difficulty == 2 && operation == 3) {
			questionText2 = new b_2(360, 230, fontLarge1,
					"11 x 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
					l());
			questionText = questionText2;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (difficulty == 3 && operation == 3) {
			questionText3 = new b_2(360, 260, fontLarge2,
					"33 x 97 x 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
					l());
			questionText = questionText3;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (difficulty == 4 && operation == 3) {
			questionText4 = new b_2(360, 270, fontLarge3,
					"99 x 37 x 23 x 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
					l());
			questionText = questionText4;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (difficulty == 0 || difficulty == 1) {
			// Reached only by difficulty 1 with an operation other than 3; same font and position
			// as the first branch, differing only in the placeholder.
			questionText1 = new b_2(360, 190, mainOperationFont,
					"4 + 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionText1;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (difficulty == 2) {
			questionText2 = new b_2(360, 230, fontLarge1,
					"11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
					l());
			questionText = questionText2;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (difficulty == 3) {
			questionText3 = new b_2(360, 260, fontLarge2,
					"33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
					l());
			questionText = questionText3;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (difficulty == 4) {
			questionText4 = new b_2(360, 270, fontLarge3,
					"99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
					l());
			questionText = questionText4;
			scene.b((org.andengine.c.b_2) questionText);
		}
		
		if (operation == 3) {
			// Operation 3 places the answers 15 pixels lower with 90-point fonts from loadFonts;
			// the other layouts use 120-point fonts, except operation 2 at difficulty 4, which
			// shifts the texts 35 pixels right and 25 down with 90-point fonts.
			answerText1 = new b_2(90, 720 + 15, answerFontA, "9239",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText1);
			
			answerText2 = new b_2(400, 720 + 15, answerFontB,
					"9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText2);
			
			answerText3 = new b_2(90, 1040 + 15, answerFontC,
					" 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText3);
			
			answerText4 = new b_2(400, 1040 + 15, answerFontD,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText4);
		} else if (operation == 2 && difficulty == 4) {
			answerText1 = new b_2(90 + 35, 720 + 25, answerFontA,
					"9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText1);
			
			answerText2 = new b_2(400 + 35, 720 + 25, answerFontB,
					"9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText2);
			
			answerText3 = new b_2(90 + 35, 1040 + 25, answerFontC,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText3);
			
			answerText4 = new b_2(400 + 35, 1040 + 25, answerFontD,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText4);
		} else {
			answerText1 = new b_2(90, 720, answerFontA, "999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText1);
			
			answerText2 = new b_2(400, 720, answerFontB, "999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText2);
			
			answerText3 = new b_2(90, 1040, answerFontC, "999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText3);
			
			answerText4 = new b_2(400, 1040, answerFontD, "999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText4);
		}
		
		// Timer text
		timerText = new b_2(680, 520, timerFont, "9999.0",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		// The texts created from failText onward are not attached here: showTotalPoints attaches
		// failText and showResultScreen attaches the result texts.
		scene.b((org.andengine.c.b_2) timerText);
		// Score text
		pointsText = new b_2(680, 70, pointsFont, "999999", new org.andengine.c.g.c(
				org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) pointsText);
		// Text for number of round
		roundText = new b_2(170, 530, roundFont, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),
				l());
		scene.b((org.andengine.c.b_2) roundText);
		
		// Starts at y -400, the start value of its slide in scheduleExit.
		failText = new b_2(120, -400, failFont, "FAIL", new org.andengine.c.g.c(
				org.andengine.d.b_2.LEFT), l());
		
		unlockedText = new b_2(75, -375, unlockedFont,
				"unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
				l());
		
		// The result labels start at -680, 1780 and 2180, the values their slides begin from; the
		// number texts get new start positions in showResultScreen and animateStageResults.
		totalPointText = new b_2(680, -680, labelFont,
				"Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		totalText = new b_2(360, 200, bigNumberFont, "1.000.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		timePointText = new b_2(680, 1780, labelFont, "Time point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		timeBonusText = new b_2(360, 600, bigNumberFont, "10.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		flawlessLabelText = new b_2(680, 1780, labelFont, "Flawless",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointText = new b_2(680, 2180, labelFont,
				"Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		flawlessValueText = new b_2(360, 1000, bigNumberFont, "10.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	}
	
	/**
	 * Creates only the question font the current difficulty and operation need, plus the answer
	 * fonts and the fixed fonts; the conditions mirror createTexts, so a layout change there needs
	 * the matching font here.
	 */
	private void loadFonts() {
		org.andengine.opengl.a.b.a("gfx/");
		// Same precedence as in createTexts: difficulty 0 lands here for any operation.
		if (difficulty == 0 || difficulty == 1 && operation == 3) {
			fontTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			
			// Font adapter
			mainOperationFont = org.andengine.opengl.a.b.a(n(), fontTexture1,
					getAssets(), "chalk.ttf", 170, true, -1);
			mainOperationFont.d();
		} else if (difficulty == 2 && operation == 3) {
			fontTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			
			// Font adapter
			fontLarge1 = org.andengine.opengl.a.b.a(n(), fontTexture2,
					getAssets(), "chalk.ttf", 140, true, -1);
			fontLarge1.d();
		} else if (difficulty == 3 && operation == 3) {
			fontTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			
			// Font adapter
			fontLarge2 = org.andengine.opengl.a.b.a(n(), fontTexture3,
					getAssets(), "chalk.ttf", 125, true, -1);
			fontLarge2.d();
		} else if (difficulty == 4 && operation == 2) {
			// Difficulty 4 gets fontLarge3 at 110 points with operation 3 and 60 otherwise;
			// difficulty 3 gets fontLarge2 at 125 with operation 3 and 105 otherwise.
			fontTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			
			// Font adapter
			fontLarge3 = org.andengine.opengl.a.b.a(n(), fontTexture4,
					getAssets(), "chalk.ttf", 60, true, -1);
			fontLarge3.d();
		} else if (difficulty == 4 && operation == 3) {
			fontTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			
			// Font adapter
			fontLarge3 = org.andengine.opengl.a.b.a(n(), fontTexture4,
					getAssets(), "chalk.ttf", 110, true, -1);
			fontLarge3.d();
		} else if (difficulty == 0 || difficulty == 1) {
			fontTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			
			// Font adapter
			mainOperationFont = org.andengine.opengl.a.b.a(n(), fontTexture1,
					getAssets(), "chalk.ttf", 170, true, -1);
			mainOperationFont.d();
		} else if (difficulty == 2) {
			fontTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			
			// Font adapter
			
			fontLarge1 = org.andengine.opengl.a.b.a(n(), fontTexture2,
					getAssets(), "chalk.ttf", 140, true, -1);
			fontLarge1.d();
			
		} else if (difficulty == 3) {
			fontTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			// Font adapter
			fontLarge2 = org.andengine.opengl.a.b.a(n(), fontTexture3,
					getAssets(), "chalk.ttf", 105, true, -1);
			fontLarge2.d();
		} else if (difficulty == 4 && operation == 2) {
			fontTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			// Font adapter
			fontLarge3 = org.andengine.opengl.a.b.a(n(), fontTexture4,
					getAssets(), "chalk.ttf", 60, true, -1);
			fontLarge3.d();
		} else if (difficulty == 4) {
			fontTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			// Font adapter
			fontLarge3 = org.andengine.opengl.a.b.a(n(), fontTexture4,
					getAssets(), "chalk.ttf", 60, true, -1);
			fontLarge3.d();
		}
		
		// Answer fonts
		if (operation == 2 && difficulty == 4) {
			// Answer fonts are 90 points for operation 3 and for operation 2 at difficulty 4, 120
			// otherwise, matching the text layouts in createTexts.
			fontTexture12 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontA = org.andengine.opengl.a.b.a(n(), fontTexture12,
					getAssets(), "chalk.ttf", 90, true, -1);
			answerFontA.d();
			
			fontTexture13 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontB = org.andengine.opengl.a.b.a(n(), fontTexture13,
					getAssets(), "chalk.ttf", 90, true, -1);
			answerFontB.d();
			
			fontTexture14 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontC = org.andengine.opengl.a.b.a(n(), fontTexture14,
					getAssets(), "chalk.ttf", 90, true, -1);
			answerFontC.d();
			
			fontTexture15 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontD = org.andengine.opengl.a.b.a(n(), fontTexture15,
					getAssets(), "chalk.ttf", 90, true, -1);
			answerFontD.d();
		} else if (operation == 3) {// Font adapter
			fontTexture12 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontA = org.andengine.opengl.a.b.a(n(), fontTexture12,
					getAssets(), "chalk.ttf", 90, true, -1);
			answerFontA.d();
			fontTexture13 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontB = org.andengine.opengl.a.b.a(n(), fontTexture13,
					getAssets(), "chalk.ttf", 90, true, -1);
			answerFontB.d();
			
			fontTexture14 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontC = org.andengine.opengl.a.b.a(n(), fontTexture14,
					getAssets(), "chalk.ttf", 90, true, -1);
			answerFontC.d();
			
			fontTexture15 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontD = org.andengine.opengl.a.b.a(n(), fontTexture15,
					getAssets(), "chalk.ttf", 90, true, -1);
			answerFontD.d();
		} else {
			fontTexture12 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontA = org.andengine.opengl.a.b.a(n(), fontTexture12,
					getAssets(), "chalk.ttf", 120, true, -1);
			answerFontA.d();
			
			fontTexture13 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontB = org.andengine.opengl.a.b.a(n(), fontTexture13,
					getAssets(), "chalk.ttf", 120, true, -1);
			answerFontB.d();
			
			fontTexture14 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontC = org.andengine.opengl.a.b.a(n(), fontTexture14,
					getAssets(), "chalk.ttf", 120, true, -1);
			answerFontC.d();
			
			fontTexture15 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontD = org.andengine.opengl.a.b.a(n(), fontTexture15,
					getAssets(), "chalk.ttf", 120, true, -1);
			answerFontD.d();
		}
		
		// Font for timerText
		fontTexture5 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512,
				org.andengine.opengl.c.f.b);
		// The remaining fonts do not depend on the stage; the result-screen numbers use 102 points
		// and the FAIL text 200.
		timerFont = org.andengine.opengl.a.b.a(n(), fontTexture5, getAssets(),
				"chalk.ttf", 55, true, -1);
		timerFont.d();
		
		// Font for roundText
		fontTexture6 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512,
				org.andengine.opengl.c.f.b);
		roundFont = org.andengine.opengl.a.b.a(n(), fontTexture6, getAssets(),
				"chalk.ttf", 45, true, -1);
		roundFont.d();
		
		// Font for pointsText
		fontTexture7 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512,
				org.andengine.opengl.c.f.b);
		pointsFont = org.andengine.opengl.a.b.a(n(), fontTexture7, getAssets(),
				"chalk.ttf", 49, true, -1);
		pointsFont.d();
		
		// Label fonts for total point, point time and stage point
		fontTexture8 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512,
				org.andengine.opengl.c.f.b);
		labelFont = org.andengine.opengl.a.b.a(n(), fontTexture8, getAssets(),
				"chalk.ttf", 49, true, -1);
		labelFont.d();
		
		// Large number fonts for total point, point time and stage point
		fontTexture9 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
				org.andengine.opengl.c.f.b);
		bigNumberFont = org.andengine.opengl.a.b.a(n(), fontTexture9,
				getAssets(), "chalk.ttf", 102, true, -1);
		bigNumberFont.d();
		
		fontTexture10 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
				org.andengine.opengl.c.f.b);
		unlockedFont = org.andengine.opengl.a.b.a(n(), fontTexture10,
				getAssets(), "chalk.ttf", 60, true, -1);
		unlockedFont.d();
		
		fontTexture11 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
				org.andengine.opengl.c.f.b);
		failFont = org.andengine.opengl.a.b.a(n(), fontTexture11,
				getAssets(), "chalk.ttf", 200, true, -1);
		failFont.d();
	}
	
	/**
	 * Each quadrant gets a rectangle over it with its own handler; the four handlers differ only
	 * in the selectedChoice value 1 to 4, so a change to one must be repeated in all four.
	 */
	private void createChoiceTouchAreas() {
		// touch area A
		choiceTouchRectA = new org.andengine.c.c.a_2(0, 640, cameraWidth / 2,
				cameraHeight / 4, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 arg0,
					float arg1, float arg2) {
				
				// Only action code 0 is handled; other codes fall through, and every event still
				// returns true.
				switch (arg0.e()) {
				case 0: {
					// Define selectedChoice for use when answer reveal sounds played
					selectedChoice = 1;
					
					// selectedChoice has to be set first: updateSelectedChoice compares it with
					// choicePosition and everything below reads correctChoice.
					updateSelectedChoice();
					
					// feedback mark at the touch position
					float eventX = arg0.b();
					float eventY = arg0.c();
					// The plus or exclamation mark spawns before the branch, so it also appears on
					// the tap that ends the game.
					handleTapAt(eventX, eventY);
					
					// bad and good reaction
					if (correctChoice) {
						// Round 10 skips startNextRound and goes to the result screen; otherwise
						// touch is detached before the animations so another tap cannot score the
						// same question again while it moves out.
						if (round == 10) {
							finishLastRound();
						} else {
							detachChoiceTouchAreas();
							startNextRound();
						}
					} else {
						handleWrongAnswer();
					}
					
					// Scoring runs after the branch but still well before the result screen reads
					// pointCarrier at 2.2 s, so the tenth answer counts; after a fourth wrong tap
					// it only resets the streak.
					processAnswer();
					break;
				}
				default:
					break;
				}
				return true;
			}
		};
		// Added to the scene with b and registered with a, as attachChoiceTouchAreas does; c()
		// takes the touch part back right after startRoundIntro.
		scene.b((org.andengine.c.b_2) choiceTouchRectA);
		scene.a((org.andengine.c.d.d) choiceTouchRectA);
		choiceTouchRectA.f(0.0f);
		
		// Choice touch area B-----------------------------------------------
		choiceTouchRectB = new org.andengine.c.c.a_2(360, 640, cameraWidth / 2,
				cameraHeight / 4, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 arg0,
					float arg1, float arg2) {
				
				switch (arg0.e()) {
				case 0: {
					// Define selectedChoice for use when answer reveal sounds played
					selectedChoice = 2;
					
					updateSelectedChoice();
					
					// feedback mark at the touch position
					float eventX = arg0.b();
					float eventY = arg0.c();
					handleTapAt(eventX, eventY);
					
					// bad and good reaction
					if (correctChoice) {
						if (round == 10) {
							finishLastRound();
						} else {
							detachChoiceTouchAreas();
							startNextRound();
						}
					} else {
						handleWrongAnswer();
					}
					processAnswer();
					break;
				}
				default:
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) choiceTouchRectB);
		scene.a((org.andengine.c.d.d) choiceTouchRectB);
		
		choiceTouchRectB.f(0.0f);
		
		// Choice touch area C-----------------------------------------------
		choiceTouchRectC = new org.andengine.c.c.a_2(0, 960, cameraWidth / 2,
				cameraHeight / 4, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 arg0,
					float arg1, float arg2) {
				
				switch (arg0.e()) {
				case 0: {
					// Define selectedChoice for use when answer reveal sounds played
					selectedChoice = 3;
					
					updateSelectedChoice();
					
					// feedback mark at the touch position
					float eventX = arg0.b();
					float eventY = arg0.c();
					handleTapAt(eventX, eventY);
					
					// bad and good reaction
					if (correctChoice) {
						if (round == 10) {
							finishLastRound();
						} else {
							detachChoiceTouchAreas();
							startNextRound();
						}
					} else {
						handleWrongAnswer();
					}
					processAnswer();
					break;
				}
				default:
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) choiceTouchRectC);
		scene.a((org.andengine.c.d.d) choiceTouchRectC);
		choiceTouchRectC.f(0.0f);
		
		// Touch area D-------------------------------------------------
		
		choiceTouchRectD = new org.andengine.c.c.a_2(360, 960, cameraWidth / 2,
				cameraHeight / 4, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 arg0,
					float arg1, float arg2) {
				
				switch (arg0.e()) {
				case 0: {
					// Define selectedChoice for use when answer reveal sounds played
					selectedChoice = 4;
					
					updateSelectedChoice();
					
					// feedback mark at the touch position
					float eventX = arg0.b();
					float eventY = arg0.c();
					handleTapAt(eventX, eventY);
					
					// bad and good reaction
					if (correctChoice) {
						if (round == 10) {
							finishLastRound();
						} else {
							detachChoiceTouchAreas();
							startNextRound();
						}
					} else {
						handleWrongAnswer();
					}
					
					processAnswer();
					break;
				}
				default:
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) choiceTouchRectD);
		scene.a((org.andengine.c.d.d) choiceTouchRectD);
		choiceTouchRectD.f(0.0f);
	}
	
	// =======================
	// Checks if a choice is correct
	private void updateSelectedChoice() {
		// Define correctness based on the selected choice and expected correct
		// choice
		if (selectedChoice == choicePosition) {
			correctChoice = true;
		} else {
			correctChoice = false;
		}
	}
	
	// Advance tap count and spawn feedback marks
	private void handleTapAt(float eventX, float eventY) {
		// Three consecutive wrong taps use separate spawn methods and fields, so one mark's stop
		// handler does not act on the next mark's particles.
		if (!correctChoice) {
			tapCount++;
			if (tapCount == 1) {
				// exclamation mark for a wrong answer
				spawnFeedbackMarkB(eventX, eventY, exclamationRegion);
			} else if (tapCount == 2) {
				spawnFeedbackMarkC(eventX, eventY, exclamationRegion);
			} else if (tapCount == 3) {
				// The third wrong mark resets the cycle, so the next wrong tap uses
				// spawnFeedbackMarkB again.
				tapCount = 0;
				spawnFeedbackMarkD(eventX, eventY, exclamationRegion);
			}
		} else {
			// plus mark for a correct answer
			spawnFeedbackMark(eventX, eventY, plusRegion);
		}
	}
	
	// =======================
	// Feedback particles at the touch position
	
	private void spawnFeedbackMark(float eventX, float eventY,
			org.andengine.opengl.c.c.c feedbackTex) {
		
		// Builds a 10 by 10 shape at spawnX, spawnY, moves it to the touch point and adds
		// particles from feedbackTex sized by spawnOffsetX, spawnOffsetY and spriteSize, with -200
		// to 200 on both axes and effectScaleSmall.
		trailShapeA = new org.andengine.c.b.a.c(spawnX, spawnY,
				10.0f, 10.0f);
		
		trailSpriteA = new org.andengine.c.b.c_2(trailShapeA,
				spawnOffsetX, spawnOffsetY, spriteSize, feedbackTex, l());
		trailShapeA.a(eventX, eventY);
		trailSpriteA.a(new org.andengine.c.b.b.e(-200.0f, 200.0f,
				-200.0f, 200.0f));
		// Only the correct-answer mark gets this extra initializer with 0 to 360; the three
		// wrong-answer variants lack it.
		trailSpriteA.a(new org.andengine.c.b.b.d(0.0f, 360f));
		trailSpriteA.a(new org.andengine.c.b.c.a(effectScaleSmall));
		
		scene.b(trailSpriteA);
		
		// Spawning stops after a certain time
		this.dx
				.a(feedbackHandler = new org.andengine.b.b.c.b(
						effectScaleSmall, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								// Runs 0.75 s later and reads the trailSpriteA field at that
								// moment, so a newer spawn into the same field would be the one
								// stopped.
								trailSpriteA.b(false);
							}
						}));
	}
	
	private void spawnFeedbackMarkB(float eventX, float eventY,
			org.andengine.opengl.c.c.c feedbackTex) {
		
		// Same as spawnFeedbackMark apart from its own fields and the missing 0 to 360
		// initializer; C and D follow the same pattern.
		trailShapeB = new org.andengine.c.b.a.c(spawnX, spawnY,
				10.0f, 10.0f);
		
		trailSpriteB = new org.andengine.c.b.c_2(trailShapeB,
				spawnOffsetX, spawnOffsetY, spriteSize, feedbackTex, l());
		trailShapeB.a(eventX, eventY);
		trailSpriteB.a(new org.andengine.c.b.b.e(-200.0f, 200.0f,
				-200.0f, 200.0f));
		trailSpriteB.a(new org.andengine.c.b.c.a(effectScaleSmall));
		
		scene.b(trailSpriteB);
		
		// Spawning stops after a certain time
		this.dx
				.a(feedbackHandler = new org.andengine.b.b.c.b(
						effectScaleSmall, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								trailSpriteB.b(false);
							}
						}));
	}
	
	private void spawnFeedbackMarkC(float eventX, float eventY,
			org.andengine.opengl.c.c.c feedbackTex) {
		
		trailShapeC = new org.andengine.c.b.a.c(spawnX, spawnY,
				10.0f, 10.0f);
		
		trailSpriteC = new org.andengine.c.b.c_2(trailShapeC,
				spawnOffsetX, spawnOffsetY, spriteSize, feedbackTex, l());
		trailShapeC.a(eventX, eventY);
		trailSpriteC.a(new org.andengine.c.b.b.e(-200.0f, 200.0f,
				-200.0f, 200.0f));
		trailSpriteC.a(new org.andengine.c.b.c.a(effectScaleSmall));
		
		scene.b(trailSpriteC);
		
		// Spawning stops after a certain time
		this.dx
				.a(feedbackHandler = new org.andengine.b.b.c.b(
						effectScaleSmall, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								trailSpriteC.b(false);
							}
						}));
	}
	
	private void spawnFeedbackMarkD(float eventX, float eventY,
			org.andengine.opengl.c.c.c feedbackTex) {
		
		trailShapeD = new org.andengine.c.b.a.c(spawnX, spawnY,
				10.0f, 10.0f);
		
		trailSpriteD = new org.andengine.c.b.c_2(trailShapeD,
				spawnOffsetX, spawnOffsetY, spriteSize, feedbackTex, l());
		trailShapeD.a(eventX, eventY);
		trailSpriteD.a(new org.andengine.c.b.b.e(-200.0f, 200.0f,
				-200.0f, 200.0f));
		trailSpriteD.a(new org.andengine.c.b.c.a(effectScaleSmall));
		
		scene.b(trailSpriteD);
		
		// Spawning stops after a certain time
		this.dx
				.a(feedbackHandler = new org.andengine.b.b.c.b(
						effectScaleSmall, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								trailSpriteD.b(false);
							}
						}));
	}
	
	// ===============================================
	// Methods for pathModifiers
	// ==============================================
	
	private void applyBounceA(final org.andengine.c.f.a_2 sprite) {
		
		// Reads the star's current position as integers; the path below starts and ends at that
		// point and changes only y, by at most 5 pixels.
		final int x1 = (int) sprite.g();
		final int y1 = (int) sprite.h();
		
		j.b shipPath = new j.b(
				6).a(x1, y1).a(x1, y1 - 5).a(x1, y1 + 4).a(x1, y1 - 3)
				.a(x1, y1 + 1).a(x1, y1);
		
		// The 7 s path is wrapped in f and kept in starBounceModifierA so dropStarOne and
		// restoreStarPositions can hand that same instance to the sprite's b call; the four
		// callbacks are empty.
		starBounceModifierA = new f(new j(
				7.0f, shipPath, new j.a() {
					@Override
					public void a(
							j pPathModifier,
							org.andengine.c.b_2 pEntity) {
					}
					
					@Override
					public void b(
							j pPathModifier,
							org.andengine.c.b_2 pEntity) {
					}
					
					@Override
					public void a(
							j pPathModifier,
							org.andengine.c.b_2 pEntity,
							int pWaypointIndex) {
					}
					
					@Override
					public void b(
							j pPathModifier,
							org.andengine.c.b_2 pEntity,
							int pWaypointIndex) {
					}
				}, org.andengine.d.h.a.f.a()));
		sprite.a(starBounceModifierA);
	}
	
	// Star 2
	private void applyBounceB(final org.andengine.c.f.a_2 sprite) {
		// Same as applyBounceA with an 11 s path of up to 4 pixels, so the three stars wobble out
		// of step.
		final int x1 = (int) sprite.g();
		final int y1 = (int) sprite.h();
		
		j.b shipPath = new j.b(
				6).a(x1, y1).a(x1, y1 + 3).a(x1, y1 - 4)
				.a(x1, y1 + 2).a(x1, y1 - 2).a(x1, y1);
		
		starBounceModifierB = new f(new j(
				11.0f, shipPath, new j.a() {
					@Override
					public void a(
							j pPathModifier,
							org.andengine.c.b_2 pEntity) {
					}
					
					@Override
					public void b(
							j pPathModifier,
							org.andengine.c.b_2 pEntity) {
					}
					
					@Override
					public void a(
							j pPathModifier,
							org.andengine.c.b_2 pEntity,
							int pWaypointIndex) {
					}
					
					@Override
					public void b(
							j pPathModifier,
							org.andengine.c.b_2 pEntity,
							int pWaypointIndex) {
					}
				}, org.andengine.d.h.a.f.a()));
		sprite.a(starBounceModifierB);
	}
	
	// Star 3
	private void applyBounceC(final org.andengine.c.f.a_2 sprite) {
		// A 9 s path with offsets up to 5 pixels; the periods of 7, 11 and 9 s keep the three
		// stars from moving together.
		final int x1 = (int) sprite.g();
		final int y1 = (int) sprite.h();
		
		j.b shipPath = new j.b(
				6).a(x1, y1).a(x1, y1 - 5).a(x1, y1 + 5).a(x1, y1 - 4)
				.a(x1, y1 + 3).a(x1, y1);
		
		starBounceModifierC = new f(new j(
				9.0f, shipPath, new j.a() {
					@Override
					public void a(
							j pPathModifier,
							org.andengine.c.b_2 pEntity) {
					}
					
					@Override
					public void b(
							j pPathModifier,
							org.andengine.c.b_2 pEntity) {
					}
					
					@Override
					public void a(
							j pPathModifier,
							org.andengine.c.b_2 pEntity,
							int pWaypointIndex) {
					}
					
					@Override
					public void b(
							j pPathModifier,
							org.andengine.c.b_2 pEntity,
							int pWaypointIndex) {
					}
				}, org.andengine.d.h.a.f.a()));
		sprite.a(starBounceModifierC);
	}
	
	private void applyDropDown(org.andengine.c.f.a_2 sprite) {
		// The drop ends at y 1480, below the 1280-pixel screen, and starts from the star's current
		// y so it begins wherever the wobble left it.
		sprite.a(new i(2.2f, (int) sprite.h(), 1480,
				org.andengine.d.h.a.d.a()));
	}
	
	// =====================
	// Dropping the stars
	// ====================
	private void dropStarOne() {
		// Relies on resetRoundUi having stored starBounceModifierA; the bounce goes to b before
		// the 2.2 s drop is added.
		starSprite1.b(starBounceModifierA);
		applyDropDown(starSprite1);
		
	}
	
	private void dropStarTwo() {
		starSprite2.b(starBounceModifierB);
		applyDropDown(starSprite2);
	}
	
	private void dropStarThree() {
		starSprite3.b(starBounceModifierC);
		applyDropDown(starSprite3);
		
	}
	
	// =====================
	// Hint method
	// ====================
	private void advanceHintStep() {
		// Stars fall right to left: step 1 drops star 3 and step 3 drops star 1; steps beyond 3
		// still raise hint but drop nothing.
		hint++;
		if (hint == 1) {
			dropStarThree();
		} else if (hint == 2) {
			dropStarTwo();
		} else if (hint == 3) {
			dropStarOne();
		}
	}
	
	// =====================
	// Moves the remaining stars off the screen
	// ====================
	private void restoreStarPositions() {
		
		// Choosing the stars that are still shown
		if (hint < 1) {
			// hint below 1 means all three stars are up; each branch moves only the stars not yet
			// dropped, and hint 3 or more moves none.
			starSprite1.b(starBounceModifierA);
			starSprite2.b(starBounceModifierB);
			starSprite3.b(starBounceModifierC);
			applyFall(starSprite1);
			applyFall(starSprite2);
			applyFall(starSprite3);
		} else if (hint == 1) {
			starSprite2.b(starBounceModifierB);
			starSprite1.b(starBounceModifierA);
			applyFall(starSprite2);
			applyFall(starSprite1);
		} else if (hint == 2) {
			starSprite1.b(starBounceModifierA);
			applyFall(starSprite1);
		}
	}
	
	// =====================
	// Method for applying fall
	// ====================
	private void applyFall(org.andengine.c.f.a_2 starName) {
		
		// Ends at y -980, above the screen, over 1.5 s from the star's current y.
		starName.a(new i(
				1.5f, (int) starName.h(), -980, org.andengine.d.h.a.d.a()));
		
	}
	
	// =====================
	// Scales the point text up then down
	// ====================
	private void pulsePointsText() {
		// Both shared modifiers go through c() before reuse because this runs on every scoring
		// answer; the down scale is added 0.41 s later, just after the 0.4 s up scale.
		scaleUpModifier.c();
		scaleDownModifier.c();
		pointsText.a(scaleUpModifier);
		
		this.dx.a(delayHandler = new org.andengine.b.b.c.b(
				0.41f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b arg0) {
						pointsText.a(scaleDownModifier);
					}
				}));
	}
	
	// =======================
	// Moving animations of the choices
	// ======================
	
	// move the choice & answers left top
	private void exitLeftTopChoices() {
		// Exits take the left boards from x 0 to -600 and their text from 90 to -510 over 0.7 s;
		// the right-hand versions go 360 to 960 and 400 to 1000.
		float exitTime = 0.7f;
		choiceLeftSprite.a(new h(exitTime, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(exitTime, 0, -600, org.andengine.d.h.a.b.a()));
		answerText1.a(new h(exitTime, 90, -510, org.andengine.d.h.a.b.a()));
	}
	
	private void settleLeftTopChoices() {
		// Same targets as the exit in 0.2 s; the show methods start it 0.5 s after the other three
		// began their 0.7 s exit, so all four arrive together at 0.7 s.
		float exitTime = 0.2f;
		choiceLeftSprite.a(new h(exitTime, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(exitTime, 0, -600, org.andengine.d.h.a.b.a()));
		answerText1.a(new h(exitTime, 90, -510, org.andengine.d.h.a.b.a()));
	}
	
	// move the choice & answers left bottom
	private void exitLeftBottomChoices() {
		float exitTime = 0.7f;
		choiceLeftLowSprite.a(new h(exitTime, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftLowGreySprite.a(new h(exitTime, 0, -600, org.andengine.d.h.a.b.a()));
		answerText3.a(new h(exitTime, 90, -510, org.andengine.d.h.a.b.a()));
	}
	
	private void settleLeftBottomChoices() {
		float exitTime = 0.2f;
		choiceLeftLowSprite.a(new h(exitTime, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftLowGreySprite.a(new h(exitTime, 0, -600, org.andengine.d.h.a.b.a()));
		answerText3.a(new h(exitTime, 90, -510, org.andengine.d.h.a.b.a()));
	}
	
	// move the choice & answers right top
	private void exitRightTopChoices() {
		float exitTime = 0.7f;
		choiceRightSprite.a(new h(exitTime, 360, 960, org.andengine.d.h.a.b
				.a()));
		choiceRightGreySprite.a(new h(exitTime, 360, 960, org.andengine.d.h.a.b
				.a()));
		answerText2.a(new h(exitTime, 400, 1000, org.andengine.d.h.a.b
				.a()));
	}
	
	private void settleRightTopChoices() {
		float exitTime = 0.2f;
		choiceRightSprite.a(new h(exitTime, 360, 960, org.andengine.d.h.a.b
				.a()));
		choiceRightGreySprite.a(new h(exitTime, 360, 960, org.andengine.d.h.a.b
				.a()));
		answerText2.a(new h(exitTime, 400, 1000, org.andengine.d.h.a.b
				.a()));
	}
	
	// move the choice & answers right bottom
	private void exitRightBottomChoices() {
		float exitTime = 0.7f;
		choiceRightLowSprite.a(new h(exitTime, 360, 960, org.andengine.d.h.a.b
				.a()));
		choiceRightLowGreySprite.a(new h(exitTime, 360, 960, org.andengine.d.h.a.b
				.a()));
		answerText4.a(new h(exitTime, 400, 1000, org.andengine.d.h.a.b
				.a()));
	}
	
	private void settleRightBottomChoices() {
		float exitTime = 0.2f;
		choiceRightLowSprite.a(new h(exitTime, 360, 960, org.andengine.d.h.a.b
				.a()));
		choiceRightLowGreySprite.a(new h(exitTime, 360, 960, org.andengine.d.h.a.b
				.a()));
		answerText4.a(new h(exitTime, 400, 1000, org.andengine.d.h.a.b
				.a()));
	}
	
	// ========================
	// For entering animation
	// =======================
	private void enterLeftTopChoices() {
		// Enter slides reverse the exits; they always put the texts back at x 90 and 400, whatever
		// offset createTexts first gave them.
		float enterTime = 0.7f;
		choiceLeftSprite.a(new h(enterTime, -600, 0, org.andengine.d.h.a.b
				.a()));
		choiceLeftGreySprite.a(new h(enterTime, -600, 0, org.andengine.d.h.a.b
				.a()));
		answerText1.a(new h(enterTime, -510, 90, org.andengine.d.h.a.b
				.a()));
	}
	
	// Enter left bottom
	private void enterLeftBottomChoices() {
		float enterTime = 0.7f;
		choiceLeftLowSprite.a(new h(enterTime, -600, 0, org.andengine.d.h.a.b
				.a()));
		choiceLeftLowGreySprite.a(new h(enterTime, -600, 0, org.andengine.d.h.a.b
				.a()));
		answerText3.a(new h(enterTime, -510, 90, org.andengine.d.h.a.b
				.a()));
	}
	
	// Enter right top
	private void enterRightTopChoices() {
		float enterTime = 0.7f;
		choiceRightSprite.a(new h(enterTime, 960, 360, org.andengine.d.h.a.b
				.a()));
		choiceRightGreySprite.a(new h(enterTime, 960, 360, org.andengine.d.h.a.b
				.a()));
		answerText2.a(new h(enterTime, 1000, 400, org.andengine.d.h.a.b
				.a()));
	}
	
	// Enter right bottom
	private void enterRightBottomChoices() {
		float enterTime = 0.7f;
		choiceRightLowSprite.a(new h(enterTime, 960, 360, org.andengine.d.h.a.b
				.a()));
		choiceRightLowGreySprite.a(new h(enterTime, 960, 360, org.andengine.d.h.a.b
				.a()));
		answerText4.a(new h(enterTime, 1000, 400, org.andengine.d.h.a.b
				.a()));
	}
	
	// Brings in the next question, or finishes the stage after the last one
	private void scheduleAnswerReveal() {
		// After a correct answer: at 0.5 s the next question is generated and the round counter
		// advances while boards are still leaving, at 0.8 s all four quadrants slide back in, and
		// at 1.4 s touch returns unless the game has ended.
		if (!lastQuestion) {
			// generate new question
			this.dx
					.a(delayHandler = new org.andengine.b.b.c.b(
							0.5f, false,
							new org.andengine.b.b.c.a() {
								@Override
								public void a(
										org.andengine.b.b.c.b arg0) {
									generateQuestion();
									advanceRoundCounter();
								}
							}));
			// Creates animations of the choices
			this.dx
					.a(delayHandler = new org.andengine.b.b.c.b(
							0.8f, false,
							new org.andengine.b.b.c.a() {
								@Override
								public void a(
										org.andengine.b.b.c.b arg0) {
									enterLeftTopChoices();
									enterRightTopChoices();
									enterLeftBottomChoices();
									enterRightBottomChoices();
								}
							}));
			// ======================
			this.dx
					.a(delayHandler = new org.andengine.b.b.c.b(
							1.4f, false,
							new org.andengine.b.b.c.a() {
								@Override
								public void a(
										org.andengine.b.b.c.b arg0) {
									// A game over, such as the timer running out, can happen
									// between scheduling and 1.4 s, and then touch must stay off.
									if (!gameOver) {
										attachChoiceTouchAreas();
									}
								}
							}));
		} else {
			// Reached only when lastQuestion is set; finishes the stage the same way a correct
			// tenth answer does.
			finishLastRound();
		}
	}
	
	// ==================================================
	// Correct answer animations
	// =================================================
	// correct answer on the left top
	private void showRoundOne() {
		// Left top moves out after a short delay
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						0.5f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								// Starts the answered quadrant's 0.2 s exit at 0.5 s, and colors
								// reset at 0.7 s once every board has reached its off-screen
								// position.
								settleLeftTopChoices();
							}
						}));
		
		// Reset the choice colors
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						0.7f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								resetChoiceColors();
							}
						}));
		
		// right top moves out
		exitRightTopChoices();
		// left bot moves out
		exitLeftBottomChoices();
		// right bot moves out
		exitRightBottomChoices();
		// Reveal new question
		scheduleAnswerReveal();
	}
	
	// correct answer on the right top
	private void showRoundTwo() {
		// Right top moves out after a short delay
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						0.5f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								settleRightTopChoices();
							}
						}));
		
		// Reset the choice colors
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						0.7f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								resetChoiceColors();
							}
						}));
		
		// Left top moves out
		exitLeftTopChoices();
		// left bot moves out
		exitLeftBottomChoices();
		// right bot moves out
		exitRightBottomChoices();
		// Reveal new question
		scheduleAnswerReveal();
		
	}
	
	// correct answer on the left bottom
	private void showRoundThree() {
		// left bot moves out after a short delay
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						0.5f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								settleLeftBottomChoices();
							}
						}));
		
		// Reset the choice colors
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						0.7f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								resetChoiceColors();
							}
						}));
		
		// Left top moves out
		exitLeftTopChoices();
		// Right top moves out
		exitRightTopChoices();
		// right bot moves out
		exitRightBottomChoices();
		// Reveal new question
		scheduleAnswerReveal();
	}
	
	// correct answer on the right bottom
	private void showRoundFour() {
		// right bot moves out after a short delay
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						0.5f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								settleRightBottomChoices();
							}
						}));
		
		// Reset the choice colors
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						0.7f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								resetChoiceColors();
							}
						}));
		
		// Left top moves out
		exitLeftTopChoices();
		// Right top moves out
		exitRightTopChoices();
		// Left bot moves out
		exitLeftBottomChoices();
		// Reveal new question
		scheduleAnswerReveal();
		
	}
	
	// =====================================
	// Highlight a wrong choice
	// =====================================
	// Highlight the choice left top
	private void highlightLeftTop() {
		// Greys the text, swaps in the grey board and takes this quadrant's touch area away, so
		// the same wrong choice cannot be tapped again; attachChoiceTouchAreas restores it with
		// the next question.
		answerText1.a(colorGrey);
		choiceLeftGreySprite.a(true);
		choiceLeftSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceTouchRectA);
	}
	
	// Highlight the choice right top
	private void highlightRightTop() {
		answerText2.a(colorGrey);
		choiceRightGreySprite.a(true);
		choiceRightSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceTouchRectB);
	}
	
	// Highlight the choice left bottom
	private void highlightLeftBottom() {
		answerText3.a(colorGrey);
		choiceLeftLowGreySprite.a(true);
		choiceLeftLowSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceTouchRectC);
	}
	
	// Highlight the choice right bottom
	private void highlightRightBottom() {
		answerText4.a(colorGrey);
		choiceRightLowGreySprite.a(true);
		choiceRightLowSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceTouchRectD);
	}
	
	// Reset the choices to brown text on the normal boards
	private void resetChoiceColors() {
		
		// Restores all four pairs at once; touch areas are left alone, since
		// attachChoiceTouchAreas handles those separately.
		answerText1.a(colorBrown);
		choiceLeftGreySprite.a(false);
		choiceLeftSprite.a(true);
		
		answerText2.a(colorBrown);
		choiceRightGreySprite.a(false);
		choiceRightSprite.a(true);
		
		answerText3.a(colorBrown);
		choiceLeftLowGreySprite.a(false);
		choiceLeftLowSprite.a(true);
		
		answerText4.a(colorBrown);
		choiceRightLowGreySprite.a(false);
		choiceRightLowSprite.a(true);
	}
	
	// =====================
	// Start next round
	// ====================
	private void startNextRound() {
		// The sound plays before the branch; each show method keeps the tapped quadrant in place a
		// moment and moves the other three out.
		playCorrectSound();
		if (selectedChoice == 1) {
			showRoundOne();
		} else if (selectedChoice == 2) {
			showRoundTwo();
		} else if (selectedChoice == 3) {
			showRoundThree();
		} else if (selectedChoice == 4) {
			showRoundFour();
		}
	}
	
	// =====================
	// Wrong answer: grey out the choice and drop a star, game over on the
	// fourth one
	// ====================
	private void handleWrongAnswer() {
		// record how many times the player is answering incorrectly
		wrongAnswer++;
		
		// Example: wrong taps on questions 2, 5, 7 and 8 end the stage on the last one, since the
		// counter is per stage; taps one to three each grey a quadrant and drop one star.
		if (wrongAnswer == 4) {
			onGameOver();
		} else {
			playWrongSound();
			// highlight according to the selectedChoice
			if (selectedChoice == 1) {
				highlightLeftTop();
			} else if (selectedChoice == 2) {
				highlightRightTop();
			} else if (selectedChoice == 3) {
				highlightLeftBottom();
			} else if (selectedChoice == 4) {
				highlightRightBottom();
			}
			
			advanceHintStep();
		}
	}
	
	// ===============================
	// Detaching touch areas
	// ===============================
	private void detachChoiceTouchAreas() {
		// Used before the answer animations and on finish or game over; attachChoiceTouchAreas
		// registers all four again, undoing any removal by the highlight methods.
		scene.b((org.andengine.c.d.d) choiceTouchRectA);
		scene.b((org.andengine.c.d.d) choiceTouchRectB);
		scene.b((org.andengine.c.d.d) choiceTouchRectC);
		scene.b((org.andengine.c.d.d) choiceTouchRectD);
	}
	
	private void attachChoiceTouchAreas() {
		/* enable touch */
		scene.a((org.andengine.c.d.d) choiceTouchRectA);
		scene.a((org.andengine.c.d.d) choiceTouchRectB);
		scene.a((org.andengine.c.d.d) choiceTouchRectC);
		scene.a((org.andengine.c.d.d) choiceTouchRectD);
	}
	
	// =======================
	// Generating problems
	// ======================
	private void generateQuestion() {
		// Skipped while round is 10; the question for round 10 is produced while round is still 9,
		// since the scheduled callback calls generateQuestion before advanceRoundCounter.
		if (round != 10) {
			
			if (difficulty == 0) {
				generateEasyProblem();
			} else if (difficulty == 1) {
				generateMediumProblem();
			} else if (difficulty == 2) {
				generateHardProblem();
			} else if (difficulty == 3) {
				generateThreeFactorProblem();
			} else if (difficulty == 4) {
				generateFourFactorProblem();
			}
		}
		
	}
	
	// Generate easy problem
	private void generateEasyProblem() {
		// Each generator draws the answer quadrant, then the factors, then the distractors, the
		// question text, the padded strings and the quadrant texts, in that order because each
		// step reads the fields the previous one set.
		correctPosition = new Random().nextInt(4) + 1;
		
		// Factors 1 to 10, so product is 1 to 100 and only the offset tables for results up to 100
		// apply.
		factorA = new Random().nextInt(10) + 1;
		factorB = new Random().nextInt(10) + 1;
		product = factorA * factorB;
		// Values of the wrong choices
		computeChoiceValues();
		
		// The question
		questionText.a(factorA + " x " + factorB);
		
		/*
		 * Pad the values to 3 characters, then update choice text.
		 */formatChoiceTexts();
		
		/*
		 * Put the correct answer into its random position and update the
		 * answer board texts
		 */placeCorrectChoice();
	}
	
	// Generate normal problem
	private void generateMediumProblem() {
		correctPosition = new Random().nextInt(4) + 1;
		
		// factorA 1 to 19 and factorB 1 to 11, so product reaches 209 and can use the rows for
		// results over 100.
		factorA = new Random().nextInt(19) + 1;
		factorB = new Random().nextInt(11) + 1;
		product = factorA * factorB;
		// Values of the wrong choices
		computeChoiceValues();
		
		// The question
		questionText.a(factorA + " x " + factorB);
		
		/*
		 * Pad the values to 3 characters, then update choice text.
		 */formatChoiceTexts();
		
		/*
		 * Put the correct answer into its random position and update the
		 * answer board texts
		 */placeCorrectChoice();
	}
	
	// Generate hard problem
	private void generateHardProblem() {
		correctPosition = new Random().nextInt(4) + 1;
		
		// Both factors 1 to 19, products up to 361.
		factorA = new Random().nextInt(19) + 1;
		factorB = new Random().nextInt(19) + 1;
		product = factorA * factorB;
		
		// Values of the wrong choices
		computeChoiceValues();
		
		// The question
		questionText.a(factorA + " x " + factorB);
		
		/*
		 * Pad the values to 3 characters, then update choice text.
		 */formatChoiceTexts();
		
		/*
		 * Put the correct answer into its random position and update the
		 * answer board texts
		 */placeCorrectChoice();
	}
	
	// Generate level 3 problem with 3 factors
	private void generateThreeFactorProblem() {
		correctPosition = new Random().nextInt(4) + 1;
		
		// Three factors 1 to 9 give products 1 to 729, for example 3 x 7 x 2 = 42.
		factorA = new Random().nextInt(9) + 1;
		factorB = new Random().nextInt(9) + 1;
		factorC = new Random().nextInt(9) + 1;
		product = factorA * factorB * factorC;
		
		// Values of the wrong choices
		computeChoiceValues();
		
		// The question
		questionText.a(factorA + " x " + factorB + " x " + factorC);
		
		/*
		 * Pad the values to 3 characters, then update choice text.
		 */formatChoiceTexts();
		
		/*
		 * Put the correct answer into its random position and update the
		 * answer board texts
		 */placeCorrectChoice();
	}
	
	// Generate level 4 problem with 4 factors
	private void generateFourFactorProblem() {
		correctPosition = new Random().nextInt(4) + 1;
		
		// The factors strictly decrease: with factorA 4 the bounds force 4 x 3 x 2 x 1 = 24, the
		// smallest product, and the largest is 9 x 8 x 7 x 6 = 3024, four digits on the answer
		// boards.
		factorA = new Random().nextInt(6) + 4;// number between 4-9
		factorB = new Random().nextInt(factorA - 3) + 3;// 3 up to below factorA
		factorC = new Random().nextInt(factorB - 2) + 2;// 2 up to below factorB
		// Every bound passed to nextInt here is at least 1, since each factor is at least one
		// above the next one's lower limit.
		factorD = new Random().nextInt(factorC - 1) + 1;// 1 up to below factorC
		
		product = factorA * factorB * factorC * factorD;
		
		// Values of the wrong choices
		computeChoiceValues();
		
		// The question
		questionText.a(factorA + " x " + factorB + " x " + factorC + " x " + factorD);
		
		/*
		 * Pad the values to 3 characters, then update choice text.
		 */formatChoiceTexts();
		
		/*
		 * Put the correct answer into its random position and update the
		 * answer board texts
		 */placeCorrectChoice();
	}
	
	// =========================
	// Creates offset values of the wrong answers
	// ========================
	private void computeChoiceValues() {
		// One of 8 offset sets
		randomGuide = new Random().nextInt(8) + 1;
		// The table is chosen by product size and the same randomGuide picks its row. Example:
		// product 36 falls in the up-to-50 table, and guide 2 gives 46, 21 and 61.
		if (product <= 5) {
			buildOffsetsSetA();
		} else if (product <= 10) {
			buildOffsetsSetB();
		} else if (product <= 25) {
			buildOffsetsSetC();
		} else if (product <= 50) {
			buildOffsetsSetD();
		} else if (product <= 100) {
			buildOffsetsSetE();
		} else if (randomGuide == 1) {
			// Results over 100 use these rows; the largest downward offset is 50, so the smallest
			// possible distractor is 101 - 50 = 51.
			wrongChoiceA = product - 22;
			wrongChoiceB = product - 15;
			wrongChoiceC = product - 25;
		} else if (randomGuide == 2) {
			wrongChoiceA = product + 23;
			wrongChoiceB = product - 17;
			wrongChoiceC = product + 24;
		} else if (randomGuide == 3) {
			wrongChoiceA = product + 11;
			wrongChoiceB = product - 35;
			wrongChoiceC = product - 20;
		} else if (randomGuide == 4) {
			wrongChoiceA = product + 29;
			wrongChoiceB = product - 50;
			wrongChoiceC = product - 11;
		} else if (randomGuide == 5) {
			wrongChoiceA = product + 72;
			wrongChoiceB = product - 12;
			wrongChoiceC = product - 30;
		} else if (randomGuide == 6) {
			wrongChoiceA = product + 110;
			wrongChoiceB = product - 20;
			wrongChoiceC = product - 30;
		} else if (randomGuide == 7) {
			wrongChoiceA = product + 30;
			wrongChoiceB = product - 30;
			wrongChoiceC = product - 10;
		} else if (randomGuide == 8) {
			wrongChoiceA = product + 125;
			wrongChoiceB = product - 22;
			wrongChoiceC = product - 37;
		}
	}
	
	// Offsets for results up to 5
	private void buildOffsetsSetA() {
		// Only upward offsets, so a product of 1 never yields a distractor below 2.
		if (randomGuide == 1) {
			wrongChoiceA = product + 1;
			wrongChoiceB = product + 2;
			wrongChoiceC = product + 5;
		} else if (randomGuide == 2) {
			wrongChoiceA = product + 1;
			wrongChoiceB = product + 2;
			wrongChoiceC = product + 7;
		} else if (randomGuide == 3) {
			wrongChoiceA = product + 1;
			wrongChoiceB = product + 3;
			wrongChoiceC = product + 2;
		} else if (randomGuide == 4) {
			wrongChoiceA = product + 5;
			wrongChoiceB = product + 4;
			wrongChoiceC = product + 7;
		} else if (randomGuide == 5) {
			wrongChoiceA = product + 5;
			wrongChoiceB = product + 6;
			wrongChoiceC = product + 7;
		} else if (randomGuide == 6) {
			wrongChoiceA = product + 4;
			wrongChoiceB = product + 2;
			wrongChoiceC = product + 1;
		} else if (randomGuide == 7) {
			wrongChoiceA = product + 5;
			wrongChoiceB = product + 1;
			wrongChoiceC = product + 2;
		} else if (randomGuide == 8) {
			wrongChoiceA = product + 5;
			wrongChoiceB = product + 7;
			wrongChoiceC = product + 2;
		}
	}
	
	// Offsets for results up to 10
	private void buildOffsetsSetB() {
		// Products 6 to 10; the largest downward offset, 4, keeps the smallest distractor at 6 - 4
		// = 2.
		if (randomGuide == 1) {
			wrongChoiceA = product - 1;
			wrongChoiceB = product + 1;
			wrongChoiceC = product + 5;
		} else if (randomGuide == 2) {
			wrongChoiceA = product + 1;
			wrongChoiceB = product - 2;
			wrongChoiceC = product + 7;
		} else if (randomGuide == 3) {
			wrongChoiceA = product + 1;
			wrongChoiceB = product - 1;
			wrongChoiceC = product - 2;
		} else if (randomGuide == 4) {
			wrongChoiceA = product + 5;
			wrongChoiceB = product - 4;
			wrongChoiceC = product + 7;
		} else if (randomGuide == 5) {
			wrongChoiceA = product + 5;
			wrongChoiceB = product + 6;
			wrongChoiceC = product + 7;
		} else if (randomGuide == 6) {
			wrongChoiceA = product + 8;
			wrongChoiceB = product + 2;
			wrongChoiceC = product + 9;
		} else if (randomGuide == 7) {
			wrongChoiceA = product + 3;
			wrongChoiceB = product - 3;
			wrongChoiceC = product - 2;
		} else if (randomGuide == 8) {
			wrongChoiceA = product + 25;
			wrongChoiceB = product - 2;
			wrongChoiceC = product + 15;
		}
	}
	
	// Offsets for results up to 25
	private void buildOffsetsSetC() {
		// Products 11 to 25; at worst 11 - 7 = 4.
		if (randomGuide == 1) {
			wrongChoiceA = product - 1;
			wrongChoiceB = product - 5;
			wrongChoiceC = product + 5;
		} else if (randomGuide == 2) {
			wrongChoiceA = product + 1;
			wrongChoiceB = product - 2;
			wrongChoiceC = product + 7;
		} else if (randomGuide == 3) {
			wrongChoiceA = product + 1;
			wrongChoiceB = product - 1;
			wrongChoiceC = product - 2;
		} else if (randomGuide == 4) {
			wrongChoiceA = product + 5;
			wrongChoiceB = product - 5;
			wrongChoiceC = product - 7;
		} else if (randomGuide == 5) {
			wrongChoiceA = product + 5;
			wrongChoiceB = product - 6;
			wrongChoiceC = product + 7;
		} else if (randomGuide == 6) {
			wrongChoiceA = product + 8;
			wrongChoiceB = product - 2;
			wrongChoiceC = product + 9;
		} else if (randomGuide == 7) {
			wrongChoiceA = product + 3;
			wrongChoiceB = product - 3;
			wrongChoiceC = product - 2;
		} else if (randomGuide == 8) {
			wrongChoiceA = product + 25;
			wrongChoiceB = product - 2;
			wrongChoiceC = product - 5;
		}
	}
	
	// Offsets for results up to 50
	private void buildOffsetsSetD() {
		// Products 26 to 50; 26 - 25 = 1 is the smallest distractor this table can give.
		if (randomGuide == 1) {
			wrongChoiceA = product - 10;
			wrongChoiceB = product - 15;
			wrongChoiceC = product - 25;
		} else if (randomGuide == 2) {
			wrongChoiceA = product + 10;
			wrongChoiceB = product - 15;
			wrongChoiceC = product + 25;
		} else if (randomGuide == 3) {
			wrongChoiceA = product + 1;
			wrongChoiceB = product - 15;
			wrongChoiceC = product - 2;
		} else if (randomGuide == 4) {
			wrongChoiceA = product + 10;
			wrongChoiceB = product - 5;
			wrongChoiceC = product - 10;
		} else if (randomGuide == 5) {
			wrongChoiceA = product + 12;
			wrongChoiceB = product - 5;
			wrongChoiceC = product - 10;
		} else if (randomGuide == 6) {
			wrongChoiceA = product + 7;
			wrongChoiceB = product - 15;
			wrongChoiceC = product - 9;
		} else if (randomGuide == 7) {
			wrongChoiceA = product + 12;
			wrongChoiceB = product - 15;
			wrongChoiceC = product - 12;
		} else if (randomGuide == 8) {
			wrongChoiceA = product + 15;
			wrongChoiceB = product - 10;
			wrongChoiceC = product - 15;
		}
	}
	
	// Offsets for results up to 100
	private void buildOffsetsSetE() {
		// Products 51 to 100; the lowest distractor is 51 - 25 = 26.
		if (randomGuide == 1) {
			wrongChoiceA = product - 10;
			wrongChoiceB = product - 15;
			wrongChoiceC = product - 25;
		} else if (randomGuide == 2) {
			wrongChoiceA = product + 10;
			wrongChoiceB = product - 15;
			wrongChoiceC = product + 25;
		} else if (randomGuide == 3) {
			wrongChoiceA = product + 10;
			wrongChoiceB = product - 15;
			wrongChoiceC = product - 20;
		} else if (randomGuide == 4) {
			wrongChoiceA = product + 20;
			wrongChoiceB = product - 10;
			wrongChoiceC = product - 20;
		} else if (randomGuide == 5) {
			wrongChoiceA = product + 22;
			wrongChoiceB = product - 10;
			wrongChoiceC = product - 20;
		} else if (randomGuide == 6) {
			wrongChoiceA = product + 17;
			wrongChoiceB = product - 25;
			wrongChoiceC = product - 19;
		} else if (randomGuide == 7) {
			wrongChoiceA = product + 12;
			wrongChoiceB = product - 15;
			wrongChoiceC = product - 12;
		} else if (randomGuide == 8) {
			wrongChoiceA = product + 25;
			wrongChoiceB = product - 20;
			wrongChoiceC = product - 25;
		}
	}
	
	// Formats the choice values and pads all of them to 3 characters for
	// displaying
	private void formatChoiceTexts() {
		
		// Pads to three characters with leading spaces: 7 becomes two spaces and 7, 42 becomes one
		// space and 42, and 100 or more, including the four-digit values of difficulty 4, stays
		// unpadded.
		if (product < 10) {
			choiceText = "  " + String.valueOf(product);
		} else if (product < 100) {
			choiceText = " " + String.valueOf(product);
		} else {
			choiceText = String.valueOf(product);
		}
		
		if (wrongChoiceA < 10) {
			choiceText2 = "  " + String.valueOf(wrongChoiceA);
		} else if (wrongChoiceA < 100) {
			choiceText2 = " " + String.valueOf(wrongChoiceA);
		} else {
			choiceText2 = String.valueOf(wrongChoiceA);
		}
		
		if (wrongChoiceB < 10) {
			choiceText3 = "  " + String.valueOf(wrongChoiceB);
		} else if (wrongChoiceB < 100) {
			choiceText3 = " " + String.valueOf(wrongChoiceB);
		} else {
			choiceText3 = String.valueOf(wrongChoiceB);
		}
		
		if (wrongChoiceC < 10) {
			choiceText4 = "  " + String.valueOf(wrongChoiceC);
		} else if (wrongChoiceC < 100) {
			choiceText4 = " " + String.valueOf(wrongChoiceC);
		} else {
			choiceText4 = String.valueOf(wrongChoiceC);
		}
		
	}
	
	// ===========================
	// Put choice based on their correct position
	// ===========================
	private void placeCorrectChoice() {
		
		// update the correct answer based on the corresponding sprite.
		if (correctPosition == 1) {
			// Position 1 gives correct, A, B, C; 2 gives A, correct, B, C; 3 gives B, A, correct,
			// C; 4 gives B, A, C, correct, where A to C are wrongChoiceA to C. The choicePosition
			// set here is what updateSelectedChoice checks.
			choicePosition = 1;
			answerText1.a(choiceText);
			answerText2.a(choiceText2);
			answerText3.a(choiceText3);
			answerText4.a(choiceText4);
		} else if (correctPosition == 2) {
			choicePosition = 2;
			answerText1.a(choiceText2);
			answerText2.a(choiceText);
			answerText3.a(choiceText3);
			answerText4.a(choiceText4);
		} else if (correctPosition == 3) {
			choicePosition = 3;
			answerText1.a(choiceText3);
			answerText2.a(choiceText2);
			answerText3.a(choiceText);
			answerText4.a(choiceText4);
		} else if (correctPosition == 4) {
			choicePosition = 4;
			answerText1.a(choiceText3);
			answerText2.a(choiceText2);
			answerText3.a(choiceText4);
			answerText4.a(choiceText);
		}
	}
	
	private void configurePointsPerQuestion() {
		// sets the points per answer and the extra time
		if (difficulty == 0 || difficulty == 1) {
			// Weights are 100, 100, 200, 300 and 500 for difficulties 0 to 4; only difficulties 3
			// and 4 get timer extensions.
			pointWeight = 100;
		} else if (difficulty == 2) {
			pointWeight = 200;
			
		} else if (difficulty == 3) {
			pointWeight = 300;
			timeCorrection1 = 100;
			
		} else if (difficulty == 4) {
			pointWeight = 500;
			
			timeCorrection1 = 100;
			timeCorrection2 = 100;
			
		}
		
		// Purchased players start at 2000; the purchased countdown path steps it down to 1600,
		// 1200, 800 and 0.
		if (purchased) {
			timeBonus = 2000;
		}
		
	}
	
	// =====================================
	// processing answer
	private void processAnswer() {
		// Example with weight 100: three correct answers in a row make the score 100, 210 and 330,
		// and ten straight correct answers give 1000 + 10 x (1 + ... + 9) = 1450.
		if (correctChoice) {
			if (streakActive && streakGoodAnswer) {
				// add streak bonus when the previous answer was correct too
				if (streakActive && streakGoodAnswer) {
					// streakBonus grows before it is added, so the second answer in a row already
					// earns 10 extra.
					streakBonus += 10;
					currentPoints = currentPoints + pointWeight + streakBonus;
					showStageScore(currentPoints);
					stageScoreRegistered = currentPoints;
					pointCarrier = currentPoints;
				}
			} else {
				// First correct answer, or the first after a wrong one: no bonus, and both streak
				// flags are raised for the next answer.
				streakBonus = 0;
				currentPoints += pointWeight;
				showStageScore(currentPoints);
				streakGoodAnswer = true;
				streakActive = true;
				stageScoreRegistered = currentPoints;
				pointCarrier = currentPoints;
			}
		} else {
			// A wrong answer keeps the score but breaks the streak; the next correct answer
			// restarts with streakBonus 0.
			resetStreak();
		}
		
	}
	
	// Reset current streak
	private void resetStreak() {
		streakGoodAnswer = false;
		streakActive = false;
	}
	
	// Show current score
	private void showStageScore(int stagePoints) {
		// Formats with digit grouping, so 1450 shows as 1,450 in an English locale.
		String strStagepoints = formatNumberWithCommas(stagePoints);
		pointsText.a(strStagepoints);
		stageScoreRegistered = stagePoints;
		
		pulsePointsText();
	}
	
	// ===========================================================
	// Round methods
	// ===========================================================
	// Increase round value by 1
	private void advanceRoundCounter() {
		// The text is written only up to 10/10; lastQuestion marks the final round for
		// scheduleAnswerReveal.
		round++;
		if (round <= 10) {
			roundText.a(String.valueOf(round) + "/10");
		}
		if (round == 10) {
			lastQuestion = true;
		}
	}
	
	// For temporary text notification
	private void showToast(final String aToast) {
		// Posted through runOnUiThread, since a Toast needs the UI thread while this is called
		// from timer callbacks and key handling.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), aToast,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private String formatNumberWithCommas(int intNumber) {
		String decimalForm = null;
		try {
			// %,d groups digits with the default locale's separator; the int goes through
			// String.valueOf and Long.parseLong before formatting.
			decimalForm = String.format("%,d",
					Long.parseLong(String.valueOf(intNumber).toString()));
		} catch (NumberFormatException nfe) {
		}
		return decimalForm;
	}
	
	private void startCountdown() {
		// A new handler is built each time and registered with the scene; finishLastRound and
		// onGameOver take it off again through the same countDown field.
		createCountdownHandler();
		scene.a(countDown);
	}
	
	// Counts tenths of a second; the time bonus drops at fixed steps and
	// the stars fall when the time runs out
	private void createCountdownHandler() {
		// Repeats every 0.1 s, showing ticks / 10. Without purchase or extension, 40 s turns the
		// timer lime at bonus 800, 60 s yellow at 500, 80 s orange at 200, 100 s red at 0 with a
		// star drop, 110 s drops another, and 120 s ends the game.
		countDown = new org.andengine.b.b.c.b(0.1f, true,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b arg0) {
						countTimer += 1.0f;
						float seconds = countTimer / 10.0f;
						timerText.a(String.valueOf(seconds));
						if (!purchased) {
							// Thresholds are exact tick counts shifted by the timer corrections;
							// countTimer rises by exactly 1.0 per tick, so each equality matches
							// once. Difficulty 4 adds 200 ticks, moving game over from 1200 to
							// 1400 ticks, 140 s.
							if (countTimer == timeCorrection1 + 400
									+ timeCorrection2) {
								timerText.a(colorLime);
								timeBonus = 800;
							}
							if (countTimer == timeCorrection1 + 600
									+ timeCorrection2) {
								timerText.a(colorYellow);
								timeBonus = 500;
							}
							if (countTimer == timeCorrection1 + 800
									+ timeCorrection2) {
								timerText.a(colorOrange);
								timeBonus = 200;
							}
							if (countTimer == timeCorrection1 + 1000
									+ timeCorrection2) {
								// The drops at the red step and 10 s later are skipped once hint
								// is 3; each plays wrongSoundA when sound is on.
								timerText.a(colorRed);
								timeBonus = 0;
								if (hint < 3) {
									advanceHintStep();
									if (soundEnabled) {
										wrongSoundA.d();
									}
								}
							}
							if (countTimer == timeCorrection1 + 1100
									+ timeCorrection2 && hint < 3) {
								advanceHintStep();
								if (soundEnabled) {
									wrongSoundA.d();
								}
							}
							
							// Ends the stage without reaching the result screen, so nothing is
							// saved.
							if (countTimer == timeCorrection1 + 1200
									+ timeCorrection2) {
								showToast("Time is up!");
								onGameOver();
							}
						} else if (purchased) {
							// Super time
							if (countTimer == timeCorrection1 + 600
									+ timeCorrection2) {
								// Purchased timing runs each step 20 s later with higher bonuses:
								// 1600 at 60 s, 1200 at 80 s, 800 at 100 s, 0 at 120 s and game
								// over at 140 s, before corrections.
								timerText.a(colorLime);
								timeBonus = 1600;
							}
							if (countTimer == timeCorrection1 + 800
									+ timeCorrection2) {
								timerText.a(colorYellow);
								timeBonus = 1200;
							}
							if (countTimer == timeCorrection1 + 1000
									+ timeCorrection2) {
								timerText.a(colorOrange);
								timeBonus = 800;
							}
							if (countTimer == timeCorrection1 + 1200
									+ timeCorrection2) {
								timerText.a(colorRed);
								timeBonus = 0;
								if (hint < 3) {
									advanceHintStep();
									if (soundEnabled) {
										wrongSoundA.d();
									}
								}
							}
							
							if (countTimer == timeCorrection1 + 1300
									+ timeCorrection2 && hint < 3) {
								advanceHintStep();
								if (soundEnabled) {
									wrongSoundA.d();
								}
							}
							
							if (countTimer == timeCorrection1 + 1400
									+ timeCorrection2) {
								showToast("Time is up!");
								onGameOver();
							}
						}
						
						arg0.a();
					}
				});
	}
	
	private void startRoundIntro() {
		// Creates timer to show the first question
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						1.0f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								// One second after the scene starts: the first question, the
								// countdown, reset boards, visible wobbling stars, then touch
								// last, so the first tap already has a choicePosition to match.
								generateQuestion();
								startCountdown();
								resetChoiceColors();
								resetRoundUi();
								overlaySprite
										.f(0.0f);
								attachChoiceTouchAreas();
							}
						}));
	}
	
	// This will finish the last round
	private void finishLastRound() {
		// stop countdown
		scene.b(countDown);
		// Touch goes off so no late tap can score once the stage is over.
		detachChoiceTouchAreas();
		showResultScreen();
	}
	
	// It is for storing points and time each time player complete a stage
	private void accumulateStageResult() {
		// Called at 2.2 s on the result screen; afterwards mainPoint holds the bank without the
		// old result plus the new stage points.
		stageScoreRegistered = pointCarrier;
		// finishLastRound removed the countdown first, so this reads the last time shown before
		// the tenth answer.
		timeLeft = Float.parseFloat(timerText.z().toString());
		mainPoint += stageScoreRegistered;
	}
	
	// Stores completed stage data.
	private void saveStageProgress() {
		// Stars from drops: hint 0 gives 3 and hint 2 gives 1; hint 3 or more, which wrong taps on
		// top of timer drops can exceed, gives 0.
		if (hint == 0) {
			stars = 3;
		} else if (hint == 1) {
			stars = 2;
		} else if (hint == 2) {
			stars = 1;
		} else if (hint >= 3) {
			stars = 0;
		}
		
		// Storing stage point and stage time
		SharedPreferences.Editor PointEditor = getSharedPreferences(stageName,
				Context.MODE_PRIVATE).edit();
		// Stage point
		PointEditor.putInt("CurrentStagePoint", stageScoreRegistered);
		// Stage star
		PointEditor.putInt("CurrentStar", stars);
		// Stage TimeBonus
		PointEditor.putInt("TimeBonus", timeBonus);
		// Stage time
		PointEditor.putFloat("CurrentTime", timeLeft);
		// commit writes synchronously; loadStageProgress reads CurrentStagePoint and TimeBonus
		// back the next time this stage starts, to take them out of the bank.
		PointEditor.commit();
		
		pointCarrier = stageScoreRegistered;
	}
	
	// Method for saving to main point bank
	private void saveMainPoints() {
		SharedPreferences.Editor editorMainPoint = getSharedPreferences(
				"MainPts", Context.MODE_PRIVATE).edit();
		// Example: a stored bank of 10,000 with this stage's old 1,200 points and 800 bonus gives
		// mainPoint 8,000; a new run of 1,450 points and 500 bonus saves 8,000 + 1,450 + 500 =
		// 9,950.
		editorMainPoint.putInt("MainPoint", (mainPoint + timeBonus));
		editorMainPoint.commit();
	}
	
	// =====================
	// Result screen: total point, time bonus and stage point
	// ====================
	private void showResultScreen() {
		// Result screen timeline: the panels slide in over the first second, and the time bonus
		// counts up at 1 s. At 2.2 s the stage points count and the results are saved, at 3.3 s
		// the total counts up, and once the unlock checks have run any touch leaves.
		hideRoundElements();
		
		// The full-screen skipRectangle is attached before the panels and texts; it reacts to
		// touch only after enableSkipTouch.
		scene.b((org.andengine.c.b_2) skipRectangle);
		scene.b((org.andengine.c.b_2) panelSprite1);
		scene.b((org.andengine.c.b_2) panelSprite2);
		scene.b((org.andengine.c.b_2) panelSprite3);
		scene.b((org.andengine.c.b_2) totalPointText);
		
		scene.b((org.andengine.c.b_2) totalText);
		totalText.f(0.0f);
		// totalText gets a_(360, -600), the start value of its slide in animateStageResults, since
		// createTexts built it at y 200.
		totalText.a_(360f, -600f);
		totalText.f(1.0f);
		
		scene.b((org.andengine.c.b_2) timePointText);
		
		scene.b((org.andengine.c.b_2) timeBonusText);
		timeBonusText.f(0.0f);
		
		scene.b((org.andengine.c.b_2) stagePointText);
		
		scene.b((org.andengine.c.b_2) flawlessValueText);
		flawlessValueText.f(0.0f);
		
		// Fade in the overlay and the panels
		skipRectangle.a(new org.andengine.c.a.a(1f, 0f, 0.7f));
		panelSprite1.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		panelSprite2.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		panelSprite3.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		
		// Schedules the 1 s, 2.2 s and 3.3 s steps; the win music starts right away.
		animateStageResults();
		
		playWinMusic();
		
		// The reward sprites and the banner are attached last, off screen, ready for the unlock
		// slides.
		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockedText);
	}
	
	private void animateStageResults() {
		// action from top to middle | location y: -700 to 100
		panelSprite1.a(new i(1f, -700f, 100f, org.andengine.d.h.a.b.a()));
		// The label runs -680 to 380 and the number -600 to 200 over 1 s, alongside the top panel.
		totalPointText.a(new i(1f, -680f, 380f, org.andengine.d.h.a.b
				.a()));
		totalText.a(new i(1f, -600f, 200f, org.andengine.d.h.a.b.a()));
		
		// Time bonus
		timeBonusText.a_(360f, 1600f);
		// The time-bonus and stage-point numbers are placed at y 1600 and 2000 to start their
		// later slides.
		timeBonusText.f(1.0f);
		totalText.a(colorCream);
		
		// Stage point
		flawlessValueText.a_(360f, 2000f);
		flawlessValueText.f(1.0f);
		
		// for formatting number and putting comma (1000 => 1,000)
		String formattedMainpoint = formatScore(mainPoint);
		
		// showing total point
		totalText.a(formattedMainpoint);
		
		// Counting up the time bonus
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						1f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								// At 1 s the time bonus counts up from 0 while the middle panel
								// slides up; a zero bonus counts silently.
								animateTimeBonus(timeBonus);
								slideTimeBonus();
							}
						}));
		
		// Counting up the stage point and storing the results
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						2.2f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								// At 2.2 s the stage-point count-up starts, then
								// accumulateStageResult, saveStageProgress and saveMainPoints run
								// in that order, since each save reads what the step before it
								// set.
								animateFlawlessBonus(pointCarrier);
								slideFlawlessBonus();
								accumulateStageResult();
								saveStageProgress();
								saveMainPoints();
								resultScreen = true;
							}
						}));
		
		// Adding time bonus and stage point to the total point
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						3.3f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								// At 3.3 s the amount added to the total is this stage's bonus
								// plus points, the same amount saveMainPoints added to mainPoint.
								totalPoints = timeBonus + pointCarrier;
								animateTotalPoints(totalPoints);
							}
							
						}));
	}
	
	private void slideTimeBonus() {
		// Slide up time bonus
		panelSprite2.a(new i(1f, 1500f, 500f, org.andengine.d.h.a.b
				.a()));
		timePointText.a(new i(1f, 1780f, 780f, org.andengine.d.h.a.b
				.a()));
		timeBonusText.a(new i(1f, 1600f, 600f, org.andengine.d.h.a.b
				.a()));
	}
	
	private void slideFlawlessBonus() {
		// Slide up stage point
		panelSprite3.a(new i(1f, 1900f, 900f, org.andengine.d.h.a.b
				.a()));
		stagePointText
				.a(new i(1f, 2180f, 1180f, org.andengine.d.h.a.b
						.a()));
		flawlessValueText.a(new i(1f, 2000f, 1000f, org.andengine.d.h.a.b
				.a()));
	}
	
	/**
	 * Shared by the result screen and onGameOver, so the score, timer, round, board, stars and
	 * choices leave the same way in both; touch is left to the callers.
	 */
	private void hideRoundElements() {
		// Slide up point text, timer text and round text
		pointsText.a(new i(1f, 70f, -920f, org.andengine.d.h.a.b
				.a()));
		timerText.a(new i(1f, 520f, -1520f, org.andengine.d.h.a.b
				.a()));
		roundText.a(new i(1f, 520f, -1520f, org.andengine.d.h.a.b
				.a()));
		
		// Slide up question board and question
		questionBoardSprite.a(new i(1f, 0f, -920f, org.andengine.d.h.a.b
				.a()));
		questionText.a(new i(1f, 0f, -400f, org.andengine.d.h.a.b
				.a()));
		
		// Move the remaining stars and all choices away
		restoreStarPositions();
		exitLeftTopChoices();
		exitRightTopChoices();
		exitLeftBottomChoices();
		exitRightBottomChoices();
	}
	
	private void enableSkipTouch() {
		// Only here and in scheduleExit does skipRectangle become a touch area, after which any
		// touch calls requestExit.
		scene.a((org.andengine.c.d.d) skipRectangle);
	}
	
	// ---------------------------------
	private void showTotalPoints() {
		// Called once in c(); the count-up later starts from the bank without this stage's old
		// result, so replaying a stage replaces its points instead of adding them twice.
		totalBeginVal = mainPoint;
		totalPointText.a("Total Point");
		
		// For formatting number, putting comma
		String strPointAmount = formatScore(mainPoint);
		totalText.a(strPointAmount);
		
		// Text colors
		totalPointText.a(colorCream);
		timeBonusText.a(colorCream);
		flawlessValueText.a(colorCream);
		timePointText.a(colorCream);
		stagePointText.a(colorCream);
		
		// Attached at y -400, off screen; it slides in only on game over.
		scene.b((org.andengine.c.b_2) failText);
		failText.a(colorRed);
	}
	
	private void animateTotalPoints(int totalPoint) {
		// totalEndVal is fixed here before either unlock check reads it; totalLerp relies on its
		// initial 0 or on the reset at the end of an earlier run.
		totalPointDelta = totalPoint;
		
		totalEndVal = totalBeginVal + totalPointDelta;
		// Register the updater again
		changeTotal = 0.0f;
		
		scene.a(totalCountUpdater);
		
		// Performing sound while moving point to bank
		playFinalCountLong();
		// Check the rewards once the points are in the bank
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						1.5f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								// 1.5 s after the count-up starts the cogs are checked; a reward
								// delays the operation check and skip by 2.7 s, the time the cog
								// waits before sliding away.
								checkCogUnlocks();
								if (cogRewarded) {
									dx.a(delayHandler = new org.andengine.b.b.c.b(
											2.7f, false,
											new org.andengine.b.b.c.a() {
												@Override
												public void a(
														org.andengine.b.b.c.b arg0) {
													// Operation unlocks are checked only on this path,
													// after a cog was awarded; a stage with no new cog
													// leaves them unchecked.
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
	
	// For updating total point amount
	private void createTotalUpdater() {
		// Each update adds elapsed time and eases progress over 2 s from totalBeginVal by
		// totalPointDelta. Example: begin 8,000, delta 1,950 and progress 0.5 show 8,975.
		totalCountUpdater = new d() {
			@Override
			public void a(float pSecondsElapsed) {
				// Update the elapsed time.
				changeTotal += pSecondsElapsed;
				if (totalLerp <= 1.0f) {
					totalLerp = org.andengine.d.h.a.e.a()
							.a(changeTotal, 2.0f);
					
					// multiply the delta by the percentage change.
					final float temp = (totalLerp * totalPointDelta);
					
					// adding the change to the beginning value
					totalPointIntermediate = temp + totalBeginVal;
					
					String formattedTotalPoint = formatScore((int) totalPointIntermediate);
					
					// Showing running result
					totalText.a(formattedTotalPoint);
				} else {
					
					// Once progress passes 1 the last shown value becomes the new begin value,
					// progress resets and the updater takes itself off the scene.
					totalBeginVal = (int) (totalPointIntermediate);
					totalLerp = 0.0f;
					
					totalCountUpdater.a();
					scene.b(totalCountUpdater);
				}
			}
			
			@Override
			public void a() {
			}
		};
	}
	
	// This method updates time bonus amount
	private void animateTimeBonus(int timeBonusTest) {
		// The time-bonus count-up runs from 0 to delta, not from a begin value.
		delta = timeBonusTest;
		changeTime = 0.0f;
		
		scene.a(timeCountUpdater);
		
		if (delta > 0) {
			playTimeTick();
		}
	}
	
	private void createTimeUpdater() {
		// Eases over 1 s: with a bonus of 800 and progress 0.25 the text reads 200.
		timeCountUpdater = new d() {
			@Override
			public void a(float pSecondsElapsed) {
				// Update the elapsed time.
				changeTime += pSecondsElapsed;
				if (timeLerp <= 1.0f) {
					timeLerp = org.andengine.d.h.a.e.a()
							.a(changeTime, 1.0f);
					
					// multiply the delta by the percentage change.
					final float temp = (timeLerp * delta);
					
					bonusTimeString = formatScore((int) temp);
					// Showing running result
					timeBonusText.a(bonusTimeString);
				} else {
					timeLerp = 0.0f;
					
					scene.b(timeCountUpdater);
				}
			}
			
			@Override
			public void a() {
			}
		};
	}
	
	// ================
	// This method updates the stage point
	private void animateFlawlessBonus(int flawless) {
		// Counts the stage points from 0 over 1 s; unlike the time bonus, the tick sound plays
		// even for 0 points.
		flawlessDelta = flawless;
		changeFlawless = 0.0f;
		
		scene.a(flawlessCountUpdater);
		
		playTimeTick();
	}
	
	private void createFlawlessUpdater() {
		flawlessCountUpdater = new d() {
			@Override
			public void a(float pSecondsElapsed) {
				// Update the elapsed time.
				changeFlawless += pSecondsElapsed;
				if (flawlessLerp <= 1.0f) {
					flawlessLerp = org.andengine.d.h.a.e.a()
							.a(changeFlawless, 1.0f);
					
					// multiply the delta by the percentage change.
					final float temp = (flawlessLerp * flawlessDelta);
					
					bonusFlawless = formatScore((int) temp);
					flawlessValueText.a(bonusFlawless);
					
				} else {
					flawlessLerp = 0.0f;
					
					scene.b(flawlessCountUpdater);
				}
			}
			
			@Override
			public void a() {
			}
		};
	}
	
	/**
	 * Same grouping as formatNumberWithCommas; used by the result screen and the count-ups.
	 */
	private String formatScore(int intNumber) {
		String decimalForm = null;
		try {
			decimalForm = String.format("%,d",
					Long.parseLong(String.valueOf(intNumber).toString()));
		} catch (NumberFormatException nfe) {
		}
		return decimalForm;
	}
	
	private void loadSounds() {
		// Music comes from mfx/ and short sounds from sfx/. A failed load is logged and leaves its
		// field null, and the volume call after winSound, failSound, finalCountShortSound,
		// finalCountLongSound and gongSound would then throw, so those files must exist.
		org.andengine.a.b.b.a("mfx/");
		
		try {
			winSound = org.andengine.a.b.b.a(this.dx.k(), this, "win.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		winSound.a(0.4f);
		
		try {
			failSound = org.andengine.a.b.b.a(this.dx.k(), this, "fail.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		failSound.a(0.6f);
		
		org.andengine.a.c.b.a("sfx/");
		try {
			correctSound = org.andengine.a.c.b.a(this.dx.j(), this, "correct.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		
		try {
			wrongSoundA = org.andengine.a.c.b.a(this.dx.j(), this, "wronga.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		
		try {
			wrongSoundB = org.andengine.a.c.b.a(this.dx.j(), this, "wrongb.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		
		try {
			finalCountShortSound = org.andengine.a.c.b.a(this.dx.j(), this, "finalcountshort.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		finalCountShortSound.a(0.15f);// Set volume
		
		try {
			finalCountLongSound = org.andengine.a.c.b.a(this.dx.j(), this, "finalcountlong.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		finalCountLongSound.a(0.15f);
		
		try {
			gongSound = org.andengine.a.c.b.a(this.dx.j(), this, "gong.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		gongSound.a(0.75f);
	}
	
	// ================================================================
	// Sound methods
	// ================================================================
	private void playWinMusic() {
		playMusic(winSound);
	}
	
	private void playMusic(org.andengine.a.b.a_2 music) {
		// Only music tolerates a null field and IllegalStateException; the sound helpers call d()
		// directly.
		if (soundEnabled && music != null) {
			try {
				music.d();
			} catch (final IllegalStateException e) {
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
			randomSound = 2;
			if (randomSound == 1) {
				wrongSoundA.d();
			} else {
				wrongSoundB.d();
			}
		}
	}
	
	private void playTimeTick() {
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
	
	// =================================================================
	// Reading sound on off
	private void readSoundSetting() {
		// Sound is on unless the SoundStatus file stores false under Sound.
		final String KEY_SOUND_STATUS = "Sound";
		
		final SharedPreferences SoundPrefs = getSharedPreferences(
				"SoundStatus", Context.MODE_PRIVATE);
		
		soundEnabled = SoundPrefs.getBoolean(KEY_SOUND_STATUS, true);
	}
	
	private void loadSavedProgress() {
		// Stage data is read before the bank because loadMainProgress subtracts the stage's old
		// points and bonus.
		loadStageProgress();
		loadMainProgress();
	}
	
	private void loadStageProgress() {
		SharedPreferences sp = getSharedPreferences(stageName,
				Context.MODE_PRIVATE);
		// Defaults of 0 mean a stage never finished before takes nothing out of the bank.
		pointCarrier = sp.getInt("CurrentStagePoint", 0);
		storedTimeBonus = sp.getInt("TimeBonus", 0);
	}
	
	// Main point without the points earlier stored for this stage
	private void loadMainProgress() {
		SharedPreferences sp = getSharedPreferences("MainPts",
				Context.MODE_PRIVATE);
		mainPoint = sp.getInt("MainPoint", 0);
		totalPoints = mainPoint;
		initAmount = mainPoint;
		// Example: bank 10,000 with an old stage result of 1,200 points and 800 bonus gives
		// mainPoint 8,000, while initAmount and totalPoints keep 10,000.
		mainPoint = mainPoint - pointCarrier - storedTimeBonus;
	}
	
	// This method creates gameOver screen
	private void onGameOver() {
		// gameOver is set first so the pending 1.4 s callback of scheduleAnswerReveal leaves touch
		// off.
		gameOver = true;
		
		hideRoundElements();
		// Takes the countdown handler off the scene, so the time-up step cannot call onGameOver
		// again later.
		scene.b(countDown);
		timerText.a("");
		roundText.a("");
		detachChoiceTouchAreas();
		
		playMusic(failSound);
		
		// Show the dark overlay
		scene.b((org.andengine.c.b_2) skipRectangle);
		skipRectangle.a(new org.andengine.c.a.a(1f, 0f, 0.4f));
		// Unlike finishLastRound, nothing is saved on this path.
		scheduleExit();
	}
	
	// Shows the fail text, then leaves the stage
	private void scheduleExit() {
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						1f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								// At 1 s the question board and FAIL text come down and
								// touch-to-leave is enabled; at 4.5 s the stage leaves on its own,
								// so requestExit can be reached from a tap as well as from this
								// timer.
								questionBoardSprite
										.a(new i(0.5f, -920f, 320f, org.andengine.d.h.a.b.a()));
								failText.a(new i(0.5f, -400f, 520f, org.andengine.d.h.a.b.a()));
								scene.a((org.andengine.c.d.d) skipRectangle);
							}
						}));
		
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						4.5f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								requestExit();
							}
						}));
	}
	
	private void goToOperationsScreen() {
		// Operations 1 to 4 pick the menu to return to; finish() runs before startActivity, and
		// any other value starts nothing and leaves this activity open.
		if (operation == 1) {
			Intent intent = new Intent(this, MainOperationsPlus.class);
			finish();
			startActivity(intent);
		} else if (operation == 2) {
			Intent intent = new Intent(this, MainOperationsSub.class);
			finish();
			startActivity(intent);
		}
		
		else if (operation == 3) {
			Intent intent = new Intent(this, MainOperationsMultiply.class);
			finish();
			startActivity(intent);
		} else if (operation == 4) {
			Intent intent = new Intent(this, MainOperationsDivide.class);
			finish();
			startActivity(intent);
		}
	}
	
	private void goToCogsScreen() {
		Intent intent = new Intent(this, Cogs.class);
		intent.putExtra("fromMath", 3);
		finish();
		startActivity(intent);
		
	}
	
	// Back key: the first press only warns, the second one leaves
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only BACK key-down events are handled here; other keys go to the superclass.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			
			// A first press before the results are saved only warns and sets resultScreen; once it
			// is true, including after the 2.2 s save, a press calls requestExit.
			if (resultScreen == false) {
				resultScreen = true;
				showToast("Press back once more to exit");
			} else {
				requestExit();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	// All the cogs are locked by default.
	private void loadCogsPrefs() {
		// Mode 0 is Context.MODE_PRIVATE, the same file the saveCogUnlock methods write.
		SharedPreferences cogsPrefs = getSharedPreferences("Cogs", 0);
		
		cogsUnlocked1 = cogsPrefs.getBoolean("Cogs1", false);
		cogsUnlocked2 = cogsPrefs.getBoolean("Cogs2", false);
		cogsUnlocked3 = cogsPrefs.getBoolean("Cogs3", false);
		cogsUnlocked4 = cogsPrefs.getBoolean("Cogs4", false);
		cogsUnlocked5 = cogsPrefs.getBoolean("Cogs5", false);
		
		cogsUnlocked6 = cogsPrefs.getBoolean("Cogs6", false);
		cogsUnlocked7 = cogsPrefs.getBoolean("Cogs7", false);
		cogsUnlocked8 = cogsPrefs.getBoolean("Cogs8", false);
		cogsUnlocked9 = cogsPrefs.getBoolean("Cogs9", false);
		cogsUnlocked10 = cogsPrefs.getBoolean("Cogs10", false);
		
		cogsUnlocked11 = cogsPrefs.getBoolean("Cogs11", false);
		cogsUnlocked12 = cogsPrefs.getBoolean("Cogs12", false);
		cogsUnlocked13 = cogsPrefs.getBoolean("Cogs13", false);
		cogsUnlocked14 = cogsPrefs.getBoolean("Cogs14", false);
		cogsUnlocked15 = cogsPrefs.getBoolean("Cogs15", false);
		
		cogsUnlocked16 = cogsPrefs.getBoolean("Cogs16", false);
		cogsUnlocked17 = cogsPrefs.getBoolean("Cogs17", false);
		cogsUnlocked18 = cogsPrefs.getBoolean("Cogs18", false);
		cogsUnlocked19 = cogsPrefs.getBoolean("Cogs19", false);
		cogsUnlocked20 = cogsPrefs.getBoolean("Cogs20", false);
		
		cogsUnlocked21 = cogsPrefs.getBoolean("Cogs21", false);
		cogsUnlocked22 = cogsPrefs.getBoolean("Cogs22", false);
		cogsUnlocked23 = cogsPrefs.getBoolean("Cogs23", false);
		cogsUnlocked24 = cogsPrefs.getBoolean("Cogs24", false);
		cogsUnlocked25 = cogsPrefs.getBoolean("Cogs25", false);
	}
	
	/* Cogs reward */
	// Gain points and unlock cogs as a reward
	// When reaches 3000 points user will get first cog.
	
	private void checkCogUnlocks() {
		// Every cog whose threshold the final total has reached is unlocked if it is still
		// locked. A total that rises from 2000 to 7000 unlocks cogs 1 and 2. The cogsUnlocked
		// flags are read once at scene creation.
		if (totalEndVal >= 3000
				&& !cogsUnlocked1) {
			showCogUnlockAnim();
			saveCogUnlock1();
		}
		if (totalEndVal >= 6000
				&& !cogsUnlocked2) {
			showCogUnlockAnim();
			saveCogUnlock2();
		}
		if (totalEndVal >= 9000
				&& !cogsUnlocked3) {
			showCogUnlockAnim();
			saveCogUnlock3();
		}
		if (totalEndVal >= 15000
				&& !cogsUnlocked4) {
			showCogUnlockAnim();
			saveCogUnlock4();
		}
		if (totalEndVal >= 20000
				&& !cogsUnlocked5) {
			showCogUnlockAnim();
			saveCogUnlock5();
		}
		
		if (totalEndVal >= 25000
				&& !cogsUnlocked6) {
			showCogUnlockAnim();
			saveCogUnlock6();
		}
		if (totalEndVal >= 30000
				&& !cogsUnlocked7) {
			showCogUnlockAnim();
			saveCogUnlock7();
		}
		if (totalEndVal >= 40000
				&& !cogsUnlocked8) {
			showCogUnlockAnim();
			saveCogUnlock8();
		}
		if (totalEndVal >= 60000
				&& !cogsUnlocked9) {
			showCogUnlockAnim();
			saveCogUnlock9();
		}
		if (totalEndVal >= 80000
				&& !cogsUnlocked10) {
			showCogUnlockAnim();
			saveCogUnlock10();
		}
		
		if (totalEndVal >= 100000
				&& !cogsUnlocked11) {
			showCogUnlockAnim();
			saveCogUnlock11();
		}
		if (totalEndVal >= 120000
				&& !cogsUnlocked12) {
			showCogUnlockAnim();
			saveCogUnlock12();
		}
		if (totalEndVal >= 150000
				&& !cogsUnlocked13) {
			showCogUnlockAnim();
			saveCogUnlock13();
		}
		if (totalEndVal >= 180000
				&& !cogsUnlocked14) {
			showCogUnlockAnim();
			saveCogUnlock14();
		}
		if (totalEndVal >= 210000
				&& !cogsUnlocked15) {
			showCogUnlockAnim();
			saveCogUnlock15();
		}
		
		if (totalEndVal >= 240000
				&& !cogsUnlocked16) {
			showCogUnlockAnim();
			saveCogUnlock16();
		}
		if (totalEndVal >= 270000
				&& !cogsUnlocked17) {
			showCogUnlockAnim();
			saveCogUnlock17();
		}
		if (totalEndVal >= 310000
				&& !cogsUnlocked18) {
			showCogUnlockAnim();
			saveCogUnlock18();
		}
		if (totalEndVal >= 340000
				&& !cogsUnlocked19) {
			showCogUnlockAnim();
			saveCogUnlock19();
		}
		if (totalEndVal >= 370000
				&& !cogsUnlocked20) {
			showCogUnlockAnim();
			saveCogUnlock20();
		}
		
		if (totalEndVal >= 410000
				&& !cogsUnlocked21) {
			showCogUnlockAnim();
			saveCogUnlock21();
		}
		if (totalEndVal >= 440000
				&& !cogsUnlocked22) {
			showCogUnlockAnim();
			saveCogUnlock22();
		}
		if (totalEndVal >= 470000
				&& !cogsUnlocked23) {
			showCogUnlockAnim();
			saveCogUnlock23();
		}
		if (totalEndVal >= 510000
				&& !cogsUnlocked24) {
			showCogUnlockAnim();
			saveCogUnlock24();
		}
		// The thresholds rise from 3,000 to 540,000 and are separate ifs, so every reached and
		// locked cog plays its own gong and slide in the same pass.
		if (totalEndVal >= 540000 && !cogsUnlocked25) {
			showCogUnlockAnim();
			saveCogUnlock25();
		}
	}
	
	// Shows cog reward
	private void showCogUnlockAnim() {
		// cogRewarded reroutes the exit to the cogs screen and adds the 2.7 s wait in
		// animateTotalPoints.
		playGong();
		cogRewarded = true;
		// The cog runs from -500 to 500 over 0.7 s, and 2.7 s later from 500 to 1500, below the
		// screen.
		cogSprite.a(new i(0.7f, -500f, 500f, org.andengine.d.h.a.b
				.a()));
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						2.7f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								cogSprite.a(new i(0.7f, 500f, 1500f, org.andengine.d.h.a.b
										.a()));
							}
						}));
	}
	
	// Save to prefs
	private void saveCogUnlock1() {
		// Each saveCogUnlock method writes one key to the Cogs file and commits right away; the
		// in-memory cogsUnlocked flags stay as read.
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs1", true);
		editor.commit();
	}
	
	private void saveCogUnlock2() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs2", true);
		editor.commit();
	}
	
	private void saveCogUnlock3() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs3", true);
		editor.commit();
	}
	
	private void saveCogUnlock4() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs4", true);
		editor.commit();
	}
	
	private void saveCogUnlock5() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs5", true);
		editor.commit();
	}
	
	private void saveCogUnlock6() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs6", true);
		editor.commit();
	}
	
	private void saveCogUnlock7() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs7", true);
		editor.commit();
	}
	
	private void saveCogUnlock8() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs8", true);
		editor.commit();
	}
	
	private void saveCogUnlock9() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs9", true);
		editor.commit();
	}
	
	private void saveCogUnlock10() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs10", true);
		editor.commit();
	}
	
	private void saveCogUnlock11() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs11", true);
		editor.commit();
	}
	
	private void saveCogUnlock12() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs12", true);
		editor.commit();
	}
	
	private void saveCogUnlock13() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs13", true);
		editor.commit();
	}
	
	private void saveCogUnlock14() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs14", true);
		editor.commit();
	}
	
	private void saveCogUnlock15() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs15", true);
		editor.commit();
	}
	
	private void saveCogUnlock16() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs16", true);
		editor.commit();
	}
	
	private void saveCogUnlock17() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs17", true);
		editor.commit();
	}
	
	private void saveCogUnlock18() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs18", true);
		editor.commit();
	}
	
	private void saveCogUnlock19() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs19", true);
		editor.commit();
	}
	
	private void saveCogUnlock20() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs20", true);
		editor.commit();
	}
	
	private void saveCogUnlock21() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs21", true);
		editor.commit();
	}
	
	private void saveCogUnlock22() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs22", true);
		editor.commit();
	}
	
	private void saveCogUnlock23() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs23", true);
		editor.commit();
	}
	
	private void saveCogUnlock24() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs24", true);
		editor.commit();
	}
	
	private void saveCogUnlock25() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Cogs25", true);
		editor.commit();
	}
	
	// Text of the next operation to unlock
	private void showUnlockBanner() {
		// Tiers match checkOperationUnlocks: below 20,000 Subtract, below 70,000 Multiply, below
		// 120,000 Divide, below 170,000 Mix I, below 250,000 Mix II, and Mix III above that.
		// Example: a starting bank of 50,000 shows Multiply Unlocked!
		if (initAmount < 20000) {
			unlockedText.a("Subtract Unlocked!");
		}
		
		else if (initAmount < 70000) {
			unlockedText.a("Multiply Unlocked!");
		} else if (initAmount < 120000) {
			unlockedText.a("Divide Unlocked!");
		} else if (initAmount < 170000) {
			unlockedText.a("Mix I Unlocked!");
		} else if (initAmount < 250000) {
			unlockedText.a("Mix II Unlocked!");
		}
		
		else if (initAmount < 300000) {
			unlockedText.a("Mix III Unlocked!");
		} else if (initAmount >= 300000) {
			unlockedText.a("Mix III Unlocked!");
		}
	}
	
	// Reward
	private void checkOperationUnlocks() {
		// An else-if chain, so at most one operation unlocks per result screen: the lowest reached
		// threshold whose flag is still false. Example: a total of 80,000 with subtract and
		// multiply both locked unlocks only subtract.
		if (totalEndVal >= 20000 && !subtractUnlocked) {
			showOperationUnlockAnim();
			saveOperationSubtract();
		}
		
		else if (totalEndVal >= 70000 && !multiplyUnlocked) {
			showOperationUnlockAnim();
			saveOperationMultiply();
		} else if (totalEndVal >= 120000 && !divideUnlocked) {
			showOperationUnlockAnim();
			saveOperationDivide();
		} else if (totalEndVal >= 170000 && !mix1Unlocked) {
			showOperationUnlockAnim();
			saveOperationMix1();
		} else if (totalEndVal >= 250000 && !mix2Unlocked) {
			showOperationUnlockAnim();
			saveOperationMix2();
		}
		
		else if (totalEndVal >= 300000 && !mix3Unlocked) {
			showOperationUnlockAnim();
			saveOperationMix3();
		}
	}
	
	private void showOperationUnlockAnim() {
		playGong();
		// notifySprite and unlockedText come in together, the text 125 pixels below the sprite,
		// and leave 2.7 s later.
		notifySprite.a(new i(0.7f, -500f, 500f, org.andengine.d.h.a.b
				.a()));
		unlockedText.a(new i(0.7f, -375f, 625f, org.andengine.d.h.a.b
				.a()));
		this.dx
				.a(delayHandler = new org.andengine.b.b.c.b(
						2.7f, false,
						new org.andengine.b.b.c.a() {
							@Override
							public void a(
									org.andengine.b.b.c.b arg0) {
								notifySprite.a(new i(0.7f,
										500f, 1500f, org.andengine.d.h.a.b
												.a()));
								unlockedText.a(new i(0.7f,
										625f, 1625f, org.andengine.d.h.a.b
												.a()));
							}
						}));
	}
	
	// Subtract
	private void saveOperationSubtract() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Subtract", true);
		editor.commit();
	}
	
	// Multiply
	private void saveOperationMultiply() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Multiply", true);
		editor.commit();
	}
	
	// Divide
	private void saveOperationDivide() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Divide", true);
		editor.commit();
	}
	
	// Mix1
	private void saveOperationMix1() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Mix1", true);
		editor.commit();
	}
	
	// Mix 2
	private void saveOperationMix2() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Mix2", true);
		editor.commit();
	}
	
	// Mix 3
	private void saveOperationMix3() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("Mix3", true);
		editor.commit();
	}
	
	private void loadOperationPrefs() {
		// Mode 0 as in loadCogsPrefs; every flag defaults to false.
		SharedPreferences operationPrefs = getSharedPreferences("Operations", 0);
		
		// All the operations are locked by default including subtract.
		subtractUnlocked = operationPrefs.getBoolean("Subtract", false);
		multiplyUnlocked = operationPrefs.getBoolean("Multiply", false);
		divideUnlocked = operationPrefs.getBoolean("Divide", false);
		
		mix1Unlocked = operationPrefs.getBoolean("Mix1", false);
		mix2Unlocked = operationPrefs.getBoolean("Mix2", false);
		mix3Unlocked = operationPrefs.getBoolean("Mix3", false);
	}
	
	// Check for purchase
	private void loadPurchaseFlag() {
		SharedPreferences purchasePrefs = getSharedPreferences("Purchase",
				Context.MODE_PRIVATE);
		// Read in b(), before configurePointsPerQuestion and the countdown use it.
		purchased = purchasePrefs.getBoolean("Purchase", false);
	}
	
	// ====================================================================
	// Ad slot
	// ====================================================================
	
	private void setupInterstitialAd() {
		// The ad unit id comes from the Admob_id string resource; the request goes out at scene
		// creation, so the ad has the whole stage to load.
		interstitial = new com.google.android.gms.ads.d(this);
		// Insert the Ad Unit ID
		interstitial.a(getString(R.string.Admob_id));
		
		com.google.android.gms.ads.b_2 adRequestInterstitial = new com.google.android.gms.ads.b_2.a()
				.a();
		interstitial.a(adRequestInterstitial);
		
		// Leave the stage when the ad is closed, remember when it is loaded
		interstitial.a(new com.google.android.gms.ads.a_2() {
			@Override
			public void a() {
				// Same routing as the no-ad branch of requestExit: the cogs screen if a cog was
				// awarded, the operations screen otherwise.
				if (cogRewarded == false) {
					goToOperationsScreen();
				} else {
					goToCogsScreen();
				}
			}
			
			@Override
			public void b() {
				adLoaded = true;
			}
		});
	}
	
	// Shows the ad if loaded, otherwise leaves the stage directly
	public void requestExit() {
		// With an ad loaded, navigation waits for the ad's close callback; without one it happens
		// here at once.
		if (adLoaded) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Shown on the UI thread because requestExit is also called from touch and
					// timer callbacks.
					interstitial.a();
				}
			});
		} else {
			if (cogRewarded == false) {
				goToOperationsScreen();
			} else {
				goToCogsScreen();
			}
		}
	}
}
