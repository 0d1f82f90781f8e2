// Stand-in for the AndEngine engine (Scene): the root entity; keeps the touch areas and the
// scene's update handlers.
package org.andengine.c.d;

import java.util.ArrayList;
import java.util.List;

public class e extends org.andengine.c.Entity {
	private final List<d> touchAreas = new ArrayList<>();
	private final List<org.andengine.b.b.d> updateHandlers = new ArrayList<>();

	public e() {
	}

	// registerTouchArea
	public void a(d area) {
		touchAreas.add(area);
	}

	// unregisterTouchArea
	public boolean b(d area) {
		return touchAreas.remove(area);
	}

	// registerUpdateHandler
	public void a(org.andengine.b.b.d handler) {
		updateHandlers.add(handler);
	}

	// unregisterUpdateHandler
	public boolean b(org.andengine.b.b.d handler) {
		return updateHandlers.remove(handler);
	}

	/** One frame: the scene's update handlers, then the modifiers of the scene and its children. */
	public void update(float seconds) {
		for (org.andengine.b.b.d handler : new ArrayList<>(updateHandlers)) {
			if (updateHandlers.contains(handler)) {
				handler.a(seconds);
			}
		}
		updateModifiers(seconds);
	}

	/** Gives the touch to the areas containing it, first registered first, until one returns true. */
	public boolean touch(org.andengine.input.a.a_2 event) {
		float x = event.b();
		float y = event.c();
		for (d area : new ArrayList<>(touchAreas)) {
			if (area.contains(x, y) && area.a(event, area.toLocalX(x), area.toLocalY(y))) {
				return true;
			}
		}
		// An unhandled touch goes nowhere; AndEngine's scene hands it to its scene touch listener.
		return false;
	}
}
