// Stand-in for the AndEngine engine (AudioOptions): two flags, set to true by the game.
package org.andengine.b.c;

public class AudioOptions {
	public boolean flagA;
	public boolean flagB;

	public AudioOptions a(boolean value) {
		flagA = value;
		return this;
	}

	public AudioOptions b(boolean value) {
		flagB = value;
		return this;
	}
}
