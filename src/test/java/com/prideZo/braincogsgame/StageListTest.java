/*
 * Robolectric checks of MainOperations and the seven stage lists. The MainPts total decides which
 * operation buttons are grey and which open. The stage preferences files decide the score, stars
 * and lock shown for each stage. Views are found by resource name through view, so the id scheme
 * (prefix, Point, Star, Button and stage number) is checked too.
 */
package com.prideZo.braincogsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * The operation select screen and the seven stage lists, driven as a player meets them.
 */
@RunWith(RobolectricTestRunner.class)
public class StageListTest {

	/**
	 * One Back key-down event, reused for every screen.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static View view(Activity screen, String id) {
		// getIdentifier returns 0 for an unknown name, which the assertion turns into a named
		// failure.
		int res = screen.getResources().getIdentifier(id, "id", screen.getPackageName());
		assertTrue("no view " + id, res != 0);
		return screen.findViewById(res);
	}

	/** Each operation button is grey exactly when the points total is below its threshold. */
	private static void assertGreyBelow(Activity screen, int[] ids, int[] needed, int points) {
		// Backgrounds are compared by ConstantState identity with the grey drawable's, since
		// drawables loaded from one resource share their state.
		Object grey = screen.getDrawable(R.drawable.imagebuttonlargegrey).getConstantState();
		for (int j = 0; j < ids.length; j++) {
			Object background = screen.findViewById(ids[j]).getBackground().getConstantState();
			// Grey exactly when points < needed[j]: at 19,999 Plus is open and Substract is grey.
			assertEquals(points + " button " + j, points < needed[j], background == grey);
		}
	}

	@Test
	public void operationsUnlockByPointsTotal() {
		int[] ids = {R.id.Plus, R.id.Substract, R.id.Multiply, R.id.Divide, R.id.Mix1, R.id.Mix2, R.id.Mix3};
		// Points needed for each button in ids; Plus is open from 0.
		int[] needed = {0, 20000, 70000, 120000, 170000, 250000, 300000};
		Class<?>[] lists = {MainOperationsPlus.class, MainOperationsSub.class, MainOperationsMultiply.class,
				MainOperationsDivide.class, MainOperationsMix.class, MainOperationsMixii.class, MainOperationsMixiii.class};
		for (int i = 0; i < ids.length; i++) {
			// Plus has no locked state to check, since its threshold is 0.
			if (needed[i] > 0) {
				// One point below the threshold, button i is grey and its tap starts nothing.
				prefs("MainPts").edit().putInt("MainPoint", needed[i] - 1).commit();
				MainOperations locked = GameDriver.start(MainOperations.class, new Intent());
				assertGreyBelow(locked, ids, needed, needed[i] - 1);
				locked.findViewById(ids[i]).performClick();
				assertNull("locked tap at " + (needed[i] - 1), GameDriver.nextStarted(locked));
				assertFalse(locked.isFinishing());
			}
			// Exactly at the threshold, the tap opens the list and finishes this screen.
			prefs("MainPts").edit().putInt("MainPoint", needed[i]).commit();
			MainOperations open = GameDriver.start(MainOperations.class, new Intent());
			assertGreyBelow(open, ids, needed, needed[i]);
			open.findViewById(ids[i]).performClick();
			Intent next = GameDriver.nextStarted(open);
			assertEquals(lists[i].getName(), next.getComponent().getClassName());
			assertTrue(open.isFinishing());
		}

		// Back from the operation select screen returns to Main.
		MainOperations screen = GameDriver.start(MainOperations.class, new Intent());
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertEquals(Main.class.getName(), GameDriver.nextStarted(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void everyStageListShowsStoredResultsAndStartsItsGame() {
		// screen, view id prefix, score id prefix, stage file prefix, "Operation", game a new user gets
		Object[][] rows = {
				{MainOperationsPlus.class, "Plus", "plus", "SumStage", 1, MathPlus.class},
				{MainOperationsSub.class, "Sub", "Sub", "SubStage", 2, MathSub.class},
				{MainOperationsMultiply.class, "Multiply", "Multiply", "MultiplyStage", 3, MathMultiplyStartApp.class},
				{MainOperationsDivide.class, "Divide", "Divide", "DivideStage", 4, MathDivideStartApp.class},
				{MainOperationsMix.class, "Mix", "Mix", "MixStage", 5, MathMixStartApp.class},
				{MainOperationsMixii.class, "Mixii", "Mixii", "MixiiStage", 6, MathMixiiStartApp.class},
				{MainOperationsMixiii.class, "Mixiii", "Mixiii", "MixiiiStage", 7, MathMixiiiStartApp.class},
		};
		for (Object[] row : rows) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> list = (Class<? extends Activity>) row[0];
			String p = (String) row[1];
			String file = (String) row[3];
			String what = p + " ";
			// Stages 1-10 played (stars 0-3 in turn), stage 11 not yet; ad counters as for a new user.
			for (int s = 1; s <= 10; s++) {
				// Star counts cycle 1, 2, 3, 0 from stage 1: s % 4 gives stages 4 and 8 no stars
				// and stage 7 all three.
				prefs(file + s).edit().putInt("CurrentStagePoint", 1000 + s).putInt("TimeBonus", 50)
						.putInt("CurrentStar", s % 4).commit();
			}
			// Counters are cleared so that each list sees them as a new user would.
			prefs("Adtime").edit().clear().commit();
			prefs("WhichAd").edit().clear().commit();

			Activity screen = GameDriver.start(list, new Intent());
			// All 20 stages are checked: 1-10 played, 11 next to play, 12-20 locked.
			for (int s = 1; s <= 20; s++) {
				TextView score = (TextView) view(screen, row[2] + "Point" + s);
				ImageView[] stars = new ImageView[3];
				for (int k = 1; k <= 3; k++) {
					// Stage 1's star ids carry no stage number: PlusStar1 against PlusStar21 for
					// stage 2.
					stars[k - 1] = (ImageView) view(screen, p + "Star" + (s == 1 ? "" : s) + k);
				}
				if (s <= 11) {
					// Each stage shows its score plus its time bonus.
					String shown = s > 10 ? "" : String.format(Locale.US, "%,d", 1000 + s + 50);
					assertEquals(what + s, shown, score.getText().toString());
					// Stage 10 shows 1,060; stage 11 shows nothing and, with 0 stars earned, all
					// three of its stars are filtered.
					int earned = s > 10 ? 0 : s % 4;
					for (int k = 1; k <= 3; k++) {
						// A star carries a colour filter exactly when it lies beyond the stars
						// earned.
						assertEquals(what + s + " star " + k, k > earned, stars[k - 1].getColorFilter() != null);
						assertEquals(View.VISIBLE, stars[k - 1].getVisibility());
					}
				} else {
					assertEquals(what + s, "", score.getText().toString());
					// Locked stages hide stars 1 and 3 and show the lock in star 2; their button
					// starts nothing.
					assertEquals(what + s, View.INVISIBLE, stars[0].getVisibility());
					assertEquals(what + s, View.INVISIBLE, stars[2].getVisibility());
					assertSame(what + s, screen.getDrawable(R.drawable.lock).getConstantState(),
							stars[1].getDrawable().getConstantState());
					view(screen, p + "Button" + s).performClick();
					assertNull(what + s + " locked tap", GameDriver.nextStarted(screen));
				}
			}
			assertFalse(screen.isFinishing());

			// Stage 11 is the first unplayed stage, so its button opens the game.
			view(screen, p + "Button11").performClick();
			Intent game = GameDriver.nextStarted(screen);
			// A new user gets the plain game for Plus and Sub and the StartApp variant for the
			// other five operations.
			assertEquals(what, ((Class<?>) row[5]).getName(), game.getComponent().getClassName());
			// Stage 11 is sent with Diff 3.
			assertEquals(what, 3, game.getIntExtra("Diff", -1));
			assertEquals(what, row[4], game.getIntExtra("Operation", -1));
			assertEquals(what, file + "11", game.getStringExtra("Stage"));
			// Starting a game moves Which from cleared to 1.
			assertEquals(what, 1, prefs("WhichAd").getInt("Which", 0));
			assertTrue(screen.isFinishing());

			// A new list instance, since the first one finished when the game started.
			Activity again = GameDriver.start(list, new Intent());
			assertTrue(again.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
			assertEquals(what, MainOperations.class.getName(), GameDriver.nextStarted(again).getComponent().getClassName());
			assertTrue(again.isFinishing());
		}
	}
}
