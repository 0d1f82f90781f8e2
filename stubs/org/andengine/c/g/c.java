// Stand-in for the AndEngine engine (TextOptions): holds the alignment.
package org.andengine.c.g;

public class c {
	public final org.andengine.d.b_2 align;

	public c(org.andengine.d.b_2 align) {
		this.align = align;
	}
}
