// Stand-in for the AndEngine engine (Engine, the type of the activity's field dx): keeps the
// engine's update handlers and the scene, and runs one frame when asked.
package org.andengine.b;

import java.util.ArrayList;
import java.util.List;

public class Engine {
	public final org.andengine.b.c.b options;
	public final org.andengine.opengl.c.TextureManager textureManager = new org.andengine.opengl.c.TextureManager();
	public final org.andengine.opengl.VertexBufferObjectManager vertexBufferObjectManager = new org.andengine.opengl.VertexBufferObjectManager();
	public final org.andengine.opengl.a.FontManager fontManager = new org.andengine.opengl.a.FontManager();
	private final org.andengine.a.c.SoundManager soundManager = new org.andengine.a.c.SoundManager();
	private final org.andengine.a.b.MusicManager musicManager = new org.andengine.a.b.MusicManager();
	private final List<org.andengine.b.b.d> updateHandlers = new ArrayList<>();
	private org.andengine.c.d.e scene;

	public Engine(org.andengine.b.c.b options) {
		this.options = options;
	}

	// registerUpdateHandler
	public void a(org.andengine.b.b.d handler) {
		updateHandlers.add(handler);
	}

	// getSoundManager
	public org.andengine.a.c.SoundManager j() {
		// Always returns a manager; AndEngine throws unless sound is enabled in the options.
		return soundManager;
	}

	// getMusicManager
	public org.andengine.a.b.MusicManager k() {
		return musicManager;
	}

	public void setScene(org.andengine.c.d.e scene) {
		this.scene = scene;
	}

	/** One frame: engine handlers first, then the scene (its handlers, then modifiers). */
	public void update(float seconds) {
		for (org.andengine.b.b.d handler : new ArrayList<>(updateHandlers)) {
			handler.a(seconds);
		}
		if (scene != null) {
			scene.update(seconds);
		}
	}

	public void touch(org.andengine.input.a.a_2 event) {
		if (scene != null) {
			// Coordinates go on unconverted; AndEngine first maps them through the camera.
			scene.touch(event);
		}
	}
}
