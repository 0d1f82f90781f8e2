// Stand-in for the AndEngine engine (ITouchArea): something the scene hands touches to.
package org.andengine.c.d;

public interface d {
	// onAreaTouched
	boolean a(org.andengine.input.a.a_2 event, float localX, float localY);

	boolean contains(float sceneX, float sceneY);

	float toLocalX(float sceneX);

	float toLocalY(float sceneY);
}
