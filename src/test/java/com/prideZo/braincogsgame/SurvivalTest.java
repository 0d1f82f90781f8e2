/*
 * Each test loops over SCREENS sharing one "SurvivalMode" file, which it clears as needed.
 * startSurvival opens a screen and passes the intro. answer taps boards read from the screen's own
 * field, and clock parses the time the screen shows. The clock moves only through
 * GameDriver.advance, so expected times follow from the advances made.
 */
package com.prideZo.braincogsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The four survival screens that Main's Survival button opens (plain and the three ad variants),
 * played as a player would: a right answer resets the countdown, a wrong one or the countdown
 * reaching zero ends the run, a better rate of right answers per second is stored in
 * "SurvivalMode" and a tap on the result goes back to Main.
 */
@RunWith(RobolectricTestRunner.class)
public class SurvivalTest {

	/** Each screen, the field holding the correct board (1..4), its elapsed-time text, and whether leaving waits for an ad. */
	private static final Object[][] SCREENS = {
			{MathSurvival.class, "correctChoiceIndex", "elapsedTimeText", false},
			{MathSurvivalAdmob.class, "correctPosition", "elapsedTimeText", true},
			{MathSurvivalMobilecore.class, "correctChoiceIndex", "elapsedTimeText", true},
			{MathSurvivalStartApp.class, "correctChoiceIndex", "timerText", true},
	};

	/** Camera centres of boards 1 top left, 2 top right, 3 bottom left, 4 bottom right. */
	private static final float[][] BOARD = {{180, 800}, {540, 800}, {180, 1120}, {540, 1120}};

	@Test
	public void runStoresTheRecordAndReturnsToMain() {
		for (Object[] s : SCREENS) {
			String name = ((Class<?>) s[0]).getSimpleName();
			records().edit().clear().commit();
			Activity screen = startSurvival(s);
			// Three right answers; the clock is read before the wrong tap, which comes with no
			// advance, so the stored time must equal the shown clock.
			answer(screen, s, 3, true);
			float clock = clock(screen, s);
			answer(screen, s, 1, false);

			// Only right answers are counted: 3.
			assertEquals(name, 3, records().getInt("HowManyQuestionAnswered", 0));
			assertEquals(name, clock, records().getFloat("SurvivalTime", 0f), 0.0001f);

			GameDriver.advance(4); // result screen, until a tap may leave
			GameDriver.tap(screen, 360, 640);
			// Ad variants must not leave on the tap; half a second more lets them go.
			if ((Boolean) s[3]) {
				assertNull(name + " leaves only after the ad", GameDriver.nextStarted(screen));
				GameDriver.advance(0.5);
			}
			Intent next = GameDriver.nextStarted(screen);
			assertNotNull(name + " did not leave", next);
			assertEquals(name, Main.class.getName(), next.getComponent().getClassName());
			assertTrue(name, screen.isFinishing());
		}
	}

	@Test
	public void recordIsKeptByRateNotByCount() {
		for (Object[] s : SCREENS) {
			String name = ((Class<?>) s[0]).getSimpleName();

			// 2 in 0.5 s beats 3 right answers in several seconds, though 3 is more.
			records().edit().clear().putInt("HowManyQuestionAnswered", 2).putFloat("SurvivalTime", 0.5f).commit();
			Activity screen = startSurvival(s);
			// Three right answers take at least 4.8 s of advances, under 1 right answer per second
			// against the stored 4.
			answer(screen, s, 3, true);
			answer(screen, s, 1, false);
			assertEquals(name, 2, records().getInt("HowManyQuestionAnswered", 0));
			assertEquals(name, 0.5f, records().getFloat("SurvivalTime", 0f), 0f);

			// 30 in 300 s is beaten by the same run, though 30 is more.
			records().edit().clear().putInt("HowManyQuestionAnswered", 30).putFloat("SurvivalTime", 300f).commit();
			screen = startSurvival(s);
			answer(screen, s, 3, true);
			answer(screen, s, 1, false);
			// Well above 30 / 300 = 0.1 per second, so the new run replaces the record.
			assertEquals(name, 3, records().getInt("HowManyQuestionAnswered", 0));
		}
	}

	@Test
	public void countdownRestartsOnARightAnswerAndEndsTheRunAtZero() {
		for (Object[] s : SCREENS) {
			String name = ((Class<?>) s[0]).getSimpleName();
			records().edit().clear().commit();
			Activity screen = startSurvival(s);
			// Ten idle seconds first; the right answer then restarts the countdown.
			GameDriver.advance(10);
			float atAnswer = clock(screen, s);
			answer(screen, s, 1, true);

			// Over 20 s of play since the start would have ended a run without the answer.
			GameDriver.advance(16);
			assertFalse(name + " ended before its countdown ran out", records().contains("SurvivalTime"));

			// The 1.6 s inside answer plus 16 s is 17.6 s since the answer, short of 20.1; the
			// next 10 s pass it.
			GameDriver.advance(10);
			// The clock ended the run, with its one right answer counted.
			assertEquals(name, 1, records().getInt("HowManyQuestionAnswered", 0));
			// 200 tenths counted down after the answer, then the tick that finds zero ends the run.
			assertEquals(name, atAnswer + 20.1f, records().getFloat("SurvivalTime", 0f), 0.0001f);
		}
	}

	@Test
	public void aWrongTapBeforeTheClockFirstTicksEndsTheRun() {
		for (Object[] s : SCREENS) {
			String name = ((Class<?>) s[0]).getSimpleName();
			records().edit().clear().commit();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) s[0];
			Activity screen = GameDriver.start(type, new Intent(RuntimeEnvironment.getApplication(), type));
			// The boards take taps from the 1 s intro on; the clock's first tick comes 0.1 s later.
			GameDriver.advance(1.05);
			// A wrong tap at 1.05 s, before any tick, still ends the run, and the result screen
			// then leads to Main.
			answer(screen, s, 1, false);
			// 4 s of result screen, a tap, then 0.5 s for any ad.
			GameDriver.advance(4);
			GameDriver.tap(screen, 360, 640);
			GameDriver.advance(0.5);
			Intent next = GameDriver.nextStarted(screen);
			assertNotNull(name + " did not leave", next);
			assertEquals(name, Main.class.getName(), next.getComponent().getClassName());
		}
	}

	/** As Main starts it (no extras), past the 1 s intro until the answer boards take taps. */
	private static Activity startSurvival(Object[] s) {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) s[0];
		Activity screen = GameDriver.start(type, new Intent(RuntimeEnvironment.getApplication(), type));
		// 1.2 s is past the 1 s intro and past the clock's first tick at 1.1 s.
		GameDriver.advance(1.2);
		return screen;
	}

	/** Taps the right board (or a wrong one) the given number of times, waiting out each board change. */
	private static void answer(Activity screen, Object[] s, int times, boolean right) {
		for (int i = 0; i < times; i++) {
			// Read each time, since each right answer changes the correct board.
			int correct = (Integer) GameDriver.field(screen, (String) s[1]);
			// A wrong board is the next one round: correct 4 gives 1, and 2 gives 3.
			int board = right ? correct : correct % 4 + 1;
			GameDriver.tap(screen, BOARD[board - 1][0], BOARD[board - 1][1]);
			// Only a right answer waits 1.6 s for the boards to change; after a wrong tap the
			// caller decides the wait.
			if (right) {
				GameDriver.advance(1.6);
			}
		}
	}

	/** The run's time as the screen's clock shows it. */
	private static float clock(Activity screen, Object[] s) {
		org.andengine.c.g.b_2 text = (org.andengine.c.g.b_2) GameDriver.field(screen, (String) s[2]);
		// The string from the named field's z() must be a plain number for parseFloat.
		return Float.parseFloat(text.z().toString());
	}

	private static SharedPreferences records() {
		// The file the survival records are kept in; the screens and these tests read the same
		// one.
		return RuntimeEnvironment.getApplication().getSharedPreferences("SurvivalMode", Context.MODE_PRIVATE);
	}
}
