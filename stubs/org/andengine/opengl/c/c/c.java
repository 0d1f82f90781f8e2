// Stand-in for the AndEngine engine (ITextureRegion): a region with a size.
package org.andengine.opengl.c.c;

public interface c {
	float getWidth();

	float getHeight();
}
