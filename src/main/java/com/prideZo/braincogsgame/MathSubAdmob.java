/*
 * Runs one ten-question subtraction stage on a portrait 720 by 1280 layout. Difficulty, operation
 * and stage name come from the launching intent. Saved points, sound, purchase and unlock flags
 * come from SharedPreferences, and textures, fonts and sounds are built before the scene. Each tap
 * on one of four quadrants sets isCorrect, which either adds points with a streak bonus and slides
 * the boards for the next question, or greys out the choice and drops a star. A countdown callback
 * lowers timeBonusValue and ends the stage at its last threshold, as does the fourth wrong tap.
 * After the tenth correct answer, delayed callbacks count up the result, store it, check unlock
 * thresholds and let a tap or back press leave through leaveScreen.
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
 * All stage state lives in fields shared by the scheduled callbacks and touch handlers. c() builds
 * sprites and texts from the textures and fonts that b() creates, so b() must have run before c().
 */
public class MathSubAdmob extends SimpleBaseGameActivity {

    @Override
    public org.andengine.b.c.b a() {

        // The camera spans the fixed 720 by 1280 design size held in cameraWidth and cameraHeight,
        // and every position used in this class is in that space.
        org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, cameraWidth, cameraHeight);
        // PORTRAIT_FIXED matches the tall layout: board on top, two rows of choices below.
        final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED, new org.andengine.b.c.a.b(), camera);
        engineOptions.d().b(true).a(true);

        return engineOptions;
    }

    int difficulty;
    /**
     * Only the default. b() overwrites it from the intent, and it then picks the choice font and
     * layout, and the menu activity openMainMenu returns to.
     */
    int operation = 1; //plus
    String stageName = "";
    /**
     * The layout is built on these two sizes. Half the width, 360, is the x of the right-hand
     * column of choices, and 640 and 960 are the tops of the two choice rows.
     */
    int cameraWidth = 720;
    int cameraHeight = 1280;

    @Override
    protected void b() {
        org.andengine.opengl.c.a.a.b.a("gfx/");

        //-- Passing Operation and Difficulty from previous activity --//
        difficulty = getIntent().getExtras().getInt("Diff");
        // The launching intent must carry the Diff, Operation and Stage extras. stageName is also
        // the name of the SharedPreferences file that loadStagePrefs and saveStagePrefs use for
        // this stage.
        operation = getIntent().getExtras().getInt("Operation");
        stageName = getIntent().getExtras().getString("Stage");
        //-- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- -- --//

        loadSoundSetting();
        // This must follow the line that reads stageName, because loadStagePrefs opens the
        // preferences file named after the stage.
        loadStagePoints();

        // purchased must be known before c() runs, because configureDifficulty and the countdown
        // thresholds read it.
        loadPurchase();

        // createFonts picks font sizes from difficulty and operation, so it only works after those
        // values are read above.
        createTextures();
        createFonts();

        // Sounds are loaded last. Every play helper checks soundEnabled, which loadSoundSetting
        // has already set.
        loadSounds();

    }

    /**
     * Full-screen and panel rectangles. touchRect takes the tap that leaves the screen, and
     * totalRect, timeRect and stageRect back the three result panels.
     */
    org.andengine.c.c.a_2 dimRect, touchRect, totalRect, timeRect, stageRect;
    /**
     * Each choice board has a normal and a grey sprite at the same position, and the grey one is
     * shown instead of the normal one after a wrong tap.
     */
    org.andengine.c.f.a_2 backSprite, questionBoardSprite, choiceLeftSprite, choiceRightSprite, choiceLeftAltSprite, choiceRightAltSprite,
            choiceLeftGreySprite, choiceRightGreySprite, choiceLeftAltGreySprite, choiceRightAltGreySprite,
            starSprite1, starSprite2, starSprite3, cogSprite, notifySprite;

    /**
     * questionText points to whichever of the four difficulty-specific texts createTexts built.
     * The other fields hold the in-game texts and the result and fail screen texts.
     */
    b_2 questionTextEasy, questionTextMedium, questionTextHard, questionTextExpert, questionText, choiceText1, choiceText2, choiceText3, choiceText4,
            timerText, questionCountText, scoreText, totalLabel, timeLabel, stageLabel, totalValueText, timeValueText, stageValueText,
            flawlessLabel, unlockedText, failText;

    /**
     * One font per size. The four question fonts are exclusive: createFonts fills only the one
     * that matches difficulty.
     */
    org.andengine.opengl.a.a_2 questionFontEasy, questionFontMedium, questionFontHard, questionFontExpert, choiceFont, timerFont,
            countFont, scoreFont, labelFont, valueFont, unlockedFont, failFont;

    //--Atlasses for display fonts--//
    org.andengine.opengl.c.a_2 operationSingleAtlas, operationDiff2Atlas, operationDiff3Atlas, operationDiff4Atlas, bigNumberAtlas, mediumNumberAtlas, smallNumberAtlas, labelAtlas, bigLabelAtlas, unlockedAtlas, failAtlas, answerAtlas1;

    org.andengine.opengl.c.c.c backTexture;

    //-- Atlases and textures for the sprites on the game scene --//
    org.andengine.opengl.c.a.a.a_2 backAtlas, questionBoardAtlas, choiceLeftAtlas, choiceRightAtlas, choiceLeftAltAtlas, choiceRightAltAtlas, choiceLeftGreyAtlas, choiceRightGreyAtlas, choiceLeftAltGreyAtlas, choiceRightAltGreyAtlas, exclamationAtlas, plusAtlas, chalkAtlas1, chalkAtlas2, chalkAtlas3, cogAtlas, notifyAtlas;

    org.andengine.opengl.c.c.c
            questionBoardTexture, choiceLeftGreyTexture, choiceRightGreyTexture, choiceLeftAltGreyTexture, choiceRightAltGreyTexture,
    //-- Exclamation marks for wrong answers and plus signs for correct ones --//
            exclamationTexture, plusTexture,
            starTexture1, starTexture2, starTexture3;

    /**
     * Set from the Purchase preference. When true, configureDifficulty starts timeBonusValue at
     * 2000, and the countdown thresholds move 200 ticks later.
     */
    boolean purchased = false;
    private org.andengine.a.b.a_2 winMusic, failMusic;
    private org.andengine.a.c.a_2 correctSound, wrongSoundA, wrongSoundB, countShortSound, countLongSound, gongSound;
    /**
     * Read once in b(), with a default of true. Every sound and music call checks it first.
     */
    boolean soundEnabled;

    @Override
    protected e c() {

        dx.a(new org.andengine.c.h.c());

        //-- Scene --//
        scene = new e();

        // Sprites are added to the scene before the texts, so the texts are attached after the
        // boards they sit on.
        createSprites();

        createTexts();
        // This needs the texts from createTexts, since it clears and colours them, and it also
        // creates the three count-up callbacks used on the result screen.
        initColorsAndTexts();

        //--Attach touch for selecting answer--//
        createAnswerTouches();
        // The intro callback is only scheduled here. It generates the first question and registers
        // the answer touches after its delay.
        startStageIntro();

        // createAnswerTouches registered all four quadrants, so they are removed at once. Nothing
        // can be tapped until the intro callback calls attachAnswerTouches.
        detachAnswerTouches();

        // setupTotalDisplay copies mainPoints into pointsBeforeStage. By now loadMainPointsPrefs
        // has already taken this stage's earlier points out of mainPoints.
        setupTotalDisplay();

        //-- Load unlock status --//
        loadCogsPrefs();
        // These flags are read once per stage. checkCogUnlocks and checkOperationUnlocks compare
        // against these in-memory copies, not the stored values.
        loadOperationPrefs();

        // The unlock text is chosen here, from the stored total, long before any unlock is known
        // to happen at the end of the stage.
        showUnlockMessage();

        //-- Setup ads --//
        runOnUiThread(new Runnable()
        {
            @Override public void run()
            {
                // setupAds runs through runOnUiThread, and its listener later sets adReady, which
                // leaveScreen reads.
                setupAds();
            }
        });
        return scene;
    }

    /**
     * correctChoice is 1 to 4 and always equals choiceShuffle after assignChoiceTexts. The answer
     * handlers compare selectedChoice against it.
     */
    int operand1, operand2, operand3, operand4, answer, wrong1, wrong2, wrong3, choiceShuffle, correctChoice /*is answer at choice1,2,3,or 4*/;
    /**
     * Each scheduled callback is assigned here, so lastCall only ever holds the most recently
     * scheduled one.
     */
    org.andengine.b.b.c.b lastCall;
    e scene;
    /**
     * runningPoints is the stage score, which grows by pointsPerAnswer plus streakBonus.
     * mainPoints is the stored overall total minus this stage's old share, and totalPoints is the
     * time bonus plus stage points rolled onto it at the end.
     */
    int pointsPerAnswer, runningPoints, streakBonus, savedStagePoints, savedMainPoints, mainPoints, totalPoints, savedTimeBonus;
    /**
     * streakOpen and wasCorrectLast drive the streak bonus in updateScore. timeUp stops touches
     * from being reattached after a fail. backPressedOnce makes back need two presses until the
     * result screen sets it.
     */
    boolean isCorrect = false, stagesComplete = false, streakOpen = true, wasCorrectLast = false, timeUp = false, backPressedOnce = false;
    private float tapX, tapY;
    /**
     * timerTicks counts countdown callbacks. The three pairs of elapsed time and progress belong
     * to the score, time bonus and stage point count-ups.
     */
    float timerTicks, scoreElapsedTime, timeElapsedTime, scoreProgress, timeProgress;
    d scoreTimer, timeTimer, stageTimer;
    org.andengine.d.d.a colorGreen, colorLime, colorYellow, colorOrange, colorRed, colorBrown, colorGrey, colorChalk;

    /**
     * pulseTotalPoint reuses these two objects for every correct answer, calling c() on each
     * before handing them to scoreText again.
     */
    k scaleInEffect = new k(0.4f, 1f, 1.15f, org.andengine.d.h.a.b.a());
    k scaleOutEffect = new k(0.4f, 1.15f, 1f, org.andengine.d.h.a.b.a());
    /**
     * questionNumber is the question now on screen, from 1 to 10. timeBonusValue starts at 1000
     * and is lowered by the countdown. wrongCount drives star loss. stageCounter counts wrong taps
     * over the whole stage.
     */
    int questionNumber = 1, starCount, timeBonusValue = 1000, wrongPattern = 0, wrongCount = 0, stagePointGain, scoreTarget, stageCounter = 0;
    // Extra timer ticks before the time bonus starts dropping
    int stageBasePoints = 0, extraBasePoints = 0;
    float currentTime, stageElapsedTime, stageProgress, displayedScore;
    int stagePoints, timeBonusTotal, stageGain, pointsBeforeStage;

    String displayAnswer, displayWrong1, displayWrong2, displayWrong3, displayedTimeText, displayedStageText;

    /**
     * Builds the colour constants and then empties the texts so nothing shows during the intro. It
     * ends by creating, without attaching, the three count-up callbacks that the result screen
     * attaches later.
     */
    private void initColorsAndTexts() {
        colorGreen = new org.andengine.d.d.a(0.584F, 0.933F, 0.082F, 1.0F);
        colorLime = new org.andengine.d.d.a(0.839F, 0.965F, 0.165F, 1.0F);
        colorYellow = new org.andengine.d.d.a(0.945F, 0.949F, 0.243F, 1.0F);
        colorOrange = new org.andengine.d.d.a(0.949F, 0.741F, 0.243F, 1.0F);
        colorRed = new org.andengine.d.d.a(0.541F, 0.027F, 0.027F, 1.0F);
        colorChalk = new org.andengine.d.d.a(0.878F, 0.859F, 0.82F, 1.0F);
        //Text color for answer choices
        colorBrown = new org.andengine.d.d.a(0.208F, 0.145F, 0.055F, 1.0F);
        //-- Color for greyed out wrong answers --//
        colorGrey = new org.andengine.d.d.a(0.451F, 0.451F, 0.451F, 1.0F);
        // Called here so pointsPerAnswer, the countdown offsets and, for purchased players, the
        // starting time bonus of 2000 are set before any question or tick happens.
        configureDifficulty();
        choiceText1.a("");
        choiceText2.a("");
        choiceText3.a("");
        choiceText4.a("");
        //--
        scoreText.a("");
        questionCountText.a("");
        timerText.a("");
        questionText.a("");
        // unlockedText is only coloured here. Its wording comes later from showUnlockMessage.
        unlockedText.a(colorOrange);

        //-- Hide stage stars until the stage starts --//
        starSprite1.a(false);
        starSprite2.a(false);
        starSprite3.a(false);
        //-- -- --

        timerText.a(colorGreen);
        questionText.a(colorChalk);
        questionCountText.a(colorChalk);
        // The callbacks are created once and reused. countTimeBonus, countStagePoints and
        // animateStagePoints only attach them and reset their elapsed times.
        createScoreTimer();
        createTimeTimer();
        createStageTimer();
    }


    /**
     * Runs when the intro ends. It shows the three stars and starts their shake paths, which are
     * saved in starPathHolder1 to 3 so popStar and dropLostStars can later remove the same
     * objects. The count resets to "1/10", matching the starting questionNumber.
     */
    private void resetStageStars() {
        starSprite1.a(true);
        starSprite2.a(true);
        starSprite3.a(true);
        shakeSpriteA(starSprite1);
        shakeSpriteB(starSprite2);
        shakeSpriteC(starSprite3);
        questionCountText.a("1/10");
    }

    /**
     * Loads each image into its own atlas sized to the image and calls f() on each atlas after
     * loading. The top and bottom choice rows read the same two image files into separate atlases
     * and textures, so every choice sprite has its own texture.
     */
    private void createTextures() {
        // The background atlas is the full 720 by 1280 design size, and the question board below
        // covers the top 640 pixels.
        backAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (cameraWidth), (cameraHeight), org.andengine.opengl.c.f.b);
        backTexture = org.andengine.opengl.c.a.a.b.a(backAtlas, this, "back.png", (0), (0));
        backAtlas.f();

        //--Question Board--//
        questionBoardAtlas = new org.andengine.opengl.c.a.a.a_2(m(), cameraWidth, 640, org.andengine.opengl.c.f.b);
        questionBoardTexture = org.andengine.opengl.c.a.a.b.a(questionBoardAtlas, this, "questionboard.png", (0), (0));
        questionBoardAtlas.f();

        //-- Choice Boards --//
        choiceLeftAtlas = new org.andengine.opengl.c.a.a.a_2(m(), ((cameraWidth / 2)), (320), org.andengine.opengl.c.f.b);
        choiceLeftTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftAtlas, this, "choiceboardLeft.png", (0), (0));
        choiceLeftAtlas.f();

        choiceLeftGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), ((cameraWidth / 2)), (320), org.andengine.opengl.c.f.b);
        choiceLeftGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAtlas, this, "choiceboardLeftGrey.png", (0), (0));
        choiceLeftGreyAtlas.f();

        choiceRightAtlas = new org.andengine.opengl.c.a.a.a_2(m(), ((cameraWidth / 2)), (320), org.andengine.opengl.c.f.b);
        choiceRightTexture = org.andengine.opengl.c.a.a.b.a(choiceRightAtlas, this, "choiceboardRight.png", (0), (0));
        choiceRightAtlas.f();

        choiceRightGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), ((cameraWidth / 2)), (320), org.andengine.opengl.c.f.b);
        choiceRightGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAtlas, this, "choiceboardRightGrey.png", (0), (0));
        choiceRightGreyAtlas.f();

        choiceLeftAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), ((cameraWidth / 2)), (320), org.andengine.opengl.c.f.b);
        choiceLeftAltTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftAltAtlas, this, "choiceboardLeft.png", (0), (0));
        choiceLeftAltAtlas.f();

        choiceLeftAltGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), ((cameraWidth / 2)), (320), org.andengine.opengl.c.f.b);
        choiceLeftAltGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceLeftAltGreyAtlas, this, "choiceboardLeftGrey.png", (0), (0));
        choiceLeftAltGreyAtlas.f();

        choiceRightAltAtlas = new org.andengine.opengl.c.a.a.a_2(m(), ((cameraWidth / 2)), (320), org.andengine.opengl.c.f.b);
        choiceRightAltTexture = org.andengine.opengl.c.a.a.b.a(choiceRightAltAtlas, this, "choiceboardRight.png", (0), (0));
        choiceRightAltAtlas.f();

        choiceRightAltGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), ((cameraWidth / 2)), (320), org.andengine.opengl.c.f.b);
        choiceRightAltGreyTexture = org.andengine.opengl.c.a.a.b.a(choiceRightAltGreyAtlas, this, "choiceboardRightGrey.png", (0), (0));
        choiceRightAltGreyAtlas.f();
        //-- -- --

        //-- Stars on Chalkboard --//
        chalkAtlas1 = new org.andengine.opengl.c.a.a.a_2(m(), (90), (90), org.andengine.opengl.c.f.b);
        starTexture1 = org.andengine.opengl.c.a.a.b.a(chalkAtlas1, this, "chalkstar.png", (0), (0));
        chalkAtlas1.f();

        chalkAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), (90), (90), org.andengine.opengl.c.f.b);
        starTexture2 = org.andengine.opengl.c.a.a.b.a(chalkAtlas2, this, "chalkstar.png", (0), (0));
        chalkAtlas2.f();

        chalkAtlas3 = new org.andengine.opengl.c.a.a.a_2(m(), (90), (90), org.andengine.opengl.c.f.b);
        starTexture3 = org.andengine.opengl.c.a.a.b.a(chalkAtlas3, this, "chalkstar.png", (0), (0));
        chalkAtlas3.f();
        //-- -- --
        //----Atlas and Texture for cog unlock display ----//
        cogAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (680), (347), org.andengine.opengl.c.f.b);
        cogTexture = org.andengine.opengl.c.a.a.b.a(cogAtlas, this, "newcog.png", (0), (0));
        cogAtlas.f();


        notifyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (680), (347), org.andengine.opengl.c.f.b);
        notifyTexture = org.andengine.opengl.c.a.a.b.a(notifyAtlas, this, "notify.png", (0), (0));
        notifyAtlas.f();

        //----Atlas and Texture for exclamation marks and plus signs display ----//
        exclamationAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (36), (36), org.andengine.opengl.c.f.b);
        exclamationTexture = org.andengine.opengl.c.a.a.b.a(exclamationAtlas, this, "exclamation.png", (0), (0));
        exclamationAtlas.f();

        plusAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (36), (36), org.andengine.opengl.c.f.b);
        plusTexture = org.andengine.opengl.c.a.a.b.a(plusAtlas, this, "plus.png", (0), (0));
        plusAtlas.f();

    }

    org.andengine.opengl.c.c.c choiceLeftTexture, choiceRightTexture, choiceLeftAltTexture, choiceRightAltTexture;

    /**
     * Places the board on the top half and the four choice quadrants in two rows at y 640 and 960,
     * with x 0 and 360. Each grey board sits hidden exactly under its normal board so a wrong tap
     * only needs to swap which one shows.
     */
    private void createSprites() {
        backSprite = new org.andengine.c.f.a_2(0, 0, backTexture, l());
        scene.b((org.andengine.c.b_2) backSprite);

        //--Question--//
        questionBoardSprite = new org.andengine.c.f.a_2(0, 0, questionBoardTexture, l());
        //--answers//
        scene.b((org.andengine.c.b_2) questionBoardSprite);
        //--top row--//
        choiceLeftSprite = new org.andengine.c.f.a_2(0, 640, choiceLeftTexture, l());
        scene.b((org.andengine.c.b_2) choiceLeftSprite);
        choiceLeftGreySprite = new org.andengine.c.f.a_2(0, 640, choiceLeftGreyTexture, l());
        scene.b((org.andengine.c.b_2) choiceLeftGreySprite);
        choiceLeftGreySprite.a(false);

        choiceRightSprite = new org.andengine.c.f.a_2(360, 640, choiceRightTexture, l());
        scene.b((org.andengine.c.b_2) choiceRightSprite);
        choiceRightGreySprite = new org.andengine.c.f.a_2(360, 640, choiceRightGreyTexture, l());
        scene.b((org.andengine.c.b_2) choiceRightGreySprite);
        choiceRightGreySprite.a(false);
        //--bottom row--//
        choiceLeftAltSprite = new org.andengine.c.f.a_2(0, 960, choiceLeftAltTexture, l());
        scene.b((org.andengine.c.b_2) choiceLeftAltSprite);
        choiceLeftAltGreySprite = new org.andengine.c.f.a_2(0, 960, choiceLeftAltGreyTexture, l());
        scene.b((org.andengine.c.b_2) choiceLeftAltGreySprite);
        choiceLeftAltGreySprite.a(false);

        choiceRightAltSprite = new org.andengine.c.f.a_2(360, 960, choiceRightAltTexture, l());
        scene.b((org.andengine.c.b_2) choiceRightAltSprite);
        choiceRightAltGreySprite = new org.andengine.c.f.a_2(360, 960, choiceRightAltGreyTexture, l());
        scene.b((org.andengine.c.b_2) choiceRightAltGreySprite);
        choiceRightAltGreySprite.a(false);
        //--Stars on Chalkboard--//
        starSprite1 = new org.andengine.c.f.a_2(40, 50, starTexture1, l());
        scene.b((org.andengine.c.b_2) starSprite1);
        starSprite2 = new org.andengine.c.f.a_2(125, 50, starTexture2, l());
        scene.b((org.andengine.c.b_2) starSprite2);
        starSprite3 = new org.andengine.c.f.a_2(210, 50, starTexture3, l());
        scene.b((org.andengine.c.b_2) starSprite3);

        //--Cog unlock and notification displays--//
        cogSprite = new org.andengine.c.f.a_2(20, -500, cogTexture, l());
        notifySprite = new org.andengine.c.f.a_2(20, -500, notifyTexture, l());
        //--Create others--//

        dimRect = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l());
        dimRect.a(0, 0, 0);
        dimRect.f(0.7f);

        // The full-screen tap target for leaving. A touch of type 0 calls leaveScreen whether or
        // not time ran out. It only gets touches once enableTapToSkip or showFailScreen registers
        // it with scene.a.
        touchRect = new org.andengine.c.c.a_2(0, 0, cameraWidth, cameraHeight, l()) {
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float x, float y) {
                switch (touchEvent.e()) {
                    case 0:
                        if (!timeUp) {
                            leaveScreen();
                        } else if (timeUp){
                            leaveScreen();
                        }
                        break;
                }
                // Returning true for every touch type claims the touch, even for types other than
                // 0.
                return true;
            }
        };
        touchRect.a(0, 0, 0);
        touchRect.f(0);

        //-- Total Points --//
        totalRect = new org.andengine.c.c.a_2(25, 100, 670, 350, l());
        totalRect.a(0, 0, 0);
        totalRect.f(0);

        //-- Time Points --//
        timeRect = new org.andengine.c.c.a_2(25, 1500, 670, 350, l());
        timeRect.a(0, 0, 0);
        timeRect.f(0);

        //-- Stage Points --//
        stageRect = new org.andengine.c.c.a_2(25, 1900, 670, 350, l());
        stageRect.a(0, 0, 0);
        stageRect.f(0);

    }

    /**
     * Builds the question text in the size that matches difficulty, then the four choice texts and
     * the fixed HUD and result texts. difficulty must be 0 to 4, since any other value leaves
     * questionText unset while later code calls it on every question.
     */
    private void createTexts() {
        if (difficulty == 0 || difficulty == 1) {
            questionTextEasy = new b_2(cameraWidth / 2, 190, questionFontEasy, "4 + 3", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextEasy;
            scene.b((org.andengine.c.b_2) questionText);
        } else if (difficulty == 2) {
            questionTextMedium = new b_2(cameraWidth / 2, 230, questionFontMedium, "11 + 17", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextMedium;
            scene.b((org.andengine.c.b_2) questionText);
        } else if (difficulty == 3) {
            questionTextHard = new b_2(cameraWidth / 2, 260, questionFontHard, "33 + 97 + 23", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextHard;
            scene.b((org.andengine.c.b_2) questionText);
        } else if (difficulty == 4) {
            questionTextExpert = new b_2(cameraWidth / 2, 270, questionFontExpert, "99 + 37 + 23 + 99", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            questionText = questionTextExpert;
            scene.b((org.andengine.c.b_2) questionText);
        }
        // operation 4 uses the smaller choice font and nudges the texts down to y 735 and 1055.
        // Expert subtraction also shifts them right to x 125 and 435, so its four-digit answers
        // fit the 80-size font.
        if (operation == 4) {
            choiceText1 = new b_2(90, 735, choiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) choiceText1);
            choiceText2 = new b_2(400, 735, choiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) choiceText2);
            choiceText3 = new b_2(90, 1055, choiceFont, " C ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) choiceText3);
            choiceText4 = new b_2(400, 1055, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) choiceText4);
        } else if (operation == 2 && difficulty == 4) {
            choiceText1 = new b_2(125, 745, choiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) choiceText1);
            choiceText2 = new b_2(435, 745, choiceFont, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) choiceText2);
            choiceText3 = new b_2(125, 1065, choiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) choiceText3);
            choiceText4 = new b_2(435, 1065, choiceFont, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) choiceText4);
        } else {
            choiceText1 = new b_2(90, 720, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) choiceText1);
            choiceText2 = new b_2(400, 720, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) choiceText2);
            choiceText3 = new b_2(90, 1040, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) choiceText3);
            choiceText4 = new b_2(400, 1040, choiceFont, "999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
            scene.b((org.andengine.c.b_2) choiceText4);
        }
        // Right-aligned 40 pixels in from the edge, so the ticking time grows leftwards and does
        // not run off the board.
        timerText = new b_2(cameraWidth - 40, 520, timerFont, "9999.0", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        scene.b((org.andengine.c.b_2) timerText);
        scoreText = new b_2(cameraWidth - 40, 70, scoreFont, "999999", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        scene.b((org.andengine.c.b_2) scoreText);
        questionCountText = new b_2(170, 530, countFont, "10/10", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        scene.b((org.andengine.c.b_2) questionCountText);

        //-- Fail message --//
        failText = new b_2(120, -400, failFont, "FAIL", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());



        // Starts above the screen at y -375. showOperationUnlock brings it down to 625 together
        // with the notify panel.
        unlockedText = new b_2(75, -375, unlockedFont, "unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());

        //-- Total Points --//
        totalLabel = new b_2(cameraWidth - 40, -680, labelFont, "Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        totalValueText = new b_2(cameraWidth / 2, 200, valueFont, "1.000.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

        //-- Time Bonus Points --//
        timeLabel = new b_2(cameraWidth - 40, 1780, labelFont, "Time point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        timeValueText = new b_2(cameraWidth / 2, 600, valueFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());

        flawlessLabel = new b_2(cameraWidth - 40, 1780, labelFont, "Flawless", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        //-- Stage Points --//
        stageLabel = new b_2(cameraWidth - 40, 2180, labelFont, "Stage point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT), l());
        stageValueText = new b_2(cameraWidth / 2, 1000, valueFont, "10.000", new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
    }

    /**
     * Question font sizes fall as questions get longer: 170 for difficulties 0 and 1, 140 for 2,
     * 105 for 3 and 60 for 4. The two difficulty 4 branches build the same 60-size font. Choice
     * fonts are 90 for operation 4, 80 for expert subtraction and 120 otherwise.
     */
    private void createFonts() {
        org.andengine.opengl.a.b.a("gfx/");
        if (difficulty == 0 || difficulty == 1) {
            operationSingleAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (cameraWidth), (512), org.andengine.opengl.c.f.b);
            questionFontEasy = org.andengine.opengl.a.b.a(n(), operationSingleAtlas, getAssets(), "chalk.ttf", 170, true, -1);
            questionFontEasy.d();
        } else if (difficulty == 2) {
            operationDiff2Atlas = new org.andengine.opengl.c.a.a.a_2(m(), (720), (512), org.andengine.opengl.c.f.b);

            questionFontMedium = org.andengine.opengl.a.b.a(n(), operationDiff2Atlas, getAssets(), "chalk.ttf", 140, true, -1);
            questionFontMedium.d();
        } else if (difficulty == 3) {

            operationDiff3Atlas = new org.andengine.opengl.c.a.a.a_2(m(), (cameraWidth), (512), org.andengine.opengl.c.f.b);
            questionFontHard = org.andengine.opengl.a.b.a(n(), operationDiff3Atlas, getAssets(), "chalk.ttf", 105, true, -1);
            questionFontHard.d();

        } else if (difficulty == 4 && operation == 2) {
            operationDiff4Atlas = new org.andengine.opengl.c.a.a.a_2(m(), (cameraWidth), (512), org.andengine.opengl.c.f.b);
            questionFontExpert = org.andengine.opengl.a.b.a(n(), operationDiff4Atlas, getAssets(), "chalk.ttf", 60, true, -1);
            questionFontExpert.d();
        } else if (difficulty == 4) {
            operationDiff4Atlas = new org.andengine.opengl.c.a.a.a_2(m(), (cameraWidth), (512), org.andengine.opengl.c.f.b);
            questionFontExpert = org.andengine.opengl.a.b.a(n(), operationDiff4Atlas, getAssets(), "chalk.ttf", 60, true, -1);
            questionFontExpert.d();
        }
        if (operation == 4) {
            bigNumberAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (1024), (720), org.andengine.opengl.c.f.b);
            choiceFont = org.andengine.opengl.a.b.a(n(), bigNumberAtlas, getAssets(), "chalk.ttf", 90, true, -1);
            choiceFont.d();
        } else if (operation == 2 && difficulty == 4) {
            bigNumberAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (1024), (720), org.andengine.opengl.c.f.b);
            choiceFont = org.andengine.opengl.a.b.a(n(), bigNumberAtlas, getAssets(), "chalk.ttf", 80, true, -1);
            choiceFont.d();
        } else {
            bigNumberAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (1024), (720), org.andengine.opengl.c.f.b);
            choiceFont = org.andengine.opengl.a.b.a(n(), bigNumberAtlas, getAssets(), "chalk.ttf", 120, true, -1);
            choiceFont.d();
        }
        // The rest of the fonts do not depend on difficulty. Each has its own atlas, and d() is
        // called on each font once it is created.
        mediumNumberAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (512), (512), org.andengine.opengl.c.f.b);
        timerFont = org.andengine.opengl.a.b.a(n(), mediumNumberAtlas, getAssets(), "chalk.ttf", 55, true, -1);
        timerFont.d();

        smallNumberAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (512), (512), org.andengine.opengl.c.f.b);
        countFont = org.andengine.opengl.a.b.a(n(), smallNumberAtlas, getAssets(), "chalk.ttf", 45, true, -1);
        countFont.d();

        labelAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (512), (512), org.andengine.opengl.c.f.b);
        scoreFont = org.andengine.opengl.a.b.a(n(), labelAtlas, getAssets(), "chalk.ttf", 49, true, -1);
        scoreFont.d();

        bigLabelAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (512), (512), org.andengine.opengl.c.f.b);
        labelFont = org.andengine.opengl.a.b.a(n(), bigLabelAtlas, getAssets(), "chalk.ttf", 49, true, -1);
        labelFont.d();

        unlockedAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (720), (512), org.andengine.opengl.c.f.b);
        valueFont = org.andengine.opengl.a.b.a(n(), unlockedAtlas, getAssets(), "chalk.ttf", 102, true, -1);
        valueFont.d();

        failAtlas = new org.andengine.opengl.c.a.a.a_2(m(), (720), (512), org.andengine.opengl.c.f.b);
        unlockedFont = org.andengine.opengl.a.b.a(n(), failAtlas, getAssets(), "chalk.ttf", 60, true, -1);
        unlockedFont.d();

        answerAtlas1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        failFont = org.andengine.opengl.a.b.a(n(), answerAtlas1, getAssets(), "chalk.ttf", 200, true, -1);
        failFont.d();

    }

    /**
     * Builds four quadrant touch rectangles. On a touch of type 0, each one sets selectedChoice,
     * runs updateCorrectness before onTap because onTap reads isCorrect, and then either finishes,
     * advances or handles the miss. updateScore runs last, and this still reaches the tenth
     * answer's points in time, because the result screen reads savedStagePoints only in its
     * delayed callbacks.
     */
    private void createAnswerTouches() {
        answerButton1 = new org.andengine.c.c.a_2(0, 0 + 640, cameraWidth / 2, 320, l()) {
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float x, float y) {
                switch (touchEvent.e()) {
                    case 0:
                        selectedChoice = 1;
                        updateCorrectness();

                        float tapX = touchEvent.b();
                        float tapY = touchEvent.c();
                        onTap(tapX, tapY);

                        // A correct answer on question 10 goes straight to the result. Any earlier
                        // correct answer first detaches all touches so nothing can be tapped while
                        // the boards slide, and scheduleNextQuestion reattaches them.
                        if (isCorrect) {
                            //Show effects and re-layout
                            if (questionNumber == 10) {
                                finishAllQuestions();
                            } else {
                                detachAnswerTouches();
                                onCorrectAnswer();
                            }
                        } else {
                            onWrongAnswer();
                        }
                        updateScore();


                        break;
                }
                return true;                }
        };
        scene.b((org.andengine.c.b_2) answerButton1);
        // Registered with scene.a on creation. detachAnswerTouches, greyOutChoice and
        // attachAnswerTouches then remove or restore these four by reference.
        scene.a((org.andengine.c.d.d) answerButton1);
        answerButton1.f(0);


        // Top-right quadrant: x 360 to 720, y 640 to 960. The other three handlers are identical
        // apart from selectedChoice.
        answerButton2 = new org.andengine.c.c.a_2(0 + cameraWidth / 2, 640, cameraWidth / 2, 320, l()) {
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float x, float y) {
                switch (touchEvent.e()) {
                    case 0:
                        selectedChoice = 2;
                        updateCorrectness();

                        float tapX = touchEvent.b();
                        float tapY = touchEvent.c();
                        onTap(tapX, tapY);

                        if (isCorrect) {
                            //Show effects and re-layout
                            if (questionNumber == 10) {
                                finishAllQuestions();
                            } else {
                                detachAnswerTouches();
                                onCorrectAnswer();
                            }
                        } else {
                            onWrongAnswer();
                        }
                        updateScore();


                        break;
                }
                return true;                }
        };
        scene.b((org.andengine.c.b_2) answerButton2);
        scene.a((org.andengine.c.d.d) answerButton2);
        answerButton2.f(0);


        // Bottom-left quadrant at y 960. Its index 3 matches choiceText3 and the bottom-left grey
        // board.
        answerButton3 = new org.andengine.c.c.a_2(0, 0 + 960, cameraWidth / 2, 320, l()) {
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float x, float y) {
                switch (touchEvent.e()) {
                    case 0:
                        selectedChoice = 3;
                        updateCorrectness();

                        float tapX = touchEvent.b();
                        float tapY = touchEvent.c();
                        onTap(tapX, tapY);

                        if (isCorrect) {
                            //Show effects and re-layout
                            if (questionNumber == 10) {
                                finishAllQuestions();
                            } else {
                                detachAnswerTouches();
                                onCorrectAnswer();
                            }
                        } else {
                            onWrongAnswer();
                        }
                        updateScore();


                        break;
                }
                return true;                }
        };
        scene.b((org.andengine.c.b_2) answerButton3);
        scene.a((org.andengine.c.d.d) answerButton3);
        answerButton3.f(0);


        // Bottom-right quadrant, choice 4, paired with choiceText4 and the right-hand grey board
        // of the bottom row.
        answerButton4 = new org.andengine.c.c.a_2(0 + cameraWidth / 2, 960, cameraWidth / 2, 320, l()) {
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float x, float y) {
                switch (touchEvent.e()) {
                    case 0:
                        selectedChoice = 4;
                        updateCorrectness();

                        float tapX = touchEvent.b();
                        float tapY = touchEvent.c();
                        onTap(tapX, tapY);

                        if (isCorrect) {
                            //Show effects and re-layout
                            if (questionNumber == 10) {
                                finishAllQuestions();
                            } else {
                                detachAnswerTouches();
                                onCorrectAnswer();
                            }
                        } else {
                            onWrongAnswer();
                        }
                        updateScore();


                        break;
                }
                return true;                }
        };
        scene.b((org.andengine.c.b_2) answerButton4);
        scene.a((org.andengine.c.d.d) answerButton4);
        answerButton4.f(0);


    }

    /**
     * isCorrect is recomputed on every tap. onTap, the branch in the handler and updateScore all
     * read the result.
     */
    private void updateCorrectness() {
        if (selectedChoice == correctChoice) {
            isCorrect = true;
        } else {
            isCorrect = false;
        }
    }

    /**
     * Correct taps get a plus marker. Wrong taps cycle through three exclamation spawners using
     * tapCount 1, 2, 3, after which it resets. tapCount is never reset between questions, so a
     * stage's first, fourth and seventh wrong taps all use spawnWrongTapA.
     */
    private void onTap(float x, float y) {
        if (!isCorrect) {
            tapCount++;
            if (tapCount == 1) {
                spawnWrongTapA(x, y, exclamationTexture);
            } else if (tapCount == 2) {
                spawnWrongTapB(x, y, exclamationTexture);
            } else if (tapCount == 3) {
                tapCount = 0;
                spawnWrongTapC(x, y, exclamationTexture);
            }
        } else {
            spawnTapEffect(x, y, plusTexture);
        }
    }

    /**
     * tapSpriteX, tapSpriteY and tapSpriteSize are passed to every marker. tapDuration is both the
     * value given to each marker's c.a object and the delay of the callback that calls b(false) on
     * it.
     */
    float tapSpriteX = 25, tapSpriteY = 50, unusedScale = 1;
    int tapSpriteSize = 175;
    float tapDuration = 0.75f, tapDelay = 0.5f;
    /**
     * Builds the plus marker at tapX, tapY and then calls a(x, y) with the real touch position.
     * Only this marker also gets the (0, 360) object; the exclamation markers have just the (-200,
     * 200) one.
     */
    private void spawnTapEffect(float x, float y, org.andengine.opengl.c.c.c gfx) {
        tapBodyA = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
        tapBallA = new c_2(tapBodyA, tapSpriteX, tapSpriteY, tapSpriteSize, gfx, l());

        tapBodyA.a(x, y);
        tapBallA.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
        tapBallA.a(new org.andengine.c.b.b.d(0, 360));
        tapBallA.a(new org.andengine.c.b.c.a(tapDuration));

        scene.b(tapBallA);
        // After tapDuration, this calls b(false) on whatever tapBallA holds then. A second correct
        // tap within that time replaces the field before the earlier callback reads it.
        dx.a(tapCall = new org.andengine.b.b.c.b(tapDuration, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {

                tapBallA.b(false);
            }

        }));
    }

    org.andengine.b.b.c.b tapCall;
    private org.andengine.c.b.a.c tapBodyA, tapBodyB, tapBodyC, tapBodyD;
    private org.andengine.c.b.b_2 tapBallA, tapBallB, tapBallC, tapBallD;

    /**
     * Uses the tapBodyB and tapBallB fields, separate from spawnTapEffect, so an exclamation
     * marker and a plus marker never share the same field.
     */
    private void spawnWrongTapA(float x, float y, org.andengine.opengl.c.c.c gfx) {
        tapBodyB = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);

        tapBallB = new c_2(tapBodyB, tapSpriteX, tapSpriteY, tapSpriteSize, gfx, l());
        tapBodyB.a(x, y);
        tapBallB.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));

        tapBallB.a(new org.andengine.c.b.c.a(tapDuration));
        scene.b(tapBallB);

        dx.a(tapCall = new org.andengine.b.b.c.b(tapDuration, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                tapBallB.b(false);
            }

        }));
    }

    /**
     * Same as spawnWrongTapA but in the C fields, so the second wrong tap in the cycle does not
     * replace the first tap's marker.
     */
    private void spawnWrongTapB(float x, float y, org.andengine.opengl.c.c.c gfx) {
        tapBodyC = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
        tapBallC = new c_2(tapBodyC, tapSpriteX, tapSpriteY, tapSpriteSize, gfx, l());
        tapBodyC.a(x, y);

        tapBallC.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));

        tapBallC.a(new org.andengine.c.b.c.a(tapDuration));
        scene.b(tapBallC);

        dx.a(tapCall = new org.andengine.b.b.c.b(tapDuration, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                tapBallC.b(false);
            }

        }));
    }

    /**
     * The third exclamation spawner uses the D fields. onTap resets tapCount to 0 just before
     * calling it.
     */
    private void spawnWrongTapC(float x, float y, org.andengine.opengl.c.c.c gfx) {
        tapBodyD = new org.andengine.c.b.a.c(tapX, tapY, 10, 10);
        tapBallD = new c_2(tapBodyD, tapSpriteX, tapSpriteY, tapSpriteSize, gfx, l());
        tapBodyD.a(x, y);

        tapBallD.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));

        tapBallD.a(new org.andengine.c.b.c.a(tapDuration));
        scene.b(tapBallD);

        dx.a(tapCall = new org.andengine.b.b.c.b(tapDuration, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                tapBallD.b(false);
            }

        }));
    }

    f starPathHolder1, starPathHolder2, starPathHolder3;

    /**
     * Builds a six-point path that starts and ends at the star's own position, with offsets -5,
     * +4, -3 and +1. The path object is stored in starPathHolder1 so popStarA and dropLostStars
     * can later pass the same object to starSprite1.b.
     */
    private void shakeSpriteA(org.andengine.c.f.a_2 pSprite) {
        final int spriteX = (int) pSprite.g();
        final int spriteY = (int) pSprite.h();
        final j.b pathBuilder = new j.b(6)
                .a(spriteX, spriteY)
                .a(spriteX, spriteY - 5)
                .a(spriteX, spriteY + 4)
                .a(spriteX, spriteY - 3)
                .a(spriteX, spriteY + 1)
                .a(spriteX, spriteY);
        // The first j argument is 7 here, 11 and 9 for the other two stars, so each star runs its
        // path on its own schedule. The four listener callbacks are left empty.
        starPathHolder1 = new f(new j(7, pathBuilder, new j.a() {
            @Override
            public void a(j pPathModifier, org.andengine.c.b_2 pShape) {

            }

            @Override
            public void b(j pPathModifier, org.andengine.c.b_2 pShape) {

            }

            @Override
            public void a(j pPathModifier, org.andengine.c.b_2 pShape, int pWaypointIndex) {

            }

            @Override
            public void b(j pPathModifier, org.andengine.c.b_2 pShape, int pWaypointIndex) {

            }
        }, org.andengine.d.h.a.f.a()));

        pSprite.a(starPathHolder1);
    }

    /**
     * Offsets +3, -4, +2 and -2, ending back at spriteY. The result is kept in starPathHolder2 for
     * popStarB and dropLostStars.
     */
    private void shakeSpriteB(org.andengine.c.f.a_2 pSprite) {
        final int spriteX = (int) pSprite.g();
        final int spriteY = (int) pSprite.h();
        final j.b pathBuilder = new j.b(6)
                .a(spriteX, spriteY)
                .a(spriteX, spriteY + 3)
                .a(spriteX, spriteY - 4)
                .a(spriteX, spriteY + 2)
                .a(spriteX, spriteY - 2)
                .a(spriteX, spriteY);
        starPathHolder2 = new f(new j(11, pathBuilder, new j.a() {
            @Override
            public void a(j pPathModifier, org.andengine.c.b_2 pShape) {

            }

            @Override
            public void b(j pPathModifier, org.andengine.c.b_2 pShape) {

            }

            @Override
            public void a(j pPathModifier, org.andengine.c.b_2 pShape, int pWaypointIndex) {

            }

            @Override
            public void b(j pPathModifier, org.andengine.c.b_2 pShape, int pWaypointIndex) {

            }
        }, org.andengine.d.h.a.f.a()));

        pSprite.a(starPathHolder2);
    }

    /**
     * The third star's path has offsets -5, +5, -4 and +3 and is stored in starPathHolder3.
     */
    private void shakeSpriteC(org.andengine.c.f.a_2 pSprite) {
        final int spriteX = (int) pSprite.g();
        final int spriteY = (int) pSprite.h();
        final j.b pathBuilder = new j.b(6)
                .a(spriteX, spriteY)
                .a(spriteX, spriteY - 5)
                .a(spriteX, spriteY + 5)
                .a(spriteX, spriteY - 4)
                .a(spriteX, spriteY + 3)
                .a(spriteX, spriteY);
        starPathHolder3 = new f(new j(9, pathBuilder, new j.a() {
            @Override
            public void a(j pPathModifier, org.andengine.c.b_2 pShape) {

            }

            @Override
            public void b(j pPathModifier, org.andengine.c.b_2 pShape) {

            }

            @Override
            public void a(j pPathModifier, org.andengine.c.b_2 pShape, int pWaypointIndex) {

            }

            @Override
            public void b(j pPathModifier, org.andengine.c.b_2 pShape, int pWaypointIndex) {

            }
        }, org.andengine.d.h.a.f.a()));

        pSprite.a(starPathHolder3);
    }

    /**
     * Builds an i from the sprite's current spriteY to 1480, beyond the 1280-pixel camera height,
     * with a duration argument of 2.2.
     */
    private void popInSprite(org.andengine.c.f.a_2 pSprite) {
        int spriteY = (int) pSprite.h();
        pSprite.a(new i(2.2f, spriteY, 1480, org.andengine.d.h.a.d.a()));
    }

    /**
     * Removes the star's own stored shake object before adding the i from popInSprite, so only the
     * new object is left on the star.
     */
    private void popStarA() {

        starSprite1.b(starPathHolder1);
        popInSprite(starSprite1);


    }

    private void popStarB() {

        starSprite2.b(starPathHolder2);
        popInSprite(starSprite2);


    }

    private void popStarC() {

        starSprite3.b(starPathHolder3);
        popInSprite(starSprite3);


    }

    /**
     * Stars go right to left. The first miss takes star 3, the second star 2 and the third star 1,
     * and any later miss changes nothing more. Both wrong taps and the countdown's late thresholds
     * call this.
     */
    private void onWrongStar() {
        wrongCount++;
        //--Drop one star for each miss--//
        if (wrongCount == 1) {
            popStarC();
        } else if (wrongCount == 2) {
            popStarB();
        } else if (wrongCount == 3) {
            popStarA();
        }
    }

    /**
     * On the result or fail screen, the stars the player kept are sent up to y -980. For example,
     * wrongCount 1 means star 3 already fell, so only stars 1 and 2 move. At wrongCount 3 or more
     * no star is left and nothing happens.
     */
    private void dropLostStars() {

        if (wrongCount < 1) {
            starSprite1.b(starPathHolder1);
            starSprite2.b(starPathHolder2);
            starSprite3.b(starPathHolder3);
            dropInSprite(starSprite1);
            dropInSprite(starSprite2);
            dropInSprite(starSprite3);


        } else if (wrongCount == 1) {
            starSprite2.b(starPathHolder2);
            starSprite1.b(starPathHolder1);
            dropInSprite(starSprite2);
            dropInSprite(starSprite1);


        } else if (wrongCount == 2) {
            starSprite1.b(starPathHolder1);
            dropInSprite(starSprite1);
        }

    }

    private void dropInSprite(org.andengine.c.f.a_2 pSprite) {
        int spriteY = (int) pSprite.h();
        pSprite.a(new i(1.5f, spriteY, -980, org.andengine.d.h.a.d.a()));
    }

    /**
     * Resets both reusable effects and gives scoreText the first. The 0.41 delay sits just above
     * the 0.4f each effect was built with, and then the second is attached.
     */
    private void pulseTotalPoint() {
        scaleInEffect.c();
        scaleOutEffect.c();
        scoreText.a(scaleInEffect);
        dx.a(lastCall = new org.andengine.b.b.c.b(0.41f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                scoreText.a(scaleOutEffect);
            }
        }));
    }

    /**
     * The slide pairs move boards between x 0 and -600 on the left and between 360 and 960 on the
     * right. The texts keep their 90 or 40 pixel offset from their board, and Slow uses 0.7 while
     * Fast uses 0.2.
     */
    private void slideLeftRowOutSlow() {
        choiceLeftSprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
        choiceLeftGreySprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
        choiceText1.a(new h(0.7f, 90, -510, org.andengine.d.h.a.b.a()));
    }

    private void slideLeftRowOutFast() {
        choiceLeftSprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
        choiceLeftGreySprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
        choiceText1.a(new h(0.2f, 90, -510, org.andengine.d.h.a.b.a()));
    }

    private void slideLeftRowBottomOutSlow() {
        choiceLeftAltSprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
        choiceLeftAltGreySprite.a(new h(0.7f, 0, -600, org.andengine.d.h.a.b.a()));
        choiceText3.a(new h(0.7f, 90, -510, org.andengine.d.h.a.b.a()));
    }

    private void slideLeftRowBottomOutFast() {
        choiceLeftAltSprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
        choiceLeftAltGreySprite.a(new h(0.2f, 0, -600, org.andengine.d.h.a.b.a()));
        choiceText3.a(new h(0.2f, 90, -510, org.andengine.d.h.a.b.a()));
    }

    private void slideRightRowInSlow() {
        choiceRightSprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
        choiceRightGreySprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
        choiceText2.a(new h(0.7f, 400, 1000, org.andengine.d.h.a.b.a()));
    }

    private void slideRightRowInFast() {
        choiceRightSprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
        choiceRightGreySprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
        choiceText2.a(new h(0.2f, 400, 1000, org.andengine.d.h.a.b.a()));
    }

    private void slideRightRowBottomInSlow() {
        choiceRightAltSprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
        choiceRightAltGreySprite.a(new h(0.7f, 360, 960, org.andengine.d.h.a.b.a()));
        choiceText4.a(new h(0.7f, 400, 1000, org.andengine.d.h.a.b.a()));
    }

    private void slideRightRowBottomInFast() {
        choiceRightAltSprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
        choiceRightAltGreySprite.a(new h(0.2f, 360, 960, org.andengine.d.h.a.b.a()));
        choiceText4.a(new h(0.2f, 400, 1000, org.andengine.d.h.a.b.a()));
    }

    /**
     * Despite the name, this runs from -600 back to 0, returning the top-left board and its text
     * to their home position.
     */
    private void slideLeftRowOffLeftSlow() {
        choiceLeftSprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
        choiceLeftGreySprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
        choiceText1.a(new h(0.7f, -510, 90, org.andengine.d.h.a.b.a()));
    }

    private void slideLeftRowBottomOffLeftSlow() {
        choiceLeftAltSprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
        choiceLeftAltGreySprite.a(new h(0.7f, -600, 0, org.andengine.d.h.a.b.a()));
        choiceText3.a(new h(0.7f, -510, 90, org.andengine.d.h.a.b.a()));
    }

    /**
     * Returns the top-right row from 960 back to 360, with its text from 1000 to 400.
     */
    private void slideRightRowOffRightSlow() {
        choiceRightSprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
        choiceRightGreySprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
        choiceText2.a(new h(0.7f, 1000, 400, org.andengine.d.h.a.b.a()));
    }

    private void slideRightRowBottomOffRightSlow() {
        choiceRightAltSprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
        choiceRightAltGreySprite.a(new h(0.7f, 960, 360, org.andengine.d.h.a.b.a()));
        choiceText4.a(new h(0.7f, 1000, 400, org.andengine.d.h.a.b.a()));
    }

    /**
     * After a correct answer, three callbacks are queued. At 0.5 the next question is written and
     * counted. At 0.8 all four rows return. At 1.4 touches come back, but only if the stage has
     * not failed meanwhile, because otherwise the fail screen would have live choices behind it.
     */
    private void scheduleNextQuestion() {
        if (!stagesComplete) {

            dx.a(lastCall = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b arg0) {
                    // generateQuestion runs while questionNumber still holds the old value, and
                    // advanceQuestion then raises it. After the ninth answer this writes question
                    // 10 and sets stagesComplete.
                    generateQuestion();
                    advanceQuestion();
                }
            }));
            //--Slide all answers back in--//
            dx.a(lastCall = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b arg0) {
                    slideLeftRowOffLeftSlow();
                    slideRightRowOffRightSlow();
                    slideLeftRowBottomOffLeftSlow();
                    slideRightRowBottomOffRightSlow();
                }
            }));
            //--Reattach the touches after new answer choices finish sliding--//
            dx.a(lastCall = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b arg0) {
                    if (!timeUp) {
                        attachAnswerTouches();
                    }
                }
            }));
        } else {
            finishAllQuestions();
        }
    }

    /**
     * For a tapped top-left choice, the other three rows leave slowly at once. The tapped row
     * waits 0.5 and then leaves fast, and 0.5 plus 0.2 matches the slow 0.7. resetChoiceSprites at
     * 0.7 then clears greyed boards while every row is away.
     */
    private void layoutRound1() {
        dx.a(lastCall = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                slideLeftRowOutFast();
            }
        }));
        dx.a(lastCall = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                resetChoiceSprites();
            }
        }));

        slideRightRowInSlow();
        slideLeftRowBottomOutSlow();
        slideRightRowBottomInSlow();
        scheduleNextQuestion();
    }

    /**
     * Same pattern for a tapped top-right choice. Only that row waits 0.5 and leaves fast, while
     * the rest slide out slowly.
     */
    private void layoutRound2() {
        dx.a(lastCall = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                slideRightRowInFast();
            }
        }));
        dx.a(lastCall = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                resetChoiceSprites();
            }
        }));

        slideLeftRowOutSlow();
        slideLeftRowBottomOutSlow();
        slideRightRowBottomInSlow();
        scheduleNextQuestion();
    }

    /**
     * The bottom-left tap version: that row waits and then leaves fast, the other three leave
     * slowly, and the next question follows.
     */
    private void layoutRound3() {
        dx.a(lastCall = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                slideLeftRowBottomOutFast();
            }
        }));
        dx.a(lastCall = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                resetChoiceSprites();
            }
        }));
        slideLeftRowOutSlow();
        slideRightRowInSlow();
        slideRightRowBottomInSlow();
        scheduleNextQuestion();
    }

    /**
     * For the bottom-right choice, its row uses the delayed fast slide while the other three go
     * slowly.
     */
    private void layoutRound4() {
        dx.a(lastCall = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                slideRightRowBottomInFast();
            }
        }));
        dx.a(lastCall = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                resetChoiceSprites();
            }
        }));

        slideLeftRowOutSlow();
        slideRightRowInSlow();
        slideLeftRowBottomOutSlow();
        scheduleNextQuestion();
    }

    /**
     * Greys the top-left board and its text and removes only that quadrant's touch, so the same
     * wrong choice cannot be tapped twice. attachAnswerTouches before the next question adds it
     * back.
     */
    private void greyOutChoiceA() {
        choiceText1.a(colorGrey);
        choiceLeftGreySprite.a(true);
        choiceLeftSprite.a(false);
        scene.b((org.andengine.c.d.d) answerButton1);
    }

    private void greyOutChoiceB() {
        choiceText2.a(colorGrey);
        choiceRightGreySprite.a(true);
        choiceRightSprite.a(false);
        scene.b((org.andengine.c.d.d) answerButton2);
    }

    private void greyOutChoiceC() {
        choiceText3.a(colorGrey);
        choiceLeftAltGreySprite.a(true);
        choiceLeftAltSprite.a(false);
        scene.b((org.andengine.c.d.d) answerButton3);
    }

    private void greyOutChoiceD() {
        choiceText4.a(colorGrey);
        choiceRightAltGreySprite.a(true);
        choiceRightAltSprite.a(false);
        scene.b((org.andengine.c.d.d) answerButton4);
    }

    /**
     * Undoes every greyOutChoice at once: brown texts, normal boards shown and grey boards hidden.
     * The layoutRound methods run it while the rows are off-screen.
     */
    private void resetChoiceSprites() {
        choiceText1.a(colorBrown);
        choiceLeftGreySprite.a(false);
        choiceLeftSprite.a(true);
        choiceText2.a(colorBrown);
        choiceRightGreySprite.a(false);
        choiceRightSprite.a(true);
        choiceText3.a(colorBrown);
        choiceLeftAltGreySprite.a(false);
        choiceLeftAltSprite.a(true);
        choiceText4.a(colorBrown);
        choiceRightAltGreySprite.a(false);
        choiceRightAltSprite.a(true);
    }

    /**
     * The tapped quadrant decides which layoutRound runs. The correct sound plays before anything
     * moves.
     */
    private void onCorrectAnswer() {
        playCorrectSound();
        if (selectedChoice == 1) {
            layoutRound1();
        } else if (selectedChoice == 2) {
            layoutRound2();
        } else if (selectedChoice == 3) {
            layoutRound3();
        } else if (selectedChoice == 4) {
            layoutRound4();
        }
    }

    /**
     * stageCounter counts wrong taps over the whole stage and is never reset. The fourth wrong tap
     * ends the stage through onTimeUp without the wrong sound, greying or star loss. Taps one to
     * three grey the choice and call onWrongStar.
     */
    private void onWrongAnswer() {
        stageCounter++;
        if (stageCounter == 4) {
            //Fail after the fourth wrong answer
            onTimeUp();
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
            onWrongStar();

        }
    }

    /**
     * Removes all four quadrants from touch handling, including any greyOutChoice already removed.
     */
    private void detachAnswerTouches() {
        scene.b((org.andengine.c.d.d) answerButton1);
        scene.b((org.andengine.c.d.d) answerButton2);
        scene.b((org.andengine.c.d.d) answerButton3);
        scene.b((org.andengine.c.d.d) answerButton4);
    }

    private void attachAnswerTouches() {
        scene.a((org.andengine.c.d.d) answerButton1);
        scene.a((org.andengine.c.d.d) answerButton2);
        scene.a((org.andengine.c.d.d) answerButton3);
        scene.a((org.andengine.c.d.d) answerButton4);
    }

    int selectedChoice;
    private int tapCount = 0;
    org.andengine.c.c.a_2 answerButton1; //left top
    org.andengine.c.c.a_2 answerButton2;//right top
    org.andengine.c.c.a_2 answerButton3;//left bottom
    org.andengine.c.c.a_2 answerButton4;//right bottom

    org.andengine.b.b.c.b countdownTimer;

    /**
     * Sends the question to the generator for this difficulty. Nothing is generated once
     * questionNumber has reached 10, and a difficulty outside 0 to 4 generates nothing.
     */
    private void generateQuestion() {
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

    /**
     * operand1 is 1 to 19 and operand2 is 1 to operand1, so answer is always 0 to 18 and never
     * negative. For example, 7 and 3 give 4. choiceShuffle picks the slot, from 1 to 4, for the
     * correct answer.
     */
    private void generateQuestionLevel0() {
        choiceShuffle = new Random().nextInt(4) + 1;

        operand1 = new Random().nextInt((20 - 1)) + 1;
        operand2 = new Random().nextInt(((operand1 + 1) - 1)) + 1;
        answer = operand1 - operand2;
        //--Generate 3 wrong answers near the answer--//
        computeWrongAnswers();
        //--Update text--//

        questionText.a(String.valueOf(operand1) + " - " + String.valueOf(operand2));
        //--Format grid's texts--//
        buildDisplayStrings();
        //--Place answers on the grid--//
        assignChoiceTexts();
    }

    /**
     * Same shape as level 0 with operand1 from 1 to 49, so answers range from 0 to 48.
     */
    private void generateQuestionLevel1() {
        choiceShuffle = new Random().nextInt(4) + 1;

        operand1 = new Random().nextInt((50 - 1)) + 1;
        operand2 = new Random().nextInt(((operand1 + 1) - 1)) + 1;
        answer = operand1 - operand2;
        //--Generate 3 wrong answers near the answer--//
        computeWrongAnswers();
        //--Update text--//

        questionText.a(String.valueOf(operand1) + " - " + String.valueOf(operand2));
        //--Format grid's texts--//
        buildDisplayStrings();
        //--Place answers on the grid--//
        assignChoiceTexts();
    }

    /**
     * operand1 is 10 to 199 and operand2 is 1 to operand1, so answers run from 0 to 198.
     */
    private void generateQuestionLevel2() {
        choiceShuffle = new Random().nextInt(4) + 1;


        operand1 = new Random().nextInt((200 - 10)) + 10;
        operand2 = new Random().nextInt(((operand1 + 1) - 1)) + 1;
        answer = operand1 - operand2;
        //--Generate 3 wrong answers near the answer--//
        computeWrongAnswers();
        //--Update text--//

        questionText.a(String.valueOf(operand1) + " - " + String.valueOf(operand2));
        //--Format grid's texts--//
        buildDisplayStrings();
        //--Place answers on the grid--//
        assignChoiceTexts();
    }

    private void generateQuestionLevel3() {
        choiceShuffle = new Random().nextInt(4) + 1;

        // operand2 is 5 to operand1 - 1 and operand3 is 1 to operand2 - 1, but their sum can
        // exceed operand1. For example, 20 - 15 - 9 = -4, so the loop draws again until answer is
        // 0 or more.
        do {
        operand1 = new Random().nextInt((500 - 20)) + 20;
        operand2 = new Random().nextInt((operand1 - 5)) + 5;
        operand3 = new Random().nextInt((operand2 - 1)) + 1;
        answer = operand1 - operand2 - operand3;
        } while (answer < 0);
        //--Generate 3 wrong answers near the answer--//
        computeWrongAnswers();
        //--Update text--//

        questionText.a(String.valueOf(operand1) + " - " + String.valueOf(operand2) + " - " + String.valueOf(operand3));
        //--Format grid's texts--//
        buildDisplayStrings();
        //--Place answers on the grid--//
        assignChoiceTexts();
    }

    private void generateQuestionLevel4() {
        choiceShuffle = new Random().nextInt(4) + 1;

        // Each operand is drawn below the one before it: operand1 from 99 to 997, then floors of
        // 49, 19 and 9. The result can still go negative, for example 99 - 60 - 40 - 20 = -21, so
        // the loop repeats until answer is 0 or more.
        do {
        operand1 = new Random().nextInt((999 - 99)) + 99;
        operand2 = new Random().nextInt((operand1 - 49)) + 49;
        operand3 = new Random().nextInt((operand2 - 19)) + 19;
        operand4 = new Random().nextInt((operand3 - 9)) + 9;

        answer = operand1 - operand2 - operand3 - operand4;
        } while (answer < 0);
        //--Generate 3 wrong answers near the answer--//
        computeWrongAnswers();
        //--Update text--//

        questionText.a(String.valueOf(operand1) + " - " + String.valueOf(operand2) + " - " + String.valueOf(operand3) + " - " + String.valueOf(operand4));
        //--Format grid's texts--//
        buildDisplayStrings();
        //--Place answers on the grid--//
        assignChoiceTexts();
    }

    /**
     * Picks one of eight offset patterns and applies it by answer band. The bands overlap at their
     * edges, and the earlier test wins: 5 is small, 10 uses computeWrongTen, 25 and 50 use the
     * lower band, and 100 uses computeWrongHundred. Only answers above 100 reach the inline
     * patterns. For example, 150 with pattern 7 gives 180, 120 and 140.
     */
    private void computeWrongAnswers() {
        wrongPattern = new Random().nextInt(8) + 1;
        if (answer <= 5) {
            computeWrongSmall();
        } else if (answer >= 5 && answer <= 10) {
            computeWrongTen();
        } else if (answer >= 10 && answer <= 25) {
            computeWrongTwentyFive();
        } else if (answer >= 25 && answer <= 50) {
            computeWrongFifty();
        } else if (answer >= 50 && answer <= 100) {
            computeWrongHundred();
        }

        else if (wrongPattern == 1) {
            wrong1 = answer - 22;
            wrong2 = answer - 15;
            wrong3 = answer - 25;
        } else if (wrongPattern == 2) {
            wrong1 = answer + 23;
            wrong2 = answer - 17;
            wrong3 = answer + 24;
        } else if (wrongPattern == 3) {
            wrong1 = answer + 11;
            wrong2 = answer - 35;
            wrong3 = answer - 20;
        } else if (wrongPattern == 4) {
            wrong1 = answer + 29;
            wrong2 = answer - 50;
            wrong3 = answer - 11;
        } else if (wrongPattern == 5) {
            wrong1 = answer + 72;
            wrong2 = answer - 12;
            wrong3 = answer - 30;
        } else if (wrongPattern == 6) {
            wrong1 = answer + 110;
            wrong2 = answer - 20;
            wrong3 = answer - 30;
        } else if (wrongPattern == 7) {
            wrong1 = answer + 30;
            wrong2 = answer - 30;
            wrong3 = answer - 10;
        } else if (wrongPattern == 8) {
            wrong1 = answer + 125;
            wrong2 = answer - 22;
            wrong3 = answer - 37;
        }
    }

    /**
     * Every offset here is positive and the three are different, so the wrong answers never equal
     * the answer or each other. For example, answer 0 with pattern 3 gives 1, 3 and 2.
     */
    private void computeWrongSmall() {
        if (wrongPattern == 1) {
            wrong1 = answer + 1;
            wrong2 = answer + 2;
            wrong3 = answer + 5;
        } else if (wrongPattern == 2) {
            wrong1 = answer + 1;
            wrong2 = answer + 2;
            wrong3 = answer + 7;
        } else if (wrongPattern == 3) {
            wrong1 = answer + 1;
            wrong2 = answer + 3;
            wrong3 = answer + 2;
        } else if (wrongPattern == 4) {
            wrong1 = answer + 5;
            wrong2 = answer + 4;
            wrong3 = answer + 7;
        } else if (wrongPattern == 5) {
            wrong1 = answer + 5;
            wrong2 = answer + 6;
            wrong3 = answer + 7;
        } else if (wrongPattern == 6) {
            wrong1 = answer + 4;
            wrong2 = answer + 2;
            wrong3 = answer + 1;
        } else if (wrongPattern == 7) {
            wrong1 = answer + 5;
            wrong2 = answer + 1;
            wrong3 = answer + 2;
        } else if (wrongPattern == 8) {
            wrong1 = answer + 5;
            wrong2 = answer + 7;
            wrong3 = answer + 2;
        }
    }

    /**
     * Answers 6 to 10 use offsets from -4 to +25. For example, 8 with pattern 8 gives 33, 6 and
     * 23.
     */
    private void computeWrongTen() {
        if (wrongPattern == 1) {
            wrong1 = answer - 1;
            wrong2 = answer + 1;
            wrong3 = answer + 5;
        } else if (wrongPattern == 2) {
            wrong1 = answer + 1;
            wrong2 = answer - 2;
            wrong3 = answer + 7;
        } else if (wrongPattern == 3) {
            wrong1 = answer + 1;
            wrong2 = answer - 1;
            wrong3 = answer - 2;
        } else if (wrongPattern == 4) {
            wrong1 = answer + 5;
            wrong2 = answer - 4;
            wrong3 = answer + 7;
        } else if (wrongPattern == 5) {
            wrong1 = answer + 5;
            wrong2 = answer + 6;
            wrong3 = answer + 7;
        } else if (wrongPattern == 6) {
            wrong1 = answer + 8;
            wrong2 = answer + 2;
            wrong3 = answer + 9;
        } else if (wrongPattern == 7) {
            wrong1 = answer + 3;
            wrong2 = answer - 3;
            wrong3 = answer - 2;
        } else if (wrongPattern == 8) {
            wrong1 = answer + 25;
            wrong2 = answer - 2;
            wrong3 = answer + 15;
        }
    }

    /**
     * Answers 11 to 25. For example, 20 with pattern 4 gives 25, 15 and 13.
     */
    private void computeWrongTwentyFive() {
        if (wrongPattern == 1) {
            wrong1 = answer - 1;
            wrong2 = answer - 5;
            wrong3 = answer + 5;
        } else if (wrongPattern == 2) {
            wrong1 = answer + 1;
            wrong2 = answer - 2;
            wrong3 = answer + 7;
        } else if (wrongPattern == 3) {
            wrong1 = answer + 1;
            wrong2 = answer - 1;
            wrong3 = answer - 2;
        } else if (wrongPattern == 4) {
            wrong1 = answer + 5;
            wrong2 = answer - 5;
            wrong3 = answer - 7;
        } else if (wrongPattern == 5) {
            wrong1 = answer + 5;
            wrong2 = answer - 6;
            wrong3 = answer + 7;
        } else if (wrongPattern == 6) {
            wrong1 = answer + 8;
            wrong2 = answer - 2;
            wrong3 = answer + 9;
        } else if (wrongPattern == 7) {
            wrong1 = answer + 3;
            wrong2 = answer - 3;
            wrong3 = answer - 2;
        } else if (wrongPattern == 8) {
            wrong1 = answer + 25;
            wrong2 = answer - 2;
            wrong3 = answer - 5;
        }
    }

    /**
     * Answers 26 to 50 use steps of up to 25. For example, 40 with pattern 2 gives 50, 25 and 65.
     */
    private void computeWrongFifty() {
        if (wrongPattern == 1) {
            wrong1 = answer - 10;
            wrong2 = answer - 15;
            wrong3 = answer - 25;
        } else if (wrongPattern == 2) {
            wrong1 = answer + 10;
            wrong2 = answer - 15;
            wrong3 = answer + 25;
        } else if (wrongPattern == 3) {
            wrong1 = answer + 1;
            wrong2 = answer - 15;
            wrong3 = answer - 2;
        } else if (wrongPattern == 4) {
            wrong1 = answer + 10;
            wrong2 = answer - 5;
            wrong3 = answer - 10;
        } else if (wrongPattern == 5) {
            wrong1 = answer + 12;
            wrong2 = answer - 5;
            wrong3 = answer - 10;
        } else if (wrongPattern == 6) {
            wrong1 = answer + 7;
            wrong2 = answer - 15;
            wrong3 = answer - 9;
        } else if (wrongPattern == 7) {
            wrong1 = answer + 12;
            wrong2 = answer - 15;
            wrong3 = answer - 12;
        } else if (wrongPattern == 8) {
            wrong1 = answer + 15;
            wrong2 = answer - 10;
            wrong3 = answer - 15;
        }
    }

    /**
     * Answers 51 to 100. For example, 80 with pattern 6 gives 97, 55 and 61.
     */
    private void computeWrongHundred() {
        if (wrongPattern == 1) {
            wrong1 = answer - 10;
            wrong2 = answer - 15;
            wrong3 = answer - 25;
        } else if (wrongPattern == 2) {
            wrong1 = answer + 10;
            wrong2 = answer - 15;
            wrong3 = answer + 25;
        } else if (wrongPattern == 3) {
            wrong1 = answer + 10;
            wrong2 = answer - 15;
            wrong3 = answer - 20;
        } else if (wrongPattern == 4) {
            wrong1 = answer + 20;
            wrong2 = answer - 10;
            wrong3 = answer - 20;
        } else if (wrongPattern == 5) {
            wrong1 = answer + 22;
            wrong2 = answer - 10;
            wrong3 = answer - 20;
        } else if (wrongPattern == 6) {
            wrong1 = answer + 17;
            wrong2 = answer - 25;
            wrong3 = answer - 19;
        } else if (wrongPattern == 7) {
            wrong1 = answer + 12;
            wrong2 = answer - 15;
            wrong3 = answer - 12;
        } else if (wrongPattern == 8) {
            wrong1 = answer + 25;
            wrong2 = answer - 20;
            wrong3 = answer - 25;
        }
    }

    /**
     * Pads each value to three characters so one-, two- and three-digit numbers line up in the
     * left-aligned choice texts: 7 becomes "  7" and 42 becomes " 42". Any value below 10,
     * negative ones too, gets two spaces, and four-digit values are left as they are.
     */
    private void buildDisplayStrings() {
        //-- format answer --
        if (answer < 10) {
            displayAnswer = "  " + String.valueOf(answer);
        } else if (answer < 100) {
            displayAnswer = " " + String.valueOf(answer);
        } else {
            displayAnswer = String.valueOf(answer);
        }
        //-- format wrong1 answer --
        if (wrong1 < 10) {
            displayWrong1 = "  " + String.valueOf(wrong1);
        } else if (wrong1 < 100) {
            displayWrong1 = " " + String.valueOf(wrong1);
        } else {
            displayWrong1 = String.valueOf(wrong1);
        }
        //-- format wrong2 answer --
        if (wrong2 < 10) {
            displayWrong2 = "  " + String.valueOf(wrong2);
        } else if (wrong2 < 100) {
            displayWrong2 = " " + String.valueOf(wrong2);
        } else {
            displayWrong2 = String.valueOf(wrong2);
        }
        //-- format wrong3 answer --
        if (wrong3 < 10) {
            displayWrong3 = "  " + String.valueOf(wrong3);
        } else if (wrong3 < 100) {
            displayWrong3 = " " + String.valueOf(wrong3);
        } else {
            displayWrong3 = String.valueOf(wrong3);
        }


    }

    /**
     * Puts the answer in the slot choiceShuffle picked and fills the rest with the wrong answers.
     * For example, shuffle 3 writes wrong2, wrong1, answer, wrong3 into choices 1 to 4.
     * correctChoice is set here, so a tap before this has run compares against the previous
     * question.
     */
    private void assignChoiceTexts() {
        if (choiceShuffle == 1) {
            correctChoice = 1;
            choiceText1.a(displayAnswer);
            choiceText2.a(displayWrong1);
            choiceText3.a(displayWrong2);
            choiceText4.a(displayWrong3);
        } else if (choiceShuffle == 2) {
            correctChoice = 2;
            choiceText1.a(displayWrong1);
            choiceText2.a(displayAnswer);
            choiceText3.a(displayWrong2);
            choiceText4.a(displayWrong3);
        } else if (choiceShuffle == 3) {
            correctChoice = 3;
            choiceText1.a(displayWrong2);
            choiceText2.a(displayWrong1);
            choiceText3.a(displayAnswer);
            choiceText4.a(displayWrong3);
        } else if (choiceShuffle == 4) {
            correctChoice = 4;
            choiceText1.a(displayWrong2);
            choiceText2.a(displayWrong1);
            choiceText3.a(displayWrong3);
            choiceText4.a(displayAnswer);
        }

    }

    boolean subtractUnlocked,multiplyUnlocked,divideUnlocked,mix1Unlocked,mix2Unlocked,mix3Unlocked;
    /**
     * Points per correct answer rise with difficulty: 100, 100, 200, 300 and 500. Levels 3 and 4
     * also push the countdown thresholds later. Purchased players start with a time bonus of 2000
     * instead of 1000.
     */
    private void configureDifficulty() {
        if (difficulty == 0 || difficulty == 1) {//100
            pointsPerAnswer = 100;
        } else if (difficulty == 2) { //200
            pointsPerAnswer = 200;
        } else if (difficulty == 3) { //300
            pointsPerAnswer = 300;
            stageBasePoints = 100;
        } else if (difficulty == 4) {//500
            pointsPerAnswer = 500;
            stageBasePoints = 100;
            extraBasePoints = 100;
        }
        if (purchased) {
            timeBonusValue = 2000;
        }
    }

    /**
     * A correct answer right after another correct one, with no miss between, adds pointsPerAnswer
     * plus a bonus that grows by 10. At difficulty 2 three straight answers give 200, 210 and 220,
     * for 630. A miss only clears the two flags, and streakBonus returns to 0 on the next correct
     * answer.
     */
    private void updateScore() {
        if (isCorrect) {
            if (!wasCorrectLast || !streakOpen) {
                streakBonus = 0;
                runningPoints += pointsPerAnswer;
                updateStagePoints(runningPoints);
                streakOpen = true;
                wasCorrectLast = true;
                // stagePoints and savedStagePoints follow runningPoints after every correct
                // answer. The result screen later counts and stores savedStagePoints.
                stagePoints = runningPoints;
                savedStagePoints = runningPoints;
            } else if (wasCorrectLast && streakOpen) {
                streakBonus += 10;
                runningPoints += pointsPerAnswer + streakBonus;
                updateStagePoints(runningPoints);
                stagePoints = runningPoints;
                savedStagePoints = runningPoints;
            }
        } else {
            resetStreak();
        }
    }

    private void resetStreak() {
        streakOpen = false;
        wasCorrectLast = false;
    }

    /**
     * Shows the stage score with thousands grouping and pulses it, for example 1234 as "1,234" in
     * a locale that groups with commas.
     */
    private void updateStagePoints(int score) {
        String displayScore = formatNumber(score);
        scoreText.a(displayScore);
        stagePoints = score;
        pulseTotalPoint();
    }

    /**
     * The int goes to a string and back through Long.parseLong, which always parses, so the result
     * is String.format's "%,d" of the same value.
     */
    private String formatNumber(int score) {
        String displayScore = null;
        try {
            displayScore = String.format("%,d", Long.parseLong(String.valueOf(score).toString()));
        } catch (NumberFormatException e) {
        }
        return displayScore;
    }

    /**
     * The counter text stops at 10/10. Reaching 10 sets stagesComplete, so the next correct tap
     * goes to finishAllQuestions.
     */
    private void advanceQuestion() {
        questionNumber++;
        if (questionNumber <= 10) {
            questionCountText.a(String.valueOf(questionNumber) + "/10");
        }
        if (questionNumber == 10) {
            stagesComplete = true;
        }
    }

    /**
     * Builds a fresh countdown each time and hands it to scene.a. finishAllQuestions and onTimeUp
     * pass the same field to scene.b.
     */
    private void startCountdown() {
        createCountdownTimer();
        scene.a(countdownTimer);
    }

    /**
     * Posts through runOnUiThread, so engine callbacks can call it and the Toast is still made on
     * the UI thread.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Each callback adds one tick, and the timer shows ticks divided by 10, so 125 ticks read
     * 12.5. timerTicks only holds whole numbers, well within exact float range, so each ==
     * threshold matches once.
     */
    private void createCountdownTimer() {

        countdownTimer = new org.andengine.b.b.c.b(0.1f, true, new org.andengine.b.b.c.a() {

            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                timerTicks += 1;
                float currentTime = timerTicks / 10f;
                String currentTimeDisplay = String.valueOf(currentTime);
                timerText.a(currentTimeDisplay);

                if (!purchased) {
                    // Without purchase, at difficulty 0 the bonus falls to 800, 500, 200 and 0 at
                    // ticks 400, 600, 800 and 1000. Ticks 1000 and 1100 each cost a star while
                    // fewer than three are lost, and 1200 ends the stage. At difficulty 4 every
                    // threshold is 200 ticks later.
                    if (timerTicks == stageBasePoints + 400 + extraBasePoints) {
                        timerText.a(colorLime);
                        timeBonusValue = 800;
                    }
                    if (timerTicks == stageBasePoints + 600 + extraBasePoints) {
                        timerText.a(colorYellow);
                        timeBonusValue = 500;
                    }
                    if (timerTicks == stageBasePoints + 800 + extraBasePoints) {
                        timerText.a(colorOrange);
                        timeBonusValue = 200;
                    }
                    if (timerTicks == stageBasePoints + 1000 + extraBasePoints) {
                        timerText.a(colorRed);
                        timeBonusValue = 0;

                        if (wrongCount < 3) {
                            onWrongStar();
                            if (soundEnabled) {
                                wrongSoundA.d();
                            }
                        }
                    }
                    if (timerTicks == stageBasePoints + 1100 + extraBasePoints) {
                        if (wrongCount < 3) {
                            onWrongStar();
                            if (soundEnabled) {
                                wrongSoundA.d();
                            }
                        }
                    }
                    if (timerTicks == stageBasePoints + 1200 + extraBasePoints) {
                        showToast("Time is up!");
                        onTimeUp();
                    }
                } else if (purchased == true) {
                    // With purchase, each threshold is 200 ticks later than without, and the bonus
                    // steps are doubled: 1600, 1200, 800, then 0. Time runs out at 1400 plus the
                    // difficulty offset.
                    if (timerTicks == stageBasePoints + 600 + extraBasePoints) {
                        timerText.a(colorLime);
                        timeBonusValue = 1600;
                    }
                    if (timerTicks == stageBasePoints + 800 + extraBasePoints) {
                        timerText.a(colorYellow);
                        timeBonusValue = 1200;
                    }
                    if (timerTicks == stageBasePoints + 1000 + extraBasePoints) {
                        timerText.a(colorOrange);
                        timeBonusValue = 800;
                    }
                    if (timerTicks == stageBasePoints + 1200 + extraBasePoints) {
                        timerText.a(colorRed);
                        timeBonusValue = 0;
                        if (wrongCount < 3) {
                            onWrongStar();
                            if (soundEnabled) {
                                wrongSoundA.d();
                            }
                        }
                    }
                    if (timerTicks == stageBasePoints + 1300 + extraBasePoints) {
                        if (wrongCount < 3) {
                            onWrongStar();
                            if (soundEnabled) {
                                wrongSoundA.d();
                            }
                        }
                    }
                    if (timerTicks == stageBasePoints + 1400 + extraBasePoints) {
                        showToast("Time is up!");
                        onTimeUp();
                    }
                }
                arg0.a();
            }

        });
    }

    /**
     * The intro delay of 1.0 separates scene creation from play. The callback writes the first
     * question, starts the countdown, restores the boards, shows and shakes the stars, clears
     * dimRect's value and only then accepts taps.
     */
    private void startStageIntro() {
        //gap between question0 display and ticking clock
        dx.a(lastCall = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                generateQuestion();
                startCountdown();
                resetChoiceSprites();

                resetStageStars();

                dimRect.f(0);
                attachAnswerTouches();
            }
        }));

    }

    /**
     * The countdown is removed first so timerText keeps the final time that recordStagePoints
     * later parses. Touches go off so the result cannot be disturbed.
     */
    private void finishAllQuestions() {

        scene.b(countdownTimer);
        //-- Detach answer touch to prevent player from tapping during counting --//
        detachAnswerTouches();
        showStageResult();
    }

    /**
     * Reads the frozen timer text back as a number, for example "57.3" as 57.3f, for
     * saveStagePrefs. It then adds the stage points to mainPoints, which saveMainPoints stores
     * with the time bonus on top.
     */
    private void recordStagePoints() {
        stagePoints = savedStagePoints;

        String displayTime = timerText.z().toString();
        currentTime = Float.parseFloat(displayTime);

        mainPoints += stagePoints;
    }

    /**
     * Stars are 3 minus wrongCount, never below 0. The stage's points, stars, final time bonus and
     * time are written to the preferences file named by stageName, and loadStagePrefs reads them
     * back on the next run.
     */
    private void saveStagePrefs() {
        if (wrongCount == 0) {
            starCount = 3;
        } else if (wrongCount == 1) {
            starCount = 2;
        } else if (wrongCount == 2) {
            starCount = 1;
        } else if (wrongCount >= 3) {
            starCount = 0;
        }

        SharedPreferences stagePrefs = getSharedPreferences(stageName, 0);
        SharedPreferences.Editor editor = stagePrefs.edit();
        editor.putInt("CurrentStagePoint", stagePoints);//change saved point
        editor.putInt("CurrentStar", starCount);//change saved star
        editor.putInt("TimeBonus", timeBonusValue);
        editor.putFloat("CurrentTime", currentTime);
        editor.commit();

        savedStagePoints = stagePoints;
    }

    /**
     * Stores the new overall total. Because loadMainPointsPrefs took out this stage's old points
     * and bonus, a replay replaces its old share: stored 10,000 with an old 2,000 plus 800 becomes
     * 7,200, and a new 2,500 plus 1,000 saves 10,700.
     */
    private void saveMainPoints() {
        SharedPreferences prefs = getSharedPreferences("MainPts", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MainPoint", mainPoints + timeBonusValue);
        editor.commit();

    }

    boolean cogUnlockedFlag;
    org.andengine.opengl.c.c.c cogTexture, notifyTexture;
    /**
     * One flag per cog, read by loadCogsPrefs from keys Cogs1 to Cogs25. checkCogUnlocks tests
     * each one against its own threshold.
     */
    boolean cogsUnlocked1, cogsUnlocked2, cogsUnlocked3, cogsUnlocked4, cogsUnlocked5, cogsUnlocked6, cogsUnlocked7, cogsUnlocked8, cogsUnlocked9, cogsUnlocked10, cogsUnlocked11, cogsUnlocked12, cogsUnlocked13, cogsUnlocked14, cogsUnlocked15, cogsUnlocked16, cogsUnlocked17, cogsUnlocked18, cogsUnlocked19, cogsUnlocked20, cogsUnlocked21, cogsUnlocked22, cogsUnlocked23, cogsUnlocked24, cogsUnlocked25;


    /**
     * Starts the result screen. Game elements slide away, and the dim, the three panels and their
     * labels and values are attached with the values set to 0 before moving. The cog, notify and
     * unlock displays are attached last, while still off-screen.
     */
    private void showStageResult() {
        hideGameElements();

        scene.b((org.andengine.c.b_2) touchRect);
        scene.b((org.andengine.c.b_2) totalRect);
        scene.b((org.andengine.c.b_2) timeRect);
        scene.b((org.andengine.c.b_2) stageRect);
        //-- Label "Total point" --//
        scene.b((org.andengine.c.b_2) totalLabel);
        scene.b((org.andengine.c.b_2) totalValueText);
        totalValueText.f(0);
        totalValueText.a_(360, -600);
        totalValueText.f(1);
        //-- Label "Time point" --//
        scene.b((org.andengine.c.b_2) timeLabel);
        scene.b((org.andengine.c.b_2) timeValueText);
        timeValueText.f(0);
        //-- Label "Stage point" --//
        scene.b((org.andengine.c.b_2) stageLabel);
        scene.b((org.andengine.c.b_2) stageValueText);
        stageValueText.f(0);

        touchRect.a(new org.andengine.c.a.a(1, 0, 0.7f));
        totalRect.a(new org.andengine.c.a.a(0.1f, 0, 0.8f));
        timeRect.a(new org.andengine.c.a.a(0.1f, 0, 0.8f));
        stageRect.a(new org.andengine.c.a.a(0.1f, 0, 0.8f));
        animateResultStep1();

        playWinMusic();

        scene.b((org.andengine.c.b_2) cogSprite);
        scene.b((org.andengine.c.b_2) notifySprite);
        scene.b((org.andengine.c.b_2) unlockedText);
    }

    private void animateResultStep1() {

        totalRect.a(new i(1, -700, 100, org.andengine.d.h.a.b.a()));
        totalLabel.a(new i(1, -680, 380, org.andengine.d.h.a.b.a()));
        totalValueText.a(new i(1, -600, 200, org.andengine.d.h.a.b.a()));

        timeValueText.a_(360, 1600);
        timeValueText.f(1);
        totalValueText.a(colorChalk);
        stageValueText.a_(360, 2000);
        stageValueText.f(1);
        // The total starts at mainPoints before this stage's points are added, since
        // recordStagePoints only runs in the 2.2 callback below.
        String pointDisplay = formatPoints(mainPoints);
        totalValueText.a(pointDisplay);

        dx.a(lastCall = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                // The result panels are counted in a fixed order: time bonus, then stage points,
                // then the rolled-up total, then tap to skip. The values 1.0, 2.2 and 3.3 keep
                // that order, and tap to skip follows the unlock checks in animateStagePoints.
                countTimeBonus(timeBonusValue);
                animateResultStep2();
            }
        }));
        dx.a(lastCall = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                // Counts the stage points, moves the third panel in, then records and saves. The
                // saves happen here, before the unlock checks, so the stored totals do not depend
                // on the tap that leaves.
                countStagePoints(savedStagePoints);
                animateResultStep3();
                recordStagePoints();
                saveStagePrefs();
                saveMainPoints();

                // From here on a single back press leaves at once instead of asking twice.
                backPressedOnce = true;


            }
        }));
        dx.a(lastCall = new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                // The stage's contribution rolled onto the total. For example, a bonus of 800 with
                // 2,500 stage points counts the total from 7,200 up to 10,500.
                totalPoints = timeBonusValue + savedStagePoints;
                animateStagePoints(totalPoints);
            }
        }));
    }

    /**
     * Brings the time bonus panel, label and value from below the screen up to 500, 780 and 600.
     */
    private void animateResultStep2() {
        timeRect.a(new i(1,/*--Initial state--*/ 1500, 500, org.andengine.d.h.a.b.a()));
        timeLabel.a(new i(1, 1780, 780, org.andengine.d.h.a.b.a()));
        timeValueText.a(new i(1, 1600, 600, org.andengine.d.h.a.b.a()));

    }

    /**
     * Brings the stage panel, label and value up from 1900, 2180 and 2000 to 900, 1180 and 1000.
     */
    private void animateResultStep3() {

        stageRect.a(new i(1, /*--Initial state--*/1900, 900, org.andengine.d.h.a.b.a()));
        stageLabel.a(new i(1, 2180, 1180, org.andengine.d.h.a.b.a()));
        stageValueText.a(new i(1, 2000, 1000, org.andengine.d.h.a.b.a()));
    }

    /**
     * Shared by the result and fail screens. It sends the score, timer, counter, board and
     * question off the top, drops the kept stars and slides the four choice rows away.
     */
    private void hideGameElements() {

        scoreText.a(new i(1, /*--Initial state--*/70, -920, org.andengine.d.h.a.b.a()));
        timerText.a(new i(1, 520, -1520, org.andengine.d.h.a.b.a()));
        questionCountText.a(new i(1, 520, -1520, org.andengine.d.h.a.b.a()));
        questionBoardSprite.a(new i(1, /*--Initial state--*/0, -920, org.andengine.d.h.a.b.a()));

        questionText.a(new i(1, /*--Initial state--*/0, -400, org.andengine.d.h.a.b.a()));
        dropLostStars();
        slideLeftRowOutSlow();
        slideRightRowInSlow();
        slideLeftRowBottomOutSlow();
        slideRightRowBottomInSlow();
    }

    /**
     * Registers touchRect, whose touch handler calls leaveScreen. Before this the result screen
     * takes no taps, so the unlock checks finish first.
     */
    private void enableTapToSkip() {
        scene.a((org.andengine.c.d.d) touchRect);
    }

    /**
     * Saves the starting total for the score count-up and for the unlock target. It also sets the
     * result labels and colours, and attaches failText while it is still off-screen.
     */
    private void setupTotalDisplay() {
        pointsBeforeStage = mainPoints;
        totalLabel.a("Total Point");
        String pointDisplay = formatPoints(mainPoints);
        totalValueText.a(pointDisplay);
        totalLabel.a(colorChalk);
        timeValueText.a(colorChalk);
        stageValueText.a(colorChalk);
        timeLabel.a(colorChalk);
        stageLabel.a(colorChalk);

        scene.b((org.andengine.c.b_2) failText);
        failText.a(colorRed);


    }

    /**
     * Same conversion as formatNumber, grouping thousands with "%,d" and never returning null for
     * an int.
     */
    private String formatPoints(int score) {
        String displayScore = null;
        try {
            displayScore = String.format("%,d", Long.parseLong(String.valueOf(score).toString()));
        } catch (NumberFormatException e) {
        }
        return displayScore;
    }

    /**
     * scoreTarget is the total after this stage, for example 7,200 plus 3,300 is 10,500, and every
     * unlock threshold is compared against it. The roll-up and the checks run in parallel: the
     * checks start 1.5 after the roll-up is attached.
     */
    private void animateStagePoints(int stagePointTotal) {

        stageGain = stagePointTotal;
        //--Total the player will reach after this stage, used for the unlock checks--//
        scoreTarget = pointsBeforeStage + stagePointTotal;
        //--Start the score display roll up by attaching timer to scene--//
        scoreElapsedTime = 0;
        // scoreElapsedTime is reset before attaching so a reused callback starts its roll-up from
        // the beginning.
        scene.a(scoreTimer);
        startStageGainSound();

        dx.a(lastCall = new org.andengine.b.b.c.b(1.5f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                //-- Check for cog unlocks --//

                checkCogUnlocks();
                // Operation unlocks are only checked when a cog was unlocked in this same stage.
                // Tap to skip is enabled only after these checks have stored their unlocks.
                if (cogUnlockedFlag) {
                    dx.a(lastCall = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
                        @Override
                        public void a(org.andengine.b.b.c.b arg0) {
                            //-- Check for operation unlocks --//
                            checkOperationUnlocks();
                            showToast("Touch to skip");
                            enableTapToSkip();

                        }
                    }));
                } else {
                    showToast("Touch to skip");
                    enableTapToSkip();
                }
            }
        }));
    }

    /**
     * Each update adds elapsed time and turns it into scoreProgress over a span of 2. The display
     * shows pointsBeforeStage plus progress times stageGain: halfway through 3,300 on top of 7,200
     * shows 8,850. After progress passes 1, it keeps the last shown value, resets progress and
     * removes itself with scene.b.
     */
    private void createScoreTimer() {

        scoreTimer = new d() {

            @Override
            public void a(float elapsed) {
                scoreElapsedTime += elapsed;
                if (scoreProgress <= 1) {
                    scoreProgress = org.andengine.d.h.a.e.a().a(scoreElapsedTime, 2);
                    float gained = scoreProgress * stageGain;
                    displayedScore = gained + pointsBeforeStage;
                    String displayScore = formatPoints((int) displayedScore);
                    totalValueText.a(displayScore);
                } else {
                    pointsBeforeStage = (int) displayedScore;
                    scoreProgress = 0;
                    scoreTimer.a();
                    scene.b(scoreTimer);
                }
            }

            @Override
            public void a() { }
        };
    }

    /**
     * The count is attached even for a bonus of 0, so the panel reads 0. The short count sound
     * only plays when there is something to count.
     */
    private void countTimeBonus(int timeBonus) {

        timeBonusTotal = timeBonus;
        timeElapsedTime = 0;
        scene.a(timeTimer);
        if (timeBonusTotal > 0) {
            startTimeBonusSound();
        }
    }

    /**
     * Like the score roll-up but with a span of 1, counting the time bonus from 0 to
     * timeBonusTotal into timeValueText.
     */
    private void createTimeTimer() {

        timeTimer = new d() {

            @Override
            public void a(float elapsed) {
                timeElapsedTime += elapsed;
                if (timeProgress <= 1) {
                    timeProgress = org.andengine.d.h.a.e.a().a(timeElapsedTime, 1);
                    float displayedTotal = timeProgress * timeBonusTotal;
                    displayedTimeText = formatPoints((int) displayedTotal);
                    timeValueText.a(displayedTimeText);
                } else {
                    timeProgress = 0;
                    scene.b(timeTimer);
                }
            }

            @Override
            public void a() { }

        };
    }

    /**
     * Attaches the stage count and always plays the short count sound, unlike countTimeBonus,
     * which skips it for a zero bonus.
     */
    private void countStagePoints(int stagePointTotal) {
        stagePointGain = stagePointTotal;
        stageElapsedTime = 0;
        scene.a(stageTimer);
        startTimeBonusSound();
    }

    /**
     * Counts stagePointGain from 0 over a span of 1 into stageValueText, then resets stageProgress
     * and removes itself.
     */
    private void createStageTimer() {

        stageTimer = new d() {

            @Override
            public void a(float elapsed) {
                stageElapsedTime += elapsed;
                if (stageProgress <= 1) {
                    stageProgress = org.andengine.d.h.a.e.a().a(stageElapsedTime, 1);
                    float displayedTotal = stageProgress * stagePointGain;
                    displayedStageText = formatPoints((int) displayedTotal);
                    stageValueText.a(displayedStageText);
                } else {
                    stageProgress = 0;
                    scene.b(stageTimer);
                }
            }

            @Override
            public void a() { }
        };
    }

    /**
     * Music is read under the mfx/ prefix and short effects under sfx/. Each load is in its own
     * try, and an IOException goes to org.andengine.d.e.a.a instead of stopping the rest of the
     * loads.
     */
    private void loadSounds() {
        org.andengine.a.b.b.a("mfx/");

        try {
            winMusic = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
        } catch (IOException exc) {
            org.andengine.d.e.a.a(exc);
        }
        winMusic.a(0.4f);

        try {
            failMusic = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");

        } catch (IOException exc) {
            org.andengine.d.e.a.a(exc);
        }
        failMusic.a(0.6f);

        org.andengine.a.c.b.a("sfx/");

        try {
            correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
        } catch (IOException exc) {
            org.andengine.d.e.a.a(exc);
        }

        try {
            wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
        } catch (IOException exc) {
            org.andengine.d.e.a.a(exc);
        }

        try {
            wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
        } catch (IOException exc) {
            org.andengine.d.e.a.a(exc);
        }

        try {
            countShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");

        } catch (IOException exc) {
            org.andengine.d.e.a.a(exc);
        }
        countShortSound.a(0.15f);

        try {
            countLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
        } catch (IOException exc) {
            org.andengine.d.e.a.a(exc);
        }
        countLongSound.a(0.15f);

        try {
            gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
        } catch (IOException exc) {
            org.andengine.d.e.a.a(exc);
        }
        gongSound.a(0.75f);
    }

    private void playGongSound() {
        if (soundEnabled) {
            gongSound.d();
        }
    }

    private void playWinMusic() {
        playMusicIfEnabled(winMusic);
    }

    /**
     * Skips playback when sound is off or the music was never loaded, and any
     * IllegalStateException from starting it is caught.
     */
    private void playMusicIfEnabled(org.andengine.a.b.a_2 musicSound) {
        if (soundEnabled && musicSound != null) {
            try {
                musicSound.d();
            } catch (IllegalStateException e) {
            }
        }
    }

    int failSoundIndex = 0;
    private void playCorrectSound() {
        if (soundEnabled) {
            correctSound.d();
        }
    }

    /**
     * failSoundIndex is set to 2 just before the test, so wrong taps play wrongSoundB. wrongSoundA
     * is played by the countdown's star losses.
     */
    private void playWrongSound() {

        if (soundEnabled) {
            failSoundIndex = 2;
            if (failSoundIndex == 1) {
                wrongSoundA.d();
            } else {
                wrongSoundB.d();
            }
        }
    }

    private void startTimeBonusSound() {
        if (soundEnabled) {
            countShortSound.d();
        }
    }

    private void startStageGainSound() {
        if (soundEnabled) {
            countLongSound.d();
        }
    }

    /**
     * Defaults to on when the SoundStatus preference has never been written.
     */
    private void loadSoundSetting() {
        SharedPreferences soundSetting = getSharedPreferences("SoundStatus", 0);
        soundEnabled = soundSetting.getBoolean("Sound", true);
    }

    /**
     * The stage preferences must be read first, because loadMainPointsPrefs subtracts this stage's
     * saved points and bonus from the overall total.
     */
    private void loadStagePoints() {
        loadStagePrefs();
        loadMainPointsPrefs();
    }

    private void loadStagePrefs() {
        SharedPreferences stagePrefs = getSharedPreferences(stageName, 0);
        savedStagePoints = stagePrefs.getInt("CurrentStagePoint", 0);
        savedTimeBonus = stagePrefs.getInt("TimeBonus", 0);
    }

    private void loadMainPointsPrefs() {
        SharedPreferences prefs = getSharedPreferences("MainPts", 0);
        mainPoints = prefs.getInt("MainPoint", 0);
        totalPoints = mainPoints;
        savedMainPoints = mainPoints;
        // This takes out the stage's previous contribution, for example 10,000 minus 2,000 and 800
        // leaves 7,200, so saveMainPoints can add the new result without counting the stage twice.
        // savedMainPoints keeps the stored value for showUnlockMessage.
        mainPoints -= (savedStagePoints + savedTimeBonus);
    }

    /**
     * Ends the stage as a fail, both when the countdown runs out and on the fourth wrong tap.
     * timeUp is set first so a pending scheduleNextQuestion callback will not reattach touches.
     * Nothing is saved on this path.
     */
    private void onTimeUp() {
        timeUp = true;
        hideGameElements();
        scene.b(countdownTimer);
        timerText.a("");
        questionCountText.a("");
        detachAnswerTouches();

        playMusicIfEnabled(failMusic);
        scene.b((org.andengine.c.b_2) touchRect);
        touchRect.a(new org.andengine.c.a.a(1, 0, 0.4f));

        showFailScreen();

    }
    /**
     * At 1.0 the board and the fail text come back down and touchRect starts accepting taps. At
     * 4.5 the screen leaves on its own if nobody tapped.
     */
    private void showFailScreen() {
        dx.a(lastCall = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                questionBoardSprite.a(new i(0.5f, /*--Initial state--*/-920, 320, org.andengine.d.h.a.b.a()));

                failText.a(new i(0.5f, /*--Initial state--*/-400, 520, org.andengine.d.h.a.b.a()));

                scene.a((org.andengine.c.d.d) touchRect);
            }
        }));
        dx.a(lastCall = new org.andengine.b.b.c.b(4.5f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                leaveScreen();
            }
        }));
    }

    /**
     * Returns to the menu activity for the current operation, 1 to 4, finishing this activity
     * first. Any other value leaves the player here.
     */
    private void openMainMenu() {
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
     * Opens the cog screen with the extra fromMath set to 2, and finishes this activity first.
     */
    private void openCogs() {
        Intent intent = new Intent(this, Cogs.class);
        intent.putExtra("fromMath", 2);
        finish();
        startActivity(intent);
    }

    /**
     * The first back press only warns. A second, or any press after the result screen has set
     * backPressedOnce, leaves through leaveScreen. Back presses are always consumed, and other
     * keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!backPressedOnce) {
                backPressedOnce = true;
                showToast("Press back once more to exit");
            } else {
                leaveScreen();
            }
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    /**
     * Each cog flag defaults to false when its key was never written.
     */
    private void loadCogsPrefs() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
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

    /**
     * Every cog not already stored whose threshold scoreTarget has reached unlocks, so a stage
     * that passes several thresholds unlocks all of their cogs. For example, 9500 unlocks cogs 1
     * to 3 when none of them is stored yet.
     */
    private void checkCogUnlocks() {
        // The in-memory flags are not updated after saving, but this runs once per stage, so each
        // cog is saved at most once per stage. Every unlock restarts the same cogSprite animation
        // and sets cogUnlockedFlag, which later sends leaveScreen to the cog screen.
        if (scoreTarget >= 3000 && cogsUnlocked1 == false) {
            showCogUnlock();
            saveCogUnlock1();
        }
        if (scoreTarget >= 6000 && cogsUnlocked2 == false) {
            showCogUnlock();
            saveCogUnlock2();
        }
        if (scoreTarget >= 9000 && cogsUnlocked3 == false) {
            showCogUnlock();
            saveCogUnlock3();
        }
        if (scoreTarget >= 15000 && cogsUnlocked4 == false) {
            showCogUnlock();
            saveCogUnlock4();
        }
        if (scoreTarget >= 20000 && cogsUnlocked5 == false) {
            showCogUnlock();
            saveCogUnlock5();
        }
        if (scoreTarget >= 25000 && cogsUnlocked6 == false) {
            showCogUnlock();
            saveCogUnlock6();
        }
        if (scoreTarget >= 30000 && cogsUnlocked7 == false) {
            showCogUnlock();
            saveCogUnlock7();
        }
        if (scoreTarget >= 40000 && cogsUnlocked8 == false) {
            showCogUnlock();
            saveCogUnlock8();
        }
        if (scoreTarget >= 60000 && cogsUnlocked9 == false) {
            showCogUnlock();
            saveCogUnlock9();
        }
        if (scoreTarget >= 80000 && cogsUnlocked10 == false) {
            showCogUnlock();
            saveCogUnlock10();
        }
        if (scoreTarget >= 100000 && cogsUnlocked11 == false) {
            showCogUnlock();
            saveCogUnlock11();
        }
        if (scoreTarget >= 120000 && cogsUnlocked12 == false) {
            showCogUnlock();
            saveCogUnlock12();
        }
        if (scoreTarget >= 150000 && cogsUnlocked13 == false) {
            showCogUnlock();
            saveCogUnlock13();
        }
        if (scoreTarget >= 180000 && cogsUnlocked14 == false) {
            showCogUnlock();
            saveCogUnlock14();
        }
        if (scoreTarget >= 210000 && cogsUnlocked15 == false) {
            showCogUnlock();
            saveCogUnlock15();
        }

        if (scoreTarget >= 240000 && cogsUnlocked16 == false) {
            showCogUnlock();
            saveCogUnlock16();
        }
        if (scoreTarget >= 270000 && cogsUnlocked17 == false) {
            showCogUnlock();
            saveCogUnlock17();
        }
        if (scoreTarget >= 310000 && cogsUnlocked18 == false) {
            showCogUnlock();
            saveCogUnlock18();
        }
        if (scoreTarget >= 340000 && cogsUnlocked19 == false) {
            showCogUnlock();
            saveCogUnlock19();
        }
        if (scoreTarget >= 370000 && cogsUnlocked20 == false) {
            showCogUnlock();
            saveCogUnlock20();
        }
        if (scoreTarget >= 410000 && cogsUnlocked21 == false) {
            showCogUnlock();
            saveCogUnlock21();
        }
        if (scoreTarget >= 440000 && cogsUnlocked22 == false) {
            showCogUnlock();
            saveCogUnlock22();
        }
        if (scoreTarget >= 470000 && cogsUnlocked23 == false) {
            showCogUnlock();
            saveCogUnlock23();
        }
        if (scoreTarget >= 510000 && cogsUnlocked24 == false) {
            showCogUnlock();
            saveCogUnlock24();
        }
        if (scoreTarget >= 540000 && cogsUnlocked25 == false) {
            showCogUnlock();
            saveCogUnlock25();
        }
    }

    /**
     * Marks that a cog was unlocked, brings cogSprite down from -500 to 500, and after 2.7 sends
     * it on to 1500 below the screen.
     */
    private void showCogUnlock() {
        playGongSound();
        cogUnlockedFlag = true;
        cogSprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));
        dx.a(lastCall = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                cogSprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));

            }
        }));
    }

    /**
     * Writes one cog key to the Cogs preferences file with commit. The other twenty-four save
     * methods differ only in the key name.
     */
    private void saveCogUnlock1() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs1", true);

        editor.commit();
    }

    private void saveCogUnlock2() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs2", true);

        editor.commit();
    }

    private void saveCogUnlock3() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs3", true);

        editor.commit();
    }

    private void saveCogUnlock4() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs4", true);

        editor.commit();
    }

    private void saveCogUnlock5() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs5", true);

        editor.commit();
    }

    private void saveCogUnlock6() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs6", true);

        editor.commit();
    }

    private void saveCogUnlock7() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs7", true);

        editor.commit();
    }

    private void saveCogUnlock8() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs8", true);

        editor.commit();
    }

    private void saveCogUnlock9() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs9", true);

        editor.commit();
    }

    private void saveCogUnlock10() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs10", true);

        editor.commit();
    }

    private void saveCogUnlock11() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs11", true);

        editor.commit();
    }

    private void saveCogUnlock12() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs12", true);

        editor.commit();
    }
    private void saveCogUnlock13() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs13", true);

        editor.commit();
    }
    private void saveCogUnlock14() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs14", true);

        editor.commit();
    }
    private void saveCogUnlock15() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs15", true);

        editor.commit();
    }
    private void saveCogUnlock16() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs16", true);

        editor.commit();
    }
    private void saveCogUnlock17() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs17", true);

        editor.commit();
    }
    private void saveCogUnlock18() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs18", true);

        editor.commit();
    }
    private void saveCogUnlock19() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs19", true);

        editor.commit();
    }
    private void saveCogUnlock20() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs20", true);

        editor.commit();
    }

    private void saveCogUnlock21() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs21", true);

        editor.commit();
    }
    private void saveCogUnlock22() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs22", true);

        editor.commit();
    }
    private void saveCogUnlock23() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs23", true);

        editor.commit();
    }
    private void saveCogUnlock24() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs24", true);

        editor.commit();
    }
    private void saveCogUnlock25() {
        SharedPreferences prefs = getSharedPreferences("Cogs", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Cogs25", true);

        editor.commit();
    }

    /**
     * Chooses the wording from the total stored before this stage. For example, 50,000 gives
     * "Multiply Unlocked!", and both of the top two bands give "Mix III Unlocked!". The text only
     * appears if checkOperationUnlocks later finds an unlock.
     */
    private void showUnlockMessage() {
        if (savedMainPoints < 20000) {
            unlockedText.a("Subtract Unlocked!");
        } else if (savedMainPoints >= 20000 && savedMainPoints < 70000) {
            unlockedText.a("Multiply Unlocked!");

        } else if (savedMainPoints >= 70000 && savedMainPoints < 120000) {
            unlockedText.a("Divide Unlocked!");

        } else if (savedMainPoints >= 120000 && savedMainPoints < 170000) {
            unlockedText.a("Mix I Unlocked!");

        } else if (savedMainPoints >= 170000 && savedMainPoints < 250000) {
            unlockedText.a("Mix II Unlocked!");

        } else if (savedMainPoints >= 250000 && savedMainPoints < 300000) {
            unlockedText.a("Mix III Unlocked!");

        } else if (savedMainPoints >= 300000) {
            unlockedText.a("Mix III Unlocked!");
        }
    }

    /**
     * The else-if chain unlocks at most one operation per stage: the first threshold reached that
     * has not been stored. For example, 80,000 with Subtract already stored unlocks Multiply. This
     * only runs after some cog was unlocked in this stage.
     */
    private void checkOperationUnlocks() {
        if (scoreTarget >= 20000 && subtractUnlocked == false) {
            showOperationUnlock();
            saveOperationSubtract();
        } else if (scoreTarget >= 70000 && multiplyUnlocked == false) {
            showOperationUnlock();
            saveOperationMultiply();
        } else if (scoreTarget >= 120000 && divideUnlocked == false) {
            showOperationUnlock();
            saveOperationDivide();
        } else if (scoreTarget >= 170000 && mix1Unlocked == false) {
            showOperationUnlock();
            saveOperationMix1();
        } else if (scoreTarget >= 250000 && mix2Unlocked == false) {
            showOperationUnlock();
            saveOperationMix2();
        } else if (scoreTarget >= 300000 && mix3Unlocked == false) {
            showOperationUnlock();
            saveOperationMix3();
        }
    }

    /**
     * Brings the notify panel and unlock text down together, to 500 and 625, and after 2.7 moves
     * both 1000 further down, off the screen.
     */
    private void showOperationUnlock() {
        playGongSound();
        notifySprite.a(new i(0.7f, -500, 500, org.andengine.d.h.a.b.a()));
        unlockedText.a(new i(0.7f, -375, 625, org.andengine.d.h.a.b.a()));
        dx.a(lastCall = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b arg0) {
                notifySprite.a(new i(0.7f, 500, 1500, org.andengine.d.h.a.b.a()));
                unlockedText.a(new i(0.7f, 625, 1625, org.andengine.d.h.a.b.a()));
            }
        }));
    }

    /**
     * Each operation unlock writes one boolean key to the Operations file with commit.
     * loadOperationPrefs reads the same six keys back.
     */
    private void saveOperationSubtract() {
        SharedPreferences prefs = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Subtract", true);

        editor.commit();
    }

    private void saveOperationMultiply() {
        SharedPreferences prefs = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Multiply", true);

        editor.commit();
    }

    private void saveOperationDivide() {
        SharedPreferences prefs = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Divide", true);

        editor.commit();
    }

    private void saveOperationMix1() {
        SharedPreferences prefs = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Mix1", true);

        editor.commit();
    }
    private void saveOperationMix2() {
        SharedPreferences prefs = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Mix2", true);

        editor.commit();
    }
    private void saveOperationMix3() {
        SharedPreferences prefs = getSharedPreferences("Operations", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Mix3", true);

        editor.commit();
    }


    private void loadOperationPrefs() {
        SharedPreferences prefs = getSharedPreferences("Operations", 0);
        subtractUnlocked = prefs.getBoolean("Subtract", false);
        multiplyUnlocked = prefs.getBoolean("Multiply", false);
        divideUnlocked = prefs.getBoolean("Divide", false);
        mix1Unlocked = prefs.getBoolean("Mix1", false);
        mix2Unlocked = prefs.getBoolean("Mix2", false);
        mix3Unlocked = prefs.getBoolean("Mix3", false);
    }

    /**
     * Defaults to false, so the lower time bonus and earlier countdown thresholds apply unless the
     * purchase preference is set.
     */
    private void loadPurchase() {
        SharedPreferences prefs = getSharedPreferences("Purchase", 0);
        purchased = prefs.getBoolean("Purchase", false);
    }

    private com.google.android.gms.ads.d interstitialAd;
    boolean adReady = false;

    /**
     * Builds interstitialAd from the R.string.Admob_id resource and passes it a request. The
     * listener's a() sends the player to the cog screen if cogUnlockedFlag is set, otherwise to
     * the operation menu, just like leaveScreen's fallback. b() sets adReady.
     */
    private void setupAds() {
        interstitialAd = new com.google.android.gms.ads.d(this);
        interstitialAd.a(getString(R.string.Admob_id));

        com.google.android.gms.ads.b_2 adRequest = new com.google.android.gms.ads.b_2.a().a();
        interstitialAd.a(adRequest);
        interstitialAd.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
                if (!cogUnlockedFlag) {
                    openMainMenu();
                } else {
                    openCogs();
                }
            }

            @Override
            public void b() {
                adReady = true;
            }
        });
    }

   /**
    * When adReady is set, calls interstitialAd.a() on the UI thread and leaves the move to the
    * next screen to the ad listener. Otherwise it goes straight to the cog screen after a cog
    * unlock, or to the operation menu.
    */
   public void leaveScreen() {

        if (adReady) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.a();
                }
            });
        } else if (!cogUnlockedFlag) {
            openMainMenu();
        } else {
            openCogs();
        }

    }

}
