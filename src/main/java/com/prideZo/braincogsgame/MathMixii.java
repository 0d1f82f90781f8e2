/*
 * Runs one ten-question arithmetic stage on a fixed 720 by 1280 portrait scene, then shows, saves
 * and counts up its result. The engine hooks a(), b() and c() set up the camera, read the Diff,
 * Operation and Stage extras and saved preferences, load textures, fonts and sounds, and build the
 * board, texts and four tappable quadrants. Each tap goes through checkAnswer, showTapEffect,
 * handleCorrectAnswer or handleWrongAnswer, then updateScore; correct taps chain through
 * scheduleNextQuestion until the tenth, which calls finishStage and the timed results sequence.
 * Fields such as answer, correctSlot, choiceDropIndex, runningScore and timeBonusValue carry state
 * between these steps, and the results write stage points, stars, the total and cog and operation
 * unlocks to SharedPreferences before another activity is started.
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

public class MathMixii extends SimpleBaseGameActivity {

	/**
	 * The camera size and the full-screen rectangles use these two values, but sprite and text
	 * coordinates elsewhere are literal numbers laid out for 720 by 1280, so changing these alone
	 * does not move the layout.
	 */
	int screenWidth = 720;
	int screenHeight = 1280;
	/**
	 * One atlas per image: loadTextures creates each atlas at the size of its PNG, loads the image
	 * at 0,0 and calls f() on it before moving to the next one.
	 */
	org.andengine.opengl.c.a.a.a_2 backgroundAtlas;
	org.andengine.opengl.c.c.c backgroundTexture;
	org.andengine.opengl.c.a.a.a_2 questionAtlas;
	org.andengine.opengl.c.a.a.a_2 leftChoiceAtlas;
	org.andengine.opengl.c.a.a.a_2 rightChoiceAtlas;
	/**
	 * The Alt atlases load the same choiceboardLeft and choiceboardRight PNGs as the plain ones,
	 * so the bottom-row boards and their grey twins get textures separate from the top row.
	 */
	org.andengine.opengl.c.a.a.a_2 leftChoiceAtlasAlt;
	org.andengine.opengl.c.a.a.a_2 rightChoiceAtlasAlt;
	org.andengine.opengl.c.a.a.a_2 leftGreyAtlas;
	org.andengine.opengl.c.a.a.a_2 rightGreyAtlas;
	org.andengine.opengl.c.a.a.a_2 leftGreyAtlasAlt;
	org.andengine.opengl.c.a.a.a_2 rightGreyAtlasAlt;
	/**
	 * Three atlases each load chalkstar.png, one per star sprite, so every star has its own
	 * texture.
	 */
	org.andengine.opengl.c.a.a.a_2 starAtlasOne;
	org.andengine.opengl.c.a.a.a_2 starAtlasTwo;
	org.andengine.opengl.c.a.a.a_2 starAtlasThree;
	org.andengine.opengl.c.a.a.a_2 cogAtlas;
	org.andengine.opengl.c.a.a.a_2 notifyAtlas;
	org.andengine.opengl.c.a.a.a_2 exclamationAtlas;
	org.andengine.opengl.c.a.a.a_2 plusAtlas;
	
	/**
	 * Texture regions returned by the loads in loadTextures; createSprites hands each one to
	 * exactly one sprite.
	 */
	org.andengine.opengl.c.c.c questionBoardTexture;
	org.andengine.opengl.c.c.c leftChoiceBoardTexture;
	org.andengine.opengl.c.c.c rightChoiceBoardTexture;
	org.andengine.opengl.c.c.c leftChoiceBoardTextureAlt;
	org.andengine.opengl.c.c.c rightChoiceBoardTextureAlt;
	org.andengine.opengl.c.c.c exclamationTexture;
	org.andengine.opengl.c.c.c plusTexture;
	org.andengine.opengl.c.c.c leftGreyChoiceTexture;
	org.andengine.opengl.c.c.c rightGreyChoiceTexture;
	org.andengine.opengl.c.c.c leftGreyChoiceTextureAlt;
	org.andengine.opengl.c.c.c rightGreyChoiceTextureAlt;
	org.andengine.opengl.c.c.c starTextureOne;
	org.andengine.opengl.c.c.c starTextureTwo;
	org.andengine.opengl.c.c.c starTextureThree;
	org.andengine.opengl.c.c.c cogTexture;
	org.andengine.opengl.c.c.c notifyTexture;
	
	/**
	 * Board sprites come in pairs at the same spot, a normal board and a grey twin, with the top
	 * row at y 640 and the Bottom row at y 960; the greyOut methods and resetChoices switch which
	 * one of a pair is on.
	 */
	org.andengine.c.f.a_2 backgroundSprite;
	org.andengine.c.f.a_2 questionSprite;
	org.andengine.c.f.a_2 leftChoiceSprite;
	org.andengine.c.f.a_2 rightChoiceSprite;
	org.andengine.c.f.a_2 leftChoiceSpriteBottom;
	org.andengine.c.f.a_2 rightChoiceSpriteBottom;
	org.andengine.c.f.a_2 leftGreySprite;
	org.andengine.c.f.a_2 rightGreySprite;
	org.andengine.c.f.a_2 leftGreySpriteBottom;
	org.andengine.c.f.a_2 rightGreySpriteBottom;
	/**
	 * Stars at x 40, 125 and 210 along y 50; loseStar drops them from the third down to the first.
	 */
	org.andengine.c.f.a_2 starSpriteOne;
	org.andengine.c.f.a_2 starSpriteTwo;
	org.andengine.c.f.a_2 starSpriteThree;
	org.andengine.c.f.a_2 cogSprite;
	org.andengine.c.f.a_2 notifySprite;
	
	/**
	 * dimOverlay gets f(0.7f) when built and f(0f) in the game-start callback. touchOverlay
	 * carries the leave-stage tap handler, and the three resultPanel rectangles are the
	 * backgrounds of the results screen.
	 */
	org.andengine.c.c.a_2 dimOverlay;
	org.andengine.c.c.a_2 touchOverlay;
	org.andengine.c.c.a_2 resultPanel;
	org.andengine.c.c.a_2 resultPanelMiddle;
	org.andengine.c.c.a_2 resultPanelRight;
	
	/**
	 * Intent extra Operation; it picks fonts and choice layout in loadFonts and createTexts and
	 * the menu activity that openNextActivity returns to, while the questions themselves depend on
	 * difficulty alone. The initial 1 is overwritten in readIntentExtras.
	 */
	int operation = 1;
	/**
	 * Intent extra Diff, handled as 0 to 4: it selects the question generator, the problem font,
	 * stageBasePoints and the countdown offsets set in initScoring.
	 */
	int difficulty;
	/**
	 * Intent extra Stage, used as the SharedPreferences file name under which this stage's points,
	 * stars, time bonus and time are read and written.
	 */
	String stageName = "";
	/**
	 * Colour objects built in initGameState: Green through Red step the timer text through the
	 * countdown bands, Brown is the normal choice text, Grey a rejected choice, Cream the problem,
	 * counter and result texts, Orange the unlock text.
	 */
	org.andengine.d.d.a colorGreen;
	org.andengine.d.d.a colorYellowGreen;
	org.andengine.d.d.a colorYellow;
	org.andengine.d.d.a colorOrange;
	org.andengine.d.d.a colorRed;
	org.andengine.d.d.a colorBrown;
	org.andengine.d.d.a colorGrey;
	org.andengine.d.d.a colorCream;
	/**
	 * Problem fonts: loadFonts creates only the one its difficulty and operation branch needs, and
	 * createTexts follows the same branches case for case, so the problem text is built with the
	 * font that was loaded. The names do not fix the size: font125 is loaded at 105 outside
	 * operation 3, and font60Operation at 110 for operation 3.
	 */
	org.andengine.opengl.a.a_2 font60Operation;
	org.andengine.opengl.a.a_2 font140;
	org.andengine.opengl.a.a_2 fontBigOperation;
	org.andengine.opengl.a.a_2 fontTimer;
	org.andengine.opengl.a.a_2 fontDigits;
	org.andengine.opengl.a.a_2 fontScore;
	org.andengine.opengl.a.a_2 fontLabel;
	org.andengine.opengl.a.a_2 fontNumber;
	org.andengine.opengl.a.a_2 font125;
	org.andengine.opengl.a.a_2 fontUnlock;
	org.andengine.opengl.a.a_2 fontFail;
	/**
	 * Points at whichever of the four problem texts createTexts built; the generator methods write
	 * the question string into it and clearBoard moves it away.
	 */
	b_2 currentProblemText;
	/**
	 * Only the text for the active branch is created; the other three of these fields stay null.
	 */
	b_2 problemTextBasic;
	b_2 problemTextTwoTerms;
	b_2 problemTextThreeTerms;
	b_2 problemTextFourTerms;
	/**
	 * Choice texts drawn over the four boards; placeChoices fills them, greyOut turns one grey and
	 * resetChoices turns them brown again.
	 */
	b_2 choiceTextLeftTop;
	b_2 choiceTextRightTop;
	b_2 choiceTextLeftBottom;
	b_2 choiceTextRightBottom;
	/**
	 * timerText shows countdownTicks / 10 and is parsed back with Float.parseFloat in
	 * storeStageResult, so it has to hold a plain number when the results run.
	 */
	b_2 timerText;
	/**
	 * Shows n/10: startLevel sets 1/10 and advanceStage writes the later numbers.
	 */
	b_2 stageCounterText;
	/**
	 * Shows the running stage score, pulsed by pulseScore on each change.
	 */
	b_2 totalScoreText;
	/**
	 * Result-screen labels and values, attached in showResults; totalValueText is counted up by
	 * totalUpdater, timeValueText by bonusUpdater and stageValueText by timeBonusUpdater.
	 */
	b_2 totalLabelText;
	b_2 timeLabelText;
	b_2 stageLabelText;
	b_2 totalValueText;
	b_2 timeValueText;
	b_2 stageValueText;
	/**
	 * failText and unlockText start above the screen at y -400 and -375; showFailSequence and
	 * showOperationUnlockAnim hand them the values that bring them into view.
	 */
	b_2 failText;
	b_2 flawlessText;
	b_2 unlockText;
	
	/**
	 * Kept so dropStarOne to dropStarThree and removeRemainingStars can pass the same object to
	 * b(...) on the star before its drop or climb starts.
	 */
	f shakeModifierOne;
	f shakeModifierTwo;
	f shakeModifierThree;
	
	/**
	 * Operands of the current question. operandC is set by the three-term and four-term add,
	 * subtract and multiply methods, operandD only by addFourTerms and subtractFourTerms; the
	 * other methods leave them as they were and no text reads them there.
	 */
	int operandA;
	int operandB;
	int operandC;
	int operandD;
	/**
	 * Correct result of the current question. Operands are drawn independently, so subtraction can
	 * give zero or a negative answer, e.g. 3 - 8 = -5.
	 */
	int answer;
	/**
	 * The three distractors, written by createWrongChoices as fixed offsets from answer.
	 */
	int choiceValueOne;
	int choiceValueTwo;
	int choiceValueThree;
	/**
	 * 1 to 4, drawn per question by the generate*Question methods; placeChoices copies it into
	 * correctSlot and uses it to decide which text shows the answer.
	 */
	int answerSlot;
	/**
	 * Slot holding the answer; checkAnswer compares the tapped slot with it. It is 0 until the
	 * first placeChoices, which runs in the game-start callback before touch is enabled.
	 */
	int correctSlot;
	/**
	 * Counts wrong taps over the whole stage, not per question; handleWrongAnswer sends the fourth
	 * one to onTimeUp.
	 */
	int wrongCount = 0;
	/**
	 * Question number from 1; advanceStage raises it after each new question, and the quadrant
	 * handlers call finishStage on a correct tap while it is 10.
	 */
	int stageCount = 1;
	/**
	 * Tapped quadrant: 1 left-top, 2 right-top, 3 left-bottom, 4 right-bottom, set by the handler
	 * right before checkAnswer.
	 */
	int selectedSlot;
	/**
	 * Per-frame updaters for the result count-ups, created once in initGameState; the start*Count
	 * methods reset the elapsed time and pass them to scene.a, and each one passes itself to
	 * scene.b when its progress passes 1.
	 */
	d totalUpdater;
	String bonusText;
	/**
	 * bonusUpdater counts timeValueText up to bonusTarget, which holds the time bonus.
	 */
	d bonusUpdater;
	/**
	 * Time bonus the bonus count ends at, set by startBonusScoreCount.
	 */
	int bonusTarget;
	d timeBonusUpdater;
	/**
	 * Stage points the stageValueText count ends at, set by startTimeBonusCount.
	 */
	int timeBonusTarget;
	/**
	 * New total after this stage, totalBase plus finalScore, set in startTotalScoreCount; the cog
	 * and operation checks compare it with their thresholds.
	 */
	int totalTarget;
	String timeBonusText;
	/**
	 * Elapsed seconds and progress of the three count-ups. The start methods reset the elapsed
	 * fields; each updater resets its own progress field to 0 when it finishes.
	 */
	float totalElapsed;
	float totalProgress;
	float bonusElapsed;
	float bonusProgress;
	float timeBonusElapsed;
	float timeBonusProgress;
	/**
	 * Last total shown by the count-up; becomes totalBase when the count ends.
	 */
	float totalDisplayed;

	/**
	 * wrongTapTimer and transitionTimer are reassigned at each place that creates a delayed
	 * callback, so they hold only the latest one. countdownTimer is built by createCountdownTimer;
	 * startCountdown passes it to scene.a and finishStage and onTimeUp pass it to scene.b.
	 */
	org.andengine.b.b.c.b wrongTapTimer;
	org.andengine.b.b.c.b transitionTimer;
	org.andengine.b.b.c.b countdownTimer;

	/**
	 * Created in c() before the create methods, which add their children to it.
	 */
	e scene;

	/**
	 * Set by advanceStage when stageCount reaches 10; scheduleNextQuestion reads it before
	 * scheduling another question.
	 */
	boolean stageComplete = false;
	/**
	 * Result of checkAnswer for the latest tap, read by showTapEffect, the quadrant handler and
	 * updateScore in that order.
	 */
	boolean choiceCorrect = false;

	/**
	 * 1 to 8, redrawn for every question by createWrongChoices to pick one of eight offset
	 * patterns in the answer's band.
	 */
	int choiceVariant = 0;

	/**
	 * Padded strings from formatChoices, consumed by placeChoices.
	 */
	String formattedAnswerText;
	String formattedChoiceOne;
	String formattedChoiceTwo;
	String formattedChoiceThree;

	/**
	 * Choice fonts: 90 for operation 3 and for operation 2 at difficulty 4, 120 otherwise; each
	 * has its own 720x512 atlas.
	 */
	org.andengine.opengl.a.a_2 fontAnswerOne;
	org.andengine.opengl.a.a_2 fontAnswerTwo;
	org.andengine.opengl.a.a_2 fontAnswerThree;
	org.andengine.opengl.a.a_2 fontAnswerFour;
	/**
	 * Atlases behind the fonts, 720x512 for the large ones and 512x512 for timer, digits, score
	 * and label.
	 */
	org.andengine.opengl.c.a_2 fontTextureOperation;
	org.andengine.opengl.c.a_2 fontTextureEleven;
	org.andengine.opengl.c.a_2 fontTextureTriple;
	org.andengine.opengl.c.a_2 fontTextureQuad;
	org.andengine.opengl.c.a_2 fontTextureAnswerOne;
	org.andengine.opengl.c.a_2 fontTextureAnswerTwo;
	org.andengine.opengl.c.a_2 fontTextureAnswerThree;
	org.andengine.opengl.c.a_2 fontTextureAnswerFour;
	org.andengine.opengl.c.a_2 fontTextureTimer;
	org.andengine.opengl.c.a_2 fontTextureDigits;
	org.andengine.opengl.c.a_2 fontTextureScore;
	org.andengine.opengl.c.a_2 fontTextureLabel;
	org.andengine.opengl.c.a_2 fontTextureNumber;
	org.andengine.opengl.c.a_2 fontTextureUnlock;
	org.andengine.opengl.c.a_2 fontTextureFail;

	/**
	 * Four 360x320 quadrants over the boards whose handlers hold the answer logic; greyOut and
	 * disableTouchAreas take them off with scene.b and enableTouchAreas puts all four back with
	 * scene.a.
	 */
	org.andengine.c.c.a_2 touchAreaLeftTop;
	org.andengine.c.c.a_2 touchAreaRightTop;
	org.andengine.c.c.a_2 touchAreaLeftBottom;
	org.andengine.c.c.a_2 touchAreaRightBottom;

	/**
	 * Burst sprites: tapSpriteOne for correct taps, Two to Four rotated by tapCount for wrong
	 * taps.
	 */
	private org.andengine.c.b.b_2 tapSpriteOne;
	private org.andengine.c.b.b_2 tapSpriteTwo;
	private org.andengine.c.b.b_2 tapSpriteThree;
	private org.andengine.c.b.b_2 tapSpriteFour;

	/**
	 * Rectangle paired with the burst sprite of the same number and passed to its constructor.
	 */
	private org.andengine.c.b.a.c tapRectOne;
	private org.andengine.c.b.a.c tapRectTwo;
	private org.andengine.c.b.a.c tapRectThree;
	private org.andengine.c.b.a.c tapRectFour;

	/**
	 * Wrong-tap counter for the burst rotation: 1, 2, 3, then reset to 0 on the third, so three
	 * wrong bursts can run with separate fields.
	 */
	private int tapCount = 0;
	/**
	 * Not assigned anywhere, so they stay 0; each burst creates its rectangle at 0,0 and then
	 * calls a(pX, pY) on it with the touch point.
	 */
	private float tapStartX;
	private float tapStartY;
	/**
	 * Constructor arguments shared by every burst. tapEndScale (0.75) is also the delay after
	 * which the burst's callback calls b(false) on it.
	 */
	float tapOffsetX = 25.0f;
	float tapOffsetY = 50.0f;
	int tapLifeFrames = 175;
	float tapStartScale = 1.0f;
	float tapEndScale = 0.75f;
	float tapFadeScale = 0.5f;

	/**
	 * Stars lost so far. loseStar raises it and drops star three, then two, then one;
	 * saveStageProgress turns 0, 1, 2 into 3, 2, 1 stars and 3 or more into 0, and
	 * removeRemainingStars uses it to send up only the stars still in place.
	 */
	int choiceDropIndex = 0;

	/**
	 * Shared scale modifiers for the score pulse, 0.4 long, from 1.0 to 1.15 and back; pulseScore
	 * calls c() on both before each reuse.
	 */
	k scaleUpModifier = new k(0.4f, 1.0f, 1.15f, org.andengine.d.h.a.b.a());
	k scaleDownModifier = new k(0.4f, 1.15f, 1.0f, org.andengine.d.h.a.b.a());

	/**
	 * Engine options: a camera over 0,0 to screenWidth by screenHeight, PORTRAIT_FIXED
	 * orientation, and the chained d().b(true).a(true) flags set before the options are returned.
	 */
	@Override
	public org.andengine.b.c.b a() {
		org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0f, 0.0f,
				screenWidth, screenHeight);
		org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true,
				org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.b(), camera);
		engineOptions.d().b(true).a(true);
		return engineOptions;
	}

	/**
	 * Resource phase. readIntentExtras must come first: loadFonts branches on difficulty and
	 * operation, and the preference loads it triggers need stageName.
	 */
	@Override
	protected void b() {

		org.andengine.opengl.c.a.a.b
				.a("gfx/");

		// Also loads the sound setting, points and purchase flag, which initScoring,
		// initResultTexts and showUnlockMessage read later in c().
		readIntentExtras();

		loadTextures();
		loadFonts();
		loadSounds();
	}

	// ===========================================================
	// Create Scene
	// ===========================================================
	@Override
	protected e c() {

		// Scene build. createSprites and createTexts must run before initGameState, which writes
		// into the texts and stars they create. scheduleGameStart only registers a 1.0 callback,
		// so the disableTouchAreas call right after it takes effect first and taps stay off until
		// that callback calls enableTouchAreas.
		dx.a(new org.andengine.c.h.c());

		scene = new e();

		createSprites();
		createTexts();
		initGameState();
		createTouchAreas();
		scheduleGameStart();
		disableTouchAreas();
		// initResultTexts reads mainPoints, already reduced in b() by this stage's previous
		// result, as the base of the total count-up.
		initResultTexts();
		// The unlock flags are read once here; the result checks compare against these copies.
		loadCogsUnlocks();
		loadOperationUnlocks();

		// The unlock message is chosen now from the total as saved before this play and shown only
		// if an operation unlock happens at the end.
		showUnlockMessage();

		return scene;
	}

	/**
	 * Reads the three extras; getExtras() has to be non-null, so the launching activity must
	 * supply them. A missing int extra reads as 0, which selects difficulty 0.
	 */
	private void readIntentExtras() {
		difficulty = getIntent().getExtras().getInt("Diff");
		operation = getIntent().getExtras().getInt("Operation");
		stageName = getIntent().getExtras().getString("Stage");
		// loadPoints needs stageName from the line above, and loadPurchaseFlag must run before
		// initScoring reads purchased.
		loadSoundSetting();
		loadPoints();
		loadPurchaseFlag();
	}

	/**
	 * Game-state setup, run after the texts and sprites exist. Colours are given as four floats
	 * from 0 to 1; initScoring then sets the per-difficulty values, the placeholder strings from
	 * createTexts are blanked, and the three count-up updaters are built.
	 */
	private void initGameState() {
		// Colors
		colorGreen = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1.0f);
		colorYellowGreen = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1.0f);
		colorYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1.0f);
		colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1.0f);
		colorRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1.0f);
		colorCream = new org.andengine.d.d.a(0.878f, 0.859f, 0.820f, 1.0f);
		colorBrown = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1.0f);
		colorGrey = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1.0f);

		// Reads difficulty and purchased, both loaded in b().
		initScoring();

		// Placeholders such as "9999" are cleared so nothing shows until generateQuestion and
		// startLevel fill the texts.
		choiceTextLeftTop.a("");
		choiceTextRightTop.a("");
		choiceTextLeftBottom.a("");
		choiceTextRightBottom.a("");
		totalScoreText.a("");
		stageCounterText.a("");
		timerText.a("");
		currentProblemText.a("");
		// Orange marks the operation-unlock text for the whole stage.
		unlockText.a(colorOrange);

		// Stars get a(false) here and a(true) in startLevel when play begins.
		starSpriteOne.a(false);
		starSpriteTwo.a(false);
		starSpriteThree.a(false);

		// The timer starts green; the countdown changes the colour at each threshold.
		timerText.a(colorGreen);
		currentProblemText.a(colorCream);
		stageCounterText.a(colorCream);

		// The updaters have to exist before the results start them; creating them here gives one
		// instance of each, reused by the start*Count methods.
		createTotalUpdater();
		createBonusUpdater();
		createTimeBonusUpdater();
	}

	/**
	 * Called from the game-start callback: stars switched on, shakes started from the stars'
	 * current positions, counter set to 1/10 to match stageCount's initial 1.
	 */
	private void startLevel() {
		// Init before new level begin
		starSpriteOne.a(true);
		starSpriteTwo.a(true);
		starSpriteThree.a(true);

		shakeStarOne(starSpriteOne);
		shakeStarTwo(starSpriteTwo);
		shakeStarThree(starSpriteThree);

		stageCounterText.a("1/10");
		
	}

	/**
	 * Loads every image into its own atlas sized to the PNG. The two choice-board images and their
	 * grey versions are loaded twice and the star image three times, once per sprite that shows
	 * it.
	 */
	private void loadTextures() {

		// Background
		backgroundAtlas = new org.andengine.opengl.c.a.a.a_2(
				this.m(), screenWidth, screenHeight,
				org.andengine.opengl.c.f.b);
		// Background atlas uses screenWidth by screenHeight, matching back.png placed at 0,0.
		backgroundTexture = org.andengine.opengl.c.a.a.b
				.a(this.backgroundAtlas, this, "back.png", 0,
						0);
		backgroundAtlas.f();

		questionAtlas = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 720, 640,
				org.andengine.opengl.c.f.b);
		// The question board is 720x640, the upper half of the screen, matching questionSprite at
		// 0,0.
		questionBoardTexture = org.andengine.opengl.c.a.a.b
				.a(this.questionAtlas, this, "questionboard.png", 0,
						0);
		questionAtlas.f();

		leftChoiceAtlas = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 360, 320,
				org.andengine.opengl.c.f.b);
		// Choice boards are 360x320, so four of them tile the lower 720x640 of the screen: x 0 or
		// 360, y 640 or 960.
		leftChoiceBoardTexture = org.andengine.opengl.c.a.a.b
				.a(this.leftChoiceAtlas, this, "choiceboardLeft.png", 0,
						0);
		leftChoiceAtlas.f();
		
		leftGreyAtlas = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 360, 320,
				org.andengine.opengl.c.f.b);
		// Grey version of the same board, shown after a wrong tap on it.
		leftGreyChoiceTexture = org.andengine.opengl.c.a.a.b
				.a(this.leftGreyAtlas, this, "choiceboardLeftGrey.png", 0,
						0);
		leftGreyAtlas.f();

		rightChoiceAtlas = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 360, 320,
				org.andengine.opengl.c.f.b);
		rightChoiceBoardTexture = org.andengine.opengl.c.a.a.b
				.a(this.rightChoiceAtlas, this, "choiceboardRight.png", 0,
						0);
		rightChoiceAtlas.f();

		rightGreyAtlas = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 360, 320,
				org.andengine.opengl.c.f.b);
		rightGreyChoiceTexture = org.andengine.opengl.c.a.a.b
				.a(this.rightGreyAtlas, this, "choiceboardRightGrey.png", 0,
						0);
		rightGreyAtlas.f();

		leftChoiceAtlasAlt = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 360, 320,
				org.andengine.opengl.c.f.b);
		// Alt textures repeat the top-row images for the bottom-row sprites.
		leftChoiceBoardTextureAlt = org.andengine.opengl.c.a.a.b
				.a(this.leftChoiceAtlasAlt, this, "choiceboardLeft.png", 0,
						0);
		leftChoiceAtlasAlt.f();
		
		leftGreyAtlasAlt = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 360, 320,
				org.andengine.opengl.c.f.b);
		leftGreyChoiceTextureAlt = org.andengine.opengl.c.a.a.b
				.a(this.leftGreyAtlasAlt, this, "choiceboardLeftGrey.png", 0,
						0);
		leftGreyAtlasAlt.f();

		rightChoiceAtlasAlt = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 360, 320,
				org.andengine.opengl.c.f.b);
		rightChoiceBoardTextureAlt = org.andengine.opengl.c.a.a.b
				.a(this.rightChoiceAtlasAlt, this, "choiceboardRight.png", 0,
						0);
		rightChoiceAtlasAlt.f();

		rightGreyAtlasAlt = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 360, 320,
				org.andengine.opengl.c.f.b);
		rightGreyChoiceTextureAlt = org.andengine.opengl.c.a.a.b
				.a(this.rightGreyAtlasAlt, this, "choiceboardRightGrey.png", 0,
						0);
		rightGreyAtlasAlt.f();

		starAtlasOne = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 90, 90,
				org.andengine.opengl.c.f.b);
		// Stars are 90x90, the size of each star atlas.
		starTextureOne = org.andengine.opengl.c.a.a.b
				.a(this.starAtlasOne, this, "chalkstar.png", 0, 0);
		starAtlasOne.f();

		starAtlasTwo = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 90, 90,
				org.andengine.opengl.c.f.b);
		starTextureTwo = org.andengine.opengl.c.a.a.b
				.a(this.starAtlasTwo, this, "chalkstar.png", 0, 0);
		starAtlasTwo.f();

		starAtlasThree = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 90, 90,
				org.andengine.opengl.c.f.b);
		starTextureThree = org.andengine.opengl.c.a.a.b
				.a(this.starAtlasThree, this, "chalkstar.png", 0, 0);
		starAtlasThree.f();

		cogAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 680, 347, org.andengine.opengl.c.f.b);
		// Cog and notify images share a 680x347 atlas size; both sprites are placed at x 20.
		cogTexture = org.andengine.opengl.c.a.a.b.a(this.cogAtlas,
				this, "newcog.png", 0, 0);
		cogAtlas.f();
		
		notifyAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 680, 347, org.andengine.opengl.c.f.b);
		notifyTexture = org.andengine.opengl.c.a.a.b.a(this.notifyAtlas,
				this, "notify.png", 0, 0);
		notifyAtlas.f();
		
		// Exclamation
		exclamationAtlas = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 36, 36, org.andengine.opengl.c.f.b);
		// 36x36 images for the wrong (exclamation) and correct (plus) tap bursts.
		exclamationTexture = org.andengine.opengl.c.a.a.b
				.a(this.exclamationAtlas, this, "exclamation.png", 0, 0);
		exclamationAtlas.f();

		// Plus
		plusAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 36, 36,
				org.andengine.opengl.c.f.b);
		plusTexture = org.andengine.opengl.c.a.a.b
				.a(this.plusAtlas, this, "plus.png", 0, 0);
		plusAtlas.f();

	}

	/**
	 * Creates and attaches the board: background, question board, then each choice board followed
	 * by its grey twin, which gets a(false) at once. The cog and notify sprites, overlays and
	 * result panels are only created here; showResults and onTimeUp attach the ones they use
	 * later.
	 */
	private void createSprites() {
		
		// Background
		backgroundSprite = new org.andengine.c.f.a_2(0.0f, 0.0f, backgroundTexture, l());

		scene.b((org.andengine.c.b_2) backgroundSprite);

		// question
		questionSprite = new org.andengine.c.f.a_2(0.0f, 0.0f, questionBoardTexture, l());
		scene.b((org.andengine.c.b_2) questionSprite);

		// left choice
		leftChoiceSprite = new org.andengine.c.f.a_2(0.0f, 640.0f, leftChoiceBoardTexture, l());
		scene.b((org.andengine.c.b_2) leftChoiceSprite);
		
		// The grey twin shares the position of the board it replaces, so greyOut can switch
		// between them without moving anything.
		leftGreySprite = new org.andengine.c.f.a_2(0.0f, 640.0f, leftGreyChoiceTexture, l());
		scene.b((org.andengine.c.b_2) leftGreySprite);
		leftGreySprite.a(false);

		// right choice
		rightChoiceSprite = new org.andengine.c.f.a_2(360.0f, 640.0f, rightChoiceBoardTexture, l());
		scene.b((org.andengine.c.b_2) rightChoiceSprite);
		
		rightGreySprite = new org.andengine.c.f.a_2(360.0f, 640.0f, rightGreyChoiceTexture, l());
		scene.b((org.andengine.c.b_2) rightGreySprite);
		rightGreySprite.a(false);
		
		// The bottom row repeats the top row 320 px lower, at y 960.
		leftChoiceSpriteBottom = new org.andengine.c.f.a_2(0.0f, 960.0f, leftChoiceBoardTextureAlt, l());
		scene.b((org.andengine.c.b_2) leftChoiceSpriteBottom);
		
		leftGreySpriteBottom = new org.andengine.c.f.a_2(0.0f, 960.0f, leftGreyChoiceTextureAlt, l());
		scene.b((org.andengine.c.b_2) leftGreySpriteBottom);
		leftGreySpriteBottom.a(false);

		rightChoiceSpriteBottom = new org.andengine.c.f.a_2(360.0f, 960.0f, rightChoiceBoardTextureAlt, l());
		scene.b((org.andengine.c.b_2) rightChoiceSpriteBottom);
		
		rightGreySpriteBottom = new org.andengine.c.f.a_2(360.0f, 960.0f, rightGreyChoiceTextureAlt, l());
		scene.b((org.andengine.c.b_2) rightGreySpriteBottom);
		rightGreySpriteBottom.a(false);

		// stars
		starSpriteOne = new org.andengine.c.f.a_2(40.0f, 50.0f, starTextureOne, l());
		scene.b((org.andengine.c.b_2) starSpriteOne);
		starSpriteTwo = new org.andengine.c.f.a_2(125.0f, 50.0f, starTextureTwo, l());
		scene.b((org.andengine.c.b_2) starSpriteTwo);
		starSpriteThree = new org.andengine.c.f.a_2(210.0f, 50.0f, starTextureThree, l());
		scene.b((org.andengine.c.b_2) starSpriteThree);

		// Both start at y -500 and are attached only in showResults; showCogsUnlock and
		// showOperationUnlockAnim hand them the -500 to 500 and 500 to 1500 values.
		cogSprite = new org.andengine.c.f.a_2(20.0f, -500.0f, cogTexture, l());
		notifySprite = new org.andengine.c.f.a_2(20.0f, -500.0f, notifyTexture, l());

		// Screen-sized, set up with a(0,0,0) and f(0.7f); scheduleGameStart sets f(0f) when play
		// begins.
		dimOverlay = new org.andengine.c.c.a_2(0.0f, 0.0f,
				screenWidth, screenHeight, l());
		dimOverlay.a(0f, 0f, 0f);
		dimOverlay.f(0.7f);

		// Screen-sized rectangle carrying the exit tap. It is attached by showResults or onTimeUp,
		// and passed to scene.a, the same call used for the quadrants, only by enableSkip and
		// showFailSequence.
		touchOverlay = new org.andengine.c.c.a_2(0.0f, 0.0f,
				screenWidth, screenHeight, l()) {

				@Override
				public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {

					// Event code 0 from e() is the one the quadrant handlers also act on. After a
					// finished stage the route depends on cogUnlockActive: the Cogs screen if this
					// result unlocked a cog, otherwise the operation menu; after a fail it is the
					// operation menu.
					switch (pSceneTouchEvent.e()) {
					case 0:
						if (MathMixii.this.failed == false) {
							if (MathMixii.this.cogUnlockActive == false) {
								MathMixii.this.openNextActivity();
							} else {
								MathMixii.this.openCogsActivity();
							}
						} else {
							MathMixii.this.openNextActivity();
						}
						break;
					default:
						break;
					}
					return true;
				}
			};
		touchOverlay.a(0f, 0f, 0f);
		touchOverlay.f(0f);

		// Panels are screenWidth - 50 = 670 wide at x 25, leaving 25 px on each side, and 350
		// high; they start at y 100, 1500 and 1900, and the results sequence hands them values
		// ending at 100, 500 and 900.
		resultPanel = new org.andengine.c.c.a_2(25.0f, 100.0f,
				screenWidth - 50f, 350.0f, l());
		resultPanel.a(0f, 0f, 0f);
		resultPanel.f(0f);
		
		resultPanelMiddle = new org.andengine.c.c.a_2(25.0f, 1500.0f,
				screenWidth - 50f, 350.0f, l());
		resultPanelMiddle.a(0f, 0f, 0f);
		resultPanelMiddle.f(0f);
		
		resultPanelRight = new org.andengine.c.c.a_2(25.0f, 1900.0f,
				screenWidth - 50f, 350.0f, l());
		resultPanelRight.a(0f, 0f, 0f);
		resultPanelRight.f(0f);

	}

	/**
	 * Builds the problem text, the four choice texts, the timer, score and counter, and the
	 * off-screen result texts. The problem-text branches match loadFonts case for case, so each
	 * branch uses the font that was loaded for it; operation 3 changes only the placeholder from +
	 * to x.
	 */
	private void createTexts() {
		// basic = x or +
		// Question text
		if (difficulty == 0 || (difficulty == 1 && operation == 3)) {
			// Single-row big-font layout at y 190, used for difficulty 0 and, with operation 3,
			// for difficulty 1.
			problemTextBasic = new b_2(360.0f, 190.0f, fontBigOperation, "100 / 10",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemTextBasic;
			scene.b((org.andengine.c.b_2) currentProblemText);
		
		} else if (difficulty == 2 && operation == 3) {
			// Two-term layout at y 230 with font140; the three- and four-term layouts below move
			// down to y 260 and 270 with smaller fonts.
			problemTextTwoTerms = new b_2(360.0f, 230.0f, font140, "11 x 17",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemTextTwoTerms;
			scene.b((org.andengine.c.b_2) currentProblemText);
			
		} else if (difficulty == 3 && operation == 3) {
			// Three-term layout with the placeholder "33 x 97 x 23" sized for the widest multiply
			// text.
			problemTextThreeTerms = new b_2(360.0f, 260.0f, font125, "33 x 97 x 23",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemTextThreeTerms;
			scene.b((org.andengine.c.b_2) currentProblemText);
			
		} else if (difficulty == 4 && operation == 3) {
			problemTextFourTerms = new b_2(360.0f, 270.0f, font60Operation, "99 x 37 x 23 x 99",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemTextFourTerms;
			scene.b((org.andengine.c.b_2) currentProblemText);
			
		} else if (difficulty == 0 || difficulty == 1) {
			problemTextBasic = new b_2(360.0f, 190.0f, fontBigOperation, "270 / 27",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemTextBasic;
			scene.b((org.andengine.c.b_2) currentProblemText);
			
		} else if (difficulty == 2) {
			problemTextTwoTerms = new b_2(360.0f, 230.0f, font140, "11 + 17",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemTextTwoTerms;
			scene.b((org.andengine.c.b_2) currentProblemText);
			
		} else if (difficulty == 3) {
			problemTextThreeTerms = new b_2(360.0f, 260.0f, font125, "33 + 97 + 23",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemTextThreeTerms;
			scene.b((org.andengine.c.b_2) currentProblemText);
			
		} else if (difficulty == 4) {
			problemTextFourTerms = new b_2(360.0f, 270.0f, font60Operation, "99 + 37 + 23 + 99",
					new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentProblemText = problemTextFourTerms;
			scene.b((org.andengine.c.b_2) currentProblemText);
			
		}

		// Choice text
		if (operation == 3) {
			// Operation 3 puts the choice rows at y 735 and 1055; the other branches use 720 and
			// 1040, except operation 2 at difficulty 4 with 745 and 1065.
			choiceTextLeftTop = new b_2(90.0f, 735.0f, fontAnswerOne, "9239",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceTextLeftTop);

			choiceTextRightTop = new b_2(400.0f, 735.0f, fontAnswerTwo,
					"9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());

			scene.b((org.andengine.c.b_2) choiceTextRightTop);

			choiceTextLeftBottom = new b_2(90.0f, 1055.0f, fontAnswerThree,
					" 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextLeftBottom);

			choiceTextRightBottom = new b_2(400.0f, 1055.0f, fontAnswerFour,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextRightBottom);

		} else if (operation == 2 && difficulty == 4) {
			// Operation 2 at difficulty 4 also shifts the texts right, to x 125 and 435 instead of
			// 90 and 400.
			choiceTextLeftTop = new b_2(125.0f, 745.0f, fontAnswerOne, "9239",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceTextLeftTop);

			choiceTextRightTop = new b_2(435.0f, 745.0f, fontAnswerTwo,
					"9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) choiceTextRightTop);

			choiceTextLeftBottom = new b_2(125.0f, 1065.0f, fontAnswerThree,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextLeftBottom);

			choiceTextRightBottom = new b_2(435.0f, 1065.0f, fontAnswerFour,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextRightBottom);

		} else if (operation == 5 && difficulty == 3) {
			// Operations 5, 6 and 7 at difficulties 3 and 4 use the same coordinates as the final
			// else.
			choiceTextLeftTop = new b_2(90.0f, 720.0f, fontAnswerOne, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceTextLeftTop);

			choiceTextRightTop = new b_2(400.0f, 720.0f, fontAnswerTwo, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextRightTop);

			choiceTextLeftBottom = new b_2(90.0f, 1040.0f, fontAnswerThree,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextLeftBottom);

			choiceTextRightBottom = new b_2(400.0f, 1040.0f, fontAnswerFour,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextRightBottom);

		} else if (operation == 5 && difficulty == 4) {
			choiceTextLeftTop = new b_2(90.0f, 720.0f, fontAnswerOne, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceTextLeftTop);

			choiceTextRightTop = new b_2(400.0f, 720.0f, fontAnswerTwo, 
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) choiceTextRightTop);

			choiceTextLeftBottom = new b_2(90.0f, 1040.0f, fontAnswerThree,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextLeftBottom);

			choiceTextRightBottom = new b_2(400.0f, 1040.0f, fontAnswerFour,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextRightBottom);

		} else if (operation == 6 && difficulty == 3) {
			choiceTextLeftTop = new b_2(90.0f, 720.0f, fontAnswerOne, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceTextLeftTop);

			choiceTextRightTop = new b_2(400.0f, 720.0f, fontAnswerTwo, 
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());

			scene.b((org.andengine.c.b_2) choiceTextRightTop);

			choiceTextLeftBottom = new b_2(90.0f, 1040.0f, fontAnswerThree,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextLeftBottom);

			choiceTextRightBottom = new b_2(400.0f, 1040.0f, fontAnswerFour,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextRightBottom);

		} else if (operation == 6 && difficulty == 4) {
			choiceTextLeftTop = new b_2(90.0f, 720.0f, fontAnswerOne, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceTextLeftTop);

			choiceTextRightTop = new b_2(400.0f, 720.0f, fontAnswerTwo,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) choiceTextRightTop);

			choiceTextLeftBottom = new b_2(90.0f, 1040.0f, fontAnswerThree,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextLeftBottom);

			choiceTextRightBottom = new b_2(400.0f, 1040.0f, fontAnswerFour,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextRightBottom);

		} else if (operation == 7 && difficulty == 3) {
			choiceTextLeftTop = new b_2(90.0f, 720.0f, fontAnswerOne, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceTextLeftTop);

			choiceTextRightTop = new b_2(400.0f, 720.0f, fontAnswerTwo,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) choiceTextRightTop);

			choiceTextLeftBottom = new b_2(90.0f, 1040.0f, fontAnswerThree,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextLeftBottom);

			choiceTextRightBottom = new b_2(400.0f, 1040.0f, fontAnswerFour,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextRightBottom);

		} else if (operation == 7 && difficulty == 4) {
			choiceTextLeftTop = new b_2(90.0f, 720.0f, fontAnswerOne, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceTextLeftTop);

			choiceTextRightTop = new b_2(400.0f, 720.0f, fontAnswerTwo,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) choiceTextRightTop);

			choiceTextLeftBottom = new b_2(90.0f, 1040.0f, fontAnswerThree,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextLeftBottom);

			choiceTextRightBottom = new b_2(400.0f, 1040.0f, fontAnswerFour,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextRightBottom);

		} else {
			// Default layout: text 90 px into the left boards at x 90 and 40 px into the right
			// ones at x 400.
			choiceTextLeftTop = new b_2(90.0f, 720.0f, fontAnswerOne, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) choiceTextLeftTop);

			choiceTextRightTop = new b_2(400.0f, 720.0f, fontAnswerTwo, "9999",
					new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextRightTop);

			choiceTextLeftBottom = new b_2(90.0f, 1040.0f, fontAnswerThree,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextLeftBottom);

			choiceTextRightBottom = new b_2(400.0f, 1040.0f, fontAnswerFour,
					"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

			scene.b((org.andengine.c.b_2) choiceTextRightBottom);
		}

		// Timer
		timerText = new b_2(680.0f, 520.0f, fontTimer, "9999.0",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		// Timer is right-aligned at x 680, y 520, just above the boards; its placeholder "9999.0"
		// is blanked in initGameState.
		scene.b((org.andengine.c.b_2) timerText);

		// Running stage score, right-aligned near the top right at 680, 70.
		totalScoreText = new b_2(680.0f, 70.0f, fontScore, "999999",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),
				l());
		scene.b((org.andengine.c.b_2) totalScoreText);

		// Counter on the left above the boards at y 530.
		stageCounterText = new b_2(170.0f, 530.0f, fontDigits,
				"10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) stageCounterText);

		// Result sequence
		failText = new b_2(120.0f, -400.0f, fontFail, "FAIL",
				new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		// Result-sequence texts start off-screen, above at y -680 to -375 or below at 1780 and
		// 2180; the value texts created at 200, 600 and 1000 get new positions through a_ in
		// showResults and animateResults before they come into view.
		unlockText = new b_2(75.0f, -375.0f, fontUnlock, "unlocked unlocked unlocked",
				new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		totalLabelText = new b_2(680.0f, -680.0f, fontLabel, "Total point",
						new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		totalValueText = new b_2(360.0f, 200.0f, fontNumber, "1.000.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

		timeLabelText = new b_2(680.0f, 1780.0f, fontLabel, "Time point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		timeValueText = new b_2(360.0f, 600.0f, fontNumber, "10.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

		flawlessText = new b_2(680.0f, 1780.0f, fontLabel, "Flawless",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		stageLabelText = new b_2(680.0f, 2180.0f, fontLabel, "Stage point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		stageValueText = new b_2(360.0f, 1000.0f, fontNumber, "10.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

	}

	/**
	 * Loads chalk.ttf at sizes picked by difficulty and operation. Problem font: 170 for
	 * difficulty 0 and 1, 140 for 2, 125 (operation 3) or 105 for 3, 110 (operation 3) or 60 for
	 * 4. Each font gets its own atlas and d() is called on it right after it is created.
	 */
	private void loadFonts() {
		
		org.andengine.opengl.a.b
				.a("gfx/");
		
		// basic = x or +
		if (difficulty == 0 || (difficulty == 1 && operation == 3)) {
			fontTextureOperation = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512, org.andengine.opengl.c.f.b);
			fontBigOperation = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureOperation, this.getAssets(), "chalk.ttf", 170.0f,
							true, -1);
			fontBigOperation.d();
		
		} else if (difficulty == 2 && operation == 3) {
			fontTextureEleven = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512, org.andengine.opengl.c.f.b);
			font140 = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureEleven, this.getAssets(), "chalk.ttf", 140.0f,
							true, -1);
			font140.d();
			
		} else if (difficulty == 3 && operation == 3) {
			fontTextureTriple = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512, org.andengine.opengl.c.f.b);
			font125 = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureTriple, this.getAssets(), "chalk.ttf", 125.0f,
							true, -1);
			font125.d();
			
		} else if (difficulty == 4 && operation == 2) {
			fontTextureQuad = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512, org.andengine.opengl.c.f.b);
			font60Operation = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureQuad, this.getAssets(), "chalk.ttf", 60.0f,
							true, -1);
			font60Operation.d();
			
		} else if (difficulty == 4 && operation == 3) {
			fontTextureQuad = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512, org.andengine.opengl.c.f.b);
			font60Operation = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureQuad, this.getAssets(), "chalk.ttf", 110.0f,
							true, -1);
			font60Operation.d();
			
		} else if (difficulty == 0 || difficulty == 1) {
			fontTextureOperation = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512, org.andengine.opengl.c.f.b);
			fontBigOperation = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureOperation, this.getAssets(), "chalk.ttf", 170.0f,
							true, -1);
			fontBigOperation.d();
			
		} else if (difficulty == 2) {
			fontTextureEleven = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512, org.andengine.opengl.c.f.b);
			font140 = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureEleven, this.getAssets(), "chalk.ttf", 140.0f,
							true, -1);
			font140.d();
			
		} else if (difficulty == 3) {
			fontTextureTriple = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512, org.andengine.opengl.c.f.b);
			font125 = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureTriple, this.getAssets(), "chalk.ttf", 105.0f,
							true, -1);
			font125.d();
			
		} else if (difficulty == 4 && operation == 2) {
			fontTextureQuad = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512, org.andengine.opengl.c.f.b);
			font60Operation = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureQuad, this.getAssets(), "chalk.ttf", 60.0f,
							true, -1);
			font60Operation.d();
				
		} else if (difficulty == 4) {
			fontTextureQuad = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512, org.andengine.opengl.c.f.b);
			font60Operation = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureQuad, this.getAssets(), "chalk.ttf", 60.0f,
							true, -1);
			font60Operation.d();
			
		}

		// Choice fonts: 90 for operation 2 at difficulty 4 and for operation 3, 120 otherwise,
		// four separate fonts so each choice text has its own.
		if (operation == 2 && difficulty == 4) {
			fontTextureAnswerOne = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512,
					org.andengine.opengl.c.f.b);
			fontAnswerOne = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureAnswerOne, this.getAssets(),
							"chalk.ttf", 90.0f, true,
							-1);
			fontAnswerOne.d();

			fontTextureAnswerTwo = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512,
					org.andengine.opengl.c.f.b);
			fontAnswerTwo = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureAnswerTwo, this.getAssets(),
							"chalk.ttf", 90.0f, true,
							-1);
			fontAnswerTwo.d();

			fontTextureAnswerThree = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512,
					org.andengine.opengl.c.f.b);
			fontAnswerThree = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureAnswerThree,
							this.getAssets(), "chalk.ttf", 90.0f, true,
							-1);
			fontAnswerThree.d();

			fontTextureAnswerFour = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512,
					org.andengine.opengl.c.f.b);
			fontAnswerFour = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureAnswerFour, this.getAssets(),
							"chalk.ttf", 90.0f, true,
							-1);
			fontAnswerFour.d();
		} else if (operation == 3) {
			fontTextureAnswerOne = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512,
					org.andengine.opengl.c.f.b);
			fontAnswerOne = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureAnswerOne, this.getAssets(),
							"chalk.ttf", 90.0f, true,
							-1);
			fontAnswerOne.d();

			fontTextureAnswerTwo = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512,
					org.andengine.opengl.c.f.b);
			fontAnswerTwo = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureAnswerTwo, this.getAssets(),
							"chalk.ttf", 90.0f, true,
							-1);
			fontAnswerTwo.d();

			fontTextureAnswerThree = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512,
					org.andengine.opengl.c.f.b);
			fontAnswerThree = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureAnswerThree,
							this.getAssets(), "chalk.ttf", 90.0f, true,
							-1);
			fontAnswerThree.d();

			fontTextureAnswerFour = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512,
					org.andengine.opengl.c.f.b);
			fontAnswerFour = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureAnswerFour, this.getAssets(),
							"chalk.ttf", 90.0f, true,
							-1);
			fontAnswerFour.d();
		} else {
			fontTextureAnswerOne = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512,
					org.andengine.opengl.c.f.b);
			fontAnswerOne = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureAnswerOne, this.getAssets(),
							"chalk.ttf", 120.0f, true,
							-1);
			fontAnswerOne.d();

			fontTextureAnswerTwo = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512,
					org.andengine.opengl.c.f.b);
			fontAnswerTwo = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureAnswerTwo, this.getAssets(),
							"chalk.ttf", 120.0f, true,
							-1);
			fontAnswerTwo.d();

			fontTextureAnswerThree = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512,
					org.andengine.opengl.c.f.b);
			fontAnswerThree = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureAnswerThree,
							this.getAssets(), "chalk.ttf", 120.0f, true,
							-1);
			fontAnswerThree.d();

			fontTextureAnswerFour = new org.andengine.opengl.c.a.a.a_2(
					this.m(), 720, 512,
					org.andengine.opengl.c.f.b);
			fontAnswerFour = org.andengine.opengl.a.b
					.a(this.n(), this.fontTextureAnswerFour, this.getAssets(),
							"chalk.ttf", 120.0f, true,
							-1);
			fontAnswerFour.d();

		}

		// Fixed-size fonts for the HUD and results: timer 55, counter 45, score and labels 49,
		// result numbers 102, unlock text 60, FAIL 200.
		fontTextureTimer = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 512, 512,
				org.andengine.opengl.c.f.b);
		fontTimer = org.andengine.opengl.a.b
				.a(this.n(), this.fontTextureTimer, this.getAssets(), "chalk.ttf", 55.0f, true,
						-1);
		fontTimer.d();

		fontTextureDigits = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 512, 512,
				org.andengine.opengl.c.f.b);
		fontDigits = org.andengine.opengl.a.b
				.a(this.n(), this.fontTextureDigits, this.getAssets(), "chalk.ttf", 45.0f, true,
						-1);
		fontDigits.d();

		fontTextureScore = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 512, 512,
				org.andengine.opengl.c.f.b);
		fontScore = org.andengine.opengl.a.b
				.a(this.n(), this.fontTextureScore, this.getAssets(), "chalk.ttf", 49.0f, true,
						-1);
		fontScore.d();

		fontTextureLabel = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 512, 512,
				org.andengine.opengl.c.f.b);
		fontLabel = org.andengine.opengl.a.b
				.a(this.n(), this.fontTextureLabel, this.getAssets(), "chalk.ttf", 49.0f, true,
						-1);
		fontLabel.d();
		
		fontTextureNumber = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 720, 512,
				org.andengine.opengl.c.f.b);
		fontNumber = org.andengine.opengl.a.b
				.a(this.n(), this.fontTextureNumber, this.getAssets(), "chalk.ttf", 102.0f, true,
						-1);
		fontNumber.d();
		
		fontTextureUnlock = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 720, 512,
				org.andengine.opengl.c.f.b);
		fontUnlock = org.andengine.opengl.a.b
				.a(this.n(), this.fontTextureUnlock, this.getAssets(), "chalk.ttf", 60.0f, true,
						-1);
		fontUnlock.d();
		
		fontTextureFail = new org.andengine.opengl.c.a.a.a_2(
				this.m(), 720, 512,
				org.andengine.opengl.c.f.b);
		fontFail = org.andengine.opengl.a.b
				.a(this.n(), this.fontTextureFail, this.getAssets(), "chalk.ttf", 200.0f, true,
						-1);
		fontFail.d();
		
	}

	/**
	 * Four quadrants matching the boards. Each handler sets selectedSlot before checkAnswer, runs
	 * showTapEffect after it because the burst type depends on choiceCorrect, then branches on the
	 * result and calls updateScore last.
	 */
	private void createTouchAreas() {

		touchAreaLeftTop = new org.andengine.c.c.a_2(0.0f, 640.0f,
				360f, 320f, l()) {
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: {
					// Slot 1 is the left-top board, the same numbering placeChoices uses.
					MathMixii.this.selectedSlot = 1;
					MathMixii.this.checkAnswer();
					final float eventX = pSceneTouchEvent.b();
					final float eventY = pSceneTouchEvent.c();
					
					MathMixii.this.showTapEffect(eventX, eventY);
					if (MathMixii.this.choiceCorrect == true) {
						// The tenth question ends here: finishStage instead of
						// handleCorrectAnswer, so no correct sound plays and clearBoard in
						// showResults takes the boards away.
						if (MathMixii.this.stageCount == 10) {
							MathMixii.this.finishStage();
						} else {
							// Touch goes off for the whole transition so a second tap cannot score
							// the same question; scheduleNextQuestion's 1.4 step turns it back on.
							MathMixii.this.disableTouchAreas();
							MathMixii.this.handleCorrectAnswer();
						}
					} else {
						// A wrong tap greys only this quadrant, or fails the stage on the fourth,
						// leaving the other quadrants tappable.
						MathMixii.this.handleWrongAnswer();
					}
					
					// Runs after finishStage too, so the tenth correct answer is added to
					// stagePoints before the results read it at their 2.2 step.
					MathMixii.this.updateScore();
				}
					break;
				default:
					break;
				}
				return true;
			}
		};
		// The quadrant is both attached and passed to scene.a; disableTouchAreas and
		// enableTouchAreas later repeat only the scene.b and scene.a calls with the d cast.
		scene.b((org.andengine.c.b_2) touchAreaLeftTop);
		scene.a((org.andengine.c.d.d) touchAreaLeftTop);

		// Set with f(0f), as the overlays are.
		touchAreaLeftTop.f(0f);

		// Same handler for the right-top board, reporting slot 2.
		touchAreaRightTop = new org.andengine.c.c.a_2(360.0f, 640.0f,
				360f, 320f, l()) {
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: {
					MathMixii.this.selectedSlot = 2;
					MathMixii.this.checkAnswer();
					final float eventX = pSceneTouchEvent.b();
					final float eventY = pSceneTouchEvent.c();
					
					MathMixii.this.showTapEffect(eventX, eventY);
					if (MathMixii.this.choiceCorrect == true) {
						if (MathMixii.this.stageCount == 10) {
							MathMixii.this.finishStage();
						} else {
							MathMixii.this.disableTouchAreas();
							MathMixii.this.handleCorrectAnswer();
						}
					} else {
						MathMixii.this.handleWrongAnswer();
					}
					MathMixii.this.updateScore();
				}
					break;
				default:
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) touchAreaRightTop);
		scene.a((org.andengine.c.d.d) touchAreaRightTop);

		touchAreaRightTop.f(0f);

		// Same handler for the left-bottom board, reporting slot 3.
		touchAreaLeftBottom = new org.andengine.c.c.a_2(0.0f, 960.0f,
				360f, 320f, l()) {
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: {
					MathMixii.this.selectedSlot = 3;
					MathMixii.this.checkAnswer();
					final float eventX = pSceneTouchEvent.b();
					final float eventY = pSceneTouchEvent.c();
					
					MathMixii.this.showTapEffect(eventX, eventY);
					if (MathMixii.this.choiceCorrect == true) {
						if (MathMixii.this.stageCount == 10) {
							MathMixii.this.finishStage();
						} else {
							MathMixii.this.disableTouchAreas();
							MathMixii.this.handleCorrectAnswer();
						}
					} else {
						MathMixii.this.handleWrongAnswer();
					}
					MathMixii.this.updateScore();
				}
					break;
				default:
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) touchAreaLeftBottom);
		scene.a((org.andengine.c.d.d) touchAreaLeftBottom);

		touchAreaLeftBottom.f(0f);

		// Same handler for the right-bottom board, reporting slot 4.
		touchAreaRightBottom = new org.andengine.c.c.a_2(360.0f, 960.0f,
				360f, 320f, l()) {
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: {
					MathMixii.this.selectedSlot = 4;
					MathMixii.this.checkAnswer();
					final float eventX = pSceneTouchEvent.b();
					final float eventY = pSceneTouchEvent.c();
					
					MathMixii.this.showTapEffect(eventX, eventY);
					if (MathMixii.this.choiceCorrect == true) {
						if (MathMixii.this.stageCount == 10) {
							MathMixii.this.finishStage();
						} else {
							MathMixii.this.disableTouchAreas();
							MathMixii.this.handleCorrectAnswer();
						}
					} else {
						MathMixii.this.handleWrongAnswer();
					}
					MathMixii.this.updateScore();
				}
					break;
				default:
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) touchAreaRightBottom);
		scene.a((org.andengine.c.d.d) touchAreaRightBottom);
		
		touchAreaRightBottom.f(0f);

	}

	/**
	 * Plain comparison of the tapped slot with the answer slot; before the first placeChoices
	 * correctSlot is 0 and no slot matches, but touch is off until then.
	 */
	private void checkAnswer() {
		// check right or not
		if (selectedSlot == correctSlot) {
			choiceCorrect = true;
		} else {
			choiceCorrect = false;
		}
	}

	/**
	 * Correct taps get the plus burst; wrong taps rotate through three exclamation bursts by
	 * tapCount. Example: wrong taps one, two and three use showWrongBurstOne, Two and Three, and
	 * the fourth starts again at One.
	 */
	private void showTapEffect(final float pX, final float pY) {
		if (choiceCorrect == false) {
			tapCount++;
			// exclamation anim
			if (tapCount == 1) {
				showWrongBurstOne(pX, pY, exclamationTexture);
			} else if (tapCount == 2) {
				showWrongBurstTwo(pX, pY, exclamationTexture);
			} else if (tapCount == 3) {
				// Reset on the third burst so the next wrong tap counts as 1 again.
				tapCount = 0;
				showWrongBurstThree(pX, pY, exclamationTexture);
			}
		} else {
			// plus anim
			showPlusBurst(pX, pY, plusTexture);
		}
	}

	/**
	 * Creates a new burst at the tap point with the plus texture; unlike the wrong bursts it also
	 * gets a d(0, 360) object. After tapEndScale its callback calls b(false) on tapSpriteOne.
	 */
	private void showPlusBurst(final float pX, final float pY, org.andengine.opengl.c.c.c texture) {

		// tapStartX and tapStartY are 0, so the rectangle is created at the origin and then given
		// the touch point.
		tapRectOne = new org.andengine.c.b.a.c(tapStartX, tapStartY, 10f, 10f);
		tapSpriteOne = new c_2(tapRectOne, tapOffsetX, tapOffsetY,
				tapLifeFrames, texture, l());
		tapRectOne.a(pX, pY);
		tapSpriteOne
				.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		tapSpriteOne.a(new org.andengine.c.b.b.d(0f, 360f));
		tapSpriteOne.a(new org.andengine.c.b.c.a(tapEndScale));
		scene.b(tapSpriteOne);
		dx.a(
				wrongTapTimer = new org.andengine.b.b.c.b(tapEndScale,
						false, new org.andengine.b.b.c.a() {
							@Override
							public void a(org.andengine.b.b.c.b pTimerHandler) {
								MathMixii.this.tapSpriteOne.b(false);
							}
						}));
	}

	/**
	 * Wrong-tap burst on the tapSpriteTwo and tapRectTwo fields; showWrongBurstTwo and Three do
	 * the same on the next field pairs, so up to three wrong bursts have their own fields.
	 */
	private void showWrongBurstOne(final float pX, final float pY, org.andengine.opengl.c.c.c texture) {
		tapRectTwo = new org.andengine.c.b.a.c(tapStartX, tapStartY, 10f, 10f);
		tapSpriteTwo = new c_2(tapRectTwo, tapOffsetX, tapOffsetY,
				tapLifeFrames, texture, l());
		tapRectTwo.a(pX, pY);
		tapSpriteTwo
				.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		tapSpriteTwo.a(new org.andengine.c.b.c.a(tapEndScale));
		scene.b(tapSpriteTwo);
		dx.a(
				wrongTapTimer = new org.andengine.b.b.c.b(tapEndScale,
						false, new org.andengine.b.b.c.a() {
							@Override
							public void a(org.andengine.b.b.c.b pTimerHandler) {
								MathMixii.this.tapSpriteTwo.b(false);
							}
						}));
	}

	/**
	 * Second wrong-tap burst, on tapSpriteThree and tapRectThree.
	 */
	private void showWrongBurstTwo(final float pX, final float pY, org.andengine.opengl.c.c.c texture) {
		tapRectThree = new org.andengine.c.b.a.c(tapStartX, tapStartY, 10f, 10f);
		tapSpriteThree = new c_2(tapRectThree, tapOffsetX, tapOffsetY,
				tapLifeFrames, texture, l());
		tapRectThree.a(pX, pY);
		tapSpriteThree.a(new org.andengine.c.b.b.e(-200f, 200f, -200f,
				200f));
		tapSpriteThree.a(new org.andengine.c.b.c.a(tapEndScale));
		scene.b(tapSpriteThree);
		dx.a(
				wrongTapTimer = new org.andengine.b.b.c.b(tapEndScale,
						false, new org.andengine.b.b.c.a() {
							@Override
							public void a(org.andengine.b.b.c.b pTimerHandler) {
								MathMixii.this.tapSpriteThree.b(false);
							}
						}));
	}

	/**
	 * Third wrong-tap burst, on tapSpriteFour and tapRectFour.
	 */
	private void showWrongBurstThree(final float pX, final float pY, org.andengine.opengl.c.c.c texture) {
		tapRectFour = new org.andengine.c.b.a.c(tapStartX, tapStartY, 10f, 10f);
		tapSpriteFour = new c_2(tapRectFour, tapOffsetX, tapOffsetY,
				tapLifeFrames, texture, l());
		tapRectFour.a(pX, pY);
		tapSpriteFour
				.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		tapSpriteFour.a(new org.andengine.c.b.c.a(tapEndScale));
		scene.b(tapSpriteFour);
		dx.a(
				wrongTapTimer = new org.andengine.b.b.c.b(tapEndScale,
						false, new org.andengine.b.b.c.a() {
							@Override
							public void a(org.andengine.b.b.c.b pTimerHandler) {
								MathMixii.this.tapSpriteFour.b(false);
							}
						}));
	}

	/**
	 * Builds a six-point path that starts and ends at the star's current position, with vertical
	 * offsets -5, +4, -3, +1 in between, over 7.0; it is wrapped in f and kept in shakeModifierOne
	 * so dropStarOne and removeRemainingStars can pass the same object to b(...).
	 */
	private void shakeStarOne(final org.andengine.c.f.a_2 sprite) {
		// The position is truncated to int for the path points.
		final int startX = (int) sprite.g();
		final int startY = (int) sprite.h();
		j.b pathBuilder = new j.b(6)
				.a(startX, startY)
				.a(startX, startY - 5).a(startX, startY + 4)
				.a(startX, startY - 3).a(startX, startY + 1)
				.a(startX, startY);
		shakeModifierOne = new f(new j(7.0f, 
				pathBuilder, new j.a() {

					// The four listener methods are empty, so nothing reacts to the path's
					// progress.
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

		sprite.a(shakeModifierOne);
	}

	/**
	 * Same as shakeStarOne with offsets +3, -4, +2, -2 over 11.0, so the second star's motion
	 * differs from the first.
	 */
	private void shakeStarTwo(final org.andengine.c.f.a_2 sprite) {
		final int startX = (int) sprite.g();
		final int startY = (int) sprite.h();
		j.b pathBuilder = new j.b(6)
				.a(startX, startY).a(startX, startY + 3)
				.a(startX, startY - 4).a(startX, startY + 2)
				.a(startX, startY - 2).a(startX, startY);
		shakeModifierTwo = new f(new j(11.0f, 
				pathBuilder, new j.a() {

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

		sprite.a(shakeModifierTwo);
	}

	/**
	 * Offsets -5, +5, -4, +3 over 9.0 for the third star.
	 */
	private void shakeStarThree(final org.andengine.c.f.a_2 sprite) {
		final int startX = (int) sprite.g();
		final int startY = (int) sprite.h();
		j.b pathBuilder = new j.b(6)
				.a(startX, startY)
				.a(startX, startY - 5).a(startX, startY + 5)
				.a(startX, startY - 4).a(startX, startY + 3)
				.a(startX, startY);
		shakeModifierThree = new f(new j(9.0f, 
				pathBuilder, new j.a() {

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

		sprite.a(shakeModifierThree);
	}

	/**
	 * Hands i a duration of 2.2, the star's current y and 1480, which is past the 1280 screen
	 * height.
	 */
	private void dropStar(final org.andengine.c.f.a_2 sprite) {
		sprite.a(new i(2.2f, (int) sprite.h(),
				1480.0f, org.andengine.d.h.a.d.a()));
	}

	/**
	 * The shake modifier is passed to b(...) before the drop, the same pairing
	 * removeRemainingStars uses before flyStarUp.
	 */
	private void dropStarOne() {
		starSpriteOne.b(shakeModifierOne);
		dropStar(starSpriteOne);
	}

	private void dropStarTwo() {
		starSpriteTwo.b(shakeModifierTwo);
		dropStar(starSpriteTwo);
	}

	private void dropStarThree() {
		starSpriteThree.b(shakeModifierThree);
		dropStar(starSpriteThree);
	}

	/**
	 * Increments first, then picks the star: 1 drops star three, 2 star two, 3 star one. Higher
	 * counts drop nothing but still raise the index, which saveStageProgress reads as 0 stars.
	 */
	private void loseStar() {
		choiceDropIndex++;
		if (choiceDropIndex == 1) {
			dropStarThree();
		} else if (choiceDropIndex == 2) {
			dropStarTwo();
		} else if (choiceDropIndex == 3) {
			dropStarOne();
		}

	}

	/**
	 * Sends up the stars loseStar has not dropped: index 0 sends all three, 1 stars one and two, 2
	 * star one, 3 or more none.
	 */
	private void removeRemainingStars() {
		if (choiceDropIndex < 1) {
			starSpriteOne.b(shakeModifierOne);
			starSpriteTwo.b(shakeModifierTwo);
			starSpriteThree.b(shakeModifierThree);
			flyStarUp(starSpriteOne);
			flyStarUp(starSpriteTwo);
			flyStarUp(starSpriteThree);
		} else if (choiceDropIndex == 1) {
			starSpriteTwo.b(shakeModifierTwo);
			starSpriteOne.b(shakeModifierOne);
			flyStarUp(starSpriteTwo);
			flyStarUp(starSpriteOne);
		} else if (choiceDropIndex == 2) {
			starSpriteOne.b(shakeModifierOne);
			flyStarUp(starSpriteOne);
		}
	}

	/**
	 * Hands i a duration of 1.5, the current y and -980, which is above the top of the screen.
	 */
	private void flyStarUp(final org.andengine.c.f.a_2 sprite) {
		sprite.a(new i(1.5f, (int) sprite.h(),
				-980.0f, org.andengine.d.h.a.d.a()));
	}

	/**
	 * Both shared modifiers get c() first; the up modifier is applied now and the down one from a
	 * callback after 0.41, just past the 0.4 length of the up modifier.
	 */
	private void pulseScore() {
		scaleUpModifier.c();
		scaleDownModifier.c();
		totalScoreText.a(scaleUpModifier);

		dx.a(transitionTimer = new org.andengine.b.b.c.b(0.41f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.totalScoreText
								.a(MathMixii.this.scaleDownModifier);
					}
				}));
	}

	/**
	 * Slow hide: the board and its grey twin are given 0 and -600 and the text 90 and -510 over
	 * 0.7, keeping the text 90 px right of the board at both ends.
	 */
	private void hideLeftTopChoice() {
		leftChoiceSprite.a(new h(0.7f,
				0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		leftGreySprite.a(new h(0.7f,
				0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		choiceTextLeftTop.a(new h(0.7f,
				90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Fast variant over 0.2, used for the board the player picked.
	 */
	private void hideLeftTopChoiceFast() {
		leftChoiceSprite.a(new h(0.2f,
				0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		leftGreySprite.a(new h(0.2f,
				0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		choiceTextLeftTop.a(new h(0.2f,
				90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Bottom-row version of the slow left hide, with the same values.
	 */
	private void hideLeftBottomChoice() {
		leftChoiceSpriteBottom.a(new h(0.7f,
				0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		leftGreySpriteBottom.a(new h(0.7f,
				0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		choiceTextLeftBottom.a(new h(0.7f,
				90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}

	private void hideLeftBottomChoiceFast() {
		leftChoiceSpriteBottom.a(new h(0.2f,
				0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		leftGreySpriteBottom.a(new h(0.2f,
				0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		choiceTextLeftBottom.a(new h(0.2f,
				90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Right-side boards are given 360 and 960 and texts 400 and 1000, 960 being past the 720
	 * width; the 40 px text inset stays the same.
	 */
	private void hideRightTopChoice() {
		rightChoiceSprite.a(new h(0.7f,
				360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		rightGreySprite.a(new h(0.7f,
				360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		choiceTextRightTop.a(new h(0.7f,
				400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	private void hideRightTopChoiceFast() {
		rightChoiceSprite.a(new h(0.2f,
				360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		rightGreySprite.a(new h(0.2f,
				360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		choiceTextRightTop.a(new h(0.2f,
				400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	private void hideRightBottomChoice() {
		rightChoiceSpriteBottom.a(new h(0.7f,
				360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		rightGreySpriteBottom.a(new h(0.7f,
				360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		choiceTextRightBottom.a(new h(0.7f,
				400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	private void hideRightBottomChoiceFast() {
		rightChoiceSpriteBottom.a(new h(0.2f,
				360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		rightGreySpriteBottom.a(new h(0.2f,
				360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		choiceTextRightBottom.a(new h(0.2f,
				400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Show methods reverse the hide values over 0.7: on the left, boards -600 to 0 and text -510
	 * to 90.
	 */
	private void showLeftTopChoice() {
		leftChoiceSprite.a(new h(0.7f,
				-600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		leftGreySprite.a(new h(0.7f,
				-600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		choiceTextLeftTop.a(new h(0.7f,
				-510.0f, 90.0f, org.andengine.d.h.a.b.a()));
	}

	private void showLeftBottomChoice() {
		leftChoiceSpriteBottom.a(new h(0.7f,
				-600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		leftGreySpriteBottom.a(new h(0.7f,
				-600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		choiceTextLeftBottom.a(new h(0.7f,
				-510.0f, 90.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * On the right, boards 960 back to 360 and text 1000 back to 400.
	 */
	private void showRightTopChoice() {
		rightChoiceSprite.a(new h(0.7f,
				960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		rightGreySprite.a(new h(0.7f,
				960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		choiceTextRightTop.a(new h(0.7f,
				1000.0f, 400.0f, org.andengine.d.h.a.b.a()));
	}

	private void showRightBottomChoice() {
		rightChoiceSpriteBottom.a(new h(0.7f,
				960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		rightGreySpriteBottom.a(new h(0.7f,
				960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		choiceTextRightBottom.a(new h(0.7f,
				1000.0f, 400.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Three delayed steps after a correct tap: 0.5 makes the next question and advances the
	 * counter, 0.8 brings the four boards back, 1.4 restores touch. The resetChoices at 0.7 from
	 * the onXCorrect methods falls between the first two, so boards return with normal colours.
	 */
	private void scheduleNextQuestion() {
		if (!stageComplete) {
			dx.a(transitionTimer = new org.andengine.b.b.c.b(0.5f,
					false, new org.andengine.b.b.c.a() {
						@Override
						public void a(org.andengine.b.b.c.b pTimerHandler) {
							// generateQuestion runs before advanceStage, so it still sees the old
							// number: with stageCount 9 it makes question 10, and advanceStage
							// then shows 10/10 and sets stageComplete.
							MathMixii.this.generateQuestion();
							MathMixii.this.advanceStage();
						}
					}));

			dx.a(transitionTimer = new org.andengine.b.b.c.b(0.8f,
					false, new org.andengine.b.b.c.a() {
						@Override
						public void a(org.andengine.b.b.c.b pTimerHandler) {
							MathMixii.this.showLeftTopChoice();
							MathMixii.this.showRightTopChoice();
							MathMixii.this.showLeftBottomChoice();
							MathMixii.this.showRightBottomChoice();
						}
					}));
			dx.a(transitionTimer = new org.andengine.b.b.c.b(1.4f,
					false, new org.andengine.b.b.c.a() {
						@Override
						public void a(org.andengine.b.b.c.b pTimerHandler) {
							// onTimeUp can run in this window, for example from the countdown, and
							// then touch stays off.
							if (!MathMixii.this.failed) {
								MathMixii.this.enableTouchAreas();
							}
						}
					}));

		} else {
			// Taken when stageComplete was already set at the time of the call.
			finishStage();
		}
	}

	/**
	 * The picked board stays 0.5, then leaves with the fast 0.2 hide; the other three leave at
	 * once with the slow 0.7 hide. resetChoices at 0.7 restores colours while all four are
	 * off-screen, just before scheduleNextQuestion brings them back at 0.8.
	 */
	private void onLeftTopCorrect() {

		dx.a(transitionTimer = new org.andengine.b.b.c.b(0.5f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.hideLeftTopChoiceFast();
					}
				}));
		dx.a(transitionTimer = new org.andengine.b.b.c.b(0.7f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.resetChoices();
					}
				}));
		hideRightTopChoice();
		hideLeftBottomChoice();
		hideRightBottomChoice();
		scheduleNextQuestion();
	}

	/**
	 * Same timeline with the right-top board as the picked one.
	 */
	private void onRightTopCorrect() {
		dx.a(transitionTimer = new org.andengine.b.b.c.b(0.5f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.hideRightTopChoiceFast();
					}
				}));
		dx.a(transitionTimer = new org.andengine.b.b.c.b(0.7f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.resetChoices();
					}
				}));
		hideLeftTopChoice();
		hideLeftBottomChoice();
		hideRightBottomChoice();
		scheduleNextQuestion();
	}
	
	/**
	 * Same timeline with the left-bottom board as the picked one.
	 */
	private void onLeftBottomCorrect() {
		dx.a(transitionTimer = new org.andengine.b.b.c.b(0.5f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.hideLeftBottomChoiceFast();
					}
				}));
		dx.a(transitionTimer = new org.andengine.b.b.c.b(0.7f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.resetChoices();
					}
				}));
		hideLeftTopChoice();
		hideRightTopChoice();
		hideRightBottomChoice();
		scheduleNextQuestion();
	}
	
	/**
	 * Same timeline with the right-bottom board as the picked one.
	 */
	private void onRightBottomCorrect() {
		dx.a(transitionTimer = new org.andengine.b.b.c.b(0.5f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.hideRightBottomChoiceFast();
					}
				}));
		dx.a(transitionTimer = new org.andengine.b.b.c.b(0.7f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.resetChoices();
					}
				}));
		hideLeftTopChoice();
		hideRightTopChoice();
		hideLeftBottomChoice();
		scheduleNextQuestion();
	}

	/**
	 * Grey text and a grey board mark a tried wrong answer, and its touch area is removed until
	 * enableTouchAreas adds all four back. resetChoices undoes all four before the next question
	 * shows.
	 */
	private void greyOutLeftTop() {
		choiceTextLeftTop.a(colorGrey);
		leftGreySprite.a(true);
		leftChoiceSprite.a(false);
		// Removing only this quadrant keeps the other three tappable for the same question.
		scene.b((org.andengine.c.d.d) touchAreaLeftTop);
	}

	private void greyOutRightTop() {
		choiceTextRightTop.a(colorGrey);
		rightGreySprite.a(true);
		rightChoiceSprite.a(false);
		scene.b((org.andengine.c.d.d) touchAreaRightTop);
	}

	private void greyOutLeftBottom() {
		choiceTextLeftBottom.a(colorGrey);
		leftGreySpriteBottom.a(true);
		leftChoiceSpriteBottom.a(false);
		scene.b((org.andengine.c.d.d) touchAreaLeftBottom);
	}

	private void greyOutRightBottom() {
		choiceTextRightBottom.a(colorGrey);
		rightGreySpriteBottom.a(true);
		rightChoiceSpriteBottom.a(false);
		scene.b((org.andengine.c.d.d) touchAreaRightBottom);
	}

	/**
	 * Puts normal boards and brown text back on all four slots; run by the game-start callback
	 * before the first tap and 0.7 after each correct tap.
	 */
	private void resetChoices() {
		choiceTextLeftTop.a(colorBrown);
		leftGreySprite.a(false);
		leftChoiceSprite.a(true);
		choiceTextRightTop.a(colorBrown);
		rightGreySprite.a(false);
		rightChoiceSprite.a(true);
		choiceTextLeftBottom.a(colorBrown);
		leftGreySpriteBottom.a(false);
		leftChoiceSpriteBottom.a(true);
		choiceTextRightBottom.a(colorBrown);
		rightGreySpriteBottom.a(false);
		rightChoiceSpriteBottom.a(true);
	}

	/**
	 * Plays the correct sound and starts the transition for the picked slot; the tenth question
	 * does not get here because the handler calls finishStage first.
	 */
	private void handleCorrectAnswer() {

		// sound
		playCorrectSfx();

		if (selectedSlot == 1) {
			onLeftTopCorrect();
		} else if (selectedSlot == 2) {
			onRightTopCorrect();
		} else if (selectedSlot == 3) {
			onLeftBottomCorrect();
		} else if (selectedSlot == 4) {
			onRightBottomCorrect();
		}
	}

	/**
	 * The count is checked before any sound or greying, so the fourth wrong tap ends the stage
	 * through onTimeUp with no star change. Taps one to three each grey the slot and cost a star,
	 * so three wrong taps alone leave choiceDropIndex at 3 and the star count at 0.
	 */
	private void handleWrongAnswer() {
		wrongCount++;
		if (wrongCount == 4) {
			onTimeUp();
		} else {
			// sound
			playWrongSfx();
			if (selectedSlot == 1) {
				greyOutLeftTop();
			} else if (selectedSlot == 2) {
				greyOutRightTop();
			} else if (selectedSlot == 3) {
				greyOutLeftBottom();
			} else if (selectedSlot == 4) {
				greyOutRightBottom();
			}
			loseStar();
		}
	}

	/**
	 * Takes all four quadrants off with scene.b; used at start, after a correct tap, in
	 * finishStage and in onTimeUp.
	 */
	private void disableTouchAreas() {
		scene.b((org.andengine.c.d.d) touchAreaLeftTop);
		scene.b((org.andengine.c.d.d) touchAreaRightTop);
		scene.b((org.andengine.c.d.d) touchAreaLeftBottom);
		scene.b((org.andengine.c.d.d) touchAreaRightBottom);
	}

	/**
	 * Puts all four back with scene.a, including quadrants greyed out earlier; called from the
	 * game-start callback and the 1.4 step of scheduleNextQuestion.
	 */
	private void enableTouchAreas() {
		scene.a((org.andengine.c.d.d) touchAreaLeftTop);
		scene.a((org.andengine.c.d.d) touchAreaRightTop);
		scene.a((org.andengine.c.d.d) touchAreaLeftBottom);
		scene.a((org.andengine.c.d.d) touchAreaRightBottom);
	}

	/**
	 * difficulty alone picks the generator; operation plays no part. With stageCount at 10 nothing
	 * is generated, and for a difficulty outside 0 to 4 no branch runs.
	 */
	private void generateQuestion() {
		if (stageCount != 10) {
			if (difficulty == 0) {
				generateOneDigitQuestion();
			} else if (difficulty == 1) {
				generateTwoDigitQuestion();
			} else if (difficulty == 2) {
				generateHundredsQuestion();
			} else if (difficulty == 3) {
				generateThreeTermQuestion();
			} else if (difficulty == 4) {
				generateFourTermQuestion();
			}
		}
	}

	/**
	 * answerSlot and the variant are each 1 to 4 from new Random instances. The variant calls the
	 * +, -, x or / method, which sets answer and the distractors; formatChoices and placeChoices
	 * must follow because they read those fields.
	 */
	private void generateOneDigitQuestion() {
		answerSlot = new Random().nextInt(4) + 1;
		int problemVariant = new Random().nextInt(4) + 1;

		if (problemVariant == 1) {
			addOneDigit();
		} else if (problemVariant == 2) {
			subtractOneDigit();
		} else if (problemVariant == 3) {
			multiplyOneDigit();
		} else if (problemVariant == 4) {
			divideOneDigit();
		}
		formatChoices();
		placeChoices();
	}

	/**
	 * nextInt(10) + 1 gives 1 to 10, so sums run from 2 to 20.
	 */
	private void addOneDigit() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;

		answer = operandA + operandB;

		// Distractors are computed after answer and before the question text is written.
		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " + "
				+ String.valueOf(operandB));
	}

	/**
	 * Differences run from -9 to 9, e.g. 3 - 8 = -5.
	 */
	private void subtractOneDigit() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;

		answer = operandA - operandB;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " - "
				+ String.valueOf(operandB));
	}

	/**
	 * Products run from 1 to 100.
	 */
	private void multiplyOneDigit() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;

		answer = operandA * operandB;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " x "
				+ String.valueOf(operandB));
	}

	/**
	 * Built from the result: a multiplier 1 to 10 times a divisor 1 to 10 gives the dividend, so
	 * the division is exact and answer equals the multiplier. Example: 7 and 6 give 42 / 6 = 7.
	 */
	private void divideOneDigit() {
		int operandAMultiplier = new Random().nextInt(10) + 1;

		operandB = new Random().nextInt(10) + 1;

		operandA = operandAMultiplier * operandB;

		answer = operandA / operandB;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " / "
				+ String.valueOf(operandB));
	}

	/**
	 * Same structure as the one-digit generator with wider ranges in its four methods.
	 */
	private void generateTwoDigitQuestion() {
		answerSlot = new Random().nextInt(4) + 1;
		int problemVariant = new Random().nextInt(4) + 1;

		if (problemVariant == 1) {
			addTwoDigit();
		} else if (problemVariant == 2) {
			subtractTwoDigit();
		} else if (problemVariant == 3) {
			multiplyTwoDigit();
		} else if (problemVariant == 4) {
			divideTwoDigit();
		}
		formatChoices();
		placeChoices();
	}

	/**
	 * 1 to 40 each, so sums run from 2 to 80.
	 */
	private void addTwoDigit() {
		operandA = new Random().nextInt(40) + 1;
		operandB = new Random().nextInt(40) + 1;

		answer = operandA + operandB;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " + "
				+ String.valueOf(operandB));
	}

	/**
	 * Differences run from -39 to 39.
	 */
	private void subtractTwoDigit() {
		operandA = new Random().nextInt(40) + 1;
		operandB = new Random().nextInt(40) + 1;

		answer = operandA - operandB;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " - "
				+ String.valueOf(operandB));
	}

	/**
	 * 1 to 27 times 1 to 10, up to 270.
	 */
	private void multiplyTwoDigit() {
		operandA = new Random().nextInt(27) + 1;
		operandB = new Random().nextInt(10) + 1;

		answer = operandA * operandB;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " x "
				+ String.valueOf(operandB));
	}

	/**
	 * Divisor 1 to 27, quotient 1 to 10, dividend up to 270.
	 */
	private void divideTwoDigit() {
		int operandAMultiplier = new Random().nextInt(10) + 1;

		operandB = new Random().nextInt(27) + 1;

		operandA = operandAMultiplier * operandB;

		answer = operandA / operandB;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " / "
				+ String.valueOf(operandB));
	}
	
	/**
	 * Same structure with the ranges below.
	 */
	private void generateHundredsQuestion() {
		answerSlot = new Random().nextInt(4) + 1;
		int problemVariant = new Random().nextInt(4) + 1;

		if (problemVariant == 1) {
			addHundreds();
		} else if (problemVariant == 2) {
			subtractHundreds();
		} else if (problemVariant == 3) {
			multiplyHundreds();
		} else if (problemVariant == 4) {
			divideHundreds();
		}
		formatChoices();
		placeChoices();
	}

	/**
	 * 1 to 199 each, so sums run from 2 to 398.
	 */
	private void addHundreds() {
		operandA = new Random().nextInt(199) + 1;
		operandB = new Random().nextInt(199) + 1;

		answer = operandA + operandB;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " + "
				+ String.valueOf(operandB));
	}

	/**
	 * Differences run from -198 to 198.
	 */
	private void subtractHundreds() {
		operandA = new Random().nextInt(199) + 1;
		operandB = new Random().nextInt(199) + 1;

		answer = operandA - operandB;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " - "
				+ String.valueOf(operandB));
	}

	/**
	 * 1 to 49 times 1 to 20, up to 980.
	 */
	private void multiplyHundreds() {
		operandA = new Random().nextInt(49) + 1;
		operandB = new Random().nextInt(20) + 1;

		answer = operandA * operandB;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " x "
				+ String.valueOf(operandB));
	}

	/**
	 * Divisor 1 to 70, quotient 1 to 10, dividend up to 700.
	 */
	private void divideHundreds() {
		int operandAMultiplier = new Random().nextInt(10) + 1;

		operandB = new Random().nextInt(70) + 1;

		operandA = operandAMultiplier * operandB;

		answer = operandA / operandB;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " / "
				+ String.valueOf(operandB));
	}

	/**
	 * Three-term generator; its divide variant stays at two operands.
	 */
	private void generateThreeTermQuestion() {
		answerSlot = new Random().nextInt(4) + 1;
		int problemVariant = new Random().nextInt(4) + 1;

		if (problemVariant == 1) {
			addThreeTerms();
		} else if (problemVariant == 2) {
			subtractThreeTerms();
		} else if (problemVariant == 3) {
			multiplyThreeTerms();
		} else if (problemVariant == 4) {
			divideThreeTerms();
		}

		formatChoices();
		placeChoices();

	}

	/**
	 * Three terms of 1 to 199, so sums run from 3 to 597.
	 */
	private void addThreeTerms() {
		operandA = new Random().nextInt(199) + 1;
		operandB = new Random().nextInt(199) + 1;
		operandC = new Random().nextInt(199) + 1;

		answer = operandA + operandB + operandC;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " + "
				+ String.valueOf(operandB) + " + " + String.valueOf(operandC));
	}

	/**
	 * From 199 - 1 - 1 = 197 down to 1 - 199 - 199 = -397.
	 */
	private void subtractThreeTerms() {
		operandA = new Random().nextInt(199) + 1;
		operandB = new Random().nextInt(199) + 1;
		operandC = new Random().nextInt(199) + 1;

		answer = operandA - operandB - operandC;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " - "
				+ String.valueOf(operandB) + " - " + String.valueOf(operandC));
	}

	/**
	 * Small factors keep the product at most 10 x 10 x 9 = 900.
	 */
	private void multiplyThreeTerms() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;

		answer = operandA * operandB * operandC;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " x "
				+ String.valueOf(operandB) + " x " + String.valueOf(operandC));
	}

	/**
	 * Two operands: divisor 1 to 90, quotient 1 to 10, dividend up to 900; the text shows two
	 * terms.
	 */
	private void divideThreeTerms() {
		int operandAMultiplier = new Random().nextInt(10) + 1;

		operandB = new Random().nextInt(90) + 1;

		operandA = operandAMultiplier * operandB;

		answer = operandA / operandB;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " / "
				+ String.valueOf(operandB));
	}
	
	/**
	 * Four-term generator; its multiply uses three factors and its divide two operands.
	 */
	private void generateFourTermQuestion() {
		answerSlot = new Random().nextInt(4) + 1;
		int problemVariant = new Random().nextInt(4) + 1;

		if (problemVariant == 1) {
			addFourTerms();
		} else if (problemVariant == 2) {
			subtractFourTerms();
		} else if (problemVariant == 3) {
			multiplyFourTerms();
		} else if (problemVariant == 4) {
			divideFourTerms();
		}

		formatChoices();
		placeChoices();

	}

	/**
	 * Four terms of 1 to 99, so sums run from 4 to 396.
	 */
	private void addFourTerms() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;

		answer = operandA + operandB + operandC + operandD;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " + "
				+ String.valueOf(operandB) + " + " + String.valueOf(operandC) + " + " + String.valueOf(operandD));
	}

	/**
	 * From 99 - 1 - 1 - 1 = 96 down to 1 - 99 - 99 - 99 = -296.
	 */
	private void subtractFourTerms() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;

		answer = operandA - operandB - operandC - operandD;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " - "
				+ String.valueOf(operandB) + " - " + String.valueOf(operandC) + " - " + String.valueOf(operandD));
	}

	/**
	 * Three factors as in multiplyThreeTerms, up to 900; operandD is not used and the text shows
	 * three terms.
	 */
	private void multiplyFourTerms() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;

		answer = operandA * operandB * operandC;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " x "
				+ String.valueOf(operandB) + " x " + String.valueOf(operandC));
	}

	/**
	 * Same ranges as divideThreeTerms.
	 */
	private void divideFourTerms() {
		int operandAMultiplier = new Random().nextInt(10) + 1;

		operandB = new Random().nextInt(90) + 1;

		operandA = operandAMultiplier * operandB;

		answer = operandA / operandB;

		createWrongChoices();

		currentProblemText.a(String.valueOf(operandA) + " / "
				+ String.valueOf(operandB));
	}

	/**
	 * choiceVariant is drawn first because the band helpers read it. Bands by answer: 5 or less
	 * (zero and negatives included), 10, 25, 50, 100, and above 100 handled inline. In every table
	 * a variant's three offsets are non-zero and distinct, so the four values shown differ.
	 * Example: answer 120 with variant 3 gives 131, 85 and 100.
	 */
	private void createWrongChoices() {
		choiceVariant = new Random().nextInt(8) + 1;
		if (answer <= 5) {
			wrongChoicesUpTo5();
		} else if (answer <= 10) {
			wrongChoicesUpTo10();
		} else if (answer <= 25) {
			wrongChoicesUpTo25();
		} else if (answer <= 50) {
			wrongChoicesUpTo50();
		} else if (answer <= 100) {
			wrongChoicesUpTo100();
		} else if (choiceVariant == 1) {
			// Above 100 the offsets range from -50 to +125, so distractors stay above 50: the
			// smallest case is 101 - 50 = 51.
			choiceValueOne = answer - 22;
			choiceValueTwo = answer - 15;
			choiceValueThree = answer - 25;
		} else if (choiceVariant == 2) {
			choiceValueOne = answer + 23;
			choiceValueTwo = answer - 17;
			choiceValueThree = answer + 24;
		} else if (choiceVariant == 3) {
			choiceValueOne = answer + 11;
			choiceValueTwo = answer - 35;
			choiceValueThree = answer - 20;
		} else if (choiceVariant == 4) {
			choiceValueOne = answer + 29;
			choiceValueTwo = answer - 50;
			choiceValueThree = answer - 11;
		} else if (choiceVariant == 5) {
			choiceValueOne = answer + 72;
			choiceValueTwo = answer - 12;
			choiceValueThree = answer - 30;
		} else if (choiceVariant == 6) {
			choiceValueOne = answer + 110;
			choiceValueTwo = answer - 20;
			choiceValueThree = answer - 30;
		} else if (choiceVariant == 7) {
			choiceValueOne = answer + 30;
			choiceValueTwo = answer - 30;
			choiceValueThree = answer - 10;
		} else if (choiceVariant == 8) {
			choiceValueOne = answer + 125;
			choiceValueTwo = answer - 22;
			choiceValueThree = answer - 37;
		}
	}
	
	/**
	 * Offsets here are all positive, so distractors sit above the answer, negative answers
	 * included: -5 with variant 4 gives 0, -1 and 2.
	 */
	private void wrongChoicesUpTo5() {
		if (choiceVariant == 1) {
			choiceValueOne = answer + 1;
			choiceValueTwo = answer + 2;
			choiceValueThree = answer + 5;
		} else if (choiceVariant == 2) {
			choiceValueOne = answer + 1;
			choiceValueTwo = answer + 2;
			choiceValueThree = answer + 7;
		} else if (choiceVariant == 3) {
			choiceValueOne = answer + 1;
			choiceValueTwo = answer + 3;
			choiceValueThree = answer + 2;
		} else if (choiceVariant == 4) {
			choiceValueOne = answer + 5;
			choiceValueTwo = answer + 4;
			choiceValueThree = answer + 7;
		} else if (choiceVariant == 5) {
			choiceValueOne = answer + 5;
			choiceValueTwo = answer + 6;
			choiceValueThree = answer + 7;
		} else if (choiceVariant == 6) {
			choiceValueOne = answer + 4;
			choiceValueTwo = answer + 2;
			choiceValueThree = answer + 1;
		} else if (choiceVariant == 7) {
			choiceValueOne = answer + 5;
			choiceValueTwo = answer + 1;
			choiceValueThree = answer + 2;
		} else if (choiceVariant == 8) {
			choiceValueOne = answer + 5;
			choiceValueTwo = answer + 7;
			choiceValueThree = answer + 2;
		}
	}
	
	/**
	 * Answers 6 to 10 with offsets down to -4, so distractors are at least 2, e.g. 6 - 4.
	 */
	private void wrongChoicesUpTo10() {
		if (choiceVariant == 1) {
			choiceValueOne = answer - 1;
			choiceValueTwo = answer + 1;
			choiceValueThree = answer + 5;
		} else if (choiceVariant == 2) {
			choiceValueOne = answer + 1;
			choiceValueTwo = answer - 2;
			choiceValueThree = answer + 7;
		} else if (choiceVariant == 3) {
			choiceValueOne = answer + 1;
			choiceValueTwo = answer - 1;
			choiceValueThree = answer - 2;
		} else if (choiceVariant == 4) {
			choiceValueOne = answer + 5;
			choiceValueTwo = answer - 4;
			choiceValueThree = answer + 7;
		} else if (choiceVariant == 5) {
			choiceValueOne = answer + 5;
			choiceValueTwo = answer + 6;
			choiceValueThree = answer + 7;
		} else if (choiceVariant == 6) {
			choiceValueOne = answer + 8;
			choiceValueTwo = answer + 2;
			choiceValueThree = answer + 9;
		} else if (choiceVariant == 7) {
			choiceValueOne = answer + 3;
			choiceValueTwo = answer - 3;
			choiceValueThree = answer - 2;
		} else if (choiceVariant == 8) {
			choiceValueOne = answer + 25;
			choiceValueTwo = answer - 2;
			choiceValueThree = answer + 15;
		}
	}
	
	/**
	 * Answers 11 to 25 with offsets down to -7, so distractors are at least 4.
	 */
	private void wrongChoicesUpTo25() {
		if (choiceVariant == 1) {
			choiceValueOne = answer - 1;
			choiceValueTwo = answer - 5;
			choiceValueThree = answer + 5;
		} else if (choiceVariant == 2) {
			choiceValueOne = answer + 1;
			choiceValueTwo = answer - 2;
			choiceValueThree = answer + 7;
		} else if (choiceVariant == 3) {
			choiceValueOne = answer + 1;
			choiceValueTwo = answer - 1;
			choiceValueThree = answer - 2;
		} else if (choiceVariant == 4) {
			choiceValueOne = answer + 5;
			choiceValueTwo = answer - 5;
			choiceValueThree = answer - 7;
		} else if (choiceVariant == 5) {
			choiceValueOne = answer + 5;
			choiceValueTwo = answer - 6;
			choiceValueThree = answer + 7;
		} else if (choiceVariant == 6) {
			choiceValueOne = answer + 8;
			choiceValueTwo = answer - 2;
			choiceValueThree = answer + 9;
		} else if (choiceVariant == 7) {
			choiceValueOne = answer + 3;
			choiceValueTwo = answer - 3;
			choiceValueThree = answer - 2;
		} else if (choiceVariant == 8) {
			choiceValueOne = answer + 25;
			choiceValueTwo = answer - 2;
			choiceValueThree = answer - 5;
		}
	}
	
	/**
	 * Answers 26 to 50 with offsets down to -25, so distractors are at least 1, e.g. 26 - 25.
	 */
	private void wrongChoicesUpTo50() {
		if (choiceVariant == 1) {
			choiceValueOne = answer - 10;
			choiceValueTwo = answer - 15;
			choiceValueThree = answer - 25;
		} else if (choiceVariant == 2) {
			choiceValueOne = answer + 10;
			choiceValueTwo = answer - 15;
			choiceValueThree = answer + 25;
		} else if (choiceVariant == 3) {
			choiceValueOne = answer + 1;
			choiceValueTwo = answer - 15;
			choiceValueThree = answer - 2;
		} else if (choiceVariant == 4) {
			choiceValueOne = answer + 10;
			choiceValueTwo = answer - 5;
			choiceValueThree = answer - 10;
		} else if (choiceVariant == 5) {
			choiceValueOne = answer + 12;
			choiceValueTwo = answer - 5;
			choiceValueThree = answer - 10;
		} else if (choiceVariant == 6) {
			choiceValueOne = answer + 7;
			choiceValueTwo = answer - 15;
			choiceValueThree = answer - 9;
		} else if (choiceVariant == 7) {
			choiceValueOne = answer + 12;
			choiceValueTwo = answer - 15;
			choiceValueThree = answer - 12;
		} else if (choiceVariant == 8) {
			choiceValueOne = answer + 15;
			choiceValueTwo = answer - 10;
			choiceValueThree = answer - 15;
		}
	}
	
	/**
	 * Answers 51 to 100 with offsets down to -25, so distractors are at least 26.
	 */
	private void wrongChoicesUpTo100() {
		if (choiceVariant == 1) {
			choiceValueOne = answer - 10;
			choiceValueTwo = answer - 15;
			choiceValueThree = answer - 25;
		} else if (choiceVariant == 2) {
			choiceValueOne = answer + 10;
			choiceValueTwo = answer - 15;
			choiceValueThree = answer + 25;
		} else if (choiceVariant == 3) {
			choiceValueOne = answer + 10;
			choiceValueTwo = answer - 15;
			choiceValueThree = answer - 20;
		} else if (choiceVariant == 4) {
			choiceValueOne = answer + 20;
			choiceValueTwo = answer - 10;
			choiceValueThree = answer - 20;
		} else if (choiceVariant == 5) {
			choiceValueOne = answer + 22;
			choiceValueTwo = answer - 10;
			choiceValueThree = answer - 20;
		} else if (choiceVariant == 6) {
			choiceValueOne = answer + 17;
			choiceValueTwo = answer - 25;
			choiceValueThree = answer - 19;
		} else if (choiceVariant == 7) {
			choiceValueOne = answer + 12;
			choiceValueTwo = answer - 15;
			choiceValueThree = answer - 12;
		} else if (choiceVariant == 8) {
			choiceValueOne = answer + 25;
			choiceValueTwo = answer - 20;
			choiceValueThree = answer - 25;
		}
	}

	// Adding space to number char count equalize
	private void formatChoices() {
		// Values under 10 get two spaces and under 100 one, e.g. 7 becomes "  7", 42 becomes " 42"
		// and 120 is unchanged. Negative numbers are under 10 and also get two spaces, e.g. "
		// -5".
		if (answer < 10) {
			formattedAnswerText = "  " + String.valueOf(answer);
		} else if (answer < 100) {
			formattedAnswerText = " " + String.valueOf(answer);
		} else {
			formattedAnswerText = String.valueOf(answer);
		}

		// Adding space to number char count equalize
		if (choiceValueOne < 10) {
			formattedChoiceOne = "  " + String.valueOf(choiceValueOne);
		} else if (choiceValueOne < 100) {
			formattedChoiceOne = " " + String.valueOf(choiceValueOne);
		} else {
			formattedChoiceOne = String.valueOf(choiceValueOne);
		}

		// Adding space to number char count equalize
		if (choiceValueTwo < 10) {
			formattedChoiceTwo = "  " + String.valueOf(choiceValueTwo);
		} else if (choiceValueTwo < 100) {
			formattedChoiceTwo = " " + String.valueOf(choiceValueTwo);
		} else {
			formattedChoiceTwo = String.valueOf(choiceValueTwo);
		}

		// Adding space to number char count equalize
		if (choiceValueThree < 10) {
			formattedChoiceThree = "  " + String.valueOf(choiceValueThree);
		} else if (choiceValueThree < 100) {
			formattedChoiceThree = " " + String.valueOf(choiceValueThree);
		} else {
			formattedChoiceThree = String.valueOf(choiceValueThree);
		}

	}

	/**
	 * correctSlot is set from answerSlot. For slots 1 and 2 the distractors one, two and three
	 * fill the other places in reading order; slot 3 gives top-left two, top-right one,
	 * bottom-right three; slot 4 gives top-left two, top-right one, bottom-left three.
	 */
	private void placeChoices() {
		if (answerSlot == 1) {
			correctSlot = 1;
			choiceTextLeftTop.a(formattedAnswerText);
			choiceTextRightTop.a(formattedChoiceOne);
			choiceTextLeftBottom.a(formattedChoiceTwo);
			choiceTextRightBottom.a(formattedChoiceThree);
		} else if (answerSlot == 2) {
			correctSlot = 2;
			choiceTextLeftTop.a(formattedChoiceOne);
			choiceTextRightTop.a(formattedAnswerText);
			choiceTextLeftBottom.a(formattedChoiceTwo);
			choiceTextRightBottom.a(formattedChoiceThree);
		} else if (answerSlot == 3) {
			correctSlot = 3;
			choiceTextLeftTop.a(formattedChoiceTwo);
			choiceTextRightTop.a(formattedChoiceOne);
			choiceTextLeftBottom.a(formattedAnswerText);
			choiceTextRightBottom.a(formattedChoiceThree);
		} else if (answerSlot == 4) {
			correctSlot = 4;
			choiceTextLeftTop.a(formattedChoiceTwo);
			choiceTextRightTop.a(formattedChoiceOne);
			choiceTextLeftBottom.a(formattedChoiceThree);
			choiceTextRightBottom.a(formattedAnswerText);
		}
	}

	/**
	 * Extra points on top of stageBasePoints, 10 more for each further correct tap in a run.
	 */
	int streakBonus;

	/**
	 * Stage score so far, shown in totalScoreText and copied into currentStagePoints and
	 * stagePoints on each correct tap.
	 */
	int runningScore;

	/**
	 * Points per correct tap: 100 for difficulty 0 and 1, 200, 300 and 500 for 2, 3 and 4.
	 */
	int stageBasePoints;

	/**
	 * Added to every countdown threshold: 100 ticks for difficulty 3 and 200 for difficulty 4,
	 * which is 10 or 20 more seconds on the shown timer.
	 */
	int bonusOffsetA = 0;
	int bonusOffsetB = 0;

	/**
	 * Time bonus: 1000, or 2000 when purchased, stepped down by the countdown and used at the
	 * results, in the saved TimeBonus and in the saved total.
	 */
	int timeBonusValue = 1000;

	/**
	 * Both true while a run of correct taps lasts; resetStreak clears both.
	 */
	boolean streakActive = false;
	boolean streakGate = true;

	/**
	 * Base points and countdown offsets grow with difficulty; difficulties 0 and 1 keep both
	 * offsets at 0.
	 */
	private void initScoring() {
		if (difficulty == 0 || difficulty == 1) {
			stageBasePoints = 100;
		} else if (difficulty == 2) {
			stageBasePoints = 200;
		} else if (difficulty == 3) {
			stageBasePoints = 300;
			bonusOffsetA = 100;
		} else if (difficulty == 4) {
			stageBasePoints = 500;
			bonusOffsetA = 100;
			bonusOffsetB = 100;
		}
		// Purchased play doubles the starting time bonus, and the purchased countdown uses later
		// thresholds.
		if (purchased == true) {
			timeBonusValue = 2000;
		}
	}

	/**
	 * The first correct tap of a run adds stageBasePoints and starts the streak; each further
	 * correct tap adds a bonus 10 higher than the last. A flawless difficulty 0 stage gives 100,
	 * 210, 330 and so on up to 1,450 after ten answers. A wrong tap only resets the streak; points
	 * already earned stay.
	 */
	private void updateScore() {
		// running equation
		if (choiceCorrect == true) {
			if (streakActive == true && streakGate == true) {
				// add streak bonus
				if (streakActive == true && streakGate == true) {
					streakBonus = streakBonus + 10;
					// Example at difficulty 2: 200, then 200 + 200 + 10 = 410, then 410 + 200 + 20
					// = 630.
					runningScore = runningScore + stageBasePoints
							+ streakBonus;
					// update the display
					showScore(runningScore);
					currentStagePoints = runningScore;
					// stagePoints is what the results count up and save.
					stagePoints = runningScore;
				}
			} else {
				// stage point equation start
				streakBonus = 0;
				// streakBonus is zeroed so the next correct tap adds exactly 10.
				runningScore = runningScore + stageBasePoints;
				// update the display
				showScore(runningScore);
				streakGate = true;
				streakActive = true;
				currentStagePoints = runningScore;
				stagePoints = runningScore;
			}
		} else {
			// Wrong taps, the fourth included, only reset the streak.
			resetStreak();
		}
	}
	
	/**
	 * Clears both streak flags so the next correct tap takes the run-starting branch.
	 */
	private void resetStreak() {
		streakGate = false;
		streakActive = false;
	}

	/**
	 * Formats with grouping, mirrors the value into currentStagePoints and pulses the score text.
	 */
	private void showScore(int pScore) {
		String scoreText = formatScore(pScore);
		totalScoreText.a(scoreText);

		currentStagePoints = pScore;

		pulseScore();
	}

	/**
	 * Above 10 the counter text is left as it is; reaching 10 sets stageComplete.
	 */
	private void advanceStage() {
		stageCount++;
		if (stageCount <= 10) {
			stageCounterText.a(String.valueOf(stageCount) + "/10");
		}
		// Equality rather than a range, so stageComplete is set once, on the step that makes
		// question 10.
		if (stageCount == 10) {
			stageComplete = true;
		}
	}

	/**
	 * Loaded in loadPurchaseFlag; selects the starting time bonus and the countdown schedule.
	 */
	boolean purchased = false;

	/**
	 * Posts the Toast to the UI thread with runOnUiThread, so the game callbacks that call this
	 * can use it.
	 */
	private void showToast(final String aText) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MathMixii.this.getApplicationContext(), aText,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * %,d groups thousands with the default locale's separator, e.g. 12345 as 12,345 in an English
	 * locale. Every int parses as a long, so the catch does not come into play.
	 */
	private String formatScore(int aScore) {
		String newText = null;
		try {
			newText = String.format("%,d",
					Long.valueOf(Long.parseLong(String.valueOf(aScore).toString())));
		} catch (NumberFormatException nFE) {
			// NaN
		}
		return newText;
	}

	/**
	 * Builds a fresh countdown object and passes it to scene.a; finishStage and onTimeUp pass the
	 * field to scene.b.
	 */
	private void startCountdown() {
		createCountdownTimer();
		scene.a(countdownTimer);
	}

	/**
	 * Callback count from 0; the display is ticks / 10, so tick 400 shows 40.0.
	 */
	float countdownTicks;
	/**
	 * Timer value parsed at the results and saved as CurrentTime.
	 */
	float currentTime;

	/**
	 * Unpurchased schedule with offsets 0: the bonus drops to 800 at 40.0, 500 at 60.0, 200 at
	 * 80.0, and to 0 with a lost star at 100.0; a second star goes at 110.0 and onTimeUp runs at
	 * 120.0. The purchased schedule drops to 1600 at 60.0, 1200 at 80.0, 800 at 100.0, 0 at 120.0,
	 * with stars at 120.0 and 130.0 and the end at 140.0. Offsets shift every point, e.g.
	 * difficulty 4 by 20.0.
	 */
	private void createCountdownTimer() {
		countdownTimer = new org.andengine.b.b.c.b(0.1f,
				true, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {

						// Adding 1.0f keeps the count an exact whole number at these sizes, so the
						// == tests against int thresholds match on their tick.
						MathMixii.this.countdownTicks = MathMixii.this.countdownTicks + 1.0f;
						// Float division gives one decimal, e.g. 537 ticks show "53.7".
						float formattedFrameCount = MathMixii.this.countdownTicks / 10.0f;
						MathMixii.this.timerText.a(String.valueOf(formattedFrameCount));

						// standard timer
						if (!MathMixii.this.purchased) {
							// Example for difficulty 3: offset 100 moves this step to tick 500,
							// shown as 50.0.
							if (MathMixii.this.countdownTicks == MathMixii.this.bonusOffsetA + 400 + MathMixii.this.bonusOffsetB) {
								MathMixii.this.timerText.a(MathMixii.this.colorYellowGreen);
								MathMixii.this.timeBonusValue = 800;
							}
							if (MathMixii.this.countdownTicks == MathMixii.this.bonusOffsetA + 600 + MathMixii.this.bonusOffsetB) {
								MathMixii.this.timerText.a(MathMixii.this.colorYellow);
								MathMixii.this.timeBonusValue = 500;
							}
							if (MathMixii.this.countdownTicks == MathMixii.this.bonusOffsetA + 800 + MathMixii.this.bonusOffsetB) {
								MathMixii.this.timerText.a(MathMixii.this.colorOrange);
								MathMixii.this.timeBonusValue = 200;
							}
							if (MathMixii.this.countdownTicks == MathMixii.this.bonusOffsetA + 1000 + MathMixii.this.bonusOffsetB) {
								MathMixii.this.timerText.a(MathMixii.this.colorRed);
								MathMixii.this.timeBonusValue = 0;
								// The guard skips loseStar once three stars are gone, so the timer
								// alone does not push the index past 3.
								if (MathMixii.this.choiceDropIndex < 3) {
									MathMixii.this.loseStar();
									if (MathMixii.this.soundEnabled) {
										MathMixii.this.wrongSfxA.d();
									}
								}
							}
							// Second timed star loss, 10.0 on the display after the red step.
							if (MathMixii.this.countdownTicks == MathMixii.this.bonusOffsetA + 1100 + MathMixii.this.bonusOffsetB
									&& MathMixii.this.choiceDropIndex < 3) {
								MathMixii.this.loseStar();
								if (MathMixii.this.soundEnabled) {
									MathMixii.this.wrongSfxA.d();
								}
							}
							// Last threshold: toast, then onTimeUp, which passes countdownTimer to
							// scene.b.
							if (MathMixii.this.countdownTicks == MathMixii.this.bonusOffsetA + 1200 + MathMixii.this.bonusOffsetB) {
								MathMixii.this.showToast("Time is up!");
								MathMixii.this.onTimeUp();
							}
						} else if (MathMixii.this.purchased) {
							// purchased timer
							if (MathMixii.this.countdownTicks == MathMixii.this.bonusOffsetA + 600 + MathMixii.this.bonusOffsetB) {
								// Purchased schedule: the same steps 20.0 later, counted down from
								// a bonus of 2000.
								MathMixii.this.timerText.a(MathMixii.this.colorYellowGreen);
								MathMixii.this.timeBonusValue = 1600;
							}
							if (MathMixii.this.countdownTicks == MathMixii.this.bonusOffsetA + 800 + MathMixii.this.bonusOffsetB) {
								MathMixii.this.timerText.a(MathMixii.this.colorYellow);
								MathMixii.this.timeBonusValue = 1200;
							}
							if (MathMixii.this.countdownTicks == MathMixii.this.bonusOffsetA + 1000 + MathMixii.this.bonusOffsetB) {
								MathMixii.this.timerText.a(MathMixii.this.colorOrange);
								MathMixii.this.timeBonusValue = 800;
							}
							if (MathMixii.this.countdownTicks == MathMixii.this.bonusOffsetA + 1200 + MathMixii.this.bonusOffsetB) {
								MathMixii.this.timerText.a(MathMixii.this.colorRed);
								MathMixii.this.timeBonusValue = 0;
								if (MathMixii.this.choiceDropIndex < 3) {
									MathMixii.this.loseStar();
									if (MathMixii.this.soundEnabled) {
										MathMixii.this.wrongSfxA.d();
									}
								}
							}
							if (MathMixii.this.countdownTicks == MathMixii.this.bonusOffsetA + 1300 + MathMixii.this.bonusOffsetB
									&& MathMixii.this.choiceDropIndex < 3) {
								MathMixii.this.loseStar();
								if (MathMixii.this.soundEnabled) {
									MathMixii.this.wrongSfxA.d();
								}
							}
							if (MathMixii.this.countdownTicks == MathMixii.this.bonusOffsetA + 1400 + MathMixii.this.bonusOffsetB) {
								MathMixii.this.showToast("Time is up!");
								MathMixii.this.onTimeUp();
							}
						}

						pTimerHandler.a();
					}
				});
	}

	/**
	 * One callback after 1.0 starts play: first question, countdown, normal board colours, stars,
	 * dimOverlay to f(0f), then touch. Until then the disableTouchAreas call in c() keeps the
	 * quadrants off.
	 */
	private void scheduleGameStart() {
		dx.a(transitionTimer = new org.andengine.b.b.c.b(1.0f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						// generateQuestion runs with stageCount 1 and without advanceStage, so
						// question 1 matches the 1/10 set in startLevel.
						MathMixii.this.generateQuestion();
						MathMixii.this.startCountdown();
						MathMixii.this.resetChoices();
						MathMixii.this.startLevel();
						MathMixii.this.dimOverlay.f(0f);
						MathMixii.this.enableTouchAreas();
					}
				}));
	}

	/**
	 * Reached from a correct tenth tap, or from scheduleNextQuestion when stageComplete was set.
	 * The countdown is removed first so timeBonusValue and the timer text stay fixed for the
	 * results.
	 */
	private void finishStage() {
		// stop counter
		scene.b(countdownTimer);
		// touch deactivate
		disableTouchAreas();

		showResults();
	}

	// ========= Exit score calculation sequence =========

	int currentStagePoints;

	/**
	 * Runs in the 2.2 results step. currentStagePoints takes stagePoints, the parsed timer value
	 * is kept for saving, and mainPoints, which loadMainPoints reduced by this stage's old result,
	 * gains the new stage points.
	 */
	private void storeStageResult() {
		currentStagePoints = stagePoints;

		// keep the time shown on the timer
		currentTime = Float.parseFloat(timerText.z().toString());

		// The time bonus is not added here; saveMainPoints adds it when writing the total.
		mainPoints = mainPoints + currentStagePoints;
	}

	int starCount;

	/**
	 * Converts lost stars to kept stars, then writes CurrentStagePoint, CurrentStar, TimeBonus and
	 * CurrentTime to the stage's own file. A replay overwrites these values whether the new result
	 * is higher or lower.
	 */
	private void saveStageProgress() {
		if (choiceDropIndex == 0) {
			starCount = 3;
		} else if (choiceDropIndex == 1) {
			starCount = 2;
		} else if (choiceDropIndex == 2) {
			starCount = 1;
		} else if (choiceDropIndex >= 3) {
			starCount = 0;
		}

		// save stage point, stars, time bonus and time of this stage
		SharedPreferences prefs;
		SharedPreferences.Editor editor;
		prefs = getSharedPreferences(stageName, MODE_PRIVATE);
		editor = prefs.edit();
		editor.putInt("CurrentStagePoint", currentStagePoints);
		editor.putInt("CurrentStar", starCount);
		editor.putInt("TimeBonus", timeBonusValue);
		editor.putFloat("CurrentTime", currentTime);
		// commit() writes synchronously, so the stage file is updated before saveMainPoints runs
		// next in the same callback.
		editor.commit();

		stagePoints = currentStagePoints;

	}

	/**
	 * Continuing the loadMainPoints example: base 7,700 plus new stage points 2,000 from
	 * storeStageResult plus a time bonus of 500 saves 10,200, so the stage's old 2,300 is replaced
	 * rather than added again, even when the new result is lower.
	 */
	private void saveMainPoints() {
		// save total points including the time bonus
		SharedPreferences prefs;
		SharedPreferences.Editor editor;
		prefs = getSharedPreferences("MainPts", MODE_PRIVATE);
		editor = prefs.edit();
		editor.putInt("MainPoint", mainPoints + timeBonusValue);
		editor.commit();
	}

	/**
	 * Total from MainPts minus this stage's previous points and time bonus; storeStageResult adds
	 * the new stage points back.
	 */
	int mainPoints;
	/**
	 * Loaded as this stage's old CurrentStagePoint, then replaced by runningScore on each correct
	 * tap.
	 */
	int stagePoints;
	/**
	 * This stage's previously saved TimeBonus, subtracted in loadMainPoints.
	 */
	int savedTimeBonus;
	/**
	 * Set to the loaded total in loadMainPoints and to time bonus plus stage points at the 3.3
	 * results step.
	 */
	int finalScore;

	/**
	 * Starts clearBoard, attaches the overlay, panels and result texts, hands the overlay and
	 * panels their a(...) objects, starts animateResults and the win music, and attaches the cog,
	 * notify and unlock items last.
	 */
	private void showResults() {
		// move the game board away
		clearBoard();
		// active touchoverlay
		scene.b((org.andengine.c.b_2) touchOverlay);
		// show black panel
		scene.b((org.andengine.c.b_2) resultPanel);
		scene.b((org.andengine.c.b_2) resultPanelMiddle);
		scene.b((org.andengine.c.b_2) resultPanelRight);
		// show total point
		scene.b((org.andengine.c.b_2) totalLabelText);
		scene.b((org.andengine.c.b_2) totalValueText);
		// The total value gets position 360, -600 above the screen before animateResults brings it
		// down, with f(0.0f) before the move and f(1.0f) after.
		totalValueText.f(0.0f);
		totalValueText.a_(360.0f, -600.0f);
		totalValueText.f(1.0f);
		// time label and value init
		scene.b((org.andengine.c.b_2) timeLabelText);
		scene.b((org.andengine.c.b_2) timeValueText);
		timeValueText.f(0.0f);
		// stage label and value init
		scene.b((org.andengine.c.b_2) stageLabelText);
		scene.b((org.andengine.c.b_2) stageValueText);
		stageValueText.f(0.0f);
		
		
		// active and fade in overlay
		touchOverlay.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.7f));
		// Panels get objects of 0.1 from 0.0 to 0.8; the overlay above gets one of 1.0 from 0.0 to
		// 0.7.
		resultPanel.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		resultPanelMiddle.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		resultPanelRight.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));

		animateResults();

		playWinMusic();
		
		// Attached at their starting y of -500 and -375, above the visible area until an unlock
		// moves them.
		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockText);
	}

	/**
	 * Timeline: the total panel and the old total show at once; at 1.0 s the time bonus counts up;
	 * at 2.2 s the stage points count up and everything is saved; at 3.3 s the total counts up by
	 * both. A tap can leave once the unlock checks in startTotalScoreCount have run.
	 */
	private void animateResults() {
		// Total panel, label and value are given -700 to 100, -680 to 380 and -600 to 200 over
		// 1.0.
		resultPanel.a(new i(1.0f, -700.0f, 100.0f, org.andengine.d.h.a.b.a()));
		totalLabelText.a(new i(1.0f, -680.0f, 380.0f, org.andengine.d.h.a.b.a()));
		totalValueText.a(new i(1.0f, -600.0f, 200.0f, org.andengine.d.h.a.b.a()));

		// Time and stage values start below the screen at 1600 and 2000 and rise with their panels
		// later.
		timeValueText.a_(360.0f, 1600.0f);
		timeValueText.f(1.0f);

		totalValueText.a(colorCream);

		stageValueText.a_(360.0f, 2000.0f);
		stageValueText.f(1.0f);

		// The total starts at the base before this stage, e.g. 7,700 in the saveMainPoints
		// example, and climbs at 3.3.
		String scoreText = formatPoints(mainPoints);
		totalValueText.a(scoreText);

		// show time bonus after this long
		dx.a(transitionTimer = new org.andengine.b.b.c.b(1.0f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						// timeValueText counts to the time bonus; the countdown was removed in
						// finishStage, so the value no longer changes.
						MathMixii.this.startBonusScoreCount(MathMixii.this.timeBonusValue);
						MathMixii.this.showTimeBonusPanel();
					}
				}));

		// show stage score after this long
		dx.a(transitionTimer = new org.andengine.b.b.c.b(2.2f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						// stageValueText counts to stagePoints through startTimeBonusCount.
						MathMixii.this.startTimeBonusCount(MathMixii.this.stagePoints);
						MathMixii.this.showStagePointPanel();
						// add stage point to main points
						MathMixii.this.storeStageResult();
						// save stage point and stage time
						MathMixii.this.saveStageProgress();
						// save total point
						MathMixii.this.saveMainPoints();
						// After the saves a single back press leaves the stage, since onKeyDown
						// goes straight to handleBackPressed once this is true.
						MathMixii.this.exitPressed = true;
					}
				}));

		// show total after this long
		dx.a(transitionTimer = new org.andengine.b.b.c.b(3.3f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						// Points this stage adds to the total, e.g. 500 + 2,000 = 2,500;
						// startTotalScoreCount adds them to totalBase, giving the value just saved
						// as MainPoint.
						MathMixii.this.finalScore = MathMixii.this.timeBonusValue + MathMixii.this.stagePoints;
						MathMixii.this.startTotalScoreCount(MathMixii.this.finalScore);
					}
				}));
	}

	/**
	 * Middle panel, time label and value get 1500 to 500, 1780 to 780 and 1600 to 600, a 1000 px
	 * step each.
	 */
	private void showTimeBonusPanel() {
		resultPanelMiddle.a(new i(1.0f, 1500.0f, 500.0f, org.andengine.d.h.a.b.a()));
		timeLabelText.a(new i(1.0f, 1780.0f, 780.0f, org.andengine.d.h.a.b.a()));
		timeValueText.a(new i(1.0f, 1600.0f, 600.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Right panel, stage label and value get 1900 to 900, 2180 to 1180 and 2000 to 1000.
	 */
	private void showStagePointPanel() {
		resultPanelRight.a(new i(1.0f, 1900.0f, 900.0f, org.andengine.d.h.a.b.a()));
		stageLabelText.a(new i(1.0f, 2180.0f, 1180.0f, org.andengine.d.h.a.b.a()));
		stageValueText.a(new i(1.0f, 2000.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Shared by the results and the fail path: HUD texts, question board and problem text get
	 * targets above the screen, stars still in place go up, and all four choices get the slow
	 * hide.
	 */
	private void clearBoard() {
		// totalScoreText goes from 70 to -920, timer and counter from 520 to -1520, the question
		// board from 0 to -920 and the problem text from 0 to -400.
		totalScoreText.a(new i(1.0f, 70.0f, -920.0f, org.andengine.d.h.a.b.a()));
		timerText.a(new i(1.0f, 520.0f, -1520.0f, org.andengine.d.h.a.b.a()));
		stageCounterText.a(new i(1.0f, 520.0f, -1520.0f, org.andengine.d.h.a.b.a()));
		questionSprite.a(new i(1.0f, 0.0f, -920.0f, org.andengine.d.h.a.b.a()));
		currentProblemText.a(new i(1.0f, 0.0f, -400.0f, org.andengine.d.h.a.b.a()));
		removeRemainingStars();
		hideLeftTopChoice();
		hideRightTopChoice();
		hideLeftBottomChoice();
		hideRightBottomChoice();
		
	}

	private void enableSkip() {
		scene.a((org.andengine.c.d.d) touchOverlay);
	}

	/**
	 * Sets totalBase to the reduced mainPoints and shows it; failText is attached here and
	 * coloured red but stays at y -400 until showFailSequence.
	 */
	private void initResultTexts() {
		totalBase = mainPoints;
		totalLabelText.a("Total Point");
		String scoreText = formatPoints(mainPoints);
		totalValueText.a(scoreText);
		totalLabelText.a(colorCream);
		timeValueText.a(colorCream);
		stageValueText.a(colorCream);
		timeLabelText.a(colorCream);
		stageLabelText.a(colorCream);
		scene.b((org.andengine.c.b_2) failText);
		failText.a(colorRed);
	}

	/**
	 * Start of the total count-up; totalUpdater sets it to the last shown value when the count
	 * ends.
	 */
	int totalBase;
	/**
	 * Amount the total count-up adds, finalScore from the 3.3 step.
	 */
	int totalDelta;

	/**
	 * totalTarget is the new total. Cog and operation thresholds are tested against it.
	 */
	private void startTotalScoreCount(int aTotal) {
		this.totalDelta = aTotal;
		// Example: base 7,700 and delta 2,500 give a target of 10,200.
		totalTarget = totalBase + totalDelta;
		totalElapsed = 0f;
		scene.a(totalUpdater);
		playCountSfxLong();
		// The checks run 1.5 after the count starts, while its 2.0 window is still running.
		dx.a(transitionTimer = new org.andengine.b.b.c.b(1.5f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.checkCogsUnlockThresholds();
						
						// Operation unlocks are checked only when a cog unlock was shown, and 2.7
						// s later, the same delay after which the cog leaves. Touch on the overlay
						// is registered only after these checks.
						if (MathMixii.this.cogUnlockActive) {
							MathMixii.this.dx.a(MathMixii.this.transitionTimer = new org.andengine.b.b.c.b(2.7f, false,
									new org.andengine.b.b.c.a() {
										@Override
										public void a(org.andengine.b.b.c.b pInnerTimerHandler) {
											MathMixii.this.checkOperationUnlocks();
											MathMixii.this.showToast("Touch to skip");
											MathMixii.this.enableSkip();
										}
									}));
						} else {
							MathMixii.this.showToast("Touch to skip");
							MathMixii.this.enableSkip();
						}
					}
				}));
	}

	/**
	 * Each frame adds the elapsed seconds, gets progress from e.a().a(totalElapsed, 2.0f) and
	 * shows base plus progress times delta. Example: progress 0.5 with base 7,700 and delta 2,500
	 * shows 8,950. Once progress is above 1 the shown value becomes totalBase, progress returns to
	 * 0 and the updater passes itself to scene.b.
	 */
	private void createTotalUpdater() {
		totalUpdater = new d() {
			@Override
			public void a(float pSecondsElapsed) {
				MathMixii.this.totalElapsed += pSecondsElapsed;
				if (MathMixii.this.totalProgress <= 1.0f) {
					MathMixii.this.totalProgress = org.andengine.d.h.a.e.a()
							.a(MathMixii.this.totalElapsed, 2.0f);
					float barProgress = MathMixii.this.totalProgress * MathMixii.this.totalDelta;
					MathMixii.this.totalDisplayed = barProgress + MathMixii.this.totalBase;
					String scoreText = MathMixii.this.formatPoints((int) MathMixii.this.totalDisplayed);
					MathMixii.this.totalValueText.a(scoreText);
				} else {
					MathMixii.this.totalBase = (int) MathMixii.this.totalDisplayed;
					MathMixii.this.totalProgress = 0f;
					MathMixii.this.totalUpdater.a();
					MathMixii.this.scene.b(MathMixii.this.totalUpdater);
				}
			}

			@Override
			public void a() {
			}
		};
	}

	/**
	 * Set by onTimeUp; read by scheduleNextQuestion's 1.4 step and by the overlay tap to choose
	 * the route.
	 */
	boolean failed = false;
	
	/**
	 * bonusElapsed is reset here and bonusProgress by the updater when it finishes. The count
	 * sound plays only for a positive bonus, so a bonus of 0 counts silently.
	 */
	private void startBonusScoreCount(int aBonus) {
		this.bonusTarget = aBonus;
		bonusElapsed = 0f;
		scene.a(bonusUpdater);
		if (this.bonusTarget > 0) {
			playCountSfx();
		}
	}

	private void createBonusUpdater() {
		bonusUpdater = new d() {
			@Override
			public void a(float pSecondsElapsed) {
				MathMixii.this.bonusElapsed += pSecondsElapsed;
				// Same scheme as the total over a 1.0 window and without a base: progress 0.5 of a
				// 500 bonus shows 250.
				if (MathMixii.this.bonusProgress <= 1.0f) {
					MathMixii.this.bonusProgress = org.andengine.d.h.a.e.a()
							.a(MathMixii.this.bonusElapsed, 1.0f);
					float barProgress = MathMixii.this.bonusProgress * MathMixii.this.bonusTarget;
					MathMixii.this.bonusText = MathMixii.this.formatPoints((int) barProgress);
					MathMixii.this.timeValueText.a(MathMixii.this.bonusText);
				} else {
					MathMixii.this.bonusProgress = 0f;
					MathMixii.this.scene.b(MathMixii.this.bonusUpdater);
				}
			}

			@Override
			public void a() {
			}
		};
	}

	/**
	 * Counts up the stage points; the sound plays whatever the value.
	 */
	private void startTimeBonusCount(int aBonus) {
		this.timeBonusTarget = aBonus;
		timeBonusElapsed = 0f;
		scene.a(timeBonusUpdater);
		playCountSfx();
	}

	private void createTimeBonusUpdater() {
		timeBonusUpdater = new d() {
			@Override
			public void a(float pSecondsElapsed) {
				MathMixii.this.timeBonusElapsed += pSecondsElapsed;
				if (MathMixii.this.timeBonusProgress <= 1.0f) {
					MathMixii.this.timeBonusProgress = org.andengine.d.h.a.e.a()
							.a(MathMixii.this.timeBonusElapsed, 1.0f);
					// Progress 0.5 of 1,450 stage points shows 725.
					float barProgress = MathMixii.this.timeBonusProgress * MathMixii.this.timeBonusTarget;
					MathMixii.this.timeBonusText = MathMixii.this.formatPoints((int) barProgress);
					MathMixii.this.stageValueText.a(MathMixii.this.timeBonusText);
				} else {
					MathMixii.this.timeBonusProgress = 0f;
					MathMixii.this.scene.b(MathMixii.this.timeBonusUpdater);
				}
			}

			@Override
			public void a() {
			}
		};
	}

	/**
	 * Same formatting as formatScore, used by the results texts.
	 */
	private String formatPoints(int aScore) {
		String newText = null;
		try {
			newText = String.format("%,d",
					Long.valueOf(Long.parseLong(String.valueOf(aScore).toString())));
		} catch (NumberFormatException nFE) {
			// NaN
		}
		return newText;
	}

	/**
	 * Music for the win and fail endings, and effects for taps, count-ups and unlocks, loaded in
	 * loadSounds.
	 */
	private org.andengine.a.b.a_2 winMusic;
	private org.andengine.a.b.a_2 failMusic;
	private org.andengine.a.c.a_2 correctSfx;
	private org.andengine.a.c.a_2 wrongSfxA;
	private org.andengine.a.c.a_2 wrongSfxB;
	private org.andengine.a.c.a_2 countShortSfx;
	private org.andengine.a.c.a_2 countLongSfx;
	private org.andengine.a.c.a_2 gongSfx;

	/**
	 * Music (win, fail) is loaded after b.a("mfx/") and effects after b.a("sfx/"), each in its own
	 * try with the exception passed to org.andengine.d.e.a.a; several loads are followed by an
	 * a(...) call with 0.4, 0.6, 0.15, 0.15 or 0.75.
	 */
	private void loadSounds() {
		org.andengine.a.b.b
				.a("mfx/");
		try {
			winMusic = org.andengine.a.b.b
					.a(this.dx.k(), this,
							"win.ogg");
		} catch (final IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		winMusic.a(0.4f);
		try {
			failMusic = org.andengine.a.b.b
					.a(this.dx.k(), this,
							"fail.ogg");
		} catch (final IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		failMusic.a(0.6f);

		org.andengine.a.c.b
				.a("sfx/");
		try {
			correctSfx = org.andengine.a.c.b
					.a(this.dx.j(), this,
							"correct.ogg");
		} catch (final IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		try {
			wrongSfxA = org.andengine.a.c.b
					.a(this.dx.j(), this,
							"wronga.ogg");
		} catch (final IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		try {
			wrongSfxB = org.andengine.a.c.b
					.a(this.dx.j(), this,
							"wrongb.ogg");
		} catch (final IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		try {
			countShortSfx = org.andengine.a.c.b
					.a(this.dx.j(), this,
							"finalcountshort.ogg");
		} catch (final IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		countShortSfx.a(0.15f);
		try {
			countLongSfx = org.andengine.a.c.b
					.a(this.dx.j(), this,
							"finalcountlong.ogg");
		} catch (final IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		countLongSfx.a(0.15f);
		try {
			gongSfx = org.andengine.a.c.b
					.a(this.dx.j(), this,
							"gong.ogg");
		} catch (final IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		gongSfx.a(0.75f);
	}

	/**
	 * Set to 2 in playWrongSfx before it is tested there.
	 */
	int lastSoundIndex = 0;
	/**
	 * From SoundStatus/Sound, default true; every music and effect play in this class checks it
	 * first.
	 */
	boolean soundEnabled = false;

	private void playWinMusic() {
		playMusicSafely(winMusic);
	}

	/**
	 * Skips when sound is off or the music is null, and catches IllegalStateException from d() so
	 * the result or fail sequence carries on.
	 */
	private void playMusicSafely(org.andengine.a.b.a_2 music) {
		if (soundEnabled && music != null) {
			try {
				music.d();
			} catch (IllegalStateException e) {

			}
		}
	}

	private void playCorrectSfx() {
		if (soundEnabled) {
			correctSfx.d();
		}
	}

	/**
	 * lastSoundIndex is set to 2 right before the test, so this plays wrongSfxB; wrongSfxA is
	 * played by the countdown's timed star losses.
	 */
	private void playWrongSfx() {
		if (soundEnabled) {
			lastSoundIndex = 2;
			if (lastSoundIndex == 1) {
				wrongSfxA.d();
			} else {
				wrongSfxB.d();
			}
		}
	}

	private void playCountSfx() {
		if (soundEnabled) {
			countShortSfx.d();
		}
	}

	private void playCountSfxLong() {
		if (soundEnabled) {
			countLongSfx.d();
		}
	}

	private void playGongSfx() {
		if (soundEnabled) {
			gongSfx.d();
		}
	}

	/**
	 * Reads the sound switch, default true when the key has never been written.
	 */
	private void loadSoundSetting() {
		SharedPreferences pref;
		pref = getSharedPreferences("SoundStatus", MODE_PRIVATE);
		soundEnabled = pref.getBoolean("Sound", true);
	}

	/**
	 * Stage points first, because loadMainPoints subtracts them.
	 */
	private void loadPoints() {
		loadStagePoints();
		loadMainPoints();
	}

	/**
	 * Defaults of 0 for a stage never finished, so nothing is subtracted from the total.
	 */
	private void loadStagePoints() {
		// Load stage point and time bonus of this stage
		SharedPreferences pref;
		pref = getSharedPreferences(stageName, MODE_PRIVATE);
		stagePoints = pref.getInt("CurrentStagePoint", 0);
		savedTimeBonus = pref.getInt("TimeBonus", 0);
	}

	/**
	 * finalScore and loadedMainPoints keep the unreduced total, and mainPoints becomes the total
	 * without this stage's previous share. Example: 10,000 saved with 1,500 points and 800 bonus
	 * stored for this stage gives a base of 7,700.
	 */
	private void loadMainPoints() {
		// Load total points and subtract the previous result of this stage
		SharedPreferences prefs;
		prefs = getSharedPreferences("MainPts", MODE_PRIVATE);
		mainPoints = prefs.getInt("MainPoint", 0);
		finalScore = mainPoints;
		loadedMainPoints = mainPoints;
		mainPoints = mainPoints - stagePoints - savedTimeBonus;
	}

	/**
	 * Double-press gate for back; also set at the 2.2 results step so one press leaves after the
	 * saves.
	 */
	boolean exitPressed = false;

	/**
	 * Shared end for the countdown's last threshold and the fourth wrong tap. Nothing is saved on
	 * this path, so the stage file and MainPts keep their earlier values, and the overlay later
	 * leads back to the menu.
	 */
	private void onTimeUp() {
		// Player fail
		failed = true;
		// remove timer
		clearBoard();
		// The countdown is removed and its texts blanked so the timer stops counting and changing
		// colour.
		scene.b(countdownTimer);
		timerText.a("");
		stageCounterText.a("");
		// touch deactivate
		disableTouchAreas();
		// play sound fail
		playMusicSafely(failMusic);
		// active touchoverlay
		scene.b((org.andengine.c.b_2) touchOverlay);
		// The overlay gets an object of 1.0 from 0.0 to 0.4; its touch is added in
		// showFailSequence.
		touchOverlay.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.4f));

		// show big fail text
		showFailSequence();
	}

	/**
	 * At 1.0 the question board is brought back (-920 to 320), FAIL comes in (-400 to 520) and the
	 * overlay becomes tappable; at 4.5 openNextActivity runs without a tap.
	 */
	private void showFailSequence() {
		dx.a(transitionTimer = new org.andengine.b.b.c.b(1.0f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.questionSprite.a(new i(0.5f, -920.0f, 320.0f,
								org.andengine.d.h.a.b.a()));
						MathMixii.this.failText.a(new i(0.5f, -400.0f, 520.0f,
								org.andengine.d.h.a.b.a()));
						MathMixii.this.scene.a((org.andengine.c.d.d) MathMixii.this.touchOverlay);
					}
				}));
		dx.a(transitionTimer = new org.andengine.b.b.c.b(4.5f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.openNextActivity();
					}
				}));
	}

	/**
	 * Maps operation 1 to 6 to the Plus, Sub, Multiply, Divide, Mix and Mixii menus; finish() is
	 * called before startActivity in each branch.
	 */
	private void openNextActivity() {

		if (operation == 1) {
			Intent intent = new Intent(this, MainOperationsPlus.class);
			finish();
			startActivity(intent);
		} else if (operation == 2) {
			Intent intent = new Intent(this, MainOperationsSub.class);
			finish();
			startActivity(intent);
		} else if (operation == 3) {
			Intent intent = new Intent(this, MainOperationsMultiply.class);
			finish();
			startActivity(intent);
		} else if (operation == 4) {
			Intent intent = new Intent(this, MainOperationsDivide.class);
			finish();
			startActivity(intent);
		} else if (operation == 5) {
			Intent intent = new Intent(this, MainOperationsMix.class);
			finish();
			startActivity(intent);
		} else if (operation == 6) {
			Intent intent = new Intent(this, MainOperationsMixii.class);
			finish();
			startActivity(intent);
		}
	}

	/**
	 * Opens the Cogs screen with the extra fromMath set to 6.
	 */
	private void openCogsActivity() {
		Intent intent = new Intent(this, Cogs.class);
		intent.putExtra("fromMath", 6);
		finish();
		startActivity(intent);
	}

	/**
	 * The first back press arms exitPressed and shows a toast, the second leaves through
	 * handleBackPressed; after the 2.2 results step the flag is already set, so one press leaves.
	 * Back presses are consumed here, and other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!exitPressed) {
				// If exit previously not pressed, show text and
				// set gate to true
				exitPressed = true;
				showToast("Press back once more to exit");
			} else {
				// If exit previously pressed, leave the stage
				handleBackPressed();
			}
			handled = true;
			return handled;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Same routing as the overlay's success path: the Cogs screen when this result unlocked a cog,
	 * otherwise the menu. failed is not consulted, and cogUnlockActive is set only at the results,
	 * so a fail goes to the menu.
	 */
	private void handleBackPressed() {
		exitPressed = true;
		if (cogUnlockActive == false) {
			openNextActivity();
		} else {
			openCogsActivity();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// ===========================
	boolean cogs1Unlocked;
	/**
	 * Copies of Cogs1 to Cogs25 loaded in c(); the save methods write preferences but leave these
	 * fields as loaded.
	 */
	boolean cogs2Unlocked;
	boolean cogs3Unlocked;
	boolean cogs4Unlocked;
	boolean cogs5Unlocked;
	boolean cogs6Unlocked;
	boolean cogs7Unlocked;
	boolean cogs8Unlocked;
	boolean cogs9Unlocked;
	boolean cogs10Unlocked;
	boolean cogs11Unlocked;
	boolean cogs12Unlocked;
	boolean cogs13Unlocked;
	boolean cogs14Unlocked;
	boolean cogs15Unlocked;
	boolean cogs16Unlocked;
	boolean cogs17Unlocked;
	boolean cogs18Unlocked;
	boolean cogs19Unlocked;
	boolean cogs20Unlocked;
	boolean cogs21Unlocked;
	boolean cogs22Unlocked;
	boolean cogs23Unlocked;
	boolean cogs24Unlocked;
	boolean cogs25Unlocked;

	/**
	 * Reads the Cogs file, default false for each key.
	 */
	private void loadCogsUnlocks() {
		SharedPreferences prefs;
		prefs = getSharedPreferences("Cogs", MODE_PRIVATE);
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
	 * Every cog not yet unlocked whose threshold the new total has reached is unlocked, so a result
	 * that passes several thresholds unlocks all of their cogs. Example: a total of 7200 unlocks
	 * Cogs2, and Cogs1 too when it was never unlocked.
	 */
	private void checkCogsUnlockThresholds() {
		// Thresholds grow from 3,000 to 540,000. Each cog unlocked here runs showCogsUnlock, which
		// sets cogUnlockActive, and commits its own key.
		if (totalTarget >= 3000) {
			if (cogs1Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock1();
			}
		}
		if (totalTarget >= 6000) {
			if (cogs2Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock2();
			}
		}
		if (totalTarget >= 9000) {
			if (cogs3Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock3();
			}
		}
		if (totalTarget >= 15000) {
			if (cogs4Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock4();
			}
		}
		if (totalTarget >= 20000) {
			if (cogs5Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock5();
			}
		}
		if (totalTarget >= 25000) {
			if (cogs6Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock6();
			}
		}
		if (totalTarget >= 30000) {
			if (cogs7Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock7();
			}
		}
		if (totalTarget >= 40000) {
			if (cogs8Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock8();
			}
		}
		if (totalTarget >= 60000) {
			if (cogs9Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock9();
			}
		}
		if (totalTarget >= 80000) {
			if (cogs10Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock10();
			}
		}
		if (totalTarget >= 100000) {
			if (cogs11Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock11();
			}
		}
		if (totalTarget >= 120000) {
			if (cogs12Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock12();
			}
		}
		if (totalTarget >= 150000) {
			if (cogs13Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock13();
			}
		}
		if (totalTarget >= 180000) {
			if (cogs14Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock14();
			}
		}
		if (totalTarget >= 210000) {
			if (cogs15Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock15();
			}
		}
		if (totalTarget >= 240000) {
			if (cogs16Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock16();
			}
		}
		if (totalTarget >= 270000) {
			if (cogs17Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock17();
			}
		}
		if (totalTarget >= 310000) {
			if (cogs18Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock18();
			}
		}
		if (totalTarget >= 340000) {
			if (cogs19Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock19();
			}
		}
		if (totalTarget >= 370000) {
			if (cogs20Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock20();
			}
		}
		if (totalTarget >= 410000) {
			if (cogs21Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock21();
			}
		}
		if (totalTarget >= 440000) {
			if (cogs22Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock22();
			}
		}
		if (totalTarget >= 470000) {
			if (cogs23Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock23();
			}
		}
		if (totalTarget >= 510000) {
			if (cogs24Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock24();
			}
		}
		if (totalTarget >= 540000) {
			if (cogs25Unlocked == false) {
				showCogsUnlock();
				saveCogsUnlock25();
			}

		}

	}

	boolean cogUnlockActive = false;

	/**
	 * Plays the gong, marks the result as having a cog unlock, and hands cogSprite -500 to 500
	 * over 0.7, then 500 to 1500 after 2.7; startTotalScoreCount waits the same 2.7 before the
	 * operation checks.
	 */
	private void showCogsUnlock() {
		playGongSfx();
		cogUnlockActive = true;
		// slide in incoming cogs
		cogSprite.a(new i(0.7f, -500.0f, 500.0f,
				org.andengine.d.h.a.b.a()));
		dx.a(transitionTimer = new org.andengine.b.b.c.b(2.7f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.cogSprite.a(new i(0.7f, 500.0f,
								1500.0f, org.andengine.d.h.a.b.a()));
					}
				}));
	}

	/**
	 * Each saveCogsUnlockN opens the Cogs file and commits CogsN as true; the in-memory
	 * cogsNUnlocked field keeps its loaded value.
	 */
	private void saveCogsUnlock1() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs1", true);
		editor.commit();
	}

	private void saveCogsUnlock2() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs2", true);
		editor.commit();
	}

	private void saveCogsUnlock3() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs3", true);
		editor.commit();
	}

	private void saveCogsUnlock4() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs4", true);
		editor.commit();
	}

	private void saveCogsUnlock5() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs5", true);
		editor.commit();
	}

	private void saveCogsUnlock6() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs6", true);
		editor.commit();
	}

	private void saveCogsUnlock7() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs7", true);
		editor.commit();
	}

	private void saveCogsUnlock8() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs8", true);
		editor.commit();
	}

	private void saveCogsUnlock9() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs9", true);
		editor.commit();
	}

	private void saveCogsUnlock10() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs10", true);
		editor.commit();
	}

	private void saveCogsUnlock11() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs11", true);
		editor.commit();
	}

	private void saveCogsUnlock12() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs12", true);
		editor.commit();
	}

	private void saveCogsUnlock13() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs13", true);
		editor.commit();
	}

	private void saveCogsUnlock14() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs14", true);
		editor.commit();
	}

	private void saveCogsUnlock15() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs15", true);
		editor.commit();
	}

	private void saveCogsUnlock16() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs16", true);
		editor.commit();
	}

	private void saveCogsUnlock17() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs17", true);
		editor.commit();
	}

	private void saveCogsUnlock18() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs18", true);
		editor.commit();
	}

	private void saveCogsUnlock19() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs19", true);
		editor.commit();
	}

	private void saveCogsUnlock20() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs20", true);
		editor.commit();
	}

	private void saveCogsUnlock21() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs21", true);
		editor.commit();
	}

	private void saveCogsUnlock22() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs22", true);
		editor.commit();
	}

	private void saveCogsUnlock23() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs23", true);
		editor.commit();
	}

	private void saveCogsUnlock24() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs24", true);
		editor.commit();
	}

	private void saveCogsUnlock25() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs25", true);
		editor.commit();
	}

	// ==========================
	int loadedMainPoints;

	/**
	 * Picks a message from the total saved before this play: under 20,000 Subtract, under 70,000
	 * Multiply, under 120,000 Divide, under 170,000 Mix I, under 250,000 Mix II, otherwise Mix
	 * III. Example: 15,000 saved gives "Subtract Unlocked!", which checkOperationUnlocks shows if
	 * Subtract was not saved and this play lifts the total to 20,000 or more.
	 */
	private void showUnlockMessage() {
		if (loadedMainPoints < 20000) {
			unlockText.a("Subtract Unlocked!");
		} else if (loadedMainPoints < 70000) {
			unlockText.a("Multiply Unlocked!");
		} else if (loadedMainPoints < 120000) {
			unlockText.a("Divide Unlocked!");
		} else if (loadedMainPoints < 170000) {
			unlockText.a("Mix I Unlocked!");
		} else if (loadedMainPoints < 250000) {
			unlockText.a("Mix II Unlocked!");
		} else if (loadedMainPoints < 300000) {
			unlockText.a("Mix III Unlocked!");
		} else if (loadedMainPoints >= 300000) {
			unlockText.a("Mix III Unlocked!");
		}
	}

	/**
	 * else-if chain: at most one operation per result, the first whose threshold totalTarget
	 * reaches and that is not yet saved. Example: 75,000 with Subtract saved but not Multiply
	 * unlocks Multiply. The thresholds match the bands in showUnlockMessage.
	 */
	private void checkOperationUnlocks() {
		if (totalTarget >= 20000 && subtractUnlocked == false) {
			showOperationUnlockAnim();
			saveOperationSubtract();
		} else if (totalTarget >= 70000 && multiplyUnlocked == false) {
			showOperationUnlockAnim();
			saveOperationMultiply();
		} else if (totalTarget >= 120000 && divideUnlocked == false) {
			showOperationUnlockAnim();
			saveOperationDivide();
		} else if (totalTarget >= 170000 && mix1Unlocked == false) {
			showOperationUnlockAnim();
			saveOperationMix1();
		} else if (totalTarget >= 250000 && mix2Unlocked == false) {
			showOperationUnlockAnim();
			saveOperationMix2();
		} else if (totalTarget >= 300000 && mix3Unlocked == false) {
			showOperationUnlockAnim();
			saveOperationMix3();
		}
	}

	/**
	 * Gong, then notifySprite -500 to 500 and unlockText -375 to 625 over 0.7; after 2.7 they get
	 * 500 to 1500 and 625 to 1625.
	 */
	private void showOperationUnlockAnim() {
		playGongSfx();
		// slide in incoming notify and text
		notifySprite.a(new i(0.7f, -500.0f, 500.0f,
				org.andengine.d.h.a.b.a()));
		unlockText.a(new i(0.7f, -375.0f, 625.0f,
				org.andengine.d.h.a.b.a()));
		dx.a(transitionTimer = new org.andengine.b.b.c.b(2.7f,
				false, new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pTimerHandler) {
						MathMixii.this.notifySprite
								.a(new i(0.7f, 500.0f, 1500.0f,
										org.andengine.d.h.a.b.a()));
						MathMixii.this.unlockText.a(new i(
								0.7f, 625.0f, 1625.0f, org.andengine.d.h.a.b.a()));
					}
				}));
	}

	/**
	 * Loaded from the Operations file in c(); the save methods write preferences and leave these
	 * fields as loaded.
	 */
	boolean subtractUnlocked;
	boolean multiplyUnlocked;
	boolean divideUnlocked;
	boolean mix1Unlocked;
	boolean mix2Unlocked;
	boolean mix3Unlocked;

	/**
	 * Each saveOperation method commits one key, Subtract, Multiply, Divide, Mix1, Mix2 or Mix3,
	 * as true in the Operations file.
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

	private void saveOperationMix1() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Mix1", true);
		editor.commit();
	}

	private void saveOperationMix2() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Mix2", true);
		editor.commit();
	}

	private void saveOperationMix3() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Mix3", true);
		editor.commit();
	}

	/**
	 * Default false for each key, so a new install unlocks from the first threshold upward.
	 */
	private void loadOperationUnlocks() {
		SharedPreferences prefs;
		prefs = getSharedPreferences("Operations", MODE_PRIVATE);
		subtractUnlocked = prefs.getBoolean("Subtract", false);
		multiplyUnlocked = prefs.getBoolean("Multiply", false);
		divideUnlocked = prefs.getBoolean("Divide", false);
		mix1Unlocked = prefs.getBoolean("Mix1", false);
		mix2Unlocked = prefs.getBoolean("Mix2", false);
		mix3Unlocked = prefs.getBoolean("Mix3", false);
	}

	/**
	 * Purchase file, key Purchase, default false; it must load before initScoring and selects the
	 * longer countdown schedule.
	 */
	private void loadPurchaseFlag() {
		SharedPreferences prefs;
		prefs = getSharedPreferences("Purchase", MODE_PRIVATE);
		purchased = prefs.getBoolean("Purchase", false);
	}
}
