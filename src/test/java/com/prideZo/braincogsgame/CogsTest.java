/*
 * Robolectric checks of the Cogs screen. Preferences are seeded, Cogs is started with a fromMath
 * extra through GameDriver, and the engine's clock is run before its texts and navigation are
 * read. fromMath picks the menu that a touch or Back leads to.
 */
package com.prideZo.braincogsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CogsTest {

	private static Cogs openCogs(int fromMath) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Cogs.class);
		intent.putExtra("fromMath", fromMath);
		return GameDriver.start(Cogs.class, intent);
	}

	@Test
	public void countsUpToStoredValuesAndTouchReturnsToOpeningMenu() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Cogs", 0).edit()
				.putBoolean("Cogs1", true).putBoolean("Cogs2", true).putBoolean("Cogs3", true).commit();
		app.getSharedPreferences("MainPts", 0).edit().putInt("MainPoint", 1234567).commit();
		app.getSharedPreferences("SurvivalMode", 0).edit()
				.putInt("HowManyQuestionAnswered", 42).putFloat("SurvivalTime", 87.34f).commit();

		Cogs cogs = openCogs(1);
		// Five seconds lets the counts reach the stored values: 1234567 reads "1,234,567", three
		// true Cogs keys out of 25 read "3/25", and 87.34 s reads "87.3".
		GameDriver.advance(5);

		assertEquals("1,234,567", cogs.pointValue.z().toString());
		assertEquals("3/25", cogs.cogsValue.z().toString());
		assertEquals("42 Correct @87.3 Seconds", cogs.survivalValue.z().toString());

		// The camera's centre (360, 640); with fromMath 1 the tap opens MainOperationsPlus and
		// finishes Cogs.
		GameDriver.tap(cogs, 360, 640);
		assertEquals(MainOperationsPlus.class.getName(), GameDriver.nextStarted(cogs).getComponent().getClassName());
		assertTrue(cogs.isFinishing());
	}

	@Test
	public void backReturnsToTheMenuNamedByFromMath() {
		Class<?>[] menus = {Main.class, MainOperationsPlus.class, MainOperationsSub.class,
				MainOperationsMultiply.class, MainOperationsDivide.class, MainOperationsMix.class,
				MainOperationsMixii.class, MainOperationsMixiii.class};
		// Entry i of menus is the screen expected for fromMath i, so 0 leads to Main and 7 to
		// MainOperationsMixiii.
		for (int fromMath = 0; fromMath < menus.length; fromMath++) {
			Cogs cogs = openCogs(fromMath);
			GameDriver.advance(0.1);
			// onKeyDown must return true, marking Back as consumed.
			assertTrue(cogs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertEquals("fromMath " + fromMath, menus[fromMath].getName(),
					GameDriver.nextStarted(cogs).getComponent().getClassName());
			assertTrue(cogs.isFinishing());
		}
	}
}
