/*
 * Runs one stage of a multiplication quiz as an AndEngine game activity: ten rounds, each showing
 * a product to work out and four answer boards, one of which holds the right value. The engine
 * callbacks a(), b() and c() set up the camera, load resources chosen by the "Diff" and
 * "Operation" intent extras, and build the scene; after that, delayed timers drive most
 * transitions. A tap on a board goes through updateSelectedCorrectness and handleTap, then either
 * the next-round slide sequence or handleWrongAnswer, and finally awardRoundPoints, while a 0.1 s
 * countdown lowers the time bonus, drops stars and can fail the stage. A correct answer in round
 * ten opens the results screen, which saves stage and total points to SharedPreferences, awards
 * cogs and operations by score thresholds, and leaves through an optional StartApp ad. Most state
 * lives in shared fields such as roundNumber, markDropCounter, exitWarningShown and
 * hasCogUnlockShown, which timer callbacks read when they fire.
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
 * The timer callbacks and touch handlers read these fields when they run, not when they are
 * created, so each one sees whatever value a field holds at that moment.
 */
public class MathMultiplyStartApp extends SimpleBaseGameActivity {
	/**
	 * Camera size in scene units; the touch rectangles, the tap overlay and the dim overlay are
	 * all sized from these two values, giving a 720 by 1280 layout.
	 */
	int cameraWidth = 720;
	int cameraHeight = 1280;
	/**
	 * Read from the "Operation" extra. Operation 3, and operation 2 at difficulty 4, switch fonts
	 * and answer layout; values 1 to 4 choose the menu launchNextOperationActivity returns to.
	 */
	int operation = 1;
	/**
	 * Also the name of the SharedPreferences file holding this stage's record, so it must be read
	 * before loadStageValues opens that file.
	 */
	String stageName = "";
	/**
	 * Counts wrong taps over the whole stage and is never reset between rounds; the fourth one
	 * fails the stage.
	 */
	int wrongAttemptCount = 0;
	/**
	 * Set by advanceRoundCounter once roundNumber reaches 10 and read by scheduleNextRound.
	 */
	boolean stageFinished = false;
	boolean selectedIsCorrect = false;
	/**
	 * 0 to 4 from the "Diff" extra; selects factor ranges, fonts, points per round and extra
	 * countdown time.
	 */
	int difficulty;
	/**
	 * 1 to 4, set by the tapped rectangle: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right.
	 */
	int selectedChoice;

	/**
	 * Points for each correct round, set by setRoundRewards to 100, 200, 300 or 500 by difficulty.
	 */
	int roundBasePoints;
	/**
	 * Running stage score built by awardRoundPoints, streak bonuses included.
	 */
	int roundTotalPoints;
	/**
	 * Grows by 10 with each correct answer that follows another correct one without a miss in
	 * between.
	 */
	int streakBonus;
	int stagePoints;
	/**
	 * Seconds taken for the stage, parsed back from the countdown label by computeStageScore and
	 * saved as "CurrentTime".
	 */
	float stageTimeSeconds;
	int starCount;
	/**
	 * Countdown ticks since the start, one per 0.1 s. Although it is a float, it only ever grows
	 * by whole units from 0, so the equality tests in the countdown stay exact at these sizes.
	 */
	float stageElapsedTenths;
	/**
	 * Elapsed seconds of the three result-screen count-ups; each is reset to 0 when its count-up
	 * is started.
	 */
	float totalScoreElapsed;
	float timeBonusElapsed;
	float correctBonusElapsed;
	/**
	 * Progress values of the same count-ups; each is set back to 0 when its count-up finishes,
	 * ready for a later run.
	 */
	float totalScoreProgress;
	float timeBonusProgress;
	float correctBonusProgress;
	float animatedTotalScore;
	/**
	 * Per-frame updaters built in createColors; each is handed to the scene only while its
	 * count-up is running.
	 */
	d totalScoreUpdater;
	d timeBonusUpdater;
	d correctBonusUpdater;
	/**
	 * Total points with this stage's previous record taken out, set in showTotalScore; the final
	 * total counts up from here.
	 */
	int mainPointsBeforeStage;
	/**
	 * The stage's contribution to the total, its points plus its time bonus, as passed to
	 * showEndStageBonus.
	 */
	int stageScoreToAdd;
	int timeBonusToAdd;
	int correctBonusToAdd;
	/**
	 * Total after this stage, which checkCogUnlocks and checkOperationUnlocks compare against
	 * their thresholds.
	 */
	int mainPointsTotal;
	String displayTimeBonus;
	String displayCorrectBonus;
	/**
	 * After loadMainPoints this is the stored total minus this stage's stored points and time
	 * bonus; computeStageScore adds the new stage points to it.
	 */
	int totalMainPoints;
	/**
	 * Loaded as this stage's previous points, then overwritten by every correct answer with the
	 * run's current score, so the results screen reads this run's value.
	 */
	int lastStagePoints;
	int pendingPoints;
	int savedTimeBonus;
	/**
	 * Stored total before any adjustment; only announceNextOperationUnlock reads it.
	 */
	int mainPointsAtStart;

	/**
	 * Cycles 1, 2, 3 over wrong taps to choose which of the three mark slots is filled next.
	 */
	private int tapCount = 0;
	/**
	 * These three values are passed unchanged to every c_2 mark constructor.
	 */
	float markSizeLarge = 25.0f;
	float markSizeMedium = 50.0f;
	int markSizeSmall = 175;
	float markScaleFull = 1.0f;
	/**
	 * 0.75 is passed both as the argument of each mark's org.andengine.c.b.c.a and as the delay of
	 * the timer that follows every mark.
	 */
	float markScaleHalf = 0.75f;
	float markScaleQuarter = 0.5f;
	/**
	 * Stars lost so far, to wrong answers or to time; saveStageProgress turns it into 3 minus this
	 * count, never below 0.
	 */
	int markDropCounter = 0;

	/**
	 * Shared instances reused for every score change; animateScoreText calls c() on both before
	 * applying them again.
	 */
	k scaleInModifier = new k(0.4f, 1.0f, 1.15f, org.andengine.d.h.a.b.a());
	k scaleOutModifier = new k(0.4f, 1.15f, 1.0f, org.andengine.d.h.a.b.a());

	/**
	 * stageTimer and feedbackTimer are overwritten by each new timer and never read back;
	 * countdownTimer is the one passed to scene.b when the stage ends or fails.
	 */
	org.andengine.b.b.c.b stageTimer;
	org.andengine.b.b.c.b countdownTimer;
	org.andengine.b.b.c.b feedbackTimer;

	int factorOne;
	int factorTwo;
	int factorThree;
	int factorFour;
	int correctProduct;
	int distractorOne;
	int distractorTwo;
	int distractorThree;
	/**
	 * 1 to 8, drawn anew for each problem; selects one offset triple within the product's size
	 * bucket.
	 */
	int distractorMode = 0;
	/**
	 * Slot 1 to 4 drawn for the correct answer; placeAnswerTexts copies it into correctChoiceIndex
	 * when it fills that slot.
	 */
	int correctChoiceSlot;
	int correctChoiceIndex;
	/**
	 * Padded text of correctProduct, shown on the correct board.
	 */
	String formattedOperandOne;
	String formattedDistractorOne;
	String formattedDistractorTwo;
	String formattedDistractorThree;

	/**
	 * Both turn true on a correct answer and false on a wrong one; the streak bonus only grows
	 * while both are true.
	 */
	boolean streakActive = false;
	boolean streakAllowed = true;
	/**
	 * Time bonus paid at the end: 1000 at the start, 2000 with a purchase, then lowered step by
	 * step by the countdown down to 0.
	 */
	int timeBonusValue = 1000;
	/**
	 * Extra ticks added to every countdown threshold: setRoundRewards sets one of them to 100 for
	 * difficulty 3 and both for difficulty 4, giving 10 s and 20 s more.
	 */
	int timeBonusDelayOne = 0;
	int timeBonusDelayTwo = 0;
	/**
	 * One-based round shown as "n/10"; advanceRoundCounter raises it 0.5 s into each round change.
	 */
	int roundNumber = 1;

	/**
	 * From the "SoundStatus" preferences, default true; every play helper tests it before playing.
	 */
	boolean soundEnabled = false;
	int wrongSoundIndex = 0;
	private org.andengine.a.b.a_2 winMusic;
	private org.andengine.a.b.a_2 failMusic;
	private org.andengine.a.c.a_2 correctSound;
	private org.andengine.a.c.a_2 wrongSoundA;
	private org.andengine.a.c.a_2 wrongSoundB;
	private org.andengine.a.c.a_2 finalCountShortSound;
	private org.andengine.a.c.a_2 finalCountLongSound;
	private org.andengine.a.c.a_2 gongSound;

	/**
	 * Set by failStage; the 1.4 s timer in scheduleNextRound checks it and skips registering the
	 * answer areas after a failure.
	 */
	boolean exitWarningShown = false;
	/**
	 * Turns true after a first back press or once the results are saved; the next back press then
	 * leaves through showAdThenExit.
	 */
	boolean exitPending = false;

	/**
	 * Loaded once at scene creation from the "Cogs" file; the unlockCog methods write that file
	 * but leave these fields as they are.
	 */
	boolean cogUnlockedOne;
	boolean cogUnlockedTwo;
	boolean cogUnlockedThree;
	boolean cogUnlockedFour;
	boolean cogUnlockedFive;
	boolean cogUnlockedSix;
	boolean cogUnlockedSeven;
	boolean cogUnlockedEight;
	boolean cogUnlockedNine;
	boolean cogUnlockedTen;
	boolean cogUnlockedEleven;
	boolean cogUnlockedTwelve;
	boolean cogUnlockedThirteen;
	boolean cogUnlockedFourteen;
	boolean cogUnlockedFifteen;
	boolean cogUnlockedSixteen;
	boolean cogUnlockedSeventeen;
	boolean cogUnlockedEighteen;
	boolean cogUnlockedNineteen;
	boolean cogUnlockedTwenty;
	boolean cogUnlockedTwentyOne;
	boolean cogUnlockedTwentyTwo;
	boolean cogUnlockedTwentyThree;
	boolean cogUnlockedTwentyFour;
	boolean cogUnlockedTwentyFive;
	/**
	 * Set by unlockCogCommon. It sends the exit to the cog screen rather than the operation menu
	 * and decides whether checkOperationUnlocks runs at all.
	 */
	boolean hasCogUnlockShown = false;

	/**
	 * Loaded from the "Operations" file; a true flag makes checkOperationUnlocks pass on to the
	 * next operation.
	 */
	boolean subtractUnlocked;
	boolean multiplyUnlocked;
	boolean divideUnlocked;
	boolean mixOneUnlocked;
	boolean mixTwoUnlocked;
	boolean mixThreeUnlocked;
	/**
	 * From the "Purchase" preferences; doubles the starting time bonus and switches the countdown
	 * to its later schedule.
	 */
	boolean purchased = false;

	/**
	 * Kept so that clearMark and resetMarkPositions can hand the same instance back to each star
	 * sprite's b().
	 */
	f wiggleModifierOne;
	f wiggleModifierTwo;
	f wiggleModifierThree;

	e scene;

	org.andengine.opengl.c.a.a.a_2 backgroundTexture;
	org.andengine.opengl.c.a.a.a_2 questionBoardTexture;
	org.andengine.opengl.c.a.a.a_2 boardLeftTopTexture;
	org.andengine.opengl.c.a.a.a_2 boardRightTopTexture;
	org.andengine.opengl.c.a.a.a_2 boardLeftBottomTexture;
	org.andengine.opengl.c.a.a.a_2 boardRightBottomTexture;
	org.andengine.opengl.c.a.a.a_2 boardLeftTopGreyTexture;
	org.andengine.opengl.c.a.a.a_2 boardRightTopGreyTexture;
	org.andengine.opengl.c.a.a.a_2 boardLeftBottomGreyTexture;
	org.andengine.opengl.c.a.a.a_2 boardRightBottomGreyTexture;
	org.andengine.opengl.c.a.a.a_2 exclamationTexture;
	org.andengine.opengl.c.a.a.a_2 plusTexture;
	org.andengine.opengl.c.a.a.a_2 chalkStarTextureOne;
	org.andengine.opengl.c.a.a.a_2 chalkStarTextureTwo;
	org.andengine.opengl.c.a.a.a_2 chalkStarTextureThree;
	org.andengine.opengl.c.a.a.a_2 cogTexture;
	org.andengine.opengl.c.a.a.a_2 notifyTexture;

	org.andengine.opengl.c.c.c backgroundRegion;
	org.andengine.opengl.c.c.c questionBoardRegion;
	org.andengine.opengl.c.c.c boardLeftTopRegion;
	org.andengine.opengl.c.c.c boardRightTopRegion;
	org.andengine.opengl.c.c.c boardLeftBottomRegion;
	org.andengine.opengl.c.c.c boardRightBottomRegion;
	org.andengine.opengl.c.c.c boardLeftTopGreyRegion;
	org.andengine.opengl.c.c.c boardRightTopGreyRegion;
	org.andengine.opengl.c.c.c boardLeftBottomGreyRegion;
	org.andengine.opengl.c.c.c boardRightBottomGreyRegion;
	org.andengine.opengl.c.c.c exclamationRegion;
	org.andengine.opengl.c.c.c plusRegion;
	org.andengine.opengl.c.c.c chalkStarRegionOne;
	org.andengine.opengl.c.c.c chalkStarRegionTwo;
	org.andengine.opengl.c.c.c chalkStarRegionThree;
	org.andengine.opengl.c.c.c cogRegion;
	org.andengine.opengl.c.c.c notifyRegion;

	org.andengine.c.f.a_2 backgroundSprite;
	org.andengine.c.f.a_2 questionBoardSprite;
	org.andengine.c.f.a_2 boardLeftTopSprite;
	org.andengine.c.f.a_2 boardRightTopSprite;
	org.andengine.c.f.a_2 boardLeftBottomSprite;
	org.andengine.c.f.a_2 boardRightBottomSprite;
	org.andengine.c.f.a_2 boardLeftTopGreySprite;
	org.andengine.c.f.a_2 boardRightTopGreySprite;
	org.andengine.c.f.a_2 boardLeftBottomGreySprite;
	org.andengine.c.f.a_2 boardRightBottomGreySprite;
	org.andengine.c.f.a_2 chalkStarSpriteOne;
	org.andengine.c.f.a_2 chalkStarSpriteTwo;
	org.andengine.c.f.a_2 chalkStarSpriteThree;
	org.andengine.c.f.a_2 cogSprite;
	org.andengine.c.f.a_2 notifySprite;

	org.andengine.c.c.a_2 dimOverlay;
	org.andengine.c.c.a_2 tapOverlay;
	org.andengine.c.c.a_2 resultPanelOne;
	org.andengine.c.c.a_2 resultPanelTwo;
	org.andengine.c.c.a_2 resultPanelThree;
	org.andengine.c.c.a_2 answerTouchOne;
	org.andengine.c.c.a_2 answerTouchTwo;
	org.andengine.c.c.a_2 answerTouchThree;
	org.andengine.c.c.a_2 answerTouchFour;

	org.andengine.d.d.a colorYellowGreen;
	org.andengine.d.d.a colorLightYellow;
	org.andengine.d.d.a colorPaleYellow;
	org.andengine.d.d.a colorOrange;
	org.andengine.d.d.a colorDarkRed;
	org.andengine.d.d.a colorDarkBrown;
	org.andengine.d.d.a colorGrey;
	org.andengine.d.d.a colorChalkWhite;

	/**
	 * questionText refers to whichever of the four question texts createTexts built for this
	 * difficulty and operation; the other three stay null.
	 */
	b_2 questionText;
	b_2 questionTextTwoDigit;
	b_2 questionTextSmall;
	b_2 questionTextMedium;
	b_2 questionTextLarge;
	b_2 answerTextOne;
	b_2 answerTextTwo;
	b_2 answerTextThree;
	b_2 answerTextFourBottom;
	b_2 scoreText;
	b_2 roundCounterText;
	b_2 totalScoreText;
	b_2 totalPointLabel;
	b_2 timePointLabel;
	b_2 stagePointLabel;
	b_2 totalPointValueText;
	b_2 timePointValueText;
	b_2 stagePointValueText;
	b_2 flawlessLabel;
	b_2 messageText;
	b_2 failText;

	/**
	 * Only the question font matching the branch taken in loadFonts is loaded; the other question
	 * fonts stay null.
	 */
	org.andengine.opengl.a.a_2 bigChalkFontQuestion;
	org.andengine.opengl.a.a_2 chalkFontEleven;
	org.andengine.opengl.a.a_2 chalkFontThirtyThree;
	org.andengine.opengl.a.a_2 chalkFontNinetyNine;
	org.andengine.opengl.a.a_2 chalkFontScore;
	org.andengine.opengl.a.a_2 chalkFontTen;
	org.andengine.opengl.a.a_2 chalkFontSixDigit;
	org.andengine.opengl.a.a_2 chalkFontLabel;
	org.andengine.opengl.a.a_2 chalkFontLarge;
	org.andengine.opengl.a.a_2 chalkFontMessage;
	org.andengine.opengl.a.a_2 chalkFontFail;
	org.andengine.opengl.a.a_2 answerText1;
	org.andengine.opengl.a.a_2 answerText2;
	org.andengine.opengl.a.a_2 answerText3;
	org.andengine.opengl.a.a_2 answerText4;

	org.andengine.opengl.c.a_2 fontTextureQuestion;
	org.andengine.opengl.c.a_2 fontTextureEleven;
	org.andengine.opengl.c.a_2 fontTextureThirtyThree;
	org.andengine.opengl.c.a_2 fontTextureNinetyNine;
	org.andengine.opengl.c.a_2 fontTextureScore;
	org.andengine.opengl.c.a_2 fontTextureTen;
	org.andengine.opengl.c.a_2 fontTextureSixDigit;
	org.andengine.opengl.c.a_2 fontTextureLabel;
	org.andengine.opengl.c.a_2 fontTextureLarge;
	org.andengine.opengl.c.a_2 fontTextureMessage;
	org.andengine.opengl.c.a_2 fontTextureFail;
	org.andengine.opengl.c.a_2 answerFontTextureOne;
	org.andengine.opengl.c.a_2 answerFontTextureTwo;
	org.andengine.opengl.c.a_2 answerFontTextureThree;
	org.andengine.opengl.c.a_2 answerFontTextureFour;

	private org.andengine.c.b.b_2 feedbackEntity;
	private org.andengine.c.b.b_2 attemptOneEntity;
	private org.andengine.c.b.b_2 attemptTwoEntity;
	private org.andengine.c.b.b_2 attemptThreeEntity;

	private org.andengine.c.b.a.c feedbackBody;
	private org.andengine.c.b.a.c attemptOneBody;
	private org.andengine.c.b.a.c attemptTwoBody;
	private org.andengine.c.b.a.c attemptThreeBody;

	private float touchX;
	private float touchY;

	/**
	 * Built with the activity as its context; onResume and onPause forward to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * True only after the ad request succeeds; showAdThenExit clears it before showing the ad.
	 */
	boolean adLoaded = false;

	/**
	 * Builds the engine options around a camera spanning 0,0 to cameraWidth by cameraHeight, with
	 * orientation PORTRAIT_FIXED.
	 */
	@Override
	public org.andengine.b.c.b a() {
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, cameraWidth, cameraHeight);
		final org.andengine.b.c.b mEngineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.b(), camera);
		mEngineOptions.d().b(true).a(true);
		return mEngineOptions;
	}

	/**
	 * Loads all resources. loadIntentExtras comes first because loadFonts branches on difficulty
	 * and operation, and the preference reads it triggers set the flags later steps use.
	 */
	@Override
	protected void b() {
		org.andengine.opengl.c.a.a.b.a("gfx/");
		loadIntentExtras();
		loadTextures();
		loadFonts();
		loadSounds();
		initStartApp();
	}

	/**
	 * Builds the scene in a fixed order: sprites and texts first, because createColors writes to
	 * both and builds the count-up updaters, then the answer rectangles. unregisterTouchAreas runs
	 * right after createTouchAreas and scheduleStartSequence, so the answer areas stay
	 * unregistered until the 1 s start timer calls registerTouchAreas. showTotalScore copies
	 * totalMainPoints, already adjusted by loadMainPoints, into mainPointsBeforeStage.
	 */
	@Override
	protected e c() {
		dx.a(new org.andengine.c.h.c());
		this.scene = new e();
		createSprites();
		createTexts();
		createColors();
		createTouchAreas();
		scheduleStartSequence();
		unregisterTouchAreas();
		showTotalScore();
		loadCogsAchievements();
		loadOperationsProgress();
		announceNextOperationUnlock();
		loadStartAppAd();

		return scene;
	}

	/**
	 * Reads the three extras the launching activity must supply; getExtras() returns null when an
	 * intent carries none, and the call would then throw here. stageName has to be set before
	 * loadStageValues opens the preferences file of that name, and loadPurchaseFlag runs before
	 * createColors calls setRoundRewards.
	 */
	private void loadIntentExtras() {
		difficulty = getIntent().getExtras().getInt("Diff");
		operation = getIntent().getExtras().getInt("Operation");
		stageName = getIntent().getExtras().getString("Stage");
		loadSoundSetting();
		loadStageValues();
		loadPurchaseFlag();
	}

	/**
	 * Besides the colours, this sets round rewards once difficulty and purchased are known, sets
	 * the answer, total, round, score and question texts to empty strings until the first problem
	 * is written, passes false to the three stars until showStarBoxes passes true, and creates the
	 * three count-up updaters. It needs createSprites and createTexts to have run, since it uses
	 * their fields.
	 */
	private void createColors() {
		colorYellowGreen = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1f);
		colorLightYellow = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1f);
		colorPaleYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1f);
		colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1f);
		colorDarkRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1f);
		colorChalkWhite = new org.andengine.d.d.a(0.878f, 0.859f, 0.820f, 1f);
		colorDarkBrown = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1f);
		colorGrey = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1f);
		setRoundRewards();
		answerTextOne.a("");
		answerTextTwo.a("");
		answerTextThree.a("");
		answerTextFourBottom.a("");

		totalScoreText.a("");
		roundCounterText.a("");
		scoreText.a("");
		questionText.a("");
		messageText.a(colorOrange);
		chalkStarSpriteOne.a(false);
		chalkStarSpriteTwo.a(false);
		chalkStarSpriteThree.a(false);
		scoreText.a(colorYellowGreen);
		questionText.a(colorChalkWhite);
		roundCounterText.a(colorChalkWhite);

		createTotalScoreUpdater();
		createTimeBonusUpdater();
		createCorrectBonusUpdater();
	}

	/**
	 * Runs from the start timer: the stars get a(true), each starts its own wiggle, and the label
	 * is set to "1/10", because advanceRoundCounter only writes labels from round 2 on.
	 */
	private void showStarBoxes() {
		chalkStarSpriteOne.a(true);
		chalkStarSpriteTwo.a(true);
		chalkStarSpriteThree.a(true);
		applyWiggleOne(chalkStarSpriteOne);
		applyWiggleTwo(chalkStarSpriteTwo);
		applyWiggleThree(chalkStarSpriteThree);
		roundCounterText.a("1/10");
	}

	/**
	 * Loads each image into a texture of its own, sized to that image. The top and bottom boards
	 * reuse the same left and right images, and the three stars share one image, each in a
	 * separate texture.
	 */
	private void loadTextures() {
		backgroundTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
		this.backgroundRegion = org.andengine.opengl.c.a.a.b.a(backgroundTexture, this, "back.png", 0, 0);
		backgroundTexture.f();

		questionBoardTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
		this.questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardTexture, this, "questionboard.png", 0, 0);
		questionBoardTexture.f();

		boardLeftTopTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.boardLeftTopRegion = org.andengine.opengl.c.a.a.b.a(boardLeftTopTexture, this, "choiceboardLeft.png", 0, 0);
		boardLeftTopTexture.f();

		boardLeftTopGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.boardLeftTopGreyRegion = org.andengine.opengl.c.a.a.b.a(boardLeftTopGreyTexture, this, "choiceboardLeftGrey.png", 0, 0);
		boardLeftTopGreyTexture.f();

		boardRightTopTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.boardRightTopRegion = org.andengine.opengl.c.a.a.b.a(boardRightTopTexture, this, "choiceboardRight.png", 0, 0);
		boardRightTopTexture.f();

		boardRightTopGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.boardRightTopGreyRegion = org.andengine.opengl.c.a.a.b.a(boardRightTopGreyTexture, this, "choiceboardRightGrey.png", 0, 0);
		boardRightTopGreyTexture.f();

		boardLeftBottomTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.boardLeftBottomRegion = org.andengine.opengl.c.a.a.b.a(boardLeftBottomTexture, this, "choiceboardLeft.png", 0, 0);
		boardLeftBottomTexture.f();

		boardLeftBottomGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.boardLeftBottomGreyRegion = org.andengine.opengl.c.a.a.b.a(boardLeftBottomGreyTexture, this, "choiceboardLeftGrey.png", 0, 0);
		boardLeftBottomGreyTexture.f();

		boardRightBottomTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.boardRightBottomRegion = org.andengine.opengl.c.a.a.b.a(boardRightBottomTexture, this, "choiceboardRight.png", 0, 0);
		boardRightBottomTexture.f();

		boardRightBottomGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
		this.boardRightBottomGreyRegion = org.andengine.opengl.c.a.a.b.a(boardRightBottomGreyTexture, this, "choiceboardRightGrey.png", 0, 0);
		boardRightBottomGreyTexture.f();

		chalkStarTextureOne = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		this.chalkStarRegionOne = org.andengine.opengl.c.a.a.b.a(chalkStarTextureOne, this, "chalkstar.png", 0, 0);
		chalkStarTextureOne.f();

		chalkStarTextureTwo = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		this.chalkStarRegionTwo = org.andengine.opengl.c.a.a.b.a(chalkStarTextureTwo, this, "chalkstar.png", 0, 0);
		chalkStarTextureTwo.f();

		chalkStarTextureThree = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
		this.chalkStarRegionThree = org.andengine.opengl.c.a.a.b.a(chalkStarTextureThree, this, "chalkstar.png", 0, 0);
		chalkStarTextureThree.f();

		cogTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		this.cogRegion = org.andengine.opengl.c.a.a.b.a(cogTexture, this, "newcog.png", 0, 0);
		cogTexture.f();

		notifyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
		this.notifyRegion = org.andengine.opengl.c.a.a.b.a(notifyTexture, this, "notify.png", 0, 0);
		notifyTexture.f();

		exclamationTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		this.exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationTexture, this, "exclamation.png", 0, 0);
		exclamationTexture.f();

		plusTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
		this.plusRegion = org.andengine.opengl.c.a.a.b.a(plusTexture, this, "plus.png", 0, 0);
		plusTexture.f();
	}

	/**
	 * Lays out the board: the question board at 0,0, then four answer boards at x 0 and 360 and y
	 * 640 and 960, the same rectangles the touch areas in createTouchAreas use. Each grey board
	 * sits at the same place as its normal twin and starts with a(false); the highlightChoice
	 * methods and resetChoiceColors switch which of each pair gets true. The overlays, panels and
	 * banner sprites are built here but only added to the scene at stage end or failure.
	 */
	private void createSprites() {
		backgroundSprite = new org.andengine.c.f.a_2(0, 0, backgroundRegion, l());
		this.scene.b((org.andengine.c.b_2) backgroundSprite);

		questionBoardSprite = new org.andengine.c.f.a_2(0, 0, questionBoardRegion, l());
		this.scene.b((org.andengine.c.b_2) questionBoardSprite);

		boardLeftTopSprite = new org.andengine.c.f.a_2(0, 640, boardLeftTopRegion, l());
		this.scene.b((org.andengine.c.b_2) boardLeftTopSprite);

		boardLeftTopGreySprite = new org.andengine.c.f.a_2(0, 640, boardLeftTopGreyRegion, l());
		this.scene.b((org.andengine.c.b_2) boardLeftTopGreySprite);
		boardLeftTopGreySprite.a(false);

		boardRightTopSprite = new org.andengine.c.f.a_2(360, 640, boardRightTopRegion, l());
		this.scene.b((org.andengine.c.b_2) boardRightTopSprite);

		boardRightTopGreySprite = new org.andengine.c.f.a_2(360, 640, boardRightTopGreyRegion, l());
		this.scene.b((org.andengine.c.b_2) boardRightTopGreySprite);
		boardRightTopGreySprite.a(false);

		boardLeftBottomSprite = new org.andengine.c.f.a_2(0, 960, boardLeftBottomRegion, l());
		this.scene.b((org.andengine.c.b_2) boardLeftBottomSprite);

		boardLeftBottomGreySprite = new org.andengine.c.f.a_2(0, 960, boardLeftBottomGreyRegion, l());
		this.scene.b((org.andengine.c.b_2) boardLeftBottomGreySprite);
		boardLeftBottomGreySprite.a(false);

		boardRightBottomSprite = new org.andengine.c.f.a_2(360, 960, boardRightBottomRegion, l());
		this.scene.b((org.andengine.c.b_2) boardRightBottomSprite);

		boardRightBottomGreySprite = new org.andengine.c.f.a_2(360, 960, boardRightBottomGreyRegion, l());
		this.scene.b((org.andengine.c.b_2) boardRightBottomGreySprite);
		boardRightBottomGreySprite.a(false);

		chalkStarSpriteOne = new org.andengine.c.f.a_2(40, 50, chalkStarRegionOne, l());
		this.scene.b((org.andengine.c.b_2) chalkStarSpriteOne);

		chalkStarSpriteTwo = new org.andengine.c.f.a_2(125, 50, chalkStarRegionTwo, l());
		this.scene.b((org.andengine.c.b_2) chalkStarSpriteTwo);

		chalkStarSpriteThree = new org.andengine.c.f.a_2(210, 50, chalkStarRegionThree, l());
		this.scene.b((org.andengine.c.b_2) chalkStarSpriteThree);

		// Both banner sprites start at -500 and are moved by unlockCogCommon and
		// showOperationUnlockBanner.
		cogSprite = new org.andengine.c.f.a_2(20, -500, cogRegion, l());

		notifySprite = new org.andengine.c.f.a_2(20, -500, notifyRegion, l());

		dimOverlay = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l());
		dimOverlay.a(0, 0, 0);
		dimOverlay.f(0.7f);

		// Covers the whole camera; an event with code 0 from e() leaves the stage through
		// showAdThenExit, and any other code just returns true. It is passed to scene.a, the call
		// registerTouchAreas uses, only by enableSkipTouch and the fail timer.
		tapOverlay = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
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
		tapOverlay.a(0, 0, 0);
		tapOverlay.f(0);

		// The panels start at 100, 1500 and 1900 and are later moved to 100, 500 and 900 by
		// animateResultPoints and showResultPanelsA and B.
		resultPanelOne = new org.andengine.c.c.a_2(25, 100, 670, 350, l());
		resultPanelOne.a(0, 0, 0);
		resultPanelOne.f(0);

		resultPanelTwo = new org.andengine.c.c.a_2(25, 1500, 670, 350, l());
		resultPanelTwo.a(0, 0, 0);
		resultPanelTwo.f(0);

		resultPanelThree = new org.andengine.c.c.a_2(25, 1900, 670, 350, l());
		resultPanelThree.a(0, 0, 0);
		resultPanelThree.f(0);
	}

	/**
	 * Picks the question text and its font with the same branch conditions as loadFonts, so the
	 * font used here is the one loaded there; difficulty 2 with operation 3, for example, uses
	 * chalkFontEleven in both. Multiplication is tested before the plain difficulty branches,
	 * whose initial strings show '+'. Answer texts get the 90-size fonts and a shifted layout for
	 * operation 3 or operation 2 at difficulty 4, and the 120-size layout otherwise.
	 */
	private void createTexts() {
		if (difficulty == 0 || (difficulty == 1 && operation == 3)) {
			questionTwoDigitSetup("4 x 3");
		} else if (difficulty == 2 && operation == 3) {
			questionTextSmall = new b_2(360, 230, chalkFontEleven, "11 x 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextSmall;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (difficulty == 3 && operation == 3) {
			questionTextMedium = new b_2(360, 260, chalkFontThirtyThree, "33 x 97 x 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextMedium;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (difficulty == 4 && operation == 3) {
			questionTextLarge = new b_2(360, 270, chalkFontNinetyNine, "99 x 37 x 23 x 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextLarge;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (difficulty == 0 || difficulty == 1) {
			questionTwoDigitSetup("4 + 3");
		} else if (difficulty == 2) {
			questionTextSmall = new b_2(360, 230, chalkFontEleven, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextSmall;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (difficulty == 3) {
			questionTextMedium = new b_2(360, 260, chalkFontThirtyThree, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextMedium;
			scene.b((org.andengine.c.b_2) questionText);
		} else if (difficulty == 4) {
			questionTextLarge = new b_2(360, 270, chalkFontNinetyNine, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			questionText = questionTextLarge;
			scene.b((org.andengine.c.b_2) questionText);
		}
		if (operation == 3) {
			answerTextOne = new b_2(90, 735, answerText1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextOne);

			answerTextTwo = new b_2(400, 735, answerText2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextTwo);

			answerTextThree = new b_2(90, 1055, answerText3, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextThree);

			answerTextFourBottom = new b_2(400, 1055, answerText4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextFourBottom);
		} else if (operation == 2 && difficulty == 4) {
			answerTextOne = new b_2(125, 745, answerText1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextOne);

			answerTextTwo = new b_2(435, 745, answerText2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextTwo);

			answerTextThree = new b_2(125, 1065, answerText3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextThree);

			answerTextFourBottom = new b_2(435, 1065, answerText4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextFourBottom);
		} else {
			answerTextOne = new b_2(90, 720, answerText1, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextOne);

			answerTextTwo = new b_2(400, 720, answerText2, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextTwo);

			answerTextThree = new b_2(90, 1040, answerText3, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextThree);

			answerTextFourBottom = new b_2(400, 1040, answerText4, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) answerTextFourBottom);
		}
		// Shows the countdown time in seconds; computeStageScore parses this text back into a
		// float.
		scoreText = new b_2(680, 520, chalkFontScore, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) scoreText);

		// Running stage score with grouping separators, written by showScoreText.
		totalScoreText = new b_2(680, 70, chalkFontSixDigit, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) totalScoreText);

		roundCounterText = new b_2(170, 530, chalkFontTen, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
		scene.b((org.andengine.c.b_2) roundCounterText);

		// The result labels and the fail and message texts created from here on are only added to
		// the scene in showTotalScore, showStageResults or failStage.
		failText = new b_2(120, -400, chalkFontFail, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		messageText = new b_2(75, -375, chalkFontMessage, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

		totalPointLabel = new b_2(680, -680, chalkFontLabel, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		totalPointValueText = new b_2(360, 200, chalkFontLarge, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

		timePointLabel = new b_2(680, 1780, chalkFontLabel, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		timePointValueText = new b_2(360, 600, chalkFontLarge, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

		flawlessLabel = new b_2(680, 1780, chalkFontLabel, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		stagePointLabel = new b_2(680, 2180, chalkFontLabel, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

		stagePointValueText = new b_2(360, 1000, chalkFontLarge, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
	}

	/**
	 * Shared by the two branches that use the 170-size font; the string passed differs only in the
	 * operator.
	 */
	private void questionTwoDigitSetup(String placeholder) {
		questionTextTwoDigit = new b_2(360, 190, bigChalkFontQuestion, placeholder, new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		questionText = questionTextTwoDigit;
		scene.b((org.andengine.c.b_2) questionText);
	}

	/**
	 * Loads only the question font the current difficulty and operation need, plus four answer
	 * fonts and the fixed fonts. For operation 3 the question sizes are 170, 170, 140, 125 and 110
	 * for difficulties 0 to 4; other operations get 170, 170, 140, 105 and 60.
	 */
	private void loadFonts() {
		org.andengine.opengl.a.b.a("gfx/");

		if (difficulty == 0 || (difficulty == 1 && operation == 3)) {
			fontTextureQuestion = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			bigChalkFontQuestion = org.andengine.opengl.a.b.a(n(), fontTextureQuestion, getAssets(), "chalk.ttf", 170f, true, -1);
			bigChalkFontQuestion.d();
		} else if (difficulty == 2 && operation == 3) {
			fontTextureEleven = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			chalkFontEleven = org.andengine.opengl.a.b.a(n(), fontTextureEleven, getAssets(), "chalk.ttf", 140f, true, -1);
			chalkFontEleven.d();
		} else if (difficulty == 3 && operation == 3) {
			fontTextureThirtyThree = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			chalkFontThirtyThree = org.andengine.opengl.a.b.a(n(), fontTextureThirtyThree, getAssets(), "chalk.ttf", 125f, true, -1);
			chalkFontThirtyThree.d();
		} else if (difficulty == 4 && operation == 2) {
			fontTextureNinetyNine = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			chalkFontNinetyNine = org.andengine.opengl.a.b.a(n(), fontTextureNinetyNine, getAssets(), "chalk.ttf", 60f, true, -1);
			chalkFontNinetyNine.d();
		} else if (difficulty == 4 && operation == 3) {
			fontTextureNinetyNine = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			chalkFontNinetyNine = org.andengine.opengl.a.b.a(n(), fontTextureNinetyNine, getAssets(), "chalk.ttf", 110f, true, -1);
			chalkFontNinetyNine.d();
		} else if (difficulty == 0 || difficulty == 1) {
			fontTextureQuestion = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			bigChalkFontQuestion = org.andengine.opengl.a.b.a(n(), fontTextureQuestion, getAssets(), "chalk.ttf", 170f, true, -1);
			bigChalkFontQuestion.d();
		} else if (difficulty == 2) {
			fontTextureEleven = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			chalkFontEleven = org.andengine.opengl.a.b.a(n(), fontTextureEleven, getAssets(), "chalk.ttf", 140f, true, -1);
			chalkFontEleven.d();
		} else if (difficulty == 3) {
			fontTextureThirtyThree = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			chalkFontThirtyThree = org.andengine.opengl.a.b.a(n(), fontTextureThirtyThree, getAssets(), "chalk.ttf", 105f, true, -1);
			chalkFontThirtyThree.d();
		} else if (difficulty == 4 && operation == 2) {
			fontTextureNinetyNine = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			chalkFontNinetyNine = org.andengine.opengl.a.b.a(n(), fontTextureNinetyNine, getAssets(), "chalk.ttf", 60f, true, -1);
			chalkFontNinetyNine.d();
		} else if (difficulty == 4) {
			fontTextureNinetyNine = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			chalkFontNinetyNine = org.andengine.opengl.a.b.a(n(), fontTextureNinetyNine, getAssets(), "chalk.ttf", 60f, true, -1);
			chalkFontNinetyNine.d();
		}

		// Answer font sizes follow the same split as the answer layout in createTexts: 90 for
		// operation 3 or for operation 2 at difficulty 4, and 120 otherwise.
		if (operation == 2 && difficulty == 4) {
			answerFontTextureOne = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText1 = org.andengine.opengl.a.b.a(n(), answerFontTextureOne, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText1.d();

			answerFontTextureTwo = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText2 = org.andengine.opengl.a.b.a(n(), answerFontTextureTwo, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText2.d();

			answerFontTextureThree = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText3 = org.andengine.opengl.a.b.a(n(), answerFontTextureThree, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText3.d();

			answerFontTextureFour = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText4 = org.andengine.opengl.a.b.a(n(), answerFontTextureFour, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText4.d();
		} else if (operation == 3) {
			answerFontTextureOne = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText1 = org.andengine.opengl.a.b.a(n(), answerFontTextureOne, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText1.d();

			answerFontTextureTwo = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText2 = org.andengine.opengl.a.b.a(n(), answerFontTextureTwo, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText2.d();

			answerFontTextureThree = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText3 = org.andengine.opengl.a.b.a(n(), answerFontTextureThree, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText3.d();

			answerFontTextureFour = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText4 = org.andengine.opengl.a.b.a(n(), answerFontTextureFour, getAssets(), "chalk.ttf", 90f, true, -1);
			answerText4.d();
		} else {
			answerFontTextureOne = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText1 = org.andengine.opengl.a.b.a(n(), answerFontTextureOne, getAssets(), "chalk.ttf", 120f, true, -1);
			answerText1.d();

			answerFontTextureTwo = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText2 = org.andengine.opengl.a.b.a(n(), answerFontTextureTwo, getAssets(), "chalk.ttf", 120f, true, -1);
			answerText2.d();

			answerFontTextureThree = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText3 = org.andengine.opengl.a.b.a(n(), answerFontTextureThree, getAssets(), "chalk.ttf", 120f, true, -1);
			answerText3.d();

			answerFontTextureFour = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			answerText4 = org.andengine.opengl.a.b.a(n(), answerFontTextureFour, getAssets(), "chalk.ttf", 120f, true, -1);
			answerText4.d();
		}

		// The fixed fonts for score, round label, total, result labels, result values, message and
		// FAIL are loaded for every stage.
		fontTextureScore = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		chalkFontScore = org.andengine.opengl.a.b.a(n(), fontTextureScore, getAssets(), "chalk.ttf", 55f, true, -1);
		chalkFontScore.d();

		fontTextureTen = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		chalkFontTen = org.andengine.opengl.a.b.a(n(), fontTextureTen, getAssets(), "chalk.ttf", 45f, true, -1);
		chalkFontTen.d();

		fontTextureSixDigit = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		chalkFontSixDigit = org.andengine.opengl.a.b.a(n(), fontTextureSixDigit, getAssets(), "chalk.ttf", 49f, true, -1);
		chalkFontSixDigit.d();

		fontTextureLabel = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
		chalkFontLabel = org.andengine.opengl.a.b.a(n(), fontTextureLabel, getAssets(), "chalk.ttf", 49f, true, -1);
		chalkFontLabel.d();

		fontTextureLarge = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		chalkFontLarge = org.andengine.opengl.a.b.a(n(), fontTextureLarge, getAssets(), "chalk.ttf", 102f, true, -1);
		chalkFontLarge.d();

		fontTextureMessage = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		chalkFontMessage = org.andengine.opengl.a.b.a(n(), fontTextureMessage, getAssets(), "chalk.ttf", 60f, true, -1);
		chalkFontMessage.d();

		fontTextureFail = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
		chalkFontFail = org.andengine.opengl.a.b.a(n(), fontTextureFail, getAssets(), "chalk.ttf", 200f, true, -1);
		chalkFontFail.d();
	}

	/**
	 * Four rectangles match the answer boards, and each sets selectedChoice to its own slot before
	 * the shared handling; only event code 0 is acted on. Each rectangle is added to the scene and
	 * passed to scene.a, and c() then calls unregisterTouchAreas, so they wait for the start
	 * timer.
	 */
	private void createTouchAreas() {
		answerTouchOne = new org.andengine.c.c.a_2(0, 640, 360, 320, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0:
					// The order matters here: correctness is decided first, handleTap uses it to
					// pick the mark, and awardRoundPoints runs last. On round 10 that is after
					// endStageSequence, but still well before the 2.2 s results timer reads
					// lastStagePoints.
					selectedChoice = 1;
					updateSelectedCorrectness();

					float touchX = pSceneTouchEvent.b();
					float touchY = pSceneTouchEvent.c();
					handleTap(touchX, touchY);

					if (selectedIsCorrect) {
						if (roundNumber == 10) {
							endStageSequence();
						} else {
							// All areas are taken out at once on a correct answer, so no other tap
							// counts during the 1.4 s round change; on round 10 endStageSequence
							// does the same.
							unregisterTouchAreas();
							beginRoundForChoice();
						}
					} else {
						// The other three areas stay registered; handleWrongAnswer takes out only
						// the tapped one, so the player can try again.
						handleWrongAnswer();
					}
					awardRoundPoints();

					return true;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) answerTouchOne);
		scene.a((org.andengine.c.d.d) answerTouchOne);
		answerTouchOne.f(0);

		answerTouchTwo = new org.andengine.c.c.a_2(360, 640, 360, 320, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0:
					// Same flow as the first rectangle, for the top-right board.
					selectedChoice = 2;
					updateSelectedCorrectness();

					float touchX = pSceneTouchEvent.b();
					float touchY = pSceneTouchEvent.c();
					handleTap(touchX, touchY);

					if (selectedIsCorrect) {
						if (roundNumber == 10) {
							endStageSequence();
						} else {
							unregisterTouchAreas();
							beginRoundForChoice();
						}
					} else {
						handleWrongAnswer();
					}
					awardRoundPoints();

					return true;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) answerTouchTwo);
		scene.a((org.andengine.c.d.d) answerTouchTwo);
		answerTouchTwo.f(0);

		answerTouchThree = new org.andengine.c.c.a_2(0, 960, 360, 320, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0:
					// Same flow as the first rectangle, for the bottom-left board.
					selectedChoice = 3;
					updateSelectedCorrectness();

					float touchX = pSceneTouchEvent.b();
					float touchY = pSceneTouchEvent.c();
					handleTap(touchX, touchY);

					if (selectedIsCorrect) {
						if (roundNumber == 10) {
							endStageSequence();
						} else {
							unregisterTouchAreas();
							beginRoundForChoice();
						}
					} else {
						handleWrongAnswer();
					}
					awardRoundPoints();

					return true;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) answerTouchThree);
		scene.a((org.andengine.c.d.d) answerTouchThree);
		answerTouchThree.f(0);

		answerTouchFour = new org.andengine.c.c.a_2(360, 960, 360, 320, l()) {
			@Override
			public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.e()) {
				case 0:
					// Same flow as the first rectangle, for the bottom-right board.
					selectedChoice = 4;
					updateSelectedCorrectness();

					float touchX = pSceneTouchEvent.b();
					float touchY = pSceneTouchEvent.c();
					handleTap(touchX, touchY);

					if (selectedIsCorrect) {
						if (roundNumber == 10) {
							endStageSequence();
						} else {
							unregisterTouchAreas();
							beginRoundForChoice();
						}
					} else {
						handleWrongAnswer();
					}
					awardRoundPoints();

					return true;
				}
				return true;
			}
		};
		scene.b((org.andengine.c.b_2) answerTouchFour);
		scene.a((org.andengine.c.d.d) answerTouchFour);
		answerTouchFour.f(0);
	}

	/**
	 * placeAnswerTexts sets correctChoiceIndex to the slot that holds correctProduct, so this
	 * comparison is the only answer check.
	 */
	private void updateSelectedCorrectness() {
		if (selectedChoice == correctChoiceIndex) {
			selectedIsCorrect = true;
		} else {
			selectedIsCorrect = false;
		}
	}

	/**
	 * A wrong tap places an exclamation mark in the next of three slots, cycling 1, 2, 3 and back
	 * to 1, so the three latest wrong marks can all exist at once; a correct tap places a plus
	 * mark in the single feedback slot. tapCount is not reset between rounds, and the fourth wrong
	 * tap of the stage, the one that fails it, refills slot 1.
	 */
	private void handleTap(float touchX, float touchY) {
		if (!selectedIsCorrect) {
			tapCount++;

			if (tapCount == 1) {
				spawnAttemptMarkOne(touchX, touchY, exclamationRegion);
			} else if (tapCount == 2) {
				spawnAttemptMarkTwo(touchX, touchY, exclamationRegion);
			} else if (tapCount == 3) {
				tapCount = 0;
				spawnAttemptMarkThree(touchX, touchY, exclamationRegion);
			}
		} else {
			spawnFeedbackMark(touchX, touchY, plusRegion);
		}
	}

	/**
	 * Builds the mark from a body and the texture, places it at the tap, adds it to the scene, and
	 * schedules a 0.75 s timer that calls b(false) on it. The callback reads feedbackEntity when
	 * it fires; correct taps are at least 1.4 s apart, since the areas stay unregistered until the
	 * next round, so the field still holds this mark then.
	 */
	private void spawnFeedbackMark(float pX, float pY, org.andengine.opengl.c.c.c pTextureRegion) {
		feedbackBody = new org.andengine.c.b.a.c(touchX, touchY, 10, 10);
		feedbackEntity = new c_2(feedbackBody, markSizeLarge, markSizeMedium, markSizeSmall, pTextureRegion, l());
		feedbackBody.a(pX, pY);
		feedbackEntity.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		feedbackEntity.a(new org.andengine.c.b.b.d(0f, 360f));
		feedbackEntity.a(new org.andengine.c.b.c.a(markScaleHalf));
		scene.b(feedbackEntity);

		dx.a(feedbackTimer = new org.andengine.b.b.c.b(markScaleHalf, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				feedbackEntity.b(false);
			}
		}));
	}

	/**
	 * Same steps as spawnFeedbackMark for wrong-tap slot one, without the
	 * org.andengine.c.b.b.d(0f, 360f) argument; its timer also overwrites feedbackTimer.
	 */
	private void spawnAttemptMarkOne(float pX, float pY, org.andengine.opengl.c.c.c pTextureRegion) {
		attemptOneBody = new org.andengine.c.b.a.c(touchX, touchY, 10, 10);
		attemptOneEntity = new c_2(attemptOneBody, markSizeLarge, markSizeMedium, markSizeSmall, pTextureRegion, l());
		attemptOneBody.a(pX, pY);
		attemptOneEntity.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		attemptOneEntity.a(new org.andengine.c.b.c.a(markScaleHalf));
		scene.b(attemptOneEntity);

		dx.a(feedbackTimer = new org.andengine.b.b.c.b(markScaleHalf, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				attemptOneEntity.b(false);
			}
		}));
	}

	/**
	 * Slot two of the wrong-tap marks, built the same way as slot one.
	 */
	private void spawnAttemptMarkTwo(float pX, float pY, org.andengine.opengl.c.c.c pTextureRegion) {
		attemptTwoBody = new org.andengine.c.b.a.c(touchX, touchY, 10, 10);
		attemptTwoEntity = new c_2(attemptTwoBody, markSizeLarge, markSizeMedium, markSizeSmall, pTextureRegion, l());
		attemptTwoBody.a(pX, pY);
		attemptTwoEntity.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		attemptTwoEntity.a(new org.andengine.c.b.c.a(markScaleHalf));
		scene.b(attemptTwoEntity);

		dx.a(feedbackTimer = new org.andengine.b.b.c.b(markScaleHalf, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				attemptTwoEntity.b(false);
			}
		}));
	}

	/**
	 * Slot three of the wrong-tap marks; handleTap resets tapCount before calling it, so the next
	 * wrong tap fills slot one again.
	 */
	private void spawnAttemptMarkThree(float pX, float pY, org.andengine.opengl.c.c.c pTextureRegion) {
		attemptThreeBody = new org.andengine.c.b.a.c(touchX, touchY, 10, 10);
		attemptThreeEntity = new c_2(attemptThreeBody, markSizeLarge, markSizeMedium, markSizeSmall, pTextureRegion, l());
		attemptThreeBody.a(pX, pY);
		attemptThreeEntity.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
		attemptThreeEntity.a(new org.andengine.c.b.c.a(markScaleHalf));
		scene.b(attemptThreeEntity);

		dx.a(feedbackTimer = new org.andengine.b.b.c.b(markScaleHalf, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				attemptThreeEntity.b(false);
			}
		}));
	}

	/**
	 * Builds a six-point path from the sprite's g() and h() values, with the second value moving
	 * by -5, +4, -3, +1 and back to 0, passes 7.0 with it to j, and wraps that in f. The four
	 * listener callbacks are empty. Keeping it in wiggleModifierOne lets clearMarkOne and
	 * resetMarkPositions pass the same instance back to b().
	 */
	private void applyWiggleOne(final org.andengine.c.f.a_2 object) {
		int x = (int) object.g();
		int y = (int) object.h();
		final j.b path = new j.b(6)
			.a(x, y)
			.a(x, y - 5)
			.a(x, y + 4)
			.a(x, y - 3)
			.a(x, y + 1)
			.a(x, y);
		wiggleModifierOne = new f(new j(7.0f, path, new j.a() {

			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity) {
			}

			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity) {
			}

			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {
			}

			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {
			}

		}, org.andengine.d.h.a.f.a()));
		object.a(wiggleModifierOne);
	}

	/**
	 * Same scheme for star two, with offsets +3, -4, +2, -2, 0 and 11.0 as the first argument.
	 */
	private void applyWiggleTwo(final org.andengine.c.f.a_2 object) {
		int x = (int) object.g();
		int y = (int) object.h();
		final j.b path = new j.b(6)
			.a(x, y)
			.a(x, y + 3)
			.a(x, y - 4)
			.a(x, y + 2)
			.a(x, y - 2)
			.a(x, y);
		wiggleModifierTwo = new f(new j(11.0f, path, new j.a() {

			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity) {
			}

			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity) {
			}

			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {
			}

			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {
			}

		}, org.andengine.d.h.a.f.a()));
		object.a(wiggleModifierTwo);
	}

	/**
	 * Same scheme for star three, with offsets -5, +5, -4, +3, 0 and 9.0 as the first argument.
	 */
	private void applyWiggleThree(final org.andengine.c.f.a_2 object) {
		int x = (int) object.g();
		int y = (int) object.h();
		final j.b path = new j.b(6)
			.a(x, y)
			.a(x, y - 5)
			.a(x, y + 5)
			.a(x, y - 4)
			.a(x, y + 3)
			.a(x, y);
		wiggleModifierThree = new f(new j(9.0f, path, new j.a() {

			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity) {
			}

			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity) {
			}

			@Override
			public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {
			}

			@Override
			public void b(j pPathModifier, org.andengine.c.b_2 pEntity, int pWaypointIndex) {
			}

		}, org.andengine.d.h.a.f.a()));
		object.a(wiggleModifierThree);
	}

	/**
	 * Used for stars lost during play: an i modifier from the sprite's current h() value to 1480,
	 * with 2.2 as its first argument. applyFallDrop does the same toward -980 with 1.5, for stars
	 * still held when the stage ends.
	 */
	private void applyBounceDrop(org.andengine.c.f.a_2 object) {
		float yDropStart = object.h();
		object.a(new i(2.2f, (int) yDropStart, 1480f, org.andengine.d.h.a.d.a()));
	}

	/**
	 * Passes the star's own wiggle instance to b() and then starts its drop; clearMarkTwo and
	 * clearMarkThree differ only in the star they act on.
	 */
	private void clearMarkOne() {
		chalkStarSpriteOne.b(wiggleModifierOne);
		applyBounceDrop(chalkStarSpriteOne);
	}

	private void clearMarkTwo() {
		chalkStarSpriteTwo.b(wiggleModifierTwo);
		applyBounceDrop(chalkStarSpriteTwo);
	}

	private void clearMarkThree() {
		chalkStarSpriteThree.b(wiggleModifierThree);
		applyBounceDrop(chalkStarSpriteThree);
	}

	/**
	 * Stars are lost right to left: the first loss takes star three, the second star two, the
	 * third star one. Counts above 3 still raise markDropCounter but drop nothing, and
	 * saveStageProgress treats any count of 3 or more as zero stars.
	 */
	private void advanceMarkCounter() {
		markDropCounter++;
		if (markDropCounter == 1) {
			clearMarkThree();
		} else if (markDropCounter == 2) {
			clearMarkTwo();
		} else if (markDropCounter == 3) {
			clearMarkOne();
		}
	}

	/**
	 * At stage end or failure this sends off the stars still held, in the other direction: all
	 * three with no losses, stars one and two after one loss, star one after two, none after three
	 * or more.
	 */
	private void resetMarkPositions() {
		if (markDropCounter < 1) {
			chalkStarSpriteOne.b(wiggleModifierOne);
			chalkStarSpriteTwo.b(wiggleModifierTwo);
			chalkStarSpriteThree.b(wiggleModifierThree);
			applyFallDrop(chalkStarSpriteOne);
			applyFallDrop(chalkStarSpriteTwo);
			applyFallDrop(chalkStarSpriteThree);
		} else if (markDropCounter == 1) {
			chalkStarSpriteTwo.b(wiggleModifierTwo);
			chalkStarSpriteOne.b(wiggleModifierOne);
			applyFallDrop(chalkStarSpriteTwo);
			applyFallDrop(chalkStarSpriteOne);
		} else if (markDropCounter == 2) {
			chalkStarSpriteOne.b(wiggleModifierOne);
			applyFallDrop(chalkStarSpriteOne);
		}
	}

	private void applyFallDrop(org.andengine.c.f.a_2 object) {
		float yDropStart = object.h();
		object.a(new i(1.5f, (int) yDropStart, -980f, org.andengine.d.h.a.d.a()));
	}

	/**
	 * Both shared k modifiers are reset with c() and applied again on each score change. The
	 * second, from 1.15 back to 1.0, goes on at 0.41 s, just past the 0.4 first argument both were
	 * built with.
	 */
	private void animateScoreText() {
		scaleInModifier.c();
		scaleOutModifier.c();
		totalScoreText.a(scaleInModifier);
		dx.a(stageTimer = new org.andengine.b.b.c.b(0.41f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				totalScoreText.a(scaleOutModifier);
			}

		}));
	}

	/**
	 * Each slide moves a board pair and its answer text by the same 600 units so they stay lined
	 * up: boards from 0 to -600, text from 90 to -510. The Fast variants use 0.2 instead of 0.7 as
	 * the first argument.
	 */
	private void slideLeftBoardsOut() {
		boardLeftTopSprite.a(new h(0.7f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		boardLeftTopGreySprite.a(new h(0.7f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		answerTextOne.a(new h(0.7f, 90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}

	private void slideLeftBoardsOutFast() {
		boardLeftTopSprite.a(new h(0.2f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		boardLeftTopGreySprite.a(new h(0.2f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		answerTextOne.a(new h(0.2f, 90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}

	private void slideLowerLeftOut() {
		boardLeftBottomSprite.a(new h(0.7f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		boardLeftBottomGreySprite.a(new h(0.7f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		answerTextThree.a(new h(0.7f, 90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}

	private void slideLowerLeftOutFast() {
		boardLeftBottomSprite.a(new h(0.2f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		boardLeftBottomGreySprite.a(new h(0.2f, 0.0f, -600.0f, org.andengine.d.h.a.b.a()));
		answerTextThree.a(new h(0.2f, 90.0f, -510.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Right-hand slides also keep a 600 offset between board and text: boards from 360 to 960,
	 * text from 400 to 1000.
	 */
	private void slideRightBoardsUp() {
		boardRightTopSprite.a(new h(0.7f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		boardRightTopGreySprite.a(new h(0.7f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		answerTextTwo.a(new h(0.7f, 400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	private void slideRightBoardsUpFast() {
		boardRightTopSprite.a(new h(0.2f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		boardRightTopGreySprite.a(new h(0.2f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		answerTextTwo.a(new h(0.2f, 400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	private void slideLowerRightUp() {
		boardRightBottomSprite.a(new h(0.7f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		boardRightBottomGreySprite.a(new h(0.7f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		answerTextFourBottom.a(new h(0.7f, 400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	private void slideLowerRightUpFast() {
		boardRightBottomSprite.a(new h(0.2f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		boardRightBottomGreySprite.a(new h(0.2f, 360.0f, 960.0f, org.andengine.d.h.a.b.a()));
		answerTextFourBottom.a(new h(0.2f, 400.0f, 1000.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * The In slides reverse the Out and Up slides with the same 0.7, bringing boards back to 0 or
	 * 360 and texts back to 90 or 400.
	 */
	private void slideLeftBoardsIn() {
		boardLeftTopSprite.a(new h(0.7f, -600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		boardLeftTopGreySprite.a(new h(0.7f, -600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		answerTextOne.a(new h(0.7f, -510.0f, 90.0f, org.andengine.d.h.a.b.a()));
	}

	private void slideLowerLeftIn() {
		boardLeftBottomSprite.a(new h(0.7f, -600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		boardLeftBottomGreySprite.a(new h(0.7f, -600.0f, 0.0f, org.andengine.d.h.a.b.a()));
		answerTextThree.a(new h(0.7f, -510.0f, 90.0f, org.andengine.d.h.a.b.a()));
	}

	private void slideRightBoardsIn() {
		boardRightTopSprite.a(new h(0.7f, 960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		boardRightTopGreySprite.a(new h(0.7f, 960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		answerTextTwo.a(new h(0.7f, 1000.0f, 400.0f, org.andengine.d.h.a.b.a()));
	}

	private void slideLowerRightIn() {
		boardRightBottomSprite.a(new h(0.7f, 960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		boardRightBottomGreySprite.a(new h(0.7f, 960.0f, 360.0f, org.andengine.d.h.a.b.a()));
		answerTextFourBottom.a(new h(0.7f, 1000.0f, 400.0f, org.andengine.d.h.a.b.a()));
	}

	/**
	 * All three timers are created in this call, so 0.5, 0.8 and 1.4 s are counted from the tap,
	 * not from each other. At 0.5 s the next problem is written and roundNumber advances, at 0.8 s
	 * all four boards slide back in, and at 1.4 s the answer areas are registered again, unless
	 * failStage has set exitWarningShown in the meantime, for example when the countdown runs out
	 * during the change.
	 */
	private void scheduleNextRound() {
		if (stageFinished == false) {
			float delay = 0.5f;
			dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler) {
					generateProblem();
					advanceRoundCounter();
				}
			}));
			delay = 0.8f;
			dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler) {
					slideLeftBoardsIn();
					slideRightBoardsIn();
					slideLowerLeftIn();
					slideLowerRightIn();
				}
			}));
			delay = 1.4f;
			dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler) {
					if (!exitWarningShown) {
						registerTouchAreas();
					}
				}
			}));
		} else {
			endStageSequence();
		}
	}

	/**
	 * The three boards that were not tapped start 0.7 slides at once, and the tapped one starts a
	 * 0.2 slide at 0.5 s. At 0.7 s resetChoiceColors restores any greyed boards before they slide
	 * back in at 0.8 s. startRoundTwo to startRoundFour follow the same plan, each moving its own
	 * board last.
	 */
	private void startRoundOne() {
		float delay = 0.5f;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				slideLeftBoardsOutFast();
			}
		}));
		delay = 0.7f;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				resetChoiceColors();
			}
		}));
		slideRightBoardsUp();
		slideLowerLeftOut();
		slideLowerRightUp();
		scheduleNextRound();
	}

	private void startRoundTwo() {
		float delay = 0.5f;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				slideRightBoardsUpFast();
			}
		}));
		delay = 0.7f;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				resetChoiceColors();
			}
		}));
		slideLeftBoardsOut();
		slideLowerLeftOut();
		slideLowerRightUp();
		scheduleNextRound();
	}

	private void startRoundThree() {
		float delay = 0.5f;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				slideLowerLeftOutFast();
			}
		}));
		delay = 0.7f;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				resetChoiceColors();
			}
		}));
		slideLeftBoardsOut();
		slideRightBoardsUp();
		slideLowerRightUp();
		scheduleNextRound();
	}

	private void startRoundFour() {
		float delay = 0.5f;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				slideLowerRightUpFast();
			}
		}));
		delay = 0.7f;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				resetChoiceColors();
			}
		}));
		slideLeftBoardsOut();
		slideRightBoardsUp();
		slideLowerLeftOut();
		scheduleNextRound();
	}

	/**
	 * Greys out the wrong board: its grey twin gets true, its normal sprite false, its text turns
	 * grey, and its area goes to scene.b just as unregisterTouchAreas does for all four.
	 * resetChoiceColors restores the sprites and colour but not the area, which comes back through
	 * registerTouchAreas at the next round.
	 */
	private void highlightChoiceOne() {
		answerTextOne.a(colorGrey);
		boardLeftTopGreySprite.a(true);
		boardLeftTopSprite.a(false);
		scene.b((org.andengine.c.d.d) answerTouchOne);
	}

	private void highlightChoiceTwo() {
		answerTextTwo.a(colorGrey);
		boardRightTopGreySprite.a(true);
		boardRightTopSprite.a(false);
		scene.b((org.andengine.c.d.d) answerTouchTwo);
	}

	private void highlightChoiceThree() {
		answerTextThree.a(colorGrey);
		boardLeftBottomGreySprite.a(true);
		boardLeftBottomSprite.a(false);
		scene.b((org.andengine.c.d.d) answerTouchThree);
	}

	private void highlightChoiceFour() {
		answerTextFourBottom.a(colorGrey);
		boardRightBottomGreySprite.a(true);
		boardRightBottomSprite.a(false);
		scene.b((org.andengine.c.d.d) answerTouchFour);
	}

	/**
	 * Restores every board to its normal sprite with dark brown text; runs at the start and 0.7 s
	 * into each round change.
	 */
	private void resetChoiceColors() {
		answerTextOne.a(colorDarkBrown);
		boardLeftTopGreySprite.a(false);
		boardLeftTopSprite.a(true);
		answerTextTwo.a(colorDarkBrown);
		boardRightTopGreySprite.a(false);
		boardRightTopSprite.a(true);
		answerTextThree.a(colorDarkBrown);
		boardLeftBottomGreySprite.a(false);
		boardLeftBottomSprite.a(true);
		answerTextFourBottom.a(colorDarkBrown);
		boardRightBottomGreySprite.a(false);
		boardRightBottomSprite.a(true);
	}

	/**
	 * Only the correct branch of the touch handlers calls this, so the board whose round change is
	 * chosen always holds the right answer.
	 */
	private void beginRoundForChoice() {
		playCorrectSound();
		if (selectedChoice == 1) {
			startRoundOne();
		} else if (selectedChoice == 2) {
			startRoundTwo();
		} else if (selectedChoice == 3) {
			startRoundThree();
		} else if (selectedChoice == 4) {
			startRoundFour();
		}
	}

	/**
	 * The fourth wrong tap of the stage fails it with no sound, greying or star loss of its own.
	 * Each of the first three plays wrongSoundB, greys the tapped board and costs one star, so
	 * three mistakes with no time losses leave 0 stars.
	 */
	private void handleWrongAnswer() {
		wrongAttemptCount++;
		if (wrongAttemptCount == 4) {
			failStage();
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
			advanceMarkCounter();
		}
	}

	/**
	 * These two methods, createTouchAreas and the highlight methods are the only places the answer
	 * rectangles are passed to scene.a or scene.b.
	 */
	private void unregisterTouchAreas() {
		scene.b((org.andengine.c.d.d) answerTouchOne);
		scene.b((org.andengine.c.d.d) answerTouchTwo);
		scene.b((org.andengine.c.d.d) answerTouchThree);
		scene.b((org.andengine.c.d.d) answerTouchFour);
	}

	private void registerTouchAreas() {
		scene.a((org.andengine.c.d.d) answerTouchOne);
		scene.a((org.andengine.c.d.d) answerTouchTwo);
		scene.a((org.andengine.c.d.d) answerTouchThree);
		scene.a((org.andengine.c.d.d) answerTouchFour);
	}

	/**
	 * Runs at the start with roundNumber 1, and 0.5 s into each round change before
	 * advanceRoundCounter, so it sees round numbers 1 to 9. A difficulty outside 0 to 4 generates
	 * nothing.
	 */
	private void generateProblem() {
		if (roundNumber != 10) {
			if (difficulty == 0) {
				generateMultiplyEasy();
			} else if (difficulty == 1) {
				generateMultiplyMedium();
			} else if (difficulty == 2) {
				generateMultiplyHard();
			} else if (difficulty == 3) {
				generateThreeFactors();
			} else if (difficulty == 4) {
				generateFourFactors();
			}
		}
	}

	/**
	 * Every generator follows the same order: pick the correct slot, draw factors, multiply, build
	 * distractors from the product, write the question, then pad and place the answers;
	 * placeAnswerTexts needs the padded strings, which need the distractors. Here both factors run
	 * 1 to 10, so products run 1 to 100.
	 */
	private void generateMultiplyEasy() {
		correctChoiceSlot = new Random().nextInt(4) + 1;
		factorOne = new Random().nextInt(10) + 1;
		factorTwo = new Random().nextInt(10) + 1;
		correctProduct = factorOne * factorTwo;
		generateDistractors();
		questionText.a("" + factorOne + " x " + factorTwo);
		formatAnswerStrings();
		placeAnswerTexts();
	}

	/**
	 * factorOne runs 1 to 19 and factorTwo 1 to 11, giving products up to 209.
	 */
	private void generateMultiplyMedium() {
		correctChoiceSlot = new Random().nextInt(4) + 1;
		factorOne = new Random().nextInt(19) + 1;
		factorTwo = new Random().nextInt(11) + 1;
		correctProduct = factorOne * factorTwo;
		generateDistractors();
		questionText.a("" + factorOne + " x " + factorTwo);
		formatAnswerStrings();
		placeAnswerTexts();
	}

	/**
	 * Both factors run 1 to 19, giving products up to 361.
	 */
	private void generateMultiplyHard() {
		correctChoiceSlot = new Random().nextInt(4) + 1;
		factorOne = new Random().nextInt(19) + 1;
		factorTwo = new Random().nextInt(19) + 1;
		correctProduct = factorOne * factorTwo;
		generateDistractors();
		questionText.a("" + factorOne + " x " + factorTwo);
		formatAnswerStrings();
		placeAnswerTexts();
	}

	/**
	 * Three factors from 1 to 9 each, giving products up to 729.
	 */
	private void generateThreeFactors() {
		correctChoiceSlot = new Random().nextInt(4) + 1;
		factorOne = new Random().nextInt(9) + 1;
		factorTwo = new Random().nextInt(9) + 1;
		factorThree = new Random().nextInt(9) + 1;
		correctProduct = factorOne * factorTwo * factorThree;
		generateDistractors();
		questionText.a("" + factorOne + " x " + factorTwo + " x " + factorThree);
		formatAnswerStrings();
		placeAnswerTexts();
	}

	/**
	 * The factors strictly decrease: factorOne is 4 to 9, and each next one runs from its own
	 * lower bound up to one below the one before. Each nextInt bound is at least 1; with factorOne
	 * 4 the chain is forced to 3, 2, 1 for a product of 24, and the largest product is 9 x 8 x 7 x
	 * 6 = 3024.
	 */
	private void generateFourFactors() {
		correctChoiceSlot = new Random().nextInt(4) + 1;
		factorOne = new Random().nextInt(6) + 4;
		factorTwo = new Random().nextInt(factorOne - 3) + 3;
		factorThree = new Random().nextInt(factorTwo - 2) + 2;
		factorFour = new Random().nextInt(factorThree - 1) + 1;

		correctProduct = factorOne * factorTwo * factorThree * factorFour;
		generateDistractors();
		questionText.a("" + factorOne + " x " + factorTwo + " x " + factorThree + " x " + factorFour);
		formatAnswerStrings();
		placeAnswerTexts();
	}

	/**
	 * Sorts the product into buckets at 5, 10, 25, 50 and 100 and applies one of eight offset
	 * triples; products above 100 use the table below. In every triple the offsets are nonzero and
	 * all different, so the four values shown are distinct. Each bucket's largest subtraction is
	 * below its smallest product, so no value falls under 1. Example: 6 x 7 = 42 falls in the 26
	 * to 50 bucket, and mode 4 gives 52, 37 and 32.
	 */
	private void generateDistractors() {
		distractorMode = new Random().nextInt(8) + 1;
		if (correctProduct <= 5) {
			buildDistractorsTiny();
		} else if (correctProduct <= 10) {
			buildDistractorsSmall();
		} else if (correctProduct <= 25) {
			buildDistractorsMedium();
		} else if (correctProduct <= 50) {
			buildDistractorsLarge();
		} else if (correctProduct <= 100) {
			buildDistractorsHuge();
		} else if (distractorMode == 1) {
			distractorOne = correctProduct - 22;
			distractorTwo = correctProduct - 15;
			distractorThree = correctProduct - 25;
		} else if (distractorMode == 2) {
			distractorOne = correctProduct + 23;
			distractorTwo = correctProduct - 17;
			distractorThree = correctProduct + 24;
		} else if (distractorMode == 3) {
			distractorOne = correctProduct + 11;
			distractorTwo = correctProduct - 35;
			distractorThree = correctProduct - 20;
		} else if (distractorMode == 4) {
			distractorOne = correctProduct + 29;
			distractorTwo = correctProduct - 50;
			distractorThree = correctProduct - 11;
		} else if (distractorMode == 5) {
			distractorOne = correctProduct + 72;
			distractorTwo = correctProduct - 12;
			distractorThree = correctProduct - 30;
		} else if (distractorMode == 6) {
			distractorOne = correctProduct + 110;
			distractorTwo = correctProduct - 20;
			distractorThree = correctProduct - 30;
		} else if (distractorMode == 7) {
			distractorOne = correctProduct + 30;
			distractorTwo = correctProduct - 30;
			distractorThree = correctProduct - 10;
		} else if (distractorMode == 8) {
			distractorOne = correctProduct + 125;
			distractorTwo = correctProduct - 22;
			distractorThree = correctProduct - 37;
		}
	}

	/**
	 * Only additions here, so a product as small as 1 still gets three positive distractors; a
	 * product of 4 with mode 3 gives 5, 7 and 6.
	 */
	private void buildDistractorsTiny() {
		if (distractorMode == 1) {
			distractorOne = correctProduct + 1;
			distractorTwo = correctProduct + 2;
			distractorThree = correctProduct + 5;
		} else if (distractorMode == 2) {
			distractorOne = correctProduct + 1;
			distractorTwo = correctProduct + 2;
			distractorThree = correctProduct + 7;
		} else if (distractorMode == 3) {
			distractorOne = correctProduct + 1;
			distractorTwo = correctProduct + 3;
			distractorThree = correctProduct + 2;
		} else if (distractorMode == 4) {
			distractorOne = correctProduct + 5;
			distractorTwo = correctProduct + 4;
			distractorThree = correctProduct + 7;
		} else if (distractorMode == 5) {
			distractorOne = correctProduct + 5;
			distractorTwo = correctProduct + 6;
			distractorThree = correctProduct + 7;
		} else if (distractorMode == 6) {
			distractorOne = correctProduct + 4;
			distractorTwo = correctProduct + 2;
			distractorThree = correctProduct + 1;
		} else if (distractorMode == 7) {
			distractorOne = correctProduct + 5;
			distractorTwo = correctProduct + 1;
			distractorThree = correctProduct + 2;
		} else if (distractorMode == 8) {
			distractorOne = correctProduct + 5;
			distractorTwo = correctProduct + 7;
			distractorThree = correctProduct + 2;
		}
	}

	/**
	 * At most 4 is subtracted from products of 6 to 10, leaving values of at least 2.
	 */
	private void buildDistractorsSmall() {
		if (distractorMode == 1) {
			distractorOne = correctProduct - 1;
			distractorTwo = correctProduct + 1;
			distractorThree = correctProduct + 5;
		} else if (distractorMode == 2) {
			distractorOne = correctProduct + 1;
			distractorTwo = correctProduct - 2;
			distractorThree = correctProduct + 7;
		} else if (distractorMode == 3) {
			distractorOne = correctProduct + 1;
			distractorTwo = correctProduct - 1;
			distractorThree = correctProduct - 2;
		} else if (distractorMode == 4) {
			distractorOne = correctProduct + 5;
			distractorTwo = correctProduct - 4;
			distractorThree = correctProduct + 7;
		} else if (distractorMode == 5) {
			distractorOne = correctProduct + 5;
			distractorTwo = correctProduct + 6;
			distractorThree = correctProduct + 7;
		} else if (distractorMode == 6) {
			distractorOne = correctProduct + 8;
			distractorTwo = correctProduct + 2;
			distractorThree = correctProduct + 9;
		} else if (distractorMode == 7) {
			distractorOne = correctProduct + 3;
			distractorTwo = correctProduct - 3;
			distractorThree = correctProduct - 2;
		} else if (distractorMode == 8) {
			distractorOne = correctProduct + 25;
			distractorTwo = correctProduct - 2;
			distractorThree = correctProduct + 15;
		}
	}

	/**
	 * At most 7 is subtracted from products of 11 to 25, so the smallest value is 4.
	 */
	private void buildDistractorsMedium() {
		if (distractorMode == 1) {
			distractorOne = correctProduct - 1;
			distractorTwo = correctProduct - 5;
			distractorThree = correctProduct + 5;
		} else if (distractorMode == 2) {
			distractorOne = correctProduct + 1;
			distractorTwo = correctProduct - 2;
			distractorThree = correctProduct + 7;
		} else if (distractorMode == 3) {
			distractorOne = correctProduct + 1;
			distractorTwo = correctProduct - 1;
			distractorThree = correctProduct - 2;
		} else if (distractorMode == 4) {
			distractorOne = correctProduct + 5;
			distractorTwo = correctProduct - 5;
			distractorThree = correctProduct - 7;
		} else if (distractorMode == 5) {
			distractorOne = correctProduct + 5;
			distractorTwo = correctProduct - 6;
			distractorThree = correctProduct + 7;
		} else if (distractorMode == 6) {
			distractorOne = correctProduct + 8;
			distractorTwo = correctProduct - 2;
			distractorThree = correctProduct + 9;
		} else if (distractorMode == 7) {
			distractorOne = correctProduct + 3;
			distractorTwo = correctProduct - 3;
			distractorThree = correctProduct - 2;
		} else if (distractorMode == 8) {
			distractorOne = correctProduct + 25;
			distractorTwo = correctProduct - 2;
			distractorThree = correctProduct - 5;
		}
	}

	/**
	 * Up to 25 is subtracted from products of 26 to 50; a product of 26 with mode 1 gives 16, 11
	 * and 1.
	 */
	private void buildDistractorsLarge() {
		if (distractorMode == 1) {
			distractorOne = correctProduct - 10;
			distractorTwo = correctProduct - 15;
			distractorThree = correctProduct - 25;
		} else if (distractorMode == 2) {
			distractorOne = correctProduct + 10;
			distractorTwo = correctProduct - 15;
			distractorThree = correctProduct + 25;
		} else if (distractorMode == 3) {
			distractorOne = correctProduct + 1;
			distractorTwo = correctProduct - 15;
			distractorThree = correctProduct - 2;
		} else if (distractorMode == 4) {
			distractorOne = correctProduct + 10;
			distractorTwo = correctProduct - 5;
			distractorThree = correctProduct - 10;
		} else if (distractorMode == 5) {
			distractorOne = correctProduct + 12;
			distractorTwo = correctProduct - 5;
			distractorThree = correctProduct - 10;
		} else if (distractorMode == 6) {
			distractorOne = correctProduct + 7;
			distractorTwo = correctProduct - 15;
			distractorThree = correctProduct - 9;
		} else if (distractorMode == 7) {
			distractorOne = correctProduct + 12;
			distractorTwo = correctProduct - 15;
			distractorThree = correctProduct - 12;
		} else if (distractorMode == 8) {
			distractorOne = correctProduct + 15;
			distractorTwo = correctProduct - 10;
			distractorThree = correctProduct - 15;
		}
	}

	/**
	 * Up to 25 is subtracted from products of 51 to 100, leaving at least 26.
	 */
	private void buildDistractorsHuge() {
		if (distractorMode == 1) {
			distractorOne = correctProduct - 10;
			distractorTwo = correctProduct - 15;
			distractorThree = correctProduct - 25;
		} else if (distractorMode == 2) {
			distractorOne = correctProduct + 10;
			distractorTwo = correctProduct - 15;
			distractorThree = correctProduct + 25;
		} else if (distractorMode == 3) {
			distractorOne = correctProduct + 10;
			distractorTwo = correctProduct - 15;
			distractorThree = correctProduct - 20;
		} else if (distractorMode == 4) {
			distractorOne = correctProduct + 20;
			distractorTwo = correctProduct - 10;
			distractorThree = correctProduct - 20;
		} else if (distractorMode == 5) {
			distractorOne = correctProduct + 22;
			distractorTwo = correctProduct - 10;
			distractorThree = correctProduct - 20;
		} else if (distractorMode == 6) {
			distractorOne = correctProduct + 17;
			distractorTwo = correctProduct - 25;
			distractorThree = correctProduct - 19;
		} else if (distractorMode == 7) {
			distractorOne = correctProduct + 12;
			distractorTwo = correctProduct - 15;
			distractorThree = correctProduct - 12;
		} else if (distractorMode == 8) {
			distractorOne = correctProduct + 25;
			distractorTwo = correctProduct - 20;
			distractorThree = correctProduct - 25;
		}
	}

	/**
	 * Left-pads with spaces to three characters: 7 becomes "  7", 42 becomes " 42", and 361 stays
	 * "361". Values of 1000 or more, such as 3024 from four factors, are not padded and come out
	 * one character wider.
	 */
	private void formatAnswerStrings() {
		if (correctProduct < 10) {
			formattedOperandOne = "  " + String.valueOf(correctProduct);
		} else if (correctProduct < 100) {
			formattedOperandOne = " " + String.valueOf(correctProduct);
		} else {
			formattedOperandOne = String.valueOf(correctProduct);
		}

		if (distractorOne < 10) {
			formattedDistractorOne = "  " + String.valueOf(distractorOne);
		} else if (distractorOne < 100) {
			formattedDistractorOne = " " + String.valueOf(distractorOne);
		} else {
			formattedDistractorOne = String.valueOf(distractorOne);
		}
		if (distractorTwo < 10) {
			formattedDistractorTwo = "  " + String.valueOf(distractorTwo);
		} else if (distractorTwo < 100) {
			formattedDistractorTwo = " " + String.valueOf(distractorTwo);
		} else {
			formattedDistractorTwo = String.valueOf(distractorTwo);
		}
		if (distractorThree < 10) {
			formattedDistractorThree = "  " + String.valueOf(distractorThree);
		} else if (distractorThree < 100) {
			formattedDistractorThree = " " + String.valueOf(distractorThree);
		} else {
			formattedDistractorThree = String.valueOf(distractorThree);
		}
	}

	/**
	 * Puts the padded product in slot correctChoiceSlot and fills the rest in a fixed order for
	 * each slot; slot 3, for example, gives distractorTwo, distractorOne, the answer,
	 * distractorThree. The slot order matches selectedChoice: top-left, top-right, bottom-left,
	 * bottom-right.
	 */
	private void placeAnswerTexts() {
		if (correctChoiceSlot == 1) {
			correctChoiceIndex = 1;
			answerTextOne.a(formattedOperandOne);
			answerTextTwo.a(formattedDistractorOne);
			answerTextThree.a(formattedDistractorTwo);
			answerTextFourBottom.a(formattedDistractorThree);
		} else if (correctChoiceSlot == 2) {
			correctChoiceIndex = 2;
			answerTextOne.a(formattedDistractorOne);
			answerTextTwo.a(formattedOperandOne);
			answerTextThree.a(formattedDistractorTwo);
			answerTextFourBottom.a(formattedDistractorThree);
		} else if (correctChoiceSlot == 3) {
			correctChoiceIndex = 3;
			answerTextOne.a(formattedDistractorTwo);
			answerTextTwo.a(formattedDistractorOne);
			answerTextThree.a(formattedOperandOne);
			answerTextFourBottom.a(formattedDistractorThree);
		} else if (correctChoiceSlot == 4) {
			correctChoiceIndex = 4;
			answerTextOne.a(formattedDistractorTwo);
			answerTextTwo.a(formattedDistractorOne);
			answerTextThree.a(formattedDistractorThree);
			answerTextFourBottom.a(formattedOperandOne);
		}
	}

	/**
	 * Difficulty sets both the points per round and the countdown delay: difficulty 3 adds 100
	 * ticks (10 s) to every countdown threshold, and difficulty 4 adds 200 (20 s). A purchase
	 * raises the starting time bonus from 1000 to 2000.
	 */
	private void setRoundRewards() {
		if (difficulty == 0 || difficulty == 1) {
			roundBasePoints = 100;
		} else if (difficulty == 2) {
			roundBasePoints = 200;
		} else if (difficulty == 3) {
			roundBasePoints = 300;
			timeBonusDelayOne = 100;
		} else if (difficulty == 4) {
			roundBasePoints = 500;
			timeBonusDelayOne = 100;
			timeBonusDelayTwo = 100;
		}
		if (purchased) {
			timeBonusValue = 2000;
		}
	}

	/**
	 * A correct answer adds roundBasePoints, plus a streak bonus that grows by 10 with each
	 * further correct answer in a row. A wrong answer ends the streak, and the next correct one
	 * adds only the base and starts a new streak. At difficulty 2 the score goes 200, then 200 +
	 * 210 = 410, then 410 + 220 = 630; a miss followed by a correct answer adds 200.
	 * lastStagePoints mirrors the running total for the results screen.
	 */
	private void awardRoundPoints() {
		if (selectedIsCorrect) {
			if (streakActive && streakAllowed) {
				if (streakActive && streakAllowed) {
					streakBonus += 10;
					roundTotalPoints = roundTotalPoints + roundBasePoints + streakBonus;
					showScoreText(roundTotalPoints);
					stagePoints = roundTotalPoints;
					lastStagePoints = roundTotalPoints;
				}
			} else {
				streakBonus = 0;
				roundTotalPoints = roundTotalPoints + roundBasePoints;
				showScoreText(roundTotalPoints);
				streakAllowed = true;
				streakActive = true;
				stagePoints = roundTotalPoints;
				lastStagePoints = roundTotalPoints;
			}
		} else {
			clearStreakFlags();
		}
	}

	/**
	 * Writes the grouped score to totalScoreText, records it as stagePoints and starts the scaling
	 * effect.
	 */
	private void showScoreText(int points) {
		String formattedScore = formatScore(points);
		totalScoreText.a(formattedScore);
		this.stagePoints = points;
		animateScoreText();
	}

	private void clearStreakFlags() {
		streakAllowed = false;
		streakActive = false;
	}

	/**
	 * Moves to the round the problem just written belongs to; reaching 10 marks the last round,
	 * whose correct answer calls endStageSequence straight from the touch handler.
	 */
	private void advanceRoundCounter() {
		roundNumber++;
		if (roundNumber <= 10) {
			roundCounterText.a("" + roundNumber + "/10");
		}
		if (roundNumber == 10) {
			stageFinished = true;
		}
	}

	/**
	 * Posts the toast through runOnUiThread, because Toast needs the UI thread and the callers
	 * here are engine timers and touch handlers.
	 */
	private void showToast(final String pString) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), pString, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Inserts grouping separators for the default locale, so 12345 appears as "12,345" in English
	 * locales.
	 */
	private String formatScore(int valueToBeFormatted) {
		String formattedScore = null;
		try {
			formattedScore = String.format("%,d", Long.parseLong(valueToBeFormatted + ""));
		} catch (final NumberFormatException e) {}
		return formattedScore;
	}

	/**
	 * Creates a fresh countdown and passes it to scene.a; endStageSequence and failStage pass the
	 * same field to scene.b.
	 */
	private void startCountdown() {
		createCountdownTimer();
		this.scene.a(countdownTimer);
	}

	/**
	 * Each 0.1 s tick adds one to stageElapsedTenths and shows it divided by 10, so tick 374 shows
	 * "37.4". Without a purchase the time bonus steps from 1000 to 800, 500, 200 and 0 at ticks
	 * 400, 600, 800 and 1000, a star is lost at 1000 and at 1100, and the stage fails at 1200.
	 * With a purchase every step comes 200 ticks later, the bonus goes 2000, 1600, 1200, 800, 0,
	 * and failure comes at 1400.
	 */
	private void createCountdownTimer() {
		countdownTimer = new org.andengine.b.b.c.b(0.1f, true, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				stageElapsedTenths++;
				float gameTime = stageElapsedTenths / 10f;
				scoreText.a(String.valueOf(gameTime));
				if (!purchased) {
					if (stageElapsedTenths == 400 + timeBonusDelayOne + timeBonusDelayTwo) {
						scoreText.a(colorLightYellow);
						timeBonusValue = 800;
					}
					if (stageElapsedTenths == 600 + timeBonusDelayOne + timeBonusDelayTwo) {
						scoreText.a(colorPaleYellow);
						timeBonusValue = 500;
					}
					if (stageElapsedTenths == 800 + timeBonusDelayOne + timeBonusDelayTwo) {
						scoreText.a(colorOrange);
						timeBonusValue = 200;
					}
					if (stageElapsedTenths == 1000 + timeBonusDelayOne + timeBonusDelayTwo) {
						scoreText.a(colorDarkRed);
						timeBonusValue = 0;
						// Time stops taking stars once three are gone, and wrongSoundA plays only
						// when a star is actually taken.
						if (markDropCounter < 3) {
							advanceMarkCounter();
							if (soundEnabled) {
								wrongSoundA.d();
							}
						}
					}
					if (stageElapsedTenths == 1100 + timeBonusDelayOne + timeBonusDelayTwo) {
						if (markDropCounter < 3) {
							advanceMarkCounter();
							if (soundEnabled) {
								wrongSoundA.d();
							}
						}
					}
					// Every threshold includes both delays, so at difficulty 4 without a purchase
					// the stage fails at tick 1400, that is after 140.0 s.
					if (stageElapsedTenths == 1200 + timeBonusDelayOne + timeBonusDelayTwo) {
						showToast("Time is up!");
						failStage();
					}
				} else if (purchased) {
					if (stageElapsedTenths == 600 + timeBonusDelayOne + timeBonusDelayTwo) {
						scoreText.a(colorLightYellow);
						timeBonusValue = 1600;
					}
					if (stageElapsedTenths == 800 + timeBonusDelayOne + timeBonusDelayTwo) {
						scoreText.a(colorPaleYellow);
						timeBonusValue = 1200;
					}
					if (stageElapsedTenths == 1000 + timeBonusDelayOne + timeBonusDelayTwo) {
						scoreText.a(colorOrange);
						timeBonusValue = 800;
					}
					if (stageElapsedTenths == 1200 + timeBonusDelayOne + timeBonusDelayTwo) {
						scoreText.a(colorDarkRed);
						timeBonusValue = 0;
						if (markDropCounter < 3) {
							advanceMarkCounter();
							if (soundEnabled) {
								wrongSoundA.d();
							}
						}
					}
					if (stageElapsedTenths == 1300 + timeBonusDelayOne + timeBonusDelayTwo) {
						if (markDropCounter < 3) {
							advanceMarkCounter();
							if (soundEnabled) {
								wrongSoundA.d();
							}
						}
					}
					if (stageElapsedTenths == 1400 + timeBonusDelayOne + timeBonusDelayTwo) {
						showToast("Time is up!");
						failStage();
					}
				}
				pTimerHandler.a();
			}
		});
	}

	/**
	 * One second after scene creation, a single callback writes the first problem, starts the
	 * countdown, restores the boards, shows the stars and registers the answer areas, in that
	 * order.
	 */
	private void scheduleStartSequence() {
		float delay = 1;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				generateProblem();
				startCountdown();
				resetChoiceColors();
				showStarBoxes();
				dimOverlay.f(0);
				registerTouchAreas();
			}
		}));
	}

	/**
	 * Passes the countdown to scene.b, the counterpart of startCountdown's scene.a, and takes out
	 * the answer areas before the results start; computeStageScore later parses the time label the
	 * countdown last wrote.
	 */
	private void endStageSequence() {
		scene.b(countdownTimer);
		unregisterTouchAreas();
		showStageResults();
	}

	/**
	 * Runs 2.2 s into the results, after the last awardRoundPoints has updated lastStagePoints.
	 * The time comes from parsing the countdown label, so "37.4" gives 37.4f. totalMainPoints,
	 * which loadMainPoints cleared of this stage's old record, then gains the new stage points.
	 */
	private void computeStageScore() {
		stagePoints = lastStagePoints;
		String stageTimeFormatted = scoreText.z().toString();
		stageTimeSeconds = Float.parseFloat(stageTimeFormatted);
		totalMainPoints = totalMainPoints + stagePoints;
	}

	/**
	 * Stars are 3 minus the stars lost, down to 0 from three losses on. The stage's own
	 * preferences file is overwritten whether this run scored more or less than the last one; one
	 * lost star and a 500 bonus, for example, store CurrentStar 2 and TimeBonus 500.
	 */
	private void saveStageProgress() {
		if (markDropCounter == 0) {
			starCount = 3;
		} else if (markDropCounter == 1) {
			starCount = 2;
		} else if (markDropCounter == 2) {
			starCount = 1;
		} else if (markDropCounter >= 3) {
			starCount = 0;
		}
		SharedPreferences.Editor editor = getSharedPreferences(stageName, MODE_PRIVATE).edit();
		editor.putInt("CurrentStagePoint", stagePoints);
		editor.putInt("CurrentStar", starCount);
		editor.putInt("TimeBonus", timeBonusValue);
		editor.putFloat("CurrentTime", stageTimeSeconds);
		editor.commit();
		lastStagePoints = stagePoints;
	}

	/**
	 * The stored total becomes the adjusted base plus this run's stage points plus its time bonus.
	 * Stored 10,000 with an old record of 2,500 points and an 800 bonus gives a base of 6,700; a
	 * new run of 3,000 points and a 500 bonus then saves 10,200.
	 */
	private void saveMainPoints() {
		SharedPreferences.Editor editor = getSharedPreferences("MainPts", MODE_PRIVATE).edit();
		editor.putInt("MainPoint", totalMainPoints + timeBonusValue);
		editor.commit();
	}

	/**
	 * Moves the play elements away first, then adds the overlay, panels, labels and values; the
	 * three value texts start with f(0), and animateResultPoints sets f(1) when it positions them.
	 * The banner sprites and message text are added last, ready for the unlock checks.
	 */
	private void showStageResults() {
		hideStageHud();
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
		tapOverlay.a(new org.andengine.c.a.a(1, 0, 0.7f));
		resultPanelOne.a(new org.andengine.c.a.a(0.1f, 0, 0.8f));
		resultPanelTwo.a(new org.andengine.c.a.a(0.1f, 0, 0.8f));
		resultPanelThree.a(new org.andengine.c.a.a(0.1f, 0, 0.8f));
		animateResultPoints();
		playWinMusic();
		scene.b((org.andengine.c.b_2) cogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) messageText);
	}

	/**
	 * The callbacks run in this order. At 1 s the time bonus counts up. At 2.2 s the stage points
	 * count up, and the score is computed and saved. At 3.3 s the total counts up. The skip
	 * overlay starts taking touches once the unlock checks in showEndStageBonus have run. The
	 * 3.3 s step reads lastStagePoints, so it must stay after the 2.2 s save.
	 */
	private void animateResultPoints() {
		resultPanelOne.a(new i(1f, -700, 100, org.andengine.d.h.a.b.a()));
		totalPointLabel.a(new i(1f, -680, 380, org.andengine.d.h.a.b.a()));
		totalPointValueText.a(new i(1f, -600, 200, org.andengine.d.h.a.b.a()));
		timePointValueText.a_(360, 1600);
		timePointValueText.f(1);
		totalPointValueText.a(colorChalkWhite);
		stagePointValueText.a_(360, 2000);
		stagePointValueText.f(1);

		// The total shown first is the base without this stage's points; the 3.3 s count-up later
		// starts from mainPointsBeforeStage, which holds the same value.
		Integer mainTotalInteger = totalMainPoints;
		String formattedMainTotal = formatScoreWithCommas(mainTotalInteger);
		totalPointValueText.a(formattedMainTotal);

		float delay = 1f;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				showTimeBonusUpdater(timeBonusValue);
				showResultPanelsA();
			}
		}));
		delay = 2.2f;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				showCorrectBonus(lastStagePoints);
				showResultPanelsB();
				computeStageScore();
				saveStageProgress();
				saveMainPoints();
				// From here a single back press leaves through onKeyDown, since the results are
				// already saved.
				exitPending = true;
			}
		}));
		delay = 3.3f;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				// The stage's contribution to the total is its time bonus plus its points, for
				// example 500 + 3,000 = 3,500.
				pendingPoints = timeBonusValue + lastStagePoints;
				showEndStageBonus(pendingPoints);
			}
		}));
	}

	/**
	 * Brings in the time-bonus row at 1 s: panel 1500 to 500, label 1780 to 780, value 1600 to
	 * 600.
	 */
	private void showResultPanelsA() {
		resultPanelTwo.a(new i(1f, 1500f, 500, org.andengine.d.h.a.b.a()));
		timePointLabel.a(new i(1f, 1780, 780, org.andengine.d.h.a.b.a()));
		timePointValueText.a(new i(1f, 1600, 600, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Brings in the stage-points row at 2.2 s: panel 1900 to 900, label 2180 to 1180, value 2000
	 * to 1000.
	 */
	private void showResultPanelsB() {
		resultPanelThree.a(new i(1f, 1900, 900, org.andengine.d.h.a.b.a()));
		stagePointLabel.a(new i(1f, 2180, 1180, org.andengine.d.h.a.b.a()));
		stagePointValueText.a(new i(1f, 2000, 1000, org.andengine.d.h.a.b.a()));
	}

	/**
	 * Shared by the results and fail paths: moves the score, timer, round label, question board
	 * and question away, sends off the stars still held, and slides all four boards out with the
	 * 0.7 slides.
	 */
	private void hideStageHud() {
		totalScoreText.a(new i(1f, 70, -920, org.andengine.d.h.a.b.a()));
		scoreText.a(new i(1f, 520, -1520, org.andengine.d.h.a.b.a()));
		roundCounterText.a(new i(1f, 520, -1520, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1f, 0, -920, org.andengine.d.h.a.b.a()));
		questionText.a(new i(1f, 0, -400, org.andengine.d.h.a.b.a()));
		resetMarkPositions();
		slideLeftBoardsOut();
		slideRightBoardsUp();
		slideLowerLeftOut();
		slideLowerRightUp();
	}

	/**
	 * Registers the full-camera overlay, whose handler calls showAdThenExit on a touch with code
	 * 0.
	 */
	private void enableSkipTouch() {
		scene.a((org.andengine.c.d.d) tapOverlay);
	}

	/**
	 * Runs once at scene creation: fixes mainPointsBeforeStage from the adjusted total, fills in
	 * the total label and value, sets the result colours, and adds failText, which waits at -400
	 * until scheduleFailAnimation brings it in.
	 */
	private void showTotalScore() {
		mainPointsBeforeStage = totalMainPoints;
		totalPointLabel.a("Total Point");

		Integer mainTotalInteger = totalMainPoints;
		String formattedMainTotal = formatScoreWithCommas(mainTotalInteger);
		totalPointValueText.a(formattedMainTotal);
		totalPointLabel.a(colorChalkWhite);
		timePointValueText.a(colorChalkWhite);
		stagePointValueText.a(colorChalkWhite);
		timePointLabel.a(colorChalkWhite);
		stagePointLabel.a(colorChalkWhite);
		scene.b((org.andengine.c.b_2) failText);
		failText.a(colorDarkRed);
	}

	/**
	 * Counts the total up from the base by the stage's contribution, which ends on the value
	 * saveMainPoints stored. At 1.5 s the cog thresholds are checked against mainPointsTotal. If a
	 * cog was awarded, the operation check and skip touch wait another 2.7 s, the length of the
	 * cog banner's own timer; otherwise skip is enabled at once and no operation check runs.
	 */
	private void showEndStageBonus(int stagePointsPlusTimeBonus) {
		stageScoreToAdd = stagePointsPlusTimeBonus;
		mainPointsTotal = mainPointsBeforeStage + stageScoreToAdd;
		totalScoreElapsed = 0f;
		this.scene.a(totalScoreUpdater);
		playFinalCountLong();
		float delay = 1.5f;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				checkCogUnlocks();
				if (hasCogUnlockShown) {
					dx.a(stageTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
						@Override
						public void a(org.andengine.b.b.c.b pTimerHandler) {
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
	 * Each frame adds the elapsed seconds and, while progress is at most 1.0, shows
	 * mainPointsBeforeStage plus progress times stageScoreToAdd, with progress from
	 * org.andengine.d.h.a.e.a().a(elapsed, 2.0f). The first frame after progress passes 1.0 keeps
	 * the last total shown as the new base, resets progress and passes the updater to scene.b.
	 */
	private void createTotalScoreUpdater() {
		totalScoreUpdater = new d() {
			@Override
			public void a(float pSecondsElapsed) {
				totalScoreElapsed += pSecondsElapsed;
				if (totalScoreProgress <= 1.0f) {
					totalScoreProgress = org.andengine.d.h.a.e.a().a(totalScoreElapsed, 2.0f);
					float tempAdd = totalScoreProgress * stageScoreToAdd;
					animatedTotalScore = tempAdd + mainPointsBeforeStage;
					Integer totalIntegerPart = (int) animatedTotalScore;
					String formattedTotalScore = formatScoreWithCommas(totalIntegerPart);
					totalPointValueText.a(formattedTotalScore);
				} else {
					mainPointsBeforeStage = (int) animatedTotalScore;
					totalScoreProgress = 0f;
					totalScoreUpdater.a();
					scene.b(totalScoreUpdater);
				}
			}

			@Override
			public void a() {}
		};
	}

	/**
	 * The short count sound plays only for a positive bonus, so a bonus lost to time counts to 0
	 * without it.
	 */
	private void showTimeBonusUpdater(int timePoints) {
		timeBonusToAdd = timePoints;
		timeBonusElapsed = 0f;
		this.scene.a(timeBonusUpdater);
		if (timeBonusToAdd > 0) {
			playFinalCountShort();
		}
	}

	/**
	 * Same scheme as the total updater with 1.0 in place of 2.0 and no base, counting from 0 up to
	 * timeBonusToAdd in timePointValueText.
	 */
	private void createTimeBonusUpdater() {
		timeBonusUpdater = new d() {
			@Override
			public void a(float pSecondsElapsed) {
				timeBonusElapsed += pSecondsElapsed;
				if (timeBonusProgress <= 1.0f) {
					timeBonusProgress = org.andengine.d.h.a.e.a().a(timeBonusElapsed, 1.0f);
					float newScore = timeBonusProgress * timeBonusToAdd;
					Integer intScoreToAdd = (int) (newScore);
					displayTimeBonus = formatScoreWithCommas(intScoreToAdd);
					timePointValueText.a(displayTimeBonus);
				} else {
					timeBonusProgress = 0f;
					scene.b(timeBonusUpdater);
				}
			}

			@Override
			public void a() {}
		};
	}

	/**
	 * Starts the stage-points count-up; unlike the time bonus, the sound plays even when the value
	 * is 0.
	 */
	private void showCorrectBonus(int totalRoundPoints) {
		correctBonusToAdd = totalRoundPoints;
		correctBonusElapsed = 0f;
		this.scene.a(correctBonusUpdater);
		playFinalCountShort();
	}

	/**
	 * Same scheme as the time-bonus updater, counting from 0 up to correctBonusToAdd in
	 * stagePointValueText.
	 */
	private void createCorrectBonusUpdater() {
		correctBonusUpdater = new d() {
			@Override
			public void a(float pSecondsElapsed) {
				correctBonusElapsed += pSecondsElapsed;
				if (correctBonusProgress <= 1.0f) {
					correctBonusProgress = org.andengine.d.h.a.e.a().a(correctBonusElapsed, 1.0f);
					float newScore = correctBonusProgress * correctBonusToAdd;
					Integer intScoreToAdd = (int) (newScore);
					displayCorrectBonus = formatScoreWithCommas(intScoreToAdd);
					stagePointValueText.a(displayCorrectBonus);
				} else {
					correctBonusProgress = 0f;
					scene.b(correctBonusUpdater);
				}
			}

			@Override
			public void a() {}
		};
	}

	/**
	 * Same formatting as formatScore; the results screen and total label use this one.
	 */
	private String formatScoreWithCommas(int valueToBeFormatted) {
		String formattedScore = null;
		try {
			formattedScore = String.format("%,d", Long.parseLong(valueToBeFormatted + ""));
		} catch (final NumberFormatException e) {}
		return formattedScore;
	}

	/**
	 * Every load has its own try, so an IOException is passed to org.andengine.d.e.a.a and the
	 * remaining loads still run; the a(...) values 0.4, 0.6, 0.15 and 0.75 are then applied to
	 * several of the loaded objects.
	 */
	private void loadSounds() {
		org.andengine.a.b.b.a("mfx/");
		try {
			winMusic = org.andengine.a.b.b.a(this.dx.k(), this, "win.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		winMusic.a(0.4f);
		try {
			failMusic = org.andengine.a.b.b.a(this.dx.k(), this, "fail.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		failMusic.a(0.6f);
		org.andengine.a.c.b.a("sfx/");
		try {
			correctSound = org.andengine.a.c.b.a(this.dx.j(), this, "correct.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		try {
			wrongSoundA = org.andengine.a.c.b.a(this.dx.j(), this, "wronga.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		try {
			wrongSoundB = org.andengine.a.c.b.a(this.dx.j(), this, "wrongb.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		try {
			finalCountShortSound = org.andengine.a.c.b.a(this.dx.j(), this, "finalcountshort.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		finalCountShortSound.a(0.15f);
		try {
			finalCountLongSound = org.andengine.a.c.b.a(this.dx.j(), this, "finalcountlong.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		finalCountLongSound.a(0.15f);
		try {
			gongSound = org.andengine.a.c.b.a(this.dx.j(), this, "gong.ogg");
		} catch (IOException e) {
			org.andengine.d.e.a.a(e);
		}
		gongSound.a(0.75f);
	}

	private void playWinMusic() {
		playMusic(winMusic);
	}

	/**
	 * Skips a null music object and ignores an IllegalStateException from d(), so neither stops
	 * the results or fail path.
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
	 * wrongSoundIndex is set to 2 just before the test, so wrong answers play wrongSoundB;
	 * wrongSoundA is played by the countdown when time takes a star.
	 */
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

	private void playGong() {
		if (soundEnabled) {
			gongSound.d();
		}
	}

	/**
	 * Defaults to true when the "SoundStatus" file has no "Sound" entry.
	 */
	private void loadSoundSetting() {
		SharedPreferences preferences = getSharedPreferences("SoundStatus", MODE_PRIVATE);
		soundEnabled = preferences.getBoolean("Sound", true);
	}

	/**
	 * Stage progress must load first, because loadMainPoints subtracts the stage's stored points
	 * and bonus.
	 */
	private void loadStageValues() {
		loadStageProgress();
		loadMainPoints();
	}

	/**
	 * Both default to 0 for a stage never finished, which leaves the total as stored.
	 */
	private void loadStageProgress() {
		SharedPreferences preferences = getSharedPreferences(stageName, MODE_PRIVATE);
		lastStagePoints = preferences.getInt("CurrentStagePoint", 0);
		savedTimeBonus = preferences.getInt("TimeBonus", 0);
	}

	/**
	 * Takes this stage's previous contribution out of the stored total, so the new result replaces
	 * it instead of adding to it. Stored 10,000 with old stage points of 2,500 and an old bonus of
	 * 800 gives totalMainPoints 6,700, while mainPointsAtStart keeps 10,000.
	 */
	private void loadMainPoints() {
		SharedPreferences preferences = getSharedPreferences("MainPts", MODE_PRIVATE);
		totalMainPoints = preferences.getInt("MainPoint", 0);
		pendingPoints = totalMainPoints;
		mainPointsAtStart = totalMainPoints;
		totalMainPoints = totalMainPoints - lastStagePoints - savedTimeBonus;
	}

	/**
	 * Ends the stage without writing any preferences, so the stage record, stars and total stay as
	 * they were. Reached from the fourth wrong answer or from the countdown's final threshold.
	 * exitWarningShown is set first so a round change still pending does not register the answer
	 * areas again; the areas are also taken out directly.
	 */
	private void failStage() {
		exitWarningShown = true;
		hideStageHud();
		scene.b(countdownTimer);
		scoreText.a("");
		roundCounterText.a("");
		unregisterTouchAreas();
		playMusic(failMusic);
		scene.b((org.andengine.c.b_2) tapOverlay);
		tapOverlay.a(new org.andengine.c.a.a(1, 0, 0.4f));
		scheduleFailAnimation();
	}

	/**
	 * At 1 s the question board and FAIL text come in and the overlay is registered, so a tap can
	 * leave early; at 4.5 s the stage leaves by itself. If both happen, the first showAdThenExit
	 * clears adLoaded, so the second skips the ad and navigates straight away.
	 */
	private void scheduleFailAnimation() {
		float delay = 1;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				questionBoardSprite.a(new i(0.5f, -920, 320, org.andengine.d.h.a.b.a()));
				failText.a(new i(0.5f, -400, 520, org.andengine.d.h.a.b.a()));
				scene.a((org.andengine.c.d.d) tapOverlay);
			}
		}));
		delay = 4.5f;
		dx.a(stageTimer = new org.andengine.b.b.c.b(delay, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				showAdThenExit();
			}
		}));
	}

	/**
	 * Operations 1 to 4 each return to their own menu, finishing this activity before starting the
	 * next. Any other operation value leaves the activity open.
	 */
	private void launchNextOperationActivity() {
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
		}
	}

	/**
	 * Opens the cog screen with the extra "fromMath" set to 3, finishing this activity first.
	 */
	private void launchCogsActivity() {
		Intent intent = new Intent(this, Cogs.class);
		intent.putExtra("fromMath", 3);
		finish();
		startActivity(intent);
	}

	/**
	 * Only a back key down is consumed here: the first press sets exitPending and shows a toast,
	 * and the next one leaves. Once results are saved exitPending is already true, so a single
	 * press leaves. Every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!exitPending) {
				exitPending = true;
				showToast("Press back once more to exit");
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

	/**
	 * Read once at scene creation; a true flag stops checkCogUnlocks from awarding that cog again.
	 */
	private void loadCogsAchievements() {
		SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
		cogUnlockedOne = preferences.getBoolean("Cogs1", false);
		cogUnlockedTwo = preferences.getBoolean("Cogs2", false);
		cogUnlockedThree = preferences.getBoolean("Cogs3", false);
		cogUnlockedFour = preferences.getBoolean("Cogs4", false);
		cogUnlockedFive = preferences.getBoolean("Cogs5", false);
		cogUnlockedSix = preferences.getBoolean("Cogs6", false);
		cogUnlockedSeven = preferences.getBoolean("Cogs7", false);
		cogUnlockedEight = preferences.getBoolean("Cogs8", false);
		cogUnlockedNine = preferences.getBoolean("Cogs9", false);
		cogUnlockedTen = preferences.getBoolean("Cogs10", false);
		cogUnlockedEleven = preferences.getBoolean("Cogs11", false);
		cogUnlockedTwelve = preferences.getBoolean("Cogs12", false);
		cogUnlockedThirteen = preferences.getBoolean("Cogs13", false);
		cogUnlockedFourteen = preferences.getBoolean("Cogs14", false);
		cogUnlockedFifteen = preferences.getBoolean("Cogs15", false);
		cogUnlockedSixteen = preferences.getBoolean("Cogs16", false);
		cogUnlockedSeventeen = preferences.getBoolean("Cogs17", false);
		cogUnlockedEighteen = preferences.getBoolean("Cogs18", false);
		cogUnlockedNineteen = preferences.getBoolean("Cogs19", false);
		cogUnlockedTwenty = preferences.getBoolean("Cogs20", false);
		cogUnlockedTwentyOne = preferences.getBoolean("Cogs21", false);
		cogUnlockedTwentyTwo = preferences.getBoolean("Cogs22", false);
		cogUnlockedTwentyThree = preferences.getBoolean("Cogs23", false);
		cogUnlockedTwentyFour = preferences.getBoolean("Cogs24", false);
		cogUnlockedTwentyFive = preferences.getBoolean("Cogs25", false);
	}

	/**
	 * Each cog has a score threshold. Every cog that is still locked and whose threshold the new
	 * total has reached is awarded, so one call can award several. For example, a jump from 5,900
	 * to 9,100 awards cog 3 and any of cogs 1 and 2 still locked.
	 */
	private void checkCogUnlocks() {
		if (mainPointsTotal >= 3000 &&
				!cogUnlockedOne) {
			unlockCogCommon();
			unlockCog1();
		}
		if (mainPointsTotal >= 6000 &&
				!cogUnlockedTwo) {
			unlockCogCommon();
			unlockCog2();
		}
		if (mainPointsTotal >= 9000 &&
				!cogUnlockedThree) {
			unlockCogCommon();
			unlockCog3();
		}
		if (mainPointsTotal >= 15000 &&
				!cogUnlockedFour) {
			unlockCogCommon();
			unlockCog4();
		}
		if (mainPointsTotal >= 20000 &&
				!cogUnlockedFive) {
			unlockCogCommon();
			unlockCog5();
		}
		if (mainPointsTotal >= 25000 &&
				!cogUnlockedSix) {
			unlockCogCommon();
			unlockCog6();
		}
		if (mainPointsTotal >= 30000 &&
				!cogUnlockedSeven) {
			unlockCogCommon();
			unlockCog7();
		}
		if (mainPointsTotal >= 40000 &&
				!cogUnlockedEight) {
			unlockCogCommon();
			unlockCog8();
		}
		if (mainPointsTotal >= 60000 &&
				!cogUnlockedNine) {
			unlockCogCommon();
			unlockCog9();
		}
		if (mainPointsTotal >= 80000 &&
				!cogUnlockedTen) {
			unlockCogCommon();
			unlockCog10();
		}
		if (mainPointsTotal >= 100000 &&
				!cogUnlockedEleven) {
			unlockCogCommon();
			unlockCog11();
		}
		if (mainPointsTotal >= 120000 &&
				!cogUnlockedTwelve) {
			unlockCogCommon();
			unlockCog12();
		}
		if (mainPointsTotal >= 150000 &&
				!cogUnlockedThirteen) {
			unlockCogCommon();
			unlockCog13();
		}
		if (mainPointsTotal >= 180000 &&
				!cogUnlockedFourteen) {
			unlockCogCommon();
			unlockCog14();
		}
		if (mainPointsTotal >= 210000 &&
				!cogUnlockedFifteen) {
			unlockCogCommon();
			unlockCog15();
		}
		if (mainPointsTotal >= 240000 &&
				!cogUnlockedSixteen) {
			unlockCogCommon();
			unlockCog16();
		}
		if (mainPointsTotal >= 270000 &&
				!cogUnlockedSeventeen) {
			unlockCogCommon();
			unlockCog17();
		}
		if (mainPointsTotal >= 310000 &&
				!cogUnlockedEighteen) {
			unlockCogCommon();
			unlockCog18();
		}
		if (mainPointsTotal >= 340000 &&
				!cogUnlockedNineteen) {
			unlockCogCommon();
			unlockCog19();
		}
		if (mainPointsTotal >= 370000 &&
				!cogUnlockedTwenty) {
			unlockCogCommon();
			unlockCog20();
		}
		if (mainPointsTotal >= 410000 &&
				!cogUnlockedTwentyOne) {
			unlockCogCommon();
			unlockCog21();
		}
		if (mainPointsTotal >= 440000 &&
				!cogUnlockedTwentyTwo) {
			unlockCogCommon();
			unlockCog22();
		}
		if (mainPointsTotal >= 470000 &&
				!cogUnlockedTwentyThree) {
			unlockCogCommon();
			unlockCog23();
		}
		if (mainPointsTotal >= 510000 &&
				!cogUnlockedTwentyFour) {
			unlockCogCommon();
			unlockCog24();
		}
		if (mainPointsTotal >= 540000 &&
				!cogUnlockedTwentyFive) {
			unlockCogCommon();
			unlockCog25();
		}
	}

	/**
	 * Runs once for each cog awarded, so awarding several in one check plays the gong, moves the
	 * banner and starts its 2.7 s exit timer once per cog. It also sets hasCogUnlockShown, which
	 * later sends the exit to the cog screen.
	 */
	private void unlockCogCommon() {
		playGong();
		hasCogUnlockShown = true;
		cogSprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));
		dx.a(stageTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				cogSprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));
			}
		}));
	}

	/**
	 * Each unlockCog method commits one key of the "Cogs" file, Cogs1 to Cogs25; the matching
	 * field is left unchanged.
	 */
	private void unlockCog1() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs1", true);
		editor.commit();
	}

	private void unlockCog2() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs2", true);
		editor.commit();
	}

	private void unlockCog3() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs3", true);
		editor.commit();
	}

	private void unlockCog4() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs4", true);
		editor.commit();
	}

	private void unlockCog5() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs5", true);
		editor.commit();
	}

	private void unlockCog6() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs6", true);
		editor.commit();
	}

	private void unlockCog7() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs7", true);
		editor.commit();
	}

	private void unlockCog8() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs8", true);
		editor.commit();
	}

	private void unlockCog9() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs9", true);
		editor.commit();
	}

	private void unlockCog10() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs10", true);
		editor.commit();
	}

	private void unlockCog11() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs11", true);
		editor.commit();
	}

	private void unlockCog12() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs12", true);
		editor.commit();
	}

	private void unlockCog13() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs13", true);
		editor.commit();
	}

	private void unlockCog14() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs14", true);
		editor.commit();
	}

	private void unlockCog15() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs15", true);
		editor.commit();
	}

	private void unlockCog16() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs16", true);
		editor.commit();
	}

	private void unlockCog17() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs17", true);
		editor.commit();
	}

	private void unlockCog18() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs18", true);
		editor.commit();
	}

	private void unlockCog19() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs19", true);
		editor.commit();
	}

	private void unlockCog20() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs20", true);
		editor.commit();
	}

	private void unlockCog21() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs21", true);
		editor.commit();
	}

	private void unlockCog22() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs22", true);
		editor.commit();
	}

	private void unlockCog23() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs23", true);
		editor.commit();
	}

	private void unlockCog24() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs24", true);
		editor.commit();
	}

	private void unlockCog25() {
		SharedPreferences.Editor editor = getSharedPreferences("Cogs", MODE_PRIVATE).edit();
		editor.putBoolean("Cogs25", true);
		editor.commit();
	}

	/**
	 * Chooses the banner text from the total stored before this stage, in the same bands as the
	 * thresholds in checkOperationUnlocks: under 20,000 Subtract, under 70,000 Multiply, under
	 * 120,000 Divide, under 170,000 Mix I, under 250,000 Mix II, and Mix III from 250,000 up. The
	 * text is set at scene creation and only shows if showOperationUnlockBanner moves it in.
	 */
	private void announceNextOperationUnlock() {
		if (mainPointsAtStart < 20000) {
			messageText.a("Subtract Unlocked!");
		} else if (mainPointsAtStart < 70000) {
			messageText.a("Multiply Unlocked!");
		} else if (mainPointsAtStart < 120000) {
			messageText.a("Divide Unlocked!");
		} else if (mainPointsAtStart < 170000) {
			messageText.a("Mix I Unlocked!");
		} else if (mainPointsAtStart < 250000) {
			messageText.a("Mix II Unlocked!");
		} else if (mainPointsAtStart < 300000) {
			messageText.a("Mix III Unlocked!");
		} else if (mainPointsAtStart >= 300000) {
			messageText.a("Mix III Unlocked!");
		}
	}

	/**
	 * An else-if chain, so at most one operation is unlocked per stage: the first locked one whose
	 * threshold the new total has reached. A total of 125,000 with Subtract unlocked and Multiply
	 * locked unlocks Multiply only, even though Divide's 120,000 is also reached.
	 */
	private void checkOperationUnlocks() {
		if (mainPointsTotal >= 20000 && !subtractUnlocked) {
			showOperationUnlockBanner();
			unlockSubtract();
		} else if (mainPointsTotal >= 70000 && !multiplyUnlocked) {
			showOperationUnlockBanner();
			unlockMultiply();
		} else if (mainPointsTotal >= 120000 && !divideUnlocked) {
			showOperationUnlockBanner();
			unlockDivide();
		} else if (mainPointsTotal >= 170000 && !mixOneUnlocked) {
			showOperationUnlockBanner();
			unlockMixOne();
		} else if (mainPointsTotal >= 250000 && !mixTwoUnlocked) {
			showOperationUnlockBanner();
			unlockMixTwo();
		} else if (mainPointsTotal >= 300000 && !mixThreeUnlocked) {
			showOperationUnlockBanner();
			unlockMixThree();
		}
	}

	/**
	 * Moves the notify sprite and message text in together, then out after 2.7 s, keeping them 125
	 * units apart at both ends.
	 */
	private void showOperationUnlockBanner() {
		playGong();
		notifySprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));
		messageText.a(new i(0.7f, -375, 625, org.andengine.d.h.a.b.a()));
		dx.a(stageTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				notifySprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));
				messageText.a(new i(0.7f, 625, 1625, org.andengine.d.h.a.b.a()));
			}
		}));
	}

	/**
	 * Each operation unlock commits one key in the "Operations" file; the flags read by
	 * loadOperationsProgress are left unchanged.
	 */
	private void unlockSubtract() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Subtract", true);
		editor.commit();
	}

	private void unlockMultiply() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Multiply", true);
		editor.commit();
	}

	private void unlockDivide() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Divide", true);
		editor.commit();
	}

	private void unlockMixOne() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Mix1", true);
		editor.commit();
	}

	private void unlockMixTwo() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Mix2", true);
		editor.commit();
	}

	private void unlockMixThree() {
		SharedPreferences.Editor editor = getSharedPreferences("Operations", MODE_PRIVATE).edit();
		editor.putBoolean("Mix3", true);
		editor.commit();
	}

	/**
	 * Read at scene creation; a true flag makes checkOperationUnlocks pass on to the next
	 * operation.
	 */
	private void loadOperationsProgress() {
		SharedPreferences preferences = getSharedPreferences("Operations", MODE_PRIVATE);
		subtractUnlocked = preferences.getBoolean("Subtract", false);
		multiplyUnlocked = preferences.getBoolean("Multiply", false);
		divideUnlocked = preferences.getBoolean("Divide", false);
		mixOneUnlocked = preferences.getBoolean("Mix1", false);
		mixTwoUnlocked = preferences.getBoolean("Mix2", false);
		mixThreeUnlocked = preferences.getBoolean("Mix3", false);
	}

	/**
	 * Must load before setRoundRewards and the countdown, which both branch on it.
	 */
	private void loadPurchaseFlag() {
		SharedPreferences preferences = getSharedPreferences("Purchase", MODE_PRIVATE);
		purchased = preferences.getBoolean("Purchase", false);
	}

	/**
	 * Initializes the ad SDK with the account and app ids from string resources; the final true is
	 * passed as given.
	 */
	private void initStartApp() {
		StartAppSDK.init(this, getString(R.string.StartAppAccountid), getString(R.string.StartAppid), true);
	}

	/**
	 * Requests an ad on the UI thread; adLoaded turns true only on success, and a failure leaves
	 * it false, so leaving the stage skips the ad.
	 */
	private void loadStartAppAd() {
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

	/**
	 * With an ad loaded, navigation waits for adHidden, or adNotDisplayed when the ad cannot be
	 * shown; otherwise it happens at once. In all paths the cog screen follows a stage that
	 * awarded a cog, and the operation menu follows any other.
	 */
	private void showAdThenExit() {
		// adLoaded is cleared before the ad is shown, so a second call while it is up goes
		// straight to navigation instead of showing it again.
		if (adLoaded) {
			adLoaded = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					startAppAd.showAd(new AdDisplayListener() {

						@Override
						public void adNotDisplayed(Ad ad) {
							// An ad that cannot be shown is handled like a closed one, so
							// navigation still happens.
							adHidden(ad);
						}

						@Override
						public void adHidden(Ad ad) {
							if (!hasCogUnlockShown) {
								launchNextOperationActivity();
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
					});
				}
			});
		} else {
			if (hasCogUnlockShown == false) {
				launchNextOperationActivity();
			} else {
				launchCogsActivity();
			}
		}
	}

	/**
	 * Forwards the resume to the ad object after the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	/**
	 * Forwards the pause to the ad object after the superclass.
	 */
	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
}
