// Stand-in for the StartApp SDK interstitial: no ad network and nothing drawn. A load reports the
// ad received, a show reports it displayed and then hidden, each posted to the main looper after
// the call returns.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StartAppAd {

	public enum AdMode {
		AUTOMATIC
	}

	// Built in field initialisers, before the activity's onCreate: the context is not touched.
	public StartAppAd(Context context) {
	}

	public void loadAd(AdMode mode, final AdEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onReceiveAd(new Ad());
			}
		});
	}

	public void showAd(final AdDisplayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Hidden follows displayed at once; StartApp reports hidden only when the user
				// closes the ad.
				Ad ad = new Ad();
				listener.adDisplayed(ad);
				listener.adHidden(ad);
			}
		});
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
