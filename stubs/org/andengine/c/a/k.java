// Stand-in for the AndEngine engine (ScaleModifier): scales an entity.
package org.andengine.c.a;

import org.andengine.c.Entity;

public class k extends EntityModifier {
	private final float from;
	private final float to;
	private final org.andengine.d.h.a.Ease ease;

	public k(float duration, float from, float to, org.andengine.d.h.a.Ease ease) {
		super(duration);
		this.from = from;
		this.to = to;
		this.ease = ease;
	}

	@Override
	protected void apply(Entity entity, float elapsed) {
		entity.e(from + (to - from) * ease.a(elapsed, duration));
	}
}
