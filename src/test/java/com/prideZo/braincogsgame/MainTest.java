/*
 * Robolectric checks of Main's menu. A fresh Main is started for each scenario, its buttons are
 * clicked and the looper is advanced past the 0.5 s menu slides. Then the launched intent, view
 * visibility and stored preferences are read back. Preferences and alarms persist within one test,
 * so survivalLaunch calls build up counters and a second start sees the first one's sound setting.
 */
package com.prideZo.braincogsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * 259,200,000 ms, the gap expected between a start and its reminder.
	 */
	private static final long THREE_DAYS = 3L * 24 * 60 * 60 * 1000;

	private static Main start() {
		return GameDriver.start(Main.class, new Intent(Intent.ACTION_MAIN));
	}

	private static void back(Main main) {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Half a second lets the menu slide back before the next check.
		GameDriver.advance(0.5);
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** Play, then Survival on a fresh Main, as a player starts a survival game from the menu. */
	private static Class<?> survivalLaunch() {
		Main main = start();
		// The slide after Play must settle before Survival takes the tap, hence the 0.5 s advance.
		main.playButton.performClick();
		GameDriver.advance(0.5);
		main.survivalButton.performClick();
		assertTrue(main.isFinishing());
		return classOf(GameDriver.nextStarted(main));
	}

	private static Class<?> classOf(Intent intent) {
		try {
			// Turns the launched component's name back into a class, so results compare as
			// classes; an unknown name fails the test.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void menuButtonsLeadWhereTheySay() {
		Main main = start();
		main.playButton.performClick();
		// Submenu taps are ignored until the slide has settled.
		main.operationsButton.performClick();
		// Nothing was started, since the tap came during the slide.
		assertNull(GameDriver.nextStarted(main));
		GameDriver.advance(0.5);
		assertEquals(View.VISIBLE, main.operationsButton.getVisibility());
		assertEquals(View.VISIBLE, main.survivalButton.getVisibility());
		assertEquals(View.GONE, main.playButton.getVisibility());

		back(main);
		assertFalse(main.isFinishing());
		assertEquals(View.VISIBLE, main.playButton.getVisibility());
		assertEquals(View.GONE, main.operationsButton.getVisibility());

		main.playButton.performClick();
		GameDriver.advance(0.5);
		main.operationsButton.performClick();
		assertTrue(main.isFinishing());
		assertEquals(MainOperations.class, classOf(GameDriver.nextStarted(main)));

		main = start();
		main.cogsButton.performClick();
		assertTrue(main.isFinishing());
		Intent cogs = GameDriver.nextStarted(main);
		assertEquals(Cogs.class, classOf(cogs));
		// Main sends fromMath 0, which Cogs maps back to Main.
		assertEquals(0, cogs.getIntExtra("fromMath", -1));

		main = start();
		main.shareButton.performClick();
		Intent chooser = GameDriver.nextStarted(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The shared text begins with the store listing address.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
		assertFalse(main.isFinishing());

		// Back with nothing open closes the app.
		back(main);
		assertTrue(main.isFinishing());

		// Seven launches in one test share the ad counters, so their order is part of the result.
		List<Class<?>> launches = Arrays.asList(survivalLaunch(), survivalLaunch(), survivalLaunch(),
				survivalLaunch(), survivalLaunch(), survivalLaunch(), survivalLaunch());
		// Launches 1, 3, 5 and 7 open plain MathSurvival; launches 2, 4 and 6 go through the
		// Mobilecore, StartApp and Admob variants in turn.
		assertEquals(Arrays.asList(MathSurvival.class, MathSurvivalMobilecore.class, MathSurvival.class,
				MathSurvivalStartApp.class, MathSurvival.class, MathSurvivalAdmob.class, MathSurvival.class), launches);
		// AdTime counts every launch, 7 here, and Which ends at 1.
		assertEquals(7, prefs("Adtime").getInt("AdTime", 0));
		assertEquals(1, prefs("WhichAd").getInt("Which", 0));
	}

	@Test
	public void purchasedSurvivalSkipsTheAds() {
		// With Purchase stored as true both launches open MathSurvival, yet AdTime still counts
		// them, reaching 2.
		prefs("Purchase").edit().putBoolean("Purchase", true).commit();
		assertEquals(MathSurvival.class, survivalLaunch());
		assertEquals(MathSurvival.class, survivalLaunch());
		assertEquals(2, prefs("Adtime").getInt("AdTime", 0));
	}

	@Test
	public void soundSettingIsStoredAndShownOnTheNextStart() {
		Main main = start();
		main.settingsButton.performClick();
		// Taps on the sound button are ignored while it slides in.
		main.soundButton.performClick();
		// The label is unchanged, so that early tap did nothing.
		assertEquals("Sound On", main.soundButton.getText().toString());
		GameDriver.advance(0.5);
		assertEquals(View.VISIBLE, main.soundButton.getVisibility());
		assertEquals(View.GONE, main.settingsButton.getVisibility());

		main.soundButton.performClick();
		assertEquals("Sound Off", main.soundButton.getText().toString());
		// The default passed is true, so reading false proves a write took place.
		assertFalse(prefs("SoundStatus").getBoolean("Sound", true));

		back(main);
		// The first Back closes only the settings panel; the second closes the app.
		assertFalse(main.isFinishing());
		assertEquals(View.GONE, main.soundButton.getVisibility());
		assertEquals(View.VISIBLE, main.settingsButton.getVisibility());
		back(main);
		assertTrue(main.isFinishing());

		main = start();
		// A new Main reads the stored setting, both into the label and into soundOn.
		assertEquals("Sound Off", main.soundButton.getText().toString());
		assertFalse(main.soundOn);
		main.settingsButton.performClick();
		GameDriver.advance(0.5);
		main.soundButton.performClick();
		assertEquals("Sound On", main.soundButton.getText().toString());
		// Here the default passed is false, so reading true shows the write.
		assertTrue(prefs("SoundStatus").getBoolean("Sound", false));
	}

	@Test
	public void everyStartMovesTheReminderThatOpensMain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		start();
		// The short sleep moves the clock on, so an alarm left over from the first start would
		// fall before before + THREE_DAYS and fail the window check.
		Thread.sleep(5);
		long before = System.currentTimeMillis();
		start();
		long after = System.currentTimeMillis();
		// The second start replaces the first start's alarm with one three days from now.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// The trigger must lie three days after some moment within the second start.
		assertTrue(alarm.getTriggerAtMs() >= before + THREE_DAYS && alarm.getTriggerAtMs() <= after + THREE_DAYS);

		// The alarm's PendingIntent holds a broadcast; its receiver class is built and run
		// directly with that intent.
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
		((BroadcastReceiver) classOf(broadcast).getDeclaredConstructor().newInstance()).onReceive(app, broadcast);

		// Notification id 1 is the one the receiver posted.
		Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("It's Brain Train Time!", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Train your brain now!", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Alert", note.tickerText.toString());
		// FLAG_AUTO_CANCEL removes the notification when it is tapped.
		assertTrue((note.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		// Sending the content intent acts as the tap on the notification; the looper then starts
		// Main.
		note.contentIntent.send();
		GameDriver.advance(0.1);
		assertEquals(Main.class, classOf(shadowOf(app).getNextStartedActivity()));
	}
}
