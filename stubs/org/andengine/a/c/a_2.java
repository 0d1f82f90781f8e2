// Stand-in for the AndEngine engine (Sound): holds its settings; plays nothing.
package org.andengine.a.c;

public class a_2 {
	private final String asset;
	private float volume = 1;

	a_2(String asset) {
		this.asset = asset;
	}

	// play
	public void d() {
	}

	// setVolume
	public void a(float volume) {
		this.volume = volume;
	}
}
