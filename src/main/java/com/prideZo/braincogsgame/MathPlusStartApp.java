/*
 * Runs one ten-round addition stage: each round shows a sum and four answer cards, and the stage
 * ends after a correct answer in round 10, on the fourth wrong tap, or when the tenth-of-a-second
 * clock reaches its limit. Setup reads difficulty, operation and stage name from the launching
 * intent and loads saved sound, points and purchase flags before textures, fonts, sounds and the
 * scene are built, and beginStage brings up the first question. A correct tap slides the cards
 * out, builds the next question and slides them back, while a wrong tap greys that card and drops
 * a star. A finished stage counts up time bonus, stage points and the new total on three panels,
 * saves them to SharedPreferences and checks cog and operation unlock thresholds. A tap or the
 * back key then leaves through showAdThenExit to the Cogs screen or the operation menu.
 */
package com.prideZo.braincogsgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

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

public class MathPlusStartApp extends SimpleBaseGameActivity {
	
	//UI
	org.andengine.c.f.a_2 backgroundSprite, questionBoardSprite, leftChoiceSprite, rightChoiceSprite, leftAltChoiceSprite, rightAltChoiceSprite;
	/**
	 * Grey twins of the four cards, placed on the same spots and hidden at first; the
	 * markChoiceNInactive methods show the grey one and hide the normal one, and resetChoiceColors
	 * swaps them back.
	 */
	org.andengine.c.f.a_2 leftChoiceGreySprite, rightChoiceGreySprite, leftAltChoiceGreySprite, rightAltChoiceGreySprite;
	/**
	 * Star sprites at x 40, 125 and 210; they fall in reverse order as filledStarCount rises, so
	 * star 3 goes first and star 1 last.
	 */
	org.andengine.c.f.a_2 starSprite1, starSprite2, starSprite3;
	/**
	 * Both banners start at y -500, above the screen, and are added to the scene only by
	 * showResultsPanel; the unlock methods move them to 500 and later on to 1500.
	 */
	org.andengine.c.f.a_2 cogSprite, notifySprite;
	
	//Fonts
	org.andengine.opengl.c.a_2 sumFontTextureLarge;
	/**
	 * Only the sum font that matches difficulty is built in loadFonts, so the other three sum font
	 * fields stay null for the whole stage.
	 */
	org.andengine.opengl.c.a_2 sumFontTexture140, sumFontTexture105, sumFontTexture75;
	org.andengine.opengl.c.a_2 valueFontTexture;
	org.andengine.opengl.c.a_2 timerFontTexture;
	org.andengine.opengl.c.a_2 roundFontTexture;
	org.andengine.opengl.c.a_2 pointsFontTexture;
	org.andengine.opengl.c.a_2 labelFontTexture;
	org.andengine.opengl.c.a_2 totalFontTexture;
	org.andengine.opengl.c.a_2 messageFontTexture;
	org.andengine.opengl.c.a_2 failFontTexture;
	
	/**
	 * Result-screen texts: created off-screen in createTexts, added in showResultsPanel and
	 * brought into view by animateResults and the panel methods.
	 */
	b_2 unlockedText, totalPointLabel, timePointLabel, stagePointLabel, totalPointValue, timeBonusValue, stagePointValue;
	b_2 flawlessLabel, roundText, timerText, mainPointsText;
	/**
	 * Only the equation text for the current difficulty is created; equationText then refers to
	 * it, so the question generators write to one field whatever the difficulty.
	 */
	b_2 simpleEquationText, twoTermEquationText, threeTermEquationText, fourTermEquationText, equationText;
	/**
	 * Card labels in reading order: top left, top right, bottom left, bottom right, the same order
	 * as chosenOption 1 to 4 and choiceButton1 to choiceButton4.
	 */
	b_2 topLeftText, topRightText, bottomLeftText, bottomRightText;
	b_2 failText;
	
	/**
	 * Like the sum textures, only one of the four sum fonts is built; the rest are shared by every
	 * difficulty.
	 */
	org.andengine.opengl.a.a_2 sumFontLarge, sumFontMedium140, sumFontMedium105, sumFontSmall75, valueFont, timerFont, roundFont;
	org.andengine.opengl.a.a_2 pointsFont,labelFont,totalFont,messageFont,failFont;
	
	//Colors
	org.andengine.d.d.a colorGreen, colorLime, colorYellow, colorOrange, colorRed, colorBrown,colorGrey,colorCream;
	
	//Texture
	org.andengine.opengl.c.a.a.a_2 backgroundTexture, questionBoardTexture, leftChoiceBitmap, rightChoiceBitmap, leftAltChoiceBitmap, rightAltChoiceBitmap,leftChoiceGreyBitmap,rightChoiceGreyBitmap,leftAltChoiceGreyBitmap,rightAltChoiceGreyBitmap;
	org.andengine.opengl.c.a.a.a_2 exclamationBitmap, plusBitmap, chalkStarBitmap1, chalkStarBitmap2, chalkStarBitmap3, cogBitmap, notifyBitmap;

	/**
	 * Regions cut from the textures of the same names in loadTextures, one region per texture at
	 * offset 0, 0.
	 */
	org.andengine.opengl.c.c.c backgroundRegion, questionBoardRegion, leftChoiceRegion, rightChoiceRegion, leftAltChoiceRegion, rightAltChoiceRegion, leftChoiceGreyRegion, rightChoiceGreyRegion,leftAltChoiceGreyRegion, rightAltChoiceGreyRegion;
	org.andengine.opengl.c.c.c exclamationRegion, plusRegion, chalkStarRegion1, chalkStarRegion2, chalkStarRegion3, cogRegion, notifyRegion;

	/**
	 * The four choice buttons are invisible rectangles over the 360 by 320 card cells and take the
	 * taps; tapSkipOverlay covers the full screen and takes the tap that leaves the results or
	 * fail screen.
	 */
	org.andengine.c.c.a_2 choiceButton1, choiceButton2, choiceButton3, choiceButton4, dimRect, tapSkipOverlay;
	/**
	 * Backing panels for the three result rows; panel 1 starts above the screen and panels 2 and 3
	 * below it.
	 */
	org.andengine.c.c.a_2 statsPanel1, statsPanel2, statsPanel3;

	//Modifiers
	f star1BounceModifier, star2BounceModifier, star3BounceModifier;
	
	/**
	 * Shared pair used by pulsePointsText on every correct answer: the in modifier runs from 1.0
	 * to 1.15 and the out one back from 1.15 to 1.0, each with 0.4.
	 */
	k pulseInModifier = new k(0.4f, 1.0f, 1.15f, org.andengine.d.h.a.b.a());
	k pulseOutModifier = new k(0.4f, 1.15f, 1.0f, org.andengine.d.h.a.b.a());

	//Timers
	org.andengine.b.b.c.b tapEffectTimer, delayedTimer, countdownTimer;
	/**
	 * Frame counters for the result count-ups, built once in initHud and added to the scene only
	 * while a count-up runs.
	 */
	d totalCounter, timeBonusCounter, stageCounter;

	//Tap
	private org.andengine.c.b.b_2 tapSpriteA, tapSpriteB, tapSpriteC, tapSpriteD;
	private org.andengine.c.b.a.c tapShapeA,tapShapeB,tapShapeC,tapShapeD;
	private float touchX, touchY;
	/**
	 * Size and duration values passed to every tap particle effect; smallScale also doubles as the
	 * delay for each effect's cleanup callback.
	 */
	float effectWidth = 25;
	float effectHeight = 50;
	int  effectDuration = 175;
	float fullScale = 1.0f;
	float smallScale= 0.75f;
	float halfScale= 0.5f;

	//Distractor pattern
	int distractorMode = 0;
	
	//Scoring variables
	int operationType = 1;
	/**
	 * Difficulty 0 to 4 from the intent extra "Diff"; it picks the question generator, the sum
	 * font, round points and the extra clock time.
	 */
	int difficulty;
	/**
	 * roundPoints is the base score per correct answer, roundNumber counts 1 to 10, and
	 * stagePoints is the running stage score shown at the top right.
	 */
	int roundPoints, roundNumber = 1, stagePoints, stagePointsValue;
	/**
	 * streakCount grows by 10 for each correct answer in a row; timeBonus starts at 1000, or 2000
	 * with purchase, and the clock lowers it step by step.
	 */
	int streakCount, timeBonus = 1000;
	/**
	 * correctChoice is the cell 1 to 4 that holds the right answer, chosenOption the cell just
	 * tapped, and choiceValue1 to choiceValue3 the three wrong answers.
	 */
	int correctChoice, chosenOption, choiceValue1, choiceValue2, choiceValue3;
	int operandA, operandB, operandC, operandD, answerSum;
	/**
	 * Random 1 to 4 per question; assignChoiceTexts turns it into correctChoice and the label
	 * layout.
	 */
	int layoutIndex;
	/**
	 * Extra tenths of a second added to every clock threshold: 100 from bonusOffsetA for
	 * difficulty 3 and 4, and another 100 from bonusOffsetB for difficulty 4.
	 */
	int bonusOffsetA = 0, bonusOffsetB = 0;

	/**
	 * Seconds read back from the timer text in accumulateStage and saved as the stage time.
	 */
	float timeSeconds;
	
	String choiceText1, choiceText2, choiceText3, choiceText4;
	/**
	 * Names the SharedPreferences file that holds this stage's last saved points, stars, bonus and
	 * time.
	 */
	String stageName = "";
	
	/**
	 * Streak flags read by updateStageScore; both become true on a correct answer and both false
	 * on a miss.
	 */
	boolean streakActive = false,lastAnswerCorrect = true;
	boolean answeredCorrectly = false;

	e scene;
	
	private org.andengine.a.b.a_2 winSound, failSound;
    private org.andengine.a.c.a_2 correctSound, wrongSoundA, wrongSoundB, countdownShortSound, countdownLongSound, gongSound;
    
    /**
     * Loaded from the "SoundStatus" preferences; every play method checks it first.
     */
    boolean soundEnabled = false;
  
    int soundCount = 0;
    /**
     * Total shown when the count-up starts; set at scene creation and updated when the total
     * count-up ends.
     */
    int previousTotal;
    /**
     * mainPoints is the saved total less this stage's earlier record; previousStagePoints is
     * loaded from the stage file and then overwritten with the live stage score on each correct
     * answer.
     */
    int mainPoints, stageTotal, previousStagePoints, stageTimeBonusSaved;
    /**
     * Target and delta for the stage count-up and the total count-up respectively.
     */
    int stagePointsTarget, stagePointsDelta;
    int starCount, timeBonusTarget;
    /**
     * Stars lost so far, by wrong taps or by the clock; stars kept at the end are 3 minus this,
     * floored at 0.
     */
    int filledStarCount = 0;
    
    /**
     * Clock in tenths of a second, raised by one per countdown tick and compared with whole-number
     * thresholds.
     */
    float elapsedTenths;

    /**
     * State for the three count-ups: each has a progress value kept between frames, a time
     * accumulated from frame lengths, and a displayed value or string.
     */
    float displayedTotal;
    String timeBonusText,stagePointText;
    float totalProgress;
	float timeBonusProgress;
	float stageProgress;
	float totalElapsed;
	float timeBonusElapsed;
	float stageElapsed;
	
	/**
	 * Raw saved total before this stage's share is removed; showNextUnlockMessage picks its text
	 * from it.
	 */
	int storedMainPoints;
	/**
	 * Set by endGame so the delayed card restore in scheduleRoundAdvance does not make the cards
	 * tappable again after a loss.
	 */
	boolean gameOver = false;
	
	//Cogs Unlocked
    boolean cogs1Unlocked,cogs2Unlocked,cogs3Unlocked,cogs4Unlocked,cogs5Unlocked,cogs6Unlocked,cogs7Unlocked,cogs8Unlocked,cogs9Unlocked,cogs10Unlocked;
    /**
     * Read once from the "Cogs" preferences; checkCogUnlocks compares each with its score
     * threshold.
     */
    boolean cogs11Unlocked,cogs12Unlocked,cogs13Unlocked,cogs14Unlocked,cogs15Unlocked,cogs16Unlocked,cogs17Unlocked,cogs18Unlocked,cogs19Unlocked,cogs20Unlocked;
    boolean cogs21Unlocked,cogs22Unlocked,cogs23Unlocked,cogs24Unlocked,cogs25Unlocked;
	
	//Unlocked operations
    boolean subtractUnlocked, multiplyUnlocked,divideUnlocked,mix1Unlocked,mix2Unlocked,mix3Unlocked;

	/**
	 * Camera size used by the engine options and the full-screen rectangles; card and panel
	 * coordinates assume 720 by 1280.
	 */
	int cameraWidth = 720;
    int cameraHeight = 1280;
    
    /**
     * Previous total plus this stage's time bonus and stage points; checkCogUnlocks and
     * checkOperationUnlocks compare their thresholds against it.
     */
    int totalScore, timeBonusTargetUnusedGuard;
    
    //Back Button Control
    boolean backPressed = false, cogUnlockedThisRound = false;
    
    //Purchase States
    boolean purchased = false;
    
  //Ad
    private StartAppAd startAppAd = new StartAppAd(this); 
    /**
     * Set only by the ad load listener; showAdThenExit shows an ad only when this is true.
     */
    boolean adLoaded = false;
    
	/**
	 * Wrong taps across the whole stage; it is never reset during a stage, so the fourth one ends
	 * the game.
	 */
	int questionCount = 0;
	/**
	 * Set by advanceRound once roundNumber reaches 10.
	 */
	boolean allRoundsDone = false;

	
	/**
	 * Builds the engine options around a 720 by 1280 camera at the origin in fixed portrait, the
	 * same size as cameraWidth and cameraHeight, so full-screen rectangles and card cells fit the
	 * view exactly.
	 */
	@Override
	public org.andengine.b.c.b a() {
		org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0f, 0.0f, cameraWidth, cameraHeight);

		org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
		engineOptions.d().b(true).a(true);
		
		return engineOptions;
	}

	/**
	 * Resource loading; loadIntentExtras has to run first because loadFonts picks sizes by
	 * difficulty and operationType, and the scene code later reads purchased and the saved points.
	 */
	@Override
	protected void b() {	
		org.andengine.opengl.c.a.a.b.a("gfx/");
		loadIntentExtras();
		loadTextures();
		loadFonts();
		loadSounds();
		initStartApp();
	}

	/**
	 * Builds the scene in a fixed order: sprites and texts exist before initHud recolours and
	 * clears them, and the choice buttons exist before beginStage. beginStage only queues the
	 * first question, so detachChoiceButtons straight after it leaves the cards dead until that
	 * callback attaches them one second later. The unlock flags loaded here are used only on the
	 * results screen.
	 */
	@Override
	protected e c() {
		dx.a(new org.andengine.c.h.c());
		scene = new e();
		createSprites();
		createTexts();
		initHud();
		createChoiceButtons();
		beginStage();
		detachChoiceButtons();
		showTotalPoints();
		loadCogsUnlocks();
		loadOperationUnlocks();
		showNextUnlockMessage();
		loadStartAppAd();

		return scene;
	}
	
	/**
	 * Callers must put "Diff", "Operation" and "Stage" in the intent extras; without extras
	 * getExtras() returns null and the first line throws.
	 */
	private void loadIntentExtras() {
		difficulty = getIntent().getExtras().getInt("Diff");
		operationType = getIntent().getExtras().getInt("Operation");
		stageName = getIntent().getExtras().getString("Stage");
		
		loadSoundSetting();
		// loadProgress opens the stage file named by stageName, so stageName must already be set
		// above; loadPurchaseState comes last and is read later by setupRoundScoring.
		loadProgress();
		loadPurchaseState();
	}
	
	/**
	 * Sets up colours, scoring and counters and clears the texts; it needs createSprites and
	 * createTexts to have run, since it uses the objects they build.
	 */
	private void initHud() {
		colorGreen = new org.andengine.d.d.a(0.584f,0.933f,0.082f,1.0f);
		colorLime = new org.andengine.d.d.a(0.839f,0.965f,0.165f,1.0f);
		colorYellow = new org.andengine.d.d.a(0.945f,0.949f,0.243f,1.0f);
		colorOrange = new org.andengine.d.d.a(0.949f,0.741f,0.243f,1.0f);
		colorRed = new org.andengine.d.d.a(0.541f,0.027f,0.027f,1.0f);
		colorCream = new org.andengine.d.d.a(0.878f,0.859f,0.820f,1.0f);
		colorBrown = new org.andengine.d.d.a(0.208f,0.145f,0.055f,1.0f);
		colorGrey = new org.andengine.d.d.a(0.451f,0.451f,0.451f,1.0f);
			
		// Uses difficulty and purchased, both read in b() before the scene is built.
		setupRoundScoring();
			
		// Clears the placeholder strings the texts were created with, such as "999" and "4 + 3",
		// so nothing shows during the one-second wait before the first question.
		topLeftText.a("");
		topRightText.a("");
		bottomLeftText.a("");
		bottomRightText.a("");
		mainPointsText.a("");
		roundText.a("");
		timerText.a("");
		equationText.a("");
		unlockedText.a(colorOrange);
		// Stars stay hidden until resetRoundHud shows them together with the first question.
		starSprite1.a(false);
		starSprite2.a(false);
		starSprite3.a(false);
		
		timerText.a(colorGreen);
		equationText.a(colorCream);
		roundText.a(colorCream);
		
		// Counters are built here once; animateTimeBonus, animateStagePoints and animateStageTotal
		// add them to the scene when each count-up begins.
		createTotalCounter();
		createTimeBonusCounter();
		createStagePointCounter();
	}
	
	/**
	 * Called once, from beginStage's callback: shows the stars, starts their shake paths and
	 * resets the round label; later rounds update roundText through advanceRound.
	 */
	private void resetRoundHud() {

		starSprite1.a(true);
		starSprite2.a(true);
		starSprite3.a(true);
		
		// The shake paths are built around the star's position at this moment, so they must start
		// before any star has been moved.
		attachFirstShake(starSprite1);
		attachSecondShake(starSprite2);
		attachThirdShake(starSprite3);
		
		roundText.a("1/10");
	}

	/**
	 * Each image gets its own texture sized to what it fills: 720 by 1280 for the background, 360
	 * by 320 for each card, 90 by 90 for stars, 680 by 347 for the banners and 36 by 36 for tap
	 * particles. The alternate card textures load the same png files as the top row, and the three
	 * stars share one image.
	 */
	private void loadTextures() {
		backgroundTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
		backgroundRegion = org.andengine.opengl.c.a.a.b.a(backgroundTexture, this, "back.png", 0, 0);
		backgroundTexture.f();
		
		questionBoardTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
		questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardTexture, this, "questionboard.png", 0, 0);
		questionBoardTexture.f();

		leftChoiceBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		leftChoiceRegion = org.andengine.opengl.c.a.a.b.a(leftChoiceBitmap, this, "choiceboardLeft.png", 0, 0);
		leftChoiceBitmap.f();

		leftChoiceGreyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		leftChoiceGreyRegion = org.andengine.opengl.c.a.a.b.a(leftChoiceGreyBitmap, this, "choiceboardLeftGrey.png", 0, 0);
		leftChoiceGreyBitmap.f();
		
		rightChoiceBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		rightChoiceRegion = org.andengine.opengl.c.a.a.b.a(rightChoiceBitmap, this, "choiceboardRight.png", 0, 0);
		rightChoiceBitmap.f();
		
		rightChoiceGreyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		rightChoiceGreyRegion = org.andengine.opengl.c.a.a.b.a(rightChoiceGreyBitmap, this, "choiceboardRightGrey.png", 0, 0);
		rightChoiceGreyBitmap.f();
		
		leftAltChoiceBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		leftAltChoiceRegion = org.andengine.opengl.c.a.a.b.a(leftAltChoiceBitmap, this, "choiceboardLeft.png", 0, 0);
		leftAltChoiceBitmap.f();

		leftAltChoiceGreyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		leftAltChoiceGreyRegion = org.andengine.opengl.c.a.a.b.a(leftAltChoiceGreyBitmap, this, "choiceboardLeftGrey.png", 0, 0);
		leftAltChoiceGreyBitmap.f();
		
		rightAltChoiceBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		rightAltChoiceRegion = org.andengine.opengl.c.a.a.b.a(rightAltChoiceBitmap, this, "choiceboardRight.png", 0, 0);
		rightAltChoiceBitmap.f();
		
		rightAltChoiceGreyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		rightAltChoiceGreyRegion = org.andengine.opengl.c.a.a.b.a(rightAltChoiceGreyBitmap, this, "choiceboardRightGrey.png", 0, 0);
		rightAltChoiceGreyBitmap.f();

		chalkStarBitmap1 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarRegion1 = org.andengine.opengl.c.a.a.b.a(chalkStarBitmap1, this, "chalkstar.png", 0, 0);
		chalkStarBitmap1.f();
		
		chalkStarBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarRegion2 = org.andengine.opengl.c.a.a.b.a(chalkStarBitmap2, this, "chalkstar.png", 0, 0);
		chalkStarBitmap2.f();
		
		chalkStarBitmap3 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarRegion3 = org.andengine.opengl.c.a.a.b.a(chalkStarBitmap3, this, "chalkstar.png", 0, 0);
		chalkStarBitmap3.f();
		
		cogBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		cogRegion = org.andengine.opengl.c.a.a.b.a(cogBitmap, this, "newcog.png", 0, 0);
		cogBitmap.f();
		
		notifyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		notifyRegion = org.andengine.opengl.c.a.a.b.a(notifyBitmap, this, "notify.png", 0, 0);
		notifyBitmap.f();

		exclamationBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationBitmap, this, "exclamation.png", 0, 0);
		exclamationBitmap.f();
		
		plusBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		plusRegion = org.andengine.opengl.c.a.a.b.a(plusBitmap, this, "plus.png", 0, 0);
		plusBitmap.f();
	}

	/**
	 * Adds sprites to the scene in back-to-front order: background, question board, the four cards
	 * each with a hidden grey twin, then the stars. The banners and the rectangles are built but
	 * added only later, by showResultsPanel and createChoiceButtons.
	 */
	private void createSprites() {

		backgroundSprite = new org.andengine.c.f.a_2(0, 0, backgroundRegion, l());
		scene.b((org.andengine.c.b_2) backgroundSprite);
		
		questionBoardSprite = new org.andengine.c.f.a_2(0, 0, questionBoardRegion, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);
	
		// Card cells form a 2 by 2 grid below the 640-high question board: x 0 or 360, y 640 or
		// 960, the same cells the choice buttons cover.
		leftChoiceSprite = new org.andengine.c.f.a_2(0, 640, leftChoiceRegion, l());
		scene.b((org.andengine.c.b_2) leftChoiceSprite);

		leftChoiceGreySprite = new org.andengine.c.f.a_2(0, 640, leftChoiceGreyRegion, l());
		scene.b((org.andengine.c.b_2) leftChoiceGreySprite);
		leftChoiceGreySprite.a(false);
		
		rightChoiceSprite = new org.andengine.c.f.a_2(360, 640, rightChoiceRegion, l());
		scene.b((org.andengine.c.b_2) rightChoiceSprite);

		rightChoiceGreySprite = new org.andengine.c.f.a_2(360, 640, rightChoiceGreyRegion, l());
		scene.b((org.andengine.c.b_2) rightChoiceGreySprite);
		rightChoiceGreySprite.a(false);
		
		leftAltChoiceSprite = new org.andengine.c.f.a_2(0, 960, leftAltChoiceRegion, l());
		scene.b((org.andengine.c.b_2) leftAltChoiceSprite);
		
		leftAltChoiceGreySprite = new org.andengine.c.f.a_2(0, 960, leftAltChoiceGreyRegion, l());
		scene.b((org.andengine.c.b_2) leftAltChoiceGreySprite);
		leftAltChoiceGreySprite.a(false);

		rightAltChoiceSprite = new org.andengine.c.f.a_2(360, 960, rightAltChoiceRegion, l());
		scene.b((org.andengine.c.b_2) rightAltChoiceSprite);
		
		rightAltChoiceGreySprite = new org.andengine.c.f.a_2(360, 960, rightAltChoiceGreyRegion, l());
		scene.b((org.andengine.c.b_2) rightAltChoiceGreySprite);
		rightAltChoiceGreySprite.a(false);

		starSprite1 = new org.andengine.c.f.a_2(40, 50, chalkStarRegion1, l());
		scene.b((org.andengine.c.b_2) starSprite1);
		starSprite2 = new org.andengine.c.f.a_2(125, 50, chalkStarRegion2, l());
		scene.b((org.andengine.c.b_2) starSprite2);
		starSprite3 = new org.andengine.c.f.a_2(210, 50, chalkStarRegion3, l());
		scene.b((org.andengine.c.b_2) starSprite3);
		
		// Both banners wait at y -500, above the screen, until an unlock moves them to 500.
		cogSprite = new org.andengine.c.f.a_2(20, -500, cogRegion, l());
		notifySprite = new org.andengine.c.f.a_2(20, -500, notifyRegion, l());
		
		dimRect = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l());
		dimRect.a(0.0f, 0.0f, 0.0f);
		dimRect.f(0.7f);
		
		// Full-screen touch rectangle for leaving; it handles only ACTION_DOWN, and every branch
		// ends in showAdThenExit, which chooses the Cogs screen or the operation menu from
		// cogUnlockedThisRound. It reacts only after enableTapToSkip or endGame has added it as a
		// touch area.
		tapSkipOverlay = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l()){
		    @Override
		    public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		        switch(pSceneTouchEvent.e()) {
		        case MotionEvent.ACTION_DOWN:

				    if(!gameOver){
				    	if(!cogUnlockedThisRound){
					    	showAdThenExit();
				    	}else{
				    		showAdThenExit();
				    	}
				    }else{
						showAdThenExit();
				    }
		            break;
		        }
		        // Returns true for every action, so touches that reach this rectangle are
		        // consumed.
		        return true;
		    }
		};	
		tapSkipOverlay.a(0.0f, 0.0f, 0.0f);
		tapSkipOverlay.f(0.0f);
		
		// Panel 1 starts at y 100 and animateResults brings it from -700; panels 2 and 3 start at
		// 1500 and 1900, below the 1280-high screen, and their animate methods lift each by 1000
		// to 500 and 900.
		statsPanel1 = new org.andengine.c.c.a_2(25, 100, 670, 350, l());
		statsPanel1.a(0.0f, 0.0f, 0.0f);
		statsPanel1.f(0.0f);
		
		statsPanel2 = new org.andengine.c.c.a_2(25, 1500, 670, 350, l());
		statsPanel2.a(0.0f, 0.0f, 0.0f);
		statsPanel2.f(0.0f);

		statsPanel3 = new org.andengine.c.c.a_2(25, 1900, 670, 350, l());
		statsPanel3.a(0.0f, 0.0f, 0.0f);
		statsPanel3.f(0.0f);
		
		
	}
	
	/**
	 * Builds the equation text for the current difficulty and the card, HUD and result texts;
	 * placeholder strings are replaced by the question and score code before they matter.
	 */
	private void createTexts(){

		// difficulty must be 0 to 4; any other value leaves equationText null, and initHud's first
		// use of it would throw.
		if(difficulty == 0 || difficulty == 1){
			simpleEquationText = new b_2(360, 190,sumFontLarge, "4 + 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = simpleEquationText;
			scene.b((org.andengine.c.b_2) equationText);
		}else if(difficulty == 2){
			twoTermEquationText = new b_2(360, 230,sumFontMedium140, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = twoTermEquationText;
			scene.b((org.andengine.c.b_2) equationText);
		}else if(difficulty == 3){
			
			threeTermEquationText = new b_2(360, 260,sumFontMedium105, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = threeTermEquationText;
			scene.b((org.andengine.c.b_2) equationText);
		}else if(difficulty == 4){
			fourTermEquationText = new b_2(360, 270,sumFontSmall75, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = fourTermEquationText;
			scene.b((org.andengine.c.b_2) equationText);
		}
		
		//Check operationType
		if(operationType == 4){

			// Operation 4 uses the 90-size value font from loadFonts and sits each label 15 lower,
			// at y 735 and 1055 instead of 720 and 1040.
			topLeftText = new b_2(90, 735, valueFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftText);
			
			topRightText = new b_2(400, 735, valueFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightText);
			
			bottomLeftText = new b_2(90, 1055, valueFont, " C ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftText);

			bottomRightText = new b_2(400, 1055, valueFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightText);

		}else{
			
			topLeftText = new b_2(90, 720, valueFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftText);
			
			topRightText = new b_2(400, 720, valueFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightText);
			
			bottomLeftText = new b_2(90, 1040, valueFont, "  9", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftText);
			
			bottomRightText = new b_2(400, 1040, valueFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightText);
		}

		// Timer and points texts are right-aligned at x 680, so growing numbers extend to the
		// left; roundText is right-aligned at x 170.
		timerText = new b_2(680, 520, timerFont, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) timerText);
		
		mainPointsText = new b_2(680, 70, pointsFont, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) mainPointsText);
		
		roundText = new b_2(170, 530, roundFont, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) roundText);
		
		// Built off-screen at y -400 and added in showTotalPoints; showFailResult moves it to 520
		// when the game is lost.
		failText = new b_2(120, -400, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		
		// Built at y -375 and added in showResultsPanel; showOperationUnlock moves it to 625 and
		// back off to 1625.
		unlockedText = new b_2(75,-375, messageFont,"unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		// Result labels and values sit off-screen or are moved there in showResultsPanel;
		// animateResults and the panel methods move each one into its panel, 200, 600 and 1000 for
		// the values.
		totalPointLabel = new b_2(680, -680, labelFont, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		totalPointValue = new b_2(360, 200, totalFont, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		
		timePointLabel = new b_2(680, 1780, labelFont, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		timeBonusValue = new b_2(360, 600, totalFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		
		flawlessLabel = new b_2(680, 1780, labelFont, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		
		stagePointLabel = new b_2(680, 2180, labelFont, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointValue = new b_2(360, 1000, totalFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	}
	
	/**
	 * Builds one chalk font per text role from chalk.ttf under gfx/; sizes go down as the equation
	 * grows longer.
	 */
	private void loadFonts() {
		org.andengine.opengl.a.b.a("gfx/");

		// Sum font size by difficulty: 170 for one-digit sums (0 and 1), 140 for two terms (2),
		// 105 for three terms (3), 75 for four terms (4).
		if(difficulty == 0 || difficulty == 1){
			sumFontTextureLarge = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			sumFontLarge = org.andengine.opengl.a.b.a(n(), sumFontTextureLarge, getAssets(), "chalk.ttf", 170, true, Color.WHITE);
			sumFontLarge.d();
		}else if(difficulty == 2){	
			sumFontTexture140 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			sumFontMedium140 = org.andengine.opengl.a.b.a(n(), sumFontTexture140, getAssets(), "chalk.ttf", 140, true, Color.WHITE);
			sumFontMedium140.d();
		}else if(difficulty == 3){
			sumFontTexture105 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			sumFontMedium105 = org.andengine.opengl.a.b.a(n(), sumFontTexture105, getAssets(), "chalk.ttf", 105, true, Color.WHITE);
			sumFontMedium105.d();
		}else if(difficulty == 4){
			sumFontTexture75 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			sumFontSmall75 = org.andengine.opengl.a.b.a(n(), sumFontTexture75, getAssets(), "chalk.ttf", 75, true, Color.WHITE);
			sumFontSmall75.d();
		}
		
		//Check operationType
		if(operationType == 4){
		
			// Operation 4 gets a 90-size value font on a 720-wide texture; every other operation
			// uses a 120-size font on a 512 by 512 texture.
			valueFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			valueFont = org.andengine.opengl.a.b.a(n(), valueFontTexture, getAssets(), "chalk.ttf", 90, true, Color.WHITE);
			valueFont.d();

		}else{
			
			valueFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
			valueFont = org.andengine.opengl.a.b.a(n(), valueFontTexture, getAssets(), "chalk.ttf", 120, true, Color.WHITE);
			valueFont.d();
		}
		
		// Timer, round, points, label, total, message and fail fonts do not depend on difficulty;
		// sizes run from 45 for the round label to 200 for the FAIL text.
		timerFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		timerFont = org.andengine.opengl.a.b.a(n(), timerFontTexture, getAssets(), "chalk.ttf", 55, true, Color.WHITE);
		timerFont.d();
		
		roundFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		roundFont = org.andengine.opengl.a.b.a(n(), roundFontTexture, getAssets(), "chalk.ttf", 45, true, Color.WHITE);
		roundFont.d();
		
		pointsFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		pointsFont = org.andengine.opengl.a.b.a(n(), pointsFontTexture, getAssets(), "chalk.ttf", 49, true, Color.WHITE);
		pointsFont.d();
		
		labelFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		labelFont = org.andengine.opengl.a.b.a(n(), labelFontTexture, getAssets(), "chalk.ttf", 49, true, Color.WHITE);
		labelFont.d();
		
		totalFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		totalFont = org.andengine.opengl.a.b.a(n(), totalFontTexture, getAssets(), "chalk.ttf", 102, true, Color.WHITE);
		totalFont.d();

		messageFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		messageFont = org.andengine.opengl.a.b.a(n(), messageFontTexture, getAssets(), "chalk.ttf", 60, true, Color.WHITE);
		messageFont.d();

		failFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		failFont = org.andengine.opengl.a.b.a(n(), failFontTexture, getAssets(), "chalk.ttf", 200, true, Color.WHITE);
		failFont.d();
	
	}

	/**
	 * Four invisible tap zones over the card cells; the four handlers are the same apart from the
	 * chosenOption they set. On ACTION_DOWN the handler sets chosenOption, checks it, shows tap
	 * particles at the scene touch point, then either finishes the stage (correct in round 10),
	 * locks input and starts the slide-out (other correct taps), or goes to onWrongAnswer.
	 * updateStageScore runs last in every case, once answeredCorrectly is settled.
	 */
	private void createChoiceButtons() {
		//Top Left
		choiceButton1 = new org.andengine.c.c.a_2(0, 640, 360, 320, l()) {
			@Override
	    	public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

	    		switch(pSceneTouchEvent.e()) {
	    			case MotionEvent.ACTION_DOWN:
	    				// chosenOption must be set before checkCorrectChoice compares it with
	    				// correctChoice.
	    				chosenOption = 1;
	    				checkCorrectChoice();
	    				
	    				float x = pSceneTouchEvent.b();
	    				float y = pSceneTouchEvent.c();
	    				// handleTapFeedback reads answeredCorrectly, so it has to come after
	    				// checkCorrectChoice to pick the plus or the exclamation image.
	    				handleTapFeedback(x,y);

	    				if(answeredCorrectly){
	    					// A correct answer in round 10 goes straight to the results without
	    					// the slide-out and round advance.
	    					if(roundNumber == 10){
			    	    		finishStage();
			    	    	}else{
			    	    		// Touch areas are removed before the board animates out, and
			    	    		// scheduleRoundAdvance restores them 1.4 s later. Wrong answers
			    	    		// leave the other cards in place so the player can tap again.
			    	    		detachChoiceButtons();
	    	    				onCorrectAnswer();
			    	    	}
	    				}else{
	    					// Wrong taps leave touch in place: onWrongAnswer removes only this
	    					// card's touch area.
	    					onWrongAnswer();
	    			    }
		    			
	    				// Also runs after finishStage, so the last round's points reach
	    				// previousStagePoints before animateResults' 2.2 callback reads them.
	    				updateStageScore();
	    				break;
	    		}
	    		return true;
	    	}
	     	};
	     	scene.b((org.andengine.c.b_2) choiceButton1);
	     	// Added as a touch area at once; c() calls detachChoiceButtons right after, so no card
	     	// answers until beginStage's callback attaches them.
	     	scene.a((org.andengine.c.d.d) choiceButton1);
	     	choiceButton1.f(0.0f);
	     	
	     	
	     	//Top Right
	     	choiceButton2 = new org.andengine.c.c.a_2(360, 640, 360, 320, l()) {
				@Override
		    	public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

		    		switch(pSceneTouchEvent.e()) {
		    			case MotionEvent.ACTION_DOWN:
		    				// Top-right cell at x 360, y 640; the rest of this handler matches
		    				// choiceButton1's.
		    				chosenOption = 2;
		    				checkCorrectChoice();

		    				float x = pSceneTouchEvent.b();
		    				float y = pSceneTouchEvent.c();
		    				handleTapFeedback(x,y);
		    				
		    				if(answeredCorrectly){
		    					if(roundNumber == 10){
				    	    		finishStage();
				    	    	}else{
			    	    			detachChoiceButtons();
	    	    					onCorrectAnswer();
				    	    	}
		    				}else{
		    					onWrongAnswer();
		    			    }
			    			
		    				updateStageScore();
		    				break;
		    		}
		    		return true;
		    	}
		     	};
		     	scene.b((org.andengine.c.b_2) choiceButton2);
		     	scene.a((org.andengine.c.d.d) choiceButton2);
		     	choiceButton2.f(0.0f);
		     		     	
		     	//Bottom Left
		     	choiceButton3 = new org.andengine.c.c.a_2(0, 960, 360, 320, l()) {
					@Override
			    	public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

			    		switch(pSceneTouchEvent.e()) {
			    			case MotionEvent.ACTION_DOWN:
			    				// Bottom-left cell at x 0, y 960; the rest of this handler matches
			    				// choiceButton1's.
			    				chosenOption = 3;
			    				checkCorrectChoice();

			    				float x = pSceneTouchEvent.b();
			    				float y = pSceneTouchEvent.c();
			    				handleTapFeedback(x,y);
			    							    				
			    				if(answeredCorrectly){
			    					if(roundNumber == 10){
					    	    		finishStage();
					    	    	}else{
			    	    				detachChoiceButtons();
	    	    						onCorrectAnswer();
					    	    	}
			    				}else{
			    					onWrongAnswer();
			    			    }
				    			
			    				updateStageScore();
			    				break;
			    		}
			    		return true;
			    	}
			     	};
			     	scene.b((org.andengine.c.b_2) choiceButton3);
			     	scene.a((org.andengine.c.d.d) choiceButton3);
			     	choiceButton3.f(0.0f);

			     	//Bottom Right
			     	choiceButton4 = new org.andengine.c.c.a_2(360, 960, 360, 320, l()) {
						@Override
				    	public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				    		switch(pSceneTouchEvent.e()) {
				    			case MotionEvent.ACTION_DOWN:

				    				// Bottom-right cell at x 360, y 960; the rest of this handler
				    				// matches choiceButton1's.
				    				chosenOption = 4;
				    				checkCorrectChoice();
				    				
				    				float x = pSceneTouchEvent.b();
				    				float y = pSceneTouchEvent.c();
				    				handleTapFeedback(x,y);

				    				if(answeredCorrectly){
				    					if(roundNumber == 10){
						    	    		finishStage();
						    	    	}else{
			    	    					detachChoiceButtons();
	    	    							onCorrectAnswer();
						    	    	}	
				    				}else{
				    					onWrongAnswer();
				    			    }
					    			
				    				updateStageScore();
					    											    				
				    				break;
				    		}
				    		return true;
				    	}
				     	};
				     	scene.b((org.andengine.c.b_2) choiceButton4);
				     	scene.a((org.andengine.c.d.d) choiceButton4);
				     	choiceButton4.f(0.0f);
	}

	/**
	 * Sets the shared answeredCorrectly flag from chosenOption and correctChoice; the button
	 * handlers, handleTapFeedback and updateStageScore all read that flag later in the same tap.
	 */
	private void checkCorrectChoice() {
		if(chosenOption == correctChoice){
			answeredCorrectly = true;
		}else{
			answeredCorrectly = false;
		}
	}

	/**
	 * Counts wrong taps in groups of three to rotate between three exclamation effects; it is
	 * separate from questionCount, which ends the game.
	 */
	private int tapCount = 0;
	/**
	 * Correct taps show the plus image through spawnFirstTapEffect; wrong taps show the
	 * exclamation image.
	 */
	private void handleTapFeedback(float x, float y) {

		if(!answeredCorrectly){
    		tapCount++;
    		
    		// Wrong taps cycle 1, 2, 3: the third resets tapCount to 0, so the fourth wrong tap
    		// uses spawnSecondTapEffect again.
    		if(tapCount == 1){
        		spawnSecondTapEffect(x,y,exclamationRegion);
    		}else if (tapCount == 2){
    			spawnThirdTapEffect(x,y,exclamationRegion);
    		}else if (tapCount == 3){
    			tapCount = 0;
    			spawnFourthTapEffect(x,y,exclamationRegion);
    		}	
	
        	}else{
        		spawnFirstTapEffect(x,y,plusRegion);
        	}
	}
	
	/**
	 * Builds a particle effect from effectWidth 25, effectHeight 50 and effectDuration 175 using
	 * the given region; this first variant also adds a d(0, 360) initialiser that the other three
	 * do not have. Each variant keeps its effect in its own field, and its cleanup callback reads
	 * that field only when it runs.
	 */
	private void spawnFirstTapEffect(final float x, final float y, final org.andengine.opengl.c.c.c pTextureRegion){
		// The shape starts at touchX, touchY and then gets the tap's x, y on the line after the
		// sprite is built.
		tapShapeA = new org.andengine.c.b.a.c(touchX, touchY, 10f, 10f);
		tapSpriteA = new c_2(tapShapeA,effectWidth, effectHeight, effectDuration, pTextureRegion, l());
		tapShapeA.a(x,y);
		tapSpriteA.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		tapSpriteA.a(new org.andengine.c.b.b.d(0, 360));
		tapSpriteA.a(new org.andengine.c.b.c.a(smallScale));
		scene.b(tapSpriteA);
		
		// The delay is smallScale (0.75), so changing smallScale changes both the particle scale
		// and this timing; a second correct tap within that time replaces tapSpriteA before the
		// first callback runs, so both callbacks act on the newer effect.
		dx.a(tapEffectTimer = new org.andengine.b.b.c.b(smallScale, false, new org.andengine.b.b.c.a() {
	    	public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    		tapSpriteA.b(false);
	    	}
	    }));
	}
	
	/**
	 * Like spawnFirstTapEffect without the 0 to 360 initialiser; used for the first wrong tap in
	 * each group of three.
	 */
	private void spawnSecondTapEffect(final float x,final float y, final org.andengine.opengl.c.c.c pTextureRegion){

		tapShapeB = new org.andengine.c.b.a.c(touchX, touchY, 10f, 10f);
		tapSpriteB = new c_2(tapShapeB,effectWidth, effectHeight, effectDuration, pTextureRegion, l());
		tapShapeB.a(x,y);
		tapSpriteB.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		tapSpriteB.a(new org.andengine.c.b.c.a(smallScale));
		scene.b(tapSpriteB);
		
		dx.a(tapEffectTimer = new org.andengine.b.b.c.b(smallScale, false, new org.andengine.b.b.c.a() {
	    	public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    		tapSpriteB.b(false);
	    	}
	    }));
	}
	
	/**
	 * Like spawnSecondTapEffect; used for the second wrong tap in each group of three.
	 */
	private void spawnThirdTapEffect(final float x, final float y, final org.andengine.opengl.c.c.c pTextureRegion){

		tapShapeC = new org.andengine.c.b.a.c(touchX, touchY, 10f, 10f);
		tapSpriteC = new c_2(tapShapeC,effectWidth, effectHeight, effectDuration, pTextureRegion, l());
		tapShapeC.a(x,y);
		tapSpriteC.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		tapSpriteC.a(new org.andengine.c.b.c.a(smallScale));
		scene.b(tapSpriteC);
		
		dx.a(tapEffectTimer = new org.andengine.b.b.c.b(smallScale, false, new org.andengine.b.b.c.a() {
	    	public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    		tapSpriteC.b(false);
	    	}
	    }));
	}
	
	/**
	 * Like spawnSecondTapEffect; used for the third wrong tap, when tapCount has just been reset
	 * to 0.
	 */
	private void spawnFourthTapEffect(final float x, final float y, final org.andengine.opengl.c.c.c pTextureRegion){

		tapShapeD = new org.andengine.c.b.a.c(touchX, touchY, 10f, 10f);
		tapSpriteD = new c_2(tapShapeD,effectWidth, effectHeight, effectDuration, pTextureRegion, l());
		tapShapeD.a(x,y);
		tapSpriteD.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		tapSpriteD.a(new org.andengine.c.b.c.a(smallScale));
		scene.b(tapSpriteD);
		
		dx.a(tapEffectTimer = new org.andengine.b.b.c.b(smallScale, false, new org.andengine.b.b.c.a() {
	    	public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    		tapSpriteD.b(false);
	    	}
	    }));
	}
	
	/**
	 * Builds a six-point path on the star's current x, moving only in y: for a star at y 50 the
	 * points are 50, 45, 54, 47, 51, 50, ending where it began. The three shake methods differ
	 * only in these offsets and in the first argument to j: 7 here, 11 and 9 in the other two.
	 */
	private void attachFirstShake(org.andengine.c.f.a_2 starSprite) {

		int x = (int)starSprite.g();
		int y = (int)starSprite.h();
				
		j.b pathBuilderD = new j.b(6)
				.a(x, y)
				.a(x, y - 5)
				.a(x, y + 4)
				.a(x, y - 3)
				.a(x, y + 1)
				.a(x, y);
		
		// Kept in a field because resetFirstStar and restoreStarSprites pass this same object back
		// to starSprite1.b before adding a new move to the star.
		star1BounceModifier = new f(new j(7,
				pathBuilderD, new j.a() {
					public void a(j pPathModifier,
							org.andengine.c.b_2 pEntity) {
					}
					public void b(j pPathModifier,
							org.andengine.c.b_2 pEntity) {
					}
					public void a(j pPathModifier,
							org.andengine.c.b_2 pEntity,
							int pWaypointIndex) {
					}
					public void b(j pPathModifier,
							org.andengine.c.b_2 pEntity,
							int pWaypointIndex) {
					}

				}, org.andengine.d.h.a.f.a()));

		starSprite.a(star1BounceModifier);
	}
	
	/**
	 * Same pattern as attachFirstShake with offsets +3, -4, +2, -2; for y 50 the points are 50,
	 * 53, 46, 52, 48, 50.
	 */
	private void attachSecondShake(org.andengine.c.f.a_2 starSprite) {

		int x = (int)starSprite.g();
		int y = (int)starSprite.h();

		j.b pathBuilderE = new j.b(6)
				.a(x, y)
				.a(x, y + 3)
				.a(x, y -4)
				.a(x, y + 2)
				.a(x, y - 2)
				.a(x, y);

		star2BounceModifier = new f(new j(11,
				pathBuilderE, new j.a() {
					public void a(j pPathModifier,
							org.andengine.c.b_2 pEntity) {
					}
					public void b(j pPathModifier,
							org.andengine.c.b_2 pEntity) {
					}
					public void a(j pPathModifier,
							org.andengine.c.b_2 pEntity,
							int pWaypointIndex) {
					}
					public void b(j pPathModifier,
							org.andengine.c.b_2 pEntity,
							int pWaypointIndex) {
					}

				}, org.andengine.d.h.a.f.a()));

		starSprite.a(star2BounceModifier);
	}

	/**
	 * Same pattern with offsets -5, +5, -4, +3; for y 50 the points are 50, 45, 55, 46, 53, 50.
	 */
	private void attachThirdShake(org.andengine.c.f.a_2 starSprite) {

		int x = (int)starSprite.g();
		int y = (int)starSprite.h();

		j.b pathBuilderF = new j.b(6)
				.a(x, y)
				.a(x, y -5)
				.a(x, y + 5)
				.a(x, y - 4)
				.a(x, y + 3)
				.a(x, y);

		star3BounceModifier = new f(new j( 9,
				pathBuilderF, new j.a() {
					public void a(j pPathModifier,
							org.andengine.c.b_2 pEntity) {
					}
					public void b(j pPathModifier,
							org.andengine.c.b_2 pEntity) {
					}
					public void a(j pPathModifier,
							org.andengine.c.b_2 pEntity,
							int pWaypointIndex) {
					}
					public void b(j pPathModifier,
							org.andengine.c.b_2 pEntity,
							int pWaypointIndex) {
					}

				}, org.andengine.d.h.a.f.a()));

		starSprite.a(star3BounceModifier);

	}

	/**
	 * Lost stars move from their current y to 1480, past the bottom of the 1280-high camera, with
	 * 2.2 as the first argument.
	 */
	private void attachDropEffect(org.andengine.c.f.a_2 starSprite) {

		int y = 1480;

		starSprite.a(new i(2.2f, (int)starSprite.h(), y,org.andengine.d.h.a.d.a()));
	}
	
	/**
	 * The bounce must come off before the drop is added, otherwise both act on the star's position
	 * at the same time.
	 */
	private void resetFirstStar() {
		starSprite1.b(star1BounceModifier);
		attachDropEffect(starSprite1);
	}

	private void resetSecondStar() {
		starSprite2.b(star2BounceModifier);
		attachDropEffect(starSprite2);
	}

	private void resetThirdStar() {
		starSprite3.b(star3BounceModifier);
		attachDropEffect(starSprite3);
	}
	
	/**
	 * Each call costs one star, right to left: count 1 drops star 3, count 2 star 2, count 3 star
	 * 1. Higher counts drop nothing, and the clock checks filledStarCount < 3 before calling.
	 */
	private void advanceStarCount(){

		filledStarCount++;

		if(filledStarCount == 1){
			resetThirdStar();
		}else if(filledStarCount == 2){
			resetSecondStar();
		}else if(filledStarCount == 3){
			resetFirstStar();
		}
	}
	
	/**
	 * Called from hideGameHud: stars still on screen move up to -980 instead of down. Count 0
	 * moves all three, 1 moves stars 1 and 2 (star 3 already fell), 2 moves only star 1, and 3 or
	 * more moves none.
	 */
	private void restoreStarSprites() {
			
			if(filledStarCount < 1){
				starSprite1.b(star1BounceModifier);
				starSprite2.b(star2BounceModifier);
				starSprite3.b(star3BounceModifier);
				attachFallEffect(starSprite1);
				attachFallEffect(starSprite2);
				attachFallEffect(starSprite3);
			}else if(filledStarCount == 1){
				starSprite2.b(star2BounceModifier);
				starSprite1.b(star1BounceModifier);
				attachFallEffect(starSprite2);
				attachFallEffect(starSprite1);
			}else if(filledStarCount == 2){
				starSprite1.b(star1BounceModifier);
				attachFallEffect(starSprite1);
			}

	}
	
	/**
	 * Moves the star from its current y to -980, above the screen, with 1.5 as the first argument;
	 * used when the HUD clears away rather than when a star is lost.
	 */
	private void attachFallEffect( org.andengine.c.f.a_2 starSprite) {

		starSprite.a(new i(1.5f, (int)starSprite.h(), -980,org.andengine.d.h.a.d.a()));
	}
	
	/**
	 * The same two modifier objects are used on every correct answer, so c() is called on both
	 * before reuse; the out half is applied at 0.41, just after the in half's 0.4.
	 */
	private void pulsePointsText() {
		pulseInModifier.c();
		pulseOutModifier.c();
		mainPointsText.a(pulseInModifier);
		
		dx.a(delayedTimer = new org.andengine.b.b.c.b(0.41f, false, new org.andengine.b.b.c.a() {
    		public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
    		
    			mainPointsText.a(pulseOutModifier);
    			
    		}
    	}));
	}

	/**
	 * Top-left card, its grey twin and its label all move 600 to the left with 0.70 (card 0 to
	 * -600, label 90 to -510), so the label stays on its card.
	 */
	private void slideTopRowOut(){
		
		leftChoiceSprite.a(new h(0.70f, 0, -600, org.andengine.d.h.a.b.a()));
		leftChoiceGreySprite.a(new h(0.70f, 0, -600, org.andengine.d.h.a.b.a()));
		topLeftText.a(new h(0.70f, 90, -510, org.andengine.d.h.a.b.a()));

	}

	/**
	 * Top-left again with 0.20; the layout methods use this for the card that was tapped, after a
	 * 0.5 wait.
	 */
	private void slideTopRowOutFast(){
		
		leftChoiceSprite.a(new h(0.20f, 0, -600, org.andengine.d.h.a.b.a()));
		leftChoiceGreySprite.a(new h(0.20f, 0, -600, org.andengine.d.h.a.b.a()));
		topLeftText.a(new h(0.20f, 90, -510, org.andengine.d.h.a.b.a()));

	}
	
	/**
	 * Bottom-left card, grey twin and label, the same 600-leftward move as slideTopRowOut.
	 */
	private void slideMidRowOut(){
		
		leftAltChoiceSprite.a(new h(0.70f, 0, -600, org.andengine.d.h.a.b.a()));
		leftAltChoiceGreySprite.a(new h(0.70f, 0, -600, org.andengine.d.h.a.b.a()));
		bottomLeftText.a(new h(0.70f, 90, -510, org.andengine.d.h.a.b.a()));

	}

	/**
	 * Bottom-left with 0.20, used when the bottom-left card was the one tapped.
	 */
	private void slideMidRowOutFast(){
		
		leftAltChoiceSprite.a(new h(0.20f, 0, -600, org.andengine.d.h.a.b.a()));
		leftAltChoiceGreySprite.a(new h(0.20f, 0, -600, org.andengine.d.h.a.b.a()));
		bottomLeftText.a(new h(0.20f, 90, -510, org.andengine.d.h.a.b.a()));

	}
	
	/**
	 * Top-right card, grey twin and label move 600 to the right (card 360 to 960, label 400 to
	 * 1000), past the 720-wide screen.
	 */
	private void slideRightTopOut(){

		rightChoiceSprite.a(new h(0.70f, 360, 960, org.andengine.d.h.a.b.a()));
		rightChoiceGreySprite.a(new h(0.70f, 360, 960, org.andengine.d.h.a.b.a()));
		topRightText.a(new h(0.70f, 400, 1000, org.andengine.d.h.a.b.a()));

	}

	/**
	 * Top-right with 0.20, used when the top-right card was tapped.
	 */
	private void slideRightTopOutFast(){

		rightChoiceSprite.a(new h(0.20f, 360, 960, org.andengine.d.h.a.b.a()));
		rightChoiceGreySprite.a(new h(0.20f, 360, 960, org.andengine.d.h.a.b.a()));
		topRightText.a(new h(0.20f, 400, 1000, org.andengine.d.h.a.b.a()));

	}
	
	/**
	 * Bottom-right card, grey twin and label, the same 600-rightward move as slideRightTopOut.
	 */
	private void slideRightBottomOut(){

		rightAltChoiceSprite.a(new h(0.70f, 360, 960, org.andengine.d.h.a.b.a()));
		rightAltChoiceGreySprite.a(new h(0.70f, 360, 960, org.andengine.d.h.a.b.a()));
		bottomRightText.a(new h(0.70f, 400, 1000, org.andengine.d.h.a.b.a()));

	}

	/**
	 * Bottom-right with 0.20, used when the bottom-right card was tapped.
	 */
	private void slideRightBottomOutFast(){

		rightAltChoiceSprite.a(new h(0.20f, 360, 960, org.andengine.d.h.a.b.a()));
		rightAltChoiceGreySprite.a(new h(0.20f, 360, 960, org.andengine.d.h.a.b.a()));
		bottomRightText.a(new h(0.20f, 400, 1000, org.andengine.d.h.a.b.a()));

	}
	
	/**
	 * Reverse of slideTopRowOut, from -600 back to 0 with 0.70; scheduleRoundAdvance calls all
	 * four in-slides at 0.8, so the cards arrive at about 1.5, just after attachChoiceButtons at
	 * 1.4.
	 */
	private void slideTopRowIn(){

		leftChoiceSprite.a(new h(0.70f, -600, 0, org.andengine.d.h.a.b.a()));
		leftChoiceGreySprite.a(new h(0.70f, -600, 0, org.andengine.d.h.a.b.a()));
		topLeftText.a(new h(0.70f, -510, 90, org.andengine.d.h.a.b.a()));

	}

	/**
	 * Reverse of slideMidRowOut, bottom-left from -600 back to 0.
	 */
	private void slideMidRowIn(){

		leftAltChoiceSprite.a(new h(0.70f, -600, 0, org.andengine.d.h.a.b.a()));
		leftAltChoiceGreySprite.a(new h(0.70f, -600, 0, org.andengine.d.h.a.b.a()));
		bottomLeftText.a(new h(0.70f, -510, 90, org.andengine.d.h.a.b.a()));

	}
	
	/**
	 * Reverse of slideRightTopOut, top-right from 960 back to 360.
	 */
	private void slideRightTopIn(){

		rightChoiceSprite.a(new h(0.70f, 960, 360, org.andengine.d.h.a.b.a()));
		rightChoiceGreySprite.a(new h(0.70f, 960, 360, org.andengine.d.h.a.b.a()));
		topRightText.a(new h(0.70f, 1000, 400, org.andengine.d.h.a.b.a()));

	}

	/**
	 * Reverse of slideRightBottomOut, bottom-right from 960 back to 360.
	 */
	private void slideRightBottomIn(){

		rightAltChoiceSprite.a(new h(0.70f, 960, 360, org.andengine.d.h.a.b.a()));
		rightAltChoiceGreySprite.a(new h(0.70f, 960, 360, org.andengine.d.h.a.b.a()));
		bottomRightText.a(new h(0.70f, 1000, 400, org.andengine.d.h.a.b.a()));

	}
	
	/**
	 * After a correct answer the next round is set up with three callbacks in order of delay: 0.5
	 * writes the next question and round number, 0.8 slides all four cards back in, and 1.4 makes
	 * them tappable again.
	 */
	private void scheduleRoundAdvance() {
	    if (!allRoundsDone){
		    dx.a(delayedTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
	    		public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    			// generateQuestion must run before advanceRound: it skips when roundNumber is
	    			// 10, and here roundNumber still holds the round just answered, so answering
	    			// round 9 still builds round 10's question.
	    			generateQuestion();
	    			advanceRound();
	    		}
	      	}));
		    
		    dx.a(delayedTimer = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a() {
	    		public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    				slideTopRowIn();
	    				slideRightTopIn();

	    				slideMidRowIn();
	    				slideRightBottomIn();
	    		}
	      	}));
		    
		    dx.a(delayedTimer = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a() {
	    		public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    				// The clock can end the game during the 1.4 wait; this check keeps the
	    				// cards from becoming tappable again on the fail screen.
	    				if(!gameOver){
	    					attachChoiceButtons();
	    				}
	    		}
	      	}));
	    }else{
		    	finishStage();
	    }
	}
	
	/**
	 * Choice 1 was correct: the other three cards leave at once with 0.70 while the tapped
	 * top-left card stays for 0.5 and then leaves with 0.20, so all four are gone by about 0.7,
	 * when resetChoiceColors clears any grey cards out of sight.
	 */
	private void layoutBoardForChoice1(){

		dx.a(delayedTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
	    	public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    		slideTopRowOutFast();
	    	}
	    }));
		dx.a(delayedTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
	    	public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    		resetChoiceColors();
	    	}
	    }));

	    slideRightTopOut();

	    slideMidRowOut();
	    slideRightBottomOut();

	    scheduleRoundAdvance();
	}

	/**
	 * Same timeline as layoutBoardForChoice1, with the top-right card held back and leaving fast.
	 */
	private void layoutBoardForChoice2(){

		dx.a(delayedTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
	    	public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    		slideRightTopOutFast();
	    	}
	    }));
		dx.a(delayedTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
	    	public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    		resetChoiceColors();
	    	}
	    }));

	    slideTopRowOut();

	    slideMidRowOut();
	    slideRightBottomOut();

	    scheduleRoundAdvance();
	}
	
	/**
	 * Same timeline, with the bottom-left card held back and leaving fast.
	 */
	private void layoutBoardForChoice3(){

		dx.a(delayedTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
	    	public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    		slideMidRowOutFast();
	    	}
	    }));
		dx.a(delayedTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
	    	public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    		resetChoiceColors();
	    	}
	    }));

	    slideTopRowOut();
	    slideRightTopOut();

	    slideRightBottomOut();

	    scheduleRoundAdvance();
	}

	/**
	 * Same timeline, with the bottom-right card held back and leaving fast.
	 */
	private void layoutBoardForChoice4(){

		dx.a(delayedTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
	    	public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    		slideRightBottomOutFast();
	    	}
	    }));
		dx.a(delayedTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
	    	public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	    		resetChoiceColors();
	    	}
	    }));

	    slideTopRowOut();
	    slideRightTopOut();
	    slideMidRowOut();
	    scheduleRoundAdvance();
	}
	
	/**
	 * Greys a wrong card and removes only its touch area, so the same wrong card cannot be charged
	 * twice while the other three stay live; resetChoiceColors restores the look and
	 * attachChoiceButtons the touch.
	 */
	private void markChoice1Inactive(){
	    topLeftText.a(colorGrey);
	    leftChoiceGreySprite.a(true);
	    leftChoiceSprite.a(false);
	    scene.b((org.andengine.c.d.d) choiceButton1);
	}
	
	private void markChoice2Inactive(){
	    topRightText.a(colorGrey);
	    rightChoiceGreySprite.a(true);
	    rightChoiceSprite.a(false);
	    scene.b((org.andengine.c.d.d) choiceButton2);
	}
	
	private void markChoice3Inactive(){
	    bottomLeftText.a(colorGrey);
	    leftAltChoiceGreySprite.a(true);
	    leftAltChoiceSprite.a(false);
	    scene.b((org.andengine.c.d.d) choiceButton3);
	}

	private void markChoice4Inactive(){
	    bottomRightText.a(colorGrey);
	    rightAltChoiceGreySprite.a(true);
	    rightAltChoiceSprite.a(false);
	    scene.b((org.andengine.c.d.d) choiceButton4);
	}
	
	/**
	 * Turns every label brown and shows every normal card; runs at the first question and at 0.7
	 * into each round change, while the cards are off-screen.
	 */
	private void resetChoiceColors(){
	
		topLeftText.a(colorBrown);
		leftChoiceGreySprite.a(false);
		leftChoiceSprite.a(true);

		topRightText.a(colorBrown);
		rightChoiceGreySprite.a(false);
		rightChoiceSprite.a(true);
		
		bottomLeftText.a(colorBrown);
		leftAltChoiceGreySprite.a(false);
		leftAltChoiceSprite.a(true);

		bottomRightText.a(colorBrown);
		rightAltChoiceGreySprite.a(false);
		rightAltChoiceSprite.a(true);

	}
	
	/**
	 * Touch was already detached by the button handler; this plays the sound and picks the
	 * slide-out that holds back the tapped card.
	 */
	private void onCorrectAnswer() {
			
		playCorrectSound();

		if(chosenOption == 1){
	    	layoutBoardForChoice1();
	    }else if(chosenOption == 2){
	    	layoutBoardForChoice2();
	    }else if(chosenOption == 3){
	    	layoutBoardForChoice3();
 	    }else if(chosenOption == 4){
	    	layoutBoardForChoice4();
	    }
	}
	
	/**
	 * The fourth wrong tap in the stage ends the game at once, before any sound or greying. Since
	 * only three cards in a round can be wrong, the four taps must span at least two rounds.
	 */
	private void onWrongAnswer() {
		
		// Counted before the check, so taps 1 to 3 take the greying branch and tap 4 calls
		// endGame.
		questionCount++;

		if(questionCount == 4){
			endGame();
		}else{
		
			playWrongSound();
			
			if(chosenOption == 1){
		    	markChoice1Inactive();
			}else if(chosenOption == 2){
		    	markChoice2Inactive();
			}else if(chosenOption == 3){
		    	markChoice3Inactive();
		    }else if(chosenOption == 4){
		    	markChoice4Inactive();
		    }
			
			// Each of the first three wrong taps costs a star; the clock can also cost stars, and
			// both share filledStarCount.
			advanceStarCount();
		}
	}

	/**
	 * Removes all four touch areas; the scene keeps the rectangles themselves, so
	 * attachChoiceButtons can add the same objects back.
	 */
	private void detachChoiceButtons() {
		scene.b((org.andengine.c.d.d) choiceButton1);
		scene.b((org.andengine.c.d.d) choiceButton2);
		scene.b((org.andengine.c.d.d) choiceButton3);
		scene.b((org.andengine.c.d.d) choiceButton4);
	}

	/**
	 * Adds all four back, including a card greyed by a wrong tap in the last round.
	 */
	private void attachChoiceButtons(){
		scene.a((org.andengine.c.d.d) choiceButton1);
		scene.a((org.andengine.c.d.d) choiceButton2);
		scene.a((org.andengine.c.d.d) choiceButton3);
		scene.a((org.andengine.c.d.d) choiceButton4);
	}

	/**
	 * Chooses the generator by difficulty; it skips when roundNumber is 10, and a difficulty
	 * outside 0 to 4 leaves the previous question on the board.
	 */
	private void generateQuestion() {
	
		if(roundNumber != 10){ 	
			if(difficulty == 0){
				generateAdditionQuestion();
			}else if(difficulty == 1){
				generateWideAdditionQuestion();
			}else if(difficulty == 2){
				generateDoubleAdditionQuestion();
				
			}else if(difficulty == 3){
				generateThreeTermQuestion();
			}else if(difficulty == 4){
				generateFourTermQuestion();
			}
		
		}
	}
	
	/**
	 * Two operands of 1 to 9 each (nextInt(9) + 1), so sums run from 2 to 18. The order matters:
	 * buildChoices needs answerSum, formatChoiceLabels needs the choice values, and
	 * assignChoiceTexts needs the padded strings.
	 */
	private void generateAdditionQuestion() {

		// A new Random is made for every draw; the result 1 to 4 decides which cell holds the
		// right answer.
		layoutIndex = new Random().nextInt(4) + 1;
		
		operandA = new Random().nextInt(9) + 1;
		operandB = new Random().nextInt(9) + 1;
		
		answerSum = operandA + operandB;

		//Build multiple choice question
		buildChoices();
		
		equationText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
	
		formatChoiceLabels();
		
		assignChoiceTexts();
	}
	
	/**
	 * First operand 1 to 9, second 1 to 99, so sums run from 2 to 108.
	 */
	private void generateWideAdditionQuestion() {

		layoutIndex = new Random().nextInt(4) + 1;
		
		operandA = new Random().nextInt(9) + 1;
		operandB = new Random().nextInt(99) + 1;
		
		answerSum = operandA + operandB;

		//Build multiple choice question
		buildChoices();
		
		equationText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
	
		formatChoiceLabels();
		
		assignChoiceTexts();
	}
	
	
	/**
	 * Two operands of 1 to 99, so sums run from 2 to 198.
	 */
	private void generateDoubleAdditionQuestion() {

		layoutIndex = new Random().nextInt(4) + 1;
		
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		
		answerSum = operandA + operandB;

		//Build multiple choice question
		buildChoices();
		
		equationText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
	
		formatChoiceLabels();
		
		assignChoiceTexts();
	}

	/**
	 * First operand 1 to 49, the other two 1 to 99, so sums run from 3 to 247.
	 */
	private void generateThreeTermQuestion() {
		
		layoutIndex = new Random().nextInt(4) + 1;
		
		operandA = new Random().nextInt(49) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		
		answerSum = operandA + operandB + operandC;
		
		//Build multiple choice question
		buildChoices();
		
		equationText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB) + " + " + String.valueOf(operandC));

		formatChoiceLabels();
		
		assignChoiceTexts();
	}
	
	/**
	 * Four operands of 1 to 99, so sums run from 4 to 396.
	 */
	private void generateFourTermQuestion() {

		layoutIndex = new Random().nextInt(4) + 1;
		
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;
		
		answerSum = operandA + operandB + operandC + operandD;
		
		//Build multiple choice question
		buildChoices();
		
		equationText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB) + " + " + String.valueOf(operandC)+ " + " + String.valueOf(operandD));

		formatChoiceLabels();
		
		assignChoiceTexts();
	}

	/**
	 * Picks one of eight fixed offset sets (distractorMode 1 to 8) within a band chosen by
	 * answerSum: up to 5, 10, 25, 50, 100, then above. For example answerSum 7 with mode 3 gives
	 * 8, 6 and 5. Across all bands the smallest offset is large only where sums are large, so no
	 * choice falls below 1; the lowest case is sum 26 with mode 1 in the up-to-50 band, giving 16,
	 * 11 and 1.
	 */
	private void buildChoices() {

		distractorMode = new Random().nextInt(8) + 1;

		if(answerSum <= 5){
	
			buildChoicesUpTo5();
	
		}else if(answerSum <= 10){
		
			buildChoicesUpTo10();
	
		}else if(answerSum <= 25){
		
			buildChoicesUpTo25();
	
		}else if(answerSum <= 50){
		
			buildChoicesUpTo50();
	
		}else if(answerSum <= 100){
	
			buildChoicesUpTo100();
	
		}else{
		
			// Sums over 100 (difficulty 1 to 4 only) get offsets from -50 to +125; answerSum 150
			// with mode 6 gives 260, 130 and 120. The largest choice is 396 + 125 = 521.
			if(distractorMode == 1){
				choiceValue1 = answerSum - 22;
				choiceValue2 = answerSum - 15;
				choiceValue3 = answerSum - 25;
			}else if(distractorMode == 2){
				choiceValue1 = answerSum + 23;
				choiceValue2 = answerSum - 17;
				choiceValue3 = answerSum + 24;
			}else if(distractorMode == 3){
				choiceValue1 = answerSum + 11;
				choiceValue2 = answerSum - 35;
				choiceValue3 = answerSum - 20;
			}else if(distractorMode == 4){
				choiceValue1 = answerSum + 29;
				choiceValue2 = answerSum - 50;
				choiceValue3 = answerSum - 11;
			}else if(distractorMode == 5){
				choiceValue1 = answerSum + 72;
				choiceValue2 = answerSum - 12;
				choiceValue3 = answerSum - 30;
			}else if(distractorMode == 6){
				choiceValue1 = answerSum + 110;
				choiceValue2 = answerSum - 20;
				choiceValue3 = answerSum - 30;
			}else if(distractorMode == 7){
				choiceValue1 = answerSum + 30;
				choiceValue2 = answerSum - 30;
				choiceValue3 = answerSum - 10;
			}else if(distractorMode == 8){
				choiceValue1 = answerSum + 125;
				choiceValue2 = answerSum - 22;
				choiceValue3 = answerSum - 37;
			}
		}	
	}
	
	/**
	 * Only positive offsets here, so every wrong answer is above the answer; sum 4 with mode 2
	 * gives 5, 6 and 11.
	 */
	private void buildChoicesUpTo5() {
		if(distractorMode == 1){
			choiceValue1 = answerSum + 1;
			choiceValue2 = answerSum + 2;
			choiceValue3 = answerSum + 5;
		}else if(distractorMode == 2){
			choiceValue1 = answerSum + 1;
			choiceValue2 = answerSum + 2;
			choiceValue3 = answerSum + 7;
		}else if(distractorMode == 3){
			choiceValue1 = answerSum + 1;
			choiceValue2 = answerSum + 3;
			choiceValue3 = answerSum + 2;
		}else if(distractorMode == 4){
			choiceValue1 = answerSum + 5;
			choiceValue2 = answerSum + 4;
			choiceValue3 = answerSum + 7;
		}else if(distractorMode == 5){
			choiceValue1 = answerSum + 5;
			choiceValue2 = answerSum + 6;
			choiceValue3 = answerSum + 7;
		}else if(distractorMode == 6){
			choiceValue1 = answerSum + 4;
			choiceValue2 = answerSum + 2;
			choiceValue3 = answerSum + 1;
		}else if(distractorMode == 7){
			choiceValue1 = answerSum + 5;
			choiceValue2 = answerSum + 1;
			choiceValue3 = answerSum + 2;
		}else if(distractorMode == 8){
			choiceValue1 = answerSum + 5;
			choiceValue2 = answerSum + 7;
			choiceValue3 = answerSum + 2;
		}
	}

	/**
	 * The lowest offset is -4 (mode 4), so with sums 6 to 10 every choice is at least 2; sum 6
	 * with mode 4 gives 11, 2 and 13.
	 */
	private void buildChoicesUpTo10() {
		if(distractorMode == 1){
			choiceValue1 = answerSum - 1;
			choiceValue2 = answerSum + 1;
			choiceValue3 = answerSum + 5;
		}else if(distractorMode == 2){
			choiceValue1 = answerSum + 1;
			choiceValue2 = answerSum - 2;
			choiceValue3 = answerSum + 7;
		}else if(distractorMode == 3){
			choiceValue1 = answerSum + 1;
			choiceValue2 = answerSum - 1;
			choiceValue3 = answerSum - 2;
		}else if(distractorMode == 4){
			choiceValue1 = answerSum + 5;
			choiceValue2 = answerSum - 4;
			choiceValue3 = answerSum + 7;
		}else if(distractorMode == 5){
			choiceValue1 = answerSum + 5;
			choiceValue2 = answerSum + 6;
			choiceValue3 = answerSum + 7;
		}else if(distractorMode == 6){
			choiceValue1 = answerSum + 8;
			choiceValue2 = answerSum + 2;
			choiceValue3 = answerSum + 9;
		}else if(distractorMode == 7){
			choiceValue1 = answerSum + 3;
			choiceValue2 = answerSum - 3;
			choiceValue3 = answerSum - 2;
		}else if(distractorMode == 8){
			choiceValue1 = answerSum + 25;
			choiceValue2 = answerSum - 2;
			choiceValue3 = answerSum + 15;
		}
	}
	
	/**
	 * The lowest offset is -7 (mode 4), so with sums 11 to 25 every choice is at least 4; sum 11
	 * with mode 4 gives 16, 6 and 4.
	 */
	private void buildChoicesUpTo25() {

		if(distractorMode == 1){
			choiceValue1 = answerSum - 1;
			choiceValue2 = answerSum - 5;
			choiceValue3 = answerSum + 5;
		}else if(distractorMode == 2){
			choiceValue1 = answerSum + 1;
			choiceValue2 = answerSum - 2;
			choiceValue3 = answerSum + 7;
		}else if(distractorMode == 3){
			choiceValue1 = answerSum + 1;
			choiceValue2 = answerSum - 1;
			choiceValue3 = answerSum - 2;
		}else if(distractorMode == 4){
			choiceValue1 = answerSum + 5;
			choiceValue2 = answerSum - 5;
			choiceValue3 = answerSum - 7;
		}else if(distractorMode == 5){
			choiceValue1 = answerSum + 5;
			choiceValue2 = answerSum - 6;
			choiceValue3 = answerSum + 7;
		}else if(distractorMode == 6){
			choiceValue1 = answerSum + 8;
			choiceValue2 = answerSum - 2;
			choiceValue3 = answerSum + 9;
		}else if(distractorMode == 7){
			choiceValue1 = answerSum + 3;
			choiceValue2 = answerSum - 3;
			choiceValue3 = answerSum - 2;
		}else if(distractorMode == 8){
			choiceValue1 = answerSum + 25;
			choiceValue2 = answerSum - 2;
			choiceValue3 = answerSum - 5;
		}
	}

	/**
	 * The lowest offset is -25 (mode 1), so with sums 26 to 50 every choice is at least 1; sum 26
	 * with mode 1 gives 16, 11 and 1.
	 */
	private void buildChoicesUpTo50() {

		if(distractorMode == 1){
			choiceValue1 = answerSum - 10;
			choiceValue2 = answerSum - 15;
			choiceValue3 = answerSum - 25;
		}else if(distractorMode == 2){
			choiceValue1 = answerSum + 10;
			choiceValue2 = answerSum - 15;
			choiceValue3 = answerSum + 25;
		}else if(distractorMode == 3){
			choiceValue1 = answerSum + 1;
			choiceValue2 = answerSum - 15;
			choiceValue3 = answerSum - 2;
		}else if(distractorMode == 4){
			choiceValue1 = answerSum + 10;
			choiceValue2 = answerSum - 5;
			choiceValue3 = answerSum - 10;
		}else if(distractorMode == 5){
			choiceValue1 = answerSum + 12;
			choiceValue2 = answerSum - 5;
			choiceValue3 = answerSum - 10;
		}else if(distractorMode == 6){
			choiceValue1 = answerSum + 7;
			choiceValue2 = answerSum - 15;
			choiceValue3 = answerSum - 9;
		}else if(distractorMode == 7){
			choiceValue1 = answerSum + 12;
			choiceValue2 = answerSum - 15;
			choiceValue3 = answerSum - 12;
		}else if(distractorMode == 8){
			choiceValue1 = answerSum + 15;
			choiceValue2 = answerSum - 10;
			choiceValue3 = answerSum - 15;
		}
		
	}

	/**
	 * The lowest offset is -25, so with sums 51 to 100 every choice is at least 26; sum 60 with
	 * mode 6 gives 77, 35 and 41.
	 */
	private void buildChoicesUpTo100() {

		if(distractorMode == 1){
			choiceValue1 = answerSum - 10;
			choiceValue2 = answerSum - 15;
			choiceValue3 = answerSum - 25;
		}else if(distractorMode == 2){
			choiceValue1 = answerSum + 10;
			choiceValue2 = answerSum - 15;
			choiceValue3 = answerSum + 25;
		}else if(distractorMode == 3){
			choiceValue1 = answerSum + 10;
			choiceValue2 = answerSum - 15;
			choiceValue3 = answerSum - 20;
		}else if(distractorMode == 4){
			choiceValue1 = answerSum + 20;
			choiceValue2 = answerSum - 10;
			choiceValue3 = answerSum - 20;
		}else if(distractorMode == 5){
			choiceValue1 = answerSum + 22;
			choiceValue2 = answerSum - 10;
			choiceValue3 = answerSum - 20;
		}else if(distractorMode == 6){
			choiceValue1 = answerSum + 17;
			choiceValue2 = answerSum - 25;
			choiceValue3 = answerSum - 19;
		}else if(distractorMode == 7){
			choiceValue1 = answerSum + 12;
			choiceValue2 = answerSum - 15;
			choiceValue3 = answerSum - 12;
		}else if(distractorMode == 8){
			choiceValue1 = answerSum + 25;
			choiceValue2 = answerSum - 20;
			choiceValue3 = answerSum - 25;
		}		
		
	}
	
	/**
	 * Left-pads each value to three characters with spaces so the left-aligned labels line up: 7
	 * becomes "  7", 42 becomes " 42", 130 stays "130". choiceText1 always holds the right answer,
	 * and choiceText2 to choiceText4 hold choiceValue1 to choiceValue3; no value passes 521, so
	 * none is wider than three digits.
	 */
	private void formatChoiceLabels(){

		if(answerSum < 10){
			choiceText1 = "  " + String.valueOf(answerSum);
		}else if(answerSum < 100){
			choiceText1 = " " + String.valueOf(answerSum);
		}else{
			choiceText1 = String.valueOf(answerSum); 
		}				
		
		if(choiceValue1 < 10){
			choiceText2 = "  " + String.valueOf(choiceValue1);
		}else if(choiceValue1 < 100){
			choiceText2 = " " + String.valueOf(choiceValue1);
		}else{
			choiceText2 = String.valueOf(choiceValue1); 
		}				
		
		if(choiceValue2 < 10){
			choiceText3 = "  " + String.valueOf(choiceValue2);
		}else if(choiceValue2 < 100){
			choiceText3 = " " + String.valueOf(choiceValue2);
		}else{
			choiceText3 = String.valueOf(choiceValue2); 
		}				
		
		if(choiceValue3 < 10){
			choiceText4 = "  " + String.valueOf(choiceValue3);
		}else if(choiceValue3 < 100){
			choiceText4 = " " + String.valueOf(choiceValue3);
		}else{
			choiceText4 = String.valueOf(choiceValue3); 
		}	
	}
	
	/**
	 * Puts choiceText1, the answer, in cell layoutIndex and sets correctChoice to match;
	 * layoutIndex 3, for example, shows text3 and text2 on top and text1 and text4 below, so the
	 * bottom-left card is right. The wrong answers follow fixed patterns per layout, not a
	 * shuffle.
	 */
	private void assignChoiceTexts(){

		if(layoutIndex == 1){

			correctChoice = 1;
			
	   		topLeftText.a(choiceText1);
	   		topRightText.a(choiceText2);
	   		bottomLeftText.a(choiceText3);
	   		bottomRightText.a(choiceText4);

		}else if(layoutIndex == 2){

			correctChoice = 2;

	   		topLeftText.a(choiceText2);
	   		topRightText.a(choiceText1);
	   		bottomLeftText.a(choiceText3);
	   		bottomRightText.a(choiceText4);
	   		
		}else if(layoutIndex == 3){

			correctChoice = 3;
			
	   		topLeftText.a(choiceText3);
	   		topRightText.a(choiceText2);
	   		bottomLeftText.a(choiceText1);
	   		bottomRightText.a(choiceText4);
	   
		}else if(layoutIndex == 4){

			correctChoice = 4;
			
	   		topLeftText.a(choiceText3);
	   		topRightText.a(choiceText2);
	   		bottomLeftText.a(choiceText4);
	   		bottomRightText.a(choiceText1);
		}
	}
	
    /**
     * Base points per correct answer: 100 for difficulty 0 and 1, 200 for 2, 300 for 3, 500 for 4.
     * Difficulty 3 adds 100 tenths to every clock threshold and difficulty 4 adds 200; a purchase
     * raises the starting time bonus from 1000 to 2000.
     */
    private void setupRoundScoring() {
    
    	if(difficulty == 0 || difficulty == 1){

    		roundPoints = 100;

    	}else if(difficulty == 2){

        	roundPoints = 200;
    		
    	}else if(difficulty == 3){

    		roundPoints = 300;
    		bonusOffsetA = 100;

    	}else if(difficulty == 4){

    		roundPoints = 500;
    		bonusOffsetA = 100;
        	bonusOffsetB = 100;

    	}
		
    	if(purchased){
    		timeBonus = 2000;
    	}
	
	}

	/**
	 * The first correct answer after a miss, or the first in the stage, scores roundPoints and
	 * starts a streak; each further correct answer in a row adds 10 more than the last. At
	 * difficulty 0, three in a row score 100, 110 and 120, so stagePoints is 330. A miss only
	 * clears the flags; streakCount goes back to 0 at the next correct answer.
	 */
	private void updateStageScore() {
		//Check if user answered correctly
		if(answeredCorrectly){
			//Check if the previous answer was also correct
			if(streakActive == true && lastAnswerCorrect == true){

				if(streakActive == true && lastAnswerCorrect == true){
				streakCount = streakCount + 10;
				stagePoints = stagePoints + roundPoints + streakCount;

				showStagePoints(stagePoints);
				
				stagePointsValue = stagePoints;
				previousStagePoints = stagePoints;
				}
			}else{
				
				// Resets the bonus here, not in resetStreak, so the first answer after a miss
				// earns only roundPoints.
				streakCount = 0;
				stagePoints = stagePoints + roundPoints;
				
				showStagePoints(stagePoints);
				
				lastAnswerCorrect = true;
				streakActive = true;
				stagePointsValue = stagePoints;
				previousStagePoints = stagePoints;
			}
			
		}else{
			//Get Rid of streak
			resetStreak();
		}
	}

	/**
	 * Clears both flags, so the next correct answer takes the non-streak branch of
	 * updateStageScore.
	 */
	private void resetStreak() { 
		lastAnswerCorrect = false;
		streakActive = false;
	}

    /**
     * Shows the running stage score with the default locale's grouping, for example 1234 as
     * "1,234", and then pulses the text.
     */
    private void showStagePoints(int value) {	
    	String points = formatScore(value);
    	
    	mainPointsText.a(points);
    	
    	stagePointsValue = value;
    	
    	pulsePointsText();
	}

	/**
	 * roundText stops updating after 10; reaching 10 sets allRoundsDone, which
	 * scheduleRoundAdvance checks.
	 */
	private void advanceRound() {
    
    	roundNumber = roundNumber + 1;
    	
    	if (roundNumber <= 10){
    		roundText.a(String.valueOf(roundNumber) + "/10");
    	}
    	
    	if(roundNumber == 10){
    		allRoundsDone = true;
    	}
    }
    
    /**
     * Toast has to be shown on the UI thread, and this is called from game callbacks such as the
     * countdown, so the call goes through runOnUiThread.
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
	 * Formats with the default locale's grouping separator; an int's decimal string always parses
	 * as a long, so the catch branch is never taken.
	 */
	private String formatScore(int value) {
	    String score = null;
		try{
			score = String.format("%,d", Long.parseLong(String.valueOf(value).toString())); 
		} catch (NumberFormatException e) {
		}
		return score;
	}

	/**
	 * Builds a fresh countdown each time it is called and adds it to the scene; finishStage and
	 * endGame take it off again.
	 */
	private void startCountdown() {
		createCountdownTimer();
	    	
	    scene.a(countdownTimer);
	}
	
	/**
	 * The countdown is built with 0.1 and true; each run adds one tenth and shows elapsedTenths /
	 * 10, so 453 tenths reads "45.3". Thresholds compare the float with whole numbers, which holds
	 * because it only ever rises by exactly 1. Without a purchase, at difficulty 0 to 2: 40 s lime
	 * and bonus 800, 60 s yellow and 500, 80 s orange and 200, 100 s red and 0 plus a lost star,
	 * 110 s another star, 120 s the game ends.
	 */
	private void createCountdownTimer(){

    		countdownTimer = new org.andengine.b.b.c.b(0.1f, true, new org.andengine.b.b.c.a() {
    			
    			public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
    			
    				elapsedTenths = elapsedTenths + 1;

    				float seconds = elapsedTenths/10.0f;
    				timerText.a(String.valueOf(seconds));
    			
    				//Time thresholds without purchase
	    				if (!purchased) {
	    				
	    					// Each threshold adds bonusOffsetA and bonusOffsetB, so at difficulty
	    					// 4 the first change comes at 600 tenths, 60 s, and the game ends at
	    					// 1400 tenths.
	    					if(elapsedTenths == 400 + bonusOffsetA + bonusOffsetB){

	    					   	timerText.a(colorLime);
	    						timeBonus = 800;
	    					}

	    					if(elapsedTenths == 600 + bonusOffsetA + bonusOffsetB){

	    					   	timerText.a(colorYellow);
	    						timeBonus = 500;
	    					}

	    					if(elapsedTenths == 800 + bonusOffsetA + bonusOffsetB){

	    					   	timerText.a(colorOrange);
	    						timeBonus = 200;
	    					}

	    					if(elapsedTenths == 1000 + bonusOffsetA + bonusOffsetB){

	    					   	timerText.a(colorRed);
	    						timeBonus = 0;
	    						
	    						// Stars lost to time share filledStarCount with wrong taps, so a
	    						// player already down three stars loses nothing more here; the
	    						// sound plays directly instead of through playWrongSound.
	    						if(filledStarCount<3){
	    							advanceStarCount();
	    						    if(soundEnabled){
	    					            wrongSoundA.d();
	    						    }
	    							}								
	    					}
 
	    					if(elapsedTenths == 1100 + bonusOffsetA + bonusOffsetB){
	    						
		    						if(filledStarCount<3){
		    							advanceStarCount();
		    						    	if(soundEnabled){
		    					                wrongSoundA.d();
			    					        }
		    							}
	    					}
	    					
	    					// Shows the toast and then takes the same loss path as four wrong
	    					// taps, so a timed-out stage saves nothing.
	    					if(elapsedTenths == 1200 + bonusOffsetA + bonusOffsetB){
	    						
	    						showToast("Time is up!");
	    						endGame();
	    					}
	    					
	    				//Longer time thresholds after purchase
	    				}else if (purchased){
	    				
	    					// With a purchase every step comes 20 s later and the bonuses are
	    					// doubled (1600, 1200, 800, then 0 at 120 s); stars go at 120 and 130
	    					// s and the game ends at 140 s, before the difficulty offsets.
	    					if(elapsedTenths == 600 + bonusOffsetA + bonusOffsetB){

	    						timerText.a(colorLime);
	    						timeBonus = 1600;
	    					}
	    					
	    					if(elapsedTenths == 800 + bonusOffsetA + bonusOffsetB){

	    						timerText.a(colorYellow);
	    						timeBonus = 1200;
	    					}
	    					
	    					if(elapsedTenths == 1000 + bonusOffsetA + bonusOffsetB){

	    						timerText.a(colorOrange);
	    						timeBonus = 800;
	    					}
	    					
	    					if(elapsedTenths == 1200 + bonusOffsetA + bonusOffsetB){

	    						timerText.a(colorRed);
	    						timeBonus = 0;
	    						
	    						if(filledStarCount<3){
	    							advanceStarCount();
	    							if(soundEnabled){
		    					                wrongSoundA.d();
			    					        }
	    						}
	    					}
				
	    					if(elapsedTenths == 1300 + bonusOffsetA + bonusOffsetB){
								
	    						if(filledStarCount<3){
	    							advanceStarCount();
	    							if(soundEnabled){
		    					                wrongSoundA.d();
			    					        }
		    						}							
	    					}
				
	    					if(elapsedTenths == 1400 + bonusOffsetA + bonusOffsetB){
							
	    						showToast("Time is up!");
	    						endGame();
	    					}
	    				}    		
    				
    				pDelayedCallHandler.a();
    			}
    		});
	}

	/**
	 * One second after scene creation the first round starts: question, clock, card colours,
	 * stars, then touch. Only the first round comes through here; later rounds go through
	 * scheduleRoundAdvance.
	 */
	private void beginStage() {
	    
			dx.a(delayedTimer = new org.andengine.b.b.c.b(1, false, new org.andengine.b.b.c.a() {
	    		public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
			    	
		    		generateQuestion();
		    		startCountdown();
		    		resetChoiceColors();
		            resetRoundHud();
		            dimRect.f(0.0f);
		            // Touch comes last so no tap can arrive before correctChoice and the labels
		            // exist.
		            attachChoiceButtons();
		            
	    		}
	    	}));
	}
	
	/**
	 * Takes the countdown off first so timeBonus and the timer text hold still for animateResults
	 * and accumulateStage; then the cards are locked and the results screen starts.
	 */
	private void finishStage(){
		
		scene.b(countdownTimer);
	    detachChoiceButtons();
	    showResultsPanel();
    }
	
    /**
     * Reads the frozen clock text back, for example "45.3" as 45.3 seconds, and adds this run's
     * stage points to mainPoints, which at this point is the saved total less this stage's earlier
     * record. The time bonus is added only when saveMainPoints writes the total.
     */
    private void accumulateStage() {
    	
    	stagePointsValue = previousStagePoints;
    	
    	String whatAmI = timerText.z().toString();
		
    	timeSeconds = Float.parseFloat(whatAmI);
		mainPoints = mainPoints + stagePointsValue;
	}

	/**
	 * Stars kept are 3 minus stars lost, floored at 0; this overwrites the stage file named by
	 * stageName, which loadStageProgress reads back on the next play so the old result can be
	 * taken out of the total.
	 */
	private void saveStageProgress() {
		//Determine how many stars to save
		if(filledStarCount == 0){
			// No star lost means all three kept; 1 lost keeps 2, 2 lost keeps 1, 3 or more keeps
			// 0.
			starCount = 3;
		}else if(filledStarCount == 1){
			starCount= 2;
		}else if(filledStarCount == 2){
			starCount = 1;
		}else if(filledStarCount >= 3){
			starCount = 0;
		}

		SharedPreferences prefs = getSharedPreferences(stageName, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putInt("CurrentStagePoint",stagePointsValue);
		editor.putInt("CurrentStar", starCount);
		editor.putInt("TimeBonus", timeBonus);
		editor.putFloat("CurrentTime", timeSeconds);
		
		editor.commit();

		previousStagePoints = stagePointsValue;
	}

	/**
	 * Saves mainPoints plus timeBonus. Example: a saved total of 10,000 with this stage earlier
	 * recorded at 2,000 points and 500 bonus gives mainPoints 7,500 on load; a new run of 3,000
	 * points and 800 bonus saves 7,500 + 3,000 + 800 = 11,300, so replaying a stage replaces its
	 * share of the total instead of adding to it.
	 */
	private void saveMainPoints() {
		
		SharedPreferences prefs = getSharedPreferences("MainPts", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putInt("MainPoint", mainPoints + timeBonus);
	
		editor.commit();
	}
	
	/**
	 * Clears the game HUD, then adds the overlay, the three panels and the result texts, and sets
	 * their starting positions before animateResults moves them in; the banners and unlock text
	 * are added last.
	 */
	private void showResultsPanel() {

		hideGameHud();
		
		// The overlay is added here but takes taps only after enableTapToSkip, once the unlock
		// checks are done.
		scene.b((org.andengine.c.b_2) tapSkipOverlay);
		scene.b((org.andengine.c.b_2) statsPanel1);
		scene.b((org.andengine.c.b_2) statsPanel2);
		scene.b((org.andengine.c.b_2) statsPanel3);
	
		scene.b((org.andengine.c.b_2) totalPointLabel);
		scene.b((org.andengine.c.b_2) totalPointValue);
		totalPointValue.f(0.0f);
		// The value is moved to y -600 so animateResults can bring it down to 200 together with
		// its panel and label.
		totalPointValue.a_(360, -600);
		totalPointValue.f(1.0f);
		
		
		scene.b((org.andengine.c.b_2) timePointLabel);
		scene.b((org.andengine.c.b_2) timeBonusValue);
		timeBonusValue.f(0.0f);

		scene.b((org.andengine.c.b_2) stagePointLabel);
		scene.b((org.andengine.c.b_2) stagePointValue);
		stagePointValue.f(0.0f);

		tapSkipOverlay.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.7f));
		statsPanel1.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		statsPanel2.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		statsPanel3.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		animateResults();
		playWinSound();
		
		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockedText);

	}

	/**
	 * Timeline: the total panel appears at 0 s, the time bonus panel and count at 1.0 s, and stage
	 * points plus saving at 2.2 s. The total count-up starts at 3.3 s, and "Touch to skip" with
	 * tap-to-exit comes once the unlock checks in animateStageTotal have run.
	 */
	private void animateResults() {
		
		// Panel 1, its label and the total value all arrive with 1.0: the panel from -700 to 100,
		// the label from -680 to 380, the value from -600 to 200.
		statsPanel1.a(new i(1.0f, -700, 100, org.andengine.d.h.a.b.a()));
		totalPointLabel.a(new i(1.0f, -680, 380, org.andengine.d.h.a.b.a()));
		totalPointValue.a(new i(1.0f, -600, 200, org.andengine.d.h.a.b.a()));
		timeBonusValue.a_(360, 1600);
		timeBonusValue.f(1.0f);
		totalPointValue.a(colorCream);
		
		stagePointValue.a_(360, 2000);
		stagePointValue.f(1.0f);
		
		// mainPoints here is still the saved total less this stage's earlier record, the same
		// value previousTotal got in showTotalPoints.
		String points = formatPointsDisplay(mainPoints);
		totalPointValue.a(points);
	
		// At 1.0 the time bonus panel rises and its value counts up from 0 to timeBonus.
		dx.a(delayedTimer = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
    		public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
    			
    			animateTimeBonus(timeBonus);
    			animateTimeBonusPanel();
    		}
    	}));
		// At 2.2 the stage row counts up to previousStagePoints, which by now holds this run's
		// final stage score.
		dx.a(delayedTimer = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {
    		public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
    			
    			animateStagePoints(previousStagePoints);
    			animateStagePanel();
    			
    			// accumulateStage has to come before both saves: it adds the stage points into
    			// mainPoints and sets the timeSeconds that saveStageProgress writes.
    			accumulateStage();
    			saveStageProgress();
    			saveMainPoints();
    			
    			// From here a single back press leaves, because onKeyDown treats backPressed as
    			// already armed.
    			backPressed = true;
    		}
    	}));

		dx.a(delayedTimer = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {
    		public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
    			
    			// previousTotal plus this stage total equals the value saveMainPoints just wrote,
    			// so the count-up ends on the saved total.
    			stageTotal = timeBonus + previousStagePoints;
    			
    			animateStageTotal(stageTotal);
   		}
    	}));
	}

	/**
	 * Panel 2, its label and the bonus value each rise by 1000, to 500, 780 and 600.
	 */
	private void animateTimeBonusPanel() {

		statsPanel2.a(new i(1.0f, 1500, 500, org.andengine.d.h.a.b.a()));
		timePointLabel.a(new i(1.0f, 1780, 780, org.andengine.d.h.a.b.a()));
		timeBonusValue.a(new i(1.0f, 1600, 600, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Panel 3, its label and the stage value each rise by 1000, to 900, 1180 and 1000.
	 */
	private void animateStagePanel() {
		
		statsPanel3.a(new i(1.0f, 1900, 900, org.andengine.d.h.a.b.a()));
		stagePointLabel.a(new i(1.0f, 2180, 1180, org.andengine.d.h.a.b.a()));
		stagePointValue.a(new i(1.0f, 2000, 1000, org.andengine.d.h.a.b.a()));

	}
	
	/**
	 * Used by both showResultsPanel and endGame: moves the points, timer, round text, board and
	 * equation up off the screen, sends remaining stars up and slides all four cards out.
	 */
	private void hideGameHud() {

		mainPointsText.a(new i(1.0f, 70, -920, org.andengine.d.h.a.b.a()));
		timerText.a(new i(1.0f, 520, -1520, org.andengine.d.h.a.b.a()));
		roundText.a(new i(1.0f, 520, -1520, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1.0f, 0, -920, org.andengine.d.h.a.b.a()));
		equationText.a(new i(1.0f, 0, -400, org.andengine.d.h.a.b.a()));

		restoreStarSprites();
		slideTopRowOut();
		slideRightTopOut();
		slideMidRowOut();
		slideRightBottomOut();
	}
	
	/**
	 * Adds the overlay as a touch area so the next tap calls showAdThenExit.
	 */
	private void enableTapToSkip() {
		scene.a((org.andengine.c.d.d) tapSkipOverlay);
	}
	
    /**
     * Runs at scene creation: previousTotal is fixed here as the starting point of the later total
     * count-up, and the FAIL text is added off-screen for showFailResult.
     */
    private void showTotalPoints() {
		
    	previousTotal = mainPoints;
    	totalPointLabel.a("Total Point");
    	String points = formatPointsDisplay(mainPoints);
    	totalPointValue.a(points);

		totalPointLabel.a(colorCream);
		timeBonusValue.a(colorCream);
		stagePointValue.a(colorCream);

		timePointLabel.a(colorCream);
		stagePointLabel.a(colorCream);

		scene.b((org.andengine.c.b_2) failText);
		failText.a(colorRed);
	}

	/**
	 * totalScore is the value the unlock checks compare. Cog thresholds are checked at 1.5, while
	 * the 2-second total count-up is still running; if a cog unlocked, operation unlocks are
	 * checked and tap-to-skip is enabled 2.7 later, otherwise tap-to-skip comes at once.
	 * checkOperationUnlocks runs only on the cog branch.
	 */
	private void animateStageTotal(int delta) {
		stagePointsDelta = delta;
		totalScore = previousTotal + delta;
		totalElapsed = 0;
		scene.a(totalCounter);
		playCountdownLongSound();

		dx.a(delayedTimer = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a() {
    		public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
    			checkCogUnlocks();
    			if(cogUnlockedThisRound){
    				dx.a(delayedTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
    		    		public void a(org.andengine.b.b.c.b pInnerHandler) {
    		    			checkOperationUnlocks();
    		    			showToast("Touch to skip");
    		    			enableTapToSkip();
    		    		}
    		    	}));
    			}else{
    				showToast("Touch to skip");
    				enableTapToSkip();
    			}
    		}
    	}));
	}

	/**
	 * Each frame adds its length to totalElapsed and computes progress against 2f; while progress
	 * stays at or below 1 the total shown is previousTotal plus progress times stagePointsDelta.
	 * With previousTotal 5,000, delta 1,200 and progress 0.5 it shows "5,600". Once progress
	 * passes 1, previousTotal takes the last displayed value, progress goes back to 0 and the
	 * counter leaves the scene.
	 */
	private void createTotalCounter(){

    	totalCounter = new d(){
    		
    		@Override
    		public void a(float pSecondsElapsed) {
    			totalElapsed = totalElapsed + pSecondsElapsed;
    		
    			if(totalProgress <= 1){

	    			totalProgress = org.andengine.d.h.a.e.a().a(totalElapsed, 2f);
	    			float scaledProgress = totalProgress * stagePointsDelta;
	    			displayedTotal = scaledProgress + previousTotal;

	    			String points = formatPointsDisplay((int)displayedTotal);
	    			totalPointValue.a(points);

	    		}else{
	    			previousTotal = (int)displayedTotal;
	    			totalProgress = 0;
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
	 * The count-up sound plays only when there is a bonus to count, so a stage that ran the bonus
	 * down to 0 stays silent here.
	 */
	private void animateTimeBonus(int target) {
		timeBonusTarget = target;
		timeBonusElapsed = 0;
		scene.a(timeBonusCounter);
		if(timeBonusTarget > 0){
			playCountdownShortSound();
		}
	}

	/**
	 * Same pattern as the total counter over 1f, counting from 0 to timeBonusTarget; progress is
	 * reset to 0 when it passes 1 so the field is ready for the next use.
	 */
	private void createTimeBonusCounter(){
    	
    	timeBonusCounter = new d(){
    		
    		@Override
    		public void a(float pSecondsElapsed) {
    			timeBonusElapsed = timeBonusElapsed + pSecondsElapsed;

    			if(timeBonusProgress <= 1){
	    			timeBonusProgress = org.andengine.d.h.a.e.a().a(timeBonusElapsed, 1f);
	    			float scaledAmount = timeBonusProgress * timeBonusTarget;
	    			timeBonusText = formatPointsDisplay((int)scaledAmount);
	    			
	    			timeBonusValue.a(timeBonusText);

	    		}else{
	    			timeBonusProgress = 0;
	    			scene.b(timeBonusCounter);
	    		}
    		}

    		@Override
    		public void a() {
    		}
    	};
	}

	/**
	 * Starts the stage count-up towards target and always plays the short count sound.
	 */
	private void animateStagePoints(int target) {
		stagePointsTarget = target;
		stageElapsed = 0;
		scene.a(stageCounter);
		playCountdownShortSound();
	}
	
	/**
	 * Same pattern over 1f, counting from 0 to stagePointsTarget and writing the text to
	 * stagePointValue.
	 */
	private void createStagePointCounter(){
    	
    	stageCounter = new d(){
    		
    		@Override
    		public void a(float pSecondsElapsed) {
    			stageElapsed = stageElapsed + pSecondsElapsed;

    			if(stageProgress <= 1){
	    			stageProgress = org.andengine.d.h.a.e.a().a(stageElapsed, 1f);

	    			float scaledAmount = stageProgress * stagePointsTarget;
	    			stagePointText = formatPointsDisplay((int)scaledAmount);
	    	    	
	    	    	stagePointValue.a(stagePointText);

	    		}else{
	    			stageProgress = 0;
	    			scene.b(stageCounter);
	    		}
    		}

    		@Override
    		public void a() {
    		}
    	};
	}

	/**
	 * Formats with the default locale's grouping, for example 1000000 as "1,000,000"; as in
	 * formatScore, the catch branch is never taken for an int.
	 */
	private String formatPointsDisplay(int amount) {
	    String score = null;
		try{
			score = String.format("%,d", Long.parseLong(String.valueOf(amount).toString())); 
		} catch (NumberFormatException e) {
		}
		return score;
	}

	/**
	 * Music files (win and fail) are read under the mfx/ prefix and short effects under sfx/; each
	 * load that throws IOException is logged.
	 */
	private void loadSounds() {
		 //Music
	    org.andengine.a.b.b.a("mfx/");
	    try {
			winSound = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
	    winSound.a(0.40f);
	    try {
			failSound = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
	    failSound.a(0.60f);
	    
		 //Sound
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
			countdownShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
	    countdownShortSound.a(0.15f);
	    
		try {
			countdownLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
	    countdownLongSound.a(0.15f);
	    
		try {
			gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
	    gongSound.a(0.75f);
	    
	}

	private void playWinSound() {
		playMusic(winSound);
	}
	
	/**
	 * Plays only with sound on; unlike the effect players below, it checks for null and ignores an
	 * IllegalStateException from d().
	 */
	private void playMusic(org.andengine.a.b.a_2 pSound){
		if(soundEnabled){
			if(pSound != null){
				try{
		            pSound.d();
				}catch (IllegalStateException e) {
				}
			}
		}
	}

	private void playCorrectSound() {
		if(soundEnabled){
		    correctSound.d();
		}
	}

	private void playWrongSound() {
		if(soundEnabled){
			soundCount = 2;

			if(soundCount == 1){
			    wrongSoundA.d();
			}else{
			    wrongSoundB.d();
		    }
		}
	}
	
	private void playCountdownShortSound() {
		if(soundEnabled){
		    countdownShortSound.d();
		}
	}
	
	private void playCountdownLongSound() {
		if(soundEnabled){
			countdownLongSound.d();
		}
	}

	private void playGongSound() {
		if(soundEnabled){
			gongSound.d();
		}
	}
	
	/**
	 * Sound defaults to on when nothing has been saved yet.
	 */
	private void loadSoundSetting() {
		SharedPreferences prefs = getSharedPreferences("SoundStatus", android.content.Context.MODE_PRIVATE);
		
		soundEnabled = prefs.getBoolean("Sound", true);
	}

	/**
	 * Stage progress has to load first, because loadMainPoints subtracts the stage's saved points
	 * and bonus.
	 */
	private void loadProgress() {
		loadStageProgress();
		loadMainPoints();
	}
	
	/**
	 * Both values default to 0 on a first play, so the subtraction in loadMainPoints changes
	 * nothing then.
	 */
	private void loadStageProgress() {
		SharedPreferences prefs = getSharedPreferences(stageName, android.content.Context.MODE_PRIVATE);

		previousStagePoints = prefs.getInt("CurrentStagePoint", 0);
		stageTimeBonusSaved = prefs.getInt("TimeBonus", 0);
	}

	/**
	 * Example: saved total 10,000 and this stage saved at 2,000 points with 500 bonus gives
	 * mainPoints 7,500, while storedMainPoints keeps 10,000 for showNextUnlockMessage.
	 */
	private void loadMainPoints() {
		
		SharedPreferences prefs = getSharedPreferences("MainPts", android.content.Context.MODE_PRIVATE);

	    mainPoints = prefs.getInt("MainPoint", 0);
	    
	    stageTotal = mainPoints;
	    storedMainPoints = mainPoints;
	    
	    mainPoints = mainPoints - previousStagePoints - stageTimeBonusSaved;
	}

	/**
	 * Shared loss path for four wrong taps and for the clock running out; nothing is saved on this
	 * path. gameOver is set first so the delayed card restore in scheduleRoundAdvance stays off.
	 */
	private void endGame() {
		
		gameOver = true;
		hideGameHud();
		// The countdown comes off so a timeout cannot fire again during the fail screen.
		scene.b(countdownTimer);

		timerText.a("");
		roundText.a("");
		detachChoiceButtons();
		
		playMusic(failSound);
		scene.b((org.andengine.c.b_2) tapSkipOverlay);
		tapSkipOverlay.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.4f));
		showFailResult();
		// Unlike the results screen, the overlay accepts a tap at once, so the player can leave
		// before the automatic exit.
		scene.a((org.andengine.c.d.d) tapSkipOverlay);
	}

	/**
	 * At 1.0 the question board and the FAIL text drop into view with 0.5; at 4.5 the activity
	 * leaves by itself if no tap came first.
	 */
	private void showFailResult() {
		
		dx.a(delayedTimer = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
    		public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	
    			questionBoardSprite.a(new i(0.5f, -920, 320, org.andengine.d.h.a.b.a()));
    			failText.a(new i(0.5f, -400, 520, org.andengine.d.h.a.b.a()));		
    		
    		}
    	}));
    	
    	dx.a(delayedTimer = new org.andengine.b.b.c.b(4.5f, false, new org.andengine.b.b.c.a() {
    		public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
	
    			showAdThenExit();
    		}
    	}));
	}
	
	/**
	 * operationType 1 to 4 each open their own menu activity; any other value opens nothing and
	 * the activity stays.
	 */
	private void returnToOperationMenu() {

		if(operationType == 1){

			Intent goToOperationMenu = new Intent(this,MainOperationsPlus.class);
			finish();
			startActivity(goToOperationMenu);
			
		}else if(operationType == 2){
			
			Intent goToOperationMenu = new Intent(this,MainOperationsSub.class);
			finish();
			startActivity(goToOperationMenu);
		} else if (operationType == 3) {
			Intent goToOperationMenu = new Intent(this,MainOperationsMultiply.class);
			finish();
			startActivity(goToOperationMenu);
		} else if (operationType == 4) {
			Intent goToOperationMenu = new Intent(this,MainOperationsDivide.class);
			finish();
			startActivity(goToOperationMenu);
		}
	}
	
	/**
	 * The extra "fromMath" = 1 is passed to the Cogs screen.
	 */
	private void openCogsScreen() {
		Intent goToOperationMenu = new Intent(this,Cogs.class);
		goToOperationMenu.putExtra("fromMath", 1);
		finish();
		startActivity(goToOperationMenu);
	}
	
    /**
     * The first back press only arms backPressed and shows a toast; a second one leaves through
     * showAdThenExit. The results screen sets backPressed at 2.2, so there one press is enough,
     * and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {  
            if(backPressed == false){
                backPressed = true;
                showToast("Press back once more to exit");
            }else{
		    	showAdThenExit();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }  
        return true;
    }
    
	/**
	 * Reads the 25 cog flags from the "Cogs" preferences; each defaults to locked.
	 */
	private void loadCogsUnlocks() {
		
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		cogs1Unlocked = prefs.getBoolean("Cogs1", false);
		cogs2Unlocked = prefs.getBoolean("Cogs2", false);
		cogs3Unlocked = prefs.getBoolean("Cogs3", false);
		cogs4Unlocked = prefs.getBoolean("Cogs4", false);
		cogs5Unlocked = prefs.getBoolean("Cogs5", false);
		cogs6Unlocked = prefs.getBoolean("Cogs6", false);
		cogs7Unlocked = prefs.getBoolean("Cogs7", false);
		cogs8Unlocked = prefs.getBoolean("Cogs8", false);
		cogs9Unlocked = prefs.getBoolean("Cogs9", false);
		cogs10Unlocked = prefs.getBoolean("Cogs10", false);
		cogs11Unlocked = prefs.getBoolean("Cogs11", false);
		cogs12Unlocked = prefs.getBoolean("Cogs12", false);
		cogs13Unlocked = prefs.getBoolean("Cogs13", false);
		cogs14Unlocked = prefs.getBoolean("Cogs14", false);
		cogs15Unlocked = prefs.getBoolean("Cogs15", false);
		cogs16Unlocked = prefs.getBoolean("Cogs16", false);
		cogs17Unlocked = prefs.getBoolean("Cogs17", false);
		cogs18Unlocked = prefs.getBoolean("Cogs18", false);
		cogs19Unlocked = prefs.getBoolean("Cogs19", false);
		cogs20Unlocked = prefs.getBoolean("Cogs20", false);
		cogs21Unlocked = prefs.getBoolean("Cogs21", false);
		cogs22Unlocked = prefs.getBoolean("Cogs22", false);
		cogs23Unlocked = prefs.getBoolean("Cogs23", false);
		cogs24Unlocked = prefs.getBoolean("Cogs24", false);
		cogs25Unlocked = prefs.getBoolean("Cogs25", false);

	}
	
	/**
	 * Thresholds run from 3,000 to 540,000 in fixed steps; for example totalScore 10,000 with
	 * nothing unlocked passes cogs 1 to 3, calling showCogUnlock three times. Only the preferences
	 * are written, while the fields keep their loaded values, and this method runs once per
	 * finished stage.
	 */
	private void checkCogUnlocks() {

	    // Each cog unlocks once totalScore reaches its threshold while it is still locked, so a
	    // stage that passes several thresholds unlocks every one of those cogs.
	    if(totalScore >= 3000 && !cogs1Unlocked){
	    	showCogUnlock();
	    	markCog1Unlocked();
	    }
	    
	    if(totalScore >= 6000 && !cogs2Unlocked){
	    	showCogUnlock();
	    	markCog2Unlocked();
	    }
	    
	    if(totalScore >= 9000 && !cogs3Unlocked){
	    	showCogUnlock();
	    	markCog3Unlocked();
	    }
	    
	    if(totalScore >= 15000 && !cogs4Unlocked){
	    	showCogUnlock();
	    	markCog4Unlocked();
	    }
	    
	    if(totalScore >= 20000 && !cogs5Unlocked){
	    	showCogUnlock();
	    	markCog5Unlocked();
	    }
	    
	    if(totalScore >= 25000 && !cogs6Unlocked){
	    	showCogUnlock();
	    	markCog6Unlocked();
	    }

	    if(totalScore >= 30000 && !cogs7Unlocked){
	    	showCogUnlock();
	    	markCog7Unlocked();
	    }

	    if(totalScore >= 40000 && !cogs8Unlocked){
	    	showCogUnlock();
	    	markCog8Unlocked();
	    }
	    
	    if(totalScore >= 60000 && !cogs9Unlocked){
	    	showCogUnlock();
	    	markCog9Unlocked();
	    }
	    
	    if(totalScore >= 80000 && !cogs10Unlocked){
	    	showCogUnlock();
	    	markCog10Unlocked();
	    }
	    
	    if(totalScore >= 100000 && !cogs11Unlocked){
	    	showCogUnlock();
	    	markCog11Unlocked();
	    }
	    
	    if(totalScore >= 120000 && !cogs12Unlocked){
	    	showCogUnlock();
	    	markCog12Unlocked();
	    }
	    
	    if(totalScore >= 150000 && !cogs13Unlocked){
	    	showCogUnlock();
	    	markCog13Unlocked();
	    }
	    
	    if(totalScore >= 180000 && !cogs14Unlocked){
	    	showCogUnlock();
	    	markCog14Unlocked();
	    }
	    
	    if(totalScore >= 210000 && !cogs15Unlocked){
	    	showCogUnlock();
	    	markCog15Unlocked();
	    }
	    
	    if(totalScore >= 240000 && !cogs16Unlocked){
	    	showCogUnlock();
	    	markCog16Unlocked();
	    }
	    
	    if(totalScore >= 270000 && !cogs17Unlocked){
	    	showCogUnlock();
	    	markCog17Unlocked();
	    }
	    
	    if(totalScore >= 310000 && !cogs18Unlocked){
	    	showCogUnlock();
	    	markCog18Unlocked();
	    }
	    
	    if(totalScore >= 340000 && !cogs19Unlocked){
	    	showCogUnlock();
	    	markCog19Unlocked();
	    }
	    
	    if(totalScore >= 370000 && !cogs20Unlocked){
	    	showCogUnlock();
	    	markCog20Unlocked();
	    }
	    
	    if(totalScore >= 410000 && !cogs21Unlocked){
	    	showCogUnlock();
	    	markCog21Unlocked();
	    }
	    
	    if(totalScore >= 440000 && !cogs22Unlocked){
	    	showCogUnlock();
	    	markCog22Unlocked();
	    }
	    
	    if(totalScore >= 470000 && !cogs23Unlocked){
	    	showCogUnlock();
	    	markCog23Unlocked();
	    }
	    
	    if(totalScore >= 510000 && !cogs24Unlocked){
	    	showCogUnlock();
	    	markCog24Unlocked();
	    }
	    
	    if(totalScore >= 540000 && !cogs25Unlocked){
	    	showCogUnlock();
	    	markCog25Unlocked();
	    }
	}

	/**
	 * Marks the stage as having unlocked a cog, which sends the exit to the Cogs screen and delays
	 * tap-to-skip by 2.7; the banner moves in from -500 to 500 and back out to 1500 at 2.7, even
	 * when several cogs call this at once.
	 */
	private void showCogUnlock() {
	
	    playGongSound();
	    cogUnlockedThisRound = true;
	    cogSprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));
		
		dx.a(delayedTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
    		public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
			    cogSprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));
    		}
    	}));
	}

	/**
	 * Writes "Cogs1" to the "Cogs" file that loadCogsUnlocks reads; the other mark methods differ
	 * only in the key.
	 */
	private void markCog1Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs1", true);
		
		editor.commit();
	}
	
	private void markCog2Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs2", true);
		
		editor.commit();
	}
	
	private void markCog3Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs3", true);
		
		editor.commit();
	}
	
	private void markCog4Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs4", true);
		
		editor.commit();
	}
	
	private void markCog5Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs5", true);
		
		editor.commit();
	}
	
	private void markCog6Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs6", true);
		
		editor.commit();
	}
	
	private void markCog7Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs7", true);
		
		editor.commit();
	}

	private void markCog8Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs8", true);
		
		editor.commit();
	}

	private void markCog9Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs9", true);
		
		editor.commit();
	}
	
	private void markCog10Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs10", true);
		
		editor.commit();
	}
	
	private void markCog11Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs11", true);
		
		editor.commit();
	}
	
	private void markCog12Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs12", true);
		
		editor.commit();
	}
	
	private void markCog13Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs13", true);
		
		editor.commit();
	}
	
	private void markCog14Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs14", true);
		
		editor.commit();
	}

	private void markCog15Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs15", true);
		
		editor.commit();
	}
	
	private void markCog16Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs16", true);
		
		editor.commit();
	}

	private void markCog17Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs17", true);
		
		editor.commit();
	}

	private void markCog18Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs18", true);
		
		editor.commit();
	}
	
	private void markCog19Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs19", true);
		
		editor.commit();
	}
	
	private void markCog20Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs20", true);
		
		editor.commit();
	}

	private void markCog21Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs21", true);
		
		editor.commit();
	}

	private void markCog22Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs22", true);
		
		editor.commit();
	}

	private void markCog23Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs23", true);
		
		editor.commit();
	}
	
	private void markCog24Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs24", true);
		
		editor.commit();
	}
	
	private void markCog25Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Cogs", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Cogs25", true);
		
		editor.commit();
	}

	/**
	 * Picks the banner text from the total saved before this stage: under 20,000 names Subtract,
	 * under 70,000 Multiply, under 120,000 Divide, then Mix I, Mix II and Mix III, with 300,000
	 * and up also Mix III. A stored total of 15,000 therefore gives "Subtract Unlocked!"; the text
	 * is shown only by showOperationUnlock.
	 */
	private void showNextUnlockMessage() {
    	if(storedMainPoints < 20000){
    		unlockedText.a("Subtract Unlocked!"); 
    	}else if(storedMainPoints < 70000){
    		unlockedText.a("Multiply Unlocked!"); 
    	}else if(storedMainPoints < 120000){
    		unlockedText.a("Divide Unlocked!");
    	}else if(storedMainPoints < 170000){
    		unlockedText.a("Mix I Unlocked!");
    	}else if(storedMainPoints < 250000){
    		unlockedText.a("Mix II Unlocked!");
    	}else if(storedMainPoints < 300000){
    		unlockedText.a("Mix III Unlocked!"); 
    	}else if(storedMainPoints >= 300000){
    		unlockedText.a("Mix III Unlocked!"); 
    	}
	}


	/**
	 * An else-if chain, so at most one operation unlocks per stage: the first whose threshold
	 * totalScore meets and which is still locked. With totalScore 80,000, Subtract already
	 * unlocked and Multiply locked, only Multiply unlocks.
	 */
	private void checkOperationUnlocks() {
		
		//Subtract Unlocked
		    if(totalScore >= 20000 && subtractUnlocked == false){
		    	showOperationUnlock();
		        markSubtractUnlocked();
		    }else if(totalScore >= 70000 && multiplyUnlocked == false){
		    	showOperationUnlock();
		        markMultiplyUnlocked();
			}else if(totalScore >= 120000 && divideUnlocked == false){
		    	showOperationUnlock();
		        markDivideUnlocked();
		    }else if(totalScore >= 170000 && mix1Unlocked == false){
		    	showOperationUnlock();
		        markMix1Unlocked();
		    }else if(totalScore >= 250000 && mix2Unlocked == false){
		    	showOperationUnlock();
		        markMix2Unlocked();
			}else if(totalScore >= 300000 && mix3Unlocked == false){
		    	showOperationUnlock();
		        markMix3Unlocked();
		    
		    }
	
	}

	/**
	 * The banner and its text slide in together with 0.7 and leave together 2.7 later; the text
	 * travels 1000 alongside the banner, from -375 to 625 and on to 1625.
	 */
	private void showOperationUnlock() {
		
		playGongSound();
	    notifySprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));
	    unlockedText.a(new i(0.7f, -375, 625, org.andengine.d.h.a.b.a()));

		dx.a(delayedTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
    		public void a(org.andengine.b.b.c.b pDelayedCallHandler) {
    			notifySprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));
    			unlockedText.a(new i(0.7f, 625, 1625, org.andengine.d.h.a.b.a()));
    		}
    	}));

	}

	/**
	 * Writes the "Subtract" flag to the "Operations" file that loadOperationUnlocks reads; the
	 * other operation mark methods differ only in the key.
	 */
	private void markSubtractUnlocked() {
		SharedPreferences prefs = getSharedPreferences("Operations", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Subtract", true);
		
		editor.commit();
	}

	private void markMultiplyUnlocked() {
		SharedPreferences prefs = getSharedPreferences("Operations", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Multiply", true);
		
		editor.commit();
	}

	private void markDivideUnlocked() {
		SharedPreferences prefs = getSharedPreferences("Operations", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Divide", true);
		
		editor.commit();
	}

	private void markMix1Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Operations", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Mix1", true);
		
		editor.commit();
	}

	private void markMix2Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Operations", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Mix2", true);
		
		editor.commit();
	}

	private void markMix3Unlocked() {
		SharedPreferences prefs = getSharedPreferences("Operations", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("Mix3", true);
		
		editor.commit();
	}
	
	/**
	 * Reads the six operation flags from the "Operations" file, each defaulting to locked.
	 */
	private void loadOperationUnlocks() {
		SharedPreferences prefs = getSharedPreferences("Operations", android.content.Context.MODE_PRIVATE);
		subtractUnlocked = prefs.getBoolean("Subtract", false);
		multiplyUnlocked = prefs.getBoolean("Multiply", false);
		divideUnlocked = prefs.getBoolean("Divide", false);
		mix1Unlocked = prefs.getBoolean("Mix1", false);
		mix2Unlocked = prefs.getBoolean("Mix2", false);
		mix3Unlocked = prefs.getBoolean("Mix3", false);
	}

	/**
	 * Must run before setupRoundScoring and the countdown, both of which read purchased.
	 */
	private void loadPurchaseState() {
		SharedPreferences prefs = getSharedPreferences("Purchase", android.content.Context.MODE_PRIVATE);
		purchased = prefs.getBoolean("Purchase", false);
	}
	
	/**
	 * Sets up the StartApp SDK during resource loading, with the account and app ids taken from
	 * string resources.
	 */
	private void initStartApp(){
		StartAppSDK.init(this, getString(R.string.StartAppAccountid), getString(R.string.StartAppid),true); 
	}
	
	/**
	 * Ads are requested on the UI thread; success sets adLoaded, and a failed load leaves it false
	 * so leaving skips the ad.
	 */
	private void loadStartAppAd() {
		runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
    
	            	@Override
	                public void onReceiveAd(Ad ad) {
		        		adLoaded  = true;
	                }
        
	                @Override
	                public void onFailedToReceiveAd(Ad ad) { 
	
	                }
            	});
			}
		});
	}
	
	/**
	 * With an ad loaded, leaving waits for adHidden, or adNotDisplayed when the ad cannot be shown;
	 * otherwise it happens at once. Either way the Cogs screen opens when a cog unlocked this
	 * stage, and the operation menu opens otherwise.
	 */
	private void showAdThenExit() {
		
		if(adLoaded ){
			// Cleared before the ad is shown, so a second tap or back press while it is up takes
			// the no-ad branch and leaves at once.
			adLoaded = false;
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	startAppAd.showAd(new AdDisplayListener(){
			             
		                public void adDisplayed(Ad ad) {
		                }
		
		                public void adHidden(Ad ad) {
		        			if(!cogUnlockedThisRound){
		            			returnToOperationMenu();
		        			}else{
		        				openCogsScreen();
		        			}
		                }
		
		                public void adClicked(Ad ad) {
		                }
		
		                public void adNotDisplayed(Ad ad) {
		        			// A failed display goes through the same exit as a closed ad.
		        			adHidden(ad);
		                }
			         });
			    }
			});
		}else{
			if(!cogUnlockedThisRound){
    			returnToOperationMenu();
			}else{
				openCogsScreen();
			}	
		}
	}
	
    /**
     * Passes the activity's resume to the ad object as well.
     */
    @Override
    public void onResume(){
        super.onResume();
        startAppAd.onResume();
    }
    
    /**
     * Passes the activity's pause to the ad object as well.
     */
    @Override
    public void onPause(){
        super.onPause();
        startAppAd.onPause();
    }
	
}
