// Stand-in for the AndEngine engine (ParticleSystem): holds its initializers and the spawn flag;
// no particle is made.
package org.andengine.c.b;

import java.util.ArrayList;
import java.util.List;

public class b_2 extends org.andengine.c.Entity {
	private final List<ParticleInitializer> initializers = new ArrayList<>();
	private boolean spawnEnabled = true;

	// addParticleInitializer
	public void a(ParticleInitializer initializer) {
		initializers.add(initializer);
	}

	// setParticlesSpawnEnabled
	public void b(boolean enabled) {
		spawnEnabled = enabled;
	}
}
