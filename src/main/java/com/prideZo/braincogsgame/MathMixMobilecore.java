/*
 * Runs one ten-question arithmetic stage. It reads the difficulty, operation and stage name from
 * the launching intent, loads stored points, sound, purchase and unlock flags from
 * SharedPreferences, builds the sprites and texts, and places each question's correct answer on a
 * random one of four touch boards. Each tap sets isCorrect by comparing selectedChoice with
 * correctChoiceId, then shows feedback, moves or greys boards and scores with a streak bonus,
 * while a 0.1 tick handler lowers timeBonus and takes stars as time passes. A tenth correct answer
 * starts the result sequence, which counts up points, saves them, checks cog and operation unlocks
 * and leaves through an interstitial or straight to another screen. A fourth wrong answer or the
 * last timer threshold takes the fail path, which saves nothing.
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
 * Most state lives in package-private fields that the anonymous touch, ticker and delayed
 * callbacks share, so methods pass data through fields such as selectedChoice, isCorrect,
 * questionCount, stageProgress and the point totals rather than through parameters and return
 * values. Changing the order in which these fields are written and read is the main way to break
 * the flow.
 */
public class MathMixMobilecore extends SimpleBaseGameActivity {

	/** Set once the interstitial ad unit reports that it is ready */
	boolean adReady = false;
	
	/**
	 * The 720 by 1280 size matches the background atlas and the board layout: the question board
	 * fills y 0 to 640, and four 360 by 320 answer boards fill the lower half in two rows at y 640
	 * and 960.
	 */
	private static final int CAMERA_WIDTH = 720;
	private static final int CAMERA_HEIGHT = 1280;
	/**
	 * Read from the Diff extra. Values 0 to 4 pick the question generator, fonts and text
	 * positions, and 3 and 4 also push every stage-timer threshold later through bonusOffsetA and
	 * bonusOffsetB.
	 */
	int difficulty;
	/**
	 * Overwritten from the Operation extra in loadIntentExtras. Value 3 selects the multiplication
	 * fonts and positions in loadFonts and createQuestionTexts, and goToOperationScreen maps 1 to
	 * 5 to the screen the player returns to.
	 */
	int difficultyDefault = 1;
	e scene;
	org.andengine.d.d.a colorGreen, colorRed, colorOrange, colorYellow, colorYellowGreen, colorBrown, colorGrey, colorBeige;
	org.andengine.opengl.c.a.a.a_2 blackboardTexture, backAtlas, choiceLeftAtlas, choiceRightAtlas, choiceLeftAltAtlas, choiceRightAltAtlas,
			exclamationAtlas, plusAtlas, chalkStarAtlas1, chalkStarAtlas2, chalkStarAtlas3, cogAtlas, notifyAtlas,
			choiceLeftGreyAtlas, choiceRightGreyAtlas, choiceLeftAltGreyAtlas, choiceRightAltGreyAtlas;
	org.andengine.opengl.c.c.c backRegion, questionBoardRegion, choiceLeftTexture, choiceRightTexture, choiceLeftAltTexture, choiceRightAltTexture,
	 exclamationTexture, plusTexture, chalkStarTexture1, chalkStarTexture2, chalkStarTexture3, cogTexture, notifyTexture,
	 choiceLeftGreyRegion, choiceRightGreyRegion, choiceLeftAltGreyRegion, choiceRightAltGreyRegion;	
	org.andengine.c.f.a_2 backSprite, questionBoardSprite, choiceLeftSprite, choiceRightSprite, choiceLeftSprite2, choiceRightSprite2,
	 choiceLeftGreySprite, choiceRightGreySprite, choiceLeftGreySprite2, choiceRightGreySprite2,
	 starSprite1, starSprite2, starSprite3, cogSprite, notifySprite;
	b_2 questionText, questionTextSingle, questionTextDiff2, questionTextDiff3, questionTextDiff4,
	 answerChoice1Text,	answerChoice2Text, answerChoice3Text, answerChoice4Text, stageText, scoreText, totalPointLabelText, stagePointLabelText,
	 totalPointText, unlockMessageText, failLabelText, timePointLabelText, flawlessLabelText, stagePointText, mainPointText, timePointText;
	org.andengine.opengl.a.a_2 operationTextSingle, operationTextDiff2, operationTextDiff3, operationTextDiff4;
	org.andengine.opengl.c.a_2 operationTextureSingle, operationTextureDiff2, operationTextureDiff3, operationTextureDiff4;
	org.andengine.opengl.a.a_2 bigNumberText, mediumNumberText, smallNumberText, labelText, bigLabelText, unlockedText, failText;
	org.andengine.opengl.c.a_2 bigNumberTexture, mediumNumberTexture, smallNumberTexture, labelTexture, bigLabelTexture, unlockedTexture, failTexture;
	org.andengine.opengl.a.a_2 answerText1, answerText2, answerText3, answerText4;
	org.andengine.opengl.c.a_2 answerTexture1, answerTexture2, answerTexture3, answerTexture4;
	org.andengine.c.c.a_2 choiceLeftTouch, choiceRightTouch, choiceLeftTouch2, choiceRightTouch2, dimOverlaySprite,
						tapOverlaySprite, subtractPanelSprite, multiplyPanelSprite, dividePanelSprite;	
	org.andengine.b.b.c.b tapDelayModifier, delayModifier;
	int cameraWidth = CAMERA_WIDTH;
	int cameraHeight = CAMERA_HEIGHT;
	/**
	 * Counts wrong taps over the whole stage; it is only ever incremented, in onWrongAnswer, so it
	 * carries over from question to question.
	 */
	int wrongAnswerCount = 0;
	/**
	 * Only wrong taps move it: 1, 2 and 3 pick exclamation slots B, C and D, and the third sets it
	 * back to 0 so the next wrong tap starts again at B.
	 */
	private int tapCount = 0;				
	float tapRadius = 25f;
	float tapHalfSize = 50f;
	int tapDuration = 175;
	/**
	 * Passed as the first two constructor values of every new tap body in the spawnBall methods,
	 * before each body gets the actual touch point through a(x, y).
	 */
	private float tapX;
	private float tapY;
	float tapScaleMax = 1f;
	/**
	 * Shared by each tap entity's own modifier and by the callback that calls b(false) on that
	 * entity, so both use the same 0.75.
	 */
	float tapDelay = 0.75f;
	float tapScaleMin = 0.5f;	 
	/**
	 * Number of stars lost this stage, from wrong taps and from the late timer thresholds.
	 * advanceStars can push it above 3 (for example two timer losses then two wrong taps give 4),
	 * and saveStageProgress treats 3 or more as zero stars.
	 */
	int stageProgress = 0;
	/**
	 * Built once, with 0.4, 1.0 and 1.15 for this one and 0.4, 1.15 and 1 for the next, and reused
	 * by animateTotalPoints for every scored answer.
	 */
	k scaleInModifier = new k(0.4f, 1.0f, 1.15f, org.andengine.d.h.a.b.a()); 
	k scaleOutModifier = new k(0.4f, 1.15f, 1f, org.andengine.d.h.a.b.a());
	/**
	 * Drawn anew from 1 to 8 in computeWrongAnswers and used to pick one of the eight offset
	 * triples of the band the correct answer falls in.
	 */
	int wrongPattern = 0;
	/**
	 * correctChoiceIndex is the board slot 1 to 4 drawn for each question; applyChoiceOrder copies
	 * it into correctChoiceId, the value updateCorrectFlag compares with selectedChoice.
	 */
	int correctAnswer, correctChoiceIndex, correctChoiceId, wrongAnswer1, wrongAnswer2, wrongAnswer3;
	/**
	 * Operands of the question on screen. operandC and operandD are set only by the three- and
	 * four-term generators and otherwise keep whatever the last such question left.
	 */
	int operandA;
	int operandB;
	int operandC;
	int operandD;
	private org.andengine.c.b.a.c tapBodyA, tapBodyB, tapBodyC, tapBodyD;		
	private org.andengine.c.b.b_2 tapEntityA, tapEntityB, tapEntityC, tapEntityD;	
	/**
	 * The pair starts as false and true, which sends the first correct answer into the no-streak
	 * branch of scoreAnswer. A correct answer sets both true and markWrongAnswer sets both false,
	 * so a streak needs correct answers in a row with no wrong tap in between.
	 */
	boolean wasCorrectLastTurn = false;	
	boolean wasCorrectPrevious = true;	
	/**
	 * Starts at 1000, or 2000 once setupStageValues sees purchased, and is stepped down by the
	 * stage timer. Its value when the stage ends is counted on the result screen, saved under
	 * TimeBonus and added into MainPoint.
	 */
	int timeBonus = 1000;
	int timeBonusGain;
	/**
	 * Extra ticks added to every stage-timer threshold: difficulty 3 sets only the first to 100
	 * and difficulty 4 sets both, so difficulty 4 shifts each threshold by 200 ticks.
	 */
	int bonusOffsetA = 0;
	int bonusOffsetB = 0;
	/**
	 * Grows by 10 for each correct answer that continues a streak and is set back to 0 when a
	 * streak restarts.
	 */
	int streakBonus;
	/**
	 * Running score for this stage; wrong taps never lower it, they only break the streak.
	 */
	int accumulatedPoints;
	/**
	 * Points per correct answer set by setupStageValues: 100 for difficulty 0 and 1, then 200, 300
	 * and 500 for 2, 3 and 4.
	 */
	int stageBasePoints;
	String displayOperand1;
	String displayOperand2;
	String displayOperand3;
	String displayOperand4;
	f bounceModifierA, bounceModifierB, bounceModifierC;
	org.andengine.b.b.c.b timerHandler;
	/**
	 * Number of stage-timer callbacks so far; the time display is this value over 10 and every
	 * threshold is compared against it.
	 */
	float elapsedTicks;
	d pointsTicker;
	d timeBonusTicker;
	d timeTicker;
	/**
	 * Total points without this stage's previously stored result, taken from mainPoints in
	 * setupResultLabels; the points ticker counts up from it and stores its last shown value back
	 * here.
	 */
	int pointsBeforeStage;
	/**
	 * What the points ticker adds on the result screen: time bonus plus stage points, as passed to
	 * animatePoints.
	 */
	int stageGain;
	int timeGain;	
	/**
	 * pointsBeforeStage plus stageGain; checkCogUnlocks and checkOperationUnlocks compare their
	 * thresholds with this value.
	 */
	int totalPoints;
	/**
	 * Progress values for the three result tickers. Each ticker sets its own fraction back to 0
	 * once it passes 1, so the same ticker object can be started again.
	 */
	float displayedPoints;
	float scoreFraction;
	float timeFraction;
	float timeGainFraction;
	float totalElapsed;
	float timeBonusFraction;
	float timeElapsed;
	String timeText;
	String timeBonusText;
	// stage specific variables
	String stageName = "";
	/**
	 * Holds the stage points of this run once captureStageResult copies them from
	 * savedStagePoints; saveStageProgress stores it as CurrentStagePoint.
	 */
	int currentStagePoints;
	/**
	 * The time shown by scoreText at the end of the stage, parsed back into a float in
	 * captureStageResult and saved as CurrentTime.
	 */
	float currentTime;
	/**
	 * Stars kept: 3 minus stars lost, never below 0, saved as CurrentStar.
	 */
	int starCount;	
	/**
	 * At load, the stored MainPoint minus this stage's old stage points and old time bonus;
	 * captureStageResult then adds this run's stage points, and saveMainProgress adds the time
	 * bonus when saving.
	 */
	int mainPoints;
	/**
	 * Number of the question on screen, starting at 1; a correct tap while it is 10 ends the stage
	 * instead of asking another question.
	 */
	int questionCount = 1;
	/**
	 * Set by advanceQuestionCount when the counter reaches 10; scheduleNextQuestion reads it to
	 * decide between another question and endStage.
	 */
	boolean stagesComplete = false;
	/**
	 * Set by onTimeUp so the delayed re-attach in scheduleNextQuestion leaves the touch areas off
	 * after a failure.
	 */
	boolean timeUp = false;
	private org.andengine.a.b.a_2 winMusic;
	private org.andengine.a.b.a_2 failMusic;	
	private org.andengine.a.c.a_2 wrongSoundA, wrongSoundB, correctSound, countLongSound, countShortSound, gongSound;
	boolean isCorrect = false;
	/**
	 * Board of the latest tap: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right, the same
	 * numbering applyChoiceOrder uses for correctChoiceId.
	 */
	int selectedChoice;
	/**
	 * Set by the first back press during play and also at the saving step of the result timeline,
	 * after which a single back press leaves the activity.
	 */
	boolean backPressedOnce = false;
	/**
	 * Set by showCogUnlockPanel when any cog unlocks. It gates the operation unlock check in
	 * animatePoints and sends the exit to the cogs screen instead of the operation screen.
	 */
	boolean cogsFlagNeeded = false;
	/**
	 * Read from the SoundStatus preferences with true as default; every play method checks it
	 * before playing.
	 */
	boolean soundEnabled = false;	
	int wrongStage = 0;	
	/**
	 * One flag per stored key Cogs1 to Cogs25, with the Cogs6 value held in cogsFlag. They are
	 * read once in loadCogFlags and are not set to true when checkCogUnlocks saves a new unlock.
	 */
	boolean unlockCogs1, unlockCogs2, unlockCogs3, unlockCogs4, unlockCogs5, cogsFlag,
		unlockCogs7, unlockCogs8, unlockCogs9, unlockCogs10,
		unlockCogs11, unlockCogs12, unlockCogs13, unlockCogs14, unlockCogs15,
		unlockCogs16, unlockCogs17, unlockCogs18, unlockCogs19, unlockCogs20,
		unlockCogs21, unlockCogs22, unlockCogs23, unlockCogs24, unlockCogs25;
	/**
	 * Operation unlock flags read from the Operations preferences in loadOperationUnlocks;
	 * checkOperationUnlocks skips any that is already true.
	 */
	boolean unlockSubtract;
	boolean unlockMultiply;
	boolean unlockDivide;
	boolean unlockMix1;
	boolean unlockMix2;
	boolean unlockMix3;
	/**
	 * First holds this stage's previous CurrentStagePoint, which loadMainPoints subtracts from the
	 * total. After the first correct answer scoreAnswer overwrites it with this run's running
	 * score, and the result screen reads it as the new stage points.
	 */
	int savedStagePoints;
	/**
	 * The stage's previously saved time bonus, read only to subtract it from the total in
	 * loadMainPoints.
	 */
	int savedTimeBonus;
	/**
	 * Starts as the stored MainPoint; on the result screen it is replaced by time bonus plus stage
	 * points, the amount the total counts up by.
	 */
	int pendingPoints;	
	/**
	 * The stored MainPoint before anything is subtracted; only showUnlockMessage reads it.
	 */
	int savedMainPoints;
	
	/** The Interstitial Callback to be sent via the MobileCore API */
	CallbackResponse adCallback;
	//In-app purchase	
	boolean purchased = false;
	
	
	/**
	 * Builds the engine settings from a camera spanning cameraWidth by cameraHeight at the origin,
	 * with PORTRAIT_FIXED orientation; the two chained calls after d() both pass true.
	 */
	@Override
	public org.andengine.b.c.b a() {
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, cameraWidth, cameraHeight);
		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
		engineOptions.d().b(true).a(true);
		return engineOptions ;
	}	
	
	/**
	 * loadIntentExtras has to run first: loadFonts branches on difficulty and difficultyDefault,
	 * and setupStageValues in c() reads the purchased flag that loadIntentExtras loads.
	 */
	@Override
	protected void b() {
		org.andengine.opengl.c.a.a.b.a("gfx/");
		loadIntentExtras();
		loadTextures();
		loadFonts();
		loadSounds();		
		// MobileCore.init is posted with runOnUiThread so it runs on the Android UI thread rather
		// than on the thread calling this method.
		runOnUiThread(new Runnable() {		
			@Override
			public void run() {
				initMobileCore();
			}
		});
	}
	
	/**
	 * Order matters: createSprites and createQuestionTexts build the objects that setupTexts and
	 * setupResultLabels write to. createTouchAreas attaches the four board touches and
	 * detachChoiceTouches removes them again, so no tap counts until the stage-start callback from
	 * scheduleStageStart re-attaches them with the first question. The cog and operation flags
	 * loaded here are only read on the result screen.
	 */
	@Override
	protected e c() {
		dx.a(new org.andengine.c.h.c());		
		scene = new e();
		createSprites();
		createQuestionTexts();
		setupTexts();
		createTouchAreas();
		scheduleStageStart();
		detachChoiceTouches();	
		setupResultLabels();
		loadCogFlags();
		loadOperationUnlocks();
		showUnlockMessage();
		// The ad listener and adCallback are also set up on the UI thread, the same thread
		// initMobileCore runs on.
		runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				setupAdCallbacks();
			}
		});
		return scene;
	}
	
	/**
	 * getExtras() must not be null. A missing Diff or Operation reads as 0 through Bundle.getInt,
	 * and a missing Stage as null.
	 */
	private void loadIntentExtras() {
		difficulty = this.getIntent().getExtras().getInt("Diff");
		difficultyDefault = this.getIntent().getExtras().getInt("Operation");
		// stageName names the preferences file of this stage, so it must be set before
		// loadStageStats, whose loadStagePoints opens that file.
		stageName = this.getIntent().getExtras().getString("Stage");
		loadSoundSetting();
		// Runs before any answer is scored, so loadMainPoints subtracts the old stage result
		// rather than this run's.
		loadStageStats();
		loadPurchaseFlag();		
	}	
	
	/**
	 * Sets up colours, blank texts, stage values and the three result tickers. It writes to the
	 * question, answer, score and star objects, so createSprites and createQuestionTexts must
	 * already have run.
	 */
	private void setupTexts() {
		colorGreen = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1f);
		colorYellowGreen = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1f);		
		colorYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1f);
		colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1f);
		colorRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1f);
		colorBeige = new org.andengine.d.d.a(0.878f, 0.859f, 0.820f, 1f);
		colorBrown = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1f);
		colorGrey = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1f);
		// Placed after loadPurchaseFlag has run in b(), so a purchase raises timeBonus to 2000
		// before the stage starts.
		setupStageValues();		
		answerChoice1Text.a("");
		answerChoice2Text.a("");
		answerChoice3Text.a("");
		answerChoice4Text.a("");
		totalPointText.a("");
		stageText.a("");
		scoreText.a("");
		questionText.a("");
		unlockMessageText.a(colorOrange);
		// The stars get a(false) here and a(true) in showStarsAndCounter, which runs from the
		// stage-start callback.
		starSprite1.a(false);
		starSprite2.a(false);
		starSprite3.a(false);		
		scoreText.a(colorGreen);
		questionText.a(colorBeige);
		stageText.a(colorBeige);
		// Each ticker is created once per activity and reused; animatePoints, animateTimeBonus and
		// animateTimeGain pass it to the scene when its count should start.
		createPointsTicker();
		createTimeBonusTicker();
		createTimeTicker();
	}
	
	/**
	 * Called once, from the stage-start callback. stageText starts at 1/10 to match
	 * questionCount's initial 1.
	 */
	private void showStarsAndCounter() {
		starSprite1.a(true);
		starSprite2.a(true);
		starSprite3.a(true);
		// The three paths get 7, 11 and 9 as their first value, so the stars do not bounce in
		// step.
		applyBounceA(starSprite1);
		applyBounceB(starSprite2);
		applyBounceC(starSprite3);
		stageText.a("1/10");
	}	
		
	/**
	 * Each image has its own atlas sized to it: 720 by 1280 for the background, 720 by 640 for the
	 * question board, 360 by 320 for each answer board and grey copy, 90 by 90 for each star, 680
	 * by 347 for the two unlock panels and 36 by 36 for the tap markers.
	 */
	private void loadTextures() {		
		backAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
		backRegion = org.andengine.opengl.c.a.a.b.a(backAtlas, this, "back.png", 0, 0);
		backAtlas.f();		
		blackboardTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
		questionBoardRegion = org.andengine.opengl.c.a.a.b.a(blackboardTexture, this, "questionboard.png", 0, 0);
		blackboardTexture.f();		
		choiceLeftAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceLeftAtlas.f();		
		choiceLeftGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyAtlas.f();		
		choiceRightAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightTexture = org.andengine.opengl.c.a.a.b.a(choiceRightAtlas, this, "choiceboardRight.png", 0, 0);
		choiceRightAtlas.f();		
		choiceRightGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyAtlas.f();		
		choiceLeftAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		// The second-row boards load the same two images as the first row, but into separate
		// atlases and regions, so each board sprite has a region of its own.
		choiceLeftAltTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftAltAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceLeftAltAtlas.f();		
		choiceLeftAltGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftAltGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftAltGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftAltGreyAtlas.f();		
		choiceRightAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightAltTexture = org.andengine.opengl.c.a.a.b.a(choiceRightAltAtlas, this, "choiceboardRight.png", 0, 0);
		choiceRightAltAtlas.f();		
		choiceRightAltGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightAltGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceRightAltGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightAltGreyAtlas.f();		
		// The three stars each load chalkstar.png into their own atlas rather than sharing one
		// region.
		chalkStarAtlas1 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarTexture1 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas1, this, "chalkstar.png", 0, 0);
		chalkStarAtlas1.f();		
		chalkStarAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarTexture2 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas2, this, "chalkstar.png", 0, 0);
		chalkStarAtlas2.f();		
		chalkStarAtlas3 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarTexture3 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas3, this, "chalkstar.png", 0, 0);
		chalkStarAtlas3.f();
		cogAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		cogTexture = org.andengine.opengl.c.a.a.b.a(cogAtlas, this, "newcog.png", 0, 0);
		cogAtlas.f();
		notifyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		notifyTexture = org.andengine.opengl.c.a.a.b.a(notifyAtlas, this, "notify.png", 0, 0);
		notifyAtlas.f();
		exclamationAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		exclamationTexture = org.andengine.opengl.c.a.a.b.a(exclamationAtlas, this, "exclamation.png", 0, 0);
		exclamationAtlas.f();		
		plusAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		plusTexture = org.andengine.opengl.c.a.a.b.a(plusAtlas, this, "plus.png", 0, 0);
		plusAtlas.f();		
	}	
	
	/**
	 * Positions follow the 720 by 1280 grid: question board at the top, answer boards at x 0 and
	 * 360 and y 640 and 960, stars across the top at x 40, 125 and 210, all with y 50.
	 */
	private void createSprites() {
		backSprite = new org.andengine.c.f.a_2(0, 0, backRegion, l());
		scene.b((org.andengine.c.b_2) backSprite);		
		questionBoardSprite = new org.andengine.c.f.a_2(0, 0, questionBoardRegion, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);				
		choiceLeftSprite = new org.andengine.c.f.a_2(0, 640, choiceLeftTexture, l());
		scene.b((org.andengine.c.b_2) choiceLeftSprite);
		// Every grey board is created at its coloured board's exact position and gets a(false);
		// greyOutChoice and resetChoiceColors switch the pair between a(true) and a(false).
		choiceLeftGreySprite = new org.andengine.c.f.a_2(0, 640, choiceLeftGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceLeftGreySprite);
		choiceLeftGreySprite.a(false);
		choiceRightSprite = new org.andengine.c.f.a_2(360, 640, choiceRightTexture, l());
		scene.b((org.andengine.c.b_2) choiceRightSprite);
		choiceRightGreySprite = new org.andengine.c.f.a_2(360, 640, choiceRightGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceRightGreySprite);
		choiceRightGreySprite.a(false);
		choiceLeftSprite2 = new org.andengine.c.f.a_2(0, 960, choiceLeftAltTexture, l());
		scene.b((org.andengine.c.b_2) choiceLeftSprite2);
		choiceLeftGreySprite2 = new org.andengine.c.f.a_2(0, 960, choiceLeftAltGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceLeftGreySprite2);
		choiceLeftGreySprite2.a(false);
		choiceRightSprite2 = new org.andengine.c.f.a_2(360, 960, choiceRightAltTexture, l());
		scene.b((org.andengine.c.b_2) choiceRightSprite2);
		choiceRightGreySprite2 = new org.andengine.c.f.a_2(360, 960, choiceRightAltGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceRightGreySprite2);
		choiceRightGreySprite2.a(false);
		starSprite1 = new org.andengine.c.f.a_2(40, 50, chalkStarTexture1, l());
		scene.b((org.andengine.c.b_2) starSprite1);
		starSprite2 = new org.andengine.c.f.a_2(125, 50, chalkStarTexture2, l());
		scene.b((org.andengine.c.b_2) starSprite2);
		starSprite3 = new org.andengine.c.f.a_2(210, 50, chalkStarTexture3, l());
		scene.b((org.andengine.c.b_2) starSprite3);
		// The cog and notify sprites start at y -500 and are not added to the scene here;
		// showResultScreen adds them, and the unlock panels move them between -500, 500 and 1500.
		cogSprite = new org.andengine.c.f.a_2(20, -500, cogTexture, l());
		notifySprite = new org.andengine.c.f.a_2(20, -500, notifyTexture, l());
		// Spans the whole camera; it gets 0.7 here and 0 in the stage-start callback.
		dimOverlaySprite = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l());
		dimOverlaySprite.a(0, 0, 0);
		dimOverlaySprite.f(0.7f);
		// Covers the whole camera. An event whose e() is 0 leaves through showInterstitialOrExit,
		// and every event returns true. It is only registered for touch in enableSkipTouch and in
		// scheduleTimeUpEffects.
		tapOverlaySprite = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY){
				switch (pSceneTouchEvent.e()) {
				case 0:					
					showInterstitialOrExit();
					break;
				default:
					break;
				}
				return true;
			}
		};
		
		tapOverlaySprite.a(0, 0, 0);
		tapOverlaySprite.f(0.0f);
		// The three 670 by 350 panels start at y 100, 1500 and 1900; the result animations bring
		// them to 100, 500 and 900 behind the total, time and stage lines.
		subtractPanelSprite = new org.andengine.c.c.a_2(25, 100, 670, 350, l());
		subtractPanelSprite.a(0, 0, 0);
		subtractPanelSprite.f(0.0f);
		multiplyPanelSprite = new org.andengine.c.c.a_2(25, 1500, 670, 350, l());
		multiplyPanelSprite.a(0, 0, 0);
		multiplyPanelSprite.f(0.0f);
		dividePanelSprite = new org.andengine.c.c.a_2(25, 1900, 670, 350, l());
		dividePanelSprite.a(0, 0, 0);
		dividePanelSprite.f(0.0f);
	}	
	
	/**
	 * Picks a question font made in loadFonts and a y position by difficulty, with Operation 3
	 * checked first so multiplication gets its own branches; questionText then refers to whichever
	 * field was built. Each branch's font must be one that loadFonts creates for the same
	 * difficulty and Operation. Difficulty must be 0 to 4, otherwise questionText is never set
	 * before setupTexts uses it.
	 */
	private void createQuestionTexts() {
		// Difficulty 1 with Operation 3 is grouped with difficulty 0 here, as in the first branch
		// of loadFonts.
		if (difficulty==0||(difficulty==1&&difficultyDefault==3)) {
			questionTextSingle = new b_2(360, 190, operationTextSingle, "100 / 10", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextSingle;
			scene.b((org.andengine.c.b_2) questionText);			
		}
		else if (difficulty==2&&difficultyDefault==3) {
			questionTextDiff2 = new b_2(360, 230, operationTextDiff2, "11 x 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextDiff2;
			scene.b((org.andengine.c.b_2) questionText);
		}
		
		else if (difficulty==3&&difficultyDefault==3) {
			questionTextDiff3 = new b_2(360, 260, operationTextDiff3, "33 x 97 x 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextDiff3;
			scene.b((org.andengine.c.b_2) questionText);
		}
		else if (difficulty==4&&difficultyDefault==3) {
			questionTextDiff4 = new b_2(360, 270, operationTextDiff4, "99 x 37 x 23 x 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextDiff4;
			scene.b((org.andengine.c.b_2) questionText);
		}
		
		else if (difficulty==0||difficulty==1) {
			questionTextSingle = new b_2(360, 190, operationTextSingle, "200 / 20", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextSingle;
			scene.b((org.andengine.c.b_2) questionText);			
		}		
		else if (difficulty==2) {
			questionTextDiff2 = new b_2(360, 230, operationTextDiff2, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextDiff2;
			scene.b((org.andengine.c.b_2) questionText);
		}
		
		else if (difficulty==3) {
			questionTextDiff3 = new b_2(360, 260, operationTextDiff3, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextDiff3;
			scene.b((org.andengine.c.b_2) questionText);
		}
		
		else if (difficulty==4) {
			questionTextDiff4 = new b_2(360, 270, operationTextDiff4, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextDiff4;
			scene.b((org.andengine.c.b_2) questionText);
		}
		// Different text create for different operation		
		if (difficultyDefault==3) {
			answerChoice1Text = new b_2(90, 735, answerText1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice1Text);
			answerChoice2Text = new b_2(400, 735, answerText2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice2Text);
			answerChoice3Text = new b_2(90, 1055, answerText3, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice3Text);
			answerChoice4Text = new b_2(400, 1055, answerText4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice4Text);
		}
		else if (difficultyDefault==2&&difficulty==4) {
			answerChoice1Text = new b_2(125, 745, answerText1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice1Text);
			answerChoice2Text = new b_2(435, 745, answerText2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice2Text);
			answerChoice3Text = new b_2(125, 1065, answerText3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice3Text);
			answerChoice4Text = new b_2(435, 1065, answerText4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice4Text);
		}
		else if (difficultyDefault==5&&difficulty==3) {
		answerChoice1Text = new b_2(90, 720, answerText1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice1Text);
		answerChoice2Text = new b_2(400, 720, answerText2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice2Text);
		answerChoice3Text = new b_2(90, 1040, answerText3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice3Text);
		answerChoice4Text = new b_2(400, 1040, answerText4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice4Text);
		}
		else if (difficultyDefault==5&&difficulty==4) {
			answerChoice1Text = new b_2(90, 720, answerText1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice1Text);
			answerChoice2Text = new b_2(400, 720, answerText2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice2Text);
			answerChoice3Text = new b_2(90, 1040, answerText3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice3Text);
			answerChoice4Text = new b_2(400, 1040, answerText4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice4Text);
		}
		else if (difficultyDefault==6&&difficulty==3) {
		answerChoice1Text = new b_2(90, 720, answerText1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice1Text);
		answerChoice2Text = new b_2(400, 720, answerText2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice2Text);
		answerChoice3Text = new b_2(90, 1040, answerText3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice3Text);
		answerChoice4Text = new b_2(400, 1040, answerText4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice4Text);
		}
		else if (difficultyDefault==6&&difficulty==4) {
			answerChoice1Text = new b_2(90, 720, answerText1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice1Text);
			answerChoice2Text = new b_2(400, 720, answerText2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice2Text);
			answerChoice3Text = new b_2(90, 1040, answerText3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice3Text);
			answerChoice4Text = new b_2(400, 1040, answerText4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice4Text);
		}		
		else if (difficultyDefault==7&&difficulty==3) {
		answerChoice1Text = new b_2(90, 720, answerText1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice1Text);
		answerChoice2Text = new b_2(400, 720, answerText2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice2Text);
		answerChoice3Text = new b_2(90, 1040, answerText3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice3Text);
		answerChoice4Text = new b_2(400, 1040, answerText4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) answerChoice4Text);
		}		
		else if (difficultyDefault==7&&difficulty==4) {
			answerChoice1Text = new b_2(90, 720, answerText1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice1Text);
			answerChoice2Text = new b_2(400, 720, answerText2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice2Text);
			answerChoice3Text = new b_2(90, 1040, answerText3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice3Text);
			answerChoice4Text = new b_2(400, 1040, answerText4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice4Text);
		}		
		else {
			answerChoice1Text = new b_2(90, 720, answerText1, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice1Text);
			answerChoice2Text = new b_2(400, 720, answerText2, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice2Text);
			answerChoice3Text = new b_2(90, 1040, answerText3, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice3Text);
			answerChoice4Text = new b_2(400, 1040, answerText4, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerChoice4Text);
		}
		// The 9999.0 placeholder matches the tick display that createStageTimer writes, such as
		// 43.7; the text is right-aligned at x 680.
		scoreText = new b_2(680, 520, bigNumberText, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) scoreText);
		totalPointText = new b_2(680, 70, smallNumberText, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) totalPointText);
		stageText = new b_2(170, 530, mediumNumberText, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) stageText);
		// Several of these start outside the 0 to 1280 view (y -400, -375, -680, 1780 and 2180);
		// the result and fail animations move them in, and mainPointText, timePointText and
		// stagePointText are repositioned with a_ before theirs.
		failLabelText = new b_2(120, -400, failText, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		unlockMessageText = new b_2(75, -375, unlockedText, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		totalPointLabelText = new b_2(680, -680, labelText, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		mainPointText = new b_2(360, 200, bigLabelText, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		timePointLabelText = new b_2(680, 1780, labelText, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		timePointText = new b_2(360, 600, bigLabelText, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		flawlessLabelText = new b_2(680, 1780, labelText, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointLabelText = new b_2(680, 2180, labelText, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointText = new b_2(360, 1000, bigLabelText, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	}	
	
	/**
	 * Creates the question font, four answer fonts and the fixed number and label fonts, all from
	 * chalk.ttf with sizes chosen by difficulty and Operation, each on its own 720 by 512 or 512
	 * by 512 atlas. The first matching branch wins, so the Operation-specific branches have to
	 * stay above the general difficulty ones.
	 */
	private void loadFonts() {	
		org.andengine.opengl.a.b.a("gfx/");		
		// Multiplication sizes run 170, 140, 125 and 110 for difficulty 0/1, 2, 3 and 4; the
		// general branches below use 170, 140, 105 and 60.
		if (difficulty==0||(difficulty==1&&difficultyDefault==3)) {
			operationTextureSingle = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			operationTextSingle = org.andengine.opengl.a.b.a(n(), operationTextureSingle, getAssets(), "chalk.ttf", 170f, true, -1);
			operationTextSingle.d();
		}
		else if (difficulty==2&&difficultyDefault==3) {
			operationTextureDiff2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			operationTextDiff2 = org.andengine.opengl.a.b.a(n(), operationTextureDiff2, getAssets(), "chalk.ttf", 140f, true, -1);
			operationTextDiff2.d();
		}
		else if (difficulty==3&&difficultyDefault==3) {
			operationTextureDiff3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			operationTextDiff3 = org.andengine.opengl.a.b.a(n(), operationTextureDiff3, getAssets(), "chalk.ttf", 125f, true, -1);
			operationTextDiff3.d();
		}
		else if (difficulty==4&&difficultyDefault==2) {
			operationTextureDiff4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			operationTextDiff4 = org.andengine.opengl.a.b.a(n(), operationTextureDiff4, getAssets(), "chalk.ttf", 60f, true, -1);
			operationTextDiff4.d();
		}
		else if (difficulty==4&&difficultyDefault==3) {
			operationTextureDiff4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			operationTextDiff4 = org.andengine.opengl.a.b.a(n(), operationTextureDiff4, getAssets(), "chalk.ttf", 110f, true, -1);
			operationTextDiff4.d();
		}
		else if (difficulty==0||difficulty==1) {
			operationTextureSingle = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			operationTextSingle = org.andengine.opengl.a.b.a(n(), operationTextureSingle, getAssets(), "chalk.ttf", 170f, true, -1);
			operationTextSingle.d();
		}
		else if (difficulty==2) {
			operationTextureDiff2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			operationTextDiff2 = org.andengine.opengl.a.b.a(n(), operationTextureDiff2, getAssets(), "chalk.ttf", 140f, true, -1);
			operationTextDiff2.d();
		}
		else if (difficulty==3) {
			operationTextureDiff3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			operationTextDiff3 = org.andengine.opengl.a.b.a(n(), operationTextureDiff3, getAssets(), "chalk.ttf", 105f, true, -1);
			operationTextDiff3.d();
		}
		else if (difficulty==4&&difficultyDefault==2) {
			operationTextureDiff4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			operationTextDiff4 = org.andengine.opengl.a.b.a(n(), operationTextureDiff4, getAssets(), "chalk.ttf", 60f, true, -1);
			operationTextDiff4.d();
		}
		else if (difficulty==4) {
			operationTextureDiff4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			operationTextDiff4 = org.andengine.opengl.a.b.a(n(), operationTextureDiff4, getAssets(), "chalk.ttf", 60f, true, -1);
			operationTextDiff4.d();
		}
		// Answer fonts are 90 for Operation 3 and for Operation 2 at difficulty 4, and 120 for
		// every other combination, matching the digit counts of createQuestionTexts' placeholders.
		if (difficultyDefault==2&&difficulty==4) {
			answerTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText1 = org.andengine.opengl.a.b.a(n(), answerTexture1, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText1.d();
			answerTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText2 = org.andengine.opengl.a.b.a(n(), answerTexture2, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText2.d();
			answerTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText3 = org.andengine.opengl.a.b.a(n(), answerTexture3, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText3.d();
			answerTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText4 = org.andengine.opengl.a.b.a(n(), answerTexture4, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText4.d();
		}
		else if (difficultyDefault==3) {
			answerTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText1 = org.andengine.opengl.a.b.a(n(), answerTexture1, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText1.d();
			answerTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText2 = org.andengine.opengl.a.b.a(n(), answerTexture2, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText2.d();
			answerTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText3 = org.andengine.opengl.a.b.a(n(), answerTexture3, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText3.d();
			answerTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText4 = org.andengine.opengl.a.b.a(n(), answerTexture4, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText4.d();
		}
		else {				
			answerTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText1 = org.andengine.opengl.a.b.a(n(), answerTexture1, getAssets(), "chalk.ttf", 120f, true, -1);
			answerText1.d();				
			answerTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText2 = org.andengine.opengl.a.b.a(n(), answerTexture2, getAssets(), "chalk.ttf", 120f, true, -1);
			answerText2.d();
			answerTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText3 = org.andengine.opengl.a.b.a(n(), answerTexture3, getAssets(), "chalk.ttf", 120f, true, -1);
			answerText3.d();
			answerTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText4 = org.andengine.opengl.a.b.a(n(), answerTexture4, getAssets(), "chalk.ttf", 120f, true, -1);
			answerText4.d();
		}
		// These number and label fonts are the same for every stage; failText at 200 is the
		// largest one made.
		bigNumberTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		bigNumberText = org.andengine.opengl.a.b.a(n(), bigNumberTexture, getAssets(), "chalk.ttf", 55f, true, -1);
		bigNumberText.d();
		mediumNumberTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		mediumNumberText = org.andengine.opengl.a.b.a(n(), mediumNumberTexture, getAssets(), "chalk.ttf", 45f, true, -1);
		mediumNumberText.d();
		smallNumberTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		smallNumberText = org.andengine.opengl.a.b.a(n(), smallNumberTexture, getAssets(), "chalk.ttf", 49f, true, -1);
		smallNumberText.d();
		labelTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		labelText = org.andengine.opengl.a.b.a(n(), labelTexture, getAssets(), "chalk.ttf", 49f, true, -1);
		labelText.d();
		bigLabelTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		bigLabelText = org.andengine.opengl.a.b.a(n(), bigLabelTexture, getAssets(), "chalk.ttf", 102f, true, -1);
		bigLabelText.d();
		unlockedTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		unlockedText = org.andengine.opengl.a.b.a(n(), unlockedTexture, getAssets(), "chalk.ttf", 60f, true, -1);
		unlockedText.d();
		failTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		failText = org.andengine.opengl.a.b.a(n(), failTexture, getAssets(), "chalk.ttf", 200f, true, -1);
		failText.d();
	}
	

	/**
	 * Each rectangle covers one 360 by 320 board and runs the same answer flow with its own
	 * selectedChoice: derive isCorrect, show tap feedback, then end the stage on the tenth
	 * question, go on to the next question, or grey the wrong board, and score last. scoreAnswer
	 * runs after endStage, but the result timeline reads savedStagePoints only in its later
	 * callbacks, so the final answer's points still count.
	 */
	private void createTouchAreas() {
		choiceLeftTouch = new org.andengine.c.c.a_2(0, 640, 360, 320, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY){
					switch (pSceneTouchEvent.e()) {
					// Only event code 0 is handled; other codes do nothing but are still reported
					// as handled by returning true.
					case 0:
						selectedChoice = 1;						
						updateCorrectFlag();						
						float touchX = pSceneTouchEvent.b();
						float touchY = pSceneTouchEvent.c();
						onTapFeedback(touchX, touchY);							
						if (isCorrect) {
							// questionCount still numbers the question just answered, because
							// advanceQuestionCount only runs later, in scheduleNextQuestion's
							// callback.
							if (questionCount==10) {
								endStage();
							}
							else {
								// All four touches are detached before the change of question;
								// scheduleNextQuestion re-attaches them, so taps in between are
								// not handled.
								detachChoiceTouches();
								showNextQuestion();									
							}
						}
						else {
							// After a wrong answer the other touches stay attached, so the
							// remaining boards can still be tried.
							onWrongAnswer();								
						}
						// Runs for both outcomes: a correct tap adds points and extends the
						// streak, a wrong tap clears both streak flags.
						scoreAnswer();						
						break;
					default:
						break;
				}
			return true;
			}
		};
		scene.b((org.andengine.c.b_2) choiceLeftTouch);
		scene.a((org.andengine.c.d.d) choiceLeftTouch);
		choiceLeftTouch.f(0.0f);		
		// Same flow as choiceLeftTouch for the top-right board, selectedChoice 2.
		choiceRightTouch = new org.andengine.c.c.a_2(360, 640, 360, 320, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY){
					switch (pSceneTouchEvent.e()) {
					case 0:
							selectedChoice = 2;
							updateCorrectFlag();
							float touchX = pSceneTouchEvent.b();
							float touchY = pSceneTouchEvent.c();
							onTapFeedback(touchX, touchY);
						if (isCorrect) {									
							if (questionCount==10) {
								endStage();
							}
							else {
								detachChoiceTouches();
								showNextQuestion();									
							}
						}
						else {
							onWrongAnswer();								
						}
						scoreAnswer();								
						break;
					default:
						break;
				}
			return true;
			}
		};
		scene.b((org.andengine.c.b_2) choiceRightTouch);
		scene.a((org.andengine.c.d.d) choiceRightTouch);
		choiceRightTouch.f(0.0f);		
		// Same flow as choiceLeftTouch for the bottom-left board, selectedChoice 3.
		choiceLeftTouch2 = new org.andengine.c.c.a_2(0, 960, 360, 320, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY){
					switch (pSceneTouchEvent.e()) {
					case 0:
						selectedChoice = 3;							
						updateCorrectFlag();							
						float touchX = pSceneTouchEvent.b();
						float touchY = pSceneTouchEvent.c();
						onTapFeedback(touchX, touchY);							

						if (isCorrect) {									
							if (questionCount==10) {
								endStage();
							}
							else {
								detachChoiceTouches();
								showNextQuestion();									
								}
							}
						else {
							onWrongAnswer();								
						}
						scoreAnswer();							
				break;
					default:
						break;
					}
			return true;
			}
		};
		scene.b((org.andengine.c.b_2) choiceLeftTouch2);
		scene.a((org.andengine.c.d.d) choiceLeftTouch2);
		choiceLeftTouch2.f(0.0f);
		// Same flow as choiceLeftTouch for the bottom-right board, selectedChoice 4.
		choiceRightTouch2 = new org.andengine.c.c.a_2(360, 960, 360, 320, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY){
					switch (pSceneTouchEvent.e()) {
					case 0:
							selectedChoice = 4;
							updateCorrectFlag();
							float touchX = pSceneTouchEvent.b();
							float touchY = pSceneTouchEvent.c();
							onTapFeedback(touchX, touchY);
						if (isCorrect) {
							if (questionCount==10) {
								endStage();
							}
							else {
								detachChoiceTouches();
								showNextQuestion();									
							}
						}
						else {
							onWrongAnswer();								
						}
						scoreAnswer();								
						break;
					default:
						break;
				}
					return true;
				}
		};
		scene.b((org.andengine.c.b_2) choiceRightTouch2);
		scene.a((org.andengine.c.d.d) choiceRightTouch2);
		choiceRightTouch2.f(0.0f);
	}	
	
	/**
	 * correctChoiceId belongs to the question on screen, set by applyChoiceOrder, so this is only
	 * meaningful once a question has been generated, which the stage-start callback does before
	 * attaching touches.
	 */
	private void updateCorrectFlag() {
		if (selectedChoice==correctChoiceId) {
			isCorrect = true;
		}
		else {
			isCorrect = false;
		}
	}
	
	/**
	 * Correct taps always use slot A with the plus texture. Wrong taps rotate through B, C and D
	 * with the exclamation texture: tapCount 1, 2, 3, then back to 0, so the fourth wrong tap of
	 * the stage reuses slot B.
	 */
	private void onTapFeedback(float x, float y) {
		if (!isCorrect) {
			tapCount++;
			if (tapCount == 1) {
				spawnBallB(x, y, exclamationTexture);
			}
			else if (tapCount == 2) {
				spawnBallC(x, y, exclamationTexture);
			}
			else if (tapCount == 3) {
				tapCount = 0;
				spawnBallD(x, y, exclamationTexture);
			}
		}
		else {
			spawnBallA(x, y, plusTexture);
		}
	}

	/**
	 * Builds a new body and entity on each call and overwrites tapBodyA and tapEntityA. Only this
	 * slot adds the modifier built from 0 and 360. The callback reads tapEntityA when it runs, so
	 * it acts on whichever entity the field holds at that time. tapDelayModifier is shared by all
	 * four slots and keeps only the newest handler.
	 */
	private void spawnBallA(final float x, final float y, final org.andengine.opengl.c.c.c texture) {
		tapBodyA = new org.andengine.c.b.a.c(this.tapX, this.tapY, 10, 10);
		tapEntityA = new c_2(this.tapBodyA, this.tapRadius, this.tapHalfSize, tapDuration, texture, l());
		tapBodyA.a(x, y);
		tapEntityA.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		tapEntityA.a(new org.andengine.c.b.b.d(0, 360));
		tapEntityA.a(new org.andengine.c.b.c.a(tapDelay));
		scene.b(tapEntityA);
		dx.a(tapDelayModifier = new org.andengine.b.b.c.b(tapDelay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				tapEntityA.b(false);
			}
		}));
	}
	
	/**
	 * Same as spawnBallA without the 0 and 360 modifier; used for the first wrong tap of each
	 * group of three.
	 */
	private void spawnBallB(final float x, final float y, final org.andengine.opengl.c.c.c texture) {
		tapBodyB = new org.andengine.c.b.a.c(this.tapX, this.tapY, 10, 10);
		tapEntityB = new c_2(this.tapBodyB, this.tapRadius, this.tapHalfSize, tapDuration, texture, l());
		tapBodyB.a(x, y);
		tapEntityB.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		tapEntityB.a(new org.andengine.c.b.c.a(tapDelay));
		scene.b(tapEntityB);
		dx.a(tapDelayModifier = new org.andengine.b.b.c.b(tapDelay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				tapEntityB.b(false);
			}
		}));
	}
	
	/**
	 * Second wrong tap of each group of three; built the same way as spawnBallB.
	 */
	private void spawnBallC(final float x, final float y, final org.andengine.opengl.c.c.c texture) {
		tapBodyC = new org.andengine.c.b.a.c(this.tapX, this.tapY, 10, 10);
		tapEntityC = new c_2(this.tapBodyC, this.tapRadius, this.tapHalfSize, tapDuration, texture, l());
		tapBodyC.a(x, y);
		tapEntityC.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		tapEntityC.a(new org.andengine.c.b.c.a(tapDelay));
		scene.b(tapEntityC);
		dx.a(tapDelayModifier = new org.andengine.b.b.c.b(tapDelay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				tapEntityC.b(false);
			}
		}));
	}
	
	/**
	 * Third wrong tap of each group; by now onTapFeedback has already set tapCount back to 0.
	 */
	private void spawnBallD(final float x, final float y, final org.andengine.opengl.c.c.c texture) {
		tapBodyD = new org.andengine.c.b.a.c(this.tapX, this.tapY, 10, 10);
		tapEntityD = new c_2(this.tapBodyD, this.tapRadius, this.tapHalfSize, tapDuration, texture, l());
		tapBodyD.a(x, y);
		tapEntityD.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		tapEntityD.a(new org.andengine.c.b.c.a(tapDelay));
		scene.b(tapEntityD);
		dx.a(tapDelayModifier = new org.andengine.b.b.c.b(tapDelay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				tapEntityD.b(false);
			}
		}));
	}

	/**
	 * Builds a six-point path on the sprite's current g() and h() values, varying only the second:
	 * start, -5, +4, -3, +1 and back to start, so the path ends where it began. The modifier is
	 * kept in bounceModifierA so animateStarA and resetStars can pass the same object to b.
	 */
	private void applyBounceA(org.andengine.c.f.a_2 s) {
		int tempX = (int) s.g();
		int tempY = (int) s.h();
		final j.b pathBuilder = new j.b(6);
			pathBuilder.a(tempX, tempY);
			pathBuilder.a(tempX, tempY-5);
			pathBuilder.a(tempX, tempY+4);
			pathBuilder.a(tempX, tempY-3);
			pathBuilder.a(tempX, tempY+1);
			pathBuilder.a(tempX, tempY );
		// All four listener methods are empty; nothing reacts to the path's start, end or
		// waypoints.
		bounceModifierA = new f(new j(7f, pathBuilder, new j.a() {
			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity) { }
			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity) { }
			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) { }
			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) { }
		}, org.andengine.d.h.a.f.a()));
		s.a(bounceModifierA);
	}
	
	/**
	 * Offsets +3, -4, +2 and -2 with 11 as first value, so star 2 moves differently from stars 1
	 * and 3.
	 */
	private void applyBounceB(org.andengine.c.f.a_2 s) {
		int tempX = (int) s.g();
		int tempY = (int) s.h();
		final j.b pathBuilder = new j.b(6);
			pathBuilder.a(tempX, tempY);
			pathBuilder.a(tempX, tempY+3);
			pathBuilder.a(tempX, tempY-4);
			pathBuilder.a(tempX, tempY+2);
			pathBuilder.a(tempX, tempY-2);
			pathBuilder.a(tempX, tempY);
		bounceModifierB = new f(new j(11f, pathBuilder, new j.a() {
			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }
			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }
			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
		}, org.andengine.d.h.a.f.a()));
		s.a(bounceModifierB);
	}
	
	/**
	 * Offsets -5, +5, -4 and +3 with 9 as first value.
	 */
	private void applyBounceC(org.andengine.c.f.a_2 s) {
		int tempX = (int) s.g();
		int tempY = (int) s.h();
		final j.b pathBuilder = new j.b(6);
			pathBuilder.a(tempX, tempY);
			pathBuilder.a(tempX, tempY-5);
			pathBuilder.a(tempX, tempY+5);
			pathBuilder.a(tempX, tempY-4);
			pathBuilder.a(tempX, tempY+3);
			pathBuilder.a(tempX, tempY );
		bounceModifierC = new f(new j(9f, pathBuilder, new j.a() {
			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity) { }
			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity) { }
			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) { }
			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) { }
		}, org.andengine.d.h.a.f.a()));
		s.a(bounceModifierC);
	}	
		
	/**
	 * Passes the sprite's current h() value and 1480, which lies beyond cameraHeight 1280, with
	 * 2.2 as first value; used when a star is lost during play.
	 */
	private void applyScaleIn(org.andengine.c.f.a_2 s) {
		final i smIn = new i(2.2f,
				(int) s.h(), 1480, org.andengine.d.h.a.d.a());
		s.a(smIn);
	}	
	
	/**
	 * Each animateStar method hands the star's own bounce modifier to b before applyScaleIn
	 * applies the new one.
	 */
	private void animateStarA() {
		starSprite1.b(bounceModifierA);
		applyScaleIn(starSprite1);
	}
	
	private void animateStarB() {
		starSprite2.b(bounceModifierB);
		applyScaleIn(starSprite2);
	}
	
	private void animateStarC() {
		starSprite3.b(bounceModifierC);
		applyScaleIn(starSprite3);
	}
	
	// Drops one star per call, starting from the rightmost one
	private void advanceStars() {
		// stageProgress grows on every call, but only the values 1 to 3 start an animation, so
		// later calls only raise the count that saveStageProgress reads.
		stageProgress++;
		if (stageProgress == 1) {
			animateStarC();
		}
		else if (stageProgress == 2) {
			animateStarB();			
		}
		else if (stageProgress == 3) {
			animateStarA();
		}
	}
	
	/**
	 * Deals with the stars still left at the end of a stage: all three when none were lost, stars
	 * 1 and 2 after one loss, star 1 after two, and none from three on. applyScaleOut sends them
	 * toward -980, the opposite direction from applyScaleIn's 1480.
	 */
	private void resetStars() {
		if (stageProgress < 1) {
			starSprite1.b(bounceModifierA);
			starSprite2.b(bounceModifierB);
			starSprite3.b(bounceModifierC);
			applyScaleOut(starSprite1);
			applyScaleOut(starSprite2);
			applyScaleOut(starSprite3);
		}
		else if (stageProgress == 1) {
			starSprite2.b(bounceModifierB);
			starSprite1.b(bounceModifierA);
			applyScaleOut(starSprite2);
			applyScaleOut(starSprite1);
		}
		else if (stageProgress == 2) {
			starSprite1.b(bounceModifierA);
			applyScaleOut(starSprite1);
		}
	}
	
	/**
	 * Counterpart of applyScaleIn: current h() value to -980, with 1.5 as first value.
	 */
	private void applyScaleOut(org.andengine.c.f.a_2 s) {
		final i smOut = new i(1.5f,
				(int) s.h(), -980, org.andengine.d.h.a.d.a());
		s.a(smOut);
	}
	
	/**
	 * The same two modifier objects serve every scored answer, so c() is called on both before
	 * reuse. The second is applied from a callback created with 0.41, just past the 0.4 given to
	 * the first.
	 */
	private void animateTotalPoints() {
		scaleInModifier.c();
		scaleOutModifier.c();
		totalPointText.a(scaleInModifier);
		dx.a(delayModifier = new org.andengine.b.b.c.b(0.41f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				totalPointText.a(scaleOutModifier);
			}
		}));
	}
		
	/**
	 * By its values this moves the top-left board and its grey copy from x 0 to -600, past the
	 * left edge, and the answer text from 90 to -510, keeping the 90 offset; slideLeftOut runs the
	 * same values back. The grey copy always moves with its board so either can be shown in place.
	 */
	private void slideLeftIn() {
		choiceLeftSprite.a(new h(0.7f, (0), (-600), org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(0.7f, (0), (-600), org.andengine.d.h.a.b.a()));
		answerChoice1Text.a(new h(0.7f, (90), (-510), org.andengine.d.h.a.b.a()));		
	}
	
	/**
	 * Same path as slideLeftIn with 0.2 instead of 0.7; used for the board that was tapped
	 * correctly.
	 */
	private void slideLeftInFast() {
		choiceLeftSprite.a(new h(0.2f, (0), (-600), org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(0.2f, (0), (-600), org.andengine.d.h.a.b.a()));
		answerChoice1Text.a(new h(0.2f, (90), (-510), org.andengine.d.h.a.b.a()));		
	}
	
	/**
	 * Bottom-left board with slideLeftIn's values.
	 */
	private void slideLeftSecondIn() {
		choiceLeftSprite2.a(new h(0.7f, (0), (-600), org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite2.a(new h(0.7f, (0), (-600), org.andengine.d.h.a.b.a()));
		answerChoice3Text.a(new h(0.7f, (90), (-510), org.andengine.d.h.a.b.a()));		
	}
	
	private void slideLeftSecondInFast() {
		choiceLeftSprite2.a(new h(0.2f, (0), (-600), org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite2.a(new h(0.2f, (0), (-600), org.andengine.d.h.a.b.a()));
		answerChoice3Text.a(new h(0.2f, (90), (-510), org.andengine.d.h.a.b.a()));		
	}
	
	/**
	 * Top-right board from x 360 to 960, past the 720-wide view, with its text from 400 to 1000,
	 * keeping the 40 offset.
	 */
	private void slideRightIn() {
		choiceRightSprite.a(new h(0.7f, (360), (960), org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(0.7f, (360), (960), org.andengine.d.h.a.b.a()));
		answerChoice2Text.a(new h(0.7f, (400), (1000), org.andengine.d.h.a.b.a()));		
	}
	
	/**
	 * Same path as slideRightIn with 0.2 instead of 0.7.
	 */
	private void slideRightInFast() {
		choiceRightSprite.a(new h(0.2f, (360), (960), org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(0.2f, (360), (960), org.andengine.d.h.a.b.a()));
		answerChoice2Text.a(new h(0.2f, (400), (1000), org.andengine.d.h.a.b.a()));		
	}
	
	/**
	 * Bottom-right board with slideRightIn's values.
	 */
	private void slideRightSecondIn() {
		choiceRightSprite2.a(new h(0.7f, (360), (960), org.andengine.d.h.a.b.a()));
		choiceRightGreySprite2.a(new h(0.7f, (360), (960), org.andengine.d.h.a.b.a()));
		answerChoice4Text.a(new h(0.7f, (400), (1000), org.andengine.d.h.a.b.a()));		
	}
	
	private void slideRightSecondInFast() {
		choiceRightSprite2.a(new h(0.2f, (360), (960), org.andengine.d.h.a.b.a()));
		choiceRightGreySprite2.a(new h(0.2f, (360), (960), org.andengine.d.h.a.b.a()));
		answerChoice4Text.a(new h(0.2f, (400), (1000), org.andengine.d.h.a.b.a()));		
	}
	
	/**
	 * Returns the top-left board, its grey copy and its text to 0 and 90, the positions
	 * createSprites and createQuestionTexts gave them.
	 */
	private void slideLeftOut() {
		choiceLeftSprite.a(new h(0.7f, (-600), (0), org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(0.7f, (-600), (0), org.andengine.d.h.a.b.a()));
		answerChoice1Text.a(new h(0.7f, (-510), (90), org.andengine.d.h.a.b.a()));
	}
	
	private void slideLeftSecondOut() {
		choiceLeftSprite2.a(new h(0.7f, (-600), (0), org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite2.a(new h(0.7f, (-600), (0), org.andengine.d.h.a.b.a()));
		answerChoice3Text.a(new h(0.7f, (-510), (90), org.andengine.d.h.a.b.a()));
	}
	
	/**
	 * Returns the top-right board and grey copy to 360 and the text to 400.
	 */
	private void slideRightOut() {
		choiceRightSprite.a(new h(0.7f, (960), (360), org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(0.7f, (960), (360), org.andengine.d.h.a.b.a()));
		answerChoice2Text.a(new h(0.7f, (1000), (400), org.andengine.d.h.a.b.a()));
	}
	
	private void slideRightSecondOut() {
		choiceRightSprite2.a(new h(0.7f, (960), (360), org.andengine.d.h.a.b.a()));
		choiceRightGreySprite2.a(new h(0.7f, (960), (360), org.andengine.d.h.a.b.a()));
		answerChoice4Text.a(new h(0.7f, (1000), (400), org.andengine.d.h.a.b.a()));
	}
	
	private void scheduleNextQuestion() {
		// stagesComplete is only set inside the first callback below, through
		// advanceQuestionCount, so this check sees the value from before the current question
		// advanced.
		if (!stagesComplete) {
			// Timeline after a correct answer: the new question and counter come at 0.5 s while
			// the boards are away, the boards come back at 0.8 s, and touches return at 1.4 s
			// unless the stage has failed by then.
			dx.a(delayModifier = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler) {
					// generateQuestion runs before advanceQuestionCount, so it still sees the
					// previous questionCount.
					generateQuestion();
					advanceQuestionCount();
				}
			}));
			dx.a(delayModifier = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler) {
					slideLeftOut();
					slideRightOut();
					slideLeftSecondOut();
					slideRightSecondOut();
				}
			}));
			dx.a(delayModifier = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler) {
					// The stage timer can reach its last threshold during this wait; timeUp then
					// keeps the touches off.
					if (!timeUp) {
						attachChoiceTouches();
					}
				}
			}));
		}
		else {
			endStage();
		}
	}
	
	/**
	 * The three other boards start leaving at once, while the tapped board gets the fast variant
	 * only from the 0.5 callback. Colours reset from the 0.7 callback, and scheduleNextQuestion's
	 * 0.8 callback runs the Out methods that bring all four back.
	 */
	private void animateCorrectChoice1() {
		dx.a(delayModifier = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				slideLeftInFast();
			}
		}));
		dx.a(delayModifier = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				resetChoiceColors();
			}
		}));
		slideRightIn();
		slideLeftSecondIn();
		slideRightSecondIn();
		scheduleNextQuestion();
	}
	
	/**
	 * Same as animateCorrectChoice1 with board 2 as the tapped one.
	 */
	private void animateCorrectChoice2() {
		dx.a(delayModifier = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				slideRightInFast();
			}
		}));
		dx.a(delayModifier = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				resetChoiceColors();
			}
		}));
		slideLeftIn();
		slideLeftSecondIn();
		slideRightSecondIn();
		scheduleNextQuestion();
	}
	
	/**
	 * Same as animateCorrectChoice1 with board 3 as the tapped one.
	 */
	private void animateCorrectChoice3() {
		dx.a(delayModifier = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				slideLeftSecondInFast();
			}
		}));
		dx.a(delayModifier = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				resetChoiceColors();
			}
		}));
		slideLeftIn();
		slideRightIn();
		slideRightSecondIn();
		scheduleNextQuestion();
	}
	
	/**
	 * Same as animateCorrectChoice1 with board 4 as the tapped one.
	 */
	private void animateCorrectChoice4() {
		dx.a(delayModifier = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				slideRightSecondInFast();
			}
		}));
		dx.a(delayModifier = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				resetChoiceColors();
			}
		}));
		slideLeftIn();
		slideRightIn();
		slideLeftSecondIn();
		scheduleNextQuestion();
	}
	
	/**
	 * Swaps in the grey board, greys the text and calls scene.b on this board's touch area, the
	 * call detachChoiceTouches makes for all four, so this wrong board cannot be tapped again
	 * while the other three stay live.
	 */
	private void greyOutChoice1() {
		answerChoice1Text.a(colorGrey);
		choiceLeftGreySprite.a(true);
		choiceLeftSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceLeftTouch);
	}
	
	private void greyOutChoice2() {
		answerChoice2Text.a(colorGrey);
		choiceRightGreySprite.a(true);
		choiceRightSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceRightTouch);
	}
	
	private void greyOutChoice3() {
		answerChoice3Text.a(colorGrey);
		choiceLeftGreySprite2.a(true);
		choiceLeftSprite2.a(false);
		scene.b((org.andengine.c.d.d) choiceLeftTouch2);
	}
	
	private void greyOutChoice4() {
		answerChoice4Text.a(colorGrey);
		choiceRightGreySprite2.a(true);
		choiceRightSprite2.a(false);
		scene.b((org.andengine.c.d.d) choiceRightTouch2);
	}
	
	/**
	 * Undoes every greyOut call at once with coloured boards and brown text; it runs at stage
	 * start and inside each correct-answer animation.
	 */
	private void resetChoiceColors() {
		answerChoice1Text.a(colorBrown);
		choiceLeftGreySprite.a(false);
		choiceLeftSprite.a(true);
		answerChoice2Text.a(colorBrown);
		choiceRightGreySprite.a(false);
		choiceRightSprite.a(true);
		answerChoice3Text.a(colorBrown);
		choiceLeftGreySprite2.a(false);
		choiceLeftSprite2.a(true);
		answerChoice4Text.a(colorBrown);
		choiceRightGreySprite2.a(false);
		choiceRightSprite2.a(true);
	}
	
	/**
	 * Only called after a correct tap, so selectedChoice here equals correctChoiceId and picks the
	 * animation for that board.
	 */
	private void showNextQuestion() {
		playCorrectSound();
		if (selectedChoice == 1) {
			animateCorrectChoice1();
		}
		else if (selectedChoice == 2) {
			animateCorrectChoice2();
		}
		else if (selectedChoice == 3) {
			animateCorrectChoice3();
		}
		else if (selectedChoice == 4) {
			animateCorrectChoice4();
		}
	}
	
	// The fourth wrong answer ends the stage as if time ran out
	private void onWrongAnswer() {
		// Every wrong tap counts, on whichever question it happens.
		wrongAnswerCount++;
		if (wrongAnswerCount == 4) {
			// The fourth wrong tap skips the sound, greying and star loss and goes straight to the
			// fail path.
			onTimeUp();
		}
		else {
			playWrongSound();
			if (selectedChoice == 1) {
				greyOutChoice1();
			}
			else if (selectedChoice == 2) {
				greyOutChoice2();
			}
			else if (selectedChoice == 3) {
				greyOutChoice3();
			}
			else if (selectedChoice == 4) {
				greyOutChoice4();
			}
			// Each of the first three wrong taps costs a star, on top of any the timer takes,
			// which is how stageProgress can pass 3.
			advanceStars();
		}
	}
	
	/**
	 * Called at scene creation, after each correct answer, at stage end and on failure.
	 */
	private void detachChoiceTouches() {
		scene.b((org.andengine.c.d.d) choiceLeftTouch);
		scene.b((org.andengine.c.d.d) choiceRightTouch);
		scene.b((org.andengine.c.d.d) choiceLeftTouch2);
		scene.b((org.andengine.c.d.d) choiceRightTouch2);
	}
	
	/**
	 * Re-adds all four touch areas, including any removed by greyOut calls on the previous
	 * question.
	 */
	private void attachChoiceTouches() {
		scene.a((org.andengine.c.d.d) choiceLeftTouch);
		scene.a((org.andengine.c.d.d) choiceRightTouch);
		scene.a((org.andengine.c.d.d) choiceLeftTouch2);
		scene.a((org.andengine.c.d.d) choiceRightTouch2);
	}
	
	/**
	 * Dispatches by difficulty 0 to 4; each generator sets the question text, correct answer,
	 * wrong answers and board order.
	 */
	private void generateQuestion() {
		if (questionCount==10) {
		}
		else {
			if (difficulty==0) {
				generateQuestionDiff0();
			}
			else if ((difficulty==1)) {
				generateQuestionDiff1();
			}
			else if ((difficulty==2)) {
				generateQuestionDiff2();
			}
			else if ((difficulty==3)) {
				generateQuestionDiff3();
			}
			else if ((difficulty==4)) {
				generateQuestionDiff4();
			}
		}
	}
	
	/**
	 * Draws the correct board and the operation independently, 1 to 4 each; mode 1 to 4 means add,
	 * subtract, multiply, divide, whatever the Operation extra says. The operation generator must
	 * run before formatDisplayOperands and applyChoiceOrder, which read correctAnswer and the
	 * wrong answers it sets.
	 */
	private void generateQuestionDiff0() {
		// A new Random for each draw; 1 to 4 matches the four boards.
		correctChoiceIndex = new Random().nextInt(4) + 1;
		int mode = new Random().nextInt(4) + 1;
		if (mode==1) {
			generateAddDiff0();
		}
		else if (mode==2) {
			generateSubDiff0();
		}
		else if (mode==3) {
			generateMulDiff0();
		}
		else if (mode==4) {
			generateDivDiff0();
		}
		formatDisplayOperands();
		applyChoiceOrder();
	}
	
	/**
	 * Both operands 1 to 10, so answers run from 2 to 20.
	 */
	private void generateAddDiff0() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		correctAnswer = operandA + operandB;
		computeWrongAnswers();
		questionText.a(operandA + " + " + operandB);
	}
	
	/**
	 * Operands are not ordered, so answers run from -9 to 9; negative answers fall into the lowest
	 * band of computeWrongAnswers.
	 */
	private void generateSubDiff0() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		correctAnswer = operandA - operandB;
		computeWrongAnswers();
		questionText.a(operandA + " - " + operandB);
	}
	
	/**
	 * Products from 1 to 100.
	 */
	private void generateMulDiff0() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		correctAnswer = operandA * operandB;
		computeWrongAnswers();
		questionText.a(operandA + " x " + operandB);
	}
	
	/**
	 * The dividend is built as quotient times divisor, so the division is exact and the answer is
	 * the quotient, 1 to 10. Example: quotient 7 and divisor 6 give 42 / 6 with answer 7.
	 */
	private void generateDivDiff0() {
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;
		computeWrongAnswers();
		questionText.a(operandA + " / " + operandB);
	}
	
	/**
	 * Same structure as generateQuestionDiff0 with larger ranges.
	 */
	private void generateQuestionDiff1() {
		correctChoiceIndex = new Random().nextInt(4) + 1;
		int mode = new Random().nextInt(4) + 1;
		if (mode==1) {
			generateAddDiff1();
		}
		else if (mode==2) {
			generateSubDiff1();
		}
		else if (mode==3) {
			generateMulDiff1();
		}
		else if (mode==4) {
			generateDivDiff1();
		}
		formatDisplayOperands();
		applyChoiceOrder();
	}
	
	/**
	 * Operands 1 to 20, answers 2 to 40.
	 */
	private void generateAddDiff1() {
		operandA = new Random().nextInt(20) + 1;
		operandB = new Random().nextInt(20) + 1;
		correctAnswer = operandA + operandB;
		computeWrongAnswers();
		questionText.a(operandA + " + " + operandB);
	}
	
	/**
	 * Answers from -19 to 19.
	 */
	private void generateSubDiff1() {
		operandA = new Random().nextInt(20) + 1;
		operandB = new Random().nextInt(20) + 1;
		correctAnswer = operandA - operandB;
		computeWrongAnswers();
		questionText.a(operandA + " - " + operandB);
	}
	
	/**
	 * First factor 1 to 20, second 1 to 10, so products reach 200.
	 */
	private void generateMulDiff1() {
		operandA = new Random().nextInt(20) + 1;
		operandB = new Random().nextInt(10) + 1;
		correctAnswer = operandA * operandB;
		computeWrongAnswers();
		questionText.a(operandA + " x " + operandB);
	}
	
	/**
	 * Divisors up to 20, so dividends reach 200 while the answer stays 1 to 10.
	 */
	private void generateDivDiff1() {
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(20) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;
		computeWrongAnswers();
		questionText.a(operandA + " / " + operandB);
	}
	
	/**
	 * Same structure as generateQuestionDiff0 with two-digit ranges.
	 */
	private void generateQuestionDiff2() {
		correctChoiceIndex = new Random().nextInt(4) + 1;
		int mode = new Random().nextInt(4) + 1;
		if (mode==1) {
			generateAddDiff2();
		}
		else if (mode==2) {
			generateSubDiff2();
		}
		else if (mode==3) {
			generateMulDiff2();
		}
		else if (mode==4) {
			generateDivDiff2();
		}
		formatDisplayOperands();
		applyChoiceOrder();
	}
	
	/**
	 * nextInt(99) + 1 gives 1 to 99, so answers run from 2 to 198.
	 */
	private void generateAddDiff2() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		correctAnswer = operandA + operandB;
		computeWrongAnswers();
		questionText.a(operandA + " + " + operandB);
	}
	
	/**
	 * Answers from -98 to 98.
	 */
	private void generateSubDiff2() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		correctAnswer = operandA - operandB;
		computeWrongAnswers();
		questionText.a(operandA + " - " + operandB);
	}
	
	/**
	 * 1 to 40 times 1 to 20, products up to 800.
	 */
	private void generateMulDiff2() {
		operandA = new Random().nextInt(40) + 1;
		operandB = new Random().nextInt(20) + 1;
		correctAnswer = operandA * operandB;
		computeWrongAnswers();
		questionText.a(operandA + " x " + operandB);
	}
	
	/**
	 * Divisors up to 50, dividends up to 500.
	 */
	private void generateDivDiff2() {
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(50) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;
		computeWrongAnswers();
		questionText.a(operandA + " / " + operandB);
	}
	
	/**
	 * Same structure; the add and subtract cases use three terms.
	 */
	private void generateQuestionDiff3() {
		correctChoiceIndex = new Random().nextInt(4) + 1;
		int mode = new Random().nextInt(4) + 1;
		if (mode==1) {
			generateAddDiff3();
		}
		else if (mode==2) {
			generateSubDiff3();
		}
		else if (mode==3) {
			generateMulDiff3();
		}
		else if (mode==4) {
			generateDivDiff3();
		}
		formatDisplayOperands();
		applyChoiceOrder();
	}
	
	/**
	 * Three terms of 1 to 99, answers 3 to 297.
	 */
	private void generateAddDiff3() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		correctAnswer = operandA + operandB + operandC;
		computeWrongAnswers();
		questionText.a(operandA + " + " + operandB + " + " + operandC);
	}

	/**
	 * First term minus two others, from 1 - 99 - 99 = -197 up to 99 - 1 - 1 = 97.
	 */
	private void generateSubDiff3() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		correctAnswer = operandA - operandB - operandC;
		computeWrongAnswers();
		questionText.a(operandA + " - " + operandB + " - " + operandC);
	}
	
	/**
	 * At most 10 x 10 x 9 = 900.
	 */
	private void generateMulDiff3() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;
		correctAnswer = operandA * operandB * operandC;
		computeWrongAnswers();
		questionText.a(operandA + " x " + operandB + " x " + operandC);
	}
	
	/**
	 * Still two terms; divisors up to 90, dividends up to 900.
	 */
	private void generateDivDiff3() {
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(90) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;
		computeWrongAnswers();
		questionText.a(operandA + " / " + operandB);
	}	
	
	/**
	 * Same structure; the add and subtract cases use four terms.
	 */
	private void generateQuestionDiff4() {
		correctChoiceIndex = new Random().nextInt(4) + 1;
		int mode = new Random().nextInt(4) + 1;
		if (mode==1) {
			generateAddDiff4();
		}
		else if (mode==2) {
			generateSubDiff4();
		}
		else if (mode==3) {
			generateMulDiff4();
		}
		else if (mode==4) {
			generateDivDiff4();
		}
		formatDisplayOperands();
		applyChoiceOrder();
	}
	
	/**
	 * Four terms of 1 to 99, answers 4 to 396.
	 */
	private void generateAddDiff4() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;
		correctAnswer = operandA + operandB + operandC + operandD;
		computeWrongAnswers();
		questionText.a(operandA + " + " + operandB + " + " + operandC + " + " + operandD);
	}

	/**
	 * From 1 - 297 = -296 up to 99 - 3 = 96.
	 */
	private void generateSubDiff4() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;
		correctAnswer = operandA - operandB - operandC - operandD;
		computeWrongAnswers();
		questionText.a(operandA + " - " + operandB + " - " + operandC + " - " + operandD);
	}
	
	/**
	 * Three factors with generateMulDiff3's ranges; operandD is not set here.
	 */
	private void generateMulDiff4() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;
		correctAnswer = operandA * operandB * operandC;
		computeWrongAnswers();
		questionText.a(operandA + " x " + operandB + " x " + operandC);
	}
	
	/**
	 * Same ranges as generateDivDiff3.
	 */
	private void generateDivDiff4() {
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(90) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;
		computeWrongAnswers();
		questionText.a(operandA + " / " + operandB);
	}	
	
	/**
	 * Picks an offset band from correctAnswer (up to 5, 10, 25, 50, 100, or above) and one of
	 * eight patterns within it. In every pattern the three offsets are non-zero and differ from
	 * each other, so the four values shown are all different. Example: 37 falls in the up-to-50
	 * band, and pattern 4 gives 47, 32 and 27.
	 */
	private void computeWrongAnswers() {
		wrongPattern = new Random().nextInt(8) + 1;
		if (correctAnswer <= 5) {
			computeWrongSmallA();
		}
		else if (correctAnswer <= 10) {
			computeWrongSmallB();
		}
		else if (correctAnswer <= 25) {
			computeWrongMediumA();
		}
		else if (correctAnswer <= 50) {
			computeWrongMediumB();
		}
		else if (correctAnswer <= 100) {
			computeWrongLarge();
		}
		else {
			// Answers above 100 use offsets from -50 to +125. Example: 150 with pattern 6 gives
			// 260, 130 and 120.
			if (wrongPattern==1) {
				wrongAnswer1 = correctAnswer-22;
				wrongAnswer2 = correctAnswer-15;
				wrongAnswer3 = correctAnswer-25;
			}
			else if (wrongPattern==2) {
				wrongAnswer1 = correctAnswer+23;
				wrongAnswer2 = correctAnswer-17;
				wrongAnswer3 = correctAnswer+24;
			}
			else if (wrongPattern==3) {
				wrongAnswer1 = correctAnswer+11;
				wrongAnswer2 = correctAnswer-35;
				wrongAnswer3 = correctAnswer-20;
			}
			else if (wrongPattern==4) {
				wrongAnswer1 = correctAnswer+29;
				wrongAnswer2 = correctAnswer-50;
				wrongAnswer3 = correctAnswer-11;
			}
			else if (wrongPattern==5) {
				wrongAnswer1 = correctAnswer+72;
				wrongAnswer2 = correctAnswer-12;
				wrongAnswer3 = correctAnswer-30;
			}
			else if (wrongPattern==6) {
				wrongAnswer1 = correctAnswer+110;
				wrongAnswer2 = correctAnswer-20;
				wrongAnswer3 = correctAnswer-30;
			}
			else if (wrongPattern==7) {
				wrongAnswer1 = correctAnswer+30;
				wrongAnswer2 = correctAnswer-30;
				wrongAnswer3 = correctAnswer-10;
			}
			else if (wrongPattern==8) {
				wrongAnswer1 = correctAnswer+125;
				wrongAnswer2 = correctAnswer-22;
				wrongAnswer3 = correctAnswer-37;
			}
		}
	}
	
	/**
	 * Band up to 5, which includes every negative answer; all offsets here are positive, from +1
	 * to +7.
	 */
	private void computeWrongSmallA() {
		if (wrongPattern==1) {
			wrongAnswer1 = correctAnswer+1;
			wrongAnswer2 = correctAnswer+2;
			wrongAnswer3 = correctAnswer+5;
		}
		else if (wrongPattern==2) {
			wrongAnswer1 = correctAnswer+1;
			wrongAnswer2 = correctAnswer+2;
			wrongAnswer3 = correctAnswer+7;
		}
		else if (wrongPattern==3) {
			wrongAnswer1 = correctAnswer+1;
			wrongAnswer2 = correctAnswer+3;
			wrongAnswer3 = correctAnswer+2;
		}
		else if (wrongPattern==4) {
			wrongAnswer1 = correctAnswer+5;
			wrongAnswer2 = correctAnswer+4;
			wrongAnswer3 = correctAnswer+7;
		}
		else if (wrongPattern==5) {
			wrongAnswer1 = correctAnswer+5;
			wrongAnswer2 = correctAnswer+6;
			wrongAnswer3 = correctAnswer+7;
		}
		else if (wrongPattern==6) {
			wrongAnswer1 = correctAnswer+4;
			wrongAnswer2 = correctAnswer+2;
			wrongAnswer3 = correctAnswer+1;
		}
		else if (wrongPattern==7) {
			wrongAnswer1 = correctAnswer+5;
			wrongAnswer2 = correctAnswer+1;
			wrongAnswer3 = correctAnswer+2;
		}
		else if (wrongPattern==8) {
			wrongAnswer1 = correctAnswer+5;
			wrongAnswer2 = correctAnswer+7;
			wrongAnswer3 = correctAnswer+2;
		}
	}
	
	/**
	 * Band 6 to 10; offsets run from -4 to +25, so the smallest possible wrong value is 6 - 4 = 2.
	 */
	private void computeWrongSmallB() {
		if (wrongPattern==1) {
			wrongAnswer1 = correctAnswer-1;
			wrongAnswer2 = correctAnswer+1;
			wrongAnswer3 = correctAnswer+5;
		}
		else if (wrongPattern==2) {
			wrongAnswer1 = correctAnswer+1;
			wrongAnswer2 = correctAnswer-2;
			wrongAnswer3 = correctAnswer+7;
		}
		else if (wrongPattern==3) {
			wrongAnswer1 = correctAnswer+1;
			wrongAnswer2 = correctAnswer-1;
			wrongAnswer3 = correctAnswer-2;
		}
		else if (wrongPattern==4) {
			wrongAnswer1 = correctAnswer+5;
			wrongAnswer2 = correctAnswer-4;
			wrongAnswer3 = correctAnswer+7;
		}
		else if (wrongPattern==5) {
			wrongAnswer1 = correctAnswer+5;
			wrongAnswer2 = correctAnswer+6;
			wrongAnswer3 = correctAnswer+7;
		}
		else if (wrongPattern==6) {
			wrongAnswer1 = correctAnswer+8;
			wrongAnswer2 = correctAnswer+2;
			wrongAnswer3 = correctAnswer+9;
		}
		else if (wrongPattern==7) {
			wrongAnswer1 = correctAnswer+3;
			wrongAnswer2 = correctAnswer-3;
			wrongAnswer3 = correctAnswer-2;
		}
		else if (wrongPattern==8) {
			wrongAnswer1 = correctAnswer+25;
			wrongAnswer2 = correctAnswer-2;
			wrongAnswer3 = correctAnswer+15;
		}
	}
	
	/**
	 * Band 11 to 25; offsets from -7 to +25, so the smallest possible wrong value is 11 - 7 = 4.
	 */
	private void computeWrongMediumA() {
		if (wrongPattern==1) {
			wrongAnswer1 = correctAnswer-1;
			wrongAnswer2 = correctAnswer-5;
			wrongAnswer3 = correctAnswer+5;
		}
		else if (wrongPattern==2) {
			wrongAnswer1 = correctAnswer+1;
			wrongAnswer2 = correctAnswer-2;
			wrongAnswer3 = correctAnswer+7;
		}
		else if (wrongPattern==3) {
			wrongAnswer1 = correctAnswer+1;
			wrongAnswer2 = correctAnswer-1;
			wrongAnswer3 = correctAnswer-2;
		}
		else if (wrongPattern==4) {
			wrongAnswer1 = correctAnswer+5;
			wrongAnswer2 = correctAnswer-5;
			wrongAnswer3 = correctAnswer-7;
		}
		else if (wrongPattern==5) {
			wrongAnswer1 = correctAnswer+5;
			wrongAnswer2 = correctAnswer-6;
			wrongAnswer3 = correctAnswer+7;
		}
		else if (wrongPattern==6) {
			wrongAnswer1 = correctAnswer+8;
			wrongAnswer2 = correctAnswer-2;
			wrongAnswer3 = correctAnswer+9;
		}
		else if (wrongPattern==7) {
			wrongAnswer1 = correctAnswer+3;
			wrongAnswer2 = correctAnswer-3;
			wrongAnswer3 = correctAnswer-2;
		}
		else if (wrongPattern==8) {
			wrongAnswer1 = correctAnswer+25;
			wrongAnswer2 = correctAnswer-2;
			wrongAnswer3 = correctAnswer-5;
		}
	}
	
	/**
	 * Band 26 to 50; offsets from -25 to +25, so the smallest possible wrong value is 26 - 25 = 1.
	 */
	private void computeWrongMediumB() {
		if (wrongPattern==1) {
			wrongAnswer1 = correctAnswer-10;
			wrongAnswer2 = correctAnswer-15;
			wrongAnswer3 = correctAnswer-25;
		}
		else if (wrongPattern==2) {
			wrongAnswer1 = correctAnswer+10;
			wrongAnswer2 = correctAnswer-15;
			wrongAnswer3 = correctAnswer+25;
		}
		else if (wrongPattern==3) {
			wrongAnswer1 = correctAnswer+1;
			wrongAnswer2 = correctAnswer-15;
			wrongAnswer3 = correctAnswer-2;
		}
		else if (wrongPattern==4) {
			wrongAnswer1 = correctAnswer+10;
			wrongAnswer2 = correctAnswer-5;
			wrongAnswer3 = correctAnswer-10;
		}
		else if (wrongPattern==5) {
			wrongAnswer1 = correctAnswer+12;
			wrongAnswer2 = correctAnswer-5;
			wrongAnswer3 = correctAnswer-10;
		}
		else if (wrongPattern==6) {
			wrongAnswer1 = correctAnswer+7;
			wrongAnswer2 = correctAnswer-15;
			wrongAnswer3 = correctAnswer-9;
		}
		else if (wrongPattern==7) {
			wrongAnswer1 = correctAnswer+12;
			wrongAnswer2 = correctAnswer-15;
			wrongAnswer3 = correctAnswer-12;
		}
		else if (wrongPattern==8) {
			wrongAnswer1 = correctAnswer+15;
			wrongAnswer2 = correctAnswer-10;
			wrongAnswer3 = correctAnswer-15;
		}
	}	
	
	/**
	 * Band 51 to 100; patterns 1, 2 and 7 repeat the triples of the 26 to 50 band.
	 */
	private void computeWrongLarge() {
		if (wrongPattern==1) {
			wrongAnswer1 = correctAnswer-10;
			wrongAnswer2 = correctAnswer-15;
			wrongAnswer3 = correctAnswer-25;
		}
		else if (wrongPattern==2) {
			wrongAnswer1 = correctAnswer+10;
			wrongAnswer2 = correctAnswer-15;
			wrongAnswer3 = correctAnswer+25;
		}
		else if (wrongPattern==3) {
			wrongAnswer1 = correctAnswer+10;
			wrongAnswer2 = correctAnswer-15;
			wrongAnswer3 = correctAnswer-20;
		}
		else if (wrongPattern==4) {
			wrongAnswer1 = correctAnswer+20;
			wrongAnswer2 = correctAnswer-10;
			wrongAnswer3 = correctAnswer-20;
		}
		else if (wrongPattern==5) {
			wrongAnswer1 = correctAnswer+22;
			wrongAnswer2 = correctAnswer-10;
			wrongAnswer3 = correctAnswer-20;
		}
		else if (wrongPattern==6) {
			wrongAnswer1 = correctAnswer+17;
			wrongAnswer2 = correctAnswer-25;
			wrongAnswer3 = correctAnswer-19;
		}
		else if (wrongPattern==7) {
			wrongAnswer1 = correctAnswer+12;
			wrongAnswer2 = correctAnswer-15;
			wrongAnswer3 = correctAnswer-12;
		}
		else if (wrongPattern==8) {
			wrongAnswer1 = correctAnswer+25;
			wrongAnswer2 = correctAnswer-20;
			wrongAnswer3 = correctAnswer-25;
		}
	}
	
	// Pads the answers with leading spaces so they line up on the boards
	private void formatDisplayOperands() {
		// Two spaces below 10, one below 100, none from 100 up; negatives count as below 10.
		// Example: 7 becomes "  7", 42 becomes " 42", -3 becomes "  -3".
		if (correctAnswer<10) {
			displayOperand1 = "  " + String.valueOf(correctAnswer);
		}
		else if (correctAnswer<100) {
			displayOperand1 = " " + String.valueOf(correctAnswer);
		}
		else {
			displayOperand1 =  String.valueOf(correctAnswer);
		}
		if (wrongAnswer1<10) {
			displayOperand2 = "  " + String.valueOf(wrongAnswer1);
		}
		else if (wrongAnswer1<100) {
			displayOperand2 = " " + String.valueOf(wrongAnswer1);
		}
		else {
			displayOperand2 =  String.valueOf(wrongAnswer1);
		}
		if (wrongAnswer2<10) {
			displayOperand3 = "  " + String.valueOf(wrongAnswer2);
		}
		else if (wrongAnswer2<100) {
			displayOperand3 = " " + String.valueOf(wrongAnswer2);
		}
		else {
			displayOperand3 =  String.valueOf(wrongAnswer2);
		}
		if (wrongAnswer3<10) {
			displayOperand4 = "  " + String.valueOf(wrongAnswer3);
		}
		else if (wrongAnswer3<100) {
			displayOperand4 = " " + String.valueOf(wrongAnswer3);
		}
		else {
			displayOperand4 =  String.valueOf(wrongAnswer3);
		}
	}
	
	/**
	 * Puts the correct answer on board correctChoiceIndex and the wrong answers on the other three
	 * in a fixed order per case, then records the board in correctChoiceId. Example: index 4 shows
	 * wrongAnswer2, wrongAnswer1 and wrongAnswer3 on boards 1 to 3 and the correct answer on board
	 * 4.
	 */
	private void applyChoiceOrder() {
		if (correctChoiceIndex==1) {
			correctChoiceId = 1;
			answerChoice1Text.a(displayOperand1);
			answerChoice2Text.a(displayOperand2);
			answerChoice3Text.a(displayOperand3);
			answerChoice4Text.a(displayOperand4);
		}
		else if (correctChoiceIndex==2) {
			correctChoiceId = 2;
			answerChoice1Text.a(displayOperand2);
			answerChoice2Text.a(displayOperand1);
			answerChoice3Text.a(displayOperand3);
			answerChoice4Text.a(displayOperand4);
		}
		else if (correctChoiceIndex==3) {
			correctChoiceId = 3;
			answerChoice1Text.a(displayOperand3);
			answerChoice2Text.a(displayOperand2);
			answerChoice3Text.a(displayOperand1);
			answerChoice4Text.a(displayOperand4);
		}
		else if (correctChoiceIndex==4) {
			correctChoiceId = 4;
			answerChoice1Text.a(displayOperand3);
			answerChoice2Text.a(displayOperand2);
			answerChoice3Text.a(displayOperand4);
			answerChoice4Text.a(displayOperand1);
		}
	}
	
	/**
	 * Difficulties 0 to 2 leave both timer offsets at 0. The purchase raises only the starting
	 * bonus here; its later steps come from the purchased branch of createStageTimer.
	 */
	private void setupStageValues() {
		if ((difficulty==0)||(difficulty==1)) {
			stageBasePoints = 100;
		}
		else if (difficulty==2) {
			stageBasePoints = 200;
		}
		else if (difficulty==3) {
			stageBasePoints = 300;
			bonusOffsetA = 100;
		}
		else if (difficulty==4) {
			stageBasePoints = 500;
			bonusOffsetA = 100;
			bonusOffsetB = 100;
		}
		// time bonus
		if (purchased) {
			timeBonus = 2000;			
		}
	}	

	// Consecutive correct answers add a growing streak bonus
	private void scoreAnswer() {
		// A correct answer that follows a wrong one, or the first of the stage, adds only the
		// base; each further one in a row adds the base plus a bonus that grows by 10. Example
		// with base 200: 200, 410, 630, a wrong tap, then 830.
		if (isCorrect) { 
			if (!wasCorrectLastTurn || !wasCorrectPrevious) {
				streakBonus = 0;
				accumulatedPoints = accumulatedPoints + stageBasePoints;
				showStagePoints(accumulatedPoints);
				wasCorrectPrevious = true;
				wasCorrectLastTurn = true;
				currentStagePoints = accumulatedPoints;
				// savedStagePoints follows the running score so the result screen and
				// saveStageProgress see this run's points.
				savedStagePoints = accumulatedPoints;
			}
			else if (wasCorrectLastTurn && wasCorrectPrevious) {
				streakBonus = streakBonus + 10;
				accumulatedPoints = accumulatedPoints + stageBasePoints + streakBonus;
				showStagePoints(accumulatedPoints);
				currentStagePoints = accumulatedPoints;
				savedStagePoints = accumulatedPoints;
			}
		}
		else {
			markWrongAnswer();
		}
	}	
	
	private void markWrongAnswer() {
		wasCorrectPrevious = false;
		wasCorrectLastTurn = false;
	}	
	
	/**
	 * Shows the running stage score on totalPointText with digit grouping, for example 1630 as
	 * 1,630 in a comma-grouping locale.
	 */
	private void showStagePoints(int points) {
		String stagePointString = formatPoints(points);
		totalPointText.a(stagePointString);
		currentStagePoints = points;
		animateTotalPoints();
	}
	
	/**
	 * The counter text follows questionCount up to 10/10, and reaching 10 marks the stage complete
	 * for scheduleNextQuestion.
	 */
	private void advanceQuestionCount() {
		questionCount++;
		if (questionCount<=10) {
			stageText.a(questionCount + "/10");
		}
		if (questionCount==10) {
			stagesComplete = true;
		}
	}
	
	/**
	 * Toast.makeText needs a thread with a Looper, so the toast is posted to the UI thread.
	 */
	private void showToast(final String toastText) {
		runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		            Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
		        }
		    });
	}

	/**
	 * String.format with %,d groups digits by the default locale, so 12700 shows as 12,700 where
	 * commas group.
	 */
	private String formatPoints(int points) {
		String formatted = null;
		try {
			formatted = String.format("%,d", Long.parseLong(String.valueOf(points).toString()));
		} catch (final NumberFormatException e) {
		}
		return formatted;
	}
	
	/**
	 * A new handler is made on each stage start; endStage and onTimeUp pass the same timerHandler
	 * field to scene.b.
	 */
	private void startStageTimer() {
		createStageTimer();
		scene.a(timerHandler);
	}	
	
	// Ticks every 0.1 s; at fixed tick counts the timer colour changes, the time bonus drops
	// and, near the end, stars are lost until the time is up
	private void createStageTimer() {
		timerHandler = new org.andengine.b.b.c.b(0.1f, true, new org.andengine.b.b.c.a() {			
			@Override
			public void a(final org.andengine.b.b.c.b pTimerHandler) {
				// elapsedTicks is a float raised by whole steps, so the == checks below match
				// exactly. The display is ticks over 10: 437 ticks show 43.7.
				elapsedTicks++;
				float elapsedTicksFraction = elapsedTicks/10f;
				scoreText.a(String.valueOf(elapsedTicksFraction));
			// Without purchase, for difficulty 0 to 2: bonus 800 at tick 400, 500 at 600, 200 at
			// 800, 0 at 1000 with a star lost, another star at 1100, time up at 1200. Difficulty 3
			// adds 100 and difficulty 4 adds 200 to each threshold.
			if (!purchased) {
				
				if (elapsedTicks==(400+bonusOffsetA+bonusOffsetB)) {
					scoreText.a(colorYellowGreen);
					timeBonus = 800;
				}
				if (elapsedTicks==(600+bonusOffsetA+bonusOffsetB)) {
					scoreText.a(colorYellow);
					timeBonus = 500;					
				}
				if (elapsedTicks==(800+bonusOffsetA+bonusOffsetB)) {
					scoreText.a(colorOrange);
					timeBonus = 200;
				}
				if (elapsedTicks==(1000+bonusOffsetA+bonusOffsetB)) {
					scoreText.a(colorRed);
					timeBonus = 0;
					// Stars are taken here only while fewer than three are lost, each with the
					// wronga sound.
					if (stageProgress < 3) {
						advanceStars();
						if (soundEnabled)wrongSoundA.d();
					}
				}
				if (elapsedTicks==(1100+bonusOffsetA+bonusOffsetB)) {					
					if (stageProgress < 3) {
						advanceStars();
						if (soundEnabled)wrongSoundA.d();
					}
				}
				if (elapsedTicks==(1200+bonusOffsetA+bonusOffsetB)) {
					// The only place that shows this toast; a fourth wrong tap reaches onTimeUp
					// without it.
					showToast("Time is up!");
					onTimeUp();
				}
			}
			else if (purchased) {				
				if (elapsedTicks==(600+bonusOffsetA+bonusOffsetB)) {
					scoreText.a(colorYellowGreen);
					timeBonus = 1600;
				}
				if (elapsedTicks==(800+bonusOffsetA+bonusOffsetB)) {
					scoreText.a(colorYellow);
					timeBonus = 1200;
				}
				if (elapsedTicks==(1000+bonusOffsetA+bonusOffsetB)) {
					scoreText.a(colorOrange);
					timeBonus = 800;
				}
				if (elapsedTicks==(1200+bonusOffsetA+bonusOffsetB)) {
					scoreText.a(colorRed);
					timeBonus = 0;
					if (stageProgress < 3) {
						advanceStars();
						if (soundEnabled)wrongSoundA.d();
					}
				}
				if (elapsedTicks==(1300+bonusOffsetA+bonusOffsetB)) {					
					if (stageProgress < 3) {
						advanceStars();
						if (soundEnabled)wrongSoundA.d();
					}
				}
				if (elapsedTicks==(1400+bonusOffsetA+bonusOffsetB)) {
					showToast("Time is up!");
					onTimeUp();
				}
			}
			pTimerHandler.a();
		}
		});
	}

	/**
	 * Everything that starts play happens in this one callback. generateQuestion runs before
	 * attachChoiceTouches, so correctChoiceId is set before a tap can be handled.
	 */
	private void scheduleStageStart() {
		dx.a(delayModifier = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				generateQuestion();
				startStageTimer();
				resetChoiceColors();
				showStarsAndCounter();
				dimOverlaySprite.f(0f);
				attachChoiceTouches();
			}
		}));
	}
	
	/**
	 * Success path only: stops the stage timer and touches and starts the result screen. Nothing
	 * is saved here; saving happens inside the result timeline.
	 */
	private void endStage() {
		scene.b(timerHandler);
		detachChoiceTouches();
		showResultScreen();
	}
	
	/**
	 * mainPoints gains only this run's stage points here; the time bonus is added separately when
	 * saveMainProgress writes MainPoint.
	 */
	private void captureStageResult() {
		currentStagePoints = savedStagePoints;		
		// scoreText must still hold the timer's number, such as 43.7; Float.parseFloat throws
		// NumberFormatException on blank or other text.
		currentTime = Float.parseFloat(scoreText.z().toString());
		mainPoints += currentStagePoints;		
	}
	
	/**
	 * Writes the preferences file named by stageName. These values replace the stage's previous
	 * result, which loadMainPoints subtracted from the total at start, so replaying a stage does
	 * not count it twice. commit writes synchronously.
	 */
	private void saveStageProgress() {
		if (stageProgress == 0) {
			starCount = 3;
		}
		else if (stageProgress == 1) {
			starCount = 2;
		}
		else if (stageProgress == 2) {
			starCount = 1;
		}
		else if (stageProgress >= 3) {
			starCount = 0;
		}
		SharedPreferences.Editor editor = getSharedPreferences(stageName, 0).edit();
		editor.putInt("CurrentStagePoint", currentStagePoints);
		editor.putInt("CurrentStar", starCount);
		editor.putInt("TimeBonus", timeBonus);
		editor.putFloat("CurrentTime", currentTime);
		editor.commit();
		savedStagePoints = currentStagePoints;
	}
	
	/**
	 * MainPoint becomes mainPoints plus timeBonus. Example: stored 12000 with an old result of
	 * 3000 points and 800 bonus leaves 8200; a run of 4000 points and 500 bonus then saves 12700.
	 */
	private void saveMainProgress() {
		SharedPreferences.Editor editor = getSharedPreferences("MainPts", 0).edit();
		editor.putInt("MainPoint", mainPoints + timeBonus);
		editor.commit();
	}
	
	/**
	 * Adds the result entities to the scene and starts their animations. The overlay is added
	 * without touch registration; enableSkipTouch adds that once the unlock checks have run.
	 */
	private void showResultScreen() {
		hideRoundElements();
		scene.b((org.andengine.c.b_2) tapOverlaySprite);
		scene.b((org.andengine.c.b_2) subtractPanelSprite);
		scene.b((org.andengine.c.b_2) multiplyPanelSprite);
		scene.b((org.andengine.c.b_2) dividePanelSprite);
		scene.b((org.andengine.c.b_2) totalPointLabelText);
		scene.b((org.andengine.c.b_2) mainPointText);
		mainPointText.f(0.0f);
		mainPointText.a_(360, -600);
		mainPointText.f(1.0f);
		scene.b((org.andengine.c.b_2) timePointLabelText);
		scene.b((org.andengine.c.b_2) timePointText);
		timePointText.f(0.0f);
		scene.b((org.andengine.c.b_2) stagePointLabelText);
		scene.b((org.andengine.c.b_2) stagePointText);
		stagePointText.f(0.0f);		
		tapOverlaySprite.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.7f));		
		subtractPanelSprite.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		multiplyPanelSprite.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));		
		dividePanelSprite.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));		
		animateResultPanels();
		playIntroMusic();
		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockMessageText);
	}
	
	private void animateResultPanels() {
		subtractPanelSprite.a(new i(1.0f, (-700), (100), org.andengine.d.h.a.b.a()));
		totalPointLabelText.a(new i(1.0f, (-680), (380), org.andengine.d.h.a.b.a()));
		mainPointText.a(new i(1.0f, (-600), (200), org.andengine.d.h.a.b.a()));
		timePointText.a_(360, 1600);
		timePointText.f(1.0f);
		mainPointText.a(colorBeige);
		stagePointText.a_(360, 2000);
		stagePointText.f(1.0f);		
		// mainPoints does not yet include this run, so the total first shows the old total minus
		// this stage's old result, the value the points ticker starts from.
		String mainPointString = formatScore(mainPoints);
		mainPointText.a(mainPointString);
		// Result timeline: the time bonus counts at 1 s, stage points and saving happen at 2.2 s,
		// and the total counts at 3.3 s. The skip touch is enabled after the unlock checks in
		// animatePoints.
		dx.a(delayModifier = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {			
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				// timeBonus is read when this callback runs, after the stage timer has been
				// stopped, so it is the final value.
				animateTimeBonus(timeBonus);
				animateResultLabels();
			}			
		}));
		dx.a(delayModifier = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {			
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {			
				// Counts savedStagePoints up on stagePointText.
				animateTimeGain(savedStagePoints);
				animateResultValues();
				// Capture has to come before both saves, because saveMainProgress needs mainPoints
				// to include currentStagePoints. Saving happens here, 2.2 s in, before the skip
				// touch is enabled.
				captureStageResult();
				saveStageProgress();
				saveMainProgress();
				// From here on one back press leaves, because onKeyDown finds backPressedOnce
				// already set.
				backPressedOnce = true;
			}			
		}));		
		dx.a(delayModifier = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {			
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				// The total grows by the same two amounts that were saved in the previous
				// callback.
				pendingPoints = timeBonus + savedStagePoints;
				animatePoints(pendingPoints);
			}			
		}));
	}
	
	/**
	 * Brings in the second panel, the time label and the time bonus value: 1500 to 500, 1780 to
	 * 780, 1600 to 600.
	 */
	private void animateResultLabels() {
		multiplyPanelSprite.a(new i(1.0f, 1500, 500, org.andengine.d.h.a.b.a()));
		timePointLabelText.a(new i(1.0f, 1780, 780, org.andengine.d.h.a.b.a()));
		timePointText.a(new i(1.0f, 1600, 600, org.andengine.d.h.a.b.a()));
	}
	
	/**
	 * Brings in the third panel, the stage label and the stage points value: 1900 to 900, 2180 to
	 * 1180, 2000 to 1000.
	 */
	private void animateResultValues() {
		dividePanelSprite.a(new i(1.0f, 1900, 900, org.andengine.d.h.a.b.a()));
		stagePointLabelText.a(new i(1.0f, 2180, 1180, org.andengine.d.h.a.b.a()));
		stagePointText.a(new i(1.0f, 2000, 1000, org.andengine.d.h.a.b.a()));
	}
	
	/**
	 * Shared by the success and fail paths: sends the counters, question board and question text
	 * toward negative positions, deals with the remaining stars and calls all four 0.7 slide
	 * methods.
	 */
	private void hideRoundElements() {
		totalPointText.a(new i(1.0f, 70, -920, org.andengine.d.h.a.b.a()));
		scoreText.a(new i(1.0f, 520, -1520, org.andengine.d.h.a.b.a()));
		stageText.a(new i(1.0f, 520, -1520, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1.0f, 0, -920, org.andengine.d.h.a.b.a()));
		questionText.a(new i(1.0f, 0, -400, org.andengine.d.h.a.b.a()));
		resetStars();
		slideLeftIn();
		slideRightIn();
		slideLeftSecondIn();		
		slideRightSecondIn();
	}
	
	/**
	 * Called only after the unlock checks, so a tap cannot leave the activity before they have
	 * run.
	 */
	private void enableSkipTouch() {
		scene.a((org.andengine.c.d.d) tapOverlaySprite);
	}	
	
	/**
	 * Runs at scene creation, after loadIntentExtras has reduced mainPoints, so pointsBeforeStage
	 * is the total without this stage's old result. failLabelText is added to the scene here,
	 * before any failure.
	 */
	private void setupResultLabels() {
		pointsBeforeStage = mainPoints;
		totalPointLabelText.a("Total Point");
		String mainPointString = formatScore(mainPoints);
		mainPointText.a(mainPointString);
		totalPointLabelText.a(colorBeige);
		timePointText.a(colorBeige);
		stagePointText.a(colorBeige);
		timePointLabelText.a(colorBeige);
		stagePointLabelText.a(colorBeige);
		scene.b((org.andengine.c.b_2) failLabelText);
		failLabelText.a(colorRed);
	}
	
	/**
	 * Sets the target before handing pointsTicker to the scene, since the ticker reads stageGain
	 * and pointsBeforeStage on each update.
	 */
	private void animatePoints(int points) {
		stageGain = points;
		totalPoints = pointsBeforeStage + points;
		totalElapsed = 0f;
		scene.a(pointsTicker);
		playCountLongSound();
		// After 1.5 s, cog unlocks are checked against totalPoints. Operation unlocks are checked
		// 2.7 s later, after the cog panel, and only when cogsFlagNeeded has been set. The skip
		// touch is enabled once these checks have run.
		dx.a(delayModifier = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a() {			
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				checkCogUnlocks();
				if (cogsFlagNeeded) {
					dx.a(delayModifier = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {			
						@Override
						public void a(org.andengine.b.b.c.b pTimerHandler) {
							checkOperationUnlocks();
							showToast("Touch to skip");
							enableSkipTouch();
						}			
					}));
				}
				else {
					showToast("Touch to skip");
					enableSkipTouch();
				}
			}			
		}));
	}
	
	// Counts the main points display up from the old total to the new one
	private void createPointsTicker() {
		pointsTicker = new d(){
			@Override
			public void a(float pTimeElapsed) {
				totalElapsed += pTimeElapsed;
				// While the fraction is at most 1 the display is pointsBeforeStage plus that share
				// of stageGain; the fraction comes from totalElapsed with 2 as second argument.
				// Once it passes 1, pointsBeforeStage takes the last shown value and the fraction
				// resets.
				if (scoreFraction <= 1) {
					scoreFraction = org.andengine.d.h.a.e.a().a(totalElapsed, 2);
					float scoreValue = scoreFraction * stageGain;
				    displayedPoints = scoreValue + pointsBeforeStage;
				    String mainPointString = formatScore((int)displayedPoints);
				    mainPointText.a(mainPointString);
				}
				else {
					pointsBeforeStage = (int) displayedPoints;
					scoreFraction = 0;
					pointsTicker.a();
					scene.b(pointsTicker);
				}
			}

			@Override
			public void a() {
			}
		};
	}

	/**
	 * The count sound plays only when the bonus is above 0.
	 */
	private void animateTimeBonus(int bonus) {
		timeBonusGain = bonus;
		timeBonusFraction = 0f;
		scene.a(timeBonusTicker);
		if (timeBonusGain>0) {
			playCountShortSound();
		}
	}
	
	/**
	 * Accumulates time in timeBonusFraction and keeps the derived share in timeFraction. The check
	 * uses timeFraction from the previous update, and setting it back to 0 at the end lets the
	 * ticker run again.
	 */
	private void createTimeBonusTicker() {
		timeBonusTicker = new d(){			
			@Override
			public void a(float pTimeElapsed) {
				timeBonusFraction += pTimeElapsed;
				if (timeFraction <= 1) {
					timeFraction = org.andengine.d.h.a.e.a().a(timeBonusFraction, 1);
					float timeValue = timeFraction * timeBonusGain;
					timeBonusText = formatScore((int)timeValue);
					timePointText.a(timeBonusText);
				}
				else {
					timeFraction = 0;
					scene.b(timeBonusTicker);
				}
			}

			@Override
			public void a() {
			}
		};
	}
	
	/**
	 * Starts the count of the stage points; timeElapsed is cleared so the count starts from zero.
	 */
	private void animateTimeGain(int gain) {
		timeGain = gain;
		timeElapsed = 0;
		scene.a(timeTicker);
		playCountShortSound();
	}
	
	/**
	 * Same pattern as the time-bonus ticker: time adds up in timeElapsed, the share is kept in
	 * timeGainFraction and reset to 0 after passing 1.
	 */
	private void createTimeTicker() {
		timeTicker = new d(){			
			@Override
			public void a(float pTimeElapsed) {
				timeElapsed += pTimeElapsed;
				if (timeGainFraction <= 1) {
					timeGainFraction = org.andengine.d.h.a.e.a().a(timeElapsed, 1);
					float totalTimeValue = timeGainFraction * timeGain;
					timeText = formatScore((int)totalTimeValue);
					stagePointText.a(timeText);
				}
				else {
					timeGainFraction = 0f;
					scene.b(timeTicker);
				}
			}

			@Override
			public void a() {
			}
		};
	}	
	
	/**
	 * Same formatting as formatPoints; used for every result counter.
	 */
	private String formatScore(int score) {
		String formatted = null;
		try {
			formatted = String.format("%,d", Long.parseLong(String.valueOf(score).toString()));
		} catch (final NumberFormatException e) {
		}
		return formatted;
	}
	
	/**
	 * win.ogg and fail.ogg are loaded after the mfx/ call and the effects after the sfx/ call.
	 * Each file has its own try, so a failure with one is logged and the next file is still
	 * attempted.
	 */
	private void loadSounds() {
		org.andengine.a.b.b.a("mfx/");
		try {
			winMusic = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		winMusic.a(0.4f);
		try {
			failMusic = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		failMusic.a(0.6f);
		
		org.andengine.a.c.b.a("sfx/");
		try {
			correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		try {
			wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		try {
			wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}		
		try {
			countShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		countShortSound.a(0.15f);
		try {
			countLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		countLongSound.a(0.15f);
		try {
			gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		gongSound.a(0.75f);
	}
	
	/**
	 * Plays winMusic on the success path only; onTimeUp plays failMusic instead.
	 */
	private void playIntroMusic() {
		if (soundEnabled) {
			playMusicIfEnabled(winMusic);
		}
	}
	
	/**
	 * An IllegalStateException from the player is caught and ignored, so the result or fail screen
	 * goes on without music.
	 */
	private void playMusicIfEnabled(final org.andengine.a.b.a_2 pMusic) {
		if (soundEnabled && pMusic != null) {
			try {
				pMusic.d();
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
			wrongStage = 2;
			if (wrongStage==1) {
				wrongSoundA.d();
			}
			else {
				wrongSoundB.d();
			}
		}
	}
	
	private void playCountShortSound() {
		if (soundEnabled) {
			countShortSound.d();
		}
	}
	
	private void playCountLongSound() {
		if (soundEnabled) {
			countLongSound.d();
		}
	}
	
	private void playGongSound() {
		if (soundEnabled) {
			gongSound.d();
		}
	}
	
	/**
	 * Sound stays on unless SoundStatus stores false under Sound.
	 */
	private void loadSoundSetting() {
		SharedPreferences sharedPreferences = getSharedPreferences("SoundStatus", 0);
		soundEnabled = sharedPreferences.getBoolean("Sound", true);
	}	
	
	private void loadStageStats() {
		loadStagePoints();
		loadMainPoints();		
	}
	
	/**
	 * Reads this stage's previous result from the file named by stageName; a stage never saved
	 * gives 0 and 0.
	 */
	private void loadStagePoints() {
		SharedPreferences sharedPreferences = getSharedPreferences(stageName, 0);
		savedStagePoints = sharedPreferences.getInt("CurrentStagePoint", 0);
		savedTimeBonus = sharedPreferences.getInt("TimeBonus", 0);
	}
	
	// The previous result of this stage is taken out of the main points, as it gets replaced
	private void loadMainPoints() {
		SharedPreferences sharedPreferences = getSharedPreferences("MainPts", 0);
		mainPoints = sharedPreferences.getInt("MainPoint", 0);
		pendingPoints = mainPoints;
		savedMainPoints = mainPoints;
		// Example: MainPoint 12000 with old stage points 3000 and bonus 800 leaves 8200.
		// savedStagePoints must already be loaded, which loadStageStats ensures by calling
		// loadStagePoints first.
		mainPoints = mainPoints - savedStagePoints - savedTimeBonus;
	}
	
	/**
	 * Fail path shared by the timer and the fourth wrong tap. It stops the timer and touches,
	 * blanks both counters and saves nothing, so the stored stage result and total stay as they
	 * were. timeUp keeps a pending re-attach in scheduleNextQuestion from restoring the touches.
	 */
	private void onTimeUp() {
		timeUp = true;
		hideRoundElements();
		scene.b(timerHandler);
		scoreText.a("");
		stageText.a("");		
		detachChoiceTouches();
		playMusicIfEnabled(failMusic);
		scene.b((org.andengine.c.b_2) tapOverlaySprite);
		tapOverlaySprite.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.4f));
		scheduleTimeUpEffects();
	}
	
	/**
	 * After 1 the question board and FAIL label come in and the overlay becomes touchable; at 4.5
	 * the activity leaves even without a touch. cogsFlagNeeded is still false on this path, so the
	 * exit goes to the operation screen.
	 */
	private void scheduleTimeUpEffects() {
		dx.a(delayModifier = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {			
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				questionBoardSprite.a(new i(0.5f, (-920), 320, org.andengine.d.h.a.b.a()));
				failLabelText.a(new i(0.5f, (-400), 520, org.andengine.d.h.a.b.a()));	
				scene.a((org.andengine.c.d.d) tapOverlaySprite);
			}			
		}));
		dx.a(delayModifier = new org.andengine.b.b.c.b(4.5f, false, new org.andengine.b.b.c.a() {			
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				showInterstitialOrExit();
			}			
		}));
	}

	/**
	 * Operation values 1 to 5 map to the plus, subtract, multiply, divide and mix screens; no
	 * other value starts a screen here.
	 */
	private void goToOperationScreen() {
		if (difficultyDefault==1) {
			Intent intent = new Intent(this, MainOperationsPlus.class);
			finish();
			startActivity(intent);
		}
		else if (difficultyDefault==2) {
			Intent intent = new Intent(this, MainOperationsSub.class);
			finish();
			startActivity(intent);
		}
		else if (difficultyDefault==3) {
			Intent intent = new Intent(this, MainOperationsMultiply.class);
			finish();
			startActivity(intent);
		}
		else if (difficultyDefault==4) {
			Intent intent = new Intent(this, MainOperationsDivide.class);
			finish();
			startActivity(intent);
		}
		else if (difficultyDefault==5) {
			Intent intent = new Intent(this, MainOperationsMix.class);
			finish();
			startActivity(intent);
		}
	}

	/**
	 * Tells the Cogs screen where it came from with fromMath set to 5.
	 */
	private void goToCogsScreen() {
		Intent intent = new Intent(this, Cogs.class);
		intent.putExtra("fromMath", 5);
		finish();
		startActivity(intent);
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result;
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ) {
	    	if (!backPressedOnce) {
	    		backPressedOnce = true;
	    		showToast("Press back once more to exit");	    	
	    	}
	    	else  {
	    		showInterstitialOrExit();
	    	}
	    	result = true;
	    }
	    else {
	        result = super.onKeyDown(keyCode, event);
	    }
	    return result;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Missing keys read as false, so a fresh install has every cog locked.
	 */
	private void loadCogFlags() {
		SharedPreferences sharedPreferences = getSharedPreferences("Cogs", 0);
		unlockCogs1 = sharedPreferences.getBoolean("Cogs1", false);
		unlockCogs2 = sharedPreferences.getBoolean("Cogs2", false);
		unlockCogs3 = sharedPreferences.getBoolean("Cogs3", false);
		unlockCogs4 = sharedPreferences.getBoolean("Cogs4", false);
		unlockCogs5 = sharedPreferences.getBoolean("Cogs5", false);
		cogsFlag = sharedPreferences.getBoolean("Cogs6", false);
		unlockCogs7 = sharedPreferences.getBoolean("Cogs7", false);
		unlockCogs8 = sharedPreferences.getBoolean("Cogs8", false);
		unlockCogs9 = sharedPreferences.getBoolean("Cogs9", false);
		unlockCogs10 = sharedPreferences.getBoolean("Cogs10", false);
		unlockCogs11 = sharedPreferences.getBoolean("Cogs11", false);
		unlockCogs12 = sharedPreferences.getBoolean("Cogs12", false);
		unlockCogs13 = sharedPreferences.getBoolean("Cogs13", false);
		unlockCogs14 = sharedPreferences.getBoolean("Cogs14", false);
		unlockCogs15 = sharedPreferences.getBoolean("Cogs15", false);
		unlockCogs16 = sharedPreferences.getBoolean("Cogs16", false);
		unlockCogs17 = sharedPreferences.getBoolean("Cogs17", false);
		unlockCogs18 = sharedPreferences.getBoolean("Cogs18", false);
		unlockCogs19 = sharedPreferences.getBoolean("Cogs19", false);
		unlockCogs20 = sharedPreferences.getBoolean("Cogs20", false);
		unlockCogs21 = sharedPreferences.getBoolean("Cogs21", false);
		unlockCogs22 = sharedPreferences.getBoolean("Cogs22", false);
		unlockCogs23 = sharedPreferences.getBoolean("Cogs23", false);
		unlockCogs24 = sharedPreferences.getBoolean("Cogs24", false);
		unlockCogs25 = sharedPreferences.getBoolean("Cogs25", false);
	}
	
	/**
	 * A cog is earned once totalPoints reaches its threshold while it is still locked, so one call
	 * can unlock several cogs. Example: 9500 can unlock cogs 1 to 3.
	 */
	private void checkCogUnlocks() {
		// Thresholds rise from 3000 to 540000. Each hit calls showCogUnlockPanel, which sets
		// cogsFlagNeeded and so turns on the operation check and routes the exit to the cogs
		// screen.
		if (totalPoints >= 3000 && !unlockCogs1) {
			showCogUnlockPanel();
			saveCogUnlock1();
		}
		if (totalPoints >= 6000 && !unlockCogs2) {
			showCogUnlockPanel();
			saveCogUnlock2();
		}
		if (totalPoints >= 9000 && !unlockCogs3) {
			showCogUnlockPanel();
			saveCogUnlock3();
		}
		if (totalPoints >= 15000 && !unlockCogs4) {
			showCogUnlockPanel();
			saveCogUnlock4();
		}
		if (totalPoints >= 20000 && !unlockCogs5) {
			showCogUnlockPanel();
			saveCogUnlock5();
		}
		if (totalPoints >= 25000 && !cogsFlag) {
			showCogUnlockPanel();
			saveCogUnlock6();
		}
		if (totalPoints >= 30000 && !unlockCogs7) {
			showCogUnlockPanel();
			saveCogUnlock7();
		}
		if (totalPoints >= 40000 && !unlockCogs8) {
			showCogUnlockPanel();
			saveCogUnlock8();
		}
		if (totalPoints >= 60000 && !unlockCogs9) {
			showCogUnlockPanel();
			saveCogUnlock9();
		}
		if (totalPoints >= 80000 && !unlockCogs10) {
			showCogUnlockPanel();
			saveCogUnlock10();
		}
		if (totalPoints >= 100000 && !unlockCogs11) {
			showCogUnlockPanel();
			saveCogUnlock11();
		}
		if (totalPoints >= 120000 && !unlockCogs12) {
			showCogUnlockPanel();
			saveCogUnlock12();
		}
		if (totalPoints >= 150000 && !unlockCogs13) {
			showCogUnlockPanel();
			saveCogUnlock13();
		}
		if (totalPoints >= 180000 && !unlockCogs14) {
			showCogUnlockPanel();
			saveCogUnlock14();
		}
		if (totalPoints >= 210000 && !unlockCogs15) {
			showCogUnlockPanel();
			saveCogUnlock15();
		}
		if (totalPoints >= 240000 && !unlockCogs16) {
			showCogUnlockPanel();
			saveCogUnlock16();
		}
		if (totalPoints >= 270000 && !unlockCogs17) {
			showCogUnlockPanel();
			saveCogUnlock17();
		}
		if (totalPoints >= 310000 && !unlockCogs18) {
			showCogUnlockPanel();
			saveCogUnlock18();
		}
		if (totalPoints >= 340000 && !unlockCogs19) {
			showCogUnlockPanel();
			saveCogUnlock19();
		}
		if (totalPoints >= 370000 && !unlockCogs20) {
			showCogUnlockPanel();
			saveCogUnlock20();
		}
		if (totalPoints >= 410000 && !unlockCogs21) {
			showCogUnlockPanel();
			saveCogUnlock21();
		}
		if (totalPoints >= 440000 && !unlockCogs22) {
			showCogUnlockPanel();
			saveCogUnlock22();
		}
		if (totalPoints >= 470000 && !unlockCogs23) {
			showCogUnlockPanel();
			saveCogUnlock23();
		}
		if (totalPoints >= 510000 && !unlockCogs24) {
			showCogUnlockPanel();
			saveCogUnlock24();
		}
		if (totalPoints >= 540000 && !unlockCogs25) {
			showCogUnlockPanel();
			saveCogUnlock25();
		}
	}
	
	/**
	 * Moves the cog panel from -500 to 500 and, from a 2.7 callback, on to 1500; animatePoints
	 * waits the same 2.7 before the operation check, so the two panels come one after the other.
	 */
	private void showCogUnlockPanel() {
		playGongSound();
		cogsFlagNeeded = true;
		cogSprite.a(new i(0.7f, (-500), 500, org.andengine.d.h.a.b.a()));
		dx.a(delayModifier = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {			
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				cogSprite.a(new i(0.7f, (500), 1500, org.andengine.d.h.a.b.a()));
			}			
		}));		
	}
	
	/**
	 * Each saveCogUnlock writes a single true key to the Cogs preferences; none of them clears an
	 * unlock.
	 */
	private void saveCogUnlock1() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs1", true);
		editor.commit();
	}
	
	private void saveCogUnlock2() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs2", true);
		editor.commit();
	}
	
	private void saveCogUnlock3() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs3", true);
		editor.commit();
	}
	
	private void saveCogUnlock4() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs4", true);
		editor.commit();
	}
	
	private void saveCogUnlock5() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs5", true);
		editor.commit();
	}
	
	private void saveCogUnlock6() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs6", true);
		editor.commit();
	}	
	
	private void saveCogUnlock7() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs7", true);
		editor.commit();		
	}
	
	private void saveCogUnlock8() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs8", true);
		editor.commit();		
	}
	
	private void saveCogUnlock9() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs9", true);
		editor.commit();		
	}
	
	private void saveCogUnlock10() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs10", true);
		editor.commit();		
	}
	
	private void saveCogUnlock11() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs11", true);
		editor.commit();		
	}
	
	private void saveCogUnlock12() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs12", true);
		editor.commit();		
	}
	
	private void saveCogUnlock13() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs13", true);
		editor.commit();		
	}
	
	private void saveCogUnlock14() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs14", true);
		editor.commit();		
	}
	
	private void saveCogUnlock15() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs15", true);
		editor.commit();		
	}
	
	private void saveCogUnlock16() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs16", true);
		editor.commit();		
	}
	
	private void saveCogUnlock17() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs17", true);
		editor.commit();		
	}
	
	private void saveCogUnlock18() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs18", true);
		editor.commit();		
	}
	
	private void saveCogUnlock19() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs19", true);
		editor.commit();		
	}
	
	private void saveCogUnlock20() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs20", true);
		editor.commit();		
	}
	
	private void saveCogUnlock21() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs21", true);
		editor.commit();		
	}
	
	private void saveCogUnlock22() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs22", true);
		editor.commit();		
	}
	
	private void saveCogUnlock23() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs23", true);
		editor.commit();		
	}
	
	private void saveCogUnlock24() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs24", true);
		editor.commit();		
	}
	
	private void saveCogUnlock25() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs25", true);
		editor.commit();		
	}

	/**
	 * Picks the message for the next operation threshold above savedMainPoints, the stored total
	 * from before this stage, using the 20000 to 300000 steps of checkOperationUnlocks. Example:
	 * 50000 stored gives Multiply Unlocked!, and 300000 or more keeps the Mix III text.
	 */
	private void showUnlockMessage() {
		if (savedMainPoints < 20000) {
			unlockMessageText.a("Subtract Unlocked!");
		}
		else if (savedMainPoints < 70000) {
			unlockMessageText.a("Multiply Unlocked!");
		}
		else if (savedMainPoints < 120000) {
			unlockMessageText.a("Divide Unlocked!");
		}
		else if (savedMainPoints < 170000) {
			unlockMessageText.a("Mix I Unlocked!");
		}
		else if (savedMainPoints < 250000) {
			unlockMessageText.a("Mix II Unlocked!");
		}
		else if (savedMainPoints < 300000) {
			unlockMessageText.a("Mix III Unlocked!");
		}
		else if (savedMainPoints >= 300000) {
			unlockMessageText.a("Mix III Unlocked!");
		}
	}
	
	/**
	 * Else-if chain: at most one operation unlocks per stage, the first locked one whose threshold
	 * totalPoints has reached. Example: 80000 with Subtract still locked unlocks only Subtract
	 * this time.
	 */
	private void checkOperationUnlocks() {
		if (totalPoints >= 20000 && !unlockSubtract) {
			showOperationUnlockPanel();
			saveOperationUnlockSubtract();
		}
		else if (totalPoints >= 70000 && !unlockMultiply) {
			showOperationUnlockPanel();
			saveOperationUnlockMultiply();
		}		
		else if (totalPoints >= 120000 && !unlockDivide) {
			showOperationUnlockPanel();
			saveOperationUnlockDivide();
		}
		else if (totalPoints >= 170000 && !unlockMix1) {
			showOperationUnlockPanel();
			saveOperationUnlockMix1();
		}
		else if (totalPoints >= 250000 && !unlockMix2) {
			showOperationUnlockPanel();
			saveOperationUnlockMix2();
		}
		else if (totalPoints >= 300000 && !unlockMix3) {
			showOperationUnlockPanel();
			saveOperationUnlockMix3();
		}
	}
	
	/**
	 * Same timing as the cog panel: the sprite to 500 and the text to 625, then after 2.7 on to
	 * 1500 and 1625.
	 */
	private void showOperationUnlockPanel() {
		playGongSound();
		notifySprite.a(new i(0.7f, (-500), 500, org.andengine.d.h.a.b.a()));
		unlockMessageText.a(new i(0.7f, (-375), 625, org.andengine.d.h.a.b.a()));
		dx.a(delayModifier = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {			
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				notifySprite.a(new i(0.7f, (500), 1500, org.andengine.d.h.a.b.a()));
				unlockMessageText.a(new i(0.7f, (625), 1625, org.andengine.d.h.a.b.a()));
			}			
		}));		
	}
	
	/**
	 * Each saveOperationUnlock writes one true key to the Operations preferences, read back by
	 * loadOperationUnlocks next time.
	 */
	private void saveOperationUnlockSubtract() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Subtract", true);
		editor.commit();
	}
	
	private void saveOperationUnlockMultiply() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Multiply", true);
		editor.commit();
	}
	
	private void saveOperationUnlockDivide() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Divide", true);
		editor.commit();
	}
	
	private void saveOperationUnlockMix1() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Mix1", true);
		editor.commit();
	}
	
	private void saveOperationUnlockMix2() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Mix2", true);
		editor.commit();
	}
	
	private void saveOperationUnlockMix3() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Mix3", true);
		editor.commit();
	}
	
	/**
	 * Missing keys read as false.
	 */
	private void loadOperationUnlocks() {
		SharedPreferences sharedPreferences = getSharedPreferences("Operations", 0);
		unlockSubtract = sharedPreferences.getBoolean("Subtract", false);
		unlockMultiply = sharedPreferences.getBoolean("Multiply", false);
		unlockDivide = sharedPreferences.getBoolean("Divide", false);
		unlockMix1 = sharedPreferences.getBoolean("Mix1", false);
		unlockMix2 = sharedPreferences.getBoolean("Mix2", false);
		unlockMix3 = sharedPreferences.getBoolean("Mix3", false);
	}
	
	/**
	 * A missing key reads as not purchased.
	 */
	private void loadPurchaseFlag() {
		SharedPreferences sharedPreferences = getSharedPreferences("Purchase", 0);
		purchased = sharedPreferences.getBoolean("Purchase", false);					
	}
	
	/**
	 * Start the MobileCore SDK
	 */
	private void initMobileCore() {

	    // The developer hash comes from the DEV_HASH_MOBILECORE string resource; only the
	    // interstitial ad unit is requested, with debug logging.
	    MobileCore.init(this, getString(R.string.DEV_HASH_MOBILECORE), MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
 	}
	
	/**
	 * Attach Callbacks for all of the advertising 
	 * Unit events (current only using MobileCore's Interstitial Ad Unit)
	 */
	private void setupAdCallbacks() {

		// adReady only changes here, from false to true on AD_UNIT_READY; every other event type
		// is ignored.
		MobileCore.setAdUnitEventListener(new AdUnitEventListener() {

			@Override
			public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, AdUnitEventListener.EVENT_TYPE eventType) {	

				if(AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY == eventType)
					adReady = true;
			}
		});
		
		// Whatever confirmation type arrives, the same cogs-or-operations choice as in
		// showInterstitialOrExit is made.
		adCallback = new CallbackResponse() {

			@Override
			public void onConfirmation(CallbackResponse.TYPE type) {				

				if (!cogsFlagNeeded) goToOperationScreen();
				else {
					goToCogsScreen();
				}
			}
		};
	}
	
	/**
	 * Show the Interstitial Ad Unit if it is available,
	 * otherwise go straight on to the operations or cogs screen
	 */
	private void showInterstitialOrExit() {

		// When the ad is shown, leaving the activity waits for adCallback's confirmation; without
		// a ready ad it happens at once.
		if(adReady) {
			MobileCore.showInterstitial(this, adCallback);
		} else if (!cogsFlagNeeded){
			goToOperationScreen();
		}
		else goToCogsScreen();
	}	
	
}
