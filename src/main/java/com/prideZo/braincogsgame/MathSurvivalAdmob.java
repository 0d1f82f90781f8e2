/*
 * Runs a multiple-choice arithmetic quiz on an AndEngine activity: b() loads images, fonts, sounds
 * and settings, and c() builds a question board over a 2 by 2 grid of answer tiles. A generator
 * chosen by questionCount fills shared fields with the answer and three offset wrong options,
 * which placeOptionTexts puts on the tiles while recording correctPosition for the four touch
 * handlers. A correct tap resets the countdown and schedules the next question; a wrong tap or the
 * tick callback reaching zero calls finishGame, which may store a new record and shows the result.
 * Leaving goes through a StartApp ad, if loaded, to Main.
 */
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

import org.andengine.c.a.h;
import org.andengine.c.a.i;
import org.andengine.c.b.c_2;
import org.andengine.c.d.d;
import org.andengine.c.d.e;
import org.andengine.c.g.b_2;
import org.andengine.opengl.c.f;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class MathSurvivalAdmob extends SimpleBaseGameActivity {
	/**
	 * Used for the camera in a() and for the full-screen dimRect and skipRect. The layout literals
	 * elsewhere assume these same values: 360-wide tiles are half of 720, and the tile rows at 640
	 * and 960 split the lower half of 1280.
	 */
	int screenWidth = 720;
	int screenHeight = 1280;
	/**
	 * Neither field is changed anywhere in this class. With 0 and 1, loadChalkFonts and
	 * createQuestionTexts both take their first title branch (operationType 0) and their final
	 * operand else-branch; the other branches only matter if these starting values change.
	 */
	int operationType = 0;
	int difficulty = 1;
	String statusText = "";
	/**
	 * Only written in handleAnswerResult, where it is set to 4 on the line just before it is
	 * tested.
	 */
	int phaseCode = 0;
	boolean timeUp = false;
	/**
	 * Written by updateCorrectness and read straight after by handleAnswerTouch and the same
	 * button handler, so it only describes the tap being handled.
	 */
	boolean answerCorrect = false;	
	org.andengine.c.c.a_2 dimRect; 
	org.andengine.c.c.a_2 skipRect; 
	/**COLORS */
	org.andengine.d.d.a colorGreen;
	org.andengine.d.d.a colorYellow;
	org.andengine.d.d.a colorPaleYellow;
	org.andengine.d.d.a colorOrange;
	org.andengine.d.d.a colorDarkRed;
	org.andengine.d.d.a colorCream;
	org.andengine.d.d.a colorBrown;
	org.andengine.d.d.a colorGrey; // 737373
	/**FONTS */
	org.andengine.opengl.a.a_2 questionFont;
	org.andengine.opengl.a.a_2 operandFont1;
	org.andengine.opengl.a.a_2 operandFont2;
	org.andengine.opengl.a.a_2 operandFont3;
	org.andengine.opengl.a.a_2 operandFont4;
	org.andengine.opengl.a.a_2 titleFont1;
	org.andengine.opengl.a.a_2 titleFont2;
	org.andengine.opengl.a.a_2 titleFont3;
	org.andengine.opengl.a.a_2 titleFont4;
	org.andengine.opengl.a.a_2 smallFont1;
	org.andengine.opengl.a.a_2 smallFont2;
	org.andengine.opengl.a.a_2 smallFont3;
	org.andengine.opengl.a.a_2 smallFont4;
	org.andengine.opengl.c.a_2 questionTexture; org.andengine.opengl.c.a_2 operandTexture1; org.andengine.opengl.c.a_2 operandTexture2; org.andengine.opengl.c.a_2 operandTexture3; org.andengine.opengl.c.a_2 operandTexture4;
	org.andengine.opengl.c.a_2 titleTexture1; org.andengine.opengl.c.a_2 titleTexture2; org.andengine.opengl.c.a_2 titleTexture3; org.andengine.opengl.c.a_2 titleTexture4;
	org.andengine.opengl.c.a_2 smallTexture1; org.andengine.opengl.c.a_2 smallTexture2; org.andengine.opengl.c.a_2 smallTexture3; org.andengine.opengl.c.a_2 smallTexture4;
	/**Touch Sprites */
	org.andengine.c.c.a_2 choiceButton1;
	org.andengine.c.c.a_2 choiceButton2;
	org.andengine.c.c.a_2 choiceButton3;
	org.andengine.c.c.a_2 choiceButton4;
	org.andengine.c.c.a_2 questionPanel;
	org.andengine.c.c.a_2 answerPanel;
	org.andengine.c.c.a_2 resultPanel;
	/**
	 * correctPosition uses the same 1 to 4 numbering, which lets updateCorrectness compare the two
	 * fields directly.
	 */
	int selectedChoice = 0;	 // 0 - none, 1 - upper left, 2 - upper right, 3 - lower left, 4 - lower right
	org.andengine.b.b.c.b shotCompleteTimer;
	/**TEXTS */	
	b_2 operandText1;	b_2 operandText2;	b_2 operandText3;	b_2 operandText4;
	b_2 titleTextOp1;	b_2 titleTextOp2;	b_2 titleTextOp3;	b_2 titleTextOp4; b_2 activeTitleText;
	b_2 countdownText;	b_2 elapsedTimeText;	b_2 questionNumberText;
	b_2 resultNumberText;	b_2 correctText; b_2 timeResultText;
	private int phase = 0;
	/**
	 * Filled by readElapsedTime when the run ends, then read for the rate, the stored record and
	 * the result line.
	 */
	float elapsedTime;
	/** RECORD */
	int savedQuestionCount; float savedTime; float bestRate; float rate;
	/**SHOTS */
	private org.andengine.c.b.a.c shotRect1; private org.andengine.c.b.a.c shotRect2;	 
	private org.andengine.c.b.b_2 shotSprite1; private org.andengine.c.b.b_2 shotSprite2;
	/**
	 * Never assigned, so both keep Java's default of 0. Every shot rectangle is therefore built at
	 * 0,0 and only afterwards gets its a call with the touch coordinates.
	 */
	private float shotOriginX;	private float shotOriginY;
	/**
	 * Arguments for c_2 in launchShot. The medium and slow shots reuse shotStartX but pass their
	 * own literals where launchShot passes shotStartY and shotTravelFrames.
	 */
	float shotStartX = 25.0F; float shotStartY = 50.0F; int shotTravelFrames = 175;
	/**
	 * Of these three, only shotScale is read. launchShot passes it to org.andengine.c.b.c.a, and
	 * all three shot methods use it as the first argument of their completion callback.
	 */
	float scaleFull = 1.0F; float shotScale = 0.75F; float scaleHalf = 0.5F;
	/**SOUNDS */
	private org.andengine.a.b.a_2 winSound; private org.andengine.a.b.a_2 failSound; 
	private org.andengine.a.c.a_2 correctSound; private org.andengine.a.c.a_2 wrongSoundA; private org.andengine.a.c.a_2 wrongSoundB; private org.andengine.a.c.a_2 finalCountShortSound;
	private org.andengine.a.c.a_2 finalCountLongSound; private org.andengine.a.c.a_2 gongSound;
	/**QUESTION */	
	int operand1; int operand2; 	int operand3;	int answer; 	int option1;	int option2; int option3; int layoutIndex; int correctPosition;
	/**
	 * The countdown length in tenths: 200 shows as 20.0 because createTickTimer divides by 10.
	 * generateQuestion lowers both values at fixed question counts, and startRound copies them
	 * into countdownTicks and countdownSeconds.
	 */
	float questionTimeLimit = 200; float questionTimeLimitAlt = 200;
	/**
	 * Each scheduling method overwrites this field with its newest callback object, so it only
	 * refers to the last one created.
	 */
	org.andengine.b.b.c.b pendingTimer;
	/**
	 * maxOperand is only used by generateExpertSubtraction. variantIndex, from 1 to 8, picks the
	 * distractor offset set. The four strings are the padded tile texts produced by
	 * formatOptionStrings.
	 */
	int maxOperand; int variantIndex; String formattedAnswer; String formattedOption1; String formattedOption2; String formattedOption3;
	/**
	 * Starts at 1 for the first question and is raised by incrementQuestionCount after each later
	 * question is generated. generateQuestion reads it to pick the tier, and at game end one less
	 * than it is the number of correct answers.
	 */
	int questionCount = 1;
	/**
	 * countdownTicks counts down in whole tenths, and countdownSeconds is that value divided by
	 * 10. Both start at 200, so the first tick shows 19.9 rather than 200.
	 */
	float countdownTicks = 200; float countdownSeconds = 200;
	/**
	 * tickCount only grows during a run. Divided by 10, it is the elapsed time shown on screen,
	 * which readElapsedTime later parses back.
	 */
	org.andengine.b.b.c.b tickTimer; float tickCount; 
	/**
	 * The x for timeResultText. showResultScreen may lower it from 75 to 50 or 0 for longer times,
	 * and animateResultText then applies it.
	 */
	int resultTimeOffset = 75;
	/**Global objects */
	boolean soundOn = false; 
	int lastSoundIndex = 0; 
	boolean paused = false;
	
	/** Scene creation  */
	e scene;

	@Override
	public org.andengine.b.c.b a() {
		// The camera and the options use the same 720 by 1280 area as screenWidth and
		// screenHeight, with orientation PORTRAIT_FIXED. Every coordinate literal in the class
		// lives in this space.
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, screenWidth, screenHeight);
		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
		engineOptions.d().b(true).a(true);
		return engineOptions;

	}

	/**Textures */
	org.andengine.opengl.c.c.c backRegion; 
	org.andengine.opengl.c.c.c questionRegion; 
	org.andengine.opengl.c.c.c choiceLeftGreyRegion; org.andengine.opengl.c.c.c choiceRightGreyRegion; 
	org.andengine.opengl.c.c.c choiceLowerLeftGreyRegion; org.andengine.opengl.c.c.c choiceLowerRightGreyRegion; 
	org.andengine.opengl.c.c.c choiceLeftRegion; org.andengine.opengl.c.c.c choiceRightRegion; 
	org.andengine.opengl.c.c.c choiceLowerLeftRegion; org.andengine.opengl.c.c.c choiceLowerRightRegion; 
	org.andengine.opengl.c.c.c exclamationRegion; org.andengine.opengl.c.c.c plusRegion; 
	/**Sprites */
	org.andengine.c.f.a_2 backSprite; 
	org.andengine.c.f.a_2 questionBoardSprite; 
	org.andengine.c.f.a_2 choiceUpperLeftSprite; org.andengine.c.f.a_2 choiceUpperRightSprite;
	org.andengine.c.f.a_2 choiceLowerLeftSprite; org.andengine.c.f.a_2 choiceLowerRightSprite;
	org.andengine.c.f.a_2 choiceUpperLeftGreySprite; org.andengine.c.f.a_2 choiceUpperRightGreySprite;
	org.andengine.c.f.a_2 choiceLowerLeftGreySprite; org.andengine.c.f.a_2 choiceLowerRightGreySprite;
	
	org.andengine.opengl.c.a.a.a_2 backTexture;	
	org.andengine.opengl.c.a.a.a_2 questionTextureBoard; 
	org.andengine.opengl.c.a.a.a_2 choiceLeftTexture; org.andengine.opengl.c.a.a.a_2 choiceRightTexture;
	org.andengine.opengl.c.a.a.a_2 choiceLowerLeftTexture; org.andengine.opengl.c.a.a.a_2 choiceLowerRightTexture;
	org.andengine.opengl.c.a.a.a_2 choiceLeftGreyTexture; org.andengine.opengl.c.a.a.a_2 choiceRightGreyTexture;
	org.andengine.opengl.c.a.a.a_2 choiceLowerLeftGreyTexture; org.andengine.opengl.c.a.a.a_2 choiceLowerRightGreyTexture;
	org.andengine.opengl.c.a.a.a_2 exclamationTexture; org.andengine.opengl.c.a.a.a_2 plusTexture;

	/**Ad */
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Set to true only in onReceiveAd. While it is false, showAdThenExit skips the ad and opens
	 * the main menu directly.
	 */
	boolean adLoaded = false;

	@Override
	protected void b() {
		org.andengine.opengl.c.a.a.b.a("gfx/");		
		initSettings();		
		loadBackgroundTextures();
		loadChalkFonts();
		loadSounds();
		initStartAppSdk();
	}

	@Override
	protected e c() {
		dx.a(new org.andengine.c.h.c());
		scene = new e();
		createSceneSprites();
		createQuestionTexts();
		initColors();
		createChoiceButtons();
		startGame();
		detachChoiceButtons();
		applyResultTextColors();
		loadStartAppAd();
		return scene;
	}

	/**
	 * Reads the sound switch and the stored record. bestRate has to be computed before any run
	 * ends, because saveSurvivalStats compares against it.
	 */
	private void initSettings() {
		loadSoundSetting();
		loadSurvivalStats();
		
	}
	/** COLOR INITIALIZATION */
	private void initColors() {
		colorGreen = new org.andengine.d.d.a(0.584f,0.933f,0.082f,1);
		colorYellow = new org.andengine.d.d.a(0.839f,0.965f,0.165f,1);
		colorPaleYellow = new org.andengine.d.d.a(0.945f,0.949f,0.243f,1);
		colorOrange = new org.andengine.d.d.a(0.949f,0.741f,0.243f,1);
		colorDarkRed = new org.andengine.d.d.a(0.541f,0.027f,0.027f,1);
		colorCream = new org.andengine.d.d.a(0.878f,0.859f,0.820f,1);
		colorBrown = new org.andengine.d.d.a(0.208f,0.145f,0.055f,1);
		colorGrey = new org.andengine.d.d.a(0.451f,0.451f,0.451f,1); // grey 0x737373
		
		// The texts were built with sample strings such as "99999" and "9999.0". These calls
		// replace them before the first question is generated.
		operandText1.a(""); operandText2.a(""); operandText3.a(""); operandText4.a("");
		// "20.0" matches the starting questionTimeLimit of 200 tenths.
		countdownText.a("20.0"); questionNumberText.a(""); elapsedTimeText.a("");
		activeTitleText.a("");
		countdownText.a(colorGreen); elapsedTimeText.a(colorGreen); activeTitleText.a(colorCream); questionNumberText.a(colorCream);
		
	}	
	/**
	 * Called from startGame's callback right after the first generateQuestion, so the counter
	 * reads 1 while questionCount is still 1.
	 */
	private void resetCounter() {
		questionNumberText.a("1");
	}	
	/**TEXTURE LOADING */
	private void loadBackgroundTextures() {
		/**BACKGROUND */
		backTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, f.b);
		backRegion = org.andengine.opengl.c.a.a.b.a(backTexture, this, "back.png", 0, 0);
		backTexture.f();
		/**QUESTION BOARD */
		questionTextureBoard = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, f.b);
		questionRegion = org.andengine.opengl.c.a.a.b.a(questionTextureBoard, this, "questionboard.png", 0, 0);
		questionTextureBoard.f();
		/**CHOICE BOARD */
		choiceLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceLeftRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftTexture, this, "choiceboardLeft.png", 0, 0);
		choiceLeftTexture.f();
		choiceLeftGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyTexture, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyTexture.f();
		
		choiceRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceRightRegion = org.andengine.opengl.c.a.a.b.a(choiceRightTexture, this, "choiceboardRight.png", 0, 0);
		choiceRightTexture.f();
		choiceRightGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceRightGreyTexture, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyTexture.f();
		
		choiceLowerLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		// The lower left and lower right tiles load the same left and right image files as the
		// upper tiles, but into separate texture objects, so each of the four tiles has its own
		// region.
		choiceLowerLeftRegion = org.andengine.opengl.c.a.a.b.a(choiceLowerLeftTexture, this, "choiceboardLeft.png", 0, 0);
		choiceLowerLeftTexture.f();		
		choiceLowerLeftGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceLowerLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceLowerLeftGreyTexture, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLowerLeftGreyTexture.f();
		
		choiceLowerRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceLowerRightRegion = org.andengine.opengl.c.a.a.b.a(choiceLowerRightTexture, this, "choiceboardRight.png", 0, 0);
		choiceLowerRightTexture.f();
		choiceLowerRightGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceLowerRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceLowerRightGreyTexture, this, "choiceboardRightGrey.png", 0, 0);
		choiceLowerRightGreyTexture.f();
		/** EXCLAMATION TEXTURE*/
		exclamationTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, f.b);
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationTexture, this, "exclamation.png", 0, 0);
		exclamationTexture.f();
		/** PLUS TEXTURE*/
		plusTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, f.b);
		plusRegion = org.andengine.opengl.c.a.a.b.a(plusTexture, this, "plus.png", 0, 0);
		plusTexture.f();
	}
	
	/**APPLY SCENE SPRITES */	
	private void createSceneSprites() {
		// w and h set the grid origin. With h at 640, the background and board go to y 0 (h -
		// 640), and the tiles go to rows 640 and 960 at x 0 and 360. A 2 by 2 grid of 360 by 320
		// tiles exactly fills the lower 640 rows of the 720 by 1280 space.
		int w = 0;	int h = 640;
		
		backSprite = new org.andengine.c.f.a_2(w , h - 640, backRegion, l());
		scene.b((org.andengine.c.b_2) backSprite);
		
		questionBoardSprite = new org.andengine.c.f.a_2(w, h - 640, questionRegion, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);
		
		choiceUpperLeftSprite = new org.andengine.c.f.a_2(w, h, choiceLeftRegion, l());
		scene.b((org.andengine.c.b_2) choiceUpperLeftSprite);
		// Each choice has a normal sprite and a grey sprite at the same spot. The grey one starts
		// with a(false). The highlight methods, the wrong-answer branch and resetChoiceColors
		// always set the two sprites of a pair to opposite values.
		choiceUpperLeftGreySprite = new org.andengine.c.f.a_2(w, h, choiceLeftGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceUpperLeftGreySprite);
		choiceUpperLeftGreySprite.a(false);
		
		choiceUpperRightSprite = new org.andengine.c.f.a_2(w + 360, h, choiceRightRegion, l());
		scene.b((org.andengine.c.b_2) choiceUpperRightSprite);
		choiceUpperRightGreySprite = new org.andengine.c.f.a_2(w + 360, h, choiceRightGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceUpperRightGreySprite);
		choiceUpperRightGreySprite.a(false);
		
		choiceLowerLeftSprite = new org.andengine.c.f.a_2(w, h + 320, choiceLowerLeftRegion, l());
		scene.b((org.andengine.c.b_2) choiceLowerLeftSprite);
		choiceLowerLeftGreySprite = new org.andengine.c.f.a_2(w, h + 320, choiceLowerLeftGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceLowerLeftGreySprite);
		choiceLowerLeftGreySprite.a(false);
		
		choiceLowerRightSprite = new org.andengine.c.f.a_2(w + 360, h + 320, choiceLowerRightRegion, l());
		scene.b((org.andengine.c.b_2) choiceLowerRightSprite);
		choiceLowerRightGreySprite = new org.andengine.c.f.a_2(w + 360, h + 320, choiceLowerRightGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceLowerRightGreySprite);
		choiceLowerRightGreySprite.a(false);
		// DIM
		dimRect = new org.andengine.c.c.a_2(0, 0, screenWidth, screenHeight, l());
		dimRect.a(0, 0, 0);
		dimRect.f(0.7f);
		
		// SKIP
		skipRect = new org.andengine.c.c.a_2(0, 0, screenWidth, screenHeight, l()) {
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {			
				switch (pSceneTouchEvent.e()) {
				case 0: // touch down
					showAdThenExit();
					break;
				}
				return true;
			}
		};
		skipRect.a(0, 0, 0);
		skipRect.f(0);
		
		// QUESTION PANEL
		questionPanel = new org.andengine.c.c.a_2(25, 100, 670, 1080, l());
		questionPanel.a(0,0,0); // black
		questionPanel.f(0); // full transparent
		
		// ANSWER PANEL
		answerPanel = new org.andengine.c.c.a_2(25, 1500, 670, 350, l());
		answerPanel.a(0,0,0); // black
		answerPanel.f(0); // full transparent
		
		// RESULT PANEL
		resultPanel = new org.andengine.c.c.a_2(25, 1900, 670, 350, l());
		resultPanel.a(0,0,0); // black
		resultPanel.f(0); // full transparent
	}
	/**CREATE QUESTION TEXTS */
	private void createQuestionTexts() {
		if (operationType == 0 || (operationType == 1 && difficulty == 3)) {
			titleTextOp1 = new b_2(360, 190, titleFont1, "999 / 999", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			activeTitleText = titleTextOp1;			
			scene.b((org.andengine.c.b_2) activeTitleText);
		}else if (operationType == 2 && difficulty == 3) {
			titleTextOp2 = new b_2(360, 230, titleFont2, "11 x 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			activeTitleText = titleTextOp2;			
			scene.b((org.andengine.c.b_2) activeTitleText);
		}else if (operationType == 3 && difficulty == 3) {
			titleTextOp3 = new b_2(360, 260, titleFont3, "33 x 97 x 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			activeTitleText = titleTextOp3;			
			scene.b((org.andengine.c.b_2) activeTitleText);
		}else if (operationType == 4 && difficulty == 3) {
			titleTextOp4 = new b_2(360, 270, titleFont4, "99 x 37 x 23 x 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			activeTitleText = titleTextOp4;			
			scene.b((org.andengine.c.b_2) activeTitleText);
		} else {
			if (operationType == 0 || operationType == 1) {
				titleTextOp1 = new b_2(360, 190, titleFont1, "4 + 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
				activeTitleText = titleTextOp1;			
				scene.b((org.andengine.c.b_2) activeTitleText);
			}
			else if (operationType == 2) {
				titleTextOp2 = new b_2(360, 230, titleFont2, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
				activeTitleText = titleTextOp2;			
				scene.b((org.andengine.c.b_2) activeTitleText);
			}
			else if (operationType == 3) {
				titleTextOp3 = new b_2(360, 260, titleFont3, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
				activeTitleText = titleTextOp3;			
				scene.b((org.andengine.c.b_2) activeTitleText);
			}
			else if (operationType == 4) {
				titleTextOp4 = new b_2(360, 270, titleFont4, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
				activeTitleText = titleTextOp4;			
				scene.b((org.andengine.c.b_2) activeTitleText);
			}
		}
		
		 // Operand texts sit inside their tiles. In the default layout, x 90 and 400 are 90 and 40
		 // to the right of the tile edges at 0 and 360, and y 720 and 1040 are 80 below the row
		 // tops at 640 and 960. The slide methods assume x 90 and 400. The else-branch and the
		 // difficulty 3, 5, 6 and 7 branches use those values, while the difficulty 2 branch for
		 // operationType 4 uses 125 and 435.
		 if (difficulty == 3) {
			 operandText1 = new b_2(90, 735, operandFont1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText1);
			 operandText2 = new b_2(400, 735, operandFont2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText2);
			 operandText3 = new b_2(90, 1055, operandFont3, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText3);
			 operandText4 = new b_2(400, 1055, operandFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText4);
		 }
		 else if (difficulty == 2 && operationType == 4) {
			 operandText1 = new b_2(125, 745, operandFont1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText1);
			 operandText2 = new b_2(435, 745, operandFont2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText2);
			 operandText3 = new b_2(125, 1065, operandFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText3);
			 operandText4 = new b_2(435, 1065, operandFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText4);
		 }
		 else if (difficulty == 5 && operationType == 3) {
			 operandText1 = new b_2(90, 720, operandFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText1);
			 operandText2 = new b_2(400, 720, operandFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText2);
			 operandText3 = new b_2(90, 1040, operandFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText3);
			 operandText4 = new b_2(400, 1040, operandFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText4);
		 }
		 else if (difficulty == 5 && operationType == 4) {
			 operandText1 = new b_2(90, 720, operandFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText1);
			 operandText2 = new b_2(400, 720, operandFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText2);
			 operandText3 = new b_2(90, 1040, operandFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText3);
			 operandText4 = new b_2(400, 1040, operandFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText4);
		 }
		 else if (difficulty == 6 && operationType == 3) {
			 operandText1 = new b_2(90, 720, operandFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText1);
			 operandText2 = new b_2(400, 720, operandFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText2);
			 operandText3 = new b_2(90, 1040, operandFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText3);
			 operandText4 = new b_2(400, 1040, operandFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText4);
		 }
		 else if (difficulty == 6 && operationType == 4) {
			 operandText1 = new b_2(90, 720, operandFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText1);
			 operandText2 = new b_2(400, 720, operandFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText2);
			 operandText3 = new b_2(90, 1040, operandFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText3);
			 operandText4 = new b_2(400, 1040, operandFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText4);
		 }
		 else if (difficulty == 7 && operationType == 3) {
			 operandText1 = new b_2(90, 720, operandFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText1);
			 operandText2 = new b_2(400, 720, operandFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText2);
			 operandText3 = new b_2(90, 1040, operandFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText3);
			 operandText4 = new b_2(400, 1040, operandFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText4);
		 }
		 else if (difficulty == 7 && operationType == 4) {
			 operandText1 = new b_2(90, 720, operandFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText1);
			 operandText2 = new b_2(400, 720, operandFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText2);
			 operandText3 = new b_2(90, 1040, operandFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText3);
			 operandText4 = new b_2(400, 1040, operandFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText4);
		 }
		 else {
			 operandText1 = new b_2(90, 720, operandFont1, "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText1);
			 operandText2 = new b_2(400, 720, operandFont2, "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText2);
			 operandText3 = new b_2(90, 1040, operandFont3, "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText3);
			 operandText4 = new b_2(400, 1040, operandFont4, "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());			
			 scene.b((org.andengine.c.b_2) operandText4);
		 }
			
		// The two time texts use RIGHT alignment at x 680, and the question counter is centered at
		// 120. smallFont1, smallFont3 and smallFont2 are used here respectively.
		elapsedTimeText = new b_2(680, 520, smallFont1, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) elapsedTimeText);
		countdownText = new b_2(680, 70, smallFont3, "20.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) countdownText);
		questionNumberText = new b_2(120, 510, smallFont2, "999", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		scene.b((org.andengine.c.b_2) questionNumberText);
		
		// These three result texts are not passed to scene.b here; showResultScreen does that at
		// game end. timeResultText takes resultTimeOffset's starting value of 75, before
		// showResultScreen may lower it.
		resultNumberText = new b_2(360, 500, questionFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		correctText = new b_2(220, 600, questionFont, "Correct", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		timeResultText = new b_2(resultTimeOffset, 700, questionFont, "@ 9999 seconds", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());


	}
	
	/**
	 * Every font is built from chalk.ttf in gfx/, each with its own 720 or 512 wide texture. The
	 * number after the file name differs by role: 170, 140, 125, 110, 105 or 60 for titles, 90 or
	 * 120 for operands, and 49 to 85 for the HUD and result texts. The title and operand
	 * conditions mirror createQuestionTexts, so every font those texts read is assigned here.
	 */
	private void loadChalkFonts() {
		org.andengine.opengl.a.b.a("gfx/");
		if (operationType == 0 || (operationType == 1 && difficulty == 3)) {
			titleTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        titleFont1 = org.andengine.opengl.a.b.a(n(), titleTexture1, getAssets(), "chalk.ttf", 170, true, -1);
	        titleFont1.d();
		}else if (operationType == 2 && difficulty == 3) {
			titleTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        titleFont2 = org.andengine.opengl.a.b.a(n(), titleTexture2, getAssets(), "chalk.ttf", 140, true, -1);
	        titleFont2.d();
		}else if (operationType == 3 && difficulty == 3) {
			titleTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        titleFont3 = org.andengine.opengl.a.b.a(n(), titleTexture3, getAssets(), "chalk.ttf", 125, true, -1);
	        titleFont3.d();
		}else if (operationType == 4 && difficulty == 2) {
			titleTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        titleFont4 = org.andengine.opengl.a.b.a(n(), titleTexture4, getAssets(), "chalk.ttf", 60, true, -1);
	        titleFont4.d();
		}else if (operationType == 4 && difficulty == 3) {
			titleTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        titleFont4 = org.andengine.opengl.a.b.a(n(), titleTexture4, getAssets(), "chalk.ttf", 110, true, -1);
	        titleFont4.d();
		}else {
			if (operationType == 0 || operationType == 1){
				titleTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
		        titleFont1 = org.andengine.opengl.a.b.a(n(), titleTexture1, getAssets(), "chalk.ttf", 170, true, -1);
		        titleFont1.d();
			}
			else if (operationType == 2){
				titleTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
		        titleFont2 = org.andengine.opengl.a.b.a(n(), titleTexture2, getAssets(), "chalk.ttf", 140, true, -1);
		        titleFont2.d();
			}
			else if (operationType == 3){
				titleTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
		        titleFont3 = org.andengine.opengl.a.b.a(n(), titleTexture3, getAssets(), "chalk.ttf", 105, true, -1);
		        titleFont3.d();
			}
			else if (operationType == 4 && difficulty == 2){
				titleTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
		        titleFont4 = org.andengine.opengl.a.b.a(n(), titleTexture4, getAssets(), "chalk.ttf", 60, true, -1);
		        titleFont4.d();
			}
			else if (operationType == 4){
				titleTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
		        titleFont4 = org.andengine.opengl.a.b.a(n(), titleTexture4, getAssets(), "chalk.ttf", 60, true, -1);
		        titleFont4.d();
			}
		}
			
		// The four operand fonts always share one value. It is 90 for difficulty 2 with
		// operationType 4, or for difficulty 3, and 120 otherwise.
		if (difficulty == 2 && operationType == 4) {
			operandTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        operandFont1 = org.andengine.opengl.a.b.a(n(), operandTexture1, getAssets(), "chalk.ttf", 90, true, -1);
	        operandFont1.d();	        
	        
	        operandTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        operandFont2 = org.andengine.opengl.a.b.a(n(), operandTexture2, getAssets(), "chalk.ttf", 90, true, -1);
	        operandFont2.d();
	        
	        operandTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        operandFont3 = org.andengine.opengl.a.b.a(n(), operandTexture3, getAssets(), "chalk.ttf", 90, true, -1);
	        operandFont3.d();
	        
	        operandTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        operandFont4 = org.andengine.opengl.a.b.a(n(), operandTexture4, getAssets(), "chalk.ttf", 90, true, -1);
	        operandFont4.d();
		} else if (difficulty == 3) {			
			operandTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        operandFont1 = org.andengine.opengl.a.b.a(n(), operandTexture1, getAssets(), "chalk.ttf", 90, true, -1);
	        operandFont1.d();	        
	        
	        operandTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        operandFont2 = org.andengine.opengl.a.b.a(n(), operandTexture2, getAssets(), "chalk.ttf", 90, true, -1);
	        operandFont2.d();
	        
	        operandTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        operandFont3 = org.andengine.opengl.a.b.a(n(), operandTexture3, getAssets(), "chalk.ttf", 90, true, -1);
	        operandFont3.d();
	        
	        operandTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        operandFont4 = org.andengine.opengl.a.b.a(n(), operandTexture4, getAssets(), "chalk.ttf", 90, true, -1);
	        operandFont4.d();
		}
		else {			
			operandTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        operandFont1 = org.andengine.opengl.a.b.a(n(), operandTexture1, getAssets(), "chalk.ttf", 120, true, -1);
	        operandFont1.d();	        
	        
	        operandTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        operandFont2 = org.andengine.opengl.a.b.a(n(), operandTexture2, getAssets(), "chalk.ttf", 120, true, -1);
	        operandFont2.d();
	        
	        operandTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        operandFont3 = org.andengine.opengl.a.b.a(n(), operandTexture3, getAssets(), "chalk.ttf", 120, true, -1);
	        operandFont3.d();
	        
	        operandTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
	        operandFont4 = org.andengine.opengl.a.b.a(n(), operandTexture4, getAssets(), "chalk.ttf", 120, true, -1);
	        operandFont4.d();
		}
		
		smallTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
        smallFont1 = org.andengine.opengl.a.b.a(n(), smallTexture1, getAssets(), "chalk.ttf", 55, true, -1);
        smallFont1.d();
        
        smallTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
        smallFont2 = org.andengine.opengl.a.b.a(n(), smallTexture2, getAssets(), "chalk.ttf", 70, true, -1);
        smallFont2.d();
        
		smallTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
        smallFont3 = org.andengine.opengl.a.b.a(n(), smallTexture3, getAssets(), "chalk.ttf", 55, true, -1);
        smallFont3.d();
        
        smallTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
        smallFont4 = org.andengine.opengl.a.b.a(n(), smallTexture4, getAssets(), "chalk.ttf", 49, true, -1);
        smallFont4.d();
        
        // questionFont is the font that createQuestionTexts gives to the three result texts.
        questionTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
        questionFont = org.andengine.opengl.a.b.a(n(), questionTexture, getAssets(), "chalk.ttf", 85, true, -1);
        questionFont.d();
	}
	
	/**CREATE BUTTONS FOR UPPER LEFT, UPPER RIGHT, LOWER LEFT AND LOWER RIGHT
	 * 		CHECK ANSWER ON TOUCH DOWN
	 */
	private void createChoiceButtons() {
		//////////////////////////  UPPER LEFT  //////////////////////////////////////////////////////
		 choiceButton1 = new org.andengine.c.c.a_2(0, 640, 360, 320, l()) {
				@Override
				public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {			
					// Only event code 0 is acted on, but every event returns true.
					switch (pSceneTouchEvent.e()) {
					case 0: // touch down
						// selectedChoice must be set and updateCorrectness must run before
						// handleAnswerTouch, which reads answerCorrect to choose between the plus
						// shot and the exclamation shot.
						selectedChoice = 1;
						updateCorrectness();
						
						float x = pSceneTouchEvent.b();
						float y = pSceneTouchEvent.c();
						handleAnswerTouch(x, y);
						// On a correct tap, detachChoiceButtons runs before startRound. The
						// buttons come back only through the 1.4 callback in scheduleNextRound.
						if (answerCorrect) {
							detachChoiceButtons();
							startRound();
						}
						else {
							// On a wrong tap, this tile's pair switches to its grey sprite, and
							// handleAnswerResult ends the run.
							choiceUpperLeftGreySprite.a(true);
							choiceUpperLeftSprite.a(false);
							handleAnswerResult();
						}
							
						break;					
					}
					return true;
				}

			};
			// The rectangle is passed once with the b_2 cast and once with the d cast. Only the d
			// form is repeated later, by detachChoiceButtons and attachChoiceButtons.
			scene.b((org.andengine.c.b_2) choiceButton1);
			scene.a((d) choiceButton1);
			choiceButton1.f(0);
		//////////////////////////  UPPER RIGHT  //////////////////////////////////////////////////////
			choiceButton2 = new org.andengine.c.c.a_2(360, 640, 360, 320, l()) {
				@Override
				public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {			
					switch (pSceneTouchEvent.e()) {
					case 0: // touch down
						selectedChoice = 2;
						updateCorrectness();
						
						float x = pSceneTouchEvent.b();
						float y = pSceneTouchEvent.c();
						handleAnswerTouch(x, y);
						if (answerCorrect) {
							detachChoiceButtons();
							startRound();
						}
						else {
							choiceUpperRightGreySprite.a(true);
							choiceUpperRightSprite.a(false);
							handleAnswerResult();
						}
							
						break;					
					}
					return true;
				}

			};
			scene.b((org.andengine.c.b_2) choiceButton2);
			scene.a((d) choiceButton2);
			choiceButton2.f(0);		
		//////////////////////////  LOWER LEFT  //////////////////////////////////////////////////////
			choiceButton3 = new org.andengine.c.c.a_2(0, 960, 360, 320, l()) {
				@Override
				public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {			
					switch (pSceneTouchEvent.e()) {
					case 0: // touch down
						selectedChoice = 3;
						updateCorrectness();
						
						float x = pSceneTouchEvent.b();
						float y = pSceneTouchEvent.c();
						handleAnswerTouch(x, y);
						if (answerCorrect) {
							detachChoiceButtons();
							startRound();
						}
						else {
							choiceLowerLeftGreySprite.a(true);
							choiceLowerLeftSprite.a(false);
							handleAnswerResult();
						}
							
						break;					
					}
					return true;
				}

			};
			scene.b((org.andengine.c.b_2) choiceButton3);
			scene.a((d) choiceButton3);
			choiceButton3.f(0);		
		//////////////////////////  LOWER RIGHT  //////////////////////////////////////////////////////
			choiceButton4 = new org.andengine.c.c.a_2(360, 960, 360, 320, l()) {
				@Override
				public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {			
					switch (pSceneTouchEvent.e()) {
					case 0: // touch down
						selectedChoice = 4;
						updateCorrectness();
						
						float x = pSceneTouchEvent.b();
						float y = pSceneTouchEvent.c();
						handleAnswerTouch(x, y);
						if (answerCorrect) {
							detachChoiceButtons();
							startRound();
						}
						else {
							choiceLowerRightGreySprite.a(true);
							choiceLowerRightSprite.a(false);
							handleAnswerResult();
						}
							
						break;					
					}
					return true;
				}

			};
			scene.b((org.andengine.c.b_2) choiceButton4);
			scene.a((d) choiceButton4);
			choiceButton4.f(0);		
	}
	
	/**CHECK WHETHER THE SELECTED CHOICE IS THE CORRECT ONE */
	private void updateCorrectness() {		
		// correctPosition is set by placeOptionTexts. Before the first question it is still 0, and
		// the handlers only ever set selectedChoice to a value from 1 to 4, so a tap at that point
		// would count as wrong.
		if (selectedChoice == correctPosition)
			answerCorrect = true;
		else
			answerCorrect = false;
	}
	
	private void handleAnswerTouch(float touchX, float touchY) {
		// A wrong answer gets launchMediumShot with exclamationRegion, and a right one gets
		// launchShot with plusRegion. Both use the touch point that the button handler read from
		// the event.
		if (answerCorrect == false) {
			// INCORRECT: EXCLAMATION PARTICLES
			launchMediumShot(touchX, touchY, exclamationRegion);
			
		}
		else {
			// CORRECT: PLUS PARTICLES
			launchShot(touchX, touchY, plusRegion);
			
		}
	}
	
	/**
	 * Builds a new shape and a new c_2 on every call, stores them in shotRect1 and shotSprite1,
	 * hands three objects to the sprite and passes it to scene.b. The completion callback reads
	 * shotSprite1 when it runs, not when it is created. If a second correct tap replaces the field
	 * in between, b(false) is called on the newer sprite.
	 */
	private void launchShot(float touchX, float touchY, org.andengine.opengl.c.c.c usedRegion) {
		shotRect1 = new org.andengine.c.b.a.c(shotOriginX, shotOriginY, 10, 10);
		shotSprite1 = new c_2(shotRect1, shotStartX, shotStartY, shotTravelFrames, usedRegion, l());
			
		shotRect1.a(touchX, touchY);
		shotSprite1.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		shotSprite1.a(new org.andengine.c.b.b.d(0, 360));
		shotSprite1.a(new org.andengine.c.b.c.a(shotScale));
		scene.b(shotSprite1);
		
		dx.a(shotCompleteTimer = new org.andengine.b.b.c.b((shotScale), false,
				   new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {
						shotSprite1.b(false);						  
					}
		}));
	}
	/**
	 * Follows launchShot, but uses ±400 where launchShot uses ±200, 300 and 300 for c_2, 2.3 for
	 * the scale argument, and no org.andengine.c.b.b.d object. It shares shotRect2 and shotSprite2
	 * with launchSlowShot, so its callback also reads whichever sprite is stored there at that
	 * moment.
	 */
	private void launchMediumShot(float touchX, float touchY, org.andengine.opengl.c.c.c usedRegion) {
		shotRect2 = new org.andengine.c.b.a.c(shotOriginX, shotOriginY, 10, 10);
		shotSprite2 = new c_2(shotRect2, shotStartX, 300, 300, usedRegion, l());
			
		shotRect2.a(touchX, touchY);
		shotSprite2.a(new org.andengine.c.b.b.e(-400.0F, 400.0F, -400.0F, 400.0F));		
		shotSprite2.a(new org.andengine.c.b.c.a(2.3F));
		scene.b(shotSprite2);
		
		dx.a(shotCompleteTimer = new org.andengine.b.b.c.b((shotScale), false,
				   new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {
						shotSprite2.b(false);						  
					}
		}));
	}
	
	/**
	 * Only called when the countdown reaches zero, at 620,75, close to countdownText's position of
	 * 680,70. It differs from launchMediumShot only in passing 100 and 150 to c_2.
	 */
	private void launchSlowShot(float touchX, float touchY, org.andengine.opengl.c.c.c usedRegion) {
		shotRect2 = new org.andengine.c.b.a.c(shotOriginX, shotOriginY, 10, 10);
		shotSprite2 = new c_2(shotRect2, shotStartX, 100, 150, usedRegion, l());
			
		shotRect2.a(touchX, touchY);
		shotSprite2.a(new org.andengine.c.b.b.e(-400.0F, 400.0F, -400.0F, 400.0F));		
		shotSprite2.a(new org.andengine.c.b.c.a(2.3F));
		scene.b(shotSprite2);
		
		dx.a(shotCompleteTimer = new org.andengine.b.b.c.b((shotScale), false,
				   new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {
						shotSprite2.b(false);						  
					}
			}));
	}
	
	/**ANIMATIONS */
	private void slideLeftUpperOut() {
		// Each slide method hands h objects to a tile's normal sprite, its grey sprite and its
		// operand text, so all three are treated alike. The sprite pairs are 0 and -600 on the
		// left and 360 and 960 on the right. The text pairs are offset by 90 and 40, matching x 90
		// and 400. Out methods use 0.7, Short methods use 0.2, and Back methods swap the two
		// numbers.
		choiceUpperLeftSprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceUpperLeftGreySprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		operandText1.a(new h(0.7f, 90, -510, org.andengine.d.h.a.b.a()));
	}
	
private void slideLeftUpperShort() {
		
		choiceUpperLeftSprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceUpperLeftGreySprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		operandText1.a(new h(0.2f, 90, -510, org.andengine.d.h.a.b.a()));
	}
	private void slideLeftLowerOut() {
		
		choiceLowerLeftSprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLowerLeftGreySprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		operandText3.a(new h(0.7f, 90, -510, org.andengine.d.h.a.b.a()));
	}
	private void slideLeftLowerShort() {
		
		choiceLowerLeftSprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceLowerLeftGreySprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		operandText3.a(new h(0.2f, 90, -510, org.andengine.d.h.a.b.a()));
	}
	private void slideRightUpperOut() {
		
		choiceUpperRightSprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceUpperRightGreySprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		operandText2.a(new h(0.7f, 400, 1000, org.andengine.d.h.a.b.a()));
	}
	private void slideRightUpperShort() {
		
		choiceUpperRightSprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceUpperRightGreySprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		operandText2.a(new h(0.2f, 400, 1000, org.andengine.d.h.a.b.a()));
	}
	private void slideRightLowerOut() {
		
		choiceLowerRightSprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceLowerRightGreySprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		operandText4.a(new h(0.7f, 400, 1000, org.andengine.d.h.a.b.a()));
	}
	private void slideRightLowerShort() {
		
		choiceLowerRightSprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceLowerRightGreySprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		operandText4.a(new h(0.2f, 400, 1000, org.andengine.d.h.a.b.a()));
	}
	
	private void slideLeftUpperBack() {
		
		// This reverses the pair used by slideLeftUpperOut and slideLeftUpperShort, so after
		// either one the tile and its text return to x 0 and 90.
		choiceUpperLeftSprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		choiceUpperLeftGreySprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		operandText1.a(new h(0.7f, -510, 90, org.andengine.d.h.a.b.a()));
	}
	private void slideLeftLowerBack() {
		
		choiceLowerLeftSprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		choiceLowerLeftGreySprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		operandText3.a(new h(0.7f, -510, 90, org.andengine.d.h.a.b.a()));
	}
	
	private void slideRightUpperBack() {
		
		choiceUpperRightSprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		choiceUpperRightGreySprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		operandText2.a(new h(0.7f, 1000, 400, org.andengine.d.h.a.b.a()));
	}
	private void slideRightLowerBack() {
		
		choiceLowerRightSprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		choiceLowerRightGreySprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		operandText4.a(new h(0.7f, 1000, 400, org.andengine.d.h.a.b.a()));
	}
	private void scheduleNextRound() {
		// When timeUp is false, three callbacks are built with rising first arguments. At 0.5 the
		// next question is built and the counter raised, at 0.8 all four tiles slide back, and at
		// 1.4 attachChoiceButtons runs. generateQuestion runs before incrementQuestionCount, so it
		// sees the old count. The first question comes from startGame at count 1, and the second
		// is also built at count 1, which makes the first four questions easy.
		if (timeUp == false) {
			// CREATE THE NEXT QUESTION
			dx.a(pendingTimer = new org.andengine.b.b.c.b(0.5f, false,
	   			   new org.andengine.b.b.c.a() {
	   				@Override
	   				public void a(org.andengine.b.b.c.b pDelayedCall)
	   				{
	   					generateQuestion();
						incrementQuestionCount();
	   				}
			}));			
			// RETURN THE SLIDES TO START POSITION
			dx.a(pendingTimer = new org.andengine.b.b.c.b(0.8f, false,
		   			   new org.andengine.b.b.c.a() {
		   				@Override
		   				public void a(org.andengine.b.b.c.b pDelayedCall)
		   				{
		   					slideLeftUpperBack();
		   					slideLeftLowerBack();
		   					slideRightLowerBack();
		   					slideRightUpperBack();
		   				}
			}));		
			// ENABLE THE CHOICE BUTTONS AGAIN
			dx.a(pendingTimer = new org.andengine.b.b.c.b(1.4f, false,
		   			   new org.andengine.b.b.c.a() {
		   				@Override
		   				public void a(org.andengine.b.b.c.b pDelayedCall)
		   				{
		   					attachChoiceButtons();
		   				}
			}));
		} else {
			finishGame();
		}
	}
	
	/**
	 * Handles a correct upper-left answer. The other three tiles start their 0.7 Out slides at
	 * once, the chosen tile follows with its 0.2 slide from the 0.5 callback, and
	 * resetChoiceColors at 0.7 restores normal sprites and brown texts before scheduleNextRound's
	 * 0.8 callback slides all four tiles back.
	 */
	private void scheduleRoundOne() {		
		dx.a(pendingTimer = new org.andengine.b.b.c.b(0.5F, false,
			   new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall)
				{
					slideLeftUpperShort();
				}
		}));
		dx.a(pendingTimer = new org.andengine.b.b.c.b(0.7f, false,
		   			   new org.andengine.b.b.c.a() {
		   				@Override
		   				public void a(org.andengine.b.b.c.b pDelayedCall)
		   				{
		   					resetChoiceColors();
		   				}
			}));
		slideRightUpperOut();
		slideLeftLowerOut();
		slideRightLowerOut();
		
		scheduleNextRound();
	}	
	/**
	 * Same schedule as scheduleRoundOne, with the upper right tile kept for the delayed 0.2 slide.
	 */
	private void scheduleRoundTwo() {		
		dx.a(pendingTimer = new org.andengine.b.b.c.b(0.5f, false,
			   new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall)
				{
					slideRightUpperShort();
				}
		}));
		dx.a(pendingTimer = new org.andengine.b.b.c.b(0.7f, false,
		   			   new org.andengine.b.b.c.a() {
		   				@Override
		   				public void a(org.andengine.b.b.c.b pDelayedCall)
		   				{
		   					resetChoiceColors();
		   				}
			}));
		slideLeftUpperOut();
		slideLeftLowerOut();
		slideRightLowerOut();
		
		scheduleNextRound();
	}	
	/**
	 * Same schedule as scheduleRoundOne, with the lower left tile kept for the delayed 0.2 slide.
	 */
	private void scheduleRoundThree() {		
		dx.a(pendingTimer = new org.andengine.b.b.c.b(0.5F, false,
			   new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall)
				{
					slideLeftLowerShort();
				}
		}));
		dx.a(pendingTimer = new org.andengine.b.b.c.b(0.7f, false,
			   new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall)
					{
						resetChoiceColors();
					}
		}));
		slideLeftUpperOut();
		slideRightUpperOut();
		slideRightLowerOut();
		
		scheduleNextRound();
	}
	/**
	 * Same schedule as scheduleRoundOne, with the lower right tile kept for the delayed 0.2 slide.
	 */
	private void scheduleRoundFour() {		
		dx.a(pendingTimer = new org.andengine.b.b.c.b(0.5F, false,
			   new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall)
				{					
					slideRightLowerShort();
				}
		}));
		dx.a(pendingTimer = new org.andengine.b.b.c.b(0.7f, false,
			   new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall)
					{
						resetChoiceColors();
						
					}
		}));
		slideLeftUpperOut();
		slideRightUpperOut();
		slideLeftLowerOut();
		
		scheduleNextRound();
		
	}
	/**
	 * Greys out one tile by setting its text to colorGrey and switching its pair to the grey
	 * sprite. resetChoiceColors undoes this for all four tiles.
	 */
	private void highlightUpperLeftChoice() {
		operandText1.a(colorGrey);
		choiceUpperLeftGreySprite.a(true);
		choiceUpperLeftSprite.a(false);
	}
	private void highlightUpperRightChoice() {
		operandText2.a(colorGrey);
		choiceUpperRightGreySprite.a(true);
		choiceUpperRightSprite.a(false);
	}
	private void highlightLowerLeftChoice() {
		operandText3.a(colorGrey);
		choiceLowerLeftGreySprite.a(true);
		choiceLowerLeftSprite.a(false);
	}
	private void highlightLowerRightChoice() {
		operandText4.a(colorGrey);
		choiceLowerRightGreySprite.a(true);
		choiceLowerRightSprite.a(false);
	}
	
	/**
	 * Sets all four texts to colorBrown and switches every pair back to its normal sprite. It runs
	 * at the first question and from the 0.7 callback of each round.
	 */
	private void resetChoiceColors() {
		operandText1.a(colorBrown);
		choiceUpperLeftGreySprite.a(false);
		choiceUpperLeftSprite.a(true);
		operandText2.a(colorBrown);
		choiceUpperRightGreySprite.a(false);
		choiceUpperRightSprite.a(true);
		operandText3.a(colorBrown);
		choiceLowerLeftGreySprite.a(false);
		choiceLowerLeftSprite.a(true);
		operandText4.a(colorBrown);
		choiceLowerRightGreySprite.a(false);
		choiceLowerRightSprite.a(true);
	}
	
	/**
	 * Restarts the countdown from the current limits and turns the text green again before the
	 * round's slides begin. generateQuestion lowers the limits later, inside scheduleNextRound's
	 * 0.5 callback, so a new limit first takes effect on the next correct tap. For example, the
	 * question built at count 30 is still timed from 200, and 150 is used from the following
	 * round.
	 */
	private void startRound() {
		countdownTicks = questionTimeLimit;
		countdownSeconds = questionTimeLimitAlt;
		countdownText.a(colorGreen);
		playCorrectSound();
		
		if (selectedChoice == 1) { // if left upper choice is selected
			scheduleRoundOne();
		}
		else if (selectedChoice == 2) { // if right upper choice is selected
			scheduleRoundTwo();
		}
		else if (selectedChoice == 3) { // if lower left choice is selected
			scheduleRoundThree();
		}
		else if (selectedChoice == 4) { // if lower right choice is selected
			scheduleRoundFour();
		}
	}
	/**
	 * phaseCode is assigned 4 on the line before its test, so every wrong answer goes to
	 * finishGame.
	 */
	private void handleAnswerResult() {
		phaseCode = 4;
		if (phaseCode == 4) {
			// GAME OVER
			finishGame();
		}
		else {
			// PLAY SOUND
			playWrongSound();
			
			// SELECT ANSWER
			if (selectedChoice == 1) {
				highlightUpperLeftChoice();
			} else if (selectedChoice == 2) {
				highlightUpperRightChoice();
			} else if (selectedChoice == 3) {
				highlightLowerLeftChoice();
			} else if (selectedChoice == 4) {
				highlightLowerRightChoice();
			}		
		}
	}
	/**
	 * Called while the scene is built, on each correct tap and in finishGame. attachChoiceButtons
	 * reverses it, both in startGame's callback and at 1.4 in scheduleNextRound.
	 */
	private void detachChoiceButtons() { // to disable choice buttons
		scene.b((d) choiceButton1);
		scene.b((d) choiceButton2);
		scene.b((d) choiceButton3);
		scene.b((d) choiceButton4);
	}
	private void attachChoiceButtons() { // to enable choice buttons
		scene.a((d) choiceButton1);
		scene.a((d) choiceButton2);
		scene.a((d) choiceButton3);
		scene.a((d) choiceButton4);
	}
	
	/**
	 * The tier comes from questionCount: 1 to 3 is easy, 4 to 7 medium, 8 to 15 hard and above 15
	 * expert. At counts 30, 70, 150 and 250 the limits drop to 150, 100, 70 and 50 tenths, which
	 * show as 15, 10, 7 and 5 on the countdown.
	 */
	private void generateQuestion() {
		// EASY
		if (questionCount <= 3)
			generateEasyQuestion();
		// MEDIUM
		else if (questionCount <= 7)
			generateMediumQuestion();
		// HARD
		else if (questionCount <= 15)
			generateHardQuestion();
		// EXPERT
		else if (questionCount > 15)
			generateExpertQuestion();
		
		// Count 15 is the last hard question, so e(0.6f) is applied to the title once, after that
		// question is built and before the first expert question.
		if (questionCount == 15) 
			activeTitleText.e(0.6f);
		
		if (questionCount == 30) {
			questionTimeLimit = 150; questionTimeLimitAlt = 150;
		}
		if (questionCount == 70) {
			questionTimeLimit = 100; questionTimeLimitAlt = 100;
		}
		if (questionCount == 150) {
			questionTimeLimit = 70; questionTimeLimitAlt = 70;
		}
		if (questionCount == 250) {
			questionTimeLimit = 50; questionTimeLimitAlt = 50;
		}
	}
	
	/**
	 * nextInt((4 - 1) + 1) + 1 gives a value from 1 to 4, both for the answer's slot and for the
	 * operation. The chosen generator sets answer and the options, then formatOptionStrings and
	 * placeOptionTexts turn them into the four tile texts, in that order. The other three tiers
	 * follow the same pattern.
	 */
	private void generateEasyQuestion() {
		layoutIndex =  (new Random().nextInt((4 - 1) + 1) + 1);
		int operationCode = (new Random().nextInt((4 - 1) + 1) + 1);
		
		if (operationCode == 1)
			generateEasyAddition();
		else if (operationCode == 2)
			generateEasySubtraction();
		else if (operationCode == 3)
			generateEasyMultiplication();
		else if (operationCode == 4)
			generateEasyDivision();
	
			formatOptionStrings();
			placeOptionTexts();
	}
	/**
	 * Operands run from 1 to 10, so answers run from 2 to 20 and generateDistractors picks from
	 * its first three bands.
	 */
	private void generateEasyAddition() {					
    	// operand1
    	operand1 = (new Random().nextInt((10 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((10 - 1) + 1) + 1);
    	// answer
    	answer = operand1 + operand2;
    	// deceive players    			
    	generateDistractors();
    	
    	activeTitleText.a(String.valueOf(operand1) + " + " + String.valueOf(operand2));
	}	
	/**
	 * The operands are not ordered, so answers run from -9 to 9. A negative answer falls into the
	 * up-to-5 band: 3 - 8 = -5 with variant 1 gives options -4, -3 and 0.
	 */
	private void generateEasySubtraction() {		
		// operand1
    	operand1 = (new Random().nextInt((10 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((10 - 1) + 1) + 1);
    	// answer
    	answer = operand1 - operand2;
    			
    	generateDistractors();
    	
    	activeTitleText.a (String.valueOf(operand1) + " - " + String.valueOf(operand2));
	}
	/**
	 * Answers run from 1 to 100, which reaches every band except the one over 100.
	 */
	private void generateEasyMultiplication() { // operand1 <= 10 and operand2 <= 10
		// operand1
    	operand1 = (new Random().nextInt((10 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((10 - 1) + 1) + 1);
    	// answer
    	answer = operand1 * operand2;
		
		generateDistractors();
		
		activeTitleText.a(String.valueOf(operand1) + " x " + String.valueOf(operand2));
	}
	
	/**
	 * operand1 is replaced by the product, so the division is exact and answer equals the first
	 * random factor. For example, 7 and 4 give 28 / 4 = 7.
	 */
	private void generateEasyDivision() {
		// operand1    	
    	operand1 = (new Random().nextInt((10 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((10 - 1) + 1) + 1);
    	operand1 = operand1 * operand2;
    	    	
    	// answer
    	answer = operand1 / operand2;
		
		generateDistractors();
		
		activeTitleText.a(String.valueOf(operand1) + " / " + String.valueOf(operand2));
	}
	
	private void generateMediumQuestion() {
		layoutIndex =  (new Random().nextInt((4 - 1) + 1) + 1);
		int operationCode = (new Random().nextInt((4 - 1) + 1) + 1);
		if (operationCode == 1)
			generateMediumAddition();
		else if (operationCode == 2)
			generateMediumSubtraction();
		else if (operationCode == 3)
			generateMediumMultiplication();
		else if (operationCode == 4)
			generateMediumDivision();
	
		formatOptionStrings();	
		placeOptionTexts();
	}
	/**
	 * Operands run from 1 to 20, so answers run from 2 to 40.
	 */
	private void generateMediumAddition() {				
    	// operand1
    	operand1 = (new Random().nextInt((20 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((20 - 1) + 1) + 1);
    	// answer
    	answer = operand1 + operand2;
    	// deceive players    			
    	generateDistractors();
    	
    	activeTitleText.a(String.valueOf(operand1) + " + " + String.valueOf(operand2));
	}
	
	/**
	 * Operands run from 1 to 20 in either order, so answers run from -19 to 19.
	 */
	private void generateMediumSubtraction() {		
		// operand1
    	operand1 = (new Random().nextInt((20 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((20 - 1) + 1) + 1);
    	// answer
    	answer = operand1 - operand2;
    	
    	generateDistractors();   
    	
    	activeTitleText.a(String.valueOf(operand1) + " - " + String.valueOf(operand2));    	
	}
	
	/**
	 * Answers reach 200, so products above 100 use the inline offsets in generateDistractors.
	 */
	private void generateMediumMultiplication() { // operand1 <= 20 and operand2 <= 10
		// operand1
    	operand1 = (new Random().nextInt((20 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((10 - 1) + 1) + 1);
    	// answer
    	answer = operand1 * operand2;
    			
    	generateDistractors();    	
    	
    	activeTitleText.a(String.valueOf(operand1) + " x " + String.valueOf(operand2));    	
	}
	
	/**
	 * The divisor runs from 1 to 20 and the dividend reaches 200, but the answer still runs from 1
	 * to 10.
	 */
	private void generateMediumDivision() {
		// operand1    	
    	operand1 = (new Random().nextInt((10 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((20 - 1) + 1) + 1);
    	operand1 = operand1 * operand2;
    	    	
    	// answer
    	answer = operand1 / operand2;
    			
    	generateDistractors();   
    	
    	activeTitleText.a(String.valueOf(operand1) + " / " + String.valueOf(operand2));    	
	}
	
	private void generateHardQuestion() {
		layoutIndex =  (new Random().nextInt((4 - 1) + 1) + 1);
		int operationCode = (new Random().nextInt((4 - 1) + 1) + 1);
		if (operationCode == 1)
			generateHardAddition();
		else if (operationCode == 2)
			generateHardSubtraction();
		else if (operationCode == 3)
			generateHardMultiplication();
		else if (operationCode == 4)
			generateHardDivision();
	
		formatOptionStrings();	
		placeOptionTexts();
	}	
	/**
	 * Operands run from 1 to 99, so answers run from 2 to 198.
	 */
	private void generateHardAddition() {
					
    	// operand1
    	operand1 = (new Random().nextInt((99 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((99 - 1) + 1) + 1);
    	// answer
    	answer = operand1 + operand2;
    	// deceive players    			
    	generateDistractors();
    	
    	activeTitleText.a(String.valueOf(operand1) + " + " + String.valueOf(operand2));
	}	
	/**
	 * Operands run from 1 to 99 in either order, so answers run from -98 to 98.
	 */
	private void generateHardSubtraction() {		
		// operand1
    	operand1 = (new Random().nextInt((99 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((99 - 1) + 1) + 1);
    	// answer
    	answer = operand1 - operand2;
    	
    	generateDistractors();   
    	
    	activeTitleText.a(String.valueOf(operand1) + " - " + String.valueOf(operand2) );  	
	}
	/**
	 * Products reach 800, the largest answer in the hard tier.
	 */
	private void generateHardMultiplication() { // operand1 <= 40 and operand2 <= 20
		// operand1
    	operand1 = (new Random().nextInt((40 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((20 - 1) + 1) + 1);
    	// answer
    	answer = operand1 * operand2;
    			
    	generateDistractors();  
    	
    	activeTitleText.a(String.valueOf(operand1) + " x " + String.valueOf(operand2)     	);  	
	}
	
	/**
	 * The divisor runs from 1 to 50 and the dividend reaches 500, while the answer stays between 1
	 * and 10.
	 */
	private void generateHardDivision() {
		// operand1    	
    	operand1 = (new Random().nextInt((10 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((50 - 1) + 1) + 1);
    	operand1 = operand1 * operand2;
    	
    	// answer
    	answer = operand1 / operand2;
    			
    	generateDistractors();
    	
    	activeTitleText.a (String.valueOf(operand1) + " / " + String.valueOf(operand2));   	  	
	}
	private void generateExpertQuestion() {
		layoutIndex =  (new Random().nextInt((4 - 1) + 1) + 1);
		int operationCode = (new Random().nextInt((4 - 1) + 1) + 1);
		if (operationCode == 1)
			generateExpertAddition();
		else if (operationCode == 2)
			generateExpertSubtraction();
		else if (operationCode == 3)
			generateExpertMultiplication();
		else if (operationCode == 4)
			generateExpertDivision();

		formatOptionStrings();	
		placeOptionTexts();
	}	
	/**
	 * Three operands from 1 to 99 give answers from 3 to 297.
	 */
	private void generateExpertAddition() {
					
    	// operand1
    	operand1 = (new Random().nextInt((99 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((99 - 1) + 1) + 1);
    	// operand3
    	operand3 = (new Random().nextInt((99 - 1) + 1) + 1);
    	// answer
    	answer = operand1 + operand2 + operand3;
    	
    	generateDistractors();
    	
    	activeTitleText.a(String.valueOf(operand1) + " + " + String.valueOf(operand2) + " + " + String.valueOf(operand3));
	}	
	/**
	 * operand1 runs from 100 to 999. Below 200, maxOperand is half of it (50 to 99); otherwise it
	 * is 100. The two subtrahends run from 1 to maxOperand - 1, so the answer is at least 2. For
	 * example, 150 gives maxOperand 75, subtrahends of at most 74 each, and a smallest answer of
	 * 2. Since maxOperand is at least 50, nextInt always gets a positive bound.
	 */
	private void generateExpertSubtraction() {		
		// operand1
    	operand1 = (new Random().nextInt(900) + 100);
    	if (operand1 < 200 )
    		maxOperand = operand1/2;
    	else
    		maxOperand = 100;
    	// operand2
    	operand2 = (new Random().nextInt(maxOperand - 1) + 1);
    	// operand3
    	operand3 = (new Random().nextInt(maxOperand - 1) + 1);
    	// answer
    	answer = operand1 - operand2 - operand3;
    	
    	generateDistractors();   
    	
    	activeTitleText.a(String.valueOf(operand1) + " - " + String.valueOf(operand2) + " - " + String.valueOf(operand3));
	}
	
	/**
	 * The answer reaches 900, and with the +125 offset an option can reach 1025.
	 */
	private void generateExpertMultiplication() { // operand1 <= 10, operand2 <= 10 and operand3 <= 9
		// operand1
    	operand1 = (new Random().nextInt((10 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((10 - 1) + 1) + 1);
    	// operand3
    	operand3 = (new Random().nextInt((9 - 1) + 1) + 1);
    	// answer
    	answer = operand1 * operand2 * operand3;
    			
    	generateDistractors();
    	
    	activeTitleText.a(String.valueOf(operand1) + " x " + String.valueOf(operand2) + " x " + String.valueOf(operand3));
	}
	
	/**
	 * The divisor runs from 1 to 90 and the dividend reaches 900, while the answer stays between 1
	 * and 10.
	 */
	private void generateExpertDivision() {
		// operand1    	
    	operand1 = (new Random().nextInt((10 - 1) + 1) + 1);
    	// operand2
    	operand2 = (new Random().nextInt((90 - 1) + 1) + 1);
    	operand1 = operand1 * operand2;
    	    	
    	// answer
    	answer = operand1 / operand2;
    			
    	generateDistractors();
    	
    	activeTitleText.a(String.valueOf(operand1) + " / " + String.valueOf(operand2));  	
	}
	
	/**
	 * variantIndex, from 1 to 8, picks one of eight fixed offset sets, and the band is chosen by
	 * answer: up to 5, 10, 25, 50, 100, or larger, which is handled inline. Within every set the
	 * three offsets are nonzero and different, so the four tile values are always distinct. For
	 * example, answer 48 with variant 3 gives 49, 33 and 46.
	 */
	private void generateDistractors() {
		 			
    	variantIndex = (new Random().nextInt((8 - 1) + 1) + 1);
    	// deceive players   
		if (answer <= 5) {
			distractorsUpTo5();	
		}
		else if (answer <= 10) {
			distractorsUpTo10();
		}
		else if (answer <= 25) {
			distractorsUpTo25();
		}
		else if (answer <= 50) {
			distractorsUpTo50();
		}
		else if (answer <= 100) {
			distractorsUpTo100();
		}
		else {
			// Over 100 the offsets reach +125 and -50. For example, answer 120 with variant 4
			// gives 149, 70 and 109.
			if (variantIndex == 1) {
				option1 = answer - 22;
		    	option2 = answer - 15;
		    	option3 = answer - 25;
			}
			else if (variantIndex == 2) {
				option1 = answer + 23;
		    	option2 = answer - 17;
		    	option3 = answer + 24;
			}
			else if (variantIndex == 3) {
				option1 = answer + 11;
		    	option2 = answer - 35;
		    	option3 = answer - 20;
			}
			else if (variantIndex == 4) {
				option1 = answer + 29;
		    	option2 = answer - 50;
		    	option3 = answer - 11;
			}
			else if (variantIndex == 5) {
				option1 = answer + 72;
		    	option2 = answer - 12;
		    	option3 = answer - 30;
			}
			else if (variantIndex == 6) {
				option1 = answer + 110;
		    	option2 = answer - 20;
		    	option3 = answer - 30;
			}
			else if (variantIndex == 7) {
				option1 = answer + 30;
		    	option2 = answer - 30;
		    	option3 = answer - 10;
			}
			else if (variantIndex == 8) {
				option1 = answer + 125;
		    	option2 = answer - 22;
		    	option3 = answer - 37;
			}
		}
	}
	
	/**
	 * For example, answer 64 with variant 6 gives 81, 39 and 45.
	 */
	private void distractorsUpTo100() {
		if (variantIndex == 1) {
			option1 = answer - 10;
	    	option2 = answer - 15;
	    	option3 = answer - 25;
		}
		else if (variantIndex == 2) {
			option1 = answer + 10;
	    	option2 = answer - 15;
	    	option3 = answer + 25;
		}
		else if (variantIndex == 3) {
			option1 = answer + 10;
	    	option2 = answer - 15;
	    	option3 = answer - 20;
		}
		else if (variantIndex == 4) {
			option1 = answer + 20;
	    	option2 = answer - 10;
	    	option3 = answer - 20;
		}
		else if (variantIndex == 5) {
			option1 = answer + 22;
	    	option2 = answer - 10;
	    	option3 = answer - 20;
		}
		else if (variantIndex == 6) {
			option1 = answer + 17;
	    	option2 = answer - 25;
	    	option3 = answer - 19;
		}
		else if (variantIndex == 7) {
			option1 = answer + 12;
	    	option2 = answer - 15;
	    	option3 = answer - 12;
		}
		else if (variantIndex == 8) {
			option1 = answer + 25;
	    	option2 = answer - 20;
	    	option3 = answer - 25;
		}
	}
	
	/**
	 * For example, answer 30 with variant 5 gives 42, 25 and 20.
	 */
	private void distractorsUpTo50() {
		if (variantIndex == 1) {
			option1 = answer - 10;
	    	option2 = answer - 15;
	    	option3 = answer - 25;
		}
		else if (variantIndex == 2) {
			option1 = answer + 10;
	    	option2 = answer - 15;
	    	option3 = answer + 25;
		}
		else if (variantIndex == 3) {
			option1 = answer + 1;
	    	option2 = answer - 15;
	    	option3 = answer - 2;
		}
		else if (variantIndex == 4) {
			option1 = answer + 10;
	    	option2 = answer - 5;
	    	option3 = answer - 10;
		}
		else if (variantIndex == 5) {
			option1 = answer + 12;
	    	option2 = answer - 5;
	    	option3 = answer - 10;
		}
		else if (variantIndex == 6) {
			option1 = answer + 7;
	    	option2 = answer - 15;
	    	option3 = answer - 9;
		}
		else if (variantIndex == 7) {
			option1 = answer + 12;
	    	option2 = answer - 15;
	    	option3 = answer - 12;
		}
		else if (variantIndex == 8) {
			option1 = answer + 15;
	    	option2 = answer - 10;
	    	option3 = answer - 15;
		}
	}
	
	/**
	 * For example, answer 12 with variant 2 gives 13, 10 and 19.
	 */
	private void distractorsUpTo25() {
		if (variantIndex == 1) {
			option1 = answer - 1;
	    	option2 = answer - 5;
	    	option3 = answer + 5;	    	
		}
		else if (variantIndex == 2) {
			option1 = answer + 1;
	    	option2 = answer - 2;
	    	option3 = answer + 7;
		}
		else if (variantIndex == 3) {
			option1 = answer + 1;
	    	option2 = answer - 1;
	    	option3 = answer - 2;
		}
		else if (variantIndex == 4) {
			option1 = answer + 5;
	    	option2 = answer - 5;
	    	option3 = answer - 7;
		}
		else if (variantIndex == 5) {
			option1 = answer + 5;
	    	option2 = answer - 6;
	    	option3 = answer + 7;
		}
		else if (variantIndex == 6) {
			option1 = answer + 8;
	    	option2 = answer - 2;
	    	option3 = answer + 9;
		}
		else if (variantIndex == 7) {
			option1 = answer + 3;
	    	option2 = answer - 3;
	    	option3 = answer - 2;
		}
		else if (variantIndex == 8) {
			option1 = answer + 25;
	    	option2 = answer - 2;
	    	option3 = answer - 5;
		}
	}
	
	/**
	 * For example, answer 6 with variant 4 gives 11, 2 and 13.
	 */
	private void distractorsUpTo10() {
		if (variantIndex == 1) {
			option1 = answer - 1;
	    	option2 = answer + 1;
	    	option3 = answer + 5;	    	
		}
		else if (variantIndex == 2) {
			option1 = answer + 1;
	    	option2 = answer - 2;
	    	option3 = answer + 7;
		}
		else if (variantIndex == 3) {
			option1 = answer + 1;
	    	option2 = answer - 1;
	    	option3 = answer - 2;
		}
		else if (variantIndex == 4) {
			option1 = answer + 5;
	    	option2 = answer - 4;
	    	option3 = answer + 7;
		}
		else if (variantIndex == 5) {
			option1 = answer + 5;
	    	option2 = answer + 6;
	    	option3 = answer + 7;
		}
		else if (variantIndex == 6) {
			option1 = answer + 8;
	    	option2 = answer + 2;
	    	option3 = answer + 9;
		}
		else if (variantIndex == 7) {
			option1 = answer + 3;
	    	option2 = answer - 3;
	    	option3 = answer - 2;
		}
		else if (variantIndex == 8) {
			option1 = answer + 25;
	    	option2 = answer - 2;
	    	option3 = answer + 15;
		}
	}
	
	/**
	 * Every offset here is positive, so each option is larger than the answer. For example, answer
	 * 4 with variant 6 gives 8, 6 and 5.
	 */
	private void distractorsUpTo5() {
		if (variantIndex == 1) {
			option1 = answer + 1;
	    	option2 = answer + 2;
	    	option3 = answer + 5;	    	
		}
		else if (variantIndex == 2) {
			option1 = answer + 1;
	    	option2 = answer + 2;
	    	option3 = answer + 7;
		}
		else if (variantIndex == 3) {
			option1 = answer + 1;
	    	option2 = answer + 3;
	    	option3 = answer + 2;
		}
		else if (variantIndex == 4) {
			option1 = answer + 5;
	    	option2 = answer + 4;
	    	option3 = answer + 7;
		}
		else if (variantIndex == 5) {
			option1 = answer + 5;
	    	option2 = answer + 6;
	    	option3 = answer + 7;
		}
		else if (variantIndex == 6) {
			option1 = answer + 4;
	    	option2 = answer + 2;
	    	option3 = answer + 1;
		}
		else if (variantIndex == 7) {
			option1 = answer + 5;
	    	option2 = answer + 1;
	    	option3 = answer + 2;
		}
		else if (variantIndex == 8) {
			option1 = answer + 5;
	    	option2 = answer + 7;
	    	option3 = answer + 2;
		}
	}
	
	/**
	 * Pads by value to three characters: 7 becomes "  7", 42 becomes " 42", and 123 stays as it
	 * is. Because the test is by value, a negative number such as -5 also gets two spaces ("
	 * -5"), and values of 1000 or more get no padding.
	 */
	private void formatOptionStrings() {
		
		if (answer < 10)
			formattedAnswer = "  " + String.valueOf(answer);
		else if (answer < 100)
			formattedAnswer = " " + String.valueOf(answer);
		else
			formattedAnswer = String.valueOf(answer);	
		
		
		if (option1 < 10)
			formattedOption1 = "  " + String.valueOf(option1);
		else if (option1 < 100)
			formattedOption1 = " " + String.valueOf(option1);
		else
			formattedOption1 = String.valueOf(option1);
		
		if (option2 < 10)
			formattedOption2 = "  " + String.valueOf(option2);
		else if (option2 < 100)
			formattedOption2 = " " + String.valueOf(option2);
		else
			formattedOption2 = String.valueOf(option2);
		
		if (option3 < 10)
			formattedOption3 = "  " + String.valueOf(option3);
		else if (option3 < 100)
			formattedOption3 = " " + String.valueOf(option3);
		else
			formattedOption3 = String.valueOf(option3);
		
	}
	
	
	/**
	 * For layoutIndex 1 to 4, correctPosition equals layoutIndex, and the answer goes into the
	 * operandText with that same number. The wrong options fill the other slots in a fixed order
	 * per layout. For example, layoutIndex 3 puts option2, option1, the answer and option3 into
	 * slots 1 to 4.
	 */
	private void placeOptionTexts() {
		if (layoutIndex == 1) {
			correctPosition  = 1;
			operandText1.a(formattedAnswer);
			operandText2.a(formattedOption1);	
			operandText3.a(formattedOption2);
			operandText4.a(formattedOption3);
		}
		else if (layoutIndex == 2) {
			correctPosition  = 2;
			operandText1.a(formattedOption1);
			operandText2.a(formattedAnswer);
			operandText3.a(formattedOption2);
			operandText4.a(formattedOption3);
		}
		else if (layoutIndex == 3) {
			correctPosition  = 3;
			operandText1.a(formattedOption2);
			operandText2.a(formattedOption1);
			operandText3.a(formattedAnswer);
			operandText4.a(formattedOption3);			
		}
		else if (layoutIndex == 4) {
			correctPosition  = 4;
			operandText1.a(formattedOption2);
			operandText2.a(formattedOption1);
			operandText3.a(formattedOption3);
			operandText4.a(formattedAnswer);
		}
	}	

	/**
	 * The counter text goes through formatNumber, so large counts are shown with grouping
	 * separators.
	 */
	private void incrementQuestionCount() {
		questionCount++;		
		questionNumberText.a(formatNumber(questionCount));
	}
	
	/**
	 * Wraps the Toast in runOnUiThread so it can be called from the scene callbacks as well as
	 * from onKeyDown. On the UI thread, Android runs it at once.
	 */
	private void showToast(final String message){
	    runOnUiThread(new Runnable(){
	        public void run(){
	        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	    }
	    });
	}
	/**
	 * Long.parseLong accepts any int passed in here. "%,d" adds the default locale's grouping, so
	 * 1234 becomes 1,234 in an English locale.
	 */
	private String formatNumber(int countNumber) {
		String output = null;
		try {
			output = String.format("%,d", Long.parseLong( String.valueOf(countNumber).toString()));
		}catch (NumberFormatException ex) {}
		
		return output;
	}
	
	/**
	 * Builds a fresh tickTimer for each run. finishGame passes that same field to scene.b.
	 */
	private void startCountdownTimer() {
		createTickTimer();
		scene.a(tickTimer);		
	}
	
	private void createTickTimer() {
		// Built with 0.1 and true. Each call first adds one to tickCount for the elapsed display.
		// Then it either ends the run, when the previous call left countdownSeconds at 0, or
		// counts down one tenth. With a limit of 200 the text goes 19.9, 19.8 and so on to 0.0
		// over 200 calls, and the 201st call ends the run.
		tickTimer = new org.andengine.b.b.c.b(0.1f, true,
	   			   new org.andengine.b.b.c.a() {
	   				@Override
	   				public void a(org.andengine.b.b.c.b pDelayedCall)
	   				{
	   					tickCount++;
	   					float tt = tickCount/10;
	   					elapsedTimeText.a(String.valueOf(tt));
	   					if (countdownSeconds == 0) {
	   						playWrongSound();
	   						launchSlowShot(620, 75, exclamationRegion);
	   						finishGame();
	   					}
	   					else {
	   						countdownTicks--;
		   					countdownSeconds = countdownTicks/10;		   					
		   					countdownText.a(String.valueOf(countdownSeconds));
		   					
		   					// Colors change only on an exact match right after a decrement. The
		   					// match works because the ticks are whole numbers, so 150 / 10 is
		   					// exactly 15. A limit that starts at or below a threshold skips that
		   					// threshold: with 150 the first value is 14.9 and yellow never
		   					// appears, and with 50 the text stays green throughout.
		   					if (countdownSeconds == 15) countdownText.a(colorYellow);
		   					if (countdownSeconds == 10) countdownText.a(colorOrange);
		   					if (countdownSeconds == 5) countdownText.a(colorDarkRed);
	   					}
	   						   					
	   					pDelayedCall.a();
	   				}
			}); 
	}
	
	private void startGame() {
		// The first question waits for this 1 callback. It builds the question at questionCount 1,
		// starts the countdown, resets the tiles, sets the counter text to 1, passes 0 to
		// dimRect's f and calls attachChoiceButtons.
		dx.a(pendingTimer = new org.andengine.b.b.c.b(1f, false,
	   			   new org.andengine.b.b.c.a() {
	   				@Override
	   				public void a(org.andengine.b.b.c.b pDelayedCall)
	   				{
	   					generateQuestion();
	   					startCountdownTimer();
	   					resetChoiceColors();
	   					resetCounter();
	   					dimRect.f(0);
	   					attachChoiceButtons();
	   				}
			}));
	}
	
	/**
	 * readElapsedTime has to run first, because saveSurvivalStats and showResultScreen both read
	 * elapsedTime. The method is reached from a wrong answer and from the countdown reaching 0.
	 */
	private void finishGame() {
		// READ THE ELAPSED TIME
		readElapsedTime();
		// UPDATE PLAYER RECORD - (TOTAL QUESTION ANSWERED AND SURVIVAL TIME)
		saveSurvivalStats();
		// STOP THE TICK TIMER
		scene.b(tickTimer);
		// DETACH ANSWER BUTTONS
		detachChoiceButtons();
		// SHOW GAME OVER AND SCORE
		showResultScreen();
	}
	private void readElapsedTime() {
		// The elapsed time is read back from the displayed text. That text must stay a plain float
		// string such as "48.3". Any change to its format, such as grouping or a unit, makes
		// Float.parseFloat throw NumberFormatException. An empty text, before the first tick,
		// counts as 0.
		String elapsedText = elapsedTimeText.z().toString();
		elapsedTime = elapsedText.length() == 0 ? 0f : Float.parseFloat(elapsedText);
	}
	/**SAVE RECORD WHEN THE RATE IS BETTER */
	private void saveSurvivalStats() {
		// Example: 12 questions in 48.0 s gives a rate of 0.25 per second. questionCount is the
		// number of the question on screen when the run ended, so one is taken off.
		rate = (questionCount - 1) / elapsedTime;
		// bestRate comes from loadSurvivalStats as savedQuestionCount / savedTime. With no stored
		// record that is 0 / 0.0f, which is NaN, and a stored count with zero time gives Infinity;
		// either zero resets bestRate to 0.01. A run with no correct answers has a rate of 0 and
		// is not stored, and 0 / 0 from a zero elapsed time is NaN, which fails the comparison.
		if (savedQuestionCount == 0 || savedTime == 0) {
			bestRate = 0.01f;
		}
		if (rate > bestRate) {
			SharedPreferences pref = getSharedPreferences("SurvivalMode", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("HowManyQuestionAnswered", questionCount - 1);
			editor.putFloat("SurvivalTime", elapsedTime);
			editor.commit();
		}		
	}
	
	/**
	 * Reads the record written by saveSurvivalStats. Dividing the int by the float gives a float
	 * rate, so 30 questions in 60.0 give 0.5.
	 */
	private void loadSurvivalStats() {
		SharedPreferences pref = getSharedPreferences("SurvivalMode", MODE_PRIVATE);		
		savedQuestionCount = pref.getInt("HowManyQuestionAnswered", 0);
		savedTime = pref.getFloat("SurvivalTime", 0.000f);
		// apply calculation
		bestRate = savedQuestionCount / savedTime;
	}
			
	/**
	 * The win sound plays at once, and everything else waits for the 1.2 callback. That callback
	 * passes the skip overlay, the panel and the result texts to scene.b, sets their texts and
	 * start values, and calls animateResultText. resultNumberText shows questionCount - 1, the
	 * same count that saveSurvivalStats stores.
	 */
	private void showResultScreen() {
		playWinSound();
		dx.a(pendingTimer = new org.andengine.b.b.c.b(1.2f, false,
	   			   new org.andengine.b.b.c.a() {
	   				@Override
	   				public void a(org.andengine.b.b.c.b pDelayedCall)
	   				{
	   					slideOutGameHud();
	   					scene.b((org.andengine.c.b_2) skipRect);
	 					scene.b((org.andengine.c.b_2) questionPanel);	 					
	 					scene.b((org.andengine.c.b_2) resultNumberText); 
	 					resultNumberText.f(0);
	 					resultNumberText.a_(360, -500);
	 					resultNumberText.f(1);
	 					scene.b((org.andengine.c.b_2) correctText);
	 					correctText.f(0);
	 					scene.b((org.andengine.c.b_2) timeResultText);
	 					timeResultText.f(0);
	 					
	 					skipRect.a(new org.andengine.c.a.a(1f, 0, 0.7f)); // 70% BLACK
	 					questionPanel.a(new org.andengine.c.a.a(0.1f, 0, 0.8f)); // 80% BLACK 	 					
	 					resultNumberText.a(String.valueOf(questionCount - 1)); 	 					
	 					correctText.a("Correct");
	 					// Longer time strings get a smaller x and a smaller e value. For example,
	 					// 123.4 gives offset 0 and 0.75, 48.3 gives 50 and 0.9, and 7.2 keeps 75
	 					// with no e call.
	 					if (elapsedTime > 99) {	resultTimeOffset = 0; 	timeResultText.e(0.75f); }
	 					else if (elapsedTime > 9) {	resultTimeOffset = 50; 	timeResultText.e(0.9f); 	}
	 					timeResultText.a("@" + String.valueOf(elapsedTime) + " seconds");
	 					
	 					animateResultText();	 					
	   				}
			}));
	}
	
	/**
	 * Each i pair ends at the y the object was created with: 100 for the panel, 500 for the count,
	 * 600 for "Correct" and 700 for the time. resultTimeOffset, as set by showResultScreen, is
	 * applied here. After 2.3 a toast appears and removeSkipOverlay runs.
	 */
	private void animateResultText() {
		questionPanel.a(new i(1f, -700, 100, org.andengine.d.h.a.b.a()));
		resultNumberText.a(new i(1f, -500, 500, org.andengine.d.h.a.b.a()));
		correctText.a(new i(1f, 1600, 600, org.andengine.d.h.a.b.a()));
		timeResultText.a(new i(1f, 1700, 700, org.andengine.d.h.a.b.a()));
		
	    correctText.a_(220, 1400);
	    correctText.f(1);
	    resultNumberText.a(colorCream);
	    timeResultText.a_(resultTimeOffset, 1700);
	    timeResultText.f(1);
	    
	    dx.a(pendingTimer = new org.andengine.b.b.c.b(2.3f, false,
   			   new org.andengine.b.b.c.a() {
   				@Override
   				public void a(org.andengine.b.b.c.b pDelayedCall)
   				{
   					showToast("Touch to skip");
   					removeSkipOverlay();
   				}
		}));	    
	}
	/**
	 * Uses i pairs for the HUD texts, the board and the title, and runs the same four Out slides
	 * used between rounds. The countdown pair starts at 70, its creation y.
	 */
	private void slideOutGameHud() {
		countdownText.a(new i(1f, 70, -920, org.andengine.d.h.a.b.a()));
		elapsedTimeText.a(new i(1f, 520, -1520, org.andengine.d.h.a.b.a()));
		questionNumberText.a(new i(1f, 520, -1520, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1f, 0, -920, org.andengine.d.h.a.b.a()));
		activeTitleText.a(new i(1f, 0, -400, org.andengine.d.h.a.b.a()));
		slideLeftUpperOut();
		slideRightUpperOut();
		slideLeftLowerOut();
		slideRightLowerOut();
	}

	// makes the skip overlay touchable
	private void removeSkipOverlay() {
		scene.a((d) skipRect);		
	}
	
	/**
	 * Runs from c() once the result texts exist. resultNumberText gets colorCream later, in
	 * animateResultText.
	 */
	private void applyResultTextColors() {
		correctText.a(colorCream);
		timeResultText.a(colorCream);
	}
	
	/**
	 * Two sounds come from mfx/ into org.andengine.a.b.a_2 fields, and six come from sfx/ into
	 * org.andengine.a.c.a_2 fields. Each load has its own try block, which passes an IOException
	 * to org.andengine.d.e.a.a.
	 */
	private void loadSounds() {
		org.andengine.a.b.b.a("mfx/");
		try {
            this.winSound = org.andengine.a.b.b
                    .a(dx.k(), this, "win.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
		winSound.a(0.4f);							
        try {
            this.failSound = org.andengine.a.b.b
                    .a(dx.k(), this, "fail.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
		failSound.a(0.6f);
		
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
		finalCountShortSound.a(0.15f);
		try {
            this.finalCountLongSound = org.andengine.a.c.b.a(dx.j(), this,
                    "finalcountlong.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
		finalCountLongSound.a(0.15f);
		
		try {
            this.gongSound = org.andengine.a.c.b.a(dx.j(), this,
                    "gong.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
		gongSound.a(0.75f);
	}
	
	private void playWinSound() {
		playSoundSafely(winSound);
	}

	/**
	 * Does nothing when sound is off or the field is null, which is what a failed load leaves
	 * behind. An IllegalStateException from d() is dropped.
	 */
	private void playSoundSafely(org.andengine.a.b.a_2 soundItem) {
		if (soundOn && soundItem != null) {
			try {
				soundItem.d();
			}catch (IllegalStateException e) {}
		}
	}

	/**
	 * Runs once per correct answer, from startRound.
	 */
	private void playCorrectSound() {
		if (soundOn) correctSound.d();		
	}
	
	private void playWrongSound() {
		if (soundOn) {
			// Because lastSoundIndex is set to 2 just before the test, wrongSoundB is the sound
			// that plays.
			lastSoundIndex = 2;
			if (lastSoundIndex == 1) wrongSoundA.d();
			else wrongSoundB.d();
		}
	}
	
	/**
	 * Stored under the SoundStatus preferences. A missing value counts as sound on.
	 */
	private void loadSoundSetting() {
		SharedPreferences pref = getSharedPreferences("SoundStatus", MODE_PRIVATE);
		soundOn = pref.getBoolean("Sound", true);
	}
	/**
	 * Leaves this activity for Main. It is called from both ad outcomes and directly when no ad
	 * has loaded.
	 */
	private void openMainMenu() {
		Intent survivalIntent = new Intent(this, com.prideZo.braincogsgame.Main.class);
		finish();
		startActivity(survivalIntent);
	}

	/**
	 * Set by the first back press and never cleared, so every later back press goes straight to
	 * requestExit.
	 */
	boolean exitRequested = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the ACTION_DOWN of the back key is consumed here; every other key event goes to
	    // super.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN)
	    {
	    	if (exitRequested == false) {				
				exitRequested = true;
				showToast("Press back once more to exit");
			}	
			else {
				requestExit();
			}
	        return true;
	    }else{
	        return super.onKeyDown(keyCode, event);
	    }
	}
	
	/**
	 * Sets the flag again and then shows the ad, if one is ready, before Main opens.
	 */
	private void requestExit()
	{
	    
		exitRequested = true;
	    showAdThenExit();
	}
	
	
	/**COMMON AD FUNCTIONS */
	

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}
	
	private void initStartAppSdk() {
		// The account and app ids come from string resources, and true is passed as the last
		// argument.
		StartAppSDK.init(this, this.getString(R.string.StartAppAccountid), this.getString(R.string.StartAppid), true);
	}

	private void loadStartAppAd() {
		// The ad is requested on the UI thread in AUTOMATIC mode. Only success is recorded in
		// adLoaded; a failure leaves it false, so showAdThenExit skips the ad.
		runOnUiThread(new Runnable() {
			public void run() {
				startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
					@Override
					public void onReceiveAd(Ad ad) {
						adLoaded = true;						
					}
					@Override
					public void onFailedToReceiveAd(Ad ad) {
					}
				});
			}
		});
	}

	/**
	 * With an ad loaded, the main menu opens in adHidden, once the player has closed the ad, or in
	 * adNotDisplayed when the ad cannot be shown.
	 * Without one it opens at once.
	 */
	private void showAdThenExit() {
		if (adLoaded) {
			runOnUiThread(new Runnable() {
				public void run() {
					startAppAd.showAd(new AdDisplayListener() {
						@Override
						public void adHidden(Ad ad) { 
							openMainMenu();
						}
						@Override
						public void adDisplayed(Ad ad) {}
						@Override
						public void adClicked(Ad ad) {}
						@Override
						public void adNotDisplayed(Ad ad) {
							openMainMenu();
						}
					});
				}
			});
		}else {
			openMainMenu();
		}
	}

	@Override
	public void onResume() {
		// Calls super first, then forwards to startAppAd, matching onPause below.
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}


}
