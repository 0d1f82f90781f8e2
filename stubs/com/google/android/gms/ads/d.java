// Stand-in for the Google Mobile Ads InterstitialAd (obfuscated d): no ad network and nothing
// drawn. A load reports the ad loaded (b()) to whichever listener is set when the posted report
// runs (the game sets it after loading); a show reports it closed (a()), posted likewise.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class d {

	private a_2 listener;

	public d(Context context) {
	}

	// setAdUnitId
	public void a(String adUnitId) {
	}

	// loadAd
	public void a(b_2 request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.b();
				}
			}
		});
	}

	// setAdListener
	public void a(a_2 l) {
		listener = l;
	}

	// show
	public void a() {
		// Reports closed even with no ad loaded; the SDK's show does nothing then.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.a();
				}
			}
		});
	}
}
