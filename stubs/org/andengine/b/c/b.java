// Stand-in for the AndEngine engine (EngineOptions): holds the options, among them the camera.
package org.andengine.b.c;

public class b {
	public final boolean fullscreen;
	public final e orientation;
	public final org.andengine.b.c.a.b resolutionPolicy;
	public final org.andengine.b.a.a_2 camera;
	private final AudioOptions audioOptions = new AudioOptions();

	public b(boolean fullscreen, e orientation, org.andengine.b.c.a.b resolutionPolicy, org.andengine.b.a.a_2 camera) {
		this.fullscreen = fullscreen;
		this.orientation = orientation;
		this.resolutionPolicy = resolutionPolicy;
		this.camera = camera;
	}

	// getAudioOptions
	public AudioOptions d() {
		return audioOptions;
	}
}
