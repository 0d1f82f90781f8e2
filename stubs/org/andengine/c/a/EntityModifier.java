// Stand-in for the AndEngine engine (IEntityModifier): a change of an entity over a duration,
// stepped once per frame while registered on an attached entity.
package org.andengine.c.a;

import org.andengine.c.Entity;

public abstract class EntityModifier {
	protected final float duration;
	private float elapsed;
	private boolean started;
	private boolean finished;

	protected EntityModifier(float duration) {
		this.duration = duration;
	}

	// reset
	public void c() {
		elapsed = 0;
		started = false;
		finished = false;
	}

	/** Steps by the given seconds; returns true once finished. The last step is exactly the end. */
	public boolean update(float seconds, Entity entity) {
		if (finished) {
			return true;
		}
		if (!started) {
			started = true;
			onStarted(entity);
		}
		elapsed += seconds;
		if (elapsed >= duration) {
			// Seconds past the end are dropped; AndEngine's update returns the seconds it used
			// instead.
			elapsed = duration;
			finished = true;
		}
		apply(entity, elapsed);
		if (finished) {
			onFinished(entity);
		}
		return finished;
	}

	protected void onStarted(Entity entity) {
	}

	protected void onFinished(Entity entity) {
	}

	/** Sets the entity's value for the given seconds since the start (at most the duration). */
	protected abstract void apply(Entity entity, float elapsed);
}
