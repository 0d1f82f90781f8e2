/*
 * Runs one ten-round arithmetic stage on an AndEngine scene. Launch extras choose difficulty,
 * operation and the stage's preferences file, and saved totals, purchase and sound settings load
 * before the scene is built. Each tap compares its slot with correctChoice: a right answer scores
 * with a growing combo and schedules the next problem through timed callbacks, a wrong one greys
 * that card and costs a star, and a fourth miss or the tenths-based countdown running out calls
 * failStage. After the tenth right answer the results screen counts up, saves stage and total
 * points, and grants cogs and operations by point threshold.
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

/**
 * Setup sits in the three overrides a(), b() and c(). Play, scoring, results and saving are
 * private methods that share the fields below and are driven by touch handlers and one-shot
 * timers.
 */
public class MathMix extends SimpleBaseGameActivity {

	/**
	 * The single scene built in c(). Every sprite, text, touch area, particle system and points
	 * ticker in this class is passed to it.
	 */
	e scene;
	/**
	 * Replaced by the "Operation" extra in readLaunchExtras. It picks the problem and choice
	 * layout, the font sizes, and which screen exitToOperations opens.
	 */
	int operation = 1;
	/**
	 * Names the SharedPreferences file that holds this stage's last points, stars, time bonus and
	 * time. It is read in loadStagePreferences and written in saveStageProgress.
	 */
	String stage = "";
	
	int wrongAnswers = 0;
	/**
	 * Set by advanceStageCounter once round reaches 10 and checked by runStageTimers before it
	 * schedules another problem.
	 */
	boolean lastRound = false;
	
	/**
	 * Cycles 1, 2, 3 and back to 0 in handleTap. It picks which of the three wrong-answer marker
	 * slots draws the next exclamation burst, so up to three wrong bursts can exist at once in
	 * separate fields.
	 */
	private int wrongTapCount = 0;
	
	/**
	 * One emitter and particle system pair for right taps and three pairs for wrong taps. Each
	 * spawn method replaces its pair on every call.
	 */
	private org.andengine.c.b.a.c correctEmitter;
	private org.andengine.c.b.a.c wrongEmitterOne;
	private org.andengine.c.b.a.c wrongEmitterTwo;
	private org.andengine.c.b.a.c wrongEmitterThree;
	private org.andengine.c.b.b_2 correctParticles;
	private org.andengine.c.b.b_2 wrongParticlesOne;
	private org.andengine.c.b.b_2 wrongParticlesTwo;
	private org.andengine.c.b.b_2 wrongParticlesThree;

	/**
	 * Never assigned, so both stay 0. Each spawn method builds its emitter with these and then
	 * passes the real tap position in a separate call.
	 */
	private float emitterX;
	private float emitterY;
	
	/**
	 * Same numbers as the camera in a(). The background atlas, the full-screen rectangles and the
	 * fadeOverlay size reuse them.
	 */
	int cameraWidth = 720;
	int cameraHeight = 1280;
	
	/**
	 * Rate bounds shared by all four marker particle systems, passed as the second and third
	 * constructor arguments.
	 */
	float particleRateMin = 25.0f;

	float particleRateMax = 50.0f;
	
	/**
	 * Shared particle cap for every marker system.
	 */
	int maxParticles = 175;
	float fullScale = 1.0f;
	/**
	 * Used twice per marker: once as the particle lifetime argument and once as the delay of the
	 * timer that follows, both 0.75.
	 */
	float markerLifetime = 0.75f;
	float halfScale = 0.5f;
	
	/**
	 * Built by createPointsTicker, createTimeTicker and createBonusTicker from initColors. The
	 * start methods hand them to scene.a when the results screen counts up, and each ticker hands
	 * itself to scene.b when done.
	 */
	d totalPointsTicker;
	d timeBonusTicker;
	d stageBonusTicker;
	
	@Override
	public org.andengine.b.c.b a() {
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, cameraWidth, cameraHeight);

		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true,
				org.andengine.b.c.e.PORTRAIT_FIXED,
				new org.andengine.b.c.a.b(), camera);
		engineOptions.d().b(true).a(true);
		return engineOptions;
	}

	@Override
	protected void b() {
		org.andengine.opengl.c.a.a.b.a("gfx/");
		readLaunchExtras();
		
		loadTextures();
		loadFonts();
		loadSounds();
	}
	
	@Override
	protected e c() {
		dx.a(new org.andengine.c.h.c());

		scene = new e();
		
		createSprites();
		createTexts();
        
		initColors();
		
		createTouchAreas();
		
		startIntroTimer();
		detachTouchAreas();
		
		showTotalScoreHud();
		loadCogUnlocks();
		loadOperationUnlocks();
		showUnlockMessage();
		
		return scene;
	}
	
	/**
	 * Requires the launching Intent to carry extras under "Diff", "Operation" and "Stage". The
	 * stage string must be set before loadSavedProgress, which opens preferences under that name.
	 */
	private void readLaunchExtras() {
		difficulty = this.getIntent().getExtras().getInt("Diff");
		operation = this.getIntent().getExtras().getInt("Operation");
		stage = (String) this.getIntent().getExtras().getString("Stage");
		loadSoundSetting();
		loadSavedProgress();
		loadPurchaseState();
		
	}


	/**
	 * Besides building the eight colours, this blanks the placeholder strings createTexts used, so
	 * the board and cards show nothing until the intro callback generates the first problem and
	 * showStars writes the round label. The three result tickers are also created here, so this
	 * must run before any results code.
	 */
	private void initColors() {
		colorGreen = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1f);
		colorLime = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1f);
		colorYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1f);
		colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1f);
		colorRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1f);
		colorChalkWhite = new org.andengine.d.d.a(0.878f, 0.859f, 0.820f, 1f); //near chalkboard white
		colorSelectionBlack = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1f); //selection black
		colorSelectionGrey = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1f); //selection grey
		// Reads difficulty and purchased, both set in b() before c() calls this.
		applyDifficultyPoints();
		topLeftChoiceText.a("");
		topRightChoiceText.a("");
		bottomLeftChoiceText.a("");
		bottomRightChoiceText.a("");
		pointsText.a("");
		roundText.a("");
		timeText.a("");
		problemText.a("");
		unlockText.a(colorOrange);
		starOneSprite.a(false);
		starTwoSprite.a(false);
		starThreeSprite.a(false);
		timeText.a(colorGreen);
		problemText.a(colorChalkWhite);
		roundText.a(colorChalkWhite);
		createPointsTicker();
		createTimeTicker();
		createBonusTicker();
	}
	
	/**
	 * Called once, from the intro callback. The three wobbles stored here are what the star reset
	 * methods and restoreStars later pass back to each sprite, and "1/10" matches round's starting
	 * value of 1.
	 */
	private void showStars() {
		starOneSprite.a(true);
		starTwoSprite.a(true);
		starThreeSprite.a(true);
		addWobbleLeft(starOneSprite);
		addWobbleMiddle(starTwoSprite);
		addWobbleRight(starThreeSprite);
		roundText.a("1/10");
	}

	private void loadTextures() {
		// Each image gets its own atlas sized to it: 720 by 1280 for the background, 720 by 640
		// for the board, 360 by 320 per card, 90 by 90 per star and 36 by 36 per marker. Each
		// atlas is followed by a call to f() on it.
		this.backgroundAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), cameraWidth, cameraHeight, org.andengine.opengl.c.f.b);
		this.backgroundRegion = org.andengine.opengl.c.a.a.b.a(this.backgroundAtlas, this, "back.png", 0, 0);
		backgroundAtlas.f();
		
		this.questionBoardAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), cameraWidth, 640, org.andengine.opengl.c.f.b);
		this.questionBoardRegion = org.andengine.opengl.c.a.a.b.a(this.questionBoardAtlas, this, "questionboard.png", 0, 0);
		questionBoardAtlas.f();
		
		this.topLeftChoiceAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		this.topLeftChoiceRegion = org.andengine.opengl.c.a.a.b.a(this.topLeftChoiceAtlas, this, "choiceboardLeft.png", 0, 0);
		topLeftChoiceAtlas.f();
		
		// Each card has a grey twin loaded into its own atlas. The highlight methods switch to it
		// and resetChoiceHighlights switches back.
		this.topLeftChoiceGreyAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		this.topLeftChoiceGreyRegion = org.andengine.opengl.c.a.a.b.a(this.topLeftChoiceGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		topLeftChoiceGreyAtlas.f();
		
		this.topRightChoiceAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		this.topRightChoiceRegion = org.andengine.opengl.c.a.a.b.a(this.topRightChoiceAtlas, this, "choiceboardRight.png", 0, 0);
		topRightChoiceAtlas.f();
		
		this.topRightChoiceGreyAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		this.topRightChoiceGreyRegion = org.andengine.opengl.c.a.a.b.a(this.topRightChoiceGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
		topRightChoiceGreyAtlas.f();
		
		this.bottomLeftChoiceAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		this.bottomLeftChoiceRegion = org.andengine.opengl.c.a.a.b.a(this.bottomLeftChoiceAtlas, this, "choiceboardLeft.png", 0, 0);
		bottomLeftChoiceAtlas.f();
		
		this.bottomLeftChoiceGreyAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		this.bottomLeftChoiceGreyRegion = org.andengine.opengl.c.a.a.b.a(this.bottomLeftChoiceGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		bottomLeftChoiceGreyAtlas.f();
		
		this.bottomRightChoiceAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		this.bottomRightChoiceRegion = org.andengine.opengl.c.a.a.b.a(this.bottomRightChoiceAtlas, this, "choiceboardRight.png", 0, 0);
		bottomRightChoiceAtlas.f();
		
		this.bottomRightChoiceGreyAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 360, 320, org.andengine.opengl.c.f.b);
		this.bottomRightChoiceGreyRegion = org.andengine.opengl.c.a.a.b.a(this.bottomRightChoiceGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
		bottomRightChoiceGreyAtlas.f();
		
		// The three stars load the same chalkstar.png into three separate atlases, so each star
		// sprite has its own region.
		this.starOneAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 90, 90, org.andengine.opengl.c.f.b);
		this.starOneRegion = org.andengine.opengl.c.a.a.b.a(this.starOneAtlas, this, "chalkstar.png", 0, 0);
		starOneAtlas.f();
		
		this.starTwoAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 90, 90, org.andengine.opengl.c.f.b);
		this.starTwoRegion = org.andengine.opengl.c.a.a.b.a(this.starTwoAtlas, this, "chalkstar.png", 0, 0);
		starTwoAtlas.f();
		
		this.starThreeAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 90, 90, org.andengine.opengl.c.f.b);
		this.starThreeRegion = org.andengine.opengl.c.a.a.b.a(this.starThreeAtlas, this, "chalkstar.png", 0, 0);
		starThreeAtlas.f();

		this.newCogAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 680, 347, org.andengine.opengl.c.f.b);
		this.newCogRegion = org.andengine.opengl.c.a.a.b.a(this.newCogAtlas, this, "newcog.png", 0, 0);
		newCogAtlas.f();
		
		this.notifyAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 680, 347, org.andengine.opengl.c.f.b);
		this.notifyRegion = org.andengine.opengl.c.a.a.b.a(this.notifyAtlas, this, "notify.png", 0, 0);
		notifyAtlas.f();
		
		this.exclamationAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 36, 36, org.andengine.opengl.c.f.b);
		this.exclamationRegion = org.andengine.opengl.c.a.a.b.a(this.exclamationAtlas, this, "exclamation.png", 0, 0);
		exclamationAtlas.f();
		
		this.plusAtlas = new org.andengine.opengl.c.a.a.a_2(this.m(), 36, 36, org.andengine.opengl.c.f.b);
		this.plusRegion = org.andengine.opengl.c.a.a.b.a(this.plusAtlas, this, "plus.png", 0, 0);
		plusAtlas.f();
		
	}
	
	private void createSprites() {
		// Cards are built at x 0 or 360 and y 640 or 960, the same numbers as the four touch areas
		// in createTouchAreas. Each grey card uses its normal card's numbers and is passed false
		// right after creation.
		this.backgroundSprite = new org.andengine.c.f.a_2(0, 0, backgroundRegion, l());
        scene.b((org.andengine.c.b_2) backgroundSprite);
        this.questionBoardSprite = new org.andengine.c.f.a_2(0, 0, questionBoardRegion, l());
        scene.b((org.andengine.c.b_2) questionBoardSprite);
        this.topLeftChoiceSprite = new org.andengine.c.f.a_2(0, 640, topLeftChoiceRegion, l());
        scene.b((org.andengine.c.b_2) topLeftChoiceSprite);
        this.topLeftChoiceGreySprite = new org.andengine.c.f.a_2(0, 640, topLeftChoiceGreyRegion, l());
        scene.b((org.andengine.c.b_2) topLeftChoiceGreySprite);
        topLeftChoiceGreySprite.a(false);
        this.topRightChoiceSprite = new org.andengine.c.f.a_2(360, 640, topRightChoiceRegion, l());
        scene.b((org.andengine.c.b_2) topRightChoiceSprite);
        this.topRightChoiceGreySprite  = new org.andengine.c.f.a_2(360, 640, topRightChoiceGreyRegion, l());
        scene.b((org.andengine.c.b_2) topRightChoiceGreySprite);
        topRightChoiceGreySprite.a(false);
        this.bottomLeftChoiceSprite = new org.andengine.c.f.a_2(0, 960, bottomLeftChoiceRegion, l());
        scene.b((org.andengine.c.b_2) bottomLeftChoiceSprite);
        this.bottomLeftChoiceGreySprite = new org.andengine.c.f.a_2(0, 960, bottomLeftChoiceGreyRegion, l());
        scene.b((org.andengine.c.b_2) bottomLeftChoiceGreySprite);
        bottomLeftChoiceGreySprite.a(false);
        this.bottomRightChoiceSprite = new org.andengine.c.f.a_2(360, 960, bottomRightChoiceRegion, l());
        scene.b((org.andengine.c.b_2) bottomRightChoiceSprite);
        this.bottomRightChoiceGreySprite = new org.andengine.c.f.a_2(360, 960, bottomRightChoiceGreyRegion, l());
        scene.b((org.andengine.c.b_2) bottomRightChoiceGreySprite);
        bottomRightChoiceGreySprite.a(false);
        // Stars are built at x 40, 125 and 210 on y 50. advanceStarReset takes them from the
        // right, so starThreeSprite at 210 is the first lost.
        starOneSprite = new org.andengine.c.f.a_2(40, 50, starOneRegion, l());
        scene.b((org.andengine.c.b_2) starOneSprite);
        starTwoSprite = new org.andengine.c.f.a_2(125, 50, starTwoRegion, l());
        scene.b((org.andengine.c.b_2) starTwoSprite);
        starThreeSprite = new org.andengine.c.f.a_2(210, 50, starThreeRegion, l());
        scene.b((org.andengine.c.b_2) starThreeSprite);
        // newCogSprite and notifySprite are built with 20, -500 and are not passed to the scene
        // here. showStageResults adds them, and the unlock animations use -500 as their first
        // value.
        newCogSprite = new org.andengine.c.f.a_2(20, -500, newCogRegion, l());
        notifySprite = new org.andengine.c.f.a_2(20, -500, notifyRegion, l());
        
        
        // overlay rectangles
        fadeOverlay = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, this.l());
		fadeOverlay.a(0f, 0f, 0f);
		fadeOverlay.f(0.7f);
		
		// Tap handler shared by the fail and results screens. It only receives taps after
		// showFailSequence or enableSkipTouch passes it to scene.a. A failed stage and a stage
		// with no new cog return to the operation screen, and a stage that granted a cog goes to
		// the cog screen.
		resultOverlay = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, this.l()) {
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent,
	    			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				
				// Only event code 0 leads to an exit. The method returns true for every event that
				// reaches it.
				switch (pSceneTouchEvent.e()) {
				case 0:
					if (stageFailed) {
						exitToOperations();
					} else if (!cogUnlocked){
						exitToOperations();
					} else {
						exitToCogs();
					}
				
				}
				return true;
			}
			
		};
		resultOverlay.a(0f, 0f, 0f);
		resultOverlay.f(0.0f);
		
		// The panels start at y 100, 1500 and 1900. The same numbers are the first endpoints in
		// animateResultTotals (-700 to 100), animateTimeBonusReveal (1500 to 500) and
		// animateStagePointReveal (1900 to 900).
		totalPointPanel = new org.andengine.c.c.a_2(25, 100, 670, 350, this.l());
		totalPointPanel.a(0f, 0f, 0f);
		totalPointPanel.f(0.0f);

		timePointPanel = new org.andengine.c.c.a_2(25, 1500, 670, 350, this.l());
		timePointPanel.a(0f, 0f, 0f);
		timePointPanel.f(0.0f);
		
		stagePointPanel = new org.andengine.c.c.a_2(25, 1900, 670, 350, this.l());
		stagePointPanel.a(0f, 0f, 0f);
		stagePointPanel.f(0.0f);
      
	}
	
	private void createTexts() {
		// This chain must match the first chain in loadFonts, because only the font chosen there
		// is created. For example, difficulty 1 with operation 3 takes the small branch in both,
		// and difficulty 4 with operation 2 takes the huge text here and one of the two 60-point
		// huge branches there.
		if (difficulty == 0 || (difficulty == 1 && operation == 3)) {
			this.problemTextSmall = new b_2(360, 190, problemFontSmall, "100 / 10", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());
			problemText = problemTextSmall;
			scene.b((org.andengine.c.b_2) problemText);
		} else if (difficulty == 2 && operation == 3) {
			this.problemTextMedium = new b_2(360, 230, problemFontMedium, "11 x 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());
			problemText = problemTextMedium;
			scene.b((org.andengine.c.b_2) problemText);
		} else if (difficulty == 3 && operation == 3) {
			this.problemTextLarge = new b_2(360, 260, problemFontLarge, "33 x 97 x 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());
			problemText = problemTextLarge;
			scene.b((org.andengine.c.b_2) problemText);
		} else if (difficulty == 4 && operation == 3) {
			this.problemTextHuge = new b_2(360, 270, problemFontHuge, "99 x 37 x 23 x 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());
			problemText = problemTextHuge;
			scene.b((org.andengine.c.b_2) problemText);
		} else if (difficulty == 0 || difficulty == 1) {
			this.problemTextSmall = new b_2(360, 190, problemFontSmall, "200 / 20", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());
			problemText = problemTextSmall;
			scene.b((org.andengine.c.b_2) problemText);
		} else if (difficulty == 2) {
			this.problemTextMedium = new b_2(360, 230, problemFontMedium, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());
			problemText = problemTextMedium;
			scene.b((org.andengine.c.b_2) problemText);
		} else if (difficulty == 3) {
			this.problemTextLarge = new b_2(360, 260, problemFontLarge, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());
			problemText = problemTextLarge;
			scene.b((org.andengine.c.b_2) problemText);
		} else if (difficulty == 4) {
			this.problemTextHuge = new b_2(360, 270, problemFontHuge, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());
			problemText = problemTextHuge;
			scene.b((org.andengine.c.b_2) problemText);
		}
		
		// Operation 3 moves the choices down to y 735 and 1055. Operation 2 at difficulty 4 shifts
		// them right to x 125 and 435 and down to 745 and 1065. Operations 5 to 7 at difficulty 3
		// or 4 keep the default 720 and 1040 and only start with four-character strings instead of
		// three.
		if (operation == 3) {
			this.topLeftChoiceText = new b_2(90, 735, topLeftChoiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);
			this.topRightChoiceText = new b_2(400, 735, topRightChoiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);
			this.bottomLeftChoiceText = new b_2(90, 1055, bottomLeftChoiceFont, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);
			this.bottomRightChoiceText = new b_2(400, 1055, bottomRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);
		} else if (operation == 2 && difficulty == 4) {
			this.topLeftChoiceText = new b_2(125, 745, topLeftChoiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);
			this.topRightChoiceText = new b_2(435, 745, topRightChoiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);
			this.bottomLeftChoiceText = new b_2(125, 1065, bottomLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);
			this.bottomRightChoiceText = new b_2(435, 1065, bottomRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);	
		} else if (operation == 5 && difficulty == 3) {
			this.topLeftChoiceText = new b_2(90, 720, topLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);
			this.topRightChoiceText = new b_2(400, 720, topRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);
			this.bottomLeftChoiceText = new b_2(90, 1040, bottomLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);
			this.bottomRightChoiceText = new b_2(400, 1040, bottomRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);
		} else if (operation == 5 && difficulty == 4) {
			this.topLeftChoiceText = new b_2(90, 720, topLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);
			this.topRightChoiceText = new b_2(400, 720, topRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);
			this.bottomLeftChoiceText = new b_2(90, 1040, bottomLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);
			this.bottomRightChoiceText = new b_2(400, 1040, bottomRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);
		} else if (operation == 6 && difficulty == 3) {
			this.topLeftChoiceText = new b_2(90, 720, topLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);
			this.topRightChoiceText = new b_2(400, 720, topRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);
			this.bottomLeftChoiceText = new b_2(90, 1040, bottomLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);
			this.bottomRightChoiceText = new b_2(400, 1040, bottomRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);
		} else if (operation == 6 && difficulty == 4) {
			this.topLeftChoiceText = new b_2(90, 720, topLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);
			this.topRightChoiceText = new b_2(400, 720, topRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);
			this.bottomLeftChoiceText = new b_2(90, 1040, bottomLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);
			this.bottomRightChoiceText = new b_2(400, 1040, bottomRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);
		} else if (operation == 7 && difficulty == 3) {
			this.topLeftChoiceText = new b_2(90, 720, topLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);
			this.topRightChoiceText = new b_2(400, 720, topRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);
			this.bottomLeftChoiceText = new b_2(90, 1040, bottomLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);
			this.bottomRightChoiceText = new b_2(400, 1040, bottomRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);
		} else if (operation == 7 && difficulty == 4) {
			this.topLeftChoiceText = new b_2(90, 720, topLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);
			this.topRightChoiceText = new b_2(400, 720, topRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);
			this.bottomLeftChoiceText = new b_2(90, 1040, bottomLeftChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);
			this.bottomRightChoiceText = new b_2(400, 1040, bottomRightChoiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);
		} else {
			this.topLeftChoiceText = new b_2(90, 720, topLeftChoiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topLeftChoiceText);
			this.topRightChoiceText = new b_2(400, 720, topRightChoiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) topRightChoiceText);
			this.bottomLeftChoiceText = new b_2(90, 1040, bottomLeftChoiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomLeftChoiceText);
			this.bottomRightChoiceText = new b_2(400, 1040, bottomRightChoiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) bottomRightChoiceText);
		}
		
		// The time, points and round texts are the in-round display that hideStageHud later moves
		// away with the board.
		this.timeText = new b_2(680, 520, timeFont, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), this.l());
		scene.b((org.andengine.c.b_2) timeText);
		
		this.pointsText = new b_2(680, 70, pointsFont, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), this.l());
		scene.b((org.andengine.c.b_2) pointsText);
		
		this.roundText = new b_2(170, 530, roundFont, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), this.l());
		scene.b((org.andengine.c.b_2) roundText);
		

		
		// failText, unlockText and the result labels and numbers are built here but attached
		// later: failText in showTotalScoreHud, the rest in showStageResults. The negative second
		// values are the starting points their animations begin from.
		this.failText = new b_2(120, -400, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
		
		this.unlockText = new b_2(75, -375, unlockFont, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
		
		
		this.totalPointLabel = new b_2(680, -680, labelFont, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), this.l());

		
		this.totalPointText = new b_2(360, 200, resultFont, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());

		this.timePointLabel = new b_2(680, 1780, labelFont, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), this.l());
		
		this.timePointText = new b_2(360, 600, resultFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());

		this.flawlessLabel = new b_2(680, 1780, labelFont, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), this.l());
		
		this.stagePointLabel = new b_2(680, 2180, labelFont, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), this.l());
		
		this.stagePointText = new b_2(360, 1000, resultFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), this.l());

	}
	
	/**
	 * Every font is chalk.ttf drawn white into its own 720 by 512 or 512 by 512 texture, and only
	 * the size differs. Problem sizes are 170 small and 140 medium. Large is 125 for operation 3
	 * and 105 otherwise, and huge is 110 for operation 3 and 60 otherwise.
	 */
	private void loadFonts() {
		org.andengine.opengl.a.b.a("gfx/");
		
		if (difficulty == 0 || (difficulty == 1 && operation == 3)) {
			this.problemFontSmallTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.problemFontSmall = org.andengine.opengl.a.b.a(this.n(), problemFontSmallTexture, this.getAssets(), "chalk.ttf", 170, true, android.graphics.Color.WHITE);
			problemFontSmall.d();
		} else if (difficulty == 2 && operation == 3) {
			this.problemFontMediumTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.problemFontMedium = org.andengine.opengl.a.b.a(this.n(), problemFontMediumTexture, this.getAssets(), "chalk.ttf", 140, true, android.graphics.Color.WHITE);
			problemFontMedium.d();
		} else if (difficulty == 3 && operation == 3) {
			this.problemFontLargeTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.problemFontLarge = org.andengine.opengl.a.b.a(this.n(), problemFontLargeTexture, this.getAssets(), "chalk.ttf", 125, true, android.graphics.Color.WHITE);
			problemFontLarge.d();
		} else if (difficulty == 4 && operation == 3) {
			this.problemFontHugeTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.problemFontHuge = org.andengine.opengl.a.b.a(this.n(), problemFontHugeTexture, this.getAssets(), "chalk.ttf", 110, true, android.graphics.Color.WHITE);
			problemFontHuge.d();
		} else if (difficulty == 0 || difficulty == 1) {
			this.problemFontSmallTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.problemFontSmall = org.andengine.opengl.a.b.a(this.n(), problemFontSmallTexture, this.getAssets(), "chalk.ttf", 170, true, android.graphics.Color.WHITE);
			problemFontSmall.d();
		} else if (difficulty == 2) {
			this.problemFontMediumTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.problemFontMedium = org.andengine.opengl.a.b.a(this.n(), problemFontMediumTexture, this.getAssets(), "chalk.ttf", 140, true, android.graphics.Color.WHITE);
			problemFontMedium.d();
		} else if (difficulty == 3) {
			this.problemFontLargeTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.problemFontLarge = org.andengine.opengl.a.b.a(this.n(), problemFontLargeTexture, this.getAssets(), "chalk.ttf", 105, true, android.graphics.Color.WHITE);
			problemFontLarge.d();
		} else if (difficulty == 4 && operation == 2) {
			this.problemFontHugeTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.problemFontHuge = org.andengine.opengl.a.b.a(this.n(), problemFontHugeTexture, this.getAssets(), "chalk.ttf", 60, true, android.graphics.Color.WHITE);
			problemFontHuge.d();
		} else if (difficulty == 4) {
			this.problemFontHugeTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.problemFontHuge = org.andengine.opengl.a.b.a(this.n(), problemFontHugeTexture, this.getAssets(), "chalk.ttf", 60, true, android.graphics.Color.WHITE);
			problemFontHuge.d();
		}
		
		// Choice cards use size 90 when the numbers get long, meaning operation 3 or operation 2
		// at difficulty 4, and 120 otherwise. The four choice fonts always share one size.
		if (operation == 2 && difficulty == 4) {
			this.topLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.topLeftChoiceFont = org.andengine.opengl.a.b.a(this.n(), topLeftChoiceFontTexture, this.getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			topLeftChoiceFont.d();
			
			this.topRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.topRightChoiceFont = org.andengine.opengl.a.b.a(this.n(), topRightChoiceFontTexture, this.getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			topRightChoiceFont.d();
			
			this.bottomLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.bottomLeftChoiceFont = org.andengine.opengl.a.b.a(this.n(), bottomLeftChoiceFontTexture, this.getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			bottomLeftChoiceFont.d();
			
			this.bottomRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.bottomRightChoiceFont = org.andengine.opengl.a.b.a(this.n(), bottomRightChoiceFontTexture, this.getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			bottomRightChoiceFont.d();
		} else if (operation == 3) {
			this.topLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.topLeftChoiceFont = org.andengine.opengl.a.b.a(this.n(), topLeftChoiceFontTexture, this.getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			topLeftChoiceFont.d();
			
			this.topRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.topRightChoiceFont = org.andengine.opengl.a.b.a(this.n(), topRightChoiceFontTexture, this.getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			topRightChoiceFont.d();
			
			this.bottomLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.bottomLeftChoiceFont = org.andengine.opengl.a.b.a(this.n(), bottomLeftChoiceFontTexture, this.getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			bottomLeftChoiceFont.d();
			
			this.bottomRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.bottomRightChoiceFont = org.andengine.opengl.a.b.a(this.n(), bottomRightChoiceFontTexture, this.getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			bottomRightChoiceFont.d();
		} else {
			this.topLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.topLeftChoiceFont = org.andengine.opengl.a.b.a(this.n(), topLeftChoiceFontTexture, this.getAssets(), "chalk.ttf", 120, true, android.graphics.Color.WHITE);
			topLeftChoiceFont.d();
			
			this.topRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.topRightChoiceFont = org.andengine.opengl.a.b.a(this.n(), topRightChoiceFontTexture, this.getAssets(), "chalk.ttf", 120, true, android.graphics.Color.WHITE);
			topRightChoiceFont.d();
			
			this.bottomLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.bottomLeftChoiceFont = org.andengine.opengl.a.b.a(this.n(), bottomLeftChoiceFontTexture, this.getAssets(), "chalk.ttf", 120, true, android.graphics.Color.WHITE);
			bottomLeftChoiceFont.d();
			
			this.bottomRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
			this.bottomRightChoiceFont = org.andengine.opengl.a.b.a(this.n(), bottomRightChoiceFontTexture, this.getAssets(), "chalk.ttf", 120, true, android.graphics.Color.WHITE);
			bottomRightChoiceFont.d();
		}

		
		// Fixed sizes for the rest: time 55, round 45, in-round points and labels 49, result
		// numbers 102, unlock message 60, fail text 200.
		this.timeFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 512, 512, org.andengine.opengl.c.f.b);		
		this.timeFont = org.andengine.opengl.a.b.a(this.n(), timeFontTexture, this.getAssets(), "chalk.ttf", 55, true, android.graphics.Color.WHITE);
		timeFont.d();
		
		this.roundFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 512, 512, org.andengine.opengl.c.f.b);		
		this.roundFont = org.andengine.opengl.a.b.a(this.n(), roundFontTexture, this.getAssets(), "chalk.ttf", 45, true, android.graphics.Color.WHITE);
		roundFont.d();
		
		this.pointsFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 512, 512, org.andengine.opengl.c.f.b);		
		this.pointsFont = org.andengine.opengl.a.b.a(this.n(), pointsFontTexture, this.getAssets(), "chalk.ttf", 49, true, android.graphics.Color.WHITE);
		pointsFont.d();
		
		this.labelFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 512, 512, org.andengine.opengl.c.f.b);		
		this.labelFont = org.andengine.opengl.a.b.a(this.n(), labelFontTexture, this.getAssets(), "chalk.ttf", 49, true, android.graphics.Color.WHITE);
		labelFont.d();
		
		this.resultFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
		this.resultFont = org.andengine.opengl.a.b.a(this.n(), resultFontTexture, this.getAssets(), "chalk.ttf", 102, true, android.graphics.Color.WHITE);
		resultFont.d();
		
		this.unlockFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
		this.unlockFont = org.andengine.opengl.a.b.a(this.n(), unlockFontTexture, this.getAssets(), "chalk.ttf", 60, true, android.graphics.Color.WHITE);
		unlockFont.d();
		
		this.failFontTexture = new org.andengine.opengl.c.a.a.a_2(this.m(), 720, 512, org.andengine.opengl.c.f.b);		
		this.failFont = org.andengine.opengl.a.b.a(this.n(), failFontTexture, this.getAssets(), "chalk.ttf", 200, true, android.graphics.Color.WHITE);
		failFont.d();
		
		}
	
	private void createTouchAreas() {

		// The four handlers differ only in the selectedChoice they store: 1 top-left, 2 top-right,
		// 3 bottom-left, 4 bottom-right. Each area is a 360 by 320 rectangle over its card.
		this.topLeftTouchArea = new org.andengine.c.c.a_2(0, 640, 360, 320, this.l()) {
    		@Override
    		public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent,
    			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			
    			switch (pSceneTouchEvent.e()) {
    			case 0:
    				
    				// The steps are ordered. updateAnswerCorrect reads this slot, and handleTap
    				// and the branch below read answerCorrect. awardStagePoints runs last, so the
    				// tenth answer's points are in savedStagePoint before the results timer reads
    				// it 2.2 s after finishStage.
    				selectedChoice = 1;
    				
    				
    				updateAnswerCorrect();
    				
    				final float touchX = pSceneTouchEvent.b();
    				final float touchY = pSceneTouchEvent.c();
    				
    				handleTap(touchX, touchY);
    				
    				if (answerCorrect) {
    					// round becomes 10 after the ninth right answer, so this branch ends the
    					// stage on the tenth. Earlier rounds detach all four areas first, so no
    					// tap counts while the cards move. runStageTimers reattaches them at 1.4
    					// s.
    					if (round == 10) {
        					finishStage();
        				} else {
            				detachTouchAreas();
        					runNextRound();
        				}
    				} else {
    					// A miss leaves the other areas in place, and the same problem stays on
    					// screen.
    					handleWrongAnswer();
    				}
                    
    				awardStagePoints();
    			}
    			return true;
    		}
    	};
    	// The area is cast to the entity type for scene.b and to the touch-area type for scene.a.
    	// attachTouchAreas and detachTouchAreas later repeat only the touch-area form.
    	scene.b((org.andengine.c.b_2) topLeftTouchArea);
    	scene.a((org.andengine.c.d.d) topLeftTouchArea);
    	topLeftTouchArea.f(0f);
		
    	this.topRightTouchArea = new org.andengine.c.c.a_2(360, 640, 360, 320, this.l()) {
    		@Override
    		public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent,
    			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			switch (pSceneTouchEvent.e()) {
    				
    			case 0:
    				
    				// Same flow as the top-left handler, with slot 2.
    				selectedChoice = 2;
    				
    				
    				updateAnswerCorrect();
    				
    				final float touchX = pSceneTouchEvent.b();
    				final float touchY = pSceneTouchEvent.c();
    				
    				handleTap(touchX, touchY);
    				
    				if (answerCorrect) {
    					if (round == 10) {
        					finishStage();
        				} else {
            				detachTouchAreas();
        					runNextRound();
        				}
    				} else {
    					handleWrongAnswer();
    				}
                    
    				awardStagePoints();
    			}
    			return true;
    		}
    	};
    	scene.b((org.andengine.c.b_2) topRightTouchArea);
    	scene.a((org.andengine.c.d.d) topRightTouchArea);
    	topRightTouchArea.f(0f);
    	
    	this.bottomLeftTouchArea = new org.andengine.c.c.a_2(0, 960, 360, 320, this.l()) {
    		@Override
    		public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent,
    			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			switch (pSceneTouchEvent.e()) {
    			case 0:
    				
    				// Same flow as the top-left handler, with slot 3.
    				selectedChoice = 3;
    				
    				
    				updateAnswerCorrect();
    				
    				final float touchX = pSceneTouchEvent.b();
    				final float touchY = pSceneTouchEvent.c();
    				
    				handleTap(touchX, touchY);
    				
    				if (answerCorrect) {
    					if (round == 10) {
        					finishStage();
        				} else {
            				detachTouchAreas();
        					runNextRound();
        				}
    				} else {
    					handleWrongAnswer();
    				}
                    
    				awardStagePoints();
    			}
    			return true;
    		}
    	};
    	scene.b((org.andengine.c.b_2) bottomLeftTouchArea);
    	scene.a((org.andengine.c.d.d) bottomLeftTouchArea);
    	bottomLeftTouchArea.f(0f);
    	        	
    	this.bottomRightTouchArea = new org.andengine.c.c.a_2(360, 960, 360, 320, this.l()) {
    		@Override
    		public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent,
    			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    			switch (pSceneTouchEvent.e()) {
    			case 0:
    				
    				// Same flow as the top-left handler, with slot 4.
    				selectedChoice = 4;
    				
               		updateAnswerCorrect();
    				
    				final float touchX = pSceneTouchEvent.b();
    				final float touchY = pSceneTouchEvent.c();
    				
    				handleTap(touchX, touchY);
    				
    				if (answerCorrect) {
    					if (round == 10) {
        					finishStage();
        				} else {
            				detachTouchAreas();
        					runNextRound();
        				}
    				} else {
    					handleWrongAnswer();
    				}
                    
    				awardStagePoints();
    			}
    			return true;
    		}
    	};
    	scene.b((org.andengine.c.b_2) bottomRightTouchArea);
    	scene.a((org.andengine.c.d.d) bottomRightTouchArea);
    	bottomRightTouchArea.f(0f);

	}

	/**
	 * Slot of the last tap, 1 to 4. runNextRound uses it to pick which card gets the delayed soft
	 * drop, and handleWrongAnswer uses it to pick which card to grey.
	 */
	int selectedChoice;

	boolean answerCorrect = false;
	
	/**
	 * Holds only the most recent marker timer, because each spawn method overwrites it.
	 */
	org.andengine.b.b.c.b markerTimer;
	
	private void updateAnswerCorrect() {
		// correctChoice was set by placeChoiceLabels for the problem currently shown, so a tap
		// compares against that problem only.
		if (selectedChoice == correctChoice) {
			answerCorrect = true;
		} else {
			answerCorrect = false;
		}
		
	}
    
    private void handleTap(final float touchX, final float touchY) {
    
    	// A right tap always uses marker A with plusRegion. Wrong taps rotate through B, C and D
    	// with exclamationRegion: the first miss uses B, the second C, and the third D and resets
    	// the count, so the fourth starts again at B. A right answer does not reset the count, so
    	// it carries across rounds.
    	if (answerCorrect) {
    		spawnTapMarkerA(touchX, touchY, plusRegion);
    	} else {
    		wrongTapCount = wrongTapCount + 1;
    		if (wrongTapCount == 1) {
        		spawnTapMarkerB(touchX, touchY, exclamationRegion);
    		} else if (wrongTapCount == 2) {
    			spawnTapMarkerC(touchX, touchY, exclamationRegion);
    		} else if (wrongTapCount == 3) {
    			wrongTapCount = 0;
    			spawnTapMarkerD(touchX, touchY, exclamationRegion);
    		}
    	}
    	
	}
    
	private void spawnTapMarkerA(final float x, final float y, final org.andengine.opengl.c.c.c pTextureRegion) {
		// Builds a fresh 10 by 10 emitter and particle system on every right tap, replacing the
		// previous field values. The -200 to 200 ranges and the 0 to 360 initializer both go on
		// this system; the wrong markers skip the 0 to 360 one. After markerLifetime, the timer
		// passes false to b() on the system stored by this call.
		this.correctEmitter = new org.andengine.c.b.a.c(emitterX, emitterY, 10, 10);
		this.correctParticles = new c_2(correctEmitter, particleRateMin, particleRateMax, maxParticles, pTextureRegion, l());
		correctEmitter.a(x, y);
		correctParticles.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		correctParticles.a(new org.andengine.c.b.b.d(0, 360));
		correctParticles.a(new org.andengine.c.b.c.a(markerLifetime));
		scene.b(correctParticles);
		dx.a(markerTimer = new org.andengine.b.b.c.b(markerLifetime, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				
				correctParticles.b(false);
			}
   
		}));
	} 
    
	private void spawnTapMarkerB(final float x, final float y, final org.andengine.opengl.c.c.c pTextureRegion) {
		// Same steps as marker A for the first wrong tap of each cycle, writing the One fields and
		// without the 0 to 360 initializer.
		this.wrongEmitterOne = new org.andengine.c.b.a.c(emitterX, emitterY, 10, 10);
		this.wrongParticlesOne = new c_2(wrongEmitterOne, particleRateMin, particleRateMax, maxParticles, pTextureRegion, l());
		wrongEmitterOne.a(x, y);
		wrongParticlesOne.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		wrongParticlesOne.a(new org.andengine.c.b.c.a(markerLifetime));
		scene.b(wrongParticlesOne);
		dx.a(markerTimer = new org.andengine.b.b.c.b(markerLifetime, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				
				wrongParticlesOne.b(false);
			}
   
		}));
	} 
    
	private void spawnTapMarkerC(final float x, final float y, final org.andengine.opengl.c.c.c pTextureRegion) {
		// Same as marker B, for the second wrong tap of a cycle, in the Two fields.
		this.wrongEmitterTwo = new org.andengine.c.b.a.c(emitterX, emitterY, 10, 10);
		this.wrongParticlesTwo = new c_2(wrongEmitterTwo, particleRateMin, particleRateMax, maxParticles, pTextureRegion, l());
		wrongEmitterTwo.a(x, y);
		wrongParticlesTwo.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		wrongParticlesTwo.a(new org.andengine.c.b.c.a(markerLifetime));
		scene.b(wrongParticlesTwo);
		dx.a(markerTimer = new org.andengine.b.b.c.b(markerLifetime, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				
				wrongParticlesTwo.b(false);
			}
   
		}));
	} 
	
	private void spawnTapMarkerD(final float x, final float y, final org.andengine.opengl.c.c.c pTextureRegion) {
		// Same as marker B, for the third wrong tap of a cycle, in the Three fields.
		this.wrongEmitterThree = new org.andengine.c.b.a.c(emitterX, emitterY, 10, 10);
		this.wrongParticlesThree = new c_2(wrongEmitterThree, particleRateMin, particleRateMax, maxParticles, pTextureRegion, l());
		wrongEmitterThree.a(x, y);
		wrongParticlesThree.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		wrongParticlesThree.a(new org.andengine.c.b.c.a(markerLifetime));
		scene.b(wrongParticlesThree);
		dx.a(markerTimer = new org.andengine.b.b.c.b(markerLifetime, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				
				wrongParticlesThree.b(false);
			}
   
		}));
	} 
    
	/**
	 * The wobble modifiers are kept in fields so that the star resets and restoreStars can pass
	 * the same instance back to each sprite later.
	 */
	f starOneWobble;
	f starTwoWobble;
	f starThreeWobble;
	
	private void addWobbleLeft(final org.andengine.c.f.a_2 object) {
	    
		// Reads the star's current position through g() and h() and casts it to int, dropping any
		// fraction. Six waypoints stay at that x and step y by -5, +4, -3, +1 and back to the
		// start, so the path ends where it began. The duration of 7 differs from the middle star's
		// 11 and the right star's 9.
		final int startX = (int) object.g();
		final int startY = (int) object.h();

		final j.b pb1 = new j.b(6)
			.a(startX, startY)
			.a(startX, startY - 5)
			.a(startX, startY + 4)
			.a(startX, startY - 3)
			.a(startX, startY + 1)
			.a(startX, startY);
		starOneWobble = new f(new j(7, pb1, new j.a() {
			// All four path callbacks are empty, so the path has no side effects.
			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }

			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }

			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }

			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
		}, org.andengine.d.h.a.f.a()));
		object.a(starOneWobble);
	}
	
	private void addWobbleMiddle(final org.andengine.c.f.a_2 object) {
	    
		// Offsets +3, -4, +2, -2 and back to the start, over 11.
		final int startX = (int) object.g();
		final int startY = (int) object.h();

		final j.b pb1 = new j.b(6)
			.a(startX, startY)
			.a(startX, startY + 3)
			.a(startX, startY - 4)
			.a(startX, startY + 2)
			.a(startX, startY - 2)
			.a(startX, startY);
		starTwoWobble = new f(new j(11, pb1, new j.a() {
			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }

			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }

			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }

			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
		}, org.andengine.d.h.a.f.a()));
	
		
		object.a(starTwoWobble);	
	}
	
	private void addWobbleRight(final org.andengine.c.f.a_2 object) {
 		// Offsets -5, +5, -4, +3 and back to the start, over 9.
 		final int startX = (int) object.g();
		final int startY = (int) object.h();

		final j.b pb1 = new j.b(6)
			.a(startX, startY)
			.a(startX, startY - 5)
			.a(startX, startY + 5)
			.a(startX, startY - 4)
			.a(startX, startY + 3)
			.a(startX, startY);
		starThreeWobble = new f(new j(9, pb1, new j.a() {
			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }

			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity) { }

			@Override
			public void a(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }

			@Override
			public void b(final j pPathModifier, final org.andengine.c.b_2 pEntity, final int pWaypointIndex) { }
		}, org.andengine.d.h.a.f.a()));
		
		object.a(starThreeWobble);		
	}
	
	private void addBounceIn(final org.andengine.c.f.a_2 object) {
		// Built from 2.2, the sprite's h() value cast to int, and 1480. addDropIn has the same
		// shape with 1.5 and -980.
		object.a(new i(2.2f, (int) object.h(), 1480, org.andengine.d.h.a.d.a()));
	}

	private void resetStarOne() {
		// Passes the star's stored wobble to b() first, then adds a newly built bounce. A new
		// bounce modifier is created on every call.
		starOneSprite.b(starOneWobble);
		addBounceIn(starOneSprite);
	}
	
	private void resetStarTwo() {
		starTwoSprite.b(starTwoWobble);
		addBounceIn(starTwoSprite);
	}
	
	private void resetStarThree() {
		starThreeSprite.b(starThreeWobble);
		addBounceIn(starThreeSprite);
	}
	
	private void advanceStarReset() {
		// Stars go right to left: the first loss handles star three at x 210, the second star two,
		// the third star one. A fourth call raises lostStars to 4 and matches no branch. The
		// countdown's own calls are guarded by lostStars < 3, but wrong answers are not.
		lostStars = lostStars + 1;
		if (lostStars == 1) {
			resetStarThree();
		} else if (lostStars == 2) {
			resetStarTwo();
		} else if (lostStars == 3) {
			resetStarOne();
		}
	}
	
	/**
	 * Read by saveStageProgress: 0 lost saves 3 stars, 1 saves 2, 2 saves 1, and 3 or more saves
	 * 0.
	 */
	int lostStars = 0;
	
	private void restoreStars() {
		// Acts only on stars not yet reset: all three with no losses, stars one and two after one
		// loss, and star one after two. With three or more lost nothing changes. hideStageHud
		// calls this on both success and failure.
		if (lostStars < 1) {
			starOneSprite.b(starOneWobble);
			starTwoSprite.b(starTwoWobble);
			starThreeSprite.b(starThreeWobble);
			addDropIn(starOneSprite);
			addDropIn(starTwoSprite);
			addDropIn(starThreeSprite);
		} else if (lostStars == 1) {
			starTwoSprite.b(starTwoWobble);
			starOneSprite.b(starOneWobble);
			addDropIn(starTwoSprite);
			addDropIn(starOneSprite);
		} else if (lostStars == 2) {
			starOneSprite.b(starOneWobble);
			addDropIn(starOneSprite);
		}
	}
	
	private void addDropIn(final org.andengine.c.f.a_2 object) {
		// The same argument pattern as addBounceIn, with 1.5 and -980.
		object.a(new i(1.5f, (int) object.h(), -980, org.andengine.d.h.a.d.a()));
	}
	
	/**
	 * One grow and one shrink instance, each 0.4 with 1.0 and 1.15 swapped. Every pulse reuses
	 * these two objects.
	 */
	k pointsGrowModifier = new k(0.4f, 1.0f, 1.15f, org.andengine.d.h.a.b.a());
	k pointsShrinkModifier = new k(0.4f, 1.15f, 1.0f, org.andengine.d.h.a.b.a());
	
	private void pulseTotalPointText() {
		// c() is called on both shared instances before reuse. The shrink is handed over by a 0.41
		// timer, just after the grow's 0.4 duration. This pulses pointsText, the in-round score,
		// and not the results total.
		pointsGrowModifier.c();
		pointsShrinkModifier.c();
		pointsText.a(pointsGrowModifier);
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.41f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				pointsText.a(pointsShrinkModifier);
			}
   
		}));
	}
	
	/**
	 * Overwritten by every one-shot timer in the class, so it holds only the latest one.
	 */
	org.andengine.b.b.c.b delayTimer;
	
	/**
	 * Set by the problem generators. A two-term problem leaves operandThree and operandFour with
	 * whatever values they already had.
	 */
	int operandOne;
	int operandTwo;
	int operandThree;
	int operandFour;
	
	/**
	 * correctAnswer feeds computeChoiceOffsets and formatChoiceLabels. answerSlot, 1 to 4, tells
	 * placeChoiceLabels where to put the right label, and it becomes correctChoice there.
	 */
	int correctAnswer;
	int answerSlot;
	int correctChoice;
	private void dropTopLeftChoices() {
		// The card and grey card share the values 0 and -600, while the text uses 90 and -510, so
		// the text keeps its 90 offset from the card at both ends. The Soft versions change only
		// 0.7 to 0.2.
		topLeftChoiceSprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		topLeftChoiceGreySprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		topLeftChoiceText.a(new h(0.7f, 90, -510, org.andengine.d.h.a.b.a()));
	}

	private void dropTopLeftChoicesSoft() {
		topLeftChoiceSprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		topLeftChoiceGreySprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		topLeftChoiceText.a(new h(0.2f, 90, -510, org.andengine.d.h.a.b.a()));
	}
	
	private void dropBottomLeftChoices() {
		bottomLeftChoiceSprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		bottomLeftChoiceGreySprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
		bottomLeftChoiceText.a(new h(0.7f, 90, -510, org.andengine.d.h.a.b.a()));
	}

	private void dropBottomLeftChoicesSoft() {
		bottomLeftChoiceSprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		bottomLeftChoiceGreySprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
		bottomLeftChoiceText.a(new h(0.2f, 90, -510, org.andengine.d.h.a.b.a()));
	}
	
	private void dropTopRightChoices() {
		// The right column uses 360 and 960 for the cards and 400 and 1000 for the text, keeping
		// the text 40 from its card at both ends.
		topRightChoiceSprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		topRightChoiceGreySprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		topRightChoiceText.a(new h(0.7f, 400, 1000, org.andengine.d.h.a.b.a()));
	}

	private void dropTopRightChoicesSoft() {
		topRightChoiceSprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		topRightChoiceGreySprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		topRightChoiceText.a(new h(0.2f, 400, 1000, org.andengine.d.h.a.b.a()));
	}
	
	private void dropBottomRightChoices() {
		bottomRightChoiceSprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		bottomRightChoiceGreySprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
		bottomRightChoiceText.a(new h(0.7f, 400, 1000, org.andengine.d.h.a.b.a()));
	}

	private void dropBottomRightChoicesSoft() {
		bottomRightChoiceSprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		bottomRightChoiceGreySprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
		bottomRightChoiceText.a(new h(0.2f, 400, 1000, org.andengine.d.h.a.b.a()));
	}
	
	private void raiseTopLeftChoices() {
		// Reverses the drop values, here -600 to 0 for the left column and 960 to 360 for the
		// right. All four are called together at 0.8 s in runStageTimers, each over 0.7.
		topLeftChoiceSprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		topLeftChoiceGreySprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		topLeftChoiceText.a(new h(0.7f, -510, 90, org.andengine.d.h.a.b.a()));
	}
	
	private void raiseBottomLeftChoices() {
		bottomLeftChoiceSprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		bottomLeftChoiceGreySprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
		bottomLeftChoiceText.a(new h(0.7f, -510, 90, org.andengine.d.h.a.b.a()));
	}
	
	private void raiseTopRightChoices() {
		topRightChoiceSprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		topRightChoiceGreySprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		topRightChoiceText.a(new h(0.7f, 1000, 400, org.andengine.d.h.a.b.a()));
	}
	
	private void raiseBottomRightChoices() {
		bottomRightChoiceSprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		bottomRightChoiceGreySprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
		bottomRightChoiceText.a(new h(0.7f, 1000, 400, org.andengine.d.h.a.b.a()));
	}
	
	/**
	 * The three callbacks use 0.5, 0.8 and 1.4. The next problem and the round counter come first,
	 * then the four choices are raised. The touch areas detached in the tap handler come back
	 * last, once the new labels are in place, unless the stage has failed in the meantime. When
	 * lastRound is already set, the stage ends instead.
	 */
	private void runStageTimers() {
		
		// generateProblem runs before advanceStageCounter, so the guard in generateProblem sees
		// the old round. After the ninth answer it still builds a problem for round 9, and only
		// then does round become 10.
		if (!lastRound) {
			dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler) {
						generateProblem();
						advanceStageCounter();
				}
			}));

			// By 0.8 the 0.7 drops started at 0 have ended, and the tapped card's 0.2 soft drop,
			// started at 0.5, ended at 0.7.
			dx.a(delayTimer = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler) {
						raiseTopLeftChoices();
						raiseTopRightChoices();
						raiseBottomLeftChoices();
						raiseBottomRightChoices();
					
				}
			}));
			dx.a(delayTimer = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a() {
				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler) {
					// The countdown can fail the stage inside this 1.4 s gap. failStage detaches
					// the areas, and this check keeps them detached.
					if (!stageFailed) {
						attachTouchAreas();
					}
				}
			}));
		} else {
			finishStage();
		}
		
	}

	
	/**
	 * Transition after a right tap on the top-left card. The other three cards drop at once over
	 * 0.7, while the tapped card waits 0.5 and then drops over 0.2, so all four finish at 0.7.
	 * Highlights are reset at 0.7, just before the 0.8 raise, so cards a miss greyed come back in
	 * normal colours.
	 */
	private void startRoundOneAnim() {
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
					dropTopLeftChoicesSoft();
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
					resetChoiceHighlights();
				
			}
		})); 
		dropTopRightChoices();
		dropBottomLeftChoices();
		dropBottomRightChoices();
		runStageTimers();
	}
	
	/**
	 * Same schedule, with the top-right card as the tapped one.
	 */
	private void startRoundTwoAnim() {
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
					dropTopRightChoicesSoft();
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
					resetChoiceHighlights();
				
			}
		})); 
		dropTopLeftChoices();
		dropBottomLeftChoices();
		dropBottomRightChoices();
		runStageTimers();
	}
	
	
	
	/**
	 * Same schedule, with the bottom-left card as the tapped one.
	 */
	private void startRoundThreeAnim() {
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
					dropBottomLeftChoicesSoft();
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
					resetChoiceHighlights();
				
			}
		})); 
		dropTopLeftChoices();
		dropTopRightChoices();
		dropBottomRightChoices();
		runStageTimers();
	}
	
	/**
	 * Same schedule, with the bottom-right card as the tapped one.
	 */
	private void startRoundFourAnim() {
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
					dropBottomRightChoicesSoft();
			}
		}));
		dx.a(delayTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
					resetChoiceHighlights();
				
			}
		})); 
		dropTopLeftChoices();
		dropTopRightChoices();
		dropBottomLeftChoices();
		runStageTimers();
	}
	
	
	
	
	/**
	 * A wrong choice greys its card and text and stops its touch area taking taps;
	 * resetChoiceHighlights in the next round transition undoes the grey, and runStageTimers
	 * attaches all four areas again.
	 */
	private void highlightTopLeft() {
		topLeftChoiceText.a(colorSelectionGrey);
		topLeftChoiceGreySprite.a(true);
		topLeftChoiceSprite.a(false);
		scene.b((org.andengine.c.d.d) topLeftTouchArea);
	}
	
	/**
	 * The same three changes for the top-right card, plus removing its touch area.
	 */
	private void highlightTopRight() {
		topRightChoiceText.a(colorSelectionGrey);
		topRightChoiceGreySprite.a(true);
		topRightChoiceSprite.a(false);
		scene.b((org.andengine.c.d.d) topRightTouchArea);
	}
	
	/**
	 * The same three changes for the bottom-left card, plus removing its touch area.
	 */
	private void highlightBottomLeft() {
		bottomLeftChoiceText.a(colorSelectionGrey);
		bottomLeftChoiceGreySprite.a(true);
		bottomLeftChoiceSprite.a(false);
		scene.b((org.andengine.c.d.d) bottomLeftTouchArea);
	}
	
	/**
	 * The same three changes for the bottom-right card, plus removing its touch area.
	 */
	private void highlightBottomRight() {
		bottomRightChoiceText.a(colorSelectionGrey);
		bottomRightChoiceGreySprite.a(true);
		bottomRightChoiceSprite.a(false);
		scene.b((org.andengine.c.d.d) bottomRightTouchArea);
	}

	/**
	 * Undoes all four highlight methods at once, including on cards that were never greyed. It
	 * does not touch the touch areas; attachTouchAreas restores those separately. It is called
	 * from the intro callback and 0.7 s into each transition.
	 */
	private void resetChoiceHighlights() {
		topLeftChoiceText.a(colorSelectionBlack);
		topLeftChoiceGreySprite.a(false);
		topLeftChoiceSprite.a(true);
		
		topRightChoiceText.a(colorSelectionBlack);
		topRightChoiceGreySprite.a(false);
		topRightChoiceSprite.a(true);
		
		bottomLeftChoiceText.a(colorSelectionBlack);
		bottomLeftChoiceGreySprite.a(false);
		bottomLeftChoiceSprite.a(true);
		
		bottomRightChoiceText.a(colorSelectionBlack);
		bottomRightChoiceGreySprite.a(false);
		bottomRightChoiceSprite.a(true);
	}
	
	/**
	 * Only reached after a right answer, so selectedChoice equals correctChoice and names the card
	 * just tapped. That card gets the delayed soft drop.
	 */
	private void runNextRound() {
		
		playCorrectSound();
		
		if (selectedChoice == 1) {
    		startRoundOneAnim();
    	} else if (selectedChoice == 2) {
    		startRoundTwoAnim();
    	} else if (selectedChoice == 3) {
    		startRoundThreeAnim();
    	} else if (selectedChoice == 4) {
    		startRoundFourAnim();
    	}
	}
	
	
	
	/**
	 * wrongAnswers counts misses across the whole stage, not per round. Misses one to three each
	 * grey the chosen card, sound, and cost a star. The fourth miss fails the stage at once, with
	 * no star change and no wrong sound. The other touch areas stay attached after a miss, so the
	 * same problem can be tried again.
	 */
	private void handleWrongAnswer() {

		wrongAnswers = wrongAnswers + 1;
		if (wrongAnswers == 4) {
			failStage();
		} else {
			playWrongSound();
			if (selectedChoice == 1) {
				highlightTopLeft();
			} else if (selectedChoice == 2) {
				highlightTopRight();
			} else if (selectedChoice == 3) {
				highlightBottomLeft();
			} else if (selectedChoice == 4) {
				highlightBottomRight();
			}
			
			// Each of the first three misses costs one star. Stars lost to the countdown count
			// too, so a miss after two timeout losses calls this with lostStars already at 2.
			advanceStarReset();
			
		}
		
	}
	
	
	/**
	 * Called before every round transition, at finishStage and in failStage. It passes all four
	 * areas to scene.b, whether or not a highlight already did so.
	 */
	private void detachTouchAreas() {
		scene.b((org.andengine.c.d.d) topLeftTouchArea);
		scene.b((org.andengine.c.d.d) topRightTouchArea);
		scene.b((org.andengine.c.d.d) bottomLeftTouchArea);
		scene.b((org.andengine.c.d.d) bottomRightTouchArea);
	}
	
	/**
	 * Called by the intro callback and 1.4 s into each transition, which also brings back areas
	 * that a miss had taken out.
	 */
	private void attachTouchAreas() {
		scene.a((org.andengine.c.d.d) topLeftTouchArea);
		scene.a((org.andengine.c.d.d) topRightTouchArea);
		scene.a((org.andengine.c.d.d) bottomLeftTouchArea);
		scene.a((org.andengine.c.d.d) bottomRightTouchArea);
	}
	
	private void generateProblem() {
		// Does nothing once round is 10, and dispatches to one of five generators by difficulty 0
		// to 4.
		if (round != 10) {
			if (difficulty == 0) {
				generateLevel0Problem();
	
			} else if (difficulty == 1) {
				generateLevel1Problem();
			} else if (difficulty == 2) {
				generateLevel2Problem();
			} else if (difficulty == 3) {
				generateLevel3Problem();
			} else if (difficulty == 4) {
				generateLevel4Problem();
			}
	
		}
	}
	
	private void generateLevel0Problem() {
		// nextInt(max - min) + min yields min to max - 1, so both draws here are 1 to 4. The first
		// picks answerSlot and the second the operator: 1 add, 2 subtract, 3 multiply, 4 divide.
		Random diff = new Random();
		int max = 5;
        int min = 1;
        
        answerSlot = (int)((diff.nextInt(max-min))+min);
		Random factor = new Random();
		int max2 = 5;
        int min2 = 1;
        
        int factor1 = (int)((factor.nextInt(max2-min2))+min2);
        if (factor1 == 1) {
        	generateSmallAddition();
        } else if (factor1 == 2) {
        	generateSmallSubtraction();
        } else if (factor1 == 3) {
        	generateSmallMultiplication();
        } else if (factor1 == 4) {
        	generateSmallDivision();
        }
        
        
        // Each operator method has already set correctAnswer and run computeChoiceOffsets.
        // formatChoiceLabels must precede placeChoiceLabels, which only copies the strings it
        // built.
        formatChoiceLabels();
        placeChoiceLabels();
		
	}
	
	private void generateSmallAddition() {
		// Both operands 1 to 10 via nextInt(10) + 1, so sums run 2 to 20.
		Random diff = new Random();
		int max = 11;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 11;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        correctAnswer = operandOne + operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " + " + String.valueOf(operandTwo));		
	}
	
	private void generateSmallSubtraction() {
		// Both operands 1 to 10 in either order, so results run -9 to 9. For example, 3 - 8 gives
		// -5.
		Random diff = new Random();
		int max = 11;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 11;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        correctAnswer = operandOne - operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " - " + String.valueOf(operandTwo));		
	}
	
	private void generateSmallMultiplication() {
		// Both operands 1 to 10, so products reach 100.
		Random diff = new Random();
		int max = 11;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 11;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        correctAnswer = operandOne * operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " x " + String.valueOf(operandTwo));		
	}
	
	private void generateSmallDivision() {
		// The dividend is built as quotient times divisor, so the division is exact and
		// correctAnswer equals newFactor. For example, quotient 7 and divisor 6 show 42 / 6,
		// answer 7. Both are 1 to 10.
		Random f2 = new Random();
		int max3 = 11;
        int min3 = 1;
        
        int newFactor = (int)((f2.nextInt(max3-min3))+min3);
		
		Random f = new Random();
		int max2 = 11;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		operandOne = newFactor*operandTwo;
		
        correctAnswer = operandOne / operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " / " + String.valueOf(operandTwo));		
	}
	
	
	
	private void generateLevel1Problem() {
		// Same slot and operator draws as level 0, dispatching to the medium generators.
		Random diff = new Random();
		int max = 5;
        int min = 1;
        
        answerSlot = (int)((diff.nextInt(max-min))+min);
		Random factor = new Random();
		int max2 = 5;
        int min2 = 1;
        
        int factor1 = (int)((factor.nextInt(max2-min2))+min2);
        if (factor1 == 1) {
        	generateMediumAddition();
        } else if (factor1 == 2) {
        	generateMediumSubtraction();
        } else if (factor1 == 3) {
        	generateMediumMultiplication();
        } else if (factor1 == 4) {
        	generateMediumDivision();
        }
        
        
        formatChoiceLabels();
        placeChoiceLabels();
		
	}
	
	private void generateMediumAddition() {
		// Both operands 1 to 20, so sums run 2 to 40.
		Random diff = new Random();
		int max = 21;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 21;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        correctAnswer = operandOne + operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " + " + String.valueOf(operandTwo));		
	}
	
	private void generateMediumSubtraction() {
		// Both operands 1 to 20, so results run -19 to 19.
		Random diff = new Random();
		int max = 21;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 21;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        correctAnswer = operandOne - operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " - " + String.valueOf(operandTwo));		
	}
	
	private void generateMediumMultiplication() {
		// First operand 1 to 20 and second 1 to 10, so products reach 200.
		Random diff = new Random();
		int max = 21;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 11;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        correctAnswer = operandOne * operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " x " + String.valueOf(operandTwo));		
	}
	
	private void generateMediumDivision() {
		// Quotient 1 to 10 and divisor 1 to 20, so dividends reach 200. The construction keeps the
		// division exact.
		Random f2 = new Random();
		int max3 = 11;
        int min3 = 1;
        
        int newFactor = (int)((f2.nextInt(max3-min3))+min3);
		
		Random f = new Random();
		int max2 = 21;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		operandOne = newFactor*operandTwo;
		
        correctAnswer = operandOne / operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " / " + String.valueOf(operandTwo));		
	}
	
	
	
	private void generateLevel2Problem() {
		// Same draws as level 0, dispatching to the large generators.
		Random diff = new Random();
		int max = 5;
        int min = 1;
        
        answerSlot = (int)((diff.nextInt(max-min))+min);
		Random factor = new Random();
		int max2 = 5;
        int min2 = 1;
        
        int factor1 = (int)((factor.nextInt(max2-min2))+min2);
        if (factor1 == 1) {
        	generateLargeAddition();
        } else if (factor1 == 2) {
        	generateLargeSubtraction();
        } else if (factor1 == 3) {
        	generateLargeMultiplication();
        } else if (factor1 == 4) {
        	generateLargeDivision();
        }
        
        formatChoiceLabels();
        placeChoiceLabels();
        
	}
	
	private void generateLargeAddition() {
		// max of 100 gives 1 to 99 for each operand, so sums reach 198.
		Random diff = new Random();
		int max = 100;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 100;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        correctAnswer = operandOne + operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " + " + String.valueOf(operandTwo));		
	}
	
	private void generateLargeSubtraction() {
		// Both operands 1 to 99, so results run -98 to 98.
		Random diff = new Random();
		int max = 100;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 100;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        correctAnswer = operandOne - operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " - " + String.valueOf(operandTwo));		
	}
	
	private void generateLargeMultiplication() {
		// 1 to 40 times 1 to 20, so products reach 800 and fall in the above-100 offset bracket.
		Random diff = new Random();
		int max = 41;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 21;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        correctAnswer = operandOne * operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " x " + String.valueOf(operandTwo));		
	}
	
	private void generateLargeDivision() {
		// Quotient 1 to 10 and divisor 1 to 50, so dividends reach 500.
		Random f2 = new Random();
		int max3 = 11;
        int min3 = 1;
        
        int newFactor = (int)((f2.nextInt(max3-min3))+min3);
		
		Random f = new Random();
		int max2 = 51;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		operandOne = newFactor*operandTwo;
		
        correctAnswer = operandOne / operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " / " + String.valueOf(operandTwo));		
	}
	
	private void generateLevel3Problem() {
		// Same draws as level 0, dispatching to the three-term generators.
		Random diff = new Random();
		int max = 5;
        int min = 1;
        
        answerSlot = (int)((diff.nextInt(max-min))+min);
		Random factor = new Random();
		int max2 = 5;
        int min2 = 1;
        
        int factor1 = (int)((factor.nextInt(max2-min2))+min2);
        if (factor1 == 1) {
        	generateThreeTermAddition();
        } else if (factor1 == 2) {
        	generateThreeTermSubtraction();
        } else if (factor1 == 3) {
        	generateThreeTermMultiplication();
        } else if (factor1 == 4) {
        	generateThreeTermDivision();
        }
        
        formatChoiceLabels();
        placeChoiceLabels();
	}
	
	
	private void generateThreeTermAddition() {
		// Three terms of 1 to 99, so the sum reaches 297.
		Random diff = new Random();
		int max = 100;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 100;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        Random h = new Random();
		int max3 = 100;
        int min3 = 1;
        
        operandThree = (int)((h.nextInt(max3-min3))+min3);
        
		
        correctAnswer = operandOne + operandTwo + operandThree;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " + " + String.valueOf(operandTwo) + " + " + String.valueOf(operandThree));		
	}
	
	private void generateThreeTermSubtraction() {
		// Results can go far below zero, down to 1 - 99 - 99 = -197. Every result of 5 or less,
		// negatives included, takes the up-to-5 offset bracket.
		Random diff = new Random();
		int max = 100;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 100;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        Random h = new Random();
		int max3 = 100;
        int min3 = 1;
        
        operandThree = (int)((h.nextInt(max3-min3))+min3);
        
		
        correctAnswer = operandOne - operandTwo - operandThree;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " - " + String.valueOf(operandTwo) + " - " + String.valueOf(operandThree));		
	}
	
	private void generateThreeTermMultiplication() {
		// 1 to 10, 1 to 10, and 1 to 9 because max3 is 10, so the product reaches 900.
		Random diff = new Random();
		int max = 11;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 11;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        Random h = new Random();
		int max3 = 10;
        int min3 = 1;
        
        operandThree = (int)((h.nextInt(max3-min3))+min3);
        
		
        correctAnswer = operandOne * operandTwo * operandThree;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " x " + String.valueOf(operandTwo) + " x " + String.valueOf(operandThree));		
	}
	
	private void generateThreeTermDivision() {
		// Still a two-term division: quotient 1 to 10 and divisor 1 to 90, so dividends reach 900.
		Random f2 = new Random();
		int max3 = 11;
        int min3 = 1;
        
        int newFactor = (int)((f2.nextInt(max3-min3))+min3);
		
		Random f = new Random();
		int max2 = 91;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		operandOne = newFactor*operandTwo;
		
        correctAnswer = operandOne / operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " / " + String.valueOf(operandTwo));		
	}
	
	
	
	private void generateLevel4Problem() {
		// Same draws as level 0, dispatching to the four-term generators.
		Random diff = new Random();
		int max = 5;
        int min = 1;
        
        answerSlot = (int)((diff.nextInt(max-min))+min);
		Random factor = new Random();
		int max2 = 5;
        int min2 = 1;
        
        int factor1 = (int)((factor.nextInt(max2-min2))+min2);
        if (factor1 == 1) {
        	generateFourTermAddition();
        } else if (factor1 == 2) {
        	generateFourTermSubtraction();
        } else if (factor1 == 3) {
        	generateFourTermMultiplication();
        } else if (factor1 == 4) {
        	generateFourTermDivision();
        }
        
        formatChoiceLabels();
        placeChoiceLabels();
	}
	
	
	private void generateFourTermAddition() {
		// Four terms of 1 to 99, so the sum reaches 396.
		Random diff = new Random();
		int max = 100;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 100;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        Random h = new Random();
		int max3 = 100;
        int min3 = 1;
        
        operandThree = (int)((h.nextInt(max3-min3))+min3);
        
        
        Random l = new Random();
		int max4 = 100;
        int min4 = 1;
        
        operandFour = (int)((l.nextInt(max4-min4))+min4);
        
		
        correctAnswer = operandOne + operandTwo + operandThree + operandFour;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " + " + String.valueOf(operandTwo) + " + " + String.valueOf(operandThree) + " + " + String.valueOf(operandFour));		
	}

	private void generateFourTermSubtraction() {
		// The lowest result is 1 - 3 × 99 = -296.
		Random diff = new Random();
		int max = 100;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 100;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        Random h = new Random();
		int max3 = 100;
        int min3 = 1;
        
        operandThree = (int)((h.nextInt(max3-min3))+min3);
        
        
        Random l = new Random();
		int max4 = 100;
        int min4 = 1;
        
        operandFour = (int)((l.nextInt(max4-min4))+min4);
        
		
        correctAnswer = operandOne - operandTwo - operandThree - operandFour;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " - " + String.valueOf(operandTwo) + " - " + String.valueOf(operandThree) + " - " + String.valueOf(operandFour));		
	}

	private void generateFourTermMultiplication() {
		// Builds three operands with the three-term ranges and shows three terms. operandFour
		// keeps whatever value it held before.
		Random diff = new Random();
		int max = 11;
        int min = 1;
        
        operandOne = (int)((diff.nextInt(max-min))+min);
		Random f = new Random();
		int max2 = 11;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		
        Random h = new Random();
		int max3 = 10;
        int min3 = 1;
        
        operandThree = (int)((h.nextInt(max3-min3))+min3);
        
		
        correctAnswer = operandOne * operandTwo * operandThree;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " x " + String.valueOf(operandTwo) + " x " + String.valueOf(operandThree));		
	}

	private void generateFourTermDivision() {
		// Same ranges as the three-term division: quotient 1 to 10 and divisor 1 to 90.
		Random f2 = new Random();
		int max3 = 11;
        int min3 = 1;
        
        int newFactor = (int)((f2.nextInt(max3-min3))+min3);
		
		Random f = new Random();
		int max2 = 91;
        int min2 = 1;
        
        operandTwo = (int)((f.nextInt(max2-min2))+min2);
		operandOne = newFactor*operandTwo;
		
        correctAnswer = operandOne / operandTwo;
		
        computeChoiceOffsets();
        
		problemText.a(String.valueOf(operandOne) + " / " + String.valueOf(operandTwo));		
	}
	
	
	
	
	/**
	 * Filled by computeChoiceOffsets and its bracket helpers, and turned into strings by
	 * formatChoiceLabels.
	 */
	int wrongAnswerOne;
	int wrongAnswerTwo;
	int wrongAnswerThree;
	
	/**
	 * 1 to 8, redrawn for each problem, and selects one fixed offset triple inside the chosen
	 * bracket.
	 */
	int offsetPattern = 0;
	
	private void computeChoiceOffsets() {
		// The brackets are tested from small to large, so negative answers land in the up-to-5
		// bracket. Every pattern in every bracket uses three different nonzero offsets, so the
		// four values shown never repeat. For example, above 100, an answer of 150 with pattern 5
		// gives 222, 138 and 120.
		Random f = new Random();
		int max = 9;
        int min = 1;
        
        offsetPattern = (int)((f.nextInt(max-min))+min);
        
        if (correctAnswer <= 5) {
        	computeOffsetsUpTo5();
        } else if (correctAnswer <= 10) {
        	computeOffsetsUpTo10();
        } else if (correctAnswer <= 25) {
        	computeOffsetsUpTo25();
        } else if (correctAnswer <= 50) {
        	computeOffsetsUpTo50();
        } else if (correctAnswer <= 100) {
        	computeOffsetsUpTo100();
        } else {
        	if (offsetPattern == 1) {
        		wrongAnswerOne = correctAnswer - 22;
        		wrongAnswerTwo = correctAnswer - 15;
        		wrongAnswerThree = correctAnswer - 25;
        	} else if (offsetPattern == 2) {
        		wrongAnswerOne = correctAnswer + 23;
        		wrongAnswerTwo = correctAnswer - 17;
        		wrongAnswerThree = correctAnswer + 24;
        	} else if (offsetPattern == 3) {
        		wrongAnswerOne = correctAnswer + 11;
        		wrongAnswerTwo = correctAnswer - 35;
        		wrongAnswerThree = correctAnswer - 20;
        	} else if (offsetPattern == 4) {
        		wrongAnswerOne = correctAnswer + 29;
        		wrongAnswerTwo = correctAnswer - 50;
        		wrongAnswerThree = correctAnswer - 11;
        	} else if (offsetPattern == 5) {
        		wrongAnswerOne = correctAnswer + 72;
        		wrongAnswerTwo = correctAnswer - 12;
        		wrongAnswerThree = correctAnswer - 30;
        	} else if (offsetPattern == 6) {
        		wrongAnswerOne = correctAnswer + 110;
        		wrongAnswerTwo = correctAnswer - 20;
        		wrongAnswerThree = correctAnswer - 30;
        	} else if (offsetPattern == 7) {
        		wrongAnswerOne = correctAnswer + 30;
        		wrongAnswerTwo = correctAnswer - 30;
        		wrongAnswerThree = correctAnswer - 10;
        	} else if (offsetPattern == 8) {
        		wrongAnswerOne = correctAnswer + 125;
        		wrongAnswerTwo = correctAnswer - 22;
        		wrongAnswerThree = correctAnswer - 37;
        	}
        }
	}
	
	private void computeOffsetsUpTo5() {
		
		if (offsetPattern == 1) {
    		wrongAnswerOne = correctAnswer + 1;
    		wrongAnswerTwo = correctAnswer + 2;
    		wrongAnswerThree = correctAnswer + 5;
    	} else if (offsetPattern == 2) {
    		wrongAnswerOne = correctAnswer + 1;
    		wrongAnswerTwo = correctAnswer + 2;
    		wrongAnswerThree = correctAnswer + 7;
    	} else if (offsetPattern == 3) {
    		wrongAnswerOne = correctAnswer + 1;
    		wrongAnswerTwo = correctAnswer + 3;
    		wrongAnswerThree = correctAnswer + 2;
    	} else if (offsetPattern == 4) {
    		wrongAnswerOne = correctAnswer + 5;
    		wrongAnswerTwo = correctAnswer + 4;
    		wrongAnswerThree = correctAnswer + 7;
    	} else if (offsetPattern == 5) {
    		wrongAnswerOne = correctAnswer + 5;
    		wrongAnswerTwo = correctAnswer + 6;
    		wrongAnswerThree = correctAnswer + 7;
    	} else if (offsetPattern == 6) {
    		wrongAnswerOne = correctAnswer + 4;
    		wrongAnswerTwo = correctAnswer + 2;
    		wrongAnswerThree = correctAnswer + 1;
    	} else if (offsetPattern == 7) {
    		wrongAnswerOne = correctAnswer + 5;
    		wrongAnswerTwo = correctAnswer + 1;
    		wrongAnswerThree = correctAnswer + 2;
    	} else if (offsetPattern == 8) {
    		wrongAnswerOne = correctAnswer + 5;
    		wrongAnswerTwo = correctAnswer + 7;
    		wrongAnswerThree = correctAnswer + 2;
    	}
	}
	
	private void computeOffsetsUpTo10() {
		// Offsets mix signs and can make a wrong answer negative or zero. For example, 8 with
		// pattern 3 gives 9, 7 and 6, and 6 with pattern 4 gives 11, 2 and 13.
		if (offsetPattern == 1) {
    		wrongAnswerOne = correctAnswer - 1;
    		wrongAnswerTwo = correctAnswer + 1;
    		wrongAnswerThree = correctAnswer + 5;
    	} else if (offsetPattern == 2) {
    		wrongAnswerOne = correctAnswer + 1;
    		wrongAnswerTwo = correctAnswer - 2;
    		wrongAnswerThree = correctAnswer + 7;
    	} else if (offsetPattern == 3) {
    		wrongAnswerOne = correctAnswer + 1;
    		wrongAnswerTwo = correctAnswer - 1;
    		wrongAnswerThree = correctAnswer - 2;
    	} else if (offsetPattern == 4) {
    		wrongAnswerOne = correctAnswer + 5;
    		wrongAnswerTwo = correctAnswer - 4;
    		wrongAnswerThree = correctAnswer + 7;
    	} else if (offsetPattern == 5) {
    		wrongAnswerOne = correctAnswer + 5;
    		wrongAnswerTwo = correctAnswer + 6;
    		wrongAnswerThree = correctAnswer + 7;
    	} else if (offsetPattern == 6) {
    		wrongAnswerOne = correctAnswer + 8;
    		wrongAnswerTwo = correctAnswer + 2;
    		wrongAnswerThree = correctAnswer + 9;
    	} else if (offsetPattern == 7) {
    		wrongAnswerOne = correctAnswer + 3;
    		wrongAnswerTwo = correctAnswer - 3;
    		wrongAnswerThree = correctAnswer - 2;
    	} else if (offsetPattern == 8) {
    		wrongAnswerOne = correctAnswer + 25;
    		wrongAnswerTwo = correctAnswer - 2;
    		wrongAnswerThree = correctAnswer + 15;
    	}
	}
	
	private void computeOffsetsUpTo25() {
		// For example, 20 with pattern 4 gives 25, 15 and 13. Pattern 8 can add 25, reaching 50
		// for an answer of 25.
		if (offsetPattern == 1) {
    		wrongAnswerOne = correctAnswer - 1;
    		wrongAnswerTwo = correctAnswer - 5;
    		wrongAnswerThree = correctAnswer + 5;
    	} else if (offsetPattern == 2) {
    		wrongAnswerOne = correctAnswer + 1;
    		wrongAnswerTwo = correctAnswer - 2;
    		wrongAnswerThree = correctAnswer + 7;
    	} else if (offsetPattern == 3) {
    		wrongAnswerOne = correctAnswer + 1;
    		wrongAnswerTwo = correctAnswer - 1;
    		wrongAnswerThree = correctAnswer - 2;
    	} else if (offsetPattern == 4) {
    		wrongAnswerOne = correctAnswer + 5;
    		wrongAnswerTwo = correctAnswer - 5;
    		wrongAnswerThree = correctAnswer - 7;
    	} else if (offsetPattern == 5) {
    		wrongAnswerOne = correctAnswer + 5;
    		wrongAnswerTwo = correctAnswer - 6;
    		wrongAnswerThree = correctAnswer + 7;
    	} else if (offsetPattern == 6) {
    		wrongAnswerOne = correctAnswer + 8;
    		wrongAnswerTwo = correctAnswer - 2;
    		wrongAnswerThree = correctAnswer + 9;
    	} else if (offsetPattern == 7) {
    		wrongAnswerOne = correctAnswer + 3;
    		wrongAnswerTwo = correctAnswer - 3;
    		wrongAnswerThree = correctAnswer - 2;
    	} else if (offsetPattern == 8) {
    		wrongAnswerOne = correctAnswer + 25;
    		wrongAnswerTwo = correctAnswer - 2;
    		wrongAnswerThree = correctAnswer - 5;
    	}
	}
	
	private void computeOffsetsUpTo50() {
		// Offsets reach 25. For example, 40 with pattern 2 gives 50, 25 and 65.
		if (offsetPattern == 1) {
    		wrongAnswerOne = correctAnswer - 10;
    		wrongAnswerTwo = correctAnswer - 15;
    		wrongAnswerThree = correctAnswer - 25;
    	} else if (offsetPattern == 2) {
    		wrongAnswerOne = correctAnswer + 10;
    		wrongAnswerTwo = correctAnswer - 15;
    		wrongAnswerThree = correctAnswer + 25;
    	} else if (offsetPattern == 3) {
    		wrongAnswerOne = correctAnswer + 1;
    		wrongAnswerTwo = correctAnswer - 15;
    		wrongAnswerThree = correctAnswer - 2;
    	} else if (offsetPattern == 4) {
    		wrongAnswerOne = correctAnswer + 10;
    		wrongAnswerTwo = correctAnswer - 5;
    		wrongAnswerThree = correctAnswer - 10;
    	} else if (offsetPattern == 5) {
    		wrongAnswerOne = correctAnswer + 12;
    		wrongAnswerTwo = correctAnswer - 5;
    		wrongAnswerThree = correctAnswer - 10;
    	} else if (offsetPattern == 6) {
    		wrongAnswerOne = correctAnswer + 7;
    		wrongAnswerTwo = correctAnswer - 15;
    		wrongAnswerThree = correctAnswer - 9;
    	} else if (offsetPattern == 7) {
    		wrongAnswerOne = correctAnswer + 12;
    		wrongAnswerTwo = correctAnswer - 15;
    		wrongAnswerThree = correctAnswer - 12;
    	} else if (offsetPattern == 8) {
    		wrongAnswerOne = correctAnswer + 15;
    		wrongAnswerTwo = correctAnswer - 10;
    		wrongAnswerThree = correctAnswer - 15;
    	}
	}
	
	private void computeOffsetsUpTo100() {
		// For example, 80 with pattern 6 gives 97, 55 and 61, and 100 with pattern 8 gives 125, 80
		// and 75.
		if (offsetPattern == 1) {
    		wrongAnswerOne = correctAnswer - 10;
    		wrongAnswerTwo = correctAnswer - 15;
    		wrongAnswerThree = correctAnswer - 25;
    	} else if (offsetPattern == 2) {
    		wrongAnswerOne = correctAnswer + 10;
    		wrongAnswerTwo = correctAnswer - 15;
    		wrongAnswerThree = correctAnswer + 25;
    	} else if (offsetPattern == 3) {
    		wrongAnswerOne = correctAnswer + 10;
    		wrongAnswerTwo = correctAnswer - 15;
    		wrongAnswerThree = correctAnswer - 20;
    	} else if (offsetPattern == 4) {
    		wrongAnswerOne = correctAnswer + 20;
    		wrongAnswerTwo = correctAnswer - 10;
    		wrongAnswerThree = correctAnswer - 20;
    	} else if (offsetPattern == 5) {
    		wrongAnswerOne = correctAnswer + 22;
    		wrongAnswerTwo = correctAnswer - 10;
    		wrongAnswerThree = correctAnswer - 20;
    	} else if (offsetPattern == 6) {
    		wrongAnswerOne = correctAnswer + 17;
    		wrongAnswerTwo = correctAnswer - 25;
    		wrongAnswerThree = correctAnswer - 19;
    	} else if (offsetPattern == 7) {
    		wrongAnswerOne = correctAnswer + 12;
    		wrongAnswerTwo = correctAnswer - 15;
    		wrongAnswerThree = correctAnswer - 12;
    	} else if (offsetPattern == 8) {
    		wrongAnswerOne = correctAnswer + 25;
    		wrongAnswerTwo = correctAnswer - 20;
    		wrongAnswerThree = correctAnswer - 25;
    	}
	}
	
	
	/**
	 * Padded display strings built by formatChoiceLabels. placeChoiceLabels copies them onto the
	 * cards.
	 */
	String correctLabel;
	String wrongLabelOne;
	String wrongLabelTwo;
	String wrongLabelThree;
	
	private void formatChoiceLabels() {
		// Left-pads so short numbers line up on the left-aligned card text: 7 becomes two spaces
		// and 7, 42 one space and 42, and 150 is unpadded. Negative numbers are below 10, so -5
		// also gets two spaces.
		if (correctAnswer < 10) {
			correctLabel = "  " + String.valueOf(correctAnswer);
		} else if (correctAnswer < 100) {
			correctLabel = " " + String.valueOf(correctAnswer);
		} else {
			correctLabel = String.valueOf(correctAnswer);
		}
		
		if (wrongAnswerOne < 10) {
			wrongLabelOne = "  " + String.valueOf(wrongAnswerOne);
		} else if (wrongAnswerOne < 100) {
			wrongLabelOne = " " + String.valueOf(wrongAnswerOne);
		} else {
			wrongLabelOne = String.valueOf(wrongAnswerOne);
		}
		
		if (wrongAnswerTwo < 10) {
			wrongLabelTwo = "  " + String.valueOf(wrongAnswerTwo);
		} else if (wrongAnswerTwo < 100) {
			wrongLabelTwo = " " + String.valueOf(wrongAnswerTwo);
		} else {
			wrongLabelTwo = String.valueOf(wrongAnswerTwo);
		}
		
		if (wrongAnswerThree < 10) {
			wrongLabelThree = "  " + String.valueOf(wrongAnswerThree);
		} else if (wrongAnswerThree < 100) {
			wrongLabelThree = " " + String.valueOf(wrongAnswerThree);
		} else {
			wrongLabelThree = String.valueOf(wrongAnswerThree);
		}
		
	}
	
	 private void placeChoiceLabels() {
		 // Puts the right label in slot answerSlot and records that slot as correctChoice. The
		 // wrong labels move around it: for slots 3 and 4, wrongLabelTwo goes top-left and
		 // wrongLabelOne top-right, and for slot 4 wrongLabelThree goes bottom-left.
		 if (answerSlot == 1) {
			 correctChoice = 1;
			 topLeftChoiceText.a(correctLabel);
			 topRightChoiceText.a(wrongLabelOne);
			 bottomLeftChoiceText.a(wrongLabelTwo);
			 bottomRightChoiceText.a(wrongLabelThree);
		 } else if (answerSlot == 2) {
			 correctChoice = 2;
			 topLeftChoiceText.a(wrongLabelOne);
			 topRightChoiceText.a(correctLabel);
			 bottomLeftChoiceText.a(wrongLabelTwo);
			 bottomRightChoiceText.a(wrongLabelThree);
		 } else if (answerSlot == 3) {
			 correctChoice = 3;
			 topLeftChoiceText.a(wrongLabelTwo);
			 topRightChoiceText.a(wrongLabelOne);
			 bottomLeftChoiceText.a(correctLabel);
			 bottomRightChoiceText.a(wrongLabelThree);
		 } else if (answerSlot == 4) {
			 correctChoice = 4;
			 topLeftChoiceText.a(wrongLabelTwo);
			 topRightChoiceText.a(wrongLabelOne);
			 bottomLeftChoiceText.a(wrongLabelThree);
			 bottomRightChoiceText.a(correctLabel);
		 }
	 }
	
	 /**
	  * Read from the "Diff" extra, 0 to 4. It selects the generator, fonts, text layout, points
	  * per answer and extra countdown time.
	  */
	 int difficulty;
	 int pointsPerAnswer;
	 
	 private void applyDifficultyPoints() {
		 // Points per right answer are 100 at difficulty 0 or 1, then 200, 300 and 500.
		 // extraTimeOne and extraTimeTwo each add 100 ticks, 10 s, to every countdown threshold,
		 // so difficulty 4 gets 20 s more at each step. A purchase raises the starting timeBonus
		 // from 1000 to 2000.
		 if (difficulty == 0 || difficulty == 1) {
			 pointsPerAnswer = 100;
		 } else if (difficulty == 2) {
			 pointsPerAnswer = 200;
		 } else if (difficulty == 3) {
			 pointsPerAnswer = 300;
			 extraTimeOne = 100;
		 } else if (difficulty == 4) {
			 pointsPerAnswer = 500;
			 extraTimeOne = 100;
			 extraTimeTwo = 100;
		 }

		 if (purchased) {
			 timeBonus = 2000;
		 }
	 }
	
	 
	 /**
	  * Running score for this stage. After each right answer, currentStagePoint and
	  * savedStagePoint are set equal to it.
	  */
	 int stagePoints;
	 /**
	  * comboStarted and comboActive are set and cleared together, so they always agree, and
	  * awardStagePoints tests both.
	  */
	 boolean comboStarted = false;
	 boolean comboActive = true;
	 int comboBonus;
	 
	 /**
	  * Starts at 1000, or 2000 with a purchase. The countdown lowers it in steps, and the value at
	  * finish is shown, saved and added to the stored total.
	  */
	 int timeBonus = 1000;
	 
	 int extraTimeOne = 0;
	 int extraTimeTwo = 0;
	 
	 /**
	  * Runs 1 to 10 and advances only in runStageTimers' first callback after a right answer.
	  */
	 int round = 1;
	 
	private void awardStagePoints() {
		// The first right answer of a streak adds pointsPerAnswer with no bonus, and each further
		// one adds 10 more bonus than the last. At 200 points per answer the score goes 200, 410,
		// 630, 860. A miss clears the flags, so the next right answer starts again with no bonus.
		if (answerCorrect) {
			if (comboStarted && comboActive) {
				if (comboStarted && comboActive) {
					comboBonus = comboBonus + 10;
					stagePoints = stagePoints + pointsPerAnswer + comboBonus;
					showStagePoints(stagePoints);
					currentStagePoint = stagePoints;
					savedStagePoint = stagePoints;
				}
			} else {
				comboBonus = 0;
				stagePoints = stagePoints + pointsPerAnswer;
				showStagePoints(stagePoints);
				comboActive = true;
				comboStarted = true;
				currentStagePoint = stagePoints;
				savedStagePoint = stagePoints;
			}
		} else {
			resetCombo();
		}
	}
	
	/**
	 * Called for any wrong tap, including the fourth, which has already called failStage.
	 */
	private void resetCombo() {
		comboActive = false;
		comboStarted = false;
	}
	
	int currentStagePoint;
	
	private void showStagePoints(final int stageEarnedPoints) {
		// The formatted string is shown in pointsText, which is then pulsed.
		final String stringPointsLabel = formatPoints(stageEarnedPoints);
		pointsText.a(stringPointsLabel);
		currentStagePoint = stageEarnedPoints;
		pulseTotalPointText();
	}
	
	private void advanceStageCounter() {
		// After the ninth right answer, round becomes 10, the label shows 10/10 and lastRound is
		// set. The tap handler then finishes the stage on the next right answer.
		round = round + 1;
		if (round <= 10) {
			roundText.a(String.valueOf(round) + "/10");
		}
		if (round == 10) {
			lastRound = true;
		}
	}
	
	private void showToast(final String s) {
        // runOnUiThread hands the Toast work to the main thread, so this can be called from the
        // timer and touch callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
	
	private String formatPoints(final int points) {
		String formattedLabel = null;
	try {
	// %,d inserts the default locale's grouping separators, so 12345 becomes 12,345 under a comma
	// locale. The decimal string of an int always parses as a long, so for int input the catch is
	// not reached and the result is not null.
	formattedLabel = String.format("%,d", Long.parseLong(String.valueOf(points).toString()));
	} catch (NumberFormatException e1) {
	}
	return formattedLabel;
	}
	
	/**
	 * Rebuilt on each startCountdown call. finishStage and failStage pass this same field to
	 * scene.b.
	 */
	org.andengine.b.b.c.b countdownTimer;
	
	private void startCountdown() {
	// The new timer is passed to scene.a. Only the intro callback calls this.
	createCountdownTimer();
	scene.a(countdownTimer);
	}
	
	/**
	 * Whole tenths of a second since the countdown began. It is stored as a float but only ever
	 * raised by 1, and floats hold whole numbers of this size exactly, so the == tests against
	 * integer thresholds do match.
	 */
	float elapsedTicks;
	
	private void createCountdownTimer() {
		// Built with 0.1 and true, and each callback adds one tick and shows ticks divided by 10;
		// for example, tick 425 shows 42.5. Without a purchase at difficulty 0: 40 s lime with
		// bonus 800, 60 s yellow 500, 80 s orange 200, 100 s red 0 plus a star, 110 s another
		// star, 120 s failure. A purchase moves each step 20 s later with bonuses 1600, 1200 and
		// 800.
		countdownTimer = new org.andengine.b.b.c.b(0.1f, true, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				 		elapsedTicks = elapsedTicks + 1;
						float seconds = elapsedTicks / 10;
						timeText.a(String.valueOf(seconds));
						if (!purchased) {
							if (elapsedTicks == extraTimeOne + 400 + extraTimeTwo) {
								timeText.a(colorLime);
								timeBonus = 800;
							}
							if (elapsedTicks == extraTimeOne + 600 + extraTimeTwo) {
								timeText.a(colorYellow);
								timeBonus = 500;
							}
							if (elapsedTicks == extraTimeOne + 800 + extraTimeTwo) {
								timeText.a(colorOrange);
								timeBonus = 200;
							}
							if (elapsedTicks == extraTimeOne + 1000 + extraTimeTwo) {
								timeText.a(colorRed);
								timeBonus = 0;
								// Time losses use the same advanceStarReset as wrong answers but
								// are skipped once three stars are gone. They play wrongSoundA
								// directly, not through playWrongSound.
								if (lostStars < 3) {
									advanceStarReset();
									if (soundEnabled) {
										wrongSoundA.d();
									}
								}
							}
							if (elapsedTicks == extraTimeOne + 1100 + extraTimeTwo) {
								if (lostStars < 3) {
									advanceStarReset();
									if (soundEnabled) {
										wrongSoundA.d();
									}
								}
							}
							// failStage passes this timer to scene.b, so the tick count stops at
							// this threshold.
							if (elapsedTicks == extraTimeOne + 1200 + extraTimeTwo) {
								showToast("Time is up!");
								failStage();
							}
						} else if (purchased) {
							// With a purchase the first step is at 600 ticks instead of 400, and
							// every later step is 200 ticks later than without one.
							if (elapsedTicks == extraTimeOne + 600 + extraTimeTwo) {
								timeText.a(colorLime);
								timeBonus = 1600;
							}
							if (elapsedTicks == extraTimeOne + 800 + extraTimeTwo) {
								timeText.a(colorYellow);
								timeBonus = 1200;
							}
							if (elapsedTicks == extraTimeOne + 1000 + extraTimeTwo) {
								timeText.a(colorOrange);
								timeBonus = 800;
							}
							if (elapsedTicks == extraTimeOne + 1200 + extraTimeTwo) {
								timeText.a(colorRed);
								timeBonus = 0;
								if (lostStars < 3) {
									advanceStarReset();
									if (soundEnabled) {
										wrongSoundA.d();
									}
								}
							}
							if (elapsedTicks == extraTimeOne + 1300 + extraTimeTwo) {
								if (lostStars < 3) {
									advanceStarReset();
									if (soundEnabled) {
										wrongSoundA.d();
									}
								}
							}
							if (elapsedTicks == extraTimeOne + 1400 + extraTimeTwo) {
								showToast("Time is up!");
								failStage();
							}
						}
						
						pTimerHandler.a();
				
			}
		});
	}
	
	private void startIntroTimer() {
		// One second after the scene is built, this shows the first problem, starts the countdown,
		// resets card colours, shows the stars and attaches the touch areas that c() detached.
		dx.a(delayTimer = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				generateProblem();
		        
		        startCountdown();
		        resetChoiceHighlights();
		        showStars();
		        fadeOverlay.f(0f);
		        attachTouchAreas();
			}
		}));
	}
	
	private void finishStage() {
		// Stops the countdown first, so the time string stays fixed for captureStageResult to
		// parse 2.2 s later. The touch areas are then detached before the results build.
		scene.b(countdownTimer); //cancel timer
		detachTouchAreas();
		showStageResults();
	}
	

	
	private void captureStageResult() {
		
		// Adds this stage's score to mainPoints, which loadMainPoints had reduced by the stage's
		// previous result, so a replay replaces the old score instead of stacking on it. For
		// example, base 7700 plus a new 2000 gives 9700.
		currentStagePoint = savedStagePoint;
		// Parses the last string the countdown wrote into timeText, such as 84.3.
		currentTime = Float.parseFloat(timeText.z().toString());
		mainPoints = mainPoints + currentStagePoint;
	}
	
	private void saveStageProgress() {
		
		if (lostStars == 0) {
			currentStars = 3;
		} else if (lostStars == 1) {
			currentStars = 2;
		} else if (lostStars == 2) {
			currentStars = 1;
		} else if (lostStars >= 3) {
			currentStars = 0;
		}
		
		SharedPreferences preferences = getSharedPreferences(stage, 0); 
		SharedPreferences.Editor editor = preferences.edit(); 
		editor.putInt("CurrentStagePoint", currentStagePoint); 
		editor.putInt("CurrentStar", currentStars);
		editor.putInt("TimeBonus", timeBonus);
		editor.putFloat("CurrentTime", currentTime);
    	editor.commit(); 
    	savedStagePoint = currentStagePoint;
	}

	private void saveMainPoints() {
		// The stored total is mainPoints plus the current timeBonus, so 9700 with a bonus of 500
		// stores 10200. loadMainPoints subtracts the same two parts on the next visit to this
		// stage.
		SharedPreferences preferences = getSharedPreferences("MainPts", 0); 
		SharedPreferences.Editor editor = preferences.edit(); 
		editor.putInt("MainPoint", mainPoints + timeBonus); 
    	editor.commit(); 
	}
	
	int wrongSoundVariant = 0;
	
	/**
	 * wrongSoundVariant is set to 2 just before the test, so with sound on, wrongSoundB plays.
	 * wrongSoundA is played by the countdown's star losses.
	 */
	private void playWrongSound() {
        if (soundEnabled) {
        	wrongSoundVariant = 2;
        	if (wrongSoundVariant == 1) {
            	wrongSoundA.d();
        	} else {
        		wrongSoundB.d();
        	}
        }
	}
	
	private void showStageResults() {
		// hideStageHud runs first, which also drops the cards and restores held stars.
		// newCogSprite, notifySprite and unlockText are added last, so the unlock animations
		// scheduled later act on attached sprites.
		hideStageHud();
		scene.b((org.andengine.c.b_2) resultOverlay);
		scene.b((org.andengine.c.b_2) totalPointPanel);
		scene.b((org.andengine.c.b_2) timePointPanel);
		scene.b((org.andengine.c.b_2) stagePointPanel);
		scene.b((org.andengine.c.b_2) totalPointLabel);
		scene.b((org.andengine.c.b_2) totalPointText);
		totalPointText.f(0f);
		totalPointText.a_(360, -600);
		totalPointText.f(1f);
		scene.b((org.andengine.c.b_2) timePointLabel);
		scene.b((org.andengine.c.b_2) timePointText);
		timePointText.f(0f);
		scene.b((org.andengine.c.b_2) stagePointLabel);
		scene.b((org.andengine.c.b_2) stagePointText);
		stagePointText.f(0f);
		resultOverlay.a(new org.andengine.c.a.a(1.0f, 0f, 0.7f));
		totalPointPanel.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		timePointPanel.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		stagePointPanel.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
		animateResultTotals();
		
		playWinMusicIfEnabled();
		
		scene.b((org.andengine.c.b_2) newCogSprite);
		scene.b((org.andengine.c.b_2) notifySprite);
		scene.b((org.andengine.c.b_2) unlockText);
	}
	
	/**
	 * Results timeline: the time bonus counts at 1.0, stage points and all saving at 2.2, and the
	 * total at 3.3; tap-to-skip follows the unlock checks in startTotalPointsTicker. Until the 2.2
	 * step sets backExitArmed, leaving with the back key takes two presses.
	 */
	private void animateResultTotals() {
		// The panel, label and number keep offsets of 280 and 100 between them at both ends: -700
		// to 100, -680 to 380 and -600 to 200.
		totalPointPanel.a(new i(1.0f, -700, 100, org.andengine.d.h.a.b.a()));
		totalPointLabel.a(new i(1.0f, -680, 380, org.andengine.d.h.a.b.a()));
		totalPointText.a(new i(1.0f, -600, 200, org.andengine.d.h.a.b.a()));
		
		timePointText.a_(360, 1600);
		timePointText.f(1f);
		
		totalPointText.a(colorChalkWhite);
		stagePointText.a_(360, 2000);
		stagePointText.f(1f);
		
		// At this point mainPoints has not yet had this stage added, so the text shows the same
		// base that the 3.3 s ticker counts up from.
		String totalPoints = formatPointsLabel(mainPoints);
		totalPointText.a(totalPoints);
		
		dx.a(delayTimer = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				startTimeBonusTicker(timeBonus);
				animateTimeBonusReveal();
			}
		}));
		
		
		dx.a(delayTimer = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				// startBonusTicker reads savedStagePoint, which the tenth answer's
				// awardStagePoints updated after finishStage returned.
				startBonusTicker(savedStagePoint);
				animateStagePointReveal();
				captureStageResult();
        		saveStageProgress();
        		saveMainPoints();
        		backExitArmed = true;
			}
		}));
		

		
		dx.a(delayTimer = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				// earnedPoints is overwritten here with this stage's gain; loadMainPoints had set
				// it to the stored total.
				earnedPoints = timeBonus + savedStagePoint;
				startTotalPointsTicker(earnedPoints);
				
			}
		}));
		
		
	}
	
	private void animateTimeBonusReveal() {
		// Panel, label and number move together from 1500, 1780 and 1600 to 500, 780 and 600,
		// keeping offsets of 280 and 100.
		timePointPanel.a(new i(1.0f, 1500, 500, org.andengine.d.h.a.b.a()));
		timePointLabel.a(new i(1.0f, 1780, 780, org.andengine.d.h.a.b.a()));
		timePointText.a(new i(1.0f, 1600, 600, org.andengine.d.h.a.b.a()));
	}
	
	private void animateStagePointReveal() {
		// Same pattern 400 further down: 1900, 2180 and 2000 to 900, 1180 and 1000.
		stagePointPanel.a(new i(1.0f, 1900, 900, org.andengine.d.h.a.b.a()));
		stagePointLabel.a(new i(1.0f, 2180, 1180, org.andengine.d.h.a.b.a()));
		stagePointText.a(new i(1.0f, 2000, 1000, org.andengine.d.h.a.b.a()));
	}
	
	private void hideStageHud() {
		// Used by both finishStage and failStage. The in-round points, time, round, board and
		// problem each get a 1.0 move, then stars are restored and all four cards drop over 0.7.
		pointsText.a(new i(1.0f, 70, -920, org.andengine.d.h.a.b.a()));
		timeText.a(new i(1.0f, 520, -1520, org.andengine.d.h.a.b.a()));
		roundText.a(new i(1.0f, 520, -1520, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1.0f, 0, -920, org.andengine.d.h.a.b.a()));
		problemText.a(new i(1.0f, 0, -400, org.andengine.d.h.a.b.a()));
		
		restoreStars();
		dropTopLeftChoices();
		dropTopRightChoices();
		dropBottomLeftChoices();
		dropBottomRightChoices();
	}
	
	/**
	 * Filled by captureStageResult and saveStageProgress and written to the stage file.
	 */
	float currentTime;
	int currentStars;

	/**
	 * Defaults to true when the "Sound" key is missing. Every sound and music call checks it.
	 */
	boolean soundEnabled = false;
	private void loadSoundSetting() {
		SharedPreferences settings = getSharedPreferences("SoundStatus", 0);
		soundEnabled = settings.getBoolean("Sound", true);
		
	}
	
	private void playCorrectSound() {
		if (soundEnabled) {
			correctSound.d();
		}
	}
	
	/**
	 * First loaded from the stage file as the previous result, then overwritten by every right
	 * answer, so after the first right answer it holds this run's score.
	 */
	int savedStagePoint;
	/**
	 * Set only in failStage. The result overlay tap and the 1.4 s reattach in runStageTimers both
	 * check it.
	 */
	boolean stageFailed = false;
	
	private void exitToOperations() {
		// finish() is called before startActivity in every branch. Operation values other than 1
		// to 5 match no branch, so nothing happens.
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
	
	private void exitToCogs() {
		// The extra "fromMath" carries 5 to the cog screen.
		Intent intent = new Intent(this, Cogs.class);
   		intent.putExtra("fromMath", 5);
   		finish();
   		startActivity(intent);
	}
	
	private void failStage() {

		// Clears the time and round labels, stops the countdown and taps, and plays failMusic
		// through playMusic, which checks sound and null.
		stageFailed = true;
		hideStageHud();
		scene.b(countdownTimer);
		timeText.a("");
		roundText.a("");
		detachTouchAreas();
     
     	playMusic(failMusic);
     	
	 	scene.b((org.andengine.c.b_2) resultOverlay);
	 	resultOverlay.a(new org.andengine.c.a.a(1.0f, 0f, 0.4f));
	 	showFailSequence();
	}

	private void showFailSequence() {
		// Both timers start in the same call, so the exit at 4.5 s comes 3.5 s after the board,
		// fail text and tap-to-leave appear at 1 s. A tap in between leaves earlier through the
		// same exitToOperations.
		dx.a(delayTimer = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
		 		questionBoardSprite.a(new i(0.5f, -920, 320, org.andengine.d.h.a.b.a()));
		 		failText.a(new i(0.5f, -400, 520, org.andengine.d.h.a.b.a()));
		 		scene.a((org.andengine.c.d.d) resultOverlay);
			}
		}));
	 	
		
		dx.a(delayTimer = new org.andengine.b.b.c.b(4.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				exitToOperations();
			}
		}));

	}
	
	/**
	 * Armed by the first back press or by the 2.2 s results step. Once armed, the next back press
	 * leaves.
	 */
	boolean backExitArmed = false;
	
	private void enableSkipTouch() {
		// Lets resultOverlay's handler receive taps, called only after the unlock checks have run.
		scene.a((org.andengine.c.d.d) resultOverlay);
	}
	
	
	
	/**
	 * newTotalPoints is displayedTotalBase plus the earned amount. It equals the MainPoint value
	 * saved in the 2.2 step: base 3200, stage 1200 and time 500 give 4900. The cog check runs in
	 * the 1.5 callback against this number. Operation unlocks are checked only when that check
	 * granted a cog. Tap-to-skip is enabled only after these checks.
	 */
	private void startTotalPointsTicker(final int ptsEarned) {
		// The base is fixed at scene build, so this sum matches the total saved at 2.2 s only
		// because both use the same stage and time values.
		pointsToAdd = ptsEarned;
		newTotalPoints = displayedTotalBase + pointsToAdd;
		totalTickerTime = 0.0f;
		
		scene.a(totalPointsTicker);
		playFinalCountLong();
		
		dx.a(delayTimer = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
				checkCogUnlocks();
				if (cogUnlocked) {
					dx.a(delayTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
						@Override
						public void a(org.andengine.b.b.c.b pInnerTimerHandler) {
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
	
	private void showTotalScoreHud() {
		// Runs during scene build, so displayedTotalBase is the stored total minus this stage's
		// previous result. failText is added here in colorRed, starting at -400 until
		// showFailSequence moves it.
		displayedTotalBase = mainPoints;
		totalPointLabel.a("Total Point");
		String totalPoints = formatPointsLabel(mainPoints);
		totalPointText.a(totalPoints);
		totalPointLabel.a(colorChalkWhite);
		timePointText.a(colorChalkWhite);
		stagePointText.a(colorChalkWhite);
		timePointLabel.a(colorChalkWhite);
		stagePointLabel.a(colorChalkWhite);
		scene.b((org.andengine.c.b_2) failText);
		failText.a(colorRed);

	}
	
	
	private String formatPointsLabel( final int points) {
		// Same formatting as formatPoints, with grouping by the default locale.
		String formattedLabel = null;
	try {
	formattedLabel = String.format("%,d", Long.parseLong(String.valueOf(points).toString()));
	} catch (NumberFormatException e1) {
	}
	return formattedLabel;
	}
	
	
	/**
	 * Compared against the cog and operation thresholds, and the target the total ticker reaches.
	 */
	int newTotalPoints;
	
	/**
	 * Per-ticker elapsed time and progress. Each start method resets the time, and each ticker
	 * resets its own progress when it stops.
	 */
	float totalTickerTime;
	float timeTickerTime;
	float stageTickerTime;
	
	float totalTickerProgress;
	float timeTickerProgress;
	float stageTickerProgress;
	
	/**
	 * displayedTotal is the value last shown by the total ticker. displayedTotalBase is where that
	 * count starts, replaced by the shown value when the count ends.
	 */
	float displayedTotal;
	int displayedTotalBase;
	
	/**
	 * This stage's previous time bonus, used only to subtract from mainPoints at load.
	 */
	int savedTimeBonus;

    /**
     * The stored total minus this stage's previous result, to which captureStageResult adds the
     * new stage score.
     */
    int mainPoints;
    
	
	private void createPointsTicker() {
		
		totalPointsTicker = new d() {

			@Override
			public void a(final float pSecondsElapsed) {
				totalTickerTime = (totalTickerTime + pSecondsElapsed);
				if (totalTickerProgress <= 1.0f) {
					totalTickerProgress = org.andengine.d.h.a.e.a().a(totalTickerTime, 2f);
					final float theScore = totalTickerProgress * pointsToAdd;
		    		displayedTotal = theScore + displayedTotalBase;
		    		
		    		String newPoints = formatPointsLabel((int)displayedTotal);
		    		
		    		totalPointText.a(newPoints);
				} else {
		    		
					displayedTotalBase = (int) displayedTotal;
					totalTickerProgress = 0.0f;
					totalPointsTicker.a();
					scene.b(totalPointsTicker);
					
		    	}
			}

			@Override
			public void a() {
		
			}
    	};
	}
	
	int timeBonusToAdd;
	int bonusToAdd;
	
	private void startTimeBonusTicker(final int timeBonusPts) {
		// The short count sound plays only when there is a bonus. A bonus of zero still runs the
		// ticker, which shows 0.
		timeBonusToAdd = timeBonusPts;
		timeTickerTime = 0.0f;
		scene.a(timeBonusTicker);
		
		if (timeBonusToAdd > 0) {
			playFinalCountShort();
		}

	}
	
	private void createTimeTicker() {
		 // Same as the total ticker with a duration of 1 and no base: it shows progress times
		 // timeBonusToAdd.
		 timeBonusTicker = new d() {

				@Override
				public void a(final float pSecondsElapsed) {
					timeTickerTime = (timeTickerTime + pSecondsElapsed);
					if (timeTickerProgress <= 1.0f) {
						timeTickerProgress = org.andengine.d.h.a.e.a().a(timeTickerTime, 1f);
						final float theScore = timeTickerProgress * timeBonusToAdd;
			    		
			    		timeBonusLabel = formatPointsLabel((int)theScore);
			    		
			    		timePointText.a(timeBonusLabel);
					} else {
			    		
						timeTickerProgress = 0.0f;
						scene.b(timeBonusTicker);
						
			    	}
				}

				@Override
				public void a() {
			
				}
	    	};
	}
	
	private void startBonusTicker(final int bonPts) {
		// Unlike the time ticker, this plays the short count sound even when the stage bonus is
		// zero.
		bonusToAdd = bonPts;
		stageTickerTime = 0.0f;
		scene.a(stageBonusTicker);
		playFinalCountShort();
	}
	
	private void createBonusTicker() {
		// Same as the time ticker, scaling bonusToAdd into stagePointText.
		stageBonusTicker = new d() {

			@Override
			public void a(final float pSecondsElapsed) {
				stageTickerTime = (stageTickerTime + pSecondsElapsed);
				if (stageTickerProgress <= 1.0f) {
					stageTickerProgress = org.andengine.d.h.a.e.a().a(stageTickerTime, 1f);
					final float theScore = stageTickerProgress * bonusToAdd;
		    		
		    		stageBonusLabel = formatPointsLabel((int)theScore);
		    		
		    		stagePointText.a(stageBonusLabel);
				} else {
		    		
					stageTickerProgress = 0.0f;
					scene.b(stageBonusTicker);
					
		    	}
			}

			@Override
			public void a() {
		
			}
    	};
	}
	
	/**
	 * Amount the total ticker adds, set from earnedPoints at 3.3 s.
	 */
	int pointsToAdd;
	String timeBonusLabel;
	String stageBonusLabel;
	
	
	
	private void playWinMusicIfEnabled() {
        // Called when the results screen appears; failure plays failMusic instead.
        if (soundEnabled) {
        	playMusic(winMusic);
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
        // Called once per cog or operation granted, so several unlocks in one stage play several
        // gongs.
        if (soundEnabled) {
        	gongSound.d();
        }
	}
	
	private void playMusic(final org.andengine.a.b.a_2 music) {
        // Skips silently when sound is off or the music failed to load, and swallows an
        // IllegalStateException from d(), so music trouble does not stop the results or fail flow.
        if (soundEnabled && music != null) {
	        try {
	        	
	        	music.d();
	        } catch (IllegalStateException e) {
	        	
	        }
        }
	}
	/**
	 * Loaded in loadSounds from the music folder.
	 */
	private org.andengine.a.b.a_2 winMusic;
	private org.andengine.a.b.a_2 failMusic;
	
	private org.andengine.a.c.a_2 correctSound;
	private org.andengine.a.c.a_2 wrongSoundA;
	private org.andengine.a.c.a_2 wrongSoundB;
	private org.andengine.a.c.a_2 finalCountShortSound;
	private org.andengine.a.c.a_2 finalCountLongSound;
	private org.andengine.a.c.a_2 gongSound;
	
	private void loadSounds() {
		// The "mfx/" string is passed before the two music files and "sfx/" before the effects. An
		// IOException is handed to org.andengine.d.e.a.a and loading continues. The numbers passed
		// to a() are 0.4 and 0.6 for music, 0.15 for both count sounds and 0.75 for the gong.
		org.andengine.a.b.b.a("mfx/");
    	try {
			this.winMusic = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
    	winMusic.a(0.4F);
    	
    	try {
			this.failMusic = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
    	failMusic.a(0.6F);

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
			this.finalCountShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		finalCountShortSound.a(0.15F);
		
		try {
			this.finalCountLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		finalCountLongSound.a(0.15F);
		
		try {
			this.gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
		} catch (final IOException e) {
			org.andengine.d.e.a.a(e);
		}
		gongSound.a(0.75F);
	}
	
	private void loadSavedProgress() {
		// The stage values must load first, because loadMainPoints subtracts savedStagePoint and
		// savedTimeBonus.
		loadStagePreferences();
		loadMainPoints();
	}
	
	/**
	 * Read from the "Purchase" file. It raises the starting time bonus and moves every countdown
	 * threshold 20 s later.
	 */
	boolean purchased = false;
	private void loadPurchaseState() {
		
		SharedPreferences prefs = getSharedPreferences("Purchase", 0);
    	purchased = prefs.getBoolean("Purchase", false);
		
	}
	
	
	private void loadStagePreferences() {
		// Both default to 0 for a stage never finished, so nothing is subtracted from the total.
		SharedPreferences stageScore = getSharedPreferences(stage, 0);
		savedStagePoint = stageScore.getInt("CurrentStagePoint", 0);
		savedTimeBonus = stageScore.getInt("TimeBonus", 0);
	}
	
	
	
	private void loadMainPoints() {
		SharedPreferences mainPointsLoad = getSharedPreferences("MainPts", 0);
    	// For example, a stored 10000 with this stage's previous 1500 and bonus 800 leaves 7700.
    	// earnedPoints and startingMainPoints keep the unreduced 10000.
    	mainPoints = mainPointsLoad.getInt("MainPoint", 0);
		earnedPoints = mainPoints;
		startingMainPoints = mainPoints;
		// remove this stage's previous result so it is not counted twice
		mainPoints = mainPoints - savedStagePoint - savedTimeBonus;
	}
	
	int earnedPoints;
	
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		boolean b = true;
		if (key == 4 && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!backExitArmed) {
				backExitArmed = true;
				showToast("Press back once more to exit");
			} else {
				handleBackExit();
			}
		} else {
			b = super.onKeyDown(key, event);
		}
		return b;  
	}
	
	private void handleBackExit() {
		// Uses the same destination rule as the result overlay tap, except that stageFailed is not
		// checked.
		backExitArmed = true;
		if (!cogUnlocked) {
			exitToOperations();
		} else {
			exitToCogs();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	//Preference items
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
	 * Set by showCogUnlock once any cog is granted this stage. It makes the exits go to the cog
	 * screen and makes startTotalPointsTicker wait before the operation checks.
	 */
	boolean cogUnlocked = false;
	
	/**
	 * The stored total before this stage's subtraction, which showUnlockMessage reads.
	 */
	int startingMainPoints;
	
	private void loadCogUnlocks() {
		// Each field mirrors key Cogs1 to Cogs25 in the "Cogs" file, defaulting to false. These
		// are read once during scene build.
		SharedPreferences prefs = getSharedPreferences("Cogs", 0);
		cog1Unlocked = prefs.getBoolean("Cogs1", false);
		cog2Unlocked = prefs.getBoolean("Cogs2", false);
		cog3Unlocked = prefs.getBoolean("Cogs3", false);
		cog4Unlocked = prefs.getBoolean("Cogs4", false);
		cog5Unlocked = prefs.getBoolean("Cogs5", false);
		
		cog6Unlocked = prefs.getBoolean("Cogs6", false);
		cog7Unlocked = prefs.getBoolean("Cogs7", false);
		cog8Unlocked = prefs.getBoolean("Cogs8", false);
		cog9Unlocked = prefs.getBoolean("Cogs9", false);
		cog10Unlocked = prefs.getBoolean("Cogs10", false);
		
		cog11Unlocked = prefs.getBoolean("Cogs11", false);
		cog12Unlocked = prefs.getBoolean("Cogs12", false);
		cog13Unlocked = prefs.getBoolean("Cogs13", false);
		cog14Unlocked = prefs.getBoolean("Cogs14", false);
		cog15Unlocked = prefs.getBoolean("Cogs15", false);
		
		cog16Unlocked = prefs.getBoolean("Cogs16", false);
		cog17Unlocked = prefs.getBoolean("Cogs17", false);
		cog18Unlocked = prefs.getBoolean("Cogs18", false);
		cog19Unlocked = prefs.getBoolean("Cogs19", false);
		cog20Unlocked = prefs.getBoolean("Cogs20", false);
		
		cog21Unlocked = prefs.getBoolean("Cogs21", false);
		cog22Unlocked = prefs.getBoolean("Cogs22", false);
		cog23Unlocked = prefs.getBoolean("Cogs23", false);
		cog24Unlocked = prefs.getBoolean("Cogs24", false);
		cog25Unlocked = prefs.getBoolean("Cogs25", false);
	}
	
	/**
	 * Each cog is granted once newTotalPoints reaches its threshold, so a total past several
	 * thresholds grants every cog still locked below it. Example: a total of 16500 can grant cogs
	 * 1 to 4. A cog already stored as unlocked is skipped.
	 */
	private void checkCogUnlocks() {
    	// Thresholds rise unevenly, from 3000 to 540000. Each check is independent, so a single
    	// stage can grant several cogs.
    	if (newTotalPoints >= 3000 && !cog1Unlocked) {
    		showCogUnlock();
    		saveCog1Unlocked();
    	}
    	if (newTotalPoints >= 6000 && !cog2Unlocked) {
    		showCogUnlock();
    		saveCog2Unlocked();
    	}
    	if (newTotalPoints >= 9000 && !cog3Unlocked) {
    		showCogUnlock();
    		saveCog3Unlocked();
    	}
    	if (newTotalPoints >= 15000 && !cog4Unlocked) {
    		showCogUnlock();
    		saveCog4Unlocked();
    	}
    	if (newTotalPoints >= 20000 && !cog5Unlocked) {
    		showCogUnlock();
    		saveCog5Unlocked();
    	}
    	if (newTotalPoints >= 25000 && !cog6Unlocked) {
    		showCogUnlock();
    		saveCog6Unlocked();
    	}
    	if (newTotalPoints >= 30000 && !cog7Unlocked) {
    		showCogUnlock();
    		saveCog7Unlocked();
    	}
    	if (newTotalPoints >= 40000 && !cog8Unlocked) {
    		showCogUnlock();
    		saveCog8Unlocked();
    	}
    	if (newTotalPoints >= 60000 && !cog9Unlocked) {
    		showCogUnlock();
    		saveCog9Unlocked();
    	}
    	if (newTotalPoints >= 80000 && !cog10Unlocked) {
    		showCogUnlock();
    		saveCog10Unlocked();
    	}
    	if (newTotalPoints >= 100000 && !cog11Unlocked) {
    		showCogUnlock();
    		saveCog11Unlocked();
    	}
    	if (newTotalPoints >= 120000 && !cog12Unlocked) {
    		showCogUnlock();
    		saveCog12Unlocked();
    	}
    	if (newTotalPoints >= 150000 && !cog13Unlocked) {
    		showCogUnlock();
    		saveCog13Unlocked();
    	}
    	if (newTotalPoints >= 180000 && !cog14Unlocked) {
    		showCogUnlock();
    		saveCog14Unlocked();
    	}
    	if (newTotalPoints >= 210000 && !cog15Unlocked) {
    		showCogUnlock();
    		saveCog15Unlocked();
    	}
    	if (newTotalPoints >= 240000 && !cog16Unlocked) {
    		showCogUnlock();
    		saveCog16Unlocked();
    	}
    	if (newTotalPoints >= 270000 && !cog17Unlocked) {
    		showCogUnlock();
    		saveCog17Unlocked();
    	}
    	if (newTotalPoints >= 310000 && !cog18Unlocked) {
    		showCogUnlock();
    		saveCog18Unlocked();
    	}
    	if (newTotalPoints >= 340000 && !cog19Unlocked) {
    		showCogUnlock();
    		saveCog19Unlocked();
    	}
    	if (newTotalPoints >= 370000 && !cog20Unlocked) {
    		showCogUnlock();
    		saveCog20Unlocked();
    	}
    	if (newTotalPoints >= 410000 && !cog21Unlocked) {
    		showCogUnlock();
    		saveCog21Unlocked();
    	}
    	if (newTotalPoints >= 440000 && !cog22Unlocked) {
    		showCogUnlock();
    		saveCog22Unlocked();
    	}
    	if (newTotalPoints >= 470000 && !cog23Unlocked) {
    		showCogUnlock();
    		saveCog23Unlocked();
    	}
    	if (newTotalPoints >= 510000 && !cog24Unlocked) {
    		showCogUnlock();
    		saveCog24Unlocked();
    	}
    	if (newTotalPoints >= 540000 && !cog25Unlocked) {
    		showCogUnlock();
    		saveCog25Unlocked();
    	}
	}
	
	private void showCogUnlock() {
		// Runs once per cog granted, so crossing three thresholds schedules three 2.7 s returns of
		// the same newCogSprite and plays three gongs. It also sets cogUnlocked.
		playGong();
		cogUnlocked = true;
		newCogSprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));
 		dx.a(delayTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
 				newCogSprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));
			}
		}));
 		
	}
	
	/**
	 * The texture fields below come in atlas, region and sprite triples filled by loadTextures and
	 * createSprites.
	 */
	org.andengine.opengl.c.a.a.a_2 backgroundAtlas;
	
	org.andengine.c.f.a_2 backgroundSprite;
	
	org.andengine.opengl.c.c.c backgroundRegion;
	
	org.andengine.opengl.c.a.a.a_2 questionBoardAtlas;
	org.andengine.opengl.c.c.c questionBoardRegion;
	org.andengine.c.f.a_2 questionBoardSprite;
	
	org.andengine.opengl.c.a.a.a_2 topLeftChoiceAtlas;
	org.andengine.opengl.c.a.a.a_2 topLeftChoiceGreyAtlas;
	org.andengine.opengl.c.c.c topLeftChoiceRegion;
	org.andengine.c.f.a_2 topLeftChoiceSprite;
	org.andengine.c.f.a_2 topLeftChoiceGreySprite;
	org.andengine.opengl.c.c.c topLeftChoiceGreyRegion;
	
	org.andengine.opengl.c.a.a.a_2 topRightChoiceAtlas;
	org.andengine.opengl.c.a.a.a_2 topRightChoiceGreyAtlas;
	org.andengine.opengl.c.c.c topRightChoiceRegion;
	org.andengine.c.f.a_2 topRightChoiceSprite;
	org.andengine.c.f.a_2 topRightChoiceGreySprite;
	org.andengine.opengl.c.c.c topRightChoiceGreyRegion;
	
	org.andengine.opengl.c.a.a.a_2 bottomLeftChoiceAtlas;
	org.andengine.opengl.c.a.a.a_2 bottomLeftChoiceGreyAtlas;
	org.andengine.opengl.c.c.c bottomLeftChoiceRegion;
	org.andengine.c.f.a_2 bottomLeftChoiceSprite;
	org.andengine.c.f.a_2 bottomLeftChoiceGreySprite;
	org.andengine.opengl.c.c.c bottomLeftChoiceGreyRegion;
	
	org.andengine.opengl.c.a.a.a_2 bottomRightChoiceAtlas;
	org.andengine.opengl.c.a.a.a_2 bottomRightChoiceGreyAtlas;
	org.andengine.opengl.c.c.c bottomRightChoiceRegion;
	org.andengine.c.f.a_2 bottomRightChoiceSprite;
	org.andengine.c.f.a_2 bottomRightChoiceGreySprite;
	org.andengine.opengl.c.c.c bottomRightChoiceGreyRegion;
	
	org.andengine.opengl.c.a.a.a_2 starOneAtlas;
	org.andengine.opengl.c.a.a.a_2 starTwoAtlas;
	org.andengine.opengl.c.a.a.a_2 starThreeAtlas;
	org.andengine.opengl.c.c.c starOneRegion;
	org.andengine.opengl.c.c.c starTwoRegion;
	org.andengine.opengl.c.c.c starThreeRegion;
	org.andengine.c.f.a_2 starOneSprite;
	org.andengine.c.f.a_2 starTwoSprite;
	org.andengine.c.f.a_2 starThreeSprite;
	
	org.andengine.opengl.c.a.a.a_2 newCogAtlas;
	org.andengine.opengl.c.a.a.a_2 notifyAtlas;
	org.andengine.opengl.c.c.c newCogRegion;
	org.andengine.opengl.c.c.c notifyRegion;
	org.andengine.c.f.a_2 newCogSprite;
	org.andengine.c.f.a_2 notifySprite;
	
	org.andengine.opengl.c.a.a.a_2 exclamationAtlas;
	org.andengine.opengl.c.a.a.a_2 plusAtlas;
	org.andengine.opengl.c.c.c exclamationRegion;
	org.andengine.opengl.c.c.c plusRegion;
	
	/**
	 * fadeOverlay and resultOverlay span the whole camera, and the three panels back the results
	 * numbers.
	 */
	org.andengine.c.c.a_2 fadeOverlay;
	org.andengine.c.c.a_2 resultOverlay;
	org.andengine.c.c.a_2 totalPointPanel;
	org.andengine.c.c.a_2 timePointPanel;
	org.andengine.c.c.a_2 stagePointPanel;
	
	/**
	 * Each covers one 360 by 320 card. The handlers are built in createTouchAreas.
	 */
	org.andengine.c.c.a_2 topLeftTouchArea;
	org.andengine.c.c.a_2 topRightTouchArea;
	org.andengine.c.c.a_2 bottomLeftTouchArea;
	org.andengine.c.c.a_2 bottomRightTouchArea;
	
	/**
	 * Built in initColors from red, green, blue and alpha floats between 0 and 1.
	 */
	org.andengine.d.d.a colorGreen;
	org.andengine.d.d.a colorLime;
	org.andengine.d.d.a colorYellow;
	org.andengine.d.d.a colorOrange;
	org.andengine.d.d.a colorRed;
	org.andengine.d.d.a colorSelectionBlack;
	org.andengine.d.d.a colorSelectionGrey;
	org.andengine.d.d.a colorChalkWhite;
	
	/**
	 * One texture per font, so each font has its own glyph atlas.
	 */
	org.andengine.opengl.c.a_2 problemFontSmallTexture;
	org.andengine.opengl.c.a_2 problemFontMediumTexture;
	org.andengine.opengl.c.a_2 problemFontLargeTexture;
	org.andengine.opengl.c.a_2 problemFontHugeTexture;
	org.andengine.opengl.c.a_2 timeFontTexture;
	org.andengine.opengl.c.a_2 roundFontTexture;
	org.andengine.opengl.c.a_2 pointsFontTexture;
	org.andengine.opengl.c.a_2 labelFontTexture;
	org.andengine.opengl.c.a_2 resultFontTexture;
	org.andengine.opengl.c.a_2 unlockFontTexture;
	org.andengine.opengl.c.a_2 failFontTexture;
	org.andengine.opengl.c.a_2 topLeftChoiceFontTexture;
	org.andengine.opengl.c.a_2 topRightChoiceFontTexture;
	org.andengine.opengl.c.a_2 bottomLeftChoiceFontTexture;
	org.andengine.opengl.c.a_2 bottomRightChoiceFontTexture;
	org.andengine.opengl.a.a_2 problemFontSmall;
	org.andengine.opengl.a.a_2 problemFontMedium;
	org.andengine.opengl.a.a_2 problemFontLarge;
	org.andengine.opengl.a.a_2 problemFontHuge;
	org.andengine.opengl.a.a_2 timeFont;
	org.andengine.opengl.a.a_2 roundFont;
	org.andengine.opengl.a.a_2 pointsFont;
	org.andengine.opengl.a.a_2 labelFont;
	org.andengine.opengl.a.a_2 resultFont;
	org.andengine.opengl.a.a_2 unlockFont;
	org.andengine.opengl.a.a_2 failFont;
	org.andengine.opengl.a.a_2 topLeftChoiceFont;
	org.andengine.opengl.a.a_2 topRightChoiceFont;
	org.andengine.opengl.a.a_2 bottomLeftChoiceFont;
	org.andengine.opengl.a.a_2 bottomRightChoiceFont;
	
	/**
	 * Points at whichever sized text createTexts built. The other three size fields stay null.
	 */
	b_2 problemText;
	b_2 problemTextSmall;
	b_2 problemTextMedium;
	b_2 problemTextLarge;
	b_2 problemTextHuge;
	
	/**
	 * Show the padded labels from placeChoiceLabels and take grey or black colours from the
	 * highlight methods.
	 */
	b_2 topLeftChoiceText;
	b_2 topRightChoiceText;
	b_2 bottomLeftChoiceText;
	b_2 bottomRightChoiceText;
	
	b_2 timeText;
	b_2 roundText;
	
	b_2 pointsText;
	
	/**
	 * Results-screen texts, added in showStageResults and moved by the reveal methods.
	 */
	b_2 totalPointLabel;
	b_2 timePointLabel;
	b_2 stagePointLabel;
	
	b_2 totalPointText;
	b_2 timePointText;
	b_2 stagePointText;
	b_2 flawlessLabel;
	b_2 unlockText;
	b_2 failText;
	
	private void saveCog1Unlocked() {
		// Each save method writes one key as true in the "Cogs" file and commits; cog N's method
		// writes CogsN. The in-memory flags are not changed.
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs1", true); 
    	editor.commit();
	}
	
	private void saveCog2Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs2", true); 
    	editor.commit();
	}
	
	private void saveCog3Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs3", true); 
    	editor.commit();
	}
	
	private void saveCog4Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs4", true); 
    	editor.commit();
	}
	
	private void saveCog5Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs5", true); 
    	editor.commit();
	}
	
	private void saveCog6Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs6", true); 
    	editor.commit();
	}
	
	private void saveCog7Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs7", true); 
    	editor.commit();
	}
	
	private void saveCog8Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs8", true); 
    	editor.commit();
	}
	
	private void saveCog9Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs9", true); 
    	editor.commit();
	}
	
	private void saveCog10Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs10", true); 
    	editor.commit();
	}
	
	private void saveCog11Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs11", true); 
    	editor.commit();
	}
	
	private void saveCog12Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs12", true); 
    	editor.commit();
	}
	
	private void saveCog13Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs13", true); 
    	editor.commit();
	}
	
	private void saveCog14Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs14", true); 
    	editor.commit();
	}
	
	private void saveCog15Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs15", true); 
    	editor.commit();
	}
	
	private void saveCog16Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs16", true); 
    	editor.commit();
	}
	
	private void saveCog17Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs17", true); 
    	editor.commit();
	}
	
	private void saveCog18Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs18", true); 
    	editor.commit();
	}
	
	private void saveCog19Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs19", true); 
    	editor.commit();
	}
	
	private void saveCog20Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs20", true); 
    	editor.commit();
	}
	
	private void saveCog21Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs21", true); 
    	editor.commit();
	}
	
	private void saveCog22Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs22", true); 
    	editor.commit();
	}
	
	private void saveCog23Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs23", true); 
    	editor.commit();
	}
	
	private void saveCog24Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs24", true); 
    	editor.commit();
	}
	
	private void saveCog25Unlocked() {
		SharedPreferences pref = getSharedPreferences("Cogs", 0); 
    	SharedPreferences.Editor editor = pref.edit(); 
    	editor.putBoolean("Cogs25", true); 
    	editor.commit();
	}
	
	private void showUnlockMessage() {
		// Runs during scene build on the total before this stage and names an operation by
		// bracket: 15000 gives Subtract and 50000 gives Multiply. From 250000 on, both remaining
		// branches give Mix III.
		if (startingMainPoints < 20000) {
			unlockText.a("Subtract Unlocked!");
		} else if (startingMainPoints < 70000) {
			unlockText.a("Multiply Unlocked!");
		} else if (startingMainPoints < 120000) {
			unlockText.a("Divide Unlocked!");
		} else if (startingMainPoints < 170000) {
			unlockText.a("Mix I Unlocked!");
		} else if (startingMainPoints < 250000) {
			unlockText.a("Mix II Unlocked!");
		} else if (startingMainPoints < 300000) {
			unlockText.a("Mix III Unlocked!");
		} else if (startingMainPoints >= 300000) {
			unlockText.a("Mix III Unlocked!");
		}
	}
	
	private void checkOperationUnlocks() {
		// An else-if chain, so one call unlocks at most one operation: the first locked one whose
		// threshold is met. For example, a total of 75000 with Subtract and Multiply both locked
		// unlocks only Subtract.
		if (newTotalPoints >= 20000 && !subtractUnlocked) {
			showOperationUnlockAnim();
			saveOperationSubtract();
		} else if (newTotalPoints >= 70000 && !multiplyUnlocked) {
			showOperationUnlockAnim();
			saveOperationMultiply();
		} else if (newTotalPoints >= 120000 && !divideUnlocked) {
			showOperationUnlockAnim();
			saveOperationDivide();
		} else if (newTotalPoints >= 170000 && !mix1Unlocked) {
			showOperationUnlockAnim();
			saveOperationMix1();
		} else if (newTotalPoints >= 250000 && !mix2Unlocked) {
			showOperationUnlockAnim();
			saveOperationMix2();
		} else if (newTotalPoints >= 300000 && !mix3Unlocked) {
			showOperationUnlockAnim();
			saveOperationMix3();
		}
	}
	
	/**
	 * Loaded from the "Operations" file by loadOperationUnlocks during scene build.
	 */
	boolean subtractUnlocked;
	boolean multiplyUnlocked;
	boolean divideUnlocked;
	boolean mix1Unlocked;
	boolean mix2Unlocked;
	boolean mix3Unlocked;
	
	private void showOperationUnlockAnim() {
		// notifySprite and unlockText share 0.7 in and out, and unlockText stays 125 above the
		// sprite's values at both ends: -375 to 625 against -500 to 500, then 625 to 1625 against
		// 500 to 1500.
		playGong();
		notifySprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));
		unlockText.a(new i(0.7f, -375, 625, org.andengine.d.h.a.b.a()));
		dx.a(delayTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
			@Override
			public void a(org.andengine.b.b.c.b pTimerHandler) {
 				notifySprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));
 				unlockText.a(new i(0.7f, 625, 1625, org.andengine.d.h.a.b.a()));
			}
		}));
	}
	
	private void saveOperationSubtract() {
		// Each save method writes one key as true in the "Operations" file and commits.
		// loadOperationUnlocks reads the same six keys.
		SharedPreferences pref = getSharedPreferences("Operations", 0); 
		SharedPreferences.Editor editor = pref.edit(); 
		editor.putBoolean("Subtract", true); 
		editor.commit();
	}
	
	private void saveOperationMultiply() {
		SharedPreferences pref = getSharedPreferences("Operations", 0); 
		SharedPreferences.Editor editor = pref.edit(); 
		editor.putBoolean("Multiply", true); 
		editor.commit();
	}
	
	private void saveOperationDivide() {
		SharedPreferences pref = getSharedPreferences("Operations", 0); 
		SharedPreferences.Editor editor = pref.edit(); 
		editor.putBoolean("Divide", true); 
		editor.commit();
	}
	
	private void saveOperationMix1() {
		SharedPreferences pref = getSharedPreferences("Operations", 0); 
		SharedPreferences.Editor editor = pref.edit(); 
		editor.putBoolean("Mix1", true); 
		editor.commit();
	}
	
	private void saveOperationMix2() {
		SharedPreferences pref = getSharedPreferences("Operations", 0); 
		SharedPreferences.Editor editor = pref.edit(); 
		editor.putBoolean("Mix2", true); 
		editor.commit();
	}
	
	private void saveOperationMix3() {
		SharedPreferences pref = getSharedPreferences("Operations", 0); 
		SharedPreferences.Editor editor = pref.edit(); 
		editor.putBoolean("Mix3", true); 
		editor.commit();
	}
	
	
	private void loadOperationUnlocks() {
		// Each flag defaults to false when its key is missing.
		SharedPreferences prefs = getSharedPreferences("Operations", 0);
		subtractUnlocked = (boolean) prefs.getBoolean("Subtract", false);
		multiplyUnlocked = (boolean) prefs.getBoolean("Multiply", false);
		divideUnlocked = (boolean) prefs.getBoolean("Divide", false);
		mix1Unlocked = (boolean) prefs.getBoolean("Mix1", false);
		mix2Unlocked = (boolean) prefs.getBoolean("Mix2", false);
		mix3Unlocked = (boolean) prefs.getBoolean("Mix3", false);
		
	}
	
}
