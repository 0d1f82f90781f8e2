// Stand-in for the AndEngine engine (RectangleParticleEmitter): holds its centre and size.
package org.andengine.c.b.a;

public class c {
	private float centerX;
	private float centerY;
	private final float width;
	private final float height;

	public c(float centerX, float centerY, float width, float height) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.width = width;
		this.height = height;
	}

	// setCenter
	public void a(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
	}
}
