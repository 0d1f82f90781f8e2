/*
 * Shows a stage-select screen for twenty stages. Each stage's saved points, time bonus and star
 * count come from that stage's own private preferences file and are shown as a grouped number and
 * up to three colored stars. A stage stays locked until the stage before it has nonzero points.
 * onCreate must bind the views first, which also loads the sound flag and the click sound; it then
 * sets the font, attaches the click listeners, loads every stage in ascending order and reads the
 * purchase flag last. Tapping an open stage plays a click and calls startStage, which picks the
 * game activity, passes the stage details as extras and finishes this screen.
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
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps one parallel set of fields per stage (points, stars, bonus, labels, three star images,
 * button, unlock flag) instead of arrays. A change to how one stage behaves must therefore be
 * repeated in the matching loadStage, updateStageDisplay and listener code for all twenty stages.
 */
public class MainOperationsMixiii extends Activity {

	
	/**
	 * Per-stage saved score and star count, filled by the loadStage methods from the keys
	 * CurrentStagePoint and CurrentStar, with 0 when a key is absent. Each stage's points also
	 * gate the next stage: loadStage for stage N+1 unlocks it when stage N's points are nonzero,
	 * so stage 20's points unlock nothing on this screen. The display code handles star values 0,
	 * 1 and 2 explicitly and leaves all three stars colored for any other value, 3 included.
	 */
	int stage1Points;	 int stage1Stars;
	int stage2Points;	 int stage2Stars;
	int stage3Points;	 int stage3Stars;	 
	int stage4Points;	 int stage4Stars;
	int stage5Points;	 int stage5Stars;	 
	int stage6Points;	 int stage6Stars;
	int stage7Points;	 int stage7Stars;
	int stage8Points;	 int stage8Stars;
	int stage9Points;	 int stage9Stars;
	int stage10Points;	 int stage10Stars;
	int stage11Points;	 int stage11Stars;
	int stage12Points;	 int stage12Stars;
	int stage13Points;	 int stage13Stars;
	int stage14Points;	 int stage14Stars;
	int stage15Points;	 int stage15Stars;
	int stage16Points;	 int stage16Stars;
	int stage17Points;	 int stage17Stars;
	int stage18Points;	 int stage18Stars;
	int stage19Points;	 int stage19Stars;
	int stage20Points;	 int stage20Stars;
	
	/**
	 * Read from each stage's "TimeBonus" key, with 0 when absent. Each label adds it to the points
	 * shown.
	 */
	int stage1TimeBonus;
	int stage2TimeBonus;
	int stage3TimeBonus;
	int stage4TimeBonus;
	int stage5TimeBonus;
	int stage6TimeBonus;
	int stage7TimeBonus;
	int stage8TimeBonus;
	int stage20TimeBonus;
	int stage9TimeBonus;
	int stage10TimeBonus;
	int stage11TimeBonus;
	int stage12TimeBonus;
	int stage13TimeBonus;
	int stage14TimeBonus;
	int stage15TimeBonus;
	int stage16TimeBonus;
	int stage17TimeBonus;
	int stage18TimeBonus;
	int stage19TimeBonus;
	
	
	
	
	/**
	 * The title and the per-stage text views all get the sketchblock.ttf typeface in
	 * applyTypeface. A point label is cleared for a locked stage, and also for an open stage whose
	 * stored points are not positive.
	 */
	TextView titleView;
	TextView stage1Label; TextView stage1PointLabel;
	TextView stage2Label; TextView stage2PointLabel;  
	TextView stage3Label; TextView stage3PointLabel;  
	TextView stage4Label; TextView stage4PointLabel;
	TextView stage5Label; TextView stage5PointLabel;  
	TextView stage6Label; TextView stage6PointLabel;
	TextView stage7Label; TextView stage7PointLabel;
	TextView stage8Label; TextView stage8PointLabel;
	TextView stage9Label; TextView stage9PointLabel;
	TextView stage10Label; TextView stage10PointLabel;
	TextView stage11Label; TextView stage11PointLabel;
	TextView stage12Label; TextView stage12PointLabel;
	TextView stage13Label; TextView stage13PointLabel;
	TextView stage14Label; TextView stage14PointLabel;
	TextView stage15Label; TextView stage15PointLabel;
	TextView stage16Label; TextView stage16PointLabel;
	TextView stage17Label; TextView stage17PointLabel;
	TextView stage18Label; TextView stage18PointLabel;
	TextView stage19Label; TextView stage19PointLabel;
	TextView stage20Label; TextView stage20PointLabel;
	
	
	
	/**
	 * Three star images per stage. For a locked stage the first and third are made invisible and
	 * the second is swapped for the lock drawable. For an open stage, the stars past the star
	 * count are turned grey by desaturate.
	 */
	ImageView stage1StarImage1;	ImageView stage1StarImage2;	ImageView stage1StarImage3;
	ImageView stage2StarImage1; ImageView stage2StarImage2; ImageView stage2StarImage3;
	ImageView stage3StarImage1; ImageView stage3StarImage2; ImageView stage3StarImage3;
	ImageView stage4StarImage1; ImageView stage4StarImage2; ImageView stage4StarImage3;
	ImageView stage5StarImage1; ImageView stage5StarImage2; ImageView stage5StarImage3;
	ImageView stage6StarImage1; ImageView stage6StarImage2; ImageView stage6StarImage3;
	ImageView stage7StarImage1; ImageView stage7StarImage2; ImageView stage7StarImage3;
	ImageView stage8StarImage1; ImageView stage8StarImage2; ImageView stage8StarImage3;
	ImageView stage9StarImage1; ImageView stage9StarImage2; ImageView stage9StarImage3;
	ImageView stage10StarImage1; ImageView stage10StarImage2; ImageView stage10StarImage3;
	ImageView stage11StarImage1; ImageView stage11StarImage2; ImageView stage11StarImage3;
	ImageView stage12StarImage1; ImageView stage12StarImage2; ImageView stage12StarImage3;
	ImageView stage13StarImage1; ImageView stage13StarImage2; ImageView stage13StarImage3;
	ImageView stage14StarImage1; ImageView stage14StarImage2; ImageView stage14StarImage3;
	ImageView stage15StarImage1; ImageView stage15StarImage2; ImageView stage15StarImage3;
	ImageView stage16StarImage1; ImageView stage16StarImage2; ImageView stage16StarImage3;
	ImageView stage17StarImage1; ImageView stage17StarImage2; ImageView stage17StarImage3;
	ImageView stage18StarImage1; ImageView stage18StarImage2; ImageView stage18StarImage3;
	ImageView stage19StarImage1; ImageView stage19StarImage2; ImageView stage19StarImage3;
	ImageView stage20StarImage1; ImageView stage20StarImage2; ImageView stage20StarImage3;
	
	
	/**
	 * Row containers that act as stage buttons. attachClickListeners gives each one a listener
	 * that checks the matching unlock flag at tap time. Stage 1 is the exception and always
	 * starts.
	 */
	LinearLayout stage1Button; 	 
	LinearLayout stage2Button; LinearLayout stage3Button; LinearLayout stage4Button;
	LinearLayout stage5Button; LinearLayout stage6Button; LinearLayout stage7Button;
	LinearLayout stage8Button; LinearLayout stage9Button; LinearLayout stage10Button;
	LinearLayout stage11Button; LinearLayout stage12Button;LinearLayout stage13Button;
	LinearLayout stage14Button; LinearLayout stage15Button;LinearLayout stage16Button;
	LinearLayout stage17Button; LinearLayout stage18Button;LinearLayout stage19Button;
	LinearLayout stage20Button; 
	
	/**
	 * Unlock flags start false and are only ever set to true, by loadStage2 through loadStage20.
	 * There is no stage 1 flag because stage 1's listener never checks one.
	 */
	boolean stage2Unlocked; boolean stage3Unlocked; boolean stage4Unlocked;
	boolean stage5Unlocked; boolean stage6Unlocked; boolean stage7Unlocked;
	boolean stage8Unlocked; boolean stage9Unlocked; boolean stage10Unlocked;
	boolean stage11Unlocked;boolean stage12Unlocked;boolean stage13Unlocked;
	boolean stage14Unlocked;boolean stage15Unlocked;boolean stage16Unlocked;
	boolean stage17Unlocked;boolean stage18Unlocked;boolean stage19Unlocked;
	boolean stage20Unlocked;
	
	int spareIntA = 1;  int spareIntB = 1;
	/**
	 * Overwritten in bindViews from the SoundStatus preferences. playClickSound plays nothing
	 * while this is false.
	 */
	boolean soundEnabled = true; 
	
	/**
	 * Created near the end of bindViews. playClickSound dereferences it, so it has to exist before
	 * any button listener can fire, which the order in onCreate ensures.
	 */
	private SoundPool soundPool;
    /**
     * The sample id returned by SoundPool.load. Loading runs in the background, so a tap that
     * arrives before loading finishes may play no sound.
     */
    private int clickSoundId;
    
    /**
     * Position in a three-way rotation, kept in 0 to 2. startStage reloads it from the WhichAd
     * preferences right before choosing an activity, so this initial 0 only matters until the
     * first launch.
     */
    int adNetworkIndex = 0;
    /**
     * Loaded from the Purchase preferences in loadPurchaseState. When true, startStage skips the
     * rotation choice and opens MathMixiii directly.
     */
    boolean purchased = false;
    /**
     * Rebuilt inside startStage on every stage launch; nothing else reads it.
     */
    Intent nextIntent;
    
    


	/**
	 * The call order below is required. applyTypeface, attachClickListeners and loadAllStages all
	 * dereference fields that bindViews assigns, so binding must come first, or they would throw
	 * NullPointerException on the null fields.
	 */
	@Override
protected void onCreate(Bundle savedInstanceState) {
		// Inflates the mixiii layout; every findViewById in bindViews depends on this layout
		// already being set.
		setContentView(R.layout.mixiii);
		super.onCreate(savedInstanceState);
		
		
	        // Phase 1 → binding
	        bindViews();
	        
	        // Phase 2 → logic
	        applyTypeface();
	        // The listeners read the unlock flags only when tapped, so attaching them before
	        // loadAllStages sets those flags still gives them the right values.
	        attachClickListeners();
			// Runs after binding because each loader writes into its stage's point label and star
			// images.
			loadAllStages();
			// Read last because only startStage, at tap time, uses the purchase flag.
			loadPurchaseState();
	    }
	
	

/**
 * Looks up every view by id and casts it to its type. An id missing from the layout leaves its
 * field null, which later fails in applyTypeface or in a loader. The method also restores the
 * sound flag and builds the SoundPool, so it is the only place the click sound is prepared.
 */
private void bindViews() {

		
		 // Title
        titleView = (TextView) findViewById(R.id.MixiiiTitle);

        // Stage labels
        stage1Label = (TextView) findViewById(R.id.MixiiiStage1);
        stage2Label = (TextView) findViewById(R.id.MixiiiStage2);
        stage3Label = (TextView) findViewById(R.id.MixiiiStage3);
        stage4Label = (TextView) findViewById(R.id.MixiiiStage4);
        stage5Label = (TextView) findViewById(R.id.MixiiiStage5);
        stage6Label = (TextView) findViewById(R.id.MixiiiStage6);
        stage7Label = (TextView) findViewById(R.id.MixiiiStage7);
        stage8Label = (TextView) findViewById(R.id.MixiiiStage8);
        stage9Label = (TextView) findViewById(R.id.MixiiiStage9);
        stage10Label = (TextView) findViewById(R.id.MixiiiStage10);
        stage11Label = (TextView) findViewById(R.id.MixiiiStage11);
        stage12Label = (TextView) findViewById(R.id.MixiiiStage12);
        stage13Label = (TextView) findViewById(R.id.MixiiiStage13);
        stage14Label = (TextView) findViewById(R.id.MixiiiStage14);
        stage15Label = (TextView) findViewById(R.id.MixiiiStage15);
        stage16Label = (TextView) findViewById(R.id.MixiiiStage16);
        stage17Label = (TextView) findViewById(R.id.MixiiiStage17);
        stage18Label = (TextView) findViewById(R.id.MixiiiStage18);
        stage19Label = (TextView) findViewById(R.id.MixiiiStage19);
        stage20Label = (TextView) findViewById(R.id.MixiiiStage20);

        // Point labels
        stage1PointLabel = (TextView) findViewById(R.id.MixiiiPoint1);
        stage2PointLabel = (TextView) findViewById(R.id.MixiiiPoint2);
        stage3PointLabel = (TextView) findViewById(R.id.MixiiiPoint3);
        stage4PointLabel = (TextView) findViewById(R.id.MixiiiPoint4);
        stage5PointLabel = (TextView) findViewById(R.id.MixiiiPoint5);
        stage6PointLabel = (TextView) findViewById(R.id.MixiiiPoint6);
        stage7PointLabel = (TextView) findViewById(R.id.MixiiiPoint7);
        stage8PointLabel = (TextView) findViewById(R.id.MixiiiPoint8);
        stage9PointLabel = (TextView) findViewById(R.id.MixiiiPoint9);
        stage10PointLabel = (TextView) findViewById(R.id.MixiiiPoint10);
        stage11PointLabel = (TextView) findViewById(R.id.MixiiiPoint11);
        stage12PointLabel = (TextView) findViewById(R.id.MixiiiPoint12);
        stage13PointLabel = (TextView) findViewById(R.id.MixiiiPoint13);
        stage14PointLabel = (TextView) findViewById(R.id.MixiiiPoint14);
        stage15PointLabel = (TextView) findViewById(R.id.MixiiiPoint15);
        stage16PointLabel = (TextView) findViewById(R.id.MixiiiPoint16);
        stage17PointLabel = (TextView) findViewById(R.id.MixiiiPoint17);
        stage18PointLabel = (TextView) findViewById(R.id.MixiiiPoint18);
        stage19PointLabel = (TextView) findViewById(R.id.MixiiiPoint19);
        stage20PointLabel = (TextView) findViewById(R.id.MixiiiPoint20);

        // Star images (20 levels × 3 stars)
        stage1StarImage1 = (ImageView) findViewById(R.id.MixiiiStar1);
        stage1StarImage2 = (ImageView) findViewById(R.id.MixiiiStar2);
        stage1StarImage3 = (ImageView) findViewById(R.id.MixiiiStar3);

        // From stage 2 on, star ids are MixiiiStar followed by the stage number and then the star
        // index 1 to 3, so stage 12's second star is MixiiiStar122. Stage 1 alone uses MixiiiStar1
        // to MixiiiStar3, so keep that exception when adding or renaming ids.
        stage2StarImage1 = (ImageView) findViewById(R.id.MixiiiStar21);
        stage2StarImage2 = (ImageView) findViewById(R.id.MixiiiStar22);
        stage2StarImage3 = (ImageView) findViewById(R.id.MixiiiStar23);

        stage3StarImage1 = (ImageView) findViewById(R.id.MixiiiStar31);
        stage3StarImage2 = (ImageView) findViewById(R.id.MixiiiStar32);
        stage3StarImage3 = (ImageView) findViewById(R.id.MixiiiStar33);

        stage4StarImage1 = (ImageView) findViewById(R.id.MixiiiStar41);
        stage4StarImage2 = (ImageView) findViewById(R.id.MixiiiStar42);
        stage4StarImage3 = (ImageView) findViewById(R.id.MixiiiStar43);

        stage5StarImage1 = (ImageView) findViewById(R.id.MixiiiStar51);
        stage5StarImage2 = (ImageView) findViewById(R.id.MixiiiStar52);
        stage5StarImage3 = (ImageView) findViewById(R.id.MixiiiStar53);

        stage6StarImage1 = (ImageView) findViewById(R.id.MixiiiStar61);
        stage6StarImage2 = (ImageView) findViewById(R.id.MixiiiStar62);
        stage6StarImage3 = (ImageView) findViewById(R.id.MixiiiStar63);

        stage7StarImage1 = (ImageView) findViewById(R.id.MixiiiStar71);
        stage7StarImage2 = (ImageView) findViewById(R.id.MixiiiStar72);
        stage7StarImage3 = (ImageView) findViewById(R.id.MixiiiStar73);

        stage8StarImage1 = (ImageView) findViewById(R.id.MixiiiStar81);
        stage8StarImage2 = (ImageView) findViewById(R.id.MixiiiStar82);
        stage8StarImage3 = (ImageView) findViewById(R.id.MixiiiStar83);

        stage9StarImage1 = (ImageView) findViewById(R.id.MixiiiStar91);
        stage9StarImage2 = (ImageView) findViewById(R.id.MixiiiStar92);
        stage9StarImage3 = (ImageView) findViewById(R.id.MixiiiStar93);

        stage10StarImage1 = (ImageView) findViewById(R.id.MixiiiStar101);
        stage10StarImage2 = (ImageView) findViewById(R.id.MixiiiStar102);
        stage10StarImage3 = (ImageView) findViewById(R.id.MixiiiStar103);

        stage11StarImage1 = (ImageView) findViewById(R.id.MixiiiStar111);
        stage11StarImage2 = (ImageView) findViewById(R.id.MixiiiStar112);
        stage11StarImage3 = (ImageView) findViewById(R.id.MixiiiStar113);

        stage12StarImage1 = (ImageView) findViewById(R.id.MixiiiStar121);
        stage12StarImage2 = (ImageView) findViewById(R.id.MixiiiStar122);
        stage12StarImage3 = (ImageView) findViewById(R.id.MixiiiStar123);

        stage13StarImage1 = (ImageView) findViewById(R.id.MixiiiStar131);
        stage13StarImage2 = (ImageView) findViewById(R.id.MixiiiStar132);
        stage13StarImage3 = (ImageView) findViewById(R.id.MixiiiStar133);

        stage14StarImage1 = (ImageView) findViewById(R.id.MixiiiStar141);
        stage14StarImage2 = (ImageView) findViewById(R.id.MixiiiStar142);
        stage14StarImage3 = (ImageView) findViewById(R.id.MixiiiStar143);

        stage15StarImage1 = (ImageView) findViewById(R.id.MixiiiStar151);
        stage15StarImage2 = (ImageView) findViewById(R.id.MixiiiStar152);
        stage15StarImage3 = (ImageView) findViewById(R.id.MixiiiStar153);

        stage16StarImage1 = (ImageView) findViewById(R.id.MixiiiStar161);
        stage16StarImage2 = (ImageView) findViewById(R.id.MixiiiStar162);
        stage16StarImage3 = (ImageView) findViewById(R.id.MixiiiStar163);

        stage17StarImage1 = (ImageView) findViewById(R.id.MixiiiStar171);
        stage17StarImage2 = (ImageView) findViewById(R.id.MixiiiStar172);
        stage17StarImage3 = (ImageView) findViewById(R.id.MixiiiStar173);

        stage18StarImage1 = (ImageView) findViewById(R.id.MixiiiStar181);
        stage18StarImage2 = (ImageView) findViewById(R.id.MixiiiStar182);
        stage18StarImage3 = (ImageView) findViewById(R.id.MixiiiStar183);

        stage19StarImage1 = (ImageView) findViewById(R.id.MixiiiStar191);
        stage19StarImage2 = (ImageView) findViewById(R.id.MixiiiStar192);
        stage19StarImage3 = (ImageView) findViewById(R.id.MixiiiStar193);

        stage20StarImage1 = (ImageView) findViewById(R.id.MixiiiStar201);
        stage20StarImage2 = (ImageView) findViewById(R.id.MixiiiStar202);
        stage20StarImage3 = (ImageView) findViewById(R.id.MixiiiStar203);

        // Stage buttons
        stage1Button = (LinearLayout) findViewById(R.id.MixiiiButton1);
        stage2Button = (LinearLayout) findViewById(R.id.MixiiiButton2);
        stage3Button = (LinearLayout) findViewById(R.id.MixiiiButton3);
        stage4Button = (LinearLayout) findViewById(R.id.MixiiiButton4);
        stage5Button = (LinearLayout) findViewById(R.id.MixiiiButton5);
        stage6Button = (LinearLayout) findViewById(R.id.MixiiiButton6);
        stage7Button = (LinearLayout) findViewById(R.id.MixiiiButton7);
        stage8Button = (LinearLayout) findViewById(R.id.MixiiiButton8);
        stage9Button = (LinearLayout) findViewById(R.id.MixiiiButton9);
        stage10Button = (LinearLayout) findViewById(R.id.MixiiiButton10);
        stage11Button = (LinearLayout) findViewById(R.id.MixiiiButton11);
        stage12Button = (LinearLayout) findViewById(R.id.MixiiiButton12);
        stage13Button = (LinearLayout) findViewById(R.id.MixiiiButton13);
        stage14Button = (LinearLayout) findViewById(R.id.MixiiiButton14);
        stage15Button = (LinearLayout) findViewById(R.id.MixiiiButton15);
        stage16Button = (LinearLayout) findViewById(R.id.MixiiiButton16);
        stage17Button = (LinearLayout) findViewById(R.id.MixiiiButton17);
        stage18Button = (LinearLayout) findViewById(R.id.MixiiiButton18);
        stage19Button = (LinearLayout) findViewById(R.id.MixiiiButton19);
        stage20Button = (LinearLayout) findViewById(R.id.MixiiiButton20);
        
            	
            // Restore sound toggle state
            loadSoundSetting();
            
            // Makes the hardware volume keys on this screen adjust the music stream, which is the
            // same stream the SoundPool plays clicks on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // Allows up to ten clicks to play at once on the music stream. The last argument is
            // the sample-rate converter quality, where 0 is the default.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            // Queues the softclick raw resource at priority 1. The returned id is the handle
            // playClickSound passes to play.
            clickSoundId = soundPool.load(this,  R.raw.softclick, 1);


    }	

/**
 * Defaults to true, so clicks are on until something stores false under the Sound key in the
 * SoundStatus preferences.
 */
private void loadSoundSetting() {

    SharedPreferences prefs =
            getSharedPreferences("SoundStatus", MODE_PRIVATE);

    soundEnabled = prefs.getBoolean("Sound", true);
}

/**
 * Must go from stage 1 to stage 20 in order. Each loadStage for stage N reads stage N-1's points
 * field, and that field is only filled once the previous loader has run, so a reordered call would
 * see 0 and show the stage as locked. Each unlock depends only on the previous stage's stored
 * points, not on whether that previous stage is itself unlocked.
 */
private void loadAllStages() {
	
	loadStage1();
	// Stage 1 has no lock branch, so its display is updated directly right after loading.
	updateStage1Display();
	
	// Example: stage 1 with 1200 points and stage 2 with 0 points unlocks stage 2 and leaves stage
	// 3 locked. If stage 3 somehow had points, stage 4 would still unlock.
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
 * Reads only the three stored values. There is no unlock step because stage 1 is always playable.
 * When the MixiiiStage1 file has never been written, all three values read as 0.
 */
private void loadStage1() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie1 = getSharedPreferences("MixiiiStage1", Context.MODE_PRIVATE);
	stage1Points = cookie1.getInt("CurrentStagePoint", 0);
	stage1TimeBonus = cookie1.getInt("TimeBonus",0);
	stage1Stars = cookie1.getInt("CurrentStar", 0);

}

/**
 * Reads stage 2's values from MixiiiStage2, then sets the unlock flag from stage 1's points, which
 * loadStage1 has already filled. When locked, the stars collapse to a single lock icon in the
 * middle slot and the label is emptied; when unlocked, updateStage2Display paints the score and
 * stars.
 */
private void loadStage2() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie2 = getSharedPreferences("MixiiiStage2", Context.MODE_PRIVATE);
	stage2Points = cookie2.getInt("CurrentStagePoint", 0);
	stage2TimeBonus = cookie2.getInt("TimeBonus",0);
	stage2Stars = cookie2.getInt("CurrentStar", 0);

	// Any nonzero value unlocks, a negative one included. In that case the stage opens, but its
	// own display still needs positive points before a number is shown.
	if (stage1Points != 0){
		stage2Unlocked = true;
	}
	
	// The lock look is applied once per activity creation. Nothing here restores the hidden stars
	// or the lock image afterwards, so a stage unlocked later only appears open when this screen
	// is created again.
	if (stage2Unlocked == false){
		stage2StarImage1.setVisibility(View.INVISIBLE);
		stage2StarImage2.setImageResource(R.drawable.lock);
		stage2StarImage3.setVisibility(View.INVISIBLE);
		stage2PointLabel.setText("");
	}
	
	else{
		updateStage2Display();
	}


}

/**
 * Same pattern for stage 3, from MixiiiStage3, gated on stage 2's points. Example: stage 2 stored
 * 0 leaves stage 3 showing the lock even if MixiiiStage3 already holds points and stars.
 */
private void loadStage3() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie3 = getSharedPreferences("MixiiiStage3", Context.MODE_PRIVATE);
	stage3Points = cookie3.getInt("CurrentStagePoint", 0);
	stage3TimeBonus = cookie3.getInt("TimeBonus",0);
	stage3Stars = cookie3.getInt("CurrentStar", 0);

	if (stage2Points != 0){
		stage3Unlocked = true;
	}
	
	if (stage3Unlocked == false){
		stage3StarImage1.setVisibility(View.INVISIBLE);
		stage3StarImage2.setImageResource(R.drawable.lock);
		stage3StarImage3.setVisibility(View.INVISIBLE);
		stage3PointLabel.setText("");
	}
	else{
		updateStage3Display();
	}


}

/**
 * Stage 4 from MixiiiStage4, unlocked by any nonzero stage 3 points. When unlocked, its label
 * shows points plus bonus, and the stars are greyed past the stored count.
 */
private void loadStage4() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie4 = getSharedPreferences("MixiiiStage4", Context.MODE_PRIVATE);
	stage4Points = cookie4.getInt("CurrentStagePoint", 0);
	stage4TimeBonus = cookie4.getInt("TimeBonus",0);
	stage4Stars = cookie4.getInt("CurrentStar", 0);

	if (stage3Points != 0){
		stage4Unlocked = true;
	}
	
	if(stage4Unlocked == false){
		stage4StarImage1.setVisibility(View.INVISIBLE);
		stage4StarImage2.setImageResource(R.drawable.lock);
		stage4StarImage3.setVisibility(View.INVISIBLE);
		stage4PointLabel.setText("");
	}
	else{
		updateStage4Display();
	}


}

/**
 * Stage 5 from MixiiiStage5, gated on stage 4's points. Its listener launches with difficulty 1,
 * like stages 3 and 4.
 */
private void loadStage5() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie5 = getSharedPreferences("MixiiiStage5", Context.MODE_PRIVATE);
	stage5Points = cookie5.getInt("CurrentStagePoint", 0);
	stage5TimeBonus = cookie5.getInt("TimeBonus",0);
	stage5Stars = cookie5.getInt("CurrentStar", 0);

	if (stage4Points != 0){
		stage5Unlocked = true;
	}
	if( stage5Unlocked == false){
		stage5StarImage1.setVisibility(View.INVISIBLE);
		stage5StarImage2.setImageResource(R.drawable.lock);
		stage5StarImage3.setVisibility(View.INVISIBLE);
		stage5PointLabel.setText("");
	}
	
	else{
		updateStage5Display();
	}


}

/**
 * Stage 6 from MixiiiStage6, gated on stage 5's points. This is the first stage whose listener
 * passes difficulty 2.
 */
private void loadStage6() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie6 = getSharedPreferences("MixiiiStage6", Context.MODE_PRIVATE);
	stage6Points = cookie6.getInt("CurrentStagePoint", 0);
	stage6TimeBonus = cookie6.getInt("TimeBonus",0);
	stage6Stars = cookie6.getInt("CurrentStar", 0);

	if (stage5Points != 0){
		stage6Unlocked = true;
	}


	
	if(stage6Unlocked == false){
		stage6StarImage1.setVisibility(View.INVISIBLE);
		stage6StarImage2.setImageResource(R.drawable.lock);
		stage6StarImage3.setVisibility(View.INVISIBLE);
		stage6PointLabel.setText("");
	}
	
	else{
		updateStage6Display();
	}



}

/**
 * Stage 7 from MixiiiStage7, gated on stage 6's points. From this loader on, the unlocked branch
 * is tested first; the outcome matches the earlier loaders.
 */
private void loadStage7() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie7 = getSharedPreferences("MixiiiStage7", Context.MODE_PRIVATE);
	stage7Points = cookie7.getInt("CurrentStagePoint", 0);
	stage7TimeBonus = cookie7.getInt("TimeBonus",0);
	stage7Stars = cookie7.getInt("CurrentStar", 0);


	if (stage6Points != 0){
		stage7Unlocked = true;
	}

	if (stage7Unlocked ==true){
		updateStage7Display();
	}
	
	else{
		stage7StarImage1.setVisibility(View.INVISIBLE);
		stage7StarImage2.setImageResource(R.drawable.lock);
		stage7StarImage3.setVisibility(View.INVISIBLE);
		stage7PointLabel.setText("");
	}


}

/**
 * Stage 8 from MixiiiStage8, gated on stage 7's points. Example: stage 7 with 300 points and stage
 * 8 with none gives an open row with an empty label and three grey stars.
 */
private void loadStage8() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie8 = getSharedPreferences("MixiiiStage8", Context.MODE_PRIVATE);
	stage8Points = cookie8.getInt("CurrentStagePoint", 0);
	stage8TimeBonus = cookie8.getInt("TimeBonus",0);
	stage8Stars = cookie8.getInt("CurrentStar", 0);

	if (stage7Points != 0){
		stage8Unlocked = true;
	}

	
	if (stage8Unlocked ==true){
		updateStage8Display();
	}
	
	else{
		stage8StarImage1.setVisibility(View.INVISIBLE);
		stage8StarImage2.setImageResource(R.drawable.lock);
		stage8StarImage3.setVisibility(View.INVISIBLE);
		stage8PointLabel.setText("");
	}


}

/**
 * Stage 9 from MixiiiStage9, gated on stage 8's points.
 */
private void loadStage9() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie9 = getSharedPreferences("MixiiiStage9", Context.MODE_PRIVATE);
	stage9Points = cookie9.getInt("CurrentStagePoint", 0);
	stage9TimeBonus = cookie9.getInt("TimeBonus",0);
	stage9Stars = cookie9.getInt("CurrentStar", 0);

	if (stage8Points != 0){
		stage9Unlocked = true;
	}

	if (stage9Unlocked ==true){
		updateStage9Display();
	}
	
	else{
		stage9StarImage1.setVisibility(View.INVISIBLE);
		stage9StarImage2.setImageResource(R.drawable.lock);
		stage9StarImage3.setVisibility(View.INVISIBLE);
		stage9PointLabel.setText("");
	}


}

/**
 * Stage 10 from MixiiiStage10, gated on stage 9's points. This is the last stage launched with
 * difficulty 2.
 */
private void loadStage10() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie10 = getSharedPreferences("MixiiiStage10", Context.MODE_PRIVATE);
	stage10Points = cookie10.getInt("CurrentStagePoint", 0);
	stage10TimeBonus = cookie10.getInt("TimeBonus",0);
	stage10Stars = cookie10.getInt("CurrentStar", 0);

	if (stage9Points != 0){
		stage10Unlocked = true;
	}


	if (stage10Unlocked ==true){
		updateStage10Display();
	}
	
	else{
		stage10StarImage1.setVisibility(View.INVISIBLE);
		stage10StarImage2.setImageResource(R.drawable.lock);
		stage10StarImage3.setVisibility(View.INVISIBLE);
		stage10PointLabel.setText("");
	}



}

/**
 * Stage 11 from MixiiiStage11, gated on stage 10's points. Its listener moves to difficulty 3.
 */
private void loadStage11() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie11 = getSharedPreferences("MixiiiStage11", Context.MODE_PRIVATE);
	stage11Points = cookie11.getInt("CurrentStagePoint", 0);
	stage11TimeBonus = cookie11.getInt("TimeBonus",0);
	stage11Stars = cookie11.getInt("CurrentStar", 0);

	if (stage10Points != 0){
		stage11Unlocked = true;
	}

	if (stage11Unlocked ==true){
		updateStage11Display();
	}
	
	else{
		stage11StarImage1.setVisibility(View.INVISIBLE);
		stage11StarImage2.setImageResource(R.drawable.lock);
		stage11StarImage3.setVisibility(View.INVISIBLE);
		stage11PointLabel.setText("");
	}


}

/**
 * Stage 12 from MixiiiStage12, gated on stage 11's points.
 */
private void loadStage12() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie12 = getSharedPreferences("MixiiiStage12", Context.MODE_PRIVATE);
	stage12Points = cookie12.getInt("CurrentStagePoint", 0);
	stage12TimeBonus = cookie12.getInt("TimeBonus",0);
	stage12Stars = cookie12.getInt("CurrentStar", 0);

	if (stage11Points != 0){
		stage12Unlocked = true;
	}


	if (stage12Unlocked ==true){
		updateStage12Display();
	}
	
	else{
		stage12StarImage1.setVisibility(View.INVISIBLE);
		stage12StarImage2.setImageResource(R.drawable.lock);
		stage12StarImage3.setVisibility(View.INVISIBLE);
		stage12PointLabel.setText("");
	}


}

/**
 * Stage 13 from MixiiiStage13, gated on stage 12's points.
 */
private void loadStage13() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie13 = getSharedPreferences("MixiiiStage13", Context.MODE_PRIVATE);
	stage13Points = cookie13.getInt("CurrentStagePoint", 0);
	stage13TimeBonus = cookie13.getInt("TimeBonus",0);
	stage13Stars = cookie13.getInt("CurrentStar", 0);

	if (stage12Points != 0){
		stage13Unlocked = true;
	}


	if (stage13Unlocked ==true){
		updateStage13Display();
	}
	
	else{
		stage13StarImage1.setVisibility(View.INVISIBLE);
		stage13StarImage2.setImageResource(R.drawable.lock);
		stage13StarImage3.setVisibility(View.INVISIBLE);
		stage13PointLabel.setText("");
	}



}

/**
 * Stage 14 from MixiiiStage14, gated on stage 13's points.
 */
private void loadStage14() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie14 = getSharedPreferences("MixiiiStage14", Context.MODE_PRIVATE);
	stage14Points = cookie14.getInt("CurrentStagePoint", 0);
	stage14TimeBonus = cookie14.getInt("TimeBonus",0);
	stage14Stars = cookie14.getInt("CurrentStar", 0);

	if (stage13Points != 0){
		stage14Unlocked = true;
	}


	if (stage14Unlocked ==true){
		updateStage14Display();
	}
	
	else{
		stage14StarImage1.setVisibility(View.INVISIBLE);
		stage14StarImage2.setImageResource(R.drawable.lock);
		stage14StarImage3.setVisibility(View.INVISIBLE);
		stage14PointLabel.setText("");
	}



}

/**
 * Stage 15 from MixiiiStage15, gated on stage 14's points. This is the last stage launched with
 * difficulty 3.
 */
private void loadStage15() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie15 = getSharedPreferences("MixiiiStage15", Context.MODE_PRIVATE);
	stage15Points = cookie15.getInt("CurrentStagePoint", 0);
	stage15TimeBonus = cookie15.getInt("TimeBonus",0);
	stage15Stars = cookie15.getInt("CurrentStar", 0);

	if (stage14Points != 0){
		stage15Unlocked = true;
	}


	if (stage15Unlocked == true){
		updateStage15Display();
	}
	
	else{
		stage15StarImage1.setVisibility(View.INVISIBLE);
		stage15StarImage2.setImageResource(R.drawable.lock);
		stage15StarImage3.setVisibility(View.INVISIBLE);
		stage15PointLabel.setText("");
	}


}

/**
 * Stage 16 from MixiiiStage16, gated on stage 15's points. Its listener moves to difficulty 4,
 * which the remaining stages keep.
 */
private void loadStage16() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie16 = getSharedPreferences("MixiiiStage16", Context.MODE_PRIVATE);
	stage16Points = cookie16.getInt("CurrentStagePoint", 0);
	stage16TimeBonus = cookie16.getInt("TimeBonus",0);
	stage16Stars = cookie16.getInt("CurrentStar", 0);

	if (stage15Points != 0){
		stage16Unlocked = true;
	}

	if (stage16Unlocked == true){
		updateStage16Display();
	}
	
	else{
		stage16StarImage1.setVisibility(View.INVISIBLE);
		stage16StarImage2.setImageResource(R.drawable.lock);
		stage16StarImage3.setVisibility(View.INVISIBLE);
		stage16PointLabel.setText("");
	}

}

/**
 * Stage 17 from MixiiiStage17, gated on stage 16's points.
 */
private void loadStage17() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie17 = getSharedPreferences("MixiiiStage17", Context.MODE_PRIVATE);
	stage17Points = cookie17.getInt("CurrentStagePoint", 0);
	stage17TimeBonus = cookie17.getInt("TimeBonus",0);
	stage17Stars = cookie17.getInt("CurrentStar", 0);

	if (stage16Points != 0){
		stage17Unlocked = true;
	}

	if (stage17Unlocked == true){
		updateStage17Display();
	}
	
	else{
		stage17StarImage1.setVisibility(View.INVISIBLE);
		stage17StarImage2.setImageResource(R.drawable.lock);
		stage17StarImage3.setVisibility(View.INVISIBLE);
		stage17PointLabel.setText("");
	}


}

/**
 * Stage 18 from MixiiiStage18, gated on stage 17's points.
 */
private void loadStage18() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie18 = getSharedPreferences("MixiiiStage18", Context.MODE_PRIVATE);
	stage18Points = cookie18.getInt("CurrentStagePoint", 0);
	stage18TimeBonus = cookie18.getInt("TimeBonus",0);
	stage18Stars = cookie18.getInt("CurrentStar", 0);

	if (stage17Points != 0){
		stage18Unlocked = true;
	}


	if (stage18Unlocked == true){
		updateStage18Display();
	}
	
	else{
		stage18StarImage1.setVisibility(View.INVISIBLE);
		stage18StarImage2.setImageResource(R.drawable.lock);
		stage18StarImage3.setVisibility(View.INVISIBLE);
		stage18PointLabel.setText("");
	}


}

/**
 * Stage 19 from MixiiiStage19, gated on stage 18's points.
 */
private void loadStage19() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie19 = getSharedPreferences("MixiiiStage19", Context.MODE_PRIVATE);
	stage19Points = cookie19.getInt("CurrentStagePoint", 0);
	stage19TimeBonus = cookie19.getInt("TimeBonus",0);
	stage19Stars = cookie19.getInt("CurrentStar", 0);

	if (stage18Points != 0){
		stage19Unlocked = true;
	}


	if (stage19Unlocked == true){
		updateStage19Display();
	}
	
	else{
		stage19StarImage1.setVisibility(View.INVISIBLE);
		stage19StarImage2.setImageResource(R.drawable.lock);
		stage19StarImage3.setVisibility(View.INVISIBLE);
		stage19PointLabel.setText("");
	}


}

/**
 * Stage 20 from MixiiiStage20, gated on stage 19's points. No later stage reads stage 20's points.
 */
private void loadStage20() {
	// Restore the contents of the cookie if it exists

	SharedPreferences cookie20 = getSharedPreferences("MixiiiStage20", Context.MODE_PRIVATE);
	stage20Points = cookie20.getInt("CurrentStagePoint", 0);
	stage20TimeBonus = cookie20.getInt("TimeBonus",0);
	stage20Stars = cookie20.getInt("CurrentStar", 0);

	if (stage19Points != 0){
		stage20Unlocked = true;
	}


	if (stage20Unlocked == true){
		updateStage20Display();
	}
	
	else{
		stage20StarImage1.setVisibility(View.INVISIBLE);
		stage20StarImage2.setImageResource(R.drawable.lock);
		stage20StarImage3.setVisibility(View.INVISIBLE);
		stage20PointLabel.setText("");
	}


}


/**
 * Shows the grouped sum of points and time bonus only when the stored points are positive, so a
 * bonus with 0 points shows nothing. Stars are greyed from the right: 0 greys all three, 1 greys
 * the second and third, 2 greys the third, and any other count leaves all three colored. Example:
 * points 4500, bonus 320 and 2 stars gives the label 4,820 in an English locale, with the third
 * star grey.
 */
private void updateStage1Display() {
     
     if (stage1Points>0){

          
               // This is int addition, so a sum past Integer.MAX_VALUE wraps to a negative value
               // before formatting.
               String scoreForDisplay = formatNumber(stage1Points+stage1TimeBonus);
               stage1PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage1PointLabel.setText(""); }

       if (stage1Stars == 0){
    	   
    	   desaturate(stage1StarImage1);
   		   desaturate(stage1StarImage2);
  		   desaturate(stage1StarImage3);

       }
      
       else if (stage1Stars == 1){
    	   
    	   desaturate(stage1StarImage2);
    	   desaturate(stage1StarImage3);
    	}
    	
       else if (stage1Stars == 2){
    	   
    	   
    	   desaturate(stage1StarImage3);
      
       }
     
     

}

/**
 * Only reached when stage 2 is unlocked. Example: 900 points, bonus 0 and 1 star shows 900 with
 * the second and third stars grey.
 */
private void updateStage2Display() {
     
     if (stage2Points>0){

          
               String scoreForDisplay = formatNumber(stage2Points+stage2TimeBonus);
               stage2PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage2PointLabel.setText(""); }

       if (stage2Stars == 0){
    	   desaturate(stage2StarImage1);
    	   desaturate(stage2StarImage2);
    	   desaturate(stage2StarImage3);
        }
      
       else if (stage2Stars == 1){
    	   
   		   desaturate(stage2StarImage2);
  		   desaturate(stage2StarImage3);
           

       }
      
       else if (stage2Stars == 2){
    	   desaturate(stage2StarImage3);
       }
     
     

}

/**
 * Only reached for an unlocked stage 3. Example: 12000 points, 500 bonus and 0 stars shows 12,500
 * with all three stars grey.
 */
private void updateStage3Display() {
     
     if (stage3Points>0){

          
               String scoreForDisplay = formatNumber(stage3Points+stage3TimeBonus);
               stage3PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage3PointLabel.setText(""); }

       if (stage3Stars == 0){
    	   desaturate(stage3StarImage1);
       	   desaturate(stage3StarImage2);
       	   desaturate(stage3StarImage3);
           

       }
      
       else if (stage3Stars == 1){
    
  		   desaturate(stage3StarImage2);
   		   desaturate(stage3StarImage3);
           

       }
      
       else if (stage3Stars == 2){
    	   desaturate(stage3StarImage3);
         

       }
     
     

}

/**
 * Only reached for an unlocked stage 4. Example: 0 points and 0 stars leaves the label empty with
 * three grey stars.
 */
private void updateStage4Display() {
     
     if (stage4Points>0){

          
               String scoreForDisplay = formatNumber(stage4Points+stage4TimeBonus);
               stage4PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage4PointLabel.setText(""); }

       if (stage4Stars == 0){
    	   desaturate(stage4StarImage1);
       	   desaturate(stage4StarImage2);
       	   desaturate(stage4StarImage3);
        }
      
       else if (stage4Stars == 1){
    	   
  		   desaturate(stage4StarImage2);
   		   desaturate(stage4StarImage3);
           

       }
      
       else if (stage4Stars == 2){
    	   desaturate(stage4StarImage3);
         

       }
     

}

/**
 * Only reached for an unlocked stage 5. A stored star count of 3 matches no branch, so all three
 * stars keep their color.
 */
private void updateStage5Display() {
     
     if (stage5Points>0){

          
               String scoreForDisplay = formatNumber(stage5Points+stage5TimeBonus);
               stage5PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage5PointLabel.setText(""); }

       if (stage5Stars == 0){
    	   desaturate(stage5StarImage1);
     	   desaturate(stage5StarImage2);
     	   desaturate(stage5StarImage3);
              }
      
       else if (stage5Stars == 1){
    	   
  		   desaturate(stage5StarImage2);
   		   desaturate(stage5StarImage3);
           

       }
      
       else if (stage5Stars == 2){
    	   desaturate(stage5StarImage3);
         
       }
     

}

/**
 * Stage 6 display: the label shows points plus bonus when points are positive, and stars past the
 * stored count are greyed.
 */
private void updateStage6Display() {
     
     if (stage6Points>0){

          
               String scoreForDisplay = formatNumber(stage6Points+stage6TimeBonus);
               stage6PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage6PointLabel.setText(""); }
      
       if (stage6Stars== 0){
    	   desaturate(stage6StarImage1);
   		   desaturate(stage6StarImage2);
   		   desaturate(stage6StarImage3);
        }
     
      else if (stage6Stars == 1){
    	  desaturate(stage6StarImage2);
  		  desaturate(stage6StarImage3);
      }
      
      else if (stage6Stars == 2){
    	  desaturate(stage6StarImage3);

      }
      

}

/**
 * Stage 7 display, following the same rules as stage 1.
 */
private void updateStage7Display() {
     
     if (stage7Points>0){

          
               String scoreForDisplay = formatNumber(stage7Points+stage7TimeBonus);
               stage7PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage7PointLabel.setText(""); }
     
      
       if (stage7Stars== 0){
    	   desaturate(stage7StarImage1);
      	   desaturate( stage7StarImage2);
       	   desaturate(stage7StarImage3);
      
        }
     
      else if (stage7Stars == 1){
    	  desaturate( stage7StarImage2);
   		  desaturate(stage7StarImage3);
      }
      
      else if (stage7Stars == 2){
    	  desaturate(stage7StarImage3);

      }
      

}

/**
 * Stage 8 display, following the same rules as stage 1.
 */
private void updateStage8Display() {
     
     if (stage8Points>0){

          
               String scoreForDisplay = formatNumber(stage8Points+stage8TimeBonus);
               stage8PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage8PointLabel.setText(""); }
     
      
       if (stage8Stars== 0){
    	   desaturate(stage8StarImage1);
     	   desaturate(stage8StarImage2);
     	   desaturate(stage8StarImage3);
      
        }
      
      else if (stage8Stars == 1){
    	  desaturate(stage8StarImage2);
 		  desaturate(stage8StarImage3);
      }
      
      else if (stage8Stars == 2){
    	  desaturate(stage8StarImage3);

      }
     

}

/**
 * Stage 9 display, following the same rules as stage 1.
 */
private void updateStage9Display() {
     
     if (stage9Points>0){

          
               String scoreForDisplay = formatNumber(stage9Points+stage9TimeBonus);
               stage9PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage9PointLabel.setText(""); }
     
      
       if (stage9Stars== 0){
    	   desaturate(stage9StarImage1);
       	   desaturate(stage9StarImage2);
       	   desaturate(stage9StarImage3);
      
        }
      
      else if (stage9Stars == 1){
    	  desaturate(stage9StarImage2);
		  desaturate(stage9StarImage3);
      }
      
      else if (stage9Stars == 2){
    	  desaturate(stage9StarImage3);

      }
     

}

/**
 * Stage 10 display, following the same rules as stage 1.
 */
private void updateStage10Display() {
     
     if (stage10Points>0){

          
               String scoreForDisplay = formatNumber(stage10Points+stage10TimeBonus);
               stage10PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage10PointLabel.setText(""); }
     
      
       if (stage10Stars== 0){
    	   desaturate(stage10StarImage1);
       	   desaturate(stage10StarImage2);
       	   desaturate(stage10StarImage3);
      
        }
      
      else if (stage10Stars == 1){
    	  desaturate(stage10StarImage2);
		  desaturate(stage10StarImage3);
      }
      
      else if (stage10Stars == 2){
    	  desaturate(stage10StarImage3);
      }
     

}

/**
 * Stage 11 display, following the same rules as stage 1.
 */
private void updateStage11Display() {
     
     if (stage11Points>0){

          
               String scoreForDisplay = formatNumber(stage11Points+stage11TimeBonus);
               stage11PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage11PointLabel.setText(""); }
     
      
       if (stage11Stars== 0){
    	   desaturate(stage11StarImage1);
       	   desaturate(stage11StarImage2);
       	   desaturate(stage11StarImage3);
      
        }
      
      else if (stage11Stars == 1){
    	  desaturate(stage11StarImage2);
  		  desaturate(stage11StarImage3);
      }
      
      else if (stage11Stars == 2){
    	  desaturate(stage11StarImage3);

      }
      
      

}

/**
 * Stage 12 display, following the same rules as stage 1.
 */
private void updateStage12Display() {
     
     if (stage12Points>0){

          
               String scoreForDisplay = formatNumber(stage12Points+stage12TimeBonus);
               stage12PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage12PointLabel.setText(""); }
     
      
       if (stage12Stars== 0){
    	   desaturate(stage12StarImage1);
       	   desaturate(stage12StarImage2);
       	   desaturate(stage12StarImage3);
      
        }
      
      else if (stage12Stars == 1){
    	  desaturate(stage12StarImage2);
  		  desaturate(stage12StarImage3);
      }
      
      else if (stage12Stars == 2){
    	  desaturate(stage12StarImage3);

      }
      
      
}

/**
 * Stage 13 display, following the same rules as stage 1.
 */
private void updateStage13Display() {
     
     if (stage13Points>0){

          
               String scoreForDisplay = formatNumber(stage13Points+stage13TimeBonus);
               stage13PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage13PointLabel.setText(""); }
     
      
       if (stage13Stars== 0){
    	   desaturate(stage13StarImage1);
       	   desaturate(stage13StarImage2);
       	   desaturate(stage13StarImage3);
      
        }
      
      else if (stage13Stars == 1){
    	  desaturate(stage13StarImage2);
  		  desaturate(stage13StarImage3);
      }
      
      else if (stage13Stars == 2){
    	  desaturate(stage13StarImage3);

      }
      
      
}

/**
 * Stage 14 display, following the same rules as stage 1.
 */
private void updateStage14Display() {
     
     if (stage14Points>0){

          
               String scoreForDisplay = formatNumber(stage14Points+stage14TimeBonus);
               stage14PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage14PointLabel.setText(""); }
     
      
       if (stage14Stars== 0){
    	   desaturate(stage14StarImage1);
       	   desaturate(stage14StarImage2);
       	   desaturate(stage14StarImage3);
      
        }
      
      else if (stage14Stars == 1){
    	  desaturate(stage14StarImage2);
  		  desaturate(stage14StarImage3);
      }
      
      else if (stage14Stars == 2){
    	  desaturate(stage14StarImage3);

      }
      
      
}

/**
 * Stage 15 display, following the same rules as stage 1.
 */
private void updateStage15Display() {
     
     if (stage15Points>0){

          
               String scoreForDisplay = formatNumber(stage15Points+stage15TimeBonus);
               stage15PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage15PointLabel.setText(""); }
     
      
       if (stage15Stars== 0){
    	   desaturate(stage15StarImage1);
       	   desaturate(stage15StarImage2);
       	   desaturate(stage15StarImage3);
      
        }
      
      else if (stage15Stars == 1){
    	  desaturate(stage15StarImage2);
  		  desaturate(stage15StarImage3);
      }
      
      else if (stage15Stars == 2){
    	  desaturate(stage15StarImage3);

      }
      
      
}

/**
 * Stage 16 display, following the same rules as stage 1.
 */
private void updateStage16Display() {
     
     if (stage16Points>0){

          
               String scoreForDisplay = formatNumber(stage16Points+stage16TimeBonus);
               stage16PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage16PointLabel.setText(""); }
     
      
       if (stage16Stars== 0){
    	   desaturate(stage16StarImage1);
       	   desaturate(stage16StarImage2);
       	   desaturate(stage16StarImage3);
      
        }
      
      else if (stage16Stars == 1){
    	  desaturate(stage16StarImage2);
  		  desaturate(stage16StarImage3);
      }
      
      else if (stage16Stars == 2){
    	  desaturate(stage16StarImage3);

      }
      
      
}

/**
 * Stage 17 display, following the same rules as stage 1.
 */
private void updateStage17Display() {
     
     if (stage17Points>0){

          
               String scoreForDisplay = formatNumber(stage17Points+stage17TimeBonus);
               stage17PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage17PointLabel.setText(""); }
     
      
       if (stage17Stars== 0){
    	   desaturate(stage17StarImage1);
       	   desaturate(stage17StarImage2);
       	   desaturate(stage17StarImage3);
      
        }
      
      else if (stage17Stars == 1){
    	  desaturate(stage17StarImage2);
  		  desaturate(stage17StarImage3);
      }
      
      else if (stage17Stars == 2){
    	  desaturate(stage17StarImage3);

      }
      
      
}

/**
 * Stage 18 display, following the same rules as stage 1.
 */
private void updateStage18Display() {
     
     if (stage18Points>0){

          
               String scoreForDisplay = formatNumber(stage18Points+stage18TimeBonus);
               stage18PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage18PointLabel.setText(""); }
     
      
       if (stage18Stars== 0){
    	   desaturate(stage18StarImage1);
       	   desaturate(stage18StarImage2);
       	   desaturate(stage18StarImage3);
      
        }
      
      else if (stage18Stars == 1){
    	  desaturate(stage18StarImage2);
  		  desaturate(stage18StarImage3);
      }
      
      else if (stage18Stars == 2){
    	  desaturate(stage18StarImage3);

      }
      
      
}

/**
 * Stage 19 display, following the same rules as stage 1.
 */
private void updateStage19Display() {
     
     if (stage19Points>0){

          
               String scoreForDisplay = formatNumber(stage19Points+stage19TimeBonus);
               stage19PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage19PointLabel.setText(""); }
     
      
       if (stage19Stars== 0){
    	   desaturate(stage19StarImage1);
       	   desaturate(stage19StarImage2);
       	   desaturate(stage19StarImage3);
      
        }
      
      else if (stage19Stars == 1){
    	  desaturate(stage19StarImage2);
  		  desaturate(stage19StarImage3);
      }
      
      else if (stage19Stars == 2){
    	  desaturate(stage19StarImage3);

      }
      
      
}

/**
 * Stage 20 display, following the same rules as stage 1.
 */
private void updateStage20Display() {
     
     if (stage20Points>0){

          
               String scoreForDisplay = formatNumber(stage20Points+stage20TimeBonus);
               stage20PointLabel.setText(scoreForDisplay);
     }
     
     else{ stage20PointLabel.setText(""); }
     
      
       if (stage20Stars== 0){
    	   desaturate(stage20StarImage1);
       	   desaturate(stage20StarImage2);
       	   desaturate(stage20StarImage3);
      
        }
      
      else if (stage20Stars == 1){
    	  desaturate(stage20StarImage2);
  		  desaturate(stage20StarImage3);
      }
      
      else if (stage20Stars == 2){
    	  desaturate(stage20StarImage3);

      }
      
      
}



 // CLICK SOUND FUNC
    private void playClickSound() {
        // The flag is only read once, in bindViews, so a change to the stored setting shows up
        // here only after this screen is created again.
        if (soundEnabled) {
            AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Uses the music stream's current volume index as both the left and right volume. At
            // index 0 the click is silent.
            float volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

            // Plays at priority 1 with no loop (0) at normal rate (1.0).
            soundPool.play(
                    clickSoundId,
                    volume, volume,
                    1, 0, 1.0f
            );
        }
    }

    // FONT
    private void applyTypeface() {

        // createFromAsset throws if sketchblock.ttf is missing from the assets, which would stop
        // onCreate at this call.
        Typeface customFont =
                Typeface.createFromAsset(getAssets(), "sketchblock.ttf");

        titleView.setTypeface(customFont);

        stage1Label.setTypeface(customFont);
        stage1PointLabel.setTypeface(customFont);

        stage2Label.setTypeface(customFont);
        stage2PointLabel.setTypeface(customFont);

        stage3Label.setTypeface(customFont);
        stage3PointLabel.setTypeface(customFont);

        stage4Label.setTypeface(customFont);
        stage4PointLabel.setTypeface(customFont);

        stage5Label.setTypeface(customFont);
        stage5PointLabel.setTypeface(customFont);

        stage6Label.setTypeface(customFont);
        stage6PointLabel.setTypeface(customFont);

        stage7Label.setTypeface(customFont);
        stage7PointLabel.setTypeface(customFont);

        stage8Label.setTypeface(customFont);
        stage8PointLabel.setTypeface(customFont);

        stage9Label.setTypeface(customFont);
        stage9PointLabel.setTypeface(customFont);

        stage10Label.setTypeface(customFont);
        stage10PointLabel.setTypeface(customFont);

        stage11Label.setTypeface(customFont);
        stage11PointLabel.setTypeface(customFont);

        stage12Label.setTypeface(customFont);
        stage12PointLabel.setTypeface(customFont);

        stage13Label.setTypeface(customFont);
        stage13PointLabel.setTypeface(customFont);

        stage14Label.setTypeface(customFont);
        stage14PointLabel.setTypeface(customFont);

        stage15Label.setTypeface(customFont);
        stage15PointLabel.setTypeface(customFont);

        stage16Label.setTypeface(customFont);
        stage16PointLabel.setTypeface(customFont);

        stage17Label.setTypeface(customFont);
        stage17PointLabel.setTypeface(customFont);

        stage18Label.setTypeface(customFont);
        stage18PointLabel.setTypeface(customFont);

        stage19Label.setTypeface(customFont);
        stage19PointLabel.setTypeface(customFont);

        stage20Label.setTypeface(customFont);
        stage20PointLabel.setTypeface(customFont);
    }

    // CLICK LISTENERS
    private void attachClickListeners() {

        // Stage 1 starts without any unlock check. The first argument to startStage grows with the
        // stage: stages 1 and 2 pass 0, 3 to 5 pass 1, 6 to 10 pass 2, 11 to 15 pass 3, and 16 to
        // 20 pass 4. Every stage passes 7 as the second argument. The string is the same
        // preferences name the matching loadStage method reads.
        stage1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickSound();
                startStage(0, 7, "MixiiiStage1");
            }
        });

        stage2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a locked stage does nothing at all, not even the click sound.
                if (stage2Unlocked) {
                    playClickSound();
                    startStage(0, 7, "MixiiiStage2");
                }
            }
        });

        stage3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stage3Unlocked) {
                    playClickSound();
                    startStage(1, 7, "MixiiiStage3");
                }
            }
             });

stage4Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage4Unlocked) {
                  playClickSound();
                 startStage( 1, 7, "MixiiiStage4");
                }
 }
});
stage5Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage5Unlocked) {
                  playClickSound();
                 startStage( 1, 7, "MixiiiStage5");
                }
 }
});
stage6Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage6Unlocked) {
                  playClickSound();
                 startStage( 2, 7, "MixiiiStage6");
                }
 }
});
stage7Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage7Unlocked) {
                  playClickSound();
                 startStage( 2, 7, "MixiiiStage7");
                }
 }
});
stage8Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage8Unlocked) {
                  playClickSound();
                 startStage( 2, 7, "MixiiiStage8");
                }
 }
});
stage9Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage9Unlocked) {
                  playClickSound();
                 startStage( 2, 7, "MixiiiStage9");
                }
 }
});stage10Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage10Unlocked) {
                  playClickSound();
                 startStage( 2, 7, "MixiiiStage10");
                }
 }
});stage11Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage11Unlocked) {
                  playClickSound();
                 startStage( 3, 7, "MixiiiStage11");
                }
 }
});stage12Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage12Unlocked) {
                  playClickSound();
                 startStage( 3, 7, "MixiiiStage12");
                }
 }
});stage13Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage13Unlocked) {
                  playClickSound();
                 startStage( 3, 7, "MixiiiStage13");
                }
 }
});stage14Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage14Unlocked) {
                  playClickSound();
                 startStage( 3, 7, "MixiiiStage14");
                }
 }
});stage15Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage15Unlocked) {
                  playClickSound();
                 startStage( 3, 7, "MixiiiStage15");
                }
 }
});stage16Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage16Unlocked) {
                  playClickSound();
                 startStage( 4, 7, "MixiiiStage16");
                }
 }
});stage17Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage17Unlocked) {
                  playClickSound();
                 startStage( 4, 7, "MixiiiStage17");
                }
 }
});stage18Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage18Unlocked) {
                  playClickSound();
                 startStage( 4, 7, "MixiiiStage18");
                }
 }
});stage19Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage19Unlocked) {
                  playClickSound();
                 startStage( 4, 7, "MixiiiStage19");
                }
 }
});stage20Button.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
             if (stage20Unlocked) {
                  playClickSound();
                 startStage( 4, 7, "MixiiiStage20");
                }
 }
});
}
	
	/**
	 * ActivityOptions.makeCustomAnimation and startActivity with an options bundle need API 16;
	 * the annotation only tells lint to accept that.
	 */
	@TargetApi(16)
	private void openMainOperations() {
		
        Intent intent = new Intent(this, MainOperations.class);
        Bundle bndlanimation = 
                ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_right).toBundle();
        // Starts MainOperations using the two animation resources through the options bundle.
        startActivity(intent, bndlanimation);
	
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		
	    // Only the key-down of Back is handled here; any other key, or a different action, falls
	    // through to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	
	    	// finish only schedules this activity's destruction, so calling it before starting
	    	// MainOperations still lets both take effect.
	    	this.finish();
	    	openMainOperations();
	        // Returning true consumes Back, so the default behaviour of simply closing this screen
	        // does not also run.
	        return true; 
	    } 
		return super.onKeyDown(keyCode, event);

	}
	
	
/**
 * A saturation of 0 makes the color matrix turn the image grey. It replaces any color filter
 * already on the view, and nothing on this screen removes it again.
 */
public void desaturate(ImageView stageStarImage){
	
	ColorMatrix matrix = new ColorMatrix();
	matrix.setSaturation(0f);
	 
	stageStarImage.setColorFilter(new ColorMatrixColorFilter(matrix));

	
}


	private String formatNumber(int number) {
		
		String formattedScore = null;
		try {

			   
			// The %,d pattern inserts the default locale's grouping separator, so 1234567 becomes
			// 1,234,567 in an English locale and 1.234.567 in a German one. Every int's decimal
			// text parses as a long, so the null result is only returned if that parse throws.
			formattedScore = String.format("%,d", Long.parseLong(String.valueOf(number).toString()));
	            
			}
			

		catch (NumberFormatException nfe) {
		}
		
		return formattedScore;
		
	}


/**
 * The first argument is sent as Diff, the second as Operation and the third as Stage. The activity
 * is picked from the purchase flag, or otherwise from the rotation index, which is then advanced
 * and saved before this screen finishes.
 */
private void startStage(int diff, int switchCase, String stage){
	
	
	// Reads the index from preferences each time so the rotation carries on across recreations of
	// this screen.
	loadAdNetworkIndex();
	
	if(purchased == false){
		
		// While not purchased, indexes 0, 1 and 2 choose the first, second and third of the three
		// activity classes in this chain.
		if (adNetworkIndex == 0){
			nextIntent = new Intent(this, MathMixiiiStartApp.class);
		}
		
		else if (adNetworkIndex == 1){
			nextIntent = new Intent(this, MathMixiiiMobilecore.class);
		}
		
		else if (adNetworkIndex == 2){
			nextIntent = new Intent(this, MathMixiiiAdmob.class);
		}
	}
	
	else{
		nextIntent = new Intent(this, MathMixiii.class);
	}
	
	// These three extras go to whichever activity was chosen.
	nextIntent.putExtra("Diff", diff);
	nextIntent.putExtra("Operation", switchCase);
	nextIntent.putExtra("Stage", stage);
	
	// Advances the index after the choice, so the next launch uses the next activity. Example: a
	// stored 2 picks the third class here, then wraps to 0 and stores 0.
	advanceAdNetworkIndex();
	
	// Finishing removes this screen, so it is rebuilt and re-reads every stage's preferences the
	// next time it is opened.
	finish();  
	startActivity(nextIntent);

}


private void loadAdNetworkIndex() {
    SharedPreferences whichAdHolder = getSharedPreferences("WhichAd", Context.MODE_PRIVATE);
    // Defaults to 0 when the WhichAd file has no Which key.
    adNetworkIndex = whichAdHolder.getInt("Which", 0); // default = 0
}


private void advanceAdNetworkIndex() {
    adNetworkIndex++;
    // Wraps 2 to 0, so the stored value stays within 0 to 2 as long as it started in that range.
    if (adNetworkIndex == 3) {
        adNetworkIndex = 0;
    }

    SharedPreferences whichAdHolder = getSharedPreferences("WhichAd", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = whichAdHolder.edit();
    editor.putInt("Which", adNetworkIndex);
    // commit writes synchronously before returning, so the new index is stored before startStage
    // finishes this screen.
    editor.commit();
}

private void loadPurchaseState() {
    SharedPreferences purchaseHolder = getSharedPreferences("Purchase", Context.MODE_PRIVATE);
    // Defaults to false when nothing has been stored under Purchase.
    purchased = purchaseHolder.getBoolean("Purchase", false);
}

	}
