/*
 * Runs one ten-question arithmetic stage as an AndEngine activity, then shows, scores and stores
 * the result. b() reads the launching intent and several SharedPreferences files, then loads
 * textures, fonts and sounds chosen by difficulty and operation. c() builds the scene and
 * schedules an intro callback that draws the first problem, starts the countdown and turns on the
 * four answer areas. Each tap on an answer area compares selectedSlot with correctSlot, places a
 * chalk mark, and either moves the cards and draws the next problem or, on the tenth correct
 * answer, hands over to finishStage. Wrong taps and late countdown thresholds cost stars, and four
 * wrong taps or running out of time lead to onGameOver. The results sequence counts up the time
 * bonus, stage points and new total, writes them to preferences, unlocks cogs and operations past
 * fixed totals, and a tap or back press then opens the menu activity chosen by operation.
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

public class MathMixiii extends SimpleBaseGameActivity {

	//Camera

	int cameraWidth = 720;
	/**
	 * Every position in this class is written for this 720 by 1280 layout. The question board
	 * fills 0 to 640, and the four 360 by 320 choice cards tile 640 to 1280 in two rows of two.
	 */
	int cameraHeight = 1280;
	
	
	//Sprites
	
	org.andengine.opengl.c.a.a.a_2 backAtlas;
	org.andengine.opengl.c.c.c backTexture;
	org.andengine.c.f.a_2 backSprite;
	
	org.andengine.opengl.c.a.a.a_2 questionAtlas;
	org.andengine.opengl.c.c.c questionTexture;
	org.andengine.c.f.a_2 questionSprite;
	
	/**
	 * Each choice slot has a normal set and a Grey set of atlas, texture and sprite. Both sprites
	 * of a slot are placed at the same spot in createSprites. selectChoiceOne to selectChoiceFour
	 * show the grey one, and resetChoiceHighlights shows the normal one again.
	 */
	org.andengine.opengl.c.a.a.a_2 choiceLeftUpAtlas;
	org.andengine.opengl.c.c.c choiceLeftUpTexture;
	org.andengine.c.f.a_2 choiceLeftUpSprite;
	
	org.andengine.opengl.c.a.a.a_2 choiceRightUpAtlas;
	org.andengine.opengl.c.c.c choiceRightUpTexture;
	org.andengine.c.f.a_2 choiceRightUpSprite;
	
	org.andengine.opengl.c.a.a.a_2 choiceLeftDownAtlas;
	org.andengine.opengl.c.c.c choiceLeftDownTexture;
	org.andengine.c.f.a_2 choiceLeftDownSprite;
	
	org.andengine.opengl.c.a.a.a_2 choiceRightDownAtlas;
	org.andengine.opengl.c.c.c choiceRightDownTexture;
	org.andengine.c.f.a_2 choiceRightDownSprite;
	
	org.andengine.opengl.c.a.a.a_2 choiceLeftUpGreyAtlas;
	org.andengine.opengl.c.c.c choiceLeftUpGreyTexture;
	org.andengine.c.f.a_2 choiceLeftUpGreySprite;
	
	org.andengine.opengl.c.a.a.a_2 choiceRightUpGreyAtlas;
	org.andengine.opengl.c.c.c choiceRightUpGreyTexture;
	org.andengine.c.f.a_2 choiceRightUpGreySprite;
	
	org.andengine.opengl.c.a.a.a_2 choiceLeftDownGreyAtlas;
	org.andengine.opengl.c.c.c choiceLeftDownGreyTexture;
	org.andengine.c.f.a_2 choiceLeftDownGreySprite;
	
	org.andengine.opengl.c.a.a.a_2 choiceRightDownGreyAtlas;
	org.andengine.opengl.c.c.c choiceRightDownGreyTexture;
	org.andengine.c.f.a_2 choiceRightDownGreySprite;
	
	/**
	 * The three stars stand for what the stage can still earn. advanceStarShake takes them right,
	 * middle, then left, and dropStarsOnMistake handles those still left when the play UI is
	 * hidden.
	 */
	org.andengine.opengl.c.a.a.a_2 starLeftAtlas;
	org.andengine.opengl.c.c.c starLeftTexture;
	org.andengine.c.f.a_2 starLeftSprite;
	
	org.andengine.opengl.c.a.a.a_2 starMiddleAtlas;
	org.andengine.opengl.c.c.c starMiddleTexture;
	org.andengine.c.f.a_2 starMiddleSprite;
	
	org.andengine.opengl.c.a.a.a_2 starRightAtlas;
	org.andengine.opengl.c.c.c starRightTexture;
	org.andengine.c.f.a_2 starRightSprite;
	
	/**
	 * cogSprite and notifySprite are created at -500 and are attached to the scene only in
	 * showStageResults. The unlock popups pass them the pair -500 to 500, then 500 to 1500 after
	 * 2.7 s.
	 */
	org.andengine.opengl.c.a.a.a_2 cogAtlas;
	org.andengine.opengl.c.c.c cogTexture;
	org.andengine.c.f.a_2 cogSprite;
	
	org.andengine.opengl.c.a.a.a_2 notifyAtlas;
	org.andengine.opengl.c.c.c notifyTexture;
	org.andengine.c.f.a_2 notifySprite;
	
	/**
	 * exclamationTexture feeds the three wrong-tap chalk marks, and plusTexture feeds the
	 * correct-tap mark, both through handleAnswerTap.
	 */
	org.andengine.opengl.c.a.a.a_2 exclamationAtlas;
	org.andengine.opengl.c.c.c exclamationTexture;
	
	org.andengine.opengl.c.a.a.a_2 plusAtlas;
	org.andengine.opengl.c.c.c plusTexture;
	
	
	org.andengine.c.c.a_2 dimOverlay;
	/**
	 * tapOverlay covers the whole 720 by 1280 camera. Its touch handler only acts once
	 * enableSkipTouch or showGameOverOverlay registers it, and then any tap leaves this activity.
	 */
	org.andengine.c.c.a_2 tapOverlay;
	
	
	//Result panels
	
	org.andengine.c.c.a_2 panelTop;
	/**
	 * The three result panels end at 100, 500 and 900, which are 400 apart. These end values are
	 * set by animateStageResults, showTimeBonusPanel and showStageBonusPanel.
	 */
	org.andengine.c.c.a_2 panelMiddle;
	org.andengine.c.c.a_2 panelBottom;
	
	
	//Choice touch areas
	
	org.andengine.c.c.a_2 choiceTouchLeftUp;
	/**
	 * Slots are numbered 1 top-left, 2 top-right, 3 bottom-left and 4 bottom-right. Each area
	 * writes its number to selectedSlot, and placeChoiceTexts numbers correctSlot the same way.
	 */
	org.andengine.c.c.a_2 choiceTouchRightUp;
	org.andengine.c.c.a_2 choiceTouchLeftDown;
	org.andengine.c.c.a_2 choiceTouchRightDown;
	
	int selectedSlot;
	/**
	 * Set by checkAnswer at the start of every tap, then read by handleAnswerTap, the tap
	 * handler's branch and awardPoints. Its value only has meaning within the tap that set it.
	 */
	boolean answeredCorrectly = false;
	
	
	//Fonts
	
	org.andengine.opengl.a.a_2 equationFont170;
	/**
	 * Only the equation font matching difficulty and operation is loaded; the others stay null, so
	 * createTextLabels must take the branch loadFonts took. The number in a name is not always the
	 * size: equationFont60 is loaded at 110 for difficulty 4 with operation 3, and equationFont125
	 * at 105 for difficulty 3 outside operation 3.
	 */
	org.andengine.opengl.c.a_2 equationAtlas170;
	
	org.andengine.opengl.a.a_2 equationFont140;
	org.andengine.opengl.c.a_2 equationAtlas140;
	
	org.andengine.opengl.a.a_2 equationFont125;
	org.andengine.opengl.c.a_2 equationAtlas125;
	
	org.andengine.opengl.a.a_2 equationFont60;
	org.andengine.opengl.c.a_2 equationAtlas60;
	
	org.andengine.opengl.a.a_2 scoreFont55;
	org.andengine.opengl.c.a_2 scoreAtlas55;
	
	org.andengine.opengl.a.a_2 labelFont45;
	org.andengine.opengl.c.a_2 labelAtlas45;
	
	org.andengine.opengl.a.a_2 labelFont49;
	org.andengine.opengl.c.a_2 labelAtlas49;
	
	org.andengine.opengl.a.a_2 labelFont49Alt;
	org.andengine.opengl.c.a_2 labelAtlas49Alt;
	
	org.andengine.opengl.a.a_2 valueFont102;
	org.andengine.opengl.c.a_2 valueAtlas102;
	
	org.andengine.opengl.a.a_2 unlockFont60;
	org.andengine.opengl.c.a_2 unlockAtlas60;
	
	org.andengine.opengl.a.a_2 failFont200;
	org.andengine.opengl.c.a_2 failAtlas200;
	
	org.andengine.opengl.a.a_2 answerTopLeftFont;
	org.andengine.opengl.c.a_2 answerAtlasTopLeft;
	
	org.andengine.opengl.a.a_2 answerTopRightFont;
	org.andengine.opengl.c.a_2 answerAtlasTopRight;
	
	org.andengine.opengl.a.a_2 answerBottomLeftFont;
	org.andengine.opengl.c.a_2 answerAtlasBottomLeft;
	
	org.andengine.opengl.a.a_2 answerBottomRightFont;
	org.andengine.opengl.c.a_2 answerAtlasBottomRight;
	
	
	//Text
	
	b_2 equationText, smallEquationText, equation11x17Text, equation33Text, equation99Text,
	answerTopLeftText, answerTopRightText, answerBottomLeftText, answerBottomRightText,
	scoreText, totalPointsText, progressText, totalPointsLabel, failText, unlockMessageText,
	totalPointsValue, stageBonusValue, flawlessLabel, timeBonusLabel, timeBonusValue, stageBonusLabel;
	
	
	//Colors
	
	org.andengine.d.d.a colorGreen, colorYellow, colorLightYellow, colorOrange,
    colorRed, colorBrown, colorGrey, colorCream;
	
	
	//Shakes
	
	f starLeftShake, starMiddleShake, starRightShake;
	
	
	//Objects
	
	private org.andengine.c.b.a.c chalkBodyA;
	/**
	 * Body and sprite A carry the correct-tap mark. B, C and D carry the first, second and third
	 * wrong-tap marks, chosen by tapCount. Each field is replaced whenever its place method runs
	 * again.
	 */
	private org.andengine.c.b.a.c chalkBodyB;
	private org.andengine.c.b.a.c chalkBodyC;
	private org.andengine.c.b.a.c chalkBodyD;
	
	/**
	 * spawnX and spawnY are not assigned anywhere in this class, so they stay 0f. Every chalk body
	 * is built at 0, 0 before its a(x, y) call with the tap position.
	 */
	private float spawnX;
	private float spawnY;
	
	private org.andengine.c.b.b_2 chalkSpriteA;
	private org.andengine.c.b.b_2 chalkSpriteB;
	private org.andengine.c.b.b_2 chalkSpriteC;
	private org.andengine.c.b.b_2 chalkSpriteD;
	
	
	//Sounds
	
	private org.andengine.a.b.a_2 winMusic;
	private org.andengine.a.b.a_2 failMusic;
	
	private org.andengine.a.c.a_2 correctSound;
	private org.andengine.a.c.a_2 wrongSoundA;
	private org.andengine.a.c.a_2 wrongSoundB;
	private org.andengine.a.c.a_2 finalCountShortSound;
	private org.andengine.a.c.a_2 finalCountLongSound;
	private org.andengine.a.c.a_2 gongSound;
	
	
	//Objects
	
	float chalkOffsetX = 25.0F;
	float chalkOffsetY = 50.0F;
	int chalkRadius = 175;
	/**
	 * chalkScale is used twice in each place method: as the argument of the sprite's c.a modifier
	 * and as the first argument of the fade callback. Changing it changes both.
	 */
	float chalkScale = 0.75F;
	
	//Timers
	
	org.andengine.b.b.c.b sequenceTimer;
	
	/**
	 * sequenceTimer is reassigned by every one-shot callback in this class, so it only refers to
	 * the latest one. countdownTimer is built by createCountdownTimer and registered by
	 * startCountdown, and finishStage and onGameOver pass it to scene.b.
	 */
	org.andengine.b.b.c.b countdownTimer;
	
	/**
	 * Like sequenceTimer, this field is overwritten by every chalk mark and holds only the newest
	 * fade callback.
	 */
	org.andengine.b.b.c.b chalkFadeTimer;
	
	/**
	 * The three updaters are built once in initColorsAndTexts and registered with scene.a by
	 * animateTotalPoints, animateTimeBonus and animateStageBonus. Each one passes itself to
	 * scene.b once its progress goes past 1.
	 */
	d totalPointsUpdater;
	d stagePointsUpdater;
	d timeBonusUpdater;

	
	e scene;
	
	/**
	 * These are single shared instances reused for every pulse of totalPointsText, so
	 * pulseTotalPoints calls c() on both before each reuse. Their 1 to 1.15 and 1.15 to 1
	 * arguments mirror each other.
	 */
	k pulseUpEffect = new k(0.4f, 1f, 1.15f, org.andengine.d.h.a.b.a());
	k pulseDownEffect = new k(0.4f, 1.15f, 1f, org.andengine.d.h.a.b.a());
	
	//Integers
	
	int operation = 1;
	
	/**
	 * difficulty is 0 to 4, read from the "Diff" extra. It selects the problem generator, the
	 * equation font and position, stageBasePoints and the countdown offsets. operation is 1 to 7
	 * from the "Operation" extra and only changes fonts, text positions and the menu activity
	 * returnToOperationMenu opens. Problems with all four operators are drawn whatever its value.
	 */
	int difficulty;
	
	/**
	 * The name of this stage's SharedPreferences file, taken from the "Stage" extra.
	 * loadStageProgress reads the stage's last record from it, and saveStageResult overwrites it.
	 */
	String stage = "";
	
	//*** Game options ***
	
	int wrongAnswers = 0;
	int operandA, operandB, operandC, operandD;
	/**
	 * tapCount counts wrong taps from 1 to 3 to pick which mark fields handleAnswerTap uses, then
	 * wraps to 0. Unlike wrongAnswers, it never ends the game.
	 */
	private int tapCount = 0;
	/**
	 * Set to 1 to 4 by placeChoiceTexts from rowVariant, on the same slot numbering the touch
	 * areas use.
	 */
	int correctSlot;
	int rowVariant;
	int answerValue;
	/**
	 * Drawn as 1 to 8 in generateDistractors, so exactly one branch of each offset table always
	 * matches.
	 */
	int distractorVariant = 0;
	/**
	 * wrongTries is the number of stars lost this stage. It is raised by advanceStarShake, from
	 * wrong taps and from the countdown's late thresholds, and saveStageResult turns it into
	 * stars. wrongAnswers counts wrong taps only, is never reset during a stage, and ends the game
	 * at 4.
	 */
	int wrongTries = 0;
	
	
	//*** Question options ***
	
	String displayCorrectText;
	String displayWrongTextA;
	String displayWrongTextB;
	String displayWrongTextC;
	
	int wrongValueA, wrongValueB, wrongValueC;
	
	//*** Time options ***
	
	int timeBonus = 1000;
	
	/**
	 * Both offsets add to every countdown threshold. configureStageScoring sets A to 100 for
	 * difficulty 3 and both to 100 for difficulty 4, which gives those stages 100 or 200 extra
	 * ticks at each step.
	 */
	int timerOffsetA = 0;
	int timerOffsetB = 0;
	
	/**
	 * timerElapsed grows only in whole 1f steps from 0, which keeps the == tests against integer
	 * thresholds in createCountdownTimer exact. Each threshold is hit on exactly one tick.
	 */
	float timerElapsed;
	
	//*** Score options ***
	
	int totalPointsBase;
	/**
	 * mainPoints starts as the stored total minus this stage's previously stored points and time
	 * bonus (see loadMainProgress). recordStageResult adds this run's points, and saveMainPoints
	 * stores the result plus timeBonus.
	 */
	int mainPoints;
	int pointsEarned;
	int timeBonusTarget;
	int stageBonusTarget;
	int totalPointsTarget;
	int finalScoreTarget;
	/**
	 * initialMainPoints is the stored total as it was before this stage. Only
	 * showOperationUnlockMessage reads it, to pick the unlock text.
	 */
	int initialMainPoints;
	int lastStagePoints;
	/**
	 * runningStagePoints is built up by awardPoints during play. It is copied into
	 * savedStagePoints, which the results sequence reads.
	 */
	int runningStagePoints;
	int stageBasePoints;
	/**
	 * Grows by 10 for each correct answer in a streak and is reset to 0 when a new streak starts.
	 */
	int streakBonus;
	int stars;
	float stageTime;
	
	
	//*** Result animation options ***
	
	float totalPointsAnimTime;
	float timeBonusAnimTime;
	float stageAnimTime;
	
	/**
	 * Each progress value carries over between frames and is set back to 0 when its updater stops,
	 * so the next count-up starts from the beginning.
	 */
	float totalPointsProgress;
	float timeBonusProgress;
	float stageProgress;
	
	float totalPointsCurrent;
	
	
	//*** Essential progress options ***
	
	boolean stageComplete = false;
	/**
	 * awardPoints adds the streak bonus only when both flags are true. The first correct answer of
	 * a streak sets both, and a wrong answer clears both through resetStreak. stageComplete
	 * becomes true when advanceStageCount reaches 10.
	 */
	boolean answerStreak = false;
	boolean streakPending = true;
	
	
	//*** Displayed options ***
	
	String timeDisplayText;
	String stageDisplayText;
	
	/**
	 * stageNumber is the question being shown, 1 to 10. advanceStageCount raises it during the
	 * transition after each correct answer, and a correct tap while it is 10 calls finishStage.
	 */
	int stageNumber = 1;
	
	
	//*** Post progress options ***
	
	int savedStagePoints;
	/**
	 * savedStagePoints and savedTimeBonus first hold the stage's stored record, which
	 * loadMainProgress subtracts from the total. awardPoints then overwrites savedStagePoints with
	 * this run's points on each correct answer.
	 */
	int savedTimeBonus;
	
	
	//*** User Interface options ***
	
	boolean soundEnabled = false;
	int soundIndex = 0;
	
	/**
	 * gameOver is set only by onGameOver. It stops the pending enableChoiceTouch in
	 * scheduleStageTransition and makes every tapOverlay tap go to the operation menu.
	 */
	boolean gameOver = false;
	/**
	 * exitRequested being true makes the next back press leave. It is set by the first back press,
	 * and also by the results callback at 2.2 s so that one press is enough from then on.
	 */
	boolean exitRequested = false;
	/**
	 * cogPopupMode is set by showCogUnlockPopup. It sends exits to the Cogs screen instead of the
	 * menu, and lets animateTotalPoints schedule checkOperationUnlocks.
	 */
	boolean cogPopupMode = false;
	/**
	 * Loaded from the "Purchase" preference. When true, timeBonus starts at 2000 and the countdown
	 * uses its later, higher-paying thresholds.
	 */
	boolean purchased = false;
	
	
	//*** Unlock states ***
	
	boolean cog1Unlocked, cog2Unlocked, cog3Unlocked, cog4Unlocked, cog5Unlocked,
	cog6Unlocked, cog7Unlocked, cog8Unlocked, cog9Unlocked, cog10Unlocked,
	cog11Unlocked, cog12Unlocked, cog13Unlocked, cog14Unlocked, cog15Unlocked,
	cog16Unlocked, cog17Unlocked, cog18Unlocked, cog19Unlocked, cog20Unlocked,
	cog21Unlocked, cog22Unlocked, cog23Unlocked, cog24Unlocked, cog25Unlocked;
	
	/**
	 * These flags are loaded once in c(), like the cog flags above. The unlock methods write only
	 * the preferences, so within this activity the fields keep their loaded values.
	 */
	boolean subtractUnlocked, multiplyUnlocked, divideUnlocked,
	mixOneUnlocked, mixTwoUnlocked, mixThreeUnlocked;
	
	
	// Engine options
	@Override
	public org.andengine.b.c.b a() {
		// The camera covers exactly the 720 by 1280 layout, and PORTRAIT_FIXED keeps that
		// orientation.
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, cameraWidth, cameraHeight);
		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
		engineOptions.d().b(true).a(true);
		return engineOptions;
	}

	// Resources
	@Override
	protected void b() {
		org.andengine.opengl.c.a.a.b.a("gfx/");  // folder path relative to assets
		
		// readIntentExtras must run before loadFonts, which chooses its fonts from difficulty and
		// operation. It also loads purchased before c() reaches configureStageScoring. Textures,
		// fonts and sounds are all made here, and c() relies on them existing.
		readIntentExtras();
		loadGraphics();
		loadFonts();
		loadAudio();	
	}

	// Scene
	@Override
	protected e c() {
		dx.a(new org.andengine.c.h.c()); 

		// Each step below writes to objects made by the one before it: initColorsAndTexts needs
		// the sprites and texts already created, and the touch areas must exist before they can be
		// disabled.
		scene = new e();
		
		createSprites();
		
		createTextLabels();
		
		initColorsAndTexts();
		
		createTouchAreas();
		
		// The intro callback draws the first problem, starts the countdown and enables the areas.
		// Until then the answer cards cannot be tapped.
		scheduleIntro();
		
		// createTouchAreas registered all four areas. This call undoes that at once, so no tap can
		// reach checkAnswer before the intro has set correctSlot.
		disableChoiceTouch();
		
		// Runs after b(), when mainPoints already excludes this stage's old record, so the later
		// total count-up starts from that base.
		showTotalPointsLabel();
		
		// The unlock flags are loaded here and read only when the results sequence runs
		// checkCogUnlocks and checkOperationUnlocks.
		loadCogUnlocks();
		loadOperationUnlocks();
		
		// The message is chosen now, from the stored total before this stage, and is shown only if
		// an operation unlock popup runs later.
		showOperationUnlockMessage();
		
		return scene;
	}
	
	//*** Engine Preparation Methods ***
	
	//Method readIntentExtras() ~ Used to read information passed from game activities intent ~
	private void readIntentExtras() {
		
		// The launching intent must carry extras. For a missing "Diff" or "Operation" key, getInt
		// yields 0, which this class treats as difficulty 0 and as an operation that
		// returnToOperationMenu ignores.
		difficulty = getIntent().getExtras().getInt("Diff");
		
		operation = getIntent().getExtras().getInt("Operation");
		stage = getIntent().getExtras().getString("Stage");
		
		// loadProgress needs stage, read just above, to open this stage's preferences file.
		loadSoundSetting();
		
		loadProgress();
		
		loadPurchaseState();
		
	}
	
	//Method initColorsAndTexts() ~ Used to define colors and dummy values that will be overwritten ~
	private void initColorsAndTexts() {
		
		colorGreen = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1f);
		colorYellow = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1f);
		colorLightYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1f);
		colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1f);
		colorRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1f);
		colorCream = new org.andengine.d.d.a(0.878f, 0.859f, 0.82f, 1f);
		colorBrown = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1f);
		colorGrey = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1f);
		
		
		// Runs in c(), after b() has loaded purchased, so a purchased game starts with a 2000 time
		// bonus instead of 1000.
		configureStageScoring();
		
		// The placeholder strings from createTextLabels are blanked here. The first problem drawn
		// by the intro callback writes the real values.
		answerTopLeftText.a("");
		answerTopRightText.a("");
		answerBottomLeftText.a("");
		answerBottomRightText.a("");
		totalPointsText.a("");
		progressText.a("");
		scoreText.a("");
		
		equationText.a("");
		
		unlockMessageText.a(colorOrange);
		
		// The stars stay hidden through the intro, and showStarsAndProgress passes true when the
		// first problem appears.
		starLeftSprite.a(false);
		starMiddleSprite.a(false);
		starRightSprite.a(false);
		
		scoreText.a(colorGreen);
		equationText.a(colorCream);
		progressText.a(colorCream);
		
		// The updaters must exist before the results sequence registers them with the scene.
		createTotalPointsUpdater();
		createTimeBonusUpdater();
		createStagePointsUpdater();
	}
	
	/**
	 * Called once, from the intro callback. The shakes started here keep running until
	 * advanceStarShake or dropStarsOnMistake takes each star.
	 */
	private void showStarsAndProgress() {
		
		starLeftSprite.a(true);
		starMiddleSprite.a(true);
		starRightSprite.a(true);
		
		shakeStarLeft(starLeftSprite);
		shakeStarMiddle(starMiddleSprite);
		shakeStarRight(starRightSprite);
		
		// Matches stageNumber's start of 1. advanceStarShake and advanceStageCount write later
		// values.
		progressText.a("1/10");
	}
	
	//Load Graphics ~ Graphics used ~
	private void loadGraphics() {

		
		// Each image gets its own atlas sized to the image. The left and right choice images are
		// each loaded twice, normal and grey, so the top and bottom rows have separate textures.
		backAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
		backTexture = org.andengine.opengl.c.a.a.b.a(backAtlas, this, "back.png", 0, 0);
		backAtlas.f();
		
		questionAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
		questionTexture = org.andengine.opengl.c.a.a.b.a(questionAtlas, this, "questionboard.png", 0, 0);
		questionAtlas.f();
		
		// With 360 by 320 cards, two per row fill the 720 width and two rows fill 640 to 1280,
		// under the 720 by 640 question board.
		choiceLeftUpAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftUpTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftUpAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceLeftUpAtlas.f();
		
		choiceLeftUpGreyAtlas= new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftUpGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftUpGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftUpGreyAtlas.f();
		
		choiceRightUpAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightUpTexture = org.andengine.opengl.c.a.a.b.a(choiceRightUpAtlas, this, "choiceboardRight.png", 0, 0);
		choiceRightUpAtlas.f();
		
		choiceRightUpGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightUpGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceRightUpGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightUpGreyAtlas.f();
		
		choiceLeftDownAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftDownTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftDownAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceLeftDownAtlas.f();
		
		choiceLeftDownGreyAtlas  = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftDownGreyTexture  = org.andengine.opengl.c.a.a.b.a(choiceLeftDownGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftDownGreyAtlas.f();

		choiceRightDownAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightDownTexture = org.andengine.opengl.c.a.a.b.a(choiceRightDownAtlas, this, "choiceboardRight.png", 0, 0);
		choiceRightDownAtlas.f();
		
		choiceRightDownGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightDownGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceRightDownGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightDownGreyAtlas.f();
		
		// The three stars are 90 by 90. createSprites places them at x 40, 125 and 210, which is
		// 85 apart.
		starLeftAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		starLeftTexture = org.andengine.opengl.c.a.a.b.a(starLeftAtlas, this, "chalkstar.png", 0, 0);
		starLeftAtlas.f();
		
		starMiddleAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		starMiddleTexture = org.andengine.opengl.c.a.a.b.a(starMiddleAtlas, this, "chalkstar.png", 0, 0);
		starMiddleAtlas.f();
		
		starRightAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		starRightTexture = org.andengine.opengl.c.a.a.b.a(starRightAtlas, this, "chalkstar.png", 0, 0);
		starRightAtlas.f();
		
		// The cog and notify images share the 680 by 347 size and the same -500 start in
		// createSprites.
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
	
	//Method createSprites() ~ Attach sprites to screen ~
	private void createSprites() {
		
		// The back and question sprites start at 0, 0. The cards start at x 0 or 360 and y 640 or
		// 960, the same values the touch areas use.
		backSprite = new org.andengine.c.f.a_2(0, 0, backTexture, l());
		scene.b((org.andengine.c.b_2) backSprite);
		
		questionSprite = new org.andengine.c.f.a_2(0, 0, questionTexture, l());
		scene.b((org.andengine.c.b_2) questionSprite);

		choiceLeftUpSprite = new org.andengine.c.f.a_2(0, 640, choiceLeftUpTexture, l());
		scene.b((org.andengine.c.b_2) choiceLeftUpSprite);
		
		// Each grey card is attached at its normal card's exact spot and starts with a(false). Its
		// normal twin starts shown.
		choiceLeftUpGreySprite = new org.andengine.c.f.a_2(0, 640, choiceLeftUpGreyTexture, l());
		scene.b((org.andengine.c.b_2) choiceLeftUpGreySprite);
		choiceLeftUpGreySprite.a(false);
		
		choiceRightUpSprite = new org.andengine.c.f.a_2(360, 640, choiceRightUpTexture, l());
		scene.b((org.andengine.c.b_2) choiceRightUpSprite);
		
		choiceRightUpGreySprite = new org.andengine.c.f.a_2(360, 640, choiceRightUpGreyTexture, l());
		scene.b((org.andengine.c.b_2) choiceRightUpGreySprite);
		choiceRightUpGreySprite.a(false);
		
		choiceLeftDownSprite = new org.andengine.c.f.a_2(0, 960, choiceLeftDownTexture, l());
		scene.b((org.andengine.c.b_2) choiceLeftDownSprite);
		
		choiceLeftDownGreySprite = new org.andengine.c.f.a_2(0, 960, choiceLeftDownGreyTexture, l());
		scene.b((org.andengine.c.b_2) choiceLeftDownGreySprite);
		choiceLeftDownGreySprite.a(false);
		
		choiceRightDownSprite = new org.andengine.c.f.a_2(360, 960, choiceRightDownTexture, l());
		scene.b((org.andengine.c.b_2) choiceRightDownSprite);
		
		choiceRightDownGreySprite = new org.andengine.c.f.a_2(360, 960, choiceRightDownGreyTexture, l());
		scene.b((org.andengine.c.b_2) choiceRightDownGreySprite);
		choiceRightDownGreySprite.a(false);
		
		starLeftSprite = new org.andengine.c.f.a_2(40, 50, starLeftTexture, l());
		scene.b((org.andengine.c.b_2) starLeftSprite);
		
		starMiddleSprite = new org.andengine.c.f.a_2(125, 50, starMiddleTexture, l());
		scene.b((org.andengine.c.b_2) starMiddleSprite);
		
		starRightSprite = new org.andengine.c.f.a_2(210, 50, starRightTexture, l());
		scene.b((org.andengine.c.b_2) starRightSprite);
		
		// These two sprites are not attached here; showStageResults attaches them at the end of
		// the stage.
		cogSprite = new org.andengine.c.f.a_2(20, -500, cogTexture, l());
		notifySprite = new org.andengine.c.f.a_2(20, -500, notifyTexture, l());
		
		// dimOverlay is given black and 0.7 with f here, and the intro callback passes 0 to f.
		dimOverlay = new org.andengine.c.c.a_2(0,  0, cameraWidth, cameraHeight, l());
		dimOverlay.a(0f, 0f, 0f);
		dimOverlay.f(0.7f);
		
		// Only events whose e() is 0 are acted on, and every event returns true. After a game
		// over, a tap always opens the operation menu. Otherwise, a cog unlocked in this stage
		// sends the player to the Cogs screen instead.
		tapOverlay = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
				switch(touchEvent.e()) {
				case 0:
					if (gameOver == false) {
						if (cogPopupMode == false) {
							returnToOperationMenu();
						}
						else {
							openCogsScreen();
						}
					}
					else {
						returnToOperationMenu();
					}
					break;
				default:
					break;
				}
				return true;
			}
		};
		tapOverlay.a(0f, 0f, 0f);
		tapOverlay.f(0f);
		
		
		// The panels start at 100, 1500 and 1900 with f(0), and the results animations bring them
		// to 100, 500 and 900.
		panelTop = new org.andengine.c.c.a_2(25, 100, 670, 350, l());
		panelTop.a(0f, 0f, 0f);
		panelTop.f(0f);
		
		panelMiddle = new org.andengine.c.c.a_2(25, 1500, 670, 350, l());
		panelMiddle.a(0f, 0f, 0f);
		panelMiddle.f(0f);
	
		panelBottom = new org.andengine.c.c.a_2(25, 1900, 670, 350, l());
		panelBottom.a(0f, 0f, 0f);
		panelBottom.f(0f);
		
	}
	

	/**
	 * && binds tighter than ||, so the first test means difficulty 0 with any operation, or
	 * difficulty 1 with operation 3. Difficulty 1 with any other operation reaches the later
	 * difficulty 0 or 1 branch, which builds the same 170 text. Each branch must use the font that
	 * loadFonts loaded under the same conditions, or the text gets a field that is still null.
	 */
	private void createTextLabels() {
		if (difficulty == 0 || difficulty == 1 && operation == 3) {
			smallEquationText = new b_2 (360, 190, equationFont170, "400 / 40", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = smallEquationText;
			scene.b((org.andengine.c.b_2) equationText);
		}
		
		else if (difficulty == 2 && operation == 3) {
			equation11x17Text = new b_2 (360, 230, equationFont140, "11 x 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = equation11x17Text;
			scene.b((org.andengine.c.b_2) equationText);
		}
		
		else if (difficulty == 3 && operation == 3) {
			equation33Text = new b_2 (360, 260, equationFont125, "33 x 97 x 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = equation33Text;
			scene.b((org.andengine.c.b_2) equationText);
		}
		
		else if (difficulty == 4 && operation == 3) {
			equation99Text = new b_2 (360, 270, equationFont60, "99 x 37 x 23 x 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = equation99Text;
			scene.b((org.andengine.c.b_2) equationText);
		}
		
		else if (difficulty == 0 || difficulty == 1) {
			smallEquationText = new b_2 (360, 190, equationFont170, "400 / 40", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = smallEquationText;
			scene.b((org.andengine.c.b_2) equationText);
		}
		
		else if (difficulty == 2) {
			equation11x17Text = new b_2 (360, 230, equationFont140, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = equation11x17Text;
			scene.b((org.andengine.c.b_2) equationText);
		}
		
		else if (difficulty == 3) {
			equation33Text = new b_2 (360, 260, equationFont125, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = equation33Text;
			scene.b((org.andengine.c.b_2) equationText);
		}
		
		else if (difficulty == 4) {
			equation99Text = new b_2 (360, 270, equationFont60, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = equation99Text;
			scene.b((org.andengine.c.b_2) equationText);
		}
		
		// The answer labels sit 90 past the left cards' 0 and 40 past the right cards' 360.
		// Operation 3 puts them at 735 and 1055, operation 2 at difficulty 4 at 125, 435, 745 and
		// 1065, and every other case at 720 and 1040.
		if (operation == 3) {
			answerTopLeftText = new b_2 (90, 735, answerTopLeftFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2 (400, 735, answerTopRightFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2 (90, 1055, answerBottomLeftFont, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2 (400, 1055, answerBottomRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
		}	
		
		else if (operation == 2 && difficulty == 4) {
			answerTopLeftText = new b_2 (125, 745, answerTopLeftFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2 (435, 745, answerTopRightFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2 (125, 1065, answerBottomLeftFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2 (435, 1065, answerBottomRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
		}
		
		else if (operation == 5 && difficulty == 3) {
			answerTopLeftText = new b_2 (90, 720, answerTopLeftFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2 (400, 720, answerTopRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2 (90, 1040, answerBottomLeftFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2 (400, 1040, answerBottomRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
		}
		
		else if (operation == 5 && difficulty == 4) {
			answerTopLeftText = new b_2 (90, 720, answerTopLeftFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2 (400, 720, answerTopRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2 (90, 1040, answerBottomLeftFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2 (400, 1040, answerBottomRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
		}
		else if (operation == 6 && difficulty == 3) {
			answerTopLeftText = new b_2 (90, 720, answerTopLeftFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2 (400, 720, answerTopRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2 (90, 1040, answerBottomLeftFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2 (400, 1040, answerBottomRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
		}
		else if (operation == 6 && difficulty == 4) {
			answerTopLeftText = new b_2 (90, 720, answerTopLeftFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2 (400, 720, answerTopRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2 (90, 1040, answerBottomLeftFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2 (400, 1040, answerBottomRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
		}
		else if (operation == 7 && difficulty == 3) {
			answerTopLeftText = new b_2 (90, 720, answerTopLeftFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2 (400, 720, answerTopRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2 (90, 1040, answerBottomLeftFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2 (400, 1040, answerBottomRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
		}
		else if (operation == 7 && difficulty == 4) {
			answerTopLeftText = new b_2 (90, 720, answerTopLeftFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2 (400, 720, answerTopRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2 (90, 1040, answerBottomLeftFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2 (400, 1040, answerBottomRightFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
		}
		else {	
			answerTopLeftText = new b_2 (90, 720, answerTopLeftFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2 (400, 720, answerTopRightFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2 (90, 1040, answerBottomLeftFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2 (400, 1040, answerBottomRightFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
		}
		
		// scoreText shows the countdown during play. Its values come from createCountdownTimer,
		// and recordStageResult later parses it back as stageTime.
		scoreText = new b_2 (680, 520, scoreFont55, "9999.0", new org.andengine.c.g.c (org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) scoreText);
		
		// totalPointsText shows this stage's running points during play (see displayStagePoints),
		// not the overall total.
		totalPointsText = new b_2 (680, 70, labelFont49, "999999", new org.andengine.c.g.c (org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) totalPointsText);
		
		// Shows "n/10", written by showStarsAndProgress and advanceStageCount.
		progressText = new b_2 (170, 530, labelFont45, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) progressText);
		
		// failText waits at -400 and is brought to 520 by showGameOverOverlay.
		failText = new b_2(120, -400, failFont200, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		
		// unlockMessageText waits at -375. showOperationUnlockMessage gives it its text, and
		// showOperationUnlockPopup passes it -375 to 625.
		unlockMessageText = new b_2(75, -375, unlockFont60, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		
		//Result labels
		
		totalPointsLabel = new b_2(680, -680, labelFont49Alt, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		
		// The result labels and values start outside the 0 to 1280 range. The result animations
		// bring them in, and the updaters replace their placeholder text with counted values.
		totalPointsValue = new b_2(360, 200, valueFont102, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		
		timeBonusLabel = new b_2(680, 1780, labelFont49Alt, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		timeBonusValue = new b_2(360, 600, valueFont102, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		
		
		flawlessLabel = new b_2(680, 1780, labelFont49Alt, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		
		stageBonusLabel = new b_2(680, 2180, labelFont49Alt, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stageBonusValue = new b_2(360, 1000, valueFont102, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	}

	//Method loadFonts() ~ Prepares fonts to be used ~
	private void loadFonts() {
		
		// The branch order mirrors createTextLabels so that exactly the equation font its text
		// will use gets loaded.
		org.andengine.opengl.a.b.a("gfx/"); 
		
		if (difficulty == 0 || difficulty == 1 && operation == 3) {
			equationAtlas170 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			equationFont170 = org.andengine.opengl.a.b.a(n(), equationAtlas170, getAssets(), "chalk.ttf", 170, true, -1);
			equationFont170.d();
		}
		
		else if (difficulty == 2 && operation == 3) {
			equationAtlas140 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			equationFont140 = org.andengine.opengl.a.b.a(n(), equationAtlas140, getAssets(), "chalk.ttf", 140, true, -1);
			equationFont140.d();
		}
		
		else if (difficulty == 3 && operation == 3) {
			equationAtlas125 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			equationFont125 = org.andengine.opengl.a.b.a(n(), equationAtlas125, getAssets(), "chalk.ttf", 125, true, -1);
			equationFont125.d();
		}
		
		else if (difficulty == 4 && operation == 2) {
			// Difficulty 4 with operation 2 is caught before the general difficulty 4 test, and
			// both load size 60, so the resulting font is the same.
			equationAtlas60 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			equationFont60 = org.andengine.opengl.a.b.a(n(), equationAtlas60, getAssets(), "chalk.ttf", 60, true, -1);
			equationFont60.d();
		}
		
		else if (difficulty == 4 && operation == 3) {
			// This branch loads equationFont60 at size 110, which is the font createTextLabels
			// gives the difficulty 4, operation 3 text.
			equationAtlas60 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			equationFont60 = org.andengine.opengl.a.b.a(n(), equationAtlas60, getAssets(), "chalk.ttf", 110, true, -1);
			equationFont60.d();
		}
		
		else if (difficulty == 0 || difficulty == 1) {
			equationAtlas170 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			equationFont170 = org.andengine.opengl.a.b.a(n(), equationAtlas170, getAssets(), "chalk.ttf", 170, true, -1);
			equationFont170.d();
		}
		
		else if (difficulty == 2) {
			equationAtlas140 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			equationFont140 = org.andengine.opengl.a.b.a(n(), equationAtlas140, getAssets(), "chalk.ttf", 140, true, -1);
			equationFont140.d();
		}
		
		else if (difficulty == 3) {
			equationAtlas125 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			// Outside operation 3, difficulty 3 loads equationFont125 at size 105.
			equationFont125 = org.andengine.opengl.a.b.a(n(), equationAtlas125, getAssets(), "chalk.ttf", 105, true, -1);
			equationFont125.d();
		}
		
		else if (difficulty == 4 && operation == 2) {
			equationAtlas60 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			equationFont60 = org.andengine.opengl.a.b.a(n(), equationAtlas60, getAssets(), "chalk.ttf", 60, true, -1);
			equationFont60.d();
		}
		
		else if (difficulty == 4) {
			equationAtlas60 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			equationFont60 = org.andengine.opengl.a.b.a(n(), equationAtlas60, getAssets(), "chalk.ttf", 60, true, -1);
			equationFont60.d();
		}
		
		
		// Operation 2 at difficulty 4 and all of operation 3 use size 90 answer fonts. Every other
		// case uses 120.
		if (operation == 2 && difficulty == 4) {
			answerAtlasTopLeft = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerTopLeftFont = org.andengine.opengl.a.b.a(n(), answerAtlasTopLeft, getAssets(), "chalk.ttf", 90, true, -1);
			answerTopLeftFont.d();
			
			answerAtlasTopRight = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerTopRightFont = org.andengine.opengl.a.b.a(n(), answerAtlasTopRight, getAssets(), "chalk.ttf", 90, true, -1);
			answerTopRightFont.d();
			
			answerAtlasBottomLeft = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerBottomLeftFont = org.andengine.opengl.a.b.a(n(), answerAtlasBottomLeft, getAssets(), "chalk.ttf", 90, true, -1);
			answerBottomLeftFont.d();
			
			answerAtlasBottomRight = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerBottomRightFont = org.andengine.opengl.a.b.a(n(), answerAtlasBottomRight, getAssets(), "chalk.ttf", 90, true, -1);
			answerBottomRightFont.d();
		}
		
		else if (operation == 3) {
			answerAtlasTopLeft = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerTopLeftFont = org.andengine.opengl.a.b.a(n(), answerAtlasTopLeft, getAssets(), "chalk.ttf", 90, true, -1);
			answerTopLeftFont.d();
			
			answerAtlasTopRight = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerTopRightFont = org.andengine.opengl.a.b.a(n(), answerAtlasTopRight, getAssets(), "chalk.ttf", 90, true, -1);
			answerTopRightFont.d();
			
			answerAtlasBottomLeft = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerBottomLeftFont = org.andengine.opengl.a.b.a(n(), answerAtlasBottomLeft, getAssets(), "chalk.ttf", 90, true, -1);
			answerBottomLeftFont.d();
			
			answerAtlasBottomRight = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerBottomRightFont = org.andengine.opengl.a.b.a(n(), answerAtlasBottomRight, getAssets(), "chalk.ttf", 90, true, -1);
			answerBottomRightFont.d();
		}
		
		else {
			answerAtlasTopLeft = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerTopLeftFont = org.andengine.opengl.a.b.a(n(), answerAtlasTopLeft, getAssets(), "chalk.ttf", 120, true, -1);
			answerTopLeftFont.d();
			
			answerAtlasTopRight = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerTopRightFont = org.andengine.opengl.a.b.a(n(), answerAtlasTopRight, getAssets(), "chalk.ttf", 120, true, -1);
			answerTopRightFont.d();
			
			answerAtlasBottomLeft = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerBottomLeftFont = org.andengine.opengl.a.b.a(n(), answerAtlasBottomLeft, getAssets(), "chalk.ttf", 120, true, -1);
			answerBottomLeftFont.d();
			
			answerAtlasBottomRight = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerBottomRightFont = org.andengine.opengl.a.b.a(n(), answerAtlasBottomRight, getAssets(), "chalk.ttf", 120, true, -1);
			answerBottomRightFont.d();
		}
		
		// The remaining fonts are loaded for every stage, whatever the difficulty or operation.
		scoreAtlas55 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		scoreFont55 = org.andengine.opengl.a.b.a(n(), scoreAtlas55, getAssets(), "chalk.ttf", 55, true, -1);
		scoreFont55.d();
		
		labelAtlas45 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		labelFont45 = org.andengine.opengl.a.b.a(n(), labelAtlas45, getAssets(), "chalk.ttf", 45, true, -1);
		labelFont45.d();
		
		labelAtlas49 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		labelFont49 = org.andengine.opengl.a.b.a(n(), labelAtlas49, getAssets(), "chalk.ttf", 49, true, -1);
		labelFont49.d();
		
		labelAtlas49Alt = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		labelFont49Alt = org.andengine.opengl.a.b.a(n(), labelAtlas49Alt, getAssets(), "chalk.ttf", 49, true, -1);
		labelFont49Alt.d();
		
		valueAtlas102 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		valueFont102 = org.andengine.opengl.a.b.a(n(), valueAtlas102, getAssets(), "chalk.ttf", 102, true, -1);
		valueFont102.d();
		
		unlockAtlas60 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		unlockFont60 = org.andengine.opengl.a.b.a(n(), unlockAtlas60, getAssets(), "chalk.ttf", 60, true, -1);
		unlockFont60.d();
		
		failAtlas200 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		failFont200 = org.andengine.opengl.a.b.a(n(), failAtlas200, getAssets(), "chalk.ttf", 200, true, -1);
		failFont200.d();
		
	}
	
	//Method loadAudio() ~ Prepares audio ~
	private void loadAudio() {

		// Music is read from mfx/ and sound effects from sfx/, as set by the two base-path calls.
		// An IOException from any single load is caught and handed to org.andengine.d.e.a.a, and
		// the next load still runs.
		org.andengine.a.b.b.a("mfx/");
		
		try {
			// If this load throws, winMusic keeps its null start value. playMusic checks for null
			// before playing.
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
			finalCountShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		finalCountShortSound.a(0.15f);
		
		try {
			finalCountLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		finalCountLongSound.a(0.15f);
		
		try {
			gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		gongSound.a(0.75f);
	}
	
	
	//Method createTouchAreas() ~ Prepares touch inputs for user choices ~
	private void createTouchAreas() {
		
        // The four areas use the cards' positions and the 360 by 320 card size, so together they
        // tile the lower half of the screen.
        choiceTouchLeftUp = new org.andengine.c.c.a_2(0, 640, 360, 320, this.l()) {
        	@Override
        	public boolean a (org.andengine.input.a.a_2 touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
            {
            	switch (touchEvent.e()) 
            	{
            		case 0:
            		// checkAnswer must run before handleAnswerTap and the branch below, which both
            		// read answeredCorrectly.
            		selectedSlot = 1;
            		checkAnswer();
         		
            		float x = touchEvent.b();
           			float y = touchEvent.c();
           			
           			handleAnswerTap(x, y);
      
           			// On a correct tap before question 10, the areas are disabled before
           			// onCorrectAnswer starts the card moves, so no second tap lands during the
           			// transition. On question 10, finishStage disables them itself.
           			if (answeredCorrectly == true) {
           				
           				if (stageNumber == 10) {
           					finishStage();
           				}
           				else {
           				disableChoiceTouch();
           				onCorrectAnswer();
           				}
           				
  
           			}
           			else {
           				// Wrong taps leave the other choices active; the greyed card stops
           				// taking taps until enableChoiceTouch.
           				onWrongAnswer();
           			}
           			
           			// awardPoints runs last, after finishStage on the tenth answer. The final
           			// points still count, because the results callbacks read savedStagePoints only
           			// after their delays.
           			awardPoints();

            		break;
            		default:
            		break;
           		}
               	return true; 
           }       	
         };
         
         // Attached and registered here. c() then calls disableChoiceTouch until the intro
         // callback enables the areas.
         scene.b((org.andengine.c.b_2) choiceTouchLeftUp);
         scene.a((org.andengine.c.d.d) choiceTouchLeftUp);
         choiceTouchLeftUp.f(0);
         
         // Same flow as the top-left area, but it writes selectedSlot 2.
         choiceTouchRightUp = new org.andengine.c.c.a_2(360, 640, 360, 320, this.l()) {
             @Override
         	public boolean a (org.andengine.input.a.a_2 touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
             {
             	switch (touchEvent.e()) 
             	{
             		case 0:
             		selectedSlot = 2;
             		checkAnswer();
            		
             		float x = touchEvent.b();
            		float y = touchEvent.c();
            		       		
            		handleAnswerTap(x, y);
            		
            		
            		if (answeredCorrectly == true) {
               				if (stageNumber == 10) {
               					finishStage();
               				}
               				else {
               					disableChoiceTouch();
               				onCorrectAnswer();
               			}
            		}
           			else {
           				onWrongAnswer();
           			}
           			
             		awardPoints();
            		
            		break;
            		default:
            		break;
             		}
                	return true; 
             }       	
        };
          
        scene.b((org.andengine.c.b_2) choiceTouchRightUp);
        scene.a((org.andengine.c.d.d) choiceTouchRightUp);
        choiceTouchRightUp.f(0);
        
        // Same flow as the top-left area, but it writes selectedSlot 3.
        choiceTouchLeftDown = new org.andengine.c.c.a_2(0, 960, 360, 320, this.l()) {
            @Override
        	public boolean a (org.andengine.input.a.a_2 touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
             {
            	switch (touchEvent.e()) 
            	{
            		case 0:
            		selectedSlot = 3;
            		checkAnswer();
        		
            		float x = touchEvent.b();
            		float y = touchEvent.c();
           		
            		handleAnswerTap(x, y);
           		
           			if (answeredCorrectly == true) {
           				if (stageNumber == 10) {
           					finishStage();
           				}
           				else {
           					disableChoiceTouch();
           					onCorrectAnswer();
           				}
           			} else
           				{
           					onWrongAnswer();
           				}
           			
            		awardPoints();
            		
            		break;
            		default:
            		break;
            		}
               	return true; 
            }       	
        };
         
        scene.b((org.andengine.c.b_2) choiceTouchLeftDown);
        scene.a((org.andengine.c.d.d) choiceTouchLeftDown);
        choiceTouchLeftDown.f(0);
        
        // Same flow as the top-left area, but it writes selectedSlot 4.
        choiceTouchRightDown = new org.andengine.c.c.a_2(360, 960, 360, 320, this.l()) {
            @Override
        	public boolean a (org.andengine.input.a.a_2 touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) 
             {
            	switch (touchEvent.e()) 
            	{	
            		case 0:
            		selectedSlot = 4;
            		checkAnswer();
            		
            		float x = touchEvent.b();
            		float y = touchEvent.c();
           		
            		handleAnswerTap(x, y);
           		
           			if (answeredCorrectly == true) {
           				if (stageNumber == 10) {
           					finishStage();
           				}
           				else {
           					disableChoiceTouch();
           					onCorrectAnswer();
           				}
           			} else
           				{
           					onWrongAnswer();
           				}
           			
            		awardPoints();
            		
            		break;
            		default:
            		break;
            		}
               	return true; 
            }       	
        };
   
        scene.b((org.andengine.c.b_2) choiceTouchRightDown);
        scene.a((org.andengine.c.d.d) choiceTouchRightDown);
        choiceTouchRightDown.f(0);
    }
	
	
	private void checkAnswer() {
		// A correct tap is simply the slot number equal to correctSlot, which placeChoiceTexts set
		// for the current problem.
		if (selectedSlot == correctSlot) {
			answeredCorrectly = true;
		}
		else {
			answeredCorrectly = false;
		}
	}
	
	private void handleAnswerTap(float x, float y) {
		
		// tapCount cycles through the three wrong-mark fields. The first wrong tap uses B, the
		// second C, and the third uses D and resets to 0, so the fourth wrong tap reuses B.
		if (answeredCorrectly == false) {
			tapCount++;
		
			if (tapCount == 1) {
				placeFirstWrongMark(x, y, exclamationTexture);
			}
			else if (tapCount == 2) {
				placeSecondWrongMark(x, y, exclamationTexture);
			}
			else if (tapCount == 3) {
				tapCount = 0;
				placeThirdWrongMark(x, y, exclamationTexture);
			}
		}
		else {
			// A correct tap always uses the A fields and leaves tapCount as it was.
			placeCorrectMark(x, y, plusTexture); 
		}
	}

	//Method placeCorrectMark() ~ Bursts chalk particles where the right answer was touched ~
	private void placeCorrectMark(float x, float y, org.andengine.opengl.c.c.c chalkRegion) {
		

		// The body is built at spawnX, spawnY and then given the tap position with a(x, y).
		chalkBodyA = new org.andengine.c.b.a.c(spawnX, spawnY, 10, 10);
		chalkSpriteA = new c_2(chalkBodyA, chalkOffsetX, chalkOffsetY, chalkRadius, chalkRegion,
				l());
		chalkBodyA.a(x, y);
		
		// This mark alone also gets the d(0, 360) modifier below. The three wrong marks get only
		// the e and c.a ones.
		chalkSpriteA.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		chalkSpriteA.a(new org.andengine.c.b.b.d(0,360));
		
		chalkSpriteA.a(new org.andengine.c.b.c.a(chalkScale));
		
		scene.b(chalkSpriteA);
		// The fade callback reads the chalkSpriteA field when it runs, not the sprite made in this
		// call. If another correct tap replaces the field within the delay, the callback acts on
		// the newer sprite.
		dx.a(chalkFadeTimer = new org.andengine.b.b.c.b(chalkScale, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				chalkSpriteA.b(false);
			}
			}));
			
	}
	
	private void placeFirstWrongMark(float x, float y, org.andengine.opengl.c.c.c chalkRegion) {
		

		// Same steps as placeCorrectMark with the B fields, minus the d(0, 360) modifier.
		chalkBodyB = new org.andengine.c.b.a.c(spawnX, spawnY, 10, 10);
		chalkSpriteB = new c_2(chalkBodyB, chalkOffsetX, chalkOffsetY, chalkRadius, chalkRegion,
				l());
		chalkBodyB.a(x, y);
		
		chalkSpriteB.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		
		chalkSpriteB.a(new org.andengine.c.b.c.a(chalkScale));
		
		scene.b(chalkSpriteB);
		dx.a(chalkFadeTimer = new org.andengine.b.b.c.b(chalkScale, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				chalkSpriteB.b(false);
			}
			}));
			
	}
	
	private void placeSecondWrongMark(float x, float y, org.andengine.opengl.c.c.c chalkRegion) {
		

		// Same steps as placeFirstWrongMark, with the C fields.
		chalkBodyC = new org.andengine.c.b.a.c(spawnX, spawnY, 10, 10);
		chalkSpriteC = new c_2(chalkBodyC, chalkOffsetX, chalkOffsetY, chalkRadius, chalkRegion,
				l());
		chalkBodyC.a(x, y);
		
		chalkSpriteC.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		
		chalkSpriteC.a(new org.andengine.c.b.c.a(chalkScale));
		
		scene.b(chalkSpriteC);
		dx.a(chalkFadeTimer = new org.andengine.b.b.c.b(chalkScale, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				chalkSpriteC.b(false);
			}
			}));
			
	}
	
	private void placeThirdWrongMark(float x, float y, org.andengine.opengl.c.c.c chalkRegion) {
		

		// Same steps as placeFirstWrongMark, with the D fields.
		chalkBodyD = new org.andengine.c.b.a.c(spawnX, spawnY, 10, 10);
		chalkSpriteD = new c_2(chalkBodyD, chalkOffsetX, chalkOffsetY, chalkRadius, chalkRegion,
				l());
		chalkBodyD.a(x, y);
		
		chalkSpriteD.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		
		chalkSpriteD.a(new org.andengine.c.b.c.a(chalkScale));
		
		scene.b(chalkSpriteD);
		dx.a(chalkFadeTimer = new org.andengine.b.b.c.b(chalkScale, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				chalkSpriteD.b(false);
			}
			}));
			
	}
	
	//PATH ANIMATION - VERTICAL SHAKE
	
	private void shakeStarLeft(org.andengine.c.f.a_2 sprite) {
		
		// The coordinates are truncated to int, so the path starts at the star's current position
		// rounded toward zero.
		int oX = (int)sprite.g();
		int oY = (int)sprite.h();
		// Six points that start and end at the same spot, with y offsets of at most 5 and x held
		// fixed, so the star comes back to where it began.
		j.b path = new j.b(6)
		.a(oX, oY)
		.a(oX, oY - 5).a(oX, oY + 4).a(oX, oY - 3).a(oX, oY + 1)
		.a(oX, oY);
		
		// The listener methods are empty, so nothing reacts to the path's progress. The modifier
		// is kept in starLeftShake so settleStarLeft and dropStarsOnMistake can pass the same
		// instance to b.
		starLeftShake = new f(new j(7, path, new j.a() {		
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
		}, org.andengine.d.h.a.f.a()));
		
		sprite.a(starLeftShake);      
	}
	
	private void shakeStarMiddle(org.andengine.c.f.a_2 sprite) {
		
		// Same shape as shakeStarLeft, with different offsets and a first argument of 11. The
		// result goes to its own field for the same reason.
		int oX = (int)sprite.g();
		int oY = (int)sprite.h();
		j.b path = new j.b(6)
		.a(oX, oY)
		.a(oX, oY + 3).a(oX, oY - 4).a(oX, oY + 2).a(oX, oY - 2)
		.a(oX, oY);
		
		starMiddleShake = new f(new j(11, path, new j.a() {		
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
		}, org.andengine.d.h.a.f.a()));
		
		sprite.a(starMiddleShake);      
	}

	private void shakeStarRight(org.andengine.c.f.a_2 sprite) {
	
		// Same shape again, with offsets up to 5 and a first argument of 9, stored in
		// starRightShake.
		int oX = (int)sprite.g();
		int oY = (int)sprite.h();
		j.b path = new j.b(6)
		.a(oX, oY)
		.a(oX, oY - 5).a(oX, oY + 5).a(oX, oY - 4).a(oX, oY + 3)
		.a(oX, oY);
	
		starRightShake = new f(new j(9, path, new j.a() {		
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
		}, org.andengine.d.h.a.f.a()));
	
		sprite.a(starRightShake);      
	}

	private void slideSpriteIn(org.andengine.c.f.a_2 sprite) {
		// Starts from the sprite's current h() value, truncated to int, and ends at 1480, which is
		// beyond the 1280 camera height.
		sprite.a(new i(2.2f, (int)sprite.h(),  1480, org.andengine.d.h.a.d.a()));
	}


	//PATH ANIMATION - STOP SHAKING AND DROP
	
	private void settleStarLeft() {
		// The star's shake is passed to b before slideSpriteIn is added, so the two modifiers are
		// not on the star together.
		starLeftSprite.b(starLeftShake);
		
		slideSpriteIn(starLeftSprite);
	}
	
	private void settleStarMiddle() {
		starMiddleSprite.b(starMiddleShake);
		
		slideSpriteIn(starMiddleSprite);
	}
	
	private void settleStarRight() {
		starRightSprite.b(starRightShake);
		
		slideSpriteIn(starRightSprite);
	}
	
	private void advanceStarShake() {
		// wrongTries goes up on every call, but only the first three calls take a star: right,
		// then middle, then left. Later calls only raise the count, which saveStageResult still
		// maps to 0 stars.
		wrongTries++;
		if (wrongTries == 1) {
			settleStarRight();
		}
		else if (wrongTries == 2) {
			settleStarMiddle();
		}
		else if (wrongTries == 3) {
			settleStarLeft();
		}
	}
	
	private void dropStarsOnMistake() {
		// Handles the stars advanceStarShake has not taken yet: all three at 0 tries, middle and
		// left at 1, left at 2, and none at 3 or more.
		if (wrongTries < 1) {
			starLeftSprite.b(starLeftShake);
			starMiddleSprite.b(starMiddleShake);
			starRightSprite.b(starRightShake);
			dropSpriteFall(starLeftSprite);
			dropSpriteFall(starMiddleSprite);
			dropSpriteFall(starRightSprite);
		}
		
		else if (wrongTries == 1) {
			starMiddleSprite.b(starMiddleShake);
			starLeftSprite.b(starLeftShake);
			dropSpriteFall(starMiddleSprite);
			dropSpriteFall(starLeftSprite);
		}
		
		else if (wrongTries == 2) {
			starLeftSprite.b(starLeftShake);
			dropSpriteFall(starLeftSprite);
		}
	}
	
	private void dropSpriteFall(org.andengine.c.f.a_2 sprite) {
              // Mirrors slideSpriteIn: it ends at -980 with a 1.5 duration argument, against
              // slideSpriteIn's 1480 and 2.2.
              sprite.a(new i(1.5f, (int)sprite.h(),  - 980, org.andengine.d.h.a.d.a()));
    }
	
	private void pulseTotalPoints()
     {
	  // Both shared effects get c() before reuse, because the same two instances serve every
	  // pulse.
	  pulseUpEffect.c();
	  pulseDownEffect.c();
	  totalPointsText.a(pulseUpEffect);
    // The down effect is added 0.41 s later, just past the 0.4 given to pulseUpEffect, so it
    // follows the up effect rather than overlapping it.
    dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.41f, false, new org.andengine.b.b.c.a() {
     @Override
     public void a(org.andengine.b.b.c.b pDelayedCall) {
       totalPointsText.a(pulseDownEffect);
      }
      }));
     }
	
	private void moveTopLeftGroupDown() {	
		// The card, its grey twin and its label get the same 0.7 duration. The label's values are
		// the card's plus 90, the offset of answerTopLeftText from its card in createTextLabels.
		choiceLeftUpSprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftUpGreySprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		answerTopLeftText.a(new h(0.7f, 90, -510, org.andengine.d.h.a.b.a()));
	}
	
	private void moveTopLeftGroupQuick() {	
		// The quick variant passes the same values with 0.2, and is used only for the group whose
		// answer was correct.
		choiceLeftUpSprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftUpGreySprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		answerTopLeftText.a(new h(0.2f, 90, -510, org.andengine.d.h.a.b.a()));
	}
	
	private void moveBottomLeftGroupDown() {	
		choiceLeftDownSprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftDownGreySprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		answerBottomLeftText.a(new h(0.7f, 90, -510, org.andengine.d.h.a.b.a()));
	}
	
	private void moveBottomLeftGroupQuick() {	
		choiceLeftDownSprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftDownGreySprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		answerBottomLeftText.a(new h(0.2f, 90, -510, org.andengine.d.h.a.b.a()));
	}
	
	private void moveTopRightGroupUp() {	
		// The right column pairs 360 with 960 for the cards and 400 with 1000 for the labels,
		// keeping the label 40 past its card as in createTextLabels.
		choiceRightUpSprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceRightUpGreySprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		answerTopRightText.a(new h(0.7f, 400, 1000, org.andengine.d.h.a.b.a()));
	}
	
	private void moveTopRightGroupQuick() {	
		choiceRightUpSprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceRightUpGreySprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		answerTopRightText.a(new h(0.2f, 400, 1000, org.andengine.d.h.a.b.a()));
	}
	
	private void moveBottomRightGroupUp() {	
		choiceRightDownSprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceRightDownGreySprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		answerBottomRightText.a(new h(0.7f, 400, 1000, org.andengine.d.h.a.b.a()));
	}
	
	private void moveBottomRightGroupQuick() {	
		choiceRightDownSprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceRightDownGreySprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		answerBottomRightText.a(new h(0.2f, 400, 1000, org.andengine.d.h.a.b.a()));
	}
	
	private void moveTopLeftGroupLeft() {
		// Passes the pair used by moveTopLeftGroupDown and moveTopLeftGroupQuick in reverse, from
		// -600 back to 0, so it undoes either of them.
		choiceLeftUpSprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		choiceLeftUpGreySprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		answerTopLeftText.a(new h(0.7f, -510, 90, org.andengine.d.h.a.b.a()));
	}
	
	private void moveBottomLeftGroupLeft() {
		choiceLeftDownSprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		choiceLeftDownGreySprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		answerBottomLeftText.a(new h(0.7f, -510, 90, org.andengine.d.h.a.b.a()));
	}
	
	private void moveTopRightGroupRight() {
		// Reverses moveTopRightGroupUp and moveTopRightGroupQuick, from 960 back to 360, with
		// labels from 1000 back to 400.
		choiceRightUpSprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		choiceRightUpGreySprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		answerTopRightText.a(new h(0.7f, 1000, 400, org.andengine.d.h.a.b.a()));
	}
	
	private void moveBottomRightGroupRight() {
		choiceRightDownSprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		choiceRightDownGreySprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		answerBottomRightText.a(new h(0.7f, 1000, 400, org.andengine.d.h.a.b.a()));
	}
	
	private void scheduleStageTransition() {
		// Three callbacks follow. At 0.5 s the next problem is drawn before stageNumber advances,
		// so the problem drawn while stageNumber is 9 is the tenth. At 0.8 s every group is
		// brought back. At 1.4 s the areas are enabled unless the countdown or a game over ended
		// play in between.
		if (stageComplete == false) {
			// generateProblem must come before advanceStageCount: reversing them would skip
			// drawing the tenth problem, because generateProblem does nothing once stageNumber is
			// 10.
			dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			     @Override
     public void a(org.andengine.b.b.c.b pDelayedCall) {
				     generateProblem();
				     advanceStageCount();
				     }
				     }));
			
			dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a() {
			@Override
			     public void a(org.andengine.b.b.c.b pDelayedCall) {	
					moveTopLeftGroupLeft();
					moveTopRightGroupRight();
					moveBottomLeftGroupLeft();
					moveBottomRightGroupRight();
				     }
				     }));
			
			// By 1.4 s the groups have had their 0.7 s return moves, which started at 0.8 s.
			dx.a(sequenceTimer = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a() {
				@Override
				     public void a(org.andengine.b.b.c.b pDelayedCall) {	
						if (gameOver == false) {
						enableChoiceTouch();
						}
					     }
					     }));	
		}
		else {
			finishStage();
		}
	}
	
	private void arrangeLayoutOne() {

			// After a correct tap on slot 1, the tapped group waits 0.5 s and then leaves with the
			// quick moves. The other three leave at once, and highlights reset at 0.7 s so that
			// cards greyed during this question come back normal when they return at 0.8 s.
			dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			     @Override
     public void a(org.andengine.b.b.c.b pDelayedCall) {
				     moveTopLeftGroupQuick();
				     }
				     }));
			
			dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
				     @Override
				     public void a(org.andengine.b.b.c.b pDelayedCall) {
					     resetChoiceHighlights();
					     }
						     }));
			
			// These three start at once, before the scheduled callbacks run.
			moveTopRightGroupUp();
			moveBottomLeftGroupDown();
			moveBottomRightGroupUp();
	
		
		scheduleStageTransition();
	}
	
	private void arrangeLayoutTwo() {
	
		// Same timing as arrangeLayoutOne, with slot 2 as the delayed group.
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
		     @Override
     public void a(org.andengine.b.b.c.b pDelayedCall) {
			     moveTopRightGroupQuick();
			     }
			     }));
		
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			     @Override
			     public void a(org.andengine.b.b.c.b pDelayedCall) {
				     resetChoiceHighlights();
				     }
					     }));
		
		moveTopLeftGroupDown();
		moveBottomLeftGroupDown();
		moveBottomRightGroupUp();
	
		scheduleStageTransition();
	}
	
	private void arrangeLayoutThree() {
		
		// Same timing as arrangeLayoutOne, with slot 3 as the delayed group.
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
		     @Override
     public void a(org.andengine.b.b.c.b pDelayedCall) {
			     moveBottomLeftGroupQuick();
			     }
			     }));
		
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			     @Override
			     public void a(org.andengine.b.b.c.b pDelayedCall) {
				     resetChoiceHighlights();
				     }
					     }));
		
		
		moveTopLeftGroupDown();
		moveTopRightGroupUp();
		moveBottomRightGroupUp();
	
		scheduleStageTransition();
	}
	
	private void arrangeLayoutFour() {
		// Same timing as arrangeLayoutOne, with slot 4 as the delayed group.
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
		     @Override
     public void a(org.andengine.b.b.c.b pDelayedCall) {
			     moveBottomRightGroupQuick();
			     }
			     }));
		
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			     @Override
			     public void a(org.andengine.b.b.c.b pDelayedCall) {
				     resetChoiceHighlights();
				     }
					     }));
		
		
		moveTopLeftGroupDown();
		moveTopRightGroupUp();
		moveBottomLeftGroupDown();
	
		scheduleStageTransition();
	}
	
	private void selectChoiceOne() {
		// After a wrong tap on slot 1, the label turns grey and the grey card replaces the normal
		// one.
		answerTopLeftText.a(colorGrey);
		choiceLeftUpGreySprite.a(true);
		choiceLeftUpSprite.a(false);
		// Only this area is taken off touch, so the same wrong answer cannot be tapped twice while
		// the other three stay active. resetChoiceHighlights and enableChoiceTouch undo all of
		// this for the next question.
		scene.b((org.andengine.c.d.d) choiceTouchLeftUp);
	}
	
	private void selectChoiceTwo() {	
		// selectChoiceTwo to selectChoiceFour repeat selectChoiceOne's steps for slots 2 to 4.
		answerTopRightText.a(colorGrey);
		choiceRightUpGreySprite.a(true);
		choiceRightUpSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceTouchRightUp);
	}
	
	private void selectChoiceThree() {
		answerBottomLeftText.a(colorGrey);
		choiceLeftDownGreySprite.a(true);
		choiceLeftDownSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceTouchLeftDown);
	}
	
	private void selectChoiceFour() {
		answerBottomRightText.a(colorGrey);
		choiceRightDownGreySprite.a(true);
		choiceRightDownSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceTouchRightDown);
	}
	
	private void resetChoiceHighlights() {
		// Restores every label to brown and every card to its normal sprite, undoing any
		// selectChoice calls made during the last question.
		answerTopLeftText.a(colorBrown);
		choiceLeftUpGreySprite.a(false);
		choiceLeftUpSprite.a(true);
		
		answerTopRightText.a(colorBrown);
		choiceRightUpGreySprite.a(false);
		choiceRightUpSprite.a(true);
		
		answerBottomLeftText.a(colorBrown);
		choiceLeftDownGreySprite.a(false);
		choiceLeftDownSprite.a(true);
		
		answerBottomRightText.a(colorBrown);
		choiceRightDownGreySprite.a(false);
		choiceRightDownSprite.a(true);
	}
	
	private void onCorrectAnswer() {
		// Reached only when stageNumber is below 10. selectedSlot picks the arrange method for the
		// tapped slot, and that method schedules the transition to the next problem.
		playCorrectSound();
		if (selectedSlot == 1) {	
			arrangeLayoutOne();
		}	
		else if (selectedSlot == 2) {	
			arrangeLayoutTwo();
		}	
		else if (selectedSlot == 3) {
			arrangeLayoutThree();
		}
		else if (selectedSlot == 4) {
			arrangeLayoutFour();
		}
		
	}
	
	private void onWrongAnswer() {
		
		// wrongAnswers is not reset between questions, so the fourth wrong tap of the whole stage
		// calls onGameOver. That path skips the sound, the greying and the star step.
		wrongAnswers++;
		if (wrongAnswers == 4) {
			onGameOver();
		}
		else {
			playWrongSound();
			
			if (selectedSlot == 1) {	
				selectChoiceOne();
			}	
			else if (selectedSlot == 2) {	
				selectChoiceTwo();
			}	
			else if (selectedSlot == 3) {
				selectChoiceThree();
			}
			else if (selectedSlot == 4) {
				selectChoiceFour();
			}
			
			advanceStarShake();
		}
	}
	
	private void disableChoiceTouch() {
		// Takes all four areas off touch, the same way selectChoiceOne takes off one.
		scene.b((org.andengine.c.d.d) choiceTouchLeftUp);	
		scene.b((org.andengine.c.d.d) choiceTouchRightUp);	
		scene.b((org.andengine.c.d.d) choiceTouchLeftDown);
		scene.b((org.andengine.c.d.d) choiceTouchRightDown);
	}
	
	private void enableChoiceTouch() {
		// Puts all four areas back, including any that selectChoiceOne to selectChoiceFour removed
		// during the last question.
		scene.a((org.andengine.c.d.d) choiceTouchLeftUp);			
		scene.a((org.andengine.c.d.d) choiceTouchRightUp);		
		scene.a((org.andengine.c.d.d) choiceTouchLeftDown);
		scene.a((org.andengine.c.d.d) choiceTouchRightDown);
	}
	
	
	//*** Problem generators *** 
	
	private void generateProblem() {
		// Draws nothing once stageNumber is 10. The generator is chosen by difficulty alone. Each
		// one draws rowVariant and an operator from 1 to 4, computes answerValue and the
		// distractors, and writes the equation; then formatChoiceTexts and placeChoiceTexts fill
		// the four cards.
		if (stageNumber != 10) {
		if (difficulty == 0) {
			generateEasyProblem();
		}
		else if (difficulty == 1) {
			generateMediumProblem();
		}
		else if (difficulty == 2) {
			generateHardProblem();
		}
		else if (difficulty == 3) {
			generateTripleProblem();
		}
		else if (difficulty == 4) {
			generateQuadProblem();
		}
		}
	}
	
	private void generateEasyProblem() {
		
		// rowVariant, 1 to 4, later decides which slot holds the correct answer.
		rowVariant = new Random().nextInt(4)+1;
		
		int operandVariant = new Random().nextInt(4)+1;
		
		if (operandVariant == 1) {
			generateEasyAddition();
		}
		else if (operandVariant == 2) {
			generateEasySubtraction();
		}
		else if (operandVariant == 3) {
			generateEasyMultiplication();
		}
		else if (operandVariant == 4) {
			generateEasyDivision();
		}
		
		formatChoiceTexts();
		placeChoiceTexts();
	}
	
	private void generateEasyAddition() {
		
		// Operands are 1 to 50 each, so answerValue is 2 to 100.
		operandA = new Random().nextInt(50) + 1;
		operandB = new Random().nextInt(50) + 1;
		
		answerValue = operandA + operandB;
		
		generateDistractors();
		
		equationText.a("" + operandA +" + " + operandB + "");
		
	}
	
	private void generateEasySubtraction() {
		
		// The operands are not ordered, so 12 - 40 gives -28. generateDistractors puts every
		// negative answer in its smallest band.
		operandA = new Random().nextInt(50) + 1;
		operandB = new Random().nextInt(50) + 1;
		
		answerValue = operandA - operandB;
		
		generateDistractors();
		
		equationText.a("" + operandA +" - " + operandB + "");
	}
	
	private void generateEasyMultiplication() {
		
		// 1 to 20 times 1 to 10, so the product is at most 200.
		operandA = new Random().nextInt(20) + 1;
		operandB = new Random().nextInt(10) + 1;
		
		answerValue = operandA * operandB;
		
		generateDistractors();
		
		equationText.a("" + operandA +" x " + operandB + "");
	}
	
	private void generateEasyDivision() {
		
		// The problem is built backwards so the division is exact. Quotient 7 and operandB 12 give
		// operandA 84, the text "84 / 12" and answerValue 7.
		int quotient = new Random().nextInt(10) + 1;
		
		operandB = new Random().nextInt(40) + 1;
		
		operandA = quotient * operandB;
		
		answerValue = operandA / operandB;
		
		generateDistractors();
		
		equationText.a("" + operandA +" / " + operandB + "");
	}
	
	private void generateMediumProblem() {
		
		rowVariant = new Random().nextInt(4)+1;
		
		int operandVariant = new Random().nextInt(4)+1;
		
		if (operandVariant == 1) {
			generateMediumAddition();
		}
		else if (operandVariant == 2) {
			generateMediumSubtraction();
		}
		else if (operandVariant == 3) {
			generateMediumMultiplication();
		}
		else if (operandVariant == 4) {
			generateMediumDivision();
		}
		
		formatChoiceTexts();
		placeChoiceTexts();
	}
	
	private void generateMediumAddition() {
		
		// Operands are 1 to 70 each, so the sum is 2 to 140.
		operandA = new Random().nextInt(70) + 1;
		operandB = new Random().nextInt(70) + 1;
		
		answerValue = operandA + operandB;
		
		generateDistractors();
		
		equationText.a("" + operandA +" + " + operandB + "");
	}
	
	private void generateMediumSubtraction() {
		
		// Operands are 1 to 70 each, so the difference runs from -69 to 69.
		operandA = new Random().nextInt(70) + 1;
		operandB = new Random().nextInt(70) + 1;
		
		answerValue = operandA - operandB;
		
		generateDistractors();
		
		equationText.a("" + operandA +" - " + operandB + "");
	}
	
	private void generateMediumMultiplication() {
		
		// 1 to 40 times 1 to 20, so the product is at most 800.
		operandA = new Random().nextInt(40) + 1;
		operandB = new Random().nextInt(20) + 1;
		
		answerValue = operandA * operandB;
		
		generateDistractors();
		
		equationText.a("" + operandA +" x " + operandB + "");
	}
	
	private void generateMediumDivision() {
		
		// Same construction as generateEasyDivision: a quotient of 1 to 10 and a divisor of 1 to
		// 40.
		int quotient = new Random().nextInt(10) + 1;
		
		operandB = new Random().nextInt(40) + 1;
		
		operandA = quotient * operandB;
		
		answerValue = operandA / operandB;
		
		generateDistractors();
		
		equationText.a("" + operandA +" / " + operandB + "");
	}
	
	private void generateHardProblem() {
		
		rowVariant = new Random().nextInt(4)+1;
		
		int operandVariant = new Random().nextInt(4)+1;
		
		if (operandVariant == 1) {
			generateHardAddition();
		}
		else if (operandVariant == 2) {
			generateHardSubtraction();
		}
		else if (operandVariant == 3) {
			generateHardMultiplication();
		}
		else if (operandVariant == 4) {
			generateHardDivision();
		}
		
		formatChoiceTexts();
		placeChoiceTexts();
	}
	
	private void generateHardAddition() {
		
		// Operands are 1 to 299 each, so the sum is 2 to 598.
		operandA = new Random().nextInt(299) + 1;
		operandB = new Random().nextInt(299) + 1;
		
		answerValue = operandA + operandB;
		
		generateDistractors();
		
		equationText.a("" + operandA +" + " + operandB + "");
	}
	
	private void generateHardSubtraction() {
		
		// Operands are 1 to 99 each, so the difference runs from -98 to 98.
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		
		answerValue = operandA - operandB;
		
		generateDistractors();
		
		equationText.a("" + operandA +" - " + operandB + "");
	}
	
	private void generateHardMultiplication() {
		
		// Same ranges as generateMediumMultiplication.
		operandA = new Random().nextInt(40) + 1;
		operandB = new Random().nextInt(20) + 1;
		
		answerValue = operandA * operandB;
		
		generateDistractors();
		
		equationText.a("" + operandA +" x " + operandB + "");
	}
	
	private void generateHardDivision() {
		
		// Quotient 1 to 19 and divisor 1 to 50, so the dividend reaches 950.
		int quotient = new Random().nextInt(19) + 1;
		
		operandB = new Random().nextInt(50) + 1;
		
		operandA = quotient * operandB;
		
		answerValue = operandA / operandB;
		
		generateDistractors();
		
		equationText.a("" + operandA +" / " + operandB + "");
	}
	
	private void generateTripleProblem() {
	
		rowVariant = new Random().nextInt(4)+1;
	
		int operandVariant = new Random().nextInt(4)+1;

		if (operandVariant == 1) {
			generateTripleAddition();
		}
		else if (operandVariant == 2) {
			generateTripleSubtraction();
		}
		else if (operandVariant == 3) {
			generateTripleMultiplication();
		}
		else if (operandVariant == 4) {
			generateTripleDivision();
		}
	
		formatChoiceTexts();
		placeChoiceTexts();
	}

	private void generateTripleAddition() {
	
		// Three operands of 1 to 99, so the sum is 3 to 297.
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
	
		answerValue = operandA + operandB + operandC;
	
		generateDistractors();
	
		equationText.a("" + operandA +" + " + operandB + " + " + operandC + "");
	}

	private void generateTripleSubtraction() {
	
		// A - B - C runs from 1 - 99 - 99 = -197 up to 99 - 1 - 1 = 97.
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
	
		answerValue = operandA - operandB - operandC;
	
		generateDistractors();
	
		equationText.a("" + operandA +" - " + operandB + " - " + operandC + "");
	}

	private void generateTripleMultiplication() {
	
		// Factors of at most 10, 10 and 9 give a product of at most 900.
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;
	
		answerValue = operandA * operandB * operandC;
	
		generateDistractors();
	
	
		equationText.a("" + operandA +" x " + operandB + " x " + operandC + "");
	}

	private void generateTripleDivision() {
	
		// Two operands only: quotient 1 to 10 and divisor 1 to 90, so the dividend reaches 900.
		int quotient = new Random().nextInt(10) + 1;
	
		operandB = new Random().nextInt(90) + 1;
	
		operandA = quotient * operandB;
		
	
		answerValue = operandA / operandB;
	
		generateDistractors();
	
		equationText.a("" + operandA +" / " + operandB + "");
	}
	
	private void generateQuadProblem() {
		
		rowVariant = new Random().nextInt(4)+1;
		
		int operandVariant = new Random().nextInt(4)+1;

		if (operandVariant == 1) {
			generateQuadAddition();
		}
		else if (operandVariant == 2) {
			generateQuadSubtraction();
		}
		else if (operandVariant == 3) {
			generateQuadMultiplication();
		}
		else if (operandVariant == 4) {
			generateQuadDivision();
		}
	
		formatChoiceTexts();
		placeChoiceTexts();
	}

	private void generateQuadAddition() {
	
		// Four operands of 1 to 99, so the sum is 4 to 396.
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;
	
		answerValue = operandA + operandB + operandC + operandD;
	
		generateDistractors();
	
		equationText.a("" + operandA +" + " + operandB + " + " + operandC + " + " + operandD + "");
	}

	private void generateQuadSubtraction() {
	
		// Runs from 1 - 3 × 99 = -296 up to 99 - 3 = 96.
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;
	
		answerValue = operandA - operandB - operandC - operandD;
	
		generateDistractors();
	
		equationText.a("" + operandA +" - " + operandB + " - " + operandC + " - " + operandD + "");
	}

	private void generateQuadMultiplication() {
	
		// Builds a three-factor product like generateTripleMultiplication. operandD is not read
		// here.
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;
	
		answerValue = operandA * operandB * operandC;
	
		generateDistractors();
	
		equationText.a("" + operandA +" x " + operandB + " x " + operandC + "");
	}

	private void generateQuadDivision() {
	
		// Same construction as generateTripleDivision.
		int quotient = new Random().nextInt(10) + 1;
	
		operandB = new Random().nextInt(90) + 1;
	
		operandA = quotient * operandB;
		
	
		answerValue = operandA / operandB;
	
		generateDistractors();
	
		equationText.a("" + operandA +" / " + operandB + "");
	}
	
	
	
	private void generateDistractors() {
		
		// The variant is drawn before the band is known, and every band's table reads the same
		// variant.
		distractorVariant = new Random().nextInt(8)+1;

		// Bands by answerValue: up to 5 (including every negative answer), then up to 10, 25, 50
		// and 100, each with its own table; larger answers use the offsets below. Checking all 48
		// sets, each has three distinct non-zero offsets, so the four choices always differ.
		if (answerValue <= 5) {
			generateSmallDistractors();
		}
		else if (answerValue <= 10) {
			generateTenDistractors();
		}
		else if (answerValue <= 25) {
			generateTwentyFiveDistractors();
		}
		else if (answerValue <= 50) {
			generateFiftyDistractors();
		}
		else if (answerValue <= 100) {
			generateHundredDistractors();
		}
		
		else if (distractorVariant == 1) {
			// Example: answer 137 with variant 3 gives 148, 102 and 117.
			wrongValueA = answerValue - 22; 
			wrongValueB = answerValue - 15;
			wrongValueC = answerValue - 25;
		}	
		else if (distractorVariant == 2) {
			wrongValueA = answerValue + 23; 
			wrongValueB = answerValue - 17;
			wrongValueC = answerValue + 24;
		}
		else if (distractorVariant == 3) {
			wrongValueA = answerValue + 11; 
			wrongValueB = answerValue - 35;
			wrongValueC = answerValue - 20;
		}
		else if (distractorVariant == 4) {
			wrongValueA = answerValue + 29; 
			wrongValueB = answerValue - 50;
			wrongValueC = answerValue - 11;
		} 
		else if (distractorVariant == 5) {
			wrongValueA = answerValue + 72; 
			wrongValueB = answerValue - 12;
			wrongValueC = answerValue - 30;
		}
		else if (distractorVariant == 6) {
			wrongValueA = answerValue + 110; 
			wrongValueB = answerValue - 20;
			wrongValueC = answerValue - 30;
		}
		else if (distractorVariant == 7) {
			wrongValueA = answerValue + 30; 
			wrongValueB = answerValue - 30;
			wrongValueC = answerValue - 10;
		}
		else if (distractorVariant == 8) {
			wrongValueA = answerValue + 125; 
			wrongValueB = answerValue - 22;
			wrongValueC = answerValue - 37;
		}
	}
	
	private void generateSmallDistractors() {
		
		// All offsets in this band are positive. Example: answer -28 with variant 5 gives -23, -22
		// and -21.
		if (distractorVariant == 1) {
			wrongValueA = answerValue + 1; 
			wrongValueB = answerValue + 2;
			wrongValueC = answerValue + 5;
		}	
		else if (distractorVariant == 2) {
			wrongValueA = answerValue + 1; 
			wrongValueB = answerValue + 2;
			wrongValueC = answerValue + 7;
		}
		else if (distractorVariant == 3) {
			wrongValueA = answerValue + 1; 
			wrongValueB = answerValue + 3;
			wrongValueC = answerValue + 2;
		}
		else if (distractorVariant == 4) {
			wrongValueA = answerValue + 5; 
			wrongValueB = answerValue + 4;
			wrongValueC = answerValue + 7;
		} 
		else if (distractorVariant == 5) {
			wrongValueA = answerValue + 5; 
			wrongValueB = answerValue + 6;
			wrongValueC = answerValue + 7;
		}
		else if (distractorVariant == 6) {
			wrongValueA = answerValue + 4; 
			wrongValueB = answerValue + 2;
			wrongValueC = answerValue + 1;
		}
		else if (distractorVariant == 7) {
			wrongValueA = answerValue + 5; 
			wrongValueB = answerValue + 1;
			wrongValueC = answerValue + 2;
		}
		else if (distractorVariant == 8) {
			wrongValueA = answerValue + 5; 
			wrongValueB = answerValue + 7;
			wrongValueC = answerValue + 2;
		}
	}
	
	private void generateTenDistractors() {
		
		// Example: answer 8 with variant 7 gives 11, 5 and 6.
		if (distractorVariant == 1) {
			wrongValueA = answerValue - 1; 
			wrongValueB = answerValue + 1;
			wrongValueC = answerValue + 5;
		}	
		else if (distractorVariant == 2) {
			wrongValueA = answerValue + 1; 
			wrongValueB = answerValue - 2;
			wrongValueC = answerValue + 7;
		}
		else if (distractorVariant == 3) {
			wrongValueA = answerValue + 1; 
			wrongValueB = answerValue - 1;
			wrongValueC = answerValue - 2;
		}
		else if (distractorVariant == 4) {
			wrongValueA = answerValue + 5; 
			wrongValueB = answerValue - 4;
			wrongValueC = answerValue + 7;
		} 
		else if (distractorVariant == 5) {
			wrongValueA = answerValue + 5; 
			wrongValueB = answerValue + 6;
			wrongValueC = answerValue + 7;
		}
		else if (distractorVariant == 6) {
			wrongValueA = answerValue + 8; 
			wrongValueB = answerValue + 2;
			wrongValueC = answerValue + 9;
		}
		else if (distractorVariant == 7) {
			wrongValueA = answerValue + 3; 
			wrongValueB = answerValue - 3;
			wrongValueC = answerValue - 2;
		}
		else if (distractorVariant == 8) {
			wrongValueA = answerValue + 25; 
			wrongValueB = answerValue - 2;
			wrongValueC = answerValue + 15;
		}
	}
	
	private void generateTwentyFiveDistractors() {
		
		// Example: answer 20 with variant 4 gives 25, 15 and 13.
		if (distractorVariant == 1) {
			wrongValueA = answerValue - 1; 
			wrongValueB = answerValue - 5;
			wrongValueC = answerValue + 5;
		}	
		else if (distractorVariant == 2) {
			wrongValueA = answerValue + 1; 
			wrongValueB = answerValue - 2;
			wrongValueC = answerValue + 7;
		}
		else if (distractorVariant == 3) {
			wrongValueA = answerValue + 1; 
			wrongValueB = answerValue - 1;
			wrongValueC = answerValue - 2;
		}
		else if (distractorVariant == 4) {
			wrongValueA = answerValue + 5; 
			wrongValueB = answerValue - 5;
			wrongValueC = answerValue - 7;
		} 
		else if (distractorVariant == 5) {
			wrongValueA = answerValue + 5; 
			wrongValueB = answerValue - 6;
			wrongValueC = answerValue + 7;
		}
		else if (distractorVariant == 6) {
			wrongValueA = answerValue + 8; 
			wrongValueB = answerValue - 2;
			wrongValueC = answerValue + 9;
		}
		else if (distractorVariant == 7) {
			wrongValueA = answerValue + 3; 
			wrongValueB = answerValue - 3;
			wrongValueC = answerValue - 2;
		}
		else if (distractorVariant == 8) {
			wrongValueA = answerValue + 25; 
			wrongValueB = answerValue - 2;
			wrongValueC = answerValue - 5;
		}
	}
	
	private void generateFiftyDistractors() {
		
		// Example: answer 40 with variant 1 gives 30, 25 and 15.
		if (distractorVariant == 1) {
			wrongValueA = answerValue - 10; 
			wrongValueB = answerValue - 15;
			wrongValueC = answerValue - 25;
		}	
		else if (distractorVariant == 2) {
			wrongValueA = answerValue + 10; 
			wrongValueB = answerValue - 15;
			wrongValueC = answerValue + 25;
		}
		else if (distractorVariant == 3) {
			wrongValueA = answerValue + 1; 
			wrongValueB = answerValue - 15;
			wrongValueC = answerValue - 2;
		}
		else if (distractorVariant == 4) {
			wrongValueA = answerValue + 10; 
			wrongValueB = answerValue - 5;
			wrongValueC = answerValue - 10;
		} 
		else if (distractorVariant == 5) {
			wrongValueA = answerValue + 12; 
			wrongValueB = answerValue - 5;
			wrongValueC = answerValue - 10;
		}
		else if (distractorVariant == 6) {
			wrongValueA = answerValue + 7; 
			wrongValueB = answerValue - 15;
			wrongValueC = answerValue - 9;
		}
		else if (distractorVariant == 7) {
			wrongValueA = answerValue + 12; 
			wrongValueB = answerValue - 15;
			wrongValueC = answerValue - 12;
		}
		else if (distractorVariant == 8) {
			wrongValueA = answerValue + 15; 
			wrongValueB = answerValue - 10;
			wrongValueC = answerValue - 15;
		}
	}
	
	private void generateHundredDistractors() {
		
		// Example: answer 90 with variant 8 gives 115, 70 and 65.
		if (distractorVariant == 1) {
			wrongValueA = answerValue - 10; 
			wrongValueB = answerValue - 15;
			wrongValueC = answerValue - 25;
		}	
		else if (distractorVariant == 2) {
			wrongValueA = answerValue + 10; 
			wrongValueB = answerValue - 15;
			wrongValueC = answerValue + 25;
		}
		else if (distractorVariant == 3) {
			wrongValueA = answerValue + 10; 
			wrongValueB = answerValue - 15;
			wrongValueC = answerValue - 20;
		}
		else if (distractorVariant == 4) {
			wrongValueA = answerValue + 20; 
			wrongValueB = answerValue - 10;
			wrongValueC = answerValue - 20;
		} 
		else if (distractorVariant == 5) {
			wrongValueA = answerValue + 22; 
			wrongValueB = answerValue - 10;
			wrongValueC = answerValue - 20;
		}
		else if (distractorVariant == 6) {
			wrongValueA = answerValue + 17; 
			wrongValueB = answerValue - 25;
			wrongValueC = answerValue - 19;
		}
		else if (distractorVariant == 7) {
			wrongValueA = answerValue + 12; 
			wrongValueB = answerValue - 15;
			wrongValueC = answerValue - 12;
		}
		else if (distractorVariant == 8) {
			wrongValueA = answerValue + 25; 
			wrongValueB = answerValue - 20;
			wrongValueC = answerValue - 25;
		}
	}
	
	
	//*** Text arrangement methods ***
	
	private void formatChoiceTexts() {
		
		
		// Pads each value to three characters under the LEFT-aligned labels: 7 becomes "  7", 42
		// becomes " 42", and 137 stays "137". Every negative value counts as under 10, so -28
		// becomes "  -28".
		if (answerValue < 10) {
			displayCorrectText = "  " + String.valueOf(answerValue);
		}
		else if (answerValue < 100) {
			displayCorrectText = " " + String.valueOf(answerValue);
		}
		else {
			displayCorrectText = String.valueOf(answerValue);
		}
		
		if (wrongValueA < 10) {
			displayWrongTextA = "  " + String.valueOf(wrongValueA);
		}
		else if (wrongValueA < 100) {
			displayWrongTextA = " " + String.valueOf(wrongValueA);
		}
		else {
			displayWrongTextA = String.valueOf(wrongValueA);
		}
		
		if (wrongValueB < 10) {
			displayWrongTextB = "  " + String.valueOf(wrongValueB);
		}
		else if (wrongValueB < 100) {
			displayWrongTextB = " " + String.valueOf(wrongValueB);
		}
		else {
			displayWrongTextB = String.valueOf(wrongValueB);
		}
		
		if (wrongValueC < 10) {
			displayWrongTextC = "  " + String.valueOf(wrongValueC);
		}
		else if (wrongValueC < 100) {
			displayWrongTextC = " " + String.valueOf(wrongValueC);
		}
		else {
			displayWrongTextC = String.valueOf(wrongValueC);
		}
		
	
	}
	
	private void placeChoiceTexts() {
		
		// rowVariant sets correctSlot and puts the correct text in that slot, and the wrong texts
		// fill the other slots in a fixed pattern. For example, rowVariant 3 puts B top-left, A
		// top-right, the answer bottom-left and C bottom-right.
		if (rowVariant == 1) {
			correctSlot = 1;
			answerTopLeftText.a(displayCorrectText);
			answerTopRightText.a(displayWrongTextA);
			answerBottomLeftText.a(displayWrongTextB);
			answerBottomRightText.a(displayWrongTextC);
		}	
		else if (rowVariant == 2) {
			correctSlot = 2;
			answerTopLeftText.a(displayWrongTextA);
			answerTopRightText.a(displayCorrectText);
			answerBottomLeftText.a(displayWrongTextB);
			answerBottomRightText.a(displayWrongTextC);
		}
		else if (rowVariant == 3) {
			correctSlot = 3;
			answerTopLeftText.a(displayWrongTextB);
			answerTopRightText.a(displayWrongTextA);
			answerBottomLeftText.a(displayCorrectText);
			answerBottomRightText.a(displayWrongTextC);
		}
		else if (rowVariant == 4) {
			correctSlot = 4;
			answerTopLeftText.a(displayWrongTextB);
			answerTopRightText.a(displayWrongTextA);
			answerBottomLeftText.a(displayWrongTextC);
			answerBottomRightText.a(displayCorrectText);
		}
		
	}
	
	//*** Score display methods ***
	
	private void configureStageScoring() {
		
		// stageBasePoints is the score for each correct answer: 100 for difficulty 0 and 1, then
		// 200, 300 and 500.
		if (difficulty == 0 || difficulty == 1) {
			stageBasePoints = 100;
		}
		
		else if (difficulty == 2) {
			stageBasePoints = 200;
		}
		
		else if (difficulty == 3) {
			stageBasePoints = 300;
			timerOffsetA = 100;
		}
		
		else if (difficulty == 4) {
			stageBasePoints = 500;
			timerOffsetA = 100;
			timerOffsetB = 100;
		}
		
		// This runs after the offsets above, so purchased only changes the starting time bonus.
		if (purchased == true) {
			timeBonus = 2000;
		}
	}
	
	private void awardPoints() {
		
	
			// The first correct answer after the start or after a wrong one takes the else branch.
			// It adds stageBasePoints and sets both streak flags.
			if (answeredCorrectly == true) {
				if (answerStreak == true & streakPending == true) {
					
						
					if (answerStreak == true & streakPending == true) {
						// Each further correct answer in a row adds the base plus a bonus that
						// grows by 10. With base 200 the running total goes 200, 410, 630. Ten in
						// a row at base 100 reach 100 + 9 × 100 + 450 = 1450.
						streakBonus = streakBonus + 10;
						runningStagePoints = runningStagePoints + stageBasePoints + streakBonus;
						displayStagePoints(runningStagePoints);
						lastStagePoints = runningStagePoints;
					
						savedStagePoints = runningStagePoints;
					}		
			
			}
			
			else {
				// The streak bonus restarts at 0, so the next streak's first step is again 10.
				streakBonus = 0;
				runningStagePoints = runningStagePoints + stageBasePoints;
				displayStagePoints(runningStagePoints);
				streakPending = true;
				answerStreak = true;
				lastStagePoints = runningStagePoints;
				
				savedStagePoints = runningStagePoints;
				
			}
		}
	
	
	else {
		// A wrong answer changes no points here. It only clears the streak flags, so the next
		// correct answer takes the non-streak branch.
		resetStreak();
	}
	}
	
	private void resetStreak() {
		// Both flags go false. awardPoints needs both true for the streak branch.
		streakPending = false;
		answerStreak = false;
	}
	
	private void displayStagePoints(int stagePoints) {
		
		// formatNumber groups the digits, so 1450 shows as "1,450" in an English locale.
		String formattedValue = formatNumber(stagePoints);
		
		totalPointsText.a(formattedValue);
		
		lastStagePoints = stagePoints;
		
		pulseTotalPoints();	
	}
	
	private void advanceStageCount() {
		// Goes from 9 to 10 in the transition after the ninth correct answer, which also sets
		// stageComplete. Values above 10 would not be shown.
		stageNumber++;
		
		if (stageNumber <= 10) {
		progressText.a("" + stageNumber + "/10");
		}
		
		if (stageNumber == 10) {
			stageComplete = true;
		}
	}
	
	private void showToast(final String text) {
        // The Toast is posted to the UI thread, so callers can be timer callbacks that may run on
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
	
	
	private String formatNumber(int number) {
	    String formatted = null;

	    try {
	        // %,d groups thousands with the default locale's separator, so 12345 gives "12,345" in
	        // an English locale. formatPoints below does the same.
	        formatted = String.format("%,d", Long.parseLong(String.valueOf(number)));
	    } catch (NumberFormatException nfe) {
	    }

	    return formatted;
	}
	
	
	//*** Countdown timer methods ***
	
	private void startCountdown() {
		// A new countdown is built each time this runs. It is then registered with the scene.
		createCountdownTimer();
		scene.a(countdownTimer);
	}
	
	private void createCountdownTimer() {
		
		// Each callback counts one tick, and scoreText shows ticks divided by 10, so tick 374
		// shows "37.4". Without a purchase and at difficulty 0 to 2, the bonus drops to 800 at
		// tick 400, 500 at 600, 200 at 800 and 0 at 1000. Further stars go at 1000 and 1100, and
		// time runs out at 1200.
		countdownTimer = new org.andengine.b.b.c.b(0.1f, true, new org.andengine.b.b.c.a() {
			
			@Override
		public void a(org.andengine.b.b.c.b pDelayedCall) {
				// Whole 1f steps keep timerElapsed on exact integers, which the == tests below
				// rely on.
				timerElapsed = timerElapsed + 1f;
				
				float displaySeconds = timerElapsed/10f;
				scoreText.a(String.valueOf(displaySeconds));
				
				// Worked for difficulty 3 (offset 100): yellow at 500 ticks, which shows "50.0",
				// then 700, 900 and 1100; the extra star goes at 1200, and the game ends at 1300.
				if (purchased == false) {
				
				// Each threshold is an exact tick, so each colour and bonus change happens once.
				if (timerElapsed == (timerOffsetA + 400 + timerOffsetB)) {
					scoreText.a(colorYellow);
					timeBonus = 800;
				}
				if (timerElapsed == (timerOffsetA + 600 + timerOffsetB)) {
					scoreText.a(colorLightYellow);
					timeBonus = 500;
				}
				if (timerElapsed == (timerOffsetA + 800 + timerOffsetB)) {
					scoreText.a(colorOrange);
					timeBonus = 200;
				}
				// At the red threshold the bonus is gone and one star is lost, if any stars
				// remain.
				if (timerElapsed == (timerOffsetA + 1000 + timerOffsetB)) {
					scoreText.a(colorRed);
					timeBonus = 0;
					// wrongTries < 3 stops the timer at the last star. A star lost here counts
					// toward saveStageResult like a wrong tap, but not toward wrongAnswers.
					if (wrongTries < 3) {
						advanceStarShake();
						if (soundEnabled == true) {
						wrongSoundA.d();
						}
					}		
				}
				
				// A second star goes 100 ticks after the red threshold, under the same guard.
				if (timerElapsed == (timerOffsetA + 1100 + timerOffsetB) && wrongTries < 3) {
					advanceStarShake();
					if (soundEnabled == true) {
					wrongSoundA.d();
					}
				}
				
				// onGameOver ends play with nothing saved. The Toast explains why.
				if (timerElapsed == (timerOffsetA + 1200 + timerOffsetB)) {
					showToast("Time is up!");
					onGameOver();
				}
				}
				else if (purchased == true) {
					// With a purchase, every threshold comes 200 ticks later and pays twice as
					// much: 2000 at the start, then 1600, 1200, 800 and 0. Time runs out at tick
					// 1400 plus the offsets.
					if (timerElapsed == (timerOffsetA + 600 + timerOffsetB)) {
						scoreText.a(colorYellow);
						timeBonus = 1600;
					}
					if (timerElapsed == (timerOffsetA + 800 + timerOffsetB)) {
						scoreText.a(colorLightYellow);
						timeBonus = 1200;
					}
					if (timerElapsed == (timerOffsetA + 1000 + timerOffsetB)) {
						scoreText.a(colorOrange);
						timeBonus = 800;
					}
					if (timerElapsed == (timerOffsetA + 1200 + timerOffsetB)) {
						scoreText.a(colorRed);
						timeBonus = 0;
						if (wrongTries < 3) {
							advanceStarShake();
							if (soundEnabled == true) {
							wrongSoundA.d();
							}
						}		
					}
					
					if (timerElapsed == (timerOffsetA + 1300 + timerOffsetB) && wrongTries < 3) {
						advanceStarShake();
						if (soundEnabled == true) {
						wrongSoundA.d();
						}
					}
					
					if (timerElapsed == (timerOffsetA + 1400 + timerOffsetB)) {
						showToast("Time is up!");
						onGameOver();
					}
				}
				
				pDelayedCall.a();
			}
		});
	}


	//*** Initiators ***
	
	private void scheduleIntro() {
		// One second after the scene is built, play begins. The first problem is drawn before the
		// areas are enabled, so no tap can compare against an unset correctSlot.
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				// Draws problem 1, since stageNumber is still 1.
				generateProblem();
				startCountdown();
				resetChoiceHighlights();
				showStarsAndProgress();
				dimOverlay.f(0);
				enableChoiceTouch();
				}
				}));
		
	}
	
	private void finishStage() {
		// countdownTimer is passed to scene.b before anything else, the same call onGameOver
		// makes. This happens before the results read timeBonus and scoreText.
		scene.b(countdownTimer);
		disableChoiceTouch();
		showStageResults();
	}
	
	//*** Stage results methods ***
	
	private void recordStageResult() {
		// Must run before saveStageResult and saveMainPoints. It copies this run's points into
		// lastStagePoints, reads stageTime and adds the points to mainPoints.
		lastStagePoints = savedStagePoints;
		// The only values the countdown writes to scoreText are String.valueOf(ticks / 10f), such
		// as "37.4", which parseFloat accepts.
		stageTime = Float.parseFloat(scoreText.z().toString());
		mainPoints += lastStagePoints;
	}
	
	private void saveStageResult() {
		// Stars are 3 minus wrongTries, down to 0: no lost stars give 3, and 3 or more give 0.
		if (wrongTries == 0) {
			stars = 3;
		}
		else if (wrongTries == 1) {
			stars = 2;
		}
		else if (wrongTries == 2) {
			stars = 1;
		}
		else if (wrongTries >= 3) {
			stars = 0;
		}
		// Each finish overwrites the stage's record, including with lower values.
		// loadStageProgress reads CurrentStagePoint and TimeBonus from it on the next run of this
		// stage.
		SharedPreferences.Editor stageEditor = getSharedPreferences(stage, 0).edit();
		stageEditor.putInt("CurrentStagePoint", lastStagePoints);
		stageEditor.putInt("CurrentStar", stars);
		stageEditor.putInt("TimeBonus", timeBonus);
		stageEditor.putFloat("CurrentTime", stageTime);
		stageEditor.commit();
		savedStagePoints = lastStagePoints;
	}
	
	private void saveMainPoints() {
		SharedPreferences.Editor mainEditor = getSharedPreferences("MainPts", 0).edit();
		// Worked numbers: a stored total of 12000 with an old record of 1500 points and an 800
		// bonus gives a mainPoints of 9700. A new run of 1200 points makes it 10900, and a 500
		// bonus stores 11400.
		mainEditor.putInt("MainPoint", mainPoints + timeBonus);
		mainEditor.commit();
	}
	
	private void showStageResults() {
		// The play UI is sent away first. Then the overlay, panels, labels and values are
		// attached. The values get f(0) now and are made visible by animateStageResults.
		hideStageUi();
		scene.b((org.andengine.c.b_2) tapOverlay);
		scene.b((org.andengine.c.b_2) panelTop);
		scene.b((org.andengine.c.b_2) panelMiddle);
		scene.b((org.andengine.c.b_2) panelBottom);
		scene.b((org.andengine.c.b_2) totalPointsLabel);
		scene.b((org.andengine.c.b_2) totalPointsValue);
		totalPointsValue.f(0f);
		totalPointsValue.a_(360, -600);
		totalPointsValue.f(1f);
		scene.b((org.andengine.c.b_2) timeBonusLabel);
		scene.b((org.andengine.c.b_2) timeBonusValue);
		timeBonusValue.f(0f);
		scene.b((org.andengine.c.b_2) stageBonusLabel);
		scene.b((org.andengine.c.b_2) stageBonusValue);
		stageBonusValue.f(0f);
		// The overlay here and the one in onGameOver get the same first two arguments, but 0.7
		// here against 0.4 there.
		tapOverlay.a(new org.andengine.c.a.a(1f, 0f, 0.7f));
		panelTop.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		panelMiddle.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		panelBottom.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		animateStageResults();
		playWinMusic();
		// The popup sprites and the unlock text are attached last, after the panels and labels.
		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockMessageText);
	}
	
	// Slides the result panels in one after another and counts up the points
	private void animateStageResults() {
		// The top panel, label and value all get 1 s moves together. The time bonus and stage
		// values are placed at their panels' start values 1600 and 2000.
		panelTop.a(new i(1f, -700, 100, org.andengine.d.h.a.b.a()));
		totalPointsLabel.a(new i(1f, -680, 380, org.andengine.d.h.a.b.a()));
		totalPointsValue.a(new i(1f, -600, 200, org.andengine.d.h.a.b.a()));
		timeBonusValue.a_(360, 1600);
		timeBonusValue.f(1f);
		totalPointsValue.a(colorCream);
		stageBonusValue.a_(360, 2000);
		stageBonusValue.f(1f);
		// Shows the base total: mainPoints does not yet include this run's points, which
		// recordStageResult adds in the 2.2 s callback.
		String formattedValue = formatPoints(mainPoints);
		totalPointsValue.a(formattedValue);
		
		// Timeline from finishStage: at 1 s the time bonus panel; at 2.2 s the stage points panel
		// and saving; at 3.3 s the total count-up. Taps may skip once the unlock checks in
		// animateTotalPoints have run.
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				animateTimeBonus(timeBonus);
				showTimeBonusPanel();
			}
		}));
		
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				// savedStagePoints already holds the last answer's points here, because
				// awardPoints ran right after finishStage.
				animateStageBonus(savedStagePoints);
				showStageBonusPanel();
				// The three save steps run in this order because recordStageResult sets the values
				// the other two write.
				recordStageResult();
				saveStageResult();
				saveMainPoints();
				exitRequested = true;
			}
		}));
		
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				// finalScoreTarget is this run's points plus the time bonus. animateTotalPoints
				// adds it to totalPointsBase, which gives the same total that saveMainPoints
				// stored.
				finalScoreTarget = timeBonus + savedStagePoints;
				animateTotalPoints(finalScoreTarget);
			}
		}));
	}
	
	private void showTimeBonusPanel() {
		// The panel ends at 500, with its label 280 past it at 780 and its value 100 past it at
		// 600. The same offsets hold for the bottom panel at 900.
		panelMiddle.a(new i(1f, 1500, 500, org.andengine.d.h.a.b.a()));
		timeBonusLabel.a(new i(1f, 1780, 780, org.andengine.d.h.a.b.a()));
		timeBonusValue.a(new i(1f, 1600, 600, org.andengine.d.h.a.b.a()));
	}
	
	private void showStageBonusPanel() {
		panelBottom.a(new i(1f, 1900, 900, org.andengine.d.h.a.b.a()));
		stageBonusLabel.a(new i(1f, 2180, 1180, org.andengine.d.h.a.b.a()));
		stageBonusValue.a(new i(1f, 2000, 1000, org.andengine.d.h.a.b.a()));
	}
	
	private void hideStageUi() {
		// Shared by the results and by onGameOver. The play texts, question board and equation get
		// 1 s moves, and each start value is the item's own position.
		totalPointsText.a(new i(1f, 70, -920, org.andengine.d.h.a.b.a()));
		scoreText.a(new i(1f, 520, -1520, org.andengine.d.h.a.b.a()));
		progressText.a(new i(1f, 520, -1520, org.andengine.d.h.a.b.a()));
		questionSprite.a(new i(1f, 0, -920, org.andengine.d.h.a.b.a()));
		equationText.a(new i(1f, 0, -400, org.andengine.d.h.a.b.a()));
		// The stars still held go first. Then all four card groups get their outgoing moves.
		dropStarsOnMistake();
		moveTopLeftGroupDown();
		moveTopRightGroupUp();
		moveBottomLeftGroupDown();
		moveBottomRightGroupUp();
	}
	
	private void enableSkipTouch() {
		// Taps on the overlay are handled only once the unlock checks of the results have run,
		// or 1 s after a game over.
		scene.a((org.andengine.c.d.d) tapOverlay);
	}
	
	private void showTotalPointsLabel() {
		// Taken in c(), once b() has removed the stage's old record from mainPoints. The total
		// count-up later starts from this base.
		totalPointsBase = mainPoints;
		totalPointsLabel.a("Total Point");
		String formattedValue = formatPoints(mainPoints);
		totalPointsValue.a(formattedValue);
		totalPointsLabel.a(colorCream);
		timeBonusValue.a(colorCream);
		stageBonusValue.a(colorCream);
		timeBonusLabel.a(colorCream);
		stageBonusLabel.a(colorCream);
		// failText is attached now but stays at -400 until showGameOverOverlay.
		scene.b((org.andengine.c.b_2) failText);
		failText.a(colorRed);
	}
	
	
	//*** Result animation methods ***
	
	private void animateTotalPoints(int pointsEarned) {
		// Stores the amount to add, so the updater can read it on every frame.
		this.pointsEarned = pointsEarned;
		// totalPointsTarget is the new total. It is set before the 1.5 s callback, whose unlock
		// checks compare against it.
		totalPointsTarget = totalPointsBase + pointsEarned;
		totalPointsAnimTime = 0f;
		scene.a(totalPointsUpdater);
		playCountLongSound();
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				// The cog checks run 1.5 s into the count-up.
				checkCogUnlocks();
				// Operation unlocks are checked only when a cog popup was raised in this same
				// stage. The 2.7 s delay matches how long the cog stays before its exit is
				// started. Taps may skip only after these checks have stored their unlocks.
				if (cogPopupMode) {
					dx.a(sequenceTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
						@Override
						public void a(org.andengine.b.b.c.b pDelayedCall) {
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
	
	private void createTotalPointsUpdater() {
		totalPointsUpdater = new d() {
			@Override
			public void a(float secondsElapsed) {
				// The elapsed seconds from each frame are summed, and the sum is passed with 2f to
				// e.a().a.
				totalPointsAnimTime += secondsElapsed;
				// The test uses the progress from the previous frame. While that is at most 1, the
				// label shows base + progress × pointsEarned, so with progress 0.5, a base of 9700
				// and 1700 earned, it shows "10,550".
				if (totalPointsProgress <= 1f) {
					totalPointsProgress = org.andengine.d.h.a.e.a().a(totalPointsAnimTime, 2f);
					float easedPoints = totalPointsProgress * pointsEarned;
					totalPointsCurrent = easedPoints + totalPointsBase;
					String formattedValue = formatPoints((int) totalPointsCurrent);
					totalPointsValue.a(formattedValue);
				}
				else {
					// The last value shown becomes the new base, and progress goes back to 0 so a
					// later count-up starts fresh.
					totalPointsBase = (int) totalPointsCurrent;
					totalPointsProgress = 0f;
					totalPointsUpdater.a();
					scene.b(totalPointsUpdater);
				}
			}

			@Override
			public void a() {
			}
		};
	}
	
	private void animateTimeBonus(int timeBonusTarget) {
		// The target and start time are stored before the updater is registered, because its first
		// frame reads both.
		this.timeBonusTarget = timeBonusTarget;
		timeBonusAnimTime = 0f;
		scene.a(timeBonusUpdater);
		// The count sound is skipped when the bonus is 0, for example after the countdown passed
		// its red threshold.
		if (this.timeBonusTarget > 0) {
			playCountShortSound();
		}
	}
	
	private void createTimeBonusUpdater() {
		timeBonusUpdater = new d() {
			@Override
			public void a(float secondsElapsed) {
				// Same scheme as the total updater, but the curve gets 1f and the value starts
				// from 0 instead of a base.
				timeBonusAnimTime += secondsElapsed;
				if (timeBonusProgress <= 1f) {
					timeBonusProgress = org.andengine.d.h.a.e.a().a(timeBonusAnimTime, 1f);
					float easedPoints = timeBonusProgress * timeBonusTarget;
					timeDisplayText = formatPoints((int) easedPoints);
					timeBonusValue.a(timeDisplayText);
				}
				else {
					timeBonusProgress = 0f;
					scene.b(timeBonusUpdater);
				}
			}

			@Override
			public void a() {
			}
		};
	}
	
	private void animateStageBonus(int stageBonusTarget) {
		this.stageBonusTarget = stageBonusTarget;
		stageAnimTime = 0f;
		scene.a(stagePointsUpdater);
		playCountShortSound();
	}
	
	private void createStagePointsUpdater() {
		stagePointsUpdater = new d() {
			@Override
			public void a(float secondsElapsed) {
				// Same scheme as the time bonus updater, counting stageBonusTarget from 0.
				stageAnimTime += secondsElapsed;
				if (stageProgress <= 1f) {
					stageProgress = org.andengine.d.h.a.e.a().a(stageAnimTime, 1f);
					float easedPoints = stageProgress * stageBonusTarget;
					stageDisplayText = formatPoints((int) easedPoints);
					stageBonusValue.a(stageDisplayText);
				}
				else {
					stageProgress = 0f;
					scene.b(stagePointsUpdater);
				}
			}

			@Override
			public void a() {
			}
		};
	}
	
	private String formatPoints(int number) {
	    String formatted = null;

	    try {
	        // Same grouping as formatNumber: 11400 becomes "11,400" in an English locale.
	        formatted = String.format("%,d", Long.parseLong(String.valueOf(number)));
	    } catch (NumberFormatException nfe) {
	    }

	    return formatted;
	}
	
	
	//*** Sound methods ***
	
	private void playWinMusic() {
		playMusic(winMusic);
	}
	
	private void playMusic(org.andengine.a.b.a_2 music) {
		// Plays only with sound on and a loaded music object; loadAudio leaves the field null when
		// its load threw. An IllegalStateException from d() is ignored.
		if (soundEnabled && music != null) {
			try {
				music.d();
			} catch (IllegalStateException exception) {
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
			// soundIndex is set to 2 just before the test, so this method plays wrongSoundB.
			// wrongSoundA is played by the countdown when it takes a star.
			soundIndex = 2;
			if (soundIndex == 1) {
				wrongSoundA.d();
			}
			else {
				wrongSoundB.d();
			}
		}
	}
	
	private void playCountShortSound() {
		if (soundEnabled) {
			finalCountShortSound.d();
		}
	}
	
	private void playCountLongSound() {
		if (soundEnabled) {
			finalCountLongSound.d();
		}
	}
	
	private void playGongSound() {
		if (soundEnabled) {
			gongSound.d();
		}
	}
	
	
	//*** Stored progress methods ***
	
	private void loadSoundSetting() {
		SharedPreferences soundLoader = getSharedPreferences("SoundStatus", 0);
		// Sound is on unless the "Sound" key was stored as false.
		soundEnabled = soundLoader.getBoolean("Sound", true);
	}
	
	private void loadProgress() {
		loadStageProgress();
		loadMainProgress();
	}
	
	private void loadStageProgress() {
		SharedPreferences stagePointsInput = getSharedPreferences(stage, 0);
		// Both values default to 0 on a stage's first run, so nothing is subtracted from the total
		// then.
		savedStagePoints = stagePointsInput.getInt("CurrentStagePoint", 0);
		savedTimeBonus = stagePointsInput.getInt("TimeBonus", 0);
	}
	
	private void loadMainProgress() {
		SharedPreferences mainPointsInput = getSharedPreferences("MainPts", 0);
		// finalScoreTarget and initialMainPoints keep the stored total. Only mainPoints has the
		// stage's old record removed, so replaying a stage replaces its share of the total rather
		// than adding to it.
		mainPoints = mainPointsInput.getInt("MainPoint", 0);
		finalScoreTarget = mainPoints;
		initialMainPoints = mainPoints;
		// Example: stored 12000, old points 1500 and bonus 800 give 9700.
		mainPoints = mainPoints-savedStagePoints-savedTimeBonus;
	}
	
	private void onGameOver() {
		// Nothing on this path writes preferences, so a failed stage leaves the stored total and
		// the stage record as they were.
		gameOver = true;
		// Running the same hide steps as the results keeps the two endings visually alike.
		hideStageUi();
		scene.b(countdownTimer);
		scoreText.a("");
		progressText.a("");
		disableChoiceTouch();
		playMusic(failMusic);
		// The overlay is attached now, but its taps are handled only from the 1 s callback below.
		scene.b((org.andengine.c.b_2) tapOverlay);
		tapOverlay.a(new org.andengine.c.a.a(1f, 0f, 0.4f));
		showGameOverOverlay();	
	}
	
	private void showGameOverOverlay() {
		
		// After 1 s the question board and failText come in and the overlay starts taking taps.
		// After 4.5 s the activity leaves on its own if no tap came first.
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {
			@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {	
						questionSprite.a(new i(0.5f, -920, 320, org.andengine.d.h.a.b.a()));
						failText.a(new i(0.5f, -400, 520, org.andengine.d.h.a.b.a()));
						scene.a((org.andengine.c.d.d) tapOverlay);
						
							}
							}));
		
		// Because this callback is scheduled in any case, the menu opens after 4.5 s even if the
		// player never taps.
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(4.5f, false, new org.andengine.b.b.c.a() {
			@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {	
						returnToOperationMenu();
					}
					}));
	}
	
	private void returnToOperationMenu() {
		// Each operation value 1 to 7 opens its own menu activity. Any other value opens nothing.
		if (operation == 1) {
		Intent intent = new Intent(this, MainOperationsPlus.class);
		// finish() is called on this activity before the next one starts.
		finish();
		startActivity(intent);
		}
		else if (operation == 2) {
			Intent intent = new Intent(this, MainOperationsSub.class);
			finish();
			startActivity(intent);	
		}
		else if (operation == 3) {
			Intent intent = new Intent(this, MainOperationsMultiply.class);
			finish();
			startActivity(intent);
		}
		else if (operation == 4) {
			Intent intent = new Intent(this, MainOperationsDivide.class);
			finish();
			startActivity(intent);
		}
		else if (operation == 5) {
			Intent intent = new Intent(this, MainOperationsMix.class);
			finish();
			startActivity(intent);
		}
		else if (operation == 6) {
			Intent intent = new Intent(this, MainOperationsMixii.class);
			finish();
			startActivity(intent);
		}
		else if (operation == 7) {
			Intent intent = new Intent(this, MainOperationsMixiii.class);
			finish();
			startActivity(intent);
		}
	}
	

	private void openCogsScreen() {
		// Opened instead of the menu when a cog was unlocked in this stage.
		Intent intent = new Intent(this, Cogs.class);
		// 7 is the value this class sends as "fromMath".
		intent.putExtra("fromMath", 7);
		finish();
		startActivity(intent);	
	}
	

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent){
		final boolean res;
		// Back works in two presses. The first only sets exitRequested and shows a Toast, and the
		// second routes like tapOverlay does.
		if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			
			// The results sequence sets exitRequested at 2.2 s, so from then on one press leaves.
			if(exitRequested == false) {
			exitRequested = true;
			showToast("Press back once more to exit");
			}
			else {
				handleExitRequest();
			}
			
			// Returning true for back keeps the superclass from handling it. Every other key goes
			// to super.
			res = true;
		} else {
			res = super.onKeyDown(pKeyCode, pEvent);
		}
		return res;
	}
	
	private void handleExitRequest() {
		// Routes the same way tapOverlay does outside a game over: the Cogs screen if a cog popup
		// ran, otherwise the menu.
		exitRequested = true;
		
		if (cogPopupMode == false) {
			returnToOperationMenu();
		}
		else {
			openCogsScreen();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	//*** Cog unlocking methods ***
	
	private void loadCogUnlocks() {
		// Keys Cogs1 to Cogs25 in the "Cogs" file. Each defaults to false until its unlock method
		// writes true.
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		cog1Unlocked = cogLoader.getBoolean("Cogs1", false);
		cog2Unlocked = cogLoader.getBoolean("Cogs2", false);
		cog3Unlocked = cogLoader.getBoolean("Cogs3", false);
		cog4Unlocked = cogLoader.getBoolean("Cogs4", false);
		cog5Unlocked = cogLoader.getBoolean("Cogs5", false);
		cog6Unlocked = cogLoader.getBoolean("Cogs6", false);
		cog7Unlocked = cogLoader.getBoolean("Cogs7", false);
		cog8Unlocked = cogLoader.getBoolean("Cogs8", false);
		cog9Unlocked = cogLoader.getBoolean("Cogs9", false);
		cog10Unlocked = cogLoader.getBoolean("Cogs10", false);
		cog11Unlocked = cogLoader.getBoolean("Cogs11", false);
		cog12Unlocked = cogLoader.getBoolean("Cogs12", false);
		cog13Unlocked = cogLoader.getBoolean("Cogs13", false);
		cog14Unlocked = cogLoader.getBoolean("Cogs14", false);
		cog15Unlocked = cogLoader.getBoolean("Cogs15", false);
		cog16Unlocked = cogLoader.getBoolean("Cogs16", false);
		cog17Unlocked = cogLoader.getBoolean("Cogs17", false);
		cog18Unlocked = cogLoader.getBoolean("Cogs18", false);
		cog19Unlocked = cogLoader.getBoolean("Cogs19", false);
		cog20Unlocked = cogLoader.getBoolean("Cogs20", false);
		cog21Unlocked = cogLoader.getBoolean("Cogs21", false);
		cog22Unlocked = cogLoader.getBoolean("Cogs22", false);
		cog23Unlocked = cogLoader.getBoolean("Cogs23", false);
		cog24Unlocked = cogLoader.getBoolean("Cogs24", false);
		cog25Unlocked = cogLoader.getBoolean("Cogs25", false);
	}
	
	private void checkCogUnlocks() {
		
		// Each cog unlocks once the total reaches its threshold, if it is still locked. A total
		// that passes several thresholds unlocks every cog still locked below it: a total of 7000
		// with cogs 1 and 2 still locked unlocks both.
		if ((totalPointsTarget >= 3000) && (cog1Unlocked == false)) {
			// Thresholds rise from 3000 to 540000. showCogUnlockPopup runs once for each cog
			// unlocked here, and each call schedules its own exit for the same cogSprite.
			showCogUnlockPopup();
			unlockCog1();
		}
		if ((totalPointsTarget >= 6000) && (cog2Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog2();
		}
		if ((totalPointsTarget >= 9000) && (cog3Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog3();
		}
		if ((totalPointsTarget >= 15000) && (cog4Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog4();	
		}
		if ((totalPointsTarget >= 20000) && (cog5Unlocked == false))	 {
			showCogUnlockPopup();
			unlockCog5();
		}
		if ((totalPointsTarget >= 25000) && (cog6Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog6();
		}
		if ((totalPointsTarget >= 30000) && (cog7Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog7();
		}
		if ((totalPointsTarget >= 40000) && (cog8Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog8();
		}
		if ((totalPointsTarget >= 60000) && (cog9Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog9();
		}
		if ((totalPointsTarget >= 80000) && (cog10Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog10();
		}
		if ((totalPointsTarget >= 100000) && (cog11Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog11();
		}
		if ((totalPointsTarget >= 120000) && (cog12Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog12();
		}
		if ((totalPointsTarget >= 150000) && (cog13Unlocked == false)) {	
			showCogUnlockPopup();
			unlockCog13();
		}
		if ((totalPointsTarget >= 180000) && (cog14Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog14();
		}
		if ((totalPointsTarget >= 210000) && (cog15Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog15();
		}
		if ((totalPointsTarget >= 240000) && (cog16Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog16();
		}
		if ((totalPointsTarget >= 270000) && (cog17Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog17();
		}
		if ((totalPointsTarget >= 310000) && (cog18Unlocked == false)) {	
			showCogUnlockPopup();
			unlockCog18();
		}
		if ((totalPointsTarget >= 340000) && (cog19Unlocked == false))	 {
			showCogUnlockPopup();
			unlockCog19();
		}
		if ((totalPointsTarget >= 370000) && (cog20Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog20();
		}
		if ((totalPointsTarget >= 410000) && (cog21Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog21();
		}
		if ((totalPointsTarget >= 440000) && (cog22Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog22();
		}
		if ((totalPointsTarget >= 470000) && (cog23Unlocked == false)) {	
			showCogUnlockPopup();
			unlockCog23();
		}
		if ((totalPointsTarget >= 510000) && (cog24Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog24();
		}
		if ((totalPointsTarget >= 540000) && (cog25Unlocked == false)) {
			showCogUnlockPopup();
			unlockCog25();
		}
	}
	
	private void showCogUnlockPopup() {
		// The gong plays for every cog unlock, even when several cogs unlock in one stage.
		playGongSound();
		// Once set, later exits go to the Cogs screen, and animateTotalPoints schedules
		// checkOperationUnlocks.
		cogPopupMode = true;
		cogSprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));
		// The 2.7 s wait matches the one animateTotalPoints uses before checking operation
		// unlocks.
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
			@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {	
						cogSprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));
							}
							}));
	}
	
	private void unlockCog1() {
		// Writes only the preference. cog1Unlocked keeps its loaded value, and the other unlockCog
		// methods work the same way.
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs1", true);
		cogsEditor.commit();
	}
	
	private void unlockCog2() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs2", true);
		cogsEditor.commit();
	}
	
	private void unlockCog3() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs3", true);
		cogsEditor.commit();
	}
	
	private void unlockCog4() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs4", true);
		cogsEditor.commit();
	}
	
	private void unlockCog5() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs5", true);
		cogsEditor.commit();
	}
	
	private void unlockCog6() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs6", true);
		cogsEditor.commit();
	}
	
	private void unlockCog7() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs7", true);
		cogsEditor.commit();
	}
	
	private void unlockCog8() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs8", true);
		cogsEditor.commit();
	}
	
	private void unlockCog9() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs9", true);
		cogsEditor.commit();
	}
	
	private void unlockCog10() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs10", true);
		cogsEditor.commit();
	}
	
	private void unlockCog11() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs11", true);
		cogsEditor.commit();
	}
	
	private void unlockCog12() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs12", true);
		cogsEditor.commit();
	}
	
	private void unlockCog13() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs13", true);
		cogsEditor.commit();
	}
	
	private void unlockCog14() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs14", true);
		cogsEditor.commit();
	}
	
	private void unlockCog15() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs15", true);
		cogsEditor.commit();
	}
	
	private void unlockCog16() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs16", true);
		cogsEditor.commit();
	}
	
	private void unlockCog17() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs17", true);
		cogsEditor.commit();
	}
	
	private void unlockCog18() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs18", true);
		cogsEditor.commit();
	}
	
	private void unlockCog19() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs19", true);
		cogsEditor.commit();
	}
	
	private void unlockCog20() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs20", true);
		cogsEditor.commit();
	}
	
	private void unlockCog21() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs21", true);
		cogsEditor.commit();
	}
	
	private void unlockCog22() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs22", true);
		cogsEditor.commit();
	}
	
	private void unlockCog23() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs23", true);
		cogsEditor.commit();
	}
	
	private void unlockCog24() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs24", true);
		cogsEditor.commit();
	}
	
	private void unlockCog25() {
		SharedPreferences cogLoader = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor cogsEditor=cogLoader.edit();
		cogsEditor.putBoolean("Cogs25", true);
		cogsEditor.commit();
	}
	
	//*** Operation unlocking methods ***
	
	
	private void showOperationUnlockMessage() {
		// Chosen from the total before this stage, in bands: under 20000 Subtract, under 70000
		// Multiply, under 120000 Divide, under 170000 Mix I, under 250000 Mix II, and above that
		// Mix III. For example, 65000 gives "Multiply Unlocked!".
		if (initialMainPoints < 20000) {
			unlockMessageText.a("Subtract Unlocked!");
		}
		else if (initialMainPoints < 70000) {
			unlockMessageText.a("Multiply Unlocked!");
		}
		else if (initialMainPoints < 120000) {
			unlockMessageText.a("Divide Unlocked!");
		}
		else if (initialMainPoints < 170000) {
			unlockMessageText.a("Mix I Unlocked!");
		}
		else if (initialMainPoints < 250000) {
			unlockMessageText.a("Mix II Unlocked!");
		}
		else if (initialMainPoints < 300000) {
			unlockMessageText.a("Mix III Unlocked!");
		}
		else if (initialMainPoints >= 300000) {
			unlockMessageText.a("Mix III Unlocked!");
		}
	}
	
	private void checkOperationUnlocks() {
		// This is an else-if chain, so at most one operation unlocks per stage: the lowest locked
		// one whose threshold the new total reaches. A total of 75000 with Subtract and Multiply
		// both locked unlocks only Subtract.
		if ((totalPointsTarget >= 20000) && (subtractUnlocked == false)) {
			showOperationUnlockPopup();
			unlockSubtraction();
		}
		else if ((totalPointsTarget >= 70000) && (multiplyUnlocked == false)) {
			showOperationUnlockPopup();
			unlockMultiplication();
		}
		else if ((totalPointsTarget >= 120000) && (divideUnlocked == false)) {
			showOperationUnlockPopup();
			unlockDivision();
		}
		else if ((totalPointsTarget >= 170000) && (mixOneUnlocked == false)) {
			showOperationUnlockPopup();
			unlockMixOne();
		}
		else if ((totalPointsTarget >= 250000) && (mixTwoUnlocked == false)) {
			showOperationUnlockPopup();
			unlockMixTwo();
		}
		else if ((totalPointsTarget >= 300000) && (mixThreeUnlocked == false)) {
			showOperationUnlockPopup();
			unlockMixThree();
		}
	}
	
	private void showOperationUnlockPopup() {
		// The notify sprite and unlockMessageText come in together and, after 2.7 s, leave
		// together.
		playGongSound();
		notifySprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));
		unlockMessageText.a(new i(0.7f, -375, 625, org.andengine.d.h.a.b.a()));
		dx.a(sequenceTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
			@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {	
						notifySprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));
						unlockMessageText.a(new i(0.7f, 625, 1625, org.andengine.d.h.a.b.a()));
							}
							}));
	}
	
	private void unlockSubtraction() {
		// Keys Subtract, Multiply, Divide, Mix1, Mix2 and Mix3 in the "Operations" file, the same
		// keys loadOperationUnlocks reads.
		SharedPreferences operationLoader = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor operationEditor=operationLoader.edit();
		operationEditor.putBoolean("Subtract", true);
		operationEditor.commit();
	}
	
	private void unlockMultiplication() {
		SharedPreferences operationLoader = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor operationEditor=operationLoader.edit();
		operationEditor.putBoolean("Multiply", true);
		operationEditor.commit();
	}
	
	private void unlockDivision() {
		SharedPreferences operationLoader = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor operationEditor=operationLoader.edit();
		operationEditor.putBoolean("Divide", true);
		operationEditor.commit();
	}
	
	private void unlockMixOne() {
		SharedPreferences operationLoader = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor operationEditor=operationLoader.edit();
		operationEditor.putBoolean("Mix1", true);
		operationEditor.commit();
	}
	
	private void unlockMixTwo() {
		SharedPreferences operationLoader = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor operationEditor=operationLoader.edit();
		operationEditor.putBoolean("Mix2", true);
		operationEditor.commit();
	}
	
	private void unlockMixThree() {
		SharedPreferences operationLoader = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor operationEditor=operationLoader.edit();
		operationEditor.putBoolean("Mix3", true);
		operationEditor.commit();
	}
	
	private void loadOperationUnlocks() {
		// Each flag defaults to false, so an operation counts as locked until its unlock method
		// has stored true.
		SharedPreferences operationLoader = getSharedPreferences("Operations", 0);
		subtractUnlocked = operationLoader.getBoolean("Subtract", false);
		multiplyUnlocked = operationLoader.getBoolean("Multiply", false);
		divideUnlocked = operationLoader.getBoolean("Divide", false);
		mixOneUnlocked = operationLoader.getBoolean("Mix1", false);
		mixTwoUnlocked = operationLoader.getBoolean("Mix2", false);
		mixThreeUnlocked = operationLoader.getBoolean("Mix3", false);
	}
	
	private void loadPurchaseState() {
		// Defaults to false, which keeps the 1000 starting time bonus and the earlier countdown
		// thresholds.
		SharedPreferences purchaseLoader = getSharedPreferences("Purchase", 0);
		purchased = purchaseLoader.getBoolean("Purchase", false);
	}

}
