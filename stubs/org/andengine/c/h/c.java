// Stand-in for the AndEngine engine (FPSLogger): an update handler that does nothing here.
package org.andengine.c.h;

public class c implements org.andengine.b.b.d {
	@Override
	public void a(float secondsElapsed) {
	}

	@Override
	public void a() {
	}
}
