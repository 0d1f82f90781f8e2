/*
 * Runs one ten-question arithmetic stage as an AndEngine activity, from setup to the exit screen.
 * It reads difficulty, operation mode and stage name from the launching Intent and loads saved
 * points, the sound setting and the purchase flag. It then builds textures, fonts, sounds and the
 * scene, and after a one-second intro shows the first problem over four answer boards and starts a
 * tick counter. Each tap is graded: a wrong tap greys that board and drops a star, and the fourth
 * wrong tap of the stage fails it; a right tap scores with a streak bonus, moves the boards and
 * schedules the next problem. After the tenth correct answer the result screen counts up time
 * bonus, stage points and total, writes SharedPreferences, checks cog and operation unlocks, and
 * leaves through an optional StartApp interstitial. Almost all state lives in fields shared by
 * touch handlers and delayed callbacks, so the delays fix the order of the steps.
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

public class MathMixiiiStartApp extends SimpleBaseGameActivity {

	// ====================================================
	// Screen & gameplay fields
	// ====================================================
	int cameraWidth = 720;
	/**
	 * The 720×1280 camera size; every hard-coded layout number in this class (boards at y 640 and
	 * 960, halves at x 0 and 360) assumes it, and both overlays are sized from these two fields.
	 */
	int cameraHeight = 1280;
	/**
	 * Difficulty tier from the Intent extra "Diff". It selects the problem font and text, the
	 * generator in generateProblem and stageBasePoints. Values outside 0–4 match no branch in
	 * createTexts, so problemText stays null.
	 */
	int difficulty;
	/**
	 * Operation mode from the extra "Operation". startNextActivity maps 1–7 to a menu activity,
	 * and createFonts and createTexts combine it with difficulty to pick the choice font size and
	 * text positions. The problem generators do not read it.
	 */
	int operationMode = 1;
	/**
	 * Name of the SharedPreferences file for this stage. loadStagePrefs reads the last saved
	 * result from it, and saveStageResult writes over it.
	 */
	String stageName = "";
	/**
	 * Counts wrong taps over the whole stage and is never reset between questions;
	 * handleWrongAnswer fails the stage when it reaches 4.
	 */
	int wrongAnswerCount = 0;
	/**
	 * Set by advanceRound once questionCount reaches 10; scheduleStageAdvance then schedules no
	 * further question.
	 */
	boolean finalStageReached = false;
	/**
	 * Result of the latest tap. updateCorrectChoice sets it first, and then onBoardTouched, the
	 * touch handler's branch and awardPoints all read it.
	 */
	boolean answeredCorrectly = false;

	// ====================================================
	// Touch-effect fields
	// ====================================================
	private int tapCount = 0;
	/**
	 * tapRadius, tapHalfSize and tapDuration are passed unchanged as the second to fourth
	 * arguments of every c_2 particle system the spawn methods build.
	 */
	float tapRadius = 25.0f;
	float tapHalfSize = 50.0f;
	int tapDuration = 175;
	float tapEffectA = 1.0f;
	/**
	 * tapEffectB (0.75) is passed both to each spawner's particle initializer and as the delay of
	 * the handler that later calls b(false) on those particles.
	 */
	float tapEffectB = 0.75f;
	float tapEffectC = 0.5f;

	// ====================================================
	// Progress / animation fields
	// ====================================================
	int stageProgress = 0;

	// Scale modifiers for the points pulse
	k scaleInModifier = new k(0.4f, 1.0f, 1.15f, org.andengine.d.h.a.b.a());
	/**
	 * Both scale modifiers are built once and reused. startScoreTally calls c() on each before
	 * applying it, and schedules scaleOutModifier with a 0.41 delay, just past scaleInModifier's
	 * 0.4.
	 */
	k scaleOutModifier = new k(0.4f, 1.15f, 1.0f, org.andengine.d.h.a.b.a());

	// ====================================================
	// Problem-generation fields
	// ====================================================
	int distractorSeed = 0;

	// ====================================================
	// Streak / bonus fields
	// ====================================================
	boolean wasCorrectLastTurn = false;
	/**
	 * These flags, with wasCorrectLastTurn, drive the streak in awardPoints: the bonus grows only
	 * when both are true. Their start values (false, true) send the first correct answer into the
	 * no-streak branch.
	 */
	boolean wasCorrectPrevious = true;

	// ====================================================
	// Timer / scoring fields
	// ====================================================
	int timeBonus = 1000;
	/**
	 * Extra ticks added to every countdown threshold: 0 for difficulty 0–2, 100 for 3, and 200 in
	 * total for 4 (both set by initStageScoring). Example: unpurchased time-up moves from tick
	 * 1200 to tick 1400 at difficulty 4.
	 */
	int bonusOffsetA = 0;
	int bonusOffsetB = 0;

	// ====================================================
	// Question / stage fields
	// ====================================================
	int questionCount = 1;

	// ====================================================
	// Sound / life-cycle fields
	// ====================================================
	boolean soundEnabled = false;
	/**
	 * playWrongSound sets this to 2 just before testing it, so wrongSoundB is the wrong-answer
	 * sound that plays.
	 */
	int failSoundIndex = 0;
	/**
	 * Set only by failStage. The 1.4 handler in scheduleStageAdvance checks it, so a stage that
	 * failed in the meantime does not get its answer areas back.
	 */
	boolean stageFailed = false;
	/**
	 * Back-key guard for onKeyDown: the first press sets it and shows a toast. The 2.2 result
	 * handler also sets it, so once the results are saved one press goes straight to exitWithAd.
	 */
	boolean exitPending = false;

	// ====================================================
	// Purchase / interstitial-ad fields
	// ====================================================
	boolean cogUnlockShown = false;
	/**
	 * Loaded from the "Purchase" preference. When true, initStageScoring starts timeBonus at 2000
	 * instead of 1000, and the countdown uses the later threshold table with larger bonus steps.
	 */
	boolean purchased = false;

	/**
	 * StartApp interstitial bound to this activity. loadInterstitialAd requests it, exitWithAd
	 * shows it, and onResume and onPause pass the life-cycle calls on to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Set by onReceiveAd and cleared by exitWithAd just before showing, so each loaded ad is shown
	 * at most once.
	 */
	boolean adLoaded = false;

	// ====================================================
	// Textures
	// ====================================================
	org.andengine.opengl.c.c.c backTexture;
	/**
	 * One texture per image, each cut from its own atlas in createTextures. The Alt and Grey
	 * variants are separate objects even where they load the same file, one for each sprite.
	 */
	org.andengine.opengl.c.c.c questionBoardTexture;
	org.andengine.opengl.c.c.c choiceBoardLeftTexture;
	org.andengine.opengl.c.c.c choiceBoardLeftGreyTexture;
	org.andengine.opengl.c.c.c choiceBoardRightTexture;
	org.andengine.opengl.c.c.c choiceBoardRightGreyTexture;
	org.andengine.opengl.c.c.c choiceBoardLeftAltTexture;
	org.andengine.opengl.c.c.c choiceBoardLeftGreyAltTexture;
	org.andengine.opengl.c.c.c choiceBoardRightAltTexture;
	org.andengine.opengl.c.c.c choiceBoardRightGreyAltTexture;

	org.andengine.opengl.c.c.c exclamationTexture;
	org.andengine.opengl.c.c.c plusTexture;

	org.andengine.opengl.c.c.c chalkStarTexture1;
	org.andengine.opengl.c.c.c chalkStarTexture2;
	org.andengine.opengl.c.c.c chalkStarTexture3;
	org.andengine.opengl.c.c.c cogTexture;
	org.andengine.opengl.c.c.c notifyTexture;

	/**
	 * Atlases paired one-to-one with the textures above. Each is sized to its image, and f() is
	 * called on it right after its region is created.
	 */
	org.andengine.opengl.c.a.a.a_2 backAtlas;
	org.andengine.opengl.c.a.a.a_2 questionBoardAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceBoardLeftAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceBoardRightAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceBoardLeftAltAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceBoardRightAltAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceBoardLeftGreyAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceBoardRightGreyAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceBoardLeftGreyAltAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceBoardRightGreyAltAtlas;
	org.andengine.opengl.c.a.a.a_2 exclamationAtlas;
	org.andengine.opengl.c.a.a.a_2 plusAtlas;
	org.andengine.opengl.c.a.a.a_2 chalkStarAtlas1;
	org.andengine.opengl.c.a.a.a_2 chalkStarAtlas2;
	org.andengine.opengl.c.a.a.a_2 chalkStarAtlas3;
	org.andengine.opengl.c.a.a.a_2 cogAtlas;
	org.andengine.opengl.c.a.a.a_2 notifyAtlas;

	// ====================================================
	// Sprites
	// ====================================================
	org.andengine.c.f.a_2 backSprite;
	/**
	 * The four boards cover the 360×320 quadrants at x 0 or 360 and y 640 or 960, the same
	 * rectangles as answerArea1–4. Each normal board has a Grey twin at the same spot; dimAllRows
	 * and the reset*Row methods pass true to one of the pair and false to the other.
	 */
	org.andengine.c.f.a_2 questionBoardSprite;
	org.andengine.c.f.a_2 choiceBoardLeftSprite;
	org.andengine.c.f.a_2 choiceBoardRightSprite;
	org.andengine.c.f.a_2 choiceBoardLeftAltSprite;
	org.andengine.c.f.a_2 choiceBoardRightAltSprite;
	org.andengine.c.f.a_2 choiceBoardLeftGreySprite;
	org.andengine.c.f.a_2 choiceBoardRightGreySprite;
	org.andengine.c.f.a_2 choiceBoardLeftGreyAltSprite;
	org.andengine.c.f.a_2 choiceBoardRightGreyAltSprite;

	/**
	 * Stars at x 40, 125 and 210 give the star rating. stageProgress counts how many have dropped,
	 * right to left, and saveStageResult turns that count into starCount.
	 */
	org.andengine.c.f.a_2 chalkStarSprite1;
	org.andengine.c.f.a_2 chalkStarSprite2;
	org.andengine.c.f.a_2 chalkStarSprite3;
	/**
	 * Built at y -500 and attached only in showResultScreen; showCogsUnlockBanner and
	 * showOperationUnlockBanner move them in and out.
	 */
	org.andengine.c.f.a_2 cogSprite;
	org.andengine.c.f.a_2 notifySprite;

	/**
	 * Both overlays cover the whole camera. skipOverlaySprite's handler calls exitWithAd and is
	 * enabled only by enableSkipTouch or showFailAnimation.
	 */
	org.andengine.c.c.a_2 dimOverlaySprite;
	org.andengine.c.c.a_2 skipOverlaySprite;

	/**
	 * Result panels. The time and total panels are built at the y values their animations start
	 * from (1500 and 1900); the stage panel animates from -700.
	 */
	org.andengine.c.c.a_2 resultPanelStage;
	org.andengine.c.c.a_2 resultPanelTime;
	org.andengine.c.c.a_2 resultPanelTotal;

	// ====================================================
	// Texts
	// ====================================================
	b_2 problemText;
	/**
	 * createTexts builds only the variant that matches difficulty and points problemText at it;
	 * the rest of the class writes through problemText.
	 */
	b_2 easyProblemText;
	b_2 mediumProblemText;
	b_2 hardProblemText;
	b_2 expertProblemText;

	/**
	 * topLeftText, topRightText, bottomLeftText and bottomRightText label answerArea1–4 in that
	 * order; placeChoiceLabels decides which one shows the correct value.
	 */
	b_2 topLeftText;
	b_2 topRightText;
	b_2 bottomLeftText;
	b_2 bottomRightText;

	/**
	 * HUD texts: timeText shows elapsedTicks/10, roundText shows "n/10" and pointsText shows the
	 * stage points so far.
	 */
	b_2 timeText;
	b_2 roundText;
	b_2 pointsText;

	/**
	 * Result-screen texts, created off the camera and attached only by showResultScreen;
	 * animateResultPartA to C move them into view.
	 */
	b_2 totalPointLabel;
	b_2 timePointLabel;
	b_2 stagePointLabel;
	b_2 totalPointValueText;
	b_2 timePointValueText;
	b_2 stagePointValueText;
	b_2 flawlessLabel;
	b_2 unlockedText;
	b_2 failText;

	// ====================================================
	// Fonts
	// ====================================================
	org.andengine.opengl.a.a_2 fontProblemLarge;
	/**
	 * createFonts builds only the problem font for the current difficulty, so the other problem
	 * fonts stay null.
	 */
	org.andengine.opengl.a.a_2 fontProblemXLarge;
	org.andengine.opengl.a.a_2 fontProblemMedium;
	org.andengine.opengl.a.a_2 fontProblemSmall;

	org.andengine.opengl.a.a_2 fontTimeText;
	org.andengine.opengl.a.a_2 fontRoundText;
	org.andengine.opengl.a.a_2 fontPointsText;

	org.andengine.opengl.a.a_2 fontLabel;
	org.andengine.opengl.a.a_2 fontValue;
	org.andengine.opengl.a.a_2 fontUnlock;

	org.andengine.opengl.a.a_2 fontFail;

	/**
	 * Four choice fonts, one per answer text, built at 90 or 120 by createFonts depending on
	 * operationMode and difficulty.
	 */
	org.andengine.opengl.a.a_2 fontChoice1;
	org.andengine.opengl.a.a_2 fontChoice2;
	org.andengine.opengl.a.a_2 fontChoice3;
	org.andengine.opengl.a.a_2 fontChoice4;

	/**
	 * Font atlases, paired one-to-one with the fonts above and created only in the same branches.
	 */
	org.andengine.opengl.c.a.a.a_2 fontProblemLargeAtlas;
	org.andengine.opengl.c.a.a.a_2 fontProblemXLargeAtlas;
	org.andengine.opengl.c.a.a.a_2 fontProblemMediumAtlas;
	org.andengine.opengl.c.a.a.a_2 fontProblemSmallAtlas;
	org.andengine.opengl.c.a.a.a_2 fontTimeAtlas;
	org.andengine.opengl.c.a.a.a_2 fontRoundAtlas;
	org.andengine.opengl.c.a.a.a_2 fontPointsAtlas;
	org.andengine.opengl.c.a.a.a_2 fontLabelAtlas;
	org.andengine.opengl.c.a.a.a_2 fontValueAtlas;
	org.andengine.opengl.c.a.a.a_2 fontUnlockAtlas;
	org.andengine.opengl.c.a.a.a_2 fontFailAtlas;
	org.andengine.opengl.c.a.a.a_2 fontChoice1Atlas;
	org.andengine.opengl.c.a.a.a_2 fontChoice2Atlas;
	org.andengine.opengl.c.a.a.a_2 fontChoice3Atlas;
	org.andengine.opengl.c.a.a.a_2 fontChoice4Atlas;

	// ====================================================
	// Colors
	// ====================================================
	org.andengine.d.d.a colorBright;
	/**
	 * RGBA colours built in createColors. The yellow-green to dark-red set marks the time-bonus
	 * steps on timeText; grey marks a wrong choice; brown marks a normal one.
	 */
	org.andengine.d.d.a colorYellowGreen;
	org.andengine.d.d.a colorYellow;
	org.andengine.d.d.a colorOrange;
	org.andengine.d.d.a colorDarkRed;
	org.andengine.d.d.a colorBrown;
	org.andengine.d.d.a colorGrey;
	org.andengine.d.d.a colorCream;

	// ====================================================
	// Star wobble modifiers
	// ====================================================
	f wobbleModifierLeft;
	/**
	 * Kept so stopLeftWobble, resetWobbleSprites and the others can pass the same instance back to
	 * the star that carries it.
	 */
	f wobbleModifierMiddle;
	f wobbleModifierRight;

	// ====================================================
	// Problem generator variables
	// ====================================================
	int operandA;
	/**
	 * operandC and operandD are written only by the triple and quad generators; other generators
	 * leave their last values.
	 */
	int operandB;
	int operandC;
	int operandD;

	/**
	 * Answer to the problem on screen. It is negative for many differences, and computeDistractors
	 * chooses its offset table from its size.
	 */
	int correctAnswer;

	/**
	 * The three wrong values, set as offsets from correctAnswer by computeDistractors or one of
	 * its helpers.
	 */
	int choiceValue1;
	int choiceValue2;
	int choiceValue3;

	/**
	 * Random slot 1–4 drawn by each tier generator; placeChoiceLabels copies it into
	 * correctChoiceIndex, which is the value a tap is compared against.
	 */
	int correctChoiceSlot;
	int correctChoiceIndex;

	/**
	 * Overwritten by each scheduling call, so it only refers to the most recently created handler.
	 */
	org.andengine.b.b.c.b timerHandler;

	/**
	 * choiceLabel1 always holds the correct answer and choiceLabel2–4 the three distractors, each
	 * left-padded by formatChoiceLabels.
	 */
	String choiceLabel1;
	String choiceLabel2;
	String choiceLabel3;
	String choiceLabel4;

	/**
	 * Touch rectangles over the four boards. Each one's handler writes its own number, 1–4, into
	 * selectedChoice.
	 */
	org.andengine.c.c.a_2 answerArea1;
	org.andengine.c.c.a_2 answerArea2;
	org.andengine.c.c.a_2 answerArea3;
	org.andengine.c.c.a_2 answerArea4;

	/**
	 * Choice 1–4 of the latest tap, matched with correctChoiceIndex in updateCorrectChoice.
	 */
	int selectedChoice;

	/**
	 * Each tap spawner overwrites this field, so it refers only to the newest particle-stop
	 * handler.
	 */
	org.andengine.b.b.c.b feedbackTimerHandler;
	/**
	 * The single scene from c(); every sprite, text, touch area and ticker in this class is added
	 * to it or removed from it.
	 */
	e scene;

	// ====================================================
	// Stage / scoring variables
	// ====================================================
	int stageBasePoints;
	/**
	 * Stage points so far. awardPoints grows it on correct answers and never lowers it.
	 */
	int accumulatedPoints;
	/**
	 * Streak extra. It grows by 10 on each correct answer in an unbroken run and is set to 0 when
	 * a run starts.
	 */
	int streakBonus;

	/**
	 * Countdown ticks held as a float. They only grow by 1.0, so every whole number is reached
	 * exactly and the == threshold tests in createCountdownHandler each match once.
	 */
	float elapsedTicks;

	/**
	 * Repeating handler rebuilt by startCountdownTimer. finishRoundAndShowResult and failStage
	 * both pass it to scene.b.
	 */
	org.andengine.b.b.c.b countdownTimer;
	/**
	 * Stage points copied by showStagePoints and captureStagePoints; saveStageResult writes it as
	 * "CurrentStagePoint".
	 */
	int currentStagePoints;
	/**
	 * Elapsed time parsed from timeText by captureStagePoints and saved as "CurrentTime".
	 */
	float currentTime;
	/**
	 * 3, 2, 1 or 0 stars, derived from stageProgress in saveStageResult.
	 */
	int starCount;

	/**
	 * Per-ticker elapsed time and progress fraction for the total, time-bonus and stage counters.
	 * Each fraction goes back to 0 when its count ends, so the next start begins fresh.
	 */
	float totalElapsed;
	float scoreElapsed;
	float timeElapsed;
	float scoreFraction;
	float timeBonusFraction;
	float stageFraction;
	float displayedPoints;

	/**
	 * Tickers built once in createColors. A start method passes one to scene.a, and the ticker
	 * passes itself to scene.b once its fraction goes past 1.
	 */
	d pointsTicker;
	d timeBonusTicker;
	d timeTicker;

	/**
	 * Value the total counter starts from: set in showTotalScore, then replaced with the last
	 * shown value when a total count ends.
	 */
	int pointsBeforeStage;
	/**
	 * Amount the total counter adds on top of pointsBeforeStage.
	 */
	int stageGain;
	int timeBonusTarget;
	int stageTarget;
	/**
	 * Target total, pointsBeforeStage plus stageGain. checkCogsUnlocks and checkOperationUnlocks
	 * both compare against it.
	 */
	int totalScore;

	/**
	 * Last strings written by the time-bonus and stage tickers.
	 */
	String timeBonusText;
	String stagePointsText;

	/**
	 * Saved total without this stage's old result (see loadMainPrefs); captureStagePoints then
	 * adds this run's stage points.
	 */
	int cumulativeScore;
	/**
	 * Starts as the saved "CurrentStagePoint" from loadStagePrefs, then awardPoints overwrites it
	 * with this run's points after each scoring answer.
	 */
	int stagePoints;
	/**
	 * Saved total as read in loadMainPrefs; the 3.3 result handler replaces it with this run's
	 * gain.
	 */
	int previousTotalPoints;
	/**
	 * Time bonus saved by the previous run of this stage; loadMainPrefs subtracts it from the main
	 * total.
	 */
	int savedTimeBonus;

	/**
	 * Filled once by loadCogsPrefs. The saveCogsUnlock methods write the preference but leave
	 * these fields as they were.
	 */
	boolean cogsUnlocked1;
	boolean cogsUnlocked2;
	boolean cogsUnlocked3;
	boolean cogsUnlocked4;
	boolean cogsUnlocked5;
	boolean cogsUnlocked6;
	boolean cogsUnlocked7;
	boolean cogsUnlocked8;
	boolean cogsUnlocked9;
	boolean cogsUnlocked10;
	boolean cogsUnlocked11;
	boolean cogsUnlocked12;
	boolean cogsUnlocked13;
	boolean cogsUnlocked14;
	boolean cogsUnlocked15;
	boolean cogsUnlocked16;
	boolean cogsUnlocked17;
	boolean cogsUnlocked18;
	boolean cogsUnlocked19;
	boolean cogsUnlocked20;
	boolean cogsUnlocked21;
	boolean cogsUnlocked22;
	boolean cogsUnlocked23;
	boolean cogsUnlocked24;
	boolean cogsUnlocked25;

	/**
	 * "MainPoint" exactly as read, before loadMainPrefs subtracts this stage's old result;
	 * showOperationUnlockMessage picks its text from it.
	 */
	int savedMainPoints;
	/**
	 * Filled by loadOperationUnlocks; like the cog flags, the save methods do not update them.
	 */
	boolean subtractUnlocked;
	boolean multiplyUnlocked;
	boolean divideUnlocked;
	boolean mix1Unlocked;
	boolean mix2Unlocked;
	boolean mix3Unlocked;

	// ====================================================
	// Touch particle effects
	// ====================================================
	private org.andengine.c.b.a.c tapEmitter1;
	/**
	 * One emitter and particle-system pair per spawner; each tap of that kind replaces the pair.
	 */
	private org.andengine.c.b.a.c tapEmitter2;
	private org.andengine.c.b.a.c tapEmitter3;
	private org.andengine.c.b.a.c tapEmitter4;
	private org.andengine.c.b.b_2 tapParticles1;
	private org.andengine.c.b.b_2 tapParticles2;
	private org.andengine.c.b.b_2 tapParticles3;
	private org.andengine.c.b.b_2 tapParticles4;
	/**
	 * Never assigned, so every emitter is constructed at (0, 0) and then given the tap point with
	 * a(x, y).
	 */
	private float emitterX;
	private float emitterY;

	// ====================================================
	// Music and sounds
	// ====================================================
	private org.andengine.a.b.a_2 winMusic;
	/**
	 * Win and fail music plus six short sounds, loaded in loadAudioResources and played only when
	 * soundEnabled is true.
	 */
	private org.andengine.a.b.a_2 failMusic;
	private org.andengine.a.c.a_2 correctSound;
	private org.andengine.a.c.a_2 wrongSoundA;
	private org.andengine.a.c.a_2 wrongSoundB;
	private org.andengine.a.c.a_2 countShortSound;
	private org.andengine.a.c.a_2 countLongSound;
	private org.andengine.a.c.a_2 gongSound;

	// ====================================================
	// Engine options
	// ====================================================
	@Override
	public org.andengine.b.c.b a() {

		// A fixed-portrait camera at the origin, sized from cameraWidth and cameraHeight.
		org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0f, 0.0f,
				cameraWidth, cameraHeight);
		org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true,
				org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.b(), camera);

		engineOptions.d().b(true).a(true);
		return engineOptions;
	}

	// ====================================================
	// Resources
	// ====================================================
	@Override
	protected void b() {

		// Asset base path for textures
		org.andengine.opengl.c.a.a.b.a("gfx/");

		// readIntentExtras has to run before createFonts, which branches on difficulty and
		// operationMode; both are unset until the extras are read.
		readIntentExtras();

		createTextures();
		createFonts();
		loadAudioResources();
		initStartAppSdk();
	}

	// ====================================================
	// Scene
	// ====================================================
	@Override
	protected e c() {

		dx.a(new org.andengine.c.h.c());

		scene = new e();

		// Order matters here. createTexts needs the fonts and the scene; createColors writes into
		// the texts and stars just made; startIntroSequence schedules the first problem.
		// detachAnswerAreas then undoes the scene.a calls made in createAnswerAreas, so taps do
		// nothing until the intro handler calls attachAnswerAreas.
		createSprites();
		createTexts();
		createColors();
		createAnswerAreas();
		startIntroSequence();
		detachAnswerAreas();
		// showTotalScore copies cumulativeScore into pointsBeforeStage; loadMainPrefs has already
		// reduced it by this stage's old result.
		showTotalScore();
		// The cog and operation flags must be loaded before the result screen checks them;
		// showOperationUnlockMessage uses savedMainPoints from readIntentExtras.
		loadCogsPrefs();
		loadOperationUnlocks();
		showOperationUnlockMessage();
		// The ad request starts when the scene is built so an ad can be ready by the time
		// exitWithAd runs.
		loadInterstitialAd();

		return scene;
	}

	/** Read difficulty, operation mode, and stage name from the launching Intent. */
	private void readIntentExtras() {

		// getExtras() returns null for an Intent with no extras, so the launcher must supply them.
		// getInt gives 0 for a missing key and getString gives null, and stageName then names the
		// preferences file.
		difficulty = getIntent().getExtras().getInt("Diff");
		operationMode = getIntent().getExtras().getInt("Operation");
		stageName = getIntent().getExtras().getString("Stage");

		// loadSavedProgress needs stageName, which is read just above.
		loadSoundSetting();
		loadSavedProgress();
		loadPurchaseFlag();
	}

	/** Allocate colour objects and show initial placeholder text / sprite states. */
	private void createColors() {

		// Components are red, green, blue and alpha, each from 0 to 1.
		colorBright = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1.0f);
		colorYellowGreen = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1.0f);
		colorYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1.0f);
		colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1.0f);
		colorDarkRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1.0f);
		colorCream = new org.andengine.d.d.a(0.878f, 0.859f, 0.82f, 1.0f);
		colorBrown = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1.0f);
		colorGrey = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1.0f);

		// initStageScoring runs here, after readIntentExtras has loaded purchased, so the starting
		// timeBonus reflects it.
		initStageScoring();

		// The texts were built with sample strings (see createTexts); they start empty until the
		// intro handler fills them.
		topLeftText.a("");
		topRightText.a("");
		bottomLeftText.a("");
		bottomRightText.a("");
		pointsText.a("");
		roundText.a("");
		timeText.a("");
		problemText.a("");
		unlockedText.a(colorOrange);

		// The stars start with a(false); resetStageUi passes true when the intro handler runs.
		chalkStarSprite1.a(false);
		chalkStarSprite2.a(false);
		chalkStarSprite3.a(false);

		timeText.a(colorBright);
		problemText.a(colorCream);
		roundText.a(colorCream);

		// The three tickers are built once here and reused by every counting start.
		createTotalCounter();
		createTimeBonusCounter();
		createStageCounter();
	}

	/** Show the three stars with their wobble and reset the round text. */
	private void resetStageUi() {

		// Runs from the intro handler, so the stars appear and wobble only when the first problem
		// does.
		chalkStarSprite1.a(true);
		chalkStarSprite2.a(true);
		chalkStarSprite3.a(true);

		applyWobbleLeft(chalkStarSprite1);
		applyWobbleMiddle(chalkStarSprite2);
		applyWobbleRight(chalkStarSprite3);

		// Matches questionCount's start value of 1; advanceRound writes the later rounds.
		roundText.a("1/10");
	}

	// ====================================================
	// Textures
	// ====================================================
	private void createTextures() {

		// Each image gets its own atlas of exactly its size, loaded by f() before the texture is
		// used in createSprites.
		backAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280,
				org.andengine.opengl.c.f.b);
		backTexture = org.andengine.opengl.c.a.a.b.a(backAtlas, this,
				"back.png", 0, 0);
		backAtlas.f();

		questionBoardAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640,
				org.andengine.opengl.c.f.b);
		questionBoardTexture = org.andengine.opengl.c.a.a.b.a(
				questionBoardAtlas, this, "questionboard.png", 0, 0);
		questionBoardAtlas.f();

		choiceBoardLeftAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360,
				320, org.andengine.opengl.c.f.b);
		choiceBoardLeftTexture = org.andengine.opengl.c.a.a.b.a(
				choiceBoardLeftAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceBoardLeftAtlas.f();
		choiceBoardLeftGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360,
				320, org.andengine.opengl.c.f.b);
		choiceBoardLeftGreyTexture = org.andengine.opengl.c.a.a.b.a(
				choiceBoardLeftGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceBoardLeftGreyAtlas.f();

		choiceBoardRightAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360,
				320, org.andengine.opengl.c.f.b);
		choiceBoardRightTexture = org.andengine.opengl.c.a.a.b.a(
				choiceBoardRightAtlas, this, "choiceboardRight.png", 0, 0);
		choiceBoardRightAtlas.f();
		choiceBoardRightGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(),
				360, 320, org.andengine.opengl.c.f.b);
		choiceBoardRightGreyTexture = org.andengine.opengl.c.a.a.b.a(
				choiceBoardRightGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
		choiceBoardRightGreyAtlas.f();

		// The Alt boards reuse choiceboardLeft.png and choiceboardRight.png with their own
		// atlases, one for each lower-row sprite.
		choiceBoardLeftAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360,
				320, org.andengine.opengl.c.f.b);
		choiceBoardLeftAltTexture = org.andengine.opengl.c.a.a.b.a(
				choiceBoardLeftAltAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceBoardLeftAltAtlas.f();
		choiceBoardLeftGreyAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(),
				360, 320, org.andengine.opengl.c.f.b);
		choiceBoardLeftGreyAltTexture = org.andengine.opengl.c.a.a.b.a(
				choiceBoardLeftGreyAltAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceBoardLeftGreyAltAtlas.f();

		choiceBoardRightAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360,
				320, org.andengine.opengl.c.f.b);
		choiceBoardRightAltTexture = org.andengine.opengl.c.a.a.b.a(
				choiceBoardRightAltAtlas, this, "choiceboardRight.png", 0, 0);
		choiceBoardRightAltAtlas.f();
		choiceBoardRightGreyAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(),
				360, 320, org.andengine.opengl.c.f.b);
		choiceBoardRightGreyAltTexture = org.andengine.opengl.c.a.a.b.a(
				choiceBoardRightGreyAltAtlas, this, "choiceboardRightGrey.png",
				0, 0);
		choiceBoardRightGreyAltAtlas.f();

		chalkStarAtlas1 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90,
				org.andengine.opengl.c.f.b);
		chalkStarTexture1 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas1,
				this, "chalkstar.png", 0, 0);
		chalkStarAtlas1.f();
		chalkStarAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90,
				org.andengine.opengl.c.f.b);
		chalkStarTexture2 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas2,
				this, "chalkstar.png", 0, 0);
		chalkStarAtlas2.f();
		chalkStarAtlas3 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90,
				org.andengine.opengl.c.f.b);
		chalkStarTexture3 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas3,
				this, "chalkstar.png", 0, 0);
		chalkStarAtlas3.f();

		// cogTexture and notifyTexture share the 680×347 size and the same start spot in
		// createSprites.
		cogAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347,
				org.andengine.opengl.c.f.b);
		cogTexture = org.andengine.opengl.c.a.a.b.a(cogAtlas, this,
				"newcog.png", 0, 0);
		cogAtlas.f();

		notifyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347,
				org.andengine.opengl.c.f.b);
		notifyTexture = org.andengine.opengl.c.a.a.b.a(notifyAtlas, this,
				"notify.png", 0, 0);
		notifyAtlas.f();
		exclamationAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36,
				org.andengine.opengl.c.f.b);
		exclamationTexture = org.andengine.opengl.c.a.a.b.a(exclamationAtlas,
				this, "exclamation.png", 0, 0);
		exclamationAtlas.f();
		plusAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36,
				org.andengine.opengl.c.f.b);
		plusTexture = org.andengine.opengl.c.a.a.b.a(plusAtlas, this,
				"plus.png", 0, 0);
		plusAtlas.f();
	}

	// ====================================================
	// Sprites (backgrounds + overlays)
	// ====================================================
	private void createSprites() {

		// Sprites are added to the scene in the order built: background, question board, boards
		// with their grey twins, then stars.
		backSprite = new org.andengine.c.f.a_2(0.0f, 0.0f, backTexture, l());
		scene.b((org.andengine.c.b_2) backSprite);

		questionBoardSprite = new org.andengine.c.f.a_2(0.0f, 0.0f,
				questionBoardTexture, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);

		// Each board is followed by its Grey twin at the same coordinates, and the twin gets
		// a(false) right away.
		choiceBoardLeftSprite = new org.andengine.c.f.a_2(0.0f, 640.0f,
				choiceBoardLeftTexture, l());
		scene.b((org.andengine.c.b_2) choiceBoardLeftSprite);
		choiceBoardLeftGreySprite = new org.andengine.c.f.a_2(0.0f, 640.0f,
				choiceBoardLeftGreyTexture, l());
		scene.b((org.andengine.c.b_2) choiceBoardLeftGreySprite);
		choiceBoardLeftGreySprite.a(false);

		choiceBoardRightSprite = new org.andengine.c.f.a_2(360.0f, 640.0f,
				choiceBoardRightTexture, l());
		scene.b((org.andengine.c.b_2) choiceBoardRightSprite);
		choiceBoardRightGreySprite = new org.andengine.c.f.a_2(360.0f, 640.0f,
				choiceBoardRightGreyTexture, l());
		scene.b((org.andengine.c.b_2) choiceBoardRightGreySprite);
		choiceBoardRightGreySprite.a(false);

		choiceBoardLeftAltSprite = new org.andengine.c.f.a_2(0.0f, 960.0f,
				choiceBoardLeftAltTexture, l());
		scene.b((org.andengine.c.b_2) choiceBoardLeftAltSprite);
		choiceBoardLeftGreyAltSprite = new org.andengine.c.f.a_2(0.0f, 960.0f,
				choiceBoardLeftGreyAltTexture, l());
		scene.b((org.andengine.c.b_2) choiceBoardLeftGreyAltSprite);
		choiceBoardLeftGreyAltSprite.a(false);

		choiceBoardRightAltSprite = new org.andengine.c.f.a_2(360.0f, 960.0f,
				choiceBoardRightAltTexture, l());
		scene.b((org.andengine.c.b_2) choiceBoardRightAltSprite);
		choiceBoardRightGreyAltSprite = new org.andengine.c.f.a_2(360.0f,
				960.0f, choiceBoardRightGreyAltTexture, l());
		scene.b((org.andengine.c.b_2) choiceBoardRightGreyAltSprite);
		choiceBoardRightGreyAltSprite.a(false);

		// Star x positions are 85 apart. The wobble paths keep each star's x and only move its y.
		chalkStarSprite1 = new org.andengine.c.f.a_2(40.0f, 50.0f,
				chalkStarTexture1, l());
		scene.b((org.andengine.c.b_2) chalkStarSprite1);
		chalkStarSprite2 = new org.andengine.c.f.a_2(125.0f, 50.0f,
				chalkStarTexture2, l());
		scene.b((org.andengine.c.b_2) chalkStarSprite2);
		chalkStarSprite3 = new org.andengine.c.f.a_2(210.0f, 50.0f,
				chalkStarTexture3, l());
		scene.b((org.andengine.c.b_2) chalkStarSprite3);

		// Built at y -500 but attached only in showResultScreen.
		cogSprite = new org.andengine.c.f.a_2(20.0f, -500.0f, cogTexture, l());
		notifySprite = new org.andengine.c.f.a_2(20.0f, -500.0f,
				notifyTexture, l());

		dimOverlaySprite = new org.andengine.c.c.a_2(0.0f, 0.0f, cameraWidth,
				cameraHeight, l());
		dimOverlaySprite.a(0.0f, 0.0f, 0.0f);
		dimOverlaySprite.f(0.7f);

		skipOverlaySprite = new org.andengine.c.c.a_2(0.0f, 0.0f, cameraWidth,
				cameraHeight, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent,
					float localX, float localY) {

				// Only action code 0 calls exitWithAd; every action returns true.
				switch (touchEvent.e()) {
				case 0:
					exitWithAd();
					break;

				default:
					break;
				}
				return true;
			}
		};
		skipOverlaySprite.a(0.0f, 0.0f, 0.0f);
		skipOverlaySprite.f(0.0f);

		// The stage panel is built at its end position, y 100. The time and total panels are built
		// at 1500 and 1900, the start values of animateResultPartB and C.
		resultPanelStage = new org.andengine.c.c.a_2(25.0f, 100.0f, 670.0f,
				350.0f, l());
		resultPanelStage.a(0.0f, 0.0f, 0.0f);
		resultPanelStage.f(0.0f);
		resultPanelTime = new org.andengine.c.c.a_2(25.0f, 1500.0f, 670.0f,
				350.0f, l());
		resultPanelTime.a(0.0f, 0.0f, 0.0f);
		resultPanelTime.f(0.0f);
		resultPanelTotal = new org.andengine.c.c.a_2(25.0f, 1900.0f, 670.0f,
				350.0f, l());
		resultPanelTotal.a(0.0f, 0.0f, 0.0f);
		resultPanelTotal.f(0.0f);
	}

	// ====================================================
	// Texts (problem, choices, HUD, score labels)
	// ====================================================
	private void createTexts() {

		// Font size and text y change with difficulty so longer problems fit the board. The sample
		// strings are replaced with "" in createColors.
		if (difficulty == 0 || difficulty == 1) {

			easyProblemText = new b_2(360.0f, 190.0f, fontProblemLarge,
					"400 / 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			problemText = easyProblemText;
			scene.b((org.andengine.c.b_2) problemText);

		} else if (difficulty == 2) {

			mediumProblemText = new b_2(360.0f, 230.0f, fontProblemXLarge,
					"999 / 999", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			problemText = mediumProblemText;
			scene.b((org.andengine.c.b_2) problemText);
		} else if (difficulty == 3) {

			hardProblemText = new b_2(360.0f, 260.0f, fontProblemMedium,
					"999 + 99 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			problemText = hardProblemText;
			scene.b((org.andengine.c.b_2) problemText);
		} else if (difficulty == 4) {

			expertProblemText = new b_2(360.0f, 270.0f, fontProblemSmall,
					"99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			problemText = expertProblemText;
			scene.b((org.andengine.c.b_2) problemText);
		}

		// Mode 3 is tested first and applies at any difficulty, with texts at x 90/400 and y
		// 735/1055.
		if (operationMode == 3) {

			topLeftText = new b_2(90.0f, 735.0f, fontChoice1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftText);
			topRightText = new b_2(400.0f, 735.0f, fontChoice2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightText);
			bottomLeftText = new b_2(90.0f, 1055.0f, fontChoice3, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftText);
			bottomRightText = new b_2(400.0f, 1055.0f, fontChoice4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightText);
		} else if (operationMode == 2 && difficulty == 4) {

			topLeftText = new b_2(125.0f, 745.0f, fontChoice1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftText);
			topRightText = new b_2(435.0f, 745.0f, fontChoice2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightText);
			bottomLeftText = new b_2(125.0f, 1065.0f, fontChoice3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftText);
			bottomRightText = new b_2(435.0f, 1065.0f, fontChoice4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightText);
		} else if (operationMode == 5 && difficulty == 3) {

			topLeftText = new b_2(90.0f, 720.0f, fontChoice1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftText);
			topRightText = new b_2(400.0f, 720.0f, fontChoice2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightText);
			bottomLeftText = new b_2(90.0f, 1040.0f, fontChoice3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftText);
			bottomRightText = new b_2(400.0f, 1040.0f, fontChoice4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightText);
		} else if (operationMode == 5 && difficulty == 4) {

			topLeftText = new b_2(90.0f, 720.0f, fontChoice1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftText);
			topRightText = new b_2(400.0f, 720.0f, fontChoice2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightText);
			bottomLeftText = new b_2(90.0f, 1040.0f, fontChoice3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftText);
			bottomRightText = new b_2(400.0f, 1040.0f, fontChoice4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightText);
		} else if (operationMode == 6 && difficulty == 3) {

			topLeftText = new b_2(90.0f, 720.0f, fontChoice1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftText);
			topRightText = new b_2(400.0f, 720.0f, fontChoice2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightText);
			bottomLeftText = new b_2(90.0f, 1040.0f, fontChoice3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftText);
			bottomRightText = new b_2(400.0f, 1040.0f, fontChoice4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightText);
		} else if (operationMode == 6 && difficulty == 4) {

			topLeftText = new b_2(90.0f, 720.0f, fontChoice1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftText);
			topRightText = new b_2(400.0f, 720.0f, fontChoice2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightText);
			bottomLeftText = new b_2(90.0f, 1040.0f, fontChoice3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftText);
			bottomRightText = new b_2(400.0f, 1040.0f, fontChoice4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightText);
		} else if (operationMode == 7 && difficulty == 3) {

			topLeftText = new b_2(90.0f, 720.0f, fontChoice1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftText);
			topRightText = new b_2(400.0f, 720.0f, fontChoice2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightText);
			bottomLeftText = new b_2(90.0f, 1040.0f, fontChoice3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftText);
			bottomRightText = new b_2(400.0f, 1040.0f, fontChoice4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightText);
		} else if (operationMode == 7 && difficulty == 4) {

			topLeftText = new b_2(90.0f, 720.0f, fontChoice1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftText);
			topRightText = new b_2(400.0f, 720.0f, fontChoice2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightText);
			bottomLeftText = new b_2(90.0f, 1040.0f, fontChoice3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftText);
			bottomRightText = new b_2(400.0f, 1040.0f, fontChoice4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightText);
		} else {

			topLeftText = new b_2(90.0f, 720.0f, fontChoice1, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topLeftText);
			topRightText = new b_2(400.0f, 720.0f, fontChoice2, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) topRightText);
			bottomLeftText = new b_2(90.0f, 1040.0f, fontChoice3, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomLeftText);
			bottomRightText = new b_2(400.0f, 1040.0f, fontChoice4, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) bottomRightText);
		}

		// HUD texts are right-aligned at x 680 except roundText, which ends at x 170.
		timeText = new b_2(680.0f, 520.0f, fontTimeText, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) timeText);

		pointsText = new b_2(680.0f, 70.0f, fontPointsText, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) pointsText);

		roundText = new b_2(170.0f, 530.0f, fontRoundText, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) roundText);

		// FAIL text waits above the camera. showTotalScore attaches it, and showFailAnimation
		// brings it to y 520.
		failText = new b_2(120.0f, -400.0f, fontFail, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		// The long sample string sizes the text; showOperationUnlockMessage writes the real
		// message.
		unlockedText = new b_2(75.0f, -375.0f, fontUnlock, "unlocked unlocked unlocked",
				new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		// Result labels start off screen at the y values their animations start from: total at
		// -680, time at 1780, stage at 2180.
		totalPointLabel = new b_2(680.0f, -680.0f, fontLabel, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		totalPointValueText = new b_2(360.0f, 200.0f, fontValue, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

		timePointLabel = new b_2(680.0f, 1780.0f, fontLabel, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		timePointValueText = new b_2(360.0f, 600.0f, fontValue, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

		flawlessLabel = new b_2(680.0f, 1780.0f, fontLabel, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		stagePointLabel = new b_2(680.0f, 2180.0f, fontLabel, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointValueText = new b_2(360.0f, 1000.0f, fontValue, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	}

	// ====================================================
	// Fonts
	// ====================================================
	private void createFonts() {

		// Font files are looked up under "gfx/", the same base path as the textures.
		org.andengine.opengl.a.b.a("gfx/");

		// Problem font sizes are 150, 120, 90 and 60 for difficulty 0–1, 2, 3 and 4. The two
		// difficulty-4 branches build the same font.
		if (difficulty == 0 || difficulty == 1) {

			fontProblemLargeAtlas = new org.andengine.opengl.c.a.a.a_2(m(),
					720, 512, org.andengine.opengl.c.f.b);
			fontProblemLarge = org.andengine.opengl.a.b.a(n(),
					fontProblemLargeAtlas, getAssets(), "chalk.ttf", 150.0f,
					true, -1);
			fontProblemLarge.d();

		} else if (difficulty == 2) {

			fontProblemXLargeAtlas = new org.andengine.opengl.c.a.a.a_2(m(),
					720, 512, org.andengine.opengl.c.f.b);
			fontProblemXLarge = org.andengine.opengl.a.b.a(n(),
					fontProblemXLargeAtlas, getAssets(), "chalk.ttf", 120.0f,
					true, -1);
			fontProblemXLarge.d();
		} else if (difficulty == 3) {

			fontProblemMediumAtlas = new org.andengine.opengl.c.a.a.a_2(m(),
					720, 512, org.andengine.opengl.c.f.b);
			fontProblemMedium = org.andengine.opengl.a.b.a(n(),
					fontProblemMediumAtlas, getAssets(), "chalk.ttf", 90.0f,
					true, -1);
			fontProblemMedium.d();
		} else if (difficulty == 4 && operationMode == 2) {

			fontProblemSmallAtlas = new org.andengine.opengl.c.a.a.a_2(m(),
					720, 512, org.andengine.opengl.c.f.b);
			fontProblemSmall = org.andengine.opengl.a.b.a(n(),
					fontProblemSmallAtlas, getAssets(), "chalk.ttf", 60.0f,
					true, -1);
			fontProblemSmall.d();
		} else if (difficulty == 4) {

			fontProblemSmallAtlas = new org.andengine.opengl.c.a.a.a_2(m(),
					720, 512, org.andengine.opengl.c.f.b);
			fontProblemSmall = org.andengine.opengl.a.b.a(n(),
					fontProblemSmallAtlas, getAssets(), "chalk.ttf", 60.0f,
					true, -1);
			fontProblemSmall.d();
		}

		// Choice fonts are 90 for mode 3 or for subtraction at difficulty 4, and 120 otherwise,
		// matching the narrower createTexts layouts for the same cases.
		if (operationMode == 2 && difficulty == 4) {

			fontChoice1Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 720,
					512, org.andengine.opengl.c.f.b);
			fontChoice1 = org.andengine.opengl.a.b.a(n(), fontChoice1Atlas,
					getAssets(), "chalk.ttf", 90.0f, true, -1);
			fontChoice1.d();
			fontChoice2Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 720,
					512, org.andengine.opengl.c.f.b);
			fontChoice2 = org.andengine.opengl.a.b.a(n(), fontChoice2Atlas,
					getAssets(), "chalk.ttf", 90.0f, true, -1);
			fontChoice2.d();
			fontChoice3Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 720,
					512, org.andengine.opengl.c.f.b);
			fontChoice3 = org.andengine.opengl.a.b.a(n(), fontChoice3Atlas,
					getAssets(), "chalk.ttf", 90.0f, true, -1);
			fontChoice3.d();
			fontChoice4Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 720,
					512, org.andengine.opengl.c.f.b);
			fontChoice4 = org.andengine.opengl.a.b.a(n(), fontChoice4Atlas,
					getAssets(), "chalk.ttf", 90.0f, true, -1);
			fontChoice4.d();
		} else if (operationMode == 3) {

			fontChoice1Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 720,
					512, org.andengine.opengl.c.f.b);
			fontChoice1 = org.andengine.opengl.a.b.a(n(), fontChoice1Atlas,
					getAssets(), "chalk.ttf", 90.0f, true, -1);
			fontChoice1.d();
			fontChoice2Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 720,
					512, org.andengine.opengl.c.f.b);
			fontChoice2 = org.andengine.opengl.a.b.a(n(), fontChoice2Atlas,
					getAssets(), "chalk.ttf", 90.0f, true, -1);
			fontChoice2.d();
			fontChoice3Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 720,
					512, org.andengine.opengl.c.f.b);
			fontChoice3 = org.andengine.opengl.a.b.a(n(), fontChoice3Atlas,
					getAssets(), "chalk.ttf", 90.0f, true, -1);
			fontChoice3.d();
			fontChoice4Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 720,
					512, org.andengine.opengl.c.f.b);
			fontChoice4 = org.andengine.opengl.a.b.a(n(), fontChoice4Atlas,
					getAssets(), "chalk.ttf", 90.0f, true, -1);
			fontChoice4.d();
		} else {

			fontChoice1Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 720,
					512, org.andengine.opengl.c.f.b);
			fontChoice1 = org.andengine.opengl.a.b.a(n(), fontChoice1Atlas,
					getAssets(), "chalk.ttf", 120.0f, true, -1);
			fontChoice1.d();
			fontChoice2Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 720,
					512, org.andengine.opengl.c.f.b);
			fontChoice2 = org.andengine.opengl.a.b.a(n(), fontChoice2Atlas,
					getAssets(), "chalk.ttf", 120.0f, true, -1);
			fontChoice2.d();
			fontChoice3Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 720,
					512, org.andengine.opengl.c.f.b);
			fontChoice3 = org.andengine.opengl.a.b.a(n(), fontChoice3Atlas,
					getAssets(), "chalk.ttf", 120.0f, true, -1);
			fontChoice3.d();
			fontChoice4Atlas = new org.andengine.opengl.c.a.a.a_2(m(), 720,
					512, org.andengine.opengl.c.f.b);
			fontChoice4 = org.andengine.opengl.a.b.a(n(), fontChoice4Atlas,
					getAssets(), "chalk.ttf", 120.0f, true, -1);
			fontChoice4.d();
		}

		// HUD and result fonts are built at every difficulty.
		fontTimeAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512,
				org.andengine.opengl.c.f.b);
		fontTimeText = org.andengine.opengl.a.b.a(n(), fontTimeAtlas,
				getAssets(), "chalk.ttf", 55.0f, true, -1);
		fontTimeText.d();

		fontRoundAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512,
				org.andengine.opengl.c.f.b);
		fontRoundText = org.andengine.opengl.a.b.a(n(), fontRoundAtlas,
				getAssets(), "chalk.ttf", 45.0f, true, -1);
		fontRoundText.d();

		fontPointsAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512,
				org.andengine.opengl.c.f.b);
		fontPointsText = org.andengine.opengl.a.b.a(n(), fontPointsAtlas,
				getAssets(), "chalk.ttf", 49.0f, true, -1);
		fontPointsText.d();

		fontLabelAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512,
				org.andengine.opengl.c.f.b);
		fontLabel = org.andengine.opengl.a.b.a(n(), fontLabelAtlas,
				getAssets(), "chalk.ttf", 49.0f, true, -1);
		fontLabel.d();

		fontValueAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
				org.andengine.opengl.c.f.b);
		fontValue = org.andengine.opengl.a.b.a(n(), fontValueAtlas,
				getAssets(), "chalk.ttf", 102.0f, true, -1);
		fontValue.d();

		fontUnlockAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
				org.andengine.opengl.c.f.b);
		fontUnlock = org.andengine.opengl.a.b.a(n(), fontUnlockAtlas,
				getAssets(), "chalk.ttf", 60.0f, true, -1);
		fontUnlock.d();

		fontFailAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512,
				org.andengine.opengl.c.f.b);
		fontFail = org.andengine.opengl.a.b.a(n(), fontFailAtlas,
				getAssets(), "chalk.ttf", 200.0f, true, -1);
		fontFail.d();
	}

	// ====================================================
	// Interactive touch areas (top-left, top-right, bottom-left, bottom-right)
	// ====================================================
	private void createAnswerAreas() {

		// === TOP LEFT ===
		answerArea1 = new org.andengine.c.c.a_2(0.0f, 640.0f, 360.0f, 320.0f, l()) {

			// Action code 0 runs the flow that is the same in all four areas. The area writes its
			// number into selectedChoice, grades it, and spawns a tap effect. A correct tenth
			// answer ends the stage; an earlier correct one detaches the areas and starts the
			// transition; a wrong one greys the choice. awardPoints runs last in every case, so
			// the tenth answer's points reach stagePoints before the 2.2 result handler reads
			// them.
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent,
					float localX, float localY) {

				switch (touchEvent.e()) {

				case 0:

					selectedChoice = 1;
					updateCorrectChoice();

					float x = touchEvent.b();
					float y = touchEvent.c();

					onBoardTouched(x, y);

					if (answeredCorrectly) {

						if (questionCount == 10) {
							finishRoundAndShowResult();
						} else {
							detachAnswerAreas();
							handleChoiceAnswer();
						}

					} else {

						// The other areas stay attached after a wrong answer. The greyed choice
						// takes no taps until attachAnswerAreas adds all four back.
						handleWrongAnswer();
					}
					awardPoints();
					break;

				default:
					break;
				}
				return true;
			}
		};

		// The area is both added to the scene and passed to scene.a. c() calls detachAnswerAreas
		// right after this method, so it takes no taps until the intro handler.
		scene.b((org.andengine.c.b_2) answerArea1);
		scene.a((org.andengine.c.d.d) answerArea1);
		answerArea1.f(0.0f);

		// === TOP RIGHT ===
		answerArea2 = new org.andengine.c.c.a_2(360.0f, 640.0f, 360.0f, 320.0f, l()) {

			// Same flow as answerArea1 with selectedChoice 2.
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent,
					float localX, float localY) {

				switch (touchEvent.e()) {

				case 0:

					selectedChoice = 2;
					updateCorrectChoice();

					float x = touchEvent.b();
					float y = touchEvent.c();

					onBoardTouched(x, y);

					if (answeredCorrectly) {

						if (questionCount == 10) {
							finishRoundAndShowResult();
						} else {
							detachAnswerAreas();
							handleChoiceAnswer();
						}

					} else {

						handleWrongAnswer();
					}
					awardPoints();
					break;

				default:
					break;
				}
				return true;
			}
		};

		scene.b((org.andengine.c.b_2) answerArea2);
		scene.a((org.andengine.c.d.d) answerArea2);
		answerArea2.f(0.0f);

		// === BOTTOM LEFT ===
		answerArea3 = new org.andengine.c.c.a_2(0.0f, 960.0f, 360.0f, 320.0f, l()) {

			// Same flow as answerArea1 with selectedChoice 3.
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent,
					float localX, float localY) {

				switch (touchEvent.e()) {

				case 0:

					selectedChoice = 3;
					updateCorrectChoice();

					float x = touchEvent.b();
					float y = touchEvent.c();

					onBoardTouched(x, y);

					if (answeredCorrectly) {

						if (questionCount == 10) {
							finishRoundAndShowResult();
						} else {
							detachAnswerAreas();
							handleChoiceAnswer();
						}

					} else {

						handleWrongAnswer();
					}
					awardPoints();
					break;

				default:
					break;
				}
				return true;
			}
		};

		scene.b((org.andengine.c.b_2) answerArea3);
		scene.a((org.andengine.c.d.d) answerArea3);
		answerArea3.f(0.0f);

		// === BOTTOM RIGHT ===
		answerArea4 = new org.andengine.c.c.a_2(360.0f, 960.0f, 360.0f, 320.0f, l()) {

			// Same flow as answerArea1 with selectedChoice 4.
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent,
					float localX, float localY) {

				switch (touchEvent.e()) {

				case 0:

					selectedChoice = 4;
					updateCorrectChoice();

					float x = touchEvent.b();
					float y = touchEvent.c();

					onBoardTouched(x, y);

					if (answeredCorrectly) {

						if (questionCount == 10) {
							finishRoundAndShowResult();
						} else {
							detachAnswerAreas();
							handleChoiceAnswer();
						}

					} else {

						handleWrongAnswer();
					}
					awardPoints();
					break;

				default:
					break;
				}
				return true;
			}
		};

		scene.b((org.andengine.c.b_2) answerArea4);
		scene.a((org.andengine.c.d.d) answerArea4);
		answerArea4.f(0.0f);
	}

	/**
	 * Compares the tapped area with the slot placeChoiceLabels gave the correct answer; the result
	 * in answeredCorrectly drives the rest of the touch handler.
	 */
	private void updateCorrectChoice() {
		if (selectedChoice == correctChoiceIndex) {
			answeredCorrectly = true;
		} else {
			answeredCorrectly = false;
		}
	}

	/**
	 * A correct tap spawns the plus effect. Wrong taps rotate through three spawners by tapCount,
	 * which persists across questions: the 1st, 4th and 7th wrong taps use the secondary spawner,
	 * the 2nd and 5th the tertiary, and the 3rd and 6th the quaternary, which resets the count to
	 * 0.
	 */
	private void onBoardTouched(float x, float y) {

		if (!answeredCorrectly) {
			tapCount++;
			if (tapCount == 1) {
				spawnSecondaryTapEffect(x, y, exclamationTexture);
			} else if (tapCount == 2) {
				spawnTertiaryTapEffect(x, y, exclamationTexture);
			} else if (tapCount == 3) {
				tapCount = 0;
				spawnQuaternaryTapEffect(x, y, exclamationTexture);
			}
		} else {
			spawnPrimaryTapEffect(x, y, plusTexture);
		}
	}

	// ====================================================
	// Touch-effect spawners
	// ====================================================

	private void spawnPrimaryTapEffect(float x, float y,
			org.andengine.opengl.c.c.c texture) {

		// Only this spawner adds the d(0.0f, 360.0f) initializer; it otherwise matches the three
		// wrong-tap spawners.
		tapEmitter1 = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0f, 10.0f);

		tapParticles1 = new c_2(tapEmitter1, tapRadius, tapHalfSize,
				tapDuration, texture, l());

		// The emitter is built at (emitterX, emitterY), which is (0, 0), and then a(x, y) is
		// called with the tap's coordinates.
		tapEmitter1.a(x, y);

		tapParticles1.a(new org.andengine.c.b.b.e(-200.0f, 200.0f, -200.0f, 200.0f));
		tapParticles1.a(new org.andengine.c.b.b.d(0.0f, 360.0f));
		tapParticles1.a(new org.andengine.c.b.c.a(tapEffectB));

		scene.b(tapParticles1);

		// After tapEffectB, this handler calls b(false) on the field tapParticles1. It reads the
		// field at that moment, so it acts on whichever system the latest correct tap stored
		// there.
		dx.a(feedbackTimerHandler = new org.andengine.b.b.c.b(tapEffectB,
				false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b timer) {

						tapParticles1.b(false);
					}

				}));
	}

	/**
	 * Wrong-tap effect for tapCount 1; same steps as spawnPrimaryTapEffect without the d
	 * initializer.
	 */
	private void spawnSecondaryTapEffect(float x, float y,
			org.andengine.opengl.c.c.c texture) {

		tapEmitter2 = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0f, 10.0f);

		tapParticles2 = new c_2(tapEmitter2, tapRadius, tapHalfSize,
				tapDuration, texture, l());

		tapEmitter2.a(x, y);

		tapParticles2.a(new org.andengine.c.b.b.e(-200.0f, 200.0f, -200.0f, 200.0f));
		tapParticles2.a(new org.andengine.c.b.c.a(tapEffectB));

		scene.b(tapParticles2);

		dx.a(feedbackTimerHandler = new org.andengine.b.b.c.b(tapEffectB,
				false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b timer) {

						tapParticles2.b(false);
					}

				}));
	}

	/**
	 * Wrong-tap effect for tapCount 2.
	 */
	private void spawnTertiaryTapEffect(float x, float y,
			org.andengine.opengl.c.c.c texture) {

		tapEmitter3 = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0f, 10.0f);

		tapParticles3 = new c_2(tapEmitter3, tapRadius, tapHalfSize,
				tapDuration, texture, l());

		tapEmitter3.a(x, y);

		tapParticles3.a(new org.andengine.c.b.b.e(-200.0f, 200.0f, -200.0f, 200.0f));
		tapParticles3.a(new org.andengine.c.b.c.a(tapEffectB));

		scene.b(tapParticles3);

		dx.a(feedbackTimerHandler = new org.andengine.b.b.c.b(tapEffectB,
				false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b timer) {

						tapParticles3.b(false);
					}

				}));
	}

	/**
	 * Wrong-tap effect for tapCount 3, after onBoardTouched has reset the count to 0.
	 */
	private void spawnQuaternaryTapEffect(float x, float y,
			org.andengine.opengl.c.c.c texture) {

		tapEmitter4 = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0f, 10.0f);

		tapParticles4 = new c_2(tapEmitter4, tapRadius, tapHalfSize,
				tapDuration, texture, l());

		tapEmitter4.a(x, y);

		tapParticles4.a(new org.andengine.c.b.b.e(-200.0f, 200.0f, -200.0f, 200.0f));
		tapParticles4.a(new org.andengine.c.b.c.a(tapEffectB));

		scene.b(tapParticles4);

		dx.a(feedbackTimerHandler = new org.andengine.b.b.c.b(tapEffectB,
				false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b timer) {

						tapParticles4.b(false);
					}

				}));
	}

	// ====================================================
	// Wobble / progress animations
	// ====================================================

	private void applyWobbleLeft(org.andengine.c.f.a_2 sprite) {

		// The path has six points at the star's own x, with y offsets 0, -5, +4, -3, +1, 0, so it
		// ends where it began. Position is cast to int first. Length 7.0, with empty path
		// listeners.
		int x = (int) sprite.g();
		int y = (int) sprite.h();

		j.b path = new j.b(6).a(x, y)
				.a(x, y - 5).a(x, y + 4).a(x, y - 3)
				.a(x, y + 1).a(x, y);

		wobbleModifierLeft = new f(new j(7.0f, path, new j.a() {

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity) {
			}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity) {
			}

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity,
					int waypointIndex) {
			}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity,
					int waypointIndex) {
			}

		}, org.andengine.d.h.a.f.a()));

		sprite.a(wobbleModifierLeft);
	}

	/**
	 * Offsets 0, +3, -4, +2, -2, 0 and length 11.0; the lengths differ from the left (7.0) and
	 * right (9.0) stars, so the three do not share a cycle.
	 */
	private void applyWobbleMiddle(org.andengine.c.f.a_2 sprite) {

		int x = (int) sprite.g();
		int y = (int) sprite.h();

		j.b path = new j.b(6).a(x, y)
				.a(x, y + 3).a(x, y - 4).a(x, y + 2)
				.a(x, y - 2).a(x, y);

		wobbleModifierMiddle = new f(new j(11.0f, path, new j.a() {

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity) {
			}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity) {
			}

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity,
					int waypointIndex) {
			}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity,
					int waypointIndex) {
			}

		}, org.andengine.d.h.a.f.a()));

		sprite.a(wobbleModifierMiddle);
	}

	/**
	 * Offsets 0, -5, +5, -4, +3, 0 and length 9.0.
	 */
	private void applyWobbleRight(org.andengine.c.f.a_2 sprite) {

		int x = (int) sprite.g();
		int y = (int) sprite.h();

		j.b path = new j.b(6).a(x, y)
				.a(x, y - 5).a(x, y + 5).a(x, y - 4)
				.a(x, y + 3).a(x, y);

		wobbleModifierRight = new f(new j(9.0f, path, new j.a() {

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity) {
			}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity) {
			}

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity,
					int waypointIndex) {
			}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity,
					int waypointIndex) {
			}

		}, org.andengine.d.h.a.f.a()));

		sprite.a(wobbleModifierRight);
	}

	/**
	 * Used for stars lost to a wrong answer or a time step. It passes 2.2, the star's current h()
	 * and 1480, a value past cameraHeight of 1280.
	 */
	private void applySlowFall(org.andengine.c.f.a_2 sprite) {

		sprite.a(new i(2.2f, (int) sprite.h(), 1480.0f,
				org.andengine.d.h.a.d.a()));
	}

	/**
	 * The stored wobbleModifierLeft instance goes to b() before the slow fall is applied.
	 */
	private void stopLeftWobble() {

		chalkStarSprite1.b(wobbleModifierLeft);
		applySlowFall(chalkStarSprite1);
	}

	private void stopMiddleWobble() {

		chalkStarSprite2.b(wobbleModifierMiddle);
		applySlowFall(chalkStarSprite2);
	}

	private void stopRightWobble() {

		chalkStarSprite3.b(wobbleModifierRight);
		applySlowFall(chalkStarSprite3);
	}

	/** Drops the next remaining star, right to left. */
	private void advanceWobbleStep() {

		// stageProgress grows on every call but only the first three calls drop a star.
		// handleWrongAnswer does not check it, so after two time drops and three wrong taps it
		// reaches 5; saveStageResult treats any value of 3 or more as 0 stars.
		stageProgress++;

		if (stageProgress == 1) {

			stopRightWobble();

		} else if (stageProgress == 2) {

			stopMiddleWobble();

		} else if (stageProgress == 3) {

			stopLeftWobble();
		}
	}

	/** Sends the stars that are still shown up off the screen. */
	private void resetWobbleSprites() {

		// Works only on stars not yet dropped: all three at stageProgress 0, the middle and left
		// at 1, the left at 2, none at 3 or more.
		if (stageProgress < 1) {

			chalkStarSprite1.b(wobbleModifierLeft);
			chalkStarSprite2.b(wobbleModifierMiddle);
			chalkStarSprite3.b(wobbleModifierRight);

			applyFastFall(chalkStarSprite1);
			applyFastFall(chalkStarSprite2);
			applyFastFall(chalkStarSprite3);

		} else if (stageProgress == 1) {

			chalkStarSprite2.b(wobbleModifierMiddle);
			chalkStarSprite1.b(wobbleModifierLeft);

			applyFastFall(chalkStarSprite2);
			applyFastFall(chalkStarSprite1);

		} else if (stageProgress == 2) {

			chalkStarSprite1.b(wobbleModifierLeft);

			applyFastFall(chalkStarSprite1);
		}
	}

	/**
	 * Counterpart of applySlowFall for the end screen: 1.5 and -980, a negative y above the
	 * camera.
	 */
	private void applyFastFall(org.andengine.c.f.a_2 sprite) {

		sprite.a(new i(1.5f, (int) sprite.h(), -980.0f,
				org.andengine.d.h.a.d.a()));
	}

	// ====================================================
	// Points pulse
	// ====================================================
	private void startScoreTally() {

		// c() runs on both shared modifiers before reuse. The second half starts after 0.41, just
		// past the first modifier's 0.4.
		scaleInModifier.c();
		scaleOutModifier.c();

		pointsText.a(scaleInModifier);

		dx.a(timerHandler = new org.andengine.b.b.c.b(0.41f, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b timer) {

						pointsText.a(scaleOutModifier);
					}

				}));
	}

	// ====================================================
	// Choice board slide animations
	// ====================================================
	private void slideLeftRowIn() {

		// In, Out and Return all build h with the first argument as length: In 0.7, Out 0.2,
		// Return 0.7 with the value pair swapped. Left boards use 0 and -600 and their texts 90
		// and -510 (90 further right), while right boards use 360 and 960 and their texts 400 and
		// 1000.
		choiceBoardLeftSprite.a(new h(0.7f, 0.0f, -600.0f,
				org.andengine.d.h.a.b.a()));
		choiceBoardLeftGreySprite.a(new h(0.7f, 0.0f, -600.0f,
				org.andengine.d.h.a.b.a()));
		topLeftText.a(new h(0.7f, 90.0f, -510.0f,
				org.andengine.d.h.a.b.a()));
	}

	/**
	 * Same values as slideLeftRowIn at 0.2. setupLayoutOne uses it for the row just answered
	 * correctly, after a 0.5 delay.
	 */
	private void slideLeftRowOut() {

		choiceBoardLeftSprite.a(new h(0.2f, 0.0f, -600.0f,
				org.andengine.d.h.a.b.a()));
		choiceBoardLeftGreySprite.a(new h(0.2f, 0.0f, -600.0f,
				org.andengine.d.h.a.b.a()));
		topLeftText.a(new h(0.2f, 90.0f, -510.0f,
				org.andengine.d.h.a.b.a()));
	}

	/**
	 * Lower-left counterpart of slideLeftRowIn.
	 */
	private void slideLowerLeftIn() {

		choiceBoardLeftAltSprite.a(new h(0.7f, 0.0f, -600.0f,
				org.andengine.d.h.a.b.a()));
		choiceBoardLeftGreyAltSprite.a(new h(0.7f, 0.0f, -600.0f,
				org.andengine.d.h.a.b.a()));
		bottomLeftText.a(new h(0.7f, 90.0f, -510.0f,
				org.andengine.d.h.a.b.a()));
	}

	/**
	 * Lower-left counterpart of slideLeftRowOut.
	 */
	private void slideLowerLeftOut() {

		choiceBoardLeftAltSprite.a(new h(0.2f, 0.0f, -600.0f,
				org.andengine.d.h.a.b.a()));
		choiceBoardLeftGreyAltSprite.a(new h(0.2f, 0.0f, -600.0f,
				org.andengine.d.h.a.b.a()));
		bottomLeftText.a(new h(0.2f, 90.0f, -510.0f,
				org.andengine.d.h.a.b.a()));
	}

	/**
	 * Right-side counterpart, with 360 and 960 for the boards and 400 and 1000 for the text.
	 */
	private void slideRightRowIn() {

		choiceBoardRightSprite.a(new h(0.7f, 360.0f, 960.0f,
				org.andengine.d.h.a.b.a()));
		choiceBoardRightGreySprite.a(new h(0.7f, 360.0f, 960.0f,
				org.andengine.d.h.a.b.a()));
		topRightText.a(new h(0.7f, 400.0f, 1000.0f,
				org.andengine.d.h.a.b.a()));
	}

	/**
	 * 0.2 version of slideRightRowIn, used when the top-right answer was correct.
	 */
	private void slideRightRowOut() {

		choiceBoardRightSprite.a(new h(0.2f, 360.0f, 960.0f,
				org.andengine.d.h.a.b.a()));
		choiceBoardRightGreySprite.a(new h(0.2f, 360.0f, 960.0f,
				org.andengine.d.h.a.b.a()));
		topRightText.a(new h(0.2f, 400.0f, 1000.0f,
				org.andengine.d.h.a.b.a()));
	}

	/**
	 * Lower-right counterpart of slideRightRowIn.
	 */
	private void slideLowerRightIn() {

		choiceBoardRightAltSprite.a(new h(0.7f, 360.0f, 960.0f,
				org.andengine.d.h.a.b.a()));
		choiceBoardRightGreyAltSprite.a(new h(0.7f, 360.0f, 960.0f,
				org.andengine.d.h.a.b.a()));
		bottomRightText.a(new h(0.7f, 400.0f, 1000.0f,
				org.andengine.d.h.a.b.a()));
	}

	/**
	 * 0.2 version for the lower-right row.
	 */
	private void slideLowerRightOut() {

		choiceBoardRightAltSprite.a(new h(0.2f, 360.0f, 960.0f,
				org.andengine.d.h.a.b.a()));
		choiceBoardRightGreyAltSprite.a(new h(0.2f, 360.0f, 960.0f,
				org.andengine.d.h.a.b.a()));
		bottomRightText.a(new h(0.2f, 400.0f, 1000.0f,
				org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverse of slideLeftRowIn: from -600 back to 0, text from -510 to 90. The text goes back to
	 * x 90 even in the layout that built it at 125.
	 */
	private void slideLeftRowReturn() {

		choiceBoardLeftSprite.a(new h(0.7f, -600.0f, 0.0f,
				org.andengine.d.h.a.b.a()));
		choiceBoardLeftGreySprite.a(new h(0.7f, -600.0f, 0.0f,
				org.andengine.d.h.a.b.a()));
		topLeftText.a(new h(0.7f, -510.0f, 90.0f,
				org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverse of slideLowerLeftIn.
	 */
	private void slideLowerLeftReturn() {

		choiceBoardLeftAltSprite.a(new h(0.7f, -600.0f, 0.0f,
				org.andengine.d.h.a.b.a()));
		choiceBoardLeftGreyAltSprite.a(new h(0.7f, -600.0f, 0.0f,
				org.andengine.d.h.a.b.a()));
		bottomLeftText.a(new h(0.7f, -510.0f, 90.0f,
				org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverse of slideRightRowIn: 960 back to 360, text 1000 to 400.
	 */
	private void slideRightRowReturn() {

		choiceBoardRightSprite.a(new h(0.7f, 960.0f, 360.0f,
				org.andengine.d.h.a.b.a()));
		choiceBoardRightGreySprite.a(new h(0.7f, 960.0f, 360.0f,
				org.andengine.d.h.a.b.a()));
		topRightText.a(new h(0.7f, 1000.0f, 400.0f,
				org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverse of slideLowerRightIn.
	 */
	private void slideLowerRightReturn() {

		choiceBoardRightAltSprite.a(new h(0.7f, 960.0f, 360.0f,
				org.andengine.d.h.a.b.a()));
		choiceBoardRightGreyAltSprite.a(new h(0.7f, 960.0f, 360.0f,
				org.andengine.d.h.a.b.a()));
		bottomRightText.a(new h(0.7f, 1000.0f, 400.0f,
				org.andengine.d.h.a.b.a()));
	}

	// ====================================================
	// Layout transition helpers
	// ====================================================

	private void scheduleStageAdvance() {

		// Timeline after a correct answer: at 0.5 the next problem is written and the round
		// advances, at 0.8 all four rows return, at 1.4 the areas are attached again unless the
		// stage failed meanwhile. With finalStageReached set, results are shown at once.
		if (!finalStageReached) {
			dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false,
					new org.andengine.b.b.c.a() {

						@Override
						public void a(org.andengine.b.b.c.b timer) {

							generateProblem();
							advanceRound();
						}

					}));

			dx.a(timerHandler = new org.andengine.b.b.c.b(0.8f, false,
					new org.andengine.b.b.c.a() {

						@Override
						public void a(org.andengine.b.b.c.b timer) {

							slideLeftRowReturn();
							slideRightRowReturn();
							slideLowerLeftReturn();
							slideLowerRightReturn();
						}

					}));
			dx.a(timerHandler = new org.andengine.b.b.c.b(1.4f, false,
					new org.andengine.b.b.c.a() {

						@Override
						public void a(org.andengine.b.b.c.b timer) {

							if (!stageFailed) {
								attachAnswerAreas();
							}
						}

					}));
		} else {
			finishRoundAndShowResult();
		}
	}

	// ====================================================
	// Layout transitions
	// ====================================================
	private void setupLayoutOne() {

		// For a correct top-left answer the other three rows start at once; the tapped row follows
		// at 0.5 with the faster 0.2 move. At 0.7 dimAllRows clears any grey choices, just before
		// the 0.8 return that scheduleStageAdvance schedules.
		dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				slideLeftRowOut();

			}

		}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(0.7f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				dimAllRows();

			}

		}));

		slideRightRowIn();
		slideLowerLeftIn();
		slideLowerRightIn();
		scheduleStageAdvance();
	}

	/**
	 * Same as setupLayoutOne, with the top-right row leaving last.
	 */
	private void setupLayoutTwo() {

		dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				slideRightRowOut();

			}

		}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(0.7f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				dimAllRows();

			}

		}));

		slideLeftRowIn();
		slideLowerLeftIn();
		slideLowerRightIn();
		scheduleStageAdvance();
	}

	/**
	 * Same as setupLayoutOne, with the lower-left row leaving last.
	 */
	private void setupLayoutThree() {

		dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				slideLowerLeftOut();

			}

		}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(0.7f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				dimAllRows();

			}

		}));

		slideLeftRowIn();
		slideRightRowIn();
		slideLowerRightIn();
		scheduleStageAdvance();
	}

	/**
	 * Same as setupLayoutOne, with the lower-right row leaving last.
	 */
	private void setupLayoutFour() {

		dx.a(timerHandler = new org.andengine.b.b.c.b(0.5f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				slideLowerRightOut();

			}

		}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(0.7f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				dimAllRows();

			}

		}));

		slideLeftRowIn();
		slideRightRowIn();
		slideLowerLeftIn();
		scheduleStageAdvance();
	}

	/** Greys out the top-left choice. */
	private void resetTopLeftRow() {

		// Besides the colours, answerArea1 goes to scene.b, so that choice cannot be tapped again
		// until attachAnswerAreas runs for the next question.
		topLeftText.a(colorGrey);
		choiceBoardLeftGreySprite.a(true);
		choiceBoardLeftSprite.a(false);
		scene.b((org.andengine.c.d.d) answerArea1);
	}

	/** Greys out the top-right choice. */
	private void resetRightRow() {

		topRightText.a(colorGrey);
		choiceBoardRightGreySprite.a(true);
		choiceBoardRightSprite.a(false);
		scene.b((org.andengine.c.d.d) answerArea2);
	}

	/** Greys out the bottom-left choice. */
	private void resetLowerLeftRow() {

		bottomLeftText.a(colorGrey);
		choiceBoardLeftGreyAltSprite.a(true);
		choiceBoardLeftAltSprite.a(false);
		scene.b((org.andengine.c.d.d) answerArea3);
	}

	/** Greys out the bottom-right choice. */
	private void resetLowerRightRow() {

		bottomRightText.a(colorGrey);
		choiceBoardRightGreyAltSprite.a(true);
		choiceBoardRightAltSprite.a(false);
		scene.b((org.andengine.c.d.d) answerArea4);
	}

	/** Shows all four choices in their normal colours again. */
	private void dimAllRows() {

		// Called at 0.7 in every setupLayout method and by the intro handler. It does not touch
		// the answer areas; attachAnswerAreas restores those.
		topLeftText.a(colorBrown);
		choiceBoardLeftGreySprite.a(false);
		choiceBoardLeftSprite.a(true);

		topRightText.a(colorBrown);
		choiceBoardRightGreySprite.a(false);
		choiceBoardRightSprite.a(true);

		bottomLeftText.a(colorBrown);
		choiceBoardLeftGreyAltSprite.a(false);
		choiceBoardLeftAltSprite.a(true);

		bottomRightText.a(colorBrown);
		choiceBoardRightGreyAltSprite.a(false);
		choiceBoardRightAltSprite.a(true);
	}

	// ====================================================
	// Answer handling
	// ====================================================

	private void handleChoiceAnswer() {

		// The correct sound plays first, then the setupLayout method for the tapped position; a
		// selectedChoice outside 1–4 starts no transition.
		playCorrectSound();

		if (selectedChoice == 1) {

			setupLayoutOne();

		} else if (selectedChoice == 2) {

			setupLayoutTwo();

		} else if (selectedChoice == 3) {

			setupLayoutThree();

		} else if (selectedChoice == 4) {

			setupLayoutFour();
		}

	}

	/**
	 * The count spans the stage. Example: wrong taps on questions 2, 5 and 8 leave it at 3, so the
	 * first wrong tap on question 9 fails at once, with no wrong sound and no greyed board.
	 */
	private void handleWrongAnswer() {

		wrongAnswerCount++;

		if (wrongAnswerCount == 4) {

			failStage();

		} else {

			playWrongSound();

			if (selectedChoice == 1) {

				resetTopLeftRow();

			} else if (selectedChoice == 2) {

				resetRightRow();

			} else if (selectedChoice == 3) {

				resetLowerLeftRow();

			} else if (selectedChoice == 4) {

				resetLowerRightRow();

			}

			// Each of the first three wrong taps drops a star, on top of any drops from the
			// countdown.
			advanceWobbleStep();

		}

	}

	// ====================================================
	// Attach / detach touch zones
	// ====================================================

	private void detachAnswerAreas() {

		// Called before every transition and at the end of the stage, so no tap can be graded
		// while the boards move or the results show.
		scene.b((org.andengine.c.d.d) answerArea1);
		scene.b((org.andengine.c.d.d) answerArea2);
		scene.b((org.andengine.c.d.d) answerArea3);
		scene.b((org.andengine.c.d.d) answerArea4);

	}

	/**
	 * All four areas go back, including any that reset*Row removed, which is how a greyed choice
	 * becomes tappable for the next question.
	 */
	private void attachAnswerAreas() {

		scene.a((org.andengine.c.d.d) answerArea1);
		scene.a((org.andengine.c.d.d) answerArea2);
		scene.a((org.andengine.c.d.d) answerArea3);
		scene.a((org.andengine.c.d.d) answerArea4);

	}

	// ====================================================
	// Problem generation
	// ====================================================

	private void generateProblem() {
		// Runs from the 0.5 handler before advanceRound, so when questionCount is 9 it writes the
		// tenth problem. A difficulty outside 0–4 writes nothing and leaves the last problem on
		// screen.
		if (questionCount != 10) {
			if (difficulty == 0) {

				generateDifficultyZeroProblem();

			} else if (difficulty == 1) {

				generateDifficultyOneProblem();

			} else if (difficulty == 2) {

				generateDifficultyTwoProblem();

			} else if (difficulty == 3) {

				generateDifficultyThreeProblem();

			} else if (difficulty == 4) {

				generateDifficultyFourProblem();

			}
		}

	}

	// ====================================================
	// Problem generators by difficulty tier
	// ====================================================

	private void generateDifficultyZeroProblem() {
		// Each tier draws the correct slot and the operation, both 1–4, from fresh Random objects.
		// The operation method must set correctAnswer and choiceValue1–3 before formatChoiceLabels
		// and placeChoiceLabels read them.
		correctChoiceSlot = new Random().nextInt(4) + 1;

		int option = new Random().nextInt(4) + 1;

		if (option == 1) {

			generateSmallSum();

		} else if (option == 2) {

			generateSmallDifference();

		} else if (option == 3) {

			generateSmallProduct();

		} else if (option == 4) {

			generateSmallQuotient();

		}
		formatChoiceLabels();
		placeChoiceLabels();
	}

	/**
	 * Operands 1–50, so the sum is 2–100.
	 */
	private void generateSmallSum() {

		operandA = new Random().nextInt(50) + 1;
		operandB = new Random().nextInt(50) + 1;
		correctAnswer = operandA + operandB;

		computeDistractors();

		problemText.a(operandA + " + " + operandB);

	}

	/**
	 * Operands 1–50, so the answer is -49 to 49; for example 12 - 40 gives -28.
	 */
	private void generateSmallDifference() {

		operandA = new Random().nextInt(50) + 1;
		operandB = new Random().nextInt(50) + 1;
		correctAnswer = operandA - operandB;

		computeDistractors();

		problemText.a(operandA + " - " + operandB);
	}

	/**
	 * Factors 1–20 and 1–10, so the product is 1–200.
	 */
	private void generateSmallProduct() {

		operandA = new Random().nextInt(20) + 1;
		operandB = new Random().nextInt(10) + 1;
		correctAnswer = operandA * operandB;

		computeDistractors();

		problemText.a(operandA + " x " + operandB);
	}

	/**
	 * Built backwards so the division is exact: quotient 1–10, divisor 1–40, dividend their
	 * product. Example: 7 and 13 show "91 / 13" and the answer is 7.
	 */
	private void generateSmallQuotient() {

		int quotient = new Random().nextInt(10) + 1;

		operandB = new Random().nextInt(40) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;

		computeDistractors();

		problemText.a(operandA + " / " + operandB);
	}

	/**
	 * Same shape as tier 0 with wider operand ranges.
	 */
	private void generateDifficultyOneProblem() {

		correctChoiceSlot = new Random().nextInt(4) + 1;

		int option = new Random().nextInt(4) + 1;

		if (option == 1) {

			generateMediumSum();

		} else if (option == 2) {

			generateMediumDifference();

		} else if (option == 3) {

			generateMediumProduct();

		} else if (option == 4) {

			generateMediumQuotient();
		}

		formatChoiceLabels();
		placeChoiceLabels();
	}

	/**
	 * Operands 1–70, sum 2–140.
	 */
	private void generateMediumSum() {

		operandA = new Random().nextInt(70) + 1;
		operandB = new Random().nextInt(70) + 1;
		correctAnswer = operandA + operandB;

		computeDistractors();

		problemText.a(operandA + " + " + operandB);
	}

	/**
	 * Operands 1–70, answer -69 to 69.
	 */
	private void generateMediumDifference() {

		operandA = new Random().nextInt(70) + 1;
		operandB = new Random().nextInt(70) + 1;
		correctAnswer = operandA - operandB;

		computeDistractors();

		problemText.a(operandA + " - " + operandB);
	}

	/**
	 * Factors 1–40 and 1–20, product 1–800.
	 */
	private void generateMediumProduct() {

		operandA = new Random().nextInt(40) + 1;
		operandB = new Random().nextInt(20) + 1;
		correctAnswer = operandA * operandB;

		computeDistractors();

		problemText.a(operandA + " x " + operandB);
	}

	/**
	 * Same ranges as generateSmallQuotient: quotient 1–10, divisor 1–40.
	 */
	private void generateMediumQuotient() {

		int quotient = new Random().nextInt(10) + 1;

		operandB = new Random().nextInt(40) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;

		computeDistractors();

		problemText.a(operandA + " / " + operandB);
	}

	/**
	 * Same shape as tier 0.
	 */
	private void generateDifficultyTwoProblem() {

		correctChoiceSlot = new Random().nextInt(4) + 1;

		int option = new Random().nextInt(4) + 1;

		if (option == 1) {

			generateLargeSum();

		} else if (option == 2) {

			generateLargeDifference();

		} else if (option == 3) {

			generateLargeProduct();

		} else if (option == 4) {

			generateLargeQuotient();
		}

		formatChoiceLabels();
		placeChoiceLabels();
	}

	/**
	 * Operands 1–299, sum 2–598.
	 */
	private void generateLargeSum() {

		operandA = new Random().nextInt(299) + 1;
		operandB = new Random().nextInt(299) + 1;
		correctAnswer = operandA + operandB;

		computeDistractors();

		problemText.a(operandA + " + " + operandB);
	}

	/**
	 * Operands 1–99, answer -98 to 98.
	 */
	private void generateLargeDifference() {

		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		correctAnswer = operandA - operandB;

		computeDistractors();

		problemText.a(operandA + " - " + operandB);
	}

	/**
	 * Same ranges as generateMediumProduct.
	 */
	private void generateLargeProduct() {

		operandA = new Random().nextInt(40) + 1;
		operandB = new Random().nextInt(20) + 1;
		correctAnswer = operandA * operandB;

		computeDistractors();

		problemText.a(operandA + " x " + operandB);
	}

	/**
	 * Quotient 1–19, divisor 1–50, so the dividend can reach 950.
	 */
	private void generateLargeQuotient() {

		int quotient = new Random().nextInt(19) + 1;

		operandB = new Random().nextInt(50) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;

		computeDistractors();

		problemText.a(operandA + " / " + operandB);
	}

	/**
	 * Same shape as tier 0, with three-operand sums, differences and products.
	 */
	private void generateDifficultyThreeProblem() {

		correctChoiceSlot = new Random().nextInt(4) + 1;

		int option = new Random().nextInt(4) + 1;

		if (option == 1) {

			generateTripleSum();

		} else if (option == 2) {

			generateTripleDifference();

		} else if (option == 3) {

			generateTripleProduct();

		} else if (option == 4) {

			generateTripleQuotient();
		}

		formatChoiceLabels();
		placeChoiceLabels();
	}

	/**
	 * Three operands 1–99, sum 3–297.
	 */
	private void generateTripleSum() {

		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		correctAnswer = operandA + operandB + operandC;

		computeDistractors();

		problemText.a(operandA + " + " + operandB + " + " + operandC);
	}

	/**
	 * Left to right, so the answer runs from 1 - 99 - 99 = -197 up to 99 - 1 - 1 = 97.
	 */
	private void generateTripleDifference() {

		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		correctAnswer = operandA - operandB - operandC;

		computeDistractors();

		problemText.a(operandA + " - " + operandB + " - " + operandC);
	}

	/**
	 * Factors 1–10, 1–10 and 1–9, product 1–900.
	 */
	private void generateTripleProduct() {

		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;
		correctAnswer = operandA * operandB * operandC;

		computeDistractors();

		problemText.a(operandA + " x " + operandB + " x " + operandC);
	}

	/**
	 * Still two operands: quotient 1–10, divisor 1–90.
	 */
	private void generateTripleQuotient() {

		int quotient = new Random().nextInt(10) + 1;

		operandB = new Random().nextInt(90) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;

		computeDistractors();

		problemText.a(operandA + " / " + operandB);
	}

	/**
	 * Same shape as tier 0, with four-operand sums and differences.
	 */
	private void generateDifficultyFourProblem() {

		correctChoiceSlot = new Random().nextInt(4) + 1;

		int option = new Random().nextInt(4) + 1;

		if (option == 1) {

			generateQuadSum();

		} else if (option == 2) {

			generateQuadDifference();

		} else if (option == 3) {

			generateQuadProduct();

		} else if (option == 4) {

			generateQuadQuotient();
		}

		formatChoiceLabels();
		placeChoiceLabels();
	}

	/**
	 * Four operands 1–99, sum 4–396.
	 */
	private void generateQuadSum() {

		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;
		correctAnswer = operandA + operandB + operandC + operandD;

		computeDistractors();

		problemText.a(operandA + " + " + operandB + " + " + operandC + " + " + operandD);
	}

	/**
	 * Answer from 1 - 99 - 99 - 99 = -296 up to 99 - 1 - 1 - 1 = 96.
	 */
	private void generateQuadDifference() {

		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;
		correctAnswer = operandA - operandB - operandC - operandD;

		computeDistractors();

		problemText.a(operandA + " - " + operandB + " - " + operandC + " - " + operandD);
	}

	/**
	 * Uses three factors, like generateTripleProduct, so the product is 1–900 and operandD keeps
	 * its last value.
	 */
	private void generateQuadProduct() {

		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;
		correctAnswer = operandA * operandB * operandC;

		computeDistractors();

		problemText.a(operandA + " x " + operandB + " x " + operandC);
	}

	/**
	 * Same ranges as generateTripleQuotient.
	 */
	private void generateQuadQuotient() {

		int quotient = new Random().nextInt(10) + 1;

		operandB = new Random().nextInt(90) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;

		computeDistractors();

		problemText.a(operandA + " / " + operandB);
	}

	// ====================================================
	// Distractor computation
	// ====================================================

	/*
	 * Picks one of eight offset sets for the three wrong choices, by the size
	 * of the correct answer.
	 */
	private void computeDistractors() {

		// The seed 1–8 is drawn before the size test and the helpers read the field. Every set,
		// checked one by one, has three different non-zero offsets, so the four choices always
		// differ. Example past 100: answer 140 with seed 4 gives 169, 90 and 129.
		distractorSeed = new Random().nextInt(8) + 1;

		if (correctAnswer <= 5) {

			distractorsForTiny();

		} else if (correctAnswer <= 10) {

			distractorsForSmall();

		} else if (correctAnswer <= 25) {

			distractorsForMedium();

		} else if (correctAnswer <= 50) {

			distractorsForLarge();

		} else if (correctAnswer <= 100) {

			distractorsForHuge();

		} else if (distractorSeed == 1) {

			choiceValue1 = correctAnswer - 22;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 25;

		} else if (distractorSeed == 2) {

			choiceValue1 = correctAnswer + 23;
			choiceValue2 = correctAnswer - 17;
			choiceValue3 = correctAnswer + 24;

		} else if (distractorSeed == 3) {

			choiceValue1 = correctAnswer + 11;
			choiceValue2 = correctAnswer - 35;
			choiceValue3 = correctAnswer - 20;

		} else if (distractorSeed == 4) {

			choiceValue1 = correctAnswer + 29;
			choiceValue2 = correctAnswer - 50;
			choiceValue3 = correctAnswer - 11;

		} else if (distractorSeed == 5) {

			choiceValue1 = correctAnswer + 72;
			choiceValue2 = correctAnswer - 12;
			choiceValue3 = correctAnswer - 30;

		} else if (distractorSeed == 6) {

			choiceValue1 = correctAnswer + 110;
			choiceValue2 = correctAnswer - 20;
			choiceValue3 = correctAnswer - 30;

		} else if (distractorSeed == 7) {

			choiceValue1 = correctAnswer + 30;
			choiceValue2 = correctAnswer - 30;
			choiceValue3 = correctAnswer - 10;

		} else if (distractorSeed == 8) {

			choiceValue1 = correctAnswer + 125;
			choiceValue2 = correctAnswer - 22;
			choiceValue3 = correctAnswer - 37;

		}

	}

	/**
	 * Answers up to 5, including every negative one. All offsets here are positive, so the correct
	 * value is the smallest shown; for example -28 with seed 2 gives -27, -26 and -21.
	 */
	private void distractorsForTiny() {

		if (distractorSeed == 1) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer + 2;
			choiceValue3 = correctAnswer + 5;
		} else if (distractorSeed == 2) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer + 2;
			choiceValue3 = correctAnswer + 7;

		} else if (distractorSeed == 3) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer + 3;
			choiceValue3 = correctAnswer + 2;

		} else if (distractorSeed == 4) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer + 4;
			choiceValue3 = correctAnswer + 7;

		} else if (distractorSeed == 5) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer + 6;
			choiceValue3 = correctAnswer + 7;
		}

		else if (distractorSeed == 6) {

			choiceValue1 = correctAnswer + 4;
			choiceValue2 = correctAnswer + 2;
			choiceValue3 = correctAnswer + 1;

		} else if (distractorSeed == 7) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer + 1;
			choiceValue3 = correctAnswer + 2;

		} else if (distractorSeed == 8) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer + 7;
			choiceValue3 = correctAnswer + 2;
		}

	}

	/**
	 * Answers 6–10. Example: 8 with seed 7 gives 11, 5 and 6.
	 */
	private void distractorsForSmall() {

		if (distractorSeed == 1) {

			choiceValue1 = correctAnswer - 1;
			choiceValue2 = correctAnswer + 1;
			choiceValue3 = correctAnswer + 5;

		} else if (distractorSeed == 2) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer - 2;
			choiceValue3 = correctAnswer + 7;

		} else if (distractorSeed == 3) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer - 1;
			choiceValue3 = correctAnswer - 2;

		} else if (distractorSeed == 4) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer - 4;
			choiceValue3 = correctAnswer + 7;

		} else if (distractorSeed == 5) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer + 6;
			choiceValue3 = correctAnswer + 7;
		}

		else if (distractorSeed == 6) {

			choiceValue1 = correctAnswer + 8;
			choiceValue2 = correctAnswer + 2;
			choiceValue3 = correctAnswer + 9;

		} else if (distractorSeed == 7) {

			choiceValue1 = correctAnswer + 3;
			choiceValue2 = correctAnswer - 3;
			choiceValue3 = correctAnswer - 2;

		} else if (distractorSeed == 8) {

			choiceValue1 = correctAnswer + 25;
			choiceValue2 = correctAnswer - 2;
			choiceValue3 = correctAnswer + 15;
		}

	}

	/**
	 * Answers 11–25. Example: 20 with seed 4 gives 25, 15 and 13.
	 */
	private void distractorsForMedium() {

		if (distractorSeed == 1) {

			choiceValue1 = correctAnswer - 1;
			choiceValue2 = correctAnswer - 5;
			choiceValue3 = correctAnswer + 5;

		} else if (distractorSeed == 2) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer - 2;
			choiceValue3 = correctAnswer + 7;
		} else if (distractorSeed == 3) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer - 1;
			choiceValue3 = correctAnswer - 2;

		} else if (distractorSeed == 4) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer - 5;
			choiceValue3 = correctAnswer - 7;
		} else if (distractorSeed == 5) {

			choiceValue1 = correctAnswer + 5;
			choiceValue2 = correctAnswer - 6;
			choiceValue3 = correctAnswer + 7;
		}

		else if (distractorSeed == 6) {

			choiceValue1 = correctAnswer + 8;
			choiceValue2 = correctAnswer - 2;
			choiceValue3 = correctAnswer + 9;
		} else if (distractorSeed == 7) {

			choiceValue1 = correctAnswer + 3;
			choiceValue2 = correctAnswer - 3;
			choiceValue3 = correctAnswer - 2;

		} else if (distractorSeed == 8) {

			choiceValue1 = correctAnswer + 25;
			choiceValue2 = correctAnswer - 2;
			choiceValue3 = correctAnswer - 5;
		}

	}

	/**
	 * Answers 26–50. Example: 40 with seed 1 gives 30, 25 and 15.
	 */
	private void distractorsForLarge() {

		if (distractorSeed == 1) {

			choiceValue1 = correctAnswer - 10;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 25;

		} else if (distractorSeed == 2) {

			choiceValue1 = correctAnswer + 10;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer + 25;

		} else if (distractorSeed == 3) {

			choiceValue1 = correctAnswer + 1;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 2;

		} else if (distractorSeed == 4) {

			choiceValue1 = correctAnswer + 10;
			choiceValue2 = correctAnswer - 5;
			choiceValue3 = correctAnswer - 10;

		} else if (distractorSeed == 5) {

			choiceValue1 = correctAnswer + 12;
			choiceValue2 = correctAnswer - 5;
			choiceValue3 = correctAnswer - 10;
		} else if (distractorSeed == 6){

			choiceValue1 = correctAnswer + 7;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 9;
		} else if (distractorSeed == 7) {

			choiceValue1 = correctAnswer + 12;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 12;

		} else if (distractorSeed == 8) {

			choiceValue1 = correctAnswer + 15;

			choiceValue2 = correctAnswer - 10;
			choiceValue3 = correctAnswer - 15;

		}

	}

	/**
	 * Answers 51–100. Example: 72 with seed 6 gives 89, 47 and 53.
	 */
	private void distractorsForHuge() {

		if (distractorSeed == 1) {

			choiceValue1 = correctAnswer - 10;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 25;

		} else if (distractorSeed == 2) {

			choiceValue1 = correctAnswer + 10;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer + 25;

		} else if (distractorSeed == 3) {

			choiceValue1 = correctAnswer + 10;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 20;

		} else if (distractorSeed == 4) {

			choiceValue1 = correctAnswer + 20;
			choiceValue2 = correctAnswer - 10;
			choiceValue3 = correctAnswer - 20;

		} else if (distractorSeed == 5) {

			choiceValue1 = correctAnswer + 22;
			choiceValue2 = correctAnswer - 10;
			choiceValue3 = correctAnswer - 20;

		}else if (distractorSeed == 6) {

			choiceValue1 = correctAnswer + 17;
			choiceValue2 = correctAnswer - 25;
			choiceValue3 = correctAnswer - 19;

		} else if (distractorSeed == 7) {

			choiceValue1 = correctAnswer + 12;
			choiceValue2 = correctAnswer - 15;
			choiceValue3 = correctAnswer - 12;

		} else if (distractorSeed == 8) {

			choiceValue1 = correctAnswer + 25;
			choiceValue2 = correctAnswer - 20;
			choiceValue3 = correctAnswer - 25;

		}

	}

	/**
	 * Left-pads by size: two spaces below 10, one for 10–99, none from 100. Negatives are below
	 * 10, so -28 becomes "  -28"; 7 becomes "  7" and 45 becomes " 45".
	 */
	private void formatChoiceLabels() {

		if (correctAnswer < 10) {
			choiceLabel1 = "  " + String.valueOf(correctAnswer);
		} else if (correctAnswer < 100) {
			choiceLabel1 = " " + String.valueOf(correctAnswer);
		} else {
			choiceLabel1 = String.valueOf(correctAnswer);
		}

		if (choiceValue1 < 10) {
			choiceLabel2 = "  " + String.valueOf(choiceValue1);
		} else if (choiceValue1 < 100) {
			choiceLabel2 = " " + String.valueOf(choiceValue1);
		} else {
			choiceLabel2 = String.valueOf(choiceValue1);
		}

		if (choiceValue2 < 10) {
			choiceLabel3 = "  " + String.valueOf(choiceValue2);
		} else if (choiceValue2 < 100) {
			choiceLabel3 = " " + String.valueOf(choiceValue2);
		} else {
			choiceLabel3 = String.valueOf(choiceValue2);
		}

		if (choiceValue3 < 10) {
			choiceLabel4 = "  " + String.valueOf(choiceValue3);
		} else if (choiceValue3 < 100) {
			choiceLabel4 = " " + String.valueOf(choiceValue3);
		} else {
			choiceLabel4 = String.valueOf(choiceValue3);
		}

	}

	/**
	 * Writes choiceLabel1 (the answer) into the slot's text and the distractors into the rest.
	 * Example: slot 4 puts choiceLabel3, 2, 4 and 1 into top-left, top-right, bottom-left and
	 * bottom-right, so only answerArea4 is correct. A slot outside 1–4 leaves correctChoiceIndex
	 * and the texts as they were.
	 */
	private void placeChoiceLabels() {

		if (correctChoiceSlot == 1) {
			correctChoiceIndex = 1;
			topLeftText.a(choiceLabel1);
			topRightText.a(choiceLabel2);
			bottomLeftText.a(choiceLabel3);
			bottomRightText.a(choiceLabel4);

		} else if (correctChoiceSlot == 2) {
			correctChoiceIndex = 2;
			topLeftText.a(choiceLabel2);
			topRightText.a(choiceLabel1);
			bottomLeftText.a(choiceLabel3);
			bottomRightText.a(choiceLabel4);

		} else if (correctChoiceSlot == 3) {
			correctChoiceIndex = 3;

			topLeftText.a(choiceLabel3);
			topRightText.a(choiceLabel2);
			bottomLeftText.a(choiceLabel1);
			bottomRightText.a(choiceLabel4);

		} else if (correctChoiceSlot == 4) {
			correctChoiceIndex = 4;
			topLeftText.a(choiceLabel3);
			topRightText.a(choiceLabel2);
			bottomLeftText.a(choiceLabel4);
			bottomRightText.a(choiceLabel1);
		}

	}

	// ====================================================
	// Scoring / round logic
	// ====================================================

	private void initStageScoring() {

		// Base points per correct answer are 100, 200, 300 and 500. Difficulty 3 adds 100 to every
		// countdown threshold and 4 adds 200. Example: difficulty 3 unpurchased shifts the
		// thresholds to 500, 700, 900, 1100, 1200 and 1300.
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

		if (purchased) {
			timeBonus = 2000;
		}

	}

	/**
	 * Example at base 200: three correct answers in a row give 200, then 200 + 200 + 10 = 410,
	 * then 410 + 200 + 20 = 630. After a wrong tap the next correct answer adds only the base and
	 * starts the streak again.
	 */
	private void awardPoints() {

		if (answeredCorrectly) {

			if (wasCorrectLastTurn && wasCorrectPrevious) {

				if (wasCorrectLastTurn && wasCorrectPrevious) {

					streakBonus = streakBonus + 10;
					accumulatedPoints = accumulatedPoints + stageBasePoints
							+ streakBonus;

					showStagePoints(accumulatedPoints);
					currentStagePoints = accumulatedPoints;
					stagePoints = accumulatedPoints;
				}

			} else {

				// Reached on the first correct answer of the stage and on the first after a wrong
				// tap; it resets the bonus and sets both flags so the next correct answer extends
				// the streak.
				streakBonus = 0;
				accumulatedPoints = accumulatedPoints + stageBasePoints;

				showStagePoints(accumulatedPoints);
				wasCorrectPrevious = true;
				wasCorrectLastTurn = true;
				currentStagePoints = accumulatedPoints;
				stagePoints = accumulatedPoints;
			}

		} else {

			// Wrong taps take nothing away: accumulatedPoints and streakBonus keep their values,
			// and only the flags change.
			resetStreak();
		}
	}

	/**
	 * Sending both flags to false makes the next correct answer take the fresh-start branch in
	 * awardPoints.
	 */
	private void resetStreak() {
		wasCorrectPrevious = false;
		wasCorrectLastTurn = false;
	}

	/**
	 * Shows the points with grouping separators and starts the scale pulse on pointsText.
	 */
	private void showStagePoints(int points) {
		String pointText = formatWithSeparators(points);
		pointsText.a(pointText);
		currentStagePoints = points;
		startScoreTally();
	}

	/**
	 * roundText is written only up to 10. Reaching 10 sets finalStageReached.
	 */
	private void advanceRound() {
		questionCount++;

		if (questionCount <= 10) {
			roundText.a(questionCount + "/10");
		}

		if (questionCount == 10) {
			finalStageReached = true;
		}
	}

	/**
	 * Toast.makeText needs a thread with a Looper; runOnUiThread puts the call on the main thread,
	 * so engine callbacks can use this method.
	 */
	private void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * "%,d" inserts the grouping separator of the default locale, so 12345 shows as "12,345" in an
	 * English locale.
	 */
	private String formatWithSeparators(int number) {

		String asLabel = null;

		try {
			asLabel = String.format("%,d", Long.parseLong(String.valueOf(number)));
		} catch (NumberFormatException ignored) {
		}

		return asLabel;
	}

	/**
	 * A fresh handler is built on each call and passed to scene.a.
	 */
	private void startCountdownTimer() {
		createCountdownHandler();
		scene.a(countdownTimer);
	}

	/**
	 * Each callback adds one tick and shows ticks/10, so tick 437 shows "43.7". The threshold
	 * tests below run on the same pass and each matches exactly one tick.
	 */
	private void createCountdownHandler() {
		countdownTimer = new org.andengine.b.b.c.b(0.1f, true,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b timer) {

						elapsedTicks += 1.0f;
						float elapsed = elapsedTicks / 10.0f;
						timeText.a(String.valueOf(elapsed));

						// Unpurchased table after the offsets: at +400 the bonus drops to 800,
						// +600 to 500, +800 to 200, and at +1000 to 0. Stars drop at +1000 and
						// +1100 if fewer than three are gone, and at +1200 the stage fails.
						if (!purchased) {

							if (elapsedTicks == bonusOffsetA + 400 + bonusOffsetB) {

								timeText.a(colorYellowGreen);
								timeBonus = 800;
							}
							if (elapsedTicks == bonusOffsetA + 600 + bonusOffsetB) {

								timeText.a(colorYellow);
								timeBonus = 500;

							}
							if (elapsedTicks == bonusOffsetA + 800 + bonusOffsetB) {

								timeText.a(colorOrange);
								timeBonus = 200;

							}
							if (elapsedTicks == bonusOffsetA + 1000 + bonusOffsetB) {

								timeText.a(colorDarkRed);
								timeBonus = 0;
								// Both time-based drops check stageProgress first, so the
								// countdown never pushes it past 3 by itself.
								if (stageProgress < 3) {
									advanceWobbleStep();
									if (soundEnabled) {
										wrongSoundA.d();
									}
								}

							}
							if (elapsedTicks == bonusOffsetA + 1100 + bonusOffsetB
									&& stageProgress < 3) {
								advanceWobbleStep();
								if (soundEnabled) {
									wrongSoundA.d();
								}
							}
							// Time-up fails the stage whatever stars remain, and shows the toast
							// first.
							if (elapsedTicks == bonusOffsetA + 1200 + bonusOffsetB) {
								showToast("Time is up!");
								failStage();
							}

						} else if (purchased) {

							// Purchased table: each step comes 200 ticks later than in the
							// unpurchased table and keeps a larger bonus (1600, 1200, 800, then 0
							// at +1200). Stars drop at +1200 and +1300, and the stage fails at
							// +1400.
							if (elapsedTicks == bonusOffsetA + 600 + bonusOffsetB) {

								timeText.a(colorYellowGreen);
								timeBonus = 1600;
							}
							if (elapsedTicks == bonusOffsetA + 800 + bonusOffsetB) {

								timeText.a(colorYellow);
								timeBonus = 1200;

							}
							if (elapsedTicks == bonusOffsetA + 1000 + bonusOffsetB) {

								timeText.a(colorOrange);
								timeBonus = 800;

							}
							if (elapsedTicks == bonusOffsetA + 1200 + bonusOffsetB) {

								timeText.a(colorDarkRed);
								timeBonus = 0;
								if (stageProgress < 3) {
									advanceWobbleStep();
									if (soundEnabled) {
										wrongSoundA.d();
									}
								}

							}
							if (elapsedTicks == bonusOffsetA + 1300 + bonusOffsetB
									&& stageProgress < 3) {
								advanceWobbleStep();
								if (soundEnabled) {
									wrongSoundA.d();
								}
							}
							if (elapsedTicks == bonusOffsetA + 1400 + bonusOffsetB) {
								showToast("Time is up!");
								failStage();
							}
						}

						timer.a();
					}

				});
	}

	/**
	 * The first problem, the countdown, the stars and attachAnswerAreas all wait for this 1.0
	 * delay, which keeps the first question hidden and untappable until then.
	 */
	private void startIntroSequence() {

		dx.a(timerHandler = new org.andengine.b.b.c.b(1.0f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				generateProblem();
				startCountdownTimer();
				dimAllRows();
				resetStageUi();
				dimOverlaySprite.f(0.0f);
				attachAnswerAreas();
			}

		}));

	}

	/**
	 * The countdown stops first so a threshold cannot fail the stage while results show; the areas
	 * are detached so no more taps are graded.
	 */
	private void finishRoundAndShowResult() {
		scene.b(countdownTimer);
		detachAnswerAreas();
		showResultScreen();
	}

	/**
	 * Adds the stage points to cumulativeScore, so it must run once per stage. currentTime is
	 * parsed from timeText.z(), which holds the last value the countdown wrote, such as "43.7".
	 */
	private void captureStagePoints() {

		currentStagePoints = stagePoints;
		currentTime = Float.parseFloat(timeText.z().toString());
		cumulativeScore += currentStagePoints;

	}

	/**
	 * Ratings: 0 dropped stars is 3, 1 is 2, 2 is 1, 3 or more is 0. The stage file keeps only
	 * this run's values; nothing is compared with what loadStagePrefs read.
	 */
	private void saveStageResult() {

		if (stageProgress == 0) {
			starCount = 3;
		} else if (stageProgress == 1) {
			starCount = 2;
		} else if (stageProgress == 2) {
			starCount = 1;
		} else if (stageProgress >= 3) {
			starCount = 0;
		}

		SharedPreferences prefs = getSharedPreferences(stageName,
				MODE_PRIVATE);
		prefs.edit()
				.putInt("CurrentStagePoint", currentStagePoints)
				.putInt("CurrentStar", starCount)
				.putInt("TimeBonus", timeBonus)
				.putFloat("CurrentTime", currentTime).commit();

		stagePoints = currentStagePoints;

	}

	/**
	 * Runs after captureStagePoints in the 2.2 handler. Example: cumulativeScore 7500 (old total
	 * minus the old result) plus stage 2500 is 10000, and with timeBonus 800 "MainPoint" becomes
	 * 10800.
	 */
	private void saveMainPoints() {

		SharedPreferences prefs = getSharedPreferences("MainPts", MODE_PRIVATE);
		prefs.edit()
				.putInt("MainPoint", cumulativeScore + timeBonus)
				.commit();

	}

	/**
	 * Shared entry point of the result screen: hide the board, attach the panels and labels, then
	 * run animateResultPartA, which schedules the rest.
	 */
	private void showResultScreen() {

		hideGameBoard();

		// Timeline from here: at 1.0 s the time bonus counts up; at 2.2 s the stage points count
		// up and the results are saved; at 3.3 s the total counts up. The skip overlay begins
		// taking touches once the unlock checks in startTotalCounter have run.
		scene.b((org.andengine.c.b_2) skipOverlaySprite);
		scene.b((org.andengine.c.b_2) resultPanelStage);
		scene.b((org.andengine.c.b_2) resultPanelTime);
		scene.b((org.andengine.c.b_2) resultPanelTotal);
		scene.b((org.andengine.c.b_2) totalPointLabel);
		scene.b((org.andengine.c.b_2) totalPointValueText);
		// totalPointValueText gets f(0.0f), a_(360.0f, -600.0f), then f(1.0f), before
		// animateResultPartA starts it from -600.
		totalPointValueText.f(0.0f);
		totalPointValueText.a_(360.0f, -600.0f);
		totalPointValueText.f(1.0f);
		scene.b((org.andengine.c.b_2) timePointLabel);
		scene.b((org.andengine.c.b_2) timePointValueText);
		timePointValueText.f(0.0f);
		scene.b((org.andengine.c.b_2) stagePointLabel);
		scene.b((org.andengine.c.b_2) stagePointValueText);
		stagePointValueText.f(0.0f);

		skipOverlaySprite.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.7f));
		resultPanelStage.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		resultPanelTime.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
		resultPanelTotal.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));

		animateResultPartA();
		playStartMusic();
		// The banner sprites and unlockedText are attached only now, so the unlock banners have
		// nothing to move before the result screen.
		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockedText);

	}

	/**
	 * The total shown first is cumulativeScore before captureStagePoints adds this run, so the
	 * later count-up starts from the old figure. The three handlers at 1.0, 2.2 and 3.3 stage the
	 * time bonus, the stage points and saving, then the total.
	 */
	private void animateResultPartA() {

		resultPanelStage.a(new i(1.0f, -700.0f, 100.0f,
				org.andengine.d.h.a.b.a()));

		totalPointLabel.a(new i(1.0f, -680.0f, 380.0f,
				org.andengine.d.h.a.b.a()));
		totalPointValueText.a(new i(1.0f, -600.0f, 200.0f,
				org.andengine.d.h.a.b.a()));

		timePointValueText.a_(360.0f, 1600.0f);
		timePointValueText.f(1.0f);

		totalPointValueText.a(colorCream);
		stagePointValueText.a_(360.0f, 2000.0f);
		stagePointValueText.f(1.0f);

		String totalWithSeparators = formatWithThousands(cumulativeScore);
		totalPointValueText.a(totalWithSeparators);

		dx.a(timerHandler = new org.andengine.b.b.c.b(1.0f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				// timeBonus no longer changes here because finishRoundAndShowResult already
				// removed the countdown.
				startTimeBonusCounter(timeBonus);
				animateResultPartB();

			}

		}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(2.2f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				// startStageCounter reads stagePoints before captureStagePoints copies it;
				// saveStageResult needs the currentStagePoints and currentTime that capture sets,
				// and saveMainPoints needs the updated cumulativeScore, so this order must hold.
				startStageCounter(stagePoints);
				animateResultPartC();
				captureStagePoints();
				saveStageResult();
				saveMainPoints();
				exitPending = true;

			}

		}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(3.3f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {

				// The gain is timeBonus plus stagePoints, and pointsBeforeStage came from the
				// adjusted cumulativeScore, so the count ends at the value saveMainPoints wrote.
				// Example: 7500 + 800 + 2500 = 10800.
				previousTotalPoints = timeBonus + stagePoints;
				startTotalCounter(previousTotalPoints);

			}

		}));
	}

	/**
	 * Time panel, label and value move up together, each from its build-time y, over the same 1.0
	 * length.
	 */
	private void animateResultPartB() {

		resultPanelTime.a(new i(1.0f, 1500.0f, 500.0f, org.andengine.d.h.a.b.a()));

		timePointLabel.a(new i(1.0f, 1780.0f, 780.0f,
				org.andengine.d.h.a.b.a()));

		timePointValueText.a(new i(1.0f, 1600.0f, 600.0f,
				org.andengine.d.h.a.b.a()));

	}

	/**
	 * Stage panel, label and value move up together, mirroring animateResultPartB.
	 */
	private void animateResultPartC() {

		resultPanelTotal.a(new i(1.0f, 1900.0f, 900.0f, org.andengine.d.h.a.b.a()));

		stagePointLabel.a(new i(1.0f, 2180.0f, 1180.0f,
				org.andengine.d.h.a.b.a()));

		stagePointValueText.a(new i(1.0f, 2000.0f, 1000.0f,
				org.andengine.d.h.a.b.a()));

	}

	/**
	 * Used on both success and failure: the HUD texts and question board get i modifiers toward
	 * negative y, the stars go through resetWobbleSprites, and each row gets its In slide.
	 */
	private void hideGameBoard() {

		pointsText.a(new i(1.0f, 70.0f, -920.0f, org.andengine.d.h.a.b.a()));

		timeText.a(new i(1.0f, 520.0f, -1520.0f, org.andengine.d.h.a.b.a()));
		roundText.a(new i(1.0f, 520.0f, -1520.0f, org.andengine.d.h.a.b.a()));

		questionBoardSprite.a(new i(1.0f, 0.0f, -920.0f,
				org.andengine.d.h.a.b.a()));

		problemText.a(new i(1.0f, 0.0f, -400.0f,
				org.andengine.d.h.a.b.a()));

		resetWobbleSprites();
		slideLeftRowIn();
		slideRightRowIn();
		slideLowerLeftIn();
		slideLowerRightIn();

	}

	/**
	 * Called only after the unlock checks in startTotalCounter, so a tap cannot leave the screen
	 * before an unlock is saved.
	 */
	private void enableSkipTouch() {

		scene.a((org.andengine.c.d.d) skipOverlaySprite);

	}

	/**
	 * Must run after loadMainPrefs so pointsBeforeStage holds the total without this stage's old
	 * result. It also attaches failText, which stays off screen unless the stage fails.
	 */
	private void showTotalScore() {

		pointsBeforeStage = cumulativeScore;
		totalPointLabel.a("Total Point");

		String totalWithSeparators = formatWithThousands(cumulativeScore);
		totalPointValueText.a(totalWithSeparators);

		totalPointLabel.a(colorCream);

		timePointValueText.a(colorCream);
		stagePointValueText.a(colorCream);
		timePointLabel.a(colorCream);
		stagePointLabel.a(colorCream);

		scene.b((org.andengine.c.b_2) failText);
		failText.a(colorDarkRed);

	}

	/**
	 * totalScore is set before the ticker starts and is what the unlock checks compare against.
	 * The checks wait 1.5 after the count starts.
	 */
	private void startTotalCounter(int scoreGain) {
		stageGain = scoreGain;
		totalScore = pointsBeforeStage + scoreGain;
		totalElapsed = 0.0f;

		scene.a(pointsTicker);
		playCountLongSound();
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.5f, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b timer) {
						checkCogsUnlocks();

						// Operation unlocks are checked only in a run that also unlocked a cog.
						// The 2.7 s delay matches the cog banner's own 2.7 s, so the second banner
						// follows the first. The skip overlay takes touches only after these
						// checks.
						if (cogUnlockShown) {
							dx.a(timerHandler = new org.andengine.b.b.c.b(
									2.7f,
									false,
									new org.andengine.b.b.c.a() {

										@Override
										public void a(
												org.andengine.b.b.c.b innerTimer) {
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
	 * The fraction comes from org.andengine.d.h.a.e.a().a(totalElapsed, 2.0f), and the shown value
	 * is fraction × stageGain + pointsBeforeStage. Example: fraction 0.5, gain 3300, start 7500
	 * shows 9,150.
	 */
	private void createTotalCounter() {

		pointsTicker = new d() {

			@Override
			public void a(float secondsElapsed) {

				totalElapsed += secondsElapsed;

				if (scoreFraction <= 1.0f) {

					scoreFraction = org.andengine.d.h.a.e.a().a(totalElapsed,
							2.0f);
					float displayedValue = scoreFraction * stageGain;
					displayedPoints = displayedValue + pointsBeforeStage;

					String result = formatWithThousands((int) displayedPoints);
					totalPointValueText.a(result);

				} else {

					// Once the fraction passes 1 the last shown value becomes the new start and
					// the fraction returns to 0, then the ticker removes itself with scene.b.
					pointsBeforeStage = (int) displayedPoints;
					scoreFraction = 0.0f;

					pointsTicker.a();
					scene.b(pointsTicker);
				}

			}

			@Override
			public void a() {
			}
		};

	}

	/**
	 * The short count sound plays only when there is a bonus to count, so a zero time bonus counts
	 * silently.
	 */
	private void startTimeBonusCounter(int bonusValue) {

		timeBonusTarget = bonusValue;
		scoreElapsed = 0.0f;
		scene.a(timeBonusTicker);
		if (timeBonusTarget > 0) {
			playCountShortSound();
		}
	}

	/**
	 * Same pattern as the total ticker with length 1.0 and no start offset, so it shows fraction ×
	 * timeBonusTarget.
	 */
	private void createTimeBonusCounter() {

		timeBonusTicker = new d() {

			@Override
			public void a(float secondsElapsed) {

				scoreElapsed += secondsElapsed;

				if (timeBonusFraction <= 1.0f) {

					timeBonusFraction = org.andengine.d.h.a.e.a().a(scoreElapsed,
							1.0f);
					float displayedValue = timeBonusFraction * timeBonusTarget;

					timeBonusText = formatWithThousands((int) displayedValue);

					timePointValueText.a(timeBonusText);

				} else {

					timeBonusFraction = 0.0f;

					scene.b(timeBonusTicker);
				}

			}

			@Override
			public void a() {
			}
		};

	}

	/**
	 * Unlike the time-bonus start, the sound plays even when the stage value is 0.
	 */
	private void startStageCounter(int stageValue) {

		stageTarget = stageValue;
		timeElapsed = 0.0f;

		scene.a(timeTicker);
		playCountShortSound();
	}

	/**
	 * Same pattern as the time-bonus ticker, driving stagePointValueText.
	 */
	private void createStageCounter() {

		timeTicker = new d() {

			@Override
			public void a(float secondsElapsed) {

				timeElapsed += secondsElapsed;

				if (stageFraction <= 1.0f) {

					stageFraction = org.andengine.d.h.a.e.a().a(timeElapsed,
							1.0f);
					float displayedValue = stageFraction * stageTarget;

					stagePointsText = formatWithThousands((int) displayedValue);

					stagePointValueText.a(stagePointsText);

				} else {

					stageFraction = 0.0f;

					scene.b(timeTicker);
				}

			}

			@Override
			public void a() {
			}
		};

	}

	/**
	 * Same formatting as formatWithSeparators: the default-locale grouping separator, so 1000000
	 * shows as "1,000,000" in an English locale.
	 */
	private String formatWithThousands(int number) {

		String result = null;

		try {
			result = String.format("%,d", Long.parseLong(String.valueOf(number)));
		} catch (NumberFormatException ignored) {
		}

		return result;
	}

	/**
	 * Music comes from "mfx/" and effects from "sfx/". Each volume is set right after its load,
	 * and load failures that throw IOException go to the engine's logger.
	 */
	private void loadAudioResources() {

		org.andengine.a.b.b.a("mfx/");
		try {

			this.winMusic = org.andengine.a.b.b.a(
					dx.k(), this, "win.ogg");

		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		this.winMusic.a(0.4f);

		try {

			this.failMusic = org.andengine.a.b.b.a(
					dx.k(), this, "fail.ogg");

		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		this.failMusic.a(0.6f);

		org.andengine.a.c.b.a("sfx/");

		try {
			this.correctSound = org.andengine.a.c.b.a(
					dx.j(), this, "correct.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}

		try {
			this.wrongSoundA = org.andengine.a.c.b.a(
					dx.j(), this, "wronga.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}

		try {
			this.wrongSoundB = org.andengine.a.c.b.a(
					dx.j(), this, "wrongb.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		try {
			this.countShortSound = org.andengine.a.c.b.a(
					dx.j(), this, "finalcountshort.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		this.countShortSound.a(0.15f);

		try {
			this.countLongSound = org.andengine.a.c.b.a(
					dx.j(), this, "finalcountlong.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		this.countLongSound.a(0.15f);

		try {
			this.gongSound = org.andengine.a.c.b.a(
					dx.j(), this, "gong.ogg");
		} catch (IOException exception) {
			org.andengine.d.e.a.a(exception);
		}
		this.gongSound.a(0.75f);
	}

	/**
	 * Plays the win music when the result screen opens.
	 */
	private void playStartMusic() {
		playMusic(winMusic);
	}

	/**
	 * Skips the call when sound is off or the music failed to load, and ignores
	 * IllegalStateException from d().
	 */
	private void playMusic(org.andengine.a.b.a_2 music) {
		if (soundEnabled && music != null) {
			try {
				music.d();
			} catch (IllegalStateException ignored) {
			}
		}
	}

	/**
	 * Played from handleChoiceAnswer, which runs only for correct answers before the tenth.
	 */
	private void playCorrectSound() {

		if (soundEnabled) {
			this.correctSound.d();
		}

	}

	/**
	 * failSoundIndex is set to 2 right before the test, so wrongSoundB plays; wrongSoundA is
	 * played by the countdown's star drops.
	 */
	private void playWrongSound() {

		if (soundEnabled) {
			failSoundIndex = 2;

			if (failSoundIndex == 1) {
				this.wrongSoundA.d();
			} else {
				this.wrongSoundB.d();
			}
		}

	}

	/**
	 * Played when the time-bonus or stage counter starts.
	 */
	private void playCountShortSound() {

		if (soundEnabled) {

			this.countShortSound.d();
		}

	}

	/**
	 * Played when the total counter starts.
	 */
	private void playCountLongSound() {

		if (soundEnabled) {

			this.countLongSound.d();
		}

	}

	/**
	 * Played by each unlock banner, so several cog unlocks in one run play it several times.
	 */
	private void playGongSound() {

		if (soundEnabled) {

			this.gongSound.d();
		}
	}

	/**
	 * Sound defaults to on when the preference was never written.
	 */
	private void loadSoundSetting() {

		SharedPreferences prefs = getSharedPreferences(
				"SoundStatus", MODE_PRIVATE);
		soundEnabled = prefs.getBoolean("Sound", true);
	}

	// ====================================================
	// Persistence
	// ====================================================
	private void loadSavedProgress() {

		// The stage file has to be read first: loadMainPrefs subtracts its stagePoints and
		// savedTimeBonus.
		loadStagePrefs();
		loadMainPrefs();
	}

	/**
	 * Keys match saveStageResult. A stage never saved gives 0 for both, so nothing is subtracted
	 * from the total.
	 */
	private void loadStagePrefs() {

		SharedPreferences prefs = getSharedPreferences(stageName,
				MODE_PRIVATE);
		stagePoints = prefs.getInt("CurrentStagePoint", 0);
		savedTimeBonus = prefs.getInt("TimeBonus", 0);

	}

	/** Loads the total points without this stage's previously saved result. */
	private void loadMainPrefs() {

		// Example: "MainPoint" 10000 with a saved stage result of 2000 points and 500 bonus leaves
		// 7500. A new save adds the fresh result, so the stage's share of the total is replaced,
		// not added twice.
		SharedPreferences prefs = getSharedPreferences("MainPts", MODE_PRIVATE);
		cumulativeScore = prefs.getInt("MainPoint", 0);
		previousTotalPoints = cumulativeScore;
		savedMainPoints = cumulativeScore;
		cumulativeScore = cumulativeScore - stagePoints - savedTimeBonus;
	}

	// ====================================================
	// Failure animation
	// ====================================================

	private void failStage() {
		// stageFailed is set first so the pending 1.4 handler in scheduleStageAdvance sees it. The
		// failure path writes no preferences, so the saved stage result and total stay as they
		// were.
		stageFailed = true;
		hideGameBoard();
		scene.b(countdownTimer);
		timeText.a("");
		roundText.a("");
		detachAnswerAreas();
		playMusic(failMusic);
		scene.b((org.andengine.c.b_2) skipOverlaySprite);
		skipOverlaySprite.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.4f));
		showFailAnimation();

	}

	/**
	 * At 1.0 the question board and FAIL text come back to y 320 and 520, and the skip overlay is
	 * passed to scene.a. At 4.5 exitWithAd runs whether or not the player tapped.
	 */
	private void showFailAnimation() {
		dx.a(timerHandler = new org.andengine.b.b.c.b(1.0f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {
				questionBoardSprite.a(new i(0.5f, -920.0f, 320.0f,
						org.andengine.d.h.a.b.a()));

				failText.a(new i(0.5f, -400.0f,
						520.0f, org.andengine.d.h.a.b.a()));

				scene.a((org.andengine.c.d.d) skipOverlaySprite);
			}

		}));

		dx.a(timerHandler = new org.andengine.b.b.c.b(4.5f, false,
				new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b timer) {
				exitWithAd();
			}

		}));

	}

	// ====================================================
	// Navigation helpers
	// ====================================================
	private void startNextActivity() {

		// Maps operationMode 1–7 to the seven menu activities, calling finish() before
		// startActivity. Any other value starts nothing and leaves this activity open.
		if (operationMode == 1) {
			Intent intent = new Intent(this, MainOperationsPlus.class);
			finish();
			startActivity(intent);

		} else if (operationMode == 2) {
			Intent intent = new Intent(this, MainOperationsSub.class);
			finish();
			startActivity(intent);

		} else if (operationMode == 3) {
			Intent intent = new Intent(this, MainOperationsMultiply.class);
			finish();
			startActivity(intent);

		} else if (operationMode == 4) {
			Intent intent = new Intent(this, MainOperationsDivide.class);
			finish();
			startActivity(intent);

		} else if (operationMode == 5) {
			Intent intent = new Intent(this, MainOperationsMix.class);
			finish();
			startActivity(intent);

		} else if (operationMode == 6) {
			Intent intent = new Intent(this, MainOperationsMixii.class);
			finish();
			startActivity(intent);

		} else if (operationMode == 7) {
			Intent intent = new Intent(this, MainOperationsMixiii.class);
			finish();
			startActivity(intent);

		}
	}

	/**
	 * Used instead of the menu when a cog was unlocked this run; the extra "fromMath" carries 7.
	 */
	private void openCogsScreen() {

		Intent intent = new Intent(this, Cogs.class);
		intent.putExtra("fromMath", 7);
		finish();
		startActivity(intent);

	}

	// ====================================================
	// Back button handling
	// ====================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key-down is handled here; other keys go to super. The first press sets
		// exitPending and shows a toast, and a later press calls exitWithAd.
		boolean handled = true;

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (!exitPending) {
				exitPending = true;
				showToast("Press back once more to exit");

			} else {
				exitWithAd();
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

	// ====================================================
	// Cogs unlock system
	// ====================================================
	private void loadCogsPrefs() {

		// Keys "Cogs1" to "Cogs25" in the "Cogs" file; a missing key reads as locked.
		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		cogsUnlocked1 = prefs.getBoolean("Cogs1", false);
		cogsUnlocked2 = prefs.getBoolean("Cogs2", false);
		cogsUnlocked3 = prefs.getBoolean("Cogs3", false);
		cogsUnlocked4 = prefs.getBoolean("Cogs4", false);
		cogsUnlocked5 = prefs.getBoolean("Cogs5", false);
		cogsUnlocked6 = prefs.getBoolean("Cogs6", false);
		cogsUnlocked7 = prefs.getBoolean("Cogs7", false);
		cogsUnlocked8 = prefs.getBoolean("Cogs8", false);
		cogsUnlocked9 = prefs.getBoolean("Cogs9", false);
		cogsUnlocked10 = prefs.getBoolean("Cogs10", false);
		cogsUnlocked11 = prefs.getBoolean("Cogs11", false);
		cogsUnlocked12 = prefs.getBoolean("Cogs12", false);
		cogsUnlocked13 = prefs.getBoolean("Cogs13", false);

		cogsUnlocked14 = prefs.getBoolean("Cogs14", false);
		cogsUnlocked15 = prefs.getBoolean("Cogs15", false);
		cogsUnlocked16 = prefs.getBoolean("Cogs16", false);
		cogsUnlocked17 = prefs.getBoolean("Cogs17", false);
		cogsUnlocked18 = prefs.getBoolean("Cogs18", false);
		cogsUnlocked19 = prefs.getBoolean("Cogs19", false);
		cogsUnlocked20 = prefs.getBoolean("Cogs20", false);
		cogsUnlocked21 = prefs.getBoolean("Cogs21", false);
		cogsUnlocked22 = prefs.getBoolean("Cogs22", false);
		cogsUnlocked23 = prefs.getBoolean("Cogs23", false);
		cogsUnlocked24 = prefs.getBoolean("Cogs24", false);
		cogsUnlocked25 = prefs.getBoolean("Cogs25", false);

	}

	private void checkCogsUnlocks() {

		// Each cog unlocks once totalScore reaches its threshold, if it is still locked, so a run
		// that passes several thresholds unlocks all of their cogs. Example: going from 5000 to
		// 9500 unlocks cog 3, and cog 2 too if it is still locked.
		if (totalScore >= 3000 && !cogsUnlocked1) {
			showCogsUnlockBanner();
			saveCogsUnlock1();

		}

		if (totalScore >= 6000 && !cogsUnlocked2) {
			showCogsUnlockBanner();
			saveCogsUnlock2();

		}

		if (totalScore >= 9000 && !cogsUnlocked3) {
			showCogsUnlockBanner();
			saveCogsUnlock3();

		}

		if (totalScore >= 15000 && !cogsUnlocked4) {
			showCogsUnlockBanner();
			saveCogsUnlock4();

		}
		if (totalScore >= 20000 && !cogsUnlocked5) {
			showCogsUnlockBanner();
			saveCogsUnlock5();

		}
		if (totalScore >= 25000 && !cogsUnlocked6) {
			showCogsUnlockBanner();
			saveCogsUnlock6();

		}
		if (totalScore >= 30000 && !cogsUnlocked7) {
			showCogsUnlockBanner();
			saveCogsUnlock7();

		}
		if (totalScore >= 40000 && !cogsUnlocked8) {
			showCogsUnlockBanner();
			saveCogsUnlock8();

		}
		if (totalScore >= 60000 && !cogsUnlocked9) {
			showCogsUnlockBanner();
			saveCogsUnlock9();

		}
		if (totalScore >= 80000 && !cogsUnlocked10) {
			showCogsUnlockBanner();
			saveCogsUnlock10();

		}
		if (totalScore >= 100000 && !cogsUnlocked11) {
			showCogsUnlockBanner();
			saveCogsUnlock11();

		}
		if (totalScore >= 120000 && !cogsUnlocked12) {
			showCogsUnlockBanner();
			saveCogsUnlock12();

		}
		if (totalScore >= 150000
				&& !cogsUnlocked13) {
			showCogsUnlockBanner();
			saveCogsUnlock13();

		}

		if (totalScore >= 180000
				&& !cogsUnlocked14) {
			showCogsUnlockBanner();
			saveCogsUnlock14();

		}
		if (totalScore >= 210000
				&& !cogsUnlocked15) {
			showCogsUnlockBanner();
			saveCogsUnlock15();

		}
		if (totalScore >= 240000
				&& !cogsUnlocked16) {
			showCogsUnlockBanner();
			saveCogsUnlock16();

		}
		if (totalScore >= 270000
				&& !cogsUnlocked17) {
			showCogsUnlockBanner();
			saveCogsUnlock17();

		}
		if (totalScore >= 310000
				&& !cogsUnlocked18) {
			showCogsUnlockBanner();
			saveCogsUnlock18();

		}
		if (totalScore >= 340000
				&& !cogsUnlocked19) {
			showCogsUnlockBanner();
			saveCogsUnlock19();

		}
		if (totalScore >= 370000
				&& !cogsUnlocked20) {
			showCogsUnlockBanner();
			saveCogsUnlock20();

		}
		if (totalScore >= 410000
				&& !cogsUnlocked21) {
			showCogsUnlockBanner();
			saveCogsUnlock21();

		}
		if (totalScore >= 440000
				&& !cogsUnlocked22) {
			showCogsUnlockBanner();
			saveCogsUnlock22();

		}
		if (totalScore >= 470000
				&& !cogsUnlocked23) {
			showCogsUnlockBanner();
			saveCogsUnlock23();

		}
		if (totalScore >= 510000
				&& !cogsUnlocked24) {
			showCogsUnlockBanner();
			saveCogsUnlock24();

		}
		if (totalScore >= 540000 && !cogsUnlocked25) {
			showCogsUnlockBanner();
			saveCogsUnlock25();

		}
	}

	/**
	 * Sets cogUnlockShown, which sends the exit to the Cogs screen and enables the operation check
	 * in startTotalCounter. Each unlock moves the same cogSprite, so several unlocks in one run
	 * start overlapping moves on it.
	 */
	private void showCogsUnlockBanner() {

		playGongSound();

		cogUnlockShown = true;

		cogSprite.a(new i(0.7f, -500.0f, 500.0f,
				org.andengine.d.h.a.b.a()));

		dx.a(timerHandler = new org.andengine.b.b.c.b(2.7f, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b timer) {

						cogSprite.a(new i(0.7f,
								500.0f, 1500.0f, org.andengine.d.h.a.b.a()));
					}

				}));

	}

	/**
	 * Each saveCogsUnlock method writes one key with commit(), which writes synchronously;
	 * cogsUnlocked fields are not changed.
	 */
	private void saveCogsUnlock1() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs1", true).commit();

	}

	private void saveCogsUnlock2() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs2", true).commit();

	}

	private void saveCogsUnlock3() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs3", true).commit();

	}

	private void saveCogsUnlock4() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs4", true).commit();

	}

	private void saveCogsUnlock5() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs5", true).commit();

	}

	private void saveCogsUnlock6() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs6", true).commit();

	}

	private void saveCogsUnlock7() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs7", true).commit();

	}

	private void saveCogsUnlock8() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs8", true).commit();

	}

	private void saveCogsUnlock9() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs9", true).commit();

	}

	private void saveCogsUnlock10() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs10", true).commit();

	}

	private void saveCogsUnlock11() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs11", true).commit();

	}

	private void saveCogsUnlock12() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs12", true).commit();

	}

	private void saveCogsUnlock13() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs13", true).commit();

	}

	private void saveCogsUnlock14() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs14", true).commit();

	}

	private void saveCogsUnlock15() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs15", true).commit();

	}

	private void saveCogsUnlock16() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs16", true).commit();

	}

	private void saveCogsUnlock17() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs17", true).commit();

	}

	private void saveCogsUnlock18() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs18", true).commit();

	}

	private void saveCogsUnlock19() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs19", true).commit();

	}

	private void saveCogsUnlock20() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs20", true).commit();

	}

	private void saveCogsUnlock21() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs21", true).commit();

	}

	private void saveCogsUnlock22() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs22", true).commit();

	}

	private void saveCogsUnlock23() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs23", true).commit();

	}

	private void saveCogsUnlock24() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs24", true).commit();

	}

	private void saveCogsUnlock25() {

		SharedPreferences prefs = getSharedPreferences("Cogs",
				MODE_PRIVATE);
		prefs.edit().putBoolean("Cogs25", true).commit();

	}

	/**
	 * Picks the message from the total saved before this run. Example: 50000 is below 70000 but
	 * not below 20000, so the text reads "Multiply Unlocked!". Both branches from 250000 up show
	 * "Mix III Unlocked!".
	 */
	private void showOperationUnlockMessage() {

		if (savedMainPoints < 20000) {
			unlockedText.a("Subtract Unlocked!");
		} else if (savedMainPoints < 70000) {
			unlockedText.a("Multiply Unlocked!");
		} else if (savedMainPoints < 120000) {
			unlockedText.a("Divide Unlocked!");
		} else if (savedMainPoints < 170000) {
			unlockedText.a("Mix I Unlocked!");
		} else if (savedMainPoints < 250000) {
			unlockedText.a("Mix II Unlocked!");
		} else if (savedMainPoints < 300000) {

			unlockedText.a("Mix III Unlocked!");

		} else if (savedMainPoints >= 300000) {

			unlockedText.a("Mix III Unlocked!");

		}
	}

	/**
	 * Unlike the cog checks this is an else-if chain, so one run unlocks at most one operation,
	 * the first still-locked one whose threshold totalScore has reached. Example: 80000 with
	 * Subtract still locked unlocks only Subtract.
	 */
	private void checkOperationUnlocks() {

		if (totalScore >= 20000 && !subtractUnlocked) {

			showOperationUnlockBanner();
			saveSubtractUnlocked();

		} else if (totalScore >= 70000 && !multiplyUnlocked) {

			showOperationUnlockBanner();
			saveMultiplyUnlocked();

		} else if (totalScore >= 120000 && !divideUnlocked) {

			showOperationUnlockBanner();
			saveDivideUnlocked();

		} else if (totalScore >= 170000 && !mix1Unlocked) {

			showOperationUnlockBanner();
			saveMix1Unlocked();

		} else if (totalScore >= 250000 && !mix2Unlocked) {

			showOperationUnlockBanner();
			saveMix2Unlocked();

		} else if (totalScore >= 300000 && !mix3Unlocked) {

			showOperationUnlockBanner();
			saveMix3Unlocked();

		}

	}

	/**
	 * The notify sprite and the text get i modifiers from -500 to 500 and from -375 to 625, 125
	 * apart; after 2.7 both move on to 1500 and 1625.
	 */
	private void showOperationUnlockBanner() {

		playGongSound();

		notifySprite.a(new i(0.7f, -500.0f, 500.0f,
				org.andengine.d.h.a.b.a()));

		unlockedText.a(new i(0.7f, -375.0f, 625.0f,
				org.andengine.d.h.a.b.a()));
		dx.a(timerHandler = new org.andengine.b.b.c.b(2.7f, false,
				new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b timer) {

						notifySprite.a(new i(0.7f,
								500.0f, 1500.0f, org.andengine.d.h.a.b.a()));

						unlockedText.a(new i(0.7f, 625.0f,
								1625.0f, org.andengine.d.h.a.b.a()));

					}

				}));

	}

	/**
	 * One method per key in the "Operations" file, each written with commit();
	 * loadOperationUnlocks reads the same keys.
	 */
	private void saveSubtractUnlocked() {

		SharedPreferences prefs = getSharedPreferences(
				"Operations", MODE_PRIVATE);
		prefs.edit().putBoolean("Subtract", true).commit();

	}

	private void saveMultiplyUnlocked() {

		SharedPreferences prefs = getSharedPreferences(
				"Operations", MODE_PRIVATE);
		prefs.edit().putBoolean("Multiply", true).commit();

	}

	private void saveDivideUnlocked() {

		SharedPreferences prefs = getSharedPreferences(
				"Operations", MODE_PRIVATE);
		prefs.edit().putBoolean("Divide", true).commit();

	}

	private void saveMix1Unlocked() {

		SharedPreferences prefs = getSharedPreferences(
				"Operations", MODE_PRIVATE);
		prefs.edit().putBoolean("Mix1", true).commit();

	}

	private void saveMix2Unlocked() {

		SharedPreferences prefs = getSharedPreferences(
				"Operations", MODE_PRIVATE);
		prefs.edit().putBoolean("Mix2", true).commit();

	}

	private void saveMix3Unlocked() {

		SharedPreferences prefs = getSharedPreferences(
				"Operations", MODE_PRIVATE);
		prefs.edit().putBoolean("Mix3", true).commit();

	}

	/**
	 * Read once when the scene is built; a missing key reads as locked.
	 */
	private void loadOperationUnlocks() {
		SharedPreferences prefs = getSharedPreferences(
				"Operations", MODE_PRIVATE);

		subtractUnlocked = prefs.getBoolean("Subtract", false);
		multiplyUnlocked = prefs.getBoolean("Multiply", false);
		divideUnlocked = prefs.getBoolean("Divide", false);
		mix1Unlocked = prefs.getBoolean("Mix1", false);
		mix2Unlocked = prefs.getBoolean("Mix2", false);
		mix3Unlocked = prefs.getBoolean("Mix3", false);

	}

	/**
	 * Read during readIntentExtras, before initStageScoring needs it.
	 */
	private void loadPurchaseFlag() {

		SharedPreferences prefs = getSharedPreferences("Purchase",
				MODE_PRIVATE);
		purchased = prefs.getBoolean("Purchase", false);

	}

	// ====================================================
	// StartApp
	// ====================================================
	private void initStartAppSdk() {

		// Account and app ids come from string resources; the fourth argument is passed as true.
		StartAppSDK.init(this, getString(R.string.StartAppAccountid), getString(R.string.StartAppid), true);
	}

	// ====================================================
	// Interstitial ad
	// ====================================================
	private void loadInterstitialAd() {
		// The request runs on the UI thread. A failed load leaves adLoaded false, so exitWithAd
		// navigates straight away.
		runOnUiThread(new Runnable() {
			@Override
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

	private void exitWithAd() {
		// The exit target depends on cogUnlockShown: the Cogs screen after a cog unlock, otherwise
		// the menu for operationMode. When an ad is loaded, navigation waits for adHidden, or
		// adNotDisplayed when the ad cannot be shown. adLoaded is cleared when the ad is shown.
		if (adLoaded) {
			adLoaded = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					startAppAd.showAd(new AdDisplayListener() {
						@Override
						public void adHidden(Ad ad) {
							// The destination is chosen when the ad closes, so a cog unlock saved
							// before that still sends the exit to the Cogs screen.
							if (!cogUnlockShown) {
								startNextActivity();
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
							// A failed display reuses adHidden, so navigation still happens.
							adHidden(ad);
						}
					});
				}
			});

		} else if (!cogUnlockShown) {
			startNextActivity();
		} else {
			openCogsScreen();
		}
	}

	/**
	 * Both life-cycle calls pass on to startAppAd after the superclass call.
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
