// Stand-in for the AndEngine engine (RotationParticleInitializer): holds its range.
package org.andengine.c.b.b;

public class d implements org.andengine.c.b.ParticleInitializer {
	private final float minDegrees;
	private final float maxDegrees;

	public d(float minDegrees, float maxDegrees) {
		this.minDegrees = minDegrees;
		this.maxDegrees = maxDegrees;
	}
}
