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
 * The fields below are shared by the engine callbacks, the one-shot timers and the four touch
 * handlers. Nothing in the class resets them after a stage, and every way out of the stage
 * (exitToMenu and openCogs) calls finish() on the activity before starting the next one.
 */
public class MathMultiply extends SimpleBaseGameActivity {
    /*-------------*/
    //GLOBAL VARIABLES
    /*-------------*/
    int cameraWidth = 720;
    /**
     * Camera size in pixels. The layout coordinates throughout assume 720 by 1280: the question
     * board fills y 0 to 640, and the four 360 by 320 answer quadrants fill y 640 to 1280 at x 0
     * and 360.
     */
    int cameraHeight = 1280;
    /**
     * Read from the Diff extra and expected to be 0 to 4. It picks the question generator, the
     * question font and text object, the base points per answer and the extra tenths added to the
     * timer thresholds; any other value leaves questionText and its font unset.
     */
    int difficulty;
    /**
     * Read from the Operation extra. exitToMenu maps 1 to 4 to the four operation menus, and
     * createTexts and loadFonts use 3, and 2 together with difficulty 4, to choose choice fonts
     * and text positions. The generators write products with " x " whatever its value.
     */
    int operation = 1;
    /**
     * Name of the SharedPreferences file that holds this stage's saved result; loadStageSaved
     * reads it when the activity loads and saveStageState writes it after a win.
     */
    String stageName = "";
    /**
     * Counts wrong taps over the whole stage, not per question, and is never reset; onWrongAnswer
     * fails the stage when it reaches 4.
     */
    int wrongCount = 0;
    /**
     * Set by incrementQuestion once questionNumber reaches 10; scheduleStage1Answers checks it
     * before scheduling another question.
     */
    boolean lastQuestionShown = false;
    /**
     * Recomputed by updateCorrectFlag on every tap and then read, in this order, by onTapAt, by
     * the touch handler's own branch and by awardPoints.
     */
    boolean answerCorrect = false;
    /**
     * Holds the most recent particle expiry timer; each of the four spawn methods overwrites it.
     */
    org.andengine.b.b.c.b particleTimer;
    /**
     * Spawn rate bounds and particle cap passed to every tap emitter's constructor; particleLife
     * is passed to each emitter as well and also sets the delay of its expiry timer.
     */
    float particleRateMin = 25.0F;
    float particleRateMax = 50.0F;
    int particlesMax = 175;
    float particleLifeLong = 1.0F;
    float particleLife = 0.75F;
    float particleLifeShort = 0.5F;
    /**
     * Counts wrong taps for the particle effect only, cycling 1, 2, 3 and back to 0 in onTapAt. It
     * is independent of wrongCount and is not cleared by right answers or new questions.
     */
    private int wrongTapCount = 0;

    /*-------------*/
    //RESOURCES
    /*-------------*/
    e scene;

    /**
     * Loaded in loadSounds and played through playMusic, which skips a null field, when a stage is
     * won; failMusic plays on the fail path.
     */
    private org.andengine.a.b.a_2 winMusic;
    private org.andengine.a.b.a_2 failMusic;

    //TEXTURE ATLASES
    org.andengine.opengl.c.a.a.a_2 backAtlas;
    /**
     * Each image gets its own atlas with a single region at 0,0. The left and right choice images
     * are loaded twice, once for the upper tile and once for the lower, so each tile has
     * independent regions.
     */
    org.andengine.opengl.c.a.a.a_2 qBAtlas;
    org.andengine.opengl.c.a.a.a_2 bLAtlas;
    org.andengine.opengl.c.a.a.a_2 bRAtlas;
    org.andengine.opengl.c.a.a.a_2 cLAtlas;
    org.andengine.opengl.c.a.a.a_2 cRAtlas;
    org.andengine.opengl.c.a.a.a_2 bGLAtlas;
    org.andengine.opengl.c.a.a.a_2 bGRAtlas;
    org.andengine.opengl.c.a.a.a_2 cGLAtlas;
    org.andengine.opengl.c.a.a.a_2 cGRAtlas;
    org.andengine.opengl.c.a.a.a_2 tAtlas;
    org.andengine.opengl.c.a.a.a_2 cPAtlas;
    org.andengine.opengl.c.a.a.a_2 sLAtlas;
    org.andengine.opengl.c.a.a.a_2 sMAtlas;
    org.andengine.opengl.c.a.a.a_2 sRAtlas;
    org.andengine.opengl.c.a.a.a_2 msgAtlas;
    org.andengine.opengl.c.a.a.a_2 msgCAtlas;

    org.andengine.c.f.a_2 backgroundSprite;//background

    /**
     * Shows elapsed seconds as String.valueOf of a float, such as 12.3. loadStageState parses this
     * text back with Float.parseFloat, so on the winning path it must keep holding a plain number
     * until the results save it.
     */
    b_2 timerText;//timer
    b_2 roundText;//round counter
    b_2 stagePointsText;//stage points
    b_2 failText;//fail text

    //END GAME RESULT FROM NEW STAGE COMPLETE
    b_2 totalPointsLabel;//total points
    b_2 timeBonusLabel;//time bonus
    b_2 stagePointsLabel;//stage points
    b_2 totalPointsValue;//total points value
    b_2 timeBonusValue;//time bonus value
    b_2 stagePointsValue;//stage points value
    b_2 flawlessLabel;

    /**
     * Holds whichever one-shot timer was scheduled last; many steps assign it, so it does not keep
     * a reference to any earlier pending call.
     */
    org.andengine.b.b.c.b delayedCall;

    /*-------------*/
    //PARTICLES
    /*-------------*/
    private org.andengine.c.b.b_2 ballA;
    private org.andengine.c.b.b_2 ballB;
    private org.andengine.c.b.b_2 ballC;
    private org.andengine.c.b.b_2 ballD;
    private org.andengine.c.b.a.c touchBodyA;
    private org.andengine.c.b.a.c touchBodyB;
    private org.andengine.c.b.a.c touchBodyC;
    private org.andengine.c.b.a.c touchBodyD;
    /**
     * Not assigned anywhere in this class, so both keep Java's default of 0; every emitter body is
     * created there before the touch coordinates are passed to it.
     */
    private float startX;
    private float startY;

    //audio
    private org.andengine.a.c.a_2 correctSound;
    /**
     * wrongSoundA is also played by the timer each time one of its late thresholds takes a star
     * away.
     */
    private org.andengine.a.c.a_2 wrongSoundA;
    private org.andengine.a.c.a_2 wrongSoundB;
    private org.andengine.a.c.a_2 countShortSound;
    private org.andengine.a.c.a_2 countLongSound;
    private org.andengine.a.c.a_2 gongSound;

    /*-------------*/
    //STAGE PROPERTIES
    /*-------------*/
    int questionNumber = 1;
    /**
     * Points per right answer, set by setStageBasePoints: 100 for difficulty 0 and 1, then 200,
     * 300 and 500 for difficulty 2, 3 and 4.
     */
    int basePoints;
    /**
     * Running score of this stage; awardPoints adds to it and mirrors the new value into
     * currentStagePoints and savedStagePoints.
     */
    int stagePoints;
    /**
     * streakActive and lastAnswerCorrect are both set true by a right answer and both set false by
     * a wrong one. Because streakActive starts false, the first right answer of a stage always
     * takes the branch that zeroes the bonus.
     */
    boolean streakActive = false;
    boolean lastAnswerCorrect = true;
    /**
     * Extra points of the current streak: zero on the first right answer of a streak, then raised
     * by 10 before each following right answer is scored.
     */
    int streakBonus;
    /**
     * Starts at 1000, or 2000 when purchased (set in setStageBasePoints). The timer lowers it in
     * steps, and the final value is saved with the stage and added on top of the main points.
     */
    int timeBonus = 1000;
    /**
     * Tenths of a second added to every timer threshold: difficultyExtraTime is 100 for difficulty
     * 3 and 4, and expertExtraTime adds another 100 for difficulty 4, so difficulty 4 reaches each
     * colour step 20 seconds later.
     */
    int difficultyExtraTime = 0;
    int expertExtraTime = 0;
    /**
     * Number of 0.1-second ticks since the timer started. It is a float but only ever holds whole
     * numbers, which floats represent exactly at these sizes, so each == test in createTimer
     * matches on exactly one tick.
     */
    float elapsedTenths;
    org.andengine.b.b.c.b timerHandler;
    int currentStagePoints;
    /**
     * Seconds parsed from timerText when the stage is won and saved under CurrentTime.
     */
    float currentTime;
    /**
     * Star rating computed in saveStageState: 3 minus starsLost, floored at 0.
     */
    int currentStars;
    /**
     * Read from the SoundStatus file, defaulting to true; every play helper checks it before
     * playing.
     */
    boolean soundOn = false;
    int wrongSoundChoice = 0;
    /**
     * Running total across all stages. loadMainPointsState subtracts this stage's previously saved
     * points and time bonus, and loadStageState adds the new stage points back, so a win replaces
     * the stage's old contribution rather than stacking on it.
     */
    int mainPoints;
    /**
     * On load this holds the stage's previous CurrentStagePoint; from the first right answer on it
     * holds the points scored in this run.
     */
    int savedStagePoints;
    /**
     * Set to the loaded total, then overwritten 3.3 seconds into the results with timeBonus plus
     * savedStagePoints, the amount the total ticker counts up by.
     */
    int totalGain;
    int savedTimeBonus;
    /**
     * The total as stored, before the subtraction in loadMainPointsState; used only to choose the
     * unlock message text.
     */
    int mainPointsAtStart;
    /**
     * Set by endStageFail. It stops the pending 1.4-second step of an answer transition from
     * opening the quadrants again and sends a results-overlay tap to the menu rather than to the
     * cogs screen.
     */
    boolean stageFailed = false;
    /**
     * Double-press guard for the back key; animateResults sets it true right after saving, so from
     * then on a single back press leaves.
     */
    boolean backPressedOnce = false;
    /**
     * Set by showCogUnlockBanner; when true, leaving goes to the Cogs activity instead of the
     * operation menu.
     */
    boolean cogUnlocked = false;
    /**
     * Read from the Purchase file. It doubles the starting time bonus and moves every timer
     * threshold 20 seconds later.
     */
    boolean purchased = false;

    /**
     * Total shown before the count-up. showTotalPoints sets it from mainPoints, and the points
     * ticker advances it to its last displayed value when it finishes.
     */
    int totalPointsShown;//points for totalscore ticker
    /**
     * Amount the total ticker adds; animateTotalPoints receives it as timeBonus plus
     * savedStagePoints.
     */
    int stageGain;//points to be gained (animate to show)
    int timeBonusGain;
    int timeGain;
    /**
     * totalPointsShown plus stageGain, computed before the ticker starts so the unlock checks see
     * the final total while the count-up is still running.
     */
    int newTotalPoints;//for storing total of points
    String timeBonusText;
    String stageGainText;
    /**
     * Seconds since each ticker started and its eased progress from 0 to 1. Each animate call
     * zeroes the elapsed time, and each ticker zeroes its own progress when it finishes so it can
     * run again.
     */
    float pointsTickerElapsed;
    float timeBonusTickerElapsed;
    float stageTickerElapsed;
    float pointsTickerProgress;
    float timeBonusTickerProgress;
    float stageTickerProgress;
    float pointsTickerValue;

    /*-------------*/
    //TICKERS
    /*-------------*/
    d pointsTicker;
    /**
     * Per-frame handlers created once by initColors; they are handed to scene.a to start and pass
     * themselves to scene.b once their progress exceeds 1.
     */
    d timeBonusTicker;
    d timeTicker;

    /**
     * Text of the operation unlock banner; showStageUnlockMessage fills it while the scene is
     * built and showOperationBanner moves it together with notifyBanner.
     */
    b_2 unlockText;//unlock message

    //QUESTION
    int operandA;
    /**
     * Operands of the current question; only difficulty 3 and 4 use operandC, and only difficulty
     * 4 uses operandD.
     */
    int operandB;
    int operandC;
    int operandD;
    /**
     * Product of the operands; generateWrongAnswers chooses its offset table from this value's
     * size.
     */
    int correctAnswer;
    int wrongAnswerA;
    int wrongAnswerB;
    int wrongAnswerC;
    /**
     * Drawn from 1 to 8 for each question; the same number selects the offsets in every size band.
     */
    int wrongAnswerPattern = 0;
    /**
     * Quadrant from 1 to 4 that receives the correct answer; assignChoiceLabels copies it into
     * correctChoice.
     */
    int answerPosition;
    /**
     * Quadrant numbers follow the touch handlers: 1 upper left, 2 upper right, 3 lower left, 4
     * lower right. updateCorrectFlag compares selectedChoice with correctChoice using this
     * numbering.
     */
    int correctChoice;
    int selectedChoice;
    /**
     * Answer strings padded by formatDisplayOperands so one- and two-digit numbers take three
     * characters.
     */
    String correctAnswerText;
    String wrongAnswerTextA;
    String wrongAnswerTextB;
    String wrongAnswerTextC;

    //UI ELEMENTS
    b_2 questionText;//operand counter
    /**
     * Only one of the four level texts is ever created, by createTexts, and questionText refers to
     * that one.
     */
    b_2 questionTextLevel1;//4 x 3
    b_2 questionTextLevel2;//11 x 17
    b_2 questionTextLevel3;//33 x 97 x 23
    b_2 questionTextLevel4;//99 x 37 x 23 x 99

    b_2 upperLeftChoiceText;
    b_2 upperRightChoiceText;
    b_2 lowerLeftChoiceText;
    b_2 lowerRightChoiceText;

    //TOUCH AREAS
    org.andengine.c.c.a_2 upperLeftTouch;
    org.andengine.c.c.a_2 upperRightTouch;
    org.andengine.c.c.a_2 lowerLeftTouch;
    org.andengine.c.c.a_2 lowerRightTouch;

    //START TIMER AND GAME EXIT SETTING OVERLAY
    org.andengine.c.c.a_2 resultOverlay;
    /**
     * Created in createSprites; the start step calls f(0.0F) on it when the first question
     * appears.
     */
    org.andengine.c.c.a_2 startOverlay;
    /**
     * Result panels start off screen and are moved in by animateResults, animateTimeBonusText and
     * animateTimeText.
     */
    org.andengine.c.c.a_2 pointsPanel;//points
    org.andengine.c.c.a_2 timeBonusPanel;//time bonus
    org.andengine.c.c.a_2 stagePanel;//stage bonus

    //TEXTURE REGIONS
    org.andengine.opengl.c.c.c backgroundRegion;
    org.andengine.opengl.c.c.c questionBoardRegion;
    org.andengine.opengl.c.c.c upperLeftBoardRegion;
    org.andengine.opengl.c.c.c upperRightBoardRegion;
    org.andengine.opengl.c.c.c lowerLeftBoardRegion;
    org.andengine.opengl.c.c.c lowerRightBoardRegion;
    org.andengine.opengl.c.c.c upperLeftGreyRegion;
    org.andengine.opengl.c.c.c upperRightGreyRegion;
    org.andengine.opengl.c.c.c lowerLeftGreyRegion;
    org.andengine.opengl.c.c.c lowerRightGreyRegion;

    //GRID
    org.andengine.c.f.a_2 questionBoard;//question board
    org.andengine.c.f.a_2 upperLeftBoard;//upper left
    org.andengine.c.f.a_2 upperRightBoard;//upper right
    org.andengine.c.f.a_2 lowerLeftBoard;//lower left
    org.andengine.c.f.a_2 lowerRightBoard;//lower right

    //GREY CHOICE OVERLAYS
    org.andengine.c.f.a_2 upperLeftGrey;//upper left
    /**
     * Grey twins sit at the same positions as the boards; showing a grey twin and hiding its board
     * is how a wrong choice is marked.
     */
    org.andengine.c.f.a_2 upperRightGrey;//upper right
    org.andengine.c.f.a_2 lowerLeftGrey;//lower left
    org.andengine.c.f.a_2 lowerRightGrey;//lower right

    //STARS SPRITES
    org.andengine.c.f.a_2 starLeft;
    org.andengine.c.f.a_2 starMiddle;
    org.andengine.c.f.a_2 starRight;
    /**
     * Both banners start at y -500, above the screen, and are attached only when results are
     * shown.
     */
    org.andengine.c.f.a_2 newCogBanner;
    org.andengine.c.f.a_2 notifyBanner;

    //stars
    org.andengine.opengl.c.c.c starLeftRegion;
    org.andengine.opengl.c.c.c starMiddleRegion;
    org.andengine.opengl.c.c.c starRightRegion;

    //NEW COG UNLOCKED MESSAGE
    org.andengine.opengl.c.c.c newCogRegion;
    org.andengine.opengl.c.c.c notifyRegion;
    org.andengine.opengl.c.c.c exclamationRegion;
    org.andengine.opengl.c.c.c plusRegion;

    //COLOR
    org.andengine.d.d.a timerGreen;
    org.andengine.d.d.a timerLime;
    org.andengine.d.d.a timerYellow;
    org.andengine.d.d.a timerOrange;
    org.andengine.d.d.a timerRed;
    /**
     * Brown text for choices that can still be tapped and grey for choices already tried wrongly
     * in this question.
     */
    org.andengine.d.d.a choiceTextColor;
    org.andengine.d.d.a choiceGreyColor;
    org.andengine.d.d.a chalkColor;

    //scale modifier
    k scaleInModifier = new k(0.4F, 1.0F, 1.15F, org.andengine.d.h.a.b.a());
    /**
     * Shared scale modifiers of 0.4 seconds each, from 1.0 to 1.15 and back; animateTapEffects
     * calls c() on both before every reuse.
     */
    k scaleOutModifier = new k(0.4F, 1.15F, 1.0F, org.andengine.d.h.a.b.a());

    //FONTS
    org.andengine.opengl.a.a_2 questionFontLevel1;
    /**
     * Only the question font that createTexts will read is loaded, chosen by the same difficulty
     * and operation tests.
     */
    org.andengine.opengl.a.a_2 questionFontLevel2;
    org.andengine.opengl.a.a_2 questionFontLevel3;
    org.andengine.opengl.a.a_2 questionFontLevel4;
    org.andengine.opengl.a.a_2 timerFont;
    org.andengine.opengl.a.a_2 roundFont;
    org.andengine.opengl.a.a_2 pointsFont;
    org.andengine.opengl.a.a_2 labelFont;
    org.andengine.opengl.a.a_2 resultFont;
    org.andengine.opengl.a.a_2 unlockFont;
    org.andengine.opengl.a.a_2 failFont;
    org.andengine.opengl.a.a_2 upperLeftChoiceFont;
    org.andengine.opengl.a.a_2 upperRightChoiceFont;
    org.andengine.opengl.a.a_2 lowerLeftChoiceFont;
    org.andengine.opengl.a.a_2 lowerRightChoiceFont;
    org.andengine.opengl.c.a_2 questionFontTexture1;
    org.andengine.opengl.c.a_2 questionFontTexture2;
    org.andengine.opengl.c.a_2 questionFontTexture3;
    org.andengine.opengl.c.a_2 questionFontTexture4;
    org.andengine.opengl.c.a_2 timerFontTexture;
    org.andengine.opengl.c.a_2 roundFontTexture;
    org.andengine.opengl.c.a_2 pointsFontTexture;
    org.andengine.opengl.c.a_2 labelFontTexture;
    org.andengine.opengl.c.a_2 resultFontTexture;
    org.andengine.opengl.c.a_2 unlockFontTexture;
    org.andengine.opengl.c.a_2 failFontTexture;
    org.andengine.opengl.c.a_2 upperLeftChoiceFontTexture;
    org.andengine.opengl.c.a_2 upperRightChoiceFontTexture;
    org.andengine.opengl.c.a_2 lowerLeftChoiceFontTexture;
    org.andengine.opengl.c.a_2 lowerRightChoiceFontTexture;

    /**
     * Returns the engine options: a camera at 0,0 spanning cameraWidth by cameraHeight in fixed
     * portrait orientation, with two further settings chained on the options object.
     */
    @Override
    public org.andengine.b.c.b a() {
        org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0F, 0.0F, cameraWidth, cameraHeight);
        org.andengine.b.c.b options = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED,
                new org.andengine.b.c.a.b(), camera);
        options.d().b(true).a(true);

        return options;
    }

    /**
     * Loads everything the scene needs before c() runs. The extras are read first because
     * stageName names the preferences file that loadStageProgress opens, and difficulty and
     * operation decide which fonts loadFonts builds; purchased is read here so setStageBasePoints,
     * called later from c(), already sees it.
     */
    @Override
    protected void b() {

        // Image names below are relative to this base path, so "back.png" resolves under gfx/.
        org.andengine.opengl.c.a.a.b.a("gfx/");

        //intent from main menu
        difficulty = getIntent().getExtras().getInt("Diff");
        // getExtras() must not be null. A missing Operation key yields Bundle's default of 0,
        // which exitToMenu maps to no menu, and a missing Diff key yields difficulty 0.
        operation = getIntent().getExtras().getInt("Operation");
        // Must be read before loadStageProgress, because loadStageSaved opens the preferences file
        // named by stageName.
        stageName = getIntent().getExtras().getString("Stage");
        loadSoundSetting();
        loadStageProgress();
        loadPurchase();

        // Each image follows the same three steps: an atlas of the image's size, a region loaded
        // at 0,0 from the named asset, then f() on the atlas.
        backAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
        backgroundRegion = org.andengine.opengl.c.a.a.b.a(backAtlas, this, "back.png", 0, 0);
        backAtlas.f();

        //question board
        qBAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
        questionBoardRegion = org.andengine.opengl.c.a.a.b.a(qBAtlas, this, "questionboard.png", 0, 0);
        qBAtlas.f();

        //upper left choice
        bLAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        upperLeftBoardRegion = org.andengine.opengl.c.a.a.b.a(bLAtlas, this, "choiceboardLeft.png", 0, 0);
        bLAtlas.f();

        bGLAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        upperLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(bGLAtlas, this, "choiceboardLeftGrey.png", 0, 0);
        bGLAtlas.f();

        //upper right choice
        bRAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        upperRightBoardRegion = org.andengine.opengl.c.a.a.b.a(bRAtlas, this, "choiceboardRight.png", 0, 0);
        bRAtlas.f();

        bGRAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        upperRightGreyRegion = org.andengine.opengl.c.a.a.b.a(bGRAtlas, this, "choiceboardRightGrey.png", 0, 0);
        bGRAtlas.f();

        //lower left choice
        cLAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        // The lower left tile loads choiceboardLeft.png again into its own atlas, just as the
        // lower right tile does with choiceboardRight.png.
        lowerLeftBoardRegion = org.andengine.opengl.c.a.a.b.a(cLAtlas, this, "choiceboardLeft.png", 0, 0);
        cLAtlas.f();

        cGLAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        lowerLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(cGLAtlas, this, "choiceboardLeftGrey.png", 0, 0);
        cGLAtlas.f();

        //lower right choice
        cRAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        lowerRightBoardRegion = org.andengine.opengl.c.a.a.b.a(cRAtlas, this, "choiceboardRight.png", 0, 0);
        cRAtlas.f();

        cGRAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        lowerRightGreyRegion = org.andengine.opengl.c.a.a.b.a(cGRAtlas, this, "choiceboardRightGrey.png", 0, 0);
        cGRAtlas.f();

        //Stars
        sLAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
        // All three stars use chalkstar.png, each loaded from its own 90 by 90 atlas.
        starLeftRegion = org.andengine.opengl.c.a.a.b.a(sLAtlas, this, "chalkstar.png", 0, 0);
        sLAtlas.f();

        sMAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
        starMiddleRegion = org.andengine.opengl.c.a.a.b.a(sMAtlas, this, "chalkstar.png", 0, 0);
        sMAtlas.f();

        sRAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
        starRightRegion = org.andengine.opengl.c.a.a.b.a(sRAtlas, this, "chalkstar.png", 0, 0);
        sRAtlas.f();

        //NEW Cog Unlock message
        msgAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
        newCogRegion = org.andengine.opengl.c.a.a.b.a(msgAtlas, this, "newcog.png", 0, 0);
        msgAtlas.f();

        msgCAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
        notifyRegion = org.andengine.opengl.c.a.a.b.a(msgCAtlas, this, "notify.png", 0, 0);
        msgCAtlas.f();

        //TAP PARTICLES
        tAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
        exclamationRegion = org.andengine.opengl.c.a.a.b.a(tAtlas, this, "exclamation.png", 0, 0);
        tAtlas.f();

        cPAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
        plusRegion = org.andengine.opengl.c.a.a.b.a(cPAtlas, this, "plus.png", 0, 0);
        cPAtlas.f();

        // Fonts come after the extras because both the number of question fonts and their sizes
        // depend on difficulty and operation.
        loadFonts();
        loadSounds();
    }

    //END OF ONCREATERESOURCES()

    @Override
    protected e c() {
        // Builds the scene in dependency order: sprites and texts must exist before initColors
        // writes to them. The touch areas are created and then passed to unregisterTouchAreas
        // right after the start is scheduled, so no tap counts until the one-second start step
        // from scheduleStartTimers opens them.
        dx.a(new org.andengine.c.h.c());
        scene = new e();

        // Sprites are handed to the scene before the texts, so the board images come ahead of the
        // numbers shown on them.
        createSprites();
        createDecorations();

        createTexts();

        // initColors also sets the base points and builds the three tickers; it must run after
        // createTexts, whose text objects it clears.
        initColors();

        createTouchAreas();//creates touchbuttons

        //SCHEDULE STAGE GENERATOR FIRST time at this point
        scheduleStartTimers();
        unregisterTouchAreas();

        // Sets totalPointsShown from the adjusted mainPoints loaded in b(); the results ticker
        // later counts up from this value.
        showTotalPoints();
        // Cog and operation flags are read once here and used by the checks at the end of the
        // results.
        loadCogsUnlocks();
        loadOperationUnlocks();
        // Chooses the unlock banner text now, from mainPointsAtStart, before any points of this
        // run are added.
        showStageUnlockMessage();
        return scene;
    }

    //END OF ONCREATE SCENE

    private void initColors() {
        // Colours are RGBA floats in 0 to 1. Besides the colours, this step sets the stage's base
        // points, blanks every HUD and choice text until the first question, keeps the stars off
        // until the start step and creates the three result tickers.
        timerGreen = new org.andengine.d.d.a(0.584F, 0.933F, 0.082F, 1.0F);
        timerLime = new org.andengine.d.d.a(0.839F, 0.965F, 0.165F, 1.0F);
        timerYellow = new org.andengine.d.d.a(0.945F, 0.949F, 0.243F, 1.0F);
        timerOrange = new org.andengine.d.d.a(0.949F, 0.741F, 0.243F, 1.0F);
        timerRed = new org.andengine.d.d.a(0.541F, 0.027F, 0.027F, 1.0F);
        chalkColor = new org.andengine.d.d.a(0.878F, 0.859F, 0.82F, 1.0F);
        choiceTextColor = new org.andengine.d.d.a(0.208F, 0.145F, 0.055F, 1.0F);
        //grey for wrong choices
        choiceGreyColor = new org.andengine.d.d.a(0.451F, 0.451F, 0.451F, 1.0F);

        // Needs purchased, read in b(), to choose between a starting time bonus of 1000 and 2000.
        setStageBasePoints();

        upperLeftChoiceText.a("");
        upperRightChoiceText.a("");
        lowerLeftChoiceText.a("");
        lowerRightChoiceText.a("");
        stagePointsText.a("");
        roundText.a("");
        timerText.a("");
        questionText.a("");
        unlockText.a(timerOrange);

        starLeft.a(false);
        starMiddle.a(false);
        starRight.a(false);

        // The timer text starts green; createTimer switches it to lime, yellow, orange and red as
        // the thresholds pass.
        timerText.a(timerGreen);
        questionText.a(chalkColor);
        roundText.a(chalkColor);

        createPointsTicker();
        createTimeBonusTicker();
        createTimeTicker();
    }

    /**
     * Called once, from the start step: turns the three stars on, starts their wobble paths from
     * their current positions and shows round 1.
     */
    private void resetStarsAndCounter() {

        starLeft.a(true);
        starMiddle.a(true);
        starRight.a(true);

        wobbleStarA(starLeft);
        wobbleStarB(starMiddle);
        wobbleStarC(starRight);

        roundText.a("1/10");
    }

    private void createDecorations() {

        // Full-screen black rectangle behind the results and the fail message. Its handler is
        // reached only after enableTouchSkip or scheduleFailExit hands it to scene.a, the same
        // call registerTouchAreasNow uses for the answer quadrants.
        resultOverlay = new org.andengine.c.c.a_2(0.0F, 0.0F, cameraWidth, cameraHeight, l()) {

            @Override
            public boolean a(org.andengine.input.a.a_2 sceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch (sceneTouchEvent.e()) {
                    // Action 0 is the touch-down; other actions do nothing, and every action is
                    // reported as handled.
                    case 0://touch down
                        // A won stage leads to the Cogs screen when a cog was just unlocked and to
                        // the operation menu otherwise; a failed stage always goes to the menu.
                        if (stageFailed == false) {
                            if (cogUnlocked == false) {
                                exitToMenu();
                            } else {
                                openCogs();
                            }
                        } else {
                            exitToMenu();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        // Starts black with f(0.0F); showStageResults and showFailOverlay then apply a 1-second
        // modifier from 0 to 0.7 or to 0.4.
        resultOverlay.a(0.0F, 0.0F, 0.0F);
        resultOverlay.f(0.0F);

        // The panels keep x 25 and width 670. The y values here are superseded by the moves in
        // animateResults (points panel from -700 to 100), animateTimeBonusText (1500 to 500) and
        // animateTimeText (1900 to 900).
        pointsPanel = new org.andengine.c.c.a_2(25.0F, 100.0F, 670.0F, 350.0F, l());
        pointsPanel.a(0.0F, 0.0F, 0.0F);
        pointsPanel.f(0.0F);

        timeBonusPanel = new org.andengine.c.c.a_2(25.0F, 1500.0F, 670.0F, 350.0F, l());
        timeBonusPanel.a(0.0F, 0.0F, 0.0F);
        timeBonusPanel.f(0.0F);

        stagePanel = new org.andengine.c.c.a_2(25.0F, 1900.0F, 670.0F, 350.0F, l());
        stagePanel.a(0.0F, 0.0F, 0.0F);
        stagePanel.f(0.0F);
    }

    private void createSprites() {

        // The question board covers the top 640 pixels. Each answer quadrant is a 360 by 320 board
        // at x 0 or 360 and y 640 or 960, with a grey twin at the same place that starts hidden.
        backgroundSprite = new org.andengine.c.f.a_2(0.0F, 0.0F, backgroundRegion, l());
        scene.b((org.andengine.c.b_2) backgroundSprite);

        questionBoard = new org.andengine.c.f.a_2(0.0F, 0.0F, questionBoardRegion, l());
        scene.b((org.andengine.c.b_2) questionBoard);

        upperLeftBoard = new org.andengine.c.f.a_2(0.0F, 640.0F, upperLeftBoardRegion, l());
        scene.b((org.andengine.c.b_2) upperLeftBoard);

        upperLeftGrey = new org.andengine.c.f.a_2(0.0F, 640.0F, upperLeftGreyRegion, l());
        scene.b((org.andengine.c.b_2) upperLeftGrey);
        upperLeftGrey.a(false);

        upperRightBoard = new org.andengine.c.f.a_2(360.0F, 640.0F, upperRightBoardRegion, l());
        scene.b((org.andengine.c.b_2) upperRightBoard);

        upperRightGrey = new org.andengine.c.f.a_2(360.0F, 640.0F, upperRightGreyRegion, l());
        scene.b((org.andengine.c.b_2) upperRightGrey);
        upperRightGrey.a(false);

        lowerLeftBoard = new org.andengine.c.f.a_2(0.0F, 960.0F, lowerLeftBoardRegion, l());
        scene.b((org.andengine.c.b_2) lowerLeftBoard);

        lowerLeftGrey = new org.andengine.c.f.a_2(0.0F, 960.0F, lowerLeftGreyRegion, l());
        scene.b((org.andengine.c.b_2) lowerLeftGrey);
        lowerLeftGrey.a(false);

        lowerRightBoard = new org.andengine.c.f.a_2(360.0F, 960.0F, lowerRightBoardRegion, l());
        scene.b((org.andengine.c.b_2) lowerRightBoard);

        lowerRightGrey = new org.andengine.c.f.a_2(360.0F, 960.0F, lowerRightGreyRegion, l());
        scene.b((org.andengine.c.b_2) lowerRightGrey);
        lowerRightGrey.a(false);

        // Stars sit 85 pixels apart at y 50; initColors hides them until the stage starts.
        starLeft = new org.andengine.c.f.a_2(40.0F, 50.0F, starLeftRegion, l());
        scene.b((org.andengine.c.b_2) starLeft);

        starMiddle = new org.andengine.c.f.a_2(125.0F, 50.0F, starMiddleRegion, l());
        scene.b((org.andengine.c.b_2) starMiddle);

        starRight = new org.andengine.c.f.a_2(210.0F, 50.0F, starRightRegion, l());
        scene.b((org.andengine.c.b_2) starRight);

        //banners are attached when the results are shown
        newCogBanner = new org.andengine.c.f.a_2(20.0F, -500.0F, newCogRegion, l());

        // Both banners wait above the screen at y -500; showCogUnlockBanner and
        // showOperationBanner move them to y 500.
        notifyBanner = new org.andengine.c.f.a_2(20.0F, -500.0F, notifyRegion, l());

        startOverlay = new org.andengine.c.c.a_2(0.0F, 0.0F, cameraWidth, cameraHeight, l());
        startOverlay.a(0.0F, 0.0F, 0.0F);
        startOverlay.f(0.7F);
    }

    /**
     * Creates the question text for the difficulty, with operation 3 at difficulty 1 sharing the
     * level 1 size. Text y grows from 190 at level 1 to 270 at level 4 as the font shrinks. The
     * placeholder strings are replaced by generateQuestion, whose output uses " x " for every
     * operation.
     */
    private void createTexts() {

        // Each branch reads the font that the matching branch of loadFonts loaded; changing one
        // set of tests without the other leaves the text with a font that was never created.
        if (difficulty == 0 || (difficulty == 1 && operation == 3)) {
            questionTextLevel1 = new b_2(360.0F, 190.0F, questionFontLevel1, "4 x 3",
                    new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextLevel1;
            scene.b((org.andengine.c.b_2) questionText);

        } else if (difficulty == 2 && operation == 3) {
            questionTextLevel2 = new b_2(360.0F, 230.0F, questionFontLevel2, "11 x 17",
                    new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextLevel2;
            scene.b((org.andengine.c.b_2) questionText);

        } else if (difficulty == 3 && operation == 3) {
            questionTextLevel3 = new b_2(360.0F, 260.0F, questionFontLevel3, "33 x 97 x 23",
                    new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextLevel3;
            scene.b((org.andengine.c.b_2) questionText);

        } else if (difficulty == 4 && operation == 3) {
            questionTextLevel4 = new b_2(360.0F, 270.0F, questionFontLevel4, "99 x 37 x 23 x 99",
                    new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextLevel4;
            scene.b((org.andengine.c.b_2) questionText);

        } else if (difficulty == 0 || difficulty == 1) {
            // Operations other than 3 reach this second chain; only the placeholder sign differs
            // from the branches above.
            questionTextLevel1 = new b_2(360.0F, 190.0F, questionFontLevel1, "4 + 3",
                    new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextLevel1;
            scene.b((org.andengine.c.b_2) questionText);

        } else if (difficulty == 2) {
            questionTextLevel2 = new b_2(360.0F, 230.0F, questionFontLevel2, "11 + 17",
                    new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextLevel2;
            scene.b((org.andengine.c.b_2) questionText);

        } else if (difficulty == 3) {
            questionTextLevel3 = new b_2(360.0F, 260.0F, questionFontLevel3, "33 + 97 + 23",
                    new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextLevel3;
            scene.b((org.andengine.c.b_2) questionText);

        } else if (difficulty == 4) {
            questionTextLevel4 = new b_2(360.0F, 270.0F, questionFontLevel4, "99 + 37 + 23 + 99",
                    new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextLevel4;
            scene.b((org.andengine.c.b_2) questionText);
        }

        // Choice texts are left aligned inside their tiles: operation 3 places them at y 735 and
        // 1055, operation 2 with difficulty 4 at x 125 and 435 with y 745 and 1065, and every
        // other case at y 720 and 1040.
        if (operation == 3) {
            upperLeftChoiceText = new b_2(90.0F, 735.0F, upperLeftChoiceFont, "9239",
                    new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) upperLeftChoiceText);

            upperRightChoiceText = new b_2(400.0F, 735.0F, upperRightChoiceFont, "9239",
                    new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) upperRightChoiceText);

            lowerLeftChoiceText = new b_2(90.0F, 1055.0F, lowerLeftChoiceFont, " 9999 ",
                    new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) lowerLeftChoiceText);

            lowerRightChoiceText = new b_2(400.0F, 1055.0F, lowerRightChoiceFont, "9999",
                    new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) lowerRightChoiceText);
        } else if (operation == 2 && difficulty == 4) {
            upperLeftChoiceText = new b_2(125.0F, 745.0F, upperLeftChoiceFont, "9239",
                    new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) upperLeftChoiceText);

            upperRightChoiceText = new b_2(435.0F, 745.0F, upperRightChoiceFont, "9239",
                    new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) upperRightChoiceText);

            lowerLeftChoiceText = new b_2(125.0F, 1065.0F, lowerLeftChoiceFont, "9999",
                    new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) lowerLeftChoiceText);

            lowerRightChoiceText = new b_2(435.0F, 1065.0F, lowerRightChoiceFont, "9999",
                    new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) lowerRightChoiceText);

        } else {
            upperLeftChoiceText = new b_2(90.0F, 720.0F, upperLeftChoiceFont, "999",
                    new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) upperLeftChoiceText);

            upperRightChoiceText = new b_2(400.0F, 720.0F, upperRightChoiceFont, "999",
                    new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) upperRightChoiceText);

            lowerLeftChoiceText = new b_2(90.0F, 1040.0F, lowerLeftChoiceFont, "999",
                    new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) lowerLeftChoiceText);

            lowerRightChoiceText = new b_2(400.0F, 1040.0F, lowerRightChoiceFont, "999",
                    new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) lowerRightChoiceText);
        }

        // Right aligned at x 680, so the seconds grow leftward as digits are added.
        timerText = new b_2(680.0F, 520.0F, timerFont, "9999.0",
                new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        scene.b((org.andengine.c.b_2) timerText);

        // Stage score at the top right, rewritten by showStagePoints with grouped digits.
        stagePointsText = new b_2(680.0F, 70.0F, pointsFont, "999999",
                new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        scene.b((org.andengine.c.b_2) stagePointsText);

        // Round counter, set to "1/10" at the start and advanced by incrementQuestion.
        roundText = new b_2(170.0F, 530.0F, roundFont, "10/10",
                new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        scene.b((org.andengine.c.b_2) roundText);

        //FAIL message text
        failText = new b_2(120.0F, -400.0F, failFont, "FAIL",
                new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

        //unlock indicator text
        unlockText = new b_2(75.0F, -375.0F, unlockFont, "unlocked unlocked unlocked",
                new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

        //display end game
        totalPointsLabel = new b_2(680.0F, -680.0F, labelFont, "Total point",
                new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        // Result texts are created here but attached only in showStageResults. Their starting y
        // values lie outside the 1280-pixel screen or are reset there before they move in.
        totalPointsValue = new b_2(360.0F, 200.0F, resultFont, "1.000.000",
                new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

        timeBonusLabel = new b_2(680.0F, 1780.0F, labelFont, "Time point",
                new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        timeBonusValue = new b_2(360.0F, 600.0F, resultFont, "10.000",
                new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

        flawlessLabel = new b_2(680.0F, 1780.0F, labelFont, "Flawless",
                new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

        stagePointsLabel = new b_2(680.0F, 2180.0F, labelFont, "Stage point",
                new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        stagePointsValue = new b_2(360.0F, 1000.0F, resultFont, "10.000",
                new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
    }

    /**
     * Loads chalk.ttf at sizes chosen by difficulty and operation. The question font is 170, 140,
     * 125 and 110 for operation 3 at levels 1 to 4 (difficulty 0 and 1 share level 1), and 170,
     * 140, 105 and 60 otherwise, with operation 2 at difficulty 4 matched early at 60. Choice
     * fonts are 90 for operation 3 and for operation 2 at difficulty 4, and 120 for everything
     * else.
     */
    private void loadFonts() {

        // Font files are looked up under gfx/, like the images.
        org.andengine.opengl.a.b.a("gfx/");

        if (difficulty == 0 || (difficulty == 1 && operation == 3)) {
            questionFontTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            // Every font gets its own texture, 720 by 512 or 512 by 512 pixels, and d() is called
            // on each font right after it is created.
            questionFontLevel1 = org.andengine.opengl.a.b.a(n(), questionFontTexture1, getAssets(), "chalk.ttf", 170, true, -1);
            questionFontLevel1.d();
        } else if (difficulty == 2 && operation == 3) {
            questionFontTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            questionFontLevel2 = org.andengine.opengl.a.b.a(n(), questionFontTexture2, getAssets(), "chalk.ttf", 140, true, -1);
            questionFontLevel2.d();
        } else if (difficulty == 3 && operation == 3) {
            questionFontTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            questionFontLevel3 = org.andengine.opengl.a.b.a(n(), questionFontTexture3, getAssets(), "chalk.ttf", 125, true, -1);
            questionFontLevel3.d();
        } else if (difficulty == 4 && operation == 2) {
            questionFontTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            questionFontLevel4 = org.andengine.opengl.a.b.a(n(), questionFontTexture4, getAssets(), "chalk.ttf", 60, true, -1);
            questionFontLevel4.d();
        } else if (difficulty == 4 && operation == 3) {
            questionFontTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            questionFontLevel4 = org.andengine.opengl.a.b.a(n(), questionFontTexture4, getAssets(), "chalk.ttf", 110, true, -1);
            questionFontLevel4.d();
        } else if (difficulty == 0 || difficulty == 1) {
            questionFontTexture1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            questionFontLevel1 = org.andengine.opengl.a.b.a(n(), questionFontTexture1, getAssets(), "chalk.ttf", 170, true, -1);
            questionFontLevel1.d();
        } else if (difficulty == 2) {
            questionFontTexture2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            questionFontLevel2 = org.andengine.opengl.a.b.a(n(), questionFontTexture2, getAssets(), "chalk.ttf", 140, true, -1);
            questionFontLevel2.d();
        } else if (difficulty == 3) {
            questionFontTexture3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            questionFontLevel3 = org.andengine.opengl.a.b.a(n(), questionFontTexture3, getAssets(), "chalk.ttf", 105, true, -1);
            questionFontLevel3.d();
        } else if (difficulty == 4 && operation == 2) {
            questionFontTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            questionFontLevel4 = org.andengine.opengl.a.b.a(n(), questionFontTexture4, getAssets(), "chalk.ttf", 60, true, -1);
            questionFontLevel4.d();
        } else if (difficulty == 4) {
            questionFontTexture4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            questionFontLevel4 = org.andengine.opengl.a.b.a(n(), questionFontTexture4, getAssets(), "chalk.ttf", 60, true, -1);
            questionFontLevel4.d();
        }

        // The four choice fonts are separate objects with separate textures even when they share a
        // size.
        if (operation == 2 && difficulty == 4) {
            upperLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            upperLeftChoiceFont = org.andengine.opengl.a.b.a(n(), upperLeftChoiceFontTexture, getAssets(), "chalk.ttf", 90, true, -1);
            upperLeftChoiceFont.d();

            upperRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            upperRightChoiceFont = org.andengine.opengl.a.b.a(n(), upperRightChoiceFontTexture, getAssets(), "chalk.ttf", 90, true, -1);
            upperRightChoiceFont.d();

            lowerLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            lowerLeftChoiceFont = org.andengine.opengl.a.b.a(n(), lowerLeftChoiceFontTexture, getAssets(), "chalk.ttf", 90, true, -1);
            lowerLeftChoiceFont.d();

            lowerRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            lowerRightChoiceFont = org.andengine.opengl.a.b.a(n(), lowerRightChoiceFontTexture, getAssets(), "chalk.ttf", 90, true, -1);
            lowerRightChoiceFont.d();

        } else if (operation == 3) {
            upperLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            upperLeftChoiceFont = org.andengine.opengl.a.b.a(n(), upperLeftChoiceFontTexture, getAssets(), "chalk.ttf", 90, true, -1);
            upperLeftChoiceFont.d();

            upperRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            upperRightChoiceFont = org.andengine.opengl.a.b.a(n(), upperRightChoiceFontTexture, getAssets(), "chalk.ttf", 90, true, -1);
            upperRightChoiceFont.d();

            lowerLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            lowerLeftChoiceFont = org.andengine.opengl.a.b.a(n(), lowerLeftChoiceFontTexture, getAssets(), "chalk.ttf", 90, true, -1);
            lowerLeftChoiceFont.d();

            lowerRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            lowerRightChoiceFont = org.andengine.opengl.a.b.a(n(), lowerRightChoiceFontTexture, getAssets(), "chalk.ttf", 90, true, -1);
            lowerRightChoiceFont.d();

        } else {
            upperLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            upperLeftChoiceFont = org.andengine.opengl.a.b.a(n(), upperLeftChoiceFontTexture, getAssets(), "chalk.ttf", 120, true, -1);
            upperLeftChoiceFont.d();

            upperRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            upperRightChoiceFont = org.andengine.opengl.a.b.a(n(), upperRightChoiceFontTexture, getAssets(), "chalk.ttf", 120, true, -1);
            upperRightChoiceFont.d();

            lowerLeftChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            lowerLeftChoiceFont = org.andengine.opengl.a.b.a(n(), lowerLeftChoiceFontTexture, getAssets(), "chalk.ttf", 120, true, -1);
            lowerLeftChoiceFont.d();

            lowerRightChoiceFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            lowerRightChoiceFont = org.andengine.opengl.a.b.a(n(), lowerRightChoiceFontTexture, getAssets(), "chalk.ttf", 120, true, -1);
            lowerRightChoiceFont.d();
        }

        // HUD and result fonts do not depend on difficulty: 55 for the timer, 45 for the round, 49
        // for points and labels, 102 for result values, 60 for the unlock text and 200 for FAIL.
        timerFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        timerFont = org.andengine.opengl.a.b.a(n(), timerFontTexture, getAssets(), "chalk.ttf", 55, true, -1);
        timerFont.d();

        roundFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        roundFont = org.andengine.opengl.a.b.a(n(), roundFontTexture, getAssets(), "chalk.ttf", 45, true, -1);
        roundFont.d();

        pointsFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        pointsFont = org.andengine.opengl.a.b.a(n(), pointsFontTexture, getAssets(), "chalk.ttf", 49, true, -1);
        pointsFont.d();

        labelFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        labelFont = org.andengine.opengl.a.b.a(n(), labelFontTexture, getAssets(), "chalk.ttf", 49, true, -1);
        labelFont.d();

        resultFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        resultFont = org.andengine.opengl.a.b.a(n(), resultFontTexture, getAssets(), "chalk.ttf", 102, true, -1);
        resultFont.d();

        unlockFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        unlockFont = org.andengine.opengl.a.b.a(n(), unlockFontTexture, getAssets(), "chalk.ttf", 60, true, -1);
        unlockFont.d();

        failFontTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        failFont = org.andengine.opengl.a.b.a(n(), failFontTexture, getAssets(), "chalk.ttf", 200, true, -1);
        failFont.d();
    }

    /**
     * Builds one touch rectangle per answer quadrant, each matching its board's position and size.
     * All four handlers run the same steps on touch-down and differ only in the number stored in
     * selectedChoice, which follows the quadrant numbering that assignChoiceLabels uses for
     * correctChoice.
     */
    private void createTouchAreas() {

        upperLeftTouch = new org.andengine.c.c.a_2(0.0F, 640.0F, 360.0F, 320.0F, l()) {

            @Override
            public boolean a(org.andengine.input.a.a_2 sceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch (sceneTouchEvent.e()) {
                    // Only action 0, the touch-down, is handled; moves and releases fall to
                    // default and are still reported as consumed.
                    case 0://touch down
                        selectedChoice = 1;
                        // Must run before onTapAt, which reads answerCorrect to choose the
                        // particle image and path.
                        updateCorrectFlag();
                        // spawn particle
                        final float leftPx = sceneTouchEvent.b();
                        // The two coordinates taken from the event are passed to onTapAt as the
                        // particle origin.
                        final float leftPy = sceneTouchEvent.c();
                        onTapAt(leftPx, leftPy);

                        // On the tenth question a right answer ends the stage at once. awardPoints
                        // still runs afterwards and updates savedStagePoints, which the results
                        // read only 2.2 seconds later, so the last answer's points are counted.
                        if (answerCorrect == true) {
                            if (questionNumber == 10) {
                                finishStage();
                            } else {
                                // The quadrants stay closed during the transition and are handed
                                // back by scheduleStage1Answers 1.4 seconds later, unless the
                                // stage has failed by then.
                                unregisterTouchAreas();
                                awardPointsBlock();
                            }
                        } else {
                            //logic after wrong
                            onWrongAnswer();
                        }
                        // Runs for wrong taps too, where it only breaks the streak.
                        awardPoints();
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        scene.b((org.andengine.c.b_2) upperLeftTouch);
        // Handed to scene.a as registerTouchAreasNow does; c() passes all four to
        // unregisterTouchAreas right after scheduling the start.
        scene.a((org.andengine.c.d.d) upperLeftTouch);

        //HIDE TOUCH AREA, IF not hidden the touch area will show like a square button
        upperLeftTouch.f(0.0F);

        upperRightTouch = new org.andengine.c.c.a_2(360.0F, 640.0F, 360.0F, 320.0F, l()) {

            @Override
            public boolean a(org.andengine.input.a.a_2 sceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch (sceneTouchEvent.e()) {
                    case 0://touch down
                        // Same steps as the upper-left handler, with choice 2 for the upper-right
                        // quadrant.
                        selectedChoice = 2;
                        updateCorrectFlag();
                        // spawn particle
                        final float bLpx = sceneTouchEvent.b();
                        final float bLpy = sceneTouchEvent.c();
                        onTapAt(bLpx, bLpy);
                        if (answerCorrect == true) {
                            if (questionNumber == 10) {
                                finishStage();
                            } else {
                                unregisterTouchAreas();
                                awardPointsBlock();
                            }
                        } else {
                            //logic after wrong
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
        scene.b((org.andengine.c.b_2) upperRightTouch);
        scene.a((org.andengine.c.d.d) upperRightTouch);

        //HIDE TOUCH AREA, IF not hidden the touch area will show like a square button
        upperRightTouch.f(0.0F);

        lowerLeftTouch = new org.andengine.c.c.a_2(0.0F, 960.0F, 360.0F, 320.0F, l()) {

            @Override
            public boolean a(org.andengine.input.a.a_2 sceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch (sceneTouchEvent.e()) {
                    case 0://touch down
                        // Same steps as the upper-left handler, with choice 3 for the lower-left
                        // quadrant.
                        selectedChoice = 3;
                        updateCorrectFlag();
                        // spawn particle
                        final float bGLpx = sceneTouchEvent.b();
                        final float bGLpy = sceneTouchEvent.c();
                        onTapAt(bGLpx, bGLpy);
                        if (answerCorrect == true) {
                            if (questionNumber == 10) {
                                finishStage();
                            } else {
                                unregisterTouchAreas();
                                awardPointsBlock();
                            }
                        } else {
                            //logic after wrong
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
        scene.b((org.andengine.c.b_2) lowerLeftTouch);
        scene.a((org.andengine.c.d.d) lowerLeftTouch);

        //HIDE TOUCH AREA, IF not hidden the touch area will show like a square button
        lowerLeftTouch.f(0.0F);

        lowerRightTouch = new org.andengine.c.c.a_2(360.0F, 960.0F, 360.0F, 320.0F, l()) {

            @Override
            public boolean a(org.andengine.input.a.a_2 sceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                switch (sceneTouchEvent.e()) {
                    case 0://touch down
                        // Same steps as the upper-left handler, with choice 4 for the lower-right
                        // quadrant.
                        selectedChoice = 4;
                        updateCorrectFlag();
                        // spawn particle
                        final float bGRpx = sceneTouchEvent.b();
                        final float bGRpy = sceneTouchEvent.c();
                        onTapAt(bGRpx, bGRpy);

                        if (answerCorrect == true) {
                            if (questionNumber == 10) {
                                finishStage();
                            } else {
                                unregisterTouchAreas();
                                awardPointsBlock();
                            }
                        } else {
                            //logic after wrong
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
        scene.b((org.andengine.c.b_2) lowerRightTouch);
        scene.a((org.andengine.c.d.d) lowerRightTouch);

        //HIDE TOUCH AREA, IF not hidden the touch area will show like a square button
        lowerRightTouch.f(0.0F);
    }

    /*
      CHECK WHETHER THE TOUCHED CHOICE IS THE CORRECT ONE
    */
    private void updateCorrectFlag() {

        // Example: after assignChoiceLabels sets correctChoice to 3, a tap on the lower-left
        // quadrant stores 3 and sets answerCorrect true; a tap on any other quadrant sets it
        // false.
        if (selectedChoice == correctChoice) {
            answerCorrect = true;
        } else {
            answerCorrect = false;
        }

    }

    /**
     * Picks the tap effect. A right answer uses spawnTapBallA with the plus image, while wrong
     * taps rotate through B, C and D with the exclamation image. Trace: the first wrong tap gives
     * B, the second C, the third D and resets the counter to 0, so the fourth gives B again.
     */
    private void onTapAt(float pX, float pY) {

        if (answerCorrect == false) {
            wrongTapCount++;
            if (wrongTapCount == 1) {
                spawnTapBallB(pX, pY, exclamationRegion);
            } else if (wrongTapCount == 2) {
                spawnTapBallC(pX, pY, exclamationRegion);
            } else if (wrongTapCount == 3) {
                wrongTapCount = 0;
                spawnTapBallD(pX, pY, exclamationRegion);
            }
        } else {
            spawnTapBallA(pX, pY, plusRegion);
        }
    }

    /**
     * Creates a fresh 10 by 10 emitter body at startX, startY, builds the particle system on it,
     * then passes the touch point to the body. Velocities are drawn from -200 to 200 on both axes,
     * and only this variant adds the 0 to 360 initializer. The fields are replaced on every call.
     */
    private void spawnTapBallA(float pX, float pY, org.andengine.opengl.c.c.c pTxRegion) {

        touchBodyA = new org.andengine.c.b.a.c(startX, startY, 10.0F, 10.0F);
        ballA = new c_2(touchBodyA, particleRateMin, particleRateMax, particlesMax, pTxRegion, l());
        touchBodyA.a(pX, pY);
        ballA.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
        ballA.a(new org.andengine.c.b.b.d(0.0F, 360.0F));
        ballA.a(new org.andengine.c.b.c.a(particleLife));

        scene.b(ballA);
        // A one-shot timer of particleLife seconds, 0.75, then calls b(false) on ballA.
        dx.a(particleTimer = new org.andengine.b.b.c.b(particleLife, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap) {
                ballA.b(false);
            }
        }));
    }

    /**
     * Same as spawnTapBallA without the 0 to 360 initializer; the C and D variants below differ
     * only in the fields they use.
     */
    private void spawnTapBallB(float pX, float pY, org.andengine.opengl.c.c.c pTxRegion) {

        touchBodyB = new org.andengine.c.b.a.c(startX, startY, 10.0F, 10.0F);
        ballB = new c_2(touchBodyB, particleRateMin, particleRateMax, particlesMax, pTxRegion, l());
        touchBodyB.a(pX, pY);
        ballB.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
        ballB.a(new org.andengine.c.b.c.a(particleLife));

        scene.b(ballB);
        dx.a(particleTimer = new org.andengine.b.b.c.b(particleLife, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap) {
                ballB.b(false);
            }
        }));
    }

    private void spawnTapBallC(float pX, float pY, org.andengine.opengl.c.c.c pTxRegion) {

        touchBodyC = new org.andengine.c.b.a.c(startX, startY, 10.0F, 10.0F);
        ballC = new c_2(touchBodyC, particleRateMin, particleRateMax, particlesMax, pTxRegion, l());
        touchBodyC.a(pX, pY);
        ballC.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
        ballC.a(new org.andengine.c.b.c.a(particleLife));

        scene.b(ballC);
        dx.a(particleTimer = new org.andengine.b.b.c.b(particleLife, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap) {
                ballC.b(false);
            }
        }));
    }

    private void spawnTapBallD(float pX, float pY, org.andengine.opengl.c.c.c pTxRegion) {

        touchBodyD = new org.andengine.c.b.a.c(startX, startY, 10.0F, 10.0F);
        ballD = new c_2(touchBodyD, particleRateMin, particleRateMax, particlesMax, pTxRegion, l());
        touchBodyD.a(pX, pY);
        ballD.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
        ballD.a(new org.andengine.c.b.c.a(particleLife));

        scene.b(ballD);
        dx.a(particleTimer = new org.andengine.b.b.c.b(particleLife, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap) {
                ballD.b(false);
            }
        }));
    }

    //PATH FITTING ROUTINES

    f wobbleModifierA;

    /**
     * Builds a six-point path that starts and ends at the star's current position and moves only
     * on y, by -5, +4, -3 and +1 pixels, over 7 seconds. The middle and right stars use other
     * offsets and 11 and 9 seconds, so the three move out of step. The modifier is kept in a field
     * so hideStarA and retreatStarProgress can pass the same object to b().
     */
    private void wobbleStarA(org.andengine.c.f.a_2 phase1_1) {

        int startPx = (int) phase1_1.g();
        int startPy = (int) phase1_1.h();

        // The 6 given to the builder matches the six points added after it.
        j.b pathBuilder = new j.b(6)
                .a(startPx, startPy)
                .a(startPx, startPy - 5)//down
                .a(startPx, startPy + 4)//up
                .a(startPx, startPy - 3)//down
                .a(startPx, startPy + 1)//up
                .a(startPx, startPy);

        // All four listener callbacks are empty; the path itself is the only effect.
        wobbleModifierA = new f(new j(7.0F, pathBuilder, new j.a() {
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

        phase1_1.a(wobbleModifierA);
    }

    f wobbleModifierB;

    /**
     * Middle star: offsets +3, -4, +2 and -2 over 11 seconds, kept in wobbleModifierB for
     * hideStarB and retreatStarProgress.
     */
    private void wobbleStarB(org.andengine.c.f.a_2 phase2_1) {

        int startPx = (int) phase2_1.g();
        int startPy = (int) phase2_1.h();

        j.b pathBuilder = new j.b(6)
                .a(startPx, startPy)
                .a(startPx, startPy + 3)
                .a(startPx, startPy - 4)
                .a(startPx, startPy + 2)
                .a(startPx, startPy - 2)
                .a(startPx, startPy);

        wobbleModifierB = new f(new j(11.0F, pathBuilder, new j.a() {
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

        phase2_1.a(wobbleModifierB);
    }

    f wobbleModifierC;

    /**
     * Right star: offsets -5, +5, -4 and +3 over 9 seconds, kept in wobbleModifierC for hideStarC
     * and retreatStarProgress.
     */
    private void wobbleStarC(org.andengine.c.f.a_2 phase3_1) {

        int startPx = (int) phase3_1.g();
        int startPy = (int) phase3_1.h();

        j.b pathBuilder = new j.b(6)
                .a(startPx, startPy)
                .a(startPx, startPy - 5)//down
                .a(startPx, startPy + 5)//up
                .a(startPx, startPy - 4)//down
                .a(startPx, startPy + 3)//up
                .a(startPx, startPy);

        wobbleModifierC = new f(new j(9.0F, pathBuilder, new j.a() {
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

        phase3_1.a(wobbleModifierC);
    }

    //drop a lost star down off screen
    private void scaleInSprite(org.andengine.c.f.a_2 phaseIn) {

        // The arguments are 2.2 seconds, the star's current y from h() cast to int, and 1480,
        // which lies below the 1280-pixel screen.
        phaseIn.a(new i(2.2F, (int) phaseIn.h(), 1480.0F, org.andengine.d.h.a.d.a()));

    }

    /**
     * Passes the left star's wobble modifier to b() before adding the downward move; the middle
     * and right versions below do the same with their own star.
     */
    private void hideStarA() {

        starLeft.b(wobbleModifierA);
        scaleInSprite(starLeft);

    }

    private void hideStarB() {
        starMiddle.b(wobbleModifierB);
        scaleInSprite(starMiddle);
    }

    private void hideStarC() {
        starRight.b(wobbleModifierC);
        scaleInSprite(starRight);
    }

    /**
     * Stars taken away in this stage, by wrong answers and by the timer's late thresholds. A count
     * of 1 takes the right star, 2 the middle and 3 the left; higher counts move nothing more, and
     * saveStageState turns the count into the star rating.
     */
    int starsLost = 0;

    /**
     * Example: a wrong answer followed by the timer's red threshold gives starsLost 2, so first
     * the right and then the middle star drop and only the left one remains.
     */
    private void advanceStarProgress() {

        starsLost++;

        if (starsLost == 1) {
            hideStarC();

        } else if (starsLost == 2) {
            hideStarB();

        } else if (starsLost == 3) {
            hideStarA();

        }
    }

    //move remaining stars up off screen
    private void retreatStarProgress() {

        // Only stars still on screen move up: with 0 lost all three, with 1 the middle and left,
        // with 2 only the left, and with 3 or more none.
        if (starsLost < 1) {

            starLeft.b(wobbleModifierA);
            starMiddle.b(wobbleModifierB);
            starRight.b(wobbleModifierC);

            scaleOutSprite(starLeft);
            scaleOutSprite(starMiddle);
            scaleOutSprite(starRight);

        } else if (starsLost == 1) {
            starMiddle.b(wobbleModifierB);
            starLeft.b(wobbleModifierA);

            scaleOutSprite(starMiddle);
            scaleOutSprite(starLeft);

        } else if (starsLost == 2) {
            starLeft.b(wobbleModifierA);

            scaleOutSprite(starLeft);

        }

    }

    private void scaleOutSprite(org.andengine.c.f.a_2 star) {

        // The arguments are 1.5 seconds, the star's current y and -980, above the screen.
        star.a(new i(1.5F, (int) star.h(), -980.0F, org.andengine.d.h.a.d.a()));
    }

    //Popups

    private void animateTapEffects() {

        // The shared modifiers are reused on every score change, so c() is called on both before
        // they are applied again.
        scaleInModifier.c();
        scaleOutModifier.c();

        stagePointsText.a(scaleInModifier);

        // 0.41 seconds is just past the 0.4-second scale-in, so the shrink starts after the growth
        // has ended.
        dx.a(delayedCall = new org.andengine.b.b.c.b(0.41F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {
                stagePointsText.a(scaleOutModifier);
            }
        }));

    }

    /**
     * Moves the upper-left board, its grey twin and its text over 0.7 seconds. Board and grey go
     * from x 0 to -600 and the text from 90 to -510, the same 600-pixel shift, which puts the
     * whole tile left of the screen.
     */
    private void enterLeftTopChoices() {

        upperLeftBoard.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        upperLeftGrey.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        upperLeftChoiceText.a(new h(0.7F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));

    }

    /**
     * 0.2-second version, used for the tile that was just answered so it leaves quickly after its
     * short pause.
     */
    private void enterLeftTopChoicesFast() {

        upperLeftBoard.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        upperLeftGrey.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        upperLeftChoiceText.a(new h(0.2F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));

    }

    private void enterLeftBottomChoices() {

        lowerLeftBoard.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        lowerLeftGrey.a(new h(0.7F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        lowerLeftChoiceText.a(new h(0.7F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));

    }

    private void enterLeftBottomChoicesFast() {

        lowerLeftBoard.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        lowerLeftGrey.a(new h(0.2F, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        lowerLeftChoiceText.a(new h(0.2F, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));

    }

    /**
     * Board and grey go from x 360 to 960 and the text from 400 to 1000, past the 720-pixel right
     * edge.
     */
    private void enterRightTopChoices() {

        upperRightBoard.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        upperRightGrey.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        upperRightChoiceText.a(new h(0.7F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));

    }

    private void enterRightTopChoicesFast() {

        upperRightBoard.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        upperRightGrey.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        upperRightChoiceText.a(new h(0.2F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));

    }

    private void enterRightBottomChoices() {

        lowerRightBoard.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        lowerRightGrey.a(new h(0.7F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        lowerRightChoiceText.a(new h(0.7F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));

    }

    private void enterRightBottomChoicesFast() {

        lowerRightBoard.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        lowerRightGrey.a(new h(0.2F, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        lowerRightChoiceText.a(new h(0.2F, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));

    }

    //MOVE CHOICES BACK ONTO THE BOARD

    private void exitLeftTopChoices() {

        // Reverse of enterLeftTopChoices: brings board and grey from -600 back to x 0 and the text
        // from -510 to 90 over 0.7 seconds.
        upperLeftBoard.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
        upperLeftGrey.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
        upperLeftChoiceText.a(new h(0.7F, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));

    }

    private void exitLeftBottomChoices() {

        lowerLeftBoard.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
        lowerLeftGrey.a(new h(0.7F, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
        lowerLeftChoiceText.a(new h(0.7F, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));

    }

    private void exitRightTopChoices() {

        // Brings the upper-right tile back from 960 to its layout x of 360 and the text from 1000
        // to 400.
        upperRightBoard.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
        upperRightGrey.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
        upperRightChoiceText.a(new h(0.7F, 1000.0F, 400.0F, org.andengine.d.h.a.b.a()));
    }

    private void exitRightBottomChoices() {

        lowerRightBoard.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
        lowerRightGrey.a(new h(0.7F, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
        lowerRightChoiceText.a(new h(0.7F, 1000.0F, 400.0F, org.andengine.d.h.a.b.a()));

    }

    //next question and choices back in, or results after the last question
    private void scheduleStage1Answers() {

        // Common tail of the four answered paths, with every delay counted from the tap. At 0.5
        // seconds the next question is written while the tiles are gone or leaving, at 0.8 seconds
        // the four tiles start their 0.7-second return, and at 1.4 seconds the quadrants open
        // again unless the stage has failed.
        if (lastQuestionShown != true) {
            dx.a(delayedCall = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b pTimerCap1) {

                    // generateQuestion runs before incrementQuestion, so its test against 10 sees
                    // the number of the question just answered.
                    generateQuestion();
                    incrementQuestion();

                }
            }));

            dx.a(delayedCall = new org.andengine.b.b.c.b(0.8F, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b pTimerCap1) {

                    exitLeftTopChoices();
                    exitRightTopChoices();
                    exitLeftBottomChoices();
                    exitRightBottomChoices();

                }
            }));

            dx.a(delayedCall = new org.andengine.b.b.c.b(1.4F, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b pTimerCap1) {

                    // endStageFail may have run during the delay, for example when the timer
                    // reaches its last threshold; the quadrants then stay closed.
                    if (stageFailed == false) {
                        registerTouchAreasNow();
                    }

                }
            }));
        } else {
            finishStage();
        }
    }

    //upper left answered
    private void scheduleStage1Answers1() {

        // Upper-left answered: the three other tiles leave at once over 0.7 seconds, while the
        // tapped tile stays for 0.5 seconds before leaving in 0.2, so the right answer stays
        // visible briefly.
        dx.a(delayedCall = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {
                enterLeftTopChoicesFast();
            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {
                // At 0.7 seconds both the 0.7-second moves and the 0.2-second move started at 0.5
                // have finished, so grey tiles are restored while off screen.
                resetChoiceColors();
            }
        }));

        enterRightTopChoices();
        enterLeftBottomChoices();
        enterRightBottomChoices();

        scheduleStage1Answers();

    }

    //upper right answered
    private void scheduleStage2Answers() {

        // Same timeline as the upper-left version, with the upper-right tile kept in place for 0.5
        // seconds.
        dx.a(delayedCall = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {
                enterRightTopChoicesFast();
            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {
                resetChoiceColors();
            }
        }));

        enterLeftTopChoices();
        enterLeftBottomChoices();
        enterRightBottomChoices();

        scheduleStage1Answers();

    }

    //lower left answered
    private void scheduleStage3Answers() {

        // Same timeline, with the lower-left tile kept in place for 0.5 seconds.
        dx.a(delayedCall = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {
                enterLeftBottomChoicesFast();
            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {
                resetChoiceColors();
            }
        }));

        enterLeftTopChoices();
        enterRightTopChoices();
        enterRightBottomChoices();

        scheduleStage1Answers();

    }

    //lower right answered
    private void scheduleStage4Answers() {

        // Same timeline, with the lower-right tile kept in place for 0.5 seconds.
        dx.a(delayedCall = new org.andengine.b.b.c.b(0.5F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {
                enterRightBottomChoicesFast();
            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(0.7F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {
                resetChoiceColors();
            }
        }));

        enterLeftTopChoices();
        enterRightTopChoices();
        enterLeftBottomChoices();

        scheduleStage1Answers();

    }

    //SHOW WRONG CHOICE GREYED OUT

    private void showLeftTopGrey() {

        // Marks a wrong choice: grey text, grey twin on, normal board off, and the quadrant passed
        // to scene.b as unregisterTouchAreas does, so this tile stops taking taps while the other
        // three keep theirs.
        upperLeftChoiceText.a(choiceGreyColor);

        upperLeftGrey.a(true);
        upperLeftBoard.a(false);
        scene.b((org.andengine.c.d.d) upperLeftTouch);

    }

    private void showRightTopGrey() {

        upperRightChoiceText.a(choiceGreyColor);

        upperRightGrey.a(true);
        upperRightBoard.a(false);
        scene.b((org.andengine.c.d.d) upperRightTouch);

    }

    private void showLeftBottomGrey() {

        lowerLeftChoiceText.a(choiceGreyColor);

        lowerLeftGrey.a(true);
        lowerLeftBoard.a(false);
        scene.b((org.andengine.c.d.d) lowerLeftTouch);

    }

    private void showRightBottomGrey() {

        lowerRightChoiceText.a(choiceGreyColor);

        lowerRightGrey.a(true);
        lowerRightBoard.a(false);
        scene.b((org.andengine.c.d.d) lowerRightTouch);

    }

    /**
     * Restores text colour and board visibility for all four tiles. It hands no quadrant back; the
     * 1.4-second step in scheduleStage1Answers does that.
     */
    private void resetChoiceColors() {

        upperLeftChoiceText.a(choiceTextColor);
        upperLeftGrey.a(false);
        upperLeftBoard.a(true);

        upperRightChoiceText.a(choiceTextColor);
        upperRightGrey.a(false);
        upperRightBoard.a(true);

        lowerLeftChoiceText.a(choiceTextColor);
        lowerLeftGrey.a(false);
        lowerLeftBoard.a(true);

        lowerRightChoiceText.a(choiceTextColor);
        lowerRightGrey.a(false);
        lowerRightBoard.a(true);

    }

    /**
     * Plays the right-answer sound and starts the transition that matches the tapped quadrant; the
     * handler has already closed the quadrants.
     */
    private void awardPointsBlock() {

        playCorrect();

        if (selectedChoice == 1) {

            scheduleStage1Answers1();

        } else if (selectedChoice == 2) {

            scheduleStage2Answers();

        } else if (selectedChoice == 3) {

            scheduleStage3Answers();

        } else if (selectedChoice == 4) {

            scheduleStage4Answers();

        }

    }

    /**
     * The first three wrong taps of the stage play a sound, grey the chosen tile and take a star;
     * the fourth goes straight to endStageFail without greying. Example: wrong, right, wrong,
     * wrong, wrong fails on the fifth tap.
     */
    private void onWrongAnswer() {

        wrongCount++;

        if (wrongCount == 4) {
            //FAIL
            endStageFail();

        } else {
            //play wrong sound and grey out the chosen answer
            playWrong();

            if (selectedChoice == 1) {
                showLeftTopGrey();
            } else if (selectedChoice == 2) {
                showRightTopGrey();
            } else if (selectedChoice == 3) {
                showLeftBottomGrey();
            } else if (selectedChoice == 4) {
                showRightBottomGrey();
            }
            advanceStarProgress();

        }

    }

    //UNREGISTER AND REGISTER TOUCH AREAS, INSURE TOUCHES ARE REMOVED FROM PREVIOUS ROUND
    private void unregisterTouchAreas() {

        // Used before each answer transition, when the stage ends or fails, and right after the
        // scene is built.
        scene.b((org.andengine.c.d.d) upperLeftTouch);
        scene.b((org.andengine.c.d.d) upperRightTouch);
        scene.b((org.andengine.c.d.d) lowerLeftTouch);
        scene.b((org.andengine.c.d.d) lowerRightTouch);

    }

    private void registerTouchAreasNow() {

        // Re-adds all four quadrants, including any greyed in the previous question, whose visuals
        // resetChoiceColors has already restored.
        scene.a((org.andengine.c.d.d) upperLeftTouch);
        scene.a((org.andengine.c.d.d) upperRightTouch);
        scene.a((org.andengine.c.d.d) lowerLeftTouch);
        scene.a((org.andengine.c.d.d) lowerRightTouch);

    }

    private void generateQuestion() {

        // No new question once questionNumber is 10. It starts at 1, and the transition after
        // question 9 still generates one, because incrementQuestion runs after this call.
        if (questionNumber != 10) {
            if (difficulty == 0) {
                generateQuestionLevel0();
            } else if (difficulty == 1) {
                generateQuestionLevel1();
            } else if (difficulty == 2) {
                generateQuestionLevel2();
            } else if (difficulty == 3) {
                generateQuestionLevel3();
            } else if (difficulty == 4) {
                generateQuestionLevel4();
            }

        }

    }

    //easy level generator
    private void generateQuestionLevel0() {

        // answerPosition is drawn from 1 to 4, and operands of 1 to 10 give products from 1 to
        // 100. The three helper calls must keep their order: wrong answers need correctAnswer,
        // formatting needs all four values, and labelling needs the formatted strings.
        answerPosition = new Random().nextInt(4) + 1;
        operandA = new Random().nextInt(10) + 1;//1-10
        operandB = new Random().nextInt(10) + 1;//1-10
        correctAnswer = (operandA * operandB);//answer
        generateWrongAnswers();
        //display questions
        questionText.a(operandA + " x " + operandB);

        formatDisplayOperands();
        assignChoiceLabels();

    }

    //easy 2 level generator
    private void generateQuestionLevel1() {

        // Products run from 1 (1 x 1) to 209 (19 x 11).
        answerPosition = new Random().nextInt(4) + 1;
        operandA = new Random().nextInt(19) + 1;//1-19
        operandB = new Random().nextInt(11) + 1;//1-11
        correctAnswer = (operandA * operandB);//answer
        generateWrongAnswers();
        //display questions
        questionText.a(operandA + " x " + operandB);
        formatDisplayOperands();
        assignChoiceLabels();

    }

    //level 2
    private void generateQuestionLevel2() {

        // Products run from 1 (1 x 1) to 361 (19 x 19).
        answerPosition = new Random().nextInt(4) + 1;
        operandA = new Random().nextInt(19) + 1;//1-19
        operandB = new Random().nextInt(19) + 1;//1-19
        correctAnswer = (operandA * operandB);//answer
        generateWrongAnswers();
        //display questions
        questionText.a(operandA + " x " + operandB);
        formatDisplayOperands();
        assignChoiceLabels();

    }

    //level 3
    private void generateQuestionLevel3() {

        // Three factors of 1 to 9 give products from 1 to 729.
        answerPosition = new Random().nextInt(4) + 1;
        operandA = new Random().nextInt(9) + 1;//1-9
        operandB = new Random().nextInt(9) + 1;//1-9
        operandC = new Random().nextInt(9) + 1;//1-9

        correctAnswer = (operandA * operandB * operandC);//answer
        generateWrongAnswers();
        //display questions
        questionText.a(operandA + " x " + operandB + " x " + operandC);
        formatDisplayOperands();
        assignChoiceLabels();

    }

    //level 4
    private void generateQuestionLevel4() {

        answerPosition = new Random().nextInt(4) + 1;
        // Operands strictly decrease: A in 4 to 9, B in 3 to A-1, C in 2 to B-1 and D in 1 to C-1,
        // so each nextInt bound is at least 1. The smallest case is 4 x 3 x 2 x 1 = 24 and the
        // largest 9 x 8 x 7 x 6 = 3024.
        operandA = new Random().nextInt(6) + 4;//4-9
        operandB = new Random().nextInt(operandA - 3) + 3;//3 up to operandA - 1
        operandC = new Random().nextInt(operandB - 2) + 2;//2 up to operandB - 1
        operandD = new Random().nextInt(operandC - 1) + 1;//1 up to operandC - 1

        correctAnswer = (operandA * operandB * operandC * operandD);//answer
        generateWrongAnswers();
        //display questions
        questionText.a(operandA + " x " + operandB + " x " + operandC + " x " + operandD);
        formatDisplayOperands();
        assignChoiceLabels();

    }

    /**
     * Chooses three wrong answers as offsets from correctAnswer, with the table picked by the
     * answer's size band and the row by the pattern from 1 to 8. Each row uses three different
     * nonzero offsets, so the four choices are always distinct, and in every band the largest
     * subtraction is smaller than the band's lowest answer, so no wrong answer falls below 1.
     * Example: 36 falls in the 26 to 50 band, and pattern 3 gives 37, 21 and 34.
     */
    private void generateWrongAnswers() {
        wrongAnswerPattern = new Random().nextInt(8) + 1;

        if (correctAnswer <= 5) {
            wrongAnswersSmall();

        } else if (correctAnswer <= 10) {
            wrongAnswersMedium();

        } else if (correctAnswer <= 25) {
            wrongAnswersLarge();

        } else if (correctAnswer <= 50) {
            wrongAnswersBig();

        } else if (correctAnswer <= 100) {
            wrongAnswersHuge();

        } else if (wrongAnswerPattern == 1) {
            // Above 100 the offsets are set inline; the largest subtraction, 50 in pattern 4,
            // still leaves 51 for an answer of 101, and pattern 8 adds up to 125.
            wrongAnswerA = correctAnswer - 22;
            wrongAnswerB = correctAnswer - 15;
            wrongAnswerC = correctAnswer - 25;

        } else if (wrongAnswerPattern == 2) {
            wrongAnswerA = correctAnswer + 23;
            wrongAnswerB = correctAnswer - 17;
            wrongAnswerC = correctAnswer + 24;

        } else if (wrongAnswerPattern == 3) {
            wrongAnswerA = correctAnswer + 11;
            wrongAnswerB = correctAnswer - 35;
            wrongAnswerC = correctAnswer - 20;

        } else if (wrongAnswerPattern == 4) {
            wrongAnswerA = correctAnswer + 29;
            wrongAnswerB = correctAnswer - 50;
            wrongAnswerC = correctAnswer - 11;

        } else if (wrongAnswerPattern == 5) {
            wrongAnswerA = correctAnswer + 72;
            wrongAnswerB = correctAnswer - 12;
            wrongAnswerC = correctAnswer - 30;

        } else if (wrongAnswerPattern == 6) {
            wrongAnswerA = correctAnswer + 110;
            wrongAnswerB = correctAnswer - 20;
            wrongAnswerC = correctAnswer - 30;

        } else if (wrongAnswerPattern == 7) {
            wrongAnswerA = correctAnswer + 30;
            wrongAnswerB = correctAnswer - 30;
            wrongAnswerC = correctAnswer - 10;

        } else if (wrongAnswerPattern == 8) {
            wrongAnswerA = correctAnswer + 125;
            wrongAnswerB = correctAnswer - 22;
            wrongAnswerC = correctAnswer - 37;

        }

    }

    /**
     * Only additions, so answers 1 to 5 get wrong answers above them; answer 3 with pattern 2
     * shows 4, 5 and 10.
     */
    private void wrongAnswersSmall() {
        //answers up to 5
        if (wrongAnswerPattern == 1) {
            wrongAnswerA = correctAnswer + 1;
            wrongAnswerB = correctAnswer + 2;
            wrongAnswerC = correctAnswer + 5;

        } else if (wrongAnswerPattern == 2) {
            wrongAnswerA = correctAnswer + 1;
            wrongAnswerB = correctAnswer + 2;
            wrongAnswerC = correctAnswer + 7;

        } else if (wrongAnswerPattern == 3) {
            wrongAnswerA = correctAnswer + 1;
            wrongAnswerB = correctAnswer + 3;
            wrongAnswerC = correctAnswer + 2;

        } else if (wrongAnswerPattern == 4) {
            wrongAnswerA = correctAnswer + 5;
            wrongAnswerB = correctAnswer + 4;
            wrongAnswerC = correctAnswer + 7;

        } else if (wrongAnswerPattern == 5) {
            wrongAnswerA = correctAnswer + 5;
            wrongAnswerB = correctAnswer + 6;
            wrongAnswerC = correctAnswer + 7;

        } else if (wrongAnswerPattern == 6) {
            wrongAnswerA = correctAnswer + 4;
            wrongAnswerB = correctAnswer + 2;
            wrongAnswerC = correctAnswer + 1;

        } else if (wrongAnswerPattern == 7) {
            wrongAnswerA = correctAnswer + 5;
            wrongAnswerB = correctAnswer + 1;
            wrongAnswerC = correctAnswer + 2;

        } else if (wrongAnswerPattern == 8) {
            wrongAnswerA = correctAnswer + 5;
            wrongAnswerB = correctAnswer + 7;
            wrongAnswerC = correctAnswer + 2;

        }
    }

    /**
     * Lowest case: answer 6 with pattern 4 gives 6 - 4 = 2.
     */
    private void wrongAnswersMedium() {
        //answers 6-10
        if (wrongAnswerPattern == 1) {
            wrongAnswerA = correctAnswer - 1;
            wrongAnswerB = correctAnswer + 1;
            wrongAnswerC = correctAnswer + 5;

        } else if (wrongAnswerPattern == 2) {
            wrongAnswerA = correctAnswer + 1;
            wrongAnswerB = correctAnswer - 2;
            wrongAnswerC = correctAnswer + 7;

        } else if (wrongAnswerPattern == 3) {
            wrongAnswerA = correctAnswer + 1;
            wrongAnswerB = correctAnswer - 1;
            wrongAnswerC = correctAnswer - 2;

        } else if (wrongAnswerPattern == 4) {
            wrongAnswerA = correctAnswer + 5;
            wrongAnswerB = correctAnswer - 4;
            wrongAnswerC = correctAnswer + 7;

        } else if (wrongAnswerPattern == 5) {
            wrongAnswerA = correctAnswer + 5;
            wrongAnswerB = correctAnswer + 6;
            wrongAnswerC = correctAnswer + 7;

        } else if (wrongAnswerPattern == 6) {
            wrongAnswerA = correctAnswer + 8;
            wrongAnswerB = correctAnswer + 2;
            wrongAnswerC = correctAnswer + 9;

        } else if (wrongAnswerPattern == 7) {
            wrongAnswerA = correctAnswer + 3;
            wrongAnswerB = correctAnswer - 3;
            wrongAnswerC = correctAnswer - 2;

        } else if (wrongAnswerPattern == 8) {
            wrongAnswerA = correctAnswer + 25;
            wrongAnswerB = correctAnswer - 2;
            wrongAnswerC = correctAnswer + 15;

        }
    }

    /**
     * Lowest case: answer 11 with pattern 4 gives 11 - 7 = 4.
     */
    private void wrongAnswersLarge() {
        //answers 11-25
        if (wrongAnswerPattern == 1) {
            wrongAnswerA = correctAnswer - 1;
            wrongAnswerB = correctAnswer - 5;
            wrongAnswerC = correctAnswer + 5;

        } else if (wrongAnswerPattern == 2) {
            wrongAnswerA = correctAnswer + 1;
            wrongAnswerB = correctAnswer - 2;
            wrongAnswerC = correctAnswer + 7;

        } else if (wrongAnswerPattern == 3) {
            wrongAnswerA = correctAnswer + 1;
            wrongAnswerB = correctAnswer - 1;
            wrongAnswerC = correctAnswer - 2;

        } else if (wrongAnswerPattern == 4) {
            wrongAnswerA = correctAnswer + 5;
            wrongAnswerB = correctAnswer - 5;
            wrongAnswerC = correctAnswer - 7;

        } else if (wrongAnswerPattern == 5) {
            wrongAnswerA = correctAnswer + 5;
            wrongAnswerB = correctAnswer - 6;
            wrongAnswerC = correctAnswer + 7;

        } else if (wrongAnswerPattern == 6) {
            wrongAnswerA = correctAnswer + 8;
            wrongAnswerB = correctAnswer - 2;
            wrongAnswerC = correctAnswer + 9;

        } else if (wrongAnswerPattern == 7) {
            wrongAnswerA = correctAnswer + 3;
            wrongAnswerB = correctAnswer - 3;
            wrongAnswerC = correctAnswer - 2;

        } else if (wrongAnswerPattern == 8) {
            wrongAnswerA = correctAnswer + 25;
            wrongAnswerB = correctAnswer - 2;
            wrongAnswerC = correctAnswer - 5;

        }
    }

    /**
     * Lowest case: answer 26 with pattern 1 gives 26 - 25 = 1.
     */
    private void wrongAnswersBig() {
        //answers 26-50
        if (wrongAnswerPattern == 1) {
            wrongAnswerA = correctAnswer - 10;
            wrongAnswerB = correctAnswer - 15;
            wrongAnswerC = correctAnswer - 25;

        } else if (wrongAnswerPattern == 2) {
            wrongAnswerA = correctAnswer + 10;
            wrongAnswerB = correctAnswer - 15;
            wrongAnswerC = correctAnswer + 25;

        } else if (wrongAnswerPattern == 3) {
            wrongAnswerA = correctAnswer + 1;
            wrongAnswerB = correctAnswer - 15;
            wrongAnswerC = correctAnswer - 2;

        } else if (wrongAnswerPattern == 4) {
            wrongAnswerA = correctAnswer + 10;
            wrongAnswerB = correctAnswer - 5;
            wrongAnswerC = correctAnswer - 10;

        } else if (wrongAnswerPattern == 5) {
            wrongAnswerA = correctAnswer + 12;
            wrongAnswerB = correctAnswer - 5;
            wrongAnswerC = correctAnswer - 10;

        } else if (wrongAnswerPattern == 6) {
            wrongAnswerA = correctAnswer + 7;
            wrongAnswerB = correctAnswer - 15;
            wrongAnswerC = correctAnswer - 9;

        } else if (wrongAnswerPattern == 7) {
            wrongAnswerA = correctAnswer + 12;
            wrongAnswerB = correctAnswer - 15;
            wrongAnswerC = correctAnswer - 12;

        } else if (wrongAnswerPattern == 8) {
            wrongAnswerA = correctAnswer + 15;
            wrongAnswerB = correctAnswer - 10;
            wrongAnswerC = correctAnswer - 15;

        }
    }

    /**
     * Lowest case: answer 51 with pattern 1, 6 or 8 gives 51 - 25 = 26.
     */
    private void wrongAnswersHuge() {
        //answers 51-100
        if (wrongAnswerPattern == 1) {
            wrongAnswerA = correctAnswer - 10;
            wrongAnswerB = correctAnswer - 15;
            wrongAnswerC = correctAnswer - 25;

        } else if (wrongAnswerPattern == 2) {
            wrongAnswerA = correctAnswer + 10;
            wrongAnswerB = correctAnswer - 15;
            wrongAnswerC = correctAnswer + 25;

        } else if (wrongAnswerPattern == 3) {
            wrongAnswerA = correctAnswer + 10;
            wrongAnswerB = correctAnswer - 15;
            wrongAnswerC = correctAnswer - 20;

        } else if (wrongAnswerPattern == 4) {
            wrongAnswerA = correctAnswer + 20;
            wrongAnswerB = correctAnswer - 10;
            wrongAnswerC = correctAnswer - 20;

        } else if (wrongAnswerPattern == 5) {
            wrongAnswerA = correctAnswer + 22;
            wrongAnswerB = correctAnswer - 10;
            wrongAnswerC = correctAnswer - 20;

        } else if (wrongAnswerPattern == 6) {
            wrongAnswerA = correctAnswer + 17;
            wrongAnswerB = correctAnswer - 25;
            wrongAnswerC = correctAnswer - 19;

        } else if (wrongAnswerPattern == 7) {
            wrongAnswerA = correctAnswer + 12;
            wrongAnswerB = correctAnswer - 15;
            wrongAnswerC = correctAnswer - 12;

        } else if (wrongAnswerPattern == 8) {
            wrongAnswerA = correctAnswer + 25;
            wrongAnswerB = correctAnswer - 20;
            wrongAnswerC = correctAnswer - 25;

        }
    }

    //pads the answers so short numbers line up
    private void formatDisplayOperands() {

        // Pads to three characters: 7 becomes two spaces then 7, and 42 one space then 42; three-
        // and four-digit values stay as they are. Every value is at least 1, so no minus sign
        // reaches the padding.
        if (correctAnswer < 10) {
            correctAnswerText = "  " + String.valueOf(correctAnswer);

        } else if (correctAnswer < 100) {
            correctAnswerText = " " + String.valueOf(correctAnswer);
        } else {
            correctAnswerText = String.valueOf(correctAnswer);
        }

        if (wrongAnswerA < 10) {
            wrongAnswerTextA = "  " + String.valueOf(wrongAnswerA);

        } else if (wrongAnswerA < 100) {
            wrongAnswerTextA = " " + String.valueOf(wrongAnswerA);

        } else {
            wrongAnswerTextA = String.valueOf(wrongAnswerA);
        }

        if (wrongAnswerB < 10) {
            wrongAnswerTextB = "  " + String.valueOf(wrongAnswerB);

        } else if (wrongAnswerB < 100) {
            wrongAnswerTextB = " " + String.valueOf(wrongAnswerB);

        } else {
            wrongAnswerTextB = String.valueOf(wrongAnswerB);
        }

        if (wrongAnswerC < 10) {
            wrongAnswerTextC = "  " + String.valueOf(wrongAnswerC);

        } else if (wrongAnswerC < 100) {
            wrongAnswerTextC = " " + String.valueOf(wrongAnswerC);

        } else {
            wrongAnswerTextC = String.valueOf(wrongAnswerC);
        }

    }

    private void assignChoiceLabels() {
        //place the correct answer at the chosen position
        if (answerPosition == 1) {
            // Wrong answers fill the other quadrants in a fixed pattern: A sits upper right at
            // positions 1, 3 and 4 and upper left at 2; B sits lower left at 1 and 2 and upper
            // left at 3 and 4; C sits lower right except at position 4, where it goes lower left.
            correctChoice = 1;
            upperLeftChoiceText.a(correctAnswerText);
            upperRightChoiceText.a(wrongAnswerTextA);
            lowerLeftChoiceText.a(wrongAnswerTextB);
            lowerRightChoiceText.a(wrongAnswerTextC);

        } else if (answerPosition == 2) {
            correctChoice = 2;
            upperLeftChoiceText.a(wrongAnswerTextA);
            upperRightChoiceText.a(correctAnswerText);
            lowerLeftChoiceText.a(wrongAnswerTextB);
            lowerRightChoiceText.a(wrongAnswerTextC);
        } else if (answerPosition == 3) {
            correctChoice = 3;
            upperLeftChoiceText.a(wrongAnswerTextB);
            upperRightChoiceText.a(wrongAnswerTextA);
            lowerLeftChoiceText.a(correctAnswerText);
            lowerRightChoiceText.a(wrongAnswerTextC);
        } else if (answerPosition == 4) {
            correctChoice = 4;
            upperLeftChoiceText.a(wrongAnswerTextB);
            upperRightChoiceText.a(wrongAnswerTextA);
            lowerLeftChoiceText.a(wrongAnswerTextC);
            lowerRightChoiceText.a(correctAnswerText);
        }

    }

    private void setStageBasePoints() {

        // Difficulty 0, 1 and 2 add no extra time; 3 adds 100 tenths and 4 adds 200 to every timer
        // threshold.
        if (difficulty == 0 || difficulty == 1) {
            basePoints = 100;
        } else if (difficulty == 2) {
            basePoints = 200;
        } else if (difficulty == 3) {
            basePoints = 300;
            difficultyExtraTime = 100;
        } else if (difficulty == 4) {
            basePoints = 500;
            difficultyExtraTime = 100;
            expertExtraTime = 100;
        }

        // The purchased starting bonus of 2000 sits above the first step of the purchased timer
        // ladder, which lowers it to 1600.
        if (purchased == true) {
            timeBonus = 2000;
        }
    }

    private void awardPoints() {

        // Streak example with base 100: the first right answer adds 100 (total 100), the second
        // 100 + 10 (210), the third 100 + 20 (330). A wrong answer then resets the streak, and the
        // next right answer adds 100 with the bonus back at 0.
        if (answerCorrect == true) {

            //correct answer award points
            if (streakActive == true && lastAnswerCorrect == true) {
                //bonus calculations
                if (streakActive == true && lastAnswerCorrect == true) {
                    streakBonus = streakBonus + 10;//inc each successive streak
                    // The bonus is raised before it is added, so the second right answer in a row
                    // already earns 10 extra.
                    stagePoints = stagePoints + basePoints + streakBonus;
                    showStagePoints(stagePoints);

                    // Both copies follow stagePoints; savedStagePoints is the value the results
                    // ticker and saveStageState use.
                    currentStagePoints = stagePoints;
                    savedStagePoints = stagePoints;
                }

            } else {

                //reset streak
                streakBonus = 0;
                // stagePoints is never reset within the stage; a broken streak only restarts the
                // bonus.
                stagePoints += basePoints;
                showStagePoints(stagePoints);
                lastAnswerCorrect = true;
                streakActive = true;

                currentStagePoints = stagePoints;
                savedStagePoints = stagePoints;

            }

        } else {
            //reset streak
            resetCorrectStreak();

        }

    }
    //ENDAWARD POINTS

    //RESET STREAK
    private void resetCorrectStreak() {

        // Clearing both flags sends the next right answer to the branch that zeroes streakBonus.
        lastAnswerCorrect = false;
        streakActive = false;

    }

    private void showStagePoints(int pPoints) {

        // formatNumber groups digits with the default locale's separator, for example 1,230 in an
        // English locale.
        String pointTxt = formatNumber(pPoints);
        stagePointsText.a(pointTxt);

        currentStagePoints = pPoints;
        // Each score change also pulses the score text through animateTapEffects.
        animateTapEffects();

    }

    private void incrementQuestion() {

        questionNumber++;

        // The counter never shows more than 10/10, and reaching 10 marks the last question for
        // scheduleStage1Answers.
        if (questionNumber <= 10) {
            roundText.a(questionNumber + "/10");
        }
        if (questionNumber == 10) {
            lastQuestionShown = true;

        }

    }

    private void showToast(final String pToastText) {

        // Toasts are posted with runOnUiThread because every caller is a timer callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MathMultiply.this.getApplicationContext(), pToastText, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String formatNumber(int value) {

        String string = null;

        try {
            // The int is turned into a string and parsed back as a long before "%,d" adds the
            // grouping separators.
            long longvalue = Long.parseLong(String.valueOf(value).toString());
            string = String.format("%,d", longvalue);
        } catch (NumberFormatException nfe) {
        }
        return string;
    }

    void startTimer() {

        // A new timer object is built on each call; finishStage and endStageFail later pass the
        // same field to scene.b.
        createTimer();
        scene.a(timerHandler);

    }

    private void createTimer() {
        //runs every 0.1 seconds, elapsedTenths counts the calls
        timerHandler = new org.andengine.b.b.c.b(0.1F, true, new org.andengine.b.b.c.a() {
            // Runs every 0.1 seconds. Without the purchase, with extra time E of 0, 100 or 200
            // tenths: at 400+E the text turns lime and the bonus drops to 800, at 600+E yellow and
            // 500, at 800+E orange and 200, at 1000+E red and 0 with a star taken, at 1100+E
            // another star, and at 1200+E the stage fails. For difficulty 0 that is 40, 60, 80,
            // 100, 110 and 120 seconds.
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {

                elapsedTenths += 1.0F;
                float seconds = elapsedTenths / 10.0F;
                // The text is the float's default string, such as 7.3, which loadStageState parses
                // back after a win.
                timerText.a(String.valueOf(seconds));

                //time bonus calculations
                if (purchased == false) {

                    if (elapsedTenths == difficultyExtraTime + 400 + expertExtraTime) {
                        timerText.a(timerLime);
                        timeBonus = 800;
                    }
                    if (elapsedTenths == difficultyExtraTime + 600 + expertExtraTime) {
                        timerText.a(timerYellow);
                        timeBonus = 500;
                    }

                    if (elapsedTenths == difficultyExtraTime + 800 + expertExtraTime) {
                        timerText.a(timerOrange);
                        timeBonus = 200;
                    }

                    if (elapsedTenths == difficultyExtraTime + 1000 + expertExtraTime) {
                        timerText.a(timerRed);
                        timeBonus = 0;

                        // starsLost below 3 keeps the timer from taking stars that are already
                        // gone, and the sound plays only when a star is taken.
                        if (starsLost < 3) {
                            advanceStarProgress();
                            if (soundOn == true) {
                                wrongSoundA.d();
                            }
                        }

                    }
                    if (elapsedTenths == difficultyExtraTime + 1100 + expertExtraTime && starsLost < 3) {
                        advanceStarProgress();
                        if (soundOn == true) {
                            wrongSoundA.d();
                        }
                    }
                    if (elapsedTenths == difficultyExtraTime + 1200 + expertExtraTime) {
                        showToast("Time is up!");
                        // The stage fails from here with a toast even if questions are left, and
                        // the timer is removed inside endStageFail.
                        endStageFail();
                    }

                } else if (purchased == true) {

                    // With the purchase the ladder runs 20 seconds later and at higher values:
                    // 1600 at 600+E, 1200 at 800+E, 800 at 1000+E, 0 and a star at 1200+E, another
                    // star at 1300+E and failure at 1400+E.
                    if (elapsedTenths == difficultyExtraTime + 600 + expertExtraTime) {
                        timerText.a(timerLime);
                        timeBonus = 1600;
                    }

                    if (elapsedTenths == difficultyExtraTime + 800 + expertExtraTime) {
                        timerText.a(timerYellow);
                        timeBonus = 1200;
                    }

                    if (elapsedTenths == difficultyExtraTime + 1000 + expertExtraTime) {
                        timerText.a(timerOrange);
                        timeBonus = 800;
                    }

                    if (elapsedTenths == difficultyExtraTime + 1200 + expertExtraTime) {
                        timerText.a(timerRed);
                        timeBonus = 0;
                        if (starsLost < 3) {
                            advanceStarProgress();
                            if (soundOn == true) {
                                wrongSoundA.d();
                            }
                        }
                    }

                    if (elapsedTenths == difficultyExtraTime + 1300 + expertExtraTime && starsLost < 3) {
                        advanceStarProgress();
                        if (soundOn == true) {
                            wrongSoundA.d();
                        }
                    }
                    if (elapsedTenths == difficultyExtraTime + 1400 + expertExtraTime) {
                        showToast("Time is up!");
                        endStageFail();
                    }
                }
                pTimerCap1.a();
            }
        });

    }

    //start stage count down
    private void scheduleStartTimers() {

        // One second after the scene is built everything starts together; the quadrants are opened
        // last, after the first question is already on the tiles.
        dx.a(delayedCall = new org.andengine.b.b.c.b(1.0F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {

                generateQuestion();
                startTimer();
                resetChoiceColors();
                resetStarsAndCounter();
                startOverlay.f(0.0F);
                registerTouchAreasNow();

            }
        }));

    }

    /*----------------*/
    //DISPLAY STAGE RESULTS
    /*----------------*/

    private void finishStage() {
        // The timer is passed to scene.b before anything else so that its later thresholds,
        // including the failing one, do not run during the results.
        scene.b(timerHandler);
        unregisterTouchAreas();
        showStageResults();
    }

    private void loadStageState() {

        currentStagePoints = savedStagePoints;
        // Relies on timerText still holding the seconds string, which holds on the winning path;
        // endStageFail is the only code that blanks it.
        currentTime = Float.parseFloat(timerText.z().toString());

        // Worked example: a stored total of 10,000 that included this stage's old 1,500 points and
        // 500 bonus is loaded as 8,000; winning with 2,100 points raises mainPoints to 10,100, and
        // saveMainPoints adds a new bonus of 800 to store 10,900.
        mainPoints += currentStagePoints;

    }

    private void saveStageState() {

        // Star rating: 0 lost gives 3, 1 gives 2, 2 gives 1, and 3 or more gives 0.
        if (starsLost == 0) {
            currentStars = 3;

        } else if (starsLost == 1) {
            currentStars = 2;

        } else if (starsLost == 2) {
            currentStars = 1;

        } else if (starsLost >= 3) {
            currentStars = 0;

        }

        //save stage result to SharedPreferences
        SharedPreferences preferences = getSharedPreferences(stageName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // CurrentStagePoint and TimeBonus are read back by loadStageSaved on the next run of this
        // stage, to remove this result from the total before the new one is added.
        editor.putInt("CurrentStagePoint", currentStagePoints);
        editor.putInt("CurrentStar", currentStars);
        editor.putInt("TimeBonus", timeBonus);
        editor.putFloat("CurrentTime", currentTime);
        // commit() writes synchronously before the results continue.
        editor.commit();

        savedStagePoints = currentStagePoints;
    }

    private void saveMainPoints() {

        SharedPreferences preferences = getSharedPreferences("MainPts", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //main points plus time bonus
        editor.putInt("MainPoint", mainPoints + timeBonus);
        // Must follow loadStageState, which adds the stage points to mainPoints; the time bonus is
        // added only here and is not kept in mainPoints.
        editor.commit();

    }

    //STAGE RESULTS

    private void showStageResults() {
        // Moves the HUD, stars and tiles away, then attaches the overlay, panels and texts;
        // totalPointsValue is placed at y -600 before its move in animateResults.
        hideStageUi();

        scene.b((org.andengine.c.b_2) resultOverlay);

        scene.b((org.andengine.c.b_2) pointsPanel);
        scene.b((org.andengine.c.b_2) timeBonusPanel);
        scene.b((org.andengine.c.b_2) stagePanel);
        scene.b((org.andengine.c.b_2) totalPointsLabel);
        scene.b((org.andengine.c.b_2) totalPointsValue);
        totalPointsValue.f(0.0F);
        totalPointsValue.a_(360.0F, -600.0F);
        totalPointsValue.f(1.0F);

        scene.b((org.andengine.c.b_2) timeBonusLabel);
        scene.b((org.andengine.c.b_2) timeBonusValue);
        timeBonusValue.f(0.0F);

        scene.b((org.andengine.c.b_2) stagePointsLabel);
        scene.b((org.andengine.c.b_2) stagePointsValue);
        stagePointsValue.f(0.0F);

        // The overlay fades over 1 second from 0 to 0.7, and each panel over 0.1 seconds from 0 to
        // 0.8.
        resultOverlay.a(new org.andengine.c.a.a(1.0F, 0.0F, 0.7F));

        pointsPanel.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));
        timeBonusPanel.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));
        stagePanel.a(new org.andengine.c.a.a(0.1F, 0.0F, 0.8F));

        //animate stage points
        animateResults();

        playWinMusic();

        // Banners and the unlock text are attached last, still off screen at their starting y.
        scene.b((org.andengine.c.b_2) newCogBanner);
        scene.b((org.andengine.c.b_2) notifyBanner);
        scene.b((org.andengine.c.b_2) unlockText);

    }

    /**
     * Timeline after the results start: the total slides in at once, the time bonus counts up at
     * 1.0, stage points count up and everything is saved at 2.2, and the grand total counts up at
     * 3.3. Tap-to-skip opens once the unlock checks in animateTotalPoints have run. Points are
     * saved before skipping is possible.
     */
    private void animateResults() {

        // Points panel from y -700 to 100, its label from -680 to 380 and the value from -600 to
        // 200, all over 1 second.
        pointsPanel.a(new i(1.0F, -700.0F, 100.0F, org.andengine.d.h.a.b.a()));
        totalPointsLabel.a(new i(1.0F, -680.0F, 380.0F, org.andengine.d.h.a.b.a()));
        totalPointsValue.a(new i(1.0F, -600.0F, 200.0F, org.andengine.d.h.a.b.a()));
        timeBonusValue.a_(360.0F, 1600.0F);
        timeBonusValue.f(1.0F);
        totalPointsValue.a(chalkColor);

        stagePointsValue.a_(360.0F, 2000.0F);
        stagePointsValue.f(1.0F);

        // mainPoints does not yet include this run, so the total first shows the value without
        // this stage and then counts up to the new one.
        String totalFormat = formatNumberString(mainPoints);
        totalPointsValue.a(totalFormat);

        //show time bonus points
        dx.a(delayedCall = new org.andengine.b.b.c.b(1.0F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {

                // Counts the time bonus up from 0 and moves its row up from below the screen.
                animateTimeBonusPoints(timeBonus);
                animateTimeBonusText();

            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(2.2F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {

                // The stage row shows savedStagePoints. The three save calls must keep this order,
                // because saveStageState uses the values loadStageState sets and saveMainPoints
                // uses the updated mainPoints.
                animateTimePoints(savedStagePoints);
                animateTimeText();
                loadStageState();
                saveStageState();
                saveMainPoints();

                // From here a single back press leaves, since the results are already saved.
                backPressedOnce = true;

            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(3.3F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {

                // totalGain equals what saveMainPoints added on top of the reduced total (stage
                // points plus bonus), so the ticker ends on the stored MainPoint value.
                totalGain = timeBonus + savedStagePoints;
                animateTotalPoints(totalGain);

            }
        }));

    }

    private void animateTimeBonusText() {
        // Time bonus panel from y 1500 to 500, label 1780 to 780 and value 1600 to 600: each rises
        // 1000 pixels in 1 second.
        timeBonusPanel.a(new i(1.0F, 1500.0F, 500.0F, org.andengine.d.h.a.b.a()));
        timeBonusLabel.a(new i(1.0F, 1780.0F, 780.0F, org.andengine.d.h.a.b.a()));
        timeBonusValue.a(new i(1.0F, 1600.0F, 600.0F, org.andengine.d.h.a.b.a()));
    }

    private void animateTimeText() {
        // Stage panel from 1900 to 900, label 2180 to 1180 and value 2000 to 1000, the same
        // 1000-pixel rise, ending below the time bonus row.
        stagePanel.a(new i(1.0F, 1900.0F, 900.0F, org.andengine.d.h.a.b.a()));
        stagePointsLabel.a(new i(1.0F, 2180.0F, 1180.0F, org.andengine.d.h.a.b.a()));
        stagePointsValue.a(new i(1.0F, 2000.0F, 1000.0F, org.andengine.d.h.a.b.a()));
    }

    private void hideStageUi() {
        // Shared by winning and failing: the HUD texts and the question board leave upward over 1
        // second, the remaining stars rise, and the four tiles run their 0.7-second moves off the
        // sides.
        stagePointsText.a(new i(1.0F, 70.0F, -920.0F, org.andengine.d.h.a.b.a()));
        timerText.a(new i(1.0F, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
        roundText.a(new i(1.0F, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
        questionBoard.a(new i(1.0F, 0.0F, -920.0F, org.andengine.d.h.a.b.a()));
        questionText.a(new i(1.0F, 0.0F, -400.0F, org.andengine.d.h.a.b.a()));
        retreatStarProgress();

        enterLeftTopChoices();
        enterRightTopChoices();
        enterLeftBottomChoices();
        enterRightBottomChoices();

    }

    /**
     * Loaded from the Operations file in c() and used by checkOperationUnlocks to skip operations
     * already unlocked.
     */
    boolean unlockSubtract;
    boolean unlockMultiply;
    boolean unlockDivide;
    boolean unlockMix1;
    boolean unlockMix2;
    boolean unlockMix3;
    //END STAGE

    private void enableTouchSkip() {

        // The result overlay takes taps only from here on, after the unlock checks.
        scene.a((org.andengine.c.d.d) resultOverlay);

    }

    private void showTotalPoints() {

        // Baseline for the total ticker; it holds mainPoints after loadMainPointsState has removed
        // this stage's previous result.
        totalPointsShown = mainPoints;

        totalPointsLabel.a("Total Point");

        String totalFormat = formatNumberString(mainPoints);
        totalPointsValue.a(totalFormat);

        totalPointsLabel.a(chalkColor);
        timeBonusValue.a(chalkColor);
        stagePointsValue.a(chalkColor);

        timeBonusLabel.a(chalkColor);
        stagePointsLabel.a(chalkColor);

        // failText is attached now, still at y -400 above the screen, so the fail path only has to
        // move it.
        scene.b((org.andengine.c.b_2) failText);

        failText.a(timerRed);

    }

    private void animateTotalPoints(int pStageGain) {

        stageGain = pStageGain;

        // Example: a shown total of 8,000 plus a gain of 2,900 gives newTotalPoints 10,900, and
        // the unlock checks use this number at 1.5 seconds while the count-up still runs for 2.
        newTotalPoints = totalPointsShown + stageGain;

        pointsTickerElapsed = 0.0F;

        scene.a(pointsTicker);
        // The long count sound plays once as the 2-second total count starts.
        playCountLong();

        // The cog check comes 1.5 after the total ticker starts, and the operation check 2.7 after
        // that, so each banner follows the previous one. Tap-to-skip opens only after these
        // checks, so the unlocks are stored before the results can be left.
        dx.a(delayedCall = new org.andengine.b.b.c.b(1.5F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {

                checkCogUnlocks();

                // The operation check runs only in this branch, 2.7 seconds later, after the cog
                // banner has left; when no cog unlocks in this pass the operation thresholds are
                // not checked.
                if (cogUnlocked == true) {

                    dx.a(delayedCall = new org.andengine.b.b.c.b(2.7F, false, new org.andengine.b.b.c.a() {
                        @Override
                        public void a(org.andengine.b.b.c.b pTimerCap1) {

                            checkOperationUnlocks();
                            showToast("Touch to skip");
                            enableTouchSkip();

                        }
                    }));
                } else {
                    showToast("Touch to skip");
                    enableTouchSkip();
                }

            }
        }));

    }

    private void createPointsTicker() {

        pointsTicker = new d() {

            @Override
            public void a(float pSecondsElapsed) {

                // pSecondsElapsed is added every frame; the progress comes from the easing call
                // with the elapsed time and a 2-second span.
                pointsTickerElapsed += pSecondsElapsed;

                if (pointsTickerProgress <= 1.0F) {

                    //2 sec interval
                    pointsTickerProgress = org.andengine.d.h.a.e.a().a(pointsTickerElapsed, 2.0F);
                    float cscale = pointsTickerProgress * stageGain;
                    // Example: progress 0.5 with a gain of 2,900 over a base of 8,000 shows 9,450.
                    pointsTickerValue = cscale + totalPointsShown;

                    String pointTxt = formatNumberString((int) pointsTickerValue);
                    totalPointsValue.a(pointTxt);

                } else {

                    // Once progress exceeds 1, the shown total becomes the last displayed value,
                    // progress resets for reuse and the handler passes itself to scene.b.
                    totalPointsShown = (int) pointsTickerValue;//add points, total points
                    pointsTickerProgress = 0.0F;
                    pointsTicker.a();
                    scene.b(pointsTicker);

                }
            }

            @Override
            public void a() {

            }
        };

    }

    private void animateTimeBonusPoints(int pTimeBonus) {

        timeBonusGain = pTimeBonus;
        timeBonusTickerElapsed = 0.0F;

        scene.a(timeBonusTicker);

        // The short count sound is skipped when the bonus is 0, as after the red timer step.
        if (timeBonusGain > 0) {
            playCountShort();
        }

    }

    private void createTimeBonusTicker() {

        timeBonusTicker = new d() {

            @Override
            public void a(float pSecondsElapsed) {

                timeBonusTickerElapsed += pSecondsElapsed;

                if (timeBonusTickerProgress <= 1.0F) {

                    // Same counting scheme as the total ticker, over 1 second from 0 up to
                    // timeBonusGain.
                    timeBonusTickerProgress = org.andengine.d.h.a.e.a().a(timeBonusTickerElapsed, 1.0F);

                    float cscale = timeBonusTickerProgress * timeBonusGain;

                    timeBonusText = formatNumberString((int) cscale);
                    timeBonusValue.a(timeBonusText);

                } else {

                    timeBonusTickerProgress = 0.0F;

                    scene.b(timeBonusTicker);

                }
            }

            @Override
            public void a() {

            }
        };

    }

    private void animateTimePoints(int pTimePoints) {

        timeGain = pTimePoints;
        stageTickerElapsed = 0.0F;

        // The stage points always play the short count sound, even when they are 0.
        scene.a(timeTicker);

        playCountShort();

    }

    private void createTimeTicker() {

        timeTicker = new d() {

            @Override
            public void a(float pSecondsElapsed) {

                stageTickerElapsed += pSecondsElapsed;

                if (stageTickerProgress <= 1.0F) {
                    // Counts stagePointsValue from 0 to timeGain over 1 second, then resets its
                    // progress and passes itself to scene.b.
                    stageTickerProgress = org.andengine.d.h.a.e.a().a(stageTickerElapsed, 1.0F);

                    float cscale = stageTickerProgress * timeGain;

                    stageGainText = formatNumberString((int) cscale);
                    stagePointsValue.a(stageGainText);

                } else {

                    stageTickerProgress = 0.0F;

                    scene.b(timeTicker);

                }
            }

            @Override
            public void a() {

            }
        };

    }

    private String formatNumberString(int value) {

        String string = null;

        try {
            // Same conversion as formatNumber: the value is parsed as a long and formatted with
            // "%,d".
            long longvalue = Long.parseLong(String.valueOf(value).toString());
            string = String.format("%,d", longvalue);
        } catch (NumberFormatException nfe) {
        }
        return string;
    }

    //audio

    private void loadSounds() {
        // Music is loaded from mfx/ and effects from sfx/; a failed load is logged and leaves the
        // field null.
        org.andengine.a.b.b.a("mfx/");

        try {
            this.winMusic = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
        // Volumes: win 0.4, fail 0.6, both count sounds 0.15 and the gong 0.75.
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
            this.countShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
        countShortSound.a(0.15F);

        try {
            this.countLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
        countLongSound.a(0.15F);

        //UNLOCK EVENTS

        try {
            this.gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
        gongSound.a(0.75F);

    }

    private void playWinMusic() {

        playMusic(winMusic);

    }

    private void playMusic(org.andengine.a.b.a_2 pMusic) {
        // Plays only with sound on and a loaded track; an IllegalStateException from d() is
        // dropped so the results go on.
        if (soundOn == true && pMusic != null) {

            try {

                pMusic.d();

            } catch (final IllegalStateException e) {

            }
        }
    }

    private void playCorrect() {
        if (soundOn == true) {
            correctSound.d();
        }
    }

    //SOUND EFFECTS
    private void playWrong() {

        if (soundOn == true) {
            wrongSoundChoice = 2;

            if (wrongSoundChoice == 1) {
                wrongSoundA.d();
            } else {
                wrongSoundB.d();
            }
        }

    }

    private void playCountShort() {
        if (soundOn == true) {
            countShortSound.d();
        }

    }

    private void playCountLong() {
        if (soundOn == true) {
            countLongSound.d();
        }

    }

    private void playGong() {
        if (soundOn == true) {
            gongSound.d();
        }

    }

    //PREFERENCES
    private void loadSoundSetting() {

        SharedPreferences preferences1 = getSharedPreferences("SoundStatus", MODE_PRIVATE);
        // A missing key counts as sound on.
        soundOn = preferences1.getBoolean("Sound", true);

    }

    private void loadStageProgress() {

        //stage points for stage
        loadStageSaved();
        // Must follow loadStageSaved, because it subtracts the stage's saved points and bonus that
        // call loads.
        loadMainPointsState();

    }

    private void loadStageSaved() {

        SharedPreferences preferences = getSharedPreferences(stageName, MODE_PRIVATE);
        // Keys written by saveStageState; both default to 0 on a stage's first play.
        savedStagePoints = preferences.getInt("CurrentStagePoint", 0);
        savedTimeBonus = preferences.getInt("TimeBonus", 0);

    }

    private void loadMainPointsState() {

        SharedPreferences preferences2 = getSharedPreferences("MainPts", MODE_PRIVATE);
        // Loaded total; totalGain and mainPointsAtStart keep it before this stage's old result is
        // subtracted on the next line.
        mainPoints = preferences2.getInt("MainPoint", 0);
        totalGain = mainPoints;
        mainPointsAtStart = mainPoints;

        //main points without this stage's previous result
        mainPoints = mainPoints - savedStagePoints - savedTimeBonus;

    }

    /*------------------*/
    //FAIL RESULTS
    /*------------------*/

    private void endStageFail() {

        // stageFailed is set first so the pending 1.4-second step of an answer transition cannot
        // reopen the quadrants. Nothing on this path writes to SharedPreferences, so the stage's
        // stored result and the total stay as they were.
        stageFailed = true;

        hideStageUi();

        scene.b(timerHandler);

        // Blanking the timer and round texts keeps them empty while they leave.
        timerText.a("");
        roundText.a("");

        unregisterTouchAreas();

        playFailMusic();

        showFailOverlay();

    }

    private void playFailMusic() {

        playMusic(failMusic);

    }

    private void showFailOverlay() {

        scene.b((org.andengine.c.b_2) resultOverlay);

        // Fades the overlay from 0 to 0.4 over 1 second, lighter than the 0.7 used for results.
        resultOverlay.a(new org.andengine.c.a.a(1.0F, 0.0F, 0.4F));

        scheduleFailExit();

    }

    private void scheduleFailExit() {

        dx.a(delayedCall = new org.andengine.b.b.c.b(1.0F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {
                // At 1 second the question board returns from -920 to 320 and FAIL moves from -400
                // to 520, and the overlay starts taking taps, which lead to the menu because
                // stageFailed is set.
                questionBoard.a(new i(0.5F, -920.0F, 320.0F, org.andengine.d.h.a.b.a()));
                failText.a(new i(0.5F, -400.0F, 520.0F, org.andengine.d.h.a.b.a()));

                scene.a((org.andengine.c.d.d) resultOverlay);

            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(4.5F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {

                // Without a tap, the stage leaves for the menu 4.5 seconds after failing.
                exitToMenu();

            }
        }));

    }

    /**
     * finish() comes before startActivity.
     */
    private void exitToMenu() {

        // Operation 1 to 4 picks the menu activity; any other value starts nothing and leaves this
        // activity open.
        if (operation == 1) {
            Intent menu = new Intent(MathMultiply.this, MainOperationsPlus.class);
            finish();
            startActivity(menu);
        } else if (operation == 2) {
            Intent menu = new Intent(MathMultiply.this, MainOperationsSub.class);
            finish();
            startActivity(menu);
        } else if (operation == 3) {
            Intent menu = new Intent(MathMultiply.this, MainOperationsMultiply.class);
            finish();
            startActivity(menu);

        } else if (operation == 4) {
            Intent menu = new Intent(MathMultiply.this, MainOperationsDivide.class);
            finish();
            startActivity(menu);
        }

    }

    private void openCogs() {

        Intent cog = new Intent(MathMultiply.this, Cogs.class);
        // Passes the value 3 under fromMath to the Cogs activity.
        cog.putExtra("fromMath", 3);
        finish();
        startActivity(cog);

    }

    //Exit

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventProcessed = true;
        switch (keyCode) {

            case (KeyEvent.KEYCODE_BACK):
                // Only the key-down of back goes to onBack and is consumed; the key-up and all
                // other keys go to the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    onBack();
                } else {
                    eventProcessed = super.onKeyDown(keyCode, event);
                }
                break;

            default:
                eventProcessed = super.onKeyDown(keyCode, event);
                break;
        }
        return eventProcessed;
    }

    private void onBack() {

        // During the stage the first press only warns and the second leaves without saving. Once
        // the results have been saved at 2.2 seconds the flag is already true, so one press
        // leaves, to Cogs if a cog was unlocked.
        if (backPressedOnce == false) {
            backPressedOnce = true;
            showToast("Press back once more to exit");
        } else {
            backPressedOnce = true;
            if (cogUnlocked == false) {
                exitToMenu();
            } else {
                openCogs();
            }
        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /*-----------*/
    //COG UNLOCK FUNCTIONS
    /*-----------*/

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

    private void loadCogsUnlocks() {

        // Keys Cogs1 to Cogs25 in the Cogs file, each false until its save method runs.
        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);

        cog1Unlocked = preferences.getBoolean("Cogs1", false);
        cog2Unlocked = preferences.getBoolean("Cogs2", false);
        cog3Unlocked = preferences.getBoolean("Cogs3", false);
        cog4Unlocked = preferences.getBoolean("Cogs4", false);
        cog5Unlocked = preferences.getBoolean("Cogs5", false);
        cog6Unlocked = preferences.getBoolean("Cogs6", false);
        cog7Unlocked = preferences.getBoolean("Cogs7", false);
        cog8Unlocked = preferences.getBoolean("Cogs8", false);
        cog9Unlocked = preferences.getBoolean("Cogs9", false);
        cog10Unlocked = preferences.getBoolean("Cogs10", false);
        cog11Unlocked = preferences.getBoolean("Cogs11", false);
        cog12Unlocked = preferences.getBoolean("Cogs12", false);
        cog13Unlocked = preferences.getBoolean("Cogs13", false);

        cog14Unlocked = preferences.getBoolean("Cogs14", false);
        cog15Unlocked = preferences.getBoolean("Cogs15", false);
        cog16Unlocked = preferences.getBoolean("Cogs16", false);
        cog17Unlocked = preferences.getBoolean("Cogs17", false);

        cog18Unlocked = preferences.getBoolean("Cogs18", false);
        cog19Unlocked = preferences.getBoolean("Cogs19", false);
        cog20Unlocked = preferences.getBoolean("Cogs20", false);
        cog21Unlocked = preferences.getBoolean("Cogs21", false);
        cog22Unlocked = preferences.getBoolean("Cogs22", false);
        cog23Unlocked = preferences.getBoolean("Cogs23", false);
        cog24Unlocked = preferences.getBoolean("Cogs24", false);
        cog25Unlocked = preferences.getBoolean("Cogs25", false);

    }

    //checks need to be done after total points ticker
    private void checkCogUnlocks() {

        // Each cog unlocks once newTotalPoints reaches its threshold while it is still locked, so
        // a run that passes several thresholds awards every such cog; going from 2900 to 6100
        // awards cogs 1 and 2. The flags come from loadCogsUnlocks at scene creation.
        if (newTotalPoints >= 3000 && cog1Unlocked == false) {
            // showCogUnlockBanner runs once per awarded cog, so passing several thresholds plays
            // several gongs and starts the banner move again each time.
            showCogUnlockBanner();
            saveCogUnlock1();
        }
        if (newTotalPoints >= 6000 && cog2Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock2();
        }
        if (newTotalPoints >= 9000 && cog3Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock3();
        }
        if (newTotalPoints >= 15000 && cog4Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock4();
        }
        if (newTotalPoints >= 20000 && cog5Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock5();
        }
        if (newTotalPoints >= 25000 && cog6Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock6();
        }
        if (newTotalPoints >= 30000 && cog7Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock7();
        }
        if (newTotalPoints >= 40000 && cog8Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock8();
        }
        if (newTotalPoints >= 60000 && cog9Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock9();
        }
        if (newTotalPoints >= 80000 && cog10Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock10();
        }
        if (newTotalPoints >= 100000 && cog11Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock11();
        }
        if (newTotalPoints >= 120000 && cog12Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock12();
        }
        if (newTotalPoints >= 150000 && cog13Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock13();
        }
        if (newTotalPoints >= 180000 && cog14Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock14();
        }
        if (newTotalPoints >= 210000 && cog15Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock15();
        }
        if (newTotalPoints >= 240000 && cog16Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock16();
        }
        if (newTotalPoints >= 270000 && cog17Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock17();
        }
        if (newTotalPoints >= 310000 && cog18Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock18();
        }
        if (newTotalPoints >= 340000 && cog19Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock19();
        }
        if (newTotalPoints >= 370000 && cog20Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock20();
        }
        if (newTotalPoints >= 410000 && cog21Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock21();
        }
        if (newTotalPoints >= 440000 && cog22Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock22();
        }
        if (newTotalPoints >= 470000 && cog23Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock23();
        }
        if (newTotalPoints >= 510000 && cog24Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock24();
        }
        if (newTotalPoints >= 540000 && cog25Unlocked == false) {
            showCogUnlockBanner();
            saveCogUnlock25();
        }

    }

    private void showCogUnlockBanner() {

        playGong();

        // Any cog unlocked in this pass sends the exit to the Cogs screen.
        cogUnlocked = true;

        // The banner moves from y -500 to 500 in 0.7 seconds and, 2.7 seconds later, on to 1500
        // below the screen.
        newCogBanner.a(new i(0.7F, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));

        dx.a(delayedCall = new org.andengine.b.b.c.b(2.7F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {
                newCogBanner.a(new i(0.7F, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
            }
        }));

    }

    /**
     * All 25 save methods differ only in the key: each opens the Cogs file and commits one true
     * flag. The matching in-memory cog flag is left as it was.
     */
    private void saveCogUnlock1() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs1", true);
        editor.commit();

    }

    private void saveCogUnlock2() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs2", true);
        editor.commit();

    }

    private void saveCogUnlock3() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs3", true);
        editor.commit();

    }

    private void saveCogUnlock4() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs4", true);
        editor.commit();

    }

    private void saveCogUnlock5() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs5", true);
        editor.commit();

    }

    private void saveCogUnlock6() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs6", true);
        editor.commit();

    }

    private void saveCogUnlock7() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs7", true);
        editor.commit();

    }

    private void saveCogUnlock8() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs8", true);
        editor.commit();

    }

    private void saveCogUnlock9() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs9", true);
        editor.commit();

    }

    private void saveCogUnlock10() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs10", true);
        editor.commit();

    }

    private void saveCogUnlock11() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs11", true);
        editor.commit();

    }

    private void saveCogUnlock12() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs12", true);
        editor.commit();

    }

    private void saveCogUnlock13() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs13", true);
        editor.commit();

    }

    private void saveCogUnlock14() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs14", true);
        editor.commit();

    }

    private void saveCogUnlock15() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs15", true);
        editor.commit();

    }

    private void saveCogUnlock16() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs16", true);
        editor.commit();

    }

    private void saveCogUnlock17() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs17", true);
        editor.commit();

    }

    private void saveCogUnlock18() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs18", true);
        editor.commit();

    }

    private void saveCogUnlock19() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs19", true);
        editor.commit();

    }

    private void saveCogUnlock20() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs20", true);
        editor.commit();

    }

    private void saveCogUnlock21() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs21", true);
        editor.commit();

    }

    private void saveCogUnlock22() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs22", true);
        editor.commit();

    }

    private void saveCogUnlock23() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs23", true);
        editor.commit();

    }

    private void saveCogUnlock24() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs24", true);
        editor.commit();

    }

    private void saveCogUnlock25() {

        SharedPreferences preferences = getSharedPreferences("Cogs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Cogs25", true);
        editor.commit();

    }

    private void showStageUnlockMessage() {

        // The message names the next operation the stored total has not reached: under 20,000
        // Subtract, under 70,000 Multiply, under 120,000 Divide, under 170,000 Mix I, under
        // 250,000 Mix II, and Mix III from there on. Example: 45,000 shows "Multiply Unlocked!".
        if (mainPointsAtStart < 20000) {
            unlockText.a("Subtract Unlocked!");

        } else if (mainPointsAtStart < 70000) {
            unlockText.a("Multiply Unlocked!");

        } else if (mainPointsAtStart < 120000) {
            unlockText.a("Divide Unlocked!");

        } else if (mainPointsAtStart < 170000) {
            unlockText.a("Mix I Unlocked!");

        } else if (mainPointsAtStart < 250000) {
            unlockText.a("Mix II Unlocked!");

        } else if (mainPointsAtStart < 300000) {
            unlockText.a("Mix III Unlocked!");

        } else if (mainPointsAtStart >= 300000) {
            unlockText.a("Mix III Unlocked!");

        }

    }

    /*-----------*/
    //OPERATION UNLOCK
    /*-----------*/

    //CHECK FOR UNLOCKING SUBTRACT,MULTIPLY,DIV,MIX STAGES
    private void checkOperationUnlocks() {

        // Only the first matching branch runs, so at most one operation unlocks per pass even if
        // the total passes several thresholds; 180,000 with everything locked unlocks only
        // Subtract.
        if (newTotalPoints >= 20000 && unlockSubtract == false) {
            showOperationBanner();
            saveSubtractUnlock();
        } else if (newTotalPoints >= 70000 && unlockMultiply == false) {
            showOperationBanner();
            saveMultiplyUnlock();
        } else if (newTotalPoints >= 120000 && unlockDivide == false) {
            showOperationBanner();
            saveDivideUnlock();
        } else if (newTotalPoints >= 170000 && unlockMix1 == false) {
            showOperationBanner();
            saveMix1Unlock();
        } else if (newTotalPoints >= 250000 && unlockMix2 == false) {
            showOperationBanner();
            saveMix2Unlock();
        } else if (newTotalPoints >= 300000 && unlockMix3 == false) {
            showOperationBanner();
            saveMix3Unlock();
        }

    }

    private void showOperationBanner() {

        playGong();

        // Banner and text move together: the banner from y -500 to 500 and the text from -375 to
        // 625, 125 pixels lower; 2.7 seconds later both move another 1000 pixels down.
        notifyBanner.a(new i(0.7F, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));
        unlockText.a(new i(0.7F, -375.0F, 625.0F, org.andengine.d.h.a.b.a()));

        dx.a(delayedCall = new org.andengine.b.b.c.b(2.7F, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b pTimerCap1) {
                notifyBanner.a(new i(0.7F, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
                unlockText.a(new i(0.7F, 625.0F, 1625.0F, org.andengine.d.h.a.b.a()));

            }
        }));

    }

    private void saveSubtractUnlock() {
        //save subtract unlocked
        SharedPreferences preferences = getSharedPreferences("Operations", MODE_PRIVATE);
        // The keys Subtract, Multiply, Divide, Mix1, Mix2 and Mix3 in the Operations file are the
        // ones loadOperationUnlocks reads back.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Subtract", true);
        editor.commit();

    }

    private void saveMultiplyUnlock() {
        //save multiply unlocked
        SharedPreferences preferences = getSharedPreferences("Operations", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Multiply", true);
        editor.commit();

    }

    private void saveDivideUnlock() {
        //save divide unlocked
        SharedPreferences preferences = getSharedPreferences("Operations", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Divide", true);
        editor.commit();

    }

    private void saveMix1Unlock() {
        //save mix1 unlocked
        SharedPreferences preferences = getSharedPreferences("Operations", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Mix1", true);
        editor.commit();

    }

    private void saveMix2Unlock() {
        //save mix2 unlocked
        SharedPreferences preferences = getSharedPreferences("Operations", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Mix2", true);
        editor.commit();

    }

    private void saveMix3Unlock() {
        //save mix3 unlocked
        SharedPreferences preferences = getSharedPreferences("Operations", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Mix3", true);
        editor.commit();

    }

    private void loadOperationUnlocks() {

        SharedPreferences preferences = getSharedPreferences("Operations", MODE_PRIVATE);
        // Each flag defaults to false when its key is missing.
        unlockSubtract = preferences.getBoolean("Subtract", false);
        unlockMultiply = preferences.getBoolean("Multiply", false);
        unlockDivide = preferences.getBoolean("Divide", false);
        unlockMix1 = preferences.getBoolean("Mix1", false);
        unlockMix2 = preferences.getBoolean("Mix2", false);
        unlockMix3 = preferences.getBoolean("Mix3", false);

    }

    private void loadPurchase() {

        SharedPreferences preferences = getSharedPreferences("Purchase", MODE_PRIVATE);
        // A missing key counts as not purchased; the value must be read before setStageBasePoints
        // and the timer use it.
        purchased = preferences.getBoolean("Purchase", false);

    }

}
