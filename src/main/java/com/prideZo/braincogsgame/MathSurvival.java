/*
 * Runs a timed survival arithmetic quiz on an AndEngine game activity: one equation sits on the
 * upper board and four answers sit on boards below it, and play goes on only while each answer is
 * right and given before the countdown runs out. Textures, fonts and sounds are loaded first, then
 * the scene is built, and startGame waits one second before it shows the first problem and starts
 * a clock that ticks in tenths of a second. A correct tap resets the countdown, moves the boards
 * away and back, and generates the next problem through updateDifficulty. A wrong tap, or a
 * countdown that reaches zero, calls endGame, which reads the time from the clock text, keeps the
 * best questions-per-second run in SharedPreferences and shows a result screen that returns to
 * Main when tapped. Nearly all state is held in fields that these steps read and write in turn, so
 * the order of calls matters.
 */
package com.prideZo.braincogsgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.Toast;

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

/**
 * Game state is held in fields rather than passed between methods, and timer and touch callbacks
 * read and write those fields directly, so a value such as selectedChoice or answer holds only
 * between the step that sets it and the step that reads it.
 */
public class MathSurvival extends SimpleBaseGameActivity
{
	// ============= Global Variables Declarations =====================
	
	// Size Parameters
	int cameraWidth = 720;
	/**
	 * Every coordinate in this class is in this 720 by 1280 camera space: the question board fills
	 * y 0 to 640, and the four answer boards split y 640 to 1280 into two rows of 320.
	 */
	int cameraHeight = 1280;
	
	// Mode And Layout 
	int mode = 0;
	/**
	 * mode and layout together choose which equation font and text object, and which answer-text
	 * positions, loadFonts and createEquationTexts use. With the starting values 0 and 1, both
	 * methods take their first equation branch (the size 170 simple font) and their last answer
	 * branch (size 120, x 90 and 400, y 720 and 1040). Both methods test the same pairs, so a new
	 * combination has to be added to both of them.
	 */
	int layout = 1;  
	
	// Defaults Or Constants
	String blankText = "";
	
	// Fonts for equations, answers, timers and results
	org.andengine.opengl.a.a_2 fontEquationSimple;
	/**
	 * loadFonts fills at most one of these four equation fonts for a given mode and layout, and
	 * the others stay null.
	 */
	org.andengine.opengl.a.a_2 fontEquation11x17;
	org.andengine.opengl.a.a_2 fontEquation33;
	org.andengine.opengl.a.a_2 fontEquation99;
    
	org.andengine.opengl.a.a_2 fontElapsedTime;
	org.andengine.opengl.a.a_2 fontQuestionNumber;
	org.andengine.opengl.a.a_2 fontCountdown;
	org.andengine.opengl.a.a_2 fontSmall;
	
	/**
	 * questionFont, at size 85, is used only by the three result texts built in
	 * createEquationTexts.
	 */
	org.andengine.opengl.a.a_2 questionFont;
	
	/**
	 * Each answer position has its own font and texture, and all four are loaded at the same size:
	 * 90 for layout 3 or for layout 2 with mode 4, and 120 otherwise.
	 */
	org.andengine.opengl.a.a_2 answerFontTopLeft;
	org.andengine.opengl.a.a_2 answerFontTopRight;
	org.andengine.opengl.a.a_2 answerFontBottomLeft;
	org.andengine.opengl.a.a_2 answerFontBottomRight;

	// Font textures
	org.andengine.opengl.c.a_2 fontTextureEquationSimple;
	org.andengine.opengl.c.a_2 fontTextureEquation11x17;
	org.andengine.opengl.c.a_2 fontTextureEquation33;
	org.andengine.opengl.c.a_2 fontTextureEquation99;
	
	org.andengine.opengl.c.a_2 fontTextureTimer;
	org.andengine.opengl.c.a_2 fontTextureQuestionNumber;
	org.andengine.opengl.c.a_2 fontTextureCountdown;

	org.andengine.opengl.c.a_2 fontTextureSmall;
	
	org.andengine.opengl.c.a_2 fontTextureQuestion;
	
	org.andengine.opengl.c.a_2 fontTextureAnswerTopLeft;
	org.andengine.opengl.c.a_2 fontTextureAnswerTopRight;
	org.andengine.opengl.c.a_2 fontTextureAnswerBottomLeft;
	org.andengine.opengl.c.a_2 fontTextureAnswerBottomRight;
	
	// Rectangles of the result screen
	
		org.andengine.c.c.a_2 dimOverlay;
		/**
		 * Covers the whole camera; once enableResultTouchArea registers it, a down touch anywhere
		 * goes to returnToMainMenu.
		 */
		org.andengine.c.c.a_2 touchOverlayRect;
		/**
		 * All three panels share x 25 and width 670, which leaves 25 units on each side of the 720
		 * width. Only resultPanelTop is attached and animated; the middle and bottom panels are
		 * created at y 1500 and 1900, which is beyond the 1280 camera height.
		 */
		org.andengine.c.c.a_2 resultPanelTop;
		org.andengine.c.c.a_2 resultPanelMiddle;
		org.andengine.c.c.a_2 resultPanelBottom;
		
		// Touch areas of the four choices
		org.andengine.c.c.a_2 touchAreaTopLeft;
		/**
		 * Each area covers exactly one 360 by 320 answer cell, and its handler sets selectedChoice
		 * to a fixed number: 1 top left, 2 top right, 3 bottom left, 4 bottom right.
		 * assignChoiceTexts uses the same numbering for correctChoiceIndex.
		 */
		org.andengine.c.c.a_2 touchAreaTopRight;
		org.andengine.c.c.a_2 touchAreaBottomLeft;
		org.andengine.c.c.a_2 touchAreaBottomRight;
	 
	// Colors
		org.andengine.d.d.a colorGreen;
		/**
		 * These are set in initColors, which c() calls after the texts exist. The countdown text
		 * steps through green, lime, orange and red as time runs down, brown is the normal answer
		 * colour and grey marks a rejected cell.
		 */
		org.andengine.d.d.a colorLime;
		org.andengine.d.d.a colorYellow;
		org.andengine.d.d.a colorOrange;
		org.andengine.d.d.a colorRed;
		org.andengine.d.d.a colorBrown;
		org.andengine.d.d.a colorGrey;
		org.andengine.d.d.a colorWhite;
		
	// Effect and timing values
	float particleSize = 25;  
	/**
	 * particleSize, particleSpread and particleLifetime feed only the correct-answer effect; the
	 * wrong and timeout effects pass their own numbers in place of the last two.
	 */
	float particleSpread = 50;  
	int particleLifetime = 175;
	float effectScale = 1f;
	/**
	 * feedbackDuration (0.75) is passed to the correct effect's c.a(...) call, and it is also the
	 * delay after which each effect's sprite gets b(false).
	 */
	float feedbackDuration = .75f;
	float tapDuration = .5f;
	/**
	 * Drawn in 1..8 by generateDistractors, it picks one of eight offset sets in whichever table
	 * matches the size of the answer.
	 */
	int distractorType = 0;
	/**
	 * Countdown length in tenths of a second, so 200 is 20.0 s. startRound copies these two values
	 * into remainingTenths and remainingSeconds, and updateDifficulty lowers them to 150, 100, 70
	 * and 50 at question counts 30, 70, 150 and 250.
	 */
	float timeLimitA = 200;
	float timeLimitB = 200;
	/**
	 * The number on the question counter, starting at 1 and raised only in advanceQuestion, so
	 * when the game ends the count of answered questions is questionCount - 1.
	 */
	int questionCount = 1;
	/**
	 * Only remainingTenths is counted down; remainingSeconds is recomputed from it on each tick as
	 * remainingTenths / 10, and the tick that finds it at exactly 0 ends the game.
	 */
	float remainingTenths = 200; // Countdown in tenths of a second
	float remainingSeconds = 200;
	/**
	 * Kept as a field because showResultScreen picks it from elapsedSeconds and showResultTexts
	 * reads it afterwards; 75 is the value left for times of 9 s or less.
	 */
	int secondsTextX = 75;
	
	// Misc 
	boolean soundEnabled = false;
	int wrongSoundIndex = 0; 
	/**
	 * scheduleRoundSequence tests this before queuing the next question, and calls endGame when it
	 * is true.
	 */
	boolean timeUp = false;
	
	// Back Button
	boolean backPressedOnce = false;
	
	// Sprites
	org.andengine.c.f.a_2 backgroundSprite;
	org.andengine.c.f.a_2 questionBoardSprite;
	
	org.andengine.c.f.a_2 choiceTopLeftSprite;
	org.andengine.c.f.a_2 choiceTopRightSprite;
	
	org.andengine.c.f.a_2 choiceBottomLeftSprite;
	org.andengine.c.f.a_2 choiceBottomRightSprite;
	
	/**
	 * Each grey sprite sits at the same position as its coloured board and gets a(false) at
	 * creation. showXGrey, resetChoiceColors and the wrong-tap branches pass opposite a(...)
	 * values to the two sprites of a pair.
	 */
	org.andengine.c.f.a_2 choiceTopLeftGreySprite;
	org.andengine.c.f.a_2 choiceTopRightGreySprite;
	
	org.andengine.c.f.a_2 choiceBottomLeftGreySprite;
	org.andengine.c.f.a_2 choiceBottomRightGreySprite;
	
	// Texts
	b_2 equationText;
	
	/**
	 * createEquationTexts builds one of these four and points equationText at it; the problem
	 * generators write only through equationText.
	 */
	b_2 equationSimpleText;
	b_2 equation11x17Text;
	b_2 equation33Text;
	b_2 equation99Text;
	
	/**
	 * assignChoiceTexts writes answerText or one of the choice texts into each of these for every
	 * new problem.
	 */
	b_2 answerTopLeftText;
	b_2 answerTopRightText;
	b_2 answerBottomLeftText;
	b_2 answerBottomRightText;
	
	// Timers
	b_2 elapsedTimeText;
	/**
	 * elapsedTimeText also serves as the store of elapsed time, because readElapsedTime parses its
	 * string back into a float when the game ends.
	 */
	b_2 questionNumberText;
	b_2 countdownText;
	
	// Survival result
	b_2 resultNumberText;
	/**
	 * Created in createEquationTexts but attached to the scene only in showResultScreen, after the
	 * game has ended.
	 */
	b_2 correctText;
	b_2 secondsText;
	
	// Textures And Regions
	org.andengine.opengl.c.a.a.a_2 backgroundTexture;
	org.andengine.opengl.c.c.c backgroundRegion;
	
	org.andengine.opengl.c.a.a.a_2 questionBoardTexture;
	org.andengine.opengl.c.c.c questionBoardRegion;
	
	org.andengine.opengl.c.a.a.a_2 choiceTopLeftTexture;
	org.andengine.opengl.c.c.c choiceTopLeftRegion;
	
	org.andengine.opengl.c.a.a.a_2 choiceTopRightTexture;
	org.andengine.opengl.c.c.c choiceTopRightRegion;
	
	org.andengine.opengl.c.a.a.a_2 choiceBottomLeftTexture;
	org.andengine.opengl.c.c.c choiceBottomLeftRegion;
	
	org.andengine.opengl.c.a.a.a_2 choiceBottomRightTexture;
	org.andengine.opengl.c.c.c choiceBottomRightRegion;
	
	org.andengine.opengl.c.a.a.a_2 choiceTopLeftGreyTexture;
	org.andengine.opengl.c.c.c choiceTopLeftGreyRegion;
	
	org.andengine.opengl.c.a.a.a_2 choiceTopRightGreyTexture;
	org.andengine.opengl.c.c.c choiceTopRightGreyRegion;
	
	org.andengine.opengl.c.a.a.a_2 choiceBottomLeftGreyTexture;
	org.andengine.opengl.c.c.c choiceBottomLeftGreyRegion;
	
	org.andengine.opengl.c.a.a.a_2 choiceBottomRightGreyTexture;
	org.andengine.opengl.c.c.c choiceBottomRightGreyRegion;
	
	org.andengine.opengl.c.a.a.a_2 exclamationTexture;
	org.andengine.opengl.c.c.c exclamationRegion;
	
	org.andengine.opengl.c.a.a.a_2 plusTexture;
	org.andengine.opengl.c.c.c plusRegion;
	

	// Sound
	private org.andengine.a.b.a_2 winSound;
	private org.andengine.a.b.a_2 failSound;
	
	private org.andengine.a.c.a_2 correctSound;
	private org.andengine.a.c.a_2 wrongSoundA;
	private org.andengine.a.c.a_2 wrongSoundB;
	
	private org.andengine.a.c.a_2 finalCountShortSound;
	private org.andengine.a.c.a_2 finalCountLongSound;
	
	private org.andengine.a.c.a_2 gongSound;
	
	// Effect emitters and systems
	
	private org.andengine.c.b.a.c correctEffectBody;
	/**
	 * Shared by spawnWrongEffect and spawnTimeoutEffect; each call replaces these fields, and the
	 * delayed b(false) reads whatever sprite the field holds when it fires.
	 */
	private org.andengine.c.b.a.c wrongEffectBody;

	private org.andengine.c.b.b_2 correctEffectSprite;
	private org.andengine.c.b.b_2 wrongEffectSprite;
	
	// Touch Variables
	private float touchX;
	private float touchY;
	
	/**
	 * Set by the tapped area's handler just before checkAnswer compares it with
	 * correctChoiceIndex; startRound and handleWrongChoice branch on it afterwards.
	 */
	int selectedChoice;
	int pendingChoice = 0;
	
	// Problem Variables
	
	int operand1;
	int operand2;
	/**
	 * operand3 is used only by the three-term expert addition, subtraction and multiplication.
	 */
	int operand3;
	
	/**
	 * Can be negative for two-term subtraction, e.g. 3 - 9 gives -6; generateDistractors and
	 * formatChoiceTexts pick their branches by value range, so negative values fall into their
	 * lowest ranges.
	 */
	int answer;
	
	/**
	 * Each is answer plus an offset, and within every offset set the three offsets differ and none
	 * is zero, so no choice equals answer and the four boards never show the same value twice.
	 */
	int choice1Value;
	int choice2Value;
	int choice3Value;
	
	/**
	 * correctPosition is drawn in 1..4 by each problem generator; assignChoiceTexts copies it into
	 * correctChoiceIndex, which is the value checkAnswer compares against.
	 */
	int correctPosition;
	int correctChoiceIndex;
	/**
	 * Used only by generateExpertSubtraction to bound its second and third operands.
	 */
	int maxOperand;
	
	/**
	 * Strings padded by formatChoiceTexts, ready for assignChoiceTexts to place on the boards.
	 */
	String answerText;
	String choice1Text;
	String choice2Text;
	String choice3Text;
	
	// Result Variables
	float tickCount;
	/**
	 * tickCount counts clock ticks across the whole game and is never reset in this class;
	 * elapsedSeconds is filled only when the game ends, by readElapsedTime.
	 */
	float elapsedSeconds;
	
	/**
	 * The first two come from SharedPreferences in loadBestStats. bestRate is their quotient in
	 * questions per second, and saveBestStats stores a run only when currentRate is higher.
	 */
	int bestQuestionsAnswered;
	float bestSurvivalTime;
	float bestRate;
	float currentRate;
	
	// Handlers
	org.andengine.b.b.c.b delayHandler;
	/**
	 * clockHandler is the tick handler built in createClockHandler; startCountdown passes it to
	 * scene.a, and endGame passes it to scene.b.
	 */
	org.andengine.b.b.c.b clockHandler;
	org.andengine.b.b.c.b feedbackHandler;
	
	// Scene
	e scene;
	
	// Engine Options
	@Override
	public org.andengine.b.c.b a() 
	{
		// The camera spans 0..720 by 0..1280 in fixed portrait, and every position used below is
		// in these units.
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, cameraWidth, cameraHeight);
		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
		engineOptions.d().b(true).a(true); // Enable music and sound
		
		return engineOptions;
	}

	// ================== Textures And Sounds =================================
	@Override
	protected void b() 
	{
		// "gfx/" is passed before any texture loads, and the file names below, such as back.png,
		// are given without that folder. Preferences are read first, so soundEnabled and the best
		// stats are set before any scene exists.
		org.andengine.opengl.c.a.a.b.a("gfx/");
		
		// ======================== Preferences ================================
				loadPreferences();
	
		// Start with the Big sprites			
		loadBoardTextures();
		
		// Fonts
		loadFonts();
		
		// Sound
		loadSounds();
	}
	
	// Scenes with sprites and texts created here
	
	@Override
	protected e c() 
	{
		// Frame Rate Logger
		dx.a(new org.andengine.c.h.c());
		
		// Scene
			scene = new e();
		
		// Create Sprites
			createHudSprites();
			
		// Create Texts
			createEquationTexts(); 
			
		// Init Colors 
			initColors();
			
		// Create Touch Areas
			createTouchAreas();
			
		// Game Start
			startGame();
		
			// The calls in c() run in a set order: createEquationTexts must come before initColors
			// and resetResultColors, which write into the texts it makes, and createTouchAreas
			// must come before disableTouchAreas. The answer areas stay disabled until startGame's
			// one-second delayed call runs enableTouchAreas.
			disableTouchAreas();
			
			resetResultColors();
		
		return scene;		
	}
	
	
	// Methods Create Texts, Create Choices, Load Board Textures and Create Sprites
	
	private void loadPreferences() 
	{
		// Both reads happen while resources load, so bestRate already holds the stored value by
		// the time saveBestStats compares against it.
		loadSoundSetting();
		
		loadBestStats();
	}
	
	/**
	 * Runs after createEquationTexts, because it writes into those text objects. The starting
	 * strings given at creation are cleared here, and the countdown shows "20.0", which matches
	 * the initial limit of 200 tenths.
	 */
	private void initColors()
	{
		colorGreen = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1f);
		colorLime = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1f);
		colorYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1f);
		colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1f);
		colorRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1f);
		colorWhite = new org.andengine.d.d.a(0.878f, 0.859f, 0.82f, 1f);
		colorBrown = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1f);
		colorGrey = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1f);
		
		// Clear the placeholder texts
		answerTopLeftText.a("");
		answerTopRightText.a("");
		answerBottomLeftText.a("");
		answerBottomRightText.a("");
		countdownText.a("20.0");
		questionNumberText.a("");
		elapsedTimeText.a("");
		equationText.a("");
		
		countdownText.a(colorGreen);
		elapsedTimeText.a(colorGreen);
		equationText.a(colorWhite);
		questionNumberText.a(colorWhite);
	}
	
	/**
	 * Shows question number 1 for the first problem; later numbers come from advanceQuestion
	 * through formatWithCommas.
	 */
	private void showStartHint() 
	{
		questionNumberText.a("1");
	}
	
	
	private void loadBoardTextures()
	{
		// Each image gets its own texture sized to fit it: 720 by 1280 for the background, 720 by
		// 640 for the question board, 360 by 320 for each answer board, and 36 by 36 for the
		// exclamation and plus images used as the regions of the wrong and correct effects.
		backgroundTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, f.b);
		backgroundRegion = org.andengine.opengl.c.a.a.b.a(backgroundTexture, this, "back.png", 0, 0);
		backgroundTexture.f();

		questionBoardTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, f.b);
		questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardTexture, this, "questionboard.png", 0, 0);
		questionBoardTexture.f();
		
		// Boards on the same side share one file for both rows, choiceboardLeft.png for the left
		// cells and choiceboardRight.png for the right cells, so the top and bottom boards on a
		// side look the same.
		choiceTopLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceTopLeftRegion = org.andengine.opengl.c.a.a.b.a(choiceTopLeftTexture, this, "choiceboardLeft.png", 0, 0);
		choiceTopLeftTexture.f();
		
		choiceBottomLeftGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceTopLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceBottomLeftGreyTexture, this, "choiceboardLeftGrey.png", 0, 0);
		choiceBottomLeftGreyTexture.f();
		
		choiceTopRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceTopRightRegion = org.andengine.opengl.c.a.a.b.a(choiceTopRightTexture, this, "choiceboardRight.png", 0, 0);
		choiceTopRightTexture.f();
		
		choiceTopRightGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceTopRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceTopRightGreyTexture, this, "choiceboardRightGrey.png", 0, 0);
		choiceTopRightGreyTexture.f();
		
		choiceBottomLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceBottomLeftRegion = org.andengine.opengl.c.a.a.b.a(choiceBottomLeftTexture, this, "choiceboardLeft.png", 0, 0);
		choiceBottomLeftTexture.f();
		
		choiceTopLeftGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceBottomLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceTopLeftGreyTexture, this, "choiceboardLeftGrey.png", 0, 0);
		choiceTopLeftGreyTexture.f();
		
		choiceBottomRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceBottomRightRegion = org.andengine.opengl.c.a.a.b.a(choiceBottomRightTexture, this, "choiceboardRight.png", 0, 0);
		choiceBottomRightTexture.f();
		
		choiceBottomRightGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);	
		choiceBottomRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceBottomRightGreyTexture, this, "choiceboardRightGrey.png", 0, 0);
		choiceBottomRightGreyTexture.f();
		
		exclamationTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, f.b);
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationTexture, this, "exclamation.png", 0, 0);
		exclamationTexture.f();
		
		plusTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, f.b);
		plusRegion = org.andengine.opengl.c.a.a.b.a(plusTexture, this, "plus.png", 0, 0);
		plusTexture.f();
	}

	private void createHudSprites()
	{
		// Sprite x, y, region, VertexBufferObjectManager
		
		// Add respectively to scene (layer)
		backgroundSprite = new org.andengine.c.f.a_2(0, 0, backgroundRegion, l()); 
		// Sprite positions follow the camera layout: the question board is at 0,0, and the answer
		// boards are at x 0 or 360 and y 640 or 960, so four 360 by 320 cells fill y 640 to 1280
		// with no gap.
		scene.b((org.andengine.c.b_2) backgroundSprite);
		
		questionBoardSprite = new org.andengine.c.f.a_2(0, 0, questionBoardRegion, l()); 
		scene.b((org.andengine.c.b_2) questionBoardSprite);
		
		choiceTopLeftSprite = new org.andengine.c.f.a_2(0, 640, choiceTopLeftRegion, l()); 
		scene.b((org.andengine.c.b_2) choiceTopLeftSprite);
		choiceTopLeftGreySprite = new org.andengine.c.f.a_2(0, 640, choiceTopLeftGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceTopLeftGreySprite);
		choiceTopLeftGreySprite.a(false);
		
		choiceTopRightSprite = new org.andengine.c.f.a_2(360, 640, choiceTopRightRegion, l());
		scene.b((org.andengine.c.b_2) choiceTopRightSprite);
		choiceTopRightGreySprite = new org.andengine.c.f.a_2(360, 640, choiceTopRightGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceTopRightGreySprite);
		choiceTopRightGreySprite.a(false);
		
		choiceBottomLeftSprite = new org.andengine.c.f.a_2(0, 960, choiceBottomLeftRegion, l());
		scene.b((org.andengine.c.b_2) choiceBottomLeftSprite);
		choiceBottomLeftGreySprite = new org.andengine.c.f.a_2(0, 960, choiceBottomLeftGreyRegion, l()); 
		scene.b((org.andengine.c.b_2) choiceBottomLeftGreySprite);
		choiceBottomLeftGreySprite.a(false);
		
		choiceBottomRightSprite = new org.andengine.c.f.a_2(360, 960, choiceBottomRightRegion, l());
		scene.b((org.andengine.c.b_2) choiceBottomRightSprite);
		choiceBottomRightGreySprite = new org.andengine.c.f.a_2(360, 960, choiceBottomRightGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceBottomRightGreySprite);
		choiceBottomRightGreySprite.a(false);
		
		// * Result
		dimOverlay = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l());
			// dimOverlay covers the full 720 by 1280 and is given a(0, 0, 0) and f(0.7f);
			// startGame later gives it f(0.0f).
			dimOverlay.a(0, 0, 0); 
			dimOverlay.f(0.7f);
		
		// The handler returns true for every event, but only case 0, the down action, does
		// anything. It can be reached only after enableResultTouchArea passes the rectangle to
		// scene.a, near the end of the result animation.
		touchOverlayRect = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l()){
			@Override
			public boolean a(org.andengine.input.a.a_2 event, float touchAreaLocalX, float touchAreaLocalY)
			{
				switch(event.e())
				{ 
					case 0: // Action down
							returnToMainMenu();
						break;
				}
				return true;
			}	
		};
			touchOverlayRect.a(0, 0, 0);
			touchOverlayRect.f(0.0f);
		
		// The panel's final y of 100 is where showResultTexts's i(...) call for it ends, starting
		// from -700.
		resultPanelTop = new org.andengine.c.c.a_2(25, 100, 670, 1080, l());
			resultPanelTop.a(0, 0, 0);
			resultPanelTop.f(0.0f);
		
		resultPanelMiddle = new org.andengine.c.c.a_2(25, 1500, 670, 350, l());
			resultPanelMiddle.a(0, 0, 0);
			resultPanelMiddle.f(0.0f);
		
		resultPanelBottom = new org.andengine.c.c.a_2(25, 1900, 670, 350, l());
			resultPanelBottom.a(0, 0, 0);
			resultPanelBottom.f(0.0f);
		
	}
	
	private void createEquationTexts()
	{
		if(mode == 0 || ( mode == 1 && layout == 3))
		{
			// The starting strings here are overwritten by initColors and then by each problem,
			// e.g. "999 / 999" is replaced before play begins. Each font size gets its own y: 190
			// for the simple font and 230, 260 and 270 for the three smaller ones, all at x 360,
			// half the camera width.
			equationSimpleText = new b_2(360, 190, fontEquationSimple, "999 / 999", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = equationSimpleText;
			scene.b((org.andengine.c.b_2)equationText);
		}
		else if(mode == 2 && layout == 3)
		{
			equation11x17Text = new b_2(360, 230, fontEquation11x17, "11 x 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = equation11x17Text;
			scene.b((org.andengine.c.b_2)equationText);
		}
		else if(mode == 3 && layout == 3)
		{
			equation33Text = new b_2(360, 260, fontEquation33, "33 x 97 x 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = equation33Text;
			scene.b((org.andengine.c.b_2)equationText);
		}
		else if(mode == 4 && layout == 3)
		{
			equation99Text = new b_2(360, 270, fontEquation99, "99 x 37 x 23 x 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			equationText = equation99Text;
			scene.b((org.andengine.c.b_2)equationText);
			
		}else{
			
				// Reached for modes 1 to 4 when layout is not 3; the fonts and positions match the
				// branches above, and the starting strings use "+".
				if(mode == 0 || mode == 1 )
				{
					equationSimpleText = new b_2(360, 190, fontEquationSimple, "4 + 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
					equationText = equationSimpleText;
					scene.b((org.andengine.c.b_2) equationText);
				}
				else if(mode == 2)
				{
					equation11x17Text = new b_2(360, 230, fontEquation11x17, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
					equationText = equation11x17Text;
					scene.b((org.andengine.c.b_2)equationText);
					
				}
				else if(mode == 3)
				{
					equation33Text = new b_2(360, 260, fontEquation33, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
					equationText = equation33Text;
					scene.b((org.andengine.c.b_2)equationText);
				}
				else if(mode == 4)
				{
					equation99Text = new b_2(360, 270, fontEquation99, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
					equationText = equation99Text;
					scene.b((org.andengine.c.b_2)equationText);		
				}
		}
		
		// D. Answer Texts
		if(layout == 3)
		{
			// Every branch creates all four answer texts with LEFT alignment, and only x, y and
			// the starting string change between branches. The slide methods return the texts to x
			// 90 and 400, the x used by most branches.
			answerTopLeftText = new b_2(90, 735, answerFontTopLeft, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2(400, 735, answerFontTopRight, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2(90, 1055, answerFontBottomLeft, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2(400, 1055, answerFontBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
			
		}
		else if(layout == 2 && mode == 4)
		{
			// This combination sets the texts 35 units right of the usual x (125 and 435) and 25
			// units lower (745 and 1065).
			answerTopLeftText = new b_2(125, 745, answerFontTopLeft, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2(435, 745, answerFontTopRight, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2(125, 1065, answerFontBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2(435, 1065, answerFontBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
			
		}
		else if(layout == 5 && mode == 3)
		{
			answerTopLeftText = new b_2(90, 720, answerFontTopLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2(400, 720, answerFontTopRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2(90, 1040, answerFontBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2(400, 1040, answerFontBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
			
		}
		else if(layout == 5 && mode == 4)
		{ 
			answerTopLeftText = new b_2(90, 720, answerFontTopLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2(400, 720, answerFontTopRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2(90, 1040, answerFontBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2(400, 1040, answerFontBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
			
		}
		else if(layout == 6 && mode == 3)
		{
			answerTopLeftText = new b_2(90, 720, answerFontTopLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2(400, 720, answerFontTopRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2(90, 1040, answerFontBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2(400, 1040, answerFontBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
		}
		else if(layout == 6 && mode == 4)
		{
			answerTopLeftText = new b_2(90, 720, answerFontTopLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2(400, 720, answerFontTopRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2(90, 1040, answerFontBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2(400, 1040, answerFontBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
		}
		else if(layout == 7 && mode == 3)
		{
			
			answerTopLeftText = new b_2(90, 720, answerFontTopLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2(400, 720, answerFontTopRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2(90, 1040, answerFontBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2(400, 1040, answerFontBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
			
		
		}
		else if(layout == 7 && mode == 4)
		{
			
			answerTopLeftText = new b_2(90, 720, answerFontTopLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2(400, 720, answerFontTopRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2(90, 1040, answerFontBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2(400, 1040, answerFontBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
			
		
		}
		else
		{
			// The default combination: y 720 and 1040 are 80 units below the tops of the board
			// rows at 640 and 960.
			answerTopLeftText = new b_2(90, 720, answerFontTopLeft, "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) answerTopLeftText);
			
			answerTopRightText = new b_2(400, 720, answerFontTopRight, "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l()); 
			scene.b((org.andengine.c.b_2) answerTopRightText);
		
			answerBottomLeftText = new b_2(90, 1040, answerFontBottomLeft, "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomLeftText);
			
			answerBottomRightText = new b_2(400, 1040, answerFontBottomRight, "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerBottomRightText);
			
			}
		
		// E. Create Timers
		elapsedTimeText = new b_2(680, 520, fontElapsedTime, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) elapsedTimeText);
		
		countdownText = new b_2(680, 70, fontCountdown, "20.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) countdownText);
		
		questionNumberText = new b_2(120, 510, fontQuestionNumber, "999", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		scene.b((org.andengine.c.b_2) questionNumberText);
		
		// Result texts, attached when the result screen is shown
		resultNumberText = new b_2(360, 500, questionFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l()); 
		correctText = new b_2(220, 600, questionFont, "Correct", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		secondsText = new b_2(secondsTextX, 700, questionFont, "@ 9999 seconds", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		
	}
	
	private void loadFonts()
	{
		// Every font is chalk.ttf at a different size, each on its own texture (720 by 512, or 512
		// by 512 for the timer and small fonts), and d() is called on each right after it is
		// created.
		org.andengine.opengl.a.b.a("gfx/"); // Fonts

		// A. Equation font, -1 is white
		if(mode == 0 || ( mode == 1 && layout == 3))
		{
			fontTextureEquationSimple = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			fontEquationSimple = org.andengine.opengl.a.b.a( n(), fontTextureEquationSimple, getAssets(), "chalk.ttf", 170f, true, -1);
			fontEquationSimple.d();
			
		}
		else if(mode == 2 && layout == 3)
		{
			fontTextureEquation11x17 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			fontEquation11x17 = org.andengine.opengl.a.b.a( n(), fontTextureEquation11x17, getAssets(), "chalk.ttf", 140f, true, -1);
			fontEquation11x17.d();
			
		}
		else if(mode == 3 && layout == 3)
		{
			fontTextureEquation33 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			fontEquation33 = org.andengine.opengl.a.b.a( n(), fontTextureEquation33, getAssets(), "chalk.ttf", 125f, true, -1);
			fontEquation33.d();
			
		}
		else if(mode == 4 && layout == 2)
		{
			fontTextureEquation99 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			fontEquation99 = org.andengine.opengl.a.b.a( n(), fontTextureEquation99, getAssets(), "chalk.ttf", 60f, true, -1);
			fontEquation99.d();
		}
		else if(mode == 4 && layout == 3)
		{
			fontTextureEquation99 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			fontEquation99 = org.andengine.opengl.a.b.a( n(), fontTextureEquation99, getAssets(), "chalk.ttf", 110F, true, -1);
			fontEquation99.d();
		}
		else		
		{
			if(mode == 0 || mode == 1 )
			{
				fontTextureEquationSimple = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
				fontEquationSimple = org.andengine.opengl.a.b.a( n(), fontTextureEquationSimple, getAssets(), "chalk.ttf", 170f, true, -1);
				fontEquationSimple.d();
				
			}
			else if(mode == 2)
			{
				fontTextureEquation11x17 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
				fontEquation11x17 = org.andengine.opengl.a.b.a( n(), fontTextureEquation11x17, getAssets(), "chalk.ttf", 140f, true, -1);
				fontEquation11x17.d();
				
			}
			else if(mode == 3)
			{
				fontTextureEquation33 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
				fontEquation33 = org.andengine.opengl.a.b.a( n(), fontTextureEquation33, getAssets(), "chalk.ttf", 105f, true, -1);
				fontEquation33.d();
			}
			else if(mode == 4 && layout == 2)
			{
				fontTextureEquation99 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
				fontEquation99 = org.andengine.opengl.a.b.a( n(), fontTextureEquation99, getAssets(), "chalk.ttf", 60f, true, -1);
				fontEquation99.d();
			}
			else if(mode == 4)
			{
				fontTextureEquation99 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
				fontEquation99 = org.andengine.opengl.a.b.a( n(), fontTextureEquation99, getAssets(), "chalk.ttf", 60f, true, -1);
				fontEquation99.d();
			}
		}
		
		// B. Answers Font
		if(layout == 2 && mode == 4)
		{
			fontTextureAnswerTopLeft = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			answerFontTopLeft = org.andengine.opengl.a.b.a( n(), fontTextureAnswerTopLeft, getAssets(), "chalk.ttf", 90f, true, -1);
				answerFontTopLeft.d(); 
			
			fontTextureAnswerTopRight = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			answerFontTopRight = org.andengine.opengl.a.b.a( n(), fontTextureAnswerTopRight, getAssets(), "chalk.ttf", 90f, true, -1);
				answerFontTopRight.d();
		 
			fontTextureAnswerBottomLeft = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);	
			answerFontBottomLeft = org.andengine.opengl.a.b.a( n(), fontTextureAnswerBottomLeft, getAssets(), "chalk.ttf", 90f, true, -1);
				answerFontBottomLeft.d();
				
			fontTextureAnswerBottomRight = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			answerFontBottomRight = org.andengine.opengl.a.b.a( n(), fontTextureAnswerBottomRight, getAssets(), "chalk.ttf", 90f, true, -1);
				answerFontBottomRight.d();
		}
		else if(layout == 3)
		{
			fontTextureAnswerTopLeft = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			answerFontTopLeft = org.andengine.opengl.a.b.a( n(), fontTextureAnswerTopLeft, getAssets(), "chalk.ttf", 90f, true, -1);
				answerFontTopLeft.d();
			
			fontTextureAnswerTopRight = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			answerFontTopRight = org.andengine.opengl.a.b.a( n(), fontTextureAnswerTopRight, getAssets(), "chalk.ttf", 90f, true, -1);
				answerFontTopRight.d();
		 
			fontTextureAnswerBottomLeft = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);	
			answerFontBottomLeft = org.andengine.opengl.a.b.a( n(), fontTextureAnswerBottomLeft, getAssets(), "chalk.ttf", 90f, true, -1);
				answerFontBottomLeft.d();
				
			fontTextureAnswerBottomRight = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			answerFontBottomRight = org.andengine.opengl.a.b.a( n(), fontTextureAnswerBottomRight, getAssets(), "chalk.ttf", 90f, true, -1);
				answerFontBottomRight.d();
		}
		else
		{
			fontTextureAnswerTopLeft = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			answerFontTopLeft = org.andengine.opengl.a.b.a( n(), fontTextureAnswerTopLeft, getAssets(), "chalk.ttf", 120f, true, -1);
				answerFontTopLeft.d();
			
			fontTextureAnswerTopRight = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			answerFontTopRight = org.andengine.opengl.a.b.a( n(), fontTextureAnswerTopRight, getAssets(), "chalk.ttf", 120f, true, -1);
				answerFontTopRight.d();
		 
			fontTextureAnswerBottomLeft = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);	
			answerFontBottomLeft = org.andengine.opengl.a.b.a( n(), fontTextureAnswerBottomLeft, getAssets(), "chalk.ttf", 120f, true, -1);
				answerFontBottomLeft.d();
			
			fontTextureAnswerBottomRight = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			answerFontBottomRight = org.andengine.opengl.a.b.a( n(), fontTextureAnswerBottomRight, getAssets(), "chalk.ttf", 120f, true, -1);
				answerFontBottomRight.d();
		}
		
		// C. Timers
		fontTextureTimer = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
		fontElapsedTime = org.andengine.opengl.a.b.a( n(), fontTextureTimer, getAssets(), "chalk.ttf", 55, true, -1);
			fontElapsedTime.d();
		 
		fontTextureQuestionNumber = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
		fontQuestionNumber = org.andengine.opengl.a.b.a( n(), fontTextureQuestionNumber, getAssets(), "chalk.ttf", 70, true, -1);
			fontQuestionNumber.d();
		
		fontTextureCountdown = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
		fontCountdown = org.andengine.opengl.a.b.a( n(), fontTextureCountdown, getAssets(), "chalk.ttf", 55, true, -1);
			fontCountdown.d();
			
		fontTextureSmall = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
		fontSmall = org.andengine.opengl.a.b.a( n(), fontTextureSmall, getAssets(), "chalk.ttf", 49, true, -1);
			fontSmall.d();
		
		// D. Result font
		fontTextureQuestion = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
		questionFont = org.andengine.opengl.a.b.a( n(), fontTextureQuestion, getAssets(), "chalk.ttf", 85f, true, -1);
			questionFont.d();
	}
	
	private void createTouchAreas()
	{
		// TopLeft
		touchAreaTopLeft = new org.andengine.c.c.a_2(0, 640, 360, 320, l()){
			@Override
			public boolean a(org.andengine.input.a.a_2 event, float touchAreaLocalX, float touchAreaLocalY)
			{
				switch(event.e())
				{ 
					case 0: // Action down
						
						// A. Check if correct or not
						selectedChoice = 1;
						checkAnswer();
						
						// B. Spawn the effect at the touch location
						float x = event.b();
						float y = event.c();
						
						handleTap(x, y);
						
						if(answerCorrect)
						{
							// Disable touch areas
							disableTouchAreas();
							
							startRound();
						}
						else // Incorrect
						{
							choiceTopLeftGreySprite.a(true);
							choiceTopLeftSprite.a(false);
							
							handleWrongChoice();
						}
						
						break;
				}
				
				return true;
			}	
		};
		
		// Each area is passed to scene.b cast to the entity type and to scene.a cast to d;
		// enableTouchAreas and disableTouchAreas repeat only the d-typed calls.
		scene.b((org.andengine.c.b_2)touchAreaTopLeft);
		scene.a((d)touchAreaTopLeft);
		touchAreaTopLeft.f(0f);
		
		// TopRight
		touchAreaTopRight = new org.andengine.c.c.a_2(360, 640, 360, 320, l()){
			@Override
			public boolean a(org.andengine.input.a.a_2 event, float touchAreaLocalX, float touchAreaLocalY)
			{
				switch(event.e())
				{ 
					case 0: // Action down
						
						// A. Check if correct or not
						selectedChoice = 2;
						checkAnswer();
						
						// B. Spawn the effect at the touch location
						float x = event.b();
						float y = event.c();
						
						handleTap(x, y);
						
						if(answerCorrect)
						{
							// Disable touch areas
							disableTouchAreas();
							
							startRound();
						}
						else // Incorrect
						{
							choiceTopRightGreySprite.a(true);
							choiceTopRightSprite.a(false);
							
							handleWrongChoice();
						}
						
						break;
				}
				
				return true;
			}	
		};
		
		scene.b((org.andengine.c.b_2)touchAreaTopRight);
		scene.a((d)touchAreaTopRight);
		touchAreaTopRight.f(0f);
		
		// BottomLeft
		touchAreaBottomLeft = new org.andengine.c.c.a_2(0, 960, 360, 320, l()){
			@Override
			public boolean a(org.andengine.input.a.a_2 event, float touchAreaLocalX, float touchAreaLocalY)
			{
				switch(event.e())
				{ 
					case 0: // Action down
						
						// A. Check if correct or not
						selectedChoice = 3;
						checkAnswer();
						
						// B. Spawn the effect at the touch location
						float x = event.b();
						float y = event.c();
						
						handleTap(x, y);
						
						if(answerCorrect)
						{
							// Disable touch areas
							disableTouchAreas();
							
							startRound();
						}
						else // Incorrect
						{
							choiceBottomLeftGreySprite.a(true);
							choiceBottomLeftSprite.a(false);
							
							handleWrongChoice();
						}
						
						break;
				}
				
				return true;
			}	
		};
		
		scene.b((org.andengine.c.b_2)touchAreaBottomLeft);
		scene.a((d)touchAreaBottomLeft);
		touchAreaBottomLeft.f(0f);
		
		// BottomRight
		touchAreaBottomRight = new org.andengine.c.c.a_2(360, 960, 360, 320, l()){
			@Override
			public boolean a(org.andengine.input.a.a_2 event, float touchAreaLocalX, float touchAreaLocalY)
			{
				switch(event.e())
				{ 
					case 0: // Action down
						
						// A. Check if correct or not
						selectedChoice = 4;
						checkAnswer();
						
						// B. Spawn the effect at the touch location
						float x = event.b();
						float y = event.c();
						
						handleTap(x, y);
						
						if(answerCorrect)
						{
							// Disable touch areas
							disableTouchAreas();
							
							startRound();
						}
						else // Incorrect
						{
							choiceBottomRightGreySprite.a(true);
							choiceBottomRightSprite.a(false);
							
							handleWrongChoice();
						}
						
						break;
				}
				
				return true;
			}	
		};
		
		scene.b((org.andengine.c.b_2)touchAreaBottomRight);
		scene.a((d)touchAreaBottomRight);
		touchAreaBottomRight.f(0f);
		
	}
	
	// C. Handle correctness using the selected choice
	boolean answerCorrect;
	/**
	 * answerCorrect, declared just above, is written only here, and it keeps its value until the
	 * next tap calls this method again.
	 */
	private void checkAnswer()
	{
		if(selectedChoice == correctChoiceIndex) 
		{
			answerCorrect = true;
		}
		else
		{
			answerCorrect = false;
		}
	}
	
	// This will handle the effect creation when correct or not 
	private void handleTap(float x, float y)
	{	
		// Picks the effect from answerCorrect, so checkAnswer must already have run for this tap:
		// the exclamation region for a wrong answer and the plus region for a correct one, both at
		// the tap position.
		if(answerCorrect == false)
		{
			spawnWrongEffect(x, y, exclamationRegion);
		}
		else // Correct 
		{
			spawnCorrectEffect(x, y, plusRegion);
		}
	}

	// Effect
	private void spawnCorrectEffect(float x, float y, org.andengine.opengl.c.c.c region) 
	{
		 // A new body and sprite are built for every correct tap. The body gets x and y through
		 // a(...), and the sprite is added to the scene. The delayed call then runs b(false) on
		 // correctEffectSprite, reading the field when it fires; it still holds this tap's sprite
		 // because the areas stay disabled for 1.4 s after a correct answer.
		 correctEffectBody = new org.andengine.c.b.a.c(touchX, touchY, 10, 10);
		 
		 correctEffectSprite = new c_2(correctEffectBody, particleSize, particleSpread, particleLifetime, region, l());  
		 correctEffectBody.a( x, y);
			correctEffectSprite.a(new org.andengine.c.b.b.e( -200f, 200f, -200f, 200f));
			correctEffectSprite.a(new org.andengine.c.b.b.d(0f,360f));
			correctEffectSprite.a(new org.andengine.c.b.c.a(feedbackDuration));
		 scene.b(correctEffectSprite);
		 
		 dx.a(feedbackHandler = new org.andengine.b.b.c.b(feedbackDuration, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
			 
			 // Stop the effect when the delay is over
			 correctEffectSprite.b(false);

		 }}));
	}

	/**
	 * Same steps as spawnCorrectEffect with different numbers: 300 and 300 in place of
	 * particleSpread 50 and particleLifetime 175, ±400 in place of ±200, 2.3 in place of
	 * feedbackDuration in the c.a(...) call, and no d(0, 360) call.
	 */
	private void spawnWrongEffect(float x, float y, org.andengine.opengl.c.c.c region) 
	{
		 wrongEffectBody = new org.andengine.c.b.a.c(touchX, touchY, 10, 10);
		
		 wrongEffectSprite = new c_2(wrongEffectBody, particleSize, 300f, 300, region, l());
		 wrongEffectBody.a( x, y);
			wrongEffectSprite.a(new org.andengine.c.b.b.e( -400, 400, -400, 400));
			wrongEffectSprite.a(new org.andengine.c.b.c.a(2.3f));
		 scene.b(wrongEffectSprite);
		 
		 dx.a(feedbackHandler = new org.andengine.b.b.c.b(feedbackDuration, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
			 
			 // Stop the effect when the delay is over
			 wrongEffectSprite.b(false);
			 
		 }}));
		 
	}

	/**
	 * Called from the clock at 620, 75, just left of the countdown text at x 680, y 70. It reuses
	 * the wrong-effect fields, passing 100 and 150 in place of 300 and 300.
	 */
	private void spawnTimeoutEffect(float x, float y, org.andengine.opengl.c.c.c region) 
	{
		wrongEffectBody = new org.andengine.c.b.a.c(touchX, touchY, 10, 10);
		
		wrongEffectSprite = new c_2(wrongEffectBody, particleSize, 100f, 150, region, l());
		wrongEffectBody.a( x, y);
			wrongEffectSprite.a(new org.andengine.c.b.b.e( -400, 400, -400, 400));
			wrongEffectSprite.a(new org.andengine.c.b.c.a(2.3f));
		scene.b(wrongEffectSprite);
		 
		 dx.a(feedbackHandler = new org.andengine.b.b.c.b(feedbackDuration, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
			 
			 // Stop the effect when the delay is over
			 wrongEffectSprite.b(false);
			 
		 }}));
		 
	}
	// End

	
	// Move Effects of the choice boards and their answer texts
	
	private void slideTopLeftDown()
	{
		// Each slide method gives the coloured board, its grey twin and the answer text the same
		// duration and ease, so the three stay together. The text's pair of values is the board's
		// pair plus 90 at both ends (0/-600 against 90/-510), which is the gap between text x 90
		// and board x 0.
		choiceTopLeftSprite.a(new h(.7f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceTopLeftGreySprite.a(new h(.7f, 0, -600, org.andengine.d.h.a.b.a()));
		answerTopLeftText.a(new h(.7f, 90, -510, org.andengine.d.h.a.b.a()));
	}
	/**
	 * Same values as slideTopLeftDown over .2 instead of .7; it is used for the cell that was just
	 * tapped.
	 */
	private void slideTopLeftDownQuick()
	{
		choiceTopLeftSprite.a(new h(.2f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceTopLeftGreySprite.a(new h(.2f, 0, -600, org.andengine.d.h.a.b.a()));
		answerTopLeftText.a(new h(.2f, 90, -510, org.andengine.d.h.a.b.a()));
	}
	
	private void slideBottomLeftDown()
	{
		choiceBottomLeftSprite.a(new h(.7f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceBottomLeftGreySprite.a(new h(.7f, 0, -600, org.andengine.d.h.a.b.a()));
		answerBottomLeftText.a(new h(.7f, 90, -510, org.andengine.d.h.a.b.a()));
	}
	
	private void slideBottomLeftDownQuick()
	{
		choiceBottomLeftSprite.a(new h(.2f, 0, -600, org.andengine.d.h.a.b.a()));
		choiceBottomLeftGreySprite.a(new h(.2f, 0, -600, org.andengine.d.h.a.b.a()));
		answerBottomLeftText.a(new h(.2f, 90, -510, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Right-hand cells use 360 to 960 for the boards and 400 to 1000 for the text, keeping the
	 * 40-unit gap between board x 360 and text x 400.
	 */
	private void slideTopRightDown()
	{	
		choiceTopRightSprite.a(new h(.7f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceTopRightGreySprite.a(new h(.7f, 360, 960, org.andengine.d.h.a.b.a()));
		answerTopRightText.a(new h(.7f, 400, 1000, org.andengine.d.h.a.b.a()));
	}
	
	private void slideTopRightDownQuick()
	{	
		choiceTopRightSprite.a(new h(.2f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceTopRightGreySprite.a(new h(.2f, 360, 960, org.andengine.d.h.a.b.a()));
		answerTopRightText.a(new h(.2f, 400, 1000, org.andengine.d.h.a.b.a()));
	}
	
	private void slideBottomRightDown()
	{
		choiceBottomRightSprite.a(new h(.7f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceBottomRightGreySprite.a(new h(.7f, 360, 960, org.andengine.d.h.a.b.a()));
		answerBottomRightText.a(new h(.7f, 400, 1000, org.andengine.d.h.a.b.a()));
	}
	
	private void slideBottomRightDownQuick()
	{
		choiceBottomRightSprite.a(new h(.2f, 360, 960, org.andengine.d.h.a.b.a()));
		choiceBottomRightGreySprite.a(new h(.2f, 360, 960, org.andengine.d.h.a.b.a()));
		answerBottomRightText.a(new h(.2f, 400, 1000, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Each Out method runs its matching Down values in reverse over .7, here -600 back to 0, which
	 * returns the group to where createHudSprites placed it.
	 */
	private void slideTopLeftOut()
	{
		choiceTopLeftSprite.a(new h(.7f, -600, 0, org.andengine.d.h.a.b.a()));
		choiceTopLeftGreySprite.a(new h(.7f, -600, 0, org.andengine.d.h.a.b.a()));
		answerTopLeftText.a(new h(.7f, -510, 90, org.andengine.d.h.a.b.a()));
	}
	private void slideBottomLeftOut()
	{
		choiceBottomLeftSprite.a(new h(.7f, -600, 0, org.andengine.d.h.a.b.a()));
		choiceBottomLeftGreySprite.a(new h(.7f, -600, 0, org.andengine.d.h.a.b.a()));
		answerBottomLeftText.a(new h(.7f, -510, 90, org.andengine.d.h.a.b.a())); 
	}
	
	/**
	 * Reverses slideTopRightDown, taking the board from 960 back to 360 and the text from 1000
	 * back to 400.
	 */
	private void slideTopRightOut()
	{
		choiceTopRightSprite.a(new h(.7f, 960, 360, org.andengine.d.h.a.b.a()));
		choiceTopRightGreySprite.a(new h(.7f, 960, 360, org.andengine.d.h.a.b.a()));
		answerTopRightText.a(new h(.7f, 1000, 400, org.andengine.d.h.a.b.a()));
		
	}
	
	private void slideBottomRightOut()
	{
		choiceBottomRightSprite.a(new h(.7f, 960, 360, org.andengine.d.h.a.b.a()));
		choiceBottomRightGreySprite.a(new h(.7f, 960, 360, org.andengine.d.h.a.b.a()));
		answerBottomRightText.a(new h(.7f, 1000, 400, org.andengine.d.h.a.b.a()));
		
	}

	// D. Proceed to next question
	private void scheduleRoundSequence() 
	{
		// Timeline after a correct tap, counted from startRound: at .5 the next problem is
		// generated and the counter raised, at .8 the Out slides begin (lasting .7, so they end at
		// 1.5), and at 1.4 the answer areas are enabled again. The clock keeps ticking through all
		// of this and remainingTenths has already been reset, so this time comes out of the next
		// question's countdown.
		if(timeUp == false)
		{
			
			// A. Generate the next problem
			dx.a(delayHandler = new org.andengine.b.b.c.b(.5f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
				
				// updateDifficulty runs before advanceQuestion, so each problem is chosen using
				// the count of the question just answered: after question 3 the count is still 3,
				// so question 4 is easy too, and medium problems begin at question 5.
				updateDifficulty();
				
				advanceQuestion();

			}}));
			
			// B. Slide the boards back
			dx.a(delayHandler = new org.andengine.b.b.c.b(.8f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
				
				slideTopLeftOut();
				slideTopRightOut();
				slideBottomLeftOut();
				slideBottomRightOut();
				
			}}));
			
			// C. Enable All
			dx.a(delayHandler = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
			
				enableTouchAreas();
				
			}}));
			
		}
		else
		{
			endGame();
		}
		
		
	}
	
	/**
	 * For a tap on the top-left cell. The other three boards begin their .7 slide at once; the
	 * tapped board starts at .5 with a .2 slide, so all four finish together at .7, which is when
	 * resetChoiceColors runs.
	 */
	private void scheduleLayoutOne()
	{
		// A. Move the chosen board quickly
		dx.a(delayHandler = new org.andengine.b.b.c.b(.5f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
			
			slideTopLeftDownQuick();
			
		}})); 
		
		// B. Set back the colors
		dx.a(delayHandler = new org.andengine.b.b.c.b(.7f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
			
			resetChoiceColors();
			
		}}));
		
		// C. Move the other boards
		slideTopRightDown();
		slideBottomLeftDown();
		slideBottomRightDown();
		
		// D. Proceed to next question
		scheduleRoundSequence();
	}
	
	/**
	 * Same timing as scheduleLayoutOne, with the top-right board as the tapped one.
	 */
	private void scheduleLayoutTwo()
	{
		// A. Move the chosen board quickly
		dx.a(delayHandler = new org.andengine.b.b.c.b(.5f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
			
			slideTopRightDownQuick();
			
		}})); 
		
		// B. Set back the colors
		dx.a(delayHandler = new org.andengine.b.b.c.b(.7f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
			
			resetChoiceColors();
			
		}}));
		
		// C. Move the other boards
		slideTopLeftDown(); 
		slideBottomLeftDown();
		slideBottomRightDown();
		
		// D. Proceed to next question
		scheduleRoundSequence();
	}
	
	/**
	 * Same timing as scheduleLayoutOne, with the bottom-left board as the tapped one.
	 */
	private void scheduleLayoutThree()
	{
		// A. Move the chosen board quickly
		dx.a(delayHandler = new org.andengine.b.b.c.b(.5f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
			
			slideBottomLeftDownQuick();
			
		}})); 
		
		// B. Set back the colors
		dx.a(delayHandler = new org.andengine.b.b.c.b(.7f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
			
			resetChoiceColors();
			
		}}));
		
		// C. Move the other boards
		slideTopLeftDown();
		slideTopRightDown();
		slideBottomRightDown();
		
		// D. Proceed to next question
		scheduleRoundSequence();
	}
	
	/**
	 * Same timing as scheduleLayoutOne, with the bottom-right board as the tapped one.
	 */
	private void scheduleLayoutFour()
	{
		// A. Move the chosen board quickly
		dx.a(delayHandler = new org.andengine.b.b.c.b(.5f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
			
			slideBottomRightDownQuick();
			
		}})); 
		
		// B. Set back the colors
		dx.a(delayHandler = new org.andengine.b.b.c.b(.7f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
			
			resetChoiceColors();
			
		}}));
		
		// C. Move the other boards
		slideTopLeftDown();
		slideTopRightDown();
		slideBottomLeftDown();
		
		// D. Proceed to next question
		scheduleRoundSequence();
	}

	/**
	 * Puts the top-left cell into its rejected look, with grey text and the grey board;
	 * resetChoiceColors reverses both steps.
	 */
	private void showTopLeftGrey()
	{
		answerTopLeftText.a(colorGrey);
		
		choiceTopLeftGreySprite.a(true);
		choiceTopLeftSprite.a(false);
	}
	
	private void showTopRightGrey()
	{
		answerTopRightText.a(colorGrey);
		
		choiceTopRightGreySprite.a(true);
		choiceTopRightSprite.a(false);
	}
	
	private void showBottomLeftGrey()
	{
		answerBottomLeftText.a(colorGrey);
		
		choiceBottomLeftGreySprite.a(true);
		choiceBottomLeftSprite.a(false);
	}
	
	private void showBottomRightGrey()
	{
		answerBottomRightText.a(colorGrey);
		
		choiceBottomRightGreySprite.a(true);
		choiceBottomRightSprite.a(false);
	}
	
	/**
	 * Returns all four cells to brown text and coloured boards. startGame runs it before the first
	 * question, and each scheduleLayout method runs it .7 s after a correct tap, once the boards
	 * have finished sliding.
	 */
	private void resetChoiceColors()
	{
		// Answer colors and boards back to normal
		
		answerTopLeftText.a(colorBrown);
		choiceTopLeftGreySprite.a(false);
		choiceTopLeftSprite.a(true);
		
		answerTopRightText.a(colorBrown);
		choiceTopRightGreySprite.a(false);
		choiceTopRightSprite.a(true);
		
		answerBottomLeftText.a(colorBrown);
		choiceBottomLeftGreySprite.a(false);
		choiceBottomLeftSprite.a(true);
		
		answerBottomRightText.a(colorBrown);
		choiceBottomRightGreySprite.a(false);
		choiceBottomRightSprite.a(true);
		
	}
	
	
	// Correct answer: reset the countdown and move on
		
	private void startRound()
	{
		// The countdown is reset at the moment of the correct tap, before any animation starts.
		// remainingTenths goes back to timeLimitA (e.g. 200, which is 20.0 s). remainingSeconds is
		// set to timeLimitB, which is not 0, so the next tick does not end the game, and that tick
		// recomputes it, e.g. as 19.9.
		remainingTenths = timeLimitA; 
		remainingSeconds = timeLimitB;
		countdownText.a(colorGreen);
		
		playCorrectSound();
		
		// selectedChoice still holds the tapped cell, and it selects the sequence that moves that
		// cell's board quickly.
		if(selectedChoice == 1) // Top left
		{
			
			scheduleLayoutOne();
			
		}
		else if(selectedChoice == 2) // Top right
		{
			
			scheduleLayoutTwo();
			
		}
		else if(selectedChoice == 3) // Bottom left
		{
			
			scheduleLayoutThree();
			
		}
		else if(selectedChoice == 4)
		{
			
			scheduleLayoutFour();
		}
		
	}
	
	/**
	 * pendingChoice is set to 4 just before the test, so a wrong tap goes directly to endGame.
	 */
	private void handleWrongChoice() 
	{
		// A wrong choice ends the game
		pendingChoice = 4;
		
		if(pendingChoice == 4)
		{
			endGame();
		}
		else // Other wrong choice
		{
			playWrongSound();
				
			if(selectedChoice == 1)
			{
				showTopLeftGrey();
			}
			else if(selectedChoice == 2)
			{
				showTopRightGrey();
			}
			else if(selectedChoice == 3)
			{
				showBottomLeftGrey();
			}
			else if(selectedChoice == 4)
			{
				showBottomRightGrey();
			}		
		}
	}
	
	/**
	 * Repeats for all four areas the d-typed scene.b call; enableTouchAreas below makes the
	 * matching scene.a calls.
	 */
	private void disableTouchAreas()
	{
		scene.b((d)touchAreaTopLeft);
		scene.b((d)touchAreaTopRight);
		scene.b((d)touchAreaBottomLeft);
		scene.b((d)touchAreaBottomRight);
	}
	
	private void enableTouchAreas()
	{
		scene.a((d)touchAreaTopLeft);
		scene.a((d)touchAreaTopRight);
		scene.a((d)touchAreaBottomLeft);
		scene.a((d)touchAreaBottomRight);
	}
	
	// Generate Problem per Difficulty and assign the answer, wrong answers and correct position
	
	private void updateDifficulty()
	{
		// Levels based on questionCount
		if(questionCount <= 3)
		{
			// Levels by questionCount: 1 to 3 easy, 4 to 7 medium, 8 to 15 hard, above 15 expert.
			// Each generator draws correctPosition, the operation and the operands, and then fills
			// the four answer texts.
			generateEasyProblem();
		}
		else if(questionCount <= 7)
		{
			generateMediumProblem();
		}
		else if(questionCount <= 15)
		{
			generateHardProblem();
		}
		else if(questionCount > 15)
		{
			generateExpertProblem(); 
			
		}
		
		 if(questionCount == 15)
		 {
			 // Applied once, on the call with count 15, just before the expert level with its
			 // three-term equations begins at 16.
			 equationText.e(.6f);
		 }
		 
		// B. Time Limit Control 
		 if(questionCount == 30)
		 {
			// A new limit takes effect at the second reset after it is set, because startRound
			// copies timeLimitA before this delayed call runs: the correct tap on question 30
			// still resets to 20.0 s, and the 15.0 s limit first applies to question 32.
			timeLimitA = 150;
			timeLimitB = 150;
		 }
		 
		 if(questionCount == 70)
		 {	
			timeLimitA = 100;	
			timeLimitB = 100;
		 }
			 
		 if(questionCount == 150)
		 {
			timeLimitA = 70;
			timeLimitB = 70;
		 }

		 if(questionCount == 250)
		 {
			timeLimitA = 50;
			timeLimitB = 50;
		 }
	}
		
		// Gameplay Modes and Distractors =======================
		
		private void generateEasyProblem()
		{
			// Assign random values of correct position
			correctPosition = new Random().nextInt(4) + 1; // 4 different positions

			// Operation 1-4
			int tempInt = new Random().nextInt(4) + 1 ;
			
			// Addition 
			if(tempInt == 1)
			{
				// The operation helper sets answer and the three choice values; only after that
				// are they formatted and placed, so formatChoiceTexts has to follow the helper.
				// The medium, hard and expert generators below use the same structure.
				generateEasyAddition();
			} 
			// Subtraction 
			else if(tempInt == 2)
			{
				generateEasySubtraction();
			}
			// Multiplication
			else if(tempInt == 3)
			{
				generateEasyMultiplication();
			}
			// Division
			else if(tempInt == 4)
			{
				generateEasyDivision();
			}
			
			formatChoiceTexts();
			assignChoiceTexts();
		}
			
			/**
			 * Both operands are 1..10, so the answer is 2..20.
			 */
			private void generateEasyAddition()
			{
				operand1 = new Random().nextInt(10) + 1;
				operand2 = new Random().nextInt(10) + 1;
				
				answer = operand1 + operand2;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " + " + String.valueOf(operand2));
			}
			
			/**
			 * Either operand may be the larger one, so the answer is -9..9, and negative answers
			 * go to the smallest distractor table.
			 */
			private void generateEasySubtraction()
			{
				operand1 = new Random().nextInt(10) + 1;
				operand2 = new Random().nextInt(10) + 1;
				
				answer = operand1 - operand2;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " - " + String.valueOf(operand2));
			}
			
			/**
			 * Both factors are 1..10, so the answer is 1..100.
			 */
			private void generateEasyMultiplication()
			{
				operand1 = new Random().nextInt(10) + 1;
				operand2 = new Random().nextInt(10) + 1;
				
				answer = operand1 * operand2;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " x " + String.valueOf(operand2));
			}
			
			/**
			 * The dividend is built as quotient times divisor, so the division comes out exact and
			 * answer equals tempInt, 1..10; e.g. tempInt 7 and operand2 4 show "28 / 4".
			 */
			private void generateEasyDivision()
			{
				int tempInt = new Random().nextInt(10) + 1;
				operand2 = new Random().nextInt(10) + 1;
				operand1 = tempInt * operand2;
				
				answer = operand1 / operand2;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " / " + String.valueOf(operand2));
			}
			
		/**
		 * Same steps as generateEasyProblem, with the wider operand ranges of the medium helpers.
		 */
		private void generateMediumProblem()
		{
			// Assign random values of correct position
			correctPosition = new Random().nextInt(4) + 1; // 4 different positions

			// Operation 1-4
			int tempInt = new Random().nextInt(4) + 1 ;
			
			// Addition 
			if(tempInt == 1)
			{
				generateMediumAddition();
			} 
			// Subtraction 
			else if(tempInt == 2)
			{
				generateMediumSubtraction();
			}
			// Multiplication
			else if(tempInt == 3)
			{
				generateMediumMultiplication();
			}
			// Division
			else if(tempInt == 4)
			{
				generateMediumDivision();
			}
			formatChoiceTexts();
			assignChoiceTexts();
		}
			
			/**
			 * Operands 1..20, so the answer is 2..40.
			 */
			private void generateMediumAddition()
			{
				operand1 = new Random().nextInt(20) + 1;
				operand2 = new Random().nextInt(20) + 1;
				
				answer = operand1 + operand2;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " + " + String.valueOf(operand2));
			}
			
			/**
			 * Operands 1..20 in any order, so the answer is -19..19.
			 */
			private void generateMediumSubtraction()
			{
				operand1 = new Random().nextInt(20) + 1;
				operand2 = new Random().nextInt(20) + 1;
				
				answer = operand1 - operand2;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " - " + String.valueOf(operand2));
			}
			
			/**
			 * A factor of 1..20 times one of 1..10 gives 1..200.
			 */
			private void generateMediumMultiplication()
			{
				operand1 = new Random().nextInt(20) + 1;
				operand2 = new Random().nextInt(10) + 1;
				
				answer = operand1 * operand2;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " x " + String.valueOf(operand2));
			}
			
			/**
			 * The divisor is 1..20 and the dividend at most 200; the quotient is still 1..10.
			 */
			private void generateMediumDivision()
			{
				int tempInt = new Random().nextInt(10) + 1;
				operand2 = new Random().nextInt(20) + 1;
				operand1 = tempInt * operand2;
				
				answer = operand1 / operand2;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " / " + String.valueOf(operand2));
			}

		/**
		 * Same steps as generateEasyProblem, using the hard helpers.
		 */
		private void generateHardProblem()
		{
			// Assign random values of correct position
			correctPosition = new Random().nextInt(4) + 1; // 4 different positions

			// Operation 1-4
			int tempInt = new Random().nextInt(4) + 1 ;
			
			// Addition 
			if(tempInt == 1)
			{
				generateHardAddition();
			} 
			// Subtraction 
			else if(tempInt == 2)
			{
				generateHardSubtraction();
			}
			// Multiplication
			else if(tempInt == 3)
			{
				generateHardMultiplication();
			}
			// Division
			else if(tempInt == 4)
			{
				generateHardDivision();
			}
			formatChoiceTexts();
			assignChoiceTexts();
		}
			
			/**
			 * nextInt(99) + 1 gives 1..99, so the sum is 2..198.
			 */
			private void generateHardAddition()
			{
				operand1 = new Random().nextInt(99) + 1;
				operand2 = new Random().nextInt(99) + 1;
				
				answer = operand1 + operand2;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " + " + String.valueOf(operand2));
			}
			
			/**
			 * Operands 1..99 in any order, so the answer is -98..98.
			 */
			private void generateHardSubtraction()
			{
				operand1 = new Random().nextInt(99) + 1;
				operand2 = new Random().nextInt(99) + 1;
				
				answer = operand1 - operand2;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " - " + String.valueOf(operand2));
			}
			
			/**
			 * A factor of 1..40 times one of 1..20 gives 1..800.
			 */
			private void generateHardMultiplication()
			{
				operand1 = new Random().nextInt(40) + 1;
				operand2 = new Random().nextInt(20) + 1;
				
				answer = operand1 * operand2;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " x " + String.valueOf(operand2));
			}
			
			/**
			 * The divisor is 1..50 and the dividend at most 500; the quotient stays 1..10.
			 */
			private void generateHardDivision()
			{
				int tempInt = new Random().nextInt(10) + 1;
				operand2 = new Random().nextInt(50) + 1;
				operand1 = tempInt * operand2;
				
				answer = operand1 / operand2;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " / " + String.valueOf(operand2));
			}
			
		/**
		 * Same steps as generateEasyProblem; three of its four helpers use operand3.
		 */
		private void generateExpertProblem()
		{
			// Assign random values of correct position
			correctPosition = new Random().nextInt(4) + 1; // 4 different positions

			// Operation 1-4
			int tempInt = new Random().nextInt(4) + 1 ;
			
			// Addition 
			if(tempInt == 1)
			{
				generateExpertAddition();
			} 
			// Subtraction 
			else if(tempInt == 2)
			{
				generateExpertSubtraction();
			}
			// Multiplication
			else if(tempInt == 3)
			{
				generateExpertMultiplication();
			}
			// Division
			else if(tempInt == 4)
			{
				generateExpertDivision();
			}
			formatChoiceTexts();
			assignChoiceTexts();
		}
			
			/**
			 * Three addends of 1..99 give a sum of 3..297.
			 */
			private void generateExpertAddition()
			{
				operand1 = new Random().nextInt(99) + 1;
				operand2 = new Random().nextInt(99) + 1;
				operand3 = new Random().nextInt(99) + 1;
				
				answer = operand1 + operand2 + operand3;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " + " + String.valueOf(operand2) + " + " + String.valueOf(operand3));
			}
			
			
			/**
			 * operand1 is 100..999. Below 200, maxOperand is operand1 / 2 (50 to 99); otherwise it
			 * is 100, so nextInt(maxOperand - 1) always gets a bound of at least 49. operand2 and
			 * operand3 each stay at most maxOperand - 1, so the answer is at least 2: for operand1
			 * 100, maxOperand is 50 and the worst case is 100 - 49 - 49.
			 */
			private void generateExpertSubtraction()
			{
				
				operand1 = new Random().nextInt(900) + 100;
				
				if(operand1 < 200)
				{
					maxOperand =  operand1 / 2;
					
				}
				else
				{
					maxOperand =  100;
				}
				
				operand2 = new Random().nextInt(maxOperand - 1) + 1;
				operand3 = new Random().nextInt(maxOperand - 1 ) + 1;
				
				answer = operand1 - operand2 - operand3;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " - " + String.valueOf(operand2) + " - " + String.valueOf(operand3));
			}
			
			/**
			 * Factors of 1..10, 1..10 and 1..9 give 1..900.
			 */
			private void generateExpertMultiplication()
			{
				operand1 = new Random().nextInt(10) + 1;
				operand2 = new Random().nextInt(10) + 1;
				operand3 = new Random().nextInt(9) + 1;
				
				answer = operand1 * operand2 * operand3;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " x " + String.valueOf(operand2) + " x " + String.valueOf(operand3));
			}
			
			/**
			 * The divisor is 1..90 and the dividend at most 900; the quotient remains 1..10, as at
			 * every level.
			 */
			private void generateExpertDivision()
			{
				int tempInt = new Random().nextInt(10) + 1;
				operand2 = new Random().nextInt(90) + 1;
				operand1 = tempInt * operand2;
				
				answer = operand1 / operand2;
				generateDistractors();
				equationText.a(String.valueOf(operand1) + " / " + String.valueOf(operand2));
			}
		

		// Wrong answers are offsets from the answer, picked from one of 8 sets
		private void generateDistractors()
		{
			// distractorType is drawn before the range test so that whichever table is chosen can
			// use it. Tables are tried from the smallest answer range upward, and answers above
			// 100 use the sets written inline below. Example: answer 7 with type 4 goes to
			// offsetsUpTo10 and gives 12, 3 and 14.
			distractorType = new Random().nextInt(8) + 1;
			
			if(answer <= 5)
			{
				offsetsUpTo5();
			}
			else if(answer <= 10)
			{
				offsetsUpTo10(); 
			}
			else if(answer <= 25)
			{
				offsetsUpTo25();
			}
			else if(answer <= 50)
			{
				offsetsUpTo50();
			}
			else if(answer <= 100)
			{
				offsetsUpTo100();
			}
			else if(distractorType == 1)
			{
				
				// For answers above 100 the offsets run from -50 to +125; e.g. answer 150 with
				// type 8 gives 275, 128 and 113.
				choice1Value = answer - 22;
				choice2Value = answer - 15;
				choice3Value = answer - 25;	
			}
			else if(distractorType == 2)
			{
				
				choice1Value = answer + 23;
				choice2Value = answer - 17;
				choice3Value = answer + 24;	
			}
			else if(distractorType == 3)
			{
				
				choice1Value = answer + 11;
				choice2Value = answer - 35;
				choice3Value = answer - 20;	
			}
			else if(distractorType == 4)
			{
				
				choice1Value = answer + 29;
				choice2Value = answer - 50;
				choice3Value = answer - 11;	
			}
			else if(distractorType == 5)
			{
				
				choice1Value = answer + 72;
				choice2Value = answer - 12;
				choice3Value = answer - 30;	
			}
			else if(distractorType == 6)
			{
				
				choice1Value = answer + 110;
				choice2Value = answer - 20;
				choice3Value = answer - 30;	
			}
			else if(distractorType == 7)
			{
				
				choice1Value = answer + 30;
				choice2Value = answer - 30;
				choice3Value = answer - 10;	
			}
			else if(distractorType == 8)
			{
				
				choice1Value = answer + 125;
				choice2Value = answer - 22;
				choice3Value = answer - 37;	
			}
			
		}
		
		/**
		 * Every offset in this table is positive, so for small or negative answers all three
		 * distractors are larger than the answer; e.g. answer -6 with type 1 gives -5, -4 and -1.
		 */
		private void offsetsUpTo5() 
		{	
			if(distractorType == 1)
			{
				
				choice1Value = answer + 1;
				choice2Value = answer + 2;
				choice3Value = answer + 5;	
			}
			else if(distractorType == 2)
			{
				
				choice1Value = answer + 1;
				choice2Value = answer + 2;
				choice3Value = answer + 7;	
			}
			else if(distractorType == 3)
			{
				
				choice1Value = answer + 1;
				choice2Value = answer + 3;
				choice3Value = answer + 2;	
			}
			else if(distractorType == 4)
			{
				
				choice1Value = answer + 5;
				choice2Value = answer + 4;
				choice3Value = answer + 7;	
			}
			else if(distractorType == 5)
			{
				
				choice1Value = answer + 5;
				choice2Value = answer + 6;
				choice3Value = answer + 7;	
			}
			else if(distractorType == 6)
			{
				
				choice1Value = answer + 4;
				choice2Value = answer + 2;
				choice3Value = answer + 1;	
			}
			else if(distractorType == 7)
			{
				
				choice1Value = answer + 5;
				choice2Value = answer + 1;
				choice3Value = answer + 2;	
			}
			else if(distractorType == 8)
			{
				
				choice1Value = answer + 5;
				choice2Value = answer + 7;
				choice3Value = answer + 2;	
			}
		}
		
		/**
		 * Mixes positive and negative offsets; e.g. answer 6 with type 7 gives 9, 3 and 4.
		 */
		private void offsetsUpTo10()
		{
			if(distractorType == 1)
			{
				
				choice1Value = answer - 1;
				choice2Value = answer + 1;
				choice3Value = answer + 5;	
			}
			else if(distractorType == 2)
			{
				
				choice1Value = answer + 1;
				choice2Value = answer - 2;
				choice3Value = answer + 7;	
			}
			else if(distractorType == 3)
			{
				
				choice1Value = answer + 1;
				choice2Value = answer - 1;
				choice3Value = answer - 2;	
			}
			else if(distractorType == 4)
			{
				
				choice1Value = answer + 5;
				choice2Value = answer - 4;
				choice3Value = answer + 7;	
			}
			else if(distractorType == 5)
			{
				
				choice1Value = answer + 5;
				choice2Value = answer + 6;
				choice3Value = answer + 7;	
			}
			else if(distractorType == 6)
			{
				
				choice1Value = answer + 8;
				choice2Value = answer + 2;
				choice3Value = answer + 9;	
			}
			else if(distractorType == 7)
			{
				
				choice1Value = answer + 3;
				choice2Value = answer - 3;
				choice3Value = answer - 2;	
			}
			else if(distractorType == 8)
			{
				
				choice1Value = answer + 25;
				choice2Value = answer - 2;
				choice3Value = answer + 15;	
			}
			
		}
		
		/**
		 * Offsets run from -7 to +25; e.g. answer 20 with type 8 gives 45, 18 and 15.
		 */
		private void offsetsUpTo25()
		{
			if(distractorType == 1)
			{
				
				choice1Value = answer - 1;
				choice2Value = answer - 5;
				choice3Value = answer + 5;	
			}
			else if(distractorType == 2)
			{
				
				choice1Value = answer + 1;
				choice2Value = answer - 2;
				choice3Value = answer + 7;	
			}
			else if(distractorType == 3)
			{
				
				choice1Value = answer + 1;
				choice2Value = answer - 1;
				choice3Value = answer - 2;	
			}
			else if(distractorType == 4)
			{
				
				choice1Value = answer + 5;
				choice2Value = answer - 5;
				choice3Value = answer - 7;	
			}
			else if(distractorType == 5)
			{
				
				choice1Value = answer + 5;
				choice2Value = answer - 6;
				choice3Value = answer + 7;	
			}
			else if(distractorType == 6)
			{
				
				choice1Value = answer + 8;
				choice2Value = answer - 2;
				choice3Value = answer + 9;	
			}
			else if(distractorType == 7)
			{
				
				choice1Value = answer + 3;
				choice2Value = answer - 3;
				choice3Value = answer - 2;	
			}
			else if(distractorType == 8)
			{
				
				choice1Value = answer + 25;
				choice2Value = answer - 2;
				choice3Value = answer - 5;	
			}
		}
		
		/**
		 * Mostly steps of 5 to 15; e.g. answer 30 with type 1 gives 20, 15 and 5.
		 */
		private void offsetsUpTo50()
		{
			if(distractorType == 1)
			{
				
				choice1Value = answer - 10;
				choice2Value = answer - 15;
				choice3Value = answer - 25;	
			}
			else if(distractorType == 2)
			{
				
				choice1Value = answer + 10;
				choice2Value = answer - 15;
				choice3Value = answer + 25;	
			}
			else if(distractorType == 3)
			{
				
				choice1Value = answer + 1;
				choice2Value = answer - 15;
				choice3Value = answer - 2;	
			}
			else if(distractorType == 4)
			{
				
				choice1Value = answer + 10;
				choice2Value = answer - 5;
				choice3Value = answer - 10;	
			}
			else if(distractorType == 5)
			{
				
				choice1Value = answer + 12;
				choice2Value = answer - 5;
				choice3Value = answer - 10;	
			}
			else if(distractorType == 6)
			{
				
				choice1Value = answer + 7;
				choice2Value = answer - 15;
				choice3Value = answer - 9;	
			}
			else if(distractorType == 7)
			{
				
				choice1Value = answer + 12;
				choice2Value = answer - 15;
				choice3Value = answer - 12;	
			}
			else if(distractorType == 8)
			{
				
				choice1Value = answer + 15;
				choice2Value = answer - 10;
				choice3Value = answer - 15;	
			}
		}
		
		/**
		 * Offsets run from -25 to +25; e.g. answer 80 with type 6 gives 97, 55 and 61.
		 */
		private void offsetsUpTo100()
		{
			if(distractorType == 1)
			{
				
				choice1Value = answer - 10;
				choice2Value = answer - 15;
				choice3Value = answer - 25;	
			}
			else if(distractorType == 2)
			{
				
				choice1Value = answer + 10;
				choice2Value = answer - 15;
				choice3Value = answer + 25;	
			}
			else if(distractorType == 3)
			{
				
				choice1Value = answer + 10;
				choice2Value = answer - 15;
				choice3Value = answer - 20;	
			}
			else if(distractorType == 4)
			{
				
				choice1Value = answer + 20;
				choice2Value = answer - 10;
				choice3Value = answer - 20;	
			}
			else if(distractorType == 5)
			{
				
				choice1Value = answer + 22;
				choice2Value = answer - 10;
				choice3Value = answer - 20;	
			}
			else if(distractorType == 6)
			{
				
				choice1Value = answer + 17;
				choice2Value = answer - 25;
				choice3Value = answer - 19;	
			}
			else if(distractorType == 7)
			{
				
				choice1Value = answer + 12;
				choice2Value = answer - 15;
				choice3Value = answer - 12;	
			}
			else if(distractorType == 8)
			{
				
				choice1Value = answer + 25;
				choice2Value = answer - 20;
				choice3Value = answer - 25;	
			}
		}
		
		/**
		 * Each value is padded by its size: below 10 gets two leading spaces, below 100 one, and
		 * anything else none, e.g. 7 becomes "  7", 42 becomes " 42" and 130 stays "130". A
		 * negative value counts as below 10, so -6 becomes "  -6".
		 */
		private void formatChoiceTexts()
		{
			// Convert values to strings, padded with spaces for alignment
			
			if(answer < 10)
			{
				answerText = "  " + String.valueOf(answer);
			}
			else if(answer < 100)
			{
				answerText = " " + String.valueOf(answer);
			}
			else
			{
				answerText = String.valueOf(answer);
			}
			
			if(choice1Value < 10)
			{
				choice1Text = "  " + String.valueOf(choice1Value);
				
			}
			else if(choice1Value < 100)
			{
				choice1Text = " " + String.valueOf(choice1Value);
			}
			else
			{
				choice1Text = String.valueOf(choice1Value);
			}
			
			if(choice2Value < 10)
			{
				choice2Text = "  " + String.valueOf(choice2Value);
			}
			else if(choice2Value < 100)
			{
				choice2Text = " " + String.valueOf(choice2Value);
			}
			else
			{
				choice2Text = String.valueOf(choice2Value);
			}
			
			if(choice3Value < 10)
			{
				choice3Text = "  " + String.valueOf(choice3Value);
			}
			else if(choice3Value < 100)
			{
				choice3Text = " " + String.valueOf(choice3Value);
			}
			else
			{
				choice3Text = String.valueOf(choice3Value);
			}

		}
		
		// Place the answer at the correct position
		private void assignChoiceTexts()
		{
			// Positions match the touch-area numbering (1 top left, 2 top right, 3 bottom left, 4
			// bottom right). The three wrong texts fill the other cells in a fixed order per case;
			// e.g. for position 3 the top left gets choice2Text, the top right choice1Text and the
			// bottom right choice3Text.
			if(correctPosition == 1)
			{
				correctChoiceIndex = 1;
				
				answerTopLeftText.a(answerText);
				answerTopRightText.a(choice1Text);
				answerBottomLeftText.a(choice2Text);
				answerBottomRightText.a(choice3Text);
			}
			else if(correctPosition == 2)
			{
				correctChoiceIndex = 2;
				
				answerTopLeftText.a(choice1Text);
				answerTopRightText.a(answerText);
				answerBottomLeftText.a(choice2Text);
				answerBottomRightText.a(choice3Text);
			}
			else if(correctPosition == 3)
			{
				correctChoiceIndex = 3;
				
				answerTopLeftText.a(choice2Text);
				answerTopRightText.a(choice1Text);
				answerBottomLeftText.a(answerText);
				answerBottomRightText.a(choice3Text);
			}
			else if(correctPosition == 4)
			{
				correctChoiceIndex = 4;
				
				answerTopLeftText.a(choice2Text);
				answerTopRightText.a(choice1Text);
				answerBottomLeftText.a(choice3Text);
				answerBottomRightText.a(answerText);
			}
			
		}
		
		// X. Update question count 
		private void advanceQuestion() 
		{
			// 1. Increment question number
			questionCount++;
			
			// 2. Display the new question number
			questionNumberText.a(formatWithCommas(questionCount));
			
		}
		
		/**
		 * Posting through runOnUiThread lets this be called from engine callbacks such as the
		 * delayed step in showResultTexts, since a Toast has to be shown on the UI thread.
		 */
		private void showToast(final String text) 
		{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), text,
							Toast.LENGTH_SHORT).show();
				}});  
		}
		
		/**
		 * The int is turned into its decimal string and back into a long so that the %,d pattern
		 * can group thousands with the default locale's separator, e.g. 1234 shows as "1,234"
		 * under an English locale.
		 */
		private String formatWithCommas(int number)
		{
			String formattedNumber = null;
			
			try{
				formattedNumber = String.format("%,d", Long.parseLong(String.valueOf(number).toString()));
				
			}catch(NumberFormatException ex){ }

			return formattedNumber;
		}	
		
		// Y. Timed Mode Methods
		private void startCountdown()
		{
			// The handler has to be built before it is passed to scene.a, and endGame later passes
			// the same clockHandler field to scene.b.
			createClockHandler();
			scene.a(clockHandler);
		}
		
		/**
		 * Created with .1 and true. Each call counts as one tenth of a second, both for the
		 * elapsed time and for the countdown.
		 */
		private void createClockHandler()
		{

			clockHandler = new org.andengine.b.b.c.b(.1f, true, new org.andengine.b.b.c.a(){
				@Override
				public void a(org.andengine.b.b.c.b timerHandler) 
				{
					// A. Update Timer
					tickCount += 1;
					// tickCount 123 becomes 12.3, and String.valueOf writes it as "12.3", the form
					// readElapsedTime later parses back.
					float tickSeconds = tickCount / 10;
					elapsedTimeText.a(String.valueOf(tickSeconds));
					
					// B. Handle Countdown
					if(remainingSeconds == 0)
					{
						// A countdown that reaches zero plays the wrong sound, shows the timeout
						// effect beside the countdown text and ends the game, the same end as a
						// wrong tap.
						playWrongSound();
						
						spawnTimeoutEffect(620, 75, exclamationRegion);
						
						endGame();
						
					}
					else 
					{
						// From a reset to 200 tenths the shown values run 19.9, 19.8 and so on
						// down to 0.0. The tick after 0.0 takes the branch above, so a round ends
						// about 20.1 s after its reset.
						remainingTenths -= 1;
						remainingSeconds = remainingTenths / 10;
						countdownText.a(String.valueOf(remainingSeconds));
						
						// These are exact equality tests on the recomputed value, so a colour
						// changes only on the tick that lands on 15.0, 10.0 or 5.0. With a limit
						// of 150 the first value shown is 14.9, so the text stays green until
						// 10.0.
						if(remainingSeconds == 15)
						{
							countdownText.a(colorLime);
							
						}
						if(remainingSeconds == 10)
						{
							countdownText.a(colorOrange);
							
						}
						if(remainingSeconds == 5)
						{
							countdownText.a(colorRed);
							
						}
					}
					
					timerHandler.a();
				}
				});
		}
		
		// Methods Start, End Game And Read Result Values
		private void startGame()
		{
			// After one second this builds the first problem at questionCount 1 (an easy one),
			// starts the clock and enables the answer areas, so the clock starts only once the
			// first problem is on screen.
			dx.a(delayHandler = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
				
				updateDifficulty();

				startCountdown();
				
				resetChoiceColors();
				
				showStartHint();
				dimOverlay.f(0.0f);
				enableTouchAreas();
			}}));
		}
		
		/**
		 * readElapsedTime must run before saveBestStats, which divides by elapsedSeconds, and
		 * before showResultScreen, which prints it.
		 */
		private void endGame()
		{
			readElapsedTime();
						
			saveBestStats();
			
			// Stop the clock
			scene.b(clockHandler);
			
			// Remove touch events
			disableTouchAreas();

			// Show Results
			showResultScreen();
		}
		
		private void readElapsedTime()
		{
			// Parses the text the clock last wrote, so that text must stay a plain float string.
			// It holds a number only after the first tick: initColors leaves it empty, and
			// Float.parseFloat throws NumberFormatException on "", so an empty text counts as 0.
			String elapsedText = elapsedTimeText.z().toString();
			float convertedTime = elapsedText.length() == 0 ? 0f : Float.parseFloat(elapsedText);
			elapsedSeconds = convertedTime;
		}
		
		// Survival Mode Result
		private void saveBestStats()
		{
			// Rate is questions per second, e.g. 12 over 30.0 s gives 0.4. questionCount is the
			// number on the question counter when the game ended, so one is taken off.
			currentRate = (questionCount - 1) / elapsedSeconds;
			
			// With nothing stored, loadBestStats leaves bestRate at 0f / 0f, which is NaN, and no
			// comparison with NaN is true. Setting it to 0.01 lets a first run with any answered
			// question be saved, e.g. 1 in 50 s is 0.02; a run with 0 answered gives 0 and is not
			// saved.
			if(bestQuestionsAnswered == 0 || bestSurvivalTime == 0)
			{
				bestRate = 0.01f;
			}
			
			if(currentRate > bestRate)
			{	
				// Only the count and the time are stored, not the rate; loadBestStats works the
				// rate out again on the next launch. commit() writes synchronously, and its result
				// is not checked.
				SharedPreferences mPrefs = getSharedPreferences("SurvivalMode", MODE_PRIVATE);
				SharedPreferences.Editor saveEditor = mPrefs.edit();
				
				saveEditor.putInt("HowManyQuestionAnswered", questionCount - 1);
				saveEditor.putFloat("SurvivalTime", elapsedSeconds); 
				saveEditor.commit();
			}			
		}
		
		/**
		 * Reads the stored best run and derives its rate, e.g. 24 questions in 60.0 s gives a
		 * bestRate of 0.4.
		 */
		private void loadBestStats()
		{
			SharedPreferences mPrefs = getSharedPreferences("SurvivalMode", MODE_PRIVATE);
			
			bestQuestionsAnswered = mPrefs.getInt("HowManyQuestionAnswered", 0);
			bestSurvivalTime = mPrefs.getFloat("SurvivalTime", 0f);
			bestRate = bestQuestionsAnswered / bestSurvivalTime;
			
		}
		
		// =======================================================================
		
		// Result Modifiers Methods
		private void showResultScreen()
		{
			// The win sound plays at once. The result layout is built 1.2 s later in the delayed
			// call, which attaches the overlay, the top panel and the three result texts, and then
			// fills their strings from questionCount - 1 and elapsedSeconds.
			playWinSound();
			
			dx.a(delayHandler = new org.andengine.b.b.c.b(1.2f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
				
				hideGameSprites();
				
				// A. Prepare overlay and panel
				scene.b((org.andengine.c.b_2) touchOverlayRect);
				scene.b((org.andengine.c.b_2) resultPanelTop);
					
				// B. Prepare text
				scene.b((org.andengine.c.b_2) resultNumberText);
				resultNumberText.f(0.0f);

				resultNumberText.a_(360, -500);
				resultNumberText.f(1f);
				
				scene.b((org.andengine.c.b_2) correctText);
				correctText.f(0.0f);
				
				scene.b((org.andengine.c.b_2) secondsText);
				secondsText.f(0.0f);

				touchOverlayRect.a(new org.andengine.c.a.a(1f, 0.0f, 0.7f));
				resultPanelTop.a(new org.andengine.c.a.a(.1f, 0.0f, 0.8f));
				
				// Shows the count of answered questions, e.g. a game that ended on question 13
				// shows 12.
				resultNumberText.a(String.valueOf(questionCount - 1));
				correctText.a("Correct");
				
				// Shift and shrink the seconds text for longer times
				if(elapsedSeconds > 99)
				{
					// The time's size picks x and the e(...) factor: 123.4 s takes this branch (x
					// 0, .75), 45.3 s takes the next one (x 50, .9), and 7.2 s leaves x at 75 with
					// no e(...) call.
					secondsTextX = 0;
					secondsText.e(.75f);
				}
				else if(elapsedSeconds > 9)
				{
					secondsTextX = 50;
					secondsText.e(.9f);
				}
				
				
				// Prints the float parsed from the clock text through String.valueOf, e.g. "@45.3
				// seconds".
				secondsText.a( "@" + String.valueOf(elapsedSeconds) + " seconds" );
				
				showResultTexts();
				
			}}));
		}
		
		/**
		 * Each i(...) call ends at the y the item was created with (panel 100, number 500, Correct
		 * 600, seconds 700) and starts outside the 0 to 1280 camera height. After 2.3 s the toast
		 * appears and the overlay is registered for touch, which is 3.5 s after showResultScreen
		 * began.
		 */
		private void showResultTexts()
		{
			resultPanelTop.a(new i(1f, -700, 100, org.andengine.d.h.a.b.a()));
			resultNumberText.a(new i(1f, -500, 500, org.andengine.d.h.a.b.a()));
			correctText.a(new i(1f, 1600, 600, org.andengine.d.h.a.b.a()));
			secondsText.a(new i(1f, 1700, 700, org.andengine.d.h.a.b.a()));

			correctText.a_(220, 1400);
			correctText.f(1f);
			
			resultNumberText.a(colorWhite); 
			
			secondsText.a_(secondsTextX, 1700);
			secondsText.f(1f);
			
			// Show toast to tap to skip
			dx.a(delayHandler = new org.andengine.b.b.c.b(2.3f, false, new org.andengine.b.b.c.a(){ @Override public void a(org.andengine.b.b.c.b delayedCall) { 
				
				showToast("Touch to skip");
				enableResultTouchArea();
				
			}}));
			
		}

		/**
		 * The first value of each i(...) call equals the item's created y (countdown 70, elapsed
		 * time 520, board 0). The four Down slides move the answer boards the same way a correct
		 * tap does.
		 */
		private void hideGameSprites()
		{
			countdownText.a(new i(1f, 70, -920, org.andengine.d.h.a.b.a()));
			elapsedTimeText.a(new i(1f, 520, -1520, org.andengine.d.h.a.b.a()));
			questionNumberText.a(new i(1f, 520, -1520, org.andengine.d.h.a.b.a()));
			questionBoardSprite.a(new i(1f, 0, -920, org.andengine.d.h.a.b.a()));
			equationText.a(new i(1f, 0, -400, org.andengine.d.h.a.b.a()));
			
			slideTopLeftDown();
			slideTopRightDown();
			slideBottomLeftDown();
			slideBottomRightDown();
			
		}
		
		/**
		 * Called only from the delayed step in showResultTexts, so the overlay that leads back to
		 * the menu starts taking touches 2.3 s after the result texts begin to move.
		 */
		private void enableResultTouchArea()
		{
			scene.a((d)touchOverlayRect);
		}

		/**
		 * Run once while the scene is built, after initColors, because colorWhite does not exist
		 * until initColors creates it.
		 */
		private void resetResultColors()
		{
			correctText.a(colorWhite);
			secondsText.a(colorWhite);
		}
		
		/**
		 * The two longer tracks, win and fail, are loaded from "mfx/" with one loader, and the
		 * five short effects from "sfx/" with the other. Each load is wrapped on its own, so an
		 * IOException is passed to org.andengine.d.e.a.a and loading goes on with the next file.
		 */
		private void loadSounds()
		{
			org.andengine.a.b.b.a("mfx/");
			try {
				winSound = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
			} catch (final IOException ex) {
				org.andengine.d.e.a.a(ex);
			}
			winSound.a(0.4f);
			
			try {
				failSound = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
			} catch (final IOException ex) {
				org.andengine.d.e.a.a(ex);
			}
			failSound.a(0.6f);
			
			org.andengine.a.c.b.a("sfx/");
			try{
				correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
			}catch(final IOException ex){
				org.andengine.d.e.a.a(ex);
			}
			
			try{
				wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
			}catch(final IOException ex){
				org.andengine.d.e.a.a(ex);
			}
			
			try{ 
				wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
			}catch(final IOException ex){
				org.andengine.d.e.a.a(ex);
			}
			
			try {
				finalCountShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
			} catch (final IOException ex) {
				org.andengine.d.e.a.a(ex);
			}
			finalCountShortSound.a(0.15f);
			
			try {
				finalCountLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
			} catch (final IOException ex) {
				org.andengine.d.e.a.a(ex);
			}
			finalCountLongSound.a(0.15f);
			
			try {
				gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
			} catch (final IOException ex) {
				org.andengine.d.e.a.a(ex);
			}
			gongSound.a(.75f);
		}
		

		/**
		 * Goes through playSound, so it checks both soundEnabled and null.
		 */
		private void playWinSound()
		{
			playSound(winSound);
		}
						
		/**
		 * Does nothing when sound is off or music is null, and drops any IllegalStateException
		 * thrown by d().
		 */
		private void playSound(org.andengine.a.b.a_2 music){
			if(soundEnabled && music != null){
				try{
					music.d();
				}catch(IllegalStateException ex){ }
			}
		}
		
		/**
		 * Tests only soundEnabled before calling d() on correctSound.
		 */
		private void playCorrectSound(){
			if(soundEnabled){
				correctSound.d();
			}
		}
		
		/**
		 * wrongSoundIndex is set to 2 just before the test, so wrongSoundB is the sound that
		 * plays.
		 */
		private void playWrongSound(){
			if(soundEnabled){
				wrongSoundIndex = 2;
				if(wrongSoundIndex == 1){
					wrongSoundA.d();
				}else{
					wrongSoundB.d();
				}
			}
		}
		
		/**
		 * Reads the "Sound" flag from the "SoundStatus" preferences; with no stored value, sound
		 * is on.
		 */
		private void loadSoundSetting() 
		{
			SharedPreferences mPrefs = getSharedPreferences("SoundStatus", MODE_PRIVATE);
			
			soundEnabled = mPrefs.getBoolean("Sound", true);
		}
		
		/**
		 * finish() runs before startActivity; an activity that is finishing can still start Main.
		 */
		private void returnToMainMenu()
		{
			// To Main Menu Class
			Intent goMainMenu = new Intent(this, Main.class);

			finish();
			startActivity(goMainMenu);
				
		}
		
// ================================ BACK BUTTON =============================================
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// The first back press only sets backPressedOnce and shows a toast, and any later one
			// goes to exitToMainMenu. Nothing in this class sets the flag back to false, so the
			// second press does not have to follow the first quickly. Other keys, and the back
			// key's other actions, go to super; returning true marks the back press as handled.
			boolean result = true;
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					if(backPressedOnce == false)
					{
						backPressedOnce = true;
					
						showToast("Press back once more to exit");
					}
					else // Back Pressed Once
					{
						exitToMainMenu();
					}
				}
				else
				{
					result = super.onKeyDown(keyCode, event);
				}
					return result;
		}
				
		/**
		 * Sets backPressedOnce before leaving, then goes to returnToMainMenu, the same path the
		 * result screen's tap takes.
		 */
		private void exitToMainMenu()
		{
			backPressedOnce = true;
			
			returnToMainMenu();
		}
		
		/**
		 * Only passes the call on to super; back-key handling for this screen happens in
		 * onKeyDown.
		 */
		@Override
        public void onBackPressed() 
        {
			super.onBackPressed();
		}
}
