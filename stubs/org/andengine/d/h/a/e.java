// Stand-in for the AndEngine engine (an Ease* singleton): linear, elapsed / duration, unclamped.
package org.andengine.d.h.a;

public class e implements Ease {
	private static final e INSTANCE = new e();

	// getInstance
	public static e a() {
		return INSTANCE;
	}

	@Override
	public float a(float elapsed, float duration) {
		return elapsed / duration;
	}
}
