/*
 * Checks the news feed and the data loading of AreaActivity when it is started against
 * AppRunner.localServer(). Each test starts the activity, then reads or clicks its views, and ends
 * by pausing, stopping and destroying it. The first test clicks each of the four feed rows in turn
 * and goes back between clicks. The second repeats the feed check under a German locale. The third
 * reads the database filled during start and then opens a loaded player through the search screen.
 */
package fut.area.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import fut.area.data.DatabaseHandler;
import fut.area.data.NewsItem;
import fut.area.model.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void newsListsTheServersItemsOfTheLanguageAndLinksLeadWhereTheySay() throws Exception {
		// The feed holds four items for the default language. Row view texts are read in order, so
		// index 0 is the title and index 2 the date.
		ActivityController<AreaActivity> app = AppRunner.start(AppRunner.localServer());
		AreaActivity activity = app.get();
		ListView list = (ListView) activity.findViewById(R.id.feed_listview);
		assertEquals(4, list.getAdapter().getCount());
		List<String> row = AppRunner.texts(list.getAdapter().getView(0, null, list));
		assertEquals("New cards", row.get(0));
		assertEquals("15.12.2026", row.get(2));

		// Clicking the first row must fire a view intent carrying the item's link. Robolectric
		// records that intent instead of opening a browser.
		list.performItemClick(null, 0, 0);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.com/cards", browser.getDataString());

		list.performItemClick(null, 1, 1);
		// idle lets the pending fragment transaction finish before the shown fragment is read.
		AppRunner.idle();
		assertTrue(AppRunner.shown(activity) instanceof PlayerFragment);
		activity.onBackPressed();
		AppRunner.idle();

		// The list is looked up again after going back, so the click reaches the list now on
		// screen rather than the earlier reference.
		list = (ListView) activity.findViewById(R.id.feed_listview);
		list.performItemClick(null, 2, 2);
		AppRunner.idle();
		assertEquals(2, ((PlayerListFragment) AppRunner.shown(activity)).players.size());
		activity.onBackPressed();
		AppRunner.idle();

		list = (ListView) activity.findViewById(R.id.feed_listview);
		list.performItemClick(null, 3, 3);
		AppRunner.idle();
		assertEquals("Team of the week 2", ((Spinner) activity.findViewById(R.id.spTeams)).getSelectedItem());
		app.pause().stop().destroy();
	}

	@Test
	@Config(qualifiers = "de")
	public void germanLocaleGetsTheGermanNews() throws Exception {
		ActivityController<AreaActivity> app = AppRunner.start(AppRunner.localServer());
		ListView list = (ListView) app.get().findViewById(R.id.feed_listview);
		// The same four items come back, but the title is the German one.
		assertEquals("Neue Karten", ((NewsItem) list.getAdapter().getItem(0)).titel);
		assertEquals(4, list.getAdapter().getCount());
		app.pause().stop().destroy();
	}

	@Test
	public void startLoadsTheServersUpdateArchive() throws Exception {
		ActivityController<AreaActivity> app = AppRunner.start(AppRunner.localServer());
		// A fresh DatabaseHandler reads what the start loaded. The searched name must match
		// exactly one player, with 20 attributes and 3 price entries.
		DatabaseHandler db = new DatabaseHandler(app.get());
		List<Player> found = db.searchPlayerOverEaId("Nico Sommer");
		assertEquals(1, found.size());
		assertEquals(20, found.get(0).Attributes.size());
		assertEquals(3, found.get(0).Price.size());
		assertTrue(db.readTeamNamen().contains("Team of the week 3"));

		AppRunner.menu(app.get(), R.id.section_search);
		PlayerSearchFragment search = (PlayerSearchFragment) AppRunner.shown(app.get());
		search.acName.setText("Sommer");
		// Choosing suggestion 0 opens the player screen, and its club line comes from the loaded
		// data.
		search.acName.getOnItemClickListener().onItemClick(null, null, 0, 0);
		AppRunner.idle();
		assertEquals("Club: Riverside", ((TextView) app.get().findViewById(R.id.club)).getText());
		app.pause().stop().destroy();
	}
}
