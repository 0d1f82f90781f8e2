// Stand-in for the MobileCore SDK interstitial callback.
package com.ironsource.mobilcore;

public interface CallbackResponse {

	enum TYPE {
		CLOSED
	}

	void onConfirmation(TYPE type);
}
