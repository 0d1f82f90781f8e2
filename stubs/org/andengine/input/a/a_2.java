// Stand-in for the AndEngine engine (TouchEvent): action (MotionEvent codes, 0 = down) and the
// position in scene coordinates.
package org.andengine.input.a;

public class a_2 {
	private final int action;
	private final float x;
	private final float y;

	public a_2(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}

	// getAction
	public int e() {
		return action;
	}

	// getX
	public float b() {
		return x;
	}

	// getY
	public float c() {
		return y;
	}
}
