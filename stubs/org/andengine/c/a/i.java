// Stand-in for the AndEngine engine (MoveYModifier): moves an entity in y.
package org.andengine.c.a;

import org.andengine.c.Entity;

public class i extends FromToModifier {
	public i(float duration, float from, float to, org.andengine.d.h.a.Ease ease) {
		super(duration, from, to, ease);
	}

	@Override
	protected void apply(Entity entity, float elapsed) {
		entity.a_(entity.g(), value(elapsed));
	}
}
