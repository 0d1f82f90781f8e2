// Stand-in for the AndEngine engine (AlphaModifier): fades an entity's alpha linearly.
package org.andengine.c.a;

import org.andengine.c.Entity;

public class a extends FromToModifier {
	public a(float duration, float from, float to) {
		super(duration, from, to, org.andengine.d.h.a.e.a());
	}

	@Override
	protected void apply(Entity entity, float elapsed) {
		entity.f(value(elapsed));
	}
}
