/*
 * Adds a StartApp interstitial to MathSub's stage. The SDK starts after super.b(), and c() queues
 * an ad load whose success sets adLoaded. returnToMenu and openCogs hand MathSub's own navigation
 * to showAdThen as a Runnable. showAdThen runs it at once, or later from the ad's hidden or
 * not-displayed callback. onResume and onPause pass the activity lifecycle on to the ad object.
 */
package com.prideZo.braincogsgame;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import org.andengine.c.d.e;

/**
 * MathSub with the StartApp interstitial: the stage is MathSub's own. Leaving the stage shows the
 * ad first when one has loaded, and the same destination opens once the ad is hidden.
 */
public class MathSubStartApp extends MathSub {

	private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Set only by onReceiveAd and cleared by showAdThen just before showing, so a second leave
	 * before another onReceiveAd goes straight through.
	 */
	private boolean adLoaded = false;

	@Override
	protected void b() {
		super.b();
		// Runs after super.b(); the account and app ids are read from string resources.
		StartAppSDK.init(this, getString(R.string.StartAppAccountid), getString(R.string.StartAppid), true);
	}

	@Override
	protected e c() {
		e stageScene = super.c();
		// runOnUiThread runs the load at once when c() is already on the UI thread and posts it
		// otherwise; either way stageScene is returned before any ad has arrived.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {

					@Override
					public void onReceiveAd(Ad ad) {
						adLoaded = true;
					}

					@Override
					public void onFailedToReceiveAd(Ad ad) {
					}
				});
			}
		});
		return stageScene;
	}

	@Override
	protected void returnToMenu() {
		showAdThen(new Runnable() {
			@Override
			public void run() {
				// Qualified super call: an unqualified returnToMenu() would reach this override
				// and loop back into showAdThen.
				MathSubStartApp.super.returnToMenu();
			}
		});
	}

	@Override
	protected void openCogs() {
		showAdThen(new Runnable() {
			@Override
			public void run() {
				MathSubStartApp.super.openCogs();
			}
		});
	}

	/**
	 * With an ad loaded, leaving waits for adHidden; otherwise it happens at once.
	 */
	private void showAdThen(final Runnable leave) {
		if (adLoaded) {
			adLoaded = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					startAppAd.showAd(new AdDisplayListener() {

						public void adDisplayed(Ad ad) {
						}

						// adClicked leaves nothing to do here; leaving waits for adHidden.
						public void adHidden(Ad ad) {
							leave.run();
						}

						public void adClicked(Ad ad) {
						}

						// An ad that fails to show still runs leave, so the player is not held on
						// the stage.
						public void adNotDisplayed(Ad ad) {
							leave.run();
						}
					});
				}
			});
		} else {
			leave.run();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwarded after super, so the ad object follows the activity's pause and resume.
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
}
