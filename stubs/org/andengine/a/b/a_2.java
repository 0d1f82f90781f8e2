// Stand-in for the AndEngine engine (Music): holds its settings; plays nothing.
package org.andengine.a.b;

public class a_2 {
	private final String asset;
	private float volume = 1;
	private boolean looping;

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

	// setLooping
	public void a(boolean looping) {
		this.looping = looping;
	}
}
