// Stand-in for the AndEngine engine (IEaseFunction): the common type of the ease singletons.
package org.andengine.d.h.a;

public interface Ease {
	// getPercentage
	float a(float elapsed, float duration);
}
