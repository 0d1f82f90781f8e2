/*
 * Shows a grid of twenty stages with each stage's saved score and star rating, locks every stage
 * whose previous stage has no recorded points, and launches the game screen for a tapped unlocked
 * stage. onCreate looks up the views, sets the font and attaches click listeners. It then reads
 * each stage's SharedPreferences file in ascending order, because stage N's lock state depends on
 * the point value just loaded for stage N−1. Locked stages show a lock image in the middle star
 * slot, while unlocked ones show their points plus time bonus and grey out the stars not earned. A
 * tap on an unlocked stage plays a click sound if sound is on, picks a target activity from a
 * persisted tap counter, a rotating index and a purchase flag, passes difficulty, operation and
 * stage name as extras, and replaces this screen; Back returns to MainOperations with a slide
 * animation.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainOperationsSub extends Activity{
	
	/**
	 * Target for a stage launch; goToStage rebuilds it on every call, then adds the extras and
	 * starts it.
	 */
	Intent nextIntent;
	//-----Title---
	  TextView subTitleText;
	//-----Stage buttons---
	  LinearLayout stage1Button;
	  /**
	   * Tap targets for stages 1 to 20 (stage1Button is declared just above). The listeners for
	   * stages 2 to 20 only act when the matching unlocked flag is set, while stage 1's always
	   * acts.
	   */
	  LinearLayout stage2Button;
	  LinearLayout stage3Button;
	  LinearLayout stage4Button;
	  LinearLayout stage5Button;
	  LinearLayout stage6Button;
	  LinearLayout stage7Button;
	  LinearLayout stage8Button;
	  LinearLayout stage9Button;
	  LinearLayout stage10Button;
	  LinearLayout stage11Button;
	  LinearLayout stage12Button;
	  LinearLayout stage13Button;
	  LinearLayout stage14Button;
	  LinearLayout stage15Button;
	  LinearLayout stage16Button;
	  LinearLayout stage17Button;
	  LinearLayout stage18Button;
	  LinearLayout stage19Button;
	  LinearLayout stage20Button;
	  //-----Sub---
		  TextView  stage1Text;
		  /**
		   * Point labels are numbered one ahead of their stage: pointText2 shows stage 1's score
		   * and pointText21 shows stage 20's, bound to SubPoint1 through SubPoint20 in bindViews.
		   */
		  TextView  pointText2;
		  TextView  stage2Text;
		  TextView  pointText3;
		  TextView  stage3Text;
		  TextView  pointText4;
		  TextView  stage4Text;
		  TextView  pointText5;
		  TextView  stage5Text;
		  TextView  pointText6;
		  TextView  stage6Text;
		  TextView  pointText7;
		  TextView  stage7Text;
		  TextView  pointText8;
		  TextView  stage8Text;
	      TextView  pointText9;
		  TextView  stage9Text;
		  TextView  pointText10;
		  TextView  stage10Text;
		  TextView  pointText11;
		  TextView  stage11Text;
		  TextView  pointText12;
		  TextView  stage12Text;
		  TextView  pointText13;
		  TextView  stage13Text;
		  TextView  pointText14;
		  TextView  stage14Text;
		  TextView  pointText15;
		  TextView  stage15Text;
		  TextView  pointText16;
		  TextView  stage16Text;
		  TextView  pointText17;
		  TextView  stage17Text;
		  TextView  pointText18;
		  TextView  stage18Text;
		  TextView  pointText19;
		  TextView  stage19Text;
		  TextView  pointText20;
		  TextView  stage20Text;
		  TextView  pointText21;
		  
		  /**
		   * Three star icons per stage. showStageNDisplay greys out the ones not earned; for a
		   * locked stage, loadStageNProgress hides the first and third and swaps the second for
		   * the lock image.
		   */
		  ImageView stage1Star1;
		  ImageView stage1Star2;
		  ImageView stage1Star3;
		  ImageView stage2Star1;
		  ImageView stage2Star2;
		  ImageView stage2Star3;
		  ImageView stage3Star1;
		  ImageView stage3Star2;
		  ImageView stage3Star3;
		  ImageView stage4Star1;
		  ImageView stage4Star2;
		  ImageView stage4Star3;
		  ImageView stage5Star1;
		  ImageView stage5Star2;
		  ImageView stage5Star3;
		  ImageView stage6Star1;
		  ImageView stage6Star2;
		  ImageView stage6Star3;
		  ImageView stage7Star1;
		  ImageView stage7Star2;
		  ImageView stage7Star3;
		  ImageView stage8Star1;
		  ImageView stage8Star2;
		  ImageView stage8Star3;
		  ImageView stage9Star1;
		  ImageView stage9Star2;
		  ImageView stage9Star3;
		  ImageView stage10Star1;
		  ImageView stage10Star2;
		  ImageView stage10Star3;
		  ImageView stage11Star1;
		  ImageView stage11Star2;
		  ImageView stage11Star3;
		  ImageView stage12Star1;
		  ImageView stage12Star2;
		  ImageView stage12Star3;
		  ImageView stage13Star1;
		  ImageView stage13Star2;
		  ImageView stage13Star3;
		  ImageView stage14Star1;
		  ImageView stage14Star2;
		  ImageView stage14Star3;
		  ImageView stage15Star1;
		  ImageView stage15Star2;
		  ImageView stage15Star3;
		  ImageView stage16Star1;
		  ImageView stage16Star2;
		  ImageView stage16Star3;
		  ImageView stage17Star1;
		  ImageView stage17Star2;
		  ImageView stage17Star3;
		  ImageView stage18Star1;
		  ImageView stage18Star2;
		  ImageView stage18Star3;
		  ImageView stage19Star1;
		  ImageView stage19Star2;
		  ImageView stage19Star3;
		  ImageView stage20Star1;
		  ImageView stage20Star2;
		  ImageView stage20Star3;
		  
	  //-----User Progress Variables
		  int stage1Point;
		  /**
		   * Saved points per stage from key CurrentStagePoint, default 0 (stage1Point is declared
		   * just above). A nonzero value is what unlocks the following stage.
		   */
		  int stage2Point;
		  int stage3Point;
		  int stage4Point;
		  int stage5Point;
		  int stage6Point;
		  int stage7Point;
		  int stage8Point;
		  int stage9Point;
		  int stage10Point;
		  int stage11Point;
		  int stage12Point;
		  int stage13Point;
		  int stage14Point;
		  int stage15Point;
		  int stage16Point;
		  int stage17Point;
		  int stage18Point;
		  int stage19Point;
		  int stage20Point;
		  
		  /**
		   * Time bonus from key TimeBonus, default 0; it is added to the stage's points only for
		   * the displayed total.
		   */
		  int stage1Bonus;
		  int stage2Bonus;
		  int stage3Bonus;
		  int stage4Bonus;
		  int stage5Bonus;
		  int stage6Bonus;
		  int stage7Bonus;
		  int stage8Bonus;
		  
		  int stage9Bonus;
		  int stage10Bonus;
		  int stage11Bonus;
		  int stage12Bonus;
		  int stage13Bonus;
		  int stage14Bonus;
		  int stage15Bonus;
		  int stage16Bonus;
		  int stage17Bonus;
		  int stage18Bonus;
		  int stage19Bonus;
		  
		  int stage20Bonus;
		  
		  /**
		   * Stars earned from key CurrentStar, default 0. showStageNDisplay handles 0, 1 and 2,
		   * and any other value leaves all three icons in colour.
		   */
		  int stage1Stars;
		  int stage2Stars;
		  int stage3Stars;
		  int stage4Stars;
		  int stage5Stars;
		  int stage6Stars;
		  int stage7Stars; 
		  int stage8Stars;
		  int stage9Stars; 
		  int stage10Stars;
		  int stage11Stars;
		  int stage12Stars;
		  int stage13Stars;
		  int stage14Stars;
		  int stage15Stars;
		  int stage16Stars;
		  int stage17Stars;
		  int stage18Stars;
		  int stage19Stars;
		  int stage20Stars;
		  
		  int firstDefault = 1;
		  int secondDefault = 1;
		  
		  /**
		   * Unlock flags for stages 2 to 20; stage 1 has none because it is always playable. They
		   * start false and are only ever set to true, by the matching loadStageNProgress.
		   */
		  boolean stage2Unlocked;
		  boolean stage3Unlocked;
		  boolean stage4Unlocked;
		  boolean stage5Unlocked;
		  boolean stage6Unlocked;
		  boolean stage7Unlocked;
		  boolean stage8Unlocked;
		  boolean stage9Unlocked;
		  boolean stage10Unlocked;
		  boolean stage11Unlocked;
		  boolean stage12Unlocked;
		  boolean stage13Unlocked;
		  boolean stage14Unlocked;
		  boolean stage15Unlocked;
		  boolean stage16Unlocked;
		  boolean stage17Unlocked;
		  boolean stage18Unlocked;
		  boolean stage19Unlocked;
		  boolean stage20Unlocked;
		  
		  /**
		   * Holds the click sound loaded in bindViews; softClickSoundId is the id returned by load
		   * and passed to play.
		   */
		  private SoundPool soundPool;
		  private int softClickSoundId;
		  
		  /**
		   * Overwritten in bindViews from the SoundStatus preferences; playClickSound checks it on
		   * every tap.
		   */
		  boolean soundOn = true;
		  
		  /**
		   * Cached copies of the persisted tap counter and rotation index. goToStage reloads both
		   * at its start, so the values written by the previous launch are the ones used.
		   */
		  int adCount = 0;
		  int adNetworkIndex = 0;
		  /**
		   * Loaded last in onCreate; when true, goToStage always launches MathSub.
		   */
		  boolean purchased = false ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// bindViews below needs this layout in place, because each findViewById there searches the
		// content view set here.
		setContentView(R.layout.sub);
		
		super.onCreate(savedInstanceState);
		
		// Order matters: bindViews runs first because every later step uses the views it finds,
		// and loadStageStates writes into those views. The listeners read the unlock flags and
		// purchase state only when a tap happens, so they can be attached before those values are
		// loaded.
		bindViews();
		      applyTypeface();
		setButtonListeners();
		 loadStageStates();
		   loadPurchaseState();
	}
	
	//-------------------ONCREATE---Methods---------------------	
	
	private void bindViews(){
		// Looks up every view by id. Stage N's stars use ids SubStarN1 to SubStarN3, except stage
		// 1, whose stars are SubStar1 to SubStar3. It also loads the sound preference and prepares
		// the sound pool, so playClickSound depends on this having run.
		subTitleText = (TextView)findViewById(R.id.SubTitle);
		//-----SubStageText
			stage1Text   =(TextView)findViewById(R.id.SubStage1);
			stage2Text   =(TextView)findViewById(R.id.SubStage2);
			stage3Text   =(TextView)findViewById(R.id.SubStage3);
			stage4Text   =(TextView)findViewById(R.id.SubStage4);
			stage5Text   =(TextView)findViewById(R.id.SubStage5);
			stage6Text   =(TextView)findViewById(R.id.SubStage6);
			stage7Text   =(TextView)findViewById(R.id.SubStage7);
			stage8Text   =(TextView)findViewById(R.id.SubStage8);
			stage9Text   =(TextView)findViewById(R.id.SubStage9);
			stage10Text   =(TextView)findViewById(R.id.SubStage10);
			stage11Text   =(TextView)findViewById(R.id.SubStage11);
			stage12Text   =(TextView)findViewById(R.id.SubStage12);
			stage13Text   =(TextView)findViewById(R.id.SubStage13);
			stage14Text   =(TextView)findViewById(R.id.SubStage14);
			stage15Text   =(TextView)findViewById(R.id.SubStage15);
			stage16Text   =(TextView)findViewById(R.id.SubStage16);
			stage17Text   =(TextView)findViewById(R.id.SubStage17);
			stage18Text   =(TextView)findViewById(R.id.SubStage18);
			stage19Text   =(TextView)findViewById(R.id.SubStage19);
			stage20Text   =(TextView)findViewById(R.id.SubStage20);

		//-----SubPointText-------
			pointText2 =(TextView)findViewById(R.id.SubPoint1);
			pointText3 =(TextView)findViewById(R.id.SubPoint2);
			pointText4 =(TextView)findViewById(R.id.SubPoint3);
			pointText5 =(TextView)findViewById(R.id.SubPoint4);
			pointText6 =(TextView)findViewById(R.id.SubPoint5);
			pointText7 =(TextView)findViewById(R.id.SubPoint6);
			pointText8 =(TextView)findViewById(R.id.SubPoint7);
			pointText9 =(TextView)findViewById(R.id.SubPoint8);
			pointText10 =(TextView)findViewById(R.id.SubPoint9);
			pointText11 =(TextView)findViewById(R.id.SubPoint10);
			pointText12 =(TextView)findViewById(R.id.SubPoint11);
			pointText13 =(TextView)findViewById(R.id.SubPoint12);
			pointText14 =(TextView)findViewById(R.id.SubPoint13);
			pointText15 =(TextView)findViewById(R.id.SubPoint14);
			pointText16 =(TextView)findViewById(R.id.SubPoint15);
			pointText17 =(TextView)findViewById(R.id.SubPoint16);
			pointText18 =(TextView)findViewById(R.id.SubPoint17);
			pointText19 =(TextView)findViewById(R.id.SubPoint18);
			pointText20 =(TextView)findViewById(R.id.SubPoint19);
			pointText21 =(TextView)findViewById(R.id.SubPoint20);
		//-----SubStars----
			stage1Star1 =(ImageView)findViewById(R.id.SubStar1);
			stage1Star2 =(ImageView)findViewById(R.id.SubStar2);
			stage1Star3 =(ImageView)findViewById(R.id.SubStar3);
			
			stage2Star1 =(ImageView)findViewById(R.id.SubStar21);
			stage2Star2 =(ImageView)findViewById(R.id.SubStar22);
			stage2Star3 =(ImageView)findViewById(R.id.SubStar23);
			
			stage3Star1 =(ImageView)findViewById(R.id.SubStar31);
			stage3Star2 =(ImageView)findViewById(R.id.SubStar32);
			stage3Star3 =(ImageView)findViewById(R.id.SubStar33);
			
			stage4Star1 =(ImageView)findViewById(R.id.SubStar41);
			stage4Star2 =(ImageView)findViewById(R.id.SubStar42);
			stage4Star3 =(ImageView)findViewById(R.id.SubStar43);
			
			stage5Star1 =(ImageView)findViewById(R.id.SubStar51);
		    stage5Star2 =(ImageView)findViewById(R.id.SubStar52);
			stage5Star3 =(ImageView)findViewById(R.id.SubStar53);

			stage6Star1 =(ImageView)findViewById(R.id.SubStar61);
			stage6Star2 =(ImageView)findViewById(R.id.SubStar62);
			stage6Star3 =(ImageView)findViewById(R.id.SubStar63);

			stage7Star1 =(ImageView)findViewById(R.id.SubStar71);
			stage7Star2 =(ImageView)findViewById(R.id.SubStar72);
			stage7Star3 =(ImageView)findViewById(R.id.SubStar73);

			stage8Star1 =(ImageView)findViewById(R.id.SubStar81);
			stage8Star2 =(ImageView)findViewById(R.id.SubStar82);
			stage8Star3 =(ImageView)findViewById(R.id.SubStar83);
			
			stage9Star1 =(ImageView)findViewById(R.id.SubStar91);
			stage9Star2 =(ImageView)findViewById(R.id.SubStar92);
			stage9Star3 =(ImageView)findViewById(R.id.SubStar93);

			stage10Star1 =(ImageView)findViewById(R.id.SubStar101);
			stage10Star2 =(ImageView)findViewById(R.id.SubStar102);
			stage10Star3 =(ImageView)findViewById(R.id.SubStar103);
			
			stage11Star1 =(ImageView)findViewById(R.id.SubStar111);
			stage11Star2 =(ImageView)findViewById(R.id.SubStar112);
			stage11Star3 =(ImageView)findViewById(R.id.SubStar113);
			
			stage12Star1 =(ImageView)findViewById(R.id.SubStar121);
			stage12Star2 =(ImageView)findViewById(R.id.SubStar122);
			stage12Star3 =(ImageView)findViewById(R.id.SubStar123);
			
			stage13Star1 =(ImageView)findViewById(R.id.SubStar131);
			stage13Star2 =(ImageView)findViewById(R.id.SubStar132);
			stage13Star3 =(ImageView)findViewById(R.id.SubStar133);
			
			stage14Star1 =(ImageView)findViewById(R.id.SubStar141);
			stage14Star2 =(ImageView)findViewById(R.id.SubStar142);
			stage14Star3 =(ImageView)findViewById(R.id.SubStar143);
			
			stage15Star1 =(ImageView)findViewById(R.id.SubStar151);
			stage15Star2 =(ImageView)findViewById(R.id.SubStar152);
			stage15Star3 =(ImageView)findViewById(R.id.SubStar153);

			stage16Star1 =(ImageView)findViewById(R.id.SubStar161);
			stage16Star2 =(ImageView)findViewById(R.id.SubStar162);
			stage16Star3 =(ImageView)findViewById(R.id.SubStar163);

			stage17Star1 =(ImageView)findViewById(R.id.SubStar171);
			stage17Star2 =(ImageView)findViewById(R.id.SubStar172);
			stage17Star3 =(ImageView)findViewById(R.id.SubStar173);
			
			stage18Star1 =(ImageView)findViewById(R.id.SubStar181);
			stage18Star2 =(ImageView)findViewById(R.id.SubStar182);
			stage18Star3 =(ImageView)findViewById(R.id.SubStar183);
			
			stage19Star1 =(ImageView)findViewById(R.id.SubStar191);
			stage19Star2 =(ImageView)findViewById(R.id.SubStar192);
			stage19Star3 =(ImageView)findViewById(R.id.SubStar193);
			
			stage20Star1 =(ImageView)findViewById(R.id.SubStar201);
			stage20Star2 =(ImageView)findViewById(R.id.SubStar202);
			stage20Star3 =(ImageView)findViewById(R.id.SubStar203);
		//-----SubButtons----
			stage1Button = (LinearLayout)findViewById(R.id.SubButton1);	
			stage2Button = (LinearLayout)findViewById(R.id.SubButton2);	
			stage3Button = (LinearLayout)findViewById(R.id.SubButton3);	
			stage4Button = (LinearLayout)findViewById(R.id.SubButton4);	
			stage5Button = (LinearLayout)findViewById(R.id.SubButton5);	
			stage6Button = (LinearLayout)findViewById(R.id.SubButton6);	
			stage7Button = (LinearLayout)findViewById(R.id.SubButton7);	
			stage8Button = (LinearLayout)findViewById(R.id.SubButton8);	
			stage9Button = (LinearLayout)findViewById(R.id.SubButton9);	
			stage10Button = (LinearLayout)findViewById(R.id.SubButton10);	
			stage11Button = (LinearLayout)findViewById(R.id.SubButton11);	
			stage12Button = (LinearLayout)findViewById(R.id.SubButton12);	
			stage13Button = (LinearLayout)findViewById(R.id.SubButton13);	
			stage14Button = (LinearLayout)findViewById(R.id.SubButton14);	
			stage15Button = (LinearLayout)findViewById(R.id.SubButton15);	
			stage16Button = (LinearLayout)findViewById(R.id.SubButton16);	
			stage17Button = (LinearLayout)findViewById(R.id.SubButton17);	
			stage18Button = (LinearLayout)findViewById(R.id.SubButton18);	
			stage19Button = (LinearLayout)findViewById(R.id.SubButton19);	
			stage20Button = (LinearLayout)findViewById(R.id.SubButton20);	
		// Reads the sound toggle before any tap can reach playClickSound.
		loadSoundPreference();	
			
			
			//audio settings
			 setVolumeControlStream(AudioManager.STREAM_MUSIC);
			        // The pool allows up to 10 simultaneous streams on the music stream.
			        // setVolumeControlStream above makes the hardware volume keys adjust that same
			        // stream while this screen is in front.
			        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			        // load returns the id that play later needs; the last argument, 1, is the load
			        // priority.
			        softClickSoundId = soundPool.load(this, R.raw.softclick, 1);
	}
	  /**
	   * A missing preference file or key yields true, so sound stays on until false is written
	   * under key Sound in file SoundStatus.
	   */
	  private void loadSoundPreference(){
		  SharedPreferences x = getSharedPreferences("SoundStatus",0);
		         soundOn = x.getBoolean("Sound", true);
	  }

	
	
	//----------------------LOAD STAGE PROGRESS------------------------	
		
  private void loadStageStates (){
		   // Each loader tests the previous stage's point field, which the earlier call has just
		   // filled, so these calls must stay in ascending order. Moving one earlier would test a
		   // still-zero field and show that stage as locked. Example: stages 1 to 4 have saved
		   // points and stage 5 has 0, so stages 1 to 5 are open and stages 6 to 20 show locks.
		   loadStage1Progress();
		   showStage1Display(); // this is default so that stage1 is always unlocked.
		   loadStage2Progress();
		   loadStage3Progress();
		   loadStage4Progress();
		   loadStage5Progress();
		   loadStage6Progress();
		   loadStage7Progress();
		   loadStage8Progress();
		   loadStage9Progress();
		   loadStage10Progress();
		   loadStage11Progress();
		   loadStage12Progress();
		   loadStage13Progress();
		   loadStage14Progress();
		   loadStage15Progress();
		   loadStage16Progress();
		   loadStage17Progress();
		   loadStage18Progress();
		   loadStage19Progress();
		   loadStage20Progress();
		   
  }

	/**
	 * Stage 1 only loads its values, with no lock check; loadStageStates calls showStage1Display
	 * right after this.
	 */
	private void loadStage1Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage1", 0);
	        stage1Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage1Bonus = pd.getInt("TimeBonus", 0);	        
	        stage1Stars = pd.getInt("CurrentStar", 0);
	        	        	        
	        }
	
	/**
	 * Reads file SubStage2 and unlocks stage 2 when stage 1's points are nonzero, which includes
	 * negative values. When locked, the first and third stars are hidden, the middle star becomes
	 * the lock image and the point label is blanked; otherwise showStage2Display fills in the
	 * score and stars.
	 */
	private void loadStage2Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage2", 0);
	        stage2Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage2Bonus = pd.getInt("TimeBonus", 0);	        
	        stage2Stars = pd.getInt("CurrentStar", 0);
	        // stage1Point was set by loadStage1Progress, which loadStageStates runs just before
	        // this.
	        if (stage1Point != 0)
	        	stage2Unlocked = true;
	        	        	        
		   if (!stage2Unlocked){ 
			    stage2Star1.setVisibility(ImageView.INVISIBLE);
		   		stage2Star2.setImageResource(R.drawable.lock);
		   		stage2Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText3.setText(""); 
		   }else showStage2Display();
	}		
	
	/**
	 * Reads SubStage3. Stage 3 opens once stage 2 has nonzero points, and its label is pointText4
	 * because of the one-ahead numbering.
	 */
	private void loadStage3Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage3", 0);
	        stage3Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage3Bonus = pd.getInt("TimeBonus", 0);	        
	        stage3Stars = pd.getInt("CurrentStar", 0);
	        if (stage2Point != 0)
	        	stage3Unlocked = true;
	        	        
	        	        
		       if (!stage3Unlocked){ 
			        stage3Star1.setVisibility(ImageView.INVISIBLE);
			   		stage3Star2.setImageResource(R.drawable.lock);
			   		stage3Star3.setVisibility(ImageView.INVISIBLE);
			   		pointText4.setText(""); 
			   }else showStage3Display();
	}		
	
	/**
	 * Reads SubStage4; the gate is stage3Point and the blanked label is pointText5.
	 */
	private void loadStage4Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage4", 0);
	        stage4Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage4Bonus = pd.getInt("TimeBonus", 0);	        
	        stage4Stars = pd.getInt("CurrentStar", 0);
	        if (stage3Point != 0) 
	        	stage4Unlocked = true;
	        	        
	        	        
		   if (!stage4Unlocked){
			   stage4Star1.setVisibility(ImageView.INVISIBLE);
		   	   stage4Star2.setImageResource(R.drawable.lock);
		   	   stage4Star3.setVisibility(ImageView.INVISIBLE);
		   	   pointText5.setText(""); 
		   	}else showStage4Display();
	}		
	
	
	/**
	 * Reads SubStage5; stage 5 opens on nonzero stage4Point, and pointText6 is cleared when it
	 * stays locked.
	 */
	private void loadStage5Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage5", 0);
	        stage5Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage5Bonus = pd.getInt("TimeBonus", 0);	        
	        stage5Stars = pd.getInt("CurrentStar", 0);
	        if (stage4Point != 0)
	        	stage5Unlocked = true;
	        	        
	     if (!stage5Unlocked){
	    	 stage5Star1.setVisibility(ImageView.INVISIBLE);
		     stage5Star2.setImageResource(R.drawable.lock);
		   	 stage5Star3.setVisibility(ImageView.INVISIBLE);
		   	 pointText6.setText(""); 
	     }else showStage5Display();
	}		
	
	
	/**
	 * Reads SubStage6; the gate is stage5Point, so a stage 5 that was opened but never scored
	 * keeps this one locked.
	 */
	private void loadStage6Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage6", 0);
	        stage6Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage6Bonus = pd.getInt("TimeBonus", 0);	        
	        stage6Stars = pd.getInt("CurrentStar", 0);
	        if (stage5Point != 0)
	        	stage6Unlocked = true;
	        	        
       if (!stage6Unlocked){	    	 
        	stage6Star1.setVisibility(ImageView.INVISIBLE);
		   	stage6Star2.setImageResource(R.drawable.lock);
		   	stage6Star3.setVisibility(ImageView.INVISIBLE);
		   	pointText7.setText(""); 
       }else showStage6Display();
	}		
	
	/**
	 * Reads SubStage7; the gate is stage6Point and the locked label is pointText8.
	 */
	private void loadStage7Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage7", 0);
	        stage7Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage7Bonus = pd.getInt("TimeBonus", 0);	        
	        stage7Stars = pd.getInt("CurrentStar", 0);
	        if (stage6Point != 0)
	        	stage7Unlocked = true;
	      if (!stage7Unlocked){  
	        	stage7Star1.setVisibility(ImageView.INVISIBLE);
		   		stage7Star2.setImageResource(R.drawable.lock);
		   		stage7Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText8.setText(""); 
	      }else showStage7Display();
	}		
	
	/**
	 * Reads SubStage8; opens on nonzero stage7Point, and blanks pointText9 when locked.
	 */
	private void loadStage8Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage8", 0);
	        stage8Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage8Bonus = pd.getInt("TimeBonus", 0);	        
	        stage8Stars = pd.getInt("CurrentStar", 0);
	        if (stage7Point != 0)
	        	stage8Unlocked = true;
	      if (!stage8Unlocked){  
	        	stage8Star1.setVisibility(ImageView.INVISIBLE);
		   		stage8Star2.setImageResource(R.drawable.lock);
		   		stage8Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText9.setText(""); 
	      }else showStage8Display();
	}		
	
	/**
	 * Reads SubStage9; the gate is stage8Point and the locked label is pointText10.
	 */
	private void loadStage9Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage9", 0);
	        stage9Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage9Bonus = pd.getInt("TimeBonus", 0);	        
	        stage9Stars = pd.getInt("CurrentStar", 0);
	        if (stage8Point != 0)
	        	stage9Unlocked = true;
	      if (!stage9Unlocked){  
	        	stage9Star1.setVisibility(ImageView.INVISIBLE);
		   		stage9Star2.setImageResource(R.drawable.lock);
		   		stage9Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText10.setText(""); 
	      }else showStage9Display();
	}		
	
	/**
	 * Reads SubStage10; opens on nonzero stage9Point, and blanks pointText11 when locked.
	 */
	private void loadStage10Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage10", 0);
	        stage10Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage10Bonus = pd.getInt("TimeBonus", 0);	        
	        stage10Stars = pd.getInt("CurrentStar", 0);
	        if (stage9Point != 0)
	        	stage10Unlocked = true;
	      if (!stage10Unlocked){  
	        	stage10Star1.setVisibility(ImageView.INVISIBLE);
		   		stage10Star2.setImageResource(R.drawable.lock);
		   		stage10Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText11.setText(""); 
	      }else showStage10Display();
	}		
	
	/**
	 * Reads SubStage11; the gate is stage10Point and the locked label is pointText12.
	 */
	private void loadStage11Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage11", 0);
	        stage11Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage11Bonus = pd.getInt("TimeBonus", 0);	        
	        stage11Stars = pd.getInt("CurrentStar", 0);
	        if (stage10Point != 0)
	        	stage11Unlocked = true;
	      if (!stage11Unlocked){  
	        	stage11Star1.setVisibility(ImageView.INVISIBLE);
		   		stage11Star2.setImageResource(R.drawable.lock);
		   		stage11Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText12.setText(""); 
	      }else showStage11Display();
	}		
	
	/**
	 * Reads SubStage12; opens on nonzero stage11Point, and blanks pointText13 when locked.
	 */
	private void loadStage12Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage12", 0);
	        stage12Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage12Bonus = pd.getInt("TimeBonus", 0);	        
	        stage12Stars = pd.getInt("CurrentStar", 0);
	        if (stage11Point != 0)
	        	stage12Unlocked = true;
	      if (!stage12Unlocked){  
	        	stage12Star1.setVisibility(ImageView.INVISIBLE);
		   		stage12Star2.setImageResource(R.drawable.lock);
		   		stage12Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText13.setText(""); 
	      }else showStage12Display();
	}		
	
	/**
	 * Reads SubStage13; the gate is stage12Point and the locked label is pointText14.
	 */
	private void loadStage13Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage13", 0);
	        stage13Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage13Bonus = pd.getInt("TimeBonus", 0);	        
	        stage13Stars = pd.getInt("CurrentStar", 0);
	        if (stage12Point != 0)
	        	stage13Unlocked = true;
	      if (!stage13Unlocked){  
	        	stage13Star1.setVisibility(ImageView.INVISIBLE);
		   		stage13Star2.setImageResource(R.drawable.lock);
		   		stage13Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText14.setText(""); 
	      }else showStage13Display();
	}		
	
	/**
	 * Reads SubStage14; opens on nonzero stage13Point, and blanks pointText15 when locked.
	 */
	private void loadStage14Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage14", 0);
	        stage14Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage14Bonus = pd.getInt("TimeBonus", 0);	        
	        stage14Stars = pd.getInt("CurrentStar", 0);
	        if (stage13Point != 0)
	        	stage14Unlocked = true;
	      if (!stage14Unlocked){  
	        	stage14Star1.setVisibility(ImageView.INVISIBLE);
		   		stage14Star2.setImageResource(R.drawable.lock);
		   		stage14Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText15.setText(""); 
	      }else showStage14Display();
	}		
	
	/**
	 * Reads SubStage15; the gate is stage14Point and the locked label is pointText16.
	 */
	private void loadStage15Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage15", 0);
	        stage15Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage15Bonus = pd.getInt("TimeBonus", 0);	        
	        stage15Stars = pd.getInt("CurrentStar", 0);
	        if (stage14Point != 0)
	        	stage15Unlocked = true;
	      if (!stage15Unlocked){  
	        	stage15Star1.setVisibility(ImageView.INVISIBLE);
		   		stage15Star2.setImageResource(R.drawable.lock);
		   		stage15Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText16.setText(""); 
	      }else showStage15Display();
	}		
	
	/**
	 * Reads SubStage16; opens on nonzero stage15Point, and blanks pointText17 when locked.
	 */
	private void loadStage16Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage16", 0);
	        stage16Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage16Bonus = pd.getInt("TimeBonus", 0);	        
	        stage16Stars = pd.getInt("CurrentStar", 0);
	        if (stage15Point != 0)
	        	stage16Unlocked = true;
	      if (!stage16Unlocked){  
	        	stage16Star1.setVisibility(ImageView.INVISIBLE);
		   		stage16Star2.setImageResource(R.drawable.lock);
		   		stage16Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText17.setText(""); 
	      }else showStage16Display();
	}		
	
	/**
	 * Reads SubStage17; the gate is stage16Point and the locked label is pointText18.
	 */
	private void loadStage17Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage17", 0);
	        stage17Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage17Bonus = pd.getInt("TimeBonus", 0);	        
	        stage17Stars = pd.getInt("CurrentStar", 0);
	        if (stage16Point != 0)
	        	stage17Unlocked = true;
	      if (!stage17Unlocked){  
	        	stage17Star1.setVisibility(ImageView.INVISIBLE);
		   		stage17Star2.setImageResource(R.drawable.lock);
		   		stage17Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText18.setText(""); 
	      }else showStage17Display();
	}		
	
	/**
	 * Reads SubStage18; opens on nonzero stage17Point, and blanks pointText19 when locked.
	 */
	private void loadStage18Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage18", 0);
	        stage18Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage18Bonus = pd.getInt("TimeBonus", 0);	        
	        stage18Stars = pd.getInt("CurrentStar", 0);
	        if (stage17Point != 0)
	        	stage18Unlocked = true;
	      if (!stage18Unlocked){  
	        	stage18Star1.setVisibility(ImageView.INVISIBLE);
		   		stage18Star2.setImageResource(R.drawable.lock);
		   		stage18Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText19.setText(""); 
	      }else showStage18Display();
	}		
	
	/**
	 * Reads SubStage19; the gate is stage18Point and the locked label is pointText20.
	 */
	private void loadStage19Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage19", 0);
	        stage19Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage19Bonus = pd.getInt("TimeBonus", 0);	        
	        stage19Stars = pd.getInt("CurrentStar", 0);
	        if (stage18Point != 0)
	        	stage19Unlocked = true;
	      if (!stage19Unlocked){  
	        	stage19Star1.setVisibility(ImageView.INVISIBLE);
		   		stage19Star2.setImageResource(R.drawable.lock);
		   		stage19Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText20.setText(""); 
	      }else showStage19Display();
	}		
	
	/**
	 * Reads SubStage20, the last in the chain; it opens on nonzero stage19Point, and blanks
	 * pointText21 when locked. No stage depends on stage20Point.
	 */
	private void loadStage20Progress(){
		SharedPreferences pd = getSharedPreferences("SubStage20", 0);
	        stage20Point = pd.getInt("CurrentStagePoint", 0);	        
	        stage20Bonus = pd.getInt("TimeBonus", 0);	        
	        stage20Stars = pd.getInt("CurrentStar", 0);
	        if (stage19Point != 0)
	        	stage20Unlocked = true;
	      if (!stage20Unlocked){  
	        	stage20Star1.setVisibility(ImageView.INVISIBLE);
		   		stage20Star2.setImageResource(R.drawable.lock);
		   		stage20Star3.setVisibility(ImageView.INVISIBLE);
		   		pointText21.setText(""); 
	      }else showStage20Display();
	}		
	
	
	//---Show stars earned
	private void showStage1Display(){
		  // Shows points plus bonus only when points are positive, so a stage with 0 or negative
		  // points gets an empty label. Example: points 1200 and bonus 350 display as 1,550 in a
		  // locale that groups digits with commas.
		  if (stage1Point > 0){
			  String displayPoint = formatNumber(stage1Point + stage1Bonus);
			  	pointText2.setText(displayPoint);  
		  }else pointText2.setText("");
		    
		  // The branches grey out from the right, so the earned stars are always the leftmost
		  // ones: 0 greys all three, 1 greys the second and third, 2 greys only the third, and any
		  // other value greys none.
		  if (stage1Stars == 0) {desaturate(stage1Star1); desaturate(stage1Star2); desaturate(stage1Star3);}
		  else if (stage1Stars == 1) { desaturate(stage1Star2); desaturate(stage1Star3);}
		  else if (stage1Stars == 2) {desaturate (stage1Star3);} 
	}
	
	private void showStage2Display(){
		  // Same rules as stage 1, writing to pointText3 and stage2Star1 to stage2Star3; called
		  // only when stage 2 is unlocked.
		  if (stage2Point > 0){
			  String displayPoint = formatNumber(stage2Point + stage2Bonus);
			  	pointText3.setText(displayPoint);  
		  }else pointText3.setText("");
		    
		  if (stage2Stars == 0) {desaturate(stage2Star1); desaturate(stage2Star2); desaturate(stage2Star3);}
		  else if (stage2Stars == 1) { desaturate(stage2Star2); desaturate(stage2Star3);}
		  else if (stage2Stars == 2) {desaturate (stage2Star3);} 
	}
	
	private void showStage3Display(){
		  // Writes stage 3's total to pointText4; example: 2 stars greys only stage3Star3.
		  if (stage3Point > 0){
			  String displayPoint = formatNumber(stage3Point + stage3Bonus);
			  	pointText4.setText(displayPoint);  
		  }else pointText4.setText("");
		    
		  if (stage3Stars == 0) {desaturate(stage3Star1); desaturate(stage3Star2); desaturate(stage3Star3);}
		  else if (stage3Stars == 1) { desaturate(stage3Star2); desaturate(stage3Star3);}
		  else if (stage3Stars == 2) {desaturate (stage3Star3);} 
	}
	
	private void showStage4Display(){
		  // Writes stage 4's total to pointText5; a negative or zero point value leaves the label
		  // empty even though the stage is open.
		  if (stage4Point > 0){
			  String displayPoint = formatNumber(stage4Point + stage4Bonus);
			  	pointText5.setText(displayPoint);  
		  }else pointText5.setText("");
		    
		  if (stage4Stars == 0) {desaturate(stage4Star1); desaturate(stage4Star2); desaturate(stage4Star3);}
		  else if (stage4Stars == 1) { desaturate(stage4Star2); desaturate(stage4Star3);}
		  else if (stage4Stars == 2) {desaturate (stage4Star3);} 
	}
	
	private void showStage5Display(){
		  // Writes stage 5's total to pointText6; example: 1 star greys stage5Star2 and
		  // stage5Star3.
		  if (stage5Point > 0){
			  String displayPoint = formatNumber(stage5Point + stage5Bonus);
			  	pointText6.setText(displayPoint);  
		  }else pointText6.setText("");
		    
		  if (stage5Stars == 0) {desaturate(stage5Star1); desaturate(stage5Star2); desaturate(stage5Star3);}
		  else if (stage5Stars == 1) { desaturate(stage5Star2); desaturate(stage5Star3);}
		  else if (stage5Stars == 2) {desaturate (stage5Star3);} 
	}
	
	private void showStage6Display(){
		  // Writes stage 6's total to pointText7; 0 stars greys all three icons.
		  if (stage6Point > 0){
			  String displayPoint = formatNumber(stage6Point + stage6Bonus);
			  	pointText7.setText(displayPoint);  
		  }else pointText7.setText("");
		    
		  if (stage6Stars == 0) {desaturate(stage6Star1); desaturate(stage6Star2); desaturate(stage6Star3);}
		  else if (stage6Stars == 1) { desaturate(stage6Star2); desaturate(stage6Star3);}
		  else if (stage6Stars == 2) {desaturate (stage6Star3);} 
	}
	
	private void showStage7Display(){
		  // Writes stage 7's total to pointText8; example: points 900 and bonus 0 show as 900.
		  if (stage7Point > 0){
			  String displayPoint = formatNumber(stage7Point + stage7Bonus);
			  	pointText8.setText(displayPoint);  
		  }else pointText8.setText("");
		    
		  if (stage7Stars == 0) {desaturate(stage7Star1); desaturate(stage7Star2); desaturate(stage7Star3);}
		  else if (stage7Stars == 1) { desaturate(stage7Star2); desaturate(stage7Star3);}
		  else if (stage7Stars == 2) {desaturate (stage7Star3);} 
	}
	
	private void showStage8Display(){
		  // Writes stage 8's total to pointText9; with 3 stars no branch matches and all icons
		  // keep their colour.
		  if (stage8Point > 0){
			  String displayPoint = formatNumber(stage8Point + stage8Bonus);
			  	pointText9.setText(displayPoint);  
		  }else pointText9.setText("");
		    
		  if (stage8Stars == 0) {desaturate(stage8Star1); desaturate(stage8Star2); desaturate(stage8Star3);}
		  else if (stage8Stars == 1) { desaturate(stage8Star2); desaturate(stage8Star3);}
		  else if (stage8Stars == 2) {desaturate (stage8Star3);} 
	}
	
	private void showStage9Display(){
		  // Writes stage 9's total to pointText10, using the same star rules as the other stages.
		  if (stage9Point > 0){
			  String displayPoint = formatNumber(stage9Point + stage9Bonus);
			  	pointText10.setText(displayPoint);  
		  }else pointText10.setText("");
		    
		  if (stage9Stars == 0) {desaturate(stage9Star1); desaturate(stage9Star2); desaturate(stage9Star3);}
		  else if (stage9Stars == 1) { desaturate(stage9Star2); desaturate(stage9Star3);}
		  else if (stage9Stars == 2) {desaturate (stage9Star3);} 
	}
	
	private void showStage10Display(){
		  // Writes stage 10's total to pointText11; example: 2 stars greys only stage10Star3.
		  if (stage10Point > 0){
			  String displayPoint = formatNumber(stage10Point + stage10Bonus);
			  	pointText11.setText(displayPoint);  
		  }else pointText11.setText("");
		    
		  if (stage10Stars == 0) {desaturate(stage10Star1); desaturate(stage10Star2); desaturate(stage10Star3);}
		  else if (stage10Stars == 1) { desaturate(stage10Star2); desaturate(stage10Star3);}
		  else if (stage10Stars == 2) {desaturate (stage10Star3);} 
	}
	
	private void showStage11Display(){
		  // Writes stage 11's total to pointText12, using the same star rules as the other stages.
		  if (stage11Point > 0){
			  String displayPoint = formatNumber(stage11Point + stage11Bonus);
			  	pointText12.setText(displayPoint);  
		  }else pointText12.setText("");
		    
		  if (stage11Stars == 0) {desaturate(stage11Star1); desaturate(stage11Star2); desaturate(stage11Star3);}
		  else if (stage11Stars == 1) { desaturate(stage11Star2); desaturate(stage11Star3);}
		  else if (stage11Stars == 2) {desaturate (stage11Star3);} 
	}
	
	private void showStage12Display(){
		  // Writes stage 12's total to pointText13; example: 1 star greys stage12Star2 and
		  // stage12Star3.
		  if (stage12Point > 0){
			  String displayPoint = formatNumber(stage12Point + stage12Bonus);
			  	pointText13.setText(displayPoint);  
		  }else pointText13.setText("");
		    
		  if (stage12Stars == 0) {desaturate(stage12Star1); desaturate(stage12Star2); desaturate(stage12Star3);}
		  else if (stage12Stars == 1) { desaturate(stage12Star2); desaturate(stage12Star3);}
		  else if (stage12Stars == 2) {desaturate (stage12Star3);} 
	}
	
	private void showStage13Display(){
		  // Writes stage 13's total to pointText14, using the same star rules as the other stages.
		  if (stage13Point > 0){
			  String displayPoint = formatNumber(stage13Point + stage13Bonus);
			  	pointText14.setText(displayPoint);  
		  }else pointText14.setText("");
		    
		  if (stage13Stars == 0) {desaturate(stage13Star1); desaturate(stage13Star2); desaturate(stage13Star3);}
		  else if (stage13Stars == 1) { desaturate(stage13Star2); desaturate(stage13Star3);}
		  else if (stage13Stars == 2) {desaturate (stage13Star3);} 
	}
	
	private void showStage14Display(){
		  // Writes stage 14's total to pointText15; 0 stars greys all three icons.
		  if (stage14Point > 0){
			  String displayPoint = formatNumber(stage14Point + stage14Bonus);
			  	pointText15.setText(displayPoint);  
		  }else pointText15.setText("");
		    
		  if (stage14Stars == 0) {desaturate(stage14Star1); desaturate(stage14Star2); desaturate(stage14Star3);}
		  else if (stage14Stars == 1) { desaturate(stage14Star2); desaturate(stage14Star3);}
		  else if (stage14Stars == 2) {desaturate (stage14Star3);} 
	}
	
	private void showStage15Display(){
		  // Writes stage 15's total to pointText16, using the same star rules as the other stages.
		  if (stage15Point > 0){
			  String displayPoint = formatNumber(stage15Point + stage15Bonus);
			  	pointText16.setText(displayPoint);  
		  }else pointText16.setText("");
		    
		  if (stage15Stars == 0) {desaturate(stage15Star1); desaturate(stage15Star2); desaturate(stage15Star3);}
		  else if (stage15Stars == 1) { desaturate(stage15Star2); desaturate(stage15Star3);}
		  else if (stage15Stars == 2) {desaturate (stage15Star3);} 
	}
	
	private void showStage16Display(){
		  // Writes stage 16's total to pointText17; example: 2 stars greys only stage16Star3.
		  if (stage16Point > 0){
			  String displayPoint = formatNumber(stage16Point + stage16Bonus);
			  	pointText17.setText(displayPoint);  
		  }else pointText17.setText("");
		    
		  if (stage16Stars == 0) {desaturate(stage16Star1); desaturate(stage16Star2); desaturate(stage16Star3);}
		  else if (stage16Stars == 1) { desaturate(stage16Star2); desaturate(stage16Star3);}
		  else if (stage16Stars == 2) {desaturate (stage16Star3);} 
	}
	
	private void showStage17Display(){
		  // Writes stage 17's total to pointText18, using the same star rules as the other stages.
		  if (stage17Point > 0){
			  String displayPoint = formatNumber(stage17Point + stage17Bonus);
			  	pointText18.setText(displayPoint);  
		  }else pointText18.setText("");
		    
		  if (stage17Stars == 0) {desaturate(stage17Star1); desaturate(stage17Star2); desaturate(stage17Star3);}
		  else if (stage17Stars == 1) { desaturate(stage17Star2); desaturate(stage17Star3);}
		  else if (stage17Stars == 2) {desaturate (stage17Star3);} 
	}
	
	private void showStage18Display(){
		  // Writes stage 18's total to pointText19; example: 1 star greys stage18Star2 and
		  // stage18Star3.
		  if (stage18Point > 0){
			  String displayPoint = formatNumber(stage18Point + stage18Bonus);
			  	pointText19.setText(displayPoint);  
		  }else pointText19.setText("");
		    
		  if (stage18Stars == 0) {desaturate(stage18Star1); desaturate(stage18Star2); desaturate(stage18Star3);}
		  else if (stage18Stars == 1) { desaturate(stage18Star2); desaturate(stage18Star3);}
		  else if (stage18Stars == 2) {desaturate (stage18Star3);} 
	}
	
	private void showStage19Display(){
		  // Writes stage 19's total to pointText20, using the same star rules as the other stages.
		  if (stage19Point > 0){
			  String displayPoint = formatNumber(stage19Point + stage19Bonus);
			  	pointText20.setText(displayPoint);  
		  }else pointText20.setText("");
		    
		  if (stage19Stars == 0) {desaturate(stage19Star1); desaturate(stage19Star2); desaturate(stage19Star3);}
		  else if (stage19Stars == 1) { desaturate(stage19Star2); desaturate(stage19Star3);}
		  else if (stage19Stars == 2) {desaturate (stage19Star3);} 
	}
	
	private void showStage20Display(){
		  // Writes stage 20's total to pointText21, the last point label bound in bindViews.
		  if (stage20Point > 0){
			  String displayPoint = formatNumber(stage20Point + stage20Bonus);
			  	pointText21.setText(displayPoint);  
		  }else pointText21.setText("");
		    
		  if (stage20Stars == 0) {desaturate(stage20Star1); desaturate(stage20Star2); desaturate(stage20Star3);}
		  else if (stage20Stars == 1) { desaturate(stage20Star2); desaturate(stage20Star3);}
		  else if (stage20Stars == 2) {desaturate (stage20Star3);} 
	}
	//----------play click sound--------------
	private void playClickSound() {
	        // Does nothing when sound is off. Otherwise it asks the audio service for the music
	        // stream's current volume, uses that value for both channels, and plays the click once
	        // (loop 0) at normal rate (1f) with priority 1.
	        if (soundOn){
	        	AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	        	        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	        	       
	        	        // Play the sound with the current stream volume
	        	        soundPool.play(softClickSoundId, streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1f);}
	       
	        	    }
	//-----APPLY TYPEFACE
	private void applyTypeface(){
		//---Set Typeface
				Typeface tf = Typeface.createFromAsset(getAssets(),"sketchblock.ttf");
	
				// A single typeface built from the asset sketchblock.ttf is shared by the title
				// and all forty stage and point labels. This must run after bindViews, or these
				// fields would still be null.
				subTitleText.setTypeface(tf);
				
				stage1Text.setTypeface(tf);
		          pointText2.setTypeface(tf);
				stage2Text.setTypeface(tf);
		          pointText3.setTypeface(tf);	
				stage3Text.setTypeface(tf);
		          pointText4.setTypeface(tf);
				stage4Text.setTypeface(tf);
		          pointText5.setTypeface(tf);
				stage5Text.setTypeface(tf);
		          pointText6.setTypeface(tf);
				stage6Text.setTypeface(tf);
		          pointText7.setTypeface(tf);
				stage7Text.setTypeface(tf);
		          pointText8.setTypeface(tf);
				stage8Text.setTypeface(tf);
		          pointText9.setTypeface(tf);
				stage9Text.setTypeface(tf);
		          pointText10.setTypeface(tf);
				stage10Text.setTypeface(tf);
		          pointText11.setTypeface(tf);
				stage11Text.setTypeface(tf);
		          pointText12.setTypeface(tf);
				stage12Text.setTypeface(tf);
		          pointText13.setTypeface(tf);
				stage13Text.setTypeface(tf);
		          pointText14.setTypeface(tf);
				stage14Text.setTypeface(tf);
		          pointText15.setTypeface(tf);
				stage15Text.setTypeface(tf);
		          pointText16.setTypeface(tf);
				stage16Text.setTypeface(tf);
		          pointText17.setTypeface(tf);
				stage17Text.setTypeface(tf);
		          pointText18.setTypeface(tf);
				stage18Text.setTypeface(tf);
		          pointText19.setTypeface(tf);
				stage19Text.setTypeface(tf);
		          pointText20.setTypeface(tf);
				stage20Text.setTypeface(tf);
		          pointText21.setTypeface(tf);
	}
	//-----SET BUTTON LISTENERS
	private void setButtonListeners(){
		
		// goToStage takes difficulty, operation and the preference file name of the stage.
		// Difficulty groups the stages: 1 to 2 use 0, 3 to 5 use 1, 6 to 10 use 2, 11 to 15 use 3
		// and 16 to 20 use 4; the operation is 2 for every stage. Stage 1's listener has no lock
		// check.
		stage1Button.setOnClickListener(new OnClickListener(){
	        	@Override
			    public void onClick(View v) {
			     playClickSound();	
			    	// The name SubStage1 is the same preference file that loadStage1Progress
			    	// reads.
			    	goToStage(0,2,"SubStage1");   
			    }
			});

		stage2Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		// Unlock flags are read at tap time, so a tap on a locked stage does nothing, not
        		// even the click sound.
        		if (stage2Unlocked){
		     playClickSound();	
		    	goToStage(0,2,"SubStage2");   
        		}
        	}
		}
        );
		stage3Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage3Unlocked){
		     playClickSound();	
		    	// Stage 3 is the first stage at difficulty 1.
		    	goToStage(1,2,"SubStage3");   
        		}}
		}
        );	
		
		stage4Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage4Unlocked){
		     playClickSound();	
		    	goToStage(1,2,"SubStage4");   
        		}}
		}
        );	
		
		
		stage5Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage5Unlocked){
		     playClickSound();	
		    	goToStage(1,2,"SubStage5");   
        		}}
		}
        );
		
		
		stage6Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage6Unlocked){
		     playClickSound();	
		    	// Difficulty 2 covers stages 6 to 10.
		    	goToStage(2,2,"SubStage6");   
        		}}
		}
        );
		
		
		stage7Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage7Unlocked){
		     playClickSound();	
		    	goToStage(2,2,"SubStage7");   
			}}
		}
        );	
		
		stage8Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage8Unlocked){
		     playClickSound();	
		    	goToStage(2,2,"SubStage8");   
        		}}
		}
        );	
		
		stage9Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage9Unlocked){
		     playClickSound();	
		    	goToStage(2,2,"SubStage9");   
        		}}
		}
        );	
		
		stage10Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage10Unlocked){
		     playClickSound();	
		    	goToStage(2,2,"SubStage10");   
        		}}
		}
        );	
		
		
		stage11Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage11Unlocked){
		     playClickSound();	
		    	// Difficulty 3 covers stages 11 to 15.
		    	goToStage(3,2,"SubStage11");   
			}}
		}
        );	
		
		stage12Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage12Unlocked){
		     playClickSound();	
		    	goToStage(3,2,"SubStage12");   
        		}}
		}
        );	
		
		stage13Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage13Unlocked){
		     playClickSound();	
		    	goToStage(3,2,"SubStage13");   
        		}}
		}
        );	
		
		stage14Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage14Unlocked){
		     playClickSound();	
		    	goToStage(3,2,"SubStage14");   
        		}}
		}
        );	
		
		
		stage15Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage15Unlocked){
		     playClickSound();	
		    	goToStage(3,2,"SubStage15");   
				}}
		}
        );	
		
		
		stage16Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage16Unlocked){
		     playClickSound();	
		    	// Difficulty 4 covers stages 16 to 20.
		    	goToStage(4,2,"SubStage16");   
				}}
		}
        );	
		
		
		stage17Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage17Unlocked){
		     playClickSound();	
		    	goToStage(4,2,"SubStage17");   
				}}
		}
        );	
		
		
		stage18Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage18Unlocked){
		     playClickSound();	
		    	goToStage(4,2,"SubStage18");   
				}}
		}
        );	
		
		stage19Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage19Unlocked){
		     playClickSound();	
		    	goToStage(4,2,"SubStage19");   
				}}
		}
        );	
		
		stage20Button.setOnClickListener(new OnClickListener(){
        	@Override
		    public void onClick(View v) {
        		if (stage20Unlocked){
		     playClickSound();	
		    	goToStage(4,2,"SubStage20");   
				}}
		}
        );	
		
		
		
	}//-------------end Button listeners	
	
	//------------BACK BUTTON INTERFACE-----------------
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		private void goBack(){
			
		// Finishing before starting MainOperations keeps this screen off the back stack. finish
		// does not end the method, so the launch below still runs. makeCustomAnimation and
		// startActivity with an options bundle need API 16, which the TargetApi annotation
		// declares.
		finish();
			
		Intent x = new Intent(this,MainOperations.class);
		   	  // slide_in_right is the enter animation for MainOperations and slide_out_right the
		   	  // exit animation for this screen.
		   	  ActivityOptions opts = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_right);
		 	  startActivity(x, opts.toBundle()); 
		}
		
		  //-----------on back press-------------------
		  	   @Override
		  	    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		      	    	    	  
		  	    // Only the down event of the Back key is handled here. Returning true keeps the
		  	    // default Back handling from also running; any other key goes to the superclass.
		  	    if (keyCode == KeyEvent.KEYCODE_BACK 
		  	            && event.getAction() == KeyEvent.ACTION_DOWN) {
		  	        
		  	    	goBack();
		  	    	
		  	    	 return true;		  	    	  
		  	    }
		  	    return super.onKeyDown(keyCode, event);
		  	}

		  	   
		  	   //---------Desaturate----------
		  	   
		  	   
		  	 public void desaturate(ImageView iv) {
		  		 
		  	  // Saturation 0 makes the colour matrix a greyscale transform; applied as a colour
		  	  // filter, it greys the star without changing its drawable. A new matrix and filter
		  	  // are made on every call.
		  	  ColorMatrix matrix = new ColorMatrix();
		  	  matrix.setSaturation(0);

		  	  iv.setColorFilter(new ColorMatrixColorFilter(matrix));
		  	 } 
		  	 
		 	  /*---Format number with grouping separators---*/
			  private String formatNumber(int score){
				   // The int becomes its decimal string, is parsed back to a long, and goes
				   // through %,d, which inserts the default locale's grouping separator: 1550
				   // becomes 1,550 with comma grouping. The result stays null only if parsing
				   // throws.
				   String formatted = null;
				   try{
			           formatted = String.format("%,d", Long.valueOf(Long.parseLong(String.valueOf(score).toString())));
			       } catch (NumberFormatException ex)
			       { 
			       }
				  return formatted;
			   } 
				//---start Stage---
				private void goToStage(int dif, int op, String stage){
					// Both values are reread from preferences so the choice below uses what the
					// last launch stored.
					loadAdCount();
					loadAdNetworkIndex();
					
					
					// Unpurchased: an even tap count launches MathSub directly, and an odd count
					// picks one of three other activity classes by rotation index 0, 1 or 2. The
					// index advances on every tap and its cycle length of 3 is odd, so odd taps
					// reach all three. Starting from count 0 and index 0, taps 2, 4 and 6 pick the
					// index 1, index 0 and index 2 classes in turn.
					if(!purchased){
					if(adCount%2==0){
	  	  	  		nextIntent = new Intent(this,MathSub.class);
	  	  	  	     }	
	  	  		else if(adNetworkIndex==0){
	  	  				nextIntent = new Intent(this,MathSubStartApp.class);
	  	  			}
	  	  	  		else if(adNetworkIndex==1){
	  	  	  			nextIntent = new Intent(this,MathSubMobilecore.class);
	  	  	  		   }
	  	  	  		else if(adNetworkIndex==2){
	  	  	  			nextIntent = new Intent(this,MathSubAdmob.class);
	  	  	  		   }
					}else nextIntent = new Intent(this,MathSub.class);
	  	  	         
					  	  	  		
						  	  	  	// Extras under keys Diff, Operation and Stage carry the
						  	  	  	// button's arguments to whichever activity was chosen.
						  	  	  	nextIntent.putExtra("Diff", dif);
						  			nextIntent.putExtra("Operation",op);
						  			nextIntent.putExtra("Stage",stage);
						  			
						  			// Counter and index advance and are committed on every launch,
						  			// including purchased ones and even taps, before this screen
						  			// finishes.
						  			incrementAdCount();
						  			rotateAdNetwork();
	                         		// Finishing keeps this screen off the back stack, so leaving
	                         		// the stage does not come back here on its own.
	                         		finish();  
	                         		startActivity(nextIntent);
				}
				
				/**
				 * Key AdTime in file Adtime; defaults to 0 on first run.
				 */
				private void loadAdCount(){
					SharedPreferences x = getSharedPreferences("Adtime",0);
				       adCount = x.getInt("AdTime", 0);
				}
				
				/**
				 * Key Which in file WhichAd; defaults to 0. rotateAdNetwork is the writer in this
				 * class and keeps the value within 0 to 2.
				 */
				private void loadAdNetworkIndex(){
					SharedPreferences y = getSharedPreferences("WhichAd",0);
					adNetworkIndex = y.getInt("Which", 0);
				}
				
				private void incrementAdCount(){
					// Increments the cached counter and writes it back with commit, which saves
					// synchronously, so the next goToStage reads the new value. The parity of this
					// counter decides whether the next launch goes straight to MathSub.
					adCount++;
					SharedPreferences xx = getSharedPreferences("Adtime",0);
				  	   SharedPreferences.Editor diffEditor = xx.edit();
				  	   diffEditor.putInt("AdTime",adCount);
				  	   diffEditor.commit();
				}
				
				private void rotateAdNetwork(){
					// Wraps 2 back to 0, so the stored index cycles 0, 1, 2. Example: 2 becomes 3,
					// is reset to 0 and committed under key Which.
					adNetworkIndex++;
					if(adNetworkIndex == 3) adNetworkIndex = 0;
					
					SharedPreferences xy = getSharedPreferences("WhichAd",0);
					   SharedPreferences.Editor nwEditor = xy.edit();
					   nwEditor.putInt("Which",adNetworkIndex);
					   nwEditor.commit();
				}
				
				private void loadPurchaseState(){
					// Defaults to false when file Purchase or its key Purchase is missing.
					SharedPreferences x = getSharedPreferences("Purchase",0);
					purchased = x.getBoolean("Purchase", false);
				}
				}
