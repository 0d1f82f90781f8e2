// Stand-in for the AndEngine engine (MoveXModifier): moves an entity in x.
package org.andengine.c.a;

import org.andengine.c.Entity;

public class h extends FromToModifier {
	public h(float duration, float from, float to, org.andengine.d.h.a.Ease ease) {
		super(duration, from, to, ease);
	}

	@Override
	protected void apply(Entity entity, float elapsed) {
		entity.a_(value(elapsed), entity.h());
	}
}
