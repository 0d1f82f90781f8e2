// Stand-in for the AndEngine engine (Color): red, green, blue and alpha from 0 to 1.
package org.andengine.d.d;

public class a {
	public final float red;
	public final float green;
	public final float blue;
	public final float alpha;

	public a(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
