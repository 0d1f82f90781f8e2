// Stand-in for the AndEngine engine (MoveYModifier): moves an entity in y.
package org.andengine.c.a;

import org.andengine.c.Entity;

public class i extends EntityModifier {
	private final float from;
	private final float to;
	private final org.andengine.d.h.a.Ease ease;

	public i(float duration, float from, float to, org.andengine.d.h.a.Ease ease) {
		super(duration);
		this.from = from;
		this.to = to;
		this.ease = ease;
	}

	@Override
	protected void apply(Entity entity, float elapsed) {
		entity.a_(entity.g(), from + (to - from) * ease.a(elapsed, duration));
	}
}
