// Stand-in for the AndEngine engine (VelocityParticleInitializer): holds its ranges.
package org.andengine.c.b.b;

/**
 * Unlike AndEngine, which gives each new particle a random velocity within these ranges, this stub
 * only stores them.
 */
public class e implements org.andengine.c.b.ParticleInitializer {
	private final float minVelocityX;
	private final float maxVelocityX;
	private final float minVelocityY;
	private final float maxVelocityY;

	public e(float minVelocityX, float maxVelocityX, float minVelocityY, float maxVelocityY) {
		this.minVelocityX = minVelocityX;
		this.maxVelocityX = maxVelocityX;
		this.minVelocityY = minVelocityY;
		this.maxVelocityY = maxVelocityY;
	}
}
