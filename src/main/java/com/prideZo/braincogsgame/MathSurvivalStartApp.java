/*
 * Runs a timed arithmetic quiz on one scene: each question shows a problem and four numbered
 * boards, one of which holds the answer. A correct tap slides the boards out, writes the next
 * question and brings them back. The code needs b() to run before c(): b() loads stored settings,
 * images, fonts and sounds, and c() builds sprites, texts, colours and touch areas with those
 * fonts, then schedules the start. A repeating tick adds a tenth of a second to the elapsed clock
 * and takes one from a per-question allowance that each correct answer refills; a wrong tap or an
 * empty allowance calls endGame. endGame reads the shown time, stores the result in
 * SharedPreferences when the answers-per-second rate beats the stored one, and builds a result
 * screen whose tap, like a second back press, shows a loaded interstitial or returns to Main.
 */
package com.prideZo.braincogsgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.IOException;
import java.util.Random;

import org.andengine.c.a.h;
import org.andengine.c.a.i;
import org.andengine.c.b.c_2;
import org.andengine.c.d.e;
import org.andengine.c.g.b_2;
import org.andengine.opengl.c.f;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * All game state lives in instance fields that the scene callbacks, touch handlers and scheduled
 * callbacks read and write, so the methods below pass information through these fields rather than
 * through return values.
 */
public class MathSurvivalStartApp extends SimpleBaseGameActivity {
    // ingame ana ekran arkaplan spriteları
    org.andengine.c.f.a_2 backSprite;
    /**
     * Question board image covering the top half of the screen, 720 by 640 at the origin, behind
     * the question text.
     */
    org.andengine.c.f.a_2 questionSprite;
    org.andengine.c.f.a_2 choiceLeftSprite;
    org.andengine.c.f.a_2 choiceRightSprite;
    org.andengine.c.f.a_2 choiceLeftLowerSprite;
    org.andengine.c.f.a_2 choiceRightLowerSprite;
    /**
     * Grey twin of choiceLeftSprite at the same position. The touch handler, the mark methods and
     * resetChoices switch the two with a(true) and a(false) in opposite ways, and the slide
     * methods give both the same values.
     */
    org.andengine.c.f.a_2 choiceLeftGreySprite;
    org.andengine.c.f.a_2 choiceRightGreySprite;
    org.andengine.c.f.a_2 choiceLeftLowerGreySprite;
    org.andengine.c.f.a_2 choiceRightLowerGreySprite;
    /**
     * Full-screen black rectangle built with 0.7 in createSprites; the start callback in
     * scheduleGameStart calls f(0f) on it.
     */
    org.andengine.c.c.a_2 dimOverlay;
    /**
     * Full-screen rectangle whose touch handler calls showAdOrReturn; it goes to mainScene.a only
     * in enableSkipTouch, near the end of the result sequence.
     */
    org.andengine.c.c.a_2 tapOverlay;
    /**
     * Result backdrop 670 wide starting at x 25, which leaves 25 on each side of the 720-wide
     * screen; showResults and animateResults give it its modifiers.
     */
    org.andengine.c.c.a_2 answerPanel;
    org.andengine.c.c.a_2 bottomPanel;
    org.andengine.c.c.a_2 topPanel;

    //ingame ana ekran  renkleri
    org.andengine.d.d.a colorGreen;
    /**
     * Bonus timer colour once exactly 15 seconds remain; colorOrange and colorDarkRed follow at 10
     * and 5, and onCorrectAnswer restores colorGreen.
     */
    org.andengine.d.d.a colorYellow;
    org.andengine.d.d.a colorLightYellow;
    org.andengine.d.d.a colorOrange;
    org.andengine.d.d.a colorDarkRed;
    org.andengine.d.d.a colorWhite;
    org.andengine.d.d.a colorBrown;
    org.andengine.d.d.a colorGray;

    // ingame ana ekran  sonuç ve cevap fontları
    org.andengine.opengl.a.a_2 fontResult;
    org.andengine.opengl.a.a_2 fontAnswerTopLeft;
    org.andengine.opengl.a.a_2 fontAnswerTopRight;
    org.andengine.opengl.a.a_2 fontAnswerBottomLeft;
    org.andengine.opengl.a.a_2 fontAnswerBottomRight;
    // ingame ana ekran  font texture'ları
    org.andengine.opengl.c.a_2 questionTexture;
    org.andengine.opengl.c.a_2 titleTexture;
    org.andengine.opengl.c.a_2 mediumChoiceTexture;
    org.andengine.opengl.c.a_2 smallChoiceTexture;
    org.andengine.opengl.c.a_2 timerTexture;
    org.andengine.opengl.c.a_2 counterTexture;
    org.andengine.opengl.c.a_2 bonusTimerTexture;
    org.andengine.opengl.c.a_2 smallTimerTexture;
    org.andengine.opengl.c.a_2 resultTexture;
    org.andengine.opengl.c.a_2 answerTopLeftTexture;
    org.andengine.opengl.c.a_2 answerTopRightTexture;
    org.andengine.opengl.c.a_2 answerBottomLeftTexture;
    org.andengine.opengl.c.a_2 answerBottomRightTexture;
    /**
     * Invisible touch rectangles matching the four choice boards. Each handler stores a fixed
     * number in selectedChoice: 1 top left, 2 top right, 3 bottom left, 4 bottom right.
     */
    org.andengine.c.c.a_2 choiceTouchTopLeft;
    org.andengine.c.c.a_2 choiceTouchTopRight;
    org.andengine.c.c.a_2 choiceTouchBottomLeft;
    org.andengine.c.c.a_2 choiceTouchBottomRight;
    /**
     * Board last tapped, numbered 1 to 4 as above; checkAnswer compares it with
     * correctChoiceIndex, and onCorrectAnswer uses it to pick the slide-out sequence.
     */
    int selectedChoice;
    /**
     * Latest feedback callback; every show*Particles call overwrites it.
     */
    org.andengine.b.b.c.b feedbackTimer;
    //ingame ana ekran  metinleri
    b_2 questionText;
    b_2 questionTextLarge;
    b_2 questionTextMedium;
    b_2 questionTextSmall;
    b_2 questionTextTiny;
    b_2 answerTopLeftText;
    b_2 answerTopRightText;
    b_2 answerBottomLeftText;
    b_2 answerBottomRightText;
    /**
     * Elapsed game time in seconds as displayed; readElapsedTime parses it back, so its content
     * must stay a plain float string.
     */
    b_2 timerText;
    b_2 counterText;
    /**
     * Seconds left for the current question, rewritten from remainingSeconds on each tick.
     */
    b_2 bonusTimerText;
    //ingame ana ekran  ilk başta altta gozukecek yazılar
    b_2 questionNumberText;
    /**
     * Result-screen texts. createTexts builds them, but they are passed to mainScene.b only in
     * showResults.
     */
    b_2 correctText;
    b_2 secondsText;
    //ingame ana ekran  fontlar
    org.andengine.opengl.a.a_2 fontQuestion;
    org.andengine.opengl.a.a_2 fontTitle;
    org.andengine.opengl.a.a_2 fontChoiceMedium;
    org.andengine.opengl.a.a_2 fontChoiceSmall;
    org.andengine.opengl.a.a_2 fontTimer;
    org.andengine.opengl.a.a_2 fontCounter;
    org.andengine.opengl.a.a_2 fontBonusTimer;
    org.andengine.opengl.a.a_2 fontTimerSmall;
    /**
     * Final game time parsed from timerText by readElapsedTime. It is the divisor in saveHighScore
     * and is shown by showResults.
     */
    float elapsedSeconds;

    /**
     * Stored best result as read by loadHighScore: number of correct answers and seconds taken.
     * bestRate is their quotient.
     */
    int savedCount;
    float savedSeconds;
    float bestRate;
    /**
     * Correct answers per second for the game just ended, set in saveHighScore.
     */
    float currentRate;


    /**
     * Emitter shape and particle system for the correct-answer effect. The B pair serves both the
     * wrong-answer and the timeout effects, so a later call replaces the earlier one.
     */
    private org.andengine.c.b.a.c feedbackRectA;
    private org.andengine.c.b.a.c feedbackRectB;
    private org.andengine.c.b.b_2 feedbackSpriteA;
    private org.andengine.c.b.b_2 feedbackSpriteB;
    private float spawnX;
    private float spawnY;
    /**
     * Music for the result screen, played through playMusic.
     */
    private org.andengine.a.b.a_2 winSound;
    private org.andengine.a.b.a_2 failSound;
    /**
     * Short effects loaded from sfx/ in loadSounds; the play methods check soundEnabled before
     * using them.
     */
    private org.andengine.a.c.a_2 correctSound;
    private org.andengine.a.c.a_2 wrongSoundA;
    private org.andengine.a.c.a_2 wrongSoundB;
    private org.andengine.a.c.a_2 finalShortSound;
    private org.andengine.a.c.a_2 finalLongSound;
    private org.andengine.a.c.a_2 gongSound;

    /**
     * Interstitial built in loadInterstitialAd and shown from showAdOrReturn once adLoaded is set.
     */
    private com.google.android.gms.ads.d interstitialAd;

    // ingame ana ekran  değişken tanımlamaları
    int screenWidth = 720;
    /**
     * Design resolution. The camera, dimOverlay and tapOverlay use these fields, while most layout
     * coordinates below are literal numbers laid out for the same 720 by 1280 space.
     */
    int screenHeight = 1280;
    /**
     * Together with difficulty, selects font sizes in loadFonts and text layouts in createTexts.
     * With the declared values 0 and 1, the first question branch and the default answer branch
     * are used.
     */
    int operationType = 0;
    /**
     * Operands of the current question; among the generators shown, only the three-number level
     * four questions set operandC.
     */
    int operandA;
    int operandB;
    int operandC;
    /**
     * Correct result. generateWrongOptions builds distractors from it, and formatOptions pads it
     * for display.
     */
    int answer;
    /**
     * Distractors, each at a fixed nonzero offset from answer, chosen by patternIndex.
     */
    int wrongOptionA;
    int wrongOptionB;
    int wrongOptionC;
    /**
     * Random slot 1 to 4 for the answer, drawn in each level generator; placeOptions copies it
     * into correctChoiceIndex.
     */
    int correctPosition;
    /**
     * Slot that holds the answer, compared with selectedChoice in checkAnswer.
     */
    int correctChoiceIndex;
    int difficulty = 1;
    /**
     * Most recently scheduled one-shot callback; each new scheduling reassigns it, so it holds
     * only the latest one.
     */
    org.andengine.b.b.c.b currentTimer;
    /**
     * Upper bound for the two subtracted numbers in levelFourSubtraction.
     */
    int maxOperand;
    /**
     * Padded strings for the answer and the distractors, written by formatOptions and read by
     * placeOptions.
     */
    String displayAnswer;
    String displayOptionA;
    String displayOptionB;
    String displayOptionC;
    String emptyText = "";
    /**
     * Set to 4 in onWrongAnswer just before it is tested there.
     */
    int gameState = 0;
    boolean gameFinished = false;
    /**
     * Repeating tick built by createCountdownTimer; passed to mainScene.a in startCountdown and to
     * mainScene.b in endGame.
     */
    org.andengine.b.b.c.b countdownTimer;
    /**
     * Result of checkAnswer for the last tap. The touch handler and showFeedback branch on it, so
     * checkAnswer must run before both.
     */
    boolean answeredCorrectly = false;
    private int pendingTaps = 0;
    /**
     * Values passed to the correct-answer particle system. The wrong-answer and timeout effects
     * pass their own literals after spriteWidth.
     */
    float spriteWidth = 25;
    float spriteHeight = 50;
    int frameDuration = 175;
    float pulseScale = 1;
    /**
     * Value given to each feedback callback that calls b(false) on the current particle system;
     * the correct-answer effect also uses it.
     */
    float feedbackDuration = 0.75f;
    float fadeDuration = 0.5f;
    /**
     * Distractor pattern 1 to 8, drawn in generateWrongOptions.
     */
    int patternIndex = 0;
    /**
     * Tenths of a second given per question. onCorrectAnswer copies it into remainingTenths, and
     * generateQuestion lowers it at questions 30, 70, 150 and 250.
     */
    float spawnDelay = 200;
    /**
     * Copied into remainingSeconds on a correct answer so that the next tick does not see zero
     * before it recomputes the value from remainingTenths.
     */
    float nextSpawnDelay = 200;
    /**
     * Starts at 1 and grows by one after each correct answer, so questionCount - 1 is the number
     * answered. It drives the level choice, the timer steps and counterText.
     */
    int questionCount = 1;
    /**
     * x position for secondsText: 75 by default, 50 when the elapsed time is above 9 and 0 above
     * 99, chosen in showResults.
     */
    int secondsTextX = 75;
    /**
     * Ticks since the start; each tick counts as a tenth of a second, so 123 ticks display as
     * 12.3.
     */
    float tenthsElapsed;
    /**
     * Tenths left for the current question; 200 gives 20 seconds.
     */
    float remainingTenths = 200;
    /**
     * remainingTenths / 10, tested for zero at the start of each tick. Its start value of 200 only
     * needs to be nonzero, because the first tick overwrites it.
     */
    float remainingSeconds = 200;
    int wrongSoundIndex = 0;
    /**
     * Loaded from the SoundStatus preference, default true.
     */
    boolean soundEnabled = false;
    boolean unusedFlag = false;
    boolean exitPressed = false;
    /**
     * Set by the ad listener's b() callback; showAdOrReturn uses it to choose between showing the
     * ad and returning to Main.
     */
    boolean adLoaded = false;

    /**
     * Single scene returned from c(); every sprite, text, touch area and the countdown tick are
     * passed to it.
     */
    e mainScene;

    /**
     * One texture per image, sized to that image. The lower boards load the same files as the
     * upper ones, each into a texture of its own.
     */
    org.andengine.opengl.c.a.a.a_2 backTexture;
    org.andengine.opengl.c.a.a.a_2 questionBoardTexture;
    org.andengine.opengl.c.a.a.a_2 choiceLeftTexture;
    org.andengine.opengl.c.a.a.a_2 choiceRightTexture;
    org.andengine.opengl.c.a.a.a_2 choiceLeftLowerTexture;
    org.andengine.opengl.c.a.a.a_2 choiceRightLowerTexture;
    org.andengine.opengl.c.a.a.a_2 choiceLeftGreyTexture;
    org.andengine.opengl.c.a.a.a_2 choiceRightGreyTexture;
    org.andengine.opengl.c.a.a.a_2 choiceLeftLowerGreyTexture;
    org.andengine.opengl.c.a.a.a_2 choiceRightLowerGreyTexture;
    org.andengine.opengl.c.a.a.a_2 exclamationTexture;
    org.andengine.opengl.c.a.a.a_2 plusTexture;

    /**
     * Regions cut from the matching textures at 0,0; createSprites builds the sprites from them.
     */
    org.andengine.opengl.c.c.c backRegion;
    org.andengine.opengl.c.c.c questionRegion;
    org.andengine.opengl.c.c.c choiceLeftRegion;
    org.andengine.opengl.c.c.c choiceRightRegion;
    org.andengine.opengl.c.c.c choiceLeftLowerRegion;
    org.andengine.opengl.c.c.c choiceRightLowerRegion;
    org.andengine.opengl.c.c.c choiceLeftGreyRegion;
    org.andengine.opengl.c.c.c choiceRightGreyRegion;
    org.andengine.opengl.c.c.c choiceLeftLowerGreyRegion;
    org.andengine.opengl.c.c.c choiceRightLowerGreyRegion;
    org.andengine.opengl.c.c.c exclamationRegion;
    org.andengine.opengl.c.c.c plusRegion;

    @Override
    public org.andengine.b.c.b a() {

        final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, screenWidth, screenHeight);
        final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
        engineOptions.d().b(true).a(true);
        return engineOptions;
    }

    @Override
    protected void b() {
        // Base asset path for the image names loaded in loadTextures.
        org.andengine.opengl.c.a.a.b.a("gfx/");

        // ses ve rekor ayarlarını yükle
        loadSettings();

        //ingame ana ekran  texture'ları
        loadTextures();

        //ingame ana ekran  metni
        loadFonts();

        // sesler
        loadSounds();

    }

    @Override
    protected e c() {
        dx.a(new org.andengine.c.h.c());

        mainScene = new e();
        createSprites();
        createTexts();
        initColors();
        createTouchAreas();
        // The start callback later enables the touch areas. disableTouchAreas, called right after
        // it, removes the areas that createTouchAreas has just passed to mainScene.a, so taps do
        // nothing before the first question exists.
        scheduleGameStart();
        disableTouchAreas();
        initResultColors();

        // The ad setup is posted to the UI thread through runOnUiThread instead of running inline
        // here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadInterstitialAd();
            }
        });
        return mainScene;
    }

    // ses ve rekor ayarlarını yükle
    private void loadSettings(){
        // Reads soundEnabled and the stored best result before anything is played or saved.
        loadSoundSetting();
        loadHighScore();

    }

    // ingame ana ekran  metinleri ve diğerlerine renk yükle
    private void initColors() {
        // Colour components are red, green, blue and alpha, each in the range 0 to 1.
        colorGreen = new org.andengine.d.d.a(0.584f,0.933f,0.082f,1f);
        colorYellow = new org.andengine.d.d.a(0.839f, 0.965f, 0.165f,1f);
        colorLightYellow = new org.andengine.d.d.a(0.945f, 0.949f, 0.243f,1f);
        colorOrange = new org.andengine.d.d.a(0.949f,0.741f,0.243f,1f);
        colorDarkRed = new org.andengine.d.d.a(0.541f,0.027f,0.027f,1f);
        colorWhite = new org.andengine.d.d.a(0.878f,0.859f,0.820f,1f);
        colorBrown = new org.andengine.d.d.a(0.208f,0.145f,0.055f,1f);
        colorGray = new org.andengine.d.d.a(0.451f,0.451f,0.451f,1f);



        // The answer and question texts stay blank until the first question is generated.
        answerTopLeftText.a(emptyText);
        answerTopRightText.a(emptyText);
        answerBottomLeftText.a(emptyText);
        answerBottomRightText.a(emptyText);
        // Matches the 200 tenths that remainingTenths starts with.
        bonusTimerText.a("20.0");
        counterText.a(emptyText);
        timerText.a(emptyText);
        questionText.a(emptyText);

        bonusTimerText.a(colorGreen);
        timerText.a(colorGreen);
        questionText.a(colorWhite);
        counterText.a(colorWhite);

    }

    /**
     * The counter shows 1 when the first question appears; incrementQuestionCount takes over after
     * that.
     */
    private void resetCounterText() {
        counterText.a("1");
    }

    //ingame ana ekran texture'larını yükle
    private void loadTextures() {

        // Background texture at full screen size, 720 by 1280.
        backTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, f.b);
        backRegion = org.andengine.opengl.c.a.a.b.a(backTexture, this, "back.png", 0, 0);
        backTexture.f();

        questionBoardTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, f.b);
        questionRegion = org.andengine.opengl.c.a.a.b.a(questionBoardTexture, this, "questionboard.png", 0, 0);
        questionBoardTexture.f();

//*********************************************************************************************************************

        choiceLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
        // Each choice board is 360 by 320, a quarter of the lower half of the screen. The coloured
        // and grey versions load separate files.
        choiceLeftRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftTexture, this, "choiceboardLeft.png", 0, 0);
        choiceLeftTexture.f();

        choiceLeftGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
        choiceLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyTexture, this, "choiceboardLeftGrey.png", 0, 0);
        choiceLeftGreyTexture.f();

//*********************************************************************************************************************
        choiceRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
        choiceRightRegion = org.andengine.opengl.c.a.a.b.a(choiceRightTexture, this, "choiceboardRight.png", 0, 0);
        choiceRightTexture.f();

        choiceRightGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
        choiceRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceRightGreyTexture, this, "choiceboardRightGrey.png", 0, 0);
        choiceRightGreyTexture.f();

//*********************************************************************************************************************
        choiceLeftLowerTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
        // The bottom-left boards reuse the top-left image files in textures of their own; the
        // bottom-right boards below do the same with the right-hand images.
        choiceLeftLowerRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftLowerTexture, this, "choiceboardLeft.png", 0, 0);
        choiceLeftLowerTexture.f();

        choiceLeftLowerGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
        choiceLeftLowerGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftLowerGreyTexture, this, "choiceboardLeftGrey.png", 0, 0);
        choiceLeftLowerGreyTexture.f();

//*********************************************************************************************************************

        choiceRightLowerTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
        choiceRightLowerRegion = org.andengine.opengl.c.a.a.b.a(choiceRightLowerTexture, this, "choiceboardRight.png", 0, 0);
        choiceRightLowerTexture.f();

        choiceRightLowerGreyTexture = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
        choiceRightLowerGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceRightLowerGreyTexture, this, "choiceboardRightGrey.png", 0, 0);
        choiceRightLowerGreyTexture.f();

        // 36 by 36 icons for the feedback effects: the exclamation mark for wrong answers and
        // timeouts, the plus for correct answers.
        exclamationTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, f.b);
        exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationTexture, this, "exclamation.png", 0, 0);
        exclamationTexture.f();

        plusTexture = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, f.b);
        plusRegion = org.andengine.opengl.c.a.a.b.a(plusTexture, this, "plus.png", 0, 0);
        plusTexture.f();


    }

    //ingame ana ekranı oluştur
    private void createSprites(){

        // Layout: the question board fills y 0 to 640, and the four 360 by 320 boards form a 2 by
        // 2 grid at x 0 and 360 and y 640 and 960, which fills the rest of the 1280 height.
        backSprite = new org.andengine.c.f.a_2(0, 0, backRegion, l());
        mainScene.b((org.andengine.c.b_2) backSprite);

        questionSprite = new org.andengine.c.f.a_2(0, 0, questionRegion, l());
        mainScene.b((org.andengine.c.b_2) questionSprite);

//*************************************************************************************************************************************************************************************
        choiceLeftSprite = new org.andengine.c.f.a_2(0, 640, choiceLeftRegion, l());
        mainScene.b((org.andengine.c.b_2) choiceLeftSprite);

        // Grey twin built at the same spot and switched with a(false), so the coloured board shows
        // first.
        choiceLeftGreySprite = new org.andengine.c.f.a_2(0, 640, choiceLeftGreyRegion, l());
        mainScene.b((org.andengine.c.b_2) choiceLeftGreySprite);

        choiceLeftGreySprite.a(false);

        choiceRightSprite = new org.andengine.c.f.a_2(360, 640, choiceRightRegion, l());
        mainScene.b((org.andengine.c.b_2) choiceRightSprite);

        choiceRightGreySprite = new org.andengine.c.f.a_2(360, 640, choiceRightGreyRegion, l());
        mainScene.b((org.andengine.c.b_2) choiceRightGreySprite);

        choiceRightGreySprite.a(false);

        choiceLeftLowerSprite = new org.andengine.c.f.a_2(0, 960, choiceLeftLowerRegion, l());
        mainScene.b((org.andengine.c.b_2) choiceLeftLowerSprite);

        choiceLeftLowerGreySprite = new org.andengine.c.f.a_2(0, 960, choiceLeftLowerGreyRegion, l());
        mainScene.b((org.andengine.c.b_2) choiceLeftLowerGreySprite);

        choiceLeftLowerGreySprite.a(false);

        choiceRightLowerSprite = new org.andengine.c.f.a_2(360, 960, choiceRightLowerRegion, l());
        mainScene.b((org.andengine.c.b_2) choiceRightLowerSprite);

        choiceRightLowerGreySprite = new org.andengine.c.f.a_2(360, 960, choiceRightLowerGreyRegion, l());
        mainScene.b((org.andengine.c.b_2) choiceRightLowerGreySprite);

        choiceRightLowerGreySprite.a(false);
//*************************************************************************************************************************************************************************************
        dimOverlay = new org.andengine.c.c.a_2(0, 0, screenWidth, screenHeight, l());
        dimOverlay.a(0f,0f,0f);
        dimOverlay.f(0.7f);


//*************************************************************************************************************************************************************************************
        tapOverlay = new org.andengine.c.c.a_2(0, 0, screenWidth, screenHeight, l()){
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float pixelX, float pixelY) {
                switch (touchEvent.e()) {
                    case 0:
                        showAdOrReturn();

                        break;
                }
                return true;
            }

        };
        tapOverlay.a(0f,0f,0f);
        tapOverlay.f(0f);

//*************************************************************************************************************************************************************************************
        answerPanel = new org.andengine.c.c.a_2(25, 100, 670,1080, l());
        answerPanel.a(0f,0f,0f);
        answerPanel.f(0f);

//*************************************************************************************************************************************************************************************
        bottomPanel = new org.andengine.c.c.a_2(25, 1500, 670,350, l());
        bottomPanel.a(0f,0f,0f);
        bottomPanel.f(0f);

        topPanel = new org.andengine.c.c.a_2(25, 1900, 670,350, l());
        topPanel.a(0f,0f,0f);
        topPanel.f(0f);
    }

    //ingame ilk ekrandaki yazı oluştur
    private void createTexts() {

        // Chooses one question text and its font. The conditions mirror the question-font branches
        // in loadFonts, because each text here uses the one font loaded in the matching branch
        // there. With operationType 0, the first branch applies.
        if (operationType == 0 || (operationType == 1 && difficulty == 3)) {
            // The placeholder string is replaced by generateQuestion before the text is seen.
            questionTextLarge = new b_2(360, 190, fontQuestion, "999 / 999", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextLarge;
            mainScene.b((org.andengine.c.b_2) questionText);
        } else if (operationType == 2 && difficulty == 3) {
            questionTextMedium = new b_2(360, 230, fontTitle, "11 x 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextMedium;
            mainScene.b((org.andengine.c.b_2) questionText);
        } else if (operationType == 3 && difficulty == 3) {
            questionTextSmall = new b_2(360, 260, fontChoiceMedium, "33 x 97 x 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextSmall;
            mainScene.b((org.andengine.c.b_2) questionText);
        } else if (operationType == 4 && difficulty == 3) {
            questionTextTiny = new b_2(360, 270, fontChoiceSmall, "99 x 37 x 23 x 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextTiny;
            mainScene.b((org.andengine.c.b_2) questionText);
        } else if (operationType == 0 || operationType == 1) {
            questionTextLarge = new b_2(360, 190, fontQuestion, "4 + 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextLarge;
            mainScene.b((org.andengine.c.b_2) questionText);
        } else if (operationType == 2) {
            questionTextMedium = new b_2(360, 230, fontTitle, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextMedium;
            mainScene.b((org.andengine.c.b_2) questionText);
        } else if (operationType == 3) {
            questionTextSmall = new b_2(360, 260, fontChoiceMedium, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextSmall;
            mainScene.b((org.andengine.c.b_2) questionText);
        } else if (operationType == 4) {
            questionTextTiny = new b_2(360, 270, fontChoiceSmall, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextTiny;
            mainScene.b((org.andengine.c.b_2) questionText);
        }


        // Answer text layouts: difficulty 3 places them at x 90 and 400, y 735 and 1055;
        // difficulty 2 with operationType 4 moves them to x 125 and 435. Every other case,
        // including the declared difficulty 1, uses x 90 and 400 at y 720 and 1040, the x values
        // the slide methods return to.
        if (difficulty == 3) {
            answerTopLeftText = new b_2(90, 735, fontAnswerTopLeft, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopLeftText);

            answerTopRightText = new b_2(400, 735, fontAnswerTopRight, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopRightText);

            answerBottomLeftText = new b_2(90, 1055, fontAnswerBottomLeft, " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomLeftText);

            answerBottomRightText = new b_2(400, 1055, fontAnswerBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomRightText);
        } else if (difficulty == 2 && operationType == 4) {
            answerTopLeftText = new b_2(125, 745, fontAnswerTopLeft, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopLeftText);

            answerTopRightText = new b_2(435, 745, fontAnswerTopRight, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopRightText);

            answerBottomLeftText = new b_2(125, 1065, fontAnswerBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomLeftText);

            answerBottomRightText = new b_2(435, 1065, fontAnswerBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomRightText);
        } else if (difficulty == 5 && operationType == 3) {
            answerTopLeftText = new b_2(90, 720, fontAnswerTopLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopLeftText);

            answerTopRightText = new b_2(400, 720, fontAnswerTopRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopRightText);

            answerBottomLeftText = new b_2(90, 1040, fontAnswerBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomLeftText);

            answerBottomRightText = new b_2(400, 1040, fontAnswerBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomRightText);
        } else if (difficulty == 5 && operationType == 4) {
            answerTopLeftText = new b_2(90, 720, fontAnswerTopLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopLeftText);

            answerTopRightText = new b_2(400, 720, fontAnswerTopRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopRightText);

            answerBottomLeftText = new b_2(90, 1040, fontAnswerBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomLeftText);

            answerBottomRightText = new b_2(400, 1040, fontAnswerBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomRightText);
        } else if (difficulty == 6 && operationType == 3) {
            answerTopLeftText = new b_2(90, 720, fontAnswerTopLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopLeftText);

            answerTopRightText = new b_2(400, 720, fontAnswerTopRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopRightText);

            answerBottomLeftText = new b_2(90, 1040, fontAnswerBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomLeftText);

            answerBottomRightText = new b_2(400, 1040, fontAnswerBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomRightText);
        } else if (difficulty == 6 && operationType == 4) {
            answerTopLeftText = new b_2(90, 720, fontAnswerTopLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopLeftText);

            answerTopRightText = new b_2(400, 720, fontAnswerTopRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopRightText);

            answerBottomLeftText = new b_2(90, 1040, fontAnswerBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomLeftText);

            answerBottomRightText = new b_2(400, 1040, fontAnswerBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomRightText);
        } else if (difficulty == 7 && operationType == 3) {
            answerTopLeftText = new b_2(90, 720, fontAnswerTopLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopLeftText);

            answerTopRightText = new b_2(400, 720, fontAnswerTopRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopRightText);

            answerBottomLeftText = new b_2(90, 1040, fontAnswerBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomLeftText);

            answerBottomRightText = new b_2(400, 1040, fontAnswerBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomRightText);
        } else if (difficulty == 7 && operationType == 4) {
            answerTopLeftText = new b_2(90, 720, fontAnswerTopLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopLeftText);

            answerTopRightText = new b_2(400, 720, fontAnswerTopRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopRightText);

            answerBottomLeftText = new b_2(90, 1040, fontAnswerBottomLeft, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomLeftText);

            answerBottomRightText = new b_2(400, 1040, fontAnswerBottomRight, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomRightText);
        } else {
            answerTopLeftText = new b_2(90, 720, fontAnswerTopLeft, "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopLeftText);

            answerTopRightText = new b_2(400, 720, fontAnswerTopRight, "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerTopRightText);

            answerBottomLeftText = new b_2(90, 1040, fontAnswerBottomLeft, "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomLeftText);

            answerBottomRightText = new b_2(400, 1040, fontAnswerBottomRight, "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            mainScene.b((org.andengine.c.b_2) answerBottomRightText);
        }

        // Right-aligned at x 680, so a longer number grows to the left; it shows elapsed seconds.
        timerText = new b_2(680, 520, fontTimer, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        mainScene.b((org.andengine.c.b_2) timerText);

        // Per-question countdown, starting at 20.0 to match remainingTenths.
        bonusTimerText = new b_2(680, 70, fontBonusTimer, "20.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        mainScene.b((org.andengine.c.b_2) bonusTimerText);

        // Question counter at the left of the timer row.
        counterText = new b_2(120, 510, fontCounter, "999", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
        mainScene.b((org.andengine.c.b_2) counterText);


        // Result texts. They are passed to mainScene only in showResults, so they stay out of the
        // play screen.
        questionNumberText = new b_2(360, 500, fontResult, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
        correctText = new b_2(220, 600, fontResult, "Correct", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
        secondsText = new b_2(secondsTextX, 700, fontResult, "@ 9999 seconds", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

    }

    //ingame ana ekran metnini yükle
    private void loadFonts() {


        // Base path for chalk.ttf.
        org.andengine.opengl.a.b.a("gfx/");


        // Loads only the question font that the matching createTexts branch needs, sized by how
        // long the question string can get: 170 for two-number questions, and 140, 125 or 110 for
        // the longer layouts.
        if( operationType == 0 || (operationType == 1 && difficulty == 3)){
            questionTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontQuestion = org.andengine.opengl.a.b.a(n(), questionTexture, getAssets(), "chalk.ttf", 170.0f, true, -1);
            fontQuestion.d();
        }else if(operationType == 2 && difficulty == 3){
            titleTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontTitle = org.andengine.opengl.a.b.a(n(), titleTexture, getAssets(), "chalk.ttf", 140.0f, true, -1);
            fontTitle.d();
        }else if(operationType == 3 && difficulty == 3){
            mediumChoiceTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontChoiceMedium = org.andengine.opengl.a.b.a(n(), mediumChoiceTexture, getAssets(), "chalk.ttf", 125.0f, true, -1);
            fontChoiceMedium.d();
        }else if(operationType == 4 && difficulty == 3){
            smallChoiceTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontChoiceSmall = org.andengine.opengl.a.b.a(n(), smallChoiceTexture, getAssets(), "chalk.ttf", 110.0f, true, -1);
            fontChoiceSmall.d();
        }else if(operationType == 4 && difficulty == 2){
            smallChoiceTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontChoiceSmall = org.andengine.opengl.a.b.a(n(), smallChoiceTexture, getAssets(), "chalk.ttf", 60.0f, true, -1);
            fontChoiceSmall.d();
        }else if(operationType == 0 || operationType == 1){
            questionTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontQuestion = org.andengine.opengl.a.b.a(n(), questionTexture, getAssets(), "chalk.ttf", 170.0f, true, -1);
            fontQuestion.d();
        }else if(operationType == 2){
            titleTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontTitle = org.andengine.opengl.a.b.a(n(), titleTexture, getAssets(), "chalk.ttf", 140.0f, true, -1);
            fontTitle.d();
        }else if(operationType == 3){
            mediumChoiceTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontChoiceMedium = org.andengine.opengl.a.b.a(n(), mediumChoiceTexture, getAssets(), "chalk.ttf", 105.0f, true, -1);
            fontChoiceMedium.d();
        }else if(operationType == 4 && difficulty == 2){
            smallChoiceTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontChoiceSmall = org.andengine.opengl.a.b.a(n(), smallChoiceTexture, getAssets(), "chalk.ttf", 60.0f, true, -1);
            fontChoiceSmall.d();
        }else if(operationType == 4){
            smallChoiceTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontChoiceSmall = org.andengine.opengl.a.b.a(n(), smallChoiceTexture, getAssets(), "chalk.ttf", 60.0f, true, -1);
            fontChoiceSmall.d();
        }

        // Answer fonts use size 90 for difficulty 3, or for difficulty 2 with operationType 4, and
        // size 120 otherwise, which covers the declared difficulty 1.
        if(difficulty == 2 && operationType == 4){
            answerTopLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontAnswerTopLeft = org.andengine.opengl.a.b.a(n(), answerTopLeftTexture, getAssets(), "chalk.ttf", 90.0f, true, -1);
            fontAnswerTopLeft.d();

            answerTopRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontAnswerTopRight = org.andengine.opengl.a.b.a(n(), answerTopRightTexture, getAssets(), "chalk.ttf", 90.0f, true, -1);
            fontAnswerTopRight.d();

            answerBottomLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontAnswerBottomLeft = org.andengine.opengl.a.b.a(n(), answerBottomLeftTexture, getAssets(), "chalk.ttf", 90.0f, true, -1);
            fontAnswerBottomLeft.d();

            answerBottomRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontAnswerBottomRight = org.andengine.opengl.a.b.a(n(), answerBottomRightTexture, getAssets(), "chalk.ttf", 90.0f, true, -1);
            fontAnswerBottomRight.d();

        }else if (difficulty == 3){
            answerTopLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontAnswerTopLeft = org.andengine.opengl.a.b.a(n(), answerTopLeftTexture, getAssets(), "chalk.ttf", 90.0f, true, -1);
            fontAnswerTopLeft.d();

            answerTopRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontAnswerTopRight = org.andengine.opengl.a.b.a(n(), answerTopRightTexture, getAssets(), "chalk.ttf", 90.0f, true, -1);
            fontAnswerTopRight.d();

            answerBottomLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontAnswerBottomLeft = org.andengine.opengl.a.b.a(n(), answerBottomLeftTexture, getAssets(), "chalk.ttf", 90.0f, true, -1);
            fontAnswerBottomLeft.d();

            answerBottomRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontAnswerBottomRight = org.andengine.opengl.a.b.a(n(), answerBottomRightTexture, getAssets(), "chalk.ttf", 90.0f, true, -1);
            fontAnswerBottomRight.d();

        }else{
            answerTopLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontAnswerTopLeft = org.andengine.opengl.a.b.a(n(), answerTopLeftTexture, getAssets(), "chalk.ttf", 120.0f, true, -1);
            fontAnswerTopLeft.d();

            answerTopRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontAnswerTopRight = org.andengine.opengl.a.b.a(n(), answerTopRightTexture, getAssets(), "chalk.ttf", 120.0f, true, -1);
            fontAnswerTopRight.d();

            answerBottomLeftTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontAnswerBottomLeft = org.andengine.opengl.a.b.a(n(), answerBottomLeftTexture, getAssets(), "chalk.ttf", 120.0f, true, -1);
            fontAnswerBottomLeft.d();

            answerBottomRightTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
            fontAnswerBottomRight = org.andengine.opengl.a.b.a(n(), answerBottomRightTexture, getAssets(), "chalk.ttf", 120.0f, true, -1);
            fontAnswerBottomRight.d();

        }




        // Fonts used whatever the mode: timer and bonus timer at 55, counter at 70, a smaller
        // timer at 49 and result text at 85.
        timerTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
        fontTimer = org.andengine.opengl.a.b.a(n(), timerTexture, getAssets(), "chalk.ttf", 55.0f, true, -1);
        fontTimer.d();

        counterTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
        fontCounter = org.andengine.opengl.a.b.a(n(), counterTexture, getAssets(), "chalk.ttf", 70.0f, true, -1);
        fontCounter.d();

        bonusTimerTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
        fontBonusTimer = org.andengine.opengl.a.b.a(n(), bonusTimerTexture, getAssets(), "chalk.ttf", 55.0f, true, -1);
        fontBonusTimer.d();

        smallTimerTexture = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
        fontTimerSmall = org.andengine.opengl.a.b.a(n(), smallTimerTexture, getAssets(), "chalk.ttf", 49.0f, true, -1);
        fontTimerSmall.d();

        resultTexture = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
        fontResult = org.andengine.opengl.a.b.a(n(), resultTexture, getAssets(), "chalk.ttf", 85.0f, true, -1);
        fontResult.d();

    }

    // cevap seçeneklerinin dokunma alanları
    private void createTouchAreas(){

        // Covers the top-left board exactly, 360 by 320 at 0,640. Only case 0 of touchEvent.e()
        // does anything; other values still return true without effect.
        choiceTouchTopLeft = new org.andengine.c.c.a_2(0, 640, 360,320, l()){
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float pixelX, float pixelY) {
                switch (touchEvent.e()) {
                    case 0:
                        selectedChoice = 1;
                        // checkAnswer sets answeredCorrectly, which showFeedback and the branch
                        // below read, so it must come first.
                        checkAnswer();
                        float touchX = touchEvent.b();
                        float touchY = touchEvent.c();
                        // The feedback effect starts at the tap position.
                        showFeedback(touchX,touchY);
                        if(answeredCorrectly){
                            // The touch areas are removed before the animations start, and
                            // enableTouchAreas in scheduleNextQuestion restores them. A second tap
                            // during the transition is therefore never checked against the old
                            // question.
                            disableTouchAreas();
                            onCorrectAnswer();
                        }else{
                            // Wrong tap: the board turns grey, then onWrongAnswer ends the game.
                            choiceLeftGreySprite.a(true);
                            choiceLeftSprite.a(false);
                            onWrongAnswer();
                        }
                        break;
                }
                return true;
            }


        };
        // Each area goes to both mainScene.b and mainScene.a. disableTouchAreas and
        // enableTouchAreas later repeat only the calls with the d cast.
        mainScene.b((org.andengine.c.b_2) choiceTouchTopLeft);
        mainScene.a((org.andengine.c.d.d) choiceTouchTopLeft);
        choiceTouchTopLeft.f(0f);

        // Same handler for the top-right board, with number 2 and its own grey twin.
        choiceTouchTopRight = new org.andengine.c.c.a_2(360, 640, 360,320, l()){
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float pixelX, float pixelY) {
                switch (touchEvent.e()) {
                    case 0:
                        selectedChoice = 2;
                        checkAnswer();
                        float touchX = touchEvent.b();
                        float touchY = touchEvent.c();
                        showFeedback(touchX,touchY);
                        if(answeredCorrectly){
                            disableTouchAreas();
                            onCorrectAnswer();
                        }else{
                            choiceRightGreySprite.a(true);
                            choiceRightSprite.a(false);
                            onWrongAnswer();
                        }
                        break;
                }
                return true;
            }


        };
        mainScene.b((org.andengine.c.b_2) choiceTouchTopRight);
        mainScene.a((org.andengine.c.d.d) choiceTouchTopRight);
        choiceTouchTopRight.f(0f);

        // Same handler for the bottom-left board, with number 3.
        choiceTouchBottomLeft = new org.andengine.c.c.a_2(0, 960, 360,320, l()){
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float pixelX, float pixelY) {
                switch (touchEvent.e()) {
                    case 0:
                        selectedChoice = 3;
                        checkAnswer();
                        float touchX = touchEvent.b();
                        float touchY = touchEvent.c();
                        showFeedback(touchX,touchY);
                        if(answeredCorrectly){
                            disableTouchAreas();
                            onCorrectAnswer();
                        }else{
                            choiceLeftLowerGreySprite.a(true);
                            choiceLeftLowerSprite.a(false);
                            onWrongAnswer();
                        }

                        break;
                }
                return true;
            }


        };
        mainScene.b((org.andengine.c.b_2) choiceTouchBottomLeft);
        mainScene.a((org.andengine.c.d.d) choiceTouchBottomLeft);
        choiceTouchBottomLeft.f(0f);

        // Same handler for the bottom-right board, with number 4.
        choiceTouchBottomRight = new org.andengine.c.c.a_2(360, 960, 360,320, l()){
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float pixelX, float pixelY) {
                switch (touchEvent.e()) {
                    case 0:
                        selectedChoice = 4;
                        checkAnswer();
                        float touchX = touchEvent.b();
                        float touchY = touchEvent.c();
                        showFeedback(touchX,touchY);
                        if(answeredCorrectly){
                            disableTouchAreas();
                            onCorrectAnswer();
                        }else{
                            choiceRightLowerGreySprite.a(true);
                            choiceRightLowerSprite.a(false);
                            onWrongAnswer();
                        }
                        break;
                }
                return true;
            }


        };

        mainScene.b((org.andengine.c.b_2) choiceTouchBottomRight);
        mainScene.a((org.andengine.c.d.d) choiceTouchBottomRight);
        choiceTouchBottomRight.f(0f);

    }

    //Cevap doğru mu yanlış mı 
    private void checkAnswer(){
        // Both sides use the same 1 to 4 numbering: placeOptions sets one and the touch handlers
        // set the other.
        if(selectedChoice == correctChoiceIndex){
            answeredCorrectly = true;
        }else{
            answeredCorrectly = false;
        }
    }

    // Doğru ve yanlış mevcut tepki
    private void showFeedback(float x, float y){
        // Wrong taps get the exclamation effect and correct taps get the plus effect.
        if(!answeredCorrectly){
            showWrongParticles(x,y,exclamationRegion);

        }else{
            showCorrectParticles(x,y,plusRegion);
        }
    }

    //temas spritleri animasyon
    private void showCorrectParticles(float x, float y,org.andengine.opengl.c.c.c gelenregion){
        // Correct-answer effect: built with spriteWidth 25, spriteHeight 50, frameDuration 175 and
        // the plus region, then given the ranges -200 to 200 twice and 0 to 360, plus
        // feedbackDuration 0.75.
        feedbackRectA = new org.andengine.c.b.a.c(spawnX, spawnY, 10, 10);
        feedbackSpriteA = new c_2(feedbackRectA, spriteWidth,spriteHeight, frameDuration, gelenregion, l());
        feedbackRectA.a(x,y);
        feedbackSpriteA.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
        feedbackSpriteA.a(new org.andengine.c.b.b.d(0, 360));
        feedbackSpriteA.a(new org.andengine.c.b.c.a(feedbackDuration));
        mainScene.b(feedbackSpriteA);
        // The callback reads feedbackSpriteA when it fires, not when it is built, so it acts on
        // whichever system the field holds at that moment.
        dx.a(feedbackTimer = new org.andengine.b.b.c.b(feedbackDuration,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                feedbackSpriteA.b(false);
            }
        }));
    }

    private void showWrongParticles(float x, float y,org.andengine.opengl.c.c.c gelenregion){
        // Wrong-answer effect with the same structure: 300 and 300 follow spriteWidth, the ranges
        // widen to -400 to 400, and 2.3 replaces feedbackDuration. Its callback still uses
        // feedbackDuration.
        feedbackRectB = new org.andengine.c.b.a.c(spawnX, spawnY, 10, 10);
        feedbackSpriteB = new c_2(feedbackRectB, spriteWidth,300, 300, gelenregion, l());
        feedbackRectB.a(x,y);
        feedbackSpriteB.a(new org.andengine.c.b.b.e(-400, 400, -400, 400));
        feedbackSpriteB.a(new org.andengine.c.b.c.a(2.3f));
        mainScene.b(feedbackSpriteB);
        dx.a(feedbackTimer = new org.andengine.b.b.c.b(feedbackDuration,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                feedbackSpriteB.b(false);
            }
        }));
    }

    private void showTimeoutParticles(float x, float y,org.andengine.opengl.c.c.c gelenregion){
        // Timeout effect, the same as the wrong-answer effect except for 100 and 150 after
        // spriteWidth. The countdown calls it at 620,75, next to bonusTimerText at 680,70.
        feedbackRectB = new org.andengine.c.b.a.c(spawnX, spawnY, 10, 10);
        feedbackSpriteB = new c_2(feedbackRectB, spriteWidth,100, 150, gelenregion, l());
        feedbackRectB.a(x,y);
        feedbackSpriteB.a(new org.andengine.c.b.b.e(-400, 400, -400, 400));
        feedbackSpriteB.a(new org.andengine.c.b.c.a(2.3f));
        mainScene.b(feedbackSpriteB);
        dx.a(feedbackTimer = new org.andengine.b.b.c.b(feedbackDuration,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                feedbackSpriteB.b(false);
            }
        }));
    }

    //sol üst seçenek dışarı kayar
    private void slideOutTopLeft(){
        // Top-left exit: the boards get x values 0 and -600 and the text gets 90 and -510, which
        // keeps the 90-unit text offset. A 360-wide board at -600 ends at -240, left of the
        // screen. The value 0.7 matches the other slow exits.
        choiceLeftSprite.a(new h(0.7f,0,-600, org.andengine.d.h.a.b.a()));
        choiceLeftGreySprite.a(new h(0.7f,0,-600, org.andengine.d.h.a.b.a()));
        answerTopLeftText.a(new h(0.7f,90,-510, org.andengine.d.h.a.b.a()));
    }

    /**
     * Fast variant with 0.2 instead of 0.7, used for the tapped board after a 0.5 callback, so 0.5
     * plus 0.2 lines up with the others' 0.7.
     */
    private void slideOutTopLeftFast(){
        choiceLeftSprite.a(new h(0.2f,0,-600, org.andengine.d.h.a.b.a()));
        choiceLeftGreySprite.a(new h(0.2f,0,-600, org.andengine.d.h.a.b.a()));
        answerTopLeftText.a(new h(0.2f,90,-510, org.andengine.d.h.a.b.a()));
    }

    //sol alt seçenek dışarı kayar
    private void slideOutBottomLeft(){
        choiceLeftLowerSprite.a(new h(0.7f,0,-600, org.andengine.d.h.a.b.a()));
        choiceLeftLowerGreySprite.a(new h(0.7f,0,-600, org.andengine.d.h.a.b.a()));
        answerBottomLeftText.a(new h(0.7f,90,-510, org.andengine.d.h.a.b.a()));
    }

    private void slideOutBottomLeftFast(){
        choiceLeftLowerSprite.a(new h(0.2f,0,-600, org.andengine.d.h.a.b.a()));
        choiceLeftLowerGreySprite.a(new h(0.2f,0,-600, org.andengine.d.h.a.b.a()));
        answerBottomLeftText.a(new h(0.2f,90,-510, org.andengine.d.h.a.b.a()));
    }

    //sağ üst seçenek dışarı kayar
    private void slideOutTopRight(){
        // Right-column exit: the boards get 360 and 960 and the text gets 400 and 1000, which
        // keeps the 40-unit offset. 960 lies beyond the 720 screen width.
        choiceRightSprite.a(new h(0.7f,360,960, org.andengine.d.h.a.b.a()));
        choiceRightGreySprite.a(new h(0.7f,360,960, org.andengine.d.h.a.b.a()));
        answerTopRightText.a(new h(0.7f,400,1000, org.andengine.d.h.a.b.a()));
    }

    private void slideOutTopRightFast(){
        choiceRightSprite.a(new h(0.2f,360,960, org.andengine.d.h.a.b.a()));
        choiceRightGreySprite.a(new h(0.2f,360,960, org.andengine.d.h.a.b.a()));
        answerTopRightText.a(new h(0.2f,400,1000, org.andengine.d.h.a.b.a()));
    }

    //sağ alt seçenek dışarı kayar
    private void slideOutBottomRight(){
        choiceRightLowerSprite.a(new h(0.7f,360,960, org.andengine.d.h.a.b.a()));
        choiceRightLowerGreySprite.a(new h(0.7f,360,960, org.andengine.d.h.a.b.a()));
        answerBottomRightText.a(new h(0.7f,400,1000, org.andengine.d.h.a.b.a()));
    }

    private void slideOutBottomRightFast(){
        choiceRightLowerSprite.a(new h(0.2f,360,960, org.andengine.d.h.a.b.a()));
        choiceRightLowerGreySprite.a(new h(0.2f,360,960, org.andengine.d.h.a.b.a()));
        answerBottomRightText.a(new h(0.2f,400,1000, org.andengine.d.h.a.b.a()));
    }
    /**
     * The entry methods reverse the exit values and end at the positions used in createSprites and
     * createTexts.
     */
    private void slideInTopLeft(){
        choiceLeftSprite.a(new h(0.7f,-600,0, org.andengine.d.h.a.b.a()));
        choiceLeftGreySprite.a(new h(0.7f,-600,0, org.andengine.d.h.a.b.a()));
        answerTopLeftText.a(new h(0.7f,-510,90, org.andengine.d.h.a.b.a()));
    }

    //sol alt seçenek içeri kayar
    private void slideInBottomLeft(){
        choiceLeftLowerSprite.a(new h(0.7f,-600,0, org.andengine.d.h.a.b.a()));
        choiceLeftLowerGreySprite.a(new h(0.7f,-600,0, org.andengine.d.h.a.b.a()));
        answerBottomLeftText.a(new h(0.7f,-510,90, org.andengine.d.h.a.b.a()));
    }
    //sağ üst seçenek içeri kayar
    private void slideInTopRight(){
        choiceRightSprite.a(new h(0.7f,960,360, org.andengine.d.h.a.b.a()));
        choiceRightGreySprite.a(new h(0.7f,960,360, org.andengine.d.h.a.b.a()));
        answerTopRightText.a(new h(0.7f,1000,400, org.andengine.d.h.a.b.a()));
    }

    //sağ alt seçenek içeri kayar
    private void slideInBottomRight(){
        choiceRightLowerSprite.a(new h(0.7f,960,360, org.andengine.d.h.a.b.a()));
        choiceRightLowerGreySprite.a(new h(0.7f,960,360, org.andengine.d.h.a.b.a()));
        answerBottomRightText.a(new h(0.7f,1000,400, org.andengine.d.h.a.b.a()));
    }
    //sonraki soruyu hazırla, oyun bittiyse sonucu göster
    private void scheduleNextQuestion(){
        // Schedules the next question with three callbacks built with 0.5, 0.8 and 1.4. New
        // numbers are written while the boards are out, after the 0.7 exits start; the boards come
        // back at 0.8; touch returns at 1.4, after the 0.7 entry. If gameFinished is set, endGame
        // runs instead.
        if(gameFinished == false){
            dx.a(currentTimer = new org.andengine.b.b.c.b(0.5f,false,new org.andengine.b.b.c.a(){
                @Override
                public void a(org.andengine.b.b.c.b timer) {
                    // generateQuestion runs before incrementQuestionCount, so a question displayed
                    // as number n, for n above 1, is generated with questionCount n - 1. Level one
                    // therefore covers displayed questions 1 to 4.
                    generateQuestion();
                    incrementQuestionCount();

                }
            }));
            dx.a(currentTimer = new org.andengine.b.b.c.b(0.8f,false,new org.andengine.b.b.c.a(){
                @Override
                public void a(org.andengine.b.b.c.b timer) {
                    slideInTopLeft();
                    slideInTopRight();
                    slideInBottomLeft();
                    slideInBottomRight();

                }
            }));
            dx.a(currentTimer = new org.andengine.b.b.c.b(1.4f,false,new org.andengine.b.b.c.a(){
                @Override
                public void a(org.andengine.b.b.c.b timer) {
                    enableTouchAreas();
                }
            }));

        }else{
            endGame();
        }

    }

    //dokunmatik animasyonu oluştur
    private void animateCorrectTopLeft(){
        // Correct top-left tap: the other three exits start at once with 0.7. The tapped board's
        // fast exit waits in a 0.5 callback, so both finish together, and resetChoices in the 0.7
        // callback restores colours before the 0.8 entry.
        dx.a(currentTimer = new org.andengine.b.b.c.b(0.5f,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                slideOutTopLeftFast();

            }
        }));
        dx.a(currentTimer = new org.andengine.b.b.c.b(0.7f,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                resetChoices();

            }
        }));
        slideOutTopRight();
        slideOutBottomLeft();
        slideOutBottomRight();
        scheduleNextQuestion();

    }

    /**
     * Same sequence, with top right as the tapped board.
     */
    private void animateCorrectTopRight(){
        dx.a(currentTimer = new org.andengine.b.b.c.b(0.5f,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                slideOutTopRightFast();

            }
        }));
        dx.a(currentTimer = new org.andengine.b.b.c.b(0.7f,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                resetChoices();

            }
        }));
        slideOutTopLeft();
        slideOutBottomLeft();
        slideOutBottomRight();
        scheduleNextQuestion();

    }

    /**
     * Same sequence, with bottom left as the tapped board.
     */
    private void animateCorrectBottomLeft(){
        dx.a(currentTimer = new org.andengine.b.b.c.b(0.5f,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                slideOutBottomLeftFast();

            }
        }));
        dx.a(currentTimer = new org.andengine.b.b.c.b(0.7f,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                resetChoices();

            }
        }));
        slideOutTopLeft();
        slideOutTopRight();
        slideOutBottomRight();
        scheduleNextQuestion();

    }

    /**
     * Same sequence, with bottom right as the tapped board.
     */
    private void animateCorrectBottomRight(){
        dx.a(currentTimer = new org.andengine.b.b.c.b(0.5f,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                slideOutBottomRightFast();

            }
        }));
        dx.a(currentTimer = new org.andengine.b.b.c.b(0.7f,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                resetChoices();

            }
        }));
        slideOutTopLeft();
        slideOutTopRight();
        slideOutBottomLeft();
        scheduleNextQuestion();

    }

    //seçilen animasyonlar doğru ya da yanlış olsa :
    private void markTopLeftWrong(){
        // Marks a wrong choice with grey text and the grey board in place of the coloured one;
        // resetChoices undoes it.
        answerTopLeftText.a(colorGray);
        choiceLeftGreySprite.a(true);
        choiceLeftSprite.a(false);
    }

    private void markTopRightWrong(){
        answerTopRightText.a(colorGray);
        choiceRightGreySprite.a(true);
        choiceRightSprite.a(false);
    }

    private void markBottomLeftWrong(){
        answerBottomLeftText.a(colorGray);
        choiceLeftLowerGreySprite.a(true);
        choiceLeftLowerSprite.a(false);
    }

    private void markBottomRightWrong(){
        answerBottomRightText.a(colorGray);
        choiceRightLowerGreySprite.a(true);
        choiceRightLowerSprite.a(false);
    }

    /**
     * Returns all four boards to their coloured versions and all texts to colorBrown. The start
     * callback also calls it, which gives the answer texts their colour for the first time.
     */
    private void resetChoices(){
        answerTopLeftText.a(colorBrown);
        choiceLeftGreySprite.a(false);
        choiceLeftSprite.a(true);

        answerTopRightText.a(colorBrown);
        choiceRightGreySprite.a(false);
        choiceRightSprite.a(true);

        answerBottomLeftText.a(colorBrown);
        choiceLeftLowerGreySprite.a(false);
        choiceLeftLowerSprite.a(true);

        answerBottomRightText.a(colorBrown);
        choiceRightLowerGreySprite.a(false);
        choiceRightLowerSprite.a(true);
    }

    private void onCorrectAnswer(){
        // Refills the per-question time from spawnDelay: 200 tenths gives 20.0 seconds, and 150
        // from question 30 on gives 15.0.
        remainingTenths = spawnDelay;
        // Makes remainingSeconds nonzero so the next tick, which tests it before decrementing,
        // does not end the game. That tick then recomputes it from remainingTenths.
        remainingSeconds = nextSpawnDelay;
        bonusTimerText.a(colorGreen);

        playCorrectSound();
        // Picks the animation for the tapped slot, numbered as in createTouchAreas.
        if(selectedChoice == 1){
            animateCorrectTopLeft();
        }else if(selectedChoice == 2){
            animateCorrectTopRight();
        }else if(selectedChoice == 3){
            animateCorrectBottomLeft();
        }else if(selectedChoice == 4){
            animateCorrectBottomRight();
        }
    }

    private void onWrongAnswer() {
        // With gameState set to 4 just before the test, every wrong answer goes to endGame.
        gameState = 4;
        if (gameState == 4) {
            endGame();
        } else {
            playWrongSound();
            if (selectedChoice == 1) {
                markTopLeftWrong();
            } else if (selectedChoice == 2) {
                markTopRightWrong();
            } else if (selectedChoice == 3) {
                markBottomLeftWrong();
            } else if (selectedChoice == 4) {
                markBottomRightWrong();
            }
        }
    }

    /**
     * Counterpart of enableTouchAreas: the same four areas go to mainScene.b instead of
     * mainScene.a.
     */
    private void disableTouchAreas(){
        mainScene.b((org.andengine.c.d.d) choiceTouchTopLeft);
        mainScene.b((org.andengine.c.d.d) choiceTouchTopRight);
        mainScene.b((org.andengine.c.d.d) choiceTouchBottomLeft);
        mainScene.b((org.andengine.c.d.d) choiceTouchBottomRight);
    }

    private void enableTouchAreas(){
        mainScene.a((org.andengine.c.d.d) choiceTouchTopLeft);
        mainScene.a((org.andengine.c.d.d) choiceTouchTopRight);
        mainScene.a((org.andengine.c.d.d) choiceTouchBottomLeft);
        mainScene.a((org.andengine.c.d.d) choiceTouchBottomRight);
    }


    /**
     * Picks the generator by questionCount, then shortens the per-question time at fixed counts.
     */
    private void generateQuestion() {
        // Level by questionCount: 1 to 3 is level one, 4 to 7 level two, 8 to 15 level three, and
        // 16 onward level four.
        if(questionCount <= 3){
            generateLevelOneQuestion();
        }else if(questionCount <= 7){
            generateLevelTwoQuestion();
        }else if(questionCount <= 15){
            generateLevelThreeQuestion();
        }else if(questionCount > 15){
            generateLevelFourQuestion();
        }

        // Applied once, at count 15, the step before level four's three-number questions begin.
        if(questionCount == 15){
            questionText.e(0.6f);
        }

        // The per-question time shrinks at fixed counts: 150 tenths at 30, 100 at 70, 70 at 150
        // and 50 at 250, which is 15, 10, 7 and 5 seconds. Each new value takes effect the next
        // time onCorrectAnswer refills the clock.
        if(questionCount == 30){
            spawnDelay = 150;
            nextSpawnDelay = 150;
        }
        if(questionCount == 70){
            spawnDelay = 100;
            nextSpawnDelay = 100;
        }
        if(questionCount == 150){
            spawnDelay = 70;
            nextSpawnDelay = 70;
        }
        if(questionCount == 250){
            spawnDelay = 50;
            nextSpawnDelay = 50;
        }
    }

    private void generateLevelOneQuestion(){
        // Draws the answer slot 1 to 4 for each question, then the operation 1 to 4: addition,
        // subtraction, multiplication or division.
        correctPosition = new Random().nextInt(4) + 1;
        int operation = new Random().nextInt(4) + 1;

        if( operation == 1){
            levelOneAddition();
        }else if( operation == 2){
            levelOneSubtraction();
        }else if( operation == 3){
            levelOneMultiplication();
        }else if( operation == 4){
            levelOneDivision();
        }

        // formatOptions must run before placeOptions, which writes the padded strings that
        // formatOptions builds.
        formatOptions();
        placeOptions();

    }

    private void levelOneAddition(){
        // Operands 1 to 10, so sums run from 2 to 20.
        operandA = new Random().nextInt(10) + 1;
        operandB = new Random().nextInt(10) + 1;

        answer = operandA + operandB;

        generateWrongOptions();

        questionText.a(operandA+" + "+operandB);
    }

    private void levelOneSubtraction(){
        operandA = new Random().nextInt(10) + 1;
        operandB = new Random().nextInt(10) + 1;

        // The operands are not ordered, so the result can be negative: 3 - 8 gives -5, which
        // generateWrongOptions handles in its lowest band.
        answer = operandA - operandB;

        generateWrongOptions();

        questionText.a(operandA+" - "+operandB);
    }

    private void levelOneMultiplication() {
        operandA = new Random().nextInt(10) + 1;
        operandB = new Random().nextInt(10) + 1;

        answer = operandA * operandB;

        generateWrongOptions();

        questionText.a(operandA+" x "+operandB);
    }

    private void levelOneDivision(){
        // Division is built backwards: the quotient q and the divisor are drawn, and the dividend
        // is their product, so the answer is exactly q. For example, q 7 and divisor 4 give 28 / 4
        // = 7.
        int q = new Random().nextInt(10) + 1;
        operandB = new Random().nextInt(10) + 1;

        operandA = q * operandB;
        answer = operandA / operandB;

        generateWrongOptions();

        questionText.a(operandA+" / "+operandB);
    }

    private void generateLevelTwoQuestion(){
        // Level two has the same structure as level one, with wider ranges.
        correctPosition = new Random().nextInt(4) + 1;
        int operation = new Random().nextInt(4) + 1;

        if( operation == 1){
            levelTwoAddition();
        }else if( operation == 2){
            levelTwoSubtraction();
        }else if( operation == 3){
            levelTwoMultiplication();
        }else if( operation == 4){
            levelTwoDivision();
        }

        formatOptions();
        placeOptions();

    }

    private void levelTwoAddition(){
        // Operands 1 to 20.
        operandA = new Random().nextInt(20) + 1;
        operandB = new Random().nextInt(20) + 1;

        answer = operandA + operandB;

        generateWrongOptions();

        questionText.a(operandA+" + "+operandB);
    }

    private void levelTwoSubtraction(){
        operandA = new Random().nextInt(20) + 1;
        operandB = new Random().nextInt(20) + 1;

        answer = operandA - operandB;

        generateWrongOptions();

        questionText.a(operandA+" - "+operandB);
    }

    private void levelTwoMultiplication(){
        // 1 to 20 times 1 to 10, so products reach at most 200.
        operandA = new Random().nextInt(20) + 1;
        operandB = new Random().nextInt(10) + 1;

        answer = operandA * operandB;

        generateWrongOptions();

        questionText.a(operandA+" x "+operandB);
    }

    private void levelTwoDivision(){
        int q = new Random().nextInt(10) + 1;
        // Divisor 1 to 20 and quotient 1 to 10, so the dividend reaches at most 200.
        operandB = new Random().nextInt(20) + 1;

        operandA = q * operandB;
        answer = operandA / operandB;

        generateWrongOptions();

        questionText.a(operandA+" / "+operandB);
    }

    private void generateLevelThreeQuestion() {
        // Level three: two-digit additions and subtractions, larger products and larger divisors.
        correctPosition = new Random().nextInt(4) + 1;
        int operation = new Random().nextInt(4) + 1;

        if( operation == 1){
            levelThreeAddition();
        }else if( operation == 2){
            levelThreeSubtraction();
        }else if( operation == 3){
            levelThreeMultiplication();
        }else if( operation == 4){
            levelThreeDivision();
        }

        formatOptions();
        placeOptions();

    }

    private void levelThreeAddition(){
        // Operands 1 to 99; the subtraction below can range from -98 to 98.
        operandA = new Random().nextInt(99) + 1;
        operandB = new Random().nextInt(99) + 1;

        answer = operandA + operandB;

        generateWrongOptions();

        questionText.a(operandA+" + "+operandB);
    }

    private void levelThreeSubtraction(){
        operandA = new Random().nextInt(99) + 1;
        operandB = new Random().nextInt(99) + 1;

        answer = operandA - operandB;

        generateWrongOptions();

        questionText.a(operandA+" - "+operandB);
    }

    private void levelThreeMultiplication(){
        // 1 to 40 times 1 to 20, so products reach at most 800.
        operandA = new Random().nextInt(40) + 1;
        operandB = new Random().nextInt(20) + 1;

        answer = operandA * operandB;

        generateWrongOptions();

        questionText.a(operandA+" x "+operandB);
    }

    private void levelThreeDivision(){
        // Divisor 1 to 50, with the quotient still 1 to 10.
        int q = new Random().nextInt(10) + 1;
        operandB = new Random().nextInt(50) + 1;

        operandA = q * operandB;
        answer = operandA / operandB;

        generateWrongOptions();

        questionText.a(operandA+" / "+operandB);
    }

    private void generateLevelFourQuestion(){
        // Level four: three-number additions, subtractions and products, plus two-number division.
        correctPosition = new Random().nextInt(4) + 1;
        int operation = new Random().nextInt(4) + 1;

        if( operation == 1){
            levelFourAddition();
        }else if( operation == 2){
            levelFourSubtraction();
        }else if( operation == 3){
            levelFourMultiplication();
        }else if( operation == 4){
            levelFourDivision();
        }

        formatOptions();
        placeOptions();

    }

    private void levelFourAddition(){
        // Three operands 1 to 99, so sums run from 3 to 297.
        operandA = new Random().nextInt(99) + 1;
        operandB = new Random().nextInt(99) + 1;
        operandC = new Random().nextInt(99) + 1;

        answer = operandA + operandB + operandC;

        generateWrongOptions();

        questionText.a(operandA+" + "+operandB+" + "+operandC);
    }

    private void levelFourSubtraction(){
        // Minuend from 100 to 999.
        operandA = new Random().nextInt(900) + 100;

        // Caps the two subtracted numbers so the result stays positive. A minuend of 150 gives a
        // cap of 75, so each is 1 to 74 and the answer is at least 150 - 148 = 2. From 200 upward
        // the cap is 100, each is at most 99, and 200 - 198 = 2 is the smallest answer.
        if(operandA < 200){
            maxOperand = operandA / 2;
        }else{
            maxOperand = 100;
        }

        // nextInt(maxOperand - 1) + 1 yields 1 to maxOperand - 1. maxOperand is at least 50, so
        // the bound passed to nextInt stays positive.
        operandB = new Random().nextInt(maxOperand - 1) + 1;
        operandC = new Random().nextInt(maxOperand - 1) + 1;

        answer = operandA - operandB - operandC;

        generateWrongOptions();

        questionText.a(operandA+" - "+operandB+" - "+operandC);
    }

    private void levelFourMultiplication() {
        // Factors 1 to 10, 1 to 10 and 1 to 9, so the product reaches at most 900.
        operandA = new Random().nextInt(10) + 1;
        operandB = new Random().nextInt(10) + 1;
        operandC = new Random().nextInt(9) + 1;

        answer = operandA * operandB * operandC;

        generateWrongOptions();

        questionText.a(operandA+" x "+operandB+" x "+operandC);
    }

    private void levelFourDivision(){
        // Divisor 1 to 90 and quotient 1 to 10, so the dividend reaches at most 900.
        int q = new Random().nextInt(10) + 1;
        operandB = new Random().nextInt(90) + 1;

        operandA = q * operandB;
        answer = operandA / operandB;

        generateWrongOptions();

        questionText.a(operandA+" / "+operandB);
    }

    /**
     * Draws one of eight offset patterns, then picks a band by the size of the answer. Larger
     * answers get larger offsets, from at most 7 away for answers up to 5 to as much as 125 above
     * 100. In every band, each pattern's three offsets are nonzero and differ from one another, so
     * the four numbers shown are always distinct.
     */
    private void generateWrongOptions(){
        patternIndex = new Random().nextInt(8) + 1;

        // Bands: up to 5, up to 10, up to 25, up to 50, up to 100, and above 100 handled inline.
        // An answer of 42 uses wrongOptionsUpTo50; an answer of 130 with pattern 3 gives 141, 95
        // and 110.
        if(answer <= 5){
            wrongOptionsUpTo5();
        }else if(answer <= 10){
            wrongOptionsUpTo10();
        }else if(answer <= 25){
            wrongOptionsUpTo25();
        }else if(answer <= 50){
            wrongOptionsUpTo50();
        }else if(answer <= 100){
            wrongOptionsUpTo100();
        }else if(patternIndex == 1){
            wrongOptionA = answer - 22;
            wrongOptionB = answer - 15;
            wrongOptionC = answer - 25;

        }else if(patternIndex == 2){
            wrongOptionA = answer + 23;
            wrongOptionB = answer - 17;
            wrongOptionC = answer + 24;

        }else if(patternIndex == 3){
            wrongOptionA = answer + 11;
            wrongOptionB = answer - 35;
            wrongOptionC = answer - 20;

        }else if(patternIndex == 4){
            wrongOptionA = answer + 29;
            wrongOptionB = answer - 50;
            wrongOptionC = answer - 11;

        }else if(patternIndex == 5){
            wrongOptionA = answer + 72;
            wrongOptionB = answer - 12;
            wrongOptionC = answer - 30;

        }else if(patternIndex == 6){
            wrongOptionA = answer + 110;
            wrongOptionB = answer - 20;
            wrongOptionC = answer - 30;

        }else if(patternIndex == 7){
            wrongOptionA = answer + 30;
            wrongOptionB = answer - 30;
            wrongOptionC = answer - 10;

        }else if(patternIndex == 8){
            wrongOptionA = answer + 125;
            wrongOptionB = answer - 22;
            wrongOptionC = answer - 37;

        }

    }

    /**
     * Every offset here is positive, so all distractors lie above the answer, even for negative
     * answers: -3 with pattern 4 gives 2, 1 and 4.
     */
    private void wrongOptionsUpTo5(){
        if(patternIndex == 1){
            wrongOptionA = answer + 1;
            wrongOptionB = answer + 2;
            wrongOptionC = answer + 5;

        }else if(patternIndex == 2){
            wrongOptionA = answer + 1;
            wrongOptionB = answer + 2;
            wrongOptionC = answer + 7;

        }else if(patternIndex == 3){
            wrongOptionA = answer + 1;
            wrongOptionB = answer + 3;
            wrongOptionC = answer + 2;

        }else if(patternIndex == 4){
            wrongOptionA = answer + 5;
            wrongOptionB = answer + 4;
            wrongOptionC = answer + 7;

        }else if(patternIndex == 5){
            wrongOptionA = answer + 5;
            wrongOptionB = answer + 6;
            wrongOptionC = answer + 7;

        }else if(patternIndex == 6){
            wrongOptionA = answer + 4;
            wrongOptionB = answer + 2;
            wrongOptionC = answer + 1;

        }else if(patternIndex == 7){
            wrongOptionA = answer + 5;
            wrongOptionB = answer + 1;
            wrongOptionC = answer + 2;

        }else if(patternIndex == 8){
            wrongOptionA = answer + 5;
            wrongOptionB = answer + 7;
            wrongOptionC = answer + 2;

        }

    }

    /**
     * Offsets range from -4 to +25; an answer of 8 with pattern 7 gives 11, 5 and 6.
     */
    private void wrongOptionsUpTo10(){
        if(patternIndex == 1){
            wrongOptionA = answer - 1;
            wrongOptionB = answer + 1;
            wrongOptionC = answer + 5;


        }else if(patternIndex == 2){
            wrongOptionA = answer + 1;
            wrongOptionB = answer - 2;
            wrongOptionC = answer + 7;

        }else if(patternIndex == 3){
            wrongOptionA = answer + 1;
            wrongOptionB = answer - 1;
            wrongOptionC = answer - 2;

        }else if(patternIndex == 4){
            wrongOptionA = answer + 5;
            wrongOptionB = answer - 4;
            wrongOptionC = answer + 7;

        }else if(patternIndex == 5){
            wrongOptionA = answer + 5;
            wrongOptionB = answer + 6;
            wrongOptionC = answer + 7;

        }else if(patternIndex == 6){
            wrongOptionA = answer + 8;
            wrongOptionB = answer + 2;
            wrongOptionC = answer + 9;

        }else if(patternIndex == 7){
            wrongOptionA = answer + 3;
            wrongOptionB = answer - 3;
            wrongOptionC = answer - 2;

        }else if(patternIndex == 8){
            wrongOptionA = answer + 25;
            wrongOptionB = answer - 2;
            wrongOptionC = answer + 15;

        }

    }

    /**
     * Offsets range from -7 to +25; an answer of 20 with pattern 4 gives 25, 15 and 13.
     */
    private void wrongOptionsUpTo25(){
        if(patternIndex == 1){
            wrongOptionA = answer - 1;
            wrongOptionB = answer - 5;
            wrongOptionC = answer + 5;


        }else if(patternIndex == 2){
            wrongOptionA = answer + 1;
            wrongOptionB = answer - 2;
            wrongOptionC = answer + 7;

        }else if(patternIndex == 3){
            wrongOptionA = answer + 1;
            wrongOptionB = answer - 1;
            wrongOptionC = answer - 2;

        }else if(patternIndex == 4){
            wrongOptionA = answer + 5;
            wrongOptionB = answer - 5;
            wrongOptionC = answer - 7;

        }else if(patternIndex == 5){
            wrongOptionA = answer + 5;
            wrongOptionB = answer - 6;
            wrongOptionC = answer + 7;

        }else if(patternIndex == 6){
            wrongOptionA = answer + 8;
            wrongOptionB = answer - 2;
            wrongOptionC = answer + 9;

        }else if(patternIndex == 7){
            wrongOptionA = answer + 3;
            wrongOptionB = answer - 3;
            wrongOptionC = answer - 2;

        }else if(patternIndex == 8){
            wrongOptionA = answer + 25;
            wrongOptionB = answer - 2;
            wrongOptionC = answer - 5;

        }

    }

    /**
     * Offsets range from -25 to +25; an answer of 40 with pattern 2 gives 50, 25 and 65.
     */
    private void wrongOptionsUpTo50(){
        if(patternIndex == 1){
            wrongOptionA = answer - 10;
            wrongOptionB = answer - 15;
            wrongOptionC = answer - 25;


        }else if(patternIndex == 2){
            wrongOptionA = answer + 10;
            wrongOptionB = answer - 15;
            wrongOptionC = answer + 25;

        }else if(patternIndex == 3){
            wrongOptionA = answer + 1;
            wrongOptionB = answer - 15;
            wrongOptionC = answer - 2;

        }else if(patternIndex == 4){
            wrongOptionA = answer + 10;
            wrongOptionB = answer - 5;
            wrongOptionC = answer - 10;

        }else if(patternIndex == 5){
            wrongOptionA = answer + 12;
            wrongOptionB = answer - 5;
            wrongOptionC = answer - 10;

        }else if(patternIndex == 6){
            wrongOptionA = answer + 7;
            wrongOptionB = answer - 15;
            wrongOptionC = answer - 9;

        }else if(patternIndex == 7){
            wrongOptionA = answer + 12;
            wrongOptionB = answer - 15;
            wrongOptionC = answer - 12;

        }else if(patternIndex == 8){
            wrongOptionA = answer + 15;
            wrongOptionB = answer - 10;
            wrongOptionC = answer - 15;

        }

    }

    /**
     * Offsets range from -25 to +25; an answer of 72 with pattern 6 gives 89, 47 and 53.
     */
    private void wrongOptionsUpTo100(){
        if(patternIndex == 1){
            wrongOptionA = answer - 10;
            wrongOptionB = answer - 15;
            wrongOptionC = answer - 25;


        }else if(patternIndex == 2){
            wrongOptionA = answer + 10;
            wrongOptionB = answer - 15;
            wrongOptionC = answer + 25;

        }else if(patternIndex == 3){
            wrongOptionA = answer + 10;
            wrongOptionB = answer - 15;
            wrongOptionC = answer - 20;

        }else if(patternIndex == 4){
            wrongOptionA = answer + 20;
            wrongOptionB = answer - 10;
            wrongOptionC = answer - 20;

        }else if(patternIndex == 5){
            wrongOptionA = answer + 22;
            wrongOptionB = answer - 10;
            wrongOptionC = answer - 20;

        }else if(patternIndex == 6){
            wrongOptionA = answer + 17;
            wrongOptionB = answer - 25;
            wrongOptionC = answer - 19;

        }else if(patternIndex == 7){
            wrongOptionA = answer + 12;
            wrongOptionB = answer - 15;
            wrongOptionC = answer - 12;

        }else if(patternIndex == 8){
            wrongOptionA = answer + 25;
            wrongOptionB = answer - 20;
            wrongOptionC = answer - 25;

        }

    }

    /**
     * Left-pads each value by digit count so the left-aligned texts line up: 7 gets two spaces, 42
     * gets one, and 130 none. Negative values count as below 10 and get two spaces.
     */
    private void formatOptions() {
        if(answer < 10){
            displayAnswer = "  "+String.valueOf(answer);

        }else if(answer < 100){
            displayAnswer = " "+String.valueOf(answer);

        }else{
            displayAnswer = String.valueOf(answer);

        }


        if(wrongOptionA < 10){
            displayOptionA = "  "+String.valueOf(wrongOptionA);

        }else if(wrongOptionA < 100){
            displayOptionA = " "+String.valueOf(wrongOptionA);

        }else{
            displayOptionA = String.valueOf(wrongOptionA);

        }


        if(wrongOptionB < 10){
            displayOptionB = "  "+String.valueOf(wrongOptionB);

        }else if(wrongOptionB < 100){
            displayOptionB = " "+String.valueOf(wrongOptionB);

        }else{
            displayOptionB = String.valueOf(wrongOptionB);

        }


        if(wrongOptionC < 10){
            displayOptionC = "  "+String.valueOf(wrongOptionC);

        }else if(wrongOptionC < 100){
            displayOptionC = " "+String.valueOf(wrongOptionC);

        }else{
            displayOptionC = String.valueOf(wrongOptionC);

        }

    }

    private void placeOptions(){
        // The answer goes into the drawn slot, and the distractors fill the other slots in a fixed
        // arrangement. Slot 3, for example, puts B top left, A top right, the answer bottom left
        // and C bottom right.
        if (correctPosition == 1) {
            correctChoiceIndex = 1;

            answerTopLeftText.a(displayAnswer);
            answerTopRightText.a(displayOptionA);
            answerBottomLeftText.a(displayOptionB);
            answerBottomRightText.a(displayOptionC);
        } else if (correctPosition == 2) {
            correctChoiceIndex = 2;

            answerTopLeftText.a(displayOptionA);
            answerTopRightText.a(displayAnswer);
            answerBottomLeftText.a(displayOptionB);
            answerBottomRightText.a(displayOptionC);
        } else if (correctPosition == 3) {
            correctChoiceIndex = 3;

            answerTopLeftText.a(displayOptionB);
            answerTopRightText.a(displayOptionA);
            answerBottomLeftText.a(displayAnswer);
            answerBottomRightText.a(displayOptionC);
        } else if (correctPosition == 4) {
            correctChoiceIndex = 4;

            answerTopLeftText.a(displayOptionB);
            answerTopRightText.a(displayOptionA);
            answerBottomLeftText.a(displayOptionC);
            answerBottomRightText.a(displayAnswer);
        }

    }

    private void incrementQuestionCount(){
        // The counter text gets grouping separators through formatNumber.
        questionCount = questionCount + 1;

        counterText.a(formatNumber(questionCount));

    }

    private void showToast(final String message) {
        // The Toast is built and shown inside runOnUiThread, so the game callbacks and onKeyDown
        // can all call this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });


    }

    /**
     * Returns the value with thousands grouping for the default locale, for example 1234 as 1,234
     * under an English locale. It returns null if parsing throws.
     */
    private String formatNumber(int value) {

        String theValue = null;

        try {

            theValue = String.format("%,d", Long.parseLong( String.valueOf(value).toString()) );

        } catch (NumberFormatException nfe) {

            // Handle the condition when str is not a number.

        }

        return theValue;

    }

    private void startCountdown(){
        // createCountdownTimer assigns countdownTimer, which the next line uses.
        createCountdownTimer();
        mainScene.a(countdownTimer);

    }

    private void createCountdownTimer(){
        // Built with 0.1 and true; the handler counts each call as one tenth of a second.
        countdownTimer = new org.andengine.b.b.c.b(0.1f,true,new org.andengine.b.b.c.a(){
            @Override
            public void a(final org.andengine.b.b.c.b timer) {
                tenthsElapsed = tenthsElapsed + 1;
                // Elapsed seconds as a float; 57 ticks display as 5.7.
                float secondsElapsed = tenthsElapsed / 10;
                timerText.a(String.valueOf(secondsElapsed));
                // Zero is tested before the decrement. Starting from 200 tenths, tick 200 brings
                // remainingSeconds to 0.0 and tick 201 ends the game, about 20.1 seconds after the
                // refill.
                if (remainingSeconds == 0) {
                    playWrongSound();
                    showTimeoutParticles(620, 75, exclamationRegion);
                    endGame();

                } else {
                    remainingTenths = remainingTenths - 1;
                    remainingSeconds = remainingTenths / 10;

                    bonusTimerText.a(String.valueOf(remainingSeconds));
                    // Exact float equality works here because remainingTenths holds whole numbers,
                    // and a multiple of 10 divided by 10 is exact (150 / 10 is 15.0). A refill of
                    // 100 tenths shows 9.9 on its first tick, so the 15 and 10 colours never
                    // appear there.
                    if (remainingSeconds == 15) {
                        bonusTimerText.a(colorYellow);
                    }

                    if (remainingSeconds == 10) {
                        bonusTimerText.a(colorOrange);
                    }

                    if (remainingSeconds == 5) {
                        bonusTimerText.a(colorDarkRed);
                    }

                }
                timer.a();
            }
        });


    }

    /**
     * Start callback built with 1. It writes the first question, starts the countdown, restores
     * the board colours, sets the counter to 1, clears dimOverlay and enables the touch areas, in
     * that order, so the first tap already has a question to check.
     */
    private void scheduleGameStart(){
        dx.a(currentTimer = new org.andengine.b.b.c.b(1,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                generateQuestion();
                startCountdown();
                resetChoices();
                resetCounterText();
                dimOverlay.f(0f);
                enableTouchAreas();

            }
        }));

    }

    private void endGame(){
        // readElapsedTime must come before saveHighScore, which divides by elapsedSeconds.
        // countdownTimer then goes to mainScene.b, the counterpart of the mainScene.a call in
        // startCountdown.
        readElapsedTime();
        saveHighScore();
        mainScene.b(countdownTimer);
        disableTouchAreas();
        showResults();

    }

    /**
     * elapsedSeconds comes from what timerText holds, not from tenthsElapsed, so it is the last
     * value displayed. An empty text, before the first tick, counts as 0; otherwise it must be
     * something Float.parseFloat accepts, as String.valueOf(float) output is.
     */
    private void readElapsedTime(){
        String elapsedText = timerText.z().toString();
        elapsedSeconds = elapsedText.isEmpty() ? 0 : Float.parseFloat(elapsedText);

    }

    private void saveHighScore(){
        // Correct answers per second. The int count is promoted to float, so questionCount 11
        // after 20.0 seconds gives 10 / 20.0 = 0.5. A time of zero gives NaN for zero answers and
        // Infinity otherwise, by float division.
        currentRate = (questionCount - 1) / elapsedSeconds;

        // With no stored record, the bestRate from loadHighScore is 0 or NaN, so it is replaced
        // with 0.01, and any rate above that is saved.
        if(savedCount == 0 || savedSeconds == 0){
            bestRate = 0.01f;
        }

        // Only a better rate is written. Count and time are stored rather than the rate, and
        // loadHighScore divides them again. Mode 0 is private mode, and commit writes
        // synchronously.
        if(currentRate > bestRate){
            SharedPreferences settings = getSharedPreferences("SurvivalMode", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("HowManyQuestionAnswered", questionCount - 1);
            editor.putFloat("SurvivalTime", elapsedSeconds);
            editor.commit();
        }
    }

    private void loadHighScore() {
        SharedPreferences settings = getSharedPreferences("SurvivalMode", 0);
        savedCount = settings.getInt("HowManyQuestionAnswered", 0);
        savedSeconds = settings.getFloat("SurvivalTime", 0);
        // With nothing stored this is 0 / 0.0, which is NaN; saveHighScore replaces it before
        // comparing.
        bestRate = savedCount / savedSeconds;
    }

    private void showResults(){
        // Music starts at once; the callback built with 1.2 then sets up the result screen.
        playWinMusic();
        dx.a(currentTimer = new org.andengine.b.b.c.b(1.2f,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                // hideGameBoard starts first, then the overlay, the panel and the result texts are
                // passed to mainScene.b.
                hideGameBoard();
                mainScene.b((org.andengine.c.b_2) tapOverlay);
                mainScene.b((org.andengine.c.b_2) answerPanel);
                mainScene.b((org.andengine.c.b_2) questionNumberText);
                questionNumberText.f(0f);
                questionNumberText.a_(360, -500);
                questionNumberText.f(1f);
                mainScene.b((org.andengine.c.b_2) correctText);
                correctText.f(0f);
                mainScene.b((org.andengine.c.b_2) secondsText);
                secondsText.f(0f);
                tapOverlay.a(new org.andengine.c.a.a(1, 0f, 0.7f));
                answerPanel.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));
                // questionCount - 1 is the number of correct answers, because the counter starts
                // at 1 and rises once per correct answer.
                questionNumberText.a(String.valueOf(questionCount - 1));
                correctText.a("Correct");

                // Wider times need more room: above 99 seconds x becomes 0 with e(0.75f), above 9
                // x becomes 50 with e(0.9f), and otherwise x stays 75. A time of 45.3 seconds
                // gives 50, which animateResults applies.
                if(elapsedSeconds > 99){
                    secondsTextX = 0;
                    secondsText.e(0.75f);
                }else if(elapsedSeconds > 9){
                    secondsTextX = 50;
                    secondsText.e(0.9f);
                }
                secondsText.a("@" + String.valueOf(elapsedSeconds) + " seconds");
                animateResults();
            }
        }));
    }

    private void animateResults(){
        // The pairs -700 to 100, -500 to 500, 1600 to 600 and 1700 to 700 each end at the y
        // coordinate that createSprites or createTexts gives that item.
        answerPanel.a(new i(1,-700,100, org.andengine.d.h.a.b.a()));
        questionNumberText.a(new i(1,-500,500, org.andengine.d.h.a.b.a()));
        correctText.a(new i(1,1600,600, org.andengine.d.h.a.b.a()));
        secondsText.a(new i(1,1700,700, org.andengine.d.h.a.b.a()));

        correctText.a_(220,1400);
        correctText.f(1f);
        questionNumberText.a(colorWhite);
        secondsText.a_(secondsTextX, 1700);
        secondsText.f(1f);
        // The callback built with 2.3 shows the skip hint and makes tapOverlay touchable, so a
        // skip tap works only after the results have been laid out.
        dx.a(currentTimer = new org.andengine.b.b.c.b(2.3f,false,new org.andengine.b.b.c.a(){
            @Override
            public void a(org.andengine.b.b.c.b timer) {
                showToast("Touch to skip");

                enableSkipTouch();
            }
        }));
    }

    private void hideGameBoard(){
        // The texts and the question board get value pairs that start at their createTexts or
        // createSprites y (70, 520, 0) and end well below zero; counterText, built at y 510, gets
        // 520 like timerText.
        bonusTimerText.a(new i(1,70,-920, org.andengine.d.h.a.b.a()));
        timerText.a(new i(1,520,-1520, org.andengine.d.h.a.b.a()));
        counterText.a(new i(1,520,-1520, org.andengine.d.h.a.b.a()));
        questionSprite.a(new i(1,0,-920, org.andengine.d.h.a.b.a()));
        questionText.a(new i(1,0,-400, org.andengine.d.h.a.b.a()));
        slideOutTopLeft();
        slideOutTopRight();
        slideOutBottomLeft();
        slideOutBottomRight();

    }

    private void enableSkipTouch(){
        // Only from here does tapOverlay, whose handler calls showAdOrReturn, receive touches
        // through mainScene.a.
        mainScene.a((org.andengine.c.d.d) tapOverlay);
    }

    private void initResultColors(){
        // The result texts use colorWhite, so initColors must have run first, as the order in c()
        // ensures.
        correctText.a(colorWhite);
        secondsText.a(colorWhite);
    }

    private void loadSounds(){
        // Music and short sounds come from different folders and loaders: win and fail from mfx/,
        // the rest from sfx/. Each load failure goes to the logger in its catch block, and loading
        // continues.
        org.andengine.a.b.b.a("mfx/");

        try {
            winSound = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }

        winSound.a(0.4f);

        try {
            failSound = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }

        failSound.a(0.6f);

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
            finalShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }

        finalShortSound.a(.15f);

        try {
            finalLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }

        finalLongSound.a(.15f);

        try {
            gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
        } catch (final IOException e) {
            org.andengine.d.e.a.a(e);
        }

        gongSound.a(.75f);


    }

    private void playWinMusic(){
        playMusic(winSound);

    }

    /**
     * Plays only when sound is on and the music is loaded. An IllegalStateException from the
     * player is ignored, so a music problem does not stop the result screen.
     */
    private void playMusic(org.andengine.a.b.a_2 sound){
        if (soundEnabled && sound != null) {
            try {
                sound.d();
            } catch (final IllegalStateException e) {
            }
        }

    }

    /**
     * Plays correct.ogg when sound is on.
     */
    private void playCorrectSound(){
        if(soundEnabled){
            correctSound.d();
        }

    }

    private void playWrongSound(){
        // Plays a wrong-answer sound when sound is on; wrongSoundIndex is set to 2 just before the
        // choice between the two sounds.
        if(soundEnabled){

            wrongSoundIndex = 2;
            if(wrongSoundIndex == 1){
                wrongSoundA.d();
            }else{
                wrongSoundB.d();
            }

        }
    }

    private void loadSoundSetting(){
        // Sound defaults to on when the SoundStatus preference has no Sound entry.
        SharedPreferences settings = getSharedPreferences("SoundStatus", 0);
        soundEnabled = settings.getBoolean("Sound", true);
    }
    private void returnToMain(){
        // finish() ends this activity and Main is then started with an explicit Intent. finish
        // does not stop the method, so startActivity still runs.
        Intent i = new Intent(MathSurvivalStartApp.this, Main.class);
        finish();
        startActivity(i);
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // The first back press only warns and sets exitPressed; every later one goes to exitGame.
        // Returning true consumes the event, so the default back handling does not run for these
        // presses.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if(exitPressed == false){
                exitPressed = true;
                showToast("Press back once more to exit");
            }else{
                exitGame();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitGame(){
        // Takes the same ad-or-return path as the result-screen tap.
        exitPressed = true;
        showAdOrReturn();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadInterstitialAd(){

        // The ad unit id comes from the Admob_id string resource. A request is built and passed to
        // the ad before the listener is attached.
        interstitialAd = new com.google.android.gms.ads.d(this);
        interstitialAd.a(getString(R.string.Admob_id));
        com.google.android.gms.ads.b_2 adRequest = new com.google.android.gms.ads.b_2.a().a();

        interstitialAd.a(adRequest);

        // Listener callbacks: a() returns to Main, and b() marks the ad as loaded for
        // showAdOrReturn.
        interstitialAd.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
                returnToMain();

            }

            @Override
            public void b() {
                adLoaded = true;
            }
        });

    }

    // reklam yüklendiyse göster, yoksa ana ekrana dön
    public void showAdOrReturn(){
        // Without a loaded ad, the method returns to Main at once. Otherwise interstitialAd.a() is
        // called on the UI thread, and the return to Main comes later from the listener's a().
        if (adLoaded) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.a();
                }
            });
        } else {
            returnToMain();
        }


    }
}
