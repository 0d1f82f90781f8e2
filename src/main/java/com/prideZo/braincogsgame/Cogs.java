/*
 * Builds a score screen from saved progress: unlock flags for 25 cogs, the main point total and
 * the survival result are read from shared preferences. A blackboard image and one sprite for each
 * unlocked cog go into a new scene, and the figures count up from zero. b() loads the saved state,
 * the textures, the fonts and the music. c() then builds the scene from those fields, creates two
 * per-tick handlers and schedules them; the cog handler starts only after a 0.5 second timer. Both
 * handlers add to the shared elapsedTime field, and the cog handler sets cogsCollected, which the
 * score handler reads. A touch on the blackboard sprite or the Back key returns to the screen
 * chosen by the menuIndex passed in the intent.
 */
package com.prideZo.braincogsgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import java.io.IOException;
import java.text.DecimalFormat;

import org.andengine.b.b.d;
import org.andengine.c.d.e;
import org.andengine.c.g.b_2;
import org.andengine.opengl.c.f;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class Cogs extends SimpleBaseGameActivity {

	// Screen Dimensions
	int cameraWidth = 720;
	/**
	 * The blackboard texture in loadCogTextures is also 720 by 1280, so change these values and
	 * that texture together.
	 */
	int cameraHeight = 1280;

	// Scene
	e scene;

	// Textures ...
	org.andengine.opengl.c.a.a.a_2 blackboardTexture;	
	/**
	 * Each cog texture holds a single image at 0,0 and is sized to that image file. Several cogs
	 * share a file, but every cog still gets its own texture.
	 */
	org.andengine.opengl.c.a.a.a_2 cogTexture01;
	org.andengine.opengl.c.a.a.a_2 cogTexture02;
	org.andengine.opengl.c.a.a.a_2 cogTexture03;
	org.andengine.opengl.c.a.a.a_2 cogTexture04;
	org.andengine.opengl.c.a.a.a_2 cogTexture05;
	org.andengine.opengl.c.a.a.a_2 cogTexture06;
	org.andengine.opengl.c.a.a.a_2 cogTexture07;
	org.andengine.opengl.c.a.a.a_2 cogTexture08;
	org.andengine.opengl.c.a.a.a_2 cogTexture09;
	org.andengine.opengl.c.a.a.a_2 cogTexture10;
	org.andengine.opengl.c.a.a.a_2 cogTexture11;
	org.andengine.opengl.c.a.a.a_2 cogTexture12;
	org.andengine.opengl.c.a.a.a_2 cogTexture13;
	org.andengine.opengl.c.a.a.a_2 cogTexture14;
	org.andengine.opengl.c.a.a.a_2 cogTexture15;
	org.andengine.opengl.c.a.a.a_2 cogTexture16;
	org.andengine.opengl.c.a.a.a_2 cogTexture17;
	org.andengine.opengl.c.a.a.a_2 cogTexture18;	
	org.andengine.opengl.c.a.a.a_2 cogTexture19;
	org.andengine.opengl.c.a.a.a_2 cogTexture20;
	org.andengine.opengl.c.a.a.a_2 cogTexture21;
	org.andengine.opengl.c.a.a.a_2 cogTexture22;
	org.andengine.opengl.c.a.a.a_2 cogTexture23;
	org.andengine.opengl.c.a.a.a_2 cogTexture24;
	org.andengine.opengl.c.a.a.a_2 cogTexture25;
	
	// TextureRegions
	org.andengine.opengl.c.c.c blackboardRegion;
	/**
	 * loadCogTextures cuts region N from texture N, and addCogSprites uses it only for sprite N.
	 */
	org.andengine.opengl.c.c.c cogRegion01;
	org.andengine.opengl.c.c.c cogRegion02;
	org.andengine.opengl.c.c.c cogRegion03;
	org.andengine.opengl.c.c.c cogRegion04;
	org.andengine.opengl.c.c.c cogRegion05;
	org.andengine.opengl.c.c.c cogRegion06;
	org.andengine.opengl.c.c.c cogRegion07;
	org.andengine.opengl.c.c.c cogRegion08;
	org.andengine.opengl.c.c.c cogRegion09;
	org.andengine.opengl.c.c.c cogRegion10;
	org.andengine.opengl.c.c.c cogRegion11;
	org.andengine.opengl.c.c.c cogRegion12;
	org.andengine.opengl.c.c.c cogRegion13;
	org.andengine.opengl.c.c.c cogRegion14;
	org.andengine.opengl.c.c.c cogRegion15;
	org.andengine.opengl.c.c.c cogRegion16;
	org.andengine.opengl.c.c.c cogRegion17;
	org.andengine.opengl.c.c.c cogRegion18;
	org.andengine.opengl.c.c.c cogRegion19;
	org.andengine.opengl.c.c.c cogRegion20;
	org.andengine.opengl.c.c.c cogRegion21;
	org.andengine.opengl.c.c.c cogRegion22;
	org.andengine.opengl.c.c.c cogRegion23;
	org.andengine.opengl.c.c.c cogRegion24;
	org.andengine.opengl.c.c.c cogRegion25;
	
	// Cog Sprites
	boolean cogUnlocked01; org.andengine.c.f.a_2 cogSprite01;
	/**
	 * Flag N is read from the Cogs preferences under key CogsN, with no leading zero. When the
	 * flag is false, sprite N is never created and stays null, so every use of a sprite sits
	 * behind its flag.
	 */
	boolean cogUnlocked02; org.andengine.c.f.a_2 cogSprite02;
	boolean cogUnlocked03; org.andengine.c.f.a_2 cogSprite03;
	boolean cogUnlocked04; org.andengine.c.f.a_2 cogSprite04;
	boolean cogUnlocked05; org.andengine.c.f.a_2 cogSprite05;
	boolean cogUnlocked06; org.andengine.c.f.a_2 cogSprite06;
	boolean cogUnlocked07; org.andengine.c.f.a_2 cogSprite07;
	boolean cogUnlocked08; org.andengine.c.f.a_2 cogSprite08;
	boolean cogUnlocked09; org.andengine.c.f.a_2 cogSprite09;
	boolean cogUnlocked10; org.andengine.c.f.a_2 cogSprite10;
	boolean cogUnlocked11; org.andengine.c.f.a_2 cogSprite11;
	boolean cogUnlocked12; org.andengine.c.f.a_2 cogSprite12;
	boolean cogUnlocked13; org.andengine.c.f.a_2 cogSprite13;
	boolean cogUnlocked14; org.andengine.c.f.a_2 cogSprite14;
	boolean cogUnlocked15; org.andengine.c.f.a_2 cogSprite15;
	boolean cogUnlocked16; org.andengine.c.f.a_2 cogSprite16;
	boolean cogUnlocked17; org.andengine.c.f.a_2 cogSprite17;
	boolean cogUnlocked18; org.andengine.c.f.a_2 cogSprite18;
	boolean cogUnlocked19; org.andengine.c.f.a_2 cogSprite19;
	boolean cogUnlocked20; org.andengine.c.f.a_2 cogSprite20;
	boolean cogUnlocked21; org.andengine.c.f.a_2 cogSprite21;
	boolean cogUnlocked22; org.andengine.c.f.a_2 cogSprite22;
	boolean cogUnlocked23; org.andengine.c.f.a_2 cogSprite23;
	boolean cogUnlocked24; org.andengine.c.f.a_2 cogSprite24;
	boolean cogUnlocked25; org.andengine.c.f.a_2 cogSprite25;
	
	// Back Button
	org.andengine.c.f.a_2 backButtonSprite;
	
	// Texts
	b_2 pointLabel; org.andengine.opengl.a.a_2 largeFont; org.andengine.opengl.c.a_2 largeFontTexture;
	/**
	 * Each text has its own font, and each font has its own 720x512 texture from loadFonts. The
	 * labels share largeFont, and the two large values share largeValueFont.
	 */
	b_2 pointValue; org.andengine.opengl.a.a_2 largeValueFont; org.andengine.opengl.c.a_2 largeValueFontTexture;
	b_2 cogsLabel;
	b_2 cogsValue;
	b_2 survivalLabel; org.andengine.opengl.a.a_2 mediumFont; org.andengine.opengl.c.a_2 mediumFontTexture;
	b_2 survivalValue; org.andengine.opengl.a.a_2 smallFont; org.andengine.opengl.c.a_2 smallFontTexture;
	/**
	 * Set once in createTexts and applied to all six texts.
	 */
	org.andengine.d.d.a textColor;

	// Values
		// Score
		d scoreUpdateHandler;
		/**
		 * Both handlers add to this field. The score handler adds the frame seconds, and the cog
		 * handler adds 2 plus the frame seconds. Once the cog handler runs, the field grows faster
		 * than real time.
		 */
		float elapsedTime;
		/**
		 * Recomputed from elapsedTime on each score tick. Its value from the previous tick decides
		 * whether the figures are scaled, and it goes back to 0 after the final values are shown.
		 */
		float easeProgress;
		int totalPoints;
		// Cog
		d cogMoveHandler;
		/**
		 * The cog handler sets this on every tick, and each later unlocked cog overwrites it. It
		 * ends up as the number of the highest unlocked cog: with cogs 1, 2 and 7 unlocked it is
		 * 7. It stays 0 until the cog handler first runs, 0.5 seconds after the scene is built.
		 */
		int cogsCollected;
		// Survival 
		int questionsAnswered;
		float survivalSeconds;
		/**
		 * Comes from the fromMath intent extra and defaults to 0. returnToMenu turns it into the
		 * next screen.
		 */
		int menuIndex;
		
	// SFX
	private org.andengine.a.b.a_2 backgroundMusic;
	
	/**
	 * Created in scheduleTimers. Its callback registers the cog handler and may start the music.
	 */
	org.andengine.b.b.c.b delayedStartTimer;

	// Back to main menu...
	Intent nextIntent;
	
	
	@Override
	public org.andengine.b.c.b a() {

		// The camera covers 0,0 to cameraWidth by cameraHeight, so those fields must already hold
		// their values when this runs.
		org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0,0,cameraWidth,cameraHeight);
		// The orientation is fixed to portrait, which matches a camera 720 wide and 1280 tall.
		org.andengine.b.c.b engineOptions = new org.andengine.b.c.b(true,org.andengine.b.c.e.PORTRAIT_FIXED,new org.andengine.b.c.a.b(),camera);
		
		engineOptions.d().b(true).a(true);

		return engineOptions;
	}

	@Override
	protected void b() {
		
		org.andengine.opengl.c.a.a.b.a("gfx/");
		
		// loadSavedState comes first. addCogSprites and both handlers read the flags and totals it
		// sets, and they run only after this method.
		loadSavedState();
		loadCogTextures();
		loadFonts();
		loadMusic();
		
	}

	/**
	 * The steps run in a fixed order. Sprites come before texts, and texts before the handlers
	 * that fill them. Timers come last, so nothing is scheduled before every field it reads
	 * exists.
	 */
	@Override
	protected e c() {
		
		dx.a(new org.andengine.c.h.c());
		
		scene = new e ();
		
		// Sprites
		addCogSprites();
		
		// TEXTS !
		createTexts();
		
		// Some empty layers ...
		setupEmptyLayer();
		
		// Cog rotation and score counting
		createCogMover();
		createScoreUpdater();
		
		// createTexts gave these two value texts sample strings. They get empty strings here,
		// before the score handler starts supplying counted values.
		cogsValue.a("");
		pointValue.a("");
		
		//  Lastly, timers ...
		scheduleTimers();		
		
		return scene;
	}
	
		/**
		 * Fills menuIndex and the saved-progress fields. getExtras() is used without a check, so
		 * the activity has to be started with an extras bundle.
		 */
		private void loadSavedState(){
			
			Bundle extras = getIntent().getExtras();
			menuIndex = extras.getInt("fromMath",0);
			
			loadUnlockedCogs();
			loadMainPoints();
			loadSurvivalStats();
			
		}
	
		private void loadCogTextures(){
			
			// 720 by 1280 is the same as cameraWidth and cameraHeight.
			blackboardTexture = new org.andengine.opengl.c.a.a.a_2(m(),720,1280,f.b);
			blackboardRegion = org.andengine.opengl.c.a.a.b.a(blackboardTexture, this,"blackboard.png",0,0);
			blackboardTexture.f();
			
			// Textures for cog1.png are 85 square wherever used, those for cog2.png 69, and those
			// for cog3.png 51. A replacement image has to keep its size, or every texture built
			// for it must change too.
			cogTexture01 = new org.andengine.opengl.c.a.a.a_2(m(),85,85,f.b);
			cogRegion01 = org.andengine.opengl.c.a.a.b.a(cogTexture01, this,"cog1.png",0,0);
			cogTexture01.f();
			
			cogTexture02 = new org.andengine.opengl.c.a.a.a_2(m(),69,69,f.b);
			cogRegion02 = org.andengine.opengl.c.a.a.b.a(cogTexture02, this,"cog2.png",0,0);
			cogTexture02.f();
			
			cogTexture03 = new org.andengine.opengl.c.a.a.a_2(m(),51,51,f.b);
			cogRegion03 = org.andengine.opengl.c.a.a.b.a(cogTexture03, this,"cog3.png",0,0);
			cogTexture03.f();
			
			cogTexture04 = new org.andengine.opengl.c.a.a.a_2(m(),69,69,f.b);
			cogRegion04 = org.andengine.opengl.c.a.a.b.a(cogTexture04, this,"cog2.png",0,0);
			cogTexture04.f();
			
			cogTexture05 = new org.andengine.opengl.c.a.a.a_2(m(),69,69,f.b);
			cogRegion05 = org.andengine.opengl.c.a.a.b.a(cogTexture05, this,"cog2.png",0,0);
			cogTexture05.f();
			
			cogTexture06 = new org.andengine.opengl.c.a.a.a_2(m(),51,51,f.b);
			cogRegion06 = org.andengine.opengl.c.a.a.b.a(cogTexture06, this,"cog3.png",0,0);
			cogTexture06.f();
			
			cogTexture07 = new org.andengine.opengl.c.a.a.a_2(m(),85,85,f.b);
			cogRegion07 = org.andengine.opengl.c.a.a.b.a(cogTexture07, this,"cog1.png",0,0);
			cogTexture07.f();
			
			cogTexture08 = new org.andengine.opengl.c.a.a.a_2(m(),51,51,f.b);
			cogRegion08 = org.andengine.opengl.c.a.a.b.a(cogTexture08, this,"cog3.png",0,0);
			cogTexture08.f();
			
			cogTexture09 = new org.andengine.opengl.c.a.a.a_2(m(),69,69,f.b);
			cogRegion09 = org.andengine.opengl.c.a.a.b.a(cogTexture09, this,"cog2.png",0,0);
			cogTexture09.f();
			
			cogTexture10 = new org.andengine.opengl.c.a.a.a_2(m(),51,51,f.b);
			cogRegion10 = org.andengine.opengl.c.a.a.b.a(cogTexture10, this,"cog3.png",0,0);
			cogTexture10.f();
			
			cogTexture11 = new org.andengine.opengl.c.a.a.a_2(m(),69,69,f.b);
			cogRegion11 = org.andengine.opengl.c.a.a.b.a(cogTexture11, this,"cog2.png",0,0);
			cogTexture11.f();
			
			cogTexture12 = new org.andengine.opengl.c.a.a.a_2(m(),51,51,f.b);
			cogRegion12 = org.andengine.opengl.c.a.a.b.a(cogTexture12, this,"cog3.png",0,0);
			cogTexture12.f();
			
			cogTexture13 = new org.andengine.opengl.c.a.a.a_2(m(),51,51,f.b);
			cogRegion13 = org.andengine.opengl.c.a.a.b.a(cogTexture13, this,"cog3.png",0,0);
			cogTexture13.f();
			
			cogTexture14 = new org.andengine.opengl.c.a.a.a_2(m(),85,85,f.b);
			cogRegion14 = org.andengine.opengl.c.a.a.b.a(cogTexture14, this,"cog1.png",0,0);
			cogTexture14.f();
			
			cogTexture15 = new org.andengine.opengl.c.a.a.a_2(m(),51,51,f.b);
			cogRegion15 = org.andengine.opengl.c.a.a.b.a(cogTexture15, this,"cog3.png",0,0);
			cogTexture15.f();
			
			cogTexture16 = new org.andengine.opengl.c.a.a.a_2(m(),69,69,f.b);
			cogRegion16 = org.andengine.opengl.c.a.a.b.a(cogTexture16, this,"cog2.png",0,0);
			cogTexture16.f();
			
			cogTexture17 = new org.andengine.opengl.c.a.a.a_2(m(),51,51,f.b);
			cogRegion17 = org.andengine.opengl.c.a.a.b.a(cogTexture17, this,"cog3.png",0,0);
			cogTexture17.f();
			
			cogTexture18 = new org.andengine.opengl.c.a.a.a_2(m(),69,69,f.b);
			cogRegion18 = org.andengine.opengl.c.a.a.b.a(cogTexture18, this,"cog2.png",0,0);
			cogTexture18.f();
			
			cogTexture19 = new org.andengine.opengl.c.a.a.a_2(m(),51,51,f.b);
			cogRegion19 = org.andengine.opengl.c.a.a.b.a(cogTexture19, this,"cog3.png",0,0);
			cogTexture19.f();
			
			cogTexture20 = new org.andengine.opengl.c.a.a.a_2(m(),69,69,f.b);
			cogRegion20 = org.andengine.opengl.c.a.a.b.a(cogTexture20, this,"cog2.png",0,0);
			cogTexture20.f();
			
			cogTexture21 = new org.andengine.opengl.c.a.a.a_2(m(),69,69,f.b);
			cogRegion21 = org.andengine.opengl.c.a.a.b.a(cogTexture21, this,"cog2.png",0,0);
			cogTexture21.f();
			
			cogTexture22 = new org.andengine.opengl.c.a.a.a_2(m(),51,51,f.b);
			cogRegion22 = org.andengine.opengl.c.a.a.b.a(cogTexture22, this,"cog3.png",0,0);
			cogTexture22.f();
			
			cogTexture23 = new org.andengine.opengl.c.a.a.a_2(m(),51,51,f.b);
			cogRegion23 = org.andengine.opengl.c.a.a.b.a(cogTexture23, this,"cog3.png",0,0);
			cogTexture23.f();
			
			cogTexture24 = new org.andengine.opengl.c.a.a.a_2(m(),69,69,f.b);
			cogRegion24 = org.andengine.opengl.c.a.a.b.a(cogTexture24, this,"cog2.png",0,0);
			cogTexture24.f();
			
			cogTexture25 = new org.andengine.opengl.c.a.a.a_2(m(),51,51,f.b);
			cogRegion25 = org.andengine.opengl.c.a.a.b.a(cogTexture25, this,"cog3.png",0,0);
			cogTexture25.f();
			
		}
		
		/**
		 * Creates the back button from the blackboard region at 0,0. Each unlocked cog then gets a
		 * sprite at fixed coordinates, all within x 100 to 476 and y 180 to 455. A locked cog gets
		 * no sprite.
		 */
		private void addCogSprites(){
			
			backButtonSprite = new org.andengine.c.f.a_2(0,0,blackboardRegion,l())
			{
				@Override
				public boolean a(org.andengine.input.a.a_2 touchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) 
				{
					// Every event on this sprite returns true, but only action 0 calls
					// returnToMenu.
					switch (touchEvent.e()) 
					{
						// touch down
						case 0:
							returnToMenu();
						break;
					}

					return true;
				}
			};
			
			// Unlike the cog sprites, the back button is also passed to scene.a, cast to a
			// different type.
			scene.b((org.andengine.c.b_2) backButtonSprite);
			scene.a((org.andengine.c.d.d)backButtonSprite);
			
			// Unlocked cogs
			if(cogUnlocked01){
				cogSprite01 = new org.andengine.c.f.a_2(300,300,cogRegion01, l());
				scene.b((org.andengine.c.b_2) cogSprite01);
			}
			
			if(cogUnlocked02){
				cogSprite02 = new org.andengine.c.f.a_2(375,295,cogRegion02, l());
				scene.b((org.andengine.c.b_2) cogSprite02);
			}
			
			if(cogUnlocked03){
				cogSprite03 = new org.andengine.c.f.a_2(432,320,cogRegion03, l());
				scene.b((org.andengine.c.b_2) cogSprite03);
			}
			
			if(cogUnlocked04){
				cogSprite04 = new org.andengine.c.f.a_2(472,295,cogRegion04, l());
				scene.b((org.andengine.c.b_2) cogSprite04);
			}
			
			if(cogUnlocked05){
				cogSprite05 = new org.andengine.c.f.a_2(250,275,cogRegion05, l());
				scene.b((org.andengine.c.b_2) cogSprite05);
			}
			
			if(cogUnlocked06){
				cogSprite06 = new org.andengine.c.f.a_2(292, 248,cogRegion06, l());
				scene.b((org.andengine.c.b_2) cogSprite06);
			}
			
			if(cogUnlocked07){
				cogSprite07 = new org.andengine.c.f.a_2(327,200,cogRegion07, l());
				scene.b((org.andengine.c.b_2) cogSprite07);
			}

			if(cogUnlocked08){
				cogSprite08 = new org.andengine.c.f.a_2(400,236,cogRegion08, l());
				scene.b((org.andengine.c.b_2) cogSprite08);
			}
			
			if(cogUnlocked09){
				cogSprite09 = new org.andengine.c.f.a_2(442,226,cogRegion09, l());
				scene.b((org.andengine.c.b_2) cogSprite09);
			}
			
			if(cogUnlocked10){
				cogSprite10 = new org.andengine.c.f.a_2(476,196,cogRegion10, l());
				scene.b((org.andengine.c.b_2) cogSprite10);
			}
			
			if(cogUnlocked11){
				cogSprite11 = new org.andengine.c.f.a_2(206,232,cogRegion11, l());
				scene.b((org.andengine.c.b_2) cogSprite11);
			}
			
			if(cogUnlocked12){
				cogSprite12 = new org.andengine.c.f.a_2(185,203,cogRegion12, l());
				scene.b((org.andengine.c.b_2) cogSprite12);
			}
			
			if(cogUnlocked13){
				cogSprite13 = new org.andengine.c.f.a_2(265,350,cogRegion13, l());
				scene.b((org.andengine.c.b_2) cogSprite13);
			}
			
			if(cogUnlocked14){
				cogSprite14 = new org.andengine.c.f.a_2(190,350,cogRegion14, l());
				scene.b((org.andengine.c.b_2) cogSprite14);
			}
			
			if(cogUnlocked15){
				cogSprite15 = new org.andengine.c.f.a_2(156, 337,cogRegion15, l());
				scene.b((org.andengine.c.b_2) cogSprite15);
			}

			if(cogUnlocked16){
				cogSprite16 = new org.andengine.c.f.a_2(146,277,cogRegion16, l());
				scene.b((org.andengine.c.b_2) cogSprite16);
			}
			
			if(cogUnlocked17){
				cogSprite17 = new org.andengine.c.f.a_2(107,304,cogRegion17, l());
				scene.b((org.andengine.c.b_2) cogSprite17);
			}
			
			if(cogUnlocked18){
				cogSprite18 = new org.andengine.c.f.a_2(141,391,cogRegion18, l());
				scene.b((org.andengine.c.b_2) cogSprite18);
			}
			
			if(cogUnlocked19){
				cogSprite19 = new org.andengine.c.f.a_2(100,391,cogRegion19, l());
				scene.b((org.andengine.c.b_2) cogSprite19);
			}
			
			if(cogUnlocked20){
				cogSprite20 = new org.andengine.c.f.a_2(310, 375,cogRegion20, l());
				scene.b((org.andengine.c.b_2) cogSprite20);
			}
			
			if(cogUnlocked21){
				cogSprite21 = new org.andengine.c.f.a_2(270,415,cogRegion21, l());
				scene.b((org.andengine.c.b_2) cogSprite21);
			}
			
			if(cogUnlocked22){
				cogSprite22 = new org.andengine.c.f.a_2(228,435,cogRegion22, l());
				scene.b((org.andengine.c.b_2) cogSprite22);
			}
			
			if(cogUnlocked23){
				cogSprite23 = new org.andengine.c.f.a_2(190,455,cogRegion23, l());
				scene.b((org.andengine.c.b_2) cogSprite23);
			}
			
			if(cogUnlocked24){
				cogSprite24 = new org.andengine.c.f.a_2(270, 180,cogRegion24, l());
				scene.b((org.andengine.c.b_2) cogSprite24);
			}	
			
			if(cogUnlocked25){
				cogSprite25 = new org.andengine.c.f.a_2(390,180,cogRegion25, l());
				scene.b((org.andengine.c.b_2) cogSprite25);
			}
			
		}

		/**
		 * The music is loaded here but only started by the delayed timer in scheduleTimers. An
		 * IOException is caught and handed to org.andengine.d.e.a.a.
		 */
		private void loadMusic(){
			org.andengine.a.b.b.a("mfx/");
			
			try
			{
				backgroundMusic = org.andengine.a.b.b.a(dx.k(), this,"braincogs.ogg");
			}
			catch (IOException e)
			{
				org.andengine.d.e.a.a(e);
			}
			backgroundMusic.a(0.4f);
			backgroundMusic.a(true);
		}
		
		/**
		 * Each of the four fonts is built from chalk.ttf with its own texture, at sizes 65, 65, 40
		 * and 30. largeFont and largeValueFont have the same settings but are separate objects.
		 */
		private void loadFonts(){
			org.andengine.opengl.a.b.a("gfx/");
			
			largeFontTexture = new org.andengine.opengl.c.a.a.a_2(m(),720,512,f.b);
			largeValueFontTexture = new org.andengine.opengl.c.a.a.a_2(m(),720,512,f.b);
			mediumFontTexture = new org.andengine.opengl.c.a.a.a_2(m(),720,512,f.b);
			smallFontTexture = new org.andengine.opengl.c.a.a.a_2(m(),720,512,f.b);
		
			// -1 is opaque white
			largeFont = org.andengine.opengl.a.b.a(n(), largeFontTexture, getAssets(), "chalk.ttf", 65, true, -1);
			largeFont.d();
			
			largeValueFont = org.andengine.opengl.a.b.a(n(), largeValueFontTexture, getAssets(), "chalk.ttf", 65, true, -1);
			largeValueFont.d();
			
			mediumFont = org.andengine.opengl.a.b.a(n(), mediumFontTexture, getAssets(), "chalk.ttf", 40, true, -1);
			mediumFont.d();
			
			smallFont = org.andengine.opengl.a.b.a(n(), smallFontTexture, getAssets(), "chalk.ttf", 30, true, -1);
			smallFont.d();
		}
		
		/**
		 * Creates three label and value pairs. Labels sit at x 50, and values at x 280, except the
		 * survival value at x 250 in the small font. The rows are at y 920, 1020 and 1170 to 1175.
		 */
		private void createTexts(){
			
			textColor = new org.andengine.d.d.a(0.878f,0.859f,0.82f,1.0f);
		
			pointLabel = new b_2(50, 920, largeFont,"Point :", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) pointLabel);
			
			// These sample strings are what each value text first holds. c() replaces the point
			// and cog values with empty strings, and the score handler supplies later text.
			pointValue = new b_2(280,920,largeValueFont,"9.220.000", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT), l());
			scene.b((org.andengine.c.b_2) pointValue);
			
			cogsLabel = new b_2(50,1020,largeFont, "Cogs  :", new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
			scene.b((org.andengine.c.b_2) cogsLabel);
			
			cogsValue = new b_2(280,1020,largeValueFont,"25/25",new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
			scene.b((org.andengine.c.b_2) cogsValue);
			
			survivalLabel = new b_2(50,1170,mediumFont,"Survival :",new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
			scene.b((org.andengine.c.b_2) survivalLabel);
			
			survivalValue = new b_2(250,1175,smallFont,"999 Correct @9999.9 seconds",new org.andengine.c.g.c(org.andengine.d.b_2.LEFT),l());
			scene.b((org.andengine.c.b_2) survivalValue);
			
			// Text Colors...
			pointLabel.a(textColor);
			pointValue.a(textColor);
			cogsLabel.a(textColor);
			cogsValue.a(textColor);
			survivalLabel.a(textColor);
			survivalValue.a(textColor);
			
		}
		
		private void setupEmptyLayer(){
		}
		
		/**
		 * Builds the per-tick handler that turns the unlocked cogs. Nothing registers it here; the
		 * delayed timer in scheduleTimers passes it to scene.a.
		 */
		private void createCogMover(){
			
			cogMoveHandler = new d() 
			{

				@Override
				public void a(float pSecondsElapsed) {
					
					// 2 is added on every tick on top of the frame time, so the value rises with
					// the number of frames. At 60 ticks a second it climbs by about 121 each
					// second. This is the same field the score handler reads.
					elapsedTime+=2+pSecondsElapsed;

					if(cogUnlocked01){
						// Each unlocked sprite receives elapsedTime through d. Cogs 2, 4, 5, 7, 9,
						// 12, 13, 15, 17, 18, 20 and 22 get the negated value, and the rest get it
						// unchanged.
						cogSprite01.d(elapsedTime);
						cogsCollected = 1;
					}
					
					if(cogUnlocked02){
						cogSprite02.d(-elapsedTime);
						cogsCollected = 2;
					}
					
					if(cogUnlocked03){
						cogSprite03.d(elapsedTime);
						cogsCollected = 3;
					}
					
					if(cogUnlocked04){
						cogSprite04.d(-elapsedTime);
						cogsCollected = 4;
					}
					
					if(cogUnlocked05){
						cogSprite05.d(-elapsedTime);
						cogsCollected = 5;
					}
					
					if(cogUnlocked06){
						cogSprite06.d(elapsedTime);
						cogsCollected = 6;
					}
					
					if(cogUnlocked07){
						cogSprite07.d(-elapsedTime);
						cogsCollected = 7;
					}
					
					
					if(cogUnlocked08){
						cogSprite08.d(elapsedTime);
						cogsCollected = 8;
					}
					
					if(cogUnlocked09){
						cogSprite09.d(-elapsedTime);
						cogsCollected = 9;
					}
					
					if(cogUnlocked10){
						cogSprite10.d(elapsedTime);
						cogsCollected = 10;
					}
					
					
					
					if(cogUnlocked11){
						cogSprite11.d(elapsedTime);
						cogsCollected = 11;
					}
					
					if(cogUnlocked12){
						cogSprite12.d(-elapsedTime);
						cogsCollected = 12;
					}
					
					if(cogUnlocked13){
						cogSprite13.d(-elapsedTime);
						cogsCollected = 13;
					}
					
					if(cogUnlocked14){
						cogSprite14.d(elapsedTime);
						cogsCollected = 14;
					}
					
					if(cogUnlocked15){
						cogSprite15.d(-elapsedTime);
						cogsCollected = 15;
					}
					
					if(cogUnlocked16){
						cogSprite16.d(elapsedTime);
						cogsCollected = 16;
					}
					
					
					
					if(cogUnlocked17){
						cogSprite17.d(-elapsedTime);
						cogsCollected = 17;
					}
					
					if(cogUnlocked18){
						cogSprite18.d(-elapsedTime);
						cogsCollected = 18;
					}
					
					if(cogUnlocked19){
						cogSprite19.d(elapsedTime);
						cogsCollected = 19;
					}
					
					if(cogUnlocked20){
						cogSprite20.d(-elapsedTime);
						cogsCollected = 20;
					}
					
					if(cogUnlocked21){
						cogSprite21.d(elapsedTime);
						cogsCollected = 21;
					}
					
					
					if(cogUnlocked22){
						cogSprite22.d(-elapsedTime);
						cogsCollected = 22;
					}
					
					if(cogUnlocked23){
						cogSprite23.d(elapsedTime);
						cogsCollected = 23;
					}
					
					if(cogUnlocked24){
						cogSprite24.d(elapsedTime);
						cogsCollected = 24;
					}
					
					if(cogUnlocked25){
						cogSprite25.d(elapsedTime);
						cogsCollected = 25;
					}
					
					
				}

				@Override
				public void a() {}
				
			};
			
		}
		
		/**
		 * Reads the Cogs preferences file in mode 0, the private mode. A missing key counts as
		 * locked, so without saved data no cog sprites are made.
		 */
		private void loadUnlockedCogs(){
			SharedPreferences preferences = getSharedPreferences("Cogs",0);
			cogUnlocked01 = preferences.getBoolean("Cogs1", false);
			cogUnlocked02 = preferences.getBoolean("Cogs2", false);
			cogUnlocked03 = preferences.getBoolean("Cogs3", false);
			cogUnlocked04 = preferences.getBoolean("Cogs4", false);
			cogUnlocked05 = preferences.getBoolean("Cogs5", false);
			cogUnlocked06 = preferences.getBoolean("Cogs6", false);
			cogUnlocked07 = preferences.getBoolean("Cogs7", false);
			cogUnlocked08 = preferences.getBoolean("Cogs8", false);
			cogUnlocked09 = preferences.getBoolean("Cogs9", false);
			cogUnlocked10 = preferences.getBoolean("Cogs10", false);
			cogUnlocked11 = preferences.getBoolean("Cogs11", false);
			cogUnlocked12 = preferences.getBoolean("Cogs12", false);
			cogUnlocked13 = preferences.getBoolean("Cogs13", false);
			cogUnlocked14 = preferences.getBoolean("Cogs14", false);
			cogUnlocked15 = preferences.getBoolean("Cogs15", false);
			cogUnlocked16 = preferences.getBoolean("Cogs16", false);
			cogUnlocked17 = preferences.getBoolean("Cogs17", false);
			cogUnlocked18 = preferences.getBoolean("Cogs18", false);
			cogUnlocked19 = preferences.getBoolean("Cogs19", false);
			cogUnlocked20 = preferences.getBoolean("Cogs20", false);
			cogUnlocked21 = preferences.getBoolean("Cogs21", false);
			cogUnlocked22 = preferences.getBoolean("Cogs22", false);
			cogUnlocked23 = preferences.getBoolean("Cogs23", false);
			cogUnlocked24 = preferences.getBoolean("Cogs24", false);
			cogUnlocked25 = preferences.getBoolean("Cogs25", false);
		}
		
		private void loadMainPoints(){
			// With no saved MainPoint the total is 0, and the count-up shows 0.
			totalPoints = getSharedPreferences("MainPts",0).getInt("MainPoint", 0);
		}
		
		/**
		 * Builds the count-up handler, which scheduleTimers registers at once. While easeProgress
		 * is at most 1.0, each tick shows every figure scaled by the new progress. On the first
		 * tick after that, the stored values are shown exactly, easeProgress returns to 0, and the
		 * handler calls its own a() and passes itself to scene.b.
		 */
		private void createScoreUpdater(){
			
			scoreUpdateHandler = new d() 
			{

				@Override
				public void a() 
				{
					

				}

				@Override
				public void a(float pSecondsElapsed) 
				{
					
					elapsedTime+=pSecondsElapsed;
					
					// The test uses the progress from the previous tick. A tick that first
					// computes a value above 1.0 still shows figures scaled by it, and the exact
					// values follow on the next tick.
					if(easeProgress<=1.0f){
							
						// Progress comes from elapsedTime and the fixed 150.7f passed here. The
						// cog handler also adds to elapsedTime, so once it starts, progress no
						// longer follows real time alone.
						easeProgress = org.andengine.d.h.a.e.a().a(elapsedTime, 150.7f);
						
						// Points scale linearly. At progress 0.25 with 9220000 stored, 2305000 is
						// formatted.
						float localTotalPoints = easeProgress*totalPoints;
						// The cast truncates: progress 0.5 with cogsCollected 5 shows 2/25. During
						// the first 0.5 seconds cogsCollected is still 0, so this shows 0/25.
						int increasingCogCount = (int) (easeProgress*cogsCollected);
						
						float score = easeProgress * questionsAnswered;
						float seconds = easeProgress * survivalSeconds;
						
						String formatted = formatWithCommas((int)localTotalPoints);				
						pointValue.a(formatted);
						
						cogsValue.a((String.valueOf(increasingCogCount))+"/25");
						
						// "####" rounds to a whole number, so 3.6 shows as 4. "####.#" keeps at
						// most one decimal, so 12.34 shows as 12.3 and 7.0 as 7.
						DecimalFormat scoreFormat = new DecimalFormat("####");
						DecimalFormat secondsFormat = new DecimalFormat("####.#");
						
						survivalValue.a((String.valueOf(scoreFormat.format(score)) + " Correct @" + String.valueOf(secondsFormat.format(seconds)) + " Seconds"));
						
					}
					else
					{
						// The final values are shown unscaled: points with grouping, and
						// cogsCollected and questionsAnswered as plain integers. survivalSeconds
						// keeps one decimal.
						String formatted = formatWithCommas(totalPoints);
						pointValue.a(formatted);
						
						cogsValue.a((String.valueOf(cogsCollected)+"/25"));
						
						DecimalFormat secondsFormat = new DecimalFormat("####.#");
						survivalValue.a((String.valueOf(questionsAnswered) + " Correct @" + String.valueOf(secondsFormat.format(survivalSeconds)) + " Seconds"));
						
						easeProgress = 0.0f;
						scoreUpdateHandler.a();
						scene.b(scoreUpdateHandler);
					}
					
				}
				
			};
			
		}
		
			/**
			 * Groups digits with the default locale's separator, so 9220000 becomes 9,220,000 in
			 * an English locale. The string of an int always parses as a long, so this path never
			 * leaves strNum at its null default.
			 */
			private String formatWithCommas(int num){
				String strNum = null;
				try
				{
					strNum = String.format("%,d", Long.parseLong(((Integer)num).toString()));
				}
				catch (NumberFormatException e) { }
				return strNum;
			}
		
		/**
		 * The score handler goes to scene.a at once, so the count-up begins before the cogs move.
		 * The 0.5 second timer is then passed to dx.a.
		 */
		private void scheduleTimers(){
			
			scene.a(scoreUpdateHandler);
			
			delayedStartTimer = new org.andengine.b.b.c.b(0.5f, false, new org.andengine.b.b.c.a() 
			{
				
				@Override
				public void a(org.andengine.b.b.c.b pTimerHandler) 
				{
					// Registering the cog handler here rather than in c() holds back both cog
					// movement and cogsCollected for 0.5 seconds.
					scene.a(cogMoveHandler);
					// The music's d() is called only when cog 1 is unlocked.
					if(cogUnlocked01){backgroundMusic.d();}
				}
			});
			
			dx.a(delayedStartTimer);
			
		}

		/**
		 * Back on key down takes the same path as a touch on the blackboard and consumes the key.
		 * Every other key goes to the superclass.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) 
			{
			   returnToMenu();
			   return true;
			} 
			else 
			{
				return super.onKeyDown(keyCode, event);
			}
		}
		
		/**
		 * menuIndex 0 maps to Main, and 1 to 7 map to the plus, sub, multiply, divide, mix, mixii
		 * and mixiii screens in that order. For any other value nextIntent is not assigned here
		 * and keeps its earlier value, which is null on the first call.
		 */
		private void returnToMenu(){
				
			if(menuIndex==0){
				nextIntent = new Intent (Cogs.this, Main.class);
			}
			else if(menuIndex==1){
				nextIntent = new Intent (Cogs.this, MainOperationsPlus.class);
			}
			else if(menuIndex==2){
				nextIntent = new Intent (Cogs.this, MainOperationsSub.class);
			}
			else if(menuIndex==3){
				nextIntent = new Intent (Cogs.this, MainOperationsMultiply.class);
			}
			else if(menuIndex==4){
				nextIntent = new Intent (Cogs.this, MainOperationsDivide.class);
			}
			else if(menuIndex==5){
				nextIntent = new Intent (Cogs.this, MainOperationsMix.class);
			}
			else if(menuIndex==6){
				nextIntent = new Intent (Cogs.this, MainOperationsMixii.class);
			}
			else if(menuIndex==7){
				nextIntent = new Intent (Cogs.this, MainOperationsMixiii.class);
			}
			
			
			// finish() removes this activity, so Back from the next screen does not return here.
			finish();
			startActivity(nextIntent);					
				
		}
		
		/**
		 * Reads the SurvivalMode file. A missing key gives 0 questions answered and 0.0 seconds.
		 */
		private void loadSurvivalStats(){
			
			SharedPreferences survivalPref = getSharedPreferences("SurvivalMode",0);
			questionsAnswered = survivalPref.getInt("HowManyQuestionAnswered", 0);
			survivalSeconds = survivalPref.getFloat("SurvivalTime", 0);
		}
	
	
}
