// Stand-in for the AndEngine engine (LoopEntityModifier, endless): restarts the wrapped modifier
// each time it finishes; never finishes itself.
package org.andengine.c.a;

import org.andengine.c.Entity;

public class f extends EntityModifier {
	private final EntityModifier modifier;

	public f(EntityModifier modifier) {
		super(Float.POSITIVE_INFINITY);
		this.modifier = modifier;
	}

	@Override
	public void c() {
		modifier.c();
	}

	@Override
	public boolean update(float seconds, Entity entity) {
		if (modifier.update(seconds, entity)) {
			modifier.c();
		}
		return false;
	}

	@Override
	protected void apply(Entity entity, float elapsed) {
	}
}
