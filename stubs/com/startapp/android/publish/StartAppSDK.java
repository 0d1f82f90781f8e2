// Stand-in for the StartApp SDK entry point: no ad network here, init only accepts its arguments.
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	public static void init(Activity activity, String devId, String appId, boolean returnAds) {
	}
}
