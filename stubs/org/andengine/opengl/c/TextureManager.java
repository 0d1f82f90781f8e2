// Stand-in for the AndEngine engine (TextureManager): an opaque handle.
package org.andengine.opengl.c;

public class TextureManager {
}
