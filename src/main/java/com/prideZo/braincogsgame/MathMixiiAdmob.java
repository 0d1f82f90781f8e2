/*
 * Runs one ten-question stage of a timed arithmetic quiz on a fixed 720x1280 portrait chalkboard.
 * Each question has one equation and four answer boards, and one board holds the correct result.
 * Setup reads difficulty, operation and stage name from the launching intent and from saved
 * preferences, then loads textures, fonts and sounds and builds the scene. About a second later
 * the first question appears and a 0.1-second tick timer starts. Taps on the four touch areas go
 * through updateAnswerState, handleTap, either the correct or the wrong path, and then
 * awardAnswer. The stage ends in finishStage, which rolls, saves and checks unlocks, or in
 * failStage on the fourth wrong tap or when time runs out; both leave through exitWithAd.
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

public class MathMixiiAdmob extends SimpleBaseGameActivity {
	
	/**
	 * Sound effects loaded from "sfx/" in loadSounds. Each one has its own try block, so one file
	 * that fails to load leaves only that field null. Every play goes through a soundEnabled
	 * check. wrongSoundA is also played by the stage timer when a star is lost to time.
	 */
	private org.andengine.a.c.a_2 correctSound, wrongSoundA, wrongSoundB, finalCountShortSound, finalCountLongSound, gongSound;
	/**
	 * Played once through playMusic when the stage fails. playMusic skips it when it is null.
	 */
	private org.andengine.a.b.a_2 failSound;
	private org.andengine.a.b.a_2 winSound;

	/**
	 * Each star's shake modifier is kept here so that resetStar1-3 and restoreStars can pass the
	 * same instance back to its star before the drop. Each applyShakeModifier call replaces it.
	 */
	f starShakeModifier1;
	f starShakeModifier2;
	f starShakeModifier3;
	
	/**
	 * There is one body and sprite per marker slot. Correct taps use slot A, and wrong taps cycle
	 * through B, C and D. A new spawn in a slot replaces that slot's references, so each slot only
	 * remembers its latest marker.
	 */
	private org.andengine.c.b.a.c markerBodyA, markerBodyB, markerBodyC, markerBodyD;
	
	private org.andengine.c.b.b_2 markerSpriteA, markerSpriteB, markerSpriteC, markerSpriteD;	
	
	/**
	 * Created in createTextObjects. answerText1-4 show the four choices in board order: upper
	 * left, upper right, lower left, lower right. currentEquationText points at whichever equation
	 * text the difficulty and operation selected. The results-panel texts start off screen and are
	 * moved in by the results animations.
	 */
	b_2 answerText1, answerText2, answerText3, answerText4, timerText, stageCounterText, scoreText, currentEquationText,
	unlockText, totalPointLabel, timePointLabel, stagePointLabel, totalPointsText, timeBonusText, stagePointsText, flawlessLabel, failText;
	
	/**
	 * createTextObjects creates only one of these, chosen by difficulty and operation, and the
	 * others stay null.
	 */
	b_2 equation4x3Text, equation11x17Text, equation33x97Text, equation99x37Text;
	
	/**
	 * loadFonts loads only the equation font its difficulty and operation tests select.
	 * createTextObjects uses matching tests to pick the same font. All four answer fonts and all
	 * info fonts are always loaded.
	 */
	org.andengine.opengl.a.a_2 answerFont1, answerFont2, answerFont3, answerFont4, timerFont,
	stageCounterFont, scoreFont, labelFont, totalPointsFont, unlockFont, failFont, equationFont, font11x17, font33x97, font99x37;
	
	/**
	 * choiceArea1-4 are 360x320 touch rectangles over the four boards, at x 0 or 360 and y 640 or
	 * 960. touchOverlay covers the whole screen and exits on a press once it has been enabled.
	 * panelRect1-3 are the three results panels.
	 */
	org.andengine.c.c.a_2 choiceArea1, choiceArea2, choiceArea3, choiceArea4, overlayRect, 
	touchOverlay, panelRect1, panelRect2, panelRect3;
	
	/**
	 * difficulty is expected to be 0-4. It selects the question generator, points per question,
	 * the time thresholds, fonts and text layout. answerChoiceIndex is 1-4 and is written by the
	 * tapped area before anything reads it.
	 */
	int difficulty, answerChoiceIndex;
	
	/**
	 * Built in initColors. timerText steps from blue through green, yellow and orange to red as
	 * the time bonus shrinks.
	 */
	org.andengine.d.d.a colorBlue, colorGreen, colorYellow, colorOrange, colorRed, colorBrown, colorGrey, colorChalk;
	
	int cameraWidth = 720;
	int cameraHeight = 1280;
	/**
	 * Comes from the "Operation" intent extra. It changes fonts and text layout (value 3 has its
	 * own layout) and picks the menu activity openNextActivity returns to.
	 */
	int operation = 1;
	/**
	 * Names the SharedPreferences file that holds this stage's saved points, stars, time bonus and
	 * time.
	 */
	String stageName = "";
	int questionsAnswered = 0;
	/**
	 * Set by advanceStageCounter when stageNumber reaches 10. scheduleEndOfStage checks it to
	 * decide between queueing another question and calling finishStage.
	 */
	boolean stageComplete = false;
	/**
	 * Rewritten by updateAnswerState on every tap. The same tap's handleTap, branch choice and
	 * awardAnswer read it in that order.
	 */
	boolean answerCorrect = false;
	/**
	 * Counts wrong taps modulo three to rotate the exclamation marker through slots B, C and D.
	 */
	private int touchCount = 0;
	float markerSizeSmall = 25.0F;
	float markerSizeLarge = 50.0F;
	int markerDuration = 175;
	float scaleFull = 1.0F;
	float scaleThreeQuarter = 0.75F;
	float scaleHalf = 0.5F;
	int wrongAnswers = 0;
	/**
	 * Two modifiers reused for every score pulse: 0.4 s from scale 1.0 up to 1.15, then 0.4 s back
	 * down. startScoreCount calls c() on both before attaching them again.
	 */
	k scaleUpModifier = new k(0.4F, scaleFull, 1.15F, org.andengine.d.h.a.b.a());
	k scaleDownModifier = new k(0.4F, 1.15F, scaleFull, org.andengine.d.h.a.b.a());
	/**
	 * Drawn as 1-8 in computeDistractors. It selects one of eight fixed offset sets within the
	 * band that correctResult falls in.
	 */
	int distractorPattern = 0;
	/**
	 * Both flags become true after a correct answer, and resetStreak clears both on any wrong tap.
	 * awardAnswer adds the growing streak bonus only while both are true, so any miss restarts the
	 * streak.
	 */
	boolean streakActive = false;
	boolean streakEligible = true;
	/**
	 * Starts at 1000, or 2000 when purchased via setBasePoints. The stage timer lowers it at fixed
	 * tick counts. Whatever value it holds when the results run is rolled, saved and added to the
	 * total.
	 */
	int timeBonus = 1000;
	/**
	 * Extra ticks added to every timer threshold: 0 for difficulty 0-2, 100 for difficulty 3, and
	 * 100 + 100 for difficulty 4. For example, difficulty 4 without purchase turns the timer green
	 * at 400 + 200 = 600 ticks, which is 60.0 s.
	 */
	int bonusOffsetA = 0;
	int bonusOffsetB = 0;
	/**
	 * The 1-based number of the current question, shown as "n/10". It is advanced after each
	 * correct answer's new question is generated.
	 */
	int stageNumber = 1;
	boolean soundEnabled = false;
	int lastSoundChoice = 0;
	/**
	 * Set by failStage so that a re-enable of choice touch still pending from scheduleEndOfStage
	 * does not turn the boards back on after a failure.
	 */
	boolean timeUp = false;
	/**
	 * The first back press sets this and shows a toast, and the next back press exits. The 2.2 s
	 * results step also sets it, so after the save a single back press exits.
	 */
	boolean exitPending = false;
	/**
	 * Set by showCogUnlockBanner. It decides whether operation unlocks are checked and whether
	 * exit opens the Cogs screen or the operation menu.
	 */
	boolean cogUnlockedThisRun = false;
	/**
	 * Read from the "Purchase" preferences. When true it doubles the starting time bonus and moves
	 * every timer threshold 200 ticks later.
	 */
	boolean purchased = false;
	/**
	 * Set by the ad listener's loaded callback. exitWithAd shows the ad only when this is true and
	 * otherwise navigates straight away.
	 */
	boolean adLoaded = false;
	private com.google.android.gms.ads.d adView;
	private float markerX, markerY;
	
	/**
	 * The current question. operandA-D hold its operands (only the multi-operand generators use C
	 * and D), correctResult its answer, and distractor1-3 the wrong choices. answerPosition is
	 * drawn 1-4 per question. answerSlot copies it in placeAnswerStrings and is what taps are
	 * compared against.
	 */
	int operandA, operandB, operandC, operandD, correctResult, distractor1, distractor2, 
	distractor3, answerPosition, answerSlot;
	
	/**
	 * answerString1 always holds the padded correct answer, and 2-4 hold the padded distractors.
	 * placeAnswerStrings spreads them over the boards.
	 */
	String answerString1, answerString2, answerString3, answerString4;
	
	/**
	 * pointsPerQuestion comes from setBasePoints, and roundTotal is the running stage score.
	 * streakBonus grows by 10 per consecutive correct answer. stagePoints and starCount are what
	 * saveStageProgress stores.
	 */
	int pointsPerQuestion, roundTotal, streakBonus, stagePoints, starCount;
	/**
	 * stageTicks counts 0.1 s timer ticks since the stage started. elapsedTime is parsed back from
	 * the timer text when the results are saved.
	 */
	float stageTicks;
	float elapsedTime;
	
	//score roll animation state
	float timeAccumulator, scoreAccumulator, timeBonusAccumulator, countUpProgress, countDownProgress, bonusProgress, displayedTotal;
	/**
	 * The three roll animations created in initColors. Each one owns an accumulator and a progress
	 * field, and each passes itself to scene.b once its progress goes past 1.0.
	 */
	d countUpUpdater, countDownUpdater, bonusUpdater;
	/**
	 * baseScore is the total before this stage, captured in showTotalPoints. countUpTarget is what
	 * the final roll adds on top of it. finalScore is their sum and the value both unlock checks
	 * compare against.
	 */
	int baseScore, countUpTarget, countDownTarget, bonusTarget, finalScore;
	String shownBonusText, shownTimeText;
	/**
	 * mainPoints starts as the saved total minus this stage's earlier share, and readStageTimer
	 * later adds the new stage points. savedStagePoints starts as the stage's stored score, then
	 * awardAnswer overwrites it with this run's score. savedTimeBonus is only used for that
	 * subtraction at load.
	 */
	int mainPoints, savedStagePoints, mainPointsCopy, savedTimeBonus;
	
	//achieved cogs
	boolean cog1Unlocked, cog2Unlocked, cog3Unlocked, cog4Unlocked, cog5Unlocked, cog6Unlocked, cog7Unlocked, cog8Unlocked, cog9Unlocked,
	cog10Unlocked, cog11Unlocked, cog12Unlocked, cog13Unlocked, cog14Unlocked, cog15Unlocked, cog16Unlocked, cog17Unlocked, cog18Unlocked,
	cog19Unlocked, cog20Unlocked, cog21Unlocked, cog22Unlocked, cog23Unlocked, cog24Unlocked, cog25Unlocked;
	
	/**
	 * Keeps the unadjusted saved total so showNextUnlockMessage can pick its text.
	 */
	int mainPointsLoaded;
	
	//achieved operations
	boolean subtractUnlocked, multiplyUnlocked, divideUnlocked, mix1Unlocked, mix2Unlocked, mix3Unlocked;
	
	// textures, regions, sprites	
	org.andengine.opengl.c.a.a.a_2 backTexture, questionBoardTexture, choiceBoardLeftTexture1, 
	choiceBoardRightTexture1, choiceBoardLeftTexture2, choiceBoardRightTexture2, choiceBoardLeftGreyTexture1,
	choiceBoardRightGreyTexture1, choiceBoardLeftGreyTexture2,	
	choiceBoardRightGreyTexture2, exclamationTexture, plusTexture, starTexture1, starTexture2, starTexture3,
	cogTexture, notifyTexture, equationTexture, texture11x17, texture33x97, texture99x37, timerTexture, stageCounterTexture,
	scoreTexture, labelTexture, totalPointsTexture, unlockTexture, failTexture, answerTexture1, answerTexture2,
	answerTexture3, answerTexture4;
	
	/**
	 * Regions cut from the "gfx/" images in loadTextures, one texture per region.
	 */
	org.andengine.opengl.c.c.c backRegion, questionBoardRegion, choiceBoardLeft1Region, choiceBoardRight1Region, 
	choiceBoardLeft2Region, choiceBoardRight2Region, choiceBoardLeftGreyRegion1, choiceBoardRightGreyRegion1, choiceBoardLeftGreyRegion2, 
	choiceBoardRightGreyRegion2, exclamationRegion, plusRegion, starRegion1, starRegion2, starRegion3, 
	cogRegion, notifyRegion;
	
	org.andengine.c.f.a_2 backSprite, questionBoardSprite, choiceLeftSprite1, choiceRightSprite1, choiceLeftSprite2,
	choiceRightSprite2, choiceLeftGreySprite1, choiceRightGreySprite1, choiceLeftGreySprite2, choiceRightGreySprite2, 
	starSprite1, starSprite2, starSprite3, cogSprite, notifySprite;	
	
	/**
	 * Each of the first two fields is overwritten by every new call, so it only refers to the
	 * latest one. stageTimerHandler is the repeating tick handler, and finishStage and failStage
	 * pass it to scene.b.
	 */
	org.andengine.b.b.c.b markerHandler;
	org.andengine.b.b.c.b delayedCallHandler;
	org.andengine.b.b.c.b stageTimerHandler;
	
	e scene;
	
	/**
	 * Builds the engine options for a camera spanning 0,0 to 720x1280 in fixed portrait, with
	 * sound and music switched on so the sound and music loads in loadSounds can work.
	 */
	@Override
	public org.andengine.b.c.b a() {
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0F, 0.0F, cameraWidth, cameraHeight);
		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
		
		//enable sound and music
		engineOptions.d().b(true).a(true);
		
		return engineOptions;
	}

	/**
	 * Resource phase. loadIntentExtras has to come first, because loadFonts branches on difficulty
	 * and operation, and the purchase and progress values it loads are used later in scene setup.
	 */
	@Override
	protected void b() {
		org.andengine.opengl.c.a.a.b.a("gfx/");
		
		loadIntentExtras();
		loadTextures();
		loadFonts();
		loadSounds();
	}

	/**
	 * Scene phase. The steps run in a required order: sprites before texts, and texts before
	 * initColors, which writes into them. showTotalPoints relies on mainPoints already adjusted by
	 * loadProgress. The unlock loads come before showNextUnlockMessage and the later unlock
	 * checks.
	 */
	@Override
	protected e c() {

		dx.a(new org.andengine.c.h.c());
		scene = new e();
		
		createSprites();
		
		createTextObjects();
		
		initColors();
		
		createTouchAreas();
		
		// Queues the first question about a second from now. disableChoiceTouch follows because
		// createTouchAreas has just enabled all four areas, and taps before a question exists must
		// not count.
		scheduleStageStart();
		
		disableChoiceTouch();
		
		showTotalPoints();
		
		//check for achieved cogs
		loadCogUnlocks();
		
		loadOperationUnlocks();
		
		showNextUnlockMessage();
		// The ad view is created from the Android UI thread via runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override public void run() {
				initAds();
			}
		});
		
		return scene;
	}

	/**
	 * Expects an intent with non-null extras. getInt gives 0 for a missing "Diff" or "Operation".
	 * stageName must be set before loadProgress, because loadStageProgress opens the preferences
	 * file named after it.
	 */
	private void loadIntentExtras()
	{
		//get difficulty
		difficulty = getIntent().getExtras().getInt("Diff");
		//get current arithmetic operation
		operation = getIntent().getExtras().getInt("Operation");
				
		stageName = getIntent().getExtras().getString("Stage");
		
		loadSoundSetting();
		
		loadProgress();
		
		loadPurchase();
	}
	
	/**
	 * Besides the colours, this sets the base points and creates the three roll updaters.
	 * startFinalScoreRoll, startTimeBonusRoll and startBonusRoll depend on it having run.
	 */
	private void initColors()
	{
		colorBlue = new org.andengine.d.d.a(0.584F, 0.933F, 0.082F, 1.0F);
		colorGreen = new org.andengine.d.d.a(0.839F, 0.965F, 0.165F, 1.0F);
		colorYellow = new org.andengine.d.d.a(0.945F, 0.949F, 0.243F, 1.0F);
		colorOrange = new org.andengine.d.d.a(0.949F, 0.741F, 0.243F, 1.0F);
		colorRed = new org.andengine.d.d.a(0.541F, 0.027F, 0.027F, 1.0F);
		colorChalk = new org.andengine.d.d.a(0.878F, 0.859F, 0.82F, 1.0F);
		colorBrown = new org.andengine.d.d.a(0.208F, 0.145F, 0.055F, 1.0F);
		colorGrey = new org.andengine.d.d.a(0.451F, 0.451F, 0.451F, 1.0F);
		// Runs after loadPurchase, which ran in the resource phase, so purchased is already known
		// when timeBonus is doubled.
		setBasePoints();
		//add initial blank text
		answerText1.a("");
		answerText2.a("");
		answerText3.a("");
		answerText4.a("");
		scoreText.a("");
		stageCounterText.a("");
		timerText.a("");
		currentEquationText.a("");
		//set text colors
		unlockText.a(colorOrange);
		//hide stars
		starSprite1.a(false);
		starSprite2.a(false);
		starSprite3.a(false);
		timerText.a(colorBlue);
		currentEquationText.a(colorChalk);
		stageCounterText.a(colorChalk);
		//create score updaters
		createScoreUpdater();
		createTimeBonusUpdater();
		createBonusUpdater();
	}
	
	/**
	 * Called when the stage starts. It shows the three stars, starts their shakes and shows "1/10"
	 * to match stageNumber's starting value of 1.
	 */
	private void showStageBoard()
	{
		starSprite1.a(true);
		starSprite2.a(true);
		starSprite3.a(true);
		applyShakeModifier1(starSprite1);
		applyShakeModifier2(starSprite2);
		applyShakeModifier3(starSprite3);
		stageCounterText.a("1/10");
	}


	/**
	 * Each image gets its own texture sized to it and is loaded right after its region is cut. The
	 * left and right board images are loaded twice, once per row, in both coloured and grey
	 * versions.
	 */
	private void loadTextures()
	{						
		//***********  Chalkboard back  ******************//
		backTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
		backRegion = org.andengine.opengl.c.a.a.b.a(backTexture, this, "back.png", 0, 0);
		backTexture.f();	

		//***********  Equation panel  ********************//
		questionBoardTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
		questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardTexture, this, "questionboard.png", 0, 0);
		questionBoardTexture.f();
		
		//*********** Choice boards  ********************//
		//choiceboard row upper1
		choiceBoardLeftTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceBoardLeft1Region = org.andengine.opengl.c.a.a.b.a(choiceBoardLeftTexture1, this, "choiceboardLeft.png", 0, 0);
		choiceBoardLeftTexture1.f();
		
		choiceBoardLeftGreyTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceBoardLeftGreyRegion1 = org.andengine.opengl.c.a.a.b.a(choiceBoardLeftGreyTexture1, this, "choiceboardLeftGrey.png", 0, 0);
		choiceBoardLeftGreyTexture1.f();

		choiceBoardRightTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceBoardRight1Region = org.andengine.opengl.c.a.a.b.a(choiceBoardRightTexture1, this, "choiceboardRight.png", 0, 0);
		choiceBoardRightTexture1.f();
		
		choiceBoardRightGreyTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceBoardRightGreyRegion1 = org.andengine.opengl.c.a.a.b.a(choiceBoardRightGreyTexture1, this, "choiceboardRightGrey.png", 0, 0);
		choiceBoardRightGreyTexture1.f();
		
		//row upper2
		choiceBoardLeftTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceBoardLeft2Region = org.andengine.opengl.c.a.a.b.a(choiceBoardLeftTexture2, this, "choiceboardLeft.png", 0, 0);
		choiceBoardLeftTexture2.f();
		
		choiceBoardLeftGreyTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceBoardLeftGreyRegion2 = org.andengine.opengl.c.a.a.b.a(choiceBoardLeftGreyTexture2, this, "choiceboardLeftGrey.png", 0, 0);
		choiceBoardLeftGreyTexture2.f();

		choiceBoardRightTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceBoardRight2Region = org.andengine.opengl.c.a.a.b.a(choiceBoardRightTexture2, this, "choiceboardRight.png", 0, 0);
		choiceBoardRightTexture2.f();
		
		choiceBoardRightGreyTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceBoardRightGreyRegion2 = org.andengine.opengl.c.a.a.b.a(choiceBoardRightGreyTexture2, this, "choiceboardRightGrey.png", 0, 0);
		choiceBoardRightGreyTexture2.f();
		
		//************  Stars   ***********************//
		//placed at x=40,125,210
		starTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		starRegion1 = org.andengine.opengl.c.a.a.b.a(starTexture1, this, "chalkstar.png", 0, 0);
		starTexture1.f();
		
		starTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		starRegion2 = org.andengine.opengl.c.a.a.b.a(starTexture2, this, "chalkstar.png", 0, 0);
		starTexture2.f();
		
		starTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		starRegion3 = org.andengine.opengl.c.a.a.b.a(starTexture3, this, "chalkstar.png", 0, 0);
		starTexture3.f();
		
		//**************  Cogs Collection messages  ************//
		cogTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		cogRegion = org.andengine.opengl.c.a.a.b.a(cogTexture, this, "newcog.png", 0, 0);
		cogTexture.f();
		
		notifyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		notifyRegion = org.andengine.opengl.c.a.a.b.a(notifyTexture, this, "notify.png", 0, 0);
		notifyTexture.f();
		
		//**************  Markers ****************//
		//exclamation marker
		exclamationTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationTexture, this, "exclamation.png", 0, 0);
		exclamationTexture.f();
		//plus marker
		plusTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		plusRegion = org.andengine.opengl.c.a.a.b.a(plusTexture, this, "plus.png", 0, 0);
		plusTexture.f();		
	}

	/**
	 * Objects are passed to scene.b in this order: background, question board, boards, stars. Each
	 * grey board sits exactly on its coloured twin and starts hidden. highlightChoice1-4 and
	 * resetChoiceColors swap which one is visible.
	 */
	private void createSprites()
	{
		//chalkboard back sprite
		backSprite = new org.andengine.c.f.a_2(0.0F, 0.0F, backRegion, l());
		scene.b((org.andengine.c.b_2) backSprite);
		
		//equation board sprite
		questionBoardSprite = new org.andengine.c.f.a_2(0.0F, 0.0F, questionBoardRegion, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);
		
		//choice board sprites row one
		choiceLeftSprite1 = new org.andengine.c.f.a_2(0.0F, 640.0F, choiceBoardLeft1Region, l());
		scene.b((org.andengine.c.b_2) choiceLeftSprite1);
		choiceLeftGreySprite1 = new org.andengine.c.f.a_2(0.0F, 640.0F, choiceBoardLeftGreyRegion1, l());
		scene.b((org.andengine.c.b_2) choiceLeftGreySprite1);
		choiceLeftGreySprite1.a(false);
		
		choiceRightSprite1 = new org.andengine.c.f.a_2(360.0F, 640.0F, choiceBoardRight1Region, l());
		scene.b((org.andengine.c.b_2) choiceRightSprite1);
		choiceRightGreySprite1 = new org.andengine.c.f.a_2(360.0F, 640.0F, choiceBoardRightGreyRegion1, l());
		scene.b((org.andengine.c.b_2) choiceRightGreySprite1);
		choiceRightGreySprite1.a(false);

		//choice board sprites row two
		choiceLeftSprite2 = new org.andengine.c.f.a_2(0.0F, 960.0F, choiceBoardLeft2Region, l());
		scene.b((org.andengine.c.b_2) choiceLeftSprite2);
		choiceLeftGreySprite2 = new org.andengine.c.f.a_2(0.0F, 960.0F, choiceBoardLeftGreyRegion2, l());
		scene.b((org.andengine.c.b_2) choiceLeftGreySprite2);
		choiceLeftGreySprite2.a(false);
		
		choiceRightSprite2 = new org.andengine.c.f.a_2(360.0F, 960.0F, choiceBoardRight2Region, l());
		scene.b((org.andengine.c.b_2) choiceRightSprite2);
		choiceRightGreySprite2 = new org.andengine.c.f.a_2(360.0F, 960.0F, choiceBoardRightGreyRegion2, l());
		scene.b((org.andengine.c.b_2) choiceRightGreySprite2);
		choiceRightGreySprite2.a(false);
		
		//chalkboard stars
		starSprite1 = new org.andengine.c.f.a_2(40.0F, 50.0F, starRegion1, l());
		scene.b((org.andengine.c.b_2) starSprite1);
		starSprite2 = new org.andengine.c.f.a_2(125.0F, 50.0F, starRegion2, l());
		scene.b((org.andengine.c.b_2) starSprite2);
		starSprite3 = new org.andengine.c.f.a_2(210.0F, 50.0F, starRegion3, l());
		scene.b((org.andengine.c.b_2) starSprite3);
		
		//cog sprite
		cogSprite = new org.andengine.c.f.a_2(20.0F, -500.0F, cogRegion, l());
		notifySprite = new org.andengine.c.f.a_2(20.0F, -500.0F, notifyRegion, l());
		
		//overlay
		overlayRect = new org.andengine.c.c.a_2(0.0F, 0.0F, cameraWidth, cameraHeight, l());
		overlayRect.a(0.0F, 0.0F, 0.0F);
		overlayRect.f(0.7F);
		
		//touch area over entire screen
		touchOverlay = new org.andengine.c.c.a_2(0.0F, 0.0F, cameraWidth, cameraHeight, l())
		{
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				switch(pSceneTouchEvent.e())
				{
					//action down
					case 0:
						exitWithAd();
						break;
						
					default:
						break;
				}
				return true;
			}		
		};
		touchOverlay.a(0.0F, 0.0F, 0.0F);		
		touchOverlay.f(0.0F);
			
		//results panel backgrounds
		panelRect1 = new org.andengine.c.c.a_2(25.0F, 100.0F, 670.0F, 350.0F, l());
		panelRect1.a(0.0F, 0.0F, 0.0F);
		panelRect1.f(0.0F);
		
		panelRect2 = new org.andengine.c.c.a_2(25.0F, 1500.0F, 670.0F, 350.0F, l());
		panelRect2.a(0.0F, 0.0F, 0.0F);
		panelRect2.f(0.0F);
		
		panelRect3 = new org.andengine.c.c.a_2(25.0F, 1900.0F, 670.0F, 350.0F, l());
		panelRect3.a(0.0F, 0.0F, 0.0F);
		panelRect3.f(0.0F);		
	}
	
	/**
	 * Operation 3 is tested first for each difficulty, so multiplication gets its own sample
	 * strings. Later tests use difficulty alone. The choice texts get the operation 3 offsets, the
	 * operation 2 plus difficulty 4 offsets, or x 90/400 at y 720/1040. The operation 5-7 branches
	 * use the same x 90/400 and y 720/1040 positions as the final else.
	 */
	private void createTextObjects()
	{
		//attach and set equation text
		if (difficulty == 0 || (difficulty == 1 && operation == 3))
		{
			equation4x3Text = new b_2(360.0F, 190.0F, equationFont, "100 / 10", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equation4x3Text;
			scene.b((org.andengine.c.b_2) currentEquationText);
		}
		else if (difficulty == 2 && operation == 3)
		{
			equation11x17Text = new b_2(360.0F, 230.0F, font11x17, "11 x 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equation11x17Text;
			scene.b((org.andengine.c.b_2) currentEquationText);
		}
		else if (difficulty == 3 && operation == 3)
		{
			equation33x97Text = new b_2(360.0F, 260.0F, font33x97, "33 x 97 x 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equation33x97Text;
			scene.b((org.andengine.c.b_2) currentEquationText);
		}
		else if (difficulty == 4 && operation == 3)
		{
			equation99x37Text = new b_2(360.0F, 270.0F, font99x37, "99 x 37 x 23 x 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equation99x37Text;
			scene.b((org.andengine.c.b_2) currentEquationText);
		}    
		else if (difficulty == 0 || difficulty == 1)
		{
			equation4x3Text = new b_2(360.0F, 190.0F, equationFont, "270 / 27", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equation4x3Text;
			scene.b((org.andengine.c.b_2) currentEquationText);
		}
		else if (difficulty == 2)
		{
			equation11x17Text = new b_2(360.0F, 230.0F, font11x17, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equation11x17Text;
			scene.b((org.andengine.c.b_2) currentEquationText);
		}
		else if (difficulty == 3)
		{
			equation33x97Text = new b_2(360.0F, 260.0F, font33x97, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equation33x97Text;
			scene.b((org.andengine.c.b_2) currentEquationText);
		}
		else if (difficulty == 4)
		{
			equation99x37Text = new b_2(360.0F, 270.0F, font99x37, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equation99x37Text;
			scene.b((org.andengine.c.b_2) currentEquationText);
		}
		
		//choice text
		if (operation == 3)
		{
			//row one
			answerText1 = new b_2(90.0F, 735.0F, answerFont1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText1);
			answerText2 = new b_2(400.0F, 735.0F, answerFont2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText2);
			//row two
			answerText3 = new b_2(90.0F, 1055.0F, answerFont3, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText3);
			answerText4 = new b_2(400.0F, 1055.0F, answerFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText4);
		}
		else if(operation == 2 && difficulty == 4)
		{
			//row one
			answerText1 = new b_2(125.0F, 745.0F, answerFont1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText1);
			answerText2 = new b_2(435.0F, 745.0F, answerFont2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText2);
			//row two
			answerText3 = new b_2(125.0F, 1065.0F, answerFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText3);
			answerText4 = new b_2(435.0F, 1065.0F, answerFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText4);
		}
		else if(operation == 5 && difficulty == 3)
		{
			//row one
			answerText1 = new b_2(90.0F, 720.0F, answerFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText1);
			answerText2 = new b_2(400.0F, 720.0F, answerFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText2);
			//row two
			answerText3 = new b_2(90.0F, 1040.0F, answerFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText3);
			answerText4 = new b_2(400.0F, 1040.0F, answerFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText4);
		}
		else if(operation == 5 && difficulty == 4)
		{
			//row one
			answerText1 = new b_2(90.0F, 720.0F, answerFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText1);
			answerText2 = new b_2(400.0F, 720.0F, answerFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText2);
			//row two
			answerText3 = new b_2(90.0F, 1040.0F, answerFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText3);
			answerText4 = new b_2(400.0F, 1040.0F, answerFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText4);
		}
		else if(operation == 6 && difficulty == 3)
		{
			//row one
			answerText1 = new b_2(90.0F, 720.0F, answerFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText1);
			answerText2 = new b_2(400.0F, 720.0F, answerFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText2);
			//row two
			answerText3 = new b_2(90.0F, 1040.0F, answerFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText3);
			answerText4 = new b_2(400.0F, 1040.0F, answerFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText4);
		}
		else if(operation == 6 && difficulty == 4)
		{
			//row one
			answerText1 = new b_2(90.0F, 720.0F, answerFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText1);
			answerText2 = new b_2(400.0F, 720.0F, answerFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText2);
			//row two
			answerText3 = new b_2(90.0F, 1040.0F, answerFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText3);
			answerText4 = new b_2(400.0F, 1040.0F, answerFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText4);
		}
		else if(operation == 7 && difficulty == 3)
		{
			//row one
			answerText1 = new b_2(90.0F, 720.0F, answerFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText1);
			answerText2 = new b_2(400.0F, 720.0F, answerFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText2);
			//row two
			answerText3 = new b_2(90.0F, 1040.0F, answerFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText3);
			answerText4 = new b_2(400.0F, 1040.0F, answerFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText4);
		}
		else if(operation == 7 && difficulty == 4)
		{
			//row one
			answerText1 = new b_2(90.0F, 720.0F, answerFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText1);
			answerText2 = new b_2(400.0F, 720.0F, answerFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText2);
			//row two
			answerText3 = new b_2(90.0F, 1040.0F, answerFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText3);
			answerText4 = new b_2(400.0F, 1040.0F, answerFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText4);
		}
		else
		{
			//row one
			answerText1 = new b_2(90.0F, 720.0F, answerFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText1);
			answerText2 = new b_2(400.0F, 720.0F, answerFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText2);
			//row two
			answerText3 = new b_2(90.0F, 1040.0F, answerFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText3);
			answerText4 = new b_2(400.0F, 1040.0F, answerFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerText4);
		}
		
		//info text
		timerText = new b_2(680.0F, 520.0F, timerFont, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) timerText);
		
		scoreText = new b_2(680.0F, 70.0F, scoreFont, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) scoreText);
		
		stageCounterText = new b_2(170.0F, 530.0F, stageCounterFont, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) stageCounterText);
		
		//message board text
		failText = new b_2(120.0F, -400.0F, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());	

		unlockText = new b_2(75.0F, -375.0F, unlockFont, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		totalPointLabel = new b_2(680.0F, -680.0F, labelFont, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		totalPointsText = new b_2(360.0F, 200.0F, totalPointsFont, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		timePointLabel = new b_2(680.0F, 1780.0F, labelFont, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		timeBonusText = new b_2(360.0F, 600.0F, totalPointsFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		flawlessLabel = new b_2(680.0F, 1780.0F, labelFont, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointLabel = new b_2(680.0F, 2180.0F, labelFont, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointsText = new b_2(360.0F, 1000.0F, totalPointsFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	}
	
	/**
	 * Equation font sizes shrink as equations get longer: 170 for difficulty 0-1, 140 for 2, 125
	 * or 105 for 3, and 110 or 60 for 4. Answer fonts are 90 for operation 3 and for operation 2
	 * at difficulty 4, and 120 otherwise.
	 */
	private void loadFonts()
	{
		org.andengine.opengl.a.b.a("gfx/"); 
		
		//load equation board font
		if (difficulty == 0 || (difficulty == 1 && operation == 3))
		{
			equationTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			equationFont = org.andengine.opengl.a.b.a(n(), equationTexture, getAssets(), "chalk.ttf", 170.0F, true, -1);
			equationFont.d();
		}
		else if (difficulty == 2 && operation == 3)
		{
			texture11x17 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			font11x17 = org.andengine.opengl.a.b.a(n(), texture11x17, getAssets(), "chalk.ttf", 140.0F, true, -1);
			font11x17.d();
		}
		else if (difficulty == 3 && operation == 3)
		{
			texture33x97 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			font33x97 = org.andengine.opengl.a.b.a(n(), texture33x97, getAssets(), "chalk.ttf", 125.0F, true, -1);
			font33x97.d();
		}  
		else if (difficulty == 4 && operation == 2)
		{
			texture99x37 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			font99x37 = org.andengine.opengl.a.b.a(n(), texture99x37, getAssets(), "chalk.ttf", 60.0F, true, -1);
			font99x37.d();
		} 
		else if (difficulty == 4 && operation == 3)
		{
			texture99x37 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			font99x37 = org.andengine.opengl.a.b.a(n(), texture99x37, getAssets(), "chalk.ttf", 110.0F, true, -1);
			font99x37.d();
		}  
		else if (difficulty == 0 || difficulty == 1)
		{
			equationTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			equationFont = org.andengine.opengl.a.b.a(n(), equationTexture, getAssets(), "chalk.ttf", 170.0F, true, -1);
			equationFont.d();
		}
		else if (difficulty == 2)
		{
			texture11x17 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			font11x17 = org.andengine.opengl.a.b.a(n(), texture11x17, getAssets(), "chalk.ttf", 140.0F, true, -1);
			font11x17.d();
		}
		else if (difficulty == 3)
		{
			texture33x97 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			font33x97 = org.andengine.opengl.a.b.a(n(), texture33x97, getAssets(), "chalk.ttf", 105.0F, true, -1);
			font33x97.d();
		}
		else if (difficulty == 4 && operation == 2)
		{
			texture99x37 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			font99x37 = org.andengine.opengl.a.b.a(n(), texture99x37, getAssets(), "chalk.ttf", 60.0F, true, -1);
			font99x37.d();
		} 
		else if (difficulty == 4)
		{
			texture99x37 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			font99x37 = org.andengine.opengl.a.b.a(n(), texture99x37, getAssets(), "chalk.ttf", 60.0F, true, -1);
			font99x37.d();
		} 
		
		//load choice board fonts
		if (operation == 2 && difficulty == 4)
		{
			answerTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFont1 = org.andengine.opengl.a.b.a(n(), answerTexture1, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFont1.d();		
			
			answerTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFont2 = org.andengine.opengl.a.b.a(n(), answerTexture2, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFont2.d();		
			
			answerTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFont3 = org.andengine.opengl.a.b.a(n(), answerTexture3, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFont3.d();		
			
			answerTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFont4 = org.andengine.opengl.a.b.a(n(), answerTexture4, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFont4.d();
		}
		else if (operation == 3)
		{
			answerTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFont1 = org.andengine.opengl.a.b.a(n(), answerTexture1, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFont1.d();		
			
			answerTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFont2 = org.andengine.opengl.a.b.a(n(), answerTexture2, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFont2.d();		
			
			answerTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFont3 = org.andengine.opengl.a.b.a(n(), answerTexture3, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFont3.d();		
			
			answerTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFont4 = org.andengine.opengl.a.b.a(n(), answerTexture4, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFont4.d();
		}
		else
		{
			answerTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFont1 = org.andengine.opengl.a.b.a(n(), answerTexture1, getAssets(), "chalk.ttf", 120.0F, true, -1);
			answerFont1.d();
			
			answerTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFont2 = org.andengine.opengl.a.b.a(n(), answerTexture2, getAssets(), "chalk.ttf", 120.0F, true, -1);
			answerFont2.d();
			
			answerTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFont3 = org.andengine.opengl.a.b.a(n(), answerTexture3, getAssets(), "chalk.ttf", 120.0F, true, -1);
			answerFont3.d();
			
			answerTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFont4 = org.andengine.opengl.a.b.a(n(), answerTexture4, getAssets(), "chalk.ttf", 120.0F, true, -1);
			answerFont4.d();
		}

		//load info item fonts
		timerTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		timerFont = org.andengine.opengl.a.b.a(n(), timerTexture, getAssets(), "chalk.ttf", 55.0F, true, -1);
		timerFont.d();
		
		stageCounterTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		stageCounterFont = org.andengine.opengl.a.b.a(n(), stageCounterTexture, getAssets(), "chalk.ttf", 45.0F, true, -1);
		stageCounterFont.d();
		
		scoreTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		scoreFont = org.andengine.opengl.a.b.a(n(), scoreTexture, getAssets(), "chalk.ttf", 49.0F, true, -1);
		scoreFont.d();

		labelTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		labelFont = org.andengine.opengl.a.b.a(n(), labelTexture, getAssets(), "chalk.ttf", 49.0F, true, -1);
		labelFont.d();
		
		totalPointsTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		totalPointsFont = org.andengine.opengl.a.b.a(n(), totalPointsTexture, getAssets(), "chalk.ttf", 102.0F, true, -1);
		totalPointsFont.d();
		
		unlockTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		unlockFont = org.andengine.opengl.a.b.a(n(), unlockTexture, getAssets(), "chalk.ttf", 60.0F, true, -1);
		unlockFont.d();
		
		failTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		failFont = org.andengine.opengl.a.b.a(n(), failTexture, getAssets(), "chalk.ttf", 200.0F, true, -1);
		failFont.d();
	}
	
	/**
	 * All four areas run the same sequence, and its order matters. updateAnswerState sets
	 * answerCorrect before handleTap and the branch read it, and awardAnswer runs last so the
	 * streak reflects this tap. On the tenth question a correct tap ends the stage directly, and
	 * no next question is generated.
	 */
	private void createTouchAreas()
	{
		//create touch area over choice upper left
		choiceArea1 = new org.andengine.c.c.a_2(0.0F, 640.0F, 360.0F, 320.0F, l())
		{
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				switch(pSceneTouchEvent.e())
				{
					//action down
					case 0:
						// Index 1 is the upper-left board. It must be set before updateAnswerState
						// compares it with answerSlot.
						answerChoiceIndex = 1;
						updateAnswerState();
						final float pX1 = pSceneTouchEvent.b();
						final float pY1 = pSceneTouchEvent.c();
						handleTap(pX1, pY1);
						if(answerCorrect)
						{
							if(stageNumber == 10)
							{
								finishStage();
							}
							else
							{
								// Touch goes off before the boards slide away so that no second
								// tap counts during the transition. scheduleEndOfStage switches it
								// back on after 1.4 s.
								disableChoiceTouch();
								resetTouchAfterAnswer();
							}
						}
						else
						{	
							// A wrong tap leaves the other choices on, so the player can keep
							// trying the same question.
							handleWrongAnswer();
						}
						
						// Runs for both outcomes. After a correct tap it adds points, and after a
						// wrong tap it only clears the streak flags.
						awardAnswer();

						break;
						
					default:
						break;
				}
				return true;
			}		
		};
		
		scene.b((org.andengine.c.b_2) choiceArea1);
		scene.a((org.andengine.c.d.d) choiceArea1);
		choiceArea1.f(0.0F);
		
		//create touch area over choice upper right
		choiceArea2 = new org.andengine.c.c.a_2(360.0F, 640.0F, 360.0F, 320.0F, l())
		{
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				switch(pSceneTouchEvent.e())
				{
					//action down
					case 0:
						// Same flow as the upper-left area, with index 2 for the upper-right
						// board.
						answerChoiceIndex = 2;
						updateAnswerState();
						final float pX2 = pSceneTouchEvent.b();
						final float pY2 = pSceneTouchEvent.c();
						handleTap(pX2, pY2);
						if(answerCorrect)
						{
							if(stageNumber == 10)
							{
								finishStage();
							}
							else
							{
								disableChoiceTouch();
								resetTouchAfterAnswer();
							}
						}
						else
						{
							handleWrongAnswer();
						}
						
						awardAnswer();

						break;
						
					default:
						break;
				}
				return true;
			}		
		};
		
		scene.b((org.andengine.c.b_2) choiceArea2);
		scene.a((org.andengine.c.d.d) choiceArea2);
		choiceArea2.f(0.0F);
		
		//create touch area over choice lower left
		choiceArea3 = new org.andengine.c.c.a_2(0.0F, 960.0F, 360.0F, 320.0F, l())
		{
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				switch(pSceneTouchEvent.e())
				{
					//action down
					case 0:
						// Same flow, with index 3 for the lower-left board.
						answerChoiceIndex = 3;
						updateAnswerState();
						final float pX3 = pSceneTouchEvent.b();
						final float pY3 = pSceneTouchEvent.c();
						handleTap(pX3, pY3);
						if(answerCorrect)
						{
							if(stageNumber == 10)
							{
								finishStage();
							}
							else
							{
								disableChoiceTouch();
								resetTouchAfterAnswer();
							}
						}
						else
						{
							handleWrongAnswer();
						}
						
						awardAnswer();

						break;
						
					default:
						break;
				}
				return true;
			}		
		};
		
		scene.b((org.andengine.c.b_2) choiceArea3);
		scene.a((org.andengine.c.d.d) choiceArea3);
		choiceArea3.f(0.0F);
		
		//create touch area over choice lower right
		choiceArea4 = new org.andengine.c.c.a_2(360.0F, 960.0F, 360.0F, 320.0F, l())
		{
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				switch(pSceneTouchEvent.e())
				{
					//action down
					case 0:
						// Same flow, with index 4 for the lower-right board.
						answerChoiceIndex = 4;
						updateAnswerState();
						final float pX4 = pSceneTouchEvent.b();
						final float pY4 = pSceneTouchEvent.c();
						handleTap(pX4, pY4);
						if(answerCorrect)
						{
							if(stageNumber == 10)
							{
								finishStage();
							}
							else
							{
								disableChoiceTouch();
								resetTouchAfterAnswer();
							}
						}
						else
						{
							handleWrongAnswer();
						}
						awardAnswer();

						break;
						
					default:
						break;
				}
				return true;
			}		
		};
		
		scene.b((org.andengine.c.b_2) choiceArea4);
		scene.a((org.andengine.c.d.d) choiceArea4);
		choiceArea4.f(0.0F);		
	}

	/**
	 * answerSlot is set by placeAnswerStrings for the question on screen, so this compares the tap
	 * with that question's correct board.
	 */
	private void updateAnswerState()
	{
		//check for correct answer
		if (answerChoiceIndex == answerSlot)
		{
			answerCorrect = true;
		}
		else
		{
			answerCorrect = false;
		}
	}
	
	//shows a plus marker on a correct tap, rotating exclamation markers on wrong taps
	private void handleTap(float x, float y)
	{
		if (!answerCorrect)
		{
			// Only wrong taps advance the counter, and it wraps after three. Wrong taps therefore
			// use slots B, C, D, then B again.
			touchCount++;
			if (touchCount == 1)
			{
				spawnMarkerB(x, y, exclamationRegion);
			}
			else if (touchCount == 2)
			{
				spawnMarkerC(x, y, exclamationRegion);
			}
			else if (touchCount == 3)	
			{
				touchCount = 0;
				spawnMarkerD(x, y, exclamationRegion);
			}
		}
		else
		{
			// Every correct tap uses slot A with the plus texture.
			spawnMarkerA(x, y, plusRegion);
		}
	}
	
	/**
	 * Builds a marker body, moves it to the tap point and adds its modifiers. Unlike slots B-D it
	 * also gets the (0, 360) modifier. The callback reads markerSpriteA when it fires, so it acts
	 * on whichever sprite the field holds at that time.
	 */
	private void spawnMarkerA(float x, float y, org.andengine.opengl.c.c.c pTextureRegion)
	{		
		markerBodyA = new org.andengine.c.b.a.c(markerX, markerY, 10.0F, 10.0F);
		markerSpriteA = new c_2(markerBodyA, markerSizeSmall, markerSizeLarge, markerDuration, pTextureRegion, l());
		markerBodyA.a(x, y);
		markerSpriteA.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		markerSpriteA.a(new org.andengine.c.b.b.d(0.0F, 360.0F));
		markerSpriteA.a(new org.andengine.c.b.c.a(scaleThreeQuarter));

		scene.b(markerSpriteA);
		// scaleThreeQuarter (0.75) serves here as the callback delay as well as a modifier value.
		dx.a(markerHandler = new org.andengine.b.b.c.b(scaleThreeQuarter, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				markerSpriteA.b(false);
			}   
		}));		
	}
	
	/**
	 * Same as spawnMarkerA without the (0, 360) modifier. Slot B serves the first wrong tap of
	 * each cycle of three.
	 */
	private void spawnMarkerB(float x, float y, org.andengine.opengl.c.c.c pTextureRegion)
	{
		markerBodyB = new org.andengine.c.b.a.c(markerX, markerY, 10.0F, 10.0F);
		markerSpriteB = new c_2(markerBodyB, markerSizeSmall, markerSizeLarge, markerDuration, pTextureRegion, l());
		markerBodyB.a(x, y);
		markerSpriteB.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		markerSpriteB.a(new org.andengine.c.b.c.a(scaleThreeQuarter));
		
		scene.b(markerSpriteB);
		dx.a(markerHandler = new org.andengine.b.b.c.b(scaleThreeQuarter, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				markerSpriteB.b(false);
			}   
		}));		
	}
	
	/**
	 * Slot C serves the second wrong tap of each cycle of three.
	 */
	private void spawnMarkerC(float x, float y, org.andengine.opengl.c.c.c pTextureRegion)
	{
		markerBodyC = new org.andengine.c.b.a.c(markerX, markerY, 10.0F, 10.0F);
		markerSpriteC = new c_2(markerBodyC, markerSizeSmall, markerSizeLarge, markerDuration, pTextureRegion, l());
		markerBodyC.a(x, y);
		markerSpriteC.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		markerSpriteC.a(new org.andengine.c.b.c.a(scaleThreeQuarter));
		
		scene.b(markerSpriteC);
		dx.a(markerHandler = new org.andengine.b.b.c.b(scaleThreeQuarter, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				markerSpriteC.b(false);
			}   
		}));		
	}
	
	/**
	 * Slot D serves the third wrong tap, which also resets touchCount to 0.
	 */
	private void spawnMarkerD(float x, float y, org.andengine.opengl.c.c.c pTextureRegion)
	{
		markerBodyD = new org.andengine.c.b.a.c(markerX, markerY, 10.0F, 10.0F);
		markerSpriteD = new c_2(markerBodyD, markerSizeSmall, markerSizeLarge, markerDuration, pTextureRegion, l());
		markerBodyD.a(x, y);
		markerSpriteD.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		markerSpriteD.a(new org.andengine.c.b.c.a(scaleThreeQuarter));

		scene.b(markerSpriteD);
		dx.a(markerHandler = new org.andengine.b.b.c.b(scaleThreeQuarter, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				markerSpriteD.b(false);
			}   
		}));		
	}
	
	/**
	 * Builds a six-point vertical path around the star's current position: start, 5 up, 4 down, 3
	 * up, 1 down, and back to start, so the star ends where it began. The three stars use
	 * different offsets and durations (7, 11 and 9) so their shakes do not match. The listener
	 * methods are all empty.
	 */
	private void applyShakeModifier1(org.andengine.c.f.a_2 pSprite)
	{
		int startX = (int) pSprite.g();
		int startY = (int) pSprite.h();
		final j.b shakePath1 = new j.b(6)
				.a(startX, startY)
				.a(startX, startY - 5)
				.a(startX, startY + 4)
				.a(startX, startY - 3)
				.a(startX, startY + 1)
				.a(startX, startY);
						
		starShakeModifier1 = new f(new j(7.0F, shakePath1, new j.a() {
			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity) {}
			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity) {}
			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {}
			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {}
		}, org.andengine.d.h.a.f.a()));
		pSprite.a(starShakeModifier1);
	}
	
	/**
	 * Shake path for star 2: 3 down, 4 up, 2 down, 2 up, then back, with duration 11.
	 */
	private void applyShakeModifier2(org.andengine.c.f.a_2 pSprite)
	{
		int startX = (int) pSprite.g();
		int startY = (int) pSprite.h();
		final j.b shakePath2 = new j.b(6)
				.a(startX, startY)
				.a(startX, startY + 3)
				.a(startX, startY - 4)
				.a(startX, startY + 2)
				.a(startX, startY - 2)
				.a(startX, startY);
						
		starShakeModifier2 = new f(new j(11.0F, shakePath2, new j.a() {
			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity) {}
			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity) {}
			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {}
			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {}
		}, org.andengine.d.h.a.f.a()));
		pSprite.a(starShakeModifier2);
	}
	
	/**
	 * Shake path for star 3: 5 up, 5 down, 4 up, 3 down, then back, with duration 9.
	 */
	private void applyShakeModifier3(org.andengine.c.f.a_2 pSprite)
	{
		int startX = (int) pSprite.g();
		int startY = (int) pSprite.h();
		final j.b shakePath3 = new j.b(6)
				.a(startX, startY)
				.a(startX, startY - 5)
				.a(startX, startY + 5)
				.a(startX, startY - 4)
				.a(startX, startY + 3)
				.a(startX, startY);
						
		starShakeModifier3 = new f(new j(9.0F, shakePath3, new j.a() {
			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity) {}
			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity) {}
			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {}
			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {}
		}, org.andengine.d.h.a.f.a()));
		pSprite.a(starShakeModifier3);
	}
	
	/**
	 * Gives i the star's current y as the start and 1480 as the end, past the bottom of the
	 * 1280-high camera, with 2.2 as the duration.
	 */
	private void dropFastStar(org.andengine.c.f.a_2 pSprite)
	{
		int currY = (int) pSprite.h();
		pSprite.a(new i(2.2F, currY, 1480.0F, org.andengine.d.h.a.d.a()));
	}
	
	/**
	 * Passes star 1's stored shake modifier to b before the drop. It is the same instance
	 * applyShakeModifier1 attached.
	 */
	private void resetStar1()
	{
		starSprite1.b(starShakeModifier1);
		dropFastStar(starSprite1);
	}
	
	private void resetStar2()
	{
		starSprite2.b(starShakeModifier2);
		dropFastStar(starSprite2);
	}
	
	private void resetStar3()
	{
		starSprite3.b(starShakeModifier3);
		dropFastStar(starSprite3);
	}
	
	/**
	 * Stars are lost right to left: the first loss drops star 3 at x 210, then star 2, then star
	 * 1. Wrong taps and the stage timer both call this. A count above 3 still increments
	 * wrongAnswers but drops nothing.
	 */
	private void advanceWrongStar() 
	{
		wrongAnswers++;
		if (wrongAnswers == 1)
		{
			resetStar3();
		}
		else if (wrongAnswers == 2)
		{
			resetStar2();
		}
		else if (wrongAnswers == 3)
		{
			resetStar1();
		}
	}
	
	//drops the remaining stars off the board
	private void restoreStars()
	{
		// Only stars still on the board are handled. With 0 losses all three go, with 1 loss stars
		// 1 and 2, with 2 losses star 1, and with 3 or more nothing. These use dropSlowStar, which
		// ends above the screen, while lost stars fall below it.
		if (wrongAnswers < 1)
		{
			starSprite1.b(starShakeModifier1);
			starSprite2.b(starShakeModifier2);
			starSprite3.b(starShakeModifier3);	
			dropSlowStar(starSprite1);
			dropSlowStar(starSprite2);
			dropSlowStar(starSprite3);		
		}
		else if (wrongAnswers == 1)
		{
			starSprite2.b(starShakeModifier2);
			starSprite1.b(starShakeModifier1);
			dropSlowStar(starSprite2);
			dropSlowStar(starSprite1);
		}
		else if (wrongAnswers == 2)
		{
			starSprite1.b(starShakeModifier1);
			dropSlowStar(starSprite1);
		}
	}
	
	/**
	 * The end value is -980, above the top of the screen, with duration 1.5.
	 */
	private void dropSlowStar(org.andengine.c.f.a_2 pSprite)
	{
		int currY = (int) pSprite.h();
		pSprite.a(new i(1.5F, currY, -980.0F, org.andengine.d.h.a.d.a()));
	}
	
	//pulses the score text
	private void startScoreCount()
	{
		// The scale-down is attached at 0.41 s, just after the 0.4 s scale-up ends, so the two
		// modifiers do not overlap.
		scaleUpModifier.c();
		scaleDownModifier.c();
		
		scoreText.a(scaleUpModifier);

		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(0.41F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				scoreText.a(scaleDownModifier);
			}   
		}));
	}
	
	/**
	 * The "In" methods slide a board, its grey twin and its text from the on-screen x to off
	 * screen: the left column to -600 with its text at -510, the right column to 960 with its text
	 * at 1000. Row one is the upper-left board (answerText1), row two the lower-left board
	 * (answerText3), row three the upper-right board (answerText2) and row four the lower-right
	 * board (answerText4).
	 */
	private void moveRowOneIn()
	{
		choiceLeftSprite1.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite1.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		answerText1.a(new h(0.7F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
	}
	
	private void moveRowOneSettle()
	{
		// Same path as moveRowOneIn in 0.2 instead of 0.7. It is used for the chosen board, which
		// starts later and leaves faster.
		choiceLeftSprite1.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));		
		choiceLeftGreySprite1.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));		
		answerText1.a(new h(0.2F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
	}
	
	private void moveRowTwoIn()
	{
		choiceLeftSprite2.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite2.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		answerText3.a(new h(0.7F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
	}
	
	private void moveRowTwoSettle()
	{
		choiceLeftSprite2.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));		
		choiceLeftGreySprite2.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));		
		answerText3.a(new h(0.2F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));		
	}
	
	private void moveRowThreeIn()
	{
		choiceRightSprite1.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite1.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		answerText2.a(new h(0.7F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}
	
	private void moveRowThreeSettle()
	{
		choiceRightSprite1.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite1.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		answerText2.a(new h(0.2F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}
	
	private void moveRowFourIn()
	{
		choiceRightSprite2.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite2.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		answerText4.a(new h(0.7F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}
	
	private void moveRowFourSettle()
	{
		choiceRightSprite2.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite2.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		answerText4.a(new h(0.2F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));		
	}		
	
	private void moveRowOneOut()
	{
		// Reverses moveRowOneIn, from -600 back to x 0 and its text back to x 90. The other "Out"
		// methods reverse their rows the same way.
		choiceLeftSprite1.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite1.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		answerText1.a(new h(0.7F, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));
	}
	
	private void moveRowTwoOut()
	{
		choiceLeftSprite2.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite2.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		answerText3.a(new h(0.7F, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));
	}	
	
	private void moveRowThreeOut()
	{
		choiceRightSprite1.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite1.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		answerText2.a(new h(0.7F, 1000.0F, 400.0F, org.andengine.d.h.a.b.a()));
	}
	
	private void moveRowFourOut()
	{
		choiceRightSprite2.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite2.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		answerText4.a(new h(0.7F, 1000.0F, 400.0F, org.andengine.d.h.a.b.a()));
	}
	
	//bring the next question in, or finish the stage after the last one
	private void scheduleEndOfStage()
	{
		if(stageComplete == false)
		{
			//generate new question
			dx.a(delayedCallHandler = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() 
			{			
				@Override public void a(org.andengine.b.b.c.b pTimerHandler)
				{
					//new generation
					generateQuestion();
					//increase stage counter
					advanceStageCounter();
				}   
			}));
			//bring all choices back
			dx.a(delayedCallHandler = new org.andengine.b.b.c.b(0.8F, false, new org.andengine.b.b.c.a() 
			{			
				@Override public void a(org.andengine.b.b.c.b pTimerHandler)
				{
					moveRowOneOut();
					moveRowThreeOut();
					moveRowTwoOut();
					moveRowFourOut();
				}   
			}));
			//restore choices touch area
			dx.a(delayedCallHandler = new org.andengine.b.b.c.b(1.4F, false, new org.andengine.b.b.c.a() 
			{			
				@Override public void a(org.andengine.b.b.c.b pTimerHandler)
				{
					// failStage sets timeUp, so if the stage failed during the transition the
					// boards stay untouchable.
					if(timeUp == false)
					{
						enableChoiceTouch();
					}
				}   
			}));
		}	
		else
		{
			finishStage();
		}
	}
	
	//slide the choices out after a correct answer, the chosen one faster
	private void showOperationLayoutOne()
	{
		// The three other boards start their 0.7 slide now. The chosen upper-left board waits 0.5
		// s and slides in 0.2, so every board is off screen at about 0.7 s. The grey boards are
		// reset to coloured at that moment, while none of them can be seen.
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				//slide out row 1
				moveRowOneSettle();
			}   
		}));
		
		//change colors
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				resetChoiceColors();
			}			
		}));
		
		moveRowThreeIn();
		moveRowTwoIn();
		moveRowFourIn();
		scheduleEndOfStage();
	}
	
	private void showOperationLayoutTwo()
	{
		// Mirror of layout one with the upper-right board, row three, held back.
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				//slide out row 3
				moveRowThreeSettle();
			}   
		}));
		
		//change colors
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				resetChoiceColors();
			}			
		}));
		
		moveRowOneIn();
		moveRowTwoIn();
		moveRowFourIn();
		scheduleEndOfStage();		
	}
	
	private void showOperationLayoutThree()
	{
		// Mirror of layout one with the lower-left board, row two, held back.
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				//slide out row 2
				moveRowTwoSettle();
			}   
		}));
		
		//change colors
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				resetChoiceColors();
			}			
		}));
		
		moveRowOneIn();
		moveRowThreeIn();
		moveRowFourIn();
		scheduleEndOfStage();
	}
	
	private void showOperationLayoutFour()
	{
		// Mirror of layout one with the lower-right board, row four, held back.
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				//slide out row 4
				moveRowFourSettle();
			}   
		}));
		
		//change colors
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				resetChoiceColors();
			}			
		}));
		
		moveRowOneIn();
		moveRowThreeIn();
		moveRowTwoIn();
		scheduleEndOfStage();
	}
	
	/**
	 * Only resetChoiceColors undoes these, so greyed choices stay grey until the next question's
	 * layout runs. A greyed choice also loses its touch area until enableChoiceTouch adds all four
	 * back.
	 */
	private void highlightChoice1()
	{
		answerText1.a(colorGrey);
		choiceLeftGreySprite1.a(true);
		choiceLeftSprite1.a(false);
		scene.b((org.andengine.c.d.d) choiceArea1);
	}
	
	private void highlightChoice2()
	{
		answerText2.a(colorGrey);
		choiceRightGreySprite1.a(true);
		choiceRightSprite1.a(false);		
		scene.b((org.andengine.c.d.d) choiceArea2);
	}
	
	private void highlightChoice3()
	{
		answerText3.a(colorGrey);
		choiceLeftGreySprite2.a(true);
		choiceLeftSprite2.a(false);
		scene.b((org.andengine.c.d.d) choiceArea3);
	}
	
	private void highlightChoice4()
	{
		answerText4.a(colorGrey);
		choiceRightGreySprite2.a(true);
		choiceRightSprite2.a(false);		
		scene.b((org.andengine.c.d.d) choiceArea4);
	}
	
	/**
	 * Shows brown text on coloured boards and hides every grey twin. It runs at stage start and
	 * 0.7 s into each transition. It does not restore touch areas; that is enableChoiceTouch's
	 * job.
	 */
	private void resetChoiceColors()
	{
		answerText1.a(colorBrown);
		choiceLeftGreySprite1.a(false);
		choiceLeftSprite1.a(true);
		
		answerText2.a(colorBrown);
		choiceRightGreySprite1.a(false);
		choiceRightSprite1.a(true);
		
		answerText3.a(colorBrown);
		choiceLeftGreySprite2.a(false);
		choiceLeftSprite2.a(true);
		
		answerText4.a(colorBrown);
		choiceRightGreySprite2.a(false);
		choiceRightSprite2.a(true);
	}
	
	/**
	 * The tapped board is the correct one here, so the chosen layout holds that board back and
	 * slides the other three out first.
	 */
	private void resetTouchAfterAnswer()
	{
		//play correct answer sound
		playCorrectSound();
		
		if(answerChoiceIndex == 1)
		{
			showOperationLayoutOne();
		}
		else if(answerChoiceIndex == 2)
		{
			showOperationLayoutTwo();
		}
		else if(answerChoiceIndex == 3)
		{
			showOperationLayoutThree();
		}
		else if(answerChoiceIndex == 4)
		{
			showOperationLayoutFour();
		}
	}
	
	/**
	 * questionsAnswered counts wrong taps, not answered questions, and the fourth wrong tap in a
	 * stage fails it. Touch stays on for the other choices, while the greyed one takes no more
	 * taps.
	 */
	private void handleWrongAnswer()
	{
		questionsAnswered++;
		// Three wrong taps have already dropped all three stars, so the fourth goes straight to
		// failStage without the sound, the grey board or another star.
		if(questionsAnswered == 4)
		{
			failStage();
		}
		else
		{
			//play wrong answer sound
			playWrongSound();

			//highlight wrong answer
			if (answerChoiceIndex == 1)
			{
				highlightChoice1();
			}
			else if (answerChoiceIndex == 2)
			{
				highlightChoice2();
			}
			else if (answerChoiceIndex == 3)
			{
				highlightChoice3();
			}
			else if (answerChoiceIndex == 4)
			{
				highlightChoice4();
			}
			//remove a star
			advanceWrongStar();
		}
	}
	
	/**
	 * Takes all four areas out of touch handling. Calling it again when they are already off is
	 * harmless to the flow here, as at scene setup.
	 */
	private void disableChoiceTouch()
	{
		scene.b((org.andengine.c.d.d) choiceArea1);
		scene.b((org.andengine.c.d.d) choiceArea2);
		scene.b((org.andengine.c.d.d) choiceArea3);
		scene.b((org.andengine.c.d.d) choiceArea4);
	}
	
	private void enableChoiceTouch()
	{
		scene.a((org.andengine.c.d.d) choiceArea1);
		scene.a((org.andengine.c.d.d) choiceArea2);
		scene.a((org.andengine.c.d.d) choiceArea3);
		scene.a((org.andengine.c.d.d) choiceArea4);
	}
	
	/**
	 * Called from the 0.5 s step before advanceStageCounter, so the tenth question is generated
	 * while stageNumber is still 9. At 10 nothing is generated, because a correct tap then goes to
	 * finishStage. A difficulty outside 0-4 generates nothing.
	 */
	private void generateQuestion()
	{
		if (stageNumber != 10)
		{
			if (difficulty == 0)
			{
				generateAdditionQuestionOne();
			}
			else if (difficulty == 1)
			{
				generateQuestionTwo();
			}
			else if (difficulty == 2)
			{
				generateQuestionThree();
			}
			else if (difficulty == 3)
			{
				generateQuestionFour();
			}
			else if (difficulty == 4)
			{
				generateQuestionFive();
			}
		}
	}
	
	//**************************  Difficulty 0   ************************************************//
	//**********************************   operands up to 10, plus minus times divide   *******************************//
	private void generateAdditionQuestionOne()
	{
		//randomize correct answer location
		answerPosition = new Random().nextInt(4) + 1;
		int select = new Random().nextInt(4) + 1;
		if(select == 1)
		{
			makeAddition1();
		}
		else if(select == 2)
		{
			makeSubtraction1();
		}
		else if(select == 3)
		{
			makeMultiplication1();
		}
		else if(select == 4)
		{
			makeDivision1();
		}			 
		
		formatAnswerStrings();
		placeAnswerStrings();
	}
	
	private void makeAddition1()
	{
		// Both operands are 1-10, so sums run from 2 to 20.
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		correctResult = operandA + operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
	}

	private void makeSubtraction1()
	{
		// The operands are drawn independently, so the result can be zero or negative, for example
		// 3 - 8 = -5. computeDistractors puts every result up to 5, negatives included, in its
		// first band.
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		correctResult = operandA - operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB));
	}
	
	private void makeMultiplication1()
	{
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		correctResult = operandA * operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB));
	}

	//dividend is built from the divisor so the result is whole
	private void makeDivision1()
	{
		// The dividend is built as quotient × divisor, so division is exact and correctResult
		// equals the drawn quotient. For example, 7 and 6 give 42 / 6 = 7. Both factors are 1-10,
		// so the dividend is at most 100.
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandA = quotient * operandB;
		correctResult = operandA / operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}
	
	//**************************  Difficulty 1   ************************************************//
	//**********************************   two-digits plus minus times divide   *******************************//
	private void generateQuestionTwo()
	{
		//randomize correct answer location
		answerPosition = new Random().nextInt(4) + 1;
		int select = new Random().nextInt(4) + 1;
		if(select == 1)
		{
			makeAddition2();
		}
		else if(select == 2)
		{
			makeSubtraction2();
		}
		else if(select == 3)
		{
			makeMultiplication2();
		}
		else if(select == 4)
		{
			makeDivision2();
		}			 
		
		formatAnswerStrings();
		placeAnswerStrings();
	}
	
	private void makeAddition2()
	{
		// Both operands are 1-40, so sums reach 80 and differences run from -39 to 39.
		operandA = new Random().nextInt(40) + 1;
		operandB = new Random().nextInt(40) + 1;
		correctResult = operandA + operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
	}
	
	private void makeSubtraction2()
	{
		operandA = new Random().nextInt(40) + 1;
		operandB = new Random().nextInt(40) + 1;
		correctResult = operandA - operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB));
	}
	
	private void makeMultiplication2()
	{
		// 1-27 times 1-10, so products reach 270.
		operandA = new Random().nextInt(27) + 1;
		operandB = new Random().nextInt(10) + 1;
		correctResult = operandA * operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB));
	}

	private void makeDivision2()
	{
		int quotient = new Random().nextInt(10) + 1;
		// Divisor 1-27 and quotient 1-10, so the dividend reaches 270 and the answer is always
		// 1-10.
		operandB = new Random().nextInt(27) + 1;
		operandA = quotient * operandB;
		correctResult = operandA / operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}

	//**************************  Difficulty 2   ************************************************//
	//***********   operands up to 199 for plus and minus, two-digit times and divide    *******************************//
	private void generateQuestionThree()
	{
		//randomize correct answer location
		answerPosition = new Random().nextInt(4) + 1;
		int select = new Random().nextInt(4) + 1;
		if(select == 1)
		{
			makeAddition3();
		}
		else if(select == 2)
		{
			makeSubtraction3();
		}
		else if(select == 3)
		{
			makeMultiplication3();
		}
		else if(select == 4)
		{
			makeDivision3();
		}			 
		
		formatAnswerStrings();
		placeAnswerStrings();
	}
	
	private void makeAddition3()
	{
		// Both operands are 1-199, so sums reach 398 and differences run from -198 to 198.
		operandA = new Random().nextInt(199) + 1;
		operandB = new Random().nextInt(199) + 1;
		correctResult = operandA + operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
	}

	private void makeSubtraction3()
	{
		operandA = new Random().nextInt(199) + 1;
		operandB = new Random().nextInt(199) + 1;
		correctResult = operandA - operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB));
	}
	
	private void makeMultiplication3()
	{
		// 1-49 times 1-20, so products reach 980.
		operandA = new Random().nextInt(49) + 1;
		operandB = new Random().nextInt(20) + 1;
		correctResult = operandA * operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB));
	}

	private void makeDivision3()
	{
		int quotient = new Random().nextInt(10) + 1;
		// Divisor 1-70, so the dividend reaches 700. The answer is still the 1-10 quotient.
		operandB = new Random().nextInt(70) + 1;
		operandA = quotient * operandB;
		correctResult = operandA / operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}

	//**************************  Difficulty 3   ************************************************//
	//***********   three operands for plus, minus and times    *******************************//
	private void generateQuestionFour()
	{
		//randomize correct answer location
		answerPosition = new Random().nextInt(4) + 1;
		int select = new Random().nextInt(4) + 1;
		if(select == 1)
		{
			makeThreeAddends();
		}
		else if(select == 2)
		{
			makeThreeSubtrahends();
		}
		else if(select == 3)
		{
			makeThreeFactors();
		}
		else if(select == 4)
		{
			makeDivisionFour();
		}			 
		
		formatAnswerStrings();
		placeAnswerStrings();
	}
	
	private void makeThreeAddends()
	{
		// Three operands of 1-199, so sums run from 3 to 597.
		operandA = new Random().nextInt(199) + 1;
		operandB = new Random().nextInt(199) + 1;
		operandC = new Random().nextInt(199) + 1;
		correctResult = operandA + operandB + operandC;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB) + " + " + String.valueOf(operandC));
	}

	private void makeThreeSubtrahends()
	{
		// A - B - C with each term 1-199 runs from -397 to 197. Most draws are negative and fall
		// into the first distractor band.
		operandA = new Random().nextInt(199) + 1;
		operandB = new Random().nextInt(199) + 1;
		operandC = new Random().nextInt(199) + 1;
		correctResult = operandA - operandB - operandC;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB) + " - " + String.valueOf(operandC));
	}
	
	private void makeThreeFactors()
	{
		// Factors 1-10, 1-10 and 1-9, so products reach 900.
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;
		correctResult = operandA * operandB * operandC;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB) + " x " + String.valueOf(operandC));
	}

	private void makeDivisionFour()
	{
		int quotient = new Random().nextInt(10) + 1;
		// Divisor 1-90, so the dividend reaches 900 and the answer is 1-10.
		operandB = new Random().nextInt(90) + 1;
		operandA = quotient * operandB;
		correctResult = operandA / operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}
	
	//**************************  Difficulty 4   ************************************************//
	//***********   four operands for plus and minus, three for times    *******************************//
	private void generateQuestionFive()
	{
		//randomize correct answer location
		answerPosition = new Random().nextInt(4) + 1;
		int select = new Random().nextInt(4) + 1;
		if(select == 1)
		{
			makeFourAddends();
		}
		else if(select == 2)
		{
			makeFourSubtrahends();
		}
		else if(select == 3)
		{
			makeFourFactors();
		}
		else if(select == 4)
		{
			makeDivisionFive();
		}			 
		
		formatAnswerStrings();
		placeAnswerStrings();
	}
	
	private void makeFourAddends()
	{
		// Four operands of 1-99, so sums run from 4 to 396.
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;		
		operandD = new Random().nextInt(99) + 1;		
		correctResult = operandA + operandB + operandC + operandD;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB) + " + " + String.valueOf(operandC) + " + " + String.valueOf(operandD));
	}

	private void makeFourSubtrahends()
	{
		// A - B - C - D with each term 1-99 runs from -296 to 96.
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;	
		operandD = new Random().nextInt(99) + 1;
		correctResult = operandA - operandB - operandC - operandD;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB) + " - " + String.valueOf(operandC) + " - " + String.valueOf(operandD));
	}
	
	private void makeFourFactors()
	{
		// Draws three factors with the same ranges as makeThreeFactors, up to 10 × 10 × 9 = 900,
		// and shows them as a three-term product.
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;
		correctResult = operandA * operandB * operandC;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB) + " x " + String.valueOf(operandC));
	}

	private void makeDivisionFive()
	{
		// Divisor 1-90 and quotient 1-10, the same ranges as difficulty 3's division.
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(90) + 1;
		operandA = quotient * operandB;
		correctResult = operandA / operandB;	
		
		computeDistractors();		
		
		currentEquationText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}
	
	private void computeDistractors()
	{
		//for low result, do special distractors
		distractorPattern = new Random().nextInt(8) + 1;
		if(correctResult <= 5)
		{
			distractorsSmallA();			
		}
		else if(correctResult <= 10)
		{
			distractorsSmallB();			
		}
		else if(correctResult <= 25)
		{
			distractorsMediumA();			
		}
		else if(correctResult <= 50)
		{
			distractorsMediumB();			
		}
		else if(correctResult <= 100)
		{
			distractorsLarge();			
		}
		else if (distractorPattern == 1)
		{
			// Above 100 the smallest offset is -50, so every distractor here is at least 51.
			distractor1 = correctResult - 22;
			distractor2 = correctResult - 15;
			distractor3 = correctResult - 25;
		}
		else if (distractorPattern == 2)
		{
			distractor1 = correctResult + 23;
			distractor2 = correctResult - 17;
			distractor3 = correctResult + 24;
		}
		else if (distractorPattern == 3)
		{
			distractor1 = correctResult + 11;
			distractor2 = correctResult - 35;
			distractor3 = correctResult - 20;
		}
		else if (distractorPattern == 4)
		{
			distractor1 = correctResult + 29;
			distractor2 = correctResult - 50;
			distractor3 = correctResult - 11;
		}
		else if (distractorPattern == 5)
		{
			distractor1 = correctResult + 72;
			distractor2 = correctResult - 12;
			distractor3 = correctResult - 30;
		}
		else if (distractorPattern == 6)
		{
			distractor1 = correctResult + 110;
			distractor2 = correctResult - 20;
			distractor3 = correctResult - 30;
		}
		else if (distractorPattern == 7)
		{
			distractor1 = correctResult + 30;
			distractor2 = correctResult - 30;
			distractor3 = correctResult - 10;
		}
		else if (distractorPattern == 8)
		{
			distractor1 = correctResult + 125;
			distractor2 = correctResult - 22;
			distractor3 = correctResult - 37;
		}
	}
	
	//results of 5 and below
	private void distractorsSmallA()
	{
		// Every offset in this band is positive, so each distractor is above the answer. That
		// keeps them positive when the answer is zero or negative. For example, 3 with pattern 4
		// gives 8, 7 and 10.
		if (distractorPattern == 1)
		{
			distractor1 = correctResult + 1;
			distractor2 = correctResult + 2;
			distractor3 = correctResult + 5;
		}
		else if (distractorPattern == 2)
		{
			distractor1 = correctResult + 1;
			distractor2 = correctResult + 2;
			distractor3 = correctResult + 7;
		}
		else if (distractorPattern == 3)
		{
			distractor1 = correctResult + 1;
			distractor2 = correctResult + 3;
			distractor3 = correctResult + 2;
		}
		else if (distractorPattern == 4)
		{
			distractor1 = correctResult + 5;
			distractor2 = correctResult + 4;
			distractor3 = correctResult + 7;
		}
		else if (distractorPattern == 5)
		{
			distractor1 = correctResult + 5;
			distractor2 = correctResult + 6;
			distractor3 = correctResult + 7;
		}
		else if (distractorPattern == 6)
		{
			distractor1 = correctResult + 4;
			distractor2 = correctResult + 2;
			distractor3 = correctResult + 1;
		}
		else if (distractorPattern == 7)
		{
			distractor1 = correctResult + 5;
			distractor2 = correctResult + 1;
			distractor3 = correctResult + 2;
		}
		else if (distractorPattern == 8)
		{
			distractor1 = correctResult + 5;
			distractor2 = correctResult + 7;
			distractor3 = correctResult + 2;
		}
	}
	
	//results from 6 to 10
	private void distractorsSmallB()
	{
		// The lowest offset in this band is -4, so for results 6-10 no distractor drops below 2.
		if (distractorPattern == 1)
		{
			distractor1 = correctResult - 1;
			distractor2 = correctResult + 1;
			distractor3 = correctResult + 5;
		}
		else if (distractorPattern == 2)
		{
			distractor1 = correctResult + 1;
			distractor2 = correctResult - 2;
			distractor3 = correctResult + 7;
		}
		else if (distractorPattern == 3)
		{
			distractor1 = correctResult + 1;
			distractor2 = correctResult - 1;
			distractor3 = correctResult - 2;
		}
		else if (distractorPattern == 4)
		{
			distractor1 = correctResult + 5;
			distractor2 = correctResult - 4;
			distractor3 = correctResult + 7;
		}
		else if (distractorPattern == 5)
		{
			distractor1 = correctResult + 5;
			distractor2 = correctResult + 6;
			distractor3 = correctResult + 7;
		}
		else if (distractorPattern == 6)
		{
			distractor1 = correctResult + 8;
			distractor2 = correctResult + 2;
			distractor3 = correctResult + 9;
		}
		else if (distractorPattern == 7)
		{
			distractor1 = correctResult + 3;
			distractor2 = correctResult - 3;
			distractor3 = correctResult - 2;
		}
		else if (distractorPattern == 8)
		{
			distractor1 = correctResult + 25;
			distractor2 = correctResult - 2;
			distractor3 = correctResult + 15;
		}
	}
	
	//results from 11 to 25
	private void distractorsMediumA()
	{
		// The lowest offset is -7, so for results 11-25 every distractor is at least 4.
		if (distractorPattern == 1)
		{
			distractor1 = correctResult - 1;
			distractor2 = correctResult - 5;
			distractor3 = correctResult + 5;
		}
		else if (distractorPattern == 2)
		{
			distractor1 = correctResult + 1;
			distractor2 = correctResult - 2;
			distractor3 = correctResult + 7;
		}
		else if (distractorPattern == 3)
		{
			distractor1 = correctResult + 1;
			distractor2 = correctResult - 1;
			distractor3 = correctResult - 2;
		}
		else if (distractorPattern == 4)
		{
			distractor1 = correctResult + 5;
			distractor2 = correctResult - 5;
			distractor3 = correctResult - 7;
		}
		else if (distractorPattern == 5)
		{
			distractor1 = correctResult + 5;
			distractor2 = correctResult - 6;
			distractor3 = correctResult + 7;
		}
		else if (distractorPattern == 6)
		{
			distractor1 = correctResult + 8;
			distractor2 = correctResult - 2;
			distractor3 = correctResult + 9;
		}
		else if (distractorPattern == 7)
		{
			distractor1 = correctResult + 3;
			distractor2 = correctResult - 3;
			distractor3 = correctResult - 2;
		}
		else if (distractorPattern == 8)
		{
			distractor1 = correctResult + 25;
			distractor2 = correctResult - 2;
			distractor3 = correctResult - 5;
		}
	}
	
	//results from 26 to 50
	private void distractorsMediumB()
	{
		// The lowest offset is -25, so for results 26-50 every distractor is at least 1.
		if (distractorPattern == 1)
		{
			distractor1 = correctResult - 10;
			distractor2 = correctResult - 15;
			distractor3 = correctResult - 25;
		}
		else if (distractorPattern == 2)
		{
			distractor1 = correctResult + 10;
			distractor2 = correctResult - 15;
			distractor3 = correctResult + 25;
		}
		else if (distractorPattern == 3)
		{
			distractor1 = correctResult + 1;
			distractor2 = correctResult - 15;
			distractor3 = correctResult - 2;
		}
		else if (distractorPattern == 4)
		{
			distractor1 = correctResult + 10;
			distractor2 = correctResult - 5;
			distractor3 = correctResult - 10;
		}
		else if (distractorPattern == 5)
		{
			distractor1 = correctResult + 12;
			distractor2 = correctResult - 5;
			distractor3 = correctResult - 10;
		}
		else if (distractorPattern == 6)
		{
			distractor1 = correctResult + 7;
			distractor2 = correctResult - 15;
			distractor3 = correctResult - 9;
		}
		else if (distractorPattern == 7)
		{
			distractor1 = correctResult + 12;
			distractor2 = correctResult - 15;
			distractor3 = correctResult - 12;
		}
		else if (distractorPattern == 8)
		{
			distractor1 = correctResult + 15;
			distractor2 = correctResult - 10;
			distractor3 = correctResult - 15;
		}
	}
	
	//results from 51 to 100
	private void distractorsLarge()
	{
		// The lowest offset is -25, so for results 51-100 every distractor is at least 26.
		if (distractorPattern == 1)
		{
			distractor1 = correctResult - 10;
			distractor2 = correctResult - 15;
			distractor3 = correctResult - 25;
		}
		else if (distractorPattern == 2)
		{
			distractor1 = correctResult + 10;
			distractor2 = correctResult - 15;
			distractor3 = correctResult + 25;
		}
		else if (distractorPattern == 3)
		{
			distractor1 = correctResult + 10;
			distractor2 = correctResult - 15;
			distractor3 = correctResult - 20;
		}
		else if (distractorPattern == 4)
		{
			distractor1 = correctResult + 20;
			distractor2 = correctResult - 10;
			distractor3 = correctResult - 20;
		}
		else if (distractorPattern == 5)
		{
			distractor1 = correctResult + 22;
			distractor2 = correctResult - 10;
			distractor3 = correctResult - 20;
		}
		else if (distractorPattern == 6)
		{
			distractor1 = correctResult + 17;
			distractor2 = correctResult - 25;
			distractor3 = correctResult - 19;
		}
		else if (distractorPattern == 7)
		{
			distractor1 = correctResult + 12;
			distractor2 = correctResult - 15;
			distractor3 = correctResult - 12;
		}
		else if (distractorPattern == 8)
		{
			distractor1 = correctResult + 25;
			distractor2 = correctResult - 20;
			distractor3 = correctResult - 25;
		}
	}
	
	private void formatAnswerStrings()
	{
		//pad strings to keep answers separated
		if(correctResult < 10)
		{
			answerString1 = "  " + String.valueOf(correctResult);
		}
		else if(correctResult < 100)
		{
			answerString1 = " " + String.valueOf(correctResult);
		}
		else
		{
			answerString1 = String.valueOf(correctResult);
		}
		if(distractor1 < 10)
		{
			answerString2 = "  " + String.valueOf(distractor1);
		}
		else if(distractor1 < 100)
		{
			answerString2 = " " + String.valueOf(distractor1);
		}
		else
		{
			answerString2 = String.valueOf(distractor1);
		}
		if(distractor2 < 10)
		{
			answerString3 = "  " + String.valueOf(distractor2);
		}
		else if(distractor2 < 100)
		{
			answerString3 = " " + String.valueOf(distractor2);
		}
		else
		{
			answerString3 = String.valueOf(distractor2);
		}
		if(distractor3 < 10)
		{
			answerString4 = "  " + String.valueOf(distractor3);
		}
		else if(distractor3 < 100)
		{
			answerString4 = " " + String.valueOf(distractor3);
		}
		else
		{
			answerString4 = String.valueOf(distractor3);
		}	
	}
	
	private void placeAnswerStrings()
	{
		// The correct string goes to board answerPosition, and the distractors fill the other
		// boards in fixed orders. For position 4 the boards read distractor2, distractor1,
		// distractor3 and then the correct answer. answerSlot set here is what updateAnswerState
		// checks taps against.
		if(answerPosition == 1)
		{
			//correct at slot 1
			answerSlot = 1;
			answerText1.a(answerString1);
			answerText2.a(answerString2);
			answerText3.a(answerString3);
			answerText4.a(answerString4);
		}
		else if(answerPosition == 2)
		{
			//correct at slot 2
			answerSlot = 2;
			answerText1.a(answerString2);
			answerText2.a(answerString1);
			answerText3.a(answerString3);
			answerText4.a(answerString4);
		}
		else if(answerPosition == 3)
		{
			//correct at slot 3
			answerSlot = 3;
			answerText1.a(answerString3);
			answerText2.a(answerString2);
			answerText3.a(answerString1);
			answerText4.a(answerString4);
		}
		else if(answerPosition == 4)
		{
			//correct at slot 4
			answerSlot = 4;
			answerText1.a(answerString3);
			answerText2.a(answerString2);
			answerText3.a(answerString4);
			answerText4.a(answerString1);
		}
	}
	
	private void setBasePoints()
	{
		// Points per correct answer are 100 for difficulty 0-1, 200 for 2, 300 for 3 and 500 for
		// 4. Difficulty 3 and 4 also lengthen every timer threshold through the two offsets.
		if(difficulty == 0 || difficulty == 1)
		{
			pointsPerQuestion = 100;
		}
		else if(difficulty == 2)
		{
			pointsPerQuestion = 200;
		}
		else if(difficulty == 3)
		{
			pointsPerQuestion = 300;
			bonusOffsetA = 100;
		}
		else if(difficulty == 4)
		{
			pointsPerQuestion = 500;
			bonusOffsetA = 100;
			bonusOffsetB = 100;
		}
		
		if (purchased == true)
		{
			timeBonus = 2000;
		}
	}
	
	//consecutive correct answers add a growing streak bonus
	private void awardAnswer()
	{
		if(answerCorrect == true)
		{
			// For example, at 200 points per question: the first correct answer gives 200 with no
			// bonus. The second adds 200 + 10 for a total of 410, and the third adds 200 + 20 for
			// 630. A wrong tap, even on the same question, clears the flags, so the next correct
			// answer starts the streak over at a bonus of 0.
			if(streakActive == true && streakEligible == true)
			{
				streakBonus = streakBonus + 10;
				roundTotal = roundTotal + pointsPerQuestion + streakBonus;
				showStagePoints(roundTotal);
				stagePoints = roundTotal;
				savedStagePoints = roundTotal;
			}
			else
			{
				streakBonus = 0;
				roundTotal = roundTotal + pointsPerQuestion;
				showStagePoints(roundTotal);
				streakEligible = true;
				streakActive = true;	
				stagePoints = roundTotal;
				savedStagePoints = roundTotal;
			}
		}
		else
		{
			resetStreak();		
		}
	}
	
	private void resetStreak()
	{
		streakEligible = false;
		streakActive = false;
	}
	
	/**
	 * Shows the running stage score with digit grouping in the top-right score text, then pulses
	 * it.
	 */
	private void showStagePoints(int pPoints)
	{
		String runningStagePoints = formatNumber(pPoints);
		scoreText.a(runningStagePoints);
		stagePoints = pPoints;
		startScoreCount();
	}
	
	private void advanceStageCounter()
	{
		// The displayed counter stops changing above 10. Reaching exactly 10 marks the stage
		// complete.
		stageNumber++;
		if(stageNumber <= 10)
		{
			stageCounterText.a(String.valueOf(stageNumber) + "/10");
		}
		if(stageNumber == 10)
		{
			stageComplete = true;
		}
	}
	
	private void showToast(final String pToastText) 
	{
		// The Toast is created and shown on the Android UI thread through runOnUiThread, whatever
		// thread calls this method.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), pToastText, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private String formatNumber(int num)
	{
		String fNum = null;
		try
		{
			// "%,d" groups digits using the default locale's separator, so 12345 becomes "12,345"
			// in an English locale. The parse step reads back the int's own digits.
			fNum = String.format("%,d", Long.valueOf(Long.parseLong(String.valueOf(num).toString())));
		}
		catch(NumberFormatException e)
		{
		}
		
		return fNum;
	}
	
	private void startStageTimer()
	{
		// A new handler is built for every call, and the same field is later passed to scene.b by
		// finishStage or failStage.
		createStageTimer();
		scene.a(stageTimerHandler);
	}
	
	//ticks every 0.1s; the time bonus shrinks as the stage runs, stars drop and the stage fails at the end
	private void createStageTimer()
	{
		stageTimerHandler = new org.andengine.b.b.c.b(0.1F, true, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b pTimerHandler) {
				
				//increment counter
				stageTicks = stageTicks + 1.0F;
				
				//get current time
				float currentTime = stageTicks / 10.0F;
				
				timerText.a(String.valueOf(currentTime));
				
				if(purchased == false)
				{
					// Thresholds without purchase, plus the difficulty offsets: 400 ticks (40 s)
					// sets the bonus to 800, 600 to 500, 800 to 200, and 1000 to 0 with a lost
					// star. 1100 costs another star and 1200 (120 s) fails the stage. At
					// difficulty 4 every threshold is 200 ticks later, so the stage fails at 140
					// s.
					if (stageTicks == bonusOffsetA + 400 + bonusOffsetB)
					{
						timerText.a(colorGreen);
						timeBonus = 800;
					}
					
					if (stageTicks == bonusOffsetA + 600 + bonusOffsetB)
					{
						timerText.a(colorYellow);
						timeBonus = 500;
					}
					
					if (stageTicks == bonusOffsetA + 800 + bonusOffsetB)
					{
						timerText.a(colorOrange);
						timeBonus = 200;
					}
					
					if (stageTicks == bonusOffsetA + 1000 + bonusOffsetB)
					{
						timerText.a(colorRed);
						timeBonus = 0;
						// Stars are only taken while fewer than three are gone. With one wrong tap
						// already, 1000 ticks drops star 2 and 1100 drops star 1.
						if (wrongAnswers < 3)
						{
							advanceWrongStar();
							if (soundEnabled)
							{
								wrongSoundA.d();
							}
						}
					}
					
					if (stageTicks == bonusOffsetA + 1100 + bonusOffsetB && wrongAnswers < 3)
					{
						advanceWrongStar();
						if (soundEnabled)
						{
							wrongSoundA.d();
						}
					}
					
					if (stageTicks == bonusOffsetA + 1200 + bonusOffsetB)
					{
						showToast("Time is up!");
						failStage();
					}
				}
				else if(purchased == true)
				{
					// With purchase every step comes 200 ticks later than without it, and the
					// bonus halves less steeply: 2000 until 600 ticks, then 1600, 1200 at 800, 800
					// at 1000, and 0 with a star at 1200. The second star goes at 1300 and the
					// stage fails at 1400.
					if (stageTicks == bonusOffsetA + 600 + bonusOffsetB)
					{
						timerText.a(colorGreen);
						timeBonus = 1600;
					}
					
					if (stageTicks == bonusOffsetA + 800 + bonusOffsetB)
					{
						timerText.a(colorYellow);
						timeBonus = 1200;
					}
					
					if (stageTicks == bonusOffsetA + 1000 + bonusOffsetB)
					{
						timerText.a(colorOrange);
						timeBonus = 800;
					}
					
					if (stageTicks == bonusOffsetA + 1200 + bonusOffsetB)
					{
						timerText.a(colorRed);
						timeBonus = 0;
						if (wrongAnswers < 3)
						{
							advanceWrongStar();
							if (soundEnabled)
							{
								wrongSoundA.d();
							}
						}
					}
					
					if (stageTicks == bonusOffsetA + 1300 + bonusOffsetB && wrongAnswers < 3)
					{
						advanceWrongStar();
						if (soundEnabled)
						{
							wrongSoundA.d();
						}
					}
					
					if (stageTicks == bonusOffsetA + 1400 + bonusOffsetB)
					{
						showToast("Time is up!");
						failStage();
					}
				}
				
				pTimerHandler.a(); // Reset the clock so it ticks again
			}
		});		
	}
	
	private void scheduleStageStart()
	{
		// The order inside the callback matters. The question text is filled before the boards and
		// stars are shown, and touch is enabled last so no tap arrives before a question exists.
		// The timer starts at the same moment.
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(1.0F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				//create first generation
				generateQuestion();
				//start the stage timer
				startStageTimer();
				//set choice colors to default
				resetChoiceColors();
				//show stage counter and stars
				showStageBoard();
				//remove overlay
				overlayRect.f(0.0F);
				//allow touch
				enableChoiceTouch();
			}   
		}));
	}
	
	private void finishStage()
	{
		// Unlike failStage, this leaves timerText showing its final value, which readStageTimer
		// parses 2.2 s into the results.
		scene.b(stageTimerHandler);
		disableChoiceTouch();
		
		//show stage results
		showStageResults();
	}
	
	/**
	 * Runs in the 2.2 s results step. mainPoints was reduced at load by this stage's old share, so
	 * adding the new stage points replaces the old result. They do not stack. For example, 8,000
	 * plus a new 1,600 gives 9,600.
	 */
	private void readStageTimer()
	{
		//get score
		stagePoints = savedStagePoints;
		//get time
		elapsedTime = Float.parseFloat(timerText.z().toString());
		//add stage points to main points
		mainPoints = mainPoints + stagePoints;
	}
	
	private void saveStageProgress()
	{
		// Stars are 3 minus the stars lost, floored at 0. Stars lost to the timer count as well as
		// wrong taps.
		if (wrongAnswers == 0)
		{
			starCount = 3;
		}
		else if (wrongAnswers == 1)
		{
			starCount = 2;
		}
		else if (wrongAnswers == 2)
		{
			starCount = 1;
		}
		else if (wrongAnswers >= 3)
		{
			starCount = 0;
		}   
		
		//save stage data
		SharedPreferences.Editor editor = getSharedPreferences(stageName, 0).edit();
		editor.putInt("CurrentStagePoint", stagePoints);
		editor.putInt("CurrentStar", starCount);
		editor.putInt("TimeBonus", timeBonus);
		editor.putFloat("CurrentTime", elapsedTime);
		editor.commit();
		savedStagePoints = stagePoints;
	}
	
	private void saveMainPoints()
	{
		SharedPreferences.Editor editor = getSharedPreferences("MainPts", 0).edit();
		// readStageTimer has already added the stage points in the same step, so the saved total
		// is the adjusted base plus new stage points plus the final time bonus. For example, 9,600
		// plus 500 saves 10,100.
		editor.putInt("MainPoint", mainPoints + timeBonus);
		editor.commit();
	}
	
	/**
	 * Builds the results screen. Touch on the full-screen overlay is only switched on later, by
	 * enableSkipTouch after the unlock checks, so an early tap can't skip before the points are
	 * saved at 2.2 s or before the unlocks are stored.
	 */
	private void showStageResults()
	{
		//hide other items
		hideStageWidgets();
		//attach overlays
		scene.b((org.andengine.c.b_2) touchOverlay);
		scene.b((org.andengine.c.b_2) panelRect1);
		scene.b((org.andengine.c.b_2) panelRect2);
		scene.b((org.andengine.c.b_2) panelRect3);
		//show labels
		scene.b((org.andengine.c.b_2) totalPointLabel);
		//show base total points
		scene.b((org.andengine.c.b_2) totalPointsText);
		totalPointsText.f(0.0F);
		totalPointsText.a_(360.0F, -600.0F);
		totalPointsText.f(1.0F);
		
		//show time bonus labels
		scene.b((org.andengine.c.b_2) timePointLabel);
		scene.b((org.andengine.c.b_2) timeBonusText);
		timeBonusText.f(0.0F);
		//show stage point labels
		scene.b((org.andengine.c.b_2) stagePointLabel);
		scene.b((org.andengine.c.b_2) stagePointsText);
		stagePointsText.f(0.0F);
		touchOverlay.a(new org.andengine.c.a.a(1.0F, 0.0F, 0.7F));
		panelRect1.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));
		panelRect2.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));
		panelRect3.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));
		animateResultsIn();
		playWinMusic();
		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockText);
	}
	
	/**
	 * Results timeline: at 1.0 s the time bonus counts up, at 2.2 s the stage points count up and
	 * the stage and total are saved, at 3.3 s the total rolls up, 1.5 s later cogs are checked,
	 * and a tap can skip once the unlock checks in startFinalScoreRoll have run.
	 */
	private void animateResultsIn()
	{
		panelRect1.a(new i(1.0F, -700.0F, 100.0F, org.andengine.d.h.a.b.a()));
		totalPointLabel.a(new i(1.0F, -680.0F, 380.0F, org.andengine.d.h.a.b.a()));
		totalPointsText.a(new i(1.0F, -600.0F, 200.0F, org.andengine.d.h.a.b.a()));
		//reveal time bonus animation properties
		timeBonusText.a_(360.0F, 1600.0F);
		timeBonusText.f(1.0F);

		//change colors
		totalPointsText.a(colorChalk);
		
		//reveal stage score animation properties
		stagePointsText.a_(360.0F, 2000.0F);
		stagePointsText.f(1.0F);
		
		//show base total points
		String displayString = formatScore(mainPoints);
		// Shows the total before any roll. At this point mainPoints is still the base without this
		// stage, because readStageTimer adds the new points only at 2.2 s.
		totalPointsText.a(displayString);
		
		//start time bonus animation sequence
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(1.0F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				startTimeBonusRoll(timeBonus);
				showTimeBonusRoll();
			}   
		}));
		
		//start stage total animation sequence
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(2.2F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				// readStageTimer has to run before both saves, because it sets the stagePoints,
				// elapsedTime and mainPoints they write. exitPending is set so that one back press
				// is enough to leave from here on.
				startBonusRoll(savedStagePoints);
				showStageTotalRoll();
				readStageTimer();
				saveStageProgress();
				saveMainPoints();
				exitPending = true;
			}   
		}));
		
		//start main points tally animation sequence
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(3.3F, false, new org.andengine.b.b.c.a() 
		{			
			@Override 
			public void a(final org.andengine.b.b.c.b pTimerHandler) 
			{
				// This is what the run adds: final time bonus plus this run's stage points.
				// baseScore still holds the total before the stage, so the roll ends at their sum.
				mainPointsCopy = timeBonus + savedStagePoints;
				startFinalScoreRoll(mainPointsCopy);
			}
		}));				
	}
	
	private void showTimeBonusRoll()
	{
		// Raises the time-bonus panel to y 500, its label to 780 and the bonus text to 600, within
		// 1.0.
		panelRect2.a(new i(1.0F, 1500.0F, 500.0F, org.andengine.d.h.a.b.a()));
		timePointLabel.a(new i(1.0F, 1780.0F, 780.0F, org.andengine.d.h.a.b.a()));
		timeBonusText.a(new i(1.0F, 1600.0F, 600.0F, org.andengine.d.h.a.b.a()));
	}
	
	private void showStageTotalRoll()
	{
		// Raises the stage-points panel to y 900, its label to 1180 and the points text to 1000,
		// within 1.0.
		panelRect3.a(new i(1.0F, 1900.0F, 900.0F, org.andengine.d.h.a.b.a()));
		stagePointLabel.a(new i(1.0F, 2180.0F, 1180.0F, org.andengine.d.h.a.b.a()));
		stagePointsText.a(new i(1.0F, 2000.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}
	
	private void hideStageWidgets()
	{
		// Shared by finishStage and failStage. It sends the info texts and question board upward,
		// drops the remaining stars and slides all four boards off screen.
		scoreText.a(new i(1.0F, 70.0F, -920.0F, org.andengine.d.h.a.b.a()));
		timerText.a(new i(1.0F, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
		stageCounterText.a(new i(1.0F, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1.0F, 0.0F, -920.0F, org.andengine.d.h.a.b.a()));
		currentEquationText.a(new i(1.0F, 0.0F, -400.0F, org.andengine.d.h.a.b.a()));
		//drop remaining stars
		restoreStars();
		//slide out choices and reveal
		moveRowOneIn();
		moveRowThreeIn();
		moveRowTwoIn();
		moveRowFourIn();
	}
	
	private void enableSkipTouch()
	{
		// On the success path this is the only place the skip overlay starts taking taps.
		scene.a((org.andengine.c.d.d) touchOverlay);
	}
	
	private void showTotalPoints()
	{
		//set base score
		baseScore = mainPoints;
		//show base total points label
		totalPointLabel.a("Total Point");
		String displayString = formatScore(mainPoints);
		totalPointsText.a(displayString);
		totalPointLabel.a(colorChalk);
		timeBonusText.a(colorChalk);
		stagePointsText.a(colorChalk);
		timePointLabel.a(colorChalk);
		stagePointLabel.a(colorChalk);
		// failText is attached now but sits at y -400, off screen, until scheduleExitAfterFail
		// brings it down.
		scene.b((org.andengine.c.b_2) failText);
		failText.a(colorRed);
	}	
	
	/**
	 * finalScore is the new total used for unlock checks. Example: base 7,750, stage 1,600 and
	 * bonus 500 give 9,850. Operation unlocks are checked only when a cog was unlocked in this
	 * run, 2.7 s after the cog check. The skip touch is enabled once these checks have run.
	 */
	private void startFinalScoreRoll(int points)
	{
		countUpTarget = points;
		finalScore = baseScore + points;	    
		
		// Zeroing the accumulator makes the count start from baseScore. The 1.5 s unlock check
		// runs while the count-up may still be going.
		timeAccumulator = 0.0F;
		scene.a(countUpUpdater);  
		playCountLongSound();
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(1.5F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				checkCogUnlocks();
				if (cogUnlockedThisRun == true)
				{
					dx.a(delayedCallHandler = new org.andengine.b.b.c.b(2.7F, false, new org.andengine.b.b.c.a() 
					{			
						@Override public void a(org.andengine.b.b.c.b pInnerTimerHandler)
						{
							checkOperationUnlocks();
							showToast("Touch to skip");
							enableSkipTouch();
						}   
					}));
				}
				else
				{
					showToast("Touch to skip");
					enableSkipTouch();
				}
			}   
		}));
	}
	
	//counts the total points up from the base score
	private void createScoreUpdater()
	{
		// Each frame adds the elapsed seconds. Progress is what the call returns for that time and
		// 2.0, scaled by countUpTarget and added to baseScore. For example, progress 0.5 with
		// target 2,100 and base 7,750 shows 8,800. Once progress is past 1.0, the next frame
		// stores the last shown value as baseScore, resets progress and passes the updater to
		// scene.b.
		countUpUpdater = new d() 
		{        
			@Override        
			public void a(float pSecondsElapsed) 
			{ 
				timeAccumulator = timeAccumulator + pSecondsElapsed; 
				
				if(countUpProgress <= 1.0F)
				{
					countUpProgress = org.andengine.d.h.a.e.a().a(timeAccumulator, 2.0F); 
					float v = countUpProgress * countUpTarget;
					displayedTotal = v + baseScore;	    		
					String displayScore = formatScore((int) displayedTotal);
					totalPointsText.a(displayScore);
				}
				else
				{
					//reset updater
					baseScore = (int) displayedTotal;
					countUpProgress = 0.0F;
					countUpUpdater.a();	
					scene.b(countUpUpdater);
				}
			}        
			@Override
			public void a() {
			}
		};  
	}
	
	private void startTimeBonusRoll(int points)
	{
		countDownTarget = points;
		scoreAccumulator = 0.0F;
		scene.a(countDownUpdater);
		// A zero bonus, as after running out of time, rolls to 0 without the count sound.
		if(countDownTarget > 0){
			playCountShortSound();
		}	    
	}
	
	private void createTimeBonusUpdater()
	{
		// Works like the total count-up with 1.0 in place of 2.0 and no base. It shows progress ×
		// countDownTarget in timeBonusText, so progress 0.25 of 800 shows "200".
		countDownUpdater = new d() {        
			@Override        
			public void a(float pSecondsElapsed) 
			{  
				scoreAccumulator = scoreAccumulator + pSecondsElapsed;
				if(countDownProgress <= 1.0F)
				{		    		
					countDownProgress = org.andengine.d.h.a.e.a().a(scoreAccumulator, 1.0F); 
					float z = countDownProgress * countDownTarget; 
					shownBonusText = formatScore((int) z);
					timeBonusText.a(shownBonusText);
				}
				else
				{
					countDownProgress = 0.0F;
					scene.b(countDownUpdater);
				}		    	        
			}        
			@Override
			public void a() {
			}
		};
	}
	
	private void startBonusRoll(int points)
	{
		bonusTarget = points;
		timeBonusAccumulator = 0.0F;
		scene.a(bonusUpdater);
		// Unlike the time-bonus roll, this plays the count sound even when the points are zero.
		playCountShortSound();
	}
	
	private void createBonusUpdater()
	{
		// Rolls bonusTarget, which holds the stage points, into stagePointsText, using the same
		// timing as the time-bonus updater.
		bonusUpdater = new d() {        
			@Override        
			public void a(float pSecondsElapsed) 
			{  
				timeBonusAccumulator = timeBonusAccumulator + pSecondsElapsed;
				if(bonusProgress <= 1.0F)
				{		    		
					bonusProgress = org.andengine.d.h.a.e.a().a(timeBonusAccumulator, 1.0F); 
					float z = bonusProgress * bonusTarget; 
					shownTimeText = formatScore((int) z);
					stagePointsText.a(shownTimeText);
				}
				else
				{
					bonusProgress = 0.0F;
					scene.b(bonusUpdater);
				}		    	        
			}        
			@Override
			public void a() {
			}
		};
	}
	
	/**
	 * Uses the same grouping format as formatNumber. The results texts use this one.
	 */
	private String formatScore(int p)
	{
		String formattedPoints = null;
		try
		{
			formattedPoints = String.format("%,d", Long.valueOf(Long.parseLong(String.valueOf(p).toString())));
		}
		catch(NumberFormatException e)
		{
		}
		
		return formattedPoints;
	}
	//******************************************************************************//
	private void loadSounds()
	{
		// Music loads use the "mfx/" base path and sound loads use "sfx/". When a load throws
		// IOException, the exception goes to org.andengine.d.e.a.a and loading continues with the
		// next file.
		org.andengine.a.b.b.a("mfx/");
		
		try {
			this.winSound = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		this.winSound.a(0.4F);
		
		try {
			this.failSound = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		this.failSound.a(0.6F);
		
		org.andengine.a.c.b.a("sfx/");
		
		try {
			this.correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		
		try {
			this.wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		
		try {
			this.wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		
		try {
			this.finalCountShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		this.finalCountShortSound.a(0.15F);
		
		try {
			this.finalCountLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		this.finalCountLongSound.a(0.15F);
		
		try {
			this.gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		this.gongSound.a(0.75F);
	}
	
	private void playWinMusic()
	{
		playMusic(this.winSound);
	}

	private void playCorrectSound()
	{
		if(soundEnabled == true){
			correctSound.d();
		}
	}
	
	private void playWrongSound()
	{
		if(soundEnabled == true){
			lastSoundChoice = 2;
			if(lastSoundChoice == 1)
			{
				wrongSoundA.d();
			}
			else
			{
				wrongSoundB.d();
			}
		}
	}
	
	private void playCountShortSound()
	{
		if(soundEnabled == true){
			finalCountShortSound.d();
		}
	}	
	
	private void playCountLongSound()
	{
		if(soundEnabled == true){
			finalCountLongSound.d();
		}
	}
	
	private void playGongSound()
	{
		if(soundEnabled == true){
			gongSound.d();
		}
	}
	
	/**
	 * Skips null tracks and ignores IllegalStateException from d(), so a track that cannot play
	 * does not break showStageResults or failStage.
	 */
	private void playMusic(org.andengine.a.b.a_2 pMusic)
	{
		if(soundEnabled == true && pMusic != null)
		{
			try
			{
				pMusic.d();
			}
			catch(IllegalStateException e)
			{
			}
		}
	}
	//******************************************************************************//
	//***************************   Load sound status and stage data  **************************//
	private void loadSoundSetting()
	{
		// Sound counts as on when no setting was ever saved.
		soundEnabled = getSharedPreferences("SoundStatus", 0).getBoolean("Sound", true);
	}
	//***************************   Load progress and statistics ***************//
	private void loadProgress()
	{	 
		loadStageProgress();
		loadMainPoints();
	}
	
	private void loadStageProgress()
	{
		//get currently saved data
		SharedPreferences prefs = getSharedPreferences(stageName, 0);        
		savedStagePoints = prefs.getInt("CurrentStagePoint", 0);
		savedTimeBonus = prefs.getInt("TimeBonus", 0);		  
	}
	
	private void loadMainPoints()
	{
		// For example, a saved total of 10,000 with this stage's old 1,500 points and 500 bonus
		// leaves mainPoints at 8,000. The new run's result is then added to that.
		mainPoints = getSharedPreferences("MainPts", 0).getInt("MainPoint", 0);
		mainPointsCopy = mainPoints;
		//duplicate value for unlock checker
		mainPointsLoaded = mainPoints;
		//remove the points this stage already contributed
		mainPoints = mainPoints - savedStagePoints - savedTimeBonus;
	}
	
	private void failStage()
	{
		// timeUp blocks the pending touch re-enable, and the timer is passed to scene.b so no
		// further ticks run. Nothing is saved on this path, so the stage's stored record and the
		// total stay as they were.
		timeUp = true;
		hideStageWidgets();
		//end update handler
		scene.b(stageTimerHandler);
		timerText.a("");
		stageCounterText.a("");
		disableChoiceTouch();
		playMusic(failSound);

		scene.b((org.andengine.c.b_2) touchOverlay);
		touchOverlay.a(new org.andengine.c.a.a(1.0F, 0.0F, 0.4F));
		
		scheduleExitAfterFail();
	}
	
	private void scheduleExitAfterFail()
	{
		//drop in fail message and allow exit
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(1.0F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				questionBoardSprite.a(new i(0.5F, -920.0F, 320.0F, org.andengine.d.h.a.b.a()));
				failText.a(new i(0.5F, -400.0F, 520.0F, org.andengine.d.h.a.b.a()));
				//enable skip touch
				scene.a((org.andengine.c.d.d) touchOverlay);
			}
		}));
		
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(4.5F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				exitWithAd();
			}
		}));		
	}
	
	private void openNextActivity()
	{
		// Maps operation 1-6 to the Plus, Sub, Multiply, Divide, Mix and Mixii menus. finish() is
		// called before startActivity, so this screen does not stay on the back stack.
		if(operation == 1)
		{
			Intent entry = new Intent(this, MainOperationsPlus.class);
			finish();
			startActivity(entry);
		}		
		else if(operation == 2)
		{
			Intent entry = new Intent(this, MainOperationsSub.class);
			finish();
			startActivity(entry);			
		}
		else if(operation == 3)
		{
			Intent entry = new Intent(this, MainOperationsMultiply.class);
			finish();
			startActivity(entry);
		}
		else if(operation == 4)
		{
			Intent entry = new Intent(this, MainOperationsDivide.class);
			finish();
			startActivity(entry);
		}
		else if(operation == 5)
		{
			Intent entry = new Intent(this, MainOperationsMix.class);
			finish();
			startActivity(entry);
		}
		else if(operation == 6)
		{
			Intent entry = new Intent(this, MainOperationsMixii.class);
			finish();
			startActivity(entry);
		}
	}
	
	private void openCogsActivity()
	{
		// Opens the Cogs screen with the extra "fromMath" set to 6.
		Intent entry = new Intent(this, Cogs.class);
		entry.putExtra("fromMath", 6);
		finish();
		startActivity(entry);
	}
	
	//*********************************************************************************//
	//**************************   Handle back button   *****************************//
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Returning true for back consumes the key-down, so the default back handling does not
		// run. The first press only arms exitPending and shows a toast. Other keys go to the
		// superclass.
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			if(exitPending == false){
				exitPending = true;
				showToast("Press back once more to exit");
			}
			else
			{
				exitWithAd();
			}
		}
		else
		{
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	//*********************************************************************************//
	//**************************   Cogs unlocks   *************************************//
	
	private void loadCogUnlocks()
	{
		// Reads flags "Cogs1" to "Cogs25" from the "Cogs" file. A missing key means locked.
		SharedPreferences status = getSharedPreferences("Cogs", 0);
		cog1Unlocked = status.getBoolean("Cogs1", false);
		cog2Unlocked = status.getBoolean("Cogs2", false);
		cog3Unlocked = status.getBoolean("Cogs3", false);
		cog4Unlocked = status.getBoolean("Cogs4", false);
		cog5Unlocked = status.getBoolean("Cogs5", false);
		cog6Unlocked = status.getBoolean("Cogs6", false);
		cog7Unlocked = status.getBoolean("Cogs7", false);
		cog8Unlocked = status.getBoolean("Cogs8", false);
		cog9Unlocked = status.getBoolean("Cogs9", false);
		cog10Unlocked = status.getBoolean("Cogs10", false);
		cog11Unlocked = status.getBoolean("Cogs11", false);
		cog12Unlocked = status.getBoolean("Cogs12", false);
		cog13Unlocked = status.getBoolean("Cogs13", false);
		cog14Unlocked = status.getBoolean("Cogs14", false);
		cog15Unlocked = status.getBoolean("Cogs15", false);
		cog16Unlocked = status.getBoolean("Cogs16", false);
		cog17Unlocked = status.getBoolean("Cogs17", false);
		cog18Unlocked = status.getBoolean("Cogs18", false);
		cog19Unlocked = status.getBoolean("Cogs19", false);
		cog20Unlocked = status.getBoolean("Cogs20", false);
		cog21Unlocked = status.getBoolean("Cogs21", false);
		cog22Unlocked = status.getBoolean("Cogs22", false);
		cog23Unlocked = status.getBoolean("Cogs23", false);
		cog24Unlocked = status.getBoolean("Cogs24", false);
		cog25Unlocked = status.getBoolean("Cogs25", false);
	}
	
	/**
	 * Each cog is unlocked once finalScore reaches its threshold while it is still locked, so a run
	 * that passes several thresholds unlocks every cog still locked below finalScore.
	 */
	private void checkCogUnlocks()
	{
		// The flags come from scene setup and are not updated by
		// markCog1Unlocked-markCog25Unlocked. Each cog is tested once per call, so a finalScore of
		// 9,850 with nothing unlocked starts three banners at once, for the 3,000, 6,000 and 9,000
		// thresholds.
		if (finalScore >= 3000 && cog1Unlocked == false)
		{
			showCogUnlockBanner();
			markCog1Unlocked();
		}
		if (finalScore >= 6000 && cog2Unlocked == false)
		{
			showCogUnlockBanner();
			markCog2Unlocked();
		}
		if (finalScore >= 9000 && cog3Unlocked == false)
		{
			showCogUnlockBanner();
			markCog3Unlocked();
		}
		if (finalScore >= 15000 && cog4Unlocked == false)
		{
			showCogUnlockBanner();
			markCog4Unlocked();
		}
		if (finalScore >= 20000 && cog5Unlocked == false)
		{
			showCogUnlockBanner();
			markCog5Unlocked();
		}
		if (finalScore >= 25000 && cog6Unlocked == false)
		{
			showCogUnlockBanner();
			markCog6Unlocked();
		}
		if (finalScore >= 30000 && cog7Unlocked == false)
		{
			showCogUnlockBanner();
			markCog7Unlocked();
		}
		if (finalScore >= 40000 && cog8Unlocked == false)
		{
			showCogUnlockBanner();
			markCog8Unlocked();
		}
		if (finalScore >= 60000 && cog9Unlocked == false)
		{
			showCogUnlockBanner();
			markCog9Unlocked();
		}
		if (finalScore >= 80000 && cog10Unlocked == false)
		{
			showCogUnlockBanner();
			markCog10Unlocked();
		}
		if (finalScore >= 100000 && cog11Unlocked == false)
		{
			showCogUnlockBanner();
			markCog11Unlocked();
		}
		if (finalScore >= 120000 && cog12Unlocked == false)
		{
			showCogUnlockBanner();
			markCog12Unlocked();
		}
		if (finalScore >= 150000 && cog13Unlocked == false)
		{
			showCogUnlockBanner();
			markCog13Unlocked();
		}
		if (finalScore >= 180000 && cog14Unlocked == false)
		{
			showCogUnlockBanner();
			markCog14Unlocked();
		}
		if (finalScore >= 210000 && cog15Unlocked == false)
		{
			showCogUnlockBanner();
			markCog15Unlocked();
		}
		if (finalScore >= 240000 && cog16Unlocked == false)
		{
			showCogUnlockBanner();
			markCog16Unlocked();
		}
		if (finalScore >= 270000 && cog17Unlocked == false)
		{
			showCogUnlockBanner();
			markCog17Unlocked();
		}
		if (finalScore >= 310000 && cog18Unlocked == false)
		{
			showCogUnlockBanner();
			markCog18Unlocked();
		}
		if (finalScore >= 340000 && cog19Unlocked == false)
		{
			showCogUnlockBanner();
			markCog19Unlocked();
		}
		if (finalScore >= 370000 && cog20Unlocked == false)
		{
			showCogUnlockBanner();
			markCog20Unlocked();
		}
		if (finalScore >= 410000 && cog21Unlocked == false)
		{
			showCogUnlockBanner();
			markCog21Unlocked();
		}
		if (finalScore >= 440000 && cog22Unlocked == false)
		{
			showCogUnlockBanner();
			markCog22Unlocked();
		}
		if (finalScore >= 470000 && cog23Unlocked == false)
		{
			showCogUnlockBanner();
			markCog23Unlocked();
		}
		if (finalScore >= 510000 && cog24Unlocked == false)
		{
			showCogUnlockBanner();
			markCog24Unlocked();
		}
		if (finalScore >= 540000 && cog25Unlocked == false)
		{
			showCogUnlockBanner();
			markCog25Unlocked();
		}
	}
	
	private void showCogUnlockBanner()
	{
		playGongSound();
		// Setting this flag makes the run check operation unlocks and makes exit open the Cogs
		// screen. The banner drops from -500 to 500 and leaves to 1500 after 2.7 s.
		cogUnlockedThisRun = true;
		cogSprite.a(new i(0.7F, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));
		
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(2.7F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				cogSprite.a(new i(0.7F, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
			}   
		}));
	}
	
	private void markCog1Unlocked()
	{
		// Writes only the preference key, and the in-memory flag stays as loaded. Each of the 25
		// markCog methods follows this pattern with its own key.
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs1", true);
		editor.commit();
	}
	
	private void markCog2Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs2", true);
		editor.commit();
	}
	
	private void markCog3Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs3", true);
		editor.commit();
	}
	
	private void markCog4Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs4", true);
		editor.commit();
	}
	
	private void markCog5Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs5", true);
		editor.commit();
	}
	
	private void markCog6Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs6", true);
		editor.commit();
	}
	
	private void markCog7Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs7", true);
		editor.commit();
	}
	
	private void markCog8Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs8", true);
		editor.commit();
	}
	
	private void markCog9Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs9", true);
		editor.commit();
	}
	
	private void markCog10Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs10", true);
		editor.commit();
	}
	
	private void markCog11Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs11", true);
		editor.commit();
	}
	
	private void markCog12Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs12", true);
		editor.commit();
	}
	
	private void markCog13Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs13", true);
		editor.commit();
	}
	
	private void markCog14Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs14", true);
		editor.commit();
	}
	
	private void markCog15Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs15", true);
		editor.commit();
	}
	
	private void markCog16Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs16", true);
		editor.commit();
	}
	
	private void markCog17Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs17", true);
		editor.commit();
	}
	
	private void markCog18Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs18", true);
		editor.commit();
	}
	
	private void markCog19Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs19", true);
		editor.commit();
	}
	
	private void markCog20Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs20", true);
		editor.commit();
	}
	
	private void markCog21Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs21", true);
		editor.commit();
	}
	
	private void markCog22Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs22", true);
		editor.commit();
	}
	
	private void markCog23Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs23", true);
		editor.commit();
	}
	
	private void markCog24Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs24", true);
		editor.commit();
	}
	
	private void markCog25Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs25", true);
		editor.commit();
	}
	
	private void showNextUnlockMessage()
	{
		// Uses the total loaded before this stage to pick the next operation threshold above it.
		// The thresholds match those in checkOperationUnlocks. For example, a loaded 65,000 shows
		// "Multiply Unlocked!", the message for crossing 70,000. At 250,000 and above the text
		// stays "Mix III Unlocked!".
		if(mainPointsLoaded < 20000)
		{
			unlockText.a("Subtract Unlocked!");
		}
		else if(mainPointsLoaded < 70000)
		{
			unlockText.a("Multiply Unlocked!");	
		}
		else if(mainPointsLoaded < 120000)
		{
			unlockText.a("Divide Unlocked!");	
		}
		else if(mainPointsLoaded < 170000)
		{
			unlockText.a("Mix I Unlocked!");	
		}
		else if(mainPointsLoaded < 250000)
		{
			unlockText.a("Mix II Unlocked!");	
		}
		else if(mainPointsLoaded < 300000)
		{
			unlockText.a("Mix III Unlocked!");	
		}
		else if(mainPointsLoaded >= 300000)
		{
			unlockText.a("Mix III Unlocked!");	
		}
	}
	
	private void checkOperationUnlocks()
	{
		// The else-if chain unlocks at most one operation per call: the first one still locked
		// whose threshold finalScore reaches. For example, 130,000 with Subtract and Multiply
		// already unlocked gives Divide only. This is called only when a cog was unlocked in the
		// same run.
		if (finalScore >= 20000 && subtractUnlocked == false)
		{
			showOperationUnlockBanner();
			markSubtractUnlocked();
		}
		else if (finalScore >= 70000 && multiplyUnlocked == false)
		{
			showOperationUnlockBanner();
			markMultiplyUnlocked();
		}
		else if (finalScore >= 120000 && divideUnlocked == false)
		{
			showOperationUnlockBanner();
			markDivideUnlocked();
		}
		else if (finalScore >= 170000 && mix1Unlocked == false)
		{
			showOperationUnlockBanner();
			markMix1Unlocked();
		}
		else if (finalScore >= 250000 && mix2Unlocked == false)
		{
			showOperationUnlockBanner();
			markMix2Unlocked();
		}
		else if (finalScore >= 300000 && mix3Unlocked == false)
		{
			showOperationUnlockBanner();
			markMix3Unlocked();
		}
	}
	
	private void showOperationUnlockBanner()
	{
		// The banner and unlockText drop in together and leave together at 2.7 s. The message text
		// was chosen at scene setup by showNextUnlockMessage.
		playGongSound();
		notifySprite.a(new i(0.7F, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));
		unlockText.a(new i(0.7F, -375.0F, 625.0F, org.andengine.d.h.a.b.a()));
		
		dx.a(delayedCallHandler = new org.andengine.b.b.c.b(2.7F, false, new org.andengine.b.b.c.a() 
		{			
			@Override public void a(org.andengine.b.b.c.b pTimerHandler)
			{
				notifySprite.a(new i(0.7F, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
				unlockText.a(new i(0.7F, 625.0F, 1625.0F, org.andengine.d.h.a.b.a()));
			}   
		}));
	}
	
	private void markSubtractUnlocked()
	{
		// Writes to the "Operations" file that loadOperationUnlocks reads. The in-memory flag is
		// not changed.
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Subtract", true);
		editor.commit();
	}
	
	private void markMultiplyUnlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Multiply", true);
		editor.commit();
	}
	
	private void markDivideUnlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Divide", true);
		editor.commit();
	}
	
	private void markMix1Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Mix1", true);
		editor.commit();
	}
	
	private void markMix2Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Mix2", true);
		editor.commit();
	}
	
	private void markMix3Unlocked()
	{
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Mix3", true);
		editor.commit();
	}
	
	private void loadOperationUnlocks()
	{
		// Each operation defaults to locked when its key is missing.
		SharedPreferences status = getSharedPreferences("Operations", 0);
		subtractUnlocked = status.getBoolean("Subtract", false);
		multiplyUnlocked = status.getBoolean("Multiply", false);
		divideUnlocked = status.getBoolean("Divide", false);
		mix1Unlocked = status.getBoolean("Mix1", false);
		mix2Unlocked = status.getBoolean("Mix2", false);
		mix3Unlocked = status.getBoolean("Mix3", false);		
	}
	
	//*********************************************************************************//
	//*************************   Load purchase  *********************************//
	private void loadPurchase()
	{
		// Runs during the resource phase, before setBasePoints and the stage timer read purchased.
		purchased = getSharedPreferences("Purchase", 0).getBoolean("Purchase", false);
	}
	
	//*********************************************************************************//
	//**************************   Ads   *****************************//
	private void initAds()
	{		
		//create ad player
		adView = new com.google.android.gms.ads.d(this);
		adView.a(getString(R.string.Admob_id));
		com.google.android.gms.ads.b_2 adRequest = new com.google.android.gms.ads.b_2.a().a();

		//load the interstitial with an ad request
		adView.a(adRequest);
		
		adView.a(new com.google.android.gms.ads.a_2()
		{
			//ad closed
			@Override
			public void a()
			{
				if(cogUnlockedThisRun == false){
					openNextActivity();
				}
				else
				{
					openCogsActivity();
				}
			}
			
			//ad loaded
			@Override
			public void b()
			{
				adLoaded = true;
			}
		});
	}
	
	public void exitWithAd()
	{
		// With an ad loaded, only the ad is shown, on the UI thread, and navigation waits for its
		// closed callback. Otherwise this screen leaves at once: to the Cogs screen if a cog was
		// unlocked this run, else to the operation menu.
		if(adLoaded == true){
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adView.a();
				}
			});
		}
		else if(cogUnlockedThisRun == false)
		{
			openNextActivity();
		}
		else
		{
			openCogsActivity();
		}
	}
	
}
