// Stand-in for the MobileCore SDK entry point: no ad network and nothing drawn. After init the
// interstitial is reported ready to whichever listener is set when the posted report runs (the
// game sets it after init); a shown interstitial reports its confirmation, posted likewise.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MobileCore {

	public enum LOG_TYPE {
		DEBUG
	}

	public enum AD_UNITS {
		INTERSTITIAL
	}

	private static AdUnitEventListener listener;

	public static void init(Activity activity, String devHash, LOG_TYPE logType, final AD_UNITS... adUnits) {
		// Reports each unit ready with no fetch; MobileCore reports ready only once its ad has
		// loaded.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					for (AD_UNITS unit : adUnits) {
						listener.onAdUnitEvent(unit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY);
					}
				}
			}
		});
	}

	public static void setAdUnitEventListener(AdUnitEventListener l) {
		listener = l;
	}

	public static void showInterstitial(Activity activity, final CallbackResponse callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onConfirmation(CallbackResponse.TYPE.CLOSED);
			}
		});
	}
}
