/*
 * Runs one ten-question arithmetic stage on a 720 by 1280 board. It reads the difficulty, the
 * operation and a stage key from the launching Intent, loads art, fonts and sounds in b(), and
 * then c() builds a scene with a question board and four answer boards. Each question comes from a
 * difficulty-specific generator, which sets correctAnswer and three nearby wrong choices and puts
 * the right one on a random board; each tap runs checkAnswer, the particle effect, the correct or
 * wrong path and then updateScore, in that order. A tick counter lowers the time bonus and costs
 * stars at fixed counts, and a fourth wrong tap or the last count calls failStage, which stores
 * nothing. A correct tenth answer leads to a timed summary: it counts up the time bonus, the stage
 * points and the new total, stores them in SharedPreferences, unlocks cogs and operations by
 * total, and leaves through an optional StartApp ad to the cogs screen or an operation menu.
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

public class MathMixStartApp extends SimpleBaseGameActivity {
	
	// ================================[ Variables ]==================================
		
	// Screen
	int screenWidth = 720;
	/**
	 * Field initializers run in declaration order when the object is built, before any method here
	 * reads them, so a(), dimOverlay and touchOverlay all get this 720 by 1280 size; back.png's
	 * atlas in loadTextures has the same size.
	 */
	int screenHeight = 1280;
	// Resources
	org.andengine.opengl.c.a.a.a_2 backgroundAtlas;
	/**
	 * Each image gets its own atlas sized to that image in loadTextures. The Alt and GreyAlt
	 * atlases load the same files as their plain twins, so the lower row of boards has regions of
	 * its own.
	 */
	org.andengine.opengl.c.a.a.a_2 questionBoardAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceLeftAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceRightAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceLeftAltAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceRightAltAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceLeftGreyAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceRightGreyAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceLeftGreyAltAtlas;
	org.andengine.opengl.c.a.a.a_2 choiceRightGreyAltAtlas;
	org.andengine.opengl.c.a.a.a_2 exclamationAtlas;
	org.andengine.opengl.c.a.a.a_2 plusAtlas;
	org.andengine.opengl.c.a.a.a_2 chalkStarAtlas1;
	org.andengine.opengl.c.a.a.a_2 chalkStarAtlas2;
	org.andengine.opengl.c.a.a.a_2 chalkStarAtlas3;
	org.andengine.opengl.c.a.a.a_2 newCogAtlas;
	org.andengine.opengl.c.a.a.a_2 notifyAtlas;
	/**
	 * Regions are filled by loadTextures, which runs from b(), and are read when createSprites and
	 * the particle methods build objects, so none of them may be used before b() has run.
	 */
	org.andengine.opengl.c.c.c backgroundRegion;
	org.andengine.opengl.c.c.c questionBoardRegion;
	org.andengine.opengl.c.c.c choiceLeftRegion;
	org.andengine.opengl.c.c.c choiceRightRegion;
	org.andengine.opengl.c.c.c choiceLeftAltRegion;
	org.andengine.opengl.c.c.c choiceRightAltRegion;
	org.andengine.opengl.c.c.c exclamationRegion;
	org.andengine.opengl.c.c.c plusRegion;
	org.andengine.opengl.c.c.c chalkStarRegion1;
	org.andengine.opengl.c.c.c chalkStarRegion2;
	org.andengine.opengl.c.c.c chalkStarRegion3;
	org.andengine.opengl.c.c.c newCogRegion;
	org.andengine.opengl.c.c.c notifyRegion;
	org.andengine.opengl.c.c.c choiceLeftGreyRegion;
	org.andengine.opengl.c.c.c choiceRightGreyRegion;
	org.andengine.opengl.c.c.c choiceLeftGreyAltRegion;
	org.andengine.opengl.c.c.c choiceRightGreyAltRegion;
	// Sprites
	org.andengine.c.f.a_2 backgroundSprite;
	org.andengine.c.f.a_2 questionBoardSprite;
	org.andengine.c.f.a_2 choiceLeftSprite;
	org.andengine.c.f.a_2 choiceRightSprite;
	org.andengine.c.f.a_2 choiceLeftAltSprite;
	org.andengine.c.f.a_2 choiceRightAltSprite;
	/**
	 * Each grey sprite sits on the same coordinates as its normal twin. greyOutChoice* and
	 * resetChoices switch which one of a pair is shown, and every slide method moves both members
	 * of a pair together so they stay on top of each other.
	 */
	org.andengine.c.f.a_2 choiceLeftGreySprite;
	org.andengine.c.f.a_2 choiceRightGreySprite;
	org.andengine.c.f.a_2 choiceLeftGreyAltSprite;
	org.andengine.c.f.a_2 choiceRightGreyAltSprite;
	/**
	 * star1Sprite to star3Sprite sit left to right at x 40, 125 and 210; loseStar drops them right
	 * to left, so starsLost alone tells which stars remain.
	 */
	org.andengine.c.f.a_2 star1Sprite;
	org.andengine.c.f.a_2 star2Sprite;
	org.andengine.c.f.a_2 star3Sprite;
	/**
	 * Both start at y -500, outside the 0 to 1280 camera range, and are passed to scene.b only in
	 * showSummary.
	 */
	org.andengine.c.f.a_2 cogSprite;
	org.andengine.c.f.a_2 notifySprite;
	b_2 scoreTimeText;
	b_2 timerText;
	b_2 progressText;
	b_2 scoreText;
	/**
	 * The summary labels and values start outside the visible range (for example y -680 or 1780)
	 * and are passed to scene.b only in showSummary; animateSummary and the show*Panel methods
	 * then move them to their rows.
	 */
	b_2 totalPointLabel;
	b_2 timePointLabel;
	b_2 stagePointLabel;
	b_2 totalPointValue;
	b_2 timePointValue;
	b_2 stagePointValue;
	b_2 flawlessLabel;
	/**
	 * Its wording is chosen by setUnlockMessage before play begins; showUnlockNotice moves it into
	 * view only when checkOperationUnlocks grants an unlock.
	 */
	b_2 unlockMessageText;
	/**
	 * prepareSummaryTexts adds failText at y -400, and only showFailScreen moves it to a visible
	 * row.
	 */
	b_2 failText;
	// Fonts
	org.andengine.opengl.c.a_2 easyQuestionFontTexture;
	/**
	 * loadFonts builds only the question font that matches difficulty and operation, and the other
	 * question fonts stay null. createTexts builds the question text from that same font, so the
	 * branch conditions of the two methods must be changed together.
	 */
	org.andengine.opengl.c.a_2 hardQuestionFontTexture;
	org.andengine.opengl.c.a_2 threeTermQuestionFontTexture;
	org.andengine.opengl.c.a_2 fourTermQuestionFontTexture;
	org.andengine.opengl.c.a_2 timerFontTexture;
	org.andengine.opengl.c.a_2 progressFontTexture;
	org.andengine.opengl.c.a_2 scoreFontTexture;
	org.andengine.opengl.c.a_2 summaryLabelFontTexture;
	org.andengine.opengl.c.a_2 summaryValueFontTexture;
	org.andengine.opengl.c.a_2 unlockFontTexture;
	org.andengine.opengl.c.a_2 failFontTexture;
	/**
	 * The four answer fonts use size 90 when operation is 3, or when operation is 2 with
	 * difficulty 4, and size 120 in every other case.
	 */
	org.andengine.opengl.c.a_2 answerFontTextureA;
	org.andengine.opengl.c.a_2 answerFontTextureB;
	org.andengine.opengl.c.a_2 answerFontTextureC;
	org.andengine.opengl.c.a_2 answerFontTextureD;
	org.andengine.opengl.a.a_2 easyQuestionFont;
	org.andengine.opengl.a.a_2 hardQuestionFont;
	org.andengine.opengl.a.a_2 threeTermQuestionFont;
	org.andengine.opengl.a.a_2 fourTermQuestionFont;
	org.andengine.opengl.a.a_2 timerFont;
	org.andengine.opengl.a.a_2 progressFont;
	org.andengine.opengl.a.a_2 scoreFont;
	org.andengine.opengl.a.a_2 summaryLabelFont;
	org.andengine.opengl.a.a_2 summaryValueFont;
	org.andengine.opengl.a.a_2 unlockFont;
	org.andengine.opengl.a.a_2 failFont;
	org.andengine.opengl.a.a_2 answerFontA;
	org.andengine.opengl.a.a_2 answerFontB;
	org.andengine.opengl.a.a_2 answerFontC;
	org.andengine.opengl.a.a_2 answerFontD;
	
	// Touch Areas
	org.andengine.c.c.a_2 dimOverlay;
	/**
	 * touchOverlay covers the whole screen and calls leaveStage on event code 0. It is passed to
	 * scene.b by showSummary or failStage, and to scene.a only by enableSkip or showFailScreen.
	 */
	org.andengine.c.c.a_2 touchOverlay;
	/**
	 * panelA to panelC are 670 by 350 rectangles behind the three summary rows; panelB and panelC
	 * start at y 1500 and 1900, below the 1280 camera height.
	 */
	org.andengine.c.c.a_2 panelA;
	org.andengine.c.c.a_2 panelB;
	org.andengine.c.c.a_2 panelC;
	
	// Settings
	int difficulty;
	/**
	 * loadSettings always overwrites this; a missing Operation extra reads as 0, so the initial 1
	 * never survives. returnToOperationMenu maps the values 1 to 5 to menu activities.
	 */
	int operation = 1;
	// Colors
	org.andengine.d.d.a greenColor;
	/**
	 * Built in prepareBoard; createClock passes timerText greenColor, then yellowGreenColor,
	 * yellowColor, orangeColor and redColor as the tick thresholds pass.
	 */
	org.andengine.d.d.a yellowGreenColor;
	org.andengine.d.d.a yellowColor;
	org.andengine.d.d.a orangeColor;
	org.andengine.d.d.a redColor;
	org.andengine.d.d.a brownColor;
	org.andengine.d.d.a greyColor;
	org.andengine.d.d.a whiteColor;
	// Text
	b_2 questionText;
	/**
	 * createTexts builds at most one of these four and makes questionText point to it. All
	 * question-writing code goes through questionText, so the unused fields stay null.
	 */
	b_2 easyQuestionText;
	b_2 hardQuestionText;
	b_2 threeTermQuestionText;
	b_2 fourTermQuestionText;
	/**
	 * answerTextA to D sit on boards 1 to 4 (top left, top right, bottom left, bottom right) and
	 * line up with touchAreaA to D, which set selectedChoice 1 to 4.
	 */
	b_2 answerTextA;
	b_2 answerTextB;
	b_2 answerTextC;
	b_2 answerTextD;
	/**
	 * Each generate*Question draws correctPosition from 1 to 4, and placeAnswers copies it into
	 * correctIndex, the board number checkAnswer compares with selectedChoice. Both start at 0,
	 * which matches no board.
	 */
	int correctPosition;
	int correctIndex;
	/**
	 * answerLabelA always holds the correct answer and B to D the three wrong ones, as padded by
	 * formatAnswerLabels; placeAnswers then decides which board shows which label.
	 */
	String answerLabelA;
	String answerLabelB;
	String answerLabelC;
	String answerLabelD;
	
	// Touch Areas
	org.andengine.c.c.a_2 touchAreaA;
	/**
	 * Each touch area is a 360 by 320 cell over one choice board. enableTouchAreas and
	 * disableTouchAreas switch the four as a group, and greyOutChoice* switches one alone.
	 */
	org.andengine.c.c.a_2 touchAreaB;
	org.andengine.c.c.a_2 touchAreaC;
	org.andengine.c.c.a_2 touchAreaD;

	/**
	 * Each question generator overwrites these and correctAnswer. operandC is used only by the
	 * three-term generators and operandD only by the four-term ones, so either may still hold a
	 * value from an earlier question.
	 */
	int operandA;
	int operandB;
	int operandC;
	int operandD;
	/**
	 * Drawn from 1 to 8 at the start of generateWrongChoices and read by the bucket methods it
	 * calls, which is why it is a field and not a local.
	 */
	int distractorRoll = 0;
	/**
	 * Set from correctAnswer plus or minus an offset by generateWrongChoices; formatAnswerLabels
	 * turns them into answerLabelB to D.
	 */
	int wrongChoiceA;
	int wrongChoiceB;
	int wrongChoiceC;
	int correctAnswer;
	/**
	 * The touch handler sets it before checkAnswer reads it. onCorrectAnswer and onWrongAnswer
	 * read it again to pick which board to clear or grey out.
	 */
	int selectedChoice;

	// Questions	
	String stageKey = "";
	/**
	 * Counts wrong taps over the whole stage, not per question, since nothing here resets it;
	 * onWrongAnswer fails the stage when it reaches 4.
	 */
	int wrongAttempts = 0;
	/**
	 * Starts at 1 for the question built in scheduleGameStart's callback, and
	 * advanceQuestionCounter raises it after each correct answer. The touch handlers compare it
	 * with 10 to choose between finishStage and the next question.
	 */
	int questionNumber = 1;
	/**
	 * Set by advanceQuestionCounter when questionNumber reaches 10, and read by
	 * nextQuestionTransition.
	 */
	boolean stageComplete = false;
	/**
	 * checkAnswer writes it on every tap; showTouchEffect, the touch handler and updateScore then
	 * read it within the same handler call.
	 */
	boolean answerCorrect = false;

	// Effects
	float markerSize = 25.0F;
	/**
	 * Computed from markerSize when the object is built, giving 50.0. It must stay declared after
	 * markerSize, because an initializer placed earlier would read markerSize as 0.0.
	 */
	float markerHalfSize = markerSize * 2;
	/**
	 * markerSize 25.0, markerHalfSize 50.0 and touchRadius 175 are the numeric arguments given to
	 * every particle object built by showCorrectParticles and the showWrongParticles methods.
	 */
	int touchRadius = 175;
	float fullScale = 1.0F;
	/**
	 * smallScale 0.75 is used twice in each particle method: as the argument of the object added
	 * to the particles, and as the first argument of the markerTimer handler.
	 */
	float smallScale = 0.75F;
	float halfScale = 0.5F;
	/**
	 * loseStar raises it for wrong answers and for the clock. It can pass 3 because onWrongAnswer
	 * calls loseStar without the starsLost < 3 test the clock uses; saveStageResults maps any
	 * count of 3 or more to zero stars.
	 */
	int starsLost = 0;
	/**
	 * Both are built once with 0.4 and the pairs 1.0 to 1.15 and 1.15 to 1.0; pulseScore reuses
	 * these same two objects on every score change, calling c() on each before handing them to
	 * scoreText.
	 */
	k pulseScaleUp = new k(0.4F, 1.0F, 1.15F, org.andengine.d.h.a.b.a());
	k pulseScaleDown = new k(0.4F, 1.15F, 1.0F, org.andengine.d.h.a.b.a());
	/**
	 * Each wobble object is stored so that dropFirstStar, dropSecondStar, dropThirdStar and
	 * liftRemainingStars can pass the same object to the star's b() before moving it.
	 */
	f markerEffectA;
	f markerEffectB;
	f markerEffectC;
	/**
	 * The correct set and the three wrong sets each have their own fields, so each method's
	 * deferred callback reads a field that no other particle method writes; showTouchEffect
	 * rotates through the wrong sets.
	 */
	private org.andengine.c.b.a.c correctEmitter;
	private org.andengine.c.b.a.c wrongEmitterA;
	private org.andengine.c.b.a.c wrongEmitterB;
	private org.andengine.c.b.a.c wrongEmitterC;
	private org.andengine.c.b.b_2 correctParticles;
	private org.andengine.c.b.b_2 wrongParticlesA;
	private org.andengine.c.b.b_2 wrongParticlesB;
	private org.andengine.c.b.b_2 wrongParticlesC;
	/**
	 * Nothing in this class assigns these, so every emitter is built at 0, 0 and then given the
	 * touch point through a(x, y).
	 */
	private float emitterX;
	private float emitterY;
	
	// Handlers
	org.andengine.b.b.c.b delayedActionTimer;
	org.andengine.b.b.c.b markerTimer;
	/**
	 * createClock replaces clockTimer on each startClock; finishStage and failStage pass this
	 * field to scene.b, so they reach the clock that was started most recently.
	 */
	org.andengine.b.b.c.b clockTimer;
	
	// Count-up Animations
	boolean cogUnlockedThisRound = false;
	/**
	 * prepareSummaryTexts sets it to mainPoints while the scene is built, before
	 * collectStageResults adds the new stage. countTotal adds the time bonus and stage points on
	 * top of it, and when the count ends createTotalCounter stores the last shown value back into
	 * it.
	 */
	int totalCountBase;
	float totalCountValue;
	/**
	 * The three progress fields start at 0.0 and are set back to 0.0 when their counter ends, so a
	 * counter registered again starts from the beginning.
	 */
	float totalCountProgress;
	float stageCountProgress;
	float timeCountProgress;
	/**
	 * The amount spread over the total count-up; set by countTotal.
	 */
	int totalCountAdd;
	int timeCountTarget;
	int stageCountTarget;
	float timeCountElapsed;
	float stageCountElapsed;
	float totalCountElapsed;
	String timeCountText;
	String stageCountText;
	/**
	 * prepareBoard builds these three; countTimeBonus, countStagePoints and countTotal pass them
	 * to scene.a, and each passes itself to scene.b once its progress has gone past 1.0.
	 */
	d timeCounter;
	d stageCountHandler;
	d totalCounter;
	
	// Game Sounds
	boolean soundEnabled;
	/**
	 * playWrongSound sets this to 2 right before testing it, so that method plays wrongSoundB; the
	 * clock's star-loss steps play wrongSoundA.
	 */
	int wrongSoundChoice = 0;
	/**
	 * loadSounds fills these; a field whose file fails to load stays null.
	 */
	private org.andengine.a.b.a_2 winMusic;
	private org.andengine.a.b.a_2 failMusic;
	private org.andengine.a.c.a_2 correctSound;
	private org.andengine.a.c.a_2 wrongSoundA;
	private org.andengine.a.c.a_2 wrongSoundB;
	private org.andengine.a.c.a_2 finalCountShortSound;
	private org.andengine.a.c.a_2 finalCountLongSound;
	private org.andengine.a.c.a_2 gongSound;	
	
	// States
	boolean subtractUnlocked;
	/**
	 * loadOperationUnlocks reads these once. The unlock methods change only the stored values, so
	 * these fields keep their loaded values for the rest of the stage.
	 */
	boolean multiplyUnlocked;
	boolean divideUnlocked;
	boolean mix1Unlocked;
	boolean mix2Unlocked;
	boolean mix3Unlocked;
	/**
	 * Set only by failStage, and read only by the last callback of nextQuestionTransition.
	 */
	boolean gameEnded = false;
	/**
	 * The first back press sets this and shows a toast; the second calls leaveStage.
	 * animateSummary sets it at its 2.2 step, so once the results are stored a single back press
	 * leaves.
	 */
	boolean backPressedOnce = false;
	
	// Calculations
	int stagePoints;
	/**
	 * After loadMainPoints this holds the stored MainPoint minus this stage's earlier stage points
	 * and time bonus. collectStageResults adds the new stage points, and saveMainPoints stores the
	 * result plus timeBonus.
	 */
	int mainPoints;
	/**
	 * The stored MainPoint before anything is subtracted; setUnlockMessage reads it.
	 */
	int mainPointsAtStart = 0;
	/**
	 * The total the summary counts up to, set by countTotal; checkCogUnlocks and
	 * checkOperationUnlocks compare it with their thresholds.
	 */
	int newMainPoints;
	/**
	 * The running score of this play, raised by updateScore; stagePoints and currentStagePoints
	 * copy it after each correct answer.
	 */
	int stageScore;
	/**
	 * Set by setupPoints to 100, 200, 300 or 500 by difficulty; it stays 0 for a difficulty
	 * outside 0 to 4.
	 */
	int pointsPerQuestion;
	/**
	 * Loaded from the stage's saved CurrentStagePoint and replaced by stageScore at the first
	 * correct answer; the summary reads it at its 2.2 and 3.3 steps.
	 */
	int currentStagePoints;
	/**
	 * Starts as the stored MainPoint; the summary's 3.3 step sets it to timeBonus plus
	 * currentStagePoints, the amount countTotal adds.
	 */
	int totalPoints;
	/**
	 * Starts at 1000, or at 2000 when setupPoints sees purchased, and createClock lowers it step
	 * by step. Its value when the summary runs is shown, saved and added to the total.
	 */
	int timeBonus = 1000;
	/**
	 * The TimeBonus stored when this stage was last completed; loadMainPoints subtracts it from
	 * mainPoints.
	 */
	int savedTimeBonus;
	/**
	 * Grows by 10 for each correct answer in an unbroken run after the first; the first correct
	 * answer after a break sets it back to 0.
	 */
	int streakBonus;
	/**
	 * Derived from starsLost, and only in saveStageResults.
	 */
	int starsEarned;

	// Time & Activity
	e scene;
	/**
	 * Counts clock ticks in whole steps of 1.0; the time shown is this divided by 10, and the
	 * tests in createClock compare it with whole tick counts.
	 */
	float elapsedTime;
	/**
	 * collectStageResults parses this back from timerText and saves it as CurrentTime.
	 */
	float finishTime;
	/**
	 * Cycles 1, 2, 3 over wrong taps to pick the wrong-particle set, and goes back to 0 on the
	 * third.
	 */
	private int tapCount = 0;
	
	// State Streaks
	boolean streakFlagAState = false;
	/**
	 * streakFlagBState starts true while streakFlagAState starts false. updateScore needs both to
	 * be true before it adds a streak bonus, so the first correct answer of the stage earns no
	 * bonus and sets both flags.
	 */
	boolean streakFlagBState = true;
	
	// Save State
	boolean cog1Unlocked, cog2Unlocked, cog3Unlocked, cog4Unlocked;
	/**
	 * loadCogs reads cog1Unlocked to cog25Unlocked once, and the unlockCog methods do not change
	 * them.
	 */
	boolean cog5Unlocked, cog6Unlocked, cog7Unlocked, cog8Unlocked;
	boolean cog9Unlocked, cog10Unlocked, cog11Unlocked, cog12Unlocked;
	boolean cog13Unlocked, cog14Unlocked, cog15Unlocked, cog16Unlocked;
	boolean cog17Unlocked, cog18Unlocked, cog19Unlocked, cog20Unlocked;
	boolean cog21Unlocked, cog22Unlocked, cog23Unlocked, cog24Unlocked;
	boolean cog25Unlocked;

	// Extra time added to the clock thresholds on harder levels
	int extraTimeA = 0;
	/**
	 * extraTimeA is 100 on difficulty 3 and 4, and extraTimeB is 100 on difficulty 4, so every
	 * threshold in createClock moves by 0, 100 or 200 ticks.
	 */
	int extraTimeB = 0;
	
	/**
	 * loadSettings loads this from the Purchase preference. It selects the 2000 starting bonus in
	 * setupPoints and the later set of thresholds in createClock.
	 */
	boolean purchased = false;
	
	// StartApp
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Read by leaveStage to choose between showing the ad first and navigating at once.
	 */
	boolean adReady = false;

	// ================================[ Engine ]==================================

	@Override
	public org.andengine.b.c.b a() {
		// The camera spans 0 to 720 across and 0 to 1280 down, the range against which every
		// position in this class is written.
		org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0F, 0.0F, screenWidth, screenHeight);
		org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.b(), camera);
		engineOptions.d().b(true).a(true);
		return engineOptions;
	}

	/**
	 * loadSettings must run first: loadFonts branches on difficulty and operation, and loadPoints
	 * opens the preferences named by stageKey. initStartApp runs last, after every asset has
	 * loaded.
	 */
	@Override
	protected void b() {
		org.andengine.opengl.c.a.a.b.a("gfx/");
		loadSettings();
		loadTextures();
		loadFonts();
		loadSounds();
		initStartApp();
	}

	/**
	 * The steps follow an order the methods rely on. createTexts needs the fonts from b();
	 * prepareBoard writes to the texts and stars just created and builds the three counters;
	 * createTouchAreas must come before disableTouchAreas. prepareSummaryTexts and
	 * setUnlockMessage read the totals that loadSettings loaded.
	 */
	@Override
	protected e c() {
		dx.a(new org.andengine.c.h.c());
		scene = new e();
		createSprites();
		createTexts();
		prepareBoard();
		createTouchAreas();
		// scheduleGameStart only hands its callback to dx.a, so disableTouchAreas still runs right
		// after it; the boards take no taps until that callback calls enableTouchAreas.
		scheduleGameStart();
		disableTouchAreas();
		prepareSummaryTexts();
		loadCogs();
		loadOperationUnlocks();
		setUnlockMessage();
		loadAd();
		return scene;
	}

	private void loadSettings() {
		// getExtras() returns null when the launching Intent carries no extras, so the caller must
		// supply them; a missing Diff or Operation reads as 0 and a missing Stage as null.
		difficulty = getIntent().getExtras().getInt("Diff");
		operation = getIntent().getExtras().getInt("Operation");
		stageKey = getIntent().getExtras().getString("Stage");
		// stageKey must be set before loadPoints, which opens the preferences file named by it;
		// loadPurchaseStatus sets purchased before setupPoints reads it in c().
		loadSoundSetting();
		loadPoints();
		loadPurchaseStatus();
	}

	private void prepareBoard() {
		greenColor = new org.andengine.d.d.a(0.584F, 0.933F, 0.082F, 1.0F);
		yellowGreenColor = new org.andengine.d.d.a(0.839F, 0.965F, 0.165F, 1.0F);
		yellowColor = new org.andengine.d.d.a(0.945F, 0.949F, 0.243F, 1.0F);
		orangeColor = new org.andengine.d.d.a(0.949F, 0.741F, 0.243F, 1.0F);
		redColor = new org.andengine.d.d.a(0.541F, 0.027F, 0.027F, 1.0F);
		whiteColor = new org.andengine.d.d.a(0.878F, 0.859F, 0.82F, 1.0F);
		brownColor = new org.andengine.d.d.a(0.208F, 0.145F, 0.055F, 1.0F);
		greyColor = new org.andengine.d.d.a(0.451F, 0.451F, 0.451F, 1.0F);
		// setupPoints runs here, after loadPurchaseStatus in b(), so the purchased time bonus and
		// the extra time are set before the clock starts.
		setupPoints();
		// Clears the placeholder strings createTexts used; the first generateQuestion in
		// scheduleGameStart's callback writes the real question and answers.
		answerTextA.a("");
		answerTextB.a("");
		answerTextC.a("");
		answerTextD.a("");
		scoreText.a("");
		progressText.a("");
		timerText.a("");
		questionText.a("");
		unlockMessageText.a(orangeColor);
		star1Sprite.a(false);
		star2Sprite.a(false);
		star3Sprite.a(false);
		timerText.a(greenColor);
		questionText.a(whiteColor);
		progressText.a(whiteColor);
		// The three counters must exist before countTimeBonus, countStagePoints and countTotal
		// pass them to the scene at the summary.
		createTotalCounter();
		createTimeCounter();
		createStageCounter();
	}

	/**
	 * Called once, from scheduleGameStart's callback: it shows the stars, starts their wobble
	 * paths and sets the progress to 1/10 for the first question.
	 */
	private void showStars() {
		star1Sprite.a(true);
		star2Sprite.a(true);
		star3Sprite.a(true);
		startStarWobbleA(star1Sprite);
		startStarWobbleB(star2Sprite);
		startStarWobbleC(star3Sprite);
		progressText.a("1/10");
	}

	/**
	 * Each texture goes into an atlas sized to the image and is then passed to f(). The left and
	 * right board images are each loaded twice and chalkstar.png three times, so every sprite has
	 * a region of its own.
	 */
	private void loadTextures() {
		backgroundAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
		backgroundRegion = org.andengine.opengl.c.a.a.b.a(backgroundAtlas, this, "back.png", 0, 0);
		backgroundAtlas.f();
		questionBoardAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
		questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardAtlas, this, "questionboard.png", 0, 0);
		questionBoardAtlas.f();
		choiceLeftAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceLeftAtlas.f();
		choiceLeftGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyAtlas.f();
		choiceRightAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightRegion = org.andengine.opengl.c.a.a.b.a(choiceRightAtlas, this, "choiceboardRight.png", 0, 0);
		choiceRightAtlas.f();
		choiceRightGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyAtlas.f();
		choiceLeftAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftAltRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftAltAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceLeftAltAtlas.f();
		choiceLeftGreyAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceLeftGreyAltRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAltAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyAltAtlas.f();
		choiceRightAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightAltRegion = org.andengine.opengl.c.a.a.b.a(choiceRightAltAtlas, this, "choiceboardRight.png", 0, 0);
		choiceRightAltAtlas.f();
		choiceRightGreyAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		choiceRightGreyAltRegion = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAltAtlas, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyAltAtlas.f();
		chalkStarAtlas1 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarRegion1 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas1, this, "chalkstar.png", 0, 0);
		chalkStarAtlas1.f();
		chalkStarAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarRegion2 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas2, this, "chalkstar.png", 0, 0);
		chalkStarAtlas2.f();
		chalkStarAtlas3 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		chalkStarRegion3 = org.andengine.opengl.c.a.a.b.a(chalkStarAtlas3, this, "chalkstar.png", 0, 0);
		chalkStarAtlas3.f();
		newCogAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		newCogRegion = org.andengine.opengl.c.a.a.b.a(newCogAtlas, this, "newcog.png", 0, 0);
		newCogAtlas.f();
		notifyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		notifyRegion = org.andengine.opengl.c.a.a.b.a(notifyAtlas, this, "notify.png", 0, 0);
		notifyAtlas.f();
		exclamationAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationAtlas, this, "exclamation.png", 0, 0);
		exclamationAtlas.f();
		plusAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		plusRegion = org.andengine.opengl.c.a.a.b.a(plusAtlas, this, "plus.png", 0, 0);
		plusAtlas.f();
	}

	/**
	 * Lays out the board: the question board fills the top 640 pixels, and the four 360 by 320
	 * choice boards form a two by two grid at y 640 and 960, each with a grey twin on the same
	 * spot that starts hidden. The cog and notify art, touchOverlay and the panels are built here
	 * but passed to scene.b only later, in showSummary or failStage.
	 */
	private void createSprites() {
		backgroundSprite = new org.andengine.c.f.a_2(0.0F, 0.0F, backgroundRegion, l());
		scene.b((org.andengine.c.b_2) backgroundSprite);
		questionBoardSprite = new org.andengine.c.f.a_2(0.0F, 0.0F, questionBoardRegion, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);
		choiceLeftSprite = new org.andengine.c.f.a_2(0.0F, 640.0F, choiceLeftRegion, l());
		scene.b((org.andengine.c.b_2) choiceLeftSprite);
		choiceLeftGreySprite = new org.andengine.c.f.a_2(0.0F, 640.0F, choiceLeftGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceLeftGreySprite);
		choiceLeftGreySprite.a(false);
		choiceRightSprite = new org.andengine.c.f.a_2(360.0F, 640.0F, choiceRightRegion, l());
		scene.b((org.andengine.c.b_2) choiceRightSprite);
		choiceRightGreySprite = new org.andengine.c.f.a_2(360.0F, 640.0F, choiceRightGreyRegion, l());
		scene.b((org.andengine.c.b_2) choiceRightGreySprite);
		choiceRightGreySprite.a(false);
		choiceLeftAltSprite = new org.andengine.c.f.a_2(0.0F, 960.0F, choiceLeftAltRegion, l());
		scene.b((org.andengine.c.b_2) choiceLeftAltSprite);
		choiceLeftGreyAltSprite = new org.andengine.c.f.a_2(0.0F, 960.0F, choiceLeftGreyAltRegion, l());
		scene.b((org.andengine.c.b_2) choiceLeftGreyAltSprite);
		choiceLeftGreyAltSprite.a(false);
		choiceRightAltSprite = new org.andengine.c.f.a_2(360.0F, 960.0F, choiceRightAltRegion, l());
		scene.b((org.andengine.c.b_2) choiceRightAltSprite);
		choiceRightGreyAltSprite = new org.andengine.c.f.a_2(360.0F, 960.0F, choiceRightGreyAltRegion, l());
		scene.b((org.andengine.c.b_2) choiceRightGreyAltSprite);
		choiceRightGreyAltSprite.a(false);
		star1Sprite = new org.andengine.c.f.a_2(40.0F, 50.0F, chalkStarRegion1, l());
		scene.b((org.andengine.c.b_2) star1Sprite);
		star2Sprite = new org.andengine.c.f.a_2(125.0F, 50.0F, chalkStarRegion2, l());
		scene.b((org.andengine.c.b_2) star2Sprite);
		star3Sprite = new org.andengine.c.f.a_2(210.0F, 50.0F, chalkStarRegion3, l());
		scene.b((org.andengine.c.b_2) star3Sprite);
		// y -500 puts the cog above the camera range; showNewCog moves it from -500 to 500 and
		// then on to 1500.
		cogSprite = new org.andengine.c.f.a_2(20.0F, -500.0F, newCogRegion, l());
		notifySprite = new org.andengine.c.f.a_2(20.0F, -500.0F, notifyRegion, l());
		dimOverlay = new org.andengine.c.c.a_2(0.0F, 0.0F, screenWidth, screenHeight, l());
		dimOverlay.a(0.0F, 0.0F, 0.0F);
		dimOverlay.f(0.7F);
		// Any event code other than 0 is ignored, but the handler returns true for every event.
		touchOverlay = new org.andengine.c.c.a_2(0.0F, 0.0F, screenWidth, screenHeight, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
				switch (touchEvent.e()) {
				case 0: // touch down
					MathMixStartApp.this.leaveStage();
					break;
				default:
					break;
				}
				return true;
			}
		};
		touchOverlay.a(0.0F, 0.0F, 0.0F);
		touchOverlay.f(0.0F);
		// panelA starts at its final y of 100, while panelB and panelC start below the screen;
		// animateSummary still moves panelA from -700 to 100.
		panelA = new org.andengine.c.c.a_2(25.0F, 100.0F, 670.0F, 350.0F, l());
		panelA.a(0.0F, 0.0F, 0.0F);
		panelA.f(0.0F);
		panelB = new org.andengine.c.c.a_2(25.0F, 1500.0F, 670.0F, 350.0F, l());
		panelB.a(0.0F, 0.0F, 0.0F);
		panelB.f(0.0F);
		panelC = new org.andengine.c.c.a_2(25.0F, 1900.0F, 670.0F, 350.0F, l());
		panelC.a(0.0F, 0.0F, 0.0F);
		panelC.f(0.0F);
	}

	/**
	 * Builds one question text for difficulty 0 to 4. Difficulty 0, and difficulty 1 with
	 * operation 3, get the easy text at y 190; the rest of difficulty 1 also uses the easy text,
	 * and 2, 3 and 4 get the hard, three-term and four-term texts at y 230, 260 and 270. A
	 * difficulty outside 0 to 4 builds none and leaves questionText null.
	 */
	private void createTexts() {
		if (difficulty != 0 && (difficulty != 1 || operation != 3)) {
			if (difficulty == 2 && operation == 3) {
				hardQuestionText = new b_2(360.0F, 230.0F, hardQuestionFont, "11 x 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
				questionText = hardQuestionText;
				scene.b((org.andengine.c.b_2) questionText);
			} else if (difficulty == 3 && operation == 3) {
				threeTermQuestionText = new b_2(360.0F, 260.0F, threeTermQuestionFont, "33 x 97 x 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
						l());
				questionText = threeTermQuestionText;
				scene.b((org.andengine.c.b_2) questionText);
			} else if (difficulty == 4 && operation == 3) {
				fourTermQuestionText = new b_2(360.0F, 270.0F, fourTermQuestionFont, "99 x 37 x 23 x 99",
						new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
				questionText = fourTermQuestionText;
				scene.b((org.andengine.c.b_2) questionText);
			} else if (difficulty != 0 && difficulty != 1) {
				if (difficulty == 2) {
					hardQuestionText = new b_2(360.0F, 230.0F, hardQuestionFont, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
							l());
					questionText = hardQuestionText;
					scene.b((org.andengine.c.b_2) questionText);
				} else if (difficulty == 3) {
					threeTermQuestionText = new b_2(360.0F, 260.0F, threeTermQuestionFont, "33 + 97 + 23",
							new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
					questionText = threeTermQuestionText;
					scene.b((org.andengine.c.b_2) questionText);
				} else if (difficulty == 4) {
					fourTermQuestionText = new b_2(360.0F, 270.0F, fourTermQuestionFont, "99 + 37 + 23 + 99",
							new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
					questionText = fourTermQuestionText;
					scene.b((org.andengine.c.b_2) questionText);
				}
			} else {
				easyQuestionText = new b_2(360.0F, 190.0F, easyQuestionFont, "200 / 20", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
				questionText = easyQuestionText;
				scene.b((org.andengine.c.b_2) questionText);
			}
		} else {
			easyQuestionText = new b_2(360.0F, 190.0F, easyQuestionFont, "100 / 10", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = easyQuestionText;
			scene.b((org.andengine.c.b_2) questionText);
		}
		// Operation 3 puts the answers at x 90 and 400, y 735 and 1055. Operation 2 with
		// difficulty 4 uses x 125 and 435, y 745 and 1065. Every other case, including the
		// explicit branches for operations 5, 6 and 7, uses x 90 and 400, y 720 and 1040.
		if (operation == 3) {
			answerTextA = new b_2(90.0F, 735.0F, answerFontA, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextA);
			answerTextB = new b_2(400.0F, 735.0F, answerFontB, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextB);
			answerTextC = new b_2(90.0F, 1055.0F, answerFontC, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextC);
			answerTextD = new b_2(400.0F, 1055.0F, answerFontD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextD);
		} else if (operation == 2 && difficulty == 4) {
			answerTextA = new b_2(125.0F, 745.0F, answerFontA, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextA);
			answerTextB = new b_2(435.0F, 745.0F, answerFontB, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextB);
			answerTextC = new b_2(125.0F, 1065.0F, answerFontC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextC);
			answerTextD = new b_2(435.0F, 1065.0F, answerFontD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextD);
		} else if (operation == 5 && difficulty == 3) {
			answerTextA = new b_2(90.0F, 720.0F, answerFontA, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextA);
			answerTextB = new b_2(400.0F, 720.0F, answerFontB, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextB);
			answerTextC = new b_2(90.0F, 1040.0F, answerFontC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextC);
			answerTextD = new b_2(400.0F, 1040.0F, answerFontD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextD);
		} else if (operation == 5 && difficulty == 4) {
			answerTextA = new b_2(90.0F, 720.0F, answerFontA, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextA);
			answerTextB = new b_2(400.0F, 720.0F, answerFontB, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextB);
			answerTextC = new b_2(90.0F, 1040.0F, answerFontC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextC);
			answerTextD = new b_2(400.0F, 1040.0F, answerFontD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextD);
		} else if (operation == 6 && difficulty == 3) {
			answerTextA = new b_2(90.0F, 720.0F, answerFontA, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextA);
			answerTextB = new b_2(400.0F, 720.0F, answerFontB, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextB);
			answerTextC = new b_2(90.0F, 1040.0F, answerFontC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextC);
			answerTextD = new b_2(400.0F, 1040.0F, answerFontD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextD);
		} else if (operation == 6 && difficulty == 4) {
			answerTextA = new b_2(90.0F, 720.0F, answerFontA, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextA);
			answerTextB = new b_2(400.0F, 720.0F, answerFontB, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextB);
			answerTextC = new b_2(90.0F, 1040.0F, answerFontC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextC);
			answerTextD = new b_2(400.0F, 1040.0F, answerFontD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextD);
		} else if (operation == 7 && difficulty == 3) {
			answerTextA = new b_2(90.0F, 720.0F, answerFontA, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextA);
			answerTextB = new b_2(400.0F, 720.0F, answerFontB, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextB);
			answerTextC = new b_2(90.0F, 1040.0F, answerFontC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextC);
			answerTextD = new b_2(400.0F, 1040.0F, answerFontD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextD);
		} else if (operation == 7 && difficulty == 4) {
			answerTextA = new b_2(90.0F, 720.0F, answerFontA, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextA);
			answerTextB = new b_2(400.0F, 720.0F, answerFontB, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextB);
			answerTextC = new b_2(90.0F, 1040.0F, answerFontC, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextC);
			answerTextD = new b_2(400.0F, 1040.0F, answerFontD, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextD);
		} else {
			answerTextA = new b_2(90.0F, 720.0F, answerFontA, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextA);
			answerTextB = new b_2(400.0F, 720.0F, answerFontB, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextB);
			answerTextC = new b_2(90.0F, 1040.0F, answerFontC, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextC);
			answerTextD = new b_2(400.0F, 1040.0F, answerFontD, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextD);
		}
		// timerText is written by createClock (String.valueOf of a float) and left empty by
		// prepareBoard and failStage. collectStageResults parses it with Float.parseFloat, and
		// that happens only on the finishStage path, where it holds a number.
		timerText = new b_2(680.0F, 520.0F, timerFont, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) timerText);
		scoreText = new b_2(680.0F, 70.0F, scoreFont, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) scoreText);
		progressText = new b_2(170.0F, 530.0F, progressFont, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) progressText);
		// failText and unlockMessageText are built above the camera range; prepareSummaryTexts and
		// showSummary add them, and showFailScreen or showUnlockNotice moves them into view.
		failText = new b_2(120.0F, -400.0F, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		unlockMessageText = new b_2(75.0F, -375.0F, unlockFont, "unlocked unlocked unlocked",
				new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
		// The label y values -680, 1780 and 2180 are the start values that animateSummary,
		// showTimePanel and showStagePanel move from, to 380, 780 and 1180.
		totalPointLabel = new b_2(680.0F, -680.0F, summaryLabelFont, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		// The value y values 200, 600 and 1000 are the end values animateSummary, showTimePanel
		// and showStagePanel use for these three texts.
		totalPointValue = new b_2(360.0F, 200.0F, summaryValueFont, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		timePointLabel = new b_2(680.0F, 1780.0F, summaryLabelFont, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		timePointValue = new b_2(360.0F, 600.0F, summaryValueFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		flawlessLabel = new b_2(680.0F, 1780.0F, summaryLabelFont, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointLabel = new b_2(680.0F, 2180.0F, summaryLabelFont, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		stagePointValue = new b_2(360.0F, 1000.0F, summaryValueFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	}

	/**
	 * Builds only the fonts the current mode needs, each from chalk.ttf in its own 720 by 512 or
	 * 512 by 512 texture. The question-font branches mirror createTexts, so the text built there
	 * has its font: sizes are 170 for easy, 140 for hard, 105 or 125 for three terms and 60 or 110
	 * for four terms, the larger size when operation is 3.
	 */
	private void loadFonts() {
		org.andengine.opengl.a.b.a("gfx/");
		if (difficulty != 0 && (difficulty != 1 || operation != 3)) {
			if (difficulty == 2 && operation == 3) {
				hardQuestionFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				hardQuestionFont = org.andengine.opengl.a.b.a(n(), hardQuestionFontTexture, getAssets(), "chalk.ttf", 140.0F, true, -1);
				hardQuestionFont.d();
			} else if (difficulty == 3 && operation == 3) {
				threeTermQuestionFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				threeTermQuestionFont = org.andengine.opengl.a.b.a(n(), threeTermQuestionFontTexture, getAssets(), "chalk.ttf", 125.0F, true, -1);
				threeTermQuestionFont.d();
			} else if (difficulty == 4 && operation == 2) {
				fourTermQuestionFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				fourTermQuestionFont = org.andengine.opengl.a.b.a(n(), fourTermQuestionFontTexture, getAssets(), "chalk.ttf", 60.0F, true, -1);
				fourTermQuestionFont.d();
			} else if (difficulty == 4 && operation == 3) {
				fourTermQuestionFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				fourTermQuestionFont = org.andengine.opengl.a.b.a(n(), fourTermQuestionFontTexture, getAssets(), "chalk.ttf", 110.0F, true, -1);
				fourTermQuestionFont.d();
			} else if (difficulty != 0 && difficulty != 1) {
				if (difficulty == 2) {
					hardQuestionFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
					hardQuestionFont = org.andengine.opengl.a.b.a(n(), hardQuestionFontTexture, getAssets(), "chalk.ttf", 140.0F, true, -1);
					hardQuestionFont.d();
				} else if (difficulty == 3) {
					threeTermQuestionFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
					threeTermQuestionFont = org.andengine.opengl.a.b.a(n(), threeTermQuestionFontTexture, getAssets(), "chalk.ttf", 105.0F, true, -1);
					threeTermQuestionFont.d();
				} else if (difficulty == 4 && operation == 2) {
					fourTermQuestionFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
					fourTermQuestionFont = org.andengine.opengl.a.b.a(n(), fourTermQuestionFontTexture, getAssets(), "chalk.ttf", 60.0F, true, -1);
					fourTermQuestionFont.d();
				} else if (difficulty == 4) {
					fourTermQuestionFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
					fourTermQuestionFont = org.andengine.opengl.a.b.a(n(), fourTermQuestionFontTexture, getAssets(), "chalk.ttf", 60.0F, true, -1);
					fourTermQuestionFont.d();
				}
			} else {
				easyQuestionFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				easyQuestionFont = org.andengine.opengl.a.b.a(n(), easyQuestionFontTexture, getAssets(), "chalk.ttf", 170.0F, true, -1);
				easyQuestionFont.d();
			}
		} else {
			easyQuestionFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			easyQuestionFont = org.andengine.opengl.a.b.a(n(), easyQuestionFontTexture, getAssets(), "chalk.ttf", 170.0F, true, -1);
			easyQuestionFont.d();
		}
		if (operation == 2 && difficulty == 4) {
			answerFontTextureA = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFontA = org.andengine.opengl.a.b.a(n(), answerFontTextureA, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFontA.d();
			answerFontTextureB = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFontB = org.andengine.opengl.a.b.a(n(), answerFontTextureB, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFontB.d();
			answerFontTextureC = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFontC = org.andengine.opengl.a.b.a(n(), answerFontTextureC, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFontC.d();
			answerFontTextureD = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFontD = org.andengine.opengl.a.b.a(n(), answerFontTextureD, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFontD.d();
		} else if (operation == 3) {
			answerFontTextureA = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFontA = org.andengine.opengl.a.b.a(n(), answerFontTextureA, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFontA.d();
			answerFontTextureB = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFontB = org.andengine.opengl.a.b.a(n(), answerFontTextureB, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFontB.d();
			answerFontTextureC = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFontC = org.andengine.opengl.a.b.a(n(), answerFontTextureC, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFontC.d();
			answerFontTextureD = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFontD = org.andengine.opengl.a.b.a(n(), answerFontTextureD, getAssets(), "chalk.ttf", 90.0F, true, -1);
			answerFontD.d();
		} else {
			answerFontTextureA = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFontA = org.andengine.opengl.a.b.a(n(), answerFontTextureA, getAssets(), "chalk.ttf", 120.0F, true, -1);
			answerFontA.d();
			answerFontTextureB = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFontB = org.andengine.opengl.a.b.a(n(), answerFontTextureB, getAssets(), "chalk.ttf", 120.0F, true, -1);
			answerFontB.d();
			answerFontTextureC = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFontC = org.andengine.opengl.a.b.a(n(), answerFontTextureC, getAssets(), "chalk.ttf", 120.0F, true, -1);
			answerFontC.d();
			answerFontTextureD = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerFontD = org.andengine.opengl.a.b.a(n(), answerFontTextureD, getAssets(), "chalk.ttf", 120.0F, true, -1);
			answerFontD.d();
		}
		// These shared fonts are built in every mode: 55 for the timer, 45 for progress, 49 for
		// the score and summary labels, 102 for summary values, 60 for the unlock message and 200
		// for the fail text.
		timerFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		timerFont = org.andengine.opengl.a.b.a(n(), timerFontTexture, getAssets(), "chalk.ttf", 55.0F, true, -1);
		timerFont.d();
		progressFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		progressFont = org.andengine.opengl.a.b.a(n(), progressFontTexture, getAssets(), "chalk.ttf", 45.0F, true, -1);
		progressFont.d();
		scoreFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		scoreFont = org.andengine.opengl.a.b.a(n(), scoreFontTexture, getAssets(), "chalk.ttf", 49.0F, true, -1);
		scoreFont.d();
		summaryLabelFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		summaryLabelFont = org.andengine.opengl.a.b.a(n(), summaryLabelFontTexture, getAssets(), "chalk.ttf", 49.0F, true, -1);
		summaryLabelFont.d();
		summaryValueFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		summaryValueFont = org.andengine.opengl.a.b.a(n(), summaryValueFontTexture, getAssets(), "chalk.ttf", 102.0F, true, -1);
		summaryValueFont.d();
		unlockFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		unlockFont = org.andengine.opengl.a.b.a(n(), unlockFontTexture, getAssets(), "chalk.ttf", 60.0F, true, -1);
		unlockFont.d();
		failFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		failFont = org.andengine.opengl.a.b.a(n(), failFontTexture, getAssets(), "chalk.ttf", 200.0F, true, -1);
		failFont.d();
	}

	/**
	 * Builds four handlers that differ only in the board number they store in selectedChoice and
	 * in their cell. Each area is passed to scene.b and scene.a here, and c() calls
	 * disableTouchAreas right after this method.
	 */
	private void createTouchAreas() {
		touchAreaA = new org.andengine.c.c.a_2(0.0F, 640.0F, 360.0F, 320.0F, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
				switch (touchEvent.e()) {
				// These steps must keep this order: checkAnswer sets answerCorrect, which
				// showTouchEffect, the branch below and updateScore all read. On the tenth
				// question a correct tap goes straight to finishStage, and updateScore still runs
				// once it returns, so the last answer's points are in currentStagePoints before
				// the summary reads them.
				case 0: {
					MathMixStartApp.this.selectedChoice = 1;
					MathMixStartApp.this.checkAnswer();
					float x = touchEvent.b();
					float y = touchEvent.c();
					MathMixStartApp.this.showTouchEffect(x, y);
					if (MathMixStartApp.this.answerCorrect) {
						if (MathMixStartApp.this.questionNumber == 10) {
							MathMixStartApp.this.finishStage();
						} else {
							// disableTouchAreas comes before onCorrectAnswer so no further taps
							// land while the boards slide out; nextQuestionTransition's last
							// callback switches them back on.
							MathMixStartApp.this.disableTouchAreas();
							MathMixStartApp.this.onCorrectAnswer();
						}
					} else {
						// After a wrong answer the other areas stay registered, while the greyed
						// board's area is unregistered until enableTouchAreas.
						MathMixStartApp.this.onWrongAnswer();
					}
					// updateScore also runs after a wrong tap, where it breaks the streak,
					// including after the fourth wrong tap has already called failStage.
					MathMixStartApp.this.updateScore();
					break;
				}
				default:
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) touchAreaA);
		scene.a((org.andengine.c.d.d) touchAreaA);
		touchAreaA.f(0.0F);
		// Top right board, choice 2, with the same step order as touchAreaA.
		touchAreaB = new org.andengine.c.c.a_2(360.0F, 640.0F, 360.0F, 320.0F, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
				switch (touchEvent.e()) {
				case 0: {
					MathMixStartApp.this.selectedChoice = 2;
					MathMixStartApp.this.checkAnswer();
					float x = touchEvent.b();
					float y = touchEvent.c();
					MathMixStartApp.this.showTouchEffect(x, y);
					if (MathMixStartApp.this.answerCorrect) {
						if (MathMixStartApp.this.questionNumber == 10) {
							MathMixStartApp.this.finishStage();
						} else {
							MathMixStartApp.this.disableTouchAreas();
							MathMixStartApp.this.onCorrectAnswer();
						}
					} else {
						MathMixStartApp.this.onWrongAnswer();
					}
					MathMixStartApp.this.updateScore();
					break;
				}
				default:
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) touchAreaB);
		scene.a((org.andengine.c.d.d) touchAreaB);
		touchAreaB.f(0.0F);
		// Bottom left board, choice 3, with the same step order.
		touchAreaC = new org.andengine.c.c.a_2(0.0F, 960.0F, 360.0F, 320.0F, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
				switch (touchEvent.e()) {
				case 0: {
					MathMixStartApp.this.selectedChoice = 3;
					MathMixStartApp.this.checkAnswer();
					float x = touchEvent.b();
					float y = touchEvent.c();
					MathMixStartApp.this.showTouchEffect(x, y);
					if (MathMixStartApp.this.answerCorrect) {
						if (MathMixStartApp.this.questionNumber == 10) {
							MathMixStartApp.this.finishStage();
						} else {
							MathMixStartApp.this.disableTouchAreas();
							MathMixStartApp.this.onCorrectAnswer();
						}
					} else {
						MathMixStartApp.this.onWrongAnswer();
					}
					MathMixStartApp.this.updateScore();
					break;
				}
				default:
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) touchAreaC);
		scene.a((org.andengine.c.d.d) touchAreaC);
		touchAreaC.f(0.0F);
		// Bottom right board, choice 4; together the four cells cover y 640 to 1280 across the
		// full 720 width.
		touchAreaD = new org.andengine.c.c.a_2(360.0F, 960.0F, 360.0F, 320.0F, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
				switch (touchEvent.e()) {
				case 0: {
					MathMixStartApp.this.selectedChoice = 4;
					MathMixStartApp.this.checkAnswer();
					float x = touchEvent.b();
					float y = touchEvent.c();
					MathMixStartApp.this.showTouchEffect(x, y);
					if (MathMixStartApp.this.answerCorrect) {
						if (MathMixStartApp.this.questionNumber == 10) {
							MathMixStartApp.this.finishStage();
						} else {
							MathMixStartApp.this.disableTouchAreas();
							MathMixStartApp.this.onCorrectAnswer();
						}
					} else {
						MathMixStartApp.this.onWrongAnswer();
					}
					MathMixStartApp.this.updateScore();
					break;
				}
				default:
					break;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) touchAreaD);
		scene.a((org.andengine.c.d.d) touchAreaD);
		touchAreaD.f(0.0F);
	}

	/**
	 * answerCorrect is assigned on every call, so it never carries over from an earlier tap;
	 * correctIndex still holds 0 until placeAnswers first runs.
	 */
	private void checkAnswer() {
		if (selectedChoice == correctIndex) {
			answerCorrect = true;
		} else {
			answerCorrect = false;
		}
	}

	// Plus particles for a right answer, exclamation particles cycling through three emitters for wrong ones
	private void showTouchEffect(float x, float y) {
		if (!answerCorrect) {
			// Taps 1, 2 and 3 use the A, B and C sets, and the third resets the count, so a fourth
			// wrong tap uses A again.
			tapCount++;
			if (tapCount == 1) {
				showWrongParticlesA(x, y, exclamationRegion);
			} else if (tapCount == 2) {
				showWrongParticlesB(x, y, exclamationRegion);
			} else if (tapCount == 3) {
				tapCount = 0;
				showWrongParticlesC(x, y, exclamationRegion);
			}
		} else {
			showCorrectParticles(x, y, plusRegion);
		}
	}

	/**
	 * Builds a new emitter and particle object on each correct tap, passes the object to scene.b,
	 * and queues a callback through markerTimer that calls b(false) on correctParticles. The
	 * callback reads the field when it runs, so it acts on whatever object the field holds at that
	 * moment.
	 */
	private void showCorrectParticles(float x, float y, org.andengine.opengl.c.c.c region) {
		correctEmitter = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0F, 10.0F);
		correctParticles = new c_2(correctEmitter, markerSize, markerHalfSize, touchRadius, region, l());
		correctEmitter.a(x, y);
		correctParticles.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		correctParticles.a(new org.andengine.c.b.b.d(0.0F, 360.0F));
		correctParticles.a(new org.andengine.c.b.c.a(smallScale));
		scene.b(correctParticles);
		dx.a(markerTimer = new org.andengine.b.b.c.b(smallScale, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.correctParticles.b(false);
			}
		}));
	}

	/**
	 * Same build as showCorrectParticles, but with the wrongEmitterA and wrongParticlesA fields
	 * and without the c.b.b.d(0, 360) step; showTouchEffect always passes exclamationRegion.
	 */
	private void showWrongParticlesA(float x, float y, org.andengine.opengl.c.c.c region) {
		wrongEmitterA = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0F, 10.0F);
		wrongParticlesA = new c_2(wrongEmitterA, markerSize, markerHalfSize, touchRadius, region, l());
		wrongEmitterA.a(x, y);
		wrongParticlesA.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		wrongParticlesA.a(new org.andengine.c.b.c.a(smallScale));
		scene.b(wrongParticlesA);
		dx.a(markerTimer = new org.andengine.b.b.c.b(smallScale, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.wrongParticlesA.b(false);
			}
		}));
	}

	/**
	 * Second set in the rotation, used on the second wrong tap of each cycle of three.
	 */
	private void showWrongParticlesB(float x, float y, org.andengine.opengl.c.c.c region) {
		wrongEmitterB = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0F, 10.0F);
		wrongParticlesB = new c_2(wrongEmitterB, markerSize, markerHalfSize, touchRadius, region, l());
		wrongEmitterB.a(x, y);
		wrongParticlesB.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		wrongParticlesB.a(new org.andengine.c.b.c.a(smallScale));
		scene.b(wrongParticlesB);
		dx.a(markerTimer = new org.andengine.b.b.c.b(smallScale, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.wrongParticlesB.b(false);
			}
		}));
	}

	/**
	 * Third set, used when tapCount reaches 3.
	 */
	private void showWrongParticlesC(float x, float y, org.andengine.opengl.c.c.c region) {
		wrongEmitterC = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0F, 10.0F);
		wrongParticlesC = new c_2(wrongEmitterC, markerSize, markerHalfSize, touchRadius, region, l());
		wrongEmitterC.a(x, y);
		wrongParticlesC.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
		wrongParticlesC.a(new org.andengine.c.b.c.a(smallScale));
		scene.b(wrongParticlesC);
		dx.a(markerTimer = new org.andengine.b.b.c.b(smallScale, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.wrongParticlesC.b(false);
			}
		}));
	}

	/**
	 * Builds a six-point path that starts and ends at the star's own g() and h() values, truncated
	 * to int, with vertical offsets -5, +4, -3 and +1, over 7.0. The B and C versions use other
	 * offsets and 11.0 and 9.0, so the three stars move out of step. The listener's four methods
	 * are empty, and the f wrapper is kept in markerEffectA.
	 */
	private void startStarWobbleA(org.andengine.c.f.a_2 star) {
		int x = (int) star.g();
		int y = (int) star.h();
		j.b path = new j.b(6).a(x, y).a(x, y - 5).a(x, y + 4).a(x, y - 3).a(x, y + 1).a(x, y);
		markerEffectA = new f(new j(7.0F, path, new j.a() {
			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity) {}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity) {}

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex) {}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex) {}
		}, org.andengine.d.h.a.f.a()));
		star.a(markerEffectA);
	}

	/**
	 * Offsets +3, -4, +2 and -2 over 11.0, kept in markerEffectB for star2Sprite.
	 */
	private void startStarWobbleB(org.andengine.c.f.a_2 star) {
		int x = (int) star.g();
		int y = (int) star.h();
		j.b path = new j.b(6).a(x, y).a(x, y + 3).a(x, y - 4).a(x, y + 2).a(x, y - 2).a(x, y);
		markerEffectB = new f(new j(11.0F, path, new j.a() {
			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity) {}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity) {}

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex) {}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex) {}
		}, org.andengine.d.h.a.f.a()));
		star.a(markerEffectB);
	}

	/**
	 * Offsets -5, +5, -4 and +3 over 9.0, kept in markerEffectC for star3Sprite.
	 */
	private void startStarWobbleC(org.andengine.c.f.a_2 star) {
		int x = (int) star.g();
		int y = (int) star.h();
		j.b path = new j.b(6).a(x, y).a(x, y - 5).a(x, y + 5).a(x, y - 4).a(x, y + 3).a(x, y);
		markerEffectC = new f(new j(9.0F, path, new j.a() {
			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity) {}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity) {}

			@Override
			public void a(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex) {}

			@Override
			public void b(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex) {}
		}, org.andengine.d.h.a.f.a()));
		star.a(markerEffectC);
	}

	/**
	 * Builds an i object from 2.2, the star's current h() truncated to int, and 1480, a value
	 * below the 1280 camera height.
	 */
	private void dropStar(org.andengine.c.f.a_2 star) {
		star.a(new i(2.2F, (int) star.h(), 1480.0F, org.andengine.d.h.a.d.a()));
	}

	/**
	 * Used for the third star lost; star1Sprite is the leftmost.
	 */
	private void dropFirstStar() {
		star1Sprite.b(markerEffectA);
		dropStar(star1Sprite);
	}

	/**
	 * Used for the second star lost.
	 */
	private void dropSecondStar() {
		star2Sprite.b(markerEffectB);
		dropStar(star2Sprite);
	}

	/**
	 * Used for the first star lost; star3Sprite is the rightmost.
	 */
	private void dropThirdStar() {
		star3Sprite.b(markerEffectC);
		dropStar(star3Sprite);
	}

	// Stars fall from right to left
	private void loseStar() {
		// A count above 3 matches no branch and changes nothing visible; only starsLost grows.
		starsLost++;
		if (starsLost == 1) {
			dropThirdStar();
		} else if (starsLost == 2) {
			dropSecondStar();
		} else if (starsLost == 3) {
			dropFirstStar();
		}
	}

	/**
	 * Moves only the stars loseStar has not dropped: all three with 0 lost, stars 1 and 2 with 1
	 * lost, star 1 with 2 lost, and none with 3 or more. hideGameBoard calls it on both the
	 * summary path and the fail path.
	 */
	private void liftRemainingStars() {
		if (starsLost < 1) {
			star1Sprite.b(markerEffectA);
			star2Sprite.b(markerEffectB);
			star3Sprite.b(markerEffectC);
			liftStar(star1Sprite);
			liftStar(star2Sprite);
			liftStar(star3Sprite);
		} else if (starsLost == 1) {
			star2Sprite.b(markerEffectB);
			star1Sprite.b(markerEffectA);
			liftStar(star2Sprite);
			liftStar(star1Sprite);
		} else if (starsLost == 2) {
			star1Sprite.b(markerEffectA);
			liftStar(star1Sprite);
		}
	}

	/**
	 * Uses 1.5 and -980, starting from the star's current h() truncated to int.
	 */
	private void liftStar(org.andengine.c.f.a_2 star) {
		star.a(new i(1.5F, (int) star.h(), -980.0F, org.andengine.d.h.a.d.a()));
	}

	/**
	 * Calls c() on both pulse objects before reusing them. pulseScaleUp goes to scoreText at once
	 * and pulseScaleDown through a callback built with 0.41, just above the 0.4 both were created
	 * with. showScore calls this on every correct answer.
	 */
	private void pulseScore() {
		pulseScaleUp.c();
		pulseScaleDown.c();
		scoreText.a(pulseScaleUp);
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(0.41F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.scoreText.a(MathMixStartApp.this.pulseScaleDown);
			}
		}));
	}

	/**
	 * Moves the top-left board, its grey twin and answerTextA together over 0.7, the boards from x
	 * 0 to -600 and the text from 90 to -510, so the text keeps its 90 offset from the board.
	 */
	private void slideOutChoiceA() {
		choiceLeftSprite.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		answerTextA.a(new h(0.7F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * The same moves over 0.2, used for the chosen board by clearBoardAfterChoiceA.
	 */
	private void slideOutChoiceAFast() {
		choiceLeftSprite.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		answerTextA.a(new h(0.2F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * The bottom-left pair and answerTextC, with the same x values as the top-left.
	 */
	private void slideOutChoiceC() {
		choiceLeftAltSprite.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceLeftGreyAltSprite.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		answerTextC.a(new h(0.7F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * The 0.2 version for the bottom-left board.
	 */
	private void slideOutChoiceCFast() {
		choiceLeftAltSprite.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		choiceLeftGreyAltSprite.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
		answerTextC.a(new h(0.2F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * The right-hand boards move from x 360 to 960 and their text from 400 to 1000, past the
	 * 720-wide camera.
	 */
	private void slideOutChoiceB() {
		choiceRightSprite.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		answerTextB.a(new h(0.7F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * The 0.2 version for the top-right board.
	 */
	private void slideOutChoiceBFast() {
		choiceRightSprite.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		answerTextB.a(new h(0.2F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * The bottom-right pair and answerTextD, with the same x values as board B.
	 */
	private void slideOutChoiceD() {
		choiceRightAltSprite.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceRightGreyAltSprite.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		answerTextD.a(new h(0.7F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * The 0.2 version for the bottom-right board.
	 */
	private void slideOutChoiceDFast() {
		choiceRightAltSprite.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		choiceRightGreyAltSprite.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
		answerTextD.a(new h(0.2F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverses slideOutChoiceA over 0.7, the boards from -600 back to 0 and the text from -510 to
	 * 90.
	 */
	private void slideInChoiceA() {
		choiceLeftSprite.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		choiceLeftGreySprite.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		answerTextA.a(new h(0.7F, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverses slideOutChoiceC with the same values.
	 */
	private void slideInChoiceC() {
		choiceLeftAltSprite.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		choiceLeftGreyAltSprite.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
		answerTextC.a(new h(0.7F, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverses slideOutChoiceB, the boards from 960 to 360 and the text from 1000 to 400.
	 */
	private void slideInChoiceB() {
		choiceRightSprite.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		choiceRightGreySprite.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		answerTextB.a(new h(0.7F, 1000.0F, 400.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Reverses slideOutChoiceD with the same values.
	 */
	private void slideInChoiceD() {
		choiceRightAltSprite.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		choiceRightGreyAltSprite.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
		answerTextD.a(new h(0.7F, 1000.0F, 400.0F, org.andengine.d.h.a.b.a()));
	}

	private void nextQuestionTransition() {
		if (!stageComplete) {
			// Timeline after a correct answer: the new question at 0.5 s, boards sliding in at 0.8
			// s, touches re-enabled at 1.4 s unless the stage has failed by then.
			dx.a(delayedActionTimer = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b timerHandler) {
					// generateQuestion runs before advanceQuestionCounter. After the ninth correct
					// answer questionNumber is still 9, so the tenth question is generated, and
					// then the counter moves to 10 and sets stageComplete.
					MathMixStartApp.this.generateQuestion();
					MathMixStartApp.this.advanceQuestionCounter();
				}
			}));
			dx.a(delayedActionTimer = new org.andengine.b.b.c.b(0.8F, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b timerHandler) {
					MathMixStartApp.this.slideInChoiceA();
					MathMixStartApp.this.slideInChoiceB();
					MathMixStartApp.this.slideInChoiceC();
					MathMixStartApp.this.slideInChoiceD();
				}
			}));
			dx.a(delayedActionTimer = new org.andengine.b.b.c.b(1.4F, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b timerHandler) {
					if (!MathMixStartApp.this.gameEnded) {
						MathMixStartApp.this.enableTouchAreas();
					}
				}
			}));
		} else {
			finishStage();
		}
	}

	// The chosen board leaves last and quickly, the others slide out at once
	private void clearBoardAfterChoiceA() {
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.slideOutChoiceAFast();
			}
		}));
		// resetChoices is queued with 0.7, after the 0.5 of the chosen board's fast slide-out and
		// before the 0.8 slide-in that nextQuestionTransition queues, so grey boards and text
		// colours are restored while every board is away.
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.resetChoices();
			}
		}));
		slideOutChoiceB();
		slideOutChoiceC();
		slideOutChoiceD();
		// nextQuestionTransition is called at once, so its 0.5, 0.8 and 1.4 callbacks are queued
		// at the same moment as the two above.
		nextQuestionTransition();
	}

	/**
	 * Same timing as clearBoardAfterChoiceA, with board B as the chosen one.
	 */
	private void clearBoardAfterChoiceB() {
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.slideOutChoiceBFast();
			}
		}));
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.resetChoices();
			}
		}));
		slideOutChoiceA();
		slideOutChoiceC();
		slideOutChoiceD();
		nextQuestionTransition();
	}

	/**
	 * Same timing, with board C as the chosen one.
	 */
	private void clearBoardAfterChoiceC() {
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.slideOutChoiceCFast();
			}
		}));
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.resetChoices();
			}
		}));
		slideOutChoiceA();
		slideOutChoiceB();
		slideOutChoiceD();
		nextQuestionTransition();
	}

	/**
	 * Same timing, with board D as the chosen one.
	 */
	private void clearBoardAfterChoiceD() {
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.slideOutChoiceDFast();
			}
		}));
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.resetChoices();
			}
		}));
		slideOutChoiceA();
		slideOutChoiceB();
		slideOutChoiceC();
		nextQuestionTransition();
	}

	/**
	 * onWrongAnswer calls this for board 1; answerTextA keeps greyColor until resetChoices gives
	 * it brownColor again.
	 */
	private void greyOutChoiceA() {
		answerTextA.a(greyColor);
		// The grey board is shown in place of the normal one, and its area stops taking touches.
		// resetChoices swaps the boards back.
		choiceLeftGreySprite.a(true);
		choiceLeftSprite.a(false);
		scene.b((org.andengine.c.d.d) touchAreaA);
	}

	/**
	 * Same switch for board 2, the top right.
	 */
	private void greyOutChoiceB() {
		answerTextB.a(greyColor);
		choiceRightGreySprite.a(true);
		choiceRightSprite.a(false);
		scene.b((org.andengine.c.d.d) touchAreaB);
	}

	/**
	 * Same switch for board 3, the bottom left.
	 */
	private void greyOutChoiceC() {
		answerTextC.a(greyColor);
		choiceLeftGreyAltSprite.a(true);
		choiceLeftAltSprite.a(false);
		scene.b((org.andengine.c.d.d) touchAreaC);
	}

	/**
	 * Same switch for board 4, the bottom right.
	 */
	private void greyOutChoiceD() {
		answerTextD.a(greyColor);
		choiceRightGreyAltSprite.a(true);
		choiceRightAltSprite.a(false);
		scene.b((org.andengine.c.d.d) touchAreaD);
	}

	/**
	 * Gives every answer text brownColor, shows each normal board and hides each grey twin. It
	 * does not touch the touch areas, so the area of a greyed board comes back only through
	 * enableTouchAreas.
	 */
	private void resetChoices() {
		answerTextA.a(brownColor);
		choiceLeftGreySprite.a(false);
		choiceLeftSprite.a(true);
		answerTextB.a(brownColor);
		choiceRightGreySprite.a(false);
		choiceRightSprite.a(true);
		answerTextC.a(brownColor);
		choiceLeftGreyAltSprite.a(false);
		choiceLeftAltSprite.a(true);
		answerTextD.a(brownColor);
		choiceRightGreyAltSprite.a(false);
		choiceRightAltSprite.a(true);
	}

	/**
	 * Plays the correct sound and hands off to the clear method for the tapped board.
	 */
	private void onCorrectAnswer() {
		playCorrectSound();
		if (selectedChoice == 1) {
			clearBoardAfterChoiceA();
		} else if (selectedChoice == 2) {
			clearBoardAfterChoiceB();
		} else if (selectedChoice == 3) {
			clearBoardAfterChoiceC();
		} else if (selectedChoice == 4) {
			clearBoardAfterChoiceD();
		}
	}

	/**
	 * The fourth wrong tap of the stage goes straight to failStage, with no sound, greying or
	 * star, so this path greys at most three boards and drops at most three stars. For example,
	 * wrong taps on questions 2, 2 and 5 each grey a board and drop a star, and a fourth wrong tap
	 * anywhere fails.
	 */
	private void onWrongAnswer() {
		wrongAttempts++;
		if (wrongAttempts == 4) {
			failStage();
		} else {
			playWrongSound();
			if (selectedChoice == 1) {
				greyOutChoiceA();
			} else if (selectedChoice == 2) {
				greyOutChoiceB();
			} else if (selectedChoice == 3) {
				greyOutChoiceC();
			} else if (selectedChoice == 4) {
				greyOutChoiceD();
			}
			loseStar();
		}
	}

	/**
	 * Passes all four areas to scene.b, the same call greyOutChoice* makes for one area;
	 * enableTouchAreas passes all four to scene.a.
	 */
	private void disableTouchAreas() {
		scene.b((org.andengine.c.d.d) touchAreaA);
		scene.b((org.andengine.c.d.d) touchAreaB);
		scene.b((org.andengine.c.d.d) touchAreaC);
		scene.b((org.andengine.c.d.d) touchAreaD);
	}

	private void enableTouchAreas() {
		scene.a((org.andengine.c.d.d) touchAreaA);
		scene.a((org.andengine.c.d.d) touchAreaB);
		scene.a((org.andengine.c.d.d) touchAreaC);
		scene.a((org.andengine.c.d.d) touchAreaD);
	}

	// ================================[ Questions ]==================================

	private void generateQuestion() {
		// Picks the generator by difficulty; operation is not read, so every mode draws from all
		// four kinds. scheduleGameStart calls this with questionNumber 1, and
		// nextQuestionTransition calls it before the counter moves, so its last call sees 9.
		if (questionNumber != 10) {
			if (difficulty == 0) {
				generateEasyQuestion();
			} else if (difficulty == 1) {
				generateMediumQuestion();
			} else if (difficulty == 2) {
				generateHardQuestion();
			} else if (difficulty == 3) {
				generateVeryHardQuestion();
			} else if (difficulty == 4) {
				generateExpertQuestion();
			}
		}
	}

	/**
	 * Draws the correct board (1 to 4) and the kind (1 add, 2 subtract, 3 multiply, 4 divide)
	 * separately. The kind method sets correctAnswer and the three wrong choices, and only then
	 * are they padded and placed, because formatAnswerLabels and placeAnswers read those fields.
	 */
	private void generateEasyQuestion() {
		correctPosition = new Random().nextInt(4) + 1;
		int kind = new Random().nextInt(4) + 1;
		if (kind == 1) {
			easyAddition();
		} else if (kind == 2) {
			easySubtraction();
		} else if (kind == 3) {
			easyMultiplication();
		} else if (kind == 4) {
			easyDivision();
		}
		formatAnswerLabels();
		placeAnswers();
	}

	/**
	 * Operands run 1 to 10 each, so the answer is 2 to 20.
	 */
	private void easyAddition() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		correctAnswer = operandA + operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
	}

	/**
	 * Operands run 1 to 10 in either order, so the answer ranges from -9 to 9;
	 * generateWrongChoices sends every answer of 5 or less, negatives included, to
	 * wrongChoicesUpTo5.
	 */
	private void easySubtraction() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		correctAnswer = operandA - operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB));
	}

	/**
	 * 1 to 10 times 1 to 10, so the answer is 1 to 100.
	 */
	private void easyMultiplication() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		correctAnswer = operandA * operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB));
	}

	/**
	 * Builds the dividend from a quotient so the division is exact: quotient 7 and divisor 6 give
	 * 42 / 6, answer 7. The answer is always 1 to 10.
	 */
	private void easyDivision() {
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}

	/**
	 * Same flow as generateEasyQuestion, with the medium ranges.
	 */
	private void generateMediumQuestion() {
		correctPosition = new Random().nextInt(4) + 1;
		int kind = new Random().nextInt(4) + 1;
		if (kind == 1) {
			mediumAddition();
		} else if (kind == 2) {
			mediumSubtraction();
		} else if (kind == 3) {
			mediumMultiplication();
		} else if (kind == 4) {
			mediumDivision();
		}
		formatAnswerLabels();
		placeAnswers();
	}

	/**
	 * 1 to 20 each, so the answer is 2 to 40.
	 */
	private void mediumAddition() {
		operandA = new Random().nextInt(20) + 1;
		operandB = new Random().nextInt(20) + 1;
		correctAnswer = operandA + operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
	}

	/**
	 * 1 to 20 each, so the answer is -19 to 19.
	 */
	private void mediumSubtraction() {
		operandA = new Random().nextInt(20) + 1;
		operandB = new Random().nextInt(20) + 1;
		correctAnswer = operandA - operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB));
	}

	/**
	 * 1 to 20 times 1 to 10, so the answer is at most 200.
	 */
	private void mediumMultiplication() {
		operandA = new Random().nextInt(20) + 1;
		operandB = new Random().nextInt(10) + 1;
		correctAnswer = operandA * operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB));
	}

	/**
	 * Divisor 1 to 20 and quotient 1 to 10, so dividends reach 200 and the answer stays 1 to 10.
	 */
	private void mediumDivision() {
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(20) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}

	/**
	 * Same flow with the hard ranges, used for difficulty 2.
	 */
	private void generateHardQuestion() {
		correctPosition = new Random().nextInt(4) + 1;
		int kind = new Random().nextInt(4) + 1;
		if (kind == 1) {
			hardAddition();
		} else if (kind == 2) {
			hardSubtraction();
		} else if (kind == 3) {
			hardMultiplication();
		} else if (kind == 4) {
			hardDivision();
		}
		formatAnswerLabels();
		placeAnswers();
	}

	/**
	 * 1 to 99 each, so the answer is 2 to 198.
	 */
	private void hardAddition() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		correctAnswer = operandA + operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
	}

	/**
	 * 1 to 99 each, so the answer is -98 to 98.
	 */
	private void hardSubtraction() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		correctAnswer = operandA - operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB));
	}

	/**
	 * 1 to 40 times 1 to 20, so the answer is at most 800.
	 */
	private void hardMultiplication() {
		operandA = new Random().nextInt(40) + 1;
		operandB = new Random().nextInt(20) + 1;
		correctAnswer = operandA * operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB));
	}

	/**
	 * Divisor 1 to 50, so dividends reach 500 and the answer is 1 to 10.
	 */
	private void hardDivision() {
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(50) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}

	/**
	 * Difficulty 3: addition, subtraction and multiplication use three terms, while division stays
	 * two-term.
	 */
	private void generateVeryHardQuestion() {
		correctPosition = new Random().nextInt(4) + 1;
		int kind = new Random().nextInt(4) + 1;
		if (kind == 1) {
			veryHardAddition();
		} else if (kind == 2) {
			veryHardSubtraction();
		} else if (kind == 3) {
			veryHardMultiplication();
		} else if (kind == 4) {
			veryHardDivision();
		}
		formatAnswerLabels();
		placeAnswers();
	}

	/**
	 * Three terms of 1 to 99, so the answer is 3 to 297.
	 */
	private void veryHardAddition() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		correctAnswer = operandA + operandB + operandC;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB)
				+ " + " + String.valueOf(operandC));
	}

	/**
	 * Both later terms are subtracted, so the answer runs from 1 - 99 - 99 = -197 up to 99 - 1 - 1
	 * = 97.
	 */
	private void veryHardSubtraction() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		correctAnswer = operandA - operandB - operandC;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB)
				+ " - " + String.valueOf(operandC));
	}

	/**
	 * At most 10 by 10 by 9, so the answer is 1 to 900.
	 */
	private void veryHardMultiplication() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;
		correctAnswer = operandA * operandB * operandC;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB)
				+ " x " + String.valueOf(operandC));
	}

	/**
	 * Divisor 1 to 90, so dividends reach 900 and the answer is 1 to 10.
	 */
	private void veryHardDivision() {
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(90) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}

	/**
	 * Difficulty 4: addition and subtraction use four terms, multiplication three and division
	 * two.
	 */
	private void generateExpertQuestion() {
		correctPosition = new Random().nextInt(4) + 1;
		int kind = new Random().nextInt(4) + 1;
		if (kind == 1) {
			expertAddition();
		} else if (kind == 2) {
			expertSubtraction();
		} else if (kind == 3) {
			expertMultiplication();
		} else if (kind == 4) {
			expertDivision();
		}
		formatAnswerLabels();
		placeAnswers();
	}

	/**
	 * Four terms of 1 to 99, so the answer is 4 to 396.
	 */
	private void expertAddition() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;
		correctAnswer = operandA + operandB + operandC + operandD;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB)
				+ " + " + String.valueOf(operandC) + " + " + String.valueOf(operandD));
	}

	/**
	 * The answer runs from 1 - 297 = -296 up to 99 - 3 = 96.
	 */
	private void expertSubtraction() {
		operandA = new Random().nextInt(99) + 1;
		operandB = new Random().nextInt(99) + 1;
		operandC = new Random().nextInt(99) + 1;
		operandD = new Random().nextInt(99) + 1;
		correctAnswer = operandA - operandB - operandC - operandD;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB)
				+ " - " + String.valueOf(operandC) + " - " + String.valueOf(operandD));
	}

	/**
	 * Same three-term ranges as veryHardMultiplication, answer 1 to 900; operandD is left
	 * unchanged.
	 */
	private void expertMultiplication() {
		operandA = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(10) + 1;
		operandC = new Random().nextInt(9) + 1;
		correctAnswer = operandA * operandB * operandC;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB)
				+ " x " + String.valueOf(operandC));
	}

	/**
	 * Same ranges as veryHardDivision.
	 */
	private void expertDivision() {
		int quotient = new Random().nextInt(10) + 1;
		operandB = new Random().nextInt(90) + 1;
		operandA = quotient * operandB;
		correctAnswer = operandA / operandB;
		generateWrongChoices();
		questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}

	// Picks three wrong answers near the correct one, spread wider for larger answers
	private void generateWrongChoices() {
		// The roll is drawn before the buckets because they read it. The buckets are 5 or less, 6
		// to 10, 11 to 25, 26 to 50 and 51 to 100, and larger answers are handled inline; for
		// example 150 with roll 6 gives 260, 130 and 120. Above 5, no subtracted offset reaches
		// the lowest answer of its bucket, so the wrong choices stay positive (the tightest case
		// is 26 - 25 = 1).
		distractorRoll = new Random().nextInt(8) + 1;
		if (correctAnswer <= 5) {
			wrongChoicesUpTo5();
		} else if (correctAnswer <= 10) {
			wrongChoicesUpTo10();
		} else if (correctAnswer <= 25) {
			wrongChoicesUpTo25();
		} else if (correctAnswer <= 50) {
			wrongChoicesUpTo50();
		} else if (correctAnswer <= 100) {
			wrongChoicesUpTo100();
		} else if (distractorRoll == 1) {
			wrongChoiceA = correctAnswer - 22;
			wrongChoiceB = correctAnswer - 15;
			wrongChoiceC = correctAnswer - 25;
		} else if (distractorRoll == 2) {
			wrongChoiceA = correctAnswer + 23;
			wrongChoiceB = correctAnswer - 17;
			wrongChoiceC = correctAnswer + 24;
		} else if (distractorRoll == 3) {
			wrongChoiceA = correctAnswer + 11;
			wrongChoiceB = correctAnswer - 35;
			wrongChoiceC = correctAnswer - 20;
		} else if (distractorRoll == 4) {
			wrongChoiceA = correctAnswer + 29;
			wrongChoiceB = correctAnswer - 50;
			wrongChoiceC = correctAnswer - 11;
		} else if (distractorRoll == 5) {
			wrongChoiceA = correctAnswer + 72;
			wrongChoiceB = correctAnswer - 12;
			wrongChoiceC = correctAnswer - 30;
		} else if (distractorRoll == 6) {
			wrongChoiceA = correctAnswer + 110;
			wrongChoiceB = correctAnswer - 20;
			wrongChoiceC = correctAnswer - 30;
		} else if (distractorRoll == 7) {
			wrongChoiceA = correctAnswer + 30;
			wrongChoiceB = correctAnswer - 30;
			wrongChoiceC = correctAnswer - 10;
		} else if (distractorRoll == 8) {
			wrongChoiceA = correctAnswer + 125;
			wrongChoiceB = correctAnswer - 22;
			wrongChoiceC = correctAnswer - 37;
		}
	}

	/**
	 * Every offset here is positive, so all three wrong choices lie above the correct answer; an
	 * answer of -4 with roll 5 gives 1, 2 and 3.
	 */
	private void wrongChoicesUpTo5() {
		if (distractorRoll == 1) {
			wrongChoiceA = correctAnswer + 1;
			wrongChoiceB = correctAnswer + 2;
			wrongChoiceC = correctAnswer + 5;
		} else if (distractorRoll == 2) {
			wrongChoiceA = correctAnswer + 1;
			wrongChoiceB = correctAnswer + 2;
			wrongChoiceC = correctAnswer + 7;
		} else if (distractorRoll == 3) {
			wrongChoiceA = correctAnswer + 1;
			wrongChoiceB = correctAnswer + 3;
			wrongChoiceC = correctAnswer + 2;
		} else if (distractorRoll == 4) {
			wrongChoiceA = correctAnswer + 5;
			wrongChoiceB = correctAnswer + 4;
			wrongChoiceC = correctAnswer + 7;
		} else if (distractorRoll == 5) {
			wrongChoiceA = correctAnswer + 5;
			wrongChoiceB = correctAnswer + 6;
			wrongChoiceC = correctAnswer + 7;
		} else if (distractorRoll == 6) {
			wrongChoiceA = correctAnswer + 4;
			wrongChoiceB = correctAnswer + 2;
			wrongChoiceC = correctAnswer + 1;
		} else if (distractorRoll == 7) {
			wrongChoiceA = correctAnswer + 5;
			wrongChoiceB = correctAnswer + 1;
			wrongChoiceC = correctAnswer + 2;
		} else if (distractorRoll == 8) {
			wrongChoiceA = correctAnswer + 5;
			wrongChoiceB = correctAnswer + 7;
			wrongChoiceC = correctAnswer + 2;
		}
	}

	/**
	 * For example, answer 7 with roll 3 gives 8, 6 and 5, while roll 8 adds 25 and 15 to give 32
	 * and 22.
	 */
	private void wrongChoicesUpTo10() {
		if (distractorRoll == 1) {
			wrongChoiceA = correctAnswer - 1;
			wrongChoiceB = correctAnswer + 1;
			wrongChoiceC = correctAnswer + 5;
		} else if (distractorRoll == 2) {
			wrongChoiceA = correctAnswer + 1;
			wrongChoiceB = correctAnswer - 2;
			wrongChoiceC = correctAnswer + 7;
		} else if (distractorRoll == 3) {
			wrongChoiceA = correctAnswer + 1;
			wrongChoiceB = correctAnswer - 1;
			wrongChoiceC = correctAnswer - 2;
		} else if (distractorRoll == 4) {
			wrongChoiceA = correctAnswer + 5;
			wrongChoiceB = correctAnswer - 4;
			wrongChoiceC = correctAnswer + 7;
		} else if (distractorRoll == 5) {
			wrongChoiceA = correctAnswer + 5;
			wrongChoiceB = correctAnswer + 6;
			wrongChoiceC = correctAnswer + 7;
		} else if (distractorRoll == 6) {
			wrongChoiceA = correctAnswer + 8;
			wrongChoiceB = correctAnswer + 2;
			wrongChoiceC = correctAnswer + 9;
		} else if (distractorRoll == 7) {
			wrongChoiceA = correctAnswer + 3;
			wrongChoiceB = correctAnswer - 3;
			wrongChoiceC = correctAnswer - 2;
		} else if (distractorRoll == 8) {
			wrongChoiceA = correctAnswer + 25;
			wrongChoiceB = correctAnswer - 2;
			wrongChoiceC = correctAnswer + 15;
		}
	}

	/**
	 * For example, answer 20 with roll 4 gives 25, 15 and 13.
	 */
	private void wrongChoicesUpTo25() {
		if (distractorRoll == 1) {
			wrongChoiceA = correctAnswer - 1;
			wrongChoiceB = correctAnswer - 5;
			wrongChoiceC = correctAnswer + 5;
		} else if (distractorRoll == 2) {
			wrongChoiceA = correctAnswer + 1;
			wrongChoiceB = correctAnswer - 2;
			wrongChoiceC = correctAnswer + 7;
		} else if (distractorRoll == 3) {
			wrongChoiceA = correctAnswer + 1;
			wrongChoiceB = correctAnswer - 1;
			wrongChoiceC = correctAnswer - 2;
		} else if (distractorRoll == 4) {
			wrongChoiceA = correctAnswer + 5;
			wrongChoiceB = correctAnswer - 5;
			wrongChoiceC = correctAnswer - 7;
		} else if (distractorRoll == 5) {
			wrongChoiceA = correctAnswer + 5;
			wrongChoiceB = correctAnswer - 6;
			wrongChoiceC = correctAnswer + 7;
		} else if (distractorRoll == 6) {
			wrongChoiceA = correctAnswer + 8;
			wrongChoiceB = correctAnswer - 2;
			wrongChoiceC = correctAnswer + 9;
		} else if (distractorRoll == 7) {
			wrongChoiceA = correctAnswer + 3;
			wrongChoiceB = correctAnswer - 3;
			wrongChoiceC = correctAnswer - 2;
		} else if (distractorRoll == 8) {
			wrongChoiceA = correctAnswer + 25;
			wrongChoiceB = correctAnswer - 2;
			wrongChoiceC = correctAnswer - 5;
		}
	}

	/**
	 * Most rolls use offsets of 5 to 25, but roll 3 mixes +1 and -2 with -15; answer 40 with roll
	 * 3 gives 41, 25 and 38.
	 */
	private void wrongChoicesUpTo50() {
		if (distractorRoll == 1) {
			wrongChoiceA = correctAnswer - 10;
			wrongChoiceB = correctAnswer - 15;
			wrongChoiceC = correctAnswer - 25;
		} else if (distractorRoll == 2) {
			wrongChoiceA = correctAnswer + 10;
			wrongChoiceB = correctAnswer - 15;
			wrongChoiceC = correctAnswer + 25;
		} else if (distractorRoll == 3) {
			wrongChoiceA = correctAnswer + 1;
			wrongChoiceB = correctAnswer - 15;
			wrongChoiceC = correctAnswer - 2;
		} else if (distractorRoll == 4) {
			wrongChoiceA = correctAnswer + 10;
			wrongChoiceB = correctAnswer - 5;
			wrongChoiceC = correctAnswer - 10;
		} else if (distractorRoll == 5) {
			wrongChoiceA = correctAnswer + 12;
			wrongChoiceB = correctAnswer - 5;
			wrongChoiceC = correctAnswer - 10;
		} else if (distractorRoll == 6) {
			wrongChoiceA = correctAnswer + 7;
			wrongChoiceB = correctAnswer - 15;
			wrongChoiceC = correctAnswer - 9;
		} else if (distractorRoll == 7) {
			wrongChoiceA = correctAnswer + 12;
			wrongChoiceB = correctAnswer - 15;
			wrongChoiceC = correctAnswer - 12;
		} else if (distractorRoll == 8) {
			wrongChoiceA = correctAnswer + 15;
			wrongChoiceB = correctAnswer - 10;
			wrongChoiceC = correctAnswer - 15;
		}
	}

	/**
	 * For example, 84 with roll 5 gives 106, 74 and 64; a choice that passes 100 gets no padding
	 * in formatAnswerLabels.
	 */
	private void wrongChoicesUpTo100() {
		if (distractorRoll == 1) {
			wrongChoiceA = correctAnswer - 10;
			wrongChoiceB = correctAnswer - 15;
			wrongChoiceC = correctAnswer - 25;
		} else if (distractorRoll == 2) {
			wrongChoiceA = correctAnswer + 10;
			wrongChoiceB = correctAnswer - 15;
			wrongChoiceC = correctAnswer + 25;
		} else if (distractorRoll == 3) {
			wrongChoiceA = correctAnswer + 10;
			wrongChoiceB = correctAnswer - 15;
			wrongChoiceC = correctAnswer - 20;
		} else if (distractorRoll == 4) {
			wrongChoiceA = correctAnswer + 20;
			wrongChoiceB = correctAnswer - 10;
			wrongChoiceC = correctAnswer - 20;
		} else if (distractorRoll == 5) {
			wrongChoiceA = correctAnswer + 22;
			wrongChoiceB = correctAnswer - 10;
			wrongChoiceC = correctAnswer - 20;
		} else if (distractorRoll == 6) {
			wrongChoiceA = correctAnswer + 17;
			wrongChoiceB = correctAnswer - 25;
			wrongChoiceC = correctAnswer - 19;
		} else if (distractorRoll == 7) {
			wrongChoiceA = correctAnswer + 12;
			wrongChoiceB = correctAnswer - 15;
			wrongChoiceC = correctAnswer - 12;
		} else if (distractorRoll == 8) {
			wrongChoiceA = correctAnswer + 25;
			wrongChoiceB = correctAnswer - 20;
			wrongChoiceC = correctAnswer - 25;
		}
	}

	// Pads numbers with spaces so they line up on the boards
	private void formatAnswerLabels() {
		// Adds two leading spaces below 10, one below 100 and none from 100 up, so 7 becomes "  7"
		// and 42 " 42". A negative value is below 10 and also gets two spaces, so -12 becomes "
		// -12".
		if (correctAnswer < 10) {
			answerLabelA = "  " + String.valueOf(correctAnswer);
		} else if (correctAnswer < 100) {
			answerLabelA = " " + String.valueOf(correctAnswer);
		} else {
			answerLabelA = String.valueOf(correctAnswer);
		}
		if (wrongChoiceA < 10) {
			answerLabelB = "  " + String.valueOf(wrongChoiceA);
		} else if (wrongChoiceA < 100) {
			answerLabelB = " " + String.valueOf(wrongChoiceA);
		} else {
			answerLabelB = String.valueOf(wrongChoiceA);
		}
		if (wrongChoiceB < 10) {
			answerLabelC = "  " + String.valueOf(wrongChoiceB);
		} else if (wrongChoiceB < 100) {
			answerLabelC = " " + String.valueOf(wrongChoiceB);
		} else {
			answerLabelC = String.valueOf(wrongChoiceB);
		}
		if (wrongChoiceC < 10) {
			answerLabelD = "  " + String.valueOf(wrongChoiceC);
		} else if (wrongChoiceC < 100) {
			answerLabelD = " " + String.valueOf(wrongChoiceC);
		} else {
			answerLabelD = String.valueOf(wrongChoiceC);
		}
	}

	/**
	 * Puts answerLabelA on board correctPosition and spreads the three wrong labels over the
	 * others, using each label once in every case. For position 4, board A shows wrongChoiceB, B
	 * shows wrongChoiceA, C shows wrongChoiceC and D shows the answer.
	 */
	private void placeAnswers() {
		if (correctPosition == 1) {
			correctIndex = 1;
			answerTextA.a(answerLabelA);
			answerTextB.a(answerLabelB);
			answerTextC.a(answerLabelC);
			answerTextD.a(answerLabelD);
		} else if (correctPosition == 2) {
			correctIndex = 2;
			answerTextA.a(answerLabelB);
			answerTextB.a(answerLabelA);
			answerTextC.a(answerLabelC);
			answerTextD.a(answerLabelD);
		} else if (correctPosition == 3) {
			correctIndex = 3;
			answerTextA.a(answerLabelC);
			answerTextB.a(answerLabelB);
			answerTextC.a(answerLabelA);
			answerTextD.a(answerLabelD);
		} else if (correctPosition == 4) {
			correctIndex = 4;
			answerTextA.a(answerLabelC);
			answerTextB.a(answerLabelB);
			answerTextC.a(answerLabelD);
			answerTextD.a(answerLabelA);
		}
	}

	// ================================[ Points ]==================================

	private void setupPoints() {
		// For example, difficulty 4 gives 500 points per question and moves every clock threshold
		// 200 ticks later; purchased only changes the starting bonus.
		if (difficulty != 0 && difficulty != 1) {
			if (difficulty == 2) {
				pointsPerQuestion = 200;
			} else if (difficulty == 3) {
				pointsPerQuestion = 300;
				extraTimeA = 100;
			} else if (difficulty == 4) {
				pointsPerQuestion = 500;
				extraTimeA = 100;
				extraTimeB = 100;
			}
		} else {
			pointsPerQuestion = 100;
		}
		if (purchased) {
			timeBonus = 2000;
		}
	}

	// Consecutive right answers add a growing streak bonus
	private void updateScore() {
		// Example on difficulty 0: three right answers in a row add 100, then 100 + 10, then 100 +
		// 20, so stageScore goes 100, 210, 330. A wrong tap then clears both flags, and the next
		// right answer adds a plain 100 and sets streakBonus back to 0.
		if (answerCorrect) {
			if (streakFlagAState && streakFlagBState) {
				if (streakFlagAState && streakFlagBState) {
					streakBonus += 10;
					stageScore = stageScore + pointsPerQuestion + streakBonus;
					showScore(stageScore);
					stagePoints = stageScore;
					currentStagePoints = stageScore;
				}
			} else {
				streakBonus = 0;
				stageScore += pointsPerQuestion;
				showScore(stageScore);
				streakFlagBState = true;
				streakFlagAState = true;
				stagePoints = stageScore;
				currentStagePoints = stageScore;
			}
		} else {
			breakStreak();
		}
	}

	/**
	 * Clearing both flags sends the next correct answer into updateScore's non-streak branch.
	 */
	private void breakStreak() {
		streakFlagBState = false;
		streakFlagAState = false;
	}

	/**
	 * Also sets stagePoints, which updateScore sets again right after this returns.
	 */
	private void showScore(int score) {
		String text = formatScore(score);
		scoreText.a(text);
		stagePoints = score;
		pulseScore();
	}

	/**
	 * progressText shows the number of the question now on the board. The counter never passes 10,
	 * because a correct tenth answer calls finishStage instead of reaching this.
	 */
	private void advanceQuestionCounter() {
		questionNumber++;
		if (questionNumber <= 10) {
			progressText.a(String.valueOf(questionNumber) + "/10");
		}
		if (questionNumber == 10) {
			stageComplete = true;
		}
	}

	/**
	 * Posting through runOnUiThread lets the timer and ad callbacks here show a Toast without
	 * being on the UI thread themselves.
	 */
	private void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MathMixStartApp.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Groups digits with the default locale's separator, so 12345 becomes 12,345 in an English
	 * locale; formatPoints holds the same code.
	 */
	private String formatScore(int value) {
		String formatted = null;
		try {
			formatted = String.format("%,d", Long.valueOf(Long.parseLong(String.valueOf(value).toString())));
		} catch (NumberFormatException e) {}
		return formatted;
	}

	/**
	 * Builds a fresh clock with createClock and passes it to scene.a; scheduleGameStart's callback
	 * calls this once per stage.
	 */
	private void startClock() {
		createClock();
		scene.a(clockTimer);
	}

	// Ticks every tenth of a second; the timer colour and time bonus drop as time passes
	private void createClock() {
		// Every threshold below is moved by extraTimeA + extraTimeB (0, 100 or 200). Without
		// purchase, the bonus drops to 800 at 400 ticks, 500 at 600, 200 at 800 and 0 at 1000,
		// where a star is also lost; another star goes at 1100 and the stage fails at 1200. With
		// purchase the steps are 1600 at 600, 1200 at 800, 800 at 1000, 0 plus a star at 1200, a
		// star at 1300 and failure at 1400.
		clockTimer = new org.andengine.b.b.c.b(0.1F, true, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				// elapsedTime grows only in whole steps of 1.0, which a float stores exactly far
				// beyond these counts, so each == test matches exactly one tick; tick 437 shows as
				// 43.7.
				MathMixStartApp.this.elapsedTime += 1.0F;
				float seconds = MathMixStartApp.this.elapsedTime / 10.0F;
				MathMixStartApp.this.timerText.a(String.valueOf(seconds));
				if (!MathMixStartApp.this.purchased) {
					if (MathMixStartApp.this.elapsedTime == MathMixStartApp.this.extraTimeA + 400 + MathMixStartApp.this.extraTimeB) {
						MathMixStartApp.this.timerText.a(MathMixStartApp.this.yellowGreenColor);
						MathMixStartApp.this.timeBonus = 800;
					}
					if (MathMixStartApp.this.elapsedTime == MathMixStartApp.this.extraTimeA + 600 + MathMixStartApp.this.extraTimeB) {
						MathMixStartApp.this.timerText.a(MathMixStartApp.this.yellowColor);
						MathMixStartApp.this.timeBonus = 500;
					}
					if (MathMixStartApp.this.elapsedTime == MathMixStartApp.this.extraTimeA + 800 + MathMixStartApp.this.extraTimeB) {
						MathMixStartApp.this.timerText.a(MathMixStartApp.this.orangeColor);
						MathMixStartApp.this.timeBonus = 200;
					}
					if (MathMixStartApp.this.elapsedTime == MathMixStartApp.this.extraTimeA + 1000 + MathMixStartApp.this.extraTimeB) {
						MathMixStartApp.this.timerText.a(MathMixStartApp.this.redColor);
						MathMixStartApp.this.timeBonus = 0;
						// The starsLost < 3 tests keep the clock from calling loseStar after all
						// three stars are down.
						if (MathMixStartApp.this.starsLost < 3) {
							MathMixStartApp.this.loseStar();
							if (MathMixStartApp.this.soundEnabled) {
								MathMixStartApp.this.wrongSoundA.d();
							}
						}
					}
					if (MathMixStartApp.this.elapsedTime == MathMixStartApp.this.extraTimeA + 1100 + MathMixStartApp.this.extraTimeB
							&& MathMixStartApp.this.starsLost < 3) {
						MathMixStartApp.this.loseStar();
						if (MathMixStartApp.this.soundEnabled) {
							MathMixStartApp.this.wrongSoundA.d();
						}
					}
					if (MathMixStartApp.this.elapsedTime == MathMixStartApp.this.extraTimeA + 1200 + MathMixStartApp.this.extraTimeB) {
						MathMixStartApp.this.showToast("Time is up!");
						MathMixStartApp.this.failStage();
					}
				} else if (MathMixStartApp.this.purchased) {
					if (MathMixStartApp.this.elapsedTime == MathMixStartApp.this.extraTimeA + 600 + MathMixStartApp.this.extraTimeB) {
						MathMixStartApp.this.timerText.a(MathMixStartApp.this.yellowGreenColor);
						MathMixStartApp.this.timeBonus = 1600;
					}
					if (MathMixStartApp.this.elapsedTime == MathMixStartApp.this.extraTimeA + 800 + MathMixStartApp.this.extraTimeB) {
						MathMixStartApp.this.timerText.a(MathMixStartApp.this.yellowColor);
						MathMixStartApp.this.timeBonus = 1200;
					}
					if (MathMixStartApp.this.elapsedTime == MathMixStartApp.this.extraTimeA + 1000 + MathMixStartApp.this.extraTimeB) {
						MathMixStartApp.this.timerText.a(MathMixStartApp.this.orangeColor);
						MathMixStartApp.this.timeBonus = 800;
					}
					if (MathMixStartApp.this.elapsedTime == MathMixStartApp.this.extraTimeA + 1200 + MathMixStartApp.this.extraTimeB) {
						MathMixStartApp.this.timerText.a(MathMixStartApp.this.redColor);
						MathMixStartApp.this.timeBonus = 0;
						if (MathMixStartApp.this.starsLost < 3) {
							MathMixStartApp.this.loseStar();
							if (MathMixStartApp.this.soundEnabled) {
								MathMixStartApp.this.wrongSoundA.d();
							}
						}
					}
					if (MathMixStartApp.this.elapsedTime == MathMixStartApp.this.extraTimeA + 1300 + MathMixStartApp.this.extraTimeB
							&& MathMixStartApp.this.starsLost < 3) {
						MathMixStartApp.this.loseStar();
						if (MathMixStartApp.this.soundEnabled) {
							MathMixStartApp.this.wrongSoundA.d();
						}
					}
					if (MathMixStartApp.this.elapsedTime == MathMixStartApp.this.extraTimeA + 1400 + MathMixStartApp.this.extraTimeB) {
						MathMixStartApp.this.showToast("Time is up!");
						MathMixStartApp.this.failStage();
					}
				}
				timerHandler.a();
			}
		});
	}

	/**
	 * Inside the callback the first question is generated before resetChoices and
	 * enableTouchAreas, so no board can be tapped before its answer has been placed.
	 */
	private void scheduleGameStart() {
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(1.0F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.generateQuestion();
				MathMixStartApp.this.startClock();
				MathMixStartApp.this.resetChoices();
				MathMixStartApp.this.showStars();
				MathMixStartApp.this.dimOverlay.f(0.0F);
				MathMixStartApp.this.enableTouchAreas();
			}
		}));
	}

	/**
	 * The touch handlers call this on a correct tenth answer, and updateScore runs after it
	 * returns.
	 */
	private void finishStage() {
		scene.b(clockTimer);
		disableTouchAreas();
		showSummary();
	}

	/**
	 * Runs at the summary's 2.2 step; for example, a mainPoints of 7,700 after loadMainPoints plus
	 * 2,100 stage points gives 9,800. timerText still holds the last tick here, since only
	 * failStage empties it.
	 */
	private void collectStageResults() {
		stagePoints = currentStagePoints;
		finishTime = Float.parseFloat(timerText.z().toString());
		mainPoints += stagePoints;
	}

	/**
	 * Writes into the preferences file named by stageKey, where loadStagePoints reads
	 * CurrentStagePoint and TimeBonus back on the next play of this stage; commit writes
	 * synchronously.
	 */
	private void saveStageResults() {
		if (starsLost == 0) {
			starsEarned = 3;
		} else if (starsLost == 1) {
			starsEarned = 2;
		} else if (starsLost == 2) {
			starsEarned = 1;
		} else if (starsLost >= 3) {
			starsEarned = 0;
		}
		SharedPreferences.Editor editor = getSharedPreferences(stageKey, MODE_PRIVATE).edit();
		editor.putInt("CurrentStagePoint", stagePoints);
		editor.putInt("CurrentStar", starsEarned);
		editor.putInt("TimeBonus", timeBonus);
		editor.putFloat("CurrentTime", finishTime);
		editor.commit();
		currentStagePoints = stagePoints;
	}

	/**
	 * Stores mainPoints plus the final timeBonus, for example 9,800 + 500 = 10,300. loadMainPoints
	 * subtracts this stage's saved points and bonus again later, so a replay replaces its earlier
	 * result instead of adding to it.
	 */
	private void saveMainPoints() {
		SharedPreferences.Editor editor = getSharedPreferences("MainPts", MODE_PRIVATE).edit();
		editor.putInt("MainPoint", mainPoints + timeBonus);
		editor.commit();
	}

	// ================================[ Summary ]==================================

	private void showSummary() {
		hideGameBoard();
		// The full-screen overlay is attached here but takes touches only after enableSkip, once
		// the unlock checks have run.
		scene.b((org.andengine.c.b_2) touchOverlay);
		scene.b((org.andengine.c.b_2) panelA);
		scene.b((org.andengine.c.b_2) panelB);
		scene.b((org.andengine.c.b_2) panelC);
		scene.b((org.andengine.c.b_2) totalPointLabel);
		scene.b((org.andengine.c.b_2) totalPointValue);
		totalPointValue.f(0.0F);
		totalPointValue.a_(360.0F, -600.0F);
		totalPointValue.f(1.0F);
		scene.b((org.andengine.c.b_2) timePointLabel);
		scene.b((org.andengine.c.b_2) timePointValue);
		timePointValue.f(0.0F);
		scene.b((org.andengine.c.b_2) stagePointLabel);
		scene.b((org.andengine.c.b_2) stagePointValue);
		stagePointValue.f(0.0F);
		touchOverlay.a(new org.andengine.c.a.a(1.0F, 0.0F, 0.7F));
		panelA.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));
		panelB.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));
		panelC.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));
		// animateSummary starts the count-up sequence; the cog and notify sprites and
		// unlockMessageText are added after the panels and labels.
		animateSummary();
		playWinMusic();
		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockMessageText);
	}

	private void animateSummary() {
		panelA.a(new i(1.0F, -700.0F, 100.0F, org.andengine.d.h.a.b.a()));
		totalPointLabel.a(new i(1.0F, -680.0F, 380.0F, org.andengine.d.h.a.b.a()));
		totalPointValue.a(new i(1.0F, -600.0F, 200.0F, org.andengine.d.h.a.b.a()));
		timePointValue.a_(360.0F, 1600.0F);
		timePointValue.f(1.0F);
		totalPointValue.a(whiteColor);
		stagePointValue.a_(360.0F, 2000.0F);
		stagePointValue.f(1.0F);
		// totalPointValue first shows mainPoints, which collectStageResults has not raised yet,
		// and countTotal later counts up from the same figure through totalCountBase.
		String text = formatPoints(mainPoints);
		totalPointValue.a(text);
		// Summary timeline from its start: the time bonus counts at 1.0 s, the stage points count
		// and the results are saved at 2.2 s, and the total counts at 3.3 s. Touch-to-skip is
		// armed once the unlock checks in countTotal have run.
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(1.0F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.countTimeBonus(MathMixStartApp.this.timeBonus);
				MathMixStartApp.this.showTimePanel();
			}
		}));
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(2.2F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				// saveStageResults and saveMainPoints need collectStageResults to run first,
				// because it sets stagePoints and adds it to mainPoints; backPressedOnce is set
				// last, once the results are stored.
				MathMixStartApp.this.countStagePoints(MathMixStartApp.this.currentStagePoints);
				MathMixStartApp.this.showStagePanel();
				MathMixStartApp.this.collectStageResults();
				MathMixStartApp.this.saveStageResults();
				MathMixStartApp.this.saveMainPoints();
				MathMixStartApp.this.backPressedOnce = true;
			}
		}));
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(3.3F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				// This equals what collectStageResults and saveMainPoints added, so the count ends
				// on the stored MainPoint: 7,700 + 500 + 2,100 = 10,300.
				MathMixStartApp.this.totalPoints = MathMixStartApp.this.timeBonus + MathMixStartApp.this.currentStagePoints;
				MathMixStartApp.this.countTotal(MathMixStartApp.this.totalPoints);
			}
		}));
	}

	/**
	 * Brings panelB from 1500 to 500 and its label and value to 780 and 600.
	 */
	private void showTimePanel() {
		panelB.a(new i(1.0F, 1500.0F, 500.0F, org.andengine.d.h.a.b.a()));
		timePointLabel.a(new i(1.0F, 1780.0F, 780.0F, org.andengine.d.h.a.b.a()));
		timePointValue.a(new i(1.0F, 1600.0F, 600.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Brings panelC from 1900 to 900 and its label and value to 1180 and 1000.
	 */
	private void showStagePanel() {
		panelC.a(new i(1.0F, 1900.0F, 900.0F, org.andengine.d.h.a.b.a()));
		stagePointLabel.a(new i(1.0F, 2180.0F, 1180.0F, org.andengine.d.h.a.b.a()));
		stagePointValue.a(new i(1.0F, 2000.0F, 1000.0F, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Shared by the summary path and the fail path. It moves the score, timer, progress, question
	 * board and question text to negative y values over 1.0, lifts the remaining stars and slides
	 * out all four boards.
	 */
	private void hideGameBoard() {
		scoreText.a(new i(1.0F, 70.0F, -920.0F, org.andengine.d.h.a.b.a()));
		timerText.a(new i(1.0F, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
		progressText.a(new i(1.0F, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1.0F, 0.0F, -920.0F, org.andengine.d.h.a.b.a()));
		questionText.a(new i(1.0F, 0.0F, -400.0F, org.andengine.d.h.a.b.a()));
		liftRemainingStars();
		slideOutChoiceA();
		slideOutChoiceB();
		slideOutChoiceC();
		slideOutChoiceD();
	}

	/**
	 * Passes touchOverlay to scene.a, whose handler then calls leaveStage; only the callbacks in
	 * countTotal reach this.
	 */
	private void enableSkip() {
		scene.a((org.andengine.c.d.d) touchOverlay);
	}

	/**
	 * Runs while the scene is built, so totalCountBase captures mainPoints before this stage's
	 * points are added.
	 */
	private void prepareSummaryTexts() {
		totalCountBase = mainPoints;
		totalPointLabel.a("Total Point");
		String text = formatPoints(mainPoints);
		totalPointValue.a(text);
		totalPointLabel.a(whiteColor);
		timePointValue.a(whiteColor);
		stagePointValue.a(whiteColor);
		timePointLabel.a(whiteColor);
		stagePointLabel.a(whiteColor);
		scene.b((org.andengine.c.b_2) failText);
		failText.a(redColor);
	}

	/**
	 * checkCogUnlocks runs in a callback built with 1.5 after the count starts. When a cog
	 * unlocked, skip is armed only after a further 2.7, the same figure showNewCog waits before
	 * moving the cog away, and checkOperationUnlocks runs in that later callback.
	 */
	private void countTotal(int amount) {
		totalCountAdd = amount;
		newMainPoints = totalCountBase + amount;
		totalCountElapsed = 0.0F;
		scene.a(totalCounter);
		playCountLongSound();
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(1.5F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.checkCogUnlocks();
				if (MathMixStartApp.this.cogUnlockedThisRound) {
					MathMixStartApp.this.dx.a(MathMixStartApp.this.delayedActionTimer = new org.andengine.b.b.c.b(2.7F, false,
							new org.andengine.b.b.c.a() {
						@Override
						public void a(org.andengine.b.b.c.b innerTimerHandler) {
							MathMixStartApp.this.checkOperationUnlocks();
							MathMixStartApp.this.showToast("Touch to skip");
							MathMixStartApp.this.enableSkip();
						}
					}));
				} else {
					MathMixStartApp.this.showToast("Touch to skip");
					MathMixStartApp.this.enableSkip();
				}
			}
		}));
	}

	/**
	 * Each update adds the frame time, turns the elapsed time and 2.0 into a progress value, and
	 * shows base + progress x amount. The test uses the progress left by the previous frame, so
	 * the frame after progress passes 1.0 ends the count: the last shown value becomes the new
	 * base, progress goes back to 0 and the counter passes itself to scene.b.
	 */
	private void createTotalCounter() {
		totalCounter = new d() {
			@Override
			public void a(float secondsElapsed) {
				MathMixStartApp.this.totalCountElapsed += secondsElapsed;
				if (MathMixStartApp.this.totalCountProgress <= 1.0F) {
					MathMixStartApp.this.totalCountProgress = org.andengine.d.h.a.e.a().a(MathMixStartApp.this.totalCountElapsed, 2.0F);
					float added = MathMixStartApp.this.totalCountProgress * MathMixStartApp.this.totalCountAdd;
					MathMixStartApp.this.totalCountValue = added + MathMixStartApp.this.totalCountBase;
					String text = MathMixStartApp.this.formatPoints((int) MathMixStartApp.this.totalCountValue);
					MathMixStartApp.this.totalPointValue.a(text);
				} else {
					MathMixStartApp.this.totalCountBase = (int) MathMixStartApp.this.totalCountValue;
					MathMixStartApp.this.totalCountProgress = 0.0F;
					MathMixStartApp.this.totalCounter.a();
					MathMixStartApp.this.scene.b(MathMixStartApp.this.totalCounter);
				}
			}

			@Override
			public void a() {}
		};
	}

	/**
	 * Skips the count sound when the bonus is 0, for example after the clock reached its red step;
	 * the counter still runs and shows 0.
	 */
	private void countTimeBonus(int amount) {
		timeCountTarget = amount;
		timeCountElapsed = 0.0F;
		scene.a(timeCounter);
		if (timeCountTarget > 0) {
			playCountShortSound();
		}
	}

	/**
	 * Same scheme as the total counter, with 1.0 in place of 2.0 and counting up from 0; it keeps
	 * no base.
	 */
	private void createTimeCounter() {
		timeCounter = new d() {
			@Override
			public void a(float secondsElapsed) {
				MathMixStartApp.this.timeCountElapsed += secondsElapsed;
				if (MathMixStartApp.this.timeCountProgress <= 1.0F) {
					MathMixStartApp.this.timeCountProgress = org.andengine.d.h.a.e.a().a(MathMixStartApp.this.timeCountElapsed, 1.0F);
					float counted = MathMixStartApp.this.timeCountProgress * MathMixStartApp.this.timeCountTarget;
					MathMixStartApp.this.timeCountText = MathMixStartApp.this.formatPoints((int) counted);
					MathMixStartApp.this.timePointValue.a(MathMixStartApp.this.timeCountText);
				} else {
					MathMixStartApp.this.timeCountProgress = 0.0F;
					MathMixStartApp.this.scene.b(MathMixStartApp.this.timeCounter);
				}
			}

			@Override
			public void a() {}
		};
	}

	/**
	 * Always plays the short count sound, unlike countTimeBonus.
	 */
	private void countStagePoints(int amount) {
		stageCountTarget = amount;
		stageCountElapsed = 0.0F;
		scene.a(stageCountHandler);
		playCountShortSound();
	}

	/**
	 * Counts stageCountTarget up from 0 into stagePointValue, with the same 1.0 scheme as the time
	 * counter.
	 */
	private void createStageCounter() {
		stageCountHandler = new d() {
			@Override
			public void a(float secondsElapsed) {
				MathMixStartApp.this.stageCountElapsed += secondsElapsed;
				if (MathMixStartApp.this.stageCountProgress <= 1.0F) {
					MathMixStartApp.this.stageCountProgress = org.andengine.d.h.a.e.a().a(MathMixStartApp.this.stageCountElapsed, 1.0F);
					float counted = MathMixStartApp.this.stageCountProgress * MathMixStartApp.this.stageCountTarget;
					MathMixStartApp.this.stageCountText = MathMixStartApp.this.formatPoints((int) counted);
					MathMixStartApp.this.stagePointValue.a(MathMixStartApp.this.stageCountText);
				} else {
					MathMixStartApp.this.stageCountProgress = 0.0F;
					MathMixStartApp.this.scene.b(MathMixStartApp.this.stageCountHandler);
				}
			}

			@Override
			public void a() {}
		};
	}

	/**
	 * Used by every summary counter; for example 1000000 shows as 1,000,000 in an English locale.
	 */
	private String formatPoints(int value) {
		String formatted = null;
		try {
			formatted = String.format("%,d", Long.valueOf(Long.parseLong(String.valueOf(value).toString())));
		} catch (NumberFormatException e) {}
		return formatted;
	}

	// ================================[ Sounds ]==================================

	private void loadSounds() {
		// Music comes from mfx/ through dx.k() and sound effects from sfx/ through dx.j(); a
		// failed load is passed to org.andengine.d.e.a.a and leaves its field null.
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
			correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		try {
			wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		try {
			wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		try {
			finalCountShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		finalCountShortSound.a(0.15F);
		try {
			finalCountLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		finalCountLongSound.a(0.15F);
		try {
			gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		gongSound.a(0.75F);
	}

	private void playWinMusic() {
		if (soundEnabled) {
			playMusic(winMusic);
		}
	}

	/**
	 * A null track or an IllegalStateException from d() both end in playing nothing and returning
	 * normally.
	 */
	private void playMusic(org.andengine.a.b.a_2 music) {
		if (soundEnabled && music != null) {
			try {
				music.d();
			} catch (IllegalStateException e) {}
		}
	}

	/**
	 * Like every effect player here, it plays only when soundEnabled is set.
	 */
	private void playCorrectSound() {
		if (soundEnabled) {
			correctSound.d();
		}
	}

	/**
	 * wrongSoundChoice is set to 2 just before the test, so this method plays wrongSoundB.
	 */
	private void playWrongSound() {
		if (soundEnabled) {
			wrongSoundChoice = 2;
			if (wrongSoundChoice == 1) {
				wrongSoundA.d();
			} else {
				wrongSoundB.d();
			}
		}
	}

	/**
	 * Used by countTimeBonus and countStagePoints.
	 */
	private void playCountShortSound() {
		if (soundEnabled) {
			finalCountShortSound.d();
		}
	}

	/**
	 * Used by countTotal.
	 */
	private void playCountLongSound() {
		if (soundEnabled) {
			finalCountLongSound.d();
		}
	}

	/**
	 * Used by showNewCog and showUnlockNotice, so each unlock sounds once.
	 */
	private void playGongSound() {
		if (soundEnabled) {
			gongSound.d();
		}
	}

	/**
	 * A missing Sound value counts as on.
	 */
	private void loadSoundSetting() {
		soundEnabled = getSharedPreferences("SoundStatus", MODE_PRIVATE).getBoolean("Sound", true);
	}

	/**
	 * Stage values come first, because loadMainPoints subtracts the currentStagePoints and
	 * savedTimeBonus that loadStagePoints reads.
	 */
	private void loadPoints() {
		loadStagePoints();
		loadMainPoints();
	}

	/**
	 * Both values are 0 for a stage never finished, so nothing is subtracted from the total.
	 */
	private void loadStagePoints() {
		SharedPreferences sharedPreferences = getSharedPreferences(stageKey, MODE_PRIVATE);
		currentStagePoints = sharedPreferences.getInt("CurrentStagePoint", 0);
		savedTimeBonus = sharedPreferences.getInt("TimeBonus", 0);
	}

	// The stage's earlier result is taken out so a replay replaces it
	private void loadMainPoints() {
		// For example, a stored 10,000 with this stage's earlier 1,500 points and 800 bonus leaves
		// mainPoints at 7,700, while totalPoints and mainPointsAtStart keep 10,000.
		mainPoints = getSharedPreferences("MainPts", MODE_PRIVATE).getInt("MainPoint", 0);
		totalPoints = mainPoints;
		mainPointsAtStart = mainPoints;
		mainPoints = mainPoints - currentStagePoints - savedTimeBonus;
	}

	// ================================[ Fail ]==================================

	private void failStage() {
		// Nothing is written to preferences on this path, so a failed play keeps the stage's
		// earlier result and the stored total. gameEnded keeps nextQuestionTransition from
		// enabling taps again, and the overlay is added now but passed to scene.a only by
		// showFailScreen's first callback.
		gameEnded = true;
		hideGameBoard();
		scene.b(clockTimer);
		timerText.a("");
		progressText.a("");
		disableTouchAreas();
		playMusic(failMusic);
		scene.b((org.andengine.c.b_2) touchOverlay);
		touchOverlay.a(new org.andengine.c.a.a(1.0F, 0.0F, 0.4F));
		showFailScreen();
	}

	/**
	 * In the 1.0 callback the question board returns to y 320, failText moves to 520 and a tap now
	 * leaves; the 4.5 callback calls leaveStage in any case.
	 */
	private void showFailScreen() {
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(1.0F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.questionBoardSprite.a(new i(0.5F, -920.0F, 320.0F, org.andengine.d.h.a.b.a()));
				MathMixStartApp.this.failText.a(new i(0.5F, -400.0F, 520.0F, org.andengine.d.h.a.b.a()));
				MathMixStartApp.this.scene.a((org.andengine.c.d.d) MathMixStartApp.this.touchOverlay);
			}
		}));
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(4.5F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.leaveStage();
			}
		}));
	}

	// ================================[ Navigation ]==================================

	private void returnToOperationMenu() {
		// Operations 1 to 5 open MainOperationsPlus, Sub, Multiply, Divide and Mix; other values
		// match no branch.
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
		}
	}

	/**
	 * Passes fromMath = 5 to Cogs; leaveStage comes here in place of the menu when a cog unlocked
	 * this round.
	 */
	private void openCogs() {
		Intent intent = new Intent(this, Cogs.class);
		intent.putExtra("fromMath", 5);
		finish();
		startActivity(intent);
	}

	/**
	 * A back key down is always consumed here, while other keys and the back release go to the
	 * superclass. The first press only sets the flag and the second leaves; after the summary's
	 * 2.2 step the flag is already set.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!backPressedOnce) {
				backPressedOnce = true;
				showToast("Press back once more to exit");
			} else {
				leaveStage();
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

	// ================================[ Cogs ]==================================

	private void loadCogs() {
		// Reads keys Cogs1 to Cogs25 from the Cogs file, false when absent; checkCogUnlocks tests
		// these flags alongside its thresholds.
		SharedPreferences sharedPreferences = getSharedPreferences("Cogs", MODE_PRIVATE);
		cog1Unlocked = sharedPreferences.getBoolean("Cogs1", false);
		cog2Unlocked = sharedPreferences.getBoolean("Cogs2", false);
		cog3Unlocked = sharedPreferences.getBoolean("Cogs3", false);
		cog4Unlocked = sharedPreferences.getBoolean("Cogs4", false);
		cog5Unlocked = sharedPreferences.getBoolean("Cogs5", false);
		cog6Unlocked = sharedPreferences.getBoolean("Cogs6", false);
		cog7Unlocked = sharedPreferences.getBoolean("Cogs7", false);
		cog8Unlocked = sharedPreferences.getBoolean("Cogs8", false);
		cog9Unlocked = sharedPreferences.getBoolean("Cogs9", false);
		cog10Unlocked = sharedPreferences.getBoolean("Cogs10", false);
		cog11Unlocked = sharedPreferences.getBoolean("Cogs11", false);
		cog12Unlocked = sharedPreferences.getBoolean("Cogs12", false);
		cog13Unlocked = sharedPreferences.getBoolean("Cogs13", false);
		cog14Unlocked = sharedPreferences.getBoolean("Cogs14", false);
		cog15Unlocked = sharedPreferences.getBoolean("Cogs15", false);
		cog16Unlocked = sharedPreferences.getBoolean("Cogs16", false);
		cog17Unlocked = sharedPreferences.getBoolean("Cogs17", false);
		cog18Unlocked = sharedPreferences.getBoolean("Cogs18", false);
		cog19Unlocked = sharedPreferences.getBoolean("Cogs19", false);
		cog20Unlocked = sharedPreferences.getBoolean("Cogs20", false);
		cog21Unlocked = sharedPreferences.getBoolean("Cogs21", false);
		cog22Unlocked = sharedPreferences.getBoolean("Cogs22", false);
		cog23Unlocked = sharedPreferences.getBoolean("Cogs23", false);
		cog24Unlocked = sharedPreferences.getBoolean("Cogs24", false);
		cog25Unlocked = sharedPreferences.getBoolean("Cogs25", false);
	}

	// Each cog belongs to a main points threshold
	private void checkCogUnlocks() {
		// A cog unlocks once newMainPoints reaches its threshold while it is still locked, so one
		// call can unlock several cogs. Example: 7,500 reaches the 3,000 and 6,000 thresholds, so
		// cogs 1 and 2 are checked.
		if (newMainPoints >= 3000 && !cog1Unlocked) {
			// showNewCog sets cogUnlockedThisRound before unlockCog1 stores the key; each
			// threshold met in the same call starts its own cog animation and gong.
			showNewCog();
			unlockCog1();
		}
		if (newMainPoints >= 6000 && !cog2Unlocked) {
			showNewCog();
			unlockCog2();
		}
		if (newMainPoints >= 9000 && !cog3Unlocked) {
			showNewCog();
			unlockCog3();
		}
		if (newMainPoints >= 15000 && !cog4Unlocked) {
			showNewCog();
			unlockCog4();
		}
		if (newMainPoints >= 20000 && !cog5Unlocked) {
			showNewCog();
			unlockCog5();
		}
		if (newMainPoints >= 25000 && !cog6Unlocked) {
			showNewCog();
			unlockCog6();
		}
		if (newMainPoints >= 30000 && !cog7Unlocked) {
			showNewCog();
			unlockCog7();
		}
		if (newMainPoints >= 40000 && !cog8Unlocked) {
			showNewCog();
			unlockCog8();
		}
		if (newMainPoints >= 60000 && !cog9Unlocked) {
			showNewCog();
			unlockCog9();
		}
		if (newMainPoints >= 80000 && !cog10Unlocked) {
			showNewCog();
			unlockCog10();
		}
		if (newMainPoints >= 100000 && !cog11Unlocked) {
			showNewCog();
			unlockCog11();
		}
		if (newMainPoints >= 120000 && !cog12Unlocked) {
			showNewCog();
			unlockCog12();
		}
		if (newMainPoints >= 150000 && !cog13Unlocked) {
			showNewCog();
			unlockCog13();
		}
		if (newMainPoints >= 180000 && !cog14Unlocked) {
			showNewCog();
			unlockCog14();
		}
		if (newMainPoints >= 210000 && !cog15Unlocked) {
			showNewCog();
			unlockCog15();
		}
		if (newMainPoints >= 240000 && !cog16Unlocked) {
			showNewCog();
			unlockCog16();
		}
		if (newMainPoints >= 270000 && !cog17Unlocked) {
			showNewCog();
			unlockCog17();
		}
		if (newMainPoints >= 310000 && !cog18Unlocked) {
			showNewCog();
			unlockCog18();
		}
		if (newMainPoints >= 340000 && !cog19Unlocked) {
			showNewCog();
			unlockCog19();
		}
		if (newMainPoints >= 370000 && !cog20Unlocked) {
			showNewCog();
			unlockCog20();
		}
		if (newMainPoints >= 410000 && !cog21Unlocked) {
			showNewCog();
			unlockCog21();
		}
		if (newMainPoints >= 440000 && !cog22Unlocked) {
			showNewCog();
			unlockCog22();
		}
		if (newMainPoints >= 470000 && !cog23Unlocked) {
			showNewCog();
			unlockCog23();
		}
		if (newMainPoints >= 510000 && !cog24Unlocked) {
			showNewCog();
			unlockCog24();
		}
		if (newMainPoints >= 540000 && !cog25Unlocked) {
			showNewCog();
			unlockCog25();
		}
	}

	/**
	 * Moves cogSprite from -500 to 500 over 0.7, then from 500 to 1500 in a callback built with
	 * 2.7; when several cogs unlock in one check, all these moves act on the same sprite.
	 */
	private void showNewCog() {
		playGongSound();
		cogUnlockedThisRound = true;
		cogSprite.a(new i(0.7F, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(2.7F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.cogSprite.a(new i(0.7F, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
			}
		}));
	}

	/**
	 * Reached at 3,000 main points. It writes only the stored flag; cog1Unlocked keeps its loaded
	 * value.
	 */
	private void unlockCog1() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs1", true);
		editor.commit();
	}

	/**
	 * Reached at 6,000.
	 */
	private void unlockCog2() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs2", true);
		editor.commit();
	}

	/**
	 * Reached at 9,000.
	 */
	private void unlockCog3() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs3", true);
		editor.commit();
	}

	/**
	 * Reached at 15,000.
	 */
	private void unlockCog4() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs4", true);
		editor.commit();
	}

	/**
	 * Reached at 20,000, the same total that unlocks Subtract.
	 */
	private void unlockCog5() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs5", true);
		editor.commit();
	}

	/**
	 * Reached at 25,000.
	 */
	private void unlockCog6() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs6", true);
		editor.commit();
	}

	/**
	 * Reached at 30,000.
	 */
	private void unlockCog7() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs7", true);
		editor.commit();
	}

	/**
	 * Reached at 40,000.
	 */
	private void unlockCog8() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs8", true);
		editor.commit();
	}

	/**
	 * Reached at 60,000.
	 */
	private void unlockCog9() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs9", true);
		editor.commit();
	}

	/**
	 * Reached at 80,000.
	 */
	private void unlockCog10() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs10", true);
		editor.commit();
	}

	/**
	 * Reached at 100,000.
	 */
	private void unlockCog11() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs11", true);
		editor.commit();
	}

	/**
	 * Reached at 120,000, the same total that unlocks Divide.
	 */
	private void unlockCog12() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs12", true);
		editor.commit();
	}

	/**
	 * Reached at 150,000.
	 */
	private void unlockCog13() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs13", true);
		editor.commit();
	}

	/**
	 * Reached at 180,000.
	 */
	private void unlockCog14() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs14", true);
		editor.commit();
	}

	/**
	 * Reached at 210,000.
	 */
	private void unlockCog15() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs15", true);
		editor.commit();
	}

	/**
	 * Reached at 240,000.
	 */
	private void unlockCog16() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs16", true);
		editor.commit();
	}

	/**
	 * Reached at 270,000.
	 */
	private void unlockCog17() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs17", true);
		editor.commit();
	}

	/**
	 * Reached at 310,000.
	 */
	private void unlockCog18() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs18", true);
		editor.commit();
	}

	/**
	 * Reached at 340,000.
	 */
	private void unlockCog19() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs19", true);
		editor.commit();
	}

	/**
	 * Reached at 370,000.
	 */
	private void unlockCog20() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs20", true);
		editor.commit();
	}

	/**
	 * Reached at 410,000.
	 */
	private void unlockCog21() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs21", true);
		editor.commit();
	}

	/**
	 * Reached at 440,000.
	 */
	private void unlockCog22() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs22", true);
		editor.commit();
	}

	/**
	 * Reached at 470,000.
	 */
	private void unlockCog23() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs23", true);
		editor.commit();
	}

	/**
	 * Reached at 510,000.
	 */
	private void unlockCog24() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs24", true);
		editor.commit();
	}

	/**
	 * Reached at 540,000, the highest cog threshold.
	 */
	private void unlockCog25() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs25", true);
		editor.commit();
	}

	// ================================[ Operation unlocks ]==================================

	private void setUnlockMessage() {
		// Chooses the message from the total stored before this play, naming the next operation
		// threshold above it: under 20,000 gives Subtract, under 70,000 Multiply, and so on, and
		// 250,000 and above both give Mix III. For example, 50,000 at the start gives Multiply,
		// matching the 70,000 step in checkOperationUnlocks.
		if (mainPointsAtStart < 20000) {
			unlockMessageText.a("Subtract Unlocked!");
		} else if (mainPointsAtStart < 70000) {
			unlockMessageText.a("Multiply Unlocked!");
		} else if (mainPointsAtStart < 120000) {
			unlockMessageText.a("Divide Unlocked!");
		} else if (mainPointsAtStart < 170000) {
			unlockMessageText.a("Mix I Unlocked!");
		} else if (mainPointsAtStart < 250000) {
			unlockMessageText.a("Mix II Unlocked!");
		} else if (mainPointsAtStart < 300000) {
			unlockMessageText.a("Mix III Unlocked!");
		} else if (mainPointsAtStart >= 300000) {
			unlockMessageText.a("Mix III Unlocked!");
		}
	}

	/**
	 * The else-if chain grants at most one operation per call, the first locked one whose
	 * threshold newMainPoints has reached; 130,000 with nothing unlocked grants only Subtract.
	 */
	private void checkOperationUnlocks() {
		if (newMainPoints >= 20000 && !subtractUnlocked) {
			showUnlockNotice();
			unlockSubtract();
		} else if (newMainPoints >= 70000 && !multiplyUnlocked) {
			showUnlockNotice();
			unlockMultiply();
		} else if (newMainPoints >= 120000 && !divideUnlocked) {
			showUnlockNotice();
			unlockDivide();
		} else if (newMainPoints >= 170000 && !mix1Unlocked) {
			showUnlockNotice();
			unlockMix1();
		} else if (newMainPoints >= 250000 && !mix2Unlocked) {
			showUnlockNotice();
			unlockMix2();
		} else if (newMainPoints >= 300000 && !mix3Unlocked) {
			showUnlockNotice();
			unlockMix3();
		}
	}

	/**
	 * notifySprite moves from -500 to 500 and the message from -375 to 625 over 0.7; a callback
	 * built with 2.7 moves them on to 1500 and 1625.
	 */
	private void showUnlockNotice() {
		playGongSound();
		notifySprite.a(new i(0.7F, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));
		unlockMessageText.a(new i(0.7F, -375.0F, 625.0F, org.andengine.d.h.a.b.a()));
		dx.a(delayedActionTimer = new org.andengine.b.b.c.b(2.7F, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b timerHandler) {
				MathMixStartApp.this.notifySprite.a(new i(0.7F, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
				MathMixStartApp.this.unlockMessageText.a(new i(0.7F, 625.0F, 1625.0F, org.andengine.d.h.a.b.a()));
			}
		}));
	}

	/**
	 * Stores Subtract in the Operations file; reached at 20,000.
	 */
	private void unlockSubtract() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Subtract", true);
		editor.commit();
	}

	/**
	 * Stores Multiply; reached at 70,000.
	 */
	private void unlockMultiply() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Multiply", true);
		editor.commit();
	}

	/**
	 * Stores Divide; reached at 120,000.
	 */
	private void unlockDivide() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Divide", true);
		editor.commit();
	}

	/**
	 * Stores Mix1; reached at 170,000.
	 */
	private void unlockMix1() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Mix1", true);
		editor.commit();
	}

	/**
	 * Stores Mix2; reached at 250,000.
	 */
	private void unlockMix2() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Mix2", true);
		editor.commit();
	}

	/**
	 * Stores Mix3; reached at 300,000.
	 */
	private void unlockMix3() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Mix3", true);
		editor.commit();
	}

	/**
	 * Absent keys read as false.
	 */
	private void loadOperationUnlocks() {
		SharedPreferences sharedPreferences = getSharedPreferences("Operations", MODE_PRIVATE);
		subtractUnlocked = sharedPreferences.getBoolean("Subtract", false);
		multiplyUnlocked = sharedPreferences.getBoolean("Multiply", false);
		divideUnlocked = sharedPreferences.getBoolean("Divide", false);
		mix1Unlocked = sharedPreferences.getBoolean("Mix1", false);
		mix2Unlocked = sharedPreferences.getBoolean("Mix2", false);
		mix3Unlocked = sharedPreferences.getBoolean("Mix3", false);
	}

	/**
	 * Reads as false when the key is absent.
	 */
	private void loadPurchaseStatus() {
		purchased = getSharedPreferences("Purchase", MODE_PRIVATE).getBoolean("Purchase", false);
	}

	// ================================[ StartApp ]==================================

	private void initStartApp() {
		// Reads the account and app ids from string resources; b() calls this after every asset
		// has loaded.
		StartAppSDK.init(this, getString(R.string.StartAppAccountid),
				getString(R.string.StartAppid), true);
	}

	/**
	 * Sends the load request on the UI thread and leaves adReady false until onReceiveAd; a failed
	 * load changes nothing, so leaveStage navigates at once.
	 */
	private void loadAd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MathMixStartApp.this.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
					@Override
					public void onReceiveAd(Ad ad) {
						// adReady is set only here and cleared when an ad is shown.
						MathMixStartApp.this.adReady = true;
						MathMixStartApp.this.showToast("Reklam Y\u00fcklendi");
					}

					@Override
					public void onFailedToReceiveAd(Ad ad) {}
				});
			}
		});
	}

	// Shows the ad first if one is loaded, then goes to the cogs screen or the operation menu
	private void leaveStage() {
		// When an ad is loaded, navigation waits until adHidden, or adNotDisplayed if the ad
		// cannot be shown.
		if (adReady) {
			// Clearing adReady before showing means any later leaveStage call navigates without
			// another ad.
			adReady = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MathMixStartApp.this.startAppAd.showAd(new AdDisplayListener() {
						@Override
						public void adHidden(Ad ad) {
							// cogUnlockedThisRound picks the destination on both paths: the cogs
							// screen if any cog unlocked during this summary, otherwise the
							// operation menu.
							if (!MathMixStartApp.this.cogUnlockedThisRound) {
								MathMixStartApp.this.returnToOperationMenu();
							} else {
								MathMixStartApp.this.openCogs();
							}
						}

						@Override
						public void adDisplayed(Ad ad) {}

						@Override
						public void adClicked(Ad ad) {}

						@Override
						public void adNotDisplayed(Ad ad) {
							adHidden(ad);
						}
					});
				}
			});
		} else if (!cogUnlockedThisRound) {
			returnToOperationMenu();
		} else {
			openCogs();
		}
	}

	/**
	 * Passes the resume on to startAppAd after the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	/**
	 * Passes the pause on to startAppAd after the superclass.
	 */
	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
	
}
