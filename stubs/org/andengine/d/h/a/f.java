// Stand-in for the AndEngine engine (an Ease* singleton): linear, elapsed / duration, unclamped.
package org.andengine.d.h.a;

public class f implements Ease {
	private static final f INSTANCE = new f();

	// getInstance
	public static f a() {
		return INSTANCE;
	}

	@Override
	public float a(float elapsed, float duration) {
		return elapsed / duration;
	}
}
