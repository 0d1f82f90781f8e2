/*
 * Runs one ten-question addition stage on an AndEngine scene. It reads the difficulty, operation
 * and stage name from the launching Intent, loads images, fonts and sounds, then builds a question
 * board above four answer boards. A 0.1 s clock and tap handlers on the four answer areas drive
 * play: a correct tap schedules the next question through delayed timers, a wrong tap greys a
 * board and costs a star, and running out of time or a fourth wrong tap fails the stage. After
 * question 10 the results screen counts up the time bonus, stage points and total, saves them to
 * SharedPreferences and unlocks cogs and operations by point thresholds. Nearly all state lives in
 * fields shared between these timer callbacks, so the delays between callbacks set the order of
 * events.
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
 * The activity keeps no per-question objects. Question values, score, streak, star and timing
 * state are plain fields that the touch handlers and timer callbacks below read and write, so
 * changing what one field means has to be checked against every callback that uses it.
 */
public class MathPlus extends SimpleBaseGameActivity {
    org.andengine.opengl.c.c.c choiceBoardLeftTopRegion;
    org.andengine.opengl.c.c.c choiceBoardRightTopRegion;
    org.andengine.opengl.c.c.c choiceBoardLeftBottomRegion;
    org.andengine.opengl.c.c.c choiceBoardRightBottomRegion;
    org.andengine.opengl.c.c.c exclamationRegion;
    org.andengine.opengl.c.c.c plusRegion;
    org.andengine.opengl.c.c.c starRegion1;
    org.andengine.opengl.c.c.c starRegion2;
    org.andengine.opengl.c.c.c starRegion3;
    org.andengine.opengl.c.c.c newCogRegion;
    org.andengine.opengl.c.c.c notifyRegion;
    org.andengine.c.f.a_2 backgroundSprite;
    org.andengine.c.f.a_2 questionBoardSprite;
    org.andengine.c.f.a_2 choiceTopLeftSprite;
    org.andengine.c.f.a_2 choiceTopRightSprite;
    org.andengine.c.f.a_2 choiceBottomLeftSprite;
    org.andengine.c.f.a_2 choiceBottomRightSprite;
    org.andengine.c.f.a_2 choiceTopLeftGreySprite;
    org.andengine.c.f.a_2 choiceTopRightGreySprite;
    org.andengine.c.f.a_2 choiceBottomLeftGreySprite;
    org.andengine.c.f.a_2 choiceBottomRightGreySprite;
    org.andengine.c.f.a_2 star1Sprite;
    org.andengine.c.f.a_2 star2Sprite;
    org.andengine.c.f.a_2 star3Sprite;
    org.andengine.c.f.a_2 newCogSprite;
    org.andengine.c.f.a_2 notifySprite;
    b_2 answerText4;
    b_2 timeText;
    b_2 progressText;
    b_2 scoreText;
    b_2 totalLabelText;
    b_2 timeLabelText;
    b_2 stageLabelText;
    b_2 totalValueText;
    b_2 timeValueText;
    b_2 stageValueText;
    b_2 flawlessText;
    b_2 unlockText;
    b_2 failText;
    org.andengine.opengl.a.a_2 questionFontEasy;
    org.andengine.opengl.a.a_2 questionFontMedium;
    org.andengine.opengl.a.a_2 questionFontHard;
    org.andengine.opengl.a.a_2 questionFontExpert;
    org.andengine.opengl.a.a_2 answerFont;
    org.andengine.opengl.a.a_2 timeFont;
    org.andengine.opengl.a.a_2 progressFont;
    org.andengine.opengl.a.a_2 scoreFont;
    org.andengine.opengl.a.a_2 resultLabelFont;
    org.andengine.opengl.a.a_2 resultValueFont;
    org.andengine.opengl.a.a_2 unlockFont;
    org.andengine.opengl.a.a_2 failFont;
    org.andengine.opengl.c.a_2 questionFontAtlasEasy;
    org.andengine.c.c.a_2 fadeRectangle;
    org.andengine.c.c.a_2 touchOverlay;
    org.andengine.c.c.a_2 totalPanel;
    org.andengine.c.c.a_2 timePanel;
    org.andengine.c.c.a_2 stagePanel;
    /**
     * Read from the "Diff" extra. Values 0 to 4 pick the question generator, the question font and
     * the points per answer, and 0 and 1 share the easy font and question text.
     */
    int difficulty;
    org.andengine.d.d.a colorGreen;
    org.andengine.d.d.a colorLime;
    org.andengine.d.d.a colorYellow;
    org.andengine.d.d.a colorOrange;
    org.andengine.d.d.a colorRed;
    org.andengine.d.d.a colorBrown;
    org.andengine.d.d.a colorGrey;
    org.andengine.d.d.a colorChalk;
    b_2 questionText;
    b_2 questionTextEasy;
    b_2 questionTextMedium;
    b_2 questionTextHard;
    b_2 questionTextExpert;
    b_2 answerText1;
    b_2 answerText2;
    b_2 answerText3;
    f star3Shake;
    int operand1;
    int operand2;
    int operand3;
    int operand4;
    /**
     * Sum of the operands for the current question. The three wrongAnswer fields are offsets from
     * it, chosen in generateDistractors.
     */
    int answer;
    int wrongAnswer1;
    int wrongAnswer2;
    int wrongAnswer3;
    /**
     * answerPosition is the random board 1–4 for the correct answer. placeAnswers copies it into
     * correctPosition, which checkAnswer compares with touchedPosition.
     */
    int answerPosition;
    int correctPosition;
    org.andengine.b.b.c.b delayTimer;
    String answerString;
    String wrongString1;
    String wrongString2;
    String wrongString3;
    /**
     * pointsPerAnswer comes from setupPoints by difficulty. stagePoints accumulates this run's
     * score, and streakBonus grows by 10 for each further correct answer in an unbroken run.
     */
    int pointsPerAnswer;
    int stagePoints;
    int streakBonus;
    org.andengine.opengl.c.a_2 questionFontAtlasMedium;
    org.andengine.opengl.c.a_2 questionFontAtlasHard;
    org.andengine.opengl.c.a_2 questionFontAtlasExpert;
    org.andengine.opengl.c.a_2 answerFontAtlas;
    org.andengine.opengl.c.a_2 timeFontAtlas;
    org.andengine.opengl.c.a_2 progressFontAtlas;
    org.andengine.opengl.c.a_2 scoreFontAtlas;
    org.andengine.opengl.c.a_2 resultLabelFontAtlas;
    org.andengine.opengl.c.a_2 resultValueFontAtlas;
    org.andengine.opengl.c.a_2 unlockFontAtlas;
    org.andengine.opengl.c.a_2 failFontAtlas;
    org.andengine.c.c.a_2 answerArea1;
    org.andengine.c.c.a_2 answerArea2;
    org.andengine.c.c.a_2 answerArea3;
    org.andengine.c.c.a_2 answerArea4;
    int touchedPosition;
    org.andengine.b.b.c.b particleTimer;
    f star1Shake;
    f star2Shake;
    e scene;
    /**
     * mainPoints starts as the stored total minus this stage's earlier result (see loadMainPoints)
     * and gains the new stage points in collectResults. savedStagePoint first holds the stored
     * stage result, then follows stagePoints once a question is answered.
     */
    int mainPoints;
    int savedStagePoint;
    int displayedTotal;
    int savedTimeBonus;
    boolean cogs1;
    boolean cogs2;
    boolean cogs3;
    boolean cogs4;
    boolean cogs5;
    boolean cogs6;
    boolean cogs7;
    boolean cogs8;
    boolean cogs9;
    boolean cogs10;
    boolean cogs11;
    boolean cogs12;
    boolean cogs13;
    boolean cogs14;
    boolean cogs15;
    boolean cogs16;
    boolean cogs17;
    boolean cogs18;
    boolean cogs19;
    /**
     * Count of 0.1 s clock ticks since the first question appeared. The clock's marks test it for
     * equality, which works because whole numbers held in a float stay exact at these sizes.
     */
    float elapsedTicks;
    org.andengine.b.b.c.b clockTimer;
    int currentStagePoint;
    float currentTime;
    /**
     * Derived from starsLost only when the result is saved: 0 lost gives 3, 1 gives 2, 2 gives 1,
     * and 3 or more gives 0.
     */
    int starsEarned;
    /**
     * Elapsed time, progress fraction and target for the three result counters. Each progress
     * value is set back to 0 when its counter finishes, so the same handler can run again.
     */
    float totalCountElapsed;
    float timeCountElapsed;
    float stageCountElapsed;
    float totalCountProgress;
    float timeCountProgress;
    float stageCountProgress;
    float totalCountValue;
    d totalCounter;
    d timeCounter;
    d stageCounter;
    /**
     * totalCountStart is the value the total counter counts up from, and totalCountDelta is the
     * amount it adds. newTotalPoints is their sum, the value the unlock checks compare with
     * thresholds.
     */
    int totalCountStart;
    int totalCountDelta;
    int timeCountTarget;
    int stageCountTarget;
    int newTotalPoints;
    String timeCountText;
    String stageCountText;
    org.andengine.opengl.c.a.a.a_2 backgroundAtlas;
    private float emitterY;
    private org.andengine.a.b.a_2 winMusic;
    private org.andengine.a.b.a_2 failMusic;
    private org.andengine.a.c.a_2 correctSound;
    private org.andengine.a.c.a_2 wrongSoundA;
    private org.andengine.a.c.a_2 wrongSoundB;
    private org.andengine.a.c.a_2 countShortSound;
    private org.andengine.a.c.a_2 countLongSound;
    private org.andengine.a.c.a_2 gongSound;
    boolean cogs20;
    boolean cogs21;
    boolean cogs22;
    boolean cogs23;
    boolean cogs24;
    boolean cogs25;
    int startMainPoints;
    /**
     * Operation unlock flags read from the "Operations" preferences in loadOperations.
     * checkOperationUnlocks skips any operation whose flag is already set here.
     */
    boolean subtractUnlocked;
    boolean multiplyUnlocked;
    boolean divideUnlocked;
    boolean mix1Unlocked;
    boolean mix2Unlocked;
    boolean mix3Unlocked;
    /**
     * One emitter and particle system for correct taps and three for wrong taps. Each tap builds a
     * fresh pair and the field keeps the newest one; the 0.75 s stop timer reads the field when it
     * fires.
     */
    private org.andengine.c.b.a.c correctEmitter;
    private org.andengine.c.b.a.c wrongEmitter1;
    private org.andengine.c.b.a.c wrongEmitter2;
    private org.andengine.c.b.a.c wrongEmitter3;
    private org.andengine.c.b.b_2 correctParticles;
    private org.andengine.c.b.b_2 wrongParticles1;
    private org.andengine.c.b.b_2 wrongParticles2;
    private org.andengine.c.b.b_2 wrongParticles3;
    private float emitterX;
    org.andengine.opengl.c.a.a.a_2 questionBoardAtlas;
    org.andengine.opengl.c.a.a.a_2 choiceBoardLeftTopAtlas;
    org.andengine.opengl.c.a.a.a_2 choiceBoardRightTopAtlas;
    org.andengine.opengl.c.a.a.a_2 choiceBoardLeftBottomAtlas;
    org.andengine.opengl.c.a.a.a_2 choiceBoardRightBottomAtlas;
    org.andengine.opengl.c.a.a.a_2 choiceBoardLeftTopGreyAtlas;
    org.andengine.opengl.c.a.a.a_2 choiceBoardRightTopGreyAtlas;
    org.andengine.opengl.c.a.a.a_2 choiceBoardLeftBottomGreyAtlas;
    org.andengine.opengl.c.a.a.a_2 choiceBoardRightBottomGreyAtlas;
    org.andengine.opengl.c.a.a.a_2 exclamationAtlas;
    org.andengine.opengl.c.a.a.a_2 plusAtlas;
    org.andengine.opengl.c.a.a.a_2 starAtlas1;
    org.andengine.opengl.c.a.a.a_2 starAtlas2;
    org.andengine.opengl.c.a.a.a_2 starAtlas3;
    org.andengine.opengl.c.a.a.a_2 newCogAtlas;
    org.andengine.opengl.c.a.a.a_2 notifyAtlas;
    org.andengine.opengl.c.c.c backgroundRegion;
    org.andengine.opengl.c.c.c questionBoardRegion;
    org.andengine.opengl.c.c.c choiceBoardLeftTopGreyRegion;
    org.andengine.opengl.c.c.c choiceBoardRightTopGreyRegion;
    org.andengine.opengl.c.c.c choiceBoardLeftBottomGreyRegion;
    org.andengine.opengl.c.c.c choiceBoardRightBottomGreyRegion;
    /**
     * Camera size used by a() and by the full-screen fade rectangle and touch overlay. Board and
     * text coordinates in this class are laid out inside 0..720 by 0..1280, and start or end
     * values such as -600, -500 or 1480 fall outside that range.
     */
    int cameraWidth = 720;
    int cameraHeight = 1280;
    /**
     * Defaults to 1 and is replaced from the "Operation" extra. The value 4 selects the smaller
     * answer font and lower answer texts, and 1–4 choose which menu activity returnToMenu opens.
     */
    int operation = 1;
    /**
     * Name of the SharedPreferences file that holds this stage's points, stars, time bonus and
     * time. It comes from the "Stage" extra.
     */
    String stage = "";
    /**
     * wrongCount counts wrong taps across the whole stage. wrongTouchCount runs 1, 2, 3 and then
     * back to 0, choosing which wrong-tap particle system is used.
     */
    int wrongCount = 0;
    /**
     * lastQuestion becomes true when advanceQuestionCounter reaches 10. answerCorrect holds
     * checkAnswer's verdict for the tap being handled.
     */
    boolean lastQuestion = false;
    boolean answerCorrect = false;
    private int wrongTouchCount = 0;
    /**
     * Rates, cap and lifetime passed to each particle system. particleLife (0.75 s) is both the
     * particle lifetime and the delay before the system's stop call.
     */
    float particleMinRate = 25.0F;
    float particleMaxRate = 50.0F;
    int particleMaxCount = 175;
    float particleLifeLong = 1.0F;
    float particleLife = 0.75F;
    float particleLifeShort = 0.5F;
    /**
     * Stars lost to wrong taps and to the clock. loseStar drops star 3 first, then 2, then 1;
     * counts above 3 drop nothing more.
     */
    int starsLost = 0;
    /**
     * Shared score pulse pair, built with 0.4 s and the values 1.0 to 1.15 and 1.15 to 1.0.
     * pulseScore reuses these same two objects on every correct answer.
     */
    k scaleUp = new k(0.4F, 1.0F, 1.15F, org.andengine.d.h.a.b.a());
    k scaleDown = new k(0.4F, 1.15F, 1.0F, org.andengine.d.h.a.b.a());
    /**
     * A value from 1 to 8, drawn per question in generateDistractors, that picks one of eight
     * offset sets within the answer's size band.
     */
    int distractorPattern = 0;
    /**
     * Streak state for updateScore. Both become true on a correct answer that starts a run, and
     * both become false in breakStreak after a wrong tap.
     */
    boolean streakActive = false;
    boolean lastAnswerCorrect = true;
    /**
     * Time bonus added to the stage total. It starts at 1000, setupPoints raises it to 2000 when
     * purchaseUnlocked is set, and the clock lowers it at its time marks down to 0.
     */
    int timeBonus = 1000;
    /**
     * Extra ticks added to every clock mark: 100 for difficulty 3 and 100 + 100 for difficulty 4,
     * which moves each mark 10 s or 20 s later.
     */
    int timeExtra1 = 0;
    int timeExtra2 = 0;
    /**
     * Current question, from 1 to 10. While it is 10, the tap handlers end the stage on a correct
     * tap instead of scheduling another question.
     */
    int questionNumber = 1;
    /**
     * Read in loadSoundSetting from "SoundStatus"/"Sound", with true as the default. Every play
     * helper checks it first, and so does the clock before its warning sound.
     */
    boolean soundEnabled = false;
    int wrongSoundVariant = 0;
    /**
     * Set by failStage. It stops the 1.4 s timer in nextQuestion from re-enabling the answer
     * areas, and it sends overlay taps to the menu.
     */
    boolean failed = false;
    /**
     * Set by the first back press and by the 2.2 s results step. After either one, a single back
     * press leaves the stage.
     */
    boolean backPressedOnce = false;
    /**
     * newCogUnlocked is set by showNewCog; while it is true, leaving the results opens the Cogs
     * activity instead of the menu. purchaseUnlocked comes from the "Purchase" preferences and
     * moves the clock marks later and raises the time bonus.
     */
    boolean newCogUnlocked = false;
    boolean purchaseUnlocked = false;

    /**
     * Builds a fixed 720 by 1280 camera at the origin and the PORTRAIT_FIXED engine options that
     * use it. The chained calls adjust those options before they are returned.
     */
    @Override
    public org.andengine.b.c.b a() {
        org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0F, 0.0F, cameraWidth, cameraHeight);
        org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED,
                new org.andengine.b.c.a.b(), camera);
        engineOptions.d().b(true).a(true);
        return engineOptions;
    }

    /**
     * loadSettings runs first because loadFonts chooses fonts by difficulty and operation, which
     * loadSettings reads from the Intent. Images are then read relative to "gfx/".
     */
    @Override
    protected void b() {
        org.andengine.opengl.c.a.a.b.a("gfx/");
        loadSettings();
        loadTextures();
        loadFonts();
        loadSounds();
    }

    /**
     * Builds the scene in dependency order. Sprites and texts must exist before
     * setupColorsAndTexts styles them, and the answer areas are created before startGame schedules
     * the first question 1 s later. disableAnswerAreas right after passes the areas to scene.b,
     * after createAnswerAreas passed them to scene.a, so no tap counts until that timer passes
     * them to scene.a again. The last four calls fill the values the results screen uses.
     */
    @Override
    protected e c() {
        dx.a(new org.andengine.c.h.c());
        scene = new e();
        createSprites();
        createTexts();
        setupColorsAndTexts();
        createAnswerAreas();
        startGame();
        disableAnswerAreas();
        setupResultTexts();
        loadCogs();
        loadOperations();
        setupUnlockText();
        return scene;
    }

    /**
     * Reads the three Intent extras with no fallback, so getExtras() must be non-null. A missing
     * "Diff" or "Operation" reads as 0. It then loads the sound setting, the stored points and the
     * purchase flag; loadPurchase must run before setupPoints reads purchaseUnlocked.
     */
    private void loadSettings() {
        difficulty = getIntent().getExtras().getInt("Diff");
        operation = getIntent().getExtras().getInt("Operation");
        stage = getIntent().getExtras().getString("Stage");
        loadSoundSetting();
        loadSavedPoints();
        loadPurchase();
    }

    /**
     * Creates the palette as RGBA floats, calls setupPoints, blanks the answer, score, progress,
     * time and question texts, and creates the three result counters. The clock later recolours
     * timeText from green through lime, yellow and orange to red as the bonus falls. Brown is the
     * normal answer colour and grey marks a wrong board.
     */
    private void setupColorsAndTexts() {
        colorGreen = new org.andengine.d.d.a(0.584F, 0.933F, 0.082F, 1.0F);
        colorLime = new org.andengine.d.d.a(0.839F, 0.965F, 0.165F, 1.0F);
        colorYellow = new org.andengine.d.d.a(0.945F, 0.949F, 0.243F, 1.0F);
        colorOrange = new org.andengine.d.d.a(0.949F, 0.741F, 0.243F, 1.0F);
        colorRed = new org.andengine.d.d.a(0.541F, 0.027F, 0.027F, 1.0F);
        colorChalk = new org.andengine.d.d.a(0.878F, 0.859F, 0.82F, 1.0F);
        colorBrown = new org.andengine.d.d.a(0.208F, 0.145F, 0.055F, 1.0F);
        colorGrey = new org.andengine.d.d.a(0.451F, 0.451F, 0.451F, 1.0F);
        setupPoints();
        answerText1.a("");
        answerText2.a("");
        answerText3.a("");
        answerText4.a("");
        scoreText.a("");
        progressText.a("");
        timeText.a("");
        questionText.a("");
        unlockText.a(colorOrange);
        star1Sprite.a(false);
        star2Sprite.a(false);
        star3Sprite.a(false);
        timeText.a(colorGreen);
        questionText.a(colorChalk);
        progressText.a(colorChalk);
        createTotalCounter();
        createTimeCounter();
        createStageCounter();
    }

    /**
     * Called once, from the startGame timer. The stars get their shake paths and progress starts
     * at 1/10, matching questionNumber's starting value of 1.
     */
    private void showStars() {
        star1Sprite.a(true);
        star2Sprite.a(true);
        star3Sprite.a(true);
        shakeStar1(star1Sprite);
        shakeStar2(star2Sprite);
        shakeStar3(star3Sprite);
        progressText.a("1/10");
    }

    /**
     * Gives each image its own atlas sized to that image. The star image is loaded three times and
     * each board image twice (top and bottom), so each sprite gets its own region.
     */
    private void loadTextures() {
        backgroundAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
        backgroundRegion = org.andengine.opengl.c.a.a.b.a(backgroundAtlas, this, "back.png", 0, 0);
        backgroundAtlas.f();
        questionBoardAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
        questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardAtlas, this, "questionboard.png", 0, 0);
        questionBoardAtlas.f();
        choiceBoardLeftTopAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceBoardLeftTopRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardLeftTopAtlas, this, "choiceboardLeft.png", 0, 0);
        choiceBoardLeftTopAtlas.f();
        choiceBoardLeftTopGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceBoardLeftTopGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardLeftTopGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
        choiceBoardLeftTopGreyAtlas.f();
        choiceBoardRightTopAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceBoardRightTopRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardRightTopAtlas, this, "choiceboardRight.png", 0, 0);
        choiceBoardRightTopAtlas.f();
        choiceBoardRightTopGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceBoardRightTopGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardRightTopGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
        choiceBoardRightTopGreyAtlas.f();
        choiceBoardLeftBottomAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceBoardLeftBottomRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardLeftBottomAtlas, this, "choiceboardLeft.png", 0, 0);
        choiceBoardLeftBottomAtlas.f();
        choiceBoardLeftBottomGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceBoardLeftBottomGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardLeftBottomGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
        choiceBoardLeftBottomGreyAtlas.f();
        choiceBoardRightBottomAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceBoardRightBottomRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardRightBottomAtlas, this, "choiceboardRight.png", 0, 0);
        choiceBoardRightBottomAtlas.f();
        choiceBoardRightBottomGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceBoardRightBottomGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceBoardRightBottomGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
        choiceBoardRightBottomGreyAtlas.f();
        starAtlas1 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
        starRegion1 = org.andengine.opengl.c.a.a.b.a(starAtlas1, this, "chalkstar.png", 0, 0);
        starAtlas1.f();
        starAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
        starRegion2 = org.andengine.opengl.c.a.a.b.a(starAtlas2, this, "chalkstar.png", 0, 0);
        starAtlas2.f();
        starAtlas3 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
        starRegion3 = org.andengine.opengl.c.a.a.b.a(starAtlas3, this, "chalkstar.png", 0, 0);
        starAtlas3.f();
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
     * Places the 720x640 question board over the top half and the four 360x320 answer boards in a
     * grid over 640..1280. Each board has a grey twin at the same coordinates, given a(false)
     * here; the grey methods flip that flag when a board is marked wrong.
     */
    private void createSprites() {
        backgroundSprite = new org.andengine.c.f.a_2(0.0F, 0.0F, backgroundRegion, l());
        scene.b((org.andengine.c.b_2) backgroundSprite);
        questionBoardSprite = new org.andengine.c.f.a_2(0.0F, 0.0F, questionBoardRegion, l());
        scene.b((org.andengine.c.b_2) questionBoardSprite);
        choiceTopLeftSprite = new org.andengine.c.f.a_2(0.0F, 640.0F, choiceBoardLeftTopRegion, l());
        scene.b((org.andengine.c.b_2) choiceTopLeftSprite);
        choiceTopLeftGreySprite = new org.andengine.c.f.a_2(0.0F, 640.0F, choiceBoardLeftTopGreyRegion, l());
        scene.b((org.andengine.c.b_2) choiceTopLeftGreySprite);
        choiceTopLeftGreySprite.a(false);
        choiceTopRightSprite = new org.andengine.c.f.a_2(360.0F, 640.0F, choiceBoardRightTopRegion, l());
        scene.b((org.andengine.c.b_2) choiceTopRightSprite);
        choiceTopRightGreySprite = new org.andengine.c.f.a_2(360.0F, 640.0F, choiceBoardRightTopGreyRegion, l());
        scene.b((org.andengine.c.b_2) choiceTopRightGreySprite);
        choiceTopRightGreySprite.a(false);
        choiceBottomLeftSprite = new org.andengine.c.f.a_2(0.0F, 960.0F, choiceBoardLeftBottomRegion, l());
        scene.b((org.andengine.c.b_2) choiceBottomLeftSprite);
        choiceBottomLeftGreySprite = new org.andengine.c.f.a_2(0.0F, 960.0F, choiceBoardLeftBottomGreyRegion, l());
        scene.b((org.andengine.c.b_2) choiceBottomLeftGreySprite);
        choiceBottomLeftGreySprite.a(false);
        choiceBottomRightSprite = new org.andengine.c.f.a_2(360.0F, 960.0F, choiceBoardRightBottomRegion, l());
        scene.b((org.andengine.c.b_2) choiceBottomRightSprite);
        choiceBottomRightGreySprite = new org.andengine.c.f.a_2(360.0F, 960.0F, choiceBoardRightBottomGreyRegion, l());
        scene.b((org.andengine.c.b_2) choiceBottomRightGreySprite);
        choiceBottomRightGreySprite.a(false);
        star1Sprite = new org.andengine.c.f.a_2(40.0F, 50.0F, starRegion1, l());
        scene.b((org.andengine.c.b_2) star1Sprite);
        star2Sprite = new org.andengine.c.f.a_2(125.0F, 50.0F, starRegion2, l());
        scene.b((org.andengine.c.b_2) star2Sprite);
        star3Sprite = new org.andengine.c.f.a_2(210.0F, 50.0F, starRegion3, l());
        scene.b((org.andengine.c.b_2) star3Sprite);
        // The y value -500 matches the start of the entry moves in showNewCog and
        // showUnlockNotice. These two sprites are added to the scene only in showResults.
        newCogSprite = new org.andengine.c.f.a_2(20.0F, -500.0F, newCogRegion, l());
        notifySprite = new org.andengine.c.f.a_2(20.0F, -500.0F, notifyRegion, l());
        fadeRectangle = new org.andengine.c.c.a_2(0.0F, 0.0F, cameraWidth, cameraHeight, l());
        fadeRectangle.a(0.0F, 0.0F, 0.0F);
        fadeRectangle.f(0.7F);
        // Full-screen overlay on the result screen: a touch leaves the stage
        touchOverlay = new org.andengine.c.c.a_2(0.0F, 0.0F, cameraWidth, cameraHeight, l()) {
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float x, float y) {
                switch (touchEvent.e()) {
                    case 0:
                        // After a failed stage a tap returns to the menu. After a completed stage
                        // it opens Cogs only if this run unlocked a cog.
                        if (!MathPlus.this.failed) {
                            if (!MathPlus.this.newCogUnlocked) {
                                MathPlus.this.returnToMenu();
                                break;
                            }
                            MathPlus.this.openCogs();
                            break;
                        }
                        MathPlus.this.returnToMenu();
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        touchOverlay.a(0.0F, 0.0F, 0.0F);
        touchOverlay.f(0.0F);
        // Result panels start at y 100, 1500 and 1900. showTimeBonusPanel and showStagePanel later
        // run 1500 to 500 and 1900 to 900, the same 1000 shift used for their label and value
        // texts.
        totalPanel = new org.andengine.c.c.a_2(25.0F, 100.0F, 670.0F, 350.0F, l());
        totalPanel.a(0.0F, 0.0F, 0.0F);
        totalPanel.f(0.0F);
        timePanel = new org.andengine.c.c.a_2(25.0F, 1500.0F, 670.0F, 350.0F, l());
        timePanel.a(0.0F, 0.0F, 0.0F);
        timePanel.f(0.0F);
        stagePanel = new org.andengine.c.c.a_2(25.0F, 1900.0F, 670.0F, 350.0F, l());
        stagePanel.a(0.0F, 0.0F, 0.0F);
        stagePanel.f(0.0F);
    }

    /**
     * Creates only the question text for the current difficulty and points questionText at it, so
     * later code fills and styles one text whatever the level. The fail, unlock and result texts
     * are built here but added to the scene later. Their negative or over-1280 y values are the
     * start points of the moves in animateFail, showUnlockNotice and the result panels.
     */
    private void createTexts() {
        if (difficulty != 0 && difficulty != 1) {
            if (difficulty == 2) {
                questionTextMedium = new b_2(360.0F, 230.0F, questionFontMedium, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
                questionText = questionTextMedium;
                scene.b((org.andengine.c.b_2) questionText);
            } else if (difficulty == 3) {
                questionTextHard = new b_2(360.0F, 260.0F, questionFontHard, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),
                        l());
                questionText = questionTextHard;
                scene.b((org.andengine.c.b_2) questionText);
            } else if (difficulty == 4) {
                questionTextExpert = new b_2(360.0F, 270.0F, questionFontExpert, "99 + 37 + 23 + 99",
                        new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
                questionText = questionTextExpert;
                scene.b((org.andengine.c.b_2) questionText);
            }
        } else {
            questionTextEasy = new b_2(360.0F, 190.0F, questionFontEasy, "4 + 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextEasy;
            scene.b((org.andengine.c.b_2) questionText);
        }
        // Operation 4 places the answer texts 15 lower (735 and 1055 instead of 720 and 1040), to
        // go with the smaller answer font loadFonts picks for it.
        if (operation == 4) {
            answerText1 = new b_2(90.0F, 735.0F, answerFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) answerText1);
            answerText2 = new b_2(400.0F, 735.0F, answerFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) answerText2);
            answerText3 = new b_2(90.0F, 1055.0F, answerFont, " C ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) answerText3);
            answerText4 = new b_2(400.0F, 1055.0F, answerFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) answerText4);
        } else {
            answerText1 = new b_2(90.0F, 720.0F, answerFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) answerText1);
            answerText2 = new b_2(400.0F, 720.0F, answerFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) answerText2);
            answerText3 = new b_2(90.0F, 1040.0F, answerFont, "  9", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) answerText3);
            answerText4 = new b_2(400.0F, 1040.0F, answerFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) answerText4);
        }
        timeText = new b_2(680.0F, 520.0F, timeFont, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        scene.b((org.andengine.c.b_2) timeText);
        scoreText = new b_2(680.0F, 70.0F, scoreFont, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        scene.b((org.andengine.c.b_2) scoreText);
        progressText = new b_2(170.0F, 530.0F, progressFont, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        scene.b((org.andengine.c.b_2) progressText);
        failText = new b_2(120.0F, -400.0F, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
        unlockText = new b_2(75.0F, -375.0F, unlockFont, "unlocked unlocked unlocked",
                new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
        totalLabelText = new b_2(680.0F, -680.0F, resultLabelFont, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        totalValueText = new b_2(360.0F, 200.0F, resultValueFont, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
        timeLabelText = new b_2(680.0F, 1780.0F, resultLabelFont, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        timeValueText = new b_2(360.0F, 600.0F, resultValueFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
        flawlessText = new b_2(680.0F, 1780.0F, resultLabelFont, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        stageLabelText = new b_2(680.0F, 2180.0F, resultLabelFont, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        stageValueText = new b_2(360.0F, 1000.0F, resultValueFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
    }

    /**
     * Each font is chalk.ttf at its own size in its own atlas. The question font is 170, 140, 105
     * or 75 for difficulty 0–1, 2, 3 or 4, shrinking as questions gain operands. Only the selected
     * question font is created, using the same branches as createTexts.
     */
    private void loadFonts() {
        org.andengine.opengl.a.b.a("gfx/");
        if (difficulty != 0 && difficulty != 1) {
            if (difficulty == 2) {
                questionFontAtlasMedium = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
                questionFontMedium = org.andengine.opengl.a.b.a(n(), questionFontAtlasMedium, getAssets(), "chalk.ttf", 140.0F, true, -1);
                questionFontMedium.d();
            } else if (difficulty == 3) {
                questionFontAtlasHard = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
                questionFontHard = org.andengine.opengl.a.b.a(n(), questionFontAtlasHard, getAssets(), "chalk.ttf", 105.0F, true, -1);
                questionFontHard.d();
            } else if (difficulty == 4) {
                questionFontAtlasExpert = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
                questionFontExpert = org.andengine.opengl.a.b.a(n(), questionFontAtlasExpert, getAssets(), "chalk.ttf", 75.0F, true, -1);
                questionFontExpert.d();
            }
        } else {
            questionFontAtlasEasy = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            questionFontEasy = org.andengine.opengl.a.b.a(n(), questionFontAtlasEasy, getAssets(), "chalk.ttf", 170.0F, true, -1);
            questionFontEasy.d();
        }
        // For operation 4 the answer font is 90 in a 720-wide atlas; otherwise it is 120 in a
        // 512-wide atlas.
        if (operation == 4) {
            answerFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            answerFont = org.andengine.opengl.a.b.a(n(), answerFontAtlas, getAssets(), "chalk.ttf", 90.0F, true, -1);
            answerFont.d();
        } else {
            answerFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
            answerFont = org.andengine.opengl.a.b.a(n(), answerFontAtlas, getAssets(), "chalk.ttf", 120.0F, true, -1);
            answerFont.d();
        }
        timeFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        timeFont = org.andengine.opengl.a.b.a(n(), timeFontAtlas, getAssets(), "chalk.ttf", 55.0F, true, -1);
        timeFont.d();
        progressFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        progressFont = org.andengine.opengl.a.b.a(n(), progressFontAtlas, getAssets(), "chalk.ttf", 45.0F, true, -1);
        progressFont.d();
        scoreFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        scoreFont = org.andengine.opengl.a.b.a(n(), scoreFontAtlas, getAssets(), "chalk.ttf", 49.0F, true, -1);
        scoreFont.d();
        resultLabelFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        resultLabelFont = org.andengine.opengl.a.b.a(n(), resultLabelFontAtlas, getAssets(), "chalk.ttf", 49.0F, true, -1);
        resultLabelFont.d();
        resultValueFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        resultValueFont = org.andengine.opengl.a.b.a(n(), resultValueFontAtlas, getAssets(), "chalk.ttf", 102.0F, true, -1);
        resultValueFont.d();
        unlockFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        unlockFont = org.andengine.opengl.a.b.a(n(), unlockFontAtlas, getAssets(), "chalk.ttf", 60.0F, true, -1);
        unlockFont.d();
        failFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        failFont = org.andengine.opengl.a.b.a(n(), failFontAtlas, getAssets(), "chalk.ttf", 200.0F, true, -1);
        failFont.d();
    }

    /**
     * Four touch rectangles covering the board quadrants at x 0 and 360 and y 640 and 960, each
     * 360 by 320. Their handlers are identical except for the position 1–4 they write into
     * touchedPosition before checkAnswer reads it.
     */
    private void createAnswerAreas() {
        answerArea1 = new org.andengine.c.c.a_2(0.0F, 640.0F, 360.0F, 320.0F, l()) {
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float x, float y) {
                // Only event kind 0 is handled; any other kind skips to the return true at the
                // end.
                switch (touchEvent.e()) {
                    case 0:
                        {
                            MathPlus.this.touchedPosition = 1;
                            // checkAnswer must run first: playTouchEffect, the branch below and
                            // updateScore all read the answerCorrect value it sets.
                            MathPlus.this.checkAnswer();
                            float touchX = touchEvent.b();
                            float touchY = touchEvent.c();
                            MathPlus.this.playTouchEffect(touchX, touchY);
                            // On question 10 a correct tap ends the stage at once. Otherwise the
                            // areas are switched off first, so no second tap scores during the
                            // change to the next question. A wrong tap leaves the other areas
                            // on so the player can choose again.
                            if (MathPlus.this.answerCorrect) {
                                if (MathPlus.this.questionNumber == 10) {
                                    MathPlus.this.finishStage();
                                } else {
                                    MathPlus.this.disableAnswerAreas();
                                    MathPlus.this.onCorrectAnswer();
                                }
                            } else {
                                MathPlus.this.onWrongAnswer();
                            }
                            // This also runs after finishStage on question 10, so the last
                            // answer's points reach savedStagePoint before the 2.2 s results step
                            // reads it.
                            MathPlus.this.updateScore();
                            break;
                        }
                    default:
                        break;
                }
                return true;
            }
        };
        scene.b((org.andengine.c.b_2) answerArea1);
        scene.a((org.andengine.c.d.d) answerArea1);
        answerArea1.f(0.0F);
        answerArea2 = new org.andengine.c.c.a_2(360.0F, 640.0F, 360.0F, 320.0F, l()) {
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float x, float y) {
                switch (touchEvent.e()) {
                    case 0:
                        {
                            MathPlus.this.touchedPosition = 2;
                            MathPlus.this.checkAnswer();
                            float touchX = touchEvent.b();
                            float touchY = touchEvent.c();
                            MathPlus.this.playTouchEffect(touchX, touchY);
                            if (MathPlus.this.answerCorrect) {
                                if (MathPlus.this.questionNumber == 10) {
                                    MathPlus.this.finishStage();
                                } else {
                                    MathPlus.this.disableAnswerAreas();
                                    MathPlus.this.onCorrectAnswer();
                                }
                            } else {
                                MathPlus.this.onWrongAnswer();
                            }
                            MathPlus.this.updateScore();
                            break;
                        }
                    default:
                        break;
                }
                return true;
            }
        };
        scene.b((org.andengine.c.b_2) answerArea2);
        scene.a((org.andengine.c.d.d) answerArea2);
        answerArea2.f(0.0F);
        answerArea3 = new org.andengine.c.c.a_2(0.0F, 960.0F, 360.0F, 320.0F, l()) {
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float x, float y) {
                switch (touchEvent.e()) {
                    case 0:
                        {
                            MathPlus.this.touchedPosition = 3;
                            MathPlus.this.checkAnswer();
                            float touchX = touchEvent.b();
                            float touchY = touchEvent.c();
                            MathPlus.this.playTouchEffect(touchX, touchY);
                            if (MathPlus.this.answerCorrect) {
                                if (MathPlus.this.questionNumber == 10) {
                                    MathPlus.this.finishStage();
                                } else {
                                    MathPlus.this.disableAnswerAreas();
                                    MathPlus.this.onCorrectAnswer();
                                }
                            } else {
                                MathPlus.this.onWrongAnswer();
                            }
                            MathPlus.this.updateScore();
                            break;
                        }
                    default:
                        break;
                }
                return true;
            }
        };
        scene.b((org.andengine.c.b_2) answerArea3);
        scene.a((org.andengine.c.d.d) answerArea3);
        answerArea3.f(0.0F);
        answerArea4 = new org.andengine.c.c.a_2(360.0F, 960.0F, 360.0F, 320.0F, l()) {
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float x, float y) {
                switch (touchEvent.e()) {
                    case 0:
                        {
                            MathPlus.this.touchedPosition = 4;
                            MathPlus.this.checkAnswer();
                            float touchX = touchEvent.b();
                            float touchY = touchEvent.c();
                            MathPlus.this.playTouchEffect(touchX, touchY);
                            if (MathPlus.this.answerCorrect) {
                                if (MathPlus.this.questionNumber == 10) {
                                    MathPlus.this.finishStage();
                                } else {
                                    MathPlus.this.disableAnswerAreas();
                                    MathPlus.this.onCorrectAnswer();
                                }
                            } else {
                                MathPlus.this.onWrongAnswer();
                            }
                            MathPlus.this.updateScore();
                            break;
                        }
                    default:
                        break;
                }
                return true;
            }
        };
        scene.b((org.andengine.c.b_2) answerArea4);
        scene.a((org.andengine.c.d.d) answerArea4);
        answerArea4.f(0.0F);
    }

    /**
     * A tap is correct only when its area number equals the correctPosition set by placeAnswers;
     * any other area sets answerCorrect to false.
     */
    private void checkAnswer() {
        if (touchedPosition == correctPosition) {
            answerCorrect = true;
        } else {
            answerCorrect = false;
        }
    }

    /**
     * Wrong taps rotate through three particle systems, so a second wrong tap within 0.75 s does
     * not replace the system an earlier stop timer still has to reach. Correct taps share one
     * system, which is enough because a correct tap disables the areas until at least 1.4 s later.
     */
    private void playTouchEffect(float x, float y) {
        if (!answerCorrect) {
            wrongTouchCount++;
            if (wrongTouchCount == 1) {
                emitWrongParticles1(x, y, exclamationRegion);
            } else if (wrongTouchCount == 2) {
                emitWrongParticles2(x, y, exclamationRegion);
            } else if (wrongTouchCount == 3) {
                wrongTouchCount = 0;
                emitWrongParticles3(x, y, exclamationRegion);
            }
        } else {
            emitCorrectParticles(x, y, plusRegion);
        }
    }

    /**
     * Builds a new emitter and particle system for this tap and gives the emitter the touch point.
     * After particleLife seconds it calls b(false) on whichever system the field holds at that
     * moment. Only this variant adds the d(0, 360) initializer.
     */
    private void emitCorrectParticles(float x, float y, org.andengine.opengl.c.c.c region) {
        correctEmitter = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0F, 10.0F);
        correctParticles = new c_2(correctEmitter, particleMinRate, particleMaxRate, particleMaxCount, region, l());
        correctEmitter.a(x, y);
        correctParticles.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
        correctParticles.a(new org.andengine.c.b.b.d(0.0F, 360.0F));
        correctParticles.a(new org.andengine.c.b.c.a(particleLife));
        scene.b(correctParticles);
        dx.a(particleTimer = new org.andengine.b.b.c.b(particleLife, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.correctParticles.b(false);
            }
        }));
    }

    /**
     * Same as emitCorrectParticles without the d(0, 360) initializer. It is used for the first
     * wrong tap in each cycle of three, and its stop timer reads wrongParticles1.
     */
    private void emitWrongParticles1(float x, float y, org.andengine.opengl.c.c.c region) {
        wrongEmitter1 = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0F, 10.0F);
        wrongParticles1 = new c_2(wrongEmitter1, particleMinRate, particleMaxRate, particleMaxCount, region, l());
        wrongEmitter1.a(x, y);
        wrongParticles1.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
        wrongParticles1.a(new org.andengine.c.b.c.a(particleLife));
        scene.b(wrongParticles1);
        dx.a(particleTimer = new org.andengine.b.b.c.b(particleLife, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.wrongParticles1.b(false);
            }
        }));
    }

    /**
     * Second wrong tap in each cycle; same setup as emitWrongParticles1, with its own fields and
     * stop timer.
     */
    private void emitWrongParticles2(float x, float y, org.andengine.opengl.c.c.c region) {
        wrongEmitter2 = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0F, 10.0F);
        wrongParticles2 = new c_2(wrongEmitter2, particleMinRate, particleMaxRate, particleMaxCount, region, l());
        wrongEmitter2.a(x, y);
        wrongParticles2.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
        wrongParticles2.a(new org.andengine.c.b.c.a(particleLife));
        scene.b(wrongParticles2);
        dx.a(particleTimer = new org.andengine.b.b.c.b(particleLife, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.wrongParticles2.b(false);
            }
        }));
    }

    /**
     * Third wrong tap in each cycle, after which playTouchEffect has already set the counter back
     * to 0.
     */
    private void emitWrongParticles3(float x, float y, org.andengine.opengl.c.c.c region) {
        wrongEmitter3 = new org.andengine.c.b.a.c(emitterX, emitterY, 10.0F, 10.0F);
        wrongParticles3 = new c_2(wrongEmitter3, particleMinRate, particleMaxRate, particleMaxCount, region, l());
        wrongEmitter3.a(x, y);
        wrongParticles3.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
        wrongParticles3.a(new org.andengine.c.b.c.a(particleLife));
        scene.b(wrongParticles3);
        dx.a(particleTimer = new org.andengine.b.b.c.b(particleLife, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.wrongParticles3.b(false);
            }
        }));
    }

    /**
     * Builds a six-point path around the star's current point with y offsets -5, +4, -3, +1 and
     * back to 0 over 7 s. It keeps the path in star1Shake so dropStar1 and hideRemainingStars can
     * pass it to b() before starting a new move. The listener methods are empty.
     */
    private void shakeStar1(org.andengine.c.f.a_2 star) {
        int x = (int) star.g();
        int y = (int) star.h();
        j.b path = new j.b(6).a(x, y).a(x, y - 5).a(x, y + 4).a(x, y - 3).a(x, y + 1).a(x, y);
        star1Shake = new f(new j(7.0F, path, new j.a() {
            @Override
            public void a(j pathModifier, org.andengine.c.b_2 entity) {}

            @Override
            public void b(j pathModifier, org.andengine.c.b_2 entity) {}

            @Override
            public void a(j pathModifier, org.andengine.c.b_2 entity, int index) {}

            @Override
            public void b(j pathModifier, org.andengine.c.b_2 entity, int index) {}
        }, org.andengine.d.h.a.f.a()));
        star.a(star1Shake);
    }

    /**
     * Like shakeStar1 with y offsets +3, -4, +2, -2 over 11 s. With the 7 s and 9 s paths, the
     * three stars do not move in step.
     */
    private void shakeStar2(org.andengine.c.f.a_2 star) {
        int x = (int) star.g();
        int y = (int) star.h();
        j.b path = new j.b(6).a(x, y).a(x, y + 3).a(x, y - 4).a(x, y + 2).a(x, y - 2).a(x, y);
        star2Shake = new f(new j(11.0F, path, new j.a() {
            @Override
            public void a(j pathModifier, org.andengine.c.b_2 entity) {}

            @Override
            public void b(j pathModifier, org.andengine.c.b_2 entity) {}

            @Override
            public void a(j pathModifier, org.andengine.c.b_2 entity, int index) {}

            @Override
            public void b(j pathModifier, org.andengine.c.b_2 entity, int index) {}
        }, org.andengine.d.h.a.f.a()));
        star.a(star2Shake);
    }

    /**
     * Like shakeStar1 with y offsets -5, +5, -4, +3 over 9 s.
     */
    private void shakeStar3(org.andengine.c.f.a_2 star) {
        int x = (int) star.g();
        int y = (int) star.h();
        j.b path = new j.b(6).a(x, y).a(x, y - 5).a(x, y + 5).a(x, y - 4).a(x, y + 3).a(x, y);
        star3Shake = new f(new j(9.0F, path, new j.a() {
            @Override
            public void a(j pathModifier, org.andengine.c.b_2 entity) {}

            @Override
            public void b(j pathModifier, org.andengine.c.b_2 entity) {}

            @Override
            public void a(j pathModifier, org.andengine.c.b_2 entity, int index) {}

            @Override
            public void b(j pathModifier, org.andengine.c.b_2 entity, int index) {}
        }, org.andengine.d.h.a.f.a()));
        star.a(star3Shake);
    }

    /**
     * A 2.2 s modifier from the value star.h() returns to 1480, which is beyond the 1280 camera
     * height.
     */
    private void dropStar(org.andengine.c.f.a_2 star) {
        star.a(new i(2.2F, (int) star.h(), 1480.0F, org.andengine.d.h.a.d.a()));
    }

    /**
     * Passes the star's shake to b() before dropping it, the same pairing hideRemainingStars uses
     * before lifting.
     */
    private void dropStar1() {
        star1Sprite.b(star1Shake);
        dropStar(star1Sprite);
    }

    private void dropStar2() {
        star2Sprite.b(star2Shake);
        dropStar(star2Sprite);
    }

    private void dropStar3() {
        star3Sprite.b(star3Shake);
        dropStar(star3Sprite);
    }

    /**
     * The first loss drops star 3, the second star 2 and the third star 1. A fourth or later call
     * only raises the count, which saveStageResult maps to 0 stars.
     */
    private void loseStar() {
        starsLost++;
        if (starsLost == 1) {
            dropStar3();
        } else if (starsLost == 2) {
            dropStar2();
        } else if (starsLost == 3) {
            dropStar1();
        }
    }

    /**
     * Lifts the stars that were not already dropped: no losses lifts all three, one loss lifts
     * stars 1 and 2, two losses lift star 1, and three or more lift none.
     */
    private void hideRemainingStars() {
        if (starsLost < 1) {
            star1Sprite.b(star1Shake);
            star2Sprite.b(star2Shake);
            star3Sprite.b(star3Shake);
            liftStar(star1Sprite);
            liftStar(star2Sprite);
            liftStar(star3Sprite);
        } else if (starsLost == 1) {
            star2Sprite.b(star2Shake);
            star1Sprite.b(star1Shake);
            liftStar(star2Sprite);
            liftStar(star1Sprite);
        } else if (starsLost == 2) {
            star1Sprite.b(star1Shake);
            liftStar(star1Sprite);
        }
    }

    /**
     * A 1.5 s modifier from the star's current value to -980, outside the 0..1280 camera height.
     */
    private void liftStar(org.andengine.c.f.a_2 star) {
        star.a(new i(1.5F, (int) star.h(), -980.0F, org.andengine.d.h.a.d.a()));
    }

    /**
     * Passes both shared modifiers to c() first, then gives scaleUp to scoreText and scaleDown
     * 0.41 s later, just after scaleUp's 0.4 s.
     */
    private void pulseScore() {
        scaleUp.c();
        scaleDown.c();
        scoreText.a(scaleUp);
        dx.a(delayTimer = new org.andengine.b.b.c.b(0.41F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.scoreText.a(MathPlus.this.scaleDown);
            }
        }));
    }

    /**
     * Boards move 0 to -600 on the left or 360 to 960 on the right, and their answer texts move 90
     * to -510 or 400 to 1000. Both shift by the same 600, so text and board stay aligned. The Fast
     * versions take 0.2 s instead of 0.7 s, and the slideIn helpers reverse the pairs.
     */
    private void slideOutTopLeft() {
        choiceTopLeftSprite.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        choiceTopLeftGreySprite.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        answerText1.a(new h(0.7F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
    }

    /**
     * Used only for the tapped board, 0.5 s after a correct tap, so it leaves last and faster than
     * the other three.
     */
    private void slideOutTopLeftFast() {
        choiceTopLeftSprite.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        choiceTopLeftGreySprite.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        answerText1.a(new h(0.2F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideOutBottomLeft() {
        choiceBottomLeftSprite.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        choiceBottomLeftGreySprite.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        answerText3.a(new h(0.7F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideOutBottomLeftFast() {
        choiceBottomLeftSprite.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        choiceBottomLeftGreySprite.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        answerText3.a(new h(0.2F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideOutTopRight() {
        choiceTopRightSprite.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        choiceTopRightGreySprite.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        answerText2.a(new h(0.7F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideOutTopRightFast() {
        choiceTopRightSprite.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        choiceTopRightGreySprite.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        answerText2.a(new h(0.2F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideOutBottomRight() {
        choiceBottomRightSprite.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        choiceBottomRightGreySprite.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        answerText4.a(new h(0.7F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideOutBottomRightFast() {
        choiceBottomRightSprite.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        choiceBottomRightGreySprite.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        answerText4.a(new h(0.2F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
    }

    /**
     * Reverses slideOutTopLeft: board -600 to 0 and text -510 to 90, both over 0.7 s.
     */
    private void slideInTopLeft() {
        choiceTopLeftSprite.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
        choiceTopLeftGreySprite.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
        answerText1.a(new h(0.7F, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideInBottomLeft() {
        choiceBottomLeftSprite.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
        choiceBottomLeftGreySprite.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
        answerText3.a(new h(0.7F, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideInTopRight() {
        choiceTopRightSprite.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
        choiceTopRightGreySprite.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
        answerText2.a(new h(0.7F, 1000.0F, 400.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideInBottomRight() {
        choiceBottomRightSprite.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
        choiceBottomRightGreySprite.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
        answerText4.a(new h(0.7F, 1000.0F, 400.0F, org.andengine.d.h.a.b.a()));
    }

    /**
     * Timings count from the tap. At 0.5 s the question and boards are refilled and the counter
     * advances. At 0.8 s the boards start their 0.7 s move back. At 1.4 s the answer areas are
     * enabled again unless the stage has failed in the meantime.
     */
    private void nextQuestion() {
        if (!lastQuestion) {
            dx.a(delayTimer = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b timerHandler) {
                    // generateQuestion runs before advanceQuestionCounter, so it still sees the
                    // old number. The tap on question 9 builds question 10 here, and only then is
                    // the counter set to 10.
                    MathPlus.this.generateQuestion();
                    MathPlus.this.advanceQuestionCounter();
                }
            }));
            dx.a(delayTimer = new org.andengine.b.b.c.b(0.8F, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b timerHandler) {
                    MathPlus.this.slideInTopLeft();
                    MathPlus.this.slideInTopRight();
                    MathPlus.this.slideInBottomLeft();
                    MathPlus.this.slideInBottomRight();
                }
            }));
            dx.a(delayTimer = new org.andengine.b.b.c.b(1.4F, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b timerHandler) {
                    // The clock can fail the stage during this wait. failed then keeps the areas
                    // off while failStage runs its own sequence.
                    if (!MathPlus.this.failed) {
                        MathPlus.this.enableAnswerAreas();
                    }
                }
            }));
        } else {
            finishStage();
        }
    }

    /**
     * Moves the other three boards out at once and holds the tapped board for 0.5 s before its 0.2
     * s exit. Colours are reset at 0.7 s, when that exit has run its length, and nextQuestion is
     * chained. The 0.5 s refill in nextQuestion coincides with the tapped board leaving.
     */
    private void advanceFromTopLeft() {
        dx.a(delayTimer = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.slideOutTopLeftFast();
            }
        }));
        dx.a(delayTimer = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.resetChoiceBoards();
            }
        }));
        slideOutTopRight();
        slideOutBottomLeft();
        slideOutBottomRight();
        nextQuestion();
    }

    /**
     * Same sequence as advanceFromTopLeft, with board 2 held back.
     */
    private void advanceFromTopRight() {
        dx.a(delayTimer = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.slideOutTopRightFast();
            }
        }));
        dx.a(delayTimer = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.resetChoiceBoards();
            }
        }));
        slideOutTopLeft();
        slideOutBottomLeft();
        slideOutBottomRight();
        nextQuestion();
    }

    /**
     * Same sequence as advanceFromTopLeft, with board 3 held back.
     */
    private void advanceFromBottomLeft() {
        dx.a(delayTimer = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.slideOutBottomLeftFast();
            }
        }));
        dx.a(delayTimer = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.resetChoiceBoards();
            }
        }));
        slideOutTopLeft();
        slideOutTopRight();
        slideOutBottomRight();
        nextQuestion();
    }

    /**
     * Same sequence as advanceFromTopLeft, with board 4 held back.
     */
    private void advanceFromBottomRight() {
        dx.a(delayTimer = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.slideOutBottomRightFast();
            }
        }));
        dx.a(delayTimer = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.resetChoiceBoards();
            }
        }));
        slideOutTopLeft();
        slideOutTopRight();
        slideOutBottomLeft();
        nextQuestion();
    }

    /**
     * Marks board 1 as wrong: grey text, swapped flags between its grey and normal sprites, and
     * area 1 passed to scene.b as in disableAnswerAreas. resetChoiceBoards and the next
     * enableAnswerAreas reverse these steps.
     */
    private void greyTopLeft() {
        answerText1.a(colorGrey);
        choiceTopLeftGreySprite.a(true);
        choiceTopLeftSprite.a(false);
        scene.b((org.andengine.c.d.d) answerArea1);
    }

    private void greyTopRight() {
        answerText2.a(colorGrey);
        choiceTopRightGreySprite.a(true);
        choiceTopRightSprite.a(false);
        scene.b((org.andengine.c.d.d) answerArea2);
    }

    private void greyBottomLeft() {
        answerText3.a(colorGrey);
        choiceBottomLeftGreySprite.a(true);
        choiceBottomLeftSprite.a(false);
        scene.b((org.andengine.c.d.d) answerArea3);
    }

    private void greyBottomRight() {
        answerText4.a(colorGrey);
        choiceBottomRightGreySprite.a(true);
        choiceBottomRightSprite.a(false);
        scene.b((org.andengine.c.d.d) answerArea4);
    }

    /**
     * Restores all four boards to brown text and the normal-sprite flags, whether or not they were
     * greyed. It leaves the answer areas alone; nextQuestion enables them separately.
     */
    private void resetChoiceBoards() {
        answerText1.a(colorBrown);
        choiceTopLeftGreySprite.a(false);
        choiceTopLeftSprite.a(true);
        answerText2.a(colorBrown);
        choiceTopRightGreySprite.a(false);
        choiceTopRightSprite.a(true);
        answerText3.a(colorBrown);
        choiceBottomLeftGreySprite.a(false);
        choiceBottomLeftSprite.a(true);
        answerText4.a(colorBrown);
        choiceBottomRightGreySprite.a(false);
        choiceBottomRightSprite.a(true);
    }

    /**
     * Branches on the tapped area so that board is the one held back while the others leave at
     * once.
     */
    private void onCorrectAnswer() {
        playCorrectSound();
        if (touchedPosition == 1) {
            advanceFromTopLeft();
        } else if (touchedPosition == 2) {
            advanceFromTopRight();
        } else if (touchedPosition == 3) {
            advanceFromBottomLeft();
        } else if (touchedPosition == 4) {
            advanceFromBottomRight();
        }
    }

    /**
     * The fourth wrong tap goes straight to failStage, which plays the fail music instead of the
     * wrong-tap sound and drops no star.
     */
    private void onWrongAnswer() {
        wrongCount++;
        // wrongCount counts wrong taps over the whole stage, not per question. The first three
        // each grey the tapped board and drop a star, and the fourth fails the stage without
        // dropping one. A greyed board stops taking touches until the next question.
        if (wrongCount == 4) {
            failStage();
        } else {
            playWrongSound();
            if (touchedPosition == 1) {
                greyTopLeft();
            } else if (touchedPosition == 2) {
                greyTopRight();
            } else if (touchedPosition == 3) {
                greyBottomLeft();
            } else if (touchedPosition == 4) {
                greyBottomRight();
            }
            loseStar();
        }
    }

    private void disableAnswerAreas() {
        scene.b((org.andengine.c.d.d) answerArea1);
        scene.b((org.andengine.c.d.d) answerArea2);
        scene.b((org.andengine.c.d.d) answerArea3);
        scene.b((org.andengine.c.d.d) answerArea4);
    }

    /**
     * Both this method and disableAnswerAreas act on all four areas together, so a board greyed by
     * a wrong tap comes back with the others when nextQuestion's 1.4 s timer runs.
     */
    private void enableAnswerAreas() {
        scene.a((org.andengine.c.d.d) answerArea1);
        scene.a((org.andengine.c.d.d) answerArea2);
        scene.a((org.andengine.c.d.d) answerArea3);
        scene.a((org.andengine.c.d.d) answerArea4);
    }

    /**
     * Dispatches on difficulty 0–4. At questionNumber 10 it builds nothing, because the question
     * 10 text was built when question 9 was answered.
     */
    private void generateQuestion() {
        if (questionNumber != 10) {
            if (difficulty == 0) {
                generateEasy();
            } else if (difficulty == 1) {
                generateNormal();
            } else if (difficulty == 2) {
                generateMedium();
            } else if (difficulty == 3) {
                generateHard();
            } else if (difficulty == 4) {
                generateExpert();
            }
        }
    }

    /**
     * Operands are 1–9 each, so answers run 2–18. The order of calls matters: distractors read
     * answer, formatAnswers reads all four values, and placeAnswers uses the strings and
     * answerPosition. A new Random is made for each draw.
     */
    private void generateEasy() {
        answerPosition = new Random().nextInt(4) + 1;
        operand1 = new Random().nextInt(9) + 1;
        operand2 = new Random().nextInt(9) + 1;
        answer = operand1 + operand2;
        generateDistractors();
        questionText.a(new StringBuilder(String.valueOf(String.valueOf(operand1))).append(" + ").append(String.valueOf(operand2)).toString());
        formatAnswers();
        placeAnswers();
    }

    /**
     * One operand 1–9 and one 1–99, so answers run 2–108.
     */
    private void generateNormal() {
        answerPosition = new Random().nextInt(4) + 1;
        operand1 = new Random().nextInt(9) + 1;
        operand2 = new Random().nextInt(99) + 1;
        answer = operand1 + operand2;
        generateDistractors();
        questionText.a(new StringBuilder(String.valueOf(String.valueOf(operand1))).append(" + ").append(String.valueOf(operand2)).toString());
        formatAnswers();
        placeAnswers();
    }

    /**
     * Two operands 1–99, so answers run 2–198.
     */
    private void generateMedium() {
        answerPosition = new Random().nextInt(4) + 1;
        operand1 = new Random().nextInt(99) + 1;
        operand2 = new Random().nextInt(99) + 1;
        answer = operand1 + operand2;
        generateDistractors();
        questionText.a(new StringBuilder(String.valueOf(String.valueOf(operand1))).append(" + ").append(String.valueOf(operand2)).toString());
        formatAnswers();
        placeAnswers();
    }

    /**
     * First operand 1–49 and the other two 1–99, so answers run 3–247.
     */
    private void generateHard() {
        answerPosition = new Random().nextInt(4) + 1;
        operand1 = new Random().nextInt(49) + 1;
        operand2 = new Random().nextInt(99) + 1;
        operand3 = new Random().nextInt(99) + 1;
        answer = operand1 + operand2 + operand3;
        generateDistractors();
        questionText.a(new StringBuilder(String.valueOf(String.valueOf(operand1))).append(" + ").append(String.valueOf(operand2))
                .append(" + ").append(String.valueOf(operand3)).toString());
        formatAnswers();
        placeAnswers();
    }

    /**
     * Four operands 1–99, so answers run 4–396, shown on one line in the smallest question font.
     */
    private void generateExpert() {
        answerPosition = new Random().nextInt(4) + 1;
        operand1 = new Random().nextInt(99) + 1;
        operand2 = new Random().nextInt(99) + 1;
        operand3 = new Random().nextInt(99) + 1;
        operand4 = new Random().nextInt(99) + 1;
        answer = operand1 + operand2 + operand3 + operand4;
        generateDistractors();
        questionText.a(new StringBuilder(String.valueOf(String.valueOf(operand1))).append(" + ").append(String.valueOf(operand2))
                .append(" + ").append(String.valueOf(operand3)).append(" + ").append(String.valueOf(operand4)).toString());
        formatAnswers();
        placeAnswers();
    }

    // Picks one of eight offset patterns for the three wrong answers, scaled by the size of the answer
    private void generateDistractors() {
        distractorPattern = new Random().nextInt(8) + 1;
        // The bands are chosen so no wrong answer drops below 1. Up to 5 only adds; each larger
        // band subtracts less than its lowest answer, for example the up-to-10 band starts at 6
        // and subtracts at most 4. Above 100 the offsets in this method apply: answer 130 with
        // pattern 6 gives 240, 110 and 100.
        if (answer <= 5) {
            distractorsUpTo5();
        } else if (answer <= 10) {
            distractorsUpTo10();
        } else if (answer <= 25) {
            distractorsUpTo25();
        } else if (answer <= 50) {
            distractorsUpTo50();
        } else if (answer <= 100) {
            distractorsUpTo100();
        } else if (distractorPattern == 1) {
            wrongAnswer1 = answer - 22;
            wrongAnswer2 = answer - 15;
            wrongAnswer3 = answer - 25;
        } else if (distractorPattern == 2) {
            wrongAnswer1 = answer + 23;
            wrongAnswer2 = answer - 17;
            wrongAnswer3 = answer + 24;
        } else if (distractorPattern == 3) {
            wrongAnswer1 = answer + 11;
            wrongAnswer2 = answer - 35;
            wrongAnswer3 = answer - 20;
        } else if (distractorPattern == 4) {
            wrongAnswer1 = answer + 29;
            wrongAnswer2 = answer - 50;
            wrongAnswer3 = answer - 11;
        } else if (distractorPattern == 5) {
            wrongAnswer1 = answer + 72;
            wrongAnswer2 = answer - 12;
            wrongAnswer3 = answer - 30;
        } else if (distractorPattern == 6) {
            wrongAnswer1 = answer + 110;
            wrongAnswer2 = answer - 20;
            wrongAnswer3 = answer - 30;
        } else if (distractorPattern == 7) {
            wrongAnswer1 = answer + 30;
            wrongAnswer2 = answer - 30;
            wrongAnswer3 = answer - 10;
        } else if (distractorPattern == 8) {
            wrongAnswer1 = answer + 125;
            wrongAnswer2 = answer - 22;
            wrongAnswer3 = answer - 37;
        }
    }

    /**
     * Only positive offsets, for answers 2–5. Answer 4 with pattern 2 gives 5, 6 and 11.
     */
    private void distractorsUpTo5() {
        if (distractorPattern == 1) {
            wrongAnswer1 = answer + 1;
            wrongAnswer2 = answer + 2;
            wrongAnswer3 = answer + 5;
        } else if (distractorPattern == 2) {
            wrongAnswer1 = answer + 1;
            wrongAnswer2 = answer + 2;
            wrongAnswer3 = answer + 7;
        } else if (distractorPattern == 3) {
            wrongAnswer1 = answer + 1;
            wrongAnswer2 = answer + 3;
            wrongAnswer3 = answer + 2;
        } else if (distractorPattern == 4) {
            wrongAnswer1 = answer + 5;
            wrongAnswer2 = answer + 4;
            wrongAnswer3 = answer + 7;
        } else if (distractorPattern == 5) {
            wrongAnswer1 = answer + 5;
            wrongAnswer2 = answer + 6;
            wrongAnswer3 = answer + 7;
        } else if (distractorPattern == 6) {
            wrongAnswer1 = answer + 4;
            wrongAnswer2 = answer + 2;
            wrongAnswer3 = answer + 1;
        } else if (distractorPattern == 7) {
            wrongAnswer1 = answer + 5;
            wrongAnswer2 = answer + 1;
            wrongAnswer3 = answer + 2;
        } else if (distractorPattern == 8) {
            wrongAnswer1 = answer + 5;
            wrongAnswer2 = answer + 7;
            wrongAnswer3 = answer + 2;
        }
    }

    /**
     * Answers 6–10, largest subtraction 4. Answer 6 with pattern 4 gives 11, 2 and 13.
     */
    private void distractorsUpTo10() {
        if (distractorPattern == 1) {
            wrongAnswer1 = answer - 1;
            wrongAnswer2 = answer + 1;
            wrongAnswer3 = answer + 5;
        } else if (distractorPattern == 2) {
            wrongAnswer1 = answer + 1;
            wrongAnswer2 = answer - 2;
            wrongAnswer3 = answer + 7;
        } else if (distractorPattern == 3) {
            wrongAnswer1 = answer + 1;
            wrongAnswer2 = answer - 1;
            wrongAnswer3 = answer - 2;
        } else if (distractorPattern == 4) {
            wrongAnswer1 = answer + 5;
            wrongAnswer2 = answer - 4;
            wrongAnswer3 = answer + 7;
        } else if (distractorPattern == 5) {
            wrongAnswer1 = answer + 5;
            wrongAnswer2 = answer + 6;
            wrongAnswer3 = answer + 7;
        } else if (distractorPattern == 6) {
            wrongAnswer1 = answer + 8;
            wrongAnswer2 = answer + 2;
            wrongAnswer3 = answer + 9;
        } else if (distractorPattern == 7) {
            wrongAnswer1 = answer + 3;
            wrongAnswer2 = answer - 3;
            wrongAnswer3 = answer - 2;
        } else if (distractorPattern == 8) {
            wrongAnswer1 = answer + 25;
            wrongAnswer2 = answer - 2;
            wrongAnswer3 = answer + 15;
        }
    }

    /**
     * Answers 11–25, largest subtraction 7. Answer 12 with pattern 4 gives 17, 7 and 5.
     */
    private void distractorsUpTo25() {
        if (distractorPattern == 1) {
            wrongAnswer1 = answer - 1;
            wrongAnswer2 = answer - 5;
            wrongAnswer3 = answer + 5;
        } else if (distractorPattern == 2) {
            wrongAnswer1 = answer + 1;
            wrongAnswer2 = answer - 2;
            wrongAnswer3 = answer + 7;
        } else if (distractorPattern == 3) {
            wrongAnswer1 = answer + 1;
            wrongAnswer2 = answer - 1;
            wrongAnswer3 = answer - 2;
        } else if (distractorPattern == 4) {
            wrongAnswer1 = answer + 5;
            wrongAnswer2 = answer - 5;
            wrongAnswer3 = answer - 7;
        } else if (distractorPattern == 5) {
            wrongAnswer1 = answer + 5;
            wrongAnswer2 = answer - 6;
            wrongAnswer3 = answer + 7;
        } else if (distractorPattern == 6) {
            wrongAnswer1 = answer + 8;
            wrongAnswer2 = answer - 2;
            wrongAnswer3 = answer + 9;
        } else if (distractorPattern == 7) {
            wrongAnswer1 = answer + 3;
            wrongAnswer2 = answer - 3;
            wrongAnswer3 = answer - 2;
        } else if (distractorPattern == 8) {
            wrongAnswer1 = answer + 25;
            wrongAnswer2 = answer - 2;
            wrongAnswer3 = answer - 5;
        }
    }

    /**
     * Answers 26–50, largest subtraction 25. Answer 26 with pattern 1 gives 16, 11 and 1, the
     * lowest any pattern here reaches.
     */
    private void distractorsUpTo50() {
        if (distractorPattern == 1) {
            wrongAnswer1 = answer - 10;
            wrongAnswer2 = answer - 15;
            wrongAnswer3 = answer - 25;
        } else if (distractorPattern == 2) {
            wrongAnswer1 = answer + 10;
            wrongAnswer2 = answer - 15;
            wrongAnswer3 = answer + 25;
        } else if (distractorPattern == 3) {
            wrongAnswer1 = answer + 1;
            wrongAnswer2 = answer - 15;
            wrongAnswer3 = answer - 2;
        } else if (distractorPattern == 4) {
            wrongAnswer1 = answer + 10;
            wrongAnswer2 = answer - 5;
            wrongAnswer3 = answer - 10;
        } else if (distractorPattern == 5) {
            wrongAnswer1 = answer + 12;
            wrongAnswer2 = answer - 5;
            wrongAnswer3 = answer - 10;
        } else if (distractorPattern == 6) {
            wrongAnswer1 = answer + 7;
            wrongAnswer2 = answer - 15;
            wrongAnswer3 = answer - 9;
        } else if (distractorPattern == 7) {
            wrongAnswer1 = answer + 12;
            wrongAnswer2 = answer - 15;
            wrongAnswer3 = answer - 12;
        } else if (distractorPattern == 8) {
            wrongAnswer1 = answer + 15;
            wrongAnswer2 = answer - 10;
            wrongAnswer3 = answer - 15;
        }
    }

    /**
     * Answers 51–100, largest subtraction 25. Answer 80 with pattern 6 gives 97, 55 and 61.
     */
    private void distractorsUpTo100() {
        if (distractorPattern == 1) {
            wrongAnswer1 = answer - 10;
            wrongAnswer2 = answer - 15;
            wrongAnswer3 = answer - 25;
        } else if (distractorPattern == 2) {
            wrongAnswer1 = answer + 10;
            wrongAnswer2 = answer - 15;
            wrongAnswer3 = answer + 25;
        } else if (distractorPattern == 3) {
            wrongAnswer1 = answer + 10;
            wrongAnswer2 = answer - 15;
            wrongAnswer3 = answer - 20;
        } else if (distractorPattern == 4) {
            wrongAnswer1 = answer + 20;
            wrongAnswer2 = answer - 10;
            wrongAnswer3 = answer - 20;
        } else if (distractorPattern == 5) {
            wrongAnswer1 = answer + 22;
            wrongAnswer2 = answer - 10;
            wrongAnswer3 = answer - 20;
        } else if (distractorPattern == 6) {
            wrongAnswer1 = answer + 17;
            wrongAnswer2 = answer - 25;
            wrongAnswer3 = answer - 19;
        } else if (distractorPattern == 7) {
            wrongAnswer1 = answer + 12;
            wrongAnswer2 = answer - 15;
            wrongAnswer3 = answer - 12;
        } else if (distractorPattern == 8) {
            wrongAnswer1 = answer + 25;
            wrongAnswer2 = answer - 20;
            wrongAnswer3 = answer - 25;
        }
    }

    // Pads the numbers to three characters so they line up on the boards
    private void formatAnswers() {
        // Example: answer 7 becomes "  7", a wrong answer of 42 becomes " 42", and 108 stays
        // "108".
        if (answer < 10) {
            answerString = "  " + String.valueOf(answer);
        } else if (answer < 100) {
            answerString = " " + String.valueOf(answer);
        } else {
            answerString = String.valueOf(answer);
        }
        if (wrongAnswer1 < 10) {
            wrongString1 = "  " + String.valueOf(wrongAnswer1);
        } else if (wrongAnswer1 < 100) {
            wrongString1 = " " + String.valueOf(wrongAnswer1);
        } else {
            wrongString1 = String.valueOf(wrongAnswer1);
        }
        if (wrongAnswer2 < 10) {
            wrongString2 = "  " + String.valueOf(wrongAnswer2);
        } else if (wrongAnswer2 < 100) {
            wrongString2 = " " + String.valueOf(wrongAnswer2);
        } else {
            wrongString2 = String.valueOf(wrongAnswer2);
        }
        if (wrongAnswer3 < 10) {
            wrongString3 = "  " + String.valueOf(wrongAnswer3);
        } else if (wrongAnswer3 < 100) {
            wrongString3 = " " + String.valueOf(wrongAnswer3);
        } else {
            wrongString3 = String.valueOf(wrongAnswer3);
        }
    }

    /**
     * The answer goes on board answerPosition and the wrong strings fill the others in a fixed
     * order: wrongString1 sits on board 2 unless the answer is there, in which case it moves to
     * board 1. Example: position 3 gives wrong2, wrong1, answer, wrong3.
     */
    private void placeAnswers() {
        if (answerPosition == 1) {
            correctPosition = 1;
            answerText1.a(answerString);
            answerText2.a(wrongString1);
            answerText3.a(wrongString2);
            answerText4.a(wrongString3);
        } else if (answerPosition == 2) {
            correctPosition = 2;
            answerText1.a(wrongString1);
            answerText2.a(answerString);
            answerText3.a(wrongString2);
            answerText4.a(wrongString3);
        } else if (answerPosition == 3) {
            correctPosition = 3;
            answerText1.a(wrongString2);
            answerText2.a(wrongString1);
            answerText3.a(answerString);
            answerText4.a(wrongString3);
        } else if (answerPosition == 4) {
            correctPosition = 4;
            answerText1.a(wrongString2);
            answerText2.a(wrongString1);
            answerText3.a(wrongString3);
            answerText4.a(answerString);
        }
    }

    /**
     * Gives 100, 200, 300 or 500 points per correct answer for difficulty 0–1, 2, 3 or 4; levels 3
     * and 4 also push the clock marks later. purchaseUnlocked doubles the starting time bonus, so
     * it must be loaded before this runs from setupColorsAndTexts.
     */
    private void setupPoints() {
        if (difficulty != 0 && difficulty != 1) {
            if (difficulty == 2) {
                pointsPerAnswer = 200;
            } else if (difficulty == 3) {
                pointsPerAnswer = 300;
                timeExtra1 = 100;
            } else if (difficulty == 4) {
                pointsPerAnswer = 500;
                timeExtra1 = 100;
                timeExtra2 = 100;
            }
        } else {
            pointsPerAnswer = 100;
        }
        if (purchaseUnlocked) {
            timeBonus = 2000;
        }
    }

    /**
     * A correct answer right after another adds pointsPerAnswer plus a streak bonus that grows by
     * 10 each time. The first correct answer after the start or after a wrong tap adds only
     * pointsPerAnswer and resets the bonus. Ten in a row at 100 give 100, 110, 120 … 190, 1,450 in
     * all. Wrong taps subtract nothing.
     */
    private void updateScore() {
        if (answerCorrect) {
            if (streakActive && lastAnswerCorrect) {
                if (streakActive && lastAnswerCorrect) {
                    streakBonus += 10;
                    stagePoints = stagePoints + pointsPerAnswer + streakBonus;
                    showScore(stagePoints);
                    // savedStagePoint is what the results screen reads, so it has to follow
                    // stagePoints after every scored answer.
                    currentStagePoint = stagePoints;
                    savedStagePoint = stagePoints;
                }
            } else {
                streakBonus = 0;
                stagePoints += pointsPerAnswer;
                showScore(stagePoints);
                lastAnswerCorrect = true;
                streakActive = true;
                currentStagePoint = stagePoints;
                savedStagePoint = stagePoints;
            }
        } else {
            breakStreak();
        }
    }

    /**
     * A wrong tap clears both flags, so the next correct answer takes the reset branch of
     * updateScore.
     */
    private void breakStreak() {
        lastAnswerCorrect = false;
        streakActive = false;
    }

    /**
     * Shows the formatted points and pulses the score. currentStagePoint is set here and again by
     * the caller.
     */
    private void showScore(int points) {
        String formatted = formatScore(points);
        scoreText.a(formatted);
        this.currentStagePoint = points;
        pulseScore();
    }

    /**
     * Called 0.5 s after each correct tap on questions 1–9, so progress moves from 2/10 to 10/10
     * and lastQuestion is set at 10. The <= 10 check keeps the label from showing 11/10.
     */
    private void advanceQuestionCounter() {
        questionNumber++;
        if (questionNumber <= 10) {
            progressText.a(new StringBuilder(String.valueOf(String.valueOf(questionNumber))).append("/10").toString());
        }
        if (questionNumber == 10) {
            lastQuestion = true;
        }
    }

    /**
     * Posts the toast with runOnUiThread, so it is made on the UI thread whatever thread calls
     * this.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MathPlus.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * %,d groups digits with the default locale's separator: 1450 becomes 1,450 in an English
     * locale. Converting to a string and back with Long.parseLong yields the same number for any
     * int.
     */
    private String formatScore(int value) {
        String formatted = null;
        try {
            formatted = String.format("%,d", Long.valueOf(Long.parseLong(String.valueOf(value).toString())));
        } catch (NumberFormatException e1) {}
        return formatted;
    }

    /**
     * Called once, from the startGame timer. scene.a(clockTimer) here pairs with
     * scene.b(clockTimer) in finishStage and failStage.
     */
    private void startClock() {
        createClock();
        scene.a(clockTimer);
    }

    // Ticks every 0.1 s; the time bonus shrinks at fixed marks and stars drop when time runs low
    private void createClock() {
        clockTimer = new org.andengine.b.b.c.b(0.1F, true, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.elapsedTicks += 1.0F;
                // Ten ticks make a second, so tick 374 shows "37.4". collectResults later parses
                // this text back into currentTime.
                float seconds = MathPlus.this.elapsedTicks / 10.0F;
                MathPlus.this.timeText.a(String.valueOf(seconds));
                if (!MathPlus.this.purchaseUnlocked) {
                    // Without the purchase and with no extras (difficulty 0–2): bonus 800 at 40 s,
                    // 500 at 60 s, 200 at 80 s, 0 and a star at 100 s, another star at 110 s, and
                    // failure at 120 s. Difficulty 4 adds 200 ticks, moving each mark 20 s later,
                    // so failure comes at 140 s.
                    if (MathPlus.this.elapsedTicks == MathPlus.this.timeExtra1 + 400 + MathPlus.this.timeExtra2) {
                        MathPlus.this.timeText.a(MathPlus.this.colorLime);
                        MathPlus.this.timeBonus = 800;
                    }
                    if (MathPlus.this.elapsedTicks == MathPlus.this.timeExtra1 + 600 + MathPlus.this.timeExtra2) {
                        MathPlus.this.timeText.a(MathPlus.this.colorYellow);
                        MathPlus.this.timeBonus = 500;
                    }
                    if (MathPlus.this.elapsedTicks == MathPlus.this.timeExtra1 + 800 + MathPlus.this.timeExtra2) {
                        MathPlus.this.timeText.a(MathPlus.this.colorOrange);
                        MathPlus.this.timeBonus = 200;
                    }
                    if (MathPlus.this.elapsedTicks == MathPlus.this.timeExtra1 + 1000 + MathPlus.this.timeExtra2) {
                        MathPlus.this.timeText.a(MathPlus.this.colorRed);
                        MathPlus.this.timeBonus = 0;
                        // The starsLost check stops the clock from dropping stars once all three
                        // have already gone to wrong taps.
                        if (MathPlus.this.starsLost < 3) {
                            MathPlus.this.loseStar();
                            if (MathPlus.this.soundEnabled) {
                                MathPlus.this.wrongSoundA.d();
                            }
                        }
                    }
                    if (MathPlus.this.elapsedTicks == MathPlus.this.timeExtra1 + 1100 + MathPlus.this.timeExtra2 && MathPlus.this.starsLost < 3) {
                        MathPlus.this.loseStar();
                        if (MathPlus.this.soundEnabled) {
                            MathPlus.this.wrongSoundA.d();
                        }
                    }
                    if (MathPlus.this.elapsedTicks == MathPlus.this.timeExtra1 + 1200 + MathPlus.this.timeExtra2) {
                        MathPlus.this.showToast("Time is up!");
                        MathPlus.this.failStage();
                    }
                } else if (MathPlus.this.purchaseUnlocked) {
                    // With the purchase the bonus starts at 2000 and the marks sit 20 s later:
                    // 1600 at 60 s, 1200 at 80 s, 800 at 100 s, 0 and a star at 120 s, another
                    // star at 130 s, and failure at 140 s, plus the same difficulty extras.
                    if (MathPlus.this.elapsedTicks == MathPlus.this.timeExtra1 + 600 + MathPlus.this.timeExtra2) {
                        MathPlus.this.timeText.a(MathPlus.this.colorLime);
                        MathPlus.this.timeBonus = 1600;
                    }
                    if (MathPlus.this.elapsedTicks == MathPlus.this.timeExtra1 + 800 + MathPlus.this.timeExtra2) {
                        MathPlus.this.timeText.a(MathPlus.this.colorYellow);
                        MathPlus.this.timeBonus = 1200;
                    }
                    if (MathPlus.this.elapsedTicks == MathPlus.this.timeExtra1 + 1000 + MathPlus.this.timeExtra2) {
                        MathPlus.this.timeText.a(MathPlus.this.colorOrange);
                        MathPlus.this.timeBonus = 800;
                    }
                    if (MathPlus.this.elapsedTicks == MathPlus.this.timeExtra1 + 1200 + MathPlus.this.timeExtra2) {
                        MathPlus.this.timeText.a(MathPlus.this.colorRed);
                        MathPlus.this.timeBonus = 0;
                        if (MathPlus.this.starsLost < 3) {
                            MathPlus.this.loseStar();
                            if (MathPlus.this.soundEnabled) {
                                MathPlus.this.wrongSoundA.d();
                            }
                        }
                    }
                    if (MathPlus.this.elapsedTicks == MathPlus.this.timeExtra1 + 1300 + MathPlus.this.timeExtra2 && MathPlus.this.starsLost < 3) {
                        MathPlus.this.loseStar();
                        if (MathPlus.this.soundEnabled) {
                            MathPlus.this.wrongSoundA.d();
                        }
                    }
                    if (MathPlus.this.elapsedTicks == MathPlus.this.timeExtra1 + 1400 + MathPlus.this.timeExtra2) {
                        MathPlus.this.showToast("Time is up!");
                        MathPlus.this.failStage();
                    }
                }
                timerHandler.a();
            }
        });
    }

    /**
     * After 1 s the first question is built, the clock starts, the boards are reset, the stars
     * appear and the areas are enabled. Until then the areas stay off through the
     * disableAnswerAreas call that follows startGame in c().
     */
    private void startGame() {
        dx.a(delayTimer = new org.andengine.b.b.c.b(1.0F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.generateQuestion();
                MathPlus.this.startClock();
                MathPlus.this.resetChoiceBoards();
                MathPlus.this.showStars();
                MathPlus.this.fadeRectangle.f(0.0F);
                MathPlus.this.enableAnswerAreas();
            }
        }));
    }

    /**
     * Reached from a correct tap on question 10. The clock is passed to scene.b, the reverse of
     * startClock, before the areas are disabled and the results begin.
     */
    private void finishStage() {
        scene.b(clockTimer);
        disableAnswerAreas();
        showResults();
    }

    /**
     * Runs 2.2 s into the results, after updateScore has set savedStagePoint for the last answer.
     * The stage points join mainPoints, which loadMainPoints had already reduced by this stage's
     * earlier result.
     */
    private void collectResults() {
        currentStagePoint = savedStagePoint;
        currentTime = Float.parseFloat(timeText.z().toString());
        mainPoints += currentStagePoint;
    }

    private void saveStageResult() {
        if (starsLost == 0) {
            starsEarned = 3;
        } else if (starsLost == 1) {
            starsEarned = 2;
        } else if (starsLost == 2) {
            starsEarned = 1;
        } else if (starsLost >= 3) {
            starsEarned = 0;
        }
        // Mode 0 is Context.MODE_PRIVATE, and the file name is the stage string from the Intent. A
        // replay overwrites the previous values whether the new result is better or worse.
        SharedPreferences.Editor editor = getSharedPreferences(stage, 0).edit();
        editor.putInt("CurrentStagePoint", currentStagePoint);
        editor.putInt("CurrentStar", starsEarned);
        editor.putInt("TimeBonus", timeBonus);
        editor.putFloat("CurrentTime", currentTime);
        editor.commit();
        savedStagePoint = currentStagePoint;
    }

    /**
     * Stores mainPoints plus the new time bonus. Example: a stored 5,000 with an earlier result of
     * 1,200 + 800 leaves 3,000; a new run of 1,450 points and a 1,000 bonus saves 5,450, the same
     * value countTotal reaches on screen.
     */
    private void saveMainPoints() {
        SharedPreferences.Editor editor = getSharedPreferences("MainPts", 0).edit();
        editor.putInt("MainPoint", mainPoints + timeBonus);
        editor.commit();
    }

    /**
     * Moves the game board away, adds the overlay, panels, texts and notice sprites to the scene,
     * and starts the timed count-ups. totalValueText is placed at (360, -600), the start of its
     * move in animateResults.
     */
    private void showResults() {
        hideGameBoard();
        scene.b((org.andengine.c.b_2) touchOverlay);
        scene.b((org.andengine.c.b_2) totalPanel);
        scene.b((org.andengine.c.b_2) timePanel);
        scene.b((org.andengine.c.b_2) stagePanel);
        scene.b((org.andengine.c.b_2) totalLabelText);
        scene.b((org.andengine.c.b_2) totalValueText);
        totalValueText.f(0.0F);
        totalValueText.a_(360.0F, -600.0F);
        totalValueText.f(1.0F);
        scene.b((org.andengine.c.b_2) timeLabelText);
        scene.b((org.andengine.c.b_2) timeValueText);
        timeValueText.f(0.0F);
        scene.b((org.andengine.c.b_2) stageLabelText);
        scene.b((org.andengine.c.b_2) stageValueText);
        stageValueText.f(0.0F);
        touchOverlay.a(new org.andengine.c.a.a(1.0F, 0.0F, 0.7F));
        totalPanel.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));
        timePanel.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));
        stagePanel.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));
        animateResults();
        playWinMusic();
        scene.b((org.andengine.c.b_2) newCogSprite);
        scene.b((org.andengine.c.b_2) notifySprite);
        scene.b((org.andengine.c.b_2) unlockText);
    }

    private void animateResults() {
        totalPanel.a(new i(1.0F, -700.0F, 100.0F, org.andengine.d.h.a.b.a()));
        totalLabelText.a(new i(1.0F, -680.0F, 380.0F, org.andengine.d.h.a.b.a()));
        totalValueText.a(new i(1.0F, -600.0F, 200.0F, org.andengine.d.h.a.b.a()));
        timeValueText.a_(360.0F, 1600.0F);
        timeValueText.f(1.0F);
        totalValueText.a(colorChalk);
        stageValueText.a_(360.0F, 2000.0F);
        stageValueText.f(1.0F);
        // Before counting, the total shows mainPoints already reduced by this stage's earlier
        // result, the same value countTotal starts from.
        String formatted = formatPoints(mainPoints);
        totalValueText.a(formatted);
        // After the stage ends: at 1.0 s the time bonus counts, at 2.2 s the stage points count
        // and everything is saved, and at 3.3 s the total counts up. The overlay starts taking
        // touches once the unlock checks in countTotal have run.
        dx.a(delayTimer = new org.andengine.b.b.c.b(1.0F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.countTimeBonus(MathPlus.this.timeBonus);
                MathPlus.this.showTimeBonusPanel();
            }
        }));
        dx.a(delayTimer = new org.andengine.b.b.c.b(2.2F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.countStagePoints(MathPlus.this.savedStagePoint);
                MathPlus.this.showStagePanel();
                MathPlus.this.collectResults();
                MathPlus.this.saveStageResult();
                MathPlus.this.saveMainPoints();
                MathPlus.this.backPressedOnce = true;
            }
        }));
        dx.a(delayTimer = new org.andengine.b.b.c.b(3.3F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                // The time bonus plus the stage points: the amount added on top of
                // totalCountStart.
                MathPlus.this.displayedTotal = MathPlus.this.timeBonus + MathPlus.this.savedStagePoint;
                MathPlus.this.countTotal(MathPlus.this.displayedTotal);
            }
        }));
    }

    /**
     * The start values 1500, 1780 and 1600 match where createSprites and animateResults left these
     * items, and each move ends 1000 lower.
     */
    private void showTimeBonusPanel() {
        timePanel.a(new i(1.0F, 1500.0F, 500.0F, org.andengine.d.h.a.b.a()));
        timeLabelText.a(new i(1.0F, 1780.0F, 780.0F, org.andengine.d.h.a.b.a()));
        timeValueText.a(new i(1.0F, 1600.0F, 600.0F, org.andengine.d.h.a.b.a()));
    }

    /**
     * The start values 1900, 2180 and 2000 match where createSprites and animateResults left these
     * items, and each move ends 1000 lower.
     */
    private void showStagePanel() {
        stagePanel.a(new i(1.0F, 1900.0F, 900.0F, org.andengine.d.h.a.b.a()));
        stageLabelText.a(new i(1.0F, 2180.0F, 1180.0F, org.andengine.d.h.a.b.a()));
        stageValueText.a(new i(1.0F, 2000.0F, 1000.0F, org.andengine.d.h.a.b.a()));
    }

    /**
     * Used both on completion and on failure. Score, time, progress, question board and question
     * text get 1 s moves to negative values, the remaining stars are lifted, and all four boards
     * slide out at the normal 0.7 s.
     */
    private void hideGameBoard() {
        scoreText.a(new i(1.0F, 70.0F, -920.0F, org.andengine.d.h.a.b.a()));
        timeText.a(new i(1.0F, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
        progressText.a(new i(1.0F, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
        questionBoardSprite.a(new i(1.0F, 0.0F, -920.0F, org.andengine.d.h.a.b.a()));
        questionText.a(new i(1.0F, 0.0F, -400.0F, org.andengine.d.h.a.b.a()));
        hideRemainingStars();
        slideOutTopLeft();
        slideOutTopRight();
        slideOutBottomLeft();
        slideOutBottomRight();
    }

    /**
     * On success this runs only after the unlock checks in countTotal. On failure, failStage
     * passes the overlay to scene.a at once.
     */
    private void enableSkip() {
        scene.a((org.andengine.c.d.d) touchOverlay);
    }

    /**
     * Runs during scene creation, after loadSettings has reduced mainPoints, so totalCountStart is
     * the old total minus this stage's earlier result. failText is added here and stays at y -400
     * until animateFail moves it.
     */
    private void setupResultTexts() {
        totalCountStart = mainPoints;
        totalLabelText.a("Total Point");
        String formatted = formatPoints(mainPoints);
        totalValueText.a(formatted);
        totalLabelText.a(colorChalk);
        timeValueText.a(colorChalk);
        stageValueText.a(colorChalk);
        timeLabelText.a(colorChalk);
        stageLabelText.a(colorChalk);
        scene.b((org.andengine.c.b_2) failText);
        failText.a(colorRed);
    }

    /**
     * Sets newTotalPoints, which both unlock checks compare with their thresholds, starts the
     * total counter and plays the long count sound. The unlock checks run 1.5 s later.
     */
    private void countTotal(int delta) {
        this.totalCountDelta = delta;
        newTotalPoints = totalCountStart + delta;
        totalCountElapsed = 0.0F;
        scene.a(totalCounter);
        playCountLongSound();
        dx.a(delayTimer = new org.andengine.b.b.c.b(1.5F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                // checkCogUnlocks compares newTotalPoints, which was set when the count began, not
                // the number currently on screen.
                MathPlus.this.checkCogUnlocks();
                // Operation unlocks are only checked when this stage also unlocked a cog. They
                // wait until the cog notice's own 2.7 s timer has run, so the two notices follow
                // each other. The overlay only accepts touches after these checks have stored
                // their unlocks.
                if (MathPlus.this.newCogUnlocked) {
                    MathPlus.this.dx.a(MathPlus.this.delayTimer = new org.andengine.b.b.c.b(2.7F, false,
                            new org.andengine.b.b.c.a() {
                        @Override
                        public void a(org.andengine.b.b.c.b innerTimerHandler) {
                            MathPlus.this.checkOperationUnlocks();
                            MathPlus.this.showToast("Touch to skip");
                            MathPlus.this.enableSkip();
                        }
                    }));
                } else {
                    MathPlus.this.showToast("Touch to skip");
                    MathPlus.this.enableSkip();
                }
            }
        }));
    }

    // Counts the total points up from the old total over two seconds
    private void createTotalCounter() {
        totalCounter = new d() {
            @Override
            public void a(float secondsElapsed) {
                MathPlus.this.totalCountElapsed += secondsElapsed;
                if (MathPlus.this.totalCountProgress <= 1.0F) {
                    // The value returned for the elapsed time and 2.0 is used as a fraction of the
                    // delta. At 0.5, with a start of 3,000 and a delta of 2,450, the text shows
                    // 4,225.
                    MathPlus.this.totalCountProgress = org.andengine.d.h.a.e.a().a(MathPlus.this.totalCountElapsed, 2.0F);
                    float added = MathPlus.this.totalCountProgress * MathPlus.this.totalCountDelta;
                    MathPlus.this.totalCountValue = added + MathPlus.this.totalCountStart;
                    String formatted = MathPlus.this.formatPoints((int) MathPlus.this.totalCountValue);
                    MathPlus.this.totalValueText.a(formatted);
                } else {
                    // Once the fraction passes 1, the reached value becomes the new start and
                    // progress returns to 0 before the handler is passed to scene.b.
                    MathPlus.this.totalCountStart = (int) MathPlus.this.totalCountValue;
                    MathPlus.this.totalCountProgress = 0.0F;
                    MathPlus.this.totalCounter.a();
                    MathPlus.this.scene.b(MathPlus.this.totalCounter);
                }
            }

            @Override
            public void a() {}
        };
    }

    /**
     * With a bonus of 0, reached once the clock turned red, the count sound is skipped.
     */
    private void countTimeBonus(int target) {
        this.timeCountTarget = target;
        timeCountElapsed = 0.0F;
        scene.a(timeCounter);
        if (this.timeCountTarget > 0) {
            playCountShortSound();
        }
    }

    /**
     * Same fraction scheme as the total counter, but with 1.0 in place of 2.0 and counting up from
     * 0: a bonus of 1000 at fraction 0.25 shows 250.
     */
    private void createTimeCounter() {
        timeCounter = new d() {
            @Override
            public void a(float secondsElapsed) {
                MathPlus.this.timeCountElapsed += secondsElapsed;
                if (MathPlus.this.timeCountProgress <= 1.0F) {
                    MathPlus.this.timeCountProgress = org.andengine.d.h.a.e.a().a(MathPlus.this.timeCountElapsed, 1.0F);
                    float value = MathPlus.this.timeCountProgress * MathPlus.this.timeCountTarget;
                    MathPlus.this.timeCountText = MathPlus.this.formatPoints((int) value);
                    MathPlus.this.timeValueText.a(MathPlus.this.timeCountText);
                } else {
                    MathPlus.this.timeCountProgress = 0.0F;
                    MathPlus.this.scene.b(MathPlus.this.timeCounter);
                }
            }

            @Override
            public void a() {}
        };
    }

    /**
     * Counts from 0 up to the stage points. The sound plays for any target, since a completed
     * stage has scored all ten questions.
     */
    private void countStagePoints(int target) {
        this.stageCountTarget = target;
        stageCountElapsed = 0.0F;
        scene.a(stageCounter);
        playCountShortSound();
    }

    /**
     * Same scheme as createTimeCounter, writing to stageValueText.
     */
    private void createStageCounter() {
        stageCounter = new d() {
            @Override
            public void a(float secondsElapsed) {
                MathPlus.this.stageCountElapsed += secondsElapsed;
                if (MathPlus.this.stageCountProgress <= 1.0F) {
                    MathPlus.this.stageCountProgress = org.andengine.d.h.a.e.a().a(MathPlus.this.stageCountElapsed, 1.0F);
                    float value = MathPlus.this.stageCountProgress * MathPlus.this.stageCountTarget;
                    MathPlus.this.stageCountText = MathPlus.this.formatPoints((int) value);
                    MathPlus.this.stageValueText.a(MathPlus.this.stageCountText);
                } else {
                    MathPlus.this.stageCountProgress = 0.0F;
                    MathPlus.this.scene.b(MathPlus.this.stageCounter);
                }
            }

            @Override
            public void a() {}
        };
    }

    /**
     * Same formatting as formatScore, used for the result panels and counters.
     */
    private String formatPoints(int value) {
        String formatted = null;
        try {
            formatted = String.format("%,d", Long.valueOf(Long.parseLong(String.valueOf(value).toString())));
        } catch (NumberFormatException e1) {}
        return formatted;
    }

    /**
     * Music is read from "mfx/" and effects from "sfx/". Each IOException is passed to
     * org.andengine.d.e.a.a. Volumes are set after each load: win 0.4, fail 0.6, count sounds
     * 0.15, gong 0.75.
     */
    private void loadSounds() {
        org.andengine.a.b.b.a("mfx/");
        try {
            winMusic = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
        } catch (IOException e1) {
            org.andengine.d.e.a.a(e1);
        }
        winMusic.a(0.4F);
        try {
            failMusic = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
        } catch (IOException e1) {
            org.andengine.d.e.a.a(e1);
        }
        failMusic.a(0.6F);
        org.andengine.a.c.b.a("sfx/");
        try {
            correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
        } catch (IOException e1) {
            org.andengine.d.e.a.a(e1);
        }
        try {
            wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
        } catch (IOException e1) {
            org.andengine.d.e.a.a(e1);
        }
        try {
            wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
        } catch (IOException e1) {
            org.andengine.d.e.a.a(e1);
        }
        try {
            countShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
        } catch (IOException e1) {
            org.andengine.d.e.a.a(e1);
        }
        countShortSound.a(0.15F);
        try {
            countLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
        } catch (IOException e1) {
            org.andengine.d.e.a.a(e1);
        }
        countLongSound.a(0.15F);
        try {
            gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
        } catch (IOException e1) {
            org.andengine.d.e.a.a(e1);
        }
        gongSound.a(0.75F);
    }

    private void playWinMusic() {
        playMusic(winMusic);
    }

    /**
     * Checks soundEnabled and null, and catches IllegalStateException from d(), so a music error
     * does not interrupt the result or fail sequence.
     */
    private void playMusic(org.andengine.a.b.a_2 music) {
        if (soundEnabled && music != null) {
            try {
                music.d();
            } catch (IllegalStateException e1) {}
        }
    }

    private void playCorrectSound() {
        if (soundEnabled) {
            correctSound.d();
        }
    }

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

    private void playCountShortSound() {
        if (soundEnabled) {
            countShortSound.d();
        }
    }

    private void playCountLongSound() {
        if (soundEnabled) {
            countLongSound.d();
        }
    }

    private void playGongSound() {
        if (soundEnabled) {
            gongSound.d();
        }
    }

    /**
     * A missing preference counts as sound on.
     */
    private void loadSoundSetting() {
        soundEnabled = getSharedPreferences("SoundStatus", 0).getBoolean("Sound", true);
    }

    /**
     * Stage data must load first, because loadMainPoints subtracts the stage's stored points and
     * time bonus.
     */
    private void loadSavedPoints() {
        loadStageData();
        loadMainPoints();
    }

    /**
     * Reads this stage's last stored points and time bonus, or 0 for each if the stage has never
     * been saved.
     */
    private void loadStageData() {
        SharedPreferences sharedPreferences = getSharedPreferences(stage, 0);
        savedStagePoint = sharedPreferences.getInt("CurrentStagePoint", 0);
        savedTimeBonus = sharedPreferences.getInt("TimeBonus", 0);
    }

    // The stage's earlier result is taken out of the main points so a replay replaces it
    private void loadMainPoints() {
        mainPoints = getSharedPreferences("MainPts", 0).getInt("MainPoint", 0);
        displayedTotal = mainPoints;
        startMainPoints = mainPoints;
        // Example: a stored 5,000 with this stage's earlier 1,200 points and 800 bonus leaves
        // 3,000; on a first play both subtracted values are 0.
        mainPoints = mainPoints - savedStagePoint - savedTimeBonus;
    }

    /**
     * Reached from the fourth wrong tap or the clock's last mark. failed is set first so the
     * pending 1.4 s timer in nextQuestion will not enable the areas again. The overlay is passed
     * to scene.a at once, so a tap can leave straight away. No points or stars are saved on this
     * path.
     */
    private void failStage() {
        failed = true;
        hideGameBoard();
        scene.b(clockTimer);
        timeText.a("");
        progressText.a("");
        disableAnswerAreas();
        playMusic(failMusic);
        scene.b((org.andengine.c.b_2) touchOverlay);
        touchOverlay.a(new org.andengine.c.a.a(1.0F, 0.0F, 0.4F));
        animateFail();
        scene.a((org.andengine.c.d.d) touchOverlay);
    }

    /**
     * At 1 s the question board runs from -920 to 320 and the red fail text from -400 to 520. At
     * 4.5 s returnToMenu is called.
     */
    private void animateFail() {
        dx.a(delayTimer = new org.andengine.b.b.c.b(1.0F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.questionBoardSprite.a(new i(0.5F, -920.0F, 320.0F, org.andengine.d.h.a.b.a()));
                MathPlus.this.failText.a(new i(0.5F, -400.0F, 520.0F, org.andengine.d.h.a.b.a()));
            }
        }));
        dx.a(delayTimer = new org.andengine.b.b.c.b(4.5F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.returnToMenu();
            }
        }));
    }

    /**
     * In each branch finish() is called before startActivity. An operation outside 1–4 starts
     * nothing.
     */
    private void returnToMenu() {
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
     * Puts the extra "fromMath" = 1 on the Intent, closes this activity and opens Cogs.
     */
    private void openCogs() {
        Intent intent = new Intent(this, Cogs.class);
        intent.putExtra("fromMath", 1);
        finish();
        startActivity(intent);
    }

    /**
     * keyCode 4 is KeyEvent.KEYCODE_BACK and action 0 is ACTION_DOWN. The first back press only
     * shows a warning; the second, or any press after the 2.2 s results step set the flag, calls
     * exitStage. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == 4 && event.getAction() == 0) {
            if (!backPressedOnce) {
                backPressedOnce = true;
                showToast("Press back once more to exit");
            } else {
                exitStage();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Makes the same choice as the overlay for a completed stage. On a failed stage no unlock
     * check has run, so newCogUnlocked is false and the menu opens.
     */
    private void exitStage() {
        backPressedOnce = true;
        if (!newCogUnlocked) {
            returnToMenu();
        } else {
            openCogs();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the 25 cog flags, each false when absent. checkCogUnlocks uses them so an owned cog is
     * not unlocked again.
     */
    private void loadCogs() {
        SharedPreferences sharedPreferences = getSharedPreferences("Cogs", 0);
        cogs1 = sharedPreferences.getBoolean("Cogs1", false);
        cogs2 = sharedPreferences.getBoolean("Cogs2", false);
        cogs3 = sharedPreferences.getBoolean("Cogs3", false);
        cogs4 = sharedPreferences.getBoolean("Cogs4", false);
        cogs5 = sharedPreferences.getBoolean("Cogs5", false);
        cogs6 = sharedPreferences.getBoolean("Cogs6", false);
        cogs7 = sharedPreferences.getBoolean("Cogs7", false);
        cogs8 = sharedPreferences.getBoolean("Cogs8", false);
        cogs9 = sharedPreferences.getBoolean("Cogs9", false);
        cogs10 = sharedPreferences.getBoolean("Cogs10", false);
        cogs11 = sharedPreferences.getBoolean("Cogs11", false);
        cogs12 = sharedPreferences.getBoolean("Cogs12", false);
        cogs13 = sharedPreferences.getBoolean("Cogs13", false);
        cogs14 = sharedPreferences.getBoolean("Cogs14", false);
        cogs15 = sharedPreferences.getBoolean("Cogs15", false);
        cogs16 = sharedPreferences.getBoolean("Cogs16", false);
        cogs17 = sharedPreferences.getBoolean("Cogs17", false);
        cogs18 = sharedPreferences.getBoolean("Cogs18", false);
        cogs19 = sharedPreferences.getBoolean("Cogs19", false);
        cogs20 = sharedPreferences.getBoolean("Cogs20", false);
        cogs21 = sharedPreferences.getBoolean("Cogs21", false);
        cogs22 = sharedPreferences.getBoolean("Cogs22", false);
        cogs23 = sharedPreferences.getBoolean("Cogs23", false);
        cogs24 = sharedPreferences.getBoolean("Cogs24", false);
        cogs25 = sharedPreferences.getBoolean("Cogs25", false);
    }

    private void checkCogUnlocks() {
        // Each cog unlocks once the new total reaches its threshold, if it is not owned yet. A
        // total that passes several thresholds unlocks every cog still locked below it: a jump
        // from 2,900 to 6,100 unlocks cogs 1 and 2. The flags come from loadCogs and are not
        // refreshed after an unlock, which is enough because this runs once per stage.
        if (newTotalPoints >= 3000 && !cogs1) {
            showNewCog();
            unlockCog1();
        }
        if (newTotalPoints >= 6000 && !cogs2) {
            showNewCog();
            unlockCog2();
        }
        if (newTotalPoints >= 9000 && !cogs3) {
            showNewCog();
            unlockCog3();
        }
        if (newTotalPoints >= 15000 && !cogs4) {
            showNewCog();
            unlockCog4();
        }
        if (newTotalPoints >= 20000 && !cogs5) {
            showNewCog();
            unlockCog5();
        }
        if (newTotalPoints >= 25000 && !cogs6) {
            showNewCog();
            unlockCog6();
        }
        if (newTotalPoints >= 30000 && !cogs7) {
            showNewCog();
            unlockCog7();
        }
        if (newTotalPoints >= 40000 && !cogs8) {
            showNewCog();
            unlockCog8();
        }
        if (newTotalPoints >= 60000 && !cogs9) {
            showNewCog();
            unlockCog9();
        }
        if (newTotalPoints >= 80000 && !cogs10) {
            showNewCog();
            unlockCog10();
        }
        if (newTotalPoints >= 100000 && !cogs11) {
            showNewCog();
            unlockCog11();
        }
        if (newTotalPoints >= 120000 && !cogs12) {
            showNewCog();
            unlockCog12();
        }
        if (newTotalPoints >= 150000 && !cogs13) {
            showNewCog();
            unlockCog13();
        }
        if (newTotalPoints >= 180000 && !cogs14) {
            showNewCog();
            unlockCog14();
        }
        if (newTotalPoints >= 210000 && !cogs15) {
            showNewCog();
            unlockCog15();
        }
        if (newTotalPoints >= 240000 && !cogs16) {
            showNewCog();
            unlockCog16();
        }
        if (newTotalPoints >= 270000 && !cogs17) {
            showNewCog();
            unlockCog17();
        }
        if (newTotalPoints >= 310000 && !cogs18) {
            showNewCog();
            unlockCog18();
        }
        if (newTotalPoints >= 340000 && !cogs19) {
            showNewCog();
            unlockCog19();
        }
        if (newTotalPoints >= 370000 && !cogs20) {
            showNewCog();
            unlockCog20();
        }
        if (newTotalPoints >= 410000 && !cogs21) {
            showNewCog();
            unlockCog21();
        }
        if (newTotalPoints >= 440000 && !cogs22) {
            showNewCog();
            unlockCog22();
        }
        if (newTotalPoints >= 470000 && !cogs23) {
            showNewCog();
            unlockCog23();
        }
        if (newTotalPoints >= 510000 && !cogs24) {
            showNewCog();
            unlockCog24();
        }
        if (newTotalPoints >= 540000 && !cogs25) {
            showNewCog();
            unlockCog25();
        }
    }

    /**
     * Called once per cog unlocked, so several unlocks in one stage play the gong and restart the
     * same 0.7 s entry (-500 to 500) and 2.7 s exit timer on the one sprite. newCogUnlocked is
     * what sends later exits to Cogs.
     */
    private void showNewCog() {
        playGongSound();
        newCogUnlocked = true;
        newCogSprite.a(new i(0.7F, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));
        dx.a(delayTimer = new org.andengine.b.b.c.b(2.7F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.newCogSprite.a(new i(0.7F, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
            }
        }));
    }

    /**
     * Each unlockCog method writes only its own key to the shared "Cogs" file with commit(). The
     * matching in-memory flag keeps the value loadCogs read.
     */
    private void unlockCog1() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs1", true);
        editor.commit();
    }

    private void unlockCog2() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs2", true);
        editor.commit();
    }

    private void unlockCog3() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs3", true);
        editor.commit();
    }

    private void unlockCog4() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs4", true);
        editor.commit();
    }

    private void unlockCog5() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs5", true);
        editor.commit();
    }

    private void unlockCog6() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs6", true);
        editor.commit();
    }

    private void unlockCog7() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs7", true);
        editor.commit();
    }

    private void unlockCog8() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs8", true);
        editor.commit();
    }

    private void unlockCog9() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs9", true);
        editor.commit();
    }

    private void unlockCog10() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs10", true);
        editor.commit();
    }

    private void unlockCog11() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs11", true);
        editor.commit();
    }

    private void unlockCog12() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs12", true);
        editor.commit();
    }

    private void unlockCog13() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs13", true);
        editor.commit();
    }

    private void unlockCog14() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs14", true);
        editor.commit();
    }

    private void unlockCog15() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs15", true);
        editor.commit();
    }

    private void unlockCog16() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs16", true);
        editor.commit();
    }

    private void unlockCog17() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs17", true);
        editor.commit();
    }

    private void unlockCog18() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs18", true);
        editor.commit();
    }

    private void unlockCog19() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs19", true);
        editor.commit();
    }

    private void unlockCog20() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs20", true);
        editor.commit();
    }

    private void unlockCog21() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs21", true);
        editor.commit();
    }

    private void unlockCog22() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs22", true);
        editor.commit();
    }

    private void unlockCog23() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs23", true);
        editor.commit();
    }

    private void unlockCog24() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs24", true);
        editor.commit();
    }

    private void unlockCog25() {
        SharedPreferences.Editor editor = getSharedPreferences("Cogs", 0).edit();
        editor.putBoolean("Cogs25", true);
        editor.commit();
    }

    private void setupUnlockText() {
        if (startMainPoints < 20000) {
            unlockText.a("Subtract Unlocked!");
        } else if (startMainPoints < 70000) {
            unlockText.a("Multiply Unlocked!");
        } else if (startMainPoints < 120000) {
            unlockText.a("Divide Unlocked!");
        } else if (startMainPoints < 170000) {
            unlockText.a("Mix I Unlocked!");
        } else if (startMainPoints < 250000) {
            unlockText.a("Mix II Unlocked!");
        } else if (startMainPoints < 300000) {
            unlockText.a("Mix III Unlocked!");
        } else if (startMainPoints >= 300000) {
            unlockText.a("Mix III Unlocked!");
        }
    }

    /**
     * An else-if chain, so at most one operation unlocks per stage: the first locked one in the
     * list whose threshold newTotalPoints meets. Example: 75,000 with Subtract still locked
     * unlocks only Subtract, and Multiply waits for a later stage.
     */
    private void checkOperationUnlocks() {
        if (newTotalPoints >= 20000 && !subtractUnlocked) {
            showUnlockNotice();
            unlockSubtract();
        } else if (newTotalPoints >= 70000 && !multiplyUnlocked) {
            showUnlockNotice();
            unlockMultiply();
        } else if (newTotalPoints >= 120000 && !divideUnlocked) {
            showUnlockNotice();
            unlockDivide();
        } else if (newTotalPoints >= 170000 && !mix1Unlocked) {
            showUnlockNotice();
            unlockMix1();
        } else if (newTotalPoints >= 250000 && !mix2Unlocked) {
            showUnlockNotice();
            unlockMix2();
        } else if (newTotalPoints >= 300000 && !mix3Unlocked) {
            showUnlockNotice();
            unlockMix3();
        }
    }

    /**
     * Plays the gong and brings the notice sprite from -500 to 500 and the unlock text from -375
     * to 625. After 2.7 s both move on by another 1000.
     */
    private void showUnlockNotice() {
        playGongSound();
        notifySprite.a(new i(0.7F, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));
        unlockText.a(new i(0.7F, -375.0F, 625.0F, org.andengine.d.h.a.b.a()));
        dx.a(delayTimer = new org.andengine.b.b.c.b(2.7F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b timerHandler) {
                MathPlus.this.notifySprite.a(new i(0.7F, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
                MathPlus.this.unlockText.a(new i(0.7F, 625.0F, 1625.0F, org.andengine.d.h.a.b.a()));
            }
        }));
    }

    /**
     * Each operation unlock writes one key to the "Operations" file, which loadOperations reads
     * when the next stage starts.
     */
    private void unlockSubtract() {
        SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
        editor.putBoolean("Subtract", true);
        editor.commit();
    }

    private void unlockMultiply() {
        SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
        editor.putBoolean("Multiply", true);
        editor.commit();
    }

    private void unlockDivide() {
        SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
        editor.putBoolean("Divide", true);
        editor.commit();
    }

    private void unlockMix1() {
        SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
        editor.putBoolean("Mix1", true);
        editor.commit();
    }

    private void unlockMix2() {
        SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
        editor.putBoolean("Mix2", true);
        editor.commit();
    }

    private void unlockMix3() {
        SharedPreferences.Editor editor = getSharedPreferences("Operations", 0).edit();
        editor.putBoolean("Mix3", true);
        editor.commit();
    }

    /**
     * Flags read once during scene creation. checkOperationUnlocks relies on them to skip
     * operations that are already open.
     */
    private void loadOperations() {
        SharedPreferences sharedPreferences = getSharedPreferences("Operations", 0);
        subtractUnlocked = sharedPreferences.getBoolean("Subtract", false);
        multiplyUnlocked = sharedPreferences.getBoolean("Multiply", false);
        divideUnlocked = sharedPreferences.getBoolean("Divide", false);
        mix1Unlocked = sharedPreferences.getBoolean("Mix1", false);
        mix2Unlocked = sharedPreferences.getBoolean("Mix2", false);
        mix3Unlocked = sharedPreferences.getBoolean("Mix3", false);
    }

    /**
     * Must run before setupPoints and the clock read purchaseUnlocked. A missing value means not
     * purchased.
     */
    private void loadPurchase() {
        purchaseUnlocked = getSharedPreferences("Purchase", 0).getBoolean("Purchase", false);
    }
}
