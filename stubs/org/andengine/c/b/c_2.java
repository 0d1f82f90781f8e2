// Stand-in for the AndEngine engine (SpriteParticleSystem): a particle system with its settings.
package org.andengine.c.b;

public class c_2 extends b_2 {
	private final org.andengine.c.b.a.c emitter;
	private final float minRate;
	private final float maxRate;
	private final int maxCount;

	public c_2(org.andengine.c.b.a.c emitter, float minRate, float maxRate, int maxCount, org.andengine.opengl.c.c.c region, org.andengine.opengl.VertexBufferObjectManager vbom) {
		// Region and buffer manager are ignored; AndEngine draws each particle with the region.
		this.emitter = emitter;
		this.minRate = minRate;
		this.maxRate = maxRate;
		this.maxCount = maxCount;
	}
}
