// Stand-in for the AndEngine engine (activity base, SimpleBaseGameActivity): builds the engine and
// the scene, runs frames on the main looper and hands touches to the scene. Draws nothing.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public abstract class SimpleBaseGameActivity extends Activity {
	private static final long FRAME_MILLIS = 16;

	public org.andengine.b.Engine dx;
	private final Handler frameHandler = new Handler(Looper.getMainLooper());
	private long lastFrameMillis;
	private boolean running;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float seconds = (now - lastFrameMillis) / 1000f;
			lastFrameMillis = now;
			// Updates run on the main thread, the same thread as touches; AndEngine runs them on
			// its own update thread.
			dx.update(seconds);
			if (running) {
				frameHandler.postDelayed(this, FRAME_MILLIS);
			}
		}
	};

	// onCreateEngineOptions
	public abstract org.andengine.b.c.b a();

	// onCreateResources
	protected abstract void b();

	// onCreateScene
	protected abstract org.andengine.c.d.e c();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AndEngine creates resources and the scene later, once the GL surface exists; this stub
		// calls all three hooks at once in onCreate.
		dx = new org.andengine.b.Engine(a());
		b();
		dx.setScene(c());
		setContentView(new TouchView());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!running) {
			running = true;
			lastFrameMillis = SystemClock.uptimeMillis();
			frameHandler.postDelayed(frame, FRAME_MILLIS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		running = false;
		frameHandler.removeCallbacks(frame);
	}

	// getTextureManager
	public org.andengine.opengl.c.TextureManager m() {
		return dx.textureManager;
	}

	// getVertexBufferObjectManager
	public org.andengine.opengl.VertexBufferObjectManager l() {
		return dx.vertexBufferObjectManager;
	}

	// getFontManager
	public org.andengine.opengl.a.FontManager n() {
		return dx.fontManager;
	}

	/** The whole content: passes each touch to the scene in camera coordinates. */
	private class TouchView extends View {
		TouchView() {
			super(SimpleBaseGameActivity.this);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			org.andengine.b.a.a_2 camera = dx.options.camera;
			float x = event.getX();
			float y = event.getY();
			if (getWidth() > 0) {
				x = x * camera.width / getWidth();
			}
			if (getHeight() > 0) {
				y = y * camera.height / getHeight();
			}
			dx.touch(new org.andengine.input.a.a_2(event.getActionMasked(), x, y));
			return true;
		}
	}
}
