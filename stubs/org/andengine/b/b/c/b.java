// Stand-in for the AndEngine engine (TimerHandler): fires its callback after a number of seconds
// of frames, once, or each time the seconds pass again when auto-reset.
package org.andengine.b.b.c;

public class b implements org.andengine.b.b.d {
	private final float seconds;
	private final boolean autoReset;
	private final a callback;
	private float elapsed;
	private boolean triggered;

	public b(float seconds, boolean autoReset, a callback) {
		this.seconds = seconds;
		this.autoReset = autoReset;
		this.callback = callback;
	}

	// onUpdate
	@Override
	public void a(float secondsElapsed) {
		if (autoReset) {
			elapsed += secondsElapsed;
			while (elapsed >= seconds) {
				elapsed -= seconds;
				callback.a(this);
			}
		} else if (!triggered) {
			elapsed += secondsElapsed;
			if (elapsed >= seconds) {
				triggered = true;
				callback.a(this);
			}
		}
	}

	// reset
	@Override
	public void a() {
		elapsed = 0;
		triggered = false;
	}
}
