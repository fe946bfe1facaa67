/*
 * Runs the whole app under Robolectric through AppRunner, which starts it before each test with no
 * reachable server. The tests go through menu navigation and titles, the stored platform setting,
 * the help rows, the card creator's drawing and touch erasing, and when ad banners appear. Static
 * fields of AreaActivity, such as PLATTFORM_ID and mIsPremium, outlive a single test, so the tests
 * set them back to their start values.
 */
package fut.area.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import fut.area.advertsing.AdMobber;
import fut.area.data.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaActivityTest extends AppRunner {

	@Test
	public void startShowsTheNewsAndTheMenuReachesEverySection() {
		assertTrue(AppRunner.shown(activity) instanceof FutAreaFragment);
		assertEquals("News", activity.getActionBar().getTitle());
		Menu menu = shadowOf(activity).getOptionsMenu();
		List<String> sections = new ArrayList<String>();
		// The first three menu items are not sections, so section titles are read from index 3 on.
		for (int i = 3; i < menu.size(); i++) {
			sections.add(menu.getItem(i).getTitle().toString());
		}
		assertEquals(List.of("News", "Player search", "Desire list", "Teams", "Price search", "Card creator", "Help"), sections);
		Class<?>[] screens = {FutAreaFragment.class, PlayerSearchFragment.class, PlayerDisireListFragment.class, TeamPlayerFragment.class,
				PriceSearchFragment.class, CardCreatorImageEditFragment.class, HelpFragment.class};
		for (int i = 0; i < screens.length; i++) {
			// Item i + 3 is the section whose expected fragment is screens[i]; the check relies on
			// the menu listing sections in that order.
			AppRunner.menu(activity, menu.getItem(i + 3).getItemId());
			assertEquals(screens[i], AppRunner.shown(activity).getClass());
			assertEquals(sections.get(i), activity.getActionBar().getTitle());
		}
	}

	@Test
	public void platformSettingIsKeptAndChangesThePricesShown() {
		assertEquals(4, AreaActivity.PLATTFORM_ID);
		AppRunner.menu(activity, R.id.action_settings);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("XBOX", dialog.getAdapter().getItem(1));
		// Four entries match PLATTFORM_ID values 1 to 4; the dialog stores the clicked index plus
		// one, so clicking index 1 gives 2.
		assertEquals(4, dialog.getAdapter().getCount());
		dialog.clickOnItem(1);
		assertEquals(2, AreaActivity.PLATTFORM_ID);
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("plattform", 4));

		AppRunner.menu(activity, R.id.section_teams);
		ListView list = (ListView) activity.findViewById(R.id.lvPlayers);
		// The fourth text of a team row is its price line, which here starts with the XBOX prefix
		// because the setting is now 2.
		assertTrue(AppRunner.texts(list.getAdapter().getView(0, null, list)).get(3).startsWith("XBOX Preisrange"));
		app.pause().stop().destroy();

		// Setting the static back to 4 before the restart proves that the value 2 read afterwards
		// comes from the stored preference, not from the leftover static.
		AreaActivity.PLATTFORM_ID = 4;
		app = AppRunner.start(AppRunner.NO_SERVER);
		assertEquals(2, AreaActivity.PLATTFORM_ID);
	}

	@Test
	public void helpRowsOpenTheWebPageTheMailAndTheVersion() {
		AppRunner.menu(activity, R.id.section_help);
		HelpFragment help = (HelpFragment) AppRunner.shown(activity);
		ListView rows = help.getListView();
		assertEquals(3, rows.getAdapter().getCount());

		// Row 0 opens a web page, row 1 a chooser around a mail intent, and row 2 the version
		// screen.
		rows.performItemClick(null, 0, 0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().startsWith("https://"));

		rows.performItemClick(null, 1, 1);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		rows.performItemClick(null, 2, 2);
		AppRunner.idle();
		assertEquals("Area 1.0", ((TextView) AppRunner.shown(activity).getView()).getText().toString());
		// Back pops the version screen off the back stack, leaving the help list on top.
		activity.onBackPressed();
		AppRunner.idle();
		assertTrue(AppRunner.shown(activity) instanceof HelpFragment);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cardCreatorDrawsTheChosenCardAndTouchesEraseThePicture() {
		AppRunner.menu(activity, R.id.section_cardcreator);
		ViewGroup screen = (ViewGroup) AppRunner.shown(activity).getView();
		Spinner cards = (Spinner) screen.getChildAt(0);
		View card = screen.getChildAt(1);
		// The spinner holds 22 cards; before any choice the first card is drawn, with its colour
		// in the corner and the orange picture at 128,178.
		assertEquals(22, cards.getCount());
		assertEquals(Color.rgb(212, 175, 55), pixel(card, 2, 2));
		assertEquals(Color.rgb(255, 120, 0), pixel(card, 128, 178));

		// Choosing entry 2 redraws the card, which changes the corner colour.
		AppRunner.choose(cards, 2);
		assertEquals(Color.rgb(160, 160, 168), pixel(card, 2, 2));

		long now = SystemClock.uptimeMillis();
		// One ACTION_DOWN at the picture point erases it there, while the point at 100,140 still
		// shows orange, so the erasing stays near the touch.
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 128, 178, 0));
		assertEquals(Color.rgb(160, 160, 168), pixel(card, 128, 178));
		assertEquals(Color.rgb(255, 120, 0), pixel(card, 100, 140));
	}

	@Test
	public void bannersShowOnTheScreensThatAskForOneExceptForPremiumUsers() {
		AppRunner.menu(activity, R.id.section_search);
		assertTrue(((ViewGroup) activity.findViewById(R.id.layout)).getChildAt(0) instanceof AdView);
		AppRunner.menu(activity, R.id.section_teams);
		AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.layout)).getChildAt(0);
		assertEquals("Ad banner-test", banner.getText().toString());
		AppRunner.open(activity, new PlayerFragment(new DatabaseHandler(activity).searchPlayerOverPlayerId("1"), 0));
		// On a player screen, the views with ids 73 and 74 must be banners while the user is not
		// premium.
		assertTrue(activity.findViewById(73) instanceof AdView);
		assertTrue(activity.findViewById(74) instanceof AdView);

		// The premium flag is static; it is reset at the end here, and start() also clears it
		// before each test.
		AreaActivity.mIsPremium = true;
		assertNull(new AdMobber().createBanner(activity));
		AppRunner.menu(activity, R.id.section_search);
		assertFalse(((ViewGroup) activity.findViewById(R.id.layout)).getChildAt(0) instanceof AdView);
		AppRunner.open(activity, new PlayerFragment(new DatabaseHandler(activity).searchPlayerOverPlayerId("1"), 0));
		assertNull(activity.findViewById(73));
		assertNull(activity.findViewById(74));
		AreaActivity.mIsPremium = false;
	}

	private static int pixel(View view, int x, int y) {
		// Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
		// still gets a 1 by 1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Forcing full alpha makes the pixel comparable with the opaque values Color.rgb returns.
		return bitmap.getPixel(x, y) | 0xFF000000;
	}
}
