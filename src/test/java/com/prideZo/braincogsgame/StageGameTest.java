package com.prideZo.braincogsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The 28 stage screens, each started as its stage list starts it, played with touches on the
 * answer boards while the main looper's clock runs the engine.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class StageGameTest {

	/** Board n (1..4, as the screens number them) is the quadrant at BOARD_X[n-1], BOARD_Y[n-1]. */
	private static final float[] BOARD_X = {180, 540, 180, 540};
	private static final float[] BOARD_Y = {800, 800, 1120, 1120};
	private static final String[] STAGE_PREFIX = {"Sum", "Sub", "Multiply", "Divide", "Mix", "Mixii", "Mixiii"};
	private static final Class<?>[] STAGE_LIST = {MainOperationsPlus.class, MainOperationsSub.class,
			MainOperationsMultiply.class, MainOperationsDivide.class, MainOperationsMix.class,
			MainOperationsMixii.class, MainOperationsMixiii.class};

	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// screen, operation, the field that holds the correct board
		return Arrays.asList(new Object[][] {
			{MathPlus.class, 1, "correctPosition"},
			{MathPlusAdmob.class, 1, "correctChoice"},
			{MathPlusMobilecore.class, 1, "correctChoiceIndex"},
			{MathPlusStartApp.class, 1, "correctChoice"},
			{MathSub.class, 2, "correctChoice"},
			{MathSubAdmob.class, 2, "correctChoice"},
			{MathSubMobilecore.class, 2, "correctChoiceIndex"},
			{MathSubStartApp.class, 2, "correctChoice"},
			{MathMultiply.class, 3, "correctChoice"},
			{MathMultiplyAdmob.class, 3, "choicePosition"},
			{MathMultiplyMobilecore.class, 3, "correctChoice"},
			{MathMultiplyStartApp.class, 3, "correctChoiceIndex"},
			{MathDivide.class, 4, "answerSlot"},
			{MathDivideAdmob.class, 4, "correctIndex"},
			{MathDivideMobilecore.class, 4, "correctChoiceIndex"},
			{MathDivideStartApp.class, 4, "correctChoice"},
			{MathMix.class, 5, "correctChoice"},
			{MathMixAdmob.class, 5, "correctSlot"},
			{MathMixMobilecore.class, 5, "correctChoiceId"},
			{MathMixStartApp.class, 5, "correctIndex"},
			{MathMixii.class, 6, "correctSlot"},
			{MathMixiiAdmob.class, 6, "answerSlot"},
			{MathMixiiMobilecore.class, 6, "correctSlot"},
			{MathMixiiStartApp.class, 6, "correctPosition"},
			{MathMixiii.class, 7, "correctSlot"},
			{MathMixiiiAdmob.class, 7, "correctChoiceId"},
			{MathMixiiiMobilecore.class, 7, "correctChoiceIndex"},
			{MathMixiiiStartApp.class, 7, "correctChoiceIndex"},
		});
	}

	private final Class<? extends Activity> screen;
	private final int operation;
	private final String correctField;
	private final String stage;
	private final Context app = RuntimeEnvironment.getApplication();

	@SuppressWarnings("unchecked")
	public StageGameTest(Class<?> screen, int operation, String correctField) {
		this.screen = (Class<? extends Activity>) screen;
		this.operation = operation;
		this.correctField = correctField;
		this.stage = STAGE_PREFIX[operation - 1] + "Stage1";
	}

	@Test
	public void playsAWholeStageAndStoresItsResult() {
		Activity game = startStage();
		for (int question = 1; question <= 10; question++) {
			answer(game, 0);
		}
		GameDriver.advance(10);
		leave(game);

		assertEquals(STAGE_LIST[operation - 1].getName(), leftTo(game).getComponent().getClassName());
		SharedPreferences result = prefs(stage);
		int points = result.getInt("CurrentStagePoint", 0);
		assertEquals(1450, points);
		assertEquals(3, result.getInt("CurrentStar", -1));
		assertEquals(1000, result.getInt("TimeBonus", -1));
		assertTrue(result.getFloat("CurrentTime", 0) > 0);
		assertEquals(points + 1000, prefs("MainPts").getInt("MainPoint", 0));
		assertTrue(prefs("Cogs").getAll().isEmpty());
	}

	@Test
	public void wrongAnswersCostStarsAndTheFourthFailsTheStage() {
		prefs("MainPts").edit().putInt("MainPoint", 500).commit();
		Activity game = startStage();
		// Three different wrong boards on the first question, then its right one, then a wrong one.
		answer(game, 1);
		answer(game, 2);
		answer(game, 3);
		answer(game, 0);
		answer(game, 1);
		// A failed stage returns to its list by itself after 4.5 s.
		GameDriver.advance(6);
		assertEquals(STAGE_LIST[operation - 1].getName(), leftTo(game).getComponent().getClassName());
		assertTrue(prefs(stage).getAll().isEmpty());
		assertEquals(500, prefs("MainPts").getInt("MainPoint", 0));

		// A greyed board takes no second tap, so tapping it again costs no second star.
		game = startStage();
		answer(game, 1);
		answer(game, 1);
		for (int question = 1; question <= 10; question++) {
			answer(game, 0);
		}
		GameDriver.advance(10);
		leave(game);
		assertEquals(2, prefs(stage).getInt("CurrentStar", -1));
	}

	@Test
	public void aStageStartedForALaterOperationFailsBackToThatOperationsList() {
		// Every screen's way out covers the operations up to division.
		for (int started = operation + 1; started <= 4; started++) {
			Activity game = startStage(started);
			answer(game, 1);
			answer(game, 2);
			answer(game, 3);
			answer(game, 0);
			answer(game, 1);
			GameDriver.advance(6);
			assertEquals(STAGE_LIST[started - 1].getName(), leftTo(game).getComponent().getClassName());
		}
	}

	@Test
	public void aTotalPastCogThresholdsStoresEveryLockedCogAndLeavesToCogs() {
		// 18,000 before the stage, with no cog yet; its 1,450 points and 1,000 bonus pass cog 5's
		// threshold (20,000), so cogs 1 to 5 are stored, and subtraction unlocks.
		prefs("MainPts").edit().putInt("MainPoint", 18000).commit();
		Activity game = startStage();
		for (int question = 1; question <= 10; question++) {
			answer(game, 0);
		}
		GameDriver.advance(10);
		leave(game);

		Intent next = leftTo(game);
		assertEquals(Cogs.class.getName(), next.getComponent().getClassName());
		assertEquals(operation, next.getIntExtra("fromMath", 0));
		assertEquals(5, prefs("Cogs").getAll().size());
		for (int cog = 1; cog <= 5; cog++) {
			assertTrue(prefs("Cogs").getBoolean("Cogs" + cog, false));
		}
		assertTrue(prefs("Operations").getBoolean("Subtract", false));
		assertEquals(20450, prefs("MainPts").getInt("MainPoint", 0));
	}

	@Test
	public void tappingThroughTheResultsStillStoresTheCog() {
		prefs("MainPts").edit().putInt("MainPoint", 18000).commit();
		Activity game = startStage();
		for (int question = 1; question <= 10; question++) {
			answer(game, 0);
		}
		// A tap every tenth of a second from the end of the stage until the screen leaves.
		for (int tap = 0; tap < 100 && !game.isFinishing(); tap++) {
			GameDriver.tap(game, 360, 300);
			GameDriver.advance(0.1);
		}
		assertEquals(Cogs.class.getName(), leftTo(game).getComponent().getClassName());
		assertTrue(prefs("Cogs").getBoolean("Cogs5", false));
	}

	/** Started with the extras the stage list sends for its first stage; the intro takes 1 s. */
	private Activity startStage() {
		return startStage(operation);
	}

	private Activity startStage(int operation) {
		Intent intent = new Intent(app, screen).putExtra("Diff", 0).putExtra("Operation", operation).putExtra("Stage", stage);
		Activity game = GameDriver.start(screen, intent);
		GameDriver.advance(2);
		return game;
	}

	/** Taps the correct board (0) or the 1st, 2nd or 3rd board after it, and lets the boards change. */
	private void answer(Activity game, int boardsAfterCorrect) {
		int correct = (Integer) GameDriver.field(game, correctField);
		int board = (correct - 1 + boardsAfterCorrect) % 4 + 1;
		GameDriver.tap(game, BOARD_X[board - 1], BOARD_Y[board - 1]);
		GameDriver.advance(2);
	}

	/** Taps the result screen; an ad variant leaves only once its ad has closed. */
	private void leave(Activity game) {
		GameDriver.tap(game, 360, 300);
		if (!screen.getSimpleName().matches(".*(Admob|Mobilecore|StartApp)")) {
			return;
		}
		assertNull(GameDriver.nextStarted(game));
		GameDriver.advance(1);
	}

	private static Intent leftTo(Activity game) {
		Intent next = GameDriver.nextStarted(game);
		assertNotNull("the stage did not leave", next);
		return next;
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
