/*
 * Plays one stage of a timed arithmetic quiz as an AndEngine activity. The overrides a, b and c
 * set up a 720x1280 portrait camera, load images, fonts and sounds, and build the scene; startGame
 * then shows the first of ten questions and starts a timer that adds 1 to timerElapsed per tick
 * and displays timerElapsed/10. Each question uses one of the four operations at random, sized by
 * the Diff extra, with three distractors spread across four tap rectangles. A tap runs through
 * checkAnswer, showTouchEffect and updateScore: a right answer slides the boards away and queues
 * the next question, a wrong one greys that board and costs a star, and the timer also takes stars
 * and lowers the time bonus as it passes fixed marks. Ten right answers lead through finishStage
 * to a result screen that counts up and saves the scores and checks unlock thresholds, while a
 * fourth wrong tap or the last time mark goes to endGame, which saves nothing; both endings leave
 * through showAdOrExit.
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

public class MathMixAdmob extends SimpleBaseGameActivity {

	/**
	 * Regions for the four normal choice boards, each cut from its own atlas in loadTextures; the
	 * second left and right pair reuse the same image files as the first pair.
	 */
	org.andengine.opengl.c.c.c choiceLeftTexture, choiceRightTexture, choiceLeftTexture2, choiceRightTexture2;
	org.andengine.opengl.c.c.c exclamationTexture, plusTexture;
	org.andengine.opengl.c.c.c starTexture1, starTexture2, starTexture3, cogTexture, notifyTexture;

	org.andengine.c.f.a_2 backSprite, questionBoardSprite;
	org.andengine.c.f.a_2 choiceLeftSprite, choiceRightSprite, choiceLeftSprite2, choiceRightSprite2;
	/**
	 * Each grey copy sits at exactly the same position as its normal board, and the greyOut
	 * methods and resetChoices switch between the two by calling a(true) on one and a(false) on
	 * the other.
	 */
	org.andengine.c.f.a_2 choiceLeftGreySprite, choiceRightGreySprite, choiceLeftGreySprite2, choiceRightGreySprite2;
	org.andengine.c.f.a_2 starSprite1, starSprite2, starSprite3, cogSprite, notifySprite;

	b_2 choiceTextD;
	b_2 timerText, stageCounterText, pointsText;	
	b_2 totalPointText, timePointText, stagePointText;
	/**
	 * Despite the names, timeScoreText receives the counted-up time bonus and stageScoreText the
	 * counted-up stage points; see the handlers built by createStageCounterHandler and
	 * createTimeCounterHandler.
	 */
	b_2 totalScoreText, timeScoreText, stageScoreText;
	b_2 flawlessText, unlockMessageText, failText;

	org.andengine.opengl.a.a_2 fontSimple, fontStage2, fontStage3, fontStage4, fontTimer, fontStageCounter;
	org.andengine.opengl.a.a_2 fontPoints, fontLabel, fontBigScore, fontUnlock, fontFail, fontDigitA, fontDigitB;
	
	org.andengine.c.c.a_2 dimOverlay, tapOverlay;
	org.andengine.c.c.a_2 resultPanelStage, resultPanelTime, resultPanelTotal;

	/**
	 * Value of the Diff extra. Values 0 to 4 choose the generator in newQuestion, the question
	 * font and position, and the base reward in setRewardPoints; difficulty 3 and 4 also push
	 * every countdown mark later through bonusOffsetA and bonusOffsetB.
	 */
	int difficulty;
	org.andengine.d.d.a colorGreen, colorYellowGreen, colorYellow, colorOrange, colorRed, colorBrown, colorGrey, colorBeige;

	b_2 questionText, questionTextSingle, questionTextStage2, questionTextStage3, questionTextStage4;
	b_2 choiceTextA, choiceTextB, choiceTextC;

	f wobbleModifierA, wobbleModifierB, wobbleModifierC;
	/**
	 * Stars lost so far, raised by addStrike from wrong taps and from two late countdown marks.
	 * Values 1, 2 and 3 drop star 3, 2 and 1, and saveStageProgress turns 0, 1, 2 and 3 or more
	 * into 3, 2, 1 and 0 stars.
	 */
	int strikeCount = 0;	

	/**
	 * The same two objects serve every score pulse for the whole stage, so pulsePointsText calls
	 * c() on both before handing them to pointsText again.
	 */
	k scaleUpModifier = new k(0.4f, 1.0f, 1.15f, org.andengine.d.h.a.b.a());
	k scaleDownModifier = new k(0.4f, 1.15f, 1.0f, org.andengine.d.h.a.b.a());
	
	/**
	 * answer is the value the question helpers compute and makeDistractors works from. Minus
	 * questions draw their operands independently, so answer can be negative, for example 3 - 9
	 * gives -6.
	 */
	int operandA, operandB, operandC, operandD, answer; 
	/**
	 * Drawn from 1 to 8 at the start of makeDistractors, then used to pick one of eight offset
	 * patterns in whichever range helper the answer's size selects.
	 */
	int distractorA, distractorB, distractorC, distractorMode = 0;
	/**
	 * answerSlot is drawn from 1 to 4 per question, and placeAnswers copies it into correctSlot,
	 * which is the number checkAnswer compares against the tapped button.
	 */
	int answerSlot, correctSlot;

	org.andengine.b.b.c.b delayTimer;

	/**
	 * answerTextA holds the padded correct answer and answerTextB to D the padded distractors;
	 * placeAnswers decides which choice text receives which string.
	 */
	String answerTextA, answerTextB, answerTextC, answerTextD;

	org.andengine.opengl.a.a_2 fontDigitC, fontDigitD;

	org.andengine.opengl.c.a.a.a_2 fontTextureSimple, fontTextureStage2, fontTextureStage3, fontTextureStage4;
	org.andengine.opengl.c.a.a.a_2 fontTextureTimer, fontTextureStageCounter, fontTexturePoints, fontTextureLabel;
	org.andengine.opengl.c.a.a.a_2 fontTextureBigScore, fontTextureUnlock, fontTextureFail, fontTextureDigitA, fontTextureDigitB;
	org.andengine.opengl.c.a.a.a_2 fontTextureDigitC, fontTextureDigitD;
	
	org.andengine.c.c.a_2 choiceButtonA, choiceButtonB, choiceButtonC, choiceButtonD;
	/**
	 * 1 to 4 for buttons A to D. It is set first in each button handler and then read, within the
	 * same tap, by checkAnswer, onCorrectAnswer and onWrongAnswer.
	 */
	int selectedChoice;
	/**
	 * Written by checkAnswer and read later in the same tap by showTouchEffect, the button
	 * handler's branch and updateScore, so checkAnswer has to run before any of them.
	 */
	boolean answeredCorrectly = false;	
	org.andengine.b.b.c.b effectTimer;
	/**
	 * Arguments for the tap effects. effectSizeA, effectSizeB and effectLifetime go to the c_2
	 * constructor, while effectScaleEnd is passed both to the c.a modifier and as the first value
	 * of the callback that ends each effect.
	 */
	float effectSizeA = 25.0f;
	float effectSizeB = 50.0f;
	int effectLifetime = 175;
	float effectScaleStart = 1.0f;
	float effectScaleEnd = 0.75f;
	float effectScaleMin = 0.5f;
	e scene;
	/**
	 * stageCounterValue holds the time bonus counted into timeScoreText, and timeCounterValue
	 * holds the stage points counted into stageScoreText; the Display strings hold the formatted
	 * in-between values.
	 */
	int stageCounterValue, timeCounterValue, totalCogPoints;
	String stageCounterDisplay, timeCounterDisplay;
	/**
	 * Read from the SoundStatus preferences under Sound, defaulting to true; each play method
	 * tests it before playing anything.
	 */
	boolean soundOn = false;
	int wrongSoundIndex = 0;
	/**
	 * The stored total with this stage's previous result taken out, as worked in loadMainPoints.
	 * recordStageResult adds the new stage points to it, and saveMainPoints adds the time bonus
	 * when storing it.
	 */
	int mainPoints;
	/**
	 * savedStagePoints starts as the stage score saved by the last run and is overwritten by
	 * updateScore with the running score after every correct answer, so by the result screen it
	 * holds this run's score.
	 */
	int savedStagePoints, totalPointsCopy;
	/**
	 * Time bonus saved by the last run of this stage; loadMainPoints subtracts it together with
	 * the old stage points.
	 */
	int savedTimeBonus;	
	/**
	 * Set only by endGame. The 1.4 s callback in nextQuestionOrFinish checks it so that touch does
	 * not come back after the stage has failed.
	 */
	boolean gameOver = false;
	/**
	 * The first back press sets it and shows a hint; the second goes to showAdOrExit. The 2.2 s
	 * result callback also sets it, so on the result screen a single back press leaves.
	 */
	boolean exitPending = false;

	/**
	 * One flag per cog, copied from the Cogs preferences by loadCogs. checkCogUnlocks reads these
	 * copies, and the unlockCog methods write only to the preferences, leaving the copies
	 * unchanged.
	 */
	boolean cogUnlock1, cogUnlock2, cogUnlock3, cogUnlock4, cogUnlock5, cogUnlock6, cogUnlock7, cogUnlock8, cogUnlock9, cogUnlock10;
	boolean cogUnlock11, cogUnlock12, cogUnlock13, cogUnlock14, cogUnlock15, cogUnlock16, cogUnlock17, cogUnlock18, cogUnlock19, cogUnlock20;
	boolean cogUnlock21, cogUnlock22, cogUnlock23, cogUnlock24, cogUnlock25;

	/**
	 * stageBaseReward is the per-answer reward chosen by setRewardPoints; stageRunningScore is
	 * this run's stage score, which updateScore builds up.
	 */
	int stageBaseReward, stageRunningScore;
	/**
	 * streakActive and streakFlag are both set by the first correct answer and both cleared by
	 * resetStreak; updateScore adds the streak bonus only while both are true.
	 */
	boolean streakActive = false;
	boolean streakFlag = true;
	/**
	 * Extra reward per answer within a streak. It restarts at 0 on the first correct answer after
	 * a miss and then grows by 10 with each further answer.
	 */
	int streakBonus;
	/**
	 * Starts at 1000, becomes 2000 in setRewardPoints if purchased, and is lowered by the
	 * countdown marks. Its value when the stage ends is the one shown, saved and added to the
	 * total.
	 */
	int timeBonus = 1000;
	/**
	 * Added to every countdown mark: difficulty 3 sets bonusOffsetA to 100, delaying each mark by
	 * 100 ticks (10.0 on the display), and difficulty 4 sets both offsets for a 200-tick delay.
	 */
	int bonusOffsetA = 0, bonusOffsetB = 0;
	/**
	 * Number of the question on screen, starting at 1. advanceStage raises it after each new
	 * question, and the button handlers call finishStage when a correct tap arrives while it is
	 * 10.
	 */
	int stageIndex = 1;
	/**
	 * Countdown ticks. It is a float but only ever has 1 added to it from 0, so it holds exact
	 * whole numbers and the == tests against the integer marks in createCountdownTimer work.
	 */
	float timerElapsed;	
	org.andengine.b.b.c.b countdownTimer;
	int stagePoints;
	float stageTime;
	int stars;

	// count up total score
	float totalElapsed;
	/**
	 * Each ratio is tested before it is recomputed, so it must be 0 when its count-up starts; the
	 * handlers reset it to 0 when they finish, otherwise a second run would go straight to the
	 * finishing branch.
	 */
	float stageElapsed, timeElapsed;
	float totalRatio, stageRatio, timeRatio;
	float animatedTotal;
	/**
	 * Built once in initColorsAndTexts, passed to scene.a when a count-up starts and to scene.b by
	 * the handler itself once its ratio passes 1.
	 */
	d totalCounterHandler, stageCounterHandler, timeCounterHandler;
	/**
	 * totalStartPoints is the value the total count-up starts from, and totalDelta is the amount
	 * it adds.
	 */
	int totalStartPoints, totalDelta;

	org.andengine.opengl.c.a.a.a_2 backAtlas, questionBoardAtlas, choiceLeftAtlas, choiceRightAtlas, choiceLeftAtlas2, choiceRightAtlas2;
	org.andengine.opengl.c.a.a.a_2 choiceLeftGreyAtlas, choiceRightGreyAtlas, choiceLeftGreyAtlas2, choiceRightGreyAtlas2;
	org.andengine.opengl.c.a.a.a_2 exclamationAtlas, plusAtlas; 
	org.andengine.opengl.c.a.a.a_2 starAtlas1, starAtlas2, starAtlas3, cogAtlas, notifyAtlas;
	org.andengine.opengl.c.c.c backTexture, questionBoardTexture, choiceLeftGreyTexture, choiceRightGreyTexture, choiceLeftGreyTexture2, choiceRightGreyTexture2;
	
	/**
	 * The 720x1280 size used for the camera in a and for the full-screen overlay rectangles in
	 * createSprites.
	 */
	int cameraWidth = 720, cameraHeight = 1280;
	/**
	 * Value of the Operation extra. It picks the choice-text layout and digit font sizes and the
	 * menu backToMenu opens; the question generators ignore it and mix all four operations.
	 */
	int operation = 1;	
	String stageName = "";
	/**
	 * Not reset between questions, so the fourth wrong tap of the whole stage ends it, even when
	 * the four are spread over several questions.
	 */
	int wrongCount = 0;
	/**
	 * Set by advanceStage once stageIndex reaches 10; nextQuestionOrFinish then calls finishStage
	 * instead of queuing another question.
	 */
	boolean stageComplete = false;
	/**
	 * Cycles 1, 2, 3 and back to 0 so that successive wrong taps use effect slots B, C and D in
	 * turn.
	 */
	private int tapCount = 0;
	private float effectX, effectY;
	private org.andengine.c.b.a.c effectPointA, effectPointB, effectPointC, effectPointD;
	private org.andengine.c.b.b_2 effectSpriteA, effectSpriteB, effectSpriteC, effectSpriteD;
	private org.andengine.a.b.a_2 winMusic, failMusic;
	private org.andengine.a.c.a_2 correctSound, wrongSoundA, wrongSoundB, countdownShortSound, countdownLongSound, gongSound;	
	private com.google.android.gms.ads.d interstitialAd;
	/**
	 * Set by showNewCog. It makes animateTotalScore wait longer before enabling the skip tap, and
	 * makes showAdOrExit and the ad callback open the Cogs screen instead of the menu.
	 */
	boolean cogUnlockPending = false;	
	/**
	 * The stored total exactly as read, before loadMainPoints subtracts this stage's old result;
	 * setUnlockMessage uses it to choose the unlock text.
	 */
	int mainPointsAtStart;
	/**
	 * Unlock states read from the Operations preferences by loadOperations; checkOperationUnlocks
	 * only offers an operation whose flag is false.
	 */
	boolean subtractUnlocked, multiplyUnlocked, divideUnlocked;
	boolean mix1Unlocked, mix2Unlocked, mix3Unlocked;	
	/**
	 * Read from the Purchase preferences. When true, setRewardPoints starts the time bonus at 2000
	 * and createCountdownTimer uses the later, higher set of marks.
	 */
	boolean purchased = false;
	/**
	 * Set by the b() callback given to the ad in setupInterstitial; until then showAdOrExit
	 * navigates directly.
	 */
	boolean adReady = false;
	

	//===========================================================
	// Properties - Engine Options
	//===========================================================
	@Override
	public org.andengine.b.c.b a(){
		// The camera covers the same 720x1280 area that every sprite and text coordinate in this
		// class assumes, from the question board at y 0 down to the lower choice row at y 960.
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, cameraWidth, cameraHeight);	// 720x1280
		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);

		engineOptions.d().b(true).a(true);

		return engineOptions;
	}

	//===========================================================
	// Loading
	//===========================================================
	@Override
	protected void b(){		
		org.andengine.opengl.c.a.a.b.a("gfx/");		
		// loadIntentData has to come first: difficulty and operation decide which fonts loadFonts
		// builds, and stageName names the preferences file that loadSavedPoints reads.
		loadIntentData();
		loadTextures();
		loadFonts();
		loadSounds();
	}

	//===========================================================
	// Scene
	//===========================================================
	@Override
	protected e c(){
		dx.a(new org.andengine.c.h.c());	
		scene = new e();
		// Order matters here. initColorsAndTexts sets text and colours on objects created by
		// createSprites and createTexts, and the callback queued by startGame calls resetChoices
		// and enableChoiceTouch on the boards and buttons made before it.
		createSprites();
		createTexts();
		initColorsAndTexts();
		createChoiceButtons();
		// startGame only queues its work at 1 s, so the disableChoiceTouch on the next line runs
		// first and undoes the registration done in createChoiceButtons until that callback calls
		// enableChoiceTouch.
		startGame();
		disableChoiceTouch();
		// initResultTexts copies mainPoints into totalStartPoints; that copy is the already
		// reduced total from loadMainPoints, which is where the result count-up later starts.
		initResultTexts();
		loadCogs();
		// Both loads must be in place before the result screen: checkCogUnlocks reads the cog
		// flags and checkOperationUnlocks reads the operation flags, and setUnlockMessage needs
		// mainPointsAtStart from loadMainPoints.
		loadOperations();
		setUnlockMessage();	
		// setupInterstitial runs through runOnUiThread, so the ad object is created on the Android
		// UI thread rather than on the thread that builds the scene.
		runOnUiThread(new Runnable(){
			@Override
			public void run(){
				setupInterstitial();
			}
		});
		return scene;
	}

	//===========================================================
	// Initialization
	//===========================================================
	private void loadIntentData(){
		// Bundle.getInt returns 0 for a missing key, so a missing Diff gives the easiest generator
		// and a missing Operation matches none of the menu branches in backToMenu.
		difficulty =  getIntent().getExtras().getInt("Diff");
		operation =  getIntent().getExtras().getInt("Operation");
		stageName =  getIntent().getExtras().getString("Stage");	

		// These three read preferences only; loadSavedPoints depends on stageName from the line
		// above, and setRewardPoints later depends on the purchased flag set here.
		loadSoundSetting(); // load sound preference
		loadSavedPoints(); // load stage saved data
		loadPurchase(); // load purchase info
	}
	
	private void initColorsAndTexts(){
		colorGreen = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1.0f); // limegreen
		colorYellowGreen = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1.0f); // yellowgreen
		colorYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1.0f); // yellow
		colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1.0f); // orange
		colorRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1.0f); // darkred		
		colorBeige = new org.andengine.d.d.a(0.878f, 0.859f, 0.82f, 1.0f); // deep beige		
		colorBrown = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1.0f); // dark brown
		colorGrey = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1.0f); // grey		
		// setRewardPoints reads purchased, which loadPurchase already set during loadIntentData,
		// so the 2000 starting time bonus is in place before the countdown starts.
		setRewardPoints(); // reward points

		// Clears the sample strings that createTexts gave these texts, so the board shows no
		// numbers until startGame's callback calls newQuestion.
		choiceTextA.a("");
		choiceTextB.a("");
		choiceTextC.a("");
		choiceTextD.a("");
		pointsText.a("");
		stageCounterText.a("");
		timerText.a("");
		questionText.a("");		
		unlockMessageText.a(colorOrange);		

		starSprite1.a(false);
		starSprite2.a(false);
		starSprite3.a(false);
		
		timerText.a(colorGreen);
		questionText.a(colorBeige);
		stageCounterText.a(colorBeige);
		
		// The three count-up handlers are only built here; animateTotalScore, animateStageCounter
		// and animateTimeCounter pass them to scene.a when the result screen needs them.
		createTotalCounterHandler();
		createStageCounterHandler();
		createTimeCounterHandler();
	}

	/**
	 * Called from startGame's first callback. It also writes 1/10, because advanceStage only
	 * updates the counter from the second question on.
	 */
	private void showStars(){
		starSprite1.a(true);
		starSprite2.a(true);
		starSprite3.a(true);
		wobbleStar1(starSprite1);
		wobbleStar2(starSprite2);
		wobbleStar3(starSprite3);
		stageCounterText.a("1/10");
	}
	
    /**
     * Each image gets its own atlas sized to that image, from back.png at 720x1280 down to the
     * 36x36 effect icons. The second pair of choice boards reuses the same files in separate
     * atlases, giving each board sprite its own region.
     */
    private void loadTextures(){
 	    
		backAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
		backTexture = org.andengine.opengl.c.a.a.b.a(backAtlas, this, "back.png", 0, 0);
		backAtlas.f();

		questionBoardAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
		questionBoardTexture = org.andengine.opengl.c.a.a.b.a(questionBoardAtlas, this, "questionboard.png", 0, 0);
		questionBoardAtlas.f();
		
		choiceLeftAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceLeftAtlas.f();
		
		choiceLeftGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyAtlas.f();

		choiceRightAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightTexture = org.andengine.opengl.c.a.a.b.a(choiceRightAtlas, this, "choiceboardRight.png", 0, 0);
		choiceRightAtlas.f();

		choiceRightGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyAtlas.f();
		
			
		choiceLeftAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftTexture2 = org.andengine.opengl.c.a.a.b.a(choiceLeftAtlas2, this, "choiceboardLeft.png", 0, 0);
		choiceLeftAtlas2.f();
		
		choiceLeftGreyAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftGreyTexture2 = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAtlas2, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyAtlas2.f();

		choiceRightAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightTexture2 = org.andengine.opengl.c.a.a.b.a(choiceRightAtlas2, this, "choiceboardRight.png", 0, 0);
		choiceRightAtlas2.f();

		choiceRightGreyAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightGreyTexture2 = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAtlas2, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyAtlas2.f();
		
		
		starAtlas1 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		starTexture1 = org.andengine.opengl.c.a.a.b.a(starAtlas1, this, "chalkstar.png", 0, 0);
		starAtlas1.f();
		
		starAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		starTexture2 = org.andengine.opengl.c.a.a.b.a(starAtlas2, this, "chalkstar.png", 0, 0);
		starAtlas2.f();
		
		starAtlas3 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		starTexture3 = org.andengine.opengl.c.a.a.b.a(starAtlas3, this, "chalkstar.png", 0, 0);
		starAtlas3.f();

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

	private void createSprites(){
		backSprite = new org.andengine.c.f.a_2(0, 0, backTexture, l());
		scene.b((org.andengine.c.b_2) backSprite);

		questionBoardSprite = new org.andengine.c.f.a_2(0, 0, questionBoardTexture, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);
		
		// The four boards form a 2x2 grid of 360x320 cells under the 640-high question board: A at
		// (0,640), B at (360,640), C at (0,960) and D at (360,960). The buttons built in
		// createChoiceButtons use the same rectangles.
		choiceLeftSprite = new org.andengine.c.f.a_2(0, 640, choiceLeftTexture, l());
		scene.b((org.andengine.c.b_2) choiceLeftSprite);

		// The grey copy is added after its normal board at the same spot and starts with a(false);
		// greyOutChoiceA and resetChoices swap the two.
		choiceLeftGreySprite = new org.andengine.c.f.a_2(0, 640, choiceLeftGreyTexture, l());
		scene.b((org.andengine.c.b_2) choiceLeftGreySprite);
		choiceLeftGreySprite.a(false);
		
		choiceRightSprite = new org.andengine.c.f.a_2(360, 640, choiceRightTexture, l());
		scene.b((org.andengine.c.b_2) choiceRightSprite);

		choiceRightGreySprite = new org.andengine.c.f.a_2(360, 640, choiceRightGreyTexture, l());
		scene.b((org.andengine.c.b_2) choiceRightGreySprite);
		choiceRightGreySprite.a(false);
		
		choiceLeftSprite2 = new org.andengine.c.f.a_2(0, 960, choiceLeftTexture2, l());
		scene.b((org.andengine.c.b_2) choiceLeftSprite2);

		choiceLeftGreySprite2 = new org.andengine.c.f.a_2(0, 960, choiceLeftGreyTexture2, l());
		scene.b((org.andengine.c.b_2) choiceLeftGreySprite2);
		choiceLeftGreySprite2.a(false);

		choiceRightSprite2 = new org.andengine.c.f.a_2(360, 960, choiceRightTexture2, l());
		scene.b((org.andengine.c.b_2) choiceRightSprite2);

		choiceRightGreySprite2 = new org.andengine.c.f.a_2(360, 960, choiceRightGreyTexture2, l());
		scene.b((org.andengine.c.b_2) choiceRightGreySprite2);
		choiceRightGreySprite2.a(false);
		
		// Stars sit at x 40, 125 and 210, and addStrike drops them from star 3 leftward, so the
		// rightmost star goes first.
		starSprite1 = new org.andengine.c.f.a_2(40, 50, starTexture1, l());
		scene.b((org.andengine.c.b_2) starSprite1);
		starSprite2 = new org.andengine.c.f.a_2(125, 50, starTexture2, l());
		scene.b((org.andengine.c.b_2) starSprite2);
		starSprite3 = new org.andengine.c.f.a_2(210, 50, starTexture3, l());
		scene.b((org.andengine.c.b_2) starSprite3);

		// Neither sprite is passed to scene.b until showResults. Both start at y -500 and are
		// later given i modifiers from -500 to 500 and then from 500 to 1500 by showNewCog and
		// showUnlockNotice.
		cogSprite = new org.andengine.c.f.a_2(20, -500, cogTexture, l());

		notifySprite = new org.andengine.c.f.a_2(20, -500, notifyTexture, l());		
	
		// Given 0.7f here; the first callback in startGame passes 0f to the same method.
		dimOverlay = new org.andengine.c.c.a_2(0f, 0f, cameraWidth, cameraHeight, l());
		dimOverlay.a(0f, 0f, 0f);
		dimOverlay.f(0.7f);

		// Its handler calls showAdOrExit when event.e() returns 0 and reports every event as
		// handled. It only reaches scene.a in enableSkipTouch and showFailScreen, so the overlay
		// takes no taps before the result or fail screen is ready.
		tapOverlay = new org.andengine.c.c.a_2(0f, 0f, cameraWidth, cameraHeight, l()){
			@Override
			public boolean a(final org.andengine.input.a.a_2 event, final float pX, final float pY) {
				switch(event.e()) {
				case 0:
					showAdOrExit();
				}
				return true;
			}
		};
		tapOverlay.a(0f, 0f, 0f);
		tapOverlay.f(0f);
		
		// Three 670x350 result panels starting at y 100, 1500 and 1900; animateResults,
		// animateTimeBonus and animateStageBonus give them i modifiers ending at 100, 500 and 900.
		resultPanelStage =  new org.andengine.c.c.a_2(25, 100, 670, 350, l());		
		resultPanelStage.a(0f, 0f, 0f);
		resultPanelStage.f(0f);

		resultPanelTime =  new org.andengine.c.c.a_2(25, 1500, 670, 350, l());		
		resultPanelTime.a(0f, 0f, 0f);
		resultPanelTime.f(0f);
	
		resultPanelTotal =  new org.andengine.c.c.a_2(25, 1900, 670, 350, l());		
		resultPanelTotal.a(0f, 0f, 0f);
		resultPanelTotal.f(0f);			
	}

	private void createTexts(){
		
		// && binds tighter than ||, so this branch takes difficulty 0 with any operation, or
		// difficulty 1 with operation 3. Difficulty 1 with other operations reaches the later
		// difficulty 0 || 1 branch, which builds the same position and font. Every later method
		// writes through questionText, so whichever field this chain assigns is the only question
		// text used.
		if(difficulty == 0 || difficulty == 1 && operation == 3){
		questionTextSingle = new b_2(360, 190, fontSimple, "100 / 10", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		questionText = questionTextSingle;
		scene.b((org.andengine.c.b_2) questionText);	
		}else if(difficulty == 2 && operation == 3){
		questionTextStage2 = new b_2(360, 230, fontStage2, "11 x 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		questionText = questionTextStage2;
		scene.b((org.andengine.c.b_2) questionText);	
		}else if(difficulty == 3 && operation == 3){
		questionTextStage3 = new b_2(360, 260, fontStage3, "33 x 97 x 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		questionText = questionTextStage3;
		scene.b((org.andengine.c.b_2) questionText);	
		}else if(difficulty == 4 && operation == 3){
		questionTextStage4 = new b_2(360, 270, fontStage4, "99 x 37 x 23 x 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		questionText = questionTextStage4;
		scene.b((org.andengine.c.b_2) questionText);	
		}else if(difficulty == 0 || difficulty == 1){			
		questionTextSingle = new b_2(360, 190, fontSimple, "200 / 20", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		questionText = questionTextSingle;
		scene.b((org.andengine.c.b_2) questionText);	
		}else if(difficulty == 2){
		questionTextStage2 = new b_2(360, 230, fontStage2, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		questionText = questionTextStage2;
		scene.b((org.andengine.c.b_2) questionText);	
		}else if(difficulty == 3){
		questionTextStage3 = new b_2(360, 260, fontStage3, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		questionText = questionTextStage3;
		scene.b((org.andengine.c.b_2) questionText);			
		}else if(difficulty == 4){
		questionTextStage4 = new b_2(360, 270, fontStage4, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		questionText = questionTextStage4;
		scene.b((org.andengine.c.b_2) questionText);	
		}		
		
		// Choice texts get one of three layouts: x 125 and 435 for operation 2 at difficulty 4, x
		// 90 and 400 at y 735 and 1055 for operation 3, and x 90 and 400 at y 720 and 1040
		// otherwise. The operation 5 to 7 branches differ from the default only in their wider
		// sample strings.
		if(operation == 2 && difficulty == 4){
		choiceTextA = new b_2(125, 745, fontDigitA, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextA);
		
		choiceTextB = new b_2(435, 745, fontDigitB, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextB);
		
		choiceTextC = new b_2(125, 1065, fontDigitC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextC);
		
		choiceTextD = new b_2(435, 1065, fontDigitD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextD);			
		}else if (operation == 3){
		choiceTextA = new b_2(90, 735, fontDigitA, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextA);
		
		choiceTextB = new b_2(400, 735, fontDigitB, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextB);
		
		choiceTextC = new b_2(90, 1055, fontDigitC, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextC);
		
		choiceTextD = new b_2(400, 1055, fontDigitD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextD);	
		}else if (operation == 5 && difficulty == 3){
		choiceTextA = new b_2(90, 720, fontDigitA, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextA);
		
		choiceTextB = new b_2(400, 720, fontDigitB, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextB);
		
		choiceTextC = new b_2(90, 1040, fontDigitC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextC);
		
		choiceTextD = new b_2(400, 1040, fontDigitD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextD);	
		}else if (operation == 5 && difficulty == 4){
		choiceTextA = new b_2(90, 720, fontDigitA, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextA);
		
		choiceTextB = new b_2(400, 720, fontDigitB, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextB);
		
		choiceTextC = new b_2(90, 1040, fontDigitC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextC);
		
		choiceTextD = new b_2(400, 1040, fontDigitD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextD);	
		}else if (operation == 6 && difficulty == 3){
		choiceTextA = new b_2(90, 720, fontDigitA, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextA);
		
		choiceTextB = new b_2(400, 720, fontDigitB, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextB);
		
		choiceTextC = new b_2(90, 1040, fontDigitC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextC);
		
		choiceTextD = new b_2(400, 1040, fontDigitD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextD);	
		}else if (operation == 6 && difficulty == 4){
		choiceTextA = new b_2(90, 720, fontDigitA, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextA);
		
		choiceTextB = new b_2(400, 720, fontDigitB, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextB);
		
		choiceTextC = new b_2(90, 1040, fontDigitC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextC);
		
		choiceTextD = new b_2(400, 1040, fontDigitD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextD);	
		}else if (operation == 7 && difficulty == 3){
		choiceTextA = new b_2(90, 720, fontDigitA, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextA);
		
		choiceTextB = new b_2(400, 720, fontDigitB, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextB);
		
		choiceTextC = new b_2(90, 1040, fontDigitC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextC);
		
		choiceTextD = new b_2(400, 1040, fontDigitD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextD);	
		}else if (operation == 7 && difficulty == 4){
		choiceTextA = new b_2(90, 720, fontDigitA, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextA);
		
		choiceTextB = new b_2(400, 720, fontDigitB, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextB);
		
		choiceTextC = new b_2(90, 1040, fontDigitC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextC);
		
		choiceTextD = new b_2(400, 1040, fontDigitD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextD);	
		}else{		
		choiceTextA = new b_2(90, 720, fontDigitA, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextA);
		
		choiceTextB = new b_2(400, 720, fontDigitB, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextB);
		
		choiceTextC = new b_2(90, 1040, fontDigitC, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextC);
		
		choiceTextD = new b_2(400, 1040, fontDigitD, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		scene.b((org.andengine.c.b_2) choiceTextD);	
		}

		// Right-aligned at x 680, so the growing display from the countdown, such as 9.9 then
		// 10.0, extends to the left.
		timerText = new b_2(680, 520, fontTimer, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) timerText);

		pointsText = new b_2(680, 70, fontPoints, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) pointsText);
		
		stageCounterText = new b_2(170, 530, fontStageCounter, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) stageCounterText);

		// failText and the result texts are created off the visible area, above y 0 or below 1280.
		// failText is passed to scene.b in initResultTexts and the rest in showResults, and i
		// modifiers bring them into view.
		failText = new b_2(120, -400, fontFail, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		// The placeholder is replaced by setUnlockMessage before the stage starts;
		// showUnlockNotice gives it an i modifier from -375 to 625.
		unlockMessageText = new b_2(75, -375, fontUnlock, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		
		totalPointText = new b_2(680, -680, fontLabel, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		
		totalScoreText = new b_2(360, 200, fontBigScore, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		
		timePointText = new b_2(680, 1780, fontLabel, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		timeScoreText = new b_2(360, 600, fontBigScore, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		
		flawlessText = new b_2(680, 1780, fontLabel, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		stagePointText = new b_2(680, 2180, fontLabel, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		stageScoreText = new b_2(360, 1000, fontBigScore, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());		
	}

	private void loadFonts(){		
		org.andengine.opengl.a.b.a("gfx/");

		// These branches mirror createTexts, so the question font each createTexts branch uses
		// exists. Point size falls as the expression grows: 170 for two small operands, 140 for
		// two-digit pairs, 105 to 125 for three terms, and 60 to 110 for four.
		if(difficulty == 0 || difficulty == 1 && operation == 3){
			fontTextureSimple = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontSimple = org.andengine.opengl.a.b.a(n(), fontTextureSimple, getAssets(), "chalk.ttf", 170f, true, -1);		
			fontSimple.d();
		}else if(difficulty == 2 && operation == 3){
			fontTextureStage2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontStage2 = org.andengine.opengl.a.b.a(n(), fontTextureStage2, getAssets(), "chalk.ttf", 140f, true, -1);		
			fontStage2.d();
		}else if(difficulty == 3 && operation == 3){
			fontTextureStage3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontStage3 = org.andengine.opengl.a.b.a(n(), fontTextureStage3, getAssets(), "chalk.ttf", 125f, true, -1);		
			fontStage3.d();
		}else if(difficulty == 4 && operation == 2){
			fontTextureStage4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontStage4 = org.andengine.opengl.a.b.a(n(), fontTextureStage4, getAssets(), "chalk.ttf", 60f, true, -1);		
			fontStage4.d();
		}else if(difficulty == 4 && operation == 3){
			fontTextureStage4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontStage4 = org.andengine.opengl.a.b.a(n(), fontTextureStage4, getAssets(), "chalk.ttf", 110f, true, -1);		
			fontStage4.d();
		}else if(difficulty == 0 || difficulty == 1){
			fontTextureSimple = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontSimple = org.andengine.opengl.a.b.a(n(), fontTextureSimple, getAssets(), "chalk.ttf", 170f, true, -1);		
			fontSimple.d();
		}else if(difficulty == 2){
			fontTextureStage2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontStage2 = org.andengine.opengl.a.b.a(n(), fontTextureStage2, getAssets(), "chalk.ttf", 140f, true, -1);		
			fontStage2.d();
		}else if(difficulty == 3){
			fontTextureStage3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontStage3 = org.andengine.opengl.a.b.a(n(), fontTextureStage3, getAssets(), "chalk.ttf", 105f, true, -1);		
			fontStage3.d();
		}else if(difficulty == 4 && operation == 2){
			fontTextureStage4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontStage4 = org.andengine.opengl.a.b.a(n(), fontTextureStage4, getAssets(), "chalk.ttf", 60f, true, -1);		
			fontStage4.d();
		}else if(difficulty == 4){
			fontTextureStage4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontStage4 = org.andengine.opengl.a.b.a(n(), fontTextureStage4, getAssets(), "chalk.ttf", 60f, true, -1);		
			fontStage4.d();
		}		

		// Digit font size follows the same split as the choice layouts in createTexts: 90 for
		// operation 2 at difficulty 4 and for operation 3, whose layouts leave room for longer
		// numbers, and 120 for everything else.
		if(operation == 2 && difficulty == 4){
			fontTextureDigitA = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontDigitA = org.andengine.opengl.a.b.a(n(), fontTextureDigitA, getAssets(), "chalk.ttf", 90f, true, -1);		
			fontDigitA.d();
			
			fontTextureDigitB = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontDigitB = org.andengine.opengl.a.b.a(n(), fontTextureDigitB, getAssets(), "chalk.ttf", 90f, true, -1);
			fontDigitB.d();
			
			fontTextureDigitC = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontDigitC = org.andengine.opengl.a.b.a(n(), fontTextureDigitC, getAssets(), "chalk.ttf", 90f, true, -1);		
			fontDigitC.d();
			
			fontTextureDigitD = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontDigitD = org.andengine.opengl.a.b.a(n(), fontTextureDigitD, getAssets(), "chalk.ttf", 90f, true, -1);		
			fontDigitD.d();
		}else if(operation == 3){
			fontTextureDigitA = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontDigitA = org.andengine.opengl.a.b.a(n(), fontTextureDigitA, getAssets(), "chalk.ttf", 90f, true, -1);		
			fontDigitA.d();
			
			fontTextureDigitB = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontDigitB = org.andengine.opengl.a.b.a(n(), fontTextureDigitB, getAssets(), "chalk.ttf", 90f, true, -1);
			fontDigitB.d();
			
			fontTextureDigitC = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontDigitC = org.andengine.opengl.a.b.a(n(), fontTextureDigitC, getAssets(), "chalk.ttf", 90f, true, -1);		
			fontDigitC.d();
			
			fontTextureDigitD = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontDigitD = org.andengine.opengl.a.b.a(n(), fontTextureDigitD, getAssets(), "chalk.ttf", 90f, true, -1);		
			fontDigitD.d();
		}else{
			fontTextureDigitA = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontDigitA = org.andengine.opengl.a.b.a(n(), fontTextureDigitA, getAssets(), "chalk.ttf", 120f, true, -1);		
			fontDigitA.d();
			
			fontTextureDigitB = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontDigitB = org.andengine.opengl.a.b.a(n(), fontTextureDigitB, getAssets(), "chalk.ttf", 120f, true, -1);
			fontDigitB.d();
			
			fontTextureDigitC = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontDigitC = org.andengine.opengl.a.b.a(n(), fontTextureDigitC, getAssets(), "chalk.ttf", 120f, true, -1);		
			fontDigitC.d();
			
			fontTextureDigitD = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			fontDigitD = org.andengine.opengl.a.b.a(n(), fontTextureDigitD, getAssets(), "chalk.ttf", 120f, true, -1);		
			fontDigitD.d();
		}		
		
		// These fonts do not depend on difficulty or operation: timer 55, stage counter 45, points
		// and labels 49, result scores 102, unlock message 60 and fail text 200.
		fontTextureTimer = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		fontTimer = org.andengine.opengl.a.b.a(n(), fontTextureTimer, getAssets(), "chalk.ttf", 55f, true, -1);		
		fontTimer.d();

		fontTextureStageCounter = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		fontStageCounter = org.andengine.opengl.a.b.a(n(), fontTextureStageCounter, getAssets(), "chalk.ttf", 45f, true, -1);
		fontStageCounter.d();

		fontTexturePoints = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		fontPoints = org.andengine.opengl.a.b.a(n(), fontTexturePoints, getAssets(), "chalk.ttf", 49f, true, -1);
		fontPoints.d();
		
		fontTextureLabel = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		fontLabel = org.andengine.opengl.a.b.a(n(), fontTextureLabel, getAssets(), "chalk.ttf", 49f, true, -1);
		fontLabel.d();	
		
		fontTextureBigScore = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		fontBigScore = org.andengine.opengl.a.b.a(n(), fontTextureBigScore, getAssets(), "chalk.ttf", 102f, true, -1);
		fontBigScore.d();

		fontTextureUnlock = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		fontUnlock = org.andengine.opengl.a.b.a(n(), fontTextureUnlock, getAssets(), "chalk.ttf", 60f, true, -1);
		fontUnlock.d();

		fontTextureFail = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		fontFail = org.andengine.opengl.a.b.a(n(), fontTextureFail, getAssets(), "chalk.ttf", 200f, true, -1);		
		fontFail.d();
	}	

	//===========================================================
	// Places
	//===========================================================
	private void createChoiceButtons(){
		// One of four touch rectangles laid over the boards; B, C and D repeat this handler with
		// their own number. Only the event.e() value 0 is acted on, and every event is reported as
		// handled.
		choiceButtonA = new org.andengine.c.c.a_2(0, 640, 360, 320, l()){
			@Override
			public boolean a(final org.andengine.input.a.a_2 event, final float pX, final float pY) {
				switch(event.e()) {
				case 0:
					// The number must be stored before checkAnswer, which compares it with
					// correctSlot, and it is read again by onCorrectAnswer or onWrongAnswer below.
					selectedChoice = 1;	
					checkAnswer();
					float touchX = event.b();
					float touchY = event.c();
					showTouchEffect(touchX, touchY);
					// On the tenth question a correct tap skips onCorrectAnswer, so there is no
					// correct sound and no slide of the chosen board; finishStage stops the timer
					// and hideGameBoard slides all boards out. updateScore still runs afterwards
					// and adds the last answer to savedStagePoints before the 2.2 s save reads it.
					if(answeredCorrectly){
						if(stageIndex == 10){
							finishStage();
						}else{
							// Touch is turned off before the boards move, so a second tap on the
							// same question cannot score again; the 1.4 s callback in
							// nextQuestionOrFinish turns it back on.
							disableChoiceTouch();
							onCorrectAnswer();
						}
					}else{
						// A wrong tap is handled by onWrongAnswer, and the updateScore call below
						// then ends the streak through resetStreak.
						onWrongAnswer();
					}
					updateScore();
				}
				return true;
			}
		};	
		// Passed to scene.b and then to scene.a, like the overlay in enableSkipTouch; the
		// disableChoiceTouch call in c undoes the second call until startGame's callback.
		scene.b((org.andengine.c.b_2) choiceButtonA);
		scene.a((org.andengine.c.d.d) choiceButtonA);
		choiceButtonA.f(0f);

		// Same handler as choiceButtonA, reporting choice 2 for the top-right cell.
		choiceButtonB = new org.andengine.c.c.a_2(360, 640, 360, 320, l()){
			@Override
			public boolean a(final org.andengine.input.a.a_2 event, final float pX, final float pY) {
				switch(event.e()) {
				case 0:
					selectedChoice = 2;
					checkAnswer();
					float touchX = event.b();
					float touchY = event.c();
					showTouchEffect(touchX, touchY);
					if(answeredCorrectly){
						if(stageIndex == 10){
							finishStage();
						}else{
							disableChoiceTouch();
							onCorrectAnswer();
						}
					}else{
						onWrongAnswer();
					}
					updateScore();
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) choiceButtonB);
		scene.a((org.andengine.c.d.d) choiceButtonB);
		choiceButtonB.f(0f);

		choiceButtonC = new org.andengine.c.c.a_2(0, 960, 360, 320, l()){
			@Override
			public boolean a(final org.andengine.input.a.a_2 event, final float pX, final float pY) {
				switch(event.e()) {
				case 0:
					selectedChoice = 3;
					checkAnswer();
					float touchX = event.b();
					float touchY = event.c();
					showTouchEffect(touchX, touchY);
					if(answeredCorrectly){
						if(stageIndex == 10){
							finishStage();
						}else{
							disableChoiceTouch();
							onCorrectAnswer();
						}
					}else{
						onWrongAnswer();
					}
					updateScore();
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) choiceButtonC);
		scene.a((org.andengine.c.d.d) choiceButtonC);
		choiceButtonC.f(0f);

		choiceButtonD = new org.andengine.c.c.a_2(360, 960, 360, 320, l()){
			@Override
			public boolean a(final org.andengine.input.a.a_2 event, final float pX, final float pY) {
				switch(event.e()) {
				case 0:
					selectedChoice = 4;
					checkAnswer();
					float touchX = event.b();
					float touchY = event.c();
					showTouchEffect(touchX, touchY);
					if(answeredCorrectly){
						if(stageIndex == 10){
							finishStage();
						}else{
							disableChoiceTouch();
							onCorrectAnswer();
						}	
					}else{
						onWrongAnswer();						
					}
					updateScore();
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) choiceButtonD);
		scene.a((org.andengine.c.d.d) choiceButtonD);
		choiceButtonD.f(0f);
	}

	/**
	 * Button numbers follow the grid: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right, and
	 * placeAnswers puts the correct answer into the cell whose number it stores in correctSlot.
	 */
	private void checkAnswer(){
		if(selectedChoice	== correctSlot){
			answeredCorrectly = true;
		}else{
			answeredCorrectly = false;
		}
	}

	private void showTouchEffect(final float pX, final float pY){
		// Wrong taps rotate through three separate effect slots. Each slot's callback looks up its
		// own sprite field when it fires, so a quick second wrong tap does not replace the sprite
		// an earlier callback still has to handle.
		if(answeredCorrectly == false){
			tapCount++;
			if(tapCount == 1){
				showWrongEffectA(pX, pY, exclamationTexture);
			}else if (tapCount == 2){
				showWrongEffectB(pX, pY, exclamationTexture);
			}else if (tapCount == 3){
				tapCount = 0;
				showWrongEffectC(pX, pY, exclamationTexture);
			}
		}else{
			// Correct taps can share one slot: after one, touch stays off until the 1.4 s
			// callback, which is longer than the effectScaleEnd delay that ends the effect.
			showCorrectEffect(pX, pY, plusTexture);
		}
	}

	/**
	 * Builds a c_2 with a 10x10 c.a point source, calls a(pX, pY) on the point with the tap
	 * position, and adds an e modifier with -200..200 bounds, a d modifier with 0..360 and a c.a
	 * modifier with effectScaleEnd. The queued callback then calls b(false) on the sprite stored
	 * in effectSpriteA.
	 */
	private void showCorrectEffect(final float pX, final float pY, org.andengine.opengl.c.c.c TEXTURE){
		effectPointA = new org.andengine.c.b.a.c(effectX, effectY, 10, 10);
		effectSpriteA = new c_2(effectPointA, effectSizeA, effectSizeB, effectLifetime, TEXTURE, l());
		effectPointA.a(pX, pY);
		effectSpriteA.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		effectSpriteA.a(new org.andengine.c.b.b.d(0, 360));
		effectSpriteA.a(new org.andengine.c.b.c.a(effectScaleEnd));
		scene.b(effectSpriteA);
		// The delay reuses effectScaleEnd, so changing that field changes both the c.a modifier
		// value and how long the effect stays.
		dx.a(effectTimer = new org.andengine.b.b.c.b(effectScaleEnd, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				effectSpriteA.b(false);
			}
		}));
	}

	/**
	 * Same construction as showCorrectEffect without the d(0, 360) modifier, using the exclamation
	 * texture passed in and slot B; showWrongEffectB and showWrongEffectC repeat it with slots C
	 * and D.
	 */
	private void showWrongEffectA(final float pX, final float pY, org.andengine.opengl.c.c.c TEXTURE){
		effectPointB = new org.andengine.c.b.a.c(effectX, effectY, 10, 10);
		effectSpriteB = new c_2(effectPointB, effectSizeA, effectSizeB, effectLifetime, TEXTURE, l());
		effectPointB.a(pX, pY);
		effectSpriteB.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		effectSpriteB.a(new org.andengine.c.b.c.a(effectScaleEnd));
		scene.b(effectSpriteB);
		dx.a(effectTimer = new org.andengine.b.b.c.b(effectScaleEnd, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				effectSpriteB.b(false);
			}
		}));
	}

	private void showWrongEffectB(final float pX, final float pY, org.andengine.opengl.c.c.c TEXTURE){
		effectPointC = new org.andengine.c.b.a.c(effectX, effectY, 10, 10);
		effectSpriteC = new c_2(effectPointC, effectSizeA, effectSizeB, effectLifetime, TEXTURE, l());
		effectPointC.a(pX, pY);
		effectSpriteC.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		effectSpriteC.a(new org.andengine.c.b.c.a(effectScaleEnd));
		scene.b(effectSpriteC);
		dx.a(effectTimer = new org.andengine.b.b.c.b(effectScaleEnd, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				effectSpriteC.b(false);
			}
		}));
	}

	private void showWrongEffectC(final float pX, final float pY, org.andengine.opengl.c.c.c TEXTURE){
		effectPointD = new org.andengine.c.b.a.c(effectX, effectY, 10, 10);
		effectSpriteD = new c_2(effectPointD, effectSizeA, effectSizeB, effectLifetime, TEXTURE, l());
		effectPointD.a(pX, pY);
		effectSpriteD.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		effectSpriteD.a(new org.andengine.c.b.c.a(effectScaleEnd));
		scene.b(effectSpriteD);	
		dx.a(effectTimer = new org.andengine.b.b.c.b(effectScaleEnd, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				effectSpriteD.b(false);
			}
		}));
	}

	/**
	 * Builds a six-point path whose first coordinate stays at the g() value while the second moves
	 * from the h() value by -5, +4, -3 and +1 and back, and wraps it in an f modifier with 7f. The
	 * f object is kept in wobbleModifierA so dropStar1 and raiseRemainingStars can pass it to b()
	 * first.
	 */
	private void wobbleStar1(final org.andengine.c.f.a_2 sprite){
		final int sY = (int) sprite.g();
		final int sX = (int) sprite.h(); 
		j.b pathBuilder = new j.b(6);
		pathBuilder.a(sY, sX);
			pathBuilder.a(sY, sX - 5);
			pathBuilder.a(sY, sX + 4);
			pathBuilder.a(sY, sX - 3);
			pathBuilder.a(sY, sX + 1);
			pathBuilder.a(sY, sX);		
		// The four callback methods are empty; the path needs an instance but reacts to none of
		// its events.
		wobbleModifierA = new f(new j(7f, pathBuilder, new j.a() {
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
		sprite.a(wobbleModifierA);
	}

	/**
	 * Same as wobbleStar1 with offsets +3, -4, +2, -2 and 11f; the third star uses -5, +5, -4, +3
	 * and 9f, so the three stars do not repeat in step.
	 */
	private void wobbleStar2(final org.andengine.c.f.a_2 sprite){
		final int sY = (int) sprite.g();
		final int sX = (int) sprite.h(); 
		j.b pathBuilder = new j.b(6);
		pathBuilder.a(sY, sX);
			pathBuilder.a(sY, sX + 3);
			pathBuilder.a(sY, sX - 4);
			pathBuilder.a(sY, sX + 2);
			pathBuilder.a(sY, sX - 2);
			pathBuilder.a(sY, sX);		
		wobbleModifierB = new f(new j(11f, pathBuilder, new j.a() {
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
		sprite.a(wobbleModifierB);
	}

	private void wobbleStar3(final org.andengine.c.f.a_2 sprite){
		final int sY = (int) sprite.g();
		final int sX = (int) sprite.h(); 
		j.b pathBuilder = new j.b(6);
		pathBuilder.a(sY, sX);
			pathBuilder.a(sY, sX - 5);
			pathBuilder.a(sY, sX + 5);
			pathBuilder.a(sY, sX - 4);
			pathBuilder.a(sY, sX + 3);
			pathBuilder.a(sY, sX);		
		wobbleModifierC = new f(new j(9f, pathBuilder, new j.a() {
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
		sprite.a(wobbleModifierC);
	}

	/**
	 * Gives the star an i modifier with 2.2f, its current h() value and 1480, which is 200 more
	 * than the 1280 camera height.
	 */
	private void dropStar(org.andengine.c.f.a_2 sprite){
		final int sX = (int) sprite.h();	
		sprite.a(new i(2.2f, sX, 1480, org.andengine.d.h.a.d.a()));
	}

	/**
	 * b() receives the wobble object before the drop is added, so the star is not left with both
	 * modifiers from this class.
	 */
	private void dropStar1(){
		starSprite1.b(wobbleModifierA);
		dropStar(starSprite1);		
	}

	private void dropStar2(){
		starSprite2.b(wobbleModifierB);
		dropStar(starSprite2);
	}

	private void dropStar3(){
		starSprite3.b(wobbleModifierC);
		dropStar(starSprite3);
	}

	/**
	 * Worked example: the first strike drops star 3, the second star 2 and the third star 1. A
	 * fourth call raises the count to 4 but changes no sprite, and saveStageProgress treats 3 or
	 * more as 0 stars.
	 */
	private void addStrike(){
		strikeCount++;
		if(strikeCount == 1){
			dropStar3();
		}else if(strikeCount == 2){
			dropStar2();
		}else if(strikeCount == 3){
			dropStar1();
		}
	}

	/**
	 * Only stars still up get their wobble object passed to b() and a raise to -980: all three at
	 * 0 strikes, stars 1 and 2 at 1, star 1 at 2, and none at 3 or more, since those stars were
	 * already dropped by addStrike.
	 */
	private void raiseRemainingStars(){
		if(strikeCount < 1){
			starSprite1.b(wobbleModifierA);
			starSprite2.b(wobbleModifierB);
			starSprite3.b(wobbleModifierC);
			raiseStar(starSprite1);
			raiseStar(starSprite2);
			raiseStar(starSprite3);
		}else if(strikeCount == 1){
			starSprite2.b(wobbleModifierB);
			starSprite1.b(wobbleModifierA);
			raiseStar(starSprite2);
			raiseStar(starSprite1);
		}else if(strikeCount == 2){
			starSprite1.b(wobbleModifierA);
			raiseStar(starSprite1);
		}
	}

	/**
	 * Uses 1.5f and -980, so a remaining star leaves upward during hideGameBoard, as opposed to
	 * the 1480 target used by dropStar.
	 */
	private void raiseStar(org.andengine.c.f.a_2 sprite){
		final int sX = (int) sprite.h();
		sprite.a(new i(1.5f, sX, -980, org.andengine.d.h.a.d.a()));
	}

	/**
	 * scaleUpModifier goes on first, and the queued callback adds scaleDownModifier; its 0.41
	 * delay is just over the 0.4f given to both k modifiers.
	 */
	private void pulsePointsText(){
		scaleUpModifier.c();
		scaleDownModifier.c();
		pointsText.a(scaleUpModifier);
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.41f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				pointsText.a(scaleDownModifier);
			}
		}));
	}

	/**
	 * Left boards get h modifiers from 0 to -600 and their text from 90 to -510, keeping the 90
	 * offset between them; the Fast versions use 0.20f instead of 0.70f and are used for the
	 * tapped board.
	 */
	private void slideOutChoiceA(){		
		choiceLeftSprite.a(new h(0.70f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(0.70f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceTextA.a(new h(0.70f, 90, -510, org.andengine.d.h.a.b.a()));
	}

	private void slideOutChoiceAFast(){		
		choiceLeftSprite.a(new h(0.20f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(0.20f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceTextA.a(new h(0.20f, 90, -510, org.andengine.d.h.a.b.a()));
	}

	private void slideOutChoiceC(){		
		choiceLeftSprite2.a(new h(0.70f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite2.a(new h(0.70f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceTextC.a(new h(0.70f, 90, -510, org.andengine.d.h.a.b.a()));
	}

	private void slideOutChoiceCFast(){		
		choiceLeftSprite2.a(new h(0.20f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite2.a(new h(0.20f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceTextC.a(new h(0.20f, 90, -510, org.andengine.d.h.a.b.a()));
	}	

	/**
	 * Right boards get h modifiers from 360 to 960 and their text from 400 to 1000, keeping the
	 * same 40 offset the slide-in restores.
	 */
	private void slideOutChoiceB(){
		choiceRightSprite.a(new h(0.70f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(0.70f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceTextB.a(new h(0.70f, 400, 1000, org.andengine.d.h.a.b.a()));
	}

	private void slideOutChoiceBFast(){
		choiceRightSprite.a(new h(0.20f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(0.20f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceTextB.a(new h(0.20f, 400, 1000, org.andengine.d.h.a.b.a()));
	}

	private void slideOutChoiceD(){
		choiceRightSprite2.a(new h(0.70f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite2.a(new h(0.70f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceTextD.a(new h(0.70f, 400, 1000, org.andengine.d.h.a.b.a()));
	}

	private void slideOutChoiceDFast(){
		choiceRightSprite2.a(new h(0.20f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite2.a(new h(0.20f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceTextD.a(new h(0.20f, 400, 1000, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverse of slideOutChoiceA: the board comes from -600 to 0 and its text from -510 to 90.
	 */
	private void slideInChoiceA(){		
		choiceLeftSprite.a(new h(0.70f, -600, 0, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(0.70f, -600, 0, org.andengine.d.h.a.b.a()));
		choiceTextA.a(new h(0.70f, -510, 90, org.andengine.d.h.a.b.a()));
	}

	private void slideInChoiceC(){		
		choiceLeftSprite2.a(new h(0.70f, -600, 0, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite2.a(new h(0.70f, -600, 0, org.andengine.d.h.a.b.a()));
		choiceTextC.a(new h(0.70f, -510, 90, org.andengine.d.h.a.b.a()));
	}

	private void slideInChoiceB(){
		choiceRightSprite.a(new h(0.70f, 960, 360, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(0.70f, 960, 360, org.andengine.d.h.a.b.a()));
		choiceTextB.a(new h(0.70f, 1000, 400, org.andengine.d.h.a.b.a()));
	}

	private void slideInChoiceD(){
		choiceRightSprite2.a(new h(0.70f, 960, 360, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite2.a(new h(0.70f, 960, 360, org.andengine.d.h.a.b.a()));
		choiceTextD.a(new h(0.70f, 1000, 400, org.andengine.d.h.a.b.a()));
	}	

	/**
	 * Correct answers before the last question come here. The board is refilled at 0.5 s, the
	 * slide-in starts at 0.8 s, and touch returns at 1.4 s.
	 */
	private void nextQuestionOrFinish(){
		if(stageComplete == false){
			dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a(){
				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler){
					// newQuestion runs before advanceStage, so its stageIndex != 10 test sees the
					// old number; the question generated while stageIndex is 9 becomes question 10
					// when advanceStage raises it.
					newQuestion();
					advanceStage();
				}
			}));
			dx.a(delayTimer = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a(){
				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler){
					slideInChoiceA();
					slideInChoiceB();
					slideInChoiceC();
					slideInChoiceD();
				}
			}));
			// Touch comes back at 1.4 s, after the slide-in starts at 0.8 s, so taps during the
			// changeover are not counted. It stays off if the game has ended in the meantime.
			dx.a(delayTimer = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a(){
				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler){
					if(gameOver == false){
						enableChoiceTouch();
					}
				}
			}));
		}else{
			finishStage();
		}
	}

	/**
	 * The tapped board stays in place while the other three slide out, then leaves on the fast
	 * path at 0.5 s. resetChoices at 0.7 s restores any greyed boards while they are away, before
	 * the 0.8 s slide-in.
	 */
	private void onChoiceACorrect(){
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				slideOutChoiceAFast();
			}
		}));	
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){				
				resetChoices();	
			}
		}));
		// These three start at once; nextQuestionOrFinish then queues the refill, the slide-in and
		// the return of touch.
		slideOutChoiceB();
		slideOutChoiceC();
		slideOutChoiceD();
		nextQuestionOrFinish();
	}
	
	/**
	 * Mirror of onChoiceACorrect for choice B; the C and D versions below follow the same pattern.
	 */
	private void onChoiceBCorrect(){
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				slideOutChoiceBFast();
			}
		}));	
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				resetChoices();
			}
		}));
		slideOutChoiceA();
		slideOutChoiceC();
		slideOutChoiceD();
		nextQuestionOrFinish();
	}
	
	private void onChoiceCCorrect(){
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				slideOutChoiceCFast();
			}
		}));	
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				resetChoices();
			}
		}));
		slideOutChoiceA();
		slideOutChoiceB();
		slideOutChoiceD();
		nextQuestionOrFinish();
	}
	
	private void onChoiceDCorrect(){
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				slideOutChoiceDFast();
			}
		}));	
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				resetChoices();
			}
		}));
		slideOutChoiceA();
		slideOutChoiceB();
		slideOutChoiceC();
		nextQuestionOrFinish();
	}		
	
	/**
	 * Greys choice A and passes only its button to scene.b, the same call disableChoiceTouch
	 * makes, so a board already marked wrong cannot be tapped again. Since the correct board stays
	 * open, one question can cost at most three wrong taps.
	 */
	private void greyOutChoiceA(){		
		choiceTextA.a(colorGrey);		
		choiceLeftGreySprite.a(true);
		choiceLeftSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceButtonA);
	}
	
	private void greyOutChoiceB(){		
		choiceTextB.a(colorGrey);		
		choiceRightGreySprite.a(true);
		choiceRightSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceButtonB);
	}

	private void greyOutChoiceC(){		
		choiceTextC.a(colorGrey);		
		choiceLeftGreySprite2.a(true);
		choiceLeftSprite2.a(false);
		scene.b((org.andengine.c.d.d) choiceButtonC);
	}

	private void greyOutChoiceD(){		
		choiceTextD.a(colorGrey);		
		choiceRightGreySprite2.a(true);
		choiceRightSprite2.a(false);
		scene.b((org.andengine.c.d.d) choiceButtonD);
	}
	
	/**
	 * Restores the normal colour and board sprite on all four choices, undoing the look of every
	 * greyOut call. The touch a greyOut call removes comes back with enableChoiceTouch.
	 */
	private void resetChoices(){		
		choiceTextA.a(colorBrown);		
		choiceLeftGreySprite.a(false);
		choiceLeftSprite.a(true);
		choiceTextB.a(colorBrown);		
		choiceRightGreySprite.a(false);
		choiceRightSprite.a(true);
		choiceTextC.a(colorBrown);		
		choiceLeftGreySprite2.a(false);
		choiceLeftSprite2.a(true);
		choiceTextD.a(colorBrown);		
		choiceRightGreySprite2.a(false);
		choiceRightSprite2.a(true);	
	}
	
	/**
	 * Plays the sound, then dispatches on selectedChoice to the method that keeps the tapped board
	 * and slides away the other three.
	 */
	private void onCorrectAnswer(){
		playCorrectSound();
		if(selectedChoice == 1){
			onChoiceACorrect();
		}else if(selectedChoice == 2){
			onChoiceBCorrect();
		}else if(selectedChoice == 3){
			onChoiceCCorrect();
		}else if(selectedChoice == 4){		
			onChoiceDCorrect();
		}
	}
	
	/**
	 * The fourth wrong tap of the stage goes straight to endGame without greying, sound or a
	 * strike, so wrong taps add at most three strikes. For example, two misses on question 3 and
	 * two on question 7 end the stage at the second miss on question 7.
	 */
	private void onWrongAnswer(){
		wrongCount++;
		if(wrongCount == 4){
			endGame();			
		}else{
			playWrongSound();
			if(selectedChoice == 1){
				greyOutChoiceA();
			}else if(selectedChoice == 2){		
				greyOutChoiceB();
			}else if(selectedChoice == 3){
				greyOutChoiceC();
			}else if(selectedChoice == 4){
				greyOutChoiceD();
			}
			addStrike();
		}
	}
	
	/**
	 * Both touch methods cover all four buttons regardless of which are greyed; enableChoiceTouch
	 * therefore also restores the touch that greyOut calls removed.
	 */
	private void disableChoiceTouch(){
		scene.b((org.andengine.c.d.d) choiceButtonA);
		scene.b((org.andengine.c.d.d) choiceButtonB);
		scene.b((org.andengine.c.d.d) choiceButtonC);
		scene.b((org.andengine.c.d.d) choiceButtonD);
	}

	private void enableChoiceTouch(){
		scene.a((org.andengine.c.d.d) choiceButtonA);				
		scene.a((org.andengine.c.d.d) choiceButtonB);
		scene.a((org.andengine.c.d.d) choiceButtonC);
		scene.a((org.andengine.c.d.d) choiceButtonD);		
	}

	//===========================================================
	// Game Logic
	//===========================================================
	private void newQuestion(){		
		// difficulty 0 to 4 maps to the five generators; any other value leaves the previous
		// question in place.
		if(stageIndex != 10){			
			if(difficulty == 0){
				newLevel1Question();
			}else if(difficulty == 1){
				newLevel2Question();
			}else if(difficulty == 2){
				newLevel3Question();
			}else if(difficulty == 3){
				newLevel4Question();
			}else if(difficulty == 4){
				newLevel5Question();
			}
		}
	}

	//==== Mixed Questions =================

	private void newLevel1Question(){ // level 1, random operation
		// answerSlot is drawn before the question, and formatAnswerTexts and placeAnswers must
		// come after the helper because they read the answer and distractors it sets. questionSlot
		// picks plus, minus, times or divide with equal chance.
		answerSlot = new Random().nextInt(4) + 1;
		int questionSlot = new Random().nextInt(4) + 1;
		if(questionSlot == 1){
			level1Plus();
		}else if(questionSlot == 2){
			level1Minus();
		}else if(questionSlot == 3){
			level1Multiply();
		}else if(questionSlot == 4){
			level1Divide();
		}
		formatAnswerTexts();
		placeAnswers();
	}

	/**
	 * Operands are 1 to 10, so sums run from 2 to 20.
	 */
	private void level1Plus(){ // level 1 plus
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		answer = operandA + operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
	}

	/**
	 * Operands are drawn independently, so answers run from -9 to 9; a negative answer is handled
	 * by the lowest tier of makeDistractors.
	 */
	private void level1Minus(){ // level 1 minus
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		answer = operandA - operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB));
	}

	private void level1Multiply(){ // level 1 multiply
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		answer = operandA * operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB));
	}

	/**
	 * The dividend is built as quotient times divisor so the division is exact: quotient 7 and
	 * divisor 6 give the text 42 / 6 and the answer 7. Quotients stay within 1 to 10 here and in
	 * every divide helper.
	 */
	private void level1Divide(){ // level 1 divide
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandA = quotient * operandB;
		answer = operandA / operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}

	/**
	 * Level 2 widens operands to 1 to 20; multiplication keeps the second factor at 1 to 10, so
	 * products reach 200.
	 */
	private void newLevel2Question(){ // level 2, random operation
		answerSlot = new Random().nextInt(4) + 1;
		int questionSlot = new Random().nextInt(4) + 1;
		if(questionSlot == 1){
			level2Plus();
		}else if(questionSlot == 2){
			level2Minus();
		}else if(questionSlot == 3){
			level2Multiply();
		}else if(questionSlot == 4){
			level2Divide();
		}
		formatAnswerTexts();
		placeAnswers();		
	}

	private void level2Plus(){ // level 2 plus
		operandA = new Random().nextInt(20) + 1;
		operandB = new Random().nextInt(20) + 1;
		answer = operandA + operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
	}
	
	private void level2Minus(){ // level 2 minus
		operandA = new Random().nextInt(20) + 1;
		operandB = new Random().nextInt(20) + 1;
		answer = operandA - operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB));
	}

	/**
	 * 1..20 times 1..10 gives products up to 200.
	 */
	private void level2Multiply(){ // level 2 multiply
		operandA = new Random().nextInt(20) + 1;
		operandB = new Random().nextInt(10) + 1;
		answer = operandA * operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB));
	}

	/**
	 * Divisors run from 1 to 20 with quotients 1 to 10, so dividends reach 200.
	 */
	private void level2Divide(){ // level 2 divide
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(20) + 1;
		operandA = quotient * operandB;
		answer = operandA / operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}

	/**
	 * Level 3 uses two-digit addition and subtraction operands, with caps that keep products at or
	 * below 800 and dividends at or below 500.
	 */
	private void newLevel3Question(){ // level 3
		answerSlot = new Random().nextInt(4) + 1;
		int questionSlot = new Random().nextInt(4) + 1;
		if(questionSlot == 1){
			level3Plus();
		}else if(questionSlot == 2){
			level3Minus();
		}else if(questionSlot == 3){
			level3Multiply();
		}else if(questionSlot == 4){
			level3Divide();
		}
		formatAnswerTexts();
		placeAnswers();
	}

	private void level3Plus(){
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		answer = operandA + operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
	}

	private void level3Minus(){
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		answer = operandA - operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB));
	}

	/**
	 * 1..40 times 1..20 gives products up to 800.
	 */
	private void level3Multiply(){ // 3rd level multiply
		operandA = new Random().nextInt(40) + 1;
		operandB = new Random().nextInt(20) + 1;
		answer = operandA * operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB));
	}

	/**
	 * Divisors 1 to 50 with quotients 1 to 10 give dividends up to 500.
	 */
	private void level3Divide(){ // 3rd level divide
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(50) + 1;
		operandA = quotient * operandB;
		answer = operandA / operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}

	/**
	 * Level 4 uses three terms for plus, minus and multiply, and two for divide.
	 */
	private void newLevel4Question(){ // 4th level
		answerSlot = new Random().nextInt(4) + 1;
		int questionSlot = new Random().nextInt(4) + 1;
		if(questionSlot == 1){
			level4Plus();
		}else if(questionSlot == 2){
			level4Minus();
		}else if(questionSlot == 3){
			level4Multiply();
		}else if(questionSlot == 4){
			level4Divide();
		}
		formatAnswerTexts();
		placeAnswers();
	}

	/**
	 * Three terms of 1 to 99 give sums from 3 to 297, which reach the over-100 tier of
	 * makeDistractors.
	 */
	private void level4Plus(){ // 4th level plus
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		answer = operandA + operandB + operandC;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB) + " + " + String.valueOf(operandC));
	}

	/**
	 * Answers range from 1 - 99 - 99 = -197 to 99 - 1 - 1 = 97 and are mostly negative, so the
	 * lowest tier of makeDistractors handles most of them.
	 */
	private void level4Minus(){ // 4th level minus
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		answer = operandA - operandB - operandC;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB) + " - " + String.valueOf(operandC));
	}

	/**
	 * The third factor is 1 to 9, so products reach 10 x 10 x 9 = 900.
	 */
	private void level4Multiply(){ // 4th level multiply
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;
		answer = operandA * operandB * operandC;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB) + " x " + String.valueOf(operandC));
	}

	/**
	 * Divisors 1 to 90 with quotients 1 to 10 give dividends up to 900, which the layouts must fit
	 * in choice and question text.
	 */
	private void level4Divide(){ // 4th level divide
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(90) + 1;
		operandA = quotient * operandB;
		answer = operandA / operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}

	/**
	 * Level 5 adds a fourth term to plus and minus; its multiply and divide use the same ranges as
	 * level 4.
	 */
	private void newLevel5Question(){ // 5th level
		answerSlot = new Random().nextInt(4) + 1;
		int questionSlot = new Random().nextInt(4) + 1;
		if(questionSlot == 1){
			level5Plus();
		}else if(questionSlot == 2){
			level5Minus();
		}else if(questionSlot == 3){
			level5Multiply();
		}else if(questionSlot == 4){
			level5Divide();
		}
		formatAnswerTexts();		
		placeAnswers();
	}

	/**
	 * Four terms of 1 to 99 give sums from 4 to 396.
	 */
	private void level5Plus(){ // 5th level plus
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;
		answer = operandA + operandB + operandC + operandD;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB) + " + " + String.valueOf(operandC) + " + " + String.valueOf(operandD));
	}

	/**
	 * Answers range from 1 - 297 = -296 to 99 - 3 = 96.
	 */
	private void level5Minus(){ // 5th level minus
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;
		answer = operandA - operandB - operandC - operandD;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB) + " - " + String.valueOf(operandC) + " - " + String.valueOf(operandD));
	}

	/**
	 * Same three factors and ranges as level4Multiply, so products again reach 900.
	 */
	private void level5Multiply(){ // 5th level multiply
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;
		answer = operandA * operandB * operandC;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB) + " x " + String.valueOf(operandC));
	}

	private void level5Divide(){ // 5th level divide
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(90) + 1;
		operandA = quotient * operandB;
		answer = operandA / operandB;
		makeDistractors();
		questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}

	//=== distractor generator ======

	private void makeDistractors(){		
		// Drawn before the tier is chosen, so the same 1 to 8 value selects a pattern in whichever
		// helper runs.
		distractorMode = new Random().nextInt(8) + 1;
		// Negative answers also satisfy answer <= 5 and take this tier, whose offsets are all
		// positive: answer -6 with mode 2 gives -5, -4 and 1.
		if(answer <= 5){
			distractorsUpTo5();
		}else if(answer <= 10){
			distractorsUpTo10();
		}else if(answer <= 25){
			distractorsUpTo25();
		}else if(answer <= 50){
			distractorsUpTo50();
		}else if(answer <= 100){
			distractorsUpTo100();
		}else if(distractorMode == 1){
			distractorA = answer - 22;
			distractorB = answer - 15;
			distractorC = answer - 25;
		}else if(distractorMode == 2){
			distractorA = answer + 23;
			distractorB = answer - 17;
			distractorC = answer + 24;
		}else if(distractorMode == 3){
			distractorA = answer + 11;
			distractorB = answer - 35;
			distractorC = answer - 20;
		}else if(distractorMode == 4){
			distractorA = answer + 29;
			distractorB = answer - 50;
			distractorC = answer - 11;
		}else if(distractorMode == 5){
			distractorA = answer + 72;
			distractorB = answer - 12;
			distractorC = answer - 30;
		}else if(distractorMode == 6){
			distractorA = answer + 110;
			distractorB = answer - 20;
			distractorC = answer - 30;
		}else if(distractorMode == 7){
			distractorA = answer + 30;
			distractorB = answer - 30;
			distractorC = answer - 10;
		}else if(distractorMode == 8){
			distractorA = answer + 125;
			distractorB = answer - 22;
			distractorC = answer - 37;
		}
	}

	/**
	 * Every offset in this tier is positive, so the correct answer is always the smallest of the
	 * four. Example: answer 4 with mode 2 gives 5, 6 and 11.
	 */
	private void distractorsUpTo5(){
		if(distractorMode == 1){
			distractorA = answer + 1;
			distractorB = answer + 2;
			distractorC = answer + 5;
		}else if(distractorMode == 2){
			distractorA = answer + 1;
			distractorB = answer + 2;
			distractorC = answer + 7;
		}else if(distractorMode == 3){
			distractorA = answer + 1;
			distractorB = answer + 3;
			distractorC = answer + 2;
		}else if(distractorMode == 4){
			distractorA = answer + 5;
			distractorB = answer + 4;
			distractorC = answer + 7;
		}else if(distractorMode == 5){
			distractorA = answer + 5;
			distractorB = answer + 6;
			distractorC = answer + 7;
		}else if(distractorMode == 6){
			distractorA = answer + 4;
			distractorB = answer + 2;
			distractorC = answer + 1;
		}else if(distractorMode == 7){
			distractorA = answer + 5;
			distractorB = answer + 1;
			distractorC = answer + 2;
		}else if(distractorMode == 8){
			distractorA = answer + 5;
			distractorB = answer + 7;
			distractorC = answer + 2;
		}
	}

	/**
	 * Offsets stay between -4 and +25, so an answer of 6 keeps its distractors at 2 or above.
	 * Example: answer 8 with mode 7 gives 11, 5 and 6.
	 */
	private void distractorsUpTo10(){
		if(distractorMode == 1){
			distractorA = answer - 1;
			distractorB = answer + 1;
			distractorC = answer + 5;
		}else if(distractorMode == 2){
			distractorA = answer + 1;
			distractorB = answer - 2;
			distractorC = answer + 7;
		}else if(distractorMode == 3){
			distractorA = answer + 1;
			distractorB = answer - 1;
			distractorC = answer - 2;
		}else if(distractorMode == 4){
			distractorA = answer + 5;
			distractorB = answer - 4;
			distractorC = answer + 7;
		}else if(distractorMode == 5){
			distractorA = answer + 5;
			distractorB = answer + 6;
			distractorC = answer + 7;
		}else if(distractorMode == 6){
			distractorA = answer + 8;
			distractorB = answer + 2;
			distractorC = answer + 9;
		}else if(distractorMode == 7){
			distractorA = answer + 3;
			distractorB = answer - 3;
			distractorC = answer - 2;
		}else if(distractorMode == 8){
			distractorA = answer + 25;
			distractorB = answer - 2;
			distractorC = answer + 15;
		}
	}

	/**
	 * Offsets stay between -7 and +25, so an answer of 11 keeps its distractors at 4 or above.
	 * Example: answer 20 with mode 4 gives 25, 15 and 13.
	 */
	private void distractorsUpTo25(){
		if(distractorMode == 1){
			distractorA = answer - 1;
			distractorB = answer - 5;
			distractorC = answer + 5;
		}else if(distractorMode == 2){
			distractorA = answer + 1;
			distractorB = answer - 2;
			distractorC = answer + 7;
		}else if(distractorMode == 3){
			distractorA = answer + 1;
			distractorB = answer - 1;
			distractorC = answer - 2;
		}else if(distractorMode == 4){
			distractorA = answer + 5;
			distractorB = answer - 5;
			distractorC = answer - 7;
		}else if(distractorMode == 5){
			distractorA = answer + 5;
			distractorB = answer - 6;
			distractorC = answer + 7;
		}else if(distractorMode == 6){
			distractorA = answer + 8;
			distractorB = answer - 2;
			distractorC = answer + 9;
		}else if(distractorMode == 7){
			distractorA = answer + 3;
			distractorB = answer - 3;
			distractorC = answer - 2;
		}else if(distractorMode == 8){
			distractorA = answer + 25;
			distractorB = answer - 2;
			distractorC = answer - 5;
		}
	}

	/**
	 * Offsets reach -25, so the smallest answer in this tier, 26, can give a distractor of 1 in
	 * modes 1 and 2. Example: answer 30 with mode 5 gives 42, 25 and 20.
	 */
	private void distractorsUpTo50(){
		if(distractorMode == 1){
			distractorA = answer - 10;
			distractorB = answer - 15;
			distractorC = answer - 25;
		}else if(distractorMode == 2){
			distractorA = answer + 10;
			distractorB = answer - 15;
			distractorC = answer + 25;
		}else if(distractorMode == 3){
			distractorA = answer + 1;
			distractorB = answer - 15;
			distractorC = answer - 2;
		}else if(distractorMode == 4){
			distractorA = answer + 10;
			distractorB = answer - 5;
			distractorC = answer - 10;
		}else if(distractorMode == 5){
			distractorA = answer + 12;
			distractorB = answer - 5;
			distractorC = answer - 10;
		}else if(distractorMode == 6){
			distractorA = answer + 7;
			distractorB = answer - 15;
			distractorC = answer - 9;
		}else if(distractorMode == 7){
			distractorA = answer + 12;
			distractorB = answer - 15;
			distractorC = answer - 12;
		}else if(distractorMode == 8){
			distractorA = answer + 15;
			distractorB = answer - 10;
			distractorC = answer - 15;
		}
	}

	/**
	 * Same scale as the 50 tier with larger downward steps. Example: answer 72 with mode 6 gives
	 * 89, 47 and 53.
	 */
	private void distractorsUpTo100(){
		if(distractorMode == 1){
			distractorA = answer - 10;
			distractorB = answer - 15;
			distractorC = answer - 25;
		}else if(distractorMode == 2){
			distractorA = answer + 10;
			distractorB = answer - 15;
			distractorC = answer + 25;
		}else if(distractorMode == 3){
			distractorA = answer + 10;
			distractorB = answer - 15;
			distractorC = answer - 20;
		}else if(distractorMode == 4){
			distractorA = answer + 20;
			distractorB = answer - 10;
			distractorC = answer - 20;
		}else if(distractorMode == 5){
			distractorA = answer + 22;
			distractorB = answer - 10;
			distractorC = answer - 20;
		}else if(distractorMode == 6){
			distractorA = answer + 17;
			distractorB = answer - 25;
			distractorC = answer - 19;
		}else if(distractorMode == 7){
			distractorA = answer + 12;
			distractorB = answer - 15;
			distractorC = answer - 12;
		}else if(distractorMode == 8){
			distractorA = answer + 25;
			distractorB = answer - 20;
			distractorC = answer - 25;
		}
	}

	/**
	 * Left-pads each value so shorter numbers start further right in the left-aligned choice
	 * texts: 7 becomes two spaces and 7, 42 becomes one space and 42, and 123 stays as is.
	 */
	private void formatAnswerTexts(){

		// Negative values are below 10 and so get two spaces as well, for example -6 becomes two
		// spaces then -6.
		if(answer < 10){
			answerTextA = "  " + String.valueOf(answer);
		}else if(answer < 100){
			answerTextA = " " + String.valueOf(answer);
		}else{
			answerTextA = String.valueOf(answer);
		}

		if(distractorA < 10){
			answerTextB = "  " + String.valueOf(distractorA);
		}else if(distractorA < 100){
			answerTextB = " " + String.valueOf(distractorA);
		}else{
			answerTextB = String.valueOf(distractorA);
		}

		if(distractorB < 10){
			answerTextC = "  " + String.valueOf(distractorB);
		}else if(distractorB < 100){
			answerTextC = " " + String.valueOf(distractorB);
		}else{
			answerTextC = String.valueOf(distractorB);
		}

		if(distractorC < 10){
			answerTextD = "  " + String.valueOf(distractorC);
		}else if(distractorC < 100){
			answerTextD = " " + String.valueOf(distractorC);
		}else{
			answerTextD = String.valueOf(distractorC);
		}
	}

	/**
	 * Each branch writes all four strings once, with answerTextA in the cell numbered answerSlot.
	 * The distractors take the other cells in a fixed order per branch, for example slot 3 shows
	 * answerTextC in A, answerTextB in B and answerTextD in D.
	 */
	private void placeAnswers(){		
		if(answerSlot == 1){
			correctSlot = 1;
			choiceTextA.a(answerTextA);
			choiceTextB.a(answerTextB);
			choiceTextC.a(answerTextC);
			choiceTextD.a(answerTextD);
		}else if(answerSlot == 2){
			correctSlot = 2;
			choiceTextA.a(answerTextB);
			choiceTextB.a(answerTextA);
			choiceTextC.a(answerTextC);
			choiceTextD.a(answerTextD);			
		}else if(answerSlot == 3){
			correctSlot = 3;
			choiceTextA.a(answerTextC);
			choiceTextB.a(answerTextB);
			choiceTextC.a(answerTextA);
			choiceTextD.a(answerTextD);
		}else if(answerSlot == 4){
			correctSlot = 4;
			choiceTextA.a(answerTextC);
			choiceTextB.a(answerTextB);
			choiceTextC.a(answerTextD);
			choiceTextD.a(answerTextA);
		}
	}

	/**
	 * Base reward per correct answer: 100 for difficulty 0 and 1, 200 for 2, 300 for 3 and 500 for
	 * 4; difficulty 3 and 4 also set the offsets that delay the countdown marks.
	 */
	private void setRewardPoints(){
		if(difficulty == 0 || difficulty == 1){
			stageBaseReward = 100;
		}else if(difficulty == 2){
			stageBaseReward = 200;
		}else if(difficulty == 3){
			stageBaseReward = 300;
			bonusOffsetA = 100;
		}else if(difficulty == 4){
			stageBaseReward = 500;
			bonusOffsetA = 100;
			bonusOffsetB = 100;
		}
		// A purchase doubles the starting time bonus; the purchased marks in createCountdownTimer
		// then step it down through 1600, 1200, 800 and 0.
		if(purchased){
			timeBonus = 2000;
		}
	}
	
	/**
	 * Worked example at difficulty 2 (base 200): three correct answers in a row give 200, then 410
	 * (200 + 210), then 630 (410 + 220). After a miss, the next correct answer adds 200 again and
	 * the bonus restarts at 0.
	 */
	private void updateScore(){
		if(answeredCorrectly){
			// The inner test repeats the outer one and changes nothing; the first branch runs only
			// while a streak is active.
			if(streakActive && streakFlag){
				if(streakActive && streakFlag){
					streakBonus += 10;
					stageRunningScore += stageBaseReward + streakBonus;
					showStagePoints(stageRunningScore);
					stagePoints = stageRunningScore;
					savedStagePoints = stageRunningScore;
				}
			}else{
				// First correct answer, or the first after a miss: no bonus, and both streak flags
				// are set so the next correct answer takes the first branch.
				streakBonus = 0;
				stageRunningScore += stageBaseReward;
				showStagePoints(stageRunningScore);
				streakFlag = true;
				streakActive = true;
				stagePoints = stageRunningScore;
				savedStagePoints = stageRunningScore;
			}
		}else{ // wrong answer
			resetStreak();
		}		
	}

	/**
	 * Called for every wrong tap through updateScore; clearing both flags is what sends the next
	 * correct answer to the no-bonus branch.
	 */
	private void resetStreak(){
		streakFlag = false;
		streakActive = false;
	}

	/**
	 * Writes the running score, grouped by formatPoints (for example 1,240), to the points text on
	 * the board and makes it pulse.
	 */
	private void showStagePoints(final int pPoint){
		String score = formatPoints(pPoint);			
		pointsText.a(score);
		stagePoints = pPoint;
		pulsePointsText(); // animate stage points
	}

	/**
	 * The counter only shows values up to 10. Reaching 10 sets stageComplete, and the button
	 * handlers then route the next correct tap to finishStage.
	 */
	private void advanceStage(){		
		stageIndex += 1;
		if(stageIndex <= 10){
			stageCounterText.a(String.valueOf(stageIndex) + "/10");
		}
		if(stageIndex == 10){
			stageComplete = true;
		}		
	}

	/**
	 * Toasts are posted through runOnUiThread because the callers can be engine touch handlers or
	 * queued callbacks.
	 */
	private void showToast(final String pToastMessage){
		runOnUiThread(new Runnable() {
			@Override
			public void run(){
				Toast.makeText(getApplicationContext(), pToastMessage, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The long round-trip does not change the value; String.format with %,d inserts the default
	 * locale's grouping separator, for example 12345 becomes 12,345 in an English locale.
	 */
	private String formatPoints(final int pScore){
		String pointsFormatted = null;
		try{
			long value = Long.parseLong(String.valueOf(pScore).toString());
			pointsFormatted = String.format("%,d", value);
		}catch(NumberFormatException e){
		}
		return pointsFormatted;
	}
	
	/**
	 * The countdown stays with scene.a until finishStage or endGame passes it to scene.b.
	 */
	private void startCountdown(){	
		createCountdownTimer();
		scene.a(countdownTimer);
	}

	private void createCountdownTimer(){		
		// Each tick adds 1 to timerElapsed and shows timerElapsed/10, so with 0.10f between ticks
		// the display reads seconds to one decimal. The marks below compare the float count with
		// whole numbers, which is exact because it only ever holds whole values.
		countdownTimer = new org.andengine.b.b.c.b(.10f, true, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				timerElapsed += 1;
				float displayTime = timerElapsed/10;
				timerText.a(String.valueOf(displayTime));
				if(purchased == false){			
					// Unpurchased marks at difficulty 0 to 2: 400 (40.0, bonus 800), 600 (60.0,
					// 500), 800 (80.0, 200), 1000 (100.0, bonus 0 and a strike), 1100 (110.0,
					// another strike) and 1200 (120.0, time up). Difficulty 3 moves each mark 100
					// later and difficulty 4 moves them 200 later.
					if(timerElapsed == bonusOffsetA + 400 + bonusOffsetB){							
						timerText.a(colorYellowGreen);
						timeBonus = 800;
					}
					if(timerElapsed == bonusOffsetA + 600 + bonusOffsetB){							
						timerText.a(colorYellow);
						timeBonus = 500;
					}
					if(timerElapsed == bonusOffsetA + 800 + bonusOffsetB){							
						timerText.a(colorOrange);
						timeBonus = 200;					
					}
					if(timerElapsed == bonusOffsetA + 1000 + bonusOffsetB){							
						timerText.a(colorRed);
						timeBonus = 0;
						// Timer strikes do not count toward wrongCount, so time can take stars
						// without bringing the stage nearer the four-wrong end; the strikeCount <
						// 3 test stops them once every star is down.
						if(strikeCount < 3){
							addStrike();
							if(soundOn){
								wrongSoundA.d();
							}							
						}
					}					
					if(timerElapsed == bonusOffsetA + 1100 + bonusOffsetB){	
						if(strikeCount < 3){
							addStrike();	
							if(soundOn){
								wrongSoundA.d();
							}	
						}
					}	
					// Running out of time fails the stage through endGame like a fourth wrong tap;
					// endGame passes this timer to scene.b, so no further ticks run.
					if(timerElapsed == bonusOffsetA + 1200 + bonusOffsetB){ 
						showToast("Time is up!");
						endGame();
					}
				}else if(purchased == true){
					// Purchased marks come 200 ticks later than the unpurchased ones: 600, 800,
					// 1000, 1200, 1300 and 1400, with bonuses 1600, 1200, 800 and 0 and time up at
					// 140.0 for difficulty 0 to 2.
					if(timerElapsed == bonusOffsetA + 600 + bonusOffsetB){							
						timerText.a(colorYellowGreen);
						timeBonus = 1600;
					}
					if(timerElapsed == bonusOffsetA + 800 + bonusOffsetB){							
						timerText.a(colorYellow);
						timeBonus = 1200;
					}
					if(timerElapsed == bonusOffsetA + 1000 + bonusOffsetB){							
						timerText.a(colorOrange);
						timeBonus = 800;					
					}
					if(timerElapsed == bonusOffsetA + 1200 + bonusOffsetB){							
						timerText.a(colorRed);
						timeBonus = 0;
						if(strikeCount < 3){
							addStrike();
							if(soundOn){
								wrongSoundA.d();
							}							
						}
					}					
					if(timerElapsed == bonusOffsetA + 1300 + bonusOffsetB){	
						if(strikeCount < 3){
							addStrike();	
							if(soundOn){
								wrongSoundA.d();
							}	
						}
					}	
					if(timerElapsed == bonusOffsetA + 1400 + bonusOffsetB){ 
						showToast("Time is up!");
						endGame();
					}
				}				
				pTimerHandler.a();
			}
		});
	}
	
	/**
	 * The first question waits 1 s after the scene is built; the callback fills the board, starts
	 * the countdown, restores the boards, shows the stars, passes 0f to dimOverlay and finally
	 * turns touch on.
	 */
	private void startGame(){
		dx.a(delayTimer = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				newQuestion();
				startCountdown();
				resetChoices();
				showStars();
				dimOverlay.f(0f);
				enableChoiceTouch();
			}
		}));
	}

	/**
	 * The timer is passed to scene.b first, so timerText keeps the last tick's value, which
	 * recordStageResult later parses as the stage time.
	 */
	private void finishStage(){	
		scene.b(countdownTimer);
		disableChoiceTouch();
		showResults();

	}

	/**
	 * Runs in the 2.2 s result callback. It adds this run's score to mainPoints, which
	 * loadMainPoints already cleared of the previous run's contribution.
	 */
	private void recordStageResult(){
		stagePoints = savedStagePoints;
		stageTime = Float.parseFloat(timerText.z().toString()); // get time from level
		mainPoints += stagePoints;
	}

	/**
	 * Stars come from strikeCount, which includes timer strikes. The next run of this stage reads
	 * back CurrentStagePoint and TimeBonus in loadStageData to remove them from the total.
	 */
	private void saveStageProgress(){
		if(strikeCount == 0){
			stars = 3;
		}else if(strikeCount == 1){
			stars = 2;
		}else if(strikeCount == 2){
			stars = 1;
		}else if(strikeCount >= 3 ){
			stars = 0;
		}
		// The preferences file is named after the Stage extra, so each stage keeps its own
		// best-run record; commit writes synchronously before the result callback continues.
		SharedPreferences.Editor editor = getSharedPreferences(stageName, 0).edit();
		editor.putInt("CurrentStagePoint", stagePoints);
		editor.putInt("CurrentStar", stars);
		editor.putInt("TimeBonus", timeBonus);
		editor.putFloat("CurrentTime", stageTime);
		editor.commit();
		savedStagePoints = stagePoints;
	}

	/**
	 * Must run after recordStageResult. Worked example: stored total 10,000 with an old run of
	 * 1,500 points and an 800 bonus leaves 7,700; a new run of 2,000 points with a 500 bonus
	 * stores 7,700 + 2,000 + 500 = 10,200.
	 */
	private void saveMainPoints(){
		SharedPreferences.Editor editor = getSharedPreferences("MainPts", 0).edit();		
		editor.putInt("MainPoint", mainPoints + timeBonus);
		editor.commit();
	}

	/**
	 * Adds the hidden result objects and the overlay, starts the c.a modifiers on the overlay and
	 * panels, and then calls animateResults. The overlay is added here but only takes taps after
	 * enableSkipTouch.
	 */
	private void showResults(){
		hideGameBoard();
		scene.b((org.andengine.c.b_2) tapOverlay);
		scene.b((org.andengine.c.b_2) resultPanelStage);
		scene.b((org.andengine.c.b_2) resultPanelTime);
		scene.b((org.andengine.c.b_2) resultPanelTotal);
		scene.b((org.andengine.c.b_2) totalPointText);
		scene.b((org.andengine.c.b_2) totalScoreText);	
		totalScoreText.f(0f);
		totalScoreText.a_(360, -600);
		totalScoreText.f(1f);	
		scene.b((org.andengine.c.b_2) timePointText);
		scene.b((org.andengine.c.b_2) timeScoreText);
		timeScoreText.f(0f);
		scene.b((org.andengine.c.b_2) stagePointText);
		scene.b((org.andengine.c.b_2) stageScoreText);
		stageScoreText.f(0f);
		// The overlay, created with 0f, gets a c.a modifier with 1f, 0f and 0.7f here, while
		// endGame uses 0.4f for the same overlay.
		tapOverlay.a(new org.andengine.c.a.a(1f, 0f, 0.7f));
		resultPanelStage.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		resultPanelTime.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		resultPanelTotal.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));		
		animateResults();
		playWinMusic();
        scene.b((org.andengine.c.b_2) cogSprite);
        scene.b((org.andengine.c.b_2) notifySprite);
        scene.b((org.andengine.c.b_2) unlockMessageText);
	}

	private void animateResults(){
		resultPanelStage.a(new i(1.0f, -700, 100, org.andengine.d.h.a.b.a()));		
		totalPointText.a(new i(1.0f, -680, 380, org.andengine.d.h.a.b.a()));		
		totalScoreText.a(new i(1.0f, -600, 200, org.andengine.d.h.a.b.a()));		
		timeScoreText.a_(360, 1600);	
		timeScoreText.f(1f);
		totalScoreText.a(colorBeige);
		stageScoreText.a_(360, 2000);	
		stageScoreText.f(1f);		

		// Shows mainPoints, the total before this run, which equals totalStartPoints, so the later
		// count-up starts from the number already on screen.
		String main = formatScore(mainPoints);
		totalScoreText.a(main);

		// The result screen is timed from this call. At 1.0 s the time bonus counts up, at 2.2 s
		// the stage points count up and everything is saved, and at 3.3 s the total counts up.
		// The screen starts taking the skip tap once the unlock checks in animateTotalScore ran.
		dx.a(delayTimer = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				// The time bonus goes to animateStageCounter, whose handler writes timeScoreText.
				animateStageCounter(timeBonus);
				animateTimeBonus();
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				// Stage points go to animateTimeCounter, whose handler writes stageScoreText. Both
				// save calls below read fields set during play, so this callback must stay after
				// the last updateScore.
				animateTimeCounter(savedStagePoints);
				animateStageBonus();
				recordStageResult();
				saveStageProgress();
				saveMainPoints();				
				exitPending = true;
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				// The amount added to the total equals what saveMainPoints just added: with a 500
				// bonus and 2,000 stage points the count goes from 7,700 to 10,200.
				totalPointsCopy = timeBonus + savedStagePoints;
				animateTotalScore(totalPointsCopy);
			}
		}));
	}
	
	/**
	 * Moves the time panel, its label and its score 1000 up together, so they end at 500, 780 and
	 * 600.
	 */
	private void animateTimeBonus(){
		resultPanelTime.a(new i(1.0f, 1500, 500, org.andengine.d.h.a.b.a()));	
		timePointText.a(new i(1.0f, 1780, 780, org.andengine.d.h.a.b.a()));		
		timeScoreText.a(new i(1.0f, 1600, 600, org.andengine.d.h.a.b.a()));		
	}

	/**
	 * Moves the third panel, the stage label and the stage score 1000 up together, so they end at
	 * 900, 1180 and 1000.
	 */
	private void animateStageBonus(){
		resultPanelTotal.a(new i(1.0f, 1900, 900, org.andengine.d.h.a.b.a()));		
		stagePointText.a(new i(1.0f, 2180, 1180, org.andengine.d.h.a.b.a()));		
		stageScoreText.a(new i(1.0f, 2000, 1000, org.andengine.d.h.a.b.a()));		
	}	

	/**
	 * Shared by finishStage and endGame. It sends the board, texts and remaining stars upward and
	 * all four choices sideways at the 0.70f speed.
	 */
	private void hideGameBoard(){
		pointsText.a(new i(1.0f, 70, -920, org.andengine.d.h.a.b.a()));
		timerText.a(new i(1.0f, 520, -1520, org.andengine.d.h.a.b.a()));
		stageCounterText.a(new i(1.0f, 520, -1520, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1.0f, 0, -920, org.andengine.d.h.a.b.a()));
		questionText.a(new i(1.0f, 0, -400, org.andengine.d.h.a.b.a()));		
		raiseRemainingStars();
		slideOutChoiceA();
		slideOutChoiceB();
		slideOutChoiceC();
		slideOutChoiceD();
	}

	/**
	 * The overlay is registered for touch only after the unlock checks, so a tap cannot skip the
	 * results before the 2.2 s save or before the unlocks are stored.
	 */
	private void enableSkipTouch(){
		scene.a((org.andengine.c.d.d) tapOverlay);
	}

	/**
	 * Runs once while the scene is built; totalStartPoints gets the reduced total from
	 * loadMainPoints, and failText is added now but stays at y -400 until showFailScreen moves it.
	 */
	private void initResultTexts(){
		totalStartPoints = mainPoints;
		totalPointText.a("Total Point");
		String main = formatScore(mainPoints);
		totalScoreText.a(main);		
		totalPointText.a(colorBeige);
		timeScoreText.a(colorBeige);
		stageScoreText.a(colorBeige);
		timePointText.a(colorBeige);		
		stagePointText.a(colorBeige);
		scene.b((org.andengine.c.b_2) failText);
		failText.a(colorRed);
	}
	
    /**
     * Starts the total count-up and the long count sound; unlock checks follow at 1.5 s. If a cog
     * was unlocked, the operation check and the skip tap wait another 2.7 s, the same delay
     * showNewCog gives the cog's exit.
     */
    private void animateTotalScore(final int pTotalPoint){
    	totalDelta = pTotalPoint;
		// The target equals the value saveMainPoints stored, and the unlock checks compare this
		// sum with their thresholds.
		totalCogPoints = totalStartPoints + totalDelta;
    	totalElapsed = 0;    	
    	scene.a(totalCounterHandler);    	
    	playCountLong();
        dx.a(delayTimer = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){
				checkCogUnlocks();
				if(cogUnlockPending){
			        dx.a(delayTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a(){
						@Override
						public void a(org.andengine.b.b.c.b pInnerTimerHandler){
							checkOperationUnlocks();
							showToast("Touch to skip");
							enableSkipTouch();
						}
					}));
				}else{
					showToast("Touch to skip");
					enableSkipTouch();
				}
			}
		}));
    }

	/**
	 * Each frame adds the elapsed seconds and gets a ratio from the e.a() call with the running
	 * time and 2.0f. While the ratio is at most 1, it shows totalStartPoints + ratio * totalDelta:
	 * a ratio of 0.5 with delta 2,500 from 7,700 shows 8,950.
	 */
	private void createTotalCounterHandler(){
        totalCounterHandler = new d() {
            @Override
            public void a(final float pSecondsElapsed) {
            	totalElapsed += pSecondsElapsed;
            	if (totalRatio <= 1){
             		totalRatio = org.andengine.d.h.a.e.a().a(totalElapsed, 2.0f);
            		float currentDisplay =  totalRatio * totalDelta;            		
            		animatedTotal = currentDisplay + totalStartPoints;
            		String score = formatScore((int) animatedTotal);
                	totalScoreText.a(score);
            	}else{
            		// On finishing, the shown value becomes the new start and the ratio returns to
            		// 0, so the next count-up starts from where this one ended.
            		totalStartPoints = (int) animatedTotal;
            		totalRatio = 0;
                    totalCounterHandler.a();               
                    scene.b(totalCounterHandler);
            	}            
            }

            @Override
            public void a() {
            }
        };
    }

    /**
     * When the time bonus is 0, as happens when the stage ends between the bonus-0 mark and time
     * up, the count still runs but the short count sound is skipped.
     */
    private void animateStageCounter(final int pStageCounter){
    	stageCounterValue = pStageCounter;
    	stageElapsed = 0;    	
    	scene.a(stageCounterHandler);
    	if(stageCounterValue > 0){
        	playCountShort();
    	}
    }

	/**
	 * Same scheme as the total handler with 1.0f in place of 2.0f, counting from 0 to
	 * stageCounterValue into timeScoreText; the time handler below does the same for
	 * stageScoreText.
	 */
	private void createStageCounterHandler(){
        stageCounterHandler = new d() {
            @Override
            public void a(final float pSecondsElapsed) {
            	stageElapsed += pSecondsElapsed;
            	if (stageRatio <= 1){
             		stageRatio = org.andengine.d.h.a.e.a().a(stageElapsed, 1.0f);
            		float currentStageValue =  stageRatio * stageCounterValue;
            		stageCounterDisplay = formatScore((int) currentStageValue);
                	timeScoreText.a(stageCounterDisplay);
            	}else{ 
            		stageRatio = 0;
                    scene.b(stageCounterHandler);
            	}            
            }

            @Override
            public void a() {
            }
        };
    }

    /**
     * Plays the count sound without the > 0 test, since the stage points can only reach the result
     * screen after ten correct answers.
     */
    private void animateTimeCounter(final int pTimeCounter){
    	timeCounterValue = pTimeCounter;
    	timeElapsed = 0;    	
    	scene.a(timeCounterHandler);
    	playCountShort();
    }

	private void createTimeCounterHandler(){
        timeCounterHandler = new d() {
            @Override
            public void a(final float pSecondsElapsed) {
            	timeElapsed += pSecondsElapsed;
            	if (timeRatio <= 1){
             		timeRatio = org.andengine.d.h.a.e.a().a(timeElapsed, 1.0f);
            		float currentTimeValue =  timeRatio * timeCounterValue;
            		timeCounterDisplay = formatScore((int) currentTimeValue);
                	stageScoreText.a(timeCounterDisplay);
            	}else{ 
            		timeRatio = 0;
                    scene.b(timeCounterHandler);
            	}            
            }

            @Override
            public void a() {}
        };
    }
	
	/**
	 * Same conversion as formatPoints, used for the result screen values.
	 */
	private String formatScore(final int pScore){
    	String pointsFormatted = null;
    	try{
    		long value = Long.parseLong(String.valueOf(pScore).toString());
    		pointsFormatted = String.format("%,d", value);
    	}catch(NumberFormatException e){        		
    	}
    	return pointsFormatted;
    }
	
	/**
	 * Each file loads in its own try, so a failed load is logged through org.andengine.d.e.a.a
	 * while the others still load.
	 */
	private void loadSounds(){
		org.andengine.a.b.b.a("mfx/");
		try{
			winMusic = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
		}catch (final IOException e){
			org.andengine.d.e.a.a(e);
		}
		winMusic.a(0.4f);

		try{
			failMusic = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
		}catch (final IOException e){
			org.andengine.d.e.a.a(e);
		}		
		failMusic.a(0.6f);		
		
		org.andengine.a.c.b.a("sfx/");
		try{
			correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
		}catch (final IOException e){
			org.andengine.d.e.a.a(e);
		}
		try{
			wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
		}catch (final IOException e){
			org.andengine.d.e.a.a(e);
		}
		try{
			wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
		}catch (final IOException e){
			org.andengine.d.e.a.a(e);
		}	
		try{
			countdownShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
		}catch (final IOException e){
			org.andengine.d.e.a.a(e);
		}	
		countdownShortSound.a(0.15f);		

		try{
			countdownLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
		}catch (final IOException e){
			org.andengine.d.e.a.a(e);
		}	
		countdownLongSound.a(0.15f);		

		try{
			gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
		}catch (final IOException e){
			org.andengine.d.e.a.a(e);
		}	
		gongSound.a(0.75f);		
	}
	
	private void playWinMusic(){
        if (soundOn){
        	playMusic(winMusic);
        }
	}
	
	 /**
	  * soundOn and null are both tested before d(), and an IllegalStateException from it is caught
	  * so the stage carries on without the music.
	  */
	 private void playMusic(final org.andengine.a.b.a_2 music){
 		if (soundOn && music != null ){
 			try{
	 			music.d();
	 		}catch(IllegalStateException se){        		
	        }
 		}
	 }
	
	private void playCorrectSound(){
        if(soundOn){
        	correctSound.d();
        }
	}

	private void playWrongSound(){
        if(soundOn){
        	wrongSoundIndex = 2;
        	if(wrongSoundIndex == 1){
        		wrongSoundA.d();
        	}else{
        		wrongSoundB.d();
        	}
        }
	}
	
	private void playCountShort(){
        if(soundOn){
        	countdownShortSound.d();
        }
	}

	private void playCountLong(){
        if(soundOn){
        	countdownLongSound.d();
        }
	}
	
	private void playGong(){
        if(soundOn){
        	gongSound.d();
        }
	}	
	
	/**
	 * The Sound key defaults to true, so sound is on until a preference says otherwise.
	 */
	private void loadSoundSetting(){
		SharedPreferences sound = getSharedPreferences("SoundStatus", 0);
		soundOn = sound.getBoolean("Sound", true);
	}

	/**
	 * loadStageData must run before loadMainPoints, which subtracts the old stage values it reads.
	 */
	private void loadSavedPoints(){
		loadStageData();
		loadMainPoints();
	}

	private void loadStageData(){
		SharedPreferences stage = getSharedPreferences(stageName, 0);
		savedStagePoints = stage.getInt("CurrentStagePoint",  0);
		savedTimeBonus = stage.getInt("TimeBonus",  0);
	}
	
	/**
	 * Keeps the raw stored total in mainPointsAtStart and totalPointsCopy before the subtraction.
	 * Example: stored 10,000 with 1,500 old stage points and an 800 old bonus leaves mainPoints at
	 * 7,700.
	 */
	private void loadMainPoints(){
		SharedPreferences main = getSharedPreferences("MainPts", 0);
		mainPoints = main.getInt("MainPoint",  0);
		totalPointsCopy = mainPoints;
		mainPointsAtStart = mainPoints;
		mainPoints = mainPoints - savedStagePoints - savedTimeBonus;
	}
	
	/**
	 * The fail path records nothing: no preferences are written, so the stored total and this
	 * stage's record stay as they were.
	 */
	private void endGame(){
		// Set before anything else, so a pending 1.4 s callback from nextQuestionOrFinish finds it
		// and leaves touch off.
		gameOver = true;
		hideGameBoard();
		scene.b(countdownTimer);
		timerText.a("");
		stageCounterText.a("");
		disableChoiceTouch();
		playMusic(failMusic);
		scene.b((org.andengine.c.b_2) tapOverlay);
		tapOverlay.a(new org.andengine.c.a.a(1f, 0f, 0.4f));
		showFailScreen();
	}

	/**
	 * At 1 s the board returns to y 320, FAIL comes in at 520 and the overlay starts taking taps;
	 * at 4.5 s the screen leaves on its own if no tap came first.
	 */
	private void showFailScreen(){
		
		dx.a(delayTimer = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){	
				questionBoardSprite.a(new i(0.50f, -920, 320, org.andengine.d.h.a.b.a()));
				failText.a(new i(0.50f, -400, 520, org.andengine.d.h.a.b.a()));
				scene.a((org.andengine.c.d.d) tapOverlay);
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(4.50f, false, new org.andengine.b.b.c.a(){
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler){	
				showAdOrExit();
			}
		}));		
	}
	
	/**
	 * Operation 1 to 5 picks the menu activity; finish is called before startActivity.
	 */
	private void backToMenu(){
		if(operation == 1){
			Intent intent = new Intent(this, MainOperationsPlus.class);
			finish();
			startActivity(intent);
		}else if(operation == 2){
			Intent intent = new Intent(this, MainOperationsSub.class);
			finish();
			startActivity(intent);
		}else if(operation == 3){
			Intent intent = new Intent(this, MainOperationsMultiply.class);
			finish();
			startActivity(intent);
		}else if(operation == 4){
			Intent intent = new Intent(this, MainOperationsDivide.class);
			finish();
			startActivity(intent);
		}else if(operation == 5){
			Intent intent = new Intent(this, MainOperationsMix.class);
			finish();
			startActivity(intent);
		}
	}

	/**
	 * The fromMath extra carries 5 for the Cogs screen.
	 */
	private void goToCogs(){
		Intent intent = new Intent(this, Cogs.class);
		intent.putExtra("fromMath", 5);
		finish();
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean handled = true; // The flag we will return. Start out flagged as "Handled"
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)){
			if(!exitPending){
				exitPending = true;
				showToast("Press back once more to exit");
			}else{
				showAdOrExit();
			}
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
    @Override
    public void onBackPressed(){
    	super.onBackPressed();
    }	
    
    /**
     * Keys Cogs1 to Cogs25 in the Cogs file, default false; the unlockCog methods write the same
     * keys.
     */
    private void loadCogs(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
    	cogUnlock1 = cogs.getBoolean("Cogs1",  false);
    	cogUnlock2 = cogs.getBoolean("Cogs2",  false);
    	cogUnlock3 = cogs.getBoolean("Cogs3",  false);
    	cogUnlock4 = cogs.getBoolean("Cogs4",  false);
    	cogUnlock5 = cogs.getBoolean("Cogs5",  false);
    	cogUnlock6 = cogs.getBoolean("Cogs6",  false);
    	cogUnlock7 = cogs.getBoolean("Cogs7",  false);
    	cogUnlock8 = cogs.getBoolean("Cogs8",  false);
    	cogUnlock9 = cogs.getBoolean("Cogs9",  false);
    	cogUnlock10 = cogs.getBoolean("Cogs10",  false);
    	cogUnlock11 = cogs.getBoolean("Cogs11",  false);
    	cogUnlock12 = cogs.getBoolean("Cogs12",  false);
    	cogUnlock13 = cogs.getBoolean("Cogs13",  false);
    	cogUnlock14 = cogs.getBoolean("Cogs14",  false);
    	cogUnlock15 = cogs.getBoolean("Cogs15",  false);
    	cogUnlock16 = cogs.getBoolean("Cogs16",  false);
    	cogUnlock17 = cogs.getBoolean("Cogs17",  false);
    	cogUnlock18 = cogs.getBoolean("Cogs18",  false);
    	cogUnlock19 = cogs.getBoolean("Cogs19",  false);
    	cogUnlock20 = cogs.getBoolean("Cogs20",  false);
    	cogUnlock21 = cogs.getBoolean("Cogs21",  false);
    	cogUnlock22 = cogs.getBoolean("Cogs22",  false);
    	cogUnlock23 = cogs.getBoolean("Cogs23",  false);
    	cogUnlock24 = cogs.getBoolean("Cogs24",  false);
    	cogUnlock25 = cogs.getBoolean("Cogs25",  false);

    }

	private void checkCogUnlocks(){
        // Each cog unlocks once the total reaches its threshold, so one call unlocks every cog
        // still locked below the total. A total of 7,000, for example, considers cogs 1 and 2.
        if(totalCogPoints >= 3000){
        	// The flag holds the value loadCogs read when the scene was built; checkCogUnlocks
        	// runs once per result screen, so it is not updated after unlockCog1 writes the
        	// preference.
        	if(cogUnlock1 == false){
        		showNewCog();
        		unlockCog1();
        	}
        }
        if(totalCogPoints >= 6000){
        	if(cogUnlock2 == false){
        		showNewCog();
        		unlockCog2();
        	}
        }
        if(totalCogPoints >= 9000){
        	if(cogUnlock3 == false){
        		showNewCog();
        		unlockCog3();
        	}
        }
        if(totalCogPoints >= 15000){
        	if(cogUnlock4 == false){
        		showNewCog();
        		unlockCog4();
        	}
        }
        if(totalCogPoints >= 20000){
        	if(cogUnlock5 == false){
        		showNewCog();
        		unlockCog5();
        	}
        }
        if(totalCogPoints >= 25000){
        	if(cogUnlock6 == false){
        		showNewCog();
        		unlockCog6();
        	}
        }
        if(totalCogPoints >= 30000){
        	if(cogUnlock7 == false){
        		showNewCog();
        		unlockCog7();
        	}
        }
        if(totalCogPoints >= 40000){
        	if(cogUnlock8 == false){
        		showNewCog();
        		unlockCog8();
        	}
        }
        if(totalCogPoints >= 60000){
        	if(cogUnlock9 == false){
        		showNewCog();
        		unlockCog9();
        	}
        }
        if(totalCogPoints >= 80000){
        	if(cogUnlock10 == false){
        		showNewCog();
        		unlockCog10();
        	}
        }
        if(totalCogPoints >= 100000){
        	if(cogUnlock11 == false){
        		showNewCog();
        		unlockCog11();
        	}
        }
        if(totalCogPoints >= 120000){
        	if(cogUnlock12 == false){
        		showNewCog();
        		unlockCog12();
        	}
        }
        if(totalCogPoints >= 150000){
        	if(cogUnlock13 == false){
        		showNewCog();
        		unlockCog13();
        	}
        }
        if(totalCogPoints >= 180000){
        	if(cogUnlock14 == false){
        		showNewCog();
        		unlockCog14();
        	}
        }
        if(totalCogPoints >= 210000){
        	if(cogUnlock15 == false){
        		showNewCog();
        		unlockCog15();
        	}
        }
        if(totalCogPoints >= 240000){
        	if(cogUnlock16 == false){
        		showNewCog();
        		unlockCog16();
        	}
        }
        if(totalCogPoints >= 270000){
        	if(cogUnlock17 == false){
        		showNewCog();
        		unlockCog17();
        	}
        }
        if(totalCogPoints >= 310000){
        	if(cogUnlock18 == false){
        		showNewCog();
        		unlockCog18();
        	}
        }
        if(totalCogPoints >= 340000){
        	if(cogUnlock19 == false){
        		showNewCog();
        		unlockCog19();
        	}
        }
        if(totalCogPoints >= 370000){
        	if(cogUnlock20 == false){
        		showNewCog();
        		unlockCog20();
        	}
        }
        if(totalCogPoints >= 410000){
        	if(cogUnlock21 == false){
        		showNewCog();
        		unlockCog21();
        	}
        }
        if(totalCogPoints >= 440000){
        	if(cogUnlock22 == false){
        		showNewCog();
        		unlockCog22();
        	}
        }
        if(totalCogPoints >= 470000){
        	if(cogUnlock23 == false){
        		showNewCog();
        		unlockCog23();
        	}
        }
        if(totalCogPoints >= 510000){
        	if(cogUnlock24 == false){
        		showNewCog();
        		unlockCog24();
        	}
        }
        if(totalCogPoints >= 540000){
        	if(cogUnlock25 == false){
        		showNewCog();
        		unlockCog25();
        	}
        }
	}

	/**
	 * Called once per newly unlocked cog, so several unlocks in one result each play the gong and
	 * give the cog sprite the same pair of modifiers.
	 */
	private void showNewCog(){
		playGong();
		cogUnlockPending = true;
		cogSprite.a(new i(0.70f, -500, 500, org.andengine.d.h.a.b.a()));
        dx.a(delayTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a(){
        	@Override
        	public void a(org.andengine.b.b.c.b pTimerHandler){
        		cogSprite.a(new i(0.70f, 500, 1500, org.andengine.d.h.a.b.a()));
        	}
        }));
	}

	/**
	 * Writes true under one key in the Cogs file; the other unlockCog methods differ only in the
	 * key number.
	 */
	private void unlockCog1(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs1", true);
        editor.commit();    
    }
	
	private void unlockCog2(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs2", true);
        editor.commit();    
    }

	private void unlockCog3(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs3", true);
        editor.commit();    
    }

	private void unlockCog4(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs4", true);
        editor.commit();    
    }

	private void unlockCog5(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs5", true);
        editor.commit();    
    }

	private void unlockCog6(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs6", true);
        editor.commit();    
    }

	private void unlockCog7(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs7", true);
        editor.commit();    
    }
	private void unlockCog8(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs8", true);
        editor.commit();    
    }

	private void unlockCog9(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs9", true);
        editor.commit();    
    }

	private void unlockCog10(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs10", true);
        editor.commit();    
    }

	private void unlockCog11(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs11", true);
        editor.commit();    
    }

	private void unlockCog12(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs12", true);
        editor.commit();    
    }

	private void unlockCog13(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs13", true);
        editor.commit();    
    }

	private void unlockCog14(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs14", true);
        editor.commit();    
    }

	private void unlockCog15(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs15", true);
        editor.commit();    
    }

	private void unlockCog16(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs16", true);
        editor.commit();    
    }

	private void unlockCog17(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs17", true);
        editor.commit();    
    }

	private void unlockCog18(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs18", true);
        editor.commit();    
    }

	private void unlockCog19(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs19", true);
        editor.commit();    
    }

	private void unlockCog20(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs20", true);
        editor.commit();    
    }

	private void unlockCog21(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs21", true);
        editor.commit();    
    }

	private void unlockCog22(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs22", true);
        editor.commit();    
    }

	private void unlockCog23(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs23", true);
        editor.commit();    
    }

	private void unlockCog24(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs24", true);
        editor.commit();    
    }

	private void unlockCog25(){
    	SharedPreferences cogs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = cogs.edit();
        editor.putBoolean("Cogs25", true);
        editor.commit();    
    }
    /**
     * Picks the next operation unlock above the starting total, using the same thresholds as
     * checkOperationUnlocks. Example: starting at 50,000 shows the Multiply text, the one offered
     * when the total passes 70,000.
     */
    private void setUnlockMessage(){
    	if(mainPointsAtStart < 20000){
    		unlockMessageText.a("Subtract Unlocked!");
    	}else if(mainPointsAtStart < 70000){
    		unlockMessageText.a("Multiply Unlocked!");
    	}else if(mainPointsAtStart < 120000){
    		unlockMessageText.a("Divide Unlocked!");
    	}else if(mainPointsAtStart < 170000){
    		unlockMessageText.a("Mix I Unlocked!");
    	}else if(mainPointsAtStart < 250000){
    		unlockMessageText.a("Mix II Unlocked!");
    	}else if(mainPointsAtStart < 300000){
    		unlockMessageText.a("Mix III Unlocked!");
    	}else if(mainPointsAtStart >= 300000){
    		unlockMessageText.a("Mix III Unlocked!");
    	}
    }
    
    /**
     * The else-if chain unlocks at most one operation per call: the first threshold that is met
     * and still locked. Example: total 130,000 with Subtract and Multiply already unlocked gives
     * Divide.
     */
    private void checkOperationUnlocks(){
    	if(totalCogPoints >= 20000 && subtractUnlocked == false){
    		showUnlockNotice();
    		unlockSubtract();
    	}else if(totalCogPoints >= 70000 && multiplyUnlocked == false){
    		showUnlockNotice();
    		unlockMultiply();
    	}else if(totalCogPoints >= 120000 && divideUnlocked == false){
    		showUnlockNotice();
    		unlockDivide();
    	}else if(totalCogPoints >= 170000 && mix1Unlocked == false){
    		showUnlockNotice();
    		unlockMix1();
    	}else if(totalCogPoints >= 250000 && mix2Unlocked == false){
    		showUnlockNotice();
    		unlockMix2();
    	}else if(totalCogPoints >= 300000 && mix3Unlocked == false){
    		showUnlockNotice();
    		unlockMix3();
    	}
    }

    /**
     * Uses the same timing as showNewCog: the sprite and message come in, and after 2.7 s leave
     * through 1500 and 1625.
     */
    private void showUnlockNotice(){
		playGong();
        notifySprite.a(new i(0.70f, -500, 500, org.andengine.d.h.a.b.a()));
		unlockMessageText.a(new i(0.70f, -375, 625, org.andengine.d.h.a.b.a()));
        dx.a(delayTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a(){
        	@Override
        	public void a(org.andengine.b.b.c.b pTimerHandler){
        		notifySprite.a(new i(0.70f, 500, 1500, org.andengine.d.h.a.b.a()));
				unlockMessageText.a(new i(0.70f, 625, 1625, org.andengine.d.h.a.b.a()));
        	}
        }));
    }

    /**
     * Writes true under Subtract in the Operations file, the key loadOperations reads; the other
     * unlock methods write their own key the same way.
     */
    private void unlockSubtract(){
    	SharedPreferences operations = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = operations.edit();
        editor.putBoolean("Subtract", true);
        editor.commit();
    }

    private void unlockMultiply(){
    	SharedPreferences operations = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = operations.edit();
        editor.putBoolean("Multiply", true);
        editor.commit();
    }

    private void unlockDivide(){
    	SharedPreferences operations = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = operations.edit();
        editor.putBoolean("Divide", true);
        editor.commit();
    }

    private void unlockMix1(){
    	SharedPreferences operations = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = operations.edit();
        editor.putBoolean("Mix1", true);
        editor.commit();
    }

    private void unlockMix2(){
    	SharedPreferences operations = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = operations.edit();
        editor.putBoolean("Mix2", true);
        editor.commit();
    }

    private void unlockMix3(){
    	SharedPreferences operations = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = operations.edit();
        editor.putBoolean("Mix3", true);
        editor.commit();
    }
    
    /**
     * Keys default to false, so a fresh install has every operation locked.
     */
    private void loadOperations(){
    	SharedPreferences operations = getSharedPreferences("Operations", 0);
        subtractUnlocked = operations.getBoolean("Subtract", false);
        multiplyUnlocked = operations.getBoolean("Multiply", false);
        divideUnlocked = operations.getBoolean("Divide", false);
        mix1Unlocked = operations.getBoolean("Mix1", false);
        mix2Unlocked = operations.getBoolean("Mix2", false);
        mix3Unlocked = operations.getBoolean("Mix3", false);
    }
    
	/**
	 * Only the Purchase key in the Purchase file is read; it changes the time bonus and the
	 * countdown marks.
	 */
	private void loadPurchase(){
		SharedPreferences settings = getSharedPreferences("Purchase", 0);
		purchased = settings.getBoolean("Purchase", false);
	}
	
    /**
     * The ad unit id comes from R.string.Admob_id. The a() callback routes the same way as the
     * fallback in showAdOrExit, so the player reaches the same screen with or without the ad.
     */
    private void setupInterstitial() {
        interstitialAd = new com.google.android.gms.ads.d(this);
        interstitialAd.a(getString(R.string.Admob_id));
        com.google.android.gms.ads.b_2 adRequest = new com.google.android.gms.ads.b_2.a().a();
        interstitialAd.a(adRequest);
        interstitialAd.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
            	// cogUnlockPending decides the destination: the Cogs screen after a cog unlock,
            	// otherwise the menu for this operation.
            	if(cogUnlockPending == false){
        			backToMenu();
            	}else{
            		goToCogs();
            	}
            }
            @Override
            public void b(){
        		adReady = true;
            }
        });
    }
    
    /**
     * Called from the tap overlay, the fail screen's 4.5 s callback and the second back press.
     */
    public void showAdOrExit(){	
        // With adReady set, interstitialAd.a() runs on the UI thread and navigation is left to the
        // ad's a() callback; otherwise the activity leaves right away.
        if (adReady) {
    		runOnUiThread(new Runnable(){
    			@Override
    			public void run(){
    				interstitialAd.a();
    			}
    		});
        } else {
        	if(cogUnlockPending == false){
    			backToMenu();
        	}else{
        		goToCogs();
        	}
        }
    }
}
