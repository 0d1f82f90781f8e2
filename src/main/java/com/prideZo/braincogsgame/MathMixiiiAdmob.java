/*
 * Runs one ten-round arithmetic quiz stage in a fixed portrait layout. Each round shows a problem
 * and four answer boards, and a tap is judged against the board holding the answer. b() first
 * reads the launch extras and saved progress, then loads textures, fonts and sounds; c() then
 * builds sprites, labels and touch areas, and an intro timer starts the first round after one
 * second. A correct tap slides the boards out and schedules the next problem; a wrong tap greys
 * its board and costs a star. A repeating timer lowers the time bonus and drops stars until it
 * ends the stage. After round ten, a result screen counts up the time bonus, stage points and
 * overall total, saves them to SharedPreferences, and checks cog and operation unlock thresholds;
 * a fourth wrong answer or a time-out ends the game without saving, and every exit goes through
 * exitGame.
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

public class MathMixiiiAdmob extends SimpleBaseGameActivity{

	/**
	 * All coordinates below assume this 720 by 1280 space: boards are 360 wide and 320 tall with
	 * rows at y 640 and 960, and off-screen targets such as -600, 960 on x or 1480 on y are picked
	 * relative to it.
	 */
	int cameraWidth = 720;
	int cameraHeight = 1280;

	/**
	 * Read from the "Operation" extra. Values 1 to 7 pick the menu that launchOperationsMenu
	 * returns to. Values 2, 3 and 5 to 7, combined with difficulty, also change the option label
	 * positions and the option font size.
	 */
	int operation = 1;
	/**
	 * Read from the "Diff" extra. Values 0 to 4 select the problem generator, problem font and
	 * label, points per answer, and extra timer delay. No branch in createLabels matches other
	 * values.
	 */
	int difficulty;
	/**
	 * Also the name of the SharedPreferences file that holds this stage's last points, stars, time
	 * bonus and time, read by loadStageProgress and written by saveStageResult.
	 */
	String stageName = "";
	/**
	 * Counts wrong taps over the whole stage, not per round; the first three each cost a star and
	 * the fourth calls endGame.
	 */
	int wrongAnswers = 0;
	
	//Resources
		//textures
		org.andengine.opengl.c.a.a.a_2 backBitmap;
		org.andengine.opengl.c.a.a.a_2 questionBoardBitmap;
		org.andengine.opengl.c.a.a.a_2 choiceLeftBitmap;
		org.andengine.opengl.c.a.a.a_2 choiceRightBitmap;
		org.andengine.opengl.c.a.a.a_2 choiceLeftBitmap2;
		org.andengine.opengl.c.a.a.a_2 choiceRightBitmap2;
		org.andengine.opengl.c.a.a.a_2 choiceLeftGreyBitmap;
		org.andengine.opengl.c.a.a.a_2 choiceRightGreyBitmap;
		org.andengine.opengl.c.a.a.a_2 choiceLeftGreyBitmap2;
		org.andengine.opengl.c.a.a.a_2 choiceRightGreyBitmap2;
		org.andengine.opengl.c.a.a.a_2 exclamationBitmap;
		org.andengine.opengl.c.a.a.a_2 plusBitmap;
		org.andengine.opengl.c.a.a.a_2 starBitmap1;
		org.andengine.opengl.c.a.a.a_2 starBitmap2;
		org.andengine.opengl.c.a.a.a_2 starBitmap3;
		org.andengine.opengl.c.a.a.a_2 newCogBitmap;
		org.andengine.opengl.c.a.a.a_2 notifyBitmap;
		
		org.andengine.opengl.c.c.c backTexture;
		org.andengine.opengl.c.c.c questionBoardTexture;
		org.andengine.opengl.c.c.c choiceBoardLeftTexture;
		org.andengine.opengl.c.c.c choiceBoardRightTexture;
		org.andengine.opengl.c.c.c choiceBoardLeftGreyTexture;
		org.andengine.opengl.c.c.c choiceBoardRightGreyTexture;
		org.andengine.opengl.c.c.c choiceBoardLeftTexture2;
		org.andengine.opengl.c.c.c choiceBoardRightTexture2;
		org.andengine.opengl.c.c.c choiceBoardLeftGreyTexture2;
		org.andengine.opengl.c.c.c choiceBoardRightGreyTexture2;
		org.andengine.opengl.c.c.c exclamationTexture;
		org.andengine.opengl.c.c.c plusTexture;
		org.andengine.opengl.c.c.c starTexture1;
		org.andengine.opengl.c.c.c starTexture2;
		org.andengine.opengl.c.c.c starTexture3;
		org.andengine.opengl.c.c.c newCogTexture;
		org.andengine.opengl.c.c.c notifyTexture;		
		
		//sprites
		org.andengine.c.f.a_2 backSprite;
		org.andengine.c.f.a_2 questionBoardSprite;
		org.andengine.c.f.a_2 choiceLeftSprite;
		org.andengine.c.f.a_2 choiceRightSprite;
		org.andengine.c.f.a_2 choiceLeftSprite2;
		org.andengine.c.f.a_2 choiceRightSprite2;
		org.andengine.c.f.a_2 choiceLeftGreySprite;
		org.andengine.c.f.a_2 choiceRightGreySprite;
		org.andengine.c.f.a_2 choiceLeftGreySprite2;
		org.andengine.c.f.a_2 choiceRightGreySprite2;
		org.andengine.c.f.a_2 starSprite1;
		org.andengine.c.f.a_2 starSprite2;
		org.andengine.c.f.a_2 starSprite3;
		org.andengine.c.f.a_2 newCogSprite;
		org.andengine.c.f.a_2 notifySprite;		

		//labels
		b_2 problemLabel;
		b_2 problemLabelEasy;
		b_2 problemLabelHardA;
		b_2 problemLabelHardB;
		b_2 problemLabelHardC;
		b_2 optionLabelA;
		b_2 optionLabelB;
		b_2 optionLabelC;
		b_2 optionLabelD;
		b_2 timerLabel;
		b_2 roundCounterLabel;
		b_2 stagePointsLabel;
		b_2 totalPointLabel;
		b_2 timePointLabel;
		b_2 stagePointTitleLabel;
		b_2 totalValueLabel;
		b_2 timeValueLabel;
		b_2 stageValueLabel;
		b_2 flawlessLabel;
		b_2 unlockLabel;
		b_2 failLabel;
		
		//fonts
		org.andengine.opengl.a.a_2 problemFontLarge;
		org.andengine.opengl.a.a_2 problemFontMedium;
		org.andengine.opengl.a.a_2 problemFontSmall;
		org.andengine.opengl.a.a_2 problemFontTiny;
		org.andengine.opengl.a.a_2 timerFont;
		org.andengine.opengl.a.a_2 counterFont;
		org.andengine.opengl.a.a_2 pointsFont;
		org.andengine.opengl.a.a_2 labelFont;
		org.andengine.opengl.a.a_2 bigLabelFont;
		org.andengine.opengl.a.a_2 textFont;
		org.andengine.opengl.a.a_2 failFont;
		org.andengine.opengl.a.a_2 optionFont1;
		org.andengine.opengl.a.a_2 optionFont2;
		org.andengine.opengl.a.a_2 optionFont3;
		org.andengine.opengl.a.a_2 optionFont4;
		org.andengine.opengl.c.a_2 problemFontBitmapLarge;
		org.andengine.opengl.c.a_2 problemFontBitmapMedium;
		org.andengine.opengl.c.a_2 problemFontBitmapSmall;
		org.andengine.opengl.c.a_2 problemFontBitmapTiny;
		org.andengine.opengl.c.a_2 chalkBitmap1;
		org.andengine.opengl.c.a_2 chalkBitmap2;
		org.andengine.opengl.c.a_2 chalkBitmap3;
		org.andengine.opengl.c.a_2 chalkBitmap4;
		org.andengine.opengl.c.a_2 chalkBitmap5;
		org.andengine.opengl.c.a_2 chalkBitmap6;
		org.andengine.opengl.c.a_2 chalkBitmap7;
		org.andengine.opengl.c.a_2 chalkBitmap8;
		org.andengine.opengl.c.a_2 chalkBitmap9;
		org.andengine.opengl.c.a_2 chalkBitmap10;
		org.andengine.opengl.c.a_2 chalkBitmap11;
		
		//touch rectangles
		org.andengine.c.c.a_2 dimmerRectangle;
		org.andengine.c.c.a_2 skipArea;
		org.andengine.c.c.a_2 resultPanelOne;
		org.andengine.c.c.a_2 resultPanelTwo;
		org.andengine.c.c.a_2 resultPanelThree;
		
	//colors
		org.andengine.d.d.a colorLime;
		org.andengine.d.d.a colorYellow;
		org.andengine.d.d.a colorPaleYellow;
		org.andengine.d.d.a colorOrange;
		org.andengine.d.d.a colorDarkRed;
		org.andengine.d.d.a colorBrown;
		org.andengine.d.d.a colorGrey;
		org.andengine.d.d.a colorCream;
		
	//sounds
		private org.andengine.a.b.a_2 winSound;
		private org.andengine.a.b.a_2 failSound;
	
		private org.andengine.a.c.a_2 correctSound;
		private org.andengine.a.c.a_2 wrongSoundA;
		private org.andengine.a.c.a_2 wrongSoundB;
		private org.andengine.a.c.a_2 countdownShortSound;
		private org.andengine.a.c.a_2 countdownLongSound;
		private org.andengine.a.c.a_2 gongSound;
		
	/**
	 * Board number 1 to 4 holding the answer, set by placeOptionTexts. The numbering follows the
	 * touch areas: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right.
	 */
	int correctChoiceId;
	/**
	 * Written by a touch area just before checkAnswerSelected, then read again by onAnswerChosen
	 * and onWrongAnswer to choose which board slides out fast or turns grey.
	 */
	int selectedChoice;
	/**
	 * Advanced only by wrong taps. It cycles 1, 2, 3 and back to 0, choosing which of the three
	 * miss effect slots handleTap fills next.
	 */
	private int tapCount = 0;
	
	//tap particle related	
		float minParticleRate = 25.0F;
		/**
		 * Rate bounds and particle cap shared by all four tap effects; each spawn method passes
		 * minParticleRate, maxParticleRate and maxParticles to a new feedback object.
		 */
		float maxParticleRate = 50.0F;
		private org.andengine.c.b.a.c pointerShapeA;
		private org.andengine.c.b.a.c pointerShapeB;
		private org.andengine.c.b.a.c pointerShapeC;
		private org.andengine.c.b.a.c pointerShapeD;
		private org.andengine.c.b.b_2 feedbackSpriteOne;
		private org.andengine.c.b.b_2 feedbackSpriteTwo;
		private org.andengine.c.b.b_2 feedbackSpriteThree;
		private org.andengine.c.b.b_2 feedbackSpriteFour;
		int maxParticles = 175;
		org.andengine.b.b.c.b tapTimer;
		
		/**
		 * Only mediumScale is read below; it serves both as the effect scale and as the
		 * 0.75-second delay before each effect gets b(false).
		 */
		float startScale = 1.0F;
		float mediumScale = 0.75F;
		float endScale = 0.5F;	
		
		private float shapeStartX;
		private float shapeStartY;	

		/**
		 * Kept in fields because dropStarOne to dropStarThree and liftRemainingStars hand these
		 * same objects back to the star's b() before giving it a new movement.
		 */
		f shakeModifierOne;
		f shakeModifierTwo;
		f shakeModifierThree;
		
		/**
		 * A shared pulse for stagePointsLabel lasting 0.4 seconds each way, between scale 1.0 and
		 * 1.15. The same two objects are reused for every gain, so animatePointsCounter calls c()
		 * on both before using them.
		 */
		k scaleUpModifier = new k(0.4F, 1.0F, 1.15F, org.andengine.d.h.a.b.a());
		k scaleDownModifier = new k(0.4F, 1.15F, 1.0F, org.andengine.d.h.a.b.a());
		
		/**
		 * Stars lost so far. advanceFeedback raises it on wrong answers and on timer milestones,
		 * and its value picks the next star to drop. saveStageResult turns it into the star count:
		 * 0 lost gives 3 stars, and 3 or more lost gives 0.
		 */
		int feedbackStep = 0;
		
    	/**
    	 * The single scene that holds every sprite, label, touch area and timer of this stage; it
    	 * is created in c() and returned from there.
    	 */
    	e scene;

    	/**
    	 * Result of the latest tap, written by checkAnswerSelected and read, in this order, by
    	 * handleTap, the touch handler's branch and awardPoints.
    	 */
    	boolean answerCorrect = false;
    	
    	/**
    	 * Drawn at random from 1 to 4 for every problem; placeOptionTexts puts the answer on this
    	 * board and copies the number into correctChoiceId.
    	 */
    	int correctPosition;
    	int operandA;
    	int operandB;
    	int operandC;
    	int operandD;
    	/**
    	 * The correct result of the current problem. generateDistractors builds its three wrong
    	 * options from it, and formatOptionTexts shows it as optionTextA.
    	 */
    	int answerValue;
    	/**
    	 * Drawn from 1 to 8 for every problem, it chooses one row of offsets in whichever
    	 * distractor table generateDistractors selects.
    	 */
    	int randomShift = 0;
    	int distractorOne;
    	int distractorTwo;
    	int distractorThree;
    	String optionTextA;
    	String optionTextB;
    	String optionTextC;
    	String optionTextD;
    	    	    	
    	/**
    	 * Set by incrementRoundCounter when roundCounter reaches 10; scheduleNextRound then calls
    	 * finishRound instead of setting up another round.
    	 */
    	boolean allRoundsDone = false;
    	
		/**
		 * The overall total after this stage: saved points, less this stage's old result, plus the
		 * new stage points and time bonus. Both checkCogUnlocks and checkOperationUnlocks compare
		 * against it.
		 */
		int cumulativePoints;
		/**
		 * Base points for each correct answer, chosen by initRoundValues from difficulty: 100,
		 * 200, 300 or 500.
		 */
		int pointsPerAnswer;
		    	    	
		/**
		 * Stage score built up by awardPoints from 0 on each launch; its value is copied into
		 * stagePoints after every correct answer.
		 */
		int runningScore;
		/**
		 * Together with lastAnswerCorrect, decides whether a correct answer continues a streak
		 * (both true) or starts a new one.
		 */
		boolean streakActive = false;

		String timeText;

		boolean lastAnswerCorrect = true;
		/**
		 * Grows by 10 on every correct answer that follows another correct one and is added on top
		 * of pointsPerAnswer; it goes back to 0 when a new streak starts.
		 */
		int streakBonus;
		int timeBonusCount;
		
		String stageText;
		int stageBonusCount;
		
		/**
		 * Begins as the saved overall total minus this stage's previous points and time bonus, so
		 * replaying a stage replaces its old contribution instead of adding to it;
		 * captureStageResult then adds the new stage points.
		 */
		int mainPoints;
		/**
		 * Loaded from this stage's last saved result so loadMainProgress can subtract it, then
		 * overwritten by awardPoints with the new run's score, which the result screen shows and
		 * saves.
		 */
		int stagePoints;
		
		/**
		 * Holds the saved total after loading; at 3.3 seconds into the result screen it is reused
		 * for the gain (time bonus plus stage points) that animateTotalCounter counts up.
		 */
		int savedMainPoints;
		int savedTimeBonus;
    	
    	/**
    	 * Timer ticks since the stage started. The label shows the value divided by 10, so 375
    	 * ticks read as 37.5, and every time-bonus threshold is a tick count.
    	 */
    	float timerProgress;
    	int stagePointsDisplayed;
    	/**
    	 * Seconds read back from the timer label's text by captureStageResult and saved as
    	 * "CurrentTime".
    	 */
    	float elapsedTime;
    	/**
    	 * Stars kept, 0 to 3, derived from feedbackStep in saveStageResult and saved as
    	 * "CurrentStar".
    	 */
    	int starCount;
    	    	
    	/**
    	 * Value the total counter starts from. setupEndTotals sets it to the adjusted mainPoints,
    	 * and the counter replaces it with the last value it showed.
    	 */
    	int pointsBeforeTotal;
    	int pointsGained;
    	
    	org.andengine.b.b.c.b delayTimer;
    	org.andengine.b.b.c.b countdownTimer;
    	
    	/**
    	 * Starts at 1000, or 2000 after initRoundValues when purchased, and is lowered by the
    	 * timer at fixed tick counts. Its value when the stage ends is shown, saved and added to
    	 * the total.
    	 */
    	int timeBonus = 1000;
    	/**
    	 * Ticks added to every timer threshold: difficulty 3 sets subtractBonusDelay to 100 and
    	 * difficulty 4 sets both, so at difficulty 4 every step comes 200 ticks (20 shown seconds)
    	 * later.
    	 */
    	int subtractBonusDelay = 0;
    	int extraBonusDelay = 0;
    	
    	/**
    	 * Starts at 1 for the first problem and is raised after each new problem. A correct tap
    	 * while it is 10 finishes the stage at once.
    	 */
    	int roundCounter = 1;
    	
    	/**
    	 * Seconds accumulated by each counter updater since its animate method reset them to 0.
    	 */
    	float totalAnimTime;
    	float timeAnimTime;
    	float stageAnimTime;

    	/**
    	 * Must be 0 when an updater is passed to scene.a again; each updater sets its own back to
    	 * 0 in the frame where it stops.
    	 */
    	float totalAnimProgress;
    	float timeAnimProgress;
    	float stageAnimProgress;
    	
    	float totalAnimValue;
    	
    	d totalCounterUpdater;
    	d timeCounterUpdater;
    	d stageCounterUpdater;
    	
    	/**
    	 * Built in setupAds on the UI thread; exitGame calls its a() only when adShown is true.
    	 */
    	private com.google.android.gms.ads.d interstitialAd;
    	/**
    	 * Set only by the ad listener's b() callback. It decides whether exitGame calls
    	 * interstitialAd.a() or navigates itself.
    	 */
    	boolean adShown = false;    	
    	
		/**
		 * Loaded from the "SoundStatus" file (default true); every play method checks it first.
		 */
		boolean soundEnabled = false;

		/**
		 * Back-key state: the first press sets it and shows a toast, and a second press exits. The
		 * result screen sets it at 2.2 seconds, so one press leaves from there.
		 */
		boolean exitPending = false;
		int lastWrongSound = 0;

		/**
		 * Set by endGame so a pending 1.4-second callback from scheduleNextRound does not reattach
		 * touch areas after the game is over.
		 */
		boolean gameOverFlag = false;
		/**
		 * Becomes true when any cog unlock is shown this run. It allows the operation unlock
		 * check, and it sends the exit to the Cogs screen instead of the operations menu.
		 */
		boolean cogAnimPlayed = false;
		/**
		 * Makes checkCogUnlocks run at most once, whether the 1.5-second callback in
		 * animateTotalCounter or exitGame gets there first.
		 */
		boolean cogsChecked = false;
		/**
		 * Set when the results are saved at 2.2 seconds; whichever path runs first clears it and
		 * does the pending unlock checks, so they are not repeated.
		 */
		boolean unlocksPending = false;
		/**
		 * Read from the "Purchase" file. It doubles the starting time bonus and switches the timer
		 * to its later, larger bonus steps.
		 */
		boolean purchased = false;
		/**
		 * The overall total exactly as saved before this stage; only showUnlockMessage reads it.
		 */
		int savedMainPointsBase;
		
		/**
		 * Loaded once from the "Cogs" file by loadCogUnlocks. markCog*Unlocked writes only to the
		 * file, so within one run cogsChecked is what stops a second round of unlocks.
		 */
		boolean cog1Unlocked;
		boolean cog2Unlocked;
		boolean cog3Unlocked;
		boolean cog4Unlocked;
		boolean cog5Unlocked;
		boolean cog6Unlocked;
		boolean cog7Unlocked;
		boolean cog8Unlocked;
		boolean cog9Unlocked;
		boolean cog10Unlocked;
		boolean cog11Unlocked;
		boolean cog12Unlocked;
		boolean cog13Unlocked;
		boolean cog14Unlocked;
		boolean cog15Unlocked;
		boolean cog16Unlocked;
		boolean cog17Unlocked;
		boolean cog18Unlocked;
		boolean cog19Unlocked;
		boolean cog20Unlocked;
		boolean cog21Unlocked;
		boolean cog22Unlocked;
		boolean cog23Unlocked;
		boolean cog24Unlocked;
		boolean cog25Unlocked;
		
		/**
		 * Loaded from the "Operations" file by loadOperationUnlocks; the mark methods write to the
		 * file without changing these fields, and unlocksPending keeps the check to one pass.
		 */
		boolean subtractUnlocked;
		boolean multiplyUnlocked;
		boolean divideUnlocked;
		boolean mix1Unlocked;
		boolean mix2Unlocked;
		boolean mix3Unlocked;
		
/*---------------------------On create engine start-------------------------------*/		
	
		@Override
		public org.andengine.b.c.b a()
		{
			// Builds a camera covering 0,0 to cameraWidth by cameraHeight and portrait-fixed
			// options that use it, then sets two flags through the options' d() object before
			// returning them.
			org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, this.cameraWidth, this.cameraHeight);
			org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
			engineOptions.d().b(true).a(true);
			return engineOptions;
		}
	
		@Override
		protected void b() {
			// Runs before c(). The launch extras and saved values have to be read first, because
			// loadFonts picks font sizes from difficulty and operation, and initRoundValues later
			// uses purchased. "gfx/" is set as the texture asset path before any texture loads.
			org.andengine.opengl.c.a.a.b.a("gfx/");
			
			readLaunchParams();
			loadTextures();
			loadFonts();
			loadSounds();
		}
	
		@Override
		protected e c() 
		{
			// The order matters. Sprites and labels exist before initColors writes to them. Touch
			// areas are created and then detached at once, so nothing can be tapped until the
			// intro timer attaches them after one second. setupEndTotals needs the colors and the
			// mainPoints read in b(). Unlock flags load before any check can run.
			dx.a(new org.andengine.c.h.c());
			scene = new e();		
			createSprites();
			createLabels();
			initColors();
			createTouchAreas();
			startIntro();
			detachTouchAreas();
			setupEndTotals();
			loadCogUnlocks();
			loadOperationUnlocks();
			showUnlockMessage();

			// set up ad from UI thread
			MathMixiiiAdmob.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			            	setupAds();
			        }
			    });
			return scene;
		}
		
		private void readLaunchParams()
		{
			// The extras must hold "Diff", "Operation" and "Stage"; a missing int key reads as 0
			// and a missing stage name as null.
			difficulty = getIntent().getExtras().getInt("Diff");
			operation = getIntent().getExtras().getInt("Operation");
			stageName = getIntent().getExtras().getString("Stage");			
			
			// loadProgress needs the stageName read above, because it opens the preferences file
			// with that name.
			loadSoundSetting();
			loadProgress();
			loadPurchaseState();
		}
		
			
	//init colors
		private void initColors()
		{			
			// Each color takes red, green, blue and alpha from 0 to 1. Lime, yellow, pale yellow,
			// orange and dark red are the timer's warning steps, brown is the normal option text,
			// and grey is a wrong option.
			colorLime = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1);
			colorYellow = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1);
			colorPaleYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1);
			colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1);
			colorDarkRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1);
			colorCream = new org.andengine.d.d.a(0.878f, 0.859f, 0.820f, 1);
			colorBrown = new org.andengine.d.d.a(0.208f,0.145f,0.055f,1);
			
			colorGrey = new org.andengine.d.d.a(0.451f,0.451f,0.451f,1);
						
			// Sets pointsPerAnswer, the threshold delays and the starting timeBonus from
			// difficulty and purchased, both already read in b().
			initRoundValues();
			
			// Clears the placeholder texts the labels were created with, so nothing shows until
			// the first problem is placed.
			optionLabelA.a("");
			optionLabelB.a("");
			optionLabelC.a("");
			optionLabelD.a("");
			
			stagePointsLabel.a("");
			
			roundCounterLabel.a("");
			timerLabel.a("");
			
			problemLabel.a("");
			unlockLabel.a(colorOrange);
			
			// Stars stay hidden until showStageBoards shows them and starts their shaking.
			starSprite1.a(false);
			starSprite2.a(false);
			starSprite3.a(false);
			
			timerLabel.a(colorLime);
			problemLabel.a(colorCream);
			roundCounterLabel.a(colorCream);
			
			// The three counter updaters are built once here; scene.a only receives them later, on
			// the result screen.
			createTotalCounterUpdater();
			createTimeCounterUpdater();
			createStageCounterUpdater();
		}
		
				
		private void showStageBoards()
		{
			// Called by the intro timer. Each shake path is built around the star's position at
			// that moment, so the stars must already be at their places from createSprites.
			starSprite1.a(true);
			starSprite2.a(true);
			starSprite3.a(true);
			
			applyShakeOne(starSprite1);
			applyShakeTwo(starSprite2);
			applyShakeThree(starSprite3);
			
			// The first problem is number 1; incrementRoundCounter writes later numbers after each
			// new problem.
			roundCounterLabel.a("1" + "/" + "10");
		}
		

	//textures
		private void loadTextures()
		{
			//background		    
			backBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
			// Each image gets its own bitmap sized to the file (720x1280, 720x640, 360x320, 90x90,
			// 680x347 or 36x36) and is loaded at 0,0, then f() is called on the bitmap. The "2"
			// objects load the same board files again for the bottom row.
			backTexture = org.andengine.opengl.c.a.a.b.a(backBitmap, this, "back.png", 0, 0);
			backBitmap.f();
			
			//questionboard		
			questionBoardBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
			questionBoardTexture = org.andengine.opengl.c.a.a.b.a(questionBoardBitmap, this, "questionboard.png", 0, 0);
			questionBoardBitmap.f();

			choiceLeftBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
			choiceBoardLeftTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftBitmap, this, "choiceboardLeft.png", 0, 0);
			choiceLeftBitmap.f();

			choiceLeftGreyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
			choiceBoardLeftGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyBitmap, this, "choiceboardLeftGrey.png", 0, 0);
			choiceLeftGreyBitmap.f();

			choiceRightBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
			choiceBoardRightTexture = org.andengine.opengl.c.a.a.b.a(choiceRightBitmap, this, "choiceboardRight.png", 0, 0);
			choiceRightBitmap.f();

			choiceRightGreyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
			choiceBoardRightGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceRightGreyBitmap, this, "choiceboardRightGrey.png", 0, 0);
			choiceRightGreyBitmap.f();
	
			//set 2
			choiceLeftBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
			choiceBoardLeftTexture2 = org.andengine.opengl.c.a.a.b.a(choiceLeftBitmap2, this, "choiceboardLeft.png", 0, 0);
			choiceLeftBitmap2.f();

			choiceLeftGreyBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
			choiceBoardLeftGreyTexture2 = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyBitmap2, this, "choiceboardLeftGrey.png", 0, 0);
			choiceLeftGreyBitmap2.f();

			choiceRightBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
			choiceBoardRightTexture2 = org.andengine.opengl.c.a.a.b.a(choiceRightBitmap2, this, "choiceboardRight.png", 0, 0);
			choiceRightBitmap2.f();

			choiceRightGreyBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
			choiceBoardRightGreyTexture2 = org.andengine.opengl.c.a.a.b.a(choiceRightGreyBitmap2, this, "choiceboardRightGrey.png", 0, 0);
			choiceRightGreyBitmap2.f();

			//stars
			starBitmap1 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
			starTexture1 = org.andengine.opengl.c.a.a.b.a(starBitmap1, this, "chalkstar.png", 0, 0);
			starBitmap1.f();

			starBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
			starTexture2 = org.andengine.opengl.c.a.a.b.a(starBitmap2, this, "chalkstar.png", 0, 0);
			starBitmap2.f();

			starBitmap3 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
			starTexture3 = org.andengine.opengl.c.a.a.b.a(starBitmap3, this, "chalkstar.png", 0, 0);
			starBitmap3.f();
			
			//notify, newcog
			newCogBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
			newCogTexture = org.andengine.opengl.c.a.a.b.a(newCogBitmap, this, "newcog.png", 0, 0);
			newCogBitmap.f();
			
			notifyBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
			notifyTexture = org.andengine.opengl.c.a.a.b.a(notifyBitmap, this, "notify.png", 0, 0);
			notifyBitmap.f();
						
			//exclamation
			exclamationBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
			exclamationTexture = org.andengine.opengl.c.a.a.b.a(exclamationBitmap, this, "exclamation.png", 0, 0);
			exclamationBitmap.f();
			
			
			plusBitmap = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
			plusTexture = org.andengine.opengl.c.a.a.b.a(plusBitmap, this, "plus.png", 0, 0);
			plusBitmap.f();
			
		}		
		
	//sprites	
		private void createSprites()
		{
			//background
			backSprite = new org.andengine.c.f.a_2(0, 0, backTexture, l());
			// Children are added in drawing order: background, question board, then each colored
			// board with its hidden grey twin added after it. greyOut* and resetChoiceColors then
			// only switch which twin is visible; nothing moves.
			scene.b((org.andengine.c.b_2) backSprite);
			
			//questionboard
			questionBoardSprite = new org.andengine.c.f.a_2(0, 0, questionBoardTexture, l());
			scene.b((org.andengine.c.b_2) questionBoardSprite);
			
			//choiceboards set 1
			choiceLeftSprite = new org.andengine.c.f.a_2(0, 640, choiceBoardLeftTexture, l());
			scene.b((org.andengine.c.b_2) choiceLeftSprite);
			choiceLeftGreySprite = new org.andengine.c.f.a_2(0, 640, choiceBoardLeftGreyTexture, l());
			scene.b((org.andengine.c.b_2) choiceLeftGreySprite);
			choiceLeftGreySprite.a(false);
			
			choiceRightSprite = new org.andengine.c.f.a_2(360, 640, choiceBoardRightTexture, l());
			scene.b((org.andengine.c.b_2) choiceRightSprite);
			choiceRightGreySprite = new org.andengine.c.f.a_2(360, 640, choiceBoardRightGreyTexture, l());
			scene.b((org.andengine.c.b_2) choiceRightGreySprite);
			choiceRightGreySprite.a(false);
				
			//choiceboards set 2
			choiceLeftSprite2 = new org.andengine.c.f.a_2(0, 960, choiceBoardLeftTexture2, l());
			scene.b((org.andengine.c.b_2) choiceLeftSprite2);
			choiceLeftGreySprite2 = new org.andengine.c.f.a_2(0, 960, choiceBoardLeftGreyTexture2, l());
			scene.b((org.andengine.c.b_2) choiceLeftGreySprite2);
			choiceLeftGreySprite2.a(false);

			choiceRightSprite2 = new org.andengine.c.f.a_2(360, 960, choiceBoardRightTexture2, l());
			scene.b((org.andengine.c.b_2) choiceRightSprite2);
			choiceRightGreySprite2 = new org.andengine.c.f.a_2(360, 960, choiceBoardRightGreyTexture2, l());
			scene.b((org.andengine.c.b_2) choiceRightGreySprite2);			
			choiceRightGreySprite2.a(false);

			//stars
			starSprite1 = new org.andengine.c.f.a_2(40, 50, starTexture1, l());
			scene.b((org.andengine.c.b_2) starSprite1);
			starSprite2 = new org.andengine.c.f.a_2(125, 50, starTexture2, l());
			scene.b((org.andengine.c.b_2) starSprite2);
			starSprite3 = new org.andengine.c.f.a_2(210, 50, starTexture3, l());
			scene.b((org.andengine.c.b_2) starSprite3);
						
			//notify, newcog
			newCogSprite = new org.andengine.c.f.a_2(20, -500, newCogTexture, l());
			// Both banners start at y -500, above the screen, and showResultScreen adds them to
			// the scene only at the end; the unlock animations move them down into view.
			notifySprite = new org.andengine.c.f.a_2(20, -500, notifyTexture, l());
						
			//pause effect
			dimmerRectangle = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l());
			// A black full-screen rectangle with its last value set to 0.7; startIntro sets that
			// value to 0 when play begins.
			dimmerRectangle.a(0f, 0f, 0f);
			dimmerRectangle.f(.7f);
			
			// A full-screen area whose touch-down calls exitGame. showResultScreen or endGame adds
			// it, but it only becomes touchable later (4.3 or 1 second), so the results cannot be
			// skipped at once.
			skipArea = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l()) {
				@Override        
				public boolean a(org.andengine.input.a.a_2 touchEvent, float localX, float localY)
				{   
				switch(touchEvent.e())
					{
						case 0: // touch down
						
							exitGame();

						break;
					}
					return true;
				}
			};
			skipArea.a(0f, 0f, 0f);
			skipArea.f(0);
			
			// Panel one starts at y 100; panels two and three start below the screen at 1500 and
			// 1900, and animateTimeBonus and animateStageTotal move them up to 500 and 900.
			resultPanelOne = new org.andengine.c.c.a_2(25, 100, 670, 350, l());
			resultPanelOne.a(0f, 0f, 0f);
			resultPanelOne.f(0f);
			
			resultPanelTwo = new org.andengine.c.c.a_2(25, 1500, 670, 350, l());
			resultPanelTwo.a(0f, 0f, 0f);
			resultPanelTwo.f(0f);
			
			resultPanelThree = new org.andengine.c.c.a_2(25, 1900, 670, 350, l());
			resultPanelThree.a(0f, 0f, 0f);
			resultPanelThree.f(0f);
		}
		
	//labels
		private void createLabels()
		{
			// Exactly one problem label is created, the variant whose font loadFonts loaded for
			// the same difficulty, so the two sets of branches must stay in step. The y position
			// drops as the font gets smaller: 190, 230, 260, 270.
			if(difficulty == 0 || difficulty == 1){
				
				problemLabelEasy = new b_2(360, 190, problemFontLarge, "400 / 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
				problemLabel = problemLabelEasy;
				scene.b((org.andengine.c.b_2) problemLabel);
			} else if (difficulty == 2){
				
				problemLabelHardA = new b_2(360, 230, problemFontMedium, "999 / 999", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
				problemLabel = problemLabelHardA;
				scene.b((org.andengine.c.b_2) problemLabel);
			} else if (difficulty == 3){
				
				problemLabelHardB = new b_2(360, 260, problemFontSmall, "999 + 99 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
				problemLabel = problemLabelHardB;
				scene.b((org.andengine.c.b_2) problemLabel);
			} else if (difficulty == 4){
				
				problemLabelHardC = new b_2(360, 270, problemFontTiny, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
				problemLabel = problemLabelHardC;
				scene.b((org.andengine.c.b_2) problemLabel);
			}
			
			// Option labels are left-aligned and placed by case: multiplication (3) uses y 735 and
			// 1055, subtraction at difficulty 4 shifts them right and down, and mix operations at
			// difficulty 3 or 4 use four-digit placeholders. The board columns start at x 0 and
			// 360.
			if(operation == 3){
				
				optionLabelA = new b_2(90, 735, optionFont1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelA);
				optionLabelB = new b_2(400, 735, optionFont2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelB);
				optionLabelC = new b_2(90, 1055, optionFont3, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelC);
				optionLabelD = new b_2(400, 1055, optionFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelD);
				
			} else if (operation == 2 && difficulty == 4){
				
				optionLabelA = new b_2(125, 745, optionFont1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelA);
				optionLabelB = new b_2(435, 745, optionFont2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelB);
				optionLabelC = new b_2(125, 1065, optionFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelC);
				optionLabelD = new b_2(435, 1065, optionFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelD);
				
			} else if ((operation == 5 || operation == 6 || operation == 7) && (difficulty == 3 || difficulty == 4)){
				
				// mix stages with longer answers
				optionLabelA = new b_2(90, 720, optionFont1, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelA);
				optionLabelB = new b_2(400, 720, optionFont2, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelB);
				optionLabelC = new b_2(90, 1040, optionFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelC);
				optionLabelD = new b_2(400, 1040, optionFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelD);
				
			} else {
				
				optionLabelA = new b_2(90, 720, optionFont1, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelA);
				optionLabelB = new b_2(400, 720, optionFont2, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelB);
				optionLabelC = new b_2(90, 1040, optionFont3, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelC);
				optionLabelD = new b_2(400, 1040, optionFont4, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
				scene.b((org.andengine.c.b_2) optionLabelD);
			}
			
			// Timer, stage points and round counter are right-aligned; the timer sits at x 680,
			// and the round counter ends at x 170 on the board's lower edge.
			timerLabel = new b_2(680, 520, timerFont, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
			scene.b((org.andengine.c.b_2) timerLabel);
			stagePointsLabel = new b_2(680, 70, pointsFont, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
			scene.b((org.andengine.c.b_2) stagePointsLabel);
			roundCounterLabel = new b_2(170, 530, counterFont, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
			scene.b((org.andengine.c.b_2) roundCounterLabel);
			
			// The result labels are created here but not attached. Their starting positions are
			// off-screen (negative y or beyond 1280); setupEndTotals and showResultScreen attach
			// them, and later movements bring them into view.
			failLabel = new b_2(120, -400, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			unlockLabel = new b_2(75, -375, textFont, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			totalPointLabel = new b_2(680, -680, labelFont, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
			totalValueLabel = new b_2(360, 200, bigLabelFont, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			timePointLabel = new b_2(680, 1780, labelFont, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
			timeValueLabel = new b_2(360, 600, bigLabelFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
			flawlessLabel = new b_2(680, 1780, labelFont, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
			stagePointTitleLabel = new b_2(680, 2180, labelFont, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
			stageValueLabel = new b_2(360, 1000, bigLabelFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
		}
				
	//fonts
		private void loadFonts()
		{			
			//font
			org.andengine.opengl.a.b.a("gfx/");

			// Problem font size falls as the problem gets longer: 150 for difficulty 0 and 1, then
			// 120, 90 and 60. Each size has its own 720x512 bitmap, and d() is called on it after
			// creation.
			if(difficulty == 0 || difficulty == 1){
				
				problemFontBitmapLarge = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				problemFontLarge = org.andengine.opengl.a.b.a(n(), problemFontBitmapLarge, getAssets(), "chalk.ttf", 150, true, -1);
				problemFontLarge.d();
			} else if (difficulty == 2){
				
				problemFontBitmapMedium = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				problemFontMedium = org.andengine.opengl.a.b.a(n(), problemFontBitmapMedium, getAssets(), "chalk.ttf", 120, true, -1);
				problemFontMedium.d();
				
			}else if (difficulty == 3){
				
				problemFontBitmapSmall = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				problemFontSmall = org.andengine.opengl.a.b.a(n(), problemFontBitmapSmall, getAssets(), "chalk.ttf", 90, true, -1);
				problemFontSmall.d();
				
			}else if (difficulty == 4 && operation == 2){
				
				problemFontBitmapTiny = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				problemFontTiny = org.andengine.opengl.a.b.a(n(), problemFontBitmapTiny, getAssets(), "chalk.ttf", 60, true, -1);
				problemFontTiny.d();
				
			}else if (difficulty == 4){
				
				problemFontBitmapTiny = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				problemFontTiny = org.andengine.opengl.a.b.a(n(), problemFontBitmapTiny, getAssets(), "chalk.ttf", 60, true, -1);
				problemFontTiny.d();
			}
			
			// Option fonts are 90 for multiplication and for subtraction at difficulty 4, and 120
			// otherwise; each of the four option labels gets its own font object.
			if(operation == 2 && difficulty ==4){
				
				chalkBitmap1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				optionFont1 = org.andengine.opengl.a.b.a(n(), chalkBitmap1, getAssets(), "chalk.ttf", 90, true, -1);
				optionFont1.d();

				chalkBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				optionFont2 = org.andengine.opengl.a.b.a(n(), chalkBitmap2, getAssets(), "chalk.ttf", 90, true, -1);
				optionFont2.d();
				
				chalkBitmap3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				optionFont3 = org.andengine.opengl.a.b.a(n(), chalkBitmap3, getAssets(), "chalk.ttf", 90, true, -1);
				optionFont3.d();

				chalkBitmap4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				optionFont4 = org.andengine.opengl.a.b.a(n(), chalkBitmap4, getAssets(), "chalk.ttf", 90, true, -1);
				optionFont4.d();
				
			}else if (operation == 3){
				
				chalkBitmap1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				optionFont1 = org.andengine.opengl.a.b.a(n(), chalkBitmap1, getAssets(), "chalk.ttf", 90, true, -1);
				optionFont1.d();

				chalkBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				optionFont2 = org.andengine.opengl.a.b.a(n(), chalkBitmap2, getAssets(), "chalk.ttf", 90, true, -1);
				optionFont2.d();
				
				chalkBitmap3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				optionFont3 = org.andengine.opengl.a.b.a(n(), chalkBitmap3, getAssets(), "chalk.ttf", 90, true, -1);
				optionFont3.d();

				chalkBitmap4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				optionFont4 = org.andengine.opengl.a.b.a(n(), chalkBitmap4, getAssets(), "chalk.ttf", 90, true, -1);
				optionFont4.d();
				
			}else{
				
				chalkBitmap1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				optionFont1 = org.andengine.opengl.a.b.a(n(), chalkBitmap1, getAssets(), "chalk.ttf", 120, true, -1);
				optionFont1.d();

				chalkBitmap2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				optionFont2 = org.andengine.opengl.a.b.a(n(), chalkBitmap2, getAssets(), "chalk.ttf", 120, true, -1);
				optionFont2.d();
				
				chalkBitmap3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				optionFont3 = org.andengine.opengl.a.b.a(n(), chalkBitmap3, getAssets(), "chalk.ttf", 120, true, -1);
				optionFont3.d();

				chalkBitmap4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
				optionFont4 = org.andengine.opengl.a.b.a(n(), chalkBitmap4, getAssets(), "chalk.ttf", 120, true, -1);
				optionFont4.d();
			}


			// These fonts are the same for every stage: timer 55, counter 45, stage points and
			// result titles 49, result values 102, unlock text 60 and the FAIL text 200.
			chalkBitmap5 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
			timerFont = org.andengine.opengl.a.b.a(n(), chalkBitmap5, getAssets(), "chalk.ttf", 55, true, -1);
			timerFont.d();

			chalkBitmap6 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
			counterFont = org.andengine.opengl.a.b.a(n(), chalkBitmap6, getAssets(), "chalk.ttf", 45, true, -1);
			counterFont.d();

			chalkBitmap7 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
			pointsFont = org.andengine.opengl.a.b.a(n(), chalkBitmap7, getAssets(), "chalk.ttf", 49, true, -1);
			pointsFont.d();
			
			chalkBitmap8 = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
			labelFont = org.andengine.opengl.a.b.a(n(), chalkBitmap8, getAssets(), "chalk.ttf", 49, true, -1);
			labelFont.d();

			chalkBitmap9 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			bigLabelFont = org.andengine.opengl.a.b.a(n(), chalkBitmap9, getAssets(), "chalk.ttf", 102, true, -1);
			bigLabelFont.d();
			
			chalkBitmap10 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			textFont = org.andengine.opengl.a.b.a(n(), chalkBitmap10, getAssets(), "chalk.ttf", 60, true, -1);
			textFont.d();
			
			chalkBitmap11 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
			failFont = org.andengine.opengl.a.b.a(n(), chalkBitmap11, getAssets(), "chalk.ttf", 200, true, -1);
			failFont.d();
			
		}

		//touch areas and functions
		
		org.andengine.c.c.a_2 touchAreaOne;
		org.andengine.c.c.a_2 touchAreaTwo;
		org.andengine.c.c.a_2 touchAreaThree;
		org.andengine.c.c.a_2 touchAreaFour;
		private void createTouchAreas() 
		{
			// All four handlers do the same thing apart from the board number. They check the tap
			// first, then show tap feedback using the fresh answerCorrect, then either advance the
			// round or count a wrong answer, and they award points last.
			touchAreaOne = new org.andengine.c.c.a_2(0, 640, 360, 320, l()) 
			{
				@Override        
				public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
				{   
				switch(pSceneTouchEvent.e())
					{
						case 0: // touch down
						
							selectedChoice = 1;
							checkAnswerSelected();
					
							float touchX = pSceneTouchEvent.b();
							float touchY = pSceneTouchEvent.c();
							handleTap(touchX, touchY);	
							
							// On round 10, a correct tap goes straight to finishRound. Otherwise
							// all areas are detached first so no second tap lands while the boards
							// slide, and scheduleNextRound reattaches them 1.4 seconds later.
							if(answerCorrect == true){
		    					
								if(roundCounter == 10){
									
		    						finishRound();
		    						
		    					} else{
		    						
									detachTouchAreas();
									onAnswerChosen();
		    						
		    					}
		    						 
							} else {
								 		
								onWrongAnswer();
									 		
							}
					    					    								    		
							// Runs after either branch, including after finishRound, so the last
							// correct answer still counts in stagePoints before the result screen
							// reads it 2.2 seconds later; after a wrong tap it only resets the
							// streak.
							awardPoints();
							
						break;
					}
					return true;
				}
			};			
			// The area is added as a child and also passed to scene.a; detachTouchAreas, greyOut*
			// and attachTouchAreas later undo and redo only the scene.a part.
			scene.b((org.andengine.c.b_2) touchAreaOne);
			scene.a((org.andengine.c.d.d) touchAreaOne);
		
			touchAreaOne.f(0);
						
			// Same sequence as touchAreaOne for board 2, the top-right quarter at x 360, y 640.
			touchAreaTwo = new org.andengine.c.c.a_2(360, 640, 360, 320, l()){
				@Override        
				public boolean a(org.andengine.input.a.a_2 onLeftTouchEvent, float touchAreaLocalX, float touchAreaLocalY)
				{   
					switch(onLeftTouchEvent.e())
					{
						case 0: // touch down
							selectedChoice = 2;
							checkAnswerSelected();
													
							float touchX = onLeftTouchEvent.b();
							float touchY = onLeftTouchEvent.c();
							handleTap(touchX, touchY);
							
							if(answerCorrect == true){
		    				
								if(roundCounter == 10){
									finishRound();
		    						
								} else {
									detachTouchAreas();
									onAnswerChosen();
								}
		    					
								
							} else {
							
									onWrongAnswer();
									 		
							}
										    					    								    		
							awardPoints();
							
							break;
					}
					return true;
				}
			};			
			scene.b((org.andengine.c.b_2) touchAreaTwo);
			scene.a((org.andengine.c.d.d) touchAreaTwo);
			touchAreaTwo.f(0);
			
			// Same sequence for board 3, the bottom-left quarter at y 960.
			touchAreaThree = new org.andengine.c.c.a_2(0, 960, 360, 320, l()){
				@Override        
				public boolean a(org.andengine.input.a.a_2 onLeftTouchEvent, float touchAreaLocalX, float touchAreaLocalY)
				{   
					switch(onLeftTouchEvent.e())
					{
						case 0: // touch down
		    				    								    							
							selectedChoice = 3;
							checkAnswerSelected();
												
							float touchX = onLeftTouchEvent.b();
							float touchY = onLeftTouchEvent.c();
							handleTap(touchX, touchY);
							
							if(answerCorrect == true){
			    					
								if(roundCounter == 10){
									
									finishRound();
			    						
								} else {
			    						
									detachTouchAreas();
									onAnswerChosen();
			    					
								}
					    					
									
							} else {
									
									onWrongAnswer();
									 		
							}
										    					    								    		
							awardPoints();
							
							break;
					}
					return true;
				}
			};			
			scene.b((org.andengine.c.b_2) touchAreaThree);
			scene.a((org.andengine.c.d.d) touchAreaThree);
			touchAreaThree.f(0);
			
			// Same sequence for board 4, the bottom-right quarter.
			touchAreaFour = new org.andengine.c.c.a_2(360, 960, 360, 320, l()){
				@Override        
				public boolean a(org.andengine.input.a.a_2 onLeftTouchEvent, float touchAreaLocalX, float touchAreaLocalY)
				{   
					switch(onLeftTouchEvent.e())
					{
						case 0: // touch down
		    				    								    							
							selectedChoice = 4;
							checkAnswerSelected();
	    				
							float touchX = onLeftTouchEvent.b();
							float touchY = onLeftTouchEvent.c();
							handleTap(touchX, touchY);
		    					
		    				if(answerCorrect == true){
		    					
		    					if(roundCounter == 10){
		    						finishRound();
		    						
		    					} else {
		    						detachTouchAreas();
		    						onAnswerChosen();
		    					}
		    					
		    				} else {
								 		
								onWrongAnswer();
									 		
							}
										    					    								    		
							awardPoints();
							
							break;
					}
					return true;
				}
			};			
			scene.b((org.andengine.c.b_2) touchAreaFour);
			scene.a((org.andengine.c.d.d) touchAreaFour);
			touchAreaFour.f(0);

		}

		private void checkAnswerSelected(){
			
			// selectedChoice and correctChoiceId use the same 1 to 4 numbering, so a plain
			// equality test decides the tap.
			if(selectedChoice == correctChoiceId){
				answerCorrect = true;
			} else {answerCorrect = false;}
		}

		/**
		 * Correct taps always use slot one with plusTexture. Wrong taps rotate through slots two,
		 * three and four with exclamationTexture, so up to three miss effects can be alive at
		 * once. Example: three wrong taps in a row use slots two, three and four and leave
		 * tapCount at 0.
		 */
		private void handleTap(float x, float y){
					
			if(answerCorrect == false ){
				
				tapCount = tapCount + 1;
				
				if(tapCount == 1){
					spawnMissEffect(x, y, exclamationTexture);
				}else if(tapCount == 2){
					spawnSecondMissEffect(x, y, exclamationTexture);
				}else if(tapCount ==3){
					tapCount = 0;
					spawnThirdMissEffect(x, y, exclamationTexture);
				}
			} else {
				spawnHitEffect(x, y, plusTexture);
			}
			
		}
				
		private void spawnHitEffect(float x, float y, org.andengine.opengl.c.c.c sprite) {

			// Each call builds a new pointer shape and feedback object, moves the shape to the tap
			// point, adds the object to the scene, and after mediumScale (0.75) seconds calls
			// b(false) on it. The timer reads the field when it fires, so it acts on whatever
			// object the slot holds at that moment.
			pointerShapeA = new org.andengine.c.b.a.c(shapeStartX, shapeStartY, 10, 10);
			feedbackSpriteOne = new c_2(pointerShapeA, minParticleRate, maxParticleRate, maxParticles, sprite, l());
	
			pointerShapeA.a(x, y);
		
			feedbackSpriteOne.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
			feedbackSpriteOne.a(new org.andengine.c.b.b.d(0, 360));
		
			feedbackSpriteOne.a(new org.andengine.c.b.c.a(mediumScale));
			scene.b(feedbackSpriteOne);
		
			dx.a(tapTimer = new org.andengine.b.b.c.b(mediumScale, false, new org.andengine.b.b.c.a(){
			
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {
					feedbackSpriteOne.b(false);
				}
			}));
		}
		
		private void spawnMissEffect(float x, float y, org.andengine.opengl.c.c.c sprite) {

			// Same construction as spawnHitEffect, for the first miss slot; the texture passed in
			// is exclamationTexture.
			pointerShapeB = new org.andengine.c.b.a.c(shapeStartX, shapeStartY, 10, 10);
			feedbackSpriteTwo = new c_2(pointerShapeB, minParticleRate, maxParticleRate, maxParticles, sprite, l());
	
			pointerShapeB.a(x, y);
			feedbackSpriteTwo.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
						
			feedbackSpriteTwo.a(new org.andengine.c.b.c.a(mediumScale));
			scene.b(feedbackSpriteTwo);
		
			dx.a(tapTimer = new org.andengine.b.b.c.b(mediumScale, false, new org.andengine.b.b.c.a(){
			
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {
					feedbackSpriteTwo.b(false);
				}
			}));
		}

		private void spawnSecondMissEffect(float x, float y, org.andengine.opengl.c.c.c sprite) {

			// Same construction for the second miss slot.
			pointerShapeC = new org.andengine.c.b.a.c(shapeStartX, shapeStartY, 10, 10);
			feedbackSpriteThree = new c_2(pointerShapeC, minParticleRate, maxParticleRate, maxParticles, sprite, l());
	
			pointerShapeC.a(x, y);
			feedbackSpriteThree.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
			
			feedbackSpriteThree.a(new org.andengine.c.b.c.a(mediumScale));
			scene.b(feedbackSpriteThree);
		
			dx.a(tapTimer = new org.andengine.b.b.c.b(mediumScale, false, new org.andengine.b.b.c.a(){
			
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {
					feedbackSpriteThree.b(false);
				}
			}));
		}

		private void spawnThirdMissEffect(float x, float y, org.andengine.opengl.c.c.c sprite) {

			// Same construction for the third miss slot, used on the tap that sets tapCount back
			// to 0.
			pointerShapeD = new org.andengine.c.b.a.c(shapeStartX, shapeStartY, 10, 10);
			feedbackSpriteFour = new c_2(pointerShapeD, minParticleRate, maxParticleRate, maxParticles, sprite, l());
	
			pointerShapeD.a(x, y);
			feedbackSpriteFour.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
			
			feedbackSpriteFour.a(new org.andengine.c.b.c.a(mediumScale));
			scene.b(feedbackSpriteFour);
		
			dx.a(tapTimer = new org.andengine.b.b.c.b(mediumScale, false, new org.andengine.b.b.c.a(){
			
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {
					feedbackSpriteFour.b(false);
				}
			}));
		}

		private void applyShakeOne(org.andengine.c.f.a_2 stage){
			
			// Builds a six-point path that starts and ends at the star's current position and
			// moves y by -5, +4, -3 and +1 around it over 7 units of time. All four listener
			// callbacks are empty, and the result is stored so it can be handed back later.
			int xShake = (int) stage.g();
			int yShake = (int) stage.h();
			
			j.b shakePath = new j.b(6).a(xShake, yShake).a(xShake, yShake-5).a(xShake, yShake+4).a(xShake, yShake-3).a(xShake, yShake+1).a(xShake, yShake);
			 			
			shakeModifierOne = new f(new j(7, shakePath, new j.a() {
					
		            @Override
		            public void a(j pPathModifier, org.andengine.c.b_2 pEntity) {}
		            @Override
		            public void b(j pPathModifier, org.andengine.c.b_2 pEntity) {}
		            @Override
		            public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int waypointIndex) {}
					@Override
					public void b(j pPathModifier, org.andengine.c.b_2 pEntity, int waypointIndex) {}	            
					
		        }, org.andengine.d.h.a.f.a()));
			
					stage.a(shakeModifierOne);			
		}

		private void applyShakeTwo(org.andengine.c.f.a_2 stage){
			
			// Same as applyShakeOne with offsets +3, -4, +2, -2 and a duration of 11. The
			// different timing keeps the three stars out of step.
			int xShake = (int) stage.g();
			int yShake = (int) stage.h();
			
			j.b shakePath = new j.b(6).a(xShake, yShake).a(xShake, yShake+3).a(xShake, yShake-4).a(xShake, yShake+2).a(xShake, yShake-2).a(xShake, yShake);
			 			
			shakeModifierTwo = new f(new j(11, shakePath, new j.a() {
					
		            @Override
		            public void a(j pPathModifier, org.andengine.c.b_2 pEntity) {}
		            @Override
		            public void b(j pPathModifier, org.andengine.c.b_2 pEntity) {}
		            @Override
		            public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int waypointIndex) {}
					@Override
					public void b(j pPathModifier, org.andengine.c.b_2 pEntity, int waypointIndex) {}	            
					
		        }, org.andengine.d.h.a.f.a()));
			
					stage.a(shakeModifierTwo);			
		}

		private void applyShakeThree(org.andengine.c.f.a_2 stage){
			
			// Same again with offsets -5, +5, -4, +3 and a duration of 9.
			int xShake = (int) stage.g();
			int yShake = (int) stage.h();
			
			j.b shakePath = new j.b(6).a(xShake, yShake).a(xShake, yShake-5).a(xShake, yShake+5).a(xShake, yShake-4).a(xShake, yShake+3).a(xShake, yShake);
			 			
			shakeModifierThree = new f(new j(9, shakePath, new j.a() {
					
		            @Override
		            public void a(j pPathModifier, org.andengine.c.b_2 pEntity) {}
		            @Override
		            public void b(j pPathModifier, org.andengine.c.b_2 pEntity) {}
		            @Override
		            public void a(j pPathModifier, org.andengine.c.b_2 pEntity, int waypointIndex) {}
					@Override
					public void b(j pPathModifier, org.andengine.c.b_2 pEntity, int waypointIndex) {}	            
					
		        }, org.andengine.d.h.a.f.a()));
			
					stage.a(shakeModifierThree);			
		}

		private void dropStar(org.andengine.c.f.a_2 bouncingSprite) {
			
			// The movement runs over 2.2 units of time from the star's current y to 1480, which is
			// past the 1280 camera height.
			float startY = bouncingSprite.h();
			
			i bouncer = new i(2.2f, (int) startY, 1480, org.andengine.d.h.a.d.a());
			
			bouncingSprite.a(bouncer);
			
		}

		private void dropStarOne() {
			
			// The stored shake for this star goes to b() before the drop is added; the pairing
			// with applyShakeOne must stay intact, and the same holds for stars two and three.
			starSprite1.b(shakeModifierOne);	
			dropStar(starSprite1);
			
		}

		private void dropStarTwo() {
			
			starSprite2.b(shakeModifierTwo);		
			dropStar(starSprite2);
			
		}
		
		private void dropStarThree() {
			
			starSprite3.b(shakeModifierThree);
			dropStar(starSprite3);
			
		}

		
		private void advanceFeedback() {
			
			// Stars fall from right to left: the first loss drops star 3, the second star 2 and
			// the third star 1. Later calls only raise feedbackStep, which saveStageResult still
			// reads as 0 stars.
			feedbackStep = feedbackStep +1;
			
			if(feedbackStep == 1){
				dropStarThree();
			} else if(feedbackStep == 2){
				dropStarTwo();
			} else if(feedbackStep == 3){
				dropStarOne();
			}
			
		}
		
		private void liftRemainingStars() {
			
			// Lifts only the stars still showing. At 0 lost all three go up; at 1 lost stars 2 and
			// 1 (star 3 has already fallen); at 2 lost only star 1; at 3 or more none.
			if(feedbackStep < 1){
				
				starSprite1.b(shakeModifierOne);
				starSprite2.b(shakeModifierTwo);
				starSprite3.b(shakeModifierThree);
				
				
				liftStar(starSprite1);
				liftStar(starSprite2);
				liftStar(starSprite3);
				
			}else if(feedbackStep == 1){
				
				starSprite2.b(shakeModifierTwo);
				starSprite1.b(shakeModifierOne);				
				liftStar(starSprite2);
				liftStar(starSprite1);
				
			}else if(feedbackStep == 2){
				
				starSprite1.b(shakeModifierOne);
				liftStar(starSprite1);
				
			}
				
		}

		private void liftStar(org.andengine.c.f.a_2 sprite) {
			
			// Moves from the star's current y to -980, above the screen, over 1.5 units of time.
			float startY = sprite.h();
			
			i lifter = new i(1.5f, (int) startY, -980, org.andengine.d.h.a.d.a());			
			sprite.a(lifter);
			
		}
		
		private void animatePointsCounter() {
			
			// The pulse goes up for 0.4 seconds, and a 0.41-second timer starts the way back down,
			// so the rise finishes before the fall begins.
			scaleUpModifier.c();
			scaleDownModifier.c();
			
			stagePointsLabel.a(scaleUpModifier);    	
	        
	        dx.a(delayTimer = new org.andengine.b.b.c.b(.41f, false, new org.andengine.b.b.c.a() 
	        {
	            @Override
	            public void a(org.andengine.b.b.c.b pDelayedCall)
	            {          	
	            	stagePointsLabel.a(scaleDownModifier);
	            }
	        }));
			
		}
						
	//roll animations: boards slide out
		private void slideTopLeftOut() {
			
			// Over 0.7 seconds the board goes from x 0 to -600 and its label from 90 to -510. The
			// label keeps its 90-unit offset, so text and board leave together.
			choiceLeftSprite.a(new h(.7f, 0, -600, org.andengine.d.h.a.b.a()));
			choiceLeftGreySprite.a(new h(.7f, 0, -600, org.andengine.d.h.a.b.a()));
						
			optionLabelA.a(new h(.7f, 90, -510, org.andengine.d.h.a.b.a()));

		}

		private void slideTopLeftOutFast() {
			
			// Same movement as slideTopLeftOut in 0.2 seconds, used for the board that was just
			// answered correctly.
			choiceLeftSprite.a(new h(.2f, 0, -600, org.andengine.d.h.a.b.a()));
			choiceLeftGreySprite.a(new h(.2f, 0, -600, org.andengine.d.h.a.b.a()));
						
			optionLabelA.a(new h(.2f, 90, -510, org.andengine.d.h.a.b.a()));

		}
	
		private void slideBottomLeftOut() {
			
			// Bottom-left pair with the same 0.7-second movement as the top-left one.
			choiceLeftSprite2.a(new h(.7f, 0, -600, org.andengine.d.h.a.b.a()));
			choiceLeftGreySprite2.a(new h(.7f, 0, -600, org.andengine.d.h.a.b.a()));
						
			optionLabelC.a(new h(.7f, 90, -510, org.andengine.d.h.a.b.a()));
		}
		
		private void slideBottomLeftOutFast() {
			
			choiceLeftSprite2.a(new h(.2f, 0, -600, org.andengine.d.h.a.b.a()));
			choiceLeftGreySprite2.a(new h(.2f, 0, -600, org.andengine.d.h.a.b.a()));
						
			optionLabelC.a(new h(.2f, 90, -510, org.andengine.d.h.a.b.a()));
		}
		
		
		private void slideTopRightOut() {
			
			// Right boards go from x 360 to 960, past the 720 width, and their labels from 400 to
			// 1000, keeping the 40-unit offset.
			choiceRightSprite.a(new h(.7f, 360, 960, org.andengine.d.h.a.b.a()));
			choiceRightGreySprite.a(new h(.7f, 360, 960, org.andengine.d.h.a.b.a()));
						
			optionLabelB.a(new h(.7f, 400, 1000, org.andengine.d.h.a.b.a()));

		}
		
		private void slideTopRightOutFast() {
			
			choiceRightSprite.a(new h(.2f, 360, 960, org.andengine.d.h.a.b.a()));
			choiceRightGreySprite.a(new h(.2f, 360, 960, org.andengine.d.h.a.b.a()));
						
			optionLabelB.a(new h(.2f, 400, 1000, org.andengine.d.h.a.b.a()));

		}		
		
		private void slideBottomRightOut() {
			choiceRightSprite2.a(new h(.7f, 360, 960, org.andengine.d.h.a.b.a()));
			choiceRightGreySprite2.a(new h(.7f, 360, 960, org.andengine.d.h.a.b.a()));
						
			optionLabelD.a(new h(.7f, 400, 1000, org.andengine.d.h.a.b.a()));

		}
		
		private void slideBottomRightOutFast() {
			choiceRightSprite2.a(new h(.2f, 360, 960, org.andengine.d.h.a.b.a()));
			choiceRightGreySprite2.a(new h(.2f, 360, 960, org.andengine.d.h.a.b.a()));
						
			optionLabelD.a(new h(.2f, 400, 1000, org.andengine.d.h.a.b.a()));

		}
		
	//roll animations: boards slide back in
		private void slideTopLeftIn() {
			// The reverse of slideTopLeftOut over 0.7 seconds. scheduleNextRound starts it at 0.8
			// seconds, so the boards are back by 1.5 seconds.
			choiceLeftSprite.a(new h(.7f, -600, 0, org.andengine.d.h.a.b.a()));
			choiceLeftGreySprite.a(new h(.7f, -600, 0, org.andengine.d.h.a.b.a()));
						
			optionLabelA.a(new h(.7f, -510, 90, org.andengine.d.h.a.b.a()));
		}
		
		private void slideBottomLeftIn() {
			choiceLeftSprite2.a(new h(.7f, -600, 0, org.andengine.d.h.a.b.a()));
			choiceLeftGreySprite2.a(new h(.7f, -600, 0, org.andengine.d.h.a.b.a()));
						
			optionLabelC.a(new h(.7f, -510, 90, org.andengine.d.h.a.b.a()));
		}

		
		private void slideTopRightIn() {
			choiceRightSprite.a(new h(.7f, 960, 360, org.andengine.d.h.a.b.a()));
			choiceRightGreySprite.a(new h(.7f, 960, 360, org.andengine.d.h.a.b.a()));
						
			optionLabelB.a(new h(.7f, 1000, 400, org.andengine.d.h.a.b.a()));
		}

		private void slideBottomRightIn() {
			choiceRightSprite2.a(new h(.7f, 960, 360, org.andengine.d.h.a.b.a()));
			choiceRightGreySprite2.a(new h(.7f, 960, 360, org.andengine.d.h.a.b.a()));
						
			optionLabelD.a(new h(.7f, 1000, 400, org.andengine.d.h.a.b.a()));
		}

		private void scheduleNextRound()
		{
			// All three timers start at the same moment. At 0.5 seconds the next problem is
			// written and the counter raised, at 0.8 seconds the four boards start sliding back,
			// and at 1.4 seconds the touch areas return. After the last round, finishRound runs
			// instead.
			if (!allRoundsDone) {
				
				dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						generateProblem();
						
						incrementRoundCounter();
					}
				}));
				
				dx.a(delayTimer = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {
						
						slideTopLeftIn();					
						slideTopRightIn();					
						slideBottomLeftIn();								
						slideBottomRightIn();
					}
				}));

				dx.a(delayTimer = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						// The timer can end the game during these 1.4 seconds, and this flag keeps
						// an ended game from becoming tappable again.
						if(gameOverFlag == false){
							attachTouchAreas();
						}
					}
				}));				

			} else { finishRound();}
		}
		
		//after a correct choice, the chosen board leaves fast and the others slowly
		private void setupRoundOne() {			
			// The answered board waits 0.5 seconds and leaves in 0.2, while the other three leave
			// at once over 0.7 seconds. All four are gone at 0.7 seconds, when resetChoiceColors
			// restores the normal look out of sight, before the 0.8-second slide-in.
			dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {

					slideTopLeftOutFast();
				}

			}));
			dx.a(delayTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() 
			{
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall)
				{
					resetChoiceColors();
				}
			}));
							
			slideTopRightOut();			
			slideBottomLeftOut();	
			slideBottomRightOut();	

			scheduleNextRound();

		}
		
		private void setupRoundTwo() {
			
			// Same timing as setupRoundOne, with the top-right board as the fast one.
			dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {

					slideTopRightOutFast();					
					
				}

			}));
			dx.a(delayTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() 
			{
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall)
				{
					resetChoiceColors();
				}
			}));
				
			slideTopLeftOut();					
			slideBottomLeftOut();	
			slideBottomRightOut();	

			scheduleNextRound();
			
		}

		private void setupRoundThree() {
			
			// Same timing, with the bottom-left board as the fast one.
			dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {

					slideBottomLeftOutFast();								
			}

			}));
			dx.a(delayTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() 
			{
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall)
				{
					resetChoiceColors();
				}
			}));
				
			slideTopLeftOut();					
			slideTopRightOut();	
			slideBottomRightOut();
			
			scheduleNextRound();
						
		}

		
		private void setupRoundFour() {
			
			// Same timing, with the bottom-right board as the fast one.
			dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {

					slideBottomRightOutFast();								
			}

			}));
			dx.a(delayTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() 
			{
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall)
				{
					resetChoiceColors();
				}
			}));
				
			slideTopLeftOut();					
			slideTopRightOut();	
			slideBottomLeftOut();

			scheduleNextRound();
						
		}
		
		/**
		 * A wrong pick swaps in the grey board and greys the text. The touch area is detached
		 * until attachTouchAreas adds all four back.
		 */
		private void greyOutChoiceOne(){
			optionLabelA.a(colorGrey);
			choiceLeftGreySprite.a(true);
			choiceLeftSprite.a(false);
			// Removing only this area keeps the other boards tappable and means the same wrong
			// board cannot be counted twice in one round.
			scene.b((org.andengine.c.d.d) touchAreaOne);
		}

		private void greyOutChoiceTwo(){
			optionLabelB.a(colorGrey);
			choiceRightGreySprite.a(true);
			choiceRightSprite.a(false);
			scene.b((org.andengine.c.d.d) touchAreaTwo);
		}


		private void greyOutChoiceThree(){
			optionLabelC.a(colorGrey);
			choiceLeftGreySprite2.a(true);
			choiceLeftSprite2.a(false);
			scene.b((org.andengine.c.d.d) touchAreaThree);
		}


		private void greyOutChoiceFour(){
			optionLabelD.a(colorGrey);
			choiceRightGreySprite2.a(true);
			choiceRightSprite2.a(false);
			scene.b((org.andengine.c.d.d) touchAreaFour);
		}

		private void resetChoiceColors() {
			
			// Called by the intro and 0.7 seconds after each correct answer. colorBrown is the
			// normal option text color, so greyed labels return to it and every colored board is
			// shown again.
			optionLabelA.a(colorBrown);
			choiceLeftGreySprite.a(false);
			choiceLeftSprite.a(true);
			
			optionLabelB.a(colorBrown);
			choiceRightGreySprite.a(false);
			choiceRightSprite.a(true);
			
			optionLabelC.a(colorBrown);
			choiceLeftGreySprite2.a(false);
			choiceLeftSprite2.a(true);
			
			optionLabelD.a(colorBrown);
			choiceRightGreySprite2.a(false);
			choiceRightSprite2.a(true);
			
		}
		
		private void onAnswerChosen() 
		{			
			// Plays the correct sound and starts the slide sequence whose fast board matches the
			// tapped one; the caller has already detached the touch areas.
			playCorrectSound();
				
			if (selectedChoice == 1){
				setupRoundOne();			
			} else if (selectedChoice == 2){
				setupRoundTwo();
			} else if (selectedChoice == 3){
				setupRoundThree();
			} else if (selectedChoice == 4){
				setupRoundFour();
			}
			
		}

		private void onWrongAnswer()
		{
			// The count runs across all rounds. Three wrong taps anywhere in the stage cost all
			// three stars, and a fourth ends the game without greying a board or dropping another
			// star.
			wrongAnswers = wrongAnswers + 1;
			
			if(wrongAnswers == 4){
				endGame();
			} else {
				playWrongSound();
				
				if (selectedChoice == 1){
					greyOutChoiceOne();
				} else if (selectedChoice == 2){
					greyOutChoiceTwo();
				} else if (selectedChoice == 3){
					greyOutChoiceThree();
				} else if (selectedChoice == 4){
					greyOutChoiceFour();
				}
				
				advanceFeedback();
			}
		}

		private void detachTouchAreas(){
			
			scene.b((org.andengine.c.d.d) touchAreaOne);
			scene.b((org.andengine.c.d.d) touchAreaTwo);
			scene.b((org.andengine.c.d.d) touchAreaThree);
			scene.b((org.andengine.c.d.d) touchAreaFour);

		}
		
		private void attachTouchAreas(){
			
			// Adds all four areas even if greyOut* removed some, so every board can be tapped at
			// the start of each round.
			scene.a((org.andengine.c.d.d) touchAreaOne);
			scene.a((org.andengine.c.d.d) touchAreaTwo);
			scene.a((org.andengine.c.d.d) touchAreaThree);
			scene.a((org.andengine.c.d.d) touchAreaFour);
		}
		
		
		//problem generator
		
		private void generateProblem() 
		{			
			// Picks a generator by difficulty. Each one draws the answer position and an operation
			// from 1 to 4, fills the operands, answer, wrong options and problem text, then
			// formats and places the option texts. Nothing is generated while roundCounter is 10.
			if(roundCounter!=10){
			
			if(difficulty ==0){
				
				generateEasyProblem();
	
				} else if(difficulty ==1) {
				
				generateMediumProblem();
	
				}else if (difficulty == 2) {
				
				generateHardProblem();
	
				} else if (difficulty == 3) {
				
				generateTripleProblem();
					
				} else if (difficulty == 4) {
				
				generateQuadProblem();
					
				}
			}
		}
		
		private void generateEasyProblem()
		{
			// A new Random is made for each draw; nextInt(n) + 1 gives 1 to n, so both the
			// position and the operation code range from 1 to 4.
			Random posGen = new Random();
			correctPosition = posGen.nextInt(4) + 1;
			
			Random opGen = new Random();
			int opCode = opGen.nextInt(4) + 1;
			
			if(opCode ==1){
				makeEasyAddition();
			}else if(opCode ==2){
				makeEasySubtraction();
			}else if(opCode ==3){
				makeEasyMultiplication();
			}else if(opCode ==4){
				makeEasyDivision();
			}
			
			formatOptionTexts();
			placeOptionTexts();
			
		}
		
		private void makeEasyAddition()
		{
			// Two operands from 1 to 50, so sums run from 2 to 100.
			Random aGen = new Random();
			operandA = aGen.nextInt(50) + 1;
			Random bGen = new Random();
			operandB = bGen.nextInt(50) + 1;
			answerValue = (operandA + operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" + "+ String.valueOf(operandB));

		}
		
		private void makeEasySubtraction()
		{
			// The operands are drawn independently, so the answer can be negative, from -49 to 49;
			// negative answers fall into the smallest wrong-option tier.
			Random aGen = new Random();
			operandA = aGen.nextInt(50) + 1;
			Random bGen = new Random();
			operandB = bGen.nextInt(50) + 1;
			answerValue = (operandA - operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" - "+ String.valueOf(operandB));

		}
		
		private void makeEasyMultiplication()
		{
			// 1 to 20 times 1 to 10, so products reach 200; anything above 100 uses the
			// large-offset rows in generateDistractors.
			Random aGen = new Random();
			operandA = aGen.nextInt(20) + 1;
			Random bGen = new Random();
			operandB = bGen.nextInt(10) + 1;
			answerValue = (operandA * operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" x "+ String.valueOf(operandB));

		}

		private void makeEasyDivision()
		{
			// operandA is built as operandB times a factor, so the division is exact and the
			// answer equals the factor. Example: B 12 and factor 7 give "84 / 12" with answer 7.
			Random multGen = new Random();
			int multFactor = multGen.nextInt(10) + 1;	
			
			Random bGen = new Random();
			operandB = bGen.nextInt(40) + 1;

			operandA = operandB * multFactor;
			
			answerValue = (operandA / operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" / "+ String.valueOf(operandB));

		}

		
		private void generateMediumProblem()
		{
			Random posGen = new Random();
			correctPosition = posGen.nextInt(4) + 1;
			
			Random opGen = new Random();
			int opCode = opGen.nextInt(4) + 1;
			
			if(opCode ==1){
				makeMediumAddition();
			}else if(opCode ==2){
				makeMediumSubtraction();
			}else if(opCode ==3){
				makeMediumMultiplication();
			}else if(opCode ==4){
				makeMediumDivision();
			}
			
			formatOptionTexts();
			placeOptionTexts();
			
		}
		
		private void makeMediumAddition()
		{
			// Two operands from 1 to 70, so sums run from 2 to 140.
			Random aGen = new Random();
			operandA = aGen.nextInt(70) + 1;
			Random bGen = new Random();
			operandB = bGen.nextInt(70) + 1;
			answerValue = (operandA + operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" + "+ String.valueOf(operandB));

		}
		
		private void makeMediumSubtraction()
		{
			// Independent operands from 1 to 70, so answers run from -69 to 69.
			Random aGen = new Random();
			operandA = aGen.nextInt(70) + 1;
			Random bGen = new Random();
			operandB = bGen.nextInt(70) + 1;
			answerValue = (operandA - operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" - "+ String.valueOf(operandB));

		}
		
		private void makeMediumMultiplication()
		{
			// 1 to 40 times 1 to 20, so products reach 800.
			Random aGen = new Random();
			operandA = aGen.nextInt(40) + 1;
			Random bGen = new Random();
			operandB = bGen.nextInt(20) + 1;
			answerValue = (operandA * operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" x "+ String.valueOf(operandB));

		}

		private void makeMediumDivision()
		{
			// Same construction as makeEasyDivision: the answer is the factor from 1 to 10, and
			// operandA reaches 400.
			Random multGen = new Random();
			int multFactor = multGen.nextInt(10) + 1;	
			
			Random bGen = new Random();
			operandB = bGen.nextInt(40) + 1;

			operandA = operandB * multFactor;
			
			answerValue = (operandA / operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" / "+ String.valueOf(operandB));

		}

		
		private void generateHardProblem()
		{
			Random posGen = new Random();
			correctPosition = posGen.nextInt(4) + 1;
			
			Random opGen = new Random();
			int opCode = opGen.nextInt(4) + 1;
			
			if(opCode ==1){
				makeHardAddition();
			}else if(opCode ==2){
				makeHardSubtraction();
			}else if(opCode ==3){
				makeHardMultiplication();
			}else if(opCode ==4){
				makeHardDivision();
			}
			
			formatOptionTexts();
			placeOptionTexts();
			
		}
		
		private void makeHardAddition()
		{
			// Two operands from 1 to 299, so sums reach 598 and mostly use the large-offset rows.
			Random aGen = new Random();
			operandA = aGen.nextInt(299) + 1;
			Random bGen = new Random();
			operandB = bGen.nextInt(299) + 1;
			answerValue = (operandA + operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" + "+ String.valueOf(operandB));

		}
		
		private void makeHardSubtraction()
		{
			// Operands from 1 to 99, so answers run from -98 to 98.
			Random aGen = new Random();
			operandA = aGen.nextInt(99) + 1;
			Random bGen = new Random();
			operandB = bGen.nextInt(99) + 1;
			answerValue = (operandA - operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" - "+ String.valueOf(operandB));

		}
		
		private void makeHardMultiplication()
		{
			// Same ranges as makeMediumMultiplication.
			Random aGen = new Random();
			operandA = aGen.nextInt(40) + 1;
			Random bGen = new Random();
			operandB = bGen.nextInt(20) + 1;
			answerValue = (operandA * operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" x "+ String.valueOf(operandB));

		}

		private void makeHardDivision()
		{
			// The factor runs from 1 to 19 and the divisor from 1 to 50, so operandA reaches 950
			// and the answer stays a whole number.
			Random multGen = new Random();
			int multFactor = multGen.nextInt(19) + 1;	
			
			Random bGen = new Random();
			operandB = bGen.nextInt(50) + 1;

			operandA = operandB * multFactor;
			
			answerValue = (operandA / operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" / "+ String.valueOf(operandB));

		}
		
		
		private void generateTripleProblem()
		{
			Random posGen = new Random();
			correctPosition = posGen.nextInt(4) + 1;
			
			Random opGen = new Random();
			int opCode = opGen.nextInt(4) + 1;
			
			if(opCode ==1){
				makeTripleAddition();
			}else if(opCode ==2){
				makeTripleSubtraction();
			}else if(opCode ==3){
				makeTripleMultiplication();
			}else if(opCode ==4){
				makeTripleDivision();
			}
			
			formatOptionTexts();
			placeOptionTexts();
			
		}
		
		private void makeTripleAddition()
		{
			// Three operands from 1 to 99, so sums run from 3 to 297.
			Random aGen = new Random();
			operandA = aGen.nextInt(99) + 1;
			Random bGen = new Random();
			operandB = bGen.nextInt(99) + 1;
			Random cGen = new Random();
			operandC = cGen.nextInt(99) + 1;
			answerValue = (operandA + operandB + operandC);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" + "+ String.valueOf(operandB)+ " + "+ String.valueOf(operandC));

		}
		
		private void makeTripleSubtraction()
		{
			// A - B - C ranges from -197 to 97, so most answers are negative and use the smallest
			// tier.
			Random aGen = new Random();
			operandA = aGen.nextInt(99) + 1;
			Random bGen = new Random();
			operandB = bGen.nextInt(99) + 1;
			Random cGen = new Random();
			operandC = cGen.nextInt(99) + 1;

			answerValue = (operandA - operandB - operandC);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" - "+ String.valueOf(operandB)+" - "+ String.valueOf(operandC));

		}
		
		private void makeTripleMultiplication()
		{
			// Factors from 1 to 10, 1 to 10 and 1 to 9, so products run from 1 to 900.
			Random aGen = new Random();
			operandA = aGen.nextInt(10) + 1;
			Random bGen = new Random();
			operandB = bGen.nextInt(10) + 1;
			
			Random cGen = new Random();
			operandC = cGen.nextInt(9) + 1;
			answerValue = (operandA * operandB * operandC);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" x "+ String.valueOf(operandB)+" x "+ String.valueOf(operandC));

		}

		private void makeTripleDivision()
		{
			// The factor runs from 1 to 10 and the divisor from 1 to 90, so operandA reaches 900
			// and the answer is the factor.
			Random multGen = new Random();
			int multFactor = multGen.nextInt(10) + 1;	
			
			Random bGen = new Random();
			operandB = bGen.nextInt(90) + 1;

			operandA = operandB * multFactor;
			
			answerValue = (operandA / operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" / "+ String.valueOf(operandB));

		}
		
		private void generateQuadProblem()
		{
			Random posGen = new Random();
			correctPosition = posGen.nextInt(4) + 1;
			
			Random opGen = new Random();
			int opCode = opGen.nextInt(4) + 1;
			
			if(opCode ==1){
				makeQuadAddition();
			}else if(opCode ==2){
				makeQuadSubtraction();
			}else if(opCode ==3){
				makeQuadMultiplication();
			}else if(opCode ==4){
				makeQuadDivision();
			}
			
			formatOptionTexts();
			placeOptionTexts();
			
		}
		
		private void makeQuadAddition()
		{
			// Four operands from 1 to 99, so sums run from 4 to 396.
			Random aGen = new Random();
			operandA = aGen.nextInt(99) + 1;
			
			Random bGen = new Random();
			operandB = bGen.nextInt(99) + 1;
			
			Random cGen = new Random();
			operandC = cGen.nextInt(99) + 1;

			Random dGen = new Random();
			operandD = dGen.nextInt(99) + 1;
			
			answerValue = (operandA + operandB + operandC + operandD);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" + "+ String.valueOf(operandB)+ " + "+ String.valueOf(operandC)+ " + "+ String.valueOf(operandD));

		}
		
		private void makeQuadSubtraction()
		{
			// A - B - C - D ranges from -296 to 96.
			Random aGen = new Random();
			operandA = aGen.nextInt(99) + 1;
			
			Random bGen = new Random();
			operandB = bGen.nextInt(99) + 1;
			
			Random cGen = new Random();
			operandC = cGen.nextInt(99) + 1;
			
			Random dGen = new Random();
			operandD = dGen.nextInt(99) + 1;

			answerValue = (operandA - operandB - operandC - operandD);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" - "+ String.valueOf(operandB)+" - "+ String.valueOf(operandC)+" - "+ String.valueOf(operandD));

		}
		
		private void makeQuadMultiplication()
		{
			// Draws three factors, 1 to 10, 1 to 10 and 1 to 9, giving products from 1 to 900, and
			// shows them as three terms.
			Random aGen = new Random();
			operandA = aGen.nextInt(10) + 1;
			
			Random bGen = new Random();
			operandB = bGen.nextInt(10) + 1;
			
			Random cGen = new Random();
			operandC = cGen.nextInt(9) + 1;
			answerValue = (operandA * operandB * operandC);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" x "+ String.valueOf(operandB)+" x "+ String.valueOf(operandC));

		}

		private void makeQuadDivision()
		{
			// Same construction as makeTripleDivision: the answer is the factor from 1 to 10.
			Random multGen = new Random();
			int multFactor = multGen.nextInt(10) + 1;	
			
			Random bGen = new Random();
			operandB = bGen.nextInt(90) + 1;

			operandA = operandB * multFactor;
			
			answerValue = (operandA / operandB);
			
			generateDistractors();
			
			problemLabel.a(String.valueOf(operandA) +" / "+ String.valueOf(operandB));

		}
	
			 private void generateDistractors()
			{
				
				// Picks one of eight offset rows, then a table by the size of answerValue: at most
				// 5, 10, 25, 50 or 100, and above 100 the rows written inline below. Example:
				// answer 80 uses tier five, and shift 3 gives 90, 65 and 60.
				Random shiftGen = new Random();
				randomShift = shiftGen.nextInt(8) +1;
				
				if(answerValue <= 5){
					distractorsTierOne();
				}else if(answerValue <= 10){
					distractorsTierTwo();
				}else if(answerValue <= 25){
					distractorsTierThree();
				}else if(answerValue <= 50){
					distractorsTierFour();
				}else if (answerValue <= 100){
					distractorsTierFive();			
				}else
					
				if(randomShift ==1){
					// Rows for answers above 100 use larger offsets, up to +125 and -50. Example:
					// answer 340 with shift 8 gives 465, 318 and 303.
					distractorOne = answerValue - 22;
					distractorTwo = answerValue - 15;
					distractorThree = answerValue -25;

				}else if(randomShift==2){
					distractorOne = answerValue + 23;
					distractorTwo = answerValue - 17;
					distractorThree = answerValue + 24;

				}else if(randomShift==3){
					distractorOne = answerValue + 11;
					distractorTwo = answerValue - 35;
					distractorThree = answerValue - 20;

				}else if(randomShift==4){
					distractorOne = answerValue + 29;
					distractorTwo = answerValue - 50;
					distractorThree = answerValue - 11;

				}else if (randomShift ==5){
					distractorOne = answerValue +72;
					distractorTwo = answerValue -12;
					distractorThree = answerValue - 30;

				}else if(randomShift ==6){
					distractorOne = answerValue +110;
					distractorTwo = answerValue -20;
					distractorThree = answerValue - 30;
				
				}else if(randomShift ==7){
					distractorOne = answerValue +30;
					distractorTwo = answerValue -30;
					distractorThree = answerValue - 10;
				
				}else if(randomShift ==8){
					distractorOne = answerValue +125;
					distractorTwo = answerValue -22;
					distractorThree = answerValue - 37;
				}
				 
			}
			 
			private void distractorsTierOne() {
				
				// Every offset here is positive, so all three wrong options are above the answer.
				// Example: answer 3 with shift 4 gives 8, 7 and 10, and answer -12 with shift 1
				// gives -11, -10 and -7.
				if(randomShift ==1){
					distractorOne = answerValue + 1;
					distractorTwo = answerValue + 2;
					distractorThree = answerValue + 5;

				} else if(randomShift==2){
					distractorOne = answerValue + 1;
					distractorTwo = answerValue + 2;
					distractorThree = answerValue + 7;

				}else if(randomShift==3){
					distractorOne = answerValue + 1;
					distractorTwo = answerValue + 3;
					distractorThree = answerValue + 2;

				}else if(randomShift==4){
					distractorOne = answerValue + 5;
					distractorTwo = answerValue +  4;
					distractorThree = answerValue+7;

				}else if (randomShift ==5){
					distractorOne = answerValue + 5;
					distractorTwo = answerValue+ 6;
					distractorThree = answerValue+7;

				}else if(randomShift ==6){
					distractorOne = answerValue +4;
					distractorTwo = answerValue + 2;
					distractorThree = answerValue + 1;
				
				}else if(randomShift ==7){
					distractorOne = answerValue + 5;
					distractorTwo = answerValue +1;
					distractorThree = answerValue + 2;
				
				}else if(randomShift ==8){
					distractorOne = answerValue + 5;
					distractorTwo = answerValue + 7;
					distractorThree = answerValue + 2;
					
				}
				 
			}

			private void distractorsTierTwo() {
			
				// Mixes small offsets on both sides. Example: answer 8 with shift 7 gives 11, 5
				// and 6.
				if(randomShift ==1){
					distractorOne = answerValue - 1;
					distractorTwo = answerValue + 1;
					distractorThree = answerValue + 5;

				} else if(randomShift==2){
					distractorOne = answerValue + 1;
					distractorTwo = answerValue - 2;
					distractorThree = answerValue + 7;

				}else if(randomShift==3){
					distractorOne = answerValue + 1;
					distractorTwo = answerValue - 1;
					distractorThree = answerValue - 2;

				}else if(randomShift==4){
					distractorOne = answerValue + 5;
					distractorTwo = answerValue - 4;
					distractorThree = answerValue + 7;

				}else if (randomShift ==5){
					distractorOne = answerValue + 5;
					distractorTwo = answerValue + 6;
					distractorThree = answerValue + 7;

				}else if(randomShift ==6){
					distractorOne = answerValue + 8;
					distractorTwo = answerValue + 2;
					distractorThree = answerValue + 9;
				
				}else if(randomShift ==7){
					distractorOne = answerValue + 3;
					distractorTwo = answerValue -3;
					distractorThree = answerValue - 2;
				
				}else if(randomShift ==8){
					distractorOne = answerValue + 25;
					distractorTwo = answerValue -2;
					distractorThree = answerValue + 15;
				}
				
				
			}
			
			private void distractorsTierThree() {
				
				// Offsets reach +25 and -7. Example: answer 20 with shift 4 gives 25, 15 and 13.
				if(randomShift ==1){
					distractorOne = answerValue - 1;
					distractorTwo = answerValue - 5;
					distractorThree = answerValue + 5;

				} else if(randomShift==2){
					distractorOne = answerValue + 1;
					distractorTwo = answerValue - 2;
					distractorThree = answerValue + 7;

				}else if(randomShift==3){
					distractorOne = answerValue + 1;
					distractorTwo = answerValue - 1;
					distractorThree = answerValue - 2;

				}else if(randomShift==4){
					distractorOne = answerValue + 5;
					distractorTwo = answerValue - 5;
					distractorThree = answerValue - 7;

				}else if (randomShift ==5){
					distractorOne = answerValue + 5;
					distractorTwo = answerValue - 6;
					distractorThree = answerValue + 7;

				}else if(randomShift ==6){
					distractorOne = answerValue + 8;
					distractorTwo = answerValue - 2;
					distractorThree = answerValue + 9;
				
				}else if(randomShift ==7){
					distractorOne = answerValue + 3;
					distractorTwo = answerValue -3;
					distractorThree = answerValue - 2;
				
				}else if(randomShift ==8){
					distractorOne = answerValue + 25;
					distractorTwo = answerValue -2;
					distractorThree = answerValue - 5;

				}
				
			}

			
			private void distractorsTierFour() {
				
				// Offsets of about 10 to 25 for answers from 26 to 50. Example: answer 40 with
				// shift 1 gives 30, 25 and 15.
				if(randomShift ==1){
					distractorOne = answerValue - 10;
					distractorTwo = answerValue - 15;
					distractorThree = answerValue - 25;

				} else if(randomShift==2){
					distractorOne = answerValue + 10;
					distractorTwo = answerValue - 15;
					distractorThree = answerValue + 25;

				}else if(randomShift==3){
					distractorOne = answerValue + 1;
					distractorTwo = answerValue - 15;
					distractorThree = answerValue - 2;

				}else if(randomShift==4){
					distractorOne = answerValue + 10;
					distractorTwo = answerValue - 5;
					distractorThree = answerValue - 10;

				}else if (randomShift ==5){
					distractorOne = answerValue + 12;
					distractorTwo = answerValue - 5;
					distractorThree = answerValue - 10;

				}else if(randomShift ==6){
					distractorOne = answerValue + 7;
					distractorTwo = answerValue - 15;
					distractorThree = answerValue - 9;
				
				}else if(randomShift ==7){
					distractorOne = answerValue + 12;
					distractorTwo = answerValue - 15;
					distractorThree = answerValue - 12;
				
				}else if(randomShift ==8){
					distractorOne = answerValue + 15;
					distractorTwo = answerValue -10;
					distractorThree = answerValue - 15;

				}
				
			}


			private void distractorsTierFive() {
				
				// Offsets up to 25 either way for answers from 51 to 100. Example: answer 64 with
				// shift 6 gives 81, 39 and 45.
				if(randomShift ==1){
					distractorOne = answerValue - 10;
					distractorTwo = answerValue - 15;
					distractorThree = answerValue - 25;

				} else if(randomShift==2){
					distractorOne = answerValue + 10;
					distractorTwo = answerValue - 15;
					distractorThree = answerValue + 25;

				}else if(randomShift==3){
					distractorOne = answerValue + 10;
					distractorTwo = answerValue - 15;
					distractorThree = answerValue - 20;

				}else if(randomShift==4){
					distractorOne = answerValue + 20;
					distractorTwo = answerValue - 10;
					distractorThree = answerValue - 20;

				}else if (randomShift ==5){
					distractorOne = answerValue + 22;
					distractorTwo = answerValue - 10;
					distractorThree = answerValue - 20;

				}else if(randomShift ==6){
					distractorOne = answerValue + 17;
					distractorTwo = answerValue - 25;
					distractorThree = answerValue - 19;
				
				}else if(randomShift ==7){
					distractorOne = answerValue + 12;
					distractorTwo = answerValue - 15;
					distractorThree = answerValue - 12;
				
				}else if(randomShift ==8){
					distractorOne = answerValue + 25;
					distractorTwo = answerValue - 20;
					distractorThree = answerValue - 25;

				}
				
			}


			private void formatOptionTexts(){
							
				// Pads each text with leading spaces by digit count so the left-aligned labels
				// line up: 7 becomes two spaces then 7, 42 one space then 42, and 105 is
				// unchanged. Negative values are below 10, so -3 gets two spaces as well.
				if(answerValue < 10){
					optionTextA = "  " + String.valueOf(answerValue);
				} else if(answerValue < 100){
					optionTextA = " " + String.valueOf(answerValue);
				} else {optionTextA = String.valueOf(answerValue);}

				if(distractorOne < 10){
					optionTextB = "  " + String.valueOf(distractorOne);
				} else if(distractorOne < 100){
					optionTextB = " " + String.valueOf(distractorOne);
				} else {optionTextB = String.valueOf(distractorOne);}

				if(distractorTwo < 10){
					optionTextC = "  " + String.valueOf(distractorTwo);
				} else if(distractorTwo < 100){
					optionTextC = " " + String.valueOf(distractorTwo);
				} else {optionTextC = String.valueOf(distractorTwo);}

				if(distractorThree < 10){
					optionTextD = "  " + String.valueOf(distractorThree);
				} else if(distractorThree < 100){
					optionTextD = " " + String.valueOf(distractorThree);
				} else {optionTextD = String.valueOf(distractorThree);}
				
			}

			
			private void placeOptionTexts()
			{
				// Puts optionTextA, the answer, on the board numbered correctPosition and fills
				// the others with the three wrong texts; for position 4 the order is C, B, D, A.
				// correctChoiceId gets the same number, which checkAnswerSelected compares with
				// the tapped board.
				if (correctPosition == 1)
				{	
					correctChoiceId = 1;
					optionLabelA.a(optionTextA);
					optionLabelB.a(optionTextB);
					optionLabelC.a(optionTextC);
					optionLabelD.a(optionTextD);

				}
				else if (correctPosition == 2)
				{
					correctChoiceId= 2;
					optionLabelA.a(optionTextB);
					optionLabelB.a(optionTextA);
					optionLabelC.a(optionTextC);
					optionLabelD.a(optionTextD);

				}
				else if (correctPosition == 3)
				{
					correctChoiceId = 3;
					optionLabelA.a(optionTextC);
					optionLabelB.a(optionTextB);
					optionLabelC.a(optionTextA);
					optionLabelD.a(optionTextD);

				}
				else if (correctPosition == 4)
				{
					correctChoiceId = 4;
					optionLabelA.a(optionTextC);
					optionLabelB.a(optionTextB);
					optionLabelC.a(optionTextD);
					optionLabelD.a(optionTextA);
				}
				
			}
			
			private void initRoundValues()
			{
				
				// Harder stages pay more per answer: 100 for difficulty 0 and 1, then 200, 300 and
				// 500. Difficulties 3 and 4 also push the timer thresholds back by 100 and 200
				// ticks.
				if(difficulty == 0 || difficulty == 1){
					pointsPerAnswer = 100;
				} else if(difficulty == 2){
					pointsPerAnswer = 200;
				} else if(difficulty == 3){
					pointsPerAnswer = 300;
					subtractBonusDelay = 100;
				} else if(difficulty == 4){
					pointsPerAnswer = 500;
					subtractBonusDelay = 100;
					extraBonusDelay = 100;
				}

				// Purchased runs start with double the time bonus; the purchased branch of the
				// timer then steps it down from 2000.
				if(purchased == true){
					
					timeBonus = 2000;
				}
				
			}
			
			private void awardPoints()
			{	
				// A correct answer right after another earns pointsPerAnswer plus a bonus that
				// grows by 10 each time. The first correct answer of a run, or the first after a
				// miss, earns pointsPerAnswer alone and restarts the bonus at 0. Example at
				// difficulty 2: three correct in a row give 200, 210 and 220, 630 in all.
				if(answerCorrect == true){
					
					if(streakActive==true && lastAnswerCorrect==true){
						
						if(streakActive==true && lastAnswerCorrect==true){
							
							streakBonus = streakBonus + 10;
							runningScore = runningScore + pointsPerAnswer + streakBonus;
							// stagePointsDisplayed and stagePoints both follow runningScore;
							// stagePoints is what the result screen counts up and saves.
							updateStagePoints(runningScore);
							stagePointsDisplayed = runningScore;
							stagePoints = runningScore;
						}
						
						} else {
							
							streakBonus = 0;
							
							runningScore = runningScore + pointsPerAnswer;
							updateStagePoints(runningScore);
							
							lastAnswerCorrect = true;
							streakActive = true;
							
							stagePointsDisplayed = runningScore;
							stagePoints = runningScore;
						}
					
				} else { resetStreak();}

			}
 
			private void resetStreak()
			{
				// Clearing both flags makes the next correct answer take the branch that starts a
				// new streak with the bonus back at 0.
				lastAnswerCorrect = false;
				streakActive = false;
			}
			
			private void updateStagePoints(int gain) 
		    {
		                
		    	// Writes the grouped score text, records it, and plays the scale pulse on the
		    	// label.
		    	String points = formatPoints(gain);
		    	stagePointsLabel.a(points);
		    	
		    	stagePointsDisplayed = gain;
		    	
		    	animatePointsCounter();
		    	
		    }
			private void incrementRoundCounter()

		    	{	            	                
		    		// Called just after each new problem is generated, so the label shows the
		    		// number of the problem now on screen. Reaching 10 marks this as the last
		    		// round.
		    		roundCounter = roundCounter + 1;

		    		if(roundCounter <=10){

			    	roundCounterLabel.a(String.valueOf(roundCounter) + "/" + "10");
			    	
		    		} 
		    		
			        if(roundCounter == 10){
		    			    			
		    			allRoundsDone = true;
		    		
		    		}		   		    	
		    	}
			
		private void showToast(final String msg) {
		    // Callers include timer callbacks and touch handling, so the toast is posted to
		    // Android's UI thread instead of being shown directly.
		    runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
		    }
		    });
		}
			
		private String formatPoints(int i){
	 				// "%,d" adds the default locale's grouping separator, for example 12345
	 				// becomes "12,345" in an English locale.
	 				String points = null;
	 			try{
	 					points = String.format("%,d", Long.parseLong(String.valueOf(i).toString()));
	 					
	 			} catch(NumberFormatException num){
	 					
	 			}
	 				return points;
	 			}

		private void startTimer() {
			
			// The repeating handler is created fresh and handed to scene.a; finishRound and
			// endGame hand the same field to scene.b.
			createTimerHandler();
		    scene.a(countdownTimer);
			
		}
		
		private void createTimerHandler() {
	         
			// Each tick adds 1 to timerProgress and shows it divided by 10. At difficulty 4
			// without a purchase (200 extra ticks), timeBonus drops to 800 at 600 ticks (60.0), to
			// 500 at 800, to 200 at 1000, and to 0 with a lost star at 1200; another star falls at
			// 1300, and the game ends at 1400.
			countdownTimer = new org.andengine.b.b.c.b(0.1f, true, new org.andengine.b.b.c.a()
	         
	         {
	             
	             @Override
	             public void a(org.andengine.b.b.c.b pDelayedCall)
	             { 	                                     
	         		         		
	                 timerProgress = timerProgress +1;
	                 
	                 float time = timerProgress / 10f;
	                 timerLabel.a(String.valueOf(time));

	                 // Without a purchase the steps come 200 ticks earlier than in the purchased
	                 // branch, and the bonus falls from 1000 to 800, 500, 200 and 0.
	                 if(purchased == false){
	                
		                 if(timerProgress == subtractBonusDelay + 400 + extraBonusDelay ){
		        		    	 timerLabel.a(colorYellow);
		        		    	 
		        		     timeBonus = 800; 
		        		    
		        		 }
		                 if(timerProgress == subtractBonusDelay +600 + extraBonusDelay){
		        		    	 timerLabel.a(colorPaleYellow);	 		    	 
		        		    	 timeBonus = 500;

		        		 }
		                 if(timerProgress == subtractBonusDelay + 800 + extraBonusDelay){
		        		    	 timerLabel.a(colorOrange);	
		        		    
		        		    timeBonus = 200;
		        		 }
		                 
		                 
		                 if(timerProgress == subtractBonusDelay +  1000 + extraBonusDelay){
				 		
				 			     	timerLabel.a(colorDarkRed);	 
				 			    	timeBonus = 0;

				 			    // A star is lost only while fewer than three are gone, and
				 			    // wrongSoundA plays with it when sound is on.
				 			    if(feedbackStep<3){
				 			    	
				 			     	 advanceFeedback();

				 			    	 if(soundEnabled == true){
				 			     	 wrongSoundA.d();
						    		 }
				 			    }
				 			     		 

				 		}          

		 		
				 		// A second star falls 100 ticks later, again only while fewer than three
				 		// are gone.
				 		if(timerProgress == subtractBonusDelay + 1100 + extraBonusDelay && feedbackStep<3){   
							 
				 				advanceFeedback();

				 				if(soundEnabled == true){
				 				wrongSoundA.d();
						    	}
				        	 
				        }
			         
				 			 if(timerProgress == subtractBonusDelay + 1200 + extraBonusDelay){
				 		
				 			   	
				 			   	// The time-out path shows a toast and calls endGame, which saves
				 			   	// nothing for this stage.
				 			   	showToast("Time is up!");
				 			   	endGame();	         
				 		}		         
	                
	                 } else if (purchased == true){
		                 
	                	 // Purchased runs start at 2000 and step down to 1600, 1200, 800 and 0.
	                	 // Each step, the star drops and the end come 200 ticks later than in the
	                	 // free branch.
	                	 if(timerProgress == subtractBonusDelay + 600 + extraBonusDelay ){
		        		    	 timerLabel.a(colorYellow);		        		    	 
		        		    	 timeBonus = 1600;       		    
		        		 }
		                 
		                 if(timerProgress == subtractBonusDelay +800 + extraBonusDelay){
		        		    	 timerLabel.a(colorPaleYellow);	 		    	 
		        		    	 timeBonus = 1200;
		        		 }
		                 
		                 if(timerProgress == subtractBonusDelay + 1000 + extraBonusDelay){
		        		    	 timerLabel.a(colorOrange);	        		    
		        		    timeBonus = 800;
		        		 }
		                 
		                 
		                 if(timerProgress == subtractBonusDelay + 1200 + extraBonusDelay){
				 		
				 			     	timerLabel.a(colorDarkRed);	 
				 			    	timeBonus = 0;

				 			    if(feedbackStep<3){
				 			    	
				 			     	 advanceFeedback();
				 
				 			    	 if(soundEnabled == true){
				 			     	 wrongSoundA.d();
						    		 }
				 			    }
				 		
				 		}   	
		        
				 		if(timerProgress == subtractBonusDelay + 1300 + extraBonusDelay && feedbackStep<3){   
							 
				 				advanceFeedback();

				 				if(soundEnabled == true){
				 				wrongSoundA.d();
						    	}
				        	 
				        }
			         
				 		if(timerProgress == subtractBonusDelay + 1400 + extraBonusDelay){
				 		
				 			   		 			   	
				   			showToast("Time is up!");
				   			endGame();	         
				 		}		     
			 	

	                 }
	                 	 		                               
	                 
	                 pDelayedCall.a();
	             }
	         });
			
		}
		
		private void startIntro()
		{	
		    // After one second the first problem is written, the timer starts, the boards get
		    // their normal look, the stars appear and start shaking, the dimmer's value goes to 0,
		    // and the boards become tappable.
		    dx.a(delayTimer = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {

			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {

			generateProblem();
			
			startTimer();
			resetChoiceColors();
			showStageBoards();
			
			dimmerRectangle.f(0);
			attachTouchAreas();
			}
		    }));

		}
	
		private void finishRound()
		{	
			// The timer stops first, so timeBonus and the timer text freeze at the values the
			// result screen reads; then taps are cut before the results appear.
			scene.b(countdownTimer);
			detachTouchAreas();
			
			showResultScreen();
		}
	
		private void captureStageResult(){
			
			// Adds this run's stage points to mainPoints, which already excludes the stage's old
			// result, and reads the elapsed seconds back from the timer label's text, which the
			// last tick left as a number such as 37.5.
			stagePointsDisplayed = stagePoints;
			elapsedTime = Float.parseFloat(timerLabel.z().toString());
			mainPoints = mainPoints + stagePointsDisplayed;
			
		}

		private void saveStageResult(){
			
			 // Stars kept are 3 minus the stars lost, floored at 0.
			 if (feedbackStep ==0){
					starCount = 3;
		    	 } else if (feedbackStep ==1){
					starCount = 2;
				} else if (feedbackStep ==2){
					starCount = 1;
				} else if (feedbackStep >=3){
					starCount = 0;
				}
			
			 	// Writes the four values into the file named after the stage; loadStageProgress
			 	// reads "CurrentStagePoint" and "TimeBonus" back on the next launch of this stage.
			 	SharedPreferences prefsStarSave = getSharedPreferences(stageName, 0);
				SharedPreferences.Editor editorStarSave = prefsStarSave.edit();
					
				editorStarSave.putInt("CurrentStagePoint", stagePointsDisplayed);
				editorStarSave.putInt("CurrentStar", starCount);
				editorStarSave.putInt("TimeBonus", timeBonus);	
				editorStarSave.putFloat("CurrentTime", elapsedTime);	
				editorStarSave.commit(); 
			
				stagePoints = stagePointsDisplayed;
				
		}
		
		private void saveMainPoints(){

			// Example: a saved total of 10,000, with an old stage result of 3,000 and 800 time
			// bonus, starts mainPoints at 6,200; a new score of 4,000 plus 500 time bonus then
			// saves 10,700.
			SharedPreferences prefsMainPointsSave = getSharedPreferences("MainPts", 0);
			SharedPreferences.Editor editorMainPointsSave = prefsMainPointsSave.edit();
			editorMainPointsSave.putInt("MainPoint", mainPoints + timeBonus);
			editorMainPointsSave.commit(); 

		}
		
		
		private void showResultScreen()
		{
			// Game elements move away, then the full-screen skipArea, the three panels and the
			// result labels are added on top. totalValueLabel is placed at 360,-600, where
			// animateResultTexts starts its move down to 200.
			hideGameElements();

			scene.b((org.andengine.c.b_2) skipArea);	
			scene.b((org.andengine.c.b_2) resultPanelOne);	
			scene.b((org.andengine.c.b_2) resultPanelTwo);	
			scene.b((org.andengine.c.b_2) resultPanelThree);	

			scene.b((org.andengine.c.b_2) totalPointLabel);	
			scene.b((org.andengine.c.b_2) totalValueLabel);			
			totalValueLabel.f(0);
			totalValueLabel.a_(360,-600);
			totalValueLabel.f(1);
						
			scene.b((org.andengine.c.b_2) timePointLabel);
			scene.b((org.andengine.c.b_2) timeValueLabel);
			timeValueLabel.f(0);
			
			scene.b((org.andengine.c.b_2) stagePointTitleLabel);
			scene.b((org.andengine.c.b_2) stageValueLabel);
			stageValueLabel.f(0);

			skipArea.a(new org.andengine.c.a.a(1f, 0f, 0.7f));
			resultPanelOne.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
			resultPanelTwo.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
			resultPanelThree.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));

			animateResultTexts();	    

			startMusic();
			
			// Banners and unlock text are added last, so they draw above the result panels when an
			// unlock moves them into view.
			scene.b((org.andengine.c.b_2) newCogSprite);
			scene.b((org.andengine.c.b_2) notifySprite);
			scene.b((org.andengine.c.b_2) unlockLabel);
		}
		
		private void animateResultTexts()
		{
			// Timeline from this call: at once the total panel and label move in; at 1 second the
			// time bonus counts up; at 2.2 seconds the stage points count up and everything is
			// saved; at 3.3 seconds the total counts up; at 4.3 seconds skipping is allowed.
			resultPanelOne.a(new i(1, -700, 100, org.andengine.d.h.a.b.a()));		        	

			totalPointLabel.a(new i(1, -680, 380, org.andengine.d.h.a.b.a()));
			totalValueLabel.a(new i(1, -600, 200, org.andengine.d.h.a.b.a()));
						
			timeValueLabel.a_(360,1600);
			timeValueLabel.f(1);
			totalValueLabel.a(colorCream);
			
			stageValueLabel.a_(360,2000);
			stageValueLabel.f(1);
			
			String scoreCount = formatScore(mainPoints);
			totalValueLabel.a(scoreCount);
			
			dx.a(delayTimer = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {

					animateTimeCounter(timeBonus);
					animateTimeBonus();
				}
			}));
		    
			
		    dx.a(delayTimer = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {

					// captureStageResult must run before saveStageResult and saveMainPoints,
					// because both use the stagePointsDisplayed and mainPoints it updates.
					animateStageCounter(stagePoints);
					animateStageTotal();
					
					captureStageResult();
					saveStageResult();
					saveMainPoints();
					cumulativePoints = mainPoints + timeBonus;
					// From here on, unlock checks are owed and one back press exits; exitGame
					// settles any unlocks still pending if the player leaves early.
					unlocksPending = true;
					
					exitPending = true;
					
				}
				    		    	
		    	}));

		    	dx.a(delayTimer = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {

			    	// The gain counted onto the total is this run's time bonus plus stage points,
			    	// starting from the adjusted total that setupEndTotals showed.
			    	savedMainPoints = timeBonus + stagePoints;
					animateTotalCounter(savedMainPoints);
					
				}
		}));
		    	
		    	dx.a(delayTimer = new org.andengine.b.b.c.b(4.3f, false, new org.andengine.b.b.c.a() {

					@Override
					public void a(org.andengine.b.b.c.b pDelayedCall) {

						// Only now does skipArea become touchable, so a touch exits before the
						// counters end only after this point.
						showToast("Touch to skip");
				    	enableSkipArea();
					}
			}));
		    	
		}

		private void animateTimeBonus() {
			
			// Panel, title and value each move up by 1000 in one second: to 500, 780 and 600.
			resultPanelTwo.a(new i(1, 1500, 500, org.andengine.d.h.a.b.a()));
			timePointLabel.a(new i(1, 1780, 780, org.andengine.d.h.a.b.a()));
			timeValueLabel.a(new i(1, 1600, 600, org.andengine.d.h.a.b.a()));
		}
		
		private void animateStageTotal() {
		
			// The stage panel, title and value move up by 1000, to 900, 1180 and 1000.
			resultPanelThree.a(new i(1, 1900, 900, org.andengine.d.h.a.b.a()));
			stagePointTitleLabel.a(new i(1, 2180, 1180, org.andengine.d.h.a.b.a()));
			stageValueLabel.a(new i(1, 2000, 1000, org.andengine.d.h.a.b.a()));
		}
		
		
		private void hideGameElements() {
		
			// The score, timer, counter, question board and problem text move up off the screen
			// over one second, while the stars still showing lift away and the boards slide out at
			// normal speed.
			stagePointsLabel.a(new i(1, 70, -920, org.andengine.d.h.a.b.a()));
			timerLabel.a(new i(1, 520, -1520, org.andengine.d.h.a.b.a()));
			roundCounterLabel.a(new i(1, 520, -1520, org.andengine.d.h.a.b.a()));
			questionBoardSprite.a(new i(1, 0, -920, org.andengine.d.h.a.b.a()));
			problemLabel.a(new i(1, 0, -400, org.andengine.d.h.a.b.a()));

			liftRemainingStars();
			slideTopLeftOut();					
			slideTopRightOut();	
			slideBottomLeftOut();								
			slideBottomRightOut();		
		}
		
		private void enableSkipArea() {
			
			// skipArea was added as a child earlier; only this call makes its touch handler
			// respond.
			scene.a((org.andengine.c.d.d) skipArea);
		}

		private void setupEndTotals() {

			// pointsBeforeTotal starts at the adjusted mainPoints, which totalValueLabel shows
			// until the 3.3-second count begins. failLabel is attached here, above the screen, for
			// scheduleGameOverExit to bring down.
			pointsBeforeTotal = mainPoints;

			totalPointLabel.a("Total Point");
			String scoreCount = formatScore(mainPoints);
			totalValueLabel.a(scoreCount);

			totalPointLabel.a(colorCream);
			timeValueLabel.a(colorCream);
			stageValueLabel.a(colorCream);
			timePointLabel.a(colorCream);
			stagePointTitleLabel.a(colorCream);

			scene.b((org.andengine.c.b_2) failLabel);
			failLabel.a(colorDarkRed);	
		}
		
		private void animateTotalCounter(int gain){
			
			pointsGained = gain;
	    	
	    	// cumulativePoints is set to the same final total as at 2.2 seconds. The counter runs
	    	// for about two seconds, and cogs are checked once 1.5 seconds in.
	    	cumulativePoints = pointsBeforeTotal + pointsGained;   		

	    	totalAnimTime = 0;
	    	scene.a(totalCounterUpdater);
	    	 	    	
	    	playCountdownLong();
	    		    		    	
			dx.a(delayTimer = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {

					if(cogsChecked == false){
						cogsChecked = true;
						checkCogUnlocks();
						// The flag stays true only when a cog unlocked, so the operation check is
						// left to the inner timer or to exitGame. The 2.7-second wait matches how
						// long the cog banner stays in view.
						unlocksPending = cogAnimPlayed;
					}
					
					if(cogAnimPlayed == true){
						
					    dx.a(delayTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {

							@Override
							public void a(org.andengine.b.b.c.b pDelayedCall) {

						    	if(unlocksPending == true){
						    		unlocksPending = false;
						    		checkOperationUnlocks();
						    	}
							}
						
				    	}));
					}	
				}
				
				
			}));			
		}
		
		private void createTotalCounterUpdater(){
			
			totalCounterUpdater = new d() 
        	{			
    		    @Override
    		    public void a(float pSecondsElapsed) 
    		    {
    		    	// Each frame adds the elapsed seconds and, while progress is at most 1,
    		    	// recomputes it from the time and a 2-second span, showing pointsBeforeTotal
    		    	// plus progress times pointsGained. Example: start 6,200, gain 4,500 and
    		    	// progress 0.5 show 8,450.
    		    	totalAnimTime = totalAnimTime + pSecondsElapsed;
    		    	    		    	
    		    	if (totalAnimProgress <= 1f) 																
    		        {        		        	
    		          
    		    		totalAnimProgress = org.andengine.d.h.a.e.a().a(totalAnimTime, 2f);  
    		    		
    		    		totalAnimValue = totalAnimProgress * pointsGained + pointsBeforeTotal;
    		    	
    		        	String totalText = formatScore((int)totalAnimValue);    	     
    		        	totalValueLabel.a(totalText);
    		        	    		        			            
    		        } 
    		    	else  
    		        {    					        	
    		    		
    		    		// Once progress passes 1, the last shown value becomes the new base and
    		    		// progress returns to 0 before the updater hands itself to scene.b, the
    		    		// counterpart of the scene.a call in animateTotalCounter.
    		    		pointsBeforeTotal = (int) totalAnimValue;
    		    		   	
    		        	totalAnimProgress = 0f;
    		        	
    		        	totalCounterUpdater.a();
    		        	scene.b(totalCounterUpdater);
    		        	
    		        }    		        
    		    }
    		            	
    		    @Override
    		    public void a() 
    		    {    		    	
    		    	
    		    }
    		    
        	};                                                
                                                                                                                                          
		}

		private void animateTimeCounter(int gain){
			
			timeBonusCount = gain;
	    	    		    	
	    		    	timeAnimTime = 0;
				    	scene.a(timeCounterUpdater);
 			
				    	// No sound plays for a zero bonus, for example when the stage ended after
				    	// the last threshold had already cut timeBonus to 0.
				    	if(timeBonusCount > 0){
				    	
				    	playCountdownShort();
				    	}
				    	    		    	    			}
		
		private void createTimeCounterUpdater(){
			
			timeCounterUpdater = new d() 
        	{			
    		    @Override
    		    public void a(float pSecondsElapsed) 
    		    {
    		    	timeAnimTime = timeAnimTime + pSecondsElapsed;
    		    	    		    	
    		    	// Same pattern as the total counter over a 1-second span, counting from 0 up
    		    	// to timeBonusCount; progress goes back to 0 when it stops.
    		    	if (timeAnimProgress <= 1f) 																
    		        {        		        	
    		          
    		    		timeAnimProgress = org.andengine.d.h.a.e.a().a(timeAnimTime, 1f);  
    		    		
    		        	float timeCountFloat = timeAnimProgress * timeBonusCount;    	     
    		        	timeText = formatScore((int)timeCountFloat);    	     
    		        	
    		        	timeValueLabel.a(timeText);
    		        	    		        			            
    		        } 
    		    	else  
    		        {    					        	
    		    		
    		    		timeAnimProgress = 0f;
    		        	scene.b(timeCounterUpdater);
    		        	
    		        }
    		        
    		    }
    		            	
    		    @Override
    		    public void a() 
    		    {    		    	
    		    	
    		    }
    		    
        	};         
		}
			
		private void animateStageCounter(int gain){

			stageBonusCount = gain;
	    	    		    	
				    		    	stageAnimTime = 0;
							    	scene.a(stageCounterUpdater);
			    	    		    	    	
							    	playCountdownShort();
			    	    		    	    			}
		
		private void createStageCounterUpdater(){
			
			stageCounterUpdater = new d() 
        	{			
    		    @Override
    		    public void a(float pSecondsElapsed) 
    		    {
    		    	stageAnimTime = stageAnimTime + pSecondsElapsed;
    		    	    		    	
    		    	// Same pattern for the stage value: counts from 0 up to stageBonusCount over a
    		    	// 1-second span, then resets and hands itself to scene.b.
    		    	if (stageAnimProgress <= 1f) 																
    		        {        		        	
    		          
    		    		stageAnimProgress = org.andengine.d.h.a.e.a().a(stageAnimTime, 1f);  
    		    		
    		        	float stageCountFloat = stageAnimProgress * stageBonusCount;    	     
    		        	stageText = formatScore((int)stageCountFloat);    	     
    		        	
    		        	stageValueLabel.a(stageText);
    		        	    		        			            
    		        } 
    		    	else  
    		        {    					        	
    		    		
    		    		stageAnimProgress = 0f;
    		        	scene.b(stageCounterUpdater);
    		        	
    		        }
    		        
    		    }
    		            	
    		    @Override
    		    public void a() 
    		    {    		    	
    		    	
    		    }
    		    
        	};         
		}
		private String formatScore(int i){
 				// Same grouping format as formatPoints, used for the result counters and the
 				// total.
 				String scoreCount = null;
 			try{
 					scoreCount = String.format("%,d", Long.parseLong(String.valueOf(i).toString()));
 					
 			} catch(NumberFormatException num){
 					}
 			
 				return scoreCount;
 			}

	//sounds

		private void loadSounds()
		{
			// Music uses the "mfx/" path and short sounds use "sfx/", each set just before its
			// group loads. A failed load is logged and leaves that field null.
			org.andengine.a.b.b.a("mfx/");
			try {
			    winSound = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
			} catch (final IOException ex) {
			    org.andengine.d.e.a.a(ex);
			}
			winSound.a(.4f);
			
			try {
			    failSound = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
			} catch (final IOException ex) {
			    org.andengine.d.e.a.a(ex);
			}
			failSound.a(.6f);

			org.andengine.a.c.b.a("sfx/");
			
			try {
			    correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
			} catch (final IOException ex) {
			    org.andengine.d.e.a.a(ex);
			}			
			
			try {
			    wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
			} catch (final IOException ex) {
			    org.andengine.d.e.a.a(ex);
			}
			
			try {
			    wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
			} catch (final IOException ex) {
			    org.andengine.d.e.a.a(ex);
			}
			
			try {
			    countdownShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
			} catch (final IOException ex) {
			    org.andengine.d.e.a.a(ex);
			}
			countdownShortSound.a(.15f);			
			
			try {
			    countdownLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
			} catch (final IOException ex) {
			    org.andengine.d.e.a.a(ex);
			}
			countdownLongSound.a(0.15f);
			
			
			try {
			    gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
			} catch (final IOException ex) {
			    org.andengine.d.e.a.a(ex);
			}
			gongSound.a(.75f);
						
		}

		private void startMusic() {
			
			playMusic(winSound);
		}

		private void playMusic(org.andengine.a.b.a_2 chosen) {
			
			// Checks for null because a failed load leaves the field unset; an
			// IllegalStateException from starting playback is swallowed.
			if(soundEnabled == true && chosen != null){
				
				try{
					chosen.d();
	            } catch(IllegalStateException ex){}
	        }
		}

		private void playCorrectSound() {
			// Every short-sound helper follows the saved sound setting, so muting affects all of
			// them.
			if(soundEnabled == true){
				
				correctSound.d();
			}
		}
	
		private void playWrongSound() {
			if(soundEnabled == true){
				
				lastWrongSound = 2;
				
				if(lastWrongSound == 1){
					
					wrongSoundA.d();
					
				} else {
					
					wrongSoundB.d();
				}
			}
			
		}

		private void playCountdownShort() {
			if(soundEnabled == true){
				
				countdownShortSound.d();
			}
		}
	
		private void playCountdownLong() {
			if(soundEnabled == true){
				
				countdownLongSound.d();
			}
		}
		
		private void playGong() {

			if(soundEnabled == true){
				
				gongSound.d();
			}
		}

		private void loadSoundSetting() {
			
			// Sound defaults to on when the setting was never saved.
			SharedPreferences prefsSoundSaved = getSharedPreferences("SoundStatus", 0);
			soundEnabled = prefsSoundSaved.getBoolean("Sound", true);
		
		}
		
		private void loadProgress() {
			
			// Stage values must load before the main total, because loadMainProgress subtracts
			// them.
			loadStageProgress();
			loadMainProgress();
			
		}

		private void loadStageProgress() {
			// A stage that was never saved reads 0 for both values, so nothing is subtracted from
			// the total.
			SharedPreferences lrsPts = getSharedPreferences(stageName, 0);
				
			stagePoints = lrsPts.getInt("CurrentStagePoint", 0);
			savedTimeBonus = lrsPts.getInt("TimeBonus", 0);
				
		}

		private void loadMainProgress() {
			
			SharedPreferences lrmPts = getSharedPreferences("MainPts", 0);
			// Example: a saved total of 10,000, with stage points 3,000 and time bonus 800 from
			// this stage's last run, leaves mainPoints at 6,200 while savedMainPointsBase keeps
			// 10,000.
			mainPoints = lrmPts.getInt("MainPoint", 0);
			savedMainPoints = mainPoints;
			
			savedMainPointsBase = mainPoints;
			
			mainPoints = mainPoints - stagePoints - savedTimeBonus;
			
		}
		
		private void endGame() {

			// gameOverFlag is set first so a pending 1.4-second callback does not reattach touch
			// areas. Nothing is saved on this path, so stored points and unlocks stay as they
			// were.
			gameOverFlag = true;
			
			hideGameElements();
			
			scene.b(countdownTimer);
			timerLabel.a("");
			roundCounterLabel.a("");

			detachTouchAreas();
			
			playMusic(failSound);			
			scene.b((org.andengine.c.b_2) skipArea);			
			skipArea.a(new org.andengine.c.a.a(1f, 0f, 0.4f));
			
			scheduleGameOverExit();
			
		}
		
		private void scheduleGameOverExit() {				

			// After one second the question board returns to y 320 with FAIL at 520 and skipping
			// is allowed; after 4.5 seconds exitGame runs without a tap.
			dx.a(delayTimer = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {

					questionBoardSprite.a(new i(.5f, -920, 320, org.andengine.d.h.a.b.a()));
					failLabel.a(new i(.5f, -400, 520, org.andengine.d.h.a.b.a()));
					
					scene.a((org.andengine.c.d.d) skipArea);
					
				}
			}));
			
			dx.a(delayTimer = new org.andengine.b.b.c.b(4.5f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {

					exitGame();
				}
			}));
		}
		
		private void launchOperationsMenu() {

			// Each operation value 1 to 7 returns to its own menu activity, finishing this one
			// first; for any other value nothing is launched.
			if(operation == 1){
				
				Intent intent12 = new Intent(MathMixiiiAdmob.this, MainOperationsPlus.class);		
		      	finish();
		      	startActivity(intent12);

			}else if(operation == 2){

				Intent intent12 = new Intent(MathMixiiiAdmob.this, MainOperationsSub.class);		
		      	finish();
		      	startActivity(intent12);
			}else if(operation == 3){

				Intent intent12 = new Intent(MathMixiiiAdmob.this, MainOperationsMultiply.class);		
		      	finish();
		      	startActivity(intent12);
			}else if(operation == 4){

				Intent intent12 = new Intent(MathMixiiiAdmob.this, MainOperationsDivide.class);		
		      	finish();
		      	startActivity(intent12);
			}else if(operation == 5){

				Intent intent12 = new Intent(MathMixiiiAdmob.this, MainOperationsMix.class);		
		      	finish();
		      	startActivity(intent12);
			}else if(operation == 6){

				Intent intent12 = new Intent(MathMixiiiAdmob.this, MainOperationsMixii.class);		
		      	finish();
		      	startActivity(intent12);
				
			}else if(operation == 7){

				Intent intent12 = new Intent(MathMixiiiAdmob.this, MainOperationsMixiii.class);		
		      	finish();
		      	startActivity(intent12);
			}			
		}	

		private void launchCogsScreen() {

			// The "fromMath" extra is 7 on this path.
			Intent intentCogs = new Intent(MathMixiiiAdmob.this, Cogs.class);
			intentCogs.putExtra("fromMath", 7);

			finish();
			startActivity(intentCogs);

		}
		
		  @Override
		  public boolean onKeyDown(int keyCode, KeyEvent event) {
			 // The back key is handled here and reported as consumed; the first press only warns,
			 // unless the result screen has already set exitPending. Other keys go to the default
			 // handling.
			 boolean eventHandled = true;
			  
		     if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
		    		 
		    		 if(exitPending == false){
		    			 					    		 
		    			 exitPending = true;
		    			 
		    			 showToast("Press back once more to exit");
		    			   			 
		    		 } else {
		    		 
		    			 exitGame();
		    			 
		    		 }
		    		 
		     } else {
		         eventHandled = super.onKeyDown(keyCode, event);             
		     }
		     return eventHandled;
		}
		  
		@Override
		public void onBackPressed() {
			super.onBackPressed();
		}

		private void loadCogUnlocks(){
			
			// Every flag defaults to false when the key is missing, so a fresh install treats all
			// 25 cogs as locked.
			SharedPreferences prefsCogUnlocked = getSharedPreferences("Cogs", 0);
			
			cog1Unlocked = prefsCogUnlocked.getBoolean("Cogs1", false);
			cog2Unlocked = prefsCogUnlocked.getBoolean("Cogs2", false);
			cog3Unlocked = prefsCogUnlocked.getBoolean("Cogs3", false);
			cog4Unlocked = prefsCogUnlocked.getBoolean("Cogs4", false);
			cog5Unlocked = prefsCogUnlocked.getBoolean("Cogs5", false);
			cog6Unlocked = prefsCogUnlocked.getBoolean("Cogs6", false);
			cog7Unlocked = prefsCogUnlocked.getBoolean("Cogs7", false);
			cog8Unlocked = prefsCogUnlocked.getBoolean("Cogs8", false);
			cog9Unlocked = prefsCogUnlocked.getBoolean("Cogs9", false);
			cog10Unlocked = prefsCogUnlocked.getBoolean("Cogs10", false);
			cog11Unlocked = prefsCogUnlocked.getBoolean("Cogs11", false);
			cog12Unlocked = prefsCogUnlocked.getBoolean("Cogs12", false);
			cog13Unlocked = prefsCogUnlocked.getBoolean("Cogs13", false);
			cog14Unlocked = prefsCogUnlocked.getBoolean("Cogs14", false);
			cog15Unlocked = prefsCogUnlocked.getBoolean("Cogs15", false);
			cog16Unlocked = prefsCogUnlocked.getBoolean("Cogs16", false);
			cog17Unlocked = prefsCogUnlocked.getBoolean("Cogs17", false);
			cog18Unlocked = prefsCogUnlocked.getBoolean("Cogs18", false);
			cog19Unlocked = prefsCogUnlocked.getBoolean("Cogs19", false);
			cog20Unlocked = prefsCogUnlocked.getBoolean("Cogs20", false);
			cog21Unlocked = prefsCogUnlocked.getBoolean("Cogs21", false);
			cog22Unlocked = prefsCogUnlocked.getBoolean("Cogs22", false);
			cog23Unlocked = prefsCogUnlocked.getBoolean("Cogs23", false);
			cog24Unlocked = prefsCogUnlocked.getBoolean("Cogs24", false);
			cog25Unlocked = prefsCogUnlocked.getBoolean("Cogs25", false);
			
					
		}
		
		/**
		 * Compares cumulativePoints, the total including this stage's points and time bonus, with
		 * 25 fixed thresholds from 3,000 to 540,000, using the flags from loadCogUnlocks; each
		 * unlock writes to the "Cogs" file.
		 */
		private void checkCogUnlocks(){
				
	    	// Each cog unlocks once the total reaches its threshold, so a total that passes several
	    	// thresholds unlocks every cog still locked below it. Example: a total of 16,000 can
	    	// unlock cogs 1 to 4.
	    	if(cumulativePoints >=3000  && cog1Unlocked == false){
				
				showCogUnlockAnim();
				markCog1Unlocked();
				
			}
	    	if(cumulativePoints >=6000  && cog2Unlocked == false){
				
				showCogUnlockAnim();
				markCog2Unlocked();
				
			}	    	
	    	if(cumulativePoints >=9000  && cog3Unlocked == false){
				
				showCogUnlockAnim();
				markCog3Unlocked();
				
			}
	    	if(cumulativePoints >=15000  && cog4Unlocked == false){
				
				showCogUnlockAnim();
				markCog4Unlocked();
			}
	    	if(cumulativePoints >=20000  && cog5Unlocked == false){
				
				showCogUnlockAnim();
				markCog5Unlocked();
			}
	    	if(cumulativePoints >=25000  && cog6Unlocked == false){
				
				showCogUnlockAnim();
				markCog6Unlocked();
			}
	    	if(cumulativePoints >=30000  && cog7Unlocked == false){
				
				showCogUnlockAnim();
				markCog7Unlocked();
				
			}
	    	if(cumulativePoints >=40000  && cog8Unlocked == false){
				
				showCogUnlockAnim();
				markCog8Unlocked();
				
			}
	    	if(cumulativePoints >=60000  && cog9Unlocked == false){
				
				showCogUnlockAnim();
				markCog9Unlocked();
				
			}
	    	if(cumulativePoints >=80000  && cog10Unlocked == false){
				
				showCogUnlockAnim();
				markCog10Unlocked();
				
			}
	    	if(cumulativePoints >=100000  && cog11Unlocked == false){
				
				showCogUnlockAnim();
				markCog11Unlocked();
				
			}
	    	if(cumulativePoints >=120000  && cog12Unlocked == false){
				
				showCogUnlockAnim();
				markCog12Unlocked();

			}
	    	if(cumulativePoints >=150000  && cog13Unlocked == false){
				
				showCogUnlockAnim();
				markCog13Unlocked();
				
			}
	    	if(cumulativePoints >=180000  && cog14Unlocked == false){
				
				showCogUnlockAnim();
				markCog14Unlocked();
			}
	    	if(cumulativePoints >=210000  && cog15Unlocked == false){
				
				showCogUnlockAnim();
				markCog15Unlocked();
			}
	    	if(cumulativePoints >=240000  && cog16Unlocked == false){
				
				showCogUnlockAnim();
				markCog16Unlocked();
			}
	    	if(cumulativePoints >=270000  && cog17Unlocked == false){
				
				showCogUnlockAnim();
				markCog17Unlocked();
				
			}
	    	if(cumulativePoints >=310000  && cog18Unlocked == false){
				
				showCogUnlockAnim();
				markCog18Unlocked();
			}
	    	if(cumulativePoints >=340000  && cog19Unlocked == false){
				
				showCogUnlockAnim();
				markCog19Unlocked();
				
			}
	    	if(cumulativePoints >=370000  && cog20Unlocked == false){
				
				showCogUnlockAnim();
				markCog20Unlocked();
				
			}
	    	if(cumulativePoints >=410000  && cog21Unlocked == false){
				
				showCogUnlockAnim();
				markCog21Unlocked();
				
			}
	    	if(cumulativePoints >=440000  && cog22Unlocked == false){
				
				showCogUnlockAnim();
				markCog22Unlocked();
				
			}
	    	if(cumulativePoints >=470000  && cog23Unlocked == false){
				
				showCogUnlockAnim();
				markCog23Unlocked();
			}
	    	if(cumulativePoints >=510000  && cog24Unlocked == false){
				
				showCogUnlockAnim();
				markCog24Unlocked();

				
			}
	    	if(cumulativePoints >=540000  && cog25Unlocked == false){
				
				showCogUnlockAnim();
				markCog25Unlocked();
				
			}							
		}

		private void showCogUnlockAnim() {
			
			// Marks that a cog was shown, which later sends the exit to the Cogs screen. The
			// banner moves from y -500 to 500, and after 2.7 seconds on to 1500; several unlocks
			// in one check restart the same sprite's movement.
			playGong();
			
			cogAnimPlayed = true;
			newCogSprite.a(new i(.7f, -500, 500, org.andengine.d.h.a.b.a()));

			dx.a(delayTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {

						@Override
						public void a(org.andengine.b.b.c.b pDelayedCall) {
							
							newCogSprite.a(new i(.7f, 500, 1500, org.andengine.d.h.a.b.a()));

						}
				}));			

		}

		private void markCog1Unlocked() {
			
			// Each markCog method commits one key to the shared "Cogs" file with commit(), which
			// returns only after the write finishes; the in-memory flag is left unchanged.
			SharedPreferences prefsCog1 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog1 = prefsCog1.edit();		
			editorCog1.putBoolean("Cogs1", true);
			editorCog1.commit(); 			
		}
		
		private void markCog2Unlocked() {
			
			SharedPreferences prefsCog2 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog2 = prefsCog2.edit();		
			editorCog2.putBoolean("Cogs2", true);
			editorCog2.commit(); 			
		}
		
		private void markCog3Unlocked() {
			
			SharedPreferences prefsCog3 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog3 = prefsCog3.edit();		
			editorCog3.putBoolean("Cogs3", true);
			editorCog3.commit(); 			
		}
		
		private void markCog4Unlocked() {
			
			SharedPreferences prefsCog4 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog4 = prefsCog4.edit();		
			editorCog4.putBoolean("Cogs4", true);
			editorCog4.commit(); 			
		}
		
		private void markCog5Unlocked() {
			
			SharedPreferences prefsCog5 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog5 = prefsCog5.edit();		
			editorCog5.putBoolean("Cogs5", true);
			editorCog5.commit(); 			
		}
		
		private void markCog6Unlocked() {
			
			SharedPreferences prefsCog6 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog6 = prefsCog6.edit();		
			editorCog6.putBoolean("Cogs6", true);
			editorCog6.commit(); 			
		}
		
		private void markCog7Unlocked() {
			
			SharedPreferences prefsCog7 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog7 = prefsCog7.edit();		
			editorCog7.putBoolean("Cogs7", true);
			editorCog7.commit(); 			
		}
		
		private void markCog8Unlocked() {
			
			SharedPreferences prefsCog8 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog8 = prefsCog8.edit();		
			editorCog8.putBoolean("Cogs8", true);
			editorCog8.commit(); 			
		}
		
		private void markCog9Unlocked() {
			
			SharedPreferences prefsCog9 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog9 = prefsCog9.edit();		
			editorCog9.putBoolean("Cogs9", true);
			editorCog9.commit(); 			
		}
		
		private void markCog10Unlocked() {
			
			SharedPreferences prefsCog10 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog10 = prefsCog10.edit();		
			editorCog10.putBoolean("Cogs10", true);
			editorCog10.commit(); 			
		}
		
		private void markCog11Unlocked() {
			
			SharedPreferences prefsCog11 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog11 = prefsCog11.edit();		
			editorCog11.putBoolean("Cogs11", true);
			editorCog11.commit(); 			
		}
		
		private void markCog12Unlocked() {
			
			SharedPreferences prefsCog12 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog12 = prefsCog12.edit();		
			editorCog12.putBoolean("Cogs12", true);
			editorCog12.commit(); 			
		}
		
		private void markCog13Unlocked() {
			
			SharedPreferences prefsCog13 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog13 = prefsCog13.edit();		
			editorCog13.putBoolean("Cogs13", true);
			editorCog13.commit(); 			
		}
		
		private void markCog14Unlocked() {
			
			SharedPreferences prefsCog14 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog14 = prefsCog14.edit();		
			editorCog14.putBoolean("Cogs14", true);
			editorCog14.commit(); 			
		}
		
		private void markCog15Unlocked() {
			
			SharedPreferences prefsCog15 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog15 = prefsCog15.edit();		
			editorCog15.putBoolean("Cogs15", true);
			editorCog15.commit(); 			
		}
		
		private void markCog16Unlocked() {
			
			SharedPreferences prefsCog16 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog16 = prefsCog16.edit();		
			editorCog16.putBoolean("Cogs16", true);
			editorCog16.commit(); 			
		}
		
		private void markCog17Unlocked() {
			
			SharedPreferences prefsCog17 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog17 = prefsCog17.edit();		
			editorCog17.putBoolean("Cogs17", true);
			editorCog17.commit(); 			
		}
		
		private void markCog18Unlocked() {
			
			SharedPreferences prefsCog18 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog18 = prefsCog18.edit();		
			editorCog18.putBoolean("Cogs18", true);
			editorCog18.commit(); 			
		}
		
		private void markCog19Unlocked() {
			
			SharedPreferences prefsCog19 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog19 = prefsCog19.edit();		
			editorCog19.putBoolean("Cogs19", true);
			editorCog19.commit(); 			
		}
		
		private void markCog20Unlocked() {
			
			SharedPreferences prefsCog20 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog20 = prefsCog20.edit();		
			editorCog20.putBoolean("Cogs20", true);
			editorCog20.commit(); 			
		}
		
		private void markCog21Unlocked() {
			
			SharedPreferences prefsCog21 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog21 = prefsCog21.edit();		
			editorCog21.putBoolean("Cogs21", true);
			editorCog21.commit(); 			
		}
		
		private void markCog22Unlocked() {
			
			SharedPreferences prefsCog22 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog22 = prefsCog22.edit();		
			editorCog22.putBoolean("Cogs22", true);
			editorCog22.commit(); 			
		}
		
		private void markCog23Unlocked() {
			
			SharedPreferences prefsCog23 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog23 = prefsCog23.edit();		
			editorCog23.putBoolean("Cogs23", true);
			editorCog23.commit(); 			
		}
		
		private void markCog24Unlocked() {
			
			SharedPreferences prefsCog24 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog24 = prefsCog24.edit();		
			editorCog24.putBoolean("Cogs24", true);
			editorCog24.commit(); 			
		}
		
		private void markCog25Unlocked() {
			
			SharedPreferences prefsCog25 = getSharedPreferences("Cogs", 0);
			SharedPreferences.Editor editorCog25 = prefsCog25.edit();		
			editorCog25.putBoolean("Cogs25", true);
			editorCog25.commit(); 			
		}
		
		private void showUnlockMessage() {

			// Picks the banner text from the total saved before this run, using the same
			// thresholds as checkOperationUnlocks. Example: a saved total of 50,000 selects
			// "Multiply Unlocked!", and both 250,000 to 299,999 and 300,000 or more select the Mix
			// III text.
			if(savedMainPointsBase <20000){
				unlockLabel.a("Subtract Unlocked!");
			}else if(savedMainPointsBase <70000){
				unlockLabel.a("Multiply Unlocked!");
			}else if(savedMainPointsBase <120000){
				unlockLabel.a("Divide Unlocked!");
			}else if(savedMainPointsBase <170000){
				unlockLabel.a("Mix I Unlocked!");
			}else  if(savedMainPointsBase <250000){
				unlockLabel.a("Mix II Unlocked!");
			}else if(savedMainPointsBase <300000){
				unlockLabel.a("Mix III Unlocked!");
			}else if(savedMainPointsBase >=300000){
				unlockLabel.a("Mix III Unlocked!");
			}
		}

		private void checkOperationUnlocks() {
			
			// An else-if chain: at most one operation unlocks per call, the first threshold met
			// whose flag is still false. Example: a total of 75,000 with Subtract already unlocked
			// marks Multiply.
			if(cumulativePoints >=20000 && subtractUnlocked == false){
				showOperationAnim();
				markSubtractUnlocked();
			}else if(cumulativePoints >=70000 && multiplyUnlocked == false){
				showOperationAnim();
				markMultiplyUnlocked();
			}else if(cumulativePoints >=120000 && divideUnlocked  == false){
				showOperationAnim();
				markDivideUnlocked();
			}else if(cumulativePoints >=170000 && mix1Unlocked  == false){
				showOperationAnim();
				markMix1Unlocked();
			}else if(cumulativePoints >=250000 && mix2Unlocked  == false){
				showOperationAnim();
				markMix2Unlocked();
			}else if(cumulativePoints >=300000 && mix3Unlocked  == false){
				showOperationAnim();
				markMix3Unlocked();
			}	
		}

		private void showOperationAnim() {

			// The banner and its text move together, the text 125 below the banner's y, and both
			// leave 2.7 seconds later.
			playGong();
			
			notifySprite.a(new i(.7f, -500, 500, org.andengine.d.h.a.b.a()));
			unlockLabel.a(new i(.7f, -375, 625, org.andengine.d.h.a.b.a()));

			dx.a(delayTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {

				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {
				
					notifySprite.a(new i(.7f, 500, 1500, org.andengine.d.h.a.b.a()));
					unlockLabel.a(new i(.7f, 625, 1625, org.andengine.d.h.a.b.a()));

				}
			
	    	}));		}

		private void markSubtractUnlocked() {
			
			// Each of these writes one key to the "Operations" file that loadOperationUnlocks
			// reads.
			SharedPreferences prefsSubtract = getSharedPreferences("Operations", 0);
			SharedPreferences.Editor editorSubtract = prefsSubtract.edit();		
			editorSubtract.putBoolean("Subtract", true);
			editorSubtract.commit(); 			
			
		}
		
		private void markMultiplyUnlocked() {
			
			SharedPreferences prefsMultiply = getSharedPreferences("Operations", 0);
			SharedPreferences.Editor editorMultiply = prefsMultiply.edit();		
			editorMultiply.putBoolean("Multiply", true);
			editorMultiply.commit(); 	
			
		}
		
		private void markDivideUnlocked() {
						
			SharedPreferences prefsDivide = getSharedPreferences("Operations", 0);
			SharedPreferences.Editor editorDivide = prefsDivide.edit();		
			editorDivide.putBoolean("Divide", true);
			editorDivide.commit();
			
		}
		
		private void markMix1Unlocked() {
			
			SharedPreferences prefsMix1 = getSharedPreferences("Operations", 0);
			SharedPreferences.Editor editorMix1 = prefsMix1.edit();		
			editorMix1.putBoolean("Mix1", true);
			editorMix1.commit(); 	
			
		}
		
		private void markMix2Unlocked() {
			
			SharedPreferences prefsMix2 = getSharedPreferences("Operations", 0);
			SharedPreferences.Editor editorMix2 = prefsMix2.edit();		
			editorMix2.putBoolean("Mix2", true);
			editorMix2.commit(); 	
			
		}

		
		private void markMix3Unlocked() {
			
			SharedPreferences prefsMix3 = getSharedPreferences("Operations", 0);
			SharedPreferences.Editor editorMix3 = prefsMix3.edit();		
			editorMix3.putBoolean("Mix3", true);
			editorMix3.commit(); 	
			
		}

		private void loadOperationUnlocks(){
			
			// Missing keys read as false, so operations count as locked until a mark method writes
			// them.
			SharedPreferences prefsOperations = getSharedPreferences("Operations", 0);
			
			subtractUnlocked = prefsOperations.getBoolean("Subtract", false);
			multiplyUnlocked = prefsOperations.getBoolean("Multiply", false);
			divideUnlocked = prefsOperations.getBoolean("Divide", false);
			mix1Unlocked = prefsOperations.getBoolean("Mix1", false);
			mix2Unlocked = prefsOperations.getBoolean("Mix2", false);
			mix3Unlocked = prefsOperations.getBoolean("Mix3", false);
		}
		
		private void loadPurchaseState(){
			
			// Defaults to not purchased; initRoundValues and the timer both branch on it.
			SharedPreferences prefsPurchase = getSharedPreferences("Purchase", 0);
			purchased = prefsPurchase.getBoolean("Purchase", false);
		}
	
		private void setupAds () 
		{

		    // Builds the ad from the Admob_id string resource and passes it a fresh request. The
		    // listener's a() callback routes to the operations menu or, after a cog unlock, to the
		    // Cogs screen; its b() callback sets adShown.
		    interstitialAd = new com.google.android.gms.ads.d(this);
		    interstitialAd.a(getString(com.prideZo.braincogsgame.R.string.Admob_id));

		    com.google.android.gms.ads.b_2 adRequest = new com.google.android.gms.ads.b_2.a().a();		    
		    interstitialAd.a(adRequest);
		    
		    interstitialAd.a(new com.google.android.gms.ads.a_2() 
		    {

		        @Override
		        public void a() 
		        {
		        	// Same destination rule as exitGame's direct branch.
		        	if (cogAnimPlayed == false){
		        		
		    	    	launchOperationsMenu();
		        	} else {
		        		
		        		launchCogsScreen();
		        	}
		        }

		        @Override
		        public void b() 
		        {
		        	adShown=true;		        
		        }
		    });
		    
		}
		
		public void exitGame() {
			
			// Unlocks earned by this run are written before leaving, even when the result
			// screen is left before they were checked.
			if(unlocksPending == true){
				unlocksPending = false;
				// Cogs are checked here only if the delayed callback hasn't done it yet; operation
				// unlocks follow only when a cog unlocked, as in animateTotalCounter.
				if(cogsChecked == false){
					cogsChecked = true;
					checkCogUnlocks();
				}
				if(cogAnimPlayed == true){
					checkOperationUnlocks();
				}
			}
			
			// With adShown set, interstitialAd.a() is called on the UI thread and navigation is
			// left to the listener's a() callback; otherwise the destination is chosen right here.
			if(adShown == true){
			    runOnUiThread(new Runnable() 
			    {
			       @Override
			       public void run() 
			       {
			    	   interstitialAd.a();       
			       }
			    });
			} else {
		        	if (cogAnimPlayed == false){
			        		
			    	    	launchOperationsMenu();
			        	} else {
			        		
			        		launchCogsScreen();
			        	}		    		
			}
			
		}

	}
