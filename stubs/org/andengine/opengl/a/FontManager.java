// Stand-in for the AndEngine engine (FontManager): an opaque handle.
package org.andengine.opengl.a;

public class FontManager {
}
