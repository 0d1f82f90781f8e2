// Stand-in for the AndEngine engine (ExpireParticleInitializer): holds the particle lifetime.
package org.andengine.c.b.c;

public class a implements org.andengine.c.b.ParticleInitializer {
	private final float lifetime;

	public a(float lifetime) {
		this.lifetime = lifetime;
	}
}
