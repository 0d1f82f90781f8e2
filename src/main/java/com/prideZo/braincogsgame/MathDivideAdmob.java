/*
 * Runs one ten-round division stage. Each round shows product / divisor and four answer slots, one
 * holding the quotient and three holding decoys, and a tap on a slot decides the round. Launch
 * extras set the difficulty, the operation that picks the next screen, and the preference file for
 * the stage; they are read first because fonts, text layout and scoring all branch on them.
 * Correct taps add stage points with a growing streak bonus and rearrange the panels before the
 * next question, while wrong taps and clock thresholds each take one of three stars; a fourth
 * wrong tap or the last clock threshold fails the stage. A finished stage runs a timed results
 * sequence that saves score, stars, time bonus and time, replaces this stage's earlier share of
 * the overall total, checks cog and operation unlock thresholds, and then leaves through
 * exitOrShowAd.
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
import org.andengine.c.b.c_2;
import org.andengine.c.d.e;
import org.andengine.c.g.b_2;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * Nearly all state lives in fields shared by the tap handlers and the delayed callbacks, so values
 * such as roundNumber, strikeCount, timeBonus and stagePoints can change between the moment a
 * callback is scheduled and the moment it runs; each step reads them when it runs, not when it was
 * scheduled.
 */
public class MathDivideAdmob extends SimpleBaseGameActivity {

	//Camera values
	int cameraWidth = 720,  cameraHeight = 1280;
	
	//Atlases that will hold our textures
	org.andengine.opengl.c.a.a.a_2 backAtlas, questionAtlas, choiceLeftAtlas, choiceRightAtlas, choiceLeftGreyAtlas, choiceRightGreyAtlas, choiceLeftAltAtlas, choiceRightAltAtlas, 
	                           choiceLeftGreyAltAtlas, choiceRightGreyAltAtlas, exlamationAtlas, plusAtlas, chalkStarAtlas1, chalkStarAtlas2, chalkStarAtlas3, cogAtlas, notifyAtlas;
	org.andengine.opengl.c.c.c backTexture, questionBoardTexture, choiceBoardLeftTexture, choiceBoardRightTexture, choiceBoardLeftAltTexture, choiceBoardRightAltTexture, choiceLeftGreyTexture, choiceRightGreyTexture,
	                      choiceLeftGreyAltTexture, choiceRightGreyAltTexture, exclamationTexture, plusTexture, starTexture1, starTexture2, starTexture3, cogTexture, notifyTexture;
	
	//Our sprites 
	org.andengine.c.f.a_2 backSprite, questionBoardSprite,	choiceLeftSprite, choiceRightSprite, choiceLeftAltSprite, choiceRightAltSprite, choiceLeftGreySprite, choiceRightGreySprite, 
	               choiceLeftGreyAltSprite, choiceRightGreyAltSprite, starSprite1, starSprite2, starSprite3, cogSprite, notifySprite;
	
	//Text labels
	b_2 questionTextBase, questionText, choiceText1, choiceText2, choiceText3, choiceText4, scoreText, totalPointsText, roundCounterText, failText,
	                   totalPointsLabel, totalPointsCounter, timePointsLabel, timeCounter, stagePointsLabel, stageCounter, flawlessLabel, unlockMessageText;   
	
	//Fonts for the text labels
	org.andengine.opengl.c.a_2 questionTexture, scoreTexture, roundTexture, totalTexture, labelTexture, counterTexture, unlockTexture, failTexture, 
	                           choiceTexture1, choiceTexture2, choiceTexture3, choiceTexture4;
	org.andengine.opengl.a.a_2 questionFont, scoreFont, roundFont, totalFont, labelFont, counterFont, unlockFont, failFont, choiceFont1, choiceFont2, 
	             choiceFont3, choiceFont4;
	
	/**
	 * The four choice areas tile the lower half as 360 by 320 cells at (0,640), (360,640), (0,960)
	 * and (360,960), matching the panel sprites. touchOverlayRect spans the whole 720 by 1280 area
	 * and is the only tap target once a stage has ended, because both the finish and the fail path
	 * unregister the four choice areas.
	 */
	org.andengine.c.c.a_2 choiceTouchArea1, choiceTouchArea2, choiceTouchArea3, choiceTouchArea4, darkOverlayRect, touchOverlayRect, resultPanelRect1,
                        resultPanelRect2, resultPanelRect3;
	
	/**
	 * Padded texts for the quotient and the three decoys, in that order, built by
	 * formatChoiceStrings and then placed into slots by assignChoiceTexts.
	 */
	String choiceString1, choiceString2, choiceString3, choiceString4;
	
	//Operation of the game
	int operation = 1, difficulty;
	
	//Level key
	String stageKey = "";

	//Colors
	org.andengine.d.d.a greenColor, yellowColor, lightYellowColor, orangeColor, redColor, brownColor, greyColor, creamColor; 
	
	//Question generation
	int product, divisor, quotient, decoyOptionA, decoyOptionB, decoyOptionC, 
	            decoyPattern = 0, correctPosition, correctIndex; 
	
	//Timers for rounds
	org.andengine.b.b.c.b clockTimer, timerHandler, tapTimer;
	
	//Answer counter
	int wrongCount = 0,	stagePointsValue, stageScore, comboCount;
	
	//Round loop and tracker
	boolean roundsFinished = false, answeredCorrectly = false, streakActive = false, streakFlag = true;
	/**
	 * Round shown as roundNumber/10, starting at 1. advanceRound raises it after each correct
	 * answer and sets roundsFinished at 10, and the tap handler ends the stage on a correct tap
	 * while it is 10.
	 */
	int roundNumber = 1;
	
	//Timers 
	float elapsedTime, elapsedTimeSaved;
	/**
	 * Extra clock ticks added to every time threshold. setStageScoring gives 100 to bonusA at
	 * difficulty 3 and 100 to each at difficulty 4, so at difficulty 4 the first colour change
	 * moves from 400 to 600 ticks.
	 */
	int bonusA = 0, bonusB = 0;
	
	//Tap animation 
	private org.andengine.c.b.a.c tapRect1, tapRect2, tapRect3, tapRect4;
	private org.andengine.c.b.b_2 tapSprite1, tapSprite2, tapSprite3, tapSprite4;
	/**
	 * Never assigned, so both stay 0; each marker rectangle is built at these values and only then
	 * given the real touch point.
	 */
	private float tapX, tapY;
	float tapRadius = 25f, tapSize = 50f;
	int tapDuration = 175;
	/**
	 * Counts wrong taps 1, 2, 3 and then back to 0 to choose which of the three exclamation marker
	 * slots is used next; it is not reset between rounds.
	 */
	private int tapCount = 0; 
	
	//Score
	int timeBonus = 1000, mainPoints, stagePoints, totalPoints, mainPointsCopy,
	            timeBonusValue, counterBonusValue, timeBonusSaved;
	/**
	 * scaleEnd is used twice by every marker spawn: as the argument of its c.b.c.a object and as
	 * the first argument of its follow-up callback.
	 */
	float scaleStart = 1.0f, scaleEnd = 0.75f, scaleMid = 0.5f;

	//Animation status
	int strikeCount = 0;
	
	//Timer animations
	k scaleUpModifier = new k(0.4f, 1.0f, 1.15f, org.andengine.d.h.a.b.a());
	/**
	 * Two shared objects reused for every score pulse; animateScoreDisplay calls c() on both
	 * before each reuse instead of building new ones.
	 */
	k scaleDownModifier = new k(0.4f, 1.15f, 1.0f, org.andengine.d.h.a.b.a());
	
	//State flags
	boolean soundEnabled = false, timeUp = false, exitRequested = false, cogBonusActive = false, purchased = false;
	int soundChoice = 0;
	
	//Shake Animations
	f shakeModifierA, shakeModifierB, shakeModifierC;
	
	//Counter animations
	d totalPointsUpdater, timeUpdater, counterUpdater;
	/**
	 * Each result updater has its own running time and progress value; progress is set back to 0
	 * when an updater finishes, so a later run would start from the beginning again.
	 */
	float totalTimer, timeTimer, counterTimer, totalProgress, timeProgress, counterProgress, totalDisplay; 
	String timeText, counterText;
	
	//Resources
	e scene;
	
	//Cogs unlock
	boolean cog1Unlocked, cog2Unlocked, cog3Unlocked, cog4Unlocked, cog5Unlocked, cog6Unlocked, cog7Unlocked, cog8Unlocked, cog9Unlocked, cog10Unlocked, cog11Unlocked, cog12Unlocked, cog13Unlocked, 
		             cog14Unlocked, cog15Unlocked, cog16Unlocked, cog17Unlocked, cog18Unlocked, cog19Unlocked, cog20Unlocked, cog21Unlocked, cog22Unlocked, cog23Unlocked, cog24Unlocked, cog25Unlocked;
	
	//Star count
	int starCount, stageScoreSaved;
	
	//Interstitial Ad
	private com.google.android.gms.ads.d interstitialAd;
	
	//Flag for ad
	boolean adClosed = false;
	
	//Sound components
	private org.andengine.a.b.a_2 winSound, failSound;
	/**
	 * wrongSoundA is played straight from the clock callback on its strike thresholds, separate
	 * from the sound the tap path plays.
	 */
	private org.andengine.a.c.a_2 correctSound, wrongSoundA, wrongSoundB, countShortSound, countLongSound, gongSound;
	
    /**
     * The camera spans 0 to cameraWidth and 0 to cameraHeight, the space every hard-coded
     * coordinate in this file uses, such as 360 for half the width and 640 for half the height.
     */
    @Override
   public org.andengine.b.c.b a() {
            final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, cameraWidth, cameraHeight);
            final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
            engineOptions.d().b(true).a(true);
            return engineOptions;
    }
    
    /**
     * Order matters here: loadLevelExtras runs first because loadFonts picks the choice font size
     * from operation and difficulty, and because loadProgress needs stageKey to open the stage's
     * own preference file.
     */
    @Override
    protected void b() {
            //Asset path
            org.andengine.opengl.c.a.a.b.a("gfx/");
            
            //Level extras
            loadLevelExtras();
            
            //Load textures
            loadTextures();
            
            //Create fonts
            loadFonts();
            
            //Sound
            loadSounds();
    }
    
    /**
     * Builds the scene in dependency order: sprites and texts must exist before initColors writes
     * to them, and setStageScoring inside initColors reads purchased, which b() already loaded.
     * startRoundSequence only schedules its work, and unregisterTouchAreas right after it undoes
     * the registration made in createChoiceTouchAreas, so no choice takes a tap until the
     * scheduled step calls registerTouchAreas. The unlock flags and the unlock message are read
     * last, from values loaded in b().
     */
    @Override
    protected e c() {
            dx.a(new org.andengine.c.h.c());
            //Instantiate scene
            scene = new e();
            
            //Hook sprites to positions
            createSprites();
            
            //Hook texts
            createTexts();
            
            //Colors
            initColors();
            
            //Touch areas
            createChoiceTouchAreas();

            //Round game sequence
            startRoundSequence();
            
            //Unregister
            unregisterTouchAreas();
            
            //Result screen
            initResultScreen();
    
            //Load pref
            loadCogUnlocks();
            loadOperationUnlocks();
            
            //Notify unlock
            showUnlockMessage();
            
            //Create admob
        	runOnUiThread(new Runnable() {
        		   @Override
        		   public void run() {
        			   // createAd is posted to the UI thread, and exitOrShowAd posts its call on
        			   // interstitialAd the same way, so every use of that object in this class
        			   // happens on the UI thread.
        			   createAd();
        		   }
        	});
            
            return scene;
    }
    
    
    /**
     * Reads the launching Intent's extras "Diff", "Operation" and "Stage"; the Intent must carry
     * an extras bundle. A missing int key reads as 0, which gives difficulty 0 and an operation
     * for which openNextScreen opens nothing. loadProgress must come after stageKey is set,
     * because it opens the preferences file named by it.
     */
    private void loadLevelExtras() {
    	difficulty = this.getIntent().getExtras().getInt("Diff");
    	operation = this.getIntent().getExtras().getInt("Operation");
    	stageKey = this.getIntent().getExtras().getString("Stage");
    	loadSoundSetting();
    	loadProgress();
    	loadPurchase();
    }
    
    /**
     * Besides building the eight colours, clears the placeholder strings the texts were created
     * with, fixes the scoring values, and creates the three result updaters, which must exist
     * before animateTimeBonus, animateCounterBonus and animateStageTotal hand them to scene.a.
     */
    private void initColors() {
    	greenColor = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1f);
    	yellowColor = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1f);
    	lightYellowColor = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1f);
    	orangeColor = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1f);
    	redColor = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1f);
    	creamColor = new org.andengine.d.d.a(0.878f, 0.859f, 0.82f, 1f);
    	brownColor = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1f);
    	greyColor = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1f);
    	// Must run after loadPurchase, which b() calls through loadLevelExtras, because it reads
    	// purchased to choose the starting timeBonus.
    	setStageScoring();
    	
    	choiceText1.a("");
    	choiceText2.a("");
    	choiceText3.a("");
    	choiceText4.a("");
    	totalPointsText.a("");
    	roundCounterText.a("");
    	scoreText.a("");
    	questionText.a("");
    	unlockMessageText.a(orangeColor);
    	
    	// The stars start with a(false); resetHud passes true to all three when the first round
    	// begins.
    	starSprite1.a(false);
    	starSprite2.a(false);
    	starSprite3.a(false);
    	
    	scoreText.a(greenColor);
    	questionText.a(creamColor);
    	roundCounterText.a(creamColor);
    	
    	// The updaters are built once here and reused; each one resets its own progress when it
    	// finishes.
    	createTotalUpdater();
    	createTimeUpdater();
    	createCounterUpdater();
    }
    
    /**
     * Runs once, from the step startRoundSequence schedules: it passes true to each star's a(),
     * attaches a shake to each, and replaces the "10/10" placeholder with 1/10. The same shake
     * objects are later given to b() in the shakeStar methods and in restoreStrikes, so they must
     * exist before any strike.
     */
    private void resetHud() {
    	starSprite1.a(true);
    	starSprite2.a(true);
    	starSprite3.a(true);
    	
    	attachShakeOne(starSprite1);
    	attachShakeTwo(starSprite2);
    	attachShakeThree(starSprite3);
    	
    	roundCounterText.a("1/10");
    }
    
    /**
     * Each image gets its own atlas sized to it, is placed at offset 0,0 and is followed by a call
     * to f(). The Alt atlases load the same choiceboard images a second time, so the lower row has
     * texture objects separate from the upper row.
     */
    private void loadTextures() {
        backAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
        backTexture = org.andengine.opengl.c.a.a.b.a(backAtlas, this, "back.png", 0, 0);
        backAtlas.f();
        
        questionAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
        questionBoardTexture = org.andengine.opengl.c.a.a.b.a(questionAtlas, this, "questionboard.png", 0, 0);
        questionAtlas.f();

        choiceLeftAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceBoardLeftTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftAtlas, this, "choiceboardLeft.png", 0, 0);
        choiceLeftAtlas.f();

        choiceLeftGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceLeftGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
        choiceLeftGreyAtlas.f();

        choiceRightAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceBoardRightTexture = org.andengine.opengl.c.a.a.b.a(choiceRightAtlas, this, "choiceboardRight.png", 0, 0);
        choiceRightAtlas.f();

        choiceRightGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceRightGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
        choiceRightGreyAtlas.f();
        
        choiceLeftAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceBoardLeftAltTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftAltAtlas, this, "choiceboardLeft.png", 0, 0);
        choiceLeftAltAtlas.f();

        choiceLeftGreyAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceLeftGreyAltTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAltAtlas, this, "choiceboardLeftGrey.png", 0, 0);
        choiceLeftGreyAltAtlas.f();

        choiceRightAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceBoardRightAltTexture = org.andengine.opengl.c.a.a.b.a(choiceRightAltAtlas, this, "choiceboardRight.png", 0, 0);
        choiceRightAltAtlas.f();

        choiceRightGreyAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceRightGreyAltTexture = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAltAtlas, this, "choiceboardRightGrey.png", 0, 0);
        choiceRightGreyAltAtlas.f();
        
        chalkStarAtlas1 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
        starTexture1 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas1, this, "chalkstar.png", 0, 0);
        chalkStarAtlas1.f();

        chalkStarAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
        starTexture2 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas2, this, "chalkstar.png", 0, 0);
        chalkStarAtlas2.f();

        chalkStarAtlas3 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
        starTexture3 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas3, this, "chalkstar.png", 0, 0);
        chalkStarAtlas3.f();
        
        cogAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
        cogTexture = org.andengine.opengl.c.a.a.b.a(cogAtlas, this, "newcog.png", 0, 0);
        cogAtlas.f();
        
        notifyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
        notifyTexture = org.andengine.opengl.c.a.a.b.a(notifyAtlas, this, "notify.png", 0, 0);
        notifyAtlas.f();
        
        exlamationAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
        exclamationTexture = org.andengine.opengl.c.a.a.b.a(exlamationAtlas, this, "exclamation.png", 0, 0);
        exlamationAtlas.f();
        
        plusAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
        plusTexture = org.andengine.opengl.c.a.a.b.a(plusAtlas, this, "plus.png", 0, 0);
        plusAtlas.f();
    }

    /**
     * Each choice panel is a pair of a normal sprite and a grey sprite at the same position, and
     * the grey one starts with a(false). cogSprite, notifySprite, the overlay and the three result
     * rectangles are built here but added to the scene only later, by showStageResult or
     * onStageFailed.
     */
    private void createSprites() {
    	backSprite = new org.andengine.c.f.a_2(0, 0, backTexture, l());
        scene.b((org.andengine.c.b_2) backSprite);
        
        questionBoardSprite = new org.andengine.c.f.a_2(0, 0, questionBoardTexture, l());
        scene.b((org.andengine.c.b_2) questionBoardSprite);

	choiceLeftSprite = new org.andengine.c.f.a_2 (0, 640, choiceBoardLeftTexture, l());
	scene.b((org.andengine.c.b_2) choiceLeftSprite);
	
	choiceLeftGreySprite = new org.andengine.c.f.a_2 (0, 640, choiceLeftGreyTexture, l());
	scene.b((org.andengine.c.b_2) choiceLeftGreySprite);
	choiceLeftGreySprite.a(false);
	
	choiceRightSprite = new org.andengine.c.f.a_2 (360, 640, choiceBoardRightTexture, l());
	scene.b((org.andengine.c.b_2) choiceRightSprite);
	
	choiceRightGreySprite = new org.andengine.c.f.a_2 (360, 640, choiceRightGreyTexture, l());
	scene.b((org.andengine.c.b_2) choiceRightGreySprite);
	choiceRightGreySprite.a(false);
	
	choiceLeftAltSprite = new org.andengine.c.f.a_2 (0, 960, choiceBoardLeftAltTexture, l());
	scene.b((org.andengine.c.b_2) choiceLeftAltSprite);
	
	choiceLeftGreyAltSprite = new org.andengine.c.f.a_2 (0, 960, choiceLeftGreyAltTexture, l());
	scene.b((org.andengine.c.b_2) choiceLeftGreyAltSprite);
	choiceLeftGreyAltSprite.a(false);
	
	choiceRightAltSprite = new org.andengine.c.f.a_2 (360, 960, choiceBoardRightAltTexture, l());
	scene.b((org.andengine.c.b_2) choiceRightAltSprite);
	
	choiceRightGreyAltSprite = new org.andengine.c.f.a_2 (360, 960, choiceRightGreyAltTexture, l());
	scene.b((org.andengine.c.b_2) choiceRightGreyAltSprite);
	choiceRightGreyAltSprite.a(false);
	
		// Stars sit left to right at x 40, 125 and 210; advanceStrike takes them from the right,
		// star 3 first.
		starSprite1 = new org.andengine.c.f.a_2 (40, 50, starTexture1, l());
		scene.b((org.andengine.c.b_2) starSprite1);

		starSprite2 = new org.andengine.c.f.a_2 (125, 50, starTexture2, l());
		scene.b((org.andengine.c.b_2) starSprite2);

		starSprite3 = new org.andengine.c.f.a_2 (210, 50, starTexture3, l());
		scene.b((org.andengine.c.b_2) starSprite3);
		
		cogSprite = new org.andengine.c.f.a_2 (20, -500, cogTexture, l());

		notifySprite = new org.andengine.c.f.a_2 (20, -500, notifyTexture, l());
		
		darkOverlayRect = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l());
		darkOverlayRect.a(0, 0, 0);
		darkOverlayRect.f(0.7f);
		
		// Only the event for which e() returns 0 acts, and it calls exitOrShowAd; every event
		// returns true. The rectangle is handed to scene.a only in enableSkipTouch and in
		// scheduleExit, so this handler belongs to the end of a stage.
		touchOverlayRect = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float pxTapX, float pxTapY) {
				switch (touchEvent.e()) {
					case 0:
						exitOrShowAd();
						break;
				}
				return true;
			}
		};
		touchOverlayRect.a(0, 0, 0);
		touchOverlayRect.f(0);
		
		resultPanelRect1 = new org.andengine.c.c.a_2(25, 100, 670, 350, l());
		resultPanelRect1.a(0, 0, 0);
		resultPanelRect1.f(0);
		
		resultPanelRect2 = new org.andengine.c.c.a_2(25, 1500, 670, 350, l());
		resultPanelRect2.a(0, 0, 0);
		resultPanelRect2.f(0);
		
		resultPanelRect3 = new org.andengine.c.c.a_2(25, 1900, 670, 350, l());
		resultPanelRect3.a(0, 0, 0);
		resultPanelRect3.f(0);
    }
    

    /**
     * The choiceText positions follow the same operation and difficulty branches as loadFonts,
     * which gives both special layouts the size-90 font; change the two methods together.
     * failText, unlockMessageText, the three result labels and the three result counters are not
     * added here; initResultScreen and showStageResult add them later.
     */
    private void createTexts() {
        //Question text
    	questionTextBase = new b_2(360, 230, questionFont, "999 / 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
    	// questionText and questionTextBase name the same object; the generators and
    	// hideRoundElements only use questionText.
    	questionText = questionTextBase;
    	scene.b((org.andengine.c.b_2) questionText);

    	//Text entities at choices
    	if (operation == 3) {
        	choiceText1 = new b_2(90, 735, choiceFont1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
        	scene.b((org.andengine.c.b_2) choiceText1);

        	choiceText2 = new b_2(400, 735, choiceFont2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
        	scene.b((org.andengine.c.b_2) choiceText2);

        	choiceText3 = new b_2(90, 1055, choiceFont3, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
        	scene.b((org.andengine.c.b_2) choiceText3);

        	choiceText4 = new b_2(400, 1055, choiceFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
        	scene.b((org.andengine.c.b_2) choiceText4);
    	} else if (operation == 2 && difficulty == 4) {
        	choiceText1 = new b_2(125, 745, choiceFont1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
        	scene.b((org.andengine.c.b_2) choiceText1);

        	choiceText2 = new b_2(435, 745, choiceFont2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
        	scene.b((org.andengine.c.b_2) choiceText2);

        	choiceText3 = new b_2(125, 1065, choiceFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
        	scene.b((org.andengine.c.b_2) choiceText3);

        	choiceText4 = new b_2(435, 1065, choiceFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
        	scene.b((org.andengine.c.b_2) choiceText4);
    	} else {
        	choiceText1 = new b_2(90, 720, choiceFont1, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
	scene.b((org.andengine.c.b_2) choiceText1);
	
	choiceText2 = new b_2(400, 720, choiceFont2, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
	scene.b((org.andengine.c.b_2) choiceText2);
	
	choiceText3 = new b_2(90, 1040, choiceFont3, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
	scene.b((org.andengine.c.b_2) choiceText3);
	
	choiceText4 = new b_2(400, 1040, choiceFont4, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
	scene.b((org.andengine.c.b_2) choiceText4);
    	}
	
	//Elapsed time display at the right
	scoreText = new b_2(680, 520, scoreFont, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
	scene.b((org.andengine.c.b_2) scoreText);
	
	//Stage score display
	totalPointsText = new b_2(680, 70, totalFont, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
	scene.b((org.andengine.c.b_2) totalPointsText);
	
	//Text for round counter
	roundCounterText = new b_2(170, 530, roundFont, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
	scene.b((org.andengine.c.b_2) roundCounterText);
	
	failText = new b_2(120, -400, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
	
	unlockMessageText = new b_2(75, -375, unlockFont, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
	
	totalPointsLabel = new b_2(680, -680, labelFont, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
	
	totalPointsCounter = new b_2(360, 200, counterFont, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	
	timePointsLabel = new b_2(680, 1780, labelFont, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
	
	timeCounter = new b_2(360, 600, counterFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	
	flawlessLabel = new b_2(680, 1780, labelFont, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
	
	stagePointsLabel = new b_2(680, 2180, labelFont, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
	
	stageCounter = new b_2(360, 1000, counterFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
    }

	/**
	 * Every font gets its own texture and is built from the same chalk.ttf at its own size. The
	 * choice fonts are 90 when operation is 3 or when operation is 2 at difficulty 4, and 120
	 * otherwise, matching the wider layouts in createTexts; these reads rely on loadLevelExtras
	 * having run first in b().
	 */
	private void loadFonts() {
        org.andengine.opengl.a.b.a("gfx/");
        
        //Initialize the font for the question
        questionTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        questionFont = org.andengine.opengl.a.b.a(n(), questionTexture, getAssets(), "chalk.ttf", 140f, true, -1);
        questionFont.d();
        
        //Initialize font for the choices
        if (operation == 2 && difficulty == 4) {
	choiceTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
	choiceFont1 = org.andengine.opengl.a.b.a(n(), choiceTexture1, getAssets(), "chalk.ttf", 90f, true, -1);
	choiceFont1.d();
	
	choiceTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
	choiceFont2 = org.andengine.opengl.a.b.a(n(), choiceTexture2, getAssets(), "chalk.ttf", 90f, true, -1);
	choiceFont2.d();
	
	choiceTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
	choiceFont3 = org.andengine.opengl.a.b.a(n(), choiceTexture3, getAssets(), "chalk.ttf", 90f, true, -1);
	choiceFont3.d();
	
	choiceTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
	choiceFont4 = org.andengine.opengl.a.b.a(n(), choiceTexture4, getAssets(), "chalk.ttf", 90f, true, -1);
	choiceFont4.d();
        } else if (operation == 3) {
		choiceTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		choiceFont1 = org.andengine.opengl.a.b.a(n(), choiceTexture1, getAssets(), "chalk.ttf", 90f, true, -1);
		choiceFont1.d();
		
		choiceTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		choiceFont2 = org.andengine.opengl.a.b.a(n(), choiceTexture2, getAssets(), "chalk.ttf", 90f, true, -1);
		choiceFont2.d();
		
		choiceTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		choiceFont3 = org.andengine.opengl.a.b.a(n(), choiceTexture3, getAssets(), "chalk.ttf", 90f, true, -1);
		choiceFont3.d();
		
		choiceTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		choiceFont4 = org.andengine.opengl.a.b.a(n(), choiceTexture4, getAssets(), "chalk.ttf", 90f, true, -1);
		choiceFont4.d();
	} else {
		choiceTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		choiceFont1 = org.andengine.opengl.a.b.a(n(), choiceTexture1, getAssets(), "chalk.ttf", 120f, true, -1);
		choiceFont1.d();
		
		choiceTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		choiceFont2 = org.andengine.opengl.a.b.a(n(), choiceTexture2, getAssets(), "chalk.ttf", 120f, true, -1);
		choiceFont2.d();
		
		choiceTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		choiceFont3 = org.andengine.opengl.a.b.a(n(), choiceTexture3, getAssets(), "chalk.ttf", 120f, true, -1);
		choiceFont3.d();
		
		choiceTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		choiceFont4 = org.andengine.opengl.a.b.a(n(), choiceTexture4, getAssets(), "chalk.ttf", 120f, true, -1);
		choiceFont4.d();
	}
        
        //Initialize the font for the time display
        scoreTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        scoreFont = org.andengine.opengl.a.b.a(n(), scoreTexture, getAssets(), "chalk.ttf", 55f, true, -1);
        scoreFont.d();
        
        roundTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
	roundFont = org.andengine.opengl.a.b.a(n(), roundTexture, getAssets(), "chalk.ttf", 45f, true, -1);
	roundFont.d();
    
        // Initialize the font for the total points display
        totalTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        totalFont = org.andengine.opengl.a.b.a(n(), totalTexture, getAssets(), "chalk.ttf", 49f, true, -1);
        totalFont.d();
        
        labelTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        labelFont = org.andengine.opengl.a.b.a(n(), labelTexture, getAssets(), "chalk.ttf", 49f, true, -1);
        labelFont.d();
        
        counterTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        counterFont = org.andengine.opengl.a.b.a(n(), counterTexture, getAssets(), "chalk.ttf", 102f, true, -1);
        counterFont.d();
        
        unlockTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        unlockFont = org.andengine.opengl.a.b.a(n(), unlockTexture, getAssets(), "chalk.ttf", 60f, true, -1);
        unlockFont.d();
        
        failTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        failFont = org.andengine.opengl.a.b.a(n(), failTexture, getAssets(), "chalk.ttf", 200f, true, -1);
        failFont.d();
	}

	/**
	 * Builds four areas whose handlers are identical except for the slot number stored in
	 * selectedChoice, so a change to the round flow has to be made in all four.
	 */
	private void createChoiceTouchAreas() {
		choiceTouchArea1 = new org.andengine.c.c.a_2(0, 640, 360, 320, l())  {
	    	@Override
	    	public boolean a(org.andengine.input.a.a_2 touchEvent, float pxTapX, float pxTapY) {
	    		// Only events for which e() returns 0 act; every event, acted on or not, returns
	    		// true.
	    		switch (touchEvent.e()) {
	    			case 0:
					selectedChoice = 1;
					// updateCorrectFlag must run first, because both handleTap and the branch
					// below read answeredCorrectly.
					updateCorrectFlag();
					
					// The handler's own coordinate arguments are replaced by touchEvent.b() and
					// c() before being passed on as the marker position.
					pxTapX = touchEvent.b();
					pxTapY = touchEvent.c();
					handleTap(pxTapX, pxTapY);
					
					// Three outcomes: a wrong tap goes to onWrongAnswer in any round, including
					// the tenth; a correct tap while roundNumber is 10 ends the stage; any other
					// correct tap removes all four areas first and then starts the layout change
					// for the tapped slot.
					if (answeredCorrectly == false) {
						onWrongAnswer();
					} else if (answeredCorrectly == true && roundNumber == 10) {
						completeStage();
					} else {
						unregisterTouchAreas();
						showRoundLayout();
					}
					
					// Runs after every branch. On a wrong tap it only breaks the streak; on the
					// tenth correct tap it still adds that answer's points, because the results
					// sequence reads stagePoints in its later delayed steps rather than inside
					// completeStage.
					onCorrectAnswer();
	        		break;
	    		}
	    		
	    		return true;
	    	}
		};
		
		scene.b((org.andengine.c.b_2) choiceTouchArea1);
		scene.a((org.andengine.c.d.d) choiceTouchArea1);
		choiceTouchArea1.f(0);
		
		// Same handler as the first area, for the slot at (360,640), storing 2.
		choiceTouchArea2 = new org.andengine.c.c.a_2(360, 640, 360, 320, l())  {
	    	@Override
	    	public boolean a(org.andengine.input.a.a_2 touchEvent, float pxTapX, float pxTapY) {
	    		switch (touchEvent.e()) {
	    			case 0:
					selectedChoice = 2;
					updateCorrectFlag();
					
					pxTapX = touchEvent.b();
					pxTapY = touchEvent.c();
					handleTap(pxTapX, pxTapY);
					
					if (answeredCorrectly == false) {
						onWrongAnswer();
					} else if (answeredCorrectly == true && roundNumber == 10) {
						completeStage();
					} else {
						unregisterTouchAreas();
						showRoundLayout();
					}
					
					onCorrectAnswer();
					break;
	    		}
	    		
	    		return true;
	    	}
		};
		
		scene.b((org.andengine.c.b_2) choiceTouchArea2);
		scene.a((org.andengine.c.d.d) choiceTouchArea2);
		choiceTouchArea2.f(0);
		
		// Same handler as the first area, for the slot at (0,960), storing 3.
		choiceTouchArea3 = new org.andengine.c.c.a_2(0, 960, 360, 320, l())  {
	    	@Override
	    	public boolean a(org.andengine.input.a.a_2 touchEvent, float pxTapX, float pxTapY) {
	    		switch (touchEvent.e()) {
	    			case 0:
					selectedChoice = 3;
					updateCorrectFlag();
					
					pxTapX = touchEvent.b();
					pxTapY = touchEvent.c();
					handleTap(pxTapX, pxTapY);
					
					if (answeredCorrectly == false) {
						onWrongAnswer();
					} else if (answeredCorrectly == true && roundNumber == 10) {
						completeStage();
					} else {
						unregisterTouchAreas();
						showRoundLayout();
					}
					
					onCorrectAnswer();
					break;
	    		}
	    		
	    		return true;
	    	}
		};
		
		scene.b((org.andengine.c.b_2) choiceTouchArea3);
		scene.a((org.andengine.c.d.d) choiceTouchArea3);
		choiceTouchArea3.f(0);
		
		// Same handler as the first area, for the slot at (360,960), storing 4.
		choiceTouchArea4 = new org.andengine.c.c.a_2(360, 960, 360, 320, l())  {
	    	@Override
	    	public boolean a(org.andengine.input.a.a_2 touchEvent, float pxTapX, float pxTapY) {
	    		switch (touchEvent.e()) {
	    			case 0:
					selectedChoice = 4;
					updateCorrectFlag();
					
					pxTapX = touchEvent.b();
					pxTapY = touchEvent.c();
					handleTap(pxTapX, pxTapY);
					
					if (answeredCorrectly == false) {
						onWrongAnswer();
					} else if (answeredCorrectly == true && roundNumber == 10) {
						completeStage();
					} else {
						unregisterTouchAreas();
						showRoundLayout();
					}
					onCorrectAnswer();
					break;
	    		}
	    		
	    		return true;
	    	}
		};
		
		scene.b((org.andengine.c.b_2) choiceTouchArea4);
		scene.a((org.andengine.c.d.d) choiceTouchArea4);
		choiceTouchArea4.f(0);
	}
	
    /**
     * Slot 1 to 4 of the last tap, written by the touched area before updateCorrectFlag;
     * showRoundLayout and onWrongAnswer branch on it.
     */
    int selectedChoice;
    /**
     * Compares with correctIndex from assignChoiceTexts. startRoundSequence calls generateQuestion
     * before registerTouchAreas, so a correctIndex is in place before the first tap is handled.
     */
    private void updateCorrectFlag() {
		if (selectedChoice == correctIndex) {
    			answeredCorrectly = true;
    		} else {
    			answeredCorrectly = false;
    		}
    }
    
    /**
     * A correct tap always uses the plus marker slot. Wrong taps rotate through three exclamation
     * slots by tapCount, so two wrong taps in a row never use the same slot's fields.
     */
    private void handleTap(float pxTapX, float pxTapY) {
    	if (answeredCorrectly == false) {
    		tapCount += 1;
    		if (tapCount == 1) {
    			spawnExclamationMarkerOne(pxTapX, pxTapY, exclamationTexture);
    		} else if (tapCount == 2) {
    			spawnExclamationMarkerTwo(pxTapX, pxTapY, exclamationTexture);
    		} else if (tapCount == 3) {
    			// Set back to 0 before spawning, so the next wrong tap starts again at slot one.
    			tapCount = 0;
    			spawnExclamationMarkerThree(pxTapX, pxTapY, exclamationTexture);
    		}
    	} else {
    		spawnPlusMarker(pxTapX, pxTapY, plusTexture);
    	}
    }
    
    /**
     * Each marker slot owns its own rectangle, sprite and follow-up callback. The callback reads
     * the field tapSprite1 when it runs, not the sprite made in this call. Only the plus marker
     * gets the extra d(0, 360) object; the three exclamation slots are otherwise built the same
     * way.
     */
    private void spawnPlusMarker(float pxTapX, float pxTapY, org.andengine.opengl.c.c.c tapTexture) {
		tapRect1 = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
		tapSprite1 = new c_2(tapRect1, tapRadius, tapSize, tapDuration, tapTexture, l());
		tapRect1.a(pxTapX, pxTapY);
		tapSprite1.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		tapSprite1.a(new org.andengine.c.b.b.d(0, 360));
		tapSprite1.a(new org.andengine.c.b.c.a(scaleEnd));
		scene.b(tapSprite1);
		
		// tapTimer is reassigned on every spawn, so it only ever refers to the most recent
		// marker's callback.
		dx.a(tapTimer = new org.andengine.b.b.c.b(scaleEnd, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b delayedCall) {
				tapSprite1.b(false);
			}
        	}));
    }
    
    /**
     * Exclamation slot one, used on the first of each three wrong taps; it matches slots two and
     * three apart from its own fields.
     */
    private void spawnExclamationMarkerOne(float pxTapX, float pxTapY, org.andengine.opengl.c.c.c tapTexture) {
		tapRect2 = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
		tapSprite2 = new c_2(tapRect2, tapRadius, tapSize, tapDuration, tapTexture, l());
		tapRect2.a(pxTapX, pxTapY);
		tapSprite2.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		tapSprite2.a(new org.andengine.c.b.c.a(scaleEnd));
		scene.b(tapSprite2);
		
		dx.a(tapTimer = new org.andengine.b.b.c.b(scaleEnd, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b delayedCall) {
				tapSprite2.b(false);
			}
        	}));
    }
    
    /**
     * Exclamation slot two, used on the second wrong tap of each cycle.
     */
    private void spawnExclamationMarkerTwo(float pxTapX, float pxTapY, org.andengine.opengl.c.c.c tapTexture) {
		tapRect3 = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
		tapSprite3 = new c_2(tapRect3, tapRadius, tapSize, tapDuration, tapTexture, l());
		tapRect3.a(pxTapX, pxTapY);
		tapSprite3.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		tapSprite3.a(new org.andengine.c.b.c.a(scaleEnd));
		scene.b(tapSprite3);
		
		dx.a(tapTimer = new org.andengine.b.b.c.b(scaleEnd, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b delayedCall) {
				tapSprite3.b(false);
			}
        	}));
    }
    
    /**
     * Exclamation slot three, used on the third wrong tap, after handleTap has already reset
     * tapCount to 0.
     */
    private void spawnExclamationMarkerThree(float pxTapX, float pxTapY, org.andengine.opengl.c.c.c tapTexture) {
		tapRect4 = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
		tapSprite4 = new c_2(tapRect4, tapRadius, tapSize, tapDuration, tapTexture, l());
		tapRect4.a(pxTapX, pxTapY);
		tapSprite4.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		tapSprite4.a(new org.andengine.c.b.c.a(scaleEnd));
		scene.b(tapSprite4);
		
		dx.a(tapTimer = new org.andengine.b.b.c.b(scaleEnd, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b delayedCall) {
				tapSprite4.b(false);
			}
        	}));
    }
    
    /**
     * Builds six points at the star's own g() and h() values, with y offsets -5, +4, -3 and +1
     * before returning to the start, so each pass ends where it began. The other two stars use
     * different offsets and first arguments 11 and 9 instead of 7, so the three shakes are not
     * identical.
     */
    private void attachShakeOne(final org.andengine.c.f.a_2 starSprite1) {
    	int xBase = (int) starSprite1.g(), yBase = (int) starSprite1.h();
    	j.b pathBuild = new j.b(6)
    			.a(xBase, yBase).a(xBase, yBase - 5).a(xBase, yBase + 4).a(xBase, yBase - 3).a(xBase, yBase + 1)
    			.a(xBase, yBase);
    	
    	shakeModifierA = new f(new j(7, pathBuild, new j.a() {
    		@Override
    		public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity) {
    		} 
    		
    		@Override
    		public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity) {
    		} 
    		
    		@Override
    		public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int waypointIndex) {
    		} 
    		
    		@Override
    		public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int waypointIndex) {
    		}    		
		}, org.andengine.d.h.a.f.a()));
    	
    	// shakeModifierA is the object later given to b() in shakeStarOne and restoreStrikes, so
    	// this method must run before either of them.
    	starSprite1.a(shakeModifierA);
    }

    /**
     * Same as attachShakeOne for the middle star, with offsets +3, -4, +2, -2 and first argument
     * 11.
     */
    private void attachShakeTwo(final org.andengine.c.f.a_2 starSprite2) {
    	int xBase = (int) starSprite2.g(), yBase = (int) starSprite2.h();
    	j.b pathBuild = new j.b(6)
    			.a(xBase, yBase).a(xBase, yBase + 3).a(xBase, yBase - 4).a(xBase, yBase + 2).a(xBase, yBase - 2)
    			.a(xBase, yBase);
	    
    	shakeModifierB = new f(new j(11, pathBuild, new j.a() {
    		@Override
    		public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity) {
    		} 
    		
    		@Override
    		public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity) {
    		} 
    		
    		@Override
    		public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int waypointIndex) {
    		} 
    		
    		@Override
    		public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int waypointIndex) {
    		}    		
		}, org.andengine.d.h.a.f.a()));
    	
    	starSprite2.a(shakeModifierB);
    }

    /**
     * Same as attachShakeOne for the rightmost star, with offsets -5, +5, -4, +3 and first
     * argument 9.
     */
    private void attachShakeThree(final org.andengine.c.f.a_2 starSprite3) {
    	int xBase = (int) starSprite3.g(), yBase = (int) starSprite3.h();
    	j.b pathBuild = new j.b(6)
    			.a(xBase, yBase).a(xBase, yBase - 5).a(xBase, yBase + 5).a(xBase, yBase - 4).a(xBase, yBase + 3)
    			.a(xBase, yBase);
	    
    	shakeModifierC = new f(new j(9, pathBuild, new j.a() {
    		@Override
    		public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity) {
    		} 
    		
    		@Override
    		public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity) {
    		} 
    		
    		@Override
    		public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int waypointIndex) {
    		} 
    		
    		@Override
    		public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int waypointIndex) {
    		}    		
		}, org.andengine.d.h.a.f.a()));
    	
    	starSprite3.a(shakeModifierC);
    }
    
    /**
     * Gives the sprite an i modifier of 2.2 from its current h() value to 1480; stars lost to
     * strikes get this one, while stars still standing at the end get dropSpriteShort's 1.5 toward
     * -980.
     */
    private void dropSpriteLong(final org.andengine.c.f.a_2 thisSprite) {
		i ScaleSpriteModifier = new i(2.2f, (int) thisSprite.h(), 1480, org.andengine.d.h.a.d.a());
		thisSprite.a(ScaleSpriteModifier);
    }
    
    /**
     * b() receives the same shake object that attachShakeOne attached, and only then is the long
     * drop added.
     */
    private void shakeStarOne() {
    	starSprite1.b(shakeModifierA);
    	dropSpriteLong(starSprite1);
    }
    
    private void shakeStarTwo() {
    	starSprite2.b(shakeModifierB);
    	dropSpriteLong(starSprite2);
    }
    
    private void shakeStarThree() {
    	starSprite3.b(shakeModifierC);
    	dropSpriteLong(starSprite3);
    }
    
    /**
     * Strikes 1, 2 and 3 act on stars 3, 2 and 1, rightmost first. Later calls still raise
     * strikeCount but touch no star; saveStagePrefs maps any count of 3 or more to zero stars.
     */
    private void advanceStrike() {
		strikeCount += 1;
		if (strikeCount == 1) {
			shakeStarThree();
		} else if (strikeCount == 2) {
			shakeStarTwo();
		} else if (strikeCount == 3) {
			shakeStarOne();
		}
    }
    
    /**
     * Acts on the stars still standing for the current strikeCount: all three at 0, stars 1 and 2
     * at 1, star 1 at 2, and none at 3 or more. hideRoundElements calls it on both the win and the
     * fail path.
     */
    private void restoreStrikes() {
    	if (strikeCount < 1) {
    		starSprite1.b(shakeModifierA);
    		starSprite2.b(shakeModifierB);
    		starSprite3.b(shakeModifierC);
    		dropSpriteShort(starSprite1);
    		dropSpriteShort(starSprite2);
    		dropSpriteShort(starSprite3);
    	} else if (strikeCount == 1) {
    		starSprite2.b(shakeModifierB);
    		starSprite1.b(shakeModifierA);
    		dropSpriteShort(starSprite2);
    		dropSpriteShort(starSprite1);
    	} else if (strikeCount == 2) {
    		starSprite1.b(shakeModifierA);
    		dropSpriteShort(starSprite1);
    	}
    }
    
    private void dropSpriteShort(final org.andengine.c.f.a_2 thisSprite) {
		i scaleSpriteModifier = new i(1.5f, (int) thisSprite.h(), -980, org.andengine.d.h.a.d.a());
		thisSprite.a(scaleSpriteModifier);
    }
    
    /**
     * Both shared objects get c() before reuse, and the second is applied from a callback after
     * 0.41, just past the 0.4 both were built with, so the two are never applied together.
     */
    private void animateScoreDisplay() {
    	scaleUpModifier.c();
    	scaleDownModifier.c();
        totalPointsText.a(scaleUpModifier);
        
	  	dx.a(timerHandler = new org.andengine.b.b.c.b(0.41f, false, new org.andengine.b.b.c.a() {
	  		@Override
	  		public void a(final org.andengine.b.b.c.b delayedCall) {	  			
	  			totalPointsText.a(scaleDownModifier);
	  		}
	  	}));
    }
    
    /**
     * Every slide method builds fresh objects. A panel and its grey twin always get identical
     * values so they stay aligned, and the text gets the panel's values plus its inset: 90 on the
     * left column, 40 on the right column.
     */
    private void slideAnswersLeftIn() {
    	h choiceLeftSpriteModifier = new h(0.7f, 0, -600, org.andengine.d.h.a.b.a());
    	h choiceLeftGreySpriteModifier = new h(0.7f, 0, -600, org.andengine.d.h.a.b.a());
    	h choiceText1Modifier = new h(0.7f, 90, -510, org.andengine.d.h.a.b.a());
    	choiceLeftSprite.a(choiceLeftSpriteModifier);
    	choiceLeftGreySprite.a(choiceLeftGreySpriteModifier);
    	choiceText1.a(choiceText1Modifier);
    }

    /**
     * Same values as slideAnswersLeftIn with 0.2 in place of 0.7; layoutRoundOne starts it 0.5
     * late, and 0.5 + 0.2 equals the 0.7 the other slots use.
     */
    private void slideAnswersLeftOut() {
    	h choiceLeftSpriteModifier = new h(0.2f, 0, -600, org.andengine.d.h.a.b.a());
    	h choiceLeftGreySpriteModifier = new h(0.2f, 0, -600, org.andengine.d.h.a.b.a());
    	h choiceText1Modifier = new h(0.2f, 90, -510, org.andengine.d.h.a.b.a());
    	choiceLeftSprite.a(choiceLeftSpriteModifier);
    	choiceLeftGreySprite.a(choiceLeftGreySpriteModifier);
    	choiceText1.a(choiceText1Modifier);
    }
    
    /**
     * Lower-left counterpart of slideAnswersLeftIn, acting on the Alt sprites and choiceText3.
     */
    private void slideLowerLeftIn() {
    	h choiceLeftAltSpriteModifier = new h(0.7f, 0, -600, org.andengine.d.h.a.b.a());
    	h choiceLeftGreyAltSpriteModifier = new h(0.7f, 0, -600, org.andengine.d.h.a.b.a());
    	h choiceText3Modifier = new h(0.7f, 90, -510, org.andengine.d.h.a.b.a());
    	choiceLeftAltSprite.a(choiceLeftAltSpriteModifier);
    	choiceLeftGreyAltSprite.a(choiceLeftGreyAltSpriteModifier);
    	choiceText3.a(choiceText3Modifier);
    }

    private void slideLowerLeftOut() {
    	h choiceLeftAltSpriteModifier = new h(0.2f, 0, -600, org.andengine.d.h.a.b.a());
    	h choiceLeftGreyAltSpriteModifier = new h(0.2f, 0, -600, org.andengine.d.h.a.b.a());
    	h choiceText3Modifier = new h(0.2f, 90, -510, org.andengine.d.h.a.b.a());
    	choiceLeftAltSprite.a(choiceLeftAltSpriteModifier);
    	choiceLeftGreyAltSprite.a(choiceLeftGreyAltSpriteModifier);
    	choiceText3.a(choiceText3Modifier);
    }
    
    /**
     * Right-column counterpart: panels between 360 and 960, text between 400 and 1000.
     */
    private void slideAnswersRightIn() {
    	h choiceRightSpriteModifier = new h(0.7f, 360, 960, org.andengine.d.h.a.b.a());
    	h choiceRightGreySpriteModifier = new h(0.7f, 360, 960, org.andengine.d.h.a.b.a());
    	h choiceText2Modifier = new h(0.7f, 400, 1000, org.andengine.d.h.a.b.a());
    	choiceRightSprite.a(choiceRightSpriteModifier);
    	choiceRightGreySprite.a(choiceRightGreySpriteModifier);
    	choiceText2.a(choiceText2Modifier);
    }
    
    private void slideAnswersRightOut() {
    	h choiceRightSpriteModifier = new h(0.2f, 360, 960, org.andengine.d.h.a.b.a());
    	h choiceRightGreySpriteModifier = new h(0.2f, 360, 960, org.andengine.d.h.a.b.a());
    	h choiceText2Modifier = new h(0.2f, 400, 1000, org.andengine.d.h.a.b.a());
    	choiceRightSprite.a(choiceRightSpriteModifier);
    	choiceRightGreySprite.a(choiceRightGreySpriteModifier);
    	choiceText2.a(choiceText2Modifier);
    }
    
    private void slideLowerRightIn() {
    	h choiceRightAltSpriteModifier = new h(0.7f, 360, 960, org.andengine.d.h.a.b.a());
    	h choiceRightGreyAltSpriteModifier = new h(0.7f, 360, 960, org.andengine.d.h.a.b.a());
    	h choiceText4Modifier = new h(0.7f, 400, 1000, org.andengine.d.h.a.b.a());
    	choiceRightAltSprite.a(choiceRightAltSpriteModifier);
    	choiceRightGreyAltSprite.a(choiceRightGreyAltSpriteModifier);
    	choiceText4.a(choiceText4Modifier);
    }
    
    private void slideLowerRightOut() {
    	h choiceRightAltSpriteModifier = new h(0.2f, 360, 960, org.andengine.d.h.a.b.a());
    	h choiceRightGreyAltSpriteModifier = new h(0.2f, 360, 960, org.andengine.d.h.a.b.a());
    	h choiceText4Modifier = new h(0.2f, 400, 1000, org.andengine.d.h.a.b.a());
    	choiceRightAltSprite.a(choiceRightAltSpriteModifier);
    	choiceRightGreyAltSprite.a(choiceRightGreyAltSpriteModifier);
    	choiceText4.a(choiceText4Modifier);
    }
    
    /**
     * Uses the In values in reverse order, taking the upper-left panel, its grey twin and
     * choiceText1 back to 0 and 90.
     */
    private void slideLeftPanelsBack() {
    	h choiceLeftSpriteModifier = new h(0.7f, -600, 0, org.andengine.d.h.a.b.a());
    	h choiceLeftGreySpriteModifier = new h(0.7f, -600, 0, org.andengine.d.h.a.b.a());
    	h choiceText1Modifier = new h(0.7f, -510, 90, org.andengine.d.h.a.b.a());
    	choiceLeftSprite.a(choiceLeftSpriteModifier);
    	choiceLeftGreySprite.a(choiceLeftGreySpriteModifier);
    	choiceText1.a(choiceText1Modifier);
    }

    private void slideLowerLeftBack() {
    	h choiceLeftAltSpriteModifier = new h(0.7f, -600, 0, org.andengine.d.h.a.b.a());
    	h choiceLeftGreyAltSpriteModifier = new h(0.7f, -600, 0, org.andengine.d.h.a.b.a());
    	h choiceText3Modifier = new h(0.7f, -510, 90, org.andengine.d.h.a.b.a());
    	choiceLeftAltSprite.a(choiceLeftAltSpriteModifier);
    	choiceLeftGreyAltSprite.a(choiceLeftGreyAltSpriteModifier);
    	choiceText3.a(choiceText3Modifier);
    }
    
    /**
     * Reverse of slideAnswersRightIn, ending at 360 for the panels and 400 for the text.
     */
    private void slideRightPanelsBack() {
    	h choiceRightSpriteModifier = new h(0.7f, 960, 360, org.andengine.d.h.a.b.a());
    	h choiceRightGreySpriteModifier = new h(0.7f, 960, 360, org.andengine.d.h.a.b.a());
    	h choiceText2Modifier = new h(0.7f, 1000, 400, org.andengine.d.h.a.b.a());
    	choiceRightSprite.a(choiceRightSpriteModifier);
    	choiceRightGreySprite.a(choiceRightGreySpriteModifier);
    	choiceText2.a(choiceText2Modifier);
    }
    
    private void slideLowerRightBack() {
    	h choiceRightAltSpriteModifier = new h(0.7f, 960, 360, org.andengine.d.h.a.b.a());
    	h choiceRightGreyAltSpriteModifier = new h(0.7f, 960, 360, org.andengine.d.h.a.b.a());
    	h choiceText4Modifier = new h(0.7f, 1000, 400, org.andengine.d.h.a.b.a());
    	choiceRightAltSprite.a(choiceRightAltSpriteModifier);
    	choiceRightGreyAltSprite.a(choiceRightGreyAltSpriteModifier);
    	choiceText4.a(choiceText4Modifier);
    }

    /**
     * After a correct answer: at 0.5 the next question is built and the round advances; at 0.8 all
     * four panels return; at 1.4 the choices accept taps again, unless the stage has failed on
     * time meanwhile. Taps in between reach nothing, because the caller already ran
     * unregisterTouchAreas.
     */
    private void nextRoundOrFinish() {
	if (roundsFinished == false){
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b delayedCall) {
				// generateQuestion runs before advanceRound, so it still sees the old round
				// number: the question for round 10 is made while roundNumber is 9.
				generateQuestion();
				advanceRound();
			}
	  	 }));
		
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b delayedCall) {
		  		slideLeftPanelsBack();
		  		slideRightPanelsBack();
		  		slideLowerLeftBack();
		  		slideLowerRightBack();
			}
	  	 }));
		
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b delayedCall) {
		  		if (timeUp == false) {
		  			registerTouchAreas();
		  		}
			}
	  	 }));
	} else {
		completeStage();
	}
    }
    
    /**
     * Used when slot 1 was the correct tap. Slot 1 gets its Out set after 0.5 while the other
     * three start their In set now; 0.5 + 0.2 lines up with the 0.7 of the other slots and of the
     * resetChoiceColors call. The other three layout methods do the same for their own slot.
     */
    private void layoutRoundOne() {
      	 dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
							@Override
							public void a(final org.andengine.b.b.c.b delayedCall) {
								slideAnswersLeftOut();
							}
					  	 }));

		  dx.a(timerHandler = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
							@Override
							public void a(final org.andengine.b.b.c.b delayedCall) {
								resetChoiceColors();
							}
				  	 }));

      	 // The three slots that were not tapped start their In set at once, before
      	 // nextRoundOrFinish schedules its steps.
      	 slideAnswersRightIn();
      	 slideLowerLeftIn();
      	 slideLowerRightIn();
      	 
      	 nextRoundOrFinish();
    }
    
    /**
     * Same pattern as layoutRoundOne with slot 2 as the late one.
     */
    private void layoutRoundTwo() {
      	 dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
							@Override
							public void a(final org.andengine.b.b.c.b delayedCall) {
								slideAnswersRightOut();
							}
					  	 }));

		  dx.a(timerHandler = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
							@Override
							public void a(final org.andengine.b.b.c.b delayedCall) {
								resetChoiceColors();
							}
				  	 }));

      	 slideAnswersLeftIn();
      	 slideLowerLeftIn();
      	 slideLowerRightIn();
      	 
      	 nextRoundOrFinish();
    }
    
    /**
     * Same pattern with the lower-left slot 3 as the late one.
     */
    private void layoutRoundThree() {
      	 dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
							@Override
							public void a(final org.andengine.b.b.c.b delayedCall) {
								slideLowerLeftOut();
							}
					  	 }));

		  dx.a(timerHandler = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
							@Override
							public void a(final org.andengine.b.b.c.b delayedCall) {
								resetChoiceColors();
							}
				  	 }));

      	 slideAnswersLeftIn();
      	 slideAnswersRightIn();
      	 slideLowerRightIn();
      	 
      	 nextRoundOrFinish();
    }
    
    /**
     * Same pattern with the lower-right slot 4 as the late one.
     */
    private void layoutRoundFour() {
      	 dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
							@Override
							public void a(final org.andengine.b.b.c.b delayedCall) {
								slideLowerRightOut();
							}
					  	 }));

		  dx.a(timerHandler = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
							@Override
							public void a(final org.andengine.b.b.c.b delayedCall) {
								resetChoiceColors();
							}
				  	 }));

      	 slideAnswersLeftIn();
      	 slideAnswersRightIn();
      	 slideLowerLeftIn();
      	 
      	 nextRoundOrFinish();  
    }

    /**
     * The greyed state stays until resetChoiceColors runs after the next correct answer. Repeated
     * wrong taps can grey several slots. A greyed slot takes no taps until registerTouchAreas adds
     * all four again.
     */
    private void highlightChoiceOne() {
    	choiceText1.a(greyColor);
    	choiceLeftGreySprite.a(true);
    	choiceLeftSprite.a(false);
    	scene.b((org.andengine.c.d.d) choiceTouchArea1);
    }
    
    /**
     * Slot 2 counterpart of highlightChoiceOne, using the right grey and normal sprite pair and
     * choiceTouchArea2.
     */
    private void highlightChoiceTwo() {
    	choiceText2.a(greyColor);
    	choiceRightGreySprite.a(true);
    	choiceRightSprite.a(false);
    	scene.b((org.andengine.c.d.d) choiceTouchArea2);
    }
    
    private void highlightChoiceThree() {
    	choiceText3.a(greyColor);
    	choiceLeftGreyAltSprite.a(true);
    	choiceLeftAltSprite.a(false);
    	scene.b((org.andengine.c.d.d) choiceTouchArea3);
    }
    
    private void highlightChoiceFour() {
    	choiceText4.a(greyColor);
    	choiceRightGreyAltSprite.a(true);
    	choiceRightAltSprite.a(false);
    	scene.b((org.andengine.c.d.d) choiceTouchArea4);
    }
    
    /**
     * Undoes every highlight by restoring brown text and swapping each sprite pair back, but it
     * leaves the touch areas alone; registerTouchAreas adds those back separately.
     */
    private void resetChoiceColors() {
    	choiceText1.a(brownColor);
    	choiceLeftGreySprite.a(false);
    	choiceLeftSprite.a(true);
    	
    	choiceText2.a(brownColor);
    	choiceRightGreySprite.a(false);
    	choiceRightSprite.a(true);
		
		choiceText3.a(brownColor);
		choiceLeftGreyAltSprite.a(false);
		choiceLeftAltSprite.a(true);
		
		choiceText4.a(brownColor);
		choiceRightGreyAltSprite.a(false);
		choiceRightAltSprite.a(true);   
    }
    
    /**
     * selectedChoice is 1 to 4 from the touched area, so exactly one layout runs; the correct
     * sound is played here rather than in the handler.
     */
    private void showRoundLayout() {
    	playCorrectSound();
    	if (selectedChoice == 1) {
    		layoutRoundOne();
    	} else if (selectedChoice == 2) {
    		layoutRoundTwo();
    	} else if (selectedChoice == 3) {
    		layoutRoundThree();
    	} else if (selectedChoice == 4) {
    		layoutRoundFour();
    	}
    }
    
    /**
     * wrongCount is never reset within a stage, so the fourth wrong tap across all rounds fails
     * it, with no grey slot or strike for that tap. Example: wrong taps in rounds 2, 2, 5 and 8
     * fail the stage on the tap in round 8.
     */
    private void onWrongAnswer() {
    	wrongCount += 1;
    	
    	if (wrongCount == 4) {
    		onStageFailed();
    	} else {
    		playWrongSound();
    		if (selectedChoice == 1) {
    			highlightChoiceOne();
    		} else if (selectedChoice == 2) {
    			highlightChoiceTwo();
    		} else if (selectedChoice == 3) {
    			highlightChoiceThree();
    		} else if (selectedChoice == 4) {
    			highlightChoiceFour();
    		}
    		// advanceStrike runs after the highlight, so each of the first three wrong taps costs
    		// one star; with no clock strikes, the third wrong tap leaves strikeCount at 3, which
    		// would save 0 stars.
    		advanceStrike();
    	}
    }
    
    private void unregisterTouchAreas() {
    	scene.b((org.andengine.c.d.d) choiceTouchArea1);
    	scene.b((org.andengine.c.d.d) choiceTouchArea2);
    	scene.b((org.andengine.c.d.d) choiceTouchArea3);
    	scene.b((org.andengine.c.d.d) choiceTouchArea4);
    }
    
    /**
     * Adds all four areas back, including any a highlight removed after a wrong tap; it is called
     * only from startRoundSequence and from the 1.4 step of nextRoundOrFinish.
     */
    private void registerTouchAreas() {
    	scene.a((org.andengine.c.d.d) choiceTouchArea1);
    	scene.a((org.andengine.c.d.d) choiceTouchArea2);
    	scene.a((org.andengine.c.d.d) choiceTouchArea3);
    	scene.a((org.andengine.c.d.d) choiceTouchArea4);
    }
    
    /**
     * Each difficulty 0 to 4 has its own generator; any other value leaves the previous question
     * in place, and nothing is generated once roundNumber is 10.
     */
    private void generateQuestion() {
	if (roundNumber != 10) {
		if (difficulty == 0) {
		generateQuestionLevel1();
		} else if (difficulty == 1) {
		generateQuestionLevel2();
		} else if (difficulty == 2) {
		generateQuestionLevel3();
		} else if (difficulty == 3) {
		generateQuestionLevel4();
		} else if (difficulty == 4) {
		generateQuestionLevel5();
		}
	}
    }
    
    /**
     * factorA is drawn first and product is built from it, so product / divisor divides exactly
     * and quotient equals factorA: factorA 7 and divisor 6 show 42 / 6 with quotient 7. Each draw
     * uses a new Random.
     */
    private void generateQuestionLevel1() { //Result: 1 to 10, Divisor: 1 to 10
    	// 1 to 4; assignChoiceTexts copies it into correctIndex.
    	correctPosition = new Random().nextInt(4) + 1;
    	
    	final int factorA = new Random().nextInt(10) + 1;
    	divisor = new Random().nextInt(10) + 1;

    	product = factorA * divisor;
    	quotient = product / divisor;
    	
    	// computeDecoyOptions needs quotient and formatChoiceStrings needs the decoys, so these
    	// calls must stay in this order.
    	computeDecoyOptions(); 
    	
    	questionText.a(String.valueOf(product) + " / " + String.valueOf(divisor));
    	
    	formatChoiceStrings();
    		
    	assignChoiceTexts();
    }
    
    /**
     * Same steps as level 1 with factorA up to 19, so the largest question is 190 / 10.
     */
    private void generateQuestionLevel2() { //Result: 1 to 19, Divisor: 1 to 10
    	correctPosition = new Random().nextInt(4) + 1;
    	
    	final int factorA = new Random().nextInt(19) + 1;
    	divisor = new Random().nextInt(10) + 1;

    	product = factorA * divisor;
    	quotient = product / divisor;
    	
    	computeDecoyOptions(); 
    	
    	questionText.a(String.valueOf(product) + " / " + String.valueOf(divisor));
    	
    	formatChoiceStrings();
    		
    	assignChoiceTexts();
    }
    
    /**
     * factorA up to 19 and divisor up to 29, so product reaches 551.
     */
    private void generateQuestionLevel3() { //Result: 1 to 19, Divisor: 1 to 29
    	correctPosition = new Random().nextInt(4) + 1;
    	
    	final int factorA = new Random().nextInt(19) + 1;
    	divisor = new Random().nextInt(29) + 1;
    	
    	product = factorA * divisor;
    	quotient = product / divisor;
    	
    	computeDecoyOptions(); 
    	
    	questionText.a(String.valueOf(product) + " / " + String.valueOf(divisor));
    	
    	formatChoiceStrings();
    	
    	assignChoiceTexts();
    }
    
    /**
     * factorA up to 24 and divisor up to 29, so product reaches 696.
     */
    private void generateQuestionLevel4() { //Result: 1 to 24, Divisor: 1 to 29
    	correctPosition = new Random().nextInt(4) + 1;
    	
    	final int factorA = new Random().nextInt(24) + 1;
    	divisor = new Random().nextInt(29) + 1;
    	
    	product = factorA * divisor;
    	quotient = product / divisor;
    	
    	computeDecoyOptions(); 
    	
    	questionText.a(String.valueOf(product) + " / " + String.valueOf(divisor));
    	
    	formatChoiceStrings();
    	
    	assignChoiceTexts();
    }
    
    /**
     * factorA up to 32 and divisor up to 29, so the largest question is 928 / 29 and both sides
     * fit in three digits.
     */
    private void generateQuestionLevel5() { //Result: 1 to 32, Divisor: 1 to 29
    	correctPosition = new Random().nextInt(4) + 1;
    	
    	final int factorA = new Random().nextInt(32) + 1;
    	divisor = new Random().nextInt(29) + 1;
    	
    	product = factorA * divisor;
    	quotient = product / divisor;
    	
    	computeDecoyOptions(); 
    	
    	questionText.a(String.valueOf(product) + " / " + String.valueOf(divisor));
    	
    	formatChoiceStrings();
    	
    	assignChoiceTexts();
    }

    /**
     * decoyPattern 1 to 8 chooses one of eight offset sets inside the tier picked by the size of
     * quotient. In every set the three offsets are distinct and non-zero, so no decoy equals the
     * quotient or another decoy, and each tier's lower bound keeps every decoy at 1 or more: the 6
     * to 10 tier subtracts at most 4, so quotient 6 gives at least 2.
     */
    private void computeDecoyOptions() {
        decoyPattern = new Random().nextInt(8) + 1;
	
	// Example: quotient 4 uses tier 1, where every offset adds; quotient 12 with pattern 2 falls
	// in tier 3 and gives decoys 13, 10 and 19.
	if (quotient <= 5) {
		computeDecoysTier1();
	} else if (quotient <= 10) {
		computeDecoysTier2();
	} else if (quotient <= 25) {
		computeDecoysTier3();
	} else if (quotient <= 50) {
		computeDecoysTier4();
	} else if (quotient <= 100) {
		computeDecoysTier5();
	} else {
		// Above 100 the largest subtraction is 50, so quotient 101 gives decoys of at least 51.
		if (decoyPattern == 1) {
			decoyOptionA = quotient - 22;
			decoyOptionB = quotient - 15;
			decoyOptionC = quotient - 25;
		} else if (decoyPattern == 2) {
			decoyOptionA = quotient + 23;
			decoyOptionB = quotient - 17;
			decoyOptionC = quotient + 24;
		} else if (decoyPattern == 3) {
			decoyOptionA = quotient + 11;
			decoyOptionB = quotient - 35;
			decoyOptionC = quotient - 20;
		} else if (decoyPattern == 4) {
			decoyOptionA = quotient + 29;
			decoyOptionB = quotient - 50;
			decoyOptionC = quotient - 11;
		} else if (decoyPattern == 5) {
			decoyOptionA = quotient + 72;
			decoyOptionB = quotient - 12;
			decoyOptionC = quotient - 30;
		} else if (decoyPattern == 6) {
			decoyOptionA = quotient + 110;
			decoyOptionB = quotient - 20;
			decoyOptionC = quotient - 30;
		} else if (decoyPattern == 7) {
			decoyOptionA = quotient + 30;
			decoyOptionB = quotient - 30;
			decoyOptionC = quotient - 10;
		} else if (decoyPattern == 8) {
			decoyOptionA = quotient + 125;
			decoyOptionB = quotient - 22;
			decoyOptionC = quotient - 37;
		}
	}
    }
    
    /**
     * Used for quotient 1 to 5, where every offset adds: quotient 1 with pattern 3 gives decoys 2,
     * 4 and 3.
     */
    private void computeDecoysTier1() {
	if (decoyPattern == 1) {
		decoyOptionA = quotient + 1;
		decoyOptionB = quotient + 2;
		decoyOptionC = quotient + 5;
	} else if (decoyPattern == 2) {
		decoyOptionA = quotient + 1;
		decoyOptionB = quotient + 2;
		decoyOptionC = quotient + 7;
	} else if (decoyPattern == 3) {
		decoyOptionA = quotient + 1;
		decoyOptionB = quotient + 3;
		decoyOptionC = quotient + 2;
	} else if (decoyPattern == 4) {
		decoyOptionA = quotient + 5;
		decoyOptionB = quotient + 4;
		decoyOptionC = quotient + 7;
	} else if (decoyPattern == 5) {
		decoyOptionA = quotient + 5;
		decoyOptionB = quotient + 6;
		decoyOptionC = quotient + 7;
	} else if (decoyPattern == 6) {
		decoyOptionA = quotient + 4;
		decoyOptionB = quotient + 2;
		decoyOptionC = quotient + 1;
	} else if (decoyPattern == 7) {
		decoyOptionA = quotient + 5;
		decoyOptionB = quotient + 1;
		decoyOptionC = quotient + 2;
	} else if (decoyPattern == 8) {
		decoyOptionA = quotient + 5;
		decoyOptionB = quotient + 7;
		decoyOptionC = quotient + 2;
	}
    }
    
    /**
     * Used for quotient 6 to 10; pattern 8 has the widest spread, quotient 8 giving 33, 6 and 23.
     */
    private void computeDecoysTier2() {
	if (decoyPattern == 1) {
		decoyOptionA = quotient - 1;
		decoyOptionB = quotient + 1;
		decoyOptionC = quotient + 5;
	} else if (decoyPattern == 2) {
		decoyOptionA = quotient + 1;
		decoyOptionB = quotient - 2;
		decoyOptionC = quotient + 7;
	} else if (decoyPattern == 3) {
		decoyOptionA = quotient + 1;
		decoyOptionB = quotient - 1;
		decoyOptionC = quotient - 2;
	} else if (decoyPattern == 4) {
		decoyOptionA = quotient + 5;
		decoyOptionB = quotient - 4;
		decoyOptionC = quotient + 7;
	} else if (decoyPattern == 5) {
		decoyOptionA = quotient + 5;
		decoyOptionB = quotient + 6;
		decoyOptionC = quotient + 7;
	} else if (decoyPattern == 6) {
		decoyOptionA = quotient + 8;
		decoyOptionB = quotient + 2;
		decoyOptionC = quotient + 9;
	} else if (decoyPattern == 7) {
		decoyOptionA = quotient + 3;
		decoyOptionB = quotient - 3;
		decoyOptionC = quotient - 2;
	} else if (decoyPattern == 8) {
		decoyOptionA = quotient + 25;
		decoyOptionB = quotient - 2;
		decoyOptionC = quotient + 15;
	}
    }   
    
    /**
     * Used for quotient 11 to 25; quotient 20 with pattern 4 gives 25, 15 and 13.
     */
    private void computeDecoysTier3() {
	if (decoyPattern == 1) {
		decoyOptionA = quotient - 1;
		decoyOptionB = quotient - 5;
		decoyOptionC = quotient + 5;
	} else if (decoyPattern == 2) {
		decoyOptionA = quotient + 1;
		decoyOptionB = quotient - 2;
		decoyOptionC = quotient + 7;
	} else if (decoyPattern == 3) {
		decoyOptionA = quotient + 1;
		decoyOptionB = quotient - 1;
		decoyOptionC = quotient - 2;
	} else if (decoyPattern == 4) {
		decoyOptionA = quotient + 5;
		decoyOptionB = quotient - 5;
		decoyOptionC = quotient - 7;
	} else if (decoyPattern == 5) {
		decoyOptionA = quotient + 5;
		decoyOptionB = quotient - 6;
		decoyOptionC = quotient + 7;
	} else if (decoyPattern == 6) {
		decoyOptionA = quotient + 8;
		decoyOptionB = quotient - 2;
		decoyOptionC = quotient + 9;
	} else if (decoyPattern == 7) {
		decoyOptionA = quotient + 3;
		decoyOptionB = quotient - 3;
		decoyOptionC = quotient - 2;
	} else if (decoyPattern == 8) {
		decoyOptionA = quotient + 25;
		decoyOptionB = quotient - 2;
		decoyOptionC = quotient - 5;
	}
    }  
    
    /**
     * Used for quotient 26 to 50; quotient 30 with pattern 1 gives 20, 15 and 5.
     */
    private void computeDecoysTier4() {
	if (decoyPattern == 1) {
		decoyOptionA = quotient - 10;
		decoyOptionB = quotient - 15;
		decoyOptionC = quotient - 25;
	} else if (decoyPattern == 2) {
		decoyOptionA = quotient + 10;
		decoyOptionB = quotient - 15;
		decoyOptionC = quotient + 25;
	} else if (decoyPattern == 3) {
		decoyOptionA = quotient + 1;
		decoyOptionB = quotient - 15;
		decoyOptionC = quotient - 2;
	} else if (decoyPattern == 4) {
		decoyOptionA = quotient + 10;
		decoyOptionB = quotient - 5;
		decoyOptionC = quotient - 10;
	} else if (decoyPattern == 5) {
		decoyOptionA = quotient + 12;
		decoyOptionB = quotient - 5;
		decoyOptionC = quotient - 10;
	} else if (decoyPattern == 6) {
		decoyOptionA = quotient + 7;
		decoyOptionB = quotient - 15;
		decoyOptionC = quotient - 9;
	} else if (decoyPattern == 7) {
		decoyOptionA = quotient + 12;
		decoyOptionB = quotient - 15;
		decoyOptionC = quotient - 12;
	} else if (decoyPattern == 8) {
		decoyOptionA = quotient + 15;
		decoyOptionB = quotient - 10;
		decoyOptionC = quotient - 15;
	}
    }  
    
    /**
     * Used for quotient 51 to 100; quotient 60 with pattern 6 gives 77, 35 and 41.
     */
    private void computeDecoysTier5() {
	if (decoyPattern == 1) {
		decoyOptionA = quotient - 10;
		decoyOptionB = quotient - 15;
		decoyOptionC = quotient - 25;
	} else if (decoyPattern == 2) {
		decoyOptionA = quotient + 10;
		decoyOptionB = quotient - 15;
		decoyOptionC = quotient + 25;
	} else if (decoyPattern == 3) {
		decoyOptionA = quotient + 10;
		decoyOptionB = quotient - 15;
		decoyOptionC = quotient - 20;
	} else if (decoyPattern == 4) {
		decoyOptionA = quotient + 20;
		decoyOptionB = quotient - 10;
		decoyOptionC = quotient - 20;
	} else if (decoyPattern == 5) {
		decoyOptionA = quotient + 22;
		decoyOptionB = quotient - 10;
		decoyOptionC = quotient - 20;
	} else if (decoyPattern == 6) {
		decoyOptionA = quotient + 17;
		decoyOptionB = quotient - 25;
		decoyOptionC = quotient - 19;
	} else if (decoyPattern == 7) {
		decoyOptionA = quotient + 12;
		decoyOptionB = quotient - 15;
		decoyOptionC = quotient - 12;
	} else if (decoyPattern == 8) {
		decoyOptionA = quotient + 25;
		decoyOptionB = quotient - 20;
		decoyOptionC = quotient - 25;
	}
    }

    /**
     * Pads each value to three characters with leading spaces: 7 becomes "  7", 42 becomes " 42",
     * 123 stays "123", and four digits get no padding. choiceString1 always holds the quotient.
     */
    private void formatChoiceStrings() {    
	if (quotient < 10) {
		choiceString1 = "  " + String.valueOf(quotient);
	} else if (quotient < 100) {
		choiceString1 = " " + String.valueOf(quotient);
	} else {
		choiceString1 = String.valueOf(quotient);
	}
	
	if (decoyOptionA < 10) {
		choiceString2 = "  " + String.valueOf(decoyOptionA);
	} else if (decoyOptionA < 100) {
		choiceString2 = " " + String.valueOf(decoyOptionA);
	} else {
		choiceString2 = String.valueOf(decoyOptionA);
	}
	
	if (decoyOptionB < 10) {
		choiceString3 = "  " + String.valueOf(decoyOptionB);
	} else if (decoyOptionB < 100) {
		choiceString3 = " " + String.valueOf(decoyOptionB);
	} else {
		choiceString3 = String.valueOf(decoyOptionB);
	}
	
	if (decoyOptionC < 10) {
		choiceString4 = "  " + String.valueOf(decoyOptionC);
	} else if (decoyOptionC < 100) {
		choiceString4 = " " + String.valueOf(decoyOptionC);
	} else {
		choiceString4 = String.valueOf(decoyOptionC);
	}
    }
    
    /**
     * The slot named by correctPosition gets choiceString1 and the decoys fill the rest; for
     * position 4 the order is decoy B, decoy A, decoy C, then the quotient. Afterwards
     * correctIndex always equals correctPosition.
     */
    private void assignChoiceTexts() {
	if (correctPosition == 1) {
		correctIndex = 1;
		choiceText1.a(choiceString1);
    		choiceText2.a(choiceString2);
    		choiceText3.a(choiceString3);
    		choiceText4.a(choiceString4);
	} else if (correctPosition == 2) { 
		correctIndex = 2;
		choiceText1.a(choiceString2);
    		choiceText2.a(choiceString1);
    		choiceText3.a(choiceString3);
    		choiceText4.a(choiceString4);
	} else if (correctPosition == 3) { 
		correctIndex = 3;
		choiceText1.a(choiceString3);
    		choiceText2.a(choiceString2);
    		choiceText3.a(choiceString1);
    		choiceText4.a(choiceString4);
	} else if (correctPosition == 4) { 
		correctIndex = 4;
		choiceText1.a(choiceString3);
    		choiceText2.a(choiceString2);
    		choiceText3.a(choiceString4);
    		choiceText4.a(choiceString1);
	}
    }

    /**
     * Points per correct answer by difficulty: 100 for 0 and 1, then 200, 300 and 500 for 2 to 4;
     * difficulty 3 adds 100 to bonusA and difficulty 4 adds 100 to each bonus, pushing every clock
     * threshold later. purchased raises the starting timeBonus from 1000 to 2000.
     */
    private void setStageScoring() {
    	if (difficulty == 0 || difficulty == 1) {
    		stagePointsValue = 100;
    	} else if (difficulty == 2) {
    		stagePointsValue = 200;
    	} else if (difficulty == 3) {
    		stagePointsValue = 300;
    		bonusA = 100;
    	} else if (difficulty == 4) {
    		stagePointsValue = 500;
    		bonusA = 100;
    		bonusB = 100;
    	}
    	
    	if (purchased) {
    		timeBonus = 2000;
    	}
    }
    
    /**
     * A streak continues only while both flags are true, and each correct answer in it adds 10
     * more combo on top of stagePointsValue. At 200 per answer, three correct in a row give 200,
     * 410 (200 + 200 + 10) and 630 (410 + 200 + 20); a wrong tap clears the flags, and the next
     * correct answer sets comboCount back to 0 and adds just 200.
     */
    private void onCorrectAnswer() {
    	if (answeredCorrectly == true) {
    		if (streakActive == true && streakFlag == true) {
    			if (streakActive == true && streakFlag == true) {
    				comboCount += 10;
    				stageScore = (stageScore + stagePointsValue) + comboCount;
        			showStagePoints(stageScore);
        			// stagePoints mirrors stageScore after every correct answer; the results
        			// sequence and saveStagePrefs use stagePoints.
        			stageScoreSaved = stageScore;
        			stagePoints = stageScore;
    			}
    		} else {
    			comboCount = 0;
    			stageScore = stageScore + stagePointsValue;
    			showStagePoints(stageScore);
    			streakFlag = true;
        		streakActive = true; 
        		stageScoreSaved = stageScore;
        		stagePoints = stageScore;
    		}
    	} else {
    		resetStreak();
    	}
    }
    
    private void resetStreak() {
    	streakFlag = false;
        streakActive = false;
    }
    
    /**
     * Writes the grouped score, 1230 becoming "1,230" in a locale that groups with commas, then
     * starts the pulse from animateScoreDisplay.
     */
    private void showStagePoints(int stageScore) {
    	String text = formatThousands(stageScore);
    	totalPointsText.a(text); 
    	stageScoreSaved = stageScore;
        animateScoreDisplay();
    }
    
    /**
     * The counter text stops at 10/10, and roundsFinished becomes true only when roundNumber is
     * exactly 10.
     */
    private void advanceRound() {
	roundNumber += 1;
	if (roundNumber <= 10) {
		roundCounterText.a(String.valueOf(roundNumber) + "/10");
	}
	
	if (roundNumber == 10) {
		roundsFinished = true;
	} 
    }
    
    /**
     * A Toast must be shown from the UI thread; runOnUiThread posts it there from whichever thread
     * calls this.
     */
    private void showToast(final String message) {
    	runOnUiThread(new Runnable() {
    		   @Override
    		   public void run() {
                	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    		   }
    	});
    }
    
    // FORMATTING NUMBERS WITH LOCALE-BASED GROUPING
    private String formatThousands(int value) {
	    // Same result as formatCount: "%,d" groups the digits with the default locale's separator.
	    String str = null;
	    try {
		    str = String.format("%,d", Long.parseLong( String.valueOf( value ).toString() ));
	    } catch (NumberFormatException e) { }
	    return str;
	}
    
    /**
     * Builds a new clockTimer on each call, so the field always refers to the object given to
     * scene.a here, which completeStage and onStageFailed later pass to scene.b.
     */
    private void startRoundTimer() {
	    createRoundTimer();
	    scene.a(clockTimer);
    }
    
	/**
	 * The callback was built with 0.1f and true. Each call adds 1 to elapsedTime and shows
	 * elapsedTime / 10, so 123 calls show 12.3. The thresholds compare with ==, which works
	 * because a float holds whole numbers up to 16,777,216 exactly and each step adds exactly 1.
	 */
	private void createRoundTimer() {
		clockTimer = new org.andengine.b.b.c.b(0.1f, true, new org.andengine.b.b.c.a() {
		       	 @Override
		       	 public void a(final org.andengine.b.b.c.b delayedCall) {
		       		elapsedTime += 1.0f;
        			float outputTime = elapsedTime / 10f;
        			scoreText.a(String.valueOf(outputTime));
        			
        			// Without purchase, at difficulty 3 (bonusA 100, bonusB 0): timeBonus drops to
        			// 800 at 500, 500 at 700, 200 at 900 and 0 at 1100, where a strike also comes;
        			// 1200 brings another strike and 1300 fails the stage.
        			if (purchased == false) {
        				//Time meter
                		if (elapsedTime == bonusA + 400 + bonusB) {
                			scoreText.a(yellowColor);
                			timeBonus = 800;
                		} if (elapsedTime == bonusA + 600 + bonusB) {
                			scoreText.a(lightYellowColor);
                			timeBonus = 500;
                		} if (elapsedTime == bonusA + 800 + bonusB) {
                			scoreText.a(orangeColor);
                			timeBonus = 200;
                		} if (elapsedTime == bonusA + 1000 + bonusB) {
                			scoreText.a(redColor);
                			timeBonus = 0;
                			// Time strikes are skipped once strikeCount reaches 3, so the clock
                			// alone never pushes it past 3.
                			if (strikeCount < 3) {
                				advanceStrike();
                				if (soundEnabled == true) {
                				wrongSoundA.d();
                				}
                			}
                		} if (elapsedTime == bonusA + 1100 + bonusB) {
                			if (strikeCount < 3) {
                				advanceStrike();
                				if (soundEnabled == true) {
                				wrongSoundA.d();
                				}
                			}
                		} if (elapsedTime == bonusA + 1200 + bonusB) {
                			// Failing on time shows a toast first; onStageFailed then passes
                			// clockTimer to scene.b and sets timeUp.
                			showToast("Time is up!");
                			onStageFailed();
                		}
        			} else if (purchased == true) {
        				//Time meter
        				if (elapsedTime == bonusA + 600 + bonusB) {
                			// With purchase every threshold comes 200 later and the bonus steps
                			// run 2000, 1600, 1200, 800 and 0; at difficulty 0 the strikes come at
                			// 1200 and 1300 and the stage fails at 1400.
                			scoreText.a(yellowColor);
                			timeBonus = 1600;
                		} if (elapsedTime == bonusA + 800 + bonusB) {
                			scoreText.a(lightYellowColor);
                			timeBonus = 1200;
                		} if (elapsedTime == bonusA + 1000 + bonusB) {
                			scoreText.a(orangeColor);
                			timeBonus = 800;
                		} if (elapsedTime == bonusA + 1200 + bonusB) {
                			scoreText.a(redColor);
                			timeBonus = 0;
                			if (strikeCount < 3) {
                				advanceStrike();
                				if (soundEnabled == true) {
                				wrongSoundA.d();
                				}
                			}
                		} if (elapsedTime == bonusA + 1300 + bonusB) {
                			if (strikeCount < 3) {
                				advanceStrike();
                				if (soundEnabled == true) {
                				wrongSoundA.d();
                				}
                			}
                		} if (elapsedTime == bonusA + 1400 + bonusB) {
                			showToast("Time is up!");
                			onStageFailed();
                		}
        			}
        			delayedCall.a();
		       	 }    
		   });
	}
	
    /**
     * The single delayed step opens round 1: the question is generated before registerTouchAreas,
     * so correctIndex is set before any tap is checked, and the clock starts in the same step.
     */
    private void startRoundSequence() {
	     dx.a(timerHandler = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b delayedCall) {
				generateQuestion();
				startRoundTimer();
				resetChoiceColors();
				resetHud();
				darkOverlayRect.f(0);
				registerTouchAreas();
			}
		}));
     }
	
    /**
     * Passes clockTimer to scene.b, matching the scene.a call in startRoundTimer, and removes the
     * choice areas before the result screen is built.
     */
    private void completeStage() {
    	scene.b(clockTimer);
	unregisterTouchAreas();
	showStageResult();
    }

    /**
     * Reads the final time back from scoreText, so that text must still hold the plain number the
     * clock wrote, such as "34.5". mainPoints, which loadMainProgress reduced by this stage's
     * earlier share, then gets the new stage points.
     */
    private void accumulateStageScore() {
    	stageScoreSaved = stagePoints;
    	elapsedTimeSaved = Float.parseFloat(scoreText.z().toString());
    	mainPoints = mainPoints + stageScoreSaved;
    }
    
    /**
     * Stars are 3 minus strikeCount with a floor of 0: 1 strike saves 2 stars, 3 or more save 0.
     * All four values overwrite what the stage's file held, even when lower, and loadMainProgress
     * relies on the stored points and TimeBonus matching what was added to MainPoint.
     */
    private void saveStagePrefs() {
    	if (strikeCount == 0) {
    		starCount = 3;
    	} else if (strikeCount == 1) {
    		starCount = 2;
    	} else if (strikeCount == 2) {
    		starCount = 1;
    	} else if (strikeCount >= 3) {
    		starCount = 0;
    	}
    	
    	SharedPreferences stageStars = getSharedPreferences(stageKey, Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = stageStars.edit();
    	editor.putInt("CurrentStagePoint", stageScoreSaved);
    	editor.putInt("CurrentStar", starCount);
    	editor.putInt("TimeBonus", timeBonus);
		editor.putFloat("CurrentTime", elapsedTimeSaved);
		editor.commit();
		stagePoints = stageScoreSaved;
    }
    
    /**
     * Stores mainPoints plus timeBonus. If MainPoint was 5,000 and this stage had stored 1,200
     * points with an 800 time bonus, loadMainProgress left 3,000; a new run with 1,700 points and
     * a 500 bonus saves 3,000 + 1,700 + 500 = 5,200, replacing the stage's old 2,000 share with
     * 2,200.
     */
    private void saveMainPoints() {
    	SharedPreferences stageStars = getSharedPreferences("MainPts", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = stageStars.edit();
    	editor.putInt("MainPoint", mainPoints + timeBonus);
		editor.commit();
    }
    
    /**
     * Adds the overlay, the three panels and the labels and counters, sets their starting values
     * and starts animateStagePanels; the cog and notify sprites and unlockMessageText are added
     * last, ready for the unlock steps.
     */
    private void showStageResult() {
    	hideRoundElements();
    	
    	scene.b((org.andengine.c.b_2) touchOverlayRect);
    	scene.b((org.andengine.c.b_2) resultPanelRect1);
    	scene.b((org.andengine.c.b_2) resultPanelRect2);
    	scene.b((org.andengine.c.b_2) resultPanelRect3);
    	
    	//Attach entities for total points label
    	scene.b((org.andengine.c.b_2) totalPointsLabel);
    	scene.b((org.andengine.c.b_2) totalPointsCounter);
    	totalPointsCounter.f(0);
    	totalPointsCounter.a_(360, -600);
    	totalPointsCounter.f(1);
    	
    	//Attach entities for time points label
    	scene.b((org.andengine.c.b_2) timePointsLabel);
    	scene.b((org.andengine.c.b_2) timeCounter);
    	timeCounter.f(0);
    	
    	//Attach entities for stage points label
    	scene.b((org.andengine.c.b_2) stagePointsLabel);
    	scene.b((org.andengine.c.b_2) stageCounter);
    	stageCounter.f(0);
    	
    	//Fade in the overlay and the panels
    	touchOverlayRect.a(new org.andengine.c.a.a(1, 0, 0.7f));
    	resultPanelRect1.a(new org.andengine.c.a.a(0.1f, 0, 0.8f));
    	resultPanelRect2.a(new org.andengine.c.a.a(0.1f, 0, 0.8f));
    	resultPanelRect3.a(new org.andengine.c.a.a(0.1f, 0, 0.8f));
    	
    	animateStagePanels();
    	
    	playWinMusic();
    	
    	scene.b((org.andengine.c.b_2) cogSprite);
    	scene.b((org.andengine.c.b_2) notifySprite);
    	scene.b((org.andengine.c.b_2) unlockMessageText);

    }
    
    /**
     * Results timeline: at 1.0 the time bonus counts up; at 2.2 stage points count and everything
     * is saved; at 3.3 the total counts up; taps can skip once the unlock checks in
     * animateStageTotal have run.
     */
    private void animateStagePanels() {
    //Animate total points panel
    resultPanelRect1.a(new i(1.0f, -700, 100, org.andengine.d.h.a.b.a()));
    // Panel 1, its label and the total counter all get 1.0 modifiers now; the time and stage
    // panels follow in the 1.0 and 2.2 steps through animateTimePanels and animateFlawlessPanels.
    totalPointsLabel.a(new i(1.0f, -680, 380, org.andengine.d.h.a.b.a()));
    totalPointsCounter.a(new i(1.0f, -600, 200, org.andengine.d.h.a.b.a()));
    
    //Time points
    timeCounter.a_(360, 1600);
    timeCounter.f(1);
    totalPointsCounter.a(creamColor);
    
    stageCounter.a_(360, 2000);
    stageCounter.f(1);
    
    // Shows the base total without this stage, since accumulateStageScore has not run yet; the
    // count at 3.3 starts from mainPointsBase, which initResultScreen set to the same number.
    String text = formatCount(mainPoints);
	totalPointsCounter.a(text);
    
	dx.a(timerHandler = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
  		@Override
  		public void a(final org.andengine.b.b.c.b delayedCall) {	
			// Passes timeBonus as it stands once the clock has been handed to scene.b, for example
			// 500 after the second colour change.
			animateTimeBonus(timeBonus);
			animateTimePanels();
  		}
  	}));
	
	dx.a(timerHandler = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {
  		@Override
  		public void a(final org.andengine.b.b.c.b delayedCall) {	
  			animateCounterBonus(stagePoints);
  			animateFlawlessPanels();
	  		
	  		// Saving happens here, in this order: accumulateStageScore fills stageScoreSaved,
	  		// elapsedTimeSaved and mainPoints, which saveStagePrefs and saveMainPoints then write.
	  		// Setting exitRequested afterwards lets a single back press leave once the results are
	  		// stored, while before this point the first press only shows a warning.
	  		accumulateStageScore();
	  	    saveStagePrefs();
	  	    saveMainPoints();
	  	    
	  	  exitRequested = true;
  		}
  	}));
	
	dx.a(timerHandler = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {
  		@Override
  		public void a(final org.andengine.b.b.c.b delayedCall) {	
  			//Total maths
  			mainPointsCopy = timeBonus + stagePoints;
  			animateStageTotal(mainPointsCopy);
  		}
  	}));
    }
    
    /**
     * The time panel, its label and counter get 1.0 modifiers from 1500, 1780 and 1600 to 500, 780
     * and 600.
     */
    private void animateTimePanels() {
    //Animate time panel
	    resultPanelRect2.a(new i(1.0f, 1500, 500, org.andengine.d.h.a.b.a()));
	    timePointsLabel.a(new i(1.0f, 1780, 780, org.andengine.d.h.a.b.a()));
	 	timeCounter.a(new i(1.0f, 1600, 600, org.andengine.d.h.a.b.a()));
    }
    
    private void animateFlawlessPanels() {
	  //Animate stage points panel
	  resultPanelRect3.a(new i(1.0f, 1900, 900, org.andengine.d.h.a.b.a()));
	  stagePointsLabel.a(new i(1.0f, 2180, 1180, org.andengine.d.h.a.b.a()));
	  stageCounter.a(new i(1.0f, 2000, 1000, org.andengine.d.h.a.b.a()));
    }
    
    /**
     * Shared by the win and fail paths; besides the top elements it calls restoreStrikes and the
     * four In slides on the choice panels.
     */
    private void hideRoundElements() {
    //Animate round elements
    totalPointsText.a(new i(1.0f, 70, -920, org.andengine.d.h.a.b.a()));
    scoreText.a(new i(1.0f, 520, -1520, org.andengine.d.h.a.b.a()));
    roundCounterText.a(new i(1.0f, 520, -1520, org.andengine.d.h.a.b.a()));
    questionBoardSprite.a(new i(1.0f, 0, -920, org.andengine.d.h.a.b.a()));
    questionText.a(new i(1.0f, 0, -400, org.andengine.d.h.a.b.a()));
    
    //Animate panels
    restoreStrikes();
    slideAnswersLeftIn();
    slideAnswersRightIn();
    slideLowerLeftIn();
    slideLowerRightIn();
    }
    
    /**
     * From here touchOverlayRect's handler can route a tap to exitOrShowAd.
     */
    private void enableSkipTouch() {
    	scene.a((org.andengine.c.d.d) touchOverlayRect);
    }
    
    /**
     * Runs during scene creation, after loadMainProgress has reduced mainPoints, so mainPointsBase
     * holds the total without this stage's earlier share; failText is added now at its starting
     * position, and only scheduleExit gives it a modifier.
     */
    private void initResultScreen() {
    mainPointsBase = mainPoints;
    totalPointsLabel.a("Total Point");
	String text = formatCount(mainPoints);
	totalPointsCounter.a(text);
	
	totalPointsLabel.a(creamColor);
	timeCounter.a(creamColor);
	stageCounter.a(creamColor);
	timePointsLabel.a(creamColor);
	stagePointsLabel.a(creamColor);
	
	scene.b((org.andengine.c.b_2) failText);
	failText.a(redColor);
    }
    
    int stageBonus2, mainPointsBase;
    /**
     * totalPoints is the new overall total. Cog thresholds are checked 1.5 later, and operation
     * unlocks only when a cog was unlocked then. Taps can skip only after these checks.
     */
    private void animateStageTotal(int stageBonus3) {
    	// Example: mainPointsBase 3,000 and stageBonus3 2,200 give totalPoints 5,200, the value
    	// the cog and operation checks use.
    	stageBonus2 = stageBonus3;
    	totalPoints = mainPointsBase + stageBonus2;
    	totalTimer = 0;
    	scene.a(totalPointsUpdater);
		playCountLongSound();
		
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a() {
    		@Override
    		public void a(final org.andengine.b.b.c.b delayedCall) {	
    			// checkCogThresholds sets cogBonusActive when anything unlocks; that flag decides
    			// whether the operation check runs and which screen exitOrShowAd opens.
    			checkCogThresholds();
    				if (cogBonusActive == true) {
    					dx.a(timerHandler = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
    						@Override
    						public void a(final org.andengine.b.b.c.b delayedCall) {	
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
     * Each call adds pSecondsElapsed to totalTimer and gets totalProgress from it with the
     * argument 2. While the value from the previous call is at most 1, the counter shows
     * mainPointsBase plus that share of stageBonus2, so 0.5 of 2,200 over 3,000 shows 4,100.
     * Otherwise it keeps the shown value in mainPointsBase, resets totalProgress and passes itself
     * to scene.b.
     */
    private void createTotalUpdater() {
        totalPointsUpdater = new d() {
    		@Override
    		public void a() {
    		}
    		
    		@Override
    		public void a(float pSecondsElapsed) {
    			totalTimer = totalTimer + pSecondsElapsed;
    			if (totalProgress <= 1) {
    				totalProgress = org.andengine.d.h.a.e.a().a(totalTimer, 2);	
    				float totalIncrement = totalProgress * stageBonus2;
    				
    				totalDisplay = totalIncrement + mainPointsBase;
    				String text = formatCount((int)totalDisplay);
    				totalPointsCounter.a(text);
    			} else {
    				// totalPoints was already computed in animateStageTotal, so overwriting
    				// mainPointsBase here does not change the unlock checks.
    				mainPointsBase = (int) totalDisplay;
    				totalProgress = 0;
    				totalPointsUpdater.a();
    				scene.b(totalPointsUpdater);
    			}
    		}
    	};
    }
    
    /**
     * The short count sound plays only for a positive bonus, so a bonus of 0 counts without sound.
     */
    private void animateTimeBonus(int timeBonus3) {
    	timeBonusValue = timeBonus3;
    	timeTimer = 0;
    	scene.a(timeUpdater);
    	if (timeBonusValue > 0) {
    		playCountShortSound();
    	}
    }

    /**
     * Same scheme as the total updater with argument 1 and no base: it shows timeProgress times
     * timeBonusValue, 400 at 0.5 of 800.
     */
    private void createTimeUpdater() {
        timeUpdater = new d() {
    		@Override
    		public void a() {
    		}
    		
    		@Override
    		public void a(float pSecondsElapsed) {
    			timeTimer = timeTimer + pSecondsElapsed;
    			if (timeProgress <= 1) {
    				timeProgress = org.andengine.d.h.a.e.a().a(timeTimer, 1);	
    				float timeIncrement = timeProgress * timeBonusValue;

    				timeText = formatCount((int)timeIncrement);
    				timeCounter.a(timeText);
    			} else {
    				timeProgress = 0;
    				scene.b(timeUpdater);
    			}
    		}
    	};
    }
    
    /**
     * Unlike animateTimeBonus, the sound plays whatever the value.
     */
    private void animateCounterBonus(int counterBonusValue2) {
    	counterBonusValue = counterBonusValue2;
    	counterTimer = 0;
    	scene.a(counterUpdater);
		playCountShortSound();
    }
    
    /**
     * Same scheme as the time updater, writing into stageCounter from counterBonusValue.
     */
    private void createCounterUpdater() {
        counterUpdater = new d() {
    		@Override
    		public void a() {
    		}
    		
    		@Override
    		public void a(float pSecondsElapsed) {
    			counterTimer = counterTimer + pSecondsElapsed;
    			if (counterProgress <= 1) {
    				counterProgress = org.andengine.d.h.a.e.a().a(counterTimer, 1);	
    				float counterIncrement = counterProgress * counterBonusValue;
    				
    				counterText = formatCount((int)counterIncrement);
    				stageCounter.a(counterText);
    			} else {
    				counterProgress = 0;
    				scene.b(counterUpdater);
    			}
    		}
    	};
    }
    
    /**
     * Groups digits with the default locale's separator; 1234567 becomes "1,234,567" where commas
     * are used.
     */
    private String formatCount(int value) {
        String str = null;
        try {
        	str = String.format("%,d", Long.parseLong(String.valueOf(value).toString()));
        } catch (NumberFormatException e) { }
        return str;
    }
    
    /**
     * winSound and failSound come from one loader and the other six from another; playMusic plays
     * the first pair and the play helpers play the rest.
     */
    private void loadSounds() {
		org.andengine.a.b.b.a("mfx/");
        
		try {
			winSound = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
        winSound.a(0.4f);
        
		try {
			failSound = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
        failSound.a(0.6f);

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

	private void playWinMusic() {
		playMusic(winSound);
	}
    
    /**
     * Plays only with sound on and a loaded object; an IllegalStateException from d() is caught so
     * it cannot interrupt the result or fail sequence.
     */
    private void playMusic(org.andengine.a.b.a_2 music) {
		if (soundEnabled == true && music != null) {
			try {
				music.d();
			} catch (final IllegalStateException e) {
			}
		}
	}
    
	/**
	 * Each sound helper checks soundEnabled itself, so callers need no check.
	 */
	private void playCorrectSound() {
        if (soundEnabled == true) {
            correctSound.d();
        }
    }

	private void playWrongSound() {
        if (soundEnabled == true) {
        	soundChoice = 2;
        	if (soundChoice == 1) {
        		wrongSoundA.d();
        	} else {
        		wrongSoundB.d();
        	}
        	
        }
    }

	private void playCountShortSound() {
        if (soundEnabled == true) {
        	countShortSound.d();
        }
    }

	private void playCountLongSound() {
        if (soundEnabled == true) {
        	countLongSound.d();
        }
    }

	private void playGongSound() {
        if (soundEnabled == true) {
        	gongSound.d();
        }
    }

	/**
	 * Sound stays on unless "Sound" in SoundStatus was stored as false.
	 */
	private void loadSoundSetting() {
		SharedPreferences soundStates = getSharedPreferences("SoundStatus", Context.MODE_PRIVATE);
		soundEnabled = soundStates.getBoolean("Sound", true);
	}
	
    /**
     * Stage values are read first, because loadMainProgress subtracts them from the total.
     */
    private void loadProgress() {
    	loadStageProgress();
    	loadMainProgress();
    }

    /**
     * A stage never completed reads 0 for both values, leaving the total unchanged.
     */
    private void loadStageProgress() {
 	   	SharedPreferences stagePrefs = getSharedPreferences(stageKey, Context.MODE_PRIVATE);
 	   	stagePoints = stagePrefs.getInt("CurrentStagePoint", 0);
 	   	timeBonusSaved = stagePrefs.getInt("TimeBonus", 0);
     }
    
    int initialPoints;
    /**
     * initialPoints keeps the unreduced total for showUnlockMessage, while mainPoints becomes the
     * total without this stage's last saved points and time bonus, for example 5,000 - 1,200 - 800
     * = 3,000.
     */
    private void loadMainProgress() {
 	   	SharedPreferences mainPrefs = getSharedPreferences("MainPts", Context.MODE_PRIVATE);
 	   	mainPoints = mainPrefs.getInt("MainPoint", 0);
 	   	mainPointsCopy = mainPoints;
 	   	
 	   	initialPoints = mainPoints;  
 	   	
 	   	/*Remove the points previously saved for this stage from the total */
 	   	mainPoints = mainPoints - stagePoints - timeBonusSaved;
    }
    
    /**
     * timeUp stops the pending 1.4 step of nextRoundOrFinish from adding the choices back. Nothing
     * is written to preferences on this path, so the stage's stored values and the total stay as
     * they were.
     */
    private void onStageFailed() {
    	timeUp = true;
    	hideRoundElements();
		scene.b(clockTimer);
    	scoreText.a("");
    	roundCounterText.a("");
    	unregisterTouchAreas();
    	playMusic(failSound);
    	scene.b((org.andengine.c.b_2) touchOverlayRect);
    	touchOverlayRect.a(new org.andengine.c.a.a(1, 0, 0.4f));
    	
    	//Schedule exit
    	scheduleExit();
    }
    
    /**
     * At 1.0 the overlay is handed to scene.a, so a tap can leave early; at 4.5 exitOrShowAd runs
     * in any case.
     */
    private void scheduleExit() {
    	dx.a(timerHandler = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
    		@Override
    		public void a(final org.andengine.b.b.c.b delayedCall) {
    	    	questionBoardSprite.a(new i(0.5f, -920, 320, org.andengine.d.h.a.b.a()));
    	    	failText.a(new i(0.5f, -400, 520, org.andengine.d.h.a.b.a()));
    	    	scene.a((org.andengine.c.d.d) touchOverlayRect);
    		}
    	}));

    	dx.a(timerHandler = new org.andengine.b.b.c.b(4.5f, false, new org.andengine.b.b.c.a() {
    		@Override
    		public void a(final org.andengine.b.b.c.b delayedCall) {
    	    	exitOrShowAd();
    		}
    	}));
    }
    
    /**
     * Operations 1 to 4 each map to one menu activity; any other value opens nothing and this
     * activity keeps running.
     */
    private void openNextScreen() {
    	if (operation == 1) {
    		Intent GameScreen = new Intent(this, MainOperationsPlus.class);
    		this.finish();
    		startActivity(GameScreen);
    	} else if (operation == 2) {
    		Intent GameScreen = new Intent(this, MainOperationsSub.class);
    		this.finish();
    		startActivity(GameScreen);
    	} else if (operation == 3) {
    		Intent GameScreen = new Intent(this, MainOperationsMultiply.class);
    		this.finish();
    		startActivity(GameScreen);
    	} else if (operation == 4) {
    		Intent GameScreen = new Intent(this, MainOperationsDivide.class);
    		this.finish();
    		startActivity(GameScreen);
    	}
    }
    
    /**
     * Adds the int extra "fromMath" with value 4 for the Cogs activity.
     */
    private void openCogsScreen() {
		Intent GameScreen = new Intent(this, Cogs.class);
		GameScreen.putExtra("fromMath", 4);
		this.finish();
		startActivity(GameScreen);
    }
    
	/**
	 * The first back press only sets exitRequested and shows a toast; the next one calls
	 * exitOrShowAd, and other keys go to the superclass. Once the 2.2 result step has set
	 * exitRequested, one press is enough.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		final boolean handled;

		if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (exitRequested == false) {
				exitRequested = true;
				showToast("Press back once more to exit");
			} else {
				exitOrShowAd();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(pKeyCode, pEvent);
		}

		return handled;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
    /**
     * Missing keys read false, so on first use every cog starts locked.
     */
    private void loadCogUnlocks() {
       SharedPreferences cogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
       cog1Unlocked = cogBonuses.getBoolean("Cogs1", false);
       cog2Unlocked = cogBonuses.getBoolean("Cogs2", false);
       cog3Unlocked = cogBonuses.getBoolean("Cogs3", false);
       cog4Unlocked = cogBonuses.getBoolean("Cogs4", false);
       cog5Unlocked = cogBonuses.getBoolean("Cogs5", false);
       cog6Unlocked = cogBonuses.getBoolean("Cogs6", false);
       cog7Unlocked = cogBonuses.getBoolean("Cogs7", false);
       cog8Unlocked = cogBonuses.getBoolean("Cogs8", false);
       cog9Unlocked = cogBonuses.getBoolean("Cogs9", false);
       cog10Unlocked = cogBonuses.getBoolean("Cogs10", false);
       cog11Unlocked = cogBonuses.getBoolean("Cogs11", false);
       cog12Unlocked = cogBonuses.getBoolean("Cogs12", false);
       cog13Unlocked = cogBonuses.getBoolean("Cogs13", false);
       cog14Unlocked = cogBonuses.getBoolean("Cogs14", false);
       cog15Unlocked = cogBonuses.getBoolean("Cogs15", false);
       cog16Unlocked = cogBonuses.getBoolean("Cogs16", false);
       cog17Unlocked = cogBonuses.getBoolean("Cogs17", false);
       cog18Unlocked = cogBonuses.getBoolean("Cogs18", false);
       cog19Unlocked = cogBonuses.getBoolean("Cogs19", false);
       cog20Unlocked = cogBonuses.getBoolean("Cogs20", false);
       cog21Unlocked = cogBonuses.getBoolean("Cogs21", false);
       cog22Unlocked = cogBonuses.getBoolean("Cogs22", false);
       cog23Unlocked = cogBonuses.getBoolean("Cogs23", false);
       cog24Unlocked = cogBonuses.getBoolean("Cogs24", false);
       cog25Unlocked = cogBonuses.getBoolean("Cogs25", false);
    }
    
    /**
     * Each cog unlocks once the total reaches its threshold while it is still locked, so a total
     * that passes several thresholds unlocks every locked cog below it: 7,500 unlocks cogs 1 and 2
     * if both are still locked.
     */
    private void checkCogThresholds() {
 	   	// Thresholds rise from 3,000 to 540,000, and each unlock runs unlockCogBonus before its
 	   	// save, so several unlocks play the gong and start the cog sprite's modifiers once per
 	   	// cog.
 	   	if (totalPoints >= 3000 && cog1Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog1Unlock();
 	   	} if (totalPoints >= 6000 && cog2Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog2Unlock();
 	   	} if (totalPoints >= 9000 && cog3Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog3Unlock();
 	   	} if (totalPoints >= 15000 && cog4Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog4Unlock();
 	   	} if (totalPoints >= 20000 && cog5Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog5Unlock();
 	   	} if (totalPoints >= 25000 && cog6Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog6Unlock();
 	   	} if (totalPoints >= 30000 && cog7Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog7Unlock();
 	   	} if (totalPoints >= 40000 && cog8Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog8Unlock();
 	   	} if (totalPoints >= 60000 && cog9Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog9Unlock();
 	   	} if (totalPoints >= 80000 && cog10Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog10Unlock();
 	   	} if (totalPoints >= 100000 && cog11Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog11Unlock();
 	   	} if (totalPoints >= 120000 && cog12Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog12Unlock();
 	   	} if (totalPoints >= 150000 && cog13Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog13Unlock();
 	   	} if (totalPoints >= 180000 && cog14Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog14Unlock();
 	   	} if (totalPoints >= 210000 && cog15Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog15Unlock();
 	   	} if (totalPoints >= 240000 && cog16Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog16Unlock();
 	   	} if (totalPoints >= 270000 && cog17Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog17Unlock();
 	   	} if (totalPoints >= 310000 && cog18Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog18Unlock();
 	   	} if (totalPoints >= 340000 && cog19Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog19Unlock();
 	   	} if (totalPoints >= 370000 && cog20Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog20Unlock();
 	   	} if (totalPoints >= 410000 && cog21Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog21Unlock();
 	   	} if (totalPoints >= 440000 && cog22Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog22Unlock();
 	   	} if (totalPoints >= 470000 && cog23Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog23Unlock();
 	   	} if (totalPoints >= 510000 && cog24Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog24Unlock();
 	   	}
 	   	if (totalPoints >= 540000 && cog25Unlocked == false) {
 	    	unlockCogBonus();
 	    	saveCog25Unlock();
 	   	}
    }

    /**
     * Sets cogBonusActive for the rest of this activity, which sends both exit routes to
     * openCogsScreen; the sprite gets one modifier now and a second from a 2.7 callback, running
     * on from 500 to 1500.
     */
    private void unlockCogBonus() {
    	playGongSound();
    	cogBonusActive = true;
    	
    	cogSprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));

         dx.a(timerHandler = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
    		@Override
    		public void a(final org.andengine.b.b.c.b delayedCall) {
    	    	cogSprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));
    		}
    	}));
    }
    
    /**
     * Each saveCog method writes its own Cogs key as true with commit(), which writes before
     * returning. The flags read by loadCogUnlocks are not updated; checkCogThresholds runs only
     * once per result sequence.
     */
    private void saveCog1Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs1", true);
		editor.commit();
    }
    
    private void saveCog2Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs2", true);
		editor.commit();
    }
    
    private void saveCog3Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs3", true);
		editor.commit();
    }
    
    private void saveCog4Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs4", true);
		editor.commit();
    }
    
    private void saveCog5Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs5", true);
		editor.commit();
    }
    
    private void saveCog6Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs6", true);
		editor.commit();
    }
    
    private void saveCog7Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs7", true);
		editor.commit();
    }
    
    private void saveCog8Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs8", true);
		editor.commit();
    }
    
    private void saveCog9Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs9", true);
		editor.commit();
    }
    
    private void saveCog10Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs10", true);
		editor.commit();
    }
    
    private void saveCog11Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs11", true);
		editor.commit();
    }
    
    private void saveCog12Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs12", true);
		editor.commit();
    }
    
    private void saveCog13Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs13", true);
		editor.commit();
    }
    
    private void saveCog14Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs14", true);
		editor.commit();
    }
    
    private void saveCog15Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs15", true);
		editor.commit();
    }
    
    private void saveCog16Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs16", true);
		editor.commit();
    }
    
    private void saveCog17Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs17", true);
		editor.commit();
    }
    
    private void saveCog18Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs18", true);
		editor.commit();
    }
    
    private void saveCog19Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs19", true);
		editor.commit();
    }
    
    private void saveCog20Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs20", true);
		editor.commit();
    }
    
    private void saveCog21Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs21", true);
		editor.commit();
    }
    
    private void saveCog22Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs22", true);
		editor.commit();
    }
    
    private void saveCog23Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs23", true);
		editor.commit();
    }
    
    private void saveCog24Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs24", true);
		editor.commit();
    }
    
    private void saveCog25Unlock() {
    	SharedPreferences saveCogBonuses = getSharedPreferences("Cogs", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveCogBonuses.edit();
    	editor.putBoolean("Cogs25", true);
		editor.commit();
    }

    /**
     * Picks the message for the next threshold above the total read at launch: 15,000 gives
     * "Subtract Unlocked!", 90,000 gives "Divide Unlocked!", and 250,000 or more gives the Mix III
     * text.
     */
    private void showUnlockMessage() {
    	if (initialPoints < 20000) {
    		unlockMessageText.a("Subtract Unlocked!");
    	} else if (initialPoints < 70000)  {
    		unlockMessageText.a("Multiply Unlocked!");
    	} else if (initialPoints < 120000)  {
    		unlockMessageText.a("Divide Unlocked!");
    	} else if (initialPoints < 170000)  {
    		unlockMessageText.a("Mix I Unlocked!");
    	} else if (initialPoints < 250000)  {
    		unlockMessageText.a("Mix II Unlocked!");
    	} else if (initialPoints < 300000)  {
    		unlockMessageText.a("Mix III Unlocked!");
    	} else if (initialPoints >= 300000)  {
    		unlockMessageText.a("Mix III Unlocked!");
    	} 
    }
    
    /**
     * Unlike the cog checks this is an else-if chain, so each call unlocks at most one operation,
     * the first locked one whose threshold the total meets: with 130,000 points and Subtract and
     * Multiply both locked, only Subtract unlocks.
     */
    private void checkOperationUnlocks() {
    	if (totalPoints >= 20000 && subtractUnlocked == false) {
    		unlockOperationBonus();
    		saveSubtractUnlock();
    	} else if (totalPoints >= 70000 && multiplyUnlocked == false) {
    		unlockOperationBonus();
    		saveMultiplyUnlock();
    	} else if (totalPoints >= 120000 && divideUnlocked == false) {
    		unlockOperationBonus();
    		saveDivideUnlock();
    	} else if (totalPoints >= 170000 && mix1Unlocked == false) {
    		unlockOperationBonus();
    		saveMix1Unlock();
    	} else if (totalPoints >= 250000 && mix2Unlocked == false) {
    		unlockOperationBonus();
    		saveMix2Unlock();
    	} else if (totalPoints >= 300000 && mix3Unlocked == false) {
    		unlockOperationBonus();
    		saveMix3Unlock();
    	}
    }
    
    /**
     * Plays the gong, then gives notifySprite and unlockMessageText one modifier each now and a
     * second each from a 2.7 callback.
     */
    private void unlockOperationBonus() {
    	playGongSound();
    	
    	notifySprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));
    	unlockMessageText.a(new i(0.7f, -375, 625, org.andengine.d.h.a.b.a()));

		dx.a(timerHandler = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(final org.andengine.b.b.c.b delayedCall) {
				notifySprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));
		    	unlockMessageText.a(new i(0.7f, 625, 1625, org.andengine.d.h.a.b.a()));
			}
		}));
    }
    
    /**
     * Each operation save writes one key in the Operations file as true with commit();
     * loadOperationUnlocks reads the same keys.
     */
    private void saveSubtractUnlock() {
    	SharedPreferences saveOperationUnlocks = getSharedPreferences("Operations", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveOperationUnlocks.edit();
    	editor.putBoolean("Subtract", true);
		editor.commit();
    }
    
    private void saveMultiplyUnlock() {
    	SharedPreferences saveOperationUnlocks = getSharedPreferences("Operations", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveOperationUnlocks.edit();
    	editor.putBoolean("Multiply", true);
		editor.commit();
    }
    
    private void saveDivideUnlock() {
    	SharedPreferences saveOperationUnlocks = getSharedPreferences("Operations", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveOperationUnlocks.edit();
    	editor.putBoolean("Divide", true);
		editor.commit();
    }
    
    private void saveMix1Unlock() {
    	SharedPreferences saveOperationUnlocks = getSharedPreferences("Operations", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveOperationUnlocks.edit();
    	editor.putBoolean("Mix1", true);
		editor.commit();
    }
    
    private void saveMix2Unlock() {
    	SharedPreferences saveOperationUnlocks = getSharedPreferences("Operations", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveOperationUnlocks.edit();
    	editor.putBoolean("Mix2", true);
		editor.commit();
    }
    
    private void saveMix3Unlock() {
    	SharedPreferences saveOperationUnlocks = getSharedPreferences("Operations", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = saveOperationUnlocks.edit();
    	editor.putBoolean("Mix3", true);
		editor.commit();
    }
    
    boolean subtractUnlocked, multiplyUnlocked, divideUnlocked, mix1Unlocked, mix2Unlocked, mix3Unlocked;
    /**
     * Missing keys read false; the flags are read once, during scene creation, before the only run
     * of checkOperationUnlocks.
     */
    private void loadOperationUnlocks() {
        SharedPreferences cogBonuses = getSharedPreferences("Operations", Context.MODE_PRIVATE);
        subtractUnlocked = cogBonuses.getBoolean("Subtract", false);
        multiplyUnlocked = cogBonuses.getBoolean("Multiply", false);
        divideUnlocked = cogBonuses.getBoolean("Divide", false);
        mix1Unlocked = cogBonuses.getBoolean("Mix1", false);
        mix2Unlocked = cogBonuses.getBoolean("Mix2", false);
        mix3Unlocked = cogBonuses.getBoolean("Mix3", false);
    }
    
    /**
     * purchased is false unless stored as true; setStageScoring and the clock read it, so it must
     * load in b(), before initColors runs in c().
     */
    private void loadPurchase() {
 	   SharedPreferences purchaseResult = getSharedPreferences("Purchase", Context.MODE_PRIVATE);
 	   purchased = purchaseResult.getBoolean("Purchase", false);
    }
    
    /**
     * The request is made during scene creation. The listener's a() callback uses the same screen
     * choice as the direct route in exitOrShowAd, and b() sets adClosed, the flag exitOrShowAd
     * tests.
     */
    private void createAd() {
    	interstitialAd = new com.google.android.gms.ads.d(this);
    	interstitialAd.a(getString(R.string.Admob_id));
    	com.google.android.gms.ads.b_2 adRequest = new com.google.android.gms.ads.b_2.a().a();
    	interstitialAd.a(adRequest);
    	
    	interstitialAd.a(new com.google.android.gms.ads.a_2() {

		     @Override
		     public void a() {
		         if (cogBonusActive == false) {
		        	 openNextScreen();
		         } else {
		        	 openCogsScreen();
		         }
		     }

		     @Override
		     public void b() {
		    	 adClosed = true;
		     }
		     
		  });
    }
    
	/**
	 * Called from the overlay tap, scheduleExit and the second back press. While adClosed is false
	 * it opens the next screen directly, the cogs screen if any cog unlocked; when true it calls
	 * interstitialAd.a() on the UI thread, and this branch opens no screen itself, leaving that to
	 * the listener's a() in createAd.
	 */
	public void exitOrShowAd() {
    	if (adClosed == true) {
			   runOnUiThread(new Runnable() {
				   @Override
				   public void run() {
					   interstitialAd.a();
				   }
			});
    	} else {
        	 if (cogBonusActive == false) {
        		 openNextScreen();
        	 } else {
        		 openCogsScreen();
        	 }
    	}
    }
}
