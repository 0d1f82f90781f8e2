// Stand-in for the AndEngine engine (BitmapTextureAtlas): holds its size; no bitmap is made.
package org.andengine.opengl.c.a.a;

public class a_2 implements org.andengine.opengl.c.a_2 {
	final int width;
	final int height;
	private final org.andengine.opengl.c.f options;
	private boolean loaded;

	public a_2(org.andengine.opengl.c.TextureManager manager, int width, int height, org.andengine.opengl.c.f options) {
		this.width = width;
		this.height = height;
		this.options = options;
	}

	// load
	public void f() {
		loaded = true;
	}
}
