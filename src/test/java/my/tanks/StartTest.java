/*
 * Tests the launch path under Robolectric: a proxy activity starts the splash screen, and after a
 * delay the splash starts the menu and finishes. Because the splash and menu act from their own
 * threads, nextStarted and finishes poll in real time up to a deadline. MenuTest and GameTest
 * share both helpers.
 */
package my.tanks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Waits in real time for an activity's own thread to start the next activity. */
	static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
		long deadline = System.nanoTime() + millis * 1000000L;
		Intent started;
		// getNextStartedActivity removes the intent it returns, so each call yields the next
		// start. Polls every 20 ms until the deadline, then returns null.
		while ((started = shadowOf(activity).getNextStartedActivity()) == null && System.nanoTime() < deadline)
			Thread.sleep(20);
		// Runs whatever is queued on the main looper before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	/** Waits in real time for an activity's own thread to finish it. */
	static boolean finishes(Activity activity, long millis) throws InterruptedException {
		long deadline = System.nanoTime() + millis * 1000000L;
		// After the deadline, returns the activity's finishing state as it stands.
		while (!activity.isFinishing() && System.nanoTime() < deadline)
			Thread.sleep(20);
		return activity.isFinishing();
	}

	@Test
	public void launcherOpensSplashThenMenu() throws Exception {
		Activity proxy = Robolectric.buildActivity(LaunchProxyActivity.class).setup().get();
		Intent splash = shadowOf(proxy).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), splash.getComponent().getClassName());
		// The proxy finishes as soon as it has started the splash.
		assertTrue(proxy.isFinishing());

		StartActivity start = Robolectric.buildActivity(StartActivity.class, splash).setup().get();
		assertTrue(start.findViewById(R.id.rl1) != null);
		// Nothing is started within the first second; the menu follows within the next three.
		assertEquals(null, nextStarted(start, 1000));
		Intent menu = nextStarted(start, 3000);
		assertEquals(StartActivity2.class.getName(), menu.getComponent().getClassName());
		assertTrue(finishes(start, 3000));
	}
}
