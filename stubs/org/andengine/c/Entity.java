// Stand-in for the AndEngine engine (Entity): position, size, alpha, colour, scale, rotation,
// visibility, children and entity modifiers. Nothing is drawn.
package org.andengine.c;

import java.util.ArrayList;
import java.util.List;

public class Entity implements b_2 {
	protected float x;
	protected float y;
	protected float width;
	protected float height;
	protected float alpha = 1;
	protected float red = 1;
	protected float green = 1;
	protected float blue = 1;
	protected float scale = 1;
	protected float rotation;
	protected boolean visible = true;
	private Entity parent;
	private final List<Entity> children = new ArrayList<>();
	private final List<org.andengine.c.a.EntityModifier> modifiers = new ArrayList<>();

	public Entity() {
	}

	public Entity(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	// setVisible
	public void a(boolean visible) {
		this.visible = visible;
	}

	// setAlpha
	public void f(float alpha) {
		this.alpha = alpha;
	}

	// setColor
	public void a(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	// setColor(Color)
	public void a(org.andengine.d.d.a color) {
		a(color.red, color.green, color.blue);
		f(color.alpha);
	}

	// registerEntityModifier
	public void a(org.andengine.c.a.EntityModifier modifier) {
		modifiers.add(modifier);
	}

	// unregisterEntityModifier
	public boolean b(org.andengine.c.a.EntityModifier modifier) {
		return modifiers.remove(modifier);
	}

	// getX
	public float g() {
		return x;
	}

	// getY
	public float h() {
		return y;
	}

	// setPosition
	public void a_(float x, float y) {
		this.x = x;
		this.y = y;
	}

	// setScale
	public void e(float scale) {
		this.scale = scale;
	}

	// setRotation
	public void d(float rotation) {
		this.rotation = rotation;
	}

	// attachChild
	public void b(b_2 child) {
		Entity entity = (Entity) child;
		if (entity.parent != null) {
			throw new IllegalStateException("entity already has a parent");
		}
		entity.parent = this;
		children.add(entity);
	}

	/** Runs this entity's modifiers, then its children's, as one frame of the given seconds. */
	public void updateModifiers(float seconds) {
		// Only modifiers run; unlike AndEngine's Entity, this one keeps no update handlers of its
		// own.
		for (org.andengine.c.a.EntityModifier modifier : new ArrayList<>(modifiers)) {
			if (modifiers.contains(modifier) && modifier.update(seconds, this)) {
				modifiers.remove(modifier);
			}
		}
		for (Entity child : new ArrayList<>(children)) {
			child.updateModifiers(seconds);
		}
	}
}
