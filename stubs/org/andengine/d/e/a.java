// Stand-in for the AndEngine engine (Debug): logs an error.
package org.andengine.d.e;

public class a {
	// e(Throwable)
	public static void a(Throwable throwable) {
		android.util.Log.e("AndEngine", "error", throwable);
	}
}
