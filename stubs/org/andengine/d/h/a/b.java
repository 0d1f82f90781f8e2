// Stand-in for the AndEngine engine (an Ease* singleton): linear, elapsed / duration, unclamped.
package org.andengine.d.h.a;

public class b implements Ease {
	private static final b INSTANCE = new b();

	// getInstance
	public static b a() {
		return INSTANCE;
	}

	@Override
	public float a(float elapsed, float duration) {
		return elapsed / duration;
	}
}
