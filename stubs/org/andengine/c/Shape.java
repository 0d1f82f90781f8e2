// Stand-in for the AndEngine engine (Shape): an entity with a size that can also be a touch area.
package org.andengine.c;

public class Shape extends Entity implements org.andengine.c.d.d {
	public Shape(float x, float y, float width, float height) {
		super(x, y, width, height);
	}

	// onAreaTouched; subclasses override it
	@Override
	public boolean a(org.andengine.input.a.a_2 event, float localX, float localY) {
		return false;
	}

	@Override
	public boolean contains(float sceneX, float sceneY) {
		// Ignores parent offset, scale and rotation, which AndEngine's hit test applies.
		return sceneX >= x && sceneX <= x + width && sceneY >= y && sceneY <= y + height;
	}

	@Override
	public float toLocalX(float sceneX) {
		return sceneX - x;
	}

	@Override
	public float toLocalY(float sceneY) {
		return sceneY - y;
	}
}
