/*
 * Runs a timed arithmetic survival quiz on a fixed 720 by 1280 portrait scene, with a question
 * board on top and four answer tiles in a two-by-two grid below. b() loads preferences, textures,
 * fonts and sounds, and starts MobileCore. c() then builds the scene; it has to come second
 * because creating the labels reads the fonts b() loaded. A tap compares the tile's number with
 * correctChoiceIndex. A right answer restarts the per-question countdown, slides the tiles out and
 * back, and generates a question whose tier follows roundNumber, while a wrong tap or an expired
 * countdown calls endGame. endGame stores a record based on correct answers per second and shows a
 * result screen, and a tap there shows an interstitial or returns to Main.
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

import org.andengine.c.a.h;
import org.andengine.c.a.i;
import org.andengine.c.b.c_2;
import org.andengine.c.d.d;
import org.andengine.c.d.e;
import org.andengine.c.g.b_2;
import org.andengine.opengl.c.f;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * All game state lives in instance fields shared by the touch handlers, the delayed calls and the
 * setup methods, so each step of a round acts on whatever those fields were last set to rather
 * than on values passed between methods.
 */
public class MathSurvivalMobilecore extends SimpleBaseGameActivity{
	
	/**
	 * Fixed scene size. The coordinates written out across this class assume these values: the 360
	 * column split, tile rows starting at 640 and 960, and the 720 by 1280 overlays.
	 */
	int cameraWidth = 720;
	int cameraHeight= 1280;
	
	/**
	 * layoutType and layoutVariant choose the question and choice fonts in loadFontTextures and
	 * the label positions in createEquationLabels. With 0 and 1 as set here, the question uses the
	 * 170-size font centred at (360, 190), and the four choice labels use the 120-size fonts from
	 * the final else branch at x 90 and 400.
	 */
	int layoutType = 0;
	int layoutVariant = 1;
	
	String emptyText = "";
	
	// stage index
	int stageIndex = 0;
	
	//////////----------ALT MODES-------------//////////
	
	boolean useAltMode = false;
	
	//////////----------BACKGROUND-------------//////////

	org.andengine.opengl.c.c.c texturePlus,exclamationRegion, backgroundRegion, questionBoardRegion, choiceLeftRegion, choiceLeftGreyRegion, choiceRightRegion, choiceRightGreyRegion, choiceLeftRegionTwo, choiceLeftGreyRegionTwo, choiceRightRegionTwo, choiceRightGreyRegionTwo;

	/**
	 * Each image gets its own atlas, sized to that image: 720x1280 background, 720x640 board,
	 * 360x320 tiles and 36x36 burst icons. loadTextures calls f() on each atlas right after
	 * creating its region. The bottom row has its own Two atlases, built from the same tile images
	 * as the top row.
	 */
	org.andengine.opengl.c.a.a.a_2 exclamationAtlas, plusAtlas, backgroundAtlas, questionBoardAtlas, choiceLeftAtlas, choiceRightAtlas, choiceLeftGreyAtlas, choiceRightGreyAtlas, choiceLeftAtlasTwo, choiceRightAtlasTwo, choiceLeftGreyAtlasTwo, choiceRightGreyAtlasTwo;
	
	/**
	 * Each of the four tile positions has a normal sprite and a grey sprite at the same
	 * coordinates. The wrong-answer branches and highlightChoice* turn the grey one on and the
	 * normal one off, and resetChoiceColors switches them back. Every slide method moves both
	 * sprites of a pair with the same numbers, so the two stay on top of each other.
	 */
	org.andengine.c.f.a_2 backgroundSprite, questionBoardSprite, topLeftChoiceSprite, topRightChoiceSprite, bottomLeftChoiceSprite, bottomRightChoiceSprite,topLeftChoiceGreySprite, topRightChoiceGreySprite, bottomLeftChoiceGreySprite, bottomRightChoiceGreySprite;
	
	//////////----------RESULT-------------//////////
	
	org.andengine.c.c.a_2 resultPanel, skipOverlay,dimOverlay,footerPanel,statsPanel;	
	
	//////////----------FONTS-------------//////////
	
	org.andengine.d.d.a colorLime,colorLightGreen,colorYellow,colorOrange,colorDarkRed;
		
	/**
	 * resultFont is shared by the three result labels. The four choice fonts load the same file at
	 * the same size, but loadFontTextures gives each its own atlas.
	 */
	org.andengine.opengl.a.a_2 resultFont, choiceFont1,  choiceFont2,  choiceFont3, choiceFont4;
	
	/**
	 * Only the question atlas and font that match the layoutType/layoutVariant branch are created;
	 * the other question atlases and fonts stay null.
	 */
	org.andengine.opengl.c.a_2 questionFontAtlas, questionFontAtlas11x17, questionFontAtlas33x97, questionFontAtlas99x37, elapsedTimeFontAtlas, counterFontAtlas, countdownFontAtlas,
	secondsFontAtlas, resultFontAtlas, choiceFontAtlas1, choiceFontAtlas2, choiceFontAtlas3, choiceFontAtlas4;
	
	//////////----------TOUCH-------------//////////
	
	org.andengine.c.c.a_2 topLeftChoiceArea, topRightChoiceArea, bottomLeftChoiceArea, bottomRightChoiceArea;
	/**
	 * Tile last tapped, numbered 1 top-left, 2 top-right, 3 bottom-left and 4 bottom-right.
	 * placeChoiceLabels uses the same numbering for correctChoiceIndex, which is what lets
	 * checkAnswerCorrect compare the two directly.
	 */
	int selectedChoice;
	
	//////////----------BURST-------------//////////
	
	org.andengine.b.b.c.b burstTimer;
	
	/**
	 * Passed as the second constructor argument of every burst in the three spawn methods. None of
	 * the question timing reads it; that comes from questionSpeed.
	 */
	float questionSpeedBase = 25;
	
	/**
	 * answerScale and burstLifetime are used only as the third and fourth burst arguments of
	 * spawnPlusBurst. The wrong-answer and timeout bursts pass literals instead: 300 and 300, and
	 * 100 and 150.
	 */
	float answerScale = 50;
	int burstLifetime = 175;
	/**
	 * questionSpeed is where the countdown starts, in tenths of a second, so 200 gives 20.0
	 * seconds per question. generateRoundQuestion lowers it to 150, 100, 70 and 50 at rounds 30,
	 * 70, 150 and 250, and questionSpeedRound follows the same steps. burstScaleEnd also serves as
	 * the delay before each burst is given b(false).
	 */
	float burstScaleStart = 1f, burstScaleEnd = 0.75f, burstScaleMid = 0.5f, questionSpeed = 200, questionSpeedRound = questionSpeed;
	/**
	 * Number of the question on screen, starting at 1. When a run ends, it has roundNumber - 1
	 * correct answers, which is the value shown and saved.
	 */
	int roundNumber = 1;
	/**
	 * countdownTenths drops by one each tick, and countdownSeconds is recomputed from it as
	 * countdownTenths / 10, so 200 shows 20.0 and 37 shows 3.7. Both start at 200, and a tick that
	 * finds countdownSeconds at 0 ends the run.
	 */
	float countdownTenths = 200, countdownSeconds = countdownTenths;
	/**
	 * x position of the result time label. showResultPanel lowers it from 75 to 50 once the time
	 * is above 9 seconds and to 0 above 99, as the printed time gains digits. animateResultIn
	 * applies whichever value is current.
	 */
	int resultTimeOffset = 75;
	
	//////////----------PHYSICS-------------//////////
	
	private float burstStartX, burstStartY;
	
	//////////----------COLORS-------------//////////
	
	org.andengine.d.d.a colorBrown, colorGray, colorCream;
	
	//////////----------TEXTS-------------//////////
	
	b_2 questionText, questionTextDefault, questionText11x17, questionText33x97, questionText99x37, choiceText1, choiceText2, choiceText3, choiceText4, 
	elapsedTimeText, questionCountText, countdownText, resultNumberText, resultCorrectText, resultTimeText;
		
	//////////----------FONTS-------------//////////
	
	org.andengine.opengl.a.a_2 questionFont, questionFont11x17, questionFont33x97, questionFont99x37, elapsedTimeFont, counterFont, countdownFont, secondsFont;
	
	//////////----------CALCULATIONS-------------//////////
	
	 int operandA, operandB, operandC, correctAnswer, distractorOne, distractorTwo,  distractorThree, distractorPattern = 0,  correctChoicePosition, correctChoiceIndex, operandLimit;
	 /**
	  * choiceLabelOne always holds the correct answer, and choiceLabelTwo to Four hold the three
	  * distractors, all already padded by formatChoiceLabels. placeChoiceLabels decides which tile
	  * shows which label.
	  */
	 String choiceLabelOne, choiceLabelTwo,choiceLabelThree, choiceLabelFour;
	//////////----------TIMERS-------------//////////
	
	float elapsedSeconds;
	/**
	 * The stored record as read by loadSurvivalRecord. A value of 0 in either field is treated by
	 * saveSurvivalRecord as "nothing saved yet".
	 */
	int savedRoundCount;
	/**
	 * elapsedTenths counts countdown ticks over the whole run and is never reset between
	 * questions, so it measures total survival time. savedRate and currentRate are correct answers
	 * per second.
	 */
	float elapsedTenths=0, savedSeconds = 0, savedRate = 0, currentRate = 0;
	/**
	 * roundTimer is reassigned by every one-shot delay registered in this class, so it refers only
	 * to the latest one. countdownTimer is the repeating tick: startCountdown creates it and
	 * endGame passes it to scene.b.
	 */
	org.andengine.b.b.c.b roundTimer, countdownTimer;
	
	//////////----------BOOLEANS-------------//////////
	
	boolean answerCorrect = false;
	
	////////////////----------AUDIO-------------//////////////////
	boolean soundEnabled = false;
	
	private int unusedCounter = 0;
	
	/**
	 * Loaded from mfx/ by loadSoundEffects. winSound is played through playSoundIfEnabled when a
	 * run ends.
	 */
	private org.andengine.a.b.a_2 winSound, failSound;
	
	/**
	 * Short effects loaded from sfx/. correctSound plays on a right answer, and wrongSoundB plays
	 * when the countdown runs out.
	 */
	private org.andengine.a.c.a_2 finalCountShortSound, finalCountLongSound, gongSound, correctSound, wrongSoundA, wrongSoundB;

	/**
	 * Chooses between the two wrong-answer sounds in playWrongSound, which sets it to 2 itself
	 * just before testing it.
	 */
	int wrongSoundIndex = 0;
	
	///////////////////--------------MANAGERS-------------/////////////////
	
	e scene;
	/**
	 * burstSpriteOne and burstEffectOne belong to the plus burst for a right tap. The wrong-answer
	 * and timeout bursts share the Two fields, so each new burst of either kind replaces the
	 * reference to the previous one.
	 */
	private org.andengine.c.b.a.c burstSpriteOne, burstSpriteTwo;
	private org.andengine.c.b.b_2 burstEffectOne, burstEffectTwo;
	boolean flagUnused = false;
	
	/**
	 * Set by the first back press. While it is true, onKeyDown sends any later back press to
	 * exitGame.
	 */
	boolean exitPressed = false;
	
	/**
	 * adResponse is built in setupAdListener and passed to MobileCore.showInterstitial.
	 * adUnitReady turns true when the listener reports a ready ad unit.
	 */
	CallbackResponse adResponse;
	boolean adUnitReady = false;
	
	/**
	 * Returns options built around a camera at (0, 0) that is cameraWidth by cameraHeight and
	 * locked to PORTRAIT_FIXED. Every coordinate in this class is therefore in that 720 by 1280
	 * space.
	 */
	@Override
	public org.andengine.b.c.b a() {
		final org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, cameraWidth,cameraHeight);
		final org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true, org.andengine.b.c.e.PORTRAIT_FIXED,new org.andengine.b.c.a.b(),camera);
		engineOptions.d().b(true).a(true);	
		return engineOptions;
	}

	/**
	 * Runs the loading steps in dependency order. "gfx/" is handed over before loadTextures asks
	 * for images by bare name such as back.png. Preferences come first so soundEnabled and the
	 * saved record are known before anything plays or is saved. The MobileCore setup is posted to
	 * the UI thread with runOnUiThread rather than run inline.
	 */
	@Override
	protected void b() 
	{
		org.andengine.opengl.c.a.a.b.a("gfx/");
		loadGamePreferences();
		loadTextures();
		loadFontTextures();
		loadSoundEffects();		
		runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            initMobileCore();
	        }
	    });	
	}

	/**
	 * The build order matters. createEquationLabels must come before setupColorsAndTexts and
	 * resetResultColors, which write to the labels it creates. scheduleGameStart only queues the
	 * first question for one second later.
	 */
	@Override
	protected e c() 
	{
		dx.a(new org.andengine.c.h.c());
		scene = new e();
		createBoardSprites();	
		createEquationLabels();
		setupColorsAndTexts();
		createChoiceAreas();		
		scheduleGameStart();
		// Unregisters the tiles that createChoiceAreas has just registered, so taps are ignored
		// until scheduleGameStart registers them again after its delay.
		disableChoiceTouch();
		resetResultColors();

		// Register the ad listener on the UI thread
	    runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
	    setupAdListener();
	  }	  
	});	
		return scene;
	}

/**
 * Reads the sound switch and the stored survival record. Both have to be in place before the first
 * sound plays or a result is compared and saved.
 */
private void loadGamePreferences(){
	loadSoundSetting();	
	loadSurvivalRecord();	
}

/**
 * Colours are RGBA floats from 0 to 1. The label writes here replace the strings
 * createEquationLabels started the labels with, so this must run after it. The countdown label
 * starts at 20.0, the same as questionSpeed's 200 tenths.
 */
private void setupColorsAndTexts(){

	// createCountdownTask switches the countdown to light green, orange and dark red at 15, 10 and
	// 5 seconds left, and beginNextRound sets it back to lime for each new question.
	colorLime = new org.andengine.d.d.a(0.584f,0.933f,0.082f,1f);
	colorLightGreen = new org.andengine.d.d.a(0.839f,0.965f,0.165f,1f);
	colorYellow = new org.andengine.d.d.a(0.945f,0.949f,0.243f,1f);
	colorOrange = new org.andengine.d.d.a(0.949f,0.741f,0.243f,1f);
	colorDarkRed = new org.andengine.d.d.a(0.541f,0.027f,0.027f,1f);

	// Cream is used for the question, the counter and the result labels. Brown is the normal
	// choice text, and gray is the choice text of a highlighted wrong tile.
	colorCream = new org.andengine.d.d.a(0.878f,0.859f,0.820f,1f);
	colorBrown = new org.andengine.d.d.a(0.208f,0.145f,0.055f,1f);
	colorGray = new org.andengine.d.d.a(0.451f,0.451f,0.451f,1f);
	
	choiceText1.a(emptyText);
	choiceText2.a(emptyText);
	choiceText3.a(emptyText);
	choiceText4.a(emptyText);
	
	countdownText.a("20.0");
	questionCountText.a(emptyText);
	elapsedTimeText.a(emptyText);
	questionText.a(emptyText);
	
	countdownText.a(colorLime);
	elapsedTimeText.a(colorLime);
	
	questionText.a(colorCream);
	questionCountText.a(colorCream);
}

/**
 * Shows 1 when the first question appears, matching roundNumber's starting value.
 * advanceRoundCounter takes over from the second question on.
 */
private void resetCounterText(){
	questionCountText.a("1");
}

	/**
	 * Each region is placed at (0, 0) in its own atlas, and f() is called on that atlas right
	 * after. The two 36 by 36 images are the burst particles: plus for right taps, exclamation for
	 * wrong taps and timeouts.
	 */
	private void loadTextures(){
		
		backgroundAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 1280, f.b);
		backgroundRegion = org.andengine.opengl.c.a.a.b.a(backgroundAtlas, this, "back.png", 0, 0);
		backgroundAtlas.f();
		
		questionBoardAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 640, f.b);
		questionBoardRegion = org.andengine.opengl.c.a.a.b.a(questionBoardAtlas, this, "questionboard.png", 0, 0);
		questionBoardAtlas.f();
		
		choiceLeftAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceLeftRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftAtlas, this, "choiceboardLeft.png", 0, 0);
		choiceLeftAtlas.f();
		
		choiceLeftGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceLeftGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAtlas, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyAtlas.f();
	
		choiceRightAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceRightRegion = org.andengine.opengl.c.a.a.b.a(choiceRightAtlas, this, "choiceboardRight.png", 0, 0);
		choiceRightAtlas.f();
		
		choiceRightGreyAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceRightGreyRegion = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAtlas, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyAtlas.f();
	
		// The bottom row builds separate regions from the same two tile images, so the top and
		// bottom sprites never share a region object.
		choiceLeftAtlasTwo = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceLeftRegionTwo = org.andengine.opengl.c.a.a.b.a(choiceLeftAtlasTwo, this, "choiceboardLeft.png", 0, 0);
		choiceLeftAtlasTwo.f();
		
		choiceLeftGreyAtlasTwo = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceLeftGreyRegionTwo = org.andengine.opengl.c.a.a.b.a(choiceLeftGreyAtlasTwo, this, "choiceboardLeftGrey.png", 0, 0);
		choiceLeftGreyAtlasTwo.f();
	
		choiceRightAtlasTwo = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceRightRegionTwo = org.andengine.opengl.c.a.a.b.a(choiceRightAtlasTwo, this, "choiceboardRight.png", 0, 0);
		choiceRightAtlasTwo.f();
		
		choiceRightGreyAtlasTwo = new org.andengine.opengl.c.a.a.a_2(m(), 360, 320, f.b);
		choiceRightGreyRegionTwo = org.andengine.opengl.c.a.a.b.a(choiceRightGreyAtlasTwo, this, "choiceboardRightGrey.png", 0, 0);
		choiceRightGreyAtlasTwo.f();
		
		exclamationAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, f.b);
		exclamationRegion = org.andengine.opengl.c.a.a.b.a(exclamationAtlas, this, "exclamation.png", 0, 0);
		exclamationAtlas.f();
		
		plusAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 36, 36, f.b);
		texturePlus = org.andengine.opengl.c.a.a.b.a(plusAtlas, this, "plus.png", 0, 0);
		plusAtlas.f();		
	}
	
	/**
	 * Attaches the background, the question board, then each tile followed by its grey twin. The
	 * grey twins start with a(false) and the normal tiles do not, the same state resetChoiceColors
	 * restores later. The overlays and result rectangles are only created here: showResultPanel
	 * attaches skipOverlay and resultPanel later, and statsPanel and footerPanel sit at y 1500 and
	 * 1900, below the 1280-high camera.
	 */
	private void createBoardSprites(){
		
		backgroundSprite = new org.andengine.c.f.a_2(0,0,backgroundRegion, l());
		scene.b((org.andengine.c.b_2) backgroundSprite);	
		
		questionBoardSprite = new org.andengine.c.f.a_2(0,0,questionBoardRegion, l());
		scene.b((org.andengine.c.b_2) questionBoardSprite);
		
		topLeftChoiceSprite = new org.andengine.c.f.a_2(0,640,choiceLeftRegion, l());
		scene.b((org.andengine.c.b_2) topLeftChoiceSprite);
		
		topLeftChoiceGreySprite = new org.andengine.c.f.a_2(0,640,choiceLeftGreyRegion, l());
		scene.b((org.andengine.c.b_2) topLeftChoiceGreySprite);
		topLeftChoiceGreySprite.a(false);
		
		topRightChoiceSprite = new org.andengine.c.f.a_2(360,640,choiceRightRegion, l());
		scene.b((org.andengine.c.b_2) topRightChoiceSprite);
		
		topRightChoiceGreySprite = new org.andengine.c.f.a_2(360,640,choiceRightGreyRegion, l());
		scene.b((org.andengine.c.b_2) topRightChoiceGreySprite);
		topRightChoiceGreySprite.a(false);
		
		bottomLeftChoiceSprite = new org.andengine.c.f.a_2(0,960,choiceLeftRegionTwo, l());
		scene.b((org.andengine.c.b_2) bottomLeftChoiceSprite);
		
		bottomLeftChoiceGreySprite = new org.andengine.c.f.a_2(0,960,choiceLeftGreyRegionTwo, l());
		scene.b((org.andengine.c.b_2) bottomLeftChoiceGreySprite);
		bottomLeftChoiceGreySprite.a(false);
		
		bottomRightChoiceSprite = new org.andengine.c.f.a_2(360,960,choiceRightRegionTwo, l());
		scene.b((org.andengine.c.b_2) bottomRightChoiceSprite);
				
		bottomRightChoiceGreySprite = new org.andengine.c.f.a_2(360,960,choiceRightGreyRegionTwo, l());
		scene.b((org.andengine.c.b_2) bottomRightChoiceGreySprite);
		bottomRightChoiceGreySprite.a(false);
		
		dimOverlay = new org.andengine.c.c.a_2(0,0,cameraWidth,cameraHeight,l());
		dimOverlay.a(0f,0f,0f);
		dimOverlay.f(0.7f);
		
		// Full-screen rectangle whose handler reacts to event type 0, a touch down, by calling
		// showInterstitialOrExit. It only receives touches once registerSkipTouch has registered
		// it, 2.3 seconds into animateResultIn.
		skipOverlay = new org.andengine.c.c.a_2(0,0,cameraWidth,cameraHeight,l()){
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.e()) {		
					case 0: // touch down
						showInterstitialOrExit();
						break;
					default:
						break;
				}
				return true;
			}
		};
		
		skipOverlay.a(0f,0f,0f);
		skipOverlay.f(0f);
	
		resultPanel = new org.andengine.c.c.a_2(25,100,670,1080,l());                                                     //  <----- CONTENT CONTAINER
		resultPanel.a(0f,0f,0f);
		resultPanel.f(0f);

		statsPanel = new org.andengine.c.c.a_2(25,1500,670,350,l());                                                    //  <---- STATS ROW
		statsPanel.a(0f,0f,0f);
		statsPanel.f(0f);
	
		footerPanel = new org.andengine.c.c.a_2(25,1900,670,350,l());                                                    //  <----- BUTTON ROW
		footerPanel.a(0f,0f,0f);
		footerPanel.f(0f);
				
	}
	
	/**
	 * Picks one question label and one set of choice label positions from layoutType and
	 * layoutVariant. The branches mirror loadFontTextures: each one reads the font field the
	 * matching font branch loaded, and every other question font stays null, so the two methods
	 * must change together. Branches are tested in order, so the variant-3 cases are caught before
	 * the plain layoutType ones. The quoted strings are replaced by setupColorsAndTexts and
	 * generateRoundQuestion before a question shows.
	 */
	private void createEquationLabels(){
				
		// With the default layoutType 0 this first branch runs. It gives a centred label at x 360,
		// the middle of the 720-wide camera.
		if (layoutType ==0||(layoutType==1&&layoutVariant==3))
		{
			questionTextDefault = new b_2(360, 190, questionFont, "999 / 999",  new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),this.l()); 
			questionText = questionTextDefault;
			scene.b((org.andengine.c.b_2) questionText);
		}
		else if (layoutType ==2&&layoutVariant==3)
		{
			questionText11x17 = new b_2(360, 230, questionFont11x17, "11 x 17",  new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),this.l()); 
			questionText = questionText11x17;
			scene.b((org.andengine.c.b_2) questionText);
		}
		else if (layoutType ==3&&layoutVariant==3)
		{
			questionText33x97 = new b_2(360, 260, questionFont33x97, "33 x 97 x 23",  new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),this.l());  
			questionText = questionText33x97;
			scene.b((org.andengine.c.b_2) questionText);
		}
		else if (layoutType ==4&&layoutVariant==3)
		{
			questionText99x37 = new b_2(360, 270, questionFont99x37, "99 x 37 x 23 x 99",  new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),this.l());  
			questionText = questionText99x37;
			scene.b((org.andengine.c.b_2) questionText);
		}
		else if (layoutType ==0||layoutType ==1)
		{
			questionTextDefault = new b_2(360, 190, questionFont, "4 + 3",  new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),this.l()); 
			questionText = questionTextDefault;
			scene.b((org.andengine.c.b_2) questionText);
		}
		else if (layoutType ==2)
		{
			questionText11x17 = new b_2(360, 230, questionFont11x17, "11 + 17",  new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),this.l()); 
			questionText = questionText11x17;
			scene.b((org.andengine.c.b_2) questionText);
		}
		else if (layoutType ==3)
		{
			questionText33x97 = new b_2(360, 260, questionFont33x97, "33 + 97 + 23",  new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),this.l());  
			questionText = questionText33x97;
			scene.b((org.andengine.c.b_2) questionText);
		}
		
		else if (layoutType ==4)
		{
			questionText99x37 = new b_2(360, 270, questionFont99x37, "99 + 37 + 23 + 99",  new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),this.l());  
			questionText = questionText99x37;
			scene.b((org.andengine.c.b_2) questionText);
		}	
		
		// Choice x values of 90 and 400 fall inside tiles that begin at x 0 and 360. The y values
		// 720 and 1040 fall inside rows that begin at 640 and 960, each 320 high.
		if (layoutVariant==3)
		{
			choiceText1 = new b_2(90, 735, choiceFont1, "9239",  new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),this.l()); 
			scene.b((org.andengine.c.b_2) choiceText1);
			choiceText2 = new b_2(400, 735, choiceFont2,  "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText2);
			choiceText3 = new b_2(90, 1055, choiceFont3,  " 9999 ", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText3);
			choiceText4 = new b_2(400, 1055, choiceFont4,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText4);

		}
		else if (layoutVariant==2 && layoutType==4)
		{
			choiceText1 = new b_2(125, 745, choiceFont1, "9239",  new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),this.l()); 
			scene.b((org.andengine.c.b_2) choiceText1);
			choiceText2 = new b_2(435, 745, choiceFont2,  "9239", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText2);
			choiceText3 = new b_2(125, 1065, choiceFont3,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText3);
			choiceText4 = new b_2(435, 1065, choiceFont4,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText4);

		}
		else if (layoutVariant==5 && layoutType==3)
		{
			choiceText1 = new b_2(90, 720, choiceFont1, "9999",  new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),this.l()); 
			scene.b((org.andengine.c.b_2) choiceText1);
			choiceText2 = new b_2(400, 720, choiceFont2,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText2);
			choiceText3 = new b_2(90, 1040, choiceFont3,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText3);
			choiceText4 = new b_2(400, 1040, choiceFont4,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText4);

		}
		else if (layoutVariant==5 && layoutType==4)
		{
			choiceText1 = new b_2(90, 720, choiceFont1, "9999",  new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),this.l()); 
			scene.b((org.andengine.c.b_2) choiceText1);
			choiceText2 = new b_2(400, 720, choiceFont2,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText2);
			choiceText3 = new b_2(90, 1040, choiceFont3,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText3);
			choiceText4 = new b_2(400, 1040, choiceFont4,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText4);
		}
		else if (layoutVariant==6 && layoutType==3)
		{
			choiceText1 = new b_2(90, 720, choiceFont1, "9999",  new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),this.l()); 
			scene.b((org.andengine.c.b_2) choiceText1);
			choiceText2 = new b_2(400, 720, choiceFont2,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText2);
			choiceText3 = new b_2(90, 1040, choiceFont3,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText3);
			choiceText4 = new b_2(400, 1040, choiceFont4,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText4);
		}
		else if (layoutVariant==6 && layoutType==4)
		{
			choiceText1 = new b_2(90, 720, choiceFont1, "9999",  new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),this.l()); 
			scene.b((org.andengine.c.b_2) choiceText1);
			choiceText2 = new b_2(400, 720, choiceFont2,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText2);
			choiceText3 = new b_2(90, 1040, choiceFont3,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText3);
			choiceText4 = new b_2(400, 1040, choiceFont4,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText4);
		}
		else if (layoutVariant==7 && layoutType==3)
		{
			choiceText1 = new b_2(90, 720, choiceFont1, "9999",  new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),this.l()); 
			scene.b((org.andengine.c.b_2) choiceText1);
			choiceText2 = new b_2(400, 720, choiceFont2,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText2);
			choiceText3 = new b_2(90, 1040, choiceFont3,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText3);
			choiceText4 = new b_2(400, 1040, choiceFont4,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText4);
		}
		else if (layoutVariant==7 && layoutType==4)
		{
			choiceText1 = new b_2(90, 720, choiceFont1, "9999",  new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),this.l()); 
			scene.b((org.andengine.c.b_2) choiceText1);
			choiceText2 = new b_2(400, 720, choiceFont2,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText2);
			choiceText3 = new b_2(90, 1040, choiceFont3,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText3);
			choiceText4 = new b_2(400, 1040, choiceFont4,  "9999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText4);
		}
		else 
		{
			choiceText1 = new b_2(90, 720, choiceFont1, "99999",  new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),this.l()); 
			scene.b((org.andengine.c.b_2) choiceText1);
			choiceText2 = new b_2(400, 720, choiceFont2,  "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText2);
			choiceText3 = new b_2(90, 1040, choiceFont3,  "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText3);
			choiceText4 = new b_2(400, 1040, choiceFont4,  "99999", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), this.l());
			scene.b((org.andengine.c.b_2) choiceText4);
		}
			
		// The elapsed time and the question counter sit on the question board at y 520 and 510,
		// and the countdown sits near the top right at (680, 70). The three result labels are
		// created here but only attached by showResultPanel.
		elapsedTimeText = new b_2(680, 520, elapsedTimeFont, "9999.0",  new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),this.l()); 
		scene.b((org.andengine.c.b_2) elapsedTimeText);
		
		countdownText = new b_2(680, 70, countdownFont, "20.0",  new org.andengine.c.g.c(org.andengine.d.b_2.RIGHT),this.l());
		scene.b((org.andengine.c.b_2) countdownText);
		
		questionCountText = new b_2(120, 510, counterFont, "999",  new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),this.l());
		scene.b((org.andengine.c.b_2) questionCountText);

		resultNumberText = new b_2(360, 500, resultFont, "9999",  new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),this.l());
		resultCorrectText = new b_2(220, 600, resultFont, "Correct",  new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),this.l());
		// Takes resultTimeOffset at creation, which is 75 at this point. showResultPanel may
		// change the field, and animateResultIn positions the label with the new value.
		resultTimeText = new b_2(resultTimeOffset, 700, resultFont, "@ 9999 seconds",  new org.andengine.c.g.c(org.andengine.d.b_2.CENTER),this.l());
		
	}
	
	/**
	 * Loads chalk.ttf at one size per role. The question size depends on the branch: 170, 140, 125
	 * or 105, or 110 or 60 for the four-operand layout. The choices use 90 or 120, and the clock,
	 * counter and result fonts have fixed sizes. d() is called on each font right after it is
	 * made.
	 */
	private void loadFontTextures()
	{
		org.andengine.opengl.a.b.a("gfx/");
		
		// Same branch order as createEquationLabels. A font loaded here but not read there, or
		// read there but not loaded here, leaves the question label with a null font.
		if (layoutType==0||(layoutType==1&&layoutVariant==3))
		{
			questionFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			questionFont = org.andengine.opengl.a.b.a(n(), questionFontAtlas, getAssets(), "chalk.ttf", 170, true, android.graphics.Color.WHITE);
			questionFont.d();
		}
		else if (layoutType==2&&layoutVariant==3)
		{
			questionFontAtlas11x17 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			questionFont11x17 = org.andengine.opengl.a.b.a(n(), questionFontAtlas11x17, getAssets(), "chalk.ttf", 140, true, android.graphics.Color.WHITE);
			questionFont11x17.d();

		}
		else if (layoutType==3&&layoutVariant==3)
		{			
			questionFontAtlas33x97 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			questionFont33x97 = org.andengine.opengl.a.b.a(n(), questionFontAtlas33x97, getAssets(), "chalk.ttf", 125, true, android.graphics.Color.WHITE);
			questionFont33x97.d();
		}
		else if (layoutType==4&&layoutVariant==2){
			questionFontAtlas99x37 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			questionFont99x37 = org.andengine.opengl.a.b.a(n(), questionFontAtlas99x37, getAssets(), "chalk.ttf", 60, true, android.graphics.Color.WHITE);
			questionFont99x37.d();
		}
		else if (layoutType==4&&layoutVariant==3){			
			questionFontAtlas99x37 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			questionFont99x37 = org.andengine.opengl.a.b.a(n(), questionFontAtlas99x37, getAssets(), "chalk.ttf", 110, true, android.graphics.Color.WHITE);
			questionFont99x37.d();
		}
		
		else if (layoutType==0||layoutType==1)
		{
			questionFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			questionFont = org.andengine.opengl.a.b.a(n(), questionFontAtlas, getAssets(), "chalk.ttf", 170, true, android.graphics.Color.WHITE);
			questionFont.d();
		}
		else if (layoutType==2)
		{
			questionFontAtlas11x17 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			questionFont11x17 = org.andengine.opengl.a.b.a(n(), questionFontAtlas11x17, getAssets(), "chalk.ttf", 140, true, android.graphics.Color.WHITE);
			questionFont11x17.d();

		}
		else if (layoutType==3)
		{			
			questionFontAtlas33x97 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			questionFont33x97 = org.andengine.opengl.a.b.a(n(), questionFontAtlas33x97, getAssets(), "chalk.ttf", 105, true, android.graphics.Color.WHITE);
			questionFont33x97.d();
		}
		else if (layoutType==4&&layoutVariant==2){
			questionFontAtlas99x37 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			questionFont99x37 = org.andengine.opengl.a.b.a(n(), questionFontAtlas99x37, getAssets(), "chalk.ttf", 60, true, android.graphics.Color.WHITE);
			questionFont99x37.d();
		}
		else if (layoutType==4){			
			questionFontAtlas99x37 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			questionFont99x37 = org.andengine.opengl.a.b.a(n(), questionFontAtlas99x37, getAssets(), "chalk.ttf", 60, true, android.graphics.Color.WHITE);
			questionFont99x37.d();
		}
		
		// The choice fonts are 90 for variant 3 and for variant 2 with layoutType 4, and 120
		// otherwise, which with the defaults means 120.
		if (layoutVariant==2&&layoutType==4)
		{
			choiceFontAtlas1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			choiceFont1 = org.andengine.opengl.a.b.a(n(), choiceFontAtlas1, getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			choiceFont1.d();
			
			choiceFontAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			choiceFont2 = org.andengine.opengl.a.b.a(n(), choiceFontAtlas2, getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			choiceFont2.d();
			
			choiceFontAtlas3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			choiceFont3 = org.andengine.opengl.a.b.a(n(), choiceFontAtlas3, getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			choiceFont3.d();
			
			choiceFontAtlas4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			choiceFont4 = org.andengine.opengl.a.b.a(n(), choiceFontAtlas4, getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			choiceFont4.d();
		}
		else if (layoutVariant==3)
		{
			choiceFontAtlas1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			choiceFont1 = org.andengine.opengl.a.b.a(n(), choiceFontAtlas1, getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			choiceFont1.d();
			
			choiceFontAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			choiceFont2 = org.andengine.opengl.a.b.a(n(), choiceFontAtlas2, getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			choiceFont2.d();
			
			choiceFontAtlas3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			choiceFont3 = org.andengine.opengl.a.b.a(n(), choiceFontAtlas3, getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			choiceFont3.d();
			
			choiceFontAtlas4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			choiceFont4 = org.andengine.opengl.a.b.a(n(), choiceFontAtlas4, getAssets(), "chalk.ttf", 90, true, android.graphics.Color.WHITE);
			choiceFont4.d();
		}
		else {
			choiceFontAtlas1 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			choiceFont1 = org.andengine.opengl.a.b.a(n(), choiceFontAtlas1, getAssets(), "chalk.ttf", 120, true, android.graphics.Color.WHITE);
			choiceFont1.d();
			
			choiceFontAtlas2 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			choiceFont2 = org.andengine.opengl.a.b.a(n(), choiceFontAtlas2, getAssets(), "chalk.ttf", 120, true, android.graphics.Color.WHITE);
			choiceFont2.d();
			
			choiceFontAtlas3 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			choiceFont3 = org.andengine.opengl.a.b.a(n(), choiceFontAtlas3, getAssets(), "chalk.ttf", 120, true, android.graphics.Color.WHITE);
			choiceFont3.d();
			
			choiceFontAtlas4 = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
			choiceFont4 = org.andengine.opengl.a.b.a(n(), choiceFontAtlas4, getAssets(), "chalk.ttf", 120, true, android.graphics.Color.WHITE);
			choiceFont4.d();
		}
		
		// The elapsed-time, counter, countdown, seconds and result fonts are loaded the same way
		// whatever the layout fields hold.
		elapsedTimeFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
		elapsedTimeFont = org.andengine.opengl.a.b.a(n(), elapsedTimeFontAtlas, getAssets(), "chalk.ttf", 55, true, android.graphics.Color.WHITE);
		elapsedTimeFont.d();
		
		counterFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
		counterFont = org.andengine.opengl.a.b.a(n(), counterFontAtlas, getAssets(), "chalk.ttf", 70, true, android.graphics.Color.WHITE);
		counterFont.d();
		
		countdownFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
		countdownFont = org.andengine.opengl.a.b.a(n(), countdownFontAtlas, getAssets(), "chalk.ttf", 55, true, android.graphics.Color.WHITE);
		countdownFont.d();
		
		secondsFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 512, 512, f.b);
		secondsFont = org.andengine.opengl.a.b.a(n(), secondsFontAtlas, getAssets(), "chalk.ttf", 49, true, android.graphics.Color.WHITE);
		secondsFont.d();
		
		resultFontAtlas = new org.andengine.opengl.c.a.a.a_2(m(), 720, 512, f.b);
		resultFont = org.andengine.opengl.a.b.a(n(), resultFontAtlas, getAssets(), "chalk.ttf", 85, true, android.graphics.Color.WHITE);
		resultFont.d();
	
	}
	
	/**
	 * Builds four 360 by 320 touch rectangles over the tile quadrants, then attaches and registers
	 * each one. The four handlers differ only in the number they write to selectedChoice and in
	 * which grey/normal pair they switch. Within each handler the order matters:
	 * checkAnswerCorrect must run before showTouchFeedback and the if, because both read
	 * answerCorrect.
	 */
	private void createChoiceAreas(){
		
		topLeftChoiceArea = new org.andengine.c.c.a_2(0,640,360,320,l()){
			
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.e()) {		
					case 0: // touch down
					
					// highlight choice if flag is false, disable touch & move to next round
						
						selectedChoice = 1;
							
						// Sets answerCorrect from selectedChoice. The feedback call and the branch
						// below both depend on it.
						checkAnswerCorrect();
							
						// The two coordinates read from the event place the burst at the touch
						// point.
						final float correctX = pSceneTouchEvent.b();
						final float correctY = pSceneTouchEvent.c();
						showTouchFeedback(correctX,correctY);
						
						    			
						// A right answer unregisters all four tiles first, so no second tap can be
						// handled during the transition; scheduleRoundTransition registers them
						// again 1.4 later. A wrong answer greys this tile and calls
						// handleAnswerResult, which ends the run.
						if (answerCorrect)
						{   
								disableChoiceTouch();							
								beginNextRound();
						}				
						else
						{									
							topLeftChoiceGreySprite.a(true);
							topLeftChoiceSprite.a(false);
							handleAnswerResult();
							
						}			
						
						break;
					default:		
						break;
				}
				return true;
			}
		};
		
		scene.b((org.andengine.c.b_2) topLeftChoiceArea);	
		scene.a((d) topLeftChoiceArea);	
		topLeftChoiceArea.f(0);
		
		// Same steps as the top-left handler, with selectedChoice 2 and the top-right sprite pair.
		topRightChoiceArea = new org.andengine.c.c.a_2(360,640,360,320,l()){
			
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.e()) {		
					case 0: // touch down
					
					// highlight choice if flag is false, disable touch & move to next round
						
						selectedChoice = 2;
							
						checkAnswerCorrect();
							
						final float correctX = pSceneTouchEvent.b();
						final float correctY = pSceneTouchEvent.c();
						showTouchFeedback(correctX,correctY);
						
    			
						if (answerCorrect)
						{   
								disableChoiceTouch();							
								beginNextRound();
						}					
						else
						{
							
							topRightChoiceGreySprite.a(true);
							topRightChoiceSprite.a(false);
							handleAnswerResult();							
						}			
						
						break;
					default:		
						break;
				}
				return true;
			}
		};
		
		scene.b((org.andengine.c.b_2) topRightChoiceArea);	
		scene.a((d) topRightChoiceArea);	
		topRightChoiceArea.f(0);
		
		// Same steps as the top-left handler, with selectedChoice 3 and the bottom-left sprite
		// pair.
		bottomLeftChoiceArea = new org.andengine.c.c.a_2(0,960,360,320,l()){
			
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.e()) {		
					case 0: // touch down
					
					// highlight choice if flag is false, disable touch & move to next round
						
						selectedChoice = 3;
							
						checkAnswerCorrect();
							
						final float correctX = pSceneTouchEvent.b();
						final float correctY = pSceneTouchEvent.c();
						showTouchFeedback(correctX,correctY);
						
    			
						if (answerCorrect)
						{   
								disableChoiceTouch();							
								beginNextRound();
						}					
						else
						{							
							bottomLeftChoiceGreySprite.a(true);
							bottomLeftChoiceSprite.a(false);
							handleAnswerResult();
							
						}	
						
						break;
					default:		
						break;
				}
				return true;
			}
		};
		
		scene.b((org.andengine.c.b_2) bottomLeftChoiceArea);	
		scene.a((d) bottomLeftChoiceArea);	
		bottomLeftChoiceArea.f(0);

		// Same steps as the top-left handler, with selectedChoice 4 and the bottom-right sprite
		// pair.
		bottomRightChoiceArea = new org.andengine.c.c.a_2(360,960,360,320,l()){
			
			@Override
			public boolean a(final org.andengine.input.a.a_2 pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.e()) {		
					case 0: // touch down
					
					// highlight choice if flag is false, disable touch & move to next round
						
						selectedChoice = 4;
							
						checkAnswerCorrect();
							
						final float correctX = pSceneTouchEvent.b();
						final float correctY = pSceneTouchEvent.c();
						showTouchFeedback(correctX,correctY);
						
    			
						if (answerCorrect)
						{   
								disableChoiceTouch();							
								beginNextRound();
						}				
						else
						{    							
							bottomRightChoiceGreySprite.a(true);
							bottomRightChoiceSprite.a(false);
							handleAnswerResult();
							
						}					
						
						break;
					default:		
						break;
				}
				return true;
			}
		};
		
		scene.b((org.andengine.c.b_2) bottomRightChoiceArea);	
		scene.a((d) bottomRightChoiceArea);	
		bottomRightChoiceArea.f(0);
	}	
	
	/**
	 * Compares the tapped tile number with correctChoiceIndex, which placeChoiceLabels set for the
	 * current question. For example, tapping tile 3 when the answer was placed in tile 3 gives
	 * true, and any other tile gives false.
	 */
	private void checkAnswerCorrect(){
		
		if (selectedChoice==correctChoiceIndex) 
		{
			answerCorrect=true;
		}
		else{answerCorrect=false;}
			
	}
	/**
	 * Chooses the burst from answerCorrect: the exclamation image for a wrong tap, the plus image
	 * for a right one, both at the touch point.
	 */
	private void showTouchFeedback(final float eventX, final float eventY)
	{
		if (answerCorrect==false)
		{	
			spawnWrongAnswerBurst(eventX,eventY,exclamationRegion);
		}
		else 
		{
			spawnPlusBurst(eventX,eventY,texturePlus);
		}
	}
	
	/**
	 * Builds a fresh 10 by 10 emitter at burstStartX/Y and moves it to the touch point. It adds
	 * three modifiers to the effect (the number pairs (-200, 200) and (0, 360), and burstScaleEnd)
	 * and attaches the effect to the scene. A delayed call after burstScaleEnd, 0.75, then calls
	 * b(false) on burstEffectOne. Every right tap creates new emitter and effect objects.
	 */
	private void spawnPlusBurst(final float eventX, final float eventY, final org.andengine.opengl.c.c.c textureRegion){

		burstSpriteOne = new org.andengine.c.b.a.c(burstStartX, burstStartY, 10, 10);
		burstEffectOne = new c_2(burstSpriteOne, questionSpeedBase, answerScale, burstLifetime, textureRegion, l());
		burstSpriteOne.a(eventX, eventY);
			
		burstEffectOne.a(new org.andengine.c.b.b.e(-200, 200, -200, 200));
		burstEffectOne.a(new org.andengine.c.b.b.d(0, 360));		
		burstEffectOne.a(new org.andengine.c.b.c.a(burstScaleEnd));
			
		scene.b(burstEffectOne);	
		dx.a(burstTimer = new org.andengine.b.b.c.b(burstScaleEnd, false, new org.andengine.b.b.c.a(){
			
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {			
				burstEffectOne.b(false);				
			}
			
		}));	
	}
	
	/**
	 * Same steps as spawnPlusBurst, but it uses the Two fields, 300 and 300 in place of
	 * answerScale and burstLifetime, a wider (-400, 400) pair, no (0, 360) modifier and 2.3 for
	 * the last modifier. It is given b(false) after the same 0.75 delay.
	 */
	private void spawnWrongAnswerBurst(final float eventX, final float eventY, final org.andengine.opengl.c.c.c textureRegion){

		burstSpriteTwo = new org.andengine.c.b.a.c(burstStartX, burstStartY, 10, 10);
		burstEffectTwo = new c_2(burstSpriteTwo, questionSpeedBase, 300, 300, textureRegion, l());
		burstSpriteTwo.a(eventX, eventY);
			
		burstEffectTwo.a(new org.andengine.c.b.b.e(-400, 400, -400, 400));
		burstEffectTwo.a(new org.andengine.c.b.c.a(2.3f));
			
		scene.b(burstEffectTwo);	
		dx.a(burstTimer = new org.andengine.b.b.c.b(burstScaleEnd, false, new org.andengine.b.b.c.a(){
			
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {			
				burstEffectTwo.b(false);				
			}
			
		}));	
	}
	
	/**
	 * Matches spawnWrongAnswerBurst except for 100 and 150 as the third and fourth arguments.
	 * createCountdownTask calls it at the fixed point (620, 75), next to the countdown label at
	 * (680, 70), rather than at a touch point.
	 */
	private void spawnTimeoutBurst(final float eventX, final float eventY, final org.andengine.opengl.c.c.c textureRegion){

		burstSpriteTwo = new org.andengine.c.b.a.c(burstStartX, burstStartY, 10, 10);
		burstEffectTwo = new c_2(burstSpriteTwo, questionSpeedBase, 100, 150, textureRegion, l());
		burstSpriteTwo.a(eventX, eventY);
			
		burstEffectTwo.a(new org.andengine.c.b.b.e(-400, 400, -400, 400));
		burstEffectTwo.a(new org.andengine.c.b.c.a(2.3f));
			
		scene.b(burstEffectTwo);	
		dx.a(burstTimer = new org.andengine.b.b.c.b(burstScaleEnd, false, new org.andengine.b.b.c.a(){
			
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {			
				burstEffectTwo.b(false);				
			}
			
		}));	
	}
	
	/**
	 * Slow slides pass 0.7 as the first argument and fast ones 0.2. The board goes from 0 to -600
	 * and its label from 90 to -510, so the label keeps its 90 offset from the board edge all the
	 * way. At -600 the 360-wide tile ends at -240, entirely left of the camera.
	 */
	private void slideTopLeftOutSlow(){
		
		topLeftChoiceSprite.a(new h(0.7f,0, -600,org.andengine.d.h.a.b.a()));
		topLeftChoiceGreySprite.a(new h(0.7f,0, -600,org.andengine.d.h.a.b.a()));
		choiceText1.a(new h(0.7f,90,-510,org.andengine.d.h.a.b.a()));
		
	}
	
	private void slideTopLeftOutFast(){
		
		topLeftChoiceSprite.a(new h(0.2f,0, -600,org.andengine.d.h.a.b.a()));
		topLeftChoiceGreySprite.a(new h(0.2f,0, -600,org.andengine.d.h.a.b.a()));
		choiceText1.a(new h(0.2f,90,-510, org.andengine.d.h.a.b.a()));
	}
	
	private void slideBottomLeftOutSlow(){
		
		bottomLeftChoiceSprite.a(new h(0.7f,0, -600,org.andengine.d.h.a.b.a()));
		bottomLeftChoiceGreySprite.a(new h(0.7f,0, -600,org.andengine.d.h.a.b.a()));
		choiceText3.a(new h(0.7f,90,-510,org.andengine.d.h.a.b.a()));
	}
	
	private void slideBottomLeftOutFast(){
		
		bottomLeftChoiceSprite.a(new h(0.2f,0, -600,org.andengine.d.h.a.b.a()));
		bottomLeftChoiceGreySprite.a(new h(0.2f,0, -600,org.andengine.d.h.a.b.a()));
		choiceText3.a(new h(0.2f,90,-510,org.andengine.d.h.a.b.a()));
	}
	
	/**
	 * Moves the right-column tile outward, from x 360 to 960, past the 720-wide camera, with its
	 * label going from 400 to 1000. scheduleRoundTransition brings the tile back with
	 * slideTopRightLeftSlow.
	 */
	private void slideTopRightInSlow(){
		
		topRightChoiceSprite.a(new h(0.7f,360, 960,org.andengine.d.h.a.b.a()));
		topRightChoiceGreySprite.a(new h(0.7f,360, 960,org.andengine.d.h.a.b.a()));
		choiceText2.a(new h(0.7f,400,1000,org.andengine.d.h.a.b.a()));
	}

	
	private void slideTopRightInFast(){
		
		topRightChoiceSprite.a(new h(0.2f,360, 960,org.andengine.d.h.a.b.a()));
		topRightChoiceGreySprite.a(new h(0.2f,360, 960,org.andengine.d.h.a.b.a()));
		choiceText2.a(new h(0.2f,400,1000,org.andengine.d.h.a.b.a()));

	}
	
	private void slideBottomRightInSlow(){
		
		bottomRightChoiceSprite.a(new h(0.7f,360, 960,org.andengine.d.h.a.b.a()));
		bottomRightChoiceGreySprite.a(new h(0.7f,360,960,org.andengine.d.h.a.b.a()));
		choiceText4.a(new h(0.7f,400,1000, org.andengine.d.h.a.b.a()));
	}
	
	private void slideBottomRightInFast(){
		
		bottomRightChoiceSprite.a(new h(0.2f,360, 960,org.andengine.d.h.a.b.a()));
		bottomRightChoiceGreySprite.a(new h(0.2f,360,960, org.andengine.d.h.a.b.a()));
		choiceText4.a(new h(0.2f,400,1000, org.andengine.d.h.a.b.a()));
	}
	
	/**
	 * Reverses the left-column out slide: the board goes from -600 back to 0 and the label from
	 * -510 back to 90, the label x of the default layout.
	 */
	private void slideTopLeftInSlow(){
		
		topLeftChoiceSprite.a(new h(0.7f,-600, 0,org.andengine.d.h.a.b.a()));
		topLeftChoiceGreySprite.a(new h(0.7f,-600, 0,org.andengine.d.h.a.b.a()));
		choiceText1.a(new h(0.7f,-510,90,org.andengine.d.h.a.b.a()));
	}
	
	private void slideBottomLeftInSlow(){
		
		bottomLeftChoiceSprite.a(new h(0.7f,-600, 0,org.andengine.d.h.a.b.a()));
		bottomLeftChoiceGreySprite.a(new h(0.7f,-600, 0,org.andengine.d.h.a.b.a()));
		choiceText3.a(new h(0.7f,-510,90,org.andengine.d.h.a.b.a()));
	}
	
	/**
	 * Returns the right-column tile from 960 to 360 and its label from 1000 to 400, the positions
	 * it started the round at.
	 */
	private void slideTopRightLeftSlow(){
		
		topRightChoiceSprite.a(new h(0.7f,960, 360,org.andengine.d.h.a.b.a()));
		topRightChoiceGreySprite.a(new h(0.7f,960, 360,org.andengine.d.h.a.b.a()));
		choiceText2.a(new h(0.7f,1000,400,org.andengine.d.h.a.b.a()));
	}
	
	private void slideBottomRightLeftSlow(){
		
		bottomRightChoiceSprite.a(new h(0.7f,960, 360,org.andengine.d.h.a.b.a()));
		bottomRightChoiceGreySprite.a(new h(0.7f,960,360,org.andengine.d.h.a.b.a()));
		choiceText4.a(new h(0.7f,1000,400, org.andengine.d.h.a.b.a()));
	}
	
	/**
	 * Registers three one-shot delays counted from the tap that led here. At 0.5 the next question
	 * is generated and the counter advances, while the tiles are still moving out. At 0.8 all four
	 * tiles start a 0.7 return slide. At 1.4, 0.1 before that slide ends, the tiles take touches
	 * again. With useAltMode set, the run ends instead.
	 */
	private void scheduleRoundTransition(){		
		if (useAltMode==false)
		{			
			dx.a(roundTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a(){				
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {	
					// The question is generated before the counter moves, so its tier comes from
					// the old roundNumber: the question shown as 5 is generated with roundNumber
					// 4.
					generateRoundQuestion();
					advanceRoundCounter();
				}			
			}));	
			
			dx.a(roundTimer = new org.andengine.b.b.c.b(0.8f, false, new org.andengine.b.b.c.a(){				
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {	
						slideTopLeftInSlow();
						slideTopRightLeftSlow();
						slideBottomLeftInSlow();
						slideBottomRightLeftSlow();
				}			
			}));	
			
			dx.a(roundTimer = new org.andengine.b.b.c.b(1.4f, false, new org.andengine.b.b.c.a(){				
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {						
						enableChoiceTouch();
				}			
			}));	
		} 
		else{
			
			endGame();
			
		}	
	}	
	
	/**
	 * Used when the top-left tile held the right answer. That tile stays put for 0.5 and then
	 * takes its fast 0.2 slide, while the other three start their 0.7 slides at once.
	 * resetChoiceColors at 0.7 therefore runs just as both slides finish, with every tile away.
	 */
	private void scheduleLayoutOne(){
	
			dx.a(roundTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a(){				
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {					
						slideTopLeftOutFast();				
				}			
			}));	
			
			dx.a(roundTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a(){				
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {					
						resetChoiceColors();				
				}			
			}));	
				slideTopRightInSlow();
				slideBottomLeftOutSlow();	
				slideBottomRightInSlow();	
			
			scheduleRoundTransition();
	}
	
	/**
	 * Top-right version: the tapped tile waits 0.5 and uses slideTopRightInFast, while the other
	 * three leave slowly at once.
	 */
	private void scheduleLayoutTwo(){
		dx.a(roundTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a(){				
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {					
					slideTopRightInFast();				
			}			
		}));	
		
		dx.a(roundTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a(){				
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {						
					resetChoiceColors();				
			}			
		}));	
	
			slideTopLeftOutSlow();
			slideBottomLeftOutSlow();	
			slideBottomRightInSlow();		
	
			scheduleRoundTransition();
	}
	
	/**
	 * Bottom-left version: the tapped tile waits 0.5 and uses slideBottomLeftOutFast, while the
	 * other three leave slowly at once.
	 */
	private void scheduleLayoutThree(){
		
		dx.a(roundTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a(){				
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {					
					slideBottomLeftOutFast();				
			}			
		}));	
		
		dx.a(roundTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a(){				
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {						
					resetChoiceColors();				
			}			
		}));	
	
			slideTopLeftOutSlow();
			slideTopRightInSlow();	
			slideBottomRightInSlow();	
	
			scheduleRoundTransition();
	}
	
	/**
	 * Bottom-right version: the tapped tile waits 0.5 and uses slideBottomRightInFast, while the
	 * other three leave slowly at once.
	 */
	private void scheduleLayoutFour(){
	
		dx.a(roundTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a(){				
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {					
					slideBottomRightInFast();				
			}			
		}));	
		
		dx.a(roundTimer = new org.andengine.b.b.c.b(0.7f, false, new org.andengine.b.b.c.a(){				
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {						
					resetChoiceColors();				
			}			
		}));	
		
			slideTopLeftOutSlow();
			slideTopRightInSlow();	
			slideBottomLeftOutSlow();		
		
			scheduleRoundTransition();
	}
	
	/**
	 * Greys the text and switches to the grey sprite for one tile. Each of the four highlight
	 * methods does the same for its own tile, and handleAnswerResult's else branch picks one by
	 * selectedChoice.
	 */
	private void highlightChoiceOne() 
	{		
		choiceText1.a(colorGray);			
		topLeftChoiceGreySprite.a(true);
		topLeftChoiceSprite.a(false);
	}

	private void highlightChoiceTwo() 
	{

		choiceText2.a(colorGray);
		topRightChoiceGreySprite.a(true);
		topRightChoiceSprite.a(false);
	}

	private void highlightChoiceThree() 
	{
		
		choiceText3.a(colorGray);
		bottomLeftChoiceGreySprite.a(true);
		bottomLeftChoiceSprite.a(false);
	}

	private void highlightChoiceFour() 
	{
		
		choiceText4.a(colorGray);	
		bottomRightChoiceGreySprite.a(true);
		bottomRightChoiceSprite.a(false);
	}	
	
	/**
	 * Restores every tile to brown text with the normal sprite on and the grey one off. It runs at
	 * game start and 0.7 after each right answer, while the tiles are away.
	 */
	private void resetChoiceColors(){

		choiceText1.a(colorBrown);
		topLeftChoiceGreySprite.a(false);
		topLeftChoiceSprite.a(true);
		choiceText2.a(colorBrown);
		topRightChoiceGreySprite.a(false);
		topRightChoiceSprite.a(true);
		choiceText3.a(colorBrown);
		bottomLeftChoiceGreySprite.a(false);
		bottomLeftChoiceSprite.a(true);
		choiceText4.a(colorBrown);
		bottomRightChoiceGreySprite.a(false);
		bottomRightChoiceSprite.a(true);
		
	}
	
	/**
	 * Restarts the countdown for the next question: countdownTenths goes back to questionSpeed
	 * (200, shown as 20.0) and the colour to lime. countdownSeconds gets questionSpeedRound, a
	 * tenths value, but the next tick recomputes it as countdownTenths / 10, so the label never
	 * shows 200. generateRoundQuestion only runs 0.5 later, so a right answer to question 30 still
	 * gives question 31 a 20.0 countdown, and 15.0 starts with question 32. The countdown keeps
	 * ticking through the 1.4 transition.
	 */
	private void beginNextRound(){
		countdownTenths = questionSpeed;
		countdownSeconds = questionSpeedRound;
		countdownText.a(colorLime);
		playCorrectSound();
		if (selectedChoice == 1) {
			scheduleLayoutOne();
		}
		
		else if (selectedChoice == 2) {
			scheduleLayoutTwo();
		}
		
		else if (selectedChoice == 3) {
			scheduleLayoutThree();
		}
		
		else if (selectedChoice == 4) {
			scheduleLayoutFour();
		}		
	}
	
	/**
	 * stageIndex is set to 4 just before it is tested, so every wrong tap goes straight to
	 * endGame. The wrong-sound and highlight branch runs only for another stageIndex value.
	 */
	private void handleAnswerResult(){	
		stageIndex = 4;
		
		if (stageIndex == 4){
	
			endGame();
			
		}else{
			
			playWrongSound();		
			if (selectedChoice == 1) {
				highlightChoiceOne();	
			}
			
			else if (selectedChoice == 2) {
				highlightChoiceTwo();
		
			}
			
			else if (selectedChoice == 3) {
				highlightChoiceThree();
	
			}
			
			else if (selectedChoice == 4) {
				highlightChoiceFour();
	
			}	
		}		
	}
	
	/**
	 * Undoes the scene.a registration that createChoiceAreas and enableChoiceTouch make. The
	 * rectangles stay attached to the scene.
	 */
	private void disableChoiceTouch(){		
		scene.b((d) topLeftChoiceArea);
		scene.b((d) topRightChoiceArea);
		scene.b((d) bottomLeftChoiceArea);
		scene.b((d) bottomRightChoiceArea);
		
	}
	
	/**
	 * Called from scheduleGameStart and from the 1.4 delay in scheduleRoundTransition. Each time,
	 * disableChoiceTouch has run before it.
	 */
	private void enableChoiceTouch(){
		scene.a((d) topLeftChoiceArea);
		scene.a((d) topRightChoiceArea);
		scene.a((d) bottomLeftChoiceArea);
		scene.a((d) bottomRightChoiceArea);
		
	}
	/**
	 * Picks a tier from roundNumber: 1-3 tier one, 4-7 tier two, 8-15 tier three, 16 and above
	 * tier four. The question is generated before the counter advances, so the counter shows one
	 * more than the roundNumber used. On screen, tier one therefore covers questions 1 to 4 (the
	 * first two both generated with roundNumber 1), and tier four starts at question 17.
	 */
	private void generateRoundQuestion(){ 
		
		if (roundNumber <=3){	
			generateTierOneQuestion();
		}else if(roundNumber<=7&&roundNumber>3){	
			generateTierTwoQuestion();
		}else if(roundNumber<=15&&roundNumber>7){	
			generateTierThreeQuestion();
		}
		else if(roundNumber>15){	
			generateTierFourQuestion();
		}			
		
		//use for tiered speed increase

		if (roundNumber==15){
			// Runs once, for the question generated with roundNumber 15. That is the last
			// tier-three question; the tier-four strings that follow show up to three operands.
			questionText.e(0.6f);
		}
		
		// Each step is an exact match on roundNumber, so it happens once per run. The four steps
		// give 15.0, 10.0, 7.0 and 5.0 seconds.
		if (roundNumber == 30){
			questionSpeed = 150;
			questionSpeedRound = 150;
		}
		
		if (roundNumber == 70){
			questionSpeed = 100;
			questionSpeedRound = 100;
		}
		
		if (roundNumber == 150){
			questionSpeed = 70;
			questionSpeedRound = 70;
		}
		
		if (roundNumber == 250){
			questionSpeed = 50;
			questionSpeedRound = 50;
		}
	
	}
	
	/**
	 * Draws the tile for the right answer (1-4) and the operation (1-4) independently, each from a
	 * new Random. The chosen operation fills the operands, correctAnswer, the distractors and the
	 * question text, and then the labels are formatted and placed. The other three tier methods
	 * follow the same steps.
	 */
	private void generateTierOneQuestion(){
		
		correctChoicePosition = new Random().nextInt(4) + 1;
		
		int choice = new Random().nextInt(4) + 1;	
	
		if (choice==1)
		{
			generateTierOneAddition();
		}
		else if (choice==2)
		{
			generateTierOneSubtraction();
		}
		else if (choice==3){
			generateTierOneMultiplication();
		}
		else if (choice==4){
			generateTierOneDivision();
		}	
		
		formatChoiceLabels();
		placeChoiceLabels();
	}
	
	/**
	 * Operands run from 1 to 10, so answers run from 2 to 20.
	 */
	private void generateTierOneAddition(){
		 operandA = new Random().nextInt(10) + 1;
		 operandB = new Random().nextInt(10) + 1;
		 correctAnswer = operandA+operandB;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));		 
	}
	
	/**
	 * The operands are drawn independently, so the answer runs from -9 to 9. Zero and negative
	 * answers fall into setSmallDistractors and get two spaces of padding like single digits.
	 */
	private void generateTierOneSubtraction(){
		 operandA = new Random().nextInt(10) + 1;
		 operandB = new Random().nextInt(10) + 1;
		 correctAnswer = operandA-operandB;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB));
	}
	
	/**
	 * Products run from 1 to 100.
	 */
	private void generateTierOneMultiplication(){
		 operandA = new Random().nextInt(10) + 1;
		 operandB = new Random().nextInt(10) + 1;
		 correctAnswer = operandA*operandB;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB));
	}
	
	/**
	 * The dividend is built as quotient times divisor, so the division is always exact and
	 * correctAnswer equals tempQuotient, 1 to 10. For example, 7 and 6 give the question 42 / 6.
	 */
	private void generateTierOneDivision(){
		 int tempQuotient = new Random().nextInt(10) + 1;
		 operandB = new Random().nextInt(10) + 1;
		 operandA = tempQuotient*operandB;
		 correctAnswer = operandA/operandB;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}
	
/**
 * Same steps as tier one, with the wider ranges of the tier-two operations.
 */
private void generateTierTwoQuestion(){
		
		correctChoicePosition = new Random().nextInt(4) + 1;
		
		int choice = new Random().nextInt(4) + 1;	
	
		if (choice==1)
		{
			generateTierTwoAddition();
		}
		else if (choice==2)
		{
			generateTierTwoSubtraction();
		}
		else if (choice==3){
			generateTierTwoMultiplication();
		}
		else if (choice==4){
			generateTierTwoDivision();
		}	
		
		formatChoiceLabels();
		placeChoiceLabels();
	}
	
	/**
	 * Operands run from 1 to 20, so answers run from 2 to 40.
	 */
	private void generateTierTwoAddition(){
		 operandA = new Random().nextInt(20) + 1;
		 operandB = new Random().nextInt(20) + 1;
	
		 correctAnswer = operandA+operandB;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
		 
		 
	}
	
	/**
	 * Answers run from -19 to 19.
	 */
	private void generateTierTwoSubtraction(){
		 operandA = new Random().nextInt(20) + 1;
		 operandB = new Random().nextInt(20) + 1;
		 correctAnswer = operandA-operandB;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB));
	}
	
	/**
	 * First factor up to 20 and second up to 10, so products reach 200.
	 */
	private void generateTierTwoMultiplication(){
		 operandA = new Random().nextInt(20) + 1;
		 operandB = new Random().nextInt(10) + 1;
		 correctAnswer = operandA*operandB;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB));
	}
	
	/**
	 * Divisors up to 20 with quotients from 1 to 10, so dividends reach 200 while the division
	 * stays exact.
	 */
	private void generateTierTwoDivision(){
		 int tempQuotient = new Random().nextInt(10) + 1;
		 operandB = new Random().nextInt(20) + 1;
		 operandA = tempQuotient*operandB;
		 correctAnswer = operandA/operandB;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}
	
/**
 * Same steps as tier one, with the tier-three ranges.
 */
private void generateTierThreeQuestion(){
		
		correctChoicePosition = new Random().nextInt(4) + 1;
		
		int choice = new Random().nextInt(4) + 1;	
	
		if (choice==1)
		{
			generateTierThreeAddition();
		}
		else if (choice==2)
		{
			generateTierThreeSubtraction();
		}
		else if (choice==3){
			generateTierThreeMultiplication();
		}
		else if (choice==4){
			generateTierThreeDivision();
		}	
		
		formatChoiceLabels();
		placeChoiceLabels();
	}
	
	/**
	 * nextInt(99) + 1 gives 1 to 99, so sums run from 2 to 198.
	 */
	private void generateTierThreeAddition(){
		 operandA = new Random().nextInt(99) + 1;
		 operandB = new Random().nextInt(99) + 1;		 
		 correctAnswer = operandA+operandB;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB));
		 
	}
	
	/**
	 * Answers run from -98 to 98.
	 */
	private void generateTierThreeSubtraction(){
		 operandA = new Random().nextInt(99) + 1;
		 operandB = new Random().nextInt(99) + 1;
		 correctAnswer = operandA-operandB;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB));
	}
	
	/**
	 * Up to 40 times 20, so products reach 800.
	 */
	private void generateTierThreeMultiplication(){
		 operandA = new Random().nextInt(40) + 1;
		 operandB = new Random().nextInt(20) + 1;
		 correctAnswer = operandA*operandB;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB));
	}
	
	/**
	 * Divisor from 1 to 50 and quotient from 1 to 10, so dividends reach 500.
	 */
	private void generateTierThreeDivision(){
		 int tempQuotient = new Random().nextInt(10) + 1;
		 operandB = new Random().nextInt(50) + 1;
		 operandA = tempQuotient*operandB;
		 correctAnswer = operandA/operandB;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}
	
/**
 * Same steps as tier one. Here addition, subtraction and multiplication use three operands.
 */
private void generateTierFourQuestion(){
		
		correctChoicePosition = new Random().nextInt(4) + 1;
		
		int choice = new Random().nextInt(4) + 1;	
	
		if (choice==1)
		{
			generateTierFourAddition();
		}
		else if (choice==2)
		{
			generateTierFourSubtraction();
		}
		else if (choice==3){
			generateTierFourMultiplication();
		}
		else if (choice==4){
			generateTierFourDivision();
		}	
		
		formatChoiceLabels();
		placeChoiceLabels();
	}
	
	/**
	 * Three operands from 1 to 99 give sums from 3 to 297.
	 */
	private void generateTierFourAddition(){
		 operandA = new Random().nextInt(99) + 1;
		 operandB = new Random().nextInt(99) + 1;		 
		 operandC = new Random().nextInt(99) + 1;		 
		 correctAnswer = operandA+operandB+operandC;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " + " + String.valueOf(operandB)+" + "+ String.valueOf(operandC));
		 
	}
	
	/**
	 * operandA runs from 100 to 999. Below 200 the two subtrahends are capped by operandLimit =
	 * operandA / 2, otherwise by 100, and each is drawn from 1 to operandLimit - 1. Their sum
	 * therefore stays below operandA and the answer is at least 2: with 150 the limit is 75, both
	 * values are at most 74, and 150 - 74 - 74 = 2. The limit is never below 50, so the bound
	 * given to nextInt stays positive.
	 */
	private void generateTierFourSubtraction(){
		 operandA = new Random().nextInt(900) + 100;
		 
		 if (operandA<200){operandLimit = operandA/2;}else {operandLimit = 100;}
		 operandB = new Random().nextInt(operandLimit-1) + 1;
		 operandC = new Random().nextInt(operandLimit-1) + 1;
		 correctAnswer = operandA-operandB-operandC;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " - " + String.valueOf(operandB)+" - "+ String.valueOf(operandC));
	}
	
	/**
	 * Factors of 1-10, 1-10 and 1-9 give products up to 900.
	 */
	private void generateTierFourMultiplication(){
		 operandA = new Random().nextInt(10) + 1;
		 operandB = new Random().nextInt(10) + 1;
		 operandC = new Random().nextInt(9) + 1;
		 correctAnswer = operandA*operandB*operandC;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " x " + String.valueOf(operandB)+" x "+ String.valueOf(operandC));
	}
	
	/**
	 * Divisor from 1 to 90 and quotient from 1 to 10 give dividends up to 900. This one shows two
	 * operands, not three.
	 */
	private void generateTierFourDivision(){
		 int tempQuotient = new Random().nextInt(10) + 1;
		 operandB = new Random().nextInt(90) + 1;
		 operandA = tempQuotient*operandB;
		 correctAnswer = operandA/operandB;
		 prepareChoiceOptions();
		 questionText.a(String.valueOf(operandA) + " / " + String.valueOf(operandB));
	}
	
	/**
	 * Draws one of eight offset patterns and applies it within the bracket that holds
	 * correctAnswer: at most 5, 10, 25, 50 or 100, or above 100. In every bracket and pattern the
	 * three offsets are non-zero and differ from each other, so the four numbers shown are always
	 * distinct. For example, correctAnswer 7 with pattern 2 falls in the 10 bracket and gives 8, 5
	 * and 14.
	 */
	private void prepareChoiceOptions(){
		distractorPattern = new Random().nextInt(8) + 1;
		
		if (correctAnswer <= 5){

			setSmallDistractors();
		}else if (correctAnswer <= 10){

			setTenDistractors();
		}else if (correctAnswer <= 25){

			setTwentyFiveDistractors();
		}else if (correctAnswer <= 50){

			setFiftyDistractors();
		}else if (correctAnswer <= 100){

			setHundredDistractors();
		}else{
			
			// Only tiers two to four produce answers above 100. Offsets here run from -50 to +125,
			// and the lowest answer in the bracket is 101, so the smallest possible distractor is
			// 51.
			if (distractorPattern == 1 )
			{
				distractorOne =  correctAnswer-22;
				distractorTwo =  correctAnswer-15;
				distractorThree =  correctAnswer-25;
			}else if (distractorPattern == 2 )
			{
				distractorOne =  correctAnswer+23;
				distractorTwo =  correctAnswer-17;
				distractorThree =  correctAnswer+24;
			}else if (distractorPattern == 3 )
			{
				distractorOne =  correctAnswer+11;
				distractorTwo =  correctAnswer-35;
				distractorThree =  correctAnswer-20;
			}else if (distractorPattern == 4 )
			{
				distractorOne =  correctAnswer+29;
				distractorTwo =  correctAnswer-50;
				distractorThree =  correctAnswer-11;
			}else if (distractorPattern == 5 )
			{
				distractorOne =  correctAnswer+72;
				distractorTwo =  correctAnswer-12;
				distractorThree =  correctAnswer-30;
			}else if (distractorPattern == 6 )
			{
				distractorOne =  correctAnswer+110;
				distractorTwo =  correctAnswer-20;
				distractorThree =  correctAnswer-30;
			}else if (distractorPattern == 7 )
			{
				distractorOne =  correctAnswer+30;
				distractorTwo =  correctAnswer-30;
				distractorThree =  correctAnswer-10;
			}
			else if (distractorPattern == 8 )
			{
				distractorOne =  correctAnswer+125;
				distractorTwo =  correctAnswer-22;
				distractorThree =  correctAnswer-37;
			}
		}
	}
		
	/**
	 * Every offset here is positive, so for answers of 5 or less (including zero and negative
	 * subtraction results) the right answer is always the smallest of the four numbers.
	 */
	private void setSmallDistractors(){
		
		if (distractorPattern == 1 )
		{
			distractorOne =  correctAnswer+1;
			distractorTwo =  correctAnswer+2;
			distractorThree =  correctAnswer+5;
		}else if (distractorPattern == 2 )
		{
			distractorOne =  correctAnswer+1;
			distractorTwo =  correctAnswer+2;
			distractorThree =  correctAnswer+7;
		}else if (distractorPattern == 3 )
		{
			distractorOne =  correctAnswer+1;
			distractorTwo =  correctAnswer+3;
			distractorThree =  correctAnswer+2;
		}else if (distractorPattern == 4 )
		{
			distractorOne =  correctAnswer+5;
			distractorTwo =  correctAnswer+4;
			distractorThree =  correctAnswer+7;
		}else if (distractorPattern == 5 )
		{
			distractorOne =  correctAnswer+5;
			distractorTwo =  correctAnswer+6;
			distractorThree =  correctAnswer+7;
		}else if (distractorPattern == 6 )
		{
			distractorOne =  correctAnswer+4;
			distractorTwo =  correctAnswer+2;
			distractorThree =  correctAnswer+1;
		}else if (distractorPattern == 7 )
		{
			distractorOne =  correctAnswer+5;
			distractorTwo =  correctAnswer+1;
			distractorThree =  correctAnswer+2;
		}
		else if (distractorPattern == 8 )
		{
			distractorOne =  correctAnswer+5;
			distractorTwo =  correctAnswer+7;
			distractorThree =  correctAnswer+2;
		}
	}
	
	/**
	 * Covers answers 6 to 10 with offsets from -4 to +25, so no distractor goes below 2.
	 */
	private void setTenDistractors(){
		
		if (distractorPattern == 1 )
		{
			distractorOne =  correctAnswer-1;
			distractorTwo =  correctAnswer+1;
			distractorThree =  correctAnswer+5;
		}else if (distractorPattern == 2 )
		{
			distractorOne =  correctAnswer+1;
			distractorTwo =  correctAnswer-2;
			distractorThree =  correctAnswer+7;
		}else if (distractorPattern == 3 )
		{
			distractorOne =  correctAnswer+1;
			distractorTwo =  correctAnswer-1;
			distractorThree =  correctAnswer-2;
		}else if (distractorPattern == 4 )
		{
			distractorOne =  correctAnswer+5;
			distractorTwo =  correctAnswer-4;
			distractorThree =  correctAnswer+7;
		}else if (distractorPattern == 5 )
		{
			distractorOne =  correctAnswer+5;
			distractorTwo =  correctAnswer+6;
			distractorThree =  correctAnswer+7;
		}else if (distractorPattern == 6 )
		{
			distractorOne =  correctAnswer+8;
			distractorTwo =  correctAnswer+2;
			distractorThree =  correctAnswer+9;
		}else if (distractorPattern == 7 )
		{
			distractorOne =  correctAnswer+3;
			distractorTwo =  correctAnswer-3;
			distractorThree =  correctAnswer-2;
		}
		else if (distractorPattern == 8 )
		{
			distractorOne =  correctAnswer+25;
			distractorTwo =  correctAnswer-2;
			distractorThree =  correctAnswer+15;
		}
	}
	
	/**
	 * Covers answers 11 to 25 with offsets from -7 to +25, so no distractor goes below 4.
	 */
	private void setTwentyFiveDistractors(){
		
		if (distractorPattern == 1 )
		{
			distractorOne =  correctAnswer-1;
			distractorTwo =  correctAnswer-5;
			distractorThree =  correctAnswer+5;
		}else if (distractorPattern == 2 )
		{
			distractorOne =  correctAnswer+1;
			distractorTwo =  correctAnswer-2;
			distractorThree =  correctAnswer+7;
		}else if (distractorPattern == 3 )
		{
			distractorOne =  correctAnswer+1;
			distractorTwo =  correctAnswer-1;
			distractorThree =  correctAnswer-2;
		}else if (distractorPattern == 4 )
		{
			distractorOne =  correctAnswer+5;
			distractorTwo =  correctAnswer-5;
			distractorThree =  correctAnswer-7;
		}else if (distractorPattern == 5 )
		{
			distractorOne =  correctAnswer+5;
			distractorTwo =  correctAnswer-6;
			distractorThree =  correctAnswer+7;
		}else if (distractorPattern == 6 )
		{
			distractorOne =  correctAnswer+8;
			distractorTwo =  correctAnswer-2;
			distractorThree =  correctAnswer+9;
		}else if (distractorPattern == 7 )
		{
			distractorOne =  correctAnswer+3;
			distractorTwo =  correctAnswer-3;
			distractorThree =  correctAnswer-2;
		}
		else if (distractorPattern == 8 )
		{
			distractorOne =  correctAnswer+25;
			distractorTwo =  correctAnswer-2;
			distractorThree =  correctAnswer-5;
		}
	}
	
	/**
	 * Covers answers 26 to 50 with offsets from -25 to +25. The worst case is 26 - 25 = 1.
	 */
	private void setFiftyDistractors(){
		
		if (distractorPattern == 1 )
		{
			distractorOne =  correctAnswer-10;
			distractorTwo =  correctAnswer-15;
			distractorThree =  correctAnswer-25;
		}else if (distractorPattern == 2 )
		{
			distractorOne =  correctAnswer+10;
			distractorTwo =  correctAnswer-15;
			distractorThree =  correctAnswer+25;
		}else if (distractorPattern == 3 )
		{
			distractorOne =  correctAnswer+1;
			distractorTwo =  correctAnswer-15;
			distractorThree =  correctAnswer-2;
		}else if (distractorPattern == 4 )
		{
			distractorOne =  correctAnswer+10;
			distractorTwo =  correctAnswer-5;
			distractorThree =  correctAnswer-10;
		}else if (distractorPattern == 5 )
		{
			distractorOne =  correctAnswer+12;
			distractorTwo =  correctAnswer-5;
			distractorThree =  correctAnswer-10;
		}else if (distractorPattern == 6 )
		{
			distractorOne =  correctAnswer+7;
			distractorTwo =  correctAnswer-15;
			distractorThree =  correctAnswer-9;
		}else if (distractorPattern == 7 )
		{
			distractorOne =  correctAnswer+12;
			distractorTwo =  correctAnswer-15;
			distractorThree =  correctAnswer-12;
		}
		else if (distractorPattern == 8 )
		{
			distractorOne =  correctAnswer+15;
			distractorTwo =  correctAnswer-10;
			distractorThree =  correctAnswer-15;
		}
	}
	
	/**
	 * Covers answers 51 to 100 with offsets from -25 to +25, so no distractor goes below 26.
	 */
	private void setHundredDistractors(){
		
		if (distractorPattern == 1 )
		{
			distractorOne =  correctAnswer-10;
			distractorTwo =  correctAnswer-15;
			distractorThree =  correctAnswer-25;
		}else if (distractorPattern == 2 )
		{
			distractorOne =  correctAnswer+10;
			distractorTwo =  correctAnswer-15;
			distractorThree =  correctAnswer+25;
		}else if (distractorPattern == 3 )
		{
			distractorOne =  correctAnswer+10;
			distractorTwo =  correctAnswer-15;
			distractorThree =  correctAnswer-20;
		}else if (distractorPattern == 4 )
		{
			distractorOne =  correctAnswer+20;
			distractorTwo =  correctAnswer-10;
			distractorThree =  correctAnswer-20;
		}else if (distractorPattern == 5 )
		{
			distractorOne =  correctAnswer+22;
			distractorTwo =  correctAnswer-10;
			distractorThree =  correctAnswer-20;
		}else if (distractorPattern == 6 )
		{
			distractorOne =  correctAnswer+17;
			distractorTwo =  correctAnswer-25;
			distractorThree =  correctAnswer-19;
		}else if (distractorPattern == 7 )
		{
			distractorOne =  correctAnswer+12;
			distractorTwo =  correctAnswer-15;
			distractorThree =  correctAnswer-12;
		}
		else if (distractorPattern == 8 )
		{
			distractorOne =  correctAnswer+25;
			distractorTwo =  correctAnswer-20;
			distractorThree =  correctAnswer-25;
		}
	}
	
	/**
	 * Pads each number with leading spaces up to three characters: 7 becomes two spaces then 7, 42
	 * one space then 42, and 120 stays as it is. Any negative value is below 10, so it also gets
	 * two spaces. Four-digit values get no padding.
	 */
	private void formatChoiceLabels(){
		
		//LABEL FORMATTER
		if (correctAnswer<10)
		{
			choiceLabelOne=" "+" "+String.valueOf(correctAnswer);
		}
		else if (correctAnswer<100)
		{
			choiceLabelOne=" "+String.valueOf(correctAnswer);
		}
		else
		{
			choiceLabelOne=String.valueOf(correctAnswer);
		}
		
		if (distractorOne<10)
		{
			choiceLabelTwo=" "+" "+String.valueOf(distractorOne);
		}
		else if (distractorOne<100)
		{
			choiceLabelTwo=" "+String.valueOf(distractorOne);
		}
		else
		{
			choiceLabelTwo=String.valueOf(distractorOne);
		}
		
		if (distractorTwo<10)
		{
			choiceLabelThree=" "+" "+String.valueOf(distractorTwo);
		}
		else if (distractorTwo<100)
		{
			choiceLabelThree=" "+String.valueOf(distractorTwo);
		}
		else
		{
			choiceLabelThree=String.valueOf(distractorTwo);
		}
		
		if (distractorThree<10)
		{
			choiceLabelFour=" "+" "+String.valueOf(distractorThree);
		}
		else if (distractorThree<100)
		{
			choiceLabelFour=" "+String.valueOf(distractorThree);
		}
		else
		{
			choiceLabelFour=String.valueOf(distractorThree);
		}	
		
	}
	
	/**
	 * Puts choiceLabelOne, the right answer, in the tile drawn as correctChoicePosition and
	 * records that tile in correctChoiceIndex for checkAnswerCorrect. The distractors fill the
	 * other tiles in a fixed order per case; for example, position 4 gives tiles 1 to 4 the labels
	 * Three, Two, Four and One.
	 */
	private void placeChoiceLabels(){
		
		if (correctChoicePosition == 1) 
	
			{
				correctChoiceIndex = 1;
				choiceText1.a(choiceLabelOne);
				choiceText2.a(choiceLabelTwo);
				choiceText3.a(choiceLabelThree);
				choiceText4.a(choiceLabelFour);
			}

			else if (correctChoicePosition == 2) 
	
			{
				correctChoiceIndex = 2;
				choiceText1.a(choiceLabelTwo);
				choiceText2.a(choiceLabelOne);
				choiceText3.a(choiceLabelThree);
				choiceText4.a(choiceLabelFour);
			}

			else if (correctChoicePosition == 3) 
		
			{
				correctChoiceIndex = 3;
				choiceText1.a(choiceLabelThree);
				choiceText2.a(choiceLabelTwo);
				choiceText3.a(choiceLabelOne);
				choiceText4.a(choiceLabelFour);
			}

			else if (correctChoicePosition == 4) 
		
			{
				correctChoiceIndex = 4;
				choiceText1.a(choiceLabelThree);
				choiceText2.a(choiceLabelTwo);
				choiceText3.a(choiceLabelFour);
				choiceText4.a(choiceLabelOne);

			}
	}
	
	
	/**
	 * Runs inside the 0.5 delay right after generateRoundQuestion, so the counter changes together
	 * with the new question.
	 */
	private void advanceRoundCounter(){
		
		roundNumber++;
		String formattedText = formatNumber(roundNumber);
		questionCountText.a(formattedText);
			
	}
	
	/**
	 * Posts the toast to the UI thread with runOnUiThread, so the same helper can be called from
	 * the engine's delayed calls and from onKeyDown.
	 */
	private void showToast(final String message){
		runOnUiThread(new Runnable(){
            @Override
            public void run() {
              Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();          
            }
        });
	}
		
	private String formatNumber(int number) // Converts 1000 to 1,000 comma-format numbers
	{
		String formatted = null;
		try
		{
			// String.valueOf of an int always parses as a long, so the catch does not run for any
			// roundNumber and the result is not null. The grouping separator follows
			// String.format's default locale.
			formatted = String.format("%,d", Long.parseLong(String.valueOf(number).toString()));
		}
		catch (NumberFormatException e)
		{
			
		}

		return formatted;
	}
	
	/**
	 * Creates a new tick object each time and passes it to scene.a. endGame passes the same field
	 * to scene.b.
	 */
	private void startCountdown(){		
		
		createCountdownTask();
		scene.a(countdownTimer);		
	}	
	
	/**
	 * Each 0.1 tick adds one tenth to the run time. Unless countdownSeconds has reached 0, it also
	 * takes one tenth off the question countdown and recolours it at 15, 10 and 5. At 0 it plays
	 * the wrong sound, shows the timeout burst next to the countdown label and calls endGame. The
	 * exact float comparisons hold because the compared values come from whole numbers of tenths
	 * divided by 10; for example, 150 / 10 is exactly 15.
	 */
	private void createCountdownTask()
	{
	    countdownTimer = new org.andengine.b.b.c.b(0.1f,true, new org.andengine.b.b.c.a() {
	    	
	    	@Override
	    	public void a(final org.andengine.b.b.c.b pDelayedCall) {
	    		
	    		elapsedTenths = elapsedTenths + 1;
	    		// Prints with Java's float-to-string conversion, so 374 ticks shows as 37.4.
	    		float timeTaken = elapsedTenths/10;
	    		elapsedTimeText.a(String.valueOf(timeTaken));
	    		
	    		// The test comes before the decrement. After the tick that writes 0.0, one more
	    		// tick passes before the run ends, and elapsedTenths counts that tick too.
	    		if (countdownSeconds==0){
	    			
	    			// play sound
	    			playWrongSound();
	    			// add burst
	    			spawnTimeoutBurst(620,75,exclamationRegion);
	    			// end game
	    			endGame();	
	    			
	    		}else{
	    			
	    			countdownTenths = countdownTenths - 1;
	    			countdownSeconds = countdownTenths/10;
	    			countdownText.a(String.valueOf(countdownSeconds));
	    			
	    			if (countdownSeconds==15){
	    				countdownText.a(colorLightGreen);
	    			}
	    			
	    			if (countdownSeconds==10){
	    				countdownText.a(colorOrange);
	    			}
	    			
	    			if (countdownSeconds==5){
	    				countdownText.a(colorDarkRed);
	    			}
	    			
	    		}	    			    		
	    		
	    		pDelayedCall.a();
	    	}
	    });
	}
	
	/**
	 * After 1.0 it generates the first question, starts the countdown, restores the tile look,
	 * sets the counter to 1 and enables touch. Touch and the countdown start in the same callback.
	 */
	private void scheduleGameStart(){
		
		dx.a(roundTimer = new org.andengine.b.b.c.b(1.0f,false, new org.andengine.b.b.c.a() {				
				@Override
				public void a(final org.andengine.b.b.c.b pDelayedCall) {	
					generateRoundQuestion();
					startCountdown();
					resetChoiceColors();
					resetCounterText();
					dimOverlay.f(0);
					enableChoiceTouch();
				}
			
		    }));		
	}
	
	/**
	 * captureElapsedTime must come first, because saveSurvivalRecord divides by elapsedSeconds.
	 * The tick is then passed to scene.b, the reverse of startCountdown, and the tiles are
	 * unregistered before the result screen is scheduled.
	 */
	private void endGame(){
		captureElapsedTime();
		saveSurvivalRecord();
		scene.b(countdownTimer);
		disableChoiceTouch();
		showResultPanel();	
	}
	
	private void captureElapsedTime(){
		// Uses the same value the last tick wrote to the on-screen label, e.g. 37.4.
		elapsedSeconds = elapsedTenths/10;
	}
	
	/**
	 * Scores a run as correct answers per second: 12 correct (roundNumber 13) in 37.4 seconds
	 * gives about 0.32. The score is written only when it beats savedRate. With no stored record
	 * savedRate becomes 0.01, so any run faster than one right answer per 100 seconds becomes the
	 * first record. A run with no ticks counted gives 0 / 0, which is NaN in float arithmetic and
	 * never greater, so nothing is written. The count and the time are stored, not the rate.
	 */
	private void saveSurvivalRecord(){
		
		currentRate = (roundNumber-1)/elapsedSeconds;	
		
		if(savedRoundCount==0||savedSeconds==0) // no saved record yet
		{
			savedRate =0.01f;
		}
		
		if(currentRate>savedRate) // if current beats saved then save new value
		{
			
				SharedPreferences settings = getSharedPreferences("SurvivalMode", MODE_PRIVATE); 
				SharedPreferences.Editor editor = settings.edit(); 
				editor.putInt("HowManyQuestionAnswered", roundNumber-1); 
				editor.putFloat("SurvivalTime", elapsedSeconds); 
				editor.commit(); 
			 
		}
				
	}
	
	private void loadSurvivalRecord()
	{		
		SharedPreferences settings = getSharedPreferences("SurvivalMode", MODE_PRIVATE);
		savedRoundCount = settings.getInt("HowManyQuestionAnswered", 0); // 0 when nothing is saved
		savedSeconds = settings.getFloat("SurvivalTime", 0); // 0 when nothing is saved
		// An int divided by a float gives a float rate. With nothing stored this is 0 / 0.0, which
		// is NaN, and saveSurvivalRecord replaces it with 0.01 before comparing.
		savedRate = savedRoundCount/savedSeconds;
	}
	
	/**
	 * Plays the win sound at once and builds the result screen 1.2 later. skipOverlay is attached
	 * before the panel and the three result labels, and it is registered for touch only later, by
	 * registerSkipTouch.
	 */
	private void showResultPanel() 
	{	
		playWinSound();

		dx.a(roundTimer = new org.andengine.b.b.c.b(1.2f, false, new org.andengine.b.b.c.a(){				
			
				@Override
				public void a(org.andengine.b.b.c.b pDelayedCall) {	
					
					hideGameBoard();
					
					 // ADD SKIP OVERLAY
					scene.b((org.andengine.c.b_2) skipOverlay);
					
					// ADD RESULT WINDOW
					scene.b((org.andengine.c.b_2) resultPanel);
					scene.b((org.andengine.c.b_2) resultNumberText);
					resultNumberText.f(0);
					resultNumberText.a_(360,-500);
					resultNumberText.f(1);
					scene.b((org.andengine.c.b_2) resultCorrectText);
					resultCorrectText.f(0);
					scene.b((org.andengine.c.b_2) resultTimeText);
					resultTimeText.f(0);
					skipOverlay.a(new org.andengine.c.a.a(1f, 0.0f, 0.7f));
					resultPanel.a(new org.andengine.c.a.a(0.1f, 0f, 0.8f));				
					// roundNumber counts the round that ended the run, so one is taken off and a
					// miss on the first question shows 0.
					resultNumberText.a(String.valueOf(roundNumber-1));
					resultCorrectText.a("Correct");
					
					// 37.4 takes the middle branch: offset 50 and 0.9 passed to e. 120.5 takes the
					// first branch. 8.0 keeps the offset at 75 and makes no e call.
					if (elapsedSeconds>99){
						resultTimeOffset = 0;
						resultTimeText.e(0.75f);
					}else if (elapsedSeconds>9){
						resultTimeOffset = 50;
						resultTimeText.e(0.9f);
					}					
					resultTimeText.a("@"+String.valueOf(elapsedSeconds)+" seconds");
					animateResultIn();		
				}			
			}));	
	 }
	
	/**
	 * Each result item gets a one-second modifier whose end value matches the y it was created at:
	 * panel 100, number 500, Correct 600, time 700. The start values (-700, -500, 1600 and 1700)
	 * lie outside the 1280-high camera. After 2.3 a toast asks for a tap and skipOverlay is
	 * registered; taps on the result screen are only handled from then on.
	 */
	private void animateResultIn()
	{		
		
		resultPanel.a(new i(1f, -700, 100, org.andengine.d.h.a.b.a()));
		resultNumberText.a(new i(1f, -500, 500, org.andengine.d.h.a.b.a()));
		resultCorrectText.a(new i(1f, 1600, 600, org.andengine.d.h.a.b.a()));
		resultTimeText.a(new i(1f, 1700, 700, org.andengine.d.h.a.b.a()));
		resultCorrectText.a_(220,1400);
		resultCorrectText.f(1);
		resultNumberText.a(colorCream);
		resultTimeText.a_(resultTimeOffset,1700);		
		resultTimeText.f(1);

		dx.a(roundTimer = new org.andengine.b.b.c.b(2.3f, false, new org.andengine.b.b.c.a(){				
			
			@Override
			public void a(org.andengine.b.b.c.b pDelayedCall) {		
				
				showToast("Touch to skip");
				registerSkipTouch();
			}			
		}));	
	}
	
	/**
	 * Moves the countdown, elapsed time, counter, question board and question label to negative
	 * end values over one second. It sends the tiles sideways with the same slides used between
	 * rounds: left tiles to -600, right tiles to 960.
	 */
	private void hideGameBoard(){
		
		countdownText.a(new i(1f, 70, -920, org.andengine.d.h.a.b.a()));
		elapsedTimeText.a(new i(1f, 520, -1520, org.andengine.d.h.a.b.a()));
		questionCountText.a(new i(1f, 520, -1520, org.andengine.d.h.a.b.a()));
		questionBoardSprite.a(new i(1f, 0, -920, org.andengine.d.h.a.b.a()));
		questionText.a(new i(1f, 0, -400, org.andengine.d.h.a.b.a()));
		slideTopLeftOutSlow();
		slideTopRightInSlow();
		slideBottomLeftOutSlow();
		slideBottomRightInSlow();
		
		
	}

	/**
	 * Called from animateResultIn's 2.3 delay. From then on a touch down anywhere on the 720 by
	 * 1280 overlay calls showInterstitialOrExit.
	 */
	private void registerSkipTouch()
	{		
		scene.a((d) skipOverlay);			
	}

	/**
	 * Called from c() once the result labels exist. resultNumberText gets its cream colour later,
	 * in animateResultIn.
	 */
	private void resetResultColors()
	{		
		resultCorrectText.a(colorCream);
		resultTimeText.a(colorCream);
	}

	/**
	 * The two music files come from mfx/ and are loaded through dx.k(); the six effects come from
	 * sfx/ and are loaded through dx.j(). Each load has its own try that catches IOException and
	 * passes it to org.andengine.d.e.a.a, followed by an a(...) call on the loaded object for most
	 * of them.
	 */
	private void loadSoundEffects()
	{		
		org.andengine.a.b.b.a("mfx/");

		try 
		{
			winSound = org.andengine.a.b.b.a(dx.k(), this, "win.ogg");
		} 
		
		catch (final IOException e) 
		{
			org.andengine.d.e.a.a(e);
		}	
		
		winSound.a(0.4f);

		
		try 
		{
			failSound = org.andengine.a.b.b.a(dx.k(), this, "fail.ogg");
		} 
		
		catch (final IOException e) 
		{
			org.andengine.d.e.a.a(e);
		}	
		
		failSound.a(0.6f);
		

		org.andengine.a.c.b.a("sfx/");		

		try
		{
			correctSound = org.andengine.a.c.b.a(dx.j(), this, "correct.ogg");
		}
		catch (final IOException e) 
		{
			org.andengine.d.e.a.a(e);
		}		
		
		try
		{
			wrongSoundA = org.andengine.a.c.b.a(dx.j(), this, "wronga.ogg");
		}
		catch (final IOException e) 
		{
			org.andengine.d.e.a.a(e);
		}
		
		try
		{
			wrongSoundB = org.andengine.a.c.b.a(dx.j(), this, "wrongb.ogg");
		}
		catch (final IOException e) 
		{
			org.andengine.d.e.a.a(e);
		}		
		
		try
		{
			finalCountShortSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountshort.ogg");
		}
		catch (final IOException e) 
		{
			org.andengine.d.e.a.a(e);
		}
		
		finalCountShortSound.a(0.15f);
		
		try
		{
			finalCountLongSound = org.andengine.a.c.b.a(dx.j(), this, "finalcountlong.ogg");
		}
		catch (final IOException e) 
		{
			org.andengine.d.e.a.a(e);
		}
		
		finalCountLongSound.a(0.15f);
		
		try
		{
			gongSound = org.andengine.a.c.b.a(dx.j(), this, "gong.ogg");
		}
		catch (final IOException e) 
		{
			org.andengine.d.e.a.a(e);
		}
		
		gongSound.a(0.75f);	
	}

	 private void playWinSound() 
	 {		 
		 playSoundIfEnabled(winSound);		
	 }
	 
	 /**
	  * Plays only when sound is switched on and the track is not null. An IllegalStateException
	  * thrown by d() is caught and ignored.
	  */
	 private void playSoundIfEnabled(org.andengine.a.b.a_2 music) 
	 {
		if ((soundEnabled)&&(music!=null)) 
		{
			try
			{
				music.d();
			} 
			
			catch (final IllegalStateException e) 
			{
				
			}
		}
	}

	 
	 /**
	  * Called from beginNextRound on every right answer. It checks soundEnabled but, unlike
	  * playSoundIfEnabled, not null.
	  */
	 private void playCorrectSound() 
	 {		
		if(soundEnabled) 
		{	
			correctSound.d();
		} 		
	 }
	 
	 /**
	  * Called on a timeout from createCountdownTask and from handleAnswerResult's else branch.
	  * Nothing plays when sound is switched off.
	  */
	 private void playWrongSound() 
	 {		 
		if(soundEnabled) 
		{	
			wrongSoundIndex = 2;
			
			if (wrongSoundIndex == 1) 
			{	
				wrongSoundA.d();
			}
			
			else 
			{
				wrongSoundB.d();
			}	 
		} 		
	 }
		
	private void loadSoundSetting()
	{		
		// Sound settings live in their own SoundStatus file, separate from the SurvivalMode file
		// that holds the record.
		SharedPreferences settings = getSharedPreferences("SoundStatus", MODE_PRIVATE);
		soundEnabled = settings.getBoolean("Sound", true); // true by default
	}	
	
	/**
	 * Finishes this activity and starts Main. It is the exit both for a skip tap with no ready ad
	 * and for the ad's confirmation callback.
	 */
	private void restartMainActivity()
	{
		Intent intent = new Intent(this, Main.class);
		finish();
		startActivity(intent);
	}
	
	/**
	 * Back-key downs are consumed here and return true. While exitPressed is true, each back press
	 * calls exitGame. Any other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean wasHandled = false;

	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

	        // The first back press only displays a toast
	        if (exitPressed == false) {

	           exitPressed = true;
	           showToast("Press back once more to exit");

	        } else {

	           exitGame();
	        }

	        wasHandled = true;
	    }

	    else {
	    	wasHandled = super.onKeyDown(keyCode, event);
	    }

	    return wasHandled;
	}
	
	/**
	 * Uses the same showInterstitialOrExit path as the result screen's skip tap, so leaving with
	 * the back key may also show an interstitial.
	 */
	private void exitGame() {
		
		exitPressed = true;
		showInterstitialOrExit();
	}
		
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	/*---MoblieCore methods---*/
	
	private void initMobileCore() 
	{
		// Initialises MobileCore for interstitials with the DEV_HASH_MOBILECORE string resource
		// and debug logging. b() posts this call to the UI thread.
		MobileCore.init(this, getString(R.string.DEV_HASH_MOBILECORE), MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
	}

	/**
	 * The listener only ever sets adUnitReady to true. adResponse sends the player back to Main
	 * whatever confirmation type it receives, since it ignores the type argument.
	 */
	private void setupAdListener() 
	{
		MobileCore.setAdUnitEventListener(new AdUnitEventListener() 
		{
			@Override
			public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, AdUnitEventListener.EVENT_TYPE eventType) 
			{
				// remember when an interstitial is ready for display
				if (AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY == eventType) 
				{
					adUnitReady = true;
				}
			}
		});
		
		adResponse = new CallbackResponse()
		{
			@Override
			public void onConfirmation(CallbackResponse.TYPE type) 
			{
				restartMainActivity();
			}
		};	
	}

	/**
	 * With an interstitial ready it is shown and adResponse goes back to Main once it confirms;
	 * otherwise the player goes back to Main at once. adUnitReady is never set back to false, so
	 * after one ready event every call takes the interstitial path.
	 */
	private void showInterstitialOrExit()
	{
		if (adUnitReady)
		{
			MobileCore.showInterstitial(this, adResponse);
		} 
		else 
		{
		restartMainActivity();
		}
	}

}
