/*
 * Tests the game screen under Robolectric against the EngineStandIn native library, which stores
 * what report sets and the last input it received. Engine values stay in the process between
 * tests, so setUp resets them. Each started screen's controller is kept and destroyed after the
 * test. Tests that need the sound thread call onSurfaceCreated first; that thread plays effects
 * from the engine's three sound ids on its own schedule, so those tests poll with await instead of
 * asserting at once.
 */
package com.mivador.puzzle.sheeprun.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.libs.EngineStandIn;
import com.game.libs.GL1Lib;
import com.game.libs.History;
import com.mobosquare.sdk.game.WelcomeActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

/** The game screen's jobs: renderer, input, sound thread, back key, saved progress, leaderboard, wake lock. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<MyActivity>> started = new ArrayList<>();

	@Before
	public void setUp() {
		// The host's media info and accelerometer.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Registers an accelerometer so the screen has one to listen to.
		shadowOf(app.getSystemService(SensorManager.class))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Zeroes scene, score and sound ids and the state, then sets stage 0, score 0 and music
		// on.
		EngineStandIn.report(0, 0, 0, 0, 0);
		GL1Lib.nativeSetStateNum(0);
		setEngineProgress(0, 0, 1);
	}

	@After
	public void tearDown() {
		// onDestroy ends the sound thread.
		for (ActivityController<MyActivity> controller : started) {
			controller.destroy();
		}
	}

	private MyActivity start() {
		ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
		started.add(controller);
		return controller.get();
	}

	private MyActivity startWithSoundThread() {
		MyActivity activity = start();
		// Calls the renderer's surface setup directly, with null GL arguments, in place of a real
		// surface; the sound thread runs after this.
		MySurfaceView.mRenderer.onSurfaceCreated(null, null);
		return activity;
	}

	private static void setEngineProgress(int stage, int highScore, int playMusic) {
		// These push progress into the engine, and the matching nativeSet* getters read it back.
		GL1Lib.nativeGetStageNum(stage);
		GL1Lib.nativeGetHighScore(highScore);
		GL1Lib.nativeGetSound(playMusic);
	}

	private void assertSaved(int playMusic, int stage, int highScore) {
		assertEquals(playMusic, History.getPlayMusic(app));
		assertEquals(stage, History.getStageNum(app));
		assertEquals(highScore, History.getHighScore(app));
	}

	private static void touch(MyActivity activity, int action, float x, float y) {
		// A single-pointer event with zero down time, event time and meta state; the events are
		// not recycled.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Waits up to 5 s for the sound thread's effect. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// 500 tries with a 10 ms sleep after each failed check; time spent in the checks adds to
		// this, so 5 s is a lower bound. fail throws AssertionError when the tries run out.
		for (int i = 0; i < 500; i++) {
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (ConcurrentModificationException e) {
				// The sound thread was adding a playback; look again.
			}
			Thread.sleep(10);
		}
		fail("not reached in 5 s");
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, not its superclasses. A wrong
		// type parameter fails only where the result is assigned, not here.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	private static ShadowSoundPool soundPool() throws Exception {
		// Reaches the private soundPool of the static mSound object to get its shadow.
		return shadowOf((SoundPool) field(MyActivity.mSound, "soundPool"));
	}

	private static AlertDialog pressBack(MyActivity activity) {
		// The Back press must be reported as handled; the latest dialog is null when the press
		// opened none.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs what the click queued, such as saving or ending, before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rendererStartsEngineAndRebuildsAfterLeaderboard() throws Exception {
		// Saved stage 5 and score 900 must reach the engine when the screen starts, and the
		// default music setting reads back as 1.
		History.writeStageNum(app, 5);
		History.writeHighScore(app, 900);
		MyActivity activity = startWithSoundThread();
		assertEquals(5, GL1Lib.nativeSetStageNum());
		assertEquals(900, GL1Lib.nativeSetHighScore());
		assertEquals(1, GL1Lib.nativeSetSound());
		// Sound id 3 on the first channel makes the sound thread play the ltouch effect.
		EngineStandIn.report(0, 0, 3, 0, 0);
		ShadowSoundPool pool = soundPool();
		await(() -> pool.wasResourcePlayed(com.melviro.coinpirates.R.raw.ltouch));

		// With flag 1 and a leaderboard count of 1, another surface setup restarts the paused
		// music and clears the count to 0.
		MyActivity.mMusic.pause();
		MySurfaceView.mRenderer.flag = 1;
		activity.leaderboard_cnt = 1;
		MySurfaceView.mRenderer.onSurfaceCreated(null, null);
		assertTrue(MyActivity.mMusic.isPlaying());
		assertEquals(0, activity.leaderboard_cnt);
		// With the engine's sound setting at 0, the same rebuild leaves the music paused.
		GL1Lib.nativeGetSound(0);
		MyActivity.mMusic.pause();
		MySurfaceView.mRenderer.onSurfaceCreated(null, null);
		assertFalse(MyActivity.mMusic.isPlaying());
		MySurfaceView.mRenderer.onDrawFrame(null);

		// readFile returns null both for an empty name and for a file that does not exist.
		assertNull(MySurfaceView.mRenderer.readFile(""));
		assertNull(MySurfaceView.mRenderer.readFile("missing.dat"));
	}

	@Test
	public void touchAndAccelerometerReachTheEngine() {
		MyActivity activity = start();
		touch(activity, MotionEvent.ACTION_DOWN, 10, 20);
		assertArrayEquals(new float[] { 10, 20, 0, 0, 0 }, EngineStandIn.lastInput(), 0);
		touch(activity, MotionEvent.ACTION_MOVE, 30, 40);
		assertArrayEquals(new float[] { 30, 40, 0, 0, 0 }, EngineStandIn.lastInput(), 0);
		touch(activity, MotionEvent.ACTION_UP, 50, 60);
		SensorManager sensors = activity.getSystemService(SensorManager.class);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 1, 2, 3 }).build());
		assertArrayEquals(new float[] { 50, 60, 1, 2, 3 }, EngineStandIn.lastInput(), 0);
	}

	@Test
	public void soundThreadPlaysEachChannelsEffectOncePerChange() throws Exception {
		startWithSoundThread();
		ShadowSoundPool pool = soundPool();
		// Id 3 on all three channels plays ltouch, mtouch and stouch.
		EngineStandIn.report(0, 0, 3, 3, 3);
		await(() -> pool.wasResourcePlayed(com.melviro.coinpirates.R.raw.ltouch)
				&& pool.wasResourcePlayed(com.melviro.coinpirates.R.raw.mtouch)
				&& pool.wasResourcePlayed(com.melviro.coinpirates.R.raw.stouch));
		// Changing channel two to 13 and channel three to 12 plays switchdoor and an effect loaded
		// from a string resource id. Channel one stays at 3, and the one-playback check shows an
		// unchanged id is not played again.
		EngineStandIn.report(0, 0, 3, 13, 12);
		await(() -> pool.wasResourcePlayed(com.melviro.coinpirates.R.raw.switchdoor)
				&& pool.wasResourcePlayed(com.adchina.android.test.R.string.hello));
		assertEquals(1, pool.getResourcePlaybacks(com.melviro.coinpirates.R.raw.ltouch).size());
		// On a device SoundPool.load opens each effect as a file, the two named by strings too.
		assertNotNull(app.getResources().openRawResourceFd(com.adchina.android.test.R.string.main1));
		assertNotNull(app.getResources().openRawResourceFd(com.adchina.android.test.R.string.hello));
	}

	@Test
	public void soundThreadStartsRunLoopsOnFourAndPausesThemOnNegativeIds() throws Exception {
		startWithSoundThread();
		// Id 4 on each channel starts that channel's run-loop player, and -1 pauses all three.
		EngineStandIn.report(0, 0, 4, 4, 4);
		await(() -> MyActivity.mRun0.isPlaying() && MyActivity.mRun1.isPlaying() && MyActivity.mRun2.isPlaying());
		EngineStandIn.report(0, 0, -1, -1, -1);
		await(() -> !MyActivity.mRun0.isPlaying() && !MyActivity.mRun1.isPlaying() && !MyActivity.mRun2.isPlaying());
	}

	@Test
	public void soundThreadStartsAJingleOnlyWhileNoOtherPlays() throws Exception {
		MyActivity activity = startWithSoundThread();
		MediaPlayer menu = field(activity, "soundElse0");
		MediaPlayer mainMenu = field(activity, "soundElse1");
		// Id 15 starts soundElse0. Id 16 then does not start soundElse1 while soundElse0 plays,
		// but does once soundElse0 is paused, since the engine still reports 16.
		EngineStandIn.report(0, 0, 15, 0, 0);
		await(menu::isPlaying);
		EngineStandIn.report(0, 0, 16, 0, 0);
		// Gives the thread time to act, so the false assertion below means something.
		Thread.sleep(100);
		assertFalse(mainMenu.isPlaying());
		menu.pause();
		await(mainMenu::isPlaying);
		EngineStandIn.report(0, 0, 0, 0, 0);
	}

	@Test
	public void backKeyInSceneOneAsksBeforeSavingAndEnding() {
		MyActivity activity = start();
		// Scene 1 makes Back open a dialog. Negative changes nothing: the saved values stay at the
		// defaults 1, 0, 0 and the process lives. Positive saves music 0, stage 7 and score 300
		// from the engine and kills the process.
		EngineStandIn.report(1, 0, 0, 0, 0);
		setEngineProgress(7, 300, 0);
		click(pressBack(activity), DialogInterface.BUTTON_NEGATIVE);
		assertSaved(1, 0, 0);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		click(pressBack(activity), DialogInterface.BUTTON_POSITIVE);
		assertSaved(0, 7, 300);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backKeyInOtherScenesShowsNoDialog() {
		// In any other scene Back is still reported handled, but no dialog opens.
		assertNull(pressBack(start()));
	}

	@Test
	public void pauseSavesProgressAndNextStartKeepsMusicPausedWhenSavedOff() {
		start();
		setEngineProgress(7, 300, 0);
		// Pause alone saves the engine's progress and kills the process. The next screen reads the
		// saved music value 0 and does not start its music.
		started.get(0).pause();
		assertSaved(0, 7, 300);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		start();
		assertFalse(MyActivity.mMusic.isPlaying());
	}

	@Test
	public void leaderboardOpensOnceAndItsPauseDoesNotEndTheGame() {
		MyActivity activity = start();
		// With state 1 and total score 1234, a touch-up pauses music, opens the sign-in screen and
		// submits 1234. It also sets the state back to 0 and the renderer flag to 1.
		EngineStandIn.report(0, 1234, 0, 0, 0);
		GL1Lib.nativeSetStateNum(1);
		touch(activity, MotionEvent.ACTION_UP, 10, 20);
		assertFalse(MyActivity.mMusic.isPlaying());
		assertEquals(WelcomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("submitScore YOUR_LEADERBOARD_ID 1234",
				ShadowLog.getLogsForTag("LeaderboardCenter").get(0).msg);
		assertEquals(0, GL1Lib.nativeStateNum());
		assertEquals(1, MySurfaceView.mRenderer.flag);

		// A second state-1 touch opens nothing and submits no second score.
		GL1Lib.nativeSetStateNum(1);
		touch(activity, MotionEvent.ACTION_UP, 10, 20);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(1, ShadowLog.getLogsForTag("LeaderboardCenter").size());

		// Unlike the plain pause test, pausing after the leaderboard opened does not kill the
		// process.
		started.get(0).pause();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void wakeLockIsHeldOnlyWhileResumed() {
		start();
		// The latest wake lock is the screen's own: resume acquires it and pause releases it.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		started.get(0).pause();
		assertFalse(lock.isHeld());
	}
}
