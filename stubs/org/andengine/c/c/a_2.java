// Stand-in for the AndEngine engine (Rectangle): a shape of the given size.
package org.andengine.c.c;

public class a_2 extends org.andengine.c.Shape {
	public a_2(float x, float y, float width, float height, org.andengine.opengl.VertexBufferObjectManager vbom) {
		super(x, y, width, height);
	}
}
