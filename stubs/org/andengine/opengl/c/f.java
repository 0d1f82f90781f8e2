// Stand-in for the AndEngine engine (TextureOptions): the one constant the game uses.
package org.andengine.opengl.c;

public class f {
	public static f b = new f();
}
