/*
 * Runs one ten-problem arithmetic stage as an AndEngine activity. It reads the difficulty,
 * operation and stage id from the launching intent, builds a 720 by 1280 scene with a problem
 * board and four answer boards, and gives random problems whose answer goes into one of four slots
 * among three decoys. Each tap is checked against correctSlot: a right tap animates the boards and
 * brings the next problem, and a wrong one greys that board and costs a star. A fourth mistake or
 * the running clock fails the stage. After the tenth right answer a results screen counts up and
 * saves the points and unlocks, then leaves for a menu screen, possibly through an interstitial
 * ad; the shared fields tie the touch handlers and delayed callbacks together, so their order
 * matters.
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

public class MathMixiiMobilecore extends SimpleBaseGameActivity {

    //constants
    private static final int OPERATION_PLUS = 1;
    private static final int OPERATION_SUBTRACT = 2;
    private static final int OPERATION_MULTIPLY = 3;
    private static final int OPERATION_DIVIDE = 4;
    private static final int OPERATION_MIX_I = 5;
    private static final int OPERATION_MIX_II = 6;
    private static final int OPERATION_MIX_III = 7;


    //value
    int screenWidth = 720;
    /**
     * 720 by 1280 is the fixed layout space. The region built in a(), the full-screen overlays and
     * every hard-coded position below use these units, for example the boards on a grid at x 0 and
     * 360 and y 640 and 960.
     */
    int screenHeight = 1280;

    /**
     * Overwritten from the "Operation" extra before any use. It picks fonts and answer-label
     * positions and the menu opened by startNextActivity; the operation of each problem is drawn
     * at random in the generate methods and does not depend on it.
     */
    int operationType = 1; //1=plus,2=subtract,3=multiply, 4=division
    /**
     * Name of the SharedPreferences file that holds this stage's earlier result. loadStageProgress
     * reads it and saveStageProgress writes it, so it must be set first, as readIntentExtras does.
     */
    String stageId ="";

    /**
     * Wrong taps in this stage. handleWrongAnswer fails the stage when it reaches 4, and nothing
     * in the class lowers it again, so the limit covers the whole stage and not one problem.
     */
    int mistakeCount = 0;
    /**
     * Set by advanceStageCounter when currentRound reaches 10; arrangeLayoutOne then calls
     * finishStage instead of scheduling another problem.
     */
    boolean isFinalStage = false;

    /**
     * Result of checkAnswer for the latest tap, read by showWrongMark, by the touch handler and by
     * scoreAnswer within that same tap.
     */
    boolean answerCorrect=false;

    /**
     * Counts wrong taps 1, 2, 3 and resets to 0 on the third, choosing which of spawnSecondMark to
     * spawnFourthMark shows the exclamation mark. Right taps leave it unchanged.
     */
    private int tapCount = 0;

    float markerWidth = 25f;
    float markerHeight =50f;
    /**
     * Width, height and rotation shared by every tap mark built in the four spawn methods.
     */
    int markerRotation = 175;

    float fullScale = 1f;
    /**
     * Used twice in each spawn method: as the value handed to the mark sprite's modifier and as
     * the delay of the callback that later acts on that sprite.
     */
    float shrinkScale = 0.75f;
    float halfScale = 0.5f;

    //scene
    e mainScene;

    //texture
    org.andengine.opengl.c.a.a.a_2 atlasBack;
    org.andengine.opengl.c.a.a.a_2 atlasQuestion;
    org.andengine.opengl.c.a.a.a_2 atlasChoiceLeft;
    org.andengine.opengl.c.a.a.a_2 atlasChoiceRight;
    /**
     * The Alt atlases load the same image files as their plain partners into separate atlases, so
     * the bottom-row boards get texture regions of their own.
     */
    org.andengine.opengl.c.a.a.a_2 atlasChoiceLeftAlt;
    org.andengine.opengl.c.a.a.a_2 atlasChoiceRightAlt;

    org.andengine.opengl.c.a.a.a_2 atlasChoiceLeftGrey;
    org.andengine.opengl.c.a.a.a_2 atlasChoiceRightGrey;
    org.andengine.opengl.c.a.a.a_2 atlasChoiceLeftGreyAlt;
    org.andengine.opengl.c.a.a.a_2 atlasChoiceRightGreyAlt;

    org.andengine.opengl.c.a.a.a_2 atlasExclamation;
    org.andengine.opengl.c.a.a.a_2 atlasPlus;

    org.andengine.opengl.c.a.a.a_2 atlasStarA;
    org.andengine.opengl.c.a.a.a_2 atlasStarB;
    org.andengine.opengl.c.a.a.a_2 atlasStarC;
    org.andengine.opengl.c.a.a.a_2 atlasCog;
    org.andengine.opengl.c.a.a.a_2 atlasNotify;

    //TextureRegion
    org.andengine.opengl.c.c.c texBack;
    org.andengine.opengl.c.c.c texQuestionBoard;

    org.andengine.opengl.c.c.c texChoiceLeft;
    org.andengine.opengl.c.c.c texChoiceLeftGrey;
    org.andengine.opengl.c.c.c texChoiceLeftAlt;
    org.andengine.opengl.c.c.c texChoiceLeftGreyAlt;

    org.andengine.opengl.c.c.c texChoiceRight;
    org.andengine.opengl.c.c.c texChoiceRightGrey;
    org.andengine.opengl.c.c.c texChoiceRightAlt;
    org.andengine.opengl.c.c.c texChoiceRightGreyAlt;

    //sprite
    org.andengine.c.f.a_2 spriteBack;
    org.andengine.c.f.a_2 spriteQuestionBoard;

    org.andengine.c.f.a_2 spriteChoiceLeft;
    org.andengine.c.f.a_2 spriteChoiceRight;
    /**
     * Bottom row of boards. Slot 3 is bottom-left and slot 4 bottom-right, paired with
     * answerLabelThree and answerLabelFour and with touchAreaThree and touchAreaFour.
     */
    org.andengine.c.f.a_2 spriteChoiceLeftBottom;
    org.andengine.c.f.a_2 spriteChoiceRightBottom;

    /**
     * Each grey board is created at the same place as its plain board. resetColumnColors and the
     * highlight methods call a(true) on one of each pair and a(false) on the other, and the column
     * methods move both together so they stay aligned.
     */
    org.andengine.c.f.a_2 spriteChoiceLeftGrey;
    org.andengine.c.f.a_2 spriteChoiceRightGrey;
    org.andengine.c.f.a_2 spriteChoiceLeftBottomGrey;
    org.andengine.c.f.a_2 spriteChoiceRightBottomGrey;


    //Tap feedback
    org.andengine.opengl.c.c.c texExclamation;
    org.andengine.opengl.c.c.c texPlus;


    //star
    org.andengine.c.f.a_2 spriteStarOne;
    org.andengine.c.f.a_2 spriteStarTwo;
    org.andengine.c.f.a_2 spriteStarThree;
    org.andengine.opengl.c.c.c texStarA;
    org.andengine.opengl.c.c.c texStarB;
    org.andengine.opengl.c.c.c texStarC;

    //cog
    org.andengine.opengl.c.c.c texCog;
    org.andengine.c.f.a_2 spriteCogUnlock;

    //notify
    org.andengine.opengl.c.c.c texNotify;
    org.andengine.c.f.a_2 spriteNotify;

    //answer label
    b_2 answerLabelOne; //topLeft
    b_2 answerLabelTwo; //topRight
    b_2 answerLabelThree; //bottomLeft
    b_2 answerLabelFour ; //bottomRight
    /**
     * Shows elapsedTenths divided by 10. accumulateStagePoints parses this text back into a float,
     * so on the success path it must hold only that number when the results are saved.
     */
    b_2 timerLabel;
    /**
     * Shows currentRound as n/10. showStars writes "1/10" in the intro, matching currentRound's
     * start value, and advanceStageCounter updates it after that.
     */
    b_2 stageCounterLabel;


    //score label
    b_2 scoreLabel; //score
    b_2 totalLabel; //Total Points
    b_2 timeLabel; //Time point
    b_2 stagePointLabel; // Stage point

    /**
     * Results-screen figure for the running total. It is set from mainPoints and then counted up
     * by pointsUpdater.
     */
    b_2 pointsValue;
    /**
     * Counted up from 0 to the time bonus by timeUpdater.
     */
    b_2 timeBonusValue;
    /**
     * Counted up from 0 to the stage points by finalUpdater.
     */
    b_2 finalValue;

    b_2 flawlessLabel;



    //animation label
    b_2 unlockLabel;
    /**
     * Added to the scene in showTotalPoints at y -400, above the layout, and brought into view
     * only by runEndSequence on the failure path.
     */
    b_2 failLabel;


    //font
    org.andengine.opengl.a.a_2 fontLargeProblem;
    org.andengine.opengl.a.a_2 fontProblem120;
    org.andengine.opengl.a.a_2 fontProblem100;
    org.andengine.opengl.a.a_2 fontProblem60;


    org.andengine.opengl.a.a_2 fontScore55;

    org.andengine.opengl.a.a_2 fontLabel45;
    org.andengine.opengl.a.a_2 fontLabel49;
    org.andengine.opengl.a.a_2 fontLabelSmall;

    org.andengine.opengl.a.a_2 fontValue102;

    org.andengine.opengl.a.a_2 fontUnlock60;
    org.andengine.opengl.a.a_2 fontFail200;

    org.andengine.opengl.a.a_2 fontAnswer90A;
    org.andengine.opengl.a.a_2 fontAnswer90B;
    org.andengine.opengl.a.a_2 fontAnswer90C;
    org.andengine.opengl.a.a_2 fontAnswer90D;


    //overlay
    org.andengine.c.c.a_2 overlayDim;
    org.andengine.c.c.a_2 overlayTap;

    //result panel
    org.andengine.c.c.a_2 panelOne;
    org.andengine.c.c.a_2 panelTwo;
    org.andengine.c.c.a_2 panelThree;

    /**
     * From the "Diff" extra, 0 to 4. createTexts, loadFonts, setStageRewards and generateProblem
     * each branch on it, and problemText is only assigned for these five values, so initHud needs
     * one of them.
     */
    int difficultyLevel;

    //color
    org.andengine.d.d.a colorGreenBright;
    /**
     * Colours built in initHud. The timer starts in colorGreenBright and the countdown moves it
     * through colorYellowGreen, colorYellowLight, colorOrangeLight and colorRed as the time bonus
     * falls.
     */
    org.andengine.d.d.a colorYellowGreen;
    org.andengine.d.d.a colorYellowLight;
    org.andengine.d.d.a colorOrangeLight;
    org.andengine.d.d.a colorRed;
    org.andengine.d.d.a colorBrown;
    org.andengine.d.d.a colorGrey;
    org.andengine.d.d.a colorCream;

   //problem text
    b_2 problemText;

    //problem text variation
    b_2 singleProblemText;
    /**
     * createTexts builds only the variant for the current difficultyLevel and keeps it in
     * problemText; the other three stay null.
     */
    b_2 doubleProblemText;
    b_2 tripleProblemText;
    b_2 quadProblemText;


    /**
     * Kept so that releaseFirstShake to releaseThirdShake and restoreShakes can pass the same
     * object that applyShake attached back to b on the same star.
     */
    f shakeEffectOne;
    f shakeEffectTwo;
    f shakeEffectThree;

    /**
     * One marker and sprite per mark kind. Up to three exclamation marks and one plus mark can be
     * on screen at once, and each pair is replaced the next time its spawn method runs.
     */
    private org.andengine.c.b.a.c markerOne;
    private org.andengine.c.b.a.c markerTwo;
    private org.andengine.c.b.a.c markerThree;
    private org.andengine.c.b.a.c markerFour;

    private org.andengine.c.b.b_2 markSpriteOne;
    private org.andengine.c.b.b_2 markSpriteTwo;
    private org.andengine.c.b.b_2 markSpriteThree;
    private org.andengine.c.b.b_2 markSpriteFour;

    private float tapOriginX;
    private float tapOriginY;

    /**
     * Operands of the current problem. The division makers build operandA as a multiple of
     * operandB so that the quotient is a whole number.
     */
    int operandA;
    int operandB;
    int operandC;
    int operandD;

    /**
     * Answer to the current problem. It is negative for some subtractions, and
     * generateDecoyAnswers and formatAnswerLabels both read it.
     */
    int correctAnswer;

    int decoyOne;
    int decoyTwo;
    int decoyThree;

    /**
     * Random value 1 to 4 drawn at the start of each generate method. shuffleAnswerLabels copies
     * it into correctSlot, the value that checkAnswer compares with selectedSlot.
     */
    int correctSlotRoll;
    int correctSlot;

    /**
     * Holds only the most recently scheduled one-shot callback; every new schedule in the class
     * overwrites it.
     */
    org.andengine.b.b.c.b pendingTimer;

    /**
     * Padded texts from formatAnswerLabels. labelTextOne is always the correct answer and Two to
     * Four are decoyOne to decoyThree, which shuffleAnswerLabels spreads over the slots.
     */
    String labelTextOne;
    String labelTextTwo;
    String labelTextThree;
    String labelTextFour;

    org.andengine.opengl.c.a_2 fontTexLarge;
    org.andengine.opengl.c.a_2 fontTexAnswer120;
    org.andengine.opengl.c.a_2 fontTexAnswer100;
    org.andengine.opengl.c.a_2 fontTexAnswer60;

    //1
    org.andengine.opengl.c.a_2 fontTexScore;

    //2
    org.andengine.opengl.c.a_2 fontTexLabelA;
    org.andengine.opengl.c.a_2 fontTexLabelB;
    org.andengine.opengl.c.a_2 fontTexLabelC;

    //3
    org.andengine.opengl.c.a_2 fontTexValue;
    org.andengine.opengl.c.a_2 fontTexUnlock;
    org.andengine.opengl.c.a_2 fontTexFail;

    //4
    org.andengine.opengl.c.a_2 fontTexAnswerC;
    org.andengine.opengl.c.a_2 fontTexAnswerD;
    org.andengine.opengl.c.a_2 fontTexAnswerE;
    org.andengine.opengl.c.a_2 fontTexAnswerF;


    /**
     * Tap targets over the same 360 by 320 rectangles as the boards, in slot order: top-left,
     * top-right, bottom-left, bottom-right.
     */
    org.andengine.c.c.a_2 touchAreaOne;
    org.andengine.c.c.a_2 touchAreaTwo;
    org.andengine.c.c.a_2 touchAreaThree;
    org.andengine.c.c.a_2 touchAreaFour;

    /**
     * Slot of the latest tap, 1 to 4. Each touch handler sets it first so that checkAnswer,
     * startRound and handleWrongAnswer all see the same value.
     */
    int selectedSlot;

    private org.andengine.a.b.a_2 musicWin;
    private org.andengine.a.b.a_2 musicFail;

    private org.andengine.a.c.a_2 sfxCorrect;
    private org.andengine.a.c.a_2 sfxWrongA;
    private org.andengine.a.c.a_2 sfxWrongB;
    private org.andengine.a.c.a_2 sfxFinalShort;
    private org.andengine.a.c.a_2 sfxFinalLong;
    private org.andengine.a.c.a_2 sfxGong;

    /**
     * Overwritten by each spawn method. Each callback reads its own sprite field when it runs, not
     * this field.
     */
    org.andengine.b.b.c.b tapFeedbackTimer;

    org.andengine.b.b.c.b countDown; //count down with star shatter

    /**
     * A goes from 1 to 1.15 and B from 1.15 back to 1, each with length 0.4. The same two objects
     * serve every pulse, and pulseScoreCounter starts B 0.41 after A.
     */
    k scaleBounceA =  new k(0.4f, 1f, 1.15f, org.andengine.d.h.a.b.a());
    k scaleBounceB = new k(0.4f, 1.15f, 1f, org.andengine.d.h.a.b.a());

    /**
     * Row 1 to 8 of the offset tables in generateDecoyAnswers and the decoys methods, drawn anew
     * for each problem.
     */
    int decoySeed = 0;

    /**
     * From the "Sound" preference, true when the key is missing. Every play method checks it
     * before playing.
     */
    boolean soundOn = false;
    int sfxChoice = 0;

    //notification
    boolean cogBannerShown = false;
    /**
     * Operation unlock flags filled by loadOperationUnlocks. checkOperationUnlocks tests them, and
     * the save methods write the preference but not these fields.
     */
    boolean subtractUnlocked;
    boolean multiplyUnlocked;
    boolean divideUnlocked;
    boolean mixOneUnlocked;
    boolean mixTwoUnlocked;
    boolean mixThreeUnlocked;

    /**
     * From the "Purchase" preference. It raises the starting time bonus to 2000 in setStageRewards
     * and moves every countdown threshold 200 ticks later.
     */
    boolean purchased = false;

    //ads
    CallbackResponse adCallback;
    /**
     * Set true by the listener in setupAdListeners when an interstitial is ready; handleExit shows
     * the ad only when it is true.
     */
    boolean adReady = false;


    /**
     * Builds the engine options: the region named camera spans 0,0 to 720 by 1280, the orientation
     * is PORTRAIT_FIXED, and the options get the d() chain before they are returned.
     */
    @Override
    public org.andengine.b.c.b a() {
        org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0f,0f,screenWidth,screenHeight);

        org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED,
                new org.andengine.b.c.a.b(), camera);

        engineOptions.d().b(true).a(true);

        return engineOptions;
    }

    /**
     * Loads resources before the scene exists. readIntentExtras must come first: loadFonts
     * branches on difficultyLevel and operationType, and loadStageProgress needs stageId. The
     * "gfx/" call comes before loadTextures, whose file names carry no folder. initAds is posted
     * with runOnUiThread so the ad SDK starts on the Android main thread.
     */
    @Override
    protected void b() {
        org.andengine.opengl.c.a.a.b.a("gfx/");

        readIntentExtras();

        loadTextures();
        loadFonts();
        loadSounds();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initAds();
            }
        });
    }

    /**
     * Builds and returns the scene. createSprites and createTexts must run before initHud, which
     * writes to the labels and stars they create. The touch areas are added and then taken out at
     * once by disableTouchAreas; runIntroSequence's callback turns them back on after the first
     * problem. showTotalPoints and showUnlockMessage read mainPoints and savedMainPoints, which
     * loadMainProgress set during loading.
     */
    @Override
    protected e c() {
        dx.a(new org.andengine.c.h.c());

        mainScene  = new e();

        createSprites();
        createTexts();

        initHud();

        createTouchAreas();
        runIntroSequence();

        // Taps stay off until runIntroSequence's one-second callback calls enableTouchAreas, so
        // nothing can be tapped before a problem is on the boards.
        disableTouchAreas();

        showTotalPoints();
        loadCogUnlocks();
        loadOperationUnlocks();
        showUnlockMessage();

        // adReady can only turn true through the listener registered in this block, and the same
        // block assigns adCallback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupAdListeners();
            }
        });

        return mainScene;
    }


    /**
     * Reads "Diff", "Operation" and "Stage" from the intent extras, which must be present; a
     * missing int key gives 0. Sound, saved progress and purchase state are loaded here as well,
     * so all of them are ready before fonts, texts and rewards are built.
     */
    private void readIntentExtras() {
        difficultyLevel = getIntent().getExtras().getInt("Diff");
        operationType = getIntent().getExtras().getInt("Operation");
        stageId = getIntent().getExtras().getString("Stage");

        loadSoundSetting();

        // loadProgress uses the stageId read above to find this stage's earlier result.
        loadProgress();
        loadPurchaseStatus();
    }

    /**
     * Sets colours and clears the labels after createTexts has built them. setStageRewards runs
     * here, after readIntentExtras has loaded purchased, so a purchased start bonus of 2000 is in
     * place before the clock starts. The three updaters are built now so that the later animate
     * calls can hand them to the scene.
     */
    private void initHud(){
        colorGreenBright = new org.andengine.d.d.a(.584f, .933f, .082f, 1.00f);
        colorYellowGreen = new org.andengine.d.d.a(.839f, .965f, .165f, 1.00f);
        colorYellowLight = new org.andengine.d.d.a(.945f, .949f, .243f, 1.00f);
        colorOrangeLight = new org.andengine.d.d.a(.949f,.741f,.243f, 1.00f);
        colorRed = new org.andengine.d.d.a(.541f, .027f, .027f, 1.00f);
        colorCream = new org.andengine.d.d.a(.878f, .859f, .820f, 1.00f);
        colorBrown= new org.andengine.d.d.a(.208f, .145f, .055f, 1.00f);
        colorGrey = new org.andengine.d.d.a(.451f,.451f,.451f,1.00f);

        setStageRewards();

        // The texts given in createTexts are placeholders such as "9999"; they are blanked here
        // until the first problem fills them.
        answerLabelOne.a("");
        answerLabelTwo.a("");
        answerLabelThree.a("");
        answerLabelFour.a("");
        scoreLabel.a("");
        stageCounterLabel.a("");
        timerLabel.a("");
        problemText.a("");
        unlockLabel.a(colorOrangeLight);

        spriteStarOne.a(false);
        spriteStarTwo.a(false);
        spriteStarThree.a(false);

        timerLabel.a(colorGreenBright);
        problemText.a(colorCream);
        stageCounterLabel.a(colorCream);

        createPointsUpdater();
        createTimeUpdater();
        createFinalUpdater();
    }


    /**
     * Called once from the intro callback. It starts the three shakes from each star's current
     * position and sets the counter to 1/10, which matches currentRound's start value of 1.
     */
    private void showStars(){
        spriteStarOne.a(true);
        spriteStarTwo.a(true);
        spriteStarThree.a(true);

        applyShakeOne(spriteStarOne);
        applyShakeTwo(spriteStarTwo);
        applyShakeThree(spriteStarThree);

        stageCounterLabel.a("1/10");
    }

    /**
     * Loads each image into its own atlas sized to fit it, from the 36 by 36 marks to the 720 by
     * 1280 background, and calls f on each atlas after its region is taken. The three star regions
     * come from one file but sit in three separate atlases.
     */
    private void loadTextures(){
        //back
        atlasBack = new org.andengine.opengl.c.a.a.a_2(m(),720,1280,org.andengine.opengl.c.f.b);
        texBack = org.andengine.opengl.c.a.a.b.a(atlasBack,this,"back.png",0,0);
        atlasBack.f();

        //questionboard
        atlasQuestion= new org.andengine.opengl.c.a.a.a_2(m(),720,640,org.andengine.opengl.c.f.b);
        texQuestionBoard = org.andengine.opengl.c.a.a.b.a(atlasQuestion,this,"questionboard.png",0,0);
        atlasQuestion.f();

        //choiceboard
        atlasChoiceLeft= new org.andengine.opengl.c.a.a.a_2(m(),360,320,org.andengine.opengl.c.f.b);
        texChoiceLeft = org.andengine.opengl.c.a.a.b.a(atlasChoiceLeft,this,"choiceboardLeft.png",0,0);
        atlasChoiceLeft.f();

        atlasChoiceLeftGrey= new org.andengine.opengl.c.a.a.a_2(m(),360,320,org.andengine.opengl.c.f.b);
        texChoiceLeftGrey = org.andengine.opengl.c.a.a.b.a(atlasChoiceLeftGrey,this,"choiceboardLeftGrey.png",0,0);
        atlasChoiceLeftGrey.f();


        atlasChoiceRight= new org.andengine.opengl.c.a.a.a_2(m(),360,320,org.andengine.opengl.c.f.b);
        texChoiceRight = org.andengine.opengl.c.a.a.b.a(atlasChoiceRight,this,"choiceboardRight.png",0,0);
        atlasChoiceRight.f();

        atlasChoiceRightGrey= new org.andengine.opengl.c.a.a.a_2(m(),360,320,org.andengine.opengl.c.f.b);
        texChoiceRightGrey = org.andengine.opengl.c.a.a.b.a(atlasChoiceRightGrey,this,"choiceboardRightGrey.png",0,0);
        atlasChoiceRightGrey.f();

        //alternate
        atlasChoiceLeftAlt= new org.andengine.opengl.c.a.a.a_2(m(),360,320,org.andengine.opengl.c.f.b);
        texChoiceLeftAlt = org.andengine.opengl.c.a.a.b.a(atlasChoiceLeftAlt,this,"choiceboardLeft.png",0,0);
        atlasChoiceLeftAlt.f();

        atlasChoiceLeftGreyAlt= new org.andengine.opengl.c.a.a.a_2(m(),360,320,org.andengine.opengl.c.f.b);
        texChoiceLeftGreyAlt = org.andengine.opengl.c.a.a.b.a(atlasChoiceLeftGreyAlt,this,"choiceboardLeftGrey.png",0,0);
        atlasChoiceLeftGreyAlt.f();


        atlasChoiceRightAlt= new org.andengine.opengl.c.a.a.a_2(m(),360,320,org.andengine.opengl.c.f.b);
        texChoiceRightAlt = org.andengine.opengl.c.a.a.b.a(atlasChoiceRightAlt,this,"choiceboardRight.png",0,0);
        atlasChoiceRightAlt.f();

        atlasChoiceRightGreyAlt= new org.andengine.opengl.c.a.a.a_2(m(),360,320,org.andengine.opengl.c.f.b);
        texChoiceRightGreyAlt = org.andengine.opengl.c.a.a.b.a(atlasChoiceRightGreyAlt,this,"choiceboardRightGrey.png",0,0);
        atlasChoiceRightGreyAlt.f();

        //star
        atlasStarA = new org.andengine.opengl.c.a.a.a_2(m(),90,90,org.andengine.opengl.c.f.b);
        texStarA = org.andengine.opengl.c.a.a.b.a(atlasStarA,this,"chalkstar.png",0,0);
        atlasStarA.f();

        atlasStarB = new org.andengine.opengl.c.a.a.a_2(m(),90,90,org.andengine.opengl.c.f.b);
        texStarB = org.andengine.opengl.c.a.a.b.a(atlasStarB,this,"chalkstar.png",0,0);
        atlasStarB.f();

        atlasStarC = new org.andengine.opengl.c.a.a.a_2(m(),90,90,org.andengine.opengl.c.f.b);
        texStarC= org.andengine.opengl.c.a.a.b.a(atlasStarC,this,"chalkstar.png",0,0);
        atlasStarC.f();

        //Cog
        atlasCog = new org.andengine.opengl.c.a.a.a_2(m(),680,347,org.andengine.opengl.c.f.b);
        texCog= org.andengine.opengl.c.a.a.b.a(atlasCog,this,"newcog.png",0,0);
        atlasCog.f();

        //notify
        atlasNotify= new org.andengine.opengl.c.a.a.a_2(m(),680,347,org.andengine.opengl.c.f.b);
        texNotify= org.andengine.opengl.c.a.a.b.a(atlasNotify,this,"notify.png",0,0);
        atlasNotify.f();


        //Exclamation
        atlasExclamation = new org.andengine.opengl.c.a.a.a_2(m(),36,36,org.andengine.opengl.c.f.b);
        texExclamation = org.andengine.opengl.c.a.a.b.a(atlasExclamation,this,"exclamation.png",0,0);
        atlasExclamation.f();

        //Plus
        atlasPlus = new org.andengine.opengl.c.a.a.a_2(m(),36,36,org.andengine.opengl.c.f.b);
        texPlus = org.andengine.opengl.c.a.a.b.a(atlasPlus,this,"plus.png",0,0);
        atlasPlus.f();

    }

    /**
     * Adds the background, the boards and the stars to the scene in that order. The boards lie on
     * a 2 by 2 grid of 360 by 320 cells starting at y 640, the same cells as the touch areas. The
     * cog and notify sprites start at y -500, and overlayTap and the result panels are added to
     * the scene only later, by showResultsScreen and handleTimeUp.
     */
    private void createSprites(){
        spriteBack = new org.andengine.c.f.a_2(0f,0f,texBack,l());
        mainScene.b((org.andengine.c.b_2) spriteBack);

        spriteQuestionBoard = new org.andengine.c.f.a_2(0f,0f, texQuestionBoard, l());
        mainScene.b((org.andengine.c.b_2) spriteQuestionBoard);

        spriteChoiceLeft = new org.andengine.c.f.a_2(0f,640f,texChoiceLeft,l());
        mainScene.b((org.andengine.c.b_2) spriteChoiceLeft);

        spriteChoiceLeftGrey = new org.andengine.c.f.a_2(0f,640f,texChoiceLeftGrey,l());
        mainScene.b((org.andengine.c.b_2) spriteChoiceLeftGrey);
        spriteChoiceLeftGrey.a(false);

        spriteChoiceRight = new org.andengine.c.f.a_2(360f,640f,texChoiceRight,l());
        mainScene.b((org.andengine.c.b_2) spriteChoiceRight);

        spriteChoiceRightGrey = new org.andengine.c.f.a_2(360f,640f,texChoiceRightGrey,l());
        mainScene.b((org.andengine.c.b_2) spriteChoiceRightGrey);
        spriteChoiceRightGrey.a(false);

        //with alternate
        spriteChoiceLeftBottom = new org.andengine.c.f.a_2(0f,960f,texChoiceLeftAlt,l());
        mainScene.b((org.andengine.c.b_2) spriteChoiceLeftBottom);


        spriteChoiceLeftBottomGrey = new org.andengine.c.f.a_2(0f,960f,texChoiceLeftGreyAlt,l());
        mainScene.b((org.andengine.c.b_2) spriteChoiceLeftBottomGrey);
        spriteChoiceLeftBottomGrey.a(false);

        spriteChoiceRightBottom = new org.andengine.c.f.a_2(360f,960f,texChoiceRightAlt,l());
        mainScene.b((org.andengine.c.b_2) spriteChoiceRightBottom);

        spriteChoiceRightBottomGrey = new org.andengine.c.f.a_2(360f,960f,texChoiceRightGreyAlt,l());
        mainScene.b((org.andengine.c.b_2) spriteChoiceRightBottomGrey);
        spriteChoiceRightBottomGrey.a(false);



        //star
        spriteStarOne = new org.andengine.c.f.a_2(40f,50f,texStarA,l());
        mainScene.b((org.andengine.c.b_2) spriteStarOne);

        spriteStarTwo = new org.andengine.c.f.a_2(125f,50f,texStarB,l());
        mainScene.b((org.andengine.c.b_2) spriteStarTwo);

        spriteStarThree = new org.andengine.c.f.a_2(210f,50f,texStarC,l());
        mainScene.b((org.andengine.c.b_2) spriteStarThree);

        //cog
        spriteCogUnlock = new org.andengine.c.f.a_2(20f,-500f,texCog,l());

        //notify
        spriteNotify = new org.andengine.c.f.a_2(20f,-500f,texNotify,l());

        //overlay
        overlayDim =new org.andengine.c.c.a_2(0f,0f,screenWidth,screenHeight,l());
        overlayDim.a(0f,0f,0f);
        overlayDim.f(0.7f);

        // Full-screen overlay whose handler calls handleExit for event kind 0 and returns true for
        // every event. It only takes taps after enableSkipTap or runEndSequence's 1.0 callback
        // passes it to mainScene.a.
        overlayTap = new org.andengine.c.c.a_2(0f,0f,screenWidth,screenHeight,l()) {
            @Override
            public boolean a(org.andengine.input.a.a_2 toucheEvent, float ex, float ey) {
                switch(toucheEvent.e()) {
                    case 0:
                        handleExit();
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        overlayTap.a(0f,0f,0f);
        overlayTap.f(0f);

        //resultPanel
        panelOne = new org.andengine.c.c.a_2(25f,100f, 670f,350f,l());
        panelOne.a(0f, 0f, 0f);
        panelOne.f(0f);

        panelTwo = new org.andengine.c.c.a_2(25f,1500f, 670f,350f,l());
        panelTwo.a(0f,0f,0f);
        panelTwo.f(0f);

        panelThree = new org.andengine.c.c.a_2(25f,1900f, 670f,350f,l());
        panelThree.a(0f,0f,0f);
        panelThree.f(0f);
    }

    /**
     * Builds every text object. The problem text uses the font that loadFonts loaded for the same
     * difficulty, so the branches of both methods must stay in step. Answer labels sit at x 90 and
     * 400 and y 720 and 1040 by default, lower for multiply (y 735 and 1055), and moved for
     * difficulty-4 subtraction (x 125 and 435, y 745 and 1065). Most results texts are created at
     * off-screen y values.
     */
    private void createTexts(){


        // Difficulties 0 and 1 share the 150 size at y 190; difficulties 2, 3 and 4 use 120, 100
        // and 60 at y 230, 260 and 270 as the expressions get longer.
        if(difficultyLevel == 0 || difficultyLevel==1 ){

            singleProblemText = new b_2(360f,190f,fontLargeProblem,"999 / 99",
                    new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            problemText = singleProblemText;
            mainScene.b((org.andengine.c.b_2) problemText);

        }
        else if(difficultyLevel== 2){
            doubleProblemText= new b_2(360f,230f,fontProblem120,"11 + 17",
                    new org.andengine.c.g.c(org.andengine.d.b_2.CENTER), l());
            problemText = doubleProblemText;
            mainScene.b((org.andengine.c.b_2) problemText);
        }
        else if(difficultyLevel==3){
            tripleProblemText = new b_2(360f,260f,fontProblem100,"33 + 97 + 23",
                    new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),l());
            problemText = tripleProblemText;
            mainScene.b((org.andengine.c.b_2) problemText);
        }
        else if( difficultyLevel==4){
            quadProblemText = new b_2(360f,270f,fontProblem60,"99 + 37 + 23 + 99",
                    new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),l());
            problemText = quadProblemText;
            mainScene.b((org.andengine.c.b_2) problemText);
        }


        //Answer
        if(operationType==OPERATION_MULTIPLY){

            // The three Mix branches below use the same coordinates as the final else branch; only
            // multiply and difficulty-4 subtraction move the labels.
            answerLabelOne = new b_2(90f,735f, fontAnswer90A, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelOne);


            answerLabelTwo = new b_2(400f, 735f, fontAnswer90B, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelTwo);

            answerLabelThree = new b_2(90f, 1055f, fontAnswer90C," 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelThree);

            answerLabelFour = new b_2(400f, 1055f, fontAnswer90D, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelFour);
        }
        else if(operationType==OPERATION_SUBTRACT && difficultyLevel==4){

            answerLabelOne = new b_2(125f,745f, fontAnswer90A, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelOne);


            answerLabelTwo = new b_2(435f, 745f, fontAnswer90B, "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelTwo);

            answerLabelThree = new b_2(125f, 1065f, fontAnswer90C, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelThree);

            answerLabelFour = new b_2(435f, 1065f, fontAnswer90D, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelFour);

        }
        else if(operationType==OPERATION_MIX_I && difficultyLevel==3){

            answerLabelOne = new b_2(90f,720f, fontAnswer90A, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelOne);


            answerLabelTwo = new b_2(400f, 720f, fontAnswer90B,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelTwo);

            answerLabelThree = new b_2(90f, 1040f, fontAnswer90C, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelThree);

            answerLabelFour = new b_2(400f, 1040f, fontAnswer90D, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelFour);
        }
        else if(operationType==OPERATION_MIX_I && difficultyLevel==4){

            answerLabelOne = new b_2(90f,720f, fontAnswer90A, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelOne);


            answerLabelTwo = new b_2(400f, 720f, fontAnswer90B,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelTwo);

            answerLabelThree = new b_2(90f, 1040f, fontAnswer90C, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelThree);

            answerLabelFour = new b_2(400f, 1040f, fontAnswer90D, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelFour);
        }
        else if(operationType==OPERATION_MIX_II && difficultyLevel==3){

            answerLabelOne = new b_2(90f,720f, fontAnswer90A, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelOne);


            answerLabelTwo = new b_2(400f, 720f, fontAnswer90B, "9999",new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelTwo);

            answerLabelThree = new b_2(90f, 1040f, fontAnswer90C, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelThree);

            answerLabelFour = new b_2(400f, 1040f, fontAnswer90D,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelFour);
        }
        else if(operationType==OPERATION_MIX_II && difficultyLevel==4){

            answerLabelOne = new b_2(90f,720f, fontAnswer90A, "9999",new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelOne);


            answerLabelTwo = new b_2(400f, 720f, fontAnswer90B, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelTwo);

            answerLabelThree = new b_2(90f, 1040f, fontAnswer90C, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelThree);

            answerLabelFour = new b_2(400f, 1040f, fontAnswer90D, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelFour);
        }
        else if(operationType==OPERATION_MIX_III && difficultyLevel==3){

            answerLabelOne = new b_2(90f,720f, fontAnswer90A,"9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelOne);


            answerLabelTwo = new b_2(400f, 720f, fontAnswer90B, "9999",new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelTwo);

            answerLabelThree = new b_2(90f, 1040f, fontAnswer90C, "9999",new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelThree);

            answerLabelFour = new b_2(400f, 1040f, fontAnswer90D,  "9999",new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelFour);
        }
        else if(operationType==OPERATION_MIX_III && difficultyLevel==4){

            answerLabelOne = new b_2(90f,720f, fontAnswer90A, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelOne);


            answerLabelTwo = new b_2(400f, 720f, fontAnswer90B,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelTwo);

            answerLabelThree = new b_2(90f, 1040f, fontAnswer90C, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelThree);

            answerLabelFour = new b_2(400f, 1040f, fontAnswer90D, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelFour);
        }
        else{
            answerLabelOne = new b_2(90f,720f, fontAnswer90A, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelOne);


            answerLabelTwo = new b_2(400f, 720f, fontAnswer90B,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelTwo);

            answerLabelThree = new b_2(90f, 1040f, fontAnswer90C, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelThree);

            answerLabelFour = new b_2(400f, 1040f, fontAnswer90D, "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
            mainScene.b((org.andengine.c.b_2) answerLabelFour);
        }


        //timer, score and stage counter
        timerLabel = new b_2(680f,520f, fontScore55,"9999.0",new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),l());
        mainScene.b((org.andengine.c.b_2) timerLabel);

        scoreLabel = new b_2(680f,70f, fontLabel49,"999999",new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),l());
        mainScene.b((org.andengine.c.b_2) scoreLabel);

        stageCounterLabel = new b_2(170f,530f,fontLabel45,"10/10",new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),l());
        mainScene.b((org.andengine.c.b_2) stageCounterLabel);


        //failLabel
        failLabel = new b_2(120f,-400f,fontFail200,"FAIL",new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());

        //unlockLabel
        unlockLabel = new b_2(75f,-375f,fontUnlock60,"unlocked unlocked unlocked", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());

        //totalPoint
        totalLabel = new b_2(680f,-680f,fontLabelSmall,"Total point", new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),l());
        // pointsValue is created at y 200, but showResultsScreen moves it to y -600 before
        // animateResultsPanel slides it back to 200.
        pointsValue = new b_2(360f,200f, fontValue102,"1.000.000"
                ,new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),l());

        //timeBonus
        timeLabel= new b_2(680f,1780f,fontLabelSmall,"Time point",new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),l());
        timeBonusValue = new b_2(360f,600f, fontValue102,"10.000"
                ,new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),l());

        flawlessLabel = new b_2(680f,1780f,fontLabelSmall,"Flawless",new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),l());

        stagePointLabel = new b_2(680f,2180f,fontLabelSmall,"Stage point",new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),l());
        finalValue = new b_2(360f,1000f,fontValue102,"10.000"
                ,new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),l());

    }

    /**
     * Loads one problem font for the current difficulty, four answer fonts and the fixed HUD and
     * results fonts, each from chalk.ttf into a texture of its own. Which problem font exists
     * depends on difficultyLevel exactly as createTexts expects; both difficulty-4 branches load
     * size 60. The fontAnswer90 fields hold size 90 only for multiply and for difficulty-4
     * subtraction, and size 120 otherwise.
     */
    private void loadFonts(){
        org.andengine.opengl.a.b.a("gfx/");

        //problem text
        if(difficultyLevel == 0 || difficultyLevel==1 ) {
            fontTexLarge = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            fontLargeProblem = org.andengine.opengl.a.b.a(n(), fontTexLarge, getAssets(), "chalk.ttf", 150f, true, android.graphics.Color.WHITE);
            fontLargeProblem.d();
        }
        else if(difficultyLevel==2){
            fontTexAnswer120 = new org.andengine.opengl.c.a.a.a_2(m(),720,512,org.andengine.opengl.c.f.b);
            fontProblem120 = org.andengine.opengl.a.b.a(n(),fontTexAnswer120,getAssets(),"chalk.ttf",120f,true,android.graphics.Color.WHITE);
            fontProblem120.d();
        }
        else if(difficultyLevel==3){
            fontTexAnswer100  = new org.andengine.opengl.c.a.a.a_2(m(),720,512,org.andengine.opengl.c.f.b);
            fontProblem100 = org.andengine.opengl.a.b.a(n(),fontTexAnswer100,getAssets(),"chalk.ttf",100f,true,android.graphics.Color.WHITE);
            fontProblem100.d();

        }
        else if(difficultyLevel==4 && operationType==OPERATION_SUBTRACT){
            fontTexAnswer60 = new org.andengine.opengl.c.a.a.a_2(m(),720,512,org.andengine.opengl.c.f.b);
            fontProblem60 = org.andengine.opengl.a.b.a(n(),fontTexAnswer60,getAssets(),"chalk.ttf",60f,true,android.graphics.Color.WHITE);
            fontProblem60.d();
        }
        else if(difficultyLevel==4){
            fontTexAnswer60 = new org.andengine.opengl.c.a.a.a_2(m(),720,512,org.andengine.opengl.c.f.b);
            fontProblem60 = org.andengine.opengl.a.b.a(n(),fontTexAnswer60,getAssets(),"chalk.ttf",60f,true,android.graphics.Color.WHITE);
            fontProblem60.d();
        }

        //answer text
        if(operationType==OPERATION_SUBTRACT && difficultyLevel==4){
            fontTexAnswerC = new org.andengine.opengl.c.a.a.a_2(m(),720,512, org.andengine.opengl.c.f.b);
            fontAnswer90A = org.andengine.opengl.a.b.a(n(), fontTexAnswerC, getAssets(),"chalk.ttf",90f,true,android.graphics.Color.WHITE);
            fontAnswer90A.d();

            fontTexAnswerD = new org.andengine.opengl.c.a.a.a_2(m(),720,512, org.andengine.opengl.c.f.b);
            fontAnswer90B = org.andengine.opengl.a.b.a(n(),fontTexAnswerD,getAssets(),"chalk.ttf",90f,true,android.graphics.Color.WHITE);
            fontAnswer90B.d();

            fontTexAnswerE= new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
            fontAnswer90C = org.andengine.opengl.a.b.a(n(),fontTexAnswerE,getAssets(),"chalk.ttf",90f,true,android.graphics.Color.WHITE);
            fontAnswer90C.d();

            fontTexAnswerF = new org.andengine.opengl.c.a.a.a_2(m(),720,512, org.andengine.opengl.c.f.b);
            fontAnswer90D = org.andengine.opengl.a.b.a(n(),fontTexAnswerF,getAssets(),"chalk.ttf",90f,true,android.graphics.Color.WHITE);
            fontAnswer90D.d();
        }else if(operationType ==OPERATION_MULTIPLY){
            fontTexAnswerC = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            fontAnswer90A = org.andengine.opengl.a.b.a(n(), fontTexAnswerC, getAssets(), "chalk.ttf", 90f, true, android.graphics.Color.WHITE);
            fontAnswer90A.d();

            fontTexAnswerD = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            fontAnswer90B = org.andengine.opengl.a.b.a(n(), fontTexAnswerD, getAssets(), "chalk.ttf", 90f, true, android.graphics.Color.WHITE);
            fontAnswer90B.d();

            fontTexAnswerE = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            fontAnswer90C = org.andengine.opengl.a.b.a(n(), fontTexAnswerE, getAssets(), "chalk.ttf", 90f, true, android.graphics.Color.WHITE);
            fontAnswer90C.d();

            fontTexAnswerF = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
            fontAnswer90D = org.andengine.opengl.a.b.a(n(), fontTexAnswerF, getAssets(), "chalk.ttf", 90f, true, android.graphics.Color.WHITE);
            fontAnswer90D.d();
        }
        else{
            fontTexAnswerC = new org.andengine.opengl.c.a.a.a_2(m(),720,512, org.andengine.opengl.c.f.b);
            fontAnswer90A = org.andengine.opengl.a.b.a(n(), fontTexAnswerC, getAssets(),"chalk.ttf",120f,true,android.graphics.Color.WHITE);
            fontAnswer90A.d();

            fontTexAnswerD = new org.andengine.opengl.c.a.a.a_2(m(),720,512, org.andengine.opengl.c.f.b);
            fontAnswer90B = org.andengine.opengl.a.b.a(n(),fontTexAnswerD,getAssets(),"chalk.ttf",120f,true,android.graphics.Color.WHITE);
            fontAnswer90B.d();

            fontTexAnswerE= new org.andengine.opengl.c.a.a.a_2(m(), 720,512, org.andengine.opengl.c.f.b);
            fontAnswer90C = org.andengine.opengl.a.b.a(n(),fontTexAnswerE,getAssets(),"chalk.ttf",120f,true,android.graphics.Color.WHITE);
            fontAnswer90C.d();

            fontTexAnswerF = new org.andengine.opengl.c.a.a.a_2(m(),720,512, org.andengine.opengl.c.f.b);
            fontAnswer90D = org.andengine.opengl.a.b.a(n(),fontTexAnswerF,getAssets(),"chalk.ttf",120f,true,android.graphics.Color.WHITE);
            fontAnswer90D.d();
        }

        //1
        fontTexScore = new org.andengine.opengl.c.a.a.a_2(m(),512,512,org.andengine.opengl.c.f.b);
        fontScore55 = org.andengine.opengl.a.b.a(n(),fontTexScore,getAssets(),"chalk.ttf",55f,true,android.graphics.Color.WHITE);
        fontScore55.d();

        //2
        fontTexLabelA = new org.andengine.opengl.c.a.a.a_2(m(),512,512,org.andengine.opengl.c.f.b);
        fontLabel45 = org.andengine.opengl.a.b.a(n(),fontTexLabelA,getAssets(),"chalk.ttf",45f,true,android.graphics.Color.WHITE);
        fontLabel45.d();

        fontTexLabelB = new org.andengine.opengl.c.a.a.a_2(m(),512,512,org.andengine.opengl.c.f.b);
        fontLabel49= org.andengine.opengl.a.b.a(n(),fontTexLabelB,getAssets(),"chalk.ttf",49f,true,android.graphics.Color.WHITE);
        fontLabel49.d();

        fontTexLabelC = new org.andengine.opengl.c.a.a.a_2(m(),512,512,org.andengine.opengl.c.f.b);
        fontLabelSmall= org.andengine.opengl.a.b.a(n(),fontTexLabelC,getAssets(),"chalk.ttf",49f,true,android.graphics.Color.WHITE);
        fontLabelSmall.d();


        //3
        fontTexValue = new org.andengine.opengl.c.a.a.a_2(m(),720,512,org.andengine.opengl.c.f.b);
        fontValue102= org.andengine.opengl.a.b.a(n(),fontTexValue,getAssets(),"chalk.ttf",102f,true,android.graphics.Color.WHITE);
        fontValue102.d();



        fontTexUnlock = new org.andengine.opengl.c.a.a.a_2(m(),720,512,org.andengine.opengl.c.f.b);
        fontUnlock60 = org.andengine.opengl.a.b.a(n(),fontTexUnlock,getAssets(),"chalk.ttf",60f,true,android.graphics.Color.WHITE);
        fontUnlock60.d();

        fontTexFail = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, org.andengine.opengl.c.f.b);
        fontFail200 = org.andengine.opengl.a.b.a(n(), fontTexFail, getAssets(), "chalk.ttf", 200f, true, android.graphics.Color.WHITE);
        fontFail200.d();

    }

    /**
     * Adds four tap areas over the boards. For event kind 0 each handler stores its slot, checks
     * it, shows a mark at the event's coordinates, then advances or penalises, and scores last.
     * scoreAnswer runs after finishStage or startRound, which only schedule their work, so this
     * tap's points are counted before the results read savedStagePoints at 2.2 s. Every handler
     * returns true for any event kind.
     */
    private void createTouchAreas() {
        touchAreaOne = new org.andengine.c.c.a_2(0f,640f,360f,320f,l()){

            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {
                switch(touchEvent.e()){
                    case 0:
                        selectedSlot = 1;
                        checkAnswer();

                        float tapX  = touchEvent.b();
                        float tapY = touchEvent.c();
                        showWrongMark(tapX, tapY);

                        if(answerCorrect){

                                // currentRound is 10 only while the tenth problem is on screen, so
                                // a right answer then ends the stage. Before that, taps go off
                                // until arrangeLayoutOne's 1.4 callback turns them back on.
                                if(currentRound == 10){
                                    finishStage();
                                }else{
                                    disableTouchAreas();
                                    startRound();
                                }

                        }else
                        {
                            handleWrongAnswer();
                        }
                        scoreAnswer();
                        break;
                    default:
                        break;
                }
                return true;
            }

        };
        mainScene.b((org.andengine.c.b_2) touchAreaOne);
        mainScene.a((org.andengine.c.d.d) touchAreaOne);
        touchAreaOne.f(0f);


        touchAreaTwo = new org.andengine.c.c.a_2(360f,640f,360f,320f,l()){

            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {
                switch(touchEvent.e()){
                    case 0:
                        // Same flow as touchAreaOne, for the top-right slot 2.
                        selectedSlot = 2;
                        checkAnswer();

                        float tapX  = touchEvent.b();
                        float tapY = touchEvent.c();
                        showWrongMark(tapX,tapY);

                        if(answerCorrect){

                                if(currentRound == 10){
                                    finishStage();
                                }else{
                                    disableTouchAreas();
                                    startRound();
                                }

                        }else
                        {
                            handleWrongAnswer();

                        }
                        scoreAnswer();
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        mainScene.b((org.andengine.c.b_2) touchAreaTwo);
        mainScene.a((org.andengine.c.d.d) touchAreaTwo);
        touchAreaTwo.f(0f);


        touchAreaThree = new org.andengine.c.c.a_2(0f,960f,360f,320f,l()){

            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {
                switch(touchEvent.e()){
                    case 0:
                        selectedSlot = 3;
                        checkAnswer();

                        float tapX  = touchEvent.b();
                        float tapY = touchEvent.c();
                        showWrongMark(tapX,tapY);


                        if(answerCorrect){
                                if(currentRound == 10){
                                    finishStage();
                                }else{
                                    disableTouchAreas();
                                    startRound();
                                }

                        }else
                        {
                            handleWrongAnswer();

                        }
                        scoreAnswer();
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        mainScene.b((org.andengine.c.b_2) touchAreaThree);
        mainScene.a((org.andengine.c.d.d) touchAreaThree);
        touchAreaThree.f(0f);


        touchAreaFour = new org.andengine.c.c.a_2(360f,960f,360f,320f,l()){
            @Override
            public boolean a(org.andengine.input.a.a_2 touchEvent, float touchX, float touchY) {
                switch(touchEvent.e()){
                    case 0:
                        selectedSlot = 4;
                        checkAnswer();

                        float tapX  = touchEvent.b();
                        float tapY = touchEvent.c();
                        showWrongMark(tapX,tapY);

                        if(answerCorrect){
                            if(currentRound == 10){
                                finishStage();
                            }else{
                            disableTouchAreas();
                            startRound();
                            }

                        }else
                        {
                            handleWrongAnswer();

                        }
                        scoreAnswer();
                        break;
                    default:
                        break;
                }
                return true;
            }
        };
        mainScene.b((org.andengine.c.b_2) touchAreaFour);
        mainScene.a((org.andengine.c.d.d) touchAreaFour);
        touchAreaFour.f(0f);
    }


    /**
     * Compares the tapped slot with correctSlot, set by shuffleAnswerLabels, and keeps the result
     * for the rest of the tap's handling.
     */
    private void checkAnswer(){

        if(selectedSlot ==correctSlot){
            answerCorrect = true;
        }else {
            answerCorrect = false;
        }
    }

    /**
     * Handles right taps too. A right tap gets the plus mark through spawnMark, and a wrong tap
     * gets an exclamation mark through one of three spawn methods chosen by tapCount. Example: the
     * first three wrong taps use the second, third and fourth methods, and tapCount resets on the
     * third, so the fourth wrong tap uses spawnSecondMark again.
     */
    private void showWrongMark(float tapX, float tapY){
        if(!answerCorrect){
            tapCount++;
            if (tapCount == 1) {
                spawnSecondMark(tapX, tapY, texExclamation);
            }else if(tapCount ==2){
                spawnThirdMark(tapX,tapY, texExclamation);
            }
            else if(tapCount==3){

                tapCount=0;
                spawnFourthMark(tapX,tapY,texExclamation);
            }
        }else{
            spawnMark(tapX,tapY,texPlus);
        }

    }

    /**
     * Builds a marker at tapOriginX and tapOriginY, moves it to the tap point, gives the sprite
     * three modifiers (the -200 to 200 ranges, 0 to 360, and shrinkScale) and adds it to the
     * scene. The callback reads markSpriteOne when it runs, so if a newer plus mark has replaced
     * it by then, the call goes to the newer sprite.
     */
    private void spawnMark(float tapX, float tapY, org.andengine.opengl.c.c.c markerTexture) {

        markerOne = new org.andengine.c.b.a.c(tapOriginX,tapOriginY,
                10f,10f);
        markSpriteOne = new c_2(markerOne,markerWidth,markerHeight,markerRotation ,markerTexture, l());
        markerOne.a(tapX,tapY);
        markSpriteOne.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
        markSpriteOne.a(new org.andengine.c.b.b.d(0f, 360f));
        markSpriteOne.a(new org.andengine.c.b.c.a(shrinkScale));
        mainScene.b(markSpriteOne);

        dx.a(tapFeedbackTimer = new org.andengine.b.b.c.b(shrinkScale,false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {
                markSpriteOne.b(false);
            }
        }));
    }

    /**
     * Same steps as spawnMark but without the 0 to 360 modifier, and using the markerTwo pair, so
     * the marks of consecutive wrong taps are held in separate fields.
     */
    private void spawnSecondMark(float tapX, float tapY, org.andengine.opengl.c.c.c markerTexture){

        markerTwo = new org.andengine.c.b.a.c(tapOriginX,tapOriginY,10f,10f);
        markSpriteTwo = new c_2(markerTwo,markerWidth,markerHeight,markerRotation,markerTexture, l());
        markerTwo.a(tapX,tapY);
        markSpriteTwo.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
        markSpriteTwo.a(new org.andengine.c.b.c.a(shrinkScale));
        mainScene.b(markSpriteTwo);

        dx.a(tapFeedbackTimer = new org.andengine.b.b.c.b(shrinkScale,false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {
                markSpriteTwo.b(false);
            }
        }));
    }

    /**
     * Third step of the wrong-tap rotation; same steps as spawnSecondMark, using the markerThree
     * pair.
     */
    private void spawnThirdMark(float tapX, float tapY, org.andengine.opengl.c.c.c markerTexture){

        markerThree = new org.andengine.c.b.a.c(tapOriginX,tapOriginY,10f,10f);
        markSpriteThree = new c_2(markerThree,markerWidth,markerHeight,markerRotation,markerTexture, l());
        markerThree.a(tapX,tapY);
        markSpriteThree.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
        markSpriteThree.a(new org.andengine.c.b.c.a(shrinkScale));
        mainScene.b(markSpriteThree);

        dx.a(tapFeedbackTimer = new org.andengine.b.b.c.b(shrinkScale,false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {
                markSpriteThree.b(false);
            }
        }));
    }
    /**
     * Last step of the rotation, reached when tapCount is 3; same steps as spawnSecondMark, using
     * the markerFour pair.
     */
    private void spawnFourthMark(float tapX, float tapY, org.andengine.opengl.c.c.c markerTexture){

        markerFour = new org.andengine.c.b.a.c(tapOriginX,tapOriginY,10f,10f);
        markSpriteFour = new c_2(markerFour,markerWidth,markerHeight,markerRotation,markerTexture, l());
        markerFour.a(tapX,tapY);
        markSpriteFour.a(new org.andengine.c.b.b.e(-200f, 200f, -200f, 200f));
        markSpriteFour.a(new org.andengine.c.b.c.a(shrinkScale));
        mainScene.b(markSpriteFour);

        dx.a(tapFeedbackTimer = new org.andengine.b.b.c.b(shrinkScale,false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {
                markSpriteFour.b(false);
            }
        }));
    }


    /**
     * Builds a six-point path that starts and ends at the star's current position cut to int, with
     * x fixed and y offsets -5, +4, -3, +1. It passes the path to j with length 7 and an empty
     * listener, wraps it in f and attaches it. shakeEffectOne keeps the wrapper so the same object
     * can be handed back later.
     */
    private void applyShakeOne(org.andengine.c.f.a_2 target) {

        int posX = (int)target.g();
        int posY = (int)target.h();

        j.b pathBuilder = new j.b(6)
                .a(posX,posY)
                .a(posX,posY-5)
                .a(posX,posY+4)
                .a(posX,posY-3)
                .a(posX,posY+1)
                .a(posX,posY);

        shakeEffectOne = new f(new j(7f,pathBuilder
                ,new j.a() {
            @Override
            public void a(j pathModifier, org.andengine.c.b_2 entity) {

            }
            @Override
            public void b(j pathModifier, org.andengine.c.b_2 entity) {

            }
            @Override
            public void a(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex){

            }
            @Override
            public void b(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex){

            }
        },
                org.andengine.d.h.a.f.a()));

        target.a(shakeEffectOne);
    }

    /**
     * Same construction as applyShakeOne, with y offsets +3, -4, +2, -2 and length 11.
     */
    private void applyShakeTwo(org.andengine.c.f.a_2 target){

        int posX = (int)target.g();
        int posY = (int)target.h();

        j.b pathBuilder = new j.b(6)
                .a(posX,posY)
                .a(posX,posY+3)
                .a(posX,posY-4)
                .a(posX,posY+2)
                .a(posX,posY-2)
                .a(posX,posY);

        shakeEffectTwo = new f(new j(11f,pathBuilder,
                new j.a() {
                    @Override
                    public void a(j pathModifier, org.andengine.c.b_2 entity) {

                    }
                    @Override
                    public void b(j pathModifier, org.andengine.c.b_2 entity) {

                    }
                    @Override
                    public void a(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex){

                    }
                    @Override
                    public void b(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex){

                    }
                },
                org.andengine.d.h.a.f.a()));
        target.a(shakeEffectTwo);
    }

    /**
     * Same construction as applyShakeOne, with y offsets -5, +5, -4, +3 and length 9.
     */
    private void applyShakeThree(org.andengine.c.f.a_2 target){
        int posX = (int)target.g();
        int posY = (int)target.h();

        j.b pathBuilder = new j.b(6)
                .a(posX,posY)
                .a(posX,posY-5)
                .a(posX,posY+5)
                .a(posX,posY-4)
                .a(posX,posY+3)
                .a(posX,posY);

        shakeEffectThree = new f(new j(9f,pathBuilder,
                new j.a() {
                    @Override
                    public void a(j pathModifier, org.andengine.c.b_2 entity) {

                    }
                    @Override
                    public void b(j pathModifier, org.andengine.c.b_2 entity) {

                    }
                    @Override
                    public void a(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex){

                    }
                    @Override
                    public void b(j pathModifier, org.andengine.c.b_2 entity, int waypointIndex){

                    }
                },
                org.andengine.d.h.a.f.a()));
        target.a(shakeEffectThree);
    }

    /**
     * The target 1480 lies below the 1280-high layout; the start is the star's current y cut to
     * int, and 2.2 is the length.
     */
    private void applyDrop(org.andengine.c.f.a_2 target){

        target.a(new i(2.2f,(int)target.h(),1480f, org.andengine.d.h.a.d.a()));
    }

    /**
     * Passes the stored shake wrapper to b on the star, then starts its drop with applyDrop.
     */
    private void releaseFirstShake(){
        spriteStarOne.b(shakeEffectOne);
        applyDrop(spriteStarOne);
    }
    private void releaseSecondShake(){
        spriteStarTwo.b(shakeEffectTwo);
        applyDrop(spriteStarTwo);
    }

    private void releaseThirdShake(){
        spriteStarThree.b(shakeEffectThree);
        applyDrop(spriteStarThree);
    }


    /**
     * Number of advanceShakeStep calls in this stage. Only the values 1 to 3 drop a star, and
     * saveStageProgress turns it into the star count.
     */
    int shakeStep = 0;

    /**
     * Drops the stars right to left: the first call drops star three (x 210), the second star two
     * (x 125), the third star one (x 40); later calls only raise the count.
     */
    private void advanceShakeStep(){

        shakeStep++;
        if(shakeStep == 1){
            releaseThirdShake();
        }else if(shakeStep ==2){
            releaseSecondShake();
        }else if(shakeStep ==3){
            releaseFirstShake();
        }

    }

    /**
     * At the end of a stage, the stars that have not dropped lose their shake and leave upward
     * through applyFall. The branches mirror advanceShakeStep: at shakeStep 1, stars two and one
     * move, and at 3 or more none are left.
     */
    private void restoreShakes(){
        if(shakeStep < 1){

            spriteStarOne.b(shakeEffectOne);
            spriteStarTwo.b(shakeEffectTwo);
            spriteStarThree.b(shakeEffectThree);
            applyFall(spriteStarOne);
            applyFall(spriteStarTwo);
            applyFall(spriteStarThree);
        }
        else if(shakeStep == 1){
            spriteStarTwo.b(shakeEffectTwo);
            spriteStarOne.b(shakeEffectOne);
            applyFall(spriteStarTwo);
            applyFall(spriteStarOne);
        }
        else if(shakeStep ==2){
            spriteStarOne.b(shakeEffectOne);
            applyFall(spriteStarOne);
        }

    }

    /**
     * The target -980 is above the top of the layout, so the remaining stars leave upward over
     * 1.5, while stars lost in play went down.
     */
    private void applyFall(org.andengine.c.f.a_2 target){
        target.a(new i(1.5f,(int)target.h(),-980f, org.andengine.d.h.a.d.a()));
    }

    /**
     * Calls c on both stored scale objects before use, since the same two serve every pulse. It
     * starts A on the score label and schedules B at 0.41, just after A's length of 0.4.
     */
    private void pulseScoreCounter(){

        scaleBounceA.c();
        scaleBounceB.c();

        scoreLabel.a(scaleBounceA);
        dx.a(pendingTimer = new org.andengine.b.b.c.b(0.41f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {
                scoreLabel.a(scaleBounceB);
            }
        }));


    }


    //answer behavior
    private void raiseColumnOne(){
        // Column numbers differ from slot numbers: ColumnOne is slot 1 (top-left), ColumnTwo is
        // slot 3 (bottom-left), ColumnThree is slot 2 (top-right) and ColumnFour is slot 4
        // (bottom-right). A raise moves the board pair and its label 600 outward from their layout
        // x over 0.7: the left boards from 0 to -600 and their label from 90 to -510.
        spriteChoiceLeft.a(new h(0.7f,0f, -600f, org.andengine.d.h.a.b.a()));
        spriteChoiceLeftGrey.a(new h(0.7f,0f,-600f, org.andengine.d.h.a.b.a()));
        answerLabelOne.a(new h(0.7f,90f,-510f, org.andengine.d.h.a.b.a()));
    }

    /**
     * Same values as raiseColumnOne but over 0.2. It is used for the tapped column, which leaves
     * after the other three have started.
     */
    private void lowerColumnOne(){
        spriteChoiceLeft.a(new h(0.2f,0f,-600f, org.andengine.d.h.a.b.a()));
        spriteChoiceLeftGrey.a(new h(0.2f,0f,-600f, org.andengine.d.h.a.b.a()));
        answerLabelOne.a(new h(0.2f,90f,-510f, org.andengine.d.h.a.b.a()));
    }

    private void raiseColumnTwo(){
        spriteChoiceLeftBottom.a(new h(0.7f,0f,-600f, org.andengine.d.h.a.b.a()));
        spriteChoiceLeftBottomGrey.a(new h(0.7f,0f,-600f, org.andengine.d.h.a.b.a()));
        answerLabelThree.a(new h(0.7f,90f,-510f, org.andengine.d.h.a.b.a()));
    }

    private void lowerColumnTwo(){
        spriteChoiceLeftBottom.a(new h(0.2f,0f,-600f, org.andengine.d.h.a.b.a()));
        spriteChoiceLeftBottomGrey.a(new h(0.2f,0f,-600f, org.andengine.d.h.a.b.a()));
        answerLabelThree.a(new h(0.2f,90f,-510f, org.andengine.d.h.a.b.a()));
    }

    /**
     * Right-hand columns move outward to the right: boards from 360 to 960 and the label from 400
     * to 1000.
     */
    private void raiseColumnThree(){
        spriteChoiceRight.a(new h(0.7f,360f,960f, org.andengine.d.h.a.b.a()));
        spriteChoiceRightGrey.a(new h(0.7f,360f,960f, org.andengine.d.h.a.b.a()));
        answerLabelTwo.a(new h(0.7f,400f,1000f, org.andengine.d.h.a.b.a()));
    }

    private void lowerColumnThree(){
        spriteChoiceRight.a(new h(0.2f,360f,960f, org.andengine.d.h.a.b.a()));
        spriteChoiceRightGrey.a(new h(0.2f,360f,960f, org.andengine.d.h.a.b.a()));
        answerLabelTwo.a(new h(0.2f,400f,1000f, org.andengine.d.h.a.b.a()));
    }

    private void raiseColumnFour(){
        spriteChoiceRightBottom.a(new h(0.7f,360f,960f, org.andengine.d.h.a.b.a()));
        spriteChoiceRightBottomGrey.a(new h(0.7f,360f,960f, org.andengine.d.h.a.b.a()));
        answerLabelFour.a(new h(0.7f,400f,1000f, org.andengine.d.h.a.b.a()));
    }

    private void lowerColumnFour(){
        spriteChoiceRightBottom.a(new h(0.2f,360f,960f, org.andengine.d.h.a.b.a()));
        spriteChoiceRightBottomGrey.a(new h(0.2f,360f,960f, org.andengine.d.h.a.b.a()));
        answerLabelFour.a(new h(0.2f,400f,1000f, org.andengine.d.h.a.b.a()));
    }

    /**
     * Runs the raise backward, bringing the boards from -600 to x 0 and the label from -510 to 90
     * over 0.7.
     */
    private void dropColumnOne(){
        spriteChoiceLeft.a(new h(0.7f,-600f, 0f, org.andengine.d.h.a.b.a()));
        spriteChoiceLeftGrey.a(new h(0.7f,-600f,0f, org.andengine.d.h.a.b.a()));
        answerLabelOne.a(new h(0.7f,-510f,90f, org.andengine.d.h.a.b.a()));
    }

    private void dropColumnTwo(){
        spriteChoiceLeftBottom.a(new h(0.7f,-600f,0f, org.andengine.d.h.a.b.a()));
        spriteChoiceLeftBottomGrey.a(new h(0.7f,-600f,0f, org.andengine.d.h.a.b.a()));
        answerLabelThree.a(new h(0.7f,-510f,90f, org.andengine.d.h.a.b.a()));
    }

    private void dropColumnThree(){
        spriteChoiceRight.a(new h(0.7f,960f,360f, org.andengine.d.h.a.b.a()));
        spriteChoiceRightGrey.a(new h(0.7f,960f,360f, org.andengine.d.h.a.b.a()));
        answerLabelTwo.a(new h(0.7f,1000f,400f, org.andengine.d.h.a.b.a()));
    }

    private void dropColumnFour(){
        spriteChoiceRightBottom.a(new h(0.7f,960f,360f, org.andengine.d.h.a.b.a()));
        spriteChoiceRightBottomGrey.a(new h(0.7f,960f,360f, org.andengine.d.h.a.b.a()));
        answerLabelFour.a(new h(0.7f,1000f,400f, org.andengine.d.h.a.b.a()));
    }

    // next question, or the results once the last question was answered
    private void arrangeLayoutOne() {
        // The steps are spaced so the new problem and counter appear at 0.5 while the boards are
        // still out, the boards slide back at 0.8, and taps return at 1.4 unless handleTimeUp has
        // set timeUp meanwhile. Example: a right answer in round 3 shows the next problem and 4/10
        // at 0.5.
        if(!isFinalStage) {
            dx.a(pendingTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b delayedCall) {
                    // generateProblem runs before advanceStageCounter, so the problem for round 10
                    // is made while currentRound is still 9.
                    generateProblem();
                    advanceStageCounter();
                }
            }));

            dx.a(pendingTimer = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b delayedCall) {
                    dropColumnOne();
                    dropColumnThree();
                    dropColumnTwo();
                    dropColumnFour();
                }
            }));

            dx.a(pendingTimer = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b delayedCall) {
                    if(!timeUp) {
                        enableTouchAreas();
                    }
                }
            }));
        }
        else {

            finishStage();
        }
    }

    private void arrangeLayoutTwo() {

            // Used when slot 1 was right. The other three columns go out at once, the tapped one
            // follows at 0.5 over 0.2, the colours reset at 0.7 while all four are out, and
            // arrangeLayoutOne brings in the new content.
            dx.a(pendingTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b delayedCall) {
                    lowerColumnOne();
                }
            }));

            dx.a(pendingTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b delayedCall) {
                    resetColumnColors();
                }
            }));

            raiseColumnThree();
            raiseColumnTwo();
            raiseColumnFour();

            arrangeLayoutOne();

    }

    /**
     * Same timeline for slot 2, so ColumnThree (top-right) is the one that leaves last.
     */
    private void arrangeLayoutThree() {
            dx.a(pendingTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b delayedCall) {
                    lowerColumnThree();
                }
            }));

            dx.a(pendingTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b delayedCall) {
                    resetColumnColors();
                }
            }));

            raiseColumnOne();
            raiseColumnTwo();
            raiseColumnFour();

            arrangeLayoutOne();

    }

    /**
     * Same timeline for slot 3, so ColumnTwo (bottom-left) is the one that leaves last.
     */
    private void arrangeLayoutBottomLeft() {
            dx.a(pendingTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b delayedCall) {
                    lowerColumnTwo();
                }
            }));

            dx.a(pendingTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b delayedCall) {
                    resetColumnColors();
                }
            }));

            raiseColumnOne();
            raiseColumnThree();
            raiseColumnFour();

            arrangeLayoutOne();

    }

    /**
     * Same timeline for slot 4, so ColumnFour (bottom-right) is the one that leaves last.
     */
    private void arrangeLayoutFour() {
            dx.a(pendingTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b delayedCall) {
                    lowerColumnFour();
                }
            }));

            dx.a(pendingTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a() {
                @Override
                public void a(org.andengine.b.b.c.b delayedCall) {
                    resetColumnColors();
                }
            }));

            raiseColumnOne();
            raiseColumnThree();
            raiseColumnTwo();

            arrangeLayoutOne();

    }

    /**
     * Marks slot 1 as a spent wrong choice: grey label, grey board shown and plain board hidden.
     * touchAreaOne goes to mainScene.b, the same call disableTouchAreas makes, so only this slot
     * stops taking taps.
     */
    private void highlightColumnOne(){
        answerLabelOne.a(colorGrey);
        spriteChoiceLeftGrey.a(true);
        spriteChoiceLeft.a(false);
        mainScene.b((org.andengine.c.d.d) touchAreaOne);
    }

    /**
     * The slot 2 highlight works on the top-right pair, spriteChoiceRight and its grey partner.
     */
    private void highlightColumnTwo(){
        answerLabelTwo.a(colorGrey);
        spriteChoiceRightGrey.a(true);
        spriteChoiceRight.a(false);
        mainScene.b((org.andengine.c.d.d) touchAreaTwo);
    }

    private void highlightColumnThree(){
        answerLabelThree.a(colorGrey);
        spriteChoiceLeftBottomGrey.a(true);
        spriteChoiceLeftBottom.a(false);
        mainScene.b((org.andengine.c.d.d) touchAreaThree);
    }

    private void highlightColumnFour(){
        answerLabelFour.a(colorGrey);
        spriteChoiceRightBottomGrey.a(true);
        spriteChoiceRightBottom.a(false);
        mainScene.b((org.andengine.c.d.d) touchAreaFour);
    }

    /**
     * Undoes every highlight by setting brown labels and showing the plain boards. Touch areas are
     * restored separately, by enableTouchAreas.
     */
    private void resetColumnColors(){
        answerLabelOne.a(colorBrown);
        spriteChoiceLeftGrey.a(false);
        spriteChoiceLeft.a(true);

        answerLabelTwo.a(colorBrown);
        spriteChoiceRightGrey.a(false);
        spriteChoiceRight.a(true);

        answerLabelThree.a(colorBrown);
        spriteChoiceLeftBottomGrey.a(false);
        spriteChoiceLeftBottom.a(true);

        answerLabelFour.a(colorBrown);
        spriteChoiceRightBottomGrey.a(false);
        spriteChoiceRightBottom.a(true);
    }

    /**
     * 1-based number of the problem on screen. advanceStageCounter raises it, and a right answer
     * while it is 10 ends the stage.
     */
    int currentRound = 1;

    /**
     * Plays the right-answer sound and picks the layout sequence for the tapped slot. A
     * selectedSlot outside 1 to 4 would play the sound and schedule nothing.
     */
    private void startRound(){

        playCorrectSound();

        if(selectedSlot==1){
            arrangeLayoutTwo();
        }
        else if(selectedSlot==2){
            arrangeLayoutThree();
        }
        else if(selectedSlot ==3){
            arrangeLayoutBottomLeft();
        }else if(selectedSlot==4){
            arrangeLayoutFour();
        }
    }


    /**
     * The fourth wrong answer in a stage fails it at once. mistakeCount is not reset between
     * rounds. Each of the first three calls the highlight method for the tapped slot and costs a
     * star. The highlight method also removes that slot's touch area until enableTouchAreas adds
     * all four back for the next problem.
     */
    private void handleWrongAnswer(){
        mistakeCount++;
        if(mistakeCount== 4){
            // The failure goes through handleTimeUp, the same end as running out of time, so this
            // branch drops no star and plays no wrong sound.
            handleTimeUp();
        }else{
            playWrongSound();
            if(selectedSlot ==1){
                highlightColumnOne();
            }else if(selectedSlot ==2){
                highlightColumnTwo();
            }else if (selectedSlot ==3){
                highlightColumnThree();
            }else if(selectedSlot ==4){
                highlightColumnFour();
            }
            advanceShakeStep();
        }
    }

    /**
     * Passes all four areas to mainScene.b. It is used at scene build, before each new round and
     * when the stage ends.
     */
    private void disableTouchAreas(){
        mainScene.b((org.andengine.c.d.d) touchAreaOne);
        mainScene.b((org.andengine.c.d.d) touchAreaTwo);
        mainScene.b((org.andengine.c.d.d) touchAreaThree);
        mainScene.b((org.andengine.c.d.d) touchAreaFour);
    }

    /**
     * Passes all four areas to mainScene.a, including any a highlight method took out, so every
     * slot takes taps for the new problem.
     */
    private void enableTouchAreas(){
        mainScene.a((org.andengine.c.d.d) touchAreaOne);
        mainScene.a((org.andengine.c.d.d) touchAreaTwo);
        mainScene.a((org.andengine.c.d.d) touchAreaThree);
        mainScene.a((org.andengine.c.d.d) touchAreaFour);
    }


    /**
     * Chooses the generator by difficultyLevel and does not read operationType; each generator
     * draws its own operation from 1 to 4. No problem is made when currentRound is 10.
     */
    private void generateProblem() {
        if(currentRound != 10) {
            if (difficultyLevel == 0) {
                generateSingleDigitProblem();
            } else if (difficultyLevel == 1) {
                generateDoubleDigitProblem();
            } else if (difficultyLevel == 2) {
                generateTripleDigitProblem();
            } else if (difficultyLevel == 3) {
                generateThreeTermProblem();
            } else if (difficultyLevel == 4) {
                generateFourTermProblem();
            }
        }
    }


    /**
     * Every generator follows the same steps: draw the correct slot 1 to 4, draw the operation 1
     * to 4, let a make method set the operands, correctAnswer, decoys and problem text, then pad
     * with formatAnswerLabels and place with shuffleAnswerLabels. The shuffle must come after the
     * padding because it copies the padded strings.
     */
    private void generateSingleDigitProblem(){

        Random chooseLayout = new Random();
        // nextInt(4)+1 gives 1 to 4, the values shuffleAnswerLabels handles.
        correctSlotRoll = chooseLayout.nextInt(4)+1;

        Random selectProblem = new Random();
        int operation = selectProblem.nextInt(4)+1;

        if(operation==1){
            makeSmallAddition();
        }
        else if(operation ==2){
            makeSmallSubtraction();
        }
        else if(operation==3){
            makeSmallMultiplication();
        }
        else if(operation==4){
            makeSmallDivision();
        }
        formatAnswerLabels();
        shuffleAnswerLabels();
    }

    /**
     * Operands 1 to 10 each, so the sum is 2 to 20. generateDecoyAnswers must come after
     * correctAnswer is set, since it chooses its offsets from that value.
     */
    private void makeSmallAddition(){
        Random selectA = new Random();
        operandA = selectA.nextInt(10)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(10)+1;

        correctAnswer = operandA+operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+ " + "+ String.valueOf(operandB));
    }

    /**
     * The operands are drawn separately, so the answer runs from -9 to 9. Answers of 5 or less,
     * negatives included, get their decoys from decoysTiny.
     */
    private void makeSmallSubtraction(){
        Random selectA = new Random();
        operandA = selectA.nextInt(10)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(10)+1;

        correctAnswer = operandA-operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA) + " - "+String.valueOf(operandB));
    }

    /**
     * Factors 1 to 10 each, giving products 1 to 100.
     */
    private void makeSmallMultiplication(){
        Random selectA = new Random();
        operandA = selectA.nextInt(10)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(10)+1;

        correctAnswer = operandA*operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+" x "+String.valueOf(operandB));
    }

    /**
     * Builds the dividend as quotient times divisor, so the division is exact and the answer is
     * the drawn placeHolder, 1 to 10. Example: placeHolder 7 and operandB 6 give "42 / 6" with
     * answer 7.
     */
    private void makeSmallDivision(){
        Random selectA = new Random();
        int placeHolder = selectA.nextInt(10)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(10)+1;

        operandA = placeHolder * operandB;

        correctAnswer = operandA / operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+ " / "+String.valueOf(operandB));
    }



    private void generateDoubleDigitProblem(){
        Random chooseLayout = new Random();
        correctSlotRoll = chooseLayout.nextInt(4)+1;

        Random selectProblem = new Random();
        int operation = selectProblem.nextInt(4)+1;

        if(operation==1){
            makeMediumAddition();
        }
        else if(operation ==2){
            makeMediumSubtraction();
        }
        else if(operation==3){
            makeMediumMultiplication();
        }
        else if(operation==4){
            makeMediumDivision();
        }

        formatAnswerLabels();
        shuffleAnswerLabels();
    }

    /**
     * Operands 1 to 40, sums 2 to 80.
     */
    private void makeMediumAddition(){
        Random selectA = new Random();
        operandA = selectA.nextInt(40)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(40)+1;

        correctAnswer = operandA+operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+ " + "+ String.valueOf(operandB));
    }

    /**
     * Operands 1 to 40, answers -39 to 39.
     */
    private void makeMediumSubtraction(){
        Random selectA = new Random();
        operandA = selectA.nextInt(40)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(40)+1;

        correctAnswer = operandA-operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA) + " - "+String.valueOf(operandB));
    }

    /**
     * 1 to 27 times 1 to 10, products up to 270.
     */
    private void makeMediumMultiplication(){
        Random selectA = new Random();
        operandA = selectA.nextInt(27)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(10)+1;

        correctAnswer = operandA*operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+" x "+String.valueOf(operandB));
    }

    /**
     * Divisor 1 to 27, so the dividend goes up to 270 while the quotient stays 1 to 10.
     */
    private void makeMediumDivision(){
        Random selectA = new Random();
        int placeHolder = selectA.nextInt(10)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(27)+1;


        operandA = placeHolder * operandB;

        correctAnswer = operandA / operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+ " / "+String.valueOf(operandB));
    }

    private void generateTripleDigitProblem(){
        Random chooseLayout = new Random();
        correctSlotRoll = chooseLayout.nextInt(4)+1;

        Random selectProblem = new Random();
        int operation = selectProblem.nextInt(4)+1;

        if(operation==1){
            makeLargeAddition();
        }
        else if(operation ==2){
            makeLargeSubtraction();
        }
        else if(operation==3){
            makeLargeMultiplication();
        }
        else if(operation==4){
            makeLargeDivision();
        }

        formatAnswerLabels();
        shuffleAnswerLabels();
    }

    /**
     * Operands 1 to 199, sums up to 398.
     */
    private void makeLargeAddition(){
        Random selectA = new Random();
        operandA = selectA.nextInt(199)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(199)+1;

        correctAnswer = operandA+operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+ " + "+ String.valueOf(operandB));
    }

    /**
     * Operands 1 to 199, answers from -198 to 198.
     */
    private void makeLargeSubtraction(){
        Random selectA = new Random();
        operandA = selectA.nextInt(199)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(199)+1;

        correctAnswer = operandA-operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA) + " - "+String.valueOf(operandB));
    }

    /**
     * 1 to 49 times 1 to 20, products up to 980.
     */
    private void makeLargeMultiplication(){
        Random selectA = new Random();
        operandA = selectA.nextInt(49)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(20)+1;

        correctAnswer = operandA*operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+" x "+String.valueOf(operandB));
    }

    /**
     * Divisor 1 to 70, dividend up to 700, quotient 1 to 10.
     */
    private void makeLargeDivision(){
        Random selectA = new Random();
        int placeHolder = selectA.nextInt(10)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(70)+1;


        operandA = placeHolder * operandB;

        correctAnswer = operandA / operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+ " / "+String.valueOf(operandB));
    }



    private void generateThreeTermProblem(){

        Random chooseLayout = new Random();
        correctSlotRoll = chooseLayout.nextInt(4)+1;

        Random selectProblem = new Random();
        int operation = selectProblem.nextInt(4)+1;

        if(operation==1){
            makeThreeTermAddition();
        }
        else if(operation ==2){
            makeThreeTermSubtraction();
        }
        else if(operation==3){
            makeThreeTermMultiplication();
        }
        else if(operation==4){
            makeThreeTermDivision();
        }

        formatAnswerLabels();
        shuffleAnswerLabels();
    }

    /**
     * Three terms of 1 to 199, sums 3 to 597.
     */
    private void makeThreeTermAddition(){
        Random selectA = new Random();
        operandA = selectA.nextInt(199)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(199)+1;

        Random selectC= new Random();
        operandC = selectC.nextInt(199)+1;

        correctAnswer = operandA+operandB+operandC;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+ " + " + String.valueOf(operandB)+ " + "+ String.valueOf(operandC));
    }

    /**
     * A - B - C with each term 1 to 199, so answers run from 1-199-199 = -397 to 199-1-1 = 197.
     */
    private void makeThreeTermSubtraction(){
        Random selectA = new Random();
        operandA = selectA.nextInt(199)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(199)+1;

        Random selectC = new Random();
        operandC = selectC.nextInt(199)+1;

        correctAnswer = operandA-operandB-operandC;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA) + " - "+String.valueOf(operandB)+" - "+String.valueOf(operandC));
    }

    /**
     * Factors 1 to 10, 1 to 10 and 1 to 9, products up to 900.
     */
    private void makeThreeTermMultiplication(){
        Random selectA = new Random();
        operandA = selectA.nextInt(10)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(10)+1;

        Random selectC = new Random();
        operandC = selectC.nextInt(9)+1;

        correctAnswer = operandA*operandB*operandC;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+" x "+String.valueOf(operandB)+" x "+String.valueOf(operandC));
    }

    /**
     * Two-term division with divisor 1 to 90, giving the same whole quotient range 1 to 10 as the
     * other division makers.
     */
    private void makeThreeTermDivision(){
        Random selectA = new Random();
        int placeHolder = selectA.nextInt(10)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(90)+1;


        operandA = placeHolder * operandB;

        correctAnswer = operandA / operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+ " / "+String.valueOf(operandB));
    }



    private void generateFourTermProblem(){
        Random chooseLayout = new Random();
        correctSlotRoll = chooseLayout.nextInt(4)+1;

        Random selectProblem = new Random();
        int operation = selectProblem.nextInt(4)+1;

        if(operation==1){
            makeFourTermAddition();
        }
        else if(operation ==2){
            makeFourTermSubtraction();
        }
        else if(operation==3){
            makeFourTermMultiplication();
        }
        else if(operation==4){
            makeFourTermDivision();
        }
        formatAnswerLabels();
        shuffleAnswerLabels();
    }

    /**
     * Four terms of 1 to 99, sums 4 to 396.
     */
    private void makeFourTermAddition(){
        Random selectA = new Random();
        operandA = selectA.nextInt(99)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(99)+1;

        Random selectC= new Random();
        operandC = selectC.nextInt(99)+1;

        Random selectD = new Random();
        operandD = selectD.nextInt(99)+1;

        correctAnswer = operandA+operandB+operandC+operandD;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+ " + " + String.valueOf(operandB)+ " + "+ String.valueOf(operandC)+" + "+String.valueOf(operandD));
    }

    /**
     * Answers run from 99-1-1-1 = 96 down to 1-99-99-99 = -296.
     */
    private void makeFourTermSubtraction(){
        Random selectA = new Random();
        operandA = selectA.nextInt(99)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(99)+1;

        Random selectC = new Random();
        operandC = selectC.nextInt(99)+1;

        Random selectD = new Random();
        operandD = selectD.nextInt(99)+1;

        correctAnswer = operandA-operandB-operandC-operandD;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA) + " - "+String.valueOf(operandB)+" - "+String.valueOf(operandC)+" - "+String.valueOf(operandD));
    }

    /**
     * Builds three factors, operandA to operandC, with the same ranges as
     * makeThreeTermMultiplication; operandD is not used.
     */
    private void makeFourTermMultiplication(){
        Random selectA = new Random();
        operandA = selectA.nextInt(10)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(10)+1;

        Random selectC = new Random();
        operandC = selectC.nextInt(9)+1;

        correctAnswer = operandA*operandB*operandC;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+" x "+String.valueOf(operandB)+" x "+String.valueOf(operandC));
    }

    /**
     * Two-term exact division like makeThreeTermDivision, divisor 1 to 90.
     */
    private void makeFourTermDivision(){
        Random selectA = new Random();
        int placeHolder = selectA.nextInt(10)+1;

        Random selectB = new Random();
        operandB = selectB.nextInt(90)+1;


        operandA = placeHolder * operandB;

        correctAnswer = operandA / operandB;
        generateDecoyAnswers();
        problemText.a(String.valueOf(operandA)+ " / "+String.valueOf(operandB));
    }


    /**
     * Draws a row 1 to 8 and picks the offset table by the size of correctAnswer: up to 5
     * (negatives included), 10, 25, 50, 100, or the inline table above 100. Every row in every
     * table holds three distinct non-zero offsets, so the four numbers on the boards always
     * differ. Example: answer 120 with row 5 gives decoys 192, 108 and 90.
     */
    private void generateDecoyAnswers() {
        Random selectDecoys = new Random();
        decoySeed = selectDecoys.nextInt(8) + 1;

        // The bounds are inclusive: an answer of exactly 10 uses decoysSmall and 11 uses
        // decoysMedium.
        if (correctAnswer <= 5) {
            decoysTiny();
        } else if (correctAnswer <= 10) {
            decoysSmall();
        } else if (correctAnswer <= 25) {
            decoysMedium();
        } else if (correctAnswer <= 50) {
            decoysLarge();
        } else if (correctAnswer <= 100) {
            decoysHuge();
        } else {

            if (decoySeed == 1) {
                decoyOne = correctAnswer - 22;
                decoyTwo = correctAnswer - 15;
                decoyThree = correctAnswer - 25;
            } else if (decoySeed == 2) {
                decoyOne = correctAnswer + 23;
                decoyTwo = correctAnswer - 17;
                decoyThree = correctAnswer + 24;
            } else if (decoySeed == 3) {
                decoyOne = correctAnswer + 11;
                decoyTwo = correctAnswer - 35;
                decoyThree = correctAnswer - 20;
            } else if (decoySeed == 4) {
                decoyOne = correctAnswer + 29;
                decoyTwo = correctAnswer - 50;
                decoyThree = correctAnswer - 11;
            } else if (decoySeed == 5) {
                decoyOne = correctAnswer + 72;
                decoyTwo = correctAnswer - 12;
                decoyThree = correctAnswer - 30;
            } else if (decoySeed == 6) {
                decoyOne = correctAnswer + 110;
                decoyTwo = correctAnswer - 20;
                decoyThree = correctAnswer - 30;
            } else if (decoySeed == 7) {
                decoyOne = correctAnswer + 30;
                decoyTwo = correctAnswer - 30;
                decoyThree = correctAnswer - 10;
            } else if (decoySeed == 8) {
                decoyOne = correctAnswer + 125;
                decoyTwo = correctAnswer - 22;
                decoyThree = correctAnswer - 37;
            }
        }
    }

    /**
     * All offsets here are positive, so for small and negative answers every decoy lies above the
     * answer. Example: answer -3 with row 6 gives 1, -1 and -2.
     */
    private void decoysTiny(){
        if(decoySeed == 1){
            decoyOne = correctAnswer+1;
            decoyTwo=correctAnswer+2;
            decoyThree=correctAnswer+5;
        }else if(decoySeed ==2){
            decoyOne=correctAnswer+1;
            decoyTwo=correctAnswer+2;
            decoyThree=correctAnswer+7;
        }else if(decoySeed ==3){
            decoyOne=correctAnswer+1;
            decoyTwo=correctAnswer+3;
            decoyThree=correctAnswer+2;
        }
        else if(decoySeed ==4){
            decoyOne=correctAnswer+5;
            decoyTwo=correctAnswer+4;
            decoyThree=correctAnswer+7;
        }else if(decoySeed ==5){
            decoyOne=correctAnswer+5;
            decoyTwo=correctAnswer+6;
            decoyThree=correctAnswer+7;
        }
        else if(decoySeed == 6){
            decoyOne=correctAnswer+4;
            decoyTwo=correctAnswer+2;
            decoyThree=correctAnswer+1;
        }else if(decoySeed ==7){
            decoyOne=correctAnswer+5;
            decoyTwo=correctAnswer+1;
            decoyThree=correctAnswer+2;
        }else if(decoySeed ==8){
            decoyOne=correctAnswer+5;
            decoyTwo=correctAnswer+7;
            decoyThree=correctAnswer+2;
        }
    }

    /**
     * Offsets mix signs here. Example: answer 8 with row 8 gives 33, 6 and 23.
     */
    private void decoysSmall(){
        if(decoySeed == 1){
            decoyOne = correctAnswer-1;
            decoyTwo=correctAnswer+1;
            decoyThree=correctAnswer+5;
        }else if(decoySeed ==2){
            decoyOne=correctAnswer+1;
            decoyTwo=correctAnswer-2;
            decoyThree=correctAnswer+7;
        }else if(decoySeed ==3){
            decoyOne=correctAnswer+1;
            decoyTwo=correctAnswer-1;
            decoyThree=correctAnswer-2;
        }
        else if(decoySeed ==4){
            decoyOne=correctAnswer+5;
            decoyTwo=correctAnswer-4;
            decoyThree=correctAnswer+7;
        }else if(decoySeed ==5){
            decoyOne=correctAnswer+5;
            decoyTwo=correctAnswer+6;
            decoyThree=correctAnswer+7;
        }
        else if(decoySeed == 6){
            decoyOne=correctAnswer+8;
            decoyTwo=correctAnswer+2;
            decoyThree=correctAnswer+9;
        }else if(decoySeed ==7){
            decoyOne=correctAnswer+3;
            decoyTwo=correctAnswer-3;
            decoyThree=correctAnswer-2;
        }else if(decoySeed ==8){
            decoyOne=correctAnswer+25;
            decoyTwo=correctAnswer-2;
            decoyThree=correctAnswer+15;
        }
    }

    /**
     * Example: answer 20 with row 4 gives 25, 15 and 13.
     */
    private void decoysMedium(){
        if(decoySeed == 1){
            decoyOne = correctAnswer-1;
            decoyTwo=correctAnswer-5;
            decoyThree=correctAnswer+5;
        }else if(decoySeed ==2){
            decoyOne=correctAnswer+1;
            decoyTwo=correctAnswer-2;
            decoyThree=correctAnswer+7;
        }else if(decoySeed ==3){
            decoyOne=correctAnswer+1;
            decoyTwo=correctAnswer-1;
            decoyThree=correctAnswer-2;
        }
        else if(decoySeed ==4){
            decoyOne=correctAnswer+5;
            decoyTwo=correctAnswer-5;
            decoyThree=correctAnswer-7;
        }else if(decoySeed ==5){
            decoyOne=correctAnswer+5;
            decoyTwo=correctAnswer-6;
            decoyThree=correctAnswer+7;
        }
        else if(decoySeed == 6){
            decoyOne=correctAnswer+8;
            decoyTwo=correctAnswer-2;
            decoyThree=correctAnswer+9;
        }else if(decoySeed ==7){
            decoyOne=correctAnswer+3;
            decoyTwo=correctAnswer-3;
            decoyThree=correctAnswer-2;
        }else if(decoySeed ==8){
            decoyOne=correctAnswer+25;
            decoyTwo=correctAnswer-2;
            decoyThree=correctAnswer-5;
        }
    }

    /**
     * The largest downward offset is 25, so for answers 26 to 50 every decoy stays above 0.
     * Example: answer 30 with row 1 gives 20, 15 and 5.
     */
    private void decoysLarge(){
        if(decoySeed == 1){
            decoyOne = correctAnswer-10;
            decoyTwo=correctAnswer-15;
            decoyThree=correctAnswer-25;
        }else if(decoySeed ==2){
            decoyOne=correctAnswer+10;
            decoyTwo=correctAnswer-15;
            decoyThree=correctAnswer+25;
        }else if(decoySeed ==3){
            decoyOne=correctAnswer+1;
            decoyTwo=correctAnswer-15;
            decoyThree=correctAnswer-2;
        }
        else if(decoySeed ==4){
            decoyOne=correctAnswer+10;
            decoyTwo=correctAnswer-5;
            decoyThree=correctAnswer-10;
        }else if(decoySeed ==5){
            decoyOne=correctAnswer+12;
            decoyTwo=correctAnswer-5;
            decoyThree=correctAnswer-10;
        }
        else if(decoySeed == 6){
            decoyOne=correctAnswer+7;
            decoyTwo=correctAnswer-15;
            decoyThree=correctAnswer-9;
        }else if(decoySeed ==7){
            decoyOne=correctAnswer+12;
            decoyTwo=correctAnswer-15;
            decoyThree=correctAnswer-12;
        }else if(decoySeed ==8){
            decoyOne=correctAnswer+15;
            decoyTwo=correctAnswer-10;
            decoyThree=correctAnswer-15;
        }
    }

    /**
     * Example: answer 64 with row 6 gives 81, 39 and 45.
     */
    private void decoysHuge(){
        if(decoySeed == 1){
            decoyOne = correctAnswer-10;
            decoyTwo=correctAnswer-15;
            decoyThree=correctAnswer-25;
        }else if(decoySeed ==2){
            decoyOne=correctAnswer+10;
            decoyTwo=correctAnswer-15;
            decoyThree=correctAnswer+25;
        }else if(decoySeed ==3){
            decoyOne=correctAnswer+10;
            decoyTwo=correctAnswer-15;
            decoyThree=correctAnswer-20;
        }
        else if(decoySeed ==4){
            decoyOne=correctAnswer+20;
            decoyTwo=correctAnswer-10;
            decoyThree=correctAnswer-20;
        }else if(decoySeed ==5){
            decoyOne=correctAnswer+22;
            decoyTwo=correctAnswer-10;
            decoyThree=correctAnswer-20;
        }
        else if(decoySeed == 6){
            decoyOne=correctAnswer+17;
            decoyTwo=correctAnswer-25;
            decoyThree=correctAnswer-19;
        }else if(decoySeed ==7){
            decoyOne=correctAnswer+12;
            decoyTwo=correctAnswer-15;
            decoyThree=correctAnswer-12;
        }else if(decoySeed ==8){
            decoyOne=correctAnswer+25;
            decoyTwo=correctAnswer-20;
            decoyThree=correctAnswer-25;
        }
    }

    // pads the numbers so the labels line up
    private void formatAnswerLabels(){

        // Two spaces below 10, one below 100, none from 100 up; negative values fall in the first
        // case. Example: 7 becomes "  7", 42 becomes " 42", and -12 becomes "  -12".
        if(correctAnswer < 10){
            labelTextOne = "  "+String.valueOf(correctAnswer);
        }else if(correctAnswer < 100) {
            labelTextOne = " "+String.valueOf(correctAnswer);
        }
        else{
            labelTextOne = String.valueOf(correctAnswer);
        }

        if(decoyOne < 10){
            labelTextTwo = "  "+String.valueOf(decoyOne);
        }else if(decoyOne < 100){
            labelTextTwo = " "+ String.valueOf(decoyOne);
        }
        else{
            labelTextTwo = String.valueOf(decoyOne);
        }

        if(decoyTwo < 10){
            labelTextThree = "  "+String.valueOf(decoyTwo);
        }else if(decoyTwo < 100){
            labelTextThree = " "+String.valueOf(decoyTwo);
        }
        else{
            labelTextThree = String.valueOf(decoyTwo);
        }

        if(decoyThree < 10){
            labelTextFour = "  "+String.valueOf(decoyThree);
        }else if(decoyThree < 100){
            labelTextFour = " "+String.valueOf(decoyThree);
        }
        else{
            labelTextFour = String.valueOf(decoyThree);
        }
    }

    /**
     * Puts labelTextOne, the correct answer, in slot correctSlotRoll and spreads the three decoys
     * over the other slots in a fixed pattern per roll, setting correctSlot for checkAnswer.
     * Example: roll 3 shows decoyTwo top-left, decoyOne top-right, the answer bottom-left and
     * decoyThree bottom-right.
     */
    private void shuffleAnswerLabels(){

        if(correctSlotRoll ==1){
            correctSlot =1;
            answerLabelOne.a(labelTextOne);
            answerLabelTwo.a(labelTextTwo);
            answerLabelThree.a(labelTextThree);
            answerLabelFour.a(labelTextFour);
        }
        else if(correctSlotRoll ==2){
            correctSlot =2;
            answerLabelOne.a(labelTextTwo);
            answerLabelTwo.a(labelTextOne);
            answerLabelThree.a(labelTextThree);
            answerLabelFour.a(labelTextFour);
        }
        else if(correctSlotRoll ==3){
            correctSlot =3;
            answerLabelOne.a(labelTextThree);
            answerLabelTwo.a(labelTextTwo);
            answerLabelThree.a(labelTextOne);
            answerLabelFour.a(labelTextFour);
        }
        else if(correctSlotRoll == 4){
            correctSlot =4;
            answerLabelOne.a(labelTextThree);
            answerLabelTwo.a(labelTextTwo);
            answerLabelThree.a(labelTextFour);
            answerLabelFour.a(labelTextOne);
        }
    }


    /**
     * Points per right answer, set by setStageRewards from difficultyLevel.
     */
    int stageBasePoints;
    /**
     * Running stage score, shown on the score label and copied into savedStagePoints on each right
     * answer.
     */
    int stagePoints;

    /**
     * Both flags must be true for a right answer to earn the streak bonus. resetStreak clears
     * both, and the next right answer sets both again.
     */
    boolean streakActive = false;
    boolean streakInitialized = true;

    /**
     * Extra points on each streak answer; it goes back to 0 at the start of a streak and grows by
     * 10 with each further right answer in a row.
     */
    int streakBonus;

    /**
     * Bonus the countdown lowers in steps. Its value at the end is shown on the results, saved
     * under "TimeBonus" and added to the main total.
     */
    int timeBonus = 1000;
    /**
     * Extra countdown ticks, added by setStageRewards to every timer threshold: pointsBonusOne is
     * 100 at difficulty 3 and 4, and pointsBonusTwo is 100 at difficulty 4.
     */
    int pointsBonusOne = 0;
    int pointsBonusTwo = 0;

    /**
     * Base points are 100, 100, 200, 300 and 500 for difficulties 0 to 4, with 100 or 200 extra
     * ticks at 3 and 4. Example: at difficulty 4 the first unpurchased threshold moves from 400 to
     * 600 ticks, shown as 60.0. purchased must be loaded before this runs.
     */
    private void setStageRewards(){
        if(difficultyLevel==0 || difficultyLevel==1){
            stageBasePoints = 100;
        }
        else if(difficultyLevel==2){
            stageBasePoints = 200;
        }
        else if(difficultyLevel==3){
            stageBasePoints = 300;
            pointsBonusOne = 100;
        }
        else if(difficultyLevel==4){
            stageBasePoints = 500;
            pointsBonusOne = 100;
            pointsBonusTwo = 100;
        }

        if(purchased){
            timeBonus = 2000;
        }

    }

    /**
     * The first right answer of a streak adds only stageBasePoints and sets streakBonus to 0; each
     * later right answer first adds 10 to streakBonus and then adds base plus bonus. Example at
     * base 200: three right answers in a row give 200, 410 and 630, and after a wrong answer the
     * next right one adds 200 again. Right answers also update savedStagePoints, the value the
     * results save.
     */
    private void scoreAnswer(){
        if(answerCorrect){
            if(streakActive && streakInitialized) {
                if (streakActive && streakInitialized) { //redundant check
                    streakBonus = streakBonus + 10;
                    stagePoints = stagePoints + stageBasePoints + streakBonus;
                    showStagePoints(stagePoints);
                    currentStagePoints = stagePoints;
                    savedStagePoints = stagePoints;
                }
            } else{
                streakBonus = 0;
                stagePoints = stagePoints + stageBasePoints;
                showStagePoints(stagePoints);
                streakInitialized = true;
                streakActive = true;
                currentStagePoints = stagePoints;
                savedStagePoints = stagePoints;
            }
        }else{
            resetStreak();
        }
    }

    private void resetStreak(){
        streakInitialized = false;
        streakActive = false;
    }

    /**
     * Writes the grouped number to the score label and starts the pulse.
     */
    private void showStagePoints(int pointsAcquired){

        String pointText = formatPoints(pointsAcquired);
        scoreLabel.a(pointText);
        currentStagePoints = pointsAcquired;
        pulseScoreCounter();
    }



    /**
     * Raises the round. The label is only written up to 10, and isFinalStage is set exactly when
     * the round reaches 10.
     */
    private void advanceStageCounter(){
       currentRound++;
        if(currentRound<=10){
            stageCounterLabel.a(String.valueOf(currentRound) +"/10");
        }
        if(currentRound==10){
            isFinalStage =true;
        }
    }

    /**
     * Toasts must be shown on the Android main thread, so the message is posted with
     * runOnUiThread.
     */
    private void showToast(final String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),message,android.widget.Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Formats with the grouping separator of the default locale, for example 12345 as "12,345" in
     * an English locale.
     */
    private String formatPoints(int points){
        String formatResult=null;

        try{
            formatResult = String.format("%,d", Long.parseLong(String.valueOf(points).toString()));
        }catch(NumberFormatException e){
        }
        return formatResult;
    }


    /**
     * createTimerHandler rebuilds countDown on each call before it goes to mainScene.a;
     * finishStage and handleTimeUp pass the same countDown to mainScene.b.
     */
    private void startTimer(){

        createTimerHandler();
        mainScene.a(countDown);
    }

    /**
     * Set in handleTimeUp. arrangeLayoutOne's 1.4 callback, which may still be pending, checks it
     * so that taps are not turned back on after the stage has ended.
     */
    boolean timeUp = false; //time is up
    /**
     * True after the first back press or once the results are saved at 2.2 s; while it is true,
     * the next back press calls handleExit.
     */
    boolean exitPending = false;

    int timeBonusGain;
    int finalGain;
    /**
     * Total tested by checkCogMilestones and checkOperationUnlocks, set in animateStagePoints.
     */
    int totalPoints;

    String timeBonusText;
    String finalText;

    /**
     * The stored total minus this stage's earlier result after loadMainProgress, plus the new
     * stage points after accumulateStagePoints; saveMainPoints writes it plus timeBonus.
     */
    int mainPoints;
    /**
     * Starts as this stage's stored points, then follows stagePoints from the first right answer
     * on.
     */
    int savedStagePoints;
    /**
     * Set to the stored total on load, then reused at 3.3 s as timeBonus plus savedStagePoints,
     * the increment the count-up adds.
     */
    int mainPointsAtLoad;
    /**
     * Time bonus stored for this stage by an earlier run; used only to take that earlier result
     * out of mainPoints.
     */
    int savedTimeBonus;


    /**
     * Flags loaded from the "Cogs" preferences at scene build. checkCogMilestones reads them, and
     * the save methods write the preference, not these fields.
     */
    boolean cogUnlocked1;
    boolean cogUnlocked2;
    boolean cogUnlocked3;
    boolean cogUnlocked4;
    boolean cogUnlocked5;
    boolean cogUnlocked6;
    boolean cogUnlocked7;
    boolean cogUnlocked8;
    boolean cogUnlocked9;
    boolean cogUnlocked10;
    boolean cogUnlocked11;
    boolean cogUnlocked12;
    boolean cogUnlocked13;
    boolean cogUnlocked14;
    boolean cogUnlocked15;
    boolean cogUnlocked16;
    boolean cogUnlocked17;
    boolean cogUnlocked18;
    boolean cogUnlocked19;
    boolean cogUnlocked20;
    boolean cogUnlocked21;
    boolean cogUnlocked22;
    boolean cogUnlocked23;
    boolean cogUnlocked24;
    boolean cogUnlocked25;


    /**
     * Builds the callback created with 0.1 and true that drives the clock. Each run adds 1 to
     * elapsedTenths, shows elapsedTenths / 10 and tests the thresholds. Every test uses ==, so
     * each one fires on exactly one tick; elapsedTenths is a float, but it holds whole numbers,
     * which float stores exactly far past the highest threshold of 1600.
     */
    private void createTimerHandler(){

        countDown = new org.andengine.b.b.c.b(0.1f,true, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {

                elapsedTenths +=1;
                float elapsedSeconds = elapsedTenths / 10.0f;
                timerLabel.a(String.valueOf(elapsedSeconds));
                if(purchased==false) {

                    // Unpurchased timeline: at 400, 600, 800 and 1000 ticks plus the stage's extra
                    // ticks, the colour changes and timeBonus falls from 1000 to 800, 500, 200 and
                    // 0. At +1000 and +1100 a star is lost unless shakeStep is already 3, and at
                    // +1200 the stage fails. Example at difficulty 3 (100 extra ticks): the bonus
                    // turns 800 when the timer reads 50.0.
                    if (elapsedTenths == pointsBonusOne + 400 + pointsBonusTwo) {
                        timerLabel.a(colorYellowGreen);
                        timeBonus = 800;
                    }
                    if (elapsedTenths == pointsBonusOne + 600 + pointsBonusTwo) {
                        timerLabel.a(colorYellowLight);
                        timeBonus = 500;
                    }
                    if (elapsedTenths == pointsBonusOne + 800 + pointsBonusTwo) {
                        timerLabel.a(colorOrangeLight);
                        timeBonus = 200;
                    }
                    if (elapsedTenths == pointsBonusOne + 1000 + pointsBonusTwo) {
                        timerLabel.a(colorRed);
                        timeBonus = 0;
                        if(shakeStep <3) {
                            advanceShakeStep();
                            if(soundOn) { sfxWrongA.d();}
                        }
                    }
                    if(elapsedTenths == pointsBonusOne + 1100 + pointsBonusTwo){
                        if(shakeStep < 3) {
                            advanceShakeStep();
                            if(soundOn) { sfxWrongA.d();}
                        }
                    }
                    if (elapsedTenths == pointsBonusOne + 1200 + pointsBonusTwo) {

                        // Running out of time fails the stage through the same handleTimeUp path
                        // as a fourth mistake.
                        showToast("Time is up!");
                        handleTimeUp();

                    }
                }else if(purchased ==true) {

                    // Purchased timeline: the same steps 200 ticks later, with timeBonus falling
                    // from 2000 to 1600, 1200, 800 and 0, and failure at 1400 plus the extra
                    // ticks.
                    if (elapsedTenths == pointsBonusOne + 600 + pointsBonusTwo) {
                        timerLabel.a(colorYellowGreen);
                        timeBonus = 1600;
                    }
                    if (elapsedTenths == pointsBonusOne + 800 + pointsBonusTwo) {
                        timerLabel.a(colorYellowLight);
                        timeBonus = 1200;
                    }
                    if (elapsedTenths == pointsBonusOne + 1000 + pointsBonusTwo) {
                        timerLabel.a(colorOrangeLight);
                        timeBonus = 800;
                    }
                    if (elapsedTenths == pointsBonusOne + 1200 + pointsBonusTwo) {
                        timerLabel.a(colorRed);
                        timeBonus = 0;
                        if(shakeStep <3){
                            advanceShakeStep();
                            if(soundOn) { sfxWrongA.d();}
                        }
                    }
                    if(elapsedTenths == pointsBonusOne + 1300 + pointsBonusTwo)
                    {
                        if(shakeStep <3) {
                            advanceShakeStep();
                            if(soundOn) { sfxWrongA.d();}
                        }
                    }
                    if (elapsedTenths == pointsBonusOne + 1400 + pointsBonusTwo) {

                        showToast("Time is up!");
                        handleTimeUp();
                    }
                }
                delayedCall.a();
            }
        });
    }

    // time in tenths of a second
    float elapsedTenths;


    /**
     * One second after scene build: the first problem, clock start, board reset, stars and
     * counter, then taps on. generateProblem runs with currentRound 1, so the counter and the
     * first problem agree.
     */
    private void runIntroSequence(){
        org.andengine.b.b.c.b initializeTimer = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {
                generateProblem();

                startTimer();
                resetColumnColors();
                showStars();
                overlayDim.f(0f);
                enableTouchAreas();

            }
        });
        dx.a(pendingTimer = initializeTimer);
    }

    /**
     * Passes countDown to mainScene.b, as handleTimeUp does, turns taps off and starts the
     * results. The saving comes later, from the 2.2 s callback in animateResultsPanel.
     */
    private void finishStage(){
        mainScene.b(countDown);
        disableTouchAreas();
        showResultsScreen();

    }

    int currentStagePoints;
    float currentTime;
    int starCount;

    /**
     * Takes the stage points from savedStagePoints, parses the elapsed time from the timer label
     * text, and adds the stage points to mainPoints. It is called once per run from the 2.2 s
     * callback; a second call would add the points again.
     */
    private void accumulateStagePoints(){

            currentStagePoints = savedStagePoints;

            currentTime = Float.parseFloat(timerLabel.z().toString());

            mainPoints+=currentStagePoints;

    }

    /**
     * Stars are 3 minus shakeStep, floored at 0; for example shakeStep 1 saves 2 stars. Points,
     * stars, time bonus and time go to the stageId file, the same file loadStageProgress reads on
     * the next run of this stage.
     */
    private void saveStageProgress(){

        if(shakeStep ==0){starCount=3;}
        else if(shakeStep ==1){starCount=2;}
        else if(shakeStep ==2){starCount=1;}
        else if(shakeStep >=3){starCount =0;}

        SharedPreferences currentTimePref=getSharedPreferences(stageId,0);
        SharedPreferences.Editor currentEditor = currentTimePref.edit();
        currentEditor.putInt("CurrentStagePoint",currentStagePoints);
        currentEditor.putInt("CurrentStar", starCount);
        currentEditor.putInt("TimeBonus", timeBonus);
        currentEditor.putFloat("CurrentTime",currentTime);
        currentEditor.commit();

        savedStagePoints =currentStagePoints;
    }

    /**
     * Stores mainPoints plus the final timeBonus and must run after accumulateStagePoints.
     * Example: a stored 50000 with an earlier stage result of 3000 plus 800 loads as mainPoints
     * 46200; a new 4100 points with a bonus of 500 then saves 50800.
     */
    private void saveMainPoints()
    {
        SharedPreferences mainPointPref = getSharedPreferences("MainPts", 0);
        SharedPreferences.Editor pointsEditor = mainPointPref.edit();
        pointsEditor.putInt("MainPoint", mainPoints+timeBonus);
        pointsEditor.commit();
    }

    /**
     * Hides the play elements, adds the overlay, panels and results texts, starts the timeline in
     * animateResultsPanel and the win music, and adds the cog, notify and unlock sprites last at
     * their off-screen positions. pointsValue is placed at y -600 so that the slide in
     * animateResultsPanel starts from there.
     */
    private void showResultsScreen(){

        hideStageElements();

        mainScene.b((org.andengine.c.b_2) overlayTap);

        mainScene.b((org.andengine.c.b_2) panelOne);

        mainScene.b((org.andengine.c.b_2) panelTwo);

        mainScene.b((org.andengine.c.b_2) panelThree);
        mainScene.b((org.andengine.c.b_2) totalLabel);


        mainScene.b((org.andengine.c.b_2) pointsValue);
        pointsValue.f(0f);
        pointsValue.a_(360f,-600f);
        pointsValue.f(1f);


        mainScene.b((org.andengine.c.b_2) timeLabel);
        mainScene.b((org.andengine.c.b_2) timeBonusValue);
        timeBonusValue.f(0f);

        mainScene.b((org.andengine.c.b_2) stagePointLabel);
        mainScene.b((org.andengine.c.b_2) finalValue);
        finalValue.f(0f);


        //intitial fade values
        overlayTap.a(new org.andengine.c.a.a(1f,0f,0.7f));
        panelOne.a(new org.andengine.c.a.a(0.1f,0f,0.8f));
        panelTwo.a(new org.andengine.c.a.a(0.1f,0f,0.8f));
        panelThree.a(new org.andengine.c.a.a(0.1f,0f,0.8f));

        animateResultsPanel();

        playBackgroundMusic();

        mainScene.b((org.andengine.c.b_2) spriteCogUnlock);
        mainScene.b((org.andengine.c.b_2) spriteNotify);
        mainScene.b((org.andengine.c.b_2) unlockLabel);

    }

    /**
     * The results run on a fixed timeline from this call. The total shows at once and the time
     * bonus row follows at 1 s. The stage points row and all saving come at 2.2 s, and the
     * count-up of the total at 3.3 s. The skip prompt and the tappable overlay come once the
     * unlock checks in animateStagePoints have run. Nothing is written to preferences before the
     * 2.2 s step.
     */
    private void animateResultsPanel(){

        //panel One slide
        panelOne.a(new i(1f, -700f, 100f, org.andengine.d.h.a.b.a()));

        //bonus
        totalLabel.a(new i(1f, -680f, 380f, org.andengine.d.h.a.b.a()));

        // timeBonusValue and finalValue are placed at y 1600 and 2000, below the layout, for
        // animateRowTwo and animateRowThree to lift later.
        pointsValue.a(new i(1f, -600f, 200f, org.andengine.d.h.a.b.a()));
        timeBonusValue.a_(360f,1600f);
        timeBonusValue.f(1f);

        pointsValue.a(colorCream);

        finalValue.a_(360f, 2000f);
        finalValue.f(1f);

        // The total shown first is mainPoints without this stage; the count-up at 3.3 s adds the
        // stage result.
        String finalPoint = formatPointsDisplay(mainPoints);
        pointsValue.a(finalPoint);


        dx.a(pendingTimer = new org.andengine.b.b.c.b(1f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {
                animateTimeBonus(timeBonus);
                animateRowTwo();
            }
        }));

        dx.a(pendingTimer = new org.andengine.b.b.c.b(2.2f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {
                // savedStagePoints is read here, after the final tap's scoreAnswer has stored the
                // last answer's points.
                animateFinalScore(savedStagePoints);

                animateRowThree();
                // accumulateStagePoints must come first: saveStageProgress saves the
                // currentStagePoints and currentTime it sets, and saveMainPoints writes the
                // mainPoints it raised.
                accumulateStagePoints();
                saveStageProgress();
                saveMainPoints();
                exitPending = true;
            }
        }));

        dx.a(pendingTimer =  new org.andengine.b.b.c.b(3.3f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {
                // This increment equals what saveMainPoints added on top of the reduced
                // mainPoints, so the count-up ends at the stored total.
                mainPointsAtLoad = timeBonus+ savedStagePoints;
                animateStagePoints(mainPointsAtLoad);
            }
        }));

    }

    /**
     * Lifts row two by 1000: panel from 1500 to 500, label from 1780 to 780, value from 1600 to
     * 600.
     */
    private void animateRowTwo(){
        panelTwo.a(new i(1f,1500f,500f, org.andengine.d.h.a.b.a()));
        timeLabel.a(new i(1f,1780f,780f, org.andengine.d.h.a.b.a()));
        timeBonusValue.a(new i(1f,1600f,600f, org.andengine.d.h.a.b.a()));
    }

    /**
     * Lifts row three by 1000: from 1900, 2180 and 2000 to 900, 1180 and 1000.
     */
    private void animateRowThree(){
        panelThree.a(new i(1f,1900f,900f, org.andengine.d.h.a.b.a()));
        stagePointLabel.a(new i(1f,2180f,1180f, org.andengine.d.h.a.b.a()));
        finalValue.a(new i(1f,2000f,1000f, org.andengine.d.h.a.b.a()));

    }

    /**
     * Sends the score, timer, counter, question board and problem text upward out of the layout,
     * clears the remaining stars through restoreShakes and slides all four columns out. The
     * success and failure paths both use it.
     */
    private void hideStageElements(){

        scoreLabel.a(new i(1f,70f,-920f, org.andengine.d.h.a.b.a()));
        timerLabel.a(new i(1f,520f,-1520f, org.andengine.d.h.a.b.a()));
        stageCounterLabel.a(new i(1f,520f,-1520f, org.andengine.d.h.a.b.a()));

        spriteQuestionBoard.a(new i(1f,0f,-920f, org.andengine.d.h.a.b.a()));
        problemText.a(new i(1f,0f,-400f, org.andengine.d.h.a.b.a()));

        restoreShakes();

        raiseColumnOne();
        raiseColumnThree();
        raiseColumnTwo();
        raiseColumnFour();
    }

    /**
     * Only after this call can a tap on overlayTap reach handleExit on the success path.
     */
    private void enableSkipTap(){
        mainScene.a((org.andengine.c.d.d) overlayTap);
    }

    int savedMainPoints;

    /**
     * Seeds pointsStart with the reduced mainPoints so the later count-up starts from the figure
     * shown. It also sets the results colours and adds failLabel, still above the layout at y
     * -400.
     */
    private void showTotalPoints(){
        pointsStart = mainPoints;
        totalLabel.a("Total Point");

        String finalPoint = formatPointsDisplay(mainPoints);
        pointsValue.a(finalPoint);

        totalLabel.a(colorCream);
        timeBonusValue.a(colorCream);
        finalValue.a(colorCream);
        timeLabel.a(colorCream);
        stagePointLabel.a(colorCream);

        mainScene.b((org.andengine.c.b_2) failLabel);
        failLabel.a(colorRed);
    }

    /**
     * Start of the total count-up. It is set from mainPoints and moved to the last figure shown
     * when the count-up ends.
     */
    int pointsStart;
    int pointsGain;
    d pointsUpdater;
    float pointsElapsed;
    float timeElapsed;
    float finalElapsed;
    /**
     * Progress values compared with 1 to tell when each count-up ends; each is reset to 0 at the
     * end so its updater can run again.
     */
    float pointsProgress;
    float timeProgress;
    float finalProgress;
    float displayedPoints;

    /**
     * totalPoints is pointsStart plus the increment, which equals the total just stored, and it is
     * what the milestone and unlock checks test. Cog milestones are checked 1.5 s in.
     * checkOperationUnlocks is scheduled only if a cog banner was shown this run, 2.7 s later to
     * match the banner timer in showCogUnlockBanner. Without a cog banner it is not called from
     * here at all. The skip prompt and the tappable overlay come right after these checks.
     */
    private void animateStagePoints(int increment){
        pointsGain = increment;

        totalPoints = pointsStart + pointsGain;

        pointsElapsed = 0;

        mainScene.a(pointsUpdater);

        playFinalCountLong();

        dx.a(pendingTimer = new org.andengine.b.b.c.b(1.5f,false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {

                checkCogMilestones();

                     if(cogBannerShown) {
                        dx.a(pendingTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
                            @Override
                            public void a(org.andengine.b.b.c.b delayedCall) {
                                checkOperationUnlocks();
                                showToast("Touch to skip");
                                enableSkipTap();
                            }
                        }));
                    }else{
                        showToast("Touch to skip");
                        enableSkipTap();
                    }


            }
        }));
    }

    /**
     * Each update adds the frame time to pointsElapsed and recomputes pointsProgress from it and
     * 2.0. While progress is at most 1, the label shows pointsStart plus that share of pointsGain,
     * cut to int. Example: progress 0.5 with start 46200 and gain 4600 shows 48,500. Once progress
     * passes 1, the updater resets and takes itself out of the scene.
     */
    private void createPointsUpdater(){
        pointsUpdater = new d() {
            @Override
            public void a(float pSecondsElapsed) {
                pointsElapsed += pSecondsElapsed;

                if(pointsProgress <= 1f){
                    pointsProgress = org.andengine.d.h.a.e.a().a(pointsElapsed,2.0f);
                    float gain = pointsProgress * pointsGain;
                    displayedPoints = gain + pointsStart;

                    String updateDisplay = formatPointsDisplay((int)displayedPoints);
                    pointsValue.a(updateDisplay);
                }
                else{
                    // pointsStart moves to the last figure shown, so any further count-up would
                    // continue from there.
                    pointsStart = (int)displayedPoints;
                    pointsProgress = 0;

                    pointsUpdater.a();
                    mainScene.b(pointsUpdater);
                }
            }

            @Override
            public void a() {

            }
        };
    }

    /**
     * Counts the bonus label up from 0. The count sound plays only when there is a bonus above 0.
     */
    private void animateTimeBonus(int increment){
        timeBonusGain = increment;
        timeElapsed = 0;

        mainScene.a(timeUpdater);

        if(timeBonusGain>0){playFinalCountShort();}
    }

    d timeUpdater;

    /**
     * Same scheme as createPointsUpdater, with 1.0 and a start of 0, so the label ends at
     * timeBonusGain.
     */
    private void createTimeUpdater(){
        timeUpdater= new d() {
            @Override
            public void a(float pSecondsElapsed) {
                timeElapsed += pSecondsElapsed;

                if(timeProgress <= 1f){
                    timeProgress= org.andengine.d.h.a.e.a().a(timeElapsed,1.0f);
                    float gain = timeProgress*timeBonusGain;

                    timeBonusText = formatPointsDisplay((int)gain);
                    timeBonusValue.a(timeBonusText);
                }
                else{
                    timeProgress = 0f;
                    mainScene.b(timeUpdater);
                }
            }

            @Override
            public void a() {

            }
        };
    }

    /**
     * Counts the stage-points label up from 0, with the short count sound.
     */
    private void animateFinalScore(int increment){
        finalGain = increment;
        finalElapsed = 0;

        mainScene.a(finalUpdater);

        playFinalCountShort();
    }

    d finalUpdater;

    /**
     * Same scheme with 1.0, ending at finalGain.
     */
    private void createFinalUpdater(){
        finalUpdater = new d() {
            @Override
            public void a(float pSecondsElapsed) {
                finalElapsed += pSecondsElapsed;
                if(finalProgress<= 1){
                    finalProgress = org.andengine.d.h.a.e.a().a(finalElapsed,1.0f);
                    float gain = finalProgress * finalGain;
                    finalText = formatPointsDisplay((int)gain);

                    finalValue.a(finalText);
                }else{
                    finalProgress= 0f;
                    mainScene.b(finalUpdater);
                }
            }

            @Override
            public void a() {

            }
        };
    }

    /**
     * Same grouping as formatPoints; used for every results figure.
     */
    private String formatPointsDisplay(int points){
        String formatResult=null;

        try{
            formatResult = String.format("%,d", Long.parseLong(String.valueOf(points).toString()));
        }catch(NumberFormatException e){
        }
        return formatResult;
    }

    /**
     * Loads two music tracks from the folder set by the "mfx/" call and six effects from "sfx/",
     * setting the values 0.4, 0.6, 0.15, 0.15 and 0.75 on five of them. An IOException from a load
     * is passed to org.andengine.d.e.a.a.
     */
    private void loadSounds(){

        org.andengine.a.b.b.a("mfx/");
        try{
            musicWin = org.andengine.a.b.b.a(dx.k(),this,"win.ogg");
        }catch(final IOException e){
            org.andengine.d.e.a.a(e);
        }
        musicWin.a(0.4f);

        try{
            musicFail = org.andengine.a.b.b.a(dx.k(),this,"fail.ogg");
        }catch(final IOException e){
            org.andengine.d.e.a.a(e);
        }
        musicFail.a(0.6f);


        org.andengine.a.c.b.a("sfx/");
        try{
            sfxCorrect = org.andengine.a.c.b.a(dx.j(),this,"correct.ogg");
        }catch (final IOException e){
            org.andengine.d.e.a.a(e);
        }

        try{
            sfxWrongA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
        }catch (final IOException e){
            org.andengine.d.e.a.a(e);
        }

        try{
            sfxWrongB = org.andengine.a.c.b.a(dx.j(),this,"wrongb.ogg");
        }catch(final IOException e){
            org.andengine.d.e.a.a(e);
        }

        try{
            sfxFinalShort = org.andengine.a.c.b.a(dx.j(),this, "finalcountshort.ogg");
        }catch(final IOException e){
            org.andengine.d.e.a.a(e);
        }
        sfxFinalShort.a(0.15f);

        try{
            sfxFinalLong =  org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
        }catch( final IOException e){
            org.andengine.d.e.a.a(e);
        }
        sfxFinalLong.a(0.15f);

        try{
            sfxGong = org.andengine.a.c.b.a(dx.j(),this,"gong.ogg");
        }catch(final IOException e){
            org.andengine.d.e.a.a(e);
        }
        sfxGong.a(0.75F);
    }


    private void playBackgroundMusic(){
        playMusic(musicWin);
    }

    /**
     * Plays only with sound on and a loaded track; an IllegalStateException from d() is caught so
     * the end screens go on.
     */
    private void playMusic(org.andengine.a.b.a_2 track){
        if(soundOn){
            if(track !=null){
                try{
                    track.d();
                }catch (final IllegalStateException e){

                }
            }
        }

    }

    private void playCorrectSound(){
        if(soundOn){
            sfxCorrect.d();
        }
    }

    /**
     * sfxChoice is set to 2 just before the test, so sfxWrongB plays here; sfxWrongA is heard when
     * the countdown costs a star.
     */
    private void playWrongSound(){
        if(soundOn){

            sfxChoice = 2;//which sound to play

            if(sfxChoice==1){
                sfxWrongA.d();
            }
            else{
                sfxWrongB.d();
            }

        }
    }

    private void playFinalCountShort(){
        if(soundOn){
            sfxFinalShort.d();
        }
    }

    private void playFinalCountLong(){
        if(soundOn){
            sfxFinalLong.d();
        }
    }

    private void playGong(){
        if(soundOn){
            sfxGong.d();
        }
    }

    /**
     * Sound is on unless the "Sound" preference holds false.
     */
    private void loadSoundSetting(){
        SharedPreferences soundPrefs= getSharedPreferences("SoundStatus",0);
        soundOn = soundPrefs.getBoolean("Sound",true);
    }

    /**
     * Stage progress must load first, because loadMainProgress subtracts the savedStagePoints and
     * savedTimeBonus it reads.
     */
    private void loadProgress(){
        loadStageProgress();
        loadMainProgress();
    }

    /**
     * Missing keys give 0, so on a stage's first run nothing is subtracted from the total.
     */
    private void loadStageProgress(){
        SharedPreferences stagePtPref= getSharedPreferences(stageId,0);
        savedStagePoints = stagePtPref.getInt("CurrentStagePoint",0);
        savedTimeBonus = stagePtPref.getInt("TimeBonus",0);
    }

    private void loadMainProgress(){
        // savedMainPoints keeps the stored total from before the subtraction, for
        // showUnlockMessage.
        SharedPreferences mainPointPref= getSharedPreferences("MainPts",0);
        mainPoints = mainPointPref.getInt("MainPoint",0);
        mainPointsAtLoad = mainPoints;
        savedMainPoints = mainPoints;
        // the stage's earlier result is taken out again so replaying it does not count twice
        mainPoints = mainPoints - savedStagePoints - savedTimeBonus;
    }

    /**
     * Failure path for both the clock and a fourth mistake. It sets timeUp, clears the play
     * elements, turns off the clock and taps, plays the fail music and starts runEndSequence.
     * Nothing is saved on this path, so the stage's stored result and the main total stay as they
     * were.
     */
    private void handleTimeUp(){

        timeUp = true;
        hideStageElements();

        mainScene.b(countDown);
        timerLabel.a("");
        stageCounterLabel.a("");
        disableTouchAreas();

        playMusic(musicFail);

        mainScene.b((org.andengine.c.b_2) overlayTap);
        overlayTap.a(new org.andengine.c.a.a(1f,0f,0.4f));

        runEndSequence();
    }


    /**
     * At 1.0 the question board and the FAIL label come into view and overlayTap starts taking
     * taps; at 4.5 handleExit runs even without a tap.
     */
    private void runEndSequence(){

        dx.a(pendingTimer = new org.andengine.b.b.c.b(1.0f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {
                spriteQuestionBoard.a(new i(0.5f, -920f, 320f, org.andengine.d.h.a.b.a()));
                failLabel.a(new i(0.5f, -400f, 520f, org.andengine.d.h.a.b.a()));
                mainScene.a((org.andengine.c.d.d) overlayTap);
            }
        }));

        dx.a(pendingTimer = new org.andengine.b.b.c.b(4.5f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {
                handleExit();
            }
        }));
    }

    /**
     * Maps operationType 1 to 6 to a menu activity, finishing this one before starting the next.
     */
    private void startNextActivity(){
        if(operationType == OPERATION_PLUS){
            Intent nextActivity = new Intent(this,MainOperationsPlus.class);
            finish();
            startActivity(nextActivity);
        }
        else if(operationType == OPERATION_SUBTRACT){
            Intent nextActivity = new Intent(this,MainOperationsSub.class);
            finish();
            startActivity(nextActivity);
        }
        else if(operationType == OPERATION_MULTIPLY){
            Intent nextActivity = new Intent(this, MainOperationsMultiply.class);
            finish();
            startActivity(nextActivity);
        }
        else if(operationType== OPERATION_DIVIDE){
            Intent nextActivity = new Intent(this,MainOperationsDivide.class);
            finish();
            startActivity(nextActivity);
        }
        else if(operationType== OPERATION_MIX_I){
            Intent nextActivity = new Intent(this, MainOperationsMix.class);
            finish();
            startActivity(nextActivity);
        }
        else if(operationType == OPERATION_MIX_II){
            Intent nextActivity = new Intent(this, MainOperationsMixii.class);
            finish();
            startActivity(nextActivity);
        }
    }

    /**
     * Opens the Cogs screen with the extra "fromMath" set to 6.
     */
    private void returnToCogs(){
        Intent chooseView = new Intent(this,Cogs.class);
        chooseView.putExtra("fromMath",6);
        finish();
        startActivity(chooseView);

    }

    /**
     * Back needs two presses: the first sets exitPending and shows a hint, the second calls
     * handleExit. Once the results are saved, exitPending is already true, so one press exits.
     * Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent){

        boolean eventHandled = true;

        if(keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN){

            if(exitPending ==false) //first click
            {

                exitPending = true;
                showToast("Press back once more to exit");

            }else{
                handleExit();
            }

        }else{
            eventHandled = super.onKeyDown(keyCode,keyEvent);

        }
        return eventHandled;
    }

    @Override
    public void onBackPressed(){

        super.onBackPressed();

    }

    /**
     * Reads the keys Cogs1 to Cogs25 from the "Cogs" file; a missing key reads as false.
     */
    private void loadCogUnlocks(){
        SharedPreferences cogPreference =getSharedPreferences("Cogs",0);
        cogUnlocked1 = cogPreference.getBoolean("Cogs1",false);
        cogUnlocked2 = cogPreference.getBoolean("Cogs2",false);
        cogUnlocked3 = cogPreference.getBoolean("Cogs3",false);
        cogUnlocked4 = cogPreference.getBoolean("Cogs4",false);
        cogUnlocked5 = cogPreference.getBoolean("Cogs5",false);
        cogUnlocked6 = cogPreference.getBoolean("Cogs6",false);
        cogUnlocked7 = cogPreference.getBoolean("Cogs7",false);
        cogUnlocked8 = cogPreference.getBoolean("Cogs8",false);
        cogUnlocked9 = cogPreference.getBoolean("Cogs9",false);
        cogUnlocked10 =cogPreference.getBoolean("Cogs10",false);
        cogUnlocked11 =cogPreference.getBoolean("Cogs11",false);
        cogUnlocked12 = cogPreference.getBoolean("Cogs12",false);
        cogUnlocked13 = cogPreference.getBoolean("Cogs13",false);
        cogUnlocked14 = cogPreference.getBoolean("Cogs14",false);
        cogUnlocked15 = cogPreference.getBoolean("Cogs15",false);
        cogUnlocked16 = cogPreference.getBoolean("Cogs16",false);
        cogUnlocked17 = cogPreference.getBoolean("Cogs17",false);
        cogUnlocked18 = cogPreference.getBoolean("Cogs18",false);
        cogUnlocked19 = cogPreference.getBoolean("Cogs19",false);
        cogUnlocked20 = cogPreference.getBoolean("Cogs20",false);
        cogUnlocked21 = cogPreference.getBoolean("Cogs21",false);
        cogUnlocked22 = cogPreference.getBoolean("Cogs22",false);
        cogUnlocked23 =cogPreference.getBoolean("Cogs23",false);
        cogUnlocked24 = cogPreference.getBoolean("Cogs24",false);
        cogUnlocked25 = cogPreference.getBoolean("Cogs25",false);
    }

    /**
     * Every cog not unlocked yet whose threshold totalPoints has reached is unlocked, so a cog
     * whose threshold was jumped over within one stage is still unlocked here. Example: 17000
     * points unlocks cog 4, and cogs 1 to 3 too if any of them is still locked.
     */
    private void checkCogMilestones(){

        // The thresholds are 3000, 6000, 9000, 15000, then every 5000 up to 30000, then larger
        // steps up to 540000. Each threshold met for a locked cog calls showCogUnlockBanner, so a
        // stage that unlocks several cogs starts several banners.
        if(totalPoints >=3000){
            if(!cogUnlocked1) {
                showCogUnlockBanner();
                saveCogUnlock1();
            }
        }
        if(totalPoints >=6000){
            if(!cogUnlocked2)
            {
                showCogUnlockBanner();
                saveCogUnlock2();
            }
        }
        if(totalPoints >=9000){
            if(!cogUnlocked3) {
                showCogUnlockBanner();
                saveCogUnlock3();
            }
        }
        if(totalPoints >=15000){
            if(!cogUnlocked4)
            {
                showCogUnlockBanner();
                saveCogUnlock4();
            }
        }
        if(totalPoints >=20000){
            if(!cogUnlocked5){
                showCogUnlockBanner();

                saveCogUnlock5();
            }
        }
        if(totalPoints >=25000){
            if(!cogUnlocked6){
                showCogUnlockBanner();

                saveCogUnlock6();
            }
        }
        if(totalPoints >=30000){
            if(!cogUnlocked7){
                showCogUnlockBanner();

                saveCogUnlock7();
            }
        }
        if(totalPoints >=40000){
            if(!cogUnlocked8){
                showCogUnlockBanner();

                saveCogUnlock8();
            }
        }
        if(totalPoints >=60000){
            if(!cogUnlocked9){
                showCogUnlockBanner();

                saveCogUnlock9();
            }
        }
        if(totalPoints >=80000){
            if(!cogUnlocked10){
                showCogUnlockBanner();

                saveCogUnlock10();
            }
        }
        if(totalPoints >=100000){
            if(!cogUnlocked11){
                showCogUnlockBanner();
                saveCogUnlock11();
            }
        }
        if(totalPoints >=120000){
            if(!cogUnlocked12){
                showCogUnlockBanner();

                saveCogUnlock12();
            }
        }
        if(totalPoints >=150000){
            if(!cogUnlocked13){
                showCogUnlockBanner();

                saveCogUnlock13();
            }
        }
        if(totalPoints >= 180000){
            if(!cogUnlocked14){
                showCogUnlockBanner();

                saveCogUnlock14();
            }

        }
        if(totalPoints >=210000){
            if(!cogUnlocked15){
                showCogUnlockBanner();
                saveCogUnlock15();
            }

        }
        if(totalPoints >=240000){
            if(!cogUnlocked16){
                showCogUnlockBanner();
                saveCogUnlock16();
            }
        }
        if(totalPoints >=270000){
            if(!cogUnlocked17){
                showCogUnlockBanner();

                saveCogUnlock17();
            }
        }
        if(totalPoints >=310000){
            if(!cogUnlocked18){
                showCogUnlockBanner();

                saveCogUnlock18();
            }
        }
        if(totalPoints >= 340000){
            if(!cogUnlocked19){
                showCogUnlockBanner();

                saveCogUnlock19();
            }
        }
        if(totalPoints >=370000){
            if(!cogUnlocked20){
                showCogUnlockBanner();
                saveCogUnlock20();
            }
        }
        if(totalPoints >=410000){
            if(!cogUnlocked21){
                showCogUnlockBanner();
                saveCogUnlock21();
            }
        }
        if(totalPoints >=440000){
            if(!cogUnlocked22){
                showCogUnlockBanner();

                saveCogUnlock22();
            }
        }
        if(totalPoints >=470000){
            if(!cogUnlocked23){
                showCogUnlockBanner();
                saveCogUnlock23();
            }
        }
        if(totalPoints >=510000){
            if(!cogUnlocked24){
                showCogUnlockBanner();
                saveCogUnlock24();
            }
        }
        if(totalPoints >=540000){
            if(!cogUnlocked25){
                showCogUnlockBanner();
                saveCogUnlock25();
            }
        }
    }

    /**
     * Sets cogBannerShown, which later sends handleExit to the Cogs screen and lets
     * animateStagePoints schedule the operation check. The sprite comes from y -500 to 500, and at
     * 2.7 it moves on to 1500, below the layout.
     */
    private void showCogUnlockBanner(){
        playGong();
        cogBannerShown = true;
        spriteCogUnlock.a(new i(0.7f, -500f, 500f, org.andengine.d.h.a.b.a()));
        dx.a(pendingTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {
                spriteCogUnlock.a(new i(0.7f,500f, 1500f, org.andengine.d.h.a.b.a()));
            }
        }));
    }

    /**
     * Each cog save method commits one key to the "Cogs" file, the same keys loadCogUnlocks reads.
     */
    private void saveCogUnlock1(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs1",true);
        saveEditor.commit();
    }

    private void saveCogUnlock2(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs2",true);
        saveEditor.commit();
    }

    private void saveCogUnlock3(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs3",true);
        saveEditor.commit();
    }

    private void saveCogUnlock4(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs4",true);
        saveEditor.commit();
    }

    private void saveCogUnlock5(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs5",true);
        saveEditor.commit();
    }

    private void saveCogUnlock6(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs6",true);
        saveEditor.commit();
    }

    private void saveCogUnlock7(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs7",true);
        saveEditor.commit();
    }

    private void saveCogUnlock8(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs8",true);
        saveEditor.commit();
    }

    private void saveCogUnlock9(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs9",true);
        saveEditor.commit();
    }

    private void saveCogUnlock10(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs10",true);
        saveEditor.commit();
    }

    private void saveCogUnlock11(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs11",true);
        saveEditor.commit();
    }

    private void saveCogUnlock12(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs12",true);
        saveEditor.commit();
    }

    private void saveCogUnlock13(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs13",true);
        saveEditor.commit();
    }

    private void saveCogUnlock14(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs14",true);
        saveEditor.commit();
    }

    private void saveCogUnlock15(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs15",true);
        saveEditor.commit();
    }

    private void saveCogUnlock16(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs16",true);
        saveEditor.commit();
    }

    private void saveCogUnlock17(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs17",true);
        saveEditor.commit();
    }

    private void saveCogUnlock18(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs18",true);
        saveEditor.commit();
    }

    private void saveCogUnlock19(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs19",true);
        saveEditor.commit();
    }

    private void saveCogUnlock20(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs20",true);
        saveEditor.commit();
    }

    private void saveCogUnlock21(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs21",true);
        saveEditor.commit();
    }

    private void saveCogUnlock22(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs22",true);
        saveEditor.commit();
    }

    private void saveCogUnlock23(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs23",true);
        saveEditor.commit();
    }

    private void saveCogUnlock24(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs24",true);
        saveEditor.commit();
    }

    private void saveCogUnlock25(){
        SharedPreferences savePreference = getSharedPreferences("Cogs",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Cogs25",true);
        saveEditor.commit();
    }

    /**
     * Picks the banner text from savedMainPoints, the stored total before this stage: the first
     * operation threshold it has not reached. Example: a stored 45000 gives "Multiply Unlocked!".
     * Both branches from 250000 up give the Mix III text.
     */
    private void showUnlockMessage(){

        if (savedMainPoints < 20000) {
            unlockLabel.a("Subtract Unlocked!");

        } else if (savedMainPoints < 70000) {
            unlockLabel.a("Multiply Unlocked!");

        } else if (savedMainPoints < 120000) {
            unlockLabel.a("Divide Unlocked!");

        } else if (savedMainPoints < 170000) {
            unlockLabel.a("Mix I Unlocked!");

        } else if (savedMainPoints < 250000) {
            unlockLabel.a("Mix II Unlocked!");
        } else if(savedMainPoints<300000){
            unlockLabel.a("Mix III Unlocked!");
        } else if (savedMainPoints >= 300000) {
            unlockLabel.a("Mix III Unlocked!");

        }
    }

    /**
     * The else-if chain unlocks at most one operation per stage: the first in order whose
     * threshold totalPoints meets and whose flag is still false. Example: 80000 with Subtract
     * already unlocked and Multiply not saves Multiply.
     */
    private void checkOperationUnlocks(){
        if(totalPoints >=20000 && !subtractUnlocked){
            showOperationBanner();
            saveSubtractUnlock();
        }
        else if(totalPoints >=70000 && !multiplyUnlocked){
            showOperationBanner();
            saveMultiplyUnlock();
        }
        else if(totalPoints >= 120000 && !divideUnlocked){
            showOperationBanner();
            saveDivideUnlock();
        }
        else if(totalPoints >= 170000 && !mixOneUnlocked){
            showOperationBanner();
            saveMixOneUnlock();
        }
        else if(totalPoints >=250000 && !mixTwoUnlocked){
            showOperationBanner();
            saveMixTwoUnlock();
        }
        else if(totalPoints >= 300000 && !mixThreeUnlocked){
            showOperationBanner();
            saveMixThreeUnlock();
        }
    }



    /**
     * Moves the notify sprite and unlockLabel in together from above, to 500 and 625, and at 2.7
     * on to 1500 and 1625, keeping the 125 gap between them.
     */
    private void showOperationBanner(){
        playGong();
        spriteNotify.a(new i(0.7f,-500f,500f, org.andengine.d.h.a.b.a()));
        unlockLabel.a(new i(0.7f,-375f, 625f,org.andengine.d.h.a.b.a()));

        dx.a(pendingTimer = new org.andengine.b.b.c.b(2.7f, false, new org.andengine.b.b.c.a() {
            @Override
            public void a(org.andengine.b.b.c.b delayedCall) {
                spriteNotify.a(new i(0.7f, 500f, 1500f, org.andengine.d.h.a.b.a()));
                unlockLabel.a(new i(0.7f, 625f, 1625f, org.andengine.d.h.a.b.a()));
            }
        }));
    }

    /**
     * Each operation save method commits one key to the "Operations" file, the same keys
     * loadOperationUnlocks reads.
     */
    private void saveSubtractUnlock(){
        SharedPreferences savePreference = getSharedPreferences("Operations",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Subtract",true);
        saveEditor.commit();
    }

    private void saveMultiplyUnlock(){
        SharedPreferences savePreference = getSharedPreferences("Operations",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Multiply",true);
        saveEditor.commit();
    }

    private void saveDivideUnlock(){
        SharedPreferences savePreference = getSharedPreferences("Operations",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Divide",true);
        saveEditor.commit();
    }

    private void saveMixOneUnlock(){
        SharedPreferences savePreference = getSharedPreferences("Operations",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Mix1",true);
        saveEditor.commit();
    }

    private void saveMixTwoUnlock(){
        SharedPreferences savePreference = getSharedPreferences("Operations",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Mix2",true);
        saveEditor.commit();
    }

    private void saveMixThreeUnlock(){
        SharedPreferences savePreference = getSharedPreferences("Operations",0);
        SharedPreferences.Editor saveEditor = savePreference.edit();
        saveEditor.putBoolean("Mix3",true);
        saveEditor.commit();
    }

    private void loadOperationUnlocks(){
        SharedPreferences unlockPreference = getSharedPreferences("Operations",0);
        subtractUnlocked = unlockPreference.getBoolean("Subtract",false);
        multiplyUnlocked = unlockPreference.getBoolean("Multiply",false);
        divideUnlocked = unlockPreference.getBoolean("Divide",false);
        mixOneUnlocked = unlockPreference.getBoolean("Mix1",false);
        mixTwoUnlocked = unlockPreference.getBoolean("Mix2",false);
        mixThreeUnlocked = unlockPreference.getBoolean("Mix3",false);
    }

    /**
     * A missing "Purchase" key reads as false.
     */
    private void loadPurchaseStatus(){
        SharedPreferences purchasePref= getSharedPreferences("Purchase",0);
        purchased = purchasePref.getBoolean("Purchase",false);
    }
    /**
     * Starts MobileCore for interstitials with the key from the DEV_HASH_MOBILECORE string
     * resource and debug logging.
     */
    private void initAds() {
        MobileCore.init(this, getString(R.string.DEV_HASH_MOBILECORE), MobileCore.LOG_TYPE.DEBUG,
                MobileCore.AD_UNITS.INTERSTITIAL);
    }

    /**
     * The listener marks the ad ready; the callback runs the same navigation as handleExit's no-ad
     * branch once the ad reports back.
     */
    private void setupAdListeners(){
        MobileCore.setAdUnitEventListener(new AdUnitEventListener(){
            @Override
            public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, AdUnitEventListener.EVENT_TYPE eventType) {
                if(AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY == eventType){
                    adReady =true;
                }
            }
        });

        adCallback = new CallbackResponse() {
            @Override
            public void onConfirmation(CallbackResponse.TYPE type) {
                if(cogBannerShown ==false){
                    startNextActivity();
                }else{
                    returnToCogs();
                }
            }
        };
    }

    /**
     * When an ad is ready, navigation waits for adCallback's onConfirmation; otherwise it happens
     * at once. Either way, a cog banner in this run leads to the Cogs screen, and without one the
     * operation menu opens.
     */
    private void handleExit(){

        if(adReady){
            MobileCore.showInterstitial(this,adCallback);
        }else{

            if(cogBannerShown ==false){
                startNextActivity();
            }else{
                returnToCogs();
            }
        }
    }

}
