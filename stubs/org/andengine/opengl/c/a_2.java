// Stand-in for the AndEngine engine (ITexture): the type of texture atlases.
package org.andengine.opengl.c;

public interface a_2 {
}
