// Stand-in for the AndEngine engine (an Ease* singleton): linear, elapsed / duration, unclamped.
package org.andengine.d.h.a;

public class d implements Ease {
	private static final d INSTANCE = new d();

	// getInstance
	public static d a() {
		return INSTANCE;
	}

	@Override
	public float a(float elapsed, float duration) {
		return elapsed / duration;
	}
}
