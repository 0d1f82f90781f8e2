// Stand-in for the AndEngine engine (IParticleInitializer): the common type of the initializers.
package org.andengine.c.b;

public interface ParticleInitializer {
}
