// Stand-in for the Google Mobile Ads AdListener (obfuscated a_2): a() = ad closed, b() = ad loaded.
package com.google.android.gms.ads;

/**
 * Unlike AdListener, no failed-to-load, opened or left-application callback is declared.
 */
public abstract class a_2 {

	public void a() {
	}

	public void b() {
	}
}
