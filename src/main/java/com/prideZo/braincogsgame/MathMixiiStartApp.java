package com.prideZo.braincogsgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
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

/**
 * All game, animation and result state lives in instance fields that the engine callbacks, the
 * touch handlers and the delayed handlers read and change in turn; the comments on the methods
 * below give the order in which those callbacks fire.
 */
public class MathMixiiStartApp extends SimpleBaseGameActivity {

	// var for window
	int screenWidth = 720;
	/**
	 * The 720 by 1280 size is the camera area built in a() and the size of the full-screen
	 * rectangles; the fixed layout splits it into a 640-high question half and two 320-high answer
	 * rows at y 640 and 960, with the right column starting at x 360.
	 */
	int screenHeight = 1280;

	// var for transfering activity
	int difficulty;
	/**
	 * difficulty (0 to 4) and operation both come from the intent. difficulty picks the problem
	 * generator, the points per answer and the clock offsets; operation picks font sizes and
	 * option label positions and, on exit, the menu activity to return to.
	 */
	int operation = 1;
	/**
	 * Name of the shared-preferences file that stores this stage's last finished result; it is
	 * replaced by the intent's "Stage" extra before any preference is read.
	 */
	String stageName = "";

	// var for moving sprite
	float inkSpriteX = 25.0F;
	float inkSpriteY = 50.0F;
	/**
	 * inkSpriteX, inkSpriteY and inkPointCount are passed unchanged to every tap-mark emitter, for
	 * right and wrong taps alike.
	 */
	int inkPointCount = 175;
	float penAlpha = 1.0F;
	/**
	 * penFadeTime is used twice for each mark: as the argument of its fade object and as the delay
	 * before the callback that follows it, so changing it keeps the two in step.
	 */
	float penFadeTime = 0.75F;
	float penHalfFadeTime = 0.5F;
	private float inkStrokeX;
	private float inkStrokeY;

	// var for colors
	org.andengine.d.d.a greenColor;
	org.andengine.d.d.a yellowGreenColor;
	org.andengine.d.d.a yellowColor;
	org.andengine.d.d.a orangeColor;
	org.andengine.d.d.a darkRedColor;
	org.andengine.d.d.a brownColor;
	org.andengine.d.d.a greyColor;
	org.andengine.d.d.a creamColor;

	// scene
	e scene;

	// texture atlases
	org.andengine.opengl.c.a.a.a_2 backBitmap, questionBoardBitmap,
			topLeftChoiceBitmap, topRightChoiceBitmap, bottomLeftChoiceBitmap,
			bottomRightChoiceBitmap, topLeftGreyChoiceBitmap,
			topRightGreyChoiceBitmap, bottomLeftGreyChoiceBitmap,
			bottomRightGreyChoiceBitmap, exclamationBitmap, plusBitmap,
			chalkStarOneBitmap, chalkStarTwoBitmap, chalkStarThreeBitmap,
			newCogBitmap, notifyBitmap;

	// texture regions
	org.andengine.opengl.c.c.c backRegion, questionBoardRegion,
			topLeftGreyChoiceRegion, topRightGreyChoiceRegion,
			bottomLeftGreyChoiceRegion, bottomRightGreyChoiceRegion,
			topLeftChoiceRegion, topRightChoiceRegion, bottomLeftChoiceRegion,
			bottomRightChoiceRegion, exclamationRegion, plusRegion,
			chalkStarOneRegion, chalkStarTwoRegion, chalkStarThreeRegion,
			newCogRegion, notifyRegion;

	// sprites
	org.andengine.c.f.a_2 backSprite, questionBoardSprite,
			topLeftChoiceSprite, topRightChoiceSprite, bottomLeftChoiceSprite,
			bottomRightChoiceSprite, topLeftGreyChoiceSprite,
			topRightGreyChoiceSprite, bottomLeftGreyChoiceSprite,
			bottomRightGreyChoiceSprite, starOneSprite, starTwoSprite,
			starThreeSprite, newCogSprite, notifySprite;

	// var for result panel
	org.andengine.c.c.a_2 dimRect, exitOverlayRect, resultPanelTop,
			resultPanelMiddle, resultPanelBottom;

	// var for problem gen
	b_2 currentProblemText, problemText1, problemText2, problemText3,
			problemText4, topLeftOptionText, topRightOptionText,
			bottomLeftOptionText, bottomRightOptionText;
	/**
	 * The operand fields hold the terms of the current problem, correctAnswer its value and the
	 * three wrongAnswer fields its distractors; each generator overwrites them. answerPosition is
	 * the random slot for the correct label and correctPosition the same slot once
	 * assignOptionTexts has placed the labels. Slot numbers match selectedOption: 1 top left, 2
	 * top right, 3 bottom left, 4 bottom right.
	 */
	int firstOperand, secondOperand, thirdOperand, fourthOperand,
			correctAnswer, wrongAnswerOne, wrongAnswerTwo, wrongAnswerThree,
			answerPosition, correctPosition;
	/**
	 * answerLabelOne is always the padded correct answer and Two to Four the padded distractors in
	 * order; assignOptionTexts decides which board shows which.
	 */
	String answerLabelOne, answerLabelTwo, answerLabelThree, answerLabelFour;
	/**
	 * Drawn from 1 to 8 once per problem by computeAnswerOptions; every distractor table reads
	 * this same index for all three wrong answers, so the three offsets always come from one row.
	 */
	int distractorIndex = 0;

	// var for text entity
	b_2 scoreText, progressText, pointsText, totalPointLabelText,
			timePointLabelText, stagePointLabelText;
	b_2 totalPointValueText, timePointValueText, stagePointValueText,
			flawlessLabelText;
	b_2 unlockedMessageText, failText;

	// Fonts
	org.andengine.opengl.a.a_2 problemFont1, problemFont2, problemFont3,
			problemFont4, scoreFont, progressFont, pointsFont, labelFont,
			valueFont, unlockedFont, failFont, optionFont1, optionFont2,
			optionFont3, optionFont4;

	// font textures
	org.andengine.opengl.c.a_2 problemBitmap1, problemBitmap2,
			problemBitmap3, problemBitmap4, scoreBitmap, progressBitmap,
			pointsBitmap, labelBitmap, valueBitmap, unlockedBitmap, failBitmap,
			optionBitmap1, optionBitmap2, optionBitmap3, optionBitmap4;

	// var for touchable sprite
	org.andengine.c.c.a_2 answerZoneTopLeft, answerZoneTopRight,
			answerZoneBottomLeft, answerZoneBottomRight;
	/**
	 * Set by the tapped zone to 1 to 4 before updateAnswerFlag compares it with correctPosition;
	 * advanceRound and handleWrongAnswer read it afterwards to act on the same board.
	 */
	int selectedOption;
	boolean answerCorrect = false;
	/**
	 * Cycles 1, 2, 3 and back to 0 over wrong taps for the whole stage, choosing which of three
	 * wrong-tap mark methods draws; right taps leave it alone.
	 */
	private int wrongTapCount = 0;

	// var for tap feedback
	private org.andengine.c.b.a.c inkStrokeOne, inkStrokeTwo,
			inkStrokeThree, inkStrokeFour;
	private org.andengine.c.b.b_2 inkMarkOne, inkMarkTwo, inkMarkThree,
			inkMarkFour;

	// var for moving star
	f starPathModifierOne, starPathModifierTwo, starPathModifierThree;

	// var for star
	int starPenaltyCount = 0;
	/**
	 * starPenaltyCount is raised by each of the first three wrong answers and by two clock
	 * thresholds; starCount is derived from it only when the stage is saved, from 3 for no penalty
	 * down to 0 for three or more.
	 */
	int starCount;

	// pulse of the points label
	k pointsPulseUp = new k(0.4F, 1.0F, 1.15F, org.andengine.d.h.a.b.a());
	/**
	 * Both pulse objects are built once and reused for every pulse of the points label;
	 * pulsePointsText calls c() on both before applying them again.
	 */
	k pointsPulseDown = new k(0.4F, 1.15F, 1.0F, org.andengine.d.h.a.b.a());

	// timers
	org.andengine.b.b.c.b timerHandler;
	/**
	 * timerHandler and feedbackTimerHandler only hold the last handler created; every delayed
	 * callback below overwrites them, so they cannot reach an earlier one.
	 */
	org.andengine.b.b.c.b feedbackTimerHandler;
	/**
	 * The repeating clock handler; it is kept here so finishStage and endGame can remove the same
	 * instance that startTickTimer added.
	 */
	org.andengine.b.b.c.b tickTimerHandler;

	// var for calculation
	int stagePoint;
	/**
	 * stagePoint is the award per right answer for the difficulty; runningScore is the stage total
	 * shown in the points label, copied into stageTotalPoints and stagePointScore after every
	 * right answer.
	 */
	int runningScore;
	/**
	 * Both streak flags are set by a right answer and cleared together by killCombo; only when
	 * both are set does the next right answer add the growing streakBonus.
	 */
	boolean streakActive = false;
	boolean streakAllowed = true;
	int streakBonus;
	/**
	 * The finishing reward still available: 1000 at the start, 2000 when purchased (set in
	 * initStagePoints), and lowered by the clock at fixed tick counts. Its value when the clock
	 * stops is the one counted, added to the overall total and saved.
	 */
	int timeBonus = 1000;
	/**
	 * Extra clock ticks (tenths of a second) added to every clock threshold: none for difficulty 0
	 * to 2, 100 for difficulty 3, and 100 plus hardTimeOffset's 100 for difficulty 4, so 20
	 * seconds more in total.
	 */
	int mediumTimeOffset = 0;
	int hardTimeOffset = 0;
	/**
	 * The question being answered, 1 to 10; raised by advanceRoundCounter 0.5 after a right
	 * answer. A right answer while it is 10 ends the stage.
	 */
	int roundNumber = 1;
	/**
	 * Counts wrong answers over the whole stage, not per question; the fourth one ends the run.
	 */
	int wrongAnswerCount = 0;
	/**
	 * Set when roundNumber reaches 10; scheduleRoundEnd then finishes the stage instead of
	 * preparing another question.
	 */
	boolean allStagesComplete = false;
	/**
	 * Clock value counted in ticks of 0.1; the label shows it divided by 10.
	 */
	float stageTimeElapsed;
	int stageTotalPoints;
	/**
	 * Stage time in seconds, parsed back from the clock label by accumulateStageScore and saved as
	 * "CurrentTime".
	 */
	float finalTimeSeconds;

	// var for points
	int mainPointScore;
	int stagePointScore;
	int totalPointsAdded;
	int savedTimeBonus;
	/**
	 * previousLevelPoint is the overall total exactly as saved before this run; only
	 * showOperationUnlockMessage reads it.
	 */
	int previousLevelPoint;

	// var for result counters
	float totalCounterElapsed, timeCounterElapsed, stageCounterElapsed;
	float totalCounterProgress, timeCounterProgress, stageCounterProgress;
	float animatedTotal;
	d totalCounterHandler, timeCounterHandler, stageCounterHandler;
	/**
	 * totalPointsAtStageStart is where the total counter starts, taken from mainPointScore in
	 * showTotalPoint; targetTotalPoints adds this run's time and stage points to it, and the cog
	 * and operation thresholds are tested against that sum.
	 */
	int totalPointsAtStageStart;
	int stagePointsToAdd;
	int timeBonusToAdd;
	int stageTotalToAdd;
	int targetTotalPoints;
	String timeCounterText, stageCounterText;

	// var for sound
	private org.andengine.a.b.a_2 winMusic, failMusic;
	private org.andengine.a.c.a_2 correctSound, wrongSoundA, wrongSoundB,
			countShortSound, countLongSound, gongSound;
	/**
	 * Read from the "SoundStatus" preferences in b(); every play method checks it first.
	 */
	boolean soundEnabled = false;
	int wrongSoundIndex = 0;

	/**
	 * Set only by endGame; the delayed zone re-attachment in scheduleRoundEnd checks it, so a run
	 * that has failed never takes answers again.
	 */
	boolean gameEnded = false;
	/**
	 * The first back press sets it and shows a hint; while it is set, a back press leaves through
	 * showAdThenExit. The result sequence sets it after saving, so one press is enough there.
	 */
	boolean exitPressedOnce = false;

	// var for store cogs
	boolean cogUnlocked1;
	/**
	 * The twenty-five cog flags are read once in c() from keys "Cogs1" to "Cogs25" of the "Cogs"
	 * preferences; each one stops checkCogUnlocks from unlocking its cog again.
	 */
	boolean cogUnlocked2;
	boolean cogUnlocked3;
	boolean cogUnlocked4;
	boolean cogUnlocked5;
	boolean cogUnlocked6;
	boolean cogUnlocked7;
	boolean cogUnlocked8;
	boolean cogUnlocked9;
	boolean cogUnlocked10;
	boolean cogUnlocked11;
	boolean cogUnlocked12;
	boolean cogUnlocked13;
	boolean cogUnlocked14;
	boolean cogUnlocked15;
	boolean cogUnlocked16;
	boolean cogUnlocked17;
	boolean cogUnlocked18;
	boolean cogUnlocked19;
	boolean cogUnlocked20;
	boolean cogUnlocked21;
	boolean cogUnlocked22;
	boolean cogUnlocked23;
	boolean cogUnlocked24;
	boolean cogUnlocked25;
	/**
	 * Set by showCogUnlockNotice whenever a cog unlocks in this run. It delays the operation check
	 * and the skip touch by 2.7, and sends the exit to the cog screen instead of the operation
	 * menu.
	 */
	boolean pendingCogUnlock = false;

	// var for operation unlocks
	boolean subtractUnlocked;
	/**
	 * The operation flags come from the "Operations" preferences; checkOperationUnlock skips any
	 * whose flag is already true.
	 */
	boolean multiplyUnlocked;
	boolean divideUnlocked;
	boolean mix1Unlocked;
	boolean mix2Unlocked;
	boolean mix3Unlocked;

	// boolean ad purchase
	boolean purchased = false;

	// var for start app ad
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Set by the load listener once an interstitial has arrived and cleared by showAdThenExit just
	 * before showing it; while false, leaving changes screen at once.
	 */
	boolean adLoaded = false;

	/**
	 * Builds the engine options with a camera spanning 0,0 to screenWidth by screenHeight and the
	 * PORTRAIT_FIXED orientation; every position and size used in this class is given in that 720
	 * by 1280 camera space.
	 */
	@Override
	public org.andengine.b.c.b a() {
		org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0F, 0.0F,
				screenWidth, screenHeight);
		org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true,
				org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.b(), camera);
		engineOptions.d().b(true).a(true);
		return engineOptions;
	}

	/**
	 * Loads all resources before the scene exists. loadIntentExtras must run first: createFonts
	 * chooses sizes from difficulty and operation, and the purchase flag it loads is read later by
	 * initStagePoints and the clock. Audio is loaded here so the play methods can use the fields
	 * from the first answer on, and the ad SDK is initialised before c() requests an ad.
	 */
	@Override
	protected void b() {

		// initialize texture asset folder
		org.andengine.opengl.c.a.a.b.a("gfx/");

		// load extras from intent
		loadIntentExtras();

		// load texture
		loadTextures();

		// load fonts
		createFonts();

		// load audio
		loadAudio();

		// init ad sdk
		initStartAppSdk();

	}

	/**
	 * Builds the scene in dependency order. Sprites and text labels must exist before
	 * initColorsAndLabels writes to them, and the zones must exist before runIntroSequence
	 * schedules their attachment; detachAnswerZones right after it takes the freshly registered
	 * zones away again, so no tap counts until the intro callback has written the first problem.
	 * showTotalPoint and showOperationUnlockMessage rely on the totals loadProgress read in b(),
	 * and the interstitial request is made last.
	 */
	@Override
	protected e c() {
		dx.a(new org.andengine.c.h.c());

		scene = new e();

		// initialize sprite
		createSprites();

		// initialize text labels
		createTextLabels();

		// assign colors and initial labels
		initColorsAndLabels();

		// create touchable response screen areas
		createTouchAreas();

		// start sequence timers
		runIntroSequence();

		// detach answer touch area for intro sequence
		detachAnswerZones();

		// initialize total score
		showTotalPoint();

		// load cog store
		loadCogUnlocks();

		// load operation unlocks
		loadOperationUnlocks();
		showOperationUnlockMessage();

		// load ad
		loadInterstitialAd();

		return scene;
	}

	/**
	 * The starting intent must carry the "Diff", "Operation" and "Stage" extras. stageName is set
	 * before loadProgress because it names the preferences file holding this stage's previous
	 * result.
	 */
	private void loadIntentExtras() {

		// receive values from the menu through intent
		difficulty = getIntent().getExtras().getInt("Diff");
		operation = getIntent().getExtras().getInt("Operation");
		stageName = getIntent().getExtras().getString("Stage");

		// load sound preference
		loadSoundPreference();

		// loads saved stage information
		loadProgress();

		// load in app purchase
		loadPurchaseStatus();
	}

	/**
	 * Runs once the labels exist. Besides creating the colours it sets the per-answer points,
	 * blanks every label so nothing shows during the intro second, and builds the three result
	 * counter handlers, which are only attached to the scene when the result sequence starts them.
	 */
	private void initColorsAndLabels() {

		// Components are red, green, blue and alpha from 0 to 1. The clock label moves through
		// green, yellow-green, yellow, orange and dark red as its thresholds pass; brown is the
		// normal option text, grey the text of a wrong option, and cream the problem, round and
		// result labels.
		greenColor = new org.andengine.d.d.a(0.584F, 0.933F, 0.082F, 1.0F);
		yellowGreenColor = new org.andengine.d.d.a(0.839F, 0.965F, 0.165F, 1.0F);
		yellowColor = new org.andengine.d.d.a(0.945F, 0.949F, 0.243F, 1.0F);
		orangeColor = new org.andengine.d.d.a(0.949F, 0.741F, 0.243F, 1.0F);
		darkRedColor = new org.andengine.d.d.a(0.541F, 0.027F, 0.027F, 1.0F);
		creamColor = new org.andengine.d.d.a(0.878F, 0.859F, 0.82F, 1.0F);
		brownColor = new org.andengine.d.d.a(0.208F, 0.145F, 0.055F, 1.0F);
		greyColor = new org.andengine.d.d.a(0.451F, 0.451F, 0.451F, 1.0F);

		// assign points depending on difficulty
		initStagePoints();

		// assign option labels as empty string
		topLeftOptionText.a("");
		topRightOptionText.a("");
		bottomLeftOptionText.a("");
		bottomRightOptionText.a("");

		// assign points label as empty string
		pointsText.a("");

		// assign round number label as empty string
		progressText.a("");

		// assign time label as empty string
		scoreText.a("");

		// assign question label as empty string
		currentProblemText.a("");

		// set unlock message color
		unlockedMessageText.a(orangeColor);

		// set star visibility to false
		starOneSprite.a(false);
		starTwoSprite.a(false);
		starThreeSprite.a(false);

		// set time label color
		scoreText.a(greenColor);

		// set question color
		currentProblemText.a(creamColor);

		// round label color
		progressText.a(creamColor);

		createTotalCounterHandler();
		createTimeCounterHandler();
		createStageCounterHandler();
	}

	/**
	 * Called from the intro callback. Each wobble path is built from the star's position at call
	 * time, so this must run while the stars still sit where createSprites put them (x 40, 125 and
	 * 210 at y 50).
	 */
	private void showStarsAndRoundLabel() {

		// set star visibility to true
		starOneSprite.a(true);
		starTwoSprite.a(true);
		starThreeSprite.a(true);

		// initiate movement of stars
		attachPathModifierOne(starOneSprite);
		attachPathModifierTwo(starTwoSprite);
		attachPathModifierThree(starThreeSprite);

		// assign start round number
		progressText.a("1/10");

	}

	/**
	 * Each image gets its own atlas sized to it: 720 by 1280 for the background, 720 by 640 for
	 * the question board, 360 by 320 for every answer board and its grey twin, 90 by 90 per star.
	 * The same choiceboard image serves both boards on a side and chalkstar.png is loaded three
	 * times, so every sprite has its own region. f() is called on each atlas right after its
	 * region is created.
	 */
	private void loadTextures() {

		backBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280,
				org.andengine.opengl.c.f.b);
		backRegion = org.andengine.opengl.c.a.a.b.a(backBitmap, this,
				"back.png", 0, 0);
		backBitmap.f();

		questionBoardBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640,
				org.andengine.opengl.c.f.b);
		questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardBitmap,
				this, "questionboard.png", 0, 0);
		questionBoardBitmap.f();

		topLeftChoiceBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320,
				org.andengine.opengl.c.f.b);
		topLeftChoiceRegion = org.andengine.opengl.c.a.a.b.a(
				topLeftChoiceBitmap, this, "choiceboardLeft.png", 0, 0);
		topLeftChoiceBitmap.f();

		topLeftGreyChoiceBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320,
				org.andengine.opengl.c.f.b);
		topLeftGreyChoiceRegion = org.andengine.opengl.c.a.a.b.a(
				topLeftGreyChoiceBitmap, this, "choiceboardLeftGrey.png", 0, 0);
		topLeftGreyChoiceBitmap.f();

		topRightChoiceBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320,
				org.andengine.opengl.c.f.b);
		topRightChoiceRegion = org.andengine.opengl.c.a.a.b.a(
				topRightChoiceBitmap, this, "choiceboardRight.png", 0, 0);
		topRightChoiceBitmap.f();

		topRightGreyChoiceBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320,
				org.andengine.opengl.c.f.b);
		topRightGreyChoiceRegion = org.andengine.opengl.c.a.a.b.a(
				topRightGreyChoiceBitmap, this, "choiceboardRightGrey.png", 0, 0);
		topRightGreyChoiceBitmap.f();

		bottomLeftChoiceBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320,
				org.andengine.opengl.c.f.b);
		bottomLeftChoiceRegion = org.andengine.opengl.c.a.a.b.a(
				bottomLeftChoiceBitmap, this, "choiceboardLeft.png", 0, 0);
		bottomLeftChoiceBitmap.f();

		bottomLeftGreyChoiceBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320,
				org.andengine.opengl.c.f.b);
		bottomLeftGreyChoiceRegion = org.andengine.opengl.c.a.a.b.a(
				bottomLeftGreyChoiceBitmap, this, "choiceboardLeftGrey.png", 0, 0);
		bottomLeftGreyChoiceBitmap.f();

		bottomRightChoiceBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320,
				org.andengine.opengl.c.f.b);
		bottomRightChoiceRegion = org.andengine.opengl.c.a.a.b.a(
				bottomRightChoiceBitmap, this, "choiceboardRight.png", 0, 0);
		bottomRightChoiceBitmap.f();

		bottomRightGreyChoiceBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320,
				org.andengine.opengl.c.f.b);
		bottomRightGreyChoiceRegion = org.andengine.opengl.c.a.a.b.a(
				bottomRightGreyChoiceBitmap, this, "choiceboardRightGrey.png", 0,
				0);
		bottomRightGreyChoiceBitmap.f();

		chalkStarOneBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90,
				org.andengine.opengl.c.f.b);
		chalkStarOneRegion = org.andengine.opengl.c.a.a.b.a(chalkStarOneBitmap,
				this, "chalkstar.png", 0, 0);
		chalkStarOneBitmap.f();

		chalkStarTwoBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90,
				org.andengine.opengl.c.f.b);
		chalkStarTwoRegion = org.andengine.opengl.c.a.a.b.a(chalkStarTwoBitmap,
				this, "chalkstar.png", 0, 0);
		chalkStarTwoBitmap.f();

		chalkStarThreeBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90,
				org.andengine.opengl.c.f.b);
		chalkStarThreeRegion = org.andengine.opengl.c.a.a.b.a(
				chalkStarThreeBitmap, this, "chalkstar.png", 0, 0);
		chalkStarThreeBitmap.f();

		newCogBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347,
				org.andengine.opengl.c.f.b);
		newCogRegion = org.andengine.opengl.c.a.a.b.a(newCogBitmap, this,
				"newcog.png", 0, 0);
		newCogBitmap.f();

		notifyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347,
				org.andengine.opengl.c.f.b);
		notifyRegion = org.andengine.opengl.c.a.a.b.a(notifyBitmap, this,
				"notify.png", 0, 0);
		notifyBitmap.f();

		exclamationBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36,
				org.andengine.opengl.c.f.b);
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationBitmap,
				this, "exclamation.png", 0, 0);
		exclamationBitmap.f();

		plusBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36,
				org.andengine.opengl.c.f.b);
		plusRegion = org.andengine.opengl.c.a.a.b.a(plusBitmap, this,
				"plus.png", 0, 0);
		plusBitmap.f();

	}

	/**
	 * Layout: the question board covers y 0 to 640 and the four answer boards fill the lower half
	 * at x 0 or 360 and y 640 or 960, the same boxes the touch zones use. Each grey twin sits
	 * exactly on its board and starts hidden; the highlight and reset methods switch which of the
	 * two shows. The stars stand 85 apart at y 50. The cog and notify sprites start at y -500 and
	 * are only added to the scene by showResultPanel.
	 */
	private void createSprites() {
		// background
		backSprite = new org.andengine.c.f.a_2(0.0F, 0.0F, backRegion, l());
		scene.b((org.andengine.c.b_2) backSprite);

		// initialize question board Sprite
		questionBoardSprite = new org.andengine.c.f.a_2(0.0F, 0.0F, questionBoardRegion, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);

		// initialize upper left key board Sprite
		topLeftChoiceSprite = new org.andengine.c.f.a_2(0.0F, 640.0F, topLeftChoiceRegion, l());
		scene.b((org.andengine.c.b_2) topLeftChoiceSprite);

		topLeftGreyChoiceSprite = new org.andengine.c.f.a_2(0.0F, 640.0F, topLeftGreyChoiceRegion, l());
		scene.b((org.andengine.c.b_2) topLeftGreyChoiceSprite);
		topLeftGreyChoiceSprite.a(false);

		// initialize upper right key board Sprite
		topRightChoiceSprite = new org.andengine.c.f.a_2(360.0F, 640.0F, topRightChoiceRegion, l());
		scene.b((org.andengine.c.b_2) topRightChoiceSprite);

		topRightGreyChoiceSprite = new org.andengine.c.f.a_2(360.0F, 640.0F, topRightGreyChoiceRegion,
				l());
		scene.b((org.andengine.c.b_2) topRightGreyChoiceSprite);
		topRightGreyChoiceSprite.a(false);

		// initialize bottom left key board Sprite
		bottomLeftChoiceSprite = new org.andengine.c.f.a_2(0.0F, 960.0F, bottomLeftChoiceRegion, l());
		scene.b((org.andengine.c.b_2) bottomLeftChoiceSprite);

		bottomLeftGreyChoiceSprite = new org.andengine.c.f.a_2(0.0F, 960.0F, bottomLeftGreyChoiceRegion,
				l());
		scene.b((org.andengine.c.b_2) bottomLeftGreyChoiceSprite);
		bottomLeftGreyChoiceSprite.a(false);

		// initialize bottom right key board Sprite
		bottomRightChoiceSprite = new org.andengine.c.f.a_2(360.0F, 960.0F, bottomRightChoiceRegion, l());
		scene.b((org.andengine.c.b_2) bottomRightChoiceSprite);

		bottomRightGreyChoiceSprite = new org.andengine.c.f.a_2(360.0F, 960.0F,
				bottomRightGreyChoiceRegion, l());
		scene.b((org.andengine.c.b_2) bottomRightGreyChoiceSprite);
		bottomRightGreyChoiceSprite.a(false);

		// initialize star one
		starOneSprite = new org.andengine.c.f.a_2(40.0F, 50.0F, chalkStarOneRegion, l());
		scene.b((org.andengine.c.b_2) starOneSprite);

		// initialize star two
		starTwoSprite = new org.andengine.c.f.a_2(125.0F, 50.0F, chalkStarTwoRegion, l());
		scene.b((org.andengine.c.b_2) starTwoSprite);

		// initialize star three
		starThreeSprite = new org.andengine.c.f.a_2(210.0F, 50.0F, chalkStarThreeRegion, l());
		scene.b((org.andengine.c.b_2) starThreeSprite);

		newCogSprite = new org.andengine.c.f.a_2(20.0F, -500.0F, newCogRegion, l());
		notifySprite = new org.andengine.c.f.a_2(20.0F, -500.0F, notifyRegion, l());

		// initialize dim rectangle
		dimRect = new org.andengine.c.c.a_2(0.0F, 0.0F, screenWidth,
				screenHeight, l());
		dimRect.a(0.0F, 0.0F, 0.0F);
		dimRect.f(0.7F);

		// initialize exit overlay for result panel
		exitOverlayRect = new org.andengine.c.c.a_2(0.0F, 0.0F, screenWidth,
				screenHeight, l()) {
			// Full-screen rectangle behind the result panel and the fail text; an event with value
			// 0 leaves through showAdThenExit. It takes taps only after enableSkipTouch, or
			// scheduleEndSequence on the fail path, passes it to scene.a.
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent,
					float touchAreaLocalX, float touchAreaLocalY) {
				switch (touchEvent.e()) {

				case 0:
					showAdThenExit();
					break;
				default:
					break;
				}

				return true;
			}
		};
		exitOverlayRect.a(0.0F, 0.0F, 0.0F);
		exitOverlayRect.f(0.0F);

		// initialize result panel rows invisible
		resultPanelTop = new org.andengine.c.c.a_2(25.0F, 100.0F, 670.0F, 350.0F, l());
		resultPanelTop.a(0.0F, 0.0F, 0.0F);
		resultPanelTop.f(0.0F);

		resultPanelMiddle = new org.andengine.c.c.a_2(25.0F, 1500.0F, 670.0F, 350.0F, l());
		resultPanelMiddle.a(0.0F, 0.0F, 0.0F);
		resultPanelMiddle.f(0.0F);

		resultPanelBottom = new org.andengine.c.c.a_2(25.0F, 1900.0F, 670.0F, 350.0F, l());
		resultPanelBottom.a(0.0F, 0.0F, 0.0F);
		resultPanelBottom.f(0.0F);
	}

	/**
	 * The problem label's font, size and y depend on difficulty and operation and must match the
	 * branches in createFonts, which creates only the font this label uses. Operation 3 is tested
	 * first for difficulties 1 to 4; difficulty 0, and difficulty 1 with any operation, take font
	 * 1 at y 190, while difficulties 2, 3 and 4 take fonts 2, 3 and 4 placed lower at y 230, 260
	 * and 270. currentProblemText points at the label made, and every generator writes to it.
	 */
	private void createTextLabels() {

		if (difficulty == 0 || (difficulty == 1 && operation == 3)) {
			problemText1 = new b_2(360.0F, 190.0F, problemFont1, "100 / 10",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemText1;
			scene.b((org.andengine.c.b_2) currentProblemText);
		} else if (difficulty == 2 && operation == 3) {
			problemText2 = new b_2(360.0F, 230.0F, problemFont2, "11 x 17",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemText2;
			scene.b((org.andengine.c.b_2) currentProblemText);
		} else if (difficulty == 3 && operation == 3) {
			problemText3 = new b_2(360.0F, 260.0F, problemFont3, "33 x 97 x 23",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemText3;
			scene.b((org.andengine.c.b_2) currentProblemText);
		} else if (difficulty == 4 && operation == 3) {
			problemText4 = new b_2(360.0F, 270.0F, problemFont4,
					"99 x 37 x 23 x 99", new org.andengine.c.g.c(
							org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemText4;
			scene.b((org.andengine.c.b_2) currentProblemText);
		} else if (difficulty == 0 || difficulty == 1) {
			problemText1 = new b_2(360.0F, 190.0F, problemFont1, "270 / 27",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemText1;
			scene.b((org.andengine.c.b_2) currentProblemText);
		} else if (difficulty == 2) {
			problemText2 = new b_2(360.0F, 230.0F, problemFont2, "11 + 17",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemText2;
			scene.b((org.andengine.c.b_2) currentProblemText);
		} else if (difficulty == 3) {
			problemText3 = new b_2(360.0F, 260.0F, problemFont3, "33 + 97 + 23",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemText3;
			scene.b((org.andengine.c.b_2) currentProblemText);
		} else if (difficulty == 4) {
			problemText4 = new b_2(360.0F, 270.0F, problemFont4,
					"99 + 37 + 23 + 99", new org.andengine.c.g.c(
							org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemText4;
			scene.b((org.andengine.c.b_2) currentProblemText);
		}

		// Option labels are left-aligned inside their boards: x 90 in the left column and 400 in
		// the right, with rows at y 720 and 1040 in most cases, 735 and 1055 for operation 3, and
		// x 125/435 at y 745/1065 for operation 2 at difficulty 4. createFonts uses option size 90
		// for the last two layouts and 120 for all others.
		if (operation == 3) {
			// option labels
			topLeftOptionText = new b_2(90.0F, 735.0F, optionFont1, "9239",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftOptionText);

			topRightOptionText = new b_2(400.0F, 735.0F, optionFont2, "9239",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightOptionText);

			bottomLeftOptionText = new b_2(90.0F, 1055.0F, optionFont3, " 9999 ",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftOptionText);

			bottomRightOptionText = new b_2(400.0F, 1055.0F, optionFont4, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightOptionText);
		} else if (operation == 2 && difficulty == 4) {
			// option labels
			topLeftOptionText = new b_2(125.0F, 745.0F, optionFont1, "9239",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftOptionText);

			topRightOptionText = new b_2(435.0F, 745.0F, optionFont2, "9239",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightOptionText);

			bottomLeftOptionText = new b_2(125.0F, 1065.0F, optionFont3, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftOptionText);

			bottomRightOptionText = new b_2(435.0F, 1065.0F, optionFont4, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightOptionText);
		} else if (operation == 5 && difficulty == 3) {
			topLeftOptionText = new b_2(90.0F, 720.0F, optionFont1, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftOptionText);

			topRightOptionText = new b_2(400.0F, 720.0F, optionFont2, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightOptionText);

			bottomLeftOptionText = new b_2(90.0F, 1040.0F, optionFont3, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftOptionText);

			bottomRightOptionText = new b_2(400.0F, 1040.0F, optionFont4, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightOptionText);
		} else if (operation == 5 && difficulty == 4) {
			topLeftOptionText = new b_2(90.0F, 720.0F, optionFont1, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftOptionText);

			topRightOptionText = new b_2(400.0F, 720.0F, optionFont2, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightOptionText);

			bottomLeftOptionText = new b_2(90.0F, 1040.0F, optionFont3, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftOptionText);

			bottomRightOptionText = new b_2(400.0F, 1040.0F, optionFont4, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightOptionText);
		} else if (operation == 6 && difficulty == 3) {
			topLeftOptionText = new b_2(90.0F, 720.0F, optionFont1, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftOptionText);

			topRightOptionText = new b_2(400.0F, 720.0F, optionFont2, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightOptionText);

			bottomLeftOptionText = new b_2(90.0F, 1040.0F, optionFont3, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftOptionText);

			bottomRightOptionText = new b_2(400.0F, 1040.0F, optionFont4, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightOptionText);
		} else if (operation == 6 && difficulty == 4) {
			topLeftOptionText = new b_2(90.0F, 720.0F, optionFont1, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftOptionText);

			topRightOptionText = new b_2(400.0F, 720.0F, optionFont2, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightOptionText);

			bottomLeftOptionText = new b_2(90.0F, 1040.0F, optionFont3, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftOptionText);

			bottomRightOptionText = new b_2(400.0F, 1040.0F, optionFont4, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightOptionText);
		} else if (operation == 7 && difficulty == 3) {
			topLeftOptionText = new b_2(90.0F, 720.0F, optionFont1, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftOptionText);

			topRightOptionText = new b_2(400.0F, 720.0F, optionFont2, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightOptionText);

			bottomLeftOptionText = new b_2(90.0F, 1040.0F, optionFont3, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftOptionText);

			bottomRightOptionText = new b_2(400.0F, 1040.0F, optionFont4, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightOptionText);
		} else if (operation == 7 && difficulty == 4) {
			topLeftOptionText = new b_2(90.0F, 720.0F, optionFont1, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftOptionText);

			topRightOptionText = new b_2(400.0F, 720.0F, optionFont2, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightOptionText);

			bottomLeftOptionText = new b_2(90.0F, 1040.0F, optionFont3, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftOptionText);

			bottomRightOptionText = new b_2(400.0F, 1040.0F, optionFont4, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightOptionText);
		} else {
			// option labels
			topLeftOptionText = new b_2(90.0F, 720.0F, optionFont1, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftOptionText);

			topRightOptionText = new b_2(400.0F, 720.0F, optionFont2, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightOptionText);

			bottomLeftOptionText = new b_2(90.0F, 1040.0F, optionFont3, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftOptionText);

			bottomRightOptionText = new b_2(400.0F, 1040.0F, optionFont4, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightOptionText);
		}
		// elapsed time label
		scoreText = new b_2(680.0F, 520.0F, scoreFont, "9999.0",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) scoreText);

		// points label
		pointsText = new b_2(680.0F, 70.0F, pointsFont, "999999",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) pointsText);

		// progress round number
		progressText = new b_2(170.0F, 530.0F, progressFont, "10/10",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) progressText);

		// fail word
		failText = new b_2(120.0F, -400.0F, failFont, "FAIL",
				new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		// unlock message
		unlockedMessageText = new b_2(75.0F, -375.0F, unlockedFont, "unlocked unlocked unlocked",
				new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		// Total Point label
		totalPointLabelText = new b_2(680.0F, -680.0F, labelFont, "Total point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		// The result labels and values start off screen (total label at y -680, time label at
		// 1780, stage label at 2180) and are not added to the scene here; showResultPanel adds
		// them and moves the values to their own start positions. failText and unlockedMessageText
		// start above the screen at y -400 and -375.
		totalPointValueText = new b_2(360.0F, 200.0F, valueFont, "1.000.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

		// Time point label
		timePointLabelText = new b_2(680.0F, 1780.0F, labelFont, "Time point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		timePointValueText = new b_2(360.0F, 600.0F, valueFont, "10.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		// Flawless label
		flawlessLabelText = new b_2(680.0F, 1780.0F, labelFont, "Flawless",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		// Stage point label
		stagePointLabelText = new b_2(680.0F, 2180.0F, labelFont,
				"Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),
				l());
		stagePointValueText = new b_2(360.0F, 1000.0F, valueFont, "10.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

	}

	/**
	 * Every font is chalk.ttf on its own texture, in a size chosen per label. The problem font
	 * branches repeat the difficulty and operation tests of createTextLabels, since that method
	 * uses only the font number its own branch expects; difficulty 3 without operation 3, for
	 * example, gets font 3 at size 105, and with operation 3 at size 125. createFonts runs in b(),
	 * before createTextLabels in c().
	 */
	private void createFonts() {

		org.andengine.opengl.a.b.a("gfx/");
		if (difficulty == 0 || (difficulty == 1 && operation == 3)) {
			problemBitmap1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			problemFont1 = org.andengine.opengl.a.b.a(n(), problemBitmap1,
					getAssets(), "chalk.ttf", 170.0F, true, -1);
			problemFont1.d();
		} else if (difficulty == 2 && operation == 3) {
			problemBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			problemFont2 = org.andengine.opengl.a.b.a(n(), problemBitmap2,
					getAssets(), "chalk.ttf", 140.0F, true, -1);
			problemFont2.d();
		} else if (difficulty == 3 && operation == 3) {
			problemBitmap3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			problemFont3 = org.andengine.opengl.a.b.a(n(), problemBitmap3,
					getAssets(), "chalk.ttf", 125.0F, true, -1);
			problemFont3.d();
		} else if (difficulty == 4 && operation == 2) {
			problemBitmap4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			problemFont4 = org.andengine.opengl.a.b.a(n(), problemBitmap4,
					getAssets(), "chalk.ttf", 60.0F, true, -1);
			problemFont4.d();
		} else if (difficulty == 4 && operation == 3) {
			problemBitmap4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			problemFont4 = org.andengine.opengl.a.b.a(n(), problemBitmap4,
					getAssets(), "chalk.ttf", 110.0F, true, -1);
			problemFont4.d();
		} else if (difficulty == 0 || difficulty == 1) {
			problemBitmap1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			problemFont1 = org.andengine.opengl.a.b.a(n(), problemBitmap1,
					getAssets(), "chalk.ttf", 170.0F, true, -1);
			problemFont1.d();
		} else if (difficulty == 2) {
			problemBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			problemFont2 = org.andengine.opengl.a.b.a(n(), problemBitmap2,
					getAssets(), "chalk.ttf", 140.0F, true, -1);
			problemFont2.d();
		} else if (difficulty == 3) {
			problemBitmap3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			problemFont3 = org.andengine.opengl.a.b.a(n(), problemBitmap3,
					getAssets(), "chalk.ttf", 105.0F, true, -1);
			problemFont3.d();
		} else if (difficulty == 4 && operation == 2) {
			problemBitmap4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			problemFont4 = org.andengine.opengl.a.b.a(n(), problemBitmap4,
					getAssets(), "chalk.ttf", 60.0F, true, -1);
			problemFont4.d();
		} else if (difficulty == 4) {
			problemBitmap4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			problemFont4 = org.andengine.opengl.a.b.a(n(), problemBitmap4,
					getAssets(), "chalk.ttf", 60.0F, true, -1);
			problemFont4.d();
		}

		// Option font size 90 for operation 2 at difficulty 4 and for operation 3, 120 for every
		// other case; createTextLabels uses the matching label positions.
		if (operation == 2 && difficulty == 4) {
			optionBitmap1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			optionFont1 = org.andengine.opengl.a.b.a(n(), optionBitmap1,
					getAssets(), "chalk.ttf", 90.0F, true, -1);
			optionFont1.d();

			optionBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			optionFont2 = org.andengine.opengl.a.b.a(n(), optionBitmap2,
					getAssets(), "chalk.ttf", 90.0F, true, -1);
			optionFont2.d();

			optionBitmap3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			optionFont3 = org.andengine.opengl.a.b.a(n(), optionBitmap3,
					getAssets(), "chalk.ttf", 90.0F, true, -1);
			optionFont3.d();

			optionBitmap4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			optionFont4 = org.andengine.opengl.a.b.a(n(), optionBitmap4,
					getAssets(), "chalk.ttf", 90.0F, true, -1);
			optionFont4.d();
		} else if (operation == 3) {
			optionBitmap1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			optionFont1 = org.andengine.opengl.a.b.a(n(), optionBitmap1,
					getAssets(), "chalk.ttf", 90.0F, true, -1);
			optionFont1.d();

			optionBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			optionFont2 = org.andengine.opengl.a.b.a(n(), optionBitmap2,
					getAssets(), "chalk.ttf", 90.0F, true, -1);
			optionFont2.d();

			optionBitmap3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			optionFont3 = org.andengine.opengl.a.b.a(n(), optionBitmap3,
					getAssets(), "chalk.ttf", 90.0F, true, -1);
			optionFont3.d();

			optionBitmap4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			optionFont4 = org.andengine.opengl.a.b.a(n(), optionBitmap4,
					getAssets(), "chalk.ttf", 90.0F, true, -1);
			optionFont4.d();
		} else {
			optionBitmap1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			optionFont1 = org.andengine.opengl.a.b.a(n(), optionBitmap1,
					getAssets(), "chalk.ttf", 120.0F, true, -1);
			optionFont1.d();

			optionBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			optionFont2 = org.andengine.opengl.a.b.a(n(), optionBitmap2,
					getAssets(), "chalk.ttf", 120.0F, true, -1);
			optionFont2.d();

			optionBitmap3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			optionFont3 = org.andengine.opengl.a.b.a(n(), optionBitmap3,
					getAssets(), "chalk.ttf", 120.0F, true, -1);
			optionFont3.d();

			optionBitmap4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
					org.andengine.opengl.c.f.b);
			optionFont4 = org.andengine.opengl.a.b.a(n(), optionBitmap4,
					getAssets(), "chalk.ttf", 120.0F, true, -1);
			optionFont4.d();
		}

		// chalk font for the time label
		scoreBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512,
				org.andengine.opengl.c.f.b);
		// The remaining fonts are the same for every stage: clock 55, round 45, points and result
		// labels 49, result values 102, unlock message 60 and the FAIL word 200.
		scoreFont = org.andengine.opengl.a.b.a(n(), scoreBitmap, getAssets(),
				"chalk.ttf", 55.0F, true, -1);
		scoreFont.d();

		// chalk font for the round label
		progressBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512,
				org.andengine.opengl.c.f.b);
		progressFont = org.andengine.opengl.a.b.a(n(), progressBitmap,
				getAssets(), "chalk.ttf", 45.0F, true, -1);
		progressFont.d();

		// chalk font for the points label
		pointsBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512,
				org.andengine.opengl.c.f.b);
		pointsFont = org.andengine.opengl.a.b.a(n(), pointsBitmap, getAssets(),
				"chalk.ttf", 49.0F, true, -1);
		pointsFont.d();

		labelBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512,
				org.andengine.opengl.c.f.b);
		labelFont = org.andengine.opengl.a.b.a(n(), labelBitmap, getAssets(),
				"chalk.ttf", 49.0F, true, -1);
		labelFont.d();

		valueBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
				org.andengine.opengl.c.f.b);
		valueFont = org.andengine.opengl.a.b.a(n(), valueBitmap, getAssets(),
				"chalk.ttf", 102.0F, true, -1);
		valueFont.d();

		unlockedBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
				org.andengine.opengl.c.f.b);
		unlockedFont = org.andengine.opengl.a.b.a(n(), unlockedBitmap,
				getAssets(), "chalk.ttf", 60.0F, true, -1);
		unlockedFont.d();

		failBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
				org.andengine.opengl.c.f.b);
		failFont = org.andengine.opengl.a.b.a(n(), failBitmap, getAssets(),
				"chalk.ttf", 200.0F, true, -1);
		failFont.d();
	}

	/**
	 * Each zone is an invisible 360 by 320 rectangle over one answer board, passed to scene.a
	 * right after creation. The four handlers run one sequence and differ only in the slot number:
	 * record the slot, decide correctness, draw the tap mark, then finish or advance on a right
	 * answer or penalise a wrong one, and finally update the score. updateStageScore runs last
	 * even after finishStage on round 10; the result sequence reads stagePointScore only in its
	 * delayed callbacks, so the last answer's points are included.
	 */
	private void createTouchAreas() {

		answerZoneTopLeft = new org.andengine.c.c.a_2(0.0F, 640.0F, 360.0F, 320.0F,
				l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent,
					float touchAreaLocalX, float touchAreaLocalY) {
				// Only the event value 0 starts an answer; any other value is ignored, and true is
				// returned in every case.
				switch (touchEvent.e()) {

				case 0:

					selectedOption = 1;
					// answerCorrect must be set before handleAnswerTap, which picks a plus or a
					// wrong mark from it, and before the branch below.
					updateAnswerFlag();

					float t1x = touchEvent.b();
					float t1y = touchEvent.c();
					handleAnswerTap(t1x, t1y);

					if (answerCorrect) {

						// A right answer on the tenth question goes straight to the result screen;
						// finishStage detaches the zones itself, so this branch skips the detach
						// done before a round change.
						if (roundNumber == 10) {
							finishStage();

						} else {
							// The zones are removed before the round changes, so taps during the
							// slide animations cannot be scored. After a wrong answer the other
							// zones stay in place so the player can try again.
							detachAnswerZones();
							advanceRound();
						}
					} else {
						handleWrongAnswer();
					}
					// Runs for right and wrong taps alike: a right answer adds stagePoint plus any
					// streak bonus, a wrong one clears the streak.
					updateStageScore();
					break;
				default:
					break;
				}
				return true;
			}
		};
		// add touch sprite to scene
		scene.b((org.andengine.c.b_2) answerZoneTopLeft);
		scene.a((org.andengine.c.d.d) answerZoneTopLeft);

		// keep the touch area invisible
		answerZoneTopLeft.f(0.0F);

		answerZoneTopRight = new org.andengine.c.c.a_2(360.0F, 640.0F, 360.0F, 320.0F,
				l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent,
					float touchAreaLocalX, float touchAreaLocalY) {
				switch (touchEvent.e()) {

				case 0:

					// Same sequence as the top-left zone, with slot 2.
					selectedOption = 2;
					updateAnswerFlag();

					float t2x = touchEvent.b();
					float t2y = touchEvent.c();
					handleAnswerTap(t2x, t2y);

					if (answerCorrect) {

						if (roundNumber == 10) {
							finishStage();

						} else {
							detachAnswerZones();
							advanceRound();
						}
					} else {
						handleWrongAnswer();
					}
					updateStageScore();
					break;
				default:
					break;
				}
				return true;
			}
		};
		// add touch sprite to scene
		scene.b((org.andengine.c.b_2) answerZoneTopRight);
		scene.a((org.andengine.c.d.d) answerZoneTopRight);

		// keep the touch area invisible
		answerZoneTopRight.f(0.0F);

		answerZoneBottomLeft = new org.andengine.c.c.a_2(0.0F, 960.0F, 360.0F, 320.0F,
				l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent,
					float touchAreaLocalX, float touchAreaLocalY) {
				switch (touchEvent.e()) {

				case 0:

					// Same sequence, with slot 3.
					selectedOption = 3;
					updateAnswerFlag();

					float t3x = touchEvent.b();
					float t3y = touchEvent.c();
					handleAnswerTap(t3x, t3y);

					if (answerCorrect) {

						if (roundNumber == 10) {
							finishStage();

						} else {
							detachAnswerZones();
							advanceRound();
						}
					} else {
						handleWrongAnswer();
					}
					updateStageScore();
					break;
				default:
					break;
				}
				return true;
			}
		};
		// add touch sprite to scene
		scene.b((org.andengine.c.b_2) answerZoneBottomLeft);
		scene.a((org.andengine.c.d.d) answerZoneBottomLeft);

		// keep the touch area invisible
		answerZoneBottomLeft.f(0.0F);

		answerZoneBottomRight = new org.andengine.c.c.a_2(360.0F, 960.0F, 360.0F,
				320.0F, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent,
					float touchAreaLocalX, float touchAreaLocalY) {
				switch (touchEvent.e()) {

				case 0:

					// Same sequence, with slot 4.
					selectedOption = 4;
					updateAnswerFlag();

					float t4x = touchEvent.b();
					float t4y = touchEvent.c();
					handleAnswerTap(t4x, t4y);

					if (answerCorrect) {

						if (roundNumber == 10) {
							finishStage();

						} else {
							detachAnswerZones();
							advanceRound();
						}
					} else {
						handleWrongAnswer();
					}
					updateStageScore();
					break;
				default:
					break;
				}
				return true;
			}
		};
		// add touch sprite to scene
		scene.b((org.andengine.c.b_2) answerZoneBottomRight);
		scene.a((org.andengine.c.d.d) answerZoneBottomRight);

		// keep the touch area invisible
		answerZoneBottomRight.f(0.0F);
	}

	/**
	 * answerCorrect keeps the result of the latest tap until the next one; the mark choice, the
	 * next step and the score update all read it.
	 */
	private void updateAnswerFlag() {
		if (selectedOption == correctPosition) {
			answerCorrect = true;
		} else {
			answerCorrect = false;
		}
	}

	/**
	 * A right tap always draws the plus mark. Wrong taps rotate through three methods by
	 * wrongTapCount: the first calls spawnCrossMark, the second spawnCheckMark, the third
	 * spawnSquiggleMark and sets the count back to 0. The count is not reset between questions,
	 * and since this runs before handleWrongAnswer, the fourth wrong tap of a stage draws a cross
	 * mark again before endGame runs.
	 */
	private void handleAnswerTap(float tapX, float tapY) {
		if (!answerCorrect) {
			wrongTapCount++;

			if (wrongTapCount == 1) {
				spawnCrossMark(tapX, tapY, exclamationRegion);
			} else if (wrongTapCount == 2) {
				spawnCheckMark(tapX, tapY, exclamationRegion);
			} else if (wrongTapCount == 3) {
				wrongTapCount = 0;
				spawnSquiggleMark(tapX, tapY, exclamationRegion);
			}

		} else {

			spawnInkMark(tapX, tapY, plusRegion);
		}

	}

	// Emits fading, rotating particles at the touched location and stops
	// emitting after the fade time
	private void spawnInkMark(float tX, float tY,
			org.andengine.opengl.c.c.c tR) {

		// Each call replaces inkStrokeOne, inkMarkOne and feedbackTimerHandler; the callback reads
		// inkMarkOne when it runs, penFadeTime after the mark is made. Apart from the plus image,
		// it differs from the three wrong-tap methods only by the extra 0 to 360 object.
		inkStrokeOne = new org.andengine.c.b.a.c(inkStrokeX,
				inkStrokeY, 10.0F, 10.0F);
		inkMarkOne = new c_2(inkStrokeOne, inkSpriteX, inkSpriteY,
				inkPointCount, tR, l());
		inkStrokeOne.a(tX, tY);
		inkMarkOne.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		inkMarkOne.a(new org.andengine.c.b.b.d(0.0F, 360.0F));
		// add fade modifier
		inkMarkOne.a(new org.andengine.c.b.c.a(penFadeTime));

		scene.b(inkMarkOne);
		dx.a(feedbackTimerHandler = new org.andengine.b.b.c.b(penFadeTime, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {
						inkMarkOne.b(false);
					}
				}));
	}

	// Emits fading particles at the touched location and stops emitting after
	// the fade time
	private void spawnCrossMark(float tX, float tY,
			org.andengine.opengl.c.c.c tR) {

		// Used for the first wrong tap in each cycle of three. This method, spawnCheckMark and
		// spawnSquiggleMark are built the same way and differ only in the fields they write, so
		// marks from consecutive wrong taps are held in separate fields.
		inkStrokeTwo = new org.andengine.c.b.a.c(inkStrokeX,
				inkStrokeY, 10.0F, 10.0F);
		inkMarkTwo = new c_2(inkStrokeTwo, inkSpriteX, inkSpriteY,
				inkPointCount, tR, l());
		inkStrokeTwo.a(tX, tY);
		inkMarkTwo.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));

		// add fade modifier
		inkMarkTwo.a(new org.andengine.c.b.c.a(penFadeTime));

		scene.b(inkMarkTwo);
		dx.a(feedbackTimerHandler = new org.andengine.b.b.c.b(penFadeTime, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {
						inkMarkTwo.b(false);
					}
				}));

	}

	// Emits fading particles at the touched location and stops emitting after
	// the fade time
	private void spawnCheckMark(float tX, float tY,
			org.andengine.opengl.c.c.c tR) {

		// Used for the second wrong tap in a cycle.
		inkStrokeThree = new org.andengine.c.b.a.c(inkStrokeX,
				inkStrokeY, 10.0F, 10.0F);
		inkMarkThree = new c_2(inkStrokeThree, inkSpriteX, inkSpriteY,
				inkPointCount, tR, l());
		inkStrokeThree.a(tX, tY);
		inkMarkThree.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));

		// add fade modifier
		inkMarkThree.a(new org.andengine.c.b.c.a(penFadeTime));

		scene.b(inkMarkThree);
		dx.a(feedbackTimerHandler = new org.andengine.b.b.c.b(penFadeTime, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {
						inkMarkThree.b(false);
					}
				}));

	}

	// Emits fading particles at the touched location and stops emitting after
	// the fade time
	private void spawnSquiggleMark(float tX, float tY,
			org.andengine.opengl.c.c.c tR) {

		// Used for the third wrong tap, after handleAnswerTap has already set wrongTapCount back
		// to 0.
		inkStrokeFour = new org.andengine.c.b.a.c(inkStrokeX,
				inkStrokeY, 10.0F, 10.0F);
		inkMarkFour = new c_2(inkStrokeFour, inkSpriteX, inkSpriteY,
				inkPointCount, tR, l());
		inkStrokeFour.a(tX, tY);
		inkMarkFour.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		// add fade modifier
		inkMarkFour.a(new org.andengine.c.b.c.a(penFadeTime));

		scene.b(inkMarkFour);
		dx.a(feedbackTimerHandler = new org.andengine.b.b.c.b(penFadeTime, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {
						inkMarkFour.b(false);
					}
				}));

	}

	// method that adds a wobbling path modifier to star one
	private void attachPathModifierOne(org.andengine.c.f.a_2 sprite) {

		// Builds a six-point path that keeps x fixed and moves y by -5, +4, -3 and +1 before
		// returning to the start, so the star bobs in place and ends where it began; the listener
		// does nothing. The position is read as int, so a fractional coordinate is truncated. The
		// modifier is kept in starPathModifierOne so removeStarOneAndDrop and restoreStarPenalty
		// can take it off again. The three stars use different offsets and time values (7, 11 and
		// 9).
		int starX = (int) sprite.g();
		int starY = (int) sprite.h();

		j.b starPathOne = new j.b(6).a(starX, starY).a(starX, starY - 5)
				.a(starX, starY + 4).a(starX, starY - 3).a(starX, starY + 1)
				.a(starX, starY);
		starPathModifierOne = new f(
				new j(7.0F, starPathOne, new j.a() {
					@Override
					public void a(j pathModifier,
							org.andengine.c.b_2 entity) {
					}

					@Override
					public void b(j pathModifier,
							org.andengine.c.b_2 entity) {
					}

					@Override
					public void a(j pathModifier,
							org.andengine.c.b_2 entity, int waypointIndex) {
					}

					@Override
					public void b(j pathModifier,
							org.andengine.c.b_2 entity, int waypointIndex) {
					}
				}, org.andengine.d.h.a.f.a()));
		sprite.a(starPathModifierOne);
	}

	private void attachPathModifierTwo(org.andengine.c.f.a_2 sprite) {

		// Same scheme as star one with offsets +3, -4, +2 and -2 and a time value of 11.
		int starX = (int) sprite.g();
		int starY = (int) sprite.h();

		j.b starPathTwo = new j.b(6).a(starX, starY).a(starX, starY + 3)
				.a(starX, starY - 4).a(starX, starY + 2).a(starX, starY - 2)
				.a(starX, starY);

		starPathModifierTwo = new f(
				new j(11.0F, starPathTwo, new j.a() {
					@Override
					public void a(j pathModifier,
							org.andengine.c.b_2 entity) {
					}

					@Override
					public void b(j pathModifier,
							org.andengine.c.b_2 entity) {
					}

					@Override
					public void a(j pathModifier,
							org.andengine.c.b_2 entity, int waypointIndex) {
					}

					@Override
					public void b(j pathModifier,
							org.andengine.c.b_2 entity, int waypointIndex) {
					}
				}, org.andengine.d.h.a.f.a()));

		sprite.a(starPathModifierTwo);
	}

	private void attachPathModifierThree(org.andengine.c.f.a_2 sprite) {

		// Same scheme with offsets -5, +5, -4 and +3 and a time value of 9.
		int starX = (int) sprite.g();
		int starY = (int) sprite.h();

		j.b starPathThree = new j.b(6).a(starX, starY).a(starX, starY - 5)
				.a(starX, starY + 5).a(starX, starY - 4).a(starX, starY + 3)
				.a(starX, starY);

		starPathModifierThree = new f(
				new j(9.0F, starPathThree, new j.a() {
					@Override
					public void a(j pathModifier,
							org.andengine.c.b_2 entity) {
					}

					@Override
					public void b(j pathModifier,
							org.andengine.c.b_2 entity) {
					}

					@Override
					public void a(j pathModifier,
							org.andengine.c.b_2 entity, int waypointIndex) {
					}

					@Override
					public void b(j pathModifier,
							org.andengine.c.b_2 entity, int waypointIndex) {
					}
				}, org.andengine.d.h.a.f.a()));

		sprite.a(starPathModifierThree);
	}

	/**
	 * Attached when a star is lost; its target y 1480 lies below the 1280-high screen and 2.2 is
	 * its time value. The start y is read as int, truncating any fraction.
	 */
	private void attachDropModifier(org.andengine.c.f.a_2 sprite) {

		int starY = (int) sprite.h();

		sprite.a(new i(2.2F, starY, 1480.0F,
				org.andengine.d.h.a.d.a()));
	}

	/**
	 * Attached to the stars still standing when the stage ends; its target y -980 lies above the
	 * screen, so kept stars leave upward while lost stars went down.
	 */
	private void attachFallModifier(org.andengine.c.f.a_2 sprite) {

		int starY = (int) sprite.h();

		sprite.a(new i(1.5F, starY, -980.0F,
				org.andengine.d.h.a.d.a()));
	}

	private void removeStarOneAndDrop() {
		starOneSprite.b(starPathModifierOne);
		// fall modifier
		attachDropModifier(starOneSprite);

	}

	private void removeStarTwoAndDrop() {
		starTwoSprite.b(starPathModifierTwo);
		// fall modifier
		attachDropModifier(starTwoSprite);

	}

	private void removeStarThreeAndDrop() {
		starThreeSprite.b(starPathModifierThree);
		// fall modifier
		attachDropModifier(starThreeSprite);

	}

	/**
	 * Stars are lost right to left: the first penalty drops star three, the second star two, the
	 * third star one. Each removal takes the star's wobble modifier off before attaching the drop.
	 * Further calls only raise the count, which saveStageProgress treats as zero stars.
	 */
	private void advanceStarPenalty() {

		starPenaltyCount++;
		if (starPenaltyCount == 1) {
			// remove star
			removeStarThreeAndDrop();
		} else if (starPenaltyCount == 2) {
			// remove star
			removeStarTwoAndDrop();
		} else if (starPenaltyCount == 3) {
			// remove star
			removeStarOneAndDrop();
		}

	}

	/**
	 * Despite its name it sends away the stars still standing when the stage ends, called through
	 * hideResultElements on both the result and fail paths. With no penalty all three wobbles are
	 * removed and all three go up; after one penalty stars one and two; after two only star one;
	 * at three or more nothing is left to move.
	 */
	private void restoreStarPenalty() {

		if (starPenaltyCount < 1) {
			// stop the wobble of every remaining star and move them up off
			// screen
			starOneSprite.b(starPathModifierOne);
			starTwoSprite.b(starPathModifierTwo);
			starThreeSprite.b(starPathModifierThree);
			attachFallModifier(starOneSprite);
			attachFallModifier(starTwoSprite);
			attachFallModifier(starThreeSprite);

		} else if (starPenaltyCount == 1) {
			starTwoSprite.b(starPathModifierTwo);
			starOneSprite.b(starPathModifierOne);

			attachFallModifier(starTwoSprite);
			attachFallModifier(starOneSprite);
		} else if (starPenaltyCount == 2) {
			starOneSprite.b(starPathModifierOne);
			attachFallModifier(starOneSprite);
		}

	}

	// pulse points text
	private void pulsePointsText() {
		// reset modifiers
		pointsPulseUp.c();
		pointsPulseDown.c();
		// scale points label animation
		pointsText.a(pointsPulseUp);
		// The points label gets pointsPulseUp now and pointsPulseDown after 0.41, just over the
		// 0.4 first argument both pulse objects were built with, so the second starts once the
		// first has run.
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.41F, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b handler) {
				pointsText.a(pointsPulseDown);

			}
		}));

	}

	// Animation methods for top left choice

	private void slideTopLeftAway() {
		// The Away methods send a board, its grey twin and its label off the side together with
		// 0.7 as the time value. Left pieces go from x 0 to -600 and the label from 90 to -510,
		// keeping the label 90 right of its board as createTextLabels places it in most layouts.
		topLeftChoiceSprite.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		topLeftGreyChoiceSprite.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		topLeftOptionText.a(new h(0.7F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));

	}

	private void slideTopLeftBack() {
		// Despite the name, Back uses the same start and end as Away but a 0.2 time value:
		// scheduleRoundOne runs it 0.5 after a right answer, so the chosen board leaves quickly
		// after the others and all four are off screen before the return starts at 0.8.
		topLeftChoiceSprite.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		topLeftGreyChoiceSprite.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		topLeftOptionText.a(new h(0.2F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));

	}

	// Animation methods for bottom left choice

	private void slideBottomLeftAway() {
		// Same x values as the top-left pieces, since both share the left column.
		bottomLeftChoiceSprite.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		bottomLeftGreyChoiceSprite.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		bottomLeftOptionText.a(new h(0.7F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));

	}

	private void slideBottomLeftBack() {
		bottomLeftChoiceSprite.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		bottomLeftGreyChoiceSprite.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		bottomLeftOptionText.a(new h(0.2F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));

	}

	// Animation methods for top right choice

	private void slideTopRightAway() {
		// Right pieces go from x 360 to 960, past the 720-wide screen, with the label from 400 to
		// 1000, keeping its 40-unit offset from the board.
		topRightChoiceSprite.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		topRightGreyChoiceSprite.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		topRightOptionText.a(new h(0.7F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));

	}

	private void slideTopRightBack() {
		topRightChoiceSprite.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		topRightGreyChoiceSprite.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		topRightOptionText.a(new h(0.2F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));

	}

	// Animation methods for bottom right choice

	private void slideBottomRightAway() {
		bottomRightChoiceSprite.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		bottomRightGreyChoiceSprite.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		bottomRightOptionText.a(new h(0.7F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));

	}

	private void slideBottomRightBack() {
		bottomRightChoiceSprite.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		bottomRightGreyChoiceSprite.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		bottomRightOptionText.a(new h(0.2F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));

	}

	// slide options back into place

	private void slideTopLeftOffscreen() {
		// Despite the name, the Offscreen methods bring the pieces back: left ones from -600 to 0
		// (labels -510 to 90), right ones from 960 to 360 (labels 1000 to 400), each with 0.7 as
		// the time value. scheduleRoundEnd runs all four at 0.8 after a right answer.
		topLeftChoiceSprite.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		topLeftGreyChoiceSprite.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		topLeftOptionText.a(new h(0.7F, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));

	}

	private void slideBottomLeftOffscreen() {
		bottomLeftChoiceSprite.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		bottomLeftGreyChoiceSprite.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		bottomLeftOptionText.a(new h(0.7F, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));

	}

	private void slideTopRightOffscreen() {
		topRightChoiceSprite.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		topRightGreyChoiceSprite.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		topRightOptionText.a(new h(0.7F, 1000.0F, 400.0F, org.andengine.d.h.a.b.a()));

	}

	private void slideBottomRightOffscreen() {
		bottomRightChoiceSprite.a(new h(0.7F, 960.0F,
				360.0F, org.andengine.d.h.a.b.a()));
		bottomRightGreyChoiceSprite.a(new h(0.7F,
				960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		bottomRightOptionText.a(new h(0.7F, 1000.0F, 400.0F,
				org.andengine.d.h.a.b.a()));

	}

	// create delayed timers for next round
	private void scheduleRoundEnd() {
		// check if question count is finished
		if (!allStagesComplete) {

			// delayed timer for new question
			dx.a(timerHandler = new org.andengine.b.b.c.b(0.5F, false,
					new org.andengine.b.b.c.a() {

						// Round change timeline, counted from the right answer: at 0.5 the next
						// problem is written and the round counter raised, at 0.8 all four boards
						// come back, and at 1.4 the zones are attached again unless endGame has
						// run in between.
						@Override
						public void a(org.andengine.b.b.c.b handler) {

							// call new question method
							generateProblem();
							// advance round number by 1
							advanceRoundCounter();

						}
					}));

			// delayed timer for slide in animation
			dx.a(timerHandler = new org.andengine.b.b.c.b(0.8F, false,
					new org.andengine.b.b.c.a() {

						@Override
						public void a(org.andengine.b.b.c.b handler) {

							slideTopLeftOffscreen();
							slideTopRightOffscreen();
							slideBottomLeftOffscreen();
							slideBottomRightOffscreen();
						}
					}));

			// delayed timer for answer attachment
			dx.a(timerHandler = new org.andengine.b.b.c.b(1.4F, false,
					new org.andengine.b.b.c.a() {

						@Override
						public void a(org.andengine.b.b.c.b handler) {

							// attach next question answer touch area
							if (!gameEnded) {
								attachAnswerZones();
							}
						}
					}));
		} else {

			// Reached only when allStagesComplete was already set as a round ends; the touch
			// handlers end round 10 themselves through finishStage.
			finishStage();
		}
	}

	// method that is executed when selected option is topLeft
	private void scheduleRoundOne() {

		// Timeline after a right top-left answer: the other three boards start leaving at once; at
		// 0.5 the chosen board follows with the quicker Back slide; at 0.7 the option colours and
		// grey twins are reset while every board is off screen. scheduleRoundEnd adds the problem
		// change at 0.5, the return at 0.8 and the zones at 1.4.
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.5F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						slideTopLeftBack();
					}
				}));
		// delayed timer to remove color
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.7F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						// reset option background and font colors
						resetOptionColors();
					}
				}));

		// slide out animation for the other options
		slideTopRightAway();
		slideBottomLeftAway();
		slideBottomRightAway();

		scheduleRoundEnd();

	}

	// method that is executed when selected option is topRight
	private void scheduleRoundTwo() {

		// Same timeline as scheduleRoundOne, keeping the top-right board until 0.5.
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.5F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						slideTopRightBack();
					}
				}));
		// delayed timer to remove color
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.7F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						// reset option background and font colors
						resetOptionColors();
					}
				}));

		// slide out animation for the other options
		slideTopLeftAway();
		slideBottomLeftAway();
		slideBottomRightAway();

		scheduleRoundEnd();

	}

	// method that is executed when selected option is bottomLeft
	private void scheduleRoundThree() {

		// Same timeline, keeping the bottom-left board until 0.5.
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.5F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						slideBottomLeftBack();
					}
				}));
		// delayed timer to remove color
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.7F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						// reset option background and font colors
						resetOptionColors();
					}
				}));

		// slide out animation for the other options
		slideTopLeftAway();
		slideTopRightAway();
		slideBottomRightAway();

		scheduleRoundEnd();
	}

	// method that is executed when selected option is bottom right
	private void scheduleRoundFour() {

		// Same timeline, keeping the bottom-right board until 0.5.
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.5F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						slideBottomRightBack();
					}
				}));
		// delayed timer to remove color
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.7F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						// reset option background and font colors
						resetOptionColors();
					}
				}));

		// slide out animation for the other options
		slideTopLeftAway();
		slideTopRightAway();
		slideBottomLeftAway();

		scheduleRoundEnd();
	}

	/**
	 * Greys out a wrong choice until resetOptionColors runs during the next round change, and
	 * removes its touch zone until attachAnswerZones adds all four back.
	 */
	private void highlightTopLeftOption() {

		topLeftOptionText.a(greyColor);
		topLeftGreyChoiceSprite.a(true);
		topLeftChoiceSprite.a(false);
		scene.b((org.andengine.c.d.d) answerZoneTopLeft);

	}

	private void highlightTopRightOption() {

		topRightOptionText.a(greyColor);
		topRightGreyChoiceSprite.a(true);
		topRightChoiceSprite.a(false);
		scene.b((org.andengine.c.d.d) answerZoneTopRight);

	}

	private void highlightBottomLeftOption() {

		bottomLeftOptionText.a(greyColor);
		bottomLeftGreyChoiceSprite.a(true);
		bottomLeftChoiceSprite.a(false);
		scene.b((org.andengine.c.d.d) answerZoneBottomLeft);

	}

	private void highlightBottomRightOption() {

		bottomRightOptionText.a(greyColor);
		bottomRightGreyChoiceSprite.a(true);
		bottomRightChoiceSprite.a(false);
		scene.b((org.andengine.c.d.d) answerZoneBottomRight);

	}

	// method that resets answer option colors
	private void resetOptionColors() {

		// Restores brown text on all four labels, hides every grey twin and shows every normal
		// board, undoing any highlight from the question just answered. The intro calls it too,
		// which is the first time the option labels get brownColor.
		topLeftOptionText.a(brownColor);
		topLeftGreyChoiceSprite.a(false);
		topLeftChoiceSprite.a(true);

		topRightOptionText.a(brownColor);
		topRightGreyChoiceSprite.a(false);
		topRightChoiceSprite.a(true);

		bottomLeftOptionText.a(brownColor);
		bottomLeftGreyChoiceSprite.a(false);
		bottomLeftChoiceSprite.a(true);

		bottomRightOptionText.a(brownColor);
		bottomRightGreyChoiceSprite.a(false);
		bottomRightChoiceSprite.a(true);

	}

	// method that changes question view for correct answer
	private void advanceRound() {

		// Plays the right-answer sound and starts the round change for the tapped slot;
		// selectedOption is 1 to 4 here because only the four zones set it.
		playCorrectSound();

		if (selectedOption == 1) {
			scheduleRoundOne();
		} else if (selectedOption == 2) {
			scheduleRoundTwo();
		} else if (selectedOption == 3) {
			scheduleRoundThree();
		} else if (selectedOption == 4) {
			scheduleRoundFour();
		}

	}

	// method that is called when wrong answer is selected
	private void handleWrongAnswer() {

		// wrongAnswerCount is not reset per question, so the fourth wrong answer anywhere in the
		// stage ends the run, without a grey-out or star loss. Each of the first three plays the
		// wrong sound, greys the tapped option, removes its zone so it cannot be tapped again this
		// question, and drops one star; after three wrong answers no star is left but play goes
		// on.
		wrongAnswerCount++;
		if (wrongAnswerCount == 4) {
			// end stage
			endGame();

		} else {
			// play wrong answer sound
			playWrongSound();

			// grey out the wrong answer option
			if (selectedOption == 1) {

				highlightTopLeftOption();
			} else if (selectedOption == 2) {

				highlightTopRightOption();
			} else if (selectedOption == 3) {

				highlightBottomLeftOption();
			} else if (selectedOption == 4) {

				highlightBottomRightOption();
			}

			// remove a star
			advanceStarPenalty();

		}
	}

	// method that detaches answer touch areas
	private void detachAnswerZones() {
		// Used in the intro, before each round change and at both endings. attachAnswerZones later
		// adds all four back, including any a highlight method had removed.
		scene.b((org.andengine.c.d.d) answerZoneTopLeft);
		scene.b((org.andengine.c.d.d) answerZoneTopRight);
		scene.b((org.andengine.c.d.d) answerZoneBottomLeft);
		scene.b((org.andengine.c.d.d) answerZoneBottomRight);
	}

	private void attachAnswerZones() {
		scene.a((org.andengine.c.d.d) answerZoneTopLeft);
		scene.a((org.andengine.c.d.d) answerZoneTopRight);
		scene.a((org.andengine.c.d.d) answerZoneBottomLeft);
		scene.a((org.andengine.c.d.d) answerZoneBottomRight);
	}

	// generates the next question unless the last round is reached
	private void generateProblem() {

		// Called by the intro with roundNumber 1 and by scheduleRoundEnd just before
		// advanceRoundCounter, so it sees the round just answered: a right answer on round 9
		// builds the tenth problem. A difficulty outside 0 to 4 writes no problem.
		if (roundNumber != 10) {

			if (difficulty == 0) {
				generateEasyProblem();
			} else if (difficulty == 1) {

				generateMediumProblem();
			} else if (difficulty == 2) {

				generateHardProblem();
			} else if (difficulty == 3) {

				generateThreeTermProblem();
			} else if (difficulty == 4) {
				generateFourTermProblem();
			}
		}
	}

	// Easy problem generation
	private void generateEasyProblem() {

		// generate random number for answer position
		answerPosition = new Random().nextInt(4) + 1;

		// select a random problem type and then generate its contents
		int problemType = new Random().nextInt(4) + 1;

		// Problem Type 1: generate new addition problem
		if (problemType == 1) {

			// problemType 1 to 4 picks sum, difference, product or quotient with equal chance.
			// Each generator sets the operands, correctAnswer and the three distractors and writes
			// the problem text; the padding and slot placement after it are shared by every
			// difficulty.
			generateEasySum();

		} // Problem Type 2: generate new subtraction problem
		else if (problemType == 2) {

			generateEasyDifference();

		}// Problem Type 3: generate new multiplication problem
		else if (problemType == 3) {

			generateEasyProduct();

		}// Problem Type 4: generate new division problem
		else if (problemType == 4) {

			generateEasyQuotient();

		}
		// add space before short answers
		formatAnswerLabels();

		// assign formatted string for label text
		assignOptionTexts();

	}

	private void generateEasySum() {
		// Operands 1 to 10, so sums run from 2 to 20.
		firstOperand = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(10) + 1;

		correctAnswer = firstOperand + secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " + " + secondOperand);

	}

	private void generateEasyDifference() {
		// Operands are drawn independently, so the answer runs from -9 to 9 and is negative
		// whenever the second is larger: 3 - 8 gives -5.
		firstOperand = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(10) + 1;

		correctAnswer = firstOperand - secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " - " + secondOperand);

	}

	private void generateEasyProduct() {
		// Factors 1 to 10, products up to 100.
		firstOperand = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(10) + 1;

		correctAnswer = firstOperand * secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " x " + secondOperand);

	}

	/**
	 * The answer (1 to 10) and the divisor are drawn first and the dividend is their product, so
	 * the division is always exact: 7 and 6 give 42 / 6 = 7. The second assignment of
	 * correctAnswer divides back and yields the same value.
	 */
	private void generateEasyQuotient() {
		// build a dividend that divides evenly
		correctAnswer = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(10) + 1;
		firstOperand = correctAnswer * secondOperand;

		correctAnswer = firstOperand / secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " / " + secondOperand);
	}

	// Medium problem generation
	private void generateMediumProblem() {

		// Same flow as generateEasyProblem; only the operand ranges of the four generators change.
		answerPosition = new Random().nextInt(4) + 1;

		int problemType = new Random().nextInt(4) + 1;

		if (problemType == 1) {

			generateMediumSum();

		} else if (problemType == 2) {

			generateMediumDifference();

		} else if (problemType == 3) {

			generateMediumProduct();

		} else if (problemType == 4) {

			generateMediumQuotient();

		}
		formatAnswerLabels();

		assignOptionTexts();
	}

	private void generateMediumSum() {
		// Operands 1 to 40, sums 2 to 80.
		firstOperand = new Random().nextInt(40) + 1;
		secondOperand = new Random().nextInt(40) + 1;

		correctAnswer = firstOperand + secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " + " + secondOperand);
	}

	private void generateMediumDifference() {
		// Answers run from -39 to 39.
		firstOperand = new Random().nextInt(40) + 1;
		secondOperand = new Random().nextInt(40) + 1;

		correctAnswer = firstOperand - secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " - " + secondOperand);

	}

	private void generateMediumProduct() {
		// First factor 1 to 27, second 1 to 10, products up to 270.
		firstOperand = new Random().nextInt(27) + 1;
		secondOperand = new Random().nextInt(10) + 1;

		correctAnswer = firstOperand * secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " x " + secondOperand);

	}

	/**
	 * Same exact-division construction as the easy quotient with divisors 1 to 27, so dividends
	 * reach 270.
	 */
	private void generateMediumQuotient() {
		// build a dividend that divides evenly
		correctAnswer = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(27) + 1;
		firstOperand = correctAnswer * secondOperand;

		correctAnswer = firstOperand / secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " / " + secondOperand);
	}

	// Hard problem generation
	private void generateHardProblem() {

		// Same flow with the hard ranges below.
		answerPosition = new Random().nextInt(4) + 1;

		int problemType = new Random().nextInt(4) + 1;

		if (problemType == 1) {

			generateHardSum();

		} else if (problemType == 2) {

			generateHardDifference();

		} else if (problemType == 3) {

			generateHardProduct();

		} else if (problemType == 4) {

			generateHardQuotient();

		}
		formatAnswerLabels();

		assignOptionTexts();

	}

	private void generateHardSum() {
		// Operands 1 to 199, sums 2 to 398, so all three padding widths can occur.
		firstOperand = new Random().nextInt(199) + 1;
		secondOperand = new Random().nextInt(199) + 1;

		correctAnswer = firstOperand + secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " + " + secondOperand);

	}

	private void generateHardDifference() {
		// Answers run from -198 to 198.
		firstOperand = new Random().nextInt(199) + 1;
		secondOperand = new Random().nextInt(199) + 1;

		correctAnswer = firstOperand - secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " - " + secondOperand);
	}

	private void generateHardProduct() {
		// Factors 1 to 49 and 1 to 20, products up to 980.
		firstOperand = new Random().nextInt(49) + 1;
		secondOperand = new Random().nextInt(20) + 1;

		correctAnswer = firstOperand * secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " x " + secondOperand);

	}

	/**
	 * Divisors 1 to 70, dividends up to 700; answers stay 1 to 10.
	 */
	private void generateHardQuotient() {
		// build a dividend that divides evenly
		correctAnswer = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(70) + 1;
		firstOperand = correctAnswer * secondOperand;

		correctAnswer = firstOperand / secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " / " + secondOperand);

	}

	// Three Term problem generation
	private void generateThreeTermProblem() {

		// Same flow with three-term sums, differences and products; the quotient keeps two terms.
		answerPosition = new Random().nextInt(4) + 1;

		int problemType = new Random().nextInt(4) + 1;

		if (problemType == 1) {

			generateThreeTermSum();

		} else if (problemType == 2) {

			generateThreeTermDifference();

		} else if (problemType == 3) {

			generateThreeTermProduct();

		} else if (problemType == 4) {

			generateThreeTermQuotient();

		}
		formatAnswerLabels();

		assignOptionTexts();

	}

	private void generateThreeTermSum() {
		// Three operands 1 to 199, sums 3 to 597.
		firstOperand = new Random().nextInt(199) + 1;
		secondOperand = new Random().nextInt(199) + 1;
		thirdOperand = new Random().nextInt(199) + 1;

		correctAnswer = firstOperand + secondOperand + thirdOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " + " + secondOperand
				+ " + " + thirdOperand);

	}

	private void generateThreeTermDifference() {
		// Both later terms are subtracted, so answers run from 1 - 199 - 199 = -397 up to 197.
		firstOperand = new Random().nextInt(199) + 1;
		secondOperand = new Random().nextInt(199) + 1;
		thirdOperand = new Random().nextInt(199) + 1;

		correctAnswer = firstOperand - secondOperand - thirdOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " - " + secondOperand
				+ " - " + thirdOperand);

	}

	private void generateThreeTermProduct() {
		// Factors 1 to 10, 1 to 10 and 1 to 9, products up to 900.
		firstOperand = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(10) + 1;
		thirdOperand = new Random().nextInt(9) + 1;

		correctAnswer = firstOperand * secondOperand * thirdOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " x " + secondOperand
				+ " x " + thirdOperand);

	}

	/**
	 * Divisors 1 to 90, dividends up to 900.
	 */
	private void generateThreeTermQuotient() {
		// build a dividend that divides evenly
		correctAnswer = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(90) + 1;
		firstOperand = correctAnswer * secondOperand;

		correctAnswer = firstOperand / secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " / " + secondOperand);

	}

	// Four Term problem generation
	private void generateFourTermProblem() {

		// Same flow for difficulty 4.
		answerPosition = new Random().nextInt(4) + 1;

		int problemType = new Random().nextInt(4) + 1;

		if (problemType == 1) {

			generateFourTermSum();

		} else if (problemType == 2) {

			generateFourTermDifference();

		} else if (problemType == 3) {

			generateFourTermProduct();

		} else if (problemType == 4) {

			generateFourTermQuotient();

		}
		formatAnswerLabels();

		assignOptionTexts();

	}

	private void generateFourTermSum() {
		// Four operands 1 to 99, sums 4 to 396.
		firstOperand = new Random().nextInt(99) + 1;
		secondOperand = new Random().nextInt(99) + 1;
		thirdOperand = new Random().nextInt(99) + 1;
		fourthOperand = new Random().nextInt(99) + 1;

		correctAnswer = firstOperand + secondOperand + thirdOperand
				+ fourthOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " + " + secondOperand
				+ " + " + thirdOperand + " + " + fourthOperand);

	}

	private void generateFourTermDifference() {
		// Answers run from 1 - 99 - 99 - 99 = -296 up to 96.
		firstOperand = new Random().nextInt(99) + 1;
		secondOperand = new Random().nextInt(99) + 1;
		thirdOperand = new Random().nextInt(99) + 1;
		fourthOperand = new Random().nextInt(99) + 1;

		correctAnswer = firstOperand - secondOperand - thirdOperand
				- fourthOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " - " + secondOperand
				+ " - " + thirdOperand + " - " + fourthOperand);

	}

	private void generateFourTermProduct() {
		// Factors 1 to 10, 1 to 10 and 1 to 9, the same ranges as the three-term product.
		firstOperand = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(10) + 1;
		thirdOperand = new Random().nextInt(9) + 1;

		correctAnswer = firstOperand * secondOperand * thirdOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " x " + secondOperand
				+ " x " + thirdOperand);

	}

	/**
	 * Divisors 1 to 90, dividends up to 900, as in the three-term quotient.
	 */
	private void generateFourTermQuotient() {
		// build a dividend that divides evenly
		correctAnswer = new Random().nextInt(10) + 1;
		secondOperand = new Random().nextInt(90) + 1;
		firstOperand = correctAnswer * secondOperand;

		correctAnswer = firstOperand / secondOperand;

		computeAnswerOptions();

		currentProblemText.a(firstOperand + " / " + secondOperand);

	}

	// method for computing distractor values
	private void computeAnswerOptions() {

		// decide which distractor set to use
		distractorIndex = new Random().nextInt(8) + 1;

		// distractorIndex selects one row of offsets and correctAnswer selects the table: up to 5,
		// 10, 25, 50, 100, and above 100 handled inline below. Every comparison is <=, so any
		// negative answer from a difference problem lands in the smallest table. Example: 37 falls
		// in the 50 table, where index 3 gives 38, 22 and 35.
		if (correctAnswer <= 5) {
			computeDistractorsSmall();
		} else if (correctAnswer <= 10) {
			computeDistractorsTen();

		} else if (correctAnswer <= 25) {

			computeDistractorsTwentyFive();
		} else if (correctAnswer <= 50) {
			computeDistractorsFifty();

		} else if (correctAnswer <= 100) {
			computeDistractorsHundred();
		} else {
			// Above 100 the offsets are wider; 150 with index 6 gives 260, 130 and 120.
			if (distractorIndex == 1) {
				wrongAnswerOne = correctAnswer - 22;
				wrongAnswerTwo = correctAnswer - 15;
				wrongAnswerThree = correctAnswer - 25;
			} else if (distractorIndex == 2) {
				wrongAnswerOne = correctAnswer + 23;
				wrongAnswerTwo = correctAnswer - 17;
				wrongAnswerThree = correctAnswer + 24;
			} else if (distractorIndex == 3) {
				wrongAnswerOne = correctAnswer + 11;
				wrongAnswerTwo = correctAnswer - 35;
				wrongAnswerThree = correctAnswer - 20;
			} else if (distractorIndex == 4) {
				wrongAnswerOne = correctAnswer + 29;
				wrongAnswerTwo = correctAnswer - 50;
				wrongAnswerThree = correctAnswer - 11;
			} else if (distractorIndex == 5) {
				wrongAnswerOne = correctAnswer + 72;
				wrongAnswerTwo = correctAnswer - 12;
				wrongAnswerThree = correctAnswer - 30;
			} else if (distractorIndex == 6) {
				wrongAnswerOne = correctAnswer + 110;
				wrongAnswerTwo = correctAnswer - 20;
				wrongAnswerThree = correctAnswer - 30;
			} else if (distractorIndex == 7) {
				wrongAnswerOne = correctAnswer + 30;
				wrongAnswerTwo = correctAnswer - 30;
				wrongAnswerThree = correctAnswer - 10;
			} else if (distractorIndex == 8) {
				wrongAnswerOne = correctAnswer + 125;
				wrongAnswerTwo = correctAnswer - 22;
				wrongAnswerThree = correctAnswer - 37;
			}
		}

	}

	// method for small answer values
	private void computeDistractorsSmall() {

		// wrong answer 1
		if (distractorIndex == 1) {
			// Every offset here is positive, so all three distractors are above the answer: answer
			// 3 with index 4 gives 8, 7 and 10.
			wrongAnswerOne = correctAnswer + 1;
		} else if (distractorIndex == 2) {
			wrongAnswerOne = correctAnswer + 1;
		} else if (distractorIndex == 3) {
			wrongAnswerOne = correctAnswer + 1;
		} else if (distractorIndex == 4) {
			wrongAnswerOne = correctAnswer + 5;
		} else if (distractorIndex == 5) {
			wrongAnswerOne = correctAnswer + 5;
		} else if (distractorIndex == 6) {
			wrongAnswerOne = correctAnswer + 4;
		} else if (distractorIndex == 7) {
			wrongAnswerOne = correctAnswer + 5;
		} else if (distractorIndex == 8) {
			wrongAnswerOne = correctAnswer + 5;
		}

		// wrong answer 2
		if (distractorIndex == 1) {
			wrongAnswerTwo = correctAnswer + 2;
		} else if (distractorIndex == 2) {
			wrongAnswerTwo = correctAnswer + 2;
		} else if (distractorIndex == 3) {
			wrongAnswerTwo = correctAnswer + 3;
		} else if (distractorIndex == 4) {
			wrongAnswerTwo = correctAnswer + 4;
		} else if (distractorIndex == 5) {
			wrongAnswerTwo = correctAnswer + 6;
		} else if (distractorIndex == 6) {
			wrongAnswerTwo = correctAnswer + 2;
		} else if (distractorIndex == 7) {
			wrongAnswerTwo = correctAnswer + 1;
		} else if (distractorIndex == 8) {
			wrongAnswerTwo = correctAnswer + 7;
		}

		// wrong answer 3
		if (distractorIndex == 1) {
			wrongAnswerThree = correctAnswer + 5;
		} else if (distractorIndex == 2) {
			wrongAnswerThree = correctAnswer + 7;
		} else if (distractorIndex == 3) {
			wrongAnswerThree = correctAnswer + 2;
		} else if (distractorIndex == 4) {
			wrongAnswerThree = correctAnswer + 7;
		} else if (distractorIndex == 5) {
			wrongAnswerThree = correctAnswer + 7;
		} else if (distractorIndex == 6) {
			wrongAnswerThree = correctAnswer + 1;
		} else if (distractorIndex == 7) {
			wrongAnswerThree = correctAnswer + 2;
		} else if (distractorIndex == 8) {
			wrongAnswerThree = correctAnswer + 2;
		}
	}

	// method for answers up to ten
	private void computeDistractorsTen() {

		// wrong answer 1
		if (distractorIndex == 1) {
			// Offsets mix both signs and a few far values; answer 8 with index 8 gives 33, 6 and
			// 23.
			wrongAnswerOne = correctAnswer - 1;
		} else if (distractorIndex == 2) {
			wrongAnswerOne = correctAnswer + 1;
		} else if (distractorIndex == 3) {
			wrongAnswerOne = correctAnswer + 1;
		} else if (distractorIndex == 4) {
			wrongAnswerOne = correctAnswer + 5;
		} else if (distractorIndex == 5) {
			wrongAnswerOne = correctAnswer + 5;
		} else if (distractorIndex == 6) {
			wrongAnswerOne = correctAnswer + 8;
		} else if (distractorIndex == 7) {
			wrongAnswerOne = correctAnswer + 3;
		} else if (distractorIndex == 8) {
			wrongAnswerOne = correctAnswer + 25;
		}

		// wrong answer 2
		if (distractorIndex == 1) {
			wrongAnswerTwo = correctAnswer + 1;
		} else if (distractorIndex == 2) {
			wrongAnswerTwo = correctAnswer - 2;
		} else if (distractorIndex == 3) {
			wrongAnswerTwo = correctAnswer - 1;
		} else if (distractorIndex == 4) {
			wrongAnswerTwo = correctAnswer - 4;
		} else if (distractorIndex == 5) {
			wrongAnswerTwo = correctAnswer + 6;
		} else if (distractorIndex == 6) {
			wrongAnswerTwo = correctAnswer + 2;
		} else if (distractorIndex == 7) {
			wrongAnswerTwo = correctAnswer - 3;
		} else if (distractorIndex == 8) {
			wrongAnswerTwo = correctAnswer - 2;
		}

		// wrong answer 3
		if (distractorIndex == 1) {
			wrongAnswerThree = correctAnswer + 5;
		} else if (distractorIndex == 2) {
			wrongAnswerThree = correctAnswer + 7;
		} else if (distractorIndex == 3) {
			wrongAnswerThree = correctAnswer - 2;
		} else if (distractorIndex == 4) {
			wrongAnswerThree = correctAnswer + 7;
		} else if (distractorIndex == 5) {
			wrongAnswerThree = correctAnswer + 7;
		} else if (distractorIndex == 6) {
			wrongAnswerThree = correctAnswer + 9;
		} else if (distractorIndex == 7) {
			wrongAnswerThree = correctAnswer - 2;
		} else if (distractorIndex == 8) {
			wrongAnswerThree = correctAnswer + 15;
		}

	}

	// method for answers up to twenty five
	private void computeDistractorsTwentyFive() {

		// wrong answer 1
		if (distractorIndex == 1) {
			// Answer 20 with index 4 gives 25, 15 and 13.
			wrongAnswerOne = correctAnswer - 1;
		} else if (distractorIndex == 2) {
			wrongAnswerOne = correctAnswer + 1;
		} else if (distractorIndex == 3) {
			wrongAnswerOne = correctAnswer + 1;
		} else if (distractorIndex == 4) {
			wrongAnswerOne = correctAnswer + 5;
		} else if (distractorIndex == 5) {
			wrongAnswerOne = correctAnswer + 5;
		} else if (distractorIndex == 6) {
			wrongAnswerOne = correctAnswer + 8;
		} else if (distractorIndex == 7) {
			wrongAnswerOne = correctAnswer + 3;
		} else if (distractorIndex == 8) {
			wrongAnswerOne = correctAnswer + 25;
		}

		// wrong answer 2
		if (distractorIndex == 1) {
			wrongAnswerTwo = correctAnswer - 5;
		} else if (distractorIndex == 2) {
			wrongAnswerTwo = correctAnswer - 2;
		} else if (distractorIndex == 3) {
			wrongAnswerTwo = correctAnswer - 1;
		} else if (distractorIndex == 4) {
			wrongAnswerTwo = correctAnswer - 5;
		} else if (distractorIndex == 5) {
			wrongAnswerTwo = correctAnswer - 6;
		} else if (distractorIndex == 6) {
			wrongAnswerTwo = correctAnswer - 2;
		} else if (distractorIndex == 7) {
			wrongAnswerTwo = correctAnswer - 3;
		} else if (distractorIndex == 8) {
			wrongAnswerTwo = correctAnswer - 2;
		}

		// wrong answer 3
		if (distractorIndex == 1) {
			wrongAnswerThree = correctAnswer + 5;
		} else if (distractorIndex == 2) {
			wrongAnswerThree = correctAnswer + 7;
		} else if (distractorIndex == 3) {
			wrongAnswerThree = correctAnswer - 2;
		} else if (distractorIndex == 4) {
			wrongAnswerThree = correctAnswer - 7;
		} else if (distractorIndex == 5) {
			wrongAnswerThree = correctAnswer + 7;
		} else if (distractorIndex == 6) {
			wrongAnswerThree = correctAnswer + 9;
		} else if (distractorIndex == 7) {
			wrongAnswerThree = correctAnswer - 2;
		} else if (distractorIndex == 8) {
			wrongAnswerThree = correctAnswer - 5;
		}

	}

	// method for answers up to fifty
	private void computeDistractorsFifty() {

		// wrong answer 1
		if (distractorIndex == 1) {
			// Offsets reach 25; answer 37 with index 1 gives 27, 22 and 12.
			wrongAnswerOne = correctAnswer - 10;
		} else if (distractorIndex == 2) {
			wrongAnswerOne = correctAnswer + 10;
		} else if (distractorIndex == 3) {
			wrongAnswerOne = correctAnswer + 1;
		} else if (distractorIndex == 4) {
			wrongAnswerOne = correctAnswer + 10;
		} else if (distractorIndex == 5) {
			wrongAnswerOne = correctAnswer + 12;
		} else if (distractorIndex == 6) {
			wrongAnswerOne = correctAnswer + 7;
		} else if (distractorIndex == 7) {
			wrongAnswerOne = correctAnswer + 12;
		} else if (distractorIndex == 8) {
			wrongAnswerOne = correctAnswer + 15;
		}

		// wrong answer 2
		if (distractorIndex == 1) {
			wrongAnswerTwo = correctAnswer - 15;
		} else if (distractorIndex == 2) {
			wrongAnswerTwo = correctAnswer - 15;
		} else if (distractorIndex == 3) {
			wrongAnswerTwo = correctAnswer - 15;
		} else if (distractorIndex == 4) {
			wrongAnswerTwo = correctAnswer - 5;
		} else if (distractorIndex == 5) {
			wrongAnswerTwo = correctAnswer - 5;
		} else if (distractorIndex == 6) {
			wrongAnswerTwo = correctAnswer - 15;
		} else if (distractorIndex == 7) {
			wrongAnswerTwo = correctAnswer - 15;
		} else if (distractorIndex == 8) {
			wrongAnswerTwo = correctAnswer - 10;
		}

		// wrong answer 3
		if (distractorIndex == 1) {
			wrongAnswerThree = correctAnswer - 25;
		} else if (distractorIndex == 2) {
			wrongAnswerThree = correctAnswer + 25;
		} else if (distractorIndex == 3) {
			wrongAnswerThree = correctAnswer - 2;
		} else if (distractorIndex == 4) {
			wrongAnswerThree = correctAnswer - 10;
		} else if (distractorIndex == 5) {
			wrongAnswerThree = correctAnswer - 10;
		} else if (distractorIndex == 6) {
			wrongAnswerThree = correctAnswer - 9;
		} else if (distractorIndex == 7) {
			wrongAnswerThree = correctAnswer - 12;
		} else if (distractorIndex == 8) {
			wrongAnswerThree = correctAnswer - 15;
		}

	}

	// method for answers up to a hundred
	private void computeDistractorsHundred() {

		// wrong answer 1
		if (distractorIndex == 1) {
			// Answer 72 with index 5 gives 94, 62 and 52.
			wrongAnswerOne = correctAnswer - 10;
		} else if (distractorIndex == 2) {
			wrongAnswerOne = correctAnswer + 10;
		} else if (distractorIndex == 3) {
			wrongAnswerOne = correctAnswer + 10;
		} else if (distractorIndex == 4) {
			wrongAnswerOne = correctAnswer + 20;
		} else if (distractorIndex == 5) {
			wrongAnswerOne = correctAnswer + 22;
		} else if (distractorIndex == 6) {
			wrongAnswerOne = correctAnswer + 17;
		} else if (distractorIndex == 7) {
			wrongAnswerOne = correctAnswer + 12;
		} else if (distractorIndex == 8) {
			wrongAnswerOne = correctAnswer + 25;
		}

		// wrong answer 2
		if (distractorIndex == 1) {
			wrongAnswerTwo = correctAnswer - 15;
		} else if (distractorIndex == 2) {
			wrongAnswerTwo = correctAnswer - 15;
		} else if (distractorIndex == 3) {
			wrongAnswerTwo = correctAnswer - 15;
		} else if (distractorIndex == 4) {
			wrongAnswerTwo = correctAnswer - 10;
		} else if (distractorIndex == 5) {
			wrongAnswerTwo = correctAnswer - 10;
		} else if (distractorIndex == 6) {
			wrongAnswerTwo = correctAnswer - 25;
		} else if (distractorIndex == 7) {
			wrongAnswerTwo = correctAnswer - 15;
		} else if (distractorIndex == 8) {
			wrongAnswerTwo = correctAnswer - 20;
		}

		// wrong answer 3
		if (distractorIndex == 1) {
			wrongAnswerThree = correctAnswer - 25;
		} else if (distractorIndex == 2) {
			wrongAnswerThree = correctAnswer + 25;
		} else if (distractorIndex == 3) {
			wrongAnswerThree = correctAnswer - 20;
		} else if (distractorIndex == 4) {
			wrongAnswerThree = correctAnswer - 20;
		} else if (distractorIndex == 5) {
			wrongAnswerThree = correctAnswer - 20;
		} else if (distractorIndex == 6) {
			wrongAnswerThree = correctAnswer - 19;
		} else if (distractorIndex == 7) {
			wrongAnswerThree = correctAnswer - 12;
		} else if (distractorIndex == 8) {
			wrongAnswerThree = correctAnswer - 25;
		}

	}

	// pads answers with leading spaces for display
	private void formatAnswerLabels() {

		// display correct answer
		if (correctAnswer < 10) {
			// Pads with two spaces below 10 and one below 100, so short numbers sit further right
			// in the left-aligned option labels: 7 becomes "  7", 42 becomes " 42" and 120 stays
			// "120". Any negative value is below 10 and gets two spaces.
			answerLabelOne = "  " + String.valueOf(correctAnswer);
		} else if (correctAnswer < 100) {
			answerLabelOne = " " + String.valueOf(correctAnswer);
		} else {
			answerLabelOne = String.valueOf(correctAnswer);
		}

		// display wrong answer one
		if (wrongAnswerOne < 10) {
			answerLabelTwo = "  " + String.valueOf(wrongAnswerOne);
		} else if (wrongAnswerOne < 100) {
			answerLabelTwo = " " + String.valueOf(wrongAnswerOne);
		} else {
			answerLabelTwo = String.valueOf(wrongAnswerOne);
		}

		// display wrong answer two
		if (wrongAnswerTwo < 10) {
			answerLabelThree = "  " + String.valueOf(wrongAnswerTwo);
		} else if (wrongAnswerTwo < 100) {
			answerLabelThree = " " + String.valueOf(wrongAnswerTwo);
		} else {
			answerLabelThree = String.valueOf(wrongAnswerTwo);
		}

		// display wrong answer three
		if (wrongAnswerThree < 10) {
			answerLabelFour = "  " + String.valueOf(wrongAnswerThree);
		} else if (wrongAnswerThree < 100) {
			answerLabelFour = " " + String.valueOf(wrongAnswerThree);
		} else {
			answerLabelFour = String.valueOf(wrongAnswerThree);
		}

	}

	// method that assigns option text labels to correct and wrong answer
	// values
	private void assignOptionTexts() {

		// The correct label goes to the slot named by answerPosition and the distractor labels
		// fill the others in a fixed pattern; position 4, for example, shows wrong two top left,
		// wrong one top right, wrong three bottom left and the answer bottom right.
		// correctPosition is set to the same slot, and since answerPosition is always 1 to 4
		// exactly one branch runs.
		if (answerPosition == 1) {

			correctPosition = 1;
			topLeftOptionText.a(answerLabelOne);
			topRightOptionText.a(answerLabelTwo);
			bottomLeftOptionText.a(answerLabelThree);
			bottomRightOptionText.a(answerLabelFour);

		} else if (answerPosition == 2) {

			correctPosition = 2;
			topLeftOptionText.a(answerLabelTwo);
			topRightOptionText.a(answerLabelOne);
			bottomLeftOptionText.a(answerLabelThree);
			bottomRightOptionText.a(answerLabelFour);

		} else if (answerPosition == 3) {

			correctPosition = 3;
			topLeftOptionText.a(answerLabelThree);
			topRightOptionText.a(answerLabelTwo);
			bottomLeftOptionText.a(answerLabelOne);
			bottomRightOptionText.a(answerLabelFour);

		} else if (answerPosition == 4) {

			correctPosition = 4;
			topLeftOptionText.a(answerLabelThree);
			topRightOptionText.a(answerLabelTwo);
			bottomLeftOptionText.a(answerLabelFour);
			bottomRightOptionText.a(answerLabelOne);

		}

	}

	// method that initializes stage points depending on difficulty
	private void initStagePoints() {

		// Points per right answer: 100 for difficulty 0 and 1, 200 for 2, 300 for 3 and 500 for 4;
		// difficulties 3 and 4 also push the clock thresholds 10 and 20 seconds later. purchased
		// is already loaded in b(), so a purchase raises the starting time bonus from 1000 to
		// 2000.
		if (difficulty == 0 || difficulty == 1) {
			stagePoint = 100;
		} else if (difficulty == 2) {
			stagePoint = 200;

		} else if (difficulty == 3) {
			stagePoint = 300;
			mediumTimeOffset = 100;
		} else if (difficulty == 4) {
			stagePoint = 500;
			mediumTimeOffset = 100;
			hardTimeOffset = 100;
		}

		if (purchased) {

			timeBonus = 2000;
		}
	}

	// method that calculates current stage score
	private void updateStageScore() {

		// The first right answer, and the first after a wrong one, adds plain stagePoint, resets
		// streakBonus and starts a streak; each right answer while the streak lasts adds
		// stagePoint plus a bonus that grows by 10. At difficulty 2 (200 points), right, right,
		// wrong, right gives 200, then 200 + 210 = 410, no change, then 410 + 200 = 610.
		if (answerCorrect) {

			if (streakActive && streakAllowed) {

				if (streakActive && streakAllowed) {
					streakBonus += 10;
					runningScore = runningScore + stagePoint + streakBonus;
					showPoints(runningScore);
					stageTotalPoints = runningScore;
					stagePointScore = runningScore;
				}

			} else {
				streakBonus = 0;

				runningScore += stagePoint;
				showPoints(runningScore);

				streakAllowed = true;
				streakActive = true;
				stageTotalPoints = runningScore;
				stagePointScore = runningScore;
			}

		} else {
			killCombo();
		}
	}

	/**
	 * Clearing both flags makes the next right answer take the plain branch of updateStageScore;
	 * the points already earned are kept.
	 */
	private void killCombo() {
		streakAllowed = false;
		streakActive = false;

	}

	// method that shows updated points
	private void showPoints(int stageTotal) {

		// formats score into string
		String tempStageTotalPoints = formatScoreText(stageTotal);

		// Writes the grouped total, keeps stageTotalPoints in step and pulses the label; called
		// only from updateStageScore with runningScore.
		pointsText.a(tempStageTotalPoints);
		stageTotalPoints = stageTotal;

		// Pulse points text
		pulsePointsText();

	}

	// method that updates round count
	private void advanceRoundCounter() {

		// Called 0.5 after a right answer, just after generateProblem wrote the next question. The
		// label stops at 10/10, and reaching 10 sets allStagesComplete.
		roundNumber++;
		if (roundNumber <= 10) {
			progressText.a(roundNumber + "/10");
		}

		if (roundNumber == 10) {
			allStagesComplete = true;
		}

	}

	// method that displays toast message on main thread
	private void showToast(final String message) {
		// Toasts are shown from the UI thread; the callers here run in engine and ad callbacks, so
		// the message is posted with runOnUiThread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	// formats points with digit separator
	private String formatScoreText(int value) {
		// The int goes through its decimal string into a long so %,d can add the default locale's
		// grouping separator: 1234567 becomes 1,234,567 with comma grouping. formatPointText does
		// the same for the result counters.
		String score = null;
		try {
			score = String
					.format("%,d", Long.parseLong(String.valueOf(value)));
		} catch (NumberFormatException e) {
		}
		return score;
	}

	/**
	 * A new clock handler is built on each call and stored in tickTimerHandler, so finishStage and
	 * endGame remove the same instance scene.a received here.
	 */
	private void startTickTimer() {
		createTickHandler();
		scene.a(tickTimerHandler);

	}

	private void createTickHandler() {
		tickTimerHandler = new org.andengine.b.b.c.b(0.1F, true,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						// count tenths of a second
						stageTimeElapsed += 1.0F;

						// stageTimeElapsed grows by exactly 1.0 per tick from 0, so it passes
						// through every whole number and each == test below fires once. The label
						// shows tenths: 453 ticks is written as 45.3.
						float stageTimeSeconds = stageTimeElapsed / 10.0F;
						scoreText.a(String.valueOf(stageTimeSeconds));

						if (!purchased) {

							// Without a purchase the bonus falls from 1000 to 800, 500, 200 and 0
							// at base tick counts 400, 600, 800 and 1000; a star is lost at 1000
							// and at 1100, and the run ends at 1200. With no offsets (difficulty 0
							// to 2) that is 40, 60, 80, 100, 110 and 120 seconds; difficulty 3
							// adds 10 seconds to each and difficulty 4 adds 20.
							if (stageTimeElapsed == mediumTimeOffset + 400 + hardTimeOffset) {
								scoreText.a(yellowGreenColor);
								timeBonus = 800;
							}
							if (stageTimeElapsed == mediumTimeOffset + 600 + hardTimeOffset) {
								scoreText.a(yellowColor);
								timeBonus = 500;
							}
							if (stageTimeElapsed == mediumTimeOffset + 800 + hardTimeOffset) {
								scoreText.a(orangeColor);
								timeBonus = 200;
							}
							if (stageTimeElapsed == mediumTimeOffset + 1000 + hardTimeOffset) {
								scoreText.a(darkRedColor);
								timeBonus = 0;

								// Both timed star losses are skipped once three penalties exist,
								// so the clock never adds penalties beyond the three stars.
								if (starPenaltyCount < 3) {
									advanceStarPenalty();
									// play penalty sound
									if (soundEnabled) {
										wrongSoundA.d();
									}
								}
							}

							if (stageTimeElapsed == mediumTimeOffset + 1100 + hardTimeOffset
									&& starPenaltyCount < 3) {
								advanceStarPenalty();
								// play penalty sound
								if (soundEnabled) {
									wrongSoundA.d();
								}
							}

							if (stageTimeElapsed == mediumTimeOffset + 1200 + hardTimeOffset) {
								showToast("Time is up!");
								endGame();
							}

						} else if (purchased) {
							// With a purchase the bonus starts at 2000 and the steps come 20
							// seconds later: 1600 at base 600, 1200 at 800, 800 at 1000, then 0
							// and a star at 1200, another star at 1300 and the end at 1400.
							if (stageTimeElapsed == mediumTimeOffset + 600 + hardTimeOffset) {
								scoreText.a(yellowGreenColor);
								timeBonus = 1600;
							}
							if (stageTimeElapsed == mediumTimeOffset + 800 + hardTimeOffset) {
								scoreText.a(yellowColor);
								timeBonus = 1200;
							}
							if (stageTimeElapsed == mediumTimeOffset + 1000 + hardTimeOffset) {
								scoreText.a(orangeColor);
								timeBonus = 800;
							}
							if (stageTimeElapsed == mediumTimeOffset + 1200 + hardTimeOffset) {
								scoreText.a(darkRedColor);
								timeBonus = 0;

								if (starPenaltyCount < 3) {
									advanceStarPenalty();
									// play penalty sound
									if (soundEnabled) {
										wrongSoundA.d();
									}
								}
							}

							if (stageTimeElapsed == mediumTimeOffset + 1300 + hardTimeOffset
									&& starPenaltyCount < 3) {
								advanceStarPenalty();
								// play penalty sound
								if (soundEnabled) {
									wrongSoundA.d();
								}
							}

							if (stageTimeElapsed == mediumTimeOffset + 1400 + hardTimeOffset) {
								showToast("Time is up!");
								endGame();
							}
						}
						handler.a();

					}
				});
	}

	/**
	 * After 1.0 the intro callback generates the first problem, starts the clock, resets option
	 * colours, shows the stars and the 1/10 round label, and only then attaches the zones, so the
	 * board never takes a tap before it shows a question. The clock and the first question start
	 * together.
	 */
	private void runIntroSequence() {
		// intro sequence delayed handler
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.0F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						// generate the first problem after one second delay
						generateProblem();

						// start time counter
						startTickTimer();

						// reset options color
						resetOptionColors();

						// show wobbling stars and round label
						showStarsAndRoundLabel();

						// hide dim rectangle
						dimRect.f(0.0F);

						// allow touch area option
						attachAnswerZones();
					}
				}));

	}

	/**
	 * The clock handler is removed first, so timeBonus and the clock text stop changing before the
	 * result sequence reads them; the zones are detached so no further answer counts.
	 */
	private void finishStage() {

		scene.b(tickTimerHandler);
		detachAnswerZones();

		showResultPanel();
	}

	// Accumulate the stage points and save stage time
	private void accumulateStageScore() {
		// Runs in the 2.2 result callback, before the saves. stageTotalPoints is taken from
		// stagePointScore, the running stage total, and added to mainPointScore, which
		// loadMainPoints had already cleared of this stage's earlier result.
		stageTotalPoints = stagePointScore;

		// The clock label holds String.valueOf of the ticks over 10, such as "45.3", which parses
		// back to the same float.
		finalTimeSeconds = Float.parseFloat(scoreText.z().toString());

		// Add stage score to main point
		mainPointScore += stageTotalPoints;
	}

	// Save game progress by storing it into preference
	private void saveStageProgress() {
		// Decide star count to be saved
		if (starPenaltyCount == 0) {
			// Stars kept: 3 with no penalty, 2 after one, 1 after two, 0 after three or more.
			starCount = 3;
		} else if (starPenaltyCount == 1) {
			starCount = 2;
		} else if (starPenaltyCount == 2) {
			starCount = 1;
		} else if (starPenaltyCount >= 3) {
			starCount = 0;
		}

		// This stage's own file keeps only its latest finished run: stage points, stars, final
		// time bonus and time. Each finished run overwrites them, and the next run's
		// loadMainPoints subtracts the stored points and bonus so the overall total counts each
		// stage once.
		SharedPreferences.Editor saveCompletionUpdater = getSharedPreferences(
				stageName, 0).edit();
		saveCompletionUpdater.putInt("CurrentStagePoint", stageTotalPoints);

		// star count for this stage
		saveCompletionUpdater.putInt("CurrentStar", starCount);

		// time bonus for this stage
		saveCompletionUpdater.putInt("TimeBonus", timeBonus);

		// final time elapsed for this stage
		saveCompletionUpdater.putFloat("CurrentTime", finalTimeSeconds);

		// commit writes synchronously, so the values are stored before the screen can be left.
		saveCompletionUpdater.commit();
		stagePointScore = stageTotalPoints;
	}

	// save main point
	private void saveMainPoints() {

		// Stores mainPointScore plus this run's time bonus. Example: a saved total of 10,000 with
		// this stage's earlier 1,500 points and 500 bonus loads as mainPointScore 8,000; a new run
		// of 1,800 points and an 800 bonus raises it to 9,800 in accumulateStageScore and saves
		// 10,600. A replay therefore replaces the stage's earlier contribution rather than adding
		// to it.
		SharedPreferences.Editor mainPointUpdater = getSharedPreferences(
				"MainPts", 0).edit();
		mainPointUpdater.putInt("MainPoint", mainPointScore + timeBonus);
		mainPointUpdater.commit();

	}

	// Show panel
	private void showResultPanel() {

		// move the game elements off screen
		hideResultElements();

		// attach result panel to scene
		scene.b((org.andengine.c.b_2) exitOverlayRect);
		// Game pieces start leaving first; then the overlay, the three rows and the result texts
		// are added. The overlay is not yet passed to scene.a, so taps do nothing until
		// enableSkipTouch. The cog, notify and unlock message sprites are added last, after the
		// rows.
		scene.b((org.andengine.c.b_2) resultPanelTop);
		scene.b((org.andengine.c.b_2) resultPanelMiddle);
		scene.b((org.andengine.c.b_2) resultPanelBottom);

		scene.b((org.andengine.c.b_2) totalPointLabelText);

		// attach text and set initial position and alpha
		scene.b((org.andengine.c.b_2) totalPointValueText);
		totalPointValueText.f(0.0F);
		totalPointValueText.a_(360.0F, -600.0F);
		totalPointValueText.f(1.0F);

		scene.b((org.andengine.c.b_2) timePointLabelText);

		scene.b((org.andengine.c.b_2) timePointValueText);
		timePointValueText.f(0.0F);

		scene.b((org.andengine.c.b_2) stagePointLabelText);

		scene.b((org.andengine.c.b_2) stagePointValueText);
		stagePointValueText.f(0.0F);

		// fade in overlay and panel rows
		exitOverlayRect.a(new org.andengine.c.a.a(1.0F, 0.0F, 0.7F));
		resultPanelTop.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));
		resultPanelMiddle.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));
		resultPanelBottom.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));

		// Schedule text counter and label
		scheduleResultAnimations();

		// play stage complete jingle
		startMusic();

		scene.b((org.andengine.c.b_2) newCogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockedMessageText);
	}

	// Counter and label animations
	private void scheduleResultAnimations() {

		// Timeline from the end of the stage: the time bonus counter at 1.0 s, the stage counter
		// and the saves at 2.2 s, the total counter at 3.3 s, the cog check 1.5 s after the total
		// counter starts, and tap-to-skip once the unlock checks have run.
		resultPanelTop.a(new i(1.0F, -700.0F, 100.0F, org.andengine.d.h.a.b.a()));
		// Each row keeps fixed offsets: the top row goes from -700 to 100 with its label 280 lower
		// (-680 to 380) and its value 100 lower (-600 to 200); animateResultRowOne and Two use the
		// same offsets from 1500 and 1900 to 500 and 900. The values start at 1600 and 2000 so
		// they rise with their rows.
		totalPointLabelText.a(new i(1.0F, -680.0F, 380.0F, org.andengine.d.h.a.b.a()));

		totalPointValueText.a(new i(1.0F, -600.0F, 200.0F, org.andengine.d.h.a.b.a()));

		timePointValueText.a_(360.0F, 1600.0F);
		timePointValueText.f(1.0F);

		// set score value color
		totalPointValueText.a(creamColor);

		stagePointValueText.a_(360.0F, 2000.0F);
		stagePointValueText.f(1.0F);

		// display total point before delay
		String tempTotalScore = formatPointText(mainPointScore);
		totalPointValueText.a(tempTotalScore);

		// timeBonus is read here, after finishStage stopped the clock, so the counter shows the
		// bonus step reached when the last answer was given.
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.0F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						// start time point animation
						startTimeCounter(timeBonus);

						// animate first row
						animateResultRowOne();
					}
				}));

		// Animate stage point and label
		dx.a(timerHandler = new org.andengine.b.b.c.b(2.2F, false,
				new org.andengine.b.b.c.a() {

					// All saving happens in this callback: the stage score is accumulated and the
					// stage and overall points are committed. From here on a single back press
					// leaves through showAdThenExit.
					@Override
					public void a(org.andengine.b.b.c.b handler) {

						// start stage point animation
						startStageCounter(stagePointScore);

						// animate second row
						animateResultRowTwo();

						// Accumulate stage score and time
						accumulateStageScore();

						// save stage progress
						saveStageProgress();

						// save main point
						saveMainPoints();

						// next back press exits
						exitPressedOnce = true;
					}
				}));

		// Animate total point
		dx.a(timerHandler = new org.andengine.b.b.c.b(3.3F, false,
				new org.andengine.b.b.c.a() {

					// totalPointsAdded is the same time bonus and stage points that were just
					// added and saved, so the total counter stops at the saved overall value and
					// the unlock checks test that value.
					@Override
					public void a(org.andengine.b.b.c.b handler) {

						// total of time point and stage points
						totalPointsAdded = timeBonus + stagePointScore;

						// start total point animation
						animateTotalCounter(totalPointsAdded);
					}
				}));

	}

	private void animateResultRowOne() {
		resultPanelMiddle.a(new i(1.0F, 1500.0F, 500.0F, org.andengine.d.h.a.b.a()));
		timePointLabelText.a(new i(1.0F, 1780.0F, 780.0F, org.andengine.d.h.a.b.a()));
		timePointValueText.a(new i(1.0F, 1600.0F, 600.0F, org.andengine.d.h.a.b.a()));

	}

	private void animateResultRowTwo() {

		resultPanelBottom.a(new i(1.0F, 1900.0F, 900.0F, org.andengine.d.h.a.b.a()));
		stagePointLabelText.a(new i(1.0F, 2180.0F, 1180.0F, org.andengine.d.h.a.b.a()));
		stagePointValueText.a(new i(1.0F, 2000.0F, 1000.0F, org.andengine.d.h.a.b.a()));

	}

	// method that moves the question board and game labels off screen
	private void hideResultElements() {

		// Used by both the result and the fail paths: the points label goes from y 70 to -920, the
		// clock and round labels from 520 to -1520, the board from 0 to -920 and the problem label
		// from 0 to -400, all with a 1.0 time value; the boards leave sideways and the remaining
		// stars through restoreStarPenalty.
		pointsText.a(new i(1.0F, 70.0F, -920.0F, org.andengine.d.h.a.b.a()));
		scoreText.a(new i(1.0F, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
		progressText.a(new i(1.0F, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1.0F, 0.0F, -920.0F, org.andengine.d.h.a.b.a()));
		currentProblemText.a(new i(1.0F, 0.0F, -400.0F, org.andengine.d.h.a.b.a()));

		// move remaining stars off screen
		restoreStarPenalty();

		// slide out answer options
		slideTopLeftAway();
		slideTopRightAway();
		slideBottomLeftAway();
		slideBottomRightAway();

	}

	// Enable touch to exit from stage screen
	private void enableSkipTouch() {

		// Called once the unlock checks have run; from then a tap on the overlay leaves the screen
		// through its handler.
		scene.a((org.andengine.c.d.d) exitOverlayRect);

	}

	// Shows total point text
	private void showTotalPoint() {
		// Runs in c(), after loadProgress, so totalPointsAtStageStart is the overall total without
		// this stage's previous result; the total counter later counts up from it. The fail text
		// is added here at y -400, above the screen, so scheduleEndSequence only has to move it
		// in.
		totalPointsAtStageStart = mainPointScore;

		// change result label texts
		totalPointLabelText.a("Total Point");
		String tempTotalScore = formatPointText(mainPointScore);
		totalPointValueText.a(tempTotalScore);

		// Define label and text colors
		totalPointLabelText.a(creamColor);
		timePointValueText.a(creamColor);
		stagePointValueText.a(creamColor);
		timePointLabelText.a(creamColor);
		stagePointLabelText.a(creamColor);

		// attach fail text to be moved in if the stage fails
		scene.b((org.andengine.c.b_2) failText);
		failText.a(darkRedColor);

	}

	/**
	 * targetTotalPoints is the start value plus this run's time and stage points; with the figures
	 * in saveMainPoints, 8,000 + 800 + 1,800 = 10,600. It is set before the counter starts and is
	 * what checkCogUnlocks and checkOperationUnlock test 1.5 later.
	 */
	private void animateTotalCounter(int stagePointTemp) {

		stagePointsToAdd = stagePointTemp;

		// target total point to be reached
		targetTotalPoints = totalPointsAtStageStart + stagePointsToAdd;

		// reset time elapsed
		totalCounterElapsed = 0.0F;

		// attach score handler
		scene.a(totalCounterHandler);
		// play longer count up sound
		playCountLongSound();

		// check cog unlocks after the total point animation
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.5F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						checkCogUnlocks();

						// Operation unlocks are checked only if a cog was unlocked in this run.
						// They are checked 2.7 s later, when the cog notice has left the screen.
						// The overlay takes taps only after these checks, so the counters, saves
						// and unlocks cannot be skipped.
						if (pendingCogUnlock) {
							// check operation unlocks after the cog unlock
							// message
							dx.a(timerHandler = new org.andengine.b.b.c.b(2.7F, false,
									new org.andengine.b.b.c.a() {

										@Override
										public void a(org.andengine.b.b.c.b innerHandler) {
											checkOperationUnlock();

											showToast("Touch to skip");
											// allow exit using screen touch
											enableSkipTouch();
										}
									}));
						} else {
							showToast("Touch to skip");
							// allow exit using screen touch
							enableSkipTouch();
						}

					}
				}));

	}

	/**
	 * On each update the frame time is added to totalCounterElapsed. While the progress from the
	 * previous update is at most 1, progress is recomputed from the elapsed time with 2.0 as the
	 * span and the label shows start plus progress times the amount. The first update after
	 * progress passes 1 stores the shown value as the new start, resets progress to 0 so a later
	 * count begins fresh, and removes the handler from the scene.
	 */
	private void createTotalCounterHandler() {

		totalCounterHandler = new d() {

			@Override
			public void a(float secondsElapsed) {

				totalCounterElapsed += secondsElapsed;

				if (totalCounterProgress <= 1.0F) {

					// Calculate animation progress
					totalCounterProgress = org.andengine.d.h.a.e.a()
							.a(totalCounterElapsed, 2.0F);

					float totalAnimationProgressValue = totalCounterProgress
							* stagePointsToAdd;

					animatedTotal = totalAnimationProgressValue
							+ totalPointsAtStageStart;

					String tempTotalScore = formatPointText((int) animatedTotal);
					totalPointValueText.a(tempTotalScore);

				} else {
					// animation has ended, keep the reached total
					totalPointsAtStageStart = (int) animatedTotal;

					// reset progress
					totalCounterProgress = 0.0F;

					// detach handler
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
	 * Attaches the time counter even for a zero bonus, which then shows 0; the short sound plays
	 * only when there is something to count.
	 */
	private void startTimeCounter(int timeBonusTemp) {

		timeBonusToAdd = timeBonusTemp;

		// reset time counter
		timeCounterElapsed = 0.0F;

		scene.a(timeCounterHandler);
		if (timeBonusToAdd > 0) {
			playCountShortSound();
		}
	}

	/**
	 * Same scheme as the total counter with 1.0 as the span, counting from 0 up to timeBonusToAdd;
	 * it removes itself without storing a start value.
	 */
	private void createTimeCounterHandler() {

		timeCounterHandler = new d() {

			@Override
			public void a(float secondsElapsed) {

				timeCounterElapsed += secondsElapsed;

				if (timeCounterProgress <= 1.0F) {

					// Calculate animation progress
					timeCounterProgress = org.andengine.d.h.a.e.a().a(
							timeCounterElapsed, 1.0F);

					float timerAnimationProgressValue = timeCounterProgress
							* timeBonusToAdd;
					timeCounterText = formatPointText((int) timerAnimationProgressValue);

					timePointValueText.a(timeCounterText);

				} else {
					timeCounterProgress = 0.0F;

					// detach handler
					scene.b(timeCounterHandler);
				}

			}

			@Override
			public void a() {

			}
		};
	}

	/**
	 * Counts the stage points from 0; unlike startTimeCounter it plays the short sound even when
	 * the amount is 0.
	 */
	private void startStageCounter(int scoreTotalTemp) {

		stageTotalToAdd = scoreTotalTemp;

		// reset stage counter
		stageCounterElapsed = 0.0F;

		scene.a(stageCounterHandler);

		// play a short count sound
		playCountShortSound();
	}

	/**
	 * Same scheme as the time counter, counting from 0 up to stageTotalToAdd.
	 */
	private void createStageCounterHandler() {

		stageCounterHandler = new d() {

			@Override
			public void a(float secondsElapsed) {

				stageCounterElapsed += secondsElapsed;

				if (stageCounterProgress <= 1.0F) {

					// Calculate animation progress
					stageCounterProgress = org.andengine.d.h.a.e.a().a(
							stageCounterElapsed, 1.0F);

					float stageAnimationProgressValue = stageCounterProgress
							* stageTotalToAdd;
					stageCounterText = formatPointText((int) stageAnimationProgressValue);

					stagePointValueText.a(stageCounterText);

				} else {
					stageCounterProgress = 0.0F;

					// detach handler
					scene.b(stageCounterHandler);
				}

			}

			@Override
			public void a() {

			}
		};
	}

	/**
	 * Same grouping as formatScoreText: 10600 becomes 10,600 with comma grouping.
	 */
	private String formatPointText(int value) {

		String score = null;
		try {
			score = String
					.format("%,d", Long.parseLong(String.valueOf(value)));
		} catch (NumberFormatException e) {
		}
		return score;

	}

	// Sound Commands

	private void loadAudio() {
		// Music is read from mfx/ and effects from sfx/. Each file is loaded in its own try block,
		// so one IOException is logged without skipping the loads after it.
		org.andengine.a.b.b.a("mfx/");
		try {
			winMusic = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		winMusic.a(0.4F);

		try {
			failMusic = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		failMusic.a(0.6F);

		org.andengine.a.c.b.a("sfx/");
		try {
			correctSound = org.andengine.a.c.b.a(dx.j(), this,
					"correct.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		try {
			wrongSoundA = org.andengine.a.c.b.a(dx.j(), this,
					"wronga.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		try {
			wrongSoundB = org.andengine.a.c.b.a(dx.j(), this,
					"wrongb.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		try {
			countShortSound = org.andengine.a.c.b.a(dx.j(),
					this, "finalcountshort.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		countShortSound.a(0.15F);

		try {
			countLongSound = org.andengine.a.c.b.a(dx.j(),
					this, "finalcountlong.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		countLongSound.a(0.15F);

		try {
			gongSound = org.andengine.a.c.b.a(dx.j(), this,
					"gong.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		gongSound.a(0.75F);
	}

	private void startMusic() {
		playMusic(winMusic);
	}

	/**
	 * Plays only with sound on and a track present, and an IllegalStateException from d() is
	 * swallowed so the result or fail sequence carries on.
	 */
	private void playMusic(org.andengine.a.b.a_2 music) {
		if (soundEnabled && music != null) {
			try {
				music.d();
			} catch (IllegalStateException iSE) {
				// do nothing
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
			wrongSoundIndex = 2;

			if (wrongSoundIndex == 1) {
				wrongSoundA.d();
			} else {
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

	private void loadSoundPreference() {

		// sound is on by default
		soundEnabled = getSharedPreferences("SoundStatus", 0).getBoolean(
				"Sound", true);
	}

	// Progress Manager

	private void loadProgress() {

		// Stage data must load first: loadMainPoints subtracts the stage's saved points and time
		// bonus from the overall total.
		loadStageProgress();

		loadMainPoints();

	}

	// Retrieve saved stage details
	private void loadStageProgress() {
		// Reads the file named by stageName; a stage never finished before gives 0 for both
		// values, so loadMainPoints subtracts nothing.
		SharedPreferences stageCompletionPref = getSharedPreferences(
				stageName, 0);
		stagePointScore = stageCompletionPref.getInt("CurrentStagePoint",
				0);

		savedTimeBonus = stageCompletionPref.getInt("TimeBonus", 0);

	}

	// Retrieve saved overall points without this stage's earlier result
	private void loadMainPoints() {
		// totalPointsAdded and previousLevelPoint keep the total as saved, and mainPointScore
		// drops this stage's earlier points and bonus so the new result replaces them: a saved
		// 10,000 with 1,500 points and a 500 bonus leaves 8,000.
		mainPointScore = getSharedPreferences("MainPts", 0).getInt(
				"MainPoint", 0);
		totalPointsAdded = mainPointScore;
		previousLevelPoint = mainPointScore;
		mainPointScore = mainPointScore - stagePointScore - savedTimeBonus;

	}

	// Fail sequence
	private void endGame() {

		// Fail path, reached from the fourth wrong answer or the clock's final threshold.
		// gameEnded blocks pending zone re-attachments, the clock is removed and its labels
		// blanked, and nothing is saved, so stored points, stars and unlocks stay as they were.
		// The overlay is added now but takes taps only once scheduleEndSequence passes it to
		// scene.a.
		gameEnded = true;

		hideResultElements();

		scene.b(tickTimerHandler);
		scoreText.a("");
		progressText.a("");

		detachAnswerZones();

		playMusic(failMusic);

		scene.b((org.andengine.c.b_2) exitOverlayRect);
		exitOverlayRect.a(new org.andengine.c.a.a(1.0F, 0.0F, 0.4F));
		scheduleEndSequence();
	}

	/**
	 * After 1.0 the question board comes back from -920 to 320 and the FAIL text from -400 to 520,
	 * and the overlay starts taking taps; after 4.5 the screen leaves on its own through
	 * showAdThenExit.
	 */
	private void scheduleEndSequence() {
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.0F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						questionBoardSprite.a(new i(0.5F, -920.0F, 320.0F, org.andengine.d.h.a.b.a()));
						failText.a(new i(0.5F, -400.0F, 520.0F, org.andengine.d.h.a.b.a()));
						scene.a((org.andengine.c.d.d) exitOverlayRect);

					}
				}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(4.5F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						showAdThenExit();
					}
				}));
	}

	/**
	 * Returns to the menu activity for operation 1 to 6; each branch finishes this activity and
	 * then starts the menu.
	 */
	private void launchOperationActivity() {

		if (operation == 1) {
			Intent backToMenuIntent = new Intent(this, MainOperationsPlus.class);
			finish();
			startActivity(backToMenuIntent);
		} else if (operation == 2) {
			Intent backToMenuIntent = new Intent(this, MainOperationsSub.class);
			finish();
			startActivity(backToMenuIntent);

		} else if (operation == 3) {

			Intent backToMenuIntent = new Intent(this,
					MainOperationsMultiply.class);
			finish();
			startActivity(backToMenuIntent);
		} else if (operation == 4) {

			Intent backToMenuIntent = new Intent(this,
					MainOperationsDivide.class);
			finish();
			startActivity(backToMenuIntent);
		} else if (operation == 5) {

			Intent backToMenuIntent = new Intent(this, MainOperationsMix.class);
			finish();
			startActivity(backToMenuIntent);
		} else if (operation == 6) {

			Intent backToMenuIntent = new Intent(this,
					MainOperationsMixii.class);
			finish();
			startActivity(backToMenuIntent);
		}
	}

	/**
	 * Opens the cog screen with extra "fromMath" set to 6; chosen on exit whenever a cog unlocked
	 * in this run.
	 */
	private void launchCogsActivity() {
		Intent backToMenuIntent = new Intent(this, Cogs.class);
		backToMenuIntent.putExtra("fromMath", 6);
		finish();
		startActivity(backToMenuIntent);

	}

	/**
	 * Consumes every back key-down: the first, while exitPressedOnce is false, only sets it and
	 * shows a hint, and any later one leaves through showAdThenExit. All other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!exitPressedOnce) {
				this.exitPressedOnce = true;
				showToast("Press back once more to exit");
			} else {

				showAdThenExit();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	private void loadCogUnlocks() {

		SharedPreferences loadCogUnlockPref = getSharedPreferences("Cogs", 0);
		cogUnlocked1 = loadCogUnlockPref.getBoolean("Cogs1", false);
		cogUnlocked2 = loadCogUnlockPref.getBoolean("Cogs2", false);
		cogUnlocked3 = loadCogUnlockPref.getBoolean("Cogs3", false);
		cogUnlocked4 = loadCogUnlockPref.getBoolean("Cogs4", false);
		cogUnlocked5 = loadCogUnlockPref.getBoolean("Cogs5", false);
		cogUnlocked6 = loadCogUnlockPref.getBoolean("Cogs6", false);
		cogUnlocked7 = loadCogUnlockPref.getBoolean("Cogs7", false);
		cogUnlocked8 = loadCogUnlockPref.getBoolean("Cogs8", false);
		cogUnlocked9 = loadCogUnlockPref.getBoolean("Cogs9", false);
		cogUnlocked10 = loadCogUnlockPref.getBoolean("Cogs10", false);
		cogUnlocked11 = loadCogUnlockPref.getBoolean("Cogs11", false);
		cogUnlocked12 = loadCogUnlockPref.getBoolean("Cogs12", false);
		cogUnlocked13 = loadCogUnlockPref.getBoolean("Cogs13", false);
		cogUnlocked14 = loadCogUnlockPref.getBoolean("Cogs14", false);
		cogUnlocked15 = loadCogUnlockPref.getBoolean("Cogs15", false);
		cogUnlocked16 = loadCogUnlockPref.getBoolean("Cogs16", false);
		cogUnlocked17 = loadCogUnlockPref.getBoolean("Cogs17", false);
		cogUnlocked18 = loadCogUnlockPref.getBoolean("Cogs18", false);
		cogUnlocked19 = loadCogUnlockPref.getBoolean("Cogs19", false);
		cogUnlocked20 = loadCogUnlockPref.getBoolean("Cogs20", false);
		cogUnlocked21 = loadCogUnlockPref.getBoolean("Cogs21", false);
		cogUnlocked22 = loadCogUnlockPref.getBoolean("Cogs22", false);
		cogUnlocked23 = loadCogUnlockPref.getBoolean("Cogs23", false);
		cogUnlocked24 = loadCogUnlockPref.getBoolean("Cogs24", false);
		cogUnlocked25 = loadCogUnlockPref.getBoolean("Cogs25", false);

	}

	private void checkCogUnlocks() {

		// Each cog unlocks once the target reaches its threshold while it is still locked. A jump
		// from 2900 to 6100 unlocks cogs 1 and 2.
		if (targetTotalPoints >= 3000 && !cogUnlocked1) {
			// Each met threshold shows its own notice and commits its own key at once, so a large
			// jump starts several notices in the same callback.
			showCogUnlockNotice();
			saveCogUnlock1();
		}
		if (targetTotalPoints >= 6000 && !cogUnlocked2) {
			showCogUnlockNotice();
			saveCogUnlock2();
		}
		if (targetTotalPoints >= 9000 && !cogUnlocked3) {
			showCogUnlockNotice();
			saveCogUnlock3();
		}
		if (targetTotalPoints >= 15000 && !cogUnlocked4) {
			showCogUnlockNotice();
			saveCogUnlock4();
		}
		if (targetTotalPoints >= 20000 && !cogUnlocked5) {
			showCogUnlockNotice();
			saveCogUnlock5();
		}
		if (targetTotalPoints >= 25000 && !cogUnlocked6) {
			showCogUnlockNotice();
			saveCogUnlock6();
		}
		if (targetTotalPoints >= 30000 && !cogUnlocked7) {
			showCogUnlockNotice();
			saveCogUnlock7();
		}
		if (targetTotalPoints >= 40000 && !cogUnlocked8) {
			showCogUnlockNotice();
			saveCogUnlock8();
		}
		if (targetTotalPoints >= 60000 && !cogUnlocked9) {
			showCogUnlockNotice();
			saveCogUnlock9();
		}
		if (targetTotalPoints >= 80000 && !cogUnlocked10) {
			showCogUnlockNotice();
			saveCogUnlock10();
		}
		if (targetTotalPoints >= 100000 && !cogUnlocked11) {
			showCogUnlockNotice();
			saveCogUnlock11();
		}
		if (targetTotalPoints >= 120000 && !cogUnlocked12) {
			showCogUnlockNotice();
			saveCogUnlock12();
		}
		if (targetTotalPoints >= 150000 && !cogUnlocked13) {
			showCogUnlockNotice();
			saveCogUnlock13();
		}
		if (targetTotalPoints >= 180000 && !cogUnlocked14) {
			showCogUnlockNotice();
			saveCogUnlock14();
		}
		if (targetTotalPoints >= 210000 && !cogUnlocked15) {
			showCogUnlockNotice();
			saveCogUnlock15();
		}
		if (targetTotalPoints >= 240000 && !cogUnlocked16) {
			showCogUnlockNotice();
			saveCogUnlock16();
		}
		if (targetTotalPoints >= 270000 && !cogUnlocked17) {
			showCogUnlockNotice();
			saveCogUnlock17();
		}
		if (targetTotalPoints >= 310000 && !cogUnlocked18) {
			showCogUnlockNotice();
			saveCogUnlock18();
		}
		if (targetTotalPoints >= 340000 && !cogUnlocked19) {
			showCogUnlockNotice();
			saveCogUnlock19();
		}
		if (targetTotalPoints >= 370000 && !cogUnlocked20) {
			showCogUnlockNotice();
			saveCogUnlock20();
		}
		if (targetTotalPoints >= 410000 && !cogUnlocked21) {
			showCogUnlockNotice();
			saveCogUnlock21();
		}
		if (targetTotalPoints >= 440000 && !cogUnlocked22) {
			showCogUnlockNotice();
			saveCogUnlock22();
		}
		if (targetTotalPoints >= 470000 && !cogUnlocked23) {
			showCogUnlockNotice();
			saveCogUnlock23();
		}
		if (targetTotalPoints >= 510000 && !cogUnlocked24) {
			showCogUnlockNotice();
			saveCogUnlock24();
		}
		if (targetTotalPoints >= 540000 && !cogUnlocked25) {
			showCogUnlockNotice();
			saveCogUnlock25();
		}

	}

	/**
	 * Plays the gong, marks pendingCogUnlock and sends the cog sprite from -500 to 500; 2.7 later
	 * it continues from 500 to 1500, below the screen.
	 */
	private void showCogUnlockNotice() {

		playGongSound();

		pendingCogUnlock = true;

		newCogSprite.a(new i(0.7F, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));

		// remove unlocked notice from screen
		dx.a(timerHandler = new org.andengine.b.b.c.b(2.7F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						newCogSprite.a(new i(0.7F, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
					}
				}));
	}

	/**
	 * Each saveCogUnlock method writes its single "Cogs" key as true and commits at once, so an
	 * unlock is stored even if the screen is left right after.
	 */
	private void saveCogUnlock1() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs1", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock2() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs2", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock3() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs3", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock4() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs4", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock5() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs5", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock6() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs6", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock7() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs7", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock8() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs8", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock9() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs9", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock10() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs10", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock11() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs11", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock12() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs12", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock13() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs13", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock14() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs14", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock15() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs15", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock16() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs16", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock17() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs17", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock18() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs18", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock19() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs19", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock20() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs20", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock21() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs21", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock22() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs22", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock23() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs23", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock24() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs24", true);
		saveCogUnlockUpdater.commit();
	}

	private void saveCogUnlock25() {
		SharedPreferences saveCogUnlockPref = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor saveCogUnlockUpdater = saveCogUnlockPref
				.edit();
		saveCogUnlockUpdater.putBoolean("Cogs25", true);
		saveCogUnlockUpdater.commit();
	}

	// chooses the unlock message for the next operation threshold
	private void showOperationUnlockMessage() {

		// Picks the text from previousLevelPoint, the total saved before this run, naming the
		// first operation whose threshold lies above it: 65,000 gives "Multiply Unlocked!". From
		// 250,000 upward the text is "Mix III Unlocked!".
		if (previousLevelPoint < 20000) {
			unlockedMessageText.a("Subtract Unlocked!");
		} else if (previousLevelPoint < 70000) {
			unlockedMessageText.a("Multiply Unlocked!");
		} else if (previousLevelPoint < 120000) {
			unlockedMessageText.a("Divide Unlocked!");
		} else if (previousLevelPoint < 170000) {
			unlockedMessageText.a("Mix I Unlocked!");
		} else if (previousLevelPoint < 250000) {
			unlockedMessageText.a("Mix II Unlocked!");
		} else if (previousLevelPoint < 300000) {
			unlockedMessageText.a("Mix III Unlocked!");
		} else if (previousLevelPoint >= 300000) {
			unlockedMessageText.a("Mix III Unlocked!");
		}
	}

	/**
	 * An else-if chain, so at most one operation unlocks per stage: the lowest threshold reached
	 * whose flag is still false. With a target of 130,000 and only subtract unlocked, multiply
	 * unlocks now and divide waits for a later stage. It runs only when a cog unlocked in the same
	 * run.
	 */
	private void checkOperationUnlock() {

		if (targetTotalPoints >= 20000 && !subtractUnlocked) {
			animateOperationUnlock();
			saveSubtractUnlock();
		} else if (targetTotalPoints >= 70000 && !multiplyUnlocked) {
			animateOperationUnlock();
			saveMultiplyUnlock();
		} else if (targetTotalPoints >= 120000 && !divideUnlocked) {
			animateOperationUnlock();
			saveDivideUnlock();
		} else if (targetTotalPoints >= 170000 && !mix1Unlocked) {
			animateOperationUnlock();
			saveMix1Unlock();
		} else if (targetTotalPoints >= 250000 && !mix2Unlocked) {
			animateOperationUnlock();
			saveMix2Unlock();
		} else if (targetTotalPoints >= 300000 && !mix3Unlocked) {
			animateOperationUnlock();
			saveMix3Unlock();
		}
	}

	/**
	 * The notify sprite and message move in together to 500 and 625, 125 apart, and 2.7 later
	 * continue to 1500 and 1625 keeping the same gap.
	 */
	private void animateOperationUnlock() {

		// Display unlocked label
		playGongSound();

		notifySprite.a(new i(0.7F, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));
		unlockedMessageText.a(new i(0.7F, -375.0F, 625.0F, org.andengine.d.h.a.b.a()));

		// Hide unlock label after a delay
		dx.a(timerHandler = new org.andengine.b.b.c.b(2.7F, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b handler) {

						// Hide unlocked label
						notifySprite.a(new i(0.7F, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
						unlockedMessageText.a(new i(0.7F, 625.0F, 1625.0F, org.andengine.d.h.a.b.a()));
					}
				}));
	}

	/**
	 * Each operation save writes one "Operations" key as true and commits at once; the keys match
	 * those read in loadOperationUnlocks.
	 */
	private void saveSubtractUnlock() {
		SharedPreferences saveOperationPref = getSharedPreferences(
				"Operations", 0);
		SharedPreferences.Editor saveOperationUpdater = saveOperationPref.edit();
		saveOperationUpdater.putBoolean("Subtract", true);
		saveOperationUpdater.commit();
	}

	private void saveMultiplyUnlock() {
		SharedPreferences saveOperationPref = getSharedPreferences(
				"Operations", 0);
		SharedPreferences.Editor saveOperationUpdater = saveOperationPref.edit();
		saveOperationUpdater.putBoolean("Multiply", true);
		saveOperationUpdater.commit();
	}

	private void saveDivideUnlock() {
		SharedPreferences saveOperationPref = getSharedPreferences(
				"Operations", 0);
		SharedPreferences.Editor saveOperationUpdater = saveOperationPref.edit();
		saveOperationUpdater.putBoolean("Divide", true);
		saveOperationUpdater.commit();
	}

	private void saveMix1Unlock() {
		SharedPreferences saveOperationPref = getSharedPreferences(
				"Operations", 0);
		SharedPreferences.Editor saveOperationUpdater = saveOperationPref.edit();
		saveOperationUpdater.putBoolean("Mix1", true);
		saveOperationUpdater.commit();
	}

	private void saveMix2Unlock() {
		SharedPreferences saveOperationPref = getSharedPreferences(
				"Operations", 0);
		SharedPreferences.Editor saveOperationUpdater = saveOperationPref.edit();
		saveOperationUpdater.putBoolean("Mix2", true);
		saveOperationUpdater.commit();
	}

	private void saveMix3Unlock() {
		SharedPreferences saveOperationPref = getSharedPreferences(
				"Operations", 0);
		SharedPreferences.Editor saveOperationUpdater = saveOperationPref.edit();
		saveOperationUpdater.putBoolean("Mix3", true);
		saveOperationUpdater.commit();
	}

	private void loadOperationUnlocks() {

		SharedPreferences loadOperationUnlockPref = getSharedPreferences(
				"Operations", 0);
		subtractUnlocked = loadOperationUnlockPref.getBoolean("Subtract", false);
		multiplyUnlocked = loadOperationUnlockPref.getBoolean("Multiply", false);
		divideUnlocked = loadOperationUnlockPref.getBoolean("Divide", false);
		mix1Unlocked = loadOperationUnlockPref.getBoolean("Mix1", false);
		mix2Unlocked = loadOperationUnlockPref.getBoolean("Mix2", false);
		mix3Unlocked = loadOperationUnlockPref.getBoolean("Mix3", false);

	}

	/**
	 * Defaults to false; read in b() so initStagePoints and the clock see it.
	 */
	private void loadPurchaseStatus() {

		purchased = getSharedPreferences("Purchase", 0).getBoolean(
				"Purchase", false);
	}

	/**
	 * Initializes the StartApp SDK with the account and app ids from string resources; it runs in
	 * b(), before c() requests the interstitial.
	 */
	private void initStartAppSdk() {
		StartAppSDK.init(this,
				getString(com.prideZo.braincogsgame.R.string.StartAppAccountid),
				getString(com.prideZo.braincogsgame.R.string.StartAppid), true);
	}

	/**
	 * The load is requested on the UI thread in AUTOMATIC mode. Only a received ad sets adLoaded
	 * and shows a toast; a failure leaves it false, so every exit changes screen at once.
	 */
	private void loadInterstitialAd() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Load Interstitial ad
				startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
					@Override
					public void onReceiveAd(Ad ad) {

						adLoaded = true;

						showToast("Reklam Y\u00fcklendi");

					}

					@Override
					public void onFailedToReceiveAd(Ad ad) {

					}

				});

			}
		});
	}

	/**
	 * adLoaded is cleared before the ad is shown, so one loaded ad is shown at most once.
	 * adNotDisplayed forwards to adHidden, so a failed show still leaves to the cog screen or the
	 * operation menu.
	 */
	private void showAdThenExit() {

		// With an ad loaded, the screen changes only inside adHidden, or in adNotDisplayed when
		// the ad cannot be shown. Without one, it changes at once.
		if (adLoaded) {
			adLoaded = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// show Ad then exit activity
					startAppAd.showAd(new AdDisplayListener() {

						@Override
						public void adHidden(Ad ad) {

							if (!pendingCogUnlock) {
								launchOperationActivity();
							} else {
								launchCogsActivity();
							}

						}

						@Override
						public void adDisplayed(Ad ad) {

						}

						@Override
						public void adClicked(Ad ad) {

						}

						@Override
						public void adNotDisplayed(Ad ad) {
							adHidden(ad);
						}

					});
				}
			});
		} else if (!pendingCogUnlock) {
			// Exit activity without showing Ad
			launchOperationActivity();
		} else {
			launchCogsActivity();
		}

	}

	/**
	 * Forwards resume and pause to the ad object after the activity's own handling in super.
	 */
	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
}
