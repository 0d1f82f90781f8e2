// Stand-in for the AndEngine engine (ScaleModifier): scales an entity.
package org.andengine.c.a;

import org.andengine.c.Entity;

public class k extends FromToModifier {
	public k(float duration, float from, float to, org.andengine.d.h.a.Ease ease) {
		super(duration, from, to, ease);
	}

	@Override
	protected void apply(Entity entity, float elapsed) {
		entity.e(value(elapsed));
	}
}
