/*
 * Runs one round of ten division questions on a portrait 720 by 1280 scene, where four touch areas
 * hold the quotient and three distractors. Setup reads the launch extras and saved preferences,
 * builds textures, fonts, sounds, sprites and texts, then an intro delay starts the timer and the
 * first question. Correct answers add stage points and a streak bonus. Wrong answers and slow time
 * drop stars, and a fourth wrong answer or the time limit fails the round. After the tenth correct
 * answer a result screen counts up, saves totals, awards cogs and unlocks, and a touch opens the
 * next screen.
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
 * All round state lives in fields because the anonymous touch areas, delayed callbacks and
 * counters below read and write it long after the setup methods return. Nothing resets
 * stageNumber, failCount, the streak or the star count, so one round lasts one activity instance.
 * Every exit path calls finish() before starting the next activity.
 */
public class MathDivideStartApp extends SimpleBaseGameActivity {

	org.andengine.opengl.c.c.c backTextureRegion;
	org.andengine.opengl.c.c.c questionBoardTextureRegion;

	org.andengine.opengl.c.c.c boardLeftTextureRegion;
	org.andengine.opengl.c.c.c boardRightTextureRegion;
	org.andengine.opengl.c.c.c boardLeftBottomTextureRegion;
	org.andengine.opengl.c.c.c boardRightBottomTextureRegion;

	/**
	 * The grey copies are hidden at creation in createSprites. Every slide method moves a grey
	 * board together with its normal board, so each pair stays aligned whichever of the two is
	 * showing.
	 */
	org.andengine.opengl.c.c.c boardLeftGreyTextureRegion;
	org.andengine.opengl.c.c.c boardRightGreyTextureRegion;
	org.andengine.opengl.c.c.c boardLeftBottomGreyTextureRegion;
	org.andengine.opengl.c.c.c boardRightBottomGreyTextureRegion;

	/**
	 * The exclamation region feeds the bursts spawned on wrong touches and the plus region the
	 * burst on a right touch, both chosen in onAnswerTouched.
	 */
	org.andengine.opengl.c.c.c exclamationTextureRegion;
	org.andengine.opengl.c.c.c plusTextureRegion;

	/**
	 * All three regions load the same image into separate textures. Stars are lost right to left:
	 * star 3 first, then star 2, then star 1, as loseStar orders it.
	 */
	org.andengine.opengl.c.c.c star1TextureRegion;
	org.andengine.opengl.c.c.c star2TextureRegion;
	org.andengine.opengl.c.c.c star3TextureRegion;

	org.andengine.opengl.c.c.c cogsTextureRegion;
	org.andengine.opengl.c.c.c notifyTextureRegion;

	org.andengine.c.f.a_2 backSprite;
	org.andengine.c.f.a_2 questionBoardSprite;
	org.andengine.c.f.a_2 boardLeftSprite;
	org.andengine.c.f.a_2 boardRightSprite;
	org.andengine.c.f.a_2 boardLeftBottomSprite;
	org.andengine.c.f.a_2 boardRightBottomSprite;
	org.andengine.c.f.a_2 boardLeftGreySprite;
	org.andengine.c.f.a_2 boardRightGreySprite;
	org.andengine.c.f.a_2 boardLeftBottomGreySprite;
	org.andengine.c.f.a_2 boardRightBottomGreySprite;

	org.andengine.c.f.a_2 star1Sprite;
	org.andengine.c.f.a_2 star2Sprite;
	org.andengine.c.f.a_2 star3Sprite;

	org.andengine.c.f.a_2 cogSprite;
	org.andengine.c.f.a_2 notifySprite;

	/**
	 * During play this text shows the running stage points of the round, not the saved total.
	 * showStagePoints writes into it after every correct answer.
	 */
	b_2 totalPointsText;

	/**
	 * These labels and values are attached to the scene only by showResultScreen. They are created
	 * at far-off y values such as -680, 1780 and 2180 so the result sequence can move them into
	 * view.
	 */
	b_2 totalPointLabel;
	b_2 timePointLabel;
	b_2 stagePointLabel;

	b_2 totalPointValue;
	b_2 timePointValue;
	b_2 stagePointValue;

	b_2 flawlessLabel;
	/**
	 * Its text is chosen once at setup by showNextUnlockHint from the starting total, and it is
	 * only brought into view by playOperationUnlockAnimation.
	 */
	b_2 unlockMessageText;
	b_2 failText;

	org.andengine.opengl.a.a_2 questionFont;
	org.andengine.opengl.a.a_2 timerFont;
	org.andengine.opengl.a.a_2 stageCounterFont;
	org.andengine.opengl.a.a_2 pointsFont;
	org.andengine.opengl.a.a_2 labelFont;
	org.andengine.opengl.a.a_2 bigPointsFont;
	org.andengine.opengl.a.a_2 messageFont;
	org.andengine.opengl.a.a_2 failFont;

	/**
	 * Each choice font has its own texture. loadFonts picks size 90 or 120 from operationType and
	 * difficulty, and createTexts picks matching positions under the same conditions.
	 */
	org.andengine.opengl.a.a_2 topLeftChoiceFont;
	org.andengine.opengl.a.a_2 topRightChoiceFont;
	org.andengine.opengl.a.a_2 bottomLeftChoiceFont;
	org.andengine.opengl.a.a_2 bottomRightChoiceFont;

	org.andengine.opengl.c.a_2 questionFontTexture;
	org.andengine.opengl.c.a_2 timerFontTexture;
	org.andengine.opengl.c.a_2 stageCounterFontTexture;
	org.andengine.opengl.c.a_2 pointsFontTexture;

	/**
	 * Also used for the full-screen dimmer and skip overlay, so both cover exactly the 720 by 1280
	 * layout that every coordinate in this class assumes.
	 */
	int cameraWidth = 720;
	int cameraHeight = 1280;

	org.andengine.c.c.a_2 dimmerRect;
	org.andengine.c.c.a_2 skipOverlay;

	/**
	 * The three result panels stay off the scene until showResultScreen attaches them;
	 * animateResultSequence and the two animate...In methods then move them to 100, 500 and 900.
	 */
	org.andengine.c.c.a_2 resultPanel1;
	org.andengine.c.c.a_2 resultPanel2;
	org.andengine.c.c.a_2 resultPanel3;

	/**
	 * Read from the "Diff" extra. Values 0 to 4 choose the question tier, the points per correct
	 * answer and the extra timer delay. Any other value makes generateQuestion build nothing and
	 * leaves stagePointsPerRound at 0.
	 */
	int difficulty;
	/**
	 * Overwritten from the "Operation" extra. A value of 3, or 2 together with difficulty 4,
	 * selects the size 90 choice font and its layout. Values 1 to 4 also choose the activity
	 * openOperationScreen returns to. Bundle.getInt gives 0 when the extra is missing.
	 */
	int operationType = 1;

	/**
	 * Names the preferences file that holds this stage's last points, stars, time bonus and
	 * finishing time. It must be set before loadStageData and saveStageResult open that file.
	 */
	String stageKey = "";

	/**
	 * Counts wrong touches across the whole round, not per question. The fourth wrong touch fails
	 * the round in onWrongAnswer.
	 */
	int failCount = 0;

	/**
	 * Set by advanceStageCounter once stageNumber reaches 10, and read by scheduleNextQuestion at
	 * the moment it is called.
	 */
	boolean allStagesDone = false;

	org.andengine.d.d.a colorGreen;
	org.andengine.d.d.a colorYellowGreen;
	org.andengine.d.d.a colorYellow;
	org.andengine.d.d.a colorOrange;
	org.andengine.d.d.a colorRed;
	org.andengine.d.d.a colorBrown;
	org.andengine.d.d.a colorGrey;
	org.andengine.d.d.a colorCream;

	b_2 problemLabel;
	b_2 problemText;

	b_2 topLeftChoiceText;
	b_2 topRightChoiceText;
	b_2 bottomLeftChoiceText;
	b_2 bottomRightChoiceText;

	b_2 timerText;
	b_2 stageCounterText;

	org.andengine.opengl.c.a_2 labelFontTexture;
	org.andengine.opengl.c.a_2 bigPointsFontTexture;
	org.andengine.opengl.c.a_2 messageFontTexture;
	org.andengine.opengl.c.a_2 failFontTexture;

	org.andengine.opengl.c.a_2 topLeftChoiceFontTexture;
	org.andengine.opengl.c.a_2 topRightChoiceFontTexture;
	org.andengine.opengl.c.a_2 bottomLeftChoiceFontTexture;
	org.andengine.opengl.c.a_2 bottomRightChoiceFontTexture;

	org.andengine.c.c.a_2 answerTopLeftArea;
	org.andengine.c.c.a_2 answerTopRightArea;
	org.andengine.c.c.a_2 answerBottomLeftArea;
	org.andengine.c.c.a_2 answerBottomRightArea;

	/**
	 * 1 is top-left, 2 top-right, 3 bottom-left and 4 bottom-right. It is compared with
	 * correctChoice, which placeChoiceLabels sets for each question.
	 */
	int selectedAnswer;
	boolean answerCorrect = false;

	/**
	 * Every scheduling assigns a new call here, so each field only ever holds the most recently
	 * scheduled call, not all of them.
	 */
	org.andengine.b.b.c.b markTimer;
	org.andengine.b.b.c.b delayHandler;

	/**
	 * Passed to every burst built in the spawn methods. markAnimDuration also serves as the delay
	 * before each burst's stop call.
	 */
	float markWidth = 25f;
	float markHeight = 50f;
	int markSpeed = 175;
	float markStartScale = 1f;
	float markAnimDuration = 0.75f;
	float markEndScale = 0.5f;
	/**
	 * Counts stars lost from any cause: wrong answers through onWrongAnswer and the late timer
	 * marks. saveStageResult turns it into the star count, so it is never reset within a round.
	 */
	int mistakeCount = 0;

	/**
	 * Kept so the drop and raise methods can hand each star's own shake to its b call before
	 * adding the next movement.
	 */
	f star1ShakeModifier;
	f star2ShakeModifier;
	f star3ShakeModifier;

	e scene;

	/**
	 * Mirror the "Cogs1" to "Cogs25" keys of the "Cogs" preferences, read once by loadCogsUnlocked
	 * at scene creation. The save methods write preferences only and leave these flags unchanged.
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

	/**
	 * The values saveStageResult writes to this stage's preferences file: points, stars and
	 * finishing time.
	 */
	int stagePoints;
	float finalTimeSeconds;
	int starCount;

	/**
	 * Each counter owns one elapsed and progress pair. Elapsed is reset when its animate method
	 * starts it, and progress is reset by the counter itself when it finishes.
	 */
	float totalCountElapsed;
	float timeCountElapsed;
	float stageCountElapsed;

	float totalCountProgress;
	float timeCountProgress;
	float stageCountProgress;

	float totalCountValue;

	d totalCounter;
	d timeBonusCounter;
	d stagePointCounter;

	/**
	 * oldTotal is where the total count-up starts. newTotal is oldTotal plus gainedPoints and is
	 * the value the cog and operation unlock checks compare with their thresholds.
	 */
	int oldTotal;
	int gainedPoints;
	int timeBonusAmount;
	int stagePointAmount;
	int newTotal;

	String timeBonusString;
	String stagePointString;

	/**
	 * Loaded from the "SoundStatus" preferences. Every play method checks it, so no sound plays
	 * when it is false.
	 */
	boolean soundEnabled = false;
	int wrongSoundIndex = 0;

	/**
	 * After loadMainPoints, mainPoints is the saved total minus this stage's previous result.
	 * savedStagePoints starts as that previous result and is overwritten by updateScore with the
	 * points of this round.
	 */
	int mainPoints;
	int savedStagePoints;
	int totalWithBonus;
	int savedTimeBonus;

	org.andengine.opengl.c.a.a.a_2 backTexture;
	org.andengine.opengl.c.a.a.a_2 questionBoardTexture;
	org.andengine.opengl.c.a.a.a_2 boardLeftTexture;
	org.andengine.opengl.c.a.a.a_2 boardRightTexture;
	org.andengine.opengl.c.a.a.a_2 boardLeftBottomTexture;
	org.andengine.opengl.c.a.a.a_2 boardRightBottomTexture;
	org.andengine.opengl.c.a.a.a_2 boardLeftGreyTexture;
	org.andengine.opengl.c.a.a.a_2 boardRightGreyTexture;
	org.andengine.opengl.c.a.a.a_2 boardLeftBottomGreyTexture;
	org.andengine.opengl.c.a.a.a_2 boardRightBottomGreyTexture;
	org.andengine.opengl.c.a.a.a_2 exclamationTexture;
	org.andengine.opengl.c.a.a.a_2 plusTexture;
	org.andengine.opengl.c.a.a.a_2 starTexture1;
	org.andengine.opengl.c.a.a.a_2 starTexture2;
	org.andengine.opengl.c.a.a.a_2 starTexture3;
	org.andengine.opengl.c.a.a.a_2 cogTexture;
	org.andengine.opengl.c.a.a.a_2 notifyTexture;

	private org.andengine.a.c.a_2 correctSound;
	private org.andengine.a.c.a_2 wrongSoundA;
	private org.andengine.a.c.a_2 wrongSoundB;
	private org.andengine.a.c.a_2 finalCountShortSound;
	private org.andengine.a.c.a_2 finalCountLongSound;
	private org.andengine.a.c.a_2 gongSound;

	/**
	 * Loaded by loadInterstitialAd, shown by showAdThenExit, and given the activity's resume and
	 * pause calls at the end of the class.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	boolean cog25Earned;
	/**
	 * Set to true by playCogUnlockAnimation. It makes animateTotalPoints wait before the operation
	 * check, and it sends the exit to the cogs screen instead of the operation screen.
	 */
	boolean cogUnlockPending = false;
	/**
	 * The stored total before this stage's previous result is subtracted. Only showNextUnlockHint
	 * reads it.
	 */
	int initialMainPoints;

	/**
	 * Loaded from the "Operations" preferences by loadOperationUnlocks. checkOperationUnlocks
	 * awards an unlock only while its flag is false.
	 */
	boolean subtractUnlocked;
	boolean multiplyUnlocked;
	boolean divideUnlocked;
	boolean mix1Unlocked;
	boolean mix2Unlocked;
	boolean mix3Unlocked;

	/**
	 * Loaded from the "Purchase" preferences. When true, setStagePoints starts the time bonus at
	 * 2000 instead of 1000, and the timer uses its later, higher schedule.
	 */
	boolean purchased = false;

	/**
	 * Set only when an ad arrives, and cleared as soon as showAdThenExit uses it, so at most one
	 * exit waits for an ad.
	 */
	boolean adLoaded = false;

	// engine options
	@Override
	public org.andengine.b.c.b a() {
		// Sized from cameraWidth and cameraHeight, so scene coordinates match the 720 by 1280
		// layout used by every sprite, text and touch rectangle.
		org.andengine.b.a.a_2 cameraEngine = new org.andengine.b.a.a_2(0, 0, cameraWidth, cameraHeight);
		org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(
				true,
				org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.b(),
				cameraEngine);

		engineOptions.d().b(true).a(true);

		return engineOptions;
	}

	// resources
	@Override
	protected void b() {

		org.andengine.opengl.c.a.a.b.a("gfx/");

		// The extras and preferences must be read before loadTextures and loadFonts, because
		// loadFonts chooses the choice font size from operationType and difficulty.
		readIntentExtras();

		loadTextures();
		loadFonts();
		loadSounds();
		// Initialises the StartApp SDK with the account and app ids from string resources. The ad
		// load requested at the end of scene creation comes after this.
		initAds();

	}

	// scene
	@Override
	protected e c() {
		// :::::::::::::::::::::::::::::::::::: CREATE
		// NEW SCENE :::::::::::::::::::::::::::::::::::::::::://
		dx.a(new org.andengine.c.h.c());

		// Must exist before createSprites and createTexts, which attach everything to it as they
		// build it.
		scene = new e();

		// :::::::::::::::::::::::::::::::::::: INITIALISE SPRITES AND TEXTS
		// ::::::::::::::::::::::::::::::::://
		createSprites();
		// Texts are created before initColors, which blanks and colours them and builds the result
		// counters.
		createTexts();

		// :::::::::::::::::::::::::::::::::::: INITIALISE COLORS AND PROPERTIES
		// ::::::::::::::::::::::::::::::::://
		initColors();

		// :::::::::::::::::::::::::::::::::::: ATTACH
		// ANSWER AREAS :::::::::::::::::::::::::::::::::::::::::://
		createAnswerAreas();

		// :::::::::::::::::::::::::::::::::::: SHOW INTRO
		// ::::::::::::::::::::::::::::::::::::::::::://
		beginIntroSequence();
		// createAnswerAreas registered all four areas. Removing them at once means no board takes
		// a touch until the intro callback attaches them again, after the first question exists.
		detachAnswerAreas();

		// :::::::::::::::::::::::::::::::::::: SET DATA
		// ::::::::::::::::::::::::::::::::::::::::::://
		showTotalPoints();
		// Both flag sets are read now, so they are ready when the result screen's unlock checks
		// run. showNextUnlockHint needs initialMainPoints, which loadMainPoints set earlier during
		// resource loading.
		loadCogsUnlocked();
		loadOperationUnlocks();
		showNextUnlockHint();

		// Started during scene creation so an ad has the whole round to arrive before
		// showAdThenExit checks adLoaded.
		loadInterstitialAd();

		return scene;
	}

	// ::::::::::::::::::::::::::::::::::::: LOAD LEVEL
	// FROM PREVIOUS ACTIVITY :::::::::::::::::::::::::::://

	private void readIntentExtras() {
		// The three extras "Diff", "Operation" and "Stage" drive the whole round. stageKey must be
		// set before loadProgress, because loadStageData opens the preferences file named by it.
		difficulty = getIntent().getExtras().getInt("Diff");
		operationType = getIntent().getExtras().getInt("Operation");
		stageKey = getIntent().getExtras().getString("Stage");

		loadSoundSetting();
		loadProgress();
		// purchased is read here, before initColors calls setStagePoints, which reads it to choose
		// the starting time bonus.
		loadAdsPurchase();
	}

	private void initColors() {
		// Each colour is red, green, blue and alpha as floats from 0 to 1.
		colorGreen = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1f);
		colorYellowGreen = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1f);
		colorYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1f);
		colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1f);
		colorRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1f);
		colorCream = new org.andengine.d.d.a(0.878f, 0.859f, 0.820f, 1f);
		colorBrown = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1f);
		colorGrey = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1f);

		// Runs here because difficulty and purchased are already set by readIntentExtras during
		// resource loading.
		setStagePoints();

		// Clears the placeholder strings that createTexts used, so the boards, timer and counters
		// show nothing until the first question and the first timer tick.
		topLeftChoiceText.a("");
		topRightChoiceText.a("");
		bottomLeftChoiceText.a("");
		bottomRightChoiceText.a("");

		totalPointsText.a("");

		stageCounterText.a("");

		timerText.a("");
		problemLabel.a("");

		unlockMessageText.a(colorOrange);

		// The stars stay hidden during the intro and are shown by resetStageBoards in the intro
		// callback.
		star1Sprite.a(false);
		star2Sprite.a(false);
		star3Sprite.a(false);

		timerText.a(colorGreen);

		problemLabel.a(colorCream);

		stageCounterText.a(colorCream);

		// The three counters are only built here. Each is handed to the scene later by
		// animateTotalPoints, animateTimeBonus or animateStagePoints.
		createTotalCounter();
		createTimeBonusCounter();
		createStagePointsCounter();

	}

	/**
	 * Called once from the intro callback. It shows the stars, starts each star's shake and sets
	 * the counter text to "1/10", matching stageNumber's starting value of 1.
	 */
	private void resetStageBoards() {

		star1Sprite.a(true);
		star2Sprite.a(true);
		star3Sprite.a(true);

		shakeSpriteSoft(star1Sprite);
		shakeSpriteMedium(star2Sprite);
		shakeSpriteHard(star3Sprite);

		stageCounterText.a("1/10");
	}

	private void loadTextures() {

		// Each image gets its own texture of its own pixel size, with the region taken at 0,0. The
		// same three-step pattern repeats for every image below.
		backTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
		backTextureRegion = org.andengine.opengl.c.a.a.b.a(backTexture, this, "back.png", 0, 0);
		backTexture.f();

		questionBoardTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,	640, org.andengine.opengl.c.f.b);
		questionBoardTextureRegion = org.andengine.opengl.c.a.a.b.a(questionBoardTexture,	this, "questionboard.png", 0, 0);
		questionBoardTexture.f();

		boardLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		boardLeftTextureRegion = org.andengine.opengl.c.a.a.b.a(boardLeftTexture, this, "choiceboardLeft.png", 0, 0);
		boardLeftTexture.f();

		boardLeftGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360,	320, org.andengine.opengl.c.f.b);
		boardLeftGreyTextureRegion = org.andengine.opengl.c.a.a.b.a(boardLeftGreyTexture,	this, "choiceboardLeftGrey.png", 0, 0);
		boardLeftGreyTexture.f();

		boardRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360,	320, org.andengine.opengl.c.f.b);
		boardRightTextureRegion = org.andengine.opengl.c.a.a.b.a(boardRightTexture, this, "choiceboardRight.png", 0, 0);
		boardRightTexture.f();

		boardRightGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360,	320, org.andengine.opengl.c.f.b);
		boardRightGreyTextureRegion = org.andengine.opengl.c.a.a.b.a(boardRightGreyTexture,	this, "choiceboardRightGrey.png", 0, 0);
		boardRightGreyTexture.f();

		boardLeftBottomTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360,	320, org.andengine.opengl.c.f.b);
		// The bottom boards reuse the top boards' left and right images, each in a separate
		// texture, so the top and bottom sprites can be dimmed and moved independently.
		boardLeftBottomTextureRegion = org.andengine.opengl.c.a.a.b.a(boardLeftBottomTexture, this, "choiceboardLeft.png", 0, 0);
		boardLeftBottomTexture.f();

		boardLeftBottomGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(),360, 320, org.andengine.opengl.c.f.b);
		boardLeftBottomGreyTextureRegion = org.andengine.opengl.c.a.a.b.a(boardLeftBottomGreyTexture,this, "choiceboardLeftGrey.png", 0, 0);
		boardLeftBottomGreyTexture.f();

		boardRightBottomTexture = new org.andengine.opengl.c.a.a.a_2(m(),360, 320, org.andengine.opengl.c.f.b);
		boardRightBottomTextureRegion = org.andengine.opengl.c.a.a.b.a(boardRightBottomTexture,this, "choiceboardRight.png", 0, 0);
		boardRightBottomTexture.f();

		boardRightBottomGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(),360, 320, org.andengine.opengl.c.f.b);
		boardRightBottomGreyTextureRegion = org.andengine.opengl.c.a.a.b.a(boardRightBottomGreyTexture,this, "choiceboardRightGrey.png", 0, 0);
		boardRightBottomGreyTexture.f();

		starTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90,	org.andengine.opengl.c.f.b);
		star1TextureRegion = org.andengine.opengl.c.a.a.b.a(starTexture1,	this, "chalkstar.png", 0, 0);
		starTexture1.f();

		starTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90,	org.andengine.opengl.c.f.b);
		star2TextureRegion = org.andengine.opengl.c.a.a.b.a(starTexture2,	this, "chalkstar.png", 0, 0);
		starTexture2.f();

		starTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90,	org.andengine.opengl.c.f.b);
		star3TextureRegion = org.andengine.opengl.c.a.a.b.a(starTexture3,	this, "chalkstar.png", 0, 0);
		starTexture3.f();

		cogTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347,	org.andengine.opengl.c.f.b);
		cogsTextureRegion = org.andengine.opengl.c.a.a.b.a(cogTexture,	this, "newcog.png", 0, 0);
		cogTexture.f();

		notifyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347,	org.andengine.opengl.c.f.b);
		notifyTextureRegion = org.andengine.opengl.c.a.a.b.a(notifyTexture,	this, "notify.png", 0, 0);
		notifyTexture.f();

		exclamationTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		exclamationTextureRegion = org.andengine.opengl.c.a.a.b.a(exclamationTexture, this, "exclamation.png", 0, 0);
		exclamationTexture.f();

		plusTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36,
				org.andengine.opengl.c.f.b);
		plusTextureRegion = org.andengine.opengl.c.a.a.b.a(plusTexture,
				this, "plus.png", 0, 0);
		plusTexture.f();

	}

	private void createSprites() {

		backSprite = new org.andengine.c.f.a_2(0, 0, backTextureRegion,l());
		scene.b((org.andengine.c.b_2) backSprite);

		questionBoardSprite = new org.andengine.c.f.a_2(0, 0, questionBoardTextureRegion,l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);

		// The boards tile the lower half of the screen: rows at y 640 and 960, columns at x 0 and
		// 360, each 360 by 320. These are the same rectangles the answer areas use in
		// createAnswerAreas.
		boardLeftSprite = new org.andengine.c.f.a_2(0, 640, boardLeftTextureRegion,l());
		scene.b((org.andengine.c.b_2) boardLeftSprite);

		boardLeftGreySprite = new org.andengine.c.f.a_2(0, 640, boardLeftGreyTextureRegion,l());
		scene.b((org.andengine.c.b_2) boardLeftGreySprite);
		boardLeftGreySprite.a(false);

		boardRightSprite = new org.andengine.c.f.a_2(360, 640, boardRightTextureRegion,l());
		scene.b((org.andengine.c.b_2) boardRightSprite);

		boardRightGreySprite = new org.andengine.c.f.a_2(360, 640, boardRightGreyTextureRegion,l());
		scene.b((org.andengine.c.b_2) boardRightGreySprite);
		boardRightGreySprite.a(false);

		boardLeftBottomSprite = new org.andengine.c.f.a_2(0, 960, boardLeftBottomTextureRegion,l());
		scene.b((org.andengine.c.b_2) boardLeftBottomSprite);

		boardLeftBottomGreySprite = new org.andengine.c.f.a_2(0, 960, boardLeftBottomGreyTextureRegion,l());
		scene.b((org.andengine.c.b_2) boardLeftBottomGreySprite);
		boardLeftBottomGreySprite.a(false);

		boardRightBottomSprite = new org.andengine.c.f.a_2(360, 960,boardRightBottomTextureRegion, l());
		scene.b((org.andengine.c.b_2) boardRightBottomSprite);

		boardRightBottomGreySprite = new org.andengine.c.f.a_2(360, 960,boardRightBottomGreyTextureRegion,l());
		scene.b((org.andengine.c.b_2) boardRightBottomGreySprite);
		boardRightBottomGreySprite.a(false);

		// Stars sit at x 40, 125 and 210, all at y 50. The shake paths start from these positions
		// because they read each sprite's own coordinates.
		star1Sprite = new org.andengine.c.f.a_2(40, 50, star1TextureRegion,l());
		scene.b((org.andengine.c.b_2) star1Sprite);

		star2Sprite = new org.andengine.c.f.a_2(125, 50, star2TextureRegion,l());
		scene.b((org.andengine.c.b_2) star2Sprite);

		star3Sprite = new org.andengine.c.f.a_2(210, 50, star3TextureRegion,l());
		scene.b((org.andengine.c.b_2) star3Sprite);

		// Neither sprite is attached here. showResultScreen attaches both, and the unlock
		// animations move them between -500, 500 and 1500.
		cogSprite = new org.andengine.c.f.a_2(20, -500, cogsTextureRegion,l());

		notifySprite = new org.andengine.c.f.a_2(20, -500, notifyTextureRegion,	l());

		dimmerRect = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight,l());
		dimmerRect.a(0, 0, 0);
		dimmerRect.f(0.7f);

		// A touch-down here leaves the result or fail screen. It becomes active only from
		// enableSkipTouch or scheduleFailTransition.
		skipOverlay = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight,l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: // touch down

					showAdThenExit();

					break;
				}
				return true;
			}
		};
		skipOverlay.a(0, 0, 0);
		skipOverlay.f(0.0f);

		// The panels start at y 100, 1500 and 1900, and are attached only in showResultScreen.
		resultPanel1 = new org.andengine.c.c.a_2(25, 100, 670, 350,l());
		resultPanel1.a(0, 0, 0);
		resultPanel1.f(0.0f);

		resultPanel2 = new org.andengine.c.c.a_2(25, 1500, 670, 350,l());
		resultPanel2.a(0, 0, 0);
		resultPanel2.f(0.0f);

		resultPanel3 = new org.andengine.c.c.a_2(25, 1900, 670, 350,l());
		resultPanel3.a(0, 0, 0);
		resultPanel3.f(0.0f);

	}

	private void createTexts() {

		problemText = new b_2(360, 230, questionFont, "999 / 99",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
				l());
		// problemText and problemLabel refer to the same object. generateQuestion writes through
		// problemText, while initColors and hideHud use problemLabel.
		problemLabel = problemText;
		scene.b((org.andengine.c.b_2) problemLabel);

		// There are three layouts. Operation 3 uses four-digit placeholders at y 735 and 1055.
		// Operation 2 with difficulty 4 shifts to x 125 and 435. Otherwise, three-digit
		// placeholders sit at y 720 and 1040. loadFonts matches each layout with its font size.
		if (operationType == 3) {

			topLeftChoiceText = new b_2(90, 735, topLeftChoiceFont,
					"9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);

			topRightChoiceText = new b_2(400, 735, topRightChoiceFont,
					"9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);

			bottomLeftChoiceText = new b_2(90, 1055,
					bottomLeftChoiceFont, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);

			bottomRightChoiceText = new b_2(400, 1055,
					bottomRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);

		} else if ((operationType == 2) && (difficulty == 4)) {

			topLeftChoiceText = new b_2(125, 745, topLeftChoiceFont,
					"9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);

			topRightChoiceText = new b_2(435, 745, topRightChoiceFont,
					"9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);

			bottomLeftChoiceText = new b_2(125, 1065,
					bottomLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);

			bottomRightChoiceText = new b_2(435, 1065,
					bottomRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);

		} else {

			topLeftChoiceText = new b_2(90, 720, topLeftChoiceFont,
					"999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);

			topRightChoiceText = new b_2(400, 720, topRightChoiceFont,
					"999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);

			bottomLeftChoiceText = new b_2(90, 1040,
					bottomLeftChoiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);

			bottomRightChoiceText = new b_2(400, 1040,
					bottomRightChoiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),
					l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);
		}

		timerText = new b_2(680, 520, timerFont, "9999.0",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),
				l());
		scene.b((org.andengine.c.b_2) timerText);

		totalPointsText = new b_2(680, 70, pointsFont, "999999",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),
				l());
		scene.b((org.andengine.c.b_2) totalPointsText);

		stageCounterText = new b_2(170, 530, stageCounterFont, "10/10",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),
				l());
		scene.b((org.andengine.c.b_2) stageCounterText);

		// These texts start far above or below the view, and only showTotalPoints (for failText)
		// or showResultScreen attaches them.
		failText = new b_2(120, -400, failFont, "FAIL", new org.andengine.c.g.c(
				org.andengine.d.b_2.LEFT), l());

		unlockMessageText = new b_2(75, -375, messageFont, "unlocked unlocked unlocked", new org.andengine.c.g.c(
				org.andengine.d.b_2.LEFT), l());

		totalPointLabel = new b_2(680, -680, labelFont, "Total point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),
				l());

		totalPointValue = new b_2(360, 200, bigPointsFont, "1.000.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
				l());

		timePointLabel = new b_2(680, 1780, labelFont, "Time point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),
				l());

		timePointValue = new b_2(360, 600, bigPointsFont, "10.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
				l());

		flawlessLabel = new b_2(680, 1780, labelFont, "Flawless",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),
				l());

		stagePointLabel = new b_2(680, 2180, labelFont, "Stage point",
				new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),
				l());

		stagePointValue = new b_2(360, 1000, bigPointsFont, "10.000",
				new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
				l());

	}

	private void loadFonts() {
		org.andengine.opengl.a.b.a("gfx/");

		questionFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
		questionFont = org.andengine.opengl.a.b.a(n(), questionFontTexture,	getAssets(), "chalk.ttf", 140f, true, -1);
		questionFont.d();

		// The same two special cases as in createTexts, tested in the opposite order. This gives
		// the same result, since operationType cannot be 2 and 3 at once.
		if ((operationType == 2) && (difficulty == 4)) {

			topLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
			topLeftChoiceFont = org.andengine.opengl.a.b.a(n(),	topLeftChoiceFontTexture, getAssets(), "chalk.ttf", 90f, true,	-1);
			topLeftChoiceFont.d();

			topRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
			topRightChoiceFont = org.andengine.opengl.a.b.a(n(),	topRightChoiceFontTexture, getAssets(), "chalk.ttf", 90f, true,	-1);
			topRightChoiceFont.d();

			bottomLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
			bottomLeftChoiceFont = org.andengine.opengl.a.b.a(n(),bottomLeftChoiceFontTexture, getAssets(), "chalk.ttf", 90f, true,-1);
			bottomLeftChoiceFont.d();

			bottomRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
			bottomRightChoiceFont = org.andengine.opengl.a.b.a(n(),	bottomRightChoiceFontTexture, getAssets(), "chalk.ttf", 90f, true,-1);
			bottomRightChoiceFont.d();

		} else if (operationType == 3) {

			topLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
			topLeftChoiceFont = org.andengine.opengl.a.b.a(n(),	topLeftChoiceFontTexture, getAssets(), "chalk.ttf", 90f, true,-1);
			topLeftChoiceFont.d();

			topRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
			topRightChoiceFont = org.andengine.opengl.a.b.a(n(), topRightChoiceFontTexture, getAssets(), "chalk.ttf", 90f, true,-1);
			topRightChoiceFont.d();

			bottomLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
			bottomLeftChoiceFont = org.andengine.opengl.a.b.a(n(),	bottomLeftChoiceFontTexture, getAssets(), "chalk.ttf", 90f, true,-1);
			bottomLeftChoiceFont.d();

			bottomRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
			bottomRightChoiceFont = org.andengine.opengl.a.b.a(n(),	bottomRightChoiceFontTexture, getAssets(), "chalk.ttf", 90f, true,-1);
			bottomRightChoiceFont.d();
		} else {

			topLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
			topLeftChoiceFont = org.andengine.opengl.a.b.a(n(),	topLeftChoiceFontTexture, getAssets(), "chalk.ttf", 120f, true,-1);
			topLeftChoiceFont.d();

			topRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
			topRightChoiceFont = org.andengine.opengl.a.b.a(n(),topRightChoiceFontTexture, getAssets(), "chalk.ttf", 120f, true,-1);
			topRightChoiceFont.d();

			bottomLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
			bottomLeftChoiceFont = org.andengine.opengl.a.b.a(n(),	bottomLeftChoiceFontTexture, getAssets(), "chalk.ttf", 120f, true,-1);
			bottomLeftChoiceFont.d();

			bottomRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
			bottomRightChoiceFont = org.andengine.opengl.a.b.a(n(),	bottomRightChoiceFontTexture, getAssets(), "chalk.ttf", 120f, true,	-1);
			bottomRightChoiceFont.d();
		}

		timerFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512,org.andengine.opengl.c.f.b);
		timerFont = org.andengine.opengl.a.b.a(n(), timerFontTexture, getAssets(), "chalk.ttf", 55f, true, -1);
		timerFont.d();

		stageCounterFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		stageCounterFont = org.andengine.opengl.a.b.a(n(), stageCounterFontTexture, getAssets(), "chalk.ttf", 45f, true, -1);
		stageCounterFont.d();

		pointsFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		pointsFont = org.andengine.opengl.a.b.a(n(), pointsFontTexture, getAssets(), "chalk.ttf", 49f, true, -1);
		pointsFont.d();

		labelFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		labelFont = org.andengine.opengl.a.b.a(n(), labelFontTexture, getAssets(), "chalk.ttf", 49f, true, -1);
		labelFont.d();

		bigPointsFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		bigPointsFont = org.andengine.opengl.a.b.a(n(), bigPointsFontTexture, getAssets(), "chalk.ttf", 102f, true, -1);
		bigPointsFont.d();

		messageFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		messageFont = org.andengine.opengl.a.b.a(n(), messageFontTexture, getAssets(), "chalk.ttf", 60f, true, -1);
		messageFont.d();

		failFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
		failFont = org.andengine.opengl.a.b.a(n(), failFontTexture, getAssets(), "chalk.ttf", 200f, true, -1);
		failFont.d();

	}

	// :::::::::::::::::::::::::::::::::::: CREATE
	// ANSWER AREAS ::::::::::::::::::::::::::::::::::::::::::://

	private void createAnswerAreas() {

		// Each area covers one board and reacts only to touch down. It records its slot, checks
		// the answer, spawns a burst at the touch point, then either advances or applies the
		// wrong-answer penalty. Returning true for every event keeps the touch from going further.
		answerTopLeftArea = new org.andengine.c.c.a_2(0, 640, 360, 320,l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: // touch down

					selectedAnswer = 1;
					checkAnswerCorrect();

					float xPosition = pSceneTouchEvent.b();
					float yPosition = pSceneTouchEvent.c();
					onAnswerTouched(xPosition, yPosition);

					if (answerCorrect == true) {

						// On the tenth question, a correct answer goes straight to the result
						// screen without the correct sound or the board slides. Earlier questions
						// detach all four areas first, so no second touch lands while the boards
						// move.
						if (stageNumber == 10) {
							finishAllStages();
						} else {

							detachAnswerAreas();
							onCorrectAnswer();
						}
					} else {
						onWrongAnswer();
					}
					// Runs after the branch, so on the tenth question the last points are added
					// after finishAllStages has begun. The result screen reads savedStagePoints
					// only in its 2.2 s step, so those points are still counted.
					updateScore();
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) answerTopLeftArea);
		scene.a((org.andengine.c.d.d) answerTopLeftArea);
		// Given 0 through f right after being attached, so the rectangle does not hide the board
		// drawn beneath it.
		answerTopLeftArea.f(0);

		answerTopRightArea = new org.andengine.c.c.a_2(360, 640, 360, 320,l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: // touch down

					selectedAnswer = 2;
					checkAnswerCorrect();

					float xPosition = pSceneTouchEvent.b();
					float yPosition = pSceneTouchEvent.c();
					onAnswerTouched(xPosition, yPosition);

					if (answerCorrect == true) {

						if (stageNumber == 10) {
							finishAllStages();
						} else {

							detachAnswerAreas();
							onCorrectAnswer();
						}
					} else {
						onWrongAnswer();
					}
					updateScore();
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) answerTopRightArea);
		scene.a((org.andengine.c.d.d) answerTopRightArea);
		answerTopRightArea.f(0);

		answerBottomLeftArea = new org.andengine.c.c.a_2(0, 960, 360, 320,l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: // touch down

					selectedAnswer = 3;
					checkAnswerCorrect();

					float xPosition = pSceneTouchEvent.b();
					float yPosition = pSceneTouchEvent.c();
					onAnswerTouched(xPosition, yPosition);

					if (answerCorrect == true) {

						if (stageNumber == 10) {
							finishAllStages();
						} else {

							detachAnswerAreas();
							onCorrectAnswer();
						}
					} else {
						onWrongAnswer();
					}
					updateScore();
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) answerBottomLeftArea);
		scene.a((org.andengine.c.d.d) answerBottomLeftArea);
		answerBottomLeftArea.f(0);

		answerBottomRightArea = new org.andengine.c.c.a_2(360, 960, 360, 320,l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0: // touch down

					selectedAnswer = 4;
					checkAnswerCorrect();

					float xPosition = pSceneTouchEvent.b();
					float yPosition = pSceneTouchEvent.c();
					onAnswerTouched(xPosition, yPosition);

					if (answerCorrect == true) {

						if (stageNumber == 10) {
							finishAllStages();
						} else {

							detachAnswerAreas();
							onCorrectAnswer();
						}
					} else {
						onWrongAnswer();
					}
					updateScore();
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) answerBottomRightArea);
		scene.a((org.andengine.c.d.d) answerBottomRightArea);
		answerBottomRightArea.f(0);

	}

	/**
	 * correctChoice is set by placeChoiceLabels each time a question is built, so this comparison
	 * is only meaningful once the intro callback has generated the first question.
	 */
	private void checkAnswerCorrect() {
		if (selectedAnswer == correctChoice) {
			answerCorrect = true;
		} else {
			answerCorrect = false;
		}
	}

	private org.andengine.c.b.b_2 mark1Sprites;
	private org.andengine.c.b.a.c mark1Shapes;
	private org.andengine.c.b.b_2 mark2Sprites;
	private org.andengine.c.b.a.c mark2Shapes;
	private org.andengine.c.b.b_2 mark3Sprites;
	private org.andengine.c.b.a.c mark3Shapes;
	private org.andengine.c.b.b_2 mark4Sprites;
	private org.andengine.c.b.a.c mark4Shapes;
	private float ballPspawnX;
	private float ballPspawnY;
	private int wrongRightCounter = 0;

	/**
	 * Wrong touches rotate through three burst methods: the counter goes 1, 2, 3, then back to 0.
	 * Four wrong touches therefore spawn bursts A, B, C and A. Each method has its own field pair,
	 * so up to three bursts can overlap without one overwriting another's reference. The counter
	 * carries over between questions.
	 */
	private void onAnswerTouched(float x, float y) {

		if (answerCorrect == false) {

			wrongRightCounter = wrongRightCounter + 1;

			if (wrongRightCounter == 1) {
				spawnMarkExclamation(x, y, exclamationTextureRegion);
			} else if (wrongRightCounter == 2) {
				spawnMarkExclamationB(x, y, exclamationTextureRegion);
			} else if (wrongRightCounter == 3) {
				wrongRightCounter = 0;
				spawnMarkExclamationC(x, y, exclamationTextureRegion);
			}
		} else {
			spawnMarkPlus(x, y, plusTextureRegion);

		}
	}

	private void spawnMarkPlus(float x, float y, org.andengine.opengl.c.c.c texture) {

		// The shape is created at ballPspawnX and ballPspawnY, then given the touch coordinates
		// through a before the sprites are built around it.
		mark1Shapes = new org.andengine.c.b.a.c(ballPspawnX, ballPspawnY, 10, 10);

		mark1Sprites = new c_2(mark1Shapes, markWidth, markHeight,markSpeed, texture, l());

		mark1Shapes.a(x, y);

		mark1Sprites.a(new org.andengine.c.b.b.e(-200, 200,-200, 200));
		mark1Sprites.a(new org.andengine.c.b.b.d(0, 360));

		mark1Sprites.a(new org.andengine.c.b.c.a(markAnimDuration));

		scene.b(mark1Sprites);

		// The stop call waits markAnimDuration, the same value given as the burst's last entry.
		// The next correct touch cannot come before the areas are attached again at 1.4 s, so this
		// callback always finds its own burst.
		dx.a(markTimer = new org.andengine.b.b.c.b(markAnimDuration, false,new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						mark1Sprites.b(false);

					}
				}));
	}

	/**
	 * Same steps as spawnMarkPlus but without the extra 0 to 360 entry, using the mark2 pair of
	 * fields so it does not disturb a plus or other exclamation burst.
	 */
	private void spawnMarkExclamation(float x, float y, org.andengine.opengl.c.c.c texture) {

		mark2Shapes = new org.andengine.c.b.a.c(ballPspawnX, ballPspawnY, 10, 10);

		mark2Sprites = new c_2(mark2Shapes, markWidth, markHeight,markSpeed, texture, l());

		mark2Shapes.a(x, y);

		mark2Sprites.a(new org.andengine.c.b.b.e(-200, 200,-200, 200));

		mark2Sprites.a(new org.andengine.c.b.c.a(markAnimDuration));

		scene.b(mark2Sprites);

		dx.a(markTimer = new org.andengine.b.b.c.b(markAnimDuration, false,new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						mark2Sprites.b(false);

					}
				}));
	}

	private void spawnMarkExclamationB(float x, float y, org.andengine.opengl.c.c.c texture) {

		mark3Shapes = new org.andengine.c.b.a.c(ballPspawnX, ballPspawnY, 10, 10);

		mark3Sprites = new c_2(mark3Shapes, markWidth, markHeight,markSpeed, texture, l());

		mark3Shapes.a(x, y);

		mark3Sprites.a(new org.andengine.c.b.b.e(-200, 200,-200, 200));

		mark3Sprites.a(new org.andengine.c.b.c.a(markAnimDuration));

		scene.b(mark3Sprites);

		dx.a(markTimer = new org.andengine.b.b.c.b(markAnimDuration, false,new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						mark3Sprites.b(false);

					}
				}));
	}

	private void spawnMarkExclamationC(float x, float y, org.andengine.opengl.c.c.c texture) {

		mark4Shapes = new org.andengine.c.b.a.c(ballPspawnX, ballPspawnY, 10, 10);

		mark4Sprites = new c_2(mark4Shapes, markWidth, markHeight,markSpeed, texture, l());

		mark4Shapes.a(x, y);

		mark4Sprites.a(new org.andengine.c.b.b.e(-200, 200,-200, 200));

		mark4Sprites.a(new org.andengine.c.b.c.a(markAnimDuration));

		scene.b(mark4Sprites);

		dx.a(markTimer = new org.andengine.b.b.c.b(markAnimDuration, false,new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						mark4Sprites.b(false);

					}
				}));
	}

	/**
	 * Builds a six-point path that starts and ends at the sprite's own coordinates, with vertical
	 * offsets -5, +4, -3 and +1 between. The medium and hard versions differ only in their offsets
	 * and in the first value given to j (11 and 9 instead of 7).
	 */
	private void shakeSpriteSoft(org.andengine.c.f.a_2 adSprite) {
		int modsprite1 = (int) adSprite.g();
		int modsprite2 = (int) adSprite.h();
		j.b starmod = new j.b(6).a(modsprite1, modsprite2)
				.a(modsprite1, modsprite2 - 5)
				.a(modsprite1, modsprite2 + 4)
				.a(modsprite1, modsprite2 - 3)
				.a(modsprite1, modsprite2 + 1)
				.a(modsprite1, modsprite2);
		star1ShakeModifier = new f(new j(7f,
				starmod, new j.a() {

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
		adSprite.a(star1ShakeModifier);
	}

	private void shakeSpriteMedium(org.andengine.c.f.a_2 adSprite) {
		int modsprite1 = (int) adSprite.g();
		int modsprite2 = (int) adSprite.h();
		j.b starmod = new j.b(6).a(modsprite1, modsprite2)
				.a(modsprite1, modsprite2 + 3)
				.a(modsprite1, modsprite2 - 4)
				.a(modsprite1, modsprite2 + 2)
				.a(modsprite1, modsprite2 - 2)
				.a(modsprite1, modsprite2);
		star2ShakeModifier = new f(new j(11f,
				starmod, new j.a() {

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
		adSprite.a(star2ShakeModifier);
	}

	private void shakeSpriteHard(org.andengine.c.f.a_2 adSprite) {
		int modsprite1 = (int) adSprite.g();
		int modsprite2 = (int) adSprite.h();
		j.b starmod = new j.b(6).a(modsprite1, modsprite2)
				.a(modsprite1, modsprite2 - 5)
				.a(modsprite1, modsprite2 + 5)
				.a(modsprite1, modsprite2 - 4)
				.a(modsprite1, modsprite2 + 3)
				.a(modsprite1, modsprite2);
		star3ShakeModifier = new f(new j(9f,
				starmod, new j.a() {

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
		adSprite.a(star3ShakeModifier);
	}

	private void dropSpriteOff(org.andengine.c.f.a_2 adSprite) {
		// The target of 1480 lies beyond the 1280-high view, and the start is read from the star's
		// current h() value, so a star mid-shake drops from wherever it is.
		adSprite.a(new i(2.2f,  (int) adSprite.h(), 1480f, org.andengine.d.h.a.d.a()));
	}

	private void dropStarLeft() {
		star1Sprite.b(star1ShakeModifier);
		dropSpriteOff(star1Sprite);
	}

	private void dropStarMiddle() {
		star2Sprite.b(star2ShakeModifier);
		dropSpriteOff(star2Sprite);
	}

	private void dropStarRight() {
		star3Sprite.b(star3ShakeModifier);
		dropSpriteOff(star3Sprite);
	}

	/**
	 * The first loss drops the right star, the second the middle, the third the left. A fourth
	 * call only raises the count. The timer guards its calls with mistakeCount < 3, while
	 * onWrongAnswer fails the round before a fourth wrong answer reaches here.
	 */
	private void loseStar() {
		mistakeCount = mistakeCount + 1;
		if (mistakeCount == 1) {
			dropStarRight();
		} else if (mistakeCount == 2) {
			dropStarMiddle();
		} else if (mistakeCount == 3) {
			dropStarLeft();
		}
	}

	/**
	 * Only the stars still in place are raised: all three with no losses, the left and middle
	 * after one, the left alone after two, none after three or more.
	 */
	private void hideStars() {
		if (mistakeCount < 1) {
			star1Sprite.b(star1ShakeModifier);
			star2Sprite.b(star2ShakeModifier);
			star3Sprite.b(star3ShakeModifier);

			raiseSpriteOff(star1Sprite);
			raiseSpriteOff(star2Sprite);
			raiseSpriteOff(star3Sprite);
		} else if (mistakeCount == 1) {
			star2Sprite.b(star2ShakeModifier);
			star1Sprite.b(star1ShakeModifier);

			raiseSpriteOff(star2Sprite);
			raiseSpriteOff(star1Sprite);
		} else if (mistakeCount == 2) {
			star1Sprite.b(star1ShakeModifier);

			raiseSpriteOff(star1Sprite);
		}
	}

	private void raiseSpriteOff(org.andengine.c.f.a_2 adSprite) {
		adSprite.a(new i(1.5f,  (int) adSprite.h(), -980f, org.andengine.d.h.a.d.a()));
	}

	// ============BUILDING BLOCKS===================

	k scaleUpModifier = new k(0.4f, 1f,1.15f, org.andengine.d.h.a.b.a());
	/**
	 * One pair serves every pulse. pulseTotalPoints calls c() on both before reusing them, because
	 * the same two instances are handed to the text again and again.
	 */
	k scaleDownModifier = new k(0.4f, 1.15f, 1f,org.andengine.d.h.a.b.a());

	private void pulseTotalPoints() {
		scaleUpModifier.c();
		scaleDownModifier.c();
		totalPointsText.a(scaleUpModifier);

		// The delay of 0.41 follows the 0.4 given to scaleUpModifier, so the shrink back starts
		// just after the growth ends.
		dx.a(delayHandler = new org.andengine.b.b.c.b(0.41f, false,new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {
						totalPointsText.a(scaleDownModifier);
					}
				}));
	}

	/**
	 * Each slide moves a board, its grey copy and its text together. Left boards go from 0 to -600
	 * (text 90 to -510), and right boards from 360 to 960 (text 400 to 1000). Normal slides use
	 * 0.7, the Fast variants 0.2.
	 */
	private void slideTopLeftUp() {

		boardLeftSprite.a(new h(0.7f, 0, -600,org.andengine.d.h.a.b.a()));
		boardLeftGreySprite.a(new h(0.7f, 0, -600,org.andengine.d.h.a.b.a()));
		topLeftChoiceText.a(new h(0.7f, 90, -510,org.andengine.d.h.a.b.a()));
	}

	private void slideTopLeftUpFast() {

		boardLeftSprite.a(new h(0.2f, 0, -600,org.andengine.d.h.a.b.a()));
		boardLeftGreySprite.a(new h(0.2f, 0, -600,org.andengine.d.h.a.b.a()));
		topLeftChoiceText.a(new h(0.2f, 90, -510,org.andengine.d.h.a.b.a()));
	}

	private void slideBottomLeftUp() {

		boardLeftBottomSprite.a(new h(0.7f, 0, -600,org.andengine.d.h.a.b.a()));
		boardLeftBottomGreySprite.a(new h(0.7f, 0, -600,org.andengine.d.h.a.b.a()));
		bottomLeftChoiceText.a(new h(0.7f, 90, -510,org.andengine.d.h.a.b.a()));
	}

	private void slideBottomLeftUpFast() {

		boardLeftBottomSprite.a(new h(0.2f, 0, -600,org.andengine.d.h.a.b.a()));
		boardLeftBottomGreySprite.a(new h(0.2f, 0, -600,org.andengine.d.h.a.b.a()));
		bottomLeftChoiceText.a(new h(0.2f, 90, -510,org.andengine.d.h.a.b.a()));
	}

	private void slideTopRightUp() {

		boardRightSprite.a(new h(0.7f, 360, 960,org.andengine.d.h.a.b.a()));
		boardRightGreySprite.a(new h(0.7f, 360, 960,org.andengine.d.h.a.b.a()));
		topRightChoiceText.a(new h(0.7f, 400, 1000,org.andengine.d.h.a.b.a()));
	}

	private void slideTopRightUpFast() {

		boardRightSprite.a(new h(0.2f, 360, 960,org.andengine.d.h.a.b.a()));
		boardRightGreySprite.a(new h(0.2f, 360, 960,org.andengine.d.h.a.b.a()));
		topRightChoiceText.a(new h(0.2f, 400, 1000,org.andengine.d.h.a.b.a()));
	}

	private void slideBottomRightUp() {

		boardRightBottomSprite.a(new h(0.7f, 360, 960,org.andengine.d.h.a.b.a()));
		boardRightBottomGreySprite.a(new h(0.7f, 360, 960,org.andengine.d.h.a.b.a()));
		bottomRightChoiceText.a(new h(0.7f, 400, 1000,org.andengine.d.h.a.b.a()));
	}

	private void slideBottomRightUpFast() {

		boardRightBottomSprite.a(new h(0.2f, 360, 960,org.andengine.d.h.a.b.a()));
		boardRightBottomGreySprite.a(new h(0.2f, 360, 960,org.andengine.d.h.a.b.a()));
		bottomRightChoiceText.a(new h(0.2f, 400, 1000,org.andengine.d.h.a.b.a()));
	}

	/**
	 * The slide-back methods use the same value pairs reversed, so boards end at the x positions
	 * given in createSprites and texts at 90 and 400.
	 */
	private void slideTopLeftLeft() {

		boardLeftSprite.a(new h(0.7f, -600, 0,org.andengine.d.h.a.b.a()));
		boardLeftGreySprite.a(new h(0.7f, -600, 0,org.andengine.d.h.a.b.a()));
		topLeftChoiceText.a(new h(0.7f, -510, 90,org.andengine.d.h.a.b.a()));
	}

	private void slideBottomLeftLeft() {

		boardLeftBottomSprite.a(new h(0.7f, -600, 0,org.andengine.d.h.a.b.a()));
		boardLeftBottomGreySprite.a(new h(0.7f, -600, 0,org.andengine.d.h.a.b.a()));
		bottomLeftChoiceText.a(new h(0.7f, -510, 90,org.andengine.d.h.a.b.a()));
	}

	private void slideTopRightLeft() {
		boardRightSprite.a(new h(0.7f, 960, 360,org.andengine.d.h.a.b.a()));
		boardRightGreySprite.a(new h(0.7f, 960, 360,org.andengine.d.h.a.b.a()));
		topRightChoiceText.a(new h(0.7f, 1000, 400,org.andengine.d.h.a.b.a()));
	}

	private void slideBottomRightRight() {
		boardRightBottomSprite.a(new h(0.7f, 960, 360,org.andengine.d.h.a.b.a()));
		boardRightBottomGreySprite.a(new h(0.7f, 960, 360,org.andengine.d.h.a.b.a()));
		bottomRightChoiceText.a(new h(0.7f, 1000, 400,org.andengine.d.h.a.b.a()));
	}

	// Builds the next question and slides the boards back in, or ends the round after the last stage
	private void scheduleNextQuestion() {

		// allStagesDone is read now, not inside the delayed callbacks. The steps run at 0.5 s (new
		// question and counter), 0.8 s (boards slide back) and 1.4 s (touch re-enabled unless the
		// round has failed meanwhile), so nothing can be tapped until the boards are back in place.
		if (allStagesDone == false) {

			dx.a(delayHandler = new org.andengine.b.b.c.b(0.5f, false,
					new org.andengine.b.b.c.a() {
						@Override
						public void a(org.andengine.b.b.c.b pDelayedCall) {
							// generateQuestion runs before the counter advances, so it still sees
							// the old stageNumber. At stage 9 it builds the tenth question, and
							// only then does the counter reach 10.
							generateQuestion();
							advanceStageCounter();
						}
					}));

			dx.a(delayHandler = new org.andengine.b.b.c.b(0.8f, false,
					new org.andengine.b.b.c.a() {
						@Override
						public void a(org.andengine.b.b.c.b pDelayedCall) {
							slideTopLeftLeft();
							slideTopRightLeft();
							slideBottomLeftLeft();
							slideBottomRightRight();
						}
					}));

			dx.a(delayHandler = new org.andengine.b.b.c.b(1.4f, false,
					new org.andengine.b.b.c.a() {
						@Override
						public void a(org.andengine.b.b.c.b pDelayedCall) {
							// gameFailed is checked inside the callback, so a fail that happens
							// during the 1.4 s wait, such as the time limit, keeps the boards
							// untouchable.
							if (gameFailed == false) {
								attachAnswerAreas();
							}
						}
					}));
		} else {
			finishAllStages();
		}
	}

	/**
	 * Timeline after a correct top-left answer: the other three boards leave at once over 0.7. The
	 * chosen board stays 0.5, then leaves over 0.2. At 0.7 all boards are out of view and their
	 * colours reset. The question changes at 0.5, the boards return at 0.8, and touch comes back
	 * at 1.4.
	 */
	private void advanceAfterTopLeftAnswer() {

		dx.a(delayHandler = new org.andengine.b.b.c.b(0.5f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {
						slideTopLeftUpFast();
					}
				}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(0.7f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {
						resetChoiceBoards();
					}
				}));

		slideTopRightUp();
		slideBottomLeftUp();
		slideBottomRightUp();
		// Called last but scheduled from the same moment, so its 0.5, 0.8 and 1.4 delays line up
		// with the 0.5 and 0.7 calls above.
		scheduleNextQuestion();
	}

	/**
	 * Same timeline as advanceAfterTopLeftAnswer, with the top-right board held back instead.
	 */
	private void advanceAfterTopRightAnswer() {

		dx.a(delayHandler = new org.andengine.b.b.c.b(0.5f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {
						slideTopRightUpFast();
					}
				}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(0.7f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {
						resetChoiceBoards();
					}
				}));

		slideTopLeftUp();
		slideBottomLeftUp();
		slideBottomRightUp();
		scheduleNextQuestion();
	}

	/**
	 * Same timeline as advanceAfterTopLeftAnswer, with the bottom-left board held back.
	 */
	private void advanceAfterBottomLeftAnswer() {

		dx.a(delayHandler = new org.andengine.b.b.c.b(0.5f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {
						slideBottomLeftUpFast();
					}
				}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(0.7f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {
						resetChoiceBoards();
					}
				}));

		slideTopLeftUp();
		slideTopRightUp();
		slideBottomRightUp();
		scheduleNextQuestion();
	}

	/**
	 * Same timeline as advanceAfterTopLeftAnswer, with the bottom-right board held back.
	 */
	private void advanceAfterBottomRightAnswer() {

		dx.a(delayHandler = new org.andengine.b.b.c.b(0.5f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {
						slideBottomRightUpFast();
					}
				}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(0.7f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {
						resetChoiceBoards();
					}
				}));

		slideTopLeftUp();
		slideTopRightUp();
		slideBottomLeftUp();
		scheduleNextQuestion();
	}

	private void dimTopLeftChoice() {
		// The grey copy sits at the same place as the normal board. Dimming swaps which of the two
		// is visible and greys the text. resetChoiceBoards swaps them back. The dimmed board takes
		// no touches until attachAnswerAreas registers all four again.
		topLeftChoiceText.a(colorGrey);
		boardLeftGreySprite.a(true);
		boardLeftSprite.a(false);
		scene.b((org.andengine.c.d.d) answerTopLeftArea);
	}

	private void dimTopRightChoice() {
		topRightChoiceText.a(colorGrey);
		boardRightGreySprite.a(true);
		boardRightSprite.a(false);
		scene.b((org.andengine.c.d.d) answerTopRightArea);
	}

	private void dimBottomLeftChoice() {
		bottomLeftChoiceText.a(colorGrey);
		boardLeftBottomGreySprite.a(true);
		boardLeftBottomSprite.a(false);
		scene.b((org.andengine.c.d.d) answerBottomLeftArea);
	}

	private void dimBottomRightChoice() {
		bottomRightChoiceText.a(colorGrey);
		boardRightBottomGreySprite.a(true);
		boardRightBottomSprite.a(false);
		scene.b((org.andengine.c.d.d) answerBottomRightArea);
	}

	/**
	 * Also sets every choice text to brown, so the intro callback calls it before the first
	 * question is shown. Between questions it runs while all boards are out of view.
	 */
	private void resetChoiceBoards() {
		topLeftChoiceText.a(colorBrown);
		boardLeftGreySprite.a(false);
		boardLeftSprite.a(true);

		topRightChoiceText.a(colorBrown);
		boardRightGreySprite.a(false);
		boardRightSprite.a(true);

		bottomLeftChoiceText.a(colorBrown);
		boardLeftBottomGreySprite.a(false);
		boardLeftBottomSprite.a(true);

		bottomRightChoiceText.a(colorBrown);
		boardRightBottomGreySprite.a(false);
		boardRightBottomSprite.a(true);
	}

	// :::::::::::::::::::::::::::::::::::: ANSWER FEEDBACK
	// ::::::::::::::::::::::::::::::::::::::::::://

	private void onCorrectAnswer() {
		// The correct sound plays here for stages 1 to 9 only. The tenth correct answer goes to
		// finishAllStages instead.
		playCorrectSound();

		if (selectedAnswer == 1) {
			advanceAfterTopLeftAnswer();
		} else  if (selectedAnswer == 2) {
			advanceAfterTopRightAnswer();
		} else if (selectedAnswer == 3) {
			advanceAfterBottomLeftAnswer();
		} else if (selectedAnswer == 4) {
			advanceAfterBottomRightAnswer();
		}
	}

	/**
	 * Wrong touches one to three play the sound, dim the chosen board and drop a star. The fourth
	 * skips all of that and fails the round. The player stays on the same question, and only the
	 * dimmed board stops taking touches.
	 */
	private void onWrongAnswer() {

		failCount = failCount + 1;
		if (failCount == 4) {
			onGameFailed();
		} else {

			 playWrongSound();

			if (selectedAnswer == 1) {
				dimTopLeftChoice();
			} else if (selectedAnswer == 2) {
				dimTopRightChoice();
			} else if (selectedAnswer == 3) {
				dimBottomLeftChoice();
			} else if (selectedAnswer == 4) {
				dimBottomRightChoice();
			}
			loseStar();
		}
	}

	/**
	 * Used while boards move, at the end of the round and on failure. attachAnswerAreas undoes it,
	 * including for any board a wrong answer dimmed.
	 */
	private void detachAnswerAreas() {

		scene.b((org.andengine.c.d.d) answerTopLeftArea);
		scene.b((org.andengine.c.d.d) answerTopRightArea);
		scene.b((org.andengine.c.d.d) answerBottomLeftArea);
		scene.b((org.andengine.c.d.d) answerBottomRightArea);

	}

	private void attachAnswerAreas() {
		scene.a((org.andengine.c.d.d) answerTopLeftArea);
		scene.a((org.andengine.c.d.d) answerTopRightArea);
		scene.a((org.andengine.c.d.d) answerBottomLeftArea);
		scene.a((org.andengine.c.d.d) answerBottomRightArea);
	}

	// ======================= BUILD PROBLEM ==================

	private void generateQuestion() {

		// Skipped at stage 10 because the tenth question was already built when the counter moved
		// from 9 to 10. Difficulty picks the tier. A value outside 0 to 4 builds nothing.
		if (! (stageNumber == 10)) {

			if (difficulty == 0) {
				generateTier1Question();
			} else if (difficulty == 1) {
				generateTier2Question();
			} else if (difficulty == 2) {
				generateTier3Question();
			} else if (difficulty == 3) {
				generateTier4Question();
			} else if (difficulty == 4) {
				generateTier5Question();
			}
		}
	}

	/**
	 * correctSlot is the random slot from 1 to 4, and placeChoiceLabels copies it into
	 * correctChoice, the value the touch check compares against.
	 */
	int correctSlot;
	int correctChoice;

	int dividend;
	int divisor;
	int quotient;
	int optionA;
	int optionB;
	int optionC;
	/**
	 * Chosen from 1 to 8 in generateDistractors, it picks which set of offsets the range method
	 * applies to the quotient.
	 */
	int variantIndex = 0;

	/**
	 * Builds the dividend as a product so the division is exact, and the quotient equals the first
	 * random value. Here quotient and divisor both run from 1 to 10. For example, 7 and 6 give "42
	 * / 6" with quotient 7.
	 */
	private void generateTier1Question() {

		correctSlot = new Random().nextInt(4) + 1;

		int divRandomResult = 0;

		divRandomResult = 1 + new Random().nextInt(10);
		divisor = 1 + new Random().nextInt(10);
		dividend = divRandomResult * divisor;
		quotient = dividend / divisor;

		// Distractors must exist before padOptionLabels formats them, and the labels before
		// placeChoiceLabels puts them on the boards.
		generateDistractors();

		problemText.a(String.valueOf(dividend) + " / " + String.valueOf(divisor));

		padOptionLabels();
		placeChoiceLabels();

	}

	/**
	 * Quotient runs from 1 to 19, divisor from 1 to 10, so the dividend is at most 190.
	 */
	private void generateTier2Question() {

		correctSlot = new Random().nextInt(4) + 1;

		int randomResult1 = 0;

		randomResult1 = 1 + new Random().nextInt(19);
		divisor = 1 + new Random().nextInt(10);
		dividend = randomResult1 * divisor;
		quotient = dividend / divisor;

		generateDistractors();

		problemText.a(String.valueOf(dividend) + " / " + String.valueOf(divisor));

		padOptionLabels();
		placeChoiceLabels();

	}

	/**
	 * Quotient runs from 1 to 19 and divisor from 1 to 29, so the dividend is at most 551.
	 */
	private void generateTier3Question() {

		correctSlot = new Random().nextInt(4) + 1;

		int multi2RandomResult1 = 0;

		multi2RandomResult1 = 1 + new Random().nextInt(19);
		divisor = 1 + new Random().nextInt(29);
		dividend = multi2RandomResult1 * divisor;
		quotient = dividend / divisor;

		generateDistractors();

		problemText.a(String.valueOf(dividend) + " / " + String.valueOf(divisor));

		padOptionLabels();
		placeChoiceLabels();

	}

	/**
	 * Quotient runs from 1 to 24 and divisor from 1 to 29, so the dividend is at most 696.
	 */
	private void generateTier4Question() {

		correctSlot = new Random().nextInt(4) + 1;

		int multi2RandomResult1 = 0;

		multi2RandomResult1 = 1 + new Random().nextInt(24);
		divisor = 1 + new Random().nextInt(29);
		dividend = multi2RandomResult1 * divisor;
		quotient = dividend / divisor;

		generateDistractors();

		problemText.a(String.valueOf(dividend) + " / " + String.valueOf(divisor));

		padOptionLabels();
		placeChoiceLabels();

	}

	/**
	 * Quotient runs from 1 to 32 and divisor from 1 to 29, so the dividend is at most 928, which
	 * fits the three-digit placeholders.
	 */
	private void generateTier5Question() {

		correctSlot = new Random().nextInt(4) + 1;

		int multi2RandomResult1 = 0;

		multi2RandomResult1 = 1 + new Random().nextInt(32);
		divisor = 1 + new Random().nextInt(29);
		dividend = multi2RandomResult1 * divisor;
		quotient = dividend / divisor;

		generateDistractors();

		problemText.a(String.valueOf(dividend) + " / " + String.valueOf(divisor));

		padOptionLabels();
		placeChoiceLabels();

	}

	/**
	 * The quotient's range picks the offset table: up to 5 small, 6 to 10 medium, 11 to 25 large,
	 * 26 to 50 extra large, 51 to 100 huge. For example, quotient 14 with variant 4 uses the large
	 * table and gives 19, 9 and 7.
	 */
	private void generateDistractors() {

		variantIndex = 1 + new Random().nextInt(8);

		if (quotient <= 5) {
			generateSmallDistractors();

		} else if ((quotient > 5) && (quotient <= 10)) {
			generateMediumDistractors();

		} else if ((quotient > 10) && (quotient <= 25)) {
			generateLargeDistractors();

		} else if ((quotient > 25) && (quotient <= 50)) {
			generateXLargeDistractors();

		} else if ((quotient > 50) && (quotient <= 100)) {
			generateHugeDistractors();
		}

		else if (variantIndex == 1) {

			optionA = quotient - 22;
			optionB = quotient - 15;
			optionC = quotient - 25;
		} else if (variantIndex == 2) {
			optionA = quotient + 23;
			optionB = quotient - 17;
			optionC = quotient + 24;
		} else if (variantIndex == 3) {
			optionA = quotient + 11;
			optionB = quotient - 35;
			optionC = quotient - 20;
		} else if (variantIndex == 4) {
			optionA = quotient + 29;
			optionB = quotient - 50;
			optionC = quotient - 11;
		} else if (variantIndex == 5) {
			optionA = quotient + 72;
			optionB = quotient - 12;
			optionC = quotient - 30;
		} else if (variantIndex == 6) {
			optionA = quotient + 110;
			optionB = quotient - 20;
			optionC = quotient - 30;
		} else if (variantIndex == 7) {
			optionA = quotient + 30;
			optionB = quotient - 30;
			optionC = quotient - 10;
		} else if (variantIndex == 8) {
			optionA = quotient + 125;
			optionB = quotient - 22;
			optionC = quotient - 37;
		}

	}

	/**
	 * All offsets are positive, so no distractor can equal the quotient or fall below it. For
	 * example, quotient 3 with variant 2 gives 4, 5 and 10. Within every variant the three offsets
	 * differ, so the four choices are distinct.
	 */
	private void generateSmallDistractors() {

		if (variantIndex == 1) {

			optionA = quotient + 1;
			optionB = quotient + 2;
			optionC = quotient + 5;
		} else if (variantIndex == 2) {
			optionA = quotient + 1;
			optionB = quotient + 2;
			optionC = quotient + 7;
		} else if (variantIndex == 3) {
			optionA = quotient + 1;
			optionB = quotient + 3;
			optionC = quotient + 2;
		} else if (variantIndex == 4) {
			optionA = quotient + 5;
			optionB = quotient + 4;
			optionC = quotient + 7;
		} else if (variantIndex == 5) {
			optionA = quotient + 5;
			optionB = quotient + 6;
			optionC = quotient + 7;
		} else if (variantIndex == 6) {
			optionA = quotient + 4;
			optionB = quotient + 2;
			optionC = quotient + 1;
		} else if (variantIndex == 7) {
			optionA = quotient + 5;
			optionB = quotient + 1;
			optionC = quotient + 2;
		} else if (variantIndex == 8) {
			optionA = quotient + 5;
			optionB = quotient + 7;
			optionC = quotient + 2;
		}

	}

	/**
	 * The lowest offset is -4 and the quotient is at least 6, so every choice stays at 2 or more.
	 * For example, quotient 6 with variant 4 gives 11, 2 and 13.
	 */
	private void generateMediumDistractors() {

		if (variantIndex == 1) {

			optionA = quotient - 1;
			optionB = quotient + 1;
			optionC = quotient + 5;
		} else if (variantIndex == 2) {
			optionA = quotient + 1;
			optionB = quotient - 2;
			optionC = quotient + 7;
		} else if (variantIndex == 3) {
			optionA = quotient + 1;
			optionB = quotient - 1;
			optionC = quotient - 2;
		} else if (variantIndex == 4) {
			optionA = quotient + 5;
			optionB = quotient - 4;
			optionC = quotient + 7;
		} else if (variantIndex == 5) {
			optionA = quotient + 5;
			optionB = quotient + 6;
			optionC = quotient + 7;
		} else if (variantIndex == 6) {
			optionA = quotient + 8;
			optionB = quotient + 2;
			optionC = quotient + 9;
		} else if (variantIndex == 7) {
			optionA = quotient + 3;
			optionB = quotient - 3;
			optionC = quotient - 2;
		} else if (variantIndex == 8) {
			optionA = quotient + 25;
			optionB = quotient - 2;
			optionC = quotient + 15;
		}

	}

	/**
	 * The quotient is at least 11 and the lowest offset is -7, so every choice stays positive. For
	 * example, quotient 20 with variant 5 gives 25, 14 and 27.
	 */
	private void generateLargeDistractors() {

		if (variantIndex == 1) {

			optionA = quotient - 1;
			optionB = quotient - 5;
			optionC = quotient + 5;
		} else if (variantIndex == 2) {
			optionA = quotient + 1;
			optionB = quotient - 2;
			optionC = quotient + 7;
		} else if (variantIndex == 3) {
			optionA = quotient + 1;
			optionB = quotient - 1;
			optionC = quotient - 2;
		} else if (variantIndex == 4) {
			optionA = quotient + 5;
			optionB = quotient - 5;
			optionC = quotient - 7;
		} else if (variantIndex == 5) {
			optionA = quotient + 5;
			optionB = quotient - 6;
			optionC = quotient + 7;
		} else if (variantIndex == 6) {
			optionA = quotient + 8;
			optionB = quotient - 2;
			optionC = quotient + 9;
		} else if (variantIndex == 7) {
			optionA = quotient + 3;
			optionB = quotient - 3;
			optionC = quotient - 2;
		} else if (variantIndex == 8) {
			optionA = quotient + 25;
			optionB = quotient - 2;
			optionC = quotient - 5;
		}

	}

	/**
	 * The quotient is at least 26 and the lowest offset is -25, so the smallest possible choice is
	 * 1. For example, quotient 30 with variant 2 gives 40, 15 and 55.
	 */
	private void generateXLargeDistractors() {

		if (variantIndex == 1) {

			optionA = quotient - 10;
			optionB = quotient - 15;
			optionC = quotient - 25;
		} else if (variantIndex == 2) {
			optionA = quotient + 10;
			optionB = quotient - 15;
			optionC = quotient + 25;
		} else if (variantIndex == 3) {
			optionA = quotient + 1;
			optionB = quotient - 15;
			optionC = quotient - 2;
		} else if (variantIndex == 4) {
			optionA = quotient + 10;
			optionB = quotient - 5;
			optionC = quotient - 10;
		} else if (variantIndex == 5) {
			optionA = quotient + 12;
			optionB = quotient - 5;
			optionC = quotient - 10;
		} else if (variantIndex == 6) {
			optionA = quotient + 7;
			optionB = quotient - 15;
			optionC = quotient - 9;
		} else if (variantIndex == 7) {
			optionA = quotient + 12;
			optionB = quotient - 15;
			optionC = quotient - 12;
		} else if (variantIndex == 8) {
			optionA = quotient + 15;
			optionB = quotient - 10;
			optionC = quotient - 15;
		}

	}

	/**
	 * Offsets stay between -25 and +25, each variant uses three different non-zero ones, and with
	 * a quotient of at least 51 every choice stays positive.
	 */
	private void generateHugeDistractors() {

		if (variantIndex == 1) {

			optionA = quotient - 10;
			optionB = quotient - 15;
			optionC = quotient - 25;
		} else if (variantIndex == 2) {
			optionA = quotient + 10;
			optionB = quotient - 15;
			optionC = quotient + 25;
		} else if (variantIndex == 3) {
			optionA = quotient + 10;
			optionB = quotient - 15;
			optionC = quotient - 20;
		} else if (variantIndex == 4) {
			optionA = quotient + 20;
			optionB = quotient - 10;
			optionC = quotient - 20;
		} else if (variantIndex == 5) {
			optionA = quotient + 22;
			optionB = quotient - 10;
			optionC = quotient - 20;
		} else if (variantIndex == 6) {
			optionA = quotient + 17;
			optionB = quotient - 25;
			optionC = quotient - 19;
		} else if (variantIndex == 7) {
			optionA = quotient + 12;
			optionB = quotient - 15;
			optionC = quotient - 12;
		} else if (variantIndex == 8) {
			optionA = quotient + 25;
			optionB = quotient - 20;
			optionC = quotient - 25;
		}

	}

	/**
	 * Padded copies of the quotient and the three distractors, rebuilt for every question and read
	 * by placeChoiceLabels.
	 */
	String quotientLabel;
	String optionALabel;
	String optionBLabel;
	String optionCLabel;

	/**
	 * Pads to a width of three characters: two leading spaces below 10, one below 100, none
	 * otherwise. So 7 becomes "  7" and 42 becomes " 42", which keeps short numbers in line on the
	 * left-aligned boards.
	 */
	private void padOptionLabels() {

		if (quotient < 10) {
			quotientLabel = "  " + String.valueOf(quotient);
		} else if (quotient < 100) {
			quotientLabel = " " + String.valueOf(quotient);
		} else {
			quotientLabel = String.valueOf(quotient);
		}

		if (optionA < 10) {
			optionALabel = "  " + String.valueOf(optionA);
		} else if (optionA < 100) {
			optionALabel = " " + String.valueOf(optionA);
		} else {
			optionALabel = String.valueOf(optionA);
		}

		if (optionB < 10) {
			optionBLabel = "  " + String.valueOf(optionB);
		} else if (optionB < 100) {
			optionBLabel = " " + String.valueOf(optionB);
		} else {
			optionBLabel = String.valueOf(optionB);
		}

		if (optionC < 10) {
			optionCLabel = "  " + String.valueOf(optionC);
		} else if (optionC < 100) {
			optionCLabel = " " + String.valueOf(optionC);
		} else {
			optionCLabel = String.valueOf(optionC);
		}

	}

	/**
	 * The quotient goes into the chosen slot and the distractors fill the rest in a fixed pattern.
	 * optionA stays top-right unless the quotient takes that slot. For example, slot 3 gives B
	 * top-left, A top-right, the quotient bottom-left and C bottom-right.
	 */
	private void placeChoiceLabels() {

		if (correctSlot == 1) {

			correctChoice = 1;
			topLeftChoiceText.a(quotientLabel);
			topRightChoiceText.a(optionALabel);
			bottomLeftChoiceText.a(optionBLabel);
			bottomRightChoiceText.a(optionCLabel);

		} else if (correctSlot == 2) {

			correctChoice = 2;
			topLeftChoiceText.a(optionALabel);
			topRightChoiceText.a(quotientLabel);
			bottomLeftChoiceText.a(optionBLabel);
			bottomRightChoiceText.a(optionCLabel);

		} else if (correctSlot == 3) {

			correctChoice = 3;
			topLeftChoiceText.a(optionBLabel);
			topRightChoiceText.a(optionALabel);
			bottomLeftChoiceText.a(quotientLabel);
			bottomRightChoiceText.a(optionCLabel);

		} else if (correctSlot == 4) {

			correctChoice = 4;
			topLeftChoiceText.a(optionBLabel);
			topRightChoiceText.a(optionALabel);
			bottomLeftChoiceText.a(optionCLabel);
			bottomRightChoiceText.a(quotientLabel);

		}

	}

	// =================== UPDATE SCORE ======================

	int stagePointsPerRound;
	/**
	 * sessionPoints is the running score of this round. streakAlive and lastAnswerCorrect together
	 * decide whether the next correct answer adds a streak bonus.
	 */
	int sessionPoints;
	boolean lastAnswerCorrect = false;
	boolean streakAlive = true;
	int streakBonus;
	/**
	 * Starts at 1000, or 2000 once setStagePoints sees a purchase. The timer lowers it at fixed
	 * marks, and when the round ends its current value is shown, saved and added to the total.
	 */
	int timeBonus = 1000;

	/**
	 * Each adds 100 ticks, shown as 10.0 seconds, to every timer mark. Difficulty 3 sets one of
	 * them, difficulty 4 both.
	 */
	int extraDelayA = 0;
	int extraDelayB = 0;

	/**
	 * Points per correct answer by difficulty: 100, 100, 200, 300, 500. Any other value leaves 0.
	 */
	private void setStagePoints() {
		if (difficulty == 0) {

			stagePointsPerRound = 100;

		} else if (difficulty == 1) {

			stagePointsPerRound = 100;

		} else if (difficulty == 2) {

			stagePointsPerRound = 200;

		} else if (difficulty == 3) {

			stagePointsPerRound = 300;

			extraDelayA = 100;

		} else if (difficulty == 4) {

			stagePointsPerRound = 500;

			extraDelayA = 100;
			extraDelayB = 100;

		}

		if (purchased == true) {

			timeBonus = 2000;

		}

	}

	/**
	 * A first correct answer, or one after a wrong answer, adds the base points and clears the
	 * bonus. Each further correct answer in a row adds 10 more bonus. At difficulty 2, three right
	 * in a row give 200, 410 and 630. After a wrong answer the next correct adds just 200.
	 */
	private void updateScore() {

		if (answerCorrect == true) {

			if ((lastAnswerCorrect == true) && (streakAlive == true)) {

				if ((lastAnswerCorrect == true) && (streakAlive == true)) {

					streakBonus = streakBonus + 10;
					sessionPoints = sessionPoints + stagePointsPerRound
							+ streakBonus;

					showStagePoints(sessionPoints);
					// Both copies follow the session total. savedStagePoints is the value the
					// result screen counts up and saves.
					stagePoints = sessionPoints;
					savedStagePoints = sessionPoints;
				}

			} else {
				streakBonus = 0;
				sessionPoints = sessionPoints + stagePointsPerRound;
				showStagePoints(sessionPoints);

				streakAlive = true;
				lastAnswerCorrect = true;
				stagePoints = sessionPoints;
				savedStagePoints = sessionPoints;
			}

		} else {
			// Only the flags are cleared here. streakBonus itself is reset to 0 by the next
			// correct answer's else branch.
			resetStreak();
		}

	}

	private void resetStreak() {
		streakAlive = false;
		lastAnswerCorrect = false;
	}

	/**
	 * Writes the formatted score into the on-board text and pulses it on every correct answer,
	 * including the tenth.
	 */
	private void showStagePoints(int givenPoints) {

		String formattedPoints = formatScoreText(givenPoints);

		totalPointsText.a(formattedPoints);

		stagePoints = givenPoints;

		pulseTotalPoints();

	}

	/**
	 * Starts at 1 and is advanced only in scheduleNextQuestion's 0.5 s step, so it names the
	 * question on screen.
	 */
	int stageNumber = 1;

	/**
	 * The text is updated up to "10/10". Reaching 10 also sets allStagesDone.
	 */
	private void advanceStageCounter() {
		stageNumber = stageNumber + 1;

		if (stageNumber <= 10) {
			stageCounterText.a(
					String.valueOf(stageNumber) + "/" + "10");
		}

		if (stageNumber == 10) {
			allStagesDone = true;
		}
	}

	/**
	 * Posted through runOnUiThread because Toast must be shown from the UI thread, and this method
	 * is called from timer and delayed callbacks.
	 */
	private void showAsToast(final String textToShow) {

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(getApplicationContext(), textToShow, Toast.LENGTH_SHORT);
				toast.show();
			}
		});

	}

	// ==============================================================================
	// ::::::::::::::::::::::::::::::::::::: FORMAT SCORE, ADD COMMA EVERY 3
	// DIGITS :::::::::::::::::::::::::::::::::::::::

	private String formatScoreText(int text) {
		// "%,d" groups digits with the default locale's separator. In an English locale 12345
		// becomes "12,345".
		String a = null;
		try {
			long unformattedScore = Long
					.parseLong(String.valueOf(text).toString());
			a = String.format("%,d", unformattedScore);
		} catch (NumberFormatException e) {
		}
		return a;
	}

	// ==============================================================================
	// :::::::::::::::::::::::::::::::::::::::::::::::::::: TIMER
	// :::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

	float elapsedTenths;
	/**
	 * elapsedTenths counts timer callbacks. It is shown divided by 10, so 425 calls read as 42.5,
	 * and every mark below is compared against this count.
	 */
	org.andengine.b.b.c.b countdownTimer;

	/**
	 * The timer is built and handed to the scene in one step. finishAllStages and onGameFailed
	 * both take it back with scene.b, which freezes elapsedTenths and timeBonus.
	 */
	private void createCountdownTimer() {
		createCountdownTimerHandler();
		scene.a(countdownTimer);
	}

	private void createCountdownTimerHandler() {

		countdownTimer = new org.andengine.b.b.c.b(0.1f, true,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						// Each call adds one and shows the count divided by 10, so the text is
						// always the value recordStageResult later parses as the finishing time.
						elapsedTenths = elapsedTenths + 1;
						float seconds = elapsedTenths / 10;

						timerText.a(String.valueOf(seconds));

						if (purchased == false) {

							// The marks are tested with ==, so each fires once. With no purchase
							// at difficulty 0, the bonus falls to 800 at 40.0, 500 at 60.0 and 200
							// at 80.0. At 100.0 it reaches 0 and a star drops, another drops at
							// 110.0, and the round fails at 120.0. Difficulty 4 moves every mark
							// 20.0 later.
							if (elapsedTenths == 400 + extraDelayA + extraDelayB) {

								timerText.a(colorYellowGreen);
								timeBonus = 800;
							}

							if (elapsedTenths == 600 + extraDelayA + extraDelayB) {

								timerText.a(colorYellow);
								timeBonus = 500;
							}

							if (elapsedTenths == 800 + extraDelayA + extraDelayB) {

								timerText.a(colorOrange);

								timeBonus = 200;
							}

							if (elapsedTenths == 1000 + extraDelayA + extraDelayB) {

								timerText.a(colorRed);

								timeBonus = 0;

								// mistakeCount < 3 ensures the timer never asks for a fourth drop
								// and does not play the sound once all stars are gone.
								if (mistakeCount < 3) {

									loseStar();

									if (soundEnabled == true) {
										wrongSoundA.d();
									}

								}

							}

							if (elapsedTenths == 1100 + extraDelayA + extraDelayB) {

								if (mistakeCount < 3) {

									loseStar();

									if (soundEnabled == true) {
										wrongSoundA.d();
									}

								}
							}

							// The toast explains the failure, since onGameFailed itself shows no
							// reason.
							if (elapsedTenths == 1200 + extraDelayA + extraDelayB) {

								showAsToast("Time is up!");
								onGameFailed();

							}

						} else if (purchased == true) {

							// With a purchase, the schedule starts 20.0 later and is richer: 1600
							// at 60.0, 1200 at 80.0, 800 at 100.0, 0 with a star at 120.0, a star
							// at 130.0, and failure at 140.0, plus any extra delay.
							if (elapsedTenths == 600 + extraDelayA + extraDelayB) {

								timerText.a(colorYellowGreen);
								timeBonus = 1600;
							}

							if (elapsedTenths == 800 + extraDelayA + extraDelayB) {

								timerText.a(colorYellow);
								timeBonus = 1200;
							}

							if (elapsedTenths == 1000 + extraDelayA + extraDelayB) {

								timerText.a(colorOrange);

								timeBonus = 800;
							}

							if (elapsedTenths == 1200 + extraDelayA + extraDelayB) {

								timerText.a(colorRed);

								timeBonus = 0;

								if (mistakeCount < 3) {

									loseStar();

									if (soundEnabled == true) {
										wrongSoundA.d();
									}

								}

							}

							if (elapsedTenths == 1300 + extraDelayA + extraDelayB) {

								if (mistakeCount < 3) {

									loseStar();

									if (soundEnabled == true) {
										wrongSoundA.d();
									}

								}
							}

							if (elapsedTenths == 1400 + extraDelayA + extraDelayB) {

								showAsToast("Time is up!");
								onGameFailed();

							}

						}

						pDelayedCall.a();
					}

				});

	}

	/**
	 * Everything waits 1 s after scene creation. The callback then builds the first question,
	 * starts the timer, resets the boards and stars, and attaches the touch areas.
	 */
	private void beginIntroSequence() {

		dx.a(delayHandler = new org.andengine.b.b.c.b(1f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						// The question comes first, so the boards already hold their numbers and
						// correctChoice is set before attachAnswerAreas lets a touch through.
						generateQuestion();
						createCountdownTimer();
						resetChoiceBoards();
						resetStageBoards();
						dimmerRect.f(0.0f);
						attachAnswerAreas();

					}
				}));
	}

	/**
	 * The timer stops first, so timeBonus stays at the value of the last mark passed. That value
	 * is what the result screen counts up, saves and adds to the total.
	 */
	private void finishAllStages() {

		scene.b(countdownTimer);
		detachAnswerAreas();

		showResultScreen();

	}

	/**
	 * Called in the result screen's 2.2 s step. It adds this round's points to mainPoints, which
	 * already had the stage's previous result taken out at load, so replaying a stage replaces its
	 * old score instead of adding to it.
	 */
	private void recordStageResult() {

		stagePoints = savedStagePoints;
		// timerText was last set to elapsedTenths divided by 10, so this reads back the stopped
		// time, for example 57.3.
		finalTimeSeconds = Float.parseFloat(timerText.z().toString());
		mainPoints += stagePoints;

	}

	/**
	 * mistakeCount includes timer drops. At difficulty 0, one wrong answer plus finishing after
	 * 100.0 seconds gives two losses and stores 1 star.
	 */
	private void saveStageResult() {

		// stars awarded are the inverse of stars lost

		if (mistakeCount == 0) {
			starCount = 3;
		} else if (mistakeCount == 1) {
			starCount = 2;
		} else if (mistakeCount == 2) {
			starCount = 1;
		} else if (mistakeCount >= 3) {
			starCount = 0;
		}

		SharedPreferences pref;

		// Written to the file named by stageKey, the same file loadStageData read at startup.
		pref = getSharedPreferences(stageKey, 0);
		SharedPreferences.Editor editor = pref.edit();

		editor.putInt("CurrentStagePoint", stagePoints);
		editor.putInt("CurrentStar", starCount);
		editor.putInt("TimeBonus", timeBonus);
		editor.putFloat("CurrentTime", finalTimeSeconds);

		editor.commit();

		savedStagePoints = stagePoints;

	}

	/**
	 * Stores mainPoints plus the time bonus. If the saved total was 10000 and this stage last
	 * scored 2000 with an 800 bonus, mainPoints starts at 7200. A new 2500 points with a 1000
	 * bonus then stores 10700.
	 */
	private void saveMainPoints() {
		SharedPreferences pref;
		pref = getSharedPreferences("MainPts", 0);

		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("MainPoint", (mainPoints + timeBonus));
		editor.commit();
	}

	/**
	 * The HUD leaves, and the overlay, panels, labels and values are attached. skipOverlay is
	 * attached here but takes no touches until enableSkipTouch runs at the end of
	 * animateTotalPoints.
	 */
	private void showResultScreen() {

		hideHud();

		scene.b((org.andengine.c.b_2) skipOverlay);

		scene.b((org.andengine.c.b_2) resultPanel1);
		scene.b((org.andengine.c.b_2) resultPanel2);
		scene.b((org.andengine.c.b_2) resultPanel3);

		scene.b((org.andengine.c.b_2) totalPointLabel);
		scene.b((org.andengine.c.b_2) totalPointValue);
		totalPointValue.f(0f);

		totalPointValue.a_(360, -600);
		totalPointValue.f(1);

		scene.b((org.andengine.c.b_2) timePointLabel);
		scene.b((org.andengine.c.b_2) timePointValue);
		timePointValue.f(0f);

		scene.b((org.andengine.c.b_2) stagePointLabel);
		scene.b((org.andengine.c.b_2) stagePointValue);
		stagePointValue.f(0f);

		skipOverlay.a(new org.andengine.c.a.a(1f, 0f, 0.7f));
		resultPanel1.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		resultPanel2.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		resultPanel3.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));

		animateResultSequence();

		startBackgroundMusic();

		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockMessageText);

	}

	private void animateResultSequence() {

		// Result timeline: total at 0 s, time bonus count at 1 s, stage points count and saving at
		// 2.2 s, total count-up at 3.3 s, skip touch once the unlock checks in animateTotalPoints
		// have run.
		resultPanel1.a(new i(1f, -700, 100,org.andengine.d.h.a.b.a()));
		totalPointLabel.a(new i(1f, -680, 380,org.andengine.d.h.a.b.a()));

		totalPointValue.a(new i(1f, -600, 200,org.andengine.d.h.a.b.a()));
		timePointValue.a_(360, 1600);
		timePointValue.f(1f);

		totalPointValue.a(colorCream);
		stagePointValue.a_(360, 2000);
		stagePointValue.f(1f);

		// mainPoints has not yet had this round added, so the shown starting total equals oldTotal
		// from showTotalPoints, and the count-up begins from the same number.
		String mainPts = formatPointsText(mainPoints);
		totalPointValue.a(mainPts);

		dx.a(delayHandler = new org.andengine.b.b.c.b(1f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						// Counts up the time bonus frozen when the timer stopped. Its short sound
						// plays only if that bonus is above 0.
						animateTimeBonus(timeBonus);
						animateTimeBonusIn();

					}
				}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(2.2f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						animateStagePoints(savedStagePoints);
						animateStagePointIn();
						// recordStageResult must come before both saves, because it sets
						// stagePoints and adds to mainPoints, which saveStageResult and
						// saveMainPoints then write.
						recordStageResult();
						saveStageResult();
						saveMainPoints();
						// Set here so a single back press on the result screen leaves at once,
						// without the press-again toast.
						exitPrompted = true;

					}
				}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(3.3f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						// The amount added during the count-up equals what saveMainPoints added,
						// so newTotal matches the stored total: 7200 plus 3500 gives 10700 in the
						// example above.
						totalWithBonus = timeBonus + savedStagePoints;

						animateTotalPoints(totalWithBonus);

					}
				}));

	}

	/**
	 * Brings the second panel, its label and its value from the 1500 to 1780 band up to 500 to
	 * 780. animateStagePointIn does the same for the third panel, 1000 lower.
	 */
	private void animateTimeBonusIn() {
		resultPanel2.a(new i(1f, 1500, 500,org.andengine.d.h.a.b.a()));
		timePointLabel.a(new i(1f, 1780, 780,org.andengine.d.h.a.b.a()));
		timePointValue.a(new i(1f, 1600, 600,org.andengine.d.h.a.b.a()));
	}

	private void animateStagePointIn() {
		resultPanel3.a(new i(1f, 1900, 900,org.andengine.d.h.a.b.a()));
		stagePointLabel.a(new i(1f, 2180, 1180,org.andengine.d.h.a.b.a()));
		stagePointValue.a(new i(1f, 2000, 1000,org.andengine.d.h.a.b.a()));
	}

	/**
	 * Shared by the result and fail paths. It moves the points, timer, stage counter, question
	 * board and problem text away, raises the stars still in place and slides all four boards out.
	 */
	private void hideHud() {
		totalPointsText.a(new i(1f, 70, -920,org.andengine.d.h.a.b.a()));
		timerText.a(new i(1f, 520, -1520,org.andengine.d.h.a.b.a()));
		stageCounterText.a(new i(1f, 520, -1520,org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1f, 0, -920,org.andengine.d.h.a.b.a()));

		problemLabel.a(new i(1f, 0, -400,org.andengine.d.h.a.b.a()));

		hideStars();

		slideTopLeftUp();
		slideTopRightUp();
		slideBottomLeftUp();
		slideBottomRightUp();

	}

	private void enableSkipTouch() {
		// registers the full-screen touch area that leaves the result screen
		scene.a((org.andengine.c.d.d) skipOverlay);

	}

	/**
	 * Runs at scene creation, after loadProgress, so oldTotal starts as the adjusted mainPoints.
	 * It also colours the result texts and attaches failText, which stays far above the view until
	 * scheduleFailTransition moves it.
	 */
	private void showTotalPoints() {

		oldTotal = mainPoints;
		totalPointLabel.a("Total Point");

		String totalPointsNew = formatPointsText(mainPoints);
		totalPointValue.a(totalPointsNew);

		totalPointLabel.a(colorCream);
		timePointValue.a(colorCream);
		stagePointValue.a(colorCream);

		timePointLabel.a(colorCream);
		stagePointLabel.a(colorCream);

		scene.b((org.andengine.c.b_2) failText);
		failText.a(colorRed);
	}

	/**
	 * gainedPoints and newTotal are set before the counter starts, since both the counter and the
	 * unlock checks 1.5 s later read them. The checks therefore run while the count-up, given 2
	 * seconds, is still moving.
	 */
	private void animateTotalPoints(int newPointAmount) {

		gainedPoints = newPointAmount;

		newTotal = oldTotal + gainedPoints;

		totalCountElapsed = 0f;
		scene.a(totalCounter);

		playFinalCountLong();

		dx.a(delayHandler = new org.andengine.b.b.c.b(1.5f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						checkCogUnlocks();

						// Operation unlocks are checked only when a cog was unlocked this round.
						// The 2.7 s wait matches when playCogUnlockAnimation sends the cog panel
						// away, so the two panels don't overlap. The full-screen skip touch
						// becomes active only after these checks, so a tap cannot leave before
						// the saves and unlocks are stored.
						if (cogUnlockPending == true) {

							dx.a(delayHandler = new org.andengine.b.b.c.b(2.7f, false,
									new org.andengine.b.b.c.a() {
										@Override
										public void a(org.andengine.b.b.c.b pDelayedCall) {

											checkOperationUnlocks();
											showAsToast("Touch to skip");
											enableSkipTouch();
										}
									}));
						  } else {
							showAsToast("Touch to skip");
							enableSkipTouch();
						  }
					}
				}));

	}

	/**
	 * Each frame adds the passed seconds and shows oldTotal plus progress times gainedPoints. With
	 * oldTotal 7200, gainedPoints 3500 and progress 0.5 it shows 8,950. Once progress goes past 1,
	 * it keeps the last shown value in oldTotal, clears progress and removes itself.
	 */
	private void createTotalCounter() {
		totalCounter = new d() {

			@Override
			public void a(float pSecondsElapsed) {
				totalCountElapsed += pSecondsElapsed;

				if (totalCountProgress <= 1f) {

					totalCountProgress = org.andengine.d.h.a.e.a().a(totalCountElapsed,
							2f);
					totalCountValue = (totalCountProgress * gainedPoints)
							+ oldTotal;

					String totalPointsNew = formatPointsText((int) totalCountValue);
					totalPointValue.a(totalPointsNew);

				} else {
					// oldTotal becomes the last shown value, so a later count-up would start from
					// where this one ended.
					oldTotal = (int) totalCountValue;
					totalCountProgress = 0f;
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
	 * Only the amount and the elapsed time are reset here. Progress is cleared by the counter
	 * itself when it ends.
	 */
	private void animateTimeBonus(int newPointAmount) {

		timeBonusAmount = newPointAmount;
		timeCountElapsed = 0f;
		scene.a(timeBonusCounter);

		// The short sound plays only when there is a bonus to count. A bonus of 0 counts silently
		// and shows 0.
		if (timeBonusAmount > 0) {
			playFinalCountShort();
		}
	}

	/**
	 * Counts over 1 second to the amount animateTimeBonus stored. An 800 bonus at progress 0.25
	 * shows 200.
	 */
	private void createTimeBonusCounter() {
		timeBonusCounter = new d() {

			@Override
			public void a(float pSecondsElapsed) {

				timeCountElapsed += pSecondsElapsed;

				if (timeCountProgress <= 1f) {

					timeCountProgress = org.andengine.d.h.a.e.a().a(timeCountElapsed, 1f);

					float timeBonusValue = timeCountProgress * timeBonusAmount;

					timeBonusString = formatPointsText((int) timeBonusValue);

					timePointValue.a(timeBonusString);

				} else {

					timeCountProgress = 0f;
					scene.b(timeBonusCounter);
				}

			}

			@Override
			public void a() {
			}
		};
	}

	/**
	 * Unlike the time bonus, the short sound always plays here, even for 0 points.
	 */
	private void animateStagePoints(int newPointAmount) {

		stagePointAmount = newPointAmount;

		stageCountElapsed = 0f;
		scene.a(stagePointCounter);

		playFinalCountShort();
	}

	/**
	 * Same pattern as the time bonus counter over 1 second, ending at stagePointAmount and
	 * removing itself once progress goes past 1.
	 */
	private void createStagePointsCounter() {
		stagePointCounter = new d() {

			@Override
			public void a(float pSecondsElapsed) {

				stageCountElapsed += pSecondsElapsed;

				if (stageCountProgress <= 1f) {

					stageCountProgress = org.andengine.d.h.a.e.a().a(stageCountElapsed, 1f);

					float stagePointValueNow = stageCountProgress * stagePointAmount;

					stagePointString = formatPointsText((int) stagePointValueNow);

					stagePointValue.a(stagePointString);

				} else {

					stageCountProgress = 0f;
					scene.b(stagePointCounter);
				}

			}

			@Override
			public void a() {
			}
		};
	}

	/**
	 * Same formatting as formatScoreText: digits grouped by the default locale, for example 10700
	 * as "10,700".
	 */
	private String formatPointsText(int text) {
		String a = null;
		try {
			long unformattedScore = Long
					.parseLong(String.valueOf(text).toString());
			a = String.format("%,d", unformattedScore);
		} catch (NumberFormatException e) {
		}
		return a;
	}

	// ==========================================================================================================//
	// ======================================= SOUNDS HANDLING
	// ======================================//

	boolean gameFailed = false;
	/**
	 * gameFailed stops the delayed touch re-attach in scheduleNextQuestion. exitPrompted makes the
	 * next back press leave instead of showing the toast.
	 */
	boolean exitPrompted = false;

	/**
	 * Music loads from "mfx/" and effects from "sfx/". Each load is in its own try, so a missing
	 * file is logged and the remaining loads still run.
	 */
	private void loadSounds() {

		org.andengine.a.b.b.a("mfx/");

		try {
			this.winMusic = org.andengine.a.b.b.a(
					dx.k(), this, "win.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		this.winMusic.a(0.4f);

		try {
			this.failMusic = org.andengine.a.b.b.a(
					dx.k(), this, "fail.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		this.failMusic.a(0.6f);

		org.andengine.a.c.b.a("sfx/");

		try {
			this.correctSound = org.andengine.a.c.b.a(
					dx.j(), this, "correct.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}

		try {
			this.wrongSoundA = org.andengine.a.c.b.a(
					dx.j(), this, "wronga.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}

		try {
			this.wrongSoundB = org.andengine.a.c.b.a(
					dx.j(), this, "wrongb.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}

		try {
			this.finalCountShortSound = org.andengine.a.c.b.a(
					dx.j(), this, "finalcountshort.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		this.finalCountShortSound.a(0.150f);

		try {
			this.finalCountLongSound = org.andengine.a.c.b.a(
					dx.j(), this, "finalcountlong.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		this.finalCountLongSound.a(0.150f);

		try {
			this.gongSound = org.andengine.a.c.b.a(
					dx.j(), this, "gong.ogg");
		} catch (final IOException ex) {
			org.andengine.d.e.a.a(ex);
		}
		this.gongSound.a(0.750f);

	}

	/**
	 * Loaded in loadSounds. winMusic plays when the result screen opens, failMusic when the round
	 * fails.
	 */
	private org.andengine.a.b.a_2 winMusic;
	private org.andengine.a.b.a_2 failMusic;

	private void startBackgroundMusic() {

		playMusicTrack(winMusic);

	}

	/**
	 * Starts the track only when sound is on and the track loaded. An IllegalStateException while
	 * starting is swallowed, so the result or fail screen continues without music.
	 */
	private void playMusicTrack(org.andengine.a.b.a_2 bgmusic) {

		if (soundEnabled == true) {

			if (bgmusic != null) {

				try {
					bgmusic.d();

				} catch (final IllegalStateException ex) {

				}
			}
		}

	}

	/**
	 * Every effect method checks soundEnabled itself, so callers need not check it.
	 */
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

	/**
	 * The short count sound goes with the time bonus and stage point count-ups, the long one with
	 * the total count-up.
	 */
	private void playFinalCountShort() {
		if (soundEnabled) {
			finalCountShortSound.d();
		}
	}

	private void playFinalCountLong() {
		if (soundEnabled) {
			finalCountLongSound.d();
		}
	}

	/**
	 * Played by both unlock animations, so every cog awarded and every operation unlock sounds it
	 * once.
	 */
	private void playGong() {
		if (soundEnabled) {
			gongSound.d();
		}
	}

	/**
	 * Default is true, so sound is on until a false value has been saved under "Sound".
	 */
	private void loadSoundSetting() {

		SharedPreferences pref;
		pref = getSharedPreferences("SoundStatus", 0);
		soundEnabled = pref.getBoolean("Sound", true);
	}

	// ================================== SAVE AND LOAD DATA
	// ================================//

	private void loadProgress() {

		// Stage data must load first, because loadMainPoints subtracts the stage's previous points
		// and bonus.
		loadStageData();

		loadMainPoints();

	}

	/**
	 * Both values default to 0, so on a first play of this stage nothing is subtracted from the
	 * total.
	 */
	private void loadStageData() {

		SharedPreferences pref;

		pref = getSharedPreferences(stageKey, 0);

		savedStagePoints = pref.getInt("CurrentStagePoint", 0);

		savedTimeBonus = pref.getInt("TimeBonus", 0);

	}

	/**
	 * Keeps the stored total in initialMainPoints and totalWithBonus, then takes out this stage's
	 * last result, so the result screen can add the new result in its place.
	 */
	private void loadMainPoints() {

		SharedPreferences pref;
		pref = getSharedPreferences("MainPts", 0);
		mainPoints = pref.getInt("MainPoint", 0);

		totalWithBonus  = mainPoints;
		initialMainPoints = mainPoints;
		// For example, 10000 stored with 2000 stage points and an 800 bonus gives a mainPoints of
		// 7200.
		mainPoints = mainPoints - savedStagePoints - savedTimeBonus;

	}

	// ============================================================================
	// ============================================= REACHING GAME OVER
	// ========================================//

	private void onGameFailed() {
		// Nothing is saved on this path, so a failed round leaves the stage's points, stars and
		// the stored total unchanged.
		gameFailed = true;
		hideHud();
		scene.b(countdownTimer);
		timerText.a("");
		stageCounterText.a("");
		detachAnswerAreas();

		playMusicTrack(failMusic);

		scene.b((org.andengine.c.b_2) skipOverlay);
		skipOverlay.a(new org.andengine.c.a.a(1f, 0f, 0.4f));

		scheduleFailTransition();

	}

	/**
	 * After 1 s the question board and the FAIL text come into view and the full-screen touch is
	 * enabled. At 4.5 s the screen leaves on its own if no touch came first.
	 */
	private void scheduleFailTransition() {

		dx.a(delayHandler = new org.andengine.b.b.c.b(1f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						questionBoardSprite.a(new i(0.5f, -920, 320,org.andengine.d.h.a.b.a()));

						failText
								.a(new i(0.5f, -400, 520,org.andengine.d.h.a.b.a()));

						scene.a((org.andengine.c.d.d) skipOverlay);

					}
				}));

		dx.a(delayHandler = new org.andengine.b.b.c.b(4.5f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						showAdThenExit();

					}
				}));

	}

	/**
	 * Each value maps to one activity, with finish() called before startActivity. A value outside
	 * 1 to 4 starts nothing.
	 */
	private void openOperationScreen() {
		if (operationType == 1) {
			Intent intent = new Intent(this, MainOperationsPlus.class);

			finish();
			startActivity(intent);
		} else if (operationType == 2) {
			Intent intent = new Intent(this, MainOperationsSub.class);

			finish();
			startActivity(intent);
		} else if (operationType == 3) {
			Intent intent = new Intent(this, MainOperationsMultiply.class);

			finish();
			startActivity(intent);
		} else if (operationType == 4) {
			Intent intent = new Intent(this, MainOperationsDivide.class);

			finish();
			startActivity(intent);
		}
	}

	/**
	 * The extra "fromMath" with value 4 goes along with the intent.
	 */
	private void openCogsScreen() {

		Intent intent = new Intent(this, Cogs.class);
		intent.putExtra("fromMath", 4);
		finish();
		startActivity(intent);
	}

	/**
	 * The first back press only sets exitPrompted and shows the toast. The second leaves through
	 * showAdThenExit. Because the result screen sets exitPrompted, one press is enough there.
	 * Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = true;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (this.exitPrompted == false) {
				this.exitPrompted = true;

				showAsToast("Press back once more to exit");

			} else {

				showAdThenExit();

			}

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// ==========================================================================================================//
	// =================================== COGS! COGS! COGS! COGS! COGS!
	// ====================================//

	private void loadCogsUnlocked() {

		// All 25 keys default to false, so a cog counts as earned only once it has been saved as
		// true.
		SharedPreferences pref;
		pref = getSharedPreferences("Cogs", 0);
		cog1Earned = pref.getBoolean("Cogs1", false);
		cog2Earned = pref.getBoolean("Cogs2", false);
		cog3Earned = pref.getBoolean("Cogs3", false);
		cog4Earned = pref.getBoolean("Cogs4", false);
		cog5Earned = pref.getBoolean("Cogs5", false);
		cog6Earned = pref.getBoolean("Cogs6", false);
		cog7Earned = pref.getBoolean("Cogs7", false);
		cog8Earned = pref.getBoolean("Cogs8", false);
		cog9Earned = pref.getBoolean("Cogs9", false);
		cog10Earned = pref.getBoolean("Cogs10", false);
		cog11Earned = pref.getBoolean("Cogs11", false);
		cog12Earned = pref.getBoolean("Cogs12", false);
		cog13Earned = pref.getBoolean("Cogs13", false);
		cog14Earned = pref.getBoolean("Cogs14", false);
		cog15Earned = pref.getBoolean("Cogs15", false);
		cog16Earned = pref.getBoolean("Cogs16", false);
		cog17Earned = pref.getBoolean("Cogs17", false);
		cog18Earned = pref.getBoolean("Cogs18", false);
		cog19Earned = pref.getBoolean("Cogs19", false);
		cog20Earned = pref.getBoolean("Cogs20", false);
		cog21Earned = pref.getBoolean("Cogs21", false);
		cog22Earned = pref.getBoolean("Cogs22", false);
		cog23Earned = pref.getBoolean("Cogs23", false);
		cog24Earned = pref.getBoolean("Cogs24", false);
		cog25Earned = pref.getBoolean("Cogs25", false);

	}

	/**
	 * Each cog is awarded once newTotal reaches its threshold while it is not yet earned, so a
	 * result that passes several thresholds awards every one of those cogs. Going from 2000 to
	 * 6500 awards cogs 1 and 2.
	 */
	private void checkCogUnlocks() {

		// Each threshold is a separate if, not part of an else chain. All calls run in one pass,
		// since the method is called once per round, from animateTotalPoints.
		if (newTotal >= 3000) {
				if (cog1Earned != true) {
					playCogUnlockAnimation();
					saveCog1Unlocked();
				}
			}

		if (newTotal >= 6000) {
				if (cog2Earned != true) {
					playCogUnlockAnimation();
					saveCog2Unlocked();
				}
			}

		if (newTotal >= 9000) {
				if (cog3Earned != true) {
					playCogUnlockAnimation();
					saveCog3Unlocked();
				}
			}

		if (newTotal >= 15000) {
				if (cog4Earned != true) {
					playCogUnlockAnimation();
					saveCog4Unlocked();
				}
			}

		if (newTotal >= 20000) {
				if (cog5Earned != true) {
					playCogUnlockAnimation();
					saveCog5Unlocked();
				}
			}

		if (newTotal >= 25000) {
				if (cog6Earned != true) {
					playCogUnlockAnimation();
					saveCog6Unlocked();
				}
			}

		if (newTotal >= 30000) {
				if (cog7Earned != true) {
					playCogUnlockAnimation();
					saveCog7Unlocked();
				}
			}

		if (newTotal >= 40000) {
				if (cog8Earned != true) {
					playCogUnlockAnimation();
					saveCog8Unlocked();
				}
			}

		if (newTotal >= 60000) {
				if (cog9Earned != true) {
					playCogUnlockAnimation();
					saveCog9Unlocked();
				}
			}

		if (newTotal >= 80000) {
				if (cog10Earned != true) {
					playCogUnlockAnimation();
					saveCog10Unlocked();
				}
			}

		if (newTotal >= 100000) {
				if (cog11Earned != true) {
					playCogUnlockAnimation();
					saveCog11Unlocked();
				}
			}

		if (newTotal >= 120000) {
				if (cog12Earned != true) {
					playCogUnlockAnimation();
					saveCog12Unlocked();
				}
			}

		if (newTotal >= 150000) {
				if (cog13Earned != true) {
					playCogUnlockAnimation();
					saveCog13Unlocked();
				}
			}

		if (newTotal >= 180000) {
				if (cog14Earned != true) {
					playCogUnlockAnimation();
					saveCog14Unlocked();
				}
			}

		if (newTotal >= 210000) {
				if (cog15Earned != true) {
					playCogUnlockAnimation();
					saveCog15Unlocked();
				}
			}

		if (newTotal >= 240000) {
				if (cog16Earned != true) {
					playCogUnlockAnimation();
					saveCog16Unlocked();
				}
			}

		if (newTotal >= 270000) {
				if (cog17Earned != true) {
					playCogUnlockAnimation();
					saveCog17Unlocked();
				}
			}

		if (newTotal >= 310000) {
				if (cog18Earned != true) {
					playCogUnlockAnimation();
					saveCog18Unlocked();
				}
			}

		if (newTotal >= 340000) {
				if (cog19Earned != true) {
					playCogUnlockAnimation();
					saveCog19Unlocked();
				}
			}

		if (newTotal >= 370000) {
				if (cog20Earned != true) {
					playCogUnlockAnimation();
					saveCog20Unlocked();
				}
			}

		if (newTotal >= 410000) {
				if (cog21Earned != true) {
					playCogUnlockAnimation();
					saveCog21Unlocked();
				}
			}

		if (newTotal >= 440000) {
				if (cog22Earned != true) {
					playCogUnlockAnimation();
					saveCog22Unlocked();
				}
			}

		if (newTotal >= 470000) {
				if (cog23Earned != true) {
					playCogUnlockAnimation();
					saveCog23Unlocked();
				}
			}

		if (newTotal >= 510000) {
				if (cog24Earned != true) {
					playCogUnlockAnimation();
					saveCog24Unlocked();
				}
			}

		if (newTotal >= 540000) {
				if (cog25Earned != true) {
					playCogUnlockAnimation();
					saveCog25Unlocked();
				}
			}
	}

	/**
	 * Setting cogUnlockPending here makes animateTotalPoints wait 2.7 s before the operation check
	 * and sends the exit to the cogs screen. Several cogs at once start identical movements on the
	 * same sprite at the same moment.
	 */
	private void playCogUnlockAnimation() {

		playGong();

		cogUnlockPending = true;

		cogSprite.a(new i(0.7f, -500, 500,org.andengine.d.h.a.b.a()));

		dx.a(delayHandler = new org.andengine.b.b.c.b(2.7f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						cogSprite.a(new i(0.7f, 500, 1500,org.andengine.d.h.a.b.a()));

					}
				}));
	}

	/**
	 * Each save method opens the "Cogs" preferences and commits one key, the same key
	 * loadCogsUnlocked reads.
	 */
	private void saveCog1Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs1", true);
		editor.commit();
	}

	private void saveCog2Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs2", true);
		editor.commit();
	}

	private void saveCog3Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs3", true);
		editor.commit();
	}

	private void saveCog4Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs4", true);
		editor.commit();
	}

	private void saveCog5Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs5", true);
		editor.commit();
	}

	private void saveCog6Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs6", true);
		editor.commit();
	}

	private void saveCog7Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs7", true);
		editor.commit();
	}

	private void saveCog8Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs8", true);
		editor.commit();
	}

	private void saveCog9Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs9", true);
		editor.commit();
	}

	private void saveCog10Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs10", true);
		editor.commit();
	}

	private void saveCog11Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs11", true);
		editor.commit();
	}

	private void saveCog12Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs12", true);
		editor.commit();
	}

	private void saveCog13Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs13", true);
		editor.commit();
	}

	private void saveCog14Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs14", true);
		editor.commit();
	}

	private void saveCog15Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs15", true);
		editor.commit();
	}

	private void saveCog16Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs16", true);
		editor.commit();
	}

	private void saveCog17Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs17", true);
		editor.commit();
	}

	private void saveCog18Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs18", true);
		editor.commit();
	}

	private void saveCog19Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs19", true);
		editor.commit();
	}

	private void saveCog20Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs20", true);
		editor.commit();
	}

	private void saveCog21Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs21", true);
		editor.commit();
	}

	private void saveCog22Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs22", true);
		editor.commit();
	}

	private void saveCog23Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs23", true);
		editor.commit();
	}

	private void saveCog24Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs24", true);
		editor.commit();
	}

	private void saveCog25Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
		editor.putBoolean("Cogs25", true);
		editor.commit();
	}

	/**
	 * The text is chosen from the starting total by range: below 20000 "Subtract", below 70000
	 * "Multiply", below 120000 "Divide", below 170000 "Mix I", below 250000 "Mix II", otherwise
	 * "Mix III". For example, 65000 gives "Multiply Unlocked!".
	 */
	private void showNextUnlockHint() {

		if (initialMainPoints < 20000) {
			unlockMessageText.a("Subtract Unlocked!");
		} else if (initialMainPoints < 70000) {
			unlockMessageText.a("Multiply Unlocked!");
		} else if (initialMainPoints < 120000) {
			unlockMessageText.a("Divide Unlocked!");
		} else if (initialMainPoints < 170000) {
			unlockMessageText.a("Mix I Unlocked!");
		} else if (initialMainPoints < 250000) {
			unlockMessageText.a("Mix II Unlocked!");
		} else if (initialMainPoints < 300000) {
			unlockMessageText.a("Mix III Unlocked!");
		}  else if (initialMainPoints >= 300000) {
			unlockMessageText.a("Mix III Unlocked!");
		}

	}

	/**
	 * The else chain awards at most one unlock per round: the first threshold reached whose flag
	 * is still false. With Subtract already unlocked and a newTotal of 75000, only Multiply is
	 * saved. It runs only in a round where a cog was awarded.
	 */
	private void checkOperationUnlocks() {

		if ((newTotal >= 20000) && (subtractUnlocked != true)) {

			playOperationUnlockAnimation();
			saveSubtractUnlocked();

		} else if ((newTotal >= 70000) && (multiplyUnlocked != true)) {

			playOperationUnlockAnimation();
			saveMultiplyUnlocked();

		} else if ((newTotal >= 120000) && (divideUnlocked != true)) {

			playOperationUnlockAnimation();
			saveDivideUnlocked();

		} else if ((newTotal >= 170000) && (mix1Unlocked != true)) {

			playOperationUnlockAnimation();
			saveMix1Unlocked();

		} else if ((newTotal >= 250000) && (mix2Unlocked != true)) {

			playOperationUnlockAnimation();
			saveMix2Unlocked();

		} else if ((newTotal >= 300000) && (mix3Unlocked != true)) {

			playOperationUnlockAnimation();
			saveMix3Unlocked();
		}

	}

	/**
	 * The notice and the message come in together and leave after 2.7 s.
	 */
	private void playOperationUnlockAnimation() {

		playGong();

		notifySprite.a(new i(0.7f, -500, 500,org.andengine.d.h.a.b.a()));
		unlockMessageText.a(new i(0.7f, -375, 625,org.andengine.d.h.a.b.a()));

		dx.a(delayHandler = new org.andengine.b.b.c.b(2.7f, false,
				new org.andengine.b.b.c.a() {
					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						notifySprite.a(new i(0.7f, 500, 1500,org.andengine.d.h.a.b.a()));
						unlockMessageText.a(new i(0.7f, 625, 1625,org.andengine.d.h.a.b.a()));

					}
				}));

	}

	/**
	 * Each save opens the "Operations" preferences and commits one key, the same key
	 * loadOperationUnlocks reads.
	 */
	private void saveSubtractUnlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Subtract", true);
		editor.commit();
	}

	private void saveMultiplyUnlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Multiply", true);
		editor.commit();
	}

	private void saveDivideUnlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Divide", true);
		editor.commit();
	}

	private void saveMix1Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Mix1", true);
		editor.commit();
	}

	private void saveMix2Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Mix2", true);
		editor.commit();
	}

	private void saveMix3Unlocked() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
		editor.putBoolean("Mix3", true);
		editor.commit();
	}

	/**
	 * All flags default to false, so an operation counts as unlocked only after its key was saved
	 * as true.
	 */
	private void loadOperationUnlocks() {

		SharedPreferences pref;
		pref = getSharedPreferences("Operations", 0);
		subtractUnlocked = pref.getBoolean("Subtract", false);
		multiplyUnlocked = pref.getBoolean("Multiply", false);
		divideUnlocked = pref.getBoolean("Divide", false);
		mix1Unlocked = pref.getBoolean("Mix1", false);
		mix2Unlocked = pref.getBoolean("Mix2", false);
		mix3Unlocked = pref.getBoolean("Mix3", false);

	}

	// ==============================================================================
	// ===========================================ADS
	// ============================================

	private void loadAdsPurchase() {

		// Defaults to false. This value decides the starting time bonus and which timer schedule
		// runs.
		SharedPreferences pref;
		pref = getSharedPreferences("Purchase", 0);
		purchased = pref.getBoolean("Purchase", false);
	}

	/**
	 * Must run before loadInterstitialAd, which is called only at the end of scene creation.
	 */
	private void initAds() {
		StartAppSDK.init(this,	getString(R.string.StartAppAccountid), getString(R.string.StartAppid), true);
	}

	/**
	 * The load runs on the UI thread. Success sets adLoaded. On failure the flag stays false, so
	 * showAdThenExit goes straight to the next screen.
	 */
	private void loadInterstitialAd() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {

					@Override
					public void onReceiveAd(Ad ad) {
						// Only this callback sets adLoaded, so any exit before an ad arrives skips
						// the ad.
						adLoaded = true;
					}

					// Left empty, so a failed load changes nothing and the exit simply goes on
					// without an ad.
					@Override
					public void onFailedToReceiveAd(Ad ad) {

					}
				});
			}
		});

	}

	private void showAdThenExit() {

		// With an ad loaded, the next screen opens when the ad is closed (adHidden), or in
		// adNotDisplayed when the ad cannot be shown. Without one, it opens right away. The flag is
		// cleared when the ad is shown, so a later exit does not wait for it again.
		if (adLoaded) {

			adLoaded = false;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					startAppAd.showAd(new AdDisplayListener() {

						@Override
						public void adHidden(Ad ad) {

							// cogUnlockPending is read when the ad closes, so a round that awarded
							// a cog always ends on the cogs screen.
							if (cogUnlockPending == false) {
								openOperationScreen();
							} else {
								openCogsScreen();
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

		} else if (cogUnlockPending == false) {
			openOperationScreen();
		} else {
			openCogsScreen();
		}

	}

	/**
	 * The activity's resume and pause are also passed to startAppAd, keeping the ad object in step
	 * with the activity.
	 */
	@Override
    public void onResume()
    {
            super.onResume();
            startAppAd.onResume();
    }

    @Override
    public void onPause()
    {
            super.onPause();
            startAppAd.onPause();
    }

}
