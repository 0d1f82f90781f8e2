// Stand-in for the AndEngine engine (TextureRegion): a size only.
package org.andengine.opengl.c.c;

public class TextureRegion implements c {
	private final float width;
	private final float height;

	public TextureRegion(float width, float height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}
}
