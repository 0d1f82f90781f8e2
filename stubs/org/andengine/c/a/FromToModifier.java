// Stand-in for the AndEngine engine (a modifier of one value, from a start to an end, along an
// ease): the common part of the alpha, move and scale modifiers.
package org.andengine.c.a;

public abstract class FromToModifier extends EntityModifier {
	private final float from;
	private final float to;
	private final org.andengine.d.h.a.Ease ease;

	protected FromToModifier(float duration, float from, float to, org.andengine.d.h.a.Ease ease) {
		super(duration);
		this.from = from;
		this.to = to;
		this.ease = ease;
	}

	/** The value at the given seconds since the start. */
	protected float value(float elapsed) {
		return from + (to - from) * ease.a(elapsed, duration);
	}
}
