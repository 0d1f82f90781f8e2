// Stand-in for the AndEngine engine (PathModifier with its Path and IPathModifierListener): moves an
// entity along straight lines through the path's points, at even speed along the whole path.
package org.andengine.c.a;

import java.util.ArrayList;
import java.util.List;

import org.andengine.c.Entity;

public class j extends EntityModifier {
	private final b path;
	private final a listener;
	private final org.andengine.d.h.a.Ease ease;

	public j(float duration, b path, a listener, org.andengine.d.h.a.Ease ease) {
		super(duration);
		this.path = path;
		this.listener = listener;
		this.ease = ease;
	}

	@Override
	protected void onStarted(Entity entity) {
		if (listener != null) {
			listener.a(this, entity);
		}
	}

	@Override
	protected void onFinished(Entity entity) {
		if (listener != null) {
			listener.b(this, entity);
		}
	}

	@Override
	protected void apply(Entity entity, float elapsed) {
		List<float[]> points = path.points;
		// AndEngine rejects paths under two points; here none leaves the entity unmoved.
		if (points.isEmpty()) {
			return;
		}
		float total = 0;
		for (int n = 1; n < points.size(); n++) {
			total += length(points.get(n - 1), points.get(n));
		}
		// The ease spans the whole path; AndEngine eases each segment on its own.
		float remaining = total * ease.a(elapsed, duration);
		for (int n = 1; n < points.size(); n++) {
			float[] from = points.get(n - 1);
			float[] to = points.get(n);
			float segment = length(from, to);
			if (remaining <= segment && segment > 0) {
				float t = remaining / segment;
				entity.a_(from[0] + (to[0] - from[0]) * t, from[1] + (to[1] - from[1]) * t);
				return;
			}
			remaining -= segment;
		}
		float[] last = points.get(points.size() - 1);
		entity.a_(last[0], last[1]);
	}

	private static float length(float[] from, float[] to) {
		return (float) Math.hypot(to[0] - from[0], to[1] - from[1]);
	}

	/** IPathModifierListener: path started / finished, waypoint started / finished. */
	public interface a {
		void a(j modifier, org.andengine.c.b_2 entity);

		void b(j modifier, org.andengine.c.b_2 entity);

		/**
		 * The two waypoint callbacks are never called here, unlike in AndEngine.
		 */
		void a(j modifier, org.andengine.c.b_2 entity, int waypoint);

		void b(j modifier, org.andengine.c.b_2 entity, int waypoint);
	}

	/** Path: the points to pass through. */
	public static class b {
		final List<float[]> points;

		public b(int capacity) {
			points = new ArrayList<>(capacity);
		}

		// to(x, y)
		public b a(float x, float y) {
			points.add(new float[] {x, y});
			return this;
		}
	}
}
