/*
 * Runs one ten-question multiplication stage, then scores and saves it. Setup reads difficulty,
 * operation and stage from the intent plus stored flags, loads matching assets, builds the scene
 * and registers a callback that poses the first problem and starts the countdown. Each tap on one
 * of four choice areas is checked against correctChoice, marked and scored. It then leads to the
 * next problem, to a greyed board plus a hint, or, after four wrong taps, to the fail screen. The
 * tenth correct tap starts a results sequence that saves points, awards cogs and operations and
 * leaves the screen. Shared fields carry state between callbacks.
 */
package com.prideZo.braincogsgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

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
 * Extends SimpleBaseGameActivity and overrides its a, b and c. b loads intent values and assets, c
 * builds and returns the scene, and everything later is driven by touch handlers and callbacks
 * created in c and after it. Methods pass data through fields rather than parameters, so the order
 * in which a handler sets chosenChoice, answeredCorrectly or roundNumber matters to every method
 * it calls next.
 */
public class MathMultiplyMobilecore extends SimpleBaseGameActivity {
	// ===========================================================
	// Constants
	// ===========================================================

	// Sizes
	int cameraWidth = 720;
	/**
	 * Size of the camera built in a() and of the full-screen rectangles dimOverlay and
	 * skipTouchOverlay. The layout numbers throughout, such as the 360 split between left and
	 * right boards and the 640 and 960 row tops, assume this 720 by 1280 area.
	 */
	int cameraHeight = 1280;

	// ===========================================================
	// Fields
	// ===========================================================

	// Selections from equationSetup
	int difficulty;
	/**
	 * Replaced in getIntentResources by the "Operation" extra. Here 3 picks the layouts and font
	 * sizes used for multiplication, the pair operation 2 with difficulty 4 picks another set, and
	 * goToNextOperation maps 1 to 4 onto the screen to go to next.
	 */
	int operation = 1; // This is for Plus
	/**
	 * Name of the SharedPreferences file that holds this stage's saved points, stars, time bonus
	 * and time; read by loadStageProgress and overwritten by saveStageProgress.
	 */
	String stage = "";
	/**
	 * Counts wrong taps across the whole stage, not per round. It is never reset, so the fourth
	 * wrong tap anywhere in the ten rounds calls gameOver.
	 */
	int wrongAnswerCount = 0;
	/**
	 * Set by advanceRound once roundNumber reaches 10; scheduleRoundSteps checks it to choose
	 * between another problem and finishRound.
	 */
	boolean timeUp = false;

	///////////scene Assets

	//textures
	org.andengine.opengl.c.a.a.a_2 backBitmap;
	/**
	 * Each texture below is cut at 0,0 from its own bitmap of the size given in loadTextures, and
	 * f() is called on that bitmap right after the texture is taken.
	 */
	org.andengine.opengl.c.c.c backTexture;

	org.andengine.opengl.c.a.a.a_2 questionBitmap;
	org.andengine.opengl.c.c.c questionBoardTexture;

	org.andengine.opengl.c.a.a.a_2 choiceLeftBitmap;
	org.andengine.opengl.c.c.c choiceLeftTexture;

	org.andengine.opengl.c.a.a.a_2 choiceLeftGreyBitmap;
	org.andengine.opengl.c.c.c choiceLeftGreyTexture;

	org.andengine.opengl.c.a.a.a_2 choiceRightBitmap;
	org.andengine.opengl.c.c.c choiceRightTexture;

	org.andengine.opengl.c.a.a.a_2 choiceRightGreyBitmap;
	org.andengine.opengl.c.c.c choiceRightGreyTexture;

	/**
	 * The Alt boards form the bottom row; loadTextures gives them the same image files as the
	 * top-row boards, each loaded into a separate bitmap.
	 */
	org.andengine.opengl.c.a.a.a_2 choiceLeftAltBitmap;
	org.andengine.opengl.c.c.c choiceLeftAltTexture;

	org.andengine.opengl.c.a.a.a_2 choiceLeftAltGreyBitmap;
	org.andengine.opengl.c.c.c choiceLeftAltGreyTexture;

	org.andengine.opengl.c.a.a.a_2 choiceRightAltBitmap;
	org.andengine.opengl.c.c.c choiceRightAltTexture;

	org.andengine.opengl.c.a.a.a_2 choiceRightAltGreyBitmap;
	org.andengine.opengl.c.c.c choiceRightAltGreyTexture;

	org.andengine.opengl.c.a.a.a_2 chalkStarBitmap1;
	org.andengine.opengl.c.c.c chalkStarTexture1;

	org.andengine.opengl.c.a.a.a_2 chalkStarBitmap2;
	org.andengine.opengl.c.c.c chalkStarTexture2;

	org.andengine.opengl.c.a.a.a_2 chalkStarBitmap3;
	org.andengine.opengl.c.c.c chalkStarTexture3;

	org.andengine.opengl.c.a.a.a_2 cogBitmap;
	org.andengine.opengl.c.c.c cogTexture;

	org.andengine.opengl.c.a.a.a_2 notifyBitmap;
	org.andengine.opengl.c.c.c notifyTexture;

	org.andengine.opengl.c.a.a.a_2 exclamationBitmap;
	org.andengine.opengl.c.c.c exclamationTexture;

	org.andengine.opengl.c.a.a.a_2 plusBitmap;
	org.andengine.opengl.c.c.c plusTexture;

	//sprites
	org.andengine.c.f.a_2 backSprite;
	/**
	 * Every board sprite has a grey twin at the same position. disableChoice1 to 4 and
	 * enableAllChoices always pass opposite a(...) arguments to the two of a pair.
	 */
	org.andengine.c.f.a_2 questionBoardSprite;
	org.andengine.c.f.a_2 choiceLeftSprite;
	org.andengine.c.f.a_2 choiceRightSprite;
	org.andengine.c.f.a_2 choiceLeftAltSprite;
	org.andengine.c.f.a_2 choiceRightAltSprite;
	org.andengine.c.f.a_2 choiceLeftGreySprite;
	org.andengine.c.f.a_2 choiceRightGreySprite;
	org.andengine.c.f.a_2 choiceLeftAltGreySprite;
	org.andengine.c.f.a_2 choiceRightAltGreySprite;
	org.andengine.c.f.a_2 chalkStarSprite1;
	org.andengine.c.f.a_2 chalkStarSprite2;
	org.andengine.c.f.a_2 chalkStarSprite3;
	org.andengine.c.f.a_2 cogSprite;
	org.andengine.c.f.a_2 notifySprite;

	//text scores
	b_2 timeText;
	/**
	 * timeText shows countdownElapsed divided by 10, stageCounterText the "n/10" round label, and
	 * stagePointsText the running roundScore with thousands grouping.
	 */
	b_2 stageCounterText;
	b_2 stagePointsText;

	//dim
	org.andengine.c.c.a_2 dimOverlay;
	/**
	 * skipTouchOverlay's overridden touch method calls showAdThenExit. The three result boards
	 * start at y 100, 1500 and 1900 and are moved by animateResults, animateTimeBonus and
	 * animateStageBonus.
	 */
	org.andengine.c.c.a_2 skipTouchOverlay;
	org.andengine.c.c.a_2 resultBoardTotal;
	org.andengine.c.c.a_2 resultBoardTime;
	org.andengine.c.c.a_2 resultBoardStage;

	///fonts
	org.andengine.opengl.c.a_2 fontEquationSimpleBitmap;
	org.andengine.opengl.a.a_2 fontEquationSimple;
	org.andengine.d.d.a colorLime;
	org.andengine.d.d.a colorLightYellow;
	org.andengine.d.d.a colorPaleYellow;
	org.andengine.d.d.a colorOrange;
	org.andengine.d.d.a colorDarkRed;
	org.andengine.d.d.a colorBrown;
	org.andengine.d.d.a colorGrey;
	org.andengine.d.d.a colorChalk;
	/**
	 * Points to whichever equation text createEquationTexts built for the difficulty and
	 * operation. The generateProblem methods write the problem string through it, so they need not
	 * know which font is in use.
	 */
	b_2 currentEquationText;
	b_2 equationTextSimple;

	org.andengine.opengl.c.a_2 fontEquation11x17Bitmap;
	org.andengine.opengl.a.a_2 fontEquation11x17;
	b_2 equationText11x17;

	org.andengine.opengl.c.a_2 fontEquation33x97Bitmap;
	org.andengine.opengl.a.a_2 fontEquation33x97;
	b_2 equationText33x97;

	org.andengine.opengl.c.a_2 fontEquation99x37Bitmap;
	org.andengine.opengl.a.a_2 fontEquation99x37;
	b_2 equationText99x37;

	org.andengine.opengl.c.a_2 fontTimeBitmap;
	org.andengine.opengl.a.a_2 fontTime;

	org.andengine.opengl.c.a_2 fontStageCountBitmap;
	org.andengine.opengl.a.a_2 fontStageCount;

	org.andengine.opengl.c.a_2 fontPointsBitmap;
	org.andengine.opengl.a.a_2 fontPoints;

	org.andengine.opengl.c.a_2 fontLabelBitmap;
	org.andengine.opengl.a.a_2 fontLabel;

	org.andengine.opengl.c.a_2 fontValueBitmap;
	org.andengine.opengl.a.a_2 fontValue;

	org.andengine.opengl.c.a_2 fontUnlockedBitmap;
	org.andengine.opengl.a.a_2 fontUnlocked;

	org.andengine.opengl.c.a_2 fontFailBitmap;
	org.andengine.opengl.a.a_2 fontFail;

	///TopLeft
	org.andengine.opengl.c.a_2 fontOptionTopLeftBitmap;
	org.andengine.opengl.a.a_2 fontOptionTopLeft;
	b_2 optionTopLeftText;

	///TopRight
	org.andengine.opengl.c.a_2 fontOptionTopRightBitmap;
	org.andengine.opengl.a.a_2 fontOptionTopRight;
	b_2 optionTopRightText;

	///BottomLeft
	org.andengine.opengl.c.a_2 fontOptionBottomLeftBitmap;
	org.andengine.opengl.a.a_2 fontOptionBottomLeft;
	b_2 optionBottomLeftText;

	///BottomRight
	org.andengine.opengl.c.a_2 fontOptionBottomRightBitmap;
	org.andengine.opengl.a.a_2 fontOptionBottomRight;
	b_2 optionBottomRightText;

	///result labels
	b_2 failLabel;
	b_2 unlockedLabel;
	b_2 totalPointLabel;
	b_2 totalPointsText;
	b_2 timePointLabel;
	b_2 timeValueText;
	b_2 flawlessLabel;
	b_2 stagePointLabel;
	b_2 stageValueText;

	////PositionOrder
	int correctPosition;
	/**
	 * factorA to factorD are the random factors of the current problem and answerValue is their
	 * product. Only the factors the current difficulty uses are refreshed; the others keep old
	 * values.
	 */
	int factorA;
	int factorB;
	int factorC;
	int factorD;
	int answerValue;
	/**
	 * Picks one of eight fixed offset sets in generateDistractors; drawn again as 1 to 8 for each
	 * problem.
	 */
	int distractorMode = 0;
	int choiceValue1;
	int choiceValue2;
	int choiceValue3;
	/**
	 * placeChoices copies correctPosition here, and chosenChoice must equal it for a tap to count
	 * as correct: 1 top left, 2 top right, 3 bottom left, 4 bottom right, the same numbering the
	 * handlers in createChoiceAreas use.
	 */
	int correctChoice;
	/**
	 * Padded text forms of answerValue and the three distractors, built by formatDisplayNumbers
	 * and put on the boards by placeChoices.
	 */
	String displayAnswer;
	String displayChoice1;
	String displayChoice2;
	String displayChoice3;

	/////Choice area//////////////
	int chosenChoice;
	/**
	 * Written by checkCorrectChoice at the start of every tap, then read by drawTouchMark, the
	 * handler's branch and awardPoints, in that order.
	 */
	boolean answeredCorrectly = false;
	org.andengine.c.c.a_2 choiceAreaLeft;
	org.andengine.c.c.a_2 choiceAreaRight;
	org.andengine.c.c.a_2 choiceAreaLeftBottom;
	org.andengine.c.c.a_2 choiceAreaRightBottom;

	/////////// Chalk star mechanic//////////
	float chalkOffsetX = 25.0F;
	/**
	 * chalkOffsetX, chalkOffsetY and chalkWidth go unchanged into every touch-mark constructor.
	 */
	float chalkOffsetY = 50.0F;
	int chalkWidth = 175;

	float fullScale = 1.0F;
	/**
	 * Every touch mark uses this both as the argument of its org.andengine.c.b.c.a and as the
	 * first argument of its feedbackTimer, so changing it changes both.
	 */
	float chalkScale = 0.75F;
	float halfScale = 0.5F;
	/**
	 * Counts hints revealed in the whole stage, by wrong taps and by countdown thresholds.
	 * revealNextHint acts only on 1 to 3, and saveStageProgress turns it into 3 minus hints stars,
	 * with 0 as the floor.
	 */
	int hintCount = 0;

	//Chalk starbounce
	f starBounceModifier1;
	/**
	 * Kept in fields so dropStar1 to 3 and resetStarPositions can hand the exact instance that
	 * applyStarBounce attached to b() before that star's drop starts.
	 */
	f starBounceModifier2;
	f starBounceModifier3;

	///points pulse
	k pulseInModifier = new k(0.4F, 1.0F, 1.15F, org.andengine.d.h.a.b.a());
	/**
	 * Both instances are shared by every pulse. pulsePointsText calls c() on each before reuse and
	 * applies the second from a callback created with 0.410, just above the 0.4 both were built
	 * with.
	 */
	k pulseOutModifier = new k(0.4F, 1.15F, 1.0F, org.andengine.d.h.a.b.a());

	////touch marks
	private float spawnX;
	/**
	 * Never assigned, so every touch-mark body is built at 0,0 and only then given the tap
	 * coordinates.
	 */
	private float spawnY;
	/**
	 * Cycles through 1, 2 and 3 over wrong taps to choose among marks B, C and D; correct taps
	 * leave it alone.
	 */
	private int tapCount = 0;
	private org.andengine.c.b.b_2 touchMarkA;
	private org.andengine.c.b.a.c touchMarkBodyA;

	private org.andengine.c.b.b_2 touchMarkB;
	private org.andengine.c.b.a.c touchMarkBodyB;

	private org.andengine.c.b.b_2 touchMarkC;
	private org.andengine.c.b.a.c touchMarkBodyC;

	private org.andengine.c.b.b_2 touchMarkD;
	private org.andengine.c.b.a.c touchMarkBodyD;

	//stage handling
	int roundNumber = 1;
	/**
	 * roundNumber, just above, runs from 1 to 10 and is raised by advanceRound. currentTime is
	 * filled only in collectStageResults, from the text of timeText.
	 */
	float currentTime;
	/**
	 * Starts as this stage's stored points from loadStageProgress, which loadTotalPoints subtracts
	 * from the total. awardPoints overwrites it on each correct tap, so after ten correct taps it
	 * holds this run's score.
	 */
	int stagePoints;
	/**
	 * This run's score. Each correct tap adds pointsPerAnswer, plus streakBonus during a streak,
	 * and nothing ever subtracts from it.
	 */
	int roundScore;
	/**
	 * Extra points for consecutive correct taps. It rises by 10 per tap within a streak and goes
	 * back to 0 on the first correct tap after a wrong one.
	 */
	int streakBonus;
	boolean streakActive = true;
	/**
	 * Set by initDifficultyPoints: 100 for difficulty 0 and 1, 200 for 2, 300 for 3 and 500 for 4.
	 */
	int pointsPerAnswer;
	boolean previousCorrect = false;
	int currentStagePoints;
	int stars;

	///timer
	org.andengine.b.b.c.b feedbackTimer;
	/**
	 * Reassigned by every one-shot callback in this class, so it only ever refers to the latest
	 * one.
	 */
	org.andengine.b.b.c.b timerHandler;
	/**
	 * Built with 0.100 and true, unlike the one-shot handlers. startCountdown passes it to
	 * scene.a, and finishRound and gameOver pass it to scene.b.
	 */
	org.andengine.b.b.c.b countdownTimer;
	/**
	 * Tick counter of the countdown. It is a float so that dividing by 10 keeps one decimal; for
	 * example, 123 ticks show as "12.3".
	 */
	float countdownElapsed;
	/**
	 * Starts at 1000, or 2000 when initDifficultyPoints sees adFree. The countdown lowers it at
	 * fixed tick counts, and whatever value it holds when the results run is both shown and saved.
	 */
	int timeBonus = 1000;

	///difficulty bonus
	int difficultyBonusA = 0;
	/**
	 * difficultyBonusA is 100 for difficulties 3 and 4, and difficultyBonusB is 100 for difficulty
	 * 4. Both are added to every countdown threshold, so difficulty 4 gets 200 more ticks at each
	 * step.
	 */
	int difficultyBonusB = 0;

	////sound effects
	private org.andengine.a.b.a_2 winMusic;
	private org.andengine.a.b.a_2 failMusic;
	private org.andengine.a.c.a_2 correctSound;
	private org.andengine.a.c.a_2 wrongSoundA;
	private org.andengine.a.c.a_2 wrongSoundB;
	private org.andengine.a.c.a_2 countdownShortSound;
	private org.andengine.a.c.a_2 countdownLongSound;
	private org.andengine.a.c.a_2 gongSound;
	/**
	 * Loaded from SoundStatus in loadSoundPreference, defaulting to true; every play helper checks
	 * it first.
	 */
	boolean soundEnabled = false;
	int soundVariant = 0;

	// Points earned
	int totalPoints;
	/**
	 * Holds the stored total after loading. The 3.3 callback of animateResults then sets it to
	 * timeBonus plus stagePoints, which is the amount animatePointsCount counts up.
	 */
	int finalScore;
	/**
	 * Time bonus saved by the last finished run of this stage; loadTotalPoints subtracts it from
	 * the total together with stagePoints.
	 */
	int timeBonusStored;
	/**
	 * The stored total before this run's subtraction; only showOperationUnlockMessage reads it.
	 */
	int startingTotalPoints;

	// Exit handling
	boolean exitPrompted = false;
	/**
	 * Becomes true after the first back press, and the 2.2 results callback also sets it, so one
	 * press leaves once progress is saved. exitPrompted, just above, is set by gameOver and keeps
	 * scheduleRoundSteps from attaching the choice areas again.
	 */
	boolean backPressedOnce = false;

	// Update timer of points
	int totalPointsBase;
	/**
	 * totalPointsBase is the total before this run, totalPointsTarget is the amount to add, and
	 * scoreTotal is their sum, which the cog and operation thresholds test. Progress, display and
	 * elapsed belong to totalPointsUpdater.
	 */
	int totalPointsTarget;
	int scoreTotal;
	float totalPointsProgress;
	float totalPointsDisplay;
	float totalPointsElapsed;
	d totalPointsUpdater;

	// Update timeValue display
	String timeBonusText;
	/**
	 * The time and stage value groups follow the total-points group, but they count from 0 up to
	 * their target instead of from a base.
	 */
	float timeValueProgress;
	int timeBonusTarget;
	float timeValueElapsed;
	d timeValueUpdater;

	// Update stageValue display
	String stageBonusText;
	float stageValueProgress;
	int stageBonusTarget;
	float stageValueElapsed;
	d stageValueUpdater;

	//Cogs unlocking
	boolean cogUnlockPending = false;
	/**
	 * Cog flags as loaded from the Cogs file in c(). checkCogUnlocks reads them, but saving a cog
	 * does not update them.
	 */
	boolean cog1Earned;
	boolean cog2Earned;
	boolean cog3Earned;
	boolean cog4Earned;
	boolean cog5Earned;
	boolean cog6Earned;
	boolean cog7Earned;
	boolean cog8Earned;
	boolean cog9Earned;
	boolean cog10Earned;
	boolean cog11Earned;
	boolean cog12Earned;
	boolean cog13Earned;
	boolean cog14Earned;
	boolean cog15Earned;
	boolean cog16Earned;
	boolean cog17Earned;
	boolean cog18Earned;
	boolean cog19Earned;
	boolean cog20Earned;
	boolean cog21Earned;
	boolean cog22Earned;
	boolean cog23Earned;
	boolean cog24Earned;
	boolean cog25Earned;

	///////unlocks
	boolean subtractUnlocked;
	/**
	 * Loaded from the Operations file in c(); checkOperationUnlocks tests them together with
	 * scoreTotal.
	 */
	boolean multiplyUnlocked;
	boolean divideUnlocked;
	boolean mix1Unlocked;
	boolean mix2Unlocked;
	boolean mix3Unlocked;

	// adFree
	boolean adFree = false;

	/// interstitial
	CallbackResponse interstitialCallback;
	/**
	 * Set by the MobileCore ad-unit listener once the interstitial reports ready. showAdThenExit
	 * uses it to choose between showing the ad and leaving at once.
	 */
	boolean adReady = false;

	e scene;

	/**
	 * Builds the engine options from a camera spanning 0,0 to cameraWidth by cameraHeight, fixed
	 * portrait orientation and an org.andengine.b.c.a.b. The chained d().b(true).a(true) calls
	 * change that options object before it is returned.
	 */
	@Override
	public org.andengine.b.c.b a() {
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0f, 0f, cameraWidth, cameraHeight);

		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true,
				org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
		engineOptions.d().b(true).a(true);

		return engineOptions;
	}

	/**
	 * getIntentResources must run first, because createFonts picks sizes from difficulty and
	 * operation. Each loader class is given "gfx/" before bare file names are passed to it.
	 * MobileCore is started on the UI thread through runOnUiThread.
	 */
	@Override
	protected void b() {
		org.andengine.opengl.c.a.a.b.a("gfx/");
		getIntentResources();
		loadTextures();
		createFonts();
		loadSounds();

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initMobileCore();
			}
		});
	}

	/**
	 * Sprites and texts must exist before initTextDefaults sets their text and colors, and the
	 * choice areas before beginStage and detachChoiceAreas use them. beginStage only registers a
	 * callback, so detachChoiceAreas right after it keeps the areas out until that callback calls
	 * attachChoiceAreas. showOperationUnlockMessage relies on the total loaded earlier in
	 * getIntentResources.
	 */
	@Override
	protected e c() {
		dx.a(new org.andengine.c.h.c());
		this.scene = new e();
		createSprites();
		createEquationTexts();
		initTextDefaults();

		createChoiceAreas();
		beginStage();
		detachChoiceAreas();
		showTotalPoints();
		loadCogsEarned();
		loadOperationsUnlocked();
		showOperationUnlockMessage();

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setupAdListeners();
			}
		});

		return this.scene;
	}

	/**
	 * Handles only a back key down event. The first one shows a toast and sets backPressedOnce,
	 * and any later one calls showAdThenExit. Returning true keeps the back key from the
	 * superclass; other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!backPressedOnce) {
				backPressedOnce = true;
				showToast("Press back once more to exit");
			} else {
				showAdThenExit();  //back pressed twice
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Needs the launching intent to carry the extras "Diff", "Operation" and "Stage"; with no
	 * extras, getExtras() returns null and this throws. adFree must be loaded here before
	 * initDifficultyPoints runs in c(), and loadProgress reads the stage's stored values before
	 * the total because loadTotalPoints subtracts them.
	 */
	private void getIntentResources() {
		// Obtain equationSetup selections
		difficulty = getIntent().getExtras().getInt("Diff");
		operation = getIntent().getExtras().getInt("Operation");
		stage = getIntent().getExtras().getString("Stage");

		loadSoundPreference();
		loadProgress();
		loadAdFreePurchase();
	}

	/**
	 * The colors are built here rather than where the fields are declared, so nothing may use them
	 * before c() runs this method. It needs the texts from createEquationTexts and the stars from
	 * createSprites, and it creates the three count-up updaters that the results sequence later
	 * passes to scene.a.
	 */
	private void initTextDefaults() {
		// Default Colors
		colorLime = new org.andengine.d.d.a(.584f, .933f, .082f, 1f);
		colorLightYellow = new org.andengine.d.d.a(.839f, .965f, .165f, 1f);
		colorPaleYellow = new org.andengine.d.d.a(.945f, .949f, .243f, 1f);
		colorOrange = new org.andengine.d.d.a(.949f, .741f, .243f, 1f);
		colorDarkRed = new org.andengine.d.d.a(.541f, .027f, .027f, 1f);
		colorChalk = new org.andengine.d.d.a(0.878f, 0.859f, 0.820f, 1f);
		colorBrown = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1f);
		colorGrey = new org.andengine.d.d.a(.451f, .451f, .451f, 1f);

		// Point values per answer
		initDifficultyPoints();

		//text entities default
		optionTopLeftText.a(""); // set to nothing
		optionTopRightText.a(""); // set to nothing
		optionBottomLeftText.a(""); // set to nothing
		optionBottomRightText.a(""); // set to nothing
		stagePointsText.a("");
		stageCounterText.a("");
		timeText.a("");
		currentEquationText.a("");

		//actions
		unlockedLabel.a(colorOrange);
		chalkStarSprite1.a(false);
		chalkStarSprite2.a(false);
		chalkStarSprite3.a(false);
		timeText.a(colorLime);
		currentEquationText.a(colorChalk);
		stageCounterText.a(colorChalk);

		//update label for point value
		createTotalPointsUpdater();
		createTimeValueUpdater();
		createStageValueUpdater();
	}

	/**
	 * Called from beginStage's callback. It starts each star's bounce from the star's current
	 * values and sets the round label to round 1, which advanceRound then raises.
	 */
	private void showStageStars() {
		chalkStarSprite1.a(true);
		chalkStarSprite2.a(true);
		chalkStarSprite3.a(true);
		applyStarBounce1(chalkStarSprite1);
		applyStarBounce2(chalkStarSprite2);
		applyStarBounce3(chalkStarSprite3);
		stageCounterText.a("1/10");
	}

	/**
	 * Each image gets its own bitmap sized to it, for example 720 by 1280 for the background and
	 * 90 by 90 per star, and f() is called on each bitmap after its texture is cut. The three
	 * stars and the paired Alt boards load the same files into separate bitmaps.
	 */
	private void loadTextures() {
		this.backBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
		this.backTexture = org.andengine.opengl.c.a.a.b.a(this.backBitmap, this, "back.png", 0, 0);
		this.backBitmap.f();

		this.questionBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
		this.questionBoardTexture = org.andengine.opengl.c.a.a.b.a(this.questionBitmap, this, "questionboard.png", 0, 0);
		this.questionBitmap.f();

		this.choiceLeftBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.choiceLeftTexture = org.andengine.opengl.c.a.a.b.a(this.choiceLeftBitmap, this, "choiceboardLeft.png", 0, 0);
		this.choiceLeftBitmap.f();

		this.choiceLeftGreyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.choiceLeftGreyTexture = org.andengine.opengl.c.a.a.b.a(this.choiceLeftGreyBitmap, this, "choiceboardLeftGrey.png", 0, 0);
		this.choiceLeftGreyBitmap.f();

		this.choiceRightBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.choiceRightTexture = org.andengine.opengl.c.a.a.b.a(this.choiceRightBitmap, this, "choiceboardRight.png", 0, 0);
		this.choiceRightBitmap.f();

		this.choiceRightGreyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.choiceRightGreyTexture = org.andengine.opengl.c.a.a.b.a(this.choiceRightGreyBitmap, this, "choiceboardRightGrey.png", 0, 0);
		this.choiceRightGreyBitmap.f();

		this.choiceLeftAltBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.choiceLeftAltTexture = org.andengine.opengl.c.a.a.b.a(this.choiceLeftAltBitmap, this, "choiceboardLeft.png", 0, 0);
		this.choiceLeftAltBitmap.f();

		this.choiceLeftAltGreyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.choiceLeftAltGreyTexture = org.andengine.opengl.c.a.a.b.a(this.choiceLeftAltGreyBitmap, this, "choiceboardLeftGrey.png", 0, 0);
		this.choiceLeftAltGreyBitmap.f();

		this.choiceRightAltBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.choiceRightAltTexture = org.andengine.opengl.c.a.a.b.a(this.choiceRightAltBitmap, this, "choiceboardRight.png", 0, 0);
		this.choiceRightAltBitmap.f();

		this.choiceRightAltGreyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.choiceRightAltGreyTexture = org.andengine.opengl.c.a.a.b.a(this.choiceRightAltGreyBitmap, this, "choiceboardRightGrey.png", 0, 0);
		this.choiceRightAltGreyBitmap.f();

		this.chalkStarBitmap1 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarTexture1 = org.andengine.opengl.c.a.a.b.a(this.chalkStarBitmap1, this, "chalkstar.png", 0, 0);
		this.chalkStarBitmap1.f();

		this.chalkStarBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarTexture2 = org.andengine.opengl.c.a.a.b.a(this.chalkStarBitmap2, this, "chalkstar.png", 0, 0);
		this.chalkStarBitmap2.f();

		this.chalkStarBitmap3 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarTexture3 = org.andengine.opengl.c.a.a.b.a(this.chalkStarBitmap3, this, "chalkstar.png", 0, 0);
		this.chalkStarBitmap3.f();

		this.cogBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		cogTexture = org.andengine.opengl.c.a.a.b.a(this.cogBitmap, this, "newcog.png", 0, 0);
		this.cogBitmap.f();

		this.notifyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		notifyTexture = org.andengine.opengl.c.a.a.b.a(this.notifyBitmap, this, "notify.png", 0, 0);
		this.notifyBitmap.f();

		this.exclamationBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		exclamationTexture = org.andengine.opengl.c.a.a.b.a(this.exclamationBitmap, this, "exclamation.png", 0, 0);
		this.exclamationBitmap.f();

		this.plusBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		plusTexture = org.andengine.opengl.c.a.a.b.a(this.plusBitmap, this, "plus.png", 0, 0);
		this.plusBitmap.f();
	}

	/**
	 * The layout follows a grid: the question board at 0,0 over the top 640 pixels, the four
	 * boards at x 0 or 360 and y 640 or 960, and the stars 85 apart starting at x 40. Each grey
	 * twin gets a(false) right after it is passed to scene.b.
	 */
	private void createSprites() {
		backSprite = new org.andengine.c.f.a_2(0f, 0f, this.backTexture, l());
		scene.b((org.andengine.c.b_2) backSprite);

		questionBoardSprite = new org.andengine.c.f.a_2(0f, 0f, this.questionBoardTexture, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);

		choiceLeftSprite = new org.andengine.c.f.a_2(0f, 640f, this.choiceLeftTexture, l());
		scene.b((org.andengine.c.b_2) choiceLeftSprite);

		choiceLeftGreySprite = new org.andengine.c.f.a_2(0f, 640f, this.choiceLeftGreyTexture, l());
		scene.b((org.andengine.c.b_2) choiceLeftGreySprite);
		choiceLeftGreySprite.a(false);

		choiceRightSprite = new org.andengine.c.f.a_2(360f, 640f, this.choiceRightTexture, l());
		scene.b((org.andengine.c.b_2) choiceRightSprite);

		choiceRightGreySprite = new org.andengine.c.f.a_2(360f, 640f, this.choiceRightGreyTexture, l());
		scene.b((org.andengine.c.b_2) choiceRightGreySprite);
		choiceRightGreySprite.a(false);

		choiceLeftAltSprite = new org.andengine.c.f.a_2(0f, 960f, this.choiceLeftAltTexture, l());
		scene.b((org.andengine.c.b_2) choiceLeftAltSprite);

		choiceLeftAltGreySprite = new org.andengine.c.f.a_2(0f, 960f, this.choiceLeftAltGreyTexture, l());
		scene.b((org.andengine.c.b_2) choiceLeftAltGreySprite);
		choiceLeftAltGreySprite.a(false);

		choiceRightAltSprite = new org.andengine.c.f.a_2(360f, 960f, this.choiceRightAltTexture, l());
		scene.b((org.andengine.c.b_2) choiceRightAltSprite);

		choiceRightAltGreySprite = new org.andengine.c.f.a_2(360f, 960f, this.choiceRightAltGreyTexture, l());
		scene.b((org.andengine.c.b_2) choiceRightAltGreySprite);
		choiceRightAltGreySprite.a(false);

		chalkStarSprite1 = new org.andengine.c.f.a_2(40f, 50f, chalkStarTexture1, l());
		scene.b((org.andengine.c.b_2) chalkStarSprite1);

		chalkStarSprite2 = new org.andengine.c.f.a_2(125f, 50f, chalkStarTexture2, l());
		scene.b((org.andengine.c.b_2) chalkStarSprite2);

		chalkStarSprite3 = new org.andengine.c.f.a_2(210f, 50f, chalkStarTexture3, l());
		scene.b((org.andengine.c.b_2) chalkStarSprite3);

		// cogSprite and notifySprite start at y -500 and are not passed to scene.b here.
		// showResults does that, and showCogNotice and showOperationNotice move them between -500,
		// 500 and 1500.
		cogSprite = new org.andengine.c.f.a_2(20f, -500f, cogTexture, l());

		notifySprite = new org.andengine.c.f.a_2(20f, -500f, notifyTexture, l());

		dimOverlay = new org.andengine.c.c.a_2(0f, 0f, cameraWidth, cameraHeight, l());
		dimOverlay.a(0f, 0f, 0f);
		dimOverlay.f(.7f);

		// The overridden touch method calls showAdThenExit for event type 0 and returns true for
		// every event. It only gets taps once scene.a is called with it, in registerSkipTouch or
		// showGameOverAnimation.
		skipTouchOverlay = new org.andengine.c.c.a_2(0f, 0f, cameraWidth, cameraHeight, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float localX, float localY) {
				switch (pSceneTouchEvent.e()) {
				case 0:
					showAdThenExit();
					break;
				default:
					break;
				}
				return true;
			}
		};

		skipTouchOverlay.a(0f, 0f, 0f);
		skipTouchOverlay.f(0f);

		// The three result boards share x 25 and a size of 670 by 350. The time and stage boards
		// start at y 1500 and 1900, the same values animateTimeBonus and animateStageBonus use as
		// starting points.
		resultBoardTotal = new org.andengine.c.c.a_2(25f, 100f, 670f, 350f, l());
		resultBoardTotal.a(0f, 0f, 0f);
		resultBoardTotal.f(0f);

		resultBoardTime = new org.andengine.c.c.a_2(25f, 1500f, 670f, 350f, l());
		resultBoardTime.a(0f, 0f, 0f);
		resultBoardTime.f(0f);

		resultBoardStage = new org.andengine.c.c.a_2(25f, 1900f, 670f, 350f, l());
		resultBoardStage.a(0f, 0f, 0f);
		resultBoardStage.f(0f);
	}

	/**
	 * Picks one of four equation texts by difficulty and sets position and font by operation.
	 * difficulty must be 0 to 4; any other value leaves currentEquationText null for
	 * initTextDefaults. The sample strings are cleared by initTextDefaults and replaced by
	 * generateProblem. The option texts have three layouts: operation 3, operation 2 with
	 * difficulty 4, and all others.
	 */
	private void createEquationTexts() {
		//equation
		if (difficulty == 0) {
			equationTextSimple = new b_2(360f, 190f, fontEquationSimple, "4 x 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equationTextSimple;
			scene.b((org.andengine.c.b_2) currentEquationText);
		} else if (difficulty == 1 && operation == 3) {
			equationTextSimple = new b_2(360f, 190f, fontEquationSimple, "4 x 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equationTextSimple;
			scene.b((org.andengine.c.b_2) currentEquationText);
		} else if (difficulty == 1) {
			equationTextSimple = new b_2(360f, 190f, fontEquationSimple, "4 + 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equationTextSimple;
			scene.b((org.andengine.c.b_2) currentEquationText);
		} else if (difficulty == 2 && operation == 3) {
			equationText11x17 = new b_2(360f, 230f, fontEquation11x17, "11 x 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equationText11x17;
			scene.b((org.andengine.c.b_2) currentEquationText);
		} else if (difficulty == 2) {
			equationText11x17 = new b_2(360f, 230f, fontEquation11x17, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equationText11x17;
			scene.b((org.andengine.c.b_2) currentEquationText);
		} else if (difficulty == 3 && operation == 3) {
			equationText33x97 = new b_2(360f, 260f, fontEquation33x97, "33 x 97 x 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equationText33x97;
			scene.b((org.andengine.c.b_2) currentEquationText);
		} else if (difficulty == 3) {
			equationText33x97 = new b_2(360f, 260f, fontEquation33x97, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equationText33x97;
			scene.b((org.andengine.c.b_2) currentEquationText);
		} else if (difficulty == 4 && operation == 3) {
			equationText99x37 = new b_2(360f, 270f, fontEquation99x37, "99 x 37 x 23 x 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equationText99x37;
			scene.b((org.andengine.c.b_2) currentEquationText);
		} else if (difficulty == 4) {
			equationText99x37 = new b_2(360f, 270f, fontEquation99x37, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			currentEquationText = equationText99x37;
			scene.b((org.andengine.c.b_2) currentEquationText);
		}

		//options
		if (operation == 3) {
			//top left Game options
			optionTopLeftText = new b_2(90f, 735f, fontOptionTopLeft, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			// For operation 3 the option texts sit at x 90 and 400 and y 735 and 1055.
			// moveTopRowDown and the other slide methods also use 90 and 400 for these texts, so
			// the two sets of numbers must stay in step.
			scene.b((org.andengine.c.b_2) optionTopLeftText);

			//top right Game options
			optionTopRightText = new b_2(400f, 735f, fontOptionTopRight, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) optionTopRightText);

			//bottom left Game options
			optionBottomLeftText = new b_2(90f, 1055f, fontOptionBottomLeft, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) optionBottomLeftText);

			//bottom right Game options
			optionBottomRightText = new b_2(400f, 1055f, fontOptionBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) optionBottomRightText);
		} else if (operation == 2 && difficulty == 4) {
			//top left Game options
			optionTopLeftText = new b_2(125f, 745f, fontOptionTopLeft, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) optionTopLeftText);

			//top right Game options
			optionTopRightText = new b_2(435f, 745f, fontOptionTopRight, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) optionTopRightText);

			//bottom left Game options
			optionBottomLeftText = new b_2(125f, 1065f, fontOptionBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) optionBottomLeftText);

			//bottom right Game options
			optionBottomRightText = new b_2(435f, 1065f, fontOptionBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) optionBottomRightText);
		} else {
			//top left Game options
			optionTopLeftText = new b_2(90f, 720f, fontOptionTopLeft, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) optionTopLeftText);

			//top right Game options
			optionTopRightText = new b_2(400f, 720f, fontOptionTopRight, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) optionTopRightText);

			//bottom left Game options
			optionBottomLeftText = new b_2(90f, 1040f, fontOptionBottomLeft, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) optionBottomLeftText);

			//bottom right Game options
			optionBottomRightText = new b_2(400f, 1040f, fontOptionBottomRight, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) optionBottomRightText);
		}

		//time
		timeText = new b_2(680f, 520f, fontTime, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) timeText);

		//stage points
		stagePointsText = new b_2(680f, 70f, fontPoints, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) stagePointsText);

		//stage counter
		stageCounterText = new b_2(170f, 530f, fontStageCount, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) stageCounterText);

		//fail label
		failLabel = new b_2(120f, -400f, fontFail, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		//unlocked label
		unlockedLabel = new b_2(75f, -375f, fontUnlocked, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		//label
		totalPointLabel = new b_2(680f, -680f, fontLabel, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		// The result labels and values are built here but passed to scene.b only in
		// showTotalPoints (failLabel) and showResults (all the others). Several start far outside
		// the 1280-high camera and are moved in by the results methods.
		totalPointsText = new b_2(360f, 200f, fontValue, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

		timePointLabel = new b_2(680f, 1780f, fontLabel, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		timeValueText = new b_2(360f, 600f, fontValue, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

		flawlessLabel = new b_2(680f, 1780f, fontLabel, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		stagePointLabel = new b_2(680f, 2180f, fontLabel, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stageValueText = new b_2(360f, 1000f, fontValue, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	}

	/**
	 * Sizes shrink as equations get longer: 170 for difficulty 0 and 1, 140 for 2, 125 or 105 for
	 * 3, and 110 or 60 for 4. Only the font for the chosen branch is created, so
	 * createEquationTexts must take the same branch, or it would use a null font.
	 */
	private void createFonts() {
		org.andengine.opengl.a.b.a("gfx/");

		///////SingleEquation
		if (difficulty == 0) {
			this.fontEquationSimpleBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontEquationSimple = org.andengine.opengl.a.b.a(n(), this.fontEquationSimpleBitmap, this.getAssets(), "chalk.ttf", 170f, true, -1);
			this.fontEquationSimple.d();
		} else if (difficulty == 1 && operation == 3) {
			this.fontEquationSimpleBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontEquationSimple = org.andengine.opengl.a.b.a(n(), this.fontEquationSimpleBitmap, this.getAssets(), "chalk.ttf", 170f, true, -1);
			this.fontEquationSimple.d();
		} else if (difficulty == 1) {
			this.fontEquationSimpleBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontEquationSimple = org.andengine.opengl.a.b.a(n(), this.fontEquationSimpleBitmap, this.getAssets(), "chalk.ttf", 170f, true, -1);
			this.fontEquationSimple.d();
		} else if (difficulty == 2 && operation == 3) {
			this.fontEquation11x17Bitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontEquation11x17 = org.andengine.opengl.a.b.a(n(), this.fontEquation11x17Bitmap, this.getAssets(), "chalk.ttf", 140f, true, -1);
			this.fontEquation11x17.d();
		} else if (difficulty == 2) {
			this.fontEquation11x17Bitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontEquation11x17 = org.andengine.opengl.a.b.a(n(), this.fontEquation11x17Bitmap, this.getAssets(), "chalk.ttf", 140f, true, -1);
			this.fontEquation11x17.d();
		} else if (difficulty == 3 && operation == 3) {
			this.fontEquation33x97Bitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontEquation33x97 = org.andengine.opengl.a.b.a(n(), this.fontEquation33x97Bitmap, this.getAssets(), "chalk.ttf", 125f, true, -1);
			this.fontEquation33x97.d();
		} else if (difficulty == 3) {
			this.fontEquation33x97Bitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontEquation33x97 = org.andengine.opengl.a.b.a(n(), this.fontEquation33x97Bitmap, this.getAssets(), "chalk.ttf", 105f, true, -1);
			this.fontEquation33x97.d();
		} else if (difficulty == 4 && operation == 2) {
			// Tested before the plain difficulty 4 branch, so operation 2 gets its own size.
			// Operation 3 gets 110 and every other operation 60.
			this.fontEquation99x37Bitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontEquation99x37 = org.andengine.opengl.a.b.a(n(), this.fontEquation99x37Bitmap, this.getAssets(), "chalk.ttf", 60f, true, -1);
			this.fontEquation99x37.d();
		} else if (difficulty == 4 && operation == 3) {
			this.fontEquation99x37Bitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontEquation99x37 = org.andengine.opengl.a.b.a(n(), this.fontEquation99x37Bitmap, this.getAssets(), "chalk.ttf", 110f, true, -1);
			this.fontEquation99x37.d();
		} else if (difficulty == 4) {
			this.fontEquation99x37Bitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontEquation99x37 = org.andengine.opengl.a.b.a(n(), this.fontEquation99x37Bitmap, this.getAssets(), "chalk.ttf", 60f, true, -1);
			this.fontEquation99x37.d();
		}

		/////Choicebox
		if (operation == 2 && difficulty == 4) {
			// All four option fonts are the same within a branch: 90 for multiplication and for
			// operation 2 at difficulty 4, and 120 otherwise, with one font and bitmap per board.
			this.fontOptionTopLeftBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontOptionTopLeft = org.andengine.opengl.a.b.a(n(), this.fontOptionTopLeftBitmap, this.getAssets(), "chalk.ttf", 90f, true, -1);
			this.fontOptionTopLeft.d();

			this.fontOptionTopRightBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontOptionTopRight = org.andengine.opengl.a.b.a(n(), this.fontOptionTopRightBitmap, this.getAssets(), "chalk.ttf", 90f, true, -1);
			this.fontOptionTopRight.d();

			this.fontOptionBottomLeftBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontOptionBottomLeft = org.andengine.opengl.a.b.a(n(), this.fontOptionBottomLeftBitmap, this.getAssets(), "chalk.ttf", 90f, true, -1);
			this.fontOptionBottomLeft.d();

			this.fontOptionBottomRightBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontOptionBottomRight = org.andengine.opengl.a.b.a(n(), this.fontOptionBottomRightBitmap, this.getAssets(), "chalk.ttf", 90f, true, -1);
			this.fontOptionBottomRight.d();
		} else if (operation == 3) {
			this.fontOptionTopLeftBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontOptionTopLeft = org.andengine.opengl.a.b.a(n(), this.fontOptionTopLeftBitmap, this.getAssets(), "chalk.ttf", 90f, true, -1);
			this.fontOptionTopLeft.d();

			this.fontOptionTopRightBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontOptionTopRight = org.andengine.opengl.a.b.a(n(), this.fontOptionTopRightBitmap, this.getAssets(), "chalk.ttf", 90f, true, -1);
			this.fontOptionTopRight.d();

			this.fontOptionBottomLeftBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontOptionBottomLeft = org.andengine.opengl.a.b.a(n(), this.fontOptionBottomLeftBitmap, this.getAssets(), "chalk.ttf", 90f, true, -1);
			this.fontOptionBottomLeft.d();

			this.fontOptionBottomRightBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontOptionBottomRight = org.andengine.opengl.a.b.a(n(), this.fontOptionBottomRightBitmap, this.getAssets(), "chalk.ttf", 90f, true, -1);
			this.fontOptionBottomRight.d();
		} else {
			this.fontOptionTopLeftBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontOptionTopLeft = org.andengine.opengl.a.b.a(n(), this.fontOptionTopLeftBitmap, this.getAssets(), "chalk.ttf", 120f, true, -1);
			this.fontOptionTopLeft.d();

			this.fontOptionTopRightBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontOptionTopRight = org.andengine.opengl.a.b.a(n(), this.fontOptionTopRightBitmap, this.getAssets(), "chalk.ttf", 120f, true, -1);
			this.fontOptionTopRight.d();

			this.fontOptionBottomLeftBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontOptionBottomLeft = org.andengine.opengl.a.b.a(n(), this.fontOptionBottomLeftBitmap, this.getAssets(), "chalk.ttf", 120f, true, -1);
			this.fontOptionBottomLeft.d();

			this.fontOptionBottomRightBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			this.fontOptionBottomRight = org.andengine.opengl.a.b.a(n(), this.fontOptionBottomRightBitmap, this.getAssets(), "chalk.ttf", 120f, true, -1);
			this.fontOptionBottomRight.d();
		}

		///////TimeText
		this.fontTimeBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		this.fontTime = org.andengine.opengl.a.b.a(n(), this.fontTimeBitmap, this.getAssets(), "chalk.ttf", 55f, true, -1);
		this.fontTime.d();

		///////StageCount
		this.fontStageCountBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		this.fontStageCount = org.andengine.opengl.a.b.a(n(), this.fontStageCountBitmap, this.getAssets(), "chalk.ttf", 45f, true, -1);
		this.fontStageCount.d();

		///////points
		this.fontPointsBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		this.fontPoints = org.andengine.opengl.a.b.a(n(), this.fontPointsBitmap, this.getAssets(), "chalk.ttf", 49f, true, -1);
		this.fontPoints.d();

		///////label
		this.fontLabelBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		this.fontLabel = org.andengine.opengl.a.b.a(n(), this.fontLabelBitmap, this.getAssets(), "chalk.ttf", 49f, true, -1);
		this.fontLabel.d();

		///////value
		this.fontValueBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		this.fontValue = org.andengine.opengl.a.b.a(n(), this.fontValueBitmap, this.getAssets(), "chalk.ttf", 102f, true, -1);
		this.fontValue.d();

		///////unlocked
		this.fontUnlockedBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		this.fontUnlocked = org.andengine.opengl.a.b.a(n(), this.fontUnlockedBitmap, this.getAssets(), "chalk.ttf", 60f, true, -1);
		this.fontUnlocked.d();

		///////FAIL
		this.fontFailBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		this.fontFail = org.andengine.opengl.a.b.a(n(), this.fontFailBitmap, this.getAssets(), "chalk.ttf", 200f, true, -1);
		this.fontFail.d();
	}

	/**
	 * Builds four rectangles over the board grid, numbered 1 top left, 2 top right, 3 bottom left
	 * and 4 bottom right. Their overridden touch methods differ only in the number they store in
	 * chosenChoice.
	 */
	private void createChoiceAreas() {

		//chosen choice 1
		choiceAreaLeft = new org.andengine.c.c.a_2(0f, 640f, 360f, 320f, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float localX, float localY) {
				// Only event type 0 is acted on, and true is returned for every event.
				switch (pSceneTouchEvent.e()) {
				case 0:
					chosenChoice = 1;
					// Must run before drawTouchMark, the branch below and awardPoints, because all
					// three read answeredCorrectly.
					checkCorrectChoice();

					float tapX = pSceneTouchEvent.b();
					float tapY = pSceneTouchEvent.c();

					// The event's b() and c() are what drawTouchMark receives as tapX and tapY.
					drawTouchMark(tapX, tapY);

					// A correct tap in round 10 ends the stage. Any other correct tap calls
					// detachChoiceAreas so no further tap counts during the transition, and
					// scheduleRoundSteps attaches the areas again. A wrong tap goes to
					// onWrongAnswer, which ends the stage on the fourth miss.
					if (answeredCorrectly == true) {
						if (roundNumber == 10) {
							finishRound();
						} else {
							detachChoiceAreas();
							startRoundForChoice();
						}
					} else {
						onWrongAnswer();
					}
					// Runs after finishRound or startRoundForChoice within the same tap, so the
					// round-10 points are already in stagePoints when the results code reads it in
					// its 2.2 and 3.3 callbacks.
					awardPoints();

					break;
				default:
					break;
				}
				return true;
			}
		};

		// Passed to both scene.b and scene.a here. c() then calls detachChoiceAreas, so taps only
		// count after beginStage's callback attaches the areas.
		scene.b((org.andengine.c.b_2) choiceAreaLeft);
		scene.a((org.andengine.c.d.d) choiceAreaLeft);
		choiceAreaLeft.f(0f);

		//chosen choice 2
		choiceAreaRight = new org.andengine.c.c.a_2(360f, 640f, 360f, 320f, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float localX, float localY) {
				switch (pSceneTouchEvent.e()) {
				case 0:
					// Same handler as area 1 apart from the stored choice number.
					chosenChoice = 2;
					checkCorrectChoice();

					float tapX = pSceneTouchEvent.b();
					float tapY = pSceneTouchEvent.c();

					drawTouchMark(tapX, tapY);

					if (answeredCorrectly == true) {
						if (roundNumber == 10) {
							finishRound();
						} else {
							detachChoiceAreas();
							startRoundForChoice();
						}
					} else {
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

		scene.b((org.andengine.c.b_2) choiceAreaRight);
		scene.a((org.andengine.c.d.d) choiceAreaRight);
		choiceAreaRight.f(0f);

		//chosen choice 3
		choiceAreaLeftBottom = new org.andengine.c.c.a_2(0f, 960f, 360f, 320f, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float localX, float localY) {
				switch (pSceneTouchEvent.e()) {
				case 0:
					chosenChoice = 3;
					checkCorrectChoice();

					float tapX = pSceneTouchEvent.b();
					float tapY = pSceneTouchEvent.c();

					drawTouchMark(tapX, tapY);

					if (answeredCorrectly == true) {
						if (roundNumber == 10) {
							finishRound();
						} else {
							detachChoiceAreas();
							startRoundForChoice();
						}
					} else {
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

		scene.b((org.andengine.c.b_2) choiceAreaLeftBottom);
		scene.a((org.andengine.c.d.d) choiceAreaLeftBottom);
		choiceAreaLeftBottom.f(0f);

		//chosen choice 4
		choiceAreaRightBottom = new org.andengine.c.c.a_2(360f, 960f, 360f, 320f, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float localX, float localY) {
				switch (pSceneTouchEvent.e()) {
				case 0:
					chosenChoice = 4;
					checkCorrectChoice();

					float tapX = pSceneTouchEvent.b();
					float tapY = pSceneTouchEvent.c();

					drawTouchMark(tapX, tapY);

					if (answeredCorrectly == true) {
						if (roundNumber == 10) {
							finishRound();
						} else {
							detachChoiceAreas();
							startRoundForChoice();
						}
					} else {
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

		scene.b((org.andengine.c.b_2) choiceAreaRightBottom);
		scene.a((org.andengine.c.d.d) choiceAreaRightBottom);
		choiceAreaRightBottom.f(0f);
	}

	/**
	 * A single equality test; chosenChoice and correctChoice both use the 1 to 4 board numbering.
	 */
	private void checkCorrectChoice() {
		if (chosenChoice == correctChoice) {
			answeredCorrectly = true;
		} else { answeredCorrectly = false; }
	}

	/**
	 * Correct taps always use mark A with the plus texture. Wrong taps rotate through B, C and D
	 * with the exclamation texture: the first wrong tap after a reset uses B, the second C, and
	 * the third D, which also resets tapCount to 0, so a fourth uses B again. The rotation carries
	 * over between rounds, because tapCount is reset only here.
	 */
	private void drawTouchMark(float tapX, float tapY) {
		if (answeredCorrectly == false) {
			tapCount += 1;
			if (tapCount == 1) {
				spawnSecondMark(tapX, tapY, exclamationTexture);
			} else if (tapCount == 2) {
				spawnThirdMark(tapX, tapY, exclamationTexture);
			} else if (tapCount == 3) {
				tapCount = 0;
				spawnFourthMark(tapX, tapY, exclamationTexture);
			}
		} else {
			spawnFirstMark(tapX, tapY, plusTexture);
		}
	}

	/**
	 * Builds a new 10 by 10 body and mark on every call, overwriting the fields. The callback
	 * created with chalkScale calls b(false) on whatever touchMarkA holds when it runs, which
	 * after a quick second correct tap is the newer mark. Only mark A also gets an
	 * org.andengine.c.b.b.d with 0 and 360.
	 */
	private void spawnFirstMark(float tapX, float tapY, org.andengine.opengl.c.c.c regionA) {
		touchMarkBodyA = new org.andengine.c.b.a.c(spawnX, spawnY, 10f, 10f);
		touchMarkA = new c_2(touchMarkBodyA, chalkOffsetX, chalkOffsetY, chalkWidth, regionA, l());
		touchMarkBodyA.a(tapX, tapY);
		touchMarkA.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		touchMarkA.a(new org.andengine.c.b.b.d(0f, 360f));
		touchMarkA.a(new org.andengine.c.b.c.a(chalkScale));
		scene.b(touchMarkA);

		dx.a(feedbackTimer = new org.andengine.b.b.c.b(chalkScale, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				touchMarkA.b(false);
			}
		}));
	}

	/**
	 * Same steps as spawnFirstMark for slot B, without the extra org.andengine.c.b.b.d;
	 * spawnThirdMark and spawnFourthMark repeat them for C and D.
	 */
	private void spawnSecondMark(float tapX, float tapY, org.andengine.opengl.c.c.c regionB) {
		touchMarkBodyB = new org.andengine.c.b.a.c(spawnX, spawnY, 10f, 10f);
		touchMarkB = new c_2(touchMarkBodyB, chalkOffsetX, chalkOffsetY, chalkWidth, regionB, l());
		touchMarkBodyB.a(tapX, tapY);
		touchMarkB.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		touchMarkB.a(new org.andengine.c.b.c.a(chalkScale));
		scene.b(touchMarkB);

		dx.a(feedbackTimer = new org.andengine.b.b.c.b(chalkScale, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				touchMarkB.b(false);
			}
		}));
	}

	private void spawnThirdMark(float tapX, float tapY, org.andengine.opengl.c.c.c regionA) {
		touchMarkBodyC = new org.andengine.c.b.a.c(spawnX, spawnY, 10f, 10f);
		touchMarkC = new c_2(touchMarkBodyC, chalkOffsetX, chalkOffsetY, chalkWidth, regionA, l());
		touchMarkBodyC.a(tapX, tapY);
		touchMarkC.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		touchMarkC.a(new org.andengine.c.b.c.a(chalkScale));
		scene.b(touchMarkC);

		dx.a(feedbackTimer = new org.andengine.b.b.c.b(chalkScale, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				touchMarkC.b(false);
			}
		}));
	}

	private void spawnFourthMark(float tapX, float tapY, org.andengine.opengl.c.c.c regionA) {
		touchMarkBodyD = new org.andengine.c.b.a.c(spawnX, spawnY, 10f, 10f);
		touchMarkD = new c_2(touchMarkBodyD, chalkOffsetX, chalkOffsetY, chalkWidth, regionA, l());
		touchMarkBodyD.a(tapX, tapY);
		touchMarkD.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		touchMarkD.a(new org.andengine.c.b.c.a(chalkScale));
		scene.b(touchMarkD);

		dx.a(feedbackTimer = new org.andengine.b.b.c.b(chalkScale, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				touchMarkD.b(false);
			}
		}));
	}

	/**
	 * The values from g() and h() are cast to int. The first stays fixed while the second gets
	 * offsets -5, +4, -3 and +1 and then returns to its start, so the last point equals the first;
	 * for 40 and 50 the second value runs 50, 45, 54, 47, 51, 50. The listener methods are empty,
	 * and the result is kept in starBounceModifier1 for dropStar1.
	 */
	private void applyStarBounce1(org.andengine.c.f.a_2 starSprite) {
		final int currentX = (int) starSprite.g();
		final int currentY = (int) starSprite.h();

		final j.b pathModifierPath = new j.b(6)
				.a(currentX, currentY)
				.a(currentX, currentY - 5)
				.a(currentX, currentY + 4)
				.a(currentX, currentY - 3)
				.a(currentX, currentY + 1)
				.a(currentX, currentY);

		starBounceModifier1 = new f(new j(7f, pathModifierPath, new j.a() {

			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }

			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }

			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }

			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
		}, org.andengine.d.h.a.f.a()));

		starSprite.a(starBounceModifier1);
	}

	/**
	 * Built the same way as applyStarBounce1, with offsets +3, -4, +2 and -2 and 11 as the first
	 * argument instead of 7.
	 */
	private void applyStarBounce2(org.andengine.c.f.a_2 starSprite) {
		final int currentX = (int) starSprite.g();
		final int currentY = (int) starSprite.h();

		final j.b pathModifierPath = new j.b(6)
				.a(currentX, currentY)
				.a(currentX, currentY + 3)
				.a(currentX, currentY - 4)
				.a(currentX, currentY + 2)
				.a(currentX, currentY - 2)
				.a(currentX, currentY);

		starBounceModifier2 = new f(new j(11f, pathModifierPath, new j.a() {

			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }

			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }

			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }

			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
		}, org.andengine.d.h.a.f.a()));

		starSprite.a(starBounceModifier2);
	}

	/**
	 * Built the same way, with offsets -5, +5, -4 and +3 and 9 as the first argument.
	 */
	private void applyStarBounce3(org.andengine.c.f.a_2 starSprite) {
		final int currentX = (int) starSprite.g();
		final int currentY = (int) starSprite.h();

		final j.b pathModifierPath = new j.b(6)
				.a(currentX, currentY)
				.a(currentX, currentY - 5)
				.a(currentX, currentY + 5)
				.a(currentX, currentY - 4)
				.a(currentX, currentY + 3)
				.a(currentX, currentY);

		starBounceModifier3 = new f(new j(9f, pathModifierPath, new j.a() {

			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }

			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }

			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }

			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
		}, org.andengine.d.h.a.f.a()));

		starSprite.a(starBounceModifier3);
	}

	/**
	 * Passes 2.20, h() cast to int, and 1480. dropSpriteFast passes 1.50 and -980 instead.
	 */
	private void dropSpriteSlow(org.andengine.c.f.a_2 starSprite) {
		starSprite.a(new i(2.20f, (int) starSprite.h(), 1480f, org.andengine.d.h.a.d.a()));
	}

	/**
	 * The bounce instance stored by applyStarBounce1 goes to b() before the drop is applied.
	 */
	private void dropStar1() {
		chalkStarSprite1.b(starBounceModifier1);
		dropSpriteSlow(chalkStarSprite1);
	}

	private void dropStar2() {
		chalkStarSprite2.b(starBounceModifier2);
		dropSpriteSlow(chalkStarSprite2);
	}

	private void dropStar3() {
		chalkStarSprite3.b(starBounceModifier3);
		dropSpriteSlow(chalkStarSprite3);
	}

	/**
	 * Hints take the stars from right to left: the first takes star 3, the second star 2 and the
	 * third star 1. Any later call only raises hintCount, which saveStageProgress still maps to 0
	 * stars.
	 */
	private void revealNextHint() {
		hintCount += 1;

		if (hintCount == 1) {
			dropStar3();
		} else if (hintCount == 2) {
			dropStar2();
		} else if (hintCount == 3) {
			dropStar1();
		}
	}

	// Lets the stars that are still up fall off the board
	private void resetStarPositions() {
		// The reverse of revealNextHint: with 0 hints all three stars go, with 1 stars 1 and 2,
		// with 2 only star 1, and with 3 or more there are none left to move.
		if (hintCount < 1) {
			chalkStarSprite1.b(starBounceModifier1);
			chalkStarSprite2.b(starBounceModifier2);
			chalkStarSprite3.b(starBounceModifier3);
			dropSpriteFast(chalkStarSprite1);
			dropSpriteFast(chalkStarSprite2);
			dropSpriteFast(chalkStarSprite3);
		} else if (hintCount == 1) {
			chalkStarSprite2.b(starBounceModifier2);
			chalkStarSprite1.b(starBounceModifier1);
			dropSpriteFast(chalkStarSprite2);
			dropSpriteFast(chalkStarSprite1);
		} else if (hintCount == 2) {
			chalkStarSprite1.b(starBounceModifier1);
			dropSpriteFast(chalkStarSprite1);
		}
	}

	private void dropSpriteFast(org.andengine.c.f.a_2 starSprite) {
		starSprite.a(new i(1.50f, (int) starSprite.h(), -980f, org.andengine.d.h.a.d.a()));
	}

	/////////////////Option buttons move
	private void moveTopRowDown() {
		// Each Quick variant passes 0.20 instead of 0.70 and is otherwise the same. The Left and
		// Right methods further down pass each pair in the opposite order, for example -600 then 0
		// against 0 then -600 here, so they reverse these moves.
		choiceLeftSprite.a(new h(.70f, 0f, -600f, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(.70f, 0f, -600f, org.andengine.d.h.a.b.a()));
		optionTopLeftText.a(new h(.70f, 90f, -510f, org.andengine.d.h.a.b.a()));
	}
	private void moveTopRowDownQuick() {
		choiceLeftSprite.a(new h(.20f, 0f, -600f, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(.20f, 0f, -600f, org.andengine.d.h.a.b.a()));
		optionTopLeftText.a(new h(.20f, 90f, -510f, org.andengine.d.h.a.b.a()));
	}
	private void moveBottomRowDown() {
		choiceLeftAltSprite.a(new h(.70f, 0f, -600f, org.andengine.d.h.a.b.a()));
		choiceLeftAltGreySprite.a(new h(.70f, 0f, -600f, org.andengine.d.h.a.b.a()));
		optionBottomLeftText.a(new h(.70f, 90f, -510f, org.andengine.d.h.a.b.a()));
	}
	private void moveBottomRowDownQuick() {
		choiceLeftAltSprite.a(new h(.20f, 0f, -600f, org.andengine.d.h.a.b.a()));
		choiceLeftAltGreySprite.a(new h(.20f, 0f, -600f, org.andengine.d.h.a.b.a()));
		optionBottomLeftText.a(new h(.20f, 90f, -510f, org.andengine.d.h.a.b.a()));
	}
	/**
	 * The right column uses 360 and 960 for the boards and 400 and 1000 for the texts, matching
	 * the option texts' x of 400.
	 */
	private void moveRightTopRowDown() {
		choiceRightSprite.a(new h(.70f, 360f, 960f, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(.70f, 360f, 960f, org.andengine.d.h.a.b.a()));
		optionTopRightText.a(new h(.70f, 400f, 1000f, org.andengine.d.h.a.b.a()));
	}
	private void moveRightTopRowDownQuick() {
		choiceRightSprite.a(new h(.20f, 360f, 960f, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(.20f, 360f, 960f, org.andengine.d.h.a.b.a()));
		optionTopRightText.a(new h(.20f, 400f, 1000f, org.andengine.d.h.a.b.a()));
	}
	private void moveRightBottomRowDown() {
		choiceRightAltSprite.a(new h(.70f, 360f, 960f, org.andengine.d.h.a.b.a()));
		choiceRightAltGreySprite.a(new h(.70f, 360f, 960f, org.andengine.d.h.a.b.a()));
		optionBottomRightText.a(new h(.70f, 400f, 1000f, org.andengine.d.h.a.b.a()));
	}
	private void moveRightBottomRowDownQuick() {
		choiceRightAltSprite.a(new h(.20f, 360f, 960f, org.andengine.d.h.a.b.a()));
		choiceRightAltGreySprite.a(new h(.20f, 360f, 960f, org.andengine.d.h.a.b.a()));
		optionBottomRightText.a(new h(.20f, 400f, 1000f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Used together with the other three reverse moves in scheduleRoundSteps' 0.8 callback, after
	 * the 0.5 callback has written the new problem.
	 */
	private void moveTopRowLeft() {
		choiceLeftSprite.a(new h(.70f, -600f, 0f, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(.70f, -600f, 0f, org.andengine.d.h.a.b.a()));
		optionTopLeftText.a(new h(.70f, -510f, 90f, org.andengine.d.h.a.b.a()));
	}

	private void moveBottomRowLeft() {
		choiceLeftAltSprite.a(new h(.70f, -600f, 0f, org.andengine.d.h.a.b.a()));
		choiceLeftAltGreySprite.a(new h(.70f, -600f, 0f, org.andengine.d.h.a.b.a()));
		optionBottomLeftText.a(new h(.70f, -510f, 90f, org.andengine.d.h.a.b.a()));
	}
	private void moveRightTopRowRight() {
		choiceRightSprite.a(new h(.70f, 960f, 360f, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(.70f, 960f, 360f, org.andengine.d.h.a.b.a()));
		optionTopRightText.a(new h(.70f, 1000f, 400f, org.andengine.d.h.a.b.a()));
	}
	private void moveRightBottomRowRight() {
		choiceRightAltSprite.a(new h(.70f, 960f, 360f, org.andengine.d.h.a.b.a()));
		choiceRightAltGreySprite.a(new h(.70f, 960f, 360f, org.andengine.d.h.a.b.a()));
		optionBottomRightText.a(new h(.70f, 1000f, 400f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Registers three callbacks with first arguments 0.5, 0.8 and 1.4. The first writes the next
	 * problem and advances the round, the second applies the four reverse moves, and the third
	 * attaches the choice areas. If timeUp is already true, it calls finishRound instead.
	 */
	private void scheduleRoundSteps() {
		if (timeUp == false) {
			dx.a(timerHandler = new org.andengine.b.b.c.b(0.500f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {
					generateProblem();
					advanceRound();
				}
			}));

			dx.a(timerHandler = new org.andengine.b.b.c.b(0.800f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {
					moveTopRowLeft();
					moveRightTopRowRight();
					moveBottomRowLeft();
					moveRightBottomRowRight();
				}
			}));

			dx.a(timerHandler = new org.andengine.b.b.c.b(1.400f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {
					// gameOver sets exitPrompted, so a pending third callback does not attach the
					// areas under the fail screen.
					if (exitPrompted == false) {
						attachChoiceAreas();
					}
				}
			}));
		} else {
			finishRound();
		}
	}

	/**
	 * The chosen board gets the 0.20 moves from a callback created with 0.5, and the other three
	 * boards get the 0.70 moves at once. enableAllChoices then runs from a callback created with
	 * 0.7, which clears any boards greyed by wrong taps in the finished round. The four intros
	 * differ only in which board is treated as the chosen one.
	 */
	private void playRound1Intro() {
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.500f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				moveTopRowDownQuick();
			}
		}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(0.700f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				enableAllChoices();
			}
		}));

		moveRightTopRowDown();
		moveBottomRowDown();
		moveRightBottomRowDown();
		scheduleRoundSteps();
	}
	private void playRound2Intro() {
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.500f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				moveRightTopRowDownQuick();
			}
		}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(0.700f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				enableAllChoices();
			}
		}));

		moveTopRowDown();
		moveBottomRowDown();
		moveRightBottomRowDown();
		scheduleRoundSteps();
	}
	private void playRound3Intro() {
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.500f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				moveBottomRowDownQuick();
			}
		}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(0.700f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				enableAllChoices();
			}
		}));

		moveTopRowDown();
		moveRightTopRowDown();
		moveRightBottomRowDown();
		scheduleRoundSteps();
	}
	private void playRound4Intro() {
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.500f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				moveRightBottomRowDownQuick();
			}
		}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(0.700f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				enableAllChoices();
			}
		}));

		moveTopRowDown();
		moveRightTopRowDown();
		moveBottomRowDown();
		scheduleRoundSteps();
	}

	/**
	 * Greys the text, swaps the board with its grey twin and passes only this area to scene.b, the
	 * call detachChoiceAreas uses. As a result, further taps on that board are not counted until
	 * attachChoiceAreas runs.
	 */
	private void disableChoice1() {
		optionTopLeftText.a(colorGrey);
		choiceLeftGreySprite.a(true);
		choiceLeftSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceAreaLeft);
	}
	private void disableChoice2() {
		optionTopRightText.a(colorGrey);
		choiceRightGreySprite.a(true);
		choiceRightSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceAreaRight);
	}
	private void disableChoice3() {
		optionBottomLeftText.a(colorGrey);
		choiceLeftAltGreySprite.a(true);
		choiceLeftAltSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceAreaLeftBottom);
	}
	private void disableChoice4() {
		optionBottomRightText.a(colorGrey);
		choiceRightAltGreySprite.a(true);
		choiceRightAltSprite.a(false);
		scene.b((org.andengine.c.d.d) choiceAreaRightBottom);
	}

	/**
	 * Sets only colors and sprite pairs. The areas are attached separately, by attachChoiceAreas
	 * in beginStage and scheduleRoundSteps.
	 */
	private void enableAllChoices() {
		optionTopLeftText.a(colorBrown);
		choiceLeftGreySprite.a(false);
		choiceLeftSprite.a(true);
		optionTopRightText.a(colorBrown);
		choiceRightGreySprite.a(false);
		choiceRightSprite.a(true);
		optionBottomLeftText.a(colorBrown);
		choiceLeftAltGreySprite.a(false);
		choiceLeftAltSprite.a(true);
		optionBottomRightText.a(colorBrown);
		choiceRightAltGreySprite.a(false);
		choiceRightAltSprite.a(true);
	}

	/**
	 * Here chosenChoice equals correctChoice, so the board that held the right answer is the one
	 * that gets the quick move.
	 */
	private void startRoundForChoice() {
		playCorrectSound();
		if (chosenChoice == 1) {
			playRound1Intro();
		} else if (chosenChoice == 2) {
			playRound2Intro();
		} else if (chosenChoice == 3) {
			playRound3Intro();
		} else if (chosenChoice == 4) {
			playRound4Intro();
		}
	}

	/**
	 * The fourth wrong tap of the stage goes straight to gameOver, with no sound, greying or hint.
	 * Each of the first three greys the tapped board and calls revealNextHint, so a stage that
	 * survives three misses has no stars left.
	 */
	private void onWrongAnswer() {
		wrongAnswerCount++;
		if (wrongAnswerCount == 4) {
			gameOver();
		} else {
			playWrongSound();
			if (chosenChoice == 1) {
				disableChoice1();
			} else if (chosenChoice == 2) {
				disableChoice2();
			} else if (chosenChoice == 3) {
				disableChoice3();
			} else if (chosenChoice == 4) {
				disableChoice4();
			}
			revealNextHint();
		}
	}

	/**
	 * These two methods work on all four areas. Apart from them, only createChoiceAreas and
	 * disableChoice1 to 4 pass the areas to scene.a or scene.b.
	 */
	private void detachChoiceAreas() {
		scene.b((org.andengine.c.d.d) choiceAreaLeft);
		scene.b((org.andengine.c.d.d) choiceAreaRight);
		scene.b((org.andengine.c.d.d) choiceAreaLeftBottom);
		scene.b((org.andengine.c.d.d) choiceAreaRightBottom);
	}

	private void attachChoiceAreas() {
		scene.a((org.andengine.c.d.d) choiceAreaLeft);
		scene.a((org.andengine.c.d.d) choiceAreaRight);
		scene.a((org.andengine.c.d.d) choiceAreaLeftBottom);
		scene.a((org.andengine.c.d.d) choiceAreaRightBottom);
	}

	//Generate Problems
	private void generateProblem() {
		// Skipped when roundNumber is already 10. Difficulty sets the factor ranges: 0 gives two
		// factors of 1 to 10, 1 gives 1 to 19 times 1 to 11, 2 gives two of 1 to 19, 3 gives three
		// of 1 to 9, and 4 gives four strictly falling factors.
		if (roundNumber != 10) {

			if (difficulty == 0) {
				generateProblemBasic();
			} else if (difficulty == 1) {
				generateProblemMixed();
			} else if (difficulty == 2) {
				generateProblemLarge();
			} else if (difficulty == 3) {
				generateProblemTriple();
			} else if (difficulty == 4) {
				generateProblemQuad();
			}
		}
	}

	/**
	 * Every generator follows the same order: pick the answer slot, pick the factors, compute
	 * answerValue, then call generateDistractors, set the equation text, pad with
	 * formatDisplayNumbers and place with placeChoices, which needs the padded strings.
	 */
	private void generateProblemBasic() {
		// nextInt(4)+1 gives slots 1 to 4, and nextInt(10)+1 gives factors 1 to 10, so answers run
		// from 1 to 100.
		correctPosition = new Random().nextInt(4) + 1;
		factorA = new Random().nextInt(10) + 1;
		factorB = new Random().nextInt(10) + 1;
		answerValue = factorA * factorB;

		//choicevalues
		generateDistractors();

		currentEquationText.a(String.valueOf(factorA) + " x " + String.valueOf(factorB));
		formatDisplayNumbers();
		placeChoices();
	}

	private void generateProblemMixed() {
		correctPosition = new Random().nextInt(4) + 1;
		factorA = new Random().nextInt(19) + 1;
		factorB = new Random().nextInt(11) + 1;
		answerValue = factorA * factorB;

		//choicevalues
		generateDistractors();

		currentEquationText.a(String.valueOf(factorA) + " x " + String.valueOf(factorB));
		formatDisplayNumbers();
		placeChoices();
	}

	private void generateProblemLarge() {
		correctPosition = new Random().nextInt(4) + 1;
		factorA = new Random().nextInt(19) + 1;
		factorB = new Random().nextInt(19) + 1;
		answerValue = factorA * factorB;

		//choicevalues
		generateDistractors();

		currentEquationText.a(String.valueOf(factorA) + " x " + String.valueOf(factorB));
		formatDisplayNumbers();
		placeChoices();
	}

	/**
	 * Three factors of 1 to 9 give answers from 1 to 729.
	 */
	private void generateProblemTriple() {
		correctPosition = new Random().nextInt(4) + 1;
		factorA = new Random().nextInt(9) + 1;
		factorB = new Random().nextInt(9) + 1;
		factorC = new Random().nextInt(9) + 1;

		answerValue = factorA * factorB * factorC;

		//choicevalues
		generateDistractors();

		currentEquationText.a(String.valueOf(factorA) + " x " + String.valueOf(factorB) + " x " + String.valueOf(factorC));
		formatDisplayNumbers();
		placeChoices();
	}

	/**
	 * The factors fall strictly: factorA is 4 to 9, factorB is 3 to factorA-1, factorC is 2 to
	 * factorB-1 and factorD is 1 to factorC-1. The smallest case, 4 x 3 x 2 x 1, gives 24, and the
	 * largest, 9 x 8 x 7 x 6, gives 3024. Each bound passed to nextInt stays at least 1.
	 */
	private void generateProblemQuad() {
		correctPosition = new Random().nextInt(4) + 1;
		factorA = new Random().nextInt(6) + 4;
		factorB = new Random().nextInt(factorA - 3) + 3;
		factorC = new Random().nextInt(factorB - 2) + 2;
		factorD = new Random().nextInt(factorC - 1) + 1;
		answerValue = factorA * factorB * factorC * factorD;

		//choicevalues
		generateDistractors();

		currentEquationText.a(String.valueOf(factorA) + " x " + String.valueOf(factorB) + " x " + String.valueOf(factorC) + " x " + String.valueOf(factorD));
		formatDisplayNumbers();
		placeChoices();
	}

	/**
	 * The size of the answer picks the offset table: answers up to 5, 10, 25, 50 and 100 use the
	 * five helper tables, and larger ones use the inline table. Every offset is nonzero, and no
	 * subtraction exceeds what the smallest answer in its range allows, so every distractor
	 * differs from the answer and is at least 1. For example, 42 with mode 2 gives 52, 27 and 67.
	 */
	private void generateDistractors() {
		distractorMode = new Random().nextInt(8) + 1;

		if (answerValue <= 5) {
			generateDistractorsTiny();
		} else if (answerValue <= 10) {
			generateDistractorsSmall();
		} else if (answerValue <= 25) {
			generateDistractorsMedium();
		} else if (answerValue <= 50) {
			generateDistractorsLarge();
		} else if (answerValue <= 100) {
			generateDistractorsHuge();
		} else if (distractorMode == 1) {
			choiceValue1 = answerValue - 22;
			choiceValue2 = answerValue - 15;
			choiceValue3 = answerValue - 25;
		} else if (distractorMode == 2) {
			choiceValue1 = answerValue + 23;
			choiceValue2 = answerValue - 17;
			choiceValue3 = answerValue + 24;
		} else if (distractorMode == 3) {
			choiceValue1 = answerValue + 11;
			choiceValue2 = answerValue - 35;
			choiceValue3 = answerValue - 20;
		} else if (distractorMode == 4) {
			choiceValue1 = answerValue + 29;
			choiceValue2 = answerValue - 50;
			choiceValue3 = answerValue - 11;
		} else if (distractorMode == 5) {
			choiceValue1 = answerValue + 72;
			choiceValue2 = answerValue - 12;
			choiceValue3 = answerValue - 30;
		} else if (distractorMode == 6) {
			choiceValue1 = answerValue + 110;
			choiceValue2 = answerValue - 20;
			choiceValue3 = answerValue - 30;
		} else if (distractorMode == 7) {
			choiceValue1 = answerValue + 30;
			choiceValue2 = answerValue - 30;
			choiceValue3 = answerValue - 10;
		} else if (distractorMode == 8) {
			choiceValue1 = answerValue + 125;
			choiceValue2 = answerValue - 22;
			choiceValue3 = answerValue - 37;
		}
	}

	/**
	 * Uses only additions, since answers of 1 to 5 leave no room below.
	 */
	private void generateDistractorsTiny() {

		if (distractorMode == 1) {
			choiceValue1 = answerValue + 1;
			choiceValue2 = answerValue + 2;
			choiceValue3 = answerValue + 5;
		} else if (distractorMode == 2) {
			choiceValue1 = answerValue + 1;
			choiceValue2 = answerValue + 2;
			choiceValue3 = answerValue + 7;
		} else if (distractorMode == 3) {
			choiceValue1 = answerValue + 1;
			choiceValue2 = answerValue + 3;
			choiceValue3 = answerValue + 2;
		} else if (distractorMode == 4) {
			choiceValue1 = answerValue + 5;
			choiceValue2 = answerValue + 4;
			choiceValue3 = answerValue + 7;
		} else if (distractorMode == 5) {
			choiceValue1 = answerValue + 5;
			choiceValue2 = answerValue + 6;
			choiceValue3 = answerValue + 7;
		} else if (distractorMode == 6) {
			choiceValue1 = answerValue + 4;
			choiceValue2 = answerValue + 2;
			choiceValue3 = answerValue + 1;
		} else if (distractorMode == 7) {
			choiceValue1 = answerValue + 5;
			choiceValue2 = answerValue + 1;
			choiceValue3 = answerValue + 2;
		} else if (distractorMode == 8) {
			choiceValue1 = answerValue + 5;
			choiceValue2 = answerValue + 7;
			choiceValue3 = answerValue + 2;
		}
	}

	/**
	 * The largest subtraction is 4, which leaves at least 2 for answers from 6.
	 */
	private void generateDistractorsSmall() {

		if (distractorMode == 1) {
			choiceValue1 = answerValue - 1;
			choiceValue2 = answerValue + 1;
			choiceValue3 = answerValue + 5;
		} else if (distractorMode == 2) {
			choiceValue1 = answerValue + 1;
			choiceValue2 = answerValue - 2;
			choiceValue3 = answerValue + 7;
		} else if (distractorMode == 3) {
			choiceValue1 = answerValue + 1;
			choiceValue2 = answerValue - 1;
			choiceValue3 = answerValue - 2;
		} else if (distractorMode == 4) {
			choiceValue1 = answerValue + 5;
			choiceValue2 = answerValue - 4;
			choiceValue3 = answerValue + 7;
		} else if (distractorMode == 5) {
			choiceValue1 = answerValue + 5;
			choiceValue2 = answerValue + 6;
			choiceValue3 = answerValue + 7;
		} else if (distractorMode == 6) {
			choiceValue1 = answerValue + 8;
			choiceValue2 = answerValue + 2;
			choiceValue3 = answerValue + 9;
		} else if (distractorMode == 7) {
			choiceValue1 = answerValue + 3;
			choiceValue2 = answerValue - 3;
			choiceValue3 = answerValue - 2;
		} else if (distractorMode == 8) {
			choiceValue1 = answerValue + 25;
			choiceValue2 = answerValue - 2;
			choiceValue3 = answerValue + 15;
		}
	}

	/**
	 * The largest subtraction is 7, which leaves at least 4 for answers from 11.
	 */
	private void generateDistractorsMedium() {

		if (distractorMode == 1) {
			choiceValue1 = answerValue - 1;
			choiceValue2 = answerValue - 5;
			choiceValue3 = answerValue + 5;
		} else if (distractorMode == 2) {
			choiceValue1 = answerValue + 1;
			choiceValue2 = answerValue - 2;
			choiceValue3 = answerValue + 7;
		} else if (distractorMode == 3) {
			choiceValue1 = answerValue + 1;
			choiceValue2 = answerValue - 1;
			choiceValue3 = answerValue - 2;
		} else if (distractorMode == 4) {
			choiceValue1 = answerValue + 5;
			choiceValue2 = answerValue - 5;
			choiceValue3 = answerValue - 7;
		} else if (distractorMode == 5) {
			choiceValue1 = answerValue + 5;
			choiceValue2 = answerValue - 6;
			choiceValue3 = answerValue + 7;
		} else if (distractorMode == 6) {
			choiceValue1 = answerValue + 8;
			choiceValue2 = answerValue - 2;
			choiceValue3 = answerValue + 9;
		} else if (distractorMode == 7) {
			choiceValue1 = answerValue + 3;
			choiceValue2 = answerValue - 3;
			choiceValue3 = answerValue - 2;
		} else if (distractorMode == 8) {
			choiceValue1 = answerValue + 25;
			choiceValue2 = answerValue - 2;
			choiceValue3 = answerValue - 5;
		}
	}

	/**
	 * The largest subtraction is 25, which leaves at least 1 for answers from 26.
	 */
	private void generateDistractorsLarge() {

		if (distractorMode == 1) {
			choiceValue1 = answerValue - 10;
			choiceValue2 = answerValue - 15;
			choiceValue3 = answerValue - 25;
		} else if (distractorMode == 2) {
			choiceValue1 = answerValue + 10;
			choiceValue2 = answerValue - 15;
			choiceValue3 = answerValue + 25;
		} else if (distractorMode == 3) {
			choiceValue1 = answerValue + 1;
			choiceValue2 = answerValue - 15;
			choiceValue3 = answerValue - 2;
		} else if (distractorMode == 4) {
			choiceValue1 = answerValue + 10;
			choiceValue2 = answerValue - 5;
			choiceValue3 = answerValue - 10;
		} else if (distractorMode == 5) {
			choiceValue1 = answerValue + 12;
			choiceValue2 = answerValue - 5;
			choiceValue3 = answerValue - 10;
		} else if (distractorMode == 6) {
			choiceValue1 = answerValue + 7;
			choiceValue2 = answerValue - 15;
			choiceValue3 = answerValue - 9;
		} else if (distractorMode == 7) {
			choiceValue1 = answerValue + 12;
			choiceValue2 = answerValue - 15;
			choiceValue3 = answerValue - 12;
		} else if (distractorMode == 8) {
			choiceValue1 = answerValue + 15;
			choiceValue2 = answerValue - 10;
			choiceValue3 = answerValue - 15;
		}
	}

	/**
	 * The largest subtraction is 25, which leaves at least 26 for answers from 51.
	 */
	private void generateDistractorsHuge() {

		if (distractorMode == 1) {
			choiceValue1 = answerValue - 10;
			choiceValue2 = answerValue - 15;
			choiceValue3 = answerValue - 25;
		} else if (distractorMode == 2) {
			choiceValue1 = answerValue + 10;
			choiceValue2 = answerValue - 15;
			choiceValue3 = answerValue + 25;
		} else if (distractorMode == 3) {
			choiceValue1 = answerValue + 10;
			choiceValue2 = answerValue - 15;
			choiceValue3 = answerValue - 20;
		} else if (distractorMode == 4) {
			choiceValue1 = answerValue + 20;
			choiceValue2 = answerValue - 10;
			choiceValue3 = answerValue - 20;
		} else if (distractorMode == 5) {
			choiceValue1 = answerValue + 22;
			choiceValue2 = answerValue - 10;
			choiceValue3 = answerValue - 20;
		} else if (distractorMode == 6) {
			choiceValue1 = answerValue + 17;
			choiceValue2 = answerValue - 25;
			choiceValue3 = answerValue - 19;
		} else if (distractorMode == 7) {
			choiceValue1 = answerValue + 12;
			choiceValue2 = answerValue - 15;
			choiceValue3 = answerValue - 12;
		} else if (distractorMode == 8) {
			choiceValue1 = answerValue + 25;
			choiceValue2 = answerValue - 20;
			choiceValue3 = answerValue - 25;
		}
	}

	// Pads numbers with leading spaces so the choices line up
	private void formatDisplayNumbers() {
		// Pads values up to 999 to three characters: 7 becomes two spaces then 7, 42 becomes one
		// space then 42, and 120 stays as it is. Values of 1000 and more, possible at difficulty
		// 4, come out longer.
		if (answerValue < 10) {
			displayAnswer = "  " + String.valueOf(answerValue);
		} else if (answerValue < 100) {
			displayAnswer = " " + String.valueOf(answerValue);
		} else {
			displayAnswer = String.valueOf(answerValue);
		}

		if (choiceValue1 < 10) {
			displayChoice1 = "  " + String.valueOf(choiceValue1);
		} else if (choiceValue1 < 100) {
			displayChoice1 = " " + String.valueOf(choiceValue1);
		} else {
			displayChoice1 = String.valueOf(choiceValue1);
		}

		if (choiceValue2 < 10) {
			displayChoice2 = "  " + String.valueOf(choiceValue2);
		} else if (choiceValue2 < 100) {
			displayChoice2 = " " + String.valueOf(choiceValue2);
		} else {
			displayChoice2 = String.valueOf(choiceValue2);
		}

		if (choiceValue3 < 10) {
			displayChoice3 = "  " + String.valueOf(choiceValue3);
		} else if (choiceValue3 < 100) {
			displayChoice3 = " " + String.valueOf(choiceValue3);
		} else {
			displayChoice3 = String.valueOf(choiceValue3);
		}
	}

	/**
	 * Where the distractors go depends on the slot. For slot 3, the boards from top left to bottom
	 * right read choice 2, choice 1, the answer and choice 3.
	 */
	private void placeChoices() {
		if (correctPosition == 1) {
			correctChoice = 1;
			optionTopLeftText.a(displayAnswer);
			optionTopRightText.a(displayChoice1);
			optionBottomLeftText.a(displayChoice2);
			optionBottomRightText.a(displayChoice3);
		} else if (correctPosition == 2) {
			correctChoice = 2;
			optionTopLeftText.a(displayChoice1);
			optionTopRightText.a(displayAnswer);
			optionBottomLeftText.a(displayChoice2);
			optionBottomRightText.a(displayChoice3);
		} else if (correctPosition == 3) {
			correctChoice = 3;
			optionTopLeftText.a(displayChoice2);
			optionTopRightText.a(displayChoice1);
			optionBottomLeftText.a(displayAnswer);
			optionBottomRightText.a(displayChoice3);
		} else if (correctPosition == 4) {
			correctChoice = 4;
			optionTopLeftText.a(displayChoice2);
			optionTopRightText.a(displayChoice1);
			optionBottomLeftText.a(displayChoice3);
			optionBottomRightText.a(displayAnswer);
		}
	}

	/**
	 * Runs inside initTextDefaults, after loadAdFreePurchase has set adFree; the 2000 starting
	 * bonus applies only because that load came first.
	 */
	private void initDifficultyPoints() {
		if (difficulty == 0 || difficulty == 1) {
			pointsPerAnswer = 100;
		} else if (difficulty == 2) {
			pointsPerAnswer = 200;
		} else if (difficulty == 3) {
			pointsPerAnswer = 300; difficultyBonusA = 100;
		} else if (difficulty == 4) {
			pointsPerAnswer = 500; difficultyBonusA = 100; difficultyBonusB = 100;
		}
		//bonus for adFree
		if (adFree == true) {
			timeBonus = 2000;
		}
	}

	/**
	 * A worked example with 100 per answer: three correct taps give 100, 210 and 330, since the
	 * second and third add 110 and 120. A wrong tap then clears the flags, and the next correct
	 * tap adds a plain 100 with streakBonus back at 0. A wrong tap never lowers the score.
	 */
	private void awardPoints() {
		if (answeredCorrectly == true) {
			if (previousCorrect == true && streakActive == true) {
				if (previousCorrect == true && streakActive == true) {
					streakBonus += 10;
					roundScore = roundScore + pointsPerAnswer + streakBonus;
					showStagePoints(roundScore);
					currentStagePoints = roundScore;
					stagePoints = roundScore;
				}
			} else {
				streakBonus = 0;
				roundScore = roundScore + pointsPerAnswer;
				showStagePoints(roundScore);
				streakActive = true;
				previousCorrect = true;
				currentStagePoints = roundScore;
				stagePoints = roundScore;
			}
		} else {
			resetStreak();
		}
	}

	/**
	 * Clears only the flags; streakBonus itself is zeroed by the next correct tap.
	 */
	private void resetStreak() {
		streakActive = false;
		previousCorrect = false;
	}

	private void showStagePoints(int points) {
		String formatted = formatThousands(points);
		stagePointsText.a(formatted);
		currentStagePoints = points;
		pulsePointsText();
	}

	/**
	 * Calls c() on both shared pulse instances before applying the first one, then applies the
	 * second from a callback created with 0.410.
	 */
	private void pulsePointsText() {
		pulseInModifier.c();
		pulseOutModifier.c();
		stagePointsText.a(pulseInModifier);
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.410f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				stagePointsText.a(pulseOutModifier);
			}
		}));
	}

	/**
	 * Updates the label only up to 10; for example, 3 becomes "4/10". Reaching 10 sets timeUp.
	 */
	private void advanceRound() {
		roundNumber++;
		if (roundNumber <= 10) {
			stageCounterText.a(String.valueOf(roundNumber) + "/10");
		}

		if (roundNumber == 10) {
			timeUp = true;
		}
	}

	/**
	 * Posts through runOnUiThread, so callers on any thread can use it.
	 */
	private void showToast(final String message) {
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Uses "%,d", which groups digits by the default locale; for example, 12500 becomes "12,500"
	 * in an English locale. formatThousandsAlt has the same body.
	 */
	private String formatThousands(int points) {

		String formatThousands = null;
		try {
			formatThousands = String.format("%,d", Long.parseLong(String.valueOf(points).toString()));
		}
		catch (NumberFormatException nfe) {
			//not a long
		}
		return formatThousands;
	}

	private void startCountdown() {
		createCountdownTimer();
		scene.a(countdownTimer);
	}

	/**
	 * Each tick adds 1 to countdownElapsed and shows it divided by 10. Without adFree, the bonus
	 * drops to 800, 500, 200 and 0 at 400, 600, 800 and 1000 ticks plus the difficulty bonuses,
	 * and the stage fails at 1200. With adFree, the steps are 1600, 1200, 800 and 0 at 600 to 1200
	 * ticks, and failure comes at 1400. At difficulty 4 without adFree, the first step comes at
	 * 600 ticks, shown as 60.0.
	 */
	private void createCountdownTimer() {
		countdownTimer = new org.andengine.b.b.c.b(.100f, true, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				countdownElapsed += 1;
				float time = countdownElapsed / 10;
				timeText.a(String.valueOf(time));
				if (adFree == false) {
					//if timer hits specific time, change color and lower the time bonus
					if (countdownElapsed == (400 + difficultyBonusA + difficultyBonusB)) {
						timeText.a(colorLightYellow); timeBonus = 800;
					}
					if (countdownElapsed == (600 + difficultyBonusA + difficultyBonusB)) {
						timeText.a(colorPaleYellow); timeBonus = 500;
					}
					if (countdownElapsed == (800 + difficultyBonusA + difficultyBonusB)) {
						timeText.a(colorOrange); timeBonus = 200;
					}
					if (countdownElapsed == (1000 + difficultyBonusA + difficultyBonusB)) {
						timeText.a(colorDarkRed); timeBonus = 0;
						// The 1000-tick and 1100-tick steps, or 1200 and 1300 with adFree, each
						// reveal a hint and play wrongSoundA while fewer than three hints are out.
						// A slow player can therefore lose up to two stars to time alone.
						if (hintCount < 3) {
							revealNextHint();
							if (soundEnabled) { wrongSoundA.d(); }
						}
					}
					if (countdownElapsed == (1100 + difficultyBonusA + difficultyBonusB) && hintCount < 3) {
						revealNextHint();
						if (soundEnabled) { wrongSoundA.d(); }
					}
					if (countdownElapsed == (1200 + difficultyBonusA + difficultyBonusB)) {
						showToast("Time is up!");
						gameOver();
					}
				} else if (adFree == true) {
					if (countdownElapsed == (600 + difficultyBonusA + difficultyBonusB)) {
						timeText.a(colorLightYellow); timeBonus = 1600;
					}
					if (countdownElapsed == (800 + difficultyBonusA + difficultyBonusB)) {
						timeText.a(colorPaleYellow); timeBonus = 1200;
					}
					if (countdownElapsed == (1000 + difficultyBonusA + difficultyBonusB)) {
						timeText.a(colorOrange); timeBonus = 800;
					}
					if (countdownElapsed == (1200 + difficultyBonusA + difficultyBonusB)) {
						timeText.a(colorDarkRed); timeBonus = 0;
						if (hintCount < 3) {
							revealNextHint();
							if (soundEnabled) { wrongSoundA.d(); }
						}
					}
					if (countdownElapsed == (1300 + difficultyBonusA + difficultyBonusB) && hintCount < 3) {
						revealNextHint();
						if (soundEnabled) { wrongSoundA.d(); }
					}
					if (countdownElapsed == (1400 + difficultyBonusA + difficultyBonusB)) {
						showToast("Time is up!");
						gameOver();
					}
				}

				pDelayedCall.a();
			}
		});
	}

	/**
	 * The callback created with 1.000 poses the first problem, starts the countdown, resets the
	 * boards, shows the stars and attaches the choice areas. Until it runs no tap counts, because
	 * c() detached the areas right after calling this method.
	 */
	private void beginStage() {
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.000f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				generateProblem();
				startCountdown();
				enableAllChoices();
				showStageStars();
				dimOverlay.f(0.0f);
				attachChoiceAreas();
			}
		}));
	}

	/**
	 * Passes countdownTimer to scene.b, the reverse of the scene.a call in startCountdown, and
	 * detaches the areas before the results start.
	 */
	private void finishRound() {
		scene.b(countdownTimer);
		detachChoiceAreas();
		showResults();
	}

	/**
	 * Runs from the 2.2 results callback. timeText must hold a number here, as each countdown tick
	 * writes one. initTextDefaults and gameOver leave it empty, and parseFloat would throw on an
	 * empty string.
	 */
	private void collectStageResults() {
		currentStagePoints = stagePoints;
		currentTime = Float.parseFloat(timeText.z().toString());
		// loadTotalPoints already removed this stage's old points from totalPoints, so adding the
		// new points replaces the stage's earlier share instead of adding to it.
		totalPoints += currentStagePoints;
	}

	/**
	 * Stars come from hintCount: 0 hints give 3, 1 gives 2, 2 gives 1, and 3 or more give 0. All
	 * four values overwrite the stage file whether or not the new run beats the stored one.
	 */
	private void saveStageProgress() {
		//Save values to respective stages
		if (hintCount == 0) {
			stars = 3;
		} else if (hintCount == 1) {
			stars = 2;
		} else if (hintCount == 2) {
			stars = 1;
		} else if (hintCount >= 3) {
			stars = 0;
		}

		SharedPreferences stageData = getSharedPreferences(stage, 0);
		SharedPreferences.Editor editor = stageData.edit();
		editor.putInt("CurrentStagePoint", currentStagePoints);
		editor.putInt("CurrentStar", stars);
		editor.putInt("TimeBonus", timeBonus);
		editor.putFloat("CurrentTime", currentTime);
		editor.commit();
		stagePoints = currentStagePoints;
	}

	/**
	 * Saves totalPoints plus timeBonus. For example, a stored total of 12000 with 1500 points and
	 * an 800 bonus from this stage gives 9700 on load; a new run of 1800 points and a 500 bonus
	 * then saves 9700 + 1800 + 500 = 12000.
	 */
	private void saveTotalPoints() {
		SharedPreferences pts = getSharedPreferences("MainPts", 0);
		SharedPreferences.Editor editor = pts.edit();
		editor.putInt("MainPoint", totalPoints + timeBonus);
		editor.commit();
	}

	/**
	 * skipTouchOverlay is attached here, but taps on it only lead out once registerSkipTouch runs
	 * after the unlock checks in animatePointsCount.
	 */
	private void showResults() {
		hideGameElements();

		//Attach results board
		scene.b((org.andengine.c.b_2) skipTouchOverlay);
		// The boards are passed to scene.b before the labels and values that follow.
		scene.b((org.andengine.c.b_2) resultBoardTotal);
		scene.b((org.andengine.c.b_2) resultBoardTime);
		scene.b((org.andengine.c.b_2) resultBoardStage);

		scene.b((org.andengine.c.b_2) totalPointLabel);
		scene.b((org.andengine.c.b_2) totalPointsText);
		totalPointsText.f(0f);
		totalPointsText.a_(360f, -600f);
		totalPointsText.f(1f);
		scene.b((org.andengine.c.b_2) timePointLabel);
		scene.b((org.andengine.c.b_2) timeValueText);
		timeValueText.f(0f);
		scene.b((org.andengine.c.b_2) stagePointLabel);
		scene.b((org.andengine.c.b_2) stageValueText);
		stageValueText.f(0f);

		//fade in resultsBoard
		skipTouchOverlay.a(new org.andengine.c.a.a(1f, 0.0f, 0.7f));
		resultBoardTotal.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		resultBoardTime.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		resultBoardStage.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));

		animateResults();
		playWinMusic();

		// These are passed to scene.b only here, after the stage ends, and showCogNotice and
		// showOperationNotice run only from the results callbacks.
		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockedLabel);
	}

	/**
	 * Results timeline: the total board slides in at once, the time bonus counts up at 1.0 s,
	 * stage points count up and progress is saved at 2.2 s, and the total counts up at 3.3 s. A
	 * tap can skip once the unlock checks in animatePointsCount have run.
	 */
	private void animateResults() {
		//Flash box
		resultBoardTotal.a(new i(1f,
				-700f, 100f, org.andengine.d.h.a.b.a()));

		//Set label for Total
		totalPointLabel.a(new i(1f,
				-680f, 380f, org.andengine.d.h.a.b.a()));

		// The -600 here matches the a_(360, -600) call in showResults. The 1600 and 2000 given to
		// a_ below match the starting values in animateTimeBonus and animateStageBonus.
		totalPointsText.a(new i(1f,
				-600f, 200f, org.andengine.d.h.a.b.a()));
		timeValueText.a_(360f, 1600f);
		timeValueText.f(1f);
		totalPointsText.a(colorChalk);
		stageValueText.a_(360f, 2000f);
		stageValueText.f(1f);
		//format thousands display
		String formatted = formatThousandsAlt(totalPoints);
		// Shows the total before this run's points, because collectStageResults adds them only in
		// the 2.2 callback. totalPointsUpdater later counts up from totalPointsBase, which
		// showTotalPoints set to this same value.
		totalPointsText.a(formatted);

		//start count up after set period
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.000f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				animateTimeValue(timeBonus);
				animateTimeBonus();
			}
		}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(2.200f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				// stagePoints is read here before collectStageResults and saveStageProgress run in
				// the same callback; neither changes its value.
				animateStageValue(stagePoints);
				animateStageBonus();
				collectStageResults();
				saveStageProgress();
				saveTotalPoints();
				// Once saving is done, a single back press leaves the screen.
				backPressedOnce = true;
			}
		}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(3.300f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				// Uses timeBonus as it stood when the countdown was stopped; both the count-up and
				// the saved total add it to stagePoints.
				finalScore = (timeBonus + stagePoints);
				animatePointsCount(finalScore);
			}
		}));
	}

	/**
	 * Each element's two values differ by 1000: 1500 to 500 for the board, 1780 to 780 for the
	 * label and 1600 to 600 for the value. animateStageBonus does the same from 1900, 2180 and
	 * 2000.
	 */
	private void animateTimeBonus() {
		//Flash box
		resultBoardTime.a(new i(1f,
				1500f, 500f, org.andengine.d.h.a.b.a()));

		//Set label
		timePointLabel.a(new i(1f,
				1780f, 780f, org.andengine.d.h.a.b.a()));

		timeValueText.a(new i(1f,
				1600f, 600f, org.andengine.d.h.a.b.a()));
	}

	private void animateStageBonus() {
		//Flash box
		resultBoardStage.a(new i(1f,
				1900f, 900f, org.andengine.d.h.a.b.a()));

		//Set label
		stagePointLabel.a(new i(1f,
				2180f, 1180f, org.andengine.d.h.a.b.a()));

		stageValueText.a(new i(1f,
				2000f, 1000f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Shared by showResults and gameOver. It reuses the board moves from the round transitions,
	 * and resetStarPositions moves whatever stars the hints have left.
	 */
	private void hideGameElements() {
		//Move text objects out
		stagePointsText.a(new i(1f,
				70f, -920f, org.andengine.d.h.a.b.a()));
		timeText.a(new i(1f,
				520f, -1520f, org.andengine.d.h.a.b.a()));
		stageCounterText.a(new i(1f,
				520f, -1520f, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1f,
				0f, -920f, org.andengine.d.h.a.b.a()));
		currentEquationText.a(new i(1f,
				0f, -400f, org.andengine.d.h.a.b.a()));
		resetStarPositions();
		moveTopRowDown();
		moveRightTopRowDown();
		moveBottomRowDown();
		moveRightBottomRowDown();
	}

	private void registerSkipTouch() {
		scene.a((org.andengine.c.d.d) skipTouchOverlay);
	}

	/**
	 * Runs once in c(). It fixes totalPointsBase at the total without this stage and sets the
	 * result text colors. failLabel is passed to scene.b here at y -400 and stays there until
	 * showGameOverAnimation moves it.
	 */
	private void showTotalPoints() {
		totalPointsBase = totalPoints;
		totalPointLabel.a("Total Point");
		String formatted = formatThousandsAlt(totalPoints);
		totalPointsText.a(formatted);
		totalPointLabel.a(colorChalk);
		timeValueText.a(colorChalk);
		stageValueText.a(colorChalk);
		timePointLabel.a(colorChalk);
		stagePointLabel.a(colorChalk);
		scene.b((org.andengine.c.b_2) failLabel);
		failLabel.a(colorDarkRed);
	}

	/**
	 * scoreTotal is the new running total, for example a base of 9700 plus 2300 gives 12000, and
	 * the cog and operation thresholds test it. The callback created with 1.5 checks cogs. Only if
	 * one was awarded does a further 2.7 callback check operations before skipping is enabled, so
	 * a run that earns no cog unlocks no operation.
	 */
	private void animatePointsCount(int pointsToAdd) {
		totalPointsTarget = pointsToAdd;
		scoreTotal = (totalPointsBase + pointsToAdd);
		totalPointsElapsed = 0f;
		//add updater hook
		scene.a(totalPointsUpdater);
		playCountdownLong();

		dx.a(timerHandler = new org.andengine.b.b.c.b(1.500f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				checkCogUnlocks();
				if (cogUnlockPending == true) {
					dx.a(timerHandler = new org.andengine.b.b.c.b(2.700f, false, new org.andengine.b.b.c.a() {
						@Override
						public void a(org.andengine.b.b.c.b pDelayedCall) {
							checkOperationUnlocks();
							showToast("Touch to skip");
							registerSkipTouch();
						}
					}));
				} else {
					showToast("Touch to skip");
					registerSkipTouch();
				}
			}
		}));
	}

	/**
	 * Each call adds the elapsed time and shows the base plus progress times the target, where
	 * progress comes from the library call given the elapsed time and 2f. Once progress has passed
	 * 1, the next call moves totalPointsBase to the last shown value, zeroes progress for reuse,
	 * and passes the updater to scene.b, the reverse of animatePointsCount's scene.a.
	 */
	private void createTotalPointsUpdater() {
		totalPointsUpdater = new d() {

			@Override
			public void a(float pSecondsElapsed) {
				totalPointsElapsed += pSecondsElapsed;
				if (totalPointsProgress <= 1f) {
					totalPointsProgress = org.andengine.d.h.a.e.a().a(totalPointsElapsed, 2f);
					float animatedPoints = totalPointsProgress * totalPointsTarget;
					totalPointsDisplay = animatedPoints + totalPointsBase;
					String formatted = formatThousandsAlt((int) totalPointsDisplay);
					totalPointsText.a(formatted);
				}
				else {
					totalPointsBase = (int) totalPointsDisplay;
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

	/**
	 * The parameter hides the field of the same name. The short countdown sound plays only for a
	 * positive bonus, so a bonus of 0 counts up in silence.
	 */
	private void animateTimeValue(int timeBonus) {
		this.timeBonusTarget = timeBonus;
		timeValueElapsed = 0f;
		//add updater hook
		scene.a(timeValueUpdater);
		if (this.timeBonusTarget > 0) {
			playCountdownShort();
		}
	}

	/**
	 * Works like totalPointsUpdater, but counts from 0, uses 1f as the second library argument and
	 * has no base. animateTimeValue zeroes the elapsed time and this zeroes progress when it
	 * finishes; a fresh run needs both at 0.
	 */
	private void createTimeValueUpdater() {
		timeValueUpdater = new d() {

			@Override
			public void a(float pSecondsElapsed) {
				timeValueElapsed += pSecondsElapsed;
				if (timeValueProgress <= 1f) {
					timeValueProgress = org.andengine.d.h.a.e.a().a(timeValueElapsed, 1f);

					float animatedPoints = timeValueProgress * timeBonusTarget;

					timeBonusText = formatThousandsAlt((int) animatedPoints);
					timeValueText.a(timeBonusText);
				}
				else {
					timeValueProgress = 0f;
					scene.b(timeValueUpdater);
				}
			}

			@Override
			public void a() {
			}
		};
	}

	/**
	 * Unlike animateTimeValue, this always plays the short sound, even for 0 points.
	 */
	private void animateStageValue(int stageBonus) {
		this.stageBonusTarget = stageBonus;
		stageValueElapsed = 0f;
		//add updater hook
		scene.a(stageValueUpdater);
		playCountdownShort();
	}

	/**
	 * Same scheme as createTimeValueUpdater, applied to stageBonusTarget and stageValueText.
	 */
	private void createStageValueUpdater() {
		stageValueUpdater = new d() {

			@Override
			public void a(float pSecondsElapsed) {
				stageValueElapsed += pSecondsElapsed;
				if (stageValueProgress <= 1f) {
					stageValueProgress = org.andengine.d.h.a.e.a().a(stageValueElapsed, 1f);
					float animatedPoints = stageValueProgress * stageBonusTarget;

					stageBonusText = formatThousandsAlt((int) animatedPoints);
					stageValueText.a(stageBonusText);
				}
				else {
					stageValueProgress = 0f;
					scene.b(stageValueUpdater);
				}
			}

			@Override
			public void a() {
			}
		};
	}

	/**
	 * Same body as formatThousands.
	 */
	private String formatThousandsAlt(int points) {

		String formatThousands = null;
		try {
			formatThousands = String.format("%,d", Long.parseLong(String.valueOf(points).toString()));
		}
		catch (NumberFormatException nfe) {
			//not a long
		}
		return formatThousands;
	}

	/**
	 * Music files are read with the "mfx/" prefix and sound files with "sfx/". A failed load hands
	 * the IOException to org.andengine.d.e.a.a and leaves that field null.
	 */
	private void loadSounds() {

		org.andengine.a.b.b.a("mfx/");
		try {
			this.winMusic = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		this.winMusic.a(0.40f);

		try {
			this.failMusic = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		this.failMusic.a(0.60f);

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
			this.countdownShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		this.countdownShortSound.a(0.15f);

		try {
			this.countdownLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		this.countdownLongSound.a(0.15f);

		try {
			this.gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		this.gongSound.a(0.75f);
	}

	private void playWinMusic() {
		playMusic(winMusic);
	}

	/**
	 * Plays only when sound is on and the track is not null. An IllegalStateException from d() is
	 * caught and ignored, so it does not interrupt the stage.
	 */
	private void playMusic(org.andengine.a.b.a_2 music) {
		if (soundEnabled && music != null) {
			try {
				music.d();
			} catch (IllegalStateException e) {
			}
		}
	}

	private void playCorrectSound() {
		if (soundEnabled) {
			correctSound.d();
		}
	}

	/**
	 * soundVariant is set to 2 just before the test, so this plays wrongSoundB.
	 */
	private void playWrongSound() {
		if (soundEnabled) {
			soundVariant = 2;
			if (soundVariant == 1) {
				wrongSoundA.d();
			} else {
				wrongSoundB.d();
			}
		}
	}

	private void playCountdownShort() {
		if (soundEnabled) {
			countdownShortSound.d();
		}
	}

	private void playCountdownLong() {
		if (soundEnabled) {
			countdownLongSound.d();
		}
	}

	private void playGong() {
		if (soundEnabled) {
			gongSound.d();
		}
	}

	private void loadSoundPreference() {
		SharedPreferences soundStatus = getSharedPreferences("SoundStatus", 0);
		// Defaults to true, so sound stays on until the SoundStatus file says otherwise.
		soundEnabled = soundStatus.getBoolean("Sound", true);
	}

	/**
	 * The stage values must be read first, because loadTotalPoints subtracts them.
	 */
	private void loadProgress() {
		loadStageProgress();
		loadTotalPoints();
	}

	/**
	 * Missing keys read as 0, so the first run of a stage subtracts nothing.
	 */
	private void loadStageProgress() {
		// Fetch and load any stored progress
		SharedPreferences stageResults = getSharedPreferences(stage, 0);
		stagePoints = stageResults.getInt("CurrentStagePoint", 0);
		timeBonusStored = stageResults.getInt("TimeBonus", 0);
	}

	/**
	 * For example, a stored 20000 with this stage's 2000 points and 600 bonus leaves totalPoints
	 * at 17400, while finalScore and startingTotalPoints keep the unsubtracted 20000.
	 */
	private void loadTotalPoints() {
		SharedPreferences mainPoints = getSharedPreferences("MainPts", 0);
		totalPoints = mainPoints.getInt("MainPoint", 0);
		finalScore = totalPoints;
		startingTotalPoints = totalPoints;
		//subtract stored points of this stage from total
		totalPoints = totalPoints - stagePoints - timeBonusStored;
	}

	/**
	 * exitPrompted stops a pending attach from scheduleRoundSteps. skipTouchOverlay is passed to
	 * scene.b here, but it is passed to scene.a, the call registerSkipTouch uses, only in
	 * showGameOverAnimation's first callback.
	 */
	private void gameOver() {
		exitPrompted = true;
		hideGameElements();
		scene.b(countdownTimer); // stop timer
		timeText.a("");
		stageCounterText.a("");
		detachChoiceAreas();
		playMusic(failMusic);

		scene.b((org.andengine.c.b_2) skipTouchOverlay);
		skipTouchOverlay.a(new org.andengine.c.a.a(1.00f, 0.0f, 0.4f));

		showGameOverAnimation();
	}

	/**
	 * The callback created with 1.000 moves the question board from -920 to 320 and the fail label
	 * from -400 to 520, and enables skipping. The one created with 4.500 calls showAdThenExit by
	 * itself, so the fail screen leaves even without a tap.
	 */
	private void showGameOverAnimation() {
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.000f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				questionBoardSprite.a(new i(0.50f,
						-920f, 320f, org.andengine.d.h.a.b.a()));
				failLabel.a(new i(0.50f,
						-400f, 520f, org.andengine.d.h.a.b.a()));
				scene.a((org.andengine.c.d.d) skipTouchOverlay);
			}
		}));
		dx.a(timerHandler = new org.andengine.b.b.c.b(4.500f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				showAdThenExit();
			}
		}));
	}

	/**
	 * operation must be 1 to 4; any other value leaves this screen open.
	 */
	private void goToNextOperation() {
		if (operation == 1) {
			Intent myIntent = new Intent(this, MainOperationsPlus.class);
			finish();
			startActivity(myIntent);
		} else if (operation == 2) {
			Intent myIntent = new Intent(this, MainOperationsSub.class);
			finish();
			startActivity(myIntent);
		} else if (operation == 3) {
			Intent myIntent = new Intent(this, MainOperationsMultiply.class);
			finish();
			startActivity(myIntent);
		} else if (operation == 4) {
			Intent myIntent = new Intent(this, MainOperationsDivide.class);
			finish();
			startActivity(myIntent);
		}
	}

	/**
	 * Passes "fromMath" as 3 and finishes this activity before starting the next one.
	 */
	private void goToCogs() {
		Intent myIntent = new Intent(this, Cogs.class);
		myIntent.putExtra("fromMath", 3);
		finish();
		startActivity(myIntent);
	}

	/**
	 * The keys Cogs1 to Cogs25 default to false.
	 */
	private void loadCogsEarned() {
		SharedPreferences cogsBonus = getSharedPreferences("Cogs", 0);
		cog1Earned = cogsBonus.getBoolean("Cogs1", false);
		cog2Earned = cogsBonus.getBoolean("Cogs2", false);
		cog3Earned = cogsBonus.getBoolean("Cogs3", false);
		cog4Earned = cogsBonus.getBoolean("Cogs4", false);
		cog5Earned = cogsBonus.getBoolean("Cogs5", false);
		cog6Earned = cogsBonus.getBoolean("Cogs6", false);
		cog7Earned = cogsBonus.getBoolean("Cogs7", false);
		cog8Earned = cogsBonus.getBoolean("Cogs8", false);
		cog9Earned = cogsBonus.getBoolean("Cogs9", false);
		cog10Earned = cogsBonus.getBoolean("Cogs10", false);
		cog11Earned = cogsBonus.getBoolean("Cogs11", false);
		cog12Earned = cogsBonus.getBoolean("Cogs12", false);
		cog13Earned = cogsBonus.getBoolean("Cogs13", false);
		cog14Earned = cogsBonus.getBoolean("Cogs14", false);
		cog15Earned = cogsBonus.getBoolean("Cogs15", false);
		cog16Earned = cogsBonus.getBoolean("Cogs16", false);
		cog17Earned = cogsBonus.getBoolean("Cogs17", false);
		cog18Earned = cogsBonus.getBoolean("Cogs18", false);
		cog19Earned = cogsBonus.getBoolean("Cogs19", false);
		cog20Earned = cogsBonus.getBoolean("Cogs20", false);
		cog21Earned = cogsBonus.getBoolean("Cogs21", false);
		cog22Earned = cogsBonus.getBoolean("Cogs22", false);
		cog23Earned = cogsBonus.getBoolean("Cogs23", false);
		cog24Earned = cogsBonus.getBoolean("Cogs24", false);
		cog25Earned = cogsBonus.getBoolean("Cogs25", false);
	}

	private void checkCogUnlocks() {
		// Each cog is awarded once scoreTotal reaches its threshold, if not yet earned, so one call
		// can award several. Example: 16,500 can award cogs 1 to 4.
		if (scoreTotal >= 3000) {
			if (cog1Earned == false) {
				showCogNotice(); saveCog1Earned();
			}
		}
		if (scoreTotal >= 6000) {
			if (cog2Earned == false) {
				showCogNotice(); saveCog2Earned();
			}
		}
		if (scoreTotal >= 9000) {
			if (cog3Earned == false) {
				showCogNotice(); saveCog3Earned();
			}
		}
		if (scoreTotal >= 15000) {
			if (cog4Earned == false) {
				showCogNotice(); saveCog4Earned();
			}
		}
		if (scoreTotal >= 20000) {
			if (cog5Earned == false) {
				showCogNotice(); saveCog5Earned();
			}
		}
		if (scoreTotal >= 25000) {
			if (cog6Earned == false) {
				showCogNotice(); saveCog6Earned();
			}
		}
		if (scoreTotal >= 30000) {
			if (cog7Earned == false) {
				showCogNotice(); saveCog7Earned();
			}
		}
		if (scoreTotal >= 40000) {
			if (cog8Earned == false) {
				showCogNotice(); saveCog8Earned();
			}
		}
		if (scoreTotal >= 60000) {
			if (cog9Earned == false) {
				showCogNotice(); saveCog9Earned();
			}
		}
		if (scoreTotal >= 80000) {
			if (cog10Earned == false) {
				showCogNotice(); saveCog10Earned();
			}
		}
		if (scoreTotal >= 100000) {
			if (cog11Earned == false) {
				showCogNotice(); saveCog11Earned();
			}
		}
		if (scoreTotal >= 120000) {
			if (cog12Earned == false) {
				showCogNotice(); saveCog12Earned();
			}
		}
		if (scoreTotal >= 150000) {
			if (cog13Earned == false) {
				showCogNotice(); saveCog13Earned();
			}
		}
		if (scoreTotal >= 180000) {
			if (cog14Earned == false) {
				showCogNotice(); saveCog14Earned();
			}
		}
		if (scoreTotal >= 210000) {
			if (cog15Earned == false) {
				showCogNotice(); saveCog15Earned();
			}
		}
		if (scoreTotal >= 240000) {
			if (cog16Earned == false) {
				showCogNotice(); saveCog16Earned();
			}
		}
		if (scoreTotal >= 270000) {
			if (cog17Earned == false) {
				showCogNotice(); saveCog17Earned();
			}
		}
		if (scoreTotal >= 310000) {
			if (cog18Earned == false) {
				showCogNotice(); saveCog18Earned();
			}
		}
		if (scoreTotal >= 340000) {
			if (cog19Earned == false) {
				showCogNotice(); saveCog19Earned();
			}
		}
		if (scoreTotal >= 370000) {
			if (cog20Earned == false) {
				showCogNotice(); saveCog20Earned();
			}
		}
		if (scoreTotal >= 410000) {
			if (cog21Earned == false) {
				showCogNotice(); saveCog21Earned();
			}
		}
		if (scoreTotal >= 440000) {
			if (cog22Earned == false) {
				showCogNotice(); saveCog22Earned();
			}
		}
		if (scoreTotal >= 470000) {
			if (cog23Earned == false) {
				showCogNotice(); saveCog23Earned();
			}
		}
		if (scoreTotal >= 510000) {
			if (cog24Earned == false) {
				showCogNotice(); saveCog24Earned();
			}
		}

		if (scoreTotal >= 540000) {
			if (cog25Earned == false) {
				showCogNotice(); saveCog25Earned();
			}
		}
	}

	/**
	 * Sets cogUnlockPending, which animatePointsCount, showAdThenExit and interstitialCallback
	 * read to choose their next step. Each award schedules its own move of cogSprite from 500 to
	 * 1500, so several awards in one call act on the same sprite.
	 */
	private void showCogNotice() {
		playGong();
		cogUnlockPending = true;
		//Drop down to Notify area
		cogSprite.a(new i(0.70f,
				-500f, 500f, org.andengine.d.h.a.b.a()));

		//Exit after time
		dx.a(timerHandler = new org.andengine.b.b.c.b(2.700f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				cogSprite.a(new i(0.70f,
						500f, 1500f, org.andengine.d.h.a.b.a()));
			}
		}));
	}

	/**
	 * Each saveCogNEarned method writes one true key to the Cogs file with commit and does not
	 * update the matching cogNEarned field.
	 */
	private void saveCog1Earned() {
		SharedPreferences cog1pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog1pts.edit();
		editor.putBoolean("Cogs1", true);
		editor.commit();
	}

	private void saveCog2Earned() {
		SharedPreferences cog2pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog2pts.edit();
		editor.putBoolean("Cogs2", true);
		editor.commit();
	}

	private void saveCog3Earned() {
		SharedPreferences cog3pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog3pts.edit();
		editor.putBoolean("Cogs3", true);
		editor.commit();
	}

	private void saveCog4Earned() {
		SharedPreferences cog4pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog4pts.edit();
		editor.putBoolean("Cogs4", true);
		editor.commit();
	}

	private void saveCog5Earned() {
		SharedPreferences cog5pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog5pts.edit();
		editor.putBoolean("Cogs5", true);
		editor.commit();
	}

	private void saveCog6Earned() {
		SharedPreferences cog6pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog6pts.edit();
		editor.putBoolean("Cogs6", true);
		editor.commit();
	}

	private void saveCog7Earned() {
		SharedPreferences cog7pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog7pts.edit();
		editor.putBoolean("Cogs7", true);
		editor.commit();
	}

	private void saveCog8Earned() {
		SharedPreferences cog8pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog8pts.edit();
		editor.putBoolean("Cogs8", true);
		editor.commit();
	}

	private void saveCog9Earned() {
		SharedPreferences cog9pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog9pts.edit();
		editor.putBoolean("Cogs9", true);
		editor.commit();
	}

	private void saveCog10Earned() {
		SharedPreferences cog10pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog10pts.edit();
		editor.putBoolean("Cogs10", true);
		editor.commit();
	}

	private void saveCog11Earned() {
		SharedPreferences cog11pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog11pts.edit();
		editor.putBoolean("Cogs11", true);
		editor.commit();
	}

	private void saveCog12Earned() {
		SharedPreferences cog12pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog12pts.edit();
		editor.putBoolean("Cogs12", true);
		editor.commit();
	}

	private void saveCog13Earned() {
		SharedPreferences cog13pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog13pts.edit();
		editor.putBoolean("Cogs13", true);
		editor.commit();
	}

	private void saveCog14Earned() {
		SharedPreferences cog14pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog14pts.edit();
		editor.putBoolean("Cogs14", true);
		editor.commit();
	}

	private void saveCog15Earned() {
		SharedPreferences cog15pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog15pts.edit();
		editor.putBoolean("Cogs15", true);
		editor.commit();
	}

	private void saveCog16Earned() {
		SharedPreferences cog16pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog16pts.edit();
		editor.putBoolean("Cogs16", true);
		editor.commit();
	}

	private void saveCog17Earned() {
		SharedPreferences cog17pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog17pts.edit();
		editor.putBoolean("Cogs17", true);
		editor.commit();
	}

	private void saveCog18Earned() {
		SharedPreferences cog18pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog18pts.edit();
		editor.putBoolean("Cogs18", true);
		editor.commit();
	}

	private void saveCog19Earned() {
		SharedPreferences cog19pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog19pts.edit();
		editor.putBoolean("Cogs19", true);
		editor.commit();
	}

	private void saveCog20Earned() {
		SharedPreferences cog20pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog20pts.edit();
		editor.putBoolean("Cogs20", true);
		editor.commit();
	}

	private void saveCog21Earned() {
		SharedPreferences cog21pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog21pts.edit();
		editor.putBoolean("Cogs21", true);
		editor.commit();
	}

	private void saveCog22Earned() {
		SharedPreferences cog22pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog22pts.edit();
		editor.putBoolean("Cogs22", true);
		editor.commit();
	}

	private void saveCog23Earned() {
		SharedPreferences cog23pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog23pts.edit();
		editor.putBoolean("Cogs23", true);
		editor.commit();
	}

	private void saveCog24Earned() {
		SharedPreferences cog24pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog24pts.edit();
		editor.putBoolean("Cogs24", true);
		editor.commit();
	}

	private void saveCog25Earned() {
		SharedPreferences cog25pts = getSharedPreferences("Cogs", 0);
		SharedPreferences.Editor editor = cog25pts.edit();
		editor.putBoolean("Cogs25", true);
		editor.commit();
	}

	/**
	 * Picks the label from the total stored before this run: below 20000 "Subtract", below 70000
	 * "Multiply", and so on up to "Mix III" from 250000. For example, 15000 gives "Subtract
	 * Unlocked!". The label only moves into view when checkOperationUnlocks calls
	 * showOperationNotice.
	 */
	private void showOperationUnlockMessage() {
		if (startingTotalPoints < 20000) { unlockedLabel.a("Subtract Unlocked!"); }
		else if (startingTotalPoints < 70000) { unlockedLabel.a("Multiply Unlocked!"); }
		else if (startingTotalPoints < 120000) { unlockedLabel.a("Divide Unlocked!"); }
		else if (startingTotalPoints < 170000) { unlockedLabel.a("Mix I Unlocked!"); }
		else if (startingTotalPoints < 250000) { unlockedLabel.a("Mix II Unlocked!"); }
		else if (startingTotalPoints < 300000) { unlockedLabel.a("Mix III Unlocked!"); }
		else if (startingTotalPoints >= 300000) { unlockedLabel.a("Mix III Unlocked!"); }
	}

	/**
	 * An else-if chain, so at most one operation unlocks per call: the lowest still-locked one
	 * whose threshold scoreTotal reaches. With 75000 and nothing unlocked, only Subtract is
	 * awarded.
	 */
	private void checkOperationUnlocks() {
		if (scoreTotal >= 20000 && subtractUnlocked == false) {
			showOperationNotice(); saveSubtractUnlocked();
		}
		else if (scoreTotal >= 70000 && multiplyUnlocked == false) {
			showOperationNotice(); saveMultiplyUnlocked();
		}
		else if (scoreTotal >= 120000 && divideUnlocked == false) {
			showOperationNotice(); saveDivideUnlocked();
		}
		else if (scoreTotal >= 170000 && mix1Unlocked == false) {
			showOperationNotice(); saveMix1Unlocked();
		}
		else if (scoreTotal >= 250000 && mix2Unlocked == false) {
			showOperationNotice(); saveMix2Unlocked();
		}
		else if (scoreTotal >= 300000 && mix3Unlocked == false) {
			showOperationNotice(); saveMix3Unlocked();
		}
	}

	/**
	 * Moves notifySprite from -500 to 500 and unlockedLabel from -375 to 625, and a callback
	 * created with 2.700 moves both a further 1000.
	 */
	private void showOperationNotice() {
		playGong();
		notifySprite.a(new i(0.70f,
				-500f, 500f, org.andengine.d.h.a.b.a()));
		unlockedLabel.a(new i(0.70f,
				-375f, 625f, org.andengine.d.h.a.b.a()));

		//Exit after time
		dx.a(timerHandler = new org.andengine.b.b.c.b(2.700f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {
				notifySprite.a(new i(0.70f,
						500f, 1500f, org.andengine.d.h.a.b.a()));
				unlockedLabel.a(new i(0.70f,
						625f, 1625f, org.andengine.d.h.a.b.a()));
			}
		}));
	}

	/**
	 * Each of the six save methods writes one true key to the Operations file with commit; the
	 * loaded flags are not updated.
	 */
	private void saveSubtractUnlocked() {
		SharedPreferences operationsUnlocked = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor editor = operationsUnlocked.edit();
		editor.putBoolean("Subtract", true);
		editor.commit();
	}

	private void saveMultiplyUnlocked() {
		SharedPreferences operationsUnlocked = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor editor = operationsUnlocked.edit();
		editor.putBoolean("Multiply", true);
		editor.commit();
	}

	private void saveDivideUnlocked() {
		SharedPreferences operationsUnlocked = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor editor = operationsUnlocked.edit();
		editor.putBoolean("Divide", true);
		editor.commit();
	}

	private void saveMix1Unlocked() {
		SharedPreferences operationsUnlocked = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor editor = operationsUnlocked.edit();
		editor.putBoolean("Mix1", true);
		editor.commit();
	}

	private void saveMix2Unlocked() {
		SharedPreferences operationsUnlocked = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor editor = operationsUnlocked.edit();
		editor.putBoolean("Mix2", true);
		editor.commit();
	}

	private void saveMix3Unlocked() {
		SharedPreferences operationsUnlocked = getSharedPreferences("Operations", 0);
		SharedPreferences.Editor editor = operationsUnlocked.edit();
		editor.putBoolean("Mix3", true);
		editor.commit();
	}

	/**
	 * Missing keys default to false.
	 */
	private void loadOperationsUnlocked() {
		SharedPreferences operationsUnlocked = getSharedPreferences("Operations", 0);
		subtractUnlocked = operationsUnlocked.getBoolean("Subtract", false);
		multiplyUnlocked = operationsUnlocked.getBoolean("Multiply", false);
		divideUnlocked = operationsUnlocked.getBoolean("Divide", false);
		mix1Unlocked = operationsUnlocked.getBoolean("Mix1", false);
		mix2Unlocked = operationsUnlocked.getBoolean("Mix2", false);
		mix3Unlocked = operationsUnlocked.getBoolean("Mix3", false);
	}

	/**
	 * When an interstitial is ready, navigation happens later in interstitialCallback; otherwise
	 * it happens here. Both paths go to Cogs when a cog was awarded and to the operation screen
	 * otherwise. This can be reached from a second back press, a skip tap or the fail screen's
	 * last callback.
	 */
	private void showAdThenExit() {
		if (adReady == true) {
			MobileCore.showInterstitial(this, interstitialCallback);
		} else {
			if (cogUnlockPending == false) {
				goToNextOperation();
			} else {
				goToCogs();
			}
		}
	}

	/**
	 * Starts MobileCore for interstitials, with debug logging and a key read from a string
	 * resource.
	 */
	private void initMobileCore() {
		MobileCore.init(this, getString(R.string.DEV_HASH_MOBILECORE), MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
	}

	/**
	 * Run on the UI thread from c(). The listener only ever sets adReady to true; nothing here
	 * sets it back to false.
	 */
	private void setupAdListeners() {
		final AdUnitEventListener aueListener = new AdUnitEventListener() {

			@Override
			public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, AdUnitEventListener.EVENT_TYPE eventType) {
				// the interstitial can be shown once it has loaded
				if (AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY == eventType) {
					adReady = true;
				}
			}
		};

		// Add the callback to the MobileCore server events
		MobileCore.setAdUnitEventListener(aueListener);

		interstitialCallback = new CallbackResponse() {

			@Override
			public void onConfirmation(CallbackResponse.TYPE pArg0) {
				// Makes the same choice as the no-ad path in showAdThenExit.
				if (cogUnlockPending == false) {
					goToNextOperation();
				} else {
					goToCogs();
				}
			}
		};
	}

	/**
	 * Reads the key "Purchase" from the Purchase file, defaulting to false.
	 */
	private void loadAdFreePurchase() {
		SharedPreferences purchaseResults = getSharedPreferences("Purchase", 0);
		adFree = purchaseResults.getBoolean("Purchase", false);
	}
}
