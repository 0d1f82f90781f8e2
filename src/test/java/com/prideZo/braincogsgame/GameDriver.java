/*
 * Shared test helpers for screens run under Robolectric. start builds and sets up an activity, and
 * advance runs the main looper's clock for a span of time. tap sends a touch to the engine's view,
 * nextStarted reads the intent a screen launched, and field reads private state by reflection.
 * Tests call start, then advance before reading or tapping, so that posted work due in that span
 * has run.
 */
package com.prideZo.braincogsgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Drives screens as a player would: starts them with an intent, lets the main looper's clock run
 * (engine frames, timers, posted ad callbacks) and taps the engine's view at camera coordinates.
 */
final class GameDriver {

	private GameDriver() {
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void advance(double seconds) {
		// Seconds are rounded to whole milliseconds, so 1.05 becomes 1050 ms; idleFor runs every
		// task due within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	/** A touch down and up at camera (720x1280) coordinates on an engine screen's view. */
	static void tap(Activity screen, float cameraX, float cameraY) {
		// The first child of the content frame is taken as the engine's view.
		View view = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// Camera to pixels: on a 1080x1920 view, (360, 640) becomes (540, 960).
		float x = cameraX * view.getWidth() / 720f;
		float y = cameraY * view.getHeight() / 1280f;
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Both events share one down time, forming one gesture; recycle returns each event to
			// the pool after dispatch.
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	static Intent nextStarted(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	/** A field of the screen by its name, as the game's own code names it. */
	static Object field(Object owner, String name) {
		// Walks from the runtime class upward, so a field declared in a subclass hides one of the
		// same name further up.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		// Reached only after Object has been searched without a match.
		throw new AssertionError("no field " + name + " in " + owner.getClass());
	}
}
