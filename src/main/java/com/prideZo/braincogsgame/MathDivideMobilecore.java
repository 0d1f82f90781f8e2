/*
 * Runs one ten-question division stage. It loads images, fonts and sounds, deals exact divisions
 * from random factors, and shows the quotient among three offset wrong answers on four tappable
 * boards. Each tap is checked against correctChoiceIndex and scored with a base value plus a
 * streak bonus, and a correct tap slides the boards away while delayed callbacks deal the next
 * question. A 0.1 s ticker shrinks the time bonus, and four wrong taps or its last mark fail the
 * stage without saving. Ten correct answers count up the results, save them to shared preferences,
 * check cog and operation unlocks, and leave, possibly through an interstitial.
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
 * One activity instance keeps all stage state in fields. The override a() supplies the engine
 * options, b() loads resources and c() builds the scene. c() depends on b() having run, because
 * the texts it creates use fonts loaded there and the scoring reads values b() loaded from
 * preferences.
 */
public class MathDivideMobilecore extends SimpleBaseGameActivity {

    /**
     * Scene size in layout units. Every position below assumes these values: the boards split the
     * width at 360, the two board rows start at 640 and 960, and the full-screen overlays take
     * both numbers directly.
     */
    int CAMERA_WIDTH = 720;
    int CAMERA_HEIGHT = 1280;

    /**
     * Read from the "Diff" extra. Values 0 to 4 choose the question generator, answerPoints and
     * the time-bonus offsets. With any other value generateQuestion deals nothing, and
     * setupAnswerPoints leaves answerPoints at 0.
     */
    int difficulty;
    /**
     * The "Operation" extra replaces this default before anything reads it. It picks the
     * answer-text layout and font size, and openOperationScreen maps 1 to 4 to the menu that is
     * opened on exit.
     */
    int operation = 1;
    /**
     * Name of the per-stage preferences file, taken from the "Stage" extra. loadStageProgress and
     * saveStageProgress both key on it, so it has to be set before loadSavedProgress runs.
     */
    String stageName = "";
    /**
     * Counts every wrong tap in the stage and only ever increases. The fourth wrong tap calls
     * failStage. It is separate from wrongCount, which the time ticker can also raise and which
     * drives the stars.
     */
    int stageCounter = 0;
    /**
     * Set by advanceQuestionCount once questionCount reaches 10. When it is true,
     * startRoundSequence goes to finishStage instead of scheduling another question.
     */
    boolean stagesComplete = false;

    /**
     * Built in setupColors. As the time bonus drops, the ticker moves timeText through green,
     * yellow-green, yellow, orange and red. Brown marks live answers, grey marks rejected ones,
     * and beige is used for the question and the result texts.
     */
    org.andengine.d.d.a colorRed, colorOrange, colorYellowGreen, colorYellow, colorGreen, colorBeige, colorBrown, colorGrey;

    /**
     * After createTexts, big_question_text and questionText name the same object. The four answer
     * texts get one of three position sets, depending on operation and difficulty.
     */
    b_2 big_question_text, questionText, answerChoice1Text, answerChoice2Text, answerChoice3Text, answerChoice4Text, timeText, mainPointText, stageText;
    /**
     * Texts used by the fail and result screens. showTotalPoints attaches failText,
     * showStageResults attaches the rest, and each is then moved into view by the result or unlock
     * animations.
     */
    b_2 failText, unlockedText, totalPointLabelText, totalPointText, timePointLabelText, timePointText, flawlessLabelText, stagePointLabelText, stagePointText;

    org.andengine.opengl.c.c.c back_region, questionBoardRegion, choiceLeftTexture, choiceLeftGreyTexture, choiceRightTexture, choiceRightGreyTexture, choiceLeftAltTexture, choiceLeftGreyAltTexture, choiceRightAltTexture, choiceRightGreyAltTexture, chalkStarTexture1, chalkStarTexture2, chalkStarTexture3, cogTexture, exclamationTexture, plusTexture, notifyTexture;
    org.andengine.c.f.a_2 back_sprite, questionBoardSprite, choiceLeftSprite, choiceLeftGreySprite, choiceRightSprite, choiceRightGreySprite, choiceLeftSprite2, choiceLeftGreySprite2, choiceRightSprite2, choiceRightGreySprite2, starSprite1, starSprite2, starSprite3, cogSprite, notifySprite;
    /**
     * choiceTouch1 to choiceTouch4 cover the four boards exactly and carry the tap handlers.
     * tapOverlaySprite is the full-screen layer whose tap leaves the stage. On the result screen,
     * subtractPanelSprite sits behind the total row, multiplyPanelSprite behind the time-bonus row
     * and dividePanelSprite behind the stage-point row.
     */
    org.andengine.c.c.a_2 choiceTouch1, choiceTouch2, choiceTouch3, choiceTouch4, dimOverlaySprite, tapOverlaySprite, subtractPanelSprite, multiplyPanelSprite, dividePanelSprite;
    e scene;
    org.andengine.opengl.c.a.a.a_2 back_texture, questionBoardAtlas, choiceLeftTextureAtlas, choiceLeftGreyTextureAtlas, choiceRightTextureAtlas, choiceRightGreyTextureAtlas, choiceLeftAltTextureAtlas, choiceLeftGreyAltTextureAtlas, choiceRightAltTextureAtlas, choiceRightGreyAltTextureAtlas, chalkStarTextureAtlas1, chalkStarTextureAtlas2, chalkStarTextureAtlas3, cogAtlas, exclamationAtlas, plusAtlas, notifyAtlas;
    f star1Path, star2Path, star3Path;
    org.andengine.opengl.a.a_2 questionFont, timeFont, stageFont, scoreFont, labelFont, pointValueFont, unlockedFont, failFont, answerFont1, answerFont2, answerFont3, answerFont4;
    org.andengine.opengl.c.a_2 questionFontTextureAtlas, timeFontTextureAtlas, stageFontTextureAtlas, scoreFontTextureAtlas, labelFontTextureAtlas, pointValueFontTextureAtlas, unlockedFontTextureAtlas, failFontTextureAtlas, answerFont1TextureAtlas, answerFont2TextureAtlas, answerFont3TextureAtlas, answerFont4TextureAtlas;

    /**
     * Slots A, B and C rotate with tapCount, so three consecutive wrong taps each get their own
     * objects. Slot D is rebuilt on every correct tap.
     */
    private org.andengine.c.b.a.c bodyA, bodyB, bodyC, bodyD;
    private org.andengine.c.b.b_2 ballA, ballB, ballC, ballD;
    private float spawnX, spawnY;
    /**
     * In handleTap it goes 1, 2, 3 and then back to 0 to choose slot A, B or C. It is not reset
     * between questions, so the rotation carries over from one question to the next.
     */
    private int tapCount = 0;
    /**
     * ballX, ballY and ballSize are the same for every burst spawner built in the four spawn
     * methods.
     */
    float ballX = 25.0F;
    float ballY = 50.0F;
    int ballSize = 175;
    float fullDuration = 1.0F;
    /**
     * Duration of each tap burst. It is given both to the spawner and to the callback that later
     * calls b(false) on that spawner, so the two share one timing.
     */
    float tapDuration = 0.75F;
    float halfDuration = 0.5F;
    /**
     * Each spawn overwrites this field, so it only ever refers to the newest burst's callback.
     */
    org.andengine.b.b.c.b tapDelayedCall;
    /**
     * Every scheduled step overwrites this field, so it holds only the most recently registered
     * callback, not all pending ones.
     */
    org.andengine.b.b.c.b delayedCall;

    /**
     * Number of the last tapped board, from 1 to 4: 1 and 2 are the left and right boards of the
     * row at 640, and 3 and 4 the left and right boards of the row at 960. The numbering matches
     * choiceTouch1 to choiceTouch4 and correctChoiceIndex.
     */
    int selectedChoice;
    /**
     * Set by updateSelectedChoice for the current tap. handleTap, the outcome branch and
     * applyAnswerResult all read it, so it must be computed before any of them runs.
     */
    boolean isCorrect = false;
    /**
     * Stars lost so far. Each wrong tap that does not fail the stage adds one, and so does each
     * time-ticker penalty. It decides which star leaves next and how many stars are saved (0 lost
     * gives 3 stars, 3 or more gives 0).
     */
    int wrongCount = 0;

    /**
     * Both effects are reused on every score pulse. The in effect runs from 1.0 to 1.15 over 0.4 s
     * and the out effect runs back from 1.15 to 1.0. pulseScoreText resets them before each use.
     */
    k scaleInEffect = new k(0.4F, 1.0F, 1.15F, org.andengine.d.h.a.b.a());
    k scaleOutEffect = new k(0.4F, 1.15F, 1.0F, org.andengine.d.h.a.b.a());

    /**
     * dividend is built as factor × divisor, so the division is always exact and quotient ends up
     * equal to the random factor.
     */
    int dividend, divisor, quotient;
    int wrongAnswer1, wrongAnswer2, wrongAnswer3;
    /**
     * Drawn as 1 to 8 for each question. It chooses one of eight offset triples inside whichever
     * wrong-answer helper the quotient's band selects.
     */
    int wrongPatternIndex = 0;
    /**
     * Drawn as 1 to 4 for each question. placeOperandTexts copies it into correctChoiceIndex and
     * puts the correct answer into that slot.
     */
    int layoutIndex;
    int correctChoiceIndex;
    String resultString, wrongAnswer1Display, wrongAnswer2Display, wrongAnswer3Display;

    /**
     * Base value per correct answer, set from difficulty in setupAnswerPoints: 100 for
     * difficulties 0 and 1, then 200, 300 and 500.
     */
    int answerPoints;
    /**
     * Running score for this stage. applyAnswerResult adds to it and copies it into
     * stageBasePoints and savedStagePoints. Wrong taps never take points away.
     */
    int accumulatedPoint;
    /**
     * wasCorrectLastTurn and streakActive are both true only after a correct answer with no wrong
     * tap since. In that state each further correct answer raises streakBonus by 10.
     */
    boolean wasCorrectLastTurn = false;
    boolean streakActive = true;
    int streakBonus;
    /**
     * Bonus for finishing quickly. It starts at 1000, or at 2000 when purchased, and the ticker
     * lowers it in steps. The value it has when the ticker is unregistered is the one shown, saved
     * and added to the total.
     */
    int timeBonus = 1000;
    /**
     * Added to every ticker threshold. Difficulty 3 sets bonusOffsetA to 100, which delays each
     * mark by 100 ticks (10 s); difficulty 4 also sets bonusOffsetB, delaying each mark by 200
     * ticks.
     */
    int bonusOffsetA = 0, bonusOffsetB = 0;
    /**
     * Number of the question on screen, starting at 1. When it equals 10, a correct tap finishes
     * the stage.
     */
    int questionCount = 1;
    /**
     * Number of 0.1 s ticks since the ticker started. It only ever holds whole numbers, so the
     * ticker's equality tests against integer thresholds match exactly.
     */
    float timeTicks;
    org.andengine.b.b.c.b timeTickCall;

    /**
     * Working copy of the stage score. calculateStageTotals resets it from savedStagePoints before
     * it is added to mainPoints and saved.
     */
    int stageBasePoints;
    /**
     * Seconds parsed back from timeText when the results are saved.
     */
    float currentTime;
    int starCount;

    /**
     * Elapsed seconds and eased progress for the three result count-ups. Each timer resets its own
     * progress to 0 when it ends, so a later run starts clean.
     */
    float scoreElapsed, timeElapsed, stageElapsed;
    float scoreProgress, timeProgress, stageProgress;
    float pointsAnimValue;
    d scoreTimer, timeTimer, stageTimer;
    /**
     * Value the total count-up starts from. showTotalPoints sets it from mainPoints, and
     * scoreTimer replaces it with the last shown value when the count ends.
     */
    int displayedPoints;
    int stageGain, timeBonusGain, stagePointsGain;
    /**
     * The new grand total shown at the end of the count-up. checkCogUnlocks and
     * checkOperationUnlocks compare it with their thresholds.
     */
    int totalPoints;
    String timeBonusString, stagePointsString;

    /**
     * Loaded from the "SoundStatus" preferences, defaulting to true. Every play helper checks it,
     * and so does the ticker's penalty sound.
     */
    boolean soundEnabled = false;
    int wrongSoundVariant = 0;

    /**
     * After loading, this is the stored total with this stage's earlier result removed. At 2.2 s
     * calculateStageTotals adds the new stage points to it, and saveMainPoints then stores it with
     * the time bonus added.
     */
    int mainPoints;
    /**
     * At load it holds the stage points saved for this stage. After that, each correct answer
     * overwrites it with the live score, and the result screen reads it at 2.2 s and 3.3 s.
     */
    int savedStagePoints;
    /**
     * First holds the loaded total. At 3.3 s it is replaced by timeBonus plus savedStagePoints,
     * which is the gain the total counts up by.
     */
    int stageTotal;
    int savedTimeBonus;
    /**
     * Set by failStage. It stops the 1.4 s callback in startRoundSequence from re-attaching the
     * touch areas after the stage has failed.
     */
    boolean timeUp = false;
    /**
     * The first back press only sets this flag and shows a toast; the next press leaves. The 2.2 s
     * result callback also sets it after saving, so from then on a single press leaves.
     */
    boolean backPressedOnce = false;

    /**
     * Cog flags read from the "Cogs" preferences when the scene is built. checkCogUnlocks tests
     * them, but the unlock steps write only to preferences and leave these fields unchanged.
     */
    boolean cogUnlocked01, cogUnlocked02, cogUnlocked03, cogUnlocked04, cogUnlocked05, cogUnlocked06, cogUnlocked07, cogUnlocked08, cogUnlocked09, cogUnlocked10, cogUnlocked11, cogUnlocked12, cogUnlocked13, cogUnlocked14, cogUnlocked15, cogUnlocked16, cogUnlocked17, cogUnlocked18, cogUnlocked19, cogUnlocked20, cogUnlocked21, cogUnlocked22, cogUnlocked23, cogUnlocked24, cogUnlocked25;
    /**
     * Set by showCogUnlock. It sends the exit to the Cogs screen instead of the operation menu,
     * and it is the only way checkOperationUnlocks gets to run.
     */
    boolean cogUnlockedFlag = false;
    /**
     * The stored total as loaded, before this stage's earlier result is subtracted.
     * showUnlockMessage picks its label from this value.
     */
    int initialMainPoints;
    boolean subtractUnlocked, multiplyUnlocked, divideUnlocked, mix1Unlocked, mix2Unlocked, mix3Unlocked;
    /**
     * Read from the "Purchase" preferences. When true the time bonus starts at 2000, and the
     * ticker uses a schedule whose marks come 200 ticks later.
     */
    boolean purchased = false;
    /**
     * Set by the MobileCore listener on a ready event, and nothing sets it back to false. When it
     * is true, exitStage shows an interstitial before routing.
     */
    boolean adReady = false;
    /**
     * Created in setupAdListeners. It routes the player once the interstitial reports its
     * confirmation.
     */
    CallbackResponse adCallback;

    private org.andengine.a.b.a_2 winMusic;
    private org.andengine.a.b.a_2 failMusic;
    private org.andengine.a.c.a_2 correctSound;
    private org.andengine.a.c.a_2 wrongSoundA;
    private org.andengine.a.c.a_2 wrongSoundB;
    private org.andengine.a.c.a_2 countShortSound;
    private org.andengine.a.c.a_2 countLongSound;
    private org.andengine.a.c.a_2 gongSound;

    /**
     * Builds fixed-portrait options around a camera at the origin that spans the full 720 by 1280
     * layout, so every coordinate in this class is in those units.
     */
    @Override
    public org.andengine.b.c.b a() {
        final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0.0F, 0.0F, CAMERA_WIDTH, CAMERA_HEIGHT);
        org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
        engineOptions.d().b(true).a(true);
        return engineOptions;
    }

    /**
     * Loads resources in a fixed order. readIntentExtras must come first because the answer font
     * size depends on operation and difficulty, and because preference reads depend on stageName.
     * "gfx/" is set as the base folder for the texture files that follow.
     */
    @Override
    protected void b() {
        org.andengine.opengl.c.a.a.b.a("gfx/");
        readIntentExtras();
        loadTextures();
        loadFonts();
        loadSounds();

        // MobileCore is initialised through runOnUiThread, so the call happens on the UI thread
        // rather than the thread running this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initMobileCore();
            }
        });
    }

    /**
     * Builds the scene in order. Sprites and texts must exist before setupColors clears and
     * colours them and creates the count-up timers. The touch areas are registered and then
     * removed at once, so nothing can be tapped until beginStage attaches them after 1 s. Unlock
     * state and the unlock label are prepared here for the result screen, and the ad listeners are
     * set on the UI thread.
     */
    @Override
    protected e c() {

        dx.a(new org.andengine.c.h.c());
        scene = new e();

        createSprites();
        createTexts();
        setupColors();

        createTouchAreas();
        // beginStage only schedules its work, so detachChoiceTouch runs before the first question
        // exists and keeps the boards untappable during that first second.
        beginStage();
        detachChoiceTouch();

        // Captures the count-up's starting total. It relies on mainPoints having been loaded and
        // reduced in b().
        showTotalPoints();

        loadCogUnlocks();
        loadOperationUnlocks();
        // Must come after loadMainPointsTotal has set initialMainPoints, which happened in b().
        showUnlockMessage();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupAdListeners();
            }
        });

        return scene;
    }

    /**
     * getExtras() is used without a null check, so the launching screen has to supply "Diff",
     * "Operation" and "Stage". The preference loads follow because loadSavedProgress needs
     * stageName, which is set just above them.
     */
    private void readIntentExtras() {
        difficulty = getIntent().getExtras().getInt("Diff");
        operation = getIntent().getExtras().getInt("Operation");
        stageName = getIntent().getExtras().getString("Stage");

        loadSoundPreference();
        loadSavedProgress();
        loadPurchaseFlag();
    }

    /**
     * Besides building the colour set, this method sets base points, clears the placeholder
     * strings, hides the stars until resetStars shows them, and creates the three count-up timers.
     * setupAnswerPoints runs here, so purchased has to be loaded already, which b() ensures.
     */
    private void setupColors() {
        colorGreen = new org.andengine.d.d.a(0.584f, 0.933f, 0.082f, 1.0f);
        colorYellowGreen = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f, 1.0f);
        colorYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f, 1.0f);
        colorOrange = new org.andengine.d.d.a(0.949f, 0.741f, 0.243f, 1.0f);
        colorRed = new org.andengine.d.d.a(0.541f, 0.027f, 0.027f, 1.0f);
        colorBeige = new org.andengine.d.d.a(0.878f, 0.859f, 0.82f, 1.0f);
        colorBrown = new org.andengine.d.d.a(0.208f, 0.145f, 0.055f, 1.0f);
        colorGrey = new org.andengine.d.d.a(0.451f, 0.451f, 0.451f, 1.0f);

        setupAnswerPoints();

        // Replaces the placeholder strings given in createTexts, so nothing shows in these texts
        // before the first question is dealt.
        answerChoice1Text.a("");
        answerChoice2Text.a("");
        answerChoice3Text.a("");
        answerChoice4Text.a("");
        mainPointText.a("");
        stageText.a("");
        timeText.a("");
        big_question_text.a("");
        //
        unlockedText.a(colorOrange);
        //
        starSprite1.a(false);
        starSprite2.a(false);
        starSprite3.a(false);
        //
        timeText.a(colorGreen);
        big_question_text.a(colorBeige);
        stageText.a(colorBeige);
        //
        createScoreTimer();
        createTimeTimer();
        createStageTimer();
    }

    /**
     * Called from beginStage's 1 s callback. The stars are made visible and their paths are built
     * from their current positions, so createSprites must already have placed them. The counter
     * starts at "1/10" to match questionCount's initial 1.
     */
    private void resetStars() {
        starSprite1.a(true);
        starSprite2.a(true);
        starSprite3.a(true);
        //
        buildStar1Path(starSprite1);
        buildStar2Path(starSprite2);
        buildStar3Path(starSprite3);
        //
        stageText.a("1/10");
    }

    /**
     * Each image gets its own atlas sized to fit it at offset 0,0, and f() is called on each atlas
     * after its region is made. The bottom-row boards reuse the top-row files, and the three stars
     * share one file, each through a separate atlas.
     */
    private void loadTextures() {
        back_texture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, org.andengine.opengl.c.f.b);
        back_region = org.andengine.opengl.c.a.a.b.a(back_texture, this, "back.png", 0, 0);
        back_texture.f();

        questionBoardAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, org.andengine.opengl.c.f.b);
        questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardAtlas, this, "questionboard.png", 0, 0);
        questionBoardAtlas.f();

        choiceLeftTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceLeftTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftTextureAtlas, this, "choiceboardLeft.png", 0, 0);
        choiceLeftTextureAtlas.f();

        choiceLeftGreyTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceLeftGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyTextureAtlas, this, "choiceboardLeftGrey.png", 0, 0);
        choiceLeftGreyTextureAtlas.f();

        choiceRightTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceRightTexture = org.andengine.opengl.c.a.a.b.a(choiceRightTextureAtlas, this, "choiceboardRight.png", 0, 0);
        choiceRightTextureAtlas.f();

        choiceRightGreyTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceRightGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceRightGreyTextureAtlas, this, "choiceboardRightGrey.png", 0, 0);
        choiceRightGreyTextureAtlas.f();

        choiceLeftAltTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceLeftAltTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftAltTextureAtlas, this, "choiceboardLeft.png", 0, 0);
        choiceLeftAltTextureAtlas.f();

        choiceLeftGreyAltTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceLeftGreyAltTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAltTextureAtlas, this, "choiceboardLeftGrey.png", 0, 0);
        choiceLeftGreyAltTextureAtlas.f();

        choiceRightAltTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceRightAltTexture = org.andengine.opengl.c.a.a.b.a(choiceRightAltTextureAtlas, this, "choiceboardRight.png", 0, 0);
        choiceRightAltTextureAtlas.f();

        choiceRightGreyAltTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, org.andengine.opengl.c.f.b);
        choiceRightGreyAltTexture = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAltTextureAtlas, this, "choiceboardRightGrey.png", 0, 0);
        choiceRightGreyAltTextureAtlas.f();

        chalkStarTextureAtlas1 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
        chalkStarTexture1 = org.andengine.opengl.c.a.a.b.a(chalkStarTextureAtlas1, this, "chalkstar.png", 0, 0);
        chalkStarTextureAtlas1.f();

        chalkStarTextureAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
        chalkStarTexture2 = org.andengine.opengl.c.a.a.b.a(chalkStarTextureAtlas2, this, "chalkstar.png", 0, 0);
        chalkStarTextureAtlas2.f();

        chalkStarTextureAtlas3 = new org.andengine.opengl.c.a.a.a_2(m(), 90, 90, org.andengine.opengl.c.f.b);
        chalkStarTexture3 = org.andengine.opengl.c.a.a.b.a(chalkStarTextureAtlas3, this, "chalkstar.png", 0, 0);
        chalkStarTextureAtlas3.f();

        cogAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
        cogTexture = org.andengine.opengl.c.a.a.b.a(cogAtlas, this, "newcog.png", 0, 0);
        cogAtlas.f();

        notifyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 680, 347, org.andengine.opengl.c.f.b);
        notifyTexture = org.andengine.opengl.c.a.a.b.a(notifyAtlas, this, "notify.png", 0, 0);
        notifyAtlas.f();

        exclamationAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
        exclamationTexture = org.andengine.opengl.c.a.a.b.a(exclamationAtlas, this, "exclamation.png", 0, 0);
        exclamationAtlas.f();

        plusAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, org.andengine.opengl.c.f.b);
        plusTexture = org.andengine.opengl.c.a.a.b.a(plusAtlas, this, "plus.png", 0, 0);
        plusAtlas.f();
    }

    /**
     * Each board and its grey twin share one spot: the left column at 0, the right at 360, and
     * rows at 640 and 960, each 360 by 320 to match the touch areas. The grey twins start hidden.
     * The cog, notify, tap overlay and panel objects are only created here; showStageResults or
     * failStage attaches them later.
     */
    private void createSprites() {
        back_sprite = new org.andengine.c.f.a_2(0.0F, 0.0F, back_region, l());
        scene.b((org.andengine.c.b_2) back_sprite);

        questionBoardSprite = new org.andengine.c.f.a_2(0.0F, 0.0F, questionBoardRegion, l());
        scene.b((org.andengine.c.b_2) questionBoardSprite);

        choiceLeftSprite = new org.andengine.c.f.a_2(0.0F, 640.0F, choiceLeftTexture, l());
        scene.b((org.andengine.c.b_2) choiceLeftSprite);

        choiceLeftGreySprite = new org.andengine.c.f.a_2(0.0F, 640.0F, choiceLeftGreyTexture, l());
        scene.b((org.andengine.c.b_2) choiceLeftGreySprite);
        choiceLeftGreySprite.a(false);

        choiceRightSprite = new org.andengine.c.f.a_2(360.0F, 640.0F, choiceRightTexture, l());
        scene.b((org.andengine.c.b_2) choiceRightSprite);

        choiceRightGreySprite = new org.andengine.c.f.a_2(360.0F, 640.0F, choiceRightGreyTexture, l());
        scene.b((org.andengine.c.b_2) choiceRightGreySprite);
        choiceRightGreySprite.a(false);

        choiceLeftSprite2 = new org.andengine.c.f.a_2(0.0F, 960.0F, choiceLeftAltTexture, l());
        scene.b((org.andengine.c.b_2) choiceLeftSprite2);

        choiceLeftGreySprite2 = new org.andengine.c.f.a_2(0.0F, 960.0F, choiceLeftGreyAltTexture, l());
        scene.b((org.andengine.c.b_2) choiceLeftGreySprite2);
        choiceLeftGreySprite2.a(false);

        choiceRightSprite2 = new org.andengine.c.f.a_2(360.0F, 960.0F, choiceRightAltTexture, l());
        scene.b((org.andengine.c.b_2) choiceRightSprite2);

        choiceRightGreySprite2 = new org.andengine.c.f.a_2(360.0F, 960.0F, choiceRightGreyAltTexture, l());
        scene.b((org.andengine.c.b_2) choiceRightGreySprite2);
        choiceRightGreySprite2.a(false);

        starSprite1 = new org.andengine.c.f.a_2(40.0F, 50.0F, chalkStarTexture1, l());
        scene.b((org.andengine.c.b_2) starSprite1);

        starSprite2 = new org.andengine.c.f.a_2(125.0F, 50.0F, chalkStarTexture2, l());
        scene.b((org.andengine.c.b_2) starSprite2);

        starSprite3 = new org.andengine.c.f.a_2(210.0F, 50.0F, chalkStarTexture3, l());
        scene.b((org.andengine.c.b_2) starSprite3);

        // Both start at -500, which is the starting value used by showCogUnlock and
        // showOperationUnlock.
        cogSprite = new org.andengine.c.f.a_2(20.0F, -500.0F, cogTexture, l());
        notifySprite = new org.andengine.c.f.a_2(20.0F, -500.0F, notifyTexture, l());

        dimOverlaySprite = new org.andengine.c.c.a_2(0.0F, 0.0F, CAMERA_WIDTH, CAMERA_HEIGHT, l());
        dimOverlaySprite.a(0.0F, 0.0F, 0.0F);
        dimOverlaySprite.f(0.7f);

        // Any event of kind 0 leaves through exitStage, and the handler returns true for every
        // event. It only receives events once enableSkipTap or scheduleExit registers it as a
        // touch area.
        tapOverlaySprite = new org.andengine.c.c.a_2(0.0F, 0.0F, CAMERA_WIDTH, CAMERA_HEIGHT, l()) {
            @Override
            public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.e()) {
                    case 0:
                        exitStage();
                        break;
                    default:
                        break;
                }

                return true;
            }
        };
        tapOverlaySprite.a(0.0F, 0.0F, 0.0F);
        tapOverlaySprite.f(0.0f);

        // The three panels start at 100, 1500 and 1900, the same start values the result
        // animations use for them.
        subtractPanelSprite = new org.andengine.c.c.a_2(25.0F, 100.0F, 670.0F, 350.0F, l());
        subtractPanelSprite.a(0.0F, 0.0F, 0.0F);
        subtractPanelSprite.f(0.0f);

        multiplyPanelSprite = new org.andengine.c.c.a_2(25.0F, 1500.0F, 670.0F, 350.0F, l());
        multiplyPanelSprite.a(0.0F, 0.0F, 0.0F);
        multiplyPanelSprite.f(0.0f);

        dividePanelSprite = new org.andengine.c.c.a_2(25.0F, 1900.0F, 670.0F, 350.0F, l());
        dividePanelSprite.a(0.0F, 0.0F, 0.0F);
        dividePanelSprite.f(0.0f);
    }

    /**
     * The question text sits centred at 360. The three answer layouts must match the font branches
     * in loadFonts: operation 3, or operation 2 at difficulty 4, use the 90-size font at adjusted
     * positions, and everything else uses the 120-size font at 90/400 and 720/1040.
     */
    private void createTexts() {
        questionText = new b_2(360.0F, 230.0F, questionFont, "999 / 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
        // From here on the generators write each question through big_question_text, which is the
        // same object as questionText.
        big_question_text = questionText;
        scene.b((org.andengine.c.b_2) big_question_text);

        if (operation == 3) {
            answerChoice1Text = new b_2(90.0F, 735.0F, answerFont1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) answerChoice1Text);
            answerChoice2Text = new b_2(400.0F, 735.0F, answerFont2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) answerChoice2Text);
            answerChoice3Text = new b_2(90.0F, 1055.0F, answerFont3, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) answerChoice3Text);
            answerChoice4Text = new b_2(400.0F, 1055.0F, answerFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) answerChoice4Text);
        } else {
            if (operation == 2 && difficulty == 4) {
                answerChoice1Text = new b_2(125.0F, 745.0F, answerFont1, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
                scene.b((org.andengine.c.b_2) answerChoice1Text);
                answerChoice2Text = new b_2(435.0F, 745.0F, answerFont2, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
                scene.b((org.andengine.c.b_2) answerChoice2Text);
                answerChoice3Text = new b_2(125.0F, 1065.0F, answerFont3, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
                scene.b((org.andengine.c.b_2) answerChoice3Text);
                answerChoice4Text = new b_2(435.0F, 1065.0F, answerFont4, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
                scene.b((org.andengine.c.b_2) answerChoice4Text);
            } else {
                answerChoice1Text = new b_2(90.0F, 720.0F, answerFont1, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
                scene.b((org.andengine.c.b_2) answerChoice1Text);
                answerChoice2Text = new b_2(400.0F, 720.0F, answerFont2, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
                scene.b((org.andengine.c.b_2) answerChoice2Text);
                answerChoice3Text = new b_2(90.0F, 1040.0F, answerFont3, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
                scene.b((org.andengine.c.b_2) answerChoice3Text);
                answerChoice4Text = new b_2(400.0F, 1040.0F, answerFont4, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
                scene.b((org.andengine.c.b_2) answerChoice4Text);
            }
        }

        timeText = new b_2(680.0F, 520.0F, timeFont, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        scene.b((org.andengine.c.b_2) timeText);

        mainPointText = new b_2(680.0F, 70.0F, scoreFont, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        scene.b((org.andengine.c.b_2) mainPointText);

        stageText = new b_2(170.0F, 530.0F, stageFont, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        scene.b((org.andengine.c.b_2) stageText);

        // None of the texts from here down are attached yet. showTotalPoints attaches failText,
        // and showStageResults attaches the unlock and result texts.
        failText = new b_2(120.0F, -400.0F, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

        unlockedText = new b_2(75.0F, -375.0F, unlockedFont, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

        totalPointLabelText = new b_2(680.0F, -680.0F, labelFont, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

        totalPointText = new b_2(360.0F, 200.0F, pointValueFont, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

        timePointLabelText = new b_2(680.0F, 1780.0F, labelFont, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

        timePointText = new b_2(360.0F, 600.0F, pointValueFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

        flawlessLabelText = new b_2(680.0F, 1780.0F, labelFont, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

        stagePointLabelText = new b_2(680.0F, 2180.0F, labelFont, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());

        stagePointText = new b_2(360.0F, 1000.0F, pointValueFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
    }

    /**
     * All fonts come from chalk.ttf; only the sizes differ. The answer fonts are 90 for operation
     * 3 or for operation 2 at difficulty 4, and 120 otherwise, matching the text positions chosen
     * in createTexts.
     */
    private void loadFonts() {

        org.andengine.opengl.a.b.a("gfx/");

        questionFontTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        questionFont = org.andengine.opengl.a.b.a(n(), questionFontTextureAtlas, getAssets(), "chalk.ttf", 140.0F, true, -1);
        questionFont.d();

        if (operation == 2 && difficulty == 4) {
            answerFont1TextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            answerFont1 = org.andengine.opengl.a.b.a(n(), answerFont1TextureAtlas, getAssets(), "chalk.ttf", 90.0F, true, -1);
            answerFont1.d();

            answerFont2TextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            answerFont2 = org.andengine.opengl.a.b.a(n(), answerFont2TextureAtlas, getAssets(), "chalk.ttf", 90.0F, true, -1);
            answerFont2.d();

            answerFont3TextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            answerFont3 = org.andengine.opengl.a.b.a(n(), answerFont3TextureAtlas, getAssets(), "chalk.ttf", 90.0F, true, -1);
            answerFont3.d();

            answerFont4TextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            answerFont4 = org.andengine.opengl.a.b.a(n(), answerFont4TextureAtlas, getAssets(), "chalk.ttf", 90.0F, true, -1);
            answerFont4.d();
        } else {
            if (operation == 3) {
                answerFont1TextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
                answerFont1 = org.andengine.opengl.a.b.a(n(), answerFont1TextureAtlas, getAssets(), "chalk.ttf", 90.0F, true, -1);
                answerFont1.d();

                answerFont2TextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
                answerFont2 = org.andengine.opengl.a.b.a(n(), answerFont2TextureAtlas, getAssets(), "chalk.ttf", 90.0F, true, -1);
                answerFont2.d();

                answerFont3TextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
                answerFont3 = org.andengine.opengl.a.b.a(n(), answerFont3TextureAtlas, getAssets(), "chalk.ttf", 90.0F, true, -1);
                answerFont3.d();

                answerFont4TextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
                answerFont4 = org.andengine.opengl.a.b.a(n(), answerFont4TextureAtlas, getAssets(), "chalk.ttf", 90.0F, true, -1);
                answerFont4.d();
            } else {
                answerFont1TextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
                answerFont1 = org.andengine.opengl.a.b.a(n(), answerFont1TextureAtlas, getAssets(), "chalk.ttf", 120.0F, true, -1);
                answerFont1.d();

                answerFont2TextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
                answerFont2 = org.andengine.opengl.a.b.a(n(), answerFont2TextureAtlas, getAssets(), "chalk.ttf", 120.0F, true, -1);
                answerFont2.d();

                answerFont3TextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
                answerFont3 = org.andengine.opengl.a.b.a(n(), answerFont3TextureAtlas, getAssets(), "chalk.ttf", 120.0F, true, -1);
                answerFont3.d();

                answerFont4TextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
                answerFont4 = org.andengine.opengl.a.b.a(n(), answerFont4TextureAtlas, getAssets(), "chalk.ttf", 120.0F, true, -1);
                answerFont4.d();
            }
        }

        // Sizes for the rest: timer 55, question counter 45, score and labels 49, result values
        // 102, unlock text 60 and FAIL 200.
        timeFontTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        timeFont = org.andengine.opengl.a.b.a(n(), timeFontTextureAtlas, getAssets(), "chalk.ttf", 55.0F, true, -1);
        timeFont.d();

        stageFontTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        stageFont = org.andengine.opengl.a.b.a(n(), stageFontTextureAtlas, getAssets(), "chalk.ttf", 45.0F, true, -1);
        stageFont.d();

        scoreFontTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        scoreFont = org.andengine.opengl.a.b.a(n(), scoreFontTextureAtlas, getAssets(), "chalk.ttf", 49.0F, true, -1);
        scoreFont.d();

        labelFontTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, org.andengine.opengl.c.f.b);
        labelFont = org.andengine.opengl.a.b.a(n(), labelFontTextureAtlas, getAssets(), "chalk.ttf", 49.0F, true, -1);
        labelFont.d();

        pointValueFontTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        pointValueFont = org.andengine.opengl.a.b.a(n(), pointValueFontTextureAtlas, getAssets(), "chalk.ttf", 102.0F, true, -1);
        pointValueFont.d();

        unlockedFontTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        unlockedFont = org.andengine.opengl.a.b.a(n(), unlockedFontTextureAtlas, getAssets(), "chalk.ttf", 60.0F, true, -1);
        unlockedFont.d();

        failFontTextureAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        failFont = org.andengine.opengl.a.b.a(n(), failFontTextureAtlas, getAssets(), "chalk.ttf", 200.0F, true, -1);
        failFont.d();
    }

    /**
     * The four handlers differ only in selectedChoice and position. Each one works in order:
     * updateSelectedChoice sets isCorrect, handleTap reads it for the burst, the outcome branch
     * runs, and applyAnswerResult scores last. On the tenth question a correct tap calls
     * finishStage, and applyAnswerResult still updates savedStagePoints afterwards, before the 2.2
     * s save reads it.
     */
    private void createTouchAreas() {

        choiceTouch1 = new org.andengine.c.c.a_2(0.0F, 640.0F, 360.0F, 320.0F, l()) {
            @Override
            public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                // Only event kind 0 is acted on; the method returns true for all kinds.
                switch (pSceneTouchEvent.e()) {
                    case 0:
                        selectedChoice = 1;
                        updateSelectedChoice();

                        float touchX = pSceneTouchEvent.b();
                        float touchY = pSceneTouchEvent.c();

                        handleTap(touchX, touchY);

                        // questionCount is 10 only while the last question is on screen, so this
                        // branch ends the stage after ten correct answers.
                        if (isCorrect) {
                            if (questionCount == 10) {
                                finishStage();
                            } else {
                                // The boards stay untappable while they slide out and the next
                                // question is dealt. startRoundSequence attaches them again at 1.4
                                // s.
                                detachChoiceTouch();
                                advanceAfterCorrect();
                            }
                        } else {
                            // A wrong choice leaves the other choices active so another one can
                            // be tried.
                            onWrongAnswer();
                        }

                        // Runs after the outcome branch. On a fourth wrong tap that has already
                        // called failStage, this only resets the streak.
                        applyAnswerResult();
                        break;
                    default:
                        break;
                }

                return true;
            }

        };

        // The area is attached for drawing and registered for touch. c() removes the touch
        // registration right after this method returns.
        scene.b((org.andengine.c.b_2) choiceTouch1);
        scene.a((org.andengine.c.d.d) choiceTouch1);
        choiceTouch1.f(0.0f);

        choiceTouch2 = new org.andengine.c.c.a_2(360.0F, 640.0F, 360.0F, 320.0F, l()) {
            @Override
            public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.e()) {
                    case 0:
                        selectedChoice = 2;
                        updateSelectedChoice();

                        float touchX = pSceneTouchEvent.b();
                        float touchY = pSceneTouchEvent.c();

                        handleTap(touchX, touchY);

                        if (isCorrect) {
                            if (questionCount == 10) {
                                finishStage();
                            } else {
                                detachChoiceTouch();
                                advanceAfterCorrect();
                            }
                        } else {
                            onWrongAnswer();
                        }

                        applyAnswerResult();
                        break;
                    default:
                        break;
                }

                return true;
            }

        };

        scene.b((org.andengine.c.b_2) choiceTouch2);
        scene.a((org.andengine.c.d.d) choiceTouch2);
        choiceTouch2.f(0.0f);

        choiceTouch3 = new org.andengine.c.c.a_2(0.0F, 960.0F, 360.0F, 320.0F, l()) {
            @Override
            public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.e()) {
                    case 0:
                        selectedChoice = 3;
                        updateSelectedChoice();

                        float touchX = pSceneTouchEvent.b();
                        float touchY = pSceneTouchEvent.c();

                        handleTap(touchX, touchY);

                        if (isCorrect) {
                            if (questionCount == 10) {
                                finishStage();
                            } else {
                                detachChoiceTouch();
                                advanceAfterCorrect();
                            }
                        } else {
                            onWrongAnswer();
                        }

                        applyAnswerResult();
                        break;
                    default:
                        break;
                }

                return true;
            }

        };

        scene.b((org.andengine.c.b_2) choiceTouch3);
        scene.a((org.andengine.c.d.d) choiceTouch3);
        choiceTouch3.f(0.0f);

        choiceTouch4 = new org.andengine.c.c.a_2(360.0F, 960.0F, 360.0F, 320.0F, l()) {
            @Override
            public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                switch (pSceneTouchEvent.e()) {
                    case 0:
                        selectedChoice = 4;
                        updateSelectedChoice();

                        float touchX = pSceneTouchEvent.b();
                        float touchY = pSceneTouchEvent.c();

                        handleTap(touchX, touchY);

                        if (isCorrect) {
                            if (questionCount == 10) {
                                finishStage();
                            } else {
                                detachChoiceTouch();
                                advanceAfterCorrect();
                            }
                        } else {
                            onWrongAnswer();
                        }

                        applyAnswerResult();
                        break;
                    default:
                        break;
                }

                return true;
            }

        };

        scene.b((org.andengine.c.b_2) choiceTouch4);
        scene.a((org.andengine.c.d.d) choiceTouch4);
        choiceTouch4.f(0.0f);
    }

    /**
     * correctChoiceIndex belongs to the question on screen, as set by placeOperandTexts when that
     * question was dealt.
     */
    private void updateSelectedChoice() {
        if (selectedChoice == correctChoiceIndex) {
            isCorrect = true;
        } else {
            isCorrect = false;
        }
    }

    // Wrong answers cycle through three exclamation bursts, correct ones show a plus burst
    private void handleTap(float xone, float yone) {

        // For a wrong tap, taps 1, 2 and 3 use slots A, B and C, and the third resets tapCount to
        // 0, so the fourth wrong tap reuses slot A. The tap's scene coordinates are passed to the
        // chosen spawner.
        if (!isCorrect) {
            tapCount++;
            if (tapCount == 1) {
                spawnFirstBall(xone, yone, exclamationTexture);
            } else if (tapCount == 2) {
                spawnSecondBall(xone, yone, exclamationTexture);
            } else if (tapCount == 3) {
                tapCount = 0;
                spawnThirdBall(xone, yone, exclamationTexture);
            }
        } else {
            spawnFourthBall(xone, yone, plusTexture);
        }
    }

    /**
     * Builds a fresh body and spawner in slot D on every correct tap, using the shared ballX,
     * ballY and ballSize. Only this spawn adds the 0 to 360 setting; the wrong-tap spawns leave it
     * out.
     */
    private void spawnFourthBall(float xone, float yone, org.andengine.opengl.c.c.c texture) {
        bodyD = new org.andengine.c.b.a.c(spawnX, spawnY, 10.0F, 10.0F);
        ballD = new c_2(bodyD, ballX, ballY, ballSize, texture, l());
        bodyD.a(xone, yone);
        ballD.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
        ballD.a(new org.andengine.c.b.b.d(0.0F, 360.0F));
        ballD.a(new org.andengine.c.b.c.a(tapDuration));
        scene.b(ballD);
        dx.a(tapDelayedCall = new org.andengine.b.b.c.b(tapDuration, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                ballD.b(false);
            }
        }));
    }

    /**
     * Same steps as spawnFourthBall, but for slot A and without the 0 to 360 setting. Rebuilding
     * the slot replaces the previous slot-A objects.
     */
    private void spawnFirstBall(float xone, float yone, org.andengine.opengl.c.c.c texture) {
        bodyA = new org.andengine.c.b.a.c(spawnX, spawnY, 10.0F, 10.0F);
        ballA = new c_2(bodyA, ballX, ballY, ballSize, texture, l());
        bodyA.a(xone, yone);
        ballA.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
        ballA.a(new org.andengine.c.b.c.a(tapDuration));
        scene.b(ballA);
        dx.a(tapDelayedCall = new org.andengine.b.b.c.b(tapDuration, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                ballA.b(false);
            }
        }));
    }

    /**
     * Slot B version of spawnFirstBall, used for the second wrong tap in each cycle of three.
     */
    private void spawnSecondBall(float xone, float yone, org.andengine.opengl.c.c.c texture) {
        bodyB = new org.andengine.c.b.a.c(spawnX, spawnY, 10.0F, 10.0F);
        ballB = new c_2(bodyB, ballX, ballY, ballSize, texture, l());
        bodyB.a(xone, yone);
        ballB.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
        ballB.a(new org.andengine.c.b.c.a(tapDuration));
        scene.b(ballB);
        dx.a(tapDelayedCall = new org.andengine.b.b.c.b(tapDuration, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                ballB.b(false);
            }
        }));
    }

    /**
     * Slot C version, used for the third wrong tap in each cycle. handleTap has already reset
     * tapCount to 0 before this runs.
     */
    private void spawnThirdBall(float xone, float yone, org.andengine.opengl.c.c.c texture) {

        bodyC = new org.andengine.c.b.a.c(spawnX, spawnY, 10.0F, 10.0F);
        ballC = new c_2(bodyC, ballX, ballY, ballSize, texture, l());
        bodyC.a(xone, yone);
        ballC.a(new org.andengine.c.b.b.e(-200.0F, 200.0F, -200.0F, 200.0F));
        ballC.a(new org.andengine.c.b.c.a(tapDuration));
        scene.b(ballC);
        dx.a(tapDelayedCall = new org.andengine.b.b.c.b(tapDuration, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                ballC.b(false);
            }
        }));
    }

    /**
     * All six points share the star's g() value, while the h() value swings by −5, +4, −3 and +1
     * before returning, with the sequence spread over 7 s. The listener methods are empty.
     * resetStars calls this once the star is visible.
     */
    private void buildStar1Path(org.andengine.c.f.a_2 sprite) {
        int xx = (int) sprite.g();
        int yy = (int) sprite.h();

        j.b pathBuilder = new j.b(6)
                .a(xx, yy)
                .a(xx, yy - 5)
                .a(xx, yy + 4)
                .a(xx, yy - 3)
                .a(xx, yy + 1)
                .a(xx, yy);

        star1Path = new f(new j(7.0f, pathBuilder, new j.a() {
            @Override
            public void a(j path, org.andengine.c.b_2 entity) {
            }

            @Override
            public void b(j path, org.andengine.c.b_2 entity) {
            }

            @Override
            public void a(j path, org.andengine.c.b_2 entity, int index) {
            }

            @Override
            public void b(j path, org.andengine.c.b_2 entity, int index) {
            }
        }, org.andengine.d.h.a.f.a()));

        sprite.a(star1Path);
    }

    /**
     * Same shape as buildStar1Path, but with offsets +3, −4, +2, −2 over 11 s, so the three stars
     * do not move in step.
     */
    private void buildStar2Path(org.andengine.c.f.a_2 sprite) {
        int xx = (int) sprite.g();
        int yy = (int) sprite.h();

        j.b pathBuilder = new j.b(6)
                .a(xx, yy)
                .a(xx, yy + 3)
                .a(xx, yy - 4)
                .a(xx, yy + 2)
                .a(xx, yy - 2)
                .a(xx, yy);

        star2Path = new f(new j(11.0f, pathBuilder, new j.a() {
            @Override
            public void a(j path, org.andengine.c.b_2 entity) {
            }

            @Override
            public void b(j path, org.andengine.c.b_2 entity) {
            }

            @Override
            public void a(j path, org.andengine.c.b_2 entity, int index) {
            }

            @Override
            public void b(j path, org.andengine.c.b_2 entity, int index) {
            }
        }, org.andengine.d.h.a.f.a()));

        sprite.a(star2Path);
    }

    /**
     * Third variant, with offsets −5, +5, −4, +3 over 9 s.
     */
    private void buildStar3Path(org.andengine.c.f.a_2 sprite) {
        int xx = (int) sprite.g();
        int yy = (int) sprite.h();

        j.b pathBuilder = new j.b(6)
                .a(xx, yy)
                .a(xx, yy - 5)
                .a(xx, yy + 5)
                .a(xx, yy - 4)
                .a(xx, yy + 3)
                .a(xx, yy);

        star3Path = new f(new j(9.0f, pathBuilder, new j.a() {
            @Override
            public void a(j path, org.andengine.c.b_2 entity) {
            }

            @Override
            public void b(j path, org.andengine.c.b_2 entity) {
            }

            @Override
            public void a(j path, org.andengine.c.b_2 entity, int index) {
            }

            @Override
            public void b(j path, org.andengine.c.b_2 entity, int index) {
            }
        }, org.andengine.d.h.a.f.a()));

        sprite.a(star3Path);
    }

    /**
     * Passes the star's current h() value and 1480 over 2.2 s. moveStarDown uses −980 over 1.5 s
     * instead, so lost stars and remaining stars leave in opposite directions.
     */
    private void moveStarUp(org.andengine.c.f.a_2 sprite) {
        sprite.a(new i(2.2f, (int) sprite.h(), 1480.0F, org.andengine.d.h.a.d.a()));
    }

    /**
     * Passes the star's path to b() before the move is added, the same pairing dropStarsByCount
     * uses.
     */
    private void animateStar1() {
        starSprite1.b(star1Path);
        moveStarUp(starSprite1);
    }

    private void animateStar2() {
        starSprite2.b(star2Path);
        moveStarUp(starSprite2);
    }

    private void animateStar3() {
        starSprite3.b(star3Path);
        moveStarUp(starSprite3);
    }

    /**
     * Stars leave in the order 3, 2, 1, and counts above 3 send nothing more. Example: a first
     * wrong tap sends star 3, and a later time penalty then sends star 2.
     */
    private void incrementWrongCount() {
        wrongCount++;

        if (wrongCount == 1) {
            animateStar3();
        } else if (wrongCount == 2) {
            animateStar2();
        } else if (wrongCount == 3) {
            animateStar1();
        }
    }

    /**
     * Moves only the stars incrementWrongCount has not already sent. With none lost all three
     * move; with one lost stars 2 and 1 move; with two lost only star 1 moves; with three or more
     * none move. It is called on both the finish and the fail paths.
     */
    private void dropStarsByCount() {

        if (wrongCount < 1) {
            starSprite1.b(star1Path);
            starSprite2.b(star2Path);
            starSprite3.b(star3Path);
            moveStarDown(starSprite1);
            moveStarDown(starSprite2);
            moveStarDown(starSprite3);
        } else if (wrongCount == 1) {
            starSprite2.b(star2Path);
            starSprite1.b(star1Path);
            moveStarDown(starSprite2);
            moveStarDown(starSprite1);
        } else if (wrongCount == 2) {
            starSprite1.b(star1Path);
            moveStarDown(starSprite1);
        }
    }

    private void moveStarDown(org.andengine.c.f.a_2 sprite) {
        sprite.a(new i(1.5f, (int) sprite.h(), -980.0F, org.andengine.d.h.a.d.a()));
    }

    /**
     * Resetting with c() lets the same two effect objects run again on every correct answer. The
     * out effect is applied 0.41 s later, just after the 0.4 s in effect, so the score grows and
     * then shrinks back.
     */
    private void pulseScoreText() {
        scaleInEffect.c();
        scaleOutEffect.c();

        mainPointText.a(scaleInEffect);

        dx.a(delayedCall = new org.andengine.b.b.c.b(0.41f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                mainPointText.a(scaleOutEffect);
            }
        }));
    }

    //===== TRANSITION STEPS FOR EACH CHOICE =====//

    private void slideTopLeftSlow() {
        // Slow moves take 0.7 s and fast ones 0.2 s. Each move shifts a board, its grey twin and
        // its text together by 600 units: left boards from 0 to −600 with text from 90 to −510,
        // right boards from 360 to 960 with text from 400 to 1000.
        choiceLeftSprite.a(new h(0.7f, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        choiceLeftGreySprite.a(new h(0.7f, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        answerChoice1Text.a(new h(0.7f, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideTopLeftFast() {
        choiceLeftSprite.a(new h(0.2f, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        choiceLeftGreySprite.a(new h(0.2f, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        answerChoice1Text.a(new h(0.2f, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideBottomLeftSlow() {
        choiceLeftSprite2.a(new h(0.7f, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        choiceLeftGreySprite2.a(new h(0.7f, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        answerChoice3Text.a(new h(0.7f, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideBottomLeftFast() {
        choiceLeftSprite2.a(new h(0.2f, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        choiceLeftGreySprite2.a(new h(0.2f, 0.0F, -600.0F, org.andengine.d.h.a.b.a()));
        answerChoice3Text.a(new h(0.2f, 90.0F, -510.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideTopRightSlow() {
        choiceRightSprite.a(new h(0.7f, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        choiceRightGreySprite.a(new h(0.7f, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        answerChoice2Text.a(new h(0.7f, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideTopRightFast() {
        choiceRightSprite.a(new h(0.2f, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        choiceRightGreySprite.a(new h(0.2f, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        answerChoice2Text.a(new h(0.2f, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideBottomRightSlow() {
        choiceRightSprite2.a(new h(0.7f, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        choiceRightGreySprite2.a(new h(0.7f, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        answerChoice4Text.a(new h(0.7f, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideBottomRightFast() {
        choiceRightSprite2.a(new h(0.2f, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        choiceRightGreySprite2.a(new h(0.2f, 360.0F, 960.0F, org.andengine.d.h.a.b.a()));
        answerChoice4Text.a(new h(0.2f, 400.0F, 1000.0F, org.andengine.d.h.a.b.a()));
    }

    /**
     * The return moves start from the slid-out values, so they assume the board was slid out
     * first. They reverse each move over 0.7 s, and startRoundSequence brings all four back
     * together.
     */
    private void slideTopLeftReturn() {
        choiceLeftSprite.a(new h(0.7f, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
        choiceLeftGreySprite.a(new h(0.7f, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
        answerChoice1Text.a(new h(0.7f, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideBottomLeftReturn() {
        choiceLeftSprite2.a(new h(0.7f, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
        choiceLeftGreySprite2.a(new h(0.7f, -600.0F, 0.0F, org.andengine.d.h.a.b.a()));
        answerChoice3Text.a(new h(0.7f, -510.0F, 90.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideTopRightReturn() {
        choiceRightSprite.a(new h(0.7f, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
        choiceRightGreySprite.a(new h(0.7f, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
        answerChoice2Text.a(new h(0.7f, 1000.0F, 400.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideBottomRightReturn() {
        choiceRightSprite2.a(new h(0.7f, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
        choiceRightGreySprite2.a(new h(0.7f, 960.0F, 360.0F, org.andengine.d.h.a.b.a()));
        answerChoice4Text.a(new h(0.7f, 1000.0F, 400.0F, org.andengine.d.h.a.b.a()));
    }

    /**
     * All three callbacks are registered at once and fire at 0.5 s, 0.8 s and 1.4 s. At 0.5 s the
     * next question is dealt while the boards are away and the count advances. At 0.8 s the boards
     * return over 0.7 s. At 1.4 s taps are allowed again unless the stage failed in the meantime.
     * Example: after question 9 is answered, generateQuestion sees 9, deals the tenth question,
     * and the count then becomes 10.
     */
    private void startRoundSequence() {
        if (!stagesComplete) {
            dx.a(delayedCall = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(final org.andengine.b.b.c.b pTimerHandler) {
                    generateQuestion();
                    advanceQuestionCount();
                }
            }));

            dx.a(delayedCall = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(final org.andengine.b.b.c.b pTimerHandler) {
                    slideTopLeftReturn();
                    slideTopRightReturn();
                    slideBottomLeftReturn();
                    slideBottomRightReturn();
                }
            }));

            dx.a(delayedCall = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(final org.andengine.b.b.c.b pTimerHandler) {
                    // failStage may run between registration and 1.4 s, for example when the last
                    // time mark is reached, and this check keeps the boards untappable after that.
                    if (!timeUp) {
                        attachChoiceTouch();
                    }
                }
            }));
        } else {
            finishStage();
        }
    }

    /**
     * The tapped board waits 0.5 s and then leaves fast, while the other three start their slow
     * slide at once. At 0.7 s all boards are reset to brown and ungreyed while still slid out, and
     * startRoundSequence then deals the next question and brings them back.
     */
    private void transitionForChoice1() {
        dx.a(delayedCall = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                slideTopLeftFast();
            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                showChoicesBrown();
            }
        }));

        slideTopRightSlow();
        slideBottomLeftSlow();
        slideBottomRightSlow();

        startRoundSequence();
    }

    /**
     * Same sequence as transitionForChoice1, with the top-right board taking the fast slide.
     */
    private void transitionForChoice2() {
        dx.a(delayedCall = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                slideTopRightFast();
            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                showChoicesBrown();
            }
        }));

        slideTopLeftSlow();
        slideBottomLeftSlow();
        slideBottomRightSlow();

        startRoundSequence();
    }

    /**
     * Same sequence, with the bottom-left board taking the fast slide.
     */
    private void transitionForChoice3() {
        dx.a(delayedCall = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                slideBottomLeftFast();
            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                showChoicesBrown();
            }
        }));

        slideTopLeftSlow();
        slideTopRightSlow();
        slideBottomRightSlow();

        startRoundSequence();
    }

    /**
     * Same sequence, with the bottom-right board taking the fast slide.
     */
    private void transitionForChoice4() {
        dx.a(delayedCall = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                slideBottomRightFast();
            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                showChoicesBrown();
            }
        }));

        slideTopLeftSlow();
        slideTopRightSlow();
        slideBottomLeftSlow();

        startRoundSequence();
    }

    //===== VISUAL FEEDBACK HELPERS =====//

    private void showTopLeftGrey() {
        // The grey twin sits on the same spot, so swapping visibility keeps the wrong choice in
        // view but marked. showChoicesBrown undoes this for all four. The greyed choice takes no
        // taps until attachChoiceTouch adds all four again.
        answerChoice1Text.a(colorGrey);
        choiceLeftGreySprite.a(true);
        choiceLeftSprite.a(false);
        scene.b((org.andengine.c.d.d) choiceTouch1);
    }

    /**
     * Same swap as showTopLeftGrey, applied to the top-right board, answerChoice2Text and
     * choiceTouch2.
     */
    private void showTopRightGrey() {
        answerChoice2Text.a(colorGrey);
        choiceRightGreySprite.a(true);
        choiceRightSprite.a(false);
        scene.b((org.andengine.c.d.d) choiceTouch2);
    }

    /**
     * Same swap for the bottom-left board, answerChoice3Text and choiceTouch3.
     */
    private void showBottomLeftGrey() {
        answerChoice3Text.a(colorGrey);
        choiceLeftGreySprite2.a(true);
        choiceLeftSprite2.a(false);
        scene.b((org.andengine.c.d.d) choiceTouch3);
    }

    /**
     * Same swap for the bottom-right board, answerChoice4Text and choiceTouch4.
     */
    private void showBottomRightGrey() {
        answerChoice4Text.a(colorGrey);
        choiceRightGreySprite2.a(true);
        choiceRightSprite2.a(false);
        scene.b((org.andengine.c.d.d) choiceTouch4);
    }

    /**
     * Undoes every grey swap at once, whether or not a given board was greyed. It runs when the
     * stage begins and 0.7 s into each transition.
     */
    private void showChoicesBrown() {
        answerChoice1Text.a(colorBrown);
        choiceLeftGreySprite.a(false);
        choiceLeftSprite.a(true);
        answerChoice2Text.a(colorBrown);
        choiceRightGreySprite.a(false);
        choiceRightSprite.a(true);
        answerChoice3Text.a(colorBrown);
        choiceLeftGreySprite2.a(false);
        choiceLeftSprite2.a(true);
        answerChoice4Text.a(colorBrown);
        choiceRightGreySprite2.a(false);
        choiceRightSprite2.a(true);
    }

    //===== ANSWER OUTCOME HANDLING =====//

    private void advanceAfterCorrect() {
        // Only the four touch handlers call this, so selectedChoice is 1 to 4 here. Each value
        // runs the transition in which that board takes the fast slide.
        playCorrectSound();

        if (selectedChoice == 1) {
            transitionForChoice1();
        } else if (selectedChoice == 2) {
            transitionForChoice2();
        } else if (selectedChoice == 3) {
            transitionForChoice3();
        } else if (selectedChoice == 4) {
            transitionForChoice4();
        }
    }

    private void onWrongAnswer() {
        // The fourth wrong tap of the stage fails it without greying a board or sending a star.
        // Taps 1 to 3 play the wrong sound, grey the tapped board, remove its touch area and send
        // one star. Example: three wrong taps on one question leave only the correct board
        // tappable and all three stars sent.
        stageCounter++;
        if (stageCounter == 4) {
            failStage();
        } else {
            playWrongSound();
            if (selectedChoice == 1) {
                showTopLeftGrey();
            } else if (selectedChoice == 2) {
                showTopRightGrey();
            } else if (selectedChoice == 3) {
                showBottomLeftGrey();
            } else if (selectedChoice == 4) {
                showBottomRightGrey();
            }
            incrementWrongCount();
        }
    }

    private void detachChoiceTouch() {
        // Removes all four touch areas together; attachChoiceTouch later registers all four again,
        // including boards greyed during the last question.
        scene.b((org.andengine.c.d.d) choiceTouch1);
        scene.b((org.andengine.c.d.d) choiceTouch2);
        scene.b((org.andengine.c.d.d) choiceTouch3);
        scene.b((org.andengine.c.d.d) choiceTouch4);
    }

    private void attachChoiceTouch() {
        scene.a((org.andengine.c.d.d) choiceTouch1);
        scene.a((org.andengine.c.d.d) choiceTouch2);
        scene.a((org.andengine.c.d.d) choiceTouch3);
        scene.a((org.andengine.c.d.d) choiceTouch4);
    }

    //===== QUESTION GENERATION =====//

    private void generateQuestion() {
        // Deals only while questionCount is not 10. A difficulty outside 0 to 4 leaves the
        // previous question and answers on screen.
        if (questionCount != 10) {
            if (difficulty == 0) {
                generateEasyQuestion();
            } else if (difficulty == 1) {
                generateMediumQuestion();
            } else if (difficulty == 2) {
                generateHardQuestion();
            } else if (difficulty == 3) {
                generateHarderQuestion();
            } else if (difficulty == 4) {
                generateHardestQuestion();
            }
        }

    }

    private void generateEasyQuestion() {
        // Builds an exact division from a random factor of 1–10 and a divisor of 1–10, so the
        // quotient is the factor. Example: factor 7 and divisor 6 give "42 / 6" with quotient 7.
        // The steps must run in this order, because each reads fields the previous one set.
        layoutIndex = new Random().nextInt(4) + 1;

        int factor = new Random().nextInt(10) + 1;
        divisor = new Random().nextInt(10) + 1;
        dividend = factor * divisor;
        quotient = dividend / divisor;

        chooseWrongAnswers();

        big_question_text.a(String.valueOf(dividend) + " / " + String.valueOf(divisor));

        formatOperandStrings();
        placeOperandTexts();
    }

    private void generateMediumQuestion() {
        layoutIndex = new Random().nextInt(4) + 1;
        // Factor 1–19 and divisor 1–10 give quotients up to 19 and dividends up to 190, for
        // example 19 × 10 = 190.
        int factor = new Random().nextInt(19) + 1;
        divisor = new Random().nextInt(10) + 1;
        dividend = factor * divisor;
        quotient = dividend / divisor;

        chooseWrongAnswers();

        big_question_text.a(String.valueOf(dividend) + " / " + String.valueOf(divisor));

        formatOperandStrings();
        placeOperandTexts();
    }

    private void generateHardQuestion() {
        layoutIndex = new Random().nextInt(4) + 1;

        // Factor 1–19 and divisor 1–29 keep quotients at 19 or less but allow dividends up to 551
        // (19 × 29).
        int factor = new Random().nextInt(19) + 1;
        divisor = new Random().nextInt(29) + 1;
        dividend = factor * divisor;
        quotient = dividend / divisor;

        chooseWrongAnswers();

        big_question_text.a(String.valueOf(dividend) + " / " + String.valueOf(divisor));

        formatOperandStrings();
        placeOperandTexts();
    }

    private void generateHarderQuestion() {
        layoutIndex = new Random().nextInt(4) + 1;

        // Factor 1–24 and divisor 1–29 give quotients up to 24 and dividends up to 696.
        int factor = new Random().nextInt(24) + 1;
        divisor = new Random().nextInt(29) + 1;
        dividend = factor * divisor;
        quotient = dividend / divisor;

        chooseWrongAnswers();

        big_question_text.a(String.valueOf(dividend) + " / " + String.valueOf(divisor));
        formatOperandStrings();
        placeOperandTexts();
    }

    private void generateHardestQuestion() {
        layoutIndex = new Random().nextInt(4) + 1;
        // Factor 1–32 gives quotients up to 32, the only generator that reaches the 26–50 band,
        // with dividends up to 928 (32 × 29).
        int factor = new Random().nextInt(32) + 1;
        divisor = new Random().nextInt(29) + 1;
        dividend = factor * divisor;
        quotient = dividend / divisor;

        chooseWrongAnswers();

        big_question_text.a(String.valueOf(dividend) + " / " + String.valueOf(divisor));
        formatOperandStrings();
        placeOperandTexts();
    }

    private void chooseWrongAnswers() {

        // The quotient's band chooses the helper, with wider offsets for larger quotients, and
        // wrongPatternIndex chooses one of eight triples within it. Every offset is nonzero and
        // the three in a triple differ, so no wrong answer equals the quotient or another wrong
        // answer. Taking each band's lowest quotient with its most negative offset, results stay
        // at 1 or more, e.g. 26 − 25 = 1.
        wrongPatternIndex = new Random().nextInt(8) + 1;

        if (quotient <= 5) {

            wrongAnswers1to5();

        } else if (quotient <= 10) {

            wrongAnswers6to10();

        } else if (quotient <= 25) {

            wrongAnswers11to25();

        } else if (quotient <= 50) {

            wrongAnswers26to50();

        } else if (quotient <= 100) {

            wrongAnswers51to100();

        } else {

            // Quotients above 100 use offsets from −50 to +125. Even the lowest case, 101 − 50,
            // gives 51.
            if (wrongPatternIndex == 1) {
                wrongAnswer1 = quotient - 22;
                wrongAnswer2 = quotient - 15;
                wrongAnswer3 = quotient - 25;
            } else if (wrongPatternIndex == 2) {
                wrongAnswer1 = quotient + 23;
                wrongAnswer2 = quotient - 17;
                wrongAnswer3 = quotient + 24;
            } else if (wrongPatternIndex == 3) {
                wrongAnswer1 = quotient + 11;
                wrongAnswer2 = quotient - 35;
                wrongAnswer3 = quotient - 20;
            } else if (wrongPatternIndex == 4) {
                wrongAnswer1 = quotient + 29;
                wrongAnswer2 = quotient - 50;
                wrongAnswer3 = quotient - 11;
            } else if (wrongPatternIndex == 5) {
                wrongAnswer1 = quotient + 72;
                wrongAnswer2 = quotient - 12;
                wrongAnswer3 = quotient - 30;
            } else if (wrongPatternIndex == 6) {
                wrongAnswer1 = quotient + 110;
                wrongAnswer2 = quotient - 20;
                wrongAnswer3 = quotient - 30;
            } else if (wrongPatternIndex == 7) {
                wrongAnswer1 = quotient + 30;
                wrongAnswer2 = quotient - 30;
                wrongAnswer3 = quotient - 10;
            } else if (wrongPatternIndex == 8) {
                wrongAnswer1 = quotient + 125;
                wrongAnswer2 = quotient - 22;
                wrongAnswer3 = quotient - 37;
            }
        }
    }

    /**
     * This band uses only positive offsets, so no answer can fall below the quotient. Example:
     * quotient 3 with pattern 4 gives 8, 7 and 10.
     */
    private void wrongAnswers1to5() {
        if (wrongPatternIndex == 1) {
            wrongAnswer1 = quotient + 1;
            wrongAnswer2 = quotient + 2;
            wrongAnswer3 = quotient + 5;
        } else if (wrongPatternIndex == 2) {
            wrongAnswer1 = quotient + 1;
            wrongAnswer2 = quotient + 2;
            wrongAnswer3 = quotient + 7;
        } else if (wrongPatternIndex == 3) {
            wrongAnswer1 = quotient + 1;
            wrongAnswer2 = quotient + 3;
            wrongAnswer3 = quotient + 2;
        } else if (wrongPatternIndex == 4) {
            wrongAnswer1 = quotient + 5;
            wrongAnswer2 = quotient + 4;
            wrongAnswer3 = quotient + 7;
        } else if (wrongPatternIndex == 5) {
            wrongAnswer1 = quotient + 5;
            wrongAnswer2 = quotient + 6;
            wrongAnswer3 = quotient + 7;
        } else if (wrongPatternIndex == 6) {
            wrongAnswer1 = quotient + 4;
            wrongAnswer2 = quotient + 2;
            wrongAnswer3 = quotient + 1;
        } else if (wrongPatternIndex == 7) {
            wrongAnswer1 = quotient + 5;
            wrongAnswer2 = quotient + 1;
            wrongAnswer3 = quotient + 2;
        } else if (wrongPatternIndex == 8) {
            wrongAnswer1 = quotient + 5;
            wrongAnswer2 = quotient + 7;
            wrongAnswer3 = quotient + 2;
        }
    }

    /**
     * Offsets run from −4 to +25. Example: quotient 6 with pattern 4 gives 11, 2 and 13, and 2 is
     * the smallest value this band produces.
     */
    private void wrongAnswers6to10() {
        if (wrongPatternIndex == 1) {
            wrongAnswer1 = quotient - 1;
            wrongAnswer2 = quotient + 1;
            wrongAnswer3 = quotient + 5;
        } else if (wrongPatternIndex == 2) {
            wrongAnswer1 = quotient + 1;
            wrongAnswer2 = quotient - 2;
            wrongAnswer3 = quotient + 7;
        } else if (wrongPatternIndex == 3) {
            wrongAnswer1 = quotient + 1;
            wrongAnswer2 = quotient - 1;
            wrongAnswer3 = quotient - 2;
        } else if (wrongPatternIndex == 4) {
            wrongAnswer1 = quotient + 5;
            wrongAnswer2 = quotient - 4;
            wrongAnswer3 = quotient + 7;
        } else if (wrongPatternIndex == 5) {
            wrongAnswer1 = quotient + 5;
            wrongAnswer2 = quotient + 6;
            wrongAnswer3 = quotient + 7;
        } else if (wrongPatternIndex == 6) {
            wrongAnswer1 = quotient + 8;
            wrongAnswer2 = quotient + 2;
            wrongAnswer3 = quotient + 9;
        } else if (wrongPatternIndex == 7) {
            wrongAnswer1 = quotient + 3;
            wrongAnswer2 = quotient - 3;
            wrongAnswer3 = quotient - 2;
        } else if (wrongPatternIndex == 8) {
            wrongAnswer1 = quotient + 25;
            wrongAnswer2 = quotient - 2;
            wrongAnswer3 = quotient + 15;
        }
    }

    /**
     * Offsets run from −7 to +25. Example: quotient 11 with pattern 4 gives 16, 6 and 4, the
     * lowest this band allows.
     */
    private void wrongAnswers11to25() {
        if (wrongPatternIndex == 1) {
            wrongAnswer1 = quotient - 1;
            wrongAnswer2 = quotient - 5;
            wrongAnswer3 = quotient + 5;
        } else if (wrongPatternIndex == 2) {
            wrongAnswer1 = quotient + 1;
            wrongAnswer2 = quotient - 2;
            wrongAnswer3 = quotient + 7;
        } else if (wrongPatternIndex == 3) {
            wrongAnswer1 = quotient + 1;
            wrongAnswer2 = quotient - 1;
            wrongAnswer3 = quotient - 2;
        } else if (wrongPatternIndex == 4) {
            wrongAnswer1 = quotient + 5;
            wrongAnswer2 = quotient - 5;
            wrongAnswer3 = quotient - 7;
        } else if (wrongPatternIndex == 5) {
            wrongAnswer1 = quotient + 5;
            wrongAnswer2 = quotient - 6;
            wrongAnswer3 = quotient + 7;
        } else if (wrongPatternIndex == 6) {
            wrongAnswer1 = quotient + 8;
            wrongAnswer2 = quotient - 2;
            wrongAnswer3 = quotient + 9;
        } else if (wrongPatternIndex == 7) {
            wrongAnswer1 = quotient + 3;
            wrongAnswer2 = quotient - 3;
            wrongAnswer3 = quotient - 2;
        } else if (wrongPatternIndex == 8) {
            wrongAnswer1 = quotient + 25;
            wrongAnswer2 = quotient - 2;
            wrongAnswer3 = quotient - 5;
        }
    }

    /**
     * Offsets reach ±25. Example: quotient 26 with pattern 1 gives 16, 11 and 1.
     */
    private void wrongAnswers26to50() {
        if (wrongPatternIndex == 1) {
            wrongAnswer1 = quotient - 10;
            wrongAnswer2 = quotient - 15;
            wrongAnswer3 = quotient - 25;
        } else if (wrongPatternIndex == 2) {
            wrongAnswer1 = quotient + 10;
            wrongAnswer2 = quotient - 15;
            wrongAnswer3 = quotient + 25;
        } else if (wrongPatternIndex == 3) {
            wrongAnswer1 = quotient + 1;
            wrongAnswer2 = quotient - 15;
            wrongAnswer3 = quotient - 2;
        } else if (wrongPatternIndex == 4) {
            wrongAnswer1 = quotient + 10;
            wrongAnswer2 = quotient - 5;
            wrongAnswer3 = quotient - 10;
        } else if (wrongPatternIndex == 5) {
            wrongAnswer1 = quotient + 12;
            wrongAnswer2 = quotient - 5;
            wrongAnswer3 = quotient - 10;
        } else if (wrongPatternIndex == 6) {
            wrongAnswer1 = quotient + 7;
            wrongAnswer2 = quotient - 15;
            wrongAnswer3 = quotient - 9;
        } else if (wrongPatternIndex == 7) {
            wrongAnswer1 = quotient + 12;
            wrongAnswer2 = quotient - 15;
            wrongAnswer3 = quotient - 12;
        } else if (wrongPatternIndex == 8) {
            wrongAnswer1 = quotient + 15;
            wrongAnswer2 = quotient - 10;
            wrongAnswer3 = quotient - 15;
        }
    }

    /**
     * Offsets run from −25 to +25. Example: quotient 60 with pattern 6 gives 77, 35 and 41.
     */
    private void wrongAnswers51to100() {
        if (wrongPatternIndex == 1) {
            wrongAnswer1 = quotient - 10;
            wrongAnswer2 = quotient - 15;
            wrongAnswer3 = quotient - 25;
        } else if (wrongPatternIndex == 2) {
            wrongAnswer1 = quotient + 10;
            wrongAnswer2 = quotient - 15;
            wrongAnswer3 = quotient + 25;
        } else if (wrongPatternIndex == 3) {
            wrongAnswer1 = quotient + 10;
            wrongAnswer2 = quotient - 15;
            wrongAnswer3 = quotient - 20;
        } else if (wrongPatternIndex == 4) {
            wrongAnswer1 = quotient + 20;
            wrongAnswer2 = quotient - 10;
            wrongAnswer3 = quotient - 20;
        } else if (wrongPatternIndex == 5) {
            wrongAnswer1 = quotient + 22;
            wrongAnswer2 = quotient - 10;
            wrongAnswer3 = quotient - 20;
        } else if (wrongPatternIndex == 6) {
            wrongAnswer1 = quotient + 17;
            wrongAnswer2 = quotient - 25;
            wrongAnswer3 = quotient - 19;
        } else if (wrongPatternIndex == 7) {
            wrongAnswer1 = quotient + 12;
            wrongAnswer2 = quotient - 15;
            wrongAnswer3 = quotient - 12;
        } else if (wrongPatternIndex == 8) {
            wrongAnswer1 = quotient + 25;
            wrongAnswer2 = quotient - 20;
            wrongAnswer3 = quotient - 25;
        }
    }

    // Left-pads each answer with spaces so one- and two-digit numbers line up with three-digit ones
    private void formatOperandStrings() {
        //result
        if (quotient < 10) {
            // Example: 7 becomes "  7", 42 becomes " 42" and 125 stays "125". Every value reaching
            // here is at least 1, so no minus sign needs room.
            resultString = "  " + String.valueOf(quotient);
        } else if (quotient < 100) {
            resultString = " " + String.valueOf(quotient);
        } else {
            resultString = String.valueOf(quotient);
        }
        //wrongAnswer1
        if (wrongAnswer1 < 10) {
            wrongAnswer1Display = "  " + String.valueOf(wrongAnswer1);
        } else if (wrongAnswer1 < 100) {
            wrongAnswer1Display = " " + String.valueOf(wrongAnswer1);
        } else {
            wrongAnswer1Display = String.valueOf(wrongAnswer1);
        }
        //wrongAnswer2
        if (wrongAnswer2 < 10) {
            wrongAnswer2Display = "  " + String.valueOf(wrongAnswer2);
        } else if (wrongAnswer2 < 100) {
            wrongAnswer2Display = " " + String.valueOf(wrongAnswer2);
        } else {
            wrongAnswer2Display = String.valueOf(wrongAnswer2);
        }

        //wrongAnswer3
        if (wrongAnswer3 < 10) {
            wrongAnswer3Display = "  " + String.valueOf(wrongAnswer3);

        } else if (wrongAnswer3 < 100) {
            wrongAnswer3Display = " " + String.valueOf(wrongAnswer3);
        } else {
            wrongAnswer3Display = String.valueOf(wrongAnswer3);
        }
    }

    private void placeOperandTexts() {

        // correctChoiceIndex always ends up equal to layoutIndex, and the wrong answers fill the
        // other slots in a fixed order for each layout. Example: layout 3 puts wrong 2, wrong 1,
        // the quotient and wrong 3 in slots 1 to 4.
        if (layoutIndex == 1) {

            correctChoiceIndex = 1;

            answerChoice1Text.a(resultString);
            answerChoice2Text.a(wrongAnswer1Display);
            answerChoice3Text.a(wrongAnswer2Display);
            answerChoice4Text.a(wrongAnswer3Display);

        } else if (layoutIndex == 2) {

            correctChoiceIndex = 2;

            answerChoice1Text.a(wrongAnswer1Display);
            answerChoice2Text.a(resultString);
            answerChoice3Text.a(wrongAnswer2Display);
            answerChoice4Text.a(wrongAnswer3Display);

        } else if (layoutIndex == 3) {

            correctChoiceIndex = 3;

            answerChoice1Text.a(wrongAnswer2Display);
            answerChoice2Text.a(wrongAnswer1Display);
            answerChoice3Text.a(resultString);
            answerChoice4Text.a(wrongAnswer3Display);

        } else if (layoutIndex == 4) {

            correctChoiceIndex = 4;

            answerChoice1Text.a(wrongAnswer2Display);
            answerChoice2Text.a(wrongAnswer1Display);
            answerChoice3Text.a(wrongAnswer3Display);
            answerChoice4Text.a(resultString);

        }
    }

    //===== SCORING =====//

    private void setupAnswerPoints() {

        // Difficulty sets the base points and, for 3 and 4, shifts the time-bonus marks later. A
        // purchase doubles the starting bonus to 2000, and the ticker then follows its purchased
        // schedule.
        if (difficulty == 0 || difficulty == 1) {
            answerPoints = 100;
        } else if (difficulty == 2) {
            answerPoints = 200;
        } else if (difficulty == 3) {
            answerPoints = 300;
            bonusOffsetA = 100;
        } else if (difficulty == 4) {
            answerPoints = 500;
            bonusOffsetA = 100;
            bonusOffsetB = 100;
        }

        if (purchased) {
            timeBonus = 2000;
        }
    }

    private void applyAnswerResult() {

        // A correct answer that follows another correct answer adds the base plus a growing streak
        // bonus. A first correct answer, or one after a wrong tap, adds only the base and restarts
        // the streak. Example at 200 points: 200, then 410, then 630; after a wrong tap the next
        // answers add 200 and then 210. Ten straight correct at difficulty 0 total 100 + 110 + … +
        // 190 = 1,450.
        if (isCorrect) {

            if (wasCorrectLastTurn && streakActive) {

                if (wasCorrectLastTurn && streakActive) {

                    streakBonus = streakBonus + 10;

                    accumulatedPoint = accumulatedPoint + answerPoints + streakBonus;

                    updateStagePointDisplay(accumulatedPoint);

                    // Both copies are kept in step with the score, so the 2.2 s save and the 3.3 s
                    // count-up see the latest value even when the last answer is scored after
                    // finishStage.
                    stageBasePoints = accumulatedPoint;
                    savedStagePoints = accumulatedPoint;

                }

            } else {
                streakBonus = 0;
                accumulatedPoint = accumulatedPoint + answerPoints;

                updateStagePointDisplay(accumulatedPoint);

                streakActive = true;
                wasCorrectLastTurn = true;

                stageBasePoints = accumulatedPoint;
                savedStagePoints = accumulatedPoint;

            }

        } else {
            // A wrong tap adds nothing and takes nothing away; it only ends the streak.
            resetStreak();
        }

    }

    private void resetStreak() {
        streakActive = false;
        wasCorrectLastTurn = false;
    }

    /**
     * Shows the stage score in mainPointText with grouping separators and then pulses it. For
     * example, a score of 1450 displays as "1,450" in an English locale.
     */
    private void updateStagePointDisplay(int value) {
        String stagePointsWithCommas = formatWithCommas(value);

        mainPointText.a(stagePointsWithCommas);

        stageBasePoints = value;

        pulseScoreText();
    }

    private void advanceQuestionCount() {
        // Called 0.5 s into each transition. The label stops changing once the count passes 10,
        // and reaching exactly 10 sets stagesComplete.
        questionCount++;
        if (questionCount <= 10) {
            stageText.a(String.valueOf(questionCount) + "/10");
        }

        if (questionCount == 10) {
            stagesComplete = true;
        }
    }

    private void showToast(final String message) {
        // Posted with runOnUiThread so the Toast is always created on the UI thread, whichever
        // thread the caller is on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private String formatWithCommas(int number) {
        String newNumber = null;
        try {
            // Converts the int to a string and parses it back to long, then groups it with the
            // default locale's separator. For example, 12345 becomes "12,345" in an English
            // locale.
            newNumber = String.format("%,d", Long.parseLong(String.valueOf(number).toString()));
        } catch (NumberFormatException e) {
        }
        return newNumber;
    }

    //===== TIMING ROUTINES =====//

    private void startTimeTimer() {
        // Each call makes a new ticker and registers it. finishStage and failStage unregister
        // whichever one timeTickCall currently holds.
        createTimeTicker();
        scene.a(timeTickCall);
    }

    // Ticks every 0.1 s; the time bonus shrinks at fixed tick counts and the stage fails when time runs out
    private void createTimeTicker() {

        timeTickCall = new org.andengine.b.b.c.b(0.1f, true, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {

                timeTicks = timeTicks + 1;
                // The display shows tenths of a second; for example, 453 ticks shows 45.3.
                float timeSeconds = timeTicks / 10.0f;
                timeText.a(String.valueOf(timeSeconds));

                // Schedule at difficulty 0–2: at 400 ticks (40 s) the bonus drops to 800, at 600
                // to 500, at 800 to 200, and at 1000 to 0 with a star lost. Another star goes at
                // 1100 and the stage fails at 1200. Difficulty 3 shifts every mark by 10 s and
                // difficulty 4 by 20 s.
                if (!purchased) {

                    if (timeTicks == bonusOffsetA + 400 + bonusOffsetB) {
                        timeText.a(colorYellowGreen);
                        timeBonus = 800;
                    }
                    if (timeTicks == bonusOffsetA + 600 + bonusOffsetB) {
                        timeText.a(colorYellow);
                        timeBonus = 500;
                    }
                    if (timeTicks == bonusOffsetA + 800 + bonusOffsetB) {
                        timeText.a(colorOrange);
                        timeBonus = 200;
                    }
                    if (timeTicks == bonusOffsetA + 1000 + bonusOffsetB) {
                        timeText.a(colorRed);
                        timeBonus = 0;
                        // A penalty only takes a star while fewer than three are gone. It does not
                        // add to stageCounter, so time penalties never count toward the four-tap
                        // failure.
                        if (wrongCount < 3) {
                            incrementWrongCount();
                            if (soundEnabled) {
                                wrongSoundA.d();
                            }
                        }
                    }
                    if (timeTicks == bonusOffsetA + 1100 + bonusOffsetB) {
                        if (wrongCount < 3) {
                            incrementWrongCount();
                            if (soundEnabled) {
                                wrongSoundA.d();
                            }
                        }
                    }
                    // The last mark shows a toast and fails the stage, and failStage unregisters
                    // this ticker so the mark cannot fire again.
                    if (timeTicks == bonusOffsetA + 1200 + bonusOffsetB) {
                        showToast("Time is up!");
                        failStage();
                    }
                } else if (purchased) {

                    // Purchased schedule: the bonus drops to 1600, 1200, 800 and 0 at 600, 800,
                    // 1000 and 1200 ticks, stars go at 1200 and 1300, and the stage fails at 1400,
                    // each plus the difficulty offsets. Example: purchased play at difficulty 4
                    // fails at 1600 ticks, which is 160 s.
                    if (timeTicks == bonusOffsetA + 600 + bonusOffsetB) {
                        timeText.a(colorYellowGreen);
                        timeBonus = 1600;
                    }
                    if (timeTicks == bonusOffsetA + 800 + bonusOffsetB) {
                        timeText.a(colorYellow);
                        timeBonus = 1200;
                    }
                    if (timeTicks == bonusOffsetA + 1000 + bonusOffsetB) {
                        timeText.a(colorOrange);
                        timeBonus = 800;
                    }
                    if (timeTicks == bonusOffsetA + 1200 + bonusOffsetB) {
                        timeText.a(colorRed);
                        timeBonus = 0;
                        if (wrongCount < 3) {
                            incrementWrongCount();
                            if (soundEnabled) {
                                wrongSoundA.d();
                            }
                        }
                    }
                    if (timeTicks == bonusOffsetA + 1300 + bonusOffsetB) {
                        if (wrongCount < 3) {
                            incrementWrongCount();
                            if (soundEnabled) {
                                wrongSoundA.d();
                            }
                        }
                    }
                    if (timeTicks == bonusOffsetA + 1400 + bonusOffsetB) {
                        showToast("Time is up!");
                        failStage();
                    }
                }

                pTimerHandler.a();
            }

        });
    }

    //===== STAGE START/END =====//

    private void beginStage() {
        // One second after the scene is built, this deals question 1, starts the ticker, resets
        // boards and stars, and enables the four touch areas last, so taps only count once a
        // question exists.
        dx.a(delayedCall = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                generateQuestion();
                startTimeTimer();
                showChoicesBrown();
                resetStars();
                dimOverlaySprite.f(0.0f);
                attachChoiceTouch();
            }
        }));
    }

    private void finishStage() {
        // Unregistering the ticker freezes timeText and timeBonus at their finishing values, which
        // the result screen then shows, parses and saves.
        scene.b(timeTickCall);
        detachChoiceTouch();
        showStageResults();
    }

    private void calculateStageTotals() {
        // Runs once, at 2.2 s. mainPoints already had this stage's old result removed, so adding
        // the new stage points gives the new total without the time bonus. The seconds are read
        // back from the frozen timer text, for example "45.3".
        stageBasePoints = savedStagePoints;
        currentTime = Float.parseFloat(timeText.z().toString());
        mainPoints = mainPoints + stageBasePoints;
    }

    private void saveStageProgress() {

        // Stars are 3 minus wrongCount, floored at 0. wrongCount includes time penalties as well
        // as wrong taps.
        if (wrongCount == 0) {
            starCount = 3;
        } else if (wrongCount == 1) {
            starCount = 2;
        } else if (wrongCount == 2) {
            starCount = 1;
        } else if (wrongCount >= 3) {
            starCount = 0;
        }

        // Writes the stage's points, stars, bonus and time with commit, replacing whatever was
        // saved for this stage before, whether the new result is higher or lower.
        SharedPreferences settings = getSharedPreferences(stageName, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("CurrentStagePoint", stageBasePoints);
        editor.putInt("CurrentStar", starCount);
        editor.putInt("TimeBonus", timeBonus);
        editor.putFloat("CurrentTime", currentTime);
        editor.commit();

        savedStagePoints = stageBasePoints;
    }

    private void saveMainPoints() {
        // Stores the new grand total. Example: a stored 10,000 with an earlier 1,200 points and
        // 800 bonus leaves mainPoints at 8,000 on load; a new run of 1,450 points and a 500 bonus
        // then saves 9,950.
        SharedPreferences settings = getSharedPreferences("MainPts", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("MainPoint", mainPoints + timeBonus);
        editor.commit();
    }

    private void showStageResults() {

        // The header texts and question board leave first, the remaining stars drop and all four
        // boards slide out, the same steps failStage uses.
        slideOutStageLabels();

        // The overlay is attached now but becomes tappable only after the unlock checks, through
        // enableSkipTap.
        scene.b((org.andengine.c.b_2) tapOverlaySprite);
        scene.b((org.andengine.c.b_2) subtractPanelSprite);
        scene.b((org.andengine.c.b_2) multiplyPanelSprite);
        scene.b((org.andengine.c.b_2) dividePanelSprite);

        // The result rows are attached now. totalPointText is moved to its start values before the
        // slide that animateResultPoints adds.
        scene.b((org.andengine.c.b_2) totalPointLabelText);
        scene.b((org.andengine.c.b_2) totalPointText);
        totalPointText.f(0.0f);
        totalPointText.a_(360.0F, -600.0F);
        totalPointText.f(1.0f);

        scene.b((org.andengine.c.b_2) timePointLabelText);
        scene.b((org.andengine.c.b_2) timePointText);
        timePointText.f(0.0f);

        scene.b((org.andengine.c.b_2) stagePointLabelText);
        scene.b((org.andengine.c.b_2) stagePointText);
        stagePointText.f(0.0f);

        tapOverlaySprite.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.7f));
        subtractPanelSprite.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
        multiplyPanelSprite.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));
        dividePanelSprite.a(new org.andengine.c.a.a(0.1f, 0.0f, 0.8f));

        // animateResultPoints schedules the rest of the result sequence. The cog, notify and
        // unlock objects are attached last, after every result row.
        animateResultPoints();
        playWinMusic();

        scene.b((org.andengine.c.b_2) cogSprite);
        scene.b((org.andengine.c.b_2) notifySprite);
        scene.b((org.andengine.c.b_2) unlockedText);
    }

    private void animateResultPoints() {

        // The total row and its panel slide in now. The other two rows are parked at 1600 and 2000
        // until their own slides start.
        subtractPanelSprite.a(new i(1.0f, -700.0F, 100.0F, org.andengine.d.h.a.b.a()));
        totalPointLabelText.a(new i(1.0f, -680.0F, 380.0F, org.andengine.d.h.a.b.a()));
        totalPointText.a(new i(1.0f, -600.0F, 200.0F, org.andengine.d.h.a.b.a()));

        timePointText.a_(360.0F, 1600.0F);
        timePointText.f(1.0f);
        totalPointText.a(colorBeige);

        stagePointText.a_(360.0F, 2000.0F);
        stagePointText.f(1.0f);

        // mainPoints still excludes both the old and the new result for this stage at this moment,
        // and the 3.3 s count-up then adds stageTotal on top of it.
        String totalPointsString = formatPoints(mainPoints);
        totalPointText.a(totalPointsString);

        // Result timeline from here: the total slides in now, the time bonus counts at 1 s, stage
        // points count and everything is saved at 2.2 s, and the total counts up at 3.3 s. Tapping
        // skips ahead once beginPointAnimation has run the unlock checks.
        dx.a(delayedCall = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                beginTimeBonusAnimation(timeBonus);
                animateTimeBonusIn();
            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                beginStagePointsAnimation(savedStagePoints);
                animateStagePointsIn();
                // calculateStageTotals must run before both saves, since it sets the
                // stageBasePoints and mainPoints values they write.
                calculateStageTotals();
                saveStageProgress();
                saveMainPoints();
                backPressedOnce = true;
            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                // Example: 1,450 stage points plus a 500 bonus give a count-up gain of 1,950 on
                // top of displayedPoints.
                stageTotal = timeBonus + savedStagePoints;
                beginPointAnimation(stageTotal);
            }
        }));

    }

    /**
     * Moves the time row's panel, label and value from 1500, 1780 and 1600 to 500, 780 and 600;
     * animateStagePointsIn makes the same 1000-unit move for the stage row.
     */
    private void animateTimeBonusIn() {
        multiplyPanelSprite.a(new i(1.0f, 1500.0F, 500.0F, org.andengine.d.h.a.b.a()));
        timePointLabelText.a(new i(1.0f, 1780.0F, 780.0F, org.andengine.d.h.a.b.a()));
        timePointText.a(new i(1.0f, 1600.0F, 600.0F, org.andengine.d.h.a.b.a()));
    }

    private void animateStagePointsIn() {
        dividePanelSprite.a(new i(1.0f, 1900.0F, 900.0F, org.andengine.d.h.a.b.a()));
        stagePointLabelText.a(new i(1.0f, 2180.0F, 1180.0F, org.andengine.d.h.a.b.a()));
        stagePointText.a(new i(1.0f, 2000.0F, 1000.0F, org.andengine.d.h.a.b.a()));
    }

    private void slideOutStageLabels() {
        // Used by both the finish and the fail paths. The header texts and board are sent to
        // negative values, and all four boards take their slow slide.
        mainPointText.a(new i(1.0f, 70.0F, -920.0F, org.andengine.d.h.a.b.a()));
        timeText.a(new i(1.0f, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
        stageText.a(new i(1.0f, 520.0F, -1520.0F, org.andengine.d.h.a.b.a()));
        questionBoardSprite.a(new i(1.0f, 0.0F, -920.0F, org.andengine.d.h.a.b.a()));
        big_question_text.a(new i(1.0f, 0.0F, -400.0F, org.andengine.d.h.a.b.a()));

        dropStarsByCount();

        slideTopLeftSlow();
        slideTopRightSlow();
        slideBottomLeftSlow();
        slideBottomRightSlow();
    }

    private void enableSkipTap() {
        // Registering the overlay for touch is what makes a tap call exitStage; attaching it as a
        // child earlier only puts it in the scene.
        scene.a((org.andengine.c.d.d) tapOverlaySprite);
    }

    private void showTotalPoints() {
        // Runs once when the scene is built, after b() has reduced mainPoints, and stores the
        // count-up's starting point. failText is attached here so it is already in place if
        // failStage runs.
        displayedPoints = mainPoints;
        totalPointLabelText.a("Total Point");
        String totalPointsString = formatPoints(mainPoints);
        totalPointText.a(totalPointsString);

        totalPointLabelText.a(colorBeige);
        timePointText.a(colorBeige);
        stagePointText.a(colorBeige);
        timePointLabelText.a(colorBeige);
        stagePointLabelText.a(colorBeige);

        scene.b((org.andengine.c.b_2) failText);
        failText.a(colorRed);
    }

    private void beginPointAnimation(int aValue) {
        stageGain = aValue;
        // totalPoints drives the cog and operation thresholds. With displayedPoints at 8,750 and a
        // gain of 2,500 it is 11,250, past the 9,000 threshold of Cogs3.
        totalPoints = displayedPoints + stageGain;
        // Resets the elapsed time so scoreTimer counts from zero; the timer removes itself from
        // the scene when the count ends.
        scoreElapsed = 0.0f;
        scene.a(scoreTimer);
        playCountLong();

        dx.a(delayedCall = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                // Checked 1.5 s into the count-up. Operation unlocks are looked at only when a cog
                // unlocked here, 2.7 s later, after the cog has slid away. The skip tap is enabled
                // only after these checks.
                checkCogUnlocks();
                if (cogUnlockedFlag) {
                    dx.a(delayedCall = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
                        @Override
                        public void a(final org.andengine.b.b.c.b pTimerHandler) {
                            checkOperationUnlocks();
                            showToast("Touch to skip");
                            enableSkipTap();
                        }
                    }));
                } else {
                    showToast("Touch to skip");
                    enableSkipTap();
                }
            }
        }));
    }

    // Counts the total point display up from the previous total over two seconds
    private void createScoreTimer() {
        scoreTimer = new d() {
            @Override
            public void a(float pSecondsElapsed) {

                scoreElapsed = scoreElapsed + pSecondsElapsed;

                // Each update shows displayedPoints plus the eased share of stageGain. On the
                // first update that finds scoreProgress above 1, displayedPoints takes the last
                // shown value, progress returns to 0 and the handler unregisters itself.
                if (scoreProgress <= 1f) {
                    scoreProgress = org.andengine.d.h.a.e.a().a(scoreElapsed, 2f);
                    float gain = scoreProgress * stageGain;
                    pointsAnimValue = gain + displayedPoints;
                    String points = formatPoints((int) pointsAnimValue);
                    totalPointText.a(points);
                } else {
                    displayedPoints = (int) pointsAnimValue;
                    scoreProgress = 0.0f;
                    scoreTimer.a();
                    scene.b(scoreTimer);
                }
            }

            @Override
            public void a() {
            }
        };
    }

    private void beginTimeBonusAnimation(int aValue) {
        timeBonusGain = aValue;
        timeElapsed = 0.0f;
        scene.a(timeTimer);
        // The count sound plays only when there is a bonus to count. A zero bonus still registers
        // the timer, which then shows 0.
        if (timeBonusGain > 0) {
            playCountShort();
        }
    }

    private void createTimeTimer() {
        timeTimer = new d() {
            @Override
            public void a(float pSecondsElapsed) {

                timeElapsed = timeElapsed + pSecondsElapsed;

                // Counts timePointText up from 0 to timeBonusGain over 1 s, then resets
                // timeProgress and unregisters itself.
                if (timeProgress <= 1f) {
                    timeProgress = org.andengine.d.h.a.e.a().a(timeElapsed, 1f);
                    float gain = timeProgress * timeBonusGain;
                    timeBonusString = formatPoints((int) gain);
                    timePointText.a(timeBonusString);
                } else {
                    timeProgress = 0.0f;
                    scene.b(timeTimer);
                }
            }

            @Override
            public void a() {
            }
        };
    }

    private void beginStagePointsAnimation(int aValue) {
        stagePointsGain = aValue;
        stageElapsed = 0.0f;
        scene.a(stageTimer);
        // Unlike the time-bonus count, this sound plays even when the stage points are 0.
        playCountShort();
    }

    private void createStageTimer() {
        stageTimer = new d() {
            @Override
            public void a(float pSecondsElapsed) {

                stageElapsed = stageElapsed + pSecondsElapsed;

                // Counts stagePointText up from 0 to stagePointsGain over 1 s, in the same way as
                // the time-bonus count.
                if (stageProgress <= 1f) {
                    stageProgress = org.andengine.d.h.a.e.a().a(stageElapsed, 1f);
                    float gain = stageProgress * stagePointsGain;
                    stagePointsString = formatPoints((int) gain);
                    stagePointText.a(stagePointsString);
                } else {
                    stageProgress = 0.0f;
                    scene.b(stageTimer);
                }
            }

            @Override
            public void a() {
            }
        };
    }

    private String formatPoints(int number) {
        String s = null;
        try {
            // Uses the same grouping as formatWithCommas, for example 9950 becomes "9,950". It
            // feeds the result rows and all three count-ups.
            s = String.format("%,d", Long.parseLong(String.valueOf(number).toString()));
        } catch (NumberFormatException e) {
        }

        return s;
    }

    //===== SOUND / ASSET LOADING =====//

    private void loadSounds() {
        // Music files are read from mfx/ and effects from sfx/. Each failed load is logged and the
        // next file is still tried.
        org.andengine.a.b.b.a("mfx/");
        try {
            winMusic = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
        winMusic.a(0.4f);

        try {
            failMusic = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
        failMusic.a(0.6f);

        org.andengine.a.c.b.a("sfx/");
        try {
            correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }

        try {
            wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
        try {
            wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }

        try {
            countShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
        countShortSound.a(0.15f);

        try {
            countLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
        countLongSound.a(0.15f);

        try {
            gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }
        gongSound.a(0.75f);
    }

    private void playWinMusic() {
        playMusic(winMusic);
    }

    private void playMusic(final org.andengine.a.b.a_2 sound) {
        // Skips quietly when sound is off or the music is null. An IllegalStateException from
        // sound.d() is swallowed so the result or fail sequence carries on.
        if (soundEnabled && sound != null) {
            try {
                sound.d();
            } catch (IllegalStateException e) {

            }
        }
    }

    private void playCorrectSound() {
        if (soundEnabled) {
            correctSound.d();
        }
    }

    private void playWrongSound() {
        if (soundEnabled) {
            // With wrongSoundVariant set to 2 right here, wrong taps play wrongSoundB, while
            // wrongSoundA is used by the ticker's time penalties.
            wrongSoundVariant = 2;
            if (wrongSoundVariant == 1) {
                wrongSoundA.d();
            } else {
                wrongSoundB.d();
            }
        }
    }

    private void playCountShort() {
        if (soundEnabled) {
            countShortSound.d();
        }
    }

    private void playCountLong() {
        if (soundEnabled) {
            countLongSound.d();
        }
    }

    private void playGong() {
        if (soundEnabled) {
            gongSound.d();
        }
    }

    private void loadSoundPreference() {
        SharedPreferences settings = getSharedPreferences("SoundStatus", 0);
        // A missing key reads as true, so sound is on until a preference says otherwise.
        soundEnabled = settings.getBoolean("Sound", true);
    }

    private void loadSavedProgress() {

        // The stage values must load first, because loadMainPointsTotal subtracts them from the
        // stored total.
        loadStageProgress();

        loadMainPointsTotal();
    }

    private void loadStageProgress() {
        SharedPreferences settings = getSharedPreferences(stageName, 0);
        // On a first attempt both keys are missing and read as 0, so loadMainPointsTotal leaves
        // the total unchanged.
        savedStagePoints = settings.getInt("CurrentStagePoint", 0);
        savedTimeBonus = settings.getInt("TimeBonus", 0);
    }

    // The stage's earlier result is taken out of the total so replaying does not count it twice
    private void loadMainPointsTotal() {
        SharedPreferences settings = getSharedPreferences("MainPts", 0);
        mainPoints = settings.getInt("MainPoint", 0);
        stageTotal = mainPoints;
        initialMainPoints = mainPoints;
        // Example: a stored 10,000 with 1,200 points and an 800 bonus saved for this stage leaves
        // 8,000.
        mainPoints = mainPoints - savedStagePoints - savedTimeBonus;
    }

    private void failStage() {

        // Reached on the fourth wrong tap or at the last time mark. Nothing is written to
        // preferences on this path, so the stored totals and stage record keep their earlier
        // values. timeUp stops any pending round callback from making the boards tappable again.
        timeUp = true;

        slideOutStageLabels();
        scene.b(timeTickCall);
        timeText.a("");
        stageText.a("");
        detachChoiceTouch();

        playMusic(failMusic);

        // The overlay is attached now; scheduleExit registers it for touch after 1 s.
        scene.b((org.andengine.c.b_2) tapOverlaySprite);
        tapOverlaySprite.a(new org.andengine.c.a.a(1.0f, 0.0f, 0.4f));

        scheduleExit();
    }

    private void scheduleExit() {
        // At 1 s the question board comes back with FAIL over it and the overlay starts taking
        // taps. At 4.5 s the stage exits even without a tap.
        dx.a(delayedCall = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                questionBoardSprite.a(new i(0.5f, -920.0F, 320.0F, org.andengine.d.h.a.b.a()));
                failText.a(new i(0.5f, -400.0F, 520.0F, org.andengine.d.h.a.b.a()));
                scene.a((org.andengine.c.d.d) tapOverlaySprite);
            }
        }));

        dx.a(delayedCall = new org.andengine.b.b.c.b(4.5f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                exitStage();
            }
        }));
    }

    private void openOperationScreen() {

        // Maps operation 1 to 4 to the matching menu activity, and any other value leaves this
        // activity open. In each branch finish() is called before startActivity.
        if (operation == 1) {
            Intent myIntent = new Intent(MathDivideMobilecore.this, MainOperationsPlus.class);
            MathDivideMobilecore.this.finish();
            MathDivideMobilecore.this.startActivity(myIntent);
        } else if (operation == 2) {
            Intent myIntent = new Intent(MathDivideMobilecore.this, MainOperationsSub.class);
            MathDivideMobilecore.this.finish();
            MathDivideMobilecore.this.startActivity(myIntent);
        } else if (operation == 3) {
            Intent myIntent = new Intent(MathDivideMobilecore.this, MainOperationsMultiply.class);
            MathDivideMobilecore.this.finish();
            MathDivideMobilecore.this.startActivity(myIntent);
        } else if (operation == 4) {
            Intent myIntent = new Intent(MathDivideMobilecore.this, MainOperationsDivide.class);
            MathDivideMobilecore.this.finish();
            MathDivideMobilecore.this.startActivity(myIntent);
        }
    }

    private void openCogsScreen() {
        // Passes fromMath = 4 to the Cogs screen.
        Intent myIntent = new Intent(MathDivideMobilecore.this, Cogs.class);
        myIntent.putExtra("fromMath", 4);
        MathDivideMobilecore.this.finish();
        MathDivideMobilecore.this.startActivity(myIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean returnValue = true;

        // A back key-down either sets backPressedOnce and shows a toast, or exits if it was
        // already set; either way the key is consumed. Other keys and actions get the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!backPressedOnce) {
                backPressedOnce = true;
                showToast("Press back once more to exit");
            } else {
                exitStage();
            }
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        return returnValue;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //============================================= COG unlock =============================================//

    private void loadCogUnlocks() {

        // Read once per scene. A missing key reads as false, so a cog without a stored flag counts
        // as locked.
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        cogUnlocked01 = settings.getBoolean("Cogs1", false);
        cogUnlocked02 = settings.getBoolean("Cogs2", false);
        cogUnlocked03 = settings.getBoolean("Cogs3", false);
        cogUnlocked04 = settings.getBoolean("Cogs4", false);
        cogUnlocked05 = settings.getBoolean("Cogs5", false);

        cogUnlocked06 = settings.getBoolean("Cogs6", false);
        cogUnlocked07 = settings.getBoolean("Cogs7", false);
        cogUnlocked08 = settings.getBoolean("Cogs8", false);
        cogUnlocked09 = settings.getBoolean("Cogs9", false);
        cogUnlocked10 = settings.getBoolean("Cogs10", false);

        cogUnlocked11 = settings.getBoolean("Cogs11", false);
        cogUnlocked12 = settings.getBoolean("Cogs12", false);
        cogUnlocked13 = settings.getBoolean("Cogs13", false);
        cogUnlocked14 = settings.getBoolean("Cogs14", false);
        cogUnlocked15 = settings.getBoolean("Cogs15", false);

        cogUnlocked16 = settings.getBoolean("Cogs16", false);
        cogUnlocked17 = settings.getBoolean("Cogs17", false);
        cogUnlocked18 = settings.getBoolean("Cogs18", false);
        cogUnlocked19 = settings.getBoolean("Cogs19", false);
        cogUnlocked20 = settings.getBoolean("Cogs20", false);

        cogUnlocked21 = settings.getBoolean("Cogs21", false);
        cogUnlocked22 = settings.getBoolean("Cogs22", false);
        cogUnlocked23 = settings.getBoolean("Cogs23", false);
        cogUnlocked24 = settings.getBoolean("Cogs24", false);
        cogUnlocked25 = settings.getBoolean("Cogs25", false);
    }

    private void checkCogUnlocks() {

        // Each cog checks only its own threshold and its own flag. So one stage unlocks every
        // locked cog whose threshold the new total has reached: a jump from 5,000 to 10,000
        // unlocks Cogs2 and Cogs3 if both are still locked.
        if (totalPoints >= 3000 && !cogUnlocked01) {
            // showCogUnlock runs before the save, and when several thresholds pass in one check
            // each unlock starts its own slide and gong on the same cog sprite.
            showCogUnlock();
            unlockCog1();
        }
        if (totalPoints >= 6000 && !cogUnlocked02) {
            showCogUnlock();
            unlockCog2();
        }
        if (totalPoints >= 9000 && !cogUnlocked03) {
            showCogUnlock();
            unlockCog3();
        }
        if (totalPoints >= 15000 && !cogUnlocked04) {
            showCogUnlock();
            unlockCog4();
        }
        if (totalPoints >= 20000 && !cogUnlocked05) {
            showCogUnlock();
            unlockCog5();
        }

        if (totalPoints >= 25000 && !cogUnlocked06) {
            showCogUnlock();
            unlockCog6();
        }
        if (totalPoints >= 30000 && !cogUnlocked07) {
            showCogUnlock();
            unlockCog7();
        }
        if (totalPoints >= 40000 && !cogUnlocked08) {
            showCogUnlock();
            unlockCog8();
        }
        if (totalPoints >= 60000 && !cogUnlocked09) {
            showCogUnlock();
            unlockCog9();
        }
        if (totalPoints >= 80000 && !cogUnlocked10) {
            showCogUnlock();
            unlockCog10();
        }
        if (totalPoints >= 100000 && !cogUnlocked11) {
            showCogUnlock();
            unlockCog11();
        }
        if (totalPoints >= 120000 && !cogUnlocked12) {
            showCogUnlock();
            unlockCog12();
        }
        if (totalPoints >= 150000 && !cogUnlocked13) {
            showCogUnlock();
            unlockCog13();
        }
        if (totalPoints >= 180000 && !cogUnlocked14) {
            showCogUnlock();
            unlockCog14();
        }
        if (totalPoints >= 210000 && !cogUnlocked15) {
            showCogUnlock();
            unlockCog15();
        }
        if (totalPoints >= 240000 && !cogUnlocked16) {
            showCogUnlock();
            unlockCog16();
        }
        if (totalPoints >= 270000 && !cogUnlocked17) {
            showCogUnlock();
            unlockCog17();
        }
        if (totalPoints >= 310000 && !cogUnlocked18) {
            showCogUnlock();
            unlockCog18();
        }
        if (totalPoints >= 340000 && !cogUnlocked19) {
            showCogUnlock();
            unlockCog19();
        }
        if (totalPoints >= 370000 && !cogUnlocked20) {
            showCogUnlock();
            unlockCog20();
        }
        if (totalPoints >= 410000 && !cogUnlocked21) {
            showCogUnlock();
            unlockCog21();
        }
        if (totalPoints >= 440000 && !cogUnlocked22) {
            showCogUnlock();
            unlockCog22();
        }
        if (totalPoints >= 470000 && !cogUnlocked23) {
            showCogUnlock();
            unlockCog23();
        }
        if (totalPoints >= 510000 && !cogUnlocked24) {
            showCogUnlock();
            unlockCog24();
        }
        if (totalPoints >= 540000 && !cogUnlocked25) {
            showCogUnlock();
            unlockCog25();
        }
    }

    private void showCogUnlock() {
        // Sets cogUnlockedFlag, which sends the exit to the Cogs screen and lets the operation
        // check run. The cog gets values from −500 to 500 over 0.7 s, then 500 to 1500 after 2.7
        // s, which fits inside the 2.7 s wait beginPointAnimation uses.
        playGong();
        cogUnlockedFlag = true;
        cogSprite.a(new i(0.7f, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));
        dx.a(delayedCall = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                cogSprite.a(new i(0.7f, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
            }
        }));

    }

    //============= COG UNLOCK SAVE STEPS =============//

    private void unlockCog1() {
        // Each unlockCogN method writes only its own key to the "Cogs" preferences with commit,
        // and leaves the matching in-memory flag unchanged.
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs1", true);
        editor.commit();
    }

    private void unlockCog2() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs2", true);
        editor.commit();
    }

    private void unlockCog3() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs3", true);
        editor.commit();
    }

    private void unlockCog4() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs4", true);
        editor.commit();
    }

    private void unlockCog5() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs5", true);
        editor.commit();
    }

    private void unlockCog6() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs6", true);
        editor.commit();
    }

    private void unlockCog7() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs7", true);
        editor.commit();
    }

    private void unlockCog8() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs8", true);
        editor.commit();
    }

    private void unlockCog9() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs9", true);
        editor.commit();
    }

    private void unlockCog10() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs10", true);
        editor.commit();
    }

    private void unlockCog11() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs11", true);
        editor.commit();
    }

    private void unlockCog12() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs12", true);
        editor.commit();
    }

    private void unlockCog13() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs13", true);
        editor.commit();
    }

    private void unlockCog14() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs14", true);
        editor.commit();
    }

    private void unlockCog15() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs15", true);
        editor.commit();
    }

    private void unlockCog16() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs16", true);
        editor.commit();
    }

    private void unlockCog17() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs17", true);
        editor.commit();
    }

    private void unlockCog18() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs18", true);
        editor.commit();
    }

    private void unlockCog19() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs19", true);
        editor.commit();
    }

    private void unlockCog20() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs20", true);
        editor.commit();
    }

    private void unlockCog21() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs21", true);
        editor.commit();
    }

    private void unlockCog22() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs22", true);
        editor.commit();
    }

    private void unlockCog23() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs23", true);
        editor.commit();
    }

    private void unlockCog24() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs24", true);
        editor.commit();
    }

    private void unlockCog25() {
        SharedPreferences settings = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Cogs25", true);
        editor.commit();
    }

    //============= OPERATION UNLOCKS =============//

    private void showUnlockMessage() {
        // Picks the label from the total stored before this stage: below 20,000 gives Subtract,
        // below 70,000 Multiply, below 120,000 Divide, below 170,000 Mix I, below 250,000 Mix II,
        // and anything higher Mix III. Example: 50,000 gives "Multiply Unlocked!". The text only
        // appears when showOperationUnlock slides it in.
        if (initialMainPoints < 20000) {
            unlockedText.a("Subtract Unlocked!");
        } else if (initialMainPoints < 70000) {
            unlockedText.a("Multiply Unlocked!");
        } else if (initialMainPoints < 120000) {
            unlockedText.a("Divide Unlocked!");
        } else if (initialMainPoints < 170000) {
            unlockedText.a("Mix I Unlocked!");
        } else if (initialMainPoints < 250000) {
            unlockedText.a("Mix II Unlocked!");
        } else if (initialMainPoints < 300000) {
            unlockedText.a("Mix III Unlocked!");
        } else if (initialMainPoints >= 300000) {
            unlockedText.a("Mix III Unlocked!");
        }
    }

    private void checkOperationUnlocks() {

        // Unlike the cog check, this is an else-if chain, so at most one operation unlocks per
        // stage: the first locked one whose threshold totalPoints reaches. Example: at 75,000 with
        // Subtract still locked, only Subtract unlocks.
        if (totalPoints >= 20000 && !subtractUnlocked) {
            showOperationUnlock();
            saveSubtractUnlock();
        } else if (totalPoints >= 70000 && !multiplyUnlocked) {
            showOperationUnlock();
            saveMultiplyUnlock();
        } else if (totalPoints >= 120000 && !divideUnlocked) {
            showOperationUnlock();
            saveDivideUnlock();
        } else if (totalPoints >= 170000 && !mix1Unlocked) {
            showOperationUnlock();
            saveMix1Unlock();
        } else if (totalPoints >= 250000 && !mix2Unlocked) {
            showOperationUnlock();
            saveMix2Unlock();
        } else if (totalPoints >= 300000 && !mix3Unlocked) {
            showOperationUnlock();
            saveMix3Unlock();
        }
    }

    private void showOperationUnlock() {
        // The notify panel and unlockedText come in together and leave together 2.7 s later. The
        // text keeps a 125-unit offset from the panel, at −375 against −500 and 625 against 500.
        playGong();
        notifySprite.a(new i(0.7f, -500.0F, 500.0F, org.andengine.d.h.a.b.a()));
        unlockedText.a(new i(0.7f, -375.0F, 625.0F, org.andengine.d.h.a.b.a()));
        dx.a(delayedCall = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(final org.andengine.b.b.c.b pTimerHandler) {
                notifySprite.a(new i(0.7f, 500.0F, 1500.0F, org.andengine.d.h.a.b.a()));
                unlockedText.a(new i(0.7f, 625.0F, 1625.0F, org.andengine.d.h.a.b.a()));
            }
        }));
    }

    private void saveSubtractUnlock() {
        // Each save writes one key to the "Operations" preferences with commit; the flags read in
        // loadOperationUnlocks stay as they were.
        SharedPreferences settings = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Subtract", true);
        editor.commit();
    }

    private void saveMultiplyUnlock() {
        SharedPreferences settings = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Multiply", true);
        editor.commit();
    }

    private void saveDivideUnlock() {
        SharedPreferences settings = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Divide", true);
        editor.commit();
    }

    private void saveMix1Unlock() {
        SharedPreferences settings = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Mix1", true);
        editor.commit();
    }

    private void saveMix2Unlock() {
        SharedPreferences settings = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Mix2", true);
        editor.commit();
    }

    private void saveMix3Unlock() {
        SharedPreferences settings = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("Mix3", true);
        editor.commit();
    }

    private void loadOperationUnlocks() {

        // Read when the scene is built. A missing key reads as false, so the operation counts as
        // locked.
        SharedPreferences settings = getSharedPreferences("Operations", 0);
        subtractUnlocked = settings.getBoolean("Subtract", false);
        multiplyUnlocked = settings.getBoolean("Multiply", false);
        divideUnlocked = settings.getBoolean("Divide", false);
        mix1Unlocked = settings.getBoolean("Mix1", false);
        mix2Unlocked = settings.getBoolean("Mix2", false);
        mix3Unlocked = settings.getBoolean("Mix3", false);
    }

    private void loadPurchaseFlag() {
        SharedPreferences settings = getSharedPreferences("Purchase", 0);
        // A missing key reads as false, which means the standard time-bonus schedule is used.
        purchased = settings.getBoolean("Purchase", false);
    }

    //============= ADS =============//

    private void initMobileCore() {
        // Initialises MobileCore with the developer hash from the string resources, debug logging
        // and only the interstitial ad unit.
        MobileCore.init(this, getString(R.string.DEV_HASH_MOBILECORE), MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
    }

    private void setupAdListeners() {
        // adReady becomes true on any ready event, and no other code sets it back to false.
        MobileCore.setAdUnitEventListener(new AdUnitEventListener() {
            @Override
            public void onAdUnitEvent(MobileCore.AD_UNITS awhichAdUnit, AdUnitEventListener.EVENT_TYPE aEventType) {
                if (AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY == aEventType) {
                    adReady = true;
                }
            }
        });

        // On confirmation it routes the same way as exitStage does without an ad, reading
        // cogUnlockedFlag at the moment the confirmation arrives.
        adCallback = new CallbackResponse() {
            @Override
            public void onConfirmation(CallbackResponse.TYPE type) {
                if (!cogUnlockedFlag) {
                    openOperationScreen();
                } else {
                    openCogsScreen();
                }
            }
        };
    }

    private void exitStage() {
        // Reached from an overlay tap, the 4.5 s fail timer or a second back press. With an ad
        // ready the choice of destination is left to adCallback; otherwise it is made at once from
        // cogUnlockedFlag.
        if (adReady) {
            MobileCore.showInterstitial(this, adCallback);
        } else {
            if (!cogUnlockedFlag) {
                openOperationScreen();
            } else {
                openCogsScreen();
            }
        }
    }
}
