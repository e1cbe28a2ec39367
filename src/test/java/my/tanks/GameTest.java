/*
 * Plays GameActivity under Robolectric by drawing its GraphicsView onto an offscreen bitmap one
 * frame at a time, then reading back what the shadow canvas recorded: rectangles of known sizes
 * stand for tanks, boss and flashes, and drawn text gives the score and messages. Touches go
 * straight to the view: holding a finger at a side turns the gun, and a touch in the middle fires.
 * The fields frameCount, grad, lastFrame and lastShot carry state across helper calls within one
 * test, so the helpers must be called in the order the game would see the input. Private activity
 * fields are read by reflection.
 */
package my.tanks;

import static my.tanks.MenuTest.store;
import static my.tanks.MenuTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Plays GameActivity on a 480x800 screen: the gun stands at (240, 700), a tank's shadow is a
 * 44x90 rectangle, the boss's an 80x102 one; a flash covers the whole screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class GameTest {
	/**
	 * flash() ORs Color.BLACK into the found colour, so a translucent flash still compares equal
	 * to these opaque constants.
	 */
	private static final int RED_FLASH = Color.RED, GREEN_FLASH = Color.GREEN;

	/**
	 * Same 480x800 size as the screen qualifier; every frame redraws onto it.
	 */
	private final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	private ActivityController<GameActivity> controller;
	private GameActivity game;
	private GameActivity.GraphicsView view;
	private ShadowLegacyCanvas frame;
	/**
	 * frameCount is never reset by start(), so framesUntil counts frames since the test began.
	 * grad is the gun angle turned so far, where 0 points straight up and positive turns right,
	 * matching atan2(x - 240, 700 - y) in fireAt.
	 */
	private int frameCount, grad;
	/**
	 * lastShot starts at 0, so the first fireAt in a test waits for no shell bar.
	 */
	private long lastFrame, lastShot;

	private void start(Intent intent) {
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		game = controller.get();
		// The GraphicsView is the content view's first child; all frames and touches go through
		// it.
		view = (GameActivity.GraphicsView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void start(String z1, String p1) {
		start(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("z1", z1).putExtra("p1", p1));
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			// A new Canvas per frame keeps the shadow's history to that one frame, and frame
			// always holds the latest.
			Canvas canvas = new Canvas(screen);
			view.draw(canvas);
			frame = Shadow.extract(canvas);
			frameCount++;
			lastFrame = System.nanoTime();
		}
	}

	/**
	 * Takes an absolute frame number; if it is not above frameCount, no frame is drawn.
	 */
	private void framesUntil(int count) {
		frames(count - frameCount);
	}

	private void touch(int action, float x, float y) {
		// Down time and event time are both 0, and meta state is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Holds a finger in the lower third, far left or far right, a frame for each degree. */
	private void turn(int degrees) {
		float x = degrees < 0 ? 40 : 440;
		touch(MotionEvent.ACTION_DOWN, x, 750);
		frames(Math.abs(degrees));
		touch(MotionEvent.ACTION_UP, x, 750);
		grad += degrees;
	}

	/** Turns the gun towards (x, y), waits for a full shell bar and fires. */
	private void fireAt(float x, float y) {
		// For example, fireAt(384, 200) gives atan2(144, 500) ≈ 16.07°, rounded to 16, and grad
		// ends at exactly that target whatever it was before.
		turn((int) Math.round(Math.toDegrees(Math.atan2(x - 240, 700 - y))) - grad);
		while (lastFrame - lastShot < 1600000000L) frames(1);
		// No ACTION_UP is sent after the fire touch.
		touch(MotionEvent.ACTION_DOWN, 240, 750);
		lastShot = System.nanoTime();
	}

	private List<RectF> rects(float width, float height) {
		List<RectF> found = new ArrayList<>();
		for (int i = 0; i < frame.getRectPaintHistoryCount(); i++) {
			RectF r = frame.getDrawnRect(i).rect;
			// Exact float equality, so only rectangles of exactly this size count.
			if (r.width() == width && r.height() == height) found.add(r);
		}
		return found;
	}

	private List<RectF> tanks() {
		return rects(44, 90);
	}

	private RectF boss() {
		List<RectF> boss = rects(80, 102);
		return boss.isEmpty() ? null : boss.get(0);
	}

	private int flash() {
		// Searches backwards so the last full-screen rectangle drawn wins; returns 0 when the
		// frame drew none.
		for (int i = frame.getRectPaintHistoryCount() - 1; i >= 0; i--) {
			ShadowCanvas.RectPaintHistoryEvent r = frame.getDrawnRect(i);
			if (r.rect.width() == 480 && r.rect.height() == 800) return r.paint.getColor() | Color.BLACK;
		}
		return 0;
	}

	private String text(String start) {
		String found = null;
		for (int i = 0; i < frame.getTextHistoryCount(); i++)
			if (frame.getDrawnTextEvent(i).text.startsWith(start)) found = frame.getDrawnTextEvent(i).text;
		return found;
	}

	private int score() {
		// The score is drawn as "x N"; for "x 10", substring(2) leaves "10". Throws if no such
		// text was drawn.
		return Integer.parseInt(text("x ").substring(2));
	}

	private float read(String name) throws Exception {
		// getDeclaredField with setAccessible reaches private fields; the value must be a Number
		// or the cast fails.
		Field field = GameActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return ((Number) field.get(game)).floatValue();
	}

	@Test
	public void turnedGunHitsTankCrateAndPerson() {
		start("0", "0");
		frames(1);
		RectF tank = tanks().get(0);
		// Aims 24 left of the shadow's right edge and 28 above its bottom edge.
		fireAt(tank.right - 24, tank.bottom - 48 + 20);
		frames(1);
		assertEquals(1, score());
		// A hit vibrates for 50 ms.
		assertEquals(50, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		frames(7);
		assertTrue("the tank went back to the top", tanks().isEmpty());

		framesUntil(160);
		fireAt(384, 200);
		frames(1);
		// The shot at (384, 200) raises the score from 1 to 4.
		assertEquals(4, score());

		// Brings grad from 16 (left by the previous fireAt) to -22, which is the angle fireAt
		// computes for (11, 135), since atan2(-229, 565) ≈ -22°. fireAt then turns zero frames and
		// fires at about frame 237.
		turn(-38);
		framesUntil(237); // the first person walks along y 135 at 3 a frame from x -700
		fireAt(11, 135);
		frames(1);
		// Shooting the person resets the score to 0 and flashes red.
		assertEquals(0, score());
		assertEquals(RED_FLASH, flash());
	}

	@Test
	public void mineStopsTankForAWhile() {
		start("0", "0");
		frames(1);
		// A touch high on the field at (168, 100); the test expects the tank at list index 1 to
		// stand still from frame 60 to 110 while the other keeps moving down.
		touch(MotionEvent.ACTION_DOWN, 168, 100);
		framesUntil(60);
		// Copied so that later frames cannot change the value compared.
		RectF stopped = new RectF(tanks().get(1));
		float other = tanks().get(0).top;
		framesUntil(110);
		assertEquals(stopped, tanks().get(1));
		assertTrue(tanks().get(0).top > other);
		framesUntil(150);
		assertTrue(tanks().get(1).top > stopped.top);
	}

	@Test
	public void shieldThrowsFirstTankBackThenGameEnds() {
		start("1", "0");
		// Moves the view's start time back, as if the game had been running that much longer.
		view.beginTimeT -= 400000; // later in the game the tanks are faster
		// The frame cap keeps the loop finite if no red flash ever comes.
		do frames(1); while (flash() != RED_FLASH && frameCount < 300);
		assertEquals(RED_FLASH, flash());
		// With the "z1" extra set to "1", the first red flash does not end the game, and one tank
		// stays on the field.
		assertNull(text("Отступаем!"));
		assertEquals(1, tanks().size());
		while (text("Отступаем!") == null && frameCount < 400) frames(1);
		assertNotNull(text("Отступаем!"));
	}

	@Test
	public void sightShowsAimLineWhileTurning() {
		start("0", "1");
		frames(1);
		assertEquals(0, frame.getLinePaintHistoryCount());
		touch(MotionEvent.ACTION_DOWN, 40, 750);
		frames(1);
		assertEquals(1, frame.getLinePaintHistoryCount());

		// A second activity with "p1" set to "0": turning now draws no line.
		start("0", "0");
		touch(MotionEvent.ACTION_DOWN, 40, 750);
		frames(1);
		assertEquals(0, frame.getLinePaintHistoryCount());
	}

	@Test
	public void gameOverBoardThenTouchClosesGame() throws Exception {
		// A stored best of 7 must appear on the game-over board.
		store("GameScore", "7");
		start("0", "0");
		view.beginTimeT -= 400000;
		do frames(1); while (text("Отступаем!") == null && frameCount < 300);
		assertEquals("Счёт: 0", text("Счёт"));
		assertEquals("Лучший счёт: 7", text("Лучший"));
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		// A touch right after the board appears is ignored; only after a real-time pause does a
		// touch finish the activity.
		assertFalse(game.isFinishing());
		Thread.sleep(1000);
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		assertTrue(game.isFinishing());
	}

	/** Clears the field after the boss's 30 s: both tanks shot back to the top and the crate taken. */
	private void clearFieldForBoss() {
		start("0", "0");
		// Just past the boss's 30 s, counting in the same units the other tests move beginTimeT
		// by.
		view.beginTimeT -= 31000;
		frames(1);
		RectF tank = tanks().get(0);
		fireAt(tank.right - 24, tank.bottom - 48 + 20);
		while (tanks().isEmpty()) frames(1);
		framesUntil(55);
		tank = tanks().get(0);
		fireAt(tank.right - 24, tank.bottom - 48 + 20);
		fireAt(384, 200);
		frames(1);
		// 1 + 1 for the two tanks and 3 for the shot at (384, 200).
		assertEquals(5, score());
	}

	@Test
	public void bossBeatenInEightHits() throws Exception {
		clearFieldForBoss();
		RectF boss = boss();
		assertNotNull("the boss drives in once the field is clear", boss);
		assertTrue(tanks().isEmpty());
		// Fixed at 44 left of the shadow's right edge; later shots reuse this x while the boss
		// moves down.
		float xBoss = boss.right - 44;
		// Waits until the shadow's bottom minus 55 reaches -20, so a shot at y 30 can land.
		while (boss.bottom - 55 < -20) {
			frames(1);
			boss = boss();
		}
		for (int hit = 1; hit <= 8; hit++) {
			fireAt(xBoss - 13, 30); // just left of its middle, in its lower half
			frames(1);
			// bossLife starts at 8 and drops by one per hit.
			assertEquals(8 - hit, (int) read("bossLife"));
		}
		assertNull(boss());
		// 5 from clearing the field plus 30 for the boss.
		assertEquals(35, score());
		assertNotNull(text("Остынь"));
		assertTrue(read("myLife") > 0);
		frames(50);
		assertTrue("the crate is back", read("boxX") > 0);
	}

	@Test
	public void bossShotsTakeLivesUntilGameEnds() throws Exception {
		clearFieldForBoss();
		RectF boss = boss();
		while (boss.bottom - 55 < -20) {
			frames(1);
			boss = boss();
		}
		// A hit right of its middle leaves bossLife at 8.
		fireAt(boss.right - 44 + 20, 30); // right of its middle
		frames(1);
		assertEquals(8, (int) read("bossLife"));
		// Each life lost must drop myLife by exactly one and flash red; 700 frames caps the loop.
		int lives = 5;
		while (lives > 0 && frameCount < 700) {
			frames(1);
			if (read("myLife") != lives) {
				assertEquals(--lives, (int) read("myLife"));
				assertEquals(RED_FLASH, flash());
			}
		}
		frames(1);
		assertNotNull(text("Отступаем!"));
	}

	@Test
	public void crossingPersonScoresAndPauseStoresRecordsForMenu() throws Exception {
		store("GameScore", "5");
		store("GameStars", "3");
		ActivityController<StartActivity2> menu = Robolectric.buildActivity(StartActivity2.class).setup();
		menu.get().findViewById(R.id.button3).performClick();
		// The menu starts the game from its own thread, so this polls for up to 3 s.
		Intent intent = StartTest.nextStarted(menu.get(), 3000);
		menu.pause().stop();
		start(intent);
		// At frame 394 the person is at x -700 + 3·394 = 482, past the 480-wide screen.
		framesUntil(394); // the first person walks from x -700 at 3 a frame and leaves the field
		assertEquals(10, score());
		assertEquals(GREEN_FLASH, flash());

		// Pausing stores the new best of 10 over the stored 5, and raises the stars from 3 to 4.
		controller.pause();
		assertEquals("10", stored("GameScore"));
		assertEquals("4", stored("GameStars"));
		controller.resume().pause(); // the same score earns its stars once
		assertEquals("4", stored("GameStars"));
		// Restarting the menu makes it read the stored records again.
		menu.restart().resume();
		assertEquals("  Лучший результат: 10", ((TextView) menu.get().findViewById(R.id.textView1)).getText().toString());
		assertEquals(" x 4", ((TextView) menu.get().findViewById(R.id.textView3)).getText().toString());
	}
}
