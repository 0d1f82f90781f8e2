// Stand-in for the AndEngine engine (IUpdateHandler): called once per frame while registered.
package org.andengine.b.b;

public interface d {
	// onUpdate
	void a(float secondsElapsed);

	// reset
	void a();
}
