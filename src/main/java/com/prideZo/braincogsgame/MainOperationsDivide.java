/*
 * Shows the twenty stages of the division game as a stage-select screen and starts the chosen
 * stage. onCreate first binds every view by id, then sets the font and attaches the tap listeners.
 * It then reads each stage's saved points, stars and time bonus from its own preferences file and
 * finally reads the purchase flag. A stage is unlocked when the stage before it has nonzero
 * points; unlocked stages show their total and grayed-out unearned stars, and locked ones show a
 * lock. A tap on an unlocked stage picks a game activity from the purchase flag and a rotating
 * index kept in the "WhichAd" preferences, then finishes this screen, while the Back key returns
 * to MainOperations.
 */
package com.prideZo.braincogsgame;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps a separate named group of fields per stage instead of arrays, so every stage has its own
 * view lookups, load method, refresh method and click listener. Adding or renumbering a stage
 * means touching each of those five places and keeping the preferences file name, the unlock test
 * and the listener's flag in step.
 */
public class MainOperationsDivide extends Activity {

    int defaultLevelA = 1;
    int defaultLevelB = 1;

    /**
     * Starts true and is then overwritten by loadSoundSetting from the "SoundStatus" file;
     * playClickSound reads it on every tap, so a value stored while this screen is open has no
     * effect until a new instance loads it.
     */
    boolean soundEnabled = true;

    /**
     * Chooses the game activity in startStage when nothing has been purchased. advanceAdIndex only
     * ever stores 0, 1 or 2, and startStage reloads the field from preferences before each use, so
     * the value left from an earlier tap is never the one acted on.
     */
    int adIndex = 0;

    /**
     * Stays false until loadPurchaseFlag reads the "Purchase" key; when true, startStage ignores
     * adIndex and always launches MathDivide.
     */
    boolean purchased = false;

    /**
     * Tap targets for the stages; stageButtonK belongs to stage K, and its listener checks
     * stageKUnlocked before doing anything (except stage 1, which has no check).
     */
    LinearLayout stageButton11,stageButton12,stageButton13,stageButton14,stageButton15;
    LinearLayout stageButton16,stageButton17,stageButton18,stageButton19,stageButton20;
    LinearLayout stageButton1, stageButton2, stageButton3,stageButton4,stageButton5;
    LinearLayout stageButton6,stageButton7,stageButton8,stageButton9,stageButton10;


    /**
     * Three star views per stage. Unlocked stages get a grayscale filter on the stars not earned;
     * locked stages hide the first and third and put the lock drawable in the second.
     */
    ImageView stage1Star1,stage1Star2,stage1Star3;
    ImageView stage2Star1,stage2Star2,stage2Star3;
    ImageView stage3Star1,stage3Star2,stage3Star3;
    ImageView stage12Star3;
    ImageView stage4Star1,stage4Star2,stage4Star3;
    ImageView stage5Star1,stage5Star2,stage5Star3;
    ImageView stage6Star1,stage6Star2,stage6Star3;
    ImageView stage7Star1,stage7Star2,stage7Star3;
    ImageView stage8Star1,stage8Star2,stage8Star3;
    ImageView stage9Star1,stage9Star2,stage9Star3;
    ImageView stage10Star1,stage10Star2,stage10Star3;
    ImageView stage11Star1,stage11Star2,stage11Star3;
    ImageView stage12Star1,stage12Star2;
    ImageView stage13Star1,stage13Star2,stage13Star3;
    ImageView stage14Star1,stage14Star2,stage14Star3;
    ImageView stage15Star1,stage15Star2,stage15Star3;
    ImageView stage16Star1,stage16Star2,stage16Star3;
    ImageView stage17Star1,stage17Star2,stage17Star3;
    ImageView stage18Star1,stage18Star2,stage18Star3;
    ImageView stage19Star1,stage19Star2,stage19Star3;
    ImageView stage20Star1,stage20Star2,stage20Star3;


    /**
     * Filled from the keys "CurrentStagePoint", "TimeBonus" and "CurrentStar" of the stage's
     * preferences file, each 0 when the file or key is absent. Points alone decide whether the
     * next stage unlocks, and the label shows points plus time bonus.
     */
    int stage1Points, stage1Stars,stage1TimeBonus;
    int stage2Points, stage2Stars,stage2TimeBonus;
    int stage3Points, stage3Stars,stage3TimeBonus;
    int stage4Points, stage4Stars,stage4TimeBonus;
    int stage5Points, stage5Stars,stage5TimeBonus;
    int stage6Points, stage6Stars,stage6TimeBonus;
    int stage7Points, stage7Stars,stage7TimeBonus;

    int stage8Points, stage8Stars,stage8TimeBonus;
    int stage9Points, stage9Stars,stage9TimeBonus;
    int stage10Points, stage10Stars,stage10TimeBonus;
    int stage11Points, stage11Stars,stage11TimeBonus;
    int stage12Points, stage12Stars,stage12TimeBonus;
    int stage13Points, stage13Stars,stage13TimeBonus;
    int stage14Points, stage14Stars,stage14TimeBonus;
    int stage15Points, stage15Stars,stage15TimeBonus;
    int stage16Points, stage16Stars,stage16TimeBonus;
    int stage17Points, stage17Stars,stage17TimeBonus;
    int stage18Points, stage18Stars,stage18TimeBonus;
    int stage19Points, stage19Stars,stage19TimeBonus;
    int stage20Points, stage20Stars,stage20TimeBonus;



    /**
     * There is no flag for stage 1 because it is always playable. Each flag starts false, is set
     * true only in its loadStage method and is never set back, and each click listener checks its
     * flag again so a locked button ignores taps.
     */
    boolean stage2Unlocked,stage3Unlocked,stage4Unlocked,stage5Unlocked,stage6Unlocked;
    boolean stage7Unlocked,stage8Unlocked,stage9Unlocked,stage10Unlocked,stage11Unlocked;
    boolean stage12Unlocked,stage13Unlocked,stage14Unlocked,stage15Unlocked,stage16Unlocked;
    boolean stage17Unlocked,stage18Unlocked,stage19Unlocked,stage20Unlocked;

    /**
     * Set by startStage just before it is launched; it only keeps an intent between the choice of
     * class and the putExtra calls.
     */
    Intent next;

    /**
     * Plays the short click on stage taps; clickSoundId is the handle returned by load in
     * setupViews and passed to play in playClickSound.
     */
    private SoundPool soundPool;
    private int clickSoundId;

    /**
     * Stage title labels; only their font is changed in this class, their text comes from the
     * layout.
     */
    TextView titleText,stageLabel1,stageLabel2,stageLabel3,stageLabel4,stageLabel5,
             stageLabel6,stageLabel7,stageLabel8,stageLabel9,stageLabel10;

    TextView  stageLabel11,stageLabel12,stageLabel13,stageLabel14,stageLabel15,
             stageLabel16,stageLabel17,stageLabel18,stageLabel19,stageLabel20;
    /**
     * Point labels: set to the formatted total of an unlocked stage with points above zero, and
     * cleared for locked stages and for stages with no points.
     */
    TextView pointLabel1,pointLabel2,pointLabel3,pointLabel4,pointLabel5;
    TextView pointLabel6,pointLabel7,pointLabel8,pointLabel9,pointLabel10,pointLabel11,pointLabel12,pointLabel13,pointLabel14,pointLabel15,pointLabel16,pointLabel17,pointLabel18,pointLabel19,pointLabel20;


    /**
     * The call order matters: setupViews must come first because every later step reads the view
     * fields it fills, and loadAllStages must run after it because locking a stage changes those
     * views. loadPurchaseFlag runs last, which is fine because taps are only dispatched after
     * onCreate has returned, so purchased is loaded before any startStage call.
     */
    @Override
    protected void onCreate (Bundle b)
    {
        setContentView(R.layout.divide);
        super.onCreate(b);

        setupViews();
        applyTypeface();
        setupClickListeners();
        loadAllStages();
        loadPurchaseFlag();

    }

    /**
     * Looks up every view the later steps use, then prepares sound: it reads the sound preference,
     * routes the hardware volume keys to the music stream, and builds a SoundPool of up to ten
     * streams on that stream. SoundPool.load returns its ID at once while decoding goes on in the
     * background, so a tap that comes before loading finishes may play nothing.
     */
    private void setupViews() {


        titleText = (TextView) findViewById(R.id.DivideTitle);
        stageLabel1 = (TextView) findViewById(R.id.DivideStage1);
        stageLabel2= (TextView) findViewById(R.id.DivideStage2);
        stageLabel3 = (TextView) findViewById(R.id.DivideStage3);
        stageLabel4 = (TextView) findViewById(R.id.DivideStage4);
        stageLabel5 = (TextView) findViewById(R.id.DivideStage5);
        stageLabel6 = (TextView) findViewById(R.id.DivideStage6);
        stageLabel7 = (TextView) findViewById(R.id.DivideStage7);
        stageLabel8 = (TextView) findViewById(R.id.DivideStage8);
        stageLabel9 = (TextView) findViewById(R.id.DivideStage9);
        stageLabel10 = (TextView) findViewById(R.id.DivideStage10);
        stageLabel11 = (TextView) findViewById(R.id.DivideStage11);
        stageLabel12 = (TextView) findViewById(R.id.DivideStage12);
        stageLabel13 = (TextView) findViewById(R.id.DivideStage13);
        stageLabel14 = (TextView) findViewById(R.id.DivideStage14);
        stageLabel15= (TextView) findViewById(R.id.DivideStage15);
        stageLabel16 = (TextView) findViewById(R.id.DivideStage16);
        stageLabel17 = (TextView) findViewById(R.id.DivideStage17);
        stageLabel18 = (TextView) findViewById(R.id.DivideStage18);
        stageLabel19 = (TextView) findViewById(R.id.DivideStage19);
        stageLabel20 = (TextView) findViewById(R.id.DivideStage20);
        pointLabel1 = (TextView) findViewById(R.id.DividePoint1);
        pointLabel2 = (TextView) findViewById(R.id.DividePoint2);
        pointLabel3 = (TextView) findViewById(R.id.DividePoint3);
        pointLabel4 = (TextView) findViewById(R.id.DividePoint4);
        pointLabel5 = (TextView) findViewById(R.id.DividePoint5);
        pointLabel6 = (TextView) findViewById(R.id.DividePoint6);
        pointLabel7 = (TextView) findViewById(R.id.DividePoint7);
        pointLabel8 = (TextView) findViewById(R.id.DividePoint8);
        pointLabel9 = (TextView) findViewById(R.id.DividePoint9);
        pointLabel10 = (TextView) findViewById(R.id.DividePoint10);
        pointLabel11 = (TextView) findViewById(R.id.DividePoint11);
        pointLabel12 = (TextView) findViewById(R.id.DividePoint12);
        pointLabel13 = (TextView) findViewById(R.id.DividePoint13);
        pointLabel14 = (TextView) findViewById(R.id.DividePoint14);
        pointLabel15 = (TextView) findViewById(R.id.DividePoint15);
        pointLabel16 = (TextView) findViewById(R.id.DividePoint16);
        pointLabel17 = (TextView) findViewById(R.id.DividePoint17);
        pointLabel18 = (TextView) findViewById(R.id.DividePoint18);
        pointLabel19 = (TextView) findViewById(R.id.DividePoint19);
        pointLabel20 = (TextView) findViewById(R.id.DividePoint20);

        // Stage 1's star ids are DivideStar1 to DivideStar3, while every other stage uses
        // DivideStar followed by the stage number and the star index; for example, stage 12 star 3
        // is DivideStar123 and stage 2 star 1 is DivideStar21.
        stage1Star1 = (ImageView) findViewById(R.id.DivideStar1);
        stage1Star2 = (ImageView) findViewById(R.id.DivideStar2);
        stage1Star3 = (ImageView) findViewById(R.id.DivideStar3);
        stage2Star1 = (ImageView) findViewById(R.id.DivideStar21);
        stage2Star2 = (ImageView) findViewById(R.id.DivideStar22);
        stage2Star3 = (ImageView) findViewById(R.id.DivideStar23);
        stage3Star1 = (ImageView) findViewById(R.id.DivideStar31);
        stage3Star2 = (ImageView) findViewById(R.id.DivideStar32);
        stage3Star3 = (ImageView) findViewById(R.id.DivideStar33);
        stage4Star1 = (ImageView) findViewById(R.id.DivideStar41);
        stage4Star2 = (ImageView) findViewById(R.id.DivideStar42);
        stage4Star3 = (ImageView) findViewById(R.id.DivideStar43);
        stage5Star1 = (ImageView) findViewById(R.id.DivideStar51);
        stage5Star2 = (ImageView) findViewById(R.id.DivideStar52);
        stage5Star3 = (ImageView) findViewById(R.id.DivideStar53);
        stage6Star1 = (ImageView) findViewById(R.id.DivideStar61);
        stage6Star2 = (ImageView) findViewById(R.id.DivideStar62);
        stage6Star3 = (ImageView) findViewById(R.id.DivideStar63);
        stage7Star1 = (ImageView) findViewById(R.id.DivideStar71);
        stage7Star2 = (ImageView) findViewById(R.id.DivideStar72);
        stage7Star3 = (ImageView) findViewById(R.id.DivideStar73);
        stage8Star1 = (ImageView) findViewById(R.id.DivideStar81);
        stage8Star2 = (ImageView) findViewById(R.id.DivideStar82);
        stage8Star3 = (ImageView) findViewById(R.id.DivideStar83);
        stage9Star1 = (ImageView) findViewById(R.id.DivideStar91);
        stage9Star2 = (ImageView) findViewById(R.id.DivideStar92);
        stage9Star3 = (ImageView) findViewById(R.id.DivideStar93);
        stage10Star1 = (ImageView) findViewById(R.id.DivideStar101);
        stage10Star2 = (ImageView) findViewById(R.id.DivideStar102);
        stage10Star3 = (ImageView) findViewById(R.id.DivideStar103);
        stage11Star1 = (ImageView) findViewById(R.id.DivideStar111);
        stage11Star2 = (ImageView) findViewById(R.id.DivideStar112);
        stage11Star3 = (ImageView) findViewById(R.id.DivideStar113);
        stage12Star1 = (ImageView) findViewById(R.id.DivideStar121);
        stage12Star2 = (ImageView) findViewById(R.id.DivideStar122);
        stage12Star3 = (ImageView) findViewById(R.id.DivideStar123);
        stage13Star1 = (ImageView) findViewById(R.id.DivideStar131);
        stage13Star2 = (ImageView) findViewById(R.id.DivideStar132);
        stage13Star3 = (ImageView) findViewById(R.id.DivideStar133);
        stage14Star1 = (ImageView) findViewById(R.id.DivideStar141);
        stage14Star2 = (ImageView) findViewById(R.id.DivideStar142);
        stage14Star3 = (ImageView) findViewById(R.id.DivideStar143);
        stage15Star1 = (ImageView) findViewById(R.id.DivideStar151);
        stage15Star2 = (ImageView) findViewById(R.id.DivideStar152);
        stage15Star3 = (ImageView) findViewById(R.id.DivideStar153);
        stage16Star1 = (ImageView) findViewById(R.id.DivideStar161);
        stage16Star2 = (ImageView) findViewById(R.id.DivideStar162);
        stage16Star3 = (ImageView) findViewById(R.id.DivideStar163);
        stage17Star1 = (ImageView) findViewById(R.id.DivideStar171);
        stage17Star2 = (ImageView) findViewById(R.id.DivideStar172);
        stage17Star3 = (ImageView) findViewById(R.id.DivideStar173);
        stage18Star1 = (ImageView) findViewById(R.id.DivideStar181);
        stage18Star2= (ImageView) findViewById(R.id.DivideStar182);
        stage18Star3 = (ImageView) findViewById(R.id.DivideStar183);
        stage19Star1 = (ImageView) findViewById(R.id.DivideStar191);
        stage19Star2 = (ImageView) findViewById(R.id.DivideStar192);
        stage19Star3 = (ImageView) findViewById(R.id.DivideStar193);
        stage20Star1 = (ImageView) findViewById(R.id.DivideStar201);
        stage20Star2 = (ImageView) findViewById(R.id.DivideStar202);
        stage20Star3 = (ImageView) findViewById(R.id.DivideStar203);

        // Each button id carries the stage number directly, so DivideButton7 is stage 7's tap
        // target.
        stageButton1 = (LinearLayout) findViewById(R.id.DivideButton1);
        stageButton2 = (LinearLayout) findViewById(R.id.DivideButton2);
        stageButton3 = (LinearLayout) findViewById(R.id.DivideButton3);
        stageButton4 = (LinearLayout) findViewById(R.id.DivideButton4);
        stageButton5 = (LinearLayout) findViewById(R.id.DivideButton5);
        stageButton6 = (LinearLayout) findViewById(R.id.DivideButton6);
        stageButton7 = (LinearLayout) findViewById(R.id.DivideButton7);
        stageButton8 = (LinearLayout) findViewById(R.id.DivideButton8);
        stageButton9 = (LinearLayout) findViewById(R.id.DivideButton9);
        stageButton10 = (LinearLayout) findViewById(R.id.DivideButton10);
        stageButton11 = (LinearLayout) findViewById(R.id.DivideButton11);
        stageButton12 = (LinearLayout) findViewById(R.id.DivideButton12);
        stageButton13 = (LinearLayout) findViewById(R.id.DivideButton13);
        stageButton14 = (LinearLayout) findViewById(R.id.DivideButton14);
        stageButton15 = (LinearLayout) findViewById(R.id.DivideButton15);
        stageButton16 = (LinearLayout) findViewById(R.id.DivideButton16);
        stageButton17 = (LinearLayout) findViewById(R.id.DivideButton17);
        stageButton18 = (LinearLayout) findViewById(R.id.DivideButton18);
        stageButton19 = (LinearLayout) findViewById(R.id.DivideButton19);
        stageButton20 = (LinearLayout) findViewById(R.id.DivideButton20);

        // load sound setting
        loadSoundSetting();

        // set volume control stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // init sound pool
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        // load click sound
        clickSoundId = soundPool.load(this, R.raw.softclick, 1);
    }

    /**
     * Reads the "Sound" flag from the "SoundStatus" file, defaulting to true, so sound is on when
     * nothing has been stored yet.
     */
    private void loadSoundSetting()
    {
        SharedPreferences sp = getSharedPreferences("SoundStatus", Context.MODE_PRIVATE);
        soundEnabled = sp.getBoolean("Sound", true);
    }

    /**
     * The order is required: each loadStageN reads stage(N-1)Points, which only the previous call
     * has set. If two calls swapped places, the later stage would see 0 for its predecessor and
     * show as locked even though points were saved.
     */
    private void loadAllStages()
    {
        loadStage1();
        // Stage 1 skips the unlock test and is always drawn as unlocked, so it is refreshed right
        // after its values are read.
        refreshStage1();
        loadStage2();
        loadStage3();
        loadStage4();
        loadStage5();
        loadStage6();
        loadStage7();
        loadStage8();

        loadStage9();
        loadStage10();
        loadStage11();
        loadStage12();

        loadStage13();
        loadStage14();
        loadStage15();
        loadStage16();
        loadStage17();
        loadStage18();
        loadStage19();
        loadStage20();

    }

    /**
     * Only reads stage 1's values; loadAllStages draws them by calling refreshStage1 next.
     */
    private void loadStage1()
    {
        // The file name is the same string the stage 1 listener passes to startStage as the
        // "Stage" extra.
        SharedPreferences sp1 = getSharedPreferences("DivideStage1", Context.MODE_PRIVATE);
        stage1Points = sp1.getInt("CurrentStagePoint", 0);
        stage1TimeBonus = sp1.getInt("TimeBonus",0);
        // A missing file gives 0 for all three values, so stage 1 shows no label and three gray
        // stars, and loadStage2 then keeps stage 2 locked.
        stage1Stars = (sp1.getInt("CurrentStar", 0));

    }

    /**
     * Reads stage 2's values, decides its lock from stage 1's points, and then either draws the
     * lock or calls refreshStage2. For example, stage1Points of 0 leaves stage 2 locked, while 850
     * unlocks it and its own saved values are displayed.
     */
    private void loadStage2()
    {
        SharedPreferences sp2 = getSharedPreferences("DivideStage2", Context.MODE_PRIVATE);
        stage2Points = sp2.getInt("CurrentStagePoint", 0);
        stage2TimeBonus = sp2.getInt("TimeBonus",0);
        stage2Stars = (sp2.getInt("CurrentStar", 0));

        // The test is != 0, so any nonzero stored value unlocks the next stage, including a
        // negative one; the refresh methods, in contrast, show a label only for points above 0.
        if (stage1Points != 0)     // Set flag to true if stage 1 is completed
        {
            stage2Unlocked=true;
        }

        // A locked stage hides its outer stars, swaps its middle star's image for the lock
        // drawable and clears its label. No grayscale filter is applied, because refreshStage2 is
        // skipped.
        if (stage2Unlocked != true)     // If stage has not been completed, lock stage and make transparent
        {
                stage2Star1.setVisibility(View.INVISIBLE);
                stage2Star2.setImageResource(R.drawable.lock);
                stage2Star3.setVisibility(View.INVISIBLE);
                pointLabel2.setText("");

        }
        else{
            refreshStage2();
        }

    }

    /**
     * Same pattern for stage 3, with stage2Points as the only unlock input; stage 1's score does
     * not affect stage 3 directly, only through stage 2 being playable.
     */
    private void loadStage3()
    {
        SharedPreferences sp3= getSharedPreferences("DivideStage3", Context.MODE_PRIVATE);
        stage3Points = sp3.getInt("CurrentStagePoint", 0);
        stage3TimeBonus = sp3.getInt("TimeBonus",0);
        stage3Stars = (sp3.getInt("CurrentStar", 0));

        // stage2Points was read by loadStage2 just before, so this test depends on loadAllStages
        // keeping that order.
        if (stage2Points != 0)     // Set flag to true if stage 2 is completed
        {
            stage3Unlocked=true;
        }
        if (stage3Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage3Star1.setVisibility(View.INVISIBLE);
            stage3Star2.setImageResource(R.drawable.lock);
            stage3Star3.setVisibility(View.INVISIBLE);
            pointLabel3.setText("");
        }
        else{
            refreshStage3();
        }

    }

    /**
     * Stage 4's lock depends only on stage3Points. For example, stage3Points of 0 with stage 4's
     * own file full of points still shows stage 4 as locked and blank.
     */
    private void loadStage4()
    {
        SharedPreferences sp4= getSharedPreferences("DivideStage4", Context.MODE_PRIVATE);
        stage4Points = sp4.getInt("CurrentStagePoint", 0);
        stage4TimeBonus = sp4.getInt("TimeBonus",0);
        stage4Stars = (sp4.getInt("CurrentStar", 0));

        if (stage3Points != 0)     // Set flag to true if stage 3 is completed
        {
            stage4Unlocked=true;
        }
        if (stage4Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage4Star1.setVisibility(View.INVISIBLE);
            stage4Star2.setImageResource(R.drawable.lock);
            stage4Star3.setVisibility(View.INVISIBLE);
            pointLabel4.setText("");
        }
        else{
            refreshStage4();
        }

    }

    /**
     * Stage 5's lock depends on stage4Points; once unlocked, refreshStage5 draws its label and
     * stars from stage 5's own file.
     */
    private void loadStage5()
    {
        SharedPreferences sp5= getSharedPreferences("DivideStage5", Context.MODE_PRIVATE);
        stage5Points = sp5.getInt("CurrentStagePoint", 0);
        stage5TimeBonus = sp5.getInt("TimeBonus",0);
        stage5Stars = (sp5.getInt("CurrentStar", 0));

        if (stage4Points != 0)     // Set flag to true if stage 4 is completed
        {
            stage5Unlocked=true;
        }
        if ( stage5Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage5Star1.setVisibility(View.INVISIBLE);
            stage5Star2.setImageResource(R.drawable.lock);
            stage5Star3.setVisibility(View.INVISIBLE);
            pointLabel5.setText("");
        }
        else{
            refreshStage5();
        }

    }

    /**
     * Stage 6 is the first stage whose listener passes difficulty 2; its lock depends on
     * stage5Points.
     */
    private void loadStage6()
    {
        SharedPreferences sp6= getSharedPreferences("DivideStage6", Context.MODE_PRIVATE);
        stage6Points = sp6.getInt("CurrentStagePoint", 0);
        stage6TimeBonus = sp6.getInt("TimeBonus",0);
        stage6Stars = (sp6.getInt("CurrentStar", 0));

        if (stage5Points != 0)     // Set flag to true if stage 5 is completed
        {
            stage6Unlocked=true;
        }
        if ( stage6Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage6Star1.setVisibility(View.INVISIBLE);
            stage6Star2.setImageResource(R.drawable.lock);
            stage6Star3.setVisibility(View.INVISIBLE);
            pointLabel6.setText("");
        }
        else{
            refreshStage6();
        }
    }

    /**
     * Stage 7's lock depends on stage6Points, which loadStage6 has read by the time this runs.
     */
    private void loadStage7()
    {
        SharedPreferences sp7= getSharedPreferences("DivideStage7", Context.MODE_PRIVATE);
        stage7Points = sp7.getInt("CurrentStagePoint", 0);
        stage7TimeBonus = sp7.getInt("TimeBonus",0);
        stage7Stars = (sp7.getInt("CurrentStar", 0));

        if (stage6Points != 0)     // Set flag to true if stage 6 is completed
        {
            stage7Unlocked=true;
        }
        if ( stage7Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage7Star1.setVisibility(View.INVISIBLE);
            stage7Star2.setImageResource(R.drawable.lock);
            stage7Star3.setVisibility(View.INVISIBLE);
            pointLabel7.setText("");
        }
        else{
            refreshStage7();
        }
    }

    /**
     * Stage 8's lock depends on stage7Points; a locked stage still has its stars and time bonus
     * read into fields, but they are not drawn.
     */
    private void loadStage8()
    {
        SharedPreferences sp8= getSharedPreferences("DivideStage8", Context.MODE_PRIVATE);
        stage8Points = sp8.getInt("CurrentStagePoint", 0);
        stage8TimeBonus = sp8.getInt("TimeBonus",0);
        stage8Stars = (sp8.getInt("CurrentStar", 0));

        if (stage7Points != 0)     // Set flag to true if stage 7 is completed
        {
            stage8Unlocked=true;
        }
        if ( stage8Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage8Star1.setVisibility(View.INVISIBLE);
            stage8Star2.setImageResource(R.drawable.lock);
            stage8Star3.setVisibility(View.INVISIBLE);
            pointLabel8.setText("");
        }
        else{
            refreshStage8();
        }
    }

    /**
     * Stage 9's lock depends on stage8Points, with the same lock drawing and refresh as the
     * earlier stages.
     */
    private void loadStage9()
    {
        SharedPreferences sp9= getSharedPreferences("DivideStage9", Context.MODE_PRIVATE);
        stage9Points = sp9.getInt("CurrentStagePoint", 0);
        stage9TimeBonus = sp9.getInt("TimeBonus",0);
        stage9Stars = (sp9.getInt("CurrentStar", 0));

        if (stage8Points != 0)     // Set flag to true if stage 8 is completed
        {
            stage9Unlocked=true;
        }
        if ( stage9Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage9Star1.setVisibility(View.INVISIBLE);
            stage9Star2.setImageResource(R.drawable.lock);
            stage9Star3.setVisibility(View.INVISIBLE);
            pointLabel9.setText("");
        }
        else{
            refreshStage9();
        }
    }

    /**
     * Stage 10's lock depends on stage9Points; it is the last stage launched with difficulty 2.
     */
    private void loadStage10()
    {
        SharedPreferences sp10= getSharedPreferences("DivideStage10", Context.MODE_PRIVATE);
        stage10Points = sp10.getInt("CurrentStagePoint", 0);
        stage10TimeBonus = sp10.getInt("TimeBonus",0);
        stage10Stars = (sp10.getInt("CurrentStar", 0));

        if (stage9Points != 0)     // Set flag to true if stage 9 is completed
        {
            stage10Unlocked=true;
        }
        if ( stage10Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage10Star1.setVisibility(View.INVISIBLE);
            stage10Star2.setImageResource(R.drawable.lock);
            stage10Star3.setVisibility(View.INVISIBLE);
            pointLabel10.setText("");
        }
        else{
            refreshStage10();
        }
    }

    /**
     * Stage 11's lock depends on stage10Points and starts the block of stages launched with
     * difficulty 3.
     */
    private void loadStage11()
    {
        SharedPreferences sp11= getSharedPreferences("DivideStage11", Context.MODE_PRIVATE);
        stage11Points = sp11.getInt("CurrentStagePoint", 0);
        stage11TimeBonus = sp11.getInt("TimeBonus",0);
        stage11Stars = (sp11.getInt("CurrentStar", 0));

        if (stage10Points != 0)     // Set flag to true if stage 10 is completed
        {
            stage11Unlocked=true;
        }
        if ( stage11Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage11Star1.setVisibility(View.INVISIBLE);
            stage11Star2.setImageResource(R.drawable.lock);
            stage11Star3.setVisibility(View.INVISIBLE);
            pointLabel11.setText("");
        }
        else{
            refreshStage11();
        }
    }

    /**
     * Stage 12's lock depends on stage11Points; its third star field is declared on its own line
     * but is bound and used like every other star.
     */
    private void loadStage12()
    {
        SharedPreferences sp12=getSharedPreferences("DivideStage12", Context.MODE_PRIVATE);
        stage12Points = sp12.getInt("CurrentStagePoint", 0);
        stage12TimeBonus = sp12.getInt("TimeBonus",0);
        stage12Stars = (sp12.getInt("CurrentStar", 0));

        if (stage11Points != 0)     // Set flag to true if stage 11 is completed
        {
            stage12Unlocked=true;
        }
        if ( stage12Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage12Star1.setVisibility(View.INVISIBLE);
            stage12Star2.setImageResource(R.drawable.lock);
            stage12Star3.setVisibility(View.INVISIBLE);
            pointLabel12.setText("");

        }
        else{
            refreshStage12();
        }
    }

    /**
     * Stage 13's lock depends on stage12Points, which loadStage12 has just read.
     */
    private void loadStage13()
    {
        SharedPreferences sp13= getSharedPreferences("DivideStage13", Context.MODE_PRIVATE);
        stage13Points = sp13.getInt("CurrentStagePoint", 0);
        stage13TimeBonus = sp13.getInt("TimeBonus",0);
        stage13Stars = (sp13.getInt("CurrentStar", 0));

        if (stage12Points != 0)     // Set flag to true if stage 12 is completed
        {
            stage13Unlocked=true;
        }
        if ( stage13Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage13Star1.setVisibility(View.INVISIBLE);
            stage13Star2.setImageResource(R.drawable.lock);
            stage13Star3.setVisibility(View.INVISIBLE);
            pointLabel13.setText("");

        }
        else{
            refreshStage13();
        }

    }

    /**
     * Stage 14's lock depends on stage13Points; unlocked, it is drawn by refreshStage14.
     */
    private void loadStage14()
    {
        SharedPreferences sp14= getSharedPreferences("DivideStage14", Context.MODE_PRIVATE);
        stage14Points = sp14.getInt("CurrentStagePoint", 0);
        stage14TimeBonus = sp14.getInt("TimeBonus",0);
        stage14Stars = (sp14.getInt("CurrentStar", 0));

        if (stage13Points != 0)     // Set flag to true if stage 13 is completed
        {
            stage14Unlocked=true;
        }
        if ( stage14Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage14Star1.setVisibility(View.INVISIBLE);
            stage14Star2.setImageResource(R.drawable.lock);
            stage14Star3.setVisibility(View.INVISIBLE);
            pointLabel14.setText("");

        }
        else{
            refreshStage14();
        }
    }

    /**
     * Stage 15's lock depends on stage14Points; it is the last stage launched with difficulty 3.
     */
    private void loadStage15()
    {
        SharedPreferences sp15= getSharedPreferences("DivideStage15", Context.MODE_PRIVATE);
        stage15Points = sp15.getInt("CurrentStagePoint", 0);
        stage15TimeBonus = sp15.getInt("TimeBonus",0);
        stage15Stars = (sp15.getInt("CurrentStar", 0));

        if (stage14Points != 0)     // Set flag to true if stage 14 is completed
        {
            stage15Unlocked=true;
        }
        if ( stage15Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage15Star1.setVisibility(View.INVISIBLE);
            stage15Star2.setImageResource(R.drawable.lock);
            stage15Star3.setVisibility(View.INVISIBLE);
            pointLabel15.setText("");

        }
        else{
            refreshStage15();
        }

    }

    /**
     * Stage 16's lock depends on stage15Points and starts the block of stages launched with
     * difficulty 4.
     */
    private void loadStage16()
    {
        SharedPreferences sp16= getSharedPreferences("DivideStage16", Context.MODE_PRIVATE);
        stage16Points = sp16.getInt("CurrentStagePoint", 0);
        stage16TimeBonus = sp16.getInt("TimeBonus",0);
        stage16Stars = (sp16.getInt("CurrentStar", 0));

        if (stage15Points != 0)     // Set flag to true if stage 15 is completed
        {
            stage16Unlocked=true;
        }
        if ( stage16Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage16Star1.setVisibility(View.INVISIBLE);
            stage16Star2.setImageResource(R.drawable.lock);
            stage16Star3.setVisibility(View.INVISIBLE);
            pointLabel16.setText("");

        }
        else{
            refreshStage16();
        }
    }

    /**
     * Stage 17's lock depends on stage16Points, read just before in loadAllStages.
     */
    private void loadStage17()
    {
        SharedPreferences sp17= getSharedPreferences("DivideStage17", Context.MODE_PRIVATE);
        stage17Points = sp17.getInt("CurrentStagePoint", 0);
        stage17TimeBonus = sp17.getInt("TimeBonus",0);
        stage17Stars = (sp17.getInt("CurrentStar", 0));

        if (stage16Points != 0)     // Set flag to true if stage 16 is completed
        {
            stage17Unlocked=true;
        }
        if ( stage17Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage17Star1.setVisibility(View.INVISIBLE);
            stage17Star2.setImageResource(R.drawable.lock);
            stage17Star3.setVisibility(View.INVISIBLE);
            pointLabel17.setText("");

        }
        else{
            refreshStage17();
        }

    }

    /**
     * Stage 18's lock depends on stage17Points; locked, its middle star shows the lock drawable.
     */
    private void loadStage18()
    {
        SharedPreferences sp18= getSharedPreferences("DivideStage18", Context.MODE_PRIVATE);
        stage18Points = sp18.getInt("CurrentStagePoint", 0);
        stage18TimeBonus = sp18.getInt("TimeBonus",0);
        stage18Stars = (sp18.getInt("CurrentStar", 0));

        if (stage17Points != 0)     // Set flag to true if stage 17 is completed
        {
            stage18Unlocked=true;
        }
        if ( stage18Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage18Star1.setVisibility(View.INVISIBLE);
            stage18Star2.setImageResource(R.drawable.lock);
            stage18Star3.setVisibility(View.INVISIBLE);
            pointLabel18.setText("");

        }
        else{
            refreshStage18();
        }
    }

    /**
     * Stage 19's lock depends on stage18Points.
     */
    private void loadStage19()
    {
        SharedPreferences sp19= getSharedPreferences("DivideStage19", Context.MODE_PRIVATE);
        stage19Points = sp19.getInt("CurrentStagePoint", 0);
        stage19TimeBonus = sp19.getInt("TimeBonus",0);
        stage19Stars = (sp19.getInt("CurrentStar", 0));

        if (stage18Points != 0)     // Set flag to true if stage 18 is completed
        {
            stage19Unlocked=true;
        }
        if ( stage19Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage19Star1.setVisibility(View.INVISIBLE);
            stage19Star2.setImageResource(R.drawable.lock);
            stage19Star3.setVisibility(View.INVISIBLE);
            pointLabel19.setText("");

        }
        else{
            refreshStage19();
        }

    }

    /**
     * Stage 20's lock depends on stage19Points. Nothing reads stage20Points for an unlock, so its
     * score is only displayed.
     */
    private void loadStage20()
    {
        SharedPreferences sp20= getSharedPreferences("DivideStage20", Context.MODE_PRIVATE);
        stage20Points = sp20.getInt("CurrentStagePoint", 0);
        stage20TimeBonus = sp20.getInt("TimeBonus",0);
        stage20Stars = (sp20.getInt("CurrentStar", 0));

        if (stage19Points != 0)     // Set flag to true if stage 19 is completed
        {
            stage20Unlocked=true;
        }
        if ( stage20Unlocked != true)      // If stage has not been completed, lock stage and make transparent
        {
            stage20Star1.setVisibility(View.INVISIBLE);
            stage20Star2.setImageResource(R.drawable.lock);
            stage20Star3.setVisibility(View.INVISIBLE);
            pointLabel20.setText("");

        }
        else{
            refreshStage20();
        }
    }

    /**
     * Draws an unlocked stage: the label shows points plus time bonus only when points are above
     * 0, and stars are grayed from the right. For example, 1200 points and 300 bonus give "1,500"
     * in an English locale, while 0 points with a 300 bonus give an empty label. A star count of 1
     * grays the second and third stars, and 3 or any value outside 0–2 grays none.
     */
    private void refreshStage1()
    {
        //  Set point label if greater then zero
        if (stage1Points > 0)
        {
            // The bonus is added only for display; the unlock test in the next loadStage method
            // looks at the points alone.
            String result=formatNumber(stage1Points + stage1TimeBonus);
            pointLabel1.setText(result);
        }
        else {
            pointLabel1.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage1Stars==0)
        {
            makeGrayscale(stage1Star1);
            makeGrayscale(stage1Star2);
            makeGrayscale(stage1Star3);
        }
        else if (stage1Stars==1)
        {
            makeGrayscale(stage1Star2);
            makeGrayscale(stage1Star3);
        }
        else if (stage1Stars==2)
        {
            makeGrayscale(stage1Star3);
        }

    }

    /**
     * Stage 2's version of refreshStage1. For example, 450 points and 50 bonus show "500" with no
     * separator, and stage2Stars of 2 grays only the third star.
     */
    private void refreshStage2()
    {
        //  Set point label if greater then zero
        if (stage2Points > 0)
        {
            String result=formatNumber(stage2Points + stage2TimeBonus);
            pointLabel2.setText(result);
        }
        else {
            pointLabel2.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage2Stars==0)
        {
            makeGrayscale(stage2Star1);
            makeGrayscale(stage2Star2);
            makeGrayscale(stage2Star3);
        }
        else if (stage2Stars==1)
        {
            makeGrayscale(stage2Star2);
            makeGrayscale(stage2Star3);
        }
        else if (stage2Stars==2)
        {
            makeGrayscale(stage2Star3);
        }

    }

    /**
     * Stage 3's version. For example, 2000 points and 150 bonus show "2,150", and a star count of
     * 0 grays all three stars.
     */
    private void refreshStage3()
    {
        //  Set point label if greater then zero
        if (stage3Points > 0)
        {
            String result=formatNumber(stage3Points + stage3TimeBonus);
            pointLabel3.setText(result);
        }
        else {
            pointLabel3.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage3Stars==0)
        {
            makeGrayscale(stage3Star1);
            makeGrayscale(stage3Star2);
            makeGrayscale(stage3Star3);
        }
        else if (stage3Stars==1)
        {
            makeGrayscale(stage3Star2);
            makeGrayscale(stage3Star3);
        }
        else if (stage3Stars==2)
        {
            makeGrayscale(stage3Star3);
        }

    }

    /**
     * Stage 4's version. For example, stars 1 grays the second and third stars and leaves the
     * first unfiltered.
     */
    private void refreshStage4()
    {
        //  Set point label if greater then zero
        if (stage4Points > 0)
        {
            String result=formatNumber(stage4Points + stage4TimeBonus);
            pointLabel4.setText(result);
        }
        else {
            pointLabel4.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage4Stars==0)
        {
            makeGrayscale(stage4Star1);
            makeGrayscale(stage4Star2);
            makeGrayscale(stage4Star3);
        }
        else if (stage4Stars==1)
        {
            makeGrayscale(stage4Star2);
            makeGrayscale(stage4Star3);
        }
        else if (stage4Stars==2)
        {
            makeGrayscale(stage4Star3);
        }

    }

    /**
     * Stage 5's version. A stored star count of 4 matches none of the branches, so all three stars
     * stay unfiltered.
     */
    private void refreshStage5()
    {
        //  Set point label if greater then zero
        if (stage5Points > 0)
        {
            String result=formatNumber(stage5Points + stage5TimeBonus);
            pointLabel5.setText(result);
        }
        else {
            pointLabel5.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage5Stars==0)
        {
            makeGrayscale(stage5Star1);
            makeGrayscale(stage5Star2);
            makeGrayscale(stage5Star3);
        }
        else if (stage5Stars==1)
        {
            makeGrayscale(stage5Star2);
            makeGrayscale(stage5Star3);
        }
        else if (stage5Stars==2)
        {
            makeGrayscale(stage5Star3);
        }

    }

    /**
     * Stage 6's version. For example, 980 points and 20 bonus show "1,000".
     */
    private void refreshStage6()
    {
        //  Set point label if greater then zero
        if (stage6Points > 0)
        {
            String result=formatNumber(stage6Points + stage6TimeBonus);
            pointLabel6.setText(result);
        }
        else {
            pointLabel6.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage6Stars==0)
        {
            makeGrayscale(stage6Star1);
            makeGrayscale(stage6Star2);
            makeGrayscale(stage6Star3);
        }
        else if (stage6Stars==1)
        {
            makeGrayscale(stage6Star2);
            makeGrayscale(stage6Star3);
        }
        else if (stage6Stars==2)
        {
            makeGrayscale(stage6Star3);
        }

    }

    /**
     * Stage 7's version. For example, 640 points and 90 bonus show "730", and 3 stars leaves every
     * star unfiltered.
     */
    private void refreshStage7()
    {
        //  Set point label if greater then zero
        if (stage7Points > 0)
        {
            String result=formatNumber(stage7Points + stage7TimeBonus);
            pointLabel7.setText(result);
        }
        else {
            pointLabel7.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage7Stars==0)
        {
            makeGrayscale(stage7Star1);
            makeGrayscale(stage7Star2);
            makeGrayscale(stage7Star3);
        }
        else if (stage7Stars==1)
        {
            makeGrayscale(stage7Star2);
            makeGrayscale(stage7Star3);
        }
        else if (stage7Stars==2)
        {
            makeGrayscale(stage7Star3);
        }

    }

    /**
     * Stage 8's version. Points of 0 clear the label even if a star count was stored.
     */
    private void refreshStage8()
    {
        //  Set point label if greater then zero
        if (stage8Points > 0)
        {
            String result=formatNumber(stage8Points + stage8TimeBonus);
            pointLabel8.setText(result);
        }
        else {
            pointLabel8.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage8Stars==0)
        {
            makeGrayscale(stage8Star1);
            makeGrayscale(stage8Star2);
            makeGrayscale(stage8Star3);
        }
        else if (stage8Stars==1)
        {
            makeGrayscale(stage8Star2);
            makeGrayscale(stage8Star3);
        }
        else if (stage8Stars==2)
        {
            makeGrayscale(stage8Star3);
        }

    }

    /**
     * Stage 9's version. For example, 3100 points and 0 bonus show "3,100".
     */
    private void refreshStage9()
    {
        //  Set point label if greater then zero
        if (stage9Points > 0)
        {
            String result=formatNumber(stage9Points + stage9TimeBonus);
            pointLabel9.setText(result);
        }
        else {
            pointLabel9.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage9Stars==0)
        {
            makeGrayscale(stage9Star1);
            makeGrayscale(stage9Star2);
            makeGrayscale(stage9Star3);
        }
        else if (stage9Stars==1)
        {
            makeGrayscale(stage9Star2);
            makeGrayscale(stage9Star3);
        }
        else if (stage9Stars==2)
        {
            makeGrayscale(stage9Star3);
        }

    }

    /**
     * Stage 10's version. For example, stars 2 grays only stage10Star3.
     */
    private void refreshStage10()
    {
        //  Set point label if greater then zero
        if (stage10Points > 0)
        {
            String result=formatNumber(stage10Points + stage10TimeBonus);
            pointLabel10.setText(result);
        }
        else {
            pointLabel10.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage10Stars==0)
        {
            makeGrayscale(stage10Star1);
            makeGrayscale(stage10Star2);
            makeGrayscale(stage10Star3);
        }
        else if (stage10Stars==1)
        {
            makeGrayscale(stage10Star2);
            makeGrayscale(stage10Star3);
        }
        else if (stage10Stars==2)
        {
            makeGrayscale(stage10Star3);
        }

    }

    /**
     * Stage 11's version. For example, 1500 points and 500 bonus show "2,000".
     */
    private void refreshStage11()
    {
        //  Set point label if greater then zero
        if (stage11Points > 0)
        {
            String result=formatNumber(stage11Points + stage11TimeBonus);
            pointLabel11.setText(result);
        }
        else {
            pointLabel11.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage11Stars==0)
        {
            makeGrayscale(stage11Star1);
            makeGrayscale(stage11Star2);
            makeGrayscale(stage11Star3);
        }
        else if (stage11Stars==1)
        {
            makeGrayscale(stage11Star2);
            makeGrayscale(stage11Star3);
        }
        else if (stage11Stars==2)
        {
            makeGrayscale(stage11Star3);
        }

    }

    /**
     * Stage 12's version, using the separately declared stage12Star3 for the third star.
     */
    private void refreshStage12()
    {
        //  Set point label if greater then zero
        if (stage12Points > 0)
        {
            String result=formatNumber(stage12Points + stage12TimeBonus);
            pointLabel12.setText(result);
        }
        else {
            pointLabel12.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage12Stars==0)
        {
            makeGrayscale(stage12Star1);
            makeGrayscale(stage12Star2);
            makeGrayscale(stage12Star3);
        }
        else if (stage12Stars==1)
        {
            makeGrayscale(stage12Star2);
            makeGrayscale(stage12Star3);
        }
        else if (stage12Stars==2)
        {
            makeGrayscale(stage12Star3);
        }

    }

    /**
     * Stage 13's version. For example, stars 0 grays all three stage 13 stars.
     */
    private void refreshStage13()
    {
        //  Set point label if greater then zero
        if (stage13Points > 0)
        {
            String result=formatNumber(stage13Points + stage13TimeBonus);
            pointLabel13.setText(result);
        }
        else {
            pointLabel13.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage13Stars==0)
        {
            makeGrayscale(stage13Star1);
            makeGrayscale(stage13Star2);
            makeGrayscale(stage13Star3);
        }
        else if (stage13Stars==1)
        {
            makeGrayscale(stage13Star2);
            makeGrayscale(stage13Star3);
        }
        else if (stage13Stars==2)
        {
            makeGrayscale(stage13Star3);
        }

    }

    /**
     * Stage 14's version. For example, 720 points and 280 bonus show "1,000".
     */
    private void refreshStage14()
    {
        //  Set point label if greater then zero
        if (stage14Points > 0)
        {
            String result=formatNumber(stage14Points + stage14TimeBonus);
            pointLabel14.setText(result);
        }
        else {
            pointLabel14.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage14Stars==0)
        {
            makeGrayscale(stage14Star1);
            makeGrayscale(stage14Star2);
            makeGrayscale(stage14Star3);
        }
        else if (stage14Stars==1)
        {
            makeGrayscale(stage14Star2);
            makeGrayscale(stage14Star3);
        }
        else if (stage14Stars==2)
        {
            makeGrayscale(stage14Star3);
        }

    }

    /**
     * Stage 15's version. For example, stars 1 leaves only stage15Star1 unfiltered.
     */
    private void refreshStage15()
    {
        //  Set point label if greater then zero
        if (stage15Points > 0)
        {
            String result=formatNumber(stage15Points + stage15TimeBonus);
            pointLabel15.setText(result);
        }
        else {
            pointLabel15.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage15Stars==0)
        {
            makeGrayscale(stage15Star1);
            makeGrayscale(stage15Star2);
            makeGrayscale(stage15Star3);
        }
        else if (stage15Stars==1)
        {
            makeGrayscale(stage15Star2);
            makeGrayscale(stage15Star3);
        }
        else if (stage15Stars==2)
        {
            makeGrayscale(stage15Star3);
        }

    }

    /**
     * Stage 16's version. For example, 2500 points and 125 bonus show "2,625".
     */
    private void refreshStage16()
    {
        //  Set point label if greater then zero
        if (stage16Points > 0)
        {
            String result=formatNumber(stage16Points + stage16TimeBonus);
            pointLabel16.setText(result);
        }
        else {
            pointLabel16.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage16Stars==0)
        {
            makeGrayscale(stage16Star1);
            makeGrayscale(stage16Star2);
            makeGrayscale(stage16Star3);
        }
        else if (stage16Stars==1)
        {
            makeGrayscale(stage16Star2);
            makeGrayscale(stage16Star3);
        }
        else if (stage16Stars==2)
        {
            makeGrayscale(stage16Star3);
        }

    }

    /**
     * Stage 17's version. Negative points leave the label empty even though they would unlock
     * stage 18.
     */
    private void refreshStage17()
    {
        //  Set point label if greater then zero
        if (stage17Points > 0)
        {
            String result=formatNumber(stage17Points + stage17TimeBonus);
            pointLabel17.setText(result);
        }
        else {
            pointLabel17.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage17Stars==0)
        {
            makeGrayscale(stage17Star1);
            makeGrayscale(stage17Star2);
            makeGrayscale(stage17Star3);
        }
        else if (stage17Stars==1)
        {
            makeGrayscale(stage17Star2);
            makeGrayscale(stage17Star3);
        }
        else if (stage17Stars==2)
        {
            makeGrayscale(stage17Star3);
        }

    }

    /**
     * Stage 18's version. For example, stars 2 grays only stage18Star3.
     */
    private void refreshStage18()
    {
        //  Set point label if greater then zero
        if (stage18Points > 0)
        {
            String result=formatNumber(stage18Points + stage18TimeBonus);
            pointLabel18.setText(result);
        }
        else {
            pointLabel18.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage18Stars==0)
        {
            makeGrayscale(stage18Star1);
            makeGrayscale(stage18Star2);
            makeGrayscale(stage18Star3);
        }
        else if (stage18Stars==1)
        {
            makeGrayscale(stage18Star2);
            makeGrayscale(stage18Star3);
        }
        else if (stage18Stars==2)
        {
            makeGrayscale(stage18Star3);
        }

    }

    /**
     * Stage 19's version. For example, 999 points and 1 bonus show "1,000".
     */
    private void refreshStage19()
    {
        //  Set point label if greater then zero
        if (stage19Points > 0)
        {
            String result=formatNumber(stage19Points + stage19TimeBonus);
            pointLabel19.setText(result);
        }
        else {
            pointLabel19.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage19Stars==0)
        {
            makeGrayscale(stage19Star1);
            makeGrayscale(stage19Star2);
            makeGrayscale(stage19Star3);
        }
        else if (stage19Stars==1)
        {
            makeGrayscale(stage19Star2);
            makeGrayscale(stage19Star3);
        }
        else if (stage19Stars==2)
        {
            makeGrayscale(stage19Star3);
        }

    }

    /**
     * Stage 20's version. This runs only when stage19Points is nonzero.
     */
    private void refreshStage20()
    {
        //  Set point label if greater then zero
        if (stage20Points > 0)
        {
            String result=formatNumber(stage20Points + stage20TimeBonus);
            pointLabel20.setText(result);
        }
        else {
            pointLabel20.setText("");
        }


        // Gray out the stars that have not been earned
        if (stage20Stars==0)
        {
            makeGrayscale(stage20Star1);
            makeGrayscale(stage20Star2);
            makeGrayscale(stage20Star3);
        }
        else if (stage20Stars==1)
        {
            makeGrayscale(stage20Star2);
            makeGrayscale(stage20Star3);
        }
        else if (stage20Stars==2)
        {
            makeGrayscale(stage20Star3);
        }

    }

    /**
     * Plays the click only when soundEnabled is true. It looks up the current music stream volume
     * at each call and passes that value as both the left and the right volume, with priority 1,
     * no loop (0) and normal rate (1f).
     */
    private void playClickSound() {

        if (soundEnabled) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            soundPool.play(clickSoundId, streamVolume, streamVolume, 1, 0, 1f);
        }
    }

    /**
     * Builds the Typeface once from the asset and shares it across all 41 text views: the title
     * plus 20 stage labels and 20 point labels. Any view added to the layout needs its own line
     * here to get the font.
     */
    private void applyTypeface() {
        Typeface font = Typeface.createFromAsset(getAssets(), "sketchblock.ttf");

        titleText.setTypeface(font);
        stageLabel1.setTypeface(font);
        pointLabel1.setTypeface(font);
        stageLabel2.setTypeface(font);
        pointLabel2.setTypeface(font);
        stageLabel3.setTypeface(font);
        pointLabel3.setTypeface(font);
        stageLabel4.setTypeface(font);
        pointLabel4.setTypeface(font);
        stageLabel5.setTypeface(font);
        pointLabel5.setTypeface(font);
        stageLabel6.setTypeface(font);
        pointLabel6.setTypeface(font);
        stageLabel7.setTypeface(font);
        pointLabel7.setTypeface(font);
        stageLabel8.setTypeface(font);
        pointLabel8.setTypeface(font);
        stageLabel9.setTypeface(font);
        pointLabel9.setTypeface(font);
        stageLabel10.setTypeface(font);
        pointLabel10.setTypeface(font);
        stageLabel11.setTypeface(font);
        pointLabel11.setTypeface(font);
        stageLabel12.setTypeface(font);
        pointLabel12.setTypeface(font);
        stageLabel13.setTypeface(font);
        pointLabel13.setTypeface(font);
        stageLabel14.setTypeface(font);
        pointLabel14.setTypeface(font);
        stageLabel15.setTypeface(font);
        pointLabel15.setTypeface(font);
        stageLabel16.setTypeface(font);
        pointLabel16.setTypeface(font);
        stageLabel17.setTypeface(font);
        pointLabel17.setTypeface(font);
        stageLabel18.setTypeface(font);
        pointLabel18.setTypeface(font);
        stageLabel19.setTypeface(font);
        pointLabel19.setTypeface(font);
        stageLabel20.setTypeface(font);
        pointLabel20.setTypeface(font);


    }

    /**
     * Gives each stage button a listener that reads its unlock flag at tap time, plays the click
     * and calls startStage. Difficulty depends on the stage range: 0 for stages 1–2, 1 for 3–5, 2
     * for 6–10, 3 for 11–15 and 4 for 16–20. The operation code 4 is the same for every stage, and
     * the stage string is the name of that stage's preferences file.
     */
    private void setupClickListeners() {


        // Stage 1 has no unlock check, so its button always starts the game.
        stageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playClickSound();
               // Difficulty 0 is shared by stages 1 and 2 only.
               startStage(0, 4, "DivideStage1");
            }
        });

        stageButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A locked stage ignores the tap completely, with no sound and no launch.
                if (stage2Unlocked)
                {
                    playClickSound();
                    startStage(0, 4, "DivideStage2");
                }
            }
        });

        stageButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage3Unlocked)
                {
                    playClickSound();
                    // Stages 3 to 5 use difficulty 1.
                    startStage(1, 4, "DivideStage3");
                }
            }
        });

        stageButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage4Unlocked)
                {
                    playClickSound();
                    startStage(1, 4, "DivideStage4");
                }
            }
        });

        stageButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage5Unlocked)
                {
                    playClickSound();
                    startStage(1, 4, "DivideStage5");
                }
            }
        });

        stageButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage6Unlocked)
                {
                    playClickSound();
                    // Stages 6 to 10 use difficulty 2.
                    startStage(2, 4, "DivideStage6");
                }
            }
        });

        stageButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage7Unlocked)
                {
                    playClickSound();
                    startStage(2, 4, "DivideStage7");
                }
            }
        });

        stageButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (stage8Unlocked)
               {
                   playClickSound();
                   startStage(2, 4, "DivideStage8");
               }
            }
        });

        stageButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage9Unlocked)
                {
                    playClickSound();
                    startStage(2, 4, "DivideStage9");
                }
            }
        });

        stageButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage10Unlocked)
                {
                    playClickSound();
                    startStage(2, 4, "DivideStage10");
                }
            }
        });

        stageButton11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage11Unlocked)
                {
                    playClickSound();
                    // Stages 11 to 15 use difficulty 3.
                    startStage(3, 4, "DivideStage11");
                }
            }
        });

        stageButton12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage12Unlocked)
                {
                    playClickSound();
                    startStage(3, 4, "DivideStage12");
                }
            }
        });

        stageButton13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage13Unlocked)
                {
                    playClickSound();
                    startStage(3, 4, "DivideStage13");
                }
            }
        });

        stageButton14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage14Unlocked)
                {
                    playClickSound();
                    startStage(3, 4, "DivideStage14");
                }
            }
        });

        stageButton15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage15Unlocked)
                {
                    playClickSound();
                    startStage(3, 4, "DivideStage15");
                }
            }
        });

        stageButton16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage16Unlocked)
                {
                    playClickSound();
                    // Stages 16 to 20 all use difficulty 4, the highest value passed from this
                    // screen.
                    startStage(4, 4, "DivideStage16");
                }
            }
        });

        stageButton17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage17Unlocked)
                {
                    playClickSound();
                    startStage(4, 4, "DivideStage17");
                }
            }
        });

        stageButton18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage18Unlocked)
                {
                    playClickSound();
                    startStage(4, 4, "DivideStage18");
                }
            }
        });

        stageButton19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage19Unlocked)
                {
                    playClickSound();
                    startStage(4, 4, "DivideStage19");
                }
            }
        });

        stageButton20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stage20Unlocked)
                {
                    playClickSound();
                    startStage(4, 4, "DivideStage20");
                }
            }
        });

    }

    /**
     * Starts MainOperations with a slide animation built by ActivityOptions.makeCustomAnimation,
     * which the framework provides from API 16; the annotation tells lint about that level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void openMainOperations()
    {
        Intent intent = new Intent(this,MainOperations.class);
        Bundle b = ActivityOptions.makeCustomAnimation(MainOperationsDivide.this, R.anim.slide_in_right,
                R.anim.slide_out_right).toBundle();
        startActivity(intent,b);
    }

    /**
     * Handles the Back key itself instead of leaving it to the default behavior, and passes every
     * other key to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true so that a handled Back press is reported as consumed and the default Back
        // handling does not also run.
        boolean result = true;

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            // finish comes before the new start, so this instance leaves the back stack and
            // pressing Back in MainOperations cannot return to it.
            finish();
            openMainOperations();

        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Sets saturation to 0, which turns every color into its gray luminance, and applies the
     * result as a color filter. The drawable itself is not replaced, so the star image stays the
     * same, only grayed.
     */
    public void makeGrayscale(ImageView i)
    {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter grayFilter = new ColorMatrixColorFilter(matrix);
        i.setColorFilter(grayFilter);
    }

    /**
     * Turns a total into text with grouping separators from the default locale. The int is
     * converted to a decimal string, parsed back as a long and formatted with "%,d"; for example,
     * 1234567 becomes "1,234,567" in an English locale and 750 stays "750".
     */
    private String formatNumber(int pPoints) {

        String result = null;

        try {
            int points = pPoints;

            String localString = String.valueOf(points);

            long longVal = Long.parseLong(localString.toString());

            // Group digits with the default locale's separator
            result = String.format("%,d", longVal);

        } catch (NumberFormatException nfe) {
        }

        return result;
    }

    /**
     * Chooses and starts the game for one stage. It reloads adIndex, picks MathDivide when
     * purchased and otherwise one of three classes by adIndex, attaches the difficulty, operation
     * code and stage file name, advances the stored index and finishes. For example, with nothing
     * purchased and a stored index of 2, it launches MathDivideAdmob and stores 0 for the next
     * launch.
     */
    private void startStage(int difficulty, int operation, String stageNumber)
    {
        // Reloaded on every call so the rotation continues from the value last committed,
        // including values written by earlier instances of this screen.
        loadAdIndex();

        if (!purchased)
        {
            if (adIndex==0)
            {
                next = new Intent(this,MathDivideStartApp.class);
            }
            else if (adIndex==1)
            {
                next = new Intent(this, MathDivideMobilecore.class);
            }
            else if (adIndex==2)
            {
                next = new Intent(this, MathDivideAdmob.class);
            }

        }
        else
        {
          next = new Intent(this,MathDivide.class);
        }

        // The extras are keyed "Diff", "Operation" and "Stage"; the stage value is the same string
        // this screen uses as the preferences file name for that stage.
        next.putExtra("Diff",difficulty);
        next.putExtra("Operation",operation);
        next.putExtra("Stage",stageNumber);
        // The index advances on every launch, including purchased ones, so the rotation keeps
        // moving even when the chosen class does not depend on it.
        advanceAdIndex();
        // Because this instance finishes, opening the stage list again later creates a new
        // instance, whose onCreate reads every stage's preferences from scratch.
        finish();
        startActivity(next);
    }

    /**
     * Reads the rotation index from the "WhichAd" file, defaulting to 0, so the first launch on a
     * fresh install uses the first class.
     */
    private void loadAdIndex()
    {
        SharedPreferences sp = getSharedPreferences("WhichAd", Context.MODE_PRIVATE);
        adIndex = sp.getInt("Which", 0);
    }

    /**
     * Steps the index through 0, 1 and 2 in a cycle: 0 becomes 1, 1 becomes 2, and 2 becomes 3,
     * which is reset to 0. commit writes the value before returning, so the next loadAdIndex sees
     * it even if this activity ends right after.
     */
    private void advanceAdIndex()
    {
        adIndex++;
        if (adIndex ==3)
            adIndex=0;
        SharedPreferences sp = getSharedPreferences("WhichAd",Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("Which", adIndex);
        e.commit();
    }

    /**
     * Reads the "Purchase" key from the file of the same name, defaulting to false, so the
     * rotating classes are used until a true value has been stored.
     */
    private void loadPurchaseFlag()
    {
        SharedPreferences sp = getSharedPreferences("Purchase", Context.MODE_PRIVATE);
        purchased = sp.getBoolean("Purchase", false);
    }



}
