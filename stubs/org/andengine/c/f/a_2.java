// Stand-in for the AndEngine engine (Sprite): a shape the size of its texture region.
package org.andengine.c.f;

public class a_2 extends org.andengine.c.Shape {
	public a_2(float x, float y, org.andengine.opengl.c.c.c region, org.andengine.opengl.VertexBufferObjectManager vbom) {
		super(x, y, region.getWidth(), region.getHeight());
	}
}
