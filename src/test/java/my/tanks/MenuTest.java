/*
 * Tests the menu activity and the help screen under Robolectric. Each record lives in its own
 * SharedPreferences file under a key of the same name; store and stored write and read it, and
 * GameTest uses them too. Purchases are made by clicking the menu buttons with star counts set
 * beforehand. The tests then check the toast, the stored stars and flag, the star text and the
 * icon. Actions the menu starts from its own thread are awaited with StartTest's polling helpers.
 */
package my.tanks;

import static my.tanks.StartTest.finishes;
import static my.tanks.StartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static void store(String name, String value) {
		// commit() writes synchronously, so an activity created or resumed right after reads the
		// new value.
		RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
				.edit().putString(name, value).commit();
	}

	static String stored(String name) {
		// Null when the key was never stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
				.getString(name, null);
	}

	static String text(StartActivity2 menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	static boolean shown(StartActivity2 menu, int id) {
		return menu.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void showsStoredRecordsAfreshOnEveryReturn() {
		ActivityController<StartActivity2> controller = Robolectric.buildActivity(StartActivity2.class).setup();
		StartActivity2 menu = controller.get();
		// With nothing stored, the best score reads "Пусто" and the stars read 0.
		assertEquals("  Лучший результат: Пусто ", text(menu, R.id.textView1));
		assertEquals(" x 0", text(menu, R.id.textView3));
		assertEquals("Tankmaker42  ver.1.23", text(menu, R.id.textView2));
		assertFalse(shown(menu, R.id.imageView4) || shown(menu, R.id.imageView5));

		store("GameScore", "57");
		store("GameStars", "12");
		store("GameZashita", "1");
		// Pause and resume are enough for the menu to show new stored values.
		controller.pause().resume();
		assertEquals("  Лучший результат: 57", text(menu, R.id.textView1));
		assertEquals(" x 12", text(menu, R.id.textView3));
		assertTrue(shown(menu, R.id.imageView4));
		assertFalse(shown(menu, R.id.imageView5));
	}

	@Test
	public void shieldCostsTwentyStars() {
		// 19 stars is one short of the 20 needed, so nothing changes.
		store("GameStars", "19");
		StartActivity2 menu = Robolectric.buildActivity(StartActivity2.class).setup().get();
		menu.findViewById(R.id.button4).performClick();
		assertEquals("Защита. Нужно 20 звезд", ShadowToast.getTextOfLatestToast());
		assertEquals("19", stored("GameStars"));
		assertEquals(null, stored("GameZashita"));
		assertFalse(shown(menu, R.id.imageView4));

		store("GameStars", "25");
		menu.findViewById(R.id.button4).performClick();
		assertEquals("Вы приобрели дополнительную защиту", ShadowToast.getTextOfLatestToast());
		// 25 - 20 = 5 stars left.
		assertEquals("5", stored("GameStars"));
		assertEquals("1", stored("GameZashita"));
		assertEquals(" x 5", text(menu, R.id.textView3));
		assertTrue(shown(menu, R.id.imageView4));
	}

	@Test
	public void sightCostsTenStars() {
		store("GameStars", "9");
		StartActivity2 menu = Robolectric.buildActivity(StartActivity2.class).setup().get();
		menu.findViewById(R.id.button5).performClick();
		assertEquals("Прицел. Нужно 10 звезд", ShadowToast.getTextOfLatestToast());
		assertEquals("9", stored("GameStars"));
		assertEquals(null, stored("GamePritsel"));
		assertFalse(shown(menu, R.id.imageView5));

		// Exactly 10 is enough and leaves 0.
		store("GameStars", "10");
		menu.findViewById(R.id.button5).performClick();
		assertEquals("0", stored("GameStars"));
		assertEquals("1", stored("GamePritsel"));
		assertEquals(" x 0", text(menu, R.id.textView3));
		assertTrue(shown(menu, R.id.imageView5));
	}

	@Test
	public void startsGameWithShieldAndSight() throws Exception {
		// Only GamePritsel is stored, so the intent carries "z1" "0" and "p1" "1".
		store("GamePritsel", "1");
		StartActivity2 menu = Robolectric.buildActivity(StartActivity2.class).setup().get();
		menu.findViewById(R.id.button3).performClick();
		// The click starts an animation; the intent comes later, hence nextStarted.
		assertTrue(menu.findViewById(R.id.button3).getAnimation() != null);
		Intent game = nextStarted(menu, 3000);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("0", game.getStringExtra("z1"));
		assertEquals("1", game.getStringExtra("p1"));
	}

	@Test
	public void helpFromButtonAndOptionsMenu() throws Exception {
		StartActivity2 menu = Robolectric.buildActivity(StartActivity2.class).setup().get();
		menu.findViewById(R.id.button1).performClick();
		assertEquals(HelpActivity.class.getName(), nextStarted(menu, 3000).getComponent().getClassName());

		// RoboMenu lets the options menu be inflated and an item selected without a real menu.
		RoboMenu options = new RoboMenu(menu);
		menu.onCreateOptionsMenu(options);
		menu.onOptionsItemSelected(options.findItem(R.id.help_menu_item));
		assertEquals(HelpActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitClosesMenuButBackDoesNot() throws Exception {
		StartActivity2 menu = Robolectric.buildActivity(StartActivity2.class).setup().get();
		// A full back press, down then up, leaves the menu open.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(menu.isFinishing());

		menu.findViewById(R.id.button2).performClick();
		// Exit finishes the menu after a delay, so this polls for up to 3 s.
		assertTrue(finishes(menu, 3000));
	}

	@Test
	public void helpShowsTextAndOpensStorePage() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		String text = ((TextView) help.findViewById(R.id.textView2)).getText().toString();
		assertTrue(text, text.startsWith("Танки врага ползут сверху"));

		ViewGroup page = (ViewGroup) ((ViewGroup) help.findViewById(R.id.scrollView1)).getChildAt(0);
		// The third child of the scroll view's page is expected to open the store page in a view
		// intent.
		page.getChildAt(2).performClick();
		Intent store = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=my.tanks", store.getDataString());
	}
}
