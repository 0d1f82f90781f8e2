// Stand-in for the AndEngine engine (AlphaModifier): fades an entity's alpha linearly.
package org.andengine.c.a;

import org.andengine.c.Entity;

public class a extends EntityModifier {
	private final float from;
	private final float to;

	public a(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	@Override
	protected void apply(Entity entity, float elapsed) {
		entity.f(from + (to - from) * (elapsed / duration));
	}
}
