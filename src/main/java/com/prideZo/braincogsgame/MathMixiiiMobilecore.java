package com.prideZo.braincogsgame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

public class MathMixiiiMobilecore extends SimpleBaseGameActivity {
	
	// ===========================================================
	// Constants
	// ===========================================================
	
	// Camera
	
	int cameraWidth = 720;
	/**
	 * The 720 by 1280 size is the coordinate space for every hard-coded position in this class.
	 * The card grid splits it at x 360 and at y 640 and 960. Start and target positions below 0 or
	 * above 1280 lie outside this band.
	 */
	int cameraHeight = 1280;
	
	// Operation
	
	int operationCode = 1; // Add = 1 , Subtract = 2, Multiply = 3, Divide = 4, Mix = 5, MixII = 6, MixIII = 7
	
	// Difficulty
	
	int difficulty; // 0 to 4
	
	// Stage 
	
	String stageName = ""; // Stage Name TAG
	/**
	 * Only onWrongAnswer increments this, and nothing resets it during the activity, so wrong taps
	 * add up across all ten questions. The fourth one calls endStageFailed.
	 */
	int answeredCount = 0;
	/**
	 * advanceStageCounter sets this once stageNumber reaches 10. scheduleNextRound reads it to
	 * choose between queuing another round and calling endStage.
	 */
	boolean stageComplete = false;
	
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	// Choice Timers and Effects

	boolean answerCorrect = false;
	/**
	 * Cycles 1, 2, 3 over wrong taps to choose one of the three exclamation marks, then wraps to
	 * 0. Correct taps leave it alone, so the cycle carries across questions.
	 */
	private int tapCounter = 0;
	
	/**
	 * These three values go unchanged into every c_2 built by the four spawn methods, so all tap
	 * marks share them.
	 */
	float markStartX = 25.0f;
	float markStartY = 50.0f;
	int markSize = 175;
	
	float penScaleOne = 1.0f;
	/**
	 * penScaleTwo goes both into each mark's third attachment and into the delayed call that
	 * follows it in the same spawn method, so changing it changes both.
	 */
	float penScaleTwo = 0.75f;
	float penScaleThree = 0.5f;
	
	// Star Stage Markers
	
	int wrongAnswerCount = 0;
	/**
	 * The three objects live in fields because the star-removal methods and dropMarks must hand
	 * the exact instances that attachCrossShake, attachCircleShake and attachStarShake created
	 * back to the star sprites.
	 */
	f crossShakeModifier;
	f circleShakeModifier;
	f starShakeModifier;
	
	// Score Text Animation
	
	k scaleInModifier = new k(0.4f, 1.0f, 1.15f, org.andengine.d.h.a.b.a());
	/**
	 * Both objects are built once and reused by every pulseScoreText call. Their first argument,
	 * 0.4, sits just below the 0.41 delay value that pulseScoreText uses before it attaches
	 * scaleOutModifier.
	 */
	k scaleOutModifier = new k(0.4f, 1.15f, 1.0f, org.andengine.d.h.a.b.a());
	
	// Temp Storages
	
	int correctChoiceIndex;
	/**
	 * placeChoiceTexts writes correctChoiceIndex and the tapped touch area writes
	 * selectedChoiceIndex. Both use 1 for top-left, 2 for top-right, 3 for bottom-left and 4 for
	 * bottom-right, matching the card grid.
	 */
	int selectedChoiceIndex;

	// Question
	int firstOperand;
	/**
	 * Each generator writes only the operands it uses. A two-term question therefore leaves
	 * thirdOperand and fourthOperand holding values from an earlier question, but its text never
	 * shows them.
	 */
	int secondOperand;
	int thirdOperand;
	int fourthOperand;
	/**
	 * This can be zero or negative, because the subtraction generators do not order their
	 * operands: 12 - 40 gives -28.
	 */
	int correctAnswer;
	/**
	 * buildWrongChoices draws this from 1 to 8 before it picks a size band, so the same mode
	 * number selects a different offset row in each band.
	 */
	int wrongChoiceMode = 0;
	int wrongChoiceA;
	int wrongChoiceB;
	int wrongChoiceC;
	/**
	 * Each difficulty generator draws this from 1 to 4 before the operands. placeChoiceTexts
	 * copies it into correctChoiceIndex and uses it to choose which card shows the correct value.
	 */
	int correctSlotIndex;
	
	// Display
	String displayChoice1;
	/**
	 * displayChoice1 always holds the correct answer, and 2 to 4 hold wrong choices A to C, all
	 * already padded by formatChoiceStrings. placeChoiceTexts then permutes them onto the four
	 * cards.
	 */
	String displayChoice2;
	String displayChoice3;
	String displayChoice4;
	
	// Score
	int stageBasePoints;
	/**
	 * configureStageScoring sets stageBasePoints per difficulty. accumulatedPoints is the running
	 * stage score. streakBonus grows by 10 for each consecutive correct answer after the first one
	 * of a streak.
	 */
	int accumulatedPoints;
	int streakBonus;
	boolean streakFlag = false;
	/**
	 * The starting values, false and true, send the first correct answer of a stage into the
	 * non-streak branch of awardRoundPoints. A wrong tap sets both flags to false.
	 */
	boolean previousCorrectFlag = true;

	// Time Points
	int timeBonusPoints = 1000;
	
	// Stage Timer
	float elapsedTicks;
	/**
	 * elapsedTicks goes up by 1 on each stage timer callback and is shown divided by 10.
	 * elapsedTime is filled only at the end, when captureStagePoints parses the timer text back.
	 */
	float elapsedTime;
	/**
	 * These values are added to every tick threshold in createStageTimer rather than to the score.
	 * configureStageScoring sets 100 for difficulty 3 and 100 each for difficulty 4, so the harder
	 * stages get up to 200 more ticks before each time bonus step.
	 */
	int extraPointsA = 0;
	int extraPointsB = 0;
	/**
	 * createStageTimer builds this and startStageTimer passes it to scene.a. Both endStage and
	 * endStageFailed pass the same field to scene.b, so it must still hold that object when they
	 * run.
	 */
	org.andengine.b.b.c.b timerHandlerStage;
	
	// Stage Points
	int stagePoints;
	/**
	 * stagePoints first holds this stage's previously stored score from loadStageProgress.
	 * awardRoundPoints overwrites it on every correct answer, and currentStagePoints follows it
	 * for saving.
	 */
	int currentStagePoints;
	/**
	 * Starts as the stored overall total minus this stage's previous result and time bonus.
	 * captureStagePoints then adds the new stage points to it.
	 */
	int totalPoints;
	/**
	 * Set to the raw stored total in loadMainPoints, then replaced by the time bonus plus the
	 * stage points just before the total count starts.
	 */
	int pendingPoints;
	/**
	 * Number of the question on the board, from 1 to 10. advanceStageCounter raises it only after
	 * the next question has been generated.
	 */
	int stageNumber = 1;
	/**
	 * The time bonus saved by the previous play of this stage. loadMainPoints subtracts it
	 * together with the old stage points.
	 */
	int savedTimeBonus;
	
	// Stars
	int starCount;
	
	// Sound
	boolean soundEnabled;
	int failSoundIndex = 0;
	
	/**
	 * Only endStageFailed sets this. The last step queued by scheduleNextRound checks it, so a
	 * round transition still pending when the stage fails does not bring the answer touch areas
	 * back.
	 */
	boolean timedOut = false;
	/**
	 * During play, the first back key press only sets this and shows a toast, and the second press
	 * calls showExitAd. The 2.2 results step also sets it, so once results are saved a single
	 * press leaves.
	 */
	boolean backPressedOnce = false;
	
	// Unlocks
	boolean sawCogNotice = false;
	/**
	 * The stored total as read, before this stage's old result is subtracted.
	 * showOperationUnlockNotice chooses its message from this value.
	 */
	int previousTotalPoints;
	boolean subtractUnlocked;
	boolean multiplyUnlocked;
	boolean divideUnlocked;
	boolean mix1Unlocked;
	boolean mix2Unlocked;
	boolean mix3Unlocked;
	
	/**
	 * Loaded from the Purchase preferences in loadStageSettings. When true, the starting time
	 * bonus is 2000 instead of 1000 and every timer threshold comes 200 ticks later.
	 */
	boolean purchased = false;
	
	// Ads
	boolean adReady = false;
	/**
	 * The ad listener sets adReady, and nothing here sets it back to false. showExitAd shows the
	 * interstitial only when adReady is true, passing adCallback, whose confirmation takes the
	 * same route as the no-ad branch.
	 */
	CallbackResponse adCallback;
	
	// Delayed calls
	org.andengine.b.b.c.b timerHandler;
	/**
	 * Each new delayed call overwrites these fields, so they only ever hold the most recently
	 * created call.
	 */
	org.andengine.b.b.c.b markTimer;
	
	// Colors
	org.andengine.d.d.a greenColor;
	/**
	 * Color components are in the 0 to 1 range with alpha 1. The objects are created in
	 * initColorsAndTexts, so no code may use them before scene creation reaches that method.
	 */
	org.andengine.d.d.a yellowColor;
	org.andengine.d.d.a yellowLightColor;
	org.andengine.d.d.a orangeColor;
	org.andengine.d.d.a redColor;
	org.andengine.d.d.a brownColor;
	org.andengine.d.d.a greyColor;
	org.andengine.d.d.a creamColor;
	
	/**
	 * Created in c() before any sprite or text, because every builder method passes its objects to
	 * this scene.
	 */
	e scene;

	
	// ===========================================================
	// Abstract Methods
	// ===========================================================
	
	@Override
	public org.andengine.b.c.b a() {
		// The camera is sized from the two field values and the options request PORTRAIT_FIXED,
		// which lets every layout method use absolute coordinates in the 720 by 1280 space.
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0f, 0.0f, cameraWidth, cameraHeight);
		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.b(), camera);
		engineOptions.d().b(true).a(true);
		return engineOptions;
	}
	@Override
	protected void b() {
		// loadStageSettings must run before createFontLibrary, because the font choice depends on
		// difficulty and operationCode, which only the intent provides.
		org.andengine.opengl.c.a.a.b.a("gfx/");
		loadStageSettings();
		
		createImageLibrary();
		
		createFontLibrary();
				
		loadSounds();
		
		// MobileCore is initialised through runOnUiThread, so the SDK call runs on the activity's
		// UI thread and not on the thread that calls this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				initMobileCore();
			}
		});
	}


	@Override
	protected e c() {
		dx.a(new org.andengine.c.h.c());
		// The calls below depend on each other in order. The texts need the fonts loaded in b().
		// initColorsAndTexts writes to those texts. The touch areas must exist before
		// clearChoiceTouchAreas and the queued intro step refer to them.
		scene = new e();
		createImageStructures();
		createOperationTexts();
		initColorsAndTexts();
		createChoiceTouchAreas();
		// startIntroSequence only queues its work. The clearChoiceTouchAreas call right after it
		// keeps the four answer areas out until the queued step calls restoreChoiceTouchAreas, so
		// no tap is judged before the first question exists.
		startIntroSequence();
		clearChoiceTouchAreas();
		// totalPointsBase is copied from totalPoints here. This relies on loadMainPoints having
		// already removed this stage's previous result in b().
		initTotalPointsDisplay();
		loadCogUnlocks();
		loadOperationUnlocks();
		// This needs previousTotalPoints from loadStageSettings. unlockedText starts at y -375 and
		// is passed to scene.b only in showStageResults.
		showOperationUnlockNotice();
		runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				setupAdListener();
			}
		});

		return scene;
	}
	
	// ===========================================================
	// Private Methods And Classes
	// ===========================================================
	
	private void loadStageSettings() {
		// getExtras() must be non-null. A missing Diff or Operation reads as 0, which is a valid
		// difficulty but matches no operation in navigateToOperations. A missing Stage reads as
		// null.
		difficulty = getIntent().getExtras().getInt("Diff");
		operationCode = getIntent().getExtras().getInt("Operation");
		stageName = getIntent().getExtras().getString("Stage");
		// Sound, stored points and the purchase flag are read here, before any resource is built,
		// because configureStageScoring and the timer read purchased and the total display reads
		// totalPoints.
		loadSoundSetting();
		loadProgress();
		loadPurchaseFlag();
	}
	
	private void initColorsAndTexts() {
		// The colors are created here, so the intro, round and result code can all use them.
		// configureStageScoring is also called from this method and reads purchased, which b() has
		// already loaded.
		greenColor = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1.0f);
		yellowColor = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1.0f);
		yellowLightColor = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1.0f);
		orangeColor = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1.0f);
		redColor = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1.0f);
		creamColor = new org.andengine.d.d.a(0.878f, 0.859f, 0.820f, 1.0f);
		brownColor = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1.0f);
		greyColor = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1.0f);
		configureStageScoring();
		// Each answer and stat text gets the empty string in place of its constructor sample.
		// Later, generateQuestion, awardRoundPoints and the timer fill them.
		answerChoice1Text.a("");
		answerChoice2Text.a("");
		answerChoice3Text.a("");
		answerChoice4Text.a("");

		scoreText.a("");
		stageCounterText.a("");
		timerText.a("");
		questionText.a("");

		unlockedText.a(orangeColor);
		// The stars get false here and true in revealStageStars, which the intro step runs
		// together with the first question.
		star1Sprite.a(false);
		star2Sprite.a(false);
		star3Sprite.a(false);
		timerText.a(greenColor);
		questionText.a(creamColor);
		stageCounterText.a(creamColor);
		// The three counter objects are built once here and reused. The results code only resets
		// their elapsed time before passing them to scene.a.
		initCounterDisplay();
		createTimeBonusCounter();
		createStageBonusCounter();
	}

	private void revealStageStars() {
		// Called once, from the intro step. Each star gets its own path object, which the
		// star-removal methods need again later.
		star1Sprite.a(true);
		star2Sprite.a(true);
		star3Sprite.a(true);
		attachCrossShake(star1Sprite);
		attachCircleShake(star2Sprite);
		attachStarShake(star3Sprite);
		// The counter text is set to 1/10 directly, because stageNumber starts at 1 and
		// advanceStageCounter writes the text only when later questions are queued.
		stageCounterText.a("1/10");
	}

	// =================================================================================================================
	// Creates Textures
	// =================================================================================================================
	
	org.andengine.opengl.c.c.c backgroundRegion;
	org.andengine.opengl.c.c.c questionBoardRegion;
	org.andengine.opengl.c.c.c choiceLeftRegion;
	org.andengine.opengl.c.c.c choiceLeftGreyRegion;
	org.andengine.opengl.c.c.c choiceRightRegion;
	org.andengine.opengl.c.c.c choiceRightGreyRegion;
	org.andengine.opengl.c.c.c choiceLeftAltRegion;
	org.andengine.opengl.c.c.c choiceLeftGreyAltRegion;
	org.andengine.opengl.c.c.c choiceRightAltRegion;
	org.andengine.opengl.c.c.c choiceRightGreyAltRegion;
	org.andengine.opengl.c.c.c exclamationRegion;
	org.andengine.opengl.c.c.c plusRegion;
	org.andengine.opengl.c.c.c starRegion;	
	org.andengine.opengl.c.c.c star2Region;	
	org.andengine.opengl.c.c.c star3Region;
	org.andengine.opengl.c.c.c cogRegion;
	org.andengine.opengl.c.c.c notifyRegion;
	
	org.andengine.c.f.a_2 backgroundSprite;
	org.andengine.c.f.a_2 questionBoardSprite;
	org.andengine.c.f.a_2 leftChoiceSprite;
	org.andengine.c.f.a_2 rightChoiceSprite;
	org.andengine.c.f.a_2 leftChoiceSprite2;
	org.andengine.c.f.a_2 rightChoiceSprite2;
	org.andengine.c.f.a_2 leftChoiceGreySprite;
	org.andengine.c.f.a_2 rightChoiceGreySprite;
	org.andengine.c.f.a_2 leftChoiceGreySprite2;
	org.andengine.c.f.a_2 rightChoiceGreySprite2;
	org.andengine.c.f.a_2 star1Sprite;
	org.andengine.c.f.a_2 star2Sprite;
	org.andengine.c.f.a_2 star3Sprite;
	org.andengine.c.f.a_2 cogSprite;
	org.andengine.c.f.a_2 notifySprite;
	
	org.andengine.c.c.a_2 dimOverlaySprite;
	org.andengine.c.c.a_2 exitOverlaySprite;
	org.andengine.c.c.a_2 messageSprite1;
	org.andengine.c.c.a_2 messageSprite2;
	org.andengine.c.c.a_2 messageSprite3;
	
	b_2 timerText;
	b_2 stageCounterText;
	b_2 scoreText;
	
	b_2 totalPointLabel;
	b_2 timePointLabel;
	b_2 stagePointLabel;
	b_2 totalPointValue;
	b_2 timePointValue;
	b_2 stagePointValue;
	b_2 flawlessLabel;
	b_2 unlockedText;
	
	b_2 failText;

	org.andengine.opengl.a.a_2 questionFontLarge;
	org.andengine.opengl.a.a_2 questionFontMedium;
	org.andengine.opengl.a.a_2 questionFontAdd;
	org.andengine.opengl.a.a_2 questionFontFour;
	org.andengine.opengl.a.a_2 statFontScore;
	org.andengine.opengl.a.a_2 statFontSmall;
	org.andengine.opengl.a.a_2 statFontMedium;
	org.andengine.opengl.a.a_2 labelFont;
	org.andengine.opengl.a.a_2 valueFont;
	org.andengine.opengl.a.a_2 labelFontSmall;
	
	org.andengine.opengl.a.a_2 failFont;
	
	org.andengine.opengl.a.a_2 answerFontLeft1;
	org.andengine.opengl.a.a_2 answerFontRight1;
	org.andengine.opengl.a.a_2 answerFontLeft2;
	org.andengine.opengl.a.a_2 answerFontRight2;
	
	org.andengine.opengl.c.a.a.a_2 backgroundTexture;
	org.andengine.opengl.c.a.a.a_2 questionBoardTexture;
	org.andengine.opengl.c.a.a.a_2 choiceLeftTexture;
	org.andengine.opengl.c.a.a.a_2 choiceLeftGreyTexture;

	org.andengine.opengl.c.a.a.a_2 choiceRightTexture;
	org.andengine.opengl.c.a.a.a_2 choiceRightGreyTexture;
	org.andengine.opengl.c.a.a.a_2 choiceLeftAltTexture;
	org.andengine.opengl.c.a.a.a_2 choiceLeftGreyAltTexture;

	org.andengine.opengl.c.a.a.a_2 choiceRightAltTexture;
	org.andengine.opengl.c.a.a.a_2 choiceRightGreyAltTexture;

	org.andengine.opengl.c.a.a.a_2 cogTexture;
	org.andengine.opengl.c.a.a.a_2 notifyTexture;
	org.andengine.opengl.c.a.a.a_2 exclamationTexture;
	org.andengine.opengl.c.a.a.a_2 plusTexture;
	org.andengine.opengl.c.a.a.a_2 starTexture;
	org.andengine.opengl.c.a.a.a_2 star2Texture;
	org.andengine.opengl.c.a.a.a_2 star3Texture;
	
	org.andengine.opengl.c.a_2 questionFontTexture;
	org.andengine.opengl.c.a_2 questionFontMediumTexture;
	org.andengine.opengl.c.a_2 addFontTexture;
	org.andengine.opengl.c.a_2 threeFontTexture;

	org.andengine.opengl.c.a_2 answerFontTexture1;
	org.andengine.opengl.c.a_2 answerFontTexture2;
	org.andengine.opengl.c.a_2 answerFontTexture3;
	org.andengine.opengl.c.a_2 answerFontTexture4;
	org.andengine.opengl.c.a_2 statFontTexture;
	org.andengine.opengl.c.a_2 statFontSmallTexture;
	org.andengine.opengl.c.a_2 statFontMediumTexture;
	org.andengine.opengl.c.a_2 labelFontTexture;
	org.andengine.opengl.c.a_2 valueFontTexture;
	org.andengine.opengl.c.a_2 labelFontSmallTexture;
	org.andengine.opengl.c.a_2 failFontTexture;
	
	private void createImageLibrary() {
		// Each texture is sized for one image placed at 0,0, and f() is called on it right after
		// its region is created. The alternate card textures load the same files again into
		// separate textures, and all three star textures load chalkstar.png.
		backgroundTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
		backgroundRegion = org.andengine.opengl.c.a.a.b.a(backgroundTexture, this, "back.png", 0, 0);
		backgroundTexture.f();
		questionBoardTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
		questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardTexture, this, "questionboard.png", 0, 0);
		questionBoardTexture.f();
		choiceLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftTexture, this, "choiceboardLeft.png", 0, 0);
		choiceLeftTexture.f();
		choiceLeftGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyTexture, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyTexture.f();
		choiceRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightRegion = org.andengine.opengl.c.a.a.b.a(choiceRightTexture, this, "choiceboardRight.png", 0, 0);
		choiceRightTexture.f();
		choiceRightGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceRightGreyTexture, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyTexture.f();
		
		choiceLeftAltTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftAltRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftAltTexture, this, "choiceboardLeft.png", 0, 0);
		choiceLeftAltTexture.f();
		choiceLeftGreyAltTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftGreyAltRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAltTexture, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyAltTexture.f();
		choiceRightAltTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightAltRegion = org.andengine.opengl.c.a.a.b.a(choiceRightAltTexture, this, "choiceboardRight.png", 0, 0);
		choiceRightAltTexture.f();
		choiceRightGreyAltTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightGreyAltRegion = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAltTexture, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyAltTexture.f();

		starTexture = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		starRegion = org.andengine.opengl.c.a.a.b.a(starTexture, this, "chalkstar.png", 0, 0);
		starTexture.f();
		star2Texture = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		star2Region = org.andengine.opengl.c.a.a.b.a(star2Texture, this, "chalkstar.png", 0, 0);
		star2Texture.f();
		star3Texture = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		star3Region = org.andengine.opengl.c.a.a.b.a(star3Texture, this, "chalkstar.png", 0, 0);
		star3Texture.f();
		
		// The cog and notify images share the 680 by 347 size, and both are used by the results
		// unlock animations.
		cogTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		cogRegion = org.andengine.opengl.c.a.a.b.a(cogTexture, this, "newcog.png", 0, 0);
		cogTexture.f();
		notifyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		notifyRegion = org.andengine.opengl.c.a.a.b.a(notifyTexture, this, "notify.png", 0, 0);
		notifyTexture.f();
		exclamationTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationTexture, this, "exclamation.png", 0, 0);
		exclamationTexture.f();
		plusTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		plusRegion = org.andengine.opengl.c.a.a.b.a(plusTexture, this, "plus.png", 0, 0);
		plusTexture.f();
	}

	private void createFontLibrary() {
		// Only the question font for the current difficulty is created, and the others stay null.
		// createOperationTexts must therefore choose its question text with the same difficulty
		// test. Sizes go 150 for difficulties 0 and 1, then 120, 100 and 60, and difficulty 4 gets
		// 60 in both of its branches.
		org.andengine.opengl.a.b.a("gfx/");
		if(difficulty==0||difficulty==1){
			questionFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			questionFontLarge = org.andengine.opengl.a.b.a(n(), questionFontTexture, getAssets(), "chalk.ttf", 150.0f, true, -1);
			questionFontLarge.d();	
		}else{
		if(difficulty==2){
		questionFontMediumTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		questionFontMedium = org.andengine.opengl.a.b.a(n(), questionFontMediumTexture, getAssets(), "chalk.ttf", 120.0f, true, -1);
		questionFontMedium.d();
		}else{	if(difficulty==3){
		addFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		questionFontAdd = org.andengine.opengl.a.b.a(n(), addFontTexture, getAssets(), "chalk.ttf", 100.0f, true, -1);
		questionFontAdd.d();
		}else{	if(difficulty==4&&operationCode==2){
		threeFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		questionFontFour = org.andengine.opengl.a.b.a(n(), threeFontTexture, getAssets(), "chalk.ttf", 60.0f, true, -1);
		questionFontFour.d();
		}else{	if(difficulty==4){
		threeFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		questionFontFour = org.andengine.opengl.a.b.a(n(), threeFontTexture, getAssets(), "chalk.ttf", 60.0f, true, -1);
		questionFontFour.d();
		}}}}}
		
		// Answer fonts are size 90 for operationCode 3 and for operationCode 2 at difficulty 4,
		// and size 120 otherwise. createOperationTexts tests the same two cases when it places the
		// answer texts.
		if(operationCode==2&&difficulty==4){
		answerFontTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		answerFontLeft1 = org.andengine.opengl.a.b.a(n(), answerFontTexture1, getAssets(), "chalk.ttf", 90.0f, true, -1);
		answerFontLeft1.d();
		answerFontTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		answerFontRight1 = org.andengine.opengl.a.b.a(n(), answerFontTexture2, getAssets(), "chalk.ttf", 90.0f, true, -1);
		answerFontRight1.d();
		answerFontTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		answerFontLeft2 = org.andengine.opengl.a.b.a(n(), answerFontTexture3, getAssets(), "chalk.ttf", 90.0f, true, -1);
		answerFontLeft2.d();
		answerFontTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		answerFontRight2 = org.andengine.opengl.a.b.a(n(), answerFontTexture4, getAssets(), "chalk.ttf", 90.0f, true, -1);
		answerFontRight2.d();
			}else{
		if(operationCode==3){
		answerFontTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		answerFontLeft1 = org.andengine.opengl.a.b.a(n(), answerFontTexture1, getAssets(), "chalk.ttf", 90.0f, true, -1);
		answerFontLeft1.d();
		answerFontTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		answerFontRight1 = org.andengine.opengl.a.b.a(n(), answerFontTexture2, getAssets(), "chalk.ttf", 90.0f, true, -1);
		answerFontRight1.d();
		answerFontTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		answerFontLeft2 = org.andengine.opengl.a.b.a(n(), answerFontTexture3, getAssets(), "chalk.ttf", 90.0f, true, -1);
		answerFontLeft2.d();
		answerFontTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		answerFontRight2 = org.andengine.opengl.a.b.a(n(), answerFontTexture4, getAssets(), "chalk.ttf", 90.0f, true, -1);
		answerFontRight2.d();
			}else{
		answerFontTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		answerFontLeft1 = org.andengine.opengl.a.b.a(n(), answerFontTexture1, getAssets(), "chalk.ttf", 120.0f, true, -1);
		answerFontLeft1.d();
		answerFontTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		answerFontRight1 = org.andengine.opengl.a.b.a(n(), answerFontTexture2, getAssets(), "chalk.ttf", 120.0f, true, -1);
		answerFontRight1.d();
		answerFontTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		answerFontLeft2 = org.andengine.opengl.a.b.a(n(), answerFontTexture3, getAssets(), "chalk.ttf", 120.0f, true, -1);
		answerFontLeft2.d();
		answerFontTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		answerFontRight2 = org.andengine.opengl.a.b.a(n(), answerFontTexture4, getAssets(), "chalk.ttf", 120.0f, true, -1);
		answerFontRight2.d();
			}}
		// The stat, label, value and fail fonts do not depend on the stage settings. They all use
		// chalk.ttf, at sizes from 45 to 200.
		statFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		statFontScore = org.andengine.opengl.a.b.a(n(), statFontTexture, getAssets(), "chalk.ttf", 55.0f, true, -1);
		statFontScore.d();
		statFontSmallTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		statFontSmall = org.andengine.opengl.a.b.a(n(), statFontSmallTexture, getAssets(), "chalk.ttf", 45.0f, true, -1);
		statFontSmall.d();
		statFontMediumTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		statFontMedium = org.andengine.opengl.a.b.a(n(), statFontMediumTexture, getAssets(), "chalk.ttf", 49.0f, true, -1);
		statFontMedium.d();
		labelFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		labelFont = org.andengine.opengl.a.b.a(n(), labelFontTexture, getAssets(), "chalk.ttf", 49.0f, true, -1);
		labelFont.d();
		valueFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		valueFont = org.andengine.opengl.a.b.a(n(), valueFontTexture, getAssets(), "chalk.ttf", 102.0f, true, -1);
		valueFont.d();
		labelFontSmallTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		labelFontSmall = org.andengine.opengl.a.b.a(n(), labelFontSmallTexture, getAssets(), "chalk.ttf", 60.0f, true, -1);
		labelFontSmall.d();
		failFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		failFont = org.andengine.opengl.a.b.a(n(), failFontTexture, getAssets(), "chalk.ttf", 200.0f, true, -1);
		failFont.d();
	}

	// ==================================================
	// Create Sprites
	// ==================================================

	private void createImageStructures() {
		// The background fills the whole camera, and the question board covers the top 640 units,
		// above the card grid.
		backgroundSprite = new org.andengine.c.f.a_2(0.0f, 0.0f, backgroundRegion, l());
		scene.b((org.andengine.c.b_2) backgroundSprite);
		questionBoardSprite = new org.andengine.c.f.a_2(0.0f, 0.0f, questionBoardRegion, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);
		
		// The cards form a 2 by 2 grid of 360 by 320 cells: rows at y 640 and 960, columns at x 0
		// and 360. Each grey card sits at exactly the same spot as its normal card and gets false
		// here; the highlight and reset methods swap the two. createChoiceTouchAreas reuses these
		// rectangles.
		leftChoiceSprite = new org.andengine.c.f.a_2(0.0f, 640.0f, choiceLeftRegion, l());
		scene.b((org.andengine.c.b_2) leftChoiceSprite);
		leftChoiceGreySprite = new org.andengine.c.f.a_2(0.0f, 640.0f, choiceLeftGreyRegion, l());
		scene.b((org.andengine.c.b_2) leftChoiceGreySprite);
		leftChoiceGreySprite.a(false);
		rightChoiceSprite = new org.andengine.c.f.a_2(360.0f, 640.0f, choiceRightRegion, l());
		scene.b((org.andengine.c.b_2) rightChoiceSprite);
		rightChoiceGreySprite = new org.andengine.c.f.a_2(360.0f, 640.0f, choiceRightGreyRegion, l());
		scene.b((org.andengine.c.b_2) rightChoiceGreySprite);
		rightChoiceGreySprite.a(false);
		leftChoiceSprite2 = new org.andengine.c.f.a_2(0.0f, 960.0f, choiceLeftAltRegion, l());
		scene.b((org.andengine.c.b_2) leftChoiceSprite2);
		leftChoiceGreySprite2 = new org.andengine.c.f.a_2(0.0f, 960.0f, choiceLeftGreyAltRegion, l());
		scene.b((org.andengine.c.b_2) leftChoiceGreySprite2);
		leftChoiceGreySprite2.a(false);
		rightChoiceSprite2 = new org.andengine.c.f.a_2(360.0f, 960.0f, choiceRightAltRegion, l());
		scene.b((org.andengine.c.b_2) rightChoiceSprite2);
		rightChoiceGreySprite2 = new org.andengine.c.f.a_2(360.0f, 960.0f, choiceRightGreyAltRegion, l());
		scene.b((org.andengine.c.b_2) rightChoiceGreySprite2);
		rightChoiceGreySprite2.a(false);
		
		// The stars sit 85 apart at x 40, 125 and 210, on y 50. attachCrossShake and its siblings
		// read these start positions to build the shake paths.
		star1Sprite = new org.andengine.c.f.a_2(40.0f, 50.0f, starRegion, l());
		scene.b((org.andengine.c.b_2) star1Sprite);
		star2Sprite = new org.andengine.c.f.a_2(125.0f, 50.0f, star2Region, l());
		scene.b((org.andengine.c.b_2) star2Sprite);
		star3Sprite = new org.andengine.c.f.a_2(210.0f, 50.0f, star3Region, l());
		scene.b((org.andengine.c.b_2) star3Sprite);
		
		// The cog and notify sprites start at y -500 and are not passed to scene.b until
		// showStageResults. The unlock animations move them from -500 to 500, and later from 500
		// to 1500.
		cogSprite = new org.andengine.c.f.a_2(20.0f, -500.0f, cogRegion, l());
		notifySprite = new org.andengine.c.f.a_2(20.0f, -500.0f, notifyRegion, l());
		
		dimOverlaySprite = new org.andengine.c.c.a_2(0.0f, 0.0f, cameraWidth, cameraHeight, l());
		dimOverlaySprite.a(0.0f, 0.0f, 0.0f);
		dimOverlaySprite.f(0.7f);
		
		// A full-camera rectangle whose touch handler calls showExitAd for event type 0. Only
		// enableSkipTouch and showFailOverlay pass it to scene.a, at the ends of the results and
		// fail sequences.
		exitOverlaySprite = new org.andengine.c.c.a_2(0.0f, 0.0f, cameraWidth, cameraHeight, l())
				{
			
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.e()){
				case 0:
					showExitAd();
					break;
				default:
					break;
				}
				// Returns true for every event type, not only for 0.
				return true;
			}
		};

		exitOverlaySprite.a(0.0f, 0.0f, 0.0f);
		exitOverlaySprite.f(0.0f);
		
		// Messages
		
		messageSprite1 = new org.andengine.c.c.a_2(25.0f, 100.0f, 670.0f, 350.0f, l());
		messageSprite1.a(0.0f, 0.0f, 0.0f);
		messageSprite1.f(0.0f);
		
		// The three message panels share x 25 and a size of 670 by 350. animateResultsPartOne, Two
		// and Three move them from -700, 1500 and 1900 to 100, 500 and 900.
		messageSprite2 = new org.andengine.c.c.a_2(25.0f, 1500.0f, 670.0f, 350.0f, l());
		messageSprite2.a(0.0f, 0.0f, 0.0f);
		messageSprite2.f(0.0f);
		
		messageSprite3 = new org.andengine.c.c.a_2(25.0f, 1900.0f, 670.0f, 350.0f, l());
		messageSprite3.a(0.0f, 0.0f, 0.0f);
		messageSprite3.f(0.0f);
	}

	// ==========================================
	// Questions and Choices and Stats
	// ==========================================
	
	b_2 questionTextSingle;
	b_2 questionTextDiff2;
	b_2 questionTextDiff3;
	b_2 questionTextDiff4;
	b_2 questionText;
	b_2 answerChoice1Text;
	b_2 answerChoice2Text;
	b_2 answerChoice3Text;
	b_2 answerChoice4Text;

	private void createOperationTexts(){
		// questionText is an alias for whichever of the four difficulty texts gets built, and
		// every generator writes through it. A difficulty outside 0 to 4 leaves it null, and
		// initColorsAndTexts then throws a NullPointerException when it calls it.
		if(difficulty==0||difficulty==1){
		questionTextSingle = new b_2(360.0f, 190.0f, questionFontLarge, "999 / 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		questionText=questionTextSingle;
		scene.b((org.andengine.c.b_2) questionText);}
		else{ if(difficulty==2){
		questionTextDiff2 = new b_2(360.0f, 230.0f, questionFontMedium, "999 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		questionText=questionTextDiff2;
		scene.b((org.andengine.c.b_2) questionText);}
		else{ if(difficulty==3){
		questionTextDiff3 = new b_2(360.0f, 260.0f, questionFontAdd, "999 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());		
		questionText=questionTextDiff3;
		scene.b((org.andengine.c.b_2) questionText);
		}else if(difficulty==4){
		questionTextDiff4 = new b_2(360.0f, 270.0f, questionFontFour, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());		
		questionText=questionTextDiff4;
		scene.b((org.andengine.c.b_2) questionText);
		}}}
		
		// Most layouts put the left-aligned answer texts at x 90 and 400: 90 into the left card
		// and 40 into the right one. Multiplication moves them down by 15. Subtraction at
		// difficulty 4 moves them right by 35 and down by 25. The mix branches for difficulties 3
		// and 4 use the default coordinates and differ only in their four-digit samples.
		if(operationCode==3){
		answerChoice1Text = new b_2(90.0f, 735.0f, answerFontLeft1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice1Text);
		answerChoice2Text = new b_2(400.0f, 735.0f, answerFontRight1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice2Text);
		answerChoice3Text = new b_2(90.0f, 1055.0f, answerFontLeft2, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice3Text);
		answerChoice4Text = new b_2(400.0f, 1055.0f, answerFontRight2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice4Text);}
		else{if(operationCode==2&&difficulty==4){
		answerChoice1Text = new b_2(125.0f, 745.0f, answerFontLeft1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice1Text);
		answerChoice2Text = new b_2(435.0f, 745.0f, answerFontRight1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice2Text);
		answerChoice3Text = new b_2(125.0f, 1065.0f, answerFontLeft2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice3Text);
		answerChoice4Text = new b_2(435.0f, 1065.0f, answerFontRight2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice4Text);}
		else{if(operationCode==5&&difficulty==3){
		answerChoice1Text = new b_2(90.0f, 720.0f, answerFontLeft1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice1Text);
		answerChoice2Text = new b_2(400.0f, 720.0f, answerFontRight1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice2Text);
		answerChoice3Text = new b_2(90.0f, 1040.0f, answerFontLeft2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice3Text);
		answerChoice4Text = new b_2(400.0f, 1040.0f, answerFontRight2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice4Text);}
		else{if(operationCode==5&&difficulty==4){
		answerChoice1Text = new b_2(90.0f, 720.0f, answerFontLeft1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice1Text);
		answerChoice2Text = new b_2(400.0f, 720.0f, answerFontRight1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice2Text);
		answerChoice3Text = new b_2(90.0f, 1040.0f, answerFontLeft2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice3Text);
		answerChoice4Text = new b_2(400.0f, 1040.0f, answerFontRight2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice4Text);}
		else{if(operationCode==6&&difficulty==3){
		answerChoice1Text = new b_2(90.0f, 720.0f, answerFontLeft1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice1Text);
		answerChoice2Text = new b_2(400.0f, 720.0f, answerFontRight1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice2Text);
		answerChoice3Text = new b_2(90.0f, 1040.0f, answerFontLeft2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice3Text);
		answerChoice4Text = new b_2(400.0f, 1040.0f, answerFontRight2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice4Text);}
		else{if(operationCode==6&&difficulty==4){
		answerChoice1Text = new b_2(90.0f, 720.0f, answerFontLeft1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice1Text);
		answerChoice2Text = new b_2(400.0f, 720.0f, answerFontRight1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice2Text);
		answerChoice3Text = new b_2(90.0f, 1040.0f, answerFontLeft2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice3Text);
		answerChoice4Text = new b_2(400.0f, 1040.0f, answerFontRight2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice4Text);}
		else{if(operationCode==7&&difficulty==3){
		answerChoice1Text = new b_2(90.0f, 720.0f, answerFontLeft1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice1Text);
		answerChoice2Text = new b_2(400.0f, 720.0f, answerFontRight1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice2Text);
		answerChoice3Text = new b_2(90.0f, 1040.0f, answerFontLeft2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice3Text);
		answerChoice4Text = new b_2(400.0f, 1040.0f, answerFontRight2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice4Text);}
		else{if(operationCode==7&&difficulty==4){
		answerChoice1Text = new b_2(90.0f, 720.0f, answerFontLeft1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice1Text);
		answerChoice2Text = new b_2(400.0f, 720.0f, answerFontRight1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice2Text);
		answerChoice3Text = new b_2(90.0f, 1040.0f, answerFontLeft2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice3Text);
		answerChoice4Text = new b_2(400.0f, 1040.0f, answerFontRight2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice4Text);}
		else{
		answerChoice1Text = new b_2(90.0f, 720.0f, answerFontLeft1, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice1Text);
		answerChoice2Text = new b_2(400.0f, 720.0f, answerFontRight1, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice2Text);
		answerChoice3Text = new b_2(90.0f, 1040.0f, answerFontLeft2, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice3Text);
		answerChoice4Text = new b_2(400.0f, 1040.0f, answerFontRight2, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice4Text);}}}}}}}}
		
		// The HUD texts are right-aligned: the timer at 680,520, the score at 680,70 and the stage
		// counter at 170,530.
		timerText = new b_2(680.0f, 520.0f, statFontScore, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) timerText);
		scoreText = new b_2(680.0f, 70.0f, statFontMedium, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) scoreText);
		stageCounterText = new b_2(170.0f, 530.0f, statFontSmall, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) stageCounterText);
		
		// The fail and label texts start outside the 0 to 1280 band, at y -400, -375, -680, 1780
		// and 2180. The results code gives the three value texts start values of -600, 1600 and
		// 2000 before animating them, and flawlessLabel shares timePointLabel's position.
		failText = new b_2(120.0f, -400.0f, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		unlockedText = new b_2(75.0f, -375.0f, labelFontSmall, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		
		totalPointLabel = new b_2(680.0f, -680.0f, labelFont, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		totalPointValue = new b_2(360.0f, 200.0f, valueFont, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		timePointLabel = new b_2(680.0f, 1780.0f, labelFont, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		timePointValue = new b_2(360.0f, 600.0f, valueFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		flawlessLabel = new b_2(680.0f, 1780.0f, labelFont, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointLabel = new b_2(680.0f, 2180.0f, labelFont, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointValue = new b_2(360.0f, 1000.0f, valueFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	}

	// ==================================================
	// Create Touch And Tap Areas
	// ==================================================
	
	org.andengine.c.c.a_2 choiceTouchArea1;
	org.andengine.c.c.a_2 choiceTouchArea2;
	org.andengine.c.c.a_2 choiceTouchArea3;
	org.andengine.c.c.a_2 choiceTouchArea4;

	private void createChoiceTouchAreas() {
		
		// Each of the four areas covers one card cell and handles event type 0 in the same order.
		// It records which card was tapped, judges it, spawns feedback at the touch point, then
		// ends the stage, starts the next round or takes the wrong-answer path, and finally scores
		// the tap.
		choiceTouchArea1 = new org.andengine.c.c.a_2(0.0f, 640.0f, 360.0f, 320.0f, l()){
	
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.e()){
			case 0:
			
			selectedChoiceIndex = 1;
			// checkAnswerCorrect has to run before spawnTapFeedback and before the branch below,
			// because both read answerCorrect.
			checkAnswerCorrect();
			float touchX = pSceneTouchEvent.b();
			float touchY = pSceneTouchEvent.c();
			spawnTapFeedback(touchX,touchY);
			if(answerCorrect){
				// stageNumber is 10 only while the tenth question is on the board, so a correct
				// tap then ends the stage instead of queuing another round.
				if(stageNumber==10){
					endStage();
				}else{	
				// The areas are cleared before the transition, so no further tap is judged against
				// the old correctChoiceIndex while the next question is generated.
				// scheduleNextRound restores them in its last queued step.
				clearChoiceTouchAreas();
				advanceRound();
				}
				}else{
					// A wrong tap leaves the other areas active. The greyed choice takes no taps
					// until restoreChoiceTouchAreas adds all four back.
					onWrongAnswer();
				  }
				// This also runs after endStage. The results sequence reads stagePoints only in a
				// later queued step, so the points for the tenth answer are still included.
				awardRoundPoints();		
				break;
			default:
				break;
				}
			return true;
			}};
			scene.b((org.andengine.c.b_2) choiceTouchArea1);
			scene.a((org.andengine.c.d.d) choiceTouchArea1);
			choiceTouchArea1.f(0.0f);
			
			choiceTouchArea2 = new org.andengine.c.c.a_2(360.0f, 640.0f, 360.0f, 320.0f, l()){
				
				@Override
				public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					switch(pSceneTouchEvent.e()){

						case 0:
						
					// Same flow as area 1, for the top-right card, index 2.
					selectedChoiceIndex = 2;
					checkAnswerCorrect();
					float touchX = pSceneTouchEvent.b();
					float touchY = pSceneTouchEvent.c();
					spawnTapFeedback(touchX,touchY);
					if(answerCorrect){
						if(stageNumber==10){
							endStage();
						}else{	clearChoiceTouchAreas();
						advanceRound();
						}
					}else{
						onWrongAnswer();
						  }
					awardRoundPoints();	
			break;
						default:
			break;
			}
			return true;
			}};
			scene.b((org.andengine.c.b_2) choiceTouchArea2);
			scene.a((org.andengine.c.d.d) choiceTouchArea2);
			choiceTouchArea2.f(0.0f);
			
			choiceTouchArea3 = new org.andengine.c.c.a_2(0.0f, 960.0f, 360.0f, 320.0f, l()){
				
				@Override
				public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					switch(pSceneTouchEvent.e()){

						case 0:
							
							// Same flow, for the bottom-left card, index 3.
							selectedChoiceIndex = 3;
							checkAnswerCorrect();
							float touchX = pSceneTouchEvent.b();
							float touchY = pSceneTouchEvent.c();
							spawnTapFeedback(touchX,touchY);
							if(answerCorrect){
								if(stageNumber==10){
									endStage();
								}else{	clearChoiceTouchAreas();
								advanceRound();
								}
							}else{
								onWrongAnswer();
								  }
							awardRoundPoints();		
			break;
						default:
			break;
			}
			return true;
			}};
			scene.b((org.andengine.c.b_2) choiceTouchArea3);
			scene.a((org.andengine.c.d.d) choiceTouchArea3);
			choiceTouchArea3.f(0.0f);
			
			choiceTouchArea4 = new org.andengine.c.c.a_2(360.0f, 960.0f, 360.0f, 320.0f, l()){
				
				@Override
				public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					switch(pSceneTouchEvent.e()){

						case 0:
							
							// Same flow, for the bottom-right card, index 4.
							selectedChoiceIndex = 4;
							checkAnswerCorrect();
							float touchX = pSceneTouchEvent.b();
							float touchY = pSceneTouchEvent.c();
							spawnTapFeedback(touchX,touchY);
							if(answerCorrect){
								if(stageNumber==10){
									endStage();
								}else{	clearChoiceTouchAreas();
								advanceRound();
								}
							}else{
								onWrongAnswer();
								  }
							awardRoundPoints();		
			break;
						default:
			break;
			}
			return true;
			}};
			scene.b((org.andengine.c.b_2) choiceTouchArea4);
			scene.a((org.andengine.c.d.d) choiceTouchArea4);
			choiceTouchArea4.f(0.0f);
	}
	
	// ==================================================
	// Tap Effect To Touch		
	// ==================================================
	
	private org.andengine.c.b.a.c crossMarkShape;
	private org.andengine.c.b.b_2 crossMarkSprite;
	
	private org.andengine.c.b.a.c circleMarkShape;
	private org.andengine.c.b.b_2 circleMarkSprite;
	
	private org.andengine.c.b.a.c starMarkShape;
	private org.andengine.c.b.b_2 starMarkSprite;
	
	private org.andengine.c.b.a.c smallMarkShape;
	private org.andengine.c.b.b_2 smallMarkSprite;
	
	private float spawnX;
	private float spawnY;
	
	/**
	 * Both indices are 0 before the first question is generated, but the touch areas are restored
	 * only after that question, so every judged tap compares against a real slot.
	 */
	private void checkAnswerCorrect() {
		if(selectedChoiceIndex==correctChoiceIndex){
			answerCorrect=true;
		}else{answerCorrect=false;}	
	}
	
	// Wrong taps cycle through three exclamation effects, right taps show a plus effect
	private void spawnTapFeedback(float touchX, float touchY) {
		// Example: wrong, wrong, right, wrong shows circle, star, cross, small, because a correct
		// tap does not change tapCounter.
		if(answerCorrect==false){
			tapCounter++;
			if(tapCounter==1){
			spawnCircleMark(touchX,touchY,exclamationRegion);
			}else{if(tapCounter==2){
			spawnStarMark(touchX,touchY,exclamationRegion);
			}else{if(tapCounter==3){
			tapCounter = 0;	
			spawnSmallMark(touchX,touchY,exclamationRegion);
			}}}
		}else{
			spawnCrossMark(touchX,touchY,plusRegion);	
		}
	}
	
	private void spawnCrossMark(float touchX, float touchY, org.andengine.opengl.c.c.c region) {
		// spawnX and spawnY are never assigned, so every shape is built at their default of 0,0
		// and is then passed the touch point through a(touchX, touchY).
		crossMarkShape = new org.andengine.c.b.a.c(spawnX, spawnY, 10.0f, 10.0f);
		crossMarkSprite = new c_2(crossMarkShape, markStartX, markStartY, markSize, region, l());
		crossMarkShape.a(touchX, touchY);
		// The cross mark is the only one of the four that also gets the 0 to 360 attachment. Apart
		// from that, the four spawn methods differ only in the fields they use.
		crossMarkSprite.a(new org.andengine.c.b.b.e(-200.0f, 200.0f, -200.0f, 200.0f));
		crossMarkSprite.a(new org.andengine.c.b.b.d(0.0f, 360.0f));
		crossMarkSprite.a(new org.andengine.c.b.c.a(penScaleTwo));
		scene.b(crossMarkSprite);
		// The callback reads the crossMarkSprite field when it fires, not a local copy, so it acts
		// on whichever cross mark was spawned most recently.
		dx.a(markTimer = new org.andengine.b.b.c.b(penScaleTwo, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
				crossMarkSprite.b(false);
			}
			}));
	}

	private void spawnCircleMark(float touchX, float touchY, org.andengine.opengl.c.c.c region) {
		// Built like the cross mark but without the 0 to 360 attachment. This is the first mark in
		// the wrong-tap cycle.
		circleMarkShape = new org.andengine.c.b.a.c(spawnX, spawnY, 10.0f, 10.0f);
		circleMarkSprite = new c_2(circleMarkShape, markStartX, markStartY, markSize, region, l());
		circleMarkShape.a(touchX, touchY);
		circleMarkSprite.a(new org.andengine.c.b.b.e(-200.0f, 200.0f, -200.0f, 200.0f));
		circleMarkSprite.a(new org.andengine.c.b.c.a(penScaleTwo));
		scene.b(circleMarkSprite);
		dx.a(markTimer = new org.andengine.b.b.c.b(penScaleTwo, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
				circleMarkSprite.b(false);
			}
			}));
	}
	private void spawnStarMark(float touchX, float touchY, org.andengine.opengl.c.c.c region) {
		// The second mark in the wrong-tap cycle, built the same way as the circle mark.
		starMarkShape = new org.andengine.c.b.a.c(spawnX, spawnY, 10.0f, 10.0f);
		starMarkSprite = new c_2(starMarkShape, markStartX, markStartY, markSize, region, l());
		starMarkShape.a(touchX, touchY);
		starMarkSprite.a(new org.andengine.c.b.b.e(-200.0f, 200.0f, -200.0f, 200.0f));
		starMarkSprite.a(new org.andengine.c.b.c.a(penScaleTwo));
		scene.b(starMarkSprite);
		dx.a(markTimer = new org.andengine.b.b.c.b(penScaleTwo, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
				starMarkSprite.b(false);
			}
			}));
	}
	private void spawnSmallMark(float touchX, float touchY, org.andengine.opengl.c.c.c region) {
		// The third mark in the wrong-tap cycle, spawned right after tapCounter is set back to 0.
		smallMarkShape = new org.andengine.c.b.a.c(spawnX, spawnY, 10.0f, 10.0f);
		smallMarkSprite = new c_2(smallMarkShape, markStartX, markStartY, markSize, region, l());
		smallMarkShape.a(touchX, touchY);
		smallMarkSprite.a(new org.andengine.c.b.b.e(-200.0f, 200.0f, -200.0f, 200.0f));
		smallMarkSprite.a(new org.andengine.c.b.c.a(penScaleTwo));
		scene.b(smallMarkSprite);
		dx.a(markTimer = new org.andengine.b.b.c.b(penScaleTwo, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
				smallMarkSprite.b(false);
			}
			}));
	}
	private void attachCrossShake(org.andengine.c.f.a_2 sprite) {
		// The path has six points. It keeps startX and moves startY by -5, +4, -3 and +1, then
		// back to 0 offset, so the star ends where it began. The coordinates are truncated to int
		// first, and all four listener methods are empty.
		int startX = (int) sprite.g();
		int startY = (int) sprite.h();
		j.b pPathModifierParam = new j.b(6).a(startX, startY).a(startX, startY-5).a(startX, startY+4).a(startX, startY-3).a(startX, startY+1).a(startX, startY);
		// The value 7.0 goes into j here, while the circle and star variants pass 11.0 and 9.0.
		// The resulting f is stored so that removeCrossShake and dropMarks can hand the same
		// object to star1Sprite.b.
		crossShakeModifier = new f(new j(7.0f, pPathModifierParam, new j.a() {
		@Override public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }
		@Override public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }
		@Override public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
		@Override public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
		}, org.andengine.d.h.a.f.a()));
		sprite.a(crossShakeModifier);
		}
	private void attachCircleShake(org.andengine.c.f.a_2 sprite) {
		// Offsets +3, -4, +2, -2, then back to the start point.
		int startX = (int) sprite.g();
		int startY = (int) sprite.h();
		j.b pPathModifierParam = new j.b(6).a(startX, startY).a(startX, startY+3).a(startX, startY-4).a(startX, startY+2).a(startX, startY-2).a(startX, startY);
		circleShakeModifier = new f(new j(11.0f, pPathModifierParam, new j.a() {
		@Override public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }
		@Override public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }
		@Override public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
		@Override public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
		}, org.andengine.d.h.a.f.a()));
		sprite.a(circleShakeModifier);
		}
	
	private void attachStarShake(org.andengine.c.f.a_2 sprite) {
		// Offsets -5, +5, -4, +3, then back to the start point; this is the widest of the three
		// shakes.
		int startX = (int) sprite.g();
		int startY = (int) sprite.h();
		j.b pPathModifierParam = new j.b(6).a(startX, startY).a(startX, startY-5).a(startX, startY+5).a(startX, startY-4).a(startX, startY+3).a(startX, startY);
		starShakeModifier = new f(new j(9.0f, pPathModifierParam, new j.a() {
		@Override public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }
		@Override public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }
		@Override public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
		@Override public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
		}, org.andengine.d.h.a.f.a()));
		sprite.a(starShakeModifier);
		}
	
	private void slideInFromBottom(org.andengine.c.f.a_2 sprite) {
		// Targets 1480, past the 1280 camera height, starting from the sprite's current h() value.
		// Only the three star-removal methods use it, when a star is lost.
		sprite.a(new i(2.2f, (int) sprite.h(), 1480.0f, org.andengine.d.h.a.d.a()));	}
	
	private void removeCrossShake(){
		// Handles the third loss. advanceMarkStage takes star3 first, then star2, then star1, so
		// the stars go from right to left.
		star1Sprite.b(crossShakeModifier);
		slideInFromBottom(star1Sprite);
	}
	private void removeCircleShake(){
		star2Sprite.b(circleShakeModifier);
		slideInFromBottom(star2Sprite);
	}
	private void removeStarShake(){
		star3Sprite.b(starShakeModifier);
		slideInFromBottom(star3Sprite);
	}
	
	private void advanceMarkStage(){
		// Called from onWrongAnswer and from the late timer thresholds, so wrongAnswerCount counts
		// wrong taps and timer penalties together. Once the count passes 3, further calls only
		// increment it. saveStageProgress turns the final count into stars.
		wrongAnswerCount++;
		if(wrongAnswerCount==1){
			removeStarShake();
		}else{	
			if(wrongAnswerCount==2){
				removeCircleShake();
			}else{
				if(wrongAnswerCount==3){
					removeCrossShake();
				}
			}
		}
	}
	
	private void dropMarks(){
		// Sends away whichever stars advanceMarkStage has left: all three at count 0, star1 and
		// star2 at count 1, only star1 at count 2, and none from 3 on. As in the removal methods,
		// each star's stored shake object goes to b first.
		if(wrongAnswerCount<1){
			star1Sprite.b(crossShakeModifier);
			star2Sprite.b(circleShakeModifier);
			star3Sprite.b(starShakeModifier);
			slideOutToTop(star1Sprite);
			slideOutToTop(star2Sprite);
			slideOutToTop(star3Sprite);
		}else{	
			if(wrongAnswerCount==1){
				star2Sprite.b(circleShakeModifier);
				star1Sprite.b(crossShakeModifier);
				slideOutToTop(star2Sprite);
				slideOutToTop(star1Sprite);
			}else{
				if(wrongAnswerCount==2){
					star1Sprite.b(crossShakeModifier);
					slideOutToTop(star1Sprite);
				}
			}
		}
	}
	
	private void slideOutToTop(org.andengine.c.f.a_2 sprite) {
		// Targets -980 from the sprite's current h() value. The first argument is 1.5 here,
		// against 2.2 in slideInFromBottom.
		sprite.a(new i(1.5f, (int) sprite.h(), -980.0f, org.andengine.d.h.a.d.a()));	}
	
	//==============================================
	// Creates Animations (Scene Movements)
	//==============================================
	
	private void pulseScoreText(){
		// Both objects are shared across calls, so c() is called on each one before
		// scaleInModifier is attached again. The second object is attached by a delayed call with
		// the value 0.41.
		scaleInModifier.c();
		scaleOutModifier.c();
		scoreText.a(scaleInModifier);
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.41f, false, new org.andengine.b.b.c.a() {
		
		@Override
		public void a(final org.andengine.b.b.c.b pDelayedCall) {
			scoreText.a(scaleOutModifier);
		}
	}));	
		}
	
	private void moveLeftRowIn(){
		// Every row method follows one pattern. The card and its grey twin move between two x
		// values, and the answer text moves between values offset by 90 on the left side and 40 on
		// the right. The In variants go from 0 to -600 and from 360 to 960; the Out variants go
		// back.
		leftChoiceSprite.a(new h(0.7f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		leftChoiceGreySprite.a(new h(0.7f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		answerChoice1Text.a(new h(0.7f, 90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void settleLeftRowIn(){
		// The same movement as moveLeftRowIn, but with 0.2 in place of 0.7. The layout method for
		// the tapped card uses it.
		leftChoiceSprite.a(new h(0.2f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		leftChoiceGreySprite.a(new h(0.2f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		answerChoice1Text.a(new h(0.2f, 90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void moveSecondLeftRowIn(){
		leftChoiceSprite2.a(new h(0.7f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		leftChoiceGreySprite2.a(new h(0.7f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		answerChoice3Text.a(new h(0.7f, 90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void settleSecondLeftRowIn(){
		leftChoiceSprite2.a(new h(0.2f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		leftChoiceGreySprite2.a(new h(0.2f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		answerChoice3Text.a(new h(0.2f, 90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void moveRightRowIn(){
		// The right column moves between 360 and 960, with its text 40 units to the right of the
		// card at both ends.
		rightChoiceSprite.a(new h(0.7f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		rightChoiceGreySprite.a(new h(0.7f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		answerChoice2Text.a(new h(0.7f, 400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void settleRightRowIn(){
		rightChoiceSprite.a(new h(0.2f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		rightChoiceGreySprite.a(new h(0.2f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		answerChoice2Text.a(new h(0.2f, 400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void moveSecondRightRowIn(){
		rightChoiceSprite2.a(new h(0.7f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		rightChoiceGreySprite2.a(new h(0.7f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		answerChoice4Text.a(new h(0.7f, 400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void settleSecondRightRowIn(){
		rightChoiceSprite2.a(new h(0.2f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		rightChoiceGreySprite2.a(new h(0.2f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		answerChoice4Text.a(new h(0.2f, 400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void moveLeftRowOut(){
		// The reverse of moveLeftRowIn. scheduleNextRound calls all four Out methods to bring
		// every card back to the grid for the new question.
		leftChoiceSprite.a(new h(0.7f, -600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		leftChoiceGreySprite.a(new h(0.7f, -600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		answerChoice1Text.a(new h(0.7f, -510.0f, 90.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void moveSecondLeftRowOut(){
		leftChoiceSprite2.a(new h(0.7f, -600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		leftChoiceGreySprite2.a(new h(0.7f, -600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		answerChoice3Text.a(new h(0.7f, -510.0f, 90.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void moveRightRowOut(){
		rightChoiceSprite.a(new h(0.7f, 960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		rightChoiceGreySprite.a(new h(0.7f, 960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		answerChoice2Text.a(new h(0.7f, 1000.0f, 400.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void moveSecondRightRowOut(){
		rightChoiceSprite2.a(new h(0.7f, 960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		rightChoiceGreySprite2.a(new h(0.7f, 960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		answerChoice4Text.a(new h(0.7f, 1000.0f, 400.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void scheduleNextRound(){
		// Queues three steps with the values 0.5, 0.8 and 1.4. The first generates the next
		// question and raises the counter, the second brings all four rows back, and the third
		// restores touch unless timedOut is set. The new question is therefore written before the
		// rows return.
		if(stageComplete==false){
			dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
			// generateQuestion must run before advanceStageCounter, because it reads stageNumber
			// before the counter raises it. That is why the transition out of question 9 still
			// produces question 10.
			generateQuestion();
			advanceStageCounter();
			}
		}));
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a() {
			
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
			moveLeftRowOut();
			moveRightRowOut();
			moveSecondLeftRowOut();
			moveSecondRightRowOut();
			}
		}));	
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a() {
			
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
				if(timedOut==false){
				restoreChoiceTouchAreas();
				}
			}
		}));
	}else{
		endStage();
	}
		}
	
	private void layoutRoundOne(){
		// Used when card 1 held the answer. The other three rows start moving at once, while card
		// 1 follows at 0.5 with the shorter movement. The colors reset at 0.7, so cards greyed by
		// earlier wrong taps turn back before the 0.8 return.
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
			settleLeftRowIn();
			}
		}));
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
				resetChoiceColors();
			}
		}));	
		
		moveRightRowIn();
		moveSecondLeftRowIn();
		moveSecondRightRowIn();
		scheduleNextRound();
	}
	
	private void layoutRoundTwo(){
		// Card 2 variant: settleRightRowIn is delayed to 0.5, and the other three rows move now.
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
			settleRightRowIn();
			}
		}));
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
				resetChoiceColors();
			}
		}));	
		
		moveLeftRowIn();
		moveSecondLeftRowIn();
		moveSecondRightRowIn();
		scheduleNextRound();
	}
	
	private void layoutRoundThree(){
		// Card 3 variant, with settleSecondLeftRowIn delayed.
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
			settleSecondLeftRowIn();
			}
		}));
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
				resetChoiceColors();
			}
		}));	
		moveLeftRowIn();
		moveRightRowIn();
		moveSecondRightRowIn();
		scheduleNextRound();
	}
	
	private void layoutRoundFour(){
		// Card 4 variant, with settleSecondRightRowIn delayed.
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
			settleSecondRightRowIn();
			}
		}));
		
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
		
		@Override
		public void a(final org.andengine.b.b.c.b pDelayedCall) {
			resetChoiceColors();
		}
	}));	
		
		moveLeftRowIn();
		moveRightRowIn();
		moveSecondLeftRowIn();
		scheduleNextRound();
	}
	
	//==============================================
	//Reference To Current Selections
	//==============================================
	
	private void highlightTopLeftChoice(){
		// The text gets greyColor and the grey twin replaces the normal card. resetChoiceColors
		// later undoes the color and sprite change, but it does not repeat the scene.a call for
		// this area.
		answerChoice1Text.a(greyColor);
		leftChoiceGreySprite.a(true);
		leftChoiceSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceTouchArea1);
	}
	private void highlightTopRightChoice(){
		answerChoice2Text.a(greyColor);
		rightChoiceGreySprite.a(true);
		rightChoiceSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceTouchArea2);
	}
	private void highlightBottomLeftChoice(){
		answerChoice3Text.a(greyColor);
		leftChoiceGreySprite2.a(true);
		leftChoiceSprite2.a(false);
		scene.b((org.andengine.c.d.d) choiceTouchArea3);
	}
	private void highlightBottomRightChoice(){
		answerChoice4Text.a(greyColor);
		rightChoiceGreySprite2.a(true);
		rightChoiceSprite2.a(false);
		scene.b((org.andengine.c.d.d) choiceTouchArea4);
	}
	
	private void resetChoiceColors(){
		// Resets all four cards at once to brown text and normal sprites, whichever were greyed.
		// It leaves the touch areas untouched.
		answerChoice1Text.a(brownColor);
		leftChoiceGreySprite.a(false);
		leftChoiceSprite.a(true);
		answerChoice2Text.a(brownColor);
		rightChoiceGreySprite.a(false);
		rightChoiceSprite.a(true);
		answerChoice3Text.a(brownColor);
		leftChoiceGreySprite2.a(false);
		leftChoiceSprite2.a(true);
		answerChoice4Text.a(brownColor);
		rightChoiceGreySprite2.a(false);
		rightChoiceSprite2.a(true);
		}
	
	//==============================================
	// Game Logic
	//==============================================
	
	private void advanceRound(){
		// Reached only after a correct tap, so selectedChoiceIndex equals correctChoiceIndex here
		// and the layout method matches the card that held the answer.
		playCorrectSound();
		if(selectedChoiceIndex==1){
			layoutRoundOne();
		}else{
			if(selectedChoiceIndex==2){
				layoutRoundTwo();
			}else{
				if(selectedChoiceIndex==3){
					layoutRoundThree();
				}else{	
					if(selectedChoiceIndex==4){
						layoutRoundFour();
					}
				}
			}
		}
	}
	
	private void onWrongAnswer(){
		// The fourth wrong tap of the stage fails it at once, with no wrong sound, greying or star
		// loss. Wrong taps one to three each cost a star through advanceMarkStage.
		answeredCount++;
		if(answeredCount==4){
			endStageFailed();
		}else{
			playWrongSound();
			if(selectedChoiceIndex==1){
				highlightTopLeftChoice();
			}else{if(selectedChoiceIndex==2){
				highlightTopRightChoice();
			}else{if(selectedChoiceIndex==3){
				highlightBottomLeftChoice();
			}else{if(selectedChoiceIndex==4){
				highlightBottomRightChoice();
			}}}}
			advanceMarkStage();
		}	
	}
	
	private void clearChoiceTouchAreas(){
		// Passes all four areas to scene.b. restoreChoiceTouchAreas passes the same four to
		// scene.a.
		scene.b((org.andengine.c.d.d) choiceTouchArea1);
		scene.b((org.andengine.c.d.d) choiceTouchArea2);
		scene.b((org.andengine.c.d.d) choiceTouchArea3);
		scene.b((org.andengine.c.d.d) choiceTouchArea4);
	}
	private void restoreChoiceTouchAreas(){
		scene.a((org.andengine.c.d.d) choiceTouchArea1);
		scene.a((org.andengine.c.d.d) choiceTouchArea2);
		scene.a((org.andengine.c.d.d) choiceTouchArea3);
		scene.a((org.andengine.c.d.d) choiceTouchArea4);
	}
	
	private void generateQuestion(){
		// Dispatches on difficulty 0 to 4; any other value leaves the board unchanged. Every call
		// site reaches this with stageNumber between 1 and 9, so each call produces a question.
		if(stageNumber!=10){
	    if(difficulty==0){
	    	generateEasyQuestion();
	    }else{if(difficulty==1){
	    	generateMediumQuestion();
	    }else{ if(difficulty==2){
	    	generateHardQuestion();
	    }else{    if(difficulty==3){
	    	generateVeryHardQuestion();
	    }else{if(difficulty==4){
	    	generateExpertQuestion();
	    }}}}}
	 }
	}
	
	private void generateEasyQuestion() {
		// The correct slot and the operation are drawn separately, each from 1 to 4, so
		// operationCode has no say in which operation is asked. The operation method sets
		// correctAnswer and the wrong choices, and only then are the strings padded and placed, in
		// that order.
		correctSlotIndex = new Random().nextInt(4) + 1;
		int easyModeIndex = new Random().nextInt(4) + 1;
		if(easyModeIndex==1){
		generateSmallAddition();
		}else{ if(easyModeIndex==2){
		generateSmallSubtraction();
		}else{ if(easyModeIndex==3){
		generateSmallMultiplication();	
		}else{ if(easyModeIndex==4){
		generateSmallDivision();	
		}}}}		
		formatChoiceStrings();
		placeChoiceTexts();
		}

	private void generateSmallAddition() {
		// Both operands range from 1 to 50, so answers run from 2 to 100.
		firstOperand = new Random().nextInt(50) + 1;
		secondOperand = new Random().nextInt(50) + 1;
		correctAnswer = firstOperand+secondOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" + "+secondOperand);
	}
	private void generateSmallSubtraction() {
		// The operands are not ordered, so answers run from -49 to 49. Negative answers go to the
		// smallest band in buildWrongChoices.
		firstOperand = new Random().nextInt(50) + 1;
		secondOperand = new Random().nextInt(50) + 1;
		correctAnswer = firstOperand-secondOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" - "+secondOperand);
	}
	private void generateSmallMultiplication() {
		// 1 to 20 times 1 to 10, so answers go up to 200.
		firstOperand = new Random().nextInt(20) + 1;
		secondOperand = new Random().nextInt(10) + 1;
	    correctAnswer = firstOperand*secondOperand;
	    buildWrongChoices();
		questionText.a(firstOperand+" x "+secondOperand);
	}
	private void generateSmallDivision() {
		// The dividend is built as div times the divisor, so the division is exact and the answer
		// is div, from 1 to 10. Example: div 7 with divisor 12 shows 84 / 12, answer 7.
		int div = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(40) + 1;
		firstOperand = div*secondOperand;
		correctAnswer = firstOperand/secondOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" / "+secondOperand);
	}
	
	private void generateMediumQuestion() {
		correctSlotIndex = new Random().nextInt(4) + 1;
		int easyModeIndex = new Random().nextInt(4) + 1;
		if(easyModeIndex==1){
		generateMediumAddition();
		}else{ if(easyModeIndex==2){
		generateMediumSubtraction();
		}else{ if(easyModeIndex==3){
		generateMediumMultiplication();	
		}else{ if(easyModeIndex==4){
		generateMediumDivision();	
		}}}}		
		formatChoiceStrings();
		placeChoiceTexts();
		}

	private void generateMediumAddition() {
		// 1 to 70 each, so sums run from 2 to 140.
		firstOperand = new Random().nextInt(70) + 1;
		secondOperand = new Random().nextInt(70) + 1;
		correctAnswer = firstOperand+secondOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" + "+secondOperand);
	}
	private void generateMediumSubtraction() {
		// 1 to 70 each, unordered, so results run from -69 to 69.
		firstOperand = new Random().nextInt(70) + 1;
		secondOperand = new Random().nextInt(70) + 1;
		correctAnswer = firstOperand-secondOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" - "+secondOperand);
	}
	private void generateMediumMultiplication() {
		// 1 to 40 times 1 to 20, so answers go up to 800.
		firstOperand = new Random().nextInt(40) + 1;
		secondOperand = new Random().nextInt(20) + 1;
	    correctAnswer = firstOperand*secondOperand;
	    buildWrongChoices();
		questionText.a(firstOperand+" x "+secondOperand);
	}
	private void generateMediumDivision() {
		// The same ranges as generateSmallDivision: answer 1 to 10, divisor 1 to 40.
		int div = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(40) + 1;
		firstOperand = div*secondOperand;
		correctAnswer = firstOperand/secondOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" / "+secondOperand);
	}
	
	private void generateHardQuestion() {
		correctSlotIndex = new Random().nextInt(4) + 1;
		int easyModeIndex = new Random().nextInt(4) + 1;
		if(easyModeIndex==1){
		generateHardAddition();
		}else{ if(easyModeIndex==2){
		generateHardSubtraction();
		}else{ if(easyModeIndex==3){
		generateHardMultiplication();	
		}else{ if(easyModeIndex==4){
		generateHardDivision();	
		}}}}		
		formatChoiceStrings();
		placeChoiceTexts();
		}

	private void generateHardAddition() {
		// 1 to 299 each, so sums go up to 598.
		firstOperand = new Random().nextInt(299) + 1;
		secondOperand = new Random().nextInt(299) + 1;
		correctAnswer = firstOperand+secondOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" + "+secondOperand);
	}
	private void generateHardSubtraction() {
		// 1 to 99 each, unordered, so results run from -98 to 98.
		firstOperand = new Random().nextInt(99) + 1;
		secondOperand = new Random().nextInt(99) + 1;
		correctAnswer = firstOperand-secondOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" - "+secondOperand);
	}
	private void generateHardMultiplication() {
		// The same ranges as the medium multiplication.
		firstOperand = new Random().nextInt(40) + 1;
		secondOperand = new Random().nextInt(20) + 1;
	    correctAnswer = firstOperand*secondOperand;
	    buildWrongChoices();
		questionText.a(firstOperand+" x "+secondOperand);
	}
	private void generateHardDivision() {
		// div from 1 to 19 and divisor from 1 to 50, so dividends go up to 950 and answers run
		// from 1 to 19.
		int div = new Random().nextInt(19) + 1;
		secondOperand = new Random().nextInt(50) + 1;
		firstOperand = div*secondOperand;
		correctAnswer = firstOperand/secondOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" / "+secondOperand);
	}
	
	private void generateVeryHardQuestion() {
		correctSlotIndex = new Random().nextInt(4) + 1;
		int easyModeIndex = new Random().nextInt(4) + 1;
		if(easyModeIndex==1){
		generateThreeTermAddition();
		}else{ if(easyModeIndex==2){
		generateThreeTermSubtraction();
		}else{ if(easyModeIndex==3){
		generateThreeTermMultiplication();	
		}else{ if(easyModeIndex==4){
		generateThreeTermDivision();	
		}}}}		
		formatChoiceStrings();
		placeChoiceTexts();
		}

	private void generateThreeTermAddition() {
		// Three terms of 1 to 99 each, so sums go up to 297.
		firstOperand = new Random().nextInt(99) + 1;
		secondOperand = new Random().nextInt(99) + 1;
		thirdOperand = new Random().nextInt(99) + 1;
		correctAnswer = firstOperand+secondOperand+thirdOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" + "+secondOperand+" + "+thirdOperand);
	}
	private void generateThreeTermSubtraction() {
		// a - b - c with each term from 1 to 99 gives results from -197 to 97.
		firstOperand = new Random().nextInt(99) + 1;
		secondOperand = new Random().nextInt(99) + 1;
		thirdOperand = new Random().nextInt(99) + 1;
		correctAnswer = firstOperand-secondOperand-thirdOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" - "+secondOperand+" - "+thirdOperand);
	}
	private void generateThreeTermMultiplication() {
		// 1 to 10, 1 to 10 and 1 to 9, so products go up to 900.
		firstOperand = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(10) + 1;
		thirdOperand = new Random().nextInt(9) + 1;
	    correctAnswer = firstOperand*secondOperand*thirdOperand;
	    buildWrongChoices();
		questionText.a(firstOperand+" x "+secondOperand+" x "+thirdOperand);
	}
	private void generateThreeTermDivision() {
		// Only two terms: divisor from 1 to 90, dividend up to 900, answer from 1 to 10.
		int div = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(90) + 1;
		firstOperand = div*secondOperand;
		correctAnswer = firstOperand/secondOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" / "+secondOperand);
	}
	
	private void generateExpertQuestion() {
		correctSlotIndex = new Random().nextInt(4) + 1;
		int easyModeIndex = new Random().nextInt(4) + 1;
		if(easyModeIndex==1){
		generateFourTermAddition();
		}else{ if(easyModeIndex==2){
		generateFourTermSubtraction();
		}else{ if(easyModeIndex==3){
		generateFourTermMultiplication();	
		}else{ if(easyModeIndex==4){
		generateFourTermDivision();	
		}}}}		
		formatChoiceStrings();
		placeChoiceTexts();
		}

	private void generateFourTermAddition() {
		// Four terms of 1 to 99 each, so sums go up to 396.
		firstOperand = new Random().nextInt(99) + 1;
		secondOperand = new Random().nextInt(99) + 1;
		thirdOperand = new Random().nextInt(99) + 1;
		fourthOperand = new Random().nextInt(99) + 1;
		correctAnswer = firstOperand+secondOperand+thirdOperand+fourthOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" + "+secondOperand+" + "+thirdOperand+" + "+fourthOperand);
	}
	private void generateFourTermSubtraction() {
		// a - b - c - d with each term from 1 to 99 gives results from -294 to 96.
		firstOperand = new Random().nextInt(99) + 1;
		secondOperand = new Random().nextInt(99) + 1;
		thirdOperand = new Random().nextInt(99) + 1;
		fourthOperand = new Random().nextInt(99) + 1;
		correctAnswer = firstOperand-secondOperand-thirdOperand-fourthOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" - "+secondOperand+" - "+thirdOperand+" - "+fourthOperand);
	}
	private void generateFourTermMultiplication() {
		// Uses three operands, with the same ranges as generateThreeTermMultiplication.
		firstOperand = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(10) + 1;
		thirdOperand = new Random().nextInt(9) + 1;
	    correctAnswer = firstOperand*secondOperand*thirdOperand;
	    buildWrongChoices();
		questionText.a(firstOperand+" x "+secondOperand+" x "+thirdOperand);
	}
	private void generateFourTermDivision() {
		// The same ranges and exact-division construction as generateThreeTermDivision.
		int div = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(90) + 1;
		firstOperand = div*secondOperand;
		correctAnswer = firstOperand/secondOperand;
		buildWrongChoices();
		questionText.a(firstOperand+" / "+secondOperand);
	}
	
	// Picks one of eight offset patterns, scaled to the size of the correct answer
	private void buildWrongChoices(){
		
		// Bands are tested from the smallest up: 5 or less (including zero and every negative), 6
		// to 10, 11 to 25, 26 to 50, 51 to 100, and above 100, which is handled inline here. In
		// every band and mode, no offset is zero and the three offsets differ, so the four choices
		// are always distinct.
		wrongChoiceMode = new Random().nextInt(8) + 1;
		if(correctAnswer<=5){
			buildTinyWrongChoices();
		}else{
		if(correctAnswer<=10){
			buildSmallWrongChoices();
		}else{
		if(correctAnswer<=25){
			buildMidWrongChoices();
		}else{
		if(correctAnswer<=50){
			buildLargeWrongChoices();
		}else{
		if(correctAnswer<=100){
			buildHugeWrongChoices();
		}else{
		// Above 100 the offsets reach from -50 to +125, so a wrong choice can fall below 100 and
		// then gets one space of padding. Example: 105 with mode 4 gives 134, 55 and 94; 320 with
		// mode 6 gives 430, 300 and 290.
		if(wrongChoiceMode==1){
		wrongChoiceA=correctAnswer-22;
		wrongChoiceB=correctAnswer-15;
		wrongChoiceC=correctAnswer-25;
		}else{
		if(wrongChoiceMode==2){
		wrongChoiceA=correctAnswer+23;
		wrongChoiceB=correctAnswer-17;
		wrongChoiceC=correctAnswer+24;
		}else{
		if(wrongChoiceMode==3){
		wrongChoiceA=correctAnswer+11;
		wrongChoiceB=correctAnswer-35;
		wrongChoiceC=correctAnswer-20;
		}else{
		if(wrongChoiceMode==4){
		wrongChoiceA=correctAnswer+29;
		wrongChoiceB=correctAnswer-50;
		wrongChoiceC=correctAnswer-11;
		}else{
		if(wrongChoiceMode==5){
		wrongChoiceA=correctAnswer+72;
		wrongChoiceB=correctAnswer-12;
		wrongChoiceC=correctAnswer-30;
		}else{
		if(wrongChoiceMode==6){
		wrongChoiceA=correctAnswer+110;
		wrongChoiceB=correctAnswer-20;
		wrongChoiceC=correctAnswer-30;
		}else{
		if(wrongChoiceMode==7){
		wrongChoiceA=correctAnswer+30;
		wrongChoiceB=correctAnswer-30;
		wrongChoiceC=correctAnswer-10;
		}else{
		if(wrongChoiceMode==8){
		wrongChoiceA=correctAnswer+125;
		wrongChoiceB=correctAnswer-22;
		wrongChoiceC=correctAnswer-37;
		}}}}}}}}
		}}}}}
		}
	
	private void buildTinyWrongChoices(){
		
		// Every offset here is positive, so at 5 or below all wrong choices lie above the answer.
		// Example: 3 with mode 1 gives 4, 5 and 8, and -28 with mode 4 gives -23, -24 and -21.
		if(wrongChoiceMode==1){
		wrongChoiceA=correctAnswer+1;
		wrongChoiceB=correctAnswer+2;
		wrongChoiceC=correctAnswer+5;
		}else{
		if(wrongChoiceMode==2){
		wrongChoiceA=correctAnswer+1;
		wrongChoiceB=correctAnswer+2;
		wrongChoiceC=correctAnswer+7;
		}else{
		if(wrongChoiceMode==3){
		wrongChoiceA=correctAnswer+1;
		wrongChoiceB=correctAnswer+3;
		wrongChoiceC=correctAnswer+2;
		}else{
		if(wrongChoiceMode==4){
		wrongChoiceA=correctAnswer+5;
		wrongChoiceB=correctAnswer+4;
		wrongChoiceC=correctAnswer+7;
		}else{
		if(wrongChoiceMode==5){
		wrongChoiceA=correctAnswer+5;
		wrongChoiceB=correctAnswer+6;
		wrongChoiceC=correctAnswer+7;
		}else{
		if(wrongChoiceMode==6){
		wrongChoiceA=correctAnswer+4;
		wrongChoiceB=correctAnswer+2;
		wrongChoiceC=correctAnswer+1;
		}else{
		if(wrongChoiceMode==7){
		wrongChoiceA=correctAnswer+5;
		wrongChoiceB=correctAnswer+1;
		wrongChoiceC=correctAnswer+2;
		}else{
		if(wrongChoiceMode==8){
		wrongChoiceA=correctAnswer+5;
		wrongChoiceB=correctAnswer+7;
		wrongChoiceC=correctAnswer+2;
		}}}}}}}}
		}
	
	private void buildSmallWrongChoices(){
		
				// Answers from 6 to 10, with offsets from -4 to +25. Example: 6 with mode 4 gives
				// 11, 2 and 13.
				if(wrongChoiceMode==1){
				wrongChoiceA=correctAnswer-1;
				wrongChoiceB=correctAnswer+1;
				wrongChoiceC=correctAnswer+5;
				}else{
				if(wrongChoiceMode==2){
				wrongChoiceA=correctAnswer+1;
				wrongChoiceB=correctAnswer-2;
				wrongChoiceC=correctAnswer+7;
				}else{
				if(wrongChoiceMode==3){
				wrongChoiceA=correctAnswer+1;
				wrongChoiceB=correctAnswer-1;
				wrongChoiceC=correctAnswer-2;
				}else{
				if(wrongChoiceMode==4){
				wrongChoiceA=correctAnswer+5;
				wrongChoiceB=correctAnswer-4;
				wrongChoiceC=correctAnswer+7;
				}else{
				if(wrongChoiceMode==5){
				wrongChoiceA=correctAnswer+5;
				wrongChoiceB=correctAnswer+6;
				wrongChoiceC=correctAnswer+7;
				}else{
				if(wrongChoiceMode==6){
				wrongChoiceA=correctAnswer+8;
				wrongChoiceB=correctAnswer+2;
				wrongChoiceC=correctAnswer+9;
				}else{
				if(wrongChoiceMode==7){
				wrongChoiceA=correctAnswer+3;
				wrongChoiceB=correctAnswer-3;
				wrongChoiceC=correctAnswer-2;
				}else{
				if(wrongChoiceMode==8){
				wrongChoiceA=correctAnswer+25;
				wrongChoiceB=correctAnswer-2;
				wrongChoiceC=correctAnswer+15;
				}}}}}}}}
				}
	
	private void buildMidWrongChoices(){
		
		// Answers from 11 to 25, with offsets from -7 to +25. Example: 20 with mode 5 gives 25, 14
		// and 27.
		if(wrongChoiceMode==1){
		wrongChoiceA=correctAnswer-1;
		wrongChoiceB=correctAnswer-5;
		wrongChoiceC=correctAnswer+5;
		}else{
		if(wrongChoiceMode==2){
		wrongChoiceA=correctAnswer+1;
		wrongChoiceB=correctAnswer-2;
		wrongChoiceC=correctAnswer+7;
		}else{
		if(wrongChoiceMode==3){
		wrongChoiceA=correctAnswer+1;
		wrongChoiceB=correctAnswer-1;
		wrongChoiceC=correctAnswer-2;
		}else{
		if(wrongChoiceMode==4){
		wrongChoiceA=correctAnswer+5;
		wrongChoiceB=correctAnswer-5;
		wrongChoiceC=correctAnswer-7;
		}else{
		if(wrongChoiceMode==5){
		wrongChoiceA=correctAnswer+5;
		wrongChoiceB=correctAnswer-6;
		wrongChoiceC=correctAnswer+7;
		}else{
		if(wrongChoiceMode==6){
		wrongChoiceA=correctAnswer+8;
		wrongChoiceB=correctAnswer-2;
		wrongChoiceC=correctAnswer+9;
		}else{
		if(wrongChoiceMode==7){
		wrongChoiceA=correctAnswer+3;
		wrongChoiceB=correctAnswer-3;
		wrongChoiceC=correctAnswer-2;
		}else{
		if(wrongChoiceMode==8){
		wrongChoiceA=correctAnswer+25;
		wrongChoiceB=correctAnswer-2;
		wrongChoiceC=correctAnswer-5;
		}}}}}}}}
		}
	
	private void buildLargeWrongChoices(){
		
		// Answers from 26 to 50. With a -25 offset the lowest choice can reach 1: 26 with mode 1
		// gives 16, 11 and 1.
		if(wrongChoiceMode==1){
		wrongChoiceA=correctAnswer-10;
		wrongChoiceB=correctAnswer-15;
		wrongChoiceC=correctAnswer-25;
		}else{
		if(wrongChoiceMode==2){
		wrongChoiceA=correctAnswer+10;
		wrongChoiceB=correctAnswer-15;
		wrongChoiceC=correctAnswer+25;
		}else{
		if(wrongChoiceMode==3){
		wrongChoiceA=correctAnswer+1;
		wrongChoiceB=correctAnswer-15;
		wrongChoiceC=correctAnswer-2;
		}else{
		if(wrongChoiceMode==4){
		wrongChoiceA=correctAnswer+10;
		wrongChoiceB=correctAnswer-5;
		wrongChoiceC=correctAnswer-10;
		}else{
		if(wrongChoiceMode==5){
		wrongChoiceA=correctAnswer+12;
		wrongChoiceB=correctAnswer-5;
		wrongChoiceC=correctAnswer-10;
		}else{
		if(wrongChoiceMode==6){
		wrongChoiceA=correctAnswer+7;
		wrongChoiceB=correctAnswer-15;
		wrongChoiceC=correctAnswer-9;
		}else{
		if(wrongChoiceMode==7){
		wrongChoiceA=correctAnswer+12;
		wrongChoiceB=correctAnswer-15;
		wrongChoiceC=correctAnswer-12;
		}else{
		if(wrongChoiceMode==8){
		wrongChoiceA=correctAnswer+15;
		wrongChoiceB=correctAnswer-10;
		wrongChoiceC=correctAnswer-15;
		}}}}}}}}
		}
	
	private void buildHugeWrongChoices(){
		
		// Answers from 51 to 100. Example: 51 with mode 6 gives 68, 26 and 32.
		if(wrongChoiceMode==1){
		wrongChoiceA=correctAnswer-10;
		wrongChoiceB=correctAnswer-15;
		wrongChoiceC=correctAnswer-25;
		}else{
		if(wrongChoiceMode==2){
		wrongChoiceA=correctAnswer+10;
		wrongChoiceB=correctAnswer-15;
		wrongChoiceC=correctAnswer+25;
		}else{
		if(wrongChoiceMode==3){
		wrongChoiceA=correctAnswer+10;
		wrongChoiceB=correctAnswer-15;
		wrongChoiceC=correctAnswer-20;
		}else{
		if(wrongChoiceMode==4){
		wrongChoiceA=correctAnswer+20;
		wrongChoiceB=correctAnswer-10;
		wrongChoiceC=correctAnswer-20;
		}else{
		if(wrongChoiceMode==5){
		wrongChoiceA=correctAnswer+22;
		wrongChoiceB=correctAnswer-10;
		wrongChoiceC=correctAnswer-20;
		}else{
		if(wrongChoiceMode==6){
		wrongChoiceA=correctAnswer+17;
		wrongChoiceB=correctAnswer-25;
		wrongChoiceC=correctAnswer-19;
		}else{
		if(wrongChoiceMode==7){
		wrongChoiceA=correctAnswer+12;
		wrongChoiceB=correctAnswer-15;
		wrongChoiceC=correctAnswer-12;
		}else{
		if(wrongChoiceMode==8){
		wrongChoiceA=correctAnswer+25;
		wrongChoiceB=correctAnswer-20;
		wrongChoiceC=correctAnswer-25;
		}}}}}}}}
		}
	
	// Pads numbers with leading spaces so the choices line up
	private void formatChoiceStrings(){
		// Values under 10 get two leading spaces, values under 100 get one, and larger values get
		// none, so 7, 42 and 320 become "  7", " 42" and "320". Every negative counts as under 10,
		// so -28 becomes "  -28".
		if(correctAnswer<10){
			displayChoice1 = ("  "+correctAnswer);
		}else{
			if(correctAnswer<100){
				displayChoice1 = (" "+correctAnswer);
			}	
			else{	displayChoice1 = (String.valueOf(correctAnswer));}	
		}
		
		if(wrongChoiceA<10){
			displayChoice2 = ("  "+wrongChoiceA);
		}else{
			if(wrongChoiceA<100){
				displayChoice2 = (" "+wrongChoiceA);
			}else{
		displayChoice2 = (String.valueOf(wrongChoiceA));
			}
		}
		if(wrongChoiceB<10){
			displayChoice3 = ("  "+wrongChoiceB);
		}else{
			if(wrongChoiceB<100){
				displayChoice3 = (" "+wrongChoiceB);}
	    else{
		displayChoice3 = (String.valueOf(wrongChoiceB));
			}
		}
		if(wrongChoiceC<10){
			displayChoice4 = ("  "+wrongChoiceC);
		}else{
			if(wrongChoiceC<100){
				displayChoice4 = (" "+wrongChoiceC);
			}else{
			displayChoice4 = (String.valueOf(wrongChoiceC));
				}}
}
	
	private void placeChoiceTexts(){
		// Listing cards 1 to 4, slot 1 shows correct, A, B, C; slot 2 shows A, correct, B, C; slot
		// 3 shows B, A, correct, C; slot 4 shows B, A, C, correct. correctChoiceIndex takes the
		// slot value, which is what the touch areas compare against.
		if(correctSlotIndex==1){
			correctChoiceIndex=1;
			answerChoice1Text.a(displayChoice1);
			answerChoice2Text.a(displayChoice2);
			answerChoice3Text.a(displayChoice3);
			answerChoice4Text.a(displayChoice4);
		}else{
			if(correctSlotIndex==2){
				correctChoiceIndex=2;			
			answerChoice1Text.a(displayChoice2);
			answerChoice2Text.a(displayChoice1);
			answerChoice3Text.a(displayChoice3);
			answerChoice4Text.a(displayChoice4);
			}else{
				if(correctSlotIndex==3){
					correctChoiceIndex=3;
				answerChoice1Text.a(displayChoice3);
				answerChoice2Text.a(displayChoice2);
				answerChoice3Text.a(displayChoice1);
				answerChoice4Text.a(displayChoice4);
				}else{	
					if(correctSlotIndex==4){
						correctChoiceIndex=4;
					answerChoice1Text.a(displayChoice3);
					answerChoice2Text.a(displayChoice2);
					answerChoice3Text.a(displayChoice4);
					answerChoice4Text.a(displayChoice1);
					}
				}
			}
		}
	}
	
	private void configureStageScoring(){
		// Points per correct answer are 100 for difficulties 0 and 1, then 200, 300 and 500 for
		// difficulties 2 to 4; any other difficulty leaves 0. Difficulties 3 and 4 also push the
		// timer thresholds back by 100 and 200 ticks.
		if(difficulty==0||difficulty==1){
		stageBasePoints =100;
		}else{ if(difficulty==2){
		stageBasePoints =200;	
		}else{ if(difficulty==3){
		stageBasePoints =300;
		extraPointsA=100;
		}else{ if(difficulty==4){
		stageBasePoints =500;
		extraPointsA=100;
		extraPointsB=100;
		}}}} if(purchased==true){
			timeBonusPoints = 2000;
		}
	}
	
	// Consecutive correct answers add a growing streak bonus
	private void awardRoundPoints(){
		// With 100 base points, three correct answers in a row give 100, then 100 + 110 = 210,
		// then 210 + 120 = 330. A wrong tap then clears both flags, and the next correct answer
		// restarts the bonus at 0, adding 100 for a total of 430.
		if(answerCorrect==true){
			if(streakFlag==true && previousCorrectFlag==true){
				if(streakFlag==true && previousCorrectFlag==true){
					streakBonus += 10;
					// stagePoints and currentStagePoints are updated on every correct answer, so
					// the saved score is whatever the last correct answer left.
					accumulatedPoints = accumulatedPoints + stageBasePoints + streakBonus;
					showStagePoints(accumulatedPoints);
					currentStagePoints = accumulatedPoints;
					stagePoints = accumulatedPoints;
					}
			}
			else{
					streakBonus=0;
					accumulatedPoints+=stageBasePoints;
					showStagePoints(accumulatedPoints);
					previousCorrectFlag=true;
					streakFlag=true;
					currentStagePoints = accumulatedPoints;
					stagePoints = accumulatedPoints;
				}
		}else{
			resetAnswerStreak();
		}
	}

	private void resetAnswerStreak() {
		previousCorrectFlag=false;
		streakFlag=false;
	}

	private void showStagePoints(int stagePointsFloat) {
		// Each correct answer leads to exactly one pulse of the score text.
		String readablePoints = formatNumber(stagePointsFloat);
		scoreText.a(readablePoints);
		currentStagePoints=stagePointsFloat;
		pulseScoreText();
	}
	
	private void advanceStageCounter() {
		// Runs once per queued round, after the next question has been generated. The counter text
		// stops at 10/10, and stageComplete marks the last question.
		stageNumber++;
		if(stageNumber<=10){
			stageCounterText.a(stageNumber+"/10");
		}
		if(stageNumber==10){
			stageComplete=true;
		}
	}
	
	private void showToast(final String message) {
		  // The stage timer and the delayed callbacks call this, so the toast is posted through
		  // runOnUiThread instead of being shown directly.
		  this.runOnUiThread(new Runnable() {
		  @Override
		  public void run( ) {
		  Toast.makeText( getApplicationContext(),message, Toast.LENGTH_SHORT ).show( );
		}
		  });
		} 
	
	private String formatNumber(int pointsFloat) {
		// The %,d pattern inserts the default locale's grouping separator, so 12345 becomes 12,345
		// in an English locale.
		String convertedNumber = null;
	    String floatString = String.valueOf(pointsFloat).toString();
	    try {
	       long longVal = Long.parseLong(floatString);
	       convertedNumber = String.format("%,d", longVal);
	    } catch(NumberFormatException ex) {
	    }

	    return convertedNumber;
}
	
	private void startStageTimer() {
		// Builds a fresh timer object each time and passes it to scene.a.
		createStageTimer();	
		scene.a(timerHandlerStage);
	}

	// Ticks every tenth of a second; the time bonus shrinks and the color changes at fixed marks
	  private void createStageTimer() {
		  // Thresholds are fixed tick counts plus the offset of 0, 100 or 200, each tested with ==
		  // against a float that rises by exactly 1.0 per call, so each step fires once. Example
		  // at difficulty 4 without a purchase: offset 200, yellow and 800 at tick 600 (shown as
		  // 60.0), red and 0 at 1200, failure at 1400.
		  timerHandlerStage = new org.andengine.b.b.c.b(0.1f, true, new org.andengine.b.b.c.a() {
		  @Override
		  public void a(final org.andengine.b.b.c.b pDelayedCall) {
		  elapsedTicks += 1.0f;
		  // The shown text is the tick count divided by 10. captureStagePoints parses this text
		  // back as a float, so it must stay a plain number up to that point.
		  float elapsedTimer = elapsedTicks/10.0f;
		  timerText.a(String.valueOf(elapsedTimer));
			  // Without a purchase, the bonus goes 1000, 800, 500, 200 and then 0, at the offset
			  // plus 400, 600, 800 and 1000 ticks.
			  if(purchased==false){
			   if(elapsedTicks==extraPointsA+400+extraPointsB){
				timerText.a(yellowColor);
				timeBonusPoints=800;
			  }
			  if(elapsedTicks==extraPointsA+600+extraPointsB){
				timerText.a(yellowLightColor);
				timeBonusPoints=500;
			  }
			  
			  if(elapsedTicks==extraPointsA+800+extraPointsB){
				timerText.a(orangeColor);
				timeBonusPoints=200;
			  }
			  
			  if(elapsedTicks==extraPointsA+1000+extraPointsB){
				timerText.a(redColor);
				timeBonusPoints=0;
				// At the red mark, and again 100 ticks later, a star is taken if fewer than three
				// are already gone. wrongSoundA plays here directly, not through playWrongSound.
				// The stage fails 200 ticks after the red mark.
				if(wrongAnswerCount<3){
					advanceMarkStage();
				    if(soundEnabled==true){
					 wrongSoundA.d();
				      }
				 }
			  }
				  if(elapsedTicks==extraPointsA+1100+extraPointsB && wrongAnswerCount<3){
					    advanceMarkStage();
					      if(soundEnabled==true){
						  wrongSoundA.d();
					     }
			     }
			   if(elapsedTicks==extraPointsA+1200+extraPointsB){
					 showToast("Time is up!");
					 endStageFailed();
				 }
			
				}else{
					// With a purchase, every step comes 200 ticks later, and the bonus goes 2000,
					// 1600, 1200, 800 and then 0.
					if(purchased==true){
							  if(elapsedTicks==extraPointsA+600+extraPointsB){
								timerText.a(yellowColor);
								timeBonusPoints=1600;
							  }
							  if(elapsedTicks==extraPointsA+800+extraPointsB){
									timerText.a(yellowLightColor);
									timeBonusPoints=1200;
								  }
							  if(elapsedTicks==extraPointsA+1000+extraPointsB){
									timerText.a(orangeColor);
									timeBonusPoints=800;
								  }
							  if(elapsedTicks==extraPointsA+1200+extraPointsB){
									timerText.a(redColor);
									timeBonusPoints=0;
									if(wrongAnswerCount<3){
										advanceMarkStage();
									    if(soundEnabled==true){
										 wrongSoundA.d();
									      }
									 }
								  }
									  if(elapsedTicks==extraPointsA+1300+extraPointsB && wrongAnswerCount<3){
										    advanceMarkStage();
										      if(soundEnabled==true){
											  wrongSoundA.d();
										     }
								     }
								   if(elapsedTicks==extraPointsA+1400+extraPointsB){
										 showToast("Time is up!");
										 endStageFailed();
									 }
					     }
	}
		  pDelayedCall.a();
		  }
		  });
		  }

	private void startIntroSequence() {
		// Queued with the value 1.0. The first question is generated before the timer starts and
		// before restoreChoiceTouchAreas, so the first tap always has a correctChoiceIndex to
		// compare with.
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
			
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
				generateQuestion();
				startStageTimer();
				resetChoiceColors();
				revealStageStars();
				dimOverlaySprite.f(0.0f);
				restoreChoiceTouchAreas();
			}
		}));
	}
	
	private void endStage() {
		// Reached only from a correct tap on the tenth question. The answer areas are cleared
		// before the results are shown, so no later tap reaches awardRoundPoints.
		scene.b(timerHandlerStage);
		clearChoiceTouchAreas();
		showStageResults();
	}

	private void captureStagePoints() {
		// Runs in the 2.2 step, after every correct answer has updated stagePoints. Example: a
		// stored total of 5000 with an old result of 1200 plus an 800 bonus leaves 3000; a new
		// score of 1500 raises it to 4500 here.
		currentStagePoints=stagePoints;
		elapsedTime = Float.parseFloat(timerText.z().toString());
		totalPoints = totalPoints + (currentStagePoints);
	}
	
	private void saveStageProgress() {
		// Stars are 3 minus wrongAnswerCount, with a floor of 0, so a timer penalty costs a star
		// exactly like a wrong tap.
		if(wrongAnswerCount==0){
			starCount = 3;}
		  else{
			if(wrongAnswerCount==1){
				starCount = 2;}
			else{
				if(wrongAnswerCount==2){
					starCount = 1;}
				else{
					if(wrongAnswerCount>=3){
					    starCount = 0; 
					}
				}
			}
		}
		
		// The preferences file is named after the intent's Stage string. The next play's
		// loadStageProgress reads back CurrentStagePoint and TimeBonus, and commit writes before
		// returning.
		SharedPreferences sharedPref = getSharedPreferences(stageName,Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putInt("CurrentStagePoint", currentStagePoints);
		editor.putInt("CurrentStar", starCount);
		editor.putInt("TimeBonus",timeBonusPoints);
		editor.putFloat("CurrentTime", elapsedTime);
		editor.commit(); 
		stagePoints=currentStagePoints;
	}
	private void saveMainPoints() {
		SharedPreferences sharedPref = getSharedPreferences("MainPts",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		// Continuing the example, 4500 plus a new time bonus of 500 stores 5000 as MainPoint.
		editor.putInt("MainPoint", totalPoints+timeBonusPoints);
		editor.commit();	
	}
	
	private void showStageResults(){
		// The value texts are passed to scene.b here, but animateResultsPartOne positions them.
		// unlockedText and the cog and notify sprites are added last.
		hideStageHud();
		scene.b((org.andengine.c.b_2) exitOverlaySprite);
		scene.b((org.andengine.c.b_2) messageSprite1);
		scene.b((org.andengine.c.b_2) messageSprite2);
		scene.b((org.andengine.c.b_2) messageSprite3);
		scene.b((org.andengine.c.b_2) totalPointLabel);
		scene.b((org.andengine.c.b_2) totalPointValue);
		
		totalPointValue.f(0.0f);
		totalPointValue.a_(360.0f, -600.0f);
		totalPointValue.f(1.0f);
		scene.b((org.andengine.c.b_2) timePointLabel);
		scene.b((org.andengine.c.b_2) timePointValue);
		timePointValue.f(0.0f);
		scene.b((org.andengine.c.b_2) stagePointLabel);
		scene.b((org.andengine.c.b_2) stagePointValue);
		stagePointValue.f(0.0f);

		exitOverlaySprite.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.7f));
		messageSprite1.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		messageSprite2.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		messageSprite3.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		animateResultsPartOne();
		playStartMusic();
		
		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		
		scene.b((org.andengine.c.b_2) unlockedText);
	}
	
	private void animateResultsPartOne(){
		// totalPointValue shows totalPoints before captureStagePoints adds this play's points.
		// That is the same number totalPointsBase holds, and createStageAwardCounter later counts
		// up from it.
		messageSprite1.a(new i(1.0f, -700.0f, 100.0f, org.andengine.d.h.a.b.a()));
		totalPointLabel.a(new i(1.0f, -680.0f, 380.0f, org.andengine.d.h.a.b.a()));
		totalPointValue.a(new i(1.0f, -600.0f, 200.0f, org.andengine.d.h.a.b.a()));
		timePointValue.a_(360.0f, 1600.0f);
		timePointValue.f(1.0f);
		totalPointValue.a(creamColor);
		stagePointValue.a_(360.0f, 2000.0f);
		stagePointValue.f(1.0f);
		
		String readablePoints = formatNumberWithCommas(totalPoints);
		
		totalPointValue.a(readablePoints);
		// The results run on fixed delays from this point: time bonus count at 1.0 s, stage bonus
		// count and saving at 2.2 s, and total count at 3.3 s. The exit overlay takes touches only
		// after the unlock checks in createStageAwardCounter have run. Leaving the activity before
		// 2.2 s stores nothing.
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
		 animateTimeBonus(timeBonusPoints);
		animateResultsPartTwo();
			}
		}));
		dx.a(timerHandler = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
		 // animateStageBonus reads stagePoints before captureStagePoints and saveStageProgress
		 // run. Neither of them changes it, so the counted value and the saved value match.
		 animateStageBonus(stagePoints);
		animateResultsPartThree();
		captureStagePoints();
		saveStageProgress();
		saveMainPoints();
		// From here a single back press calls showExitAd, because the results are already saved.
		backPressedOnce=true;
			}
		}));
		dx.a(timerHandler = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
		 // The amount the total count adds: the time bonus plus the stage points, the same two
		 // values saveMainPoints stored on top of totalPoints.
		 pendingPoints = timeBonusPoints+stagePoints;
	    createStageAwardCounter(pendingPoints);
			}
		}));
	}
	
	private void animateResultsPartTwo(){
		// Panel 2, its label and its value each move up by 1000: 1500 to 500, 1780 to 780, and
		// 1600 to 600.
		messageSprite2.a(new i(1.0f, 1500.0f, 500.0f, org.andengine.d.h.a.b.a()));
		timePointLabel.a(new i(1.0f, 1780.0f, 780.0f, org.andengine.d.h.a.b.a()));
		timePointValue.a(new i(1.0f, 1600.0f, 600.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void animateResultsPartThree(){
		// The panel 3 group also moves up by 1000, ending at 900, 1180 and 1000.
		messageSprite3.a(new i(1.0f, 1900.0f, 900.0f, org.andengine.d.h.a.b.a()));
		stagePointLabel.a(new i(1.0f, 2180.0f, 1180.0f, org.andengine.d.h.a.b.a()));
		stagePointValue.a(new i(1.0f, 2000.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}
	
	private void hideStageHud(){
		// Used by both the result path and the fail path. The HUD texts and the question board get
		// targets far above the camera, the stars go through dropMarks, and the four rows get the
		// In movements used during a round.
		scoreText.a(new i(1.0f, 70.0f, -920.0f, org.andengine.d.h.a.b.a()));
		timerText.a(new i(1.0f, 520.0f, -1520.0f, org.andengine.d.h.a.b.a()));
		stageCounterText.a(new i(1.0f, 520.0f, -1520.0f, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1.0f, 0.0f, -920.0f, org.andengine.d.h.a.b.a()));
		questionText.a(new i(1.0f, 0.0f, -400.0f, org.andengine.d.h.a.b.a()));
		dropMarks();
		moveLeftRowIn();
		moveRightRowIn();
		moveSecondLeftRowIn();
		moveSecondRightRowIn();
	}
	
	private void enableSkipTouch(){
    // Only after this call can a tap on the result screen reach showExitAd.
    scene.a((org.andengine.c.d.d) exitOverlaySprite);
	}
	
	private void initTotalPointsDisplay() {
		// totalPointsBase starts as the total without this stage's old result, which is where the
		// results count begins.
		totalPointsBase=totalPoints;
		totalPointLabel.a("Total Point");
		String readablePoints = formatNumberWithCommas(totalPoints);
		totalPointValue.a(readablePoints);
		totalPointLabel.a(creamColor);
		timePointValue.a(creamColor);
		stagePointValue.a(creamColor);
		timePointLabel.a(creamColor);
		stagePointLabel.a(creamColor);
		scene.b((org.andengine.c.b_2) failText);
		failText.a(redColor);
	}

	float displayedTotal;
	int totalAfterRound;
	int totalPointsBase;
	d totalCounter;
	float elapsedScene;
	int roundAward;
	float totalCountProgress;
	
	private void createStageAwardCounter(int value) {
		// totalAfterRound is the base plus the award, so the unlock checks use the final total
		// even while the count is still running. Example: a base of 3000 and an award of 2000 give
		// 5000, enough for cog 1 at 3000.
		roundAward=value;
		totalAfterRound = totalPointsBase+value;
		elapsedScene = 0.0f;
		scene.a(totalCounter);
		playFinalCountLong();
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
				// The unlock checks start 1.5 s into the 2 s count. Operation unlocks are checked
				// only when a cog notice was shown, and only 2.7 s later, which matches the 2.7 s
				// before showCogUnlockNotice sends the cog away. Without a cog notice, no
				// operation unlock is checked in this run. The skip touch is enabled only after
				// these checks.
				checkCogUnlocks();
				if(sawCogNotice==true){
					dx.a(timerHandler = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {

						@Override
						public void a(final org.andengine.b.b.c.b pDelayedCall) {
					checkOperationUnlocks();
					showToast("Touch to skip");
					enableSkipTouch();
				}
				}));}else{
					showToast("Touch to skip");
					enableSkipTouch();
				}
				}
			}));}

	// Counts the total points up to the new total over two seconds
	private void initCounterDisplay() {
		// On each update the counter recomputes the shown total as base plus progress times
		// roundAward. Once progress passes 1.0, the else branch stores the last shown value as the
		// new base, sets the progress back to 0 and passes the counter to scene.b.
		totalCounter = new d() {

			@Override
			public void a(final float pTimeElapsed) {
				elapsedScene += pTimeElapsed;				
				// This test reads the progress from the previous update, so one more update after
				// the span ends is needed before the else branch runs.
				if(totalCountProgress<=1.0f) {
				totalCountProgress = org.andengine.d.h.a.e.a().a(elapsedScene, 2.0f);
				float awardTotalCurrent = totalCountProgress*roundAward;
				displayedTotal = awardTotalCurrent+totalPointsBase;
				String readablePoints = formatNumberWithCommas((int) displayedTotal);
				totalPointValue.a(readablePoints);
				}
				else{
					totalPointsBase = (int) displayedTotal;
					totalCountProgress=0.0f;
					totalCounter.a();
					scene.b(totalCounter);
				}
			}

			@Override
			public void a() {
			}
		};
	}
	
	float timeBonusProgress;
	int timeBonusAward;
	float elapsedTotalCount;
	d timeBonusCounter;
	String formattedTime;
	private void animateTimeBonus(int timeBonusFloat) {
		// Resets the elapsed time but not timeBonusProgress, which the counter's own else branch
		// sets back to 0 when it finishes. The short count sound plays only for a positive bonus,
		// so a bonus of 0 counts silently.
		timeBonusAward=timeBonusFloat;
		elapsedTotalCount = 0.0f;
		scene.a(timeBonusCounter);
		if(timeBonusAward>0){
		playFinalCountShort();
		}
	}
	private void createTimeBonusCounter(){
		// Same shape as the total counter, but with 1.0 in place of 2.0 and no base, so the time
		// text counts from 0 up to timeBonusAward.
		timeBonusCounter = new d() {
			@Override
			public void a(final float pTimeElapsed) {
				elapsedTotalCount += pTimeElapsed;
				if(timeBonusProgress<=1.0f) {
				timeBonusProgress = org.andengine.d.h.a.e.a().a(elapsedTotalCount, 1.0f);
				float currentTimeAnimation = timeBonusProgress*timeBonusAward;
				formattedTime = formatNumberWithCommas((int)currentTimeAnimation);
			    timePointValue.a(formattedTime);
				}
				else{
					timeBonusProgress = 0.0f;
					scene.b(timeBonusCounter);
				}
			}

			@Override
			public void a() {
			}
		};	
	}
	float stageBonusProgress;
	int stageBonusAward;
	String formattedStageBonus;
	float elapsedBonusCount;
	d stageBonusCounter;

	private void animateStageBonus(int value) {
		// Unlike animateTimeBonus, this plays the count sound whatever the award is.
		stageBonusAward=value;
		elapsedBonusCount = 0.0f;
		scene.a(stageBonusCounter);
		playFinalCountShort();
}
	private void createStageBonusCounter() {
		// Mirrors the time bonus counter for the stage points text, with its own elapsed and
		// progress fields.
		stageBonusCounter = new d() {
			@Override
			public void a(final float pTimeElapsed) {
				elapsedBonusCount += pTimeElapsed;
				if(stageBonusProgress<=1.0f) {
				stageBonusProgress = org.andengine.d.h.a.e.a().a(elapsedBonusCount, 1.0f);
				float currentStageBonus = stageBonusProgress*stageBonusAward;
				formattedStageBonus = formatNumberWithCommas((int)currentStageBonus);
			    stagePointValue.a(formattedStageBonus);
				}
				else{
					stageBonusProgress = 0.0f;
					scene.b(stageBonusCounter);
				}
			}

			@Override
			public void a() { }
		};
	}
	private String formatNumberWithCommas(int counterFloat) {
		// The same conversion as formatNumber. The results display and all three counters use this
		// one.
		String convertedNumber = null;
	    String floatString = String.valueOf(counterFloat).toString();
	    try {
	       long longVal = Long.parseLong(floatString);
	       convertedNumber = String.format("%,d", longVal);
	    } catch(NumberFormatException ex) {
	    }

	    return convertedNumber;
}

	// ===========================================================
	// Sound
	// ===========================================================
	
	private org.andengine.a.b.a_2 winSound;
	private org.andengine.a.b.a_2 failSound;
	private org.andengine.a.c.a_2 correctSound;
	private org.andengine.a.c.a_2 wrongSoundA;
	private org.andengine.a.c.a_2 wrongSoundB;
	private org.andengine.a.c.a_2 finalCountShortSound;
	private org.andengine.a.c.a_2 finalCountLongSound;
	private org.andengine.a.c.a_2 gongSound;
	
	private void loadSounds() {
		// Music comes from mfx/ and short sounds from sfx/. A failed load passes its IOException
		// to org.andengine.d.e.a.a, and loading continues with the next file. A value from 0.15 to
		// 0.75 goes to a() right after the win, fail, count and gong loads.
		org.andengine.a.b.b.a("mfx/");
		try {
			winSound = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
		} catch (IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		winSound.a(0.4f);
		try {
			failSound = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
		} catch (IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		failSound.a(0.6f);
		org.andengine.a.c.b.a("sfx/");
		try {
			correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
		} catch (IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		try {
			wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
		} catch (IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		try {
			wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
		} catch (IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		try {
			finalCountShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
		} catch (IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		finalCountShortSound.a(0.15f);
		try {
			finalCountLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
		} catch (IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		finalCountLongSound.a(0.15f);
		try {
			gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
		} catch (IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		gongSound.a(0.75f);
	}
	
	private void playStartMusic() {
		playMusic(winSound);
	}
	private void playMusic(org.andengine.a.b.a_2 sound) {
		// This is the only play method that checks for null and catches IllegalStateException; the
		// others only check soundEnabled.
		if(soundEnabled==true &&sound!= null){
			try {
	        sound.d();
	        }catch (final IllegalStateException ex) {} 
		}
	}
	private void playCorrectSound() {
		if(soundEnabled==true){
	       correctSound.d();
		}
	}
	private void playWrongSound() {
		if(soundEnabled==true){
			failSoundIndex=2;
			if(failSoundIndex==1){
	        wrongSoundA.d();}else{wrongSoundB.d();}
		}
	}
	private void playFinalCountShort() {
		if(soundEnabled==true){
	       finalCountShortSound.d();
		}
	}
	
	private void playFinalCountLong() {
		if(soundEnabled==true){
	       finalCountLongSound.d();
		}
	}
	private void playGong() {
		if(soundEnabled==true){
	       gongSound.d();
		}
	}
	
	// ===========================================================
	// Stored Progress
	// ===========================================================
	
	private void loadSoundSetting(){
		// A missing Sound key means sound is on.
		SharedPreferences sharedPref = getSharedPreferences("SoundStatus",Context.MODE_PRIVATE); 
		soundEnabled = sharedPref.getBoolean("Sound", true);
	}
	
	private void loadProgress(){
		// loadStageProgress must run first, because loadMainPoints subtracts the stage values it
		// reads.
		loadStageProgress();
		loadMainPoints();
	}
	
	private void loadStageProgress(){
		// Missing keys read as 0, so a first play of a stage subtracts nothing from the total.
		SharedPreferences sharedPref = getSharedPreferences(stageName,Context.MODE_PRIVATE);
		stagePoints = sharedPref.getInt("CurrentStagePoint", 0);
		savedTimeBonus = sharedPref.getInt("TimeBonus", 0);
	}
	
	// The previous result of this stage is taken out so a replay replaces it
	private void loadMainPoints(){
		SharedPreferences sharedPref = getSharedPreferences("MainPts", Context.MODE_PRIVATE);
		totalPoints = sharedPref.getInt("MainPoint", 0);
		// pendingPoints and previousTotalPoints keep the raw stored total from before the
		// subtraction below.
		pendingPoints=totalPoints;
		previousTotalPoints=totalPoints;
		totalPoints=totalPoints-stagePoints-savedTimeBonus;
		}

	// ===========================================================
	// Time Up Fail State
	// ===========================================================
	
	private void endStageFailed() {
		// Reached by the fourth wrong tap or by the timer. This path writes no preferences, so the
		// stage's stored points and stars and the total stay as they were. timedOut is set first,
		// so a pending round step does not restore the answer areas.
		timedOut=true;
		hideStageHud();
		scene.b(timerHandlerStage);
		timerText.a("");
		stageCounterText.a("");
		clearChoiceTouchAreas();
		playMusic(failSound);
		scene.b((org.andengine.c.b_2) exitOverlaySprite);
		exitOverlaySprite.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.4f));
		showFailOverlay();
	}
	
	private void showFailOverlay(){
		// Two queued steps. At 1.0 the board and the FAIL text get movements toward 320 and 520,
		// and the overlay goes to scene.a. At 4.5 showExitAd runs without any tap.
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
			
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
			questionBoardSprite.a(new i(0.5f, -920.0f, 320.0f, org.andengine.d.h.a.b.a()));
			failText.a(new i(0.5f, -400.0f, 520.0f, org.andengine.d.h.a.b.a()));
			scene.a((org.andengine.c.d.d) exitOverlaySprite);	
			}
		}));
		dx.a(timerHandler = new org.andengine.b.b.c.b(4.5f, false, new org.andengine.b.b.c.a() {
			
			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
			showExitAd();
			}
		}));
	}
	
	private void navigateToOperations(){
		// Chooses the menu activity by operationCode from 1 to 7. Each branch calls finish() and
		// then startActivity. Any other code starts nothing and leaves this activity open.
		if(operationCode==1 ){
		Intent intentStart = new Intent(this, MainOperationsPlus.class);
		finish();
		startActivity(intentStart);
	}else{if(operationCode==2 ){
		Intent intentStart = new Intent(this, MainOperationsSub.class);
		finish();
		startActivity(intentStart);
	}else{if(operationCode==3 ){
		Intent intentStart = new Intent(this, MainOperationsMultiply.class);
		finish();
		startActivity(intentStart);
	}else{if(operationCode==4 ){
		Intent intentStart = new Intent(this, MainOperationsDivide.class);
		finish();
		startActivity(intentStart);
	}else{if(operationCode==5 ){
		Intent intentStart = new Intent(this, MainOperationsMix.class);
		finish();
		startActivity(intentStart);
	}else{if(operationCode==6 ){
		Intent intentStart = new Intent(this, MainOperationsMixii.class);
		finish();
		startActivity(intentStart);
	}else{if(operationCode==7 ){
		Intent intentStart = new Intent(this, MainOperationsMixiii.class);
		finish();
		startActivity(intentStart);
	}}}}}}}
	}

private void navigateToCogs(){
		// Used instead of the operation menu whenever a cog notice was shown during this run. The
		// extra fromMath carries the value 7.
		Intent intentCog = new Intent(this, Cogs.class);
		intentCog.putExtra("fromMath", 7);
		finish();
		startActivity(intentCog);
}

	//======================================================
	// Change Stage By Select Back Button
	//======================================================
	
	@Override	    
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
	    // Only a back key-down is consumed here. Every other key goes to the superclass, and its
	    // result is returned.
	    boolean consumed = true;
	    if(pKeyCode == KeyEvent.KEYCODE_BACK &&
	            pEvent.getAction() == KeyEvent.ACTION_DOWN) {
	       if(backPressedOnce==false){
	    	   backPressedOnce=true;
	    	   showToast("Press back once more to exit");
	       }else{
	    	   showExitAd();
	       }
	    } else { 
	       consumed = super.onKeyDown(pKeyCode, pEvent);
	     }
	    return consumed;
	 }
	@Override	    
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	// ===========================================================
	// CogUnlock
	// ===========================================================
	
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
	
	private void loadCogUnlocks(){
		// The flags are read once, at scene creation, from the Cogs file, keys Cogs1 to Cogs25.
		// The save methods do not update these copies, so checkCogUnlocks always compares against
		// the values read here.
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE);
		cog1Unlocked = sharedPref.getBoolean("Cogs1", false);
		cog2Unlocked = sharedPref.getBoolean("Cogs2", false);
		cog3Unlocked = sharedPref.getBoolean("Cogs3", false);
		cog4Unlocked = sharedPref.getBoolean("Cogs4", false);
		cog5Unlocked = sharedPref.getBoolean("Cogs5", false);
		cog6Unlocked = sharedPref.getBoolean("Cogs6", false);
		cog7Unlocked = sharedPref.getBoolean("Cogs7", false);
		cog8Unlocked = sharedPref.getBoolean("Cogs8", false);
		cog9Unlocked = sharedPref.getBoolean("Cogs9", false);
		cog10Unlocked = sharedPref.getBoolean("Cogs10", false);
		cog11Unlocked = sharedPref.getBoolean("Cogs11", false);
		cog12Unlocked = sharedPref.getBoolean("Cogs12", false);
		cog13Unlocked = sharedPref.getBoolean("Cogs13", false);
		cog14Unlocked = sharedPref.getBoolean("Cogs14", false);
		cog15Unlocked = sharedPref.getBoolean("Cogs15", false);
		cog16Unlocked = sharedPref.getBoolean("Cogs16", false);
		cog17Unlocked = sharedPref.getBoolean("Cogs17", false);
		cog18Unlocked = sharedPref.getBoolean("Cogs18", false);
		cog19Unlocked = sharedPref.getBoolean("Cogs19", false);
		cog20Unlocked = sharedPref.getBoolean("Cogs20", false);
		cog21Unlocked = sharedPref.getBoolean("Cogs21", false);
		cog22Unlocked = sharedPref.getBoolean("Cogs22", false);
		cog23Unlocked = sharedPref.getBoolean("Cogs23", false);
		cog24Unlocked = sharedPref.getBoolean("Cogs24", false);
		cog25Unlocked = sharedPref.getBoolean("Cogs25", false);
	}
	
	private void checkCogUnlocks() {
		// Each cog unlocks once the new total reaches its threshold, if it is still locked. A
		// total moving from 5800 to 9100 unlocks cog 3 and also cog 2 if it is still locked.
		if(totalAfterRound>=3000&&cog1Unlocked==false){
			// Thresholds rise from 3000 to 540000 over the 25 cogs. Each match calls
			// showCogUnlockNotice again, so several unlocks in one run each replay the gong and
			// restart the same cog sprite's movement.
			showCogUnlockNotice();
			saveCog1Unlocked();
		}
		if(totalAfterRound>=6000&&cog2Unlocked==false){
			showCogUnlockNotice();
			saveCog2Unlocked();
		}
		if(totalAfterRound>=9000&&cog3Unlocked==false){
			showCogUnlockNotice();
			saveCog3Unlocked();
		}
		if(totalAfterRound>=15000&&cog4Unlocked==false){
			showCogUnlockNotice();
			saveCog4Unlocked();
		}
		if(totalAfterRound>=20000&&cog5Unlocked==false){
			showCogUnlockNotice();
			saveCog5Unlocked();
		}
		if(totalAfterRound>=25000&&cog6Unlocked==false){
			showCogUnlockNotice();
			saveCog6Unlocked();
		}
		if(totalAfterRound>=30000&&cog7Unlocked==false){
			showCogUnlockNotice();
			saveCog7Unlocked();
		}
		if(totalAfterRound>=40000&&cog8Unlocked==false){
			showCogUnlockNotice();
			saveCog8Unlocked();
		}
		if(totalAfterRound>=60000&&cog9Unlocked==false){
			showCogUnlockNotice();
			saveCog9Unlocked();
		}
		if(totalAfterRound>=80000&&cog10Unlocked==false){
			showCogUnlockNotice();
			saveCog10Unlocked();
		}
		if(totalAfterRound>=100000&&cog11Unlocked==false){
			showCogUnlockNotice();
			saveCog11Unlocked();
		}
		if(totalAfterRound>=120000&&cog12Unlocked==false){
			showCogUnlockNotice();
			saveCog12Unlocked();
		}
		if(totalAfterRound>=150000&&cog13Unlocked==false){
			showCogUnlockNotice();
			saveCog13Unlocked();
		}
		if(totalAfterRound>=180000&&cog14Unlocked==false){
			showCogUnlockNotice();
			saveCog14Unlocked();
		}
		if(totalAfterRound>=210000&&cog15Unlocked==false){
			showCogUnlockNotice();
			saveCog15Unlocked();
		}
		if(totalAfterRound>=240000&&cog16Unlocked==false){
			showCogUnlockNotice();
			saveCog16Unlocked();
		}
		if(totalAfterRound>=270000&&cog17Unlocked==false){
			showCogUnlockNotice();
			saveCog17Unlocked();
		}
		if(totalAfterRound>=310000&&cog18Unlocked==false){
			showCogUnlockNotice();
			saveCog18Unlocked();
		}
		if(totalAfterRound>=340000&&cog19Unlocked==false){
			showCogUnlockNotice();
			saveCog19Unlocked();
		}
		if(totalAfterRound>=370000&&cog20Unlocked==false){
			showCogUnlockNotice();
			saveCog20Unlocked();
		}
		if(totalAfterRound>=410000&&cog21Unlocked==false){
			showCogUnlockNotice();
			saveCog21Unlocked();
		}
		if(totalAfterRound>=440000&&cog22Unlocked==false){
			showCogUnlockNotice();
			saveCog22Unlocked();
		}
		if(totalAfterRound>=470000&&cog23Unlocked==false){
			showCogUnlockNotice();
			saveCog23Unlocked();
		}
		if(totalAfterRound>=510000&&cog24Unlocked==false){
			showCogUnlockNotice();
			saveCog24Unlocked();
		}
		if(totalAfterRound>=540000&&cog25Unlocked==false){
			showCogUnlockNotice();
			saveCog25Unlocked();
		}
	}
	
	private void showCogUnlockNotice() {
		// sawCogNotice later decides two things: whether createStageAwardCounter checks operation
		// unlocks, and whether the exit goes to the cog screen.
		playGong();
		sawCogNotice=true;
		cogSprite.a(new i(0.7f, -500.0f, 500.0f, org.andengine.d.h.a.b.a()));
		dx.a(timerHandler = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
		cogSprite.a(new i(0.7f, 500.0f, 1500.0f, org.andengine.d.h.a.b.a()));
			}
		}));
	}
	
	private void saveCog1Unlocked(){
		// The 25 save methods differ only in the key, Cogs1 to Cogs25, which each writes as true
		// to the Cogs file with commit.
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs1", true);
		editor.commit();
	}
	private void saveCog2Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs2", true);
		editor.commit();	
	}
	private void saveCog3Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs3", true);
		editor.commit();	
	}
	private void saveCog4Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs4", true);
		editor.commit();	
	}
	private void saveCog5Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs5", true);
		editor.commit();	
	}
	private void saveCog6Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs6", true);
		editor.commit();	
	}
	private void saveCog7Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs7", true);
		editor.commit();
	}
	private void saveCog8Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs8", true);
		editor.commit();	
	}
	private void saveCog9Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs9", true);
		editor.commit();	
	}
	private void saveCog10Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs10", true);
		editor.commit();	
	}
private void saveCog11Unlocked(){
	SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
	Editor editor = sharedPref.edit();
	editor.putBoolean("Cogs11", true);
	editor.commit();
}
	
	private void saveCog12Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs12", true);
		editor.commit();	
	}
	private void saveCog13Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs13", true);
		editor.commit();	
	}
	private void saveCog14Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs14", true);
		editor.commit();	
	}
	private void saveCog15Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs15", true);
		editor.commit();	
	}
	private void saveCog16Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs16", true);
		editor.commit();	
	}
	private void saveCog17Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs17", true);
		editor.commit();	
	}
	private void saveCog18Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs18", true);
		editor.commit();	
	}
	private void saveCog19Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs19", true);
		editor.commit();	
	}
	private void saveCog20Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs20", true);
		editor.commit();
	}
	private void saveCog21Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs21", true);
		editor.commit();
	}
	private void saveCog22Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs22", true);
		editor.commit();
	}
	private void saveCog23Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs23", true);
		editor.commit();
	}
	private void saveCog24Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs24", true);
		editor.commit();
	}
	private void saveCog25Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Cogs",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Cogs25", true);
		editor.commit();
	}

	private void showOperationUnlockNotice(){
		if(previousTotalPoints<20000){
			unlockedText.a("Subtract Unlocked!");
		}else{if(previousTotalPoints<70000){
		unlockedText.a("Multiply Unlocked!");
		}else{if(previousTotalPoints<120000){
		unlockedText.a("Divide Unlocked!");
		}else{if(previousTotalPoints<170000){
		unlockedText.a("Mix I Unlocked!");
		}else{if(previousTotalPoints<250000){
		unlockedText.a("Mix II Unlocked!");
		}else{if(previousTotalPoints<300000){
		unlockedText.a("Mix III Unlocked!");
		}else{if(previousTotalPoints>=300000){	
		unlockedText.a("Mix III Unlocked!");
		}}}}}}}
}

	private void checkOperationUnlocks() {
		// The else-if chain unlocks at most one operation per run: the first one still locked
		// whose threshold totalAfterRound meets. Example: 75000 with Subtract still locked unlocks
		// Subtract only, and Multiply waits for a later run.
		if(totalAfterRound>=20000&&subtractUnlocked==false){
			showOperationUnlockAnimation();
			saveSubtractUnlocked();
		}
	else{if(totalAfterRound>=70000&&multiplyUnlocked==false){
			showOperationUnlockAnimation();
			saveMultiplyUnlocked();
		}else{if(totalAfterRound>=120000&&divideUnlocked==false){
			showOperationUnlockAnimation();
			saveDivideUnlocked();
		}else{if(totalAfterRound>=170000&&mix1Unlocked==false){
			showOperationUnlockAnimation();
			saveMix1Unlocked();
		}else{if(totalAfterRound>=250000&&mix2Unlocked==false){
			showOperationUnlockAnimation();
			saveMix2Unlocked();
		}else{if(totalAfterRound>=300000&&mix3Unlocked==false){
			showOperationUnlockAnimation();
			saveMix3Unlocked();
		}}}}}}
	}
	
	private void showOperationUnlockAnimation(){
		// The text's movement is the notify sprite's plus 125 at each end (-375 to 625, then 625
		// to 1625), so the two move together.
		playGong();
		notifySprite.a(new i(0.7f, -500.0f, 500.0f, org.andengine.d.h.a.b.a()));
		unlockedText.a(new i(0.7f, -375.0f, 625.0f, org.andengine.d.h.a.b.a()));
		dx.a(timerHandler = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(final org.andengine.b.b.c.b pDelayedCall) {
				notifySprite.a(new i(0.7f, 500.0f, 1500.0f, org.andengine.d.h.a.b.a()));
				unlockedText.a(new i(0.7f, 625.0f, 1625.0f, org.andengine.d.h.a.b.a()));
			}
			}));
	}
	private void saveSubtractUnlocked(){
		// The six operation saves each write one boolean to the Operations file, using the keys
		// that loadOperationUnlocks reads.
		SharedPreferences sharedPref = getSharedPreferences("Operations",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Subtract", true);
		editor.commit();
	}
	private void saveMultiplyUnlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Operations",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Multiply", true);
		editor.commit();
	}
	private void saveDivideUnlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Operations",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Divide", true);
		editor.commit();
	}
	private void saveMix1Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Operations",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Mix1", true);
		editor.commit();
	}
	private void saveMix2Unlocked(){
		SharedPreferences sharedPref = getSharedPreferences("Operations",Context.MODE_PRIVATE); 
		Editor editor = sharedPref.edit();
		editor.putBoolean("Mix2", true);
		editor.commit();
	}
	private void saveMix3Unlocked(){
	SharedPreferences sharedPref = getSharedPreferences("Operations",Context.MODE_PRIVATE); 
	Editor editor = sharedPref.edit();
	editor.putBoolean("Mix3", true);
	editor.commit();
}
	
	private void loadOperationUnlocks(){
		// Read once at scene creation, like the cog flags. The unlock saves do not update these
		// fields.
		SharedPreferences sharedPref = getSharedPreferences("Operations",Context.MODE_PRIVATE);
		subtractUnlocked = sharedPref.getBoolean("Subtract", false);
		multiplyUnlocked = sharedPref.getBoolean("Multiply", false);
		divideUnlocked = sharedPref.getBoolean("Divide", false);
		mix1Unlocked = sharedPref.getBoolean("Mix1", false);
		mix2Unlocked = sharedPref.getBoolean("Mix2", false);
		mix3Unlocked = sharedPref.getBoolean("Mix3", false);
	}
	
	private void loadPurchaseFlag(){
		// A missing key means the game is not purchased.
		SharedPreferences sharedPref = getSharedPreferences("Purchase", Context.MODE_PRIVATE);
		purchased = sharedPref.getBoolean("Purchase", false);
	}

	// ===========================================================
	// MobileCore Sdk Setup
	// ===========================================================
	
	private void initMobileCore() {
		// Initialises the SDK with the developer hash from the string resources, debug logging and
		// only the interstitial unit, which is the one showExitAd uses.
		MobileCore.init(this, getString(com.prideZo.braincogsgame.R.string.DEV_HASH_MOBILECORE),
				MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
		}
	
	private void setupAdListener(){
		// adReady is set only on AD_UNIT_READY and nothing here clears it, so after one ready
		// event every exit tries the interstitial.
		MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
			@Override
            public void onAdUnitEvent(MobileCore.AD_UNITS adUnitType, AdUnitEventListener.EVENT_TYPE eventType) {
                if (AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY == eventType) {
                     adReady = true;
                }
            }
        });
		
	adCallback = new CallbackResponse(){
			@Override
			public void onConfirmation(CallbackResponse.TYPE type) {
				// Runs when the interstitial reports back, and makes the same route choice as the
				// no-ad branch of showExitAd.
				if(sawCogNotice==false){
					navigateToOperations();
				}else{
					navigateToCogs();
				}
			}
	    };
	}

	private void showExitAd(){
		// Called from the exit overlay tap, the fail sequence's late step and the second back
		// press. Each call ends in navigateToOperations or navigateToCogs, either directly or
		// through adCallback.
		if (adReady){
		    MobileCore.showInterstitial(this, adCallback);
		} else {
			if(sawCogNotice==false){
				navigateToOperations();
			}else{
				navigateToCogs();
			}
		}
	}
	
}
