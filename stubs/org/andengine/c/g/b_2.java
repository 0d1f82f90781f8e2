// Stand-in for the AndEngine engine (Text): keeps the last text set. Nothing is laid out, so its
// size stays 0.
package org.andengine.c.g;

public class b_2 extends org.andengine.c.Shape {
	private CharSequence text;

	public b_2(float x, float y, org.andengine.opengl.a.a_2 font, CharSequence text, c options, org.andengine.opengl.VertexBufferObjectManager vbom) {
		// AndEngine's Text throws when later text is longer than the text it was built with; this
		// stub never checks the length.
		super(x, y, 0, 0);
		this.text = text;
	}

	// setText
	public void a(CharSequence text) {
		this.text = text;
	}

	// getText
	public CharSequence z() {
		return text;
	}
}
