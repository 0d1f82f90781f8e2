// Stand-in for the AndEngine engine (Font): holds its settings; no glyph is made.
package org.andengine.opengl.a;

public class a_2 {
	private final org.andengine.opengl.c.a_2 texture;
	private final String asset;
	private final float size;
	private final boolean antiAlias;
	private final int color;
	private boolean loaded;

	a_2(org.andengine.opengl.c.a_2 texture, String asset, float size, boolean antiAlias, int color) {
		this.texture = texture;
		this.asset = asset;
		this.size = size;
		this.antiAlias = antiAlias;
		this.color = color;
	}

	// load
	public void d() {
		loaded = true;
	}
}
