/*
 * Runs one ten-round division stage. Each round shows a dividend and a divisor built from two
 * random factors, plus four answer boards: one holds the quotient and three hold offsets from it.
 * A tap on a board sets selectedChoice and compares it with answerSlot, then shows a marker. A
 * correct tap starts the slide sequence that brings the next problem, a wrong tap greys that
 * board, and the fourth wrong tap ends the stage; awardStagePoints runs after every tap. A
 * repeating tick counts tenths, lowers timeBonus and adds strikes at fixed marks, and the tenth
 * correct answer opens results that count up, save to SharedPreferences and check unlocks. The
 * intent extras must be read before fonts, texts and scoring are set up, since those read
 * operation, difficulty and the purchase flag.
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

public class MathDivide extends SimpleBaseGameActivity {

	/**
	 * Both sizes feed the camera in a() and the full-screen dimOverlay and tapOverlay. The
	 * hard-coded positions elsewhere fit a 720 by 1280 frame: the answer boards sit at x 0 and 360
	 * and y 640 and 960, each 360 by 320.
	 */
	int cameraWidth = 720;
	int cameraHeight = 1280;
	/**
	 * Replaced by the "Operation" extra in loadIntentExtras. Values 2 and 3 switch the answer
	 * texts to smaller fonts and other positions. goToOperationMenu maps 1 to 4 to a menu activity
	 * and does nothing for any other value.
	 */
	int operation = 1;
	/**
	 * Name of the SharedPreferences file for this stage's record: loadStageProgress reads it and
	 * saveStageResults writes it.
	 */
	String stageName = "";
	
	/**
	 * Counts wrong taps over the whole stage and is only ever incremented, so the fourth wrong tap
	 * in any mix of rounds ends the stage through onGameOver.
	 */
	int wrongCount = 0;
	/**
	 * Set by advanceRoundCounter when roundNumber reaches 10; scheduleRoundSequence reads it to
	 * choose between scheduling another round and finishing.
	 */
	boolean lastRoundReached = false;
	/**
	 * Written by updateCorrectAnswerFlag for each tap. handleAnswerTap, the touch handler's branch
	 * and awardStagePoints all read it for that same tap, so it must be set before any of them
	 * runs.
	 */
	boolean answerCorrect = false;

	org.andengine.opengl.c.c.c backRegion, questionBoardRegion, choiceLeftGreyRegion, choiceRightGreyRegion, choiceLeftGreyAltRegion, choiceRightGreyAltRegion, choiceLeftRegion, choiceRightRegion, choiceLeftAltRegion, choiceRightAltRegion;
	org.andengine.opengl.c.c.c exclamationRegion, plusRegion, chalkStarRegionOne, chalkStarRegionTwo, chalkStarRegionThree, cogRegion, notifyRegion;
	org.andengine.opengl.c.a.a.a_2 backTexture, questionBoardTexture, choiceLeftTexture, choiceRightTexture, choiceLeftAltTexture, choiceRightAltTexture, choiceLeftGreyTexture, choiceRightGreyTexture, choiceLeftGreyAltTexture, choiceRightGreyAltTexture;
	org.andengine.opengl.c.a.a.a_2 exclamationTexture, plusTexture, chalkStarTextureOne, chalkStarTextureTwo, chalkStarTextureThree, cogTexture, notifyTexture;

	org.andengine.opengl.a.a_2 scoreFont, roundFont, equationFont, labelFont, totalFont, messageFont, failFont;
	org.andengine.opengl.a.a_2 answerFontOne, answerFontTwo, answerFontThree, answerFontFour, stageFont;
	org.andengine.opengl.c.a.a.a_2 answerFontTextureOne, answerFontTextureTwo, answerFontTextureThree, answerFontTextureFour, roundFontTexture, scoreFontTexture, equationFontTexture, labelFontTexture, totalFontTexture, messageFontTexture, failFontTexture, stageFontTexture;

	org.andengine.c.f.a_2 backSprite, questionBoardSprite, choiceLeftSprite, choiceRightSprite, choiceLeftAltSprite, choiceRightAltSprite, choiceLeftGreySprite, choiceRightGreySprite, choiceLeftAltGreySprite, choiceRightAltGreySprite;
	org.andengine.c.f.a_2 chalkStarSpriteOne, chalkStarSpriteTwo, chalkStarSpriteThree, cogSprite, notifySprite;

	b_2 scoreText, stagePointText, roundText, equationLabel, answerTextOne, answerTextTwo, answerTextThree, answerTextFour, failText, totalPointValueText, stagePointLabel, stagePointValueText, timePointLabel, timePointValueText, messageText, totalPointLabel, flawlessLabel;
	
	/**
	 * The four choiceZone rectangles override the touch method and hold the answer logic.
	 * tapOverlay holds the exit logic, and resultPanelOne to Three sit behind the three result
	 * counters.
	 */
	org.andengine.c.c.a_2 dimOverlay, choiceZoneTopLeft, choiceZoneTopRight, choiceZoneBottomLeft, choiceZoneBottomRight, resultPanelOne, resultPanelTwo, resultPanelThree, tapOverlay;
	b_2 mainEquationLabelRef;
	
	e scene;

	/**
	 * dividend is built as a random factor times divisor, so quotient equals that factor exactly.
	 * correctSlot is drawn from 1 to 4 and copied to answerSlot by placeOptionTexts, and
	 * optionValueOne to Three hold the three wrong answers.
	 */
	int difficulty, dividend, divisor, quotient, optionValueOne, optionValueTwo, optionValueThree, correctSlot, answerSlot;
	String slotTextOne, slotTextTwo, slotTextThree, slotTextFour;

	/**
	 * delayTimer and tapMarkerTimer are overwritten by every scheduling call, so each holds only
	 * the most recent one. timeTickTimer is rebuilt by each startTimer call.
	 */
	org.andengine.b.b.c.b timeTickTimer, tapMarkerTimer, delayTimer;
	d pointCountUpdater, timeBonusUpdater, flawlessUpdater;

	/**
	 * selectedChoice is the board of the last tap: 1 top left, 2 top right, 3 bottom left, 4
	 * bottom right. stagePointReward is the base points per correct answer, set by
	 * configureStageScoring from difficulty.
	 */
	int selectedChoice, stagePointReward, currentStagePoints, randomOptionIndex;
	/**
	 * Only comboAlive has an initializer, so streakFlag starts false and the first correct answer
	 * of a stage takes the no-streak branch of awardStagePoints.
	 */
	boolean streakFlag, comboAlive = true;

	/**
	 * totalPoints is this run's stage score. timeBonus starts at 1000, becomes 2000 in
	 * configureStageScoring when adsRemoved is set, and is lowered by the tick handler.
	 * difficultyTimeBonusA and B stay 0 below difficulty 3 and each add 100 ticks to every timer
	 * mark.
	 */
	int totalPoints, displayedTotalPoints, timeBonus = 1000, strikeCount, streakBonus, difficultyTimeBonusA, difficultyTimeBonusB;
	/**
	 * Starts at 1 to match the "1/10" text that showChalkStars sets.
	 */
	int roundNumber = 1;
	/**
	 * elapsedTenths grows by one per tick and is divided by 10 for display. Each Elapsed and Ratio
	 * pair belongs to one count-up updater, and the ratio goes back to 0 when that count-up
	 * finishes so the next one starts fresh.
	 */
	float elapsedTenths, elapsedSeconds, pointCountElapsed, timeBonusElapsed, flawlessElapsed, pointCountRatio, timeBonusRatio, flawlessRatio;
	float pointCountTarget;
	/**
	 * Slot one is used for correct taps and slots two to four for wrong taps in turn, so each
	 * marker keeps its own body and sprite fields.
	 */
	private org.andengine.c.b.a.c tapMarkerBodyOne, tapMarkerBodyTwo, tapMarkerBodyThree, tapMarkerBodyFour;
	private org.andengine.c.b.b_2 tapMarkerSpriteOne, tapMarkerSpriteTwo, tapMarkerSpriteThree, tapMarkerSpriteFour;
	/**
	 * Kept so the strike resets and resetStrikeMarks can pass the same objects to each star's b.
	 */
	f mistakeShakeOne, mistakeShakeTwo, mistakeShakeThree;
	/**
	 * totalAfterStage is the figure the cog and operation checks compare against;
	 * animateTotalPoints sets it to displayedTotalPoints plus the gain. saveStageResults derives
	 * starCount from strikeCount.
	 */
	int pointsGained, timeBonusGained, flawlessGained, totalAfterStage, starCount, finalTotal;
	/**
	 * Loaded from the stage file, then overwritten by every correct answer with the running stage
	 * score. The result screen counts up that score and saves it.
	 */
	int previousStagePoints, previousTimeBonus;
	int mainPoints;
	String timeBonusText, flawlessText;
	/**
	 * Read from the "SoundStatus" file; every play method checks it before playing.
	 */
	boolean soundEnabled;
	private org.andengine.a.b.a_2 winMusic, failMusic;
	private org.andengine.a.c.a_2 correctSound, wrongSoundA, wrongSoundB, finalCountShortSound, finalCountLongSound, gongSound;

	/**
	 * Counts wrong taps 1, 2, 3 and wraps to 0 on the third, choosing which mistake marker slot a
	 * wrong tap uses; correct taps leave it unchanged.
	 */
	private int tapCount = 0;
	private float tapX, tapY;
	float tapSpriteX = 25, tapSpriteY = 50;
	int tapSpriteSize = 175;
	float tapStartScale = 1, tapDuration = .75f, tapEndScale = .5f;
	/**
	 * Built once and shared by every pulseStagePoints call. The second starts at 1.15, the value
	 * the first is built to end on, and returns to 1.
	 */
	k scaleEaseUp = new k(.4f, 1, 1.15f, org.andengine.d.h.a.b.a());
	k scaleEaseDown = new k(.4f, 1.15f, 1, org.andengine.d.h.a.b.a());
	
	org.andengine.d.d.a redColor, greenColor, lightYellowColor, yellowColor;
	org.andengine.d.d.a orangeColor, creamColor, brownColor, greyColor;
	/**
	 * exitPressed arms the second back press in onKeyDown and is also set once results are saved.
	 * failed marks a lost stage. newCogUnlocked is set by unlockCogAnimation and steers the exit
	 * to the Cogs screen.
	 */
	boolean exitPressed, failed, newCogUnlocked, adsRemoved;
	/**
	 * The stored total before this stage's old record is subtracted; showUnlockMessage picks its
	 * text from it.
	 */
	int initialMainPoints;
	/**
	 * Read from the "Cogs" file at scene creation and not updated when an unlock is saved;
	 * checkCogMilestones reads them once per result.
	 */
	boolean cog1Owned, cog2Owned, cog3Owned, cog4Owned, cog5Owned, cog6Owned, cog7Owned, cog8Owned, cog9Owned, cog10Owned, cog11Owned, cog12Owned, cog13Owned, cog14Owned, cog15Owned, cog16Owned, cog17Owned, cog18Owned, cog19Owned, cog20Owned, cog21Owned, cog22Owned, cog23Owned, cog24Owned, cog25Owned;
	boolean subtractOwned, multiplyOwned, divideOwned, mixOneOwned, mixTwoOwned, mixThreeOwned;

	/**
	 * Gives the engine options a camera of cameraWidth by cameraHeight in fixed portrait
	 * orientation. Every hard-coded position in this class is placed within that frame.
	 */
	@Override
	public org.andengine.b.c.b a() {

		org.andengine.b.a.a_2 cam = new org.andengine.b.a.a_2(0, 0, cameraWidth, cameraHeight);

		org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true,
				org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), cam);

		engineOptions.d().b(true).a(true); // Set audio options.

		return engineOptions;
	}

	/**
	 * loadIntentExtras has to come before createFonts, which picks answer font sizes from
	 * operation and difficulty. It also loads the sound, progress and purchase values that scene
	 * setup reads later.
	 */
	@Override
	protected void b() {
		org.andengine.opengl.c.a.a.b.a("gfx/");
		loadIntentExtras();
		createTextures();
		createFonts();
		loadAudioAssets();
	}


	/**
	 * Builds the scene in dependency order: sprites and texts must exist before initColors writes
	 * to them and before the touch zones are added. disableAnswerTouch, right after
	 * scheduleIntroSequence, keeps the answers inert until the intro callback enables them. The
	 * unlock flags and message are read last, from values loaded during loadIntentExtras.
	 */
	@Override
	protected e c() {

		dx.a(new org.andengine.c.h.c());

		scene = new e();

		createSprites();
		createTexts();
		initColors();
		createAnswerTouchZones();

		scheduleIntroSequence();
		disableAnswerTouch();
		showTotalPointLabel();
		loadCogUnlocks();
		loadOperationUnlocks();
		showUnlockMessage();

		return scene;
	}

	/**
	 * stageName must be read before loadSavedProgress, which opens the SharedPreferences file of
	 * that name. A missing "Diff" or "Operation" int extra reads as 0, which selects the level one
	 * generator and no operation menu.
	 */
	private void loadIntentExtras() {
		//get level difficulty
		difficulty = getIntent().getExtras().getInt("Diff");
		//get operation
		operation = getIntent().getExtras().getInt("Operation");
		//get stage selection
		stageName = getIntent().getExtras().getString("Stage");
		//load sound setting
		loadSoundSetting();
		//load saved game progress
		loadSavedProgress();
		//load ad purchase status
		loadPurchaseFlag();
	}

	/**
	 * Besides creating the colors, it runs configureStageScoring and blanks the answer, stage
	 * score, round, time and equation texts until the intro callback fills them. It passes false
	 * to each chalk star's a, which showChalkStars reverses with true, and builds the three
	 * count-up updaters.
	 */
	private void initColors() {
		greenColor = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1.0f);
		yellowColor = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1.0f);
		lightYellowColor = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1.0f);
		orangeColor = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1.0f);
		redColor = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1.0f);
		creamColor = new org.andengine.d.d.a(0.878f, 0.859f, 0.82f, 1.0f);
		brownColor = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1.0f);
		greyColor = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1.0f);

		// Has to follow loadPurchaseFlag, because it doubles the starting timeBonus when
		// adsRemoved is set.
		configureStageScoring();
		
		answerTextOne.a("");
		answerTextTwo.a("");
		answerTextThree.a("");
		answerTextFour.a("");
		stagePointText.a("");
		roundText.a("");
		scoreText.a("");
		mainEquationLabelRef.a("");
		messageText.a(orangeColor);

		chalkStarSpriteOne.a(false);
		chalkStarSpriteTwo.a(false);
		chalkStarSpriteThree.a(false);
		scoreText.a(greenColor);
		mainEquationLabelRef.a(creamColor);
		roundText.a(creamColor);
		
		// The updaters are created once here and reused; animateTotalPoints, animateTimeBonus and
		// animateFlawlessBonus only reset their elapsed time and start them.
		createPointCountUpdater();
		createTimeBonusUpdater();
		createFlawlessUpdater();
	}

	/**
	 * Called from the intro callback. Each star gets a shake path of its own, with different
	 * offsets and a first argument of 7, 11 or 9.
	 */
	private void showChalkStars() {
		chalkStarSpriteOne.a(true);
		chalkStarSpriteTwo.a(true);
		chalkStarSpriteThree.a(true);

		shakeChalkStarOne(chalkStarSpriteOne);
		shakeChalkStarTwo(chalkStarSpriteTwo);
		shakeChalkStarThree(chalkStarSpriteThree);

		roundText.a("1/10");
	}

	/**
	 * Each image gets its own texture sized to hold it and a region read at offset 0,0, followed
	 * by f() on the texture. The upper and lower boards of a side load the same file into separate
	 * textures, and the three chalk stars share one file the same way.
	 */
	private void createTextures() {

		//back texture
		backTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
		backRegion = org.andengine.opengl.c.a.a.b.a(this.backTexture, this, "back.png", 0, 0);
		backTexture.f();

		//questionboard texture
		questionBoardTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
		questionBoardRegion = org.andengine.opengl.c.a.a.b.a(this.questionBoardTexture, this, "questionboard.png", 0, 0);
		questionBoardTexture.f();

		//left black upper area
		choiceLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftRegion = org.andengine.opengl.c.a.a.b.a(this.choiceLeftTexture, this, "choiceboardLeft.png", 0, 0);
		choiceLeftTexture.f();
		//left grey upper area
		choiceLeftGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(this.choiceLeftGreyTexture, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyTexture.f();
		//right black upper area
		choiceRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightRegion = org.andengine.opengl.c.a.a.b.a(this.choiceRightTexture, this, "choiceboardRight.png", 0, 0);
		choiceRightTexture.f();
		//right grey upper area
		choiceRightGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightGreyRegion = org.andengine.opengl.c.a.a.b.a(this.choiceRightGreyTexture, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyTexture.f();

		//left black lower area
		choiceLeftAltTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftAltRegion = org.andengine.opengl.c.a.a.b.a(this.choiceLeftAltTexture, this, "choiceboardLeft.png", 0, 0);
		choiceLeftAltTexture.f();
		//left grey lower area
		choiceLeftGreyAltTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftGreyAltRegion = org.andengine.opengl.c.a.a.b.a(this.choiceLeftGreyAltTexture, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyAltTexture.f();
		//right black lower area
		choiceRightAltTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightAltRegion = org.andengine.opengl.c.a.a.b.a(this.choiceRightAltTexture, this, "choiceboardRight.png", 0, 0);
		choiceRightAltTexture.f();
		//right grey lower area
		choiceRightGreyAltTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightGreyAltRegion = org.andengine.opengl.c.a.a.b.a(this.choiceRightGreyAltTexture, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyAltTexture.f();

		//Strike mark textures
		chalkStarTextureOne = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarRegionOne = org.andengine.opengl.c.a.a.b.a(this.chalkStarTextureOne, this, "chalkstar.png", 0, 0);
		chalkStarTextureOne.f();
		chalkStarTextureTwo = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarRegionTwo = org.andengine.opengl.c.a.a.b.a(this.chalkStarTextureTwo, this, "chalkstar.png", 0, 0);
		chalkStarTextureTwo.f();
		chalkStarTextureThree = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarRegionThree = org.andengine.opengl.c.a.a.b.a(this.chalkStarTextureThree, this, "chalkstar.png", 0, 0);
		chalkStarTextureThree.f();

		//cog unlocking animation textures
		cogTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		cogRegion = org.andengine.opengl.c.a.a.b.a(this.cogTexture, this, "newcog.png", 0, 0);
		cogTexture.f();
		notifyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		notifyRegion = org.andengine.opengl.c.a.a.b.a(this.notifyTexture, this, "notify.png", 0, 0);
		notifyTexture.f();

		//wrong answer textures
		exclamationTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(this.exclamationTexture, this, "exclamation.png", 0, 0);
		exclamationTexture.f();

		//correct answer texture
		plusTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		plusRegion = org.andengine.opengl.c.a.a.b.a(this.plusTexture, this, "plus.png", 0, 0);
		plusTexture.f();

	}


	/**
	 * Each answer board has a grey twin at the same position that starts with a(false); the
	 * highlight and reset methods flip a(true) and a(false) between the two. The cog and notify
	 * sprites start at y -500 and are added to the scene only by showResultScreen.
	 */
	private void createSprites() {

		backSprite = new org.andengine.c.f.a_2(0, 0, backRegion, l());
		scene.b((org.andengine.c.b_2) backSprite);
		
		questionBoardSprite = new org.andengine.c.f.a_2(0, 0, questionBoardRegion, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);
		
		choiceLeftSprite = new org.andengine.c.f.a_2(0, 640, choiceLeftRegion, l());
		scene.b((org.andengine.c.b_2) choiceLeftSprite);
		choiceLeftGreySprite = new org.andengine.c.f.a_2(0, 640, choiceLeftGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceLeftGreySprite);
		choiceLeftGreySprite.a(false);

		choiceRightSprite = new org.andengine.c.f.a_2(360, 640, choiceRightRegion, l());
		scene.b((org.andengine.c.b_2) choiceRightSprite);
		choiceRightGreySprite = new org.andengine.c.f.a_2(360, 640, choiceRightGreyRegion,l());
		scene.b((org.andengine.c.b_2) choiceRightGreySprite);
		choiceRightGreySprite.a(false);

		choiceLeftAltSprite = new org.andengine.c.f.a_2(0, 960, choiceLeftAltRegion, l());
		scene.b((org.andengine.c.b_2) choiceLeftAltSprite);
		choiceLeftAltGreySprite = new org.andengine.c.f.a_2(0, 960, choiceLeftGreyAltRegion, l());
		scene.b((org.andengine.c.b_2) choiceLeftAltGreySprite);
		choiceLeftAltGreySprite.a(false);

		choiceRightAltSprite = new org.andengine.c.f.a_2(360, 960, choiceRightAltRegion, l());
		scene.b((org.andengine.c.b_2) choiceRightAltSprite);
		choiceRightAltGreySprite = new org.andengine.c.f.a_2(360, 960, choiceRightGreyAltRegion,l());
		scene.b((org.andengine.c.b_2) choiceRightAltGreySprite);
		choiceRightAltGreySprite.a(false);

		chalkStarSpriteOne = new org.andengine.c.f.a_2(40, 50, chalkStarRegionOne, l());
		scene.b((org.andengine.c.b_2) chalkStarSpriteOne);
		chalkStarSpriteTwo = new org.andengine.c.f.a_2(125, 50, chalkStarRegionTwo, l());
		scene.b((org.andengine.c.b_2) chalkStarSpriteTwo);
		chalkStarSpriteThree = new org.andengine.c.f.a_2(210, 50, chalkStarRegionThree, l());
		scene.b((org.andengine.c.b_2) chalkStarSpriteThree);

		cogSprite = new org.andengine.c.f.a_2(20, -500, cogRegion, l()); 
		notifySprite = new org.andengine.c.f.a_2(20, -500, notifyRegion, l());

		// Dim overlay
		dimOverlay = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l());
		dimOverlay.a(0, 0, 0);
		dimOverlay.f(0.7f);

		// Result and game over overlay; a touch leaves the stage
		tapOverlay = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l()) {
			@Override
			public boolean a(final org.andengine.input.a.a_2 touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// A tap on the result or game-over overlay goes to the operation menu after a
				// failed stage. Otherwise it goes to the Cogs screen if a cog was unlocked this
				// run (newCogUnlocked), and to the menu if not.
				switch(touchEvent.e()) {
				case 0:
					if (failed == false) {
						if (newCogUnlocked == false) {
							goToOperationMenu();
						} else {
							goToCogsScreen();
						}
					} else {
						goToOperationMenu();
					}
				}

				return true;
			}
		};
		tapOverlay.a(0, 0, 0);
		tapOverlay.f(0.0f);
		
		// Result panel one
		resultPanelOne = new org.andengine.c.c.a_2(25, 100, 670, 350, l());
		resultPanelOne.a(0, 0, 0);
		resultPanelOne.f(0.0f);
		
		// Result panel two
		resultPanelTwo = new org.andengine.c.c.a_2(25, 1500, 670, 350, l());
		resultPanelTwo.a(0, 0, 0);
		resultPanelTwo.f(0.0f);
		
		// Result panel three
		resultPanelThree = new org.andengine.c.c.a_2(25, 1900, 670, 350, l());
		resultPanelThree.a(0, 0, 0);
		resultPanelThree.f(0.0f);

	}

	/**
	 * Answer text positions follow the same operation and difficulty cases that createFonts uses
	 * for font size, so a change to one needs the other. failText, messageText and the result
	 * labels are created here but added to the scene later, by showTotalPointLabel and
	 * showResultScreen.
	 */
	private void createTexts() {

		equationLabel = new b_2(360, 230, equationFont, "999 / 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		// The same object as equationLabel; the problem generators write each equation through
		// this reference.
		mainEquationLabelRef = equationLabel;
		scene.b((org.andengine.c.b_2) mainEquationLabelRef);
		if(operation == 3) {
			answerTextOne = new b_2(90, 735, answerFontOne, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextOne);
			answerTextTwo = new b_2(400, 735, answerFontTwo, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextTwo);
			answerTextThree = new b_2(90, 1055, answerFontThree, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextThree);
			answerTextFour = new b_2(400, 1055, answerFontFour, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextFour);
		} else if(operation == 2 && difficulty == 4) {
			answerTextOne = new b_2(125, 745, answerFontOne, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextOne);
			answerTextTwo = new b_2(435, 745, answerFontTwo, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextTwo);
			answerTextThree = new b_2(125, 1065, answerFontThree, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextThree);
			answerTextFour = new b_2(435, 1065, answerFontFour, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextFour);
		} else {
			answerTextOne = new b_2(90, 720, answerFontOne, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextOne);
			answerTextTwo = new b_2(400, 720, answerFontTwo, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextTwo);
			answerTextThree = new b_2(90, 1040, answerFontThree, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextThree);
			answerTextFour = new b_2(400, 1040, answerFontFour, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextFour);
		}
		scoreText = new b_2(680, 520, scoreFont, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) scoreText);
		stagePointText = new b_2(680, 70, stageFont, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) stagePointText);
		roundText = new b_2(170, 530, roundFont, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) roundText);
		failText = new b_2(120, -400, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		messageText = new b_2(75, -375, messageFont, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		//result texts
		totalPointLabel = new b_2(680, -680, labelFont, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		totalPointValueText = new b_2(360, 200, totalFont, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		timePointLabel = new b_2(680, 1780, labelFont, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		timePointValueText = new b_2(360, 600, totalFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		flawlessLabel = new b_2(680, 1780, labelFont, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		
		stagePointLabel = new b_2(680, 2180, labelFont, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointValueText = new b_2(360, 1000, totalFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		
	}


	/**
	 * Every font comes from chalk.ttf with a size per use. The answer fonts are 90 for operation 3
	 * or for operation 2 at difficulty 4, and 120 otherwise; each answer text has its own font and
	 * texture.
	 */
	private void createFonts() {
		
		org.andengine.opengl.a.b.a("gfx/");
		
		equationFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		equationFont = org.andengine.opengl.a.b.a(n(),
				this.equationFontTexture, getAssets(), "chalk.ttf", 140f,
				true, -1);
		equationFont.d();


		if (operation == 2 && difficulty == 4) {
			answerFontTextureOne = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontOne = org.andengine.opengl.a.b.a(n(),
					this.answerFontTextureOne, getAssets(), "chalk.ttf", 90f,
					true, -1);
			answerFontOne.d();

			answerFontTextureTwo = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontTwo = org.andengine.opengl.a.b.a(n(),
					this.answerFontTextureTwo, getAssets(), "chalk.ttf", 90f,
					true, -1);
			answerFontTwo.d();

			answerFontTextureThree = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontThree = org.andengine.opengl.a.b.a(n(),
					this.answerFontTextureThree, getAssets(), "chalk.ttf",
					90f, true, -1);
			answerFontThree.d();

			answerFontTextureFour = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontFour = org.andengine.opengl.a.b.a(n(),
					this.answerFontTextureFour, getAssets(), "chalk.ttf",
					90f, true, -1);
			answerFontFour.d();

		} else if (operation == 3) {
			answerFontTextureOne = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontOne = org.andengine.opengl.a.b.a(n(),
					this.answerFontTextureOne, getAssets(), "chalk.ttf", 90f,
					true, -1);
			answerFontOne.d();

			answerFontTextureTwo = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontTwo = org.andengine.opengl.a.b.a(n(),
					this.answerFontTextureTwo, getAssets(), "chalk.ttf", 90f,
					true, -1);
			answerFontTwo.d();

			answerFontTextureThree = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontThree = org.andengine.opengl.a.b.a(n(),
					this.answerFontTextureThree, getAssets(), "chalk.ttf",
					90f, true, -1);
			answerFontThree.d();

			answerFontTextureFour = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontFour = org.andengine.opengl.a.b.a(n(),
					this.answerFontTextureFour, getAssets(), "chalk.ttf",
					90f, true, -1);
			answerFontFour.d();

		} else {
			answerFontTextureOne = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontOne = org.andengine.opengl.a.b.a(n(),
					this.answerFontTextureOne, getAssets(), "chalk.ttf",
					120f, true, -1);
			answerFontOne.d();

			answerFontTextureTwo = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontTwo = org.andengine.opengl.a.b.a(n(),
					this.answerFontTextureTwo, getAssets(), "chalk.ttf",
					120f, true, -1);
			answerFontTwo.d();

			answerFontTextureThree = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontThree = org.andengine.opengl.a.b.a(n(),
					this.answerFontTextureThree, getAssets(), "chalk.ttf",
					120f, true, -1);
			answerFontThree.d();

			answerFontTextureFour = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			answerFontFour = org.andengine.opengl.a.b.a(n(),
					this.answerFontTextureFour, getAssets(), "chalk.ttf",
					120f, true, -1);
			answerFontFour.d();

		}
		
		scoreFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		scoreFont = org.andengine.opengl.a.b.a(n(), this.scoreFontTexture,
				getAssets(), "chalk.ttf", 55f, true, -1);
		scoreFont.d();

		roundFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		roundFont = org.andengine.opengl.a.b.a(n(), this.roundFontTexture,
				getAssets(), "chalk.ttf", 45f, true, -1);
		roundFont.d();

		stageFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		stageFont = org.andengine.opengl.a.b.a(n(), this.stageFontTexture,
				getAssets(), "chalk.ttf", 49f, true, -1);
		stageFont.d();

		labelFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		labelFont = org.andengine.opengl.a.b.a(n(), this.labelFontTexture,
				getAssets(), "chalk.ttf", 49f, true, -1);
		labelFont.d();

		totalFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		totalFont = org.andengine.opengl.a.b.a(n(), this.totalFontTexture,
				getAssets(), "chalk.ttf", 102f, true, -1);
		totalFont.d();

		messageFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		messageFont = org.andengine.opengl.a.b.a(n(), this.messageFontTexture,
				getAssets(), "chalk.ttf", 60f, true, -1);
		messageFont.d();

		failFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		failFont = org.andengine.opengl.a.b.a(n(), this.failFontTexture,
				getAssets(), "chalk.ttf", 200f, true, -1);
		failFont.d();

	}

	/**
	 * Builds four zones over the 360 by 320 quarters of the lower screen, at the board positions;
	 * the handlers differ only in the selectedChoice they set. updateCorrectAnswerFlag runs before
	 * handleAnswerTap, which reads answerCorrect to choose a marker. awardStagePoints runs last,
	 * so the tenth correct tap still adds its points before the result screen saves them 2.2
	 * later.
	 */
	private void createAnswerTouchZones() {

		// Create & attach top left with touch area
		choiceZoneTopLeft = new org.andengine.c.c.a_2(0, 640, 360, 320, l()) {
			@Override
			public boolean a(final org.andengine.input.a.a_2 touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Only event code 0 is handled; any other code falls through to return true.
				switch(touchEvent.e()) {
				case 0:

					selectedChoice = 1;
					updateCorrectAnswerFlag();

					float touchX = touchEvent.b();
					float touchY = touchEvent.c();
					handleAnswerTap(touchX, touchY);

					if	(answerCorrect == true) {

						// roundNumber is 10 while the tenth problem is up, so a correct answer
						// here goes straight to the results without a slide sequence.
						// awardStagePoints below still runs, and captureStageResults saves its
						// total.
						if (roundNumber == 10) {
							//end of game room

							finishRoundWithResult();

						} else {

							disableAnswerTouch();
							onCorrectAnswer();

						}

					} else {
						// A wrong answer disables only the greyed board's touch. The player may
						// keep choosing until correct or until the fourth wrong answer.
						onWrongAnswer();
					}

					awardStagePoints();

				}

				return true;
			}
		};
		// Each zone is passed to scene.b as an entity and to scene.a cast to d. enableAnswerTouch
		// and disableAnswerTouch later repeat only the d-cast calls, scene.a and scene.b
		// respectively.
		scene.b((org.andengine.c.b_2) choiceZoneTopLeft);
		scene.a((org.andengine.c.d.d) choiceZoneTopLeft);
		choiceZoneTopLeft.f(0);


		// Create & attach top right with touch area
		choiceZoneTopRight = new org.andengine.c.c.a_2(360, 640, 360, 320, l()) {
			@Override
			public boolean a(final org.andengine.input.a.a_2 touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch(touchEvent.e()) {
				case 0:

					selectedChoice = 2;
					updateCorrectAnswerFlag();

					float touchX = touchEvent.b();
					float touchY = touchEvent.c();
					handleAnswerTap(touchX, touchY);

					if	(answerCorrect == true) {

						if (roundNumber == 10) {
							//end of game room

							finishRoundWithResult();

						} else {

							disableAnswerTouch();
							onCorrectAnswer();

						}

					} else {
						onWrongAnswer();
					}

					awardStagePoints();
				}


				return true;
			}
		};
		scene.b((org.andengine.c.b_2) choiceZoneTopRight);
		scene.a((org.andengine.c.d.d) choiceZoneTopRight);
		choiceZoneTopRight.f(0);


		// Create & attach bottom left with touch area
		choiceZoneBottomLeft = new org.andengine.c.c.a_2(0, 960, 360, 320, l()) {
			@Override
			public boolean a(final org.andengine.input.a.a_2 touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch(touchEvent.e()) {
				case 0:

					selectedChoice = 3;
					updateCorrectAnswerFlag();

					float touchX = touchEvent.b();
					float touchY = touchEvent.c();
					handleAnswerTap(touchX, touchY);

					if	(answerCorrect == true) {

						if (roundNumber == 10) {
							//end of game room

							finishRoundWithResult();

						} else {

							disableAnswerTouch();
							onCorrectAnswer();

						}

					} else {
						onWrongAnswer();
					}

					awardStagePoints();

				}

				return true;
			}
		};
		scene.b((org.andengine.c.b_2) choiceZoneBottomLeft);
		scene.a((org.andengine.c.d.d) choiceZoneBottomLeft);
		choiceZoneBottomLeft.f(0);


		// Create & attach bottom right with touch area
		choiceZoneBottomRight = new org.andengine.c.c.a_2(360, 960, 360, 320, l()) {
			@Override
			public boolean a(final org.andengine.input.a.a_2 touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch(touchEvent.e()) {
				case 0:

					selectedChoice = 4;
					updateCorrectAnswerFlag();

					float touchX = touchEvent.b();
					float touchY = touchEvent.c();
					handleAnswerTap(touchX, touchY);

					if	(answerCorrect == true) {

						if (roundNumber == 10) {
							//end of game room

							finishRoundWithResult();

						} else {

							disableAnswerTouch();
							onCorrectAnswer();

						}

					} else {
						onWrongAnswer();
					}

					awardStagePoints();

				}

				return true;
			}
		};
		scene.b((org.andengine.c.b_2) choiceZoneBottomRight);
		scene.a((org.andengine.c.d.d) choiceZoneBottomRight);
		choiceZoneBottomRight.f(0);

	}

	/**
	 * answerSlot equals correctSlot once placeOptionTexts has run. Before the first problem it is
	 * 0, which matches no board number.
	 */
	private void updateCorrectAnswerFlag() {
		if (selectedChoice == answerSlot) {
			answerCorrect = true;
		} else {
			answerCorrect = false;
		}
	}


	//draw marker particles on x,y coordinate. /*****************************************************************************************************************/
	private void handleAnswerTap(float x, float y) {

		// Correct taps use marker slot one with the plus image. Wrong taps rotate through slots
		// two, three and four with the exclamation image, so three markers in a row never reuse
		// one another's fields. Example: three wrong taps give tapCount 1, 2 and then 3, which
		// resets it to 0.
		if (answerCorrect == false) {

			tapCount++;

			if (tapCount == 1) {

				spawnFirstMistakeMarker(x, y, exclamationRegion);

			} else if (tapCount == 2) {

				spawnSecondMistakeMarker(x, y, exclamationRegion);

			} else if (tapCount == 3) {

				tapCount = 0;
				spawnThirdMistakeMarker(x, y, exclamationRegion);

			}
		} else { 

			spawnCorrectTapMarker(x, y, plusRegion);

		}
	}

	/**
	 * The plus image comes from handleAnswerTap. Unlike the mistake markers, this one also gets a
	 * d(0, 360) modifier. tapDuration, 0.75, is both the c.a modifier's argument and the delay
	 * before the follow-up passes false to the sprite's b.
	 */
	private void spawnCorrectTapMarker(float x, float y, org.andengine.opengl.c.c.c region) {

		// emitter is created at (tapX, tapY) and then moved to the touch point
		tapMarkerBodyOne = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
		tapMarkerSpriteOne = new c_2(tapMarkerBodyOne, tapSpriteX, tapSpriteY, tapSpriteSize, region, l());
		tapMarkerBodyOne.a(x, y);
		
		tapMarkerSpriteOne.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		tapMarkerSpriteOne.a(new org.andengine.c.b.b.d(0, 360));

		tapMarkerSpriteOne.a(new org.andengine.c.b.c.a(tapDuration));
		scene.b(tapMarkerSpriteOne);
		dx.a(tapMarkerTimer = new org.andengine.b.b.c.b(tapDuration, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				
				tapMarkerSpriteOne.b(false);
				
			}
		}));
	}

	/**
	 * Same as the correct marker but without the d(0, 360) modifier, using slot two.
	 * spawnSecondMistakeMarker and spawnThirdMistakeMarker repeat it with slots three and four,
	 * each with its own follow-up callback.
	 */
	private void spawnFirstMistakeMarker(float x, float y, org.andengine.opengl.c.c.c region) {

		tapMarkerBodyTwo = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
		tapMarkerSpriteTwo = new c_2(tapMarkerBodyTwo, tapSpriteX, tapSpriteY, tapSpriteSize, region, l());
		tapMarkerBodyTwo.a(x, y);
		
		tapMarkerSpriteTwo.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		
		tapMarkerSpriteTwo.a(new org.andengine.c.b.c.a(tapDuration));
		scene.b(tapMarkerSpriteTwo);
		dx.a(tapMarkerTimer = new org.andengine.b.b.c.b(tapDuration, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				
				tapMarkerSpriteTwo.b(false);
				
			}
		}));
	}

	private void spawnSecondMistakeMarker(float x, float y, org.andengine.opengl.c.c.c region) {

		tapMarkerBodyThree = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
		tapMarkerSpriteThree = new c_2(tapMarkerBodyThree, tapSpriteX, tapSpriteY, tapSpriteSize, region, l());
		tapMarkerBodyThree.a(x, y);
		
		tapMarkerSpriteThree.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		
		tapMarkerSpriteThree.a(new org.andengine.c.b.c.a(tapDuration));
		scene.b(tapMarkerSpriteThree);
		dx.a(tapMarkerTimer = new org.andengine.b.b.c.b(tapDuration, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				
				tapMarkerSpriteThree.b(false);
			}
		}));
	}

	private void spawnThirdMistakeMarker(float x, float y, org.andengine.opengl.c.c.c region) {

		tapMarkerBodyFour = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
		tapMarkerSpriteFour = new c_2(tapMarkerBodyFour, tapSpriteX, tapSpriteY, tapSpriteSize, region, l());
		tapMarkerBodyFour.a(x, y);
		
		tapMarkerSpriteFour.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		
		tapMarkerSpriteFour.a(new org.andengine.c.b.c.a(tapDuration));
		scene.b(tapMarkerSpriteFour);
		dx.a(tapMarkerTimer = new org.andengine.b.b.c.b(tapDuration, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				
				tapMarkerSpriteFour.b(false);
				
			}
		}));
	}

	/**
	 * Builds a six-point path from the sprite's current g() and h(), cast to int. x stays fixed
	 * while y is offset by -5, +4, -3, +1 and back to 0, so the path ends where it starts. The f
	 * wrapper is kept in mistakeShakeOne for the star resets.
	 */
	private void shakeChalkStarOne(org.andengine.c.f.a_2 sprite) {

		int startX = (int) sprite.g();
		int startY = (int) sprite.h();

		j.b pathBuilder = new j.b(6)
		.a(startX, startY).a(startX, startY - 5).a(startX, startY + 4)
		.a(startX, startY - 3).a(startX, startY + 1).a(startX, startY);

		mistakeShakeOne = (new f(new j(7, pathBuilder,
				new j.a() {
					@Override
					public void a(j pathModifier,org.andengine.c.b_2 pEntity) {
					}
					@Override
					public void b(j pathModifier,org.andengine.c.b_2 pEntity) {
					}
					@Override
					public void a(j pathModifier,
							org.andengine.c.b_2 pEntity, int pWaypointIndex) {
					}
					@Override
					public void b(j pathModifier,
							org.andengine.c.b_2 pEntity, int pWaypointIndex) {
					}
				},org.andengine.d.h.a.f.a())));

		sprite.a(mistakeShakeOne);

	}

	/**
	 * Same as shakeChalkStarOne with offsets +3, -4, +2, -2 and a first argument of 11, stored in
	 * mistakeShakeTwo.
	 */
	private void shakeChalkStarTwo(org.andengine.c.f.a_2 sprite) {

		int startX = (int) sprite.g();
		int startY = (int) sprite.h();

		j.b pathBuilder = new j.b(6)
		.a(startX, startY).a(startX, startY + 3).a(startX, startY - 4)
		.a(startX, startY + 2).a(startX, startY - 2).a(startX, startY);

		mistakeShakeTwo = (new f(new j(11, pathBuilder,
				new j.a() {
					@Override
					public void a(j pathModifier,org.andengine.c.b_2 pEntity) {
					}
					@Override
					public void b(j pathModifier,org.andengine.c.b_2 pEntity) {
					}
					@Override
					public void a(j pathModifier,
							org.andengine.c.b_2 pEntity, int pWaypointIndex) {
					}
					@Override
					public void b(j pathModifier,
							org.andengine.c.b_2 pEntity, int pWaypointIndex) {
					}
				},org.andengine.d.h.a.f.a())));

		sprite.a(mistakeShakeTwo);

	}

	/**
	 * Same as shakeChalkStarOne with offsets -5, +5, -4, +3 and a first argument of 9, stored in
	 * mistakeShakeThree.
	 */
	private void shakeChalkStarThree(org.andengine.c.f.a_2 sprite) {

		int startX = (int) sprite.g();
		int startY = (int) sprite.h();

		j.b pathBuilder = new j.b(6)
		.a(startX, startY).a(startX, startY - 5).a(startX, startY + 5)
		.a(startX, startY - 4).a(startX, startY + 3).a(startX, startY);

		mistakeShakeThree = (new f(new j(9, pathBuilder,
				new j.a() {
					@Override
					public void a(j pathModifier,org.andengine.c.b_2 pEntity) {
					}
					@Override
					public void b(j pathModifier,org.andengine.c.b_2 pEntity) {
					}
					@Override
					public void a(j pathModifier,org.andengine.c.b_2 pEntity, int pWaypointIndex) {
					}
					@Override
					public void b(j pathModifier,org.andengine.c.b_2 pEntity, int pWaypointIndex) {
					}
				},org.andengine.d.h.a.f.a())));

		sprite.a(mistakeShakeThree);	
	}

	/**
	 * Passes 2.2, the sprite's current h() and 1480 to i; 1480 lies past the bottom of the
	 * 1280-high camera. Its only callers are the three strike resets.
	 */
	private void dropSpriteIn(org.andengine.c.f.a_2 sprite) {
		sprite.a(new i(2.2f, (int) sprite.h(), 1480, org.andengine.d.h.a.d.a()));
	}

	/**
	 * mistakeShakeOne is set only by shakeChalkStarOne, which runs from showChalkStars.
	 */
	private void resetChalkStarOne() {
		chalkStarSpriteOne.b(mistakeShakeOne);
		dropSpriteIn(chalkStarSpriteOne);
	}

	private void resetChalkStarTwo() {
		chalkStarSpriteTwo.b(mistakeShakeTwo);
		dropSpriteIn(chalkStarSpriteTwo);
	}

	private void resetChalkStarThree() {
		chalkStarSpriteThree.b(mistakeShakeThree);
		dropSpriteIn(chalkStarSpriteThree);
	}

	/**
	 * Strikes take stars from the right: the first takes star three at x 210, the second star two,
	 * the third star one. Above 3, which happens when wrong answers follow timer strikes, the
	 * count still rises but no star moves; saveStageResults maps any count of 3 or more to 0
	 * stars.
	 */
	private void advanceStrikeCount() {

		strikeCount++;

		if (strikeCount == 1) {

			resetChalkStarThree();

		} else if (strikeCount == 2) {

			resetChalkStarTwo();

		} else if (strikeCount == 3) {

			resetChalkStarOne();

		}
	}

	/**
	 * Removes the stars that strikes have left, using dropSpriteOut. With 0 strikes all three go,
	 * with 1 stars two and one, with 2 star one, and with 3 or more none.
	 */
	private void resetStrikeMarks() {

		if (strikeCount < 1) {

			chalkStarSpriteOne.b(mistakeShakeOne);
			chalkStarSpriteTwo.b(mistakeShakeTwo);
			chalkStarSpriteThree.b(mistakeShakeThree);

			dropSpriteOut(chalkStarSpriteOne);
			dropSpriteOut(chalkStarSpriteTwo);
			dropSpriteOut(chalkStarSpriteThree);

		} else if (strikeCount == 1) {

			chalkStarSpriteTwo.b(mistakeShakeTwo);
			chalkStarSpriteOne.b(mistakeShakeOne);

			dropSpriteOut(chalkStarSpriteTwo);
			dropSpriteOut(chalkStarSpriteOne);

		} else if (strikeCount == 2) {

			chalkStarSpriteOne.b(mistakeShakeOne);

			dropSpriteOut(chalkStarSpriteOne);

		}
	}

	/**
	 * Passes 1.5, the current h() and -980 to i; -980 lies above the camera, on the side opposite
	 * dropSpriteIn's 1480.
	 */
	private void dropSpriteOut(org.andengine.c.f.a_2 sprite) {
		sprite.a(new i(1.5f, (int) sprite.h(), -980, org.andengine.d.h.a.d.a()));
	}




	//scale stage points for 0.41 sec. /*****************************************************************************************************************/
	private void pulseStagePoints() {
		// The same two k objects serve every pulse, so c() is called on both each time before
		// scaleEaseUp is attached. The second is attached 0.41 later, just after the 0.4 both were
		// built with.
		scaleEaseUp.c();
		scaleEaseDown.c();
		stagePointText.a(scaleEaseUp);

		dx.a(delayTimer = new org.andengine.b.b.c.b(.41f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				stagePointText.a(scaleEaseDown);
			}
		}));

	}


	//right and left sliding problem boards movement. player choice selection movement /*****************************************************************************************************************/
	private void slideLeftPanelsOut() {
		// The board, its grey twin and its text get h values of 0.7 with 0 to -600 and 90 to -510,
		// so the text keeps its 90 offset from the board at both ends. The Right methods use 360
		// to 960 and 400 to 1000 in the same way. Each Settle method repeats its Out method with
		// 0.2 in place of 0.7.
		choiceLeftSprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		answerTextOne.a(new h(0.7f, 90, -510, org.andengine.d.h.a.b.a()));
	}

	private void slideLeftPanelsSettle() {
		choiceLeftSprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		answerTextOne.a(new h(0.2f, 90, -510, org.andengine.d.h.a.b.a()));
	}

	private void slideLeftBottomOut() {
		choiceLeftAltSprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftAltGreySprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		answerTextThree.a(new h(0.7f, 90, -510, org.andengine.d.h.a.b.a()));
	}

	private void slideLeftBottomSettle() {
		choiceLeftAltSprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLeftAltGreySprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		answerTextThree.a(new h(0.2f, 90, -510, org.andengine.d.h.a.b.a()));
	}

	private void slideRightPanelsOut() {
		choiceRightSprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		answerTextTwo.a(new h(0.7f, 400, 1000, org.andengine.d.h.a.b.a()));
	}

	private void slideRightPanelsSettle() {
		choiceRightSprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		answerTextTwo.a(new h(0.2f, 400, 1000, org.andengine.d.h.a.b.a()));
	}

	private void slideRightBottomOut() {
		choiceRightAltSprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceRightAltGreySprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		answerTextFour.a(new h(0.7f, 400, 1000, org.andengine.d.h.a.b.a()));
	}

	private void slideRightBottomSettle() {
		choiceRightAltSprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceRightAltGreySprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		answerTextFour.a(new h(0.2f, 400, 1000, org.andengine.d.h.a.b.a()));
	}

	//return selection panels to playable area
	private void slideLeftPanelsReturn() {
		// The Return methods swap the Out endpoints: -600 to 0 and -510 to 90 on the left, 960 to
		// 360 and 1000 to 400 on the right. They therefore match only after an Out or Settle call
		// has used the same values.
		choiceLeftSprite.a(new h(0.7f, -600, 0,org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		answerTextOne.a(new h(0.7f, -510, 90, org.andengine.d.h.a.b.a()));
	}

	private void slideLeftBottomReturn() {
		choiceLeftAltSprite.a(new h(0.7f, -600, 0,org.andengine.d.h.a.b.a()));
		choiceLeftAltGreySprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		answerTextThree.a(new h(0.7f, -510, 90, org.andengine.d.h.a.b.a()));
	}

	private void slideRightPanelsReturn() {
		choiceRightSprite.a(new h(0.7f, 960, 360,org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		answerTextTwo.a(new h(0.7f, 1000, 400, org.andengine.d.h.a.b.a()));
	}

	private void slideRightBottomReturn() {
		choiceRightAltSprite.a(new h(0.7f, 960, 360,org.andengine.d.h.a.b.a()));
		choiceRightAltGreySprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		answerTextFour.a(new h(0.7f, 1000, 400, org.andengine.d.h.a.b.a()));
	}


	/**
	 * Timeline after a correct answer, counted from the tap. At 0.5 s a new problem appears and
	 * the round counter advances. At 0.8 s the four boards start back, with a 0.7 s slide that
	 * puts them in place at 1.5 s. At 1.4 s the answers take touches again, unless the stage has
	 * failed on time meanwhile. The touch handler has already called disableAnswerTouch, so no
	 * second answer can be given while the boards move.
	 */
	private void scheduleRoundSequence() {
		if (lastRoundReached != true) {

			dx.a(delayTimer = new org.andengine.b.b.c.b(.5f, false, new org.andengine.b.b.c.a() {
				@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
					// generateNextProblem runs before advanceRoundCounter, so it sees roundNumber
					// 9 and still builds the tenth problem; the counter then shows 10/10 and sets
					// lastRoundReached.
					generateNextProblem();
					advanceRoundCounter();
				}
			}));
			dx.a(delayTimer = new org.andengine.b.b.c.b(.8f, false, new org.andengine.b.b.c.a() {
				@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
					slideLeftPanelsReturn();
					slideRightPanelsReturn();
					slideLeftBottomReturn();
					slideRightBottomReturn();
				}
			}));
			dx.a(delayTimer = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a() {
				@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
					if (failed == false) {
						enableAnswerTouch();
					}
				}
			}));

		} else {
			finishRoundWithResult();
		}
	}


	//answer correctly sequence 1 /*****************************************************************************************************************/
	private void startRoundPatternOne() {

		// The chosen board gets its short Settle slide 0.5 after the tap, while the other three
		// start their 0.7 Out slides at once, so the chosen board stays put for 0.5 first.
		// resetChoiceColors at 0.7 clears grey boards before the Return slides begin at 0.8.
		// Patterns two to four differ only in which board settles.
		dx.a(delayTimer = new org.andengine.b.b.c.b(.5f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				slideLeftPanelsSettle();
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(.7f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				resetChoiceColors();
			}
		}));

		//other three move out of sight
		slideRightPanelsOut();
		slideLeftBottomOut();
		slideRightBottomOut();

		scheduleRoundSequence();
	}


	//answer correctly sequence 2 /*****************************************************************************************************************/
	private void startRoundPatternTwo() {

		dx.a(delayTimer = new org.andengine.b.b.c.b(.5f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				slideRightPanelsSettle();
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(.7f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				resetChoiceColors();
			}
		}));

		//other three move out of sight
		slideLeftPanelsOut();
		slideLeftBottomOut();
		slideRightBottomOut();

		scheduleRoundSequence();
	}


	//answer correctly sequence 3 /*****************************************************************************************************************/
	private void startRoundPatternThree() {

		dx.a(delayTimer = new org.andengine.b.b.c.b(.5f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				slideLeftBottomSettle();
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(.7f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				resetChoiceColors();
			}
		}));

		//other three move out of sight
		slideLeftPanelsOut();
		slideRightPanelsOut();
		slideRightBottomOut();

		scheduleRoundSequence();
	}


	//answer correctly sequence 4 /*****************************************************************************************************************/
	private void startRoundPatternFour() {

		dx.a(delayTimer = new org.andengine.b.b.c.b(.5f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				slideRightBottomSettle();
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(.7f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				resetChoiceColors();
			}
		}));

		//other three move out of sight
		slideLeftPanelsOut();
		slideRightPanelsOut();
		slideLeftBottomOut();

		scheduleRoundSequence();
	}


	//wrong answer colors setup /*****************************************************************************************************************/
	private void highlightChoiceOne() {
		// The grey board and grey text stay until resetChoiceColors runs, 0.7 s after the next
		// correct answer. The board takes no touches until enableAnswerTouch registers all four
		// zones again.
		answerTextOne.a(greyColor);
		choiceLeftGreySprite.a(true);
		choiceLeftSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceZoneTopLeft);
	}

	private void highlightChoiceTwo() {
		answerTextTwo.a(greyColor);
		choiceRightGreySprite.a(true);
		choiceRightSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceZoneTopRight);
	}

	private void highlightChoiceThree() {
		answerTextThree.a(greyColor);
		choiceLeftAltGreySprite.a(true);
		choiceLeftAltSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceZoneBottomLeft);
	}

	private void highlightChoiceFour() {
		answerTextFour.a(greyColor);
		choiceRightAltGreySprite.a(true);
		choiceRightAltSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceZoneBottomRight);
	}


	//reset problem boards and choice selection colors back to default /*****************************************************************************************************************/
	private void resetChoiceColors() {

		// Restores all four boards and texts to brownColor and the normal sprite, greyed or not.
		// Runs from the intro callback and 0.7 after each correct answer that is not the tenth.
		answerTextOne.a(brownColor);
		choiceLeftGreySprite.a(false);
		choiceLeftSprite.a(true);

		answerTextTwo.a(brownColor);
		choiceRightGreySprite.a(false);
		choiceRightSprite.a(true);

		answerTextThree.a(brownColor);
		choiceLeftAltGreySprite.a(false);
		choiceLeftAltSprite.a(true);

		answerTextFour.a(brownColor);
		choiceRightAltGreySprite.a(false);
		choiceRightAltSprite.a(true);

	}


	/**
	 * Dispatches on selectedChoice to the pattern that keeps the tapped board. A value outside 1
	 * to 4 plays the sound and starts nothing.
	 */
	private void onCorrectAnswer() {

		playCorrectSound();

		if (selectedChoice == 1) {
			startRoundPatternOne();
		} else if (selectedChoice == 2) {
			startRoundPatternTwo();
		} else if (selectedChoice == 3) {
			startRoundPatternThree();
		} else if (selectedChoice == 4) {
			startRoundPatternFour();
		}
	}


	/**
	 * The fourth wrong tap goes straight to onGameOver with no wrong sound, grey board or strike.
	 * Each of the first three greys the tapped board and adds a strike, so three wrong taps alone
	 * take every star. Example: wrong, wrong, correct, wrong gives wrongCount 3 and strikeCount 3.
	 */
	private void onWrongAnswer() {

		wrongCount++;

		if (wrongCount == 4) {

			onGameOver();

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

			advanceStrikeCount();

		}
	}


	/**
	 * highlightChoiceOne to Four make this same call for a single zone. enableAnswerTouch reverses
	 * it on all four zones, including any greyed earlier in the round.
	 */
	private void disableAnswerTouch() {
		scene.b((org.andengine.c.d.d) choiceZoneTopLeft);
		scene.b((org.andengine.c.d.d) choiceZoneTopRight);
		scene.b((org.andengine.c.d.d) choiceZoneBottomLeft);
		scene.b((org.andengine.c.d.d) choiceZoneBottomRight);
	}


	private void enableAnswerTouch() {
		scene.a((org.andengine.c.d.d) choiceZoneTopLeft);
		scene.a((org.andengine.c.d.d) choiceZoneTopRight);
		scene.a((org.andengine.c.d.d) choiceZoneBottomLeft);
		scene.a((org.andengine.c.d.d) choiceZoneBottomRight);
	}



	//equation solved generate new one. /*****************************************************************************************************************/
	private void generateNextProblem() {
		// Reached from the intro callback with roundNumber 1 and from each round sequence. A
		// difficulty outside 0 to 4 leaves the previous equation, texts and answerSlot in place.
		if (roundNumber != 10) {
			if (difficulty == 0) {
				generateProblemLevelOne();
			} else if (difficulty == 1) {
				generateProblemLevelTwo();
			} else if (difficulty == 2) {
				generateProblemLevelThree();
			} else if (difficulty == 3) {
				generateProblemLevelFour();
			} else if (difficulty == 4) {
				generateProblemLevelFive();
			}
		} 
	}
	
	//problem generators for each level
	private void generateProblemLevelOne() {
		// nextInt(n) + 1 gives 1 to n, so level one uses factors and divisors of 1 to 10, giving
		// dividends up to 100. Example: factor 7 and divisor 6 show "42 / 6" with quotient 7. The
		// order matters: the wrong options need quotient, the strings need the options, and the
		// placement needs the strings and correctSlot.
		correctSlot = new Random().nextInt(4) + 1;
		int factA = new Random().nextInt(10) + 1;
		divisor = new Random().nextInt(10) + 1;
		dividend = (factA * divisor);
		quotient = dividend / divisor;
		generateWrongOptions();
		mainEquationLabelRef.a(
				String.valueOf(dividend) + " / " + String.valueOf(divisor));
		formatOptionStrings();
		placeOptionTexts();
	}
	
	/**
	 * Same steps as level one with factors 1 to 19 and divisors 1 to 10, giving dividends up to
	 * 190.
	 */
	private void generateProblemLevelTwo() {
		correctSlot = new Random().nextInt(4) + 1;
		int factA = new Random().nextInt(19) + 1;
		divisor = new Random().nextInt(10) + 1;
		dividend = (factA * divisor);
		quotient = dividend / divisor;
		generateWrongOptions();
		mainEquationLabelRef.a(
				String.valueOf(dividend) + " / " + String.valueOf(divisor));
		formatOptionStrings();
		placeOptionTexts();
	}
	
	/**
	 * Same steps with factors 1 to 19 and divisors 1 to 29, giving dividends up to 551.
	 */
	private void generateProblemLevelThree() {
		correctSlot = new Random().nextInt(4) + 1;
		int factA = new Random().nextInt(19) + 1;
		divisor = new Random().nextInt(29) + 1;
		dividend = (factA * divisor);
		quotient = dividend / divisor;
		generateWrongOptions();
		mainEquationLabelRef.a(
				String.valueOf(dividend) + " / " + String.valueOf(divisor));
		formatOptionStrings();
		placeOptionTexts();
	}
	
	/**
	 * Same steps with factors 1 to 24 and divisors 1 to 29, giving dividends up to 696.
	 */
	private void generateProblemLevelFour() {
		correctSlot = new Random().nextInt(4) + 1;
		int factA = new Random().nextInt(24) + 1;
		divisor = new Random().nextInt(29) + 1;
		dividend = (factA * divisor);
		quotient = dividend / divisor;
		generateWrongOptions();
		mainEquationLabelRef.a(
				String.valueOf(dividend) + " / " + String.valueOf(divisor));
		formatOptionStrings();
		placeOptionTexts();
	}
	
	/**
	 * Same steps with factors 1 to 32 and divisors 1 to 29, giving dividends up to 928; the
	 * quotient is the factor, so it stays at or below 32.
	 */
	private void generateProblemLevelFive() {
		correctSlot = new Random().nextInt(4) + 1;
		int factA = new Random().nextInt(32) + 1;
		divisor = new Random().nextInt(29) + 1;
		dividend = (factA * divisor);
		quotient = dividend / divisor;
		generateWrongOptions();
		mainEquationLabelRef.a(
				String.valueOf(dividend) + " / " + String.valueOf(divisor));
		formatOptionStrings();
		placeOptionTexts();
	}

	private void generateWrongOptions() {

		// randomOptionIndex from 1 to 8 picks one of eight offset triples. The quotient's band
		// picks the table: up to 5, up to 10, up to 25, up to 50, up to 100, or above. Example:
		// quotient 7 with index 4 uses band two and gives 12, 3 and 14.
		randomOptionIndex = new Random().nextInt(8) + 1;

		if (quotient <= 5) {

			buildOptionsBandOne();

		} else if (quotient <= 10) {

			buildOptionsBandTwo();

		} else if (quotient <= 25) {

			buildOptionsBandThree();

		} else if (quotient <= 50) {

			buildOptionsBandFour();

		} else if (quotient <= 100) {

			buildOptionsBandFive();

		} else {

			// Above 100 the offsets reach -50 and +125, so the smallest possible option here is
			// 51; each triple holds three different offsets.
			if (randomOptionIndex == 1) {

				optionValueOne = quotient - 22;
				optionValueTwo = quotient - 15;
				optionValueThree = quotient - 25;

			} else if (randomOptionIndex == 2) {

				optionValueOne = quotient + 23;
				optionValueTwo = quotient - 17;
				optionValueThree = quotient + 24;

			} else if (randomOptionIndex == 3) {

				optionValueOne = quotient + 11;
				optionValueTwo = quotient - 35;
				optionValueThree = quotient - 20;

			} else if (randomOptionIndex == 4) {

				optionValueOne = quotient + 29;
				optionValueTwo = quotient - 50;
				optionValueThree = quotient - 11;

			} else if (randomOptionIndex == 5) {

				optionValueOne = quotient + 72;
				optionValueTwo = quotient - 12;
				optionValueThree = quotient - 30;

			} else if (randomOptionIndex == 6) {

				optionValueOne = quotient + 110;
				optionValueTwo = quotient - 20;
				optionValueThree = quotient - 30;

			} else if (randomOptionIndex == 7) {

				optionValueOne = quotient + 30;
				optionValueTwo = quotient - 30;
				optionValueThree = quotient - 10;

			} else if (randomOptionIndex == 8) {

				optionValueOne = quotient + 125;
				optionValueTwo = quotient - 22;
				optionValueThree = quotient - 37;

			}
		}
	}

	/**
	 * Every offset in this band is positive, and each triple holds three different values. A
	 * quotient of 1 to 5 therefore gets no zero, negative or repeated option.
	 */
	private void buildOptionsBandOne() {

		if (randomOptionIndex == 1) {

			optionValueOne = quotient + 1;
			optionValueTwo = quotient + 2;
			optionValueThree = quotient + 5;

		} else if (randomOptionIndex == 2) {

			optionValueOne = quotient + 1;
			optionValueTwo = quotient + 2;
			optionValueThree = quotient + 7;

		} else if (randomOptionIndex == 3) {

			optionValueOne = quotient + 1;
			optionValueTwo = quotient + 3;
			optionValueThree = quotient + 2;

		} else if (randomOptionIndex == 4) {

			optionValueOne = quotient + 5;
			optionValueTwo = quotient + 4;
			optionValueThree = quotient + 7;

		} else if (randomOptionIndex == 5) {

			optionValueOne = quotient + 5;
			optionValueTwo = quotient + 6;
			optionValueThree = quotient + 7;

		} else if (randomOptionIndex == 6) {

			optionValueOne = quotient + 4;
			optionValueTwo = quotient + 2;
			optionValueThree = quotient + 1;

		} else if (randomOptionIndex == 7) {

			optionValueOne = quotient + 5;
			optionValueTwo = quotient + 1;
			optionValueThree = quotient + 2;

		} else if (randomOptionIndex == 8) {

			optionValueOne = quotient + 5;
			optionValueTwo = quotient + 7;
			optionValueThree = quotient + 2;

		}
	}

	private void buildOptionsBandTwo() {

		// The largest drop in this band is -4, so quotients of 6 to 10 keep every option at 2 or
		// more; no triple repeats an offset.
		if (randomOptionIndex == 1) {

			optionValueOne = quotient - 1;
			optionValueTwo = quotient + 1;
			optionValueThree = quotient + 5;

		} else if (randomOptionIndex == 2) {

			optionValueOne = quotient + 1;
			optionValueTwo = quotient - 2;
			optionValueThree = quotient + 7;

		} else if (randomOptionIndex == 3) {

			optionValueOne = quotient + 1;
			optionValueTwo = quotient - 1;
			optionValueThree = quotient - 2;

		} else if (randomOptionIndex == 4) {

			optionValueOne = quotient + 5;
			optionValueTwo = quotient - 4;
			optionValueThree = quotient + 7;

		} else if (randomOptionIndex == 5) {

			optionValueOne = quotient + 5;
			optionValueTwo = quotient + 6;
			optionValueThree = quotient + 7;

		} else if (randomOptionIndex == 6) {

			optionValueOne = quotient + 8;
			optionValueTwo = quotient + 2;
			optionValueThree = quotient + 9;

		} else if (randomOptionIndex == 7) {

			optionValueOne = quotient + 3;
			optionValueTwo = quotient - 3;
			optionValueThree = quotient - 2;

		} else if (randomOptionIndex == 8) {

			optionValueOne = quotient + 25;
			optionValueTwo = quotient - 2;
			optionValueThree = quotient + 15;

		}
	}

	private void buildOptionsBandThree() {

		// The largest drop here is -7, so quotients of 11 to 25 keep every option at 4 or more.
		if (randomOptionIndex == 1) {

			optionValueOne = quotient - 1;
			optionValueTwo = quotient - 5;
			optionValueThree = quotient + 5;

		} else if (randomOptionIndex == 2) {

			optionValueOne = quotient + 1;
			optionValueTwo = quotient - 2;
			optionValueThree = quotient + 7;

		} else if (randomOptionIndex == 3) {

			optionValueOne = quotient + 1;
			optionValueTwo = quotient - 1;
			optionValueThree = quotient - 2;

		} else if (randomOptionIndex == 4) {

			optionValueOne = quotient + 5;
			optionValueTwo = quotient - 5;
			optionValueThree = quotient - 7;

		} else if (randomOptionIndex == 5) {

			optionValueOne = quotient + 5;
			optionValueTwo = quotient - 6;
			optionValueThree = quotient + 7;

		} else if (randomOptionIndex == 6) {

			optionValueOne = quotient + 8;
			optionValueTwo = quotient - 2;
			optionValueThree = quotient + 9;

		} else if (randomOptionIndex == 7) {

			optionValueOne = quotient + 3;
			optionValueTwo = quotient - 3;
			optionValueThree = quotient - 2;

		} else if (randomOptionIndex == 8) {

			optionValueOne = quotient + 25;
			optionValueTwo = quotient - 2;
			optionValueThree = quotient - 5;

		}

	}

	private void buildOptionsBandFour() {

		// The largest drop here is -25, which leaves 1 when the quotient is 26; each triple holds
		// three different offsets.
		if (randomOptionIndex == 1) {

			optionValueOne = quotient - 10;
			optionValueTwo = quotient - 15;
			optionValueThree = quotient - 25;

		} else if (randomOptionIndex == 2) {

			optionValueOne = quotient + 10;
			optionValueTwo = quotient - 15;
			optionValueThree = quotient + 25;

		} else if (randomOptionIndex == 3) {

			optionValueOne = quotient + 1;
			optionValueTwo = quotient - 15;
			optionValueThree = quotient - 2;

		} else if (randomOptionIndex == 4) {

			optionValueOne = quotient + 10;
			optionValueTwo = quotient - 5;
			optionValueThree = quotient - 10;

		} else if (randomOptionIndex == 5) {

			optionValueOne = quotient + 12;
			optionValueTwo = quotient - 5;
			optionValueThree = quotient - 10;

		} else if (randomOptionIndex == 6) {

			optionValueOne = quotient + 7;
			optionValueTwo = quotient - 15;
			optionValueThree = quotient - 9;

		} else if (randomOptionIndex == 7) {

			optionValueOne = quotient + 12;
			optionValueTwo = quotient - 15;
			optionValueThree = quotient - 12;

		} else if (randomOptionIndex == 8) {

			optionValueOne = quotient + 15;
			optionValueTwo = quotient - 10;
			optionValueThree = quotient - 15;

		}

	}

	private void buildOptionsBandFive() {

		// The largest drop here is -25, so quotients of 51 to 100 keep every option at 26 or more.
		if (randomOptionIndex == 1) {

			optionValueOne = quotient - 10;
			optionValueTwo = quotient - 15;
			optionValueThree = quotient - 25;

		} else if (randomOptionIndex == 2) {

			optionValueOne = quotient + 10;
			optionValueTwo = quotient - 15;
			optionValueThree = quotient + 25;

		} else if (randomOptionIndex == 3) {

			optionValueOne = quotient + 10;
			optionValueTwo = quotient - 15;
			optionValueThree = quotient - 20;

		} else if (randomOptionIndex == 4) {

			optionValueOne = quotient + 20;
			optionValueTwo = quotient - 10;
			optionValueThree = quotient - 20;

		} else if (randomOptionIndex == 5) {

			optionValueOne = quotient + 22;
			optionValueTwo = quotient - 10;
			optionValueThree = quotient - 20;

		} else if (randomOptionIndex == 6) {

			optionValueOne = quotient + 17;
			optionValueTwo = quotient - 25;
			optionValueThree = quotient - 19;

		} else if (randomOptionIndex == 7) {

			optionValueOne = quotient + 12;
			optionValueTwo = quotient - 15;
			optionValueThree = quotient - 12;

		} else if (randomOptionIndex == 8) {

			optionValueOne = quotient + 25;
			optionValueTwo = quotient - 20;
			optionValueThree = quotient - 25;

		}

	}


	//format option display strings /*****************************************************************************************************************/
	private void formatOptionStrings() {

		// Pads each value to at least three characters with leading spaces: 7 becomes "  7", 42
		// becomes " 42" and 128 stays "128". slotTextOne always holds the quotient, and Two to
		// Four hold optionValueOne to Three.
		if (quotient < 10) {
			slotTextOne = "  " + String.valueOf(quotient);
		} else if (quotient < 100) {
			slotTextOne = " " + String.valueOf(quotient);
		} else {
			slotTextOne = String.valueOf(quotient);
		}

		if (optionValueOne < 10) {
			slotTextTwo = "  " + String.valueOf(optionValueOne);
		} else if (optionValueOne < 100) {
			slotTextTwo = " " + String.valueOf(optionValueOne);	
		} else {
			slotTextTwo = String.valueOf(optionValueOne);
		}

		if (optionValueTwo < 10) {
			slotTextThree = "  " + String.valueOf(optionValueTwo);
		} else if (optionValueTwo < 100) {
			slotTextThree = " " + String.valueOf(optionValueTwo);
		} else {
			slotTextThree = String.valueOf(optionValueTwo);
		}

		if (optionValueThree < 10) {
			slotTextFour = "  " + String.valueOf(optionValueThree);
		} else if (optionValueThree < 100) {
			slotTextFour = " " + String.valueOf(optionValueThree);
		} else {
			slotTextFour = String.valueOf(optionValueThree);
		}

	}


	//arrange answer options to their designated places on screen. /*****************************************************************************************************************/
	private void placeOptionTexts() {

		// correctSlot decides which board gets the quotient, and answerSlot records it for
		// updateCorrectAnswerFlag. The wrong values move with it: for slot 3, board one shows
		// optionValueTwo and board two optionValueOne; for slot 4, board three also takes
		// optionValueThree. Example: correctSlot 2 puts the quotient on board two and
		// optionValueOne on board one.
		if (correctSlot == 1) {

			answerSlot = 1;
			answerTextOne.a(slotTextOne);
			answerTextTwo.a(slotTextTwo);
			answerTextThree.a(slotTextThree);
			answerTextFour.a(slotTextFour);

		} else if (correctSlot == 2) {

			answerSlot = 2;
			answerTextOne.a(slotTextTwo);
			answerTextTwo.a(slotTextOne);
			answerTextThree.a(slotTextThree);
			answerTextFour.a(slotTextFour);

		} else if (correctSlot == 3) {

			answerSlot = 3;
			answerTextOne.a(slotTextThree);
			answerTextTwo.a(slotTextTwo);
			answerTextThree.a(slotTextOne);
			answerTextFour.a(slotTextFour);

		} else if (correctSlot == 4) {

			answerSlot = 4;
			answerTextOne.a(slotTextThree);
			answerTextTwo.a(slotTextTwo);
			answerTextThree.a(slotTextFour);
			answerTextFour.a(slotTextOne);

		}
	}


	/**
	 * Difficulty 0 or 1 gives 100 points per answer and 2 gives 200. Difficulty 3 gives 300 and
	 * moves every timer mark 100 ticks later, and 4 gives 500 and moves them 200 later. Any other
	 * difficulty leaves stagePointReward at 0.
	 */
	private void configureStageScoring() {

		if (difficulty == 0 || difficulty == 1) {

			stagePointReward = 100;

		} else if (difficulty == 2) {

			stagePointReward = 200;

		} else if (difficulty == 3) {

			stagePointReward = 300;
			difficultyTimeBonusA = 100;

		} else if (difficulty == 4) {

			stagePointReward = 500;
			difficultyTimeBonusA = 100;
			difficultyTimeBonusB = 100;
		}

		// Only the starting bonus doubles here; the tick handler's purchase branch applies its own
		// lower steps later.
		if (adsRemoved == true) {
			timeBonus = 2000;
		}
	}


	/**
	 * Runs after every tap. The first correct tap of the stage, or one after a wrong tap, adds the
	 * base reward and starts a streak. Each further correct tap in a row adds 10 more than the one
	 * before. Example at difficulty 2: three correct taps add 200, 210 and 220, for 630.
	 */
	private void awardStagePoints() {

		if (answerCorrect == true) {

			if (streakFlag == false || comboAlive == false) {

				streakBonus = 0;
				totalPoints += stagePointReward;
				updateStageScore(totalPoints);

				comboAlive = true;
				streakFlag = true;
				currentStagePoints = totalPoints;
				previousStagePoints = totalPoints;

			} else if (streakFlag == true && comboAlive == true) {

				// Example at difficulty 0: the third correct tap in a row raises streakBonus to 20
				// and adds 120.
				streakBonus += 10;
				totalPoints += stagePointReward + streakBonus;
				updateStageScore(totalPoints);

				currentStagePoints = totalPoints;
				previousStagePoints = totalPoints;

			}
		} else {
			resetStreak();
		}
	}


	/**
	 * The next correct tap then takes the first branch of awardStagePoints, which sets streakBonus
	 * back to 0.
	 */
	private void resetStreak() {
		streakFlag = false;
		comboAlive = false;
	}


	/**
	 * Writes the comma-grouped score to stagePointText and pulses it. awardStagePoints sets
	 * currentStagePoints again right after this call.
	 */
	private void updateStageScore(int score) {

		String finalizedScore = formatScore(score);
		stagePointText.a(finalizedScore);
		currentStagePoints = score;
		pulseStagePoints();

	}


	/**
	 * The label is not written past 10. lastRoundReached becomes true exactly when the count
	 * reaches 10.
	 */
	private void advanceRoundCounter() {

		roundNumber++;

		if (roundNumber <= 10) {
			roundText.a(String.valueOf(roundNumber) + "/10");
		}

		if (roundNumber == 10) {
			lastRoundReached = true;
		}
	}


	/**
	 * Posts the toast through runOnUiThread, which Android requires for a Toast when the caller,
	 * such as the tick or a delayed callback here, may not be on the UI thread.
	 */
	private void showToast(final String messageString) {
		
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), messageString, Toast.LENGTH_SHORT).show();
				}
			});

	}


	/**
	 * Parses the int's decimal text as a long and formats it with %,d, which groups digits by the
	 * default locale: 12345 shows as "12,345" where the grouping mark is a comma. formatPoints and
	 * the inline copies in animateResultCounters and showTotalPointLabel work the same way.
	 */
	private String formatScore(int pointSum) {
		String str = null;
		try {
			str = String.format("%,d", Long.parseLong(String.valueOf(pointSum).toString()));
		} catch(NumberFormatException nfe) { }

		return str;
	}


	/**
	 * Each call builds a fresh tick callback before passing it to scene.a. finishRoundWithResult
	 * and onGameOver pass timeTickTimer to scene.b.
	 */
	private void startTimer() {
		createTimerHandler();
		scene.a(timeTickTimer);
	}

	private void createTimerHandler() {
		// Each call adds 1 to elapsedTenths and shows elapsedTenths / 10, so 734 ticks show 73.4;
		// captureStageResults later parses this text back. The marks use ==, which matches because
		// elapsedTenths holds only whole numbers, so each mark fires on exactly one call.
		timeTickTimer = new org.andengine.b.b.c.b(.1f, true, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				elapsedTenths += 1;
				float elapsedDecimal = elapsedTenths / 10;
				scoreText.a(String.valueOf(elapsedDecimal));
				if (adsRemoved == false) {
					// Without the purchase, timeBonus goes 1000, 800, 500, 200, 0 at 400, 600, 800
					// and 1000 ticks. Strikes come at 1000 and 1100, and the stage fails at 1200.
					// At difficulty 4 every mark moves 200 later, so the first drop comes at 600
					// and failure at 1400.
					if (elapsedTenths == 400 + difficultyTimeBonusA + difficultyTimeBonusB) { //40.0 Sec
						scoreText.a(yellowColor);
						timeBonus = 800;
					}
					if (elapsedTenths == 600 + difficultyTimeBonusA + difficultyTimeBonusB) { //60.0 sec
						scoreText.a(lightYellowColor);
						timeBonus = 500;
					}
					if (elapsedTenths == 800 + difficultyTimeBonusA + difficultyTimeBonusB) { //80.0 sec
						scoreText.a(orangeColor);
						timeBonus = 200;
					}
					if (elapsedTenths == 1000 + difficultyTimeBonusA + difficultyTimeBonusB) { //100.0 Sec += 1 strike mark
						scoreText.a(redColor);
						timeBonus = 0;
						// The guard stops a timer strike once wrong answers have taken all three
						// stars, and the wrongSoundA call sits inside it, so no sound plays then
						// either.
						if (strikeCount < 3) {
							advanceStrikeCount();
							if (soundEnabled == true) {
								wrongSoundA.d();
							}
						}
					}
					if (elapsedTenths == 1100 + difficultyTimeBonusA + difficultyTimeBonusB) {	//110.0 Sec += 1 strike mark
						if (strikeCount < 3) {
							advanceStrikeCount();
							if (soundEnabled == true) {
								wrongSoundA.d();
							}
						}
					}
					if (elapsedTenths == 1200 + difficultyTimeBonusA + difficultyTimeBonusB) {	//120.0 Sec += 1 strike mark	= Game over + 0 time pt
						showToast("Time is up!");
						onGameOver();
					}
				} else if (adsRemoved == true) {
					// With the purchase, the bonus starts at 2000 and drops to 1600, 1200, 800 and
					// 0 at 600, 800, 1000 and 1200 ticks. Strikes come at 1200 and 1300, and the
					// stage fails at 1400, each mark 200 ticks later than without it.
					if (elapsedTenths == 600 + difficultyTimeBonusA + difficultyTimeBonusB) { //60.0 sec
						scoreText.a(yellowColor);
						timeBonus = 1600;
					}
					if (elapsedTenths == 800 + difficultyTimeBonusA + difficultyTimeBonusB) { //80.0 sec
						scoreText.a(lightYellowColor);
						timeBonus = 1200;
					}
					if (elapsedTenths == 1000 + difficultyTimeBonusA + difficultyTimeBonusB) { //100.0 sec
						scoreText.a(orangeColor);
						timeBonus = 800;
					}
					if (elapsedTenths == 1200 + difficultyTimeBonusA + difficultyTimeBonusB) { //120.0 Sec += 1 strike mark
						scoreText.a(redColor);
						timeBonus = 0;
						if (strikeCount < 3) {
							advanceStrikeCount();
							if (soundEnabled == true) {
								wrongSoundA.d();
							}
						}
					}
					if (elapsedTenths == 1300 + difficultyTimeBonusA + difficultyTimeBonusB) {	//130.0 Sec += 1 strike mark
						if (strikeCount < 3) {
							advanceStrikeCount();
							if (soundEnabled == true) {
								wrongSoundA.d();
							}
						}
					}
					if (elapsedTenths == 1400 + difficultyTimeBonusA + difficultyTimeBonusB) {	//140.0 Sec += 1 strike mark	= Game over + 0 time pt
						showToast("Time is up!");
						onGameOver();
					}
				}
				
				pDelayedCall.a();

			}
		});
	}

	/**
	 * Everything needed to start play happens in this one callback: the first problem, the tick,
	 * the board reset, the stars and the touch zones. c() disables the answers until it runs.
	 */
	private void scheduleIntroSequence() {

		dx.a(delayTimer = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				generateNextProblem();
				startTimer();
				resetChoiceColors();
				showChalkStars();
				dimOverlay.f(0.0f);
				enableAnswerTouch();
			}
		}));

	}


	/**
	 * Passes timeTickTimer to scene.b, the same call onGameOver makes, before results are shown.
	 * The time text at this moment is what captureStageResults parses 2.2 later.
	 */
	private void finishRoundWithResult() {

		scene.b(timeTickTimer);
		disableAnswerTouch();
		showResultScreen();
		
	}


	/**
	 * currentStagePoints takes the last score awardStagePoints wrote. mainPoints, which
	 * loadMainPoints reduced by this stage's old record, gains this run's points. Float.parseFloat
	 * needs scoreText to hold the tick's number, e.g. "73.4".
	 */
	private void captureStageResults() {

		currentStagePoints = previousStagePoints;
		elapsedSeconds = Float.parseFloat(scoreText.z().toString());
		mainPoints += currentStagePoints;
	}

	/**
	 * 0 strikes earn 3 stars, 1 earns 2, 2 earns 1, and 3 or more earn 0. The stage file is
	 * overwritten with this run's values whatever the old ones were, and these are the points and
	 * bonus loadMainPoints subtracts on the next visit.
	 */
	private void saveStageResults() {

		if (strikeCount == 0) {
			starCount = 3;
		} else if (strikeCount == 1) {
			starCount = 2;
		} else if (strikeCount == 2) {
			starCount = 1;
		} else if (strikeCount >= 3) {
			starCount = 0;
		}
		
		SharedPreferences.Editor editor = getSharedPreferences(stageName, MODE_PRIVATE).edit();
		editor.putInt("CurrentStagePoint", currentStagePoints);
		editor.putInt("CurrentStar", starCount);
		editor.putInt("TimeBonus", timeBonus);
		editor.putFloat("CurrentTime", elapsedSeconds);
		editor.commit();

		previousStagePoints = currentStagePoints;

	}

	/**
	 * Must run after captureStageResults has added this run's points to mainPoints. Example: a
	 * stored 10,000 with an old record of 1,500 points and 800 bonus leaves a base of 7,700. A new
	 * run of 2,000 points and 1,000 bonus then saves 10,700.
	 */
	private void saveMainPoints() {
		SharedPreferences.Editor editor = getSharedPreferences("MainPts", MODE_PRIVATE).edit();
		editor.putInt("MainPoint", mainPoints + timeBonus);
		editor.commit();
	}
	
	/**
	 * Shared elements go away first through hideGameElements. totalPointValueText is placed at
	 * 360, -600, the start value animateResultCounters moves it from. The cog, notify and message
	 * items are added last, after the counters and music start.
	 */
	private void showResultScreen() {
		hideGameElements();
		
		scene.b((org.andengine.c.b_2) tapOverlay);
		scene.b((org.andengine.c.b_2) resultPanelOne);
		scene.b((org.andengine.c.b_2) resultPanelTwo);
		scene.b((org.andengine.c.b_2) resultPanelThree);
		
		scene.b((org.andengine.c.b_2) totalPointLabel);
		scene.b((org.andengine.c.b_2) totalPointValueText);
		totalPointValueText.f(0);
		totalPointValueText.a_(360, -600);
		totalPointValueText.f(1);
		
		scene.b((org.andengine.c.b_2) timePointLabel);
		scene.b((org.andengine.c.b_2) timePointValueText);
		timePointValueText.f(0);
		
		scene.b((org.andengine.c.b_2) stagePointLabel);
		scene.b((org.andengine.c.b_2) stagePointValueText);
		stagePointValueText.f(0);
		
		tapOverlay.a(new org.andengine.c.a.a(1.0f, 0, 0.7f));

		resultPanelOne.a(new org.andengine.c.a.a(0.1f, 0, 0.8f));
		resultPanelTwo.a(new org.andengine.c.a.a(0.1f, 0, 0.8f));
		resultPanelThree.a(new org.andengine.c.a.a(0.1f, 0, 0.8f));
		
		animateResultCounters();
		
		playWinMusic();
		
		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) messageText);
		
	}
	
	/**
	 * Result timeline from the finishing tap. At 0 s the total panel shows the total before this
	 * stage. At 1.0 s the time bonus counts up. At 2.2 s the stage points count up and everything
	 * is saved. At 3.3 s the total counts up by both. At 4.8 s cogs are checked, and after a cog
	 * unlock the operations are checked at 7.5 s. The overlay starts taking taps once these checks
	 * have run.
	 */
	private void animateResultCounters() {
		
		resultPanelOne.a(new i(1.0f, -700, 100, org.andengine.d.h.a.b.a()));
		totalPointLabel.a(new i(1.0f, -680, 380, org.andengine.d.h.a.b.a()));
		totalPointValueText.a(new i(1.0f, -600, 200, org.andengine.d.h.a.b.a()));
		
		timePointValueText.a_(360, 1600);
		timePointValueText.f(1);
		
		totalPointValueText.a(creamColor);
		
		stagePointValueText.a_(360, 2000);
		stagePointValueText.f(1);
		
		String str = null;
		
		try {
			// mainPoints here is the stored total with this stage's old record removed, not the
			// stored total itself; captureStageResults adds this run's points only at 2.2.
			str = String.format("%,d", Long.parseLong(String.valueOf(mainPoints).toString()));
		} catch(NumberFormatException nfe) { }
		totalPointValueText.a(str);
		
		dx.a(delayTimer = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {

				animateTimeBonus(timeBonus);
				animateResultPanelTwo();
				
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {

				// Despite its name, animateFlawlessBonus receives the stage score and counts it up
				// on stagePointValueText.
				animateFlawlessBonus(previousStagePoints);
				animateResultPanelThree();
				
				// Saving has to finish before the overlay takes taps, since a tap leaves the
				// activity.
				captureStageResults();
				saveStageResults();
				saveMainPoints();
				
				exitPressed = true;
				
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {

				// finalTotal is this run's bonus plus stage points. animateTotalPoints adds it to
				// displayedTotalPoints, the same base, so the count ends on the value
				// saveMainPoints stored.
				finalTotal = timeBonus + previousStagePoints;
				animateTotalPoints(finalTotal);
				
			}
		}));

	}
	
	/**
	 * Moves the panel, label and value from 1500, 1780 and 1600 to 500, 780 and 600, keeping their
	 * gaps. animateResultPanelThree shifts its three items by the same 1000.
	 */
	private void animateResultPanelTwo() {
		resultPanelTwo.a(new i(1.0f, 1500, 500, org.andengine.d.h.a.b.a()));
		timePointLabel.a(new i(1.0f, 1780, 780, org.andengine.d.h.a.b.a()));
		timePointValueText.a(new i(1.0f, 1600, 600, org.andengine.d.h.a.b.a()));
	}
	
	private void animateResultPanelThree() {
		resultPanelThree.a(new i(1.0f, 1900, 900, org.andengine.d.h.a.b.a()));
		stagePointLabel.a(new i(1.0f, 2180, 1180, org.andengine.d.h.a.b.a()));
		stagePointValueText.a(new i(1.0f, 2000, 1000, org.andengine.d.h.a.b.a()));
	}
	
	/**
	 * Shared by the result and game-over paths. It moves the stage score, time, round, question
	 * board and equation toward negative y, removes the stars strikes left and slides all four
	 * boards out.
	 */
	private void hideGameElements() {
		
		stagePointText.a(new i(1.0f, 70, -920, org.andengine.d.h.a.b.a()));
		scoreText.a(new i(1.0f, 520, -1520, org.andengine.d.h.a.b.a()));
		roundText.a(new i(1.0f, 520, -1520, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1.0f, 0, -920, org.andengine.d.h.a.b.a()));
		
		mainEquationLabelRef.a(new i(1.0f, 0, -400, org.andengine.d.h.a.b.a()));
		
		resetStrikeMarks();
		slideLeftPanelsOut();
		slideRightPanelsOut();
		slideLeftBottomOut();
		slideRightBottomOut();
		
	}
	
	private void enableSkipTouch() {
		scene.a((org.andengine.c.d.d) tapOverlay);
	}
	
	/**
	 * Runs at scene creation after loadMainPoints, so displayedTotalPoints starts from the reduced
	 * base that the result count-up adds to. failText is added at y -400, from where
	 * scheduleGameOverSequence moves it to 520.
	 */
	private void showTotalPointLabel() {
		displayedTotalPoints = mainPoints;
		totalPointLabel.a("Total Point");
		
		String str = null;
		
		try {
			str = String.format("%,d", Long.parseLong(String.valueOf(mainPoints).toString()));
		} catch(NumberFormatException nfe) { }
		
		totalPointValueText.a(str);
		
		totalPointLabel.a(creamColor);
		timePointValueText.a(creamColor);
		stagePointValueText.a(creamColor);
		timePointLabel.a(creamColor);
		stagePointLabel.a(creamColor);
		
		scene.b((org.andengine.c.b_2) failText);
		failText.a(redColor);
	}
	
	/**
	 * Resets the elapsed time and starts pointCountUpdater; the unlock checks run 1.5 later.
	 * Example: base 7,700 and gain 3,000 give totalAfterStage 10,700, which passes the 3,000,
	 * 6,000 and 9,000 cog thresholds.
	 */
	private void animateTotalPoints(int gain) {
		pointsGained = gain;
		totalAfterStage = displayedTotalPoints + gain;
		pointCountElapsed = 0;
		scene.a(pointCountUpdater);
		playFinalCountLong();
		
		dx.a(delayTimer = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				checkCogMilestones();
				// newCogUnlocked is only set by unlockCogAnimation, so operations are checked only
				// on a result that also unlocked a cog. The overlay takes taps only after these
				// checks have stored their unlocks. enableSkipTouch makes the same call on
				// tapOverlay that enableAnswerTouch makes on the answer zones.
				if (newCogUnlocked == true) {
					dx.a(delayTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
						@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
							checkOperationMilestones();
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
	
	private void createPointCountUpdater() {
		// Each call adds the elapsed seconds, then shows displayedTotalPoints plus the ratio times
		// pointsGained while the ratio is at most 1. The first call that finds the ratio above 1
		// commits the last shown value to displayedTotalPoints, sets the ratio to 0 and passes the
		// updater to scene.b.
		pointCountUpdater = new d() {

			@Override
			public void a() {}

			@Override
			public void a(float pSecondsElapsed) {
				pointCountElapsed += pSecondsElapsed;
				if(pointCountRatio <= 1) {
					pointCountRatio = org.andengine.d.h.a.e.a().a(pointCountElapsed, 2.0f);
					float pointsCalculated = pointCountRatio * pointsGained;
					pointCountTarget = pointsCalculated + displayedTotalPoints;
					String str = formatPoints((int)pointCountTarget);
					totalPointValueText.a(str);
				} else {
					displayedTotalPoints = (int) pointCountTarget;
					pointCountRatio = 0;
					pointCountUpdater.a();
					scene.b(pointCountUpdater);
				}
			}
		};
	}
	
	/**
	 * The count sound plays only for a positive bonus, so a stage that used up its bonus counts 0
	 * silently.
	 */
	private void animateTimeBonus(int gain) {
		timeBonusGained = gain;
		timeBonusElapsed = 0;
		scene.a(timeBonusUpdater);
		if (timeBonusGained > 0) {
			playFinalCountShort();
		}
	}
	
	/**
	 * Same pattern as the point updater with 1 in place of 2.0 and no base: it shows the ratio
	 * times timeBonusGained and commits nothing when done.
	 */
	private void createTimeBonusUpdater() {
		timeBonusUpdater = new d() {

			@Override
			public void a() {}

			@Override
			public void a(float pSecondsElapsed) {
				timeBonusElapsed += pSecondsElapsed;
				if(timeBonusRatio <= 1) {
					timeBonusRatio = org.andengine.d.h.a.e.a().a(timeBonusElapsed, 1);
					float timeCalculated = timeBonusRatio * timeBonusGained;
					timeBonusText = formatPoints((int) timeCalculated);
					timePointValueText.a(timeBonusText);
				} else {
					timeBonusRatio = 0;
					scene.b(timeBonusUpdater);
				}
			}
		};
	}
	
	private void animateFlawlessBonus(int gain) {
		flawlessGained = gain;
		flawlessElapsed = 0;
		scene.a(flawlessUpdater);
		
		playFinalCountShort();
		
	}
	
	/**
	 * Same as the time bonus updater, counting flawlessGained onto stagePointValueText.
	 */
	private void createFlawlessUpdater() {
		flawlessUpdater = new d() {

			@Override
			public void a() {}

			@Override
			public void a(float pSecondsElapsed) {
				flawlessElapsed += pSecondsElapsed;
				if(flawlessRatio <= 1) {
					flawlessRatio = org.andengine.d.h.a.e.a().a(flawlessElapsed, 1);
					float flawlessCalculated = flawlessRatio * flawlessGained;
					flawlessText = formatPoints((int) flawlessCalculated);
					stagePointValueText.a(flawlessText);
				} else {
					flawlessRatio = 0;
					scene.b(flawlessUpdater);
				}
			}
		};
	}
	
	private String formatPoints(int pointsGained) {
		String str = null;
		try {
			str = String.format("%,d", Long.parseLong(String.valueOf(pointsGained).toString()));
		} catch(NumberFormatException nfe) { }

		return str;
	}
	
	/**
	 * "mfx/" is set before the music loads and "sfx/" before the sound loads. Each file has its
	 * own try block, so one failed load passes its exception to org.andengine.d.e.a and the
	 * remaining loads still run.
	 */
	private void loadAudioAssets() {

        org.andengine.a.b.b.a("mfx/");

        try {
                this.winMusic = org.andengine.a.b.b.a(dx.k(), this,
                                "win.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
        this.winMusic.a((float) 0.4);
        
        try {
            this.failMusic = org.andengine.a.b.b.a(dx.k(), this,
                            "fail.ogg");
    } catch (final IOException e) {
        org.andengine.d.e.a.a(e);
    }
    this.failMusic.a((float) 0.6);

        org.andengine.a.c.b.a("sfx/");

        try {
                this.correctSound = org.andengine.a.c.b.a(dx.j(), this,
                                "correct.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
    	
    	try {
            this.wrongSoundA = org.andengine.a.c.b.a(dx.j(), this,
                            "wronga.ogg");
    } catch (final IOException e) {
        org.andengine.d.e.a.a(e);
    }
    
    	try {
    		this.wrongSoundB = org.andengine.a.c.b.a(dx.j(), this,
                        "wrongb.ogg");
    	} catch (final IOException e) {
    		org.andengine.d.e.a.a(e);
    	}
    
    	try {
    		this.finalCountShortSound = org.andengine.a.c.b.a(dx.j(), this,
                        "finalcountshort.ogg");
    	} catch (final IOException e) {
    		org.andengine.d.e.a.a(e);
    	}
    	this.finalCountShortSound.a((float) 0.15);
        
        try {
    		this.finalCountLongSound = org.andengine.a.c.b.a(dx.j(), this,
                        "finalcountlong.ogg");
    	} catch (final IOException e) {
    		org.andengine.d.e.a.a(e);
    	}
        this.finalCountLongSound.a((float) 0.15);
        
        try {
    		this.gongSound = org.andengine.a.c.b.a(dx.j(), this,
                        "gong.ogg");
    	} catch (final IOException e) {
    		org.andengine.d.e.a.a(e);
    	}
    	this.gongSound.a((float) 0.75);

	}
	
	private void playWinMusic() {
		playMusicIfEnabled(winMusic);
	}
	
	/**
	 * Checks the sound setting and null before d(), and catches an IllegalStateException from d()
	 * so it does not reach the caller.
	 */
	private void playMusicIfEnabled(org.andengine.a.b.a_2 pMusic) {

        if (MathDivide.this.soundEnabled == true && pMusic != null) {
                try {
                        pMusic.d();
                } catch (final IllegalStateException e) {

                }
        }
	}
	
	private void playCorrectSound() {
		
		if (soundEnabled == true) {
			correctSound.d();
        }
		
	}
	
	int soundIndex;
	private void playWrongSound() {
		
		if (soundEnabled == true) {
			
			// always picks the second wrong-answer sound
			soundIndex = 2;
            if (soundIndex == 1) {
            		wrongSoundA.d();
            } else {
            		wrongSoundB.d();
            }
            
        }
	}
	
	private void playFinalCountShort() {
		
		if (soundEnabled == true) {
			finalCountShortSound.d();
        }
		
	}
	
	private void playFinalCountLong() {
		
		if (soundEnabled == true) {
			finalCountLongSound.d();
        }
		
	}
	
	private void playGong() {
		
		if (soundEnabled == true) {
			gongSound.d();
        }
	
	}
	
	/**
	 * A missing "Sound" key counts as on.
	 */
	private void loadSoundSetting() {
		SharedPreferences settings = getSharedPreferences("SoundStatus", MODE_PRIVATE);
		soundEnabled = settings.getBoolean("Sound", true);
	}
	
	/**
	 * Stage progress must load first, because loadMainPoints subtracts the stage's stored points
	 * and bonus from the total.
	 */
	private void loadSavedProgress() {
		
		loadStageProgress();
		loadMainPoints();
		
	}
	
	/**
	 * A stage with no saved record reads 0 for both values, so nothing is subtracted from the
	 * total.
	 */
	private void loadStageProgress() {
		
		SharedPreferences settings = getSharedPreferences(stageName, MODE_PRIVATE);
		
		previousStagePoints = settings.getInt("CurrentStagePoint", 0);
		previousTimeBonus = settings.getInt("TimeBonus", 0);
		
	}
	
	/**
	 * finalTotal and initialMainPoints keep the stored total. mainPoints becomes the base without
	 * this stage's previous record, so finishing the stage again replaces that record in the total
	 * instead of adding to it.
	 */
	private void loadMainPoints() {
		SharedPreferences settings = getSharedPreferences("MainPts", MODE_PRIVATE);
		mainPoints = settings.getInt("MainPoint", 0);
		
		finalTotal = mainPoints;
		
		initialMainPoints = mainPoints;
		
		mainPoints = (mainPoints - previousStagePoints - previousTimeBonus);
	}
	
	/**
	 * Sets failed first, which stops a pending round callback from enabling the answers and makes
	 * the overlay route to the operation menu. onGameOver and the calls it makes save nothing, so
	 * the stored total and stage record stay as they were.
	 */
	private void onGameOver() {
		
		failed = true;
		
		hideGameElements();
		scene.b(timeTickTimer);
		scoreText.a("");
		roundText.a("");
		disableAnswerTouch();
		
		//GAME OVER ROAR!
		playMusicIfEnabled(failMusic);
		
		scene.b((org.andengine.c.b_2) tapOverlay);
		tapOverlay.a(new org.andengine.c.a.a(1.0f, 0, 0.4f));
		
		scheduleGameOverSequence();
		
	}
	
	/**
	 * After 1.0 the question board and failText get their modifiers and the overlay takes taps.
	 * After 4.5 goToOperationMenu runs even without a tap.
	 */
	private void scheduleGameOverSequence() {
		dx.a(delayTimer = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				questionBoardSprite.a(new i(0.5f, -920, 320, org.andengine.d.h.a.b.a()));
				failText.a(new i(0.5f, -400, 520, org.andengine.d.h.a.b.a()));
				scene.a((org.andengine.c.d.d) tapOverlay);
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(4.5f, false, new org.andengine.b.b.c.a() {
			@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
				goToOperationMenu();
			}
		}));
	}
	
	/**
	 * For operation 1 to 4 it finishes this activity and opens the matching menu; for any other
	 * value it does nothing.
	 */
	private void goToOperationMenu() {
		if (operation == 1) {
			Intent MainOperationsPlus = new Intent(MathDivide.this, MainOperationsPlus.class);
			this.finish();
			startActivity(MainOperationsPlus);
		} else if (operation == 2) {
			Intent MainOperationsSub = new Intent(MathDivide.this, MainOperationsSub.class);
			this.finish();
			startActivity(MainOperationsSub);
		} else if (operation == 3) {
			Intent MainOperationsMultiply = new Intent(MathDivide.this, MainOperationsMultiply.class);
			this.finish();
			startActivity(MainOperationsMultiply);
		} else if (operation == 4) {
			Intent MainOperationsDivide = new Intent(MathDivide.this, MainOperationsDivide.class);
			this.finish();
			startActivity(MainOperationsDivide);
		}
		
	}
	
	/**
	 * Passes 4 under "fromMath" to the Cogs activity before finishing this one.
	 */
	private void goToCogsScreen() {
		Intent Cogs = new Intent(MathDivide.this, Cogs.class);
		Cogs.putExtra("fromMath", 4);
		this.finish();
		startActivity(Cogs);
	}
	
	/**
	 * The back key is consumed. The first press only shows a toast and the second leaves through
	 * exitGame. Because animateResultCounters sets exitPressed once results are saved, a single
	 * press exits from then on. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	      if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) { 
	    	  
	    	  if (exitPressed == false) {
	    		  exitPressed = true;
	    		  showToast("Press back once more to exit");
	    	  } else {
	    		  exitGame();  
	    	  }
	      } else {
	    	  return super.onKeyDown(keyCode, event);	
	      }
			return true;
	}
	
	/**
	 * Same routing as a tap on tapOverlay except that failed is not checked.
	 */
	private void exitGame() {
		exitPressed = true;
		if (newCogUnlocked == false) {
			goToOperationMenu();
		} else {
			goToCogsScreen();
		}
	}
	
	 @Override
	    public void onBackPressed() {
	        super.onBackPressed();
	    }
	 
	 //Check Cogs unlock condition.
	 private void loadCogUnlocks() {
			// Each "CogsN" key defaults to false when absent.
			SharedPreferences settings = getSharedPreferences("Cogs", MODE_PRIVATE);
			cog1Owned = settings.getBoolean("Cogs1", false);
			cog2Owned = settings.getBoolean("Cogs2", false);
			cog3Owned = settings.getBoolean("Cogs3", false);
			cog4Owned = settings.getBoolean("Cogs4", false);
			cog5Owned = settings.getBoolean("Cogs5", false);
			cog6Owned = settings.getBoolean("Cogs6", false);
			cog7Owned = settings.getBoolean("Cogs7", false);
			cog8Owned = settings.getBoolean("Cogs8", false);
			cog9Owned = settings.getBoolean("Cogs9", false);
			cog10Owned = settings.getBoolean("Cogs10", false);
			cog11Owned = settings.getBoolean("Cogs11", false);
			cog12Owned = settings.getBoolean("Cogs12", false);
			cog13Owned = settings.getBoolean("Cogs13", false);
			cog14Owned = settings.getBoolean("Cogs14", false);
			cog15Owned = settings.getBoolean("Cogs15", false);
			cog16Owned = settings.getBoolean("Cogs16", false);
			cog17Owned = settings.getBoolean("Cogs17", false);
			cog18Owned = settings.getBoolean("Cogs18", false);
			cog19Owned = settings.getBoolean("Cogs19", false);
			cog20Owned = settings.getBoolean("Cogs20", false);
			cog21Owned = settings.getBoolean("Cogs21", false);
			cog22Owned = settings.getBoolean("Cogs22", false);
			cog23Owned = settings.getBoolean("Cogs23", false);
			cog24Owned = settings.getBoolean("Cogs24", false);
			cog25Owned = settings.getBoolean("Cogs25", false);	
		}
	  
	    /**
	     * Each cog unlocks once the total reaches its threshold while it is not yet owned, so a
	     * total that passes several thresholds unlocks every cog still missing below it. For
	     * example, 17,500 can unlock cogs 1 to 4. The owned flags come from loadCogUnlocks at
	     * scene creation.
	     */
	    private void checkCogMilestones() {
		      // Each unlock calls unlockCogAnimation and then its save, so several unlocks in one
		      // result play the gong and schedule the cog slide once per cog, all at the same
		      // moment.
		      if (totalAfterStage >= 3000  && cog1Owned == false) {
		         unlockCogAnimation();
		         saveCogUnlock1();
		      }
		      if (totalAfterStage >= 6000  && cog2Owned == false) {
		    	  unlockCogAnimation();
		         saveCogUnlock2();
		      }
		      if (totalAfterStage >= 9000  && cog3Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock3();
		      }
 
		      if (totalAfterStage >= 15000  && cog4Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock4();
		      }
		      
		      if (totalAfterStage >= 20000  && cog5Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock5();
		      }
		      if (totalAfterStage >= 25000  && cog6Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock6();
		      }
		      if (totalAfterStage >= 30000  && cog7Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock7();
		      }
		      if (totalAfterStage >= 40000  && cog8Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock8();
		      }
		      if (totalAfterStage >= 60000  && cog9Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock9();
		      }
		      if (totalAfterStage >= 80000  && cog10Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock10();
		      }
		      if (totalAfterStage >= 100000  && cog11Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock11();
		      }
		      if (totalAfterStage >= 120000  && cog12Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock12();
		      }
		      if (totalAfterStage >= 150000  && cog13Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock13();
		      }
		      if (totalAfterStage >= 180000  && cog14Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock14();
		      }
		      if (totalAfterStage >= 210000  && cog15Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock15();
		      }
		      if (totalAfterStage >= 240000  && cog16Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock16();
		      }
		      if (totalAfterStage >= 270000  && cog17Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock17();
		      }
		      if (totalAfterStage >= 310000  && cog18Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock18();
		      }
		      if (totalAfterStage >= 340000  && cog19Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock19();
		      }
		      if (totalAfterStage >= 370000  && cog20Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock20();
		      }
		      if (totalAfterStage >= 410000  && cog21Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock21();
		      }
		      if (totalAfterStage >= 440000  && cog22Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock22();
		      }
		      if (totalAfterStage >= 470000  && cog23Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock23();
		      }
		      if (totalAfterStage >= 510000  && cog24Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock24();
		      }
		      if (totalAfterStage >= 540000  && cog25Owned == false) {
		    	  unlockCogAnimation();
		    	  saveCogUnlock25();
		      }

	}
	 	
	    /**
	     * Sets newCogUnlocked, which makes animateTotalPoints wait a further 2.7 before the
	     * operation check and sends the exit to the Cogs screen. The sprite goes from -500 to 500
	     * and, 2.7 later, from 500 to 1500, past the bottom of the camera.
	     */
	    private void unlockCogAnimation() {
	    	
	    	playGong();
	    	
	    	newCogUnlocked = true;
	    	
	    	cogSprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));
	    	
			dx.a(delayTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
					@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
						cogSprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));
					}
			}));
	   
	    }
	  
	    /**
	     * Each of the 25 save methods writes one true "CogsN" key to the "Cogs" file with commit,
	     * which writes synchronously before returning.
	     */
	    private void saveCogUnlock1() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs1", true); 
		    editor.commit();
	    }
	    
	    private void saveCogUnlock2() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs2", true); 
		    editor.commit();
	    }
	    
	    private void saveCogUnlock3() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs3", true); 
		    editor.commit();
	    }
	    
	    private void saveCogUnlock4() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs4", true); 
		    editor.commit();
	    }
	    
	    private void saveCogUnlock5() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs5", true); 
		    editor.commit();
	    }
	    
	    private void saveCogUnlock6() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs6", true); 
		    editor.commit();
	    }
	  
	    private void saveCogUnlock7() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs7", true); 
		    editor.commit();
	    }
	    
	    private void saveCogUnlock8() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs8", true); 
		    editor.commit();
	    }
	   
	    private void saveCogUnlock9() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs9", true); 
		    editor.commit();
	    }
	   
	    private void saveCogUnlock10() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs10", true); 
		    editor.commit();
	    }
	   
	    private void saveCogUnlock11() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs11", true); 
		    editor.commit();
	    }
	   
	    private void saveCogUnlock12() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs12", true); 
		    editor.commit();
	    }
	    
	    private void saveCogUnlock13() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs13", true); 
		    editor.commit();
	    }
	  
	    private void saveCogUnlock14() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs14", true); 
		    editor.commit();
	    }
	   
	    private void saveCogUnlock15() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs15", true); 
		    editor.commit();
	    }
	    
	    private void saveCogUnlock16() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs16", true); 
		    editor.commit();
	    }
	    
	    private void saveCogUnlock17() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs17", true); 
		    editor.commit();
	    }
	 
	    private void saveCogUnlock18() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs18", true); 
		    editor.commit();
	    }
	 
	    private void saveCogUnlock19() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs19", true); 
		    editor.commit();
	    }
	 
	    private void saveCogUnlock20() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs20", true); 
		    editor.commit();
	    }
	   
	    private void saveCogUnlock21() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs21", true); 
		    editor.commit();
	    }
	   
	    private void saveCogUnlock22() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs22", true); 
		    editor.commit();
	    }
	   
	    private void saveCogUnlock23() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs23", true); 
		    editor.commit();
	    }
	   
	    private void saveCogUnlock24() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs24", true); 
		    editor.commit();
	    }
	   
	    private void saveCogUnlock25() {
		    SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
	    	editor.putBoolean("Cogs25", true); 
		    editor.commit();
	    }
	    
	    //check operation unlock condition
	    private void showUnlockMessage() {
	    	// The text is fixed at scene creation from the total before this run, using the same
	    	// thresholds as checkOperationMilestones. Below 20,000 it names Subtract, below 70,000
	    	// Multiply, and so on up to 300,000; from 300,000 up it keeps Mix III.
	    	if (initialMainPoints < 20000) {
	    		messageText.a("Subtract Unlocked!");
	    	} else if (initialMainPoints < 70000) {
	    		messageText.a("Multiply Unlocked!");
	    	} else if (initialMainPoints < 120000) {
	    		messageText.a("Divide Unlocked!");
	    	} else if (initialMainPoints < 170000) {
	    		messageText.a("Mix I Unlocked!");
	    	} else if (initialMainPoints < 250000) {
	    		messageText.a("Mix II Unlocked!");
	    	} else if (initialMainPoints < 300000) {
	    		messageText.a("Mix III Unlocked!");
	    	}
	    
	    	else if (initialMainPoints >= 300000) {
	    		messageText.a("Mix III Unlocked!");
	    	}
	    	
	    }
	    
	    /**
	     * The else-if chain unlocks at most one operation per result: the first missing one whose
	     * threshold the total has reached. Example: total 130,000 with Subtract owned and Multiply
	     * missing unlocks only Multiply, even though the Divide threshold is passed too.
	     */
	    private void checkOperationMilestones() {
		      if (totalAfterStage >= 20000 && subtractOwned == false) {
		         unlockOperationAnimation();
		         saveOperationSubtract();
		      } else if (totalAfterStage >= 70000 && multiplyOwned == false) {
		    	      unlockOperationAnimation();
		    	      saveOperationMultiply();
		      } else if (totalAfterStage >= 120000 && divideOwned == false) {
		    	      unlockOperationAnimation();
		    	      saveOperationDivide();
		      } else if (totalAfterStage >= 170000 && mixOneOwned == false) {
		    	      unlockOperationAnimation();
		    	      saveOperationMixOne();
		      } else if (totalAfterStage >= 250000 && mixTwoOwned == false) {
		    	      unlockOperationAnimation();
		    	      saveOperationMixTwo();
		      } else if (totalAfterStage >= 300000 && mixThreeOwned == false) {
		    	      unlockOperationAnimation();
		    	      saveOperationMixThree();
		      }
		      
	    } 
	    
	    /**
	     * Unlike unlockCogAnimation, this leaves newCogUnlocked alone. messageText moves with the
	     * notify sprite, 125 lower at each end: -375, 625 and 1625 against -500, 500 and 1500.
	     */
	    private void unlockOperationAnimation() {
	    	
	    	playGong();
	    	
	    	notifySprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));
	    	messageText.a(new i(0.7f, -375, 625, org.andengine.d.h.a.b.a()));
	    	
			dx.a(delayTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
					@Override public void a(org.andengine.b.b.c.b pDelayedCall) {
						notifySprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));
						messageText.a(new i(0.7f, 625, 1625, org.andengine.d.h.a.b.a()));
					}
			}));
			
	    }
	    
	    /**
	     * Each operation save writes one true key to the "Operations" file, under the names
	     * loadOperationUnlocks reads.
	     */
	    private void saveOperationSubtract() {
		    SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
	    	editor.putBoolean("Subtract", true); 
		    editor.commit();
	    }
	    
	    private void saveOperationMultiply() {
		    SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
	    	editor.putBoolean("Multiply", true); 
		    editor.commit();
	    } 
	    
	    private void saveOperationDivide() {
		    SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
	    	editor.putBoolean("Divide", true); 
		    editor.commit();
	    } 
	    
	    private void saveOperationMixOne() {
		    SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
	    	editor.putBoolean("Mix1", true); 
		    editor.commit();
	    } 

	    private void saveOperationMixTwo() {
		    SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
	    	editor.putBoolean("Mix2", true); 
		    editor.commit();
	    } 
	    
	    private void saveOperationMixThree() {
		    SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
	    	editor.putBoolean("Mix3", true); 
		    editor.commit();
	    }
	    
	    /**
	     * Missing keys read as not owned, so checkOperationMilestones treats a fresh install as
	     * owning no operation.
	     */
	    private void loadOperationUnlocks() {
			SharedPreferences settings = getSharedPreferences("Operations", MODE_PRIVATE);
			subtractOwned = settings.getBoolean("Subtract", false);
			multiplyOwned = settings.getBoolean("Multiply", false);
			divideOwned = settings.getBoolean("Divide", false);
			mixOneOwned = settings.getBoolean("Mix1", false);
			mixTwoOwned = settings.getBoolean("Mix2", false);
			mixThreeOwned = settings.getBoolean("Mix3", false);
		}
		
		private void loadPurchaseFlag() {
			SharedPreferences settings = getSharedPreferences("Purchase", MODE_PRIVATE);
			// adsRemoved doubles the starting time bonus and moves the timer marks later.
			adsRemoved = settings.getBoolean("Purchase", false);
		}
	
}
