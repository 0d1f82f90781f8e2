// Stand-in for the Google Mobile Ads AdRequest (obfuscated b_2) and its Builder (b_2.a, a() builds).
package com.google.android.gms.ads;

public class b_2 {

	public static class a {

		public b_2 a() {
			return new b_2();
		}
	}
}
